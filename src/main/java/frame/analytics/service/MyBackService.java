/*
 * Handles three intent actions in the background, each building an analytics request through
 * EventReporter and passing it to sendRequest with a numeric mode. onResponse and onNetworkError
 * then switch on that same mode to update shared state. Mode 110 carries a simple event built from
 * the device id, 114 uploads the records held by EventTracker's microspot, and 115 to 118 carry
 * one order event whose mode is chosen by the userId extra. EventTracker.debugMode is set true
 * just before a 114 send and cleared when its response or network error arrives. A successful 110
 * or 115 response stores a boolean through PrefsUtils.
 */
package frame.analytics.service;

import android.content.Intent;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.EventTracker;
import frame.analytics.LocalMicrospot;
import frame.analytics.config.AppInfo;
import frame.analytics.config.ReportKeys;
import frame.analytics.net.EventReporter;
import frame.callback.RequestDispatcher;
import frame.callback.response.ApiResponse;
import frame.callback.response.RequestParams;
import frame.cache.Logger;
import frame.cache.PrefsUtils;

import java.util.Arrays;

import org.json.JSONObject;

public class MyBackService extends BaseService {

    /**
     * Though deprecated, this action is still matched in onHandleIntent, where it sends the
     * device-id event under mode 110.
     */
    @Deprecated
    public static final String ACTION_INIT = StringDecryptor.decrypt("");
    public static final String ACTION_RECORD = StringDecryptor.decrypt("");
    public static final String ACTION_SUBMIT = StringDecryptor.decrypt("");

    /**
     * Used as the log tag by the handler and every callback, but not by the constructor's log
     * call.
     */
    private final String TAG = StringDecryptor.decrypt("");

