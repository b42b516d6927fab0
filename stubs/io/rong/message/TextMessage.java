// Stand-in for the Rong Cloud IM SDK (io.rong.message.TextMessage).
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class TextMessage extends MessageContent {
	private String content;

	public static TextMessage obtain(String text) {
		TextMessage message = new TextMessage();
		message.content = text;
		return message;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public String getObjectName() {
		return "RC:TxtMsg";
	}
}
