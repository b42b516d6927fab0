/*
 * Runs a one-to-one voice call screen: the Agora RTC engine carries the audio, a signaling service
 * carries invitations and answers, the server gets a state report at each step, and gifts can be
 * sent during the call. A one-second Timer posts code 444 to uiHandler while waiting and 555 once
 * the channel is joined. Every button click also becomes a uiHandler message, so the flags joined,
 * hangUpPending, channelLeft and finishHandled change on the main thread. Engine and
 * SignalingDispatcher callbacks move onto that thread with runOnUiThread before touching them.
 * Each reportCallState sends request 110, whose reply in onResponse can end the call; gift data
 * (501) and gift sending (502) return through the same onResponse.
 */
package cn.pelderix.meetoftuhao.module.agoracall.activity;

import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.agoracall.control.CallHelper;
import cn.pelderix.meetoftuhao.module.agoracall.control.SignalingDispatcher;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.module.agoracall.signing.SignatureBuilder;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.message.adapter.PresentListAdapter;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.FcoinPromptDialog;
import cn.pelderix.meetoftuhao.network.NetworkUtils;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.NotificationHelper;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.AnalyticsEvents;
import frame.callback.response.ApiResponse;
import frame.cache.Logger;
import frame.cache.PrefsUtils;
import frame.listener.ClickDebouncer;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, list item and signaling listener. onClick only maps view ids to uiHandler
 * codes. SignalingDispatcher delivers peer events here once onCreate has registered this instance.
 */
