/*
 * Drives the camera preview and a MediaRecorder for one recording at a time. surfaceCreated opens
 * the camera, so record taps do nothing until the surface exists. startRecording unlocks the
 * camera and hands it to a new recorder, and releaseRecorder locks it again. Every path shares the
 * recording flag, the recorder and the camera, and surfaceDestroyed stops recording before it
 * releases the camera.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records a video with the camera for a new dynamic. The first tap on the record button starts, the
 * second stops; the result gives the video file, its length in seconds and a thumbnail picture.
 */
public class RecordVideoActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

	private SurfaceView previewView;
	private ImageView recordButton;
	private TextView timeText;
	private TextView cancelText;
	private Camera camera;
	private MediaRecorder recorder;
	private File videoFile;
	private boolean recording;
	private long startTime;
	private Handler timerHandler = new Handler();
	/**
	 * Shows the elapsed time as mm:ss and reposts itself every second until stopRecording removes
	 * it; for 125 s it shows 02:05 (125 / 60 = 2, 125 % 60 = 5).
	 */
	private Runnable timerTick = new Runnable() {
		@Override
		public void run() {
			long seconds = (SystemClock.elapsedRealtime() - startTime) / 1000;
			timeText.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
			timerHandler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_base_record_video);
		previewView = (SurfaceView) findViewById(R.id.yh_base_record_video_preview_sv);
		recordButton = (ImageView) findViewById(R.id.yh_base_record_video_record_img);
		timeText = (TextView) findViewById(R.id.yh_base_record_video_time_tx);
		cancelText = (TextView) findViewById(R.id.yh_base_record_video_cancel_tx);
		recordButton.setOnClickListener(this);
		cancelText.setOnClickListener(this);
		previewView.getHolder().addCallback(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yh_base_record_video_record_img:
			if (recording) {
				finishRecording();
			} else {
				startRecording();
			}
			break;
		case R.id.yh_base_record_video_cancel_tx:
			stopRecording();
			// videoFile is null only before the first start attempt; after a failed start the file
			// may not exist, and delete then just returns false.
			if (videoFile != null) {
				videoFile.delete();
			}
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			// Rotates the preview by 90 degrees; setOrientationHint(90) applies the same rotation
			// to the saved file.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
			// On any open or preview error the camera is freed and the activity closes without
			// setting a result.
			releaseCamera();
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Stops recording first, because releaseRecorder calls lock on a camera that must not have
		// been released yet.
		stopRecording();
		releaseCamera();
	}

	private void startRecording() {
		if (camera == null) {
			return;
		}
		// Names the file after the current time in milliseconds, e.g. 1234567890123.mp4; mkdirs
		// creates the folder if it is missing.
		videoFile = new File(MyApplication.filesDirPath2, System.currentTimeMillis() + ".mp4");
		videoFile.getParentFile().mkdirs();
		recorder = new MediaRecorder();
		try {
			// The camera must be unlocked before MediaRecorder takes it, and the calls run in the
			// order MediaRecorder requires: sources, profile, output, prepare, start.
			camera.unlock();
			recorder.setCamera(camera);
			recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			recorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
			recorder.setOutputFile(videoFile.getPath());
			recorder.setPreviewDisplay(previewView.getHolder().getSurface());
			recorder.setOrientationHint(90);
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the recorder is released and the camera relocked, and recording stays
			// false, so the preview continues and the next tap can try again.
			releaseRecorder();
			return;
		}
		recording = true;
		startTime = SystemClock.elapsedRealtime();
		timerHandler.post(timerTick);
	}

	/**
	 * Stops a running recording; false when there was none or the recorder failed.
	 */
	private boolean stopRecording() {
		if (!recording) {
			return false;
		}
		// The flag is cleared before stopping, so any later call returns false at once.
		recording = false;
		timerHandler.removeCallbacks(timerTick);
		boolean stopped = true;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// stopped before any frame was written
			stopped = false;
		}
		releaseRecorder();
		return stopped;
	}

	private void finishRecording() {
		// The length is measured before stopping so it matches the tap; 4500 ms gives 4.5 seconds.
		double seconds = (SystemClock.elapsedRealtime() - startTime) / 1000.0;
		if (!stopRecording()) {
			// When stop fails, the partial file is deleted and the activity stays open for another
			// try.
			videoFile.delete();
			return;
		}
		String thumbnailPath = saveThumbnail(videoFile.getPath());
		Intent data = new Intent();
		data.putExtra(StringDecryptor.decrypt(""), videoFile.getPath());
		data.putExtra(StringDecryptor.decrypt(""), seconds);
		data.putExtra(StringDecryptor.decrypt(""), thumbnailPath);
		setResult(RESULT_OK, data);
		finish();
	}

	private String saveThumbnail(String videoPath) {
		Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
		if (thumbnail == null) {
			return null;
		}
		// Saves the thumbnail beside the video with .jpg appended, e.g. 1234.mp4.jpg; if no frame
		// could be read, the result carries a null path.
		File thumbnailFile = new File(videoPath + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(thumbnailFile);
			thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, out);
			return thumbnailFile.getPath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void releaseRecorder() {
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
		if (camera != null) {
			// Gives the camera back from the recorder so the preview and the next unlock work.
			camera.lock();
		}
	}

	private void releaseCamera() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			// Nulled so that later releaseRecorder and startRecording calls skip the released
			// camera.
			camera = null;
		}
	}
}
