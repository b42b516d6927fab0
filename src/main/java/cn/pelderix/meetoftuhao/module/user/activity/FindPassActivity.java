/*
 * Runs the first step of password recovery: checking a phone number against a verification code.
 * onCreate wires the views and the top bar, then loads tip text with request type 110. The
 * send-code tap checks the phone number, sends request type 123, disables the control and starts
 * checkDateChange. That method runs a Timer which counts down once a second and posts messages 144
 * and 145 to handler, which updates the label. Next checks both fields and sends type 101, and a
 * successful reply saves the phone and code to preferences and opens ResetPassActivity. A network
 * error or a non-zero status on 123 stops the timer and re-enables sending.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.TipsBean;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import frame.cache.PrefsUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 找回密码页面
 */
public class FindPassActivity extends BaseActivity implements View.OnClickListener {

	private EditText phoneEdit;
	private EditText codeEdit;
	private TextView sendCodeView;
	private TextView tipsView;
	private Button nextButton;

	// 验证码发送倒数时间
	public int countdown;
	// 验证码发送倒数时间检测器
	public Timer countdownTimer = null;

	/**
	 * Cancels any earlier timer so that only one ticks. With delay 0 and period 1000, the first
	 * tick runs at once. Starting from 61, the label shows 60 down to 1, then the plain text at 0.
	 * The next tick reaches -1, cancels the timer and posts 145, about 61 seconds after the start.
	 */
	public void checkDateChange() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		countdownTimer = new Timer();
		countdownTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer's background thread and touches no views; it only posts
				// messages for handler to apply.
				countdown = countdown - 1;
				if (countdown < 0) {
					countdownTimer.cancel();
					handler.sendEmptyMessage(145);
				} else {
					handler.sendEmptyMessage(144);
				}
			}
		}, 0, 1000);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 144:
				// At 0 the plain text is shown, but the control stays disabled until message 145
				// arrives.
				if (countdown > 0) {
					sendCodeView.setText(StringDecryptor.decrypt("") + countdown + StringDecryptor.decrypt(""));
				} else {
					sendCodeView.setText(StringDecryptor.decrypt(""));
				}
				break;
			case 145:
				sendCodeView.setEnabled(true);
				sendCodeView.setText(StringDecryptor.decrypt(""));
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.yh_user_findpass);
		initViews();
		TopBarView topBar = new TopBarView(getSelf(), findViewById(R.id.yh_top));
		topBar.setBack(R.drawable.x_yh_top_back, StringDecryptor.decrypt(""));
		topBar.backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		loadTips();
	}

	private void initViews() {
		phoneEdit = (EditText) findViewById(R.id.yh_find_pass_phone_number_edt);
		codeEdit = (EditText) findViewById(R.id.yh_find_pass_verification_code_edt);
		sendCodeView = (TextView) findViewById(R.id.yh_find_pass_verification_code_tv);
		tipsView = (TextView) findViewById(R.id.yh_find_pass_tips_tv);
		nextButton = (Button) findViewById(R.id.yh_find_pass_next_btn);

		sendCodeView.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	// 加载页面提示文字
	private void loadTips() {
		// The reply is handled in onJsonResult under type 110.
		ApiRequests.buildFlagSetRequest(10, 5).send(getSelf(), 110, StringDecryptor.decrypt(""));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.yh_find_pass_verification_code_tv:
			String phone = phoneEdit.getText().toString();
			if (TextUtils.isEmpty(phone)) {
				showToast2(StringDecryptor.decrypt(""));
				break;
			}
			// A number that fails the CommonUtils format check gets a toast, and nothing is sent.
			if(!CommonUtils.matchesSecondPattern(phone)) {
				showToast2(StringDecryptor.decrypt(""));
				break;
			}
			// 61 makes the first visible number 60, because the first tick runs at once and
			// subtracts one.
			ApiRequests.buildSingleRequest(phone).send(getSelf(), 123);
			countdown = 61;
			// Disabled to stop repeat sends while counting; message 145, a network error or a
			// non-zero 123 status enables it again.
			sendCodeView.setEnabled(false);
			checkDateChange();
			break;

		case R.id.yh_find_pass_next_btn:
			String account = getTextOf(phoneEdit);
			// Both fields must be non-empty; the phone format is not checked again on this path.
			if (account.length() == 0) {
				showToast2(StringDecryptor.decrypt(""));
				break;
			}
			String code = getTextOf(codeEdit);
			if (code.length() == 0) {
				showToast2(StringDecryptor.decrypt(""));
				break;
			}
			// 到下一页
			showCustomDialog(StringDecryptor.decrypt(""));
			// Type 101 is handled in onJsonResult, which also dismisses the dialog.
			ApiRequests.buildKeyValueRequest(account, code).send(getSelf(), 101,StringDecryptor.decrypt(""));

			break;
		default:
			break;
		}
	}

	@Override
	public void onNetworkError(int requestType) {
		// Base handling runs first; only a failure of request 123 resets the send control and
		// stops the countdown.
		super.onNetworkError(requestType);
		switch (requestType) {
		case 123:
			sendCodeView.setEnabled(true);
			sendCodeView.setText(StringDecryptor.decrypt(""));
			if(countdownTimer != null){
				countdownTimer.cancel();
				countdownTimer = null;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onJsonResult(JSONObject json, int retCode, int requestType) {
		switch (requestType) {
		case 101:
			dismissProgress();
			if (retCode == 0) {
				// The phone and code are passed to the next page through preferences, not through
				// the intent.
				PrefsUtils.save(StringDecryptor.decrypt(""), getTextOf(phoneEdit));
				PrefsUtils.save(StringDecryptor.decrypt(""), getTextOf(codeEdit));
				startPage(ResetPassActivity.class);
			} else {
				showToast2(json.optString(StringDecryptor.decrypt("")));
			}
			break;

		case 110:
			if(retCode == 0){
				TipsBean tip = BeanParser.parseExtraInfo(json);
				// An empty tip leaves the text the layout already shows.
				if(!TextUtils.isEmpty(tip.getText())){
					tipsView.setText(tip.getText());
				}
			}
			break;
			
		case 123:
			// The server message is shown for every 123 reply, success or not.
			showToast2("" + json.optString(StringDecryptor.decrypt("")));
			// A non-zero status here means the code was not sent, so the countdown is stopped and
			// sending is allowed again.
			if (json.optInt(StringDecryptor.decrypt("")) != 0) {
				// 验证码未发送
				if(countdownTimer != null){
					countdownTimer.cancel();
					countdownTimer = null;
				}
				sendCodeView.setEnabled(true);
				sendCodeView.setText(StringDecryptor.decrypt(""));
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		// Any key that reaches handleKeyDown closes the page and is reported as consumed.
		finish();
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
