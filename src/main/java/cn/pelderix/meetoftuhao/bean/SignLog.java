/*
 * Serializable entry for one day of a sign-in log: day number, base and extra reward, signed
 * state, and active and today flags.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class SignLog implements Serializable {

	private static final long serialVersionUID = 4222960667973513426L;
	private boolean active;
	private int day;
	private int extraReward;
	private int reward;
	private int signState;
	private boolean signed;
	private boolean today;

	public boolean isActive() {
		return active;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setExtraReward(int extraReward) {
		this.extraReward = extraReward;
	}

	public void setReward(int reward) {
		this.reward = reward;
	}

	public int getSignState() {
		return signState;
	}

	public void setSignState(int signState) {
		this.signState = signState;
	}

	/**
	 * Keeps signState in step with the boolean: true stores 1 and false stores 0, while
	 * setSignState alone leaves signed untouched.
	 */
	public void setSigned(boolean signed) {
		this.signed = signed;
		this.signState = signed ? 1 : 0;
	}

	public boolean isToday() {
		return today;
	}

	/**
	 * Reads the same field as getSignState, so both return the value from the latest setSignState
	 * or setSigned call.
	 */
	public int getSignStatus() {
		return signState;
	}
}
