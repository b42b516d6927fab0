/*
 * Shows a paged list of users on top of PageListFragment. The constructor stores type, scope and
 * keyword, and createRequest passes them with the paging cursor to build each page request.
 * parsePageList turns the JSON into a PageList of User. When loading ends, the title view serves
 * as the empty message, and the EmptyStateListener is told whether any rows exist; network and
 * coded errors also report empty.
 */
package cn.pelderix.meetoftuhao.module.find.nearby;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.parser.BeanParser;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.callback.response.ApiResponse;
import frame.callback.response.RequestParams;
import frame.list.PageListFragment;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class NearbyUserFragment extends PageListFragment<User> {

	private int type;
	private String keyword;
	private int scope;
	private EmptyStateListener stateListener;
	/**
	 * Leaves type and scope at 0 and keyword and stateListener null.
	 */
	public NearbyUserFragment() {
	}

	@SuppressLint("ValidFragment")
	public NearbyUserFragment(PageListAdapter<User> adapter, int type,
			int scope, String keyword, EmptyStateListener mListener) {
		super(adapter);
		this.type = type;
		this.scope = scope;
		this.keyword = keyword;
		stateListener = mListener;
	}

	@Override
	public int listViewId() {
		return R.id.nearby_lv;
	}

	@Override
	public int titleViewId() {
		return R.id.nearby_lv_nullTx;
	}

	@Override
	public int layoutId() {
		return R.layout.yh_nearby_listview;
	}

	@Override
	public RequestParams createRequest(String cursor) {
		// A cursor equal to the decrypted marker requests the first page with a null cursor. Any
		// other value is parsed as a long, and a non-numeric cursor throws NumberFormatException.
		if (cursor.equals(StringDecryptor.decrypt("")))
			return ApiRequests.buildGoodsRequest(null, type, scope, keyword);
		else
			return ApiRequests.buildGoodsRequest(
					Long.valueOf(cursor), type, scope, keyword);
	}

	private PageList<User> users;


	@Override
	public PageList<User> parsePageList(ApiResponse response) {
		users = BeanParser.parseUserPageWithCursor(
				response.getJson());
		return users;
	}
	
	@Override
	public void onLoadFinished() {
		hideLoading();
		// Checks the adapter's whole page list, so a later empty page does not trigger the empty
		// message once rows exist.
		if (getAdapter().getPageList().getCount() == 0)
		{
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(StringDecryptor.decrypt("")); 
			stateListener.onEmpty();
		}else
		{
			titleView.setVisibility(View.GONE);
			stateListener.onNotEmpty();
		} 
	 
	} 
	
	@Override
	public void onNetworkError(int requestCode) {
		super.onNetworkError(requestCode);
		 
		// Reports empty after the base handling, even if rows from earlier pages are already
		// shown.
		stateListener.onEmpty();
	}

	@Override
	public void onErrorWithCode(int requestCode, JSONObject object,
			int errorCode) {
		super.onErrorWithCode(requestCode, object, errorCode);
		stateListener.onEmpty();
	}
	
	/**
	 * onEmpty fires on an empty result or on any error, and onNotEmpty fires when rows exist after
	 * loading.
	 */
	public interface EmptyStateListener {
		public void onEmpty();

		public void onNotEmpty();
	}
}
