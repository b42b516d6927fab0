/*
 * Serializable tip with title, content, value, amount and total, of which only content and value
 * can be read back.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class TipsBean implements Serializable {

	private static final long serialVersionUID = -3915550685916285623L;
	/**
	 * amount, title and total can be set but have no getters in this class.
	 */
	private int amount;
	private String content;
	private String title;
	private int total;
	private String value;

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Alias of getContent: both return content from setContent, or null if it was never set.
	 */
	public String getText() {
		return content;
	}
}
