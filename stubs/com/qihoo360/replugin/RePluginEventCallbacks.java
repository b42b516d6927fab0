// Stand-in for the RePlugin host SDK (com.qihoo360.replugin): the event callbacks a host may override.
package com.qihoo360.replugin;

import android.content.Context;

import com.qihoo360.replugin.model.PluginInfo;

public class RePluginEventCallbacks {

	public enum InstallResult {
		SUCCEED, FAIL
	}

	protected final Context context;

	public RePluginEventCallbacks(Context context) {
		this.context = context;
	}

	/** Installing the plugin file at path failed (onInstallPluginFailed). */
	public void a(String path, InstallResult result) {
	}

	/** A plugin was installed (onInstallPluginSucceed). */
	public void a(PluginInfo info) {
	}

	/** A plugin activity was started (onStartActivityCompleted). */
	public void a(String plugin, String activity, boolean result) {
	}
}
