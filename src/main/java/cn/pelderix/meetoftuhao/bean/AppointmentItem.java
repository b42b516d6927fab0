package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class AppointmentItem implements Serializable {

	private static final long serialVersionUID = 3021429970301512259L;
	private double amount;
	private String appointKey;
	private int bonusCount;
	private String content;
	private Integer count;
	private AppointmentMessage message;
	private int state;
	private int status;
	private String title;

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getAppointKey() {
		return appointKey;
	}

	public void setBonusCount(int bonusCount) {
		this.bonusCount = bonusCount;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public void setMessage(AppointmentMessage message) {
		this.message = message;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public AppointmentMessage getDateInfo() {
		return message;
	}

	public AppointmentMessage getMessage() {
		return message;
	}

	public int getStatus() {
		return status;
	}

	public AppointmentMessage getDate() {
		return message;
	}
}
