// Stand-in for the Tencent map SDK (com.tencent.mapsdk.raster.model.Marker): a marker placed on the map,
// holding its position, title and whether its info window is shown.
package com.tencent.mapsdk.raster.model;

public class Marker {

	private LatLng position;
	private String title;
	private boolean infoWindowShown;

	public Marker(MarkerOptions options) {
		this.position = options.position;
		this.title = options.title;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	public void showInfoWindow() {
		infoWindowShown = true;
	}
}
