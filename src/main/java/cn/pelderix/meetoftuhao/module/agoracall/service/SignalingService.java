/*
 * Runs a started Android service that creates the Agora signaling client, logs in with a token
 * built on the device, and passes the client's callbacks on to the SignalingDispatcher singleton.
 * Callers start it with an intent whose EXTRA_ACTION is 1000 or 1001, plus a string extra holding
 * the account. Action 1000 creates the client, logs in when its status is 0 and registers the
 * callback. Action 1001 only logs in again. The client is kept in the static agoraSignal field, so
 * it outlives any one service instance and is created once. Incoming call invites are the one
 * callback with extra logic: they either open ChatSingleCallActivity or are refused.
 */
package cn.pelderix.meetoftuhao.module.agoracall.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.agoracall.control.SignalingDispatcher;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LaunchMiniProActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.base.view.GlobalFlags;
import cn.pelderix.meetoftuhao.module.message.activity.VideoCallActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.EventDetailsActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.GainCouponActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.TermsServiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipRenewActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.alipay.sdk.app.H5PayActivity;

import frame.cache.Logger;

import io.agora.AgoraAPIOnlySignal;
import io.agora.NativeAgoraAPI;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * Binding is not supported, so other components reach this service only through startService
 * intents.
 */
public class SignalingService extends Service {
    /**
     * Tag used only by the create and destroy log lines; the callback logs pass their own tag
     * expressions.
     */
    private static final String logTag = StringDecryptor.decrypt("");
    /**
     * Intent extra key that selects the command in onStartCommand; a missing extra reads as -1 and
     * falls through the switch.
     */
    public static final String EXTRA_ACTION = StringDecryptor.decrypt("");
    /**
     * Shared client handle, created lazily by initSignaling and read by loginWithToken and the
     * invite-refuse path. It is static, so a restarted service reuses an existing client instead
     * of creating a second one.
     */
    public static AgoraAPIOnlySignal agoraSignal;
    /**
     * Account string from the latest start intent; it is overwritten on every start command.
     */
    private String pendingArg;

    @Override
    public IBinder onBind(Intent intent) {
        // Any bind attempt fails with an exception instead of returning null.
        throw new UnsupportedOperationException(StringDecryptor.decrypt(""));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log(logTag, StringDecryptor.decrypt(""));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Reads the command code; -1 is the default when the caller omitted EXTRA_ACTION.
        int action = intent.getIntExtra(EXTRA_ACTION, -1);
        pendingArg = intent.getStringExtra(StringDecryptor.decrypt(""));
        // 1000 runs the full setup, 1001 only retries login with the existing client, and any
        // other code does nothing but still returns the redeliver flag.
        switch (action) {
            case 1000:
                initSignaling(pendingArg);
                break;
            case 1001:
                loginWithToken(pendingArg);
                break;
        }
        // START_REDELIVER_INTENT makes the system restart the service with the same intent if it
        // is killed, so the same command and account are replayed.
        return START_REDELIVER_INTENT;
    }

    /**
     * Creates the client if needed, logs in when the client reports status 0, then installs a new
     * callback object. The callback is set again on every call, so each 1000 command replaces the
     * previous listener.
     */
    private void initSignaling(String account) {
        if (agoraSignal == null) {
            // getInstance receives this service as its context and an app identifier expression;
            // the result is kept in the static field for later calls.
            agoraSignal = AgoraAPIOnlySignal.getInstance(this, StringDecryptor.decrypt(""));
        }
        // Login starts only when getStatus() returns 0; for any other status this call just
        // refreshes the callback.
        if (agoraSignal != null && agoraSignal.getStatus() == 0) {
            loginWithToken(account);
        }
        // Each override below first calls the base method, then logs, then hands its arguments
        // unchanged to one dispatcher method, so screens see these events only through
        // SignalingDispatcher.
        agoraSignal.callbackSet(new NativeAgoraAPI.CallBack() {
            @Override
            public void onChannelLeaved(String channelID, int ecode) {
                super.onChannelLeaved(channelID, ecode);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + channelID);
                // The channel-left event goes to forwardTextCode with the channel id and error
                // code.
                SignalingDispatcher.getInstance().forwardTextCode(channelID, ecode);
            }

            @Override
            public void onChannelUserJoined(String account, int uid) {
                super.onChannelUserJoined(account, uid);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + account + StringDecryptor.decrypt(""));
                SignalingDispatcher.getInstance().forwardTextLevel(account, uid);
            }

            @Override
            public void onChannelUserLeaved(String account, int uid) {
                super.onChannelUserLeaved(account, uid);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + account + StringDecryptor.decrypt(""));
                SignalingDispatcher.getInstance().forwardTextFlag(account, uid);
            }

