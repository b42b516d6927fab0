/*
 * Drives the launch screen: it vets the launch, asks for four runtime permissions, then shows
 * either a zooming splash for returning users or a register/login panel for new ones. Three server
 * requests, told apart by request codes 111, 121 and 122, return through onResponse and fill
 * fields that the click handlers read later. A background Timer, the scale animation's end
 * listener and the client callback a(c, int, String) each set one of the flags countdownDone,
 * animationDone and configReady. Whichever of them sees the needed flags set first calls
 * enterMain, which opens NearbyActivity and finishes this screen. Male registration without
 * skipAgeCheck goes through an age wheel whose choice becomes a birthday sent with request 111.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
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
import cn.pelderix.meetoftuhao.bean.SessionInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.constants.AppConstants;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginActivity;
import cn.pelderix.meetoftuhao.module.user.activity.RegistActivity;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.EventReporter;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.LaunchTimeUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.StoragePaths;
import cn.pelderix.meetoftuhao.view.wheel.WheelAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.a.a.c;
import com.tencent.a.a.d;
import com.tencent.a.a.e;

import frame.analytics.service.MyBackService;
import frame.cache.FileUtils;
import frame.cache.Logger;
import frame.cache.PrefsUtils;
import frame.callback.response.ApiResponse;
import frame.image.FrescoHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * The activity implements d so that it can be passed to the e client and receive its a(...)
 * callbacks below.
 */
public class LoadingActivity extends BaseActivity implements d {

	private SimpleDraweeView splashImage;
	/**
	 * Runs on its own thread; startCountdown creates it, and the animation end listener and
	 * onDestroy cancel it.
	 */
	private Timer countdownTimer = null;
	/**
	 * Written on the Timer thread and read on the main thread inside timeoutHandler.
	 */
	private Boolean countdownDone = false;
	/**
	 * Set true only by a successful a(c, int, String) callback that passes the place checks. It
	 * gates enterMain from both the animation end and the countdown.
	 */
	private boolean configReady;
	private boolean animationDone = false;
	/**
	 * Decremented once per timer tick. Starting at 2, it goes below zero on the third tick.
	 */
	private int countdownSeconds = 2;
	private e sdkClient;
	private String defaultName;
	private LoadingActivity.SdkRefreshReceiver refreshReceiver;
	/**
	 * Eighteen entries; submitNameAndBirthday picks one at random when the settings request
	 * supplied no name.
	 */
	private String[] nameCandidates = {StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor
			.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")};
	private SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecryptor.decrypt(""), Locale.getDefault());
	/**
	 * Holds the base date from request 121, or the current time in the chosen zone if that request
	 * fails. The age picker shifts it only for the length of one submit.
	 */
	private Calendar birthday;
	/**
	 * Filled from the 122 response. When true, the boy button opens registration directly instead
	 * of the age picker.
	 */
	private boolean skipAgeCheck = false;
	private boolean directRegistAllowed = false;

	private RelativeLayout bottomLayout;
	private LinearLayout bottomContainer;

	private ImageView registImage, loginImage;

	private Button boyButton, girlButton;
	private TextView loginLinkText;

	private WheelView ageWheel;
	private AlertDialog ageDialog;
	private Button ageConfirmButton;

