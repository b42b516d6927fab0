/*
 * Serializable daily sign-in result with a reward amount, consecutive days, title, content, image,
 * status and type. Seven getters are aliases, so a change to reward or continuousDays shows under
 * every matching name.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Sign implements Serializable {

	private static final long serialVersionUID = -1323289935841594770L;
	private String content;
	private int continuousDays;
	private String imageUrl;
	private double reward;
	private int status;
	private String title;
	private int type;

	public void setContent(String content) {
		this.content = content;
	}

	public void setContinuousDays(int continuousDays) {
		this.continuousDays = continuousDays;
	}

	/**
	 * imageUrl, status and type have getters but no setters here, so through this class they stay
	 * null or 0.
	 */
	public String getImageUrl() {
		return imageUrl;
	}

	public double getReward() {
		return reward;
	}

	public void setReward(double reward) {
		this.reward = reward;
	}

	public int getStatus() {
		return status;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	/**
	 * getAmount, getCoin and getValue return reward unchanged: after setReward(2.5), all three and
	 * getReward return 2.5.
	 */
	public double getAmount() {
		return reward;
	}

	public double getCoin() {
		return reward;
	}

	public double getValue() {
		return reward;
	}

	/**
	 * These four getters all return continuousDays, which only setContinuousDays writes.
	 */
	public int getCount() {
		return continuousDays;
	}

	public int getSignDays() {
		return continuousDays;
	}

	public int getNumber() {
		return continuousDays;
	}

	public int getTotal() {
		return continuousDays;
	}
}
