// Stand-in for the Tencent LBS search SDK (com.tencent.lbssearch.TencentSearch), the place search server:
// there is no server to ask, so every search and reverse geocoding answers with success and no data,
// through the listener given, on the main thread.
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;

import org.apache.http.Header;

import java.util.ArrayList;

public class TencentSearch {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public TencentSearch(Context context) {
	}

	public void search(SearchParam param, HttpResponseListener listener) {
		SearchResultObject result = new SearchResultObject();
		result.data = new ArrayList<SearchResultObject.SearchResultData>();
		answer(listener, result);
	}

	public void geo2address(Geo2AddressParam param, HttpResponseListener listener) {
		answer(listener, new Geo2AddressResultObject());
	}

	private void answer(final HttpResponseListener listener, final BaseObject result) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onSuccess(200, new Header[0], result);
			}
		});
	}
}
