package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class AppointmentRecord implements Serializable {

	private static final long serialVersionUID = -3830943866099413748L;
	private AppointmentMessage appointment;
	private int count;
	private User host;
	private int index;
	private int score;
	private int status;

	public AppointmentMessage getAppointment() {
		return appointment;
	}

	public void setAppointment(AppointmentMessage appointment) {
		this.appointment = appointment;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public User getHost() {
		return host;
	}

	public void setHost(User host) {
		this.host = host;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getCount() {
		return count;
	}

	public int getIndex() {
		return index;
	}

	public int getScore() {
		return score;
	}

	public int getStatus() {
		return status;
	}
}
