/*
 * Shows a prompt with the user's portrait and text and, when the user accepts, asks the server for
 * mini program details and launches that program through the WeChat SDK. onCreate updates and logs
 * a stored show count, binds the views and picks between two layouts. A click on either accept
 * button goes to payThenClose, which either just closes or sends request 301. onResponse then
 * launches the mini program, records a flag in preferences and closes. A network error or the
 * refuse button closes the activity without launching anything.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import frame.analytics.AnalyticsEvents;
import frame.cache.PrefsUtils;
import frame.callback.response.ApiResponse;

import org.json.JSONObject;

public class LaunchMiniProActivity extends BaseActivity implements View.OnClickListener {

	private User user;
	
	private RelativeLayout launchLayout;
	private Button launchButton;
	private RelativeLayout progressLayout;
	private TextView nickText;
	private TextView contentText;
	private ImageButton proButton;
	private ImageButton refuseButton;
	private SimpleDraweeView portraitView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.yh_launch_mini_pro_layout);

		// Writes a preference count as the value read plus one, before any views are built.
		PrefsUtils.putInt(StringDecryptor.decrypt(""), PrefsUtils.getInt(StringDecryptor.decrypt("")) + 1);
		AnalyticsEvents.trackShow(PrefsUtils.getInt(StringDecryptor.decrypt("")));
		
		// May be null; refreshViews then skips the name and portrait and always shows the launch
		// layout.
		user = (User) getIntent().getSerializableExtra(StringDecryptor.decrypt(""));
		
		checkDateChange();

		refreshViews();
	}
	
	private void checkDateChange() {

		launchLayout = (RelativeLayout) findViewById(R.id.yh_launch_mini_pro_rl);
		launchButton = (Button) findViewById(R.id.yh_launch_mini_pro_btn);
		
		progressLayout = (RelativeLayout) findViewById(R.id.yh_launch_mini_pro_pro_rl);
		nickText = (TextView) findViewById(R.id.yh_launch_mini_pro_nick_tv);
		contentText = (TextView) findViewById(R.id.yh_launch_mini_pro_content_tv);
		proButton = (ImageButton) findViewById(R.id.yh_launch_mini_pro_pro_btn);
		refuseButton = (ImageButton) findViewById(R.id.yh_launch_mini_pro_refuse_btn);
		portraitView = (SimpleDraweeView) findViewById(R.id.yh_launch_mini_pro_portrait_sdv);
		
		launchButton.setOnClickListener(this);
		proButton.setOnClickListener(this);
		refuseButton.setOnClickListener(this);
		
	}

	private void refreshViews() {

		if(user != null) {
			nickText.setText(user.getEmail());
			// The portrait URI comes from the user's qq field after CommonUtils adjusts its
			// prefix.
			portraitView.setImageURI(CommonUtils.normalizePrefix(user.getQq()));
		}
		
		// The progress layout shows only when the stored count is not 1 and a user is present,
		// e.g. a count of 3 with a user. A count of 1, or a null user, shows the launch layout.
		if(PrefsUtils.getInt(StringDecryptor.decrypt("")) != 1 && user != null) {

			launchLayout.setVisibility(View.GONE);
			progressLayout.setVisibility(View.VISIBLE);

		} else {

			launchLayout.setVisibility(View.VISIBLE);
			progressLayout.setVisibility(View.GONE);

		}
		
	}
	
	@Override
	public void onClick(View v) {

		switch(v.getId()) {
		// Both accept buttons share one path: log the click with the stored count, then call
		// payThenClose.
		case R.id.yh_launch_mini_pro_btn:
		case R.id.yh_launch_mini_pro_pro_btn:
			AnalyticsEvents.trackClick(PrefsUtils.getInt(StringDecryptor.decrypt("")));
			payThenClose();
			break;
		case R.id.yh_launch_mini_pro_refuse_btn:
			finish();
			break;
		}
		
	}
	
	private void payThenClose() {

		// When the stored flag is already set or the app config is off, the activity closes
		// without contacting the server.
		if(PrefsUtils.getBoolean(StringDecryptor.decrypt("")) || !MyApplication.isConfigEnabled()) {
			finish();
		} else {
			// Request code 301 routes the reply to the 301 case in onResponse, or to
			// onNetworkError if the request fails.
			ApiRequests.getMiniProgram(PayActivity1.getPayCode(2), 0, MyApplication.userConfig.getIncomeLimit()).execute(getSelf(), 301, StringDecryptor.decrypt(""));
		}

	}
	
	@Override
	public void onNetworkError(int requestCode) {
		super.onNetworkError(requestCode);
		
		finish();
		
	}
	
	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		super.onResponse(response, requestCode);

		dismissProgress();
		JSONObject json = response.getJson();

		switch(requestCode) {
		case 301:
			// Only status 0 is handled; any other status leaves the activity open with the
			// progress dismissed.
			if(json.optInt(StringDecryptor.decrypt("")) == 0) {
				
				String appId = json.optString(StringDecryptor.decrypt(""));
				String miniId = json.optString(StringDecryptor.decrypt(""));
				String retUrl = json.optString(StringDecryptor.decrypt(""));

				// appId and miniId must both be non-empty to launch; retUrl may be empty and is
				// passed through unchanged as the path. If either id is missing, the activity
				// still closes, but no flag is set.
				if(!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(miniId)) {

					IWXAPI api = WXAPIFactory.createWXAPI(this, appId);
					WXLaunchMiniProgram.Req request = new WXLaunchMiniProgram.Req();
					request.userName = miniId;
					request.path = retUrl;
					// Targets the release build of the mini program.
					request.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
					api.sendReq(request);
					
					AnalyticsEvents.trackLaunch(PrefsUtils.getInt(StringDecryptor.decrypt("")));
					// Written only after sendReq, so a reply missing either id never sets this
					// flag.
					PrefsUtils.putBoolean(StringDecryptor.decrypt(""), true);
				}
				
				finish();
			}
			break;
		}
		
	}

}
