package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView2;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.EventReporter;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.callback.response.ApiResponse;
import frame.cache.Logger;
import frame.cache.PrefsUtils;

import org.json.JSONObject;

// Payment screen for replying to a date.
// VIP users are sent to FreeReplyDateActivity instead.
// If the balance is enough the reply is paid, otherwise the user is
// sent to the recharge screen.
public class ChargeReplyDateActivity extends BaseActivity implements
		View.OnClickListener {
	private TopBarView2 titleBar;

	// Reply limit text
	private TextView freeNumText;

	// Reply price text
	private TextView payPromptNumText;

	// Balance reminder text
	private TextView balanceRemindText;

	// Deduction description text
	private TextView deductibleDescText;

	// Deducted amount shown next to the checkbox
	private TextView deductibleCoinText;

	// Amount to pay
	private TextView actualPayNumText;

	// Warning shown when balance < payAmount
	private TextView balanceLowText;

	// VIP open link
	private TextView openVipText;

	// Checkbox to apply/remove the deduction
	private ImageView deductibleRadio;

	// Main button: "Pay" or "Recharge"
	private Button payOrChargeButton;

	// VIP promo layout container
	private RelativeLayout openVipLayout;

	// The ID of the date being replied to
	private long dateId;

	// --- Price calculation fields ---
	private long totalPrice;       // = price * 10
	private long payAmount;        // = amount actually charged
	private long maxDeductible = 0;   // Amount that can be deducted from the balance
	private long deductibleAmount = 0; // maxDeductible / 10 (displayed value)
	private long deductibleUsed;   // What will be sent to server (0 or maxDeductible)

	// Reply limit labels, indexed by the reply limit number - 1
	private String[] numOptions = new String[] {
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt("") };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// VIP users reply for free
		if (MyApplication.hasValidUser())
		{
			startPage(FreeReplyDateActivity.class);
			finish();
		}

		setContentView(R.layout.yh_date_charge_replydate);

		initTitleBar();

		checkDateChange();
	}

	private void checkDateChange() {
		openVipLayout = (RelativeLayout) findViewById(R.id.yh_date_charge_replydate_open_vip_rl);
		openVipText = (TextView) findViewById(R.id.yh_date_charge_replydate_open_vip_tx);
		payOrChargeButton = (Button) findViewById(R.id.yh_date_charge_replydate_payorcharge_btn);
		actualPayNumText = (TextView) findViewById(R.id.yh_date_charge_replydate_actualpay_num_tx);
		balanceLowText = (TextView) findViewById(R.id.yh_date_charge_replydate_balance_low_tx);
		deductibleCoinText = (TextView) findViewById(R.id.yh_date_charge_replydate_deductible_coin_tx);
		freeNumText = (TextView) findViewById(R.id.yh_date_charge_replydate_free_num_tx);
		payPromptNumText = (TextView) findViewById(R.id.yh_date_charge_replydate_pay_promt_num_tx);
		deductibleDescText = (TextView) findViewById(R.id.yh_date_charge_replydate_deductible_desc_tx);
		balanceRemindText = (TextView) findViewById(R.id.yh_date_charge_replydate_balance_remind_tx);
		deductibleRadio = (ImageView) findViewById(R.id.yh_date_charge_replydate_deductible_radio_img);

		deductibleRadio.setTag(StringDecryptor.decrypt(""));

		deductibleRadio.setOnClickListener(this);
		payOrChargeButton.setOnClickListener(this);
		openVipText.setOnClickListener(this);

		refreshUi();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Re-read the date ID from SharedPreferences
		dateId = PrefsUtils
				.getLong(StringDecryptor.decrypt(""));

		refreshUi();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Also check on new intent (e.g., after VIP purchase completes)
		if (MyApplication.hasValidUser())
		{
			startPage(FreeReplyDateActivity.class);
			finish();
		}
	}

	// Full UI refresh after any state change
	private void refreshUi() {
		// Show/hide VIP section based on current membership status
		if (MyApplication.hasValidUser())
		{
			openVipLayout.setVisibility(View.GONE);
		} else
		{
			openVipLayout.setVisibility(View.VISIBLE);
		}

		// Recalculate deduction limits
		refreshPrices();

		freeNumText
				.setText(CommonUtils.getFormattedString(getSelf(),
						new String[] { numOptions[MyApplication.userConfig
								.getReplyLimitNum() - 1] },
						R.string.charge_reply_date_limit_num));

		payPromptNumText.setText(CommonUtils.formatNumber(MyApplication.userConfig
				.getReplyDatePrice().doubleValue()) + StringDecryptor.decrypt(""));
		balanceRemindText.setText(CommonUtils.getFormattedString(
				getSelf(),
				new String[] { ""
						+ CommonUtils.formatNumber(MyApplication.currentUser.getCoins()
								.doubleValue()) },
				R.string.reply_date_balance_remind));

		updatePayState(deductibleRadio.getTag());
	}

	// Update pay button label, amount, and balance warning based on checkbox state
	private void updatePayState(Object selectTag) {
		String tag = (String) selectTag;

		if (TextUtils.equals(tag, StringDecryptor.decrypt("")))
		{
			// Deduction OFF -> pay full amount
			deductibleRadio.setImageResource(R.drawable.deduction_box);
			payAmount = totalPrice / 10;
			deductibleCoinText.setVisibility(View.GONE);
		} else if (TextUtils.equals(tag, StringDecryptor.decrypt("")))
		{
			// Deduction ON -> pay only the remainder after deduction
			deductibleRadio.setImageResource(R.drawable.deduction_box_selct);
			payAmount = (totalPrice / 10) - deductibleAmount;
			deductibleCoinText.setVisibility(View.VISIBLE);
		}
		actualPayNumText.setText(payAmount + StringDecryptor.decrypt(""));

		// Pay if balance >= payAmount, else recharge
		if (Long.parseLong(CommonUtils
				.formatNumber(MyApplication.currentUser.getBalance().doubleValue())) >= payAmount)
		{
			balanceLowText.setVisibility(View.GONE);
			payOrChargeButton.setText(StringDecryptor.decrypt(""));
			payOrChargeButton.setTag(StringDecryptor.decrypt(""));
		} else
		{
			balanceLowText.setVisibility(View.VISIBLE);
			payOrChargeButton.setText(StringDecryptor.decrypt(""));
			payOrChargeButton.setTag(StringDecryptor.decrypt(""));
		}

	}

	// Compute deduction limits based on the user's current coins.
	private void refreshPrices() {
        Logger.log(StringDecryptor.decrypt(""),
                StringDecryptor.decrypt("") + MyApplication.currentUser.getCoins());

        totalPrice = Long.parseLong(CommonUtils
                .formatNumber(MyApplication.userConfig.getReplyDatePrice().doubleValue())) * 10;

        long balancePrice = Long.parseLong(CommonUtils
                .formatNumber(MyApplication.currentUser.getCoins().doubleValue()));

        if (balancePrice >= totalPrice) {
            // The coins cover the full price
            maxDeductible = totalPrice;
            deductibleAmount = totalPrice / 10;
        } else {
            // Only part of the price can be covered
            deductibleAmount = Long.parseLong(CommonUtils
                    .formatNumber(Math.floor(Double.parseDouble(""
                            + (balancePrice / 10)))));
            maxDeductible = deductibleAmount * 10;
        }

		// Description text
		deductibleDescText.setText(CommonUtils.getFormattedString(
				getSelf(),
				new String[] { "" + maxDeductible, "" + deductibleAmount },
				R.string.reply_date_deductible_desc));

		// Coin display
		deductibleCoinText.setText(StringDecryptor.decrypt("") + deductibleAmount + StringDecryptor.decrypt(""));
	}

	// ===== Title Bar Setup =====

	private void initTitleBar() {
		titleBar = new TopBarView2(getSelf(),
				findViewById(R.id.yh_charge_reply_top));
		titleBar.leftLayout.setVisibility(View.VISIBLE);
		titleBar.titleText.setVisibility(View.VISIBLE);
		titleBar.rightView.setVisibility(View.GONE);

		titleBar.leftLayout.setOnClickListener(this);
		titleBar.titleText.setText(StringDecryptor.decrypt(""));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yh_date_charge_replydate_deductible_radio_img:
			// Toggle the deduction checkbox
			String selectTag = (String) deductibleRadio.getTag();
			if (TextUtils.equals(selectTag, StringDecryptor.decrypt("")))
			{
				deductibleRadio
						.setTag(StringDecryptor.decrypt(""));
				deductibleCoinText.setVisibility(View.VISIBLE);

				updatePayState(StringDecryptor.decrypt(""));
			} else if (TextUtils.equals(selectTag, StringDecryptor.decrypt("")))
			{
				deductibleRadio
						.setTag(StringDecryptor.decrypt(""));
				deductibleCoinText.setVisibility(View.GONE);

				updatePayState(StringDecryptor.decrypt(""));
			}
			break;
		case R.id.yh_date_charge_replydate_payorcharge_btn:
			// Process payment or redirect to recharge
			onPayClick();
			break;
		case R.id.yh_date_charge_replydate_open_vip_tx:
			// Navigate to VIP page
			startPageWithClassExtra(VipActivity.class,
					StringDecryptor.decrypt(""),
					FreeReplyDateActivity.class);
			break;
		case R.id.top_main_left_ll:
			finish();
			break;
		}

	}

	// Button click router based on current state tag
	private void onPayClick() {
		String btnTag = (String) payOrChargeButton.getTag();
		if (TextUtils.equals(btnTag, StringDecryptor.decrypt("")))
		{
			// Pay for the reply
			submitOrder(1);
		} else if (TextUtils.equals(btnTag,
				StringDecryptor.decrypt("")))
		{
			// Go to recharge page
			EventReporter.reportGiftShop();
			startPageWithClassExtra(RechargeVoiceActivity.class,
					StringDecryptor.decrypt(""),
					ChargeReplyDateActivity.class);
		}
	}

	// Submit payment to the server
	private void submitOrder(int paytype) {
		deductibleUsed = 0;

		String selectTag = (String) deductibleRadio.getTag();
		if (TextUtils.equals(selectTag, StringDecryptor.decrypt("")))
		{
			deductibleUsed = maxDeductible;
		}

		showCustomDialog(StringDecryptor.decrypt(""));
		// Request 901: paytype, dateId, payAmount, deductibleUsed
		ApiRequests.buildNearbyRequest(paytype, dateId,
				Double.parseDouble("" + payAmount),
				Double.parseDouble("" + deductibleUsed)).execute(getSelf(), 901,
				StringDecryptor.decrypt(""));
	}

	// API response handler
	// 901 = reply to date with payment
	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		JSONObject jo = response.getJson();
		switch (requestCode) {
		case 901: {
			dismissProgress();
			if (jo.optInt(StringDecryptor.decrypt("")) == 0)
			{
				// Payment successful
				showToast2(StringDecryptor.decrypt(""));
				MyApplication.updateLocation(
						jo.optDouble(StringDecryptor.decrypt("")),
						jo.optDouble(StringDecryptor.decrypt("")));

				PrefsUtils
						.putString(StringDecryptor.decrypt("") + dateId,
								StringDecryptor.decrypt(""));

				// 1 = paid without deduction, 2 = paid with deduction
				PrefsUtils
						.putString(
								StringDecryptor.decrypt("")
										+ dateId,
								""
										+ ((deductibleUsed == 0) ? 1 : 2));

				startPage(FreeReplyDateActivity.class);
				finish();
			} else
			{
				showToast2(jo.optString(StringDecryptor.decrypt("")));
			}
			break;
		}
		}

	}

}