	/**
	 * Created on the main thread, so messages sent from the Timer thread and runnables posted by
	 * startLoading run on the UI thread.
	 */
	private Handler timeoutHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 333:
				// Requires both the countdown and the splash animation to be over and the same
				// preference flag that chose the zooming splash. On the slide-in panel path
				// animationDone never becomes true, so this never leaves the screen.
				if (countdownDone && animationDone && PrefsUtils.getBoolean(StringDecryptor.decrypt(""))) {
					sdkClient.a(LoadingActivity.this);
					enterMain();
				}
				break;
			default:
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A launch that only brought an existing task to the front would stack a second splash, so
		// this instance closes at once.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}
		// Short-circuit order matters: tryRestoreSession runs only when isLaunchBlocked returned
		// false. Either one returning true has already arranged its own exit or navigation.
		if (isLaunchBlocked() || tryRestoreSession()) {
			finish();
			return;
		} else {
			setContentView(R.layout.yh_base_loading);
			bindViews();
			// Both requests are sent before the splash appears so their answers can arrive while
			// the animation runs.
			fetchBirthdayConfig();
			fetchSettings();
			showSplash();
		}
	}

	private void fetchBirthdayConfig() {
		// The calendar is created in a fixed named time zone before request 121 can overwrite its
		// time. The click handler and submitNameAndBirthday assume it is non-null.
		birthday = Calendar.getInstance(TimeZone.getTimeZone(StringDecryptor.decrypt("")));
		ApiRequests.buildCatalogRequest().execute(getSelf(), 121);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Waits 500 ms after creation before checking permissions. If they are missing, loading
		// resumes from onRequestPermissionsResult instead.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (!isFinishing()) {
					if (checkDateChange()) {
						MyApplication.initDeviceIds();
						startLoading();
					} else {
						return;
					}
				} else {
					return;
				}
			}
		}, 500L);
	}

	/**
	 * Despite its name this only checks the four listed permissions, requested under code 4. It
	 * returns true when all are already granted.
	 */
	protected boolean checkDateChange() {
		String permissions[] = {StringDecryptor.decrypt(""),StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")};
		return checkAndRequestPermissions(permissions, 4);
	}

	/**
	 * Rebuilt on every check; only its size is used, to decide whether a request is needed.
	 */
	private List<String> deniedPermissions = new ArrayList<String>();

	/**
	 * Returns true only when every entry in permArray is granted. Otherwise it asks for the whole
	 * array, not just the missing ones, and returns false so the caller waits for the result
	 * callback.
	 */
	public boolean checkAndRequestPermissions(String[] permArray, int requestCode) {
		boolean success = false;
		deniedPermissions.clear();
		for (String permission : permArray) {
			int grantedPerm = ContextCompat.checkSelfPermission(this, permission);
			if (grantedPerm != PackageManager.PERMISSION_GRANTED) {
				deniedPermissions.add(permission);
			}
		}

		if (deniedPermissions.size() > 0) {
			ActivityCompat.requestPermissions(this, permArray, requestCode);
		} else {
			success = true;
		}
		return success;
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		boolean granted = true;
		for (int grantResult : grantResults) {
			// Stops at the first denial, so granted ends true only if every returned result is a
			// grant.
			granted = grantResult == PackageManager.PERMISSION_GRANTED;
			if (!granted) {
				break;
			}
		}

		if (granted) {
			MyApplication.initDeviceIds();
			startLoading();
		} else {
			finish();
		}
	}

	private void bindViews() {
		splashImage = (SimpleDraweeView) findViewById(R.id.start_id_img);

		bottomContainer = (LinearLayout) findViewById(R.id.loading_bottom_ll);
		registImage = (ImageView) findViewById(R.id.loading_bottom_regist_img);
		loginImage = (ImageView) findViewById(R.id.loading_bottom_login_img);
		registImage.setOnClickListener(clickListener);
		loginImage.setOnClickListener(clickListener);
		bottomLayout = (RelativeLayout) findViewById(R.id.loading_bottom_rl);

		girlButton = (Button) findViewById(R.id.yh_user_regist_btn_girl);
		boyButton = (Button) findViewById(R.id.yh_user_regist_btn_boy);
		loginLinkText = (TextView) findViewById(R.id.yh_user_regist_login);
		// Draws the login link underlined, with anti-aliasing for the underline.
		loginLinkText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		loginLinkText.getPaint().setAntiAlias(true);

		girlButton.setOnClickListener(clickListener);
		boyButton.setOnClickListener(clickListener);
		loginLinkText.setOnClickListener(clickListener);
	}

	private void showSplash() {
		// This preference flag picks the returning-user path, a zoom that ends in enterMain.
		// Otherwise the bottom panel slides in and the user must choose register or login.
		if (PrefsUtils.getBoolean(StringDecryptor.decrypt(""))) {
			// Passes half the screen width and height to FrescoHelper.loadImage along with the
			// splash image.
			DraweeController controller = FrescoHelper.loadImage(splashImage, Uri.parse(StringDecryptor.decrypt("")), MyApplication.deviceInfo.screenWidth / 2,
					MyApplication.deviceInfo.screenHeight / 2);
			splashImage.setController(controller);
			ScaleAnimation animation = createScaleAnimation();
			splashImage.startAnimation(animation);
		} else {
			DraweeController controller = FrescoHelper.loadImage(splashImage, Uri.parse(StringDecryptor.decrypt("")), MyApplication.deviceInfo.screenWidth / 2,
					MyApplication.deviceInfo.screenHeight / 2);
			splashImage.setController(controller);
			bottomLayout.setVisibility(View.VISIBLE);
			TranslateAnimation animation = createSlideAnimation();
			bottomLayout.startAnimation(animation);
		}
	}

	private TranslateAnimation createSlideAnimation() {
		// Moves the panel from one full own height below its place (Y 1.0) up to its laid-out
		// position (Y 0.0), linearly, over 800 ms, once.
		TranslateAnimation mHiddenAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		mHiddenAction.setInterpolator(new LinearInterpolator());
		mHiddenAction.setRepeatCount(0);
		mHiddenAction.setDuration(800);
		return mHiddenAction;
	}

	private ScaleAnimation createScaleAnimation() {
		// Zooms from 1.0 to 1.2 around the view's center over 2000 ms. fillAfter keeps the
		// enlarged frame on screen until navigation.
		ScaleAnimation mHiddenAction = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mHiddenAction.setDuration(2000);
		mHiddenAction.setFillAfter(true);
		mHiddenAction.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animationDone = true;
				// Without configReady the screen stays and the countdown path decides. With it,
				// the still-running timer is cancelled so it cannot also send message 333 and call
				// enterMain a second time.
				if (configReady) {
					if (!countdownDone) {
						countdownTimer.cancel();
						countdownTimer = null;
					}
					Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
					enterMain();
				}
			}
		});
		return mHiddenAction;
	}

	private void startLoading() {
		// Posted with zero delay on timeoutHandler, so the work runs on a later main-loop pass
		// rather than inside the caller.
		timeoutHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				long now = System.currentTimeMillis();
				PrefsUtils.putLong(StringDecryptor.decrypt(""), now);
				// Starting the client before the countdown lets a quick callback set configReady
				// before the first tick.
				startLocationSdk();
				startCountdown();
			}
		}, 0L);
	}

	private void startLocationSdk() {
		// Creates the client for this context, configures a g option with a(0L) and a(3), and
		// hands both to sdkClient.a. An exception is printed and swallowed so startup carries on
		// with configReady false.
		sdkClient = e.a((Context) this);
		com.tencent.a.a.g option = com.tencent.a.a.g.a();
		option.a(0L);
		option.a(3);
		try {
			Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			sdkClient.a(option, this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void submitNameAndBirthday() {
		if (TextUtils.isEmpty(defaultName)) {
			// Random.nextInt(length) returns 0 to 17 here, so any candidate can be chosen.
			defaultName = nameCandidates[new Random().nextInt(nameCandidates.length)];
		}
		// Formats the birthday while the click handler has it shifted back by the chosen age; the
		// caller restores it right after this returns.
		String formmatedDate = dateFormat.format(birthday.getTime());
		showLoading(null);
		ApiRequests.buildCodeRequest(defaultName, 1, formmatedDate, null).executeTagged(getSelf(), 111, StringDecryptor.decrypt(""));
		// Disables the confirm button until the 111 response or network error re-enables it, which
		// blocks a second submit.
		ageConfirmButton.setEnabled(false);
		ageConfirmButton.setBackgroundResource(R.drawable.age_picker_gray_btn);
		ageConfirmButton.setText(StringDecryptor.decrypt(""));
	}

	private void fetchSettings() {
		showLoading(null);
		ApiRequests.buildTagRequest().executeTagged(getSelf(), 122, StringDecryptor.decrypt(""));
	}

	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		// The response JSON is read without a null check in every case branch.
		JSONObject result = response.getJson();
		switch (requestCode) {
		case 111:
			dismissLoading();
			int code = result.optInt(StringDecryptor.decrypt(""));
			// A result code of 0 means success for all three request codes handled here.
			if (code == 0) {
				showToast(StringDecryptor.decrypt(""));
				String xingeToken = result.optString(StringDecryptor.decrypt(""));
				String phone = result.optString(StringDecryptor.decrypt(""));
				// Fills in the parsed user with two extra top-level fields, then stores it as the
				// current user before the broadcasts and service start that follow.
				User user = BeanParser.parseUser2(result);
				user.setXingeToken(xingeToken);
				user.setPhone(phone);
				MyApplication.currentUser = user;
				MyApplication.saveUserData();
				MyApplication.setupRongListeners();
				// Three broadcasts, each aimed explicitly at Receiver, differ only by action.
				Intent intent = new Intent(this, Receiver.class);
				intent.setAction(StringDecryptor.decrypt(""));
				sendBroadcast(intent);

				Intent seq = new Intent(this, Receiver.class);
				seq.setAction(StringDecryptor.decrypt(""));
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				sendBroadcast(seq);

				Intent audioServer = new Intent(this, Receiver.class);
				audioServer.setAction(StringDecryptor.decrypt(""));
				sendBroadcast(audioServer);
				PrefsUtils.putLong(StringDecryptor.decrypt(""), System.currentTimeMillis());
				Intent analyticsService = new Intent(this, MyBackService.class).setAction(StringDecryptor.decrypt("")).putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				startService(analyticsService);
				// Writes the integer flag only when the current channel value is in
				// AppConstants.configArray.
				if (Arrays.asList(AppConstants.configArray).contains(AppConstants.umengChannel)) {
					PrefsUtils.putInt(StringDecryptor.decrypt(""), 1);
				}
				// Clears the activities above NearbyActivity, then finish removes this screen too.
				startPageClearTop(NearbyActivity.class);
				MyApplication.otherUser = null;
				PrefsUtils.putBoolean(StringDecryptor.decrypt(""), true);
				// The inner flag is set the first time through, so LaunchTimeUtils.record runs
				// only once across launches.
				if (!PrefsUtils.getBoolean(StringDecryptor.decrypt(""))) {
					PrefsUtils.putBoolean(StringDecryptor.decrypt(""), true);
					LaunchTimeUtils.record(getSelf(), System.currentTimeMillis());
				}
				recordLaunchInfo();
				finish();
			} else {
				// On failure the server message is shown and the confirm button becomes usable
				// again for another try.
				String message = result.optString(StringDecryptor.decrypt(""));
				showToast(message);
				ageConfirmButton.setEnabled(true);
				ageConfirmButton.setBackgroundResource(R.drawable.age_picker_gray_btn);
				ageConfirmButton.setText(StringDecryptor.decrypt(""));
			}
			break;
		case 121:
			int rel = result.optInt(StringDecryptor.decrypt(""));
			if (rel == 0) {
				String years = result.optString(StringDecryptor.decrypt(""));
				try {
					// A date string that fails to parse is printed and ignored, leaving birthday
					// at the time set in fetchBirthdayConfig.
					Date date = dateFormat.parse(years);
					birthday.setTime(date);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			break;
		case 122:
			dismissLoading();
			int result_code = result.optInt(StringDecryptor.decrypt(""));
			if (result_code == 0) {
				// Only the first string of the returned list is used. An empty list keeps
				// defaultName null, so a random candidate is used later.
				LinkedList<String> temp = BeanParser.parseStringList(result);
				if (!temp.isEmpty()) {
					defaultName = temp.get(0);
				}
				skipAgeCheck = result.optBoolean(StringDecryptor.decrypt(""));
				directRegistAllowed = result.optBoolean(StringDecryptor.decrypt(""));
			}
			break;
		}
	}

	@Override
	public void onNetworkError(int requestCode) {
		super.onNetworkError(requestCode);
		switch (requestCode) {
		// Only registration needs undoing here; the button is enabled again so the user can retry.
		case 111:
			ageConfirmButton.setEnabled(true);
			ageConfirmButton.setBackgroundResource(R.drawable.age_picker_btn);
			ageConfirmButton.setText(StringDecryptor.decrypt(""));
			break;
		}
	}

	private void recordLaunchInfo() {
		// Today's date, formatted with the given pattern, is stored under two keys before
		// analytics is switched on and the reports run.
		String signDate = new SimpleDateFormat(StringDecryptor.decrypt(""), Locale.getDefault()).format(new Date());
		PrefsUtils.putString(StringDecryptor.decrypt(""), signDate);
		PrefsUtils.putString(StringDecryptor.decrypt(""), signDate);
		MyApplication.analyticsEnabled = true;
		EventReporter.reportLaunch();
		EventReporter.reportStatusEvent();
	}

	private void showAgePicker() {
		// The dialog is built once and reused, so ageWheel and ageConfirmButton exist only after
		// the first call.
		if (ageDialog == null) {
			android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View wheel = (View) LayoutInflater.from(this).inflate(R.layout.yh_age_picker_content, null);
			ageWheel = (WheelView) wheel.findViewById(R.id.yh_user_age_picker);
			ageConfirmButton = (Button) wheel.findViewById(R.id.yh_user_age_picker_confirm);
			ageWheel.setAdapter(new WheelAdapter() {
				// Holds ages 18 through 70 inclusive: 70 − 18 + 1 = 53 slots, each filled with the
				// age plus a suffix.
				private String[] ages = new String[53];
				{
					int i = 0;
					for (int age = 18; age <= 70; age++) {
						ages[i++] = age + StringDecryptor.decrypt("");
					}
				}

				@Override
				public String getItem(int index) {
					return ages[index];
				}

				@Override
				public int getMaximumLength() {
					return 194;
				}

				@Override
				public int getItemsCount() {
					return ages.length;
				}
			});
			ageWheel.setCyclic(false);
			// Index 17 selects the eighteenth entry, which is age 18 + 17 = 35.
			ageWheel.setCurrentItem(18 - 1);
			ageWheel.setItemColor(Color.parseColor(StringDecryptor.decrypt("")));
			ageWheel.setValueColor(Color.parseColor(StringDecryptor.decrypt("")));
			ageWheel.setItemSize(CommonUtils.spToPx(this, 12));
			ageWheel.setValueSize(CommonUtils.spToPx(this, 15));
			ageConfirmButton.setOnClickListener(clickListener);
			ageDialog = builder.create();
			ageDialog.setCanceledOnTouchOutside(true);
			ageDialog.setCancelable(true);
			Window window = ageDialog.getWindow();
			window.setBackgroundDrawable(new ColorDrawable(0x00000000));
			// show is called before setContentView and before the window attributes are set; this
			// custom view and 198 dp width apply to the window as shown.
			ageDialog.show();
			ageDialog.setContentView(wheel);
			android.view.WindowManager.LayoutParams layoutParams = window.getAttributes();
			layoutParams.width = CommonUtils.dpToPx(this, 198);
			layoutParams.gravity = Gravity.CENTER;
			window.setAttributes(layoutParams);
			window.setBackgroundDrawableResource(android.R.color.transparent);
		} else {
			ageDialog.show();
		}
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.yh_user_age_picker_confirm:
				String selectedItem = ageWheel.getAdapter().getItem(ageWheel.getCurrentItem());
				// Drops the last character and parses the rest as the age. The digits come out
				// clean only while the adapter's suffix is one character.
				String age = selectedItem.substring(0, selectedItem.length() - 1);
				// Saves the base time, moves back by the chosen age and to January 1 of that year,
				// submits, then restores the base. Repeated picks therefore all start from the
				// same date; picking 35 sends January 1 of the year 35 years before the base.
				long baseTime = birthday.getTimeInMillis();
				birthday.add(Calendar.YEAR, -Integer.valueOf(age));
				birthday.set(Calendar.MONTH, 0);
				birthday.set(Calendar.DATE, 1);
				submitNameAndBirthday();
				birthday.setTimeInMillis(baseTime);
				ageDialog.dismiss();
				break;
			case R.id.yh_user_regist_btn_girl:
				// Girls go to registration with extra value 0 and never see the age picker.
				startPageWithExtra(RegistActivity.class, StringDecryptor.decrypt(""), Integer.valueOf(0));
				break;
			case R.id.yh_user_regist_btn_boy:
				if (skipAgeCheck) {
					startPageWithExtra(RegistActivity.class, StringDecryptor.decrypt(""), Integer.valueOf(1));
				} else {
					showAgePicker();
				}
				break;
			case R.id.yh_user_regist_login:
				startPage(LoginActivity.class);
				break;
			// The two bottom images share one case and are told apart by id inside it.
			case R.id.loading_bottom_regist_img:
			case R.id.loading_bottom_login_img:
				if (v.getId() == R.id.loading_bottom_regist_img) {
					startPageWithExtra(RegistActivity.class, StringDecryptor.decrypt(""), Integer.valueOf(1));
				} else if (v.getId() == R.id.loading_bottom_login_img) {
					startPage(LoginActivity.class);
				}
				break;
			}
		}
	};

	/**
	 * Cancels any earlier timer so that only one thread counts down at a time.
	 */
	public void startCountdown() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		countdownTimer = new Timer();
		countdownTimer.schedule(new TimerTask() {
			public void run() {
				LoadingActivity.this.countdownSeconds = LoadingActivity.this.countdownSeconds - 1;
				// Ticks start after 5 s and repeat each second. With countdownSeconds at 2, they
				// read 1, 0, then −1 at about 7 s, unless configReady is already true at an
				// earlier tick.
				if (countdownSeconds < 0 || configReady) {
					countdownTimer.cancel();
					countdownDone = true;
					// The timer thread cannot touch views, so it only sends message 333 to the
					// main-thread handler, which checks the other conditions.
					timeoutHandler.sendEmptyMessage(333);
				}
			}
		}, 5000L, 1000L);
	}

	private void enterMain() {
		// The saved avatar is copied under another key when the place check passed or when an
		// avatar is already stored.
		if (configReady || !TextUtils.isEmpty(MyApplication.getSavedAvatar())) {
			PrefsUtils.putString(StringDecryptor.decrypt(""), MyApplication.getSavedAvatar());
		}
		// Tells NearbyActivity, through the extra, whether configReady held when it started.
		startPageWithExtra(NearbyActivity.class, StringDecryptor.decrypt(""), configReady);
		overridePendingTransition(R.anim.push_left_in_no_alpha, R.anim.push_left_out_no_alpha);
		finish();
	}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		// Every key reaching this handler, not just back, triggers exitOnBackPressed and is
		// consumed.
		exitOnBackPressed();
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		// The null check keeps repeated resumes from registering the receiver more than once.
		if (refreshReceiver == null) {
			refreshReceiver = new LoadingActivity.SdkRefreshReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(StringDecryptor.decrypt(""));
			registerReceiver(refreshReceiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each release step is guarded because onCreate may have finished before loading began,
		// leaving the timer, client or receiver unset.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		if (sdkClient != null) {
			sdkClient.a(this);
		}
		if (refreshReceiver != null) {
			Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			unregisterReceiver(refreshReceiver);
		}
	}

	@Override
	public void a(String arg0, int arg1, String arg2) {

	}

	@Override
	public void a(c location, int resultCode, String msg) {
		// Result code 0 is the only success case. Any other code clears configReady, so only the
		// countdown can move on, and then only via message 333.
		if (resultCode == 0) {
			Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			// The values of b() and c() are stored as text before any place check, so they are
			// kept even when the checks below fail.
			PrefsUtils.putString(StringDecryptor.decrypt(""), location.b() + "");
			PrefsUtils.putString(StringDecryptor.decrypt(""), location.c() + "");
			String province = location.g();
			String nation = location.h();
			String city = location.f();
			// The place checks and storage run only when the province is non-empty. An empty
			// province skips them and still reaches configReady = true below.
			if (!TextUtils.isEmpty(province)) {
				if (!province.endsWith(StringDecryptor.decrypt(""))) {
					province = province + StringDecryptor.decrypt("");
				}
				if (city.equalsIgnoreCase(StringDecryptor.decrypt(""))) {
					city = StringDecryptor.decrypt("");
				}
				if (nation.equalsIgnoreCase(StringDecryptor.decrypt(""))) {
					nation = StringDecryptor.decrypt("");
				}
				if (province.startsWith(StringDecryptor.decrypt(""))) {
					province = StringDecryptor.decrypt("");
				}
				// City, nation and province are each compared with a disallowed value. A match for
				// any one discards the place, clears configReady and returns early, so the session
				// request is skipped.
				if (!StringDecryptor.decrypt("").equals(city) && !StringDecryptor.decrypt("").equals(nation) && !StringDecryptor.decrypt("").equals(province)) {
					PrefsUtils.putString(StringDecryptor.decrypt(""), city);
					PrefsUtils.putString(StringDecryptor.decrypt(""), province);
					PrefsUtils.putString(StringDecryptor.decrypt(""), province);
					PrefsUtils.putString(StringDecryptor.decrypt(""), nation);
					Logger.log("", StringDecryptor.decrypt("") + city + StringDecryptor.decrypt("") + province + StringDecryptor.decrypt("") + nation + "  " + new Date().toString());
				} else {
					configReady = false;
					sdkClient.a(this);
					return;
				}
			}
			sdkClient.a(this);
			// A stored preset number above zero selects one of the preset groups saved by
			// saveHelpDefaults.
			int locationSettings = PrefsUtils.getInt(StringDecryptor.decrypt(""), 0);
			if (locationSettings > 0) {
				saveHelpDefaults(locationSettings);
			}
			if (MyApplication.getCurrentUserId() != null) {
				// Request 666 goes out only when a user id is stored.
				ApiRequests.buildSessionRequest().execute(getSelf(), 666);
			}
			// Set last, after the client call and the optional requests, so the animation end and
			// the countdown see it only once this work has been sent.
			configReady = true;
		} else {
			Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			configReady = false;
		}
	}

	private void saveHelpDefaults(int configs) {
		// Presets 1 to 12 each write their own five values; any other number writes nothing.
		switch (configs) {
		case 1:
			saveStringSettings(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			break;
		case 2:
			saveStringSettings(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			break;
		case 3:
			saveStringSettings(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			break;
		case 4:
			saveStringSettings(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			break;
		case 5:
			saveStringSettings(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			break;
		case 6:
			saveStringSettings(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			break;
		case 7:
			saveStringSettings(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			break;
		case 8:
			saveStringSettings(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			break;
		case 9:
			saveStringSettings(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			break;
		case 10:
			saveStringSettings(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			break;
		case 11:
			saveStringSettings(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			break;
		case 12:
			saveStringSettings(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			break;
		}
	}

	/**
	 * The five arguments are written under six keys, with goldenPrice stored twice.
	 */
	private void saveStringSettings(String version, String xinge, String audioServer, String goldenPrice, String goldenTime) {
		PrefsUtils.putString(StringDecryptor.decrypt(""), version);
		PrefsUtils.putString(StringDecryptor.decrypt(""), xinge);
		PrefsUtils.putString(StringDecryptor.decrypt(""), audioServer);
		PrefsUtils.putString(StringDecryptor.decrypt(""), goldenPrice);
		PrefsUtils.putString(StringDecryptor.decrypt(""), goldenPrice);
		PrefsUtils.putString(StringDecryptor.decrypt(""), goldenTime);
	}

	class SdkRefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			// Reacts only to the action registered in onResume; a null action would throw here.
			if (intent.getAction().equals(StringDecryptor.decrypt(""))) {
				long now = System.currentTimeMillis();
				long last = PrefsUtils.getLong(StringDecryptor.decrypt(""), 0L);
				// restart location at most once every ten minutes
				if (Math.abs(now - last) > 10 * 60 * 1000L) {
					PrefsUtils.putLong(StringDecryptor.decrypt(""), now);
					LoadingActivity.this.startLocationSdk();
				}
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Repeats the launch checks for an intent delivered to the running instance. On a restore
		// it returns, leaving the screen as it is.
		if (!isLaunchBlocked() && tryRestoreSession()) {
			return;
		}
	}

	private boolean isLaunchBlocked() {
		// Starts true, and only a mounted external storage with the preference flag clear sets it
		// false.
		boolean blocked = true;
		if (CommonUtils.isExternalStorageMounted()) {
			Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			if (PrefsUtils.getBoolean(StringDecryptor.decrypt(""))) {
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				// With the flag set, the app directory is deleted and the app exits, which ends
				// the launch.
				FileUtils.deleteDir(StoragePaths.appDir);
				finish();
				MyApplication.exitApp(getApplicationContext());
			} else
				blocked = false;
		} else {
			// Without mounted external storage the launch cannot go on, so a toast is shown and
			// the app exits.
			showToast(StringDecryptor.decrypt(""));
			finish();
			MyApplication.exitApp(getApplicationContext());
		}
		return blocked;
	}

	private boolean tryRestoreSession() {
		boolean reboot = false;
		// The flag is cleared before navigating so that the next launch does not restore again.
		// Settings are reset and the user logged out before NearbyActivity or the login flow
		// starts in a new task.
		if (PrefsUtils.getBoolean(StringDecryptor.decrypt(""))) {
			Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			PrefsUtils.putBoolean(StringDecryptor.decrypt(""), false);
			MyApplication.appSettings = new SessionInfo();
			MyApplication.logout2();
			IntentUtils.startActivityOrLoginNewTask(getSelf(), NearbyActivity.class);
			reboot = true;
		}
		return reboot;
	}
}
