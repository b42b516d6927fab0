/*
 * Serializable question option with an id, display text and value, which this class only sets and
 * has no getters for.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class QuestionOption implements Serializable {

	private static final long serialVersionUID = 484792853179316183L;
	private long id;
	private String text;
	private String value;

	public void setId(long id) {
		this.id = id;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
