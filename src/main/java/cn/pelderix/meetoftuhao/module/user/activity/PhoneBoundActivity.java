/*
 * Lets a user enter a phone number, request a verification code and submit a password to bind the
 * phone, then handles the server's replies. Tapping the code button sends request 111 and starts a
 * one-second Timer countdown; its ticks reach the handler as messages 144 and 145, which redraw
 * the button. The complete button sends request 333 when a User extra was passed in, and 222
 * otherwise. A successful 333 stores the new login globally, broadcasts to Receiver, records bind
 * state and chains request 444, whose reply always opens the invitation code screen.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.EventReporter;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.Logger;
import frame.cache.PrefsUtils;
import frame.callback.response.ApiResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PhoneBoundActivity extends BaseActivity {
    private LinearLayout backLayout;
    private EditText phoneEdit, codeEdit, passwordEdit;
    private Button codeButton, completeButton;
    private LinearLayout codeLayout;

    /**
     * Read from a boolean extra that defaults to false; it is consulted only after a successful
     * 222 reply, to choose between opening MyApplication.homeTarget and simply finishing.
     */
    private Boolean startTargetAfter;
    /**
     * Taken from a serializable extra. A non-null value selects request 333 over 222 and is later
     * sent as the payload of the 444 update request.
     */
    private User user;
    /**
     * mode comes from an int extra that defaults to 0, and 2 hides the back row and swallows the
     * back key. countdown is decremented on the Timer thread and read on the main thread by the
     * handler.
     */
    private int mode, countdown;
    /**
     * At most one countdown timer is meant to run; checkDateChange and the failure paths cancel it
     * and null this field.
     */
    private Timer timer = null;
    /**
     * Captured when the complete button is clicked, so the reply branches can store the number
     * that was actually submitted.
     */
    private String phone;

    /**
     * TimerTask runs on a background thread that must not touch views, so it posts message codes
     * here; a Handler built with the no-argument constructor delivers them on the thread that
     * created it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 144:
                    // Each 144 tick shows the remaining seconds between two text pieces on the
                    // grey background.
                    if (countdown > 0) {
                        codeButton.setText(StringDecryptor.decrypt("") + countdown + StringDecryptor.decrypt(""));
                        codeButton.setBackgroundResource(R.drawable.verification_code_ash_bg);
                    } else {
                        codeButton.setText(StringDecryptor.decrypt(""));
                        codeButton.setBackgroundResource(R.drawable.verification_code_green_bg);
                    }
                    break;
                // 145 marks the end of the countdown and makes the button clickable again.
                case 145:
                    codeButton.setEnabled(true);
                    codeButton.setText(StringDecryptor.decrypt(""));
                    codeButton.setBackgroundResource(R.drawable.verification_code_green_bg);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_bound_main);
        Intent intent = getIntent();
        startTargetAfter = intent.getBooleanExtra(StringDecryptor.decrypt(""), false);
        user = (User) intent.getSerializableExtra(StringDecryptor.decrypt(""));
        mode = intent.getIntExtra(StringDecryptor.decrypt(""), 0);
        initViews();
    }

    private void initViews() {
        backLayout = findViewById(R.id.phone_bound_back_ly);
        backLayout.setOnClickListener(clickListener);
        phoneEdit = findViewById(R.id.phone_bound_phone_edt);
        codeEdit = findViewById(R.id.phone_bound_verification_edt);
        passwordEdit = findViewById(R.id.phone_bound_password_edt);
        codeButton = findViewById(R.id.phone_bound_verification_btn);
        codeButton.setOnClickListener(clickListener);
        completeButton = findViewById(R.id.phone_bound_complete_btn);
        completeButton.setOnClickListener(clickListener);
        codeLayout = findViewById(R.id.phone_bound_verification_ll);
        //当前用户状态为1时隐藏验证码输入
        if(MyApplication.currentUser != null && MyApplication.currentUser.getStatus() == 1) {
            codeLayout.setVisibility(View.GONE);
        }
        if (mode == 2) backLayout.setVisibility(View.GONE);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.phone_bound_back_ly:
                    finish();
                    break;
                case R.id.phone_bound_verification_btn:
                    String phoneStr = phoneEdit.getText().toString();
                    if (TextUtils.isEmpty(phoneStr)) {
                        showToast2(StringDecryptor.decrypt(""));
                        return;
                    } else if (!CommonUtils.matchesSecondPattern(phoneStr)) {
                        showToast2(StringDecryptor.decrypt(""));
                        return;
                    }
                    // The request is sent before the countdown starts, so its reply can arrive at
                    // any tick and may end the countdown early.
                    ApiRequests.buildDetailByKeyRequest(phoneStr)
                            .send(getSelf(), 111);

                    // The first timer run fires at once and decrements before drawing, so 61 shows
                    // 60 first. Ticks at 0s through 59s show 60 down to 1, and the run at 60s
                    // reaches 0 and sends 145, which gives 60 seconds of lockout.
                    countdown = 60 + 1;
                    // The button stays disabled until message 145, a nonzero 111 reply or a 111
                    // network error re-enables it, which blocks repeated code requests.
                    codeButton.setEnabled(false);
                    checkDateChange();
                    break;

                case R.id.phone_bound_complete_btn:
                    phone = phoneEdit.getText().toString();
                    String code = codeEdit.getText().toString();
                    String password = passwordEdit.getText().toString();
                    if (phone.length() == 0) {
                        showToast2(StringDecryptor.decrypt(""));
                        return;
                    } else if (!CommonUtils.matchesSecondPattern(phone)) {
                        showToast2(StringDecryptor.decrypt(""));
                        return;
                    }
                    // The code is required only while its row is visible; the password is always
                    // required.
                    if (codeLayout.getVisibility() == View.VISIBLE && code.length() == 0) {
                        showToast2(StringDecryptor.decrypt(""));
                        return;
                    } else if (password.length() == 0) {
                        showToast2(StringDecryptor.decrypt(""));
                        return;
                    }
                    // The 222 and 333 reply branches each call dismissProgress before anything
                    // else.
                    showCustomDialog(null);
                    if (user != null) {
                        ApiRequests.buildLoginRequest(phone, password, code)
                                .send(getSelf(), 333);
                    } else {
                        ApiRequests.buildTripleSendRequest(phone, code, password)
                                .send(getSelf(), 222);
                    }
                    break;
            }
        }
    };

    @Override
    public void onResponse(ApiResponse apiResponse, int request) {
        JSONObject obj = apiResponse.getJson();
        switch (request) {
            // The server message is shown whether or not the request succeeded. A nonzero result
            // stops the countdown and restores the green, clickable button at once.
            case 111:
                showToast2(apiResponse.getString(StringDecryptor.decrypt("")));
                if (0 != obj.optInt(StringDecryptor.decrypt(""))) {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    codeButton.setEnabled(true);
                    codeButton.setText(StringDecryptor.decrypt(""));
                    codeButton.setBackgroundResource(R.drawable.verification_code_green_bg);
                }
                break;
            // A result of 0 counts as success. The phone number goes into prefs before navigation.
            case 222:
                dismissProgress();
                if (0 == obj.optInt(StringDecryptor.decrypt(""))) {
                    showToast2(StringDecryptor.decrypt(""));
                    PrefsUtils.putString(StringDecryptor.decrypt(""), phone);

                    // CLEAR_TOP with SINGLE_TOP brings an existing homeTarget instance forward and
                    // removes the activities above it. homeTarget is nulled afterwards so it is
                    // used only once.
                    if (startTargetAfter && MyApplication.homeTarget != null) {
                        Intent intent2 = new Intent(getSelf(), MyApplication.homeTarget);
                        intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        getSelf().startActivity(intent2);
                        MyApplication.homeTarget = null;
                    } else {
                        finish();
                    }
                } else {
                    showToast2(apiResponse.getString(StringDecryptor.decrypt("")));
                }
                break;
            case 333:
                dismissProgress();
                // The two tokens from the reply are set on the parsed user before it becomes
                // currentUser and is persisted by saveUserData.
                if (0 == obj.optInt(StringDecryptor.decrypt(""))) {
                    String token = obj.optString(StringDecryptor.decrypt(""));
                    String securityToken = obj.optString(StringDecryptor.decrypt(""));
                    User _user2 = BeanParser.parseUser2(obj);
                    _user2.setToken(token);
                    _user2.setSecurityToken(securityToken);
                    MyApplication.currentUser = _user2;
                    MyApplication.saveUserData();
                    MyApplication.setupRongListeners();
                    Intent intent2 = new Intent(PhoneBoundActivity.this, Receiver.class);
                    intent2.setAction(StringDecryptor.decrypt(""));
                    sendBroadcast(intent2);

                    Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

                    Intent intent3 = new Intent(PhoneBoundActivity.this, Receiver.class);
                    intent3.setAction(StringDecryptor.decrypt(""));
                    sendBroadcast(intent3);

                    // otherUser keeps the login result so the 444 reply can copy its userId and
                    // token back after currentUser is replaced.
                    MyApplication.otherUser = _user2;
                    PrefsUtils.putString(StringDecryptor.decrypt(""), phone);
                    PrefsUtils.putBoolean(StringDecryptor.decrypt(""), true);
                    saveBindState();
                    // A second dialog covers the chained 444 request, which carries the new token
                    // and the user from the intent.
                    showCustomDialog(null);
                    ApiRequests.buildUserUpdateRequest(_user2.getUserId(), token, user)
                            .send(getSelf(), 444);
                } else {
                    showToast2(apiResponse.getString(StringDecryptor.decrypt("")));
                }
                break;
            case 444:
                dismissProgress();
                // On success, currentUser is rebuilt from the reply, but its userId and token come
                // from otherUser and its security token from the reply; otherUser is then cleared.
                // On failure, currentUser stays the 333 login user and otherUser is kept. Both
                // paths go on to the invitation code screen.
                if (obj.optInt(StringDecryptor.decrypt("")) == 0) {
                    showToast2(StringDecryptor.decrypt(""));
                    MyApplication.currentUser = BeanParser.parseUser2(obj);
                    MyApplication.currentUser.setUserId(MyApplication.otherUser.getUserId());
                    MyApplication.currentUser.setToken(MyApplication.otherUser.getToken());
                    MyApplication.currentUser.setSecurityToken(obj.optString(StringDecryptor.decrypt("")));
                    MyApplication.saveUserData();
                    MyApplication.setupRongListeners();
                    MyApplication.otherUser = null;
                } else
                    showToast2(apiResponse.getString(StringDecryptor.decrypt("")));
                //跳转至填写邀请码界面
                startPageClearTopWithExtra(BindInvitationCodeActivity.class, StringDecryptor.decrypt(""), true);
                break;
        }
    }

    private void saveBindState() {
        // The pattern string decides how much of the current time is kept. The same formatted
        // value is written under two keys.
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecryptor.decrypt(""), Locale.getDefault());
        String now = sdf.format(new Date());
        PrefsUtils.putString(StringDecryptor.decrypt(""), now);
        PrefsUtils.putString(StringDecryptor.decrypt(""), now);
        // The flag is set before the two report calls run.
        MyApplication.analyticsEnabled = true;
        EventReporter.reportLaunch();
        EventReporter.reportStatusEvent();
    }

    @Override
    public void onNetworkError(int request) {
        super.onNetworkError(request);
        if (request == 111) {
            codeButton.setEnabled(true);
            codeButton.setText(StringDecryptor.decrypt(""));
            codeButton.setBackgroundResource(R.drawable.verification_code_green_bg);
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the background task from posting to the handler after the activity
        // is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Replaces any running countdown with a new fixed-rate schedule with no initial delay and a
     * 1000 ms period. Callers must set countdown first, because each run decrements it before
     * checking.
     */
    public void checkDateChange() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
                           @Override
                           public void run() {
                               countdown--;
                               if (countdown < 1) {
                                   // The last run cancels the timer and sends 145 instead of 144,
                                   // so the button never shows 0.
                                   timer.cancel();
                                   handler.sendEmptyMessage(145);
                                   return;
                               }
                               handler.sendEmptyMessage(144);
                           }
                       }
                , 0, 1000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // In mode 2 the back key is consumed; in every other mode control falls out of the
                // switch to the default handling.
                if (mode == 2) return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
