/*
 * Shows one user's dynamics in a DynamicListFragment, with a back area, a header that scrolls the
 * list to the top, and a publish button. The user id is read from preferences; the publish button
 * is removed when that id is not the logged-in account's. Publish-state changes reported by the
 * base class refresh the list only on the user's own page. A public scroll listener counts down
 * and up steps and, at a net three, fades the publish button out or brings it back; fadeRunning
 * and fadeCancelled stop a late fade end from hiding a restored button.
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

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.dynamic.detail.DynamicListFragment;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.PlaybackController;

import frame.cache.PrefsUtils;

public class DynamicMyselfActivity extends DynamicShowStateActivity {
	
	private DynamicListFragment dynamicFragment;
	private LinearLayout backLayout;
	private LinearLayout topLayout;
	private RelativeLayout publishLayout;
	private FragmentTransaction fragmentTransaction;
	private long userId;
	private long lastTopClickTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no logged-in user, login is started and the activity finishes, so every view and
		// the fragment stay null.
		if (MyApplication.currentUser == null) {
			IntentUtils.startActivityOrLogin(getSelf(),DynamicMyselfActivity.class);
			finish();
		} else {
			MyApplication.selectedDynamic = null;
			MyApplication.currentDynamic = null;
			setContentView(R.layout.yh_dynamic_myself);
			userId = PrefsUtils.getLong(StringDecryptor.decrypt(""));
			initViews();
			fragmentTransaction = getSupportFragmentManager().beginTransaction();
			dynamicFragment = new DynamicListFragment(userId);
			fragmentTransaction.replace(R.id.yh_dynamic_myself_content_rl, dynamicFragment);
			fragmentTransaction.commit();
			
			initFadeAnimation();
			initStateViews();
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The fragment is null when onCreate finished early, and its adapter may not exist yet, so
		// both checks are needed.
		if(dynamicFragment!=null&&dynamicFragment.adapter!=null){
			dynamicFragment.adapter.notifyDataSetChanged();
		}
	}

	void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.yh_dynamic_myself_back_ly);
		topLayout = (LinearLayout) findViewById(R.id.yh_dynamic_myself_top_ly);
		publishLayout = (RelativeLayout)findViewById(R.id.yh_dynamic_publish_rl);
		backLayout.setOnClickListener(clickListener);
		topLayout.setOnClickListener(clickListener);
		publishLayout.setOnClickListener(clickListener);
		
		if (!(MyApplication.currentUser.getAccountId() == userId)) {
			// 非本人动态页面不显示发布按钮
			publishLayout.setVisibility(View.GONE);
		}
	}

	OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.yh_dynamic_publish_rl:
				if (MyApplication.currentUser == null) {
					IntentUtils.startActivityOrLoginWithFlag(getSelf(),DynamicMyselfActivity.class,StringDecryptor.decrypt(""),true);
				} else {
					startPageWithExtra(PublishDynamicActivity.class,StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				}
				break;
			case R.id.yh_dynamic_myself_back_ly:
				finish();
				break;
			// 回到列表顶部，500毫秒内只响应一次
			case R.id.yh_dynamic_myself_top_ly:
				// Clicks at 1000 and 1300 ms differ by 300, so the second one is ignored; a click
				// at 1600 differs by 600 and scrolls. Because of Math.abs, a clock that moved back
				// by more than 500 ms also lets a click through.
				long currentTime = System.currentTimeMillis();
				if (Math.abs(currentTime - lastTopClickTime) > 500) {
					lastTopClickTime = currentTime;
					if (dynamicFragment != null) {
						dynamicFragment.scrollToTop();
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
		// This hook runs from refreshUploadState on every resume and every upload broadcast; only
		// the logged-in user's own page reloads its list.
		if (MyApplication.currentUser.getAccountId() == userId) {
			dynamicFragment.refresh();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (PlaybackController.current != null) {
			PlaybackController.current.pause();
		}
		hideSoftInput();
	}

	void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(StringDecryptor.decrypt(""));
		if (imm.isActive()){
			imm.hideSoftInputFromWindow(topLayout.getApplicationWindowToken(), 0);
		}
	}
	
	/**
	 * This scroll state persists across listener calls: the last first-visible position, the last
	 * screen y of the top child, whether the button is hidden, and a running count of down (+1)
	 * and up (-1) steps.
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
			// An empty list gives nothing to measure, so no step is counted.
			if (view.getChildCount() > 0) {
				View child = view.getChildAt(0);
				if (child != null) {
					int[] position = new int[2];
					child.getLocationOnScreen(position);
					scrollTop = position[1];
					// A new first-visible position gives the direction by index. Otherwise the top
					// child's screen y is compared: a smaller y means the content moved up, which
					// is a down step. An equal y counts as no step.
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
					// Three down steps give 1, 2 and 3; at 3 the count resets to 0 and a showing
					// button fades out. Three up steps reach -3 and bring the button back. Only
					// the direction of the last step decides which way it goes.
					if (Math.abs(scrollDelta) > 2) {
						scrollDelta = 0;
						// Acting only on a real change keeps the fade from restarting and leaves a
						// visible button alone.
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
	 * These two set visibility at once and keep publishHidden in step, so the scroll listener does
	 * not toggle the button again.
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
	 * While a fade runs, fadeCancelled stops onAnimationEnd from setting GONE after the button has
	 * been made visible again.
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
	 * This must run before the first fade, since fadeAnimation is null until then; the same object
	 * is reused for every fade.
	 */
	private void initFadeAnimation(){
		fadeAnimation = new AlphaAnimation(1f,0f);
		fadeAnimation.setDuration(500);
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// Each new fade clears an earlier cancel, so it can end by hiding the button.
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
