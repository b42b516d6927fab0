// Stand-in for the Rong Cloud IM SDK (io.rong.message.ImageMessage).
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {
	@Override
	public String getObjectName() {
		return "RC:ImgMsg";
	}
}
