/*
 * Redeems an exchange code that the user types in. checkDateChange wires the back and submit
 * controls. Submitting a non-empty code shows a progress dialog and sends request type 110. On a
 * zero status, onResponse copies values from the reply into MyApplication and the shared current
 * user, saves them, shows the server's message or a default text, and closes. On any other status
 * it shows the server's message and stays open for another try.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.callback.response.ApiResponse;

import org.json.JSONObject;

/**
 * 兑换码页面
 */
public class ExchangeCodeActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout backLayout;
    private EditText codeEdit;
    private Button submitButton;

    private String exchangeCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_user_exchange_code);
        // Runs after setContentView, because the views it looks up exist only once the layout is
        // inflated.
        checkDateChange();
    }

    private void checkDateChange() {
        backLayout = (LinearLayout) this.findViewById(R.id.yh_user_exchange_code_back);
        codeEdit = (EditText) this.findViewById(R.id.yh_user_exchange_code_et);
        submitButton = (Button) this.findViewById(R.id.yh_user_exchange_code_btn);
        backLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.yh_user_exchange_code_back://返回
                finish();
                break;

            case R.id.yh_user_exchange_code_btn:
                exchangeCode = codeEdit.getText().toString();
                // An empty code only shows a toast, and no request is sent.
                if (TextUtils.isEmpty(exchangeCode)) {
                    showToast2(StringDecryptor.decrypt(""));
                    break;
                }
                showCustomDialog(StringDecryptor.decrypt(""));
                // 110 is the request type that onResponse matches.
                ApiRequests.buildTokenPayloadRequest(exchangeCode).send(getSelf(), 110, StringDecryptor.decrypt(""));
                break;

            default:
                break;
        }
    }

    @Override
    public void onResponse(ApiResponse response, int requestType) {
        final JSONObject j = response.getJson();
        switch (requestType) {
            case 110:
                // The dialog is dismissed before the status check, so it closes on both success
                // and failure.
                dismissProgress();
                if (j.optInt(StringDecryptor.decrypt("")) == 0) {
                    // Calls updateLocation with null as the first argument and a double from the
                    // reply, then sets the photo count and name on the current user; saveUserData
                    // persists all three updates.
                    MyApplication.updateLocation(null, j.optDouble(StringDecryptor.decrypt("")));
                    MyApplication.currentUser.setPhotoCount(j.optInt(StringDecryptor.decrypt("")));
                    MyApplication.currentUser.setName(j.optString(StringDecryptor.decrypt("")));
                    MyApplication.saveUserData();
                    // optString returns an empty string for a missing key, so an absent message
                    // falls through to the default text.
                    if (!TextUtils.isEmpty(j.optString(StringDecryptor.decrypt("")))) {
                        showToast2(j.optString(StringDecryptor.decrypt("")));
                    } else {
                        showToast2(StringDecryptor.decrypt(""));
                    }

                    // The page closes only on success; on failure the typed code stays in the
                    // field for a retry.
                    finish();
                } else {
                    showToast2(j.optString(StringDecryptor.decrypt("")));
                }
                break;
            default:
                break;
        }
    }
}
