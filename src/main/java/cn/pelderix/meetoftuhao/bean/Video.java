/*
 * Describes one uploaded video as a serializable bean whose accessors each read or write one field
 * with no checks. setVideoId and setId both write id, and setReviewState and setStatus both write
 * status, so whichever call runs last decides the value.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Video implements Serializable {

	private static final long serialVersionUID = -1352490988416374861L;
	private String coverUrl;
	private int duration;
	/**
	 * Boxed Long, null until one of the two id setters runs.
	 */
	private Long id;
	private boolean selected;
	private int status;
	private String time;
	private String title;
	private long uploadTime;
	private String url;

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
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

	/**
	 * Returns coverUrl; this is the only getter for that field.
	 */
	public String getCover() {
		return coverUrl;
	}

	public void setVideoId(Long id) {
		this.id = id;
	}

	public void setReviewState(int status) {
		this.status = status;
	}
}
