/*
 * Shows another member's profile page and the actions a visitor can take on it. onCreate sends one
 * profile request, and its reply (request code 111) fills personalHome and user; refreshProfile
 * then renders them. Each action (follow, blacklist, report, greet, agree to a date, voice call)
 * sends an ApiRequests call with its own request code, and the single onResponse switch updates
 * the shared personalHome and user state and redraws. Greets and date agreements also post a
 * private RongIM message and record conversation state through RongMessageHelper. resultIntent
 * gathers flags that finish hands back to the caller. initViews must run before anything that
 * touches views, since refreshProfile and updateMatchState use the fields it binds.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.db.UserInfoDao;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.control.CallHelper;
import cn.pelderix.meetoftuhao.module.base.activity.ImageDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.PublishDateActivity;
import cn.pelderix.meetoftuhao.module.date.view.DeductionDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicMyselfActivity;
import cn.pelderix.meetoftuhao.module.mall.activity.MallActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.FcoinPromptDialog;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.DateFormatUtils;
import cn.pelderix.meetoftuhao.utils.EventReporter;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import frame.analytics.AnalyticsEvents;
import frame.cache.MemoryCache;
import frame.cache.Logger;
import frame.cache.PrefsUtils;
import frame.callback.response.ApiResponse;
import frame.image.ImageLoader;
import frame.listener.ClickDebouncer;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every view registered in initViews, and onClick dispatches by
 * view id; the voice-call layout reaches the same onClick through a ClickDebouncer built with this
 * activity and a 1000 argument.
 */
public class OthersHomeActivity extends BaseActivity implements View.OnClickListener {


	private SimpleDraweeView headImage; // 用户头像
	private TextView headAuditText; // 用户头像审核不通过文本
	private TextView nicknameText; // 昵称
	private ImageView vipImage; // VIP图标
	private TextView womanAgeText; // 女年龄
	private LinearLayout womanLayout; // 女年龄布局
	private TextView manAgeText; // 男年龄
	private LinearLayout manLayout; // 男年龄布局
	private TextView temperamentText; // 性格
	private RelativeLayout temperamentLayout; // 性格布局
	private TextView constellationText; // 星座
	private TextView signatureText; // 个性签名
	private ImageView attendImage; // 关注
	private TextView followsCountText; // 好友数量
	private LinearLayout followsLayout; // 好友布局
	private TextView fansCountText; // 粉丝数量
	private LinearLayout fansLayout; // 粉丝布局
	private ImageView pic1Image; // 相册1
	private ImageView pic2Image; // 相册2
	private ImageView pic3Image; // 相册3
	private ImageView pic1PlayImage; // 相册1播放按钮
	private ImageView pic2PlayImage; // 相册2播放按钮
	private ImageView pic3PlayImage; // 相册3播放按钮
	private LinearLayout pictureWallLayout; // 相册
	private RelativeLayout pictureWallPlaceholder; // 相册占位
	private TextView userIdText;  //  用户ID
	private RelativeLayout userIdLayout;  // 用户ID布局
	private TextView maritalStatusText; // 婚恋状态
	private RelativeLayout maritalStatusLayout; //  婚恋状态布局
	private TextView heightWeightText;  //  身高体重
	private RelativeLayout heightWeightLayout; //  身高体重布局
	private TextView occupationText; // 职业
	private RelativeLayout occupationLayout; //  职业布局
	private TextView hometownText; // 家乡
	private RelativeLayout hometownLayout; //  家乡布局
	private TextView interestText; // 兴趣
	private RelativeLayout interestLayout; //  兴趣布局
	private TextView oftenText; // 常去的地方
	private RelativeLayout oftenLayout; //  常去的地方布局
	private TextView dateCountText; //  约会数量
	private RelativeLayout dateLayout; //  约会布局
	private TextView dateThemeText; //  主题
	private TextView datePayTypeText; //  付费方式
	private TextView dateTimeText; //  时间
	private TextView dateAddressText; //  地点
	private TextView dateTypeText; //  约会场所
	private LinearLayout datePlaceholderLayout; //  约会占位
	private ImageView wantGoImage; //  预约
	private TextView wantThemText; //  预约主题
	private TextView wantAddressText; //  地点
	private LinearLayout wantGoLayout; //  预约布局
	private ImageView situationImage; //  动态图片
	private TextView situationContentText; // 动态内容
	private TextView situationTimeText; // 动态时间
	private LinearLayout dynamicLayout; // 动态布局
	private TextView giftCountText; // 礼物数量
	private RelativeLayout giftLayout; // 礼物布局
	private ImageView gift1Image; // 礼物1
	private ImageView gift2Image; // 礼物2
	private ImageView gift3Image; // 礼物3
	private LinearLayout giftPlaceholderLayout; //  礼物占位
	private TextView distanceText; // 与我的距离
	private TextView timeText; // 登录时间
	private TextView detailText; // 详情
	private LinearLayout detailLayout; // 详情布局
	private LinearLayout chatLayout; // 聊天布局
	private LinearLayout voiceCallLayout; // 语音聊天按钮
	private LinearLayout sayHelloLayout; // 发送招呼布局
	private TextView sayHelloText; // 发送招呼文本
	private ImageView sayHelloImage; // 发送招呼图片
	private ImageView chatImage; // 开始聊天图片
	private RelativeLayout agreeLayout; // 是否同意
	private RelativeLayout dateDetailLayout; // 约会详情布局
	private LinearLayout agreeMainLayout; // 匹配成功主布局
	private LinearLayout backLayout; // 返回布局
	private RelativeLayout moreLayout; // 更多
	private TextView cityText; // 用户的位置
	/**
	 * Read from shared preferences in onCreate rather than from intent extras, and later used as
	 * the IM target id and as the id stored before opening sub-pages.
	 */
	private Long userId; // 传过来的id
	/**
	 * Copied from the loaded user in the profile reply and passed to WantGoActivity as an extra.
	 */
	private int userGender; // 对方的性别
	/**
	 * Stays null until the profile reply arrives, so refreshProfile and the say-hello click check
	 * it before use.
	 */
	private User user; // 用户基本信息
	/**
	 * Conversation-state map reloaded from RongMessageHelper inside the IM send callbacks and
	 * either updated in place or rebuilt when none exists.
	 */
	private ConcurrentHashMap<String, Object> chatCache; // 聊天缓存
	private MemoryCache<ConcurrentHashMap<String, Object>> chatCacheHolder = new MemoryCache<ConcurrentHashMap<String, Object>>(); // 聊天缓存

	/**
	 * onResume recomputes this dialog's figures only when it is non-null and showing.
	 */
	private DeductionDialog agreeDialog; // 确认约会对话框
	/**
	 * Whole-number date price parsed in refreshDeductionDialog; the base for totalPrice.
	 */
	private long payAmount;
	/**
	 * Amount the user will pay: payAmount, or payAmount minus deduction when the deduction box is
	 * ticked.
	 */
	private long totalPrice;
	/**
	 * Capped deduction computed from the date price in refreshDeductionDialog.
	 */
	private long deduction;
	/**
	 * Deduction actually applied: zero when the box is unticked, equal to deduction when ticked.
	 */
	private long deductionUsed;
	/**
	 * Created in onCreate; its handleMessage opens the mall on message 33.
	 */
	private Handler mallHandler;
	/**
	 * Call session parsed from the voice-call reply (code 331) or the follow-up reply (code 110).
	 */
	private Agora agora; // 通话对象

