/*
 * Shows the Dynamic list from the launching intent as swipeable pages, starting at the given
 * position, and tells the caller whether anything changed. A change is recorded when the adapter
 * posts message 1 to the shared handler, or when a child activity started with request code 200
 * returns RESULT_OK with a true boolean extra. finish turns that record into RESULT_OK. Playback
 * is paused on a page change and when the activity pauses.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicPagerAdapter;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.PlaybackController;

import java.util.ArrayList;

public class DynamicDetailActivity extends BaseActivity {

	DynamicPagerAdapter adapter;
	ViewPager viewPager;
	ArrayList<Dynamic> dynamics;
    
	/**
	 * Once set it stays true for the life of the activity, and only finish reads it.
	 */
	private boolean hasChanges = false;
	private final int requestCode = 200;
	/**
	 * Handed to the adapter in onCreate; a message with what 1 marks a change, and every other
	 * value is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				hasChanges = true;
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_dynamic_detail);

		MyApplication.dynamicCache = null;
		MyApplication.currentDynamic = null;
		viewPager = (ViewPager) findViewById(R.id.dynamic_detail_viewpage);
		dynamics = (ArrayList<Dynamic>)getIntent().getSerializableExtra(StringDecryptor.decrypt(""));
		// With no position extra the pager opens on page 0.
		int position = getIntent().getIntExtra(StringDecryptor.decrypt(""), 0);
		
		adapter = new DynamicPagerAdapter(DynamicDetailActivity.this, dynamics, handler);
		
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(position);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageScrollStateChanged(int arg0) {

			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			// Only playback that is running when a new page is selected gets paused.
			public void onPageSelected(int arg0) {
				if (PlaybackController.current != null && PlaybackController.current.isPlaying()) {
					PlaybackController.current.pause();
				}
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only the stored intent is replaced; the pager keeps the list and position it was built
		// with.
		setIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (PlaybackController.current != null) {
			PlaybackController.current.pause();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The requestCode parameter shadows the field, so this.requestCode is the 200 constant; a
		// missing boolean extra counts as false.
		if (resultCode == RESULT_OK && requestCode == this.requestCode && data != null && data.getBooleanExtra(StringDecryptor.decrypt(""),false)) {
				hasChanges = true;
				if (adapter != null) {
					adapter.refresh();
				}
			}
	}

	@Override
	public void finish() {
		// With no recorded change no result is set, so the caller sees the default result.
		if (hasChanges) {
			setResult(RESULT_OK);
		}
		super.finish();
	}
}
