package cn.pelderix.meetoftuhao.module.find;

import static cn.pelderix.meetoftuhao.Stops.stoppedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.SignLog;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.find.activity.ExchangeBillActivity;
import cn.pelderix.meetoftuhao.module.find.activity.GainFcionActivity;
import cn.pelderix.meetoftuhao.module.find.activity.SignActivity;
import cn.pelderix.meetoftuhao.module.find.adapter.SignAdapter;
import cn.pelderix.meetoftuhao.module.find.dialog.CoinTipDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.callback.response.ApiResponse;

// Silver coins: the earn screen, the sign-in calendar and the phone-bill exchange, as a logged-in VIP.
@RunWith(RobolectricTestRunner.class)
public class CoinsTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		User me = new User();
		me.setAccountId(Long.valueOf(10));
		me.setPhotoCount(Integer.valueOf(1)); // a valid (paying) account
		me.setMaxDistance(Double.valueOf(20000)); // silver coins
		MyApplication.currentUser = me;
	}

	@After
	public void tearDown() {
		MyApplication.currentUser = null;
	}

	// A valid account is not signed in automatically; the screen leads to sign-in, the bill exchange and recharge.
	@Test
	public void earnCoinsLeadsToSignInExchangeAndRecharge() {
		GainFcionActivity earn = Robolectric.buildActivity(GainFcionActivity.class).setup().get();
		assertNull(ShadowDialog.getLatestDialog()); // no sign-in request
		Object[][] clicks = { { R.id.task_statu_sign, SignActivity.class },
				{ R.id.task_exchange_bill_btn, ExchangeBillActivity.class },
				{ R.id.task_recharge_silver_btn, RechargeVoiceActivity.class } };
		Intent next = null;
		for (Object[] click : clicks) {
			earn.findViewById((Integer) click[0]).performClick();
			next = shadowOf(app).getNextStartedActivity();
			assertEquals(((Class<?>) click[1]).getName(), next.getComponent().getClassName());
		}
		assertEquals(2, next.getIntExtra("", 0)); // recharge opened for silver coins
	}

	// The sign-in screen builds its calendar, then asks for the sign log (stopped at AppConstants). The calendar shows
	// days before the first signed one as missed, and takes a signed day (as the log parser flags it) as signed.
	@Test
	public void signCalendarMarksSignedAndMissedDays() {
		ActivityController<SignActivity> controller = Robolectric.buildActivity(SignActivity.class);
		try {
			controller.create();
			fail("the sign log request went through");
		} catch (Throwable e) {
			assertTrue("stopped elsewhere: " + e, stoppedIn(e, "cn.pelderix.meetoftuhao.constants.AppConstants"));
		}
		SignActivity sign = controller.get();
		assertNotNull(((android.widget.GridView) sign.findViewById(R.id.find_sign_gridview)).getAdapter());

		SignLog signed = new SignLog();
		signed.setSigned(true);
		Vector<SignLog> logs = new Vector<SignLog>();
		logs.add(signed);
		logs.add(new SignLog());
		Handler handler = new Handler(Looper.getMainLooper());
		SignAdapter calendar = new SignAdapter(sign, handler, logs);
		View missed = calendar.getView(1, null, null); // before any signed day: shown as missed
		assertEquals(View.GONE, missed.findViewById(R.id.find_sign_date_tx).getVisibility());
		assertEquals(View.VISIBLE, missed.findViewById(R.id.find_sign_miss_rl).getVisibility());
		assertEquals("2", ((TextView) missed.findViewById(R.id.find_sign_miss_tx)).getText().toString());
		missed.performClick(); // only today's unsigned day signs in
		assertFalse(handler.hasMessages(442));
		try {
			calendar.getView(0, null, null); // a signed day is drawn in a hidden colour (see the report)
			fail("the signed day was drawn");
		} catch (StringIndexOutOfBoundsException e) {
			assertTrue(stoppedIn(e, SignAdapter.class.getName()));
		}
	}

	// The bill exchange checks the phone number first; then the answer: a tip dialog for the refusal codes, and on
	// success the new silver coin balance and the screen closes.
	@Test
	public void billExchangeChecksThePhoneAndShowsTheAnswer() {
		ExchangeBillActivity bill = Robolectric.buildActivity(ExchangeBillActivity.class).setup().get();
		EditText phone = (EditText) bill.findViewById(R.id.exchange_bill_phone_et);
		for (String wrong : new String[] { "  ", "12345" }) {
			phone.setText(wrong);
			bill.findViewById(R.id.exchange_bill_submit_btn).performClick();
			assertNotNull(ShadowToast.getLatestToast());
			assertNull(ShadowDialog.getLatestDialog()); // no request
		}

		bill.onResponse(new ApiResponse("{\"\":4}"), 100); // hidden keys: ""
		assertTrue(ShadowDialog.getLatestDialog() instanceof CoinTipDialog);
		CoinTipDialog tip = (CoinTipDialog) ShadowDialog.getLatestDialog();
		tip.findViewById(R.id.coin_tip_ok_btn).performClick();
		assertFalse(tip.isShowing());
		assertFalse(bill.isFinishing());

		bill.onResponse(new ApiResponse("{\"\":0}"), 100);
		assertEquals(0.0, MyApplication.currentUser.getMaxDistance(), 0.0);
		assertTrue(bill.isFinishing());
	}
}
