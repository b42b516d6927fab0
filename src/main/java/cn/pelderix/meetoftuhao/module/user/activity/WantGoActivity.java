/*
 * Shows a paged list of WantGo entries for one user and opens DateThemeDetailActivity when a row
 * is tapped. onCreate sends signed-out users to login; otherwise it builds the list, picks the
 * title from the viewed user and source, seeds the signed-in user's own list from the memory
 * cache, and posts the first request 500 ms later. Pull-to-refresh sends request code 444 and
 * replaces the list. Load-more sends code 445 with the page that applyPaging stored, and its rows
 * are appended. onResume drops a row whose index was stored in preferences.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.WantGo;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.user.adapter.WantGoAdapter;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.MemoryCache;
import frame.cache.PrefsUtils;
import frame.callback.response.ApiResponse;
import frame.view.RefreshListView;

import java.util.Vector;

import org.json.JSONObject;

/**
 * 想去列表
 */
public class WantGoActivity extends BaseActivity {

    private TextView titleView;
    private LinearLayout backLayout;
    private RefreshListView listView;

    private WantGoAdapter adapter;
    private TextView emptyText;
    /**
     * Index of the last tapped row, taken from the message's arg2 and passed on to the detail
     * screen.
     */
    private int clickedPosition;//点击列表位置

    /**
     * Shared with the adapter; a refresh response swaps in a new vector, while load-more appends
     * to the current one.
     */
    private Vector<WantGo> wantGoList = new Vector<>();//列表数据
    /**
     * Next page for load-more; it starts at 1 and applyPaging sets it to the server's page plus
     * one.
     */
    private int page = 1;//页码

    /**
     * Defaults to the signed-in user; only when it equals that user is the list cached and trimmed
     * in onResume.
     */
    private long userId;//查看的用户Id
    /**
     * Only read for another user's list: 0 picks one title, and any other value (default 1) picks
     * the other.
     */
    private int source;//来源参数
    private MemoryCache<Vector<WantGo>> cache;//缓存


