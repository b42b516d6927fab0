/*
 * Shows the detail page of one appointment, with its owner's header, media, replyer avatars,
 * comment list and a bottom action bar. onCreate inflates and binds the views and, unless the
 * stored load flag matches a constant, sends the detail request. Its response under request code
 * 222 is parsed into dateInfo, and populateData then fills the page from that object. Every
 * network call carries a numeric request code that selects one branch of onResponse. The shared
 * handler brings gift picks, comment votes, reply-scroll requests and rich-message sends back into
 * the activity by msg.what. Reply, cancel and gift flows change dateInfo in place and then call
 * showReplyers and updateBottomBar to redraw, and finish turns resultCode into the result passed
 * back to the caller.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ReplyData;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.adapter.AdditionalGiftsAdapter;
import cn.pelderix.meetoftuhao.module.date.adapter.CommentAdapter;
import cn.pelderix.meetoftuhao.module.date.adapter.CommentsAdapter;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.date.view.GiftSelectDialog;
import cn.pelderix.meetoftuhao.module.date.view.TimeSelectDialog;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.view.PhotoDetailDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.user.activity.ChoiceFollowActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.AppConstants;
import cn.pelderix.meetoftuhao.utils.BitmapUtils;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.DateFormatUtils;
import cn.pelderix.meetoftuhao.utils.EventReporter;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;
import cn.pelderix.meetoftuhao.view.DetailButtomScrollView;
import cn.pelderix.meetoftuhao.view.DetailListView;
import cn.pelderix.meetoftuhao.view.LinearLayoutForListView;
import cn.pelderix.meetoftuhao.view.TextureVideoView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.AnalyticsEvents;
import frame.cache.Logger;
import frame.cache.PrefsUtils;
import frame.callback.response.ApiResponse;
import frame.image.ImageLoader;
import frame.image.ImageLoader;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that renders the appointment and routes both its own view clicks and the gift dialog's
 * buttons; itemClickListener serves the page views, while this class's onClick serves the gift
 * dialog buttons and the desire-ok layout.
 */
@SuppressLint("NewApi")
public class DetailTestActivitiy extends BaseActivity implements View.OnClickListener {
    /**
     * Request code used by startFreeReply when it opens FreeReplyDateActivity; onActivityResult
     * matches it to apply the returned ReplyData.
     */
    private static final int REQUESTCODE_REPLY = 100;
    /**
     * Request code used when the share option opens ChoiceFollowActivity; onActivityResult matches
     * it to send the appointment to the chosen user.
     */
    private static final int REQUESTCODE_SELECT_USER = 101;

    private DetailListView listView;
    private View headerView;
    private TextView nameText;
    private TextView distanceText, cityText;
    private LinearLayout topLeftLayout, topRightLayout, byCarLayout, dateDescriptionLayout;
    private ImageView topRightImg, headImg, onlineStateImg, vipLevelImg, sexImg, paobaImg, dateTimeImg, addressImg,
            mapImg;
    private RelativeLayout sketchBgLayout, videoUpLayout, wholeLayout, coverLayout, defaultLayout, videoBelowLayout;
    /**
     * Result marker read by finish: 1 is set after a reply comes back, -1 after a cancel-reply
     * succeeds, and 0 leaves the activity result untouched.
     */
    private int resultCode = 0;
    private TextView ageText, temperamentText, consumptionText, themeText, commentPromptText, auditText;
    private RatingBar creditRatingBar, lowCreditRatingBar;
    private TextView paobaText, dateDescriptionText, publishDateText, browseNumText, dateTimeText, addressText,
            gotoLogin, commentsNumText, replyNumText, dateTypeText;
    private TextView yueTaText;
    private LinearLayout mapLayout, addressLayout, replyLayout, replyMsgLayout, commentTextLayout, yueTaButton,
            switchLayout, replyerLayout, hotCommentLayout, giveGiftLayout;
    private LinearLayoutForListView hotCommentListView;
    private TextView checkAllText;
    private SimpleDraweeView replyerFirstImg, replyerSecondImg, replyerThirdImg, replyerFourthImg, replyerFifthImg,
            replyerSixthImg;
    private Button cancelHasGiftButton, cancelNoGiftButton, addGiftButton;
    private List<SimpleDraweeView> replyerImages;
    private List<User> replyers;
    private Button sendButton;
    /**
     * Starts true so that the first global layout pass without a keyboard resets the comment input
     * and clears the flag; showCommentKeyboard sets it back to true and hideCommentInput clears
     * it.
     */
    private boolean inputVisible = true;
    private EditText commentEditText;
    private View bigDividerView;
    private DetailButtomScrollView buttomScrollView;

    private Button videoDownloadButton, videoPlayButton;
    private ProgressBar videoProgressBar;
    private TextureVideoView videoView;
    private View videoView2;
    private ImageView videoBgImg;
    private TextView videoText;
    /**
     * Local path or URL returned by the video download callback, kept so handler message 112 can
     * replay it through playVideo.
     */
    private String videoUrl = "";

    /**
     * Null until the 222 response is parsed; afterwards it is the single source for every header
     * and bottom-bar view and is edited in place by the reply, cancel and gift flows.
     */
    private AppointmentMessage dateInfo;

    private List<Comments> comments;

    /**
     * Vote counts carried from handler message 100 to the 999 response: commentArg1 comes from
     * msg.arg2 and is written as dislikes, commentArg2 comes from the message bundle and is
     * written as likes.
     */
    private int commentArg1, commentArg2;

    /**
     * Bundle string from handler message 100; updateCommentsList compares it with two constants to
     * decide whether the vote was made in the hot list or the main list.
     */
    private String commentAction;

    private List<Comments> hotComments;

    private User targetUser;

    /**
     * scrollOffset holds the top of the first visible list child, written by the scroll listener
     * and read by cancelReply; scrollHeight is only logged.
     */
    private int scrollHeight, scrollOffset;

    /**
     * Set to true when the loaded appointment has status 0.
     */
    private boolean isUnstarted = false;

    /**
     * Running video download; its cancelled flag is raised on back, on any key handled by
     * handleKeyDown, and in onStop.
     */
    private AppConstants videoTask;

    /**
     * Comment object received with message 100; updateCommentsList swaps it into the other list at
     * the entry with the same status value.
     */
    private Comments pendingComment;

    /**
     * giftOptions stays null until buildDateOptions fills it once, and it is then reused for every
     * later date-time dialog.
     */
    private String[] dateTimeTypes = {StringDecryptor.decrypt(""), StringDecryptor.decrypt("")}, giftOptions;

    /**
     * Index into the list that was voted on, taken from msg.arg1 and unboxed by
     * updateCommentPosition.
     */
    private Integer commentPosition;

    /**
     * Created on the first use of the date-time option and reused afterwards, so it keeps the
     * option arrays it was built with.
     */
    private TimeSelectDialog dateTimeDialog;

    private String[] dateOptions;

    private GiftSelectDialog giftDialog;

    /**
     * Gift picked in the gift dialog's list, delivered as handler message 12; cleared when the
     * dialog is dismissed or cancelled.
     */
    private Goods selectedGift;

    /**
     * canAfford and giftPayType are computed by refreshGiftDialog for the current selection; the
     * give button in onClick uses them to either order the gift or open the recharge page.
     */
    private boolean canAfford;

    private String giftPayType;

    private List<String> dateOptionsList, giftOptionsList;

    private ConfirmDialog alertDialog;

    /**
     * Texts read back from the popup's two option views, so the click handlers pass
     * handleDateOption exactly the strings it compares against.
     */
    private String optionOneText, optionTwoTextValue;

    /**
     * User returned by ChoiceFollowActivity; handler message 1 uses it to update the conversation
     * flags and count for that user.
     */
    private User selectedUser;

    private RelativeLayout buttomLayout;

    private LinearLayout desireOkLayout;

    /**
     * Shown comment total, seeded from dateInfo.getMaxHeight in bindComments and incremented
     * locally after each posted comment or reply.
     */
    private int commentCount;

    /**
     * Trimmed text of the last sent comment, read by the 333 and 666 responses to build the local
     * copy.
     */
    private String commentContent;

    /**
     * Name and account of the user being replied to, set by autoStartReply or scrollToComment and
     * used by checkDateChange and buildReplyComment.
     */
    private String replyToName;

    private Long replyToCommentId;

    private long replyToUserId;

    private CommentAdapter commentAdapter;

    private CommentsAdapter hotCommentAdapter;

    private LoadMoreListener loadMoreListener = new LoadMoreListener();

    private boolean isNewDate = false;

    /**
     * Copy of the replyer list taken by showReplyers before moveSelfToFront reorders the original.
     */
    private List<User> replyerList;

    /**
     * Maps the appointment's sort order to a color resource for the type label.
     */
    private HashMap<Integer, Integer> dateTypeColors;

    private String yueTaTarget;

    /**
     * Formatters built from StringDecryptor patterns; dateFormat supplies the day strings for the
     * date-time dialog and the date sent by submitDateOption.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecryptor.decrypt(""));
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat(StringDecryptor.decrypt(""));
    private SimpleDateFormat timeFormat = new SimpleDateFormat(StringDecryptor.decrypt(""));

    Rect visibleRect;

    /**
     * Fills the sort-order-to-color map with keys 0 to 11 and 13 to 17; bindHeaderInfo looks up
     * dateInfo.getSortOrder() here, so the map must exist before a 222 response is handled.
     */
    private void initDateTypeColors() {
        dateTypeColors = new HashMap<Integer, Integer>();
        dateTypeColors.put(0, R.color.date_type_custom);
        dateTypeColors.put(1, R.color.date_type_dining);
        dateTypeColors.put(2, R.color.date_type_movice);
        dateTypeColors.put(3, R.color.date_type_ktv);
        dateTypeColors.put(4, R.color.date_type_sport);
        dateTypeColors.put(5, R.color.date_type_game);
        dateTypeColors.put(6, R.color.date_type_bar);
        dateTypeColors.put(7, R.color.date_type_travel);
        dateTypeColors.put(8, R.color.date_type_savor);
        dateTypeColors.put(9, R.color.date_type_show);
        dateTypeColors.put(10, R.color.date_type_study);
        dateTypeColors.put(11, R.color.date_type_skill);
        dateTypeColors.put(13, R.color.date_type_shopping);
        dateTypeColors.put(14, R.color.date_type_play);
        dateTypeColors.put(15, R.color.date_type_holiday);
        dateTypeColors.put(16, R.color.date_type_beauty_health);
        dateTypeColors.put(17, R.color.date_type_adventure);
    }

    /**
     * Binds the views, starts the detail load and logs an analytics event; a 222 response that
     * arrives later fills the page through populateData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static field shared by every DetailButtomScrollView, assigned before the layout that
        // contains one is inflated.
        DetailButtomScrollView.reservedDp = 36;
        setContentView(R.layout.yh_activity_detail);
        // Optional user to reply to; when present, autoStartReply opens a reply to that user once
        // the detail has loaded.
        targetUser = (User) (getIntent().getSerializableExtra(StringDecryptor.decrypt("")));
        bindTopBar();
        listView = (DetailListView) findViewById(R.id.listview);
        // addHeaderView must run before bindViews, which reads the address and by-car layouts
        // through headerView.findViewById.
        addHeaderView();
        bindViews();
        setupListView();
        // Reads the stored load flag; PrefsUtils.getString's result is dereferenced directly by
        // applyLoadFlag.
        applyLoadFlag(PrefsUtils.getString(StringDecryptor.decrypt("")));
        initDateTypeColors();
        AnalyticsEvents.logEvent();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * When the flag equals the constant, the page is treated as a new appointment and no detail
     * request is sent; any other value marks it as existing and starts loadDateDetail.
     */
    private void applyLoadFlag(String flagLoad) {
        if (flagLoad.equals(StringDecryptor.decrypt(""))) {
            isNewDate = true;
        } else {
            isNewDate = false;
            loadDateDetail();
        }
    }

