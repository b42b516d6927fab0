/*
 * Shows a compact payment sheet where the user picks a recharge package from a grid and pays
 * through Alipay or WeChat Pay. On creation it binds views, asks the server for the packages
 * (request 110) and for which pay channels to offer (request 87), and keeps both pay buttons
 * unclickable until the packages arrive. A channel tap posts a message to the handler, which
 * starts the background service and requests an order. onResponse then hands off to the pay SDK or
 * an embedded page. The selected package, orderNo and awaitingPayResult are shared across these
 * steps and drive the follow-up status query, result broadcasts and the final finish.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.module.agoracall.control.CallHelper;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.pay.adapter.PayTagAdapter;
import cn.pelderix.meetoftuhao.module.pay.view.PayDialog;
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import frame.analytics.AnalyticsEvents;
import frame.analytics.service.MyBackService;
import frame.cache.PrefsUtils;
import frame.callback.response.ApiResponse;
import frame.listener.ClickDebouncer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuickPayFcoinActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private GridView typeGridView;
	private TextView describeText;
	private FrameLayout alipayLayout;
	private FrameLayout wechatPayLayout;
	private ImageView closeImage;
	private List<PayTag> payTags;
	private PayTagAdapter payTypeAdapter;
	/**
	 * Set to the first package when request 110 succeeds and changed by grid taps. requestPayOrder
	 * and the success broadcast read its amount; the pay buttons stay unclickable until it is set.
	 */
	private PayTag selectedTag = null;
	/**
	 * Built with a null app id; the id from each WeChat order response is registered just before
	 * sendReq.
	 */
	private final IWXAPI wxApi = WXAPIFactory.createWXAPI(frame.base.FrameApplication.getInstance(), null);
	/**
	 * Filled from each successful order response (111 or 112); read by the status query in
	 * onResume and by the failure report in the receiver.
	 */
	private String orderNo;
	/**
	 * Set only in the WeChat branch of onResponse, after the SDK or page is launched; cleared by
	 * onResume, by both receiver actions and after the status query, so each hand-off triggers at
	 * most one status check.
	 */
	private boolean awaitingPayResult = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_quick_pay_fcoin_layout);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window spans the screen width but is
		// only as tall as its content.
		getWindow().setLayout(-1, -2);
		getWindow().setWindowAnimations(R.style.photo_detail_dialog_style);
		// Views must be bound before loadData, because setPayButtonsEnabled touches both pay
		// layouts.
		checkDateChange();
		loadData();
		registerPayResultReceiver();
		AnalyticsEvents.logEvent45();
		// The reply to request 87 decides which pay channels stay visible.
		ApiRequests.buildSyncRequest().send(getSelf(), 87);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the user returns from WeChat or the embedded page, the order status is checked once
		// with request 212. The flag is cleared so that later resumes send no repeat query.
		if (awaitingPayResult) {
			showCustomDialog(null);
			ApiRequests.buildUpdateRequest(StringDecryptor.decrypt(""), orderNo).send(getSelf(), 212);
			awaitingPayResult = false;
		}
	}

	/**
	 * Binds the views and listeners. The price-and-duration line is shown (0 is VISIBLE) only when
	 * CallHelper.isCallReady(); otherwise it is hidden (8 is GONE).
	 */
	private void checkDateChange() {
		typeGridView = (GridView) findViewById(R.id.quick_pay_fcoin_type_gv);
		describeText = (TextView) findViewById(R.id.quick_pay_fcoin_describe_tv);
		alipayLayout = (FrameLayout) findViewById(R.id.quick_pay_type_alipay_fl);
		wechatPayLayout = (FrameLayout) findViewById(R.id.quick_pay_type_wechatpay_fl);
		closeImage = (ImageView) findViewById(R.id.quick_pay_fcoin_close_iv);
		if (CallHelper.isCallReady()) {
			describeText.setVisibility(0);
			describeText.setText(new DecimalFormat(StringDecryptor.decrypt("")).format(MyApplication.userConfig.getCallPrice()) + StringDecryptor.decrypt("") + formatDuration());
		} else {
			describeText.setVisibility(8);
		}
		typeGridView.setOnItemClickListener(this);
		describeText.setOnClickListener(this);
		// Both pay layouts share one ClickDebouncer built from this listener and 1500, while the
		// close icon and the text use this activity directly.
		ClickDebouncer debouncer = new ClickDebouncer(this, 1500);
		alipayLayout.setOnClickListener(debouncer);
		wechatPayLayout.setOnClickListener(debouncer);
		closeImage.setOnClickListener(this);
	}

	/**
	 * Builds the duration text from getCallDuration. For 120, 120/60 = 2 is above 1 and 120 % 60
	 * is 0, giving "2" plus a suffix. For 90, the remainder is non-zero, so the whole value 90
	 * plus another suffix replaces anything built so far.
	 */
	private String formatDuration() {
		String time = "";
		if (MyApplication.userConfig.getCallDuration() / 60 > 1) {
			time = time + MyApplication.userConfig.getCallDuration() / 60;
		}
		if (MyApplication.userConfig.getCallDuration() % 60 == 0) {
			time = time + StringDecryptor.decrypt("");
		} else {
			time = MyApplication.userConfig.getCallDuration() + StringDecryptor.decrypt("");
		}
		return time;
	}

	/**
	 * Shows progress and requests the package list (110). Buttons stay unclickable until that
	 * reply enables them.
	 */
	private void loadData() {
		showCustomDialog(null);
		ApiRequests.buildToggleRequest(true).send(getSelf(), 110);
		setPayButtonsEnabled(false);
	}

	private void setPayButtonsEnabled(boolean enabled) {
		alipayLayout.setClickable(enabled);
		wechatPayLayout.setClickable(enabled);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quick_pay_fcoin_close_iv:
			showExitDialog();
			break;
		case R.id.quick_pay_type_wechatpay_fl:
			// Without the WeChat app installed, a toast is shown and no order is requested.
			if (!wxApi.isWXAppInstalled()) {
				showToast2(StringDecryptor.decrypt(""));
			} else {
				handler.obtainMessage(112).sendToTarget();
			}
			break;
		case R.id.quick_pay_type_alipay_fl:
			handler.obtainMessage(111).sendToTarget();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectedTag = payTags.get(position);
		payTypeAdapter.setSelectedIndex(position);
	}

	/**
	 * The message code doubles as the request code, so onResponse can tell which channel the order
	 * reply belongs to. Code 111 pays with PayActivity1.getPayCode(1) and 112 with getPayCode(2).
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 111:
				requestPayOrder(PayActivity1.getPayCode(1), 111);
				break;
			case 112:
				requestPayOrder(PayActivity1.getPayCode(2), 112);
			}
		}
	};

	/**
	 * Sends the selected amount to MyBackService, logs the event and requests an order for the
	 * package's pay value. The buttons are locked until the 111/112 reply or a network error
	 * re-enables them.
	 */
	private void requestPayOrder(int payMethod, int requestCode) {
		startService(new Intent(this, MyBackService.class).setAction(StringDecryptor.decrypt("")).putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")).putExtra(StringDecryptor.decrypt(""), selectedTag.getAmount()));
		AnalyticsEvents.logEvent38();
		showCustomDialog(null);
		ApiRequests.buildBankCardRequest(selectedTag.getPayValue(), payMethod, null, -1).send(getSelf(), requestCode);
		setPayButtonsEnabled(false);
	}

	/**
	 * A failed order request unlocks the pay buttons again. A failed request 120 still finishes,
	 * as a successful response to it does.
	 */
	@Override
	public void onNetworkError(int requestCode) {
		super.onNetworkError(requestCode);
		switch (requestCode) {
		case 111:
		case 112:
			setPayButtonsEnabled(true);
			break;
		case 120:
			finish();
			break;
		}
	}

	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		dismissProgress();
		JSONObject dataObj = response.getJson();
		int responseCode = dataObj.optInt(StringDecryptor.decrypt(""));
		int payStatus;
		switch (requestCode) {
		case 87:
			// A channel is hidden only when its flag is present and false; a missing flag leaves
			// the channel visible.
			if (responseCode == 0) {
				if (dataObj.has(StringDecryptor.decrypt("")) && !dataObj.optBoolean(StringDecryptor.decrypt(""))) {
					wechatPayLayout.setVisibility(8);
				}
				if (dataObj.has(StringDecryptor.decrypt("")) && !dataObj.optBoolean(StringDecryptor.decrypt(""))) {
					alipayLayout.setVisibility(8);
				}
			}
			break;
		case 120:
			// Request 120 is sent after a success broadcast; the sheet finishes whether or not the
			// location update applies.
			if (responseCode == 0) {
				MyApplication.updateLocation(dataObj.optDouble(StringDecryptor.decrypt("")), dataObj.optDouble(StringDecryptor.decrypt("")));
			}
			finish();
			break;
		case 112:
			if (responseCode == 0) {
				JSONObject weChatInfo = dataObj.optJSONObject(StringDecryptor.decrypt(""));
				orderNo = dataObj.optString(StringDecryptor.decrypt(""));
				payStatus = dataObj.optInt(StringDecryptor.decrypt(""));
				// Statuses 1, 2 and 3 each show a toast instead of starting payment; only other
				// statuses with pay info present launch a payment.
				if (payStatus == 1) {
					showToast2(StringDecryptor.decrypt(""));
				} else if (payStatus == 2) {
					showToast2(StringDecryptor.decrypt(""));
				} else if (payStatus == 3) {
					showToast2(StringDecryptor.decrypt(""));
				} else if (weChatInfo != null) {
					// When a field of the WeChat info equals a fixed value, payment opens in an
					// embedded page. Otherwise a PayReq is filled from the info's fields and sent
					// through the SDK.
					if (TextUtils.equals(weChatInfo.optString(StringDecryptor.decrypt("")), StringDecryptor.decrypt(""))) {
						startPageWithStringExtra(EmbedHtmlActivity.class, StringDecryptor.decrypt(""), weChatInfo.optString(StringDecryptor.decrypt("")), StringDecryptor.decrypt(""), weChatInfo.optString(StringDecryptor.decrypt("")), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
					} else {
						PayReq payReq = new PayReq();
						payReq.appId = weChatInfo.optString(StringDecryptor.decrypt(""));
						payReq.partnerId = weChatInfo.optString(StringDecryptor.decrypt(""));
						payReq.prepayId = weChatInfo.optString(StringDecryptor.decrypt(""));
						payReq.packageValue = weChatInfo.optString(StringDecryptor.decrypt(""));
						payReq.nonceStr = weChatInfo.optString(StringDecryptor.decrypt(""));
						payReq.timeStamp = weChatInfo.optString(StringDecryptor.decrypt(""));
						payReq.sign = weChatInfo.optString(StringDecryptor.decrypt(""));
						wxApi.registerApp(weChatInfo.optString(StringDecryptor.decrypt("")));
						wxApi.sendReq(payReq);
					}
					// Set for both the page and the SDK paths, so returning to this activity
					// triggers the status query.
					awaitingPayResult = true;
				} else {
					showToast2(StringDecryptor.decrypt(""));
				}
			} else if (responseCode == -1) {
				if (!TextUtils.isEmpty(dataObj.optString(StringDecryptor.decrypt("")))) {
					openHtml(dataObj.optString(StringDecryptor.decrypt("")));
				} else if (!TextUtils.isEmpty(dataObj.optString(StringDecryptor.decrypt("")))) {
					showPayDialog(dataObj.optString(StringDecryptor.decrypt("")));
				}
			} else {
				showToast2(dataObj.optString(StringDecryptor.decrypt("")));
			}
			// Buttons are unlocked after every order reply, whatever its outcome.
			setPayButtonsEnabled(true);
			break;
		case 111:
			if (responseCode == 0) {
				JSONObject aliInfo = dataObj.optJSONObject(StringDecryptor.decrypt(""));
				// payParams is null when the Alipay info is missing; that case is caught by the
				// aliInfo == null check below before payParams is used.
				String payParams = aliInfo == null ? null : aliInfo.optString(StringDecryptor.decrypt(""));
				orderNo = dataObj.optString(StringDecryptor.decrypt(""));
				payStatus = dataObj.optInt(StringDecryptor.decrypt(""));
				if (payStatus == 1) {
					showToast2(StringDecryptor.decrypt(""));
				} else if (payStatus == 2) {
					showToast2(StringDecryptor.decrypt(""));
				} else if (payStatus == 3) {
					showToast2(StringDecryptor.decrypt(""));
				} else if (aliInfo == null) {
					showToast2(StringDecryptor.decrypt(""));
				} else if (!aliInfo.isNull(StringDecryptor.decrypt("")) && TextUtils.equals(aliInfo.optString(StringDecryptor.decrypt("")), StringDecryptor.decrypt(""))) {
					// payParams is placed between two fixed pieces to build the page address;
					// otherwise it goes straight to AlipayHelper.pay2. This branch does not set
					// awaitingPayResult, so onResume sends no status query for Alipay.
					startPageWithExtras2(EmbedHtmlActivity.class, StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + payParams + StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				} else {
					new AlipayHelper(this).pay2(payParams);
				}
			} else if (responseCode == -1) {
				if (!TextUtils.isEmpty(dataObj.optString(StringDecryptor.decrypt("")))) {
					openHtml(dataObj.optString(StringDecryptor.decrypt("")));
				} else if (!TextUtils.isEmpty(dataObj.optString(StringDecryptor.decrypt("")))) {
					showPayDialog(dataObj.optString(StringDecryptor.decrypt("")));
				}
			} else {
				showToast2(dataObj.optString(StringDecryptor.decrypt("")));
			}
			setPayButtonsEnabled(true);
			break;
		case 110:
			if (responseCode == 0) {
				payTags = parsePayTags(dataObj);
				if (payTags != null && !payTags.isEmpty()) {
					payTypeAdapter = new PayTagAdapter(this, payTags);
					typeGridView.setAdapter(payTypeAdapter);
					// With more than two packages, the grid height is fixed at 100 dp converted to
					// pixels.
					if (payTags.size() > 2) {
						typeGridView.getLayoutParams().height = MyApplication.deviceInfo.dpToPx(100);
					}
					selectedTag = payTags.get(0);
					// Only here are the pay buttons first enabled, so an empty or failed list
					// leaves the sheet unable to pay.
					setPayButtonsEnabled(true);
				} else {
					showToast2(StringDecryptor.decrypt(""));
				}
			} else {
				showToast2(dataObj.optString(StringDecryptor.decrypt("")));
			}
			break;
		case 212:
		case 311:
		case 312:
			if (responseCode == 0) {
				String status = dataObj.optString(StringDecryptor.decrypt(""));
				// A matching status broadcasts success. Otherwise a failure broadcast carries a
				// pay type (1 for 311, else 2) and a flag that is false only for 212.
				if (!TextUtils.isEmpty(status) && status.equalsIgnoreCase(StringDecryptor.decrypt(""))) {
					showToast2(StringDecryptor.decrypt(""));
					sendBroadcast(new Intent(StringDecryptor.decrypt("")));
				} else {
					showToast2(StringDecryptor.decrypt(""));
					sendBroadcast(new Intent(StringDecryptor.decrypt("")).putExtra(StringDecryptor.decrypt(""), requestCode == 311 ? 1 : 2).putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")).putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")).putExtra(StringDecryptor.decrypt(""), requestCode == 212 ? false : true));
				}
			} else {
				showToast2(dataObj.optString(StringDecryptor.decrypt("")));
			}
			break;
		}
	}

	private void openHtml(String url) {
		startPageWithExtras2(EmbedHtmlActivity.class, StringDecryptor.decrypt(""), url, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
	}

	private void showPayDialog(String text) {
		PayDialog payDialog = new PayDialog(getSelf());
		payDialog.setContent(text);
		payDialog.show();
		// Outside touches are disabled after show, so the dialog can only be closed through its
		// own controls.
		payDialog.setCanceledOnTouchOutside(false);
	}

	// Handles the pay success and pay failure broadcasts
	private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// On success, the amount is sent to the service and a preference flag is stored.
			// Analytics get the whole-number amount, and request 120 follows, which finishes the
			// sheet on reply or network error.
			if (action.equals(StringDecryptor.decrypt(""))) {
				startService(new Intent(QuickPayFcoinActivity.this, MyBackService.class).setAction(StringDecryptor.decrypt("")).putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")).putExtra(StringDecryptor.decrypt(""), selectedTag.getAmount()));
				String fcoin = selectedTag.getAmount() != null ? toIntString(selectedTag.getAmount()) : "";
				PrefsUtils.putBoolean(StringDecryptor.decrypt(""), true);
				AnalyticsEvents.logEvent39();
				AnalyticsEvents.logEventText40(fcoin);
				awaitingPayResult = false;
				showCustomDialog(null);
				ApiRequests.buildVersionRequest().send(getSelf(), 120, StringDecryptor.decrypt(""));
			} else if (action.equals(StringDecryptor.decrypt(""))) {
				// On failure, the extras are reported together with orderNo using request code 0.
				// onResponse has no case for 0, so that reply only dismisses progress.
				int payType = intent.getIntExtra(StringDecryptor.decrypt(""), -1);
				String errCode = intent.getStringExtra(StringDecryptor.decrypt(""));
				String errMsg = intent.getStringExtra(StringDecryptor.decrypt(""));
				boolean error = intent.getBooleanExtra(StringDecryptor.decrypt(""), false);
				if (!StringDecryptor.decrypt("").equals(StringDecryptor.decrypt("")) && !TextUtils.isEmpty(orderNo))
					ApiRequests.buildCardRequest(payType, orderNo, errCode, errMsg, error).send(getSelf(), 0, StringDecryptor.decrypt(""));
				awaitingPayResult = false;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made in onCreate; the receiver lives exactly as long as the
		// activity.
		unregisterReceiver(payResultReceiver);
	}

	private void registerPayResultReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(StringDecryptor.decrypt(""));
		filter.addAction(StringDecryptor.decrypt(""));
		// From Android 13 a flag is required; RECEIVER_NOT_EXPORTED keeps broadcasts from other
		// apps from reaching this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(payResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(payResultReceiver, filter);
		}
	}

	/**
	 * Truncates toward zero, so "12.9" becomes "12". Unparsable text yields "" after printing the
	 * trace; the caller checks for null first.
	 */
	private String toIntString(String value) {
		String parsedValue = "";
		try {
			parsedValue = String.valueOf((int) Double.parseDouble(value));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return parsedValue;
	}

	private void showExitDialog() {
		PayPromptDialog dialog = new PayPromptDialog(this, 1);
		// onStay does nothing and leaves the sheet open; onExit finishes it.
		dialog.setListener(new PayPromptDialog.OnPayPromptListener() {

			@Override
			public void onStay() {

			}

			@Override
			public void onExit() {
				finish();
			}
		});
		dialog.show();
	}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key, so each key press is consumed and only opens the exit
		// prompt.
		showExitDialog();
		return true;
	}

	/**
	 * Splits the array entries by an integer field: a value of 1 goes to groupA, anything else to
	 * groupB. A missing array yields an empty list.
	 */
	private List<PayTag> parsePayTags(JSONObject obj) {
		List<PayTag> result = new ArrayList();
		JSONArray jsonArray = obj.optJSONArray(StringDecryptor.decrypt(""));
		if (jsonArray != null) {
			List<PayTag> groupA = new ArrayList();
			List<PayTag> groupB = new ArrayList();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.optJSONObject(i);
				PayTag tag = new PayTag();
				tag.setId(object.optLong(StringDecryptor.decrypt("")));
				tag.setName(object.optString(StringDecryptor.decrypt("")));
				tag.setDescription(object.optString(StringDecryptor.decrypt("")));
				tag.setPayValue(object.optLong(StringDecryptor.decrypt("")));
				if (object.optInt(StringDecryptor.decrypt("")) == 1) {
					groupA.add(tag);
				} else {
					groupB.add(tag);
				}
			}
			// The user's pay tag mode decides which of the two groups are shown
			int freePay = MyApplication.userConfig == null ? 0 : MyApplication.userConfig.getPayTagMode();
			// A positive balance or mode 0 shows groupB; mode 1 shows groupA, 2 the first of A, 3
			// the second of A; other modes show A then B. With A=[a1,a2] and B=[b1] and no
			// balance: mode 3 gives [a2] and mode 5 gives [a1,a2,b1].
			if (MyApplication.hasPositiveBalance() || freePay == 0) {
				result.addAll(groupB);
			} else if (freePay == 1) {
				result.addAll(groupA);
			} else if (freePay == 2) {
				if (groupA.size() > 0) {
					result.add(groupA.get(0));
				}
			} else if (freePay == 3) {
				if (groupA.size() > 1) {
					result.add(groupA.get(1));
				}
			} else {
				result.addAll(groupA);
				result.addAll(groupB);
			}
		}
		return result;
	}

}
