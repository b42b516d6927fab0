package cn.pelderix.meetoftuhao.module.pay;

import static cn.pelderix.meetoftuhao.Stops.stoppedIn;
import static cn.pelderix.meetoftuhao.Stops.createPastAppConstants;
import static cn.pelderix.meetoftuhao.Stops.APP_CONSTANTS;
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
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayResp;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LaunchMiniProActivity;
import cn.pelderix.meetoftuhao.module.exchange.activity.CashSetActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.mall.activity.MallDetailActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.AlipayHelper;
import cn.pelderix.meetoftuhao.module.pay.activity.EventDetailsActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.GainCouponActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.module.pay.activity.PrepaidActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipRenewActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayChoiceDialog;
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.module.setting.ChangePasswordActivity;
import cn.pelderix.meetoftuhao.module.user.activity.ExchangeCodeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.PrefsUtils;
import frame.callback.response.ApiResponse;

// Pay, VIP and the WeChat entries. Billing stays unpaid: no WeChat app, and the Alipay stand-in answers "not paid";
// the one paid answer below is set by the test itself.
@RunWith(RobolectricTestRunner.class)
public class PayTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		User me = new User();
		me.setAccountId(Long.valueOf(10));
		me.setEmail("Anna");
		MyApplication.currentUser = me;
	}

	@After
	public void tearDown() {
		MyApplication.currentUser = null;
		MyApplication.homeTarget = null;
	}

	// Renewal, phone-bill and quick-pay screens each ask for their offers first: the start left AppConstants unusable,
	// so each stops there. The VIP screen stops before, in its analytics (reading the user type, which nothing sets);
	// the recharge chooser formats the user's balance, which nothing sets (see the report).
	@Test
	public void offerScreensStopAtTheirFirstRequest() {
		for (Class<? extends Activity> screen : new Class[] { VipRenewActivity.class, PrepaidActivity.class,
				QuickPayFcoinActivity.class }) {
			try {
				Robolectric.buildActivity(screen).create();
				fail(screen + " got its offers");
			} catch (Throwable e) {
				assertTrue("stopped elsewhere: " + e, stoppedIn(e, APP_CONSTANTS));
			}
		}

		Intent vip = new Intent(app, VipActivity.class).putExtra("", PrepaidActivity.class); // as PrepaidActivity opens it
		try {
			Robolectric.buildActivity(VipActivity.class, vip).create();
			fail("the VIP screen opened");
		} catch (NullPointerException e) {
			assertTrue(stoppedIn(e, "cn.pelderix.meetoftuhao.utils.EventReporter"));
		}
		Intent recharge = new Intent(app, RechargeVoiceActivity.class).putExtra("", MallDetailActivity.class);
		try {
			Robolectric.buildActivity(RechargeVoiceActivity.class, recharge).create();
			fail("the recharge chooser formatted a balance");
		} catch (IllegalArgumentException e) {
			assertTrue(stoppedIn(e, RechargeVoiceActivity.class.getName()));
		}
	}

	// An Alipay order answer without its payment info is shown as a failure.
	@Test
	public void quickPayOrderWithoutAlipayInfoIsAFailure() {
		QuickPayFcoinActivity quick = createPastAppConstants(Robolectric.buildActivity(QuickPayFcoinActivity.class));
		quick.onResponse(new ApiResponse("{\"\":0}"), 111);
		assertNotNull(ShadowToast.getLatestToast());
	}

	// The pay screen (with a pack as RongMessageHelper hands it on) shows the pack and the methods this device has:
	// no WeChat app, so Alipay and the two card forms; event details open from it and back asks before leaving.
	@Test
	public void payScreenShowsThePackAndItsMethods() {
		PayTag pack = new PayTag();
		pack.setType(Integer.valueOf(1));
		pack.setCount("100");
		pack.setPrice("6");
		Bundle extras = new Bundle();
		extras.putSerializable("", pack);
		PayActivity1 pay = createPastAppConstants(Robolectric.buildActivity(PayActivity1.class, new Intent(app, PayActivity1.class).putExtras(extras)));

		ExpandableListView methods = (ExpandableListView) pay.findViewById(R.id.yh_pay_main_yypay_lv);
		assertEquals(3, methods.getExpandableListAdapter().getGroupCount());
		View header = methods.getAdapter().getView(0, null, methods);
		assertEquals("100", ((TextView) header.findViewById(R.id.yh_pay_main_pay_num_tx)).getText().toString());

		header.findViewById(R.id.yh_pay_main_prepaid_tx).performClick();
		Intent details = shadowOf(app).getNextStartedActivity();
		assertEquals(EventDetailsActivity.class.getName(), details.getComponent().getClassName());
		EventDetailsActivity event = Robolectric.buildActivity(EventDetailsActivity.class, details).setup().get();
		assertEquals(app.getString(R.string.yh_pay_event_details_content),
				((TextView) event.findViewById(R.id.yh_pay_event_details_content_tv)).getText().toString());

		pay.findViewById(R.id.yh_pay_main_back_ly).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof PayPromptDialog);
		assertFalse(pay.isFinishing());
	}

	// Alipay (stand-in) answers "not paid": one result broadcast, and no success toast.
	@Test
	public void alipayAnswersNotPaid() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		new AlipayHelper(host).pay2("order");
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		for (int i = 0; i < 200 && sent.isEmpty(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
			sent = shadowOf(app).getBroadcastIntents();
		}
		assertEquals(1, sent.size());
		assertNull(ShadowToast.getLatestToast());
	}

	// WeChat starts <app id>.wxapi.WXPayEntryActivity: a cancelled payment and (set here) a paid one are both passed
	// on as a broadcast to the pay screens, and the entry closes.
	@Test
	public void weChatPayEntryPassesTheResultOn() {
		Intent fromWeChat = new Intent().setClassName(app.getPackageName(), app.getPackageName() + ".wxapi.WXPayEntryActivity");
		assertNotNull(app.getPackageManager().resolveActivity(fromWeChat, 0));

		cn.pelderix.meetoftuhao.wxapi.WXPayEntryActivity entry = Robolectric
				.buildActivity(com.fenvinia.rcykis.wxapi.WXPayEntryActivity.class, fromWeChat).setup().get();
		assertFalse(entry.isFinishing()); // no WeChat data in the intent
		PayResp cancelled = new PayResp();
		cancelled.errCode = -2;
		cancelled.errStr = "cancelled";
		entry.onResp(cancelled);
		assertTrue(entry.isFinishing());
		assertEquals("cancelled", shadowOf(app).getBroadcastIntents().get(0).getStringExtra(""));

		entry = Robolectric.buildActivity(com.fenvinia.rcykis.wxapi.WXPayEntryActivity.class, fromWeChat).setup().get();
		PayResp paid = new PayResp();
		paid.errCode = 0;
		entry.onResp(paid);
		assertEquals(2, shadowOf(app).getBroadcastIntents().get(1).getIntExtra("", -1));
	}

	// After the WeChat mini program the entry opens the nearby list; a cancel only closes it.
	@Test
	public void weChatEntryAfterMiniProgramOpensNearby() {
		Intent fromWeChat = new Intent().setClassName(app.getPackageName(), app.getPackageName() + ".wxapi.WXEntryActivity");
		cn.pelderix.meetoftuhao.wxapi.WXEntryActivity entry = Robolectric
				.buildActivity(com.fenvinia.rcykis.wxapi.WXEntryActivity.class, fromWeChat).setup().get();
		WXLaunchMiniProgram.Resp back = new WXLaunchMiniProgram.Resp();
		back.errCode = 0;
		entry.onResp(back);
		assertEquals(NearbyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(entry.isFinishing());

		entry = Robolectric.buildActivity(com.fenvinia.rcykis.wxapi.WXEntryActivity.class, fromWeChat).setup().get();
		WXLaunchMiniProgram.Resp cancelled = new WXLaunchMiniProgram.Resp();
		cancelled.errCode = -2;
		entry.onResp(cancelled);
		assertTrue(entry.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	// The coupon popup shows the coupon saved for it (as a Rong command saves it) and drops it on close;
	// with none saved it closes at once.
	@Test
	public void couponPopupShowsTheSavedCoupon() {
		assertTrue(Robolectric.buildActivity(GainCouponActivity.class).create().get().isFinishing());

		GainCouponActivity.saveFlag("{\"\":\"50\"}"); // hidden key ""
		GainCouponActivity coupon = Robolectric.buildActivity(GainCouponActivity.class).setup().get();
		assertFalse(coupon.isFinishing());
		assertEquals("50", ((TextView) coupon.findViewById(R.id.yh_pay_coupon_money)).getText().toString());
		coupon.findViewById(R.id.yh_pay_coupon_close).performClick();
		assertFalse(GainCouponActivity.hasSavedFlag());
		assertTrue(coupon.isFinishing());
	}

	// The H5 pay page (as PayActivity1 opens it): a link leaves the page through an intent carrying the URL, and the
	// page closes when it comes back (it stays when no app takes the link); the Alipay H5 interception is never reached (see the report).
	@Test
	public void h5PageHandsLinksOnAndClosesAfter() {
		Intent open = new Intent(app, EmbedHtmlActivity.class).putExtra("", "");
		ActivityController<EmbedHtmlActivity> page = Robolectric.buildActivity(EmbedHtmlActivity.class, open).setup();
		WebView web = (WebView) page.get().findViewById(R.id.webview);
		String url = "https://pay.example.com/cashier";
		shadowOf(app).checkActivities(true); // no app here takes the link: the page stays
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
		page.pause().resume();
		assertFalse(page.get().isFinishing());
		shadowOf(app).checkActivities(false);
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
		assertEquals(url, shadowOf(app).getNextStartedActivity().getDataString());
		page.pause().resume();
		assertTrue(page.get().isFinishing());
	}

	// The mini-program prompt (as NearbyActivity opens it) counts its showings under a hidden key that the analytics
	// it calls next read as a time: it stops there (see the report).
	@Test
	public void miniProgramPromptStopsAtItsCounter() {
		Intent open = new Intent(app, LaunchMiniProActivity.class).putExtra("", MyApplication.currentUser);
		try {
			Robolectric.buildActivity(LaunchMiniProActivity.class, open).create();
			fail("the prompt opened");
		} catch (ClassCastException e) {
			assertTrue(stoppedIn(e, LaunchMiniProActivity.class.getName()));
		}
	}

	// Withdraw settings offer the phone binding until a phone is bound, then show the bound phone; they lead to the
	// password change.
	@Test
	public void cashSettingsLeadToPasswordChange() {
		ActivityController<CashSetActivity> controller = Robolectric.buildActivity(CashSetActivity.class).setup();
		CashSetActivity cash = controller.get();
		View bind = cash.findViewById(R.id.pay_bind_phone_new_rl);
		assertEquals(View.VISIBLE, bind.getVisibility());
		assertEquals(View.GONE, cash.findViewById(R.id.pay_account_bind_phone_rl).getVisibility());
		bind.performClick();
		assertEquals(PhoneBoundActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		PrefsUtils.putString("", "13800000000"); // as the binding keeps it (a hidden key)
		controller.pause().resume();
		assertEquals(View.GONE, bind.getVisibility());
		assertEquals(View.VISIBLE, cash.findViewById(R.id.pay_account_bind_phone_rl).getVisibility());
		assertEquals("13800000000", ((TextView) cash.findViewById(R.id.pay_account_bind_phone_tx)).getText().toString());
		cash.findViewById(R.id.pay_account_set_password_rl).performClick();
		assertEquals(ChangePasswordActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		cash.findViewById(R.id.pay_account_set_return_ll).performClick();
		assertTrue(cash.isFinishing());
	}

	// An empty redeem code is refused before any request.
	@Test
	public void emptyRedeemCodeIsRefused() {
		ExchangeCodeActivity code = Robolectric.buildActivity(ExchangeCodeActivity.class).setup().get();
		code.findViewById(R.id.yh_user_exchange_code_btn).performClick();
		assertNotNull(ShadowToast.getLatestToast());
		assertNull(ShadowDialog.getLatestDialog()); // no loading dialog: nothing was asked
		assertFalse(code.isFinishing());
	}

	// The choice asked after a payment closes the dialog and tells which answer was taken.
	@Test
	public void payChoiceTellsTheAnswerAndCloses() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		final StringBuilder heard = new StringBuilder();
		PayChoiceDialog choice = new PayChoiceDialog(host, R.style.Dialog);
		choice.setListener(new PayChoiceDialog.PayChoiceListener() {
			@Override
			public void onFirstChoice() {
				heard.append("first ");
			}

			@Override
			public void onSecondChoice() {
				heard.append("second");
			}
		});
		choice.show();
		choice.findViewById(R.id.yh_pay_choice_dialog_first_btn).performClick();
		assertFalse(choice.isShowing());
		choice.show();
		choice.findViewById(R.id.yh_pay_choice_dialog_second_btn).performClick();
		assertEquals("first second", heard.toString());
	}
}
