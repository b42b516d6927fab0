// Stand-in for the Rong Cloud IM SDK (io.rong.imkit.model.UIConversation): a stored conversation as a list row shows it.
package io.rong.imkit.model;

import android.net.Uri;
import android.text.Spannable;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * Copies a Conversation into a list row once: the title falls back to the target id when the cache
 * has no user or no name, and with no latest message the content stays null and the time 0.
 */
public class UIConversation {
	private Conversation.ConversationType conversationType;
	private String conversationTargetId;
	private String uiConversationTitle;
	private Uri iconUrl;
	private Spannable conversationContent;
	private long uiConversationTime;
	private int unReadMessageCount;
	private boolean top;

	public static UIConversation obtain(Conversation conversation) {
		UIConversation ui = new UIConversation();
		ui.conversationType = conversation.getConversationType();
		ui.conversationTargetId = conversation.getTargetId();
		UserInfo userInfo = RongContext.getInstance().getUserInfoFromCache(conversation.getTargetId());
		ui.uiConversationTitle = userInfo != null && userInfo.getName() != null ? userInfo.getName() : conversation.getTargetId();
		ui.iconUrl = userInfo != null ? userInfo.getPortraitUri() : null;
		Message latest = conversation.getLatestMessage();
		if (latest != null) {
			ui.conversationContent = RongContext.getInstance().getContentSummary(latest.getContent());
			ui.uiConversationTime = latest.getSentTime();
		}
		ui.unReadMessageCount = conversation.getUnreadMessageCount();
		ui.top = conversation.isTop();
		return ui;
	}

	public Conversation.ConversationType getConversationType() {
		return conversationType;
	}

	public String getConversationTargetId() {
		return conversationTargetId;
	}

	public String getUIConversationTitle() {
		return uiConversationTitle;
	}

	public Uri getIconUrl() {
		return iconUrl;
	}

	public Spannable getConversationContent() {
		return conversationContent;
	}

	public long getUIConversationTime() {
		return uiConversationTime;
	}

	public int getUnReadMessageCount() {
		return unReadMessageCount;
	}

	public boolean isTop() {
		return top;
	}
}
