package frame.callback;

import frame.callback.response.ApiResponse;

/**
 * What a RequestTask reports back to whoever sent the request; requestCode is the id given to send().
 */
public interface RequestCallback {

	/** The request came back without a usable answer (called on the worker thread, before onNetworkError). */
	void onRequestStart(int requestCode);

	/** The answer parsed, called on the worker thread before onResponse. */
	void onResponseData(ApiResponse response, int requestCode);

	/** The answer parsed, called on the main thread. */
	void onResponse(ApiResponse response, int requestCode);

	/** No answer or an answer that did not parse, called on the main thread. */
	void onNetworkError(int requestCode);

	/** The request was sent as cancelled and did not run. */
	void onRequestEnd(int requestCode);
}
