/*
 * Lets a signed-in user change their password. It checks the fields locally, sends the old and new
 * password in one request and handles the reply. When there is no current user, onCreate hands off
 * to IntentUtils.startActivityOrLogin and finishes without binding any views. One shared
 * clickListener handles the back views, the masking toggle for the new password, submission and
 * the forgotten-password link. A submission uses request code 111, which onResponse matches to
 * close the progress dialog and then either finish or show the server's message.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.module.user.activity.FindPassActivity;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.callback.response.ApiResponse;

public class ChangePasswordActivity extends BaseActivity {
	private LinearLayout backLayout;
	private Button backBtn;
	private Button changeBtn;
	private ImageView showPwdImg;
	private EditText oldPwdEt, newPwdEt;

	private TextView forgetPwdTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views and listeners are bound only in the else branch, so the click handler can only
		// run for a signed-in user.
		if (MyApplication.currentUser == null) {
			IntentUtils.startActivityOrLogin(getSelf(), ChangePasswordActivity.class);
			this.finish();
		} else {
			setContentView(R.layout.yh_setting_changepassword);
			checkDateChange();
		}
	}

	/**
	 * 修改密码界面
	 */
	void checkDateChange() {
		// Must run after setContentView, because every findViewById here looks up the inflated
		// layout.
		backLayout = (LinearLayout) findViewById(R.id.setting_changepassword_back_ly);
		backLayout.setOnClickListener(clickListener);

		showPwdImg = (ImageView) findViewById(R.id.change_pass_new_img);
		oldPwdEt = (EditText) findViewById(R.id.change_pass_old_et);
		newPwdEt = (EditText) findViewById(R.id.change_pass_new_et);
		showPwdImg.setOnClickListener(clickListener);

		backBtn = (Button) findViewById(R.id.setting_changepassword_back_btn);
		backBtn.setOnClickListener(clickListener);

		changeBtn = (Button) findViewById(R.id.setting_changepassword_change_btn);
		changeBtn.setOnClickListener(clickListener);
		
		forgetPwdTv = (TextView) findViewById(R.id.setting_changepassword_forgetpaw_tx);
		forgetPwdTv.setOnClickListener(clickListener);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.setting_changepassword_back_ly:
				case R.id.setting_changepassword_back_btn:
					ChangePasswordActivity.this.finish();
					break;// 返回
				case R.id.change_pass_new_img:
					// The tag records whether the field is masked, where null or false means it is
					// shown in plain text. The first tap finds null, stores true and masks the
					// field. The second tap stores false and shows the text again.
					Boolean state = (Boolean) showPwdImg.getTag();
					if (state == null || !state) {
						showPwdImg.setTag(true);
						newPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
					} else {
						showPwdImg.setTag(false);
						newPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					}
					// After the transformation is swapped, this puts the cursor back at the end of
					// the new password.
					newPwdEt.setSelection(newPwdEt.getText().length());
					break;
				case R.id.setting_changepassword_change_btn:
					// Both fields are trimmed, so input made only of spaces counts as empty. The
					// checks run in order: old password empty, new password empty, then new
					// password failing CommonUtils.matchesFirstPattern. Only the first failure is
					// shown.
					String newPwd = newPwdEt.getText().toString().trim();
					if (oldPwdEt.getText().toString().trim().equals("")) {
						showToast2(StringDecryptor.decrypt(""));
					} else if (newPwd.equals("")) {
						showToast2(StringDecryptor.decrypt(""));
					} else if (!CommonUtils.matchesFirstPattern(newPwd)) {
						showToast2(StringDecryptor.decrypt(""));
					} else {
						showProgressDialog(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
						// Request code 111 ties the reply to the branch in onResponse. Both fields
						// are read and trimmed again here.
						ApiRequests.buildPairRequest(oldPwdEt.getText().toString().trim(), newPwdEt.getText().toString().trim()).send(getSelf(), 111, StringDecryptor.decrypt(""));
					}
					break;
				case R.id.setting_changepassword_forgetpaw_tx:
					// Finishing afterwards means going back from the recovery screen does not
					// return to this form.
					startPageClearTop(FindPassActivity.class);
					finish();
					break;
			}
		}
	};

	@Override
	public void onResponse(ApiResponse rs, int requestCode) {
		// The progress dialog is dismissed for every response, before the request code is checked.
		dismissProgress();
		if (requestCode == 111) {
			// optInt returns 0 when the key is absent, so a reply without that field takes the
			// success branch.
			if (rs.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
				showToast2(StringDecryptor.decrypt(""));
				finish();
			} else {
				showToast2(rs.getJson().optString(StringDecryptor.decrypt("")));
			}

		}
	}
}
