/*
 * Serializable page of DateTheme entries, with a hasMore flag and a next page number for paging.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class ThemeList implements Serializable {

	private static final long serialVersionUID = 353933693887803892L;
	private boolean hasMore;
	private int nextPage;
	private List<DateTheme> themes;

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public int getNextPage() {
		return nextPage;
	}

	public void setNextPage(int nextPage) {
		this.nextPage = nextPage;
	}

	public List<DateTheme> getThemes() {
		return themes;
	}

	public void setThemes(List<DateTheme> themes) {
		this.themes = themes;
	}

	/**
	 * Writes the same field as setNextPage, so whichever of the two runs last decides what
	 * getNextPage returns.
	 */
	public void setPage(int nextPage) {
		this.nextPage = nextPage;
	}

	/**
	 * Returns the flag stored by setHasMore, which is false until it is set.
	 */
	public boolean hasMore() {
		return hasMore;
	}
}
