/*
 * Sends Umeng analytics events through MobclickAgent, with one public method per user action or
 * screen. Nearly every sending method first asks isReportable, which compares the shared channel
 * value with a decrypted marker and with the saved value from MyApplication. If that passes, the
 * method sends the id returned by pickEventId and then, in most methods, a fixed second event.
 * Event ids and map keys are not stored in fields; StringDecryptor.decrypt is called at each place
 * one is used. Some methods also log the chosen id through Logger before the gate runs. The two
 * dispatchers at the end pick a private helper from the activity class held in
 * MyApplication.homeTarget.
 */
package cn.pelderix.meetoftuhao.utils;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeCreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeReplyDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.FreeReplyDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyListActivity;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;

import com.umeng.analytics.MobclickAgent;

import frame.cache.Logger;
import frame.cache.PrefsUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports Umeng analytics events. The event id sent for most events is chosen from
 * the analytics flag, the current user's type and the user's balance state.
 */
public class EventReporter {

    /**
     * Public and not final, so other code may replace it. It is set from StringDecryptor when the
     * class is first loaded, and isReportable reads it at every call, so a new value applies from
     * the next report on.
     */
    public static String channel = StringDecryptor.decrypt("");

    /** Events are only sent when the channel matches, or the saved value contains the channel. */
    private static boolean isReportable() {
            // The second test runs only when the first one fails. TextUtils.isEmpty is true for
            // both null and a zero-length string, so a missing saved value stops the test before
            // contains is called on it. Example: if the first test is false and getSavedAvatar
            // returns null, the method returns false and the caller sends nothing.
            return channel.contains(StringDecryptor.decrypt(""))
                || (!TextUtils.isEmpty(MyApplication.getSavedAvatar()) && MyApplication.getSavedAvatar().contains(channel));
    }

    /**
     * Picks one of five event ids from the analytics flag, whether the current user's type
     * is 1 and, for such users with the flag off, whether the balance is positive.
     * Any of the ids may be null.
     */
    private static String pickEventId(String nonVipId,
                                      String vipLowBalanceId,
                                      String callStartDqjeId,
                                      String callStartId,
                                      String callStartTljyId) {
        // Starting from nonVipId makes it the result in exactly one case: the flag is off, the
        // user type is 1 and the balance is positive. In that case the inner branch leaves eventId
        // unchanged.
        String eventId = nonVipId;
        // Traced cases: flag off, type 1 and hasPositiveBalance false give vipLowBalanceId. Flag
        // on with a type 1 user gives callStartId. Flag on with no current user gives
        // callStartTljyId.
        if (!MyApplication.analyticsEnabled) {
            // A null currentUser is handled like a user of any type other than 1. The null test
            // runs before getUserType, so a missing user falls to the else branch instead of being
            // dereferenced.
            if (MyApplication.currentUser != null && MyApplication.currentUser.getUserType() == 1) {
                if (!MyApplication.hasPositiveBalance()) {
                    eventId = vipLowBalanceId;
                }
            } else {
                // Reached when the flag is off and there is no user or the user type is not 1. The
                // balance is not consulted on this path.
                eventId = callStartDqjeId;
            }
        } else if (MyApplication.currentUser != null && MyApplication.currentUser.getUserType() == 1) {
            eventId = callStartId;
        } else {
            eventId = callStartTljyId;
        }
        // Callers that pass null as the first, third and fifth ids get null back except in two
        // cases: the flag is off, the type is 1 and the balance is not positive (second id), or
        // the flag is on and the type is 1 (fourth id).
        return eventId;
    }

