// Stand-in for the Tencent map SDK (com.tencent.mapsdk.raster.model.MarkerOptions): what a new marker is made of.
package com.tencent.mapsdk.raster.model;

public class MarkerOptions {

	LatLng position;
	String title;
	float anchorU = 0.5f;
	float anchorV = 1f;
	BitmapDescriptor icon;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions anchor(float u, float v) {
		this.anchorU = u;
		this.anchorV = v;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}
}
