// Stand-in for the Rong Cloud IM SDK push client (io.rong.push.RongPushClient).
// There is no vendor push service in this build, so the registrations have nothing to register with.
package io.rong.push;

import android.content.Context;

public class RongPushClient {
	public enum ConversationType {
		NONE, PRIVATE
	}

	public static void registerMiPush(Context context, String appId, String appKey) {
	}

	public static void registerHWPush(Context context) {
	}
}
