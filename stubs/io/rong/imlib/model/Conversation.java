// Stand-in for the Rong Cloud IM SDK (io.rong.imlib.model.Conversation): one conversation of the local store.
package io.rong.imlib.model;

public class Conversation {
	/**
	 * In this stub each type carries only a name; the SDK enum also gives each type a numeric
	 * value and has a chat room type.
	 */
	public enum ConversationType {
		PRIVATE("private"), DISCUSSION("discussion"), GROUP("group"), SYSTEM("system"),
		CUSTOMER_SERVICE("customer_service"), APP_PUBLIC_SERVICE("app_public_service"), PUBLIC_SERVICE("public_service");

		private final String name;

		ConversationType(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	private ConversationType conversationType;
	private String targetId;
	private Message latestMessage;
	private int unreadMessageCount;
	private boolean top;

	public Conversation(ConversationType conversationType, String targetId) {
		this.conversationType = conversationType;
		this.targetId = targetId;
	}

	public ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public Message getLatestMessage() {
		return latestMessage;
	}

	public void setLatestMessage(Message latestMessage) {
		this.latestMessage = latestMessage;
	}

	public int getUnreadMessageCount() {
		return unreadMessageCount;
	}

	public void setUnreadMessageCount(int unreadMessageCount) {
		this.unreadMessageCount = unreadMessageCount;
	}

	public boolean isTop() {
		return top;
	}

	public void setTop(boolean top) {
		this.top = top;
	}
}
