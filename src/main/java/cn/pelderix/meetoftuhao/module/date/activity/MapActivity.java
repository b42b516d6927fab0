/*
 * Lets the user pick a place on a Tencent map and hands its title, latitude and longitude back to
 * the calling activity. Location updates start in onResume and stop in onPause. The first
 * successful fix centers the single marker on the user, records the city and fires seven nearby
 * searches whose rows pile up in the around list. A separate search page runs a keyword search
 * limited to that city. Both adapters and every search callback report through one Handler, which
 * updates the lists and sets the static selectedResult that the OK button reads.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.date.adapter.DateListAdapter3;

import com.tencent.a.a.c;
import com.tencent.a.a.d;
import com.tencent.a.a.e;
import com.tencent.a.a.g;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject.SearchResultData;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;
import com.tencent.tencentmap.mapsdk.map.UiSettings;

import frame.cache.Logger;

import java.util.Vector;

import org.apache.http.Header;

/**
 * 地图搜索活动列表
 */
public class MapActivity extends com.tencent.tencentmap.mapsdk.map.MapActivity implements d {

	// 选择的活动地址
	public static SearchResultObject.SearchResultData selectedResult;
	private TencentMap map; // 腾讯地图
	private MapView mapView; // 腾讯地图视图
	private e locationHelper; // 腾讯地图定位帮助类
	/**
	 * Last successful fix from the a(c, int, String) callback. It stays null until the first fix,
	 * so moveToLocation does nothing before then.
	 */
	private c locationInfo;
	private Marker centerMarker; // 地图中心点的标记
	private TencentSearch tencentSearch = null; // 腾讯地图搜索类, 用于周边搜索
	private ListView aroundListView, searchListView;
	/**
	 * Rows are only ever appended, or inserted at index 0 for a pick from the search page. The
	 * list is never cleared, because the nearby search runs just once per instance.
	 */
	private Vector<SearchResultObject.SearchResultData> aroundResults = new Vector<SearchResultObject.SearchResultData>(); // 地图周边地址结果
	/**
	 * Emptied by message 223 at the start of each keyword search, then filled by the search
	 * callback before message 222 refreshes the list.
	 */
	private Vector<SearchResultObject.SearchResultData> searchResults = new Vector<SearchResultObject.SearchResultData>(); // 搜索关键字的结果
	private DateListAdapter3 aroundAdapter, searchAdapter;
	/**
	 * Filled only by a location fix whose g() is non-null. While it is null, performSearch shows
	 * the 333 toast instead of searching.
	 */
	private String city; // 所在城市
	private ProgressBar aroundProgress, searchProgress;
	private Button searchCancelButton, searchConfirmButton;
	private LinearLayout okLayout, searchPage;
	private LinearLayout searchCancelLayout, searchConfirmLayout;
	private LinearLayout searchLayout;
	private EditText searchEditText;
	private ImageView locateImage, searchBackImage, backImage;
	/**
	 * Stays false after the first fix, even across pause and resume, so later fixes only refresh
	 * locationInfo and city and never re-center or re-search.
	 */
	private boolean firstLocate = true;
	/**
	 * Created with the activity, so each message is handled on that thread. The adapters post 33
	 * and 34 with the chosen SearchResultData in obj, and the search callbacks post the other
	 * codes.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 111: // 周边搜索结果完成, 即周边地址搜索完成
					aroundProgress.setVisibility(View.GONE);
					aroundAdapter.notifyDataSetChanged();
					break;
				case 33: // ListView里面某个地址的选择
					selectedResult = (SearchResultData) msg.obj;
					showSearchResult(selectedResult);
					aroundAdapter.notifyDataSetChanged();
					break;
				case 34: // 搜索页面收起选择某个地址
					searchPage.setVisibility(View.GONE);
					selectedResult = (SearchResultData) msg.obj;
					// A search-page pick is inserted at the top of the nearby list each time it is
					// chosen, so choosing the same place twice adds it twice.
					aroundResults.add(0, selectedResult);
					showSearchResult(selectedResult);
					aroundAdapter.notifyDataSetChanged();
					break;
				case 222: // 关键字搜索完成
					// onFailure also sends 222, so an empty list here means either no matches or a
					// failed request, and both show the toast.
					if (searchResults.size() == 0) {
						Toast.makeText(MapActivity.this,
								StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
					}
					searchProgress.setVisibility(View.GONE);
					searchAdapter.notifyDataSetChanged();
					break;
				case 223: // 显示关键字搜索progressbar
					searchProgress.setVisibility(View.VISIBLE);
					searchResults.clear();
					searchAdapter.notifyDataSetChanged();
					break;
				case 333: // 尚无法定位到城市
					Toast.makeText(MapActivity.this,
							StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_map);
		// selectedResult is static and outlives earlier instances. Clearing it stops OK from
		// returning a place chosen on a previous visit.
		selectedResult = null;
		backImage = (ImageView) findViewById(R.id.date_map_back_img);
		backImage.setOnClickListener(clickListener);
		okLayout = (LinearLayout) findViewById(R.id.date_map_ok_ly);
		okLayout.setOnClickListener(clickListener);

		aroundProgress = (ProgressBar) findViewById(R.id.date_map_around_pb);
		searchProgress = (ProgressBar) findViewById(R.id.date_map_search_pb);

		searchPage = (LinearLayout) findViewById(R.id.date_map_searchpage_ly);
		searchBackImage = (ImageView) findViewById(R.id.date_map_searchpage_back_img);
		searchBackImage.setOnClickListener(clickListener);
		searchCancelLayout = (LinearLayout) findViewById(R.id.date_map_searchpage_cancel_ly);
		searchCancelLayout.setOnClickListener(clickListener);
		searchConfirmLayout = (LinearLayout) findViewById(R.id.date_map_searchpage_confirm_ly);
		searchConfirmLayout.setOnClickListener(clickListener);
		searchCancelButton = (Button) findViewById(R.id.date_map_searchpage_cancel_btn);
		searchCancelButton.setOnClickListener(clickListener);
		searchConfirmButton = (Button) findViewById(R.id.date_map_searchpage_confirm_btn);
		searchConfirmButton.setOnClickListener(clickListener);
		searchEditText = (EditText) findViewById(R.id.date_map_searchpage_et);

		locateImage = (ImageView) findViewById(R.id.date_map_melocation_img);
		locateImage.setOnClickListener(clickListener);
		searchLayout = (LinearLayout) findViewById(R.id.date_map_search_ly);
		searchLayout.setOnClickListener(clickListener);

		locationHelper = e.a((Context) this);
		mapView = (MapView) findViewById(R.id.mapviewOverlay);
		aroundListView = (ListView) findViewById(R.id.date_map_around_listview);
		// Both adapters wrap the Vectors directly, so appending to a Vector and then calling
		// notifyDataSetChanged is how the rows refresh.
		aroundAdapter = new DateListAdapter3(MapActivity.this, aroundResults,
				handler, true);
		aroundListView.setAdapter(aroundAdapter);
		searchListView = (ListView) findViewById(R.id.date_map_search_listview);
		searchAdapter = new DateListAdapter3(MapActivity.this, searchResults,
				handler, false);
		searchListView.setAdapter(searchAdapter);
		UiSettings uiSettings = mapView.getUiSettings();
		uiSettings.setScaleViewPosition(1);
		uiSettings.setZoomGesturesEnabled(true);
		map = mapView.getMap();
		// One marker, anchored at its center, is created here and only ever moved by moveMarkerTo,
		// never replaced.
		centerMarker = map.addMarker(new MarkerOptions()
				.anchor((float) 0.5, (float) 0.5)
				.icon(BitmapDescriptorFactory.defaultMarker()));
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.date_map_back_img: // 上方的返回键
					finish();
					break;
				case R.id.date_map_melocation_img: // 点击定位
					moveToLocation();
					break;
				case R.id.date_map_ok_ly: // 点击确定
					// OK does nothing until a row has been picked from either list.
					if (selectedResult != null) {
						Intent sreIntent = new Intent();
						sreIntent.putExtra(
								StringDecryptor.decrypt(""),
								selectedResult.title);
						// Latitude and longitude go out as Strings via String.valueOf, so the
						// receiver must parse them back to numbers.
						sreIntent.putExtra(StringDecryptor.decrypt(""),
								String.valueOf(selectedResult.location.lat));
						sreIntent.putExtra(StringDecryptor.decrypt(""),
								String.valueOf(selectedResult.location.lng));
						setResult(MapActivity.RESULT_OK, sreIntent);
						finish();
					}
					break;
				case R.id.date_map_search_ly: // 搜索链接
					searchPage.setVisibility(View.VISIBLE);
					searchEditText.requestFocus();
					//弹出输入法
					InputMethodManager inputManager = (InputMethodManager) getSystemService(StringDecryptor.decrypt(""));
					// 2 is InputMethodManager.SHOW_FORCED, which shows the keyboard even though it
					// was not requested implicitly.
					inputManager.showSoftInput(searchEditText, 2);
					break;
				case R.id.date_map_searchpage_back_img: // 搜索页面的返回键
					searchPage.setVisibility(View.GONE);
					//隐藏输入法
					InputMethodManager inputManager2 = (InputMethodManager) getSystemService(StringDecryptor.decrypt(""));
					inputManager2.hideSoftInputFromWindow(
							searchEditText.getWindowToken(), 0);
					break;
				case R.id.date_map_searchpage_cancel_ly: // 搜索页面取消
				case R.id.date_map_searchpage_cancel_btn: // 搜索页面取消
					// Cancel only empties the text box; the page stays open and earlier results
					// stay listed.
					searchEditText.setText("");
					break;
				case R.id.date_map_searchpage_confirm_ly: // 搜索页面确认
				case R.id.date_map_searchpage_confirm_btn: // 搜索页面确认
					performSearch();
					break;
				default:
					break;
			}
		}
	};

	void performSearch() {
		String kw = searchEditText.getText().toString().trim();
		// An empty or whitespace-only keyword is ignored and leaves the keyboard open.
		if (kw.length() > 0){
			//隐藏输入法
			InputMethodManager inputManager2 = (InputMethodManager) getSystemService(StringDecryptor.decrypt(""));
			inputManager2.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

			if (city == null) {
				handler.sendEmptyMessage(333);
			} else {
				handler.sendEmptyMessage(223);
				TencentSearch keywordSearch = new TencentSearch(this);
				// The search is bounded by the city name and fetches only page 1, so at most 40
				// matches are ever shown.
				SearchParam.Region region = new SearchParam.Region().poi(city);
				SearchParam searchParam = new SearchParam().keyword(kw)
						.boundary(region).page_index(1).page_size(40);
				keywordSearch.search(searchParam, new HttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, BaseObject obj) {
						SearchResultObject sresult = (SearchResultObject) obj;
						// Even when data is null, 222 is still sent, so the progress bar is hidden
						// either way.
						if (sresult.data != null) {
							Logger.log("", StringDecryptor.decrypt("") + sresult.data.size());
							for (SearchResultData data : sresult.data) {
								searchResults.add(data);
							}
						}
						handler.sendEmptyMessage(222);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						handler.sendEmptyMessage(222);
					}
				});
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Location requests are tied to onResume and onPause, so the activity listens only while
		// it is in the foreground.
		startLocation();
	}

	private void startLocation() {
		g request = g.a();
		request.a(0L);
		request.a(3);
		locationHelper.a(request, this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopLocation();
	}

	private void stopLocation() {
		locationHelper.a((d) this);
	}

	/**
	 * 显示搜索结果
	 */
	private void showSearchResult(SearchResultData item) {
		// A null item is ignored, but a non-null item must have a non-null location.
		if (item != null) {
			moveMarkerTo(new LatLng(item.location.lat, item.location.lng),
					item.title);
		}
	}

