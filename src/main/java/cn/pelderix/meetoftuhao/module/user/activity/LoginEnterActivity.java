/*
 * Shows the entry screen: a background image, register and login buttons, and a gender panel that
 * leads either to full registration or to a quick age-based sign-up. On creation it requests
 * server time (type 121) as the base for birthday math, and loads configuration (type 122) that
 * fills selectedAge and the gender flags. A boy tap without boyAllowed opens a reusable age wheel
 * dialog. Its confirm button derives a birthday and sends request 111. Every response comes back
 * through onResponse, keyed by the integer passed to send. A successful 111 stores the user
 * globally, sends broadcasts, starts a service, writes prefs, opens NearbyActivity and finishes
 * this screen.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.constants.AppConstants;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.AlarmScheduler;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.EventReporter;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.wheel.WheelAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.service.MyBackService;
import frame.cache.Logger;
import frame.cache.PrefsUtils;
import frame.callback.response.ApiResponse;
import frame.image.FrescoHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Serves as the click listener for every tappable view here, including the confirm button inside
 * the age dialog, so onClick dispatches purely on view id.
 */
public class LoginEnterActivity extends BaseActivity implements View.OnClickListener {

    private SimpleDraweeView backgroundView;

    private ImageView registerView;
    private ImageView loginView;
    private RelativeLayout bottomLayout;

    private Button girlButton;
    private Button boyButton;
    private TextView loginText;

    private WheelView agePicker;
    private Button confirmButton;
    private AlertDialog ageDialog;

    /**
     * Filled from the first entry of the config list on a 122 success; if it is still empty when
     * submitting, one of the ages entries is picked at random. It is sent as the first argument of
     * the 111 request and is unrelated to the age chosen on the wheel.
     */
    private String selectedAge;
    /**
     * Base time for birthday math: device time in a fixed time zone at first, overwritten by the
     * server time when the 121 response parses; birthdays are built from clones so this value is
     * never shifted.
     */
    private Calendar calendar;

    /**
     * Eighteen fallback values, used only when configuration supplied no entry for selectedAge.
     */
    private String[] ages = new String[]{
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
    };

