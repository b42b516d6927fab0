// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.map.MapActivity): the base activity of
// map screens, a plain Activity here.
package com.tencent.tencentmap.mapsdk.map;

import android.app.Activity;

public class MapActivity extends Activity {
}
