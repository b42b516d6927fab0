/*
 * Lists the appointment messages of the user whose id is stored in preferences, inside a
 * DateListFragment3, and lets the viewer apply to join one. If that id is the logged-in user, the
 * adapter and fragment get a key built from the id and the manage button appears. A row tap comes
 * in as handler message 36, where status and priority choose between a toast and a join request.
 * The 444 reply in onResponse records the application, messages the row's guest user and marks the
 * row as applied.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.module.date.list.DateListFragment3;
import cn.pelderix.meetoftuhao.module.date.adapter.PushListDateAdapter;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;

import frame.analytics.AnalyticsEvents;
import frame.base.bean.PageList;
import frame.callback.response.ApiResponse;
import frame.cache.PrefsUtils;

import org.json.JSONObject;

public class PublishDateActivity extends BaseActivity {
	private LinearLayout backLayout, topLayout;
	private LinearLayout manageLayout; // 管理活动
	private long userId; // 发布者ID
	/**
	 * Time of the last accepted tap on the top bar. It starts at 0, so the first tap always passes
	 * the 500 ms check.
	 */
	long lastClickTime;
	private DateListFragment3 listFragment;
	/**
	 * In the owner case this is replaced by the adapter's own page list, so positions from message
	 * 36 always index the list the adapter shows.
	 */
	private PageList<AppointmentMessage> dateList;
	private PushListDateAdapter adapter;
	private FragmentTransaction fragmentTransaction;
	/**
	 * Set on each row tap and read when the 444 reply arrives. Tapping another row before the
	 * reply makes the reply apply to that newer row.
	 */
	private AppointmentMessage selectedMessage;

	/**
	 * 发布者是当前用户时, 列表使用缓存键
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_publishdate);
		// userId must be loaded before checkDateChange, which compares it with the current user.
		userId = PrefsUtils.getLong(StringDecryptor.decrypt(""));
		checkDateChange();
		dateList = new PageList<AppointmentMessage>();
		// MyApplication.currentUser must already be set; this comparison decides both the cache
		// key and whether the manage button is shown.
		if (MyApplication.currentUser.getUserId().longValue() == userId) {
			adapter = new PushListDateAdapter(getSelf(), dateList,
					StringDecryptor.decrypt("") + userId, handler);
			listFragment = new DateListFragment3(adapter, StringDecryptor.decrypt("") + userId, Long.valueOf(userId), true);
			// Reassigned so that the handler's dateList.get(position) reads the same list the
			// adapter displays.
			dateList = adapter.getPageList();
		} else {
			adapter = new PushListDateAdapter(getSelf(), dateList, null, handler);
			listFragment = new DateListFragment3(adapter, null, Long.valueOf(userId), true);
		}

		fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction.replace(R.id.date_publishdate_cont_rl, listFragment);
		fragmentTransaction.commit();
	}

	/**
	 * 初始化顶部按钮
	 */
	void checkDateChange() {
		backLayout = (LinearLayout) findViewById(R.id.date_publishdate_back_ly);
		topLayout = (LinearLayout) findViewById(R.id.date_publishdate_top_ly);
		manageLayout = (LinearLayout) findViewById(R.id.date_publishdate_gl_ly);
		backLayout.setOnClickListener(clickListener);
		topLayout.setOnClickListener(clickListener);
		// For other users the manage layout keeps its layout-file visibility and gets no click
		// listener.
		if (MyApplication.currentUser.getUserId().longValue() == userId) {
			manageLayout.setVisibility(View.VISIBLE);
			manageLayout.setOnClickListener(clickListener);
		}
	}

	/**
	 * 点击事件
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.date_publishdate_back_ly: // 返回
					finish();
					break;
				case R.id.date_publishdate_gl_ly: // 活动管理
					MyApplication.appSettings.setDateListType(0);
					Intent createIntent = new Intent(getSelf(),
							CreateDateListActivity.class);
					startActivity(createIntent);
					break;
				case R.id.date_publishdate_top_ly: // 回到顶部
					long now = System.currentTimeMillis();
					// Taps closer than 500 ms are dropped. For example, taps at 1000 and 1400 ms
					// give 400, so the second is ignored. The abs also passes a tap after the
					// clock moves backwards.
					if ((Math.abs((now - lastClickTime))) > 500) {
						lastClickTime = now;
						if (listFragment != null
								&& listFragment.rootView != null
								&& listFragment.listView != null) {
							// Already at the top, a tap refreshes the list; otherwise it clears
							// the list view state and jumps to row 0.
							if (listFragment.listView.getFirstVisiblePosition() == 0) {
								listFragment.listView.refresh();
							} else {
								CommonUtils.clearPlaListViewState(listFragment.listView);
								listFragment.listView.setSelection(0);
							}
						}
					}
					break;
			}
		}
	};

	/**
	 * 列表项点击消息处理
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 36: // 单个活动项点击
					// The adapter must put an Integer row position in obj.
					int position = (Integer) msg.obj;
					selectedMessage = (AppointmentMessage) dateList.get(position);
					handleMessageClick(selectedMessage);
					break;
			}
		};
	};

	/**
	 * 单个活动点击处理
	 */
	private void handleMessageClick(AppointmentMessage message) {
		int status = message.getStatus(); // 活动状态
		// Tapping one's own appointment only shows a toast and never sends a request.
		if (message.getGuest().getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
			showToast2(StringDecryptor.decrypt(""));
		} else {
			// Only status 0 with priority 0 sends a request. Priority 1 shows a toast, and other
			// priorities do nothing. Statuses 1 to 6 each show a toast, and any other status is
			// ignored.
			switch (status) {
				case 0:
					if (message.getPriority().intValue() == 0) {
						requestJoin(message);
					} else if (message.getPriority().intValue() == 1) {
						showToast2(StringDecryptor.decrypt(""));
					}
					break;
				case 1:
					showToast2(StringDecryptor.decrypt(""));
					break;
				case 2:
					showToast2(StringDecryptor.decrypt(""));
					break;
				case 3:
					showToast2(StringDecryptor.decrypt(""));
					break;
				case 4:
				case 5:
				case 6:
					showToast2(StringDecryptor.decrypt(""));
					break;
			}
		}
	}

	/**
	 * 申请加入活动
	 */
	protected void requestJoin(AppointmentMessage message) {// 什么样的用户可以申请
		Double score = message.getScore();
		// Applying is allowed for a valid user or when the score is null or truncates to 0. For
		// example, a score of 0.4 gives intValue 0 and is allowed, while 2.0 without a valid user
		// opens VipActivity.
		if (MyApplication.hasValidUser() || (score == null || score.intValue() == 0)) {
			showCustomDialog(StringDecryptor.decrypt(""));
			// The request code 444 routes the reply to the matching case in onResponse, which also
			// closes the dialog shown above.
			ApiRequests.buildProfileRequest(message.getMessageId(), null,
					null, null, 0L, 0).send(getSelf(), 444,
					StringDecryptor.decrypt(""));
		} else {
			startPage(VipActivity.class);
		}
	}

	@Override
	public void onResponse(ApiResponse response, int what) {
		super.onResponse(response, what);
		JSONObject json = response.getJsonObject();
		switch (what) {
			case 444:
				dismissProgress();
				// A result code of 0 means success; any other value shows the server's message
				// from the reply.
				if (json.optInt(StringDecryptor.decrypt("")) == 0) {
					if (!MyApplication.hasValidUser()) {
						// The apply count is raised only for users without a valid account.
						MyApplication.userConfig.setApplyCount(MyApplication.userConfig.getApplyCount() + 1);
						Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + MyApplication.userConfig.getApplyCount());
					}
					RongMessageHelper.saveConversationFlags(selectedMessage.getGuest().getUserId().longValue()
							+ "", null, true, false, selectedMessage.getMessageId().longValue()
							+ "");

					// 发送申请成功消息
					String jsonString = JsonBuilder.buildPayJson(StringDecryptor.decrypt(""),
							selectedMessage.getMessageId().longValue(), Long.parseLong(json
							.optString(StringDecryptor.decrypt(""))),
							MyApplication.currentUser.getUserId().longValue(), StringDecryptor.decrypt(""));
					RongMessageHelper.sendPrivateTextMessage(StringDecryptor.decrypt(""),
							selectedMessage.getGuest().getUserId().longValue() + "",
							jsonString, null, 0);

					RongMessageHelper.setConversationState(selectedMessage.getGuest()
							.getUserId().longValue() + "", Integer.valueOf(1));
					RongMessageHelper.refreshConversation(selectedMessage.getGuest().getUserId().longValue() + "");
					AnalyticsEvents.logEvent48();

					// Priority 1 makes a later tap on the same row show the already-applied toast
					// instead of sending a second request.
					selectedMessage.setPriority(Integer.valueOf(1));
					adapter.notifyDataSetChanged();
					showToast2(StringDecryptor.decrypt(""));
				} else {
					showToast2(json.optString(StringDecryptor.decrypt("")));
				}
				break;
		}
	}
}
