/*
 * Links a user to a test id with a record id and a long time value; only testId and user can be
 * read back through these methods.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Interest implements Serializable {

	private static final long serialVersionUID = 1572612500690585401L;
	private long id;
	private long testId;
	private long time;
	private User user;

	public void setId(long id) {
		this.id = id;
	}

	public long getTestId() {
		return testId;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
