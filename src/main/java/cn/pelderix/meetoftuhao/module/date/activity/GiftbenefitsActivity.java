/*
 * Shows a web page whose URL comes from the intent, in a WebView with wide viewport, overview
 * mode, zoom controls and JavaScript enabled. A progress dialog opened before loading is dismissed
 * when progress reaches 100, links open inside the same WebView, and the back key steps through
 * the WebView history before closing the activity.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

import frame.cache.Logger;

public class GiftbenefitsActivity extends BaseActivity {

	private String url; // 传过来的链接

	private LinearLayout backLayout;
	private WebView webView;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		url = getIntent().getStringExtra(StringDecryptor.decrypt(""));

		setContentView(R.layout.yh_setting_userhelp);

		checkDateChange();

	}

	void checkDateChange() {
		titleView = (TextView) findViewById(R.id.yh_prompt_top_tx);
		titleView.setText(StringDecryptor.decrypt(""));
		// This dialog stays up until onProgressChanged reports 100.
		showCustomDialog(null);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setBuiltInZoomControls(true);
		WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {

				Logger.log(StringDecryptor.decrypt(""), newProgress + "");
				// 当加载到100%的时候 进度条自动消失
				if (newProgress == 100) {
					dismissProgress();
				}

			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
		webView.setWebViewClient(new HelpWebViewClient());
		backLayout = (LinearLayout) findViewById(R.id.setting_userhelp_back_ly);
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// With history available, back goes to the previous page and consumes the key; otherwise
		// back finishes the activity. Every other key returns false without calling super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {

			webView.goBack(); // goBack()表示返回WebView的上一页面

			return true;

		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return false;
	}

	private class HelpWebViewClient extends WebViewClient {

		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Loads every clicked link in this same view and returns true, so navigation never
			// leaves for an external browser.
			view.loadUrl(url);

			return true;

		}

	}

}
