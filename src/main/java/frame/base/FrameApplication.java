/*
 * Application class built on RePluginApplication. At startup it records a static instance, derives
 * two directory paths from the app's external files directory, and initializes Fresco with a
 * pipeline from FrescoHelper. G returns an f that was given true and a PluginCallbacks instance,
 * and H returns a HostRouter. Both nested classes log through Log.d and then call their
 * superclass.
 */
package frame.base;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.pelderix.meetoftuhao.StringDecryptor;

import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.RePluginApplication;
import com.qihoo360.replugin.RePluginEventCallbacks;
import com.qihoo360.replugin.f;
import com.qihoo360.replugin.model.PluginInfo;

import frame.image.FrescoHelper;

public class FrameApplication extends RePluginApplication {
	
	/**
	 * Assigned in onCreate. getInstance returns null before that.
	 */
	private static FrameApplication instance;
	public static String storageDirPath;
	public static String filesDirPath;

	public static FrameApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		// Both paths append a fixed suffix to the app-specific external files directory, whose
		// File becomes a path string by concatenation.
		storageDirPath = getExternalFilesDir(null) + StringDecryptor.decrypt("");
		filesDirPath = getExternalFilesDir(null) + StringDecryptor.decrypt("");

		
		// Fresco has to be initialized before any Drawee view is used, so it is done here at
		// application start.
		com.facebook.drawee.backends.pipeline.Fresco.initialize(this, FrescoHelper.getPipeline(this));
	}
	
	@Override
	protected f G() {
		f f1 = new f();
		f1.a(true);

		f1.a(new PluginCallbacks(this));

		// 添加插件安装时校验用的证书签名
		RePlugin.addCertSignature(StringDecryptor.decrypt(""));

		return f1;
	}

	@Override
	protected com.qihoo360.replugin.d H() {
		return new HostRouter(this);
	}

	private static class HostRouter extends com.qihoo360.replugin.d {

		private static final String TAG = StringDecryptor.decrypt("");

		private HostRouter(Context context) {
			super(context);
		}

		@Override
		public boolean a(Context context, String plugin, Intent intent, int process) {
			Log.d(TAG, StringDecryptor.decrypt(""));
			return super.a(context, plugin, intent, process);
		}
	}

	/**
	 * 自定义RePluginEventCallbacks
	 */
	private static class PluginCallbacks extends RePluginEventCallbacks {

		private static final String TAG = StringDecryptor.decrypt("");

		public PluginCallbacks(Context context) {
			super(context);
		}

		@Override
		public void a(String s, InstallResult ir) {
			Log.d(TAG, StringDecryptor.decrypt(""));
			super.a(s, ir);
		}

		@Override
		public void a(PluginInfo pi) {
			// A null PluginInfo is logged with a fixed placeholder, so toString is never called on
			// null.
			Log.d(TAG, StringDecryptor.decrypt("") + (pi == null ? StringDecryptor.decrypt("") : pi.toString()));
			super.a(pi);
		}

		@Override
		public void a(String s1, String s2, boolean b) {
			Log.d(TAG, StringDecryptor.decrypt(""));
			super.a(s1, s2, b);
		}
	}
}
