/*
 * Card number and password pair, fixed in the constructor and read through getters; it has no
 * setters and is not Serializable.
 */
package cn.pelderix.meetoftuhao.bean;

public class RechangeCard {

	private String cardNumber;
	private String cardPassword;

	public RechangeCard(String cardNumber, String cardPassword) {
		this.cardNumber = cardNumber;
		this.cardPassword = cardPassword;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public String getCardPassword() {
		return cardPassword;
	}
}
