/*
 * Runs the launcher activity named in the manifest under Robolectric and prints its view tree and
 * the next activity it started. start builds the activity from the launch intent and sets it up.
 * If that throws, it prints the root cause with only the app's frames and carries on. print then
 * walks the decor view depth-first, and the shadow application reports the next started activity.
 */
package cn.pelderix.meetoftuhao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

// The start command: runs the launcher activity from the manifest and prints its screen and where it goes next.
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device has its storage
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch);
		System.out.println("Launcher: " + launcher.getName());
		try {
			controller.setup();
			// Runs tasks posted to the main looper during setup, so their effects show in the
			// printed screen.
			ShadowLooper.idleMainLooper();
		} catch (Throwable e) {
			Throwable cause = e;
			// Follows getCause to the last throwable in the chain, the one the stop started from.
			while (cause.getCause() != null) {
				cause = cause.getCause();
			}
			System.out.println("Stopped: " + cause);
			for (StackTraceElement element : cause.getStackTrace()) {
				if (element.getClassName().startsWith("cn.") || element.getClassName().startsWith("frame.")) {
					System.out.println("  at " + element);
				}
			}
		}
		// get() returns the activity even when setup threw partway, so the screen is printed as
		// far as it was built.
		Activity activity = controller.get();
		print(activity.getWindow().getDecorView(), "");
		Intent next = shadowOf(app).getNextStartedActivity();
		// Prints "none" when nothing was started or the intent has no component.
		System.out.println("Next activity: " + (next == null || next.getComponent() == null ? "none" : next.getComponent().getClassName()));
	}

	private static void print(View view, String indent) {
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		if (view.getId() != View.NO_ID) {
			try {
				line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (Exception e) {
				// Ids without a resource entry make getResourceEntryName throw, so the raw number
				// is printed instead.
				line.append(" #").append(view.getId());
			}
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			line.append(" \"").append(((TextView) view).getText()).append('"');
		}
		if (view.getVisibility() != View.VISIBLE) {
			line.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				// Each level adds two spaces of indent.
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
