/*
 * Shows a user's photos in a paged full-screen viewer, with buttons to start a paid voice call or
 * send a greeting. onCreate binds the views, seeds the photo list with one picture built from the
 * User passed in the intent, attaches the pager, and then requests more pictures. When that
 * response arrives, its pictures are appended, every page view is re-inflated, and the adapter and
 * the "index/total" title are refreshed. Each page loads its thumbnail and then a reduced full
 * image through Fresco; a postprocessor resizes the bitmap and posts it to a Handler, which puts
 * it into a PhotoView. Call and greet requests report back through onResponse, keyed by request
 * code, and a successful greeting is also sent as a RongIM chat message.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.control.CallHelper;
import cn.pelderix.meetoftuhao.module.base.view.photoview.HackyViewPager;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.view.FcoinPromptDialog;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.AnalyticsEvents;
import frame.cache.Logger;
import frame.cache.PrefsUtils;
import frame.callback.response.ApiResponse;
import frame.image.BitmapLoader;
import frame.listener.ClickDebouncer;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 头像大图预览页
 */
@SuppressWarnings("deprecation")
public class HeadImageDetailActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	private HackyViewPager viewPager;
	private LinearLayout cancelLayout;
	private TextView topText;
	private Button homeButton;
	private RelativeLayout progressLayout;
	private View progressView;

	private LinearLayout voiceCallLayout;
	private ImageView voiceCallIcon;
	private LinearLayout sayHelloLayout;
	private ImageView sayHelloIcon;
	private TextView sayHelloText;

	/**
	 * Pictures shown by the pager. Entry 0 is built from the User in initPics; any later entries
	 * come from the 111 response.
	 */
	private List<Pic> pics;
	/**
	 * Zero-based selected page. It starts at 0, onPageSelected keeps it current, and updateTitle
	 * shows it one-based.
	 */
	private int currentIndex;
	/**
	 * One inflated page per entry in pics. The adapter holds this same list object, so refilling
	 * it in initPageViews changes the adapter's count without creating a new adapter.
	 */
	private List<View> pageViews = new ArrayList<View>();
	private PhotoPagerAdapter adapter;

	/**
	 * Read from the intent in onCreate and dereferenced right away, so the extra must be present.
	 * Responses mutate it: setAge(1) after a greeting, setGender(1) before a call.
	 */
	private User user;
	/**
	 * Set only by a successful 331 call response, then passed to ChatSingleCallActivity.
	 */
	private Agora agora;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.yh_date_head_photo_detail);

		Window window = getWindow();
		// Full width and content height, with its own window animation style, so the page opens
		// like a dialog over the previous screen.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.photo_detail_dialog_style);

		user = (User) getIntent().getSerializableExtra(StringDecryptor.decrypt(""));

		// Order matters: views must be bound before initPics, because updateTitle writes to
		// topText. pageViews must be filled before setupPager builds the adapter, and progressView
		// must exist before loadCallInfo animates it.
		this.checkDateChange();

		this.initPics();

		setupPager();

		this.loadCallInfo();
	}

	/**
	 * Binds every view and routes clicks to onClick. The voice-call layout is registered through a
	 * ClickDebouncer built around this activity rather than directly. It then sets the initial
	 * button state from the user.
	 */
	private void checkDateChange() {
		viewPager = (HackyViewPager) this.findViewById(R.id.photo_detail_viewpager);
		cancelLayout = (LinearLayout) this.findViewById(R.id.photo_detail_cancel);
		topText = (TextView) this.findViewById(R.id.photo_detail_top_tx);
		homeButton = (Button) this.findViewById(R.id.photo_detail_home);
		progressLayout = (RelativeLayout) this.findViewById(R.id.photo_detail_progress_rl);
		progressView = this.findViewById(R.id.photo_detail_progress);

		voiceCallLayout = (LinearLayout) this.findViewById(R.id.photo_detail_voice_call_ll);
		voiceCallIcon = (ImageView) this.findViewById(R.id.photo_detail_voice_call_iv);
		sayHelloLayout = (LinearLayout) this.findViewById(R.id.photo_detail_sayhello_ll);
		sayHelloIcon = (ImageView) this.findViewById(R.id.photo_detail_sayhello_iv);
		sayHelloText = (TextView) this.findViewById(R.id.photo_detail_sayhello_tv);

		viewPager.setOnPageChangeListener(this);
		cancelLayout.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		sayHelloLayout.setOnClickListener(this);
		voiceCallLayout.setOnClickListener(new ClickDebouncer(this, 1000));

		this.refreshCallButtons();
	}

	/**
	 * Recomputes button state from config and user fields. It runs at startup and again after a
	 * successful greeting.
	 */
	private void refreshCallButtons() {
		// The && short-circuits, so the call config is read only when ensurePluginLoaded returns
		// true. Both the layout and the icon are hidden together.
		if (CallHelper.ensurePluginLoaded() && MyApplication.userConfig.isCallEnabled()) {
			voiceCallLayout.setVisibility(View.VISIBLE);
			voiceCallIcon.setVisibility(View.VISIBLE);
		} else {
			voiceCallLayout.setVisibility(View.GONE);
			voiceCallIcon.setVisibility(View.GONE);
		}

		// The greet button is disabled when height > 0, or when height is 0 and age is 1. A
		// successful 118 response sets age to 1, so a user with height 0 and age 0 starts enabled
		// and becomes disabled after one greeting.
		if (user.getHeight() > 0 || (user.getHeight() == 0 && user.getAge() == 1)) {
			sayHelloIcon.setVisibility(View.GONE);
			sayHelloText.setText(StringDecryptor.decrypt(""));
			sayHelloText.setTextColor(getResources().getColor(R.color.font_gray));
			sayHelloLayout.setEnabled(false);
		} else {
			sayHelloIcon.setVisibility(View.VISIBLE);
			sayHelloText.setText(StringDecryptor.decrypt(""));
			sayHelloLayout.setEnabled(true);
		}
	}

	/**
	 * Rebuilds the list from scratch with a single picture. Its id comes from user.getQq() and its
	 * thumbnail URL from user.getHometown(); no full URL is set here.
	 */
	private void initPics() {
		pics = new ArrayList<Pic>();
		Pic pic = new Pic();
		pic.setId(Long.valueOf(user.getQq()));
		pic.setThumbnailUrl(user.getHometown());
		pics.add(pic);
		this.initPageViews();
		this.updateTitle();
	}

	/**
	 * Discards all existing page views and inflates one per picture. After the 111 response, every
	 * page, including the first, is therefore a newly inflated view.
	 */
	private void initPageViews() {
		pageViews.clear();
		LayoutInflater layoutInflater = getLayoutInflater();
		for (int i = 0; i < pics.size(); i++) {
			View view = layoutInflater.inflate(R.layout.yh_user_photo_detail_page_item, null);
			pageViews.add(view);
		}
	}

	/**
	 * Example: on the first page with 3 pictures, this shows "1", then the separator string, then
	 * "3".
	 */
	private void updateTitle() {
		topText.setText((currentIndex + 1) + StringDecryptor.decrypt("") + pics.size());
	}

	/**
	 * An offscreen limit of 1 keeps one neighbour on each side instantiated. currentIndex is still
	 * 0 here, so the pager opens on the first picture.
	 */
	private void setupPager() {
		viewPager.setOffscreenPageLimit(1);
		viewPager.setPageMargin(1);
		adapter = new PhotoPagerAdapter(pageViews);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(currentIndex);
	}

	/**
	 * Requests the user's further pictures under code 111. It also starts the progress sweep,
	 * which both the 111 response and a 111 network error stop.
	 */
	private void loadCallInfo() {
		ApiRequests.buildLevelRequest(user.getAccountId(), 0).send(this, 111, StringDecryptor.decrypt(""));
		progressView.startAnimation(createLoadingAnimation());
	}

	/**
	 * Builds a sweep: the bar moves from x 0 to one parent width while its x scale grows from 0 to
	 * 1. Both parts repeat forever, accelerate, and last 2000 ms each, because the set's duration
	 * applies to its children.
	 */
	private Animation createLoadingAnimation() {
		AnimationSet animationSet = new AnimationSet(true);
		TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
		translateAnimation.setRepeatCount(Animation.INFINITE);
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f);
		scaleAnimation.setRepeatCount(Animation.INFINITE);
		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(scaleAnimation);
		animationSet.setInterpolator(new AccelerateInterpolator());
		animationSet.setDuration(2000);
		return animationSet;
	}

	/**
	 * Example for voice call: with a call price of 10, a getMaxDistance() value of 12 opens dialog
	 * type 1 (place the call), while 8 logs an event and opens type 2 (recharge). If the call is
	 * not ready, only a toast appears.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.photo_detail_cancel:
			finish();
			break;
		case R.id.photo_detail_home:
			this.openUserHome(user.getAccountId().longValue());
			finish();
			break;
		case R.id.photo_detail_voice_call_ll:
			if (CallHelper.isCallReady()) {
				if (MyApplication.currentUser.getMaxDistance() >= MyApplication.userConfig.getCallPrice()) {
					this.showPayDialog(1, 1);
				} else {
					AnalyticsEvents.logEvent37();
					this.showPayDialog(2, 1);
				}
			} else {
				this.showToast2(StringDecryptor.decrypt(""));
			}
			break;
		// Shows the progress dialog first, because the 118 response dismisses it. The account id
		// and status are sent as strings.
		case R.id.photo_detail_sayhello_ll:
			this.showCustomDialog(null);
			ApiRequests.buildMessageSendRequest("" + user.getAccountId().longValue(), "" + user.getStatus().intValue(), 1).send(this.getSelf(), 118, StringDecryptor.decrypt(""));
			break;
		}
	}

	/**
	 * payType chooses what "stay" does: 1 places the call with promptType, and 2 opens
	 * RechargeVoiceActivity with the extra 1. The dismiss after the switch closes the dialog for
	 * any other payType, and "exit" only closes it.
	 */
	private void showPayDialog(final int payType, final int promptType) {
		final FcoinPromptDialog dialog = new FcoinPromptDialog(this.getSelf(), payType);
		dialog.setOnPromptClickListener(new FcoinPromptDialog.OnPromptClickListener() {
			@Override
			public void onStay() {
				switch (payType) {
				case 1:
					HeadImageDetailActivity.this.requestVoiceCall(promptType, 0);
					dialog.dismiss();
					break;
				case 2:
					HeadImageDetailActivity.this.startPageWithExtra(RechargeVoiceActivity.class, StringDecryptor.decrypt(""), Integer.valueOf(1));
					dialog.dismiss();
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
	 * Does nothing when CallHelper reports no connection, so no progress dialog or request
	 * appears. Otherwise it sends request 331, whose response dismisses the dialog.
	 */
	private void requestVoiceCall(int amount, int player) {
		if (CallHelper.isCallConnected()) {
			this.showCustomDialog(StringDecryptor.decrypt(""));
			ApiRequests.buildSlotRequest(user.getAccountId().longValue(), amount, player).send(this.getSelf(), 331, StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Opens the user's own home page if the id matches the signed-in user. Any other id is written
	 * to preferences, not to an intent extra, before OthersHomeActivity starts. With no signed-in
	 * user, it goes through the login helper. The slide transition is applied in all three cases.
	 */
	private void openUserHome(long userId) {
		if (MyApplication.currentUser != null) {
			if (userId == MyApplication.getCurrentUserId()) {
				startPage(MeHomeActivity.class);
			} else {
				PrefsUtils.putLong(StringDecryptor.decrypt(""), userId);
				startPage(OthersHomeActivity.class);
			}
		} else {
			IntentUtils.startActivityOrLoginWithFlag(this, HeadImageDetailActivity.class, StringDecryptor.decrypt(""), true);
		}
		overridePendingTransition(R.anim.push_left_in_no_alpha, R.anim.push_left_out_no_alpha);
	}

	@Override
	public void onNetworkError(int requestCode) {
		super.onNetworkError(requestCode);
		if (111 == requestCode) {
			progressView.clearAnimation();
			progressLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResponse(ApiResponse response, int sonCode) {
		// Every case first checks a status integer equal to 0. Codes 110, 111, 118 and 331 match
		// the codes given when the requests were sent.
		super.onResponse(response, sonCode);
		JSONObject resultJson = response.getJson();
		switch (sonCode) {
		case 110:
			if (resultJson.optInt(StringDecryptor.decrypt("")) == 0) {
				int count = BeanParser.parseSchedule(response.getJson()).getCount();
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + count);
			}
			break;
		case 111:
			// The progress is hidden before the status check, so it disappears even on a failed
			// response.
			progressView.clearAnimation();
			progressLayout.setVisibility(View.GONE);
			if (resultJson.optInt(StringDecryptor.decrypt("")) == 0) {
				List<Pic> indexPics = BeanParser.parsePics(resultJson);
				// An empty result leaves the single seeded picture in place. Otherwise the new
				// pictures follow it, all views are rebuilt and the count grows.
				if (!indexPics.isEmpty()) {
					pics.addAll(indexPics);
					initPageViews();
					adapter.notifyDataSetChanged();
					updateTitle();
				}
			}
			break;
		case 118:
			this.dismissProgress();
			if (resultJson.optInt(StringDecryptor.decrypt("")) == 0) {
				this.showToast2(StringDecryptor.decrypt(""));
				// Marking age as 1 makes the refreshCallButtons call below disable the greet
				// button.
				user.setAge(1);
				this.refreshCallButtons();
				this.sendGreetMessage(BeanParser.parseGreet(response.getJson()));
				AnalyticsEvents.logGreetSent();
			} else {
				this.showToast2(resultJson.optString(StringDecryptor.decrypt("")));
			}
			break;
		case 331:
			this.dismissProgress();
			// Two levels: the outer status must be 0, and then a second flag equal to 1 means the
			// call was granted. Any other flag value shows the server message, or a default text
			// when that message is empty.
			if (resultJson.optInt(StringDecryptor.decrypt("")) == 0) {
				if (resultJson.optInt(StringDecryptor.decrypt("")) == 1) {
					AnalyticsEvents.logEvent27();
					agora = BeanParser.parseAgora(response.getJson());
					// When caller and callee ids are equal, a toast is shown and the return skips
					// both the call screen and the value update below.
					if (TextUtils.equals(agora.getCallerId(), agora.getCalleeId())) {
						this.showToast2(StringDecryptor.decrypt(""));
						return;
					}
					user.setGender(1);
					startPageWithExtras4(ChatSingleCallActivity.class, StringDecryptor.decrypt(""), user, StringDecryptor.decrypt(""), agora, StringDecryptor.decrypt(""), Boolean.valueOf(false), StringDecryptor.decrypt(""), Integer.valueOf(1002));
				} else {
					AnalyticsEvents.logEvent28();
					String message = resultJson.optString(StringDecryptor.decrypt(""));
					this.showToast2(TextUtils.isEmpty(message) ? StringDecryptor.decrypt("") : message);
				}

				// The field is read only when it is present and not null. It is passed as the
				// second argument of MyApplication.updateLocation.
				if (!resultJson.isNull(StringDecryptor.decrypt(""))) {
					double fcoin = resultJson.optDouble(StringDecryptor.decrypt(""));
					MyApplication.updateLocation(null, Double.valueOf(fcoin));
				}
			} else {
				// On a non-zero outer status, a toast is shown and request 110 is issued. Its
				// response only logs the parsed count.
				this.showToast2(StringDecryptor.decrypt(""));
				ApiRequests.buildScheduleRequest(2, 4, System.currentTimeMillis(), 0, 0).send(this.getSelf(), 110, StringDecryptor.decrypt(""));
			}
			break;
		}
	}

	/**
	 * Only sends when RongIM reports CONNECTED; otherwise a toast is shown and nothing is stored.
	 * position is final so the callbacks can read it.
	 */
	protected void sendGreetMessage(Greet greet) {
		final Integer position = greet.getPosition();
		TextMessage textMessage = TextMessage.obtain(greet.getContent());
		textMessage.setExtra(greet.getExtra());
		if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
			RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "" + user.getAccountId().longValue(), textMessage, null, null, new RongIMClient.SendMessageCallback() {
				@Override
				public void onSuccess(Integer arg0) {
					// On success, a preference flag is set. The conversation state is then either
					// created as a new map or updated in place, depending on whether any state
					// exists for this account id.
					PrefsUtils.putBoolean(StringDecryptor.decrypt(""), true);
					if (RongMessageHelper.loadConversationState("" + user.getAccountId().longValue()) == null) {
						ConcurrentHashMap<String, Object> info = new ConcurrentHashMap<String, Object>();
						info.put(StringDecryptor.decrypt(""), user.getZodiac() == null ? StringDecryptor.decrypt("") : "" + user.getZodiac().intValue());
						info.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
						info.put(StringDecryptor.decrypt(""), position == null ? StringDecryptor.decrypt("") : "" + position.intValue());
						info.put(StringDecryptor.decrypt(""), Boolean.valueOf(true));
						info.put(StringDecryptor.decrypt(""), user.getStatus() == null ? StringDecryptor.decrypt("") : "" + user.getStatus().intValue());
						RongMessageHelper.storeConversationState("" + user.getAccountId().longValue(), info);
					} else {
						RongMessageHelper.saveConversationState("" + user.getAccountId().longValue(), null, position == null ? StringDecryptor.decrypt("") : "" + position.intValue(), Boolean.valueOf(true), user.getZodiac() == null ? StringDecryptor.decrypt("") : "" + user.getZodiac().intValue(), user.getStatus() == null ? StringDecryptor.decrypt("") : "" + user.getStatus().intValue(), null, null, null);
					}
					// The conversation count is set to 1. Then at most 2 latest messages are
					// fetched, which is enough to tell a single message from more than one.
					RongMessageHelper.saveConversationCount("" + user.getAccountId().longValue(), Integer.valueOf(1));
					// Drop the conversation again if the greeting is its only message
					RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "" + user.getAccountId().longValue(), 2, new RongIMClient.ResultCallback<List<Message>>() {
						@Override
						public void onSuccess(List<Message> messages) {
							// A null list is handled like a single message. The removal is posted
							// to the UI thread because this callback may arrive on another thread.
							if (messages == null || messages.size() <= 1) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, "" + user.getAccountId().longValue(), null);
									}
								});
							}
						}

						@Override
						public void onError(RongIMClient.ErrorCode errorCode) {
						}
					});
				}

				@Override
				public void onError(Integer arg0, RongIMClient.ErrorCode arg1) {
				}
			}, null);
		} else {
			showToast2(StringDecryptor.decrypt(""));
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		if (viewPager != null) {
			viewPager.invalidate();
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageSelected(int arg0) {
		currentIndex = arg0;
		updateTitle();
	}

	/**
	 * Pages are the pre-inflated views from pageViews. instantiateItem reads the activity's list
	 * directly, which is the same object passed in by setupPager, and a null list becomes an empty
	 * one.
	 */
	class PhotoPagerAdapter extends PagerAdapter {

		private List<View> views;

		public PhotoPagerAdapter(List<View> views) {
			this.views = views == null ? new ArrayList<View>() : views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = (View) object;
			container.removeView(view);
		}

		// Shows the processed full-size bitmap and hides the placeholder views
		private Handler messageHandler = new Handler() {
			// The Handler is created with the adapter on the UI thread, so the views are updated
			// there even though Fresco runs postprocessors on a pipeline thread. Only message 100
			// is handled.
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 100:
					ConcurrentHashMap<String, Object> params = (ConcurrentHashMap<String, Object>) msg.obj;
					if (params != null) {
						PhotoView photoImg = (PhotoView) params.get(StringDecryptor.decrypt(""));
						Bitmap bitmap = (Bitmap) params.get(StringDecryptor.decrypt(""));
						// The bitmap goes into the PhotoView, and the drawee is cleared and hidden
						// only when both values exist.
						if (photoImg != null && bitmap != null) {
							photoImg.setImageBitmap(bitmap);
							SimpleDraweeView sdvImg = (SimpleDraweeView) params.get(StringDecryptor.decrypt(""));
							if (sdvImg != null) {
								sdvImg.setImageBitmap(null);
								sdvImg.setVisibility(View.GONE);
							}
						}
						// The loading spinner is stopped and hidden whether or not a bitmap
						// arrived.
						ImageView loading = (ImageView) params.get(StringDecryptor.decrypt(""));
						if (loading != null) {
							((AnimationDrawable) loading.getDrawable()).stop();
							loading.setVisibility(View.GONE);
						}
					}
					break;
				}
			}
		};

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			System.out.println(StringDecryptor.decrypt("") + position);

			View view = pageViews.get(position);
			final ImageView loading = (ImageView) view.findViewById(R.id.yh_user_photo_detail_item_loading);
			final PhotoView photoImg = (PhotoView) view.findViewById(R.id.yh_user_photo_detail_item_img);
			final SimpleDraweeView sdvImg = (SimpleDraweeView) view.findViewById(R.id.yh_user_photo_detail_item_sdvimg);
			sdvImg.setVisibility(View.VISIBLE);

			// The thumbnail is the low-resolution request and the full URL is the main one. On a
			// 1080x1920 device, the decode is resized toward 540x960 before PhotoLoadCallback
			// runs.
			final Uri uriThumbnai = Uri.parse(CommonUtils.normalizePrefix(pics.get(position).getThumbnailUrl()));
			ImageRequest bigRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(CommonUtils.normalizePrefix(pics.get(position).getUrl()))).setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(MyApplication.deviceInfo.width / 2, MyApplication.deviceInfo.height / 2)).setPostprocessor(new PhotoLoadCallback(photoImg, sdvImg, loading)).build();

			// Passing the old controller lets Fresco reuse it. The listener stops the spinner on
			// success, or falls back to the thumbnail on failure.
			com.facebook.drawee.controller.AbstractDraweeController thumbnailController = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setControllerListener(new PhotoControllerListener(loading, sdvImg,uriThumbnai,photoImg)).setLowResImageRequest(ImageRequest.fromUri(uriThumbnai)).setImageRequest(bigRequest).setOldController(sdvImg.getController()).build();

			sdvImg.setController(thumbnailController);

			container.addView(view);
			return view;
		}

		/**
		 * Tracks one page's load. The constructor starts the spinner only if it is visible, and
		 * both outcomes stop and hide it.
		 */
		class PhotoControllerListener extends com.facebook.drawee.controller.BaseControllerListener<ImageInfo> {

			private ImageView loadingView;
			private SimpleDraweeView imageView;
			private Uri uri;
			private PhotoView photoView;
			private AnimationDrawable animationDrawable;

			public PhotoControllerListener(ImageView loadingView, SimpleDraweeView draweeView, Uri uri, PhotoView photoView) {
				this.loadingView = loadingView;
				this.imageView = draweeView;
				this.uri = uri;
				this.photoView = photoView;
				this.animationDrawable = (AnimationDrawable) this.loadingView.getDrawable();
				if(this.loadingView.getVisibility() == View.VISIBLE) {
					animationDrawable.start();
				}
			}

			@Override
			public void onFinalImageSet(final String id, final ImageInfo imageInfo, Animatable anim) {
				this.animationDrawable.stop();
				this.loadingView.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(final String id, final Throwable throwable) {
				this.animationDrawable.stop();
				this.loadingView.setVisibility(View.GONE);

				// Retry with the thumbnail as the only request
				ImageRequest cropRequest = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(MyApplication.deviceInfo.width / 2, MyApplication.deviceInfo.height / 2)).setPostprocessor(new PhotoLoadCallback(photoView, imageView, loadingView)).build();
				com.facebook.drawee.controller.AbstractDraweeController cropController = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setImageRequest(cropRequest).setOldController(imageView.getController()).build();
				imageView.setController(cropController);
			}
		}

		/**
		 * Runs on each decoded main image and passes a resized copy to the UI thread through
		 * message 100. The four map keys must match those read in handleMessage.
		 */
		class PhotoLoadCallback extends com.facebook.imagepipeline.request.BasePostprocessor {
			private PhotoView photoView;
			private SimpleDraweeView draweeView;
			private ImageView loadingView;

			public PhotoLoadCallback(PhotoView photoView, SimpleDraweeView draweeView, ImageView loadingView) {
				this.photoView = photoView;
				this.draweeView = draweeView;
				this.loadingView = loadingView;
			}

			@Override
			public String getName() {
				return StringDecryptor.decrypt("");
			}

			@Override
			public void process(Bitmap bitmap) {
				int targetWidth = MyApplication.deviceInfo.width / 3 * 2;
				int targetHeight = MyApplication.deviceInfo.height / 3 * 2;
				if (bitmap.getWidth() > MyApplication.deviceInfo.maxBitmapSize || bitmap.getHeight() > MyApplication.deviceInfo.maxBitmapSize) {
					if (bitmap.getWidth() > bitmap.getHeight()) {
						targetWidth = MyApplication.deviceInfo.maxBitmapSize;
					} else {
						targetHeight = MyApplication.deviceInfo.maxBitmapSize;
					}
				}

				Bitmap targetB = BitmapLoader.resize(bitmap, targetWidth, targetHeight);
				// ConcurrentHashMap.put throws on a null value, so every entry put here must be
				// non-null.
				ConcurrentHashMap<String, Object> params = new ConcurrentHashMap<String, Object>();
				params.put(StringDecryptor.decrypt(""), photoView);
				params.put(StringDecryptor.decrypt(""), targetB);
				params.put(StringDecryptor.decrypt(""), draweeView);
				params.put(StringDecryptor.decrypt(""), loadingView);
				messageHandler.obtainMessage(100, params).sendToTarget();
			}
		}
	}

}
