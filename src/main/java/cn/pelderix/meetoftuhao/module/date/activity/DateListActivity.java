/*
 * Shows a two-page date browser in a ViewPager. Two segment buttons in the top bar and the pager
 * keep each other in sync. The first page is a VipH5ListFragment or a DateListFragment, depending
 * on user config and balance. The second page is a TopicListFragment. onCreate either hands off to
 * login or binds views, then builds the pager through handler message 50, at once or after a
 * hometown dialog. A ViewStub panel slides down from the top to pick a type and city, and its
 * finish action saves the type and posts message 30 to refresh the list. A scroll listener fades
 * the publish button out or back in from scroll direction. onResume runs a once-per-day sign
 * request and may swap the first page for the VIP fragment.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.BottomNavView;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.date.adapter.DatePagerAdapter;
import cn.pelderix.meetoftuhao.module.date.list.TopicListFragment;
import cn.pelderix.meetoftuhao.module.date.list.DateListFragment;
import cn.pelderix.meetoftuhao.module.date.list.VipH5ListFragment;
import cn.pelderix.meetoftuhao.module.date.view.DateTypeDialog;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.module.user.activity.WantGoActivity;
import cn.pelderix.meetoftuhao.module.user.view.HometownDialog2;
import cn.pelderix.meetoftuhao.module.user.view.SingleHometownDialog;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.umeng.analytics.MobclickAgent;

import frame.callback.response.ApiResponse;
import frame.cache.Logger;
import frame.cache.PrefsUtils;
import frame.image.ImageLoader;
import frame.listener.ClickDebouncer;
import frame.view.RefreshListView;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Also serves as the scroll, inflate and fragment callback target, so the fragments report item
 * and panel events back here.
 */
