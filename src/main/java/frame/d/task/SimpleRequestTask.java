/*
 * A request task that logs and then calls HttpHelper.doGet with the params' name and headers; the
 * shared run logic in RequestTask decides which callbacks follow.
 */
package frame.d.task;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.callback.HttpHelper;
import frame.callback.response.ApiResponse;
import frame.callback.response.RequestParams;
import frame.cache.Logger;

public class SimpleRequestTask extends RequestTask {
	@Override
	public ApiResponse performRequest(RequestParams requestParam, Boolean aborted) {
		HttpHelper httpHelper = new HttpHelper(aborted);
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		return httpHelper.doGet(requestParam.getName(), requestParam.getHeaders());
	}
}
