/*
 * Keeps per-conversation state for RongIM private chats and turns message extras and push payloads
 * into app actions. A received message enters through handleIncomingMessage, which takes the JSON
 * extra from extractMessageExtra and passes it to applyMessageExtra or applyUserStatus.
 * applyMessageExtra records the parsed extra under a type-specific key and may play audio while
 * the chat screen is on top. State for each peer is a ConcurrentHashMap found through cacheStore
 * by a prefix, the current user id and the peer id, and written back with MemoryCache.put; the
 * shared static cache field is reassigned by these helpers. handleNotificationPayload sends a push
 * payload to one of two dispatchers that start activities, and the send and insert helpers wrap
 * RongIM calls and report success to an optional Handler.
 */
package cn.pelderix.meetoftuhao.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.MessageExtra;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.audio.AudioManager;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.InterestListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyDateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.VipH5DateListActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.module.user.activity.GiftActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MyFollowsActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PersonalDetailsEditorActivity;
import cn.pelderix.meetoftuhao.parser.BeanParser;

import frame.analytics.AnalyticsEvents;
import frame.cache.Logger;
import frame.cache.MemoryCache;
import frame.cache.PrefsUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All its fields and methods are static, so the conversation state it manages is shared by every
 * caller in the process.
 */
public class RongMessageHelper {

    /**
     * Lookup source for the per-peer state maps. Keys are a fixed prefix followed by the current
     * user id and the peer id, joined with no separator, so user 42 with peer "1007" gives the
     * suffix "421007".
     */
    private static MemoryCache<ConcurrentHashMap<String, Object>> cacheStore =
            new MemoryCache<ConcurrentHashMap<String, Object>>();
    /**
     * Scratch reference that the helpers below reassign before using, so its value only means
     * something within the call that set it. setConversationState is the exception: it relies on
     * loadConversationState having left the looked-up map here.
     */
    private static ConcurrentHashMap<String, Object> cache;

    /**
     * Synchronized on the class, like handleIncomingMessage and applyMessageExtra. It reads a
     * stored sound key from preferences and the peer's state map. When the map's Boolean flag is
     * true, it resets that flag to false through saveConversationFlag and then plays the stored
     * key, but only while ChatFragmentActivity is the top activity. Later calls do nothing until
     * something sets the flag to true again.
     */
    public synchronized static void markConversationRead(String targetUserId) {
        // The preference key has the same prefix-user-peer shape as the cache key, and the string
        // stored under it is what gets played below.
        String keyCommon = StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + targetUserId;
        String keyAutoSend = PrefsUtils.getString(keyCommon);
        cache = cacheStore.get(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + targetUserId);
        // A missing map and a missing flag both give null, which the check below treats like
        // false. The cast requires that anything stored under this key is a Boolean.
        Boolean b = cache == null ? null : (Boolean) cache.get(StringDecryptor.decrypt(""));
        if (b != null && b) {
            RongMessageHelper.saveConversationFlag(targetUserId, false);
            if (TextUtils.equals(CommonUtils.getTopActivityName(MyApplication.getInstance2()),
                    ChatFragmentActivity.class.getCanonicalName())) {
                AudioManager.getInstance().play(keyAutoSend);
            }
        }
    }

    /**
     * Entry point for a received message. It first settles any pending sound for the sender
     * through markConversationRead. It then acts on the message's JSON extra only when the extra
     * is non-empty and CommonUtils.isValidJson accepts it.
     */
    public synchronized static void handleIncomingMessage(Message message) {
        markConversationRead(message.getSenderUserId());
        String extra = extractMessageExtra(message);
        // Messages whose content type extractMessageExtra does not handle, or that carry no extra,
        // stop here after a log line.
        if (TextUtils.isEmpty(extra)) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        } else {
            if (CommonUtils.isValidJson(extra)) {
                JSONObject json = null;
                try {
                    json = new JSONObject(extra);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Acts only when a first field is null or absent. Then a second present field
                // routes to applyMessageExtra with the sender id, or else a third present field
                // routes to applyUserStatus. A payload with neither field is ignored.
                if (json.isNull(StringDecryptor.decrypt(""))) {
                    if (!json.isNull(StringDecryptor.decrypt(""))) {
                        Logger.log(StringDecryptor.decrypt("") + message.getSenderUserId() + StringDecryptor.decrypt(""), json.toString());
                        applyMessageExtra(json, message.getSenderUserId());
                    } else if (!json.isNull(StringDecryptor.decrypt(""))) {
                        applyUserStatus(json);
                    }
                }
            }
        }
    }

