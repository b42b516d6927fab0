/*
 * Serializable description of one picture: ids, image and thumbnail URLs, size, dimensions, counts
 * and status. Several methods are alternate names over one shared field each: setPicId and setId,
 * the thumbUrl and thumbnailUrl pairs, commentCount and commentNum, likeCount and praiseNum, and
 * status and reviewState. Writing through either name replaces what the other name returns.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Pic implements Serializable {

	private static final long serialVersionUID = 2534112077496934682L;
	private int commentCount;
	/**
	 * dynamicId, id, picType and type are boxed, so they stay null until set, and unboxing them
	 * into primitives throws NullPointerException.
	 */
	private Long dynamicId;
	private int height;
	private Long id;
	private int likeCount;
	private String path;
	private Integer picType;
	private boolean selected;
	private long size;
	private int status;
	private String thumbUrl;
	private String time;
	private Integer type;
	private long uploadTime;
	private String url;
	private int width;

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public Long getDynamicId() {
		return dynamicId;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Integer getPicType() {
		return picType;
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

	public void setSize(long size) {
		this.size = size;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setUploadTime(long uploadTime) {
		this.uploadTime = uploadTime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * Writes the same id field as setId, so whichever of the two runs last wins.
	 */
	public void setPicId(Long id) {
		this.id = id;
	}

	/**
	 * getThumbnailUrl returns whatever setThumbUrl or setThumbnailUrl stored last.
	 */
	public String getThumbnailUrl() {
		return thumbUrl;
	}

	public void setThumbnailUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	/**
	 * commentNum and praiseNum read and write commentCount and likeCount, the fields that
	 * setCommentCount and setLikeCount also fill.
	 */
	public int getCommentNum() {
		return commentCount;
	}

	public void setCommentNum(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getPraiseNum() {
		return likeCount;
	}

	public void setPraiseNum(int likeCount) {
		this.likeCount = likeCount;
	}

	/**
	 * Writes status, the same field setStatus writes, and this class has no getter for it.
	 */
	public void setReviewState(int status) {
		this.status = status;
	}
}
