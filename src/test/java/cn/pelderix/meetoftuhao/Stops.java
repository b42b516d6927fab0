package cn.pelderix.meetoftuhao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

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

	// Whether a throwable of the chain, or one of its stack frames, reads the given text (e.g. "RecallActivity.vibrate").
	public static boolean stackHas(Throwable e, String text) {
		for (Throwable t = e; t != null; t = t.getCause()) {
			if (t.toString().contains(text)) {
				return true;
			}
			for (StackTraceElement element : t.getStackTrace()) {
				if (element.toString().contains(text)) {
					return true;
				}
			}
		}
		return false;
	}

	// The screen's setup fails with a NullPointerException whose first app frame is in the given class.
	public static void assertNpeIn(Class<? extends Activity> screen, String className) {
		try {
			Robolectric.buildActivity(screen).setup();
			ShadowLooper.idleMainLooper();
			fail(screen.getSimpleName() + " went through");
		} catch (NullPointerException e) {
			assertEquals(className, firstAppFrame(e));
		}
	}

	// The class of the throwable's first stack frame in the app's code.
	public static String firstAppFrame(Throwable e) {
		for (StackTraceElement s : e.getStackTrace()) {
			if (s.getClassName().startsWith("cn.pelderix")) {
				return s.getClassName();
			}
		}
		return null;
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
