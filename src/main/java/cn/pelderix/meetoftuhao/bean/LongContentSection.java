/*
 * Holds one section of long-form content: title, content and text strings, an image link with its
 * width and height, and a latitude and longitude.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class LongContentSection implements Serializable {

	private static final long serialVersionUID = 4386395414071492430L;
	private String content;
	/**
	 * The size and coordinate fields are boxed Doubles, so any of them whose setter was never
	 * called stays null instead of 0.0.
	 */
	private Double imageHeight;
	private String imageUrl;
	private Double imageWidth;
	private Double latitude;
	private Double longitude;
	private String text;
	private String title;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setImageHeight(Double imageHeight) {
		this.imageHeight = imageHeight;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setImageWidth(Double imageWidth) {
		this.imageWidth = imageWidth;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