    /**
     * Runs only past the gate. It sends the state-dependent id first and then a fixed event, both
     * against the application object from getInstance2.
     */
    public static void reportLaunch() {
        if (!isReportable()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
    }

    /** Sends one of six events depending on the stored status (1, 2 or other) and the user type. */
    public static void reportStatusEvent() {
        // The gate comes before the preference read, so a blocked call does not touch the stored
        // status at all.
        if (!isReportable()) return;
        // The status is read fresh on each call. Any value other than 1 or 2, including whatever
        // getInt yields for a key that was never written, ends in the last branch.
        int status = PrefsUtils.getInt(StringDecryptor.decrypt(""));
        if (status == 1) {
            // As in pickEventId, a null currentUser takes the else branch rather than failing. The
            // same test repeats in each of the three status branches.
            if (MyApplication.currentUser != null && MyApplication.currentUser.getUserType() == 1) {
                MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
            } else {
                MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
            }
        } else if (status == 2) {
            if (MyApplication.currentUser != null && MyApplication.currentUser.getUserType() == 1) {
                MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
            } else {
                MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
            }
        } else {
            if (MyApplication.currentUser != null && MyApplication.currentUser.getUserType() == 1) {
                MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
            } else {
                MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
            }
        }
    }

    /**
     * The log line calls pickEventId on its own, separately from the send below, and it runs
     * before the gate. So the chosen id is logged even when isReportable then blocks sending.
     */
    public static void reportPageOpen() {
        Logger.log(
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt("")
                        + pickEventId(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
        );
        if (!isReportable()) return;
        // The second pickEventId call is evaluated fresh. If the flag, user or balance changed
        // since the log line, the id sent can differ from the id logged.
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
    }

    /**
     * Because null is passed as the first, third and fifth ids, both the logged and the sent id
     * are null unless the user is type 1 and either the flag is on or hasPositiveBalance is false.
     */
    public static void reportTabSwitch() {
        Logger.log(
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt("")
                        + pickEventId(null, StringDecryptor.decrypt(""), null, StringDecryptor.decrypt(""), null)
        );
        if (!isReportable()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(null, StringDecryptor.decrypt(""), null, StringDecryptor.decrypt(""), null));
        // This extra event depends on the balance alone, not on the flag or the user type.
        // Example: flag on, type 1 and a positive balance send only the first event. Flag off, a
        // type other than 1 and hasPositiveBalance false make the first call with a null id and
        // then send this one.
        if (!MyApplication.hasPositiveBalance()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
        }
    }

    /**
     * Same order as reportTabSwitch, with its own decrypted ids: log, then gate, then the chosen
     * id, then the event that depends on the balance.
     */
    public static void onNewsTabClick() {
        Logger.log(
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt("")
                        + pickEventId(null, StringDecryptor.decrypt(""), null, StringDecryptor.decrypt(""), null)
        );
        if (!isReportable()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(null, StringDecryptor.decrypt(""), null, StringDecryptor.decrypt(""), null));
        if (!MyApplication.hasPositiveBalance()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
        }
    }

    /**
     * Follows the same log, gate, send pattern, so the log entry appears whether or not the send
     * is allowed.
     */
    public static void reportOrderView() {
        Logger.log(
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt("")
                        + pickEventId(null, StringDecryptor.decrypt(""), null, StringDecryptor.decrypt(""), null)
        );
        if (!isReportable()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(null, StringDecryptor.decrypt(""), null, StringDecryptor.decrypt(""), null));
        if (!MyApplication.hasPositiveBalance()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
        }
    }

    /**
     * hasPositiveBalance is read again further down instead of reusing the reading inside
     * pickEventId. Each check therefore sees the balance at its own moment.
     */
    public static void onPaySuccess(int type) {
        Logger.log(
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt("")
                        + pickEventId(null, StringDecryptor.decrypt(""), null, StringDecryptor.decrypt(""), null)
        );
        if (!isReportable()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(null, StringDecryptor.decrypt(""), null, StringDecryptor.decrypt(""), null));
        if (!MyApplication.hasPositiveBalance()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
        }
    }

    /**
     * Same log, gate and send sequence as the other tab and page reporters above, with its own
     * event ids.
     */
    public static void reportChatOpen() {
        Logger.log(
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt("")
                        + pickEventId(null, StringDecryptor.decrypt(""), null, StringDecryptor.decrypt(""), null)
        );
        if (!isReportable()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(null, StringDecryptor.decrypt(""), null, StringDecryptor.decrypt(""), null));
        if (!MyApplication.hasPositiveBalance()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
        }
    }

    /**
     * String concatenation appends the decrypted separator and the raw param to the log text, so a
     * null param appears there as the word null.
     */
    public static void reportParam(String param) {
        Logger.log(
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt("")
                        + pickEventId(null, StringDecryptor.decrypt(""), null, StringDecryptor.decrypt(""), null)
                        + StringDecryptor.decrypt("") + param
        );
        if (!isReportable()) return;
        // One map holds param under a decrypted key and is handed to both sends. HashMap accepts
        // null as a value, so a null param is stored as is.
        Map<String, String> kv = new HashMap<>();
        kv.put(StringDecryptor.decrypt(""), param);
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(null, StringDecryptor.decrypt(""), null, StringDecryptor.decrypt(""), null), kv);
        // The parameterised second event goes out only when hasPositiveBalance is false. Otherwise
        // a single event carries the map.
        if (!MyApplication.hasPositiveBalance()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""), kv);
        }
    }

    /**
     * Same structure as reportParam, differing only in the ids, the separator and the key it
     * decrypts.
     */
    public static void reportDetail(String param) {
        Logger.log(
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt("")
                        + pickEventId(null, StringDecryptor.decrypt(""), null, StringDecryptor.decrypt(""), null)
                        + StringDecryptor.decrypt("") + param
        );
        if (!isReportable()) return;
        Map<String, String> kv = new HashMap<>();
        kv.put(StringDecryptor.decrypt(""), param);
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(null, StringDecryptor.decrypt(""), null, StringDecryptor.decrypt(""), null), kv);
        if (!MyApplication.hasPositiveBalance()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""), kv);
        }
    }

    /**
     * Writes two log lines before the gate: one for the base id and one for the id with the index
     * appended.
     */
    public static void reportParamIndexed(String param, int index) {
        Logger.log(
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt("")
                        + pickEventId(null, StringDecryptor.decrypt(""), null, StringDecryptor.decrypt(""), null)
                        + StringDecryptor.decrypt("") + param
        );
        // The index is appended after decryption by string concatenation. Index 3 gives the
        // decrypted prefix followed by 3, and -1 gives the prefix followed by -1; the value is not
        // range-checked.
        Logger.log(
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt("")
                        + pickEventId(null, StringDecryptor.decrypt("") + index, null, StringDecryptor.decrypt("") + index, null)
                        + StringDecryptor.decrypt("") + param
        );
        if (!isReportable()) return;
        Map<String, String> kv = new HashMap<>();
        kv.put(StringDecryptor.decrypt(""), param);
        // Base event plus an event whose id carries the index
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(null, StringDecryptor.decrypt(""), null, StringDecryptor.decrypt(""), null), kv);
        // Reuses the same map instance as the base event, so both sends carry the same param
        // entry.
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(null, StringDecryptor.decrypt("") + index, null, StringDecryptor.decrypt("") + index, null), kv);
        // Worked count: when hasPositiveBalance is true, two events are sent (base and indexed).
        // When it is false, four are sent, because each fixed event is added in both its base and
        // indexed form.
        if (!MyApplication.hasPositiveBalance()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""), kv);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt("") + index, kv);
        }
    }

    /**
     * Mirrors reportParamIndexed step by step with its own decrypted ids, separator and key.
     */
    public static void reportDetailIndexed(String param, int index) {
        Logger.log(
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt("")
                        + pickEventId(null, StringDecryptor.decrypt(""), null, StringDecryptor.decrypt(""), null)
                        + StringDecryptor.decrypt("") + param
        );
        Logger.log(
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt("")
                        + pickEventId(null, StringDecryptor.decrypt("") + index, null, StringDecryptor.decrypt("") + index, null)
                        + StringDecryptor.decrypt("") + param
        );
        if (!isReportable()) return;
        Map<String, String> kv = new HashMap<>();
        kv.put(StringDecryptor.decrypt(""), param);
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(null, StringDecryptor.decrypt(""), null, StringDecryptor.decrypt(""), null), kv);
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(null, StringDecryptor.decrypt("") + index, null, StringDecryptor.decrypt("") + index, null), kv);
        if (!MyApplication.hasPositiveBalance()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""), kv);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt("") + index, kv);
        }
    }

    /**
     * Sends the chosen id and then one fixed event. Unlike the tab reporters, the second event
     * does not depend on the balance.
     */
    public static void onItemClick() {
        if (!isReportable()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
    }

    public static void reportSubscribe() {
        if (!isReportable()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
    }

    public static void reportOnboarding() {
        if (!isReportable()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
    }

    public static void reportGiftSent() {
        if (!isReportable()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
    }

    // ==================== Chat (ChatFragmentActivity) ====================

    private static void reportChatEnter() {
        // Reached only through reportMessageTab when homeTarget is ChatFragmentActivity. The
        // helper applies the gate itself, so the dispatcher does not need to.
        if (!isReportable()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
    }

    private static void reportChatParam(String param) {
        // Reached through reportCurrentActivityParam. Unlike reportParam, both events carry the
        // map and the second one is sent whatever the balance.
        if (!isReportable()) return;
        Map<String, String> kv = new HashMap<>();
        kv.put(StringDecryptor.decrypt(""), param);
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")), kv);
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""), kv);
    }

    /**
     * Same two-event pattern: the id selected from the flag, user type and balance, then a fixed
     * id.
     */
    public static void onVoiceChat() {
        if (!isReportable()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
    }

    /**
     * After the gate, the first id is one of five decrypted candidates chosen by pickEventId, and
     * the second is constant.
     */
    public static void reportCallEnd() {
        if (!isReportable()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
    }

    public static void reportVipOpen() {
        if (!isReportable()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
    }

    public static void reportSearch() {
        if (!isReportable()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
    }

    public static void reportShare() {
        if (!isReportable()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
    }

    /**
     * Each candidate id is decrypted on every call, even though pickEventId returns only one of
     * them.
     */
    public static void reportRecharge() {
        if (!isReportable()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
    }

    public static void reportWithdraw() {
        if (!isReportable()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
    }

    public static void reportRank() {
        if (!isReportable()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
    }

    public static void reportNotice() {
        if (!isReportable()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
    }

    // ==================== Create Date (ChargeCreateDateActivity) ====================

    private static void reportCreateDate() {
        // Called from reportMessageTab when homeTarget is ChargeCreateDateActivity.
        if (!isReportable()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
    }

    private static void reportCreateDateParam(String param) {
        // Called from reportCurrentActivityParam for ChargeCreateDateActivity. Both events share
        // the one map holding param.
        if (!isReportable()) return;
        Map<String, String> kv = new HashMap<>();
        kv.put(StringDecryptor.decrypt(""), param);
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")), kv);
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""), kv);
    }

    /** Option positions 1 to 3 each add their own entry; other positions send an empty map. */
    public static void reportSelectedOption(int pos) {
        if (!isReportable()) return;
        Map<String, String> kv = new HashMap<>();
        // The chain is tested in order and stops at the first match, so at most one entry is added
        // per call.
        if (pos == 1) kv.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        else if (pos == 2) kv.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        else if (pos == 3) kv.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

        // Both sends receive the same map, so for positions 1 to 3 each event carries that
        // position's entry.
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")), kv);
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""), kv);
    }

    public static void reportVisit() {
        // The null first, third and fifth ids mean the first call has a null id unless the user is
        // type 1 and either the flag is on or hasPositiveBalance is false. The fixed second event
        // follows in every case once the gate passes.
        if (!isReportable()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(null, StringDecryptor.decrypt(""), null, StringDecryptor.decrypt(""), null));
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
    }

    public static void reportNamedEvent() {
        if (!isReportable()) return;
        String eid = pickEventId(null, StringDecryptor.decrypt(""), null, StringDecryptor.decrypt(""), null);
        // Sends nothing when the id is null. That happens when the user is missing or not type 1,
        // or when the flag is off and the balance is positive.
        if (eid != null) MobclickAgent.onEvent(MyApplication.getInstance2(), eid);
    }

    // ==================== Reply List (ReplyListActivity) ====================

    private static void reportReplyList() {
        // Called from reportMessageTab for ReplyListActivity. It sends at most one event and has
        // no fixed second id, unlike the other dispatcher targets.
        if (!isReportable()) return;
        String eid = pickEventId(null, StringDecryptor.decrypt(""), null, StringDecryptor.decrypt(""), null);
        if (eid != null) MobclickAgent.onEvent(MyApplication.getInstance2(), eid);
    }

    private static void reportReplyListParam(String param) {
        if (!isReportable()) return;
        Map<String, String> kv = new HashMap<>();
        kv.put(StringDecryptor.decrypt(""), param);
        String eid = pickEventId(null, StringDecryptor.decrypt(""), null, StringDecryptor.decrypt(""), null);
        // The map is built before the null test, but it is used only if an id was chosen.
        if (eid != null) MobclickAgent.onEvent(MyApplication.getInstance2(), eid, kv);
    }

    /**
     * Standard pair of sends behind the gate: the state-dependent id, then a fixed id.
     */
    public static void reportFilter() {
        if (!isReportable()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
    }

    public static void reportBanner() {
        if (!isReportable()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
    }

    public static void reportSettings() {
        if (!isReportable()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
    }

    public static void reportLogin() {
        if (!isReportable()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
    }

    /** Option positions 1 to 3 each add their own entry; other positions send an empty map. */
    public static void reportOptionDetail(int pos) {
        // Same one-based option mapping as reportSelectedOption, with its own decrypted key and
        // value pairs.
        if (!isReportable()) return;
        Map<String, String> kv = new HashMap<>();
        if (pos == 1) kv.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        else if (pos == 2) kv.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        else if (pos == 3) kv.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        // The map, empty or holding one entry, goes with both events.
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")), kv);
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""), kv);
    }

    public static void reportRegister() {
        if (!isReportable()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
    }

    public static void reportLogout() {
        if (!isReportable()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
    }

    public static void reportProfileEdit() {
        if (!isReportable()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
    }

    public static void reportPhotoUpload() {
        if (!isReportable()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
    }

    // ==================== Free Reply (FreeReplyDateActivity) ====================

    private static void reportFreeReply() {
        // Called from reportMessageTab when homeTarget is FreeReplyDateActivity.
        if (!isReportable()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
    }

    private static void reportFreeReplyParam(String param) {
        // Called from reportCurrentActivityParam for FreeReplyDateActivity. The shared map carries
        // param on both sends.
        if (!isReportable()) return;
        Map<String, String> kv = new HashMap<>();
        kv.put(StringDecryptor.decrypt(""), param);
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")), kv);
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""), kv);
    }

    public static void reportGiftShop() {
        if (!isReportable()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
    }

    public static void reportWalletView() {
        if (!isReportable()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
    }

    // ==================== Charge Reply (ChargeReplyDateActivity) ====================

    private static void reportChargeReply() {
        // Called from reportMessageTab when homeTarget is ChargeReplyDateActivity.
        if (!isReportable()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
    }

    private static void reportChargeReplyParam(String param) {
        // Called from reportCurrentActivityParam for ChargeReplyDateActivity, with param stored
        // under one decrypted key.
        if (!isReportable()) return;
        Map<String, String> kv = new HashMap<>();
        kv.put(StringDecryptor.decrypt(""), param);
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")), kv);
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""), kv);
    }

    /** Option indexes 0 to 2 each add their own entry; other indexes send an empty map. */
    public static void reportIndexedOption(int idx) {
        if (!isReportable()) return;
        Map<String, String> kv = new HashMap<>();
        // Unlike reportSelectedOption and reportOptionDetail, this mapping starts at 0. A caller
        // passing 3 therefore gets an empty map, while 0 gets an entry.
        if (idx == 0) kv.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        else if (idx == 1) kv.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        else if (idx == 2) kv.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")), kv);
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""), kv);
    }

    public static void reportNearby() {
        if (!isReportable()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
    }

    public static void reportPromotion() {
        if (!isReportable()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
    }

    public static void reportBlock() {
        if (!isReportable()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
    }

    public static void reportPromotionClose() {
        if (!isReportable()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
    }

    public static void reportPromotionConfirm() {
        if (!isReportable()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
    }

    public static void reportPromotionParam(String param) {
        // Public variant of the param pattern: one map with param, shared by the chosen event and
        // the fixed event.
        if (!isReportable()) return;
        Map<String, String> kv = new HashMap<>();
        kv.put(StringDecryptor.decrypt(""), param);
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")), kv);
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""), kv);
    }

    public static void reportStatusRequest() {
        if (!isReportable()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
    }

    public static void reportStatusChanged() {
        // With null as the first, third and fifth ids, the first call uses a null id unless the
        // user is type 1 and either the flag is on or hasPositiveBalance is false.
        if (!isReportable()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(null, StringDecryptor.decrypt(""), null, StringDecryptor.decrypt(""), null));
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
    }

    public static void reportComplaint() {
        // Same null-padded selection as reportStatusChanged, followed by the fixed event once the
        // gate passes.
        if (!isReportable()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(null, StringDecryptor.decrypt(""), null, StringDecryptor.decrypt(""), null));
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
    }

    /** The map built here is never sent; both events go out without parameters. */
    public static void reportFilterParam(String param) {
        if (!isReportable()) return;
        new HashMap<>().put(StringDecryptor.decrypt(""), param);
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(null, StringDecryptor.decrypt(""), null, StringDecryptor.decrypt(""), null));
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
    }

    public static void reportMineTab() {
        if (!isReportable()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
    }

    public static void reportPageClose() {
        if (!isReportable()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
    }

    public static void reportStringParam(String param) {
        if (!isReportable()) return;
        Map<String, String> kv = new HashMap<>();
        kv.put(StringDecryptor.decrypt(""), param);
        // Both events carry the map with param under its decrypted key, and neither send depends
        // on the balance.
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")), kv);
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""), kv);
    }

    /**
     * Sends one fixed event and skips pickEventId, so user state has no effect on the id.
     */
    public static void onAppointClick(int type) {
        if (!isReportable()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
    }

    /**
     * Standard pair: the id chosen from the flag, the user type and the balance, then a constant
     * id.
     */
    public static void reportGuide() {
        if (!isReportable()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
    }

    public static void reportGuideClose() {
        if (!isReportable()) return;
        MobclickAgent.onEvent(MyApplication.getInstance2(),
                pickEventId(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
        MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
    }

    // ==================== Current Activity helpers ====================

    /** Sends the event belonging to the activity class held in MyApplication.homeTarget. */
    public static void reportMessageTab() {
        // homeTarget is compared by identity with Class objects, so a subclass of one of these
        // activities does not match. Any other class, or null, sends nothing.
        if (MyApplication.homeTarget != null) {
            if (MyApplication.homeTarget == ChargeCreateDateActivity.class) {
                // The private helpers apply isReportable themselves, which is why this dispatcher
                // has no gate of its own.
                reportCreateDate();
            } else if (MyApplication.homeTarget == ReplyListActivity.class) {
                reportReplyList();
            } else if (MyApplication.homeTarget == FreeReplyDateActivity.class) {
                reportFreeReply();
            } else if (MyApplication.homeTarget == ChargeReplyDateActivity.class) {
                reportChargeReply();
            } else if (MyApplication.homeTarget == ChatFragmentActivity.class) {
                reportChatEnter();
            }
        }
    }

    /** Sends the parameterised event belonging to the activity class held in MyApplication.homeTarget. */
    public static void reportCurrentActivityParam(String param) {
        // Same dispatch table as reportMessageTab, routed to the param variants. For
        // ReplyListActivity at most one event goes out, since reportReplyListParam sends only when
        // its chosen id is not null.
        if (MyApplication.homeTarget != null) {
            if (MyApplication.homeTarget == ChargeCreateDateActivity.class) {
                reportCreateDateParam(param);
            } else if (MyApplication.homeTarget == ReplyListActivity.class) {
                reportReplyListParam(param);
            } else if (MyApplication.homeTarget == FreeReplyDateActivity.class) {
                reportFreeReplyParam(param);
            } else if (MyApplication.homeTarget == ChargeReplyDateActivity.class) {
                reportChargeReplyParam(param);
            } else if (MyApplication.homeTarget == ChatFragmentActivity.class) {
                reportChatParam(param);
            }
        }
    }
}
