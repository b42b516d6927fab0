// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.map.UiSettings): the map's display settings.
package com.tencent.tencentmap.mapsdk.map;

public class UiSettings {

	private int scaleViewPosition;
	private boolean zoomGesturesEnabled = true;

	public void setScaleViewPosition(int position) {
		this.scaleViewPosition = position;
	}

	public void setZoomGesturesEnabled(boolean enabled) {
		this.zoomGesturesEnabled = enabled;
	}
}
