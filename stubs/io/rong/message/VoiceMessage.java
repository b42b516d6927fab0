// Stand-in for the Rong Cloud IM SDK (io.rong.message.VoiceMessage).
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class VoiceMessage extends MessageContent {
	@Override
	public String getObjectName() {
		return "RC:VcMsg";
	}
}
