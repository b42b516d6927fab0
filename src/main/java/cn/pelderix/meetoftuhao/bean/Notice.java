/*
 * Holds a notice's content, link and integer type, written only through setters and not readable
 * through any method here.
 */
package cn.pelderix.meetoftuhao.bean;

public class Notice {

	private String content;
	private String linkUrl;
	private int type;

	public void setContent(String content) {
		this.content = content;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setType(int type) {
		this.type = type;
	}
}