public class DateListActivity extends BaseWithRedActivity implements
        View.OnClickListener, ViewStub.OnInflateListener, DateListFragment.OnItemRemovedListener, TopicListFragment.Listener {

    private SignDialog signDialog;
    private Sign sign;

    private SingleHometownDialog loginDialog;
    private HometownDialog2 cityDialog;
    private DateTypeDialog typeDialog;

    private TopicListFragment dateFragment;
    private DateListFragment listFragment;
    private VipH5ListFragment otherFragment;

    private TopBarView topBar;
    private ViewPager contentPager;
    private RelativeLayout overflowLayout;
    private RelativeLayout floatBgLayout;
    private ViewStub floatStub;
    private View floatView;
    private TextView typeText;
    private LinearLayout typeLayout;
    /**
     * Set only by onInflate. It keeps showCreateDateDialog from inflating the stub a second time,
     * because a ViewStub is removed from its parent by its first inflate.
     */
    private boolean floatInflated;
    /**
     * True while the float panel is shown. Each path that hides the panel clears this before
     * calling hideFloatPanel.
     */
    private boolean panelOpen = false;
    private TranslateAnimation slideInAnimation;
    private TranslateAnimation slideOutAnimation;

    /**
     * Starts from the stored preference with -1 as default, but onCreate resets both the field and
     * the preference to -1.
     */
    private int selectedType = PrefsUtils.get(StringDecryptor.decrypt(""), -1);
    /**
     * updateTypeLabel shows the typeLabels entry at the index where this array holds a value equal
     * to selectedType.
     */
    public static final int[] typeValues = {};

    public static final String[] typeLabels = {StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")};

    /**
     * Set in onResume and read in onPause to report how many whole seconds the screen was in
     * front.
     */
    private long resumeTime;

    private RelativeLayout publishYueLayout;
    private DatePagerAdapter pagerAdapter;
    private Animation fadeAnimation;
    private LinearLayout wantGoLayout;
    private boolean fromIntent;
    /**
     * Filled from MyApplication.dataMapR in the hometown dialog callback; entries 1 and 0 are
     * written to preferences.
     */
    private String[] cityInfo;

    private User user = new User();
    /**
     * Starts at 1 and drops to 0 once the hometown dialog is shown.
     */
    private int loginState = 1;
    private List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Updated on each page selection; it goes into messages 30 and 40 and decides whether the
     * finish action saves selectedType.
     */
    private int currentPage = 0;

    /**
     * Messages: 50 sets the city text and builds the pager, 30 returns the first-page list to the
     * top and refreshes it, 40 handles a reselect of the bottom tab.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 50:
                    initViews();
                    openAppSettings();
                    break;
                case 30:
                    // listFragment is null while the first page is the VIP fragment, so message 30
                    // then does nothing.
                    if (listFragment != null && listFragment.listView != null) {
                        if (listFragment.listView.getFirstVisiblePosition() > 0) {
                            CommonUtils.clearPlaListViewState(listFragment.listView);
                            listFragment.listView.setSelectionFromTop(0, 0);
                        }
                        // After the refresh, the publish button is shown again and the hidden flag
                        // cleared, so the scroll listener starts from a visible button.
                        listFragment.listView.refresh();
                        DateListActivity.this.applyRefreshState(false);
                        DateListActivity.this.refreshing = false;
                    }
                    break;
                case 40:
                    // arg2 carries currentPage, because onReselect builds the message as
                    // obtainMessage(40, 0, currentPage).
                    int tab = msg.arg2;
                    RefreshListView listView = null;
                    if (tab == 0) {
                        listView = listFragment.listView;
                        applyRefreshState(false);
                        DateListActivity.this.refreshing = false;
                    } else if (tab == 1) {
                        listView = dateFragment.listView;
                    }

                    if (CommonUtils.isIntervalElapsed(500L)) {
                        // A reselect while scrolled down only jumps to the top; a reselect at the
                        // top triggers a refresh. Example: reselect at item 12 goes to item 0,
                        // then a second reselect refreshes.
                        if (listView.getFirstVisiblePosition() == 0) {
                            listView.refresh();
                        } else {
                            CommonUtils.clearPlaListViewState(listView);
                            listView.setSelection(0);
                            listView.setSelectionFromTop(0, 0);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageScrollStateChanged(int state) {
        }

        public void onPageScrolled(int pos, float posOffset, int posOffsetPx) {
        }

        public void onPageSelected(int pageIndex) {
            // Segments are synced first so their listener sees the new page already selected, then
            // currentPage records it.
            selectSegment(pageIndex);
            currentPage = pageIndex;
        }
    };

    /**
     * Acts only on the button that becomes checked. The setChecked(false) calls made by
     * selectSegment arrive with isChecked false and are ignored. Re-entry through setChecked(true)
     * stops at the selectedPage check in selectSegment.
     */
    CompoundButton.OnCheckedChangeListener segmentListener = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                switch (buttonView.getId()) {
                    case R.id.top_center_segment_red_first_rb:
                        selectSegment(0);
                        topBar.rightLayout.setVisibility(View.VISIBLE);
                        // Creates a first-page list fragment only when neither first-page fragment
                        // exists yet.
                        if (otherFragment == null && listFragment == null) {
                            listFragment = DateListFragment.newInstance(0);
                        }
                        contentPager.setCurrentItem(0);
                        break;
                    case R.id.top_center_segment_red_second_rb:
                        MobclickAgent.onEvent(getSelf(), StringDecryptor.decrypt(""));
                        selectSegment(1);
                        // Leaving the first page closes an open float panel by sliding it up one
                        // parent height (toY -1).
                        if (panelOpen) {
                            panelOpen = false;
                            hideFloatPanel(showCreateDateDialog(), 0, 0, 0, -1);
                        }
                        // The right-hand button that opens the float panel is hidden on the second
                        // page.
                        topBar.rightLayout.setVisibility(View.GONE);
                        if (dateFragment == null) {
                            dateFragment = TopicListFragment.newInstance(1);
                        }
                        contentPager.setCurrentItem(1);
                        break;
                }
            }
        }
    };

    /**
     * Guards selectSegment against repeated or re-entrant calls for the same page; it changes only
     * inside selectSegment.
     */
    private int selectedPage = 0;
    private int lastFirstItem = 0;
    private int lastScrollTop = 0;
    /**
     * Holds the last value passed to applyRefreshState from scrolling: true once the publish
     * button has been faded out.
     */
    private boolean refreshing = false;
    /**
     * Net count of downward minus upward scroll steps since the last toggle; reset to 0 once its
     * magnitude passes 2.
     */
    private int scrollAccumulator = 0;

    private boolean fadeRunning = false;
    private boolean fadeCancelled = false;

    public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        // Counts scroll steps per direction and toggles the publish button once the direction holds
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            if (view.getChildCount() > 0) {
                View firstChild = view.getChildAt(0);
                if (firstChild != null) {
                    int[] location = new int[2];
                    firstChild.getLocationOnScreen(location);
                    boolean scrollingDown;
                    // A change of first visible item is compared by index. Otherwise the first
                    // child's screen Y is compared, and a smaller Y means the content moved up,
                    // which counts as scrolling down.
                    if (firstVisibleItem != lastFirstItem) {
                        if (firstVisibleItem > lastFirstItem) {
                            scrollAccumulator++;
                            scrollingDown = true;
                        } else {
                            scrollAccumulator--;
                            scrollingDown = false;
                        }
                        lastFirstItem = firstVisibleItem;
                        lastScrollTop = location[1];
                    } else {
                        if (lastScrollTop > location[1]) {
                            scrollAccumulator++;
                            scrollingDown = true;
                        } else if (lastScrollTop < location[1]) {
                            scrollAccumulator--;
                            scrollingDown = false;
                        } else {
                            // No movement leaves the counter alone and counts as not scrolling
                            // down.
                            scrollingDown = false;
                        }
                        lastScrollTop = location[1];
                    }
                    // Example: three downward steps take the counter 0, 1, 2, 3. At 3 it resets,
                    // and if the button is visible applyRefreshState(true) fades it out. The steps
                    // down, up, down only reach 1 and change nothing.
                    if (Math.abs(scrollAccumulator) > 2) {
                        scrollAccumulator = 0;
                        if (refreshing != scrollingDown) {
                            applyRefreshState(scrollingDown);
                            refreshing = scrollingDown;
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no signed-in user the screen hands off to login and finishes, so none of the view
        // setup below runs.
        if (MyApplication.currentUser == null) {
            IntentUtils.startActivityOrLogin(getSelf(), DateListActivity.class);
            finish();
        } else {
            setContentView(R.layout.yh_activity_date_list);
            initDeviceBindings();
            initTopBar();
            initAnimations();

            signDialog = new SignDialog(R.style.Dialog, this);

            fromIntent = getIntent().getBooleanExtra(StringDecryptor.decrypt(""), false);
            // Reads as !fromIntent && ((name empty && password empty) || avatar empty). In that
            // case the hometown dialog must be answered first, and its callback posts message 50;
            // otherwise message 50 is posted at once.
            if (!fromIntent
                    && (TextUtils.isEmpty(MyApplication.getSavedName()) && TextUtils.isEmpty(MyApplication.getSavedPassword())
                    || TextUtils.isEmpty(MyApplication.getSavedAvatar()))) {
                showRateDialog();
            } else {
                this.handler.obtainMessage(50).sendToTarget();
            }
            // Each creation clears the stored type filter, whatever the field initializer read.
            this.selectedType = -1;
            PrefsUtils.put(StringDecryptor.decrypt(""), -1);
        }
    }

    private void showRateDialog() {
        loginState = 0;
        MyApplication.getDataMapR();
        loginDialog = new SingleHometownDialog(this, R.style.Dialog, StringDecryptor.decrypt(""));
        // Back on the dialog exits through exitOnBackPressed instead of dismissing it. The check
        // on ACTION_UP handles each press only once.
        loginDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    exitOnBackPressed();
                    return true;
                }
                return false;
            }
        });
        // Fires after the user picks; it stores the chosen place details and then builds the pager
        // through message 50.
        loginDialog.setListener(new SingleHometownDialog.SingleHometownListener() {

            @Override
            public void onHometownChosen(String sex, String city) {
                // Unless sex equals one of the two compared values, the lookup key is sex;
                // otherwise the lookup uses city, and the same key is saved to preferences.
                if (!sex.equals(StringDecryptor.decrypt("")) && !sex.equals(StringDecryptor.decrypt(""))) {
                    cityInfo = MyApplication.dataMapR.get(sex);
                    PrefsUtils.put(StringDecryptor.decrypt(""), sex);
                } else {
                    cityInfo = MyApplication.dataMapR.get(city);
                    PrefsUtils.put(StringDecryptor.decrypt(""), city);
                }
                PrefsUtils.put(StringDecryptor.decrypt(""), cityInfo[1]);
                PrefsUtils.put(StringDecryptor.decrypt(""), cityInfo[0]);
                // Appends the suffix only when missing, so the stored city text ends with it
                // either way.
                if (!city.endsWith(StringDecryptor.decrypt(""))) {
                    city += StringDecryptor.decrypt("");
                }
                PrefsUtils.put(StringDecryptor.decrypt(""), city);
                PrefsUtils.put(StringDecryptor.decrypt(""), "");
                PrefsUtils.put(StringDecryptor.decrypt(""), city);
                if (MyApplication.getCurrentUserId() != null) {
                    // The session request goes out only when a user id exists; its result comes
                    // back to onResponse with code 666.
                    ApiRequests.buildSessionRequest().execute(getSelf(), 666);
                }
                handler.obtainMessage(50).sendToTarget();
            }
        });

        loginDialog.show();
    }

    private void showPermissionDialog() {
        // Needs both a signed-in user and a positive balance; the result of the request is handled
        // under code 88.
        if (MyApplication.currentUser == null || !MyApplication.hasPositiveBalance()) {
            return;
        }

        ApiRequests.buildHelpRequest().execute(getSelf(), 88);
    }

    /**
     * Since super is not called, neither view nor fragment state is written into outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    private void openAppSettings() {
        // The list is rebuilt from empty, so this can run more than once without duplicating
        // pages.
        fragments.clear();

        // With valid config and a positive balance, the first page is the VIP fragment, the first
        // segment is relabelled and the publish button is hidden, and listFragment is not created
        // here.
        if (MyApplication.userConfig != null && MyApplication.userConfig.isValid() && MyApplication.hasPositiveBalance()) {
            otherFragment = VipH5ListFragment.newInstance(0);
            fragments.add(otherFragment);

            topBar.firstSegment.setText(StringDecryptor.decrypt(""));
            publishYueLayout.setVisibility(View.GONE);
        } else {
            listFragment = DateListFragment.newInstance(0);
            fragments.add(listFragment);
        }

        dateFragment = TopicListFragment.newInstance(1);
        fragments.add(dateFragment);

        pagerAdapter = new DatePagerAdapter(this.getSupportFragmentManager(), fragments);
        contentPager.setAdapter(pagerAdapter);
        contentPager.setOnPageChangeListener(pageChangeListener);
        contentPager.setCurrentItem(0);

    }

    @Override
    public void onResponse(ApiResponse response, int responseCode) {
        // For code 666 only the progress indicator is dismissed; a zero status has no branch body.
        if (responseCode == 666) {
            dismissProgress();
            JSONObject json = response.getJson();
            if (json.optInt(StringDecryptor.decrypt("")) == 0) {

            }
        } else if (responseCode == 88) {
            dismissProgress();
            JSONObject json = response.getJson();
            // Status 0 shows the sign dialog and stores the daily key. Status 2 stores the key
            // without the dialog. Any other status shows the returned message and leaves the key
            // unstored, so the next resume asks again.
            if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                this.sign = BeanParser.parseSign(json);
                showSign(this.sign);
                this.signDialog.show();

                if (!MyApplication.appSettings.isEnabled()) {
                    MyApplication.appSettings.setEnabled(true);
                }
                String signFlag = new SimpleDateFormat(StringDecryptor.decrypt("")).format(new Date());
                // The key is the formatted current date followed by the account id, for example
                // date string D and account 42 give D42. shouldShowSignTip compares against it so
                // the request runs once per day per account.
                PrefsUtils.put(StringDecryptor.decrypt(""), signFlag + MyApplication.currentUser.getAccountId());

            } else if (json.optInt(StringDecryptor.decrypt("")) == 2) {
                String signFlag = new SimpleDateFormat(StringDecryptor.decrypt("")).format(new Date());
                PrefsUtils.put(StringDecryptor.decrypt(""), signFlag + MyApplication.currentUser.getAccountId());

            } else {
                showErrorMessage(json.optString(StringDecryptor.decrypt("")));
            }
        }
    }

    protected void showSign(Sign sign) {
        // Status -1 shows days and amount, 0 shows days only, and any other status shows the
        // amount plus an image loaded from the sign's URL. The day value is truncated to int, so
        // 3.9 displays as 3.
        if (sign.getStatus() == -1) {
            signDialog.signLayout.setVisibility(View.VISIBLE);
            signDialog.amountText.setVisibility(View.VISIBLE);
            signDialog.daysText.setText((int) sign.getValue() + StringDecryptor.decrypt(""));
            signDialog.amountText.setText(sign.getCount() + "");
            signDialog.signImage.setVisibility(View.GONE);
        } else if (sign.getStatus() == 0) {
            signDialog.signLayout.setVisibility(View.VISIBLE);
            signDialog.amountText.setVisibility(View.GONE);
            signDialog.daysText.setText((int) sign.getValue() + StringDecryptor.decrypt(""));
            signDialog.signImage.setVisibility(View.GONE);
        } else {
            signDialog.signLayout.setVisibility(View.GONE);
            signDialog.amountText.setVisibility(View.VISIBLE);
            signDialog.amountText.setText(sign.getCount() + "");
            signDialog.hintText.setVisibility(View.GONE);
            signDialog.signImage.setVisibility(View.VISIBLE);
            ImageLoader loader = new ImageLoader(sign.getImageUrl(), null);
            loader.load(signDialog.signImage, 300);
        }
    }

    private void initTopBar() {
        // topBar must exist before initViews, which writes its city text.
        this.topBar = new TopBarView(this, findViewById(R.id.yh_top));

        topBar.locationIcon.setImageResource(R.drawable.icon_positioning);
        initViews();

        topBar.backButton.setVisibility(View.GONE);
        topBar.rightLayout.setVisibility(View.VISIBLE);
        topBar.subtitleText.setVisibility(View.VISIBLE);
        topBar.firstSegment.setText(StringDecryptor.decrypt(""));
        topBar.secondSegment.setText(StringDecryptor.decrypt(""));
        topBar.rightIcon.setVisibility(View.GONE);
        topBar.contentArea.setVisibility(View.VISIBLE);
        topBar.cityLayout.setVisibility(View.VISIBLE);

        topBar.rightLayout.setOnClickListener(this);
        topBar.actionText.setOnClickListener(this);
        topBar.leftLayout.setOnClickListener(this);
        topBar.firstSegment.setOnCheckedChangeListener(segmentListener);
        topBar.secondSegment.setOnCheckedChangeListener(segmentListener);

        // wantGoLayout is looked up here because selectSegment toggles it on each page change.
        wantGoLayout = (LinearLayout) findViewById(R.id.datelist_right_mywantgo);
        wantGoLayout.setOnClickListener(this);
    }

    private void initViews() {
        // With no saved value the city text is cleared instead of keeping the layout's default.
        if (!TextUtils.isEmpty(MyApplication.getSavedSign())) {
            topBar.cityText.setText(buildLocationText());
        } else {
            topBar.cityText.setText("");
        }
    }

    private String buildLocationText() {
        String marker = "";
        // A null status adds no marker; status 0 and any other value each pick their own marker.
        if (MyApplication.currentUser.getStatus() != null) {
            if (MyApplication.currentUser.getStatus() == 0) {
                marker = StringDecryptor.decrypt("");
            } else {
                marker = StringDecryptor.decrypt("");
            }
        }

        // The trimmed saved value gets a separator and the marker appended only when a marker was
        // chosen.
        String cityText = trimTrailingChar(MyApplication.getSavedSign());
        if (!TextUtils.isEmpty(marker)) {
            cityText += StringDecryptor.decrypt("") + marker;
        }
        return cityText;
    }

    protected void selectSegment(int page) {
        // Returning early for the current page is what stops recursion through segmentListener.
        // Both buttons are unchecked first, so exactly one ends up checked.
        if (selectedPage != page) {
            this.selectedPage = page;
            topBar.firstSegment.setChecked(false);
            topBar.secondSegment.setChecked(false);

            switch (selectedPage) {
                case 0:
                    topBar.firstSegment.setChecked(true);
                    wantGoLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    // Opening the second page consumes the pending flag and hides the badge that
                    // checkDateChange shows.
                    if (MyApplication.appSettings.isPending()) {
                        MyApplication.appSettings.setPending(false);
                        topBar.badgeView.setVisibility(View.GONE);
                    }
                    topBar.secondSegment.setChecked(true);
                    wantGoLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    private String trimTrailingChar(String text) {
        // Drops the last character when text ends with the compared suffix; null or empty text
        // comes back unchanged.
        if (!TextUtils.isEmpty(text) && text.endsWith(StringDecryptor.decrypt(""))) {
            text = text.substring(0, text.length() - 1);
        }
        return text;
    }

    private void initDeviceBindings() {
        contentPager = (ViewPager) this.findViewById(R.id.datelist_center_content_pager);
        overflowLayout = (RelativeLayout) findViewById(R.id.dateList_overflow_float_rl);
        floatBgLayout = (RelativeLayout) findViewById(R.id.dateList_overflow_float_bg_rl);
        floatStub = (ViewStub) findViewById(R.id.yh_date_float_include);
        publishYueLayout = (RelativeLayout) this.findViewById(R.id.datelist_publish_date_yue_rl);
        // Clicks go through ClickDebouncer with this activity and a 500 ms setting before reaching
        // onClick.
        publishYueLayout.setOnClickListener(new ClickDebouncer(this, 500));

        // tabBar is a field not declared in this class.
        tabBar = new BottomNavView(this, findViewById(R.id.yh_bottom));
        tabBar.setListener(new BottomNavView.ReselectListener() {
            @Override
            public void onReselect() {
                // The reselect message is sent only while a DateListFragment exists, so nothing
                // happens when the first page is the VIP fragment.
                if (listFragment != null) {
                    handler.obtainMessage(40, 0, currentPage).sendToTarget();
                }
            }
        });

        // The inflate listener must be set before any inflate so that onInflate can record it.
        bindInflateListener();
    }

    private void bindInflateListener() {
        floatStub.setOnInflateListener(this);
    }

    /**
     * Must run after findFloatViews, because typeLayout is set there; it binds the background,
     * type and city rows to onClick.
     */
    private void bindFloatListeners() {
        this.floatBgLayout.setOnClickListener(this);
        String city;
        if (!TextUtils.isEmpty(MyApplication.getSavedSign())) {
            city = MyApplication.getSavedSign();
        } else {
            city = MyApplication.getSavedAvatar();
        }

        if (!TextUtils.isEmpty(city) && city.endsWith(StringDecryptor.decrypt(""))) {
            city = city.substring(0, city.length() - 1);
        }

        typeLayout.setOnClickListener(this);
        findViewById(R.id.dateList_float_city_ll).setOnClickListener(this);
    }

    protected void registerActionReceiver() {
        MobclickAgent.onEvent(getSelf(), StringDecryptor.decrypt(""));
    }

    public View showCreateDateDialog() {
        // Inflation happens on the first call, and every hide calls this, so the first onPause
        // inflates the panel even if it was never opened.
        if (!floatInflated) {
            floatStub.inflate();
            findFloatViews();
        }

        // floatView is looked up once, so listeners are bound and the type label set only on the
        // first call.
        if (floatView == null) {
            floatView = findViewById(R.id.yh_date_float_inflate_id);
            bindFloatListeners();
            updateTypeLabel(0);
        }
        return floatView;
    }

    private void findFloatViews() {
        this.typeText = (TextView) this
                .findViewById(R.id.dateList_float_type_text);
        this.typeLayout = (LinearLayout) findViewById(R.id.dateList_float_type_ll);
    }

    void showFloatPanel(View view, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
        // The overlay is made visible before the slide starts. Callers pass (0, 0, -1, 0), moving
        // the panel from one parent height above into place.
        overflowLayout.setVisibility(View.VISIBLE);
        topBar.actionText.setText(StringDecryptor.decrypt(""));
        topBar.actionText.setVisibility(View.VISIBLE);
        slideIn(view, fromXDelta, toXDelta, fromYDelta, toYDelta);
    }

    private void slideIn(View view, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
        slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromXDelta, Animation.RELATIVE_TO_PARENT, toXDelta, Animation.RELATIVE_TO_PARENT, fromYDelta, Animation.RELATIVE_TO_PARENT, toYDelta);
        // Runs for 300 ms, with deltas measured relative to the parent's size.
        slideInAnimation.setDuration(300);
        view.startAnimation(slideInAnimation);
    }

    private void slideOut(View view, float fromXDelta, float toXDelta,
                          float fromYDelta, float toYDelta) {
        slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
                fromXDelta, Animation.RELATIVE_TO_PARENT, toXDelta, Animation.RELATIVE_TO_PARENT, fromYDelta, Animation.RELATIVE_TO_PARENT, toYDelta);
        // Runs for 200 ms; the overlay is hidden only in onAnimationEnd, so it stays on screen
        // while the panel slides out.
        slideOutAnimation.setDuration(200);
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                overflowLayout.setVisibility(View.GONE);
            }
        });
        view.startAnimation(slideOutAnimation);
    }

    public void hideFloatPanel(View view, float fromXDelta, float toXDelta,
                               float fromYDelta, float toYDelta) {
        topBar.actionText.setVisibility(View.GONE);
        slideOut(view, fromXDelta, toXDelta, fromYDelta, toYDelta);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent lets onResume read extras from the newest launch instead of the
        // first one.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (contentPager != null && contentPager.getCurrentItem() == 0) {
            MobclickAgent.onEvent(getSelf(), StringDecryptor.decrypt(""));
        }
        // Taken after the analytics event, as the start time that onPause measures against.
        resumeTime = System.currentTimeMillis();

        // A non-empty string extra checks the top bar's panel toggle.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(StringDecryptor.decrypt("")))) {
            topBar.panelToggle.setChecked(true);
        }

        tabBar.select(tabBar.dateButton);
        checkDateChange();

        if (shouldShowSignTip()) {
            showPermissionDialog();
        }

        // The flag is set to false rather than removed, so this check runs on each later resume.
        // The instanceof test keeps the swap from happening twice.
        if (PrefsUtils.contains(StringDecryptor.decrypt(""))) {
            PrefsUtils.put(StringDecryptor.decrypt(""), false);
            if (MyApplication.userConfig != null && MyApplication.userConfig.isValid()) {
                if (this.fragments != null && !this.fragments.isEmpty()) {
                    if (!(this.fragments.get(0) instanceof VipH5ListFragment)) {
                        otherFragment = VipH5ListFragment.newInstance(0);
                        // Replaces page 0 in place and notifies the adapter. Nulling listFragment
                        // then turns off the list refresh, reselect and panel toggle paths that
                        // depend on it.
                        this.fragments.set(0, otherFragment);
                        pagerAdapter.notifyDataSetChanged();

                        topBar.firstSegment.setText(StringDecryptor.decrypt(""));
                        publishYueLayout.setVisibility(View.GONE);
                        listFragment = null;
                    }
                }
            }
        }
    }

    /**
     * True when no key stored today for this account matches; false when there is no user.
     */
    private Boolean shouldShowSignTip() {
        if (MyApplication.currentUser != null) {
            String todayKey = new SimpleDateFormat(StringDecryptor.decrypt("")).format(new Date()) + MyApplication.currentUser.getAccountId();
            String lastKey = PrefsUtils.get(StringDecryptor.decrypt(""));
            return !todayKey.equals(lastKey);
        }
        return false;
    }

    @Override
    protected void onPause() {
        // Whole seconds via integer division: a resume 65,300 ms earlier reports 65.
        MobclickAgent.onEventValue(getSelf(),
                StringDecryptor.decrypt(""), null, Integer.parseInt("" + (System.currentTimeMillis() - resumeTime) / 1000L));

        // The panel is closed on each pause, sliding up by one parent height.
        panelOpen = false;
        hideFloatPanel(showCreateDateDialog(), 0, 0, 0, -1);
        super.onPause();
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open panel; only with the panel closed does it exit. The two
        // branches give different return values.
        if (panelOpen) {
            panelOpen = false;
            hideFloatPanel(showCreateDateDialog(), 0, 0, 0, -1);
            return false;
        } else {
            exitOnBackPressed();
            return true;
        }
    }

    @Override
    public void checkDateChange() {
        Logger.log(StringDecryptor.decrypt(""), String.valueOf(MyApplication.appSettings.isPending()) + StringDecryptor.decrypt(""));
        // The badge shows only for a pending update while the second segment is not checked;
        // otherwise the pending flag is cleared too.
        if (MyApplication.appSettings.isPending() && !topBar.secondSegment.isChecked()) {
            topBar.badgeView.setVisibility(View.VISIBLE);
        } else {
            MyApplication.appSettings.setPending(false);
            topBar.badgeView.setVisibility(View.GONE);
        }
    }

    private void updateTypeLabel(int filter) {
        // The scan covers every entry, so the last match wins; with no match the label keeps its
        // current text.
        for (int i = 0; i < typeValues.length; i++) {
            if (selectedType == typeValues[i]) {
                this.typeText.setText(typeLabels[i]);
            }
        }
    }

    @Override
    public void onPanelState(int state) {
        // State 0 hides the badge, 1 shows it, and -1 only logs an analytics event.
        switch (state) {
            case 0:
                topBar.badgeView.setVisibility(View.GONE);
                break;
            case 1:
                topBar.badgeView.setVisibility(View.VISIBLE);
                break;
            case -1:
                MobclickAgent.onEvent(getSelf(), StringDecryptor.decrypt(""));
                break;
        }
    }

    @Override
    public void onItemRemoved(int position) {

        // Only position -1 is acted on, by logging an analytics event.
        switch (position) {
            case -1:
                MobclickAgent.onEvent(getSelf(), StringDecryptor.decrypt(""));
                break;
        }
    }

    @Override
    public void onInflate(ViewStub stub, View inflated) {
        switch (stub.getId()) {
            // Records that the float stub was inflated, which showCreateDateDialog checks.
            case R.id.yh_date_float_include:
                floatInflated = true;
                break;
        }
    }

    @Override
    public void onClick(View locaView) {
        switch (locaView.getId()) {
            case R.id.datelist_publish_date_yue_rl:
                // Five stored values are cleared before opening the create page, so it starts
                // without leftovers.
                PrefsUtils.put(StringDecryptor.decrypt(""), null);
                PrefsUtils.put(StringDecryptor.decrypt(""), null);
                PrefsUtils.put(StringDecryptor.decrypt(""), null);
                PrefsUtils.put(StringDecryptor.decrypt(""), null);
                PrefsUtils.put(StringDecryptor.decrypt(""), null);
                startPage(CreateDateActivity.class);
                break;

            case R.id.datelist_right_mywantgo:
                MobclickAgent.onEvent(getSelf(), StringDecryptor.decrypt(""));
                startPage(WantGoActivity.class);
                break;

            case R.id.dateList_overflow_float_bg_rl:
                panelOpen = false;
                hideFloatPanel(showCreateDateDialog(), 0, 0, 0, -1);
                break;

            case R.id.dateList_float_type_ll:
                // A new dialog is built on each click. A choice updates the label and
                // selectedType, which the finish action later saves.
                typeDialog = new DateTypeDialog(this, R.style.Dialog, typeLabels, typeValues);
                typeDialog.setOnTypeSelectedListener(new DateTypeDialog.Listener() {
                    @Override
                    public void onTypeSelected(String typeLabel, int typeValue) {
                        typeText.setText(typeLabel);
                        selectedType = typeValue;
                    }
                });
                typeDialog.show();
                break;

            case R.id.dateList_float_city_ll:
                // The city dialog is built once. Later clicks reopen it after 100 ms, and only if
                // it is not already showing.
                if (this.cityDialog == null) {
                    this.cityDialog = new HometownDialog2(this, R.style.Dialog, StringDecryptor.decrypt(""));
                    cityDialog.setListener(new HometownDialog2.HometownListener() {
                        @Override
                        public void onHometownChosen(String city, String district) {
                            // The chosen values are kept on the local user object through setPhoto
                            // and setVideo.
                            user.setPhoto(city);
                            user.setVideo(district);
                            registerActionReceiver();
                        }
                    });
                    cityDialog.show();
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!cityDialog.isShowing()) {
                                cityDialog.show();
                            }
                        }
                    }, 100);
                }
                break;

            case R.id.top_segment_left_img_text_ll:
                // The panel toggles only while a DateListFragment exists; it opens downward from
                // above and closes upward.
                if (listFragment != null) {
                    if (!panelOpen) {
                        panelOpen = true;
                        showFloatPanel(showCreateDateDialog(), 0, 0, -1, 0);
                    } else {
                        panelOpen = false;
                        hideFloatPanel(showCreateDateDialog(), 0, 0, 0, -1);
                    }
                }
                break;

            case R.id.top_segment_finish_tx:
                if (panelOpen) {
                    panelOpen = false;
                    hideFloatPanel(showCreateDateDialog(), 0, 0, 0, -1);

                    // The type filter is persisted only for the first page.
                    if (currentPage == 0) {
                        PrefsUtils.put(StringDecryptor.decrypt(""), selectedType);
                    }

                    // The 250 ms delay outlasts the 200 ms slide-out, so the list refresh from
                    // message 30 starts after the panel has gone.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handler.obtainMessage(30, currentPage, 0)
                                    .sendToTarget();
                        }
                    }, 250);
                }
                break;
        }
    }

    private void applyRefreshState(boolean hidden) {
        Logger.log(StringDecryptor.decrypt(""), hidden ? StringDecryptor.decrypt("") : StringDecryptor.decrypt(""));
        // true fades the publish button out; false shows it at once.
        if (hidden) {
            fadeInTip();
        } else {
            showTipView();
        }
    }

    private void showTipView() {
        // A running fade is marked cancelled before clearing it, so if the end callback fires it
        // returns before hiding the button.
        if (fadeRunning) {
            fadeCancelled = true;
            publishYueLayout.clearAnimation();
        }
        publishYueLayout.setVisibility(View.VISIBLE);
    }

    private void fadeInTip() {
        publishYueLayout.startAnimation(fadeAnimation);
    }

    private void initAnimations() {
        // Fades from opaque to transparent over 500 ms; the end callback then hides the button
        // unless showTipView cancelled it.
        fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeAnimation.setDuration(500);
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // Each start resets the cancel flag, so a cancel from an earlier fade cannot block
                // this one.
                fadeCancelled = false;
                fadeRunning = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fadeRunning = false;
                if (fadeCancelled) {
                    return;
                }
                publishYueLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Does nothing on this screen.
     */
    @Override
    public void refreshPage() {
    }

}
