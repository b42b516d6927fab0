/*
 * Wraps the bottom tab bar found inside a given root view: a radio group, five tab buttons and
 * three badge texts. The view registers itself as the click listener for every button. A tap on
 * the tab already stored in selectedId goes to the optional ReselectListener; any other known tab
 * is stored and a page is started for it. select checks a tab from code without navigating, so a
 * later tap on that tab counts as a reselect.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.common.BaseInfo;
import cn.pelderix.meetoftuhao.module.date.activity.EngageActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.message.activity.NewsActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.utils.EventReporter;

import frame.analytics.AnalyticsEvents;
import frame.base.BaseView;
import frame.cache.Logger;
import frame.cache.PrefsUtils;

public class BottomNavView extends BaseView {
	public RadioGroup radioGroup;
	public RadioButton cityButton;
	public RadioButton dateButton;
	public RadioButton newsButton;
	public RadioButton homeButton;
	public RadioButton mineButton;

	public TextView messageNewsText;
	public TextView findNewsText;
	public TextView miniNewsText;
	/**
	 * -1 matches no button id, so before select or any tap, the first tap on every tab navigates.
	 */
	public int selectedId = -1;
	public View rootView;

	ReselectListener listener;

	public BottomNavView(Context context, View rootView) {
		super(context);
		this. rootView = rootView;
		// rootView must be set before initViews, because every lookup there goes through it.
		initViews();
	}

	void initViews() {
		radioGroup = (RadioGroup) rootView.findViewById(R.id.main_bottom_radioGroup);
		cityButton = (RadioButton) rootView.findViewById(R.id.main_bottom_city_btn);
		dateButton = (RadioButton) rootView.findViewById(R.id.main_bottom_btn1);
		newsButton = (RadioButton) rootView.findViewById(R.id.main_bottom_btn2);
		homeButton = (RadioButton) rootView.findViewById(R.id.main_bottom_btn3);
		mineButton = (RadioButton) rootView.findViewById(R.id.main_bottom_btn4);

		messageNewsText = (TextView) rootView.findViewById(R.id.main_bottom_message_news_tx);
		findNewsText = (TextView) rootView.findViewById(R.id.main_bottom_find_news_tx);
		miniNewsText = (TextView) rootView.findViewById(R.id.main_bottom_mini_news_tx);

		cityButton.setOnClickListener(this);
		dateButton.setOnClickListener(this);
		newsButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		mineButton.setOnClickListener(this);
	}

	public void select(RadioButton rb) {
		radioGroup.check(rb.getId());
		selectedId = rb.getId();
		// The home tab label is chosen between two strings on each select call, by
		// BaseInfo.isEnabled at that moment.
		homeButton.setText(BaseInfo.isEnabled() ? StringDecryptor.decrypt("") : StringDecryptor.decrypt(""));
	}

	public void onClick(View v) {
		// A repeat tap always returns here, with or without a listener, so it never logs, reports
		// or navigates.
		if(selectedId == v.getId()) {
			if(listener != null)
				listener.onReselect();
			return;
		}
		if (v.getId() == R.id.main_bottom_btn1) {
			Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			// Each branch stores the tapped id before starting the page, so a tap on that tab
			// straight afterwards is a reselect. Ids that match no branch leave selectedId
			// unchanged.
			selectedId = v.getId();
			AnalyticsEvents.dateTabClick();
			startPage(EngageActivity.class);
		} else if(v.getId() == R.id.main_bottom_btn2) {
			selectedId = v.getId();
			EventReporter.onNewsTabClick();
			AnalyticsEvents.newsTabClick();
			Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			// One-shot stored flag: when it is true, it is cleared first and the news page is
			// restarted; later taps, while it stays false, use startPage.
			if (PrefsUtils.getBoolean(StringDecryptor.decrypt(""))) {
				PrefsUtils.putBoolean(StringDecryptor.decrypt(""), false);
				restartPage(NewsActivity.class);
			} else {
				startPage(NewsActivity.class);
			}
		} else if(v.getId() == R.id.main_bottom_btn3) {
			selectedId = v.getId();
			AnalyticsEvents.homeTabClick();
			Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			startPage(HomeActivity.class);
		} else if(v.getId() == R.id.main_bottom_btn4) {
			Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			selectedId = v.getId();
			startPage(MineActivity.class);
		} else if (v.getId() == R.id.main_bottom_city_btn) {
			Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			selectedId = v.getId();
			AnalyticsEvents.cityTabClick();
			startPage(NearbyActivity.class);
		}
	}

	public void setListener(ReselectListener listener) {
		this.listener = listener;
	}

	public static interface ReselectListener {
		void onReselect();
	}
}
