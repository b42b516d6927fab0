/*
 * Shows a coupon popup built from a JSON string kept in preferences, and lets the user claim or
 * dismiss it. onCreate inflates the layout, binds the views and shifts the window, wires the
 * listeners, then reads and parses the stored JSON; if parsing yields no object, the activity
 * finishes at once. Tapping the claim area sends a request with code 100, and onJsonResult handles
 * that reply by opening the VIP screen on success or toasting the server message otherwise. The
 * static saveFlag, hasSavedFlag and clearSavedFlag methods manage the single preference entry that
 * readCouponInfo reads, so other screens can decide whether to show this popup.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.Logger;
import frame.cache.PrefsUtils;
import frame.listener.ClickDebouncer;

import org.json.JSONObject;

public class GainCouponActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = GainCouponActivity.class.getSimpleName();
	private ImageView closeImage;
	private View gainView;
	private TextView moneyText;
	private JSONObject couponInfo;
	private TextView messageText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_pay_coupon_gain);
		initViews();
		initListeners();
		checkDateChange();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Reports every touch that no view handled as consumed, so such touches go no further.
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Leaving with Back removes the stored coupon entry, just as the close icon does.
		GainCouponActivity.clearSavedFlag();
	}

	void checkDateChange() {
		String temp = readCouponInfo();
		try {
			// A string that is not valid JSON is logged and leaves couponInfo null, which the
			// check below turns into finish().
			couponInfo = new JSONObject(temp);
		} catch (Exception e) {
			Logger.log(TAG, e.toString());
		}
		if (couponInfo == null) {
			finish();
		} else {
			moneyText.setText(couponInfo.optString(StringDecryptor.decrypt("")));
			messageText.setText(couponInfo.optString(StringDecryptor.decrypt("")));
		}
	}

	void initViews() {
		moneyText = (TextView) findViewById(R.id.yh_pay_coupon_money);
		gainView = findViewById(R.id.yh_pay_coupon_gain);
		messageText = (TextView) findViewById(R.id.yh_pay_coupon_message);
		closeImage = (ImageView) findViewById(R.id.yh_pay_coupon_close);

		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		int paddingRight_dp = 5;
		// Offsets the window 5 dp along x and 19 dp along y; the y value is negated, so the popup
		// is moved up from its gravity position.
		int paddingRight_px = CommonUtils.dpToPx(this, paddingRight_dp);
		int paddingTop_dp = 19;
		int paddingTop_px = CommonUtils.dpToPx(this, paddingTop_dp);
		wl.x = paddingRight_px;
		wl.y = -paddingTop_px;
		window.setAttributes(wl);
	}

	void initListeners() {
		// Taps on the claim area pass through a ClickDebouncer wrapping this listener, while taps
		// on the close icon reach onClick directly.
		gainView.setOnClickListener(new ClickDebouncer(this));
		closeImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yh_pay_coupon_gain:
			showCustomDialog(null);
			// The coupon id comes from the parsed JSON and is sent with the value 1; the reply
			// arrives in onJsonResult under code 100.
			int couponId = couponInfo.optInt(StringDecryptor.decrypt(""));
			ApiRequests.buildPageSizeRequest(couponId, 1).send(this, 100, StringDecryptor.decrypt(""));
			break;
		case R.id.yh_pay_coupon_close:
			GainCouponActivity.clearSavedFlag();
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onJsonResult(JSONObject json, int out, int in) {
		switch (in) {
		case 100:
			dismissProgress();
			// An out value of 0 takes the success path, which clears the stored entry before
			// moving to the VIP screen so the popup is not offered again.
			if (0 == out) {
				showToast2(StringDecryptor.decrypt(""));
				GainCouponActivity.clearSavedFlag();
				// Comparing two StringDecryptor results chooses between passing MineActivity as an
				// extra target and clearing MyApplication.homeTarget before a simpler launch.
				if(StringDecryptor.decrypt("").equals(StringDecryptor.decrypt(""))){
					startPageWithExtras2(VipActivity.class, StringDecryptor.decrypt(""), MineActivity.class, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));								
				}else{
					MyApplication.homeTarget = null;
					startPageWithExtra(VipActivity.class, StringDecryptor.decrypt(""),
						StringDecryptor.decrypt(""));					
				}
				finish();
			} else {
				showToast2(json.optString(StringDecryptor.decrypt("")));
			}
			break;
		}

	}

	@Override
	public void onNetworkError(int in) {
		super.onNetworkError(in);
	}

	/**
	 * Reads the coupon JSON under the same key that saveFlag writes and clearSavedFlag removes.
	 */
	private String readCouponInfo() {
		return PrefsUtils.getString(StringDecryptor.decrypt(""));
	}

	public static void saveFlag(String couponInfo) {
		PrefsUtils.putString(StringDecryptor.decrypt(""), couponInfo);
	}

	public static boolean hasSavedFlag() {
		return PrefsUtils.contains(StringDecryptor.decrypt(""));
	}

	public static void clearSavedFlag() {
		PrefsUtils.remove(StringDecryptor.decrypt(""));
	}

}
