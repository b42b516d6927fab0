/*
 * A request task that logs and then uploads through HttpHelper using the params' name and headers.
 * When the params' url is not null it sets the helper's cookie from it; run in RequestTask turns
 * the result into callbacks.
 */
package frame.d.task;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.callback.HttpHelper;
import frame.callback.response.ApiResponse;
import frame.callback.response.RequestParams;
import frame.cache.Logger;

public class ExtendedRequestTask extends RequestTask {
	@Override
	public ApiResponse performRequest(RequestParams requestParam, Boolean aborted) {
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		HttpHelper httpHelper = new HttpHelper(aborted);
		if (requestParam.url != null) {
			httpHelper.cookie = requestParam.url;
		}
		return httpHelper.uploadFiles(requestParam.getName(), requestParam.getHeaders(), StringDecryptor.decrypt(""));
	}
}
