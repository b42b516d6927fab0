package cn.pelderix.meetoftuhao;

import static cn.pelderix.meetoftuhao.Stops.stoppedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.base.view.BottomNavView;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.EngageActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.find.activity.GainFcionActivity;
import cn.pelderix.meetoftuhao.module.find.activity.SearchActivity;
import cn.pelderix.meetoftuhao.module.find.activity.SignActivity;
import cn.pelderix.meetoftuhao.module.message.activity.NewsActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PrepaidActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.setting.SettingMainActivity;
import cn.pelderix.meetoftuhao.module.user.activity.ExchangeCodeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MyFollowsActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.module.user.activity.RegistActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

// The start (launcher from the manifest) and the main tabs, in the state the start leaves: the process-name check of
// MyApplication.onCreate reads a hidden service name, so the main-process setup never runs (no instance, no user).
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	private Application app;

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = RuntimeEnvironment.getApplication();
		MyApplication.currentUser = null; // no saved user is restored by the start
	}

	@After
	public void tearDown() {
		MyApplication.currentUser = null;
	}

	@Test
	public void launcherShowsItsLayoutThenStopsWhereMyApplicationIsUnset() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(LoadingActivity.class.getName(), launch.getComponent().getClassName());

		ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class, launch);
		try {
			controller.setup();
			fail("the launcher's setup went through: the start no longer stops at AppConstants");
		} catch (Throwable e) {
			assertTrue("stopped elsewhere: " + e, stoppedIn(e, "cn.pelderix.meetoftuhao.constants.AppConstants"));
		}
		assertNull(MyApplication.getInstance2());

		Activity loading = controller.get();
		assertTrue(loading.findViewById(R.id.yh_user_regist_btn_girl) instanceof Button);
		assertTrue(loading.findViewById(R.id.yh_user_regist_btn_boy) instanceof Button);

		// the first-run links, bound before the stop: girl -> registration as sex 0, the login and register links
		loading.findViewById(R.id.yh_user_regist_btn_girl).performClick();
		assertEquals(Integer.valueOf(0), next(RegistActivity.class).getSerializableExtra(""));
		loading.findViewById(R.id.yh_user_regist_login).performClick();
		next(LoginActivity.class);
		loading.findViewById(R.id.loading_bottom_regist_img).performClick();
		assertEquals(Integer.valueOf(1), next(RegistActivity.class).getSerializableExtra(""));
	}

	// With no user each tab closes at once and opens the login gate carrying the screen to go to after login.
	// (create() only: Android runs no further lifecycle after finish() in onCreate; Robolectric's setup() would, and
	// then each onResume/onStart fails on the tab bar it never built.)
	@Test
	public void eachTabWithoutAUserGoesToTheLoginGate() {
		Class<?>[][] tabs = {
				{ NearbyActivity.class, NearbyActivity.class },
				{ EngageActivity.class, DateListActivity.class }, // EngageActivity.java:85 names the date list
				{ NewsActivity.class, NewsActivity.class },
				{ HomeActivity.class, HomeActivity.class },
				{ MineActivity.class, MineActivity.class },
				{ DateListActivity.class, DateListActivity.class } };
		for (Class<?>[] tab : tabs) {
			@SuppressWarnings("unchecked")
			Activity activity = Robolectric.buildActivity((Class<? extends Activity>) tab[0]).create().get();
			assertTrue(tab[0].getSimpleName(), activity.isFinishing());
			Intent next = shadowOf(app).getNextStartedActivity();
			assertEquals(tab[0].getSimpleName(), LoginEnterActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(tab[0].getSimpleName(), tab[1], next.getSerializableExtra("")); // hidden extra key: ""
		}
	}

	// The tab bar each tab builds over its layout's yh_bottom: a click on another tab opens that tab's screen.
	@Test
	public void bottomTabsOpenTheirScreens() {
		int[] tabLayouts = { R.layout.yh_nearby_main, R.layout.activity_engage, R.layout.yh_user_news,
				R.layout.yh_base_home_yk, R.layout.yh_user_mine, R.layout.yh_activity_date_list };
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		for (int layout : tabLayouts) {
			host.setContentView(layout);
			BottomNavView bar = new BottomNavView(host, host.findViewById(R.id.yh_bottom));
			bar.select(bar.cityButton);
			assertTrue(bar.cityButton.isChecked()); // the tab shown looks apart from the others
			bar.dateButton.performClick();
			assertEquals(EngageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}

		BottomNavView bar = new BottomNavView(host, host.findViewById(R.id.yh_bottom));
		bar.select(bar.cityButton);
		bar.cityButton.performClick(); // the tab shown: nothing opens
		assertNull(shadowOf(app).getNextStartedActivity());
		// (the messages tab is left out: its click stops at BottomNavView.java:87, see the report)
		Object[][] clicks = { { bar.homeButton, HomeActivity.class },
				{ bar.mineButton, MineActivity.class }, { bar.cityButton, NearbyActivity.class } };
		for (Object[] click : clicks) {
			((Button) click[0]).performClick();
			Intent next = shadowOf(app).getNextStartedActivity();
			assertEquals(((Class<?>) click[1]).getName(), next.getComponent().getClassName());
		}
	}

	// The home tab with a user: its top bar is bound before its update-check request stops (HomeActivity.java:67).
	@Test
	public void homeTopBarOpensSearchAndPublish() {
		MyApplication.currentUser = new User();
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class);
		try {
			controller.create();
		} catch (Throwable e) {
			assertTrue("stopped elsewhere: " + e, stoppedIn(e, "cn.pelderix.meetoftuhao.constants.AppConstants"));
		}
		HomeActivity home = controller.get();
		home.findViewById(R.id.yh_dynamic_main_top_left_search_ly).performClick();
		next(SearchActivity.class);
		home.findViewById(R.id.yh_dynamic_main_top_right_public_btn).performClick();
		next(PublishDynamicActivity.class);
	}

	// The me tab's entries, each to its screen (create/start only: onResume's request stops at MineActivity.java:133).
	@Test
	public void meTabEntriesOpenTheirScreens() {
		MyApplication.currentUser = new User();
		MyApplication.userConfig = new UserDataConfig(); // the config as the app's parsers first set it
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).create().start().get();
		assertEquals(View.VISIBLE, mine.findViewById(R.id.mine_guidance_rl).getVisibility());
		Object[][] entries = { { R.id.user_mine_personal_rl, MeHomeActivity.class },
				{ R.id.user_mine_sign_btn, SignActivity.class }, { R.id.user_mine_sign_btn2, SignActivity.class },
				{ R.id.user_mine_prepaid_rl, PrepaidActivity.class }, { R.id.user_mine_vip_rl, VipActivity.class },
				{ R.id.user_mine_gain_fcion_rl, GainFcionActivity.class },
				{ R.id.user_mine_datemanage_rl, CreateDateListActivity.class },
				{ R.id.user_mine_phone_rl, PhoneBoundActivity.class }, // no phone bound yet
				{ R.id.user_mine_setting_rl, SettingMainActivity.class },
				{ R.id.user_mine_exchange_code_rl, ExchangeCodeActivity.class },
				{ R.id.user_mine_myfriment_rl, MyFollowsActivity.class } };
		for (Object[] entry : entries) {
			mine.findViewById((Integer) entry[0]).performClick();
			next((Class<?>) entry[1]);
		}
		// the default config (sample rate 0) makes a new user: no package, a toast instead
		View packageEntry = mine.findViewById(R.id.user_mine_cloakroom_rl);
		assertEquals(View.GONE, packageEntry.getVisibility());
		packageEntry.performClick();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(1, ShadowToast.shownToastCount());
	}

	private Intent next(Class<?> expected) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}
}
