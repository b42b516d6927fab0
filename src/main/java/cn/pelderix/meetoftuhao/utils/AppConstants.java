/*
 * Downloads a url into the shared FileCache on a new thread and hands the local path back on the
 * main looper. fetch returns at once for a cached url. Otherwise it streams into a .tmp file,
 * sends progress text to handler, and renames the file into place only after a full copy. The
 * volatile cancelled flag is read both in the copy loop and again just before the callback,
 * because it can be set between the two. Subclasses may replace handler, as long as they do it
 * before download is called.
 */
package cn.pelderix.meetoftuhao.utils;

import android.os.Handler;
import android.os.Looper;

import cn.pelderix.meetoftuhao.module.message.chatutil.FileCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 视频下载任务：下载到本地缓存，下载进度（what=124，obj为进度文字）发给传入的Handler，
 * 完成后回调本地路径，失败回调空串。cancelled置为true后停止下载且不再回调。
 * （名字沿用调用处的名字，与constants.AppConstants无关）
 */
public class AppConstants {

	/**
	 * volatile because the worker thread reads it while other threads set it.
	 */
	public volatile boolean cancelled = false;

	protected Handler handler;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public AppConstants(Handler handler) {
		this.handler = handler;
	}

	public void download(final String url, final Callback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// All network and file work runs on this worker thread, never on the main thread.
				final String path = fetch(url);
				if (cancelled) {
					return;
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Checked again here because cancelled may be set after the worker's check
						// but before this runnable runs.
						if (!cancelled) {
							// A null from fetch becomes an empty string, so callbacks test the
							// length rather than null.
							callback.onResult(path == null ? "" : path);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 下载文件，已缓存的直接返回
	 */
	String fetch(String url) {
		FileCache fileCache = new FileCache();
		String cachePath = fileCache.getCachePath(url);
		// A cached url skips the network and sends no progress messages.
		if (fileCache.isCached(url)) {
			return cachePath;
		}
		new File(FileCache.cacheDir).mkdirs();
		// Writing to a side .tmp file and renaming it only after the copy ends keeps partial data
		// out of cachePath.
		File tempFile = new File(cachePath + ".tmp");
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(20 * 1000);
			conn.setReadTimeout(20 * 1000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			// getContentLength is -1 when the server sends no length; then total is not positive
			// and no progress is sent.
			long total = conn.getContentLength();
			is = conn.getInputStream();
			fos = new FileOutputStream(tempFile);
			byte[] buffer = new byte[4096];
			long loaded = 0;
			int lastPercent = -1;
			int len;
			while ((len = is.read(buffer)) != -1) {
				if (cancelled) {
					fos.close();
					fos = null;
					tempFile.delete();
					return null;
				}
				fos.write(buffer, 0, len);
				loaded += len;
				if (total > 0) {
					// A message goes out only when the whole percent changes: 5,000 of 200,000
					// bytes gives 2%, and later reads that stay at 2% send nothing.
					int percent = (int) (loaded * 100 / total);
					if (percent != lastPercent) {
						lastPercent = percent;
						sendProgress(percent + "%");
					}
				}
			}
			fos.close();
			fos = null;
			// A failed rename leaves the .tmp file in place and reports failure with null.
			if (tempFile.renameTo(new File(cachePath))) {
				return cachePath;
			}
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			tempFile.delete();
			return null;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	protected void sendProgress(String text) {
		if (handler != null) {
			handler.obtainMessage(124, text).sendToTarget();
		}
	}

	public interface Callback {
		void onResult(String data);
	}
}
