// Stand-in for the RePlugin host SDK (com.qihoo360.replugin): the config (RePluginConfig), under the name the code calls.
package com.qihoo360.replugin;

public class f {

	boolean verifySign;
	RePluginEventCallbacks eventCallbacks;

	public f() {
	}

	/** Whether plugin signatures are checked on install (setVerifySign). */
	public f a(boolean verifySign) {
		this.verifySign = verifySign;
		return this;
	}

	/** Event callbacks of the host (setEventCallbacks). */
	public f a(RePluginEventCallbacks eventCallbacks) {
		this.eventCallbacks = eventCallbacks;
		return this;
	}
}
