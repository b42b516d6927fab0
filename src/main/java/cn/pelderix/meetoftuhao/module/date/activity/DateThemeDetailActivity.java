/*
 * Shows the detail page of a multi-person date theme. onCreate reads the theme id and an origin
 * list position from the intent, builds the list with a header view, and starts loading. loadTheme
 * shows any cached theme at once and then sends request 211; onResponseData parses, caches and
 * stores a few theme fields in preferences, and onResponse then redraws the header, map button and
 * sections. The header gets the activity's handler, whose messages 10 and 111 send the want-to-go
 * request 201; onResponse updates the count and collected flag from its reply. Vertical swipes on
 * the list show or hide the create-date button, which stores theme fields in preferences before
 * opening CreateDateActivity.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.DateThemeDetail;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.adapter.DateThemeDetailAdapter;
import cn.pelderix.meetoftuhao.module.date.view.ThemeDetailHeader;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.DetailListView;

import frame.callback.response.ApiResponse;
import frame.cache.MemoryCache;
import frame.cache.PrefsUtils;
import frame.cache.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DateThemeDetailActivity extends BaseActivity {

    private LinearLayout backLayout;
    private RelativeLayout topClickLayout;
    private TextView topTextView;
    private RelativeLayout mapButton;
    private DetailListView listView;
    private RelativeLayout createDateLayout;

    private ThemeDetailHeader headerView;
    private DateThemeDetailAdapter adapter;
    private MemoryCache<DateThemeDetail> themeCache;
    private DateThemeDetail dateTheme;
    private String themeId;
    /**
     * Stays -1 when the intent has no position extra; the 201 reply writes preferences only when
     * it is not -1.
     */
    private int fromPosition;
    /**
     * Set by handler messages 10 and 111 before request 201 is sent, and read again when its reply
     * arrives: 1 means the user now wants to go, 0 means they no longer do.
     */
    private Integer collectState;
    private int mapButtonWidth;

    /**
     * Pixel height for the header picture, computed once in onCreate from the screen width.
     */
    private int headerImageHeight;

    /**
     * Changes to 2 only when the fade-out animation ends, and back to 1 when the button is shown
     * again.
     */
    private int panelState = 1; // 1：展示，2：隐藏

    private float downX;
    private float moveX;
    private float downY;
    private float moveY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 marks an intent that carries no origin position.
        fromPosition = getIntent().getIntExtra(StringDecryptor.decrypt(""), -1);
        themeId = getIntent().getStringExtra(StringDecryptor.decrypt(""));
        // When the activity is recreated, the id comes from the bundle written by
        // onSaveInstanceState.
        if (themeId == null) {
            themeId = savedInstanceState.getString(StringDecryptor.decrypt(""));
        }

        setContentView(R.layout.yh_date_theme_detail_list);

        ScreenInfo screenInfo = MyApplication.deviceInfo;
        // Keeps the picture at a 312:720 height-to-width ratio; for example, a 1080-pixel-wide
        // screen gives 1080 * 312 / 720 = 468.
        headerImageHeight = screenInfo.width * 312 / 720;
        mapButtonWidth = screenInfo.scale(89);

        // findViews needs mapButtonWidth, which is set above. initListView must create the adapter
        // before loadTheme, which may call adapter.setData on a cache hit.
        findViews();
        initListView();
        setClickListeners();
        loadTheme();

    }

    // 界面重新恢复，需要存储数据
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreate can restore the id when the intent no longer carries it.
        outState.putString(StringDecryptor.decrypt(""), themeId);
    }

    private void findViews() {
        backLayout = (LinearLayout) findViewById(R.id.yh_theme_detail_back_ly);
        topClickLayout = (RelativeLayout) findViewById(R.id.yh_theme_detail_topclick_rl);
        topTextView = (TextView) findViewById(R.id.yh_theme_detail_top_tx);
        mapButton = (RelativeLayout) findViewById(R.id.yh_theme_detail_map_btn);
        // The width is written straight into the layout params before the first layout pass, so no
        // requestLayout call is needed.
        mapButton.getLayoutParams().width = mapButtonWidth;
        listView = (DetailListView) findViewById(R.id.yh_theme_detail_listview);
        createDateLayout = (RelativeLayout) findViewById(R.id.yh_theme_detail_create_date_rl);
    }

    private void initListView() {
        // The handler is handed to the header; handleMessage below acts on message codes 10, 11,
        // 12 and 111.
        headerView = new ThemeDetailHeader(this, handler);
        listView.addHeaderView(headerView.headerView);

        // The adapter starts empty and is filled through setData once a theme is available.
        List<LongContentSection> list = new ArrayList<LongContentSection>();
        adapter = new DateThemeDetailAdapter(this, list);

        listView.setAdapter(adapter);
        // Pull-to-refresh and load-more are both off, because the whole theme arrives in a single
        // response.
        listView.setCanLoadMore(false);
        listView.setCanRefresh(false);
        listView.setOnRefreshListener(null);
        listView.setOnLoadListener(null);

        listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveX = event.getX();
                    moveY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    // Only drags longer than 25 pixels count. For example, downY 300 and moveY 340
                    // is a 40-pixel downward drag and shows the button; 300 to 260 is upward and
                    // hides it; 300 to 320 does nothing.
                    if ((moveY - downY > 0) && (Math.abs(moveY - downY) > 25)) {
                        checkDateChange();
                    } else if ((moveY - downY < 0) && (Math.abs(moveY - downY) > 25)) {
                        hideCreateButton();
                    }
                    break;
                default:
                    break;
                }
                // Returning false leaves the event to the list, so scrolling still works.
                return false;
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls, such as refreshViews' read of the create-date flag, see the new
        // intent; the theme itself is not reloaded here.
        setIntent(intent);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void checkDateChange() { // 拖动，展开按钮
        // The button reappears at once, without animation, and only after a completed hide has set
        // the state to 2.
        if (panelState == 2 && createDateLayout != null && createDateLayout.getVisibility() == View.GONE) {
            panelState = 1;
            createDateLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideCreateButton() { // 隐藏按钮
        if (panelState == 1 && createDateLayout != null && createDateLayout.getVisibility() == View.VISIBLE) {
            // Fades from fully opaque to transparent over 300 ms. The view becomes GONE and the
            // state becomes 2 only in onAnimationEnd.
            AlphaAnimation anim = new AlphaAnimation(1, 0);
            anim.setDuration(300);
            createDateLayout.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    createDateLayout.setVisibility(View.GONE);
                    panelState = 2;
                }
            });
        }
    }

    private void setClickListeners() {
        backLayout.setOnClickListener(clickListener);
        topClickLayout.setOnClickListener(clickListener);
        mapButton.setOnClickListener(clickListener);
        createDateLayout.setOnClickListener(clickListener);
    }

    // ======================================
    // 访问网络
    // ======================================
    private void loadTheme() {
        // The lookup key is a prefix plus the theme id, the same form onResponseData uses when it
        // puts the parsed theme.
        themeCache = new MemoryCache<DateThemeDetail>();
        dateTheme = themeCache.get(StringDecryptor.decrypt("") + themeId);

        // A cached theme is drawn immediately, but the network request below is still sent to
        // refresh it.
        if (dateTheme != null) {
            refreshViews();
            adapter.setData(dateTheme.getSections());
        }

        requestThemeDetail();
    }

    private void requestThemeDetail() {
        showCustomDialog(StringDecryptor.decrypt(""));
        // Request code 211 routes the reply to case 211 in onResponseData and onResponse;
        // Long.parseLong throws if themeId is not numeric.
        ApiRequests.buildRemoveItemRequest(Long.parseLong(themeId)).execute(this, 211,
                StringDecryptor.decrypt(""));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The per-user flag is set by the create-date click when the theme was not yet collected.
        // On returning here, message 111 marks the theme as wanted, and once the theme is
        // collected the condition stops firing.
        if (MyApplication.currentUser != null
                && PrefsUtils.getBoolean(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId(),
                        false) && dateTheme != null && !dateTheme.isCollected()) {
            handler.obtainMessage(111).sendToTarget();
        }
    }

    @Override
    public void onResponseData(ApiResponse response, int reqCode) {
        switch (reqCode) {
        case 211:
            int err = response.getJson().optInt(StringDecryptor.decrypt(""));

            // Only error code 0 replaces dateTheme; any other code keeps the previous value,
            // possibly the cached one.
            if (err == 0) {
                dateTheme = BeanParser.parseDateThemeDetail(response.getJson());
                MemoryCache.put(StringDecryptor.decrypt("") + themeId, dateTheme);

                List<LongContentSection> sections = dateTheme.getSections();

                PrefsUtils.put(StringDecryptor.decrypt(""), dateTheme.getTitle());
                // Stores the first section's content, or null when the theme has no sections.
                PrefsUtils.put(StringDecryptor.decrypt(""),
                        sections.size() == 0 ? null : sections.get(0).getContent());
                PrefsUtils.put(StringDecryptor.decrypt(""), dateTheme.getPicUrl());
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onResponse(ApiResponse response, int reqCode) {
        JSONObject json = response.getJson();

        switch (reqCode) {
        case 211:
            // The progress dialog is dismissed on both success and failure; on failure the
            // server's message is shown as a toast.
            if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                Logger.log(StringDecryptor.decrypt(""), "" + dateTheme.getThemeId());
                refreshViews();
                adapter.setData(dateTheme.getSections());
            } else {
                showToast2(json.optString(StringDecryptor.decrypt("")));
            }
            dismissProgress();
            break;
        case 201:

            dismissProgress();
            if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                // The header receives the new state and the current user before the count is
                // adjusted.
                headerView.addAvatar(collectState, MyApplication.currentUser, 0);
                // For example, with a count of 5, collectState 1 gives 6 and marks the theme
                // collected; collectState 0 gives 4, clears collected and resets the per-user flag
                // that onResume checks.
                if (1 == collectState) {
                    headerView.wantGoCount++;
                    if (dateTheme != null) {
                        dateTheme.setCollected(true);
                    }
                } else if (collectState == 0) {
                    headerView.wantGoCount--;
                    if (dateTheme != null) {
                        dateTheme.setCollected(false);
                    }
                    PrefsUtils
                            .put(StringDecryptor.decrypt("")
                                    + MyApplication.getCurrentUserId(), false);
                }

                headerView.setWantGoCount(headerView.wantGoCount);
                headerView.setCollectState(collectState);

                // Un-wanting stores the origin position and wanting again stores -1. Both writes
                // are skipped when the page was opened without a position.
                if (collectState == 0 && fromPosition != -1) {
                    PrefsUtils.put(
                            StringDecryptor.decrypt(""),
                            fromPosition);
                } else if (collectState == 1 && fromPosition != -1) {
                    PrefsUtils.put(
                            StringDecryptor.decrypt(""),
                            -1);
                }
            } else {
                showToast2(json.optString(StringDecryptor.decrypt("")));
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onNetworkError(int reqCode) {
        super.onNetworkError(reqCode);
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent keyEvent) {
        // The result is set before the key is passed on, so a back press still reports the
        // collected state.
        putResult();

        return super.handleKeyDown(keyCode, keyEvent);
    }

    private void refreshViews() {
        topTextView.setText(dateTheme.getTitle());

        // The map button shows only when longitude is non-null and not NaN, and latitude is
        // non-null, nonzero and not NaN. For example, a latitude of 0 hides it even when the
        // longitude is valid.
        if (dateTheme.getLongitude() != null && !dateTheme.getLongitude().isNaN()) {
            if (dateTheme.getLatitude() != null && dateTheme.getLatitude() != 0 && !dateTheme.getLatitude().isNaN()) {
                mapButton.setVisibility(View.VISIBLE);
            } else {
                mapButton.setVisibility(View.GONE);
            }
        } else {
            mapButton.setVisibility(View.GONE);
        }

        // Defaults to true, so callers that do not pass this extra still get the create-date
        // button.
        if (getIntent().getBooleanExtra(StringDecryptor.decrypt(""), true)) {
            createDateLayout.setVisibility(View.VISIBLE); // 可以发起约会
        } else {
            createDateLayout.setVisibility(View.GONE);// 不可以发起约会
        }

        headerView.picView.getLayoutParams().height = headerImageHeight;
        headerView.picView.setImageURI(Uri.parse(CommonUtils.normalizePrefix(dateTheme.getPicUrl())));
        List<User> users = dateTheme.getUsers();

        long userCount = dateTheme.getUserCount();
        // Removes the old children, so drawing twice (once from the cache, then from the network)
        // does not stack views in reportLayout.
        if (headerView.reportLayout.getChildCount() > 0) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            headerView.reportLayout.removeAllViews();
        }
        headerView.setData(dateTheme.getTitle(), users, dateTheme.isCollected(), userCount);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    protected void putResult() {
        // Until a theme has loaded, no result is set and the caller gets the default result.
        if (dateTheme != null) {
            Intent data = new Intent();
            data.putExtra(StringDecryptor.decrypt(""), dateTheme.isCollected());
            this.setResult(RESULT_OK, data);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 10:
                collectState = (Integer) msg.obj;

                // Sends the opposite of the current state: collectState 1 sends 0, and any other
                // value sends 1 (for example 0 → 1, 2 → 1).
                int sta = collectState == 1 ? 0 : (collectState == 0 ? 1 : 1);

                showCustomDialog(StringDecryptor.decrypt(""));
                // Code 201 routes the reply to the want-to-go branch of onResponse.
                ApiRequests.buildShareRequest(Long.parseLong(themeId), sta).execute(getSelf(), 201,
                        StringDecryptor.decrypt(""));

                break;
            case 11:
                User ub = (User) msg.obj;
                // A guest is sent into the login flow; the viewer's own account opens
                // MeHomeActivity; any other user's account id is stored in preferences before
                // OthersHomeActivity opens.
                if (MyApplication.currentUser == null) {
                    IntentUtils.startActivityOrLoginWithFlag(getSelf(), DateThemeDetailActivity.class, StringDecryptor.decrypt(""), true);
                } else {
                    // longValue is compared because == on two Long objects would compare
                    // references, not values.
                    if (ub.getAccountId().longValue() == MyApplication.getCurrentUserId().longValue()) {
                        startPage(MeHomeActivity.class);
                    } else {
                        PrefsUtils.put(StringDecryptor.decrypt(""), ub.getAccountId().longValue());
                        startPage(OthersHomeActivity.class);
                    }
                }
                break;
            case 12:
                // The theme id is placed in preferences before InterestListActivity starts.
                PrefsUtils.put(StringDecryptor.decrypt(""), themeId);
                startPage(InterestListActivity.class);
                break;
            case 111:

                // Has the same effect as message 10 with an object of 1: the state becomes 1 and
                // the request sends 0.
                collectState = 1;
                showCustomDialog(StringDecryptor.decrypt(""));
                ApiRequests.buildShareRequest(Long.parseLong(themeId), 0).execute(getSelf(), 201,
                        StringDecryptor.decrypt(""));

                break;
            default:
                break;
            }
        }
    };

    View.OnClickListener unusedClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            default:
                break;
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String nil = null;
            
            // Views are matched through an if-chain on the ids of the fields found in findViews.
            if (v.getId() == backLayout.getId()) {
                putResult();

                finish();
            } else if (v.getId() == topClickLayout.getId()) {
                listView.smoothScrollToPosition(0);
            } else if (v.getId() == mapButton.getId()) { // 地图
                // The map button is visible only after refreshViews has found valid coordinates,
                // so dateTheme is already loaded when this runs.
                Intent intent = new Intent(DateThemeDetailActivity.this, DateMapActivity.class);
                intent.putExtra(StringDecryptor.decrypt(""), dateTheme.getLatitude());
                intent.putExtra(StringDecryptor.decrypt(""), dateTheme.getLongitude());
                intent.putExtra(StringDecryptor.decrypt(""),
                        dateTheme.getAddress());
                intent.putExtra(StringDecryptor.decrypt(""),
                        dateTheme.getTitle());
                intent.putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                startActivity(intent); // 跳转地图
            } else if (v.getId() == createDateLayout.getId()) {

                // Clicks on the create button are ignored until a theme has been loaded.
                if (dateTheme == null) {
                    return;
                }

                PrefsUtils.put(StringDecryptor.decrypt(""), "" + themeId);
                PrefsUtils.put(StringDecryptor.decrypt(""), dateTheme.getTitle());
                // Missing coordinates are stored as null. The picture URL and type id are
                // concatenated, so a null value there becomes the text "null".
                PrefsUtils.put(StringDecryptor.decrypt(""),
                        dateTheme.getLongitude() == null ? null : "" + dateTheme.getLongitude());
                PrefsUtils.put(StringDecryptor.decrypt(""),
                        dateTheme.getLatitude() != null ? "" + dateTheme.getLatitude() : nil);
                PrefsUtils.put(StringDecryptor.decrypt(""), "" + dateTheme.getPicUrl());
                PrefsUtils.put(StringDecryptor.decrypt(""), "" + dateTheme.getTypeId());

                // Sets the per-user flag that onResume checks, so returning from
                // CreateDateActivity marks the theme as wanted.
                if (MyApplication.currentUser != null && !dateTheme.isCollected()) {
                    PrefsUtils.put(
                            StringDecryptor.decrypt("")
                                    + MyApplication.getCurrentUserId(), true);
                }

                startPage(CreateDateActivity.class);
            }

        }
    };
}
