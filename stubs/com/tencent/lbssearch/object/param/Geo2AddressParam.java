// Stand-in for the Tencent LBS search SDK (com.tencent.lbssearch.object.param.Geo2AddressParam):
// a reverse geocoding request for one point.
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

public class Geo2AddressParam {

	private Location location;

	public Geo2AddressParam location(Location location) {
		this.location = location;
		return this;
	}
}
