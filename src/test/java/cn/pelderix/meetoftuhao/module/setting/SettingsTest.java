/*
 * Builds the settings screens and the app-info password dialog under Robolectric and checks how
 * far each one gets. Screens that fail while being created are asserted to stop at a named class.
 * The password-change screen and the dialog are driven by clicks and judged by toast counts, the
 * next started activity and finishing state. Each test starts from a user that setUp puts into the
 * static MyApplication.currentUser and that tearDown clears.
 */
package cn.pelderix.meetoftuhao.module.setting;

import static cn.pelderix.meetoftuhao.Stops.stoppedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.user.activity.FindPassActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

// Settings: the settings screen, change password, feedback and the password-guarded app-info page.
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private Application app;

	@Before
	public void setUp() {
		// The Robolectric application builds every intent here, and shadowOf(app) reads back the
		// activity a click started.
		app = RuntimeEnvironment.getApplication();
		User me = new User();
		me.setAccountId(Long.valueOf(10001));
		MyApplication.currentUser = me; // the state a login leaves
	}

	@After
	public void tearDown() {
		// currentUser is static, so it is cleared here; otherwise a later test in the same run
		// would start already logged in.
		MyApplication.currentUser = null;
	}

	// MineActivity opens it with startPageClearTop; its setup reads the version name of the application instance
	// the main-process setup never set (SettingMainActivity.java:157).
	@Test
	public void settingsScreenStopsAtTheVersionNameOfTheUnsetApplication() {
		Intent intent = new Intent(app, SettingMainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		try {
			Robolectric.buildActivity(SettingMainActivity.class, intent).create();
			fail("the settings screen was built: it no longer stops at MyApplication.getInstance2()");
		} catch (NullPointerException e) {
			// Only the top stack frame is checked, so the NullPointerException must be thrown
			// inside SettingMainActivity itself, not in something it calls.
			assertEquals(SettingMainActivity.class.getName(), e.getStackTrace()[0].getClassName());
			assertNull(MyApplication.getInstance2());
		}
	}

	@Test
	public void changePasswordChecksItsFieldsAndNeverSendsAFaultyOne() {
		ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class,
				new Intent(app, ChangePasswordActivity.class)).setup().get();
		EditText oldPwd = (EditText) screen.findViewById(R.id.change_pass_old_et);
		EditText newPwd = (EditText) screen.findViewById(R.id.change_pass_new_et);
		// Each row is {old, new}: blank and spaces-only old passwords, then new passwords that are
		// empty, four characters, contain a space, seventeen characters or contain a symbol. The
		// toast count below expects exactly one refusal per row.
		String[][] faulty = { { "", "abc123" }, { "   ", "abc123" }, { "old123", "" }, { "old123", "ab12" },
				{ "old123", "abc 123" }, { "old123", "abcdefghijklmnopq" }, { "old123", "abc!23" } };
		for (String[] input : faulty) {
			oldPwd.setText(input[0]);
			newPwd.setText(input[1]);
			screen.findViewById(R.id.setting_changepassword_change_btn).performClick();
		}
		assertEquals(faulty.length, ShadowToast.shownToastCount()); // one toast each, no request, no progress
		// A null progressDialog shows that no click got as far as sending a request.
		assertNull(screen.progressDialog);
		assertFalse(screen.isFinishing());

		screen.findViewById(R.id.change_pass_new_img).performClick(); // the eye hides, then shows the new one
		assertTrue(newPwd.getTransformationMethod() instanceof PasswordTransformationMethod);
		screen.findViewById(R.id.change_pass_new_img).performClick();
		assertTrue(newPwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);

		// The forgot-password link both starts FindPassActivity and finishes this screen.
		screen.findViewById(R.id.setting_changepassword_forgetpaw_tx).performClick();
		assertEquals(FindPassActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	// Opening the feedback screen asks the server for its tips: the request stops at AppConstants.
	@Test
	public void feedbackScreenStopsAtItsTipsRequest() {
		ActivityController<FeedBackActivity> controller = Robolectric.buildActivity(FeedBackActivity.class,
				new Intent(app, FeedBackActivity.class));
		try {
			// create() runs onCreate, which throws. The controller still holds the activity, and
			// its layout is already set, so the suggestion field can still be looked up
			// afterwards.
			controller.create();
			fail("the feedback screen was built: its request no longer stops at AppConstants");
		} catch (Throwable e) {
			assertTrue("stopped elsewhere: " + e, stoppedIn(e, "cn.pelderix.meetoftuhao.constants.AppConstants"));
		}
		assertTrue(controller.get().findViewById(R.id.setting_feedback_suggestion_et) instanceof EditText);
	}

	// The hidden channel view of the settings opens this dialog; no password matches the hidden expected digest.
	@Test
	public void appInfoPasswordDialogTurnsAwayEmptyAndWrongPasswords() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		PassComparisonDialog dialog = new PassComparisonDialog(host);
		dialog.show();
		EditText password = (EditText) dialog.findViewById(R.id.yh_setting_pass_comparison_edit);
		// Empty, spaces-only and plain wrong input each give one toast, three in all. Nothing is
		// started and the dialog stays open.
		for (String typed : new String[] { "", "   ", "secret" }) {
			password.setText(typed);
			dialog.findViewById(R.id.yh_setting_pass_comparison_confirm).performClick();
		}
		assertEquals(3, ShadowToast.shownToastCount());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(dialog.isShowing());
		// Cancel only dismisses the dialog; it starts nothing.
		dialog.findViewById(R.id.yh_setting_pass_comparison_cancel).performClick();
		assertFalse(dialog.isShowing());

		// the page itself shows the channel of AppConstants first
		try {
			// Any Throwable is accepted here; only the place it stopped is checked, through
			// stoppedIn with the AppConstants class name.
			Robolectric.buildActivity(ShowAppInfoActivity.class, new Intent(app, ShowAppInfoActivity.class)).create();
			fail("the app-info page was built: it no longer stops at AppConstants");
		} catch (Throwable e) {
			assertTrue("stopped elsewhere: " + e, stoppedIn(e, "cn.pelderix.meetoftuhao.constants.AppConstants"));
		}
	}
}
