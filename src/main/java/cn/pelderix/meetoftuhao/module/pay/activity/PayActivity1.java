/*
 * Runs a recharge page for one product described by a PayTag taken from the launching intent. The
 * user picks a payment method from an expandable list, and submitPay sends an order request tagged
 * with a request code. onResponse switches on that same code and hands the server's reply to the
 * WeChat SDK, AlipayHelper or an embedded HTML page. Payment results come back as broadcasts to
 * payResultReceiver, which starts a status request (666 or 777) or a check request (888); these
 * end in openNextOrFinish or PhoneBoundActivity. payTag, couponCode, orderId, phoneBindState and
 * the adapter's editing flag are shared across these steps, so onCreate must read the intent
 * extras before any other step.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.BankCard;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.RechangeCard;
import cn.pelderix.meetoftuhao.bean.TipsBean;
import cn.pelderix.meetoftuhao.bean.UserCashCoupon;
import cn.pelderix.meetoftuhao.constants.AppConstants;
import cn.pelderix.meetoftuhao.module.agoracall.plugin.PluginLoader;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.base.view.GlobalFlags;
import cn.pelderix.meetoftuhao.module.date.view.CoinPromptDialog;
import cn.pelderix.meetoftuhao.module.pay.adapter.PayExpandableAdapter;
import cn.pelderix.meetoftuhao.module.pay.model.PayGroup;
import cn.pelderix.meetoftuhao.module.pay.model.PayItemTag;
import cn.pelderix.meetoftuhao.module.pay.view.AnimatedExpandableListView;
import cn.pelderix.meetoftuhao.module.pay.view.PayChoiceDialog;
import cn.pelderix.meetoftuhao.module.pay.view.PayDialog;
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.EventReporter;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import frame.analytics.AnalyticsEvents;
import frame.analytics.EventTracker;
import frame.analytics.service.MyBackService;
import frame.cache.PrefsUtils;
import frame.callback.response.ApiResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.InformationNotificationMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值中心页面
 */
public class PayActivity1 extends BaseActivity implements View.OnClickListener, ExpandableListView.OnGroupClickListener {

    /**
     * Broadcast actions that registerPayReceiver subscribes to; onResponse sends them itself after
     * a 311, 312 or orderMsgCode reply.
     */
    public static final String ACTION_PAY_SUCCESS = StringDecryptor.decrypt("");
    public static final String ACTION_PAY_FAILED = StringDecryptor.decrypt("");

    /**
     * Int extra on the failure broadcast: onResponse sets it to 1 for request code 311 and to 2
     * for 312 or orderMsgCode.
     */
    public static final String EXTRA_PAY_TYPE = StringDecryptor.decrypt("");

