/*
 * One page of Dynamic items together with its page index and a hasMore flag; setList keeps the
 * given list reference without copying it, so later changes to that list show through getList.
 */
package cn.pelderix.meetoftuhao.bean;

import java.util.List;

public class HomeDynamicList {

	private boolean hasMore;
	private List<Dynamic> list;
	private int pageIndex;

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public void setList(List<Dynamic> list) {
		this.list = list;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public List<Dynamic> getList() {
		return list;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public boolean isHasMore() {
		return hasMore;
	}
}
