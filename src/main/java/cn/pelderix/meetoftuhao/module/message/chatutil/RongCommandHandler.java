/*
 * Routes RongIM command messages by name to handlers that show a video call screen, post a local
 * notification, open a private chat, record an incoming call or text in the conversation, or show
 * the coupon screen. handleCommand parses each command's data as JSON and hands it on. The call
 * and coupon handlers read the name of the activity in front and skip their pop-up when one of a
 * fixed set of payment, call, loading and similar screens is showing, or when
 * GlobalFlags.suppressPopups is set. Screens start from BaseActivity.currentActivity when it is
 * non-null, otherwise from the application object through an intent that opens the private
 * conversation by URI. The three synchronized handlers lock on the class, so their bodies never
 * run at the same time.
 */
package cn.pelderix.meetoftuhao.module.message.chatutil;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.agoracall.control.CallHelper;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LaunchMiniProActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.base.config.NotificationSettings;
import cn.pelderix.meetoftuhao.module.base.view.GlobalFlags;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.module.message.activity.RecallActivity;
import cn.pelderix.meetoftuhao.module.message.activity.VideoCallActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.EventDetailsActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.GainCouponActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.TermsServiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipRenewActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.recevier.RongIMNotificationReceiver;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.alipay.sdk.app.H5PayActivity;

import frame.analytics.AnalyticsEvents;
import frame.cache.Logger;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.CommandMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushNotificationMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own; every member is static and reads shared state from MyApplication,
 * BaseActivity and GlobalFlags.
 */
