/*
 * Carries extra data attached to a message: timing values (deadline, end, expiry, validity,
 * timestamp, duration), an optional Goods item, a list of QuestionOption choices, link, image and
 * title text, and several status codes. Most fields can only be written through these methods; the
 * readable ones are level, number, status, statusCode and type.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class MessageExtra implements Serializable {

	private static final long serialVersionUID = -3298179361712688806L;
	private long deadline;
	private int duration;
	private long endTime;
	private long expireTime;
	private Goods goods;
	private String imageUrl;
	private Integer kind;
	private int level;
	private String link;
	private int mode;
	private Integer number;
	private List<QuestionOption> options;
	/**
	 * status and statusCode are separate boxed fields; getStatus and getStatusCode each return
	 * null until set, and unboxing that null throws NullPointerException.
	 */
	private Integer status;
	private Integer statusCode;
	private String subtitle;
	private long timeStamp;
	private String title;
	private String type;
	private long validUntil;

	public void setDeadline(long deadline) {
		this.deadline = deadline;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	public void setGoods(Goods goods) {
		this.goods = goods;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setKind(Integer kind) {
		this.kind = kind;
	}

	public int getLevel() {
		return level;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public Integer getNumber() {
		return number;
	}

	/**
	 * Keeps the given list reference rather than a copy.
	 */
	public void setOptions(List<QuestionOption> options) {
		this.options = options;
	}

	public Integer getStatus() {
		return status;
	}

	public Integer getStatusCode() {
		return statusCode;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setValidUntil(long validUntil) {
		this.validUntil = validUntil;
	}
}
