/*
 * Shows the date theme list with pull-to-refresh and paged loading. onCreateView builds the views
 * once, shows any cached ThemeList, and requests page 1 with code 21. Replies with code 21 replace
 * the list, and replies with code 22 append the next page. After either one, the load listener is
 * attached while more pages remain. A tap on an item reaches the handler as message 666 and opens
 * either the single-theme or the theme-detail screen. The host must be a DateListActivity that
 * also implements Listener.
 */
package cn.pelderix.meetoftuhao.module.date.list;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.ThemeList;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.SingleThemeActivity;
import cn.pelderix.meetoftuhao.module.date.adapter.DateThemeAdapter2;
import cn.pelderix.meetoftuhao.network.NetworkUtils;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.ui.BaseFragment;

import frame.cache.Logger;
import frame.cache.MemoryCache;
import frame.callback.response.ApiResponse;
import frame.view.RefreshListView;

import org.json.JSONObject;

public class TopicListFragment extends BaseFragment {

    public RefreshListView listView;
    private TextView emptyText;
    private DateThemeAdapter2 adapter;
    private DateListActivity dateListActivity;
    /**
     * Implemented by the host activity; the handler calls onPanelState(-1) just before opening a
     * theme.
     */
    public interface Listener {
        void onPanelState(int state);
    }

    private Listener callback;
    private MemoryCache<ThemeList> cache;
    /**
     * Starts empty so initViews can build the adapter before any data exists. A refresh reply
     * replaces it, and a load-more reply appends to it.
     */
    private ThemeList themeList = new ThemeList();

