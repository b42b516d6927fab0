/*
 * Shows recharge price tiers for the current user and hands the tapped tier to PayActivity1.
 * onCreate snapshots the formatted balance, stores the source screen in the shared
 * MyApplication.homeTarget and requests the tier list as request 111. onResponse fills the
 * adapter, and the adapter reports a tap back through payHandler with message 33. onResume sends
 * request 120 when a stored flag is set, which refreshes the location and the balance label. Back
 * navigation compares the current formatted balance with the snapshot, so the exit prompt appears
 * only when the balance did not change during the visit.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.module.agoracall.control.CallHelper;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeCreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeReplyDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.FreeReplyDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyListActivity;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.module.pay.adapter.RechargeVoiceAdapter;
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.EventReporter;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.callback.response.ApiResponse;
import frame.cache.PrefsUtils;

import java.text.DecimalFormat;
import java.util.Vector;

import org.json.JSONObject;

/** 充值 */
public class RechargeVoiceActivity extends BaseActivity {

    /**
     * The balance label is refreshed after request 120; the minimum-amount label is hidden unless
     * the server returns a positive limit.
     */
    private TextView balanceTextView,limitMoneyTextView;
    private TextView silverTextView;
    private ListView silverListView;

    /**
     * Holds the tier last chosen in payHandler; this is the object passed to PayActivity1.
     */
    private PayTag selectedTag;
    private RechargeVoiceAdapter payTagAdapter = null;
    /**
     * Formatted balance captured in onCreate. The back button and handleKeyDown compare it with a
     * freshly formatted balance to decide whether to prompt before leaving.
     */
    private String initialBalance;
    /**
     * Call type from the launching intent, 0 when the extra is absent. A value of 1 together with
     * a ready call shows the price row, and the value is forwarded to PayActivity1.
     */
    private int callType;
    private LinearLayout priceLayout;
    /**
     * Receives tier taps from RechargeVoiceAdapter; message 33 carries the chosen PayTag in obj.
     */
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 33:// 支付
                    selectedTag = (PayTag) msg.obj;
                    // The tier's title is replaced before the tier is handed over, and the source
                    // report runs before the pay screen starts.
                    selectedTag.setTitle(StringDecryptor
                            .decrypt(""));
                    notifySourceReturn();
                    Intent itn = new Intent();
                    itn.setClass(RechargeVoiceActivity.this,
                            PayActivity1.class);
                    Bundle pay = new Bundle();
                    pay.putSerializable(StringDecryptor.decrypt(""), selectedTag);
                    pay.putInt(StringDecryptor.decrypt(""),callType);
                    itn.putExtras(pay);
                    startActivity(itn);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When present, the source screen class overwrites the shared homeTarget that
        // notifySourceReturn reads later.
        Class<?> from = (Class<?>) getIntent().getSerializableExtra(StringDecryptor.decrypt(""));
        callType = getIntent().getIntExtra(StringDecryptor.decrypt(""), 0);
        // Uses the same DecimalFormat pattern as the later comparisons, so equal balances produce
        // equal strings.
        initialBalance = "" + new DecimalFormat(StringDecryptor.decrypt("")).format(MyApplication.currentUser.getBalance());
        EventReporter.reportNearby();
        EventReporter.reportPromotion();
        if (from != null) {

            MyApplication.homeTarget = from;
        }
        // Without a user id, the login flow is started with this class as its target and this
        // instance finishes, so no layout is set and no request is sent.
        if (MyApplication.getCurrentUserId() == null) {// 用户未登录
            IntentUtils.startActivityOrLogin(getSelf(),
                    RechargeVoiceActivity.class);
            finish();
        } else {
            setContentView(R.layout.yh_pay_finance_voice_recharge);
            silverTextView = (TextView) findViewById(R.id.yh_pay_voice_silver_tv);
            silverListView = (ListView) findViewById(R.id.yh_pay_voice_silver_lv);
            priceLayout = (LinearLayout) findViewById(R.id.yh_pay_voice_silver_ll);
            balanceTextView = (TextView) findViewById(R.id.yh_pay_voice_balance_silver_tv);
            limitMoneyTextView = (TextView) findViewById(R.id.yh_pay_voice_limit_money_tv);

            // The price row is shown only when CallHelper reports ready and callType is 1. Its
            // text joins the formatted unit price, a fixed label and the duration text from
            // checkDateChange.
            if(CallHelper.isCallReady() && callType == 1){
                priceLayout.setVisibility(View.VISIBLE);
                silverTextView.setText(new DecimalFormat(StringDecryptor.decrypt("")).format(MyApplication.userConfig.getUnitPrice())+StringDecryptor.decrypt("") + checkDateChange());
            }else{
                priceLayout.setVisibility(View.GONE);
            }
            balanceTextView.setText(""+ new DecimalFormat(StringDecryptor.decrypt("")).format(MyApplication.currentUser.getBalance()));
            // 标题
            TopBarView topBar = new TopBarView(getSelf(),
                    findViewById(R.id.yh_top));
            topBar.setLeftButton(R.drawable.x_yh_top_back,
                    StringDecryptor.decrypt(""));
            topBar.leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An unchanged balance shows the exit prompt instead of closing directly.
                    if (initialBalance.equals(""+ new DecimalFormat(StringDecryptor.decrypt("")).format(MyApplication.currentUser.getBalance())))
                        showExitDialog();
                    else
                        finish();
                }
            });

            // 消费档次列表
            payTagAdapter = new RechargeVoiceAdapter(getSelf(), null, payHandler);
            silverListView.setAdapter(payTagAdapter);

            // The progress dialog stays up until onResponse calls dismissProgress.
            showCustomDialog(null);
            ApiRequests.buildToggleRequest(false).send(getSelf(), 111);

        }
    }

    /**
     * Builds the duration part of the price label from userConfig.getDurationSeconds. A whole
     * number of minutes above one gives the minute count plus a suffix, e.g. 180 gives "3" plus
     * the suffix. Exactly 60 gives only the suffix. A value that is not a whole number of minutes,
     * such as 90, drops the minute count and gives "90" plus a different suffix.
     */
    private String checkDateChange() {
        String priceString = "";
        if (MyApplication.userConfig.getDurationSeconds() / 60 > 1){
            priceString = priceString + MyApplication.userConfig.getDurationSeconds() / 60 +"";
        }

        if (MyApplication.userConfig.getDurationSeconds() % 60 == 0){
            priceString += StringDecryptor.decrypt("");
        } else {
            priceString = MyApplication.userConfig.getDurationSeconds() + StringDecryptor.decrypt("");
        }
        return priceString;
    }

    /**
     * Sends one analytics event chosen by the source screen stored in homeTarget; any other
     * source, or none, sends nothing.
     */
    private void notifySourceReturn() {
        if (MyApplication.homeTarget != null) {
            if (MyApplication.homeTarget == ChargeCreateDateActivity.class) {
                EventReporter.reportNotice();
            }

            else if (MyApplication.homeTarget == ReplyListActivity.class) {
                EventReporter.reportNamedEvent();
            }

            else if (MyApplication.homeTarget == FreeReplyDateActivity.class) {
                EventReporter.reportPhotoUpload();
            }

            else if (MyApplication.homeTarget == ChargeReplyDateActivity.class) {
                EventReporter.reportWalletView();
            }

            else if (MyApplication.homeTarget == ChatFragmentActivity.class) {
                EventReporter.reportGiftSent();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the refresh, so a later resume does not repeat request 120
        // unless the flag is set again.
        if (PrefsUtils.getBoolean(StringDecryptor.decrypt(""))
                || PrefsUtils.getBoolean(StringDecryptor.decrypt(""))) {
            PrefsUtils.putBoolean(StringDecryptor.decrypt(""), false);

            showCustomDialog(StringDecryptor
                    .decrypt(""));
            ApiRequests.buildVersionRequest().send(getSelf(),120,
                    StringDecryptor.decrypt(""));
        }
    }

    @Override
    public void onResponse(ApiResponse res, int reqNum) {
        // A toast is shown for any nonzero result before the per-request branch, so the branches
        // below act only on success.
        dismissProgress();

        JSONObject json = res.getJsonObject();
        int ret = json.optInt(StringDecryptor.decrypt(""));
        if (ret != 0)
            showToast2(json.optString(StringDecryptor.decrypt("")));

        switch (reqNum) {
            // 支付档次处理
            case 111:
                if (ret == 0) {
                    Vector<PayTag> tags = BeanParser.parsePayTags(json);
                    payTagAdapter.setTags(tags);
                    // A fractional limit is truncated, e.g. 49.9 becomes 49. A missing field makes
                    // optDouble return NaN, which casts to 0 and hides the label.
                    int limitMoney = (int) json.optDouble(StringDecryptor.decrypt(""));
                    limitMoneyTextView.setVisibility(limitMoney > 0 ? View.VISIBLE : View.GONE);
                    limitMoneyTextView.setText(StringDecryptor.decrypt("")+limitMoney+StringDecryptor.decrypt(""));
                }
                break;
            // 刷新信息
            case 120:
                if (ret == 0) {
                    dismissProgress();
                    // The coordinates update the stored location, and the balance label is then
                    // reformatted from currentUser.
                    double lat = json.optDouble(StringDecryptor.decrypt(""));
                    double lng = json.optDouble(StringDecryptor.decrypt(""));
                    MyApplication.updateLocation(lat, lng);
                    balanceTextView.setText(""+new DecimalFormat(StringDecryptor.decrypt("")).format(MyApplication.currentUser.getBalance()));
                }
                break;
        }
    }


    // 退出对话框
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
        // When the balance is unchanged, the exit prompt is shown and the event is consumed;
        // otherwise the base class handles it.
        if (initialBalance.equals(""+new DecimalFormat(StringDecryptor.decrypt("")).format(MyApplication.currentUser.getBalance()))) {
            showExitDialog();
            return true;
        }
        return super.handleKeyDown(keyCode, event);
    }

}