    /**
     * 列表点击处理
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message besdge) {
            // Only what 111 is handled: arg2 is the row position, and the tapped item's id is sent
            // as a string together with that position.
            switch (besdge.what) {
                case 111://进入下个页面
                    clickedPosition = besdge.arg2;//列表位置
                    openActivity(DateThemeDetailActivity.class, StringDecryptor.decrypt(""), "" + wantGoList.get(clickedPosition).getId(), StringDecryptor.decrypt(""), clickedPosition);
                    break;
            }
        }
    };

    /**
     * 下拉刷新
     */
    public RefreshListView.OnRefreshListener refreshListener = new RefreshListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            showLoading(StringDecryptor.decrypt(""));
            // Ends any pending load-more so only the refresh indicator runs, then always asks for
            // page 1 with code 444, whatever page holds.
            listView.onLoadMoreComplete();
            requestWantGo( userId, 1, 444);
        }
    };

    /**
     * 加载更多
     */
    RefreshListView.OnLoadListener loadListener = new RefreshListView.OnLoadListener() {
        @Override
        public void onLoad() {
            showLoading(StringDecryptor.decrypt(""));
            // Mirror of refresh: ends the refresh indicator and requests the stored page with code
            // 445, so onResponse appends the rows.
            listView.onRefreshComplete();
            requestWantGo(userId, page, 445);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_user_wantgo_main);

        /**
         * 跳转到登陆页面
         */
        if (MyApplication.currentUser == null) {
            // With no signed-in user, hand off to login with this class as the target and return
            // before any view or request is set up.
            IntentUtils.startActivityOrLogin(getSelf(), WantGoActivity.class);
            finish();
            return;
        }
        // Resets the stored index marker to -1 so that onResume removes nothing until another
        // value is written under this key.
        PrefsUtils.putInt(StringDecryptor.decrypt(""), -1);
        // Must run before the cache lookup below, which calls adapter.setData.
        initListView();
        initTopViews();

        Intent intent = getIntent();
        userId = intent.getLongExtra(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        source = intent.getIntExtra(StringDecryptor.decrypt(""), 1);
        if (userId == MyApplication.getCurrentUserId()) {
            titleView.setText(StringDecryptor.decrypt(""));
            cache = new MemoryCache<>();
            // The cached vector replaces the field, so a cache miss leaves it null; the adapter
            // only gets data when the cache held entries.
            wantGoList = cache.get(StringDecryptor.decrypt("") + userId);
            if ( wantGoList != null && !wantGoList .isEmpty()) {
                adapter.setData( wantGoList );
            }
        } else {
            if (source == 0) {
                titleView.setText(StringDecryptor.decrypt(""));
            } else {
                titleView.setText(StringDecryptor.decrypt(""));
            }
        }

        // The first load is posted on messageHandler rather than called directly: page 1 with
        // refresh code 444.
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestWantGo(userId, 1, 444);//请求接口
            }
        }, 500);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any value other than -1 is used as a position; Vector.remove(int) deletes by index, so 2
        // drops the third row. This only happens for the signed-in user's own list, and the marker
        // is then reset so the removal runs once.
        if (PrefsUtils.getInt(StringDecryptor.decrypt("")) != -1) {
            if (userId == MyApplication.getCurrentUserId()) {
                wantGoList.remove(PrefsUtils.getInt(StringDecryptor.decrypt("")));
                adapter.setData( wantGoList);
                PrefsUtils.putInt(StringDecryptor.decrypt(""), -1);
            }
        }
    }

    /**
     * 初始化 RefreshListView
     */
    private void initListView() {
        listView = (RefreshListView)findViewById(R.id.wantgo_listview);
        listView.init();
        listView.setOnRefreshListener(refreshListener);
        listView.setOnLoadListener(loadListener);
        listView.setCanLoadMore(true);//设置加载布局可见
        listView.setCanRefresh(true);// 设置下拉刷新是否可见
        // The adapter gets the same vector and the handler, so row taps arrive as messages in
        // messageHandler.
        adapter = new WantGoAdapter(getSelf(), wantGoList, messageHandler);
        listView.setAdapter(adapter);
    }

    /**
     * 请求想去列表
     */
    private void requestWantGo(long userId, int page, int requestCode) {
        // The tag is a key from StringDecryptor with the request code appended, so refresh (444)
        // and load-more (445) calls carry different tags.
        ApiRequests.buildReportRequest(userId, page).send(getSelf(), requestCode, StringDecryptor.decrypt("") + requestCode);
    }

    /**
     * 分页
     */
    private void applyPaging(JSONObject resp) {
        // If the response flag is true, the next page is the returned page plus one (2 gives 3);
        // otherwise load-more is switched off.
        if (resp.optBoolean(StringDecryptor.decrypt(""), false)) {
            page = resp.optInt(StringDecryptor.decrypt("")) + 1;
            listView.setOnLoadListener(loadListener);
        } else {
            listView.setCanLoadMore(false);
        }
    }

    /**
     * 接口回调
     */
    @Override
    public void onResponse( ApiResponse apiResponse, int requestCode) {
        // Progress is dismissed for every response; a non-zero error code shows the server message
        // and stops both indicators without touching the list.
        dismissProgress();
        JSONObject json = apiResponse.getJson();
        int errorCode = json.optInt(StringDecryptor.decrypt(""));
        if (errorCode != 0) {//请求出错
            showToast("" + json.optString(StringDecryptor.decrypt("")));
            listView.onRefreshComplete();
            listView.onLoadMoreComplete();
            return;
        }

        switch (requestCode) {
            // Replaces the list, updates the empty text from this response, and caches the list
            // only for the signed-in user.
            case 444://下拉刷新
                applyPaging(json);
                listView.onRefreshComplete();
                Vector<WantGo> vector = BeanParser.parseWantGoList(json);
                wantGoList = vector;//服务器返回的数据
                adapter.setData( wantGoList);
                updateEmptyState(vector);
                //缓存自己的列表
                if (userId == MyApplication.getCurrentUserId()) {
                    MemoryCache.put(StringDecryptor.decrypt("") + userId, wantGoList);
                }
                break;
            // Appends the parsed rows to the current list; the empty text is not updated on this
            // path.
            case 445://加载更多
                applyPaging(json);
                listView.onLoadMoreComplete();
                Vector<WantGo> mVector = BeanParser.parseWantGoList(json);
                wantGoList.addAll( mVector );//将当前数据和请求到的数据进行组合
                adapter.setData( wantGoList );
                break;
        }
    }

    /**
     * 更新状态
     */
    private void updateEmptyState(Vector<WantGo> vector) {
        // The empty text shows only when the response held no entries.
        if (vector.size() > 0) {
            emptyText.setVisibility(View.GONE);
        } else {
            emptyText.setText(StringDecryptor.decrypt(""));
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化头部View
     */
    private void initTopViews() {
        titleView = (TextView)findViewById(R.id.wantgo_top_title_tx);
        backLayout = (LinearLayout)findViewById(R.id.wantgo_top_back_ly);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WantGoActivity.this.finish();
            }
        });
        emptyText = (TextView)findViewById(R.id.wantgo_lv_nullTx);
    }

    @Override
    public void onNetworkError(int requestCode) {
        // Both indicators are stopped because the failed call may have been either a refresh or a
        // load-more.
        super.onNetworkError(requestCode);
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
    }
}
