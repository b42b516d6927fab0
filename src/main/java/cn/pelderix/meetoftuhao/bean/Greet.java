/*
 * Holds one greeting entry: an id, text in content, message, title and extra, and numeric age,
 * grade, position, type and state codes. Accessors are direct field reads and writes with no
 * checks.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Greet implements Serializable {

	private static final long serialVersionUID = 528530826218295889L;
	/**
	 * age, grade, imgCense, position and type are boxed and return null when never set, while id
	 * and state are primitives and read 0.
	 */
	private Integer age;
	private String content;
	private String extra;
	private Integer grade;
	private long id;
	private Integer imgCense;
	private String message;
	private Integer position;
	private int state;
	private int status;
	private String time;
	private String title;
	private Integer type;

	public Integer getAge() {
		return age;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getExtra() {
		return extra;
	}

	public Integer getGrade() {
		return grade;
	}

	public long getId() {
		return id;
	}

	public Integer getImgCense() {
		return imgCense;
	}

	public String getMessage() {
		return message;
	}

	public Integer getPosition() {
		return position;
	}

	public int getState() {
		return state;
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

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}
}
