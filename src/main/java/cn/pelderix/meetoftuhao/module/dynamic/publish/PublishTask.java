/*
 * Publishes one post and broadcasts whether it succeeded. run() branches on the post type: text
 * goes straight to the publish request. Images are first compressed on a background thread, then
 * each one is uploaded by an ImageUploadTask, and the post is published once every upload has
 * reported success. Media is uploaded first unless it already has a URL, and the URL and location
 * from that reply feed the publish request. Handler messages 114 and 201 bring the compression and
 * per-image upload events back to the creating thread; a successful publish builds a Dynamic,
 * stores it in MyApplication.selectedDynamic and removes the post from PublishQueue.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.Logger;
import frame.cache.PrefsUtils;
import frame.callback.response.ApiResponse;
import frame.callback.response.RequestParams;
import frame.image.BitmapLoader;
import frame.d.task.RequestTask;
import frame.listener.ProgressListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 动态队列发送
 */
public class PublishTask extends RequestTask {

	private PublishStateBean publishState;
	private Context context;
	/**
	 * Counts successful image uploads, including images already uploaded, which are reported at
	 * once; it is never reset.
	 */
	private int uploadedCount = 0;

	/**
	 * Bound to the Looper of the thread that constructs the task, so the message posted from the
	 * compression thread arrives back on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 114:
				// 图片压缩完成
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				uploadPictures();
				break;
			case 201:
				// 单张图片上传结果
				Boolean success = (Boolean) msg.obj;
				if (success != null && success) {
					uploadedCount++;
					// Example: with 3 images of which 2 already have a remote URL, two immediate
					// true messages and one upload reply bring the count to 3, and submitPublish
					// runs once.
					if (uploadedCount >= publishState.getImages().size()) {
						submitPublish();
					}
				} else {
					notifyFailure();
				}
				break;
			default:
				break;
			}
		}
	};

	public PublishTask(PublishStateBean publishState) {
		this.publishState = publishState;
		// Application context, used for the toasts and the result broadcast.
		context = MyApplication.getInstance2();
	}

	@Override
	public void run() {
		Logger.log(StringDecryptor.decrypt(""), publishState.toString());
		switch (publishState.getType()) {
		case 0:
			// 文本
			submitPublish();
			break;
		case 1:
			// 图片
			compressImagesInBackground();
			break;
		case 2:
			// 媒体文件
			uploadMedia();
			break;
		// An unknown type fails at once.
		default:
			notifyFailure();
		}
		// Logged as soon as the first step is started; the image and media paths carry on
		// asynchronously after run() returns.
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
	}

	/**
	 * Reply code 333; for image posts the image beans passed here already hold their remote URLs.
	 */
	private void submitPublish() {
		ApiRequests.buildPublishRequest(publishState.getContent(),
				publishState.getType(), publishState.getMediaUrl(),
				publishState.getTopicId(), publishState.getTopicNames(),
				publishState.getLongitude(), publishState.getLatitude(), null, publishState.getImages())
				.send(this, 333, StringDecryptor.decrypt(""));
	}

	private void uploadMedia() {
		// A URL set by an earlier media upload reply for this same post lets a retry skip the
		// upload.
		if (!TextUtils.isEmpty(publishState.getMediaUrl())) {
			submitPublish();
			return;
		}
		try {
			File file = new File(publishState.getMediaPath());
			ApiRequests.uploadFile(file, 1,
					publishState.getDistance(), publishState.getMediaThumb(),
					progressListener, 0, 0, 0).send(this,
					202, StringDecryptor.decrypt(""));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			notifyFailure();
		}
	}

	private void uploadPictures() {
		for (PublishImgFileBean image : publishState.getImages()) {
			if (TextUtils.isEmpty(image.getRemoteUrl())) {
				// Each upload is started on this thread and reports back through the shared
				// handler with code 201.
				new ImageUploadTask(handler, image).run();
			} else {
				// Images uploaded earlier count as successes right away, so the total can still
				// reach the list size.
				handler.obtainMessage(201, true).sendToTarget();
			}
		}
	}

