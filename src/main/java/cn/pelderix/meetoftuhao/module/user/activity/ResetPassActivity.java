/*
 * Lets the user set a new password. The submit handler checks the two fields and sends a reset
 * request that also carries two values read from preferences at creation. onResponse handles the
 * reply, tagged 200, by opening HomeActivity on success or showing the server's message.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.IntentUtils;

import frame.callback.response.ApiResponse;
import frame.cache.PrefsUtils;

import org.json.JSONObject;

public class ResetPassActivity extends BaseActivity {
	private EditText newPasswordEdit;
	private EditText confirmPasswordEdit;
	private Button submitButton;

	/**
	 * Read once in onCreate from preferences and passed unchanged as the first two arguments of
	 * the reset request.
	 */
	private String savedValue1;
	private String savedValue2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_resetpass);

		newPasswordEdit = (EditText) findViewById(R.id.find_new_pwd);
		confirmPasswordEdit = (EditText) findViewById(R.id.find_confirm_new_pwd);
		submitButton = (Button) findViewById(R.id.resetpass_submit_btn);

		savedValue1 = PrefsUtils.getString(StringDecryptor.decrypt(""));
		savedValue2 = PrefsUtils.getString(StringDecryptor.decrypt(""));

		TopBarView topBarView = new TopBarView(getSelf(), findViewById(R.id.yh_top));
		topBarView.setBackAndTitle(R.drawable.x_yh_top_back, StringDecryptor.decrypt(""));
		topBarView.backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks stop at the first failure: new password empty, confirmation empty, new
				// password not matching the password pattern, then the two not equal. Only when
				// all pass is the progress dialog shown and the request sent.
				String pwdNew = ResetPassActivity.this.getTextOf(newPasswordEdit);
				if (pwdNew.length() == 0) {
					showToast2(StringDecryptor.decrypt(""));
				} else {
					String pwdOldAgain = ResetPassActivity.this.getTextOf(confirmPasswordEdit);
					if (pwdOldAgain.length() == 0) {
						showToast2(StringDecryptor.decrypt(""));
					} else if (!CommonUtils.matchesFirstPattern(pwdNew)) {
						showToast2(StringDecryptor.decrypt(""));
					} else if (!pwdNew.equals(pwdOldAgain)) {
						showToast2(StringDecryptor.decrypt(""));
					} else {
						showCustomDialog(StringDecryptor.decrypt(""));
						ApiRequests.resetPasswordReq(savedValue1, savedValue2, pwdNew).sendTagged(getSelf(), 200, StringDecryptor.decrypt(""));
					}
				}
			}
		});
	};

	@Override
	public void onResponse(ApiResponse resp, int which) {
		// The progress dialog is dismissed for every reply before the request number is checked.
		dismissProgress();
		switch (which) {
		case 200:
			JSONObject respBody = resp.getJson();
			// A code field of 0 means success; any other value shows the message from the reply.
			if (respBody.optInt(StringDecryptor.decrypt("")) == 0) {
				showToast2(StringDecryptor.decrypt(""));

				IntentUtils.startActivityOrLoginNewTask(getSelf(), HomeActivity.class);
			} else {
				showToast2(resp.optString(StringDecryptor.decrypt("")));
			}
			break;
		default:
			break;
		}
	}
}