    private View rootView;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 666 carries the tapped DateTheme in obj; the adapter receives this handler
            // in initViews.
            switch (msg.what) {
                case 666:
                    callback.onPanelState(-1);
                    DateTheme dw = (DateTheme) msg.obj;
                    // Single themes open SingleThemeActivity and others open
                    // DateThemeDetailActivity. The theme id is passed as a string extra under a
                    // decrypted key.
                    if (dw.isSingle())
                        startActivityReordered(SingleThemeActivity.class,
                                StringDecryptor.decrypt(""), dw.getId() + "");
                    else
                        startActivityReordered(DateThemeDetailActivity.class,
                                StringDecryptor.decrypt(""), dw.getId() + "");
                    break;
            }
        }

    };

    public static TopicListFragment newInstance(int id) {
        Bundle args = new Bundle();
        // The id goes into the arguments bundle under a decrypted key.
        args.putInt(StringDecryptor.decrypt(""), id);
        TopicListFragment fragment = new TopicListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This cast sits outside the try, so a host that is not a DateListActivity throws a plain
        // ClassCastException here.
        dateListActivity = (DateListActivity) activity;
        try {
            callback = (Listener) activity;
        } catch (ClassCastException e) {
            // Rethrows with the host's toString plus a decrypted message, so the failure names the
            // activity that lacks Listener.
            throw new ClassCastException(activity.toString()
                    + StringDecryptor.decrypt(""));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated view is kept across calls, so views, the adapter and the first request are
        // created only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.yh_topics_listview, container,false);
            initViews();
            initData();
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A reused view may still be attached to its old container; a View can have only one
        // parent, so it must be detached before being returned.
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;

    }


    @Override
    public void onResume() {
        super.onResume();

    }

    private void initViews() {
        listView = (RefreshListView) rootView.findViewById(R.id.topics_lv);
        emptyText = (TextView) rootView.findViewById(R.id.topics_lv_nullTx);
        emptyText.setText(StringDecryptor.decrypt(""));
        setupListView();
        // The adapter gets the handler so that item taps arrive as message 666.
        adapter = new DateThemeAdapter2(getActivity(), themeList.getThemes(), handler);
        listView.setAdapter(adapter);

    }

    private void setupListView() {
        // Load-more starts disabled with no listener; a refresh reply turns it on only when the
        // server reports more pages.
        listView.reset();
        listView.setOnRefreshListener(refreshListener);
        // Scroll events are forwarded to the host activity's listener, which is why onAttach must
        // run before onCreateView.
        listView.setOnMyScrollListener(dateListActivity.scrollListener);
        listView.setCanRefresh(true);
        listView.setCanLoadMore(false);
        listView.setOnLoadListener(null);
    }

    protected void initData() {
        cache = new MemoryCache<ThemeList>();
        // If a previous refresh cached a list, it is shown at once; get may return null, and then
        // themeList is null until the page-1 reply arrives.
        themeList = cache.get(StringDecryptor.decrypt(""));
        if (themeList != null) {
            adapter.setThemes(themeList.getThemes());
        }
        // Page 1 is always requested, even when cached data was shown, so stale cache is replaced.
        ApiRequests.buildPageRequest(1).send(self(), 21, StringDecryptor.decrypt(""));
    }

    @Override
    public void onResponse(ApiResponse response, int requestCode) {
        super.onResponse(response, requestCode);
        JSONObject body = response.getBody();
        switch (requestCode) {
            case 21:
                // 刷新
                if (body.optInt(StringDecryptor.decrypt("")) == 0) {
                    themeList = BeanParser.parseThemeList(response.getBody());
                    // The empty text depends only on this fresh page, for example it is visible
                    // when page 1 returns zero themes.
                    emptyText.setVisibility(themeList.getThemes().isEmpty() ? View.VISIBLE : View.GONE);
                    applyRefreshState();
                    // Saved under the key that initData reads, so the next fresh view can show it
                    // before the network answers.
                    MemoryCache.put(StringDecryptor.decrypt(""), themeList);
                } else {
                    showToast(body.optString(StringDecryptor.decrypt("")));
                }
                break;

            case 22:
                // 加载更多
                if (body.optInt(StringDecryptor.decrypt("")) == 0) {
                    ThemeList temp = BeanParser.parseThemeList(response.getBody());
                    // Appends instead of replacing, then copies hasMore and nextPage from the new
                    // page so the next onLoad asks for the page after it.
                    themeList.getThemes().addAll(temp.getThemes());
                    themeList.setHasMore(temp.hasMore());
                    themeList.setNextPage(temp.getNextPage());
                    onLoadMoreFinished();
                } else {
                    showToast(body.optString(StringDecryptor.decrypt("")));
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    public void onNetworkError(int requestCode) {
        super.onNetworkError(requestCode);
        // Both indicators are stopped because the failed request could have been either a refresh
        // or a load-more.
        listView.finishRefresh();
        listView.finishLoadMore();
    }

    public RefreshListView.OnRefreshListener refreshListener = new RefreshListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // 刷新数据
            sendRequest(StringDecryptor.decrypt(""));
            // Any running load-more indicator is stopped first, so only the refresh indicator
            // shows.
            listView.finishLoadMore();
            if (NetworkUtils
                    .isNetworkAvailable(TopicListFragment.this.getActivity())) {
                // With a network connection, page 1 is requested with code 21 and the indicator is
                // left for the reply to finish.
                ApiRequests.buildPageRequest(1).send(self(),
                        21, StringDecryptor.decrypt(""));
                return;
            }
            // Without a connection, the refresh indicator is closed after 200 ms and a centered
            // toast is shown.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    listView.finishRefresh();
                }
            }, 200);
            showCenterToast(StringDecryptor.decrypt(""));
        }
    };

    RefreshListView.OnLoadListener loadListener = new RefreshListView.OnLoadListener() {
        @Override
        public void onLoad() {
            //加载更多
            sendRequest(StringDecryptor.decrypt(""));
            listView.finishRefresh();
            if (NetworkUtils
                    .isNetworkAvailable(TopicListFragment.this.getActivity())) {

                // Requests the page number recorded from the last reply, with code 22 so the reply
                // is appended.
                ApiRequests.buildPageRequest(themeList.getNextPage()).send(self(), 22, StringDecryptor.decrypt(""));
                return;
            }
            // Offline, the load-more indicator is closed after 200 ms, in the same way as refresh.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.finishLoadMore();
                }
            }, 200);
            showCenterToast(StringDecryptor.decrypt(""));
        }
    };

    private void onLoadMoreFinished() {
        adapter.setThemes(themeList.getThemes());
        listView.finishLoadMore();
        // The listener is attached again while pages remain; once hasMore is false, load-more is
        // switched off.
        if (themeList.hasMore()) {
            listView.setOnLoadListener(loadListener);
        } else {
            listView.setCanLoadMore(false);
        }


    }

    private void applyRefreshState() {
        adapter.setThemes(themeList.getThemes());
        listView.finishRefresh();
        if (themeList.hasMore()) {
            listView.setOnLoadListener(loadListener);
            // Unlike onLoadMoreFinished, this also re-enables load-more, which setupListView and
            // the last page may have turned off.
            listView.setCanLoadMore(true);
        } else {
            listView.setCanLoadMore(false);
        }
        // Refresh is re-enabled after every successful page-1 reply.
        listView.setCanRefresh(true);
    }

}
