/*
 * Shows a paged list of AppointmentRecord rows in a list fragment and handles the row actions that
 * DateListAdapter2 posts through messageHandler. Those actions open replies, a host's home page or
 * details, or show a confirmation, number or time-picker dialog that sends a request. Every action
 * first stores the tapped record in selectedItem. onResponse and onActivityResult then update that
 * record and redraw the adapter. Arguments for the next screen are written to PrefsUtils, so those
 * puts must come before startPage or startActivityForResult.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.AppointmentRecord;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.module.date.adapter.DateListAdapter2;
import cn.pelderix.meetoftuhao.module.date.list.DateListFragment2;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.date.view.DateManageTopBar;
import cn.pelderix.meetoftuhao.module.date.view.NumberDialog;
import cn.pelderix.meetoftuhao.module.date.view.TimeSelectDialog;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.cache.PrefsUtils;

import frame.callback.response.ApiResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class CreateDateListActivity extends BaseActivity {
	private DateManageTopBar topBar;
	private RelativeLayout contentLayout;

	/**
	 * Row last acted on. Every Handler case overwrites it, so a late response or result updates
	 * whichever row was tapped most recently.
	 */
	private AppointmentRecord selectedItem;
	private PageList<AppointmentRecord> dateList;
	private DateListAdapter2 adapter;
	private DateListFragment2 listFragment;
	private FragmentTransaction fragmentTransaction;
	/**
	 * Handed to DateListFragment2 in onCreate and never changed in this class, so it stays -1.
	 */
	private int selectedFilter = -1;
	/**
	 * Filled by checkDateChange: dateItems holds a leading label, today and the following days,
	 * and typeItems holds four labels whose index 0 to 3 submitDateRequest maps to a date type.
	 */
	private String[] dateItems;
	private String[] typeItems;
	private List<String> dateLabels;
	private List<String> typeLabels;

	private SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecryptor.decrypt(""));
	private SimpleDateFormat timeFormat = new SimpleDateFormat(StringDecryptor.decrypt(""));
	private SimpleDateFormat dayFormat = new SimpleDateFormat(StringDecryptor.decrypt(""));
	
	private TimeSelectDialog pickerDialog;
	private ReplyMessage replyMessage;
	private NumberDialog numberDialog;
	private ConfirmDialog confirmDialog;
	
	/**
	 * Given to DateListAdapter2 in onCreate. msg.what selects the action and msg.obj is cast to
	 * the row's AppointmentRecord in every case.
	 */
	private Handler messageHandler = new Handler() {
		Intent intent;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 33:
				selectedItem = (AppointmentRecord)msg.obj;
				// Resets the row's index to 0 and redraws the list before the reply screen opens.
				selectedItem.setIndex(0);
				adapter.notifyDataSetChanged();

				intent = new Intent(CreateDateListActivity.this, ReplyListActivity.class);
				// Arguments go through PrefsUtils rather than Intent extras: the appointment id,
				// the current user id, a string and a zero.
				PrefsUtils.put(StringDecryptor.decrypt(""), selectedItem.getAppointment().getId());
				PrefsUtils.put(StringDecryptor.decrypt(""), MyApplication.currentUser.getId());
				PrefsUtils.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				PrefsUtils.put(StringDecryptor.decrypt(""), 0);
				// Request code 3. onActivityResult checks resultCode 3, not this request code.
				startActivityForResult(intent, 3);
				break;
			case 34:
				selectedItem = (AppointmentRecord)msg.obj;
				Long hostId = selectedItem.getHost().getId();
				// Null-safe id comparison: a null host id matches only when the current user id is
				// also null. A match opens the user's own home page; otherwise the host id is
				// stored for OthersHomeActivity.
				if (hostId != null ? hostId.equals(MyApplication.currentUser.getId())
						: MyApplication.currentUser.getId() == null) {
					startPage(MeHomeActivity.class);
				} else {
					PrefsUtils.put(StringDecryptor.decrypt(""), selectedItem.getHost().getId());
					startPage(OthersHomeActivity.class);
				}
				break;
			case 50:
				selectedItem = (AppointmentRecord)msg.obj;
				confirmDialog = new ConfirmDialog(CreateDateListActivity.this, R.style.Dialog);
				confirmDialog.setMessage(StringDecryptor.decrypt(""));
				confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmDialogListener() {

					@Override
					public void onConfirm() {
						// Progress dialog with no message, dismissed in the 113 branch of
						// onResponse.
						showCustomDialog(null);
						ApiRequests.buildSubmitRequest(null, selectedItem.getAppointment().getId() + "", 0)
								.send(getSelf(), 113);
					}
				});
				confirmDialog.show();
				break;
			case 36:
				selectedItem = (AppointmentRecord)msg.obj;
				PrefsUtils.put(StringDecryptor.decrypt(""), selectedItem.getAppointment().getId());
				PrefsUtils.put(StringDecryptor.decrypt(""), MyApplication.currentUser.getId());
				PrefsUtils.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				startPage(DetailTestActivitiy.class);
				break;
			case 51:
				selectedItem = (AppointmentRecord)msg.obj;
				numberDialog = new NumberDialog(CreateDateListActivity.this, R.style.Dialog);
				numberDialog.confirmButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (numberDialog.selectedNumber == null) {// 未选择
							showToast2(StringDecryptor.decrypt(""));
							return;
						}
						numberDialog.dismiss();
						showCustomDialog(StringDecryptor.decrypt(""));// 创建配对邀请
						// The chosen number is multiplied by 20 before sending, e.g. choosing 3
						// sends 60. The response arrives under request id 117.
						ApiRequests
								.buildPairedRequest(numberDialog.selectedNumber * 20, selectedItem.getHost().getId(),
										selectedItem.getAppointment().getId())
								.send(getSelf(), 117, StringDecryptor.decrypt(""));
					}
				});
				numberDialog.show();
				break;
			case 52:
				selectedItem = (AppointmentRecord)msg.obj;
				// Builds the day and type options before the picker can use dateItems and
				// typeItems.
				checkDateChange();
				if (pickerDialog == null) {
					// dateItems[1] is today's date as formatted by checkDateChange.
					pickerDialog = TimeSelectDialog.createDialog(getSelf(), R.style.Dialog, dateItems[1], dateItems,
							typeItems);
					pickerDialog.setSelectListener(new TimeSelectDialog.OnSelectListener() {

						@Override
						public void onSelect(String dayText, int types) {
							// Reads the selectedItem field when the choice is made, so it acts on
							// the row tapped most recently.
							submitDateRequest(dayText, types, selectedItem);
						}
					});
				}
				pickerDialog.show();
				break;
			}
		};
	};

	/**
	 * 约会修改请求
	 */
	private void submitDateRequest(String dateTime, int timeQuantum, AppointmentRecord record) {
		// Turns picker index 0, 1, 2 or 3 into date type 1, 3, 4 or 5, each with its own suffix.
		// Any other index leaves the type at -1 with no suffix chosen.
		String formatDateTime = null;
		int dateType = -1;
		switch (timeQuantum) {
		case 0:
			dateType = 1;
			formatDateTime = StringDecryptor.decrypt("");
			break;
		case 1:
			dateType = 3;
			formatDateTime = StringDecryptor.decrypt("");
			break;
		case 2:
			dateType = 4;
			formatDateTime = StringDecryptor.decrypt("");
			break;
		case 3:
			dateType = 5;
			formatDateTime = StringDecryptor.decrypt("");
			break;
		}
		// Day text containing this label overrides the index: the type becomes 2 and the date
		// becomes today plus 7 days. Calendar rolls past month end, e.g. the 28th of a 30-day
		// month becomes the 5th of the next month.
		if (dateTime.contains(StringDecryptor.decrypt(""))) {
			dateType = 2;
			formatDateTime = StringDecryptor.decrypt("");
			Calendar c = Calendar.getInstance();
			c.set(Calendar.DATE, c.get(Calendar.DATE) + 7);
			dateTime = dateFormat.format(c.getTime()) + formatDateTime;
		} else {
			// Otherwise the chosen suffix is appended to the picked day text.
			dateTime += formatDateTime;
		}
		showCustomDialog(StringDecryptor.decrypt(""));
		// Request id 118; on success onResponse reloads the list.
		ApiRequests.buildInviteRequest(dateTime, dateType, record.getAppointment().getId())
				.send(getSelf(), 118, StringDecryptor.decrypt(""));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With no logged-in user, hands off to the login-or-open helper and closes before any view
		// is built.
		if(MyApplication.currentUser == null){
			IntentUtils.startActivityOrLogin(getSelf(), CreateDateListActivity.class);
			finish();
			return;
		}
		
		setContentView(R.layout.yh_date_createdatelist);

		initViews();

		// The adapter wraps this same PageList, and the fragment receives the adapter and the
		// filter.
		dateList = new PageList<AppointmentRecord>();
		adapter = new DateListAdapter2(messageHandler, getSelf(), dateList);
		listFragment = new DateListFragment2(adapter, selectedFilter);
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.add(R.id.createdatelist_content_rl, listFragment);
        fragmentTransaction.commit();
	}

	/**
	 * 构建选择对话框的选项
	 */
	protected void checkDateChange() {
		// Appends a leading label, today and 13 more days to dateLabels, giving 1 + 1 + 13 = 15
		// entries when the list starts empty. typeItems is built only once and then reused.
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());

		if (dateLabels == null) {
			dateLabels = new ArrayList<String>();
		}
		dateLabels.add(StringDecryptor.decrypt(""));
		dateLabels.add(dateFormat.format(c.getTime()));

		for (int i = 0; i < 13; i++) {
			// Adding a day past month end rolls over, e.g. the 31st plus one becomes the 1st of
			// the next month.
			c.set(Calendar.DATE, c.get(Calendar.DATE) + 1);
			dateLabels.add(dateFormat.format(c.getTime()));
		}
		int size = dateLabels.size();
		dateItems = dateLabels.toArray(new String[size]);

		if (typeItems == null) {
			if (typeLabels == null) {
				typeLabels = new ArrayList<String>();
				typeLabels.add(StringDecryptor.decrypt(""));
				typeLabels.add(StringDecryptor.decrypt(""));
				typeLabels.add(StringDecryptor.decrypt(""));
				typeLabels.add(StringDecryptor.decrypt(""));
			}
			int count = typeLabels.size();
			typeItems = typeLabels.toArray(new String[count]);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Marks the create button as checked on every return. The unread badge shows only when the
		// count is above zero.
		topBar.checkButton(topBar.createDateBtn);

		if (MyApplication.appSettings.getUnreadCount() > 0) {
			topBar.newsTx.setVisibility(View.VISIBLE);
			topBar.newsTx.setText(MyApplication.appSettings.getUnreadCount() + "");
		} else {
			topBar.newsTx.setVisibility(View.GONE);
		}
	}

	void initViews() {
		topBar = new DateManageTopBar(getSelf(), findViewById(R.id.datemanage_top));
		contentLayout = (RelativeLayout)findViewById(R.id.createdatelist_content_rl);
	}

	@Override
	public void onResponse(ApiResponse response, int requestID) {
		// All three request ids follow the same shape: dismiss progress, then a zero integer field
		// means success; otherwise the server's message string is shown.
		JSONObject data = response.getJson();
		if (requestID == 117) {
			dismissProgress();
			if (data.optInt(StringDecryptor.decrypt("")) == 0) {
				showToast2(StringDecryptor.decrypt(""));
				// Only the in-memory record changes, and the adapter redraws it without a reload.
				selectedItem.setScore(1);// 提交成功
				adapter.notifyDataSetChanged();
			} else {
				showToast2(data.optString(StringDecryptor.decrypt("")));
			}
		} else if (requestID == 118) {
			dismissProgress();
			if (data.optInt(StringDecryptor.decrypt("")) == 0) {
				showToast2(StringDecryptor.decrypt(""));
				// A new invite reloads the whole list through the fragment's list view.
				listFragment.listView.refresh();
			} else {
				showToast2(data.optString(StringDecryptor.decrypt("")));
			}
		} else if (requestID == 113) {
			dismissProgress();
			if (data.optInt(StringDecryptor.decrypt("")) == 0) {
				showToast2(StringDecryptor.decrypt(""));
				// Passes the record back into the adapter's page list before the redraw.
				adapter.pageList.update(selectedItem);
				adapter.notifyDataSetChanged();
			} else {
				showToast2(data.optString(StringDecryptor.decrypt("")));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 回复 列表
		if (resultCode == 3) {
			// Expects the returning screen to supply extras whenever it sets resultCode 3.
			replyMessage = (ReplyMessage)data.getExtras().get(StringDecryptor.decrypt(""));
			if (replyMessage != null) {
				// Copies appointment, host and status from the reply into the tapped record and
				// sets its count to 1.
				selectedItem.setCount(1);
				selectedItem.setAppointment(replyMessage.getAppointment());
				selectedItem.setHost(replyMessage.getHost());
				selectedItem.setStatus(replyMessage.getStatus());
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back lets the top bar react first, then the default key handling still runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			topBar.goBack();
		}
		return super.onKeyDown(keyCode, event);
	}
}
