/*
 * Adds playback to the download task. play binds the tip text, video view and progress bar, stops
 * another view that is playing, cancels the previous controller and starts the download. The
 * callback hides the progress views and, when a path came back, plays that local file. Progress
 * messages arrive on the main looper and are written to tipText unless cancelled. The three
 * statics form one global slot, which each play call takes over.
 */
package cn.pelderix.meetoftuhao.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.view.TextureVideoView;

/**
 * 列表和详情里的视频播放：先下载到本地（进度显示在文字和进度条上），再在TextureVideoView里播放。
 * 同一时间只播放一个，current/instance是正在播放的那个，currentVideoView是它的播放控件。
 */
public class PlaybackController extends AppConstants {

	public static PlaybackController current;

	public static PlaybackController instance;

	public static TextureVideoView currentVideoView;

	private final String url;

	private final String key;

	private TextView tipText;

	private TextureVideoView videoView;

	private ProgressBar progressBar;

	public PlaybackController(String url, String key) {
		// super gets null because this handler reads tipText from this instance; the field is set
		// right below, before play can call download.
		super(null);
		this.url = url;
		this.key = key;
		this.handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 124 && tipText != null && !cancelled) {
					tipText.setText(String.valueOf(msg.obj));
				}
			}
		};
	}

	/**
	 * 下载并播放
	 */
	public void play(TextView tipText, TextureVideoView videoView, ProgressBar progressBar) {
		this.tipText = tipText;
		this.videoView = videoView;
		this.progressBar = progressBar;

		// Only a different view that is still playing is stopped, so replaying in the same view
		// leaves it to setDataSource.
		if (currentVideoView != null && currentVideoView != videoView && currentVideoView.isPlaying()) {
			currentVideoView.stop();
		}
		if (current != null && current != this) {
			// Cancelling the old controller makes its worker drop the download and skip its
			// callback, so its views are not touched later.
			current.cancelled = true;
		}
		current = this;
		instance = this;
		currentVideoView = videoView;

		tipText.setText("");
		tipText.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		download(url, new Callback() {
			@Override
			public void onResult(String data) {
				PlaybackController.this.tipText.setVisibility(View.GONE);
				PlaybackController.this.progressBar.setVisibility(View.GONE);
				// An empty result means failure or cancellation; the progress views are hidden but
				// the video view stays as it was.
				if (data.length() > 0) {
					PlaybackController.this.videoView.setVisibility(View.VISIBLE);
					PlaybackController.this.videoView.setDataSource(data);
					PlaybackController.this.videoView.play();
				}
			}
		});
	}

	public boolean isPlaying() {
		return videoView != null && videoView.isPlaying();
	}

	public void pause() {
		if (videoView != null) {
			videoView.pause();
		}
	}

	public void stop() {
		// cancelled is set before stopping, so a download still running ends without starting
		// playback.
		cancelled = true;
		if (videoView != null) {
			videoView.stop();
		}
	}
}
