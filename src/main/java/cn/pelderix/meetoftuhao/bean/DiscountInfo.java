package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class DiscountInfo implements Serializable {

	private static final long serialVersionUID = -1264341576983729927L;
	private Double currentPrice;
	private Double discountRate;
	private Double maxAmount;
	private Double minAmount;
	private Double originalPrice;
	private Double reduceAmount;

	public void setCurrentPrice(Double currentPrice) {
		this.currentPrice = currentPrice;
	}

	public void setDiscountRate(Double discountRate) {
		this.discountRate = discountRate;
	}

	public void setMaxAmount(Double maxAmount) {
		this.maxAmount = maxAmount;
	}

	public void setMinAmount(Double minAmount) {
		this.minAmount = minAmount;
	}

	public void setOriginalPrice(Double originalPrice) {
		this.originalPrice = originalPrice;
	}

	public void setReduceAmount(Double reduceAmount) {
		this.reduceAmount = reduceAmount;
	}

	public Double getRate() {
		return discountRate;
	}
}
