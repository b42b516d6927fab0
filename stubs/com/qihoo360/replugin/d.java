// Stand-in for the RePlugin host SDK (com.qihoo360.replugin): the host callbacks (RePluginCallbacks), under the name
// the code calls.
package com.qihoo360.replugin;

import android.content.Context;
import android.content.Intent;

public class d {

	protected final Context context;

	public d(Context context) {
		this.context = context;
	}

	/**
	 * An activity of a plugin that is not installed was asked for (onPluginNotExistsForActivity).
	 * @return whether the host handled it
	 */
	public boolean a(Context context, String plugin, Intent intent, int process) {
		return false;
	}
}