    public MyBackService() {
        super(MyBackService.class.getName());
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.log(TAG, StringDecryptor.decrypt(""));
        // A null intent skips every branch, but the opening and closing log calls still run.
        if (intent != null) {
            // TextUtils.equals accepts null, so an intent with no action matches none of the three
            // branches and is ignored.
            if (TextUtils.equals(intent.getAction(), ACTION_INIT)) {
                // Mode 110 routes the reply to case 110 in onResponse, which on code 200 sets a
                // preference flag.
                sendRequest(EventReporter.buildSimpleEvent(MyApplication.deviceInfo.id), 110,
                        StringDecryptor.decrypt(""));
            } else if (TextUtils.equals(intent.getAction(), ACTION_RECORD)) {
                User user = (User) intent.getSerializableExtra(StringDecryptor.decrypt(""));
                // The flag defaults to true when the intent lacks this extra.
                boolean inGame = intent.getBooleanExtra(StringDecryptor.decrypt(""), true);
                LocalMicrospot microspot = EventTracker.getMicrospot();
                // Records are uploaded only when at least one exists; otherwise the branch just
                // logs and leaves debugMode unchanged.
                if (microspot != null && microspot.getCount() > 0) {
                    // Set before sending and reset to false by both outcomes of onResponse mode
                    // 114 and by onNetworkError mode 114.
                    EventTracker.debugMode = true;
                    sendRequest(EventReporter.buildUserEvent(user, inGame, microspot.getRecords()), 114,
                            StringDecryptor.decrypt(""));
                } else {
                    Logger.log(TAG, StringDecryptor.decrypt(""));
                }
            } else if (TextUtils.equals(intent.getAction(), ACTION_SUBMIT)) {
                // Without a device id no order event is built, and the else branch only logs.
                if (!TextUtils.isEmpty(MyApplication.deviceInfo.id)) {
                    String userId = intent.getStringExtra(StringDecryptor.decrypt(""));
                    String price = intent.getStringExtra(StringDecryptor.decrypt(""));
                    // Boxed so that a missing amount can stay null: "12.50" gives 12.5, while ""
                    // or "abc" give null, and that null is still passed to buildOrderEvent.
                    Double money = null;
                    if (!TextUtils.isEmpty(price)) {
                        try {
                            money = Double.parseDouble(price);
                        } catch (NumberFormatException nfe) {
                        }
                    }
                    // Stays null unless one outer test and one of its inner group lookups both
                    // match, and then nothing is sent.
                    RequestParams submitRequest = null;
                    // Only the first outer test that holds is entered. Group membership is checked
                    // on AppInfo.deviceId, while the event payload carries
                    // MyApplication.deviceInfo.id.
                    if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
                        // This group passes three empty strings as the first arguments, unlike
                        // every other branch, which passes looked-up strings.
                        if (Arrays.asList(ReportKeys.keyGroupEmpty).contains(AppInfo.deviceId)) {
                            submitRequest = EventReporter.buildOrderEvent("", "",
                                    "", userId, MyApplication.deviceInfo.id, CommonUtils.getLocalIpAddress(this),
                                    money);
                        } else if (Arrays.asList(ReportKeys.keyGroupOne).contains(AppInfo.deviceId)) {
                            submitRequest = EventReporter.buildOrderEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
                                    StringDecryptor.decrypt(""), userId, MyApplication.deviceInfo.id, CommonUtils.getLocalIpAddress(this),
                                    money);
                        }
                    }
                    else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
                        // keyGroupThree is tested before keyGroupTwo, so a device id listed in
                        // both gets the keyGroupThree arguments.
                        if (Arrays.asList(ReportKeys.keyGroupThree).contains(AppInfo.deviceId)) {
                            submitRequest = EventReporter.buildOrderEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
                                    StringDecryptor.decrypt(""), userId, MyApplication.deviceInfo.id, CommonUtils.getLocalIpAddress(this),
                                    money);
                        } else if (Arrays.asList(ReportKeys.keyGroupTwo).contains(AppInfo.deviceId)) {
                            submitRequest = EventReporter.buildOrderEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
                                    StringDecryptor.decrypt(""), userId, MyApplication.deviceInfo.id, CommonUtils.getLocalIpAddress(this),
                                    money);
                        }
                    } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
                        // keyGroupFive is tested before keyGroupFour, so it takes precedence when
                        // an id appears in both.
                        if (Arrays.asList(ReportKeys.keyGroupFive).contains(AppInfo.deviceId)) {
                            submitRequest = EventReporter.buildOrderEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
                                    StringDecryptor.decrypt(""), userId, MyApplication.deviceInfo.id, CommonUtils.getLocalIpAddress(this),
                                    money);
                        } else if (Arrays.asList(ReportKeys.keyGroupFour).contains(AppInfo.deviceId)) {
                            submitRequest = EventReporter.buildOrderEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
                                    StringDecryptor.decrypt(""), userId, MyApplication.deviceInfo.id, CommonUtils.getLocalIpAddress(this),
                                    money);
                        }
                    } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
                        // This branch checks a single group, so a device id outside keyGroupSix
                        // leaves submitRequest null.
                        if (Arrays.asList(ReportKeys.keyGroupSix).contains(AppInfo.deviceId)) {
                            submitRequest = EventReporter.buildOrderEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
                                    StringDecryptor.decrypt(""), userId, MyApplication.deviceInfo.id, CommonUtils.getLocalIpAddress(this),
                                    money);
                        }
                    } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
                        if (Arrays.asList(ReportKeys.keyGroupSeven).contains(AppInfo.deviceId)) {
                            submitRequest = EventReporter.buildOrderEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
                                    StringDecryptor.decrypt(""), userId, MyApplication.deviceInfo.id, CommonUtils.getLocalIpAddress(this),
                                    money);
                        }
                    } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
                        if (Arrays.asList(ReportKeys.keyGroupEight).contains(AppInfo.deviceId)) {
                            submitRequest = EventReporter.buildOrderEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
                                    StringDecryptor.decrypt(""), userId, MyApplication.deviceInfo.id, CommonUtils.getLocalIpAddress(this),
                                    money);
                        }
                    }
                    // The extra selects which request code the event is sent with
                    if (submitRequest != null) {
                        // These four tests are separate ifs rather than an else-if chain, and each
                        // compares userId to its own string. If userId matches none of them, the
                        // built request is dropped without sending.
                        if (TextUtils.equals(userId, StringDecryptor.decrypt(""))) {
                            sendRequest(submitRequest, 115, StringDecryptor.decrypt(""));
                        }
                        if (TextUtils.equals(userId, StringDecryptor.decrypt(""))) {
                            sendRequest(submitRequest, 116, StringDecryptor.decrypt(""));
                        }
                        if (TextUtils.equals(userId, StringDecryptor.decrypt(""))) {
                            sendRequest(submitRequest, 117, StringDecryptor.decrypt(""));
                        }
                        if (TextUtils.equals(userId, StringDecryptor.decrypt(""))) {
                            sendRequest(submitRequest, 118, StringDecryptor.decrypt(""));
                        }
                    }
                } else {
                    Logger.log(TAG, StringDecryptor.decrypt(""));
                }
            }
        }
        // Runs for every intent, including a null one and those that matched no branch.
        Logger.log(TAG, StringDecryptor.decrypt(""));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this instance as a RequestDispatcher target after the base teardown has run.
        RequestDispatcher.removeTarget(this);
        Logger.log(TAG, StringDecryptor.decrypt(""));
    }

    @Override
    public void onResponse(ApiResponse response, int mode) {
        JSONObject json = response.getJson();
        // optInt returns 0 when the key is missing or not numeric, so such a reply fails the 200
        // checks in modes 110 and 114.
        int code = json.optInt(StringDecryptor.decrypt(""));
        switch (mode) {
            case 110:
                if (code == 200) {
                    Logger.log(TAG, StringDecryptor.decrypt(""));
                    // The flag is written only on code 200; a failed reply just logs and leaves
                    // any earlier value in place.
                    PrefsUtils.putBoolean(StringDecryptor.decrypt(""), true);
                } else {
                    Logger.log(TAG, StringDecryptor.decrypt(""));
                }
                break;
            case 114:
                if (code == 200) {
                    Logger.log(TAG, StringDecryptor.decrypt(""));
                    // debugMode is cleared on both outcomes, pairing with the set made before
                    // sending. Success starts and records a session, while failure ends it.
                    EventTracker.debugMode = false;
                    EventTracker.onSessionStart();
                    EventTracker.recordSessionStart();
                } else {
                    Logger.log(TAG, StringDecryptor.decrypt(""));
                    EventTracker.debugMode = false;
                    EventTracker.onSessionEnd();
                }
                break;
            case 115: {
                // Success here means the field equals 0. Because optInt also returns 0 for an
                // absent key, a reply without this field counts as success.
                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                    // Only mode 115 writes a preference; modes 116 to 118 apply the same check but
                    // only log.
                    PrefsUtils.putBoolean(StringDecryptor.decrypt(""), true);
                    Logger.log(TAG, StringDecryptor.decrypt(""));
                } else {
                    // The failure log appends the returned value so the nonzero result can be
                    // seen.
                    Logger.log(TAG, StringDecryptor
                            .decrypt("") + json.optInt(StringDecryptor.decrypt("")));
                }
            }
            break;
            case 116: {
                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                    Logger.log(TAG, StringDecryptor.decrypt(""));
                } else {
                    Logger.log(TAG, StringDecryptor
                            .decrypt("") + json.optInt(StringDecryptor.decrypt("")));
                }
            }
            break;
            case 117: {
                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                    Logger.log(TAG, StringDecryptor.decrypt(""));
                } else {
                    Logger.log(TAG, StringDecryptor
                            .decrypt("") + json.optInt(StringDecryptor.decrypt("")));
                }
            }
            break;
            case 118: {
                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                    Logger.log(TAG, StringDecryptor.decrypt(""));
                } else {
                    Logger.log(TAG, StringDecryptor
                            .decrypt("") + json.optInt(StringDecryptor.decrypt("")));
                }
            }
            break;
            // Modes with no case here, including any unknown ones, are ignored.
            default:
                break;
        }
    }

    @Override
    public void onNetworkError(int mode) {
        // Only mode 114 reacts to a network error, so failed 110 and 115 sends leave their
        // preference flags unwritten.
        switch (mode) {
            case 114: {
                Logger.log(TAG, StringDecryptor.decrypt(""));
                EventTracker.debugMode = false;
                // Mirrors the failure branch of onResponse mode 114, so debugMode is not left true
                // after a failed upload.
                EventTracker.onSessionEnd();
            }
            break;
            default:
                break;
        }
    }

}
