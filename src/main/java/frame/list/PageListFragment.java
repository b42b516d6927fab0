/*
 * Base fragment for a paged list in a RefreshListView; subclasses supply layout ids, the request
 * builder and the page parser. onCreateView sets up the views and, when autoLoad is set, calls
 * bindAdapter. That either shows a cached page from MemoryCache and then fetches a fresh one, or
 * fetches directly. Responses come back to onResponse keyed by request code: 1 and 2 replace the
 * list, 5 prepends and 3 appends. Load-more is enabled only after a page reports a next page.
 */
package frame.list;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.network.NetworkUtils;

import com.fenvinia.rcykis.R;

import frame.base.BackgroundTask;
import frame.base.BaseFragment;
import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.callback.response.ApiResponse;
import frame.callback.response.RequestParams;
import frame.cache.Logger;
import frame.cache.MemoryCache;
import frame.view.RefreshListView;

/**
 * 分页列表
 */
public abstract class PageListFragment<T> extends BaseFragment {
	/**
	 * 分页数据
	 */
	public PageListAdapter<T> adapter;

	/**
	 * Passed as the request code on pull-to-refresh, so the default 2 sends the refresh result to
	 * the replace branch of onResponse.
	 */
	public int startPage = 2;

	// 通过带适配器的构造方法创建时，Fragment 会自动加载数据
	public boolean autoLoad = false;
	/**
	 * Key for the MemoryCache lookup; when null, bindAdapter skips the cache and requests the
	 * network at once.
	 */
	private String url;

	public PageListFragment() {
	}

	/**
	 * 分页列表
	 *
	 * @param adapter 适配器
	 */
	public PageListFragment(PageListAdapter<T> adapter) {
		// Set so onCreateView calls bindAdapter as soon as the views exist.
		autoLoad = true;
		this.adapter = adapter;
	}

	public PageListFragment(PageListAdapter<T> adapter, String url) {
		this.autoLoad = true;
		this.adapter = adapter;
		this.url = url;
	}

