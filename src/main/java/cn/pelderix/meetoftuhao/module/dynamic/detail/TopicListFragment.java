/*
 * Lists topics page by page for a PageListFragment that is given a url. Page tokens become page
 * numbers for the type request, and each response is parsed into a page of Topics.
 */
package cn.pelderix.meetoftuhao.module.dynamic.detail;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.parser.BeanParser;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.callback.response.ApiResponse;
import frame.callback.response.RequestParams;
import frame.list.PageListFragment;

/**
 * Paged list of all topics (TopicsActivity).
 */
@SuppressLint("ValidFragment")
public class TopicListFragment extends PageListFragment<Topics> {

	/**
	 * The url goes to the base class unchanged; nothing here reads it.
	 */
	public TopicListFragment(PageListAdapter<Topics> adapter, String url) {
		super(adapter, url);
	}

	@Override
	public RequestParams createRequest(String page) {
		// A token equal to the constant from StringDecryptor maps to page 1; any other token must
		// be a decimal integer, e.g. "3" asks for page 3, since Integer.parseInt throws
		// NumberFormatException otherwise, and a null token throws from equals.
		return page.equals(StringDecryptor.decrypt("")) ? ApiRequests.buildTypeRequest(1)
				: ApiRequests.buildTypeRequest(Integer.parseInt(page));
	}

	@Override
	public PageList<Topics> parsePageList(ApiResponse response) {
		return BeanParser.parseTopicsPage(response.getJson());
	}

	@Override
	public int listViewId() {
		return R.id.topics_lv;
	}

	@Override
	public int titleViewId() {
		return R.id.topics_lv_nullTx;
	}

	@Override
	public int layoutId() {
		return R.layout.yh_topic_listview;
	}

	@Override
	public void onLoadFinished() {
		// An empty adapter list shows the title view as the empty-state message; otherwise it is
		// hidden with GONE.
		if (getAdapter().getPageList().size() == 0) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(StringDecryptor.decrypt(""));
		} else {
			titleView.setVisibility(View.GONE);
		}
	}
}
