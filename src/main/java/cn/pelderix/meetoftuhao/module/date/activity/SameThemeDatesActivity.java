/*
 * Shows the dates for one theme, whose tag comes from the launching intent, in a list fragment
 * filtered by a stored sex value (2 all, 1 male, 0 female). The top bar icon slides a filter panel
 * down; the finish text hides it, saves the radio choice under themeKey and posts message 30,
 * which makes the handler push the new filter into the fragment and refresh it. The floatShown
 * flag is shared by the left button, the key handler and the background tap, so the first back
 * action closes an open panel instead of leaving. Message 11, carrying a User, opens either the
 * current user's home page or another user's.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView2;
import cn.pelderix.meetoftuhao.module.date.adapter.PushListDateAdapter;
import cn.pelderix.meetoftuhao.module.date.list.DateListFragment4;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.cache.PrefsUtils;

public class SameThemeDatesActivity extends BaseActivity {
	private DateListFragment4 listFragment;
	private PushListDateAdapter adapter;
	private PageList<AppointmentMessage> dateList;
	private FragmentTransaction fragmentTransaction;
	/**
	 * Preference key for the sex filter, read in onCreate, restoreSexFilter and message 30 and
	 * written by saveSexFilter, so all of them share one stored value.
	 */
	private String themeKey = StringDecryptor.decrypt("");
	private String themeTag;
	private RelativeLayout floatOverlay, floatBackground;
	private LinearLayout selectLayout;
	private Animation showAnimation, hideAnimation;
	/**
	 * True from showFloat until dismissFloat; the left button, finish text, background tap and key
	 * handler all branch on it.
	 */
	private boolean floatShown = false;
	private RadioGroup sexGroup;
	private RadioButton allSexButton, maleButton, femaleButton;
	private TopBarView2 topBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_dates_same_theme);
		themeTag = getIntent().getStringExtra(StringDecryptor.decrypt(""));
		// Top bar and filter panel are built first, so the radio buttons already show the stored
		// filter; an unsaved filter reads as 2 (all).
		checkDateChange();
		setupListFragment(PrefsUtils.getInt(themeKey, 2));
	}

	/**
	 * Each call builds a new empty page list and adapter and replaces whatever fragment the
	 * container held, so old rows are not carried over; adapter and fragment get the same
	 * themeTag-based string.
	 */
	private void setupListFragment(int sexFilter) {
		dateList = new PageList<AppointmentMessage>();
		adapter = new PushListDateAdapter(getSelf(), dateList, StringDecryptor.decrypt("") + themeTag);
		listFragment = new DateListFragment4(adapter, StringDecryptor.decrypt("") + themeTag, themeTag, sexFilter);
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.date_sameTheme_cont_rl, listFragment);
		fragmentTransaction.commit();
	}

	void checkDateChange() {
		topBar = new TopBarView2(getSelf(), findViewById(R.id.yh_top));
		topBar.titleText.setText(StringDecryptor.decrypt(""));
		topBar.titleText.setVisibility(View.VISIBLE);
		topBar.actionView.setVisibility(View.GONE);
		topBar.backImage.setVisibility(View.VISIBLE);
		topBar.leftLayout.setVisibility(View.VISIBLE);
		topBar.createDateImage.setVisibility(View.VISIBLE);
		topBar.createDateImage.setImageResource(R.drawable.btn_bar_icon_default_normal);
		topBar.finishText.setText(StringDecryptor.decrypt(""));
		// One listener serves all three top bar views and tells them apart by view id.
		topBar.leftLayout.setOnClickListener(topClickListener);
		topBar.createDateImage.setOnClickListener(topClickListener);
		topBar.finishText.setOnClickListener(topClickListener);
		initFloatViews();
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 11 :
					User hisPerson = (User) msg.obj;
					// Ids are compared as long values; a match opens the user's own home page,
					// otherwise the id is first stored in preferences and then OthersHomeActivity
					// is started.
					if (hisPerson.getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
						startPage(MeHomeActivity.class);
					} else {
						PrefsUtils.putLong(StringDecryptor.decrypt(""), hisPerson.getUserId().longValue());
						startPage(OthersHomeActivity.class);
					}
					break;
				case 30 :
					// An existing fragment keeps its rows and only gets the re-read filter and a
					// refresh; with no fragment a new one is built with filter 2 (all).
					if (listFragment != null) {
						listFragment.setSexFilter(PrefsUtils.getInt(themeKey, 2));
					    listFragment.listView.refresh();
					} else {
						setupListFragment(2);
					}
				default :
					break;
			}
		}
	};
	private View.OnClickListener topClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.top_main_left_ll :
					// The left button closes an open panel first; only with the panel closed does
					// it finish the activity.
					if (floatShown) {
						dismissFloat(selectLayout);
					} else {
						finish();
					}
					break;
				case R.id.top_main_cratedate_img :
					if (!floatShown) {
						showFloat(selectLayout);
					}
					break;

				case R.id.top_main_finish_tx :
					// Acts only while the panel is shown; saving runs before message 30 is sent,
					// so the handler reads the new value.
					if (floatShown) {
						dismissFloat(selectLayout);
						saveSexFilter();
						handler.obtainMessage(30).sendToTarget();
					}
					break;
				default :
					break;
			}

		}

	};

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		boolean intercepted = false;
		if (floatShown) {
			this.dismissFloat(selectLayout);
		} else {
			intercepted = super.handleKeyDown(keyCode, event);
		}
		return intercepted;
	}

	private void initFloatViews() {
		this.floatOverlay = (RelativeLayout) this.findViewById(R.id.same_theme_overflow_float_rl);
		this.floatBackground = (RelativeLayout) this.findViewById(R.id.same_theme_overflow_float_bg_rl);
		this.selectLayout = (LinearLayout) this.findViewById(R.id.same_theme_select_ll);

		sexGroup = (RadioGroup) findViewById(R.id.same_theme_float_sex_rg);
		allSexButton = (RadioButton) findViewById(R.id.same_theme_float_sex_all_rb);
		maleButton = (RadioButton) findViewById(R.id.same_theme_float_sex_male_rb);
		femaleButton = (RadioButton) findViewById(R.id.same_theme_float_sex_female_rb);

		restoreSexFilter();

		this.floatBackground.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (floatShown) {
					dismissFloat(selectLayout);
				}
			}
		});

		// Setting a listener makes the panel clickable, so taps on it are consumed and do not
		// reach the background that dismisses it.
		selectLayout.setOnClickListener(null);

		initAnimations();
	}

	private void initAnimations() {
		// Both slides move on the vertical axis by whole parent heights: showing goes from -1 to 0
		// in 200 ms, hiding from 0 to -1 in 150 ms.
		showAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, -1, TranslateAnimation.RELATIVE_TO_PARENT, 0);
		showAnimation.setDuration(200);

		hideAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, -1);

		hideAnimation.setDuration(150);

		hideAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The overlay is hidden only once the slide ends, so the panel stays visible while
				// it moves up.
				floatOverlay.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Swaps the top bar icon for the finish text and makes the overlay visible before the slide
	 * starts.
	 */
	void showFloat(View animateView) {
		floatShown = true;
		topBar.finishText.setVisibility(View.VISIBLE);
		topBar.createDateImage.setVisibility(View.GONE);
		floatOverlay.setVisibility(View.VISIBLE);
		animateView.startAnimation(showAnimation);
	}
	/**
	 * The overlay stays visible here; the end listener of hideAnimation hides it.
	 */
	public void dismissFloat(View animateView) {
		floatShown = false;

		topBar.finishText.setVisibility(View.GONE);
		topBar.createDateImage.setVisibility(View.VISIBLE);

		animateView.startAnimation(hideAnimation);
	}
	private void restoreSexFilter() {
		// Anything other than 2 or 1 selects female, so a stored 0 or any unexpected number checks
		// femaleButton.
		int sex = PrefsUtils.getInt(themeKey, defaultSex);
		if (sex == 2) {
			allSexButton.setChecked(true);
		} else if (sex == 1) {
			maleButton.setChecked(true);
		} else {
			femaleButton.setChecked(true);
		}
	}
	public void saveSexFilter() {
		// 2 = all, 1 = male, 0 = female
		int storeSex = 2;
		// An all-button or empty selection matches no case and leaves 2; e.g. the male button
		// stores 1, the female button 0.
		int sex = sexGroup.getCheckedRadioButtonId();
		switch (sex) {
			case R.id.same_theme_float_sex_male_rb :
				storeSex = 1;
				break;
			case R.id.same_theme_float_sex_female_rb :
				storeSex = 0;
				break;
		}
		PrefsUtils.putInt(themeKey, storeSex);

	}
	/**
	 * Instance initializers run before onCreate, so restoreSexFilter already sees 2 even though
	 * the field is declared last.
	 */
	private int defaultSex = 2;
}
