/*
 * Describes one entry with a title, address, image, price text and two counts as a serializable
 * bean, where each accessor touches one field. getTheme and getTitle both return title, while
 * name, description, time and beenCount have setters but no getters.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class WantGo implements Serializable {

	private static final long serialVersionUID = -1506153772379978784L;
	private String address;
	private int beenCount;
	private String description;
	/**
	 * Primitive id, so it reads 0 until setId runs.
	 */
	private long id;
	private String imageUrl;
	private String name;
	/**
	 * Price is kept as text, so it is shown as given, never parsed or rounded.
	 */
	private String price;
	private long time;
	private String title;
	private int wantCount;

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBeenCount(int beenCount) {
		this.beenCount = beenCount;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setWantCount(int wantCount) {
		this.wantCount = wantCount;
	}

	public String getAddress() {
		return address;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getTheme() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public String getTitle() {
		return title;
	}

	public int getWantCount() {
		return wantCount;
	}
}
