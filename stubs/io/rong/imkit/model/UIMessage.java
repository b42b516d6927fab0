// Stand-in for the Rong Cloud IM SDK (io.rong.imkit.model.UIMessage): a stored message as a chat row shows it.
package io.rong.imkit.model;

import android.text.SpannableStringBuilder;

import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

public class UIMessage {
	private final Message message;
	private SpannableStringBuilder textMessageContent;

	private UIMessage(Message message) {
		this.message = message;
	}

	public static UIMessage obtain(Message message) {
		return new UIMessage(message);
	}

	public Message getMessage() {
		return message;
	}

	public String getSenderUserId() {
		return message.getSenderUserId();
	}

	public MessageContent getContent() {
		return message.getContent();
	}

	public long getSentTime() {
		return message.getSentTime();
	}

	public Message.SentStatus getSentStatus() {
		return message.getSentStatus();
	}

	public void setSentStatus(Message.SentStatus sentStatus) {
		message.setSentStatus(sentStatus);
	}

	public Message.MessageDirection getMessageDirection() {
		return message.getMessageDirection();
	}

	// Built once from the text content and kept, so that edits made by a provider stay on the row
	public SpannableStringBuilder getTextMessageContent() {
		if (textMessageContent == null) {
			textMessageContent = new SpannableStringBuilder();
			if (message.getContent() instanceof TextMessage) {
				CharSequence text = AndroidEmoji.ensure(((TextMessage) message.getContent()).getContent());
				if (text != null) {
					textMessageContent.append(text);
				}
			}
		}
		return textMessageContent;
	}
}
