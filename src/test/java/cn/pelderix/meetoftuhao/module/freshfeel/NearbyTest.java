/*
 * Robolectric tests for the nearby-people screens: the landing activity, the user row adapter, the
 * date summary dialog, the user search and the photo card. The rows and the dialog report through
 * one shared main-looper Handler, which records a copy of every message it handles. Those tests
 * click, idle the main looper so the queued messages are delivered, and then check the recorded
 * list. Tests whose code reaches a server call catch what is thrown and use Stops.stoppedIn to
 * check which class it came from. setUp installs a logged-in user built by the user helper, and
 * tearDown clears it so no state carries over to the next test.
 */
package cn.pelderix.meetoftuhao.module.freshfeel;

import static cn.pelderix.meetoftuhao.Stops.stoppedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.Stops;
import cn.pelderix.meetoftuhao.module.date.activity.HeadImageDetailActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.find.activity.SearchActivity;
import cn.pelderix.meetoftuhao.module.find.nearby.NearbyUserFragment;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.adapter.NearbyUserAdapter;
import cn.pelderix.meetoftuhao.module.freshfeel.dialog.AppointmentDetailDialog;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;

// Nearby people: the landing screen, its rows, the date summary dialog, the user search.
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

	/**
	 * Messages in the order the handler received them. JUnit builds a new test instance per
	 * method, so each test starts with an empty list.
	 */
	private final List<Message> heard = new ArrayList<Message>();
	private final Handler screen = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The looper recycles a Message once handleMessage returns, which resets its fields.
			// Keeping msg itself could later show what, arg1 and obj as cleared, so a copy is
			// stored.
			Message copy = Message.obtain();
			copy.copyFrom(msg);
			heard.add(copy);
		}
	};

	@Before
	public void setUp() {
		// Reports external storage as mounted to any code under test that checks the storage
		// state.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Account 10001 with sex, gender and status 1 and VIP level 0.
		MyApplication.currentUser = user(10001L, 1, 0);
	}

	@After
	public void tearDown() {
		// currentUser is a static field, so leaving it set would leak into later tests.
		MyApplication.currentUser = null;
	}

	// With a user the screen asks the server at once (NearbyActivity.java:152), where AppConstants' init stops it.
	@Test
	public void nearbyScreenStopsAtItsFirstRequest() {
		try {
			// Only create() runs, so onCreate is reached but nothing after it.
			Robolectric.buildActivity(NearbyActivity.class).create();
			// fail throws an AssertionError, which the catch below also takes. Because that error
			// does not come from AppConstants, stoppedIn is false and the test still fails, with
			// the "stopped elsewhere" message.
			fail("NearbyActivity got past its first request");
		} catch (Throwable e) {
			assertTrue("stopped elsewhere: " + e, stoppedIn(e, "cn.pelderix.meetoftuhao.constants.AppConstants"));
		}
	}

	// Each row button tells the screen what to do, with the row's user and position.
	@Test
	public void rowButtonsSendTheirActionWithTheRowsUser() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		PageList<User> page = new PageList<User>();
		Vector<User> users = new Vector<User>();
		users.add(user(1L, 0, 0));
		User vip = user(2L, 1, 3);
		vip.setNickname("Bo");
		vip.setAge(Integer.valueOf(31));
		users.add(vip);
		page.setList(users);
		// Row 1 is the VIP-level-3 user used for the clicks. Row 0 (level 0) is drawn only to
		// check that its VIP badge is hidden.
		NearbyUserAdapter adapter = new NearbyUserAdapter(host, page, "", screen);
		// A parent is passed so the row layout is inflated with layout params.
		View row = adapter.getView(1, null, new FrameLayout(host));

		assertEquals("Bo", ((TextView) row.findViewById(R.id.nearby_user_item_name_tx)).getText().toString());
		assertEquals("31", ((TextView) row.findViewById(R.id.nearby_user_item_age_tx)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.nearby_user_item_vip_img).getVisibility());
		assertEquals(View.GONE, adapter.getView(0, null, new FrameLayout(host))
				.findViewById(R.id.nearby_user_item_vip_img).getVisibility());

		// Each pair is a view id and the message what that clicking it should send.
		int[][] clicks = { { R.id.nearby_user_item_ll, 32 }, { R.id.nearby_user_item_chat_img, 33 },
				{ R.id.nearby_user_item_greet_img, 34 }, { R.id.nearby_user_item_avatar_img, 35 },
				{ R.id.nearby_user_item_call_img, 41 } };
		for (int[] click : clicks) {
			row.findViewById(click[0]).performClick();
		}
		// Clicks only queue messages. Idling delivers them in click order, so heard.get(i) lines
		// up with clicks[i].
		ShadowLooper.idleMainLooper();
		assertEquals(clicks.length, heard.size());
		for (int i = 0; i < clicks.length; i++) {
			assertEquals(clicks[i][1], heard.get(i).what);
			// arg1 carries the row position (1), and obj is the very User instance held in the
			// page.
			assertEquals(1, heard.get(i).arg1);
			assertSame(vip, heard.get(i).obj);
		}
	}

	// The date summary: the appoint button asks to join (789), the card asks to open the date (456), close only closes.
	@Test
	public void dateSummaryDialogAnswersItsButtons() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// -1 marks the close button, which should send nothing. Its expected count works out to 0,
		// while 789 and 456 each expect exactly one message.
		int[][] clicks = { { R.id.appointment_detail_appoint_btn, 789 }, { R.id.appointment_detail_content_ll, 456 },
				{ R.id.appointment_detail_close_img, -1 } };
		for (int[] click : clicks) {
			// A fresh list and a fresh dialog each round, because every click is expected to
			// dismiss the dialog.
			heard.clear();
			AppointmentDetailDialog dialog = new AppointmentDetailDialog(host, R.style.Dialog, screen);
			dialog.show();
			dialog.findViewById(click[0]).performClick();
			ShadowLooper.idleMainLooper();
			assertFalse(dialog.isShowing());
			assertEquals(click[1] < 0 ? 0 : 1, heard.size());
			if (click[1] > 0) {
				assertEquals(click[1], heard.get(0).what);
			}
		}
	}

	// Search: an empty keyword only warns; a keyword puts the result list in place, whose first load stops where
	// NetworkUtils.java:17 asks for a hidden service name.
	@Test
	public void searchWarnsOnAnEmptyKeywordAndListsResultsForOne() {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		search.findViewById(R.id.find_search_searchpage_confirm_ly).performClick();
		assertNotNull(ShadowToast.getLatestToast());
		// With an empty keyword, no result fragment is put in place.
		assertNull(search.getSupportFragmentManager().findFragmentById(R.id.find_search_listview_rl));

		((EditText) search.findViewById(R.id.find_search_searchpage_et)).setText("anna");
		// There is no fail() here: the click may or may not throw. If it throws, the throw must
		// come from NetworkUtils, and the layout checks below run either way.
		try {
			search.findViewById(R.id.find_search_searchpage_confirm_ly).performClick();
			ShadowLooper.idleMainLooper();
		} catch (Throwable e) {
			assertTrue("stopped elsewhere: " + e, stoppedIn(e, "cn.pelderix.meetoftuhao.network.NetworkUtils"));
		}
		assertEquals(View.VISIBLE, search.findViewById(R.id.find_search_listview_rl).getVisibility());
		assertTrue(search.getSupportFragmentManager().findFragmentById(R.id.find_search_listview_rl)
				instanceof NearbyUserFragment);
	}

	// A user's photo card, with the user NearbyActivity puts (NearbyActivity.java:809): no call button without calls
	// enabled, greet open to a user not yet greeted, the home button opens their home page and closes the card.
	@Test
	public void photoCardGreetsAndOpensTheUsersHome() {
		User other = user(2L, 0, 0);
		other.setQq("5");
		other.setHeight(0.0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeadImageDetailActivity.class)
				.putExtra("", other);
		// The card receives the prepared user as its intent extra.
		HeadImageDetailActivity card = Stops.createPastAppConstants(
				Robolectric.buildActivity(HeadImageDetailActivity.class, intent));
		assertEquals(View.GONE, card.findViewById(R.id.photo_detail_voice_call_ll).getVisibility());
		assertTrue(card.findViewById(R.id.photo_detail_sayhello_ll).isEnabled());
		card.findViewById(R.id.photo_detail_home).performClick();
		// The next started activity shows that the home button opened the user's home page.
		assertEquals(OthersHomeActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getComponent().getClassName());
		assertTrue(card.isFinishing());
	}

	/**
	 * Builds a test user. The id fills both the user id and the account id, and sex also fills
	 * gender and status. Age 25, distance 1500 and nickname "Me" are fixed. For example, user(2L,
	 * 1, 3) gives ids 2, sex, gender and status 1, and VIP level 3.
	 */
	private static User user(long id, int sex, int vipLevel) {
		User user = new User();
		user.setUserId(Long.valueOf(id));
		user.setAccountId(Long.valueOf(id));
		user.setSex(Integer.valueOf(sex));
		user.setGender(Integer.valueOf(sex));
		user.setStatus(Integer.valueOf(sex));
		user.setVipLevel(Integer.valueOf(vipLevel));
		user.setAge(Integer.valueOf(25));
		user.setDistance(Double.valueOf(1500));
		user.setNickname("Me");
		return user;
	}
}