	/**
	 * 移动至定位地点
	 */
	private void moveToLocation() {
		if (locationInfo != null) {
			moveMarkerTo(new LatLng(locationInfo.b(), locationInfo.c()),
					StringDecryptor.decrypt(""));
		}
	}

	/**
	 * 标记选中项到中心位置
	 */
	private void moveMarkerTo(LatLng latlng, String title) {
		map.animateTo(latlng); // 改变地图位置至中心
		// The zoom is reset to 15 on every move, discarding any zoom the user applied.
		map.setZoom(15);
		centerMarker.setPosition(latlng);
		centerMarker.setTitle(title);
		// setTitle alone may not redraw an open window, so the window is shown only when closed.
		if (!centerMarker.isInfoWindowShown()) {
			centerMarker.showInfoWindow();
		}
	}

	/**
	 * Coordinates are narrowed to float, which keeps about seven significant digits. For example,
	 * 116.397128 becomes about 116.39713, an error near one metre.
	 */
	private void searchNearby(c locationInfo, int pageIndex) {
		Location location = new Location().lat((float) locationInfo.b())
				.lng((float) locationInfo.c());
		SearchParam.Nearby nearBy = new SearchParam.Nearby().point(location)
				.r(500);
		SearchParam searchParam = new SearchParam().boundary(nearBy).page_index(
				pageIndex);

		// The single searchParam is reused for all seven calls, so the requests differ only in
		// keyword and page size. The sizes 3+3+5+10+10+5+2 allow at most 38 rows from page
		// pageIndex.
		doSearch(searchParam.keyword(StringDecryptor.decrypt("")).page_size(3));
		doSearch(searchParam.keyword(StringDecryptor.decrypt("")).page_size(3));
		doSearch(searchParam.keyword(StringDecryptor.decrypt("")).page_size(5));
		doSearch(searchParam.keyword(StringDecryptor.decrypt("")).page_size(10));
		doSearch(searchParam.keyword(StringDecryptor.decrypt("")).page_size(10));
		doSearch(searchParam.keyword(StringDecryptor.decrypt("")).page_size(5));
		doSearch(searchParam.keyword(StringDecryptor.decrypt("")).page_size(2));
	}