    /**
     * Requests the appointment whose id is stored in preferences, with a progress dialog and
     * request code 222; a stored id of 0 sends nothing and hides defaultLayout, leaving the page
     * empty.
     */
    private void loadDateDetail() {
        if (PrefsUtils.getLong(StringDecryptor.decrypt("")) != 0L) {
            showCustomDialog(StringDecryptor.decrypt(""));
            ApiRequests.buildMessageRequest(PrefsUtils.getLong(StringDecryptor.decrypt("")),
                    MyApplication.getSavedName(), MyApplication.getSavedPassword(), 5, true).execute(getSelf(), 222,
                    StringDecryptor.decrypt(""));
        } else {
            defaultLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Enables paging through loadMoreListener, turns off pull-to-refresh and assigns the scroll
     * listener through DetailListView's public field rather than a setter.
     */
    private void setupListView() {
        listView.setOnLoadListener(loadMoreListener);
        listView.setCanLoadMore(true);
        listView.setCanRefresh(false);
        listView.setOnRefreshListener(null);
        listView.scrollListener = scrollListener;
    }

    private void addHeaderView() {
        // Devices at API level 14 or higher get the header layout that holds the texture-based
        // video view; older devices get the alternate layout.
        if (Build.VERSION.SDK_INT >= 14) {
            headerView = getLayoutInflater().inflate(R.layout.yh_detail_header, null);
        } else {
            headerView = getLayoutInflater().inflate(R.layout.yh_detail_header2, null);
        }

        listView.addHeaderView(headerView);
        // Before Android 4.4, ListView requires headers to be added before an adapter is set, so a
        // null adapter is set right after the header, and bindComments sets the real one later.
        listView.setAdapter(null);
    }

    /**
     * Binds the top bar; the right button stays hidden without a listener until updateTopRight
     * finds a logged-in user.
     */
    private void bindTopBar() {
        topLeftLayout = (LinearLayout) findViewById(R.id.detail_top_main_left_ll);
        topRightImg = (ImageView) findViewById(R.id.detail_top_main_right_img);
        topRightImg.setVisibility(View.GONE);
        topRightLayout = (LinearLayout) findViewById(R.id.detail_top_main_right_ll);
        topLeftLayout.setOnClickListener(itemClickListener);
    }

    /**
     * Single callback for every request in this activity, dispatched by the request code passed to
     * execute; codes that are not listed are ignored.
     */
    @Override
    public void onResponse(ApiResponse response, int requestCode) {
        switch (requestCode) {
            case 222:
                dismissProgress();
                // Only the 222 branch checks for a null response; a non-zero result code shows the
                // server message and closes the page.
                if (response != null) {
                    // JSONObject.optInt returns 0 when the key is missing, so a reply without the
                    // result field is treated as success here and in every later branch.
                    if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
                        dateInfo = BeanParser.parseAppointment(response.getJson());
                        if (dateInfo.getStatus().intValue() == 0) {
                            isUnstarted = true;
                        }
                        populateData();
                        defaultLayout.setVisibility(View.VISIBLE);
                        // Reassigns the scroll listener after the data has loaded, so the bottom
                        // menu reacts to scrolling through the filled list.
                        listView.scrollListener = scrollListener;
                    } else {
                        showToast2(response.getString(StringDecryptor.decrypt("")));
                        finish();
                    }
                }
                break;
            // Code 118 is the date-option invitation from submitDateOption, and code 119 is the
            // cancel confirmation from handleDateOption; both only report the outcome.
            case 118:
                dismissProgress();
                if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
                    showToast2(StringDecryptor.decrypt(""));
                } else {
                    showToast2(response.getString(StringDecryptor.decrypt("")));
                }
                break;
            case 119:
                dismissProgress();
                if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
                    showToast2(StringDecryptor.decrypt(""));
                } else {
                    showToast2(response.getString(StringDecryptor.decrypt("")));
                }
                break;
            // Code 113 comes from sendCancelReply: on success the reply state is reset to priority
            // 0 with zero start and end times, resultCode becomes -1 so finish reports 507, and
            // the replyer strip and bottom bar are redrawn.
            case 113:
                dismissProgress();
                if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
                    showToast2(StringDecryptor.decrypt(""));
                    resultCode = -1;
                    dateInfo.setPriority(Integer.valueOf(0));
                    dateInfo.setStartTime(Long.valueOf(0L));
                    dateInfo.setEndTime(Long.valueOf(0L));
                    // toggleSelfInList edits the reply user list in place, so the logged size and
                    // the list passed to showReplyers come from the same, already changed list.
                    Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")
                            + toggleSelfInList(dateInfo.getReply().getUsers(), StringDecryptor.decrypt("")).size());
                    showReplyers(toggleSelfInList(dateInfo.getReply().getUsers(), StringDecryptor.decrypt("")), 0);
                    updateBottomBar();
                } else {
                    showToast2(response.getString(StringDecryptor.decrypt("")));
                }
                break;
            // Code 777 answers the report confirmation, and code 555 answers the collect option;
            // neither changes any state.
            case 777:
                if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
                    showToast2(StringDecryptor.decrypt(""));

                } else {
                    showToast2(response.getString(StringDecryptor.decrypt("")));
                }
                break;
            case 555:
                if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
                    showToast2(StringDecryptor.decrypt(""));
                } else {
                    showToast2(response.getString(StringDecryptor.decrypt("")));
                }

                break;
            // Code 333 answers sendReplyToComment: a local comment is built from the current user,
            // the sent text and the id and number from the response, then put first in the list
            // while the counter goes up.
            case 333:
                if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
                    showToast2(StringDecryptor.decrypt(""));
                    Comments currentComment = createComment(MyApplication.currentUser, commentContent,
                            Long.valueOf(response.getJson().optLong(StringDecryptor.decrypt(""))),
                            Integer.valueOf(response.getJson().optInt(StringDecryptor.decrypt(""))));
                    comments.add(0, currentComment);
                    commentCount++;
                    commentsNumText.setText("" + commentCount);
                    commentAdapter.setComments(comments);
                    // The 500 ms delay lets the adapter's new data lay out before selection;
                    // position 1 is the first row after the header, which occupies position 0.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.setSelection(1);
                        }
                    }, 500L);
                } else {
                    showToast2(response.getString(StringDecryptor.decrypt("")));
                }
                break;
            // Code 999 answers the delayed detail request posted by handler message 100, and on
            // success the vote is mirrored into the other comment list.
            case 999:
                if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
                    updateCommentsList();
                } else {
                    showToast2(response.getString(StringDecryptor.decrypt("")));
                }
                break;
            // Code 444 answers a load-more page: comments are appended and rebound, and the page's
            // isFinished flag decides whether paging stays enabled (true) or stops (false).
            case 444:
                if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
                    AppointmentMessage map = BeanParser.parseAppointmentComments(response.getJson());
                    List<Comments> newComment = map.getComments();
                    comments.addAll(newComment);
                    commentAdapter.setComments(comments);
                    listView.updateFooter();
                    if (map.isFinished()) {
                        listView.setOnLoadListener(loadMoreListener);
                        listView.setCanLoadMore(true);
                    } else {
                        listView.setCanLoadMore(false);
                    }
                } else {
                    showToast2(response.getString(StringDecryptor.decrypt("")));
                }
                break;
            // Code 666 answers checkDateChange: the reply is turned into a local comment by
            // buildReplyComment and placed first, with the same counter update and delayed scroll
            // as code 333.
            case 666:
                if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
                    showToast2(StringDecryptor.decrypt(""));
                    Comments relylist = buildReplyComment(new Comments(MyApplication.currentUser, commentContent,
                            replyToName, Long.valueOf(replyToUserId),
                            Long.valueOf(response.getJson().optLong(StringDecryptor.decrypt(""))),
                            Integer.valueOf(response.getJson().optInt(StringDecryptor.decrypt("")))));
                    comments.add(0, relylist);
                    commentCount++;
                    commentsNumText.setText("" + commentCount);
                    commentAdapter.setComments(comments);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.setSelection(1);
                        }
                    }, 500L);
                } else {
                    showToast2(response.getString(StringDecryptor.decrypt("")));
                }
                break;

            // Code 201 answers requestGiftList; the gift dialog opens only for a non-empty list,
            // so an empty or missing list just closes the progress dialog.
            case 201:
                dismissProgress();
                if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
                    ArrayList<Goods> subGoods = BeanParser.parseGoodsList(response.getJson());
                    if (subGoods != null && subGoods.size() > 0) {
                        showGiftDialog(subGoods);
                    }
                } else {
                    showToast2(response.getString(StringDecryptor.decrypt("")));
                }
                break;
            // Code 203 answers requestGiftOrder: on success it stores the returned value on the
            // user, updates the gift and the appointment's end time, updates the saved location,
            // closes the dialog and redraws the bottom bar.
            case 203:
                dismissProgress();
                JSONObject rep = response.getJson();
                if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
                    showToast2(StringDecryptor.decrypt(""));

                    if (!rep.isNull(StringDecryptor.decrypt(""))) {
                        int currentWealth = rep.optInt(StringDecryptor.decrypt(""));
                        MyApplication.currentUser.setWeight(Integer.valueOf(currentWealth));
                    }

                    if (!rep.isNull(StringDecryptor.decrypt(""))) {
                        rep.optLong(StringDecryptor.decrypt(""));
                    }

                    if (!rep.isNull(StringDecryptor.decrypt(""))) {
                        selectedGift.setValue(rep.optLong(StringDecryptor.decrypt("")));
                        // Storing the gift id as the end time is what makes updateBottomBar, for
                        // levels 0 and 5 with priority 1, show the cancel-with-gift button instead
                        // of the give-gift layout.
                        dateInfo.setEndTime(Long.valueOf(selectedGift.getId()));
                    }

                    MyApplication.updateLocation(Double.valueOf(rep.optDouble(StringDecryptor.decrypt(""))),
                            Double.valueOf(rep.optDouble(StringDecryptor.decrypt(""))));
                    if (giftDialog != null) {
                        giftDialog.dismiss();
                    }

                    updateBottomBar();

                    // selectedGift is checked again because dismissing the gift dialog fires the
                    // listener that clears it; the gift message reports back through handler
                    // message 2.
                    if (selectedGift != null && selectedGift.getId() != 0L) {
                        RongMessageHelper.sendPrivateRichMessage(getSelf(), StringDecryptor.decrypt(""),
                                selectedGift.getName(), selectedGift.getIcon(), dateInfo.getGuest(), buildGiftJson(),
                                false, handler, 2);
                    }

                } else {
                    showToast2(response.getString(StringDecryptor.decrypt("")));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the gift message's extra payload with three string values: a constant, the
     * appointment id and the current user id, each as a decimal string; a JSONException is only
     * printed and the object built so far is returned.
     */
    private String buildGiftJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            obj.put(StringDecryptor.decrypt(""), "" + dateInfo.getMessageId().longValue());
            obj.put(StringDecryptor.decrypt(""), "" + MyApplication.getCurrentUserId().longValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj.toString();
    }

    /**
     * Builds a new gift dialog for each list: dismissal clears the selection, cancel and give are
     * handled by this activity's onClick, and the adapter sends item picks to the handler as
     * message 12.
     */
    private void showGiftDialog(ArrayList<Goods> subGoods) {
        giftDialog = new GiftSelectDialog(getSelf(), R.style.Dialog, subGoods);
        giftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface paramDialogInterface) {
                selectedGift = null;
            }

        });

        giftDialog.cancelButton.setOnClickListener(this);
        giftDialog.giveButton.setOnClickListener(this);

        AdditionalGiftsAdapter giftsAdapter = new AdditionalGiftsAdapter(this, handler, subGoods);
        giftDialog.giftListView.setAdapter(giftsAdapter);
        refreshGiftDialog();
        giftDialog.show();
    }

    /**
     * Redraws price text, shortage hint and give-button label for the current selection, and also
     * runs from onResume so a balance changed on the recharge page is shown again.
     */
    private void refreshGiftDialog() {
        if (selectedGift != null) {
            // isPositive checks only the coin price: a gift with coin price 0 takes the star-price
            // path, using the other balance and the second limit check.
            if (isPositive(selectedGift.getCoinPrice(), selectedGift.getStarPrice())) {
                giftDialog.priceText.setText(StringDecryptor.decrypt("")
                        + CommonUtils.formatNumber(MyApplication.currentUser.getMinDistance().doubleValue())
                        + StringDecryptor.decrypt(""));
                giftPayType = StringDecryptor.decrypt("");
                // When exceedsFirstLimit reports the price as too high, the shortage view appears
                // and canAfford becomes false, which turns the give button into a link to the
                // recharge page.
                if (CommonUtils.exceedsFirstLimit(selectedGift.getCoinPrice())) {
                    giftDialog.shortageView.setVisibility(View.VISIBLE);
                    canAfford = false;
                    giftDialog.giveButton.setText(StringDecryptor.decrypt(""));
                } else {
                    giftDialog.shortageView.setVisibility(View.GONE);
                    canAfford = true;
                    giftDialog.giveButton.setText(StringDecryptor.decrypt(""));
                }
            } else {
                giftDialog.priceText.setText(StringDecryptor.decrypt("")
                        + CommonUtils.formatNumber(MyApplication.currentUser.getMaxDistance().doubleValue())
                        + StringDecryptor.decrypt(""));
                giftPayType = StringDecryptor.decrypt("");
                if (CommonUtils.exceedsSecondLimit(selectedGift.getStarPrice())) {
                    giftDialog.shortageView.setVisibility(View.VISIBLE);
                    canAfford = false;
                    giftDialog.giveButton.setText(StringDecryptor.decrypt(""));
                } else {
                    giftDialog.shortageView.setVisibility(View.GONE);
                    canAfford = true;
                    giftDialog.giveButton.setText(StringDecryptor.decrypt(""));
                }
            }

        } else {
            // With no gift selected, only the balance text is shown; giftPayType and canAfford
            // keep their last values, but the give button checks selectedGift first.
            giftDialog.priceText.setText(StringDecryptor.decrypt("")
                    + CommonUtils.formatNumber(MyApplication.currentUser.getMaxDistance().doubleValue())
                    + StringDecryptor.decrypt(""));
        }
    }

    /**
     * Mirrors a like or dislike change into the list that was not tapped: the tapped list has its
     * counts updated at commentPosition, and the matching entry in the other list is replaced by
     * pendingComment.
     */
    private void updateCommentsList() {
        if (StringDecryptor.decrypt("").equals(commentAction)) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            // Hot-list vote: a new adapter is built over the updated hot comments, then the first
            // main comment with the same status value is replaced and the main adapter notified;
            // no match leaves the main list unchanged.
            hotCommentAdapter = new CommentsAdapter(getSelf(), DetailTestActivitiy.class,
                    updateCommentPosition(hotComments, commentArg1, commentArg2), handler);
            hotCommentListView.setAdapter(hotCommentAdapter);

            int markId = pendingComment.getStatus();
            for (int i = 0; i < comments.size(); i++) {
                if (markId == comments.get(i).getStatus().intValue()) {
                    comments.set(i, pendingComment);
                    commentAdapter.notifyDataSetChanged();
                    return;
                }
            }
            return;
        }
        // Main-list vote: the main list is updated in place and, when hot comments exist, the
        // first hot entry with the same status value is replaced and the hot list gets a new
        // adapter.
        if (StringDecryptor.decrypt("").equals(commentAction)) {
            updateCommentPosition(comments, commentArg1, commentArg2);
            if (hotComments.size() != 0) {
                int markId = pendingComment.getStatus();
                for (int i = 0; i < hotComments.size(); i++) {
                    Logger.log(StringDecryptor.decrypt(""), "" + hotComments.get(i).getStatus());
                    if (markId == hotComments.get(i).getStatus().intValue()) {
                        Logger.log(StringDecryptor.decrypt(""),
                                hotComments.get(i).getStatus() + StringDecryptor.decrypt("") + markId);
                        hotComments.set(i, pendingComment);
                        hotCommentAdapter = new CommentsAdapter(getSelf(), DetailTestActivitiy.class, hotComments,
                                handler);
                        hotCommentListView.setAdapter(hotCommentAdapter);
                        return;
                    }
                }
                Logger.log(StringDecryptor.decrypt(""), markId + StringDecryptor.decrypt("") + "");
            }
        }
    }

    /**
     * Writes likes and dislikes into the entry at commentPosition in place and returns the same
     * list, so callers may use either the argument or the return value.
     */
    private List<Comments> updateCommentPosition(List<Comments> comments, int dislikes, int likes) {
        comments.get(commentPosition).setLikes(Integer.valueOf(likes));
        comments.get(commentPosition).setDislikes(Integer.valueOf(dislikes));
        return comments;
    }

    /**
     * Turns the server-acknowledged reply into a list row: the author is replaced by a copy
     * holding only account id, name and avatar, and the target's account id goes into createTime
     * and the target's name into address.
     */
    private Comments buildReplyComment(Comments comments) {
        User user = new User();
        user.setAccountId(comments.getAuthor().getAccountId());
        user.setEmail(comments.getAuthor().getEmail());
        user.setQq(comments.getAuthor().getQq());
        comments.setAuthor(user);
        comments.setStatus(comments.getStatus());
        comments.setTime(comments.getTime());
        // A reply row stores the replied-to user's id in createTime, while createComment stores
        // -1; scrollToComment relies on this to tell reply rows from top-level comments.
        comments.setCreateTime(Long.valueOf(replyToUserId));
        comments.setAddress(replyToName);
        comments.setDislikes(Integer.valueOf(0));
        comments.setLikes(Integer.valueOf(0));
        comments.setContent(StringDecryptor.decrypt(""));

        // Clears the input box as a side effect, so this must only run after commentContent has
        // been captured.
        commentEditText.setText("");
        return comments;
    }

    /**
     * Builds a top-level row: the text goes into time, the server id into updateTime, the returned
     * number into status, and createTime is set to -1.
     */
    private Comments createComment(User author, String content, Long time, Integer limit) {
        Comments commentNew = new Comments();
        User currentUser = new User();
        currentUser.setAccountId(author.getAccountId());
        currentUser.setEmail(author.getEmail());
        currentUser.setQq(author.getQq());
        commentNew.setAuthor(currentUser);
        commentNew.setTime(content);
        // updateTime is the paging cursor read by LoadMoreListener and the id read back by
        // scrollToComment, and status is the key updateCommentsList matches on.
        commentNew.setUpdateTime(time);
        commentNew.setStatus(limit);
        commentNew.setCreateTime(Long.valueOf(-1L));
        commentNew.setAddress("");
        commentNew.setContent(StringDecryptor.decrypt(""));
        commentNew.setDislikes(Integer.valueOf(0));
        commentNew.setLikes(Integer.valueOf(0));
        return commentNew;
    }

    /**
     * Fills the page in a fixed order after the 222 response; every step reads dateInfo, so it
     * must not be called before that response has been parsed.
     */
    private void populateData() {
        updateTopRight();
        updateBottomBar();
        bindHeaderInfo();
        loadComments();
        setupVideoOrImage();
        autoStartReply();

    }

    /**
     * After 500 ms, prepares a reply to the user passed in the intent, unless that user is the
     * current user; the delay lets the bottom bar finish opening.
     */
    private void autoStartReply() {
        if (targetUser != null) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    replyToName = targetUser.getEmail();
                    replyToUserId = targetUser.getAccountId();
                    if (replyToUserId != MyApplication.getCurrentUserId().longValue())
                        startReplyTo(targetUser);
                }
            }, 500L);
        }
    }

    /**
     * Opens the bottom menu, points the hint and tag at the reply target and raises the keyboard;
     * the switch is disabled and the cover shown, so tapping outside cancels the reply.
     */
    private void startReplyTo(User user) {
        if (!buttomScrollView.isOpened())
            buttomScrollView.openMenu();
        commentEditText.setHint(StringDecryptor.decrypt("") + user.getEmail() + StringDecryptor.decrypt(""));
        commentEditText.setTag(StringDecryptor.decrypt(""));
        commentEditText.requestFocus();
        showCommentKeyboard();
        switchLayout.setOnClickListener(null);
        coverLayout.setVisibility(View.VISIBLE);
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    }

    /**
     * The more button appears only for a logged-in user; without one it stays hidden and has no
     * listener.
     */
    private void updateTopRight() {
        if (isLoggedIn()) {
            topRightImg.setImageResource(R.drawable.detail_button_more);
            topRightImg.setVisibility(View.VISIBLE);
            topRightLayout.setOnClickListener(itemClickListener);
        } else {
            topRightImg.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the bottom controls from the appointment's level, status and priority and the
     * viewer's relation to the owner; it runs after load, cancel, reply and gift changes, so each
     * branch sets the visibility of every view it uses.
     */
    private void updateBottomBar() {
        int administrator;
        // A missing level counts as 0 and a missing status as -1, so those cases fall into the
        // default branches below.
        if (dateInfo.getLevel() != null) {
            administrator = dateInfo.getLevel();
        } else {
            administrator = 0;
        }
        int status = dateInfo.getStatus() != null ? dateInfo.getStatus().intValue() : -1;

        // Levels 1 and 8 replace the whole scrollable bar with the desire-ok layout, whose tap
        // opens a private chat with the owner.
        if (administrator == 1 || administrator == 8) {
            desireOkLayout.setVisibility(View.VISIBLE);
            buttomScrollView.setVisibility(View.GONE);

        } else {

            desireOkLayout.setVisibility(View.GONE);
            buttomScrollView.setVisibility(View.VISIBLE);
            // For a logged-in viewer who is not the owner, sliding the bar is allowed only with a
            // positive balance.
            if (dateInfo != null && isLoggedIn() && dateInfo.getGuest() != null && dateInfo.getGuest().getAccountId()
                    .longValue() != MyApplication.currentUser.getAccountId().longValue()) {
                buttomScrollView.setSlide(MyApplication.hasPositiveBalance());
            }

            dateInfo.getPrice().longValue();
            // The owner sees the main button with one of two tags and backgrounds, depending on
            // whether anyone has replied yet; its tap then leads to the reply list.
            if (isLoggedIn() && dateInfo.getGuest().getAccountId().longValue() == MyApplication.getCurrentUserId()
                    .longValue()) {
                yueTaButton.setVisibility(View.VISIBLE);
                yueTaText.setText(StringDecryptor.decrypt(""));

                if (dateInfo.getReply() != null && dateInfo.getReply().getUsers() != null
                        && dateInfo.getReply().getUsers().size() > 0) {

                    yueTaButton.setTag(StringDecryptor.decrypt(""));
                    yueTaButton.setBackgroundResource(R.drawable.additional_gift);

                } else {

                    yueTaButton.setTag(StringDecryptor.decrypt(""));
                    yueTaButton.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);

                }
            } else {

                // For other viewers, levels 3 and 9 always show the cancel-reply style, whatever
                // the priority.
                if (administrator == 3 || administrator == 9) {
                    yueTaButton.setVisibility(View.VISIBLE);
                    yueTaButton.setTag(StringDecryptor.decrypt(""));
                    yueTaText.setText(StringDecryptor.decrypt(""));
                    yueTaButton.setBackgroundResource(R.drawable.cancle_reply);
                } else {

                    // Priority 0 means the viewer has no active reply: status 3 shows the cancel
                    // style, and any other status shows the default reply button and hides the
                    // gift controls.
                    if (dateInfo.getPriority().intValue() == 0) {
                        if (status == 3) {
                            yueTaButton.setTag(StringDecryptor.decrypt(""));
                            yueTaText.setText(StringDecryptor.decrypt(""));
                            yueTaButton.setBackgroundResource(R.drawable.cancle_reply);
                            yueTaButton.setVisibility(View.VISIBLE);
                        } else {
                            yueTaButton.setTag(StringDecryptor.decrypt(""));
                            yueTaText.setText(StringDecryptor.decrypt(""));
                            giveGiftLayout.setVisibility(View.GONE);
                            cancelHasGiftButton.setVisibility(View.GONE);
                            yueTaButton.setBackgroundColor(getResources().getColor(R.color.subject_color));
                            yueTaButton.setVisibility(View.VISIBLE);

                        }
                    } else if (dateInfo.getPriority().intValue() == 1) {
                        // Priority 1 means the viewer has replied; for levels 0 and 5 an end time
                        // above 0 (a gift already attached) shows cancel-with-gift, otherwise the
                        // give-gift layout. For example, level 0, priority 1 and end time 0 hide
                        // the main button and show give-gift.
                        switch (administrator) {
                            case 0:
                            case 5:
                                if (dateInfo.getEndTime() > 0L) {
                                    yueTaButton.setVisibility(View.GONE);
                                    giveGiftLayout.setVisibility(View.GONE);
                                    cancelHasGiftButton.setVisibility(View.VISIBLE);
                                } else {
                                    yueTaButton.setVisibility(View.GONE);
                                    cancelHasGiftButton.setVisibility(View.GONE);
                                    giveGiftLayout.setVisibility(View.VISIBLE);
                                }
                                break;
                            // Level 4 with an active reply shows the cancel-reply style, and other
                            // levels leave the controls as they were.
                            case 4:
                                yueTaButton.setVisibility(View.VISIBLE);
                                yueTaButton.setTag(StringDecryptor.decrypt(""));
                                yueTaText.setText(StringDecryptor.decrypt(""));
                                yueTaButton.setBackgroundResource(R.drawable.cancle_reply);
                                break;

                            default:

                                break;
                        }

                    }
                }

            }
        }

    }

    private void loadComments() {
        bindComments();
    }

    /**
     * Binds the comment adapter; an empty list turns off load-more and leaves the list with only
     * its header, since LoadMoreListener reads the last comment.
     */
    private void bindComments() {
        comments = dateInfo.getComments();
        // The initial count comes from the appointment's total, not from the size of the first
        // page, so it can exceed comments.size().
        commentCount = dateInfo.getMaxHeight();
        commentsNumText.setText("" + commentCount);
        commentAdapter = new CommentAdapter(this, DetailTestActivitiy.class, comments, handler,
                dateInfo.getGuest().getAccountId());
        if (comments.size() == 0) {
            listView.setCanLoadMore(false);
        } else {
            listView.setAdapter(commentAdapter);
            commentAdapter.setComments(comments);
        }
    }

    /**
     * Fills the header from the owner and the appointment fields; most getters are unboxed
     * directly, so the parser must supply them.
     */
    private void bindHeaderInfo() {
        User infoUser = dateInfo.getGuest();

        // Zodiac values 1 and 2 both show the online icon; other values keep the layout's default
        // image.
        if (infoUser.getZodiac().intValue() == 1 || infoUser.getZodiac().intValue() == 2) {
            onlineStateImg.setImageResource(R.drawable.icon_online);
        }

        nameText.setText(infoUser.getEmail());

        String url = dateInfo.getGuest().getQq();
        new ImageLoader(url, dateInfo.getGuest().getAccountId(), 100).display(headImg,
                R.drawable.login_avatar_default, 100);
        if (infoUser.getPhotoCount().intValue() > 0) {
            vipLevelImg.setBackgroundResource(R.drawable.vip_label_vip);
            vipLevelImg.setVisibility(View.VISIBLE);
        }

        // The owner's distance is divided by 1000 before formatting, so for example 2500 is shown
        // as about 2.5; a null value falls back to 0.0.
        String sponorDistance = String.format(
                getResources().getString(R.string.sponor_distance),
                (infoUser.getIncomeLimit() != null && infoUser.getIncomeLimit().doubleValue() != Double.NaN)
                        ? CommonUtils.formatNumber(infoUser.getIncomeLimit().doubleValue() / 1000.0)
                        : Double.valueOf(0.0));
        distanceText.setText(sponorDistance);

        String currentDis = infoUser.getHobby();
        String currentCity = infoUser.getSignature();
        // When both location strings equal the constant, the saved values from MyApplication are
        // used instead; if either ends up null the city text is cleared.
        if (TextUtils.equals(currentDis, StringDecryptor.decrypt(""))
                && TextUtils.equals(currentCity, StringDecryptor.decrypt(""))) {
            currentDis = MyApplication.getSavedAvatar();
            currentCity = MyApplication.getSavedPhone();
        }

        if (currentDis != null && currentCity != null) {
            cityText.setText(CommonUtils.normalizeNumber(currentCity, currentDis));
        } else {
            cityText.setText("");
        }

        if (infoUser.getStatus().intValue() == 0) {
            sketchBgLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
            sexImg.setImageResource(R.drawable.icon_sex_woman);
        } else {
            sketchBgLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
            sexImg.setImageResource(R.drawable.icon_sex_man);
        }
        ageText.setText(infoUser.getRank().toString());
        if (infoUser.getFansCount().intValue() != 0) {
            temperamentText.setVisibility(View.VISIBLE);
            temperamentText.setText(MyApplication.tagNamesG[infoUser.getFansCount().intValue()]);
        } else {
            temperamentText.setVisibility(View.GONE);
        }
        // A positive credit fills up to 5 stars, a negative one shows the low bar with as many
        // stars as its absolute value (for example -3 shows 3 of 3), and zero shows 1 of 5.
        int creditNum = infoUser.getSalary();
        if (creditNum > 0) {
            creditRatingBar.setVisibility(View.VISIBLE);
            lowCreditRatingBar.setVisibility(View.GONE);
            creditRatingBar.setNumStars(5);
            creditRatingBar.setRating(creditNum);
        } else if (creditNum < 0) {
            Logger.log(StringDecryptor.decrypt(""), "" + creditNum);
            creditRatingBar.setVisibility(View.GONE);
            lowCreditRatingBar.setVisibility(View.VISIBLE);
            lowCreditRatingBar.setNumStars(Math.abs(creditNum));
            lowCreditRatingBar.setRating(Math.abs(creditNum));
        } else {
            creditRatingBar.setVisibility(View.VISIBLE);
            lowCreditRatingBar.setVisibility(View.GONE);
            creditRatingBar.setNumStars(5);
            creditRatingBar.setRating(1.0F);
        }

        if (dateInfo.getCapacity().intValue() == 0) {
            consumptionText.setText(StringDecryptor.decrypt(""));
        } else if (dateInfo.getCapacity().intValue() == 1) {
            consumptionText.setText(StringDecryptor.decrypt(""));
        } else {
            consumptionText.setText(StringDecryptor.decrypt(""));
        }
        auditText.setVisibility(dateInfo.getQuota() == 1 ? View.VISIBLE : View.GONE);

        String dateTheme = dateInfo.getLocation();
        if (!TextUtils.isEmpty(dateInfo.getThumbnail())) {
            themeText.setText(dateTheme + " " + dateInfo.getThumbnail());
        } else {
            themeText.setText(dateTheme);
        }
        int typeIndex = dateInfo.getSortOrder() == null ? 0 : dateInfo.getSortOrder();
        paobaImg.setImageResource(MyApplication.categoryIcons.get(typeIndex).intValue());
        String name = MyApplication.tagNamesH[typeIndex];
        String nameNew = name;
        // Type names longer than 2 characters are split after the second character onto two lines,
        // so for example a 4-character name becomes 2 plus 2.
        if (2 < name.length()) {

            nameNew = (new StringBuilder(name.substring(0, 2))).append("\n" + name.substring(2, name.length()))
                    .toString();
        }
        paobaText.setText(nameNew);
        // The color comes from dateTypeColors keyed by the same sort order that picked the icon
        // and name.
        paobaText.setTextColor(getResources().getColor(dateTypeColors.get(Integer.valueOf(typeIndex)).intValue()));
        if (1 == dateInfo.getJoinedCount().intValue()) {
            byCarLayout.setVisibility(View.VISIBLE);
        } else {
            byCarLayout.setVisibility(View.GONE);
        }
        String browseNum = String.format(getResources().getString(R.string.browse_num), dateInfo.getMinHeight());
        browseNumText.setText(browseNum);

        String publishContent = String.format(
                getResources().getString(R.string.publish_date),
                DateFormatUtils.format(dateInfo.getTag(), StringDecryptor.decrypt("")));
        publishDateText.setText(publishContent);

        String locationContent = DateFormatUtils.format(dateInfo.getCity(), StringDecryptor.decrypt(""), null);
        // Participant counts 0 to 5 each choose a time text with a different suffix, and 0 uses a
        // separate format; any other count leaves the layout's text.
        if (dateInfo.getParticipantCount() == 1) {
            dateTimeText.setText(locationContent + StringDecryptor.decrypt(""));
        } else if (dateInfo.getParticipantCount() == 2) {
            dateTimeText.setText(locationContent + StringDecryptor.decrypt(""));
        } else if (dateInfo.getParticipantCount() == 3) {
            dateTimeText.setText(locationContent + StringDecryptor.decrypt(""));
        } else if (dateInfo.getParticipantCount() == 4) {
            dateTimeText.setText(locationContent + StringDecryptor.decrypt(""));
        } else if (dateInfo.getParticipantCount() == 5) {
            dateTimeText.setText(locationContent + StringDecryptor.decrypt(""));
        } else if (dateInfo.getParticipantCount() == 0) {
            dateTimeText.setText(DateFormatUtils.format(dateInfo.getCity(), StringDecryptor.decrypt(""),
                    StringDecryptor.decrypt("")));
        }

        // Missing coordinates only grey out the map icon; the map click separately checks both
        // values before opening the map.
        if (dateInfo.getMaxBudget() == null || dateInfo.getMinBudget() == null) {
            mapImg.setImageResource(R.drawable.btn_content_icon_location_disabled);
        }

        // getWidth returns 0 for views not yet laid out, in which case only the 78 dp margin is
        // subtracted from the screen width.
        int addressMaxWidth = MyApplication.deviceInfo.screenWidth - mapLayout.getWidth() - addressImg.getWidth()
                - MyApplication.deviceInfo.dpToPx(78);

        addressText.setMaxWidth(addressMaxWidth);

        // A non-zero theme id makes the address look clickable and opens the theme detail, while 0
        // removes both the background and the listener.
        if (dateInfo.getCreateTime() != 0L) {
            addressText.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
            addressText.setTextColor(Color.parseColor(StringDecryptor.decrypt("")));
            addressLayout.setOnClickListener(itemClickListener);
        } else {
            addressText.setBackgroundResource(0);
            addressText.setTextColor(Color.parseColor(StringDecryptor.decrypt("")));
            addressLayout.setOnClickListener(null);
        }
        addressText.setText(dateInfo.getTypeName());
        addressText.setVisibility(View.VISIBLE);

        dateTypeText.setText(dateInfo.getRemark());

        replyers = dateInfo.getReply().getUsers();
        showReplyers(replyers, 0);

        // Hot comments get their own adapter only when the list is non-empty; otherwise the hot
        // section keeps the visibility it has in the layout.
        hotComments = dateInfo.getFeaturedComments();
        System.out.println(StringDecryptor.decrypt("") + hotComments.size());
        if (hotComments.size() != 0) {
            hotCommentLayout.setVisibility(View.VISIBLE);
            hotCommentAdapter = new CommentsAdapter(getSelf(), DetailTestActivitiy.class, hotComments, handler);
            hotCommentListView.setAdapter(hotCommentAdapter);
        }

    }

    /**
     * Redraws the replyer strip: the count is the server's replyer count plus the extra argument,
     * so callers pass 1 after the viewer's own reply was added and 0 otherwise.
     */
    private void showReplyers(List<User> replyers, int i) {
        if (MyApplication.currentUser != null && MyApplication.currentUser.getAccountId().longValue() == dateInfo
                .getGuest().getAccountId().longValue()) {
            checkAllText.setVisibility(View.VISIBLE);
        } else {
            checkAllText.setVisibility(View.GONE);
        }

        // An empty list hides the divider and both reply sections, and avatar visibility is left
        // unchanged.
        if (replyers.size() == 0) {
            bigDividerView.setVisibility(View.GONE);
            replyLayout.setVisibility(View.GONE);
            replyMsgLayout.setVisibility(View.GONE);
        } else {
            replyLayout.setVisibility(View.VISIBLE);
            replyMsgLayout.setVisibility(View.VISIBLE);
            int actualReplyerCount = dateInfo.getMinAge().intValue() + i;
            // Counts above 10 are replaced by a constant label; for example, 8 replyers plus 1
            // shows 9.
            replyNumText.setText((actualReplyerCount > 10 ? StringDecryptor.decrypt("") : "" + actualReplyerCount));
            replyNumText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
            if (replyerList != null) {
                replyerList.clear();
            } else {
                replyerList = new ArrayList<User>();
            }
            replyerList.addAll(replyers);
            if (MyApplication.getCurrentUserId() != null) {
                // moveSelfToFront reorders the list it receives, so the caller's list, often
                // dateInfo's reply users, changes order too.
                replyers = moveSelfToFront(replyers);
            }

            Logger.log(StringDecryptor.decrypt(""), replyers.size() + StringDecryptor.decrypt(""));
            // at most six avatars are shown
            int totalUser = replyers.size();
            if (totalUser > 6) {
                totalUser = 6;
            }

            for (int j = 0; j < totalUser; j++) {
                String rQQ = replyers.get(j).getQq();
                Logger.log(StringDecryptor.decrypt(""), rQQ + StringDecryptor.decrypt(""));

                replyerImages.get(j).setVisibility(View.VISIBLE);

                // The owner sees the avatars as they are, while other viewers get them through
                // loadReplyerAvatar, which post-processes each bitmap.
                if (MyApplication.currentUser != null && MyApplication.currentUser.getAccountId()
                        .longValue() == dateInfo.getGuest().getAccountId().longValue()) {
                    replyerImages.get(j).setImageURI(Uri.parse(CommonUtils.normalizePrefix(rQQ)));
                } else {
                    loadReplyerAvatar(replyerImages.get(j), Uri.parse(CommonUtils.normalizePrefix(rQQ)));
                }
            }

            // Slots past the shown count are hidden, so with 2 replyers slots 2 to 5 disappear.
            for (int m = 0; m < replyerImages.size(); m++) {
                if (m < totalUser) {
                    replyerImages.get(m).setVisibility(View.VISIBLE);
                } else {
                    replyerImages.get(m).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Moves the current user's entry to the front; with duplicates the last match is moved. When
     * absent and priority is 1, the current user is put first, so a later call finds the entry and
     * adds no second copy.
     */
    private List<User> moveSelfToFront(List<User> replyers) {
        User currentUser = new User();

        int selfIndex = -1;
        for (int i = 0; i < replyers.size(); i++) {
            if (replyers.get(i).getAccountId().longValue() == MyApplication.getCurrentUserId().longValue()) {
                selfIndex = i;
            }
        }

        if (selfIndex >= 0) {
            currentUser = replyers.get(selfIndex);
            replyers.remove(selfIndex);
            replyers.add(0, currentUser);
        } else {
            if (dateInfo.getPriority().intValue() == 1) {
                replyers.add(0, MyApplication.currentUser);
            }
        }

        return replyers;
    }

    /**
     * Binds every page view and its listeners; headerView must already be inflated because two
     * layouts are looked up inside it directly.
     */
    private void bindViews() {

        buttomLayout = (RelativeLayout) findViewById(R.id.detail_buttom_rl);
        desireOkLayout = (LinearLayout) findViewById(R.id.detail_buttom_desire_ok_ll);

        cancelHasGiftButton = (Button) findViewById(R.id.detail_buttom_cancle_hasgift_reply_btn);
        cancelNoGiftButton = (Button) findViewById(R.id.jm_am_detail_cancle_nogift_reply_btn);
        addGiftButton = (Button) findViewById(R.id.jm_am_detail_add_gift_btn);
        giveGiftLayout = (LinearLayout) findViewById(R.id.jm_am_detail_cancle_give_ll);
        addressLayout = (LinearLayout) headerView.findViewById(R.id.detail_header_msg_ll);

        defaultLayout = (RelativeLayout) findViewById(R.id.detail_default_rl);
        coverLayout = (RelativeLayout) findViewById(R.id.detail_cover_layout);
        commentPromptText = (TextView) findViewById(R.id.detail_header_comments_promt_tx);
        commentPromptText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        commentTextLayout = (LinearLayout) findViewById(R.id.detail_header_commentText_ll);
        yueTaButton = (LinearLayout) findViewById(R.id.detail_buttom_yueta_btn);
        yueTaText = (TextView) findViewById(R.id.dateList_item_date_text_new);
        yueTaButton.setTag(StringDecryptor.decrypt(""));
        addressImg = (ImageView) findViewById(R.id.detail_header_adress_img);
        replyerLayout = (LinearLayout) findViewById(R.id.detail_header_replyer_img_ll);
        hotCommentLayout = (LinearLayout) findViewById(R.id.detail_header_hot_comment_ll);
        hotCommentListView = (LinearLayoutForListView) findViewById(R.id.detail_header_hotCommnet_lv);

        checkAllText = (TextView) findViewById(R.id.detail_header_check_all_tx);
        sendButton = (Button) findViewById(R.id.detail_buttom_send_btn);
        commentEditText = (EditText) findViewById(R.id.detail_buttom_comment_et);
        commentEditText.setTag(StringDecryptor.decrypt(""));
        buttomScrollView = (DetailButtomScrollView) findViewById(R.id.myscrollview);
        switchLayout = (LinearLayout) findViewById(R.id.detail_buttom_switch_ll);
        commentsNumText = (TextView) findViewById(R.id.detail_header_commentsNum_tx);
        replyNumText = (TextView) findViewById(R.id.detail_header_replyNum_tx);
        bigDividerView = (View) findViewById(R.id.detail_header_bigDivider_one_view);
        nameText = (TextView) findViewById(R.id.detail_header_name_tx);
        distanceText = (TextView) findViewById(R.id.detail_header_distance_tx);
        cityText = (TextView) findViewById(R.id.detail_header_city_tx);
        headImg = (ImageView) findViewById(R.id.detail_header_head_img);
        onlineStateImg = (ImageView) findViewById(R.id.detail_header_onlineState_img);
        vipLevelImg = (ImageView) findViewById(R.id.detail_header_vipLevel_img);
        sketchBgLayout = (RelativeLayout) findViewById(R.id.detail_header_sketch_bg_rl);
        sexImg = (ImageView) findViewById(R.id.detail_header_sex_img);
        ageText = (TextView) findViewById(R.id.dateList_item_age_tx);
        temperamentText = (TextView) findViewById(R.id.detail_header_temperament_tx);
        cityText = (TextView) findViewById(R.id.detail_header_city_tx);
        creditRatingBar = (RatingBar) findViewById(R.id.detail_header_credit_rb);
        lowCreditRatingBar = (RatingBar) findViewById(R.id.detail_header_credit_low_rb);
        consumptionText = (TextView) findViewById(R.id.detail_header_consumptionPatterns_tx);
        auditText = (TextView) findViewById(R.id.detail_header_audit_tv);
        themeText = (TextView) findViewById(R.id.detail_header_theme_tx);
        paobaImg = (ImageView) findViewById(R.id.detail_header_paoba_img);
        paobaText = (TextView) findViewById(R.id.detail_header_paoba_tx);
        byCarLayout = (LinearLayout) headerView.findViewById(R.id.detail_header_byCar_tx_ll);
        dateDescriptionLayout = (LinearLayout) findViewById(R.id.detail_header_dateDescription_ll);
        dateDescriptionText = (TextView) findViewById(R.id.detail_header_dateDescription_tx);
        publishDateText = (TextView) findViewById(R.id.detail_header_publishDate_tx);
        browseNumText = (TextView) findViewById(R.id.detail_header_browseNum_tx);
        dateTimeText = (TextView) findViewById(R.id.detail_header_dateTime_tx);
        dateTimeImg = (ImageView) findViewById(R.id.detail_header_dateTime_img);
        addressText = (TextView) findViewById(R.id.detail_header_adress_tx);
        gotoLogin = (TextView) findViewById(R.id.detail_header_map_tx);
        mapImg = (ImageView) findViewById(R.id.detail_header_map_img);
        mapLayout = (LinearLayout) findViewById(R.id.detail_header_map_ll);
        dateTypeText = (TextView) findViewById(R.id.detail_header_dateType_tx);
        replyLayout = (LinearLayout) findViewById(R.id.detail_header_reply_ll);
        replyMsgLayout = (LinearLayout) findViewById(R.id.detail_header_replyMsg_ll);
        // The six avatar views are stored in display order, and showReplyers indexes them by
        // replyer position.
        replyerImages = new ArrayList<SimpleDraweeView>();
        replyerFirstImg = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_first_img);
        replyerSecondImg = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_second_img);
        replyerThirdImg = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_third_img);
        replyerFourthImg = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_fourth_img);
        replyerFifthImg = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_fifth_img);
        replyerSixthImg = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_sixth_img);

        replyerImages.add(replyerFirstImg);
        replyerImages.add(replyerSecondImg);
        replyerImages.add(replyerThirdImg);
        replyerImages.add(replyerFourthImg);
        replyerImages.add(replyerFifthImg);
        replyerImages.add(replyerSixthImg);

        videoUpLayout = (RelativeLayout) findViewById(R.id.detail_header_videoup_rl);
        videoUpLayout.setOnClickListener(itemClickListener);
        videoBgImg = (ImageView) findViewById(R.id.detail_header_videobg_img);
        videoBelowLayout = (RelativeLayout) findViewById(R.id.detail_header_videobelow_rl);
        // TextureVideoView is built on TextureView, which exists only from API level 14; if its
        // class cannot load, the error is caught, videoView stays null, and every later use checks
        // for null.
        try {
            videoView = (TextureVideoView) findViewById(R.id.detail_header_video_sv);
            videoView2 = (View) findViewById(R.id.detail_header_video_sv2);
        } catch (NoClassDefFoundError e) {
        }

        videoDownloadButton = (Button) findViewById(R.id.detail_header_videodwon_btn);
        videoDownloadButton.setOnClickListener(itemClickListener);
        videoPlayButton = (Button) findViewById(R.id.detail_header_videoplay_btn);
        videoPlayButton.setOnClickListener(itemClickListener);
        videoText = (TextView) findViewById(R.id.detail_header_video_tx);
        videoProgressBar = (ProgressBar) findViewById(R.id.detail_header_video_pb);

        if (videoView != null) {
            videoView.setScaleType(TextureVideoView.ScaleType.CENTER_CROP);
            videoView.setListener(new TextureVideoView.VideoListener() {

                @Override
                public void onCompletion() {
                    videoPlayButton.setVisibility(View.VISIBLE);
                    videoView.seekTo(0);
                }

                @Override
                public void onPrepared() {

                }
            });
        }
        bindClickListeners();
        // Tapping the box while the keyboard is hidden raises it again and shows the cover that
        // cancels input.
        commentEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!inputVisible) {
                    showCommentKeyboard();
                    switchLayout.setOnClickListener(null);
                    commentEditText.setTag(StringDecryptor.decrypt(""));
                    coverLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // A tap on the cover cancels input: the keyboard is hidden, the switch is re-enabled and
        // the hint and tag are reset; the typed text stays in the box.
        coverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideCommentInput();
                switchLayout.setOnClickListener(itemClickListener);
                commentEditText.setHint(StringDecryptor.decrypt(""));
                commentEditText.setTag(StringDecryptor.decrypt(""));
            }
        });

        wholeLayout = (RelativeLayout) findViewById(R.id.dateDetail_whole_rl);
        wholeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // For example, a 1920-pixel root with a 1900-pixel visible frame differs by 20, so
                // the input is reset; the inputVisible check makes this run once per keyboard
                // close.
                if (inputVisible) {
                    Rect r = new Rect();
                    wholeLayout.getWindowVisibleDisplayFrame(r);
                    int screenHeightNew = wholeLayout.getRootView().getHeight();
                    // keyboard is considered hidden when the visible frame almost fills the root view
                    if (screenHeightNew - (r.bottom - r.top) < 100) {
                        coverLayout.setVisibility(View.GONE);
                        switchLayout.setOnClickListener(itemClickListener);
                        commentEditText.setText("");
                        commentEditText.setHint(StringDecryptor.decrypt(""));
                        commentEditText.setTag(StringDecryptor.decrypt(""));
                        inputVisible = false;
                        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    }

                }
            }
        });

        // New users do not see the add-gift button.
        addGiftButton.setVisibility(!MyApplication.isNewUser() ? View.VISIBLE : View.GONE);

    }

    /**
     * All page buttons go to itemClickListener except the desire-ok layout, which uses this
     * activity's onClick.
     */
    private void bindClickListeners() {
        commentTextLayout.setOnClickListener(itemClickListener);
        checkAllText.setOnClickListener(itemClickListener);
        yueTaButton.setOnClickListener(itemClickListener);
        switchLayout.setOnClickListener(itemClickListener);
        sendButton.setOnClickListener(itemClickListener);
        headImg.setOnClickListener(itemClickListener);
        replyerLayout.setOnClickListener(itemClickListener);
        mapLayout.setOnClickListener(itemClickListener);
        cancelHasGiftButton.setOnClickListener(itemClickListener);
        cancelNoGiftButton.setOnClickListener(itemClickListener);
        addGiftButton.setOnClickListener(itemClickListener);
        desireOkLayout.setOnClickListener(this);

    }

    /**
     * Loads a replyer avatar with Fresco and runs BitmapUtils.process on the decoded bitmap
     * through a postprocessor; passing the old controller lets the view reuse it.
     */
    public void loadReplyerAvatar(SimpleDraweeView replyerAvatar, Uri uri) {
        BasePostprocessor processor = new BasePostprocessor() {
            @Override
            public String getName() {
                return StringDecryptor.decrypt("");
            }

            @Override
            public void process(Bitmap bitmap) {
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                BitmapUtils.process(bitmap, 16, true);
            }
        };

        ImageRequest imageRequest =
                ImageRequestBuilder.newBuilderWithSource(uri)
                        .setPostprocessor(processor)
                        .build();

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(replyerAvatar.getController())
                .build();
        replyerAvatar.setController(controller);
    }

    /**
     * Handler message 125 calls this with position + 1, and subtracting 1 removes the header
     * again; for example, arg1 3 gives position 4 and comments.get(3).
     */
    protected void scrollToComment(int firstVisiblePosition, int offset) {
        Logger.log(StringDecryptor.decrypt(""), firstVisiblePosition + StringDecryptor.decrypt(""));

        int commentIndex = firstVisiblePosition - 1;
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + offset);
        replyToName = comments.get(commentIndex).getAuthor().getEmail();
        replyToCommentId = comments.get(commentIndex).getUpdateTime();
        long commentCreateTime = comments.get(commentIndex).getCreateTime();
        replyToUserId = comments.get(commentIndex).getAuthor().getAccountId();

        boolean currentIsReplyer;
        if (MyApplication.getCurrentUserId().longValue() == dateInfo.getGuest().getAccountId().longValue()) {
            currentIsReplyer = true;
        } else {
            currentIsReplyer = false;
        }
        boolean currentCommentIsReplyer;
        if (comments.get(commentIndex).getCreateTime().longValue() == MyApplication.getCurrentUserId()
                .longValue()) {
            currentCommentIsReplyer = true;
        } else {
            currentCommentIsReplyer = false;
        }

        // A top-level comment (createTime -1) can be answered only by the appointment owner; a
        // reply row only by the user it replied to. Neither may answer their own comment.
        if (commentCreateTime == -1L) {
            if (replyToUserId != MyApplication.getCurrentUserId().longValue() && currentIsReplyer) {
                showCommentScrollDialog(firstVisiblePosition, offset);
            }
        } else {
            if (replyToUserId != MyApplication.getCurrentUserId().longValue() && currentCommentIsReplyer) {
                showCommentScrollDialog(firstVisiblePosition, offset);
            }
        }
    }

    /**
     * Points the input at replyToName and raises the keyboard; after 500 ms the tapped row is
     * placed listHeight minus offset from the top, for example 1200 - 300 = 900 pixels.
     */
    private void showCommentScrollDialog(final int firstVisiblePosition, final int offset) {
        commentEditText.setHint(StringDecryptor.decrypt("") + replyToName + StringDecryptor.decrypt(""));
        commentEditText.setTag(StringDecryptor.decrypt(""));
        commentEditText.requestFocus();
        showCommentKeyboard();
        switchLayout.setOnClickListener(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int listHeight = listView.getHeight();
                listView.selectFromTop(firstVisiblePosition, listHeight - offset);
            }
        }, 500L);

        coverLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the gift list for the owner under code 201, and that response opens the gift dialog.
     */
    private void requestGiftList() {
        showCustomDialog(StringDecryptor.decrypt(""));
        ApiRequests.buildUnlockRequest(dateInfo.getGuest().getAccountId().longValue()).execute(getSelf(), 201,
                StringDecryptor.decrypt(""));
    }

    /**
     * Orders a gift under code 203; the arguments are passed in the order buildGiftRequest takes
     * them, and uid is parsed back to a long, which works because the caller builds it from a
     * long.
     */
    private void requestGiftOrder(int wealth, long goodsId, int points, String uid, int giftLevel, long giftHeavy) {
        showCustomDialog(StringDecryptor.decrypt(""));
        ApiRequests.buildGiftRequest(goodsId, points, giftLevel, Long.parseLong(uid), wealth, giftHeavy)
                .execute(getSelf(), 203, StringDecryptor.decrypt(""));
    }

    /**
     * Sends commentContent as a reply to replyToUserId under code 666, or shows a toast when the
     * text is empty.
     */
    protected void checkDateChange() {
        if (!"".equals(commentContent)) {
            ApiRequests.buildTransferRequest(dateInfo.getMessageId().longValue(), replyToUserId, commentContent)
                    .execute(getSelf(), 666, StringDecryptor.decrypt(""));
        } else {
            showToast2(StringDecryptor.decrypt(""));
        }
    }

    /**
     * Cancels the viewer's reply under code 113, sending the stored start time, which holds the
     * reply id, and the appointment id.
     */
    protected void sendCancelReply() {
        showCustomDialog(StringDecryptor.decrypt(""));
        ApiRequests.buildSubmitRequest("" + dateInfo.getStartTime(), "" + dateInfo.getMessageId(), 1)
                .execute(getSelf(), 113, StringDecryptor.decrypt(""));
    }

    /**
     * Turns line breaks into spaces and then replaces every match of the constant pattern with a
     * space, so a comment is sent as one line.
     */
    protected String stripNewlines(String s) {
        new StringBuilder();
        return s.replace('\n', ' ').replaceAll(StringDecryptor.decrypt(""), " ");
    }

    /**
     * Posts a top-level comment under code 333 with -1 as the last argument; empty text only shows
     * a toast.
     */
    private void sendReplyToComment(String content) {
        if (!"".equals(content)) {
            ApiRequests.buildReplyRequest(dateInfo.getMessageId().longValue(), content, -1).execute(getSelf(), 333,
                    StringDecryptor.decrypt(""));
        } else {
            showToast2(StringDecryptor.decrypt(""));
        }
    }

    /**
     * Click handler for the page views; most branches read dateInfo, so they assume the detail has
     * loaded.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.detail_top_main_left_ll:
                    // Back from the top bar stops any video download and hides the keyboard before
                    // closing.
                    if (videoTask != null)
                        videoTask.cancelled = true;
                    hideCommentInput();
                    finish();
                    break;
                case R.id.detail_top_main_right_ll:
                    // The owner gets the owner menu (isReplyer true), and everyone else, including
                    // logged-out users, gets the visitor menu.
                    if (!isLoggedIn() || MyApplication.currentUser.getAccountId().longValue() != dateInfo.getGuest().getAccountId()
                            .longValue()) {
                        PopupWindow popupWindow = createOptionsPopup(false);
                        popupWindow.showAsDropDown(topRightLayout);
                    } else {
                        PopupWindow popupWindow = createOptionsPopup(true);
                        popupWindow.showAsDropDown(topRightLayout);
                    }
                    break;
                case R.id.detail_buttom_switch_ll:
                    // Opening or closing the bottom menu requires a positive balance or being the
                    // owner; otherwise a toast chosen by userConfig is shown.
                    if (MyApplication.hasPositiveBalance() || isLoggedIn() && dateInfo != null && dateInfo.getGuest() != null
                            && dateInfo.getGuest().getAccountId().longValue() == MyApplication.currentUser
                                    .getAccountId().longValue()) {
                        if (buttomScrollView.isOpened()) {
                            buttomScrollView.closeMenu();
                        } else {
                            buttomScrollView.openMenu();
                        }
                    } else {
                        showToast2(MyApplication.userConfig.isEnabled() ? StringDecryptor.decrypt("")
                                : StringDecryptor.decrypt(""));
                    }
                    break;
                case R.id.detail_buttom_yueta_btn:
                    if (isLoggedIn()) {
                        // The button's tag, set by updateBottomBar, decides the action: one tag
                        // runs the reply checks in handleYueTa, another stores the message id,
                        // owner id, a constant and status in preferences before opening the reply
                        // list.
                        if (StringDecryptor.decrypt("").equals(yueTaButton.getTag())) {
                            handleYueTa();
                        } else if (StringDecryptor.decrypt("").equals(yueTaButton.getTag())) {

                            PrefsUtils.put(StringDecryptor.decrypt(""), dateInfo.getMessageId().longValue());
                            PrefsUtils.put(StringDecryptor.decrypt(""),
                                    dateInfo.getGuest().getAccountId().longValue());
                            PrefsUtils.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                            PrefsUtils.put(StringDecryptor.decrypt(""), dateInfo.getStatus().intValue());
                            startPage(ReplyListActivity.class);

                        }

                    } else {

                        openLoginPage();
                    }
                    break;
                // Both cancel buttons send the same cancel-reply request; the gift only changes
                // which button updateBottomBar shows.
                case R.id.detail_buttom_cancle_hasgift_reply_btn:
                    sendCancelReply();
                    break;
                case R.id.jm_am_detail_cancle_nogift_reply_btn:
                    sendCancelReply();
                    break;
                case R.id.jm_am_detail_add_gift_btn:
                    EventReporter.reportRegister();
                    requestGiftList();
                    break;
                case R.id.detail_buttom_send_btn:
                    if (isLoggedIn()) {
                        // The input tag chooses the request: one tag sends a reply to a user
                        // through checkDateChange (code 666), another a new comment (code 333).
                        // Text is captured before the box is cleared.
                        if (StringDecryptor.decrypt("").equals(commentEditText.getTag())) {
                            commentContent = stripNewlines(commentEditText.getText().toString().trim());
                            commentEditText.setText("");
                            commentEditText.setHint(StringDecryptor.decrypt(""));
                            hideCommentInput();
                            switchLayout.setOnClickListener(itemClickListener);
                            checkDateChange();
                        } else if (StringDecryptor.decrypt("").equals(commentEditText.getTag())) {
                            commentContent = stripNewlines(commentEditText.getText().toString().trim());
                            commentEditText.setText("");
                            commentEditText.setHint(StringDecryptor.decrypt(""));
                            hideCommentInput();
                            switchLayout.setOnClickListener(itemClickListener);
                            sendReplyToComment(commentContent);
                        }
                    } else {
                        // A logged-out user's tap closes the input and goes to login without
                        // sending anything.
                        hideCommentInput();
                        switchLayout.setOnClickListener(itemClickListener);
                        openLoginPage();
                    }
                    break;
                case R.id.detail_header_videoup_rl:
                case R.id.detail_header_videoplay_btn:
                    // Tapping the video area or play button toggles play and pause; with no video
                    // view nothing happens.
                    if (videoView != null) {
                        if (videoView.isPlaying()) {
                            videoView.pause();
                            videoPlayButton.setVisibility(View.VISIBLE);
                        } else {
                            videoPlayButton.setVisibility(View.GONE);
                            videoView.play();
                        }
                    }
                    break;
                case R.id.detail_header_videodwon_btn:
                    // Below API level 14 the texture video view is unavailable, so a version
                    // dialog is shown instead of downloading.
                    if (Build.VERSION.SDK_INT < 14) {
                        showVersionDialog();
                    } else {
                        if (dateInfo == null) {
                            showToast2(StringDecryptor.decrypt(""));
                            return;
                        }
                        // The appointment's summary holds the video source; without one a toast is
                        // shown and no download starts.
                        if (dateInfo.getSummary() == null || "".equals(dateInfo.getSummary())) {
                            showToast2(StringDecryptor.decrypt(""));
                            return;
                        }
                        videoProgressBar.setVisibility(View.VISIBLE);
                        videoText.setVisibility(View.VISIBLE);
                        videoDownloadButton.setVisibility(View.GONE);
                        videoTask = new AppConstants(handler);
                        // An empty result means the download failed and brings back the download
                        // button; otherwise the path is kept in videoUrl and played at once.
                        videoTask.download(dateInfo.getSummary(), new AppConstants.Callback() {

                            @Override
                            public void onResult(String data) {
                                if ("".equals(data)) {
                                    videoProgressBar.setVisibility(View.GONE);
                                    videoText.setVisibility(View.GONE);
                                    videoDownloadButton.setVisibility(View.VISIBLE);
                                    showToast2(StringDecryptor.decrypt(""));
                                } else {
                                    videoProgressBar.setVisibility(View.GONE);
                                    videoText.setVisibility(View.GONE);
                                    videoUrl = data;
                                    if (videoView != null) {
                                        videoView.setDataSource(data);
                                        videoView.play();
                                        videoView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                        });
                    }
                    break;
                case R.id.detail_header_head_img:
                    openUserHome(dateInfo.getGuest().getAccountId().longValue());
                    break;

                case R.id.detail_header_msg_ll:

                    // Opens the theme detail with the appointment's create time as a string; the
                    // listener is set in bindHeaderInfo only when that time is non-zero.
                    startPageWithExtra(DateThemeDetailActivity.class, StringDecryptor.decrypt(""),
                            "" + dateInfo.getCreateTime());
                    break;
                case R.id.detail_header_map_ll:
                    // The map opens only when both coordinate values are present, the same values
                    // whose absence greys out the map icon.
                    if (dateInfo.getMinBudget() != null && dateInfo.getMaxBudget() != null) {
                        Intent intent = new Intent(DetailTestActivitiy.this, DateMapActivity.class);
                        intent.putExtra(StringDecryptor.decrypt(""), dateInfo.getMinBudget());
                        intent.putExtra(StringDecryptor.decrypt(""), dateInfo.getMaxBudget());
                        intent.putExtra(StringDecryptor.decrypt(""), dateInfo.getTypeName());
                        intent.putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        startActivity(intent);

                    }
                    break;
                case R.id.detail_header_replyer_img_ll:

                    // The avatar strip leads to the reply list only for the owner, storing the
                    // same four preference values as the main button.
                    if (MyApplication.currentUser != null) {
                        boolean administrator = (MyApplication.currentUser.getAccountId().longValue() == dateInfo
                                .getGuest().getAccountId().longValue());
                        if (administrator) {
                            PrefsUtils.put(StringDecryptor.decrypt(""), dateInfo.getMessageId().longValue());
                            PrefsUtils.put(StringDecryptor.decrypt(""),
                                    dateInfo.getGuest().getAccountId().longValue());
                            PrefsUtils.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                            PrefsUtils.put(StringDecryptor.decrypt(""), dateInfo.getStatus().intValue());

                            startPage(ReplyListActivity.class);
                        }
                    }

                    break;
                case R.id.detail_header_check_all_tx:
                    // Any logged-in viewer can open the full reply list, though bindHeaderInfo
                    // shows this link only to the owner.
                    if (isLoggedIn()) {
                        PrefsUtils.put(StringDecryptor.decrypt(""), dateInfo.getMessageId().longValue());
                        PrefsUtils.put(StringDecryptor.decrypt(""), dateInfo.getGuest().getAccountId().longValue());
                        PrefsUtils.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        PrefsUtils.put(StringDecryptor.decrypt(""), dateInfo.getStatus().intValue());
                        startPage(ReplyListActivity.class);
                    } else {
                        openLoginPage();
                    }

                    break;
                case R.id.detail_header_commentText_ll:
                    // Tapping the comment prompt follows the same rule as the switch: positive
                    // balance or owner.
                    if (MyApplication.hasPositiveBalance() || isLoggedIn() && dateInfo != null && dateInfo.getGuest() != null
                            && dateInfo.getGuest().getAccountId().longValue() == MyApplication.currentUser
                                    .getAccountId().longValue()) {
                        if (buttomScrollView.isOpened()) {
                            buttomScrollView.closeMenu();
                        } else {
                            buttomScrollView.openMenu();
                        }
                    } else {
                        showToast2(MyApplication.userConfig.isEnabled() ? StringDecryptor.decrypt("")
                                : StringDecryptor.decrypt(""));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sends the user to login, passing this activity's class as the page to come back to.
     */
    private void openLoginPage() {
        IntentUtils.startActivityOrLoginWithExtra(getSelf(), DetailTestActivitiy.class);
    }

    /**
     * Opens the viewer's own home for their own id; for any other id the id is stored first and
     * the other user's home opened; logged-out users go to login.
     */
    private void openUserHome(long qq) {
        if (isLoggedIn()) {
            if (qq == MyApplication.getCurrentUserId().longValue()) {
                startPage(MeHomeActivity.class);
            } else {
                PrefsUtils.put(StringDecryptor.decrypt(""), qq);
                startPage(OthersHomeActivity.class);
            }

        } else {
            openLoginPage();
        }

    }

    /**
     * Decides whether the viewer may reply: the owner and appointments whose max-age field is 1
     * only get a toast; otherwise status 0 with priority 0 starts a reply, while statuses 1 to 6
     * and priority 1 show toasts.
     */
    private void handleYueTa() {
        int administrator = dateInfo.getStatus();
        int availableTime = dateInfo.getMaxAge();
        if (dateInfo.getGuest().getAccountId().longValue() == MyApplication.getCurrentUserId().longValue()) {
            showToast2(StringDecryptor.decrypt(""));
        } else if (availableTime == 1) {
            showToast2(StringDecryptor.decrypt(""));
        } else {

            switch (administrator) {
                case 0:
                    if (dateInfo.getPriority().intValue() == 0) {
                        startFreeReply();
                    } else if (dateInfo.getPriority().intValue() == 1) {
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
                default:
                    break;
            }
        }

    }

    /**
     * Chooses the header media: a video summary gives a square area with a download button, an
     * image description gives a tappable picture, and otherwise a category picture is used.
     */
    void setupVideoOrImage() {
        if (dateInfo.getSummary() != null && !"".equals(dateInfo.getSummary())) {
            videoDownloadButton.setVisibility(View.VISIBLE);
            // The video area's height is set to the screen width, so the video box is square.
            videoBelowLayout.getLayoutParams().height = getWindowManager().getDefaultDisplay().getWidth();
            new ImageLoader(dateInfo.getPlace(), dateInfo.getPlace() + StringDecryptor.decrypt(""))
                    .display(videoBgImg, getWindowManager().getDefaultDisplay().getWidth());
        } else if (!TextUtils.isEmpty(dateInfo.getDescription())) {

            ScreenInfo info = MyApplication.deviceInfo;
            int width = info.screenWidth;
            int height;
            int pictHeight = (int) dateInfo.getLatitude();
            int pictWidth = (int) dateInfo.getLongitude();
            if (pictHeight > 0 && pictWidth > 0 && pictHeight > pictWidth) {
                height = (pictWidth * info.screenWidth) / pictHeight;
            }

            String imageUrl = dateInfo.getDescription();

            new ImageLoader(imageUrl, dateInfo.getDescription()).display(videoBgImg, info.screenWidth);
            // The full-screen dialog gets a one-item list and opens at index 0 when the picture is
            // tapped.
            final PhotoDetailDialog photoDialog = new PhotoDetailDialog(this, null,
                    false);

            final List<MultiPictureBean> urls = new ArrayList<MultiPictureBean>();
            MultiPictureBean bean = new MultiPictureBean();
            bean.setUrl(imageUrl);

            urls.add(bean);
            videoBgImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    photoDialog.show(0, urls);
                    photoDialog.show();

                }
            });

        } else {

            int imageHeight = MyApplication.deviceInfo.screenWidth * 192 / 720;
            // A non-zero sort order picks that category's picture; otherwise the owner's account
            // id modulo 3 picks one of three small pictures, so for example id 10 gives index 1.
            if (dateInfo.getSortOrder() != null && dateInfo.getSortOrder().intValue() != 0) {
                videoBgImg.setImageResource(MyApplication.categoryPics.get(dateInfo.getSortOrder()).intValue());
            } else if (dateInfo.getSortOrder() == null || dateInfo.getSortOrder().intValue() == 0) {
                int imageId = (int) (dateInfo.getGuest().getAccountId() % 3L);
                videoBgImg.setImageResource(MyApplication.categoryPicsSmall.get(imageId).intValue());
            }
        }

    }

    /**
     * Plays url in place of the background image; any exception from the player is caught and
     * ignored, leaving the visibility changes already made.
     */
    public void playVideo(String url) {
        if (videoView != null) {
            try {
                videoBgImg.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                videoView.setDataSource(url);
                videoView.play();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Being logged in means only that MyApplication.currentUser is set.
     */
    private boolean isLoggedIn() {
        return MyApplication.currentUser != null;
    }

    /**
     * toggleSoftInput flips the keyboard state, so the inputVisible check prevents opening a
     * keyboard that is already closed.
     */
    protected void hideCommentInput() {
        if (inputVisible) {
            coverLayout.setVisibility(View.GONE);
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(StringDecryptor.decrypt(""));
            inputmanger.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            inputVisible = false;
        }
    }

    /**
     * Raises the keyboard after 100 ms so the focus change on the input box takes effect first;
     * inputVisible is set only once the runnable has run.
     */
    private void showCommentKeyboard() {
        Logger.log("", StringDecryptor.decrypt(""));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputmanger = (InputMethodManager) getSystemService(StringDecryptor.decrypt(""));
                inputmanger.showSoftInput(commentEditText, InputMethodManager.SHOW_FORCED);
                inputmanger.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                inputVisible = true;
            }
        }, 100L);
    }

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            // With the header scrolled off (first visible item above 0), eligible users get the
            // bottom menu opened.
            if (firstVisibleItem > 0 && (MyApplication.hasPositiveBalance() || isLoggedIn() && dateInfo != null
                    && dateInfo.getGuest() != null && dateInfo.getGuest().getAccountId()
                            .longValue() == MyApplication.currentUser.getAccountId().longValue())) {
                if (!buttomScrollView.isOpened()) {
                    buttomScrollView.openMenu();
                    Logger.log(StringDecryptor.decrypt(""), "" + firstVisibleItem);
                }

            } else if (view.getChildAt(0) != null && (MyApplication.hasPositiveBalance() || isLoggedIn() && dateInfo != null
                    && dateInfo.getGuest() != null && dateInfo.getGuest().getAccountId()
                            .longValue() == MyApplication.currentUser.getAccountId().longValue())) {
                visibleRect = new Rect();
                scrollOffset = view.getChildAt(0).getTop();
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + scrollOffset);
                handler.removeCallbacks(cancelReply);
                handler.postDelayed(cancelReply, 150L);
            }

        }
    };

    /**
     * Replaces the stored intent so that onResume reads the ReplyData extra from the newest
     * launch.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Opens the menu once the header has scrolled more than half its height and closes it
     * otherwise unless input is active; for example, a header of 800 with top -450 exceeds 400 and
     * opens it.
     */
    Runnable cancelReply = new Runnable() {
        @Override
        public void run() {
            Logger.log(StringDecryptor.decrypt(""), scrollOffset + "  " + Math.abs(scrollOffset)
                    + StringDecryptor.decrypt("") + (headerView.getMeasuredHeight() / 2));
            if (Math.abs(scrollOffset) > (headerView.getMeasuredHeight() / 2)) {
                if (!buttomScrollView.isOpened()) {
                    Logger.log(StringDecryptor.decrypt(""), "" + scrollHeight);
                    buttomScrollView.openMenu();
                }
            } else {
                if (buttomScrollView.isOpened() && !inputVisible) {
                    buttomScrollView.closeMenu();

                }
            }
        }
    };

    /**
     * Main-thread message hub for adapters, dialogs and message sends; the codes are the values
     * those callers pass in, and the ones not listed are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 1 is the value given with the share message to selectedUser; when that user
                // is set, the conversation flags and a count of 1 are saved for them.
                case 1:
                    showToast2(StringDecryptor.decrypt(""));
                    EventReporter.reportGuide();

                    if (selectedUser != null) {
                        RongMessageHelper.saveConversationFlags("" + selectedUser.getAccountId().longValue(), null,
                                Boolean.valueOf(false), Boolean.valueOf(false), null);
                        RongMessageHelper.saveConversationCount("" + selectedUser.getAccountId().longValue(),
                                Integer.valueOf(1));
                    }
                    break;
                // Code 2 is the value given with the gift rich message in the 203 branch, and it
                // only shows a toast.
                case 2:
                    showToast2(StringDecryptor.decrypt(""));
                    break;
                case 12:
                    // Code 12 comes from the gift list adapter with the picked Goods, and the
                    // dialog is redrawn for it.
                    selectedGift = (Goods) msg.obj;
                    refreshGiftDialog();
                    break;
                // Code 100 reports a comment vote: the position, counts, comment and list tag are
                // stored, then after 1500 ms a detail request for that comment's id goes out under
                // code 999.
                case 100:
                    commentPosition = msg.arg1;
                    commentArg1 = msg.arg2;
                    pendingComment = (Comments) msg.obj;
                    commentAction = msg.getData().getString(StringDecryptor.decrypt(""));
                    commentArg2 = msg.getData().getInt(StringDecryptor.decrypt(""));
                    final long commentTime = pendingComment.getUpdateTime();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                            ApiRequests.buildDetailRequest(Long.valueOf(commentTime)).execute(getSelf(), 999);
                        }
                    }, 1500L);
                    break;
                case 112:
                    playVideo(videoUrl);
                    break;
                // Code 124 carries the download progress text, and the label hides when the text
                // equals the constant.
                case 124:
                    videoText.setText(String.valueOf(msg.obj));
                    if (String.valueOf(msg.obj).equals(StringDecryptor.decrypt(""))) {
                        videoText.setVisibility(View.GONE);
                    }
                    break;
                // Code 125 asks to reply to the comment at arg1, with arg2 as the pixel offset
                // used to place that row.
                case 125:
                    int position = msg.arg1;
                    scrollToComment(position + 1, msg.arg2);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Adds or removes the current user in the list depending on toggleType, and a null list
     * becomes a new empty one; the list is changed in place and returned.
     */
    private List<User> toggleSelfInList(List<User> replyers, String toggleType) {
        if (replyers == null) {
            replyers = new ArrayList<User>();
        }

        int cueenLevel = -1;
        for (int i = 0; i < replyers.size(); i++) {
            if (replyers.get(i).getAccountId().longValue() == MyApplication.currentUser.getAccountId().longValue()) {
                cueenLevel = i;
                break;
            }
        }

        if (TextUtils.equals(toggleType, StringDecryptor.decrypt("")) && cueenLevel == -1) {
            replyers.add(MyApplication.currentUser);
        } else if (TextUtils.equals(toggleType, StringDecryptor.decrypt("")) && cueenLevel != -1) {
            replyers.remove(cueenLevel);
        }

        return replyers;

    }

    /**
     * Stores the theme, owner id, appointment id and owner status for the next page, then opens
     * the free-reply page for a valid user, a score of 0 or a matching per-appointment flag, and
     * the VIP page otherwise.
     */
    protected void startFreeReply() {
        Double moneyNum = dateInfo.getScore();
        PrefsUtils.put(StringDecryptor.decrypt(""), dateInfo.getLocation());
        PrefsUtils.put(StringDecryptor.decrypt(""), dateInfo.getGuest().getAccountId().longValue());
        PrefsUtils.put(StringDecryptor.decrypt(""), dateInfo.getMessageId().longValue());
        PrefsUtils.put(StringDecryptor.decrypt(""), (long) dateInfo.getGuest().getStatus().intValue());

        int screenCapacity = MyApplication.userConfig.getScreenCapacity();
        int videoCapacity = MyApplication.userConfig.getVideoCapacity();
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + videoCapacity
                + StringDecryptor.decrypt("") + screenCapacity);

        EventReporter.reportOptionDetail(3);

        yueTaTarget = PrefsUtils.getString(StringDecryptor.decrypt("") + dateInfo.getMessageId());

        if (MyApplication.hasValidUser() || (moneyNum.doubleValue() == 0.0
                || TextUtils.equals(yueTaTarget, StringDecryptor.decrypt("")))) {
            Intent intent = new Intent(this, FreeReplyDateActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // CLEAR_TOP ends any activities above an existing FreeReplyDateActivity instance, and
            // the result comes back under REQUESTCODE_REPLY.
            startActivityForResult(intent, REQUESTCODE_REPLY);
        } else {
            startPageWithClassExtra(VipActivity.class, StringDecryptor.decrypt(""), DetailTestActivitiy.class);
        }
    }

    /**
     * Builds the options popup; the owner's texts depend on whether status is 3, and visitors get
     * a fixed pair.
     */
    private PopupWindow createOptionsPopup(boolean isReplyer) {
        View contentView = LayoutInflater.from(getSelf()).inflate(R.layout.yh_detail_options_pop, null, false);
        final PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, true);
        LinearLayout optionOneLayout = (LinearLayout) contentView.findViewById(R.id.detail_options_option_one_ll);
        LinearLayout optionTwoLayout = (LinearLayout) contentView.findViewById(R.id.detail_options_option_two_ll);
        TextView optionOneView = (TextView) contentView.findViewById(R.id.detail_options_option_one_tx);
        TextView optionTwoView = (TextView) contentView.findViewById(R.id.detail_options_option_two_tx);
        this.optionOneText = null;
        this.optionTwoTextValue = null;
        if (isReplyer) {
            if (dateInfo.getStatus() != null && dateInfo.getStatus().intValue() == 3) {
                optionOneView.setText(StringDecryptor.decrypt(""));
                optionTwoView.setText(StringDecryptor.decrypt(""));
            } else {
                optionOneView.setText(StringDecryptor.decrypt(""));
                optionTwoView.setText(StringDecryptor.decrypt(""));
            }

        } else {
            optionOneView.setText(StringDecryptor.decrypt(""));
            optionTwoView.setText(StringDecryptor.decrypt(""));
        }

        this.optionOneText = optionOneView.getText().toString();
        this.optionTwoTextValue = optionTwoView.getText().toString();

        // A PopupWindow needs a background drawable on older Android versions to dismiss on
        // outside touches, so an empty BitmapDrawable is set.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });
        optionOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
                handleDateOption(DetailTestActivitiy.this.optionOneText);
            }
        });
        optionTwoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
                handleDateOption(DetailTestActivitiy.this.optionTwoTextValue);
            }
        });
        return popupWindow;
    }

    /**
     * Matches the tapped text against constants: share to a follower, pick a date time, cancel
     * with confirmation (code 119), collect (code 555) or report with confirmation (code 777).
     */
    protected void handleDateOption(String optionText) {
        if (!TextUtils.isEmpty(optionText)) {
            if (TextUtils.equals(optionText, StringDecryptor.decrypt(""))) {
                Intent intent = new Intent(getSelf(), ChoiceFollowActivity.class);
                intent.putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                startActivityForResult(intent, REQUESTCODE_SELECT_USER);
            } else if (TextUtils.equals(optionText, StringDecryptor.decrypt(""))) {
                buildDateOptions();
                if (dateTimeDialog == null) {
                    // Today is the preselected value, at index 1 after the leading constant; the
                    // dialog is built once, so later calls show its original arrays.
                    dateTimeDialog = TimeSelectDialog.createDialog(getSelf(), R.style.Dialog, dateOptions[1],
                            dateOptions, giftOptions);
                    dateTimeDialog.setSelectListener(new TimeSelectDialog.OnSelectListener() {
                        @Override
                        public void onSelect(String optionText, int type) {
                            submitDateOption(optionText, type, dateInfo.getMessageId().longValue());
                        }

                    });
                }
                dateTimeDialog.show();
            } else if (TextUtils.equals(optionText, StringDecryptor.decrypt(""))) {
                alertDialog = new ConfirmDialog(getSelf(), R.style.Dialog);
                alertDialog.setMessage(StringDecryptor.decrypt(""));
                alertDialog.setConfirmListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        showCustomDialog(null);
                        ApiRequests.buildSubmitRequest(null, "" + dateInfo.getMessageId(), 0).execute(getSelf(),
                                119);
                    }
                });
                alertDialog.show();
            } else if (TextUtils.equals(optionText, StringDecryptor.decrypt(""))) {
                ApiRequests.buildCollectRequest(dateInfo.getMessageId()).execute(getSelf(), 555,
                        StringDecryptor.decrypt(""));
            } else if (TextUtils.equals(optionText, StringDecryptor.decrypt(""))) {
                // The report dialog is not created again while one is already showing, and a
                // logged-out user who confirms is sent to login.
                if (alertDialog == null || !alertDialog.isShowing()) {
                    alertDialog = new ConfirmDialog(getSelf(), R.style.Dialog);
                    alertDialog.setMessage(StringDecryptor.decrypt(""));
                    alertDialog.setConfirmListener(new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            if (MyApplication.currentUser == null) {
                                IntentUtils.startActivityOrLoginWithExtra(getSelf(), DetailTestActivitiy.class);
                            } else {
                                ApiRequests.buildCountRequest(dateInfo.getMessageId().longValue(), 0)
                                        .execute(getSelf(), 777, StringDecryptor.decrypt(""));
                            }
                        }

                    });
                    alertDialog.show();
                }
            }
        }
    }

    /**
     * Maps the dialog's type to an action code and suffix: 0 gives 1, 1 gives 3, 2 gives 4, 3
     * gives 5, and any other type gives -1 with a null suffix; the result is sent under code 118.
     */
    private void submitDateOption(String optionText, int type, long messageId) {
        int actionCode = -1;
        String postBy = null;
        switch (type) {
            case 0:
                actionCode = 1;
                postBy = StringDecryptor.decrypt("");
                break;
            case 1:
                actionCode = 3;
                postBy = StringDecryptor.decrypt("");
                break;
            case 2:
                actionCode = 4;
                postBy = StringDecryptor.decrypt("");
                break;
            case 3:
                postBy = StringDecryptor.decrypt("");
                actionCode = 5;
                break;
            default:

                break;
        }

        String activityTime;
        // Text containing the constant forces action code 2 and a date 7 days ahead plus a fixed
        // suffix; the lenient Calendar rolls a day past month end into the next month.
        if (optionText.contains(StringDecryptor.decrypt(""))) {
            actionCode = 2;
            String suffix = StringDecryptor.decrypt("");
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 7);
            activityTime = dateFormat.format(calendar.getTime()) + suffix;
        } else {
            activityTime = optionText + postBy;
        }

        showCustomDialog(StringDecryptor.decrypt(""));
        ApiRequests.buildInviteRequest(activityTime, actionCode, messageId).execute(getSelf(), 118,
                StringDecryptor.decrypt(""));
    }

    /**
     * Appends a leading constant, today and the next 13 days to dateOptionsList, then copies the
     * list to dateOptions, which holds 15 entries after the first call; the lenient Calendar
     * carries days across month ends.
     */
    protected void buildDateOptions() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        if (dateOptionsList == null) {
            dateOptionsList = new ArrayList<String>();
        }
        dateOptionsList.add(StringDecryptor.decrypt(""));
        dateOptionsList.add(dateFormat.format(cal.getTime()));
        for (int i = 0; i < 13; i++) {
            cal.set(Calendar.DATE, cal.get(Calendar.DATE) + 1);
            dateOptionsList.add(dateFormat.format(cal.getTime()));
        }
        dateOptions = new String[dateOptionsList.size()];
        dateOptionsList.toArray(dateOptions);

        // The four extra option labels are built once and kept in giftOptions.
        if (giftOptions == null) {
            if (giftOptionsList == null) {
                giftOptionsList = new ArrayList<String>();
                giftOptionsList.add(StringDecryptor.decrypt(""));
                giftOptionsList.add(StringDecryptor.decrypt(""));
                giftOptionsList.add(StringDecryptor.decrypt(""));
                giftOptionsList.add(StringDecryptor.decrypt(""));
            }

            giftOptions = new String[giftOptionsList.size()];
            giftOptionsList.toArray(giftOptions);
        }
    }

    /**
     * Pages comments using the last comment's updateTime as the cursor, with a limit of 0, under
     * code 444; when the appointment has no more pages only the footer is updated.
     */
    public class LoadMoreListener implements DetailListView.OnLoadListener {
        @Override
        public void onLoad() {
            if (dateInfo.isFinished()) {
                Long timeNew = comments.get(comments.size() - 1).getUpdateTime();
                Integer limit = 0;
                ApiRequests.buildPayRequest(dateInfo.getMessageId().longValue(), timeNew, limit, false)
                        .execute(getSelf(), 444, StringDecryptor.decrypt(""));
            } else {
                listView.updateFooter();
            }
        }
    }

    /**
     * Only the first argument is checked: any non-zero value counts as positive.
     */
    private boolean isPositive(double currentValue, double old) {
        return currentValue != 0.0;
    }

    /**
     * Refreshes the gift dialog for balances changed elsewhere, and applies a ReplyData extra from
     * a newer intent the same way as a reply result, then clears the extra so it applies once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (giftDialog != null && giftDialog.isShowing()) {
            refreshGiftDialog();
        }

        ReplyData replyData = (ReplyData) getIntent().getSerializableExtra(StringDecryptor.decrypt(""));
        if (replyData != null) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            dateInfo.setPriority(Integer.valueOf(1));
            dateInfo.setStartTime(Long.valueOf(Long.parseLong(replyData.getReplyInfo().getId())));
            dateInfo.setEndTime(Long.valueOf(replyData.getReplyInfo().getGoods() == null ? 0L
                    : replyData.getReplyInfo().getGoods().getId()));

            dateInfo.getReply().setUsers(replyData.getUsers());
            dateInfo.setScore(Double.valueOf(0.0));

            // Passing 1 adds the viewer's new reply to the server count shown above the avatars.
            showReplyers(dateInfo.getReply().getUsers(), 1);

            updateBottomBar();

            getIntent().putExtra(StringDecryptor.decrypt(""), (Serializable) null);

        }
    }

    /**
     * Stops playback and hides the keyboard before the activity pauses.
     */
    @Override
    protected void onPause() {
        if (videoView != null) {
            videoView.stop();
        }
        if (inputVisible) {
            hideCommentInput();
        }

        super.onPause();
    }

    /**
     * Marks the download as cancelled once the page is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (videoTask != null) {
            videoTask.cancelled = true;
        }
    }

    /**
     * Stops the video and clears a stored boolean flag, whose default is true, before the activity
     * is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (videoView != null) {
            videoView.stop();
        }
        if (PrefsUtils.getBoolean(StringDecryptor.decrypt(""), true)) {
            PrefsUtils.put(StringDecryptor.decrypt(""), false);
        }
        super.onDestroy();
    }

    /**
     * Any key passed through BaseActivity's key hook cancels the video download before normal
     * handling continues.
     */
    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (videoTask != null) {
            videoTask.cancelled = true;
        }
        return super.handleKeyDown(keyCode, event);
    }

    /**
     * Handles results only when they are RESULT_OK and the detail has loaded; a null data intent
     * is not checked for either request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && dateInfo != null) {
            if (requestCode == REQUESTCODE_REPLY) {
                Bundle b = data.getExtras();
                if (b != null) {
                    Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    // A reply result marks the page so that finish returns RESULT_OK, then stores
                    // the reply id and gift id, sets priority 1 and redraws the avatars with the
                    // extra 1.
                    this.resultCode = 1;
                    ReplyData replyData = (ReplyData) b.getSerializable(StringDecryptor.decrypt(""));
                    dateInfo.setPriority(Integer.valueOf(1));
                    dateInfo.setStartTime(Long.valueOf(Long.parseLong(replyData.getReplyInfo().getId())));
                    dateInfo.setEndTime(Long.valueOf(replyData.getReplyInfo().getGoods() == null ? 0L
                            : replyData.getReplyInfo().getGoods().getId()));

                    dateInfo.getReply().setUsers(toggleSelfInList(replyData.getUsers(), StringDecryptor.decrypt("")));
                    Logger.log(StringDecryptor.decrypt(""), replyData.getUsers().size() + StringDecryptor.decrypt(""));
                    dateInfo.setScore(Double.valueOf(0.0));

                    showReplyers(dateInfo.getReply().getUsers(), 1);

                    updateBottomBar();
                    Logger.log(StringDecryptor.decrypt(""),
                            ((User) replyData.getUsers().get(0)).getQq() + StringDecryptor.decrypt(""));

                }
            } else if (requestCode == REQUESTCODE_SELECT_USER) {
                // The chosen user gets a rich message with the appointment's record JSON; the
                // consumption text follows the same 0, 1 and other capacity split as the header.
                this.selectedUser = (User) data.getSerializableExtra(StringDecryptor.decrypt(""));
                String typeFast = dateInfo.getCapacity().intValue() == 0 ? StringDecryptor.decrypt("")
                        : dateInfo.getCapacity().intValue() == 1 ? StringDecryptor.decrypt("")
                                : StringDecryptor.decrypt("");
                String prefix = dateInfo.getJoinedCount().intValue() == 1 ? StringDecryptor.decrypt("") : "";
                String currentLocation = JsonBuilder.buildRecordJson(StringDecryptor.decrypt(""),
                        dateInfo.getMessageId().longValue(), dateInfo.getGuest().getSalary().intValue(),
                        DateFormatUtils.format(dateInfo.getCity(), StringDecryptor.decrypt("")), typeFast + prefix,
                        dateInfo.getSortOrder() == null ? 0 : dateInfo.getSortOrder().intValue());
                RongMessageHelper.sendPrivateRichMessage(getSelf(), dateInfo.getRemark(), dateInfo.getLocation(),
                        dateInfo.getDescription(), selectedUser, currentLocation, false, handler, 1);
            }

        }

    }

    /**
     * Handles the gift dialog's cancel and give buttons and the desire-ok layout; the gift buttons
     * are wired in showGiftDialog.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.jm_gifts_cancle_btn:
                if (giftDialog != null && giftDialog.isShowing()) {
                    giftDialog.dismiss();
                    selectedGift = null;
                }
                break;
            case R.id.jm_gifts_give_btn:
                if (selectedGift == null) {
                    showToast2(StringDecryptor.decrypt(""));
                } else {
                    // An affordable gift is ordered with a fixed first argument of 3, 1 or 0 for
                    // the payment type, the owner's id and the stored start time, which holds the
                    // reply id.
                    if (canAfford) {
                        requestGiftOrder(3, selectedGift.getId(),
                                TextUtils.equals(giftPayType, StringDecryptor.decrypt("")) ? 1 : 0,
                                "" + dateInfo.getGuest().getAccountId().longValue(), 0,
                                dateInfo.getStartTime().longValue());
                    } else {
                        // Not enough balance opens the recharge page, with an extra chosen by the
                        // payment type.
                        if (TextUtils.equals(giftPayType, StringDecryptor.decrypt(""))) {
                            startPageWithClassExtra(RechargeVoiceActivity.class, StringDecryptor.decrypt(""),
                                    DetailTestActivitiy.class);
                        } else {
                            startPageWithClassExtra(RechargeVoiceActivity.class, StringDecryptor.decrypt(""),
                                    DetailTestActivitiy.class);
                        }
                    }
                }
                break;

            case R.id.detail_buttom_desire_ok_ll:

                // The private chat opens only while the RongIM client reports CONNECTED; in any
                // other state the tap does nothing.
                if (RongIM.getInstance().getCurrentConnectionStatus()
                        .equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {

                    RongIM.getInstance().startPrivateChat(getSelf(),
                            "" + dateInfo.getGuest().getAccountId().longValue(), dateInfo.getGuest().getEmail());

                }

                break;
            default:
                break;
        }
    }

    /**
     * Sets the activity result from resultCode before closing: 1 gives RESULT_OK, -1 gives 507,
     * and 0 sets nothing.
     */
    @Override
    public void finish() {

        if (resultCode == 1) {
            setResult(RESULT_OK);
        } else if (resultCode == -1) {

            setResult(507);
        }

        super.finish();
    }

}
