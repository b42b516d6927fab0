/*
 * Shows a pull-to-refresh list of topics and opens the one the user picks. onCreate builds the top
 * bar and the list, then loadData shows any cached TopicList and sends the first-page request with
 * tag 10. Pulling down sends that same request, and the load-more listener sends tag 11 with the
 * cursor from the last page. onResponse routes by tag: tag 10 replaces topicList and goes through
 * onRefreshed, while tag 11 appends to it and goes through onMoreLoaded, and both use hasMore to
 * decide whether load-more stays available. Taps on rows come back from the adapter as Handler
 * messages.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.TopicList;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicTopicAdapter;
import cn.pelderix.meetoftuhao.network.NetworkUtils;
import cn.pelderix.meetoftuhao.parser.BeanParser;

import frame.callback.response.ApiResponse;
import frame.cache.MemoryCache;
import frame.cache.PrefsUtils;
import frame.view.RefreshListView;

import org.json.JSONObject;

/**
 * 话题多个显示界面
 *
 */
public class DynamicTopicListActivity extends BaseActivity {

    private TopBarView topBar;// 设置自定义的标题

    private DynamicTopicAdapter topicAdapter;// 话题Adapter
    private RefreshListView listView;
    private TextView emptyText;
    /**
     * Starts empty so the adapter built in initViews has a list to show; loadData and tag 10
     * responses replace this object, while tag 11 responses append into it.
     */
    private TopicList topicList = new TopicList();
    private MemoryCache<TopicList> topicCache;
    /**
     * Set to true in onCreate just before loadData runs, so loadData sends the first-page request
     * on every onCreate.
     */
    private boolean initialized;
    private Topic selectedTopic;
    /**
     * Receives messages from DynamicTopicAdapter, which is handed this Handler in initViews; only
     * what 100 is acted on, and its obj must be a Topic.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:// 打开选中的话题
                    selectedTopic = (Topic) msg.obj;
                    // The topic id and name go into preferences rather than into an intent, and
                    // both writes finish before startPage is called.
                    PrefsUtils.putLong(StringDecryptor.decrypt(""),
                            selectedTopic.getTopicId());

                    PrefsUtils.putString(StringDecryptor.decrypt(""),
                            selectedTopic.getTopicName());

                    startPage(DynamicTopicActivity.class);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_dynamic_topics_listview);
        checkDateChange();
        // initViews must run before loadData, because loadData calls topicAdapter, which is only
        // created here.
        initViews();
        initialized = true;
        loadData();

    }

    /**
     * Builds the top bar from the included layout: a back icon, the title, and a left button that
     * finishes the activity.
     */
    private void checkDateChange() {
        topBar = new TopBarView(this, findViewById(R.id.yh_dynamic_topics_list_top));

        // 设置标题
        topBar.setLeftIconAndTitle(R.drawable.x_yh_top_back, StringDecryptor.decrypt(""));
        topBar.leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initViews() {
        listView = (RefreshListView) findViewById(R.id.yh_dynamic_topics_list_lv);
        emptyText = (TextView) findViewById(R.id.yh_dynamic_topics_list_lv_nullTx);
        emptyText.setText(StringDecryptor.decrypt(""));

        initListView();

        // The adapter gets the current, still empty topic list and the handler that carries taps
        // back as what 100 messages.
        topicAdapter = new DynamicTopicAdapter(this, topicList.getTopics(),
                handler);
        listView.setAdapter(topicAdapter);


    }

    /**
     * Load-more starts switched off with no listener; onRefreshed turns it on only after a first
     * page reports hasMore.
     */
    private void initListView() {
        listView.reset();

        listView.setOnRefreshListener(refreshListener);

        listView.setCanRefresh(true);

        listView.setCanLoadMore(false);
        listView.setOnLoadListener(null);
    }

    public RefreshListView.OnRefreshListener refreshListener = new RefreshListView.OnRefreshListener() {

        @Override
        public void onRefresh() {

            showErrorMessage(StringDecryptor.decrypt(""));
            // A refresh cancels any running load-more so both indicators are not active at once;
            // loadMoreListener does the reverse.
            listView.stopLoadMore();

            // When online, it asks for the first page with cursor 1 and tag 10, which onResponse
            // treats as a full replace.
            if (NetworkUtils.isNetworkAvailable(getSelf())) {
                ApiRequests.buildTypeRequest(1).send(getSelf(), 10,
                        StringDecryptor.decrypt(""));
            } else {
                // When offline, the refresh header is closed after 200 ms by a new Handler instead
                // of at once, and a centred toast is shown.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        listView.stopRefresh();
                    }
                }, 200);
                showToastCentered(StringDecryptor.decrypt(""));
            }

        }
    };

    RefreshListView.OnLoadListener loadMoreListener = new RefreshListView.OnLoadListener() {

        @Override
        public void onLoad() {

            showErrorMessage(StringDecryptor.decrypt(""));
            listView.stopRefresh();

            if (NetworkUtils.isNetworkAvailable(getSelf())) {

                // Pages on from the cursor saved by the last tag 10 or tag 11 response; tag 11
                // makes onResponse append rather than replace.
                ApiRequests.buildTypeRequest(topicList.getCursor()).send(getSelf(), 11,
                        StringDecryptor.decrypt(""));
            } else {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        listView.stopLoadMore();
                    }
                }, 200);
                showToastCentered(StringDecryptor.decrypt(""));
            }

        }
    };

    private void loadData() {
        // 从缓存中读取的逻辑
        topicCache = new MemoryCache<>();
        // get may return null, and in that case topicList itself becomes null; the adapter is only
        // given new topics when a cached list was found.
        topicList = topicCache.get(StringDecryptor.decrypt(""));

        if (topicList != null)
            topicAdapter.setTopics(topicList.getTopics());
        if (initialized) {
            ApiRequests.buildTypeRequest(1).send(getSelf(), 10,
                    StringDecryptor.decrypt(""));
        }
    }

    @Override
    public void onResponse(ApiResponse response, int tag) {
        super.onResponse(response, tag);
        JSONObject json = response.getJson();
        switch (tag) {
            case 10:// 话题列表查询
                // For both tags a status of 0 means success; any other value stops the matching
                // indicator and shows the message from the response.
                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                    // Replaces the whole list, so the cursor and hasMore of this page drive the
                    // next load-more.
                    topicList = BeanParser.parseTopicList(response.getJson());
                    dismissProgress();
                    onRefreshed();
                    // 缓存话题列表数据
                    MemoryCache.put(StringDecryptor.decrypt(""), topicList);
                } else {
                    listView.stopRefresh();
                    showToast2(json.optString(StringDecryptor.decrypt("")));
                }
                break;

            case 11:// 话题分页查询
                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                    TopicList moreTopicList = BeanParser
                            .parseTopicList(response.getJson());
                    // 更新UI
                    emptyText.setVisibility((moreTopicList.getTopics().isEmpty() ? View.VISIBLE
                            : View.GONE));
                    // Appends into the existing list and copies this page's hasMore and cursor, so
                    // the next onLoad continues from where this page ended.
                    topicList.getTopics().addAll(moreTopicList.getTopics());
                    topicList.setHasMore(moreTopicList.hasMore());
                    topicList.setCursor(moreTopicList.getCursor());
                    onMoreLoaded();
                } else {
                    listView.stopLoadMore();
                    showToast2(json.optString(StringDecryptor.decrypt("")));
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onNetworkError(int tag) {
        super.onNetworkError(tag);
        listView.stopRefresh();
        listView.stopLoadMore();

    }

    /**
     * After appending, the listener stays attached while more pages remain; load-more was already
     * enabled by onRefreshed, so only running out of data turns it off here.
     */
    private void onMoreLoaded() {
        topicAdapter.setTopics(topicList.getTopics());
        listView.stopLoadMore();
        //更新加载更多按钮
        if (topicList.hasMore()) {
            listView.setOnLoadListener(loadMoreListener);
        } else {
            listView.setCanLoadMore(false);
        }
    }

    /**
     * After a full reload, load-more is enabled with its listener only if hasMore is true, and
     * refresh is enabled again; for example, a first page with hasMore false leaves only
     * pull-to-refresh.
     */
    private void onRefreshed() {
        topicAdapter.setTopics(topicList.getTopics());
        listView.stopRefresh();
        //更新加载更多按钮
        if (topicList.hasMore()) {
            listView.setOnLoadListener(loadMoreListener);
            listView.setCanLoadMore(true);
        } else {
            listView.setCanLoadMore(false);
        }
        listView.setCanRefresh(true);
    }

}