    /**
     * Parses the extra into a MessageExtra and maps its type onto one of nine key prefixes. Along
     * the way it runs type-specific side effects: seeding the conversation count at 0, clearing
     * the unread badge, setting the notify flag, or logging analytics when the level is 2. An
     * unrecognised type returns before anything is stored, so only known types reach the caching,
     * audio and refreshNotifyState steps.
     */
    private synchronized static void applyMessageExtra(JSONObject json, String rongUserId) {
        MessageExtra messageExtra = BeanParser.parseMessageExtra(json);
        String type = messageExtra.getType();
        String key;
        if (TextUtils.equals(type, StringDecryptor.decrypt(""))) {
            key = StringDecryptor.decrypt("");
            // saveConversationCount writes only when no count is stored yet, so an existing count
            // survives this call.
            RongMessageHelper.saveConversationCount(rongUserId, 0);
            if (messageExtra.getLevel() == 2) {
                AnalyticsEvents.logEvent15();
            }
            EventReporter.reportTabSwitch();
        } else if (TextUtils.equals(type, StringDecryptor.decrypt(""))) {
            key = StringDecryptor.decrypt("");
            RongMessageHelper.clearUnreadBadge(rongUserId);
        } else if (TextUtils.equals(type, StringDecryptor.decrypt(""))) {
            key = StringDecryptor.decrypt("");
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        } else if (TextUtils.equals(type, StringDecryptor.decrypt(""))) {
            key = StringDecryptor.decrypt("");
        } else if (TextUtils.equals(type, StringDecryptor.decrypt(""))) {
            key = StringDecryptor.decrypt("");
            // Sets haveNotified to true and haveBadge to false. The null arguments leave the bind
            // account and hello time as they were, because saveConversationState skips null
            // values. clearUnreadBadge then runs against the map just written.
            RongMessageHelper.saveConversationFlags(rongUserId, null, Boolean.TRUE, false, null);
            RongMessageHelper.clearUnreadBadge(rongUserId);
        } else if (TextUtils.equals(type, StringDecryptor.decrypt(""))) {
            key = StringDecryptor.decrypt("");
        } else if (TextUtils.equals(type, StringDecryptor.decrypt(""))) {
            key = StringDecryptor.decrypt("");
            RongMessageHelper.saveConversationCount(rongUserId, 0);
            if (messageExtra.getLevel() == 2) {
                AnalyticsEvents.logEvent15();
            }
        } else if (TextUtils.equals(type, StringDecryptor.decrypt(""))) {
            key = StringDecryptor.decrypt("");
        } else if (TextUtils.equals(type, StringDecryptor.decrypt(""))) {
            key = StringDecryptor.decrypt("");
        } else {
            return;
        }
        //保存
        String temp = key + MyApplication.currentUser.getAccountId().longValue() + rongUserId;
        // The per-message key is the type prefix, the account id and the peer id; with prefix P,
        // account 42 and peer 1007 it is P421007. The parsed extra is cached under it, and the key
        // itself goes into preferences under a per-peer key. A later message of any known type
        // from the same peer overwrites that preference entry, so it points at the most recent
        // one.
        MemoryCache.put(temp, messageExtra);
        Logger.log(StringDecryptor.decrypt(""), "" + CommonUtils.getTopActivityName(MyApplication.getInstance2()));
        PrefsUtils.putString(StringDecryptor.decrypt("") + MyApplication.currentUser.getAccountId().longValue() + rongUserId, temp);
        Logger.log(StringDecryptor.decrypt("") + rongUserId + StringDecryptor.decrypt(""), temp);

        //当前在会话界面
        if (TextUtils.equals(CommonUtils.getTopActivityName(MyApplication.getInstance2()),
                ChatFragmentActivity.class.getCanonicalName())) {
            // The sound plays at once only while the chat screen is on top; otherwise nothing
            // plays here.
            AudioManager.getInstance().play(temp);
        }
        refreshNotifyState(messageExtra, type);
    }

    /**
     * Reports an order view for two of the types, only when MyApplication.hasValidUser() is false.
     * For the first type it reports only when the extra has no number. For the second it reports
     * when the status-code string built below differs from a fixed value. A null messageExtra or
     * any other type does nothing.
     */
    private static void refreshNotifyState(MessageExtra messageExtra, String type) {
        if (messageExtra != null) {
            if (TextUtils.equals(type, StringDecryptor.decrypt(""))) {
                if (messageExtra.getNumber() == null) {
                    if (!MyApplication.hasValidUser()) {
                        EventReporter.reportOrderView();
                    }
                }
            } else if (TextUtils.equals(type, StringDecryptor.decrypt(""))) {
                // Starts as a fixed string and becomes the status code's digits only when both
                // status and status code are present; for example, code 3 gives "3".
                String hasNumber = StringDecryptor.decrypt("");
                if (messageExtra.getStatus() != null && messageExtra.getStatusCode() != null) {
                    hasNumber = "" + messageExtra.getStatusCode().intValue();
                }
                if (!MyApplication.hasValidUser() && (!TextUtils.equals(hasNumber, StringDecryptor.decrypt("")))) {
                    EventReporter.reportOrderView();
                }
            }
        }
    }

