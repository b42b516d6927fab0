// Stand-in for the Tencent location SDK, obfuscated name com.tencent.a.a.e: the location manager, the device.
// This device has no position: a request is answered once, through the listener on the main thread,
// with no fix and an error code. a(listener) removes the listener (also from inside its callback).
// The factory takes Object, so that a(this) from a Context that is also a listener means removal.
package com.tencent.a.a;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class e {

	public static final int ERROR_NO_FIX = 404;

	private static e instance;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<d> listeners = new ArrayList<d>();

	private e() {
	}

	public static synchronized e a(Object context) {
		if (instance == null) {
			instance = new e();
		}
		return instance;
	}

	public int a(g request, final d listener) {
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				boolean registered;
				synchronized (listeners) {
					registered = listeners.contains(listener);
				}
				if (registered) {
					listener.a((c) null, ERROR_NO_FIX, "");
				}
			}
		});
		return 0;
	}

	public void a(d listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}
}
