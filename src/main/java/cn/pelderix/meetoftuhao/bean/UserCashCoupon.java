/*
 * Holds one cash coupon as a serializable bean, where most fields can only be written through
 * setters and only the id and the amount are read back.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class UserCashCoupon implements Serializable {

	private static final long serialVersionUID = -391337243718691650L;
	private String desc;
	private long id;
	private int minSpend;
	private long money;
	private int status;
	private String title;
	private int type;
	private int validDays;

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setMinSpend(int minSpend) {
		this.minSpend = minSpend;
	}

	public long getMoney() {
		return money;
	}

	public void setMoney(long money) {
		this.money = money;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setValidDays(int validDays) {
		this.validDays = validDays;
	}

	/**
	 * Reads the same money field as getMoney, so the two names always return the same value.
	 */
	public long getAmount() {
		return money;
	}
}
