/*
 * Serializable gift entry with id, name, picture URL, price, sort order and a selection flag. The
 * picture is exposed under three getter names and the price under two, and each alias returns the
 * same stored value.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Present implements Serializable {

	private static final long serialVersionUID = 3294829906465758613L;
	private int id;
	private String name;
	private String picture;
	private int price;
	private boolean selected;
	private int sort;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	/**
	 * getImage and getIcon both return picture, which only setPicture fills, so both are null
	 * until it is set.
	 */
	public String getImage() {
		return picture;
	}

	public String getIcon() {
		return picture;
	}

	/**
	 * Returns the same value as getPrice: a price of 30 set through setPrice reads back as
	 * getCoin() == 30.
	 */
	public int getCoin() {
		return price;
	}
}
