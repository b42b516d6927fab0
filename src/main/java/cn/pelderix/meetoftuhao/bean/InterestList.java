/*
 * One page of Interest records with a hasMore flag and a long cursor. setNextCursor and setLastId
 * write the same field, so setLastId(42) makes getNextCursor return 42, and getItems returns the
 * list given to setInterests.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class InterestList implements Serializable {

	private static final long serialVersionUID = -4351492896016145329L;
	private boolean hasMore;
	private List<Interest> interests;
	private long nextCursor;

	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public void setInterests(List<Interest> interests) {
		this.interests = interests;
	}

	public long getNextCursor() {
		return nextCursor;
	}

	public void setNextCursor(long nextCursor) {
		this.nextCursor = nextCursor;
	}

	public List<Interest> getItems() {
		return interests;
	}

	public void setLastId(long nextCursor) {
		this.nextCursor = nextCursor;
	}
}
