/*
 * Enforces free-message quotas on outgoing chat messages for a user who has not paid. isUnderLimit
 * and isLimitActive decide whether quotas apply at all. isAllowed predicts whether one more
 * message to a receiver fits. filter does the counting for a real message. Counts live in a map in
 * MemoryCache, keyed by the current user id, holding one count per receiver. Two limits apply: a
 * per-receiver message count, and a cap on how many distinct receivers may be messaged. Helper
 * methods hide the keyboard and show a one-time quota dialog.
 */
package cn.pelderix.meetoftuhao.module.message.chatutil;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.FreeLimitDialog;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;

import cn.pelderix.meetoftuhao.audio.AudioManager;

import frame.cache.MemoryCache;
import frame.cache.PrefsUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.HashMap;
import java.util.Map;

public class MessageLimiter {

    public static final String limitKeyPrefix = StringDecryptor.decrypt("");
    public static final String countKeyPrefix = StringDecryptor.decrypt("");

    /**
     * Returns true when the receiver is exempt from quotas. That covers the one receiver id
     * compared against the decrypted constant, any id that is not a number, and numeric ids up to
     * 10000. For example, "9999" gives true and "10001" gives false.
     */
    public static boolean isUnderLimit(String receiver) {
        if (!TextUtils.equals(receiver, StringDecryptor.decrypt(""))) {
            long userId = 0;
            try{
                userId = Long.parseLong(receiver);
            }catch(NumberFormatException e){
                e.printStackTrace();
             return true;
            }
            if (userId > 10000) {
                return false;
            }
        }
        return true;
    }

    public static boolean isLimitActive(String receiver) {
        // Quotas apply only when all of these hold: both configured limits are positive, the user
        // type is 1, the user has no positive balance, and the receiver is not exempt.
        if (MyApplication.userConfig.getTotalLimit() <= 0 || MyApplication.userConfig.getPerUserLimit() <= 0
                || MyApplication.currentUser.getUserType() != 1 || MyApplication.hasPositiveBalance()
                || isUnderLimit(receiver)) {
            return false;
        }
        return true;
    }


    public static boolean isAllowed(String receiver) {
        // This also returns false when quotas are not active, so a false result alone does not
        // distinguish "blocked" from "not limited".
        if (!isLimitActive(receiver)) return false;
        MemoryCache<Map> limitMemoryCache = new MemoryCache<Map>();
        Map receiverCountMap = limitMemoryCache.get(limitKeyPrefix+ MyApplication.getCurrentUserId());
        if (receiverCountMap == null) {
            receiverCountMap = new HashMap();
        }
        String countKey = countKeyPrefix + MyApplication.getCurrentUserId() + receiver;
        // Allowed if the receiver is already counted and is below the per-receiver limit, or if
        // the receiver is new and fewer receivers than the total limit have been used. Example
        // with total 3 and per-user 5: a fourth new receiver is refused, and a known receiver at
        // count 4 is allowed but at 5 is refused.
        return receiverCountMap.containsKey(countKey) && (Integer) receiverCountMap.get(countKey)
                < MyApplication.userConfig.getPerUserLimit() || !receiverCountMap.containsKey(countKey)
                && (MyApplication.userConfig.getTotalLimit() - receiverCountMap.size()) > 0? true: false;
    }