    /**
     * Updates the logged-in user from a status payload and saves it. One type sets the name and a
     * photo count of 1, another sets the distance bounds, and any other type changes nothing.
     */
    private static void applyUserStatus(JSONObject json) {
        String type = json.optString(StringDecryptor.decrypt(""));
        if (TextUtils.equals(type, StringDecryptor.decrypt(""))) {
            String realName = json.optString(StringDecryptor.decrypt(""));
            MyApplication.currentUser.setPhotoCount(1);
            MyApplication.currentUser.setName(realName);
            MyApplication.saveUserData();
        } else if (TextUtils.equals(type, StringDecryptor.decrypt(""))) {
            // optDouble gives NaN for a missing or non-numeric field. NaN and 0 both leave the
            // current bound in place, so a payload carrying only a max updates just the max.
            Double min = json.optDouble(StringDecryptor.decrypt(""));
            Double max = json.optDouble(StringDecryptor.decrypt(""));
            if (!min.isNaN() && min != 0) {
                MyApplication.currentUser.setMinDistance(min);
            }
            if (!max.isNaN() && max != 0) {
                MyApplication.currentUser.setMaxDistance(max);
            }
            // Saves the user data even when neither bound changed.
            MyApplication.saveUserData();
        }
    }

    /**
     * Merges the given fields into the peer's state map, creating the map if none exists, then
     * writes it back under the same key. Null Booleans and null or empty strings are skipped
     * rather than cleared, so callers pass null for fields they want to keep. Nothing can be
     * removed through this method.
     */
    public static void saveConversationState(String rongUserId, String bindAutoAccount, String cachedHello,
                                             Boolean haveSentCommonMessage, String currentAutoCommonMessage,
                                             String autoMessageSendDate, Boolean haveNotified, Boolean haveBadged,
                                             String helloSendTime) {
        cache = cacheStore.get(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + rongUserId);
        if (cache == null) {
            cache = new ConcurrentHashMap<String, Object>();
        }
        if (!TextUtils.isEmpty(bindAutoAccount)) {
            cache.put(StringDecryptor.decrypt(""), bindAutoAccount);
        }
        if (!TextUtils.isEmpty(cachedHello)) {
            cache.put(StringDecryptor.decrypt(""), cachedHello);
        }
        if (haveSentCommonMessage != null) {
            cache.put(StringDecryptor.decrypt(""), haveSentCommonMessage);
        }
        if (!TextUtils.isEmpty(currentAutoCommonMessage)) {
            cache.put(StringDecryptor.decrypt(""), currentAutoCommonMessage);
        }
        if (!TextUtils.isEmpty(autoMessageSendDate)) {
            cache.put(StringDecryptor.decrypt(""), autoMessageSendDate);
        }
        if (haveNotified != null) {
            cache.put(StringDecryptor.decrypt(""), haveNotified);
        }
        if (haveBadged != null) {
            cache.put(StringDecryptor.decrypt(""), haveBadged);
        }
        if (!TextUtils.isEmpty(helloSendTime)) {
            cache.put(StringDecryptor.decrypt(""), helloSendTime);
        }
        MemoryCache.put(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + rongUserId, cache);
    }

    /**
     * Narrow form of saveConversationState. The four parameters it omits are passed as null and so
     * stay as stored.
     */
    public static void saveConversationFlags(String rongUserId, String bindAutoAccount, Boolean haveNotify,
                                             Boolean haveBadge, String helloSendTime) {
        saveConversationState(rongUserId, bindAutoAccount, null, null, null, null, haveNotify, haveBadge, helloSendTime);
    }

    /**
     * Applies the same merge rules as saveConversationState to three fields, with its own lookup
     * and write-back.
     */
    public static void saveConversationText(String rongUserId, String currentAutoCommonMessage,
                                            String bindAutoAccout, Boolean haveSentCommonMessage) {
        cache = cacheStore.get(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + rongUserId);
        if (cache == null) {
            cache = new ConcurrentHashMap<String, Object>();
        }
        if (!TextUtils.isEmpty(bindAutoAccout)) {
            cache.put(StringDecryptor.decrypt(""), bindAutoAccout);
        }
        if (haveSentCommonMessage != null) {
            cache.put(StringDecryptor.decrypt(""), haveSentCommonMessage);
        }
        if (!TextUtils.isEmpty(currentAutoCommonMessage)) {
            cache.put(StringDecryptor.decrypt(""), currentAutoCommonMessage);
        }
        MemoryCache.put(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + rongUserId, cache);
    }

    /**
     * Sets one Boolean flag, or leaves it alone when the argument is null. markConversationRead
     * calls it with false after playing its sound. The map is written back either way, so a first
     * call for a peer stores a new map.
     */
    public static void saveConversationFlag(String rongUserId, Boolean haveAutoAccount) {
        cache = cacheStore.get(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + rongUserId);
        if (cache == null) {
            cache = new ConcurrentHashMap<String, Object>();
        }
        if (haveAutoAccount != null) {
            cache.put(StringDecryptor.decrypt(""), haveAutoAccount);
        }
        MemoryCache.put(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + rongUserId, cache);
    }

