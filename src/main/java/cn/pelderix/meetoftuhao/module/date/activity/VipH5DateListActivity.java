/*
 * Hosts a VIP date list fragment, created with argument 0, under a back bar that finishes the
 * activity; the system back key needs two presses close together.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.date.list.VipH5ListFragment;

public class VipH5DateListActivity extends BaseActivity{
	private LinearLayout backLayout;
	private VipH5ListFragment dateListFragment;
	/**
	 * Starting at 0 makes the first press always count as more than 2000 ms after the last one.
	 */
	private long lastBackTime = 0L;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_activity_viph5_date_list);
		checkDateChange();
		initFragment();
	}
    private void checkDateChange(){
    	backLayout = (LinearLayout) findViewById(R.id.vip_h5_date_list_back_ly);
    	backLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}});
    }
    private void initFragment(){
    	this.dateListFragment = VipH5ListFragment.newInstance(0);
    	FragmentTransaction ftran = getSupportFragmentManager().beginTransaction();
    	ftran.replace(R.id.vip_h5_date_list_content_rl, this.dateListFragment);
    	// Allows the commit even after the state has been saved.
    	ftran.commitAllowingStateLoss();
    }
	// A second back press within 2 seconds closes the screen
	@Override
	public void onBackPressed() {
		// E.g. presses at t and t+1500 ms close the screen; at t+2500 ms the toast shows again and
		// t+2500 becomes the new reference.
		if (System.currentTimeMillis() - lastBackTime > 2000) {
			lastBackTime = System.currentTimeMillis();
			this.showToast2(StringDecryptor.decrypt(""));
		} else {
			super.onBackPressed();
		}
	}
}
