package cn.pelderix.meetoftuhao.module.user;

import static cn.pelderix.meetoftuhao.Stops.stoppedIn;
import static cn.pelderix.meetoftuhao.Stops.APP_CONSTANTS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.TermsServiceActivity;
import cn.pelderix.meetoftuhao.module.setting.ChangePasswordActivity;
import cn.pelderix.meetoftuhao.module.user.activity.BindInvitationCodeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.FindPassActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.module.user.activity.RegistActivity;
import cn.pelderix.meetoftuhao.module.user.activity.ResetPassActivity;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.callback.response.ApiResponse;

// Login gate, login, registration, password, phone binding and invitation code, terms. Every extra and JSON key is
// hidden (""), so the answers below put their values under "". Requests stop where AppConstants fails its static
// setup (MyApplication.java:276); that stop is asserted once, in the login test, and passed elsewhere.
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		MyApplication.currentUser = null;
	}

	@After
	public void tearDown() {
		MyApplication.currentUser = null;
		MyApplication.otherUser = null;
	}

	@Test
	public void loginGateCarriesTheScreenToOpenAfterLogin() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		IntentUtils.startActivityOrLogin(host, MineActivity.class);
		Intent gate = next(LoginEnterActivity.class);
		assertEquals(MineActivity.class, gate.getSerializableExtra(""));
		assertEquals(1, ShadowToast.shownToastCount());

		IntentUtils.startActivityOrLoginNewTask(host, NearbyActivity.class); // the restart path of the launcher
		Intent restart = next(LoginEnterActivity.class);
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertEquals(NearbyActivity.class, restart.getSerializableExtra(""));

		MyApplication.currentUser = new User();
		IntentUtils.startActivityOrLogin(host, MineActivity.class);
		next(MineActivity.class);
		IntentUtils.startActivityOrLoginNewTask(app, NearbyActivity.class); // from no screen: a task of its own
		assertTrue((next(NearbyActivity.class).getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// The gate screen stops in its onCreate: no screen info (MyApplication.deviceInfo, LoginEnterActivity.java:127)
		// and then its first request, both left by the main-process setup that never runs.
		MyApplication.currentUser = null;
		try {
			Robolectric.buildActivity(LoginEnterActivity.class, gate).create();
			fail("the login gate now opens: test its sex/age choice and links");
		} catch (Throwable e) {
			assertTrue(String.valueOf(e), stoppedIn(e, LoginEnterActivity.class.getName()));
		}
	}

	@Test
	public void loginChecksItsFieldsAndLinksToRegistrationAndFindPass() {
		Intent intent = new Intent(app, LoginActivity.class).putExtra("", NearbyActivity.class);
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, intent);
		try {
			controller.create();
			fail("the login screen's first request went through: the start no longer stops at AppConstants");
		} catch (Throwable e) {
			assertTrue("stopped elsewhere: " + e, stoppedIn(e, APP_CONSTANTS));
		}
		LoginActivity login = controller.get(); // its views were bound before the request

		View loginButton = login.findViewById(R.id.login_login_btn);
		loginButton.performClick(); // empty account
		setText(login, R.id.login_loginName_et, "13800000000");
		loginButton.performClick(); // empty password
		assertEquals(2, ShadowToast.shownToastCount());
		assertNull(login.progressDialog);
		assertNull(shadowOf(app).getNextStartedActivity());

		login.findViewById(R.id.login_regist_tx).performClick();
		assertEquals(NearbyActivity.class, next(RegistActivity.class).getSerializableExtra(""));
		login.findViewById(R.id.login_forget_tx).performClick();
		assertTrue((next(FindPassActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	// The fields follow the sex chosen before (default config: the invitation code for a girl only, no phone); the
	// name is checked, then the birthday, which stays empty: its date format is hidden (RegistActivity.java:70) and the
	// birthday dialog asks a hidden service (BirthdayPickerDialog.java:50), so no registration gets further.
	@Test
	public void registrationShowsTheFieldsOfTheSexAndChecksNameAndBirthday() {
		for (int sex = 0; sex <= 1; sex++) {
			RegistActivity regist = openRegistration(sex);
			assertEquals(sex == 0 ? View.VISIBLE : View.GONE,
					regist.findViewById(R.id.regist_invitation_code_ll).getVisibility());
			assertEquals(View.GONE, regist.findViewById(R.id.register_phone_ly).getVisibility());
			assertEquals(View.GONE, regist.findViewById(R.id.register_terms_tv).getVisibility());

			View registButton = regist.findViewById(R.id.regist_editor_regist_btn);
			registButton.performClick(); // no nickname
			setText(regist, R.id.regist_editor_name_edt, "Anna");
			registButton.performClick(); // no birthday
			assertEquals("", ((TextView) regist.findViewById(R.id.regist_editor_age_tx)).getText().toString());
			assertEquals(2 * (sex + 1), ShadowToast.shownToastCount());
			assertNull(regist.progressDialog);
			assertNull(shadowOf(app).getNextStartedActivity());
		}
	}

	@Test
	public void termsOpenFromRegistrationWithTheirText() {
		openRegistration(0).findViewById(R.id.register_terms_tv).performClick();
		Intent intent = next(TermsServiceActivity.class);
		TermsServiceActivity terms = Robolectric.buildActivity(TermsServiceActivity.class, intent).setup().get();
		String text = app.getString(R.string.terms_service_content_register);
		assertEquals(text, ((TextView) terms.findViewById(R.id.terms_service_content_tv)).getText().toString());
		terms.findViewById(R.id.terms_service_back_ly).performClick();
		assertTrue(terms.isFinishing());
	}

	@Test
	public void findPassChecksPhoneAndCodeThenResetPassChecksTheNewPassword() {
		Intent intent = new Intent(app, FindPassActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ActivityController<FindPassActivity> controller = Robolectric.buildActivity(FindPassActivity.class, intent);
		passRequest(() -> controller.create()); // its tips request
		FindPassActivity find = controller.get();

		View next = find.findViewById(R.id.yh_find_pass_next_btn);
		View sendCode = find.findViewById(R.id.yh_find_pass_verification_code_tv);
		next.performClick(); // no phone
		setText(find, R.id.yh_find_pass_phone_number_edt, "12345");
		sendCode.performClick(); // not a phone number: no code is sent
		assertTrue(sendCode.isEnabled());
		next.performClick(); // no code
		assertEquals(3, ShadowToast.shownToastCount());
		assertNull(shadowOf(app).getNextStartedActivity());

		find.onResponse(new ApiResponse("{}"), 101); // the server took the phone and code
		ResetPassActivity reset = Robolectric.buildActivity(ResetPassActivity.class, next(ResetPassActivity.class))
				.setup().get();
		View submit = reset.findViewById(R.id.resetpass_submit_btn);
		String[][] refused = { { "", "" }, { "abc123", "" }, { "abc", "abc" }, { "abc123", "abc124" } };
		for (String[] pair : refused) {
			setText(reset, R.id.find_new_pwd, pair[0]);
			setText(reset, R.id.find_confirm_new_pwd, pair[1]);
			submit.performClick();
		}
		assertEquals(3 + refused.length, ShadowToast.shownToastCount());
		assertNull(reset.progressDialog);

		reset.onResponse(new ApiResponse("{}"), 200); // reset done, no user: the login gate, then the home tab
		Intent gate = next(LoginEnterActivity.class);
		assertEquals(HomeActivity.class, gate.getSerializableExtra(""));
		assertTrue((gate.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void changePasswordChecksTheNewPasswordAndLinksToFindPass() {
		MyApplication.currentUser = new User();
		ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		View changeButton = change.findViewById(R.id.setting_changepassword_change_btn);
		changeButton.performClick(); // no old password
		setText(change, R.id.change_pass_old_et, "old123");
		changeButton.performClick(); // no new password
		setText(change, R.id.change_pass_new_et, "a b");
		changeButton.performClick(); // not 6-16 letters and digits
		assertEquals(3, ShadowToast.shownToastCount());
		assertNull(change.progressDialog);

		change.findViewById(R.id.setting_changepassword_forgetpaw_tx).performClick();
		next(FindPassActivity.class);
		assertTrue(change.isFinishing());
	}

	// Phone binding from the me tab: the fields are checked; once the server bound the phone and updated the user,
	// the invitation step follows, and the code it binds is kept as the user's invitation code.
	@Test
	public void phoneBindingChecksItsFieldsThenBindsTheInvitationCode() {
		User me = new User();
		me.setNickname("Anna");
		me.setStatus(0); // as a login's parse leaves it
		MyApplication.currentUser = me;
		PhoneBoundActivity bound = Robolectric.buildActivity(PhoneBoundActivity.class).setup().get();
		View complete = bound.findViewById(R.id.phone_bound_complete_btn);
		complete.performClick(); // no phone
		setText(bound, R.id.phone_bound_phone_edt, "1380000");
		complete.performClick(); // not a phone number
		setText(bound, R.id.phone_bound_phone_edt, "13800000000");
		complete.performClick(); // no code
		setText(bound, R.id.phone_bound_verification_edt, "1234");
		complete.performClick(); // no password
		assertEquals(4, ShadowToast.shownToastCount());
		assertNull(bound.progressDialog);

		MyApplication.otherUser = me; // as the binding login (request 333) leaves it
		bound.onResponse(new ApiResponse("{\"\":{\"\":0}}"), 444);
		Intent intent = next(BindInvitationCodeActivity.class);
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		MyApplication.currentUser = me;
		BindInvitationCodeActivity invite = Robolectric.buildActivity(BindInvitationCodeActivity.class, intent)
				.setup().get();
		assertEquals(View.GONE, invite.findViewById(R.id.bind_invitation_code_back_ly).getVisibility());
		View submit = invite.findViewById(R.id.bind_invitation_code_btn);
		submit.performClick(); // empty code
		assertEquals(6, ShadowToast.shownToastCount()); // after the binding's own
		invite.findViewById(R.id.bind_invitation_code_skip_tv).performClick();
		next(DateListActivity.class);

		setText(invite, R.id.bind_invitation_code_edt, "X7");
		passRequest(() -> submit.performClick());
		invite.onResponse(new ApiResponse("{}"), 333);
		assertEquals("X7", me.getInvitationCode());
		assertEquals("Anna", me.getNickname());
		next(DateListActivity.class);
	}

	// As the launcher's girl (0) and register (1) links open it; it stops at its first request, views bound.
	private RegistActivity openRegistration(int sex) {
		Intent intent = new Intent(app, RegistActivity.class).putExtra("", Integer.valueOf(sex));
		ActivityController<RegistActivity> controller = Robolectric.buildActivity(RegistActivity.class, intent);
		passRequest(() -> controller.create());
		return controller.get();
	}

	private Intent next(Class<?> expected) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void setText(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static void passRequest(Runnable step) {
		try {
			step.run();
		} catch (Throwable e) {
			if (!stoppedIn(e, APP_CONSTANTS)) {
				throw e;
			}
		}
	}
}