    /**
     * The flag chooses what changes. One value stores the message together with hours, or removes
     * both entries when message is null. Another value stores or removes only a message entry. Any
     * other flag changes nothing, but the map is still written back, so a first call for a peer
     * stores a new map.
     */
    public static void saveConversationMessage(String rongUserId, Message message, String flag, Integer hours) {
        cache = cacheStore.get(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + rongUserId);
        if (cache == null) {
            cache = new ConcurrentHashMap<String, Object>();
        }
        if (TextUtils.equals(flag, StringDecryptor.decrypt(""))) {
            if (message != null) {
                cache.put(StringDecryptor.decrypt(""), message);
                cache.put(StringDecryptor.decrypt(""), hours);
            } else {
                cache.remove(StringDecryptor.decrypt(""));
                cache.remove(StringDecryptor.decrypt(""));
            }
        } else if (TextUtils.equals(flag, StringDecryptor.decrypt(""))) {
            if (message != null) {
                cache.put(StringDecryptor.decrypt(""), message);
            } else {
                cache.remove(StringDecryptor.decrypt(""));
            }
        }
        MemoryCache.put(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + rongUserId, cache);
    }

    /**
     * Write-once: when a count is already stored it is kept, so calling with 0 after a stored 1
     * leaves 1. The map is written back in every case.
     */
    public static void saveConversationCount(String rongUserId, Integer toCount) {
        cache = cacheStore.get(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + rongUserId);
        if (cache == null) {
            cache = new ConcurrentHashMap<String, Object>();
        }
        if (cache.get(StringDecryptor.decrypt("")) == null) {
            cache.put(StringDecryptor.decrypt(""), toCount);
        }
        MemoryCache.put(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + rongUserId, cache);
    }

    /**
     * Acts only when a map exists, its badge flag is not yet true, and a state integer is stored.
     * A state of 0 or 1 fires one analytics event; any other value fires none. In every such case
     * the flag is set to true, so later calls do nothing. Without a map or a state integer,
     * nothing happens and the flag stays unset.
     */
    public static void clearUnreadBadge(String rongUserId) {
        cache = cacheStore.get(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + rongUserId);
        if (cache != null) {
            Boolean flag = (Boolean) cache.get(StringDecryptor.decrypt(""));
            if (flag == null || !flag) {
                Integer flag2 = (Integer) cache.get(StringDecryptor.decrypt(""));
                if (flag2 != null) {
                    if (flag2 == 0) {
                        AnalyticsEvents.logEvent49();
                    } else if (flag2 == 1) {
                        AnalyticsEvents.logEvent50();
                    }
                    cache.put(StringDecryptor.decrypt(""), true);
                    MemoryCache.put(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + rongUserId, cache);
                }
            }
        }
    }

    /**
     * One-shot: the first call for a peer whose flag is not true logs analytics event 08 and sets
     * the flag. When no map exists, nothing is logged or stored.
     */
    public static void markConversationNotified(String rongUserId) {
        cache = cacheStore.get(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + rongUserId);
        if (cache != null) {
            Boolean flag = (Boolean) cache.get(StringDecryptor.decrypt(""));
            if (flag == null || !flag) {
                AnalyticsEvents.logEvent08();
                cache.put(StringDecryptor.decrypt(""), true);
                MemoryCache.put(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + rongUserId, cache);
            }
        }
    }

    /**
     * @return if没有找到,返回null,否则返回对应的值
     */
    public static ConcurrentHashMap<String, Object> loadConversationState(String rongUserId) {
        // Also leaves the looked-up map in the static cache field, which setConversationState
        // relies on.
        cache = cacheStore.get(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + rongUserId);
        return cache == null ? null : cache;
    }

    /**
     * Replaces whatever map is stored for the peer with the given one, without merging.
     */
    public static void storeConversationState(String rongUserId, ConcurrentHashMap<String, Object> cache) {
        MemoryCache.put(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + rongUserId, cache);
    }

