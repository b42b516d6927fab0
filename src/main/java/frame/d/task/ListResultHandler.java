package frame.d.task;

import frame.callback.HttpHelper;
import frame.callback.response.ApiResponse;
import frame.callback.response.RequestParams;

/**
 * Uploads the request's extras as a multipart form, reporting progress to the request's ProgressListener.
 */
public class ListResultHandler extends RequestTask {
	@Override
	public ApiResponse performRequest(RequestParams requestParam, Boolean aborted) {
		HttpHelper httpHelper = new HttpHelper(aborted);
		return httpHelper.uploadFilesWithProgress(requestParam.getName(), requestParam.getExtras(),
				requestParam.getEncoding(), requestParam.callback);
	}
}
