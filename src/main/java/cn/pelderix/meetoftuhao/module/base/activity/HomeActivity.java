/*
 * Main screen after login. It hosts the home content area, a top bar with search and publish
 * buttons, a bottom navigation bar, and an app-update check. onCreate sends a user who is not
 * logged in to login and finishes. Otherwise it inflates the layout, binds the views, sends
 * request 112, and initialises BaseInfo. Every onResume selects the home tab, posts message 7, and
 * calls registerActionReceiver, which fills the content area. onResponse compares the server
 * version with the installed one and may show UpdateAppDialog.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.module.base.common.BaseInfo;
import cn.pelderix.meetoftuhao.module.base.home.HomeFragment;
import cn.pelderix.meetoftuhao.module.base.view.BottomNavView;
import cn.pelderix.meetoftuhao.module.base.view.UpdateAppDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.find.activity.SearchActivity;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.umeng.analytics.MobclickAgent;

import frame.cache.Logger;
import frame.cache.PrefsUtils;
import frame.callback.response.ApiResponse;

import org.json.JSONObject;

public class HomeActivity extends BaseWithRedActivity implements HomeFragment.OnTabSwitchListener{
	
	/**
	 * 0 means no content shown yet, 1 means HomeFragment is shown, and 2 means the alternate home
	 * is shown. It stops the same content from being re-added on every resume.
	 */
	private int state=0;
	/**
	 * Every message, including 7, is ignored. setHandler can replace this handler.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			default:
				break;
			}
		}
	};
	private UpdateAppDialog updateDialog;
	private UpdateInfo updateInfo;
	private RelativeLayout topBar;
	private LinearLayout searchLayout;
	private RelativeLayout publishButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(MyApplication.currentUser==null){
			IntentUtils.startActivityOrLogin(getThisActivity(), HomeActivity.class);
			// Calling finish inside onCreate makes the system skip onStart and onResume, so the
			// unbound views are never used.
			finish();
		}else{
			setContentView(R.layout.yh_base_home_yk);
			showRateDialog();
			ApiRequests.buildSimpleRequest(StringDecryptor.decrypt("")).send(getThisActivity(), 112, StringDecryptor.decrypt(""));
			BaseInfo.init(getThisActivity());
		}
	}
	/**
	 * Example: on the first resume with no alternate home, state 0 leads to a visible top bar, a
	 * HomeFragment replace, and state 1. A later resume with the same setting changes nothing. If
	 * BaseInfo then reports the alternate home, state 1 hides the top bar, calls
	 * showAlternateHome, and becomes 2.
	 */
	public void registerActionReceiver(){
		FragmentTransaction transcation = getSupportFragmentManager()
				.beginTransaction();
		if (BaseInfo.isAlternateHome()) {
			if (state == 0 || state == 1) {
				topBar.setVisibility(View.GONE);
				BaseInfo.showAlternateHome(transcation);
			}
			state = 2;
		} else {
			if (state == 0 || state == 2) {
				topBar.setVisibility(View.VISIBLE);
				transcation.replace(R.id.yh_base_home_fragment, HomeFragment.newInstance(0)).commit();
			}
			state = 1;
		}
	}
	/**
	 * Not calling super leaves the view and fragment state out of the bundle, so a recreated
	 * activity rebuilds its content in onResume.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(getThisActivity(), StringDecryptor.decrypt(""));
		// tabBar is only assigned in showRateDialog, so this relies on onCreate having taken the
		// logged-in branch.
		tabBar.select(tabBar.homeButton);
		checkDateChange();
		registerActionReceiver();
	}
	/**
	 * Binds the top bar views, attaches the shared click listener and creates the bottom
	 * navigation. It shows no dialog.
	 */
	private void showRateDialog(){
		topBar=(RelativeLayout) findViewById(R.id.yh_dynamic_main_top_rl);
		searchLayout=(LinearLayout) findViewById(R.id.yh_dynamic_main_top_left_search_ly);
		publishButton=(RelativeLayout) findViewById(R.id.yh_dynamic_main_top_right_public_btn);
		searchLayout.setOnClickListener(clickListener);
		publishButton.setOnClickListener(clickListener);
		tabBar = new BottomNavView(getThisActivity(), findViewById(R.id.yh_bottom));
	}
	private View.OnClickListener clickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.yh_dynamic_main_top_left_search_ly:
				startPage(SearchActivity.class);
				break;
			case R.id.yh_dynamic_main_top_right_public_btn:
				startPageWithExtra(PublishDynamicActivity.class, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void onResponse(ApiResponse response, int requestId) {
		super.onResponse(response, requestId);
		JSONObject joResponse = response.getJsonObject();
		switch (requestId) {
		case 112:
			// Only a zero status field leads to parsing. The version code is parsed as an integer,
			// and a non-numeric value throws NumberFormatException.
			if(joResponse.optInt(StringDecryptor.decrypt(""))==0){
				updateInfo=BeanParser.parseUpdateInfo(response.getJsonObject());
				// Example: a server value of 15 against an installed 14 stores the first flag and
				// shows the dialog. A server value of 14 against 14 stores the other flag only.
				if(Integer.valueOf(updateInfo.getVersionCode())>MyApplication.getInstance2().getVersionCode()){
					PrefsUtils.putString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
					showUpdateDialog();
				}else{
					PrefsUtils.putString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				}
			}
			break;
		default:
			break;
		}
	}

	void showUpdateDialog() {
		updateDialog = new UpdateAppDialog(getThisActivity(), R.style.Dialog);
		updateDialog.contentText.setText(updateInfo.getDescription());
		updateDialog.titleText.setText(StringDecryptor.decrypt(""));
		updateDialog.leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the update is forced, the left button restarts the app instead of just
				// closing the dialog.
				if (updateInfo.isForceUpdate()) {
					MyApplication.restartApp(getThisActivity());
					updateDialog.dismiss();
				} else {
					updateDialog.dismiss();
				}
			}
		});
		updateDialog.rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A bad URL or no handling app is silently ignored, and the dialog still closes.
				try {
					Uri uri = Uri.parse(updateInfo.getDownloadUrl());
					Intent intent = new Intent(StringDecryptor.decrypt(""), uri);
					startActivity(intent);
				} catch (Exception e) {}
				updateDialog.dismiss();
			}
		});
		updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// A forced update consumes every key, including back, so the dialog cannot be
				// closed that way. Otherwise keys pass through.
				return updateInfo.isForceUpdate();
			}
		});
		updateDialog.show();
	}
	@Override
	public void checkDateChange() {
		Logger.logWithTag(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		// Goes to whichever handler is current, so the default one drops it.
		handler.obtainMessage(7).sendToTarget();
	}
	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		// Back always triggers exitOnBackPressed and is reported as handled.
		exitOnBackPressed();
		return true;
	}
	@Override
	public void refreshPage() {
		
	}
	public void setHandler(Handler handler) {
		this.handler = handler;
		// The replacement handler immediately receives message 7.
		checkDateChange();
	}
	private ViewPager.OnPageChangeListener pageListener=new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
	};
	@Override
	public void onSwitchTab(int index) {
		// Each negative index logs its own analytics event, and index 1 hides the loading
		// indicator. Other indices do nothing.
		switch (index) {
		case -3:
			MobclickAgent.onEvent(getThisActivity(), StringDecryptor.decrypt(""));
			break;
		case -2:
			MobclickAgent.onEvent(getThisActivity(), StringDecryptor.decrypt(""));
			break;
		case -1:
			MobclickAgent.onEvent(getThisActivity(), StringDecryptor.decrypt(""));
			break;
		case 1:
			dismissLoading();
			break;
		default:
			break;
		}
		
	}
}
