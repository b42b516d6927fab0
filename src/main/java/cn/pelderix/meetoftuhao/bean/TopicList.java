/*
 * Serializable page of Topic entries with a cursor and a hasMore flag for paging.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class TopicList implements Serializable {

	private static final long serialVersionUID = -2141250733685597355L;
	private int cursor;
	private boolean hasMore;
	private List<Topic> list;

	public int getCursor() {
		return cursor;
	}

	public void setCursor(int cursor) {
		this.cursor = cursor;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public void setList(List<Topic> list) {
		this.list = list;
	}

	/**
	 * Returns the list passed to setList itself, not a copy.
	 */
	public List<Topic> getTopics() {
		return list;
	}

	/**
	 * Writes cursor, the same field setCursor writes.
	 */
	public void setPageIndex(int cursor) {
		this.cursor = cursor;
	}

	public boolean hasMore() {
		return hasMore;
	}
}
