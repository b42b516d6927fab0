/*
 * Drives the sign-up screen. On creation it asks the server for a date (request 121) to set a
 * default birthday twenty years back, and for a list of suggested names plus two flags (request
 * 122) that decide which phone and invite rows show. ButtonClickListener checks the form, then
 * either sends a registration request answered as 111 or hands off to PhoneBoundActivity; a 111
 * success stores the new user, sends setup broadcasts, starts a service and moves to
 * NearbyActivity. A verification-code request (123) starts a Timer whose ticks reach the UI
 * through uiHandler, and the timer is cancelled on failure, network error or destroy. All server
 * replies arrive through onJsonResult or onNetworkError, keyed by these request numbers.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.constants.AppConstants;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.TermsServiceActivity;
import cn.pelderix.meetoftuhao.module.user.view.BirthdayPickerDialog;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.AlarmScheduler;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.EventReporter;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.service.MyBackService;
import frame.cache.Logger;
import frame.cache.PrefsUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class RegistActivity extends BaseActivity {

	private EditText nameEdit;
	private TextView randNameButton;
	private TextView ageText;
	private Button manButton, womanButton;
	private Button registButton;
	private LinearLayout ageLayout;
	private LinearLayout phoneLayout;
	private EditText phoneEdit;
	private EditText codeEdit;
	private TextView codeButton;
	private EditText passwordEdit;
	private LinearLayout inviteLayout;
	private EditText inviteEdit;
	private TextView termsText;

	/**
	 * Date text handed to the birthday picker; set from the device clock in loadDefaultBirthday
	 * and replaced by the server's text when request 121 succeeds.
	 */
	private String currentDateText = StringDecryptor.decrypt("");
	/**
	 * Twenty years before the current date, formatted with dateFormat; shown in ageText and also
	 * passed to the picker.
	 */
	private String defaultBirthday;

	/**
	 * 1 selects man and 0 woman, as the two sex buttons set it; starts from the intent extra, with
	 * 1 as the default.
	 */
	private int sex = 1;
	/**
	 * Used both to format and to parse, so the server date from request 121 must use this same
	 * pattern before applyBirthday can run on it.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecryptor.decrypt(""), Locale.getDefault());
	private BirthdayPickerDialog birthdayDialog;
	/**
	 * Both flags come from a successful 122 reply and stay false until then; updateSexViews reads
	 * them to decide whether the phone and invite rows show.
	 */
	private boolean phoneBound = false;
	private boolean inviteRequired = false;

	/**
	 * Queue of suggested names from request 122. Each press of the random-name button takes the
	 * head and removes it, and a null or empty queue starts a new fetch.
	 */
	LinkedList<String> randomNames;

	private Timer countdownTimer = null;
	/**
	 * Seconds left on the code countdown; decremented on the Timer thread and read on the main
	 * thread by uiHandler.
	 */
	private int countdownSeconds;

	/**
	 * Captured when register is pressed. phoneNumber stays null unless the phone row was visible,
	 * and the 111 success handler copes with that through TextUtils.isEmpty.
	 */
	private String nickname, ageString, phoneNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_regist);
		sex = getIntent().getIntExtra(StringDecryptor.decrypt(""), 1);
		// Views must be bound before updateSexViews and applyBirthday touch them; updateSexViews
		// runs here while both flags are still false and runs again when the 122 reply sets them.
		initViews();
		updateSexViews();
		loadDefaultBirthday();
		loadNameSuggestions();
		TopBarView topBarView = new TopBarView(getSelf(), findViewById(R.id.yh_top));
		topBarView.setBackAndTitle(R.drawable.x_yh_top_back, StringDecryptor.decrypt(""));
		topBarView.backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initViews() {
		nameEdit = (EditText) findViewById(R.id.regist_editor_name_edt);
		randNameButton = (TextView) findViewById(R.id.regist_editor_rand_name_btn);
		ageText = (TextView) findViewById(R.id.regist_editor_age_tx);
		manButton = (Button) findViewById(R.id.regist_man_btn);
		manButton.setEnabled(false);
		womanButton = (Button) findViewById(R.id.regist_woman_btn);
		registButton = (Button) findViewById(R.id.regist_editor_regist_btn);
		ageLayout = (LinearLayout) findViewById(R.id.regist_editor_age_ll);
		phoneLayout = (LinearLayout) findViewById(R.id.register_phone_ly);
		phoneEdit = (EditText) findViewById(R.id.register_phone_number_edt);
		codeEdit = (EditText) findViewById(R.id.register_verification_code_edt);
		codeButton = (TextView) findViewById(R.id.register_verification_code_tv);
		passwordEdit = (EditText) findViewById(R.id.register_password_edt);
		inviteLayout = (LinearLayout) findViewById(R.id.regist_invitation_code_ll);
		inviteEdit = (EditText) findViewById(R.id.regist_invitation_code_edt);
		termsText = (TextView) findViewById(R.id.register_terms_tv);

		// One listener instance serves all seven clickable views and chooses its action by view
		// id.
		ButtonClickListener buttonClickListener = new ButtonClickListener();
		randNameButton.setOnClickListener(buttonClickListener);
		manButton.setOnClickListener(buttonClickListener);
		womanButton.setOnClickListener(buttonClickListener);
		registButton.setOnClickListener(buttonClickListener);
		ageLayout.setOnClickListener(buttonClickListener);
		codeButton.setOnClickListener(buttonClickListener);
		termsText.setOnClickListener(buttonClickListener);
	}

	/**
	 * Fills the birthday from the device clock at once so the field is never blank, then asks for
	 * the server date (request 121); its reply recomputes the default through applyBirthday.
	 */
	private void loadDefaultBirthday() {
		Date date = new Date();
		currentDateText = dateFormat.format(date);
		applyBirthday(date);
		ApiRequests.buildCatalogRequest().send(getSelf(), 121);
	}

	/**
	 * A date in year Y gives the same month and day in year Y minus 20; Calendar moves a 29
	 * February to 28 February when the target year is not a leap year.
	 */
	private void applyBirthday(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.YEAR, -20);
		defaultBirthday = dateFormat.format(calendar.getTime());
		ageText.setText(defaultBirthday);
	}

	/**
	 * Shows the progress dialog and disables the random-name button until request 122 answers or
	 * fails; either outcome enables the button again.
	 */
	private void loadNameSuggestions() {
		showCustomDialog(null);
		ApiRequests.buildTagRequest().sendTagged(getSelf(), 122, StringDecryptor.decrypt(""));
		setRandNameButtonState(false);
	}

	private void setRandNameButtonState(boolean isEnabled) {
		if (isEnabled) {
			randNameButton.setText(StringDecryptor.decrypt(""));
			randNameButton.setBackgroundResource(R.drawable.verification_code_green_bg);
			randNameButton.setEnabled(true);
		} else {
			randNameButton.setText(StringDecryptor.decrypt(""));
			randNameButton.setBackgroundResource(R.drawable.nearby_btn_is_bg);
			randNameButton.setEnabled(false);
		}
	}

	/**
	 * Needs a non-empty randomNames, since getFirst throws on an empty list, so callers check
	 * first. The cursor moves to the end of the name before the head is removed.
	 */
	private void applyNextRandomName() {
		nameEdit.setText(randomNames.getFirst());
		nameEdit.setSelection(nameEdit.getText().length());
		randomNames.pollFirst();
	}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		finish();
		return true;
	}

	@Override
	public void onJsonResult(JSONObject resp, int method, int what) {
		switch (what) {
		case 111:
			// The progress dialog shown when register was pressed is dismissed for either outcome.
			dismissProgress();
			if (method == 0) {
				showToast2(StringDecryptor.decrypt(""));
				String token;
				String userProfile;
				token = resp.optString(StringDecryptor.decrypt(""));
				userProfile = resp.optString(StringDecryptor.decrypt(""));

				// The parsed user gets the token and profile from the same reply before it is made
				// current and saved, so code that later reads MyApplication.currentUser sees both.
				User user = BeanParser.parseUser2(resp);
				user.setToken(token);
				user.setUserProfile(userProfile);
				MyApplication.currentUser = user;
				MyApplication.saveUserData();

				MyApplication.setupRongListeners();

				// Three broadcasts to Receiver, each with its own action, are sent in this order
				// after the current user is saved.
				Intent initRongIntent = new Intent(this, Receiver.class);
				initRongIntent.setAction(StringDecryptor.decrypt(""));
				sendBroadcast(initRongIntent);
				Intent tryConnectRongIntent = new Intent(this, Receiver.class);
				tryConnectRongIntent.setAction(StringDecryptor.decrypt(""));
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				sendBroadcast(tryConnectRongIntent);
				Intent syncTokenIntent = new Intent(this, Receiver.class);
				syncTokenIntent.setAction(StringDecryptor.decrypt(""));
				sendBroadcast(syncTokenIntent);

				// The phone is kept only when one was entered and it matches the phone pattern;
				// the paths that skip the phone row leave phoneNumber null, so nothing is stored.
				if (!TextUtils.isEmpty(phoneNumber) && CommonUtils.matchesSecondPattern(phoneNumber)) {
					PrefsUtils.putString(StringDecryptor.decrypt(""), phoneNumber);
				}
				PrefsUtils.putLong(StringDecryptor.decrypt(""), System.currentTimeMillis());
				Intent intentTest = new Intent(this, MyBackService.class);
				intentTest.setAction(StringDecryptor.decrypt(""));
				intentTest.putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				startService(intentTest);

				// A flag is stored when the app's channel value is one of
				// AppConstants.configArray.
				List<String> umengList = Arrays.asList(AppConstants.configArray);
				if (umengList.contains(AppConstants.umengChannel)) {
					PrefsUtils.putInt(StringDecryptor.decrypt(""), 1);
				}
				// Starts NearbyActivity and clears the stack above it; this activity still runs
				// the remaining steps before finish.
				startPageClearTop(NearbyActivity.class);
				MyApplication.otherUser = null;
				PrefsUtils.putBoolean(StringDecryptor.decrypt(""), true);
				// The alarm is scheduled only while this flag reads false; the flag is set first,
				// so later registrations skip scheduling.
				if (!PrefsUtils.getBoolean(StringDecryptor.decrypt(""))) {
					PrefsUtils.putBoolean(StringDecryptor.decrypt(""), true);
					AlarmScheduler.schedule(getSelf(), System.currentTimeMillis());
				}
				saveRegistrationState();

				finish();
			} else {
				showToast2(resp.optString(StringDecryptor.decrypt("")));
			}
			break;
		case 121:
			// On success the server's date replaces currentDateText. If dateFormat cannot parse
			// it, the exception is only printed, the birthday from the device date stays, and the
			// picker still gets the server text.
			if (method == 0) {
				currentDateText = resp.optString(StringDecryptor.decrypt(""));
				try {
					Date date = dateFormat.parse(currentDateText);
					applyBirthday(date);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			break;
		case 122:
			dismissProgress();
			// Enabled again before the outcome is checked, so a failed reply still lets the user
			// fetch again.
			setRandNameButtonState(true);
			if (method == 0) {
				randomNames = BeanParser.parseStringList(resp);
				// An empty list keeps the current name and shows a toast; the next press fetches
				// again because the queue is empty.
				if (!randomNames.isEmpty()) {
					applyNextRandomName();
				} else {
					showToast2(StringDecryptor.decrypt(""));
				}
				phoneBound = resp.optBoolean(StringDecryptor.decrypt(""));
				inviteRequired = resp.optBoolean(StringDecryptor.decrypt(""));
				// The flags may have just changed, so the phone, invite and terms rows are
				// recomputed.
				updateSexViews();
			} else {
				showToast2(resp.optString(StringDecryptor.decrypt("")));
			}
			break;
		case 123:
			// The reply's message is shown for both outcomes. Only a failure stops the countdown
			// and restores the button; after a success the countdown keeps running.
			showToast2(resp.optString(StringDecryptor.decrypt("")));
			if (method != 0) {
				if (countdownTimer != null) {
					countdownTimer.cancel();
					countdownTimer = null;
				}
				codeButton.setEnabled(true);
				codeButton.setText(StringDecryptor.decrypt(""));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onNetworkError(int what) {
		// Base handling runs first; the cases then undo the UI locks set when requests 122 and 123
		// were sent.
		super.onNetworkError(what);
		switch (what) {
		case 122:
			setRandNameButtonState(true);
			break;
		case 123:
			codeButton.setEnabled(true);
			codeButton.setText(StringDecryptor.decrypt(""));
			if (countdownTimer != null) {
				countdownTimer.cancel();
				countdownTimer = null;
			}
			break;
		default:
			break;
		}
	}

	private void saveRegistrationState() {
		// One timestamp, formatted with its own pattern, is written to two preferences before
		// analytics is switched on and two events are reported.
		String nowTime = new SimpleDateFormat(StringDecryptor.decrypt(""), Locale.getDefault()).format(new Date());
		PrefsUtils.putString(StringDecryptor.decrypt(""), nowTime);
		PrefsUtils.putString(StringDecryptor.decrypt(""), nowTime);
		MyApplication.analyticsEnabled = true;
		EventReporter.reportLaunch();
		EventReporter.reportStatusEvent();
	}

	/**
	 * Every form action goes through here; both register paths that reach the server are answered
	 * as request 111.
	 */
	public class ButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.regist_editor_rand_name_btn:
				// Fetch again when no names are queued; otherwise take the next one without a
				// request.
				if (randomNames == null || randomNames.isEmpty()) {
					loadNameSuggestions();
				} else {
					applyNextRandomName();
				}
				break;
			case R.id.regist_man_btn:
				sex = 1;
				updateSexViews();
				break;
			case R.id.regist_woman_btn:
				sex = 0;
				updateSexViews();
				break;
			case R.id.regist_editor_age_ll:
				// A new picker is built on each press from the current date text and the default
				// birthday; the chosen date text goes straight into ageText.
				birthdayDialog = new BirthdayPickerDialog(RegistActivity.this, R.style.Dialog, currentDateText, defaultBirthday);
				birthdayDialog.setOnDateSetListener(new BirthdayPickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(StringBuffer strBuf) {
						ageText.setText(strBuf);
					}
				});
				if (!birthdayDialog.isShowing()) {
					birthdayDialog.show();
				}
				break;
			case R.id.register_verification_code_tv:
				String phone = phoneEdit.getText().toString();
				if (TextUtils.isEmpty(phone)) {
					showToast2(StringDecryptor.decrypt(""));
				} else {
					// The request is sent only for a non-empty number that matches the phone
					// pattern. The button is then disabled and the countdown starts at 61, so the
					// first, immediate tick shows 60.
					boolean isPhone = CommonUtils.matchesSecondPattern(phone);
					if (!isPhone) {
						showToast2(StringDecryptor.decrypt(""));
					} else {
						ApiRequests.keyReq(phone).send(getSelf(), 123);
						countdownSeconds = 61;
						codeButton.setEnabled(false);
						checkDateChange();
					}
				}
				break;
			case R.id.regist_editor_regist_btn:
				// Checks run in a fixed order and stop at the first failure, each with its own
				// toast: name, sex, birthday, then the phone fields when the phone row is visible.
				nickname = nameEdit.getText().toString();
				ageString = ageText.getText().toString();
				if (TextUtils.isEmpty(nickname)) {
					showToast2(StringDecryptor.decrypt(""));
				} else if (sex == -1) {
					showToast2(StringDecryptor.decrypt(""));
				} else if (TextUtils.isEmpty(ageString)) {
					showToast2(StringDecryptor.decrypt(""));
				} else {
					if (phoneLayout.getVisibility() == View.VISIBLE) {
						phoneNumber = phoneEdit.getText().toString();
						String verifyCode = codeEdit.getText().toString();
						String password = passwordEdit.getText().toString();
						if (TextUtils.isEmpty(phoneNumber)) {
							showToast2(StringDecryptor.decrypt(""));
						} else if (!CommonUtils.matchesSecondPattern(phoneNumber)) {
							showToast2(StringDecryptor.decrypt(""));
						} else if (TextUtils.isEmpty(verifyCode)) {
							showToast2(StringDecryptor.decrypt(""));
						} else if (TextUtils.isEmpty(password)) {
							showToast2(StringDecryptor.decrypt(""));
						} else {
							// When the invite row is visible for a woman, an entered code sends no
							// request: a progress dialog shows and after 1000 ms is dismissed with
							// a toast.
							if (sex == 0 && inviteLayout.getVisibility() == View.VISIBLE) {
								String invite = inviteEdit.getText().toString().trim();
								if (TextUtils.isEmpty(invite)) {
									showToast2(StringDecryptor.decrypt(""));
								} else {
									showCustomDialog(null);
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											dismissProgress();
											showToast2(StringDecryptor.decrypt(""));
										}
									}, 1000);
								}
							} else {
								User user = new User();
								user.setName(nickname);
								user.setSex(sex);
								user.setBirthday(ageString);
								showCustomDialog(null);
								// Phone registration sends phone, password, code, name, sex and
								// birthday; the reply arrives as case 111.
								ApiRequests.registReq(phoneNumber, password, verifyCode, nickname, sex, ageString).send(getSelf(), 111);
							}
						}
					} else {
						// Without the phone row, a woman with no invite row goes on to
						// PhoneBoundActivity with a User holding name, sex and birthday, while a
						// man registers directly through buildCodeRequest with no phone.
						if (sex == 0) {
							if (inviteLayout.getVisibility() == View.VISIBLE) {
								String invite = inviteEdit.getText().toString().trim();
								if (TextUtils.isEmpty(invite)) {
									showToast2(StringDecryptor.decrypt(""));
								} else {
									showCustomDialog(null);
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											dismissProgress();
											showToast2(StringDecryptor.decrypt(""));
										}
									}, 1000);
								}
							} else {
								User user = new User();
								user.setName(nickname);
								user.setSex(sex);
								user.setBirthday(ageString);
								startPageWithExtra(PhoneBoundActivity.class, StringDecryptor.decrypt(""), user);
							}
						} else {
							showCustomDialog(null);
							ApiRequests.buildCodeRequest(nickname, sex, ageString, null).sendTagged(getSelf(), 111, StringDecryptor.decrypt(""));
						}
					}
				}
				break;
			case R.id.register_terms_tv:
				// Opens the terms screen with the register terms text taken from resources.
				startPageWithExtras2(TermsServiceActivity.class, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), RegistActivity.this.getString(R.string.terms_service_content_register));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Replaces any running timer, then ticks every 1000 ms starting at once. From 61, the ticks
	 * post countdown messages for 60 down to 1; the 61st tick reaches 0, cancels the timer and
	 * posts the over message. Text changes go through uiHandler because TimerTask runs off the
	 * main thread.
	 */
	public void checkDateChange() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		countdownTimer = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				countdownSeconds = countdownSeconds - 1;
				if (countdownSeconds < 1) {
					countdownTimer.cancel();
					uiHandler.sendEmptyMessage(MSG_AUTHCODE_TIMER_OVER);
				} else {
					uiHandler.sendEmptyMessage(MSG_AUTHCODE_TIMER_COUNTDOWN);
				}
			}
		};
		countdownTimer.schedule(timerTask, 0l, 1000);
	}

	/**
	 * Created while the activity is built on the main thread, so its messages run there; it turns
	 * timer ticks into button text.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_AUTHCODE_TIMER_COUNTDOWN:
				if (countdownSeconds > 0) {
					codeButton.setText(StringDecryptor.decrypt("") + countdownSeconds + StringDecryptor.decrypt(""));
				} else {
					codeButton.setText(StringDecryptor.decrypt(""));
				}
				break;
			case MSG_AUTHCODE_TIMER_OVER:
				codeButton.setEnabled(true);
				codeButton.setText(StringDecryptor.decrypt(""));
				break;
			}
		}
	};

	/**
	 * Message kinds sent from the timer to uiHandler; the values only need to differ from each
	 * other.
	 */
	private static final int MSG_AUTHCODE_TIMER_COUNTDOWN = 144;
	private static final int MSG_AUTHCODE_TIMER_OVER = 145;

	/**
	 * Highlights the selected sex button, greys the other and disables it, and sets row
	 * visibility. For a man, the phone row follows phoneBound and the invite row hides. For a
	 * woman, the phone row shows if either flag is true and the invite row shows only when
	 * inviteRequired is false. The terms text mirrors the phone row.
	 */
	private void updateSexViews() {
		if (sex == 1) {
			manButton.setBackgroundResource(R.drawable.btn_personal_data_sex_bg_pressed);
			womanButton.setBackgroundResource(R.drawable.btn_personal_data_sex_bg_normal);
			manButton.setTextColor(getResources().getColor(R.color.default_text));
			womanButton.setTextColor(getResources().getColor(R.color.default_grey));
			phoneLayout.setVisibility(phoneBound ? View.VISIBLE : View.GONE);
			inviteLayout.setVisibility(View.GONE);
			womanButton.setEnabled(false);
		} else {
			womanButton.setBackgroundResource(R.drawable.btn_personal_data_sex_bg_pressed);
			manButton.setBackgroundResource(R.drawable.btn_personal_data_sex_bg_normal);
			womanButton.setTextColor(getResources().getColor(R.color.default_text));
			manButton.setTextColor(getResources().getColor(R.color.default_grey));
			phoneLayout.setVisibility(phoneBound || inviteRequired ? View.VISIBLE : View.GONE);
			inviteLayout.setVisibility(inviteRequired ? View.GONE : View.VISIBLE);
			manButton.setEnabled(false);
		}
		termsText.setVisibility(phoneLayout.getVisibility());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling here stops the timer thread from posting to uiHandler once the screen is
		// gone.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}

	// Enter and d-pad center are swallowed so they do not trigger the focused view.
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		final int keyCode = event.getKeyCode();
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			return true;
		default:
			return super.dispatchKeyEvent(event);
		}
	}

}
