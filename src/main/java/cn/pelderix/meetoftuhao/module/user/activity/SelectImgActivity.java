/*
 * Shows a picked image and lets the user confirm it. onCreate inflates the layout and calls
 * checkDateChange. That method binds the views, reads the image path from the launching intent,
 * starts a background thread running compressImage, and wires the buttons. When the thread
 * finishes it messages handler, which hides the progress bar and previews imageFile. Confirm
 * returns imageFile's absolute path, which is either the original file or a re-encoded copy.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.image.BitmapLoader;
import frame.cache.Logger;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 选择图片后查看图片
 *
 */
public class SelectImgActivity extends BaseActivity {
	/**
	 * Null until compressImage sets it to the source file; it is replaced by the re-encoded copy
	 * only when compression succeeds.
	 */
	private File imageFile;
	private Bitmap compressedBitmap;
	private Button cancelButton;
	private Button confirmButton;
	private LinearLayout backLayout;
	private ProgressBar progressBar;
	private PhotoView photoView;
	String imagePath;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		setContentView(R.layout.yh_user_selectimg);
		checkDateChange();
	}

	void checkDateChange() {
		progressBar = (ProgressBar) findViewById(R.id.select_img_pb);
		backLayout = (LinearLayout) findViewById(R.id.user_selectimg_back_ly);
		cancelButton = (Button) findViewById(R.id.selectimg_btn1);
		confirmButton = (Button) findViewById(R.id.selectimg_btn2);
		photoView = (PhotoView) findViewById(R.id.select_img_img);
		imagePath = getIntent().getStringExtra(StringDecryptor.decrypt(""));
		Logger.log(StringDecryptor.decrypt(""), ""+imagePath);
		new Thread(){
			@Override
			public void run() {
				compressImage();
				// Sent whether or not compression ran, so the preview always loads; handler does
				// not check the message number.
				handler.sendEmptyMessage(11);
			}
		}.start();
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If confirm is tapped before compressImage sets imageFile, finish runs without
				// setResult, so the caller receives RESULT_CANCELED.
				if (imageFile != null) {
					Intent intent = new Intent();
					intent.putExtra(StringDecryptor.decrypt(""),
							imageFile.getAbsolutePath());
					setResult(RESULT_OK, intent);
				}
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				finish();
			}
		});
	}
	
	// 压缩完成后显示图片
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progressBar.setVisibility(View.GONE);
			// Decodes with the same 720 argument used for compression, from whichever file
			// imageFile names by now.
			Bitmap bitmap = BitmapLoader.load(imageFile, 720);
			if(bitmap != null){
				photoView.setImageBitmap(bitmap);
			}
		}
	};

	/**
	 * 回收图片资源
	 */
	private void recycleBitmap() {
		// The isRecycled check and nulling make repeated calls, from both the success and failure
		// paths, harmless.
		if (compressedBitmap != null && !compressedBitmap.isRecycled()) {
			compressedBitmap.recycle();
			compressedBitmap = null;
		}
	}

	// 开始压缩图片
	private void compressImage() {
		imageFile = new File(imagePath);
		// 使用KB为单位
		int fileSize = (int) (((imageFile.length() - 1) / 1024) + 1);
		Logger.log(StringDecryptor.decrypt(""),""+imageFile.length());
		if (fileSize > 200) {
			Logger.log(StringDecryptor.decrypt(""),imageFile.getAbsolutePath());
			try {
				compressedBitmap = BitmapLoader.load(imageFile, 720);
				// Adding the current millisecond time to the name keeps repeated picks from
				// reusing one file.
				File cacheDirC = new File(MyApplication.filesDirPath2,
						StringDecryptor.decrypt("")
								+ String.valueOf(System.currentTimeMillis())
								+ StringDecryptor.decrypt(""));
				if (!cacheDirC.exists()) {
					cacheDirC.getParentFile().mkdirs();
					cacheDirC.createNewFile();
				}
				compressedBitmap.compress(Bitmap.CompressFormat.JPEG, 90,
						new FileOutputStream(cacheDirC));
				// Switched only after compress returns, so a failure earlier leaves the original
				// path in place.
				imageFile = cacheDirC;
				recycleBitmap();
			} catch (Exception e) {
				Logger.log(StringDecryptor.decrypt(""),StringDecryptor.decrypt(""));
				recycleBitmap();
			}
		}
		Logger.log(StringDecryptor.decrypt(""),imageFile.getAbsolutePath());
	}

}
