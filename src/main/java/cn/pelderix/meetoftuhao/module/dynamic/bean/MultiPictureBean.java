/*
 * Serializable holder for one picture: its urls, local path, size in pixels and bytes, type codes,
 * position and a selection flag, read and written through plain getters and setters.
 */
package cn.pelderix.meetoftuhao.module.dynamic.bean;

import java.io.Serializable;

public class MultiPictureBean implements Serializable {

	/**
	 * Fixed so that serialized instances keep matching the class; changing it makes earlier
	 * serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = 2705984680403241865L;
	private double height;
	private Long id;
	private int index;
	private String middleUrl;
	private String path;
	private Integer picType;
	private boolean selected;
	private long size;
	private String thumbUrl;
	private String time;
	private int type;
	private String url;
	private double width;

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setMiddleUrl(String middleUrl) {
		this.middleUrl = middleUrl;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setPicType(Integer picType) {
		this.picType = picType;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public long getSize() {
		return size;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public String getTime() {
		return time;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public double getWidth() {
		return width;
	}

	public void setWidth(double width) {
		this.width = width;
	}

	/**
	 * Writes the same thumbUrl field as setThumbUrl, so whichever of the two runs last wins.
	 */
	public void setThumbnailUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	/**
	 * Returns thumbUrl, the same value as getThumbUrl, not the path field.
	 */
	public String getThumbPath() {
		return thumbUrl;
	}

	/**
	 * Unboxes id into a primitive long, so id must be set first; a null id throws
	 * NullPointerException here, while getId would return the null.
	 */
	public long getPictureId() {
		return id;
	}
}
