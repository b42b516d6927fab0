// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.map.MapView): a plain View that holds
// the map and its settings; it draws no map.
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

	private final TencentMap map = new TencentMap(this);
	private final UiSettings uiSettings = new UiSettings();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TencentMap getMap() {
		return map;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}
}
