/*
 * Acts on commands carried as JSON in an incoming message's extra, changing what the local
 * conversation shows over time. A recall command shows the message and later recalls or replaces
 * it. A delete command removes it at once and reinserts a clean copy after a delay. Replace does
 * the delete flow and then a recall, and a fourth type silently deletes when enabled for the
 * distribution channel. Each delayed step runs on its own one-shot Timer. When the sender's chat
 * screen is not in front, the pending step is saved through RongMessageHelper, and
 * handlePendingMessages resumes it when that chat is opened.
 */
package cn.pelderix.meetoftuhao.module.message.chatutil;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.constants.AppConstants;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;

import cn.pelderix.meetoftuhao.audio.AudioManager;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.notification.MessageNotificationManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageRecall {

    public static final String recallType = StringDecryptor.decrypt("");
    public static final String deleteType = StringDecryptor.decrypt("");
    public static final String replaceType = StringDecryptor.decrypt("");


    /**
     * Returns true only when a command was acted on. It returns false for an empty extra,
     * unparseable JSON, a missing type field, an unknown type, or the fourth type when its config
     * or channel check fails.
     */
    public static boolean handleCommand(final Message message, int messageNotificationId) {
        String extra = RongMessageHelper.extractMessageExtra(message);
        if (!TextUtils.isEmpty(extra)) {
            try {
                JSONObject json = new JSONObject(extra);
                if (!json.isNull(StringDecryptor.decrypt(""))){
                    String messageType = json.optString(StringDecryptor.decrypt(""));
                    if (TextUtils.equals(messageType, recallType)) {
                        // Recall time defaults to 3 seconds; passing delete as -1 makes
                        // notifyOrRecall treat this as a first showing and notify.
                        int recall = json.optInt(StringDecryptor.decrypt(""),3);
                        notifyOrRecall(message, messageNotificationId,-1, recall);
                        return true;
                    } else if (TextUtils.equals(messageType, deleteType)) {
                        // Delete time defaults to 5 seconds; recall -1 means the reinserted copy
                        // is never recalled, since the reinsert only chains a recall when recall
                        // is positive.
                        int delete = json.optInt(StringDecryptor.decrypt(""),5);
                        deleteAndNotify(message, messageNotificationId, delete, -1);
                        return true;
                    }else if (TextUtils.equals(messageType, replaceType)) {
                        int delete = json.optInt(StringDecryptor.decrypt(""),5);
                        int recall = json.optInt(StringDecryptor.decrypt(""),3);
                        // Replace carries both delays, for example delete 5 then recall 3: the
                        // message vanishes, reappears after 5 seconds, then is recalled 3 seconds
                        // after reappearing.
                        scheduleDelete(message, messageNotificationId, delete, recall);
                        return true;
                    } else if (TextUtils.equals(messageType, StringDecryptor.decrypt(""))) {
                        // The silent delete needs user config present with deletion enabled, and
                        // the current channel listed in AppConstants.configArray.
                        if(MyApplication.userConfig != null && MyApplication.userConfig.isDeleteEnabled() &&
                                Arrays.asList(AppConstants.configArray).contains(AppConstants.umengChannel)){
                            int[] ids = new int[1];
                            ids[0]= message.getMessageId();
                            RongIM.getInstance().deleteMessages(ids, null);
                            return true;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private static void scheduleDelete(Message message, final int messageNotificationId, final int delete, final int recall) {
        deleteAndNotify(message, messageNotificationId, delete, recall);
    }


    /**
     * 展示消息通知，并按撤回时间撤回消息
     *
     * @param messageNotificationId 通知消息id
     * @param delete                自删时间
     * @param recall                撤回消息时间
     */
    private static void notifyOrRecall(final Message message, final int messageNotificationId, final int delete, int recall) {
        // delete <= 0 marks a message being shown for the first time, so it is marked read and
        // announced here. When called from the reinsert callback, delete is positive and that
        // callback has already announced the copy, so this branch is skipped to avoid a second
        // notification.
        if (delete <= 0) {
            RongMessageHelper.markConversationRead(message.getSenderUserId());
            // With text recall enabled, text goes to the recall screen instead of the system
            // notification.
            if (MyApplication.userConfig != null && MyApplication.userConfig.isTextRecallEnabled() &&
                    message.getContent() instanceof TextMessage) {
                RongCommandHandler.showRecallActivity(message.getTargetId(),
                        ((TextMessage) message.getContent()).getContent());
            } else {
                MessageNotificationManager.getInstance().notifyIfNeed(RongContext.getInstance(),
                        message, messageNotificationId);
            }
        }

        // The timer starts only when the chat screen is on top and the sender matches
        // MyApplication.pendingAction. Otherwise the message and its recall time are saved, for
        // handlePendingMessages to start later.
        if (TextUtils.equals(CommonUtils.getTopActivityName(MyApplication.getInstance2()),
                ChatFragmentActivity.class.getCanonicalName()) &&
                TextUtils.equals(message.getSenderUserId(), MyApplication.pendingAction)) {
            scheduleRecall(message, recall);
        } else {
            RongMessageHelper.saveConversationMessage(message.getSenderUserId(), message,
                    recallType, recall);
        }
    }

    private static void scheduleRecall(final Message message, final int recall) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                // A message with a server UId is recalled through the SDK. One without is deleted
                // locally and replaced by an information notice inserted at the original sent
                // time.
                if (!TextUtils.isEmpty(message.getUId())) {
                     RongIM.getInstance().recallMessage(message, StringDecryptor.decrypt(""));
                } else {
                    int[] ids = new int[1];
                    ids[0]= message.getMessageId();
                    RongIM.getInstance().deleteMessages(ids, null);
                    InformationNotificationMessage informationNotificationMessage =
                            InformationNotificationMessage.obtain(StringDecryptor.decrypt(""));
                    RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, message.getTargetId(),
                            ""+MyApplication.getCurrentUserId(), informationNotificationMessage,
                            message.getSentTime(), new RongIMClient.ResultCallback() {
                                @Override
                                public void onSuccess(Object o) {
                                    final Message insertedMessage = (Message)o;
                                    // After the notice is inserted, the latest 5 messages are read
                                    // back and sorted by sent time, oldest first.
                                    RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE,
                                            insertedMessage.getTargetId(),
                                            5, new RongIMClient.ResultCallback(){
                                                @Override
                                                public void onSuccess(Object o) {
                                                    List<Message> messages = (List<Message>)o;
                                                    Collections.sort(messages,new Comparator() {
                                                        @Override
                                                        public int compare(Object lhs, Object rhs) {
                                                            Message leftMessage = (Message)lhs;
                                                            Message rightMessage = (Message)rhs;
                                                            return leftMessage.getSentTime() < rightMessage.getSentTime() ? -1 :
                                                                    (leftMessage.getSentTime() > rightMessage.getSentTime() ? 1 : 0);
                                                        }
                                                    });
                                                    if(messages != null && !messages.isEmpty()){
                                                        for(Message message : messages) {
                                                            // Every message newer than the notice is deleted and
                                                            // inserted again, so it is re-added after the notice
                                                            // locally. Received messages keep the peer as
                                                            // sender, and sent ones use the current user id.
                                                            if (message.getMessageId() != insertedMessage.getMessageId() &&
                                                                    message.getSentTime() > insertedMessage.getSentTime() &&
                                                                    message.getSentTime() > insertedMessage.getSentTime()) {
                                                                int[] ids = new int[1];
                                                                ids[0] = message.getMessageId();
                                                                RongIM.getInstance().deleteMessages(ids, null);
                                                                if(message.getMessageDirection().equals(Message.MessageDirection.RECEIVE)) {
                                                                    RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE,
                                                                            message.getTargetId(), message.getTargetId(),
                                                                            message.getContent(), message.getSentTime(), null);

                                                                }else {
                                                                    RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE,
                                                                            message.getTargetId(), ""+ MyApplication.getCurrentUserId(),
                                                                            message.getContent(), message.getSentTime(), null);

                                                                }
                                                            }
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onError(RongIMClient.ErrorCode errorCode) {

                                                }
                                            });
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {

                                }
                            });
                }
                // Cancelling the task and its Timer after the single run ends the Timer's thread,
                // since each call creates its own Timer.
                cancel();
                timer.cancel();
            }
        }, recall *1000);
    }


    /**
     * The message is deleted at once. Then either a sound plays, voice and other content using
     * different keys, if the sender's chat is open, or the delete is saved for later together with
     * the recall time. In both cases the reinsert is scheduled.
     */
    private static void deleteAndNotify(Message message, int messageNotificationId, int delete, int recall) {
        int[] ids = new int[1];
        ids[0]= message.getMessageId();
        RongIM.getInstance().deleteMessages(ids, null);

        if (TextUtils.equals(CommonUtils.getTopActivityName(MyApplication.getInstance2()),
                ChatFragmentActivity.class.getCanonicalName()) &&
                TextUtils.equals(message.getSenderUserId(), MyApplication.pendingAction)) {
            String key = message.getContent() instanceof VoiceMessage ? StringDecryptor.decrypt(""): StringDecryptor.decrypt("");
            AudioManager.getInstance().playSound(key);
        } else {
            RongMessageHelper.saveConversationMessage(message.getSenderUserId(), message,
                    deleteType, recall);
        }

        scheduleReinsert(message.getSenderUserId(), message.getContent(), messageNotificationId, delete, recall);
    }

    private static void scheduleReinsert(final String receiver, final MessageContent content,
                                         final int messageNotificationId, final int delete, final int recall) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                // The command extra is cleared so the reinserted copy no longer carries the JSON
                // that triggered this flow.
                if (content instanceof TextMessage) {
                    ((TextMessage)content).setExtra(null);
                } else if (content instanceof VoiceMessage) {
                    ((VoiceMessage) content).setExtra(null);
                } else if (content instanceof ImageMessage) {
                    ((ImageMessage) content).setExtra(null);
                } else if (content instanceof RichContentMessage) {
                    ((RichContentMessage) content).setExtra(null);
                }
                // The copy is inserted with the original sender as both target and sender, so it
                // appears as a new message from that user.
                RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, receiver,
                        receiver, content, new RongIMClient.ResultCallback(){
                            @Override
                            public void onSuccess(Object o) {
                                Message message = (Message)o;
                                RongMessageHelper.markConversationRead(receiver);
                                if (MyApplication.userConfig != null && MyApplication.userConfig.isTextRecallEnabled() &&
                                        content instanceof TextMessage) {
                                    RongCommandHandler.showRecallActivity(receiver,
                                            ((TextMessage)content).getContent());
                                } else {
                                    MessageNotificationManager.getInstance().notifyIfNeed(RongContext.getInstance(),
                                            message, messageNotificationId);
                                }

                                // Only a positive recall chains into the recall step; the positive
                                // delete passed along keeps notifyOrRecall from notifying again.
                                if(recall > 0) {
                                    notifyOrRecall(message, messageNotificationId, delete, recall);
                                }
                            }
                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {

                            }
                        });
                // These steps run right after the insert is requested, without waiting for its
                // callback. The chat-open sound and the clearing of the saved state therefore
                // happen even if the insert fails.
                if (TextUtils.equals(CommonUtils.getTopActivityName(MyApplication.getInstance2()),
                        ChatFragmentActivity.class.getCanonicalName()) &&
                        TextUtils.equals(receiver, MyApplication.pendingAction)) {
                    AudioManager.getInstance().playSound(null);
                }

                RongMessageHelper.saveConversationMessage(receiver, null,
                        StringDecryptor.decrypt(""), -1);

                cancel();
                timer.cancel();
            }
        }, delete*1000);

    }


    public static void handlePendingMessages(String receiver) {
        // A missing stored state is treated as empty, so both lookups find nothing and no step is
        // taken.
        ConcurrentHashMap<String, Object> conversation = RongMessageHelper.loadConversationState(receiver);
        if(conversation == null) {
            conversation = new ConcurrentHashMap<String, Object>();
        }
        Message recallMessage = (Message) conversation.get(StringDecryptor.decrypt(""));
        if (recallMessage != null) {
            Integer recall = (Integer) conversation.get(StringDecryptor.decrypt(""));
            // A saved recall time that is missing or negative falls back to 3 seconds; a saved 0
            // is kept and recalls right away.
            if (recall == null || recall < 0) {
                recall = 3;
            }
            scheduleRecall(recallMessage, recall);
            // The saved recall entry is cleared once its timer has started, so reopening the chat
            // does not schedule it again.
            RongMessageHelper.saveConversationMessage(receiver, null,  recallType, -1);
        }

        Message reinsertMessage = (Message) conversation.get(StringDecryptor.decrypt(""));
        if (reinsertMessage != null) {
            // For a saved reinsert only the sound is replayed here, since its reinsert timer was
            // already scheduled when the message was deleted; the saved entry is then cleared.
            String key = reinsertMessage.getContent() instanceof VoiceMessage ? StringDecryptor.decrypt(""): StringDecryptor.decrypt("");
            AudioManager.getInstance().playSound(key);
            RongMessageHelper.saveConversationMessage(receiver, null,  deleteType, -1);
        }

    }
}
