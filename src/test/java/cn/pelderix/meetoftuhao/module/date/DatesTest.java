package cn.pelderix.meetoftuhao.module.date;

import static cn.pelderix.meetoftuhao.Stops.stoppedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.tencent.a.a.c;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.result.SearchResultObject;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.Stops;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateMapActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.GiftbenefitsActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.SingleThemeActivity;
import cn.pelderix.meetoftuhao.module.date.activity.VipH5DateListActivity;
import cn.pelderix.meetoftuhao.module.date.adapter.CommentAdapter;
import cn.pelderix.meetoftuhao.module.date.adapter.CommentsAdapter;
import cn.pelderix.meetoftuhao.module.date.adapter.ReplyListAdapter;
import cn.pelderix.meetoftuhao.module.date.adapter.HotPlaceAdapter;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.date.view.DateTypeDialog;
import cn.pelderix.meetoftuhao.module.date.view.GiftDetailDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.user.activity.WantGoActivity;
import cn.pelderix.meetoftuhao.module.user.view.HometownDialog2;
import cn.pelderix.meetoftuhao.module.user.view.SingleHometownDialog;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.EngageActivity;
import cn.pelderix.meetoftuhao.module.date.activity.MapActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyDateListActivity;
import cn.pelderix.meetoftuhao.module.date.view.DateManageTopBar;
import cn.pelderix.meetoftuhao.module.date.view.NumberDialog;
import cn.pelderix.meetoftuhao.module.date.view.PayTypeDialog;
import cn.pelderix.meetoftuhao.module.user.activity.BindInvitationCodeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import frame.callback.response.ApiResponse;
import cn.pelderix.meetoftuhao.utils.MyApplication;

// Dates: the date tab, creating a date (its form, the place picker, who pays), the my-dates / my-replies tabs.
@RunWith(RobolectricTestRunner.class)
public class DatesTest {

