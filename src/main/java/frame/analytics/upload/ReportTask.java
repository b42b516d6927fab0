/*
 * Carries out a request by posting it as text through HttpPoster and returning the resulting
 * ApiResponse.
 */
package frame.analytics.upload;

import cn.pelderix.meetoftuhao.StringDecryptor;
import frame.analytics.net.HttpPoster;
import frame.cache.Logger;
import frame.callback.response.ApiResponse;
import frame.callback.response.RequestParams;
import frame.d.task.RequestTask;

public class ReportTask extends RequestTask {

    @Override
    public ApiResponse performRequest(RequestParams request, Boolean sync) {
        HttpPoster poster = new HttpPoster(sync);
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        // Sends the request's name, headers and token, plus a fixed last argument.
        return poster.postText(request.getName(), request.getHeaders(), request.getToken(), StringDecryptor.decrypt(""));
    }

}
