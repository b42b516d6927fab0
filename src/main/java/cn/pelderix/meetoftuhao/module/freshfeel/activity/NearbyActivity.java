/*
 * Drives the nearby-users screen: a single-page ViewPager holds one NearbyFragment whose list
 * adapter, item dialogs and bottom tab bar all post numbered messages to one Handler, and server
 * replies come back through onResponse keyed by request id. Taps set shared fields such as
 * targetUser, currentPosition and appointment, and later responses and callbacks read those fields
 * when they run rather than a copy taken at send time. onCreate must set the layout and build the
 * pager and tab bar before message 50 attaches the fragment adapter, and onResume relies on that
 * tab bar already existing. Greeting and call results are also kept in preferences and in IM
 * conversation state, so list rows can be re-marked after the user returns to this page.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.control.CallHelper;
import cn.pelderix.meetoftuhao.module.base.activity.LaunchMiniProActivity;
import cn.pelderix.meetoftuhao.module.base.view.BottomNavView;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.HeadImageDetailActivity;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.module.freshfeel.adapter.NearbyUserAdapter;
import cn.pelderix.meetoftuhao.module.freshfeel.dialog.AppointmentDetailDialog;
import cn.pelderix.meetoftuhao.module.freshfeel.fragment.NearbyFragment;
import cn.pelderix.meetoftuhao.module.pay.activity.GainCouponActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.FcoinPromptDialog;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;
import cn.pelderix.meetoftuhao.module.user.view.SingleHometownDialog;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.DateFormatUtils;
import cn.pelderix.meetoftuhao.utils.EventReporter;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import frame.analytics.AnalyticsEvents;
import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.cache.Logger;
import frame.cache.MemoryCache;
import frame.cache.PrefsUtils;
import frame.callback.response.ApiResponse;
import frame.image.ImageLoader;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 新鲜感
 */
public class NearbyActivity extends BaseWithRedActivity {

	/**
	 * Null until a request-222 response succeeds; message 456, message 789, showRateDialog,
	 * requestPayInfo and the 401 response all read it.
	 */
	public AppointmentMessage appointment;

	/**
	 * Created only when message 50 runs, so messages 28 and 30 null-check it in case the hometown
	 * dialog is still open and the feed has not been built.
	 */
	private NearbyFragment feedFragment;
	private ViewPager viewPager;
	private FragmentPagerAdapter pagerAdapter;
	/**
	 * Holds only the single feed fragment, so the pager adapter reports a count of one.
	 */
	private List<Fragment> fragments;

	/**
	 * Starts empty and is handed to the list adapter as its initial page.
	 */
	PageList<User> userList = new PageList<>();

	/**
	 * Rebuilt on every message 32; fillAppointmentView writes into whichever instance message 32
	 * created last, so a 222 response assumes a message 32 came before it.
	 */
	private AppointmentDetailDialog detailDialog;
	/**
	 * User the most recent list action was about, set by messages 32, 33, 34, 35 and 41.
	 * sendGreet, requestCall and the 331 response read it when they run, so they act on whoever
	 * was tapped last.
	 */
	private User targetUser;
	/**
	 * Passed to the adapter and fragment as their prefix, and used by message 51 as the key for
	 * looking up a cached page list.
	 */
	private String cacheKey = StringDecryptor.decrypt("");
	private MemoryCache<ConcurrentHashMap<String, Object>> cache = new MemoryCache<ConcurrentHashMap<String, Object>>();

	/**
	 * Boolean extra from the launching intent; when true, openAppSettings skips the hometown
	 * dialog and builds the feed at once.
	 */
	private boolean fromIntent;

	/**
	 * Row looked up from MyApplication.dataMapR when a hometown is chosen; the code reads indexes
	 * 0 and 1, so it needs at least two entries.
	 */
	private String[] areaCodes;

	private SingleHometownDialog loginDialog;

	/**
	 * Stays -1 until message 34 or 41 supplies msg.arg1; a successful greeting stores it as text
	 * so message 28 can find the row to re-mark.
	 */
	private int currentPosition = -1;

	/**
	 * Debounce timestamp used only by message 34, with a 1500 ms window. It is separate from
	 * lastCheckTime, so greeting taps and call taps do not block each other.
	 */
	private long lastClickTime = 0;

	private SignDialog signView;
	private Sign signInfo;

	private int enterState = 1;

	/**
	 * Conversation state map shared by message 34, which reads it, and the greeting send callback,
	 * which replaces it.
	 */
	private ConcurrentHashMap<String, Object> cacheMap;

	private long lastCheckTime = 0;
	private Agora agoraInfo;

