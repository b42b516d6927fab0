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
import cn.pelderix.meetoftuhao.bean.CreateDate;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView2;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.EventReporter;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.AnalyticsEvents;
import frame.cache.MemoryCache;
import frame.cache.PrefsUtils;
import frame.callback.response.ApiResponse;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

// Payment screen shown before a new date is created.
// If the balance is enough the date is paid and created,
// otherwise the user is sent to the recharge screen.
public class ChargeCreateDateActivity extends BaseActivity implements
		View.OnClickListener {

	// --- UI widgets ---
	private TopBarView2 titleBar;

	// Free create date count text
	private TextView freeNumText;

	// Create date price text
	private TextView payPromptNumText;

	// Balance reminder text
	private TextView balanceRemindText;

	// Deduction description text
	private TextView deductibleDescText;

	// Deducted amount shown next to the checkbox
	private TextView deductibleCoinText;

	// The amount that will actually be paid
	private TextView actualPayNumText;

	// Low balance warning
	private TextView balanceLowText;

	// Link to open VIP purchase page
	private TextView openVipText;

	// Deduction checkbox
	private ImageView deductibleRadio;

	// Main action button: "Pay" or "Recharge"
	private Button payOrChargeButton;

	// Open-VIP banner
	private RelativeLayout openVipLayout;

	// Cached file from memory cache.
	// If non-null, it is uploaded before the date is created
	private File draftFile;

	// Cached date object from memory cache
	private CreateDate createDate;

	// Value returned by the upload request, attached to the date
	private String orderNo;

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

	// --- Money calculation fields ---
	// totalPrice = price * 10
	private long totalPrice;
	// payAmount = amount actually charged
	private long payAmount;
	// maxDeductible = amount that can be deducted from the balance
	private long maxDeductible = 0;
	// deductibleAmount = maxDeductible / 10
	private long deductibleAmount = 0;
	// Value loaded from SharedPreferences
	private long savedDateId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_charge_createdate);

		initTitleBar();
		bindViews();

		checkDateChange();
	}

	// Load the cached file and date object from memory cache.
	private void checkDateChange() {
		draftFile = new MemoryCache<File>()
				.get(StringDecryptor.decrypt(""));
		createDate = new MemoryCache<CreateDate>()
				.get(StringDecryptor.decrypt(""));
	}

	private void bindViews() {
		openVipLayout = (RelativeLayout) findViewById(R.id.yh_date_charge_createdate_open_vip_rl);
		openVipText = (TextView) findViewById(R.id.yh_date_charge_createdate_open_vip_tx);
		payOrChargeButton = (Button) findViewById(R.id.yh_date_charge_createdate_payorcharge_btn);
		actualPayNumText = (TextView) findViewById(R.id.yh_date_charge_createdate_actualpay_num_tx);
		balanceLowText = (TextView) findViewById(R.id.yh_date_charge_createdate_balance_low_tx);
		deductibleCoinText = (TextView) findViewById(R.id.yh_date_charge_createdate_deductible_coin_tx);
		freeNumText = (TextView) findViewById(R.id.yh_date_charge_createdate_free_num_tx);
		payPromptNumText = (TextView) findViewById(R.id.yh_date_charge_createdate_pay_promt_num_tx);
		deductibleDescText = (TextView) findViewById(R.id.yh_date_charge_createdate_deductible_desc_tx);
		balanceRemindText = (TextView) findViewById(R.id.yh_date_charge_createdate_balance_remind_tx);
		deductibleRadio = (ImageView) findViewById(R.id.yh_date_charge_createdate_deductible_radio_img);

		// Initial checkbox state
		deductibleRadio.setTag(StringDecryptor.decrypt(""));

		deductibleRadio.setOnClickListener(this);
		payOrChargeButton.setOnClickListener(this);
		openVipText.setOnClickListener(this);

		// The open-VIP banner is only shown for non-VIP users
		if (MyApplication.hasValidUser())
		{
			openVipLayout.setVisibility(View.GONE);
		} else
		{
			openVipLayout.setVisibility(View.VISIBLE);
		}

		// Calculate and display all the amounts
		refreshPrices();
	}

	@Override
	protected void onResume() {
		savedDateId = PrefsUtils
				.getLong(StringDecryptor
						.decrypt(""));

		// Recalculate prices, the balance or VIP status may have changed
		refreshPrices();

		super.onResume();
	}

	// Update all display values: free count, prices, balance.
	private void refreshPrices() {
		calcPrice();

		// Different wording for VIP and non-VIP users
		int formatId = R.string.free_create_date_num_novip;
		if (MyApplication.hasValidUser())
			formatId = R.string.free_create_date_num_vip;

		freeNumText.setText(CommonUtils.getFormattedString(getSelf(),
				new String[] { "" + MyApplication.userConfig.getFreeCreateDateNum() }, formatId));

		payPromptNumText.setText(CommonUtils.formatNumber(MyApplication.userConfig
				.getCreateDatePrice().doubleValue()) + StringDecryptor.decrypt(""));
		// Balance remind
		balanceRemindText.setText(CommonUtils.getFormattedString(
				getSelf(),
				new String[] { ""
						+ CommonUtils.formatNumber(MyApplication.currentUser.getCoins()
								.doubleValue()) },
				R.string.reply_date_balance_remind));
		// Sets the actual pay amount, the pay button label and whether the
		// balance is sufficient
		updatePayState(deductibleRadio.getTag());

	}

	// Update the "Actual Pay Amount" display and whether the pay button
	// pays or opens the recharge page, depending on the checkbox tag.
	private void updatePayState(Object selectTag) {
		String tag = (String) selectTag;

		if (TextUtils.equals(tag, StringDecryptor.decrypt("")))
		{
			// No deduction: pay full price
			payAmount = totalPrice / 10;
		} else if (TextUtils.equals(tag, StringDecryptor.decrypt("")))
		{
			// Deduction applied: pay price minus deductible amount
			payAmount = (totalPrice / 10) - deductibleAmount;
		}
		actualPayNumText.setText(payAmount + StringDecryptor.decrypt(""));

		// Compare user balance against required payAmount to decide which button to show
		if (Long.parseLong(CommonUtils
				.formatNumber(MyApplication.currentUser.getBalance().doubleValue())) >= payAmount)
		{
			// Balance is enough: pay
			balanceLowText.setVisibility(View.GONE);
			payOrChargeButton.setText(StringDecryptor.decrypt(""));
			payOrChargeButton.setTag(StringDecryptor.decrypt(""));
		} else
		{
			// Balance too low: show warning and recharge
			balanceLowText.setVisibility(View.VISIBLE);
			payOrChargeButton.setText(StringDecryptor.decrypt(""));
			payOrChargeButton.setTag(StringDecryptor.decrypt(""));
		}
	}

	// Calculate the total price and deductible amounts based on
	// the user's coins.
	private void calcPrice() {
		totalPrice = Long.parseLong(CommonUtils
				.formatNumber(MyApplication.userConfig.getCreateDatePrice().doubleValue())) * 10;

		long balancePrice = Long
				.parseLong(CommonUtils
						.formatNumber(MyApplication.currentUser.getCoins().doubleValue()));

		if (balancePrice >= totalPrice)
		{
			// The coins cover the full price
			maxDeductible = totalPrice;
			deductibleAmount = totalPrice / 10;
		} else
		{
			// Only part of the price can be covered
			deductibleAmount = Long.parseLong(CommonUtils
					.formatNumber(Math.floor(Double.parseDouble(""
							+ (balancePrice / 10)))));
			maxDeductible = deductibleAmount * 10;
		}

		deductibleDescText.setText(CommonUtils.getFormattedString(
				getSelf(),
				new String[] { "" + maxDeductible, "" + deductibleAmount },
				R.string.reply_date_deductible_desc));

		// Label near the checkbox
		deductibleCoinText.setText(StringDecryptor.decrypt("") + deductibleAmount + StringDecryptor.decrypt(""));
	}

	// ===== Title Bar Initialization =====

	private void initTitleBar() {
		titleBar = new TopBarView2(getSelf(),
				findViewById(R.id.yh_charge_create_top));
		titleBar.leftLayout.setVisibility(View.VISIBLE);
		titleBar.titleText.setVisibility(View.VISIBLE);
		titleBar.rightView.setVisibility(View.GONE);

		titleBar.leftLayout.setOnClickListener(this);
		titleBar.titleText.setText(StringDecryptor.decrypt(""));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yh_date_charge_createdate_deductible_radio_img:
			// Toggle deduction checkbox
			String selectTag = (String) deductibleRadio.getTag();
			if (TextUtils.equals(selectTag, StringDecryptor.decrypt("")))
			{
				// Was NOT selected -> select it
				deductibleRadio
						.setImageResource(R.drawable.deduction_box_selct);
				deductibleRadio
						.setTag(StringDecryptor.decrypt(""));
				deductibleCoinText.setVisibility(View.VISIBLE);

				updatePayState(StringDecryptor.decrypt(""));
			} else if (TextUtils.equals(selectTag, StringDecryptor.decrypt("")))
			{
				// Was selected -> deselect it
				deductibleRadio
						.setImageResource(R.drawable.deduction_box);
				deductibleRadio
						.setTag(StringDecryptor.decrypt(""));
				deductibleCoinText.setVisibility(View.GONE);

				updatePayState(StringDecryptor.decrypt(""));
			}
			break;
		case R.id.yh_date_charge_createdate_payorcharge_btn:
			// Main action: either pay or redirect to recharge
			onPayClick();
			break;
		case R.id.yh_date_charge_createdate_open_vip_tx:
			// Navigate to VIP purchase page
			startPageWithClassExtra(VipActivity.class,
					StringDecryptor.decrypt(""),
					CreateDateActivity.class);
			break;
		case R.id.top_main_left_ll:
			// Back button
			finish();
			break;
		}

	}

	// Handle the pay/recharge button click.
	// Balance enough   -> submit the order
	// Balance too low  -> open the recharge page
	private void onPayClick() {
		String btnTag = (String) payOrChargeButton.getTag();
		if (TextUtils.equals(btnTag, StringDecryptor.decrypt("")))
		{
			submitOrder(1);
		} else if (TextUtils.equals(btnTag,
				StringDecryptor.decrypt("")))
		{
			EventReporter.reportRank();
			startPageWithClassExtra(RechargeVoiceActivity.class,
					StringDecryptor.decrypt(""), ChargeCreateDateActivity.class);
		}
	}

	// Submit the create-date order to the server.
	// If draftFile is not null, it is uploaded first and the date
	// is created once the upload succeeds.
	private void submitOrder(int paytype) {
		// Deductible amount to send to the server
		long sendDeductible = 0;
		String selectTag = (String) deductibleRadio.getTag();
		if (TextUtils.equals(selectTag, StringDecryptor.decrypt("")))
		{
			sendDeductible = maxDeductible;
		}

		showMessageDialog(StringDecryptor.decrypt(""));

		// Set the calculated amounts in the createDate object
		createDate.payAmount = Double.parseDouble(""
				+ payAmount);
		createDate.deductAmount = Double.parseDouble(""
				+ sendDeductible);

		if (draftFile != null)
		{
			// Upload the file first; the date is created in onResponse (333)
			try {
				ApiRequests.buildFileUploadRequest(draftFile).execute(getSelf(), 333,
						StringDecryptor.decrypt(""));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		} else
		{
			// No file -> directly create the date
			ApiRequests.buildCreateDateRequest(createDate).execute(getSelf(), 112,
					StringDecryptor.decrypt(""));
		}
	}

	// API response handler
	// 333 = file upload / 112 = create date / 901 = reply
	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		JSONObject jo = response.getJson();
		switch (requestCode) {
		case 901: {
			dismissProgress();
			if (jo.optInt(StringDecryptor.decrypt("")) == 0)
			{
				MyApplication.updateLocation(
						jo.optDouble(StringDecryptor.decrypt("")),
						jo.optDouble(StringDecryptor.decrypt("")));
				startPage(FreeReplyDateActivity.class);
				MyApplication.userConfig.setReplyCount(MyApplication.userConfig.getReplyCount() - 1);
				MyApplication.saveUserData();
				finish();
			} else
			{
				showToast2(jo.optString(StringDecryptor.decrypt("")));
			}
			break;
		}
		case 333: {
			// File uploaded -> attach the returned value and create the date
			if (jo.optInt(StringDecryptor.decrypt("")) == 0)
			{
				orderNo = response.getJson().optString(StringDecryptor.decrypt(""));
				createDate.orderNo = orderNo;
				ApiRequests.buildCreateDateRequest(createDate).execute(getSelf(), 112,
						StringDecryptor.decrypt(""));
			} else
			{
				dismissProgress();
				showToast2(response.getJson().optString(StringDecryptor.decrypt("")));
			}

			break;
		}
		case 112: {
			// Date created
			dismissProgress();
			if (jo.optInt(StringDecryptor.decrypt("")) == 0)
			{
				showToast2(StringDecryptor.decrypt(""));

				PrefsUtils
						.putString(StringDecryptor.decrypt(""),
								createDate.type + "");
				PrefsUtils.putLong(
						StringDecryptor.decrypt(""),
						response.getJson().optLong(StringDecryptor.decrypt("")));

				PrefsUtils
						.putLong(StringDecryptor.decrypt(""), MyApplication
								.getCurrentUserId().longValue());
				PrefsUtils.putString(
						StringDecryptor.decrypt(""),
						StringDecryptor.decrypt(""));

				// Clear the saved values
				PrefsUtils
						.putString(
								StringDecryptor.decrypt(""),
								null);

				PrefsUtils
						.putString(
								StringDecryptor.decrypt(""),
								null);

				PrefsUtils
						.putString(
								StringDecryptor.decrypt(""),
								null);

				PrefsUtils
						.putString(
								StringDecryptor.decrypt(""),
								null);

				PrefsUtils
						.putString(
								StringDecryptor.decrypt(""),
								null);

				// Navigate back to CreateDateActivity
				Intent intent = new Intent(getSelf(), CreateDateActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra(StringDecryptor.decrypt(""),
						StringDecryptor.decrypt(""));
				getSelf().startActivity(intent);

				// Increment the created date count
				MyApplication.userConfig.setDateCount(MyApplication.userConfig
						.getDateCount() + 1);

				MyApplication.updateLocation(
						jo.optDouble(StringDecryptor.decrypt("")),
						jo.optDouble(StringDecryptor.decrypt("")));

				EventReporter.reportRecharge();

				AnalyticsEvents.logEvent47();

				finish();
			} else
			{
				showToast2(response.getJson().optString(StringDecryptor.decrypt("")));
			}

			break;
		}
		}

	}

}
