// Stand-in for the Tencent map SDK (com.tencent.mapsdk.raster.model.BitmapDescriptor): a marker icon.
// The plain map draws nothing, so it holds no bitmap.
package com.tencent.mapsdk.raster.model;

public class BitmapDescriptor {

	BitmapDescriptor() {
	}
}
