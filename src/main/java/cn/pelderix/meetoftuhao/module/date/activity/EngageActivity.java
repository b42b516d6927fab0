/*
 * Shows a horizontally swipeable pager of date cards for a logged-in user, loads them from the
 * server a page at a time, and lets the user engage a card or open its detail. onCreate builds the
 * views, and that fires the first-page request; every server reply comes back through onResponse
 * and is routed by its integer tag. Both page replies pass through mergeThemePushes, which splices
 * pushed theme cards into the list, and then into EngagePagerAdapter, which renders the shared
 * messages list. Card clicks record selectedMessage and currentPosition. The engage reply and
 * onActivityResult use those two fields to change the card's priority and rebuild the pager on the
 * same page. onResume compares today's date plus the user id with a stored preference and requests
 * a sign-in when they differ.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.CityDate;
import cn.pelderix.meetoftuhao.bean.DateThemePush;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.module.base.view.BottomNavView;
import cn.pelderix.meetoftuhao.module.date.view.ViewPagerTransform;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.network.NetworkUtils;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.DateFormatUtils;
import cn.pelderix.meetoftuhao.utils.EventReporter;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import frame.analytics.AnalyticsEvents;
import frame.callback.response.ApiResponse;
import frame.image.ImageLoader;
import frame.listener.ClickDebouncer;
import frame.cache.Logger;
import frame.cache.MemoryCache;
import frame.cache.PrefsUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own click listener, wrapped in a ClickDebouncer, for the publish button that onClick
 * handles.
 */
public class EngageActivity extends BaseWithRedActivity implements OnClickListener {

    private EngagePagerAdapter pagerAdapter;
    /**
     * handleKeyDown reads this flag and onPause clears it; while it is false, a back press goes to
     * exitOnBackPressed and is consumed.
     */
    private boolean exitPending = false;
    /**
     * Scratch reference that each instantiateItem call overwrites with the card it is building, so
     * it only holds the last card bound.
     */
    private AppointmentMessage currentMessage;
    /**
     * Backing list for EngagePagerAdapter; getCount and every click handler read from it, and
     * mergeThemePushes and updateMessages replace it.
     */
    List<AppointmentMessage> messages = new ArrayList<AppointmentMessage>();
    private RelativeLayout publishDateYueLayout;
    /**
     * Set in onResume and read in onPause to report how many whole seconds the screen was visible.
     */
    private long startTime;
    private Sign sign;
    private SignDialog signDialog;
    /**
     * Number of upcoming getItemPosition calls that still answer POSITION_NONE, which forces the
     * pager to rebuild those pages after a data change.
     */
    private int pendingRefresh = 0;
    private ViewPagerTransform viewPager;
    /**
     * Card the user last tapped; the engage reply (tag 444) and onActivityResult change its
     * priority.
     */
    private AppointmentMessage selectedMessage;
    /**
     * Page index that is restored after setAdapter, because setAdapter puts the pager back at page
     * 0; set by page selection and by card clicks.
     */
    private int currentPosition;
    /**
     * Request code for the detail screen; onActivityResult only reacts when the result carries
     * this value.
     */
    private final int requestCode = 150;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Without a current user, hand off to startActivityOrLogin and stop before setContentView,
        // so the view setup below never runs without a user.
        if (MyApplication.currentUser == null) {
            IntentUtils.startActivityOrLogin(getSelf(), DateListActivity.class);
            finish();
            return;
        }

