/*
 * Settings screen that requires a logged-in user, routes each row through one shared click
 * listener, and shows the app version, a stored update status and the cache size. Computing or
 * clearing the cache runs on background threads, which report back through uiHandler with message
 * code 1 or 0. The version row sends a request tagged 113; its answer arrives in onResponse, which
 * stores the update status and may open showUpdateDialog. onResume refreshes the account row from
 * a stored preference each time the screen comes back.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.constants.AppConstants;
import cn.pelderix.meetoftuhao.module.base.view.UpdateAppDialog;
import cn.pelderix.meetoftuhao.module.exchange.activity.CashSetActivity;
import cn.pelderix.meetoftuhao.module.user.activity.BlackListActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.CacheUtils;
import frame.cache.Logger;
import frame.cache.PrefsUtils;
import frame.callback.response.ApiResponse;

import java.io.File;

import org.json.JSONObject;

/**
 * 设置主页面
 */
public class SettingMainActivity extends BaseActivity {

    private RelativeLayout blackListLayout;

    private ImageView backImage;

    private RelativeLayout cleaningLayout;

    private RelativeLayout accountSettingsLayout;

    private RelativeLayout versionLayout;

    private RelativeLayout feedbackLayout;

    private TextView versionText,versionSmText;

    private TextView versionNumberText;

    private TextView versionNewsText;

    private UpdateAppDialog updateDialog;

    private UpdateInfo updateInfo;

    private Button mainButton;

    private TextView titleText;

    /**
     * Set in onResume from whether the stored account value is non-empty; it decides which page
     * the account row opens.
     */
    private Boolean loggedIn = false;

    private TextView phoneBoundText;

    private TextView cacheSizeText;

    private ImageView phoneBoundImage;

    private String accountValue;

    /**
     * Start time of the current tap burst on the title; it is updated only when a tap comes more
     * than 3000 ms after it.
     */
    long lastClickTime;

    /**
     * Number of taps after the first one in the current burst; reset to 0 whenever a new burst
     * starts.
     */
    int clickCount;

    private TextView businessCooperationText;

    private View channelView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a current user the screen hands off to IntentUtils.startActivityOrLogin and
        // finishes. Because finish() is called inside onCreate, Android goes straight to
        // onDestroy, so onResume, which uses views found in checkDateChange, does not run.
        if (MyApplication.currentUser == null) {
            IntentUtils.startActivityOrLogin(getSelf(), SettingMainActivity.class);
            this.finish();
        } else {
            this.setContentView(R.layout.yh_setting_mian);

            checkDateChange();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Read on every resume so that returning from the phone-binding page updates the row's
        // text, icon and loggedIn without recreating the activity.
        accountValue = PrefsUtils.getString(StringDecryptor.decrypt(""));
        boolean hasAccount = !TextUtils.isEmpty(accountValue);
        if (hasAccount) {
            loggedIn = true;
            phoneBoundText.setText(StringDecryptor.decrypt(""));

            phoneBoundImage.setImageResource(R.drawable.setting_icon_account);

        } else {
            phoneBoundText.setText(StringDecryptor.decrypt(""));

            phoneBoundImage.setImageResource(R.drawable.setting_icon_bind_phone);

            loggedIn = false;
        }
    }