public class RongCommandHandler {
   /**
    * Compares the command name against six names in order, and the first match wins; a name
    * matching none is ignored. Data that fails to parse as JSON is printed and the command is
    * dropped.
    */
   public static void handleCommand(Message message, CommandMessage commandMessage) {
      String commandName = commandMessage.getName();
      if(TextUtils.equals(commandName, StringDecryptor.decrypt(""))) {
         AnalyticsEvents.logCallInvite();
         // The call plugin check runs first, and the user config is consulted only if the plugin
         // loaded. Either failure sends the invite down the video call path; otherwise the invite
         // is rewritten as an incoming call.
         if(!CallHelper.ensurePluginLoaded() || !MyApplication.userConfig.isCallEnabled()) {
            try {
               handleCallInvite(new JSONObject(commandMessage.getData()));
            } catch (JSONException e) {
               e.printStackTrace();
            }

         } else {
            try {
               // The invite JSON gets extra fields before handleIncomingCall stores it in the
               // conversation and builds a user from it with BeanParser.
               final JSONObject json = new JSONObject(commandMessage.getData());
               json.put(StringDecryptor.decrypt(""), 1);
               // optLong yields 0 when the source key is absent or not numeric, and put overwrites
               // any value already under the target key.
               json.put(StringDecryptor.decrypt(""), json.optLong(StringDecryptor.decrypt("")));
               // optString yields an empty string when the source key is absent, so the copied
               // field is never null.
               json.put(StringDecryptor.decrypt(""), json.optString(StringDecryptor.decrypt("")));
               json.put(StringDecryptor.decrypt(""), 0);
               json.put(StringDecryptor.decrypt(""), 22);
               json.put(StringDecryptor.decrypt(""), json.optString(StringDecryptor.decrypt("")));
               json.put(StringDecryptor.decrypt(""), MyApplication.getSavedAvatar());
               handleIncomingCall(json, message.getSenderUserId());
            } catch (JSONException e) {
               e.printStackTrace();
            }

         }
      } else if(TextUtils.equals(commandName, StringDecryptor.decrypt(""))) {
         // The raw data is passed on unparsed, so even malformed data still produces a
         // notification, with the default title.
         sendPushNotification(commandMessage.getData());
      } else if(TextUtils.equals(commandName, StringDecryptor.decrypt(""))) {
         try {
            openPrivateChat(new JSONObject(commandMessage.getData()));
         } catch (JSONException e) {
            e.printStackTrace();
         }
      } else if(TextUtils.equals(commandName, StringDecryptor.decrypt(""))) {
         // When the plugin cannot be loaded, this command is dropped with no log.
         if(CallHelper.ensurePluginLoaded()) {
            try {
               handleIncomingCall(new JSONObject(commandMessage.getData()), message.getSenderUserId());
            } catch (JSONException e) {
               e.printStackTrace();
            }

         }
      } else if(TextUtils.equals(commandName, StringDecryptor.decrypt(""))) {
         // Empty data is only logged. Non-empty data that CommonUtils.isValidJson rejects is
         // dropped silently.
         if(TextUtils.isEmpty(commandMessage.getData())) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
         } else if(CommonUtils.isValidJson(commandMessage.getData())) {
            try {
               saveIncomingTextMessage(message, new JSONObject(commandMessage.getData()));
            } catch (JSONException e) {
               e.printStackTrace();
            }
         }
      } else if(TextUtils.equals(commandName, StringDecryptor.decrypt(""))) {
         try {
            showGainCouponActivity(new JSONObject(commandMessage.getData()));
         } catch (JSONException e) {
            e.printStackTrace();
         }
      }

   }

   /**
    * Shows the video call screen for an invite unless a blocking screen is in front. Invites of
    * type 2 that carry a URL first make sure the file is stored locally.
    */
   private static synchronized void handleCallInvite(final JSONObject json) {
      // The gate below also lets the phone binding screen be interrupted, but only when the user
      // has no positive balance.
      final String className = CommonUtils.getTopActivityName(MyApplication.getInstance2());
      // Only interrupt the user when none of these screens is in front
      if(!TextUtils.equals(className, H5PayActivity.class.getCanonicalName())
              && !TextUtils.equals(className, MyApplication.getInstance2().getPackageName() + StringDecryptor.decrypt(""))
              && !TextUtils.equals(className, QuickPayFcoinActivity.class.getCanonicalName())
              && !TextUtils.equals(className, VipActivity.class.getCanonicalName())
              && !TextUtils.equals(className, VipRenewActivity.class.getCanonicalName())
              && !TextUtils.equals(className, PayActivity1.class.getCanonicalName())
              && !TextUtils.equals(className, EventDetailsActivity.class.getCanonicalName())
              && !TextUtils.equals(className, TermsServiceActivity.class.getCanonicalName())
              && !TextUtils.equals(className, VideoCallActivity.class.getCanonicalName())
              && !TextUtils.equals(className, ChatSingleCallActivity.class.getCanonicalName())
              && !TextUtils.equals(className, LoadingActivity.class.getCanonicalName())
              && !TextUtils.equals(className, LaunchMiniProActivity.class.getCanonicalName())
              && !TextUtils.equals(className, GainCouponActivity.class.getCanonicalName())
              && (!TextUtils.equals(className, PhoneBoundActivity.class.getCanonicalName()) || !MyApplication.hasPositiveBalance())
              && !GlobalFlags.suppressPopups) {
         // optInt returns 0 for a missing type, so any invite without a type of exactly 2 launches
         // at once with a null file path.
         if(json.optInt(StringDecryptor.decrypt("")) != 2) {
            launchVideoCall(className, json, null);
         } else {
            AnalyticsEvents.logResourceCallInvite();
            final String magicUrl = json.optString(StringDecryptor.decrypt(""));
            // A type 2 invite with an empty URL still launches, just without a file.
            if(TextUtils.isEmpty(magicUrl)) {
               launchVideoCall(className, json, null);
            } else {
               // A cached file is used straight away; otherwise the file is fetched before the
               // call screen is launched.
               FileCache fileCache = new FileCache();
               if(fileCache.isCached(magicUrl)) {
                  launchVideoCall(className, json, fileCache.getCachePath(magicUrl));
               } else {
                  // Download the file off the main thread before launching the call
                  Thread th = new Thread(new Runnable() {
                     @Override
                     public void run() {
                        // Whatever fetchFile returns is passed on unchanged as the file path
                        // extra.
                        final String magicPath = fileCache.fetchFile(magicUrl);
                        launchVideoCall(className, json, magicPath);
                     }
                  });
                  th.start();
               }
            }
         }

      } else {
         // Suppressed invites are only logged, with the class name of the screen in front.
         Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + className);
      }
   }

   /**
    * Copies three string fields and three int fields from the JSON into intent extras, plus the
    * file path, which may be null. It then opens the private conversation and starts
    * VideoCallActivity last, so the call screen is the newer of the two.
    */
   private static void launchVideoCall(final String className, final JSONObject json, final String magicPath) {
      Intent intent1 = (new Intent()).putExtra(StringDecryptor.decrypt(""), json.optString(StringDecryptor.decrypt("")))
              .putExtra(StringDecryptor.decrypt(""), json.optString(StringDecryptor.decrypt("")))
              .putExtra(StringDecryptor.decrypt(""), json.optString(StringDecryptor.decrypt("")))
              .putExtra(StringDecryptor.decrypt(""), json.optInt(StringDecryptor.decrypt("")))
              .putExtra(StringDecryptor.decrypt(""), json.optInt(StringDecryptor.decrypt("")))
              .putExtra(StringDecryptor.decrypt(""), json.optInt(StringDecryptor.decrypt("")))
              .putExtra(StringDecryptor.decrypt(""), magicPath);
      // A live activity is preferred as the context. Without one, the application object is used,
      // and the conversation is opened by URI instead of through RongIM.
      if(BaseActivity.currentActivity != null) {
         // Wakes the screen but never vibrates for calls.
         wakeUpDevice(BaseActivity.currentActivity, false);
         RongIM.getInstance().startPrivateChat(BaseActivity.currentActivity, json.optString(StringDecryptor.decrypt("")), json.optString(StringDecryptor.decrypt("")));
         intent1.setClass(BaseActivity.currentActivity, VideoCallActivity.class);
         BaseActivity.currentActivity.startActivity(intent1);
      } else if(MyApplication.getInstance2() != null) {
         wakeUpDevice(MyApplication.getInstance2(), false);
         // Builds the conversation URI from a prefix plus the package name, two path segments (the
         // second is the lowercased name of the private conversation type) and two query
         // parameters taken from the JSON.
         MyApplication.getInstance2().startActivity((new Intent()).setFlags(268435456).setData(Uri.parse(StringDecryptor.decrypt("") + MyApplication.getInstance2().getPackageName()).buildUpon().appendPath(StringDecryptor.decrypt("")).appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase()).appendQueryParameter(StringDecryptor.decrypt(""), json.optString(StringDecryptor.decrypt(""))).appendQueryParameter(StringDecryptor.decrypt(""), json.optString(StringDecryptor.decrypt(""))).build()));
         // The same flag value as the conversation intent is set here, because no activity context
         // is available.
         intent1.setClass(MyApplication.getInstance2(), VideoCallActivity.class).setFlags(268435456);
         MyApplication.getInstance2().startActivity(intent1);
      }
   }

   /**
    * Posts a notification only when NotificationSettings allows it. If neither an activity nor the
    * application object exists, nothing is shown.
    */
   private static void sendPushNotification(String data) {
      if(NotificationSettings.isEnabled()) {
         PushNotificationMessage message = new PushNotificationMessage();
         message.setConversationType(RongPushClient.ConversationType.NONE);
         // This default title survives only when the data fails to parse. Parsed data without the
         // title key replaces it with an empty string, because optString returns "" for a missing
         // key.
         String title = StringDecryptor.decrypt("");

         try {
            JSONObject payload = new JSONObject(data);
            title = payload.optString(StringDecryptor.decrypt(""));
         } catch (JSONException e) {
            e.printStackTrace();
         }

         message.setPushContent(title);
         // The full original data travels with the notification, whatever the title ended up
         // being.
         message.setPushData(data);
         message.setSenderName(StringDecryptor.decrypt(""));
         if(BaseActivity.currentActivity != null) {
            RongIMNotificationReceiver.CustomRongNotificationInterface.showNotification(BaseActivity.currentActivity, message);
         } else if(MyApplication.getInstance2() != null) {
            RongIMNotificationReceiver.CustomRongNotificationInterface.showNotification(MyApplication.getInstance2(), message);
         }
      }

   }

   /**
    * Wakes the screen and vibrates whenever a context exists. The chat itself opens only when
    * ChatFragmentActivity is not in front; for example, with the chat screen showing, the user
    * gets only the vibration. No pop-up gate applies here.
    */
   private static synchronized void openPrivateChat(JSONObject json) {
      String className = CommonUtils.getTopActivityName(MyApplication.getInstance2());
      if(BaseActivity.currentActivity != null) {
         wakeUpDevice(BaseActivity.currentActivity, true);
         if(!TextUtils.equals(className, ChatFragmentActivity.class.getCanonicalName())) {
            RongIM.getInstance().startPrivateChat(BaseActivity.currentActivity, json.optString(StringDecryptor.decrypt("")), json.optString(StringDecryptor.decrypt("")));
         }
      } else if(MyApplication.getInstance2() != null) {
         wakeUpDevice(MyApplication.getInstance2(), true);
         if(!TextUtils.equals(className, ChatFragmentActivity.class.getCanonicalName())) {
            MyApplication.getInstance2().startActivity((new Intent()).setFlags(268435456).setData(Uri.parse(StringDecryptor.decrypt("") + MyApplication.getInstance2().getPackageName()).buildUpon().appendPath(StringDecryptor.decrypt("")).appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase()).appendQueryParameter(StringDecryptor.decrypt(""), json.optString(StringDecryptor.decrypt(""))).appendQueryParameter(StringDecryptor.decrypt(""), json.optString(StringDecryptor.decrypt(""))).build()));
         }
      }

   }

   /**
    * Turns the screen on briefly when it is off, and optionally vibrates for 200 ms.
    */
   private static void wakeUpDevice(Context context, boolean vibrate) {
      PowerManager pm = (PowerManager)context.getSystemService(StringDecryptor.decrypt(""));
      // A new wake lock is created on every call, even when the screen is already on and the lock
      // goes unused.
      PowerManager.WakeLock wl = pm.newWakeLock(268435462, StringDecryptor.decrypt(""));
      // Briefly turn the screen on if it is off
      if(!pm.isScreenOn()) {
         // Acquiring and then releasing at once is enough for the lock flags used here to light
         // the screen; the lock is never held afterwards.
         wl.acquire();
         wl.release();
      }

      if(vibrate) {
         Vibrator vibrator = (Vibrator)context.getSystemService(StringDecryptor.decrypt(""));
         // Vibrator.hasVibrator only exists from API level 11, so older devices vibrate without
         // the check.
         if(Build.VERSION.SDK_INT >= 11) {
            if(vibrator.hasVibrator()) {
               vibrator.vibrate(200L);
            }
         } else {
            vibrator.vibrate(200L);
         }
      }

   }

   /**
    * Records the call in the private conversation with the sender, then shows
    * ChatSingleCallActivity unless a blocking screen is in front. The record is kept even when the
    * pop-up is suppressed.
    */
   private static synchronized void handleIncomingCall(JSONObject json, String userId) {
      try {
         // A fixed field is added before serialising, so the stored extra always carries it.
         json.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
         RichContentMessage richMessage = RichContentMessage.obtain(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), null);
         richMessage.setExtra(json.toString());
         // The sender id serves as both target and sender. If the put above throws, the insert is
         // skipped but the pop-up logic below still runs.
         RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, userId, userId, richMessage, null);
      } catch (JSONException e) {
         e.printStackTrace();
      }

      // Same gate as the invite path: the phone binding screen blocks only when the user has a
      // positive balance.
      String className = CommonUtils.getTopActivityName(MyApplication.getInstance2());
      // Only interrupt the user when none of these screens is in front
      if(!TextUtils.equals(className, H5PayActivity.class.getCanonicalName())
              && !TextUtils.equals(className, MyApplication.getInstance2().getPackageName() + StringDecryptor.decrypt(""))
              && !TextUtils.equals(className, QuickPayFcoinActivity.class.getCanonicalName())
              && !TextUtils.equals(className, VipActivity.class.getCanonicalName())
              && !TextUtils.equals(className, VipRenewActivity.class.getCanonicalName())
              && !TextUtils.equals(className, PayActivity1.class.getCanonicalName())
              && !TextUtils.equals(className, EventDetailsActivity.class.getCanonicalName())
              && !TextUtils.equals(className, TermsServiceActivity.class.getCanonicalName())
              && !TextUtils.equals(className, VideoCallActivity.class.getCanonicalName())
              && !TextUtils.equals(className, ChatSingleCallActivity.class.getCanonicalName())
              && !TextUtils.equals(className, LoadingActivity.class.getCanonicalName())
              && !TextUtils.equals(className, LaunchMiniProActivity.class.getCanonicalName())
              && !TextUtils.equals(className, GainCouponActivity.class.getCanonicalName())
              && (!TextUtils.equals(className, PhoneBoundActivity.class.getCanonicalName()) || !MyApplication.hasPositiveBalance())
              && !GlobalFlags.suppressPopups) {
         if(BaseActivity.currentActivity != null) {
            RongIM.getInstance().startPrivateChat(BaseActivity.currentActivity, json.optString(StringDecryptor.decrypt("")), json.optString(StringDecryptor.decrypt("")));
            // The user extra is built from the call JSON by BeanParser, alongside a fixed boolean
            // and a fixed int extra.
            BaseActivity.currentActivity.startActivity((new Intent(BaseActivity.currentActivity, ChatSingleCallActivity.class)).setFlags(268435456).putExtra(StringDecryptor.decrypt(""), BeanParser.parseUser(json)).putExtra(StringDecryptor.decrypt(""), true).putExtra(StringDecryptor.decrypt(""), 1002));
         } else if(MyApplication.getInstance2() != null) {
            // With no live activity, the conversation is opened by URI first and the call screen
            // is started after it, both from the application context.
            MyApplication.getInstance2().startActivity((new Intent()).setFlags(268435456).setData(Uri.parse(StringDecryptor.decrypt("") + MyApplication.getInstance2().getPackageName()).buildUpon().appendPath(StringDecryptor.decrypt("")).appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase()).appendQueryParameter(StringDecryptor.decrypt(""), json.optString(StringDecryptor.decrypt(""))).appendQueryParameter(StringDecryptor.decrypt(""), json.optString(StringDecryptor.decrypt(""))).build()));
            MyApplication.getInstance2().startActivity((new Intent(MyApplication.getInstance2(), ChatSingleCallActivity.class)).setFlags(268435456).putExtra(StringDecryptor.decrypt(""), BeanParser.parseUser(json)).putExtra(StringDecryptor.decrypt(""), true).putExtra(StringDecryptor.decrypt(""), 1002));
         }
      } else {
         // Suppressed calls are only logged, with the class name of the screen in front.
         Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + className);
      }

   }

   /**
    * Stores a text in the private conversation of the message's target id. It is stored as a plain
    * message when the chat screen is in front and that id equals MyApplication.pendingAction, and
    * otherwise as an incoming message marked received. The recall screen is then offered with two
    * fields from the JSON.
    */
   private static void saveIncomingTextMessage(Message message, JSONObject json) {
      String className = CommonUtils.getTopActivityName(MyApplication.getInstance2());
      // Both conditions must hold; an open chat with a different target still takes the incoming
      // path.
      if(TextUtils.equals(className, ChatFragmentActivity.class.getCanonicalName()) && TextUtils.equals(message.getTargetId(), MyApplication.pendingAction)) {
         RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, message.getTargetId(), message.getTargetId(), TextMessage.obtain(json.optString(StringDecryptor.decrypt(""))), message.getSentTime(), null);
      } else {
         // The message starts with a received status built from 0 and keeps the command's sent
         // time, so it sorts by when it was sent.
         RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, message.getTargetId(), message.getTargetId(), new Message.ReceivedStatus(0), TextMessage.obtain(json.optString(StringDecryptor.decrypt(""))), message.getSentTime(), new RongIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
               // Only a successful insert is marked received; errors are ignored.
               markReceived((Message)result);
            }

            public void markReceived(Message msg) {
               RongIM.getInstance().setMessageSentStatus(msg.getMessageId(), Message.SentStatus.RECEIVED, null);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
         });
      }

      // This is called right after the insert is requested, without waiting for its callback.
      showRecallActivity(json.optString(StringDecryptor.decrypt("")), json.optString(StringDecryptor.decrypt("")));
   }

   /**
    * Shows RecallActivity only for non-empty content, and only when the keyguard is locked or
    * MyApplication.isReady is true. For example, an unlocked device with isReady false shows
    * nothing. The keyguard state is passed along as an extra.
    */
   public static void showRecallActivity(String content, String targetId) {
      boolean isKeyGuard = CommonUtils.isKeyguardLocked(MyApplication.getInstance2());

      if((isKeyGuard || MyApplication.isReady) && !TextUtils.isEmpty(content)) {
         if(BaseActivity.currentActivity != null) {
            // Only the application-context path below sets the flag value on the intent; this path
            // starts from the live activity without it.
            BaseActivity.currentActivity.startActivity((new Intent(BaseActivity.currentActivity, RecallActivity.class)).putExtra(StringDecryptor.decrypt(""), content).putExtra(StringDecryptor.decrypt(""), targetId).putExtra(StringDecryptor.decrypt(""), isKeyGuard));
         } else if(MyApplication.getInstance2() != null) {
            MyApplication.getInstance2().startActivity((new Intent(MyApplication.getInstance2(), RecallActivity.class)).putExtra(StringDecryptor.decrypt(""), content).putExtra(StringDecryptor.decrypt(""), targetId).putExtra(StringDecryptor.decrypt(""), isKeyGuard).setFlags(268435456));
         }

      }
   }

   /**
    * Saves the coupon JSON through GainCouponActivity.saveFlag before the gate, so it is kept even
    * when the screen is suppressed.
    */
   public static void showGainCouponActivity(JSONObject json) {
      GainCouponActivity.saveFlag(json.toString());
      // Same gate as the call paths, including the balance rule for the phone binding screen.
      String className = CommonUtils.getTopActivityName(MyApplication.getInstance2());
      // Only interrupt the user when none of these screens is in front
      if(!TextUtils.equals(className, H5PayActivity.class.getCanonicalName())
              && !TextUtils.equals(className, MyApplication.getInstance2().getPackageName() + StringDecryptor.decrypt(""))
              && !TextUtils.equals(className, QuickPayFcoinActivity.class.getCanonicalName())
              && !TextUtils.equals(className, VipActivity.class.getCanonicalName())
              && !TextUtils.equals(className, VipRenewActivity.class.getCanonicalName())
              && !TextUtils.equals(className, PayActivity1.class.getCanonicalName())
              && !TextUtils.equals(className, EventDetailsActivity.class.getCanonicalName())
              && !TextUtils.equals(className, TermsServiceActivity.class.getCanonicalName())
              && !TextUtils.equals(className, VideoCallActivity.class.getCanonicalName())
              && !TextUtils.equals(className, ChatSingleCallActivity.class.getCanonicalName())
              && !TextUtils.equals(className, LoadingActivity.class.getCanonicalName())
              && !TextUtils.equals(className, LaunchMiniProActivity.class.getCanonicalName())
              && !TextUtils.equals(className, GainCouponActivity.class.getCanonicalName())
              && (!TextUtils.equals(className, PhoneBoundActivity.class.getCanonicalName()) || !MyApplication.hasPositiveBalance())
              && !GlobalFlags.suppressPopups) {
         if(BaseActivity.currentActivity != null) {
            BaseActivity.currentActivity.startActivity((new Intent(BaseActivity.currentActivity, GainCouponActivity.class)).setFlags(268435456));
         } else if(MyApplication.getInstance2() != null) {
            // Without a live activity, the screen is reached through an implicit intent built from
            // an action and a category rather than from the class.
            MyApplication.getInstance2().startActivity((new Intent()).setAction(StringDecryptor.decrypt("")).addCategory(StringDecryptor.decrypt("")).setFlags(268435456));
         }
      } else {
         // Suppressed coupons are only logged, with the class name of the screen in front.
         Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + className);
      }

   }
}
