/*
 * Plays a video through a MediaPlayer onto this TextureView and crops it to fill the view around
 * the centre. setDataSource builds a fresh player and prepares it asynchronously. A play() before
 * preparation only sets playPending, and onPrepared then starts playback. The surface and the
 * player may arrive in either order, and whichever comes second attaches the surface. Destroying
 * the surface texture releases both, so a new setDataSource is needed afterwards.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * 用TextureView显示的视频播放控件，可以像普通View一样放在列表里
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

	public enum ScaleType {
		CENTER_CROP
	}

	private MediaPlayer mediaPlayer;
	private Surface surface;
	private String dataSource;
	private ScaleType scaleType = ScaleType.CENTER_CROP;
	private VideoListener listener;

	/**
	 * Set by the player's size callback and 0 until it fires, which keeps updateTextureViewSize
	 * from scaling.
	 */
	private int videoWidth;
	private int videoHeight;
	/**
	 * True only between onPrepared and the next release; start, pause and seekTo reach the player
	 * only while it is set.
	 */
	private boolean prepared;
	/** 准备好后开始播放 */
	private boolean playPending;

	public TextureVideoView(Context context) {
		this(context, null);
	}

	public TextureVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSurfaceTextureListener(this);
	}

	public void setScaleType(ScaleType scaleType) {
		this.scaleType = scaleType;
		updateTextureViewSize();
	}

	public void setListener(VideoListener listener) {
		this.listener = listener;
	}

	public void setDataSource(String path) {
		// Releasing first keeps one player per view. It also clears prepared and playPending, so a
		// play() made before this call does not carry over.
		release();
		dataSource = path;
		prepared = false;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
			@Override
			public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
				videoWidth = width;
				videoHeight = height;
				updateTextureViewSize();
			}
		});
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				prepared = true;
				if (listener != null) {
					// Both names of each event fire together, so a listener may override whichever
					// it uses.
					listener.onPrepared();
					listener.onVideoPrepared();
				}
				if (playPending) {
					playPending = false;
					mp.start();
				}
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (listener != null) {
					listener.onCompletion();
					listener.onVideoEnd();
				}
			}
		});
		try {
			mediaPlayer.setDataSource(path);
			// If the surface texture is not ready yet, onSurfaceTextureAvailable attaches it
			// later.
			if (surface != null) {
				mediaPlayer.setSurface(surface);
			}
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void play() {
		if (mediaPlayer == null) {
			return;
		}
		if (prepared) {
			mediaPlayer.start();
		} else {
			// Remembered here and carried out by onPrepared.
			playPending = true;
		}
	}

	public void pause() {
		// Clearing playPending keeps a queued start from firing after the caller paused.
		playPending = false;
		if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	/**
	 * Rewinds instead of stopping the player, so it stays prepared and play() can start it again.
	 */
	public void stop() {
		playPending = false;
		if (mediaPlayer != null && prepared) {
			mediaPlayer.pause();
			mediaPlayer.seekTo(0);
		}
	}

	public void seekTo(int msec) {
		if (mediaPlayer != null && prepared) {
			mediaPlayer.seekTo(msec);
		}
	}

	public boolean isPlaying() {
		return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
	}

	private void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		prepared = false;
		playPending = false;
	}

	/**
	 * 视频按比例放大铺满控件，居中裁掉多出的部分
	 */
	private void updateTextureViewSize() {
		float viewWidth = getWidth();
		float viewHeight = getHeight();
		// Either size is still unknown before layout or before the size callback. onSizeChanged
		// and the size callback call this again later.
		if (videoWidth == 0 || videoHeight == 0 || viewWidth == 0 || viewHeight == 0) {
			return;
		}
		float scaleX = 1.0f;
		float scaleY = 1.0f;
		// The texture already stretches the video to the view, so only the relatively larger axis
		// is stretched back, by the ratio of the two ratios. For example, a 1920x1080 video in a
		// 1080x1080 view gives 1.778 > 1.0, so scaleX = 1.778, scaleY = 1, and the sides are
		// cropped.
		if (videoWidth / viewWidth > videoHeight / viewHeight) {
			scaleX = (videoWidth / viewWidth) / (videoHeight / viewHeight);
		} else {
			scaleY = (videoHeight / viewHeight) / (videoWidth / viewWidth);
		}
		Matrix matrix = new Matrix();
		// Scaling about the view's centre crops equal amounts from both sides.
		matrix.setScale(scaleX, scaleY, viewWidth / 2, viewHeight / 2);
		setTransform(matrix);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateTextureViewSize();
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
		surface = new Surface(surfaceTexture);
		if (mediaPlayer != null) {
			mediaPlayer.setSurface(surface);
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
		updateTextureViewSize();
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
		release();
		if (surface != null) {
			surface.release();
			surface = null;
		}
		// Returning true lets TextureView release the SurfaceTexture now, since nothing here uses
		// it after this.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
	}

	/**
	 * 播放回调，需要哪个就重写哪个
	 */
	public static class VideoListener {
		public void onPrepared() {
		}

		public void onVideoPrepared() {
		}

		public void onCompletion() {
		}

		public void onVideoEnd() {
		}
	}
}
