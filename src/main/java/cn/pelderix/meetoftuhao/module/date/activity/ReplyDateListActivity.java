/*
 * Shows a signed-in user's list of date replies and carries out the actions taken on each entry.
 * The Handler is given to the adapter. It receives messages whose obj is an AppointmentItem and
 * whose what code picks an action: open a page, show a confirm or number dialog, or send a request
 * tagged with a request code. Every response comes back to onResponse, which routes on that code,
 * applies the change to selectedItem and refreshes the adapter. Because selectedItem is
 * overwritten by each message, a late response changes whichever item was chosen last.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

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
import cn.pelderix.meetoftuhao.bean.AppointmentItem;
import cn.pelderix.meetoftuhao.module.date.adapter.ReplyDateAdapter;
import cn.pelderix.meetoftuhao.module.date.list.AppointmentItemListFragment;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.date.view.DateManageTopBar;
import cn.pelderix.meetoftuhao.module.date.view.NumberDialog;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.EventReporter;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.callback.response.ApiResponse;
import frame.cache.PrefsUtils;

import org.json.JSONObject;

public class ReplyDateListActivity extends BaseActivity{
	/**
	 * Stays -1 in this class; it is only handed to the list fragment when that fragment is
	 * created.
	 */
	private int selectedIndex = -1;
	private ReplyDateAdapter adapter;
	private FragmentTransaction fragmentTransaction;
	private DateManageTopBar topBar;
	private AppointmentItemListFragment listFragment;

	/**
	 * The same list object goes to the adapter, so changes made through adapter.pageList show up
	 * here too.
	 */
	private PageList<AppointmentItem> pageList;
	private RelativeLayout contentLayout;
	private ConfirmDialog confirmDialog;
	private NumberDialog optionDialog;
	/**
	 * The item from the most recent handler message; every response handler below changes this
	 * object.
	 */
	private AppointmentItem selectedItem;
	/**
	 * Added to the item's amount when a 116 response succeeds; it starts at 0.0.
	 */
	private double extraAmount;
	private Handler messageHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 35:
				selectedItem = (AppointmentItem) msg.obj;
				// The date id goes into preferences rather than intent extras before the detail
				// page opens.
				PrefsUtils.putLong(StringDecryptor.decrypt(""), selectedItem.getDate().getId().longValue());
				PrefsUtils.putString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				startPage(DetailTestActivitiy.class);
				break;
			case 33:
				selectedItem = (AppointmentItem) msg.obj;
				// The other user's id is stored in preferences before their home page opens.
				PrefsUtils.putLong(StringDecryptor.decrypt(""), selectedItem.getDate().getUser().getUserId().longValue()); 

				startPage(OthersHomeActivity.class);
				break;
			case 37:
				selectedItem = (AppointmentItem) msg.obj;
				// Confirming this dialog only shows the progress dialog; no request is sent from
				// this branch.
				confirmDialog = new ConfirmDialog(ReplyDateListActivity.this, R.style.Dialog);
				confirmDialog.setMessage(StringDecryptor.decrypt(""));
				confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmDialogListener() {
					@Override
					public void onConfirm() {
						showCustomDialog(null);
					}
				});
				confirmDialog.show();
				break;
			case 50:
				selectedItem = (AppointmentItem) msg.obj;
				final String alertString = StringDecryptor.decrypt("");

				confirmDialog = new ConfirmDialog(ReplyDateListActivity.this, R.style.Dialog);
				confirmDialog.setMessage(alertString);
				confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmDialogListener() {
					@Override
					public void onConfirm() {
						
						String submitString = StringDecryptor.decrypt("");
						showCustomDialog(submitString);  
						// Request code 113 routes the answer to handleAddedToList, and the same
						// tag is used for the progress dialog.
						ApiRequests.buildSubmitRequest("" + selectedItem.getAppointKey(), (String) null, 1).send(getSelf(), 113, submitString);
					}
				});

				confirmDialog.show();
				break;
			case 51:
				selectedItem = (AppointmentItem) msg.obj;
				
				optionDialog = new NumberDialog(ReplyDateListActivity.this, R.style.Dialog);
				optionDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
					
					@Override 
					public void onClick(View v) {
						// With no number picked, the dialog stays open and only a toast is shown.
						if (optionDialog.selectedNumber == null) {
							showToast2(StringDecryptor.decrypt(""));
							return;
						}
						optionDialog.dismiss();
						
						String buildSetBonusTag = StringDecryptor.decrypt("");
						showCustomDialog(buildSetBonusTag);  
						// The amount sent is the picked number times 20, e.g. 3 gives 60; a 117
						// response sets status 1 on success.
						ApiRequests.buildPairedRequest(optionDialog.selectedNumber.intValue() * 20, selectedItem.getDate().getUser().getUserId(), selectedItem.getDate().getId()).send(getSelf(), 117, buildSetBonusTag);

					}
				});
				optionDialog.show();
				break;
			case 10:
				// Reports the event, then sends status 2 under code 119; success sets the item to
				// status 3.
				EventReporter.reportStatusRequest();
				selectedItem = (AppointmentItem) msg.obj;
				sendReply(selectedItem.getAppointKey(), 2, 119);
				break;
			case 11:
				selectedItem = (AppointmentItem) msg.obj;
				// Sends status 3 under code 118; success reports a change and sets the item to
				// status 9.
				sendReply(selectedItem.getAppointKey(), 3, 118);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no logged-in user, the login flow takes over and this instance finishes without
		// building its views.
		if (MyApplication.currentUser == null) {
			IntentUtils.startActivityOrLogin(getSelf(), ReplyDateListActivity.class);
			finish();
		} else {
			setContentView(R.layout.yh_date_replydatelist);
			// Must run after setContentView, because it looks up views in that layout.
			checkDateChange();
			pageList = new PageList<AppointmentItem>();
			adapter = new ReplyDateAdapter(messageHandler, getSelf(), pageList);
			// The list fragment is placed inside replydatelist_content_rl, the same layout
			// checkDateChange keeps as contentLayout.
			listFragment = new AppointmentItemListFragment(adapter, selectedIndex);
			fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(R.id.replydatelist_content_rl, listFragment);
			fragmentTransaction.commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Selects the reply tab every time the activity returns to the front.
		topBar.checkButton(topBar.replyDateBtn);
	}

	void checkDateChange() {
		topBar = new DateManageTopBar(getSelf(),
				this.findViewById(R.id.datemanage_top));

		contentLayout = (RelativeLayout) this
				.findViewById(R.id.replydatelist_content_rl);
	}
	
	@Override
	public void onResponse(ApiResponse actionResponse, int type) {
		// Each branch treats a value of 0 in one numeric field as success; any other value shows
		// the server's message string as a toast.
		JSONObject response = actionResponse.getJson();
		if (type == 112) {
			handleCountDecrement(response);
		}else if (type == 113) {
			handleAddedToList(response);
		}else if (type == 114) {
			handleHalfAmount(response);
		}else if (type == 115) {
			handleStatusUpdate(response);
		}else if (type == 116) {
			handleBonusAdded(response);
		}else if (type == 117 ) {
			dismissProgress();
			// On success the paid item is marked status 1.
			if (response.optInt(StringDecryptor.decrypt("")) == 0) {
				showToast2(StringDecryptor.decrypt(""));
				selectedItem.setStatus(1);
				adapter.notifyDataSetChanged();
			} else {
				showToast2(response.optString(StringDecryptor.decrypt("")));
			}
		}else if (type == 119) {
			dismissProgress();
			if (response.optInt(StringDecryptor.decrypt("")) == 0) {
				selectedItem.setStatus(3);
				adapter.notifyDataSetChanged();
			} else {
				showToast2(response.optString(StringDecryptor.decrypt("")));
			}
		}else if (type == 118) {
			dismissProgress();
			if (response.optInt(StringDecryptor.decrypt("")) == 0) {
				EventReporter.reportStatusChanged();
				selectedItem.setStatus(9);
				adapter.notifyDataSetChanged();
			} else {
				showToast2(response.optString(StringDecryptor.decrypt("")));
			}
		}
	}

	/**
	 * Handles the 116 response.
	 */
	void handleBonusAdded(JSONObject response) {
		dismissProgress();
		dismissProgress();
		// On success the amount grows by extraAmount, and the bonus count is taken from the
		// response rather than counted up locally.
		if (response.optInt(StringDecryptor.decrypt("")) == 0) {
			showToast2(StringDecryptor.decrypt(""));
			selectedItem.setAmount(selectedItem.getAmount() + extraAmount);
			selectedItem.setBonusCount(response.optInt(StringDecryptor.decrypt("")));
			
			adapter.notifyDataSetChanged();
		} else {
			showToast2(response.optString(StringDecryptor.decrypt("")));
		}
	
	}
	
	void handleStatusUpdate(JSONObject response) {
		dismissProgress();
		if (response.optInt(StringDecryptor.decrypt("")) == 0) {
			showToast2(StringDecryptor.decrypt(""));
			selectedItem.setStatus(3);
			adapter.notifyDataSetChanged();
			
		} else {
			showToast2(response.optString(StringDecryptor.decrypt("")));
		}
	}
	
	void handleCountDecrement(JSONObject response) {
		dismissProgress();
		if (response.optInt(StringDecryptor.decrypt("")) == 0) {
			showToast2(StringDecryptor.decrypt(""));
			selectedItem.setStatus(5);
			// The parent date's reply count drops by one, e.g. 4 becomes 3, and the item moves to
			// status 5.
			selectedItem.getDate().setReplyCount(selectedItem.getDate().getReplyCount() - 1);
			adapter.notifyDataSetChanged();
		} else {
			showToast2(response.optString(StringDecryptor.decrypt("")));
		}
	}
	
	// halves the amount of the selected item
	void handleHalfAmount(JSONObject response) {
		dismissProgress();
		if (response.optInt(StringDecryptor.decrypt("")) == 0) {
			showToast2(StringDecryptor.decrypt(""));
			selectedItem.setStatus(7);
			// The item moves to status 7, and an amount of 100.0 becomes 50.0.
			selectedItem.setAmount(selectedItem.getAmount() / 2.0);
			adapter.notifyDataSetChanged();
		} else {
			showToast2(response.optString(StringDecryptor.decrypt("")));
		}
	}
	
	void handleAddedToList(JSONObject response) {
		dismissProgress();
		if (response.optInt(StringDecryptor.decrypt("")) == 0) {
			showToast2(StringDecryptor.decrypt(""));
			// Replaces the matching entry in the shared page list with the changed selected item.
			adapter.pageList.update(selectedItem);
			adapter.notifyDataSetChanged();
		} else {
			showToast2(response.optString(StringDecryptor.decrypt("")));
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After topBar.goBack the key still goes on to the default handling below.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			topBar.goBack();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds a status-change request for one appointment. The caller's requestCode decides which
	 * onResponse branch handles the answer.
	 */
	protected void sendReply(String appointKey, int statusCode, int requestCode) {
		// The same tag names the progress dialog and goes along with the request.
		String submitString = StringDecryptor.decrypt("");
		showCustomDialog(submitString);
		ApiRequests.buildHistoryRequest(appointKey, statusCode).send(getSelf(), requestCode, submitString);

	}

}
