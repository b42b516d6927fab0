/*
 * Drives a phone-credit claim screen whose layout is set by three kinds of server reply, told
 * apart by request code in onResponse. onCreate binds the views and sends request 123, whose reply
 * fills a name list that a Timer scrolls every 2 seconds. Each onResume sends request 111, whose
 * status field picks which panels, texts and progress bar show. The bill button checks the typed
 * number, asks for confirmation in a reusable CoinPromptDialog and, on confirm, sends request 222;
 * that reply stores the number for the current user and closes the screen.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.module.date.view.CoinPromptDialog;
import cn.pelderix.meetoftuhao.module.find.activity.GainFcionActivity;
import cn.pelderix.meetoftuhao.module.pay.adapter.BillNameAdapter;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.callback.response.ApiResponse;
import frame.cache.PrefsUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 充话费
 */
public class PrepaidActivity extends BaseActivity {

	private LinearLayout returnLayout, aboveLayout, noReceiveLayout,
			belowLayout;
	private Button billButton, vipButton;
	private TextView repeatText, statusText, priceText, timeText,
			proportionText, detailsText;
	private EditText phoneEdit;
	private RelativeLayout proportionLayout;
	private ImageView proportionImage;
	ClipDrawable levelDrawable;
	private Vip vipInfo;
	private ListView phoneListView;
	private BillNameAdapter adapter;
	Timer scrollTimer;
	/**
	 * Row the list scrolls to; because it starts at 4 and is incremented before use, the first
	 * tick scrolls to row 5 when the list has more than 5 rows, and to row 0 otherwise.
	 */
	int scrollIndex = 4;
	private CoinPromptDialog confirmDialog;
	private String phone;

	/**
	 * Passed to BillNameAdapter; handleMessage ignores every message, so anything the adapter
	 * posts has no effect here.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prepaid_main);
		checkDateChange();
	}

	/**
	 * 按键事件的接收
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.prepaid_return_ll:
				finish();
				break;
			case R.id.prepaid_bill_btn:
				// The number is kept in a field so that the confirm callback and the 222 reply use
				// the same value.
				phone = getTextOf(phoneEdit);
				if (TextUtils.isEmpty(phone)) {
					showToast2(StringDecryptor.decrypt(""));
					return;
				}
				// After the empty check, the number must also pass
				// CommonUtils.matchesSecondPattern before any dialog appears.
				if (!CommonUtils.matchesSecondPattern(phone)) {
					showToast2(StringDecryptor.decrypt(""));
					return;
				}
				// The dialog and its cancel handler are built once and reused; the prompt text and
				// confirm listener are replaced on each tap, so every confirmation sends the
				// latest number.
				if (confirmDialog == null) {
					confirmDialog = new CoinPromptDialog(PrepaidActivity.this, R.style.Dialog);
					confirmDialog.cancelBtn.setText(StringDecryptor.decrypt(""));
					confirmDialog.confirmBtn.setText(StringDecryptor.decrypt(""));

					confirmDialog.cancelBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							confirmDialog.dismiss();
						}
					});
				}
				confirmDialog.setPromptText(phone+StringDecryptor.decrypt(""));
				confirmDialog.setConfirmListener(new CoinPromptDialog.ConfirmListener() {
					@Override
					public void onConfirm() {
						showCustomDialog("");
						// The reply arrives in onResponse as code 222.
						ApiRequests.buildNameRequest(phone).send(getSelf(), 222);
					}
				});
				confirmDialog.show();
                break;
			case R.id.prepaid_below_ll:
				startPage(GainFcionActivity.class);
				break;
			case R.id.prepaid_vip_btn:
				// Opens VipRenewActivity when MyApplication.hasPositiveBalance() is true,
				// otherwise VipActivity with extras naming this class; this screen finishes in
				// both cases.
				if (MyApplication.hasPositiveBalance()) {
					startPage(VipRenewActivity.class);
				} else {
					startPageWithExtras2(VipActivity.class,
							StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
							StringDecryptor.decrypt(""),PrepaidActivity.class);
				}
				finish();
				break;
			case R.id.prepaid_details_tx:// 查看详情
				startPage(EventDetailsActivity.class);
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the scroll timer so its task no longer posts to this activity; scrollTimer stays
		// null when the list reply had no rows.
		if (scrollTimer != null) {
			scrollTimer.cancel();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		showCustomDialog("");
		// Status is refreshed on every resume, including the first one, so request 111 follows
		// request 123 from onCreate.
		ApiRequests.buildHeartbeatRequest().send(getSelf(), 111);
		// An open confirmation is dismissed on return, so it does not stay over a refreshed
		// status.
		if(confirmDialog!=null && confirmDialog.isShowing()){
			confirmDialog.dismiss();
		}
	}

	/**
	 * 活动界面的实现
	 */
	private void checkDateChange() {
		showCustomDialog("");
		ApiRequests.buildRemarkRequest(1).send(getSelf(), 123);
		returnLayout = (LinearLayout) findViewById(R.id.prepaid_return_ll);
		returnLayout.setOnClickListener(clickListener);
		aboveLayout = (LinearLayout) findViewById(R.id.prepaid_above_ll);
		belowLayout = (LinearLayout) findViewById(R.id.prepaid_below_ll);
		belowLayout.setOnClickListener(clickListener);
		noReceiveLayout = (LinearLayout) findViewById(R.id.prepaid_noreceive_ll);
		repeatText = (TextView) findViewById(R.id.prepaid_repeat_tx);

		phoneEdit = (EditText) findViewById(R.id.prepaid_phone_et);

		billButton = (Button) findViewById(R.id.prepaid_bill_btn);
		billButton.setOnClickListener(clickListener);
		vipButton = (Button) findViewById(R.id.prepaid_vip_btn);
		vipButton.setOnClickListener(clickListener);
		proportionImage = (ImageView) findViewById(R.id.prepaid_proportion_img);
		statusText = (TextView) findViewById(R.id.prepaid_status_tx);
		priceText = (TextView) findViewById(R.id.prepaid_price_tx);
		timeText = (TextView) findViewById(R.id.prepaid_time_tx);
		proportionLayout = (RelativeLayout) findViewById(R.id.prepaid_proportion_rl);
		proportionText = (TextView) findViewById(R.id.prepaid_proportion_tx);
		detailsText = (TextView) findViewById(R.id.prepaid_details_tx);
		detailsText.setOnClickListener(clickListener);

		// The proportion image must hold a ClipDrawable, or this cast throws; status 3 later sets
		// its level to draw a progress fraction.
		levelDrawable = (ClipDrawable) proportionImage.getDrawable();

		phoneListView = (ListView) findViewById(R.id.vip_phone_lv);
	}