	/**
	 * dp转化为px
	 * 
	 * @param context
	 * @param dp
	 * @return
	 */
	public int dpToPx(Context context, float dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel for positive values, e.g. 3dp
		// at density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px instead of the truncated 4.
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	/**
	 * Checked in the agree-date reply to decide whether EventReporter.reportVisit runs.
	 */
	private boolean needReset = true;
	/**
	 * Collects boolean extras from the blacklist and greet replies; finish returns it as RESULT_OK
	 * only when one of two flags is true.
	 */
	Intent resultIntent = new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_others_home);
		// Without a logged-in user the page routes to login and closes itself, and none of the
		// views are bound.
		if (MyApplication.currentUser == null) {
			IntentUtils.startActivityOrLogin(getSelf(), OthersHomeActivity.class);
			finish();
		} else {
			// The profile id comes from a preferences key, the same store this class writes ids
			// into before opening other pages.
			userId = PrefsUtils.getLong(StringDecryptor.decrypt(""));
			// A missing id or another member's id shows this page; the current user's own id is
			// redirected to MeHomeActivity instead.
			if (userId == null
					|| MyApplication.currentUser.getUserId().longValue() != userId.longValue()) {
				// Handler and views must exist before the request goes out, because the reply
				// handler writes straight into the views.
				mallHandler = new MallHandler();
				initViews();
				// The progress dialog opened here is dismissed at the top of onResponse.
				showCustomDialog(null);
				// Request code 111 routes the reply to the profile-loading branch of onResponse.
				ApiRequests.buildRemoveRequest(userId).send(getSelf(), 111,
						StringDecryptor.decrypt("")+MyApplication.getCurrentUserId());
				// At this point user is still null, so the guard in refreshProfile returns without
				// drawing; real rendering happens when reply 111 arrives.
				refreshProfile();
				AnalyticsEvents.onOthersHomeOpen();
			} else {
				startPage(MeHomeActivity.class);
				finish();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Logs a page-view analytics event on each resume.
		MobclickAgent.onEvent(getSelf(), StringDecryptor.decrypt(""));
		// Recomputes prices and the balance check while the agree dialog is open, so a coin
		// balance changed on another page is reflected.
		if (agreeDialog != null && agreeDialog.isShowing()) {
			refreshDeductionDialog();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs only after returning from the gift or mall flow: those clicks set cachedUser to
		// this profile's user and reset goodsList, and gifts added there land in goodsList.
		if (personalHome != null && MyApplication.goodsList != null
				&& MyApplication.goodsList.size() > 0 && MyApplication.cachedUser != null
				&& userId != null
				&& userId.longValue() == MyApplication.cachedUser.getUserId().longValue()) {
			List<String> list = new ArrayList<String>();
			// goodsList is walked backwards so the last item added comes first, e.g. goodsList [A,
			// B] and existing URLs [X] become [B, A, X].
			for (int i = 0; i < MyApplication.goodsList.size(); i++) {
				list.add(MyApplication.goodsList.get(MyApplication.goodsList.size() - 1 - i)
						.getImageUrl());
			}
			if (personalHome.getGiftUrls() != null && personalHome.getGiftUrls().length > 0) {
				for (int i = 0; i < personalHome.getGiftUrls().length; i++) {
					list.add(personalHome.getGiftUrls()[i]);
				}
			}
			String[] array = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				array[i] = list.get(i);
			}
			personalHome.setGiftUrls(array);
			// The gift count grows by the number of new items, e.g. 4 existing plus 2 new gives 6;
			// a null count counts as 0.
			personalHome.setGiftCount(
					Integer.valueOf((personalHome.getGiftCount() == null ? 0 : personalHome.getGiftCount().intValue())
							+ MyApplication.goodsList.size()));
			// Clearing the shared holders stops a later restart from adding the same gifts a
			// second time.
			MyApplication.cachedUser = null;
			MyApplication.goodsList = new Vector<>();
			refreshProfile();
		}
	}

	/**
	 * Builds the "more" menu with a blacklist toggle and a report entry. It is only opened once
	 * blackState is known, because the label and the request both depend on it.
	 */
	private PopupWindow createMorePopup() {
		View root = LayoutInflater.from(getSelf()).inflate(
				R.layout.yh_user_othershome_pop, null, false);
		// The final true makes the popup focusable, so it takes key input such as back while it is
		// shown.
		final PopupWindow window = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		
		LinearLayout blackLayout=(LinearLayout) root.findViewById(R.id.user_othershome_pop_block_ll);//拉黑
		LinearLayout reportLayout=(LinearLayout) root.findViewById(R.id.user_othershome_pop_report_ll);//举报
		TextView blockText=(TextView) root.findViewById(R.id.user_othershome_pop_block_tx);//黑名单文本
		// State 0 means not blacklisted, which picks the add label; any other value picks the
		// remove label.
		if (personalHome.getBlackState().intValue()==0) {
			blockText.setText(StringDecryptor.decrypt(""));
		} else {
			blockText.setText(StringDecryptor.decrypt(""));
		}
		// Giving a PopupWindow a background drawable is what lets it close on an outside touch on
		// older Android releases.
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}

		});
		//黑名单操作
		blackLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				window.dismiss();
				// State 0 sends request 115, whose reply sets the state to 1; otherwise request
				// 116 resets it to 0, so the menu toggles between the two.
				if (personalHome.getBlackState().intValue()==0) {
					showCustomDialog(StringDecryptor.decrypt(""));
					ApiRequests.buildStatsRequest(userId.longValue()).send(getSelf(), 115, StringDecryptor.decrypt(""));
				} else {
					showCustomDialog(StringDecryptor.decrypt(""));
					ApiRequests.buildCountQueryRequest(userId.longValue()).send(getSelf(), 116, StringDecryptor.decrypt(""));
				}
			}
		});
		//举报操作
		reportLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				window.dismiss();
				showCustomDialog(StringDecryptor.decrypt(""));
				// The report reply comes back as code 117 and only shows a toast.
				ApiRequests.buildFollowRequest(userId.longValue()).send(getSelf(), 117, StringDecryptor.decrypt(""));
			}
		});
		return window;
	}

	/**
	 * Binds every view field from the layout and attaches click listeners; it must run before
	 * refreshProfile or updateMatchState touch any view.
	 */
	private void initViews() {
		backLayout = (LinearLayout) this.findViewById(R.id.user_others_home_back_ly);//返回LinearLayout
		cityText=(TextView) this.findViewById(R.id.user_others_home_loc_city_tx);//城市TextView
		distanceText=(TextView) this.findViewById(R.id.user_others_home_distance_tx);//距离TextView
		timeText=(TextView) this.findViewById(R.id.user_others_home_time_tx);//时间TextView
		moreLayout = (RelativeLayout) this.findViewById(R.id.user_others_home_top_main_more_img_rl);//更多RelativeLayout
		fansCountText=(TextView) this.findViewById(R.id.user_others_home_fans_no_tx);//粉丝数量TextView
		fansLayout= (LinearLayout) this.findViewById(R.id.user_others_home_fans_ly);//粉丝信息LinearLayout
		followsCountText= (TextView) this.findViewById(R.id.user_others_home_follows_no_tx);//朋友数量TextView
		followsLayout=(LinearLayout) this.findViewById(R.id.user_others_home_follows_ly);//朋友信息LinearLayout
		nicknameText=(TextView) this.findViewById(R.id.user_others_home_nickname_tx);//昵称TextView
		vipImage = (ImageView) this.findViewById(R.id.user_others_home_vip_img);//VIP ImageView
		womanAgeText=(TextView) this.findViewById(R.id.user_others_home_woman_age_tx);//女生年龄TextView
		womanLayout=(LinearLayout) this.findViewById(R.id.user_others_home_woman_ly);//女生LinearLayout
		manAgeText=(TextView) this.findViewById(R.id.user_others_home_man_age_tx);//男生年龄TextView
		manLayout=(LinearLayout) this.findViewById(R.id.user_others_home_man_ly);//男生LinearLayout
		temperamentText=(TextView) this.findViewById(R.id.user_others_home_temperament_tx);//性格TextView
		temperamentLayout= (RelativeLayout) this.findViewById(R.id.user_others_home_temperament_rl);//性格RelativeLayout
		constellationText=(TextView) this.findViewById(R.id.user_others_home_constellation_tx);//星座TextView
		attendImage = (ImageView) this.findViewById(R.id.user_others_home_attend_img);//关注ImageView
		signatureText = (TextView) this.findViewById(R.id.user_others_home_signature_tx);//签名TextView
		headImage = (SimpleDraweeView) this.findViewById(R.id.user_others_home_personal_detail_head_iv);//头像SimpleDraweeView
		headAuditText=(TextView) findViewById(R.id.user_others_home_personal_detail_head_audit_tv);//头像审核不通过TextView
		pic1Image=(ImageView) this.findViewById(R.id.user_others_home_pic_img1);//相册1ImageView
		pic1PlayImage=(ImageView) this.findViewById(R.id.user_others_home_pic_play_img1);//相册播放按钮1ImageView
		pic2Image=(ImageView) this.findViewById(R.id.user_others_home_pic_img2);//相册2ImageView
		pic2PlayImage=(ImageView) this.findViewById(R.id.user_others_home_pic_play_img2);//相册播放按钮2ImageView
		pic3Image=(ImageView) this.findViewById(R.id.user_others_home_pic_img3);//相册3ImageView
		pic3PlayImage=(ImageView) this.findViewById(R.id.user_others_home_pic_play_img3);//相册播放按钮3ImageView
		pictureWallLayout=(LinearLayout) this.findViewById(R.id.user_others_home_personal_picture_wall_ll);//相册LinearLayout
		pictureWallPlaceholder=(RelativeLayout) this.findViewById(R.id.user_others_home_picture_wall_pt_rl);//相册占位RelativeLayout
		userDataAuditText=(TextView) findViewById(R.id.user_others_home_user_data_audit_tv);//个人资料审核不通过TextView
		userIdText=(TextView) this.findViewById(R.id.user_others_home_user_id_tx);//ID TextView
		userIdLayout=(RelativeLayout) this.findViewById(R.id.user_others_home_user_id_rl);//ID RelativeLayout
		maritalStatusText=(TextView) this.findViewById(R.id.user_others_home_marital_status_text);//婚恋状态TextView
		maritalStatusLayout=(RelativeLayout) this.findViewById(R.id.user_others_home_marital_status_rl);//婚恋状态布局RelativeLayout
		heightWeightText=(TextView) this.findViewById(R.id.user_others_home_height_weight_text);//身高体重TextView
		heightWeightLayout=(RelativeLayout) this.findViewById(R.id.user_others_home_height_weight_rl);//身高体重RelativeLayout
		occupationText=(TextView) this.findViewById(R.id.user_others_home_occupation_text);//职业TextView
		occupationLayout=(RelativeLayout) this.findViewById(R.id.user_others_home_occupation_rl);//职业RelativeLayout
		hometownText=(TextView) this.findViewById(R.id.user_others_home_hometown_text);//家乡TextView
		hometownLayout=(RelativeLayout) this.findViewById(R.id.user_others_home_hometown_rl);//家乡RelativeLayout
		interestText=(TextView) this.findViewById(R.id.user_others_home_interest_text);//兴趣爱好TextView
		interestLayout=(RelativeLayout) this.findViewById(R.id.user_others_home_interest_rl);//兴趣爱好RelativeLayout
		oftenText=(TextView) this.findViewById(R.id.user_others_home_often_text);//常去TextView
		oftenLayout=(RelativeLayout) this.findViewById(R.id.user_others_home_often_rl);//常去RelativeLayout
		dateCountText=(TextView) this.findViewById(R.id.user_others_home_date_no_tx);//约会数量TextView
		dateThemeText=(TextView) this.findViewById(R.id.user_others_home_theme_tx);//约会主题TextView
		datePayTypeText=(TextView) this.findViewById(R.id.user_others_home_pay_type_tx);//付款方式TextView
		dateTimeText=(TextView) this.findViewById(R.id.user_others_home_datetime_tx);//约会日期和时间TextView
		dateAddressText=(TextView) this.findViewById(R.id.user_others_home_address_tx);//约会地址TextView
		dateTypeText=(TextView) this.findViewById(R.id.user_others_home_date_type_tx);//约会类型TextView
		datePlaceholderLayout=(LinearLayout) this.findViewById(R.id.user_others_home_date_pt_ly);//约会占位LinearLayout
		dateLayout=(RelativeLayout) this.findViewById(R.id.user_others_home_date_rl);//约会RelativeLayout
		wantGoImage=(ImageView) this.findViewById(R.id.user_others_home_want_go_img);//想去图片ImageView
		wantThemText=(TextView) this.findViewById(R.id.user_others_home_want_them_tx);//想去主题TextView
		wantAddressText=(TextView) this.findViewById(R.id.user_others_home_want_address_tx);//想去地址TextView
		wantGoLayout=(LinearLayout) this.findViewById(R.id.user_others_home_want_go_ll);//想去LinearLayout
		situationImage=(ImageView) this.findViewById(R.id.user_others_home_situation_img);//动态图片ImageView
		situationContentText=(TextView) this.findViewById(R.id.user_others_home_situation_content_tx);//动态文字内容TextView
		situationTimeText=(TextView) this.findViewById(R.id.user_others_home_situation_time_tx);//动态时间TextView
		dynamicLayout=(LinearLayout) this.findViewById(R.id.user_others_home_dynamic_ly);//动态LinearLayout
		giftCountText=(TextView) this.findViewById(R.id.user_others_home_gift_no_tx);//礼物数目TextView
		gift1Image=(ImageView) this.findViewById(R.id.user_others_home_gift1_img);//礼物图片1ImageView
		gift2Image=(ImageView) this.findViewById(R.id.user_others_home_gift2_img);//礼物图片2ImageView
		gift3Image=(ImageView) this.findViewById(R.id.user_others_home_gift3_img);//礼物图片3ImageView
		giftPlaceholderLayout=(LinearLayout) this.findViewById(R.id.user_others_home_gift_pt_ly);//礼物占位LinearLayout
		giftLayout=(RelativeLayout) this.findViewById(R.id.user_others_home_personal_gift_rl);//礼物RelativeLayout
		detailText=(TextView) this.findViewById(R.id.user_others_home_detail_tx);//详情TextView
	 	detailLayout=(LinearLayout) this.findViewById(R.id.user_others_home_detail_ly);//详情LinearLayout
	 	sayHelloImage = (ImageView) this.findViewById(R.id.user_others_home_chat_say_hello_iv);//开始聊天Image
	 	sayHelloText = (TextView) this.findViewById(R.id.user_others_home_chat_say_hello_tv); //发送招呼文本TextView
		chatLayout = (LinearLayout) this.findViewById(R.id.user_others_home_chat_ly);//聊天LinearLayout
		chatImage = (ImageView) this.findViewById(R.id.user_others_home_chat_iv); //聊天按钮ImageView
		voiceCallLayout = (LinearLayout) this.findViewById(R.id.user_others_home_chat_voice_call_ll); //语音聊天按钮
		sayHelloLayout=(LinearLayout) this.findViewById(R.id.user_others_home_chat_say_hello_ly);//说招呼LinearLayout
		agreeLayout=(RelativeLayout) this.findViewById(R.id.user_others_home_personal_buttom_agreeAm_rl);//同意按钮RelativeLayout
		dateDetailLayout=(RelativeLayout) this.findViewById(R.id.user_others_home_personal_buttom_date_detail_rl);//约会详情布局
		agreeMainLayout=(LinearLayout) this.findViewById(R.id.user_others_home_personal_buttom_agreeAm_main_ll); //匹配成功主布局
		headImage.setOnClickListener(this);//点击
		backLayout.setOnClickListener(this);
		moreLayout.setOnClickListener(this);
		fansLayout.setOnClickListener(this);
		followsLayout.setOnClickListener(this);
		attendImage.setOnClickListener(this);
		pictureWallLayout.setOnClickListener(this);
		dateLayout.setOnClickListener(this);
		wantGoLayout.setOnClickListener(this);
		dynamicLayout.setOnClickListener(this);
		giftLayout.setOnClickListener(this);
		detailLayout.setOnClickListener(this);
		chatLayout.setOnClickListener(this);
		// Voice-call taps go through ClickDebouncer rather than directly to this listener.
		voiceCallLayout.setOnClickListener(new ClickDebouncer(this, 1000));//语音聊天按钮
		sayHelloLayout.setOnClickListener(this);
		agreeLayout.setOnClickListener(this);
		dateDetailLayout.setOnClickListener(this);
		// Album cells take a third of the screen width left after 94dp of margins, e.g. 1080 px at
		// density 3 gives (1080 - 282) / 3 = 266 px.
		int padding = dpToPx(this, 94f);//两侧边距
		int width = (getWindowManager().getDefaultDisplay().getWidth() - padding) / 3;//计算
		(pictureWallLayout.getLayoutParams()).height = width;
		(pictureWallPlaceholder.getLayoutParams()).height = width;
		// New users never see the gift section; refreshProfile applies the same rule again.
		giftLayout.setVisibility(MyApplication.isNewUser() ? View.GONE : View.VISIBLE);
	}
	
	/**
	 * Shows progress and sends the request from buildLocationRequest; onClick passes the apply id
	 * as bill and the date id as payer, and the reply returns to onResponse under the given tag
	 * (119).
	 */
	protected void requestPayment(String bill, long payer, Double receiverLat, Double receiverLng, int tag) {
		showCustomDialog(StringDecryptor.decrypt(""));
		ApiRequests.buildLocationRequest(bill, payer, receiverLat, receiverLng)
				.send(getSelf(), tag, StringDecryptor.decrypt(""));
	}

	/**
	 * Starts as an empty object so the null checks made before the profile loads pass; reply 111
	 * replaces it with the parsed one.
	 */
	private PersonalHome personalHome = new PersonalHome();

	private TextView userDataAuditText;//个人资料审核不通过TextView

	private void refreshDeductionDialog() {
		// deduction is a capped value derived from the date price; the text shows it in two forms,
		// e.g. deduction 5 is passed as "50" and "5".
		deduction = CommonUtils.calcCappedValue(Double.valueOf(personalHome.getDatePrice()));
		// formatNumber must yield a whole-number string here, otherwise Long.parseLong throws.
		payAmount = Long.parseLong(CommonUtils.formatNumber(personalHome.getDatePrice()));
		agreeDialog.deductibleText.setText(CommonUtils.getFormattedString(
				getSelf(), new String[] { "" + deduction * 10L, "" + deduction },
				R.string.reply_date_deductible_desc));
		// Resets totalPrice to the full price before updateDeductionState re-applies the checkbox.
		totalPrice = payAmount;
		agreeDialog.priceText.setText(CommonUtils.getFormattedString(getSelf(),
				new String[] { "" + payAmount }, R.string.agree_date_novip_num));
		// The checkbox's tag holds its ticked or unticked state, so the figures are recomputed
		// from it.
		updateDeductionState(agreeDialog.deductionCheck.getTag());
	}

	/**
	 * Recomputes totals from the checkbox tag and switches the confirm button between pay and
	 * recharge modes.
	 */
	private void updateDeductionState(Object value) {
		String tag = (String) value;
		// One tag value means unticked (no deduction); the other means ticked, e.g. payAmount 100
		// with deduction 20 gives totalPrice 80 and deductionUsed 20. A tag matching neither keeps
		// the previous totalPrice.
		if (TextUtils.equals(tag, StringDecryptor.decrypt(""))) {
			totalPrice = payAmount;
			deductionUsed = 0L;
			agreeDialog.deductionCheck.setImageResource(R.drawable.deduction_box);
			agreeDialog.totalText.setText(totalPrice + StringDecryptor.decrypt(""));
		} else if (TextUtils.equals(tag, StringDecryptor.decrypt(""))) {
			totalPrice = payAmount - deduction;
			deductionUsed = deduction;
			agreeDialog.deductionCheck
					.setImageResource(R.drawable.deduction_box_selct);
			agreeDialog.totalText.setText(totalPrice + StringDecryptor.decrypt(""));
		}
		agreeDialog.totalText.setText(totalPrice + StringDecryptor.decrypt(""));

		// The coin balance is reduced to a whole number before comparing, e.g. 79 coins against a
		// total of 80 shows the recharge hint and gives the button its recharge text and tag.
		if (Long.parseLong(CommonUtils.formatNumber(MyApplication.currentUser.getCoins().doubleValue())) >= totalPrice) {
			agreeDialog.rechargeHint.setVisibility(View.GONE);
			agreeDialog.confirmButton.setText(StringDecryptor.decrypt(""));
			agreeDialog.confirmButton.setTag(StringDecryptor.decrypt(""));
		} else {
			agreeDialog.rechargeHint.setVisibility(View.VISIBLE);
			agreeDialog.confirmButton.setText(StringDecryptor.decrypt(""));
			agreeDialog.confirmButton.setTag(StringDecryptor.decrypt(""));
		}
	}
	
	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		super.onResponse(response, requestCode);
		dismissProgress();
		int retCode=response.getJson().optInt(StringDecryptor.decrypt(""));
		switch (requestCode) {
		case 111: // 首页的资料
			if (retCode==0) {
				JSONObject data=response.getJson();
				this.personalHome = BeanParser.parsePersonalHome(data);
				user = personalHome.getUser();
				// When both the viewer and the viewed member have sex value 1 (shown with the man
				// layout in refreshProfile), the page shows a toast and closes instead of
				// rendering.
				if (MyApplication.currentUser.getSex().intValue() == 1 && user.getSex().intValue() == 1) {
					showToast2(StringDecryptor.decrypt(""));
					finish();
					return;
				}
				
				// 初始化IM用户
				UserInfoDao.saveUser(new UserInfo("" + userId, user.getNickname(),
						Uri.parse(user.getHeadUrl())));
				// A positive apply id means a pending date request, so the bottom bar switches to
				// the agree layout.
				updateMatchState(personalHome.getApplyId());
				userGender = user.getSex();
				// 相册照片,礼物
				JSONObject albumOb=data.optJSONObject(StringDecryptor.decrypt(""));
				if (albumOb !=null) {
					personalHome.setPicCount(albumOb.optInt(StringDecryptor.decrypt("")));
					personalHome.setGiftTotal(albumOb.optInt(StringDecryptor.decrypt("")));
				}
				// user is now set, so this refresh actually draws the page.
				this.refreshProfile();
			} else {
				showToast2(response.getJson().optString(StringDecryptor.decrypt("")));
			}
			break;
		case 112:
			if (retCode==0) {
				showToast2(StringDecryptor.decrypt(""));
			} else {
				showToast2(response.getJson().optString(StringDecryptor.decrypt("")));
			}
			break;
			
		case 113: // 关注
			if (retCode==0) {
				// Follow state and fan count are adjusted locally rather than reloaded, e.g. 10
				// fans become 11.
				this.personalHome.setAttentionState(Integer.valueOf(1));
				user.setFansCount(Integer.valueOf(user.getFansCount().intValue() + 1));
				this.refreshProfile();
				showToast2(StringDecryptor.decrypt(""));
				attendImage.setImageResource(R.drawable.profile_btn_attended);
			} else {
				showToast2(response.getJson().optString(StringDecryptor.decrypt("")));
			}
			break;
		case 114: // 取消关注
			if (retCode==0) {
				this.personalHome.setAttentionState(Integer.valueOf(0));
				user.setFansCount(Integer.valueOf(user.getFansCount().intValue() - 1));
				refreshProfile();
				showToast2(StringDecryptor.decrypt(""));
				attendImage.setImageResource(R.drawable.profile_btn_attend);
			} else {
				showToast2(response.getJson().optString(StringDecryptor.decrypt("")));
			}
			break;
		case 115:// 黑名单
			if (retCode==0) {
				// Flipping the stored state makes the next popup show the opposite label.
				personalHome.setBlackState(Integer.valueOf(1));
				resultIntent.putExtra(StringDecryptor.decrypt(""), false);
				showToast2(StringDecryptor.decrypt(""));
			} else {
				showToast2(response.getJson().optString(StringDecryptor.decrypt("")));
			}
			break;
		case 116:// 解除黑名单
			if (retCode==0) {
				personalHome.setBlackState(Integer.valueOf(0));
				resultIntent.putExtra(StringDecryptor.decrypt(""), true);
				showToast2(StringDecryptor.decrypt(""));
			} else {
				showToast2(response.getJson().optString(StringDecryptor.decrypt("")));
			}
			break;
		case 117:// 举报
			if (retCode==0) {
				showToast2(StringDecryptor.decrypt(""));
			} else {
				showToast2(response.getJson().optString(StringDecryptor.decrypt("")));
			}
			break;
		case 118: // 打招呼
			if (retCode==0) {
				// Marks the result so the caller sees that a greet was sent, then posts the greet
				// through IM.
				resultIntent.putExtra(StringDecryptor.decrypt(""), true);
				user.setGreetState(Integer.valueOf(0));
				Greet greet = BeanParser.parseGreet(response.getJson());
				sendGreetMessage(greet);
				AnalyticsEvents.onGreetSent();
			} else {
				showToast2(response.getJson().optString(StringDecryptor.decrypt("")));
			}
			break;
		case 119: { // 同意约会
			JSONObject object=response.getJson();
			int status = object.optInt(StringDecryptor.decrypt(""));
			// This branch tests its own status key rather than retCode.
			if (status == 0) {
				showToast2(StringDecryptor.decrypt(""));
				// 成功
				personalHome.setApplyId(0L);
				personalHome.setDateId(0L);
				personalHome.setDatePrice(0.0);
				updateMatchState(0L);
				if (agreeDialog != null && agreeDialog.isShowing()) {
					agreeDialog.dismiss();
				}
				// A limit of -1 means unlimited (onClick skips the check for it), so the agree
				// counter only advances when a limit exists.
				if (MyApplication.userConfig.getAgreeLimit() != -1) {
					MyApplication.userConfig.setAgreeCount(MyApplication.userConfig.getAgreeCount() + 1);
				}
				if (needReset) {
					EventReporter.reportVisit();
				}
				// The reply carries two coordinates that replace the app's stored location.
				MyApplication.updateLocation(Double.valueOf(object.optDouble(StringDecryptor.decrypt(""))),
						Double.valueOf(object.optDouble(StringDecryptor.decrypt(""))));
				// Posts an IM message to the member so the conversation records the agreement.
				this.checkDateChange();
			} else {
				showToast2(object.optString(StringDecryptor.decrypt("")));
			}
			break;
		}
		case 110: {
			// Follow-up to a failed voice-call request (code 331); on success it only stores and
			// logs the parsed session.
			int agoraStatus=response.getJson().optInt(StringDecryptor.decrypt(""));
			if (agoraStatus==0) {
				agora = BeanParser.parseAgoraWithId(response.getJson());
				int id=agora.getId();
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+id);
			}
			break;
		}
		case 331: {
			dismissProgress();
			JSONObject data=response.getJson();
			// Inner code 0 means the request succeeded; a slot value of 1 means a call may start,
			// any other value shows the server's reason or a fallback text.
			if (data.optInt(StringDecryptor.decrypt(""))==0) {
				int slot = data.optInt(StringDecryptor.decrypt(""));
				if (slot == 1) {
						AnalyticsEvents.onVoiceCallStart();
						agora = BeanParser.parseAgora(response.getJson());
						// Caller and callee ids that are equal abort with a toast; this break also
						// skips the location update below.
						if (TextUtils.equals(agora.getCallerId(), agora.getCalleeId())) {
							showToast2(StringDecryptor.decrypt(""));
							break;
						}
						user.setCallMode(1);
						// Opens the call screen with the member, the session, false and 1002 as
						// extras after marking the member's call mode as 1.
						startPageWithExtras4(ChatSingleCallActivity.class,
								StringDecryptor.decrypt(""), user, StringDecryptor.decrypt(""), agora,
								StringDecryptor.decrypt(""), Boolean.valueOf(false),
								StringDecryptor.decrypt(""), Integer.valueOf(1002));
				} else {
						AnalyticsEvents.onVoiceCallDenied();
						String reason = data.optString(StringDecryptor.decrypt(""));
						if (TextUtils.isEmpty(reason)) {
							reason = StringDecryptor.decrypt("");
						}
						showToast2(reason);
				}
				// The location is only updated when the reply contains that key; only the second
				// coordinate is passed.
				if (!data.isNull(StringDecryptor.decrypt(""))) {
					MyApplication.updateLocation(null, Double.valueOf(data.optDouble(StringDecryptor.decrypt(""))));
				}
			} else {
			showToast2(StringDecryptor.decrypt(""));
			// On failure a schedule request is sent, whose reply is handled under code 110.
			ApiRequests.buildScheduleRequest(2, 4,
			System.currentTimeMillis(), 0, 0).send(getSelf(), 110, StringDecryptor.decrypt(""));
			}
			break;
		}
		default:
			break;
		}
	}

	
	/**
	 * Sends a private text message whose extra comes from buildGreetExtra. On success it sets a
	 * preference flag and saves conversation state, passing a status value only when the stored
	 * status matches neither of two known values.
	 */
	protected void checkDateChange() {
		TextMessage text = TextMessage.obtain(StringDecryptor.decrypt(""));
		text.setExtra(buildGreetExtra());
		RongIM.getInstance().sendMessage(
				Conversation.ConversationType.PRIVATE,
				""+ user.getUserId().longValue(), text, null, null,
				new RongIMClient.SendMessageCallback() {
					@Override
					public void onSuccess(Integer messageId) {
						PrefsUtils.putBoolean(StringDecryptor.decrypt(""), true);
						chatCache = RongMessageHelper
								.loadConversationState(""+ user.getUserId().longValue());
						String status = chatCache == null ? null : (String) chatCache
								.get(StringDecryptor.decrypt(""));
						if (!TextUtils.equals(status, StringDecryptor.decrypt(""))
								&& !TextUtils.equals(status, StringDecryptor.decrypt(""))) {
							RongMessageHelper
									.saveConversationState("" + user.getUserId().longValue(),
											StringDecryptor.decrypt(""), null, null, null, ""
													+ user.getSex().intValue(), false, true, null);
						} else {
							RongMessageHelper.saveConversationState(""
									+ user.getUserId().longValue(), null, null, null, null, ""
									+ user.getSex().intValue(), false, true, null);
						}
					}

					@Override
					public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {
					}
				}, null);
	}
	
	/**
	 * Builds the JSON extra attached to the date message: a fixed marker pair plus the current
	 * date id as a string. A JSONException is printed and the partly filled object is still
	 * returned.
	 */
	private String buildGreetExtra() {
		JSONObject extra = new JSONObject();
		try {
			extra.put(StringDecryptor.decrypt(""),StringDecryptor.decrypt(""));
			extra.put(StringDecryptor.decrypt(""), ""+personalHome.getDateId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return extra.toString();
	}
	
	
	/**
	 * Called with the apply id: a positive value shows the agree bar and hides chat. Otherwise the
	 * chat bar returns, and the voice-call and chat icons show only when the call plugin is loaded
	 * and the user config enables calls.
	 */
	private void updateMatchState(long dateId) {
		if (dateId > 0) {
			chatLayout.setVisibility(View.GONE);
			agreeMainLayout.setVisibility(View.VISIBLE);
		} else {
			chatLayout.setVisibility(View.VISIBLE);
			sayHelloLayout.setVisibility(View.VISIBLE);
			if (CallHelper.ensurePluginLoaded() && MyApplication.userConfig.isCallEnabled()) {
				voiceCallLayout.setVisibility(View.VISIBLE);
				chatImage.setVisibility(View.VISIBLE);
			} else {
				voiceCallLayout.setVisibility(View.GONE);
				chatImage.setVisibility(View.GONE);
			}
			agreeMainLayout.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Posts the greet content and extra to the member via IM. On success it creates or updates the
	 * stored conversation state, marks it with state 1, then checks the latest messages to set the
	 * chat buttons.
	 */
	protected void sendGreetMessage(Greet greet) {
		greet.getId();
		final Integer imgCense = greet.getImgCense();
		TextMessage text = TextMessage.obtain(greet.getContent());
		text.setExtra(greet.getExtra());
		RongIM.getInstance().sendMessage(
				Conversation.ConversationType.PRIVATE,
				""+ user.getUserId().longValue(), text, null, null,
				new RongIMClient.SendMessageCallback() {
					@Override
					public void onSuccess(Integer messageId) {
						PrefsUtils.putBoolean(StringDecryptor.decrypt(""), true);
						chatCache = RongMessageHelper
								.loadConversationState(""	+ user.getUserId().longValue());
						// With no stored state a new map is built with grade, image state, sex and
						// two flags; a null grade, image state or sex is stored as a fixed default
						// string.
						if (chatCache == null) {
							chatCache = new ConcurrentHashMap<String, Object>();
							chatCache
									.put(StringDecryptor.decrypt(""),user.getGrade() == null ? StringDecryptor.decrypt("") : "" + user.getGrade().intValue());
							chatCache.put(StringDecryptor.decrypt(""),
									StringDecryptor.decrypt(""));
							chatCache.put(StringDecryptor.decrypt(""), imgCense == null ? StringDecryptor.decrypt("")
									: "" + imgCense.intValue());
							chatCache.put(StringDecryptor.decrypt(""), true);
							chatCache.put(StringDecryptor.decrypt(""), user.getSex() == null ? StringDecryptor.decrypt("")
									: "" + user.getSex().intValue());
							RongMessageHelper.storeConversationState(""
									+ user.getUserId().longValue(), chatCache);
						} else {
							RongMessageHelper
									.saveConversationState("" + user.getUserId().longValue(),
											null,
											imgCense == null ? StringDecryptor.decrypt("")
													: "" + imgCense.intValue(),
											true,
											user.getGrade() == null ? StringDecryptor.decrypt("")
													: "" + user.getGrade().intValue(),
											user.getSex() == null ? StringDecryptor.decrypt("")
													: "" + user.getSex().intValue(), null, null,
											null);
						}
						RongMessageHelper.setConversationState(
								"" + user.getUserId().longValue(), Integer.valueOf(1));
						// Up to two latest messages are fetched: one or none means only the greet
						// exists, so the conversation is removed locally (on the UI thread) and
						// the buttons are drawn as if no chat had started.
						RongIM.getInstance().getLatestMessages(
								Conversation.ConversationType.PRIVATE,
								""+ user.getUserId().longValue(), 2,
								new RongIMClient.ResultCallback<List<Message>>() {
									@Override
									public void onSuccess(List<Message> msgs) {
										boolean hasMsg = true;
										if (null == msgs || msgs.size() <= 1) {
											// 只有一条则本地删除
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													RongIM.getInstance()
															.removeConversation(
																	Conversation.ConversationType.PRIVATE,
																	""	+ user.getUserId().longValue(),
																	null);
												}
											});
											hasMsg = false;
										}
										updateChatButtons(hasMsg);
									}

									@Override
									public void onError(RongIMClient.ErrorCode errorCode) {
										updateChatButtons(true);
									}
								});
					}

					@Override
					public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {
						showToast2(StringDecryptor.decrypt(""));
					}
				}, null);
	}
	
	/**
	 * Sends the greet request (code 118) with the member's id, sex as a string and relation state;
	 * user must already be loaded, which the say-hello click checks.
	 */
	protected void requestMatch() {
		showCustomDialog(null);
		ApiRequests.buildMessageSendRequest(
				""+ user.getUserId().longValue(), "" + user.getSex().intValue(),
				user.getRelationState().intValue()).send(getSelf(), 118, StringDecryptor.decrypt(""));
	}
	
	/**
	 * 刷新用户资料
	 */
	void refreshProfile() {
		// Needs both the page data and the user; before reply 111 arrives it draws nothing. Fields
		// are reset or overwritten on each call, so it can be called again after any local change.
		if(this.personalHome!=null&&user!=null){
			// 顶部昵称
			headImage.setImageURI(CommonUtils.normalizePrefix(personalHome.getUser().getHeadUrl()));
			// 0 and 8 are View.VISIBLE and View.GONE: the audit notice shows only when the head
			// audit state is 1.
			headAuditText.setVisibility(personalHome.getHeadAuditState()==1 ? 0 :8);
			nicknameText.setText(personalHome.getUser().getNickname());
			//VIP
			if (personalHome.getUser().getVip() == null
					|| personalHome.getUser().getVip().intValue() == 0) {
				vipImage.setVisibility(View.GONE);
			} else {
				vipImage.setVisibility(View.VISIBLE);
				vipImage.setImageResource(R.drawable.vip_label_vip);
			}
			//性别年龄
			if (personalHome.getUser().getSex().intValue() == 0) {
				womanLayout.setVisibility(View.VISIBLE);
				manLayout.setVisibility(View.GONE);
				womanAgeText
						.setText("" + personalHome.getUser().getAge());
			} else {
				womanLayout.setVisibility(View.GONE);
				manLayout.setVisibility(View.VISIBLE);
				manAgeText
						.setText("" + personalHome.getUser().getAge());
			}
			//性格
			if (personalHome.getUser().getTemperament()==null||personalHome.getUser().getTemperament().intValue()==0) {
				temperamentLayout.setVisibility(View.GONE);
				temperamentText.setText("");
			}else {
				temperamentLayout.setVisibility(View.VISIBLE);
				temperamentLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_man_small_b);
				// The temperament value indexes tagNamesG directly, so it must be within that
				// array's bounds; 0 or null hides the row.
				temperamentText.setText(MyApplication.tagNamesG[personalHome.getUser().getTemperament().intValue()]);
			}
			//星座
			if (!TextUtils.isEmpty(personalHome.getUser().getBirthday())) {
				constellationText.setText(MeHomeActivity.zodiacOf(personalHome.getUser().getBirthday()));
			}else {
				constellationText.setText("");
			} 
			// 关注
			if (personalHome.getAttentionState() != null
					&& personalHome.getAttentionState().intValue() == 0) {
				attendImage.setImageResource(R.drawable.profile_btn_attend);
			} else if (personalHome.getAttentionState() != null
					&& personalHome.getAttentionState().intValue() == 1) {
				attendImage.setImageResource(R.drawable.profile_btn_attended);
			}
			//签名
			if (!TextUtils.isEmpty(personalHome.getUser().getSignature())) {
				signatureText.setText(personalHome.getUser().getSignature());
			}
			//资料审核
			userDataAuditText.setVisibility(personalHome.getDataAuditState() ==1 ? View.VISIBLE : View.GONE);
			//ID
			userIdText.setText(""+userId);
			userIdLayout.setVisibility(View.VISIBLE);
			//我的婚恋状态
			if (user.getMaritalStatus()!=null) {
				maritalStatusLayout.setVisibility(View.VISIBLE);
				// Values 1 to 5 each get a label; any other value hides the row.
				switch (user.getMaritalStatus()) {
				case 1:
					maritalStatusText.setText(StringDecryptor.decrypt(""));
					break;
				case 2:
					maritalStatusText.setText(StringDecryptor.decrypt(""));
					break;
				case 3:
					maritalStatusText.setText(StringDecryptor.decrypt(""));
					break;
				case 4:
					maritalStatusText.setText(StringDecryptor.decrypt(""));
					break;
				case 5:
					maritalStatusText.setText(StringDecryptor.decrypt(""));
					break;
				default:
					maritalStatusLayout.setVisibility(View.GONE);
					break;
				}
			}else {
				maritalStatusLayout.setVisibility(View.GONE); 
			}
			//我的身高体重
			if (user.getHeight()!=null&&user.getWeight()!=null) {
				heightWeightLayout.setVisibility(View.VISIBLE);
				heightWeightText.setText(StringDecryptor.decrypt("")+user.getHeight()+StringDecryptor.decrypt("")+user.getWeight()+StringDecryptor.decrypt(""));
			}else {
				heightWeightLayout.setVisibility(View.GONE); 
			}
			//我的职业
			if (!TextUtils.isEmpty(user.getOccupation())) {
				occupationLayout.setVisibility(View.VISIBLE);
				occupationText.setText(user.getOccupation());
			}else {
				occupationLayout.setVisibility(View.GONE); 
			}
			//我的家乡
			if (!TextUtils.isEmpty(user.getHometownProvince())&&!TextUtils.isEmpty(user.getHometownCity())) {
				hometownLayout.setVisibility(View.VISIBLE);
				hometownText.setText(user.getHometownProvince()+StringDecryptor.decrypt("")+user.getHometownCity());
			}else {
				hometownLayout.setVisibility(View.GONE); 
			}
			//我的兴趣爱好
			if (!TextUtils.isEmpty(user.getInterest())) {
				interestLayout.setVisibility(View.VISIBLE);
				interestText.setText(user.getInterest());
			}else {
				interestLayout.setVisibility(View.GONE); 
			}
			// 我的常去的地方
			if (!TextUtils.isEmpty(user.getOftenPlace())) {
				oftenLayout.setVisibility(View.VISIBLE);
				oftenText.setText(user.getOftenPlace());
			}else {
				oftenLayout.setVisibility(View.GONE); 
			}
			//约会
			Integer dateCount= personalHome.getDateCount();
			dateCountText.setText(dateCount==null ? StringDecryptor.decrypt("") :""+dateCount);
			// The latest date is shown only when one exists and the count is positive; otherwise
			// the placeholder takes its place.
			if (personalHome.getLatestDate() != null&&dateCount!=null&&dateCount.intValue()>0) {
				datePlaceholderLayout.setVisibility(View.GONE);
				// 主题
				dateThemeText.setText(personalHome.getLatestDate().getTheme());
				// 时间
				String dateTime = DateFormatUtils
						.format(personalHome.getLatestDate().getDateTime(), StringDecryptor.decrypt(""), null);
				// Time types 1 to 5 append a type-specific suffix to the formatted date, type 0
				// uses a different format, and any other value leaves the previous text.
				if (personalHome.getLatestDate().getTimeType() ==1) {
					dateTimeText.setText(dateTime+StringDecryptor.decrypt(""));
				} else if (personalHome.getLatestDate().getTimeType() ==2) {
					dateTimeText.setText(dateTime+StringDecryptor.decrypt(""));
				} else if (personalHome.getLatestDate().getTimeType() ==3) {
					dateTimeText.setText(dateTime+StringDecryptor.decrypt(""));
				} else if (personalHome.getLatestDate().getTimeType() ==4) {
					dateTimeText.setText(dateTime+StringDecryptor.decrypt(""));
				} else if(personalHome.getLatestDate().getTimeType() ==5){
					dateTimeText.setText(dateTime+StringDecryptor.decrypt(""));
				} else if(personalHome.getLatestDate().getTimeType() ==0){
					dateTimeText.setText(DateFormatUtils.format(personalHome.getLatestDate().getDateTime(), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
				}
				// 地址
				dateAddressText.setText(personalHome.getLatestDate()
						.getAddress());
				dateTypeText
						.setText(personalHome.getLatestDate().getPlaceType());
				// 付费方式
				switch (personalHome.getLatestDate()
						.getPayType()) {
				case 0:
					datePayTypeText.setText(StringDecryptor.decrypt(""));
					break;
				case 1:
					datePayTypeText.setText(StringDecryptor.decrypt(""));
					break;
				case 2:
					datePayTypeText.setText(StringDecryptor.decrypt(""));
					break;
				default:
					break;
				}
				ScreenInfo screenInfo = MyApplication.deviceInfo;
				// The theme's width is capped at screen width minus 180dp, e.g. 1080 px at density
				// 3 gives 1080 - 540 = 540 px.
				dateThemeText
						.setMaxWidth(screenInfo.width - (dpToPx(getSelf(), 180f)));
			} else {
				datePlaceholderLayout.setVisibility(View.VISIBLE);
			}
			//想去
			if (personalHome.getWantGo() != null) {
				wantGoLayout.setVisibility(View.VISIBLE);
				wantAddressText.setText(personalHome.getWantGo().getAddress());
				wantThemText.setText(personalHome.getWantGo().getTheme());
				new ImageLoader(personalHome.getWantGo().getImageUrl(), Integer.valueOf(200))
						.load(wantGoImage, 450);
			}else {
				wantGoLayout.setVisibility(View.GONE); 
			}
			//我的动态
			if (personalHome.getLatestDynamic()==null) {
				dynamicLayout.setVisibility(View.GONE);
			} else {
				dynamicLayout.setVisibility(View.VISIBLE);
				if(personalHome.getLatestDynamic().getImageUrl() != null){
					new ImageLoader(personalHome.getLatestDynamic()
							.getImageUrl(),personalHome.getLatestDynamic().getImageUrl() + StringDecryptor.decrypt(""), 1000).load(situationImage,
							450);
				}
				if(personalHome.getLatestDynamic().getReplaceText()!=null){
					// A placeholder token in the post content is replaced by the replacement text
					// when one is supplied.
					situationContentText.setText(personalHome.getLatestDynamic().getContent()
							.replace(StringDecryptor.decrypt(""), personalHome.getLatestDynamic().getReplaceText()));
				}else{
					situationContentText.setText(personalHome.getLatestDynamic().getContent());
				}
				situationTimeText.setText(personalHome.getLatestDynamic().getTimeText());
			}
			//礼物
			if (personalHome.getGiftCount()==null||personalHome.getGiftCount().intValue()==0) {
				giftLayout.setVisibility(MyApplication.isNewUser() ? View.GONE : View.VISIBLE);
				giftPlaceholderLayout
						.setVisibility(MyApplication.isNewUser() ? View.GONE : View.VISIBLE);
			} else {
				giftLayout.setVisibility(MyApplication.isNewUser() ? View.GONE : View.VISIBLE);
				giftPlaceholderLayout.setVisibility(View.GONE);
				giftCountText.setText(""+personalHome.getGiftCount());
				// All three gift slots are hidden first and then reopened one per URL, so only the
				// first three URLs are drawn; each cache key is the URL with its index appended.
				gift1Image.setVisibility(View.GONE);
				gift2Image.setVisibility(View.GONE);
				gift3Image.setVisibility(View.GONE);
				for(int i=0; i<personalHome.getGiftUrls().length; i++){
					if(i==0){
						gift1Image.setVisibility(View.VISIBLE);
						new ImageLoader(personalHome.getGiftUrls()[0],
								personalHome.getGiftUrls()[0] + i,1000).load(
								gift1Image, 200);
							}else if(i==1){
								gift2Image.setVisibility(View.VISIBLE);
								new ImageLoader(personalHome.getGiftUrls()[1],
										personalHome.getGiftUrls()[1] + i,1000).load(
										gift2Image, 200);
							}else if(i==2){
								gift3Image.setVisibility(View.VISIBLE);
								new ImageLoader(personalHome.getGiftUrls()[2],
										personalHome.getGiftUrls()[2] + i,1000).load(
										gift3Image, 200);
							}
				}
			}
			//介绍
			if (user!=null&&!TextUtils.isEmpty(user.getOftenPlace())) {
				detailText.setText(StringDecryptor.decrypt("")+user.getOftenPlace());
			}else {
				detailText.setText("");
			}
			//相册照片播放按钮
			pic1PlayImage.setVisibility(View.GONE);
			pic2PlayImage.setVisibility(View.GONE);
			pic3PlayImage.setVisibility(View.GONE);
			//相册照片
			pic1Image.setBackgroundResource(R.drawable.yh_icon_default_pic_middle);
			pic2Image.setBackgroundResource(R.drawable.yh_icon_default_pic_middle);
			pic3Image.setBackgroundResource(R.drawable.yh_icon_default_pic_middle);
			// Any photo makes all three cells visible with the default background; only the first
			// three photos load, and type 1 adds a play icon.
			if (personalHome.getPics()!=null&&personalHome.getPics().size() >0) {
				 for(int i=0;i<personalHome.getPics().size();i++){
						pictureWallPlaceholder.setVisibility(View.GONE);
						pic1Image.setVisibility(View.VISIBLE);
						pic2Image.setVisibility(View.VISIBLE);
						pic3Image.setVisibility(View.VISIBLE);
						switch (i) {
						case 0:
							new ImageLoader(((Pic) personalHome.getPics()
									.get(0)).getUrl(),((Pic) personalHome.getPics()
									.get(i)).getUrl() + "").loadWithPlaceholder(
									pic1Image, R.drawable.yh_icon_default_pic_middle, 200);
							if (((Pic) personalHome.getPics()
									.get(0)).getType().intValue() ==1) {
								pic1PlayImage.setVisibility(View.VISIBLE);
							}
							break;
						case 1:
							new ImageLoader(((Pic) personalHome.getPics()
									.get(1)).getUrl(),((Pic) personalHome.getPics()
									.get(i)).getUrl() + "").loadWithPlaceholder(
									pic2Image, R.drawable.yh_icon_default_pic_middle, 200);
							if (((Pic) personalHome.getPics()
									.get(1)).getType().intValue() ==1) {
								pic2PlayImage.setVisibility(View.VISIBLE);
							}
							
							break;
						case 2:
							new ImageLoader(((Pic) personalHome.getPics()
									.get(2)).getUrl(),((Pic) personalHome.getPics()
									.get(i)).getUrl() + "").loadWithPlaceholder(
									pic3Image, R.drawable.yh_icon_default_pic_middle, 200);
							if (((Pic) personalHome.getPics()
									.get(2)).getType().intValue() ==1) {
								pic3PlayImage.setVisibility(View.VISIBLE);
							}
							
							break;
						default:
							break;
						}
				 }
			} else {
				pictureWallPlaceholder.setVisibility(View.VISIBLE);
				pic1Image.setVisibility(View.GONE);
				pic2Image.setVisibility(View.GONE);
				pic3Image.setVisibility(View.GONE);
			}
			//粉丝数量和关注数量
			if (user!=null) {
				fansCountText.setText(""+user.getFansCount());
				followsCountText.setText(""+user.getFollowsCount());
				String city = user.getCity();
				String loc = user.getLocation();
				// When both city and location equal a fixed value, the app-wide city and saved
				// location are shown instead.
				if (TextUtils.equals(city, StringDecryptor.decrypt(""))
						&& TextUtils.equals(loc, StringDecryptor.decrypt(""))) {
					city = MyApplication.getCity();
					loc = MyApplication.getSavedLocation();
				}
				if (city != null && loc != null) {
					cityText.setText(CommonUtils.normalizeNumber(
							loc, city));
				} else {
					cityText.setText("");
				}
			}
			//登录时间
			if (user!=null&&!TextUtils.isEmpty(user.getLoginTime())) {
				timeText.setText(user.getLoginTime());
			}
			//距离
			if (user !=null&&user.getDistance()!=null) {
				distanceText.setVisibility(View.VISIBLE);
				// The distance is divided by 1000 before formatting, e.g. 2500 becomes 2.5, then a
				// unit suffix is appended.
				distanceText.setText(CommonUtils.formatNumber(user.getDistance().doubleValue() / 1000.0) + StringDecryptor.decrypt(""));
			}
			
			// The chat buttons depend on IM history, which is checked asynchronously after the
			// page is drawn.
			checkLastMessage();
		}
	}

	/**
	 * Decides whether a real conversation exists. Exactly one latest message that this user sent,
	 * whose text extra has a marker header, counts as no conversation; any other result, or an IM
	 * error, counts as one.
	 */
	private void checkLastMessage() {
		RongIM.getInstance().getLatestMessages(
				Conversation.ConversationType.PRIVATE,
				""+ user.getUserId().longValue(), 2,
				new RongIMClient.ResultCallback<List<Message>>() {
					@Override
					public void onSuccess(List<Message> msgs) {
						boolean hasMsg = true;
						if (null != msgs && msgs.size() == 1) {
							// 仅一条时判断是否为特殊的信令消息
							Message msg = msgs.get(0);
							if (msg.getMessageDirection() == Message.MessageDirection.SEND
									&& msg.getContent() instanceof TextMessage) {
								TextMessage text = (TextMessage) msg
										.getContent();
								String extra = text.getExtra();
								try {
									// A message without an extra reaches here with null, so the
									// NullPointerException from new JSONObject is caught along
									// with bad JSON, leaving hasMsg true.
									JSONObject json = new JSONObject(extra);
									String msg_header = json
											.optString(StringDecryptor.decrypt(""));
									if (TextUtils
											.equals(
													msg_header,
													StringDecryptor.decrypt(""))) {
										hasMsg = false;
									}
								} catch (JSONException e) {
									e.printStackTrace();
								} catch (NullPointerException e) {
									e.printStackTrace();
								}
							}
						}
						updateChatButtons(hasMsg);
					}

					@Override
					public void onError(RongIMClient.ErrorCode errorCode) {
						updateChatButtons(true);
					}
				});
	}
	
	/**
	 * Sets the say-hello button's text, icon and tag. onClick reads the tag to choose between
	 * opening a chat directly and sending a greet. Relation state 0 splits on whether a
	 * conversation exists; any other relation state gets a third look.
	 */
	private void updateChatButtons(boolean b) {
		if (user != null && user.getRelationState() != null && user.getRelationState().intValue() == 0) {
			if (b) {
				sayHelloText.setText(StringDecryptor.decrypt(""));
				sayHelloImage.setImageResource(R.drawable.talk_icon_quick_reply);
				sayHelloLayout.setTag(StringDecryptor.decrypt(""));
			} else {
				sayHelloText.setText(StringDecryptor.decrypt(""));
				sayHelloText.setTextColor(getResources().getColor(R.color.font_gray));
				sayHelloImage.setImageDrawable(null);
				sayHelloLayout.setTag(StringDecryptor.decrypt(""));
			}
		} else {
			sayHelloText.setText(StringDecryptor.decrypt(""));
			sayHelloImage.setImageResource(R.drawable.btn_menu_icon_news2);
			sayHelloLayout.setTag(StringDecryptor.decrypt(""));
		}
	}
	
	/***********************
	 * 按键处理事件
	 ************************************/
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.user_others_home_back_ly: // 返回键点击
			finish();
			break;
		case R.id.user_others_home_personal_picture_wall_ll: // 照片
			// Sub-pages receive the profile id through a preferences key written just before
			// starting them, not through intent extras.
			if (personalHome != null
					&& personalHome.getPics() != null
					&& personalHome.getPics()
							.size() > 0) {
				MobclickAgent.onEvent(getSelf(), StringDecryptor.decrypt(""));
				PrefsUtils.putLong(StringDecryptor.decrypt(""),
						userId.longValue());
				startPage(VideoAndPhotoActivity.class);
			}
			break;
		case R.id.user_others_home_date_rl: // 约会
			if (personalHome != null
					&& personalHome.getLatestDate() != null) {
				// The date page opens only when a latest date exists and the count is positive.
				if (personalHome.getDateCount().intValue() > 0) {
					MobclickAgent.onEvent(getSelf(), StringDecryptor.decrypt(""));
					PrefsUtils.putLong(StringDecryptor.decrypt(""),
							userId.longValue());
					startPage(PublishDateActivity.class);
				}
			}
			break;
		case R.id.user_others_home_want_go_ll: // 想去
			MobclickAgent.onEvent(getSelf(), StringDecryptor.decrypt(""));
			startPageWithExtras2(WantGoActivity.class,
					StringDecryptor.decrypt(""), userId, StringDecryptor.decrypt(""),
					Integer.valueOf(userGender));
			break;
		case R.id.user_others_home_dynamic_ly: // 动态
			MobclickAgent.onEvent(getSelf(), StringDecryptor.decrypt(""));
			PrefsUtils.putLong(StringDecryptor.decrypt(""), userId.longValue());
			startPage(DynamicMyselfActivity.class);
			break;
		case R.id.user_others_home_top_main_more_img_rl: // 更多键点击
			// The menu needs blackState from the loaded profile; before that a toast is shown.
			if (personalHome != null && personalHome.getBlackState() != null) {
				createMorePopup().showAsDropDown(moreLayout);
			}else {
			showToast2(StringDecryptor.decrypt(""));
			}
			break;
		case R.id.user_others_home_attend_img: // 关注
			MobclickAgent.onEvent(getSelf(), StringDecryptor.decrypt(""));
			// Only state 0 sends the follow request (code 113); an already-followed state just
			// makes the image unclickable.
			if (personalHome != null && personalHome.getAttentionState() != null
					&& personalHome.getAttentionState().intValue() == 0) {
				attendImage.setClickable(true);
				showCustomDialog(StringDecryptor.decrypt(""));
				ApiRequests.buildInfoRequest(userId.longValue()).send(getSelf(), 113, StringDecryptor.decrypt(""));
			} else if (personalHome != null && personalHome.getAttentionState() != null
					&& personalHome.getAttentionState().intValue() == 1) {
				attendImage.setClickable(false);
			}else {
			showToast2(StringDecryptor.decrypt(""));
			}
			break;
		case R.id.user_others_home_personal_detail_head_iv: // 头像图片
			MobclickAgent.onEvent(getSelf(), StringDecryptor.decrypt(""));
			if(personalHome.getUser()!=null){
				 Intent intentHead = new Intent(getSelf(),ImageDetailActivity.class);
				 // The viewer gets the original and thumbnail head images, plus a marker extra
				 // only when the head audit state is 1.
				 intentHead.putExtra(StringDecryptor.decrypt(""), Uri.parse(CommonUtils.normalizePrefix(personalHome.getUser().getHeadOriginalUrl())));
				 intentHead.putExtra(StringDecryptor.decrypt(""), Uri.parse(CommonUtils.normalizePrefix(personalHome.getUser().getHeadUrl())));
				 intentHead.putExtra(StringDecryptor.decrypt(""), personalHome.getHeadAuditState()==1 ? StringDecryptor.decrypt("") : null);
				 startActivity(intentHead);
			}else{
				showToast2(StringDecryptor.decrypt(""));
			}
				break;
		case R.id.user_others_home_personal_gift_rl: // 礼物
			if (!MyApplication.isNewUser()) {
				MobclickAgent.onEvent(getSelf(), StringDecryptor.decrypt(""));
				PrefsUtils.putLong(StringDecryptor.decrypt(""),
						userId.longValue());
				// Stashing the user and an empty goodsList lets onRestart merge the gifts sent on
				// the gift page into this profile.
				MyApplication.cachedUser = user;
				MyApplication.goodsList = new Vector<>();
				startPage(GiftActivity.class);
			} else {
				showToast2(StringDecryptor.decrypt(""));
			}
			break;

		case R.id.user_others_home_chat_voice_call_ll: // 语音聊天
			if (CallHelper.isCallReady()) {
				// Enough voice coins opens the confirm dialog (type 1); otherwise an analytics
				// event fires and the recharge dialog (type 2) opens.
				if (MyApplication.currentUser.getVoiceCoins() >= MyApplication.userConfig
						.getVoiceCallMinCoins()) {
					showVoicePayDialog(1, 1);
					return;
				} else {
					AnalyticsEvents.onVoiceCoinsShort();
					showVoicePayDialog(2, 1);
				}
			} else {
				showToast2(StringDecryptor.decrypt(""));
			}
			break;
		case R.id.user_others_home_chat_say_hello_ly: // 聊天
			MobclickAgent.onEvent(getSelf(), StringDecryptor.decrypt(""));
			if(personalHome ==null||user==null){
				showToast2(StringDecryptor.decrypt(""));
				return;
			}
			// 存用户信息到本地
			UserInfoDao.saveUser(new UserInfo(""+userId, user.getNickname(), Uri
					.parse(user.getHeadUrl())));
			// The tag set by updateChatButtons chooses the path: one value opens a private RongIM
			// chat at once, the other reports the page open and sends a greet request.
			if (StringDecryptor.decrypt("").equals(sayHelloLayout.getTag())) {
				// 直接聊天
				RongIM.getInstance().startPrivateChat(
						this,""+userId, user.getNickname());
				return;
			}else if (StringDecryptor.decrypt("").equals(sayHelloLayout.getTag())) {
				EventReporter.reportPageOpen();
				requestMatch();
			}
			break;
		case R.id.user_others_home_personal_buttom_agreeAm_rl: // 同意约会
			EventReporter
					.reportSelectedOption(3);
			// A limit of -1 means unlimited; otherwise reaching the limit sends the user to
			// VipActivity instead of agreeing.
			if (MyApplication.userConfig.getAgreeLimit() == -1) {
				requestPayment("" + personalHome.getApplyId(),
						personalHome.getDateId(), null, null, 119);
			} else {
				if (MyApplication.userConfig.getAgreeCount() >= MyApplication.userConfig
						.getAgreeLimit()) {
					startPageWithExtra(VipActivity.class,
							StringDecryptor.decrypt(""), OthersHomeActivity.class);
				} else {
					requestPayment("" + personalHome.getApplyId(),
							personalHome.getDateId(), null, null, 119);
				}
			}
			break;
		case R.id.user_others_home_personal_buttom_date_detail_rl: // 约会详情
			// The detail page reads the date id, the current user's id and a fixed string from
			// preferences.
			PrefsUtils.putLong(StringDecryptor.decrypt(""), personalHome.getDateId());
			PrefsUtils.putLong(StringDecryptor.decrypt(""),
					MyApplication.currentUser.getUserId().longValue());
			PrefsUtils.putString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			startPage(DetailTestActivitiy.class);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Type 1 confirms the call and sends the voice-call request with the given operation; type 2
	 * opens voice recharge. Either choice dismisses the dialog.
	 */
	private void showVoicePayDialog(final int type, final int operate) {
		final FcoinPromptDialog dialog = new FcoinPromptDialog(getSelf(), type);
		dialog.setOnPromptClickListener(new FcoinPromptDialog.OnPromptClickListener() {

			@Override
			public void onExit() {
				dialog.dismiss();
			}

			@Override
			public void onStay() {
				switch (type) {
				case 1:
					requestVoiceCall(operate, 0);
					dialog.dismiss();
					break;
				case 2:
					startPageWithExtra(RechargeVoiceActivity.class,
							StringDecryptor.decrypt(""), Integer.valueOf(1));
					dialog.dismiss();
					break;
				default:
					break;
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * The voice-call request (code 331) is sent only while the call client reports it is
	 * connected; otherwise nothing happens.
	 */
	private void requestVoiceCall(int op, int restAction) {
		if (CallHelper.isCallConnected()) {
			showCustomDialog(StringDecryptor.decrypt(""));
			ApiRequests.buildSlotRequest(user.getUserId().longValue(), op, restAction)
					.send(getSelf(), 331, StringDecryptor.decrypt(""));
		}
	}
	
	@Override
	public void finish() {
		// Overriding finish covers every way the page closes, including the back key, whose
		// default handling calls finish. setResult has to come before super.finish for the caller
		// to receive the result.
		if (resultIntent.getBooleanExtra(StringDecryptor.decrypt(""), false)
				|| resultIntent.getBooleanExtra(StringDecryptor.decrypt(""), false)) {
			setResult(RESULT_OK, resultIntent);
		}
		super.finish();
	}

	/**
	 * Inner handler so its message can reach this activity's user and page state.
	 */
	public class MallHandler extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Message 33 stashes the user and an empty goodsList before opening the mall, the same
			// setup the gift click uses, so onRestart can merge the purchased gifts.
			case 33:
				MobclickAgent.onEvent(getSelf(), StringDecryptor.decrypt(""));
				if(OthersHomeActivity.this.personalHome !=null&&OthersHomeActivity.this.user !=null){
					MyApplication.cachedUser = user;
					MyApplication.goodsList = new Vector<>();
					startPage(MallActivity.class);
				}else{
					showToast2(StringDecryptor.decrypt(""));
				}
				break;
			default:
				break;
			}
		}

	}

}
