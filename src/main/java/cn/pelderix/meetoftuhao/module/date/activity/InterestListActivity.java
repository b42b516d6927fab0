/*
 * Shows a paged list of the users interested in one target user and lets the viewer filter it by
 * sex, open a member's profile or send that member a chat invitation. onCreate reads the target id
 * from preferences, shows any cached page at once and requests the first page with request code
 * 31. Responses come back through onResponseData and onResponse, which refill the adapter and
 * switch load-more on or off. The handler joins list rows, the filter panel and the invite dialog.
 * A request for the next page carries nextCursor and request code 32, and its items are appended.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.InterestList;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView2;
import cn.pelderix.meetoftuhao.module.date.adapter.InterestAdapter;
import cn.pelderix.meetoftuhao.module.date.view.InviteShareDialog;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.network.NetworkUtils;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.EventReporter;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.callback.response.ApiResponse;
import frame.cache.MemoryCache;
import frame.cache.PrefsUtils;
import frame.view.RefreshListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class InterestListActivity extends BaseActivity {

    private RadioGroup sexRadioGroup;
    private RadioButton allSexRadio;
    private RadioButton maleSexRadio;
    private RadioButton femaleSexRadio;
    private RelativeLayout overflowBgLayout;

    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;

    private RefreshListView listView;
    private InterestAdapter adapter;

    /**
     * Read from preferences in onCreate and sent with every list request, so first-page, next-page
     * and filtered requests all ask about the same user.
     */
    private long targetUserId;
    /**
     * Cursor for the next page, taken from the last successful response; a first-page request
     * always sends 0 instead of this value.
     */
    private long nextCursor;

    /**
     * The page data behind the adapter; code 31 replaces it, while code 32 appends to its item
     * list and updates its cursor and hasMore flag.
     */
    private InterestList interestList;
    private boolean hasMore;

    private MemoryCache<InterestList> interestCache;
    private TopBarView2 topBar;
    private User targetUser;
    private String userName;
    private String signature;
    private String avatarUrl;
    private InviteShareDialog shareDialog;

    private RelativeLayout floatLayout;
    private LinearLayout selectLayout;
    private String sexPrefKey = StringDecryptor.decrypt("");
    /**
     * Sex code sent with each list request, where 1 and 0 are the male and female choices and 2
     * means all; the initial -1 is replaced in onCreate before the first request.
     */
    private Integer sexFilter = -1;

    /**
     * InterestAdapter is given this handler, so it is where list rows and the filter panel hand
     * work back to the activity.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Opens the viewer's own home page when the tapped user is the logged-in account;
                // otherwise it stores that account id in preferences before opening the other-user
                // page.
                case 11:
                    User u = (User) msg.obj;
                    if (u.getAccountId().longValue() == MyApplication.getCurrentUserId().longValue()) {
                        startPage(MeHomeActivity.class);
                    } else {
                        PrefsUtils.saveLong(StringDecryptor.decrypt(""), u.getAccountId().longValue());
                        startPage(OthersHomeActivity.class);
                    }
                    break;
                // Remembers the tapped user for sendShareMessage and builds the invite dialog from
                // stored profile strings. Inviting yourself only shows a toast.
                case 12:
                    targetUser = (User) msg.obj;
                    if (targetUser.getAccountId().longValue() == MyApplication.getCurrentUserId().longValue()
                            ) {
                        showToast2(StringDecryptor.decrypt(""));
                    } else {
                        userName = PrefsUtils.getString(StringDecryptor.decrypt(""));
                        signature = PrefsUtils.getString(StringDecryptor.decrypt(""));
                        avatarUrl = PrefsUtils.getString(StringDecryptor.decrypt(""));
                        shareDialog = new InviteShareDialog(getSelf(), R.style.Dialog, avatarUrl, signature);
                        shareDialog.cancelBtn.setOnClickListener(viewClickListener);
                        shareDialog.confirmBtn.setOnClickListener(viewClickListener);
                        shareDialog.giveLayout.setVisibility(View.GONE);
                        shareDialog.confirmBtn.setText(StringDecryptor.decrypt(""));
                        if (!shareDialog.isShowing()) {
                            shareDialog.show();
                        }
                    }
                    break;
                // Re-runs the first-page request with the current sexFilter, scrolling to the top
                // first when the list has been moved, so the new results start from the top.
                case 30:
                    if (listView.getFirstVisiblePosition() > 0) {
                        CommonUtils.clearPlaListViewState(listView);
                        listView.setSelectionFromTop(0, 0);
                    }
                    listView.startRefresh();
                    ApiRequests.buildTradeRequest(targetUserId, 0L, sexFilter.intValue())
                            .send(getSelf(), 31, StringDecryptor.decrypt(""));
                    break;
            }
        }
    };

    View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.yh_invite_share_msg_cancle_btn:
                    if (shareDialog != null && shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                    break;
                case R.id.yh_invite_share_msg_confirm_btn:
                    // Uses the title typed into the dialog when it is non-empty, otherwise a
                    // string stored in preferences.
                    String title = shareDialog != null && !TextUtils.isEmpty(shareDialog.titleEt.getText().toString()) ?
                            shareDialog.titleEt.getText().toString()
                            : PrefsUtils.getString(StringDecryptor.decrypt(""));
                    sendShareMessage(title);
                    shareDialog.dismiss();
                    break;
                case R.id.top_main_left_ll:
                    // The left button first closes an open filter panel; only when no panel is
                    // open does it leave the activity.
                    if (floatShowing) {
                        dismissFloat(selectLayout);
                    } else {
                        finish();
                    }
                    break;
                case R.id.top_main_finish_tx:
                    // Saves the panel's choice before posting message 30, so the reload already
                    // uses the new sexFilter.
                    if (floatShowing) {
                        dismissFloat(selectLayout);
                        checkDateChange();
                        handler.obtainMessage(30).sendToTarget();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a logged-in user it starts the login path, naming this activity as the target,
        // and finishes before reading preferences or inflating the layout.
        if (MyApplication.currentUser == null) {
            IntentUtils.startActivityOrLogin(getSelf(), InterestListActivity.class);
            finish();
        } else {

            // The stored value must parse as a long, or parseLong throws NumberFormatException and
            // creation fails.
            targetUserId = Long.parseLong(PrefsUtils.getString(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
            setContentView(R.layout.yh_date_theme_interest_list);
            initTopBar();
            findListView();
            interestCache = new MemoryCache<InterestList>();
            // A page cached under this target's key fills the list at once while the fresh request
            // is in flight; with no cache the adapter starts with null items.
            interestList = interestCache.get(StringDecryptor.decrypt("") + targetUserId);
            if (interestList != null) {
                adapter = new InterestAdapter(getSelf(), interestList.getItems(), handler);
            } else {
                adapter = new InterestAdapter(getSelf(), null, handler);
            }
            listView.setAdapter(adapter);
            // Maps the viewer's status to the opposite code: status 0 gives 1, status 1 gives 0,
            // and any other value, for example 3, gives 2.
            sexFilter = MyApplication.currentUser == null ? 2 : MyApplication.currentUser.getStatus().intValue();
            if (sexFilter != null && sexFilter == 0) {
                sexFilter = 1;
            } else if (sexFilter != null && sexFilter == 1) {
                sexFilter = 0;
            } else {
                sexFilter = 2;
            }
            ApiRequests.buildTradeRequest(targetUserId, 0L, sexFilter.intValue())
                    .send(getSelf(), 31, StringDecryptor.decrypt(""));
            initRefreshListView();
            initFloatViews();
        }

    }

    /**
     * Does nothing unless a target user was picked through message 12, all three profile strings
     * are non-empty and the chat client reports CONNECTED; no message tells the user why nothing
     * was sent.
     */
    protected void sendShareMessage(String title) {
        if (targetUser != null && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(signature) && !TextUtils.isEmpty(avatarUrl)) {
            if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient
                    .ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                final long userId = targetUser.getAccountId();
                RongIM.getInstance().startPrivateChat(getSelf(), userId + "", "" + targetUser.getEmail());
                // A signature over 60 characters is cut with substring(0, 61): a 100-character
                // signature becomes 61 characters, while one of exactly 60 is kept whole.
                RichContentMessage message = RichContentMessage.obtain(StringDecryptor.decrypt("") +
                        title, signature.length() > 60 ? signature.substring(0, 61) : signature, avatarUrl);
                // The extra carries the list owner's id, the targetUserId field, not the id of the
                // invited user.
                message.setExtra(buildShareExtra(targetUserId));
                RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, userId + "", message, "", targetUserId + "", new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        onSendResult((Integer) o);
                    }

                    @Override
                    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                        showToast2(StringDecryptor.decrypt(""));
                    }

                    public void onSendResult(Integer integer) {
                        EventReporter.reportOnboarding();
                        showToast2(StringDecryptor.decrypt(""));
                    }
                }, null);
            }
        }
    }

    /**
     * If a put throws JSONException, the error is printed and the JSON built so far is returned,
     * so the caller always gets a string.
     */
    private String buildShareExtra(long targetUserId) {
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecryptor.decrypt(""), targetUserId);
            object.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Pull-to-refresh is on from the start, but load-more stays off until a successful response
     * reports more pages.
     */
    private void initRefreshListView() {
        listView.reset();
        listView.setOnRefreshListener(refreshListener);
        listView.setCanRefresh(true);
        listView.setOnLoadListener(null);
        listView.setCanLoadMore(false);
    }

    private void findListView() {
        listView = (RefreshListView) findViewById(R.id.yh_date_theme_interest_lv);
    }

    private void initTopBar() {
        topBar = new TopBarView2(getSelf(), findViewById(R.id.yh_top));
        topBar.leftLayout.setVisibility(View.VISIBLE);
        topBar.leftIcon.setImageResource(R.drawable.btn_bar_icon_default_normal);
        topBar.titleText.setText(StringDecryptor.decrypt(""));
        topBar.leftLayout.setOnClickListener(viewClickListener);
        topBar.titleText.setOnClickListener(viewClickListener);
    }

    @Override
    public void onResponseData(ApiResponse response, int requestCode) {
        switch (requestCode) {
            case 31:
                if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
                    interestList = BeanParser.parseInterestList(response.getJson());
                    nextCursor = interestList.getNextCursor();
                    hasMore = interestList.isHasMore();
                    MemoryCache.put(StringDecryptor.decrypt("") + targetUserId, interestList);
                }
                break;
        }
    }

    @Override
    public void onResponse(ApiResponse response, int requestCode) {
        JSONObject object = response.getJson();
        switch (requestCode) {
            // Reads interestList as filled by onResponseData for this same response, rather than
            // parsing the JSON again.
            case 31:
                listView.onLoadComplete();
                if (object.optInt(StringDecryptor.decrypt("")) == 0) {
                    adapter.setInterests(interestList.getItems());
                    updateLoadMode();
                } else {
                    showToast2(object.optString(StringDecryptor.decrypt("")));
                }
                break;
            case 32:
                listView.onRefreshComplete();
                if (object.optInt(StringDecryptor.decrypt("")) == 0) {
                    // Copies the new page's cursor and hasMore into the kept list, then appends
                    // its items, so repeated loads grow one list.
                    InterestList interestList1 = BeanParser.parseInterestList(response.getJson());
                    interestList.setHasMore(interestList1.isHasMore());
                    interestList.setNextCursor(interestList1.getNextCursor());

                    interestList.getItems().addAll(interestList1.getItems());
                    adapter.setInterests(interestList.getItems());
                    nextCursor = interestList.getNextCursor();
                    updateLoadMode();
                } else {
                    showToast2(object.optString(StringDecryptor.decrypt("")));
                }
                break;
            default:
                break;
        }

    }

    /**
     * Ends both the load and refresh indicators, because either request code may have been in
     * flight.
     */
    @Override
    public void onNetworkError(int what) {
        super.onNetworkError(what);
        listView.onLoadComplete();
        listView.onRefreshComplete();
    }

    /**
     * Enables load-more only while the last response reported more pages; refresh is re-enabled
     * after every successful response.
     */
    private void updateLoadMode() {
        if (interestList.isHasMore()) {
            listView.setOnLoadListener(loadMoreListener);
            listView.setCanLoadMore(true);
        } else {
            listView.setCanLoadMore(false);
        }
        listView.setCanRefresh(true);
    }


    public RefreshListView.OnRefreshListener refreshListener = new RefreshListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            showErrorMessage(StringDecryptor.decrypt(""));
            listView.onRefreshComplete();
            if (NetworkUtils.isNetworkAvailable(getSelf())) {
                ApiRequests.buildTradeRequest(targetUserId, 0L, sexFilter.intValue())
                        .send(getSelf(), 31, StringDecryptor.decrypt(""));
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.onLoadComplete();
                    }
                }, 200L);
                showToastCentered(StringDecryptor.decrypt(""));
            }
        }
    };

    RefreshListView.OnLoadListener loadMoreListener = new RefreshListView.OnLoadListener() {
        @Override
        public void onLoad() {
            showErrorMessage(StringDecryptor.decrypt(""));
            listView.onLoadComplete();
            if (NetworkUtils.isNetworkAvailable(getSelf())) {
                ApiRequests.buildTradeRequest(targetUserId, nextCursor, sexFilter.intValue())
                        .send(getSelf(), 32, StringDecryptor.decrypt(""));
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.onRefreshComplete();
                    }
                }, 200L);
                showToastCentered(StringDecryptor.decrypt(""));
            }
        }
    };

    private boolean floatShowing = false;

    /**
     * While the filter panel is open, a key press only closes the panel and is not passed to the
     * base handling.
     */
    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (floatShowing) {
            dismissFloat(selectLayout);
            return false;
        }
        return super.handleKeyDown(keyCode, event);
    }

    private void initFloatViews() {
        floatLayout = (RelativeLayout) findViewById(R.id.interest_overflow_float_rl);
        overflowBgLayout = (RelativeLayout) findViewById(R.id.interest_overflow_float_bg_rl);
        selectLayout = (LinearLayout) findViewById(R.id.interest_select_ll);
        sexRadioGroup = (RadioGroup) findViewById(R.id.interest_float_sex_rg);
        allSexRadio = (RadioButton) findViewById(R.id.interest_float_sex_all_rb);
        maleSexRadio = (RadioButton) findViewById(R.id.interest_float_sex_male_rb);
        femaleSexRadio = (RadioButton) findViewById(R.id.interest_float_sex_female_rb);
        // The radio buttons start from the saved preference (default 2, all), not from the
        // sexFilter worked out in onCreate.
        restoreSexFilter();
        // Tapping the dimmed background outside the panel closes it.
        overflowBgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (floatShowing) {
                    dismissFloat(selectLayout);
                }
            }
        });
        // On Android, setting even a null click listener makes the view clickable, so taps inside
        // the panel are consumed and do not reach the background that closes it.
        selectLayout.setOnClickListener(null);
        initAnimations();
    }


    /**
     * Clears floatShowing at once so the key and button handlers stop treating the panel as open;
     * the layout itself is hidden only when hideAnimation ends.
     */
    public void dismissFloat(View targetLayout) {
        floatShowing = false;
        topBar.titleText.setVisibility(View.GONE);
        topBar.leftIcon.setVisibility(View.VISIBLE);
        targetLayout.startAnimation(hideAnimation);
    }

    private void initAnimations() {
        // Slides from one parent height above its place (-1.0) down to its normal position over
        // 200 ms.
        showAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, -1.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
        showAnimation.setDuration(200);
        // Slides up by one parent height over 150 ms; the listener below then hides the whole
        // float layout.
        hideAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, -1.0f);
        hideAnimation.setDuration(150);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                floatLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A saved 2 checks "all", 1 checks male, and any other value, including 0, checks female.
     */
    private void restoreSexFilter() {
        int sex = PrefsUtils.getInt(sexPrefKey, 2);
        if (sex == 2) {
            allSexRadio.setChecked(true);
        } else if (sex == 1) {
            maleSexRadio.setChecked(true);
        } else {
            femaleSexRadio.setChecked(true);
        }
    }

    /**
     * Turns the checked button into a code (male 1, female 0, anything else 2), saves it for
     * restoreSexFilter and sets it as the filter for the next request.
     */
    public void checkDateChange() {
        int sex = 2;
        int checkedId = sexRadioGroup.getCheckedRadioButtonId();
        switch (checkedId) {
            case R.id.interest_float_sex_male_rb:
                sex = 1;
                break;
            case R.id.interest_float_sex_female_rb:
                sex = 0;
                break;
        }
        PrefsUtils.saveInt(sexPrefKey, sex);
        sexFilter = sex;
    }
}
