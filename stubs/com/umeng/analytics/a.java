// Stand-in for the Umeng analytics SDK, obfuscated name com.umeng.analytics.a: b(Context) gives the
// distribution channel, read from the manifest meta-data UMENG_CHANNEL. It takes a null Context
// (the app asks before its Application exists), and then, like a missing entry, gives null.
package com.umeng.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class a {

	public static String b(Context context) {
		if (context == null) {
			return null;
		}
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				Object channel = info.metaData.get("UMENG_CHANNEL");
				return channel == null ? null : channel.toString();
			}
		} catch (PackageManager.NameNotFoundException ex) {
			// no such package: no channel
		}
		return null;
	}
}
