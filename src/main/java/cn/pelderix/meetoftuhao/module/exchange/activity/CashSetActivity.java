/*
 * Settings screen for the cash account, linking to password change and phone binding. It shows
 * either a row with the bound phone number or a row offering to bind one. onCreate inflates the
 * layout and wires the views through checkDateChange, which hides both phone rows. onResume then
 * shows exactly one of them based on the number saved in preferences. onJsonResult makes the same
 * choice for request code 111 from the response.
 */
package cn.pelderix.meetoftuhao.module.exchange.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.setting.ChangePasswordActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;

import frame.cache.PrefsUtils;

import org.json.JSONObject;

public class CashSetActivity extends BaseActivity {

    private LinearLayout returnLayout;
    private RelativeLayout accountLayout;
    private RelativeLayout passwordLayout;
    private RelativeLayout bindPhoneLayout;
    private TextView bindPhoneText;
    private RelativeLayout bindPhoneNewLayout;
    /**
     * Holds the number from the last code-111 response; null means the field was absent.
     */
    private String bindPhoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_pay_cash_account_set);
        // Must run before onResume, which uses the view fields this sets.
        checkDateChange();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null or empty saved value counts as unbound; the text is set either way.
        String bindPhone = PrefsUtils.getString(StringDecryptor.decrypt(""));
        bindPhoneText.setText(bindPhone);
        bindPhoneLayout.setVisibility(TextUtils.isEmpty(bindPhone) ? View.GONE : View.VISIBLE);
        bindPhoneNewLayout.setVisibility(TextUtils.isEmpty(bindPhone) ? View.VISIBLE : View.GONE);
    }

    /**
     * @Title: checkDateChange
     * @Description: 初始化控件并设置点击监听
     */
    private void checkDateChange() {
        returnLayout = (LinearLayout) findViewById(R.id.pay_account_set_return_ll);
        returnLayout.setOnClickListener(clickListener);
        accountLayout = (RelativeLayout) findViewById(R.id.pay_account_set_account_rl);
        accountLayout.setOnClickListener(clickListener);
        passwordLayout = (RelativeLayout) findViewById(R.id.pay_account_set_password_rl);
        passwordLayout.setOnClickListener(clickListener);
        bindPhoneLayout = (RelativeLayout) findViewById(R.id.pay_account_bind_phone_rl);
        // Both rows start hidden so that onResume alone decides which one appears.
        bindPhoneLayout.setVisibility(View.GONE);
        bindPhoneText = (TextView) findViewById(R.id.pay_account_bind_phone_tx);
        bindPhoneNewLayout = (RelativeLayout) findViewById(R.id.pay_bind_phone_new_rl);
        bindPhoneNewLayout.setVisibility(View.GONE);
        bindPhoneNewLayout.setOnClickListener(clickListener);
    }

    @Override
    public void onJsonResult(JSONObject json, int status, int what) {
        super.onJsonResult(json, status, what);
        switch (what) {
        case 111:
            // The progress indicator is dismissed for code 111 whatever the status; only status 0
            // updates the rows.
            dismissProgress();
            if (status == 0) {
                bindPhoneNumber = json.optString(StringDecryptor.decrypt(""), null);
                // Unlike onResume, an empty string here still shows the bound row, with empty
                // text.
                if (bindPhoneNumber == null) {
                    bindPhoneLayout.setVisibility(View.GONE);
                    bindPhoneNewLayout.setVisibility(View.VISIBLE);
                } else {
                    bindPhoneNewLayout.setVisibility(View.GONE);
                    bindPhoneLayout.setVisibility(View.VISIBLE);
                    bindPhoneText.setText(bindPhoneNumber+"");
                }
            }
            break;
        }
    }

    /**
     * Shared by the clickable rows; ids without a case do nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            // 返回按钮
            case R.id.pay_account_set_return_ll:
                finish();
                break;
            // 修改密码
            case R.id.pay_account_set_password_rl:
                startPage(ChangePasswordActivity.class);
                break;			
			// 绑定提现手机
            case R.id.pay_bind_phone_new_rl:
				// On return, onResume reads the preference again and switches the rows if a number
				// was saved.
				startPage(PhoneBoundActivity.class);
            	break;
            }
        }
    };
}