    void checkDateChange() {

        // 设置返回按钮
        backImage = (ImageView) this.findViewById(R.id.setting_back_img);
        backImage.setOnClickListener(clickListener);

        phoneBoundText = (TextView) this.findViewById(R.id.setting_mian_phone_bound_tx);
        phoneBoundImage = (ImageView) this.findViewById(R.id.setting_mian_phone_bound_img);
        cacheSizeText = (TextView) this.findViewById(R.id.setting_main_cacheSize);
        versionNewsText = (TextView) this.findViewById(R.id.setting_main_version_news_tx);
        blackListLayout = (RelativeLayout) this.findViewById(R.id.setting_mian_black);
        titleText = (TextView) this.findViewById(R.id.title);
        blackListLayout.setOnClickListener(clickListener);

        cleaningLayout = (RelativeLayout) this.findViewById(R.id.setting_mian_cleaning_rl);
        cleaningLayout.setOnClickListener(clickListener);

        accountSettingsLayout = (RelativeLayout) this.findViewById(R.id.setting_mian_accountsettings_rl);
        accountSettingsLayout.setOnClickListener(clickListener);

        // 设置意见反馈
        feedbackLayout = (RelativeLayout) this.findViewById(R.id.setting_main_feedback_rl);
        feedbackLayout.setOnClickListener(clickListener);

        versionSmText = (TextView) this.findViewById(R.id.setting_main_version_sm_tx);

        // 版本名称
        versionText = (TextView) this.findViewById(R.id.setting_main_version_tx);
        //显示渠道号
        channelView = findViewById(R.id.setting_main_show_channel_v);
        channelView.setOnClickListener(clickListener);

        // A Thread can be started only once, and this holds because checkDateChange runs once per
        // onCreate. The cache-clear path reuses this object by calling run() directly instead.
        cacheThread.start();
        versionText.setText(("" + MyApplication.getInstance2().getVersionName()));
        // 设置版本
        versionNumberText = (TextView) this.findViewById(R.id.setting_mian_versionp_tx);
        // 设置版本更新页面
        versionLayout = (RelativeLayout) this.findViewById(R.id.setting_main_version_rl);
        versionLayout.setOnClickListener(clickListener);

        // 显示保存的版本状态，有新版本时显示提示
        String currentVersion = PrefsUtils.getString(StringDecryptor.decrypt(""), "");
        // Shows the update status that onResponse last stored. The notice becomes visible only
        // when the stored value equals the marker string; otherwise it is gone.
        versionNumberText.setText(currentVersion);
        if (currentVersion.equals(StringDecryptor.decrypt(""))) {
            versionNewsText.setVisibility(View.VISIBLE);
        } else {
            versionNewsText.setVisibility(View.GONE);
        }

        mainButton = (Button) this.findViewById(R.id.setting_main_btn);
        mainButton.setOnClickListener(clickListener);

        // 处理商务合作显示文字
        if (!MyApplication.hasPositiveBalance()) {
            // Text is set only for users without a positive balance and only for channels in the
            // listed ranges. For example, 3061060 lies in 3061051–3061070 and takes the first
            // string, 3061090 lies in 3061081–3061100 and takes the second, and 3061075 matches
            // neither, so the string stays null and the view is not touched. A channel that is not
            // a number throws NumberFormatException, which is caught and has the same result.
            String businessCooperationStr = null;
            try {
                int umengChannel = Integer.parseInt(AppConstants.umengChannel);
                if ((umengChannel >= 3061051 && umengChannel <= 3061070) || (umengChannel >= 3061121 && umengChannel <= 3061140)) {
                    businessCooperationStr = StringDecryptor.decrypt("");
                } else if ((umengChannel >= 3061031 && umengChannel <= 3061050) || (umengChannel >= 3061081 && umengChannel <= 3061100)) {
                    businessCooperationStr = StringDecryptor.decrypt("");
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(businessCooperationStr)) {
                businessCooperationText = (TextView) this.findViewById(R.id.setting_main_business_cooperation_tv);
                businessCooperationText.setVisibility(View.VISIBLE);
                businessCooperationText.setText(businessCooperationStr);
            }
        }

        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 3000 ms window is measured from the burst's first tap, not between taps. A
                // tap at t=0 sets clickCount to 0, and ten more taps before t=3000 ms raise it to
                // 10, so the channel toast shows on the eleventh tap only; later taps in that
                // burst show nothing.
                long nowTime=System.currentTimeMillis();
                if (nowTime - lastClickTime > 3000){
                //超过3秒重新计数
                        lastClickTime = nowTime;
                        clickCount = 0;
                } else {
                        clickCount++;
                        if (clickCount == 10) {
                        //连续点击10次显示渠道号
                                Toast.makeText(getSelf()
                                , "" + MyApplication.getChannelId(), Toast.LENGTH_LONG).show();
                        }
                    }

            }
        });
    }

    /**
     * Created during construction on the main thread, so handleMessage runs there and may touch
     * views. Both cases dismiss the message dialog that the cache-clear path opens. A null size
     * under code 1 and any failure under code 0 both leave the size label empty.
     */
    private Handler uiHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://完成获取缓存
                    SettingMainActivity.this.dismissProgress();
                    String cacheSize = (String) msg.obj;
                    if (cacheSize == null) {
                        cacheSizeText.setText("");
                    } else {
                        cacheSizeText.setText(cacheSize);
                    }
                    break;
                case 0: //获取缓存失败
                    SettingMainActivity.this.dismissProgress();
                    cacheSizeText.setText("");
                    break;
                default:
                    break;
            }
        }
    };

    // 获取缓存大小
    private Thread cacheThread = new Thread() {

        // Measures the cache off the main thread and posts the result as message 1, or message 0
        // if getCacheSize throws.
        public void run() {
            try {
                String cacheSize = CacheUtils.getCacheSize(SettingMainActivity.this);

                uiHandler.obtainMessage(1, cacheSize).sendToTarget();

            } catch (Exception e) {

                e.printStackTrace();

                uiHandler.obtainMessage(0).sendToTarget();
            }
        }

    };

    // 删除文件
    @Override
    public boolean deleteFile(String str) {
        // Overrides Context.deleteFile with a path-based version. A plain file is deleted; a
        // directory has each of its direct entries deleted and then itself. The method returns
        // true whatever the individual deletes report.
        File file = new File(str);
        if (file.exists()) {
            if (file.isDirectory()) {
                String[] str1 = file.list();
                for (int i = 0; i < str1.length; i++) {
                    File file2 = new File(file, str1[i]);
                    file2.delete();
                }
            }
            file.delete();
        }
        return true;
    }

    /**
     * 界面监听事件
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.setting_back_img: // 返回按钮
                    SettingMainActivity.this.finish();
                    break;

                case R.id.setting_mian_accountsettings_rl: // 我的账号
                    if (loggedIn) {
                        // loggedIn and accountValue both come from onResume, so the account page
                        // receives the value read on the latest resume.
                        SettingMainActivity.this.startPageWithExtra(CashSetActivity.class, StringDecryptor.decrypt(""),
                                accountValue);
                    } else {
                        SettingMainActivity.this.startPage(PhoneBoundActivity.class);
                    }
                    break;

                case R.id.setting_mian_black: // 黑名单
                    SettingMainActivity.this.startPageClearTop(BlackListActivity.class);
                    break;

                case R.id.setting_mian_cleaning_rl: // 清除缓存

                    // This dialog stays open until uiHandler dismisses it once the size has been
                    // recomputed.
                    SettingMainActivity.this.showMessageDialog(StringDecryptor.decrypt(""));

                    new Thread() {

                        @Override
                        public void run() {
                            CacheUtils.clearCache(SettingMainActivity.this);

                            // Calling run() performs the size measurement on this background
                            // thread, because cacheThread has already been started once and cannot
                            // be started again.
                            cacheThread.run();
                        }
                    }.start();

                    break;

                case R.id.setting_main_feedback_rl: // 意见反馈
                    SettingMainActivity.this.startPage(FeedBackActivity.class);
                    break;

                case R.id.setting_main_version_rl: // 当前版本
                    // The progress dialog shown here is dismissed in onResponse when the reply
                    // tagged 113 arrives.
                    SettingMainActivity.this.showCustomDialog(StringDecryptor.decrypt(""));

                    ApiRequests.buildSimpleRequest(StringDecryptor.decrypt("")).send(getSelf(),
                            113, StringDecryptor.decrypt(""));
                    break;
                case R.id.setting_main_show_channel_v://渠道号
                    // A new dialog is created on every tap; the correct password leads to
                    // ShowAppInfoActivity.
                    new PassComparisonDialog(SettingMainActivity.this).show();
                    break;
                default:
                    break;
            }
        }
    };

    // 接口
    @Override
    public void onResponse(ApiResponse response, int tag) {

        // Only tag 113 is handled; its dismissProgress call pairs with the showCustomDialog call
        // in the version row's click.
        JSONObject json = response.getJson();

        switch (tag) {

            case 113://获取新版的版本的接口
                SettingMainActivity.this.dismissProgress();

                // A result of 0 takes the update-check path; any other value shows a string from
                // the response through showToast2.
                int resCode = json.optInt(StringDecryptor.decrypt(""));

                if (resCode == 0) {
                    // The server version is parsed as an integer and compared with the local
                    // version code. With 42 against 41, the new-version marker is stored and the
                    // update dialog opens; with 41 or lower, the other status is stored and no
                    // dialog appears. The stored status is then read back so the label and notice
                    // match what checkDateChange shows.
                    updateInfo = BeanParser.parseUpdateInfo(response.getJson());

                    Logger.log(StringDecryptor.decrypt(""),
                            updateInfo.getVersion() + StringDecryptor.decrypt("")
                                    + MyApplication.getInstance2().getVersionCode());

                    // 如果新版的版本号大于本地版本的版本号，则更新
                    if ((Integer.valueOf(updateInfo.getVersion())) > MyApplication.getInstance2()
                            .getVersionCode()) {
                        PrefsUtils.putString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        showUpdateDialog();
                    } else {
                        PrefsUtils.putString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    }

                    // 显示保存的版本状态，有新版本时显示提示
                    String currentVersion = PrefsUtils.getString(StringDecryptor.decrypt(""), "");
                    versionNumberText.setText(currentVersion);
                    if (currentVersion.equals(StringDecryptor.decrypt(""))) {
                        versionNewsText.setVisibility(View.VISIBLE);
                    } else {
                        versionNewsText.setVisibility(View.GONE);
                    }
                } else {
                    showToast2(json.optString(StringDecryptor.decrypt("")));
                }
                break;
        }
    }

    /**
     * 显示应用更新对话框
     */
    void showUpdateDialog() {

        // A new dialog is built on every call, and its button handlers read the updateInfo field
        // that onResponse has just set.
        updateDialog = new UpdateAppDialog(getSelf(), R.style.Dialog);

        updateDialog.contentText.setText(updateInfo.getContent());
        updateDialog.titleText.setText(StringDecryptor.decrypt(""));

        updateDialog.leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // On a forced update the left button restarts the app through
                // MyApplication.restartApp before dismissing; otherwise it only dismisses.
                if (updateInfo.isForceUpdate()) {// 强制更新

                    MyApplication.restartApp(getSelf());

                    updateDialog.dismiss();
                } else { // 非强制更新

                    updateDialog.dismiss();
                }
            }
        });

        updateDialog.rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Any exception from parsing the download URL or starting the activity is
                // swallowed, and the dialog is dismissed either way.
                try {
                    Uri uri = Uri.parse(updateInfo.getDownloadUrl());

                    Intent it = new Intent(StringDecryptor.decrypt(""), uri);

                    SettingMainActivity.this.startActivity(it);

                } catch (Exception e) {

                }

                updateDialog.dismiss();
            }
        });

        updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Returning true consumes every key event, including Back, so a forced-update
                // dialog cannot be closed by keys; otherwise keys behave normally.
                return updateInfo.isForceUpdate();
            }
        });
        updateDialog.show();
    }
}
