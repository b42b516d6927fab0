package cn.pelderix.meetoftuhao.module.date;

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
import android.os.Environment;
import android.widget.Button;
import android.widget.GridView;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import cn.pelderix.meetoftuhao.R;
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