    public static Message filter(Message message) {
        // Only messages whose extracted extra is empty are counted. Extras are set below, which
        // keeps a message that already passed here from being counted twice. Apart from a counted
        // message, every path returns null: non-empty extra, inactive quotas, or exhausted quota.
        if (TextUtils.isEmpty(RongMessageHelper.extractMessageExtra(message)) && isLimitActive(message.getTargetId())) {
            MessageContent content = message.getContent();
            MemoryCache<Map> limitMemoryCache = new MemoryCache<Map>();
            Map receiverCountMap = limitMemoryCache.get(limitKeyPrefix+ MyApplication.getCurrentUserId());
            if (receiverCountMap == null) {
                receiverCountMap = new HashMap();
            }
            String countKey = countKeyPrefix + MyApplication.getCurrentUserId() + message.getTargetId();
            // Same two rules as isAllowed. An existing receiver's count goes up by one, and a new
            // receiver starts at 1 and takes one of the total receiver slots.
            if (receiverCountMap.containsKey(countKey) && (Integer) receiverCountMap.get(countKey)
                    < MyApplication.userConfig.getPerUserLimit()) {
                receiverCountMap.put(countKey, (Integer) receiverCountMap.get(countKey) + 1);
            } else if (!receiverCountMap.containsKey(countKey)
                    && (MyApplication.userConfig.getTotalLimit() - receiverCountMap.size()) > 0) {
                receiverCountMap.put(countKey, 1);
            } else {
                return null;
            }
            // Writes the map back under the per-user key so the next call sees the updated counts.
            MemoryCache.put(limitKeyPrefix+MyApplication.getCurrentUserId(), receiverCountMap);

            String pendingKey = PrefsUtils.buildKey(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() +
                    message.getTargetId());
            MemoryCache<Object> pendingMessagesMemoryCache = new MemoryCache<Object>();
            // Drops any cached entry for this user-and-receiver pending key once the message has
            // been counted.
            if (pendingMessagesMemoryCache.get(pendingKey) != null) {
                MemoryCache.remove(pendingKey);
            }

            // Runs when this message brings the receiver's count up to the per-receiver limit
            // while the chat screen is in front. For example, with a limit of 5 it fires on the
            // fifth message. What follows depends on content type: text hides the keyboard and
            // clears the audio key, voice only clears the key, and an image closes the chat and
            // reopens the private chat.
            if ((Integer) receiverCountMap.get(countKey) >= MyApplication.userConfig.getPerUserLimit() &&
                    (TextUtils.equals(CommonUtils.getTopActivityName(MyApplication.getInstance2()),
                            ChatFragmentActivity.class.getCanonicalName()) || BaseActivity.currentActivity
                            instanceof ChatFragmentActivity)) {
                if (content instanceof TextMessage) {
                    hideKeyboard((Activity) ChatFragmentActivity.instance);
                    AudioManager.getInstance().clearKey(pendingKey);
                } else if (content instanceof VoiceMessage) {
                    AudioManager.getInstance().clearKey(pendingKey);
                } else if (content instanceof ImageMessage) {
                    ((ChatFragmentActivity) BaseActivity.currentActivity).finish();
                    RongIM.getInstance().startPrivateChat(BaseActivity.currentActivity, "" + message.getTargetId(),
                            PrefsUtils.buildKey(StringDecryptor.decrypt("")));
                }
            }
            // The counted message is tagged with a JSON extra; only text, voice and image content
            // can carry it, so other types are returned counted but untagged.
            String text = JsonBuilder.buildTextJson(StringDecryptor.decrypt(""));
            if (content instanceof TextMessage) {
                ((TextMessage) content).setExtra(text);
            } else if (content instanceof VoiceMessage) {
                ((VoiceMessage) content).setExtra(text);
            } else if (content instanceof ImageMessage) {
                ((ImageMessage) content).setExtra(text);
            }
            message.setContent(content);
            return message;
        }
        return null;
    }

    public static void hideKeyboard(Activity context) {
        // peekDecorView returns null before the window has a decor view, and in that case nothing
        // is hidden.
        View view = context.getWindow().peekDecorView();
        InputMethodManager inputMethodManager =
                (InputMethodManager) context.getSystemService(StringDecryptor.decrypt(""));
        if (view != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    view.getWindowToken(), 0);
        }
    }

    public static void showLimitDialog(Activity activity) {
        // A per-user preference, defaulting to true, gates the dialog. It is cleared before the
        // limit check, so the dialog is offered at most once per user id. If either limit is 100
        // or more, that one chance is used up without showing anything.
        if(PrefsUtils.getBoolean(StringDecryptor.decrypt("")+
                MyApplication.getCurrentUserId(), true)){
            PrefsUtils.putBoolean(StringDecryptor.decrypt("") +
                    MyApplication.getCurrentUserId(), false);
            if (MyApplication.userConfig.getTotalLimit() >= 100 || MyApplication.userConfig.getPerUserLimit() >= 100) {
                return;
            }
            FreeLimitDialog freeLimitDialog = new FreeLimitDialog(activity);
            freeLimitDialog.showPrompt(MyApplication.userConfig.getTotalLimit(),
                    MyApplication.userConfig.getPerUserLimit());
            freeLimitDialog.show();
        }
    }
}