	/**
	 * 重新设置适配器并加载数据
	 *
	 * @param adapter 适配器
	 */
	public void bindAdapter(PageListAdapter<T> adapter, String url) {
		// Must be called after onCreateView, because it uses listView right away.
		this.adapter = adapter;
		this.url = url;
		listView.setAdapter(adapter);
		if (this.url != null) {
			new BackgroundTask() {
				@Override
				public void run() {
					MemoryCache<PageList<T>> cache = new MemoryCache<PageList<T>>();
					PageList<T> list = cache.get(PageListFragment.this.url);
					// The cached page, possibly null, goes to dataHandler, which handles it on the
					// handler's thread.
					dataHandler.obtainMessage(1313, list).sendToTarget();
				}
			}.execute(this, StringDecryptor.decrypt(""));
		} else {
			showLoading();
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				requestPage(adapter.getCacheName(), StringDecryptor.decrypt(""), 1);
			} else {
				// Without a network the refresh indicator is cleared 200 ms later and a toast is
				// shown; no request is made.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.onRefreshComplete();
					}
				}, 200);
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				showToastCentered(StringDecryptor.decrypt(""));
			}
		}
	}

	/**
	 * 刷新列表
	 */
	public RefreshListView.OnRefreshListener refreshListener = new RefreshListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			showError(StringDecryptor.decrypt(""));
			// Stops any load-more in progress so the two indicators are not active together.
			listView.onLoadMoreComplete();
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				requestPage(adapter.getCacheName(), StringDecryptor.decrypt(""), startPage);
			} else {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.onRefreshComplete();
					}
				}, 200);
				showToastCentered(StringDecryptor.decrypt(""));

			}
		}
	};

	/**
	 * 列表加载更多
	 */
	RefreshListView.OnLoadListener loadMoreListener = new RefreshListView.OnLoadListener() {
		@Override
		public void onLoad() {
			showError(StringDecryptor.decrypt(""));
			listView.onRefreshComplete();
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				// Load-more uses request code 3 and the adapter's cache key prefix instead of its
				// cache name.
				requestPage(adapter.getCacheKeyPrefix(), StringDecryptor.decrypt(""), 3);
			} else {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.onLoadMoreComplete();
					}
				}, 200);
				showToastCentered(StringDecryptor.decrypt(""));
			}
		}
	};

	/**
	 * Bound to the looper of the thread that constructs the fragment. It shows a non-empty cached
	 * page and then requests code 1, or requests code 1 directly when the cache is empty.
	 */
	private Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			PageList<T> list = (PageList<T>) msg.obj;
			if (list == null || list.getList() == null || list.getList().size() <= 0) {
				showLoading();
				if (NetworkUtils.isNetworkAvailable(getActivity())) {
					requestPage(adapter.getCacheName(), StringDecryptor.decrypt(""), 1);
				} else {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							listView.onRefreshComplete();
						}
					}, 200);
					showToastCentered(StringDecryptor.decrypt(""));
				}
			} else {
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				// The cached page is merged in for immediate display; the code-1 request that
				// follows replaces it through setPages.
				adapter.getPageList().merge(list);
				adapter.notifyDataSetChanged();
				requestPage(adapter.getCacheName(), StringDecryptor.decrypt(""), 1);
			}
		}
	};

	public RefreshListView listView;
	public TextView titleView;
	private TextView emptyView;
	private TextView errorView;
	private TextView loadingView;
	public View rootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(layoutId(), container, false);
		// listView must be found before findStatusViews, which searches inside it.
		listView = (RefreshListView) rootView.findViewById(listViewId());
		titleView = (TextView) rootView.findViewById(titleViewId());

		findStatusViews();

		initViews();

		listView.setAdapter(adapter);
		setupRefresh();

		if (autoLoad) {
			bindAdapter(adapter, url);
		}

		return rootView;
	}

	@SuppressLint("WrongViewCast")
	public void findStatusViews() {
		// Looked up inside the list view's hierarchy, so each is null when absent; hideLoading
		// checks for this.
		emptyView = (TextView) listView.findViewById(R.id.ep);
		errorView = (TextView) listView.findViewById(R.id.er);
		loadingView = (TextView) listView.findViewById(R.id.eq);
	}

	public void setupRefresh() {
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		listView.prepare();
		listView.setOnRefreshListener(refreshListener);
		listView.setCanRefresh(true);
		// Load-more starts off and is turned on only by showPage or appendPage when a next page
		// exists.
		listView.setCanLoadMore(false);
	}

	public void initViews() {

	}

	@Override
	public void onResponse(ApiResponse apiResponse, int requestCode) {
		PageList<T> pages;
		switch (requestCode) {

		case 1:
		case 2:
			// The page is parsed only when the response's status field is 0; otherwise the refresh
			// ends and the response's message is shown.
			if (apiResponse.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
				pages = this.parsePageList(apiResponse);
				onBeforeLoad();
				adapter.setPages(pages);
				showPage(pages);
				onDataLoaded();
				onLoadFinished();
			} else {
				listView.onRefreshComplete();
				showToast(apiResponse.getString(StringDecryptor.decrypt("")));
			}
			break;
		// Code 5 prepends the page and skips onBeforeLoad.
		case 5:
			if (apiResponse.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
				pages = this.parsePageList(apiResponse);
				adapter.prependPages(pages);
				showPage(pages);
				onDataLoaded();
				onLoadFinished();
			} else {
				listView.onRefreshComplete();
				showToast(apiResponse.getString(StringDecryptor.decrypt("")));
			}
			break;
		case 3:// 加载更多
			// No status check is done here, so the response is parsed directly.
			appendPage(apiResponse);
			Logger.log(StringDecryptor.decrypt(""), "" + apiResponse.getJson().toString());
			onLoadMoreDone();
			break;
		}
	}

	private void appendPage(ApiResponse apiResponse) {
		PageList<T> pages = this.parsePageList(apiResponse);
		adapter.appendPages(pages);
		listView.onLoadMoreComplete();
		// On the last page load-more is turned off, so onLoad stops firing.
		if (pages.hasNextPage())
			listView.setOnLoadListener(loadMoreListener);
		else {// 已到末页
			listView.setCanLoadMore(false);
		}
	}

	/**
	 * Refresh stays enabled; load-more follows hasNextPage.
	 */
	public void showPage(PageList<T> pageList) {
		listView.onRefreshComplete();
		if (pageList.hasNextPage()) {
			listView.setOnLoadListener(loadMoreListener);
			listView.setCanLoadMore(true);
		} else {
			listView.setCanLoadMore(false);
		}
		listView.setCanRefresh(true);
	}

	public void onDataLoaded() {

	}

	public void onBeforeLoad() {}

	public void refreshHeader() {}

	public void showLoading() {}

	public void hideLoading() {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Runs the same path as a pull-to-refresh, including the network check.
	 */
	public void refresh() {
		refreshListener.onRefresh();
	}

	public void onLoadFinished() {

	}

	public PageListAdapter<T> getAdapter() {
		return adapter;
	}

	public void onLoadMoreDone() {
	}

	public abstract int listViewId();
	public abstract int layoutId();
	public abstract int titleViewId();

	public abstract PageList<T> parsePageList(ApiResponse apiResponse);
	public abstract RequestParams createRequest(String cacheName);

	/**
	 * requestCode picks the onResponse branch, and the fragment is passed as the callback target.
	 */
	public void requestPage(String cacheName, String toastMsg, int requestCode) {
		RequestParams rp = createRequest(cacheName);
		rp.send(this, requestCode, this, toastMsg);
	}

	@Override
	public void onNetworkError(int requestCode) {
		super.onNetworkError(requestCode);
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
	}
}
