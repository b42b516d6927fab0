/*
 * A started service whose work is chosen by the action in onStart. One action arms a one-shot
 * wake-up alarm five minutes ahead that broadcasts to Receiver, and it sends request 114 when a
 * user is set. The other actions send request 115, set a preference flag and broadcast after one
 * minute, or send request 116 for the device's user id. The service is its own RequestTarget, so
 * results come back to onResponse under the same op codes. The alarm fields are written in onStart
 * and released in onDestroy, which also removes the service from RequestDispatcher.
 */
package cn.pelderix.meetoftuhao.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.SessionInfo;
import cn.pelderix.meetoftuhao.module.agoracall.control.CallHelper;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.BackgroundTask;
import frame.callback.RequestDispatcher;
import frame.callback.RequestTarget;
import frame.cache.PrefsUtils;
import frame.cache.Logger;
import frame.callback.response.ApiResponse;

import org.json.JSONObject;

public class NewsService extends Service implements RequestTarget {

    /**
     * These action strings are decrypted once, when the class loads, and onStart compares incoming
     * actions against them.
     */
    private static String startAlarmAction = StringDecryptor.decrypt("");
    private static String cancelAlarmAction = StringDecryptor.decrypt("");
    private static String delayedNewsAction = StringDecryptor.decrypt("");
    private static String userInfoAction = StringDecryptor.decrypt("");

    /**
     * The no-argument Handler binds to the looper of the thread that creates the service;
     * handleMessage does nothing with what, and the handler is only used for postDelayed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;

    @Override
    public IBinder onBind(Intent intent) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    }

    /**
     * The default onStartCommand calls this method; a sticky restart can deliver a null intent,
     * which the check below skips.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        if (intent != null) {
            try {
                if (TextUtils.equals(intent.getAction(), startAlarmAction)) {
                    //启动定时
                    Intent alarmIntent = new Intent(this, Receiver.class);
                    alarmIntent.setAction(StringDecryptor.decrypt(""));
                    // A fixed request code of 100 with the same intent gives back an equal
                    // PendingIntent, so each start replaces the earlier alarm rather than adding
                    // one.
                    pendingIntent = PendingIntent.getBroadcast(this, 100, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
                    alarmManager = (AlarmManager) getSystemService(StringDecryptor.decrypt(""));
                    // 5 * 60 * 1000 = 300000 ms; set() is inexact on newer Android, so delivery
                    // may come later than this time.
                    alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 5 * 60 * 1000, pendingIntent);

                    //刷新数据
                    if (MyApplication.currentUser != null) {
                        // Op code 114 selects the settings branch in onResponse when the result
                        // arrives.
                        ApiRequests.buildLogoutRequest()
                                .execute(this, 114, StringDecryptor.decrypt(""));
                    }
                } else if (TextUtils.equals(intent.getAction(), cancelAlarmAction)) {
                    if (MyApplication.currentUser != null) {
                        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        // The (Integer) cast picks which overload of buildFilterRequest is called
                        // for a null first argument.
                        ApiRequests.buildFilterRequest((Integer) null, 0)
                                .execute(this, 115, StringDecryptor.decrypt(""));
                    }
                } else if (TextUtils.equals(intent.getAction(), delayedNewsAction)) {
                    // After 60000 ms the runnable sets the flag and broadcasts on the handler's
                    // thread; onDestroy does not remove it, so it still runs if the service stops
                    // first and the process lives on.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PrefsUtils.putBoolean(StringDecryptor.decrypt(""), true);
                            Intent intent = new Intent(StringDecryptor.decrypt(""));
                            sendBroadcast(intent);
                        }
                    }, 60 * 1000);
                } else if (TextUtils.equals(intent.getAction(), userInfoAction)) {
                    // If deviceInfo is null this throws, and the catch below absorbs it.
                    ApiRequests.buildUnlockRequest(MyApplication.deviceInfo.userId).execute(this, 116, StringDecryptor.decrypt(""));
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // pendingIntent and alarmManager are assigned together in onStart, so a non-null
        // pendingIntent means the alarm can be cancelled here; cancelling the PendingIntent too
        // makes the token unusable.
        if (pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
            pendingIntent.cancel();
        }
        RequestDispatcher.removeTarget(this);
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    }


    @Override
    public void reportError(BackgroundTask task, String text) {
        // Errors are passed on to RequestDispatcher together with this target.
        RequestDispatcher.dispatch(this, task, text);
    }

    /**
     * Network errors, request start and end, and raw data callbacks are all ignored; only
     * onResponse acts on results.
     */
    @Override
    public void onNetworkError(int opCode) {
    }