public class ChatSingleCallActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SignalingDispatcher.SignalingListener {
    private static final String tag = ChatSingleCallActivity.class.getSimpleName();
    private static final String RINGTONE_ASSET = StringDecryptor.decrypt("");
    private static final String RINGBACK_ASSET = StringDecryptor.decrypt("");
    /**
     * Intent extra key for the call type. handleIntent acts only on 1001 and 1002; a missing extra
     * gives -1, and then neither case runs.
     */
    public static final String EXTRA_CALL_TYPE = StringDecryptor.decrypt("");
    /**
     * Both entries are requested together under request code 7. Every join or invite path checks
     * index 0 and then index 1, and onRequestPermissionsResult continues the call only when all
     * results are granted.
     */
    private static final String[] PERMISSIONS = new String[]{StringDecryptor.decrypt(""), StringDecryptor.decrypt("")};
    private User remoteUser;
    /**
     * Holds the channel and peer account for 1002 calls. It comes from the intent, the 331 reply
     * or the 110 reply, and several 1002 paths skip signaling when it is still null.
     */
    private Agora agoraInfo;
    /**
     * Set from the intent for 1001 or from agoraInfo for 1002. Signaling callbacks ignore events
     * whose channel differs from this value.
     */
    private String channelName; //频道名
    private String peerUid; //目标Uid
    /**
     * Holds 1001 or 1002. The value decides which intent extras are read, how endCall signals the
     * end and which analytics fire. reportCallState has a parameter with the same name that
     * shadows it.
     */
    private int callType; //呼叫类型
    /**
     * Holds at most one player, because playAsset releases the previous one before creating the
     * next.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Replaced on each startTimer and cancelled by stopTimer. Its task runs on the Timer's own
     * thread, so it only posts messages to uiHandler.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Reset by every startTimer. The 444 tick measures the ring timeout from it, so restarting the
     * waiting timer also restarts the 30-second window.
     */
    private long startTime;
    /**
     * Time of the latest 444 tick, compared with startTime for the timeout.
     */
    private long lastTickTime;
    /**
     * Non-null only when acquireWakeLock found the keyguard restricting input; releaseWakeLock
     * re-enables the keyguard and clears the field.
     */
    private KeyguardManager.KeyguardLock keyguardLock;
    /**
     * Looked up in onCreate before handleIntent can vibrate. stopVibration cancels it and sets it
     * to null.
     */
    private Vibrator vibrator;
    /**
     * Acquired once in acquireWakeLock and released from finish.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Talk time the balance allows, in seconds: the getMaxDistance value divided by getCallPrice,
     * truncated to int, times 60. For 100 and 30 this is (int) 3.33 = 3, so 180. It stays 0 until
     * CallHelper.isCallReady() allows the computation.
     */
    private int maxCallSeconds;
    /**
     * Bounds are set in bindViews because setCompoundDrawables draws a drawable only at its own
     * bounds. dropNormalDrawable goes with a disabled hang-up button and dropDrawable with an
     * enabled one.
     */
    private Drawable dropNormalDrawable;
    private Drawable dropDrawable;
    //礼物
    private PopupWindow presentPopup;
    /**
     * Present to give. It is set to the first item when the list is built or refreshed, replaced
     * by item clicks, and cleared after a failed send or an exception.
     */
    private Present selectedPresent;
    /**
     * Created only in showPresentList. refreshPresentSelection and onItemClick therefore rely on a
     * 501 reply having built the popup first.
     */
    private PresentListAdapter presentAdapter;
    /**
     * Rows of the on-screen gift log; each successful sendCallMessage appends one map. It is
     * declared before presentRecordAdapter, so the adapter receives the initialized list.
     */
    private List<Map<String, String>> presentRecords = new LinkedList<>();
    /**
     * Binds the two keys of each row to the text view and image view of the list item layout. The
     * application context is used because the activity's own context is not yet attached when
     * field initializers run.
     */
    private SimpleAdapter presentRecordAdapter = new SimpleAdapter(MyApplication.getInstance2(),
            presentRecords,
            R.layout.jm_conversation_present_list_item,
            new String[]{StringDecryptor.decrypt(""), StringDecryptor.decrypt("")},
            new int[]{R.id.jm_conversation_present_list_item_text, R.id.jm_conversation_present_list_item_img});
    {
        // This instance initializer runs after the field initializers written above it, so
        // presentRecordAdapter already exists when the binder is set.
        presentRecordAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {

                // Text goes to TextViews, while the same string is parsed as an image URI for
                // SimpleDraweeView.
                if (view instanceof TextView) {
                    ((TextView) view).setText(textRepresentation);
                }

                if (view instanceof SimpleDraweeView) {
                    ((SimpleDraweeView) view).setImageURI(Uri.parse(textRepresentation));

                }

                // Returning true tells SimpleAdapter the view is already bound, so its own default
                // binding is skipped.
                return true;
            }
        });
    }
    //声网
    private RtcEngine rtcEngine;
    private SimpleDraweeView headerImage; //头像
    private TextView nickNameText; //昵称
    private TextView remindInfoText; //提示信息
    private TextView timeText; //通话时长
    private TextView incomingTipsText; //来电须知
    private ImageView muteIcon; //静音
    private RelativeLayout muteLayout; //静音布局
    private TextView hangUpButton; //挂断
    private ImageView handFreeIcon; //免提
    private RelativeLayout handFreeLayout; //免提布局
    private RelativeLayout incomingLayout; //呼叫中布局
    private TextView connectedTipsText; //通话中提示信息
    private TextView answerButton; //接听按钮
    private TextView refuseButton; //拒绝按钮
    private RelativeLayout connectedLayout; //通话中布局
    private ImageView presentButton; //礼物按钮
    private ListView presentListView; //礼物列表
    private boolean muted; //是否静音
    private boolean speakerOn; //是否开启免提
    private boolean joined; //是否加入频道
    /**
     * Test-and-set through markFinishHandled, so the end-of-call toast and some end reports happen
     * once. onRtcStats also reads it before ending.
     */
    private boolean finishHandled; //是否处理了结束
    /**
     * Set only by endCallWithReason. Once true, a later join, answer or accept event ends the call
     * instead of going on, and onLeaveChannel reports a zero duration.
     */
    private boolean hangUpPending; //等待挂断
    private boolean hungUp; //是否已挂断
    /**
     * Set in onLeaveChannel. Afterwards onError skips its report, and endCallWithReason schedules
     * the finish directly instead of leaving the channel again.
     */
    private boolean channelLeft; //是否离开声网频道
    private boolean connectedFlag; //呼叫状态
    /**
     * Set when a matching onMessageAlt arrives. A later permission grant then joins the channel
     * instead of sending a new invite.
     */
    private boolean pendingAnswer;
    /**
     * Waiting limit that each 444 tick checks against startTime.
     */
    private int ringTimeoutSeconds = 30;
    private boolean isOutgoing; //是否外呼
    /**
     * Incremented by each 555 tick and reset to 0 by stopTimer.
     */
    private int elapsedSeconds; //通话已经过的时间
    /**
     * Counts down once per 555 tick after the remaining time falls below one billing interval; at
     * 0 the call is ended. onResume can restore it to 60.
     */
    private int tipCountdown = 60; //计时时长
    private int connectedSeconds; //接通后通话时间
    /**
     * 0 means the popup height has not been measured yet; showPresentPopup measures it once and
     * then reuses it.
     */
    private int popupHeight;
    private int callRole = 0; //呼叫角色：0 被呼叫 1主动呼叫
    private boolean ringing; //响铃中标记
    /**
     * Number of 444 ticks during which hang-up stays disabled after ringing starts. It drops by
     * one per tick and is never reset.
     */
    private int answerCountdown = 10; //响铃倒计时
    /**
     * Sent in the invite JSON by startAgoraCall. It starts from isNewUser and is overwritten by
     * the visibility flag in the 501 reply.
     */
    private int voiceMode = MyApplication.isNewUser() ? 1 : 0;
    /**
     * Passed to RtcEngine.create. Each callback that changes state re-posts its work to the main
     * thread and returns early if the activity is finishing.
     */
    private final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(final String channel, int uid, int elapsed) {
            //加入频道回调
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Skipped once finishing, so no UI or signaling work runs for a screen that is
                    // closing.
                    if (isFinishing()) {
                        return;
                    }

                    // joined decides how a later hang-up proceeds. Before it is set, code 102 and
                    // endCallWithReason end through signaling or a delayed finish; after it is
                    // set, they go through leaving the channel.
                    joined = true;
                    SignalingService.agoraSignal.channelJoin(channel);

                    // Reapplies the current muted flag so the engine matches the mute icon state.
                    rtcEngine.muteLocalAudioStream(muted);
                    // A hang-up requested while the join was in flight is honoured here: the call
                    // is torn down at once instead of showing the in-call view.
                    if (hangUpPending) {
                        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        hungUp = true;
                        endCallWithReason(null);

                    } else {
                        if (ChatSingleCallActivity.this.callType == 1001) {
                            AnalyticsEvents.trackPushCallConnected();
                        } else {
                            if (ChatSingleCallActivity.this.callType == 1002) {
                                if (ChatSingleCallActivity.this.isOutgoing) {
                                    AnalyticsEvents.trackOutgoingCallConnected();
                                } else {
                                    AnalyticsEvents.trackIncomingCallConnected();
                                }
                            }

                        }
                        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        showInCallView();
                        // Switches the timer to 555 ticks. 444 messages already queued from the
                        // waiting timer are removed next, so no stale timeout check runs.
                        startTimer(true);
                        uiHandler.removeMessages(444);
                        // Reports type 2, status 2 with zero duration through request 110.
                        reportCallState(2, 2, System.currentTimeMillis(), 0, callRole);
                    }
                }
            });
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {

        }

        @Override
        public void onError(int err) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + err);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }

                    // Reports only while still in the channel, so it does not repeat the report
                    // from onLeaveChannel. The duration is connectedSeconds unless a hang-up was
                    // pending, in which case it is 0.
                    if (!ChatSingleCallActivity.this.channelLeft) {
                        reportCallState(2, 4, System.currentTimeMillis(), !ChatSingleCallActivity.this.hangUpPending ? ChatSingleCallActivity.this.connectedSeconds : 0, callRole);
                    }

                    hangUpButton.setEnabled(true);

                    finishCall();
                }
            });
        }

        @Override
        public void onLeaveChannel(final IRtcEngineEventHandler.RtcStats stats) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }

                    // Tells signaling the channel was left and sets channelLeft before reporting,
                    // so endCallWithReason and onError see the new state.
                    SignalingService.agoraSignal.channelLeave(channelName);
                    channelLeft = true;
                    stopTimer();

                    // A normal end records the call. A flag is stored, a local private message
                    // with the formatted totalDuration is inserted with the remote account as
                    // sender and target, and the engine's total is reported. After a pending
                    // hang-up only zero is reported.
                    if (!hangUpPending) {
                        PrefsUtils.putBoolean(StringDecryptor.decrypt(""), true);

                        insertCallMessage(StringDecryptor.decrypt(""),
                                TextMessage.obtain(StringDecryptor.decrypt("") +
                                        formatDuration((long) stats.totalDuration)), "" + remoteUser.getAccountId(), "" + remoteUser.getAccountId());

                        reportCallState(2, 4, System.currentTimeMillis(), stats.totalDuration, callRole);
                    } else {
                        reportCallState(2, 4, System.currentTimeMillis(), 0, callRole);
                    }
                }
            });
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            //其他用户加入频道回调
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

        }

        @Override
        public void onUserOffline(int uid, final int reason) {
            //其他用户下线回调
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }

                    // Only offline reason 1 ends the call; other reasons are ignored here.
                    if (reason == 1) {
                        endCall(); //挂断
                    }
                }
            });
        }

        @Override
        public void onUserMuteAudio(int uid, final boolean muted) {
            //其他用户静音回调
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }

                }
            });
        }

        @Override
        public void onRtcStats(final IRtcEngineEventHandler.RtcStats stats) {
            //通话过程中每隔一段时间回调
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + stats.users);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }

                    // Reports type 1, status 2 on every stats callback, so request 110 goes out at
                    // the stats interval and any reply can end the call.
                    reportCallState(1, 2, System.currentTimeMillis(), 0, callRole);

                    //通话超过10秒且频道内人数不为2时挂断
                    if (ChatSingleCallActivity.this.connectedSeconds > 10 && stats.users != 2 && !finishHandled) {
                        // After more than 10 connected seconds, a user count other than 2 ends the
                        // call. For example, connectedSeconds 11 with users 1 calls endCall. Once
                        // finishHandled is set, no further endCall comes from here.
                        endCall();
                    }
                }
            });
        }

        @Override
        public void onAudioRouteChanged(int routing) {
            //音频路由切换回调
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + routing);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                }
            });
        }

        @Override
        public void onConnectionInterrupted() {
            //连接中断回调
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }

                    // An interrupted connection shows a toast and then signals the end of the
                    // invitation.
                    showToast2(StringDecryptor.decrypt(""));
                    endCall();
                }
            });

        }

        @Override
        public void onConnectionLost() {
            //连接丢失回调
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }

                    // A lost connection only leaves the channel; onLeaveChannel then does the
                    // reporting.
                    leaveAgoraChannel();
                }
            });
        }


    };
    //记录通话状态
    //角色 0 被呼叫 1主动呼叫
    private void reportCallState(int callType, int status, long callTime, int callDuration, int role) {
        // The parameter callType shadows the field, so 2 here is the report type, not 1001 or
        // 1002. Only type 2 with status 4 logs the duration.
        if (callType == 2 && status == 4) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + callDuration);
        }
        // Every report becomes request 110; onResponse and onNetworkError handle its outcome and
        // can end the call.
        ApiRequests.buildScheduleRequest(callType, status, callTime, callDuration, role).send(getActivityContext(), 110, StringDecryptor.decrypt(""));
    }
    //挂断
    private void endCall() {
        // Only sends an end through signaling and does not close the screen. 1002 needs agoraInfo;
        // 1001 uses the channel and peer from the intent; any other call type does nothing.
        if (callType == 1002 && agoraInfo!=null) {
            SignalingService.agoraSignal.channelInviteEnd(agoraInfo.getChannelName(),agoraInfo.getPeerAccount(),0);
        } else if (callType == 1001) {
            SignalingService.agoraSignal.channelInviteEnd(channelName, peerUid, 0);
        }


    }
    //格式化通话时长
    public String formatDuration(long duration) {
        // Builds an optional day part, then either minutes and seconds, or hours, minutes and
        // seconds. For 125: days 0, hours 0, minutes 2, seconds 5. For 3725: hours 1, minutes 62 -
        // 60 = 2, seconds 5.
        String input = "";
        // Days and hours come from whole-second division, and hours subtract full days: 90061
        // gives days 1 and hours 25 - 24 = 1.
        long days = Math.round(duration) / (24 * 60 * 60);
        long hours = Math.round(duration) / (60 * 60) - (24 * days);
        long seconds;
        long minutes;
        // Exactly one day and several days use different format strings; under one day there is no
        // day part.
        if (days == 1) {
            input = String.format(StringDecryptor.decrypt(""), days);
        } else if (days > 1) {
            input = String.format(StringDecryptor.decrypt(""), days);
        }
        // Under an hour the hour field is left out; minutes subtract the day part, and the hour
        // part is 0 here.
        if (hours < 1) {
            minutes = Math.round(duration) / 60 - (days * 24 * 60) - (hours * 60);
            seconds = Math.round(duration) % 60;
            input += String.format(StringDecryptor.decrypt(""), minutes, seconds);
        } else {
            // Minutes keep only the remainder after days and hours: 90061 gives 1501 - 1440 - 60 =
            // 1, with seconds 1.
            minutes = Math.round(duration) / 60 - (days * 24 * 60);
            minutes = minutes - (hours * 60);
            seconds = Math.round(duration) % 60;
            input += String.format(StringDecryptor.decrypt(""), hours, minutes, seconds);
        }
        return input;
    }
    //处理信息（判断其他用户状态，获取相关信息）
    private void handleIntent(Intent intent) {
        // -1 when the extra is absent; neither switch case then runs.
        callType = intent.getIntExtra(EXTRA_CALL_TYPE, -1);
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        switch (callType) {
            case 1001:
                // 1001 reads the channel, the peer and a JSON user from the intent. A JSON parse
                // failure is only printed.
                channelName = intent.getStringExtra(StringDecryptor.decrypt(""));
                peerUid = intent.getStringExtra(StringDecryptor.decrypt(""));
                try {
                    JSONObject user = new JSONObject(intent.getStringExtra(StringDecryptor.decrypt("")));
                    remoteUser = BeanParser.parseUser(user);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Vibrates and reports type 1, status 2 before any gender check, so both happen
                // for every 1001 call.
                startVibration();
                reportCallState(1, 2, System.currentTimeMillis(), 0, callRole);
                // Only gender 1 shows the answer layout and the header; other values leave the
                // default layout.
                switch (remoteUser.getGender()) {
                    case 1:
                        AnalyticsEvents.trackPushCallIncoming();
                        showConnectedView();
                        showUserHeader(remoteUser);
                        break;
                    default:
                        break;
                }
                break;
            case 1002:
                // 1002 takes the user as a Serializable extra. isOutgoing sets callRole to 1;
                // otherwise callRole stays 0.
                remoteUser = (User) intent.getSerializableExtra(StringDecryptor.decrypt(""));
                isOutgoing = intent.getBooleanExtra(StringDecryptor.decrypt(""), false);
                callRole = isOutgoing ? 1 : 0;
                if (remoteUser != null) {
                    switch (remoteUser.getGender()) {
                        case 1:
                            showUserHeader(remoteUser);
                            // The outgoing side waits on the answer layout for a press of the
                            // answer button (code 105). The other side shows the ringing layout,
                            // takes the channel from the Agora extra, reports type 2, status 1 and
                            // queries the peer account's status. A successful 331 reply runs the
                            // same steps.
                            if (isOutgoing) {
                                AnalyticsEvents.trackOutgoingCallOpened();
                                startVibration();
                                showConnectedView();
                            } else {
                                AnalyticsEvents.trackIncomingCallRinging();
                                showRingingView(); //显示呼入视图
                                ringing= true;
                                agoraInfo = (Agora) intent.getSerializableExtra(StringDecryptor.decrypt(""));
                                channelName = agoraInfo.getChannelName();
                                peerUid = agoraInfo.getPeerAccount();
                                reportCallState(2, 1, System.currentTimeMillis(), 0, callRole);
                                SignalingService.agoraSignal.queryUserStatus(agoraInfo.getPeerAccount());
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
        }
    }
    //加入频道
    private void joinAgoraChannel(final String channel) {
        // An empty or null channel is ignored without ending the call.
        if (TextUtils.isEmpty(channel)) return;

        String signature = "";
        // The signature is built from the current Unix time in seconds, a random int and fixed
        // zero values. Any exception leaves it empty.
        int ts = (int) (System.currentTimeMillis() / 1000);
        //随机数
        int r = new Random().nextInt();
        try {
            signature = SignatureBuilder.buildSignature(StringDecryptor.decrypt(""),StringDecryptor.decrypt(""),channel,ts,r,0L, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty signature ends the call through signaling instead of joining. A successful join
        // arrives in onJoinChannelSuccess.
        if (!TextUtils.isEmpty(signature)) {
            rtcEngine.joinChannel(signature, channel, "", 0);

        } else {
            endCall();
        }
    }
    //离开声网频道
    private void leaveAgoraChannel() {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
    }
    //检查是否有权限
    public boolean checkPermission(String permission, int requestCode) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + permission + " " + requestCode);
        // 0 is PackageManager.PERMISSION_GRANTED.
        boolean granted = ContextCompat.checkSelfPermission(this, permission) == 0;

        // A missing permission requests both entries of PERMISSIONS with the caller's code and
        // returns false, so the caller stops and onRequestPermissionsResult resumes. Callers chain
        // two checks with &&, so when the first is missing the second is not checked and only one
        // request is made.
        if (!granted) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, requestCode);
        }

        return granted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Empty results count as denied; otherwise all results must be granted. For [0, -1] the
        // loop stops at -1 with granted false.
        boolean granted = grantResults.length > 0;

        for (int result : grantResults) {
            granted = (result == PackageManager.PERMISSION_GRANTED);

            if (!granted) {
                break;
            }
        }
        if (granted) {
            // A grant resumes whatever was blocked. 1001 joins and accepts the invitation; 1002
            // sends the invite unless an answer is pending, in which case it joins the channel.
            if (callType == 1001) {
                joinAgoraChannel(channelName);

                SignalingService.agoraSignal.channelInviteAccept(channelName, peerUid, 0, "");
            } else {
                if (callType == 1002) {
                    if (!pendingAnswer) {
                        if (remoteUser != null && agoraInfo!=null) {
                            startAgoraCall(remoteUser,agoraInfo);
                        }
                    } else {
                        joinAgoraChannel(channelName);
                    }
                }
            }
        } else {
            // Denial ends the call only where joining was blocked: 1001, or 1002 with an answer
            // pending. Other 1002 cases just return.
            if (callType != 1001 && (callType != 1002 || !pendingAnswer)) {
                return;
            }
            endCall();
            showToast2(StringDecryptor.decrypt(""));
        }
    }
    //播放音频
    private void playAsset(String assetPath, boolean looping, MediaPlayer.OnCompletionListener completionListener, MediaPlayer.OnErrorListener errorListener) {
        // Stops and releases any current player first, so only one sound plays at a time.
        stopMediaPlayer();

        mediaPlayer = new MediaPlayer();

        try {
            AssetFileDescriptor assetFd = getAssets().openFd(assetPath);

            mediaPlayer.setDataSource(assetFd.getFileDescriptor(), assetFd.getStartOffset(), assetFd.getLength());
            mediaPlayer.setLooping(looping);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
            // prepare runs synchronously before start. An IOException, such as a missing asset, is
            // printed and nothing plays.
            mediaPlayer.prepare(); //准备
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    //停止播放
    private void stopMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
    //结束呼叫界面
    private void finishCall() {
        // finish releases the wake lock and dismisses the popup through the override below; the
        // timer and the vibration are stopped after it.
        finish();

        stopTimer();

        stopVibration();
    }
    //开启震动
    private void startVibration() {
        // hasVibrator exists from API 11 on; older versions vibrate without the check. The pattern
        // waits 200 ms and vibrates 200 ms, and repeat index 0 loops it until cancel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (vibrator.hasVibrator()) {
                vibrator.vibrate(new long[]{200, 200}, 0);
            }
        } else {
            vibrator.vibrate(new long[]{200, 200}, 0);
        }
    }
    //停止震动
    private void stopVibration() {
        if (vibrator != null) {
            vibrator.cancel();

            // Setting it to null makes later calls do nothing.
            vibrator = null;
        }
    }
    //开启计时
    private void startTimer(final boolean connected) {
        // startTime is reset on every start, which restarts the 444 timeout window.
        startTime = System.currentTimeMillis(); //获得当前时间
        //TimerTask用于实现一个由Timer安排为一次执行或重复执行的任务
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override //等待时间中 与 正在通话中
            public void run() {
                // The connected argument captured at start picks the message code for the whole
                // life of this timer: 444 while waiting, 555 during the call.
                if (!connected) {
                    uiHandler.sendEmptyMessage(444);
                } else {
                    uiHandler.sendEmptyMessage(555);
                }
            }
        };

        // Zero delay makes the first tick immediate, so the 444 handler runs right after onCreate.
        timer.schedule(timerTask, 0, 1000); //立即开始，每1000毫秒执行一次 timerTask中的内容
    }
    //结束计时
    private void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // Resetting elapsedSeconds means a later startTimer(true) counts from 0 again;
        // connectedSeconds keeps its last value.
        elapsedSeconds = 0;
    }
    //释放资源
    private void releaseCallResources() { //资源释放
        // Stops the ringtone, the timer and the vibration. It is called before joining, so ringing
        // sounds and 444 ticks end first.
        stopMediaPlayer();
        stopTimer();
        stopVibration();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //判断本地数据是否为空 为空则 重新登录
        if (MyApplication.currentUser == null) {
            // Without a logged-in user, the screen hands off to the start-or-login helper and
            // closes before any layout exists.
            IntentUtils.startActivityOrLogin(getActivityContext(), ChatSingleCallActivity.class);

            finish();

            return;
        }
        //判断网络
        if (!NetworkUtils.isNetworkAvailable(this)) {
            // Without a network, the screen shows a toast and closes before any call state is
            // created.
            showToast2(StringDecryptor.decrypt(""));

            finish();

            return;
        }

        setContentView(R.layout.yh_voip_call_video_voice);
        //在窗口管理器里安装屏幕保持开启,防止屏幕暗屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Must be set before handleIntent, which may vibrate.
        vibrator = (Vibrator) getSystemService(StringDecryptor.decrypt(""));

        // The ringtone loops until releaseCallResources or stopMediaPlayer stops it.
        playAsset(RINGTONE_ASSET, true, null, null);

        // Waiting ticks start now, which also starts the 30-second timeout.
        startTimer(false);

        // Views are bound before handleIntent changes their visibility.
        bindViews();

        // Registered before handleIntent, so signaling replies to its status query reach this
        // activity.
        SignalingDispatcher.getInstance().setListener(this);

        handleIntent(getIntent());

        // maxCallSeconds is computed only when CallHelper reports ready; otherwise it stays 0.
        if (CallHelper.isCallReady()) {
            maxCallSeconds = (int) (MyApplication.currentUser.getMaxDistance() / MyApplication.userConfig.getCallPrice()) * 60;
        }
    }

    /**
     * Used when onPair gets an unexpected state. Request 332 asks about the peer account, and its
     * success sends the invite once permissions allow.
     */
    private void requestCallStatus() {
        if (agoraInfo != null) {
            ApiRequests.buildKeywordRequest(agoraInfo.getPeerAccount()).send(getActivityContext(), 332, StringDecryptor.decrypt(""));
        }
    }

    private void requestCallRecord(int userGender, int role) {
        // When CallHelper reports connected, request 331 asks for a call record. Otherwise a
        // signaling command with the configured call setting is sent instead.
        if (CallHelper.isCallConnected()) {
            ApiRequests.buildSlotRequest(remoteUser.getAccountId(), userGender, role).send(getActivityContext(), 331, StringDecryptor.decrypt(""));
        } else {
            CallHelper.sendSignalingCommand(getActivityContext(), MyApplication.userConfig.getCallSetting());
        }
    }

    private void createRtcEngine() { //初始化声网
        // Created once; later calls reuse the engine.
        if (rtcEngine == null) {
            try {
                rtcEngine = RtcEngine.create(getBaseContext(), StringDecryptor.decrypt(""), rtcEventHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }

            rtcEngine.setChannelProfile(0); //设置信道模式
        }
    }

    private void inviteUser(String channel, String peer, String extra) {
        SignalingService.agoraSignal.channelInviteUser2(channel, peer, extra);
    }

    /**
     * Shows the answer/refuse layout and hides the timer and gift button. It re-enables both
     * buttons, which codes 104 and 105 disable after use.
     */
    private void showConnectedView() {
        incomingLayout.setVisibility(View.INVISIBLE);
        connectedLayout.setVisibility(View.VISIBLE);

        remindInfoText.setText(StringDecryptor.decrypt(""));
        remindInfoText.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.INVISIBLE);
        presentButton.setVisibility(View.INVISIBLE);

        answerButton.setEnabled(true); //设置按键为可点击状态
        refuseButton.setEnabled(true);
    }

    /**
     * Shows the control layout while the remote side is rung. Mute and speaker are hidden and
     * disabled, and hang-up is disabled until the 444 ticks finish the answer countdown.
     */
    private void showRingingView() {
        incomingLayout.setVisibility(View.VISIBLE);
        connectedLayout.setVisibility(View.INVISIBLE);

        muteLayout.setEnabled(false);
        handFreeLayout.setEnabled(false);
        hangUpButton.setEnabled(false); //响铃时   静音  免提  挂断 都不可点

        muteLayout.setVisibility(View.INVISIBLE);
        handFreeLayout.setVisibility(View.INVISIBLE);
        remindInfoText.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.INVISIBLE);
        presentButton.setVisibility(View.INVISIBLE);
        hangUpButton.setCompoundDrawables(null, dropNormalDrawable, null, null);
    }

    /**
     * Enables the controls once the channel is joined and swaps the reminder text for the timer.
     * The gift button appears only for a positive balance and a new user.
     */
    private void showInCallView() {
        incomingLayout.setVisibility(View.VISIBLE);
        connectedLayout.setVisibility(View.INVISIBLE);
        //开始通话时   静音  免提  挂断 都可点
        muteLayout.setEnabled(true);
        handFreeLayout.setEnabled(true);
        hangUpButton.setEnabled(true);

        muteLayout.setVisibility(View.VISIBLE);
        handFreeLayout.setVisibility(View.VISIBLE);
        remindInfoText.setVisibility(View.INVISIBLE);
        timeText.setVisibility(View.VISIBLE);
        presentButton.setVisibility(MyApplication.hasPositiveBalance() && MyApplication.isNewUser() ? View.VISIBLE : View.INVISIBLE);
        hangUpButton.setCompoundDrawables(null, dropDrawable, null, null);
    }

    private void showUserHeader(User user) {
        // The avatar URI comes from getQq through CommonUtils.normalizePrefix, and the displayed
        // name from getEmail.
        headerImage.setImageURI(Uri.parse(CommonUtils.normalizePrefix(user.getQq())));
        nickNameText.setText(user.getEmail());
    }

    private void bindViews() {
        headerImage = (SimpleDraweeView) findViewById(R.id.yh_chat_video_voice_call_header_img);
        nickNameText = (TextView) findViewById(R.id.yh_chat_video_voice_call_header_nick_name);
        remindInfoText = (TextView) findViewById(R.id.yh_chat_video_voice_call_remind_info);
        timeText = (TextView) findViewById(R.id.yh_chat_video_voice_call_time);

        incomingTipsText = (TextView) findViewById(R.id.yh_chat_voip_bottom_call_incoming_tips);

        muteIcon = (ImageView) findViewById(R.id.yh_chat_voip_call_mute_iv);

        muteLayout = (RelativeLayout) findViewById(R.id.yh_chat_voip_call_mute);

        hangUpButton = (TextView) findViewById(R.id.yh_chat_voip_call_hang_up);

        handFreeIcon = (ImageView) findViewById(R.id.yh_chat_voip_call_hand_free_iv);

        handFreeLayout = (RelativeLayout) findViewById(R.id.yh_chat_voip_call_hand_free);

        incomingLayout = (RelativeLayout) findViewById(R.id.yh_chat_voip_bottom_call_incoming);

        connectedTipsText = (TextView) findViewById(R.id.yh_chat_voip_bottom_call_connected_tips);

        answerButton = (TextView) findViewById(R.id.yh_chat_voip_call_answer);

        refuseButton = (TextView) findViewById(R.id.yh_chat_voip_call_refuse);

        connectedLayout = (RelativeLayout) findViewById(R.id.yh_chat_voip_bottom_call_connected);

        presentButton = (ImageView) findViewById(R.id.yh_chat_voip_present);

        presentListView = (ListView) findViewById(R.id.yh_chat_voip_present_list);

        // Each control is wrapped in ClickDebouncer with an interval in ms; hang-up uses 2000 and
        // the tips text 500.
        muteLayout.setOnClickListener(new ClickDebouncer(this, 1000));

        hangUpButton.setOnClickListener(new ClickDebouncer(this, 2000));

        handFreeLayout.setOnClickListener(new ClickDebouncer(this, 1000));

        answerButton.setOnClickListener(new ClickDebouncer(this, 1000));

        refuseButton.setOnClickListener(new ClickDebouncer(this, 1000));

        incomingTipsText.setOnClickListener(new ClickDebouncer(this, 500));

        presentButton.setOnClickListener(new ClickDebouncer(this, 1000));

        // The gift log list shows presentRecords from the start; it stays empty until a gift is
        // sent.
        presentListView.setAdapter(presentRecordAdapter);
        dropDrawable = getResources().getDrawable(R.drawable.btn_drop);

        dropNormalDrawable = getResources().getDrawable(R.drawable.btn_drop_normal);

        // Bounds are required for setCompoundDrawables to draw these drawables.
        dropDrawable.setBounds(0, 0, dropDrawable.getMinimumWidth(), dropDrawable.getMinimumHeight());

        dropNormalDrawable.setBounds(0, 0, dropNormalDrawable.getMinimumWidth(), dropNormalDrawable.getMinimumHeight());
        presentButton.setVisibility(MyApplication.hasPositiveBalance() && MyApplication.isNewUser() ? View.VISIBLE : View.INVISIBLE); //设置礼物可见性
    }

    /**
     * Created while the activity is constructed on the main thread, so Timer ticks and click codes
     * all run there. Codes: 444 waiting tick, 555 in-call tick, 666 finish, 101 to 108 for the
     * buttons and gift actions.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 444: //等待接通
                    lastTickTime = System.currentTimeMillis(); //获得当前时间
                    // While ringing, the first 10 ticks keep hang-up disabled and show the
                    // countdown: answerCountdown-- shows 10, 9, down to 1. From the 11th tick on,
                    // hang-up is enabled. When not ringing, hang-up is enabled on every tick.
                    if (!ringing||answerCountdown <= 0) { //不在响铃中或响铃倒计时结束
                        hangUpButton.setEnabled(true);

                        remindInfoText.setText(StringDecryptor.decrypt(""));
                        hangUpButton.setCompoundDrawables(null, dropDrawable, null, null);
                    } else {
                        hangUpButton.setEnabled(false);
                        remindInfoText.setText(StringDecryptor.decrypt("") + answerCountdown-- + StringDecryptor.decrypt(""));
                        hangUpButton.setCompoundDrawables(null, dropNormalDrawable, null, null);
                    }

                    //等待时间达到超时时长时结束
                    if ((lastTickTime - startTime) / 1000 >= ringTimeoutSeconds) {
                        // With the first tick at 0 ms, the 31st tick is about 30 s after startTime
                        // and ends the wait. 1002 with agoraInfo ends the invitation. 1001 with a
                        // user refuses it, reports type 2, status 3 and finishes after 1 s. Any
                        // other case shows a toast and finishes. The check repeats on later ticks
                        // until the screen closes.
                        if (callType == 1002&&agoraInfo!=null) {
                            SignalingService.agoraSignal.channelInviteEnd(agoraInfo.getChannelName(), agoraInfo.getPeerAccount(), 0);
                        } else {
                            if (callType == 1001 && remoteUser != null) {

                                SignalingService.agoraSignal.channelInviteRefuse(channelName, peerUid, 0, "");

                                reportCallState(2, 3, System.currentTimeMillis(), 0, callRole);

                                showToast2(StringDecryptor.decrypt(""));

                                uiHandler.sendEmptyMessageDelayed(666, 1000);

                            } else {
                                showToast2(StringDecryptor.decrypt(""));
                                uiHandler.sendEmptyMessageDelayed(666, 1000);
                            }
                        }
                    }

                    break;
                case 555: //正在通话中
                    // The displayed time is the count before the increment, so the first tick
                    // shows 0 while connectedSeconds becomes 1.
                    timeText.setText(formatDuration(elapsedSeconds++) + "");
                    connectedSeconds = elapsedSeconds;
                    // && binds tighter than ||, so connectedFlag is set on the first tick for 1002
                    // and on the third tick for 1001.
                    if (callType == 1002 && connectedSeconds == 1 || callType == 1001 && connectedSeconds == 3) {
                        connectedFlag = true;
                    }

                    // Remaining seconds are rounded down to whole billing intervals before the
                    // comparison with 1. With maxCallSeconds 180 and interval 60: elapsed 100
                    // gives 80, rounded to 60, so the tip stays hidden; elapsed 150 gives 30,
                    // rounded to 0, so the tip counts down.
                    if ((maxCallSeconds - elapsedSeconds) / MyApplication.userConfig.getBillingInterval() * MyApplication.userConfig.getBillingInterval() > 1) { //剩余可通话时间充足
                        //在可用范围内不显示提示
                        incomingTipsText.setVisibility(View.GONE);
                        // While the gift popup is open, the coin text refreshes every second.
                        if (presentPopup != null && presentPopup.isShowing()) {
                            updatePopupCoins();
                        }
                    } else {
                        incomingTipsText.setVisibility(View.VISIBLE);
                        // tipCountdown-- shows 60 down to 1. After that, each tick calls endCall
                        // until the call ends.
                        if (tipCountdown > 0) {
                            incomingTipsText.setText(Html.fromHtml(StringDecryptor.decrypt("") + tipCountdown-- + StringDecryptor.decrypt("")));
                        } else {
                            endCall();
                        }
                    }
                    break;
                case 666: //挂断
                    // Delayed finish used by every end path that keeps its toast visible for about
                    // a second.
                    finishCall();

                    break;
                case 101: //静音
                    if (rtcEngine != null) {
                        // The flag is flipped inside the call. Without an engine, only the flag
                        // and the icon change.
                        rtcEngine.muteLocalAudioStream(muted = !muted);
                    }

                    if (muted) {
                        muteIcon.setImageResource(R.drawable.btn_mute_pressed);
                    } else {
                        muteIcon.setImageResource(R.drawable.btn_mute_normal);
                    }
                    break;
                case 102: //挂断
                    // Before joining, hang-up ends the invitation if agoraInfo exists; otherwise
                    // it shows a toast, finishes after 1 s and disables the button. Once joined,
                    // endCall signals the end.
                    if (!joined) {
                        if (agoraInfo != null) {
                            SignalingService.agoraSignal.channelInviteEnd(agoraInfo.getChannelName(), agoraInfo.getPeerAccount(), 0);
                        } else {
                            showToast2(StringDecryptor.decrypt(""));

                            uiHandler.sendEmptyMessageDelayed(666, 1000);

                            hangUpButton.setEnabled(false);
                        }
                    } else {
                        endCall();
                    }

                    // With no network, a 1 s finish is also scheduled, whatever happened above.
                    if (!NetworkUtils.isNetworkAvailable(getActivityContext())) { //无网络
                        showToast2(StringDecryptor.decrypt(""));
                        uiHandler.sendEmptyMessageDelayed(666, 1000);
                    }
                    break;
                case 103: //免提
                    if (rtcEngine != null) {
                        rtcEngine.setEnableSpeakerphone(speakerOn = !speakerOn);
                    }
                    if (speakerOn) {
                        handFreeIcon.setImageResource(R.drawable.btn_hf_pressed);
                    } else {
                        handFreeIcon.setImageResource(R.drawable.btn_hf_normal);
                    }
                    break;
                case 104: //拒绝
                    // With no network, a 1 s finish is scheduled, and the steps below still run.
                    if (!NetworkUtils.isNetworkAvailable(getActivityContext())) {
                        showToast2(StringDecryptor.decrypt(""));
                        uiHandler.sendEmptyMessageDelayed(666, 1000);
                    }
                    // The outgoing side ends its own invitation. The other side refuses, reports
                    // status 3, shows a toast only on the first end and finishes after 1 s. The
                    // refuse button is then disabled so it cannot repeat.
                    if (isOutgoing) { //主叫取消
                        AnalyticsEvents.trackOutgoingCallCancelled();

                        if (agoraInfo !=null) {
                            SignalingService.agoraSignal.channelInviteEnd(agoraInfo.getChannelName(), agoraInfo.getPeerAccount(), 0);
                        } else {
                            showToast2(StringDecryptor.decrypt(""));
                            uiHandler.sendEmptyMessageDelayed(666, 1000);
                        }
                    } else {
                        SignalingService.agoraSignal.channelInviteRefuse(channelName, peerUid, 0, "");

                        reportCallState(2, 3, System.currentTimeMillis(), 0, callRole);

                        if (!markFinishHandled()) {
                            showToast2(StringDecryptor.decrypt(""));
                        }

                        uiHandler.sendEmptyMessageDelayed(666, 1000);
                    }

                    refuseButton.setEnabled(false);

                    break;
                case 105: //接听
                    if (!NetworkUtils.isNetworkAvailable(getActivityContext())) {
                        showToast2(StringDecryptor.decrypt(""));
                        uiHandler.sendEmptyMessageDelayed(666, 1000);
                    }

                    // Answering needs CallHelper ready and a balance of at least one call price.
                    // Too little balance offers the VIP, quick pay or recharge paths. When
                    // CallHelper is not ready, the invitation is refused, status 3 is reported and
                    // the screen closes.
                    if (CallHelper.isCallReady()) {

                        if (MyApplication.currentUser.getMaxDistance() >= MyApplication.userConfig.getCallPrice()) { //余额是否足够

                            // The outgoing side restarts the waiting timer, which resets the 30 s
                            // window, and asks for a call record through requestCallRecord.
                            if (isOutgoing) {
                                AnalyticsEvents.trackOutgoingCallDialed();

                                stopTimer();
                                stopVibration(); //停止震动

                                startTimer(false); //等待接通

                                requestCallRecord(remoteUser.getGender(), callRole);
                            } else {
                                // A pending hang-up turns the answer into a refusal, with a toast
                                // only on the first end.
                                if (hangUpPending) { //是否等待挂断
                                    Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

                                    hungUp = true;

                                    SignalingService.agoraSignal.channelInviteRefuse(channelName, peerUid, 0, "");

                                    reportCallState(2, 3, System.currentTimeMillis(), 0, callRole);

                                    if (!markFinishHandled()) {
                                        showToast2(StringDecryptor.decrypt(""));
                                    }

                                    uiHandler.sendEmptyMessageDelayed(666, 1000);
                                } else {
                                    Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

                                    // Stops the ringtone, timer and vibration, then creates the
                                    // engine. It joins and accepts only when both permissions are
                                    // present; otherwise the permission result continues the
                                    // answer.
                                    releaseCallResources();

                                    createRtcEngine();

                                    if (checkPermission(PERMISSIONS[0], 7) && checkPermission(PERMISSIONS[1], 7)) {
                                        joinAgoraChannel(channelName);

                                        SignalingService.agoraSignal.channelInviteAccept(channelName, peerUid, 0, "");
                                    }
                                }
                            }
                            // Disabled after any answer attempt that had enough balance.
                            answerButton.setEnabled(false);
                        } else {
                            answerButton.setEnabled(true);

                            AnalyticsEvents.trackBalanceInsufficient();

                            // With no positive balance and a config, VIP prompt type 2, or type 1
                            // with a stored key present, opens VipActivity. Otherwise quick pay
                            // type 1 opens QuickPayFcoinActivity, and anything else shows recharge
                            // dialog type 2. All remaining cases also get the dialog.
                            if (!MyApplication.hasPositiveBalance() && MyApplication.userConfig != null) { //判断是否有余额

                                if ((MyApplication.userConfig.getVipPromptType() == 1 && PrefsUtils.contains(StringDecryptor.decrypt(""))) || MyApplication.userConfig.getVipPromptType() == 2)
                                {
                                    showToast2(StringDecryptor.decrypt(""));

                                    startPage(VipActivity.class);
                                } else if (MyApplication.userConfig.getQuickPayType() == 1) {
                                    startPageWithExtra(QuickPayFcoinActivity.class, StringDecryptor.decrypt(""), 1);
                                } else {
                                    showRechargeDialog(2);
                                }
                            } else {
                                showRechargeDialog(2);
                            }
                        }
                    } else {
                        showToast2(StringDecryptor.decrypt(""));

                        if (SignalingService.agoraSignal != null) {
                            SignalingService.agoraSignal.channelInviteRefuse(channelName, peerUid, 0, "");
                        }

                        reportCallState(2, 3, System.currentTimeMillis(), 0, callRole);

                        uiHandler.sendEmptyMessageDelayed(666, 1000);

                        answerButton.setEnabled(false);
                    }

                    break;
                case 106: //来电须知
                    // Same choice between VIP, quick pay and the recharge dialog as in the answer
                    // path, but with no check of the call price.
                    AnalyticsEvents.trackBalanceInsufficient();
                    if (!MyApplication.hasPositiveBalance() && MyApplication.userConfig != null) {
                        if ((MyApplication.userConfig.getVipPromptType() == 1 && PrefsUtils.contains(StringDecryptor.decrypt(""))) || MyApplication.userConfig.getVipPromptType() == 2) {
                            showToast2(StringDecryptor.decrypt(""));

                            startPage(VipActivity.class);
                        } else if (MyApplication.userConfig.getQuickPayType() == 1) {
                            startPageWithExtra(QuickPayFcoinActivity.class, StringDecryptor.decrypt(""), 1);
                        } else {
                            showRechargeDialog(2);
                        }
                    } else {
                        showRechargeDialog(2);
                    }
                    break;
                case 107: //打开礼物
                    showPresentPopup();
                    break;
                case 108: //赠送礼物
                    // The popup is dismissed first. During a call the present's coin cost is
                    // checked against getRemainingCoins; while connectedSeconds is 0 no check is
                    // made. The send result arrives as 502.
                    presentPopup.dismiss();
                    try {
                        if (remoteUser != null) {
                            if (connectedSeconds != 0) {
                                if (getRemainingCoins() < selectedPresent.getCoin()) {
                                    showToast2(StringDecryptor.decrypt(""));
                                    return;
                                }
                            }
                            sendPresent(remoteUser.getAccountId().longValue(), peerUid, selectedPresent.getId());
                        }
                    } catch (Exception e) {
                        // Any exception clears the selection and is logged.
                        selectedPresent = null;
                        Logger.log(tag, e.toString());
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.yh_chat_voip_bottom_call_incoming_tips: //须知
                uiHandler.sendEmptyMessage(106);
                break;
            case R.id.yh_chat_voip_call_mute: //静音
                uiHandler.sendEmptyMessage(101);
                break;
            case R.id.yh_chat_voip_call_hang_up: //挂断
                uiHandler.sendEmptyMessage(102);
                break;
            case R.id.yh_chat_voip_call_hand_free: //免提
                uiHandler.sendEmptyMessage(103);
                break;
            case R.id.yh_chat_voip_present: //礼物
                uiHandler.sendEmptyMessage(107);
                break;
            // The give button and the recharge layout belong to the popup; showPresentList routes
            // their clicks to this method.
            case R.id.jm_conversation_presents_give_btn: //赠送礼物
                uiHandler.sendEmptyMessage(108);
                break;
            case R.id.yh_chat_voip_call_refuse: //拒绝
                uiHandler.sendEmptyMessage(104);

                break;
            case R.id.yh_chat_voip_call_answer: //接听
                uiHandler.sendEmptyMessage(105);

                break;
            case R.id.jm_conversation_presents_recharge_ll://充值
                // Recharge opens RechargeVoiceActivity with this activity's class as the extra
                // value.
                startPageWithExtra(RechargeVoiceActivity.class, StringDecryptor.decrypt(""), ChatSingleCallActivity.class);
                break;
        }
    }

    /**
     * Exit only dismisses the dialog. Stay opens RechargeVoiceActivity for type 2, the only type
     * handled, and then dismisses it.
     */
    private void showRechargeDialog(final int type) {
        final FcoinPromptDialog dialog = new FcoinPromptDialog(getActivityContext(), type);
        dialog.setOnPromptClickListener(new FcoinPromptDialog.OnPromptClickListener() {
            @Override
            public void onExit() {
                dialog.dismiss();
            }

            @Override
            public void onStay() {
                switch (type) {
                    case 2:
                        startPageWithExtra(RechargeVoiceActivity.class, StringDecryptor.decrypt(""), 1);
                        dialog.dismiss();
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; the null checks inside acquireWakeLock prevent duplicate locks.
        acquireWakeLock(); //保持唤醒
        // A stored flag triggers a recompute of maxCallSeconds and a reset of the tip countdown.
        // The flag is cleared only when CallHelper is ready, so a later resume retries it.
        if (PrefsUtils.getBoolean(StringDecryptor.decrypt(""), false)) {
            if (CallHelper.isCallReady()) {
                maxCallSeconds = (int) (MyApplication.currentUser.getMaxDistance() / MyApplication.userConfig.getCallPrice()) * 60;

                tipCountdown = 60;

                PrefsUtils.putBoolean(StringDecryptor.decrypt(""), false);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Posts a notification under the primary id whenever the screen is paused; onDestroy
        // cancels that id.
        NotificationHelper.showNotification(this, null, StringDecryptor.decrypt(""), NotificationHelper.notificationIdPrimary, 1);
    }

    @Override
    public void finish() {
        // Releasing here covers every path that closes the screen through finish.
        releaseWakeLock();//释放唤醒锁

        if (presentPopup != null) {//礼物弹出框隐藏
            presentPopup.dismiss();
        }

        super.finish();
    }

    private void acquireWakeLock() {
        if (wakeLock == null) {
            // A screen-dim lock with ACQUIRE_CAUSES_WAKEUP turns the screen on when acquired and
            // is held until finish.
            wakeLock = ((PowerManager) getSystemService(StringDecryptor.decrypt(""))).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, getClass().getCanonicalName());

            wakeLock.acquire();
        }

        if (keyguardLock == null) {
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(StringDecryptor.decrypt(""));

            // The keyguard is disabled only while it currently restricts input.
            if (keyguardManager.inKeyguardRestrictedInputMode()) {
                keyguardLock = keyguardManager.newKeyguardLock(getClass().getCanonicalName());

                keyguardLock.disableKeyguard();
            }
        }
    }

    private void releaseWakeLock() {
        // isHeld prevents releasing a lock that is no longer held.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();

            wakeLock = null;
        }

        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();

            keyguardLock = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;

        // Back is consumed by returning true without calling super; other keys keep their default
        // handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                flag = true;
                break;
            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }

        return flag;
    }

    @Override
    public void onBackPressed() {
        // Clears the keep-screen-on flag and closes without any call signaling.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //清除FLAG_KEEP_SCREEN_ON标志

        finish();
    }

    @Override
    protected void onDestroy() {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

        // The engine is destroyed and the listener cleared, so no later callbacks reach this
        // instance.
        RtcEngine.destroy(); //销毁rtcEngine
        rtcEngine = null;

        SignalingDispatcher.getInstance().setListener((SignalingDispatcher.SignalingListener) null);

        releaseCallResources();

        NotificationHelper.cancelNotification(this, NotificationHelper.notificationIdPrimary);

        super.onDestroy();
    }

    @Override
    public void onNetworkError(int requestId) {
        // Only a failure of the state report (110) ends the call.
        if (requestId == 110) {
            endCall();
        }
    }

    @Override
    public void onResponse(ApiResponse response, int requestCode) {
        JSONObject extra = response.getJson();
        switch (requestCode) {
            case 110:
                // Result code 0 from a state report parses the Agora data with its id. A non-zero
                // result ends the call.
                if (extra.optInt(StringDecryptor.decrypt("")) == 0) {
                    agoraInfo = BeanParser.parseAgoraWithId(response.getJson());

                    int status = agoraInfo.getStatus();
                    // && short-circuits, so markFinishHandled runs only for statuses 3 to 5.
                    // Status 5 both ends the call and sends request 120, whose reply recomputes
                    // maxCallSeconds.
                    if ((status == 3 || status == 4 || status == 5) && !markFinishHandled()) {
                        endCall();
                    }

                    if (status == 1 || status == 5) {
                        ApiRequests.buildVersionRequest().send(getActivityContext(), 120, StringDecryptor.decrypt(""));
                    }
                } else {
                    endCall();//结束通话
                }
                break;
            case 120:
                if (extra.optInt(StringDecryptor.decrypt("")) == 0) {
                    // Passes two numeric fields to updateLocation and recomputes maxCallSeconds
                    // when CallHelper is ready.
                    MyApplication.updateLocation(extra.optDouble(StringDecryptor.decrypt("")), extra.optDouble(StringDecryptor.decrypt("")));
                    if (CallHelper.isCallReady()) {
                        maxCallSeconds = (int) (MyApplication.currentUser.getMaxDistance() / MyApplication.userConfig.getCallPrice()) * 60;
                    }
                }
                break;
            case 331:
                if (extra.optInt(StringDecryptor.decrypt("")) == 0) {
                    // When the inner field is 1, matching self and peer accounts close the screen.
                    // Otherwise the ringing view starts, the channel is taken from the reply,
                    // status 1 is reported and the peer's status is queried.
                    if (extra.optInt(StringDecryptor.decrypt("")) == 1) {
                        agoraInfo = BeanParser.parseAgora(response.getJson());
                        if (TextUtils.equals(agoraInfo.getSelfAccount(), agoraInfo.getPeerAccount())) {
                            showToast2(StringDecryptor.decrypt(""));

                            uiHandler.sendEmptyMessageDelayed(666, 1000);
                            break;
                        } else {
                            AnalyticsEvents.trackCallRecordCreated();
                            showRingingView(); //显示

                            ringing= true;

                            channelName = agoraInfo.getChannelName();
                            peerUid = agoraInfo.getPeerAccount();
                            reportCallState(2, 1, System.currentTimeMillis(), 0, callRole);

                            SignalingService.agoraSignal.queryUserStatus(agoraInfo.getPeerAccount());
                        }
                    } else {
                        AnalyticsEvents.trackCallRecordFailed();
                        // Otherwise ringing is cleared, so the 444 ticks enable hang-up, and the
                        // screen closes after 1 s.
                        ringing=false;

                        showToast2(StringDecryptor.decrypt(""));

                        uiHandler.sendEmptyMessageDelayed(666, 1000);
                    }

                    // An optional numeric field goes to updateLocation only when present.
                    if (!extra.isNull(StringDecryptor.decrypt(""))) {
                        MyApplication.updateLocation(null, extra.optDouble(StringDecryptor.decrypt("")));
                    }
                } else {
                    // A failed request reports type 2, status 4 and closes the screen.
                    showToast2(StringDecryptor.decrypt(""));

                    reportCallState(2, 4, System.currentTimeMillis(), 0, callRole);

                    uiHandler.sendEmptyMessageDelayed(666, 1000);
                }
                break;
            case 332:
                if (extra.optInt(StringDecryptor.decrypt("")) == 0) {
                    // Result 0 sends the invite once both permissions are present and the user and
                    // Agora data exist.
                    if (checkPermission(PERMISSIONS[0], 7) && checkPermission(PERMISSIONS[1], 7)) {
                        if (remoteUser != null && agoraInfo!=null) {
                            startAgoraCall(remoteUser, agoraInfo);
                        }
                    }
                }
                break;
            case 501:
                dismissLoading();

                // A true flag sets voiceMode 1 and builds and shows the popup from a non-empty
                // present list. An empty list leaves the popup uncreated, so the next press
                // requests again. A false flag sets voiceMode 0 and hides the gift button.
                if (extra.optInt(StringDecryptor.decrypt("")) == 0) {
                    if (extra.optBoolean(StringDecryptor.decrypt(""))) { //是否可见
                        voiceMode = 1;

                        List<Present> presents = BeanParser.parsePresents(extra);

                        if (presents != null && presents.size() > 0) {
                            showPresentList(presents);

                            showPresentPopup();
                        }
                    } else {
                        voiceMode = 0;

                        presentButton.setVisibility(View.INVISIBLE);
                    }
                } else {
                    showToast2(response.getJson().optString(StringDecryptor.decrypt("")));
                }
                break;
            case 502:
                dismissLoading();

                if (extra.optInt(StringDecryptor.decrypt("")) == 0) {
                    // On success a gift message for the selected present goes to the peer, a
                    // numeric field updates through updateLocation, and maxCallSeconds is
                    // recomputed.
                    if (selectedPresent != null) {
                        sendCallMessage(selectedPresent.getId(), selectedPresent.getName(), selectedPresent.getIcon(), selectedPresent.getPrice(), selectedPresent.getCoin());
                    }

                    MyApplication.updateLocation(null, extra.optDouble(StringDecryptor.decrypt("")));

                    if (CallHelper.isCallReady()) {
                        maxCallSeconds = (int) (MyApplication.currentUser.getMaxDistance() / MyApplication.userConfig.getCallPrice()) * 60;
                    }
                } else {
                    showToast2(response.getJson().optString(StringDecryptor.decrypt("")));

                    selectedPresent = null;
                }
                break;
        }
    }

    private void startAgoraCall(User toUser, Agora agoraInfo) {
        // Packs both users' fields, the channel id and voiceMode into one JSON, and sends it as
        // the invitation extra to the Agora data's peer account.
        String fullJson=JsonBuilder.buildFullJson(toUser.getGender(),MyApplication.currentUser.getAccountId(),MyApplication.currentUser.getEmail(),MyApplication.currentUser.getStatus(),MyApplication.currentUser.getRank(),MyApplication.currentUser.getQq(),MyApplication.getChannelId(),toUser.getAccountId(),toUser.getEmail(),toUser.getStatus(),toUser.getRank(),toUser.getQq(),MyApplication.getChannelId(),voiceMode);
        inviteUser(agoraInfo.getChannelName(), agoraInfo.getPeerAccount(),fullJson);
    }

    private void insertCallMessage(String channelName, TextMessage message, String fromId, String toId) {
        JSONObject jsonObject = null;
        try {
            // The channel value is stored under one key in the message extra; a JSON failure
            // leaves the extra null.
            jsonObject = new JSONObject().put(StringDecryptor.decrypt(""), channelName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        message.setExtra((jsonObject != null) ? jsonObject.toString() : null);

        // Inserted into the local private conversation; insertMessage stores the message without
        // sending it.
        RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, fromId, toId, message, null);
    }
    //标记结束已处理，返回此前是否已处理
    private boolean markFinishHandled() {
        // Returns false only on the first call and true afterwards; callers show their toast only
        // on false.
        boolean result;

        if (!finishHandled) {
            finishHandled = true;

            result = false;
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onAction(int uid) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        // Leaves the engine channel; reporting then happens in onLeaveChannel.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                leaveAgoraChannel();
            }
        });
    }

    @Override
    public void onStatus(int status) {

    }

    @Override
    public void onIntPair(int oldStatus, int status) {

    }

    @Override
    public void onCode(int lastUserState) { //拒绝接听
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        // Leaves the engine channel; reporting then happens in onLeaveChannel.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                leaveAgoraChannel();
            }
        });
    }

    @Override
    public void onLevel(int lastUserState) { //接通超时
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        // Leaves the engine channel; reporting then happens in onLeaveChannel.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                leaveAgoraChannel();
            }
        });
    }

    @Override
    public void onText(String channelName) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    }

    @Override
    public void onTextInt(String channelName, int uid) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    }

    @Override
    public void onTextCode(String channelName, int peerUid) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }

                // Unlike most signaling callbacks, this one closes the screen directly after
                // disabling hang-up.
                hangUpButton.setEnabled(false);

                finishCall();
            }
        });
    }

    @Override
    public void onTextLevel(String channelName, int uid) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    }

    @Override
    public void onTextFlag(String channelName, int peerUid) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    }

    @Override
    public void onMessage(String channelName, String destination, int lastUserState, String extra) { //拒绝
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    }

    @Override
    public void onPeerEvent(String channelName, String destination, int callState) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    }

    @Override
    public void onMessageAlt(final String channelName, String fromID, int type, String extra) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only events for the current channel count. Without a pending hang-up, the
                // ringtone and timer stop, pendingAnswer is set and the channel is joined if
                // permissions allow; with one, the call is ended.
                if (TextUtils.equals(channelName, ChatSingleCallActivity.this.channelName)) { //判断频道名
                    if (!hangUpPending) {
                        releaseCallResources();

                        showToast2(StringDecryptor.decrypt(""));

                        createRtcEngine();

                        pendingAnswer = true;

                        if (checkPermission(PERMISSIONS[0], 7) && checkPermission(PERMISSIONS[1], 7)) {
                            joinAgoraChannel(channelName);
                        }
                    } else {
                        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

                        hungUp = true;

                        endCallWithReason(null);
                    }
                }
            }
        });
    }

    @Override
    public void onMessageExtra(final String channelName, String fromID, final int clientState, String reason) { //对方拒绝
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // For the current channel: a toast on the first end, a status 3 report, and a
                // finish after 1 s.
                if (TextUtils.equals(channelName, ChatSingleCallActivity.this.channelName)) {
                    if (!markFinishHandled()) {
                        showToast2(StringDecryptor.decrypt(""));
                    }

                    reportCallState(2, 3, System.currentTimeMillis(), 0, callRole);

                    uiHandler.sendEmptyMessageDelayed(666, 1000);
                }
            }
        });
    }

    @Override
    public void onMessageCode(final String channelName, String fromID, final int clientState, int callDuration, String extra) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reports an end with zero duration for the current channel but does not close the
                // screen.
                if (TextUtils.equals(channelName, ChatSingleCallActivity.this.channelName)) {
                    reportCallState(2, 4, System.currentTimeMillis(), 0, callRole);
                }
            }
        });
    }

    @Override
    public void onMessageTag(final String channelName, String fromID, final int clientState, String reason) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Ends the current channel's call with a toast through endCallWithReason.
                if (TextUtils.equals(channelName, ChatSingleCallActivity.this.channelName)) {
                    endCallWithReason(StringDecryptor.decrypt(""));
                }
            }
        });
    }

    @Override
    public void onPeerEventAlt(final String channelName, String callId, final int userState) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Ends the current channel's call with a toast through endCallWithReason.
                if (TextUtils.equals(channelName, ChatSingleCallActivity.this.channelName)) {
                    endCallWithReason(StringDecryptor.decrypt(""));
                }
            }
        });
    }

    private void endCallWithReason(String reason) {
        // Set first, so a join or answer that arrives later ends instead of going on, and
        // onLeaveChannel reports zero.
        hangUpPending = true;

        releaseCallResources(); //释放资源

        // When not joined, a toast and report happen once, then the screen closes after 1 s. When
        // joined, a toast shows once, then the channel is left, or the screen closes directly if
        // the channel was already left.
        if (!joined) {
            if (!markFinishHandled()) {
                showToast2(reason);
                reportCallState(2, 4, System.currentTimeMillis(), 0, callRole);
            }
            uiHandler.sendEmptyMessageDelayed(666, 1000);
        } else {
            if (!markFinishHandled()) {
                showToast2(reason);
            }

            if (!channelLeft) {
                leaveAgoraChannel();
            } else {
                uiHandler.sendEmptyMessageDelayed(666, 1000);
            }
        }
    }

    @Override
    public void onFullMessage(String channelName, String fromID, int type, String key, String groupID, String extra) {
    }

    @Override
    public void onTextFlagAlt(String type, int errorCode) {
    }

    @Override
    public void onTextOnly(String callId) {
    }

    @Override
    public void onTextIntText(String peer, int peerState, String extra) {
    }

    @Override
    public void onMessageLast(String channelName, String fromID, int type, String reason) {
    }

    @Override
    public void onTextOnlyAlt(String message) {
    }

    @Override
    public void onPair(String channelName, final String state) { //得到远方回复
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + state);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A state equal to the expected string sends the invite once both permissions are
                // present; any other state asks the server through request 332.
                if (TextUtils.equals(StringDecryptor.decrypt(""), state)) {
                    if (checkPermission(PERMISSIONS[0], 7) && checkPermission(PERMISSIONS[1], 7)) {
                        if (remoteUser != null && agoraInfo!=null) {
                            startAgoraCall(remoteUser, agoraInfo);
                        }
                    }
                } else {
                    requestCallStatus();
                }
            }
        });
    }

    @Override
    public void onTextIntPair(String callId, int protocolVersion, int appId) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + appId);

    }

    private void showPresentPopup() { //弹出礼物框
        // The first press only requests gift data (501). Its reply builds the popup and calls this
        // method again, and that second call takes the show branch.
        if (presentPopup == null) {
            requestPresentData(2, 501);
        } else {
            refreshPresentSelection();

            if (popupHeight == 0) {
                presentPopup.getContentView().measure(0, 0);

                // Example: content 200 px, button 48 px, and 12 dp at density 2 giving 24 px, so
                // popupHeight is 272.
                int popupHeight2 = presentPopup.getContentView().getMeasuredHeight();
                int paddingDp = CommonUtils.dpToPx(this, 12);

                popupHeight = popupHeight2 + presentButton.getMeasuredHeight() + paddingDp;
            }

            // No popup is shown once the activity is finishing.
            if (isFinishing()) {
                return;
            }

            // showAsDropDown anchors below the button; the negative offset lifts the popup by its
            // own height plus the button and the padding, so it sits above the button.
            presentPopup.showAsDropDown(presentButton, 0, -popupHeight);
        }
    }

    /**
     * Resets the selection to the first present and refreshes the coin text each time the popup
     * opens.
     */
    private void refreshPresentSelection() {
        updatePopupCoins();
        selectedPresent = presentAdapter.getPresent(0);
        presentAdapter.setSelectedPosition(0);
        presentAdapter.notifyDataSetChanged();
    }

    private void updatePopupCoins() {
        // The coin TextView was stored as the content view's tag in showPresentList.
        String text = CommonUtils.formatNumber(getRemainingCoins());
        ((TextView) (presentPopup.getContentView().getTag())).setText(text);
    }

    private double getRemainingCoins() {
        // Subtracts the cost of every started billing interval from the balance. With balance 100,
        // connectedSeconds 61, interval 60 and price 30: ceil(1.02) = 2, so 100 - 60 = 40.
        return MyApplication.currentUser.getMaxDistance() - Math.ceil(connectedSeconds * 1.0f / MyApplication.userConfig.getBillingInterval()) * MyApplication.userConfig.getCallPrice();
    }

    private void requestPresentData(int type, int requestCode) {
        // The loading indicator shown here is dismissed in the 501 handler.
        showLoading(StringDecryptor.decrypt(""));

        ApiRequests.buildLevelUpRequest(type).send(getActivityContext(), requestCode, StringDecryptor.decrypt(""));
    }

    private void showPresentList(List<Present> presents) {
        // The popup is created once and reused. The first present is preselected, and item clicks
        // go to onItemClick.
        presentPopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(this).inflate(R.layout.jm_conversation_presents, null);
        HorizontalListView presentList = (HorizontalListView) view.findViewById(R.id.jm_conversation_presents_hlv);
        TextView coinText = (TextView) view.findViewById(R.id.jm_conversation_presents_coin_tv); //金币文本
        LinearLayout rechargeLayout = (LinearLayout) view.findViewById(R.id.jm_conversation_presents_recharge_ll);
        Button giveButton = (Button) view.findViewById(R.id.jm_conversation_presents_give_btn);

        // Relies on a non-empty list, which the 501 handler checks before calling.
        selectedPresent = presents.get(0);
        selectedPresent.setSelected(true);
        presentAdapter = new PresentListAdapter(this, uiHandler, presents); //为礼物列表增加适配器
        presentList.setAdapter(presentAdapter);
        presentList.setDividerWidth(CommonUtils.dpToPx(this, 10)); //设置listview间隔
        presentList.setOnItemClickListener(this);
        rechargeLayout.setOnClickListener(this);
        giveButton.setOnClickListener(this);
        // Stores the coin text view as the tag so updatePopupCoins can find it.
        view.setTag(coinText);
        presentPopup.setContentView(view); //将view 设置为礼物弹出框内容
        presentPopup.setFocusable(true); //设置可获取焦点
        presentPopup.setOutsideTouchable(true);
        // A background drawable lets the outside-touchable popup be dismissed by touches outside
        // it on older platform versions.
        presentPopup.setBackgroundDrawable(new BitmapDrawable());//设置界面背景
    }

    private void sendPresent(long toUserId, String peer, int presentId) { //赠送礼物
        // The loading indicator is dismissed in the 502 handler.
        showLoading(StringDecryptor.decrypt(""));

        ApiRequests.buildRoomRequest(toUserId, peer, presentId).send(getActivityContext(), 502, StringDecryptor.decrypt(""));
    }

    private void sendCallMessage(int presentId, String presentName, final String presentIcon, int presentPrice, int presentCoin) { //发送礼物消息
        // Sends an empty text message whose extra carries the present's id, name, icon, price and
        // coin. The gift log grows only in onSuccess.
        TextMessage content = TextMessage.obtain("");
        // Addressed to the remote account id as a private conversation.
        io.rong.imlib.model.Message rongMessage = io.rong.imlib.model.Message.obtain(String.valueOf(remoteUser.getAccountId()), Conversation.ConversationType.PRIVATE, content);

        try {
            content.setExtra(new JSONObject()
                    .put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
                    .put(StringDecryptor.decrypt(""), presentId)
                    .put(StringDecryptor.decrypt(""), presentName)
                    .put(StringDecryptor.decrypt(""), presentIcon)
                    .put(StringDecryptor.decrypt(""), presentPrice)
                    .put(StringDecryptor.decrypt(""), presentCoin).toString());

            rongMessage.setContent(content);

            RongIM.getInstance().sendMessage(rongMessage, null, null, new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(io.rong.imlib.model.Message message) {

                }

                @Override
                public void onSuccess(io.rong.imlib.model.Message message) {
                    // Each successful send adds one row, with the icon URL shown as the image.
                    Map<String, String> map = new HashMap<>();

                    map.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    map.put(StringDecryptor.decrypt(""), presentIcon);

                    presentRecords.add(map);

                    presentRecordAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Keeps the selection, the adapter highlight and the give action pointing at the same
        // position.
        selectedPresent = presentAdapter.getPresent(position);
        presentAdapter.setSelectedPosition(position);
        presentAdapter.notifyDataSetChanged();
    }
}
