package cn.pelderix.meetoftuhao.bean;

public class BankCard {

	private String bankName;
	private String branchName;
	private String cardNumber;
	private String holderName;

	public BankCard(String cardNumber, String holderName, String bankName, String branchName) {
		this.cardNumber = cardNumber;
		this.holderName = holderName;
		this.bankName = bankName;
		this.branchName = branchName;
	}

	public String getBankName() {
		return bankName;
	}

	public String getBranchName() {
		return branchName;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public String getHolderName() {
		return holderName;
	}
}
