// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.map.TencentMap): the map state
// (centre, zoom, markers) behind a plain MapView; nothing is rendered.
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class TencentMap {

	private final MapView mapView;
	private final List<Marker> markers = new ArrayList<Marker>();
	private LatLng center;
	private int zoom;

	TencentMap(MapView mapView) {
		this.mapView = mapView;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		mapView.invalidate();
		return marker;
	}

	public void animateTo(LatLng latLng) {
		setCenter(latLng);
	}

	public void setCenter(LatLng latLng) {
		this.center = latLng;
		mapView.invalidate();
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
		mapView.invalidate();
	}
}
