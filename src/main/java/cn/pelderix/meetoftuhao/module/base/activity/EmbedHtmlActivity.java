/*
 * Shows either a remote page or a supplied HTML string in a WebView, with a title bar and back
 * button. Certain link clicks are handed to other apps, to an APK install-or-download flow, or to
 * the Alipay H5 pay interceptor. onCreate reads the intent extras, binds the views, then
 * configures and loads the WebView. Which load is used depends on authToken and htmlData.
 * finishOnResume is shared between UrlInterceptClient and onResume, so the page closes when the
 * user returns from a hand-off. JsBridge lets page script show toasts and close the screen.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.network.NetworkUtils;
import cn.pelderix.meetoftuhao.utils.ApkFileUtils;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;

import frame.analytics.AnalyticsEvents;
import frame.cache.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Common web page
 */
public class EmbedHtmlActivity extends BaseActivity {

	private TextView titleView;
	private LinearLayout backLayout;
	private WebView webView;

	private String url = null;
	private String pageUrl = null;
	private String authToken = null;
	private boolean finishOnResume = false;

	//如果需要加载html代码形式的网页，将htmlData赋一个非null值。
	private String htmlData = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_setting_userhelp);
		readIntentExtras();
		initViews();
		initWebView();
	}

	/**
	 * Any extra may be absent, which leaves its field null. url is used only as the title text.
	 */
	private void readIntentExtras() {
		url=getIntent().getStringExtra(StringDecryptor.decrypt(""));
		pageUrl=getIntent().getStringExtra(StringDecryptor.decrypt(""));
		authToken=getIntent().getStringExtra(StringDecryptor.decrypt(""));
		htmlData=getIntent().getStringExtra(StringDecryptor.decrypt(""));
	}

	private void initViews() {
		backLayout=(LinearLayout)findViewById(R.id.setting_userhelp_back_ly);
		titleView=(TextView)findViewById(R.id.yh_prompt_top_tx);
		webView=(WebView)findViewById(R.id.webview);
		// The title shows the url extra, while pageUrl is what actually gets loaded.
		titleView.setText(url);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void initWebView() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(false);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAppCacheEnabled(true);
		// The bridge is registered before any load so script on the first page can already call
		// it.
		webView.addJavascriptInterface(new JsBridge(), StringDecryptor.decrypt(""));
		// Below API 19, images start disabled and are switched on in onPageFinished, so text
		// appears first. From API 19 on, images load at once.
		if (Build.VERSION.SDK_INT >= 19) {
			webSettings.setLoadsImagesAutomatically(true);
		} else {
			webSettings.setLoadsImagesAutomatically(false);
		}
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				Logger.log("" + newProgress);
				if (newProgress == 100) {
					dismissLoading();
				}
			}
		});
		
		webView.setWebViewClient(new UrlInterceptClient());
		// A non-empty authToken takes precedence: pageUrl is loaded with the token sent as a
		// request header. Otherwise, pageUrl loads plain when htmlData is empty, and htmlData is
		// rendered with a null base URL when it is not.
		if (!TextUtils.isEmpty(authToken)) {
			Map<String, String> map = new HashMap<String, String>();
			map.put(StringDecryptor.decrypt(""), authToken);
			webView.loadUrl(pageUrl, map);
		} else {
			if (TextUtils.isEmpty(htmlData)) {
				webView.loadUrl(pageUrl);

			} else {
				webView.getSettings().setDefaultTextEncodingName(StringDecryptor.decrypt(""));
				webView.loadDataWithBaseURL(null, htmlData, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), null);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView history first and only leaves the activity once there is no page
		// to go back to.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& webView.canGoBack()) {
			webView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private class UrlInterceptClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, String s) {
			// Starts as true, meaning the WebView will not load s itself. Only the final branch
			// can hand the decision back to the default client.
			boolean isOverrided = true;
			if (s.startsWith(StringDecryptor.decrypt(""))) {
				Intent intent = new Intent();
				intent.setAction(StringDecryptor.decrypt(""));
				intent.setData(Uri.parse(s));
				// If no app handles the intent, the exception is logged and the current page
				// stays. finishOnResume is set only when the start succeeds.
				try {
					startActivity(intent);
					finishOnResume = true;
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			} else {
				if (s.endsWith(StringDecryptor.decrypt(""))) {
					// The appId extra decides between the in-app install flow and simply handing
					// the link to another app.
					String appId = getIntent().getStringExtra(StringDecryptor.decrypt(""));
					if (!TextUtils.isEmpty(appId)) {
						saveOrOpenFile(appId, s);
					} else {
						// This start is not wrapped in a try, unlike the one in the first branch.
						Intent intent = new Intent();
						intent.setAction(StringDecryptor.decrypt(""));
						intent.setData(Uri.parse(s));
						startActivity(intent);
					}
				} else if (!TextUtils.isEmpty(htmlData)) {
					// Reached only for inline HTML pages. Every remaining URL is offered to the
					// pay interceptor first.
					PayTask task = new PayTask(EmbedHtmlActivity.this);
					boolean isIntercepted = task.payInterceptorWithUrl(s, true, new H5PayCallback() {
						@Override
						public void onPayResult(com.alipay.sdk.util.a result) {
							final String url = result.a();
							if (!TextUtils.isEmpty(url)) {
								// The result callback is not guaranteed to run on the UI thread,
								// and WebView methods must be called there.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										view.loadUrl(url);
									}
								});
							}

						}
					});
					// When the SDK declines the URL, the page loads it normally instead.
					if (!isIntercepted) {
						view.loadUrl(s);
					}
					// Set whether or not the SDK intercepted, so returning to this screen closes
					// it.
					finishOnResume = true;
				} else {
					// The default client returns false, which lets the WebView load the URL
					// itself.
					isOverrided = super.shouldOverrideUrlLoading(view, s);
				}
			}

			return isOverrided;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// The setting only ever flips from false to true, so later page loads keep images on.
			if (!view.getSettings().getLoadsImagesAutomatically()) {
				view.getSettings().setLoadsImagesAutomatically(true);
			}
			super.onPageFinished(view, url);
		}
	}

	/**
	 * fileName is the appId and serves two roles: the package name for the installed check, and
	 * the base of the APK name in the public Downloads directory. The checks go in order: an
	 * installed app is opened; an existing valid file is installed; an invalid file gives a toast.
	 * With no file and a network, the download starts and a toast shows; without a network, a
	 * different toast shows.
	 */
	private void saveOrOpenFile(String fileName, String url) {
		if (ApkFileUtils.isAppInstalled(getThisActivity(), fileName)) {
			ApkFileUtils.openApp(getThisActivity(), fileName);
			ApkFileUtils.recordLaunch(fileName);
		} else {
			File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName + StringDecryptor.decrypt(""));
			if (ApkFileUtils.fileExists(file)) {
				if (ApkFileUtils.isApkValid(getThisActivity(), file.getPath())) {
					ApkFileUtils.installApk(getThisActivity(), Uri.fromFile(file));
					// Recorded after starting the install and likewise after starting a download,
					// but not when only a toast is shown.
					ApkFileUtils.recordPackage(fileName);
				} else {
					showToast2(StringDecryptor.decrypt(""));
				}
			} else {
				if (NetworkUtils.isNetworkAvailable(getThisActivity())) {
					ApkFileUtils.downloadFile(getThisActivity(), url, file.getName());
					ApkFileUtils.recordPackage(fileName);
					AnalyticsEvents.logDownload(fileName);
					showToast2(StringDecryptor.decrypt(""));
				} else {
					showToast2(StringDecryptor.decrypt(""));
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared after finish so a repeated onResume does not finish again.
		if (finishOnResume) {
			finish();
			finishOnResume = false;
		}
	}

	class JsBridge {
		@JavascriptInterface
		public void showToast(String toast) {
			// Null or empty messages from the page are ignored.
			if (!TextUtils.isEmpty(toast)) {
				Toast.makeText(EmbedHtmlActivity.this.getThisActivity(), toast, Toast.LENGTH_SHORT).show();
			}
		}

		@JavascriptInterface
		public void webViewClose() {
			EmbedHtmlActivity.this.finish();
		}
	}

	// Destroys the WebView once the zoom controls timeout has passed
	@Override
	public void onDestroy() {
		if (webView != null) {
			// Zoom controls are re-enabled and the view is hidden before the delayed destroy
			// below.
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setVisibility(View.GONE);
			long timeout = ViewConfiguration.getZoomControlsTimeout();
			Logger.log(StringDecryptor.decrypt("") + timeout);
			// Timer runs on its own thread, so destroy is posted back to the UI thread.
			// super.onDestroy runs right away, before this fires.
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							webView.destroy();
							webView = null;
						}
					});
				}
			}, timeout);
		}

		super.onDestroy();
	}
}
