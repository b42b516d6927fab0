/*
 * Shows the signed-in user's own page: its profile, balance, sign button, badges and a row for
 * each feature. onCreate either sends a logged-out visitor to login and finishes, or inflates the
 * layout and binds every view through registerActionReceiver, which must happen before onResume
 * touches those views. Each onResume fills the profile and balance from MyApplication.currentUser,
 * picks one of two sign buttons, refreshes badges through checkDateChange and sends a ping tagged
 * 111. The reply to that ping reaches onResponse, which stores and redraws the balance. A stored
 * preference flag controls a one-time guidance overlay that onStart shows and that a touch or
 * onDestroy turns off.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.base.view.BottomNavView;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateListActivity;
import cn.pelderix.meetoftuhao.module.exchange.activity.CashSetActivity;
import cn.pelderix.meetoftuhao.module.find.activity.GainFcionActivity;
import cn.pelderix.meetoftuhao.module.find.activity.SignActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PrepaidActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.setting.SettingMainActivity;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.umeng.analytics.MobclickAgent;

import frame.cache.Logger;
import frame.cache.PrefsUtils;
import frame.callback.response.ApiResponse;
import frame.image.ImageLoader;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.json.JSONObject;

/**
 * 我的页面
 */
public class MineActivity extends BaseWithRedActivity{

    /**
     * Shared by onResume and onResponse so the balance text is formatted the same way in both
     * places; the pattern comes from StringDecryptor.
     */
    Format decimalFormat = new DecimalFormat(StringDecryptor.decrypt(""));

    private TextView phoneText, useridText,usernameText, fcoinText, fansNewsText,giftNewsText,gainFcoinNewsText;
    private ImageView headImage;

    private RelativeLayout gainFcoinLayout, dateManageLayout,personalLayout,settingLayout,
            cloakroomLayout, myFriendsLayout,bookstoreLayout,prepaidLayout,vipLayout,guidanceLayout,
            phoneLayout,exchangeCodeLayout;

    private TextView signButton, signButton2;