        setContentView(R.layout.activity_engage);
        // Must follow setContentView because it looks views up by id; it also sets the adapter and
        // sends the first-page request.
        showRateDialog();
        // Tag 111 request; its reply either stores a string preference or clears it to an empty
        // string.
        ApiRequests.buildCheckRequest().send(getSelf(), 111);
        // Created here so that it already exists when a tag 88 reply calls updateSignDialog and
        // show.
        signDialog = new SignDialog(R.style.Dialog, this);
        PrefsUtils.put(StringDecryptor.decrypt(""), -1);
    }

    /**
     * Sends the sign-in request (tag 88) only when a user exists and hasPositiveBalance is true;
     * onResponse case 88 handles the reply.
     */
    private void registerActionReceiver() {
        if (MyApplication.currentUser != null && MyApplication.hasPositiveBalance()) {
            ApiRequests.buildHelpRequest().send(getSelf(),
                    88);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Set by onPageScrollStateChanged: true on state 0 (idle), false on state 1 (dragging);
     * instantiateItem reads it to set each new page's clickable flag.
     */
    private boolean isDragging = false;

    /**
     * Starts non-null so that showPermissionDialog can read getCityId before any page reply
     * arrives; it later holds the accumulated cards, paging cursor and city id.
     */
    private CityDate cityData = new CityDate();

    @SuppressWarnings("deprecation")
    @Override
    public void onResponse(ApiResponse response, int tag) {
        super.onResponse(response, tag);
        JSONObject json = response.getJsonObject();

        switch (tag) {
            case 21:
                // In every case, an integer field equal to 0 is taken as success; any other value
                // shows a string field from the reply as a toast.
                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                    // The first page replaces cityData entirely, which drops any cards loaded
                    // before.
                    cityData = BeanParser.parseCityDate(json);

                    // Pushes are merged before the adapter sees the list, so they appear as
                    // ordinary cards.
                    mergeThemePushes(cityData.getDates(), json);

                    pagerAdapter.updateMessages(cityData.getDates());
                    // Opens on the second card; ViewPager clamps the index, so a one-card list
                    // shows card 0.
                    viewPager.setCurrentItem(1);

                    MemoryCache.put(StringDecryptor.decrypt(""), cityData);

                } else {
                    showToast2(json
                            .optString(StringDecryptor.decrypt("")));
                }
                break;

            case 22:

                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                    // The next page is parsed and merged on its own, then appended. Cursor and
                    // city id are copied so that the following showPermissionDialog request
                    // continues from this batch.
                    CityDate moreData = BeanParser
                            .parseCityDate(response.getJsonObject());

                    mergeThemePushes(moreData.getDates(), response.getJsonObject());

                    // mergeThemePushes has just pointed messages at the new batch alone;
                    // updateMessages below points it back at the full appended list.
                    cityData.getDates().addAll(moreData.getDates());
                    cityData.setCursor(moreData.getCursor());
                    cityData.setCityId(moreData.getCityId());

                    pagerAdapter.updateMessages(cityData.getDates());

                } else {
                    showToast2(json
                            .optString(StringDecryptor.decrypt("")));
                }
                break;

            case 88:
                dismissProgress();

                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                    // On success the sign data fills the dialog, which is then shown, and today is
                    // marked as signed.
                    sign = BeanParser.parseSign(json);
                    updateSignDialog(sign);
                    signDialog.show();

                    if (!MyApplication.appSettings.isSignedToday()) {
                        MyApplication.appSettings.setSignedToday(true);
                    }

                    // The stored value is the formatted current date followed by the user id; for
                    // a date string D and user id 42 it is D + "42". openAppSettings compares
                    // against exactly this value.
                    String format = new SimpleDateFormat(StringDecryptor.decrypt("")).format(new Date());
                    PrefsUtils.put(StringDecryptor.decrypt(""), format + MyApplication.currentUser.getUserId());

                } else if (json.optInt(StringDecryptor.decrypt("")) == 2) {
                    // Code 2 stores the same date-plus-id value without showing the dialog, so
                    // onResume stops asking again for the rest of the day.
                    String format = new SimpleDateFormat(StringDecryptor.decrypt("")).format(new Date());
                    PrefsUtils.put(StringDecryptor.decrypt(""), format + MyApplication.currentUser.getUserId());
                } else {
                    showToast2(json.optString(StringDecryptor.decrypt("")));

                }
                break;
            case 111:
                // A value is stored only when the reply succeeded and the field is non-empty;
                // otherwise the preference is overwritten with an empty string so no earlier value
                // survives.
                if (json.optInt(StringDecryptor.decrypt("")) == 0 && !TextUtils.isEmpty(json.optString(StringDecryptor.decrypt("")))) {
                    PrefsUtils.put(StringDecryptor.decrypt(""), json.optString(StringDecryptor.decrypt("")));
                } else {
                    PrefsUtils.put(StringDecryptor.decrypt(""), "");
                }
                break;

            case 444:
                dismissProgress();
                // On a successful engage, a private message carrying the order JSON is sent to the
                // card's guest. The card is then marked with priority 1, and the pager is rebuilt
                // at the same page.
                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                    if (!MyApplication.hasValidUser()) {
                        // Counts engages made by users without a valid membership and logs the
                        // running total.
                        MyApplication.userConfig.setCount(MyApplication.userConfig.getCount() + 1);
                        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + MyApplication.userConfig.getCount());
                    }

                    // selectedMessage was set by the card click that led to tryEngage, so this is
                    // the guest of the tapped card.
                    RongMessageHelper.saveConversationFlags(selectedMessage.getGuest().getUserId().longValue() + "", null, true, false,
                            selectedMessage.getMessageId().longValue() + "");

                    // Long.parseLong throws NumberFormatException if the reply field is missing or
                    // not numeric, and in that case nothing after this line runs.
                    String jsonOrderInfo = JsonBuilder.buildPayJson(
                            StringDecryptor.decrypt(""),
                            selectedMessage.getMessageId(),
                            Long.parseLong(json.optString(StringDecryptor.decrypt(""))),
                            MyApplication.currentUser.getUserId(),
                            StringDecryptor.decrypt(""));

                    RongMessageHelper.sendPrivateTextMessage(
                            StringDecryptor.decrypt(""),
                            selectedMessage.getGuest().getUserId().longValue() + "",
                            jsonOrderInfo, null, 0);
                    RongMessageHelper.saveConversationCount(selectedMessage.getGuest().getUserId().longValue() + "", 1);
                    RongMessageHelper.clearUnreadBadge(selectedMessage.getGuest().getUserId().longValue() + "");

                    AnalyticsEvents.logEvent48();
                    // Priority 1 makes instantiateItem draw the button with the engaged label and
                    // background the next time the page is built.
                    selectedMessage.setPriority(1);
                    // notifyDataSetChanged arms pendingRefresh so the pages are rebuilt;
                    // setAdapter resets the pager to page 0, and setCurrentItem brings back the
                    // user's page.
                    pagerAdapter.notifyDataSetChanged();
                    viewPager.setAdapter(pagerAdapter);
                    viewPager.setCurrentItem(currentPosition);

                    showToast2(StringDecryptor.decrypt(""));
                } else {
                    showToast2((json.optString(StringDecryptor.decrypt(""))));
                }
                break;
            case 666:
                dismissProgress();
                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                }
                break;
        }
    }

    /**
     * Blocks the engage and opens VipActivity only for users without a valid membership on cards
     * with a non-zero whole-number score. Scores 0.0 and 0.5 both truncate to 0 and go ahead,
     * while 1.2 becomes 1 and opens VipActivity. A null score also goes ahead.
     */
    protected void tryEngage(AppointmentMessage message) {
        Double score = message.getScore();
        if (!MyApplication.hasValidUser() && score != null && score.intValue() != 0) {
            startPage(VipActivity.class);
        } else {
            // Sends the engage request for this card; the tag 444 reply finishes the flow in
            // onResponse.
            showCustomDialog(StringDecryptor.decrypt(""));
            //message是要报名的相亲
            ApiRequests.buildProfileRequest(message.getMessageId(), null, null, null, 0L, 0).send(getSelf(),
                    444, StringDecryptor.decrypt(""));
        }
    }

    //加载约会列表第一页
    private void showCreateDateDialog() {
        // Swaps the user's gender code for the request: 0 becomes 1 and 1 becomes 0, while null,
        // other values or no user give 2.
        Integer myGender = (MyApplication.currentUser == null ? 2 : MyApplication.currentUser.getGender());
        Integer gender = (myGender != null && myGender == 0 ? 1
                : (myGender != null && myGender == 1 ? 0
                : 2));
        // First-page request (tag 21). The filter values come from preferences, with defaults 0, 0
        // and -1 used when those keys are missing.
        ApiRequests
                .buildCreateOrderRequest(StringDecryptor.decrypt(""), gender, PrefsUtils.get(StringDecryptor.decrypt(""), 0),
                        PrefsUtils.get(StringDecryptor.decrypt(""), 0),
                        PrefsUtils.get(StringDecryptor.decrypt(""), -1),
                        PrefsUtils.get(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")),
                        PrefsUtils.get(StringDecryptor.decrypt("")),
                        PrefsUtils.get(StringDecryptor.decrypt(""))).send(getSelf(),
                21, StringDecryptor.decrypt(""));
    }

    /**
     * 点击viewpager响应事件
     *
     * @param message
     */
    private void handleItemClick(AppointmentMessage message) {
        // The user's own card only gets a toast. Otherwise, status 0 with priority 0 starts
        // tryEngage, status 0 with priority 1 shows a toast, and statuses 1 to 6 each show a
        // toast; any other status does nothing.
        int status = message.getStatus();
        if (message.getGuest().getUserId().longValue() == MyApplication
                .getCurrentUserId().longValue()) {
            showToast2(StringDecryptor.decrypt(""));
        } else {
            switch (status) {
                case 0:
                    if (message.getPriority() == 0) {
                        tryEngage(message);
                    } else if (message.getPriority() == 1) {
                        showToast2(StringDecryptor.decrypt(""));
                    }
                    break;
                case 1:
                    showToast2(StringDecryptor.decrypt(""));
                    break;
                case 2:
                    showToast2(StringDecryptor.decrypt(""));
                    break;

                case 3:
                    showToast2(StringDecryptor.decrypt(""));
                    break;

                case 4:
                case 5:
                case 6:
                    showToast2(StringDecryptor.decrypt(""));
                    break;
            }
        }
    }

    /**
     * 将推送合并到首页
     */
    private void mergeThemePushes(List<AppointmentMessage> mMessages,
                                  JSONObject json) {

        // Each push becomes a card that has only a remark and a guest, and no message id. A null
        // relativeId appends it, -1 puts it first, and any other id inserts it right after the
        // first card with that id. If no card has that id, the push is not added.
        List<DateThemePush> themePushes = BeanParser.parseDateThemePushes(json);
        for (int i = 0; i < themePushes.size(); i++) {
            DateThemePush themePush = themePushes.get(i);
            AppointmentMessage message = new AppointmentMessage();
            message.setRemark(StringDecryptor.decrypt(""));
            message.setGuest(themePush.getGuest());
            Long relativeId = themePush.getRelativeId();

            if (relativeId == null) {
                mMessages.add(message);
                continue;
            }

            // Inserting at index 0 reverses the order of pushes: pushes A then B, both with -1,
            // end up as [B, A, ...].
            if (relativeId == -1L) { // 放置最前面
                mMessages.add(0, message);
                continue;
            }
            int j = 0;
            // Example: cards with ids [7, 9] and a push relative to 7 give [7, push, 9].
            // Earlier-merged pushes have null ids, so the null check skips them as targets.
            for (; j < mMessages.size(); j++) {
                if (mMessages.get(j).getMessageId() != null
                        && mMessages.get(j).getMessageId().equals(relativeId)) {
                    mMessages.add(j + 1, message);
                    break;
                }
            }
        }

        // messages now points at the list that was passed in, including the inserted pushes.
        this.messages = mMessages;
    }

    /**
     * Type -1 shows the price and the count, type 0 shows the price but hides the count, and any
     * other type hides the price layout and the hint and shows the count with an image loaded from
     * the sign's URL. The amount is cast to int before the suffix is added, so 12.8 shows as 12.
     */
    protected void updateSignDialog(Sign sign) {
        if (sign.getType() == -1) {
            signDialog.signLayout.setVisibility(View.VISIBLE);

            signDialog.countText.setVisibility(View.VISIBLE);
            signDialog.priceText.setText((int) sign.getAmount() + StringDecryptor.decrypt(""));
            signDialog.countText.setText(sign.getCount() + "");

            signDialog.signImage.setVisibility(View.GONE);
        } else if (sign.getType() == 0) {
            signDialog.signLayout.setVisibility(View.VISIBLE);

            signDialog.countText.setVisibility(View.GONE);
            signDialog.priceText.setText((int) sign.getAmount() + StringDecryptor.decrypt(""));
            signDialog.signImage.setVisibility(View.GONE);
        } else {

            signDialog.signLayout.setVisibility(View.GONE);
            signDialog.countText.setVisibility(View.VISIBLE);
            signDialog.countText.setText("" + sign.getCount());
            signDialog.hintText.setVisibility(View.GONE);

            signDialog.signImage.setVisibility(View.VISIBLE);
            ImageLoader loader = new ImageLoader(sign.getImageUrl(), null);
            loader.display(signDialog.signImage, 300);
        }
    }

    /**
     * 初始化页面视图
     */
    private void showRateDialog() {
        viewPager = (ViewPagerTransform) this.findViewById(R.id.viewpager);
        publishDateYueLayout = (RelativeLayout) findViewById(R.id.datelist_publish_date_yue_rl);
        // Publish button clicks go to this activity's onClick through a ClickDebouncer built with
        // 500.
        publishDateYueLayout.setOnClickListener(new ClickDebouncer(this, 500));
        // A negative margin in pixels makes neighbouring pages overlap, so the edges of the
        // adjacent cards show.
        viewPager.setPageMargin(-20);
        pagerAdapter = new EngagePagerAdapter();
        // The adapter is attached before the first request is sent, so the tag 21 reply can call
        // updateMessages on it.
        viewPager.setAdapter(pagerAdapter);
        showCreateDateDialog();

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                currentPosition = arg0;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

                switch (arg0) {
                    case 0:
                        isDragging = true;
                        break;
                    case 1:
                        isDragging = false;
                        break;
                    default:
                        break;
                }
                // The next page is requested only when a drag starts while the second-to-last card
                // is shown; with 10 cards that is index 8. Without a network connection, only a
                // toast is shown.
                if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 2 && arg0 == ViewPager.SCROLL_STATE_DRAGGING) {
                    showErrorMessage(StringDecryptor.decrypt(""));
                    MobclickAgent.onEvent(getSelf(), StringDecryptor.decrypt(""));
                    if (NetworkUtils.isNetworkAvailable(getSelf())) {
                        showPermissionDialog();
                    } else {
                        showToastCentered(StringDecryptor.decrypt(""));
                    }
                }

            }
        });
        tabBar = new BottomNavView(this, findViewById(R.id.yh_bottom));
        // Touches on the outer layout are forwarded to the pager, so swipes outside the card area
        // still move it.
        findViewById(R.id.engage_viewpager_ll).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);//将触摸事件交给viewpage处理
            }
        });
    }

    //用户划到最后一张提示刷新数据
    private void showPermissionDialog() {
        // Sends the same query as the first-page request but with the city id from the last reply
        // and tag 22, whose reply appends to the list.
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        Integer myGender = (MyApplication.currentUser == null ? 2 : MyApplication.currentUser.getGender());
        Integer gender = (myGender != null && myGender == 0 ? 1
                : (myGender != null && myGender == 1 ? 0
                : 2));
        ApiRequests
                .buildCreateOrderRequest(cityData.getCityId() + "", gender, PrefsUtils.get(StringDecryptor.decrypt(""), 0),
                        PrefsUtils.get(StringDecryptor.decrypt(""), 0),
                        PrefsUtils.get(StringDecryptor.decrypt(""), -1),
                        PrefsUtils.get(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")),
                        PrefsUtils.get(StringDecryptor.decrypt("")),
                        PrefsUtils.get(StringDecryptor.decrypt(""))).send(getSelf(),
                22, StringDecryptor.decrypt(""));
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        // Stores the new intent so that getIntent in onResume returns it rather than the one that
        // first launched the activity.
        setIntent(intent);
    }

    @Override
    protected void onResume() {

        super.onResume();
        startTime = System.currentTimeMillis();
        getIntent().getStringExtra(StringDecryptor.decrypt(""));
        tabBar.select(tabBar.dateButton);
        checkDateChange();

        // openAppSettings is true when today's date-plus-id value is not stored yet, which is when
        // the sign-in request is sent.
        if (openAppSettings()) {
            registerActionReceiver();
        }

        // One-shot flag: it is cleared right away, and only premium users then have the publish
        // button hidden.
        if (PrefsUtils.getBoolean(StringDecryptor.decrypt(""))) {
            PrefsUtils.put(StringDecryptor.decrypt(""), false);
            if (MyApplication.userConfig != null && MyApplication.userConfig.isPremium()) {
                publishDateYueLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 今天是否还没有记录签到
     *
     * @return
     */
    private Boolean openAppSettings() {
        // Returns true only when a user exists and the stored value differs from today's date
        // followed by the user id; with no user it returns false.
        if (MyApplication.currentUser != null) {
            String format = new SimpleDateFormat(StringDecryptor.decrypt("")).format(new Date());
            if ((format + MyApplication.currentUser.getUserId()).equals(PrefsUtils
                    .get(StringDecryptor.decrypt("")))) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        // Whole seconds since onResume using integer division; 12,345 ms gives 12.
        long second = (System.currentTimeMillis() - startTime) / 1000L;
        MobclickAgent.onEventValue(getSelf(), StringDecryptor.decrypt(""), null, Integer.parseInt(second + ""));
        exitPending = false;
        super.onPause();
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // When exitPending is false, exitOnBackPressed is called and the key is consumed. When it
        // is true, the flag is cleared and false is returned so default handling runs.
        if (exitPending) {
            exitPending = false;
        } else {
            exitOnBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void checkDateChange() {
        // Only logs the current sign key from appSettings.
        Logger.log(StringDecryptor.decrypt(""), MyApplication.appSettings.getSignKey() + StringDecryptor.decrypt(""));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Five preferences are cleared to null before CreateDateActivity opens.
            case R.id.datelist_publish_date_yue_rl:
                PrefsUtils.put(StringDecryptor.decrypt(""), null);
                PrefsUtils.put(StringDecryptor.decrypt(""), null);
                PrefsUtils.put(StringDecryptor.decrypt(""), null);
                PrefsUtils.put(StringDecryptor.decrypt(""), null);
                PrefsUtils.put(StringDecryptor.decrypt(""), null);
                startPage(CreateDateActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void refreshPage() {
    }

    /**
     * Builds each page on demand from messages. Each page's view is also its key object, so
     * isViewFromObject compares the two references directly.
     */
    class EngagePagerAdapter extends PagerAdapter {


        @Override
        public int getCount() {

            return messages.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {

            View rootView = LayoutInflater.from(EngageActivity.this).inflate(R.layout.yh_engage_activity_viewpager_item, null);
            // The position is tagged on the root view; the click handlers below capture the
            // position instead of reading this tag.
            rootView.setTag(Integer.valueOf(position));
            SimpleDraweeView dateList_item_head_img = (SimpleDraweeView) rootView.findViewById(R.id.dateList_item_head_img);
            TextView dateList_item_nickName_tx = (TextView) rootView.findViewById(R.id.dateList_item_nickName_tx);
            TextView dateList_item_age_tx = (TextView) rootView.findViewById(R.id.dateList_item_age_tx);
            TextView dateList_item_doWhat_tx = (TextView) rootView.findViewById(R.id.dateList_item_doWhat_tx);
            TextView dateList_item_distance_tx = (TextView) rootView.findViewById(R.id.dateList_item_distance_tx);
            TextView dateList_item_time_tx = (TextView) rootView.findViewById(R.id.dateList_item_time_tx);
            TextView dateList_item_adress_tx = (TextView) rootView.findViewById(R.id.dateList_item_adress_tx);
            ImageView dateList_item_sex_img = (ImageView) rootView.findViewById(R.id.dateList_item_sex_img);
            ImageView dateList_item_iv = (ImageView) rootView.findViewById(R.id.dateList_item_iv);
            TextView dateList_item_temperament_tx = (TextView) rootView.findViewById(R.id.dateList_item_temperament_tx);
            LinearLayout dateList_item_date_text_ll = (LinearLayout) rootView.findViewById(R.id.dateList_item_date_text_ll);
            TextView dateList_item_date_text_new = (TextView) rootView.findViewById(R.id.dateList_item_date_text_new);
            container.addView(rootView);
            currentMessage = messages.get(position);
            dateList_item_head_img.setImageURI(Uri.parse(CommonUtils.normalizePrefix(currentMessage.getGuest().getHeadImage())));
            //点击进入个人中心
            dateList_item_head_img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the list at click time instead of using currentMessage, because later
                    // instantiateItem calls overwrite currentMessage. The guest id is passed to
                    // OthersHomeActivity through a preference.
                    PrefsUtils.put(StringDecryptor.decrypt(""), messages.get(position).getGuest().getUserId().longValue());
                    Intent intent = new Intent(EngageActivity.this, OthersHomeActivity.class);
                    startActivity(intent);
                }
            });
            dateList_item_nickName_tx.setText(currentMessage.getGuest().getNickname());
            dateList_item_age_tx.setText(String.valueOf(currentMessage.getGuest().getAge().intValue()));
            if (currentMessage.getGuest().getGender() == 0) { //0 女 1 男
                dateList_item_sex_img.setImageResource(R.drawable.icon_sex_woman);
            } else {
                dateList_item_sex_img.setImageResource(R.drawable.icon_sex_man);
            }
            dateList_item_doWhat_tx.setText(currentMessage.getLocation());
            Double distance = currentMessage.getGuest().getDistance();
            // Distance is divided by 1000 before formatNumber, so 2500 becomes 2.5; a null
            // distance shows 0.0.
            dateList_item_distance_tx.setText(String.format(getResources().getString(R.string.sponor_distance), (distance == null || distance == Double.NaN) ? 0.0 : CommonUtils.formatNumber(distance / 1000)));
            // Counts 1 to 5 add a suffix to the formatted time, and 0 uses a different format
            // call; any other count leaves the view's default text.
            String time = DateFormatUtils.format(currentMessage.getCity(), StringDecryptor.decrypt(""), null);
            if (currentMessage.getParticipantCount() == 1) {
                dateList_item_time_tx.setText(time + StringDecryptor.decrypt(""));
            } else if (currentMessage.getParticipantCount() == 2) {
                dateList_item_time_tx.setText(time + StringDecryptor.decrypt(""));
            } else if (currentMessage.getParticipantCount() == 3) {
                dateList_item_time_tx.setText(time + StringDecryptor.decrypt(""));
            } else if (currentMessage.getParticipantCount() == 4) {
                dateList_item_time_tx.setText(time + StringDecryptor.decrypt(""));
            } else if (currentMessage.getParticipantCount() == 5) {
                dateList_item_time_tx.setText(time + StringDecryptor.decrypt(""));
            } else if (currentMessage.getParticipantCount() == 0) {
                dateList_item_time_tx.setText(DateFormatUtils.format(currentMessage.getCity(), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
            }
            // A non-zero create time selects the highlighted background and one colour; zero
            // removes the background and uses another colour.
            if (currentMessage.getCreateTime() != 0) {
                dateList_item_adress_tx.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
                dateList_item_adress_tx.setTextColor(Color.parseColor(StringDecryptor.decrypt("")));
            } else {
                dateList_item_adress_tx.setBackgroundResource(0);
                dateList_item_adress_tx.setTextColor(Color.parseColor(StringDecryptor.decrypt("")));
            }
            dateList_item_adress_tx.setText(currentMessage.getTypeName());
            if (currentMessage.getGuest().getVipLevel() == 5) {
                dateList_item_iv.setVisibility(View.VISIBLE);
            } else {
                dateList_item_iv.setVisibility(View.GONE);
            }
            if (currentMessage.getGuest().getTemperament() != null) {
                // The temperament value is used directly as an index into MyApplication.tagNamesG.
                dateList_item_temperament_tx.setText(MyApplication.tagNamesG[currentMessage.getGuest().getTemperament()]);
            } else {
                dateList_item_temperament_tx.setVisibility(View.GONE);
            }

            // Priority 1 takes precedence over status for the button's label; a null status hides
            // the button.
            if (currentMessage.getPriority() != null && currentMessage.getPriority() == 1) {
                dateList_item_date_text_new.setText(StringDecryptor.decrypt(""));
                dateList_item_date_text_ll.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
            } else if (currentMessage.getStatus() != null) {
                switch (currentMessage.getStatus()) {
                    case 0:
                        dateList_item_date_text_new.setText(StringDecryptor.decrypt(""));
                        dateList_item_date_text_ll.setBackgroundResource(R.drawable.yh_activity_engage);
                        break;
                    case 1:
                        dateList_item_date_text_new.setText(StringDecryptor.decrypt(""));
                        dateList_item_date_text_ll.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
                        break;
                    case 2:
                        dateList_item_date_text_new.setText(StringDecryptor.decrypt(""));
                        dateList_item_date_text_ll.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
                        break;

                    case 3:
                        dateList_item_date_text_new.setText(StringDecryptor.decrypt(""));
                        dateList_item_date_text_ll.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
                        break;

                    case 4:
                    case 5:
                    case 6:
                        dateList_item_date_text_new.setText(StringDecryptor.decrypt(""));
                        dateList_item_date_text_ll.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
                        break;
                }
            } else {
                dateList_item_date_text_ll.setVisibility(View.GONE);
            }

            //点击viewpageitem,进行约一约
            dateList_item_date_text_ll.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedMessage = messages.get(position);
                    currentPosition = position;
                    handleItemClick(selectedMessage);
                }
            });
            // Clickable is fixed from isDragging at the moment the page is built; later
            // scroll-state changes do not update pages that already exist.
            if (isDragging) {
                rootView.setClickable(true);
            } else {
                rootView.setClickable(false);
            }
            //点击空白区域进入约会详情页
            rootView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectedMessage = messages.get(position);
                    currentPosition = position;
                    // Cards from mergeThemePushes have no message id, so tapping them does nothing
                    // here.
                    if (selectedMessage.getMessageId() == null) { // 合并进来的推送没有约会详情
                        return;
                    }
                    EventReporter.reportLogin();
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(EngageActivity.this, DetailTestActivitiy.class);
                    // The detail screen gets the message id, the guest id and a string marker
                    // through preferences, not through intent extras.
                    PrefsUtils.put(StringDecryptor.decrypt(""), messages.get(position).getMessageId().longValue());
                    PrefsUtils.put(StringDecryptor.decrypt(""), messages.get(position).getGuest().getUserId().longValue());
                    PrefsUtils.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    // The result returns to onActivityResult with this requestCode; CLEAR_TOP is
                    // set on the intent.
                    startActivityForResult(intent, requestCode);
                }
            });
            return rootView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {

            container.removeView((View) view);
        }

        public void updateMessages(List<AppointmentMessage> messages) {

            // A null list keeps the current one, but the pager is still refreshed.
            if (messages != null)
                EngageActivity.this.messages = messages;

            notifyDataSetChanged();
        }

        @Override
        public void notifyDataSetChanged() {

            // The counter is set to the size of the whole list, not the number of live pages. With
            // 20 cards and 3 live pages, 17 calls are left after the rebuild, so later
            // getItemPosition calls keep returning POSITION_NONE until the counter reaches 0.
            pendingRefresh = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {

            if (pendingRefresh > 0) {
                pendingRefresh--;
                return POSITION_NONE;
            } else {
                return super.getItemPosition(object);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK from the detail screen marks the card engaged (priority 1), and 507 sets it
        // back to 0; any other result is ignored. Both branches rebuild the pager and return to
        // the same page, in the same way as the engage reply.
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                selectedMessage.setPriority(1);
                pagerAdapter.notifyDataSetChanged();
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(currentPosition);

            } else if (resultCode == 507) {
                selectedMessage.setPriority(0);
                pagerAdapter.notifyDataSetChanged();
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(currentPosition);
            }
        }
    }
}
