// Stand-in for the Rong Cloud IM SDK (io.rong.message.RichContentMessage).
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class RichContentMessage extends MessageContent {
	private String title;
	private String content;
	private String imgUrl;
	private String url;

	public static RichContentMessage obtain(String title, String content, String imgUrl) {
		RichContentMessage message = new RichContentMessage();
		message.title = title;
		message.content = content;
		message.imgUrl = imgUrl;
		return message;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	/**
	 * Nothing in this stub sets url, so this gives null for every instance; the SDK class can also
	 * take the link as an argument of obtain.
	 */
	public String getUrl() {
		return url;
	}

	@Override
	public String getObjectName() {
		return "RC:ImgTextMsg";
	}
}
