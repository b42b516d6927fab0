/*
 * Gives a PageListFragment what it needs to list the users of one dynamic: a request per cursor
 * carrying the dynamic's id, a parser that turns the response JSON into a page of users, the
 * layout and view ids, and the empty-state text.
 */
package cn.pelderix.meetoftuhao.module.dynamic.detail;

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

/**
 * Paged list of the users who praised a dynamic.
 */
@SuppressLint("ValidFragment")
public class PraiseFragment extends PageListFragment<User> {
	/**
	 * Set once in the constructor and sent with every page request.
	 */
	private long dynamicId;

	public PraiseFragment(PageListAdapter<User> adapter, long dynamicId) {
		super(adapter);
		this.dynamicId = dynamicId;
	}

	@Override
	public RequestParams createRequest(String cursor) {
		// The cursor from the list is passed through unchanged, next to the dynamic id.
		return ApiRequests.buildPurchaseRequest(dynamicId, cursor);
	}

	@Override
	public PageList<User> parsePageList(ApiResponse response) {
		return BeanParser.parseUserPageSimple(response.getJson());
	}

	@Override
	public int listViewId() {
		return R.id.dynamic_praise_lv;
	}

	@Override
	public int titleViewId() {
		return R.id.dynamic_praise_lv_nullTx;
	}

	@Override
	public int layoutId() {
		return R.layout.yh_dynamic_praise_listview;
	}

	@Override
	public void onLoadFinished() {
		// Tests the size of the adapter's page list: zero turns the title view into the
		// empty-state message, any item hides it with GONE so it takes no space.
		if (getAdapter().getPageList().size() == 0) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(StringDecryptor.decrypt(""));
		} else {
			titleView.setVisibility(View.GONE);
		}
	}
}
