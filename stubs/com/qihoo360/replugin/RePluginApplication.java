// Stand-in for the RePlugin host SDK (com.qihoo360.replugin), which no registry serves: the host Application base.
// Plain stand-in: it asks the subclass for its config (G) and host callbacks (H) when the base context is attached.
package com.qihoo360.replugin;

import android.app.Application;
import android.content.Context;

public class RePluginApplication extends Application {

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		f config = G();
		if (config == null) {
			config = new f();
		}
		RePlugin.config = config;
		RePlugin.hostCallbacks = H();
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	/** Config of the host (createConfig). */
	protected f G() {
		return new f();
	}

	/** Callbacks of the host (createCallbacks). */
	protected d H() {
		return new d(this);
	}
}
