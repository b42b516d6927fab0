package cn.pelderix.meetoftuhao;

import android.app.Activity;

import org.robolectric.android.controller.ActivityController;

// Where a job stopped: the tests name the class a throwable passed through (the first failure of a static init and the
// NoClassDefFoundError after it both name the class).
public final class Stops {

	public static final String APP_CONSTANTS = "cn.pelderix.meetoftuhao.constants.AppConstants";

	private Stops() {
	}

	public static boolean stoppedIn(Throwable e, String className) {
		for (Throwable t = e; t != null; t = t.getCause()) {
			if (String.valueOf(t.getMessage()).contains(className)) {
				return true;
			}
			for (StackTraceElement element : t.getStackTrace()) {
				if (element.getClassName().equals(className)) {
					return true;
				}
			}
		}
		return false;
	}

	// Creates a screen whose loading stops at AppConstants (each test class asserts that stop once).
	public static <T extends Activity> T createPastAppConstants(ActivityController<T> controller) {
		try {
			controller.create();
		} catch (Throwable e) {
			if (!stoppedIn(e, APP_CONSTANTS)) {
				throw new AssertionError(e);
			}
		}
		return controller.get();
	}
}
