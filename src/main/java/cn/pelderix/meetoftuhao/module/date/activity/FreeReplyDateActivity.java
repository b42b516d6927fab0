/*
 * Builds a screen for replying to a date with a typed message or a held-to-record voice clip, plus
 * an optional extra gift picked from a horizontal list. onCreate binds the views and, except for
 * new users, fetches the gift list; onResume reloads the reply, date and target ids from
 * preferences. A gift selection arrives through the handler and sets selectedGoods and needCharge.
 * The reply button then either shows a recharge prompt or submits. A voice reply is uploaded first
 * (request 455), and its response triggers the reply request (444). That response sends a chat
 * message, reports the result and closes the screen.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ReplyData;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.adapter.AdditionalGiftsAdapter;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.date.view.MainPromptDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.EventReporter;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;

import frame.analytics.AnalyticsEvents;
import frame.cache.Logger;
import frame.cache.PrefsUtils;
import frame.callback.response.ApiResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class FreeReplyDateActivity extends BaseActivity implements OnClickListener {

	/**
	 * The two permissions checked before recording; checkPermission requests both together
	 * whenever either one is missing.
	 */
	private static final String[] PERMISSIONS = { StringDecryptor.decrypt(""), StringDecryptor.decrypt("") };

	private ImageView inputModeBtn;
	private EditText messageEt;
	private RelativeLayout message1Rl;
	private RelativeLayout playRl;
	private Button replyBtn;
	private Button recordBtn;
	private Button playBtn;
	private ImageView twinkleImg;
	private RelativeLayout balanceRemindRl; // 剩余金币提示
	private AnimationDrawable twinkleAnimation;
	private TextView balanceCoinNumTx; // 剩余金币数量
	private TextView replyRemindTx; // 回复提示
	private HorizontalListView giftListView;
	private ArrayList<Goods> giftList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_free_replydate);
		// userId is only used by the gift-list request, so it must be read before requestReplyInfo
		// runs.
		userId = PrefsUtils.getLong(StringDecryptor.decrypt(""));
		if (!MyApplication.isNewUser()) {
			requestReplyInfo();
		}
		// Binds every view and listener; the handler and updateBalanceRemind touch these fields,
		// so it must run inside onCreate before any user input.
		checkDateChange();
	}

	/**
	 * Sets the balance text and decides needCharge, which the reply button reads to choose between
	 * the recharge dialog and submitReply. The free and paid branches differ in the user value
	 * shown, the price field tested, and the tag put on goChargeTx, which onClick later compares
	 * to pick its recharge path.
	 */
	protected void updateBalanceRemind(Goods goods) {
		if (isFreeReply(goods)) {
			// 免费回复
			balanceCoinNumTx.setText(CommonUtils.getFormattedString(getSelf(), new String[] { CommonUtils.formatNumber(MyApplication.currentUser.getMaxDistance()) }, R.string.free_reply_date_balance_remind) + StringDecryptor.decrypt(""));
			if (CommonUtils.exceedsSecondLimit(goods.getAltPrice())) {
				goChargeTx.setVisibility(View.VISIBLE);
				goChargeTx.setTag(StringDecryptor.decrypt(""));
				needCharge = true;
			} else {
				goChargeTx.setVisibility(View.GONE);
				needCharge = false;
			}
		} else {
			// 付费回复
			balanceCoinNumTx.setText(CommonUtils.getFormattedString(getSelf(), new String[] { CommonUtils.formatNumber(MyApplication.currentUser.getMinDistance()) }, R.string.free_reply_date_balance_remind) + StringDecryptor.decrypt(""));
			if (CommonUtils.exceedsFirstLimit(goods.getPrice())) {
				goChargeTx.setVisibility(View.VISIBLE);
				goChargeTx.setTag(StringDecryptor.decrypt(""));
				needCharge = true;
			} else {
				goChargeTx.setVisibility(View.GONE);
				needCharge = false;
			}
		}
	}

	/**
	 * Decides the branch from selectedGoods, whose price 0 means a free reply.
	 */
	private boolean isFreeReply(Goods goods) {
		return selectedGoods.getPrice() == 0;
	}

	/**
	 * 请求礼物列表
	 */
	private void requestReplyInfo() {
		showCustomDialog(StringDecryptor.decrypt(""));
		// Request code 456 routes the answer to the gift-list case of onResponse.
		ApiRequests.buildUnlockRequest(userId).send(getSelf(), 456, StringDecryptor.decrypt(""));
	}

	@Override
	protected void onResume() {
		// These ids are reloaded on every resume, and they are read before super.onResume, so
		// values saved by another screen are used in the same resume.
		replyDateId = PrefsUtils.getLong(StringDecryptor.decrypt(""));
		dateId = PrefsUtils.getLong(StringDecryptor.decrypt(""));
		giftTips = PrefsUtils.getString(StringDecryptor.decrypt(""));
		targetId = PrefsUtils.getLong(StringDecryptor.decrypt(""));
		// Re-runs the limit check after returning from a screen such as recharge, so needCharge
		// and the charge prompt match the current state.
		if (selectedGoods != null) {
			updateBalanceRemind(selectedGoods);
		}
		super.onResume();
	}

	void checkDateChange() {
		goChargeTx = (TextView) findViewById(R.id.date_replydate_gocharge_tx);
		balanceCoinNumTx = (TextView) findViewById(R.id.date_replydate_balance_coin_num_tx);
		balanceRemindRl = (RelativeLayout) findViewById(R.id.date_replydate_balance_remind_rl);
		replyRemindTx = (TextView) findViewById(R.id.date_replydate_reply_remind_tx);
		additionalGiftPromptTx = (TextView) findViewById(R.id.date_replydate_additional_gift_promt_tx);
		giftHlvLl = (LinearLayout) findViewById(R.id.date_replydate_gift_hlv_ll);
		giftTipImg = (ImageView) findViewById(R.id.date_replydate_additional_gift_tine_img);
		giftTipLl = (LinearLayout) findViewById(R.id.date_replydate_additional_gift_tine_ll);
		additionalGiftLl = (LinearLayout) findViewById(R.id.date_replydate_additional_gift_ll);
		giftListView = (HorizontalListView) findViewById(R.id.date_replydate_gift_hlv);
		// The gift row is a third of the screen width tall; for a 1080-pixel-wide screen that is
		// 360 pixels.
		giftListView.getLayoutParams().height = MyApplication.deviceInfo.screenWidth / 3;

		timeTx = (TextView) findViewById(R.id.date_replydate_time_tx);
		themeTx = (TextView) findViewById(R.id.date_replydate_theme_tx);
		backLy = (LinearLayout) findViewById(R.id.setting_replydate_back_ly);
		backLy.setOnClickListener(this);
		messageEt = (EditText) findViewById(R.id.date_replydate_message_et);

		message1Rl = (RelativeLayout) findViewById(R.id.date_replydate_message1_rl);
		playRl = (RelativeLayout) findViewById(R.id.date_replydate_play_rl);
		inputModeBtn = (ImageView) findViewById(R.id.date_replydate_message1_right_img);
		// The tag on inputModeBtn holds the current input mode; switchInputMode and submitReply
		// both branch on it.
		inputModeBtn.setTag(StringDecryptor.decrypt(""));
		inputModeBtn.setOnClickListener(this);
		replyBtn = (Button) findViewById(R.id.date_replydate_reply_btn);
		replyBtn.setOnClickListener(this);
		recordBtn = (Button) findViewById(R.id.date_replydate_record_btn);
		// Recording is driven by touch events rather than clicks, so holding the button records
		// and releasing it ends the clip.
		recordBtn.setOnTouchListener(touchListener);
		playBtn = (Button) findViewById(R.id.date_replydate_play_btn);
		playBtn.setOnClickListener(this);

		giftTipLl.setOnClickListener(this);
		goChargeTx.setOnClickListener(this);
		additionalGiftPromptTx.setOnClickListener(this);

		twinkleImg = (ImageView) findViewById(R.id.date_replydate_twinkle_img);
		twinkleAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.content_chat_speak_animation);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_replydate_back_ly:
			// Hides the keyboard before closing, but only if a view still has focus to supply a
			// window token.
			InputMethodManager imm1 = (InputMethodManager) getSystemService(StringDecryptor.decrypt(""));
			if (imm1.isActive() && getSelf().getCurrentFocus() != null) {
				imm1.hideSoftInputFromWindow(getSelf().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			finish();
			break;
		case R.id.date_replydate_message1_right_img:
			switchInputMode(inputModeBtn.getTag());
			break;
		case R.id.date_replydate_play_btn:
			if (audioPath != null) {
				playAudio(audioPath);
			}
			break;
		case R.id.date_replydate_additional_gift_tine_ll:
			// 额外礼物列表
			if (giftHlvLl.getVisibility() == View.VISIBLE) {
				giftHlvLl.setVisibility(View.GONE);
				additionalGiftPromptTx.setVisibility(View.GONE);
				replyRemindTx.setVisibility(View.GONE);
			} else {
				EventReporter.reportRegister();
				giftHlvLl.setVisibility(View.VISIBLE);
				additionalGiftPromptTx.setVisibility(View.VISIBLE);
				replyRemindTx.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.date_replydate_additional_gift_promt_tx:
			// 额外礼物规则
			if (!TextUtils.isEmpty(giftBenefitsId)) {
				startPageWithExtra(GiftbenefitsActivity.class, StringDecryptor.decrypt(""), giftBenefitsId);
			}
			break;
		case R.id.date_replydate_gocharge_tx:
			// 余额不足充值
			goChargeTag = (String) goChargeTx.getTag();
			// The tag was set by updateBalanceRemind; both branches open the same recharge screen
			// with this class as the return target, and only the second reports an event.
			if (TextUtils.equals(goChargeTag, StringDecryptor.decrypt(""))) {
				startPageWithClassExtra(RechargeVoiceActivity.class, StringDecryptor.decrypt(""), FreeReplyDateActivity.class);
			} else if (TextUtils.equals(goChargeTag, StringDecryptor.decrypt(""))) {
				EventReporter.reportProfileEdit();
				startPageWithClassExtra(RechargeVoiceActivity.class, StringDecryptor.decrypt(""), FreeReplyDateActivity.class);
			}
			break;
		case R.id.date_replydate_reply_btn:
			// 发送回复
			InputMethodManager imm = (InputMethodManager) getSystemService(StringDecryptor.decrypt(""));
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(messageEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			// needCharge comes from the last updateBalanceRemind call or is cleared by handler
			// message 12.
			if (needCharge) {
				showRechargeDialog();
			} else {
				submitReply();
			}
			break;
		case R.id.jm_main_prompt_cancle_btn:
			if (promptDialog != null && promptDialog.isShowing()) {
				promptDialog.dismiss();
			}
			break;
		case R.id.jm_main_prompt_confirm_btn:
			// Confirming the recharge prompt drops the selected gift, so the reply is sent with
			// gift id 0.
			selectedGoods = null;
			submitReply();
			break;
		default:
			break;
		}
	}

	private void submitReply() {
		showProgressDialog(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		// In the mode whose tag matches, the recorded file is uploaded first, and its 455 response
		// then calls sendReply. Any other mode sends the reply at once.
		if (TextUtils.equals((String) inputModeBtn.getTag(), StringDecryptor.decrypt(""))) {
			ApiRequests.buildAvatarUploadRequest(new File(audioPath)).send(getSelf(), 455, StringDecryptor.decrypt(""));
		} else {
			sendReply();
		}
	}

	private void showRechargeDialog() {
		// The activity is the listener for both dialog buttons, so the cancel and confirm clicks
		// are handled in onClick by their ids.
		promptDialog = new MainPromptDialog(getSelf(), R.style.Dialog);
		promptDialog.confirmBtn.setText(StringDecryptor.decrypt(""));
		promptDialog.promptTx.setText(StringDecryptor.decrypt(""));
		promptDialog.confirmBtn.setTextColor(getResources().getColor(R.color.subject_color));
		promptDialog.cancelBtn.setOnClickListener(this);
		promptDialog.confirmBtn.setOnClickListener(this);
		promptDialog.show();
	}

	public void sendReply() {
		// Text is sent only while the text box is visible, so a voice reply carries null text.
		String a = messageEt.getVisibility() == View.VISIBLE ? messageEt.getText().toString() : null;
		String r = replyContent;
		String d = String.valueOf(recordSeconds);
		// With no uploaded voice url, the duration and the voice field are both sent as null;
		// otherwise d is the recorded length in whole seconds.
		if (replyContent.equals("") || replyContent == null) { // 没有语音内容
			d = null;
			r = null;
		}

		// The gift id is 0 when no gift is chosen, and request code 444 routes the answer to the
		// reply case.
		ApiRequests.buildProfileRequest(replyDateId, a, r, d, selectedGoods == null ? 0 : selectedGoods.getId(), 0).send(getSelf(), 444, StringDecryptor.decrypt(""));
	}

	/**
	 * Each tag value selects a layout: text entry, the record button alone, the record button with
	 * the playback row hidden, or the playback row alone. The tag is then set to the value for the
	 * next press, so repeated presses cycle the modes.
	 */
	protected void switchInputMode(Object t) {
		String type = (String) t;
		if (TextUtils.equals(type, StringDecryptor.decrypt(""))) {
			messageEt.setVisibility(View.GONE);
			recordBtn.setVisibility(View.VISIBLE);
			inputModeBtn.setTag(StringDecryptor.decrypt(""));
			inputModeBtn.setBackgroundResource(R.drawable.btn_date_free_replydate_word);
			InputMethodManager imm = (InputMethodManager) getSystemService(StringDecryptor.decrypt(""));
			// Leaving text mode also closes the soft keyboard, using the edit box's window token.
			imm.hideSoftInputFromWindow(messageEt.getWindowToken(), 0);
		} else if (TextUtils.equals(type, StringDecryptor.decrypt(""))) {
			messageEt.setVisibility(View.VISIBLE);
			recordBtn.setVisibility(View.GONE);
			inputModeBtn.setTag(StringDecryptor.decrypt(""));
			inputModeBtn.setBackgroundResource(R.drawable.btn_date_free_replydate_voice);
		} else if (TextUtils.equals(type, StringDecryptor.decrypt(""))) {
			messageEt.setVisibility(View.GONE);
			recordBtn.setVisibility(View.VISIBLE);
			playRl.setVisibility(View.GONE);
			inputModeBtn.setTag(StringDecryptor.decrypt(""));
			inputModeBtn.setBackgroundResource(R.drawable.btn_date_free_replydate_word);
		} else if (TextUtils.equals(type, StringDecryptor.decrypt(""))) {
			messageEt.setVisibility(View.GONE);
			recordBtn.setVisibility(View.GONE);
			playRl.setVisibility(View.VISIBLE);
			inputModeBtn.setTag(StringDecryptor.decrypt(""));
			inputModeBtn.setBackgroundResource(R.drawable.x_yh_btn_leave_message_deleat);
		}

	}

	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		JSONObject json = response.getJson();
		switch (requestCode) {
		case 444:
			// 聊天回复
			dismissProgress();
			if (json.optInt(StringDecryptor.decrypt("")) == 0) {
				showToast(StringDecryptor.decrypt(""));
				replyData = new ReplyData();
				// Builds the ReplyData handed on to the next screen or caller from the users
				// parsed from the response, the returned content and the returned gift id.
				List<User> gs = BeanParser.parseUserList(json);
				replyData.setUsers(gs);
				ReplyMessage message = new ReplyMessage();
				message.setContent(json.optString(StringDecryptor.decrypt("")));
				Goods goods;
				if (message.getGoods() == null) {
					goods = new Goods();
				} else {
					goods = message.getGoods();
				}
				goods.setId(json.optLong(StringDecryptor.decrypt("")));
				message.setGoods(goods);
				replyData.setMessage(message);
				// Users without a valid account have their reply count raised by one per
				// successful reply.
				if (!MyApplication.hasValidUser()) {
					MyApplication.userConfig.setReplyCount((MyApplication.userConfig.getReplyCount() + 1));
					Logger.log(StringDecryptor.decrypt(""),
							StringDecryptor.decrypt("") + MyApplication.userConfig.getReplyCount());
				}

				if (promptDialog != null && promptDialog.isShowing()) {
					promptDialog.dismiss();
				}
				MyApplication.updateLocation(json.optDouble(StringDecryptor.decrypt("")), json.optDouble(StringDecryptor.decrypt("")));

				// A per-date preference keyed by replyDateId chooses the outcome. On a match, its
				// stored value is parsed as an index and reported, the key is cleared, and the
				// detail screen opens. Otherwise index 0 is reported and replyData is returned to
				// the caller as RESULT_OK.
				if (TextUtils.equals(PrefsUtils.getString(StringDecryptor.decrypt("") + replyDateId), StringDecryptor.decrypt(""))) {
					EventReporter.reportIndexedOption(Integer.parseInt(PrefsUtils.getString(StringDecryptor.decrypt("") + replyDateId)));
					PrefsUtils.putString(StringDecryptor.decrypt("") + replyDateId, null);
					startPageWithFlagsAndExtra(DetailTestActivitiy.class, StringDecryptor.decrypt(""), replyData);
				} else {
					EventReporter.reportIndexedOption(0);
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable(StringDecryptor.decrypt(""), replyData);
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
				}

				// hasExtraGift is set before the chat message is sent, because handler message 1,
				// posted after the send, reads it to decide whether to save the conversation
				// state.
				hasExtraGift = false;
				RongMessageHelper.saveConversationFlags("" + dateId, null, true, false, "" + replyDateId.longValue());
				if (goods != null && goods.getId() != 0) {
					EventReporter.reportLogout();
					hasExtraGift = true;
				}
				// When a gift was attached, the message text wraps giftTips in fixed text;
				// otherwise it is fixed text alone.
				String giftTip = hasExtraGift ? (StringDecryptor.decrypt("") + giftTips + StringDecryptor.decrypt("")) : StringDecryptor.decrypt("");
				// The payload carries replyDateId, an id parsed from the response with
				// Long.parseLong, and the current user's account id.
				String sourceObj = JsonBuilder.buildPayJson(StringDecryptor.decrypt(""), replyDateId.longValue(), Long.parseLong(json.optString(StringDecryptor.decrypt(""))), MyApplication.currentUser.getAccountId().longValue(), StringDecryptor.decrypt(""));
				RongMessageHelper.sendPrivateTextMessage(giftTip, "" + dateId, sourceObj, handler, 1);
				RongMessageHelper.saveConversationCount("" + dateId, 1);
				RongMessageHelper.clearUnreadBadge("" + dateId);
				AnalyticsEvents.logDateReply();
				// The screen closes right after the send call; the handler callback may still run
				// afterwards.
				finish();
			} else {
				showToast(response.getString(StringDecryptor.decrypt("")));
			}
			break;
		case 455:
			// 上传音频，会在回调中触发聊天回复的网络请求
			if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
				replyContent = response.getJson().optString(StringDecryptor.decrypt(""));
				voiceUrl = response.getJson().optString(StringDecryptor.decrypt(""));
				sendReply();
			} else {
				dismissProgress();
				showToast(response.getString(StringDecryptor.decrypt("")));
			}
			break;
		case 456:
			// 请求礼物列表
			dismissProgress();
			if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
				giftList = BeanParser.parseGoodsList(response.getJson());
				if (giftList != null && giftList.size() > 0) {
					showGiftList(giftList);
					// The gift section is shown only when the list is non-empty and the user is
					// not new; an empty or null list hides it.
					additionalGiftLl.setVisibility(MyApplication.isNewUser() ? View.GONE : View.VISIBLE);
				} else {
					additionalGiftLl.setVisibility(View.GONE);
				}
				giftBenefitsId = response.getJson().optString(StringDecryptor.decrypt(""));
			} else {
				showToast(response.getString(StringDecryptor.decrypt("")));
			}
			break;
		}
	}

	private void showGiftList(ArrayList<Goods> glist) {
		// The adapter gets the handler so it can post message 12 when a gift is picked or cleared.
		AdditionalGiftsAdapter additionalGiftsAdapter = new AdditionalGiftsAdapter(getSelf(), handler, glist);
		giftListView.setAdapter(additionalGiftsAdapter);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Message 1 arrives after the chat message is sent and saves state only for
				// replies that carried a gift.
				if (hasExtraGift) {
					RongMessageHelper.saveConversationState("" + dateId, null, null, null, null, "" + targetId, null, null, null);
				}
				break;
			case 12:
				selectedGoods = (Goods) msg.obj;
				// A non-negative arg1 means a gift was selected; a negative one clears the
				// selection and the charge requirement.
				if (msg.arg1 >= 0) {
					balanceRemindRl.setVisibility(View.VISIBLE);
					updateBalanceRemind(selectedGoods);
				} else {
					balanceRemindRl.setVisibility(View.GONE);
					selectedGoods = null;
					needCharge = false;
				}
				break;
			}
		};

	};
	public String audioPath = null;
	private MediaRecorder mediaRecorder = null;
	private boolean isRecording = false; // 是否正在录音
	private TextView timeTx;
	private LinearLayout backLy;
	private TextView themeTx;

	/**
	 * Acts only when mediaRecorder is null, so callers set it to null first; the recording is
	 * saved at a fixed path under external storage, and an old file there is deleted.
	 */
	public void startRecording() {
		if (mediaRecorder == null) {
			mediaRecorder = new MediaRecorder();
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			audioPath = Environment.getExternalStorageDirectory() + StringDecryptor.decrypt("");
			File file = new File(audioPath);
			file.getParentFile().mkdirs();
			if (file.exists()) {// 如果已经存在同名的录音文件则删除
				file.delete();
			}
			mediaRecorder.setOutputFile(audioPath);

			// isRecording becomes true only when prepare and start both succeed; on failure a
			// toast is shown and the touch handlers treat the press as not recording.
			try {
				mediaRecorder.prepare();
				mediaRecorder.start();
				isRecording = true;
			} catch (Exception e) {
				e.printStackTrace();
				showToast(StringDecryptor.decrypt(""));
			}
		}
	}

	// 停止录音
	private void stopRecording() {
		isRecording = false;
		try {
			mediaRecorder.stop();
		} catch (Exception e) {
		}
		try {
			mediaRecorder.release();
		} catch (Exception e) {
		}
		mediaRecorder = null;
	}

	private void finishRecording() {
		stopRecording();
		recordEndDate = new Date();
		recordEndTime = recordEndDate.getTime();
		// Clips under one second are discarded. For 2,600 ms the integer division gives
		// recordSeconds = 2, so whole seconds are always rounded down.
		if (recordEndTime - recordStartTime < 1000) { // 时长小于1秒，不保存
			showToast(StringDecryptor.decrypt(""));
		} else { // 时长至少1秒，保存
			recordSeconds = (int) ((recordEndTime - recordStartTime) / 1000);
			// The tag it sets picks the switchInputMode branch to run, and submitReply later
			// checks it to decide whether to upload.
			inputModeBtn.setTag(StringDecryptor.decrypt(""));
			switchInputMode(inputModeBtn.getTag());
			twinkleImg.setBackgroundResource(R.drawable.content_chat_speak_1);
			timeTx.setText(String.valueOf(recordSeconds) + StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Called on each move event while recording. Once 40,000 ms have passed it stops the recorder,
	 * so a clip checked at 40,700 ms gets recordSeconds = 40.
	 */
	private void checkRecordTimeout() {
		recordEndDate = new Date();
		recordEndTime = recordEndDate.getTime();
		if (recordEndTime - recordStartTime >= 40 * 1000) { // 时长达到40s，停止录音
			stopRecording();
			recordSeconds = (int) ((recordEndTime - recordStartTime) / 1000);
			inputModeBtn.setTag(StringDecryptor.decrypt(""));
			switchInputMode(inputModeBtn.getTag());
			timeTx.setText(String.valueOf(recordSeconds) + StringDecryptor.decrypt(""));
		}
	}

	View.OnTouchListener touchListener = new View.OnTouchListener() {
		// Holds the button's visible bounds, captured on ACTION_DOWN, for testing whether a later
		// move leaves the button.
		private Rect b = new Rect();

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			final int action = event.getAction();
			final float x = event.getX();
			final float y = event.getY();
			switch (action) {
			case MotionEvent.ACTION_DOWN: {
				v.getLocalVisibleRect(b);
				// A press while a recorder is still running stops and releases it before a new one
				// is created.
				if (isRecording) {
					try {
						mediaRecorder.stop();
					} catch (Exception ex) {
					}
					try {
						mediaRecorder.release();
					} catch (Exception ex) {
					}
				}
				// The && means the second permission is checked only after the first is granted;
				// if either is missing, recording starts from onRequestPermissionsResult instead.
				if (checkPermission(PERMISSIONS[0], 7) && checkPermission(PERMISSIONS[1], 7)) {
					mediaRecorder = null;
					recordStartDate = new Date();
					recordStartTime = recordStartDate.getTime();
					startRecording();
				}
				break;
			}
			case MotionEvent.ACTION_UP: {
				if (isRecording) {
					finishRecording();
				}
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				if (isRecording) {
					// Dragging outside the captured bounds abandons the recording without saving a
					// duration.
					if (x > b.right || x < b.left || y < b.top || y > b.bottom) {
						stopRecording();
						showToast(StringDecryptor.decrypt(""));
					}
					checkRecordTimeout();
				}
				break;
			}
			}
			// Returning false leaves the event unconsumed.
			return false;
		}
	};

	Date recordStartDate;
	Date recordEndDate;
	long recordStartTime;
	int recordSeconds;
	long recordEndTime;
	private MediaPlayer mediaPlayer = null;

	/**
	 * Filled from the upload response; while it is empty, sendReply sends no voice fields.
	 */
	public String replyContent = ""; // 语音文件url
	private String voiceUrl = ""; // 语音url
	private Long replyDateId; // 回复约会的id
	private ReplyData replyData;
	private long dateId;
	public int replyCount = 0;
	public boolean replyFlag = true;
	private String goChargeTag;
	private TextView goChargeTx;// 余额不足，马上充值
	private MainPromptDialog promptDialog;
	private boolean needCharge;
	private boolean hasExtraGift;
	private Goods selectedGoods;
	private String giftTips;
	private long targetId;
	private TextView additionalGiftPromptTx; // 额外礼物提示
	private ImageView giftTipImg;
	private LinearLayout giftHlvLl;
	private LinearLayout additionalGiftLl;
	private LinearLayout giftTipLl;
	private String giftBenefitsId;
	private long userId;

	/**
	 * Releases any earlier player, then prepares the file synchronously before starting, so
	 * playback and the blinking animation begin together; on completion the icon returns to its
	 * still frame.
	 */
	private void playAudio(String audioReply) {
		if (audioReply != null) {
			try {
				if (mediaPlayer != null) {
					mediaPlayer.release();
				}
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(audioReply);
				mediaPlayer.prepare();
				mediaPlayer.start(); // 开始播放
				twinkleImg.setBackgroundDrawable(twinkleAnimation);
				twinkleAnimation.start();
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						twinkleAnimation.stop();
						twinkleImg.setBackgroundResource(R.drawable.content_chat_speak_1);
					}
				});
			} catch (Exception e) {
				mediaPlayer.release();
				e.printStackTrace();
			}
		}

	}

	private void releaseMediaPlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	protected void onPause() {
		try {
			// Playback is released on pause as well as on destroy, so audio never continues after
			// the screen leaves the foreground.
			releaseMediaPlayer();
		} catch (Exception e) {
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		try {
			releaseMediaPlayer();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
		// Enter and D-pad center are consumed here, so they never reach the views and the message
		// box gets no newline.
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			return true;
		default:
			return super.dispatchKeyEvent(event);
		}
	}

	/**
	 * Returns true only if this permission is already granted; otherwise it asks for both
	 * permissions with the given request code and returns false.
	 */
	public boolean checkPermission(String permission, int requestCode) {
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + permission + " " + requestCode);
		boolean flag = true;
		if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
			flag = false;
			ActivityCompat.requestPermissions(this, PERMISSIONS, requestCode);
		}
		return flag;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// An empty result array counts as denied, and the loop stops at the first denial, so
		// results of GRANTED then DENIED give false.
		boolean grant = grantResults.length > 0;
		for (int res : grantResults) {
			grant = res == PackageManager.PERMISSION_GRANTED;
			if (!grant) {
				break;
			}
		}
		if (grant) {
			// Starts a fresh recording with a new start time, the same way ACTION_DOWN does when
			// permissions were already granted.
			mediaRecorder = null;
			recordStartDate = new Date();
			recordStartTime = recordStartDate.getTime();
			startRecording();
		} else {
			showToast(StringDecryptor.decrypt(""));
		}
	}

}
