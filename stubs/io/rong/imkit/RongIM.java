// Stand-in for the Rong Cloud IM SDK (io.rong.imkit.RongIM). There is no IM server here, so this is a small
// in-process replacement: connect succeeds for any non-empty token (the token stands for the user id, since no server
// maps one to the other), messages sent or inserted are kept in a local store (in memory, per user) and come back
// from getLatestMessages / getConversationList / the unread counts. Nothing is ever received from others.
// Every operation runs in order on the main thread, where the listeners and callbacks are called.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.InformationNotificationMessage;

public class RongIM {

	public interface ConversationBehaviorListener {
		boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

		boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

		boolean onMessageClick(Context context, View view, Message message);

		boolean onMessageLinkClick(Context context, String url);

		boolean onMessageLongClick(Context context, View view, Message message);
	}

	public interface ConversationListBehaviorListener {
		boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId);

		boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId);

		boolean onConversationLongClick(Context context, View view, UIConversation conversation);

		boolean onConversationClick(Context context, View view, UIConversation conversation);
	}

	public interface UserInfoProvider {
		UserInfo getUserInfo(String userId);
	}

	public interface OnSendMessageListener {
		Message onSend(Message message);

		boolean onSent(Message message, SentMessageErrorCode errorCode);
	}

	public enum SentMessageErrorCode {
		UNKNOWN
	}

	private static final RongIM instance = new RongIM();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile RongIMClient.ConnectionStatusListener.ConnectionStatus status =
			RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
	private String currentUserId;
	private RongIMClient.OnReceiveMessageListener receiveMessageListener;
	private RongIMClient.ConnectionStatusListener connectionStatusListener;
	private OnSendMessageListener sendMessageListener;
	private final Map<IUnReadMessageObserver, Conversation.ConversationType[]> unreadObservers =
			new LinkedHashMap<IUnReadMessageObserver, Conversation.ConversationType[]>();

	// The local store: touched only on the main thread
	private final List<Message> messages = new ArrayList<Message>();
	private final Map<String, Conversation> conversations = new LinkedHashMap<String, Conversation>();
	private int nextMessageId = 1;

	private RongIM() {
	}

	public static RongIM getInstance() {
		return instance;
	}

	public static void init(Context context) {
		RongContext.init(context.getApplicationContext());
	}

	public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
		instance.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(token)) {
					instance.setStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
					if (callback != null) {
						callback.onTokenIncorrect();
					}
					return;
				}
				if (!token.equals(instance.currentUserId)) {
					instance.messages.clear();
					instance.conversations.clear();
					instance.currentUserId = token;
				}
				instance.setStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
				instance.notifyObservers();
				if (callback != null) {
					callback.onSuccess(token);
				}
			}
		});
	}

	public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
		instance.receiveMessageListener = listener;
	}

	public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
		instance.connectionStatusListener = listener;
	}

	public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
		RongContext.getInstance().setConversationBehaviorListener(listener);
	}

	public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
		RongContext.getInstance().setConversationListBehaviorListener(listener);
	}

	/**
	 * The isCacheUserInfo flag is ignored here, and every answer the provider gives goes into the
	 * in-memory cache. The SDK uses this flag to decide whether user info is cached at all.
	 */
	public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
		RongContext.getInstance().setUserInfoProvider(provider);
	}

	public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
		RongContext.getInstance().registerMessageTemplate(provider);
	}

	public void setSendMessageListener(OnSendMessageListener listener) {
		sendMessageListener = listener;
	}

	public void addUnReadMessageCountChangedObserver(final IUnReadMessageObserver observer,
			final Conversation.ConversationType... conversationTypes) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				unreadObservers.put(observer, conversationTypes);
				observer.onCountChanged(unreadCount(conversationTypes));
			}
		});
	}

	public void removeUnReadMessageCountChangedObserver(final IUnReadMessageObserver observer) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				unreadObservers.remove(observer);
			}
		});
	}

	public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
		return status;
	}

	public void logout() {
		disconnect();
	}

	public void disconnect() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				setStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
			}
		});
	}

	public void startPrivateChat(Context context, String targetId, String title) {
		startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
	}

	public void startConversation(Context context, Conversation.ConversationType conversationType, String targetId, String title) {
		Intent intent = new Intent(Intent.ACTION_VIEW, buildConversationUri(context, conversationType, targetId, title));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	// rong://<package>/conversation/<type>?targetId=..&title=.. : the app's manifest routes it to its chat screen
	public static Uri buildConversationUri(Context context, Conversation.ConversationType conversationType, String targetId, String title) {
		Uri.Builder builder = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
				.appendPath("conversation").appendPath(conversationType.getName().toLowerCase(Locale.US))
				.appendQueryParameter("targetId", targetId);
		if (title != null) {
			builder.appendQueryParameter("title", title);
		}
		return builder.build();
	}

	/**
	 * pushContent and pushData are ignored here because nothing leaves the device. In the SDK they
	 * set the push notification text and data for a receiver who is offline.
	 */
	public void sendMessage(Conversation.ConversationType conversationType, String targetId, MessageContent content,
			String pushContent, String pushData, final RongIMClient.SendMessageCallback callback,
			final RongIMClient.ResultCallback resultCallback) {
		final Message message = Message.obtain(targetId, conversationType, content);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Message sent = send(message);
				if (sent == null) {
					return;
				}
				if (sent.getSentStatus() == Message.SentStatus.SENT) {
					if (callback != null) {
						callback.onSuccess(Integer.valueOf(sent.getMessageId()));
					}
					if (resultCallback != null) {
						resultCallback.onSuccess(sent);
					}
				} else {
					if (callback != null) {
						callback.onError(Integer.valueOf(sent.getMessageId()), RongIMClient.ErrorCode.NOT_CONNECTED);
					}
					if (resultCallback != null) {
						resultCallback.onError(RongIMClient.ErrorCode.NOT_CONNECTED);
					}
				}
			}
		});
	}

	/**
	 * As in the other overload, pushContent and pushData are ignored here. The SDK uses them for
	 * the push notification.
	 */
	public void sendMessage(final Message message, String pushContent, String pushData,
			final IRongCallback.ISendMessageCallback callback) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Message sent = send(message);
				if (sent == null || callback == null) {
					return;
				}
				callback.onAttached(sent);
				if (sent.getSentStatus() == Message.SentStatus.SENT) {
					callback.onSuccess(sent);
				} else {
					callback.onError(sent, RongIMClient.ErrorCode.NOT_CONNECTED);
				}
			}
		});
	}

	// Passes the message through the send listener and stores it as sent (failed when not connected)
	private Message send(Message message) {
		if (sendMessageListener != null) {
			message = sendMessageListener.onSend(message);
			if (message == null) {
				return null;
			}
		}
		boolean connected = status == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
		message.setSenderUserId(currentUserId);
		message.setMessageDirection(Message.MessageDirection.SEND);
		message.setSentStatus(connected ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
		message.setReceivedStatus(new Message.ReceivedStatus(1));
		message.setSentTime(System.currentTimeMillis());
		store(message);
		if (sendMessageListener != null) {
			sendMessageListener.onSent(message, connected ? null : SentMessageErrorCode.UNKNOWN);
		}
		return message;
	}

	public void insertMessage(Conversation.ConversationType conversationType, String targetId, String senderUserId,
			MessageContent content, RongIMClient.ResultCallback callback) {
		insertMessage(conversationType, targetId, senderUserId, content, System.currentTimeMillis(), callback);
	}

	// A message of the current user is stored as sent, any other as received and already read
	public void insertMessage(Conversation.ConversationType conversationType, String targetId, final String senderUserId,
			MessageContent content, final long sentTime, final RongIMClient.ResultCallback callback) {
		final Message message = Message.obtain(targetId, conversationType, content);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				boolean mine = TextUtils.equals(senderUserId, currentUserId);
				message.setSenderUserId(senderUserId);
				message.setMessageDirection(mine ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
				if (mine) {
					message.setSentStatus(Message.SentStatus.SENT);
				}
				message.setReceivedStatus(new Message.ReceivedStatus(1));
				message.setSentTime(sentTime);
				store(message);
				if (callback != null) {
					callback.onSuccess(message);
				}
			}
		});
	}

	public void insertIncomingMessage(Conversation.ConversationType conversationType, String targetId, final String senderUserId,
			final Message.ReceivedStatus receivedStatus, MessageContent content, final long sentTime,
			final RongIMClient.ResultCallback callback) {
		final Message message = Message.obtain(targetId, conversationType, content);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				message.setSenderUserId(senderUserId);
				message.setMessageDirection(Message.MessageDirection.RECEIVE);
				message.setReceivedStatus(receivedStatus != null ? receivedStatus : new Message.ReceivedStatus(0));
				message.setSentTime(sentTime);
				store(message);
				if (callback != null) {
					callback.onSuccess(message);
				}
			}
		});
	}

	public void setMessageSentStatus(final int messageId, final Message.SentStatus sentStatus,
			final RongIMClient.ResultCallback callback) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Message message = findMessage(messageId);
				if (message != null) {
					message.setSentStatus(sentStatus);
					notifyObservers();
				}
				if (callback != null) {
					callback.onSuccess(Boolean.valueOf(message != null));
				}
			}
		});
	}

	// Newest first
	public void getLatestMessages(final Conversation.ConversationType conversationType, final String targetId, final int count,
			final RongIMClient.ResultCallback callback) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				List<Message> list = messagesOf(conversationType, targetId);
				if (list.size() > count) {
					list = new ArrayList<Message>(list.subList(0, Math.max(count, 0)));
				}
				if (callback != null) {
					callback.onSuccess(list);
				}
			}
		});
	}

	public void getTotalUnreadCount(final RongIMClient.ResultCallback callback) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onSuccess(Integer.valueOf(unreadCount(null)));
				}
			}
		});
	}

	// Pinned conversations first, then the most recent
	public void getConversationList(final RongIMClient.ResultCallback callback) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				List<Conversation> list = new ArrayList<Conversation>(conversations.values());
				Collections.sort(list, new Comparator<Conversation>() {
					@Override
					public int compare(Conversation lhs, Conversation rhs) {
						if (lhs.isTop() != rhs.isTop()) {
							return lhs.isTop() ? -1 : 1;
						}
						long l = lhs.getLatestMessage() == null ? 0 : lhs.getLatestMessage().getSentTime();
						long r = rhs.getLatestMessage() == null ? 0 : rhs.getLatestMessage().getSentTime();
						return l > r ? -1 : (l < r ? 1 : 0);
					}
				});
				if (callback != null) {
					callback.onSuccess(list);
				}
			}
		});
	}

	public void clearMessagesUnreadStatus(final Conversation.ConversationType conversationType, final String targetId,
			final RongIMClient.ResultCallback callback) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				boolean changed = false;
				for (Message message : messagesOf(conversationType, targetId)) {
					if (message.getMessageDirection() == Message.MessageDirection.RECEIVE && !message.getReceivedStatus().isRead()) {
						message.getReceivedStatus().setRead();
						changed = true;
					}
				}
				if (changed) {
					refreshConversation(conversationType, targetId);
					notifyObservers();
				}
				if (callback != null) {
					callback.onSuccess(Boolean.TRUE);
				}
			}
		});
	}

	// The conversation leaves the list; its messages stay and a new one brings it back
	public void removeConversation(final Conversation.ConversationType conversationType, final String targetId,
			final RongIMClient.ResultCallback callback) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				boolean removed = conversations.remove(key(conversationType, targetId)) != null;
				if (removed) {
					notifyObservers();
				}
				if (callback != null) {
					callback.onSuccess(Boolean.valueOf(removed));
				}
			}
		});
	}

	public void deleteMessages(final int[] messageIds, final RongIMClient.ResultCallback callback) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				List<Message> deleted = new ArrayList<Message>();
				for (Iterator<Message> it = messages.iterator(); it.hasNext(); ) {
					Message message = it.next();
					for (int id : messageIds) {
						if (message.getMessageId() == id) {
							it.remove();
							deleted.add(message);
							break;
						}
					}
				}
				for (Message message : deleted) {
					refreshConversation(message.getConversationType(), message.getTargetId());
				}
				if (!deleted.isEmpty()) {
					notifyObservers();
				}
				if (callback != null) {
					callback.onSuccess(Boolean.valueOf(!deleted.isEmpty()));
				}
			}
		});
	}

	// The recalled message stays in place as a notice carrying the push text
	public void recallMessage(final Message message, final String pushContent) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Message stored = findMessage(message.getMessageId());
				if (stored != null) {
					// The stored content becomes an InformationNotificationMessage, and no
					// recipient is told of the recall. In the SDK a recalled message turns into a
					// RecallNotificationMessage instead.
					stored.setContent(InformationNotificationMessage.obtain(pushContent));
					refreshConversation(stored.getConversationType(), stored.getTargetId());
					notifyObservers();
				}
			}
		});
	}

	public void setConversationToTop(final Conversation.ConversationType conversationType, final String targetId,
			final boolean isTop, final RongIMClient.ResultCallback callback) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				String key = key(conversationType, targetId);
				Conversation conversation = conversations.get(key);
				if (conversation == null) {
					conversation = new Conversation(conversationType, targetId);
					conversations.put(key, conversation);
					refreshConversation(conversationType, targetId);
				}
				conversation.setTop(isTop);
				notifyObservers();
				if (callback != null) {
					callback.onSuccess(Boolean.TRUE);
				}
			}
		});
	}

	public void refreshUserInfoCache(UserInfo userInfo) {
		if (userInfo == null || RongContext.getInstance() == null) {
			return;
		}
		RongContext.getInstance().putUserInfo(userInfo);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				notifyObservers();
			}
		});
	}

	private void setStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus newStatus) {
		status = newStatus;
		if (connectionStatusListener != null) {
			connectionStatusListener.onChanged(newStatus);
		}
	}

	private static String key(Conversation.ConversationType conversationType, String targetId) {
		return conversationType.getName() + "/" + targetId;
	}

	private void store(Message message) {
		message.setMessageId(nextMessageId++);
		messages.add(message);
		String key = key(message.getConversationType(), message.getTargetId());
		if (!conversations.containsKey(key)) {
			conversations.put(key, new Conversation(message.getConversationType(), message.getTargetId()));
		}
		refreshConversation(message.getConversationType(), message.getTargetId());
		notifyObservers();
	}

	private Message findMessage(int messageId) {
		for (Message message : messages) {
			if (message.getMessageId() == messageId) {
				return message;
			}
		}
		return null;
	}

	// The messages of one conversation, newest first
	private List<Message> messagesOf(Conversation.ConversationType conversationType, String targetId) {
		List<Message> list = new ArrayList<Message>();
		for (Message message : messages) {
			if (message.getConversationType() == conversationType && TextUtils.equals(message.getTargetId(), targetId)) {
				list.add(message);
			}
		}
		Collections.sort(list, new Comparator<Message>() {
			@Override
			public int compare(Message lhs, Message rhs) {
				if (lhs.getSentTime() != rhs.getSentTime()) {
					return lhs.getSentTime() > rhs.getSentTime() ? -1 : 1;
				}
				return rhs.getMessageId() - lhs.getMessageId();
			}
		});
		return list;
	}

	private void refreshConversation(Conversation.ConversationType conversationType, String targetId) {
		Conversation conversation = conversations.get(key(conversationType, targetId));
		if (conversation == null) {
			return;
		}
		List<Message> list = messagesOf(conversationType, targetId);
		int unread = 0;
		for (Message message : list) {
			if (message.getMessageDirection() == Message.MessageDirection.RECEIVE && !message.getReceivedStatus().isRead()) {
				unread++;
			}
		}
		conversation.setLatestMessage(list.isEmpty() ? null : list.get(0));
		conversation.setUnreadMessageCount(unread);
	}

	// Unread messages of the listed conversations of the given types (all types when null)
	private int unreadCount(Conversation.ConversationType[] types) {
		int count = 0;
		for (Conversation conversation : conversations.values()) {
			if (types == null || types.length == 0) {
				count += conversation.getUnreadMessageCount();
				continue;
			}
			for (Conversation.ConversationType type : types) {
				if (type == conversation.getConversationType()) {
					count += conversation.getUnreadMessageCount();
					break;
				}
			}
		}
		return count;
	}

	// Tells the observers after each change of the store (the kit's own lists refresh through them too)
	private void notifyObservers() {
		for (Map.Entry<IUnReadMessageObserver, Conversation.ConversationType[]> entry :
				new ArrayList<Map.Entry<IUnReadMessageObserver, Conversation.ConversationType[]>>(unreadObservers.entrySet())) {
			entry.getKey().onCountChanged(unreadCount(entry.getValue()));
		}
	}
}
