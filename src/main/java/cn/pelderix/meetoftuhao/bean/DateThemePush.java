package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class DateThemePush implements Serializable {

	private static final long serialVersionUID = -959054719072871517L;
	private User guest;
	private long id;
	private Integer messageId;
	private long pushTime;
	private Long relativeId;
	private List<DateTheme> themes;

	public User getGuest() {
		return guest;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Integer getMessageId() {
		return messageId;
	}

	public long getPushTime() {
		return pushTime;
	}

	public Long getRelativeId() {
		return relativeId;
	}

	public void setThemes(List<DateTheme> themes) {
		this.themes = themes;
	}
}