    // 按渠道返回支付方式代码，type 为 2 时取另一套代码
    public static int getPayCode(int type) {
        // Starts at 1, and the first condition that holds decides the result. In the first three
        // branches a type other than 2 keeps the 1. If no branch matches, type 2 gives 2 and any
        // other type gives 1. For example, with type 1 the branch "type == 2 ? 8 : 101" returns
        // 101. In every seven-digit pair the type 2 code is 100000 above the other, as in 1211700
        // against 1111700. uiHandler calls this with 1 for message 111 and with 2 for message 112.
        int payCode = 1;
        // Each test asks whether one decrypted string contains another. Because the chain stops at
        // the first match, reordering the branches can change the code whenever more than one test
        // holds.
        if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            if (type == 2) {
                payCode = 5;
            }
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            if (type == 2) {
                payCode = 6;
            }
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            if (type == 2) {
                payCode = 7;
            }
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 8 : 101;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 9 : 102;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1211700 : 1111700;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1212000 : 1112000;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1210100 : 1110100;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1210200 : 1110200;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 10 : 201;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1211500 : 1111500;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 12 : 301;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 13 : 302;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 14 : 303;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1211400 : 1111400;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1211600 : 1111600;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1211800 : 1111800;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1212600 : 1112600;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1211900 : 1111900;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1212100 : 1112100;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1212200 : 1112200;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1212300 : 1112300;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1212400 : 1112400;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1212500 : 1112500;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 48 : 313;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1211200 : 1111200;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1211200 : 1111200;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 49 : 314;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 50 : 315;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1211300 : 1111300;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1211100 : 1111100;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 15 : 304;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 19 : 309;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 22 : 312;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1220400 : 1120400;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1220500 : 1120500;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1220600 : 1120600;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1220700 : 1120700;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1221200 : 1121200;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1220800 : 1120800;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1221100 : 1121100;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1220900 : 1120900;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1221000 : 1121000;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1221300 : 1121300;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 17 : 307;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 18 : 308;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 20 : 310;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 21 : 311;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1230100 : 1130100;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1230800 : 1130800;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1231700 : 1131700;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1230200 : 1130200;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1230700 : 1130700;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1231100 : 1131100;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1231300 : 1131300;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1230300 : 1130300;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1230400 : 1130400;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1231500 : 1131500;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1230500 : 1130500;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1230600 : 1130600;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1231200 : 1131200;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1231600 : 1131600;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1230900 : 1130900;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1231000 : 1131000;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1231400 : 1131400;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 16 : 306;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 40 : 306;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1250100 : 1150100;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1250200 : 1150200;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1250300 : 1150300;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1250400 : 1150400;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1250500 : 1150500;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1250600 : 1150600;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1250700 : 1150700;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1250800 : 1150800;
        } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
            payCode = type == 2 ? 1213200 : 1113200;
        } else if (type == 2) {
            payCode = 2;
        }
        return payCode;
    }

    /**
     * Read from the intent. When true, readIntentExtras sends an extra report on entry, and
     * onGroupClick sends indexed reports for the two direct methods.
     */
    private boolean autoCharge;
    /**
     * Int extra that defaults to 0. Only the values 1 and 2 select analytics events, in submitPay
     * and in the success branch of the receiver.
     */
    private int payType;
    /**
     * Filled from the 888 check reply and forwarded to PhoneBoundActivity by the 777 case. It
     * stays 0 if no 888 reply with status 0 has arrived.
     */
    private int phoneBindState; // 绑定状态
	/**
	 * Set once in readIntentExtras and read by almost every method, so the launching intent is
	 * expected to carry it.
	 */
	private PayTag payTag;   //获取支付方式标签

	/**
	 * Created once in readIntentExtras, then refilled field by field from each WeChat order reply
	 * before it is sent.
	 */
	private PayReq wxPayReq; //微信支付请求实例的属性

	/**
	 * Built at field initialisation from the application instance. It is registered first with an
	 * empty id and again with the id from the server reply, just before sendReq.
	 */
	private final IWXAPI wxApi = WXAPIFactory.createWXAPI(frame.base.FrameApplication.getInstance(), null);  //获取IWXAPI实例对象

	/**
	 * 212 serves as both a handler message and a request code. A reply to 212 is handled together
	 * with 311 and 312. onDestroy removes any pending message with this code.
	 */
	private final int orderMsgCode = 212;  //订单消息代码

    /**
     * submitPay ignores calls that come within 1500 ms of the last accepted one. For example,
     * after a call is accepted at t=1000, a call at t=2000 is dropped (gap 1000) and one at t=2600
     * is accepted.
     */
    private final int clickIntervalMs = 1500;// 点击间隔
    /**
     * Updated as soon as a call passes the gate, even when the prepaid check later rejects it. A
     * corrected retry must therefore also wait out the interval.
     */
    private long lastClickTime = 0;// 上一个点击的时间
    private LinearLayout backLayout;  //返回按钮

	private AnimatedExpandableListView payListView; //列表视图

	/**
	 * These views live in the list header that initViews inflates. bindPayInfo shows them only for
	 * prepaid products.
	 */
	private LinearLayout prepaidLayout;        //预存的视图
	private EditText prepaidEdit;            //预存的内容
	private TextView prepaidText;


	/**
	 * Header labels for the product title, count and price, filled by bindPayInfo.
	 */
	private TextView payTitleText;
	private TextView payNumText;
	private TextView payPriceText;

	/**
	 * Visible only when the product has a description and is not prepaid.
	 */
	private LinearLayout activityDescLayout;

	private TextView activityDetailText;
	/**
	 * Footer link to the terms page, handled in onClick.
	 */
	private TextView termsText;

	/**
	 * Created on the first buildPayList call; later calls only notify it. Its editing flag is the
	 * lock that submitPay checks and that enableItems releases.
	 */
	private PayExpandableAdapter payAdapter;

	/**
	 * The adapter holds this same list. buildPayList clears and refills it in place, and the 110
	 * reply reverses it in place, so the adapter only needs notifyDataSetChanged.
	 */
	private List<PayGroup> payItems = new ArrayList<PayGroup>();

	/**
	 * Null until a 110 reply carries a value. It is shown in the subtitle of the pay_icon_zhifubao
	 * group and in the 888 choice dialog text.
	 */
	private String couponCode = null;

	/**
	 * Built lazily on the first 888 message and reused afterwards. Its text is therefore fixed
	 * with whatever couponCode held at that first time.
	 */
	private PayChoiceDialog payChoiceDialog;

	/**
	 * Taken from the 111 reply and passed to AlipayHelper.pay2, or wrapped into the embedded page
	 * address.
	 */
	private String payMessage;
	/**
	 * Set by the 111 and 112 replies. The receiver's second branch sends its card request only
	 * when this is non-empty.
	 */
	private String orderId;

	/**
	 * Created lazily with fixed texts and made non-cancelable. Its confirm listener is replaced
	 * each time so that it sends the latest prompt text.
	 */
	private CoinPromptDialog confirmDialog;

	/**
	 * The no-argument Handler binds to the thread that creates the activity, so every case below
	 * runs on the UI thread. onGroupClick posts 111 and 112, and the adapter is given this handler
	 * for the other messages. The message number is reused as the request code, so onResponse
	 * receives the matching reply under the same number.
	 */
	private Handler uiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Both branches submit with request code 111. One uses payCode 4 with hint 1; the
			// other takes the channel code from getPayCode(1) with hint -1.
			case 111:
				if (StringDecryptor.decrypt("").equals(StringDecryptor.decrypt(""))){
					submitPay(4, null, 1, 111);
				}else {
					submitPay(getPayCode(1), null, -1, 111);
				}

				break;
			case 112:
				if (StringDecryptor.decrypt("").equals(StringDecryptor.decrypt(""))){
					submitPay(4, null, 2, 112);
				}else {
					submitPay(getPayCode(2), null, -1, 112);
				}
				break;
			case 114:
				// msg.obj must be a BankCard here and a RechangeCard under 115. Each is passed as
				// payInfo with hint 3 or 4.
				BankCard bank = (BankCard) msg.obj;
				submitPay(4, bank, 3, 114);
				break;
			case 115:
				RechangeCard card = (RechangeCard) msg.obj;
				submitPay(4, card, 4, 115);
				break;
			// Shows msg.obj as a toast, skipping null or empty text.
			case 444:
				String toastText = (String) msg.obj;
				if (!TextUtils.isEmpty(toastText)) {
					showToast2(toastText);
				}
				break;
			case 888:

				// The dialog is built only once, so the choices below are wired a single time.
				if (payChoiceDialog == null) {
					payChoiceDialog = new PayChoiceDialog(PayActivity1.this, R.style.Dialog);

					StringBuilder message = new StringBuilder();
					message.append(StringDecryptor.decrypt(""));
					// The middle part of the text depends on the product type; when it is
					// included, couponCode is inserted only if it is non-empty.
					message.append(payTag.getType().equals(StringDecryptor.decrypt("")) ? "" : new StringBuilder()
							.append(StringDecryptor.decrypt(""))
							.append(!TextUtils.isEmpty(couponCode) ? couponCode : "")
							.append(StringDecryptor.decrypt(""))
							.toString());
					payChoiceDialog.setMessage(message.toString());

					payChoiceDialog.setListener(new PayChoiceDialog.PayChoiceListener() {

						// Both choices send the same status request for the product's goodsId. A
						// 666 reply leads to openNextOrFinish, while a 777 reply goes to
						// PhoneBoundActivity and finishes this page.
						@Override
						public void onFirstChoice() {
							showCustomDialog(null);
							ApiRequests.buildStatusRequest(payTag.getGoodsId(), 0).send(getSelf(), 666, StringDecryptor.decrypt(""));
						}

						@Override
						public void onSecondChoice() {
							showCustomDialog(null);
							ApiRequests.buildStatusRequest(payTag.getGoodsId(), 0).send(getSelf(), 777, StringDecryptor.decrypt(""));
						}
					});
				}

				payChoiceDialog.show();
				break;

			// Posted 1500 ms after a WeChat order reply that carries a tip. msg.obj is the tip
			// text, and confirming sends it back with request code orderMsgCode.
			case orderMsgCode:
				StringDecryptor.decrypt("");
				final String promptText = (String) msg.obj;
				if (confirmDialog == null) {
					confirmDialog = new CoinPromptDialog(PayActivity1.this, R.style.Dialog);
					confirmDialog.setCancelable(false);
					confirmDialog.setPromptText(StringDecryptor.decrypt(""));
					confirmDialog.cancelBtn.setText(StringDecryptor.decrypt(""));
					confirmDialog.confirmBtn.setText(StringDecryptor.decrypt(""));
					confirmDialog.confirmBtn.setTag(StringDecryptor.decrypt(""));
				}

				// Reassigned on every message because promptText is captured per message. Keeping
				// the first listener would resend an old prompt.
				confirmDialog.setConfirmListener(new CoinPromptDialog.ConfirmListener() {

					@Override
					public void onConfirm() {
						showCustomDialog(null);
						ApiRequests.buildUpdateRequest(StringDecryptor.decrypt(""), promptText).send(getSelf(), orderMsgCode);
					}
				});
				confirmDialog.show();

				break;


			default:
				break;
			}
		}
	};

	/**
	 * Registered in onCreate and unregistered in onDestroy. The two action branches share the
	 * closing dismissDialog call.
	 */
	private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(StringDecryptor.decrypt(""))) {
				switch (intent
						.getIntExtra(StringDecryptor.decrypt(""), -1)) {
				case 1:
					EventReporter.reportDetailIndexed(payTag.getPrice(), 2);
					break;
				case 2:
					EventReporter.reportDetailIndexed(payTag.getPrice(), 3);
					break;
				}

				startService(new Intent(PayActivity1.this,
						MyBackService.class).setAction(StringDecryptor.decrypt("")).putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")).putExtra(
						StringDecryptor.decrypt(""), payTag.getPrice()));

				EventTracker.startUploadService(MyApplication.currentUser, MyApplication.analyticsEnabled);

				// When no text is cached, a check request (888) is sent; its reply either stores
				// the text or shows a tip dialog. When text is cached, the status request (666)
				// goes out directly. The check is therefore repeated after each success until a
				// non-empty value has been stored.
				String cahcedText = PrefsUtils.getString(StringDecryptor.decrypt(""));

				if (TextUtils.isEmpty(cahcedText)) {
					ApiRequests.buildCheckRequest().send(getSelf(), 888);
				} else {
					showCustomDialog(null);
					ApiRequests.buildStatusRequest(payTag.getGoodsId(), 0).send(getSelf(), 666, StringDecryptor.decrypt(""));
				}

				if (payTag.getType().equals(StringDecryptor.decrypt(""))) {
					EventReporter
							.reportCurrentActivityParam(payTag.getPrice());
					EventReporter.reportPromotionParam(payTag.getCount());

					// formatAmount cuts the decimal part, so "30.9" becomes "30". It is skipped
					// when the price is null.
					String price = "";
					if (payTag.getPrice() != null) {
						price = formatAmount(payTag.getPrice());
					}

					// payType 1 and 2 set different preference flags and analytics events; any
					// other value records neither.
					if (payType == 1) {
						PrefsUtils.putBoolean(StringDecryptor.decrypt(""), true);
						AnalyticsEvents.logEvent39();
						AnalyticsEvents.logEventText40(price);
					} else if (payType == 2) {
						PrefsUtils.putBoolean(StringDecryptor.decrypt(""), true);
						AnalyticsEvents.logEvent42();
						AnalyticsEvents.logEventText43(price);
					}

				} else {
					EventReporter.reportStringParam(payTag.getPrice());
					EventReporter.reportFilterParam(payTag.getPrice());

					PrefsUtils.putBoolean(StringDecryptor.decrypt(""), true);
					PrefsUtils.putBoolean(StringDecryptor.decrypt(""), true);
					PrefsUtils.putBoolean(StringDecryptor.decrypt(""), true);

					// The plugin load is started only while loadState is 0.
					if (PluginLoader.getInstance().loadState == 0) {
						PluginLoader.getInstance().loadPluginIfMissing(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
					}

					// Adds an information notice to a customer-service conversation with RongIM
					// and pins that conversation to the top.
					InformationNotificationMessage tipMsg = InformationNotificationMessage
							.obtain(StringDecryptor.decrypt(""));
					RongIM.getInstance().insertMessage(
							Conversation.ConversationType.CUSTOMER_SERVICE,
							StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), tipMsg, null);
					RongIM.getInstance().setConversationToTop(
							Conversation.ConversationType.CUSTOMER_SERVICE,
							StringDecryptor.decrypt(""), true, null);
				}

				// Closes the order confirmation dialog if it is still showing.
				dismissDialog();

			} else if (action.equals(StringDecryptor.decrypt(""))) {
				// Reads the result extras, with -1 and false as defaults. The card request is sent
				// only when orderId is known and the decrypted comparison fails. It uses request
				// code 0, so a non-zero status in its reply produces no toast, and enableItems(0)
				// changes nothing.
				int type = intent.getIntExtra(StringDecryptor.decrypt(""), -1);
				String amount = intent
						.getStringExtra(StringDecryptor.decrypt(""));
				String coinType = intent
						.getStringExtra(StringDecryptor.decrypt(""));
				boolean allCash = intent.getBooleanExtra(
						StringDecryptor.decrypt(""), false);

				if (!StringDecryptor.decrypt("").equals(StringDecryptor.decrypt(""))
						&& !TextUtils.isEmpty(orderId)) {
					ApiRequests
							.buildCardRequest(type, orderId, amount, coinType,
									allCash)
							.send(getSelf(), 0, StringDecryptor.decrypt(""));
				}

				dismissDialog();
			}
		}

	};

	/**
	 * The order below matters. readIntentExtras sets payTag, which every later step reads.
	 * initViews must create the views before bindPayInfo fills them and before buildPayList
	 * attaches the adapter.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.yh_pay_main);

		// The same report is sent again on each accepted submitPay call.
		EventReporter.reportMessageTab();

		readIntentExtras();

		initViews();

		bindPayInfo();

		buildPayList(true, true, couponCode);

		registerPayReceiver();

		AnalyticsEvents.logEvent45();

		// Starts the asynchronous requests that may rebuild the list and supply the coupon text.
		checkDateChange();
	}

	/**
	 * The sync reply (87) rebuilds the list with the server's two method flags. For product types
	 * that fail the comparison, the flag request (110) supplies couponCode. Until these replies
	 * arrive, the list shows the first build from onCreate, with both methods enabled.
	 */
	private void checkDateChange() {

		ApiRequests.buildSyncRequest().send(getSelf(), 87);

		if (!payTag.getType().equals(StringDecryptor.decrypt(""))) {
			ApiRequests.buildFlagSetRequest(10, 6).send(getSelf(), 110, StringDecryptor.decrypt(""));
		}

	}

	/**
	 * 读取意图的拓展目标活动
	 */
	private void readIntentExtras() {
		payTag = (PayTag) getIntent().getSerializableExtra(StringDecryptor.decrypt("")); //获取用户的支付的标签属性
		payType = getIntent().getIntExtra(StringDecryptor.decrypt(""), 0);
		// Created once here and reused by every WeChat order reply.
		wxPayReq = new PayReq(); //获取微信支付的请求实例
		// The app id from the server reply is registered again just before each sendReq in
		// onResponse.
		wxApi.registerApp(""); //微信支付的应用id

        autoCharge = getIntent().getBooleanExtra(StringDecryptor.decrypt(""), false);

        // The entry report is sent only for auto-charge launches.
        if (autoCharge) {
            EventReporter.reportDetail(payTag.getPrice());
        }
	}

	/**
	 * 初始化控件配置
	 */
	private void initViews() {
		// Header and footer are inflated with no parent and added to the list here. buildPayList
		// sets the adapter afterwards, which keeps the header and footer in place on older Android
		// versions that require addHeaderView before setAdapter.
		backLayout = (LinearLayout) findViewById(R.id.yh_pay_main_back_ly); // 获取返回的按钮

		payListView = (AnimatedExpandableListView) findViewById(R.id.yh_pay_main_yypay_lv);
		// 获取支付的视图

		View headerView = getLayoutInflater().inflate(
				R.layout.yh_pay_main_header, null);
		// 普通头
		prepaidLayout = (LinearLayout) headerView
				.findViewById(R.id.yh_pay_main_prepaid_ly);
		// 获取预存的视图
		prepaidEdit = (EditText) headerView
				.findViewById(R.id.yh_pay_main_prepaid_edt);
		// 获取预存的编辑视图
		prepaidText = (TextView) headerView
				.findViewById(R.id.yh_pay_main_prepaid_tx);
		// 预存的文字视图
		activityDescLayout = (LinearLayout) headerView.findViewById(R.id.yh_pay_main_activity_desc_ly);

		activityDetailText = (TextView) headerView.findViewById(R.id.yh_pay_main_activity_detail_desc_tx);

		payTitleText = (TextView) headerView.findViewById(R.id.yh_pay_main_pay_title_tx);
		payNumText = (TextView) headerView.findViewById(R.id.yh_pay_main_pay_num_tx);
		payPriceText = (TextView) headerView.findViewById(R.id.yh_pay_main_pay_price_tx);

		View footerView = getLayoutInflater().inflate(
				R.layout.yh_pay_main_footer, null);
		termsText = (TextView) footerView
				.findViewById(R.id.yh_pay_main_terms_tx);

		// The header holds the product and prepaid views, and the footer holds the terms link.
		payListView.addHeaderView(headerView);
		payListView.addFooterView(footerView);

		// All three clicks go to onClick, which dispatches on the view id.
		backLayout.setOnClickListener(this);
		prepaidText.setOnClickListener(this);
		termsText.setOnClickListener(this);
	}

	/**
	 * 设置支付信息
	 */
	private void bindPayInfo() {
		// isPrepaid returns a Boolean, so it is checked for null before comparing. The saved
		// amount is read under a key ending in the current user's id, the same key submitPay
		// writes.
		if (payTag.isPrepaid() != null && payTag.isPrepaid() == true) {
			prepaidLayout.setVisibility(View.VISIBLE);

			String prepaidStr = PrefsUtils
					.getString(StringDecryptor.decrypt("") + MyApplication.currentUser.getUserId());
			if (!TextUtils.isEmpty(prepaidStr)) {
				prepaidEdit.setText(prepaidStr);
			}
		} else {
			prepaidLayout.setVisibility(View.GONE);
		}

		// The description block appears only for non-prepaid products that have a description.
		if (!TextUtils.isEmpty(payTag.getDescription()) && !payTag.isPrepaid()) {

			activityDescLayout.setVisibility(View.VISIBLE);

			activityDetailText.setText(payTag.getDescription());

		} else {
			activityDescLayout.setVisibility(View.GONE);
		}

		if (payTag.getType().equals(StringDecryptor.decrypt(""))) {

			payTitleText.setText(StringDecryptor.decrypt(""));

		} else {
			payTitleText.setText(StringDecryptor.decrypt(""));
		}
		payNumText.setText(payTag.getCount());

		// The price is shown behind a decrypted prefix string.
		payPriceText.setText(StringDecryptor.decrypt("") + payTag.getPrice());

	}

	/**
	 * 构建支付列表
	 */
	private void buildPayList(boolean support1, boolean support2, String coupon) {
		// Clears and refills the shared list in place. The pay_icon_weixin group is added only
		// when support1 holds and the WeChat app is installed. The pay_icon_zhifubao group goes to
		// the front when a coupon is given and to the end otherwise. With both flags true, WeChat
		// installed and a coupon, the order is the zhifubao group, then the weixin group, then any
		// card groups.
		payItems.clear();



		if (support1) {
			if (wxApi.isWXAppInstalled()) {
				payItems.add(new PayGroup(1, StringDecryptor.decrypt(""),
						R.drawable.pay_icon_weixin, StringDecryptor.decrypt("")));
			}
		}

		if (support2) {

			PayGroup payGroup = new PayGroup(1, StringDecryptor.decrypt(""),
					R.drawable.pay_icon_zhifubao, StringDecryptor.decrypt(""));

			// The coupon only affects the subtitle and the position; the group itself is added in
			// both cases.
			if (!TextUtils.isEmpty(coupon)) {
				String subtitle = payTag.getType().equals(
						StringDecryptor.decrypt("")) ? StringDecryptor.decrypt("")
						: StringDecryptor.decrypt("") + coupon + StringDecryptor.decrypt("");
				payGroup.setSubtitle(subtitle);
				payItems.add(0, payGroup);

			} else {
				payItems.add(payGroup);
			}

		}


		// The two card groups are tagged with PayItemTag 1 and 2, and are added only when this
		// comparison holds.
		if (StringDecryptor.decrypt("").equals(StringDecryptor.decrypt(""))){
			payItems.add(new PayGroup(2, StringDecryptor.decrypt(""),
					R.drawable.pay_icon_card, null).withItemTag(new PayItemTag(
					1)));

			payItems.add(new PayGroup(2, StringDecryptor.decrypt(""),
					R.drawable.pay_icon_rechange_card, null)
					.withItemTag(new PayItemTag(2)));
		}


		// The first call creates the adapter, wires the click listener and opens editing. Later
		// calls, from the 87 reply, only refresh the views.
		if (payAdapter == null) {
			payAdapter = new PayExpandableAdapter(getSelf(), payItems,
					uiHandler);
			payListView.setAdapter(payAdapter);
			payListView.setOnGroupClickListener(this);
			payAdapter.setEditing(true);
		} else {
			payAdapter.notifyDataSetChanged();
		}
	}

    /**
     * Groups of type 0 are direct methods: their payCode selects message 111 or 112, and other
     * codes or an empty code do nothing. All other groups expand or collapse with animation.
     * Returning true consumes the click, so the list's own expand handling never runs on top of
     * this.
     */
    @Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		if (payAdapter.getGroupType(groupPosition) == 0) {
			PayGroup group = (PayGroup) payAdapter.getGroup(groupPosition);
			String payCode = group.payCode;
			if (!TextUtils.isEmpty(payCode)) {

                if (payCode.equals(StringDecryptor.decrypt(""))) {
                    uiHandler.obtainMessage(111).sendToTarget();
                } else if (payCode.equals(StringDecryptor.decrypt(""))) {
                    uiHandler.obtainMessage(112).sendToTarget();
                }

                // For auto-charge launches, the indexed reports use 2 and 3, matching the indexes
                // the receiver uses for its results.
                if (autoCharge) {
                    if (payCode.equals(StringDecryptor.decrypt(""))) {
                        EventReporter.reportParamIndexed(payTag.getPrice(), 2);
                    } else if (payCode.equals(StringDecryptor.decrypt(""))) {
                        EventReporter.reportParamIndexed(payTag.getPrice(), 3);
                    }
                }
			}
		} else {
			if (payListView.isGroupExpanded(groupPosition)) {

				payListView.collapseGroupAnimated(groupPosition);
			} else {

				payListView.expandGroupAnimated(groupPosition);
			}
		}

		return true;
	}

	/**
	 * 注册支付结果广播
	 */
	private void registerPayReceiver() {
		// From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so it accepts only
		// this app's broadcasts, such as those onResponse sends. Earlier versions use the plain
		// overload.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_PAY_SUCCESS);
		filter.addAction(ACTION_PAY_FAILED);
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(payResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(payResultReceiver, filter);
		}
	}



	/**
	 * Parses the price as a double and casts it to int, dropping the fraction toward zero: "19.9"
	 * gives "19" and "-2.5" gives "-2". Values above Integer.MAX_VALUE become 2147483647. Text
	 * that is not a number returns "" after printing the stack trace. The receiver checks for null
	 * before calling this.
	 */
	private String formatAmount(String price) {

		String fprice = "";

		try {
			double dPrice = Double.parseDouble(price);
			fprice = String.valueOf((int) dPrice);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return fprice;
	}

	/**
	 * Safe to call when the dialog was never created or is already hidden.
	 */
	private void dismissDialog() {
		if (confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
		}
	}

    /**
     * Back shows the exit confirmation. The terms link passes extra content only for the matching
     * product type when the channel is in configArray. The prepaid label opens
     * EventDetailsActivity.
     */
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yh_pay_main_back_ly:
			showExitDialog();
			break;
		case R.id.yh_pay_main_terms_tx:
			if (payTag.getType().equals(StringDecryptor.decrypt(""))) {
				if (Arrays.asList(AppConstants.configArray).contains(
						AppConstants.umengChannel)) {
					startPageWithExtras2(TermsServiceActivity.class, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
							getString(R.string.terms_service_content_fcoin));
				} else {
					startPage(TermsServiceActivity.class);
				}
			} else {
				startPage(TermsServiceActivity.class);
			}
			break;
		case R.id.yh_pay_main_prepaid_tx:
			startPage(EventDetailsActivity.class);
			break;
		}
	}

	/**
	 * 支付提交
	 */
	private void submitPay(int payCode, Object payInfo, int hint, int code) {
        // payInfo is null, a BankCard or a RechangeCard, and code is the request code onResponse
        // will see. A call passes only when editing is on and the click interval has elapsed. Each
        // accepted submission turns editing off. It is turned back on only by enableItems, after a
        // 111, 112, 114 or 115 reply or a network error, so repeated taps cannot place duplicate
        // orders.
        long currentTime = System.currentTimeMillis();
        if (payAdapter.isEditing()
                && Math.abs(currentTime - lastClickTime) >= clickIntervalMs) {
            lastClickTime = currentTime;
            startService(new Intent(PayActivity1.this,
                    MyBackService.class).setAction(StringDecryptor.decrypt("")).putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")).putExtra(
                    StringDecryptor.decrypt(""), payTag.getPrice()));

            EventReporter.reportMessageTab();

            // The matching product type sends a bank card request built from productId. Other
            // types go on to the prepaid and coupon path below.
            if (payTag.getType().equals(StringDecryptor.decrypt(""))) {

                EventReporter.reportOrderView();
                EventReporter.reportPromotion();

                if (payType == 1) {
                    AnalyticsEvents.logEvent38();
                } else if (payType == 2) {
                    AnalyticsEvents.logEvent41();
                }

                showCustomDialog(null);
                ApiRequests.buildBankCardRequest(payTag.getProductId(),
                        payCode, payInfo, hint).send(getSelf(), code);
                payAdapter.setEditing(false);

            } else {

                EventReporter.reportComplaint();

                // A non-empty prepaid amount that fails CommonUtils.matchesSecondPattern shows a
                // toast and returns before editing is turned off, so the user can fix it and
                // submit again.
                String prepaidAmount = getTextOf(prepaidEdit);
                if (!TextUtils.isEmpty(prepaidAmount)
                        && !CommonUtils.matchesSecondPattern(prepaidAmount)) {
                    showToast2(StringDecryptor.decrypt(""));
                    return;
                }

                showCustomDialog(null);
                // The coupon is optional; when it is absent, null is sent in place of its id.
                UserCashCoupon coupon = (UserCashCoupon) getIntent()
                        .getSerializableExtra(StringDecryptor.decrypt(""));

                ApiRequests.buildWithdrawRequest(payTag.getProductId(),
                        coupon == null ? null : Long.valueOf(coupon.getId()), payCode,
                        payInfo, hint, prepaidAmount).send(getSelf(), code);

                payAdapter.setEditing(false);

                // Saved under the key that bindPayInfo reads, so the amount is filled in again
                // next time.
                if (!TextUtils.isEmpty(prepaidAmount)) {
                    PrefsUtils.putString(StringDecryptor.decrypt("") + MyApplication.currentUser.getUserId(),
                            prepaidAmount);
                }

            }
        }
	}

	/**
	 * homeTarget is used once and then cleared, so later calls just finish. CLEAR_TOP with
	 * SINGLE_TOP brings an existing instance of the target forward and closes the activities above
	 * it, including this one.
	 */
	private void openNextOrFinish() {
		if (MyApplication.homeTarget != null) {
			Intent intent = new Intent(getSelf(), MyApplication.homeTarget);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			getSelf().startActivity(intent);
			MyApplication.homeTarget = null;
		} else {
			finish();
		}
	}

	/**
	 * Codes 87, 110, 777 and 888 are handled first and never call enableItems. All other codes
	 * fall into the default branch: status 0 runs the per-code handling; status -1 on 111 or 112
	 * opens a page or a dialog; any other non-zero status shows the server message unless the code
	 * is 0. In every default-branch case, enableItems runs last.
	 */
	@Override
	public void onResponse(ApiResponse response, int code) {
		dismissProgress();

		JSONObject job = response.getJsonData();
		int status = job.optInt(StringDecryptor.decrypt(""));

		switch (code) {
        case 87:
            if (status == 0) {
                // A missing key counts as true, so a method is dropped only when the server
                // explicitly sends false.
                boolean parter1 = job.has(StringDecryptor.decrypt("")) ? job.optBoolean(StringDecryptor.decrypt("")) : true;
                boolean parter2 = job.has(StringDecryptor.decrypt("")) ? job.optBoolean(StringDecryptor.decrypt("")) : true;

                buildPayList(parter1, parter2, couponCode);
            }
            break;
        case 110:
            if (status == 0) {
                TipsBean tips = BeanParser.parseExtraInfo(job);
                if (!TextUtils.isEmpty(tips.getValue())) {
                    couponCode = tips.getValue();
                    // Reverses the shared list in place before searching it, so each 110 reply
                    // with a value flips the displayed order: [A, B, C] becomes [C, B, A]. Only
                    // the first matching group gets the coupon subtitle.
                    Collections.reverse(payItems);

                    for (PayGroup item : payItems) {
                        if (TextUtils.equals(item.payCode, StringDecryptor.decrypt(""))) {
                            item.setSubtitle(StringDecryptor.decrypt("") + couponCode + StringDecryptor.decrypt(""));

                            payAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }

            break;
        // On success, the first-pay flag is set to 1 when it is null or 0, and the Receiver
        // broadcast follows 1000 ms later. On failure, the flag is set to 1 and saved. In both
        // cases the page opens PhoneBoundActivity with phoneBindState and finishes.
        case 777:
            if (status == 0) {
                BeanParser.applyUserData(job, false);
                if (MyApplication.currentUser.getFirstPayFlag() == null
                        || MyApplication.currentUser.getFirstPayFlag() == 0) {
                    MyApplication.currentUser.setFirstPayFlag(1);

                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            Intent intent = new Intent(PayActivity1.this, Receiver.class);
                            intent.setAction(StringDecryptor.decrypt(""));
                            PayActivity1.this.sendBroadcast(intent);
                        }
                    }, 1000L);
                }
            } else {
                MyApplication.currentUser.setFirstPayFlag(1);
                MyApplication.saveUserData();
            }

            if (MyApplication.homeTarget == null) {
                startPageWithExtra(PhoneBoundActivity.class, StringDecryptor.decrypt(""), phoneBindState);
            } else {
                startPageWithExtras2(PhoneBoundActivity.class, StringDecryptor.decrypt(""), true, StringDecryptor.decrypt(""), phoneBindState);
            }

            finish();

            break;
        // A status 0 reply with text stores it, so later success broadcasts skip this check.
        // Without text, a tip dialog shows the server alert or a fallback, and confirming it sends
        // 777. A non-zero status opens the choice dialog through message 888.
        case 888:
            if (status == 0) {
                String cahcedText = job.optString(StringDecryptor.decrypt(""));
                phoneBindState = job.optInt(StringDecryptor.decrypt(""));
                String alertText = job.optString(StringDecryptor.decrypt(""));

                if (!TextUtils.isEmpty(cahcedText)) {
                    PrefsUtils.putString(StringDecryptor.decrypt(""), cahcedText);
                } else {
                    if (TextUtils.isEmpty(alertText)) {
                        alertText = StringDecryptor.decrypt("");
                    }
                    showTipDialog(alertText);
                }
            } else {
                uiHandler.sendEmptyMessage(888);
            }

            break;
        default:
			if (status == 0) {
				switch (code) {
				// The reply has one of two shapes, chosen by the decrypted comparison. In the
				// nested shape, callback actions 1 to 3 show a toast and break out of the inner
				// switch, so pay2 is skipped; a set nested field may instead send the user to an
				// embedded page. enableItems still runs in every case.
				case 111:
					if (StringDecryptor.decrypt("").equals(StringDecryptor.decrypt(""))){
						payMessage=job.optString(StringDecryptor.decrypt(""));
					}else {
						JSONObject alipayJob =  job.optJSONObject(StringDecryptor.decrypt(""));
						payMessage = alipayJob.optString(StringDecryptor.decrypt(""));
						orderId = job.optString(StringDecryptor.decrypt(""));
						int callbackAciton = job.optInt(StringDecryptor.decrypt(""));
						if (callbackAciton == 1) {
							showToast2(StringDecryptor.decrypt(""));
							break;
						}else if (callbackAciton == 2){
							showToast2(StringDecryptor.decrypt(""));
							break;
						}else if (callbackAciton == 3){
							showToast2(StringDecryptor.decrypt(""));
							break;
						}

						if (!alipayJob.isNull(StringDecryptor.decrypt(""))){
							if (TextUtils.equals(alipayJob.optString(StringDecryptor
									.decrypt("")), StringDecryptor.decrypt(""))) {

								String callback = StringDecryptor.decrypt("") + payMessage + StringDecryptor.decrypt("");
								startPageWithExtras2(EmbedHtmlActivity.class, StringDecryptor.decrypt(""), callback, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));


								break;
							}
						}

					}
					new AlipayHelper(this).pay2(payMessage);
					break;
				case 112:
					// wxJob stays null, and nothing is launched, when the string fails
					// CommonUtils.isValidJson or when parsing it throws. Callback actions 1 to 3
					// stop this case in the same way as for 111.
					JSONObject wxJob = null;
					if (StringDecryptor.decrypt("").equals(StringDecryptor.decrypt(""))) {
						String wxStr= job.optString(StringDecryptor.decrypt(""));
						if (CommonUtils.isValidJson(wxStr)){
							try {
								wxJob = new JSONObject(wxStr);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}else {
						wxJob = job.optJSONObject(StringDecryptor.decrypt(""));
						orderId = job.optString(StringDecryptor.decrypt(""));
						int callbackAciton = job.optInt(StringDecryptor.decrypt(""));
						if(callbackAciton == 1) {
							showToast2(StringDecryptor.decrypt(""));
							break;
						}else if(callbackAciton == 2) {
							showToast2(StringDecryptor.decrypt(""));
							break;
						}else if(callbackAciton == 3) {
							showToast2(StringDecryptor.decrypt(""));
							break;
						}

					}

					if (wxJob != null) {

						// A matching field opens the payment as an embedded page. Otherwise the
						// PayReq is filled and sent through the WeChat SDK.
						if(TextUtils.equals(wxJob.optString(StringDecryptor
								.decrypt("")), StringDecryptor.decrypt(""))){
							startPageWithStringExtra(EmbedHtmlActivity.class,StringDecryptor.decrypt(""),wxJob.optString(
									StringDecryptor.decrypt("")),StringDecryptor.decrypt(""),wxJob.optString(StringDecryptor.decrypt("")),StringDecryptor.decrypt(""),StringDecryptor.decrypt(""));
						} else {
							wxPayReq.appId = wxJob.optString(StringDecryptor.decrypt(""));
							wxPayReq.partnerId = wxJob.optString(StringDecryptor.decrypt(""));
							wxPayReq.prepayId = wxJob.optString(StringDecryptor.decrypt(""));
							wxPayReq.packageValue = wxJob.optString(StringDecryptor.decrypt(""));
							wxPayReq.nonceStr = wxJob.optString(StringDecryptor.decrypt(""));
							wxPayReq.timeStamp = wxJob.optString(StringDecryptor.decrypt(""));
							wxPayReq.sign = wxJob.optString(StringDecryptor.decrypt(""));

							wxApi.registerApp(wxJob.optString(StringDecryptor.decrypt("")));
							wxApi.sendReq(wxPayReq);
						}

						// A tip in the reply schedules the order confirmation dialog 1500 ms later
						// through orderMsgCode.
						String tip = job.optString(StringDecryptor.decrypt(""));
						if (!TextUtils.isEmpty(tip)) {
							Message msg = uiHandler.obtainMessage();
							msg.obj = tip;
							msg.what = orderMsgCode;
							uiHandler.sendMessageDelayed(msg, 1500L);
						}
					}
					break;
				// 311, 312 and orderMsgCode share this result check, which compares the result
				// code without regard to case. On failure the broadcast carries EXTRA_PAY_TYPE, 1
				// for 311 and 2 otherwise, and a boolean that is false only for orderMsgCode.
				case 311:

				case 312:
				case orderMsgCode:
					String resultCode = job.optString(StringDecryptor.decrypt(""));
					if (!TextUtils.isEmpty(resultCode)

							&& resultCode.equalsIgnoreCase(StringDecryptor.decrypt(""))) {
						showToast2(StringDecryptor.decrypt(""));
						sendBroadcast(new Intent(ACTION_PAY_SUCCESS));
					} else {
						showToast2(StringDecryptor.decrypt(""));
						sendBroadcast(new Intent(ACTION_PAY_FAILED)
								.putExtra(EXTRA_PAY_TYPE,
                                        code == 311 ? 1
                                                : 2)
								.putExtra(StringDecryptor.decrypt(""),
										StringDecryptor.decrypt(""))
								.putExtra(StringDecryptor.decrypt(""),
										StringDecryptor.decrypt(""))
								.putExtra(StringDecryptor.decrypt(""),
                                        code==orderMsgCode ? false : true));
					}

					break;
				// Card and recharge-card payments end right away with a toast and a page change.
				case 114:
				case 115:
					showToast2(StringDecryptor.decrypt(""));
					openNextOrFinish();
					break;
				// Like 777, but the delayed broadcast waits 5000 ms and the page then leaves
				// through openNextOrFinish.
				case 666:

					BeanParser.applyUserData(job, false);

					if (MyApplication.currentUser.getFirstPayFlag() == null
							|| MyApplication.currentUser.getFirstPayFlag() == 0) {
						MyApplication.currentUser.setFirstPayFlag(1);

						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
                                Intent intent = new Intent(PayActivity1.this, Receiver.class);
                                intent.setAction(StringDecryptor.decrypt(""));
                                PayActivity1.this.sendBroadcast(intent);
                            }
						}, 5000L);
					}

					openNextOrFinish();
					break;
				default:
					break;
				}
			} else if (status == -1 && (code == 111 || code == 112)) {
				if (!TextUtils.isEmpty(job.optString(StringDecryptor.decrypt("")))) {
					openHtmlPage(job.optString(StringDecryptor.decrypt("")));
				} else if (!TextUtils.isEmpty(job.optString(StringDecryptor.decrypt("")))) {
					showResultDialog(job.optString(StringDecryptor.decrypt("")));

				}
			} else if (code != 0) {
				showToast2("" + job.optString(StringDecryptor.decrypt("")));
			}

			// Reopens the list for the next submission after the four order codes.
			enableItems(code);

			break;
		}
	}

	private void openHtmlPage(String url) {
		startPageWithExtras2(EmbedHtmlActivity.class, StringDecryptor.decrypt(""), url, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
	}

	private void showResultDialog(String msg) {
		PayDialog resultDialog = new PayDialog(getSelf());
		resultDialog.setMessage(msg);
		resultDialog.show();
		resultDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Only the four submission codes release the editing lock; replies to any other request leave
	 * it unchanged.
	 */
	private void enableItems(int code) {
		if (code == 111 || code == 112 || code == 114 || code == 115) {
			payAdapter.setEditing(true);
		}
	}

	/**
	 * The dialog cannot be cancelled, so confirming is the only way forward, and confirming sends
	 * the 777 status request.
	 */
	private void showTipDialog(String msg) {
		GlobalFlags tipDialog = new GlobalFlags(getSelf());
		tipDialog.setMessage(msg);
		tipDialog.setTipListener(new GlobalFlags.TipListener() {

			@Override
			public void onTipConfirmed() {
				showCustomDialog(null);
				ApiRequests.buildStatusRequest(payTag.getGoodsId(), 0)
						.send(getSelf(), 777, StringDecryptor.decrypt(""));
			}
		});
		tipDialog.show();
		tipDialog.setCancelable(false);
	}

	/**
	 * Releases the editing lock after a failed order request so the user can try again.
	 */
	@Override
	public void onNetworkError(int code) {
		super.onNetworkError(code);

		enableItems(code);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(payResultReceiver);
		// A delayed confirmation message still pending would otherwise show a dialog after the
		// page has been destroyed.
		uiHandler.removeMessages(orderMsgCode);
	}

	/**
	 * Staying only closes the dialog; exiting finishes this activity.
	 */
	private void showExitDialog() {
		PayPromptDialog promptDialog = new PayPromptDialog(this, 2);
		promptDialog.setListener(new PayPromptDialog.OnPayPromptListener() {

			@Override
			public void onStay() {

			}

			@Override
			public void onExit() {
				PayActivity1.this.finish();
			}
		});
		promptDialog.show();
	}

	/**
	 * Every key passed here opens the exit dialog and is consumed by returning true.
	 */
	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent evt) {
		showExitDialog();
		return true;
	}

}
