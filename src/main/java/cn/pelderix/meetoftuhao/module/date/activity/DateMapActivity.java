/*
 * Shows one location on a Tencent map, using coordinates, a prompt title, an optional address and
 * a marker title from the Intent. The map is centred at zoom 15 with a default marker whose info
 * window is opened. When no address is passed, a reverse-geocoding lookup fills the address text
 * asynchronously.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;

import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapActivity;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import org.apache.http.Header;

public class DateMapActivity extends MapActivity {

	private LinearLayout backLayout;
	private TextView promptText;
	private MapView mapView;
	private TextView addressText;

	private String address;
	private String promptTitle;
	private String markerTitle;
	private Double longitude;
	private Double latitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_datemap);

		// Missing coordinate extras default to 0, which puts the map at latitude 0, longitude 0.
		longitude = getIntent().getDoubleExtra(StringDecryptor.decrypt(""), 0);
		latitude = getIntent().getDoubleExtra(StringDecryptor.decrypt(""), 0);
		promptTitle = getIntent().getStringExtra(StringDecryptor.decrypt(""));
		address = getIntent().getStringExtra(StringDecryptor.decrypt(""));
		markerTitle = getIntent().getStringExtra(StringDecryptor.decrypt(""));

		initViews();
		showMap();
	}

	private void initViews() {
		backLayout = (LinearLayout)findViewById(R.id.date_datemap_back_ly);
		promptText = (TextView)findViewById(R.id.yh_map_prompt_top_tx);
		mapView = (MapView)findViewById(R.id.mapviewOverlay);
		addressText = (TextView)findViewById(R.id.yh_date_datemap_addr_tx);

		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void showMap() {
		promptText.setText(promptTitle);
		// 地址
		if (!TextUtils.isEmpty(address)) {
			addressText.setText(address);
		} else {
			reverseGeocode();
		}
		MarkerOptions ooA = null;
		LatLng latLng = new LatLng(latitude, longitude);
		mapView.getUiSettings().setZoomGesturesEnabled(true); // 设置地图是否可以手势缩放大小
		TencentMap tencentMap = mapView.getMap(); // 获取地图的引用
		// 设置中心点
		tencentMap.setCenter(latLng);
		// 设置级别
		tencentMap.setZoom(15);
		// Anchor 0.5, 0.5 centres the icon on the point both horizontally and vertically.
		ooA = new MarkerOptions().position(latLng).title(markerTitle).anchor(0.5f, 0.5f)
				.icon(BitmapDescriptorFactory.defaultMarker());// 添加marker
		tencentMap.addMarker(ooA).showInfoWindow();
	}

	private void reverseGeocode() {
		if (latitude == null || longitude == null) {
			return;
		}
		// The search location takes floats, so precision beyond about seven significant digits is
		// lost, e.g. 116.397128 becomes roughly 116.39713.
		float lat = latitude.floatValue();
		float lng = longitude.floatValue();
		TencentSearch search = new TencentSearch(this);
		Geo2AddressParam param = new Geo2AddressParam(); // 根据位置坐标，得到地址描述
		param.location(new Location().lat(lat).lng(lng));

		// The result arrives through the listener after showMap has already returned.
		search.geo2address(param, new HttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, BaseObject obj) {
				if (obj != null) {
					Geo2AddressResultObject object = (Geo2AddressResultObject)obj;
					// Only a non-null result updates the text. On failure the address stays blank
					// because onFailure does nothing.
					if (object.result != null) {
						addressText.setText(object.result.address);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			}
		});
	}
}
