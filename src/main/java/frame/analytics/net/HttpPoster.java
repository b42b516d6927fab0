/*
 * Sends POST requests with the Apache Commons HttpClient and wraps the outcome in ApiResponse.
 * postText encodes a string and hands it to postBytes. postBytes sets headers, an optional proxy
 * read from preferences, and timeouts. Only a 200 status with a non-blank body produces a response
 * carrying text; every other path returns ApiResponse(null).
 */
package frame.analytics.net;

import android.text.TextUtils;

import frame.callback.response.ApiResponse;
import frame.cache.Logger;
import frame.cache.PrefsUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.HttpClient;
import org.apache.http.HttpHost;

public class HttpPoster {

    /**
     * Both timeouts are in milliseconds, 20 seconds each.
     */
    private int connectTimeout = 20000;
    private int socketTimeout = 20000;
    /**
     * A Boolean object: passing null to the constructor makes the unboxing check in postBytes
     * throw. That exception is caught, giving a null-body response.
     */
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
            // The charset name is decrypted. A null body throws NullPointerException here, and
            // that case is not caught.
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
            PostMethod method = new PostMethod(url);
            ByteArrayRequestEntity entity = new ByteArrayRequestEntity(bytes, contentType);
            method.setRequestEntity(entity);

            // Entries with a null or empty key are skipped, so they never reach setRequestHeader.
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    String key = entry.getKey();
                    if (!TextUtils.isEmpty(key)) {
                        method.setRequestHeader(key, entry.getValue());
                    }
                }
            }

            HttpClient mHttpClient = new HttpClient();
            // The proxy is used only when the host preference is non-empty. The port is read
            // separately from its own int preference.
            if (!TextUtils.isEmpty(PrefsUtils.getString(StringDecryptor.decrypt("")))) {
                HttpHost proxy = new HttpHost(PrefsUtils.getString(StringDecryptor.decrypt("")),
                        PrefsUtils.getInt(StringDecryptor.decrypt("")));
                mHttpClient.getParams().setParameter(StringDecryptor.decrypt(""), proxy);
            }
            mHttpClient.getParams().setConnectionManagerTimeout((long) connectTimeout);
            mHttpClient.getParams().setSoTimeout(socketTimeout);
            // Checked after the client is configured but before executeMethod, so a disabled
            // poster never touches the network.
            if (disabled) {
                return new ApiResponse(null);
            }
            int status = mHttpClient.executeMethod(method);
            if (status == 200) {
                String result = method.getResponseBodyAsString();
                // Elapsed time covers request setup and execution, measured from the start of this
                // method's try block.
                long diff = System.currentTimeMillis() - start;
                Logger.log(StringDecryptor.decrypt("") , StringDecryptor.decrypt("") + (diff) + StringDecryptor.decrypt(""));
                if (result != null && result.trim().length() > 0) {
                    Logger.log(StringDecryptor.decrypt(""), result);
                    return new ApiResponse(result);
                }
            }
            // Reached for any non-200 status, or for a 200 whose body is null or whitespace only.
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + status);
            return new ApiResponse(null);
        } catch (Exception e) {
            // Any exception, including network failures and timeouts, is printed and then falls
            // through to a null-body response.
            e.printStackTrace();
        }
        return new ApiResponse(null);
    }

}