	@Override
	public void onResponse(ApiResponse response, int what) {
		super.onResponse(response, what);
		JSONObject json = response.getJson();
		// Progress is dismissed for every reply; a nonzero result code only toasts the message and
		// skips the handling for each request code.
		dismissProgress();
		if (json.optInt(StringDecryptor.decrypt("")) != 0) {
			showToast2(json.optString(StringDecryptor.decrypt("")));
		} else {
			switch (what) {
			case 111:
				// Status values 1 to 5 each set a different layout; any other value leaves the
				// views unchanged.
				if (json.optInt(StringDecryptor.decrypt("")) == 1) {
					aboveLayout.setVisibility(View.VISIBLE);
					belowLayout.setVisibility(View.VISIBLE);
					proportionLayout.setVisibility(View.GONE);
					statusText.setText(StringDecryptor.decrypt(""));
					priceText.setText(StringDecryptor.decrypt(""));
					timeText.setText(StringDecryptor.decrypt("") + json.optString(StringDecryptor.decrypt(""))
							+ StringDecryptor.decrypt("") + json.optString(StringDecryptor.decrypt("")));
					// When the returned number equals the constant it is compared with, the field
					// is cleared; otherwise it shows the returned number.
					if (json.optString(StringDecryptor.decrypt("")).equals(StringDecryptor.decrypt(""))) {
						phoneEdit.setText("");
					} else {
						phoneEdit.setText(json.optString(StringDecryptor.decrypt("")));
					}
					detailsText.setVisibility(View.VISIBLE);

				} else if (json.optInt(StringDecryptor.decrypt("")) == 2) {
					aboveLayout.setVisibility(View.VISIBLE);
					statusText.setText(StringDecryptor.decrypt(""));
					priceText.setVisibility(View.GONE);
					timeText.setText(StringDecryptor.decrypt("") + json.optString(StringDecryptor.decrypt(""))
							+ StringDecryptor.decrypt("") + json.optString(StringDecryptor.decrypt("")));
					// Statuses 2 and 3 grey out and disable the bill button, so no claim can be
					// sent from these states.
					billButton.setBackgroundResource(R.drawable.btn_withdrawal_grey);
					billButton.setEnabled(false);
					if (json.optString(StringDecryptor.decrypt("")).equals(StringDecryptor.decrypt(""))) {
						phoneEdit.setText("");
					} else {
						phoneEdit.setText(json.optString(StringDecryptor.decrypt("")));
					}
					detailsText.setVisibility(View.VISIBLE);
				} else if (json.optInt(StringDecryptor.decrypt("")) == 3) {
					aboveLayout.setVisibility(View.VISIBLE);
					belowLayout.setVisibility(View.VISIBLE);
					statusText.setText(StringDecryptor.decrypt(""));
					priceText.setText(StringDecryptor.decrypt(""));
					proportionText.setText(json.optInt(StringDecryptor.decrypt(""))
							+ StringDecryptor.decrypt("") + json.optInt(StringDecryptor.decrypt("")));
					timeText.setText(StringDecryptor.decrypt("") + json.optString(StringDecryptor.decrypt(""))
							+ StringDecryptor.decrypt("") + json.optString(StringDecryptor.decrypt("")));
					// ClipDrawable levels run from 0 to 10000, and the integer math multiplies
					// before dividing; for example, 3 of 10 gives 3*10000/10 = 3000, which shows
					// 30 percent.
					levelDrawable.setLevel(json.optInt(StringDecryptor.decrypt("")) * 10000
							/ json.optInt(StringDecryptor.decrypt("")));
					billButton.setBackgroundResource(R.drawable.btn_withdrawal_grey);
					billButton.setEnabled(false);
					if (json.optString(StringDecryptor.decrypt("")).toString().equals(StringDecryptor.decrypt(""))) {
						phoneEdit.setText("");
					} else {
						phoneEdit.setText(json.optString(StringDecryptor.decrypt("")));
					}
					detailsText.setVisibility(View.VISIBLE);
				} else if (json.optInt(StringDecryptor.decrypt("")) == 4) {
					// Statuses 4 and 5 share one layout: the not-received panel and the VIP button
					// appear, and the details link is hidden.
					noReceiveLayout.setVisibility(View.VISIBLE);
					vipButton.setVisibility(View.VISIBLE);
					detailsText.setVisibility(View.GONE);

				} else if (json.optInt(StringDecryptor.decrypt("")) == 5) {
					noReceiveLayout.setVisibility(View.VISIBLE);
					vipButton.setVisibility(View.VISIBLE);
					detailsText.setVisibility(View.GONE);
				}
				break;
			case 123:
				if (json.optInt(StringDecryptor.decrypt("")) == 0) {
					vipInfo = BeanParser.parseVip(json);

					// The adapter and timer are set up only when the parsed list has rows.
					if (vipInfo.getList() != null && vipInfo.getList().size() > 0) {
						adapter = new BillNameAdapter(getSelf(), vipInfo.getList(), handler);
						phoneListView.setAdapter(adapter);

						scrollTimer = new Timer();
						// Ticks start at once and repeat every 2000 ms; the timer thread posts
						// each scroll to the UI thread because ListView must be changed there.
						scrollTimer.schedule(new TimerTask() {
							@Override
							public void run() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										scrollIndex++;
										// Wraps back to the top after the last row; with 6 rows,
										// for example, the positions go 5, 0, 1 and so on.
										if (scrollIndex >= phoneListView.getCount()) {
											scrollIndex = 0;
										}
										phoneListView.smoothScrollToPosition(scrollIndex);
									}

								});
							}
						}, 0, 2000);
					}
				} else {
					showToast2(response.getString(StringDecryptor.decrypt("")));
				}
				break;
			case 222:
				showToast2(json.optString(StringDecryptor.decrypt("")));
				// The number is saved under a key ending with the current user's id, so each user
				// keeps a separate last number.
				PrefsUtils.putString(StringDecryptor.decrypt("")+MyApplication.currentUser.getUserId(), phone);
				finish();
				break;
			}
		}
	}
}
