/*
 * Lists the users who praised one dynamic, whose id comes from the launching intent. It does this
 * by placing a PraiseFragment that is backed by a PraiseListAdapter over a PageList. The back area
 * just finishes the activity.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.PraiseListAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.detail.PraiseFragment;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;

public class DynamicPraiseActivity extends BaseActivity {
	
	long dynamicId;
	/**
	 * The list starts empty; this one object is handed to the adapter that createAdapter builds.
	 */
	PageList<User> users = new PageList<User>();
	private PraiseFragment praiseFragment; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_dynamic_praise_main);
		LinearLayout backLyout = (LinearLayout)findViewById(R.id.dynamic_praise_top_return_ll);
		backLyout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// -111 is the value returned when the id extra is absent, and finish is requested in that
		// case.
		dynamicId = getIntent().getLongExtra(StringDecryptor.decrypt(""), -111);
		if (dynamicId == -111) {
			finish();
		}
		praiseFragment = new PraiseFragment(createAdapter(users), dynamicId);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.dynamic_praise_listview_rl, praiseFragment);
		transaction.commit();
	}
	
	private PageListAdapter<User> createAdapter(PageList<User> users) {
		return new PraiseListAdapter(getSelf(), users);
	}
}