    /**
     * Shared by both the server-time parse in onResponse and the birthday format in submitAge, so
     * one pattern serves both directions.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecryptor.decrypt(""), Locale.getDefault());

    /**
     * Stays false until a successful 122 response sets it, so a boy tap before the config arrives,
     * or after it fails, opens the age picker.
     */
    private boolean boyAllowed = false;
    private boolean girlAllowed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login_enter);

        // Views are bound first; checkDateChange sets calendar synchronously, so the age confirm
        // works even if the time response never arrives.
        initViews();
        checkDateChange();
        loadConfig();

    }

    /**
     * 请求服务器时间，作为计算生日的基准
     */
    private void checkDateChange() {
        calendar = Calendar.getInstance(TimeZone.getTimeZone(StringDecryptor.decrypt("")));
        // No progress dialog and no network-error branch for type 121, so on failure the device
        // time simply remains the base.
        ApiRequests.buildCatalogRequest().send(getSelf(), 121);
    }

    private void initViews() {
        backgroundView = (SimpleDraweeView) findViewById(R.id.login_enter_background_iv);
        registerView = (ImageView) findViewById(R.id.login_enter_register_iv);
        loginView = (ImageView) findViewById(R.id.login_enter_login_iv);

        // Requests the background at half the screen width and height.
        com.facebook.drawee.controller.AbstractDraweeController c = FrescoHelper.loadImage(backgroundView, Uri.parse(StringDecryptor.decrypt("")), MyApplication.deviceInfo.width / 2, MyApplication.deviceInfo.height / 2);
        backgroundView.setController(c);

        registerView.setOnClickListener(this);
        loginView.setOnClickListener(this);

        // 选择性别界面
        bottomLayout = (RelativeLayout) findViewById(R.id.login_enter_bottom_rl);
        girlButton = (Button) findViewById(R.id.yh_user_login_enter_btn_girl);
        boyButton = (Button) findViewById(R.id.yh_user_login_enter_btn_boy);
        loginText = (TextView) findViewById(R.id.yh_user_login_enter_login);
        // setFlags replaces the whole paint flag set with underline only, which is why
        // anti-aliasing is switched back on right after.
        loginText.getPaint().setFlags( Paint.UNDERLINE_TEXT_FLAG );
        loginText.getPaint().setAntiAlias(true);
        girlButton.setOnClickListener(this);
        boyButton.setOnClickListener(this);
        loginText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each navigation path forwards the same serializable extra from the launching intent to
        // the next page.
        switch (v.getId()) {
            case R.id.login_enter_register_iv: {
                startPageWithExtra(RegistActivity.class, StringDecryptor.decrypt(""), getIntent().getSerializableExtra(StringDecryptor.decrypt("")));
                break;
            }
            case R.id.login_enter_login_iv: {
                startPageWithExtra(LoginActivity.class, StringDecryptor.decrypt(""), getIntent().getSerializableExtra(StringDecryptor.decrypt("")));
                break;
            }
            // Girl always goes straight to registration with gender 0; girlAllowed is not
            // consulted.
            case R.id.yh_user_login_enter_btn_girl :
                // 女生 0
                startPageWithExtras2(RegistActivity.class, StringDecryptor.decrypt(""), 0, StringDecryptor.decrypt(""), getIntent().getSerializableExtra(StringDecryptor.decrypt("")));
                break;
            case R.id.yh_user_login_enter_btn_boy :
                // 男生 1
                if (boyAllowed) {
                    startPageWithExtras2(RegistActivity.class, StringDecryptor.decrypt(""), 1, StringDecryptor.decrypt(""), getIntent().getSerializableExtra(StringDecryptor.decrypt("")));
                }else {
                    showAgePicker();
                }
                break;
            case R.id.yh_user_login_enter_login :
                // 进入登陆界面
                startPageWithExtra(LoginActivity.class, StringDecryptor.decrypt(""), getIntent().getSerializableExtra(StringDecryptor.decrypt("")));
                break;
            case R.id.yh_user_age_picker_confirm : // 年龄弹出确定
                // Reads the label under the wheel's current position, for example index 17 gives
                // the label built from 35.
                String age = this.agePicker.getAdapter().getItem(this.agePicker.getCurrentItem());
                // Drops the label's last character so only the digits reach Integer.valueOf below.
                age = age.substring(0, age.length() - 1);
                // The clone keeps the base calendar untouched; subtracting the age and then
                // forcing month 0 and day 1 yields January 1 of the base year minus the age, e.g.
                // age 35 gives January 1 thirty-five years before the base year.
                Calendar birthdayCalendar = (Calendar) calendar.clone();
                birthdayCalendar.add(Calendar.YEAR, -Integer.valueOf(age));
                birthdayCalendar.set(Calendar.MONTH, 0);
                birthdayCalendar.set(Calendar.DAY_OF_MONTH, 1);
                submitAge(birthdayCalendar);
                // The dialog closes right away; the disabled confirm button keeps its state until
                // the 111 response or a network error restores it.
                ageDialog.dismiss();
        }

    }

    // 提交年龄
    private void submitAge(Calendar birthdayCalendar) {
        // Random fallback when configuration gave no entry.
        if(TextUtils.isEmpty(selectedAge)){
            selectedAge = ages[new Random().nextInt(ages.length)];
        }

        String birthday = dateFormat.format(birthdayCalendar.getTime());
        showCustomDialog(null);
        // Sent as type 111 with gender 1; the progress dialog shown just above is dismissed in the
        // 111 branch of onResponse.
        ApiRequests.buildCodeRequest(selectedAge, 1, birthday, null).send(getSelf(), 111, StringDecryptor.decrypt(""));

        // Disabled to block repeat submissions while the request is in flight.
        confirmButton.setEnabled(false);
        confirmButton.setBackgroundResource(R.drawable.age_picker_gray_btn);
        confirmButton.setText(StringDecryptor.decrypt(""));
    }

    // 加载配置信息
    private void loadConfig() {
        showCustomDialog(null);
        // Type 122; the progress dialog shown here is dismissed when its response arrives.
        ApiRequests.buildTagRequest().send(getSelf(), 122, StringDecryptor.decrypt(""));
    }

    @Override
    public void onResponse(ApiResponse response, int type) {
        // The type is the integer given to send, so each case handles exactly one request.
        JSONObject data = response.getJsonObject();
        switch (type) {
            case 111 :
                dismissProgress();
                // A zero status field means success, the same test used by all three cases.
                if (data.optInt(StringDecryptor.decrypt("")) == 0) {
                    showToast2(StringDecryptor.decrypt(""));
                    String mphone = data.optString(StringDecryptor.decrypt(""));
                    String province = data.optString(StringDecryptor.decrypt(""));
                    // The parsed user then gets phone and province from top-level fields of the
                    // response.
                    User self = BeanParser.parseUser2(data);
                    self.setPhone(mphone);
                    self.setProvince(province);
                    // Stored globally and persisted before the broadcasts and service start below.
                    MyApplication.currentUser = self;
                    MyApplication.saveUserData();
                    MyApplication.setupRongListeners();
                    // Three separate broadcasts to Receiver, each with its own action.
                    Intent b = new Intent(this, Receiver.class);
                    b.setAction(StringDecryptor.decrypt(""));
                    sendBroadcast(b);
                    final Intent s = new Intent(this, Receiver.class);
                    s.setAction(StringDecryptor.decrypt(""));
                    Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    sendBroadcast(s);
                    Intent ac = new Intent(this, Receiver.class);
                    ac.setAction(StringDecryptor.decrypt(""));
                    sendBroadcast(ac);

                    // Records the time of this sign-up.
                    PrefsUtils.put(StringDecryptor.decrypt(""), System.currentTimeMillis());
                    // 启动 MyBackService
                    startService(new Intent(this, MyBackService.class)
                            .setAction(StringDecryptor.decrypt(""))
                            .putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));

                    // This pref is written only when the current channel is listed in configArray.
                    if(Arrays.asList(AppConstants.configArray).contains(AppConstants.umengChannel)){
                        PrefsUtils.put(StringDecryptor.decrypt(""), 1);
                    }

                    // Opens the nearby page with the task cleared above it and drops any
                    // previously viewed user.
                    startPageClearTop(NearbyActivity.class);
                    MyApplication.otherUser = null;

                    PrefsUtils.put(StringDecryptor.decrypt(""), true);

                    // The pref flag makes the alarm schedule only once; it is set before
                    // scheduling.
                    if (!PrefsUtils.getBoolean(StringDecryptor.decrypt(""))) {
                        PrefsUtils.put(StringDecryptor.decrypt(""), true);
                        AlarmScheduler.schedule(getSelf(), System.currentTimeMillis());
                    }

                    // Finishing means back from the next page cannot return here.
                    saveLoginState();
                    finish();
                } else {
                    // Shows the server's message and restores the confirm button so the user can
                    // retry.
                    showToast2(data.optString(StringDecryptor.decrypt("")));

                    confirmButton.setEnabled(true);
                    confirmButton.setBackgroundResource(R.drawable.age_picker_btn);
                    confirmButton.setText(StringDecryptor.decrypt(""));
                }
                break;
            case 121 :
                if (data.optInt(StringDecryptor.decrypt("")) == 0) {
                    String serverTime = data.optString(StringDecryptor.decrypt(""));
                    try {
                        // On a parse failure calendar keeps its previous value, device time unless
                        // an earlier parse succeeded.
                        Date date = dateFormat.parse(serverTime);
                        calendar.setTime(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 122 :
                dismissProgress();
                if (data.optInt(StringDecryptor.decrypt("")) == 0) {
                    // Only the first string is used; an empty list leaves selectedAge for the
                    // random fallback.
                    LinkedList<String> images = BeanParser.parseStringList(data);
                    if (!images.isEmpty()) {
                        selectedAge = images.get(0);
                    }

                    // Both flags change only on success; girlAllowed is stored but onClick does
                    // not read it.
                    boyAllowed = data.optBoolean(StringDecryptor.decrypt(""));
                    girlAllowed = data.optBoolean(StringDecryptor.decrypt(""));


                }
                break;
        }
    }

    @Override
    public void onNetworkError(int requestType) {
        super.onNetworkError(requestType);
        switch (requestType) {
            // Only a 111 failure needs local handling; confirmButton exists here because 111 is
            // sent only from the dialog's confirm path.
            case 111:
                confirmButton.setEnabled(true);
                confirmButton.setBackgroundResource(R.drawable.age_picker_btn);
                confirmButton.setText(StringDecryptor.decrypt(""));

            break;
        }
    }

    // 保存登录状态
    private void saveLoginState() {
        // Uses its own pattern, separate from dateFormat; the same formatted value is written
        // under two keys.
        SimpleDateFormat format = new SimpleDateFormat(StringDecryptor.decrypt(""), Locale.getDefault());
        String lastLaunchDate = format.format(new Date());
        PrefsUtils.put(StringDecryptor.decrypt(""), lastLaunchDate);

        PrefsUtils.put(StringDecryptor.decrypt(""), lastLaunchDate);

        // Analytics are switched on before the launch and status events are reported.
        MyApplication.analyticsEnabled = true;
        EventReporter.reportLaunch();
        EventReporter.reportStatusEvent();
    }


    /**
     * Builds the dialog once and reuses it, so later calls keep the wheel position and button
     * state from the previous showing.
     */
    private void showAgePicker(){
        if (ageDialog == null) {
            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            LayoutInflater factory = LayoutInflater.from(this);
            final View mview = factory.inflate(R.layout.yh_age_picker_content, null);
            agePicker = (WheelView) mview.findViewById(R.id.yh_user_age_picker);
            confirmButton = (Button) mview.findViewById(R.id.yh_user_age_picker_confirm);

            agePicker.setAdapter(new WheelAdapter() {
                // Holds ages 18 through 70, which is 70 - 18 + 1 = 53 labels, each with the same
                // suffix appended.
                private String[] items = new String[53];
                {
                    int index = 0;
                    for (int i = 18; i <= 70; i++, index++) {
                        items[index] = (i + StringDecryptor.decrypt(""));
                    }
                }

                @Override
                public int getItemsCount() {
                    return items.length;
                }

                @Override
                public String getItem(int i) {
                    return items[i];
                }

                @Override
                public int getMaximumLength() {
                    return 194;
                }
            });

            agePicker.setCyclic(false);
            // Index 17 preselects 18 + 17 = 35.
            agePicker.setCurrentItem(17);
            agePicker.setItemColor(Color.parseColor(StringDecryptor.decrypt("")));
            agePicker.setValueColor(Color.parseColor(StringDecryptor.decrypt("")));
            agePicker.setItemSize(CommonUtils.spToPx(this, 12));
            agePicker.setValueSize(CommonUtils.spToPx(this, 15));
            confirmButton.setOnClickListener(this);

            ageDialog = dialogBuilder.create();
            ageDialog.setCanceledOnTouchOutside(true);
            ageDialog.setCancelable(true);
            Window window = ageDialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ageDialog.show();
            // The custom view is set after show() so it replaces the layout the dialog builds when
            // shown; window size and gravity are applied afterwards.
            ageDialog.setContentView(mview);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Fixed 198dp width, centred on screen.
            lp.width = CommonUtils.dpToPx(this, 198);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        } else {
            ageDialog.show();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.log(StringDecryptor.decrypt(""), "" + getIntent().getBooleanExtra(StringDecryptor.decrypt(""), false));
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // When the launching intent carries this flag, back restarts the app; the key
                // event is still passed to the base class either way.
                if(getIntent().getBooleanExtra(StringDecryptor.decrypt(""), false)){
                    MyApplication.restartApp(getSelf());
                }
                break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