	private void doSearch(SearchParam searchParam) {
		// One TencentSearch is created lazily and shared by every nearby request.
		if (tencentSearch == null) {
			tencentSearch = new TencentSearch(this);
		}
		tencentSearch.search(searchParam, new HttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, BaseObject obj) {
				SearchResultObject sresult = (SearchResultObject) obj;
				// Rows are appended in reply order, not call order. Failures and null data send no
				// 111, so if every request fails the around progress bar stays visible.
				if (sresult.data != null) {
					for (SearchResultData data : sresult.data) {
						aroundResults.add(data);
					}
					handler.sendEmptyMessage(111);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

			}
		});
	}

	@Override
	public void a(c location, int error, String reason) {
		// Any non-zero error drops the fix and leaves the previous locationInfo in place.
		if (error == 0) {
			locationInfo = location;
			// The map view is redrawn for every successful fix.
			mapView.invalidate();
			// city is kept from an earlier fix when this one reports g() as null.
			if (locationInfo.g() != null) {
				city = locationInfo.g();
				Logger.log("", StringDecryptor.decrypt("") + locationInfo.e());
				Logger.log(StringDecryptor.decrypt(""), locationInfo.b() + StringDecryptor.decrypt("") + locationInfo.c());
			}
			if (firstLocate){
				moveToLocation();
				// Centering must run before the nearby search here; both use the fix that was just
				// stored.
				searchNearby(locationInfo, 1);
				firstLocate = false;
			}
		}
	}

	@Override
	public void a(String name, int status, String desc) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isProcessed = true;
		switch (keyCode) {
			// Back first closes the search page when it is shown. Unlike the page's back image, it
			// leaves the keyboard state unchanged.
			case KeyEvent.KEYCODE_BACK:
				if (searchPage.isShown()) {
					searchPage.setVisibility(View.GONE);
				} else {
					isProcessed = super.onKeyDown(keyCode, event);
				}
				break;
			default:
				isProcessed = super.onKeyDown(keyCode, event);
				break;
		}
		return isProcessed;
	}
}
