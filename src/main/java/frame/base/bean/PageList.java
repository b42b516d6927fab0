package frame.base.bean;

import java.io.Serializable;
import java.util.Vector;

/**
 * One page or more of a paged list as the server returns it: the items and where the next page starts.
 */
public class PageList<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Where the next page starts (page number or cursor), as the paging setters give it. */
	public String key;

	private Vector<T> list = new Vector<T>();
	private int page;
	private int pageIndex;
	private int nextPage;
	private String cursor;
	private boolean hasMore;
	private boolean hasNext;

	public Vector<T> getList() {
		return list;
	}

	public void setList(Vector<T> list) {
		this.list = list == null ? new Vector<T>() : list;
	}

	public Vector<T> getItems() {
		return list;
	}

	public int size() {
		return list.size();
	}

	public int getCount() {
		return size();
	}

	public int getTotalCount() {
		return size();
	}

	public T get(int position) {
		return list.get(position);
	}

	public void remove(int position) {
		list.remove(position);
	}

	public void removeAt(int position) {
		remove(position);
	}

	public void removeItem(int position) {
		remove(position);
	}

	public void removeItem(T item) {
		list.remove(item);
	}

	/** Puts the item back in its place after it changed. */
	public void update(T item) {
		int position = list.indexOf(item);
		if (position >= 0) {
			list.set(position, item);
		}
	}

	/** Takes over the items and paging of another list. */
	public void reset(PageList<T> other) {
		if (other == this) {
			return;
		}
		list.clear();
		if (other != null) {
			list.addAll(other.getList());
			copyPaging(other);
		}
	}

	/** Adds the items of the next page after these and takes its paging. */
	public void append(PageList<T> other) {
		if (other == null) {
			return;
		}
		list.addAll(other.getList());
		copyPaging(other);
	}

	/** Adds the items of another page before these. */
	public void prepend(PageList<T> other) {
		if (other == null) {
			return;
		}
		list.addAll(0, other.getList());
	}

	/** Adds the items of another list after these (a list read from the cache, or the next page). */
	public void merge(PageList<T> other) {
		append(other);
	}

	private void copyPaging(PageList<T> other) {
		page = other.page;
		pageIndex = other.pageIndex;
		nextPage = other.nextPage;
		cursor = other.cursor;
		key = other.key;
		hasMore = other.hasMore;
		hasNext = other.hasNext;
	}

	public boolean hasMore() {
		return hasMore;
	}

	public boolean hasNextPage() {
		return hasMore || hasNext;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}

	public void setPage(int page) {
		this.page = page;
		key = String.valueOf(page);
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
		key = String.valueOf(pageIndex);
	}

	public void setNextPage(int nextPage) {
		this.nextPage = nextPage;
		key = String.valueOf(nextPage);
	}

	public void setCursor(String cursor) {
		this.cursor = cursor;
		key = cursor;
	}
}