    @Override
    public void onRequestStart(int opCode) {
    }

    @Override
    public void onRequestEnd(int opCode) {
    }

    @Override
    public void onResponseData(ApiResponse json, int opCode) {
    }

    @Override
    public void onResponse(ApiResponse response, int opCode) {
        // The response's JSON is used without a null check in every branch below.
        JSONObject json = response.getJson();
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + opCode);
        if (opCode == 114) {
            //获取系统配置
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            // Only a zero value in the checked field builds settings; any other value drops the
            // response with no log.
            if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                SessionInfo settings = new SessionInfo();
                settings.setFirstLogin(json.optBoolean(StringDecryptor.decrypt("")));
                settings.setNewUser(json.optBoolean(StringDecryptor.decrypt("")));
                settings.setAge(json.optInt(StringDecryptor.decrypt("")));
                settings.setLevel(json.optInt(StringDecryptor.decrypt("")));
                settings.setCoins(json.optInt(StringDecryptor.decrypt("")));
                settings.setStatus(json.optInt(StringDecryptor.decrypt("")));
                settings.setVip(json.optBoolean(StringDecryptor.decrypt("")));
                settings.setLatitude(json.optDouble(StringDecryptor.decrypt("")));
                settings.setLongitude(json.optDouble(StringDecryptor.decrypt("")));
                settings.setNotifyEnabled(json.optBoolean(StringDecryptor.decrypt("")));
                settings.setCount(json.optInt(StringDecryptor.decrypt("")));
                settings.setRank(json.optInt(StringDecryptor.decrypt("")));
                // isNull is true for a missing key or a JSON null, and in both cases the public
                // flag defaults to true.
                if (!json.isNull(StringDecryptor.decrypt(""))) {
                    settings.setPublic(json.optBoolean(StringDecryptor.decrypt("")));
                } else {
                    settings.setPublic(true);
                }
                if (!json.isNull(StringDecryptor.decrypt(""))) {
                    // The stored value defaults to -1, so the first value of 0 or more marks the
                    // settings updated. With 1000 stored, a response of 1200 marks them updated
                    // and stores 1200, while 900 changes nothing.
                    if (json.optLong(StringDecryptor.decrypt("")) > PrefsUtils.getLong(StringDecryptor.decrypt(""), -1L)) {
                        settings.setUpdated(true);
                        PrefsUtils.putLong(StringDecryptor.decrypt(""), json.optLong(StringDecryptor.decrypt("")));
                    }
                }
                Logger.log(StringDecryptor.decrypt(""), "" + settings.getUid());
                // The settings are published on the static field before the broadcast, so
                // receivers of that broadcast can read them.
                MyApplication.appSettings = settings;
                sendBroadcast(new Intent(StringDecryptor.decrypt("")));
            }
        }
        //获取登录用户信息
        else if (opCode == 115) {
            if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                // User data is applied before userConfig is read on the next line.
                BeanParser.applyUserData(json, true);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + MyApplication.userConfig.getUserId());
                Logger.log(StringDecryptor.decrypt(""), json.toString());
                // Signaling starts only if the plugin loads, but the broadcast below is sent
                // either way.
                if (CallHelper.ensurePluginLoaded()) {
                    CallHelper.startSignaling(this, MyApplication.userConfig.getToken());
                }
                sendBroadcast(new Intent(StringDecryptor.decrypt("")));
            } else {
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + json.optString(StringDecryptor.decrypt("")));
            }
        } else if (opCode == 116) {
            if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                // On success the preference flag is cleared to false; a failure only logs the
                // message field.
                PrefsUtils.putBoolean(StringDecryptor.decrypt(""), false);
            } else {
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + json.optString(StringDecryptor.decrypt("")));
            }

        }
    }

    @Override
    public boolean stopService(Intent name) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        return super.stopService(name);
    }
}
