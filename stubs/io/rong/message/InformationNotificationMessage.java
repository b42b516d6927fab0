// Stand-in for the Rong Cloud IM SDK (io.rong.message.InformationNotificationMessage).
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class InformationNotificationMessage extends MessageContent {
	private String message;

	public static InformationNotificationMessage obtain(String message) {
		InformationNotificationMessage content = new InformationNotificationMessage();
		content.message = message;
		return content;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String getObjectName() {
		return "RC:InfoNtf";
	}
}
