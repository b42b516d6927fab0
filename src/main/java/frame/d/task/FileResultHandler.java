package frame.d.task;

import frame.callback.HttpHelper;
import frame.callback.response.ApiResponse;
import frame.callback.response.RequestParams;

/**
 * Sends the request's extras (text fields and files) as a multipart form.
 */
public class FileResultHandler extends RequestTask {
	@Override
	public ApiResponse performRequest(RequestParams requestParam, Boolean aborted) {
		HttpHelper httpHelper = new HttpHelper(aborted);
		return httpHelper.postMultipart(requestParam.getName(), requestParam.getExtras());
	}
}
