package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/**
 * Call information returned when a voice call is set up or its state is reported.
 */
public class Agora implements Serializable {

	private static final long serialVersionUID = 3391571838713642946L;
	private int id;
	private String channelName;
	private String callerId;
	private String calleeId;

	public void a(Integer id) {
		this.id = id;
	}

	public void a(String channelName) {
		this.channelName = channelName;
	}

	public void b(String calleeId) {
		this.calleeId = calleeId;
	}

	public void c(String callerId) {
		this.callerId = callerId;
	}

	public int getId() {
		return id;
	}

	public int getStatus() {
		return id;
	}

	public int getUid() {
		return id;
	}

	public int getCount() {
		return id;
	}

	public String getChannelName() {
		return channelName;
	}

	public String getCallerId() {
		return callerId;
	}

	public String getSelfAccount() {
		return callerId;
	}

	public String getCalleeId() {
		return calleeId;
	}

	public String getPeerAccount() {
		return calleeId;
	}
}
