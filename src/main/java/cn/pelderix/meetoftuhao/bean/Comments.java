package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Comments implements Serializable {

	private static final long serialVersionUID = 2530846350168308293L;
	private String address;
	private User author;
	private String content;
	private Long createTime;
	private Integer dislikes;
	private Integer likes;
	private Integer status;
	private String time;
	private Long updateTime;

	public Comments() {
	}

	public Comments(User author, String time, String address, Long createTime, Long updateTime, Integer status) {
		this.author = author;
		this.time = time;
		this.address = address;
		this.createTime = createTime;
		this.updateTime = updateTime;
		this.status = status;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public User getAuthor() {
		return author;
	}

	public void setAuthor(User author) {
		this.author = author;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public Integer getDislikes() {
		return dislikes;
	}

	public void setDislikes(Integer dislikes) {
		this.dislikes = dislikes;
	}

	public Integer getLikes() {
		return likes;
	}

	public void setLikes(Integer likes) {
		this.likes = likes;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public Long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Long updateTime) {
		this.updateTime = updateTime;
	}
}