	private Application app;

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = RuntimeEnvironment.getApplication();
		MyApplication.currentUser = me(null);
	}

	@After
	public void tearDown() {
		MyApplication.currentUser = null;
	}

	// The date tab asks the server as it opens, where AppConstants' init stops it.
	@Test
	public void dateTabStopsAtItsFirstRequest() {
		try {
			Robolectric.buildActivity(EngageActivity.class).create();
			fail("EngageActivity got past its first request");
		} catch (Throwable e) {
			assertTrue("stopped elsewhere: " + e, stoppedIn(e, "cn.pelderix.meetoftuhao.constants.AppConstants"));
		}
	}

	// A user who has bound no invitation code is sent to bind one first (CreateDateActivity.java:397).
	@Test
	public void creatingADateAsksForAnInvitationCodeFirst() {
		Activity create = Robolectric.buildActivity(CreateDateActivity.class).create().get();
		assertTrue(create.isFinishing());
		assertEquals(BindInvitationCodeActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	// The form: publish stays off while type, place and theme are empty; with no place chosen the address button opens
	// the place picker for a result; the pay-type row opens the who-pays dialog, which a choice closes.
	@Test
	public void createDateFormPicksAPlaceAndWhoPays() {
		MyApplication.currentUser = me("A1B2");
		CreateDateActivity create = Robolectric.buildActivity(CreateDateActivity.class).setup().get();
		assertFalse(create.isFinishing());
		assertFalse(create.findViewById(R.id.createdate_issue_btn).isEnabled());

		create.findViewById(R.id.createdate_address_btn).performClick();
		ShadowActivity.IntentForResult picker = shadowOf(create).getNextStartedActivityForResult();
		assertEquals(MapActivity.class.getName(), picker.intent.getComponent().getClassName());
		assertEquals(3333, picker.requestCode);

		// the picker: confirm does nothing before a pick; a fix from the device has the places around it searched;
		// a picked place goes back and fills the address
		MapActivity map = Robolectric.buildActivity(MapActivity.class, picker.intent).setup().get();
		ShadowLooper.idleMainLooper();
		map.findViewById(R.id.date_map_ok_ly).performClick();
		assertFalse(map.isFinishing());
		map.a(new c() {
			@Override
			public String g() {
				return "Shanghai";
			}
		}, 0, "");
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, map.findViewById(R.id.date_map_around_pb).getVisibility());
		MapActivity.selectedResult = new SearchResultObject.SearchResultData();
		MapActivity.selectedResult.title = "Cafe";
		MapActivity.selectedResult.location = new Location().lat(31.2f).lng(121.5f);
		map.findViewById(R.id.date_map_ok_ly).performClick();
		assertTrue(map.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
		Intent place = shadowOf(map).getResultIntent();
		shadowOf(create).receiveResult(picker.intent, Activity.RESULT_OK, place);
		assertEquals(place.getStringExtra(""),
				((TextView) create.findViewById(R.id.createdate_address_et)).getText().toString());

		create.findViewById(R.id.createdate_pay_type_ll).performClick();
		PayTypeDialog payType = (PayTypeDialog) ShadowDialog.getLatestDialog();
		assertTrue(payType.isShowing());
		payType.findViewById(R.id.pay_type_dialog_you_tx).performClick();
		assertFalse(payType.isShowing());
	}

	// Who pays: me 0, you 1, split 2; cancel closes without a choice.
	@Test
	public void payTypeDialogGivesEachChoiceItsValueAndCancelNone() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		final List<Integer> chosen = new ArrayList<Integer>();
		int[] ids = { R.id.pay_type_dialog_me_tx, R.id.pay_type_dialog_you_tx, R.id.pay_type_dialog_aa_tx,
				R.id.pay_type_dialog_cancel_btn };
		for (int id : ids) {
			PayTypeDialog dialog = new PayTypeDialog(host, R.style.Dialog);
			dialog.setOnSelectedListener(new PayTypeDialog.OnPayTypeSelectedListener() {
				@Override
				public void onSelected(String payType, Integer position) {
					chosen.add(position);
				}
			});
			dialog.show();
			dialog.findViewById(id).performClick();
			assertFalse(dialog.isShowing());
		}
		assertEquals("[0, 1, 2]", chosen.toString());

		// the invite-number dialog keeps the number picked, and none before a pick
		NumberDialog numbers = new NumberDialog(host, R.style.Dialog);
		numbers.show();
		assertNull(numbers.selectedNumber);
		GridView grid = (GridView) numbers.findViewById(R.id.number_dialog_gv);
		grid.performItemClick(null, 2, 2);
		assertEquals(grid.getAdapter().getItem(2), numbers.selectedNumber);
		numbers.findViewById(R.id.number_dialog_cancel_btn).performClick();
		assertFalse(numbers.isShowing());

		// the date list's type picker, on the list's labels and its empty value array: a pick closes it and gives the
		// type's position
		DateTypeDialog types = new DateTypeDialog(host, R.style.Dialog, DateListActivity.typeLabels,
				DateListActivity.typeValues);
		types.setOnTypeSelectedListener(new DateTypeDialog.Listener() {
			@Override
			public void onTypeSelected(String typeLabel, int typeValue) {
				chosen.add(typeValue);
			}
		});
		types.show();
		ListView typeList = (ListView) types.findViewById(R.id.date_type_dialog_lv);
		typeList.performItemClick(null, 2, 2);
		assertFalse(types.isShowing());
		assertEquals("[0, 1, 2, 2]", chosen.toString());
	}

	// My dates / my replies tabs over the my-dates layout: the other tab opens its screen, the shown one nothing,
	// back closes the screens the bar was built on.
	@Test
	public void dateManageTabsSwitchScreensAndBackClosesThem() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		host.setContentView(R.layout.yh_date_createdatelist);
		DateManageTopBar bar = new DateManageTopBar(host, host.findViewById(R.id.datemanage_top));
		bar.checkButton(bar.createDateBtn);
		bar.createDateBtn.performClick();
		assertNull(shadowOf(app).getNextStartedActivity());

		bar.replyDateBtn.performClick();
		assertEquals(ReplyDateListActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		bar.createDateBtn.performClick();
		assertEquals(CreateDateListActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		host.findViewById(R.id.top_datemanage_back_ll).performClick();
		assertTrue(host.isFinishing());

		Activity other = Robolectric.buildActivity(Activity.class).setup().get(); // the back arrow closes them as well
		other.setContentView(R.layout.yh_date_replydatelist);
		new DateManageTopBar(other, other.findViewById(R.id.datemanage_top)).backImg.performClick();
		assertTrue(other.isFinishing());
	}

	// A date's place on the map, with the extras the create screen puts (CreateDateActivity.java:641); back closes it.
	@Test
	public void dateMapShowsThePlaceAndCloses() {
		Intent intent = new Intent(app, DateMapActivity.class).putExtra("", 31.2).putExtra("", 121.5)
				.putExtra("", "Cafe").putExtra("", "");
		DateMapActivity map = Robolectric.buildActivity(DateMapActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		assertTrue(map.findViewById(R.id.mapviewOverlay).isShown());
		map.findViewById(R.id.date_datemap_back_ly).performClick();
		assertTrue(map.isFinishing());
	}

	// Replies to my date: a row waiting for an answer shows its agree button; its long press offers accept/refuse;
	// its gift would show the gift, but the dialog asks for a hidden service name (GiftDetailDialog.java:28); the
	// screen's VIP button opens VIP, back closes.
	@Test
	public void replyListRowsOpenTheirDialogsAndVip() {
		ReplyListActivity replies = Stops.createPastAppConstants(Robolectric.buildActivity(ReplyListActivity.class));
		ListView list = (ListView) replies.findViewById(R.id.yh_reply_list_content_listview);
		ReplyListAdapter adapter = (ReplyListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		ArrayList<ReplyMessage> rows = new ArrayList<ReplyMessage>();
		rows.add(reply());
		adapter.setData(rows);
		View row = adapter.getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.replylist_item_status_agree_ll).getVisibility());

		// a text reply's row, recycled for a voice reply, shows none of the text
		ReplyMessage voice = reply();
		voice.setContent(null);
		voice.setAudioUrl("file:///voice.amr");
		rows.add(voice);
		adapter.setData(rows);
		View recycled = adapter.getView(1, adapter.getView(0, null, list), list);
		assertEquals(View.GONE, recycled.findViewById(R.id.replylist_item_message_tx).getVisibility());
		assertEquals(View.GONE, recycled.findViewById(R.id.replylist_item_more_tx).getVisibility());

		row.findViewById(R.id.replylist_item_item_rl).performLongClick();
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
		// refusing shows the loading dialog (its request stops at AppConstants) until the server answers
		try {
			ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_cancel_btn).performClick();
			fail("the refusal built its request");
		} catch (Throwable e) {
			assertTrue("stopped elsewhere: " + e, stoppedIn(e, Stops.APP_CONSTANTS));
		}
		assertTrue(replies.progressDialog.isShowing());
		replies.onResponse(new ApiResponse("{\"\":0}"), 113); // hidden keys: ""
		assertFalse(replies.progressDialog.isShowing());
		replies.onResponse(new ApiResponse("{\"\":5}"), 112); // an accept the server refused says so
		assertEquals("5", ShadowToast.getTextOfLatestToast());
		try {
			row.findViewById(R.id.replylist_item_hasgift_ll).performClick();
			ShadowLooper.idleMainLooper();
			fail("the gift dialog got its inflater");
		} catch (NullPointerException e) {
			assertTrue(stoppedIn(e, GiftDetailDialog.class.getName()));
		}

		replies.findViewById(R.id.yh_reply_list_buy_vip_btn).performClick();
		assertEquals(VipActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		replies.findViewById(R.id.top_main_left_ll).performClick();
		assertTrue(replies.isFinishing());
	}

	// The gift rules page the reply screen opens (FreeReplyDateActivity.java:212) loads the address it is given.
	@Test
	public void giftBenefitsLoadsItsPageAndCloses() {
		Intent intent = new Intent(app, GiftbenefitsActivity.class).putExtra("", "about:blank#gifts");
		// created only: its loading dialog's animation never lets a drawn frame settle
		GiftbenefitsActivity page = Robolectric.buildActivity(GiftbenefitsActivity.class, intent).create().get();
		assertEquals("about:blank#gifts",
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		// keys other than back pass on
		assertFalse(page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(page.isFinishing());
		page.findViewById(R.id.setting_userhelp_back_ly).performClick();
		assertTrue(page.isFinishing());
	}

	// A date detail's hot comment (as DetailTestActivitiy.java:969 lists them) and a comment of its list
	// (DetailTestActivitiy.java:803) show to a user who is not logged in; a like opens the login gate, which is to come
	// back to the detail.
	@Test
	public void commentLikeWithoutAUserOpensTheLoginGateForTheDetail() {
		MyApplication.currentUser = null;
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		List<Comments> comments = new ArrayList<Comments>();
		comments.add(new Comments(me("X"), "Hi", "", Long.valueOf(-1L), Long.valueOf(0L), Integer.valueOf(1)));
		CommentsAdapter adapter = new CommentsAdapter(host, DetailTestActivitiy.class, comments, null);
		adapter.getView(0, null, null).findViewById(R.id.detail_hot_comment_all_rl).performClick();
		CommentAdapter all = new CommentAdapter(host, DetailTestActivitiy.class, comments, null, null);
		all.getView(0, null, null).findViewById(R.id.detail_comment_all_rl).performClick();
		for (int i = 0; i < 2; i++) {
			Intent login = shadowOf(app).getNextStartedActivity();
			assertEquals(LoginEnterActivity.class.getName(), login.getComponent().getClassName());
			assertEquals(DetailTestActivitiy.class, login.getSerializableExtra("")); // hidden extra key: ""
		}
	}

	// The avatar of one's own comment opens one's own home, whatever the id's size.
	@Test
	public void ownCommentAvatarOpensOwnHome() {
		MyApplication.currentUser = me("X");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		List<Comments> comments = new ArrayList<Comments>();
		comments.add(new Comments(me("Y"), "Hi", "", Long.valueOf(-1L), Long.valueOf(0L), Integer.valueOf(1)));
		CommentAdapter all = new CommentAdapter(host, DetailTestActivitiy.class, comments, null, null);
		all.getView(0, null, null).findViewById(R.id.detail_comment_head_img).performClick();
		assertEquals(MeHomeActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	// The date list stops in onCreate at its city dialog, whose inflater a hidden service name gives; the city row of its
	// filter panel opens the date city dialog, which stops the same way.
	@Test
	public void dateListCityRowOpensTheCityDialog() {
		ActivityController<DateListActivity> controller = Robolectric.buildActivity(DateListActivity.class);
		try {
			controller.create();
			fail("the date list got its city dialog");
		} catch (NullPointerException e) {
			assertEquals(SingleHometownDialog.class.getName(), Stops.firstAppFrame(e));
		}
		DateListActivity list = controller.get();
		list.showCreateDateDialog();
		try {
			list.findViewById(R.id.dateList_float_city_ll).performClick();
			fail("the city row opened no dialog");
		} catch (NullPointerException e) {
			assertEquals(HometownDialog2.class.getName(), Stops.firstAppFrame(e));
		}
	}

	// The VIP web list (RongMessageHelper.java:439) loads a page for the user; the first back only warns.
	@Test
	public void vipWebListLoadsForTheUserAndNeedsTwoBacks() {
		VipH5DateListActivity web = Robolectric.buildActivity(VipH5DateListActivity.class).setup().get();
		WebView view = (WebView) web.findViewById(R.id.fragment_vip_city_date_wb);
		assertTrue(shadowOf(view).getLastLoadedUrl().contains("10001"));
		web.onBackPressed();
		assertFalse(web.isFinishing());
		assertNotNull(ShadowToast.getLatestToast());
		web.onBackPressed();
		assertTrue(web.isFinishing());
	}

	// Date themes: "want to go" opens the want-go list, whose refresh ends when the server refuses it, and back closes
	// it; a single theme's screen opens with its id, back closes it. The theme list's first load stops at
	// NetworkUtils.java:17 (hidden service name), the single theme's places (HotPlaceAdapter.java:48) at
	// MyApplication.deviceInfo, unset as the main-process setup never runs.
	@Test
	public void themeListOpensWantGoAndASingleTheme() {
		DateThemeListActivity themes = setUpUntil(Robolectric.buildActivity(DateThemeListActivity.class),
				"cn.pelderix.meetoftuhao.network.NetworkUtils");
		themes.findViewById(R.id.yh_date_theme_want_tx).performClick();
		Intent wantIntent = shadowOf(app).getNextStartedActivity();
		assertEquals(WantGoActivity.class.getName(), wantIntent.getComponent().getClassName());
		WantGoActivity want = Robolectric.buildActivity(WantGoActivity.class, wantIntent).setup().get();
		assertTrue(want.findViewById(R.id.wantgo_listview).isShown());
		frame.view.RefreshListView list = (frame.view.RefreshListView) want.findViewById(R.id.wantgo_listview);
		try {
			list.refresh();
		} catch (Throwable e) {
			assertTrue("stopped elsewhere: " + e, stoppedIn(e, Stops.APP_CONSTANTS));
		}
		View spinner = list.findViewById(R.id.refresh_header_progress);
		assertEquals(View.VISIBLE, spinner.getVisibility());
		want.onResponse(new ApiResponse("{\"\":1}"), 444); // refused
		assertEquals(View.GONE, spinner.getVisibility());
		want.findViewById(R.id.wantgo_top_back_ly).performClick();
		assertTrue(want.isFinishing());

		Intent single = new Intent(app, SingleThemeActivity.class).putExtra("", "7");
		SingleThemeActivity theme = setUpUntil(Robolectric.buildActivity(SingleThemeActivity.class, single),
				HotPlaceAdapter.class.getName());
		theme.findViewById(R.id.yh_date_theme_single_back_img).performClick();
		assertTrue(theme.isFinishing());
	}

	private static <T extends Activity> T setUpUntil(ActivityController<T> controller, String stop) {
		try {
			controller.setup();
		} catch (NullPointerException e) {
			assertTrue("stopped elsewhere: " + e, stoppedIn(e, stop));
		}
		return controller.get();
	}

	private static ReplyMessage reply() {
		User user = me("X");
		user.setTemperament(Integer.valueOf(0));
		Goods gift = new Goods();
		gift.setName("Rose");
		gift.setType(Integer.valueOf(1));
		gift.setPrice(10.0);
		ReplyMessage reply = new ReplyMessage();
		reply.setUser(user);
		reply.setStatus(Integer.valueOf(0));
		reply.setGoods(gift);
		reply.setContent("Hi");
		return reply;
	}

	private static User me(String invitationCode) {
		User me = new User();
		me.setUserId(Long.valueOf(10001));
		me.setAccountId(Long.valueOf(10001));
		me.setSex(Integer.valueOf(1));
		me.setGender(Integer.valueOf(1));
		me.setStatus(Integer.valueOf(1));
		me.setVipLevel(Integer.valueOf(0));
		me.setNickname("Me");
		me.setInvitationCode(invitationCode);
		return me;
	}
}
