/*
 * Runs one request and reports back through a RequestCallback. RequestParams.send builds a
 * subclass by reflection through create, then calls init and execute. run calls the subclass's
 * performRequest and posts a message code to the Handler, which calls onNetworkError (819),
 * onResponse (820) or onRequestEnd (821). A response whose error code is -100 also has that code
 * zeroed, disconnects RongIM and sends the user back to LoadingActivity.
 */
package frame.d.task;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.EventTracker;
import frame.base.BackgroundTask;
import frame.callback.RequestCallback;
import frame.callback.RequestDispatcher;
import frame.callback.RequestTarget;
import frame.callback.response.ApiResponse;
import frame.callback.response.RequestParams;
import frame.cache.Logger;
import frame.cache.PrefsUtils;

import io.rong.imkit.RongIM;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RequestTask extends BackgroundTask implements RequestTarget {
	private RequestParams requestParams;
	private RequestCallback listener;
	
	private int taskId;
	/**
	 * When true, run skips performRequest and only reports onRequestEnd.
	 */
	private boolean cancelled;
		
    public abstract ApiResponse performRequest(RequestParams requestParam, Boolean aborted);
	
    public void init(RequestParams requestParams, RequestCallback listener, int taskId, boolean cancelled) {
		this.requestParams = requestParams;
		this.listener = listener;
		this.taskId = taskId;
		this.cancelled = cancelled;
	}
    
	@Override
	public void run() {
		if (this.cancelled) {
			// Messages are posted only when a listener exists, because the handler cases call
			// listener without a null check.
			if (listener != null && !aborted)
				handler.sendEmptyMessage(821);
			return;
		}
		
		if (aborted) return;
		
		ApiResponse result = performRequest(requestParams, aborted);
		if (result != null && result.getContent() != null) {
			if (listener != null && !aborted) {
				if (result.getJson() == null){//解析失败
					// onRequestStart is called directly here, before the handler later delivers
					// onNetworkError.
					listener.onRequestStart(taskId);
					handler.sendEmptyMessage(819);
				} else {
					// onResponseData gets the parsed result directly; onResponse follows later
					// through the handler with the same object.
					listener.onResponseData(result, taskId);
					Message msg = handler.obtainMessage(820, result);
					msg.sendToTarget();
				}
			}
		} else {
			// retry comes from BackgroundTask; when it returns true, this run reports nothing.
			if (retry(2)) {
				return;
			}
			if (listener != null && !aborted) {
				listener.onRequestStart(taskId);
				handler.sendEmptyMessage(819);
			}
		}
	}
	
	/**
	 * Reflection needs an accessible no-argument constructor; any failure is logged and yields
	 * null, and so does a class that is not a RequestTask.
	 */
	public static RequestTask create(Class cls) {
		if (cls == null) return null;
		Object obj = null;
		try {
			obj = cls.newInstance();
		} catch (Exception e) {
			Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + cls.toString() + "  " + e.getMessage());
		}
		if (obj == null) return null;
		if (obj instanceof RequestTask) {
			return (RequestTask) obj;	
		}
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		return null;
	}
    
    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that constructs the
     * task.
     */
    protected Handler handler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
			switch (msg.what) {
				case 819:
					if (!aborted) listener.onNetworkError(taskId);
					break;
				case 820:
				if (!aborted) {
					ApiResponse result = (ApiResponse) msg.obj;
					JSONObject jj = result.getJson();
					// optInt yields 0 when the key is missing, so a response without it is treated
					// as no error.
					int errorCode = jj.optInt(StringDecryptor.decrypt(""));
					// 错误码-100：清零后回调，再断开融云连接并回到加载页
					if(errorCode == -100){
						// From here on, onResponse and any later callback from this task receive
						// -100 instead of the original id.
						taskId = -100;
							try {
								jj.put(StringDecryptor.decrypt(""), 0);
							} catch (JSONException e) {
								e.printStackTrace();
							}
					}
					listener.onResponse(result, taskId);
					if(errorCode == -100){
						// The teardown runs only with a current user; a failing RongIM disconnect
						// is caught and logged, so the preference and navigation steps still run.
						if(MyApplication.currentUser != null) {
							EventTracker.startUploadService(MyApplication.currentUser, MyApplication.analyticsEnabled);
							try {
								Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
								RongIM.getInstance().disconnect();
								Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
							} catch (Exception e) {
								Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
							}

							PrefsUtils.putBoolean(StringDecryptor.decrypt(""), true);
							if(BaseActivity.currentActivity != null) {
								PrefsUtils.putBoolean(StringDecryptor.decrypt(""),true);
								Intent intent = new Intent(BaseActivity.currentActivity,LoadingActivity.class);
								// CLEAR_TOP removes activities above an existing LoadingActivity
								// instead of stacking another copy.
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								BaseActivity.currentActivity.startActivity(intent);
								PrefsUtils.putBoolean(StringDecryptor.decrypt(""),false);
								Toast.makeText(BaseActivity.currentActivity, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();

							 }
						}
							
					 }
					}	
					break;
			case 821:
				if (!aborted) listener.onRequestEnd(taskId);
				break;
			default:
				break;
			}
    	}
    };

	// A task that sends requests of its own (send(this, ...)) gets their callbacks here; subclasses override what they use.
	@Override
	public void reportError(BackgroundTask task, String tag) {
		// Hands this task, the failing task and the tag to RequestDispatcher.
		RequestDispatcher.dispatch(this, task, tag);
	}

	@Override
	public void onRequestStart(int requestCode) {
	}

	@Override
	public void onResponseData(ApiResponse response, int requestCode) {
	}

	@Override
	public void onResponse(ApiResponse response, int requestCode) {
	}

	@Override
	public void onNetworkError(int requestCode) {
	}

	@Override
	public void onRequestEnd(int requestCode) {
	}
}
