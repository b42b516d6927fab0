/*
 * Shows the dynamics of one topic in a DynamicTopicFragment, with the topic id and name read from
 * preferences. A title area scrolls the list back to the top, and a publish button opens
 * PublishDynamicActivity with the topic name, or login when no user is signed in. Each
 * publish-state change from the base class makes the fragment look up its status views again. A
 * public scroll listener counts down and up steps and, at a net three, fades the publish button
 * out or brings it back; fadeRunning and fadeCancelled stop a fade that ends later from undoing a
 * restore.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.dynamic.detail.DynamicTopicFragment;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.PlaybackController;

import frame.cache.PrefsUtils;

public class DynamicTopicActivity extends DynamicShowStateActivity {
	private DynamicTopicFragment topicFragment;
	private LinearLayout backLayout;
	private LinearLayout themeLayout;
	private RelativeLayout publishLayout;
	private TextView themeText;
	private FragmentTransaction fragmentTransaction;
	private String topicName;
	private long topicId;
	private long lastThemeClickTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.selectedDynamic = null;
		MyApplication.currentDynamic = null;
		setContentView(R.layout.yh_dynamic_topic_mian);

		// With no stored topic the id is -1, and it is passed to the fragment as is.
		topicId = PrefsUtils.getLong(StringDecryptor.decrypt(""), -1);
		topicName = PrefsUtils.getString(StringDecryptor.decrypt(""));
		initViews();
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		topicFragment = new DynamicTopicFragment(topicId);
		fragmentTransaction.replace(R.id.dynamic_topics_main_rl, topicFragment);
		fragmentTransaction.commit();
		
		initFadeAnimation();
		initStateViews();

	}

	void initViews() {
		themeText = (TextView) findViewById(R.id.dynamic_topics_theme_tx);
		themeText.setSelected(true);
		themeText.setText(topicName);
		backLayout = (LinearLayout) findViewById(R.id.dynamic_topics_return_ly);
		themeLayout = (LinearLayout) findViewById(R.id.dynamic_topics_theme_ly);
		publishLayout = (RelativeLayout)findViewById(R.id.yh_dynamic_publish_rl);
		
		backLayout.setOnClickListener(clickListener);
		themeLayout.setOnClickListener(clickListener);
		publishLayout.setOnClickListener(clickListener);
	}

	OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {

			case R.id.yh_dynamic_publish_rl:
				if (MyApplication.currentUser == null) {
					// With no logged-in user, login is started with this class and a true flag;
					// otherwise the topic name goes along as the second extra pair.
					IntentUtils.startActivityOrLoginWithFlag(getSelf(),DynamicTopicActivity.class,StringDecryptor.decrypt(""),true);
				} else {
					startPageWithExtras2(PublishDynamicActivity.class,StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
							StringDecryptor.decrypt(""), topicName);
				}
				break;
			case R.id.dynamic_topics_return_ly:
				finish();
				break;
			// 点击主题区域回到顶部，500毫秒内只响应一次
			case R.id.dynamic_topics_theme_ly:
				long currentTime = System.currentTimeMillis();
				// A gap of exactly 500 ms is ignored and 501 ms is accepted. The first click
				// passes because lastThemeClickTime starts at 0.
				if (Math.abs(currentTime - lastThemeClickTime) > 500) {
					lastThemeClickTime = currentTime;
					if (topicFragment != null) {
						topicFragment.scrollToTop();
					}
				}
				break;
			default:
				break;
			}

		}
	};

	@Override
	protected void onPublishStateChanged() {
		super.onPublishStateChanged();
		// Unlike the user page this runs on every refresh, so topicFragment must exist before the
		// first onResume, which onCreate ensures.
		topicFragment.findStatusViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (PlaybackController.current != null) {
			PlaybackController.current.pause();
		}
		// Leaving the page pauses any playback and closes the keyboard through the theme area's
		// window token.
		hideSoftInput();
	}

	void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(StringDecryptor.decrypt(""));
		if (imm.isActive()){
			imm.hideSoftInputFromWindow(themeLayout.getApplicationWindowToken(), 0);
		}
	}
	
	/**
	 * This state persists across scroll callbacks: the last first-visible position, the top
	 * child's last screen y, whether the button is hidden, and the running count of down (+1) and
	 * up (-1) steps.
	 */
	private int lastFirstVisibleItem = 0;
	private int lastScrollTop = 0;
	private boolean publishHidden = false;
	private int scrollDelta = 0;
	public OnScrollListener scrollListener = new OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			boolean goingDown = false;
			int scrollTop = 0;
			if (view.getChildCount() > 0) {
				View child = view.getChildAt(0);
				if (child != null) {
					int[] position = new int[2];
					child.getLocationOnScreen(position);
					scrollTop = position[1];
					// A different first-visible position gives the direction by index; on the same
					// item, a top child whose screen y dropped means a down step. An unchanged y
					// leaves the count alone.
					if (firstVisibleItem != lastFirstVisibleItem) {
						if (firstVisibleItem > lastFirstVisibleItem) {
							goingDown = true;
							scrollDelta++;
						} else {
							scrollDelta--;
						}
						lastFirstVisibleItem = firstVisibleItem;
						lastScrollTop = scrollTop;
					} else {
						if (lastScrollTop > scrollTop) {
							goingDown = true;
							scrollDelta++;
						} else if (lastScrollTop < scrollTop) {
							scrollDelta--;
						}
						lastScrollTop = scrollTop;
					}
					// Three up steps make -1, -2 and -3; the count resets and a hidden button is
					// restored. Down, down, up leaves 1, so nothing changes yet.
					if (Math.abs(scrollDelta) > 2) {
						scrollDelta = 0;
						if (publishHidden != goingDown) {
							updatePublishButton(goingDown);
							publishHidden = goingDown;
						}
					}
				}
			}
		}
	};
	
	private void updatePublishButton(boolean isDown) {
		if(isDown){
			fadeOutPublishButton();
		}else{
			restorePublishButton();
		}
	}

	/**
	 * Direct show and hide also set publishHidden, so the next counted step compares against the
	 * real state.
	 */
	public void showPublishButton() {
		publishHidden = false;
		publishLayout.setVisibility(View.VISIBLE);
	}
	
	public void hidePublishButton(){
		publishHidden = true;
		publishLayout.setVisibility(View.GONE);
	}
	
	private boolean fadeRunning = false;
	private boolean fadeCancelled = false;
	
	/**
	 * Setting fadeCancelled before clearAnimation keeps onAnimationEnd from making the restored
	 * button GONE.
	 */
	private void restorePublishButton(){
		if(fadeRunning){
			fadeCancelled = true;
			publishLayout.clearAnimation();
		}
		publishLayout.setVisibility(View.VISIBLE);
	} 
	
	private void fadeOutPublishButton(){
		publishLayout.startAnimation(fadeAnimation);
	}
    
	private Animation fadeAnimation;
	
	/**
	 * This must run before any fade, since fadeAnimation is null until then; one AlphaAnimation is
	 * reused for every fade.
	 */
	private void initFadeAnimation(){
		fadeAnimation = new AlphaAnimation(1f,0f);
		fadeAnimation.setDuration(500);
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// A fresh fade forgets an earlier cancel, so it hides the button when it ends.
				fadeCancelled = false;
				fadeRunning = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				fadeRunning = false;
				if(!fadeCancelled){
					publishLayout.setVisibility(View.GONE);
				}
			}
		});
	}
}
