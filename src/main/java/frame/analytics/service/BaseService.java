package frame.analytics.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import frame.base.BackgroundTask;
import frame.callback.RequestDispatcher;
import frame.callback.RequestTarget;
import frame.callback.response.ApiResponse;
import frame.callback.response.RequestParams;

/**
 * Started service that hands each start intent to onHandleIntent and sends requests with itself as the target.
 * Intents are handled on the main thread (the requests themselves run in the background), so that the answers,
 * which come back on the main thread, still find the service there.
 */
public abstract class BaseService extends Service implements RequestTarget {

	/** Name of the service (as an IntentService names its worker). */
	private final String name;

	public BaseService(String name) {
		super();
		this.name = name;
	}

	protected abstract void onHandleIntent(Intent intent);

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		onHandleIntent(intent);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void sendRequest(RequestParams params, int requestCode, String tag) {
		if (params != null) {
			params.send(this, requestCode, tag);
		}
	}

	@Override
	public void reportError(BackgroundTask task, String tag) {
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
