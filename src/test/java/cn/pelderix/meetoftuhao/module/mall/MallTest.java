package cn.pelderix.meetoftuhao.module.mall;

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
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.GridView;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.mall.activity.MallActivity;
import cn.pelderix.meetoftuhao.module.mall.activity.MallDetailActivity;
import cn.pelderix.meetoftuhao.module.mall.adapter.GoodsAdapter;
import cn.pelderix.meetoftuhao.module.user.activity.GiftActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PackageActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.MallBuyGiveDialog;

import frame.cache.PrefsUtils;

// Mall and gifts, logged in as the state a login leaves (MyApplication.currentUser).
@RunWith(RobolectricTestRunner.class)
public class MallTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		User me = new User();
		me.setAccountId(Long.valueOf(10));
		me.setMinDistance(Double.valueOf(50)); // coins
		me.setMaxDistance(Double.valueOf(40)); // silver coins
		MyApplication.currentUser = me;
	}

	@After
	public void tearDown() {
		MyApplication.currentUser = null;
		MyApplication.cachedUser = null;
		MyApplication.pendingJump = null;
		MyApplication.selectedCategory = null;
	}

	// The mall shows its kinds of goods and then asks for brands and specials (stopped at AppConstants); a kind opens
	// the goods list of that kind, which stops where the start left MyApplication.deviceInfo unset.
	@Test
	public void mallKindOpensItsGoodsList() {
		ActivityController<MallActivity> mall = Robolectric.buildActivity(MallActivity.class);
		try {
			mall.create();
			fail("the mall's first request went through");
		} catch (Throwable e) {
			assertTrue("stopped elsewhere: " + e, stoppedIn(e, APP_CONSTANTS));
		}
		GridView kinds = (GridView) mall.get().findViewById(R.id.mall_commodity_gridview);
		assertEquals(12, kinds.getAdapter().getCount());
		kinds.getAdapter().getView(2, null, kinds).performClick(); // the third kind has type id 3

		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(MallDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, MyApplication.pendingJump.type);
		assertEquals(3L, MyApplication.pendingJump.param);
		assertNotNull(MyApplication.selectedCategory); // the list's title

		try {
			Robolectric.buildActivity(MallDetailActivity.class, next).create();
			fail("the goods list was built without device info");
		} catch (Throwable e) {
			assertTrue("stopped elsewhere: " + e, e instanceof NullPointerException && stoppedIn(e, GoodsAdapter.class.getName()));
		}
	}

	// Buying: the dialog offers the payment the balance covers, else a top-up; giving asks for the receiver first.
	@Test
	public void buyGiveDialogChoosesPaymentTopUpOrReceiver() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		List<String> heard = new ArrayList<String>();
		Handler handler = recorder(heard);

		MallBuyGiveDialog buy = new MallBuyGiveDialog(host, R.style.Dialog, 0, goods(100, 30), handler);
		assertEquals(1, buy.payType); // coins first: 100 > 50 on hand
		assertEquals(View.VISIBLE, buy.rechargeButton.getVisibility());
		assertEquals(View.GONE, buy.confirmButton.getVisibility());
		buy.rechargeButton.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("[400:0:0:1]", heard.toString());

		buy.findViewById(R.id.dialog_buy_fcoin_tx).performClick(); // silver coins: 30 <= 40
		assertEquals(0, buy.payType);
		assertEquals(View.VISIBLE, buy.confirmButton.getVisibility());
		assertEquals(View.GONE, buy.rechargeButton.getVisibility());
		buy.findViewById(R.id.mall_dialog_anonymous_ll).performClick();
		buy.confirmButton.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("412:0:1:-1", heard.get(1)); // pay type 0, anonymous, for oneself

		MallBuyGiveDialog give = new MallBuyGiveDialog(host, R.style.Dialog, 1, goods(20, 30), handler);
		assertEquals(View.VISIBLE, give.selectButton.getVisibility()); // no receiver yet
		assertEquals(View.GONE, give.confirmButton.getVisibility());
		give.selectButton.performClick();
		give.findViewById(R.id.dialog_buy_fcoin_tx).performClick(); // silver coins need a valid account
		ShadowLooper.idleMainLooper();
		assertEquals("235:0:0:null", heard.get(2));
		assertEquals("234:0:0:null", heard.get(3));

		User friend = new User();
		friend.setAccountId(Long.valueOf(20));
		give.showTargetUser(friend);
		assertEquals(20L, give.targetUserId);
		assertEquals(View.VISIBLE, give.confirmButton.getVisibility());
		assertEquals(View.GONE, give.selectButton.getVisibility());
	}

	// Someone else's gifts offer the mall; one's own do not.
	@Test
	public void giftsOfAnotherUserLeadToTheMall() {
		PrefsUtils.putLong("", 20L); // as OthersHomeActivity.java:1241 leaves it (hidden key "")
		GiftActivity others = createPastAppConstants(Robolectric.buildActivity(GiftActivity.class));
		View store = others.findViewById(R.id.personal_gift_ent_store_iv);
		assertEquals(View.VISIBLE, store.getVisibility());
		store.performClick();
		assertEquals(MallActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		PrefsUtils.putLong("", 10L); // as MeHomeActivity.java:278 leaves it
		GiftActivity mine = createPastAppConstants(Robolectric.buildActivity(GiftActivity.class));
		assertEquals(View.GONE, mine.findViewById(R.id.personal_gift_ent_store_iv).getVisibility());
	}

	// Selling from the package with nothing chosen only says so.
	@Test
	public void packageSellWithNothingChosenAsksNothing() {
		PackageActivity pack = createPastAppConstants(Robolectric.buildActivity(PackageActivity.class));
		pack.findViewById(R.id.package_sell_btn).performClick();
		assertNotNull(ShadowToast.getLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(pack.isFinishing());
	}

	private static Goods goods(final double coinPrice, final double fcoinPrice) {
		// the prices the dialog reads (nothing in the parser fills them, see the report)
		return new Goods() {
			@Override
			public double getCoinPrice() {
				return coinPrice;
			}

			@Override
			public double getFcoinPrice() {
				return fcoinPrice;
			}
		};
	}

	private static Handler recorder(final List<String> heard) {
		return new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				heard.add(msg.what + ":" + msg.arg1 + ":" + msg.arg2 + ":" + msg.obj);
			}
		};
	}
}
