/*
 * Serializable reply payload that bundles two ReplyMessage values and a user list. In this class
 * message can only be set and replyInfo can only be read; they are separate fields, and setting
 * one never fills the other.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class ReplyData implements Serializable {

	private static final long serialVersionUID = -4003686610347840868L;
	private ReplyMessage message;
	private ReplyMessage replyInfo;
	private List<User> users;

	public void setMessage(ReplyMessage message) {
		this.message = message;
	}

	public ReplyMessage getReplyInfo() {
		return replyInfo;
	}

	public List<User> getUsers() {
		return users;
	}

	public void setUsers(List<User> users) {
		this.users = users;
	}
}
