/*
 * Serializable recommended place with id, name, address, description, image URL, coordinates,
 * price text, time and a selection flag. Description, price and time can be set but have no
 * getters in this class.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class RecommendPlace implements Serializable {

	private static final long serialVersionUID = 2214854493225064157L;
	private String address;
	private String description;
	private long id;
	private String imageUrl;
	/**
	 * Latitude and longitude are boxed Double, so they are null until set; unboxing them or doing
	 * arithmetic on them without a null check throws NullPointerException.
	 */
	private Double latitude;
	private Double longitude;
	private String name;
	/**
	 * Price is kept as text, and this class does no numeric parsing or validation of it.
	 */
	private String price;
	/**
	 * The selection flag is a normal serialized field, so a deserialized copy keeps the state the
	 * flag had.
	 */
	private boolean selected;
	private long time;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
