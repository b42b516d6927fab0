/*
 * Carries a pushed topic's id, name, type, label, image and description; it declares only getters,
 * so nothing in the class assigns these fields and each reads as null until set from outside these
 * methods.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class DynamicTopicPush implements Serializable {

	private static final long serialVersionUID = -1309180039735687784L;
	private String description;
	private String image;
	private String label;
	private Long topicId;
	private String topicName;
	private String type;

	public String getDescription() {
		return description;
	}

	public String getImage() {
		return image;
	}

	public String getLabel() {
		return label;
	}

	public Long getTopicId() {
		return topicId;
	}

	public String getTopicName() {
		return topicName;
	}

	public String getType() {
		return type;
	}
}