            @Override
            public void onChannelUserList(String[] accounts, int[] uids) {
                super.onChannelUserList(accounts, uids);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + Arrays.toString(accounts));
                // The whole account and uid arrays are passed on at once; only the account array
                // is logged.
                SignalingDispatcher.getInstance().onBatchResult(accounts, uids);
            }

            @Override
            public void onChannelQueryUserNumResult(String channelID, int ecode, int num) {
                super.onChannelQueryUserNumResult(channelID, ecode, num);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + channelID + StringDecryptor.decrypt("") + num);
                SignalingDispatcher.getInstance().forwardTextIntPair(channelID, ecode, num);
            }

            @Override
            public void onQueryUserStatusResult(String name, String status) {
                super.onQueryUserStatusResult(name, status);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + name + StringDecryptor.decrypt("") + status);
                SignalingDispatcher.getInstance().forwardPair(name, status);
            }

            @Override
            public void onChannelAttrUpdated(String channelID, String name, String value, String type) {
                super.onChannelAttrUpdated(channelID, name, value, type);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + channelID + StringDecryptor.decrypt("") + name + StringDecryptor.decrypt("") + value + StringDecryptor.decrypt("") + type);
                // Channel attribute changes pass all four strings through to onSessionInfo in the
                // same order.
                SignalingDispatcher.getInstance().onSessionInfo(channelID, name, value, type);
            }

            // Decides, from the current foreground activity, whether an incoming invite opens the
            // call screen or is refused right away.
            @Override
            public void onInviteReceived(String channelID, String account, int uid, String extra) {
                super.onInviteReceived(channelID, account, uid, extra);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + channelID + StringDecryptor.decrypt("") + account + StringDecryptor.decrypt("") + extra);
                // Gets the class name of the foreground activity so it can be compared with the
                // canonical names below.
                String currentActivityName = CommonUtils.getTopActivityName(MyApplication.getInstance2());
                // Show the incoming call screen only when none of these activities is in front; otherwise refuse the invite
                if (!TextUtils.equals(currentActivityName, H5PayActivity.class.getCanonicalName())
                        && !TextUtils.equals(currentActivityName, MyApplication.getInstance2().getPackageName() + StringDecryptor.decrypt(""))
                        && !TextUtils.equals(currentActivityName, QuickPayFcoinActivity.class.getCanonicalName())
                        && !TextUtils.equals(currentActivityName, VipActivity.class.getCanonicalName())
                        && !TextUtils.equals(currentActivityName, VipRenewActivity.class.getCanonicalName())
                        && !TextUtils.equals(currentActivityName, PayActivity1.class.getCanonicalName())
                        && !TextUtils.equals(currentActivityName, EventDetailsActivity.class.getCanonicalName())
                        && !TextUtils.equals(currentActivityName, TermsServiceActivity.class.getCanonicalName())
                        && !TextUtils.equals(currentActivityName, VideoCallActivity.class.getCanonicalName()) //过滤视频
                        && !TextUtils.equals(currentActivityName, ChatSingleCallActivity.class.getCanonicalName())
                        && !TextUtils.equals(currentActivityName, LoadingActivity.class.getCanonicalName())
                        && !TextUtils.equals(currentActivityName, LaunchMiniProActivity.class.getCanonicalName())
                        && !TextUtils.equals(currentActivityName, GainCouponActivity.class.getCanonicalName())
                        && (!(TextUtils.equals(currentActivityName, PhoneBoundActivity.class.getCanonicalName())) || !(MyApplication.hasPositiveBalance()))
                        && !GlobalFlags.TipListener)

                {
                    // Accepted invites open the single-call screen; channel, account, uid and
                    // extra are copied into the intent so that screen can answer the invite.
                    Intent intent = new Intent(SignalingService.this, ChatSingleCallActivity.class);
                    // NEW_TASK is needed because a Service has no activity task of its own;
                    // CLEAR_TOP brings an existing ChatSingleCallActivity back to the front.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The value 1001 is stored under its own extra key; it does not go through
                    // this service's switch.
                    intent.putExtra(StringDecryptor.decrypt(""), 1001);
                    intent.putExtra(StringDecryptor.decrypt(""), channelID);
                    intent.putExtra(StringDecryptor.decrypt(""), account);
                    intent.putExtra(StringDecryptor.decrypt(""), uid);
                    intent.putExtra(StringDecryptor.decrypt(""), extra);
                    Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + extra);
                    // The activity is started before the dispatcher hears of the invite, so
                    // listeners are notified after the call screen has been requested.
                    startActivity(intent);
                    SignalingDispatcher.getInstance().forwardMessage(channelID, account, uid, extra);
                } else {
                    Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + currentActivityName);
                    // Refusal passes uid 0 and an empty extra string; the dispatcher is not told
                    // about refused invites.
                    agoraSignal.channelInviteRefuse(channelID, account, 0, "");
                }
            }

            // The following invite callbacks each go to their own dispatcher method, which lets
            // listeners tell apart delivery, acceptance, refusal, failure and both kinds of
            // ending.
            @Override
            public void onInviteReceivedByPeer(String channelID, String account, int uid) {
                super.onInviteReceivedByPeer(channelID, account, uid);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + channelID + StringDecryptor.decrypt("") + account);
                SignalingDispatcher.getInstance().forwardPeerEvent(channelID, account, uid);
            }

            @Override
            public void onInviteAcceptedByPeer(String channelID, String account, int uid, String extra) {
                super.onInviteAcceptedByPeer(channelID, account, uid, extra);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + channelID + StringDecryptor.decrypt("") + account + StringDecryptor.decrypt("") + extra);
                SignalingDispatcher.getInstance().forwardMessageAlt(channelID, account, uid, extra);
            }

            @Override
            public void onInviteRefusedByPeer(String channelID, String account, int uid, String extra) {
                super.onInviteRefusedByPeer(channelID, account, uid, extra);
                Logger.log(StringDecryptor.decrypt(""),StringDecryptor.decrypt("") + channelID + StringDecryptor.decrypt("") + account + StringDecryptor.decrypt("") + extra);
                SignalingDispatcher.getInstance().forwardMessageExtra(channelID, account, uid, extra);
            }

            @Override
            public void onInviteFailed(String channelID, String account, int uid, int ecode, String extra) {
                super.onInviteFailed(channelID, account, uid, ecode, extra);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + channelID + StringDecryptor.decrypt("") + account + StringDecryptor.decrypt("") + extra);
                // A failed invite also passes the error code, so forwardMessageCode receives five
                // arguments where the other invite events receive four.
                SignalingDispatcher.getInstance().forwardMessageCode(channelID, account, uid, ecode, extra);
            }

            @Override
            public void onInviteEndByPeer(String channelID, String account, int uid, String extra) {
                super.onInviteEndByPeer(channelID, account, uid, extra);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + channelID + StringDecryptor.decrypt("") + account + StringDecryptor.decrypt("") + extra);
                SignalingDispatcher.getInstance().forwardMessageTag(channelID, account, uid, extra);
            }

            @Override
            public void onInviteEndByMyself(String channelID, String account, int uid) {
                super.onInviteEndByMyself(channelID, account, uid);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + channelID + StringDecryptor.decrypt("") + account);
                SignalingDispatcher.getInstance().forwardPeerEventAlt(channelID, account, uid);
            }

            // Only this callback carries a message type and payload, and it passes all six
            // arguments to forwardFullMessage.
            @Override
            public void onInviteMsg(String channelID, String account, int uid, String msgType, String msgData, String extra) {
                super.onInviteMsg(channelID, account, uid, msgType, msgData, extra);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + channelID + StringDecryptor.decrypt("") + account + StringDecryptor.decrypt("") + extra + StringDecryptor.decrypt("") + msgData);
                SignalingDispatcher.getInstance().forwardFullMessage(channelID, account, uid, msgType, msgData, extra);
            }

            // Send results are keyed by message id: errors carry a code and go to
            // forwardTextFlagAlt, successes go to forwardTextOnly.
            @Override
            public void onMessageSendError(String messageID, int ecode) {
                super.onMessageSendError(messageID, ecode);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + messageID);
                SignalingDispatcher.getInstance().forwardTextFlagAlt(messageID, ecode);
            }

            @Override
            public void onMessageSendSuccess(String messageID) {
                super.onMessageSendSuccess(messageID);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + messageID);
                SignalingDispatcher.getInstance().forwardTextOnly(messageID);
            }

            @Override
            public void onMessageAppReceived(String msgID) {
                super.onMessageAppReceived(msgID);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + msgID);
                SignalingDispatcher.getInstance().forwardTextOnlyAlt(msgID);
            }

            @Override
            public void onMessageInstantReceive(String account, int uid, String msgID) {
                super.onMessageInstantReceive(account, uid, msgID);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + msgID + StringDecryptor.decrypt("") + account);
                // The parameter order changes here: the account comes first, then the uid and the
                // message id.
                SignalingDispatcher.getInstance().forwardTextIntText(account, uid, msgID);
            }

            @Override
            public void onMessageChannelReceive(String channelID, String account, int uid, String msg) {
                super.onMessageChannelReceive(channelID, account, uid, msg);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + channelID + StringDecryptor.decrypt("") + account + StringDecryptor.decrypt("") + msg);
                SignalingDispatcher.getInstance().forwardMessageLast(channelID, account, uid, msg);
            }

            // Connection-state callbacks pass their single int onward, the retry count while
            // reconnecting and the descriptor once reconnected.
            @Override
            public void onReconnecting(int nretry) {
                super.onReconnecting(nretry);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + nretry);
                SignalingDispatcher.getInstance().forwardAction(nretry);
            }

            @Override
            public void onReconnected(int fd) {
                super.onReconnected(fd);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                SignalingDispatcher.getInstance().forwardStatus(fd);
            }

            @Override
            public void onLoginSuccess(int uid, int fd) {
                super.onLoginSuccess(uid, fd);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + uid);
                // The login result forwards uid and fd together; logout and login failure each
                // forward only their error code to separate methods.
                SignalingDispatcher.getInstance().forwardIntPair(uid, fd);
            }

            @Override
            public void onLogout(int ecode) {
                super.onLogout(ecode);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + ecode);
                SignalingDispatcher.getInstance().forwardCode(ecode);
            }

            @Override
            public void onLoginFailed(int ecode) {
                super.onLoginFailed(ecode);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + ecode);
                SignalingDispatcher.getInstance().forwardLevel(ecode);
            }

            @Override
            public void onChannelJoined(String channelID) {
                super.onChannelJoined(channelID);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + channelID);
                // Join success forwards only the channel id; join failure adds the error code.
                SignalingDispatcher.getInstance().forwardText(channelID);
            }

            @Override
            public void onChannelJoinFailed(String channelID, int ecode) {
                super.onChannelJoinFailed(channelID, ecode);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + channelID);
                SignalingDispatcher.getInstance().forwardTextInt(channelID, ecode);
            }
        });
    }

    /**
     * Builds a token that expires one hour from now and submits it with the account through
     * login2. If the client has not been created yet, the token is built but nothing is sent.
     */
    private void loginWithToken(String account) {
        long expireTimestamp = 3600;
        // The expiry is in Unix seconds, so 3600 means one hour. For example, currentTimeMillis
        // 1,700,000,000,000 ms becomes 1,700,000,000 s, and the expiry is 1,700,003,600.
        expireTimestamp += System.currentTimeMillis() / 1000;
        String token = buildToken(StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""), account, expireTimestamp);
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        if (agoraSignal != null) {
            // The trailing arguments are a uid of 0, an empty device id and two numeric limits
            // that go to the SDK unchanged.
            agoraSignal.login2(StringDecryptor.decrypt(""), account, token, 0, "", 30, 5);
        }
    }

    /**
     * The token is built from a fixed prefix, the app id, the expiry and a hex signature, joined
     * by fixed separators. The signature is a digest over account, app id, certificate and expiry
     * concatenated in that order, so a change in any one of them changes the token.
     */
    public String buildToken(String appID, String certificate, String account, long expiredTime) {
        // getBytes uses the platform default charset, and the expiry is appended as its decimal
        // text.
        String signature = digestHex((account + appID + certificate + expiredTime).getBytes());
        return StringDecryptor.decrypt("")
                + appID + StringDecryptor.decrypt("") + expiredTime + StringDecryptor.decrypt("") + signature;
    }

    /**
     * Hashes the bytes with the algorithm named by the decrypted string and returns the digest as
     * lowercase hex.
     */
    private String digestHex(byte[] bytes) {
        String str = "";
        try {
            MessageDigest instance = MessageDigest.getInstance(StringDecryptor.decrypt(""));
            instance.update(bytes);
            str = bytesToHex(instance.digest());
        } catch (NoSuchAlgorithmException e) {
            // If the algorithm is unavailable, the stack trace is printed and the empty initial
            // string is returned, so buildToken then ends with no signature text.
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Turns each byte into two lowercase hex characters, high nibble first, so the output is
     * always twice the input length. The upper-case table is declared but never read.
     */
    private String bytesToHex(byte[] bytes) {
        char[] lowerDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        char[] upperDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] hexChars = new char[(bytes.length << 1)];
        int pos = 0;
        for (int index = 0; index < bytes.length; index++) {
            int next = pos + 1;
            // Masking with 240 and shifting right by 4 gives the high nibble, 0 to 15. For byte
            // -89 (0xA7): -89 & 240 = 160, and 160 >>> 4 = 10, which gives 'a'. Then -89 & 15 = 7
            // gives '7', so the pair is "a7".
            hexChars[pos] = lowerDigits[(bytes[index] & 240) >>> 4];
            pos = next + 1;
            // pos moves forward two places per byte, so the character pairs fill hexChars with no
            // gaps.
            hexChars[next] = lowerDigits[bytes[index] & 15];
        }
        return String.valueOf(hexChars);
    }

    /**
     * Only logs; the static client and its callback stay in place after the service is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log(logTag, StringDecryptor.decrypt(""));
    }
}
