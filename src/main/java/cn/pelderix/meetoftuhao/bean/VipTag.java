/*
 * Describes one VIP option as a serializable bean, holding display strings and colours, label
 * settings, prices and renewal settings. Each accessor reads or writes one field with no
 * validation, and getDescription and getDesc both return desc. The colours, times, level and price
 * bounds have only setters, while the label, pay and renewal fields have only getters, so those
 * read as 0 or null unless assigned by other means.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class VipTag implements Serializable {

	private static final long serialVersionUID = 1886349026938158660L;
	private String bgColor;
	private String buyText;
	private String color;
	private int count;
	private String desc;
	/**
	 * Start and end times are stored as plain strings, not parsed, so comparing or formatting them
	 * is left to whoever reads them.
	 */
	private String endTime;
	private String icon;
	private long id;
	private int labelFlag;
	private String labelText;
	private int labelType;
	private int level;
	/**
	 * minPrice and maxPrice are stored as given; nothing here checks that minPrice is at most
	 * maxPrice or relates either one to price.
	 */
	private double maxPrice;
	private double minPrice;
	private int payType;
	private double price;
	private int recurring;
	private int renewType;
	private int sort;
	private String startTime;
	private int status;
	private String subtitle;
	private String textColor;
	private String tip;
	private String title;
	private int type;
	private String typeDesc;
	private String univalent;

	public void setBgColor(String bgColor) {
		this.bgColor = bgColor;
	}

	public String getBuyText() {
		return buyText;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getLabelFlag() {
		return labelFlag;
	}

	public String getLabelText() {
		return labelText;
	}

	public int getLabelType() {
		return labelType;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setMaxPrice(double maxPrice) {
		this.maxPrice = maxPrice;
	}

	public void setMinPrice(double minPrice) {
		this.minPrice = minPrice;
	}

	public int getPayType() {
		return payType;
	}

	public double getPrice() {
		return price;
	}

	public int getRecurring() {
		return recurring;
	}

	public int getRenewType() {
		return renewType;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTypeDesc() {
		return typeDesc;
	}

	/**
	 * Returns univalent as a string, a field kept separate from the numeric price.
	 */
	public String getUnivalent() {
		return univalent;
	}

	public String getDescription() {
		return desc;
	}
}