	/**
	 * Decoding and JPEG encoding run off the creating thread. Message 114 is posted after the loop
	 * whatever the individual results, so uploads begin even for images that were not compressed;
	 * those fall back to their original files.
	 */
	private void compressImagesInBackground() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				for (PublishImgFileBean image : publishState.getImages()) {
					// Skips images already uploaded and images whose compressed file is still on
					// disk.
					if (TextUtils.isEmpty(image.getRemoteUrl())
							&& (TextUtils.isEmpty(image
									.getCompressedPath()) || !new File(image
									.getCompressedPath()).exists())) {
						String compressedPath = compressImage(image);

						// A null result leaves compressedPath unchanged, so the original file is
						// uploaded.
						if (compressedPath != null) {
							image.setCompressedPath(compressedPath);
						}
					}
				}
				handler.obtainMessage(114)
						.sendToTarget();
			}
		}).start();
	}

	/**
	 * Returns the path of a JPEG smaller than the original, or null to mean that the original
	 * should be uploaded. The first pass re-encodes at full resolution with a quality chosen by
	 * file size. If that is not smaller, the second pass decodes scaled within 720x1280 and
	 * encodes at quality 80.
	 */
	private String compressImage(PublishImgFileBean image) {
		int quality = 0;
		
		Bitmap bitmap = null;
		Logger.log(StringDecryptor.decrypt(""), "" + image.getLocalPath());

		File originFile = new File(image.getLocalPath());
		// Rounds the byte count up to whole KB: 1 byte or 1024 bytes give 1, and 1025 bytes give
		// 2. A missing or empty file gives 1, because (0 - 1) / 1024 truncates to 0.
		int originFileSize = (int) ((originFile.length() - 1) / 1024 + 1);
		Logger.log(StringDecryptor.decrypt(""), originFileSize + StringDecryptor.decrypt(""));
		if (originFileSize < 100) {
			return null;
		}
		
		// Example: a 350 KB file gets quality 50, and a 900 KB file gets 30.
		if (originFileSize < 200) {
			quality = 80;
		} else if (originFileSize < 400) {
			quality = 50;
		} else {
			quality = 30;
		}
		try {
			// The output file in the app's files directory is named after the current time in
			// milliseconds.
			File targetFile = new File(MyApplication.filesDirPath2, StringDecryptor.decrypt("") + String.valueOf(System.currentTimeMillis()) + StringDecryptor.decrypt(""));
			if (!targetFile.exists()) {
				targetFile.getParentFile().mkdirs();
				targetFile.createNewFile();
			}

			// 1 根据指定的质量压缩
			bitmap = BitmapLoader.decodeFile(originFile, 0);
			int size = 0;
			if (bitmap != null) {
				Logger.log(StringDecryptor.decrypt(""), "" + quality);
				bitmap.compress(CompressFormat.JPEG, quality, new FileOutputStream(targetFile));
				
				size = (int) ((targetFile.length() - 1) / 1024 + 1);
				Logger.log(StringDecryptor.decrypt(""), size + StringDecryptor.decrypt(""));
			}
			
			// A size of 0 means the first decode returned null. Example: a 450 KB original encoded
			// at 30 that comes out at 520 KB moves on to the scaled pass.
			if (size == 0 || size > originFileSize) {
				// 2 等比例缩小
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				bitmap = BitmapLoader.decodeScaled(image.getLocalPath(), 720, 1280);
				if (targetFile.exists()) {
					targetFile.delete();
				}
				targetFile.createNewFile();
				
				quality = 80;
				bitmap.compress(CompressFormat.JPEG, quality, new FileOutputStream(targetFile));
				
				size = (int) ((targetFile.length() - 1) / 1024 + 1);
				Logger.log(StringDecryptor.decrypt(""), size + StringDecryptor.decrypt(""));
				Logger.log(StringDecryptor.decrypt(""), "" + image.getWidth());
				Logger.log(StringDecryptor.decrypt(""), "" + image.getHeight());
				Logger.log(StringDecryptor.decrypt(""), "" + bitmap.getWidth());
				Logger.log(StringDecryptor.decrypt(""), "" + bitmap.getHeight());
				
				if (size == 0 || size > originFileSize) {
					Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
					return null;
				}
				
				// Only the scaled pass records the new pixel size, and only the first pass records
				// the quality, so each image gets at most one of the two.
				image.setWidth(bitmap.getWidth());
				image.setHeight(bitmap.getHeight());
			} else {
				image.setQuality(quality);
			}
			return targetFile.getPath();
		} catch (Exception e) {
			Logger.log("", StringDecryptor.decrypt(""));
			return null;
		} finally {
			// Runs on success and on failure, recycling whichever bitmap the last decode produced.
			recycleBitmap(bitmap);
		}
	}

	private void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	@Override
	public void onResponse(final ApiResponse rsp, final int type) {
		JSONObject data = rsp.getJson();
		Logger.log(StringDecryptor.decrypt(""), "" + data);
		
		if (data == null) {
			notifyFailure();
			return;
		}
		// The status is read once and used by both request codes below.
		int status = data.optInt(StringDecryptor.decrypt(""));
		switch (type) {
		case 333:
			// Set whenever topic names were sent, before the status is checked.
			if (publishState.getTopicNames() != null && !publishState.getTopicNames().isEmpty()) {
				PrefsUtils.putBoolean(StringDecryptor.decrypt(""), true);
			}
			// Statuses 0 and 3 go on to success, and 3 also shows the server's message. Statuses 1
			// and 2 fail with a toast, and any other status fails without one.
			switch (status) {
			case 0:
				break;
			case 1:
				Toast.makeText(context, data.optString(StringDecryptor.decrypt("")), Toast.LENGTH_SHORT).show();
				notifyFailure();
				return;
			case 2:
				Toast.makeText(context, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
				notifyFailure();
				return;
			case 3:
				Toast.makeText(context, data.optString(StringDecryptor.decrypt("")), Toast.LENGTH_SHORT).show();
				break;
			default:
				notifyFailure();
				return;
			}
			// These toasts appear only when userConfig exists and its getAccountId() returns true.
			if (MyApplication.userConfig != null && MyApplication.userConfig.getAccountId()) {
				if (publishState.getVisibility() == 2) {
					Toast.makeText(context, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
				} else if (publishState.getVisibility() == 1) {
					Toast.makeText(context, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
				}
			}
			
			// Built from the post plus the id and publish time in the reply, then handed over
			// through MyApplication.selectedDynamic.
			Dynamic dynamic = new Dynamic();
			dynamic.setContent(publishState.getContent());
			dynamic.setId(data.optLong(StringDecryptor.decrypt("")));
			if (publishState.getCityName() != null) {
				dynamic.setLocationName(publishState.getLocationName());
				dynamic.setCityName(publishState.getCityName());
			}
			if (publishState.getDistrictName() != null) {
				dynamic.setDistrictName(publishState.getDistrictName());
			}
			if (publishState.getImages() != null && !publishState.getImages().isEmpty()) {
				JSONArray imageIds = data.optJSONArray(StringDecryptor.decrypt(""));
				ArrayList<MultiPictureBean> multiPictures = new ArrayList<MultiPictureBean>();
				for (int i = 0; i < publishState.getImages().size(); i++) {
					MultiPictureBean multiPicture = new MultiPictureBean();
					PublishImgFileBean image = publishState.getImages().get(i);
					// Picture ids are matched by position; pictures beyond the reply's id count
					// keep the default id.
					if (imageIds != null && imageIds.length() > i) {
						multiPicture.setId(imageIds.optLong(i));
					}
					multiPicture.setMiddleUrl(image.getMiddleUrl());
					multiPicture.setThumbUrl(image.getThumbUrl());
					multiPicture.setWidth(image.getWidth());
					multiPicture.setHeight(image.getHeight());
					multiPicture.setIndex(i);
					
					multiPictures.add(multiPicture);
				}
				dynamic.setPictures(multiPictures);
			}
			// Maps post type to feed type: 0 to 2, 1 to 1 and 2 to 0; any other type stays -1.
			int feedType = -1;
			switch (publishState.getType()) {
			case 0:
				feedType = 2;
				break;
			case 1:
				feedType = 1;
				break;
			case 2:
				feedType = 0;
				break;
			default:
				break;
			}
			dynamic.setType(feedType);
			dynamic.setPublishTime(data.optLong(StringDecryptor.decrypt("")));
			
			// The Dynamic holds the shared current user object itself, so the avatar and phone set
			// next also change MyApplication.currentUser.
			dynamic.setUser(MyApplication.currentUser);
			dynamic.getUser().setAvatar(MyApplication.getSavedAvatar());
			dynamic.getUser().setPhone(MyApplication.getSavedPhone());
			dynamic.setTimeLabel(StringDecryptor.decrypt(""));
			dynamic.setCommentCount(0);
			dynamic.setComments(new ArrayList<DynamicComment>());
			
			ArrayList<Topics> topicsList = new ArrayList<Topics>();
			JSONArray names = data.optJSONArray(StringDecryptor.decrypt(""));
			JSONArray ids = data.optJSONArray(StringDecryptor.decrypt(""));
			if (names != null && ids != null) {
				// Uses the shorter length so that names and ids stay paired. Example: 3 names and
				// 2 ids give 2 topics, and the third name is dropped.
				int size = names.length() <= ids.length() ? names.length() : ids.length();
				for (int i = 0; i < size; i++) {
					Topics topics = new Topics();
					topics.setName(names.optString(i));
					topics.setId(ids.optLong(i));
					topicsList.add(topics);
				}
			}
			dynamic.setTopics(topicsList);
			dynamic.setLiked(false);
			dynamic.setLikeCount(0);
			dynamic.setLikeUsers(new ArrayList<User>());
			
			MyApplication.selectedDynamic = dynamic;
			notifySuccess();
			break;
		case 202:
			// A successful media upload stores the media URL and location, then sends the publish
			// request, whose reply comes back as 333.
			if (status == 0) {
				JSONObject dt = data.optJSONObject(StringDecryptor.decrypt(""));
				publishState.setMediaUrl(dt.optString(StringDecryptor.decrypt("")));
				publishState.setLocationName(dt.optString(StringDecryptor.decrypt("")));
				publishState.setCityName(dt.optString(StringDecryptor.decrypt("")));
				publishState.setDistrictName(dt.optString(StringDecryptor.decrypt("")));

				submitPublish();
			} else {
				notifyFailure();
			}
			break;
		default:
			notifyFailure();
			break;
		}
	}

	@Override
	public void onNetworkError(final int code) {
		notifyFailure();
	}

	/**
	 * The post stays in PublishQueue's list, marked failed.
	 */
	private void notifyFailure() {
		publishState.setPriority(2);
		broadcastResult(2);
	}
	
	private void notifySuccess() {
		publishState.setPriority(1);
		// PublishStateBean does not override equals, so this removes exactly this instance.
		PublishQueue.pendingPublishes.remove(publishState);
		broadcastResult(1);
	}
	
	/**
	 * Receivers filter on the action and read 1 for success or 2 for failure from the int extra.
	 */
	private void broadcastResult(int result) {
		Intent intent = new Intent();
		intent.setAction(StringDecryptor.decrypt(""));
		intent.putExtra(StringDecryptor.decrypt(""), result);
		context.sendBroadcast(intent);
	}
	
	ProgressListener progressListener = new ProgressListener() {

		@Override
		public void onProgress(int progress) {
		}
	};

	/**
	 * This task has no request of its own to perform: it sends its requests itself (send(this, ...)) and gets
	 * their answers in onResponse / onNetworkError.
	 */
	@Override
	public ApiResponse performRequest(RequestParams requestParam, Boolean aborted) {
		return null;
	}
}
