/*
 * Builds small JSON request bodies as strings: each method puts its arguments into a fresh
 * JSONObject, using keys returned by StringDecryptor.decrypt, and returns its toString(). A
 * JSONException during any put is printed and swallowed, so the caller still gets the object
 * serialized with whatever fields were added before the failure. No method validates or transforms
 * its arguments; numbers go in as their Java types and strings as given.
 */
package cn.pelderix.meetoftuhao.utils;

import cn.pelderix.meetoftuhao.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder {

    /**
     * Puts the six arguments in parameter order and then one fixed field, so every record body has
     * seven entries regardless of input.
     */
    public static String buildRecordJson(String authorization, long order, int onlyChatMsgInfo, String appVersion, String deviceName, int entrance) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecryptor.decrypt(""), authorization);
            jsonObject.put(StringDecryptor.decrypt(""), order);
            jsonObject.put(StringDecryptor.decrypt(""), onlyChatMsgInfo);
            jsonObject.put(StringDecryptor.decrypt(""), appVersion);
            jsonObject.put(StringDecryptor.decrypt(""), deviceName);
            jsonObject.put(StringDecryptor.decrypt(""), entrance);
            jsonObject.put(StringDecryptor.decrypt(""), 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Puts key, channelOrder, an optional channelSubOrder and price, then two fields whose values
     * also come from decrypt rather than from any parameter.
     */
    public static String buildPayJson(String key, long channelOrder, long channelSubOrder, long price, String deviceNum) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecryptor.decrypt(""), key);
            jsonObject.put(StringDecryptor.decrypt(""), channelOrder);
            // A sub-order of zero counts as absent and its key is left out entirely, so
            // channelSubOrder 0 yields a body with one field fewer than channelSubOrder 5.
            if (channelSubOrder != 0L) {
                jsonObject.put(StringDecryptor.decrypt(""), channelSubOrder);
            }
            jsonObject.put(StringDecryptor.decrypt(""), price);
            jsonObject.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            jsonObject.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Three fields in fixed order; a null authorization drops its key, because org.json's put with
     * a null value removes the mapping instead of writing null.
     */
    public static String buildIdJson(String authorization, long userId, long orderId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecryptor.decrypt(""), authorization);
            jsonObject.put(StringDecryptor.decrypt(""), userId);
            jsonObject.put(StringDecryptor.decrypt(""), orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Single-field body; a null authorization gives "{}", since put with a null value removes the
     * key.
     */
    public static String buildKeyJson(String authorization) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecryptor.decrypt(""), authorization);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Single-field body wrapping text as given; a null text produces "{}".
     */
    public static String buildTextJson(String text) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecryptor.decrypt(""), text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Each of the fourteen parameters is put exactly once, in parameter order; a null among the
     * String parameters drops that key from the output rather than writing a JSON null.
     */
    public static String buildFullJson(int sTime, long order, String authorization,
                                       int isApiError, int loadMsgCount, String msgIds,
                                       String delMsgIds, long clientState,
                                       String deviceId, int boyPriceSetting,
                                       int irisInfo,
                                       String id, String avatar,
                                       int isMember) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecryptor.decrypt(""), sTime);
            jsonObject.put(StringDecryptor.decrypt(""), order);
            jsonObject.put(StringDecryptor.decrypt(""), authorization);
            jsonObject.put(StringDecryptor.decrypt(""), isApiError);
            jsonObject.put(StringDecryptor.decrypt(""), loadMsgCount);
            jsonObject.put(StringDecryptor.decrypt(""), msgIds);
            jsonObject.put(StringDecryptor.decrypt(""), delMsgIds);
            jsonObject.put(StringDecryptor.decrypt(""), clientState);
            jsonObject.put(StringDecryptor.decrypt(""), deviceId);
            jsonObject.put(StringDecryptor.decrypt(""), boyPriceSetting);
            jsonObject.put(StringDecryptor.decrypt(""), irisInfo);
            jsonObject.put(StringDecryptor.decrypt(""), id);
            jsonObject.put(StringDecryptor.decrypt(""), avatar);
            jsonObject.put(StringDecryptor.decrypt(""), isMember);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
