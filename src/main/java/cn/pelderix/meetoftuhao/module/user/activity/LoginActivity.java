/*
 * Login screen: it fills in the last saved account and its avatar, checks the input, sends a
 * device login request and, on success, installs the returned user app-wide and opens the nearby
 * screen. onCreate also sends a token payload request (bizType 122) whose boolean result is stored
 * in preferences, and onResponse treats every other bizType as a login reply. onLoginSuccess saves
 * the user, several preference values and the login day, and sends two broadcasts to Receiver
 * before starting NearbyActivity with clear-top and finishing. A boolean intent extra decides
 * whether leaving without logging in restarts the app or just closes the screen.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.common.BaseInfo;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.network.NetworkUtils;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.DateFormatUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.callback.response.ApiResponse;
import frame.cache.Logger;
import frame.cache.PrefsUtils;
import frame.image.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    private TextView registerText, forgetText;
    private EditText accountEdit, passwordEdit;
    private ImageView headImage;
    private Button loginButton;
    /**
     * A class taken from the launch intent. Here it is only forwarded to the registration screen
     * and may be null when the extra is absent.
     */
    protected Class nextActivity;
    private LinearLayout backLayout;
    /**
     * Both are loaded from preferences in onResume and compared by accountWatcher to decide which
     * avatar to show.
     */
    private String savedAccount, savedAvatarUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_user_login);
        nextActivity = (Class) getIntent().getSerializableExtra(StringDecryptor.decrypt(""));
        checkDateChange();
        // Sent before the user acts, and its reply is handled under case 122.
        ApiRequests.buildTokenPayloadRequest(null).send(getSelf(), 122, StringDecryptor.decrypt(""));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Read in onResume so that returning to the screen picks up values saved in the meantime.
        // With an empty saved account the fields are left unchanged.
        savedAccount = PrefsUtils.getString(StringDecryptor.decrypt(""), "");
        savedAvatarUrl = PrefsUtils.getString(StringDecryptor.decrypt(""), "");
        if (!"".equals(savedAccount)) {
            accountEdit.setText(savedAccount);
            if (!"".equals(savedAvatarUrl)) {
                ImageLoader avatarLoader = new ImageLoader(savedAvatarUrl, StringDecryptor.decrypt(""), 0);
                avatarLoader.display(headImage, R.drawable.login_avatar_default, 200);
            } else {
                headImage.setImageResource(R.drawable.login_avatar_default);
            }
        }
    }

    void checkDateChange() {
        registerText = (TextView) findViewById(R.id.login_regist_tx);
        forgetText = (TextView) findViewById(R.id.login_forget_tx);
        accountEdit = (EditText) findViewById(R.id.login_loginName_et);
        passwordEdit = (EditText) findViewById(R.id.login_password_et);
        headImage = (ImageView) findViewById(R.id.login_head_img);
        loginButton = (Button) findViewById(R.id.login_login_btn);
        // Attached before onResume fills in the saved account, so that setText also passes through
        // the watcher.
        accountEdit.addTextChangedListener(accountWatcher);

        loginButton.setOnClickListener(loginClickListener);
        registerText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The pending target class is carried on to registration.
                startPageWithClassExtra(RegistActivity.class,
                        StringDecryptor.decrypt(""), nextActivity);
            }
        });

        forgetText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                startPageClearTop(FindPassActivity.class);
            }
        });
        backLayout = (LinearLayout) findViewById(R.id.user_login_back_ly);
        backLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the launch extra is true the whole app restarts instead of just closing
                // this screen.
                if (getIntent().getBooleanExtra(StringDecryptor.decrypt(""), false)) {
                    MyApplication.restartApp(getSelf());
                } else {
                    finish();
                }
            }
        });
    }

    OnClickListener loginClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == loginButton.getId()) {
                // Both values are trimmed, so input made only of whitespace counts as empty and is
                // rejected.
                String account = accountEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString().trim();
                if (account.equals("")) {
                    showToast2(StringDecryptor.decrypt(""));
                    return;
                }
                if (password.equals("")) {
                    showToast2(StringDecryptor.decrypt(""));
                    return;
                }
                // Without a network the request is never sent and a toast is shown instead.
                if (!NetworkUtils.isNetworkAvailable(getSelf())) {
                    dismissProgress();
                    showToast2(StringDecryptor.decrypt(""));
                    return;
                }
                showMessageDialog(StringDecryptor.decrypt(""));
                // The reply arrives with bizType 22 and goes through the default branch of
                // onResponse.
                ApiRequests.buildDeviceLoginRequest(account, password)
                        .send(getSelf(), 22, StringDecryptor.decrypt(""));
            }
        }
    };

    TextWatcher accountWatcher = new TextWatcher() {
        // Set in onTextChanged, which runs before afterTextChanged, so afterTextChanged always
        // sees the current text.
        private CharSequence text;

        @Override
        public void afterTextChanged(Editable s) {
            // The saved avatar shows only when the typed account equals a non-empty saved account.
            // If they match but no avatar URL is saved, the image is left as it is, and any other
            // text restores the default.
            if (text.toString().equals(savedAccount) && !"".equals(savedAccount)) {
                if (!"".equals(savedAvatarUrl)) {
                    ImageLoader avatarLoader = new ImageLoader(savedAvatarUrl, StringDecryptor.decrypt(""), 0);
                    avatarLoader.display(headImage, R.drawable.login_avatar_default, 100);
                }
            } else {
                headImage.setImageResource(R.drawable.login_avatar_default);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            text = s;
        }
    };

    @Override
    public void onResponse(ApiResponse r, int bizType) {
        JSONObject result = r.getJson();
        dismissProgress();
        int status = result.optInt(StringDecryptor.decrypt(""));
        // 122 only stores a flag, and only on status 0. Any other bizType is handled as a login
        // result.
        switch (bizType) {
            case 122:
                if (status == 0) {
                    PrefsUtils.putBoolean(StringDecryptor.decrypt(""),
                            result.optBoolean(StringDecryptor.decrypt("")));
                }
                break;
            default:
                if (status == 0) {
                    onLoginSuccess(bizType, result);
                } else {
                    showToast2(result.optString(StringDecryptor.decrypt("")) + "");
                }
                break;
        }

    }

    void onLoginSuccess(int bizType, JSONObject result) {
        // The returned login key becomes the user's phone and is also saved as the login key
        // below.
        String loginKey = result.optString(StringDecryptor.decrypt(""));
        String province = result.optString(StringDecryptor.decrypt(""));
        User loginUser = BeanParser.parseUser2(result);
        loginUser.setPhone(loginKey);
        loginUser.setProvince(province);
        MyApplication.currentUser = loginUser;

        MyApplication.saveUserData();
        MyApplication.setupRongListeners();
        BaseInfo.reload();

        /* 保存登录名 */
        String loginAccount = getTextOf(accountEdit);
        // The account is saved under this key only if it passes matchesSecondPattern. The key
        // written after it receives the account text without that check.
        if (!TextUtils.isEmpty(loginAccount) && CommonUtils.matchesSecondPattern(loginAccount))
            PrefsUtils.putString(StringDecryptor.decrypt(""), loginAccount);
        /* 登录成功后更新记录登录日期 */
        recordLoginDay(result.optString(StringDecryptor.decrypt("")));
        /* 登录后记录登录账号 */
        PrefsUtils.putString(StringDecryptor.decrypt(""),
                getTextOf(accountEdit));
        PrefsUtils.putString(StringDecryptor.decrypt(""),
                loginUser.getQq());

        // Two broadcasts with different actions go to Receiver after the user data has been saved.
        Intent intetn = new Intent(this, Receiver.class);
        intetn.setAction(StringDecryptor.decrypt(""));
        sendBroadcast(intetn);

        Intent confirmIntent = new Intent(this, Receiver.class);
        confirmIntent.setAction(StringDecryptor.decrypt(""));
        Logger.log(StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""));
        sendBroadcast(confirmIntent);

        // The preference is set to 2 only when the balance is positive; otherwise it is left as it
        // was.
        if (MyApplication.hasPositiveBalance())
            PrefsUtils.putInt(StringDecryptor.decrypt(""), 2);

        // While the preference flag is false, the user id and login key are saved and the flag is
        // then set to true. Both branches open NearbyActivity with clear-top and finish.
        if (!PrefsUtils.getBoolean(StringDecryptor.decrypt(""))) {
            MyApplication.setSavedUserId(loginUser.getAccountId());
            MyApplication.setSavedLoginKey(loginKey);
            startPageClearTop(NearbyActivity.class);
            PrefsUtils.putBoolean(StringDecryptor.decrypt(""), true);

            finish();

        } else {
            startPageClearTop(NearbyActivity.class);
            finish();
        }
    }

    private void recordLoginDay(String loginTime) {
        // The server login time and today's date are formatted with patterns, and both strings are
        // stored. analyticsEnabled is true only when the two strings are equal, that is, when both
        // dates format to the same value.
        String date = DateFormatUtils.formatDate(loginTime, StringDecryptor.decrypt(""));
        String today = new SimpleDateFormat(StringDecryptor.decrypt(""), Locale.getDefault())
                .format(new Date());

        PrefsUtils.putString(StringDecryptor.decrypt(""), date);
        PrefsUtils.putString(StringDecryptor.decrypt(""), today);

        MyApplication.analyticsEnabled = today.equals(date);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Logger.log(StringDecryptor.decrypt(""), "" + getIntent().getBooleanExtra(StringDecryptor.decrypt(""), false));
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // With the extra set, back restarts the app. super.onKeyDown still runs afterwards
                // in every case.
                if (getIntent().getBooleanExtra(StringDecryptor.decrypt(""), false)) {
                    MyApplication.restartApp(getSelf());
                }

                break;
        }

        return super.onKeyDown(keyCode, event);
    }
}
