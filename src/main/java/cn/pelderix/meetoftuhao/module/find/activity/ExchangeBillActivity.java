/*
 * Screen that takes a phone number, checks it locally and sends it to the server with request code
 * 100, then handles the reply for that code in onResponse. Clicks on the back and submit views
 * both go through onClick, which either finishes the screen or validates and submits. A progress
 * dialog is shown before sending and dismissed at the start of onResponse. The view bindings in
 * checkDateChange must run after setContentView, since onClick reads phoneEt.
 */
package cn.pelderix.meetoftuhao.module.find.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.module.find.dialog.CoinTipDialog;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.callback.response.ApiResponse;

import org.json.JSONObject;

public class ExchangeBillActivity extends BaseActivity implements View.OnClickListener {
    private TextView backBtn, submitBtn;
    private EditText phoneEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_bill);
        checkDateChange();
    }

    /**
     * Binds the back view, submit view and phone field, and registers this activity as the click
     * listener for both buttons; it must run after setContentView or findViewById returns null.
     */
    private void checkDateChange() {
        backBtn = (TextView) findViewById(R.id.exchange_bill_back_btn);
        phoneEt = (EditText) findViewById(R.id.exchange_bill_phone_et);
        submitBtn = (TextView) findViewById(R.id.exchange_bill_submit_btn);
        backBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.exchange_bill_back_btn:
                finish();
                break;
            case R.id.exchange_bill_submit_btn:
                // Trimmed so that a field holding only spaces counts as empty and fails the first
                // check; a non-empty value must still pass CommonUtils.matchesSecondPattern before
                // any request is sent.
                String phone = phoneEt.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast2(StringDecryptor.decrypt(""));
                    return;
                } else if (!CommonUtils.matchesSecondPattern(phone)) {
                    showToast2(StringDecryptor.decrypt(""));
                    return;
                }
                showCustomDialog(null);
                // Request code 100 ties this call to the branch in onResponse, where the progress
                // dialog shown just before is dismissed.
                ApiRequests.buildPhraseRequest(phone).send(getSelf(), 100, StringDecryptor.decrypt(""));
                break;
        }
    }

    @Override
    public void onResponse(ApiResponse response, int requestCode) {
        dismissProgress();
        JSONObject object = response.getJsonObject();
        // optInt returns 0 when the key is missing or not a number, so such a reply falls into
        // case 0 below.
        int status = object.optInt(StringDecryptor.decrypt(""));
        if (requestCode == 100) {
            // Case 0 shows the server message, passes the double from the reply to
            // MyApplication.updateLocation and closes the screen; statuses 4 and 5 open a
            // CoinTipDialog with different images and stay on the page; any other status only
            // shows the message.
            switch (status) {
                case 0:
                    showToast2(object.optString(StringDecryptor.decrypt("")));
                    MyApplication.updateLocation(null, object.optDouble(StringDecryptor.decrypt("")));
                    ExchangeBillActivity.this.finish();
                    break;
                case 4:
                    new CoinTipDialog(this).setContent(R.drawable.coin_pop_pic3, StringDecryptor.decrypt("")).show();
                    break;
                case 5:
                    new CoinTipDialog(this).setContent(R.drawable.coin_pop_pic2, StringDecryptor.decrypt("")).show();
                    break;
                default:
                    showToast2(object.optString(StringDecryptor.decrypt("")));
                    break;
            }
        }
    }
}
