package cn.pelderix.meetoftuhao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.FrameActivity;
import frame.callback.response.ApiResponse;


import org.json.JSONObject;

/**
 * Activity的基类
 */
public class BaseActivity extends FrameActivity {

	/** 当前在前台的Activity */
	public static Activity currentActivity;

	private static long lastBackTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		currentActivity = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.removeActivity(this);
		if (currentActivity == this) {
			currentActivity = null;
		}
	}

	public BaseActivity getThisActivity() {
		return this;
	}

	public BaseActivity getActivityContext() {
		return this;
	}

	public void showToast(String text) {
		showToast2(text);
	}

	public void openActivity(Class cls) {
		startPage(cls);
	}

	public void openActivity(Class cls, String key, String value, String key2, int value2) {
		Intent intent = new Intent(this, cls);
		intent.putExtra(key, value);
		intent.putExtra(key2, value2);
		startActivity(intent);
	}

	/**
	 * 显示加载框
	 * @param cancelString 取消对话框的时候，后台需要响应的String
	 */
	public void showLoading(String cancelString) {
		showCustomDialog(cancelString);
	}

	public void dismissLoading() {
		dismissProgress();
	}

	/**
	 * 服务器返回的结果，交给onJsonResult处理
	 */
	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		JSONObject json = response.getJson();
		onJsonResult(json, json.optInt(StringDecryptor.decrypt("")), requestCode);
	}

	public void onJsonResult(JSONObject json, int resultCode, int requestCode) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return handleKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 返回键的处理，默认关闭当前页面
	 */
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 两秒内连按两次返回键退出应用
	 */
	public void exitOnBackPressed() {
		long now = System.currentTimeMillis();
		if (now - lastBackTime > 2000) {
			lastBackTime = now;
			showToast(StringDecryptor.decrypt(""));
		} else {
			MyApplication.exitApp(getApplicationContext());
		}
	}
}
