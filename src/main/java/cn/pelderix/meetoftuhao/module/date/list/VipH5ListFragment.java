/*
 * Shows a web page in a WebView. The URL is built from decrypted parts, the current user's id and
 * the saved avatar with its trailing character trimmed. Link clicks go through UrlInterceptClient:
 * one URL prefix is handed to the system as an intent, URLs that isExternalUrl matches are parsed
 * as intent URIs, and everything else follows WebViewClient's default. The back key walks the page
 * history. On destroy, the WebView is hidden and destroyed only after the zoom-controls timeout
 * has passed.
 */
package cn.pelderix.meetoftuhao.module.date.list;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.ui.BaseFragment;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.Timer;
import java.util.TimerTask;

public class VipH5ListFragment extends BaseFragment {
    private WebView webView;

    public static VipH5ListFragment newInstance(int id) {
        // The id argument is not used; every call returns a fresh instance with no arguments
        // bundle.
        return new VipH5ListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vip_city_date, container, false);
        webView = (WebView) view.findViewById(R.id.fragment_vip_city_date_wb);
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        // Wide viewport together with overview mode lets pages built for wider screens fit the
        // view's width.
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        // From KitKat on, images load right away; on older versions they stay off until
        // onPageFinished enables them, so the page text can render first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        // The avatar is trimmed before being appended; a null avatar is passed through and
        // concatenated as text.
        String url = StringDecryptor.decrypt("") + MyApplication.getCurrentUserId() + StringDecryptor.decrypt("") + trimTrailingChar(MyApplication.getSavedAvatar());
        webView.loadUrl(url);
        webView.setWebViewClient(new UrlInterceptClient());
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handle = false;
                // Only a back key-down is consumed, and only when the WebView has history;
                // otherwise false lets the activity handle back.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                        webView.goBack();
                        handle = true;
                    }
                }
                return handle;
            }
        });
        return view;
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    public void onDestroy() {
        // webView is null only if onCreateView never ran, in which case there is nothing to tear
        // down.
        if (webView != null) {
            // Zoom controls are switched on and the view is hidden before destroy is scheduled one
            // zoom-controls timeout later.
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setVisibility(View.GONE);
            long timeout = ViewConfiguration.getZoomControlsTimeout();
            System.out.println(StringDecryptor.decrypt("") + timeout);
            Timer timer = new Timer();
            // The timer task runs on a background thread, so destroy is posted to the UI thread.
            // It is skipped if the fragment has no activity by then.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                webView.destroy();
                            }
                        });
                }
            }, timeout);
        }
        super.onDestroy();
    }


    private String trimTrailingChar(String savedAvatar) {
        // A null or empty value is returned unchanged, which also keeps endsWith from running on
        // null.
        if (TextUtils.isEmpty(savedAvatar))
            return savedAvatar;
        // When the decrypted suffix matches, exactly one character is removed, so a string of
        // length n comes back with length n-1.
        if (savedAvatar.endsWith(StringDecryptor.decrypt("")))
            return savedAvatar.substring(0, savedAvatar.length() - 1);
        return savedAvatar;
    }

    private class UrlInterceptClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading the URL itself.
            boolean ret = true;
            // URLs with this decrypted prefix are sent to the system as an intent with a decrypted
            // action and the URL as data.
            if (url.startsWith(StringDecryptor.decrypt(""))) {
                Intent intent = new Intent();
                intent.setAction(StringDecryptor.decrypt(""));
                intent.setData(Uri.parse(url));
                getActivity().startActivity(intent);
            } else {
                if (isExternalUrl(url)) { // 过滤出其他的app调起的外部程序的请求
                    Intent intent;
                    try {
                        // URI_INTENT_SCHEME reads an intent encoded in the URL. The component is
                        // then cleared so the system picks the target from action, data and
                        // category. If parsing or starting fails, the code falls through to the
                        // default handling.
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(StringDecryptor.decrypt(""));
                        intent.setComponent(null);
                        startActivity(intent);
                        return ret;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Falls back to WebViewClient's default result for URLs that are neither
                // intercepted nor started successfully.
                ret = super.shouldOverrideUrlLoading(view, url);
            }
            return ret;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Turns image loading on once a page finishes, which only matters below KitKat where
            // it started off.
            if (!view.getSettings().getLoadsImagesAutomatically()) {
                view.getSettings().setLoadsImagesAutomatically(true);
            }
            super.onPageFinished(view, url);
        }
    }


    public boolean isExternalUrl(String source) {
        // True if either of the first two markers appears. Above API 23, it is also true when a
        // third marker appears together with one of two more.
        return (source.contains(StringDecryptor.decrypt("")))
                || (source.contains(StringDecryptor.decrypt("")))
                || ((Build.VERSION.SDK_INT > 23)
                && (source.contains(StringDecryptor.decrypt("")))
                && ((source.contains(StringDecryptor.decrypt("")) ||
                (source.contains(StringDecryptor.decrypt(""))))));
    }
}
