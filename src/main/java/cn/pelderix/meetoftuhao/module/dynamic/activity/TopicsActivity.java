/*
 * Shows a screen with a list of topics and opens a topic's dynamics when one is picked. onCreate
 * inflates the layout, makes the back row finish the activity, and then builds a TopicAdapter over
 * an initially empty PageList, placed inside a TopicListFragment. The adapter is given this
 * activity's handler. When the adapter posts message 666 carrying a Topics object, the handler
 * stores that topic's name and description in SharedData and starts DynamicTopicActivity.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.TopicAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.detail.TopicListFragment;

import frame.base.bean.PageList;
import frame.cache.SharedData;

public class TopicsActivity extends BaseActivity {
	private LinearLayout backLayout;
	private TopicAdapter adapter;
	private TopicListFragment topicFragment;
	private PageList<Topics> topics = new PageList<>();
	private Topics topic;
	private int position;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.yh_topic_topic);
		backLayout = (LinearLayout) findViewById(R.id.topics_back_ly);
		backLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		checkDateChange();
	}
	

	/**
	 * Receives the item choices posted by TopicAdapter. Both SharedData writes happen before
	 * startPage, so the values are already stored when the next activity is launched.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 666:{
				topic=(Topics) msg.obj;
				// The position is read from arg2, not arg1.
				position=msg.arg2;
				SharedData.put(StringDecryptor.decrypt(""), topic.getName());
				SharedData.put(StringDecryptor.decrypt(""), topic.getDescription());
				startPage(DynamicTopicActivity.class);
				
			}break;


			}
		}
	};

	/* 创建话题列表并放入页面 */
	protected void checkDateChange() {
		adapter = new TopicAdapter(getSelf(),topics,handler, StringDecryptor.decrypt(""));
		topicFragment = new TopicListFragment(adapter,StringDecryptor.decrypt(""));
		FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
		// replace rather than add, so a repeated call swaps in the new fragment instead of
		// stacking a second one in topics_rl.
		fm.replace(R.id.topics_rl, topicFragment);
		fm.commit();
	}

	

}
