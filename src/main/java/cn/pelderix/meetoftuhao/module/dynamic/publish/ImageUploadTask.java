/*
 * Uploads one image of a post and reports the result to the caller's Handler as message 201
 * carrying a Boolean. run() prefers the compressed copy when it exists, otherwise sends the
 * original, along with the image's quality and size. onResponse receives the reply: on status 0 it
 * stores the three returned URLs in the image bean and deletes the compressed copy. An empty
 * reply, a non-zero status, an unknown request code, a network error and a missing file each
 * report false.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import android.os.Handler;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;

import frame.cache.Logger;
import frame.callback.response.ApiResponse;
import frame.callback.response.RequestParams;
import frame.d.task.RequestTask;
import frame.listener.ProgressListener;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

/**
 * 上传图片
 */
public class ImageUploadTask extends RequestTask {

	private Handler handler;
	private PublishImgFileBean image;
	
	public ImageUploadTask(Handler handler, PublishImgFileBean image) {
		this.handler = handler;
		this.image = image;
	}

	@Override
	public void run() {
		super.run();
		try {
			File file = null;
			// An empty path means compression was skipped or did not shrink the file.
			if (!TextUtils.isEmpty(image.getCompressedPath())) {
				file = new File(image.getCompressedPath());
			}
			// 当压缩文件不存在时，上传原图
			if (file == null || !file.exists()) {
				file = new File(image.getLocalPath());
			}
			// Request code 201 routes the reply to case 201 in onResponse.
			ApiRequests.uploadFile(file, 0, null, null, progressListener, image.getQuality(), image.getWidth(), image.getHeight()).send(this,
					201, StringDecryptor.decrypt(""));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			sendResult(false);
		}
	}

	@Override
	public void onResponse(ApiResponse rsp, int type) {
		JSONObject data = rsp.getJson();
		Logger.log(StringDecryptor.decrypt(""), "" + data);

		if (data == null) {
			sendResult(false);
			return;
		}
		int status = data.optInt(StringDecryptor.decrypt(""));
		switch (type) {
		case 201:
			if (status == 0) {
				JSONObject dt = data.optJSONObject(StringDecryptor.decrypt(""));
				image.setRemoteUrl(dt.optString(StringDecryptor.decrypt("")));
				image.setMiddleUrl(dt.optString(StringDecryptor.decrypt("")));
				image.setThumbUrl(dt.optString(StringDecryptor.decrypt("")));
				
				// The compressed copy is deleted only after a successful upload; on failure it
				// stays, and a later compression pass skips images whose compressed file still
				// exists.
				if (!TextUtils.isEmpty(image.getCompressedPath())) {
					File file = new File(image.getCompressedPath());
					if (file.exists()) {
						file.delete();
					}
				}
				sendResult(true);
			} else {
				sendResult(false);
			}
			break;
		default:
			sendResult(false);
			break;
		}
	}
	
	private void sendResult(boolean success) {
		// The boolean is boxed into msg.obj; PublishTask's handler reads it back as a Boolean
		// under the same code 201.
		handler.obtainMessage(201, success).sendToTarget();
	}

	ProgressListener progressListener = new ProgressListener() {

		@Override
		public void onProgress(int progress) {
		}
	};

	@Override
	public void onNetworkError(int code) {
		sendResult(false);
	}

	/**
	 * This task has no request of its own to perform: it sends its requests itself (send(this, ...)) and gets
	 * their answers in onResponse / onNetworkError.
	 */
	@Override
	public ApiResponse performRequest(RequestParams requestParam, Boolean aborted) {
		return null;
	}
}
