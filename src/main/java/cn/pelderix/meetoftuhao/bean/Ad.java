package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Ad implements Serializable {

	private static final long serialVersionUID = -2962952604013285920L;
	private String beginDate;
	private String content;
	private String endDate;
	private int id;
	private String imageUrl;
	private int linkType;
	private String linkUrl;
	private int position;
	private String title;

	public String getBeginDate() {
		return beginDate;
	}

	public String getContent() {
		return content;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setLinkType(int linkType) {
		this.linkType = linkType;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
