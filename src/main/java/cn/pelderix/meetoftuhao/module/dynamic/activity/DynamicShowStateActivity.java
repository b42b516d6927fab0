/*
 * Base activity for pages that show the state of queued publishes in a notice bar. While resumed
 * it listens for one broadcast action. On that broadcast and on every resume it reads
 * PublishQueue.pendingPublishes and shows a publishing notice, a failed notice or no notice, then
 * calls the onPublishStateChanged hook that subclasses override. Subclasses must call
 * initStateViews after setContentView and before the first resume, since every state method uses
 * those views.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.module.dynamic.publish.PublishQueue;

public class DynamicShowStateActivity extends BaseActivity {
	
	// 显示状态
	private LinearLayout notifyLayout;
	// 发布状态图标
	private ImageView failedIcon;
	// 状态内容
	private TextView stateText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction(StringDecryptor.decrypt(""));
		// Registering here and unregistering in onPause keeps the receiver active only while the
		// page is in front; the calls must stay paired, because unregistering a receiver that is
		// not registered throws.
		registerReceiver(uploadReceiver, filter);
		// Refreshing on resume picks up queue changes that were broadcast while the page was
		// paused.
		refreshUploadState();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(uploadReceiver);
	}
	
	protected void initStateViews(){
		// 发布状态
		notifyLayout = (LinearLayout) findViewById(R.id.dynamic_publish_status_notifi);
		// 发布状态图标
		failedIcon = (ImageView) findViewById(R.id.dynamic_publish_failed_icon);
		// 发布状态内容
		stateText = (TextView) findViewById(R.id.dynamic_publish_state_tx);
        
		// 状态界面
		notifyLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DynamicShowStateActivity.this, DynamicUploadStateActivity.class);
				startActivity(intent);
			}
		});

	}

	/**
	 * 显示发布中状态
	 */
	private void showPublishingState() {
		notifyLayout.setVisibility(View.VISIBLE);
		failedIcon.setVisibility(View.GONE);
		stateText.setText(StringDecryptor.decrypt(""));
	}

	/**
	 * 显示发布失败状态
	 */
	private void showFailedState() {
		notifyLayout.setVisibility(View.VISIBLE);
		failedIcon.setVisibility(View.VISIBLE);
		stateText.setText(StringDecryptor.decrypt(""));
	}

	/**
	 * 隐藏通知
	 */
	protected void hideNotify(){
		notifyLayout.setVisibility(View.GONE);
	}

	/**
	 * Shown when the video recorder cannot be used.
	 */
	protected void fallbackVideoAction() {
		showToast2(StringDecryptor.decrypt(""));
	}
	
	/**
	 * 刷新上传状态
	 */
	public void refreshUploadState() {
		// A null or empty queue hides the notice. With priorities 2 and 0 the publishing notice
		// shows, because one item has priority 0; with priorities 1 and 1 the failed notice shows.
		if (PublishQueue.pendingPublishes == null || PublishQueue.pendingPublishes.isEmpty()) {
			// 队列为空，隐藏通知
			hideNotify();
		} else {
			// 判断队列中是否有状态为0的发布
			boolean hasPublishing = false;
			for (PublishStateBean bean : PublishQueue.pendingPublishes) {
				if (bean.getPriority() == 0) {
					hasPublishing = true;
					break;
				}
			}
			if (hasPublishing) {
				// 显示进行中状态
				showPublishingState();
			} else {
				// 显示失败状态
				showFailedState();
			}
		}
		// The hook runs after every refresh, whichever notice was chosen.
		onPublishStateChanged();
	}

	private BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(StringDecryptor.decrypt(""))) {
				refreshUploadState();
			}
		}
	};
	
	/**
	 * Empty by default; subclasses override it to update their own content.
	 */
	protected void onPublishStateChanged(){
		
	}
}
