/*
 * Lets the current user submit an invitation code, in one of two modes chosen by a boolean intent
 * extra that onCreate reads. onCreate reads the mode, inflates the layout, then checkDateChange
 * finds the views, wires their clicks and hides either the back control or the skip control.
 * Submitting a non-empty code shows a progress dialog and sends a request of type 333. On a zero
 * status, onResponse stores the code on the shared current user, saves it, and then either moves
 * on to the date list or closes the page. In required mode the hardware back key is swallowed.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.callback.response.ApiResponse;

import org.json.JSONObject;

/**
 * 绑定邀请码页面
 */
public class BindInvitationCodeActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout backLayout;
    private TextView skipView;
    private EditText codeEdit;
    private Button submitButton;

    private String invitationCode;
    private boolean bindRequired = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false when the extra is absent, so a plain launch gets the optional mode
        // with a back control.
        bindRequired = getIntent().getBooleanExtra(StringDecryptor.decrypt(""), false);
        setContentView(R.layout.yh_user_bind_invitation_code);
        // Must run after setContentView, because findViewById finds these views only once the
        // layout is inflated.
        checkDateChange();
    }

    private void checkDateChange() {
        backLayout = (LinearLayout) this.findViewById(R.id.bind_invitation_code_back_ly);
        skipView = (TextView) this.findViewById(R.id.bind_invitation_code_skip_tv);
        codeEdit = (EditText) this.findViewById(R.id.bind_invitation_code_edt);
        submitButton = (Button) this.findViewById(R.id.bind_invitation_code_btn);
        backLayout.setOnClickListener(this);
        skipView.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Exactly one of back and skip stays visible: required mode keeps skip, optional mode
        // keeps back.
        if (bindRequired) {
            backLayout.setVisibility(View.GONE);
        } else {
            skipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bind_invitation_code_back_ly:
                finish();
                break;
            case R.id.bind_invitation_code_skip_tv:
                // Skip goes to the date list without binding any code.
                startPage(DateListActivity.class);
                break;
            case R.id.bind_invitation_code_btn:
                // Kept in a field so that onResponse stores exactly the code that was sent.
                invitationCode = codeEdit.getText().toString();
                // Empty input only shows a toast, and no request is sent.
                if (TextUtils.isEmpty(invitationCode)) {
                    showToast2(StringDecryptor.decrypt(""));
                    break;
                }
                showCustomDialog(null);
                // 333 is the request type that onResponse matches to handle the reply.
                ApiRequests.buildStringRequest(invitationCode).send(getSelf(), 333);
                break;

            default:
                break;
        }
    }

    @Override
    public void onResponse(ApiResponse response, int requestType) {
        final JSONObject j = response.getJson();
        switch (requestType) {
            case 333:
                dismissProgress();
                // A zero status counts as success; any other value shows the server's message text
                // instead.
                if (j.optInt(StringDecryptor.decrypt("")) == 0) {
                    // Updates the shared current user in memory, then saveUserData persists it.
                    MyApplication.currentUser.setInvitationCode(invitationCode);
                    MyApplication.saveUserData();
                    // Required mode continues to the date list, while optional mode just returns
                    // to the previous page.
                    if (bindRequired) {
                        startPage(DateListActivity.class);
                    } else {
                        finish();
                    }
                } else {
                    showToast2(response.getString(StringDecryptor.decrypt("")));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes back, so in required mode the page is left only by skip
                // or by a successful bind.
                if (bindRequired) {
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