    /**
     * 0 when onCreate inflated the layout and 1 when it redirected to login and finished;
     * onDestroy clears the guidance flag only for 0.
     */
    private int initState;
    private String phone;
    /**
     * Set in registerActionReceiver from whether the stored phone preference is non-empty, and
     * read by the phone row click to choose the target page.
     */
    private Boolean phoneBound = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opening this page resets the mine news counter, so checkDateChange and other readers see
        // 0 from here on.
        MyApplication.appSettings.setMineNewsCount(0);
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        // With no logged-in user the page is never shown: login is started with this class as the
        // target and the activity finishes without a layout, so none of the view fields are bound.
        if(MyApplication.currentUser==null){
            IntentUtils.startActivityOrLogin(getSelf(), MineActivity.class);
            initState = 1;
            finish();
        } else {
            setContentView(R.layout.yh_user_mine);
            initState = 0;
            registerActionReceiver();
        }
    }

    // 当天日期加账号与已保存的记录不同时返回 true
    private Boolean showCreateDateDialog() {
        if(MyApplication.currentUser != null) {
            // The key is today's date string followed by the account id, e.g. date text d and
            // account 42 give d + "42". It is compared with the value saved under a preference
            // key, so the answer changes when either the day or the account changes.
            String time = new SimpleDateFormat(StringDecryptor.decrypt("")).format(new Date());
            String lastdate = PrefsUtils.getString(StringDecryptor.decrypt(""));
            String accountid = MyApplication.currentUser.getAccountId() + "";
            String needCreateDate = time + accountid;
            if(needCreateDate.equals(lastdate)){
                return false;
            }
            else {
                return true;
            }
        }
        return false;
    }


    @Override
    protected void onResume() {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        super.onResume();

        MobclickAgent.onEvent(this.getSelf(), StringDecryptor.decrypt(""));
        // tabBar is created in registerActionReceiver, so this line relies on onCreate having
        // taken the logged-in branch.
        tabBar.select(tabBar.mineButton);

        if(MyApplication.currentUser != null) {
            Logger.log(StringDecryptor.decrypt(""), MyApplication.currentUser.getQq());
            // The avatar source is the user's getQq value; login_avatar_default is the placeholder
            // drawable, and 200 is passed straight through to ImageLoader.display.
            ImageLoader imageLoader = new ImageLoader(MyApplication.currentUser.getQq(), StringDecryptor.decrypt(""));
            imageLoader.display(headImage, R.drawable.login_avatar_default, 200);
            useridText.setText(MyApplication.currentUser.getEmail());
            usernameText.setText(MyApplication.currentUser.getEmail());

            // The balance shown is capped. For example, 2,500,000 is shown as the formatted
            // 1000000 followed by a suffix string, while 3,500 is formatted as is with nothing
            // added.
            if(MyApplication.currentUser.getMaxDistance() > 1000000) {
                fcoinText.setText(decimalFormat.format(1000000) + StringDecryptor.decrypt(""));
            }
            else {
                fcoinText.setText(decimalFormat.format(MyApplication.currentUser.getMaxDistance())+"");
            }

            // Exactly one of the two sign buttons stays visible: the first while
            // showCreateDateDialog reports no match for today and this account, the second once
            // the saved value matches. Both open SignActivity.
            if(signButton != null && signButton2 != null) {
                if(showCreateDateDialog()) {
                    signButton.setVisibility(View.VISIBLE);
                    signButton2.setVisibility(View.GONE);
                }else{
                    signButton.setVisibility(View.GONE);
                    signButton2.setVisibility(View.VISIBLE);
                }
            }

        }

        // Runs on every resume, so a counter reset before leaving for another page is reflected in
        // the badges on return.
        checkDateChange();
        // The reply comes back to onResponse with flag 111, where the balance is replaced by the
        // server's value.
        ApiRequests.buildPingRequest().send(getSelf(), 111, StringDecryptor.decrypt(""));
    }

    @Override
    protected void onStart() {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        // The flag defaults to true, so the overlay appears when the preference has never been
        // written; it is shown before super.onStart.
        if (PrefsUtils.getBoolean(StringDecryptor.decrypt(""), true)) {
            showRateDialog();
        }
        super.onStart();
    }

    private void showRateDialog() {
        // The overlay is looked up here instead of in registerActionReceiver and stays visible
        // until its first touch.
        guidanceLayout = (RelativeLayout)findViewById(R.id.mine_guidance_rl);
        guidanceLayout.setVisibility(View.VISIBLE);
        guidanceLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A touch hides the overlay and stores false, so later onStart calls skip it.
                // Returning true consumes the touch.
                guidanceLayout.setVisibility(View.GONE);
                PrefsUtils.putBoolean(StringDecryptor.decrypt(""), false);
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

        // If the overlay was never touched, leaving a page that really inflated its layout
        // (initState 0) also stores false, so it is not shown on later visits. A visit that only
        // redirected to login leaves the flag untouched.
        if (PrefsUtils.getBoolean(StringDecryptor.decrypt(""), true)) {
            if(initState==0){
                PrefsUtils.putBoolean(StringDecryptor.decrypt(""), false);
            }
        }
        super.onDestroy();

    }






    /**
     * 初始化控件
     */
    void registerActionReceiver() {
        //小礼物动态数量
        giftNewsText = (TextView) findViewById(R.id.user_mine_gift_news_tx);
        //关注动态数量
        fansNewsText = (TextView) findViewById(R.id.user_mine_fans_news_tx);
        //收到免费豆
        gainFcoinNewsText = (TextView) findViewById(R.id.user_mine_gain_fcoin_news_tx);
        //返回总共多少用米币
        fcoinText = (TextView) findViewById(R.id.user_mine_fcoin_tx);

        // The bottom bar is built over the included yh_bottom view; onResume selects its mine
        // button.
        tabBar = new BottomNavView(getSelf(), findViewById(R.id.yh_bottom));
        //领豆
        gainFcoinLayout = (RelativeLayout) findViewById(R.id.user_mine_gain_fcion_rl);
        // Every row and both sign buttons share clickListener, which dispatches on the view id.
        gainFcoinLayout.setOnClickListener(clickListener);
        //约会管理
        dateManageLayout = (RelativeLayout) findViewById(R.id.user_mine_datemanage_rl);
        dateManageLayout.setOnClickListener(clickListener);
        //个人资料修改
        personalLayout = (RelativeLayout)findViewById(R.id.user_mine_personal_rl);
        personalLayout.setOnClickListener(clickListener);
        //设置
        settingLayout = (RelativeLayout)findViewById(R.id.user_mine_setting_rl);
        settingLayout.setOnClickListener(clickListener);

        //返回用户Id
        useridText = (TextView) findViewById(R.id.user_mine_userid_tx);
        //返回用户头像
        headImage = (ImageView) findViewById(R.id.user_mine_head_img);
        //包裹
        cloakroomLayout = (RelativeLayout) findViewById(R.id.user_mine_cloakroom_rl);
        cloakroomLayout.setOnClickListener(clickListener);
        //我的好友
        myFriendsLayout = (RelativeLayout) findViewById(R.id.user_mine_myfriment_rl);
        myFriendsLayout.setOnClickListener(clickListener);

        //帮助手册
        bookstoreLayout = (RelativeLayout) findViewById(R.id.user_mine_bookstore_rl);
        bookstoreLayout.setOnClickListener(clickListener);

        //VIP
        vipLayout = (RelativeLayout) findViewById(R.id.user_mine_vip_rl);
        vipLayout.setOnClickListener(clickListener);
        //充值
        prepaidLayout = (RelativeLayout) findViewById(R.id.user_mine_prepaid_rl);
        prepaidLayout.setOnClickListener(clickListener);

        signButton = (TextView) findViewById(R.id.user_mine_sign_btn);
        signButton2 = (TextView) findViewById(R.id.user_mine_sign_btn2);
        signButton.setOnClickListener(clickListener);
        signButton2.setOnClickListener(clickListener);

        exchangeCodeLayout = (RelativeLayout)findViewById(R.id.user_mine_exchange_code_rl);
        exchangeCodeLayout.setOnClickListener(clickListener);



        //按配置隐藏充值、VIP、帮助手册和领豆
        if(MyApplication.userConfig != null && MyApplication.userConfig.isPayEntryHidden()) {
            prepaidLayout.setVisibility(View.GONE);
            vipLayout.setVisibility(View.GONE);
            bookstoreLayout.setVisibility(View.GONE);
            gainFcoinLayout.setVisibility(View.GONE);
        }
        // The help row is hidden in every case, whatever the config above says.
        bookstoreLayout.setVisibility(View.GONE);

        //兑换码在服务器配置
        if (MyApplication.userConfig != null && MyApplication.userConfig.getExchangeCodeSwitch() == 1) {
        } else {
            // The exchange-code row stays visible only when a config exists and its switch equals
            // 1; a null config or any other value hides it.
            exchangeCodeLayout.setVisibility(View.GONE);
        }


        //新手隐藏，（进入包裹）
        cloakroomLayout.setVisibility(MyApplication.isNewUser() ? View.GONE : View.VISIBLE);

        //手机号码文本
        phoneText = (TextView) findViewById(R.id.user_mine_phone_rl_tv);
        // The phone row's label and its click target both depend on the phone preference read
        // below.
        phoneLayout = (RelativeLayout)findViewById(R.id.user_mine_phone_rl);
        phoneLayout.setOnClickListener(clickListener);
        // A null or empty stored phone counts as unbound, and any other value as bound.
        phone = PrefsUtils.getString(StringDecryptor.decrypt(""));
        if (!TextUtils.isEmpty(phone)) {
            phoneBound = true;
            phoneText.setText(StringDecryptor.decrypt(""));
        }else {
            phoneText.setText(StringDecryptor.decrypt(""));
            phoneBound = false;
        }


        // Bound last, but onResume is the only method that writes to it.
        usernameText = (TextView)findViewById(R.id.user_mine_username_tx);
    }


    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Back exits through the base-class helper, and returning true reports the key as handled
        // so nothing else acts on it.
        exitOnBackPressed();
        return true;
    }

    /**
     * 点击监听
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //个人资料修改
                case R.id.user_mine_personal_rl:
                    startPageClearTop(MeHomeActivity.class);
                    break;
                //签到
                case R.id.user_mine_sign_btn:
                    // The two sign buttons lead to the same page; only their visibility differs.
                    startPage(SignActivity.class);
                    break;
                case R.id.user_mine_sign_btn2:
                    startPage(SignActivity.class);
                    break;
                //充值
                case R.id.user_mine_prepaid_rl:
                    startPage(PrepaidActivity.class);
                    break;
                //Vip
                case R.id.user_mine_vip_rl:
                    // One branch passes MineActivity and further extras to VipActivity. The other
                    // clears MyApplication.vipSource first and passes a single extra.
                    if(StringDecryptor.decrypt("").equals(StringDecryptor.decrypt("")))
                        startPageWithExtras2(VipActivity.class, StringDecryptor.decrypt(""), MineActivity.class, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    else {
                        MyApplication.vipSource = null;
                        startPageWithExtra(VipActivity.class, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    }
                    break;

                //免费赚豆
                case R.id.user_mine_gain_fcion_rl:
                    // An analytics event is recorded before the free-coin page opens.
                    MobclickAgent.onEvent(getSelf(), StringDecryptor.decrypt(""));
                    startPageClearTopWithExtra(GainFcionActivity.class, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    break;
                //约会管理
                case R.id.user_mine_datemanage_rl:
                    // The date counter is reset before leaving, so checkDateChange hides the date
                    // badge on return.
                    MyApplication.appSettings.setDateNewsCount(0);
                    startPageClearTop(CreateDateListActivity.class);
                    break;
                //绑定手机
                case R.id.user_mine_phone_rl:
                    // A bound account goes to CashSetActivity with the stored phone number as an
                    // extra; an unbound one goes to PhoneBoundActivity.
                    if (phoneBound) {
                        startPageWithExtra(CashSetActivity.class,StringDecryptor.decrypt(""),phone);
                    } else {
                        startPage(PhoneBoundActivity.class);
                    }
                    break;
                //设置
                case R.id.user_mine_setting_rl:
                    startPageClearTop(SettingMainActivity.class);
                    break;
                //兑换码
                case R.id.user_mine_exchange_code_rl:
                    startPage(ExchangeCodeActivity.class);
                    break;
                //包裹
                case R.id.user_mine_cloakroom_rl:
                    // The row's visibility is set only once, in registerActionReceiver, so
                    // new-user status is checked again at click time, and a toast is shown instead
                    // of opening the page.
                    if (MyApplication.isNewUser()) {
                        showToast2(StringDecryptor.decrypt(""));
                    } else {
                        MobclickAgent.onEvent(getSelf(), StringDecryptor.decrypt(""));
                        // The cached user is cleared and goodsList gets a fresh empty Vector
                        // before PackageActivity starts.
                        MyApplication.cachedUser = null;
                        MyApplication.goodsList = new Vector<>();
                        startPageClearTop(PackageActivity.class);
                    }
                    break;
                //我关注的人
                case R.id.user_mine_myfriment_rl:
                    // The follow counter is reset before the follow list opens.
                    MyApplication.appSettings.setFollowNewsCount(0);
                    startPageClearTop(MyFollowsActivity.class);
                    break;
               //帮助手册
                case R.id.user_mine_bookstore_rl:
                    startPageWithExtras2(EmbedHtmlActivity.class,StringDecryptor.decrypt(""),StringDecryptor.decrypt(""),StringDecryptor.decrypt(""),StringDecryptor.decrypt(""));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Network errors are ignored; the balance keeps the value already shown.
     */
    @Override
    public void onNetworkError(int tag) {
    }



    @Override
    public void checkDateChange() {
        // The date count is shown in fansNewsText: a count of 3 shows "3" and a count of 0 hides
        // the badge.
        if (MyApplication.appSettings.getDateNewsCount() > 0) {
            fansNewsText.setVisibility(View.VISIBLE);
            fansNewsText.setText(MyApplication.appSettings.getDateNewsCount() + "");
        } else {
            fansNewsText.setVisibility(View.GONE);
        }

        if (MyApplication.appSettings.getMineNewsCount() + MyApplication.appSettings.getFollowNewsCount() > 0) {

        }

        if (MyApplication.appSettings.hasGiftNews()) {
            giftNewsText.setVisibility(View.VISIBLE);
        } else {
            giftNewsText.setVisibility(View.GONE);
        }

        // The free-coin badge stays visible until the setting reports it as checked.
        if (MyApplication.appSettings.isGainFcoinChecked()) {
            gainFcoinNewsText.setVisibility(View.GONE);
        } else {
            gainFcoinNewsText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refreshPage() {
    }

    @Override
    public void onResponse(ApiResponse response, int flag) {
        // The base class handles the response first; the switch below then acts on this page's own
        // flags.
        super.onResponse(response, flag);
        JSONObject jo = response.getJson();

        switch (flag) {

            case 111:
                // Only a status of 0 updates anything; any other status leaves the balance as it
                // was.
                int status1 = jo.optInt(StringDecryptor.decrypt(""));
                if (status1 == 0) {
                    Double available = Double.valueOf(jo.optDouble(StringDecryptor.decrypt("")));

                    Double maxDistance = jo.optDouble(StringDecryptor.decrypt(""));
                    if (maxDistance != null && MyApplication.currentUser != null) {
                        // The server value is stored on the current user and saved through
                        // saveUserData, then drawn with the same 1,000,000 cap used in onResume.
                        MyApplication.currentUser.setMaxDistance(maxDistance);
                        MyApplication.saveUserData();
                        if(MyApplication.currentUser.getMaxDistance() > 1000000) {
                            fcoinText.setText(decimalFormat.format(1000000) + StringDecryptor.decrypt(""));
                        }
                        else {
                            fcoinText.setText(decimalFormat.format(MyApplication.currentUser.getMaxDistance()) + "");
                        }
                    }

                }
                break;

            case 222:
                int status2 = jo.optInt(StringDecryptor.decrypt(""));
                if (status2 == 0) {
                }
                break;

            default:
                break;
        }

    }
}
