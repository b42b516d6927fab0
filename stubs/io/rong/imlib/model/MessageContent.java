// Stand-in for the Rong Cloud IM SDK (io.rong.imlib.model.MessageContent): base of every message content type.
package io.rong.imlib.model;

public abstract class MessageContent {
	private String extra;

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	// The protocol name of the content type (Message.getObjectName() reports it)
	public abstract String getObjectName();
}
