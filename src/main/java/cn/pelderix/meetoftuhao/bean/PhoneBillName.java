/*
 * Serializable record of content, description, id and name. Content and name can be read back,
 * while description and id are only set, since this class has no getters for them.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class PhoneBillName implements Serializable {

	private static final long serialVersionUID = 2134511781001967481L;
	private String content;
	private String desc;
	private int id;
	private String name;

	public String getContent() {
		return content;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
