/*
 * Shows VIP status and purchasable VIP packages, and sends a chosen package to PayActivity1.
 * checkDateChange reads the launch extras (source tag, token, source screen, recharge flag) before
 * the layout is set. onCreate then sends request 123, whose response builds the package, privilege
 * and phone-bill lists. When phone-bill entries exist, it also starts a timer that scrolls that
 * list every two seconds. Package taps come back through payHandler, which converts the VipTag
 * into a PayTag with the adapter's coupon applied. refreshUserInfo switches between the member and
 * non-member layouts on MyApplication.hasPositiveBalance at creation and on each resume, and the
 * same check decides whether leaving shows a prompt first.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.bean.VipTag;
import cn.pelderix.meetoftuhao.module.date.view.CoinPromptDialog;
import cn.pelderix.meetoftuhao.module.pay.adapter.BillNameAdapter;
import cn.pelderix.meetoftuhao.module.pay.adapter.PrivilegesAdapter;
import cn.pelderix.meetoftuhao.module.pay.adapter.VipTagAdapter;
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.EventReporter;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.AnalyticsEvents;
import frame.callback.response.ApiResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class VipActivity extends BaseActivity {

    /**
     * Parsed from the response to request 123; payHandler indexes its tags, so it stays null until
     * that response succeeds.
     */
    private Vip vip;

    private SimpleDraweeView headImage;
    private TextView nameTextView;
    private TextView endTimeTextView;
    private ImageView renewButton;
    private ListView packageListView, phoneListView,privilegeListView;

    private RelativeLayout novipFreeDescLayout;

    private VipTagAdapter packageAdapter;

    private BillNameAdapter phoneAdapter;
    private PrivilegesAdapter privilegeAdapter;

    private LinearLayout backLayout,novipLayout,phoneBillLayout,phoneLayout;
    private RelativeLayout vipLayout;

    /**
     * Replaced by a non-empty source extra. initViews compares it with a fixed key to choose
     * between the free-description block and the phone-bill block.
     */
    private String sourceTag = StringDecryptor.decrypt("");

    /**
     * Launch flag from the intent. It is forwarded to PayActivity1 and triggers extra analytics
     * reports here.
     */
    private boolean fromRecharge;

    /*定时器*/
    Timer carouselTimer;
    /**
     * Carousel position. Each tick increments it before scrolling, so the first scroll targets row
     * 5, or row 0 when the list has at most 5 rows.
     */
    int carouselIndex = 4;

    /**
     * Set from the chosen tag on each tap; any nonzero recurring value means true.
     */
    private Boolean isRecurring = false; //是否续费VIP

    /**
     * Passed to all three adapters. Message 123 carries the tapped package index in obj as an
     * Integer, which is looked up in vip.getTags().
     */
    Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 123:
                    Integer tagIndex = (Integer) msg.obj;
                    if (tagIndex != null) {
                        VipTag tag = (VipTag) vip.getTags().get(tagIndex);
                        // 转换
                        PayTag pay = new PayTag();
                        pay.setTitle(tag.getTitle());
                        pay.setCount(tag.getCount() + "");
                        // A coupon lowers the price, floored at 0. A price of 30 with a coupon of
                        // 50 yields 0; with a coupon of 10 it yields "20.0", because the
                        // difference is a double.
                        if (packageAdapter.getCoupon() != null) {
                            double cur = tag.getPrice()
                                    - packageAdapter.getCoupon().getAmount();
                            if (cur > 0) {
                            } else
                                cur = 0;
                            pay.setPrice(cur + "");
                        } else
                            pay.setPrice(tag.getPrice() + "");
                        pay.setDesc(tag.getDesc());
                        // Replaces the tag title set above, so the PayTag carries the fixed title.
                        pay.setTitle(StringDecryptor.decrypt(""));
                        pay.setSubtitle(tag.getSubtitle());
                        if(tag.getRecurring() == 0){
                            isRecurring = false;
                        }else{
                            isRecurring = true;
                        }
                        pay.setRecurring(isRecurring);
                        EventReporter.reportBlock();// 通知
                        Intent itn = new Intent();
                        itn.setClass(VipActivity.this,
                                PayActivity1.class);
                        Bundle pa = new Bundle();
                        pa.putSerializable(StringDecryptor.decrypt(""), pay);
                        pa.putBoolean(StringDecryptor.decrypt(""), fromRecharge);
                        pa.putSerializable(StringDecryptor.decrypt(""), packageAdapter.getCoupon());
                        itn.putExtras(pa);
                        startActivity(itn);
                        // The extra report is sent only when the screen was opened from recharge,
                        // after the pay screen has started.
                        if (fromRecharge)
                            EventReporter.reportParam(pay.getParam());// 通知
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventReporter.reportMineTab();
        // Runs before setContentView because it only reads intent extras into fields that
        // initViews uses afterwards.
        checkDateChange();
        setContentView(R.layout.vip_main);
        initViews();
        // 获取数据

        showCustomDialog("");
        // The progress dialog stays up until onResponse dismisses it; the id 123 routes the reply
        // to the package branch.
        ApiRequests.buildRemarkRequest(1).send(getSelf(),123);
        AnalyticsEvents.logVipPageOpen();
    }

    private void checkDateChange() {
        // When present, the source screen class overwrites the shared homeTarget; a non-empty
        // token replaces MyApplication.userToken.
        Class<?> from = (Class<?>) getIntent().getSerializableExtra(StringDecryptor.decrypt(""));

        String token = getIntent().getStringExtra(StringDecryptor.decrypt(""));
        String sourceSignature = getIntent().getStringExtra(
                StringDecryptor.decrypt(""));// 来源标记
        fromRecharge = getIntent().getBooleanExtra(StringDecryptor.decrypt(""), false);

        if (!TextUtils.isEmpty(sourceSignature))
            sourceTag = sourceSignature;
        if (!TextUtils.isEmpty(token))
            MyApplication.userToken = token;

        if (from != null) {
            MyApplication.homeTarget = from;
        }

        if (fromRecharge)
            EventReporter.reportChatOpen();// 通知
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it. The extras are not re-read, since
        // checkDateChange runs only from onCreate.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    /**
     * Returns whole days from now until the given date, truncated toward zero. A date 36 hours
     * ahead gives 1, and a past date gives 0 or a negative count. A parse failure leaves 0.
     */
    private long daysUntil(String dayDaysFormat) {
        long leftDaysLong = 0;
        // 86,400,000 ms per day, which fits in an int.
        long methTwoDay = 1000 * 60 * 60 * 24;

        SimpleDateFormat sdf = new SimpleDateFormat(StringDecryptor.decrypt(""));
        try {
            Date nowDate = new Date(System.currentTimeMillis());
            Date endDate = sdf.parse(dayDaysFormat);
            long methTwoMes = endDate.getTime() - nowDate.getTime();
            leftDaysLong = methTwoMes / methTwoDay;
        } catch (Exception e) {

        }
        return leftDaysLong;
    }

    @Override
    public void onResponse(ApiResponse res, int reqNum) {
        // The progress dialog is dismissed for every response before branching.
        dismissProgress();
        JSONObject json = res.getJsonObject();
        switch (reqNum) {
            // 获取支付档次
            case 123:
                int ret = json.optInt(StringDecryptor.decrypt(""));
                if (ret == 0) {
                    vip = BeanParser.parseVip(json);
                    packageAdapter = new VipTagAdapter(getSelf(),
                            vip.getTags(), payHandler);
                    // The coupon is set on the adapter before the adapter is attached, and
                    // payHandler reads it back later to compute the price.
                    packageAdapter.setCoupon(vip.getCoupon());

                    packageListView.setAdapter(packageAdapter);
                    // The height is fixed only after the adapter is set, because fixListViewHeight
                    // measures every adapter row.
                    fixListViewHeight(packageListView);

                    privilegeAdapter = new PrivilegesAdapter(getSelf(),
                            vip.getPrivileges(), payHandler);
                    privilegeListView.setAdapter(privilegeAdapter);
                    fixListViewHeight(privilegeListView);
                    // 手机账单
                    if(vip.getPhoneTags() != null && vip.getPhoneTags().size() >0){
                        phoneAdapter = new BillNameAdapter(getSelf(),
                                vip.getPhoneTags(), payHandler);

                        phoneListView.setAdapter(phoneAdapter);

                        // 定时自动滚动
                        carouselTimer = new Timer();
                        // The timer thread posts each step to the UI thread, where the ListView
                        // must be touched. The first run is immediate, then it repeats every 2000
                        // ms until onDestroy cancels it.
                        carouselTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        carouselIndex++;
                                        // Wraps to the first row once the index reaches the row
                                        // count. With 6 rows the scroll targets cycle 5, 0, 1, 2,
                                        // 3, 4, 5, 0.
                                        if (carouselIndex >= phoneListView.getCount())
                                            carouselIndex = 0;
                                        phoneListView
                                                .smoothScrollToPosition(carouselIndex);
                                    }
                                });
                            }
                        }, 0, 2000);
                    }
                }
                else
                    showToast2(res.getString(StringDecryptor.decrypt("")));
                break;
            case 114:
                // Requests 114 and 117 take a URL from the response's data object and open it with
                // an intent. Any exception, such as a missing data object or no activity to handle
                // the intent, shows a toast instead.
                int result1 = json.optInt(StringDecryptor.decrypt(""));
                if (result1 == 0) {
                    try {
                        JSONObject dataJson = json.optJSONObject(StringDecryptor.decrypt(""));
                        String url = dataJson.optString(StringDecryptor.decrypt(""));
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(StringDecryptor.decrypt(""), uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        showToast2(StringDecryptor.decrypt(""));
                    }
                }else {
                    showToast2(res.getString(StringDecryptor.decrypt("")));
                }
                break;
            case 115:
                int result2 = json.optInt(StringDecryptor.decrypt(""));
                if (result2 == 0) {
                    // Success shows a one-button dialog: the cancel button is hidden and the
                    // confirm button is relabelled.
                    CoinPromptDialog dialog = new CoinPromptDialog(VipActivity.this, R.style.Dialog);
                    dialog.setPromptText(res.getString(StringDecryptor.decrypt(""))+StringDecryptor.decrypt(""));
                    dialog.cancelBtn.setVisibility(View.GONE);
                    dialog.confirmBtn.setText(StringDecryptor.decrypt(""));
                    dialog.show();
                } else
                    showToast2(res.getString(StringDecryptor.decrypt("")));
                break;
            case 116:
                // Request 116 only shows a toast, either the success text or the server's message.
                int result3 = json.optInt(StringDecryptor.decrypt(""));
                if (result3 == 0) {
                    showToast2(StringDecryptor.decrypt(""));
                } else
                    showToast2(res.getString(StringDecryptor.decrypt("")));
                break;
            case 117:
                int message = json.optInt(StringDecryptor.decrypt(""));
                if (message == 0) {
                    try {
                        JSONObject dataJson = json.optJSONObject(StringDecryptor.decrypt(""));
                        String url = dataJson.optString(StringDecryptor.decrypt(""));
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(StringDecryptor.decrypt(""), uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        showToast2(StringDecryptor.decrypt(""));
                    }
                }else {
                    showToast2(res.getString(StringDecryptor.decrypt("")));
                }
                break;
        }
    }

    // 动手动脚设置ListView高度
    public static void fixListViewHeight(ListView listView) {
        // 如果没有设置数据适配器，则ListView没有子项，返回。
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // Adds up every row's measured height plus one divider between each pair of rows. For
        // example, three rows of 100 px with a 2 px divider give 304 px, so the list's height
        // covers all its rows.
        int totalHeight = 0;
        for (int index = 0, len = listAdapter.getCount(); index < len; index++) {
            View listViewItem = listAdapter.getView(index, null, listView);
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so each freshly created row
            // reports its natural size.
            listViewItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listViewItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符的高度
        // params.height设置ListView完全显示需要的高度
        listView.setLayoutParams(params);
    }

    private void initViews() {
        phoneBillLayout = (LinearLayout) findViewById(R.id.vip_phone_bill_ll);
        phoneLayout = (LinearLayout) findViewById(R.id.vip_phone_ll);
        novipFreeDescLayout = (RelativeLayout) findViewById(R.id.vip_novip_free_desc_rl);
        vipLayout = (RelativeLayout) findViewById(R.id.vip_isvip_rl);
        novipLayout = (LinearLayout) findViewById(R.id.vip_novip_ll);
        packageListView = (ListView) findViewById(R.id.vip_package_lv);
        phoneListView = (ListView) findViewById(R.id.vip_phone_lv);
        privilegeListView = (ListView) findViewById(R.id.vip_privileges_lv);
        headImage = (SimpleDraweeView) findViewById(R.id.vip_head_img);
        nameTextView = (TextView) findViewById(R.id.vip_name_tx);
        renewButton = (ImageView) findViewById(R.id.vip_renew_img);
        renewButton.setOnClickListener(clickListener);
        endTimeTextView = (TextView) findViewById(R.id.vip_endtime_tx);
        backLayout = (LinearLayout) findViewById(R.id.vip_back_ly);
        backLayout.setOnClickListener(clickListener);

        // Runs here once the views are bound; onResume calls it again on every resume.
        refreshUserInfo();

        // A matching source tag shows the free description and hides the phone-bill block; any
        // other tag shows the phone-bill block.
        if(TextUtils.equals(sourceTag,StringDecryptor.decrypt(""))){
            novipFreeDescLayout.setVisibility(View.VISIBLE);
            phoneBillLayout.setVisibility(View.GONE);
        }else {
            novipFreeDescLayout.setVisibility(View.GONE);
            phoneBillLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With a positive balance, shows the member layout: name, avatar URI with its prefix
     * normalised by CommonUtils, and the remaining days from daysUntil. Otherwise it shows the
     * non-member and phone layouts.
     */
    private void refreshUserInfo() {
        if (MyApplication.hasPositiveBalance()) {
            vipLayout.setVisibility(View.VISIBLE);
            novipLayout.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.GONE);
            nameTextView.setText(MyApplication.currentUser.getName());
            headImage.setImageURI(Uri.parse(CommonUtils.normalizePrefix(MyApplication.currentUser.getAvatar())));
            endTimeTextView.setText(
                    StringDecryptor.decrypt("")+ daysUntil(MyApplication.currentUser.getVipEndTime())+StringDecryptor.decrypt(""));
        } else {
            phoneLayout.setVisibility(View.VISIBLE);
            vipLayout.setVisibility(View.GONE);
            novipLayout.setVisibility(View.VISIBLE);
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.vip_back_ly:
                    // A user without a positive balance gets the exit prompt; otherwise the
                    // activity finishes directly.
                    if (!MyApplication.hasPositiveBalance()) {
                        showExitDialog();
                        return;
                    }
                    finish();
                    break;
                case R.id.vip_renew_img:
                    startPage(VipRenewActivity.class);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the carousel thread, which would otherwise keep posting scroll steps to
        // this activity's list.
        if (carouselTimer != null) {
            carouselTimer.cancel();
            carouselTimer = null;
        }
    }

    private void showExitDialog() {
        // Opens the prompt in mode 1; staying does nothing and exiting finishes the activity.
        PayPromptDialog dialog = new PayPromptDialog(this, 1);
        dialog.setListener(new PayPromptDialog.OnPayPromptListener() {
            @Override
            public void onStay() {
            }

            @Override
            public void onExit() {
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Same rule as the back area: without a positive balance the prompt is shown and the event
        // is consumed.
        if (!MyApplication.hasPositiveBalance()) {
            showExitDialog();
            return true;
        }
        return super.handleKeyDown(keyCode, event);
    }

}
