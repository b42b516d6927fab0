package cn.pelderix.meetoftuhao.utils;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.cache.PrefsUtils;
import frame.callback.HttpHelper;
import frame.callback.response.ApiResponse;

import org.json.JSONObject;

/**
 * The base URLs of the API and of the analytics server, as last fetched from the remote config.
 * MyApplication applies the stored ones at start; startRemoteCheck fetches them again and stores
 * them for the next start.
 */
public class UrlConfigLoader {

	public static String getStoredUrl() {
		return PrefsUtils.getString(StringDecryptor.decrypt(""));
	}

	public static String getStoredPreference() {
		return PrefsUtils.getString(StringDecryptor.decrypt(""));
	}

	public static void startRemoteCheck() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ApiResponse response = new HttpHelper().doGet(StringDecryptor.decrypt(""), null);
					JSONObject json = response == null ? null : response.getJson();
					if (json == null) {
						return;
					}
					String url = json.optString(StringDecryptor.decrypt(""));
					String analyticsUrl = json.optString(StringDecryptor.decrypt(""));
					if (!TextUtils.isEmpty(url)) {
						PrefsUtils.putString(StringDecryptor.decrypt(""), url);
					}
					if (!TextUtils.isEmpty(analyticsUrl)) {
						PrefsUtils.putString(StringDecryptor.decrypt(""), analyticsUrl);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
