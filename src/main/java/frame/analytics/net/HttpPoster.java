package frame.analytics.net;

import android.text.TextUtils;

import frame.callback.response.ApiResponse;
import frame.cache.Logger;
import frame.cache.PrefsUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.commons.httpclient.a.a_2;
import org.apache.commons.httpclient.a.f;
import org.apache.commons.httpclient.j;
import org.apache.http.HttpHost;

public class HttpPoster {

    private int connectTimeout = 20000;
    private int socketTimeout = 20000;
    private Boolean disabled = false;

    public HttpPoster() {
    }

    public HttpPoster(Boolean disabled) {
        this.disabled = disabled;
    }

    public ApiResponse postText(String url,
                                Map<String, String> headers,
                                String body,
                                String contentType) {
        ApiResponse result;
        try {
            Logger.log(StringDecryptor.decrypt(""), body);
            byte[] bytes = body.getBytes(StringDecryptor.decrypt(""));
            result = postBytes(url, headers, bytes, contentType);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            result = new ApiResponse(null);
        }
        return result;
    }

    public ApiResponse postBytes(String url,
                                 Map<String, String> headers,
                                 byte[] bytes,
                                 String contentType) {
        Logger.log(StringDecryptor.decrypt(""), url);

        try {
            long start = System.currentTimeMillis();
            f method = new f(url);
            a_2 entity = new a_2(bytes, contentType);
            method.a(entity);

            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    String key = entry.getKey();
                    if (!TextUtils.isEmpty(key)) {
                        method.a(key, entry.getValue());
                    }
                }
            }

            j mHttpClient = new j();
            if (!TextUtils.isEmpty(PrefsUtils.getString(StringDecryptor.decrypt("")))) {
                HttpHost proxy = new HttpHost(PrefsUtils.getString(StringDecryptor.decrypt("")),
                        PrefsUtils.getInt(StringDecryptor.decrypt("")));
                mHttpClient.d().a(StringDecryptor.decrypt(""), proxy);
            }
            mHttpClient.d().a((long) connectTimeout);
            mHttpClient.d().a(socketTimeout);
            if (disabled) {
                return new ApiResponse(null);
            }
            int status = mHttpClient.a(method);
            if (status == 200) {
                String result = method.u();
                long diff = System.currentTimeMillis() - start;
                Logger.log(StringDecryptor.decrypt("") , StringDecryptor.decrypt("") + (diff) + StringDecryptor.decrypt(""));
                if (result != null && result.trim().length() > 0) {
                    Logger.log(StringDecryptor.decrypt(""), result);
                    return new ApiResponse(result);
                }
            }
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + status);
            return new ApiResponse(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ApiResponse(null);
    }

}
