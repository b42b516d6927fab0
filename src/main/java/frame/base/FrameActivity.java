/*
 * Base activity that acts as a RequestTarget in the same way as BaseFragment. It routes error
 * reports and cancellations to RequestDispatcher, and on destroy it unregisters and dismisses its
 * dialog. Here onResponse is an empty hook. The navigation helpers each build an explicit Intent
 * to a target class, optionally with Serializable extras or back-stack flags, and start it from
 * this activity. One progressDialog field and one lazily created Toast are shared across the
 * helpers, and the dialog helpers dismiss the current dialog before showing another.
 */
package frame.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.callback.RequestTarget;
import frame.callback.RequestDispatcher;
import frame.callback.response.ApiResponse;
import frame.cache.LoadingDialog;

import java.io.Serializable;

public class FrameActivity extends FragmentActivity
implements RequestTarget
{
	/**
	 * Holds the dialog that showProgressDialogWithCancel or showCustomDialog created last. The
	 * version dialog is never stored here.
	 */
	public Dialog progressDialog;

	@Override
	public void reportError(BackgroundTask task, String errorMessage) {
		RequestDispatcher.dispatch(this, task, errorMessage);
	}

	/**
	 * Shared by showToast2 and showToast's centered variant. Whichever runs first creates it, and
	 * later calls only replace its text.
	 */
	protected Toast toast = null;

	public void showErrorMessage(String errorMessage) {
		// Cancels through RequestDispatcher with a null task and the given message. The cancel
		// listeners of both progress dialog helpers call this.
		RequestDispatcher.cancel(this, null, errorMessage);
	}

	/**
	 * 点击时关闭当前页面
	 */
	public View.OnClickListener finishListener = new View.OnClickListener() {

		// One shared listener that any view can use to finish this activity.
		@Override
		public void onClick(View v) {
			finish();
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Here super.onDestroy runs before unregistering and dismissing, which is the reverse of
		// BaseFragment's order.
		super.onDestroy();
		RequestDispatcher.removeTarget(this);
		dismissProgress();
	}

	@Override
	public void onNetworkError(int requestCode) {
		dismissProgress();
		// Uses the shared toast, which appears at the default position unless showToastCentered
		// has already set its gravity.
		showToast2(StringDecryptor.decrypt(""));
	}

	@Override
	public void onResponse(ApiResponse response, int requestCode) {

	}

	@Override
	public void onRequestStart(int requestCode) {

	}

	@Override
	public void onResponseData(ApiResponse response, int requestCode) {

	}

	@Override
	public void onRequestEnd(int requestCode) {

	}

	/**
	 * 获得当前的Activity
	 */
	public FrameActivity getSelf() {
		return this;
	}


	/**
	 * 显示Toast
	 * 
	 * @param text
	 */
	public void showToast2(String text) {
		if (toast == null) {
			toast = Toast.makeText(getSelf(), text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.show();
	}

	/**
	 * 屏幕居中显示Toast
	 * 
	 * @param text
	 */
	public void showToastCentered(String text) {
		if (toast == null) {
			// This call creates the toast with the application context, while showToast2 uses the
			// activity. Whichever runs first decides the context of the one shared toast.
			toast = Toast.makeText(this.getApplicationContext(), text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		// The centered gravity stays on the shared toast for later showToast2 calls.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}



	/**
	 * 页面跳转
	 * @param cls
	 */
	public void startPage(Class cls) {
		// No flags or extras are set, so the target's own launch mode decides whether a new
		// instance is created.
		Intent intent = new Intent(getSelf(), cls);
		getSelf().startActivity(intent);
	}

	public void startPageWithExtra(Class cls, String key, Serializable s) {
		Intent intent = new Intent(getSelf(), cls);
		// The target reads the value back under the same key with getSerializableExtra.
		intent.putExtra(key, s);
		getSelf().startActivity(intent);
	}

	/**
	 * 页面跳转同时携带两个参数
	 */
	public void startPageWithExtras2(Class cls, String key, Serializable s1,
			String key2, Serializable s2) {
		Intent intent = new Intent(getSelf(), cls);
		// If key equals key2, the second putExtra overwrites the first and only s2 arrives.
		intent.putExtra(key, s1);
		intent.putExtra(key2, s2);
		getSelf().startActivity(intent);
	}

	public void startPageWithExtras4(Class cls, String key, Serializable s1,
			String key2, Serializable s2, String key3, Serializable s3,
			String key4, Serializable s4) {
		Intent intent = new Intent(getSelf(), cls);
		// Extras are written in order, so a repeated key keeps the later value.
		intent.putExtra(key, s1);
		intent.putExtra(key2, s2);
		intent.putExtra(key3, s3);
		intent.putExtra(key4, s4);
		getSelf().startActivity(intent);
	}

	/**
	 * 页面跳转同时携带三个参数，最后一个为String
	 */
	public void startPageWithStringExtra(Class cls, String key, Serializable s1,
			String key2, Serializable s2, String key3, String intentData) {
		Intent intent = new Intent(getSelf(), cls);
		intent.putExtra(key, s1);
		intent.putExtra(key2, s2);
		// The last value is put as a String, so the target reads it with getStringExtra rather
		// than getSerializableExtra.
		intent.putExtra(key3, intentData);
		getSelf().startActivity(intent);
	}

	/**
	 * 页面跳转同时携带一个Class参数
	 */
	public void startPageWithClassExtra(Class cls, String key1, Class s) {
		Intent intent = new Intent(getSelf(), cls);
		// java.lang.Class implements Serializable, so this resolves to the Serializable overload
		// of putExtra.
		intent.putExtra(key1, s);
		getSelf().startActivity(intent);
	}

	public void startPageClearTop(Class cls) {

		Intent intent = new Intent(getSelf(), cls);
		// 设置FLAG_ACTIVITY_CLEAR_TOP标志
		// 目标Activity若已经存在，则结束其之上的所有Activity
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Adds a boolean true extra under a fixed key. startPageClearTopWithExtra does not add
		// this extra.
		intent.putExtra(StringDecryptor.decrypt(""), true);
		getSelf().startActivity(intent);
	}

	public void startPageClearTopWithExtra(Class cls, String key, Serializable s) {
		Intent intent = new Intent(getSelf(), cls);
		// 设置FLAG_ACTIVITY_CLEAR_TOP标志
		// 目标Activity若已经存在，则结束其之上的所有Activity
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(key, s);
		getSelf().startActivity(intent);
	}

	/**
	 * 目标活动若已存在，则将其移到前台
	 * 
	 * @param cls
	 */
	public void startPageWithFlags(Class cls) {
		Intent intent = new Intent(getSelf(), cls);
		// REORDER_TO_FRONT brings an existing instance forward without finishing the activities
		// above it, unlike the clear-top helpers.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		getSelf().startActivity(intent);
	}

	/**
	 * 目标活动若已存在，则将其移到前台，同时携带一个参数
	 * 
	 * @param cls 
	 * @param key 
	 * @param s 
	 */
	public void startPageWithFlagsAndExtra(Class cls, String key, Serializable s) {
		Intent intent = new Intent(getSelf(), cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra(key, s);
		getSelf().startActivity(intent);
	}

	/**
	 * 关闭提示框
	 * */
	public void dismissProgress() {
		// The isShowing check makes repeated calls, or calls made before any dialog exists, do
		// nothing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 显示提示框
	 * 
	 * @param message 要显示的消息
	 * @param cancelString 取消对话框的时候，后台需要响应的java.lang.String
	 */
	public void showProgressDialog(String message, String cancelString) {
		showProgressDialogWithCancel(null, message, cancelString);
	}

	/**
	 * 显示提示框，带旋转条
	 * @param message 要显示的String文字
	 */
	public void showMessageDialog(String message) {
		// A null cancelString means cancelling only closes the dialog and does not notify
		// RequestDispatcher.
		showProgressDialogWithCancel(null, message, null);
	}

	/**
	 * 显示提示框
	 * @param title 标题
	 * @param message 要显示的String文字
	 * @param cancelString 取消对话框的时候，后台需要响应的java.lang.String
	 */
	public void showProgressDialogWithCancel(String title, String message, final String cancelString) {
		dismissProgress();
		// With indeterminate and cancelable both true, the dialog shows a spinner and can be
		// cancelled with the back key, which fires the listener below.
		progressDialog = ProgressDialog.show(getSelf(), title, message, true, true);

		if (cancelString != null) {
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					showErrorMessage(cancelString);
				}
			});
		}
		progressDialog.show();
	}

	/**
	 * 显示设备系统版本 自定义消息对话框
	 **/
	public void showVersionDialog() {
		dismissProgress();
		// This alert is not stored in progressDialog, so dismissProgress cannot close it. A null
		// button listener lets the click simply dismiss it.
		new AlertDialog.Builder(this)
		.setTitle(null)
		.setMessage(
				StringDecryptor
				.decrypt("")
				+ Build.VERSION.RELEASE
				+ StringDecryptor
				.decrypt(""))
				.setPositiveButton(StringDecryptor.decrypt(""), null).show();
	}


	/** 自定义的加载框*/
	public void showCustomDialog(final String cancelString) {
		dismissProgress();
		// Builds a LoadingDialog with this activity instead of a ProgressDialog. Cancel handling
		// is the same as in showProgressDialogWithCancel.
		progressDialog = LoadingDialog.createLoadingDialog(getSelf());

		if (cancelString != null) {
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					showErrorMessage(cancelString);
				}
			});
		}
		progressDialog.show();
	}

	/**
	 * Returns the view's text trimmed at both ends, for example "  abc " becomes "abc".
	 */
	public String getTextOf(TextView textView) {
		if(textView instanceof TextView){
			return textView.getText().toString().trim();
		}
		return null;
	}


}
