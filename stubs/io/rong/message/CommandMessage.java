// Stand-in for the Rong Cloud IM SDK (io.rong.message.CommandMessage).
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class CommandMessage extends MessageContent {
	private String name;
	private String data;

	public String getName() {
		return name;
	}

	public String getData() {
		return data;
	}

	@Override
	public String getObjectName() {
		return "RC:CmdMsg";
	}
}
