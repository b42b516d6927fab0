package cn.pelderix.meetoftuhao.utils;

import cn.pelderix.meetoftuhao.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder {

    public static String buildRecordJson(String authorization, long order, int onlyChatMsgInfo, String appVersion, String deviceName, int entrance) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), authorization);
            jsonObject.put(StringDecoder.decode(""), order);
            jsonObject.put(StringDecoder.decode(""), onlyChatMsgInfo);
            jsonObject.put(StringDecoder.decode(""), appVersion);
            jsonObject.put(StringDecoder.decode(""), deviceName);
            jsonObject.put(StringDecoder.decode(""), entrance);
            jsonObject.put(StringDecoder.decode(""), 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static String buildPayJson(String key, long channelOrder, long channelSubOrder, long price, String deviceNum) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), key);
            jsonObject.put(StringDecoder.decode(""), channelOrder);
            if (channelSubOrder != 0L) {
                jsonObject.put(StringDecoder.decode(""), channelSubOrder);
            }
            jsonObject.put(StringDecoder.decode(""), price);
            jsonObject.put(StringDecoder.decode(""), StringDecoder.decode(""));
            jsonObject.put(StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static String buildIdJson(String authorization, long userId, long orderId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), authorization);
            jsonObject.put(StringDecoder.decode(""), userId);
            jsonObject.put(StringDecoder.decode(""), orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static String buildKeyJson(String authorization) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), authorization);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static String buildTextJson(String text) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static String buildFullJson(int sTime, long order, String authorization,
                                       int isApiError, int loadMsgCount, String msgIds,
                                       String delMsgIds, long clientState,
                                       String deviceId, int boyPriceSetting,
                                       int irisInfo,
                                       String id, String avatar,
                                       int isMember) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), sTime);
            jsonObject.put(StringDecoder.decode(""), order);
            jsonObject.put(StringDecoder.decode(""), authorization);
            jsonObject.put(StringDecoder.decode(""), isApiError);
            jsonObject.put(StringDecoder.decode(""), loadMsgCount);
            jsonObject.put(StringDecoder.decode(""), msgIds);
            jsonObject.put(StringDecoder.decode(""), delMsgIds);
            jsonObject.put(StringDecoder.decode(""), clientState);
            jsonObject.put(StringDecoder.decode(""), deviceId);
            jsonObject.put(StringDecoder.decode(""), boyPriceSetting);
            jsonObject.put(StringDecoder.decode(""), irisInfo);
            jsonObject.put(StringDecoder.decode(""), id);
            jsonObject.put(StringDecoder.decode(""), avatar);
            jsonObject.put(StringDecoder.decode(""), isMember);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
