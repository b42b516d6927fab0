/*
 * Lets a signed-in user send a written suggestion, and shows a hint line above the form. Without a
 * current user, onCreate redirects through IntentUtils and finishes. Otherwise it binds the views,
 * writes a default hint whose middle part depends on MyApplication.hasPositiveBalance, and
 * requests a hint from the server with code 110. Submission uses code 111. onJsonResult tells the
 * two replies apart by request code and treats tag 0 as success.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.TipsBean;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout backLayout, submitLayout;
	private EditText suggestionEt;
	private TextView tipsTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MyApplication.currentUser == null) {
			IntentUtils.startActivityOrLogin(getSelf(), FeedBackActivity.class);
			this.finish();
		} else {
			setContentView(R.layout.yh_setting_feedback);
			checkDateChange();
			loadTips();
		}
	}

	/**
	 * 设置
	 */
	private void checkDateChange() {
		backLayout = (LinearLayout) findViewById(R.id.setting_feedback_back_ly);
		submitLayout = (LinearLayout) findViewById(R.id.setting_feedback_submit_ly);
		suggestionEt = (EditText) findViewById(R.id.setting_feedback_suggestion_et);
		tipsTv = (TextView) findViewById(R.id.setting_feedback_tips_tv);

		backLayout.setOnClickListener(this);
		submitLayout.setOnClickListener(this);
		// The hint is built from three pieces, and only the middle piece changes with whether the
		// balance is positive.
		tipsTv.setText(StringDecryptor.decrypt("") + (MyApplication.hasPositiveBalance() ? StringDecryptor.decrypt("") : StringDecryptor.decrypt("")) + StringDecryptor.decrypt(""));
	}

	private void loadTips() {
		// Sends 10 with 1 when the balance is positive and 2 otherwise. The reply under code 110
		// may replace the default hint.
		ApiRequests.buildFlagSetRequest(10, MyApplication.hasPositiveBalance() ? 1 : 2).send(getSelf(), 110, StringDecryptor.decrypt(""));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_feedback_back_ly:
			finish();
			break;
		case R.id.setting_feedback_submit_ly:
			// The raw text is checked, so input made only of spaces passes this check and is then
			// sent trimmed.
			if (TextUtils.isEmpty(suggestionEt.getText())) {
				showToast2(StringDecryptor.decrypt(""));
			} else {
				showCustomDialog(StringDecryptor.decrypt(""));
				ApiRequests.buildQueryRequest(suggestionEt.getText().toString().trim()).send(getSelf(), 111, StringDecryptor.decrypt(""));
			}
			break;
		}
	}

	@Override
	public void onJsonResult(JSONObject json, int tag, int requestCode) {
		switch (requestCode) {
		case 110:
			if (tag == 0) {
				TipsBean tips = BeanParser.parseExtraInfo(json);
				// The server hint replaces the default only when it is non-empty, and a non-zero
				// tag leaves the default in place.
				if (!TextUtils.isEmpty(tips.getContent())) {
					tipsTv.setText(tips.getContent());
				}
			}
			break;
		case 111:
			// Only the submission opened a progress dialog, so only code 111 dismisses it.
			dismissProgress();
			if (tag == 0) {
				showToast2(StringDecryptor.decrypt(""));
				this.finish();
			} else {
				showToast2(json.optString(StringDecryptor.decrypt("")));
			}
			break;
		}
	}
}
