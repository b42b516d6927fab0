// Stand-in for the Tencent map SDK (com.tencent.mapsdk.raster.model.BitmapDescriptorFactory): gives the default marker icon.
package com.tencent.mapsdk.raster.model;

public class BitmapDescriptorFactory {

	private static final BitmapDescriptor DEFAULT_MARKER = new BitmapDescriptor();

	public static BitmapDescriptor defaultMarker() {
		return DEFAULT_MARKER;
	}
}
