/*
 * Assembles RequestParams for analytics and order reports; nothing is sent here. The user and
 * simple events share buildRequest. It adds fixed headers plus version and device values, carries
 * the JSON through setToken and targets ReportTask. Order events build their own signed headers
 * and target ExtendedRequestTask.
 */
package frame.analytics.net;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.User;

import frame.analytics.config.AppInfo;
import frame.analytics.config.ServerConfig;
import frame.analytics.upload.ReportTask;
import frame.cache.DigestUtil;
import frame.callback.response.RequestParams;
import frame.d.task.ExtendedRequestTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter {

    private static final Class serviceClass = ReportTask.class;
    private static final Class callbackClass = ExtendedRequestTask.class;

    /**
     * The JSON string rides in the token slot instead of a body. The version and device headers
     * come from AppInfo values fixed at class load.
     */
    private static RequestParams buildRequest(String url, String json) {

        RequestParams requestParams = new RequestParams(url);

        Map<String, String> headerParams = new HashMap<>();
        headerParams.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        headerParams.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        headerParams.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        headerParams.put(StringDecryptor.decrypt(""), AppInfo.versionCode);
        headerParams.put(StringDecryptor.decrypt(""), AppInfo.deviceId);

        requestParams.setHeaders(headerParams);
        requestParams.setToken(json);

        requestParams.setTaskClass(serviceClass);

        return requestParams;
    }

    @Deprecated
    public static RequestParams buildSimpleEvent(String event) {

        JSONObject json = new JSONObject();

        try {

            // A JSONException is only printed, so the request still goes out with whatever JSON
            // was built.
            json.put(StringDecryptor.decrypt(""), event);

        } catch (JSONException e) {

            e.printStackTrace();

        }

        return buildRequest(ServerConfig.instance.legacyBaseUrl, json.toString());
    }

    public static RequestParams buildUserEvent(User user, boolean logout, JSONObject values) {

        JSONObject json = new JSONObject();

        try {

            // With a null user only the values entry is written. The logout flag becomes 1 for
            // true and 0 for false.
            if (user != null) {
                json.put(StringDecryptor.decrypt(""), user.getAccountId());
                json.put(StringDecryptor.decrypt(""), user.getStatus());
                json.put(StringDecryptor.decrypt(""), user.getPhotoCount());
                json.put(StringDecryptor.decrypt(""), logout ? 1 : 0);
            }
            json.put(StringDecryptor.decrypt(""), values);

        } catch (JSONException e) {

            e.printStackTrace();
        }

        // The user event goes to baseUrl, while buildSimpleEvent posts to legacyBaseUrl.
        return buildRequest(ServerConfig.instance.baseUrl, json.toString());
    }

    public static RequestParams buildOrderEvent(String requestUrl, String event, String extra, String url, String token, String business, Double app_id) {

        //timestamp = current time in seconds
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);

        // A null token throws NullPointerException here. Lowercasing first makes tokens that
        // differ only in case give the same account digest.
        String account = DigestUtil.digest(token.toLowerCase());

        // Concatenates business, timestamp, account and extra between decrypted separators. Its
        // digest becomes a signature header, so any change to this order changes the signature.
        String text = StringDecryptor.decrypt("") + business + StringDecryptor.decrypt("") + timestamp +
                StringDecryptor.decrypt("") + account + StringDecryptor.decrypt("") + extra;

        Map<String, String> headerParams = new HashMap<>();
        headerParams.put(StringDecryptor.decrypt(""), "");
        // Records the caller's URL before requestUrl is overwritten below.
        headerParams.put(StringDecryptor.decrypt(""), requestUrl);
        headerParams.put(StringDecryptor.decrypt(""), account);
        headerParams.put(StringDecryptor.decrypt(""), timestamp);
        headerParams.put(StringDecryptor.decrypt(""), business);
        headerParams.put(StringDecryptor.decrypt(""), DigestUtil.digest(text));
        headerParams.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        headerParams.put(StringDecryptor.decrypt(""), event);
        headerParams.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        headerParams.put(StringDecryptor.decrypt(""), url);
        // Null or non-positive app_id adds no header. For example, 0.5 becomes 5000, and 0.12345
        // becomes 1234 because intValue truncates.
        if (app_id != null && app_id > 0) {
            // scaled by 10000 and truncated to an integer
            headerParams.put(StringDecryptor.decrypt(""), String.valueOf(Double.valueOf(app_id * 10000).intValue()));
        }

        // Places the original requestUrl into a decrypted template wherever its decrypted
        // placeholder occurs.
        requestUrl = StringDecryptor.decrypt("").replace(StringDecryptor.decrypt(""), requestUrl);
        RequestParams requestParams = new RequestParams(requestUrl);

        requestParams.setHeaders(headerParams);
        requestParams.setTaskClass(callbackClass);

        return requestParams;
    }

}
