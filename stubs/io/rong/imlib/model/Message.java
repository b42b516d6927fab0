// Stand-in for the Rong Cloud IM SDK (io.rong.imlib.model.Message): a message of the local store.
package io.rong.imlib.model;

public class Message {
	public enum MessageDirection {
		SEND, RECEIVE
	}

	public enum SentStatus {
		SENDING, FAILED, SENT, RECEIVED, READ
	}

	public static class ReceivedStatus {
		private int flag;

		public ReceivedStatus(int flag) {
			this.flag = flag;
		}

		public boolean isRead() {
			return (flag & 1) != 0;
		}

		public void setRead() {
			flag |= 1;
		}
	}

	private int messageId;
	private Conversation.ConversationType conversationType;
	private String targetId;
	private String senderUserId;
	private MessageContent content;
	private MessageDirection messageDirection;
	private SentStatus sentStatus;
	private ReceivedStatus receivedStatus = new ReceivedStatus(0);
	private long sentTime;
	private String uId;

	public static Message obtain(String targetId, Conversation.ConversationType conversationType, MessageContent content) {
		Message message = new Message();
		message.targetId = targetId;
		message.conversationType = conversationType;
		message.content = content;
		return message;
	}

	public MessageContent getContent() {
		return content;
	}

	public void setContent(MessageContent content) {
		this.content = content;
	}

	public String getObjectName() {
		return content == null ? null : content.getObjectName();
	}

	public int getMessageId() {
		return messageId;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public Conversation.ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public String getSenderUserId() {
		return senderUserId;
	}

	public void setSenderUserId(String senderUserId) {
		this.senderUserId = senderUserId;
	}

	public MessageDirection getMessageDirection() {
		return messageDirection;
	}

	public void setMessageDirection(MessageDirection messageDirection) {
		this.messageDirection = messageDirection;
	}

	public SentStatus getSentStatus() {
		return sentStatus;
	}

	public void setSentStatus(SentStatus sentStatus) {
		this.sentStatus = sentStatus;
	}

	public ReceivedStatus getReceivedStatus() {
		return receivedStatus;
	}

	public void setReceivedStatus(ReceivedStatus receivedStatus) {
		this.receivedStatus = receivedStatus;
	}

	public long getSentTime() {
		return sentTime;
	}

	public void setSentTime(long sentTime) {
		this.sentTime = sentTime;
	}

	// The server-side id; this stand-in has no server, so it stays null and recallMessage is never needed
	public String getUId() {
		return uId;
	}
}
