/*
 * Serializable topic with id, name, image and count, where id and name are also read through
 * getters with a topic prefix.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Topic implements Serializable {

	private static final long serialVersionUID = -2885456205693327823L;
	private int count;
	/**
	 * Boxed Long, so getTopicId returns null until setId is called.
	 */
	private Long id;
	private String image;
	private String name;

	public void setCount(int count) {
		this.count = count;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public String getImage() {
		return image;
	}

	public String getName() {
		return name;
	}

	public Long getTopicId() {
		return id;
	}

	/**
	 * Returns the same name field as getName.
	 */
	public String getTopicName() {
		return name;
	}
}
