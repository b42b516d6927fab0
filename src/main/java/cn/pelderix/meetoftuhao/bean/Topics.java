/*
 * Serializable topic detail with id, name, image, description and a followed flag. Id and name can
 * also be set or read under names with a topic prefix.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Topics implements Serializable {

	private static final long serialVersionUID = -2210982859562476062L;
	private String description;
	/**
	 * followed is boxed and can only be set here, so null means it was never set.
	 */
	private Boolean followed;
	/**
	 * Primitive long, so an unset id reads as 0, unlike the nullable Long id in Topic.
	 */
	private long id;
	private String image;
	private String name;

	public String getDescription() {
		return description;
	}

	public void setFollowed(Boolean followed) {
		this.followed = followed;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	/**
	 * Writes the same field as setId; setTopicName and getTopicName likewise share name with
	 * setName and getName.
	 */
	public void setTopicId(long id) {
		this.id = id;
	}

	public String getTopicName() {
		return name;
	}

	public void setTopicName(String name) {
		this.name = name;
	}
}