	/**
	 * Read from preferences in showRateDialog under a key that includes the appointment id; the
	 * 401 response compares it to decide whether to clear that preference.
	 */
	private String payStatus;

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			view.getId();
		}
	};

	/**
	 * Without a current user the page relaunches itself through the login-or-start helper and
	 * finishes, so none of the view setup below runs.
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// 没有当前用户信息时重新进入并关闭本页
		if (MyApplication.currentUser == null) {
			IntentUtils.startActivityOrLoginWithExtra(getSelf(), NearbyActivity.class);
			finish();
		} else {
			// The layout must be set before showCreateDateDialog, because that method finds the
			// pager and bottom bar by id, and message 50 later attaches the adapter to that pager.
			setContentView(R.layout.yh_nearby_main);
			showCreateDateDialog();
			openAppSettings();
			AnalyticsEvents.onNearbyCreate();
		}

	}

	/**
	 * Runs after the pager is built in message 50, and opens GainCouponActivity only when its
	 * saved flag exists.
	 */
	private void showPermissionDialog() {
		if (GainCouponActivity.hasSavedFlag()) {
			startPage(GainCouponActivity.class);
		}
	}

	/**
	 * Sends the check request whose reply arrives as id 111, and creates the sign dialog that
	 * updateSignView fills later. Because && binds tighter than ||, the hometown dialog appears
	 * when the page was not opened with the intent flag and either the saved name and password are
	 * both empty or the city is empty. For example, a saved name with no password and no city
	 * still shows the dialog, because the city is empty.
	 */
	private void openAppSettings() {
		ApiRequests.buildCheckRequest().send(getSelf(), 111);
		signView = new SignDialog(R.style.Dialog, this);
		fromIntent = this.getIntent().getBooleanExtra(
				StringDecryptor.decrypt(""), false);
		if (!fromIntent
				&& (TextUtils.isEmpty(MyApplication.getSavedName())
				&& TextUtils.isEmpty(MyApplication.getSavedPassword()) || TextUtils
				.isEmpty(MyApplication.getCity()))) {
			showLoginDialog();
		} else {
			handler.obtainMessage(50).sendToTarget();
		}
	}

	/**
	 * Resets the area before asking for a hometown again. Choosing one stores the area codes and
	 * then builds the feed through message 50; pressing back exits the app instead of closing the
	 * dialog.
	 */
	private void showLoginDialog() {
		enterState = 0;
		MyApplication.resetArea();
		loginDialog = new SingleHometownDialog(this,
				R.style.Dialog, StringDecryptor.decrypt(""));
		loginDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				// Only the release of the back key is handled, so exitOnBackPressed runs once per
				// press instead of on both the down and the up event; other keys return false and
				// keep the dialog's default handling.
				if ((keyCode == KeyEvent.KEYCODE_BACK)
						&& event.getAction() == KeyEvent.ACTION_UP) {
					exitOnBackPressed();
					return true;
				}
				return false;
			}
		});

		loginDialog.setListener(new SingleHometownDialog.SingleHometownListener() {
			@Override
			public void onHometownChosen(final String code, final String position) {
				// For two particular code values the area row is looked up by the position text
				// instead of by the code, and that text is also what gets stored.
				if (code.equals(StringDecryptor.decrypt("")) || code.equals(StringDecryptor.decrypt(""))) {
					areaCodes = MyApplication.dataMapR.get(position);
					PrefsUtils.put(StringDecryptor.decrypt(""), position);
				} else {
					areaCodes = MyApplication.dataMapR.get(code);
					PrefsUtils.put(StringDecryptor.decrypt(""), code);
				}
				// Throws if no row matched the chosen code or position, because areaCodes would be
				// null here.
				PrefsUtils.put(StringDecryptor.decrypt(""), areaCodes[1]);
				PrefsUtils.put(StringDecryptor.decrypt(""), areaCodes[0]);
				// 设置区域
				String area = position;
				// The suffix is added only when it is missing, so choosing the same area twice
				// does not double it.
				if (!area.endsWith(StringDecryptor.decrypt("")))
					area += StringDecryptor.decrypt("");
				PrefsUtils.put(StringDecryptor.decrypt(""), area);
				PrefsUtils.put(StringDecryptor.decrypt(""), "");
				PrefsUtils.put(StringDecryptor.decrypt(""), area);

				// The session request goes out only when a user id exists; its 666 response just
				// dismisses the progress dialog.
				if (MyApplication.getCurrentUserId() != null) {
					ApiRequests.buildSessionRequest().send(getSelf(), 666);
				}
				// The feed is built whether or not the session request was sent, and message 50
				// runs after this callback returns.
				handler.obtainMessage(50).sendToTarget();
			}

		});

		loginDialog.show();
	}

	/**
	 * Sends the sign-in request whose reply is handled as id 88; it does nothing without a current
	 * user.
	 */
	private void requestSignIn() {
		if (MyApplication.currentUser != null) {
			ApiRequests.buildHelpRequest().send(getSelf(), 88);
		}
	}

	/**
	 * Both flags are read before branching. When the first flag is set, only a message-28 re-mark
	 * is posted: no tab selection, no sign-in check and no refreshPage. Otherwise an optional
	 * re-mark with a different marker is posted, then the city tab is selected, the daily sign-in
	 * runs if it is due, and mini-program launches are scheduled.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		boolean escapedPageNearby = PrefsUtils.getBoolean(StringDecryptor.decrypt(""), false);
		if (PrefsUtils.getBoolean(StringDecryptor.decrypt(""), false)) {
			handler.obtainMessage(28, StringDecryptor.decrypt("")).sendToTarget();
		} else {
			if (escapedPageNearby) {
				handler.obtainMessage(28, StringDecryptor.decrypt("")).sendToTarget();
			}
			tabBar.select(tabBar.cityButton);
			if (needSignIn()) {
				requestSignIn();
			}
			refreshPage();
		}
	}

	/**
	 * True only for a current user whose sex value is 1 and whose stored marker differs from the
	 * formatted current date followed by the user id. The 88 response writes that same
	 * concatenation, so once it succeeds the check stays false until the formatted date changes or
	 * another user logs in.
	 */
	private Boolean needSignIn() {
		if (MyApplication.currentUser != null
				&& MyApplication.currentUser.getSex().intValue() == 1
				&& !(new SimpleDateFormat(StringDecryptor.decrypt("")).format(new Date()) + MyApplication.currentUser.getUserId())
				.equals(PrefsUtils.getString(StringDecryptor.decrypt(""))))
			return true;
		else
			return false;
	}

	/**
	 * Shows progress and sends the target's id and sex as strings; the reply comes back as id 118,
	 * the greeting result.
	 */
	protected void startChatRequest(User user) {
		showCustomDialog(null);
		ApiRequests.buildMessageSendRequest("" + user.getUserId().longValue(), "" + user.getSex().intValue(), 1)
				.send(getSelf(), 118, StringDecryptor.decrypt(""));
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Overridden with an empty body so the base class performs no date check on this page.
	 */
	@Override
	public void checkDateChange() {
		// 不检测
	}

	/**
	 * Dispatches on the request id used when sending. Most cases treat a status field of 0 as
	 * success and show the server's message otherwise.
	 */
	@Override
	public void onResponse(ApiResponse response, int id) {

		JSONObject json = response.getJson();

		switch (id) {
			// The dialog is filled only when nobody is logged in or the appointment belongs to
			// another user. When not logged in, the check short-circuits, so getCurrentUserId is
			// never called.
			case 222: {
				dismissProgress();
				if (json.optInt(StringDecryptor.decrypt("")) == 0) {
					appointment = BeanParser.parseAppointment(response.getJson());
					appointment.getCreateTime().longValue();
					if (!isLoggedIn() || appointment.getUser().getUserId().longValue() != MyApplication.getCurrentUserId().longValue()) {
						fillAppointmentView(appointment);
					}

				} else {
					showToast2(response.getField(StringDecryptor.decrypt("")));
				}
				break;
			}
			// On success the position is stored before message 28 is posted. The handler runs
			// after this method returns, so it finds the position in preferences and re-marks that
			// row before the IM message is sent.
			case 118:
				dismissProgress();
				if (json.optInt(StringDecryptor.decrypt("")) == 0) {
					showToast2(StringDecryptor.decrypt(""));
					// 存入缓存
					PrefsUtils.put(StringDecryptor.decrypt(""), true);
					// 存入标记目前打招呼的新鲜感的position
					PrefsUtils.put(StringDecryptor.decrypt(""), "" + currentPosition);
					handler.obtainMessage(28, StringDecryptor.decrypt("")).sendToTarget();
					sendGreet(BeanParser.parseGreet(response.getJson()));
					AnalyticsEvents.onGreetSent();
				} else {
					showToast2(json.optString(StringDecryptor.decrypt("")));
				}
				break;
			// Status 0 fills and records the sign-in; status 2 only writes the daily marker, so
			// needSignIn stays false for the rest of the day without updating the dialog; any
			// other status shows the server text.
			case 88:
				dismissProgress();
				if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
					signInfo = BeanParser.parseSign(response.getJson());
					updateSignView(signInfo);
					if (!MyApplication.appSettings.isSigned()) {
						MyApplication.appSettings.setSigned(true);
					}
					String time = new SimpleDateFormat(StringDecryptor.decrypt("")).format(new Date());
					PrefsUtils
							.put(StringDecryptor.decrypt(""), time + MyApplication.currentUser.getUserId());
				} else if (response.getJson().optInt(StringDecryptor.decrypt("")) == 2) {
					String time = new SimpleDateFormat(StringDecryptor.decrypt("")).format(new Date());
					PrefsUtils
							.put(StringDecryptor.decrypt(""), time + MyApplication.currentUser.getUserId());
				} else {
					showToast2(response.getJson().optString(StringDecryptor.decrypt("")));
				}
				break;
			// Requires both the outer status 0 and a second field equal to 1 before starting a
			// call. When the caller and callee ids match, the early return also skips the location
			// update below.
			case 331:
				dismissProgress();
				if (json.optInt(StringDecryptor.decrypt("")) == 0) {
					if (json.optInt(StringDecryptor.decrypt("")) == 1) {
						AnalyticsEvents.onCallStart();
						agoraInfo = BeanParser.parseCall(response.getJson());
						if (TextUtils.equals(agoraInfo.getCallerId(), agoraInfo.getCalleeId())) {
							showToast2(StringDecryptor.decrypt(""));
							return;
						}
						targetUser.setCallType(1);

						startPageWithExtras4(ChatSingleCallActivity.class,
								StringDecryptor.decrypt(""), targetUser,
								StringDecryptor.decrypt(""), agoraInfo,
								StringDecryptor.decrypt(""), Boolean.valueOf(false),
								StringDecryptor.decrypt(""), Integer.valueOf(1002));
					} else {
						AnalyticsEvents.onCallFailed();
						String errMsg = json.optString(StringDecryptor.decrypt(""));
						showToast2(TextUtils.isEmpty(errMsg) ? StringDecryptor.decrypt("") : errMsg);
					}
					// The location is updated only when the field is present and not JSON null;
					// the first coordinate is passed as null so only the second changes.
					if (!json.isNull(StringDecryptor.decrypt(""))) {
						MyApplication.updateLocation(null, Double.valueOf(json.optDouble(StringDecryptor.decrypt(""))));
					}
				} else {
					// When the outer request fails, a schedule request is sent, answered as id
					// 110, which only parses and logs the channel uid.
					showToast2(StringDecryptor.decrypt(""));
					ApiRequests.buildScheduleRequest(2, 4, System.currentTimeMillis(), 0, 0)
							.send(getSelf(), 110, StringDecryptor.decrypt(""));
				}
				break;
			// Payment success. Users without a valid account get their free count raised by one;
			// then a pay message is inserted into the conversation with the appointment owner, and
			// that conversation is marked with state 1 and refreshed.
			case 401: {
				dismissProgress();
				if (json.optInt(StringDecryptor.decrypt("")) == 0) {
					if (!MyApplication.hasValidUser()) {
						MyApplication.userConfig.setFreeCount(MyApplication.userConfig.getFreeCount() + 1);
						Logger.debug(StringDecryptor.decrypt(""),
								StringDecryptor.decrypt("") + MyApplication.userConfig.getFreeCount());
					}
					MyApplication.updateLocation(Double.valueOf(json.optDouble(
							StringDecryptor.decrypt(""))), Double.valueOf(json.optDouble(
							StringDecryptor.decrypt(""))));
					EventReporter.onPaySuccess(0);
					String messageType = StringDecryptor.decrypt("");
					// Long.parseLong below throws NumberFormatException when this order number is
					// empty or not numeric.
					String orderNoString = json.optString(
							StringDecryptor.decrypt(""));
					String orderInfoString = JsonBuilder.buildPayJson(
							StringDecryptor.decrypt(""), appointment.getId().longValue(),
							Long.parseLong(orderNoString),
							MyApplication.currentUser.getUserId().longValue(), StringDecryptor.decrypt(""));
					RongMessageHelper.insertMessage(
							messageType,
							"" + appointment.getUser().getUserId().longValue(),
							orderInfoString, null, 0);
					RongMessageHelper.setConversationState(
							"" + appointment.getUser().getUserId().longValue(), Integer.valueOf(1));
					RongMessageHelper.refreshConversation("" + appointment.getUser().getUserId().longValue());

					AnalyticsEvents.onOrderPaid();
					// When the status read in showRateDialog equals the marker, the
					// per-appointment preference is overwritten with null.
					if (TextUtils.equals(payStatus, StringDecryptor.decrypt(""))) {
						PrefsUtils.put(StringDecryptor.decrypt("")
								+ appointment.getId().longValue(), null);
					}
					showToast2(StringDecryptor.decrypt(""));

				} else {
					showToast2(json.optString(StringDecryptor.decrypt("")));
				}
				break;
			}
			// Launches a WeChat mini program through the open SDK. It returns without doing
			// anything when the app id or user name is empty; an empty path is still sent.
			case 301: {
				int status = json.optInt(StringDecryptor.decrypt(""));
				if (status == 0) {

					String appId = json.optString(StringDecryptor.decrypt(""));
					String userName = json.optString(StringDecryptor.decrypt(""));
					String path = json.optString(StringDecryptor.decrypt(""));
					if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(userName))
						return;

					IWXAPI wxapi = WXAPIFactory.createWXAPI(getSelf(), appId);
					WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
					req.userName = userName; // 填小程序原始id
					req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
					req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
					wxapi.sendReq(req);
				}
				break;
			}
			case 110:
				if (json.optInt(StringDecryptor.decrypt("")) == 0) {
					agoraInfo = BeanParser.parseChannel(response.getJson());
					int uid = agoraInfo.getUid();
					Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + uid);
				}
				break;
			case 666:
				dismissProgress();
				if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
				}
				break;
			// A non-empty result is stored in preferences; otherwise a broadcast carries the URL,
			// or a default when it is empty, together with the index.
			case 111:
				if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
					String result = response.getJson().optString(StringDecryptor.decrypt(""));
					int index = response.getJson().optInt(StringDecryptor.decrypt(""));
					String url = response.getJson().optString(StringDecryptor.decrypt(""));
					if (TextUtils.isEmpty(url)) {
						url = StringDecryptor.decrypt("");
					}
					if (!TextUtils.isEmpty(result)) {
						PrefsUtils.put(StringDecryptor.decrypt(""),
								result);
					} else {
						Intent intent = new Intent(StringDecryptor.decrypt(""));
						intent.putExtra(StringDecryptor.decrypt(""), url);
						intent.putExtra(StringDecryptor.decrypt(""), index);
						sendBroadcast(intent);
					}
				}
				break;
			default:
				break;
		}

	}

	/**
	 * Status -1 shows both reward and total, status 0 shows only the reward, and any other status
	 * hides the reward, shows the total and loads the prize image. The reward is cast to int, so
	 * 2.9 shows as 2.
	 */
	protected void updateSignView(Sign sign) {
		if (sign.getStatus() == -1) {
			signView.rewardLayout.setVisibility(View.VISIBLE);
			signView.totalText.setVisibility(View.VISIBLE);

			signView.rewardText.setText((int) sign.getReward() + StringDecryptor.decrypt(""));
			signView.totalText.setText("" + sign.getTotal());
			signView.prizeImage.setVisibility(View.GONE);

		} else if (sign.getStatus() == 0) {
			signView.rewardLayout.setVisibility(View.VISIBLE);
			signView.totalText.setVisibility(View.GONE);
			signView.rewardText.setText((int) sign.getReward() + StringDecryptor.decrypt(""));
			signView.prizeImage.setVisibility(View.GONE);
		} else {
			signView.rewardLayout.setVisibility(View.GONE);
			signView.totalText.setVisibility(View.VISIBLE);
			signView.totalText.setText("" + sign.getTotal());
			signView.tipText.setVisibility(View.GONE);
			signView.prizeImage.setVisibility(View.VISIBLE);
			ImageLoader loader = new ImageLoader(sign.getImageUrl(), null);
			loader.load(signView.prizeImage, 300);
		}
	}

	/**
	 * 发送打招呼
	 */
	protected void sendGreet(Greet greet) {
		// The greeting text and its extra travel as one IM text message. Sending happens only
		// while the IM connection is CONNECTED; otherwise a toast is shown and nothing is sent.
		final Integer greetType = greet.getType();
		TextMessage textMessage = TextMessage.obtain(greet.getContent());
		textMessage.setExtra(greet.getExtra());

		if (RongIM
				.getInstance()
				.getCurrentConnectionStatus()
				.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
			RongIM.getInstance().sendMessage(
					Conversation.ConversationType.PRIVATE, "" + targetUser.getUserId().longValue(),
					textMessage, null, null,
					new RongIMClient.SendMessageCallback() {
						@Override
						public void onError(Integer messageId,
											RongIMClient.ErrorCode e) {
						}

						@Override
						public void onSuccess(Integer messageId) {
							handleSent(messageId);
						}

						// Runs on send success: the first greeting to a user stores a new
						// five-entry state map, later greetings update the existing state, and
						// both paths then set the conversation state to 1. A null userType,
						// greetType or sex falls back to a fixed string.
						public void handleSent(Integer messageId) {
							cacheMap = RongMessageHelper.loadConversationState(""
									+ targetUser.getUserId().longValue());
							// 打招呼的消息缓存
							// 第一次点击对该用户，需要缓存当前用户信息
							if (cacheMap == null) {
								cacheMap = new ConcurrentHashMap<String, Object>();
								cacheMap.put(
										StringDecryptor.decrypt(""),
										targetUser.getUserType() == null ? StringDecryptor.decrypt("")
												: "" + targetUser.getUserType().intValue());
								cacheMap.put(
										StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
								cacheMap.put(
										StringDecryptor.decrypt(""),
										greetType == null ? StringDecryptor.decrypt("") : "" + greetType.intValue());
								cacheMap.put(
										StringDecryptor.decrypt(""), true);
								cacheMap.put(
										StringDecryptor.decrypt(""),
										targetUser.getSex() == null ? StringDecryptor.decrypt("")
												: "" + targetUser.getSex().intValue());
								RongMessageHelper.storeConversationState(""
										+ targetUser.getUserId().longValue(), cacheMap);
							} else {
								RongMessageHelper.saveConversationState(""
										+ targetUser.getUserId().longValue(), null,
										greetType == null ? StringDecryptor.decrypt("") : "" + greetType.intValue(),
										Boolean.valueOf(true),
										targetUser.getUserType() == null ? StringDecryptor.decrypt("")
												: "" + targetUser.getUserType().intValue(),
										targetUser.getSex() == null ? StringDecryptor.decrypt("")
												: "" + targetUser.getSex().intValue(), null, null, null);
							}

							RongMessageHelper.setConversationState(""
									+ targetUser.getUserId().longValue(), Integer.valueOf(1));

							// The two most recent messages are fetched to check whether the
							// greeting is the only message in the conversation.
							RongIM.getInstance().getLatestMessages(
									Conversation.ConversationType.PRIVATE,
									"" + targetUser.getUserId().longValue(), 2,
									new RongIMClient.ResultCallback() {
										@Override
										public void onSuccess(
												Object messages) {

											handleLatest((List<io.rong.imlib.model.Message>) messages);
										}

										@Override
										public void onError(
												RongIMClient.ErrorCode e) {
										}

										public void handleLatest(
												List<io.rong.imlib.model.Message> object) {
											// A null result or a list of at most one message means
											// the conversation holds only this greeting, so the
											// conversation is removed from the list. One message
											// leads to removal, two keep it. The removal is posted
											// to the UI thread.
											if (object == null
													|| object.size() <= 1) {
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														RongIM.getInstance()
																.removeConversation(
																		Conversation.ConversationType.PRIVATE,
																		"" + targetUser.getUserId().longValue(),
																		null);
													}
												});

											}
										}
									});
						}

					}, null);
		} else {
			showToast2(StringDecryptor.decrypt(""));
		}
	}

	/**
	 * The distance is divided by 1000 before formatting, so 1530 becomes 1.53 before the pattern
	 * is applied. Time types 1 through 5 append their own suffix to the short time, type 0 uses a
	 * separate full format, and any other value leaves timeText as it was.
	 */
	private void fillAppointmentView(AppointmentMessage am) {
		detailDialog.appointButton.setTag(StringDecryptor.decrypt(""));
		detailDialog.avatarView.setImageURI(Uri.parse(CommonUtils.getFullImageUrl(am.getUser().getHeadUrl())));
		detailDialog.nameText.setText(am.getUser().getNickname());
		if (am.getUser().getVipLevel().intValue() > 0) {
			detailDialog.vipIcon.setVisibility(View.VISIBLE);
		} else {
			detailDialog.vipIcon.setVisibility(View.GONE);
		}
		if (am.getUser().getSex().intValue() == 0) {
			detailDialog.sexLayout
					.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
			detailDialog.sexIcon.setImageResource(R.drawable.icon_sex_woman);
		} else {
			detailDialog.sexLayout
					.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
			detailDialog.sexIcon.setImageResource(R.drawable.icon_sex_man);
		}
		detailDialog.ageText.setText("" + am.getUser().getAge());
		DecimalFormat myformat = new DecimalFormat(StringDecryptor.decrypt(""));
		String distance = myformat
				.format(am.getUser().getDistance().doubleValue() / 1000D);
		detailDialog.distanceText.setText(distance + StringDecryptor.decrypt(""));

		detailDialog.placeText.setText("" + am.getPlace());
		detailDialog.themeText.setText("" + am.getTheme());
		// 赴约时间
		String shortTime = DateFormatUtils.format(am.getDateTime(), StringDecryptor.decrypt(""), null);
		int showtime = am.getTimeType();
		if (showtime == 1) {
			detailDialog.timeText.setText(shortTime + StringDecryptor.decrypt(""));
		} else if (showtime == 2) {
			detailDialog.timeText.setText(shortTime + StringDecryptor.decrypt(""));
		} else if (showtime == 3) {
			detailDialog.timeText.setText(shortTime + StringDecryptor.decrypt(""));
		} else if (showtime == 4) {
			detailDialog.timeText.setText(shortTime + StringDecryptor.decrypt(""));
		} else if (showtime == 5) {
			detailDialog.timeText.setText(shortTime + StringDecryptor.decrypt(""));
		} else if (showtime == 0) {
			detailDialog.timeText
					.setText(DateFormatUtils.format(
							am.getDateTime(), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
		}

		detailDialog.payModeText.setText("" + am.getPayMode());
		// 判断是否已约
		if (am.getAppointState().intValue() == 1) {
			detailDialog.appointButton.setBackgroundResource(R.drawable.nearby_btn_is_bg);
			detailDialog.appointButton.setClickable(false);
			detailDialog.appointButton.setText(StringDecryptor.decrypt(""));
		} else {
			detailDialog.appointButton.setBackgroundResource(R.drawable.nearby_btn_bg);
			detailDialog.appointButton.setClickable(true);
			detailDialog.appointButton.setText(StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Writes false to a first-run flag that defaults to true, so later reads see it as already
	 * used.
	 */
	@Override
	protected void onDestroy() {
		boolean isFirst = PrefsUtils.getBoolean(StringDecryptor.decrypt(""), true);
		if (isFirst) {
			PrefsUtils.put(StringDecryptor.decrypt(""), false);
		}
		super.onDestroy();
	}

	/**
	 * Despite its name, it only finds the pager and builds the bottom tab bar. Reselecting the
	 * current tab posts message 30, which scrolls the feed to the top and refreshes it.
	 */
	void showCreateDateDialog() {
		viewPager = (ViewPager) findViewById(R.id.nearby_viewpager);
		tabBar = new BottomNavView(this, findViewById(R.id.yh_bottom));
		tabBar.setListener(new BottomNavView.ReselectListener() {

			@Override
			public void onReselect() {
				handler.obtainMessage(30).sendToTarget();
			}
		});
	}

	/**
	 * Builds a new fragment list holding one feed fragment, whose adapter posts item taps to this
	 * activity's handler.
	 */
	private void initFragments() {
		fragments = new ArrayList<Fragment>();
		feedFragment = new NearbyFragment(createListAdapter(userList, cacheKey), cacheKey);
		fragments.add(feedFragment);
	}

	/**
	 * Must run after initFragments, because getCount and getItem read that list.
	 */
	private void initAdapter() {
		pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

		};
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
	}

	/**
	 * Receives events from the list adapter, the appointment dialog, the tab bar and this
	 * activity's own posts. msg.obj carries the User or a marker string, and msg.arg1 carries a
	 * list position.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// The dialog is shown at once with a progress indicator on top; the 222 response
				// fills it later. The date id is written to preferences and read back for the
				// request.
				case 32: {// 新鲜感-item点击
					EventReporter.onItemClick();
					targetUser = (User) msg.obj;
					detailDialog = new AppointmentDetailDialog(
							NearbyActivity.this, R.style.Dialog, handler);
					PrefsUtils.put(
							StringDecryptor.decrypt(""),
							targetUser.getDateId().longValue());
					ApiRequests.buildMessageRequest(PrefsUtils.getLong(StringDecryptor.decrypt("")), MyApplication.getSavedName(),
							MyApplication.getSavedPassword(), 5, true).send(getSelf(),
							222, StringDecryptor.decrypt(""));
					detailDialog.show();
					showCustomDialog(StringDecryptor.decrypt(""));
					break;
				}
				// Re-marks one row after a greeting or call. One marker sets callState to 2 and
				// another sets recordState to 1. Nothing happens unless the stored position is
				// non-empty and the fragment, adapter and page list exist; with a list of size 5,
				// a position of 3 is updated, but with a size of 3 it is skipped.
				case 28: {
					Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
					String voice = (String) msg.obj;
					String pos = PrefsUtils
							.getString(StringDecryptor.decrypt(""));
					Logger.debug(StringDecryptor.decrypt(""), "");
					if (!TextUtils.isEmpty(pos)
							&& feedFragment != null
							&& feedFragment.adapter != null
							&& feedFragment.adapter.getPageList() != null) {
						int position = Integer.parseInt(pos);
						Vector voiceFence = feedFragment.adapter
								.getPageList().getList();
						if (voiceFence != null
								&& voiceFence.size() > position) {
							User user = (User) voiceFence.get(position);
							if (TextUtils.equals(voice,
									StringDecryptor.decrypt("")))
								user.setCallState(2);
							else if (TextUtils.equals(voice,
									StringDecryptor.decrypt("")))
								user.setRecordState(1);
							voiceFence.set(position, user);
							feedFragment.adapter.getPageList().setList(
									voiceFence);
							feedFragment.adapter.notifyDataSetChanged();
						}
					}
					PrefsUtils.getString(StringDecryptor.decrypt(""), null);
					break;
				}
				// Opens a private IM chat only when logged in and connected; if logged out, it
				// goes to login instead.
				case 33: {// 新鲜感-单聊
					if (isLoggedIn()) {
						targetUser = (User) msg.obj;
						if (RongIM
								.getInstance()
								.getCurrentConnectionStatus()
								.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
							RongIM
									.getInstance()
									.startPrivateChat(
											getSelf(),
											"" + targetUser.getUserId().longValue(),
											targetUser.getNickname());

						} else {
							showToast2(StringDecryptor.decrypt(""));
						}
					} else {
						gotoLoginActivity();
					}
					break;
				}
				// Taps count only when more than 1500 ms after the last accepted one. Because
				// lastClickTime starts at 0, the first tap always passes; taps at 0 ms and 1000 ms
				// keep only the first, and a tap at 1600 ms is accepted. Rejected taps are ignored
				// silently.
				case 34: { // 新鲜感-打招呼
					if (isLoggedIn()) {
						long currentTime = System.currentTimeMillis();
						// 当前点击跟上一次点击时间戳比较，超过1.5秒，则有效
						if (currentTime - lastClickTime > 1500) {
							// 记录有效点击时间
							lastClickTime = currentTime;
							targetUser = (User) msg.obj;
							currentPosition = msg.arg1;
							cacheMap = RongMessageHelper.loadConversationState(""
									+ targetUser.getUserId().longValue());
							// The default applies when no conversation state exists or its entry
							// is empty. Only when it and the user's callState both match their
							// markers does a chat request go out (reply id 118); otherwise a
							// private chat opens.
							String barValue = StringDecryptor.decrypt("");
							if (cacheMap != null) {
								barValue = (String) cacheMap.get(StringDecryptor.decrypt(""));
								if (TextUtils.isEmpty(barValue)) {
									barValue = StringDecryptor.decrypt("");
								}
							}
							if (TextUtils.equals(barValue,
									StringDecryptor.decrypt(""))
									&& TextUtils.equals(
									"" + targetUser.getCallState(),
									StringDecryptor.decrypt(""))) {

								EventReporter.onVoiceChat();
								startChatRequest(targetUser);
							} else {
								if (RongIM
										.getInstance()
										.getCurrentConnectionStatus()
										.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
									RongIM
											.getInstance()
											.startPrivateChat(
													getSelf(),
													"" + targetUser.getUserId().longValue(),
													targetUser.getNickname());
								} else {
									showToast2(StringDecryptor.decrypt(""));
								}
							}
						}
					} else {
						// 未登录状态，需要登录才能打招呼
						gotoLoginActivity();
					}
					break;
				}
				// The local currentPosition hides the field, so this position reaches only
				// preferences and the field keeps its earlier value.
				case 35: {// 新鲜感-点击头像
					if (!isLoggedIn()) {
						gotoLoginActivity();
					} else {
						targetUser = (User) msg.obj;
						int currentPosition = msg.arg1;
						PrefsUtils.put(StringDecryptor.decrypt(""), false);
						PrefsUtils.put(StringDecryptor.decrypt(""), false);
						PrefsUtils.put(StringDecryptor.decrypt(""), "" + currentPosition);
						Intent intent = new Intent(NearbyActivity.this,
								HeadImageDetailActivity.class);
						intent.putExtra(StringDecryptor.decrypt(""), targetUser);
						startActivity(intent);
					}
					break;
				}
				// The 1000 ms rapid-click check runs before the login check. If the balance is at
				// least the call price, prompt type 1 offers the call; otherwise type 2 leads to
				// recharge. A balance of 50 against a price of 30 gives type 1, and a balance of
				// 20 gives type 2.
				case 41: {// 新鲜感-通话
					if (!isRapidClick(1000)) {
						if (isLoggedIn()) {
							targetUser = (User) msg.obj;
							currentPosition = msg.arg1;
							if (CallHelper.ensurePluginLoaded()) {
								if (MyApplication.currentUser.getCoinBalance() >= MyApplication.userConfig
										.getCallPrice()) {
									showRechargeDialog(1, 1);
								} else {
									AnalyticsEvents.onCallNeedRecharge();
									showRechargeDialog(2, 1);
								}
							} else {
								showToast2(StringDecryptor.decrypt(""));
							}
						} else {
							gotoLoginActivity();
						}
					}
					break;
				}
				// The list scrolls to the top only when it is not already there; the refresh
				// starts either way.
				case 30: {
					if (feedFragment != null && feedFragment.listView != null) {
						if (feedFragment.listView.getFirstVisiblePosition() > 0) {
							CommonUtils.stopScroll(feedFragment.listView);
							feedFragment.listView.setSelectionFromTop(0, 0);
						}
						feedFragment.listView.startRefresh();
					}
					break;
				}
				// Stores the appointment id, the owner id and a marker before opening the detail
				// page with CLEAR_TOP; nothing happens if no appointment has loaded yet.
				case 456:
					if (appointment != null) {
						Intent intent3 = new Intent();
						intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent3.setClass(NearbyActivity.this,
								DetailTestActivitiy.class);
						PrefsUtils.put(StringDecryptor.decrypt(""),
								appointment.getId().longValue());
						PrefsUtils
								.put(StringDecryptor.decrypt(""),
										appointment.getUser().getUserId().longValue());
						PrefsUtils.put(StringDecryptor.decrypt(""),
								StringDecryptor.decrypt(""));
						startActivity(intent3);
					}
					break;
				// Logged-in users with a loaded appointment go through checkCallPermission;
				// logged-out users go to login.
				case 789:
					if (isLoggedIn()) {
						if (appointment != null) {
							EventReporter.onAppointClick(1);
							checkCallPermission();
						}
					} else {
						gotoLoginActivity();
					}
					break;
				// The fragment list must exist before the pager adapter, and the coupon check
				// comes after both.
				case 50:
					initFragments();
					initAdapter();
					showPermissionDialog();
					break;
				// Skipped when the mini-program launch page is already on top or a stored flag is
				// set. If a cached page list under cacheKey is found, a random user from it is
				// passed along, and the break also means an empty cached list launches nothing.
				// Only when no cached page is found does the plain launch below run.
				case 51:
					if (!TextUtils.equals(CommonUtils.getTopActivity(MyApplication.getInstance2()),
							LaunchMiniProActivity.class.getCanonicalName())
							&& !PrefsUtils.getFlag(StringDecryptor.decrypt(""))) {
						MemoryCache pageCache = new MemoryCache<>();
						if (pageCache.get(cacheKey) != null
								&& ((PageList) pageCache.get(cacheKey)).getList() != null) {
							List list = ((PageList) pageCache.get(cacheKey)).getList();
							if (list != null && !list.isEmpty()) {
								// 随机取一个用户带入小程序启动页
								startPageWithExtra(LaunchMiniProActivity.class, StringDecryptor.decrypt(""),
										(Serializable) list.get(new Random().nextInt(list.size())));
							}
							break;
						}
						startPage(LaunchMiniProActivity.class);
					}
					break;
				default:
					break;
			}
		}
	};


	/**
	 * Stores the theme, owner id and appointment id for later pages. Users with a valid account
	 * always go to requestPayInfo. Others go there when the price is zero or the stored status
	 * matches the marker; otherwise they are sent to VipActivity.
	 */
	protected void showRateDialog() {
		Double fcion = appointment.getPrice();
		PrefsUtils.put(StringDecryptor.decrypt(""), appointment.getTheme());
		PrefsUtils.put(StringDecryptor.decrypt(""), appointment
				.getUser().getUserId().longValue());
		PrefsUtils.put(StringDecryptor.decrypt(""), appointment.getId().longValue());
		int p = MyApplication.userConfig.getMaxFreeCount();
		int q = MyApplication.userConfig.getFreeCount();
		Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + q + StringDecryptor.decrypt("") + p);
		payStatus = PrefsUtils.getString(StringDecryptor.decrypt("") + appointment.getId());
		if (!MyApplication.hasValidUser()) {
			if (fcion.doubleValue() == 0) {
				requestPayInfo();
			} else {
				if (!TextUtils.equals(payStatus, StringDecryptor.decrypt("")))
					startPageWithExtra(VipActivity.class,
							StringDecryptor.decrypt(""), NearbyActivity.class);
				else requestPayInfo();
			}
		} else {
			requestPayInfo();
		}
	}


	/**
	 * Shows progress and sends the appointment-id request whose reply is handled as id 401.
	 */
	private void requestPayInfo(){
		showCustomDialog(StringDecryptor.decrypt(""));
		ApiRequests.buildProfileRequest(Long.valueOf(appointment
				.getId().longValue()), null, null, null,
				0L, 0).send(getSelf(),
				401, StringDecryptor.decrypt(""));
	}

	/**
	 * Because super is never called, the framework saves no view or fragment state into the
	 * bundle.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}


	/**
	 * The handler is passed to the adapter so that row taps arrive as handler messages 32 through
	 * 41.
	 */
	private PageListAdapter<User> createListAdapter(
			PageList<User> emptyPage, final String prefix) {
		PageListAdapter<User> adapter = new NearbyUserAdapter(
				getSelf(), emptyPage, prefix, handler);
		return adapter;
	}

	/**
	 * Every key the base class routes here exits the app, and the event is reported as consumed.
	 */
	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		exitOnBackPressed();
		return true;
	}

	private boolean isLoggedIn() {
		return null != MyApplication.currentUser;
	}

	private void gotoLoginActivity() {
		IntentUtils.start(getSelf(), LoginEnterActivity.class);
	}

	/**
	 * Requires that the flag read at the top is unset, the config is enabled, and the mini-program
	 * count is nonzero with a non-null list. A flag is stored before scheduling. Then one message
	 * 51 is queued per list entry, 60 s apart: a list of 3 fires at 0 s, 60 s and 120 s.
	 */
	@Override
	public void refreshPage() {
		boolean miniProEnter = PrefsUtils.getFlag(StringDecryptor.decrypt(""));
		if (!miniProEnter && MyApplication.isConfigEnabled() && MyApplication.userConfig.getMiniProCount() != 0
				&& MyApplication.userConfig.getMiniProList() != null) {
			PrefsUtils.put(StringDecryptor.decrypt(""), true);
			int second = 60 * 1000;
			for (int i = 0; i < MyApplication.userConfig.getMiniProList().size(); i++) {
				handler.sendEmptyMessageDelayed(51, i * second);
			}
		}
	}

	/**
	 * Sends the mini-program request, answered as id 301, only when the config is enabled.
	 */
	public void registerActionReceiver() {
		if (MyApplication.isConfigEnabled()) {
			ApiRequests.getMiniProgram(PayActivity1.getPayCode(2), 1, MyApplication.userConfig.getChannelId())
					.send(getSelf(), 301, StringDecryptor.decrypt(""));
		}
	}

	/**
	 * The same-user check comes before the talk-state check. Only order state 0 with appointment
	 * state 0 reaches showRateDialog; order states 1 through 6 only show toasts, and any other
	 * value does nothing.
	 */
	private void checkCallPermission() {
		int RADIO = appointment.getOrderState();
		int talked = appointment.getTalkState();
		// 检查是否是同一用户
		if (appointment.getUser().getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
			showToast2(StringDecryptor.decrypt(""));
			return;
		}
		if (talked == 1) {
			showToast2(StringDecryptor.decrypt(""));
			return;
		}
		switch (RADIO) {
			case 0:
				if (appointment.getAppointState().intValue() == 0) {
					showRateDialog();
				} else if (appointment.getAppointState().intValue() == 1) {
					showToast2(StringDecryptor.decrypt(""));
				}
				break;
			case 1:
				showToast2(StringDecryptor.decrypt(""));
				break;
			case 2:
				showToast2(StringDecryptor.decrypt(""));
				break;
			case 3:
				showToast2(StringDecryptor.decrypt(""));
				break;
			case 4:
			case 5:
			case 6:
				showToast2(StringDecryptor.decrypt(""));
				break;
			default:
				break;
		}
	}

	/**
	 * The stay action of type 1 requests the call; type 2 opens the recharge page; exit just
	 * closes the dialog.
	 */
	private void showRechargeDialog(final int type, int phoneOrVideo) {
		final int videoOrPhone = phoneOrVideo;
		final FcoinPromptDialog dialog = new FcoinPromptDialog(getSelf(), type);
		dialog.setOnPromptClickListener(new FcoinPromptDialog.OnPromptClickListener() {
			@Override
			public void onStay() {
				switch (type) {
					case 1:
						requestCall(videoOrPhone, 0);
						dialog.dismiss();
						break;
					case 2:
						startPageWithExtra(RechargeVoiceActivity.class, StringDecryptor.decrypt(""), Integer.valueOf(1));
						dialog.dismiss();
						break;
					default:
						break;
				}
				dialog.dismiss();
			}

			@Override
			public void onExit() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Nothing is sent when CallHelper reports no connection. Otherwise progress is shown and a
	 * slot request for targetUser goes out, answered as id 331.
	 */
	private void requestCall(int phoneOrvideo, int vedioFail) {
		if (CallHelper.isCallConnected()) {
			showCustomDialog(StringDecryptor.decrypt(""));
			ApiRequests.buildSlotRequest(targetUser.getUserId().longValue(), phoneOrvideo, vedioFail)
					.send(getSelf(), 331, StringDecryptor.decrypt(""));
		}
	}

	// 校验防止快速点击
	private boolean isRapidClick(int millis) {
		// Math.abs measures the gap even if the clock moves backwards. lastCheckTime moves only on
		// accepted clicks, so with a 1000 ms window an accepted tap at 5000 ms blocks a tap at
		// 5800 ms and allows one at 6100 ms.
		long currentTime = System.currentTimeMillis();
		if (Math.abs(currentTime - lastCheckTime) < millis) {
			return true;
		}
		lastCheckTime = currentTime;
		return false;
	}
}
