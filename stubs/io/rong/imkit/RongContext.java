// Stand-in for the Rong Cloud IM SDK (io.rong.imkit.RongContext): the IM kit's Context (wrapping the application),
// holding the row templates, the user info cache and the behaviour listeners the kit's views use.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.Spannable;
import android.text.SpannableString;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

public class RongContext extends ContextWrapper {
	private static RongContext instance;

	private final Map<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider> messageTemplates =
			new HashMap<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider>();
	private IContainerItemProvider.ConversationProvider conversationTemplate;
	private final Map<String, UserInfo> userInfoCache = new HashMap<String, UserInfo>();
	private final Set<String> userInfoLoading = new HashSet<String>();
	private RongIM.UserInfoProvider userInfoProvider;
	private RongIM.ConversationBehaviorListener conversationBehaviorListener;
	private RongIM.ConversationListBehaviorListener conversationListBehaviorListener;

	private RongContext(Context base) {
		super(base);
		// Only the text row template is registered at start. The kit also registers templates of
		// its own for its other message types, such as images and voice.
		registerMessageTemplate(new TextMessageItemProvider());
	}

	static void init(Context context) {
		if (instance == null || instance.getBaseContext() != context) {
			instance = new RongContext(context);
		}
	}

	public static RongContext getInstance() {
		return instance;
	}

	public void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
		ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
		if (tag != null) {
			messageTemplates.put(tag.messageContent(), provider);
		}
	}

	public IContainerItemProvider.MessageProvider getMessageTemplate(Class<? extends MessageContent> type) {
		return messageTemplates.get(type);
	}

	/**
	 * One conversation template serves every conversation type, and each call replaces the last
	 * one. The kit keeps one template per type, with built-in defaults.
	 */
	public void registerConversationTemplate(IContainerItemProvider.ConversationProvider provider) {
		conversationTemplate = provider;
	}

	public IContainerItemProvider.ConversationProvider getConversationTemplate() {
		return conversationTemplate;
	}

	// The summary a conversation row or a notification shows for a content
	public Spannable getContentSummary(MessageContent content) {
		if (content == null) {
			return null;
		}
		IContainerItemProvider.MessageProvider provider = messageTemplates.get(content.getClass());
		if (provider != null) {
			return provider.getContentSummary(content);
		}
		String text = null;
		if (content instanceof TextMessage) {
			text = ((TextMessage) content).getContent();
		} else if (content instanceof InformationNotificationMessage) {
			text = ((InformationNotificationMessage) content).getMessage();
		} else if (content instanceof RichContentMessage) {
			text = ((RichContentMessage) content).getTitle();
		}
		return text == null ? null : new SpannableString(text);
	}

	void setUserInfoProvider(RongIM.UserInfoProvider provider) {
		userInfoProvider = provider;
	}

	void putUserInfo(UserInfo userInfo) {
		synchronized (userInfoCache) {
			userInfoCache.put(userInfo.getUserId(), userInfo);
		}
	}

	// Cached user info; on a miss the provider is asked off the main thread and the views refresh when it answers
	public UserInfo getUserInfoFromCache(final String userId) {
		synchronized (userInfoCache) {
			UserInfo userInfo = userInfoCache.get(userId);
			if (userInfo != null || userInfoProvider == null || userId == null || !userInfoLoading.add(userId)) {
				return userInfo;
			}
		}
		final RongIM.UserInfoProvider provider = userInfoProvider;
		new Thread(new Runnable() {
			@Override
			public void run() {
				UserInfo userInfo = null;
				try {
					userInfo = provider.getUserInfo(userId);
				} catch (Exception e) {
					e.printStackTrace();
				}
				synchronized (userInfoCache) {
					userInfoLoading.remove(userId);
				}
				if (userInfo != null) {
					RongIM.getInstance().refreshUserInfoCache(userInfo);
				}
			}
		}).start();
		return null;
	}

	void setConversationBehaviorListener(RongIM.ConversationBehaviorListener listener) {
		conversationBehaviorListener = listener;
	}

	public RongIM.ConversationBehaviorListener getConversationBehaviorListener() {
		return conversationBehaviorListener;
	}

	void setConversationListBehaviorListener(RongIM.ConversationListBehaviorListener listener) {
		conversationListBehaviorListener = listener;
	}

	public RongIM.ConversationListBehaviorListener getConversationListBehaviorListener() {
		return conversationListBehaviorListener;
	}
}