    /**
     * Parses pushContent as JSON and picks a dispatcher by which of two fields is present, the
     * first taking precedence. Returns true only when a dispatcher returned true. Empty content,
     * invalid JSON and any exception thrown while dispatching give false; an example is
     * Long.parseLong on an empty id in dispatchRichPayload.
     */
    public static boolean handleNotificationPayload(final Context context, String pushContent, Message message) {
        //根据推送的action打开相应的界面
        boolean hasOpenTarget = false;
        if (!TextUtils.isEmpty(pushContent)) {
            try {
                JSONObject jsonObject = new JSONObject(pushContent);
                if (jsonObject != null) {
                    if (!jsonObject.isNull(StringDecryptor.decrypt(""))) {
                        hasOpenTarget = dispatchPayloadIntent(context, jsonObject) || hasOpenTarget;
                    } else if (!jsonObject.isNull(StringDecryptor.decrypt(""))) {
                        hasOpenTarget = dispatchRichPayload(context, jsonObject, message) || hasOpenTarget;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return hasOpenTarget;
    }

    /**
     * Launches a screen chosen by the action field. toId comes from optLong, which gives 0 when
     * the field is missing. Several branches write the id to PrefsUtils just before startActivity
     * rather than putting it in the intent. Once the guard passes, it returns true for every
     * action, including the no-op ones and unknown ones.
     */
    private static boolean dispatchPayloadIntent(Context context, JSONObject jsonAPS) {
        if (jsonAPS == null || jsonAPS.isNull(StringDecryptor.decrypt(""))) {
            return false;
        }
        Intent i = new Intent();
        String action = jsonAPS.optString(StringDecryptor.decrypt(""));
        long toId = jsonAPS.optLong(StringDecryptor.decrypt(""));
        if (TextUtils.equals(action, StringDecryptor.decrypt(""))) {
            //无需跳转
        } else if (TextUtils.equals(action, StringDecryptor.decrypt(""))) {
            PrefsUtils.putLong(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
            i.setClass(context, GiftActivity.class);
            context.startActivity(i);
        } else if (TextUtils.equals(action, StringDecryptor.decrypt(""))) {
            PrefsUtils.putLong(StringDecryptor.decrypt(""), toId);
            PrefsUtils.putString(StringDecryptor.decrypt(""), "");
            i.setClass(context, DetailTestActivitiy.class);
            context.startActivity(i);
        } else if (TextUtils.equals(action, StringDecryptor.decrypt(""))) {
            //无需跳转
        } else if (TextUtils.equals(action, StringDecryptor.decrypt(""))) {//跳动态详情界面
            i.setClass(context, DynamicDetailActivity.class);
            // The detail screen gets a one-item Vector holding a Dynamic with only its id set,
            // plus index 0.
            Vector<Dynamic> dynamics = new Vector<Dynamic>();
            Dynamic dynamic = new Dynamic();
            dynamic.setId(toId);
            dynamics.add(dynamic);
            i.putExtra(StringDecryptor.decrypt(""), dynamics);
            i.putExtra(StringDecryptor.decrypt(""), 0);
            context.startActivity(i);
        } else if (TextUtils.equals(action, StringDecryptor.decrypt(""))) {
            PrefsUtils.putLong(StringDecryptor.decrypt(""), toId);
            i.setClass(context, ReplyListActivity.class);
            context.startActivity(i);
        } else if (TextUtils.equals(action, StringDecryptor.decrypt(""))) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            i.setClass(context, MyFollowsActivity.class);
            i.putExtra(StringDecryptor.decrypt(""), true);
            context.startActivity(i);
        } else if (TextUtils.equals(action, StringDecryptor.decrypt(""))) {//打开自己的界面
            i.setClass(context, MeHomeActivity.class);
            context.startActivity(i);
        } else if (TextUtils.equals(action, StringDecryptor.decrypt(""))) {//打开他人界面
            // Compares the ids as strings, so a push that points at the current user (toId 42
            // while logged in as 42) opens MeHomeActivity instead.
            if (TextUtils.equals("" + toId, "" + MyApplication.getCurrentUserId().longValue())) {
                i.setClass(context, MeHomeActivity.class);
                context.startActivity(i);
            } else {
                PrefsUtils.putLong(StringDecryptor.decrypt(""), toId);
                i.setClass(context, OthersHomeActivity.class);
                context.startActivity(i);
            }
        } else if (TextUtils.equals(action, StringDecryptor.decrypt(""))
                || TextUtils.equals(action, StringDecryptor.decrypt(""))) {
            //无需跳转
        } else if (TextUtils.equals(action, StringDecryptor.decrypt(""))) {
            PrefsUtils.putLong(StringDecryptor.decrypt(""), toId);
            PrefsUtils.putString(StringDecryptor.decrypt(""), "");
            i.setClass(context, DetailTestActivitiy.class);
            context.startActivity(i);
        } else if (TextUtils.equals(action, StringDecryptor.decrypt(""))) {
            //想约我列表界面
            MyApplication.appSettings.setPosition(0);
            i.setClass(context, ReplyDateListActivity.class);
            context.startActivity(i);
        } else if (TextUtils.equals(action, StringDecryptor.decrypt(""))) {
            //我约的列表界面
            MyApplication.appSettings.setPosition(0);
            i.setClass(context, CreateDateListActivity.class);
            context.startActivity(i);
        } else if (TextUtils.equals(action, StringDecryptor.decrypt(""))) {
            // Skipped when toId is 0, which is also what a missing field gives.
            if (toId != 0) {
                PrefsUtils.putString(StringDecryptor.decrypt(""), toId + "");
                i.setClass(context, InterestListActivity.class);
                context.startActivity(i);
            }
        } else if (TextUtils.equals(action, StringDecryptor.decrypt(""))) {
            i.setClass(context, PersonalDetailsEditorActivity.class);
            context.startActivity(i);
        } else if (TextUtils.equals(action, StringDecryptor.decrypt(""))) {
            i.setClass(context, VipH5DateListActivity.class);
            context.startActivity(i);
        } else {
            // Unknown action: shows a toast and opens no screen, yet the method still returns
            // true.
            Toast.makeText(context, StringDecryptor.decrypt(""), Toast.LENGTH_LONG).show();
        }
        return true;
    }

    /**
     * Handles rich-message payloads by their type field. After the guard, every path returns true,
     * even when a check stops any screen from opening. Ids are parsed with Long.parseLong, which
     * throws on empty or non-numeric text. Two branches parse without an emptiness check, so such
     * input ends up in handleNotificationPayload's catch, and the result is false.
     */
    private static boolean dispatchRichPayload(Context context, JSONObject jsonObject, Message message) {
        if (jsonObject == null || jsonObject.isNull(StringDecryptor.decrypt(""))) {
            return false;
        }
        String type = jsonObject.optString(StringDecryptor.decrypt(""));
        if (TextUtils.equals(type, StringDecryptor.decrypt(""))) {
            String rcTargetId = jsonObject.optString(StringDecryptor.decrypt(""));
            if (!TextUtils.isEmpty(rcTargetId)) {
                PrefsUtils.putLong(StringDecryptor.decrypt(""), Long.parseLong(rcTargetId));
                Intent intent = new Intent(context, DetailTestActivitiy.class);
                context.startActivity(intent);
            }
            return true;
        } else if (TextUtils.equals(type, StringDecryptor.decrypt(""))) {
            String rcTargetId = jsonObject.optString(StringDecryptor.decrypt(""));
            jsonObject.optString(StringDecryptor.decrypt(""));
            PrefsUtils.putLong(StringDecryptor.decrypt(""), Long.parseLong(rcTargetId));
            PrefsUtils.putString(StringDecryptor.decrypt(""), "");
            Intent intent = new Intent(context, DetailTestActivitiy.class);
            context.startActivity(intent);
            return true;
        } else if (TextUtils.equals(type, StringDecryptor.decrypt(""))) {
            String rcTargetId = jsonObject.optString(StringDecryptor.decrypt(""));
            String rcPayType = jsonObject.optString(StringDecryptor.decrypt(""));
            // Opens the reply list only when the id is present and the second field does not match
            // the current user's id as text.
            if (!TextUtils.isEmpty(rcTargetId) &&
                    (!TextUtils.equals(rcPayType, "" + MyApplication.getCurrentUserId().longValue()))) {
                PrefsUtils.putLong(StringDecryptor.decrypt(""), Long.parseLong(rcTargetId));
                Intent intent = new Intent(context, ReplyListActivity.class);
                context.startActivity(intent);
            }
            return true;
        } else if (TextUtils.equals(type, StringDecryptor.decrypt(""))) {
            String rcTargetId = jsonObject.optString(StringDecryptor.decrypt(""));
            if (!TextUtils.isEmpty(rcTargetId)) {
                Intent intent = new Intent(context, DateThemeDetailActivity.class);
                intent.putExtra(StringDecryptor.decrypt(""), rcTargetId);
                context.startActivity(intent);
            }
            return true;
        } else if (TextUtils.equals(type, StringDecryptor.decrypt(""))) {
            String rcTargetId = jsonObject.optString(StringDecryptor.decrypt(""));
            message.getSenderUserId();
            PrefsUtils.putLong(StringDecryptor.decrypt(""), Long.parseLong(rcTargetId));
            PrefsUtils.putString(StringDecryptor.decrypt(""), "");
            Intent intent = new Intent(context, DetailTestActivitiy.class);
            context.startActivity(intent);
            return true;
        } else if (TextUtils.equals(type, StringDecryptor.decrypt(""))) {
            String rcTargetId = jsonObject.optString(StringDecryptor.decrypt(""));
            if (!TextUtils.isEmpty(rcTargetId)) {
                PrefsUtils.putLong(StringDecryptor.decrypt(""), Long.parseLong(rcTargetId));
                PrefsUtils.putString(StringDecryptor.decrypt(""), "");
                Intent intent = new Intent(context, DetailTestActivitiy.class);
                context.startActivity(intent);
            }
            return true;
        } else if (TextUtils.equals(type, StringDecryptor.decrypt(""))) {
            //跳至付费页
            PayTag payTag = new PayTag();
            // For missing fields, optLong and optInt give 0 and optDouble gives NaN, so a sparse
            // payload yields amount "NaN" and an empty description.
            payTag.setId(jsonObject.optLong(StringDecryptor.decrypt("")));
            payTag.setType(Integer.valueOf(jsonObject.optInt(StringDecryptor.decrypt(""))));
            payTag.setAmount(jsonObject.optDouble(StringDecryptor.decrypt("")) + "");
            payTag.setDescription(jsonObject.optString(StringDecryptor.decrypt("")) + "");
            payTag.setSource(StringDecryptor.decrypt(""));
            //上报
            EventReporter.reportBlock();
            Intent intent2 = new Intent(context, PayActivity1.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(StringDecryptor.decrypt(""), payTag);
            intent2.putExtras(bundle);
            context.startActivity(intent2);
            return true;
        } else if (TextUtils.equals(type, StringDecryptor.decrypt(""))) {
            // Only rich content whose URL passes isWebUrl is opened, as the data of an intent with
            // a fixed action. Any other content opens nothing, but the method still returns true.
            if (message.getContent() instanceof RichContentMessage) {
                Intent i = new Intent();
                i.setAction(StringDecryptor.decrypt(""));
                RichContentMessage subMessage = (RichContentMessage) message.getContent();
                if (isWebUrl(subMessage.getUrl())) {
                    i.setData(Uri.parse(subMessage.getUrl()));
                    context.startActivity(i);
                }
            }
            return true;
        } else if (TextUtils.equals(type, StringDecryptor.decrypt(""))) {
            // Same URL check as the branch above. The URL and one more payload field are passed as
            // extras to EmbedHtmlActivity.
            if (message.getContent() instanceof RichContentMessage) {
                Intent intent = new Intent(context, EmbedHtmlActivity.class);
                RichContentMessage subMessage = (RichContentMessage) message.getContent();
                if (isWebUrl(subMessage.getUrl())) {
                    intent.putExtra(StringDecryptor.decrypt(""), subMessage.getUrl());
                    intent.putExtra(StringDecryptor.decrypt(""), jsonObject.optString(StringDecryptor.decrypt("")));
                    context.startActivity(intent);
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Accepts only http or https, compared case-insensitively after trimming, so a URL with
     * leading spaces and an upper-case HTTPS scheme passes. Null, empty, schemeless or
     * other-scheme input gives false.
     */
    private static boolean isWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * 请求最近两条消息,分析
     */
    public static void syncLatestMessages(Message message) {
        // Asks RongIM for up to two latest messages of the private conversation with the message's
        // target and analyses them in the callback. The onError callback is empty, so a failed
        // request reports nothing.
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + message.getTargetId());
        RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE,
                message.getTargetId(), 2, new RongIMClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        // The unchecked cast assumes the SDK delivers a List of Message.
                        handleLatestMessages((List<Message>) object);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }

                    // Can report up to three analytics events, each based on messages.get(0) and
                    // each only when that message was not sent by the current account; sender and
                    // account id are compared as strings. The share event needs a second message
                    // that has no extra. The other two need particular field values in the first
                    // message's extra. An empty or null list only logs.
                    public void handleLatestMessages(List<Message> messages) {
                        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        if (messages != null && messages.size() > 0) {
                            String extra = extractMessageExtra(messages.get(0));
                            if (messages.size() > 1) {
                                String firstMessageTag = extractMessageExtra(messages.get(1));
                                //首条消息不是自己发的才上报
                                if (TextUtils.isEmpty(firstMessageTag)
                                        && !(TextUtils.equals(messages.get(0).getSenderUserId(),
                                        "" + MyApplication.currentUser.getAccountId().longValue()))) {
                                    EventReporter.reportShare();
                                    Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                                }
                            }
                            // parseJsonOrNull returns null for empty text or invalid JSON, so a
                            // message without a JSON extra skips both checks below.
                            if (parseJsonOrNull(extra) != null) {
                                JSONObject json = parseJsonOrNull(extra);
                                if (json != null) {
                                    // Needs one field equal to a fixed value and another field
                                    // absent or null.
                                    if (TextUtils.equals(json.optString(StringDecryptor.decrypt("")), StringDecryptor.decrypt("")) &&
                                            json.isNull(StringDecryptor.decrypt(""))) {
                                        if (!TextUtils.equals(messages.get(0).getSenderUserId(),
                                                "" + MyApplication.currentUser.getAccountId().longValue())) {
                                            EventReporter.reportVipOpen();
                                            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                                        }
                                    }
                                }
                                if (json != null) {
                                    String flag = json.optString(StringDecryptor.decrypt(""));
                                    if (TextUtils.equals(flag, StringDecryptor.decrypt(""))) {
                                        //首条消息不为自己
                                        if (!TextUtils.equals(messages.get(0).getSenderUserId(),
                                                "" + MyApplication.currentUser.getAccountId().longValue())) {
                                            EventReporter.reportSearch();
                                            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                                        }
                                    }
                                }
                            }
                        } else {
                            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        }
                    }
                });
    }

    /**
     * Returns null instead of throwing for empty input or invalid JSON.
     */
    protected static JSONObject parseJsonOrNull(String extra) {
        JSONObject json = null;
        if (!TextUtils.isEmpty(extra)) {
            try {
                json = new JSONObject(extra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * Reads the extra from text, image, voice and rich content. Any other content type gives null,
     * as does a handled type with no extra set. Text content is also logged together with its
     * extra.
     */
    public static String extractMessageExtra(Message message) {
        MessageContent messageContent = message.getContent();
        String extra = null;
        if (messageContent instanceof TextMessage) {//文本消息
            TextMessage textMessage = (TextMessage) messageContent;
            extra = textMessage.getExtra();
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + textMessage.getContent());
            Logger.log(StringDecryptor.decrypt("") + message.getSenderUserId(), StringDecryptor.decrypt("") + textMessage.getContent() +
                    StringDecryptor.decrypt("") + extra);
        } else if (messageContent instanceof ImageMessage) {//图片消息
            ImageMessage imageMessage = (ImageMessage) messageContent;
            extra = imageMessage.getExtra();
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        } else if (messageContent instanceof VoiceMessage) {//语音消息
            VoiceMessage voiceMessage = (VoiceMessage) messageContent;
            extra = voiceMessage.getExtra();
        } else if (messageContent instanceof RichContentMessage) {
            RichContentMessage richContentMessage = (RichContentMessage) messageContent;
            extra = richContentMessage.getExtra();
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        }
        return extra; // 返回null代表未从此消息提取信息
    }

    /**
     * Sends only when user is non-null and RongIM reports CONNECTED; otherwise it returns silently
     * and the handler hears nothing. It also needs either a jsonExtra containing a marker string
     * or a non-empty title, content and url. An extra-only message can therefore go out with an
     * empty title or url, and empty content is replaced with an empty string.
     */
    public static void sendPrivateRichMessage(final Context context, final String title, final String content, final String url,
                                              final User user, final String jsonExtra, final boolean startChat,
                                              final Handler handler, final int handlerCase) {
        if (user != null && RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            if ((jsonExtra != null && jsonExtra.contains(StringDecryptor.decrypt(""))) ||
                    (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(url))) {
                long targetId = user.getAccountId();
                if (startChat) {
                    // When startChat is set, opens the chat screen first, passing the user's email
                    // as the third argument. The send below does not wait for it.
                    RongIM.getInstance().startPrivateChat(context, "" + targetId, "" + user.getEmail());
                }
                RichContentMessage myMessage = RichContentMessage.obtain(title, TextUtils.isEmpty(content) ? "" : content, url);
                if (!TextUtils.isEmpty(jsonExtra)) {
                    myMessage.setExtra(jsonExtra);
                }
                RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "" + targetId,
                        myMessage, "", "", new RongIMClient.SendMessageCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                // On success, posts a message with what set to handlerCase to the
                                // handler, if one was given.
                                handleSendSuccess((Integer) o);
                            }

                            @Override
                            public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                                // Failures are only logged and the handler is not notified, so a
                                // caller waiting for handlerCase receives nothing.
                                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + errorCode.toString());
                            }

                            public void handleSendSuccess(Integer i) {
                                if (handler != null) {
                                    android.os.Message msg = handler.obtainMessage(handlerCase);
                                    msg.sendToTarget();
                                }
                            }
                        }, null);
            }
        }
    }

    /**
     * Unlike sendPrivateRichMessage, sends without checking the connection state. It attaches the
     * extra only when non-empty and uses the same handler-on-success, log-on-failure pattern.
     */
    public static void sendPrivateTextMessage(final String startingContent, final String toUserId, final String jsonExtra,
                                              final Handler handler, final int handlerCase) {
        TextMessage xMessage = TextMessage.obtain(startingContent);
        if (!TextUtils.isEmpty(jsonExtra)) {
            xMessage.setExtra(jsonExtra);
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        }
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, toUserId,
                xMessage, "", "", new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleSendSuccess((Integer) o);
                    }

                    public void handleSendSuccess(Integer i) {
                        if (handler != null) {
                            android.os.Message msg = handler.obtainMessage(handlerCase);
                            msg.sendToTarget();
                        }
                    }

                    @Override
                    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + errorCode.toString());
                    }
                }, null);
    }

    // ---- 会话缓存（按当前用户+对方id保存在内存缓存里） ----

    /**
     * 记下和对方的会话状态（打招呼、报名等），clearUnreadBadge按它统计
     */
    public static void setConversationState(String rongUserId, Integer state) {
        // When state already exists, loadConversationState has left it in the static cache field,
        // so the put below updates that map. Otherwise a fresh map is created. In both cases the
        // whole map is stored back through storeConversationState.
        if (loadConversationState(rongUserId) == null) {
            cache = new ConcurrentHashMap<String, Object>();
        }
        cache.put(StringDecryptor.decrypt(""), state);
        storeConversationState(rongUserId, cache);
    }

    /**
     * 在和对方的会话里插入一条自己发出的本地消息（不发给对方）
     */
    public static void insertMessage(String content, String toUserId, String jsonExtra,
                                     final Handler handler, final int handlerCase) {
        TextMessage xMessage = TextMessage.obtain(content);
        if (!TextUtils.isEmpty(jsonExtra)) {
            xMessage.setExtra(jsonExtra);
        }
        // Inserted into the local conversation with the current user as sender. Success posts
        // handlerCase to the handler when one is given; failure is only logged.
        RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, toUserId,
                "" + MyApplication.getCurrentUserId().longValue(), xMessage, new RongIMClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        if (handler != null) {
                            handler.obtainMessage(handlerCase).sendToTarget();
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + errorCode.toString());
                    }
                });
    }

    /**
     * 把和对方的会话置顶，排到会话列表最前
     */
    public static void refreshConversation(String rongUserId) {
        // Pins the peer's private conversation to the top. No callback is passed, so the outcome
        // is not observed.
        RongIM.getInstance().setConversationToTop(Conversation.ConversationType.PRIVATE, rongUserId, true, null);
    }
}
