/*
 * Fetches a voice file through FileCache on a new thread. It posts the resulting path, or an empty
 * string when fetchFile returns null, to the callback on the main thread.
 */
package cn.pelderix.meetoftuhao.utils;

import android.os.Handler;
import android.os.Looper;

import cn.pelderix.meetoftuhao.module.message.chatutil.FileCache;

/**
 * 语音消息：把语音文件下载到本地缓存，回调本地路径（失败为空串）
 */
public class VoicePlayer {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public void loadVoice(final String url, final PlayCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String path = new FileCache().fetchFile(url);
				// Posting through the main-looper handler lets the callback touch views.
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onLoaded(path == null ? "" : path);
					}
				});
			}
		}).start();
	}

	public interface PlayCallback {
		void onLoaded(String realPath);
	}
}
