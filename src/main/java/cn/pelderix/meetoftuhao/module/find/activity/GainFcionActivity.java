/*
 * Screen that shows the user's coin figure and links to the sign page, the recharge page and the
 * phone exchange page. Without a logged-in user it hands off to IntentUtils.startActivityOrLogin
 * and closes at once. When the date-plus-account-id string kept in PrefsUtils differs from today's
 * and hasPositiveBalance is false, it sends request 88. onResponse parses that reply into a Sign,
 * fills the SignDialog through showSignResult and writes the date-plus-id string that
 * checkDateChange compares against. onResume redraws the coin figure from
 * currentUser.getMaxDistance whenever the screen comes forward.
 */
package cn.pelderix.meetoftuhao.module.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.module.find.dialog.CoinTipDialog;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.PrefsUtils;
import frame.callback.response.ApiResponse;
import frame.image.ImageLoader;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GainFcionActivity extends BaseActivity {

    private LinearLayout backLayout;
    private TextView fcoinTv;
    private Sign sign;
    private SignDialog coinDialog;
    private RelativeLayout signLayout, exchangeBillLayout;
    private Button rechargeSilverBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning right after finish keeps the layout and dialog from being built when there is
        // no user; the login helper is given this class as its target.
        if (MyApplication.currentUser == null) {
            IntentUtils.startActivityOrLogin(getSelf(), GainFcionActivity.class);
            this.finish();
            return;
        }
        setContentView(R.layout.yh_find_silver_coin);
        initViews();
        // The dialog is created before the request is sent, so coinDialog is already set when
        // onResponse and showSignResult use it.
        coinDialog = new SignDialog(R.style.Dialog, this);
        // The request goes out only when the stored string differs from today's, a user exists and
        // hasPositiveBalance returns false; request code 88 matches the case in onResponse.
        if (checkDateChange() && MyApplication.currentUser != null && !MyApplication.hasPositiveBalance()) {
            showCustomDialog(StringDecryptor.decrypt(""));
            ApiRequests.buildHelpRequest().send(getSelf(), 88);
        }
    }

    // True unless the stored value already matches today's date plus the current user's id
    private Boolean checkDateChange() {
        if (MyApplication.currentUser != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecryptor.decrypt(""));
            String dateString = dateFormat.format(new Date()) + MyApplication.currentUser.getAccountId();
            if (dateString.equals(PrefsUtils.get(StringDecryptor.decrypt(""))))
                return false;
            return true;
        }
        // With no user there is no account id to build the string from, so the method reports no
        // change and onCreate skips the request.
        return false;
    }

    /**
     * Shared by the back, sign, exchange and recharge views registered in initViews; the recharge
     * button gets it only when initViews leaves the button visible.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.find_gainficon_back_ly:
                    GainFcionActivity.this.finish();
                    break;
                case R.id.task_recharge_silver_btn:
                    // Opens the recharge page with an extra value of 2.
                    startPageWithExtra(RechargeVoiceActivity.class, StringDecryptor.decrypt(""), 2);
                    break;
                case R.id.task_statu_sign:
                    startPage(SignActivity.class);
                    break;
                case R.id.task_exchange_bill_btn:
                    CoinTipDialog dialog;
                    // Exchange is gated in order: a figure below 10000.0 shows a tip dialog,
                    // otherwise a false hasPositiveBalance shows another tip, and only then does
                    // ExchangeBillActivity open; for example, a figure of 9500 takes the first
                    // branch whatever the balance check would say.
                    if (MyApplication.currentUser.getMaxDistance() < 10000.0) {
                        SpannableStringBuilder builder = new SpannableStringBuilder(StringDecryptor.decrypt(""));
                        ForegroundColorSpan msgStyleSpan = new ForegroundColorSpan(getResources().getColor(R.color.subject_color));
                        // Characters 9 and 10 take subject_color, since the end index 11 is
                        // exclusive; SPAN_EXCLUSIVE_INCLUSIVE means text inserted at the end of
                        // the span would also be coloured.
                        builder.setSpan(msgStyleSpan, 9, 11, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        dialog = new CoinTipDialog(GainFcionActivity.this);
                        dialog.setContent(R.drawable.coin_pop_pic1, builder).show();
                        break;
                    } else if (!MyApplication.hasPositiveBalance()) {
                        SpannableStringBuilder builder = new SpannableStringBuilder(StringDecryptor.decrypt(""));
                        ForegroundColorSpan msgStyleSpan = new ForegroundColorSpan(getResources().getColor(R.color.subject_color));
                        ForegroundColorSpan msgStyleSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.subject_color));
                        // Two span objects are needed because calling setSpan again with a span
                        // already attached moves it instead of adding a second range; this colours
                        // characters 4 to 5 and 9 to 10.
                        builder.setSpan(msgStyleSpan, 4, 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        builder.setSpan(msgStyleSpan2, 9, 11, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        dialog = new CoinTipDialog(GainFcionActivity.this);
                        dialog.setContent(R.drawable.coin_pop_pic1, builder).show();
                    } else {
                        startPage(ExchangeBillActivity.class);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, so the figure is redrawn each time the screen returns, for
        // example after ExchangeBillActivity finishes.
        DecimalFormat df = new DecimalFormat(StringDecryptor.decrypt(""));
        fcoinTv.setText("" + df.format(MyApplication.currentUser.getMaxDistance()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the newest intent so that later getIntent calls return it rather than the one
        // that first started the activity.
        setIntent(intent);
    }

    @Override
    public void onResponse(ApiResponse response, int requestCode) {
        switch (requestCode) {
            case 88:
                dismissProgress();
                // Status 0 means a sign result: parse it, fill and show the dialog, set the signed
                // flag if it is unset, and record today's string. Status 2 records the same string
                // without any dialog, so the request is also skipped later that day. Any other
                // status only shows the server message and records nothing, so the request is sent
                // again on the next visit.
                if (response.getJsonObject().optInt(StringDecryptor.decrypt("")) == 0) {
                    sign = BeanParser.parseSign(response.getJsonObject());
                    showSignResult(sign, response.getJsonObject().optString(StringDecryptor.decrypt("")));
                    coinDialog.show();
                    if (!MyApplication.appSettings.hasSigned()) {
                        MyApplication.appSettings.setHasSigned(true);
                    }
                    SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecryptor.decrypt(""));
                    String dateString = dateFormat.format(new Date()) + MyApplication.currentUser.getAccountId();
                    PrefsUtils.put(StringDecryptor.decrypt(""), dateString);
                } else if (response.getJsonObject().optInt(StringDecryptor.decrypt("")) == 2) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecryptor.decrypt(""));
                    String dateString = dateFormat.format(new Date()) + MyApplication.currentUser.getAccountId();
                    PrefsUtils.put(StringDecryptor.decrypt(""), dateString);
                } else {
                    showToast2(response.getJsonObject().optString(StringDecryptor.decrypt("")));
                }
                break;
            default:
                break;
        }
    }

    protected void showSignResult(Sign sign, String reportErrorMsg) {
        // Type -1 shows the coins and the sign-day count, type 0 shows the coins only and may pass
        // them on to updateLocation, and any other type hides the coin row and loads a prize image
        // instead.
        if (sign.getType() == -1) {
            coinDialog.rewardLayout.setVisibility(View.VISIBLE);
            coinDialog.signDaysTv.setVisibility(View.VISIBLE);
            // The cast drops the fraction, so a coin value of 2.9 is shown as 2.
            coinDialog.coinTv.setText((int) sign.getCoin() + StringDecryptor.decrypt(""));
            coinDialog.signDaysTv.setText("" + sign.getSignDays());
            coinDialog.prizeImg.setVisibility(View.GONE);
        } else if (sign.getType() == 0) {
            coinDialog.rewardLayout.setVisibility(View.VISIBLE);
            coinDialog.signDaysTv.setVisibility(View.GONE);
            coinDialog.coinTv.setText((int) sign.getCoin() + StringDecryptor.decrypt(""));
            coinDialog.prizeImg.setVisibility(View.GONE);
            // Only a positive coin value is passed on; for example, a figure of 120 with coin 5
            // gives updateLocation(null, 125), and the text is then redrawn from getMaxDistance.
            if (sign.getCoin() > 0) {
                MyApplication.updateLocation(null, MyApplication.currentUser.getMaxDistance() + sign.getCoin());
                DecimalFormat df = new DecimalFormat(StringDecryptor.decrypt(""));
                fcoinTv.setText("" + df.format(MyApplication.currentUser.getMaxDistance()));
            }
            // The server message replaces the tip text only when hasPositiveBalance is false and
            // the message is non-empty; otherwise the dialog keeps its current tip.
            if (!MyApplication.hasPositiveBalance() && !TextUtils.isEmpty(reportErrorMsg)) {
                coinDialog.tipTv.setText(reportErrorMsg);
            }
        } else {
            coinDialog.rewardLayout.setVisibility(View.GONE);
            coinDialog.signDaysTv.setVisibility(View.VISIBLE);
            coinDialog.signDaysTv.setText("" + sign.getSignDays());
            coinDialog.coinView.setVisibility(View.GONE);
            coinDialog.prizeImg.setVisibility(View.VISIBLE);
            new ImageLoader(sign.getImageUrl(), null).load(coinDialog.prizeImg, 300);
        }
    }

    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.find_gainficon_back_ly);
        backLayout.setOnClickListener(clickListener);
        signLayout = (RelativeLayout) findViewById(R.id.task_statu_sign);
        signLayout.setOnClickListener(clickListener);
        fcoinTv = (TextView) findViewById(R.id.task_fcoin_tv);
        rechargeSilverBtn = (Button) findViewById(R.id.task_recharge_silver_btn);
        // The recharge button is hidden, with no listener set, only when there is no positive
        // balance and a non-null userConfig reports recharge state 0; a null userConfig leaves it
        // visible and clickable.
        if (!MyApplication.hasPositiveBalance() && MyApplication.userConfig != null && MyApplication.userConfig.getRechargeState() == 0) {
            rechargeSilverBtn.setVisibility(View.GONE);
        } else {
            rechargeSilverBtn.setVisibility(View.VISIBLE);
            rechargeSilverBtn.setOnClickListener(clickListener);
        }
        exchangeBillLayout = (RelativeLayout) findViewById(R.id.task_exchange_bill_btn);
        exchangeBillLayout.setOnClickListener(clickListener);
    }

    /**
     * Sizes a ListView to the total height of its rows plus the dividers between them; for
     * example, three 100px rows with a 2px divider give 300 + 2 * 2 = 304. It must be called after
     * the adapter is set, since with no adapter it returns without changing anything.
     */
    public static void setListViewHeight(ListView listview) {
        ListAdapter adapter = listview.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listview);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height
            // rather than one limited by the list's size.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listview.getLayoutParams();
        params.height = totalHeight + (listview.getDividerHeight() * (adapter.getCount() - 1));
        listview.setLayoutParams(params);
    }
}
