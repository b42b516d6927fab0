// Stand-in for the RePlugin host SDK (com.qihoo360.replugin): installing and loading plugins. Plain stand-in: a
// plugin file that exists is recorded as installed under its file name (without extension); nothing is loaded.
package com.qihoo360.replugin;

import com.qihoo360.replugin.model.PluginInfo;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RePlugin {

	static f config = new f();
	static d hostCallbacks;

	private static final Map<String, PluginInfo> installed = new ConcurrentHashMap<String, PluginInfo>();
	private static final List<String> certSignatures = new CopyOnWriteArrayList<String>();

	/** Adds a certificate signature plugins may be signed with. */
	public static void addCertSignature(String signature) {
		certSignatures.add(signature);
	}

	public static boolean isPluginInstalled(String name) {
		return name != null && installed.containsKey(name);
	}

	/** Installs the plugin file at path; null when there is no such file. */
	public static PluginInfo install(String path) {
		File file = path == null ? null : new File(path);
		if (file == null || !file.isFile()) {
			if (config.eventCallbacks != null) {
				config.eventCallbacks.a(path, RePluginEventCallbacks.InstallResult.FAIL);
			}
			return null;
		}
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		if (dot > 0) {
			name = name.substring(0, dot);
		}
		PluginInfo info = new PluginInfo(name, file.getPath());
		installed.put(name, info);
		if (config.eventCallbacks != null) {
			config.eventCallbacks.a(info);
		}
		return info;
	}

	/** Loads an installed plugin ahead of use: true when it is installed. */
	public static boolean preload(PluginInfo info) {
		return info != null && installed.containsKey(info.getName());
	}
}
