// Stand-in for the Tencent LBS search SDK (com.tencent.lbssearch.object.param.SearchParam): a place search
// by keyword within a city (Region) or around a point (Nearby), one page at a time.
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

public class SearchParam {

	private String keyword;
	private Object boundary;
	private int pageIndex = 1;
	private int pageSize = 10;

	public static class Region {

		private String poi;

		public Region poi(String poi) {
			this.poi = poi;
			return this;
		}
	}

	public static class Nearby {

		private Location point;
		private int r;

		public Nearby point(Location point) {
			this.point = point;
			return this;
		}

		public Nearby r(int r) {
			this.r = r;
			return this;
		}
	}

	public SearchParam keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}

	public SearchParam boundary(Region region) {
		this.boundary = region;
		return this;
	}

	public SearchParam boundary(Nearby nearby) {
		this.boundary = nearby;
		return this;
	}

	public SearchParam page_index(int pageIndex) {
		this.pageIndex = pageIndex;
		return this;
	}

	public SearchParam page_size(int pageSize) {
		this.pageSize = pageSize;
		return this;
	}
}
