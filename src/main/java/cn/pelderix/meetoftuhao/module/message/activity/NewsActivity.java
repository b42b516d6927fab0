/*
 * Shows the signed-in user's message screen: a one-page ViewPager holding a RongIM conversation
 * list, a title-bar popup whose single entry clears unread status, and a button that opens a
 * payment dialog. The unread total is fetched from RongIM in onResume, when the pager is set up
 * and when a page is selected. RongIM callbacks do not touch views themselves. They post to
 * messageHandler: what 120 carries the unread total and drives the bottom-bar badge, and what 100
 * carries the conversation list whose private and system entries get cleared. The popup is
 * inflated lazily on the first tap of the title-more area.
 */
package cn.pelderix.meetoftuhao.module.message.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.module.base.view.BottomNavView;
import cn.pelderix.meetoftuhao.module.pay.view.PayDialog;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.EventReporter;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.PageTracker;

import frame.cache.Logger;
import frame.cache.PrefsUtils;
import frame.callback.response.ApiResponse;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class NewsActivity extends BaseWithRedActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager viewPager;

    private ConversationPagerAdapter pagerAdapter;
    /**
     * Only read by the adapter: when non-null it is returned for page 0 instead of a newly built
     * list fragment.
     */
    private Fragment currentFragment;

    private PopupWindow morePopup;
    /**
     * True until the popup has been built; toggleMorePopup clears it before inflating and sets it
     * back if morePopup is still null, so the next tap retries.
     */
    private boolean needsPopupInit = true;
    private View popupContentView;

    private LinearLayout titleMoreLayout;
    private RelativeLayout voiceButton;
    /**
     * Created lazily in messageHandler case 100 and then shared by every clearMessagesUnreadStatus
     * call.
     */
    private UnreadResultCallback unreadCallback;
    /**
     * Size of the last conversation list handled in case 100, which is also the loop bound there.
     */
    private int conversationCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no current user id, routes through startActivityOrLogin with this class as the
        // target and finishes; the layout is never inflated, so every view field stays null.
        if (MyApplication.getCurrentUserId() == null) {
            IntentUtils.startActivityOrLogin(getSelf(), NewsActivity.class);
            finish();
        } else {
            setContentView(R.layout.yh_user_news);
            initViews();
            initPager();
        }
    }

    /**
     * Only request code 200 is handled. On a zero result the server time string is written to
     * preferences, replacing the stored one; otherwise the server's message text is shown as a
     * toast.
     */
    @Override
    public void onResponse(ApiResponse response, int requestCode) {
        JSONObject json = response.getJson();
        int result = json.optInt(StringDecryptor.decrypt(""));
        switch (requestCode) {
            case 200:
                if (result == 0) {
                    String serverTime = json.optString(StringDecryptor.decrypt(""));
                    Date nowDate = CommonUtils.parseDate(PrefsUtils.getString(StringDecryptor.decrypt("")), StringDecryptor.decrypt(""));
                    Date serverDate = CommonUtils.parseDate(serverTime, StringDecryptor.decrypt(""));
                    if (CommonUtils.normalizeNumber(nowDate, serverDate)) {
                    }
                    PrefsUtils.putString(StringDecryptor.decrypt(""), serverTime);
                } else {
                    showToast2(json.optString(StringDecryptor.decrypt("")));
                }
                break;
        }
    }

    /**
     * Called at the end of messageHandler case 100, after the clear calls have been issued, so the
     * badge gets re-queried.
     */
    protected void registerActionReceiver() {
        refreshUnreadBadge();
    }

    private void initViews() {
        // tabBar is inherited; it wraps the yh_bottom view and owns the unread badge that case 120
        // toggles.
        tabBar = new BottomNavView(getSelf(), findViewById(R.id.yh_bottom));
        this.titleMoreLayout = (LinearLayout) this.findViewById(R.id.news_title_more);
        this.viewPager = (ViewPager) this.findViewById(R.id.yh_news_viewpager);
        this.voiceButton = (RelativeLayout) this.findViewById(R.id.yh_news_complaints_voice_btn);
        this.voiceButton.setOnClickListener(this);
        // The voice button shows only when hasPositiveBalance is true; onResume repeats this check
        // because the balance can change while the screen is away.
        this.voiceButton.setVisibility(MyApplication.hasPositiveBalance() ? View.VISIBLE : View.GONE);
    }

    private void initPager() {
        initTitleMore();
        viewPager.setOffscreenPageLimit(1);
        pagerAdapter = new ConversationPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // onPageSelected then re-fetches the unread total whenever page 0 is selected.
        viewPager.setOnPageChangeListener(this);
    }

    private void initTitleMore() {
        titleMoreLayout.setVisibility(View.VISIBLE);
        // Starts the first unread query before the adapter is attached; its result arrives later
        // through messageHandler.
        updateUnreadCount(0);
        bindTitleMoreListener();
    }

    private void bindTitleMoreListener() {
        titleMoreLayout.setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        // Re-registers the RongIM listeners before super.onResume when the client is not
        // connected; any status other than CONNECTED triggers it.
        if (!RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            MyApplication.setupRongListeners();
        }
        super.onResume();
        // Marks the news tab as selected in the shared bottom bar each time the screen returns.
        tabBar.select(tabBar.newsButton);
        checkDateChange();

        voiceButton.setVisibility(MyApplication.hasPositiveBalance() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Every key routed here is consumed by returning true, after exitOnBackPressed runs.
        exitOnBackPressed();
        return true;
    }

    /**
     * Only re-queries the unread total for the current page. viewPager is null when onCreate took
     * the not-logged-in branch, so the check prevents a crash there.
     */
    @Override
    public void checkDateChange() {
        if (viewPager != null) {
            fetchUnreadCount(viewPager.getCurrentItem());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports page tracking each time the screen leaves the foreground.
        PageTracker.report();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void refreshPage() {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Only page 0 exists. Selecting it logs an event, reports a subscribe event, shows the
     * title-more area and refreshes the badge.
     */
    @Override
    public void onPageSelected(int which) {
        Logger.logEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        switch (which) {
            case 0:
                EventReporter.reportSubscribe();
                titleMoreLayout.setVisibility(View.VISIBLE);
                updateUnreadCount(0);
                break;
        }
    }

    /**
     * The page index is passed along, but fetchUnreadCount runs the same query for every index.
     */
    private void updateUnreadCount(int which) {
        fetchUnreadCount(which);
    }

    private void fetchUnreadCount(final int which) {
        // When connected, the total arrives as an Integer and is posted as message 120 with that
        // object. On error or when disconnected, 120 is posted with a null obj, which the handler
        // treats like zero and uses to hide the badge.
        if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            RongIM.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    handleUnreadCount((Integer) o);
                }

                public void handleUnreadCount(Integer nums) {
                    messageHandler.obtainMessage(120, nums).sendToTarget();
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    messageHandler.obtainMessage(120).sendToTarget();
                }
            });
        } else {
            messageHandler.obtainMessage(120).sendToTarget();
        }
    }

    /**
     * Holds exactly one page (getCount returns 1); getItem returns null for any position other
     * than 0.
     */
    private class ConversationPagerAdapter extends FragmentPagerAdapter {
        public ConversationPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            Fragment fragment = null;
            switch (pos) {
                // 会话列表页
                case 0:
                    if (currentFragment == null) {
                        ConversationListFragment listFragment = new ConversationListFragment();
                        fragment = listFragment;
                        // The list fragment is configured through setUri: a base string plus the
                        // package name, one appended path segment, and one query parameter keyed
                        // by each of seven conversation type names.
                        Uri uri = Uri.parse(StringDecryptor.decrypt("") + getApplicationInfo().packageName).buildUpon().appendPath(StringDecryptor.decrypt("")).appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), StringDecryptor.decrypt("")).appendQueryParameter(Conversation.ConversationType.GROUP.getName(), StringDecryptor.decrypt("")).appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), StringDecryptor.decrypt("")).appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), StringDecryptor.decrypt("")).appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), StringDecryptor.decrypt("")).appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), StringDecryptor.decrypt("")).appendQueryParameter(Conversation.ConversationType.CUSTOMER_SERVICE.getName(), StringDecryptor.decrypt("")).build();
                        listFragment.setUri(uri);
                    } else {
                        fragment = currentFragment;
                    }
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 1;
        }
    }

    @Override
    public void onClick(View v) {
        // Three view ids are handled here; any other id falls to default and does nothing.
        switch (v.getId()) {
            case R.id.news_title_more:
                toggleMorePopup();
                break;
            case R.id.yh_news_complaints_voice_btn:
                showPayDialog(StringDecryptor.decrypt(""));
                break;
            case R.id.yh_user_news_lgnore_unread_ll:
                // morePopup is non-null here, because this row lives inside the popup's content
                // and only becomes clickable once the popup has been built.
                morePopup.dismiss();
                if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                    // The list goes to the handler only when it is non-null and non-empty; an
                    // empty list, an error or a disconnected client leaves unread state untouched.
                    RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            handleConversations((List<Conversation>) o);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }

                        public void handleConversations(List<Conversation> conversationList) {
                            if (conversationList != null) {
                                if (conversationList.size() > 0) {
                                    messageHandler.obtainMessage(100, conversationList).sendToTarget();
                                }
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    private void showPayDialog(String tag) {
        PayDialog dialog = new PayDialog(getSelf());
        // The tag and the fixed value 20 go into init; the footer text is set before show.
        dialog.init(tag, 20);
        dialog.setFooter(StringDecryptor.decrypt(""));
        dialog.show();
    }

    @SuppressWarnings("deprecation")
    private void toggleMorePopup() {
        Logger.logEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        // The first call inflates the popup and wires its ignore-unread row back to onClick; later
        // calls reuse the same window.
        if (needsPopupInit) {
            needsPopupInit = false;
            popupContentView = LayoutInflater.from(this).inflate(R.layout.yh_user_news_pop, null);
            LinearLayout unreadLl = (LinearLayout) popupContentView.findViewById(R.id.yh_user_news_lgnore_unread_ll);
            unreadLl.setOnClickListener(this);

            morePopup = new PopupWindow(popupContentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            // A non-null background lets the focusable popup close when the user touches outside
            // it on older platform versions.
            morePopup.setBackgroundDrawable(new BitmapDrawable());
        }

        // A null popup resets the flag so that the next tap rebuilds it. Otherwise each tap
        // alternates between dismissing the popup and dropping it below titleMoreLayout with no
        // offset.
        if (morePopup == null) {
            needsPopupInit = true;
        } else if (morePopup.isShowing()) {
            morePopup.dismiss();
        } else {
            morePopup.showAsDropDown(titleMoreLayout, 0, 0);
        }
    }

    /**
     * Created with the no-argument constructor during field initialisation, so it runs on the
     * thread that built the activity; RongIM results reach views only through this handler.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // 获取会话列表
                case 100:
                    // The connection is checked again because it may have dropped between the list
                    // request and this message.
                    if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                        List<Conversation> conversationList = (List<Conversation>) msg.obj;

                        if (unreadCallback == null) {
                            unreadCallback = new UnreadResultCallback();
                        }
                        // Only PRIVATE and SYSTEM conversations are cleared. For example, a list
                        // of 3 private and 1 group conversation issues 3 clear calls and leaves
                        // the group unread.
                        conversationCount = conversationList.size();
                        for (int i = 0; i < conversationCount; i++) {
                            Conversation conversation = conversationList.get(i);
                            Conversation.ConversationType conversationType = conversation.getConversationType();
                            if (Conversation.ConversationType.PRIVATE == conversationType) { // 消息来自对话
                                RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, conversation.getTargetId(), unreadCallback);
                            } else if (Conversation.ConversationType.SYSTEM == conversationType) { // 消息来自系统
                                RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.SYSTEM, conversation.getTargetId(), unreadCallback);
                            }
                        }

                        // The badge is refreshed right after the clear calls have been issued.
                        registerActionReceiver();
                    }
                    break;
                // 未读消息数量
                case 120:
                    // For example, 5 makes the badge visible, while 0, a negative value or a null
                    // obj from the error paths hides it.
                    Integer nums = (Integer) msg.obj;
                    if (nums == null || nums <= 0) {
                        tabBar.messageNewsText.setVisibility(View.GONE);
                    } else {
                        tabBar.messageNewsText.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    /**
     * Receives one result per clearMessagesUnreadStatus call. Both onResult and onError are empty,
     * so the outcomes are discarded.
     */
    class UnreadResultCallback extends RongIMClient.ResultCallback {
        @Override
        public void onSuccess(Object o) {
            onResult((Boolean) o); // 每一次清除未读状态后返回的结果
        }


        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
        }

        public void onResult(Boolean bool) {
        }

    }
}
