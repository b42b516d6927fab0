/*
 * Describes one payment option: display text (name, title, subtitle, tip, description, icon),
 * pricing held as strings (amount, price, count), numeric ids for the tag, goods and product, a
 * pay value and type, and three boxed Boolean flags. Each method reads or writes one field
 * directly; none parses the string amounts or checks ids.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class PayTag implements Serializable {

	private static final long serialVersionUID = 4443819849594313704L;
	private String amount;
	/**
	 * autoRenew, prepaid and recurring are Boolean objects, so each stays null until set, and an
	 * unset flag reads as null rather than false.
	 */
	private Boolean autoRenew;
	private int coinCount;
	private String count;
	/**
	 * desc and description are separate fields: setDesc writes desc, while getDescription returns
	 * only description, so text set through setDesc is not visible there.
	 */
	private String desc;
	private String description;
	private long goodsId;
	private String icon;
	private long id;
	private String name;
	private String param;
	private String payType;
	private long payValue;
	private Boolean prepaid;
	private String price;
	private long productId;
	private Boolean recurring;
	private String source;
	private String subtitle;
	private long tagId;
	private String tip;
	private String title;
	private Integer type;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setAutoRenew(Boolean autoRenew) {
		this.autoRenew = autoRenew;
	}

	public int getCoinCount() {
		return coinCount;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getGoodsId() {
		return goodsId;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParam() {
		return param;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public long getPayValue() {
		return payValue;
	}

	public void setPayValue(long payValue) {
		this.payValue = payValue;
	}

	/**
	 * Returns the boxed value; using it directly in a condition unboxes it and throws
	 * NullPointerException when prepaid was never set.
	 */
	public Boolean isPrepaid() {
		return prepaid;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public long getProductId() {
		return productId;
	}

	public void setRecurring(Boolean recurring) {
		this.recurring = recurring;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setTagId(long tagId) {
		this.tagId = tagId;
	}

	public String getTip() {
		return tip;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}
}
