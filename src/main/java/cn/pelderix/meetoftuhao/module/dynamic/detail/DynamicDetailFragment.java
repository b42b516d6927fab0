/*
 * Shows one post in a detail screen: a list header with the author, the text with topic highlights
 * and a section chosen by the post type, a comment list below it, and a bottom panel for
 * commenting, liking and greeting the author. The constructor or the saved state supplies the
 * first Dynamic; onCreateView binds it and requests full details with code 211, and the 211
 * response replaces the Dynamic and rebuilds the comment adapter through refreshDynamic. Clicks
 * and adapter callbacks become messages to the private handler (510 comment, 511 reply, 512 delete
 * comment, 601 and 602 from the popup, 1 after a greeting, 124 header count), which opens the
 * keyboard, shows dialogs or sends requests. Comment and like edits are applied to the Dynamic at
 * once, before the server answers, and a trimmed copy is stored in MyApplication.dynamicCache by
 * cacheDynamic. The shared fields inputShowing, insertIndex and replyComment tie the keyboard, the
 * list position of new comments and the reply target together.
 */
package cn.pelderix.meetoftuhao.module.dynamic.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.DynamicTopicSpan;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.date.view.CoinPromptDialog;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicCommentAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicPictureAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.view.DynamicHeaderView;
import cn.pelderix.meetoftuhao.module.dynamic.view.PhotoDetailDialog;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.EventReporter;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;
import cn.pelderix.meetoftuhao.view.DetailButtomScrollView;
import cn.pelderix.meetoftuhao.view.DetailListView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.AnalyticsEvents;
import frame.base.BaseFragment;
import frame.cache.Logger;
import frame.cache.PrefsUtils;
import frame.callback.response.ApiResponse;
import frame.image.BitmapLoader;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * The lint rule is suppressed because the class has a constructor with arguments; when the system
 * recreates the fragment it uses the no-arg constructor, so the post is then restored from the
 * state bundle in onCreateView.
 */
@SuppressLint("ValidFragment")
public class DynamicDetailFragment extends BaseFragment {
    /**
     * Read from the host activity's intent in onAttach; when true, the 211 response keeps the
     * picture that was selected before by matching URLs, and otherwise the old picture list is
     * copied onto the new Dynamic.
     */
    private boolean fromIntent;
    /**
     * Read from the intent in onAttach; when non-null, fillReplyFromUser opens the reply input
     * aimed at this user as soon as the details have loaded.
     */
    private User replyUser;
    /**
     * Built anew in refreshDynamic on each successful detail load, from the current Dynamic, the
     * handler and the author id; the send, delete and like paths call notifyDataSetChanged on it
     * after changing the comment list.
     */
    private DynamicCommentAdapter commentAdapter;
    /**
     * Created on the first bind of a multi-picture post and reused afterwards; later binds only
     * call notifyDataSetChanged.
     */
    private DynamicPictureAdapter pictureAdapter;
    /**
     * The post on screen; replaced whole by each successful 211 response and by message 601, and
     * written to the state bundle in onSaveInstanceState.
     */
    private Dynamic dynamic;


    private View rootView;
    private DetailListView listView;
    private Button sendButton;
    private EditText inputEditText;
    /**
     * Holds the like toggle: its click flips the praised state, the like count and the list of
     * praising users.
     */
    private LinearLayout backLayout;
    private Button zanButton;
    private Button commentButton;
    private LinearLayout commentButtonLayout;

    /**
     * Full-screen picture viewer, opened from a tap on the main picture at the index of the
     * selected picture.
     */
    private PhotoDetailDialog pictureViewer;
    /**
     * Created lazily and reused for every delete confirmation; its confirm listener is set again
     * on each show so that it acts on the latest selectedComment.
     */
    private ConfirmDialog commentDialog;

    /**
     * Bottom panel that slides open and closed; the scroll listener, scrollRunnable, the switch
     * image and messages 510 and 511 open or close it.
     */
    private DetailButtomScrollView scrollView;
    /**
     * Finishes the host activity when tapped.
     */
    LinearLayout backLayoutTop;
    /**
     * Also finishes the activity; made visible when the detail load fails or a network error is
     * reported.
     */
    LinearLayout backLayoutAlt;
    /**
     * Opens the popup built by createMorePopup below itself.
     */
    LinearLayout topRightLayout;
    /**
     * Overlay shown while the first detail request is pending; it gets a null click listener and
     * is hidden on a successful 211 response.
     */
    private RelativeLayout unclickLayout;
    private TextView unclickText;
    private ProgressBar unclickProgress;

    /**
     * List header holding the author, text, picture, media and count views; added to the list
     * before any adapter is set.
     */
    private DynamicHeaderView headerView;
    /**
     * Shown while the comment input is open; a tap on it calls hideInput.
     */
    private RelativeLayout coverLayout;

    /**
     * The comment being answered, set by message 511 or by fillReplyFromUser; the send button uses
     * its avatarUrl as the reply target and its nickname on the local reply.
     */
    DynamicComment replyComment;
    /**
     * Set by message 512 and read by the confirm listener, which sends the delete request and
     * removes it from the list.
     */
    DynamicComment selectedComment;

    /**
     * List row of the comment being answered, from msg.arg1 of message 511; message 510 resets it
     * to 0.
     */
    private int replyPosition;
    /**
     * From msg.arg2 of message 511; scrollToReply places the row this many pixels above the bottom
     * of the list.
     */
    private int replyOffset;

    /**
     * Set only by the delayed runnable in showKeyboard, and cleared by hideInput or by the layout
     * listener once the keyboard has closed; it guards the input click, the panel close and the
     * keyboard toggle.
     */
    private boolean inputShowing;
    /**
     * Conversation state for the post author, loaded or created when the handler gets message 1.
     */
    private ConcurrentHashMap<String, Object> draftCache;
    /**
     * Passed to headerView.setMedia when a type 0 post is bound; set from outside through
     * setPosition.
     */
    private int position;
    private String tag;

    /**
     * Index in the comment list where new local comments are put and where cacheDynamic starts; it
     * stays 0 unless a type -2 post with long content sections moves it past those rows.
     */
    private int insertIndex;
    /**
     * True while the list is at its top; a successful comment or reply response then scrolls the
     * first comment row into view.
     */
    private boolean scrollToBottom = true;

    /**
     * Request code passed to startActivityForResult when another user's home screen is opened.
     */
    private final int requestCode = 200;

    //声招呼
    private ImageView sayHelloImage;
    /**
     * Label of the greet button; hideSayHello replaces its text and color.
     */
    private TextView sayHelloText;
    private LinearLayout sayHelloLayout;

    /**
     * Opens or closes the bottom panel, for users who pass the same balance or ownership check as
     * the comment button.
     */
    private ImageView switchImage;
    /**
     * Parsed from a successful greet response (code 118); handler case 1 reads its grade.
     */
    private Greet greet;

    /**
     * Background of the greet button, changed by hideSayHello once the author has been greeted.
     */
    private LinearLayout sayHelloButtonLayout;


    /**
     * Attached to the list through its scrollListener field in setupListView. For users with a
     * positive balance, or when viewing their own post, it opens the panel once the header has
     * scrolled out, and otherwise schedules scrollRunnable to decide from the header's offset.
     */
    private OnScrollListener scrollListener = new OnScrollListener() {

        @Override
        public void onScrollStateChanged(final AbsListView view,
                                         final int scrollState) {
        }

        @Override
        public void onScroll(final AbsListView view,
                             final int firstVisibleItem, final int visibleItemCount,
                             final int totalItemCount) {

            // firstVisibleItem above 0 means the header (position 0) is fully gone; the right-hand
            // part lets the panel move only for users with a positive balance or for the post's
            // own author.
            if (firstVisibleItem > 0
                    && (MyApplication.hasPositiveBalance() || (null != dynamic && dynamic
                    .getUser() != null && dynamic.getUser().getAccountId()
                    .longValue() == MyApplication.currentUser
                    .getAccountId().longValue()))) {
                // Comments sent from here on do not jump the list back to the first comment.
                scrollToBottom = false;
                if (!scrollView.isOpened()) {
                    scrollView.openMenu();
                }
            } else {
                scrollToBottom = true;
                // Header still visible: its top offset, which turns more negative as it scrolls
                // up, decides the panel state once scrolling stops.
                if (view.getChildAt(0) != null
                        && (MyApplication.hasPositiveBalance() || (null != dynamic && dynamic
                        .getUser() != null && dynamic.getUser().getAccountId()
                        .longValue() == MyApplication.currentUser
                        .getAccountId().longValue()))) {
                    // 滑动距离
                    Rect localRect = new Rect();
                    // Read later by scrollRunnable; for example a header moved 450 px up gives
                    // -450.
                    scrollTop = view.getChildAt(0).getTop();
                    // Each scroll event cancels the pending check and posts a new one, so the
                    // check runs only 150 ms after the last event.
                    handler.removeCallbacks(scrollRunnable);
                    handler.postDelayed(scrollRunnable, 150L);
                }
            }

        }
    };
    /**
     * Handler of the host screen from the constructor; it gets message 1 after a greeting
     * succeeds, and is null when the no-arg constructor was used.
     */
    private Handler parentHandler;
    private ScreenInfo screenInfo;
    /**
     * Side of a picture thumbnail: a quarter of the width left after 78 dp, plus 2 dp. With a 1080
     * px screen at three pixels per dp: (1080 - 234) / 4 + 6 = 211 + 6 = 217 px.
     */
    private int imageSize;

    private int scrollTop;

    /**
     * Opens the panel when more than half of the header has scrolled away and closes it otherwise,
     * leaving it open while the keyboard is up. Example: header measured at 800 px, scrollTop
     * -450, and 450 > 400, so it opens.
     */
    Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Integer division: a header 801 px high gives a threshold of 400.
            if (Math.abs(scrollTop) > headerView.contentView.getMeasuredHeight() / 2) {
                if (!scrollView.isOpened()) {
                    scrollView.openMenu();
                }
            } else {
                if (scrollView.isOpened() && !inputShowing) {
                    scrollView.closeMenu();
                }
            }
        }
    };

    /**
     * Handles messages from this fragment's listeners, from the comment adapter (which receives
     * this handler) and from RongMessageHelper after a greeting. Created without a Looper, so it
     * runs on the looper of the thread that built the fragment, the main thread here; onPause
     * drops all its pending messages and runnables.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            Integer greetGrade;
            switch (msg.what) {
                // Runs after a greeting has been sent: it stores conversation state for the
                // author, sets that conversation's count to 1 and asks RongIM for up to two latest
                // messages, removing the conversation when at most one exists.
                case 1:
                    // cache
                    final User user = dynamic.getUser();
                    // Without the parsed greet response there is no grade to store, so the message
                    // is ignored.
                    if (user == null || greet == null)
                        return;
                    greet.getState();
                    greetGrade = greet.getGrade();
                    // State is keyed by the author's account id turned into a string.
                    draftCache = RongMessageHelper.loadConversationState(""
                            + user.getAccountId());
                    // No stored state yet: a new map is filled with five entries and stored.
                    // ConcurrentHashMap rejects null values, which is why each nullable field
                    // falls back to a fixed string.
                    if (draftCache == null) {
                        draftCache = new ConcurrentHashMap<String, Object>();
                        draftCache.put(
                                StringDecryptor.decrypt(""),
                                user.getZodiac() == null ? StringDecryptor.decrypt("") : ""
                                        + user.getZodiac());
                        draftCache.put(StringDecryptor.decrypt(""),
                                StringDecryptor.decrypt(""));
                        draftCache.put(
                                StringDecryptor.decrypt(""),
                                greetGrade == null ? StringDecryptor.decrypt("") : ""
                                        + greetGrade);
                        draftCache.put(
                                StringDecryptor.decrypt(""),
                                true);
                        draftCache.put(StringDecryptor.decrypt(""),
                                user.getStatus() == null ? StringDecryptor.decrypt("") : ""
                                        + user.getStatus());
                        RongMessageHelper.storeConversationState(""
                                + user.getAccountId(), draftCache);
                    } else {
                        // State already exists, so only these fields are updated through the
                        // helper.
                        RongMessageHelper.saveConversationState(""
                                + user.getAccountId(), null,
                                greetGrade == null ? StringDecryptor.decrypt("") : ""
                                        + greetGrade, true, user
                                        .getZodiac() == null ? StringDecryptor.decrypt("") : ""
                                        + user.getZodiac(), user.getStatus() == null ? StringDecryptor.decrypt("") : ""
                                        + user.getStatus(), null, null, null);
                    }
                    // Asking for two messages is enough to tell whether the conversation holds
                    // more than the greeting alone.
                    RongMessageHelper.saveConversationCount(""
                            + user.getAccountId(),
                            1);

                    // 如果聊天记录不超过一条，就删除这个会话
                    RongIM.getInstance().getLatestMessages(
                            Conversation.ConversationType.PRIVATE,
                            "" + user.getAccountId(), 2,
                            new RongIMClient.ResultCallback() {

                                @Override
                                public void onSuccess(Object o) {
                                    // The callback is raw, so the result arrives as Object and is
                                    // cast to a message list.
                                    handleLatestMessages((List) o);
                                }

                                public void handleLatestMessages(
                                        List<io.rong.imlib.model.Message> messages) {
                                    // A null result counts like an empty one, and the conversation
                                    // is removed.
                                    if (messages == null || messages.size() <= 1) {
                                        RongIM.getInstance()
                                                .removeConversation(
                                                        Conversation.ConversationType.PRIVATE,
                                                        "" + user.getAccountId(), null);
                                    }
                                }

                                @Override
                                public void onError(
                                        RongIMClient.ErrorCode errorCode) {
                                }
                            });
                    break;
                // Writes msg.obj into the header's count text and hides that view when the text
                // equals a fixed string.
                case 124:
                    DynamicDetailFragment.this.headerView.countText.setText(String.valueOf(msg.obj));
                    if (String.valueOf(msg.obj).equals(StringDecryptor.decrypt(""))) {
                        DynamicDetailFragment.this.headerView.countText.setVisibility(View.GONE);
                    }
                    break;
                case 510:
                    // comment on the dynamic
                    coverLayout.setVisibility(View.VISIBLE);
                    // Opens the input for a top-level comment. The fixed tag set below is what the
                    // send button compares against to choose a comment over a reply.
                    inputEditText.setFocusable(true);
                    inputEditText.requestFocus();
                    inputEditText.setHint(StringDecryptor.decrypt(""));
                    inputEditText.setTag(StringDecryptor.decrypt(""));
                    // Shows the keyboard after a 100 ms delay; the panel is opened 500 ms from
                    // now, after the keyboard runnable has run.
                    showKeyboard();

                    replyPosition = 0;

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!scrollView.isOpened()) {
                                scrollView.openMenu();
                            }
                        }
                    }, 500);

                    break;
                case 511:
                    // reply to a comment
                    replyComment = (DynamicComment) msg.obj;

                    // Opens the input for a reply. The tag is first set to a fixed string and then
                    // overwritten with the target's avatarUrl, so the send button compares that
                    // value with the top-level marker.
                    coverLayout.setVisibility(View.VISIBLE);
                    inputEditText.setFocusable(true);
                    inputEditText.requestFocus();
                    inputEditText.setTag(StringDecryptor.decrypt(""));
                    inputEditText.setHint(StringDecryptor.decrypt("") + replyComment.getNickname() + StringDecryptor.decrypt(""));
                    inputEditText.setTag(replyComment.getAvatarUrl());
                    showKeyboard();

                    // The row index and offset come from the adapter's message; scrollToReply uses
                    // them 400 ms later to keep the answered comment above the keyboard.
                    replyPosition = msg.arg1;
                    replyOffset = msg.arg2;
                    scrollToReply();

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!scrollView.isOpened()) {
                                scrollView.openMenu();
                            }
                        }
                    }, 500);

                    break;
                case 512:
                    // delete a comment
                    selectedComment = (DynamicComment) msg.obj;
                    // The dialog is built once and reused; a second 512 message while it is
                    // showing does nothing.
                    if (commentDialog == null) {
                        commentDialog = new ConfirmDialog(getActivity(),
                                R.style.Dialog);
                    }
                    if (!commentDialog.isShowing()) {
                        commentDialog.setMessage(StringDecryptor.decrypt(""));
                        commentDialog.setConfirmListener(new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {

                                // The delete request goes out with code 333, which has no case in
                                // onResponse, so the list is updated here without waiting for the
                                // server.
                                ApiRequests.buildCancelRequest(selectedComment.getCommentId())
                                        .send(getSelf(), 333);

                                // Count, list, adapter, header and cache are all updated at once
                                // so that they agree with each other.
                                dynamic.setCommentCount(dynamic.getCommentCount() - 1);
                                dynamic.getComments().remove(selectedComment);
                                commentAdapter.notifyDataSetChanged();
                                headerView.setCommentCount(dynamic.getCommentCount());

                                // cache
                                cacheDynamic();
                            }
                        });
                        commentDialog.show();
                    }
                    break;
                case 601:
                    // report the dynamic
                    dynamic = (Dynamic) msg.obj;
                    // msg.obj is the Dynamic the popup sent, so dynamic keeps pointing at the same
                    // post; the response arrives with code 114.
                    showProgressDialog(null);
                    ApiRequests.buildCloseRequest(dynamic.getId())
                            .send(getSelf(), 114);
                    break;
                case 602:
                    // delete own dynamic
                    final CoinPromptDialog dialog = new CoinPromptDialog(getActivity(), R.style.Dialog);
                    // A default prompt is set first and replaced only when the post has a
                    // non-empty targetId and is of type 0 or 1; other types keep the default.
                    dialog.setPromptText(StringDecryptor.decrypt(""));
                    if (dynamic.getTargetId() != null && dynamic.getTargetId().length() > 0) {
                        if (dynamic.getType().intValue() == 0) {
                            dialog.setPromptText(StringDecryptor.decrypt(""));
                        } else if (dynamic.getType().intValue() == 1) {
                            dialog.setPromptText(StringDecryptor.decrypt(""));
                        }
                    }
                    dialog.cancelBtn.setText(StringDecryptor.decrypt(""));
                    dialog.confirmBtn.setText(StringDecryptor.decrypt(""));
                    // On confirm the request goes out with code 115; its success case finishes the
                    // activity.
                    dialog.setConfirmListener(() -> {
                        dialog.dismiss();
                        showProgressDialog(null);
                        ApiRequests.buildLimitRequest(dynamic.getId(), 1).send(getSelf(), 115);
                    });
                    // Cancel only closes the dialog; nothing is sent.
                    dialog.cancelBtn.setOnClickListener(v -> dialog.dismiss());
                    dialog.show();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Intent extras are read here because onAttach runs before onCreateView, and the values are
     * used once the detail response arrives.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Intent intent = activity.getIntent();
        fromIntent = intent.getBooleanExtra(
                StringDecryptor.decrypt(""), false);
        replyUser = (User) intent
                .getSerializableExtra(StringDecryptor.decrypt(""));
    }

    /**
     * Stores the post so that onCreateView can restore it when the fragment is rebuilt with the
     * no-arg constructor.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(StringDecryptor.decrypt(""), dynamic);
    }

    /**
     * MyApplication.deviceInfo must already be set, as the thumbnail size is computed here from
     * its screen width.
     */
    public DynamicDetailFragment(Dynamic dynamic, Handler handler) {
        this.dynamic = dynamic;
        parentHandler = handler;
        screenInfo = MyApplication.deviceInfo;
        imageSize = (screenInfo.screenWidth - screenInfo.dpToPx(78)) / 4 + screenInfo.dpToPx(2);
    }

    /**
     * Used by the system when it recreates the fragment; the post and parent handler are then null
     * and the post is restored from the state bundle.
     */
    public DynamicDetailFragment() {
        this(null, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // After recreation through the no-arg constructor the post is read back from the key
        // written in onSaveInstanceState.
        if (null == dynamic) {
            dynamic = (Dynamic) savedInstanceState.getSerializable(StringDecryptor.decrypt(""));
        }
        // reservedDp is static, so setting it affects every DetailButtomScrollView.
        DetailButtomScrollView.reservedDp = 0;
        rootView = inflater
                .inflate(R.layout.yh_dynamic_detail_list, container,
                        false);
        scrollView = (DetailButtomScrollView) rootView.findViewById(R.id.ac_myscrollview);

        // 声招呼
        initSayHello();

        // The greet views are looked up first because initSayHello reads them from rootView, which
        // must already be inflated.
        backLayoutTop = (LinearLayout) rootView
                .findViewById(R.id.dynamic_detail_back_ly);
        backLayoutTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        backLayoutAlt = (LinearLayout) rootView
                .findViewById(R.id.dynamic_detail_back11_ly);
        backLayoutAlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        // The popup is created on every tap, and only when the author is known, because its text
        // and action depend on whether the author is the current user.
        topRightLayout = (LinearLayout) rootView
                .findViewById(R.id.user_dynamic_detail_top_right_ly);
        topRightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dynamic.getUser() != null) {
                    createMorePopup(dynamic.getUser().getAccountId()).showAsDropDown(topRightLayout);
                }
            }
        });

        sendButton = (Button) rootView.findViewById(R.id.dynamic_detail_send_btn);
        zanButton = (Button) rootView.findViewById(R.id.dynamic_detail_zan_btn);
        backLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_detail_zan_ly);

        listView = (DetailListView) rootView.findViewById(R.id.listview);

        commentButton = (Button) rootView
                .findViewById(R.id.dynamic_item_comment_btn);
        commentButtonLayout = (LinearLayout) rootView
                .findViewById(R.id.dynamic_item_comment_btn_ly);

        inputEditText = (EditText) rootView
                .findViewById(R.id.dynamic_detail_editText);
        // Starts with the top-level marker tag and not focusable, so a tap fires the click
        // listener, which sends message 510 unless the keyboard is already up.
        inputEditText.setTag(StringDecryptor.decrypt(""));
        inputEditText.setFocusable(false);
        inputEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Logger.log(StringDecryptor.decrypt(""), "" + inputShowing);
                if (!inputShowing) {
                    handler.obtainMessage(510)
                            .sendToTarget();
                }

            }
        });

        unclickLayout = (RelativeLayout) rootView
                .findViewById(R.id.unclick_rl);
        unclickText = (TextView) rootView.findViewById(R.id.unclick_tx);
        unclickProgress = (ProgressBar) rootView
                .findViewById(R.id.unclick_pb);
        // A null click listener still leaves the overlay clickable, so while it is visible it
        // takes taps that would otherwise reach the views below.
        unclickLayout.setOnClickListener(null);
        unclickLayout.setVisibility(View.GONE);

        coverLayout = (RelativeLayout) rootView
                .findViewById(R.id.dynamic_detail_cover_rl);
        coverLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log(StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt("") + inputShowing);
                hideInput();
            }
        });

        // The header must be added before the first setAdapter call; older ListView versions
        // refuse addHeaderView after an adapter has been set.
        headerView = new DynamicHeaderView(getActivity());
        listView.addHeaderView(headerView.contentView);
        listView.setAdapter(null);
        setupListView();

        pictureViewer = new PhotoDetailDialog(getActivity(), null, false);

        // With no post or no author only the text section is shown; the detail response later
        // fills the header through refreshDynamic.
        if (null == dynamic || null == dynamic.getUser()) {
            headerView.activityLayout.setVisibility(View.GONE);
            headerView.activityDetailLayout.setVisibility(View.GONE);

            headerView.pictureLayout.setVisibility(View.GONE);
            headerView.pictureListView.setVisibility(View.GONE);
            headerView.textLayout.setVisibility(View.VISIBLE);

            headerView.mediaLayout.setVisibility(View.GONE);
            headerView.mediaBadge.setVisibility(View.GONE);
        } else {
            bindDynamicView();
        }
        // Users without a positive balance may comment only on their own post; others get one of
        // two messages, chosen by userConfig.isEnabled().
        commentButtonLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if (!MyApplication.hasPositiveBalance()
                        && (null == dynamic
                        || null == dynamic.getUser() || dynamic
                        .getUser()
                        .getAccountId()
                        .longValue() != MyApplication.currentUser
                        .getAccountId().longValue())) {
                    showToast(MyApplication.userConfig.isEnabled() ? StringDecryptor
                                    .decrypt("") :
                            StringDecryptor
                                    .decrypt(""));

                } else {

                    handler.obtainMessage(
                            510)
                            .sendToTarget();
                }

            }
        });
        // Detects the keyboard closing: while inputShowing is true, a gap under 100 px between the
        // root height and the visible frame means it is gone. Example: root 1920, visible frame
        // 1200 gives 720 (open); after closing, a frame of 1850 gives 70, so the cover is hidden
        // and the flag is cleared.
        final View contentRoot = (View) rootView
                .findViewById(R.id.rl);
        contentRoot.getViewTreeObserver().addOnGlobalLayoutListener(
                new OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (!inputShowing) {
                            return;
                        }
                        Rect r = new Rect();
                        contentRoot.getWindowVisibleDisplayFrame(r);
                        int screenHeight = contentRoot
                                .getRootView().getHeight();
                        int heightDifference = screenHeight - (r.bottom - r.top);

                        if (heightDifference < 100) {
                            coverLayout.setVisibility(View.GONE);
                            inputShowing = false;
                        }
                    }
                });
        // Posts the text as a top-level comment (code 111) or as a reply (code 112) depending on
        // the input's tag, and puts a local copy at insertIndex at once; the server's comment id
        // is filled in from the response.
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first and then normalized, so input made only of whitespace
                // becomes empty and is rejected.
                String s = normalizeText(inputEditText.getText().toString().trim());
                if (s.equals("")) {
                    showToast(StringDecryptor.decrypt(""));
                } else if (inputEditText.getTag().equals(StringDecryptor.decrypt(""))) {
                    ApiRequests.buildNoteRequest(dynamic.getId(), s, null)
                            .send(getSelf(), 111);
                    DynamicComment comment = new DynamicComment();
                    comment.setHeadline(StringDecryptor
                            .decrypt(""));
                    comment.setContent(s);
                    comment.setNickname(MyApplication.currentUser
                            .getEmail());
                    comment.setAvatarUrl("" + MyApplication.currentUser
                            .getAccountId());
                    comment.setCreateTime(MyApplication.currentUser
                            .getQq());
                    comment.setUserAvatar(StringDecryptor.decrypt(""));

                    // The local comment has no comment id yet; the 111 response sets it on the
                    // comment at insertIndex.
                    dynamic.getComments().add(insertIndex, comment);
                    dynamic.setCommentCount(dynamic.getCommentCount() + 1);
                    commentAdapter.notifyDataSetChanged();
                    headerView.setCommentCount(dynamic.getCommentCount());

                    hideInput();
                    inputEditText.setText("");

                    // cache
                    cacheDynamic();
                } else {
                    // The reply target is the avatarUrl of replyComment, which holds an account id
                    // turned into a string when it was built by fillReplyFromUser.
                    ApiRequests.buildNoteRequest(dynamic.getId(), s, replyComment.getAvatarUrl())
                            .send(getSelf(), 112);

                    DynamicComment comment = new DynamicComment();
                    comment.setHeadline(StringDecryptor
                            .decrypt(""));
                    comment.setContent(s);
                    comment.setNickname(MyApplication.currentUser.getEmail());
                    comment.setAvatarUrl("" + MyApplication.currentUser
                            .getAccountId());
                    comment.setCreateTime(MyApplication.currentUser.getQq());
                    // The local reply keeps the target's avatarUrl as its suffix and the target's
                    // nickname as its image URL, the fields the adapter is given for a reply.
                    comment.setSuffix(replyComment.getAvatarUrl());

                    comment.setImageUrl(replyComment.getNickname());
                    comment.setUserAvatar(StringDecryptor.decrypt(""));

                    dynamic.getComments().add(insertIndex, comment);
                    dynamic.setCommentCount(dynamic.getCommentCount() + 1);
                    headerView.setCommentCount(dynamic.getCommentCount());
                    commentAdapter.notifyDataSetChanged();

                    hideInput();
                    inputEditText.setText("");

                    // cache
                    cacheDynamic();
                }
            }
        });
        // Flips the like state on screen first: the count, the list of praising users and the
        // button image change at once, the cache is updated, and the request is sent 100 ms later.
        backLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dynamic.isPraised()) {
                    dynamic.setPraised(false);
                    dynamic.setPraiseCount(dynamic.getPraiseCount() - 1);
                    // Every entry whose account id equals the current user's id is removed.
                    for (int i = 0; i < dynamic.getPraiseUsers().size(); i++) {
                        if (((User) dynamic.getPraiseUsers().get(i)).getAccountId().longValue() == MyApplication.getCurrentUserId().longValue()) {
                            dynamic.getPraiseUsers().remove(i);
                        }
                    }

                } else {
                    dynamic.setPraised(true);
                    dynamic.setPraiseCount(dynamic.getPraiseCount() + 1);
                    User user = new User();
                    user.setAccountId(MyApplication.getCurrentUserId());
                    user.setEmail(MyApplication.currentUser
                            .getEmail());
                    user.setQq(MyApplication.currentUser.getQq());
                    // The current user is added at the front of the praising users, so the header
                    // shows them first.
                    dynamic.getPraiseUsers().add(0, user);

                }

                headerView.setPraiseUsers(dynamic.getPraiseUsers(), dynamic.getPraiseCount(), dynamic.getId());

                // Type -2 posts are also redrawn through the comment adapter after a like.
                if (dynamic.getType().intValue() == -2) {
                    commentAdapter.notifyDataSetChanged();
                }

                listView.requestLayout();

                if (dynamic.isPraised()) {
                    zanButton
                            .setBackgroundResource(R.drawable.yh_dynamic_item_zan2);
                } else {
                    zanButton
                            .setBackgroundResource(R.drawable.yh_dynamic_item_zan1);
                }

                // The cached copy carries the new like state before the server has answered.
                cacheDynamic();

                // 延迟发送请求
                handler.postDelayed(new Runnable() {

                    // Reads isPraised when it runs, not when tapped, and sends 0 for a post now
                    // liked and 1 for one no longer liked; two taps within 100 ms both send the
                    // final state.
                    @Override
                    public void run() {

                        if (dynamic.isPraised()) {
                            ApiRequests.buildStateRequest(dynamic.getId(), 0)
                                    .send(getSelf(), 113);
                        } else {
                            ApiRequests.buildStateRequest(dynamic.getId(), 1)
                                    .send(getSelf(), 113);
                        }
                    }
                }, 100);
            }
        });

        // The overlay stays up until the 211 response or a network error; dynamic must be non-null
        // here to supply the id.
        unclickLayout.setVisibility(View.VISIBLE);
        ApiRequests.buildDetailRequest(dynamic.getId())
                .send(getSelf(), 211);

        switchImage = (ImageView) rootView.findViewById(R.id.detail_ac_buttom_switch_img);
        switchImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The same check as the comment button: a positive balance, or the post's own
                // author.
                if (!MyApplication.hasPositiveBalance() && (null == dynamic || null == dynamic.getUser() || dynamic.getUser().getAccountId().longValue() != MyApplication.currentUser.getAccountId().longValue())) {
                    showToast(MyApplication.userConfig.isEnabled() ? StringDecryptor.decrypt("") : StringDecryptor.decrypt(""));
                    return;
                }

                if (scrollView.isOpened()) {
                    scrollView.closeMenu();
                } else {
                    scrollView.openMenu();
                }
            }
        });
        return rootView;
    }

    /**
     * Shows the greet bar only for a known author other than the current user; a tap sends a
     * greeting only while the author's grade is non-null and not 0, and updateGreetState sets it
     * to 0 after success.
     */
    private void initSayHello() {
        sayHelloImage = (ImageView) rootView.findViewById(R.id.detail_ac_buttom_sayhello_img);
        sayHelloText = (TextView) rootView.findViewById(R.id.yh_home_dynamics_item_sayhello_tv);
        sayHelloLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_detail_buttom_sayhello_ll);
        sayHelloButtonLayout = (LinearLayout) rootView.findViewById(R.id.yh_home_dynamics_item_sayhello_btn);
        if (dynamic == null || dynamic.getUser() == null
                || dynamic.getUser().getAccountId().longValue() == MyApplication.currentUser.getAccountId().longValue()) {
            sayHelloLayout.setVisibility(View.GONE);
        } else {
            sayHelloLayout.setVisibility(View.VISIBLE);

            sayHelloLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // a grade of 0 means the user was already greeted
                    if (dynamic.getUser().getGrade() != null && dynamic.getUser().getGrade().intValue() != 0) {
                        EventReporter.reportPageOpen();
                        sendGreet();
                    }
                }
            });
        }
    }

    /**
     * Sends the author's account id, status and grade; the response comes back with code 118 and a
     * progress dialog stays up until then.
     */
    protected void sendGreet() {
        if (null != dynamic.getUser()) {
            showProgressDialog(StringDecryptor.decrypt(""));
            ApiRequests.buildMessageSendRequest(
                    "" + dynamic.getUser().getAccountId().longValue(), "" + dynamic.getUser()
                            .getStatus().intValue(), dynamic.getUser().getGrade().intValue()).sendWithMessage(getSelf(), 118, StringDecryptor.decrypt(""));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Load-more asks for detail again with code 212 while the post has more comments, and
     * otherwise ends the loading state at once; pull-to-refresh is turned off.
     */
    private void setupListView() {
        // 加载更多评论
        listView.setOnLoadListener(new DetailListView.OnLoadListener() {
            @Override
            public void onLoad() {
                if (dynamic.hasMoreComments()) {
                    ApiRequests.buildDetailRequest(dynamic.getId())
                            .send(getSelf(), 212);
                } else {
                    listView.onLoadComplete();
                }
            }
        });
        listView.setCanLoadMore(true);
        listView.setCanRefresh(false);
        listView.setOnRefreshListener(null);
        listView.scrollListener = scrollListener;
    }

    /**
     * Each case reads a status field from the JSON and treats 0 as success; any other value shows
     * the server's message as a toast.
     */
    @Override
    public void onResponse(ApiResponse response, int reqType) {
        super.onResponse(response, reqType);
        JSONObject json = response.getJson();
        switch (reqType) {
            // Comment posted: the comment at insertIndex, the local copy inserted by the send
            // button, gets the server id if it has none. Example: insertIndex 0, so the newest
            // comment at row 0 of the list gets its id.
            case 111:
                // 添加评论
                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                    showToast(StringDecryptor.decrypt(""));
                    if (dynamic.getComments().size() > 0) {
                        if (((DynamicComment) dynamic.getComments().get(insertIndex)).getCommentId() == null) {

                            ((DynamicComment) dynamic.getComments()
                                    .get(insertIndex))
                                    .setCommentId(
                                            json.optLong(StringDecryptor
                                                    .decrypt("")));
                        }
                    }

                    // Position 0 is the header, so position 1 is the first comment row, placed 50
                    // dp below the top of the list.
                    if (scrollToBottom) {
                        listView.setSelectionFromTop(
                                1,
                                MyApplication.deviceInfo
                                        .dpToPx(50));
                    }
                } else {
                    showToast(json.optString(StringDecryptor.decrypt("")));
                }
                break;
            // Reply posted: handled like a comment, the id going to the local reply at
            // insertIndex.
            case 112:
                // 回复评论
                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                    showToast(StringDecryptor.decrypt(""));
                    if (dynamic.getComments().size() > 0) {
                        if (((DynamicComment) dynamic.getComments().get(insertIndex)).getCommentId() == null) {

                            ((DynamicComment) dynamic.getComments()
                                    .get(insertIndex))
                                    .setCommentId(
                                            json.optLong(StringDecryptor
                                                    .decrypt("")));
                        }
                    }

                    if (scrollToBottom) {
                        listView.setSelectionFromTop(
                                1,
                                MyApplication.deviceInfo
                                        .dpToPx(50));
                    }
                } else {
                    showToast(json.optString(StringDecryptor.decrypt("")));
                }
                break;
            case 114:
                // Result of the request sent by message 601; only a toast follows.
                dismissProgress();
                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                    showToast(StringDecryptor.decrypt(""));
                } else {
                    showToast(json.optString(StringDecryptor.decrypt("")));
                }
                break;
            // Result of the request sent by message 602: on success the post is put in
            // MyApplication.currentDynamic and the activity is finished.
            case 115:
                dismissProgress();
                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                    showToast(StringDecryptor.decrypt(""));
                    MyApplication.currentDynamic = dynamic;
                    getActivity().finish();
                } else {
                    showToast(json.optString(StringDecryptor.decrypt("")));
                }
                break;
            // Greeting sent: the parent is told with message 1, the greet button switches to its
            // done state, and the parsed greet is sent as a private text message;
            // RongMessageHelper receives this handler and the code 1 that handler case 1 acts on.
            case 118:
                dismissProgress();
                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                    showToast(StringDecryptor.decrypt(""));
                    if (parentHandler != null)
                        parentHandler.obtainMessage(
                                1)
                                .sendToTarget();
                    // 更新招呼按钮
                    updateGreetState();
                    // cache
                    greet = BeanParser.parseGreet(response.getJson());
                    RongMessageHelper.sendPrivateTextMessage(
                            greet.getContent(),
                            ""
                                    + dynamic.getUser().getAccountId().longValue(),
                            greet.getExtra(), handler,
                            1);
                    AnalyticsEvents.reportGreet();
                } else {
                    showToast(response.getJson().optString(StringDecryptor.decrypt("")));
                }
                break;
            case 211:
                // 获取动态详情
                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                    // Details loaded: the overlay goes away and the parsed post replaces the
                    // current one.
                    unclickLayout.setVisibility(View.GONE);

                    Dynamic dynamic_new = BeanParser.parseDynamic(json);

                    // From the intent: when the old first picture has both a URL and a thumbnail
                    // URL, the new picture with the same URL is marked selected and its URL is
                    // replaced by the old thumbnail URL. Example: old first picture with URL a and
                    // thumb t, new list [x, a, y]: entry 1 becomes selected with URL t.
                    if (fromIntent) {
                        if (dynamic_new.getPictures() != null
                                && !dynamic_new.getPictures().isEmpty()) {
                            if (dynamic.getPictures() != null
                                    && !dynamic.getPictures().isEmpty()) {
                                String oldPicUrl = ((MultiPictureBean) dynamic.getPictures().get(0))
                                        .getUrl();
                                String oldThumbUrl = ((MultiPictureBean) dynamic.getPictures().get(0))
                                        .getThumbUrl();
                                if (!TextUtils.isEmpty(oldPicUrl)
                                        && !TextUtils.isEmpty(oldThumbUrl)) {
                                    for (int i = 0; i < dynamic_new
                                            .getPictures().size(); i++) {
                                        MultiPictureBean bean = (MultiPictureBean) dynamic_new
                                                .getPictures().get(i);
                                        if (oldPicUrl.equals(bean.getUrl())) {
                                            bean.setSelected(true);
                                            bean.setUrl(oldThumbUrl);
                                            break;
                                        }
                                    }

                                }
                            }
                        }

                    } else {
                        // Otherwise the old picture list, with its selection state, is moved onto
                        // the new post when it is non-empty.
                        if (dynamic.getPictures() != null && !dynamic.getPictures().isEmpty()) {
                            dynamic_new.setPictures(dynamic.getPictures());
                        }
                    }
                    dynamic = dynamic_new;

                    // Rebinds the header and builds a new adapter from the new post.
                    refreshDynamic();

                    // Runs after refreshDynamic, so the input and panel it opens belong to a fully
                    // bound screen.
                    fillReplyFromUser();
                } else {
                    showToast(json.optString(StringDecryptor.decrypt("")));
                    // On failure the spinner is hidden and the second back button is shown, as the
                    // overlay still covers the screen.
                    backLayoutAlt
                            .setVisibility(View.VISIBLE);
                    unclickProgress
                            .setVisibility(View.GONE);
                }
                break;
            case 212:
                // 加载更多评论
                listView.onLoadComplete();

                // More comments: the new page is appended to the current list and the paging flag
                // and next-page key are copied over before the adapter is updated; the loading
                // state ends first, whatever the result.
                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                    Dynamic dynamic_new = BeanParser.parseDynamic(json);
                    dynamic.getComments().addAll(dynamic_new.getComments());
                    dynamic.setHasMoreComments(dynamic_new.hasMoreComments());
                    dynamic.setNextPageKey(dynamic_new.getNextPageKey());
                    appendComments();
                } else {
                    showToast(json.optString(StringDecryptor.decrypt("")));
                }
                break;
            default:
                break;
        }

    }

    /**
     * Opens the reply input for the user passed in the intent. Its tag becomes that user's account
     * id, a Long, which never equals the marker string, so the send button takes the reply branch.
     */
    private void fillReplyFromUser() {
        if (replyUser != null) {
            DynamicComment comment = new DynamicComment();
            comment.setAvatarUrl("" + replyUser.getAccountId());
            comment.setNickname(replyUser.getEmail());

            replyComment = comment;

            // The same steps as message 511, without scrolling to a row.
            coverLayout.setVisibility(View.VISIBLE);
            inputEditText.setFocusable(true);
            inputEditText.requestFocus();
            inputEditText.setTag(StringDecryptor.decrypt(""));
            inputEditText.setHint(StringDecryptor.decrypt("") + replyUser.getEmail() + StringDecryptor.decrypt(""));
            inputEditText.setTag(replyUser.getAccountId());
            showKeyboard();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (!scrollView.isOpened()) {
                        scrollView.openMenu();
                    }
                }
            }, 500);
        }
    }

    /**
     * Fills the header from the current post: sliding rights for others' posts, the text with
     * topic spans, the avatar, the badge, and the section for the post type. It runs in
     * onCreateView and again from refreshDynamic after each detail load.
     */
    void bindDynamicView() {
        // On others' posts the panel may slide only with a positive balance; on one's own post
        // setSlide is not called.
        if (dynamic.getUser().getAccountId().longValue() != MyApplication.currentUser
                .getAccountId().longValue()) {

            scrollView
                    .setSlide(MyApplication.hasPositiveBalance());
        }

        headerView.bindUser(dynamic.getUser());
        headerView.timeText
                .setText(dynamic.getTimeText());

        if (null == dynamic.getText()
                || dynamic.getText().equals("")) {
            headerView.contentText
                    .setVisibility(View.GONE);
        } else {
            headerView.contentText
                    .setVisibility(View.VISIBLE);
            // Topic spans are built when the post has a non-empty topic name or a non-null topic
            // list; otherwise the plain text is shown.
            if (dynamic.getTopicName() != null && !dynamic.getTopicName().equals("")
                    || dynamic.getTopics() != null) {
                String text = dynamic.getText();

                // Start offsets of every pattern match in the original text; each gets a span as
                // long as the topic name, applied to the text after the replacement below.
                List<Integer> startList = new ArrayList<Integer>();

                Pattern pattern = Pattern
                        .compile(StringDecryptor.decrypt(""));

                Matcher matcher = pattern.matcher(text);
                while (matcher.find()) {
                    startList.add(matcher.start());
                }

                // Matches of a fixed string are replaced by the topic name before the spannable
                // text is made.
                if (dynamic.getTopicName() != null && dynamic.getTopicName().length() > 0) {
                    text = dynamic.getText()
                            .replace(
                                    StringDecryptor.decrypt(""),
                                    dynamic.getTopicName());
                }
                SpannableString spanableInfo = new SpannableString(
                        text);
                if (startList.size() > 0) {
                    for (int i = 0; i < startList.size(); i++) {
                        spanableInfo
                                .setSpan(
                                        new DynamicTopicSpan(
                                                getActivity(),
                                                dynamic,
                                                Color.parseColor(StringDecryptor.decrypt("")),
                                                null),
                                        startList.get(i),
                                        startList
                                                .get(i)
                                                + dynamic
                                                .getTopicName()
                                                .length(),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                // A null topic list is read as empty. Each topic's name is searched in the text
                // and every occurrence gets a span in the subject color that carries that topic.
                for (Topics info : dynamic.getTopics() == null ? new ArrayList<Topics>() : dynamic.getTopics()) {

                    List<Integer> spanList = new ArrayList<Integer>();

                    String keyText = info.getName();
                    int startindex = 0;
                    // Searches onward from just past the last hit and stops when indexOf returns
                    // -1. Example: in "a #x# b #x#" with key "#x#" the hits are 2 and 8, then the
                    // search from 11 fails.
                    while (text.contains(keyText)) {
                        int index = text.indexOf(keyText, startindex);
                        if (index < 0) {
                            break;
                        }
                        spanList.add(index);
                        startindex = index + keyText.length();
                    }

                    if (spanList.size() > 0) {
                        for (int k = 0; k < spanList.size(); k++) {
                            spanableInfo
                                    .setSpan(
                                            new DynamicTopicSpan(
                                                    getActivity(),
                                                    dynamic,
                                                    getResources()
                                                            .getColor(
                                                                    R.color.subject_color),
                                                    info),
                                            spanList.get(k),
                                            spanList
                                                    .get(k)
                                                    + keyText.length(),
                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }

                }

                headerView.contentText.setText(spanableInfo);
            } else {
                headerView.contentText.setText(dynamic.getText());
            }

        }

        // Every type-specific section is reset to the text-only layout first, so a rebind does not
        // keep views shown for an earlier state.
        headerView.activityLayout.setVisibility(View.GONE);
        headerView.activityDetailLayout.setVisibility(View.GONE);
        headerView.pictureLayout.setVisibility(View.GONE);
        headerView.pictureListView.setVisibility(View.GONE);
        headerView.textLayout.setVisibility(View.VISIBLE);
        headerView.mediaLayout.setVisibility(View.GONE);
        headerView.mediaBadge.setVisibility(View.GONE);

        // The avatar URL is the author's getQq value after CommonUtils.normalizePrefix.
        headerView.avatarImage
                .setImageURI(Uri.parse(CommonUtils.normalizePrefix(dynamic.getUser()
                        .getQq())));

        // Opens the user's own home screen for their own post; for another author the id is
        // written to preferences and that author's home screen is started for a result. Nothing
        // happens when no user is logged in.
        headerView.avatarImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();

                if (MyApplication.currentUser != null) {
                    if (("" + dynamic.getUser().getAccountId())
                            .equals("" + MyApplication.currentUser.getAccountId().longValue())) {
                        intent.setClass(getActivity(), MeHomeActivity.class);
                        getActivity().startActivity(intent);
                    } else {

                        PrefsUtils.putLong(StringDecryptor.decrypt(""), dynamic.getUser().getAccountId().longValue());
                        intent.setClass(getActivity(), OthersHomeActivity.class);
                        getActivity().startActivityForResult(intent, requestCode);
                    }
                }

            }
        });

        // The badge is shown only when the badge flag is 1.
        headerView.badgeView.setVisibility(dynamic.getBadgeFlag() == 1 ? View.VISIBLE : View.GONE);

        // The Integer type is unboxed here, which throws if it is null.
        switch (dynamic.getType()) {
            // Type -2 shows the activity cover and text; its long content sections are put at the
            // front of the comment list, then a separator row, and new comments go after them.
            case -2:
                // 活动
                headerView.textLayout.setVisibility(View.GONE);

                headerView.activityLayout.setVisibility(View.VISIBLE);
                headerView.activityDetailLayout.setVisibility(View.VISIBLE);

                headerView.activityImage
                        .setImageURI(Uri.parse(CommonUtils.normalizePrefix(dynamic
                                .getCoverUrl())));
                if (dynamic.getText() != null) {
                    headerView.activityText.setText(dynamic.getText());
                }

                if (dynamic.getLongContentSections() != null && dynamic.getLongContentSections().size() > 0) {
                    headerView.activityHint.setVisibility(View.GONE);

                    // long content sections go in front of the comments
                    int size = dynamic.getLongContentSections().size();
                    // Example: 3 sections take indices 0 to 2, the separator goes to index 3 and
                    // insertIndex becomes 4. With no sections insertIndex is not changed.
                    for (int i = 0; i < size; i++) {
                        LongContentSection pic = (LongContentSection) dynamic.getLongContentSections().get(i);

                        DynamicComment sectionComment = new DynamicComment();
                        sectionComment
                                .setHeadline(StringDecryptor.decrypt(""));
                        sectionComment.setLongContent(pic);

                        dynamic.getComments().add(i, sectionComment);
                    }

                    DynamicComment comment = new DynamicComment();
                    comment.setHeadline(StringDecryptor
                            .decrypt(""));
                    dynamic.getComments().add(size, comment);
                    insertIndex = size + 1;
                }

                break;
            // Type 0 shows a square cover as wide as the screen and hands the media URL and the
            // fragment's position to the header.
            case 0:
                headerView.pictureLayout.setVisibility(View.VISIBLE);
                headerView.pictureLayout.getLayoutParams().height = screenInfo.screenWidth;
                headerView.pictureImage
                        .setImageURI(Uri.parse(CommonUtils.normalizePrefix(dynamic.getCoverUrl())));
                headerView.setMedia(dynamic.getMediaUrl(), this.position);
                headerView.timeText.setText(dynamic.getTimeText());
                if (null == dynamic.getText()
                        || dynamic.getText().equals("")) {
                    headerView.textLayout.setVisibility(View.GONE);
                }
                break;
            // Type 1 shows pictures. With no pictures the case ends here, so no click listener is
            // set and the text section is not hidden.
            case 1:

                final List<MultiPictureBean> pictures = dynamic.getPictures();

                if (pictures != null && !pictures.isEmpty()) {
                    headerView.pictureLayout.setVisibility(View.VISIBLE);
                } else {
                    break;
                }

                // Several pictures: a strip of thumbnails sized by count, up to the screen width,
                // with a square main picture. Example: 217 px thumbnails plus 24 px gaps give 241
                // each; 5 pictures need 1205 > 1080, so the width is capped and scrolling is
                // turned on; 4 need 964, with no scrolling.
                if (pictures.size() != 1) {
                    headerView.pictureListView.setVisibility(View.VISIBLE);

                    int maxSize = pictures.size() * (imageSize + screenInfo.dpToPx(8));
                    if (maxSize > screenInfo.screenWidth) {
                        maxSize = screenInfo.screenWidth;
                        headerView.pictureListView.setIsNeedScroll(true);
                    } else {
                        headerView.pictureListView.setIsNeedScroll(false);
                    }
                    headerView.pictureListView.getLayoutParams().width = maxSize;
                    headerView.pictureListView.getLayoutParams().height = imageSize;

                    // first selected picture, or the first one if none is selected
                    int picIndex = 0;
                    // The first selected picture is shown, or picture 0 when none is selected, and
                    // that picture is marked selected.
                    for (int i = 0; i < pictures.size(); i++) {
                        if (pictures.get(i).isSelected()) {
                            picIndex = i;
                            break;
                        }
                    }
                    pictures.get(picIndex).setSelected(true);

                    headerView.pictureLayout.getLayoutParams().height = screenInfo.screenWidth;

                    // The adapter is built once; later binds keep the first list and only refresh
                    // the views.
                    if (pictureAdapter == null) {
                        pictureAdapter = new DynamicPictureAdapter(
                                getActivity(), headerView.pictureImage, pictures, imageSize);
                        headerView.pictureListView.setAdapter(pictureAdapter);
                        // When the selected thumbnail is past index 3 the strip scrolls so that it
                        // is third from the left. Example: picIndex 5 with 241 px per item gives 3
                        // * 241 = 723 px.
                        if (picIndex > 3) {
                            headerView.pictureListView.scrollToOffset((picIndex - 2) * (imageSize + screenInfo.dpToPx(8)));
                        }
                    } else {
                        pictureAdapter.notifyDataSetChanged();
                    }
                } else {

                    // One picture: height is the screen width scaled by its aspect ratio, never
                    // less than the screen width. Example on a 1080 px screen: 800 x 1200 gives
                    // 1620; 1200 x 800 gives 720, raised to 1080; unknown size gives 1080.
                    int width = 0;
                    int height = 0;
                    if (pictures.get(0).getWidth() > 0
                            && pictures.get(0).getHeight() > 0) {
                        width = (int) pictures.get(0).getWidth();
                        height = (int) pictures.get(0).getHeight();
                    }
                    int maxHeight = 0;
                    if (width > 0 && height > 0) {
                        maxHeight = screenInfo.screenWidth * height / width;
                    }
                    if (maxHeight < screenInfo.screenWidth) {
                        maxHeight = screenInfo.screenWidth;
                    }

                    headerView.pictureLayout.getLayoutParams().height = maxHeight;
                    final Uri uriThumb = Uri
                            .parse(CommonUtils
                                    .normalizePrefix(pictures.get(0).getThumbUrl()));
                    Uri uriFull = Uri
                            .parse(CommonUtils
                                    .normalizePrefix(pictures.get(0).getUrl()));
                    // Fresco postprocessor for the full image: when the decoded bitmap is wider or
                    // taller than maxImageSize, a scaled copy is set on the picture view directly.
                    BasePostprocessor postprocessor = new BasePostprocessor() {

                        @Override
                        public String getName() {
                            return StringDecryptor.decrypt("");
                        }

                        @Override
                        public void process(
                                Bitmap destBitmap) {
                            // 判读图片是否超过最大尺寸,如果超过则进行裁剪
                            if (destBitmap
                                    .getWidth() > MyApplication.deviceInfo.maxImageSize
                                    || destBitmap
                                    .getHeight() > MyApplication.deviceInfo.maxImageSize) {
                                // Each dimension over the limit becomes maxImageSize and the other
                                // becomes half the screen's matching dimension; the scaled bitmap
                                // is used only when non-null.
                                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                                int replaceWidth = MyApplication.deviceInfo.screenWidth / 2;
                                int replaceHeight = MyApplication.deviceInfo.screenHeight / 2;
                                Bitmap newBitmap = BitmapLoader
                                        .scale(destBitmap,
                                                destBitmap
                                                        .getWidth() > MyApplication.deviceInfo.maxImageSize ? MyApplication.deviceInfo.maxImageSize
                                                        : replaceWidth,
                                                destBitmap
                                                        .getHeight() > MyApplication.deviceInfo.maxImageSize ? MyApplication.deviceInfo.maxImageSize
                                                        : replaceHeight);

                                if (null != newBitmap) {
                                    headerView.pictureImage
                                            .setImageBitmap(newBitmap);
                                }
                            }
                        }
                    };

                    // The full image is decoded at most at screen width by half the layout height,
                    // which keeps the bitmap smaller than the view.
                    ImageRequest request = ImageRequestBuilder
                            .newBuilderWithSource(uriFull)
                            .setPostprocessor(postprocessor)
                            .setResizeOptions(new ResizeOptions(screenInfo.screenWidth, maxHeight / 2))
                            .build();

                    // If the full image fails, the thumbnail is shown in its place.
                    BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFailure(String id,
                                              Throwable throwable) {
                            headerView.pictureImage.setImageURI(uriThumb);
                        }
                    };

                    // The thumbnail loads first as the low-resolution image; passing the old
                    // controller lets Fresco reuse it on a rebind.
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setControllerListener(listener)
                            .setLowResImageRequest(ImageRequest.fromUri(uriThumb))
                            .setImageRequest(request)
                            .setOldController(headerView.pictureImage.getController())
                            .build();
                    headerView.pictureImage.setController(controller);
                }

                // A tap opens the viewer on the selected picture, found when tapped, so a
                // selection made in the thumbnail strip is followed.
                headerView.pictureImage.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int index = 0;
                        for (int i = 0; i < pictures.size(); i++) {
                            if (pictures.get(i).isSelected()) {
                                index = i;
                                break;
                            }
                        }
                        pictureViewer.show(index, pictures);
                        pictureViewer.show();
                    }
                });

                if (null == dynamic.getText()
                        || dynamic.getText().equals("")) {
                    headerView.textLayout.setVisibility(View.GONE);
                }
                break;
            // Types 3, 5 and 6 show the media section only with a non-empty cover URL; type 4
            // shows it always.
            case 3:
                if (dynamic.getCoverUrl() != null && !dynamic.getCoverUrl().equals("")) {
                    headerView.textLayout.setVisibility(View.VISIBLE);
                    headerView.mediaLayout.setVisibility(View.VISIBLE);

                    headerView.mediaImage
                            .setImageURI(Uri.parse(CommonUtils
                                    .normalizePrefix(dynamic.getCoverUrl())));
                }

                break;
            case 4:
                headerView.textLayout.setVisibility(View.VISIBLE);
                headerView.mediaLayout.setVisibility(View.VISIBLE);

                headerView.mediaImage
                        .setImageURI(Uri.parse(CommonUtils
                                .normalizePrefix(dynamic.getCoverUrl())));
                headerView.mediaImage
                        .setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                            }
                        });

                break;
            // Type 5: a tap writes targetId to preferences as a long and opens
            // DetailTestActivitiy; Long.valueOf throws NumberFormatException if targetId is not a
            // number. The media badge appears only with a non-empty media URL.
            case 5:
                if (dynamic.getCoverUrl() != null && !dynamic.getCoverUrl().equals("")) {

                    headerView.textLayout.setVisibility(View.VISIBLE);
                    headerView.mediaLayout.setVisibility(View.VISIBLE);

                    headerView.mediaImage
                            .setImageURI(Uri.parse(CommonUtils
                                    .normalizePrefix(dynamic.getCoverUrl())));

                    headerView.mediaImage
                            .setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    PrefsUtils.putLong(StringDecryptor.decrypt(""), Long.valueOf(dynamic.getTargetId()).longValue());
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), DetailTestActivitiy.class);
                                    getActivity().startActivity(intent);

                                }
                            });

                    if (dynamic.getMediaUrl() != null && !dynamic.getMediaUrl().equals("")) {
                        headerView.mediaBadge.setVisibility(View.VISIBLE);
                    }
                }

                break;
            case 6:
                if (dynamic.getCoverUrl() != null && !dynamic.getCoverUrl().equals("")) {
                    headerView.textLayout.setVisibility(View.VISIBLE);
                    headerView.mediaLayout.setVisibility(View.VISIBLE);

                    headerView.mediaImage
                            .setImageURI(Uri.parse(CommonUtils
                                    .normalizePrefix(dynamic.getCoverUrl())));
                    headerView.mediaImage
                            .setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                }
                            });
                }
                break;
            default:
                break;
        }

    }

    /**
     * Called after a successful detail load: it rebinds the header, sets counts and praising
     * users, replaces the list adapter, sets the like button image and shows the greet button's
     * state.
     */
    void refreshDynamic() {

        // 刷新动态详情
        bindDynamicView();
        headerView.setCommentCount(dynamic.getCommentCount());
        headerView.setPraiseUsers(dynamic.getPraiseUsers(), dynamic.getPraiseCount(), dynamic.getId());

        commentAdapter = new DynamicCommentAdapter(getActivity(), dynamic,
                handler, dynamic.getUser().getAccountId());

        listView.setAdapter(commentAdapter);
        if (dynamic.isPraised()) {
            zanButton.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan2);
        } else {
            zanButton.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan1);
        }

        // Grade 0 marks an author already greeted, so the greet button switches to its done look.
        if (dynamic.getUser().getGrade() != null && dynamic.getUser().getGrade().intValue() == 0) {
            hideSayHello();
        } else {
            sayHelloImage.setImageResource(R.drawable.icon_greet_yellow);
        }
    }

    /**
     * Hands the grown comment list to the adapter after a load-more page.
     */
    void appendComments() {
        commentAdapter.updateComments(dynamic.getComments());
    }

    /**
     * toggleSoftInput flips the keyboard, so it is called only while inputShowing is true;
     * otherwise it could open a keyboard that is already closed.
     */
    public void hideInput() {
        if (inputShowing) {
            // hide input
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            coverLayout.setVisibility(View.GONE);
            ((InputMethodManager) getActivity().getSystemService(
                    StringDecryptor.decrypt(""))).toggleSoftInput(
                    InputMethodManager.HIDE_NOT_ALWAYS, 0);
            inputShowing = false;
        }
    }

    /**
     * Sets the author's grade to 0, which the check below reads back, so the done look is applied
     * and later taps on the greet bar send nothing.
     */
    protected void updateGreetState() {
        if (null != dynamic && dynamic.getUser() != null) {
            dynamic.getUser().setGrade(Integer.valueOf(0));
            if (dynamic.getUser().getGrade() != null && dynamic.getUser().getGrade().intValue() == 0) {
                hideSayHello();
            } else {
                sayHelloImage.setImageResource(R.drawable.icon_greet_yellow);
            }
        }
    }

    /**
     * Both focusable flags are turned on because the input starts not focusable in onCreateView.
     */
    private void focusInput() {
        inputEditText.setFocusable(true);
        inputEditText.setFocusableInTouchMode(true);
        inputEditText.requestFocus();
        inputEditText.requestFocusFromTouch();
    }

    /**
     * Focus is requested at once, and the keyboard is shown 100 ms later; inputShowing becomes
     * true only then, so the layout listener ignores the layouts in between.
     */
    private void showKeyboard() {
        Logger.log("", StringDecryptor.decrypt(""));
        focusInput();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        StringDecryptor.decrypt(""));
                imm.showSoftInput(inputEditText,
                        InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);

                inputShowing = true;
            }
        }, 100);

    }

    /**
     * After 400 ms, once the keyboard has resized the list, the reply row is placed replyOffset
     * pixels above the list's bottom. Example: list 1500 px high, offset 300, row top at 1200.
     */
    private void scrollToReply() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int top = listView.getMeasuredHeight();
                listView.setSelectionFromTop(replyPosition, top
                        - replyOffset);
            }
        }, 400);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Named getTagValue and not getTag, as Fragment already has a getTag method with another
     * meaning.
     */
    public String getTagValue() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Moving focus to the root takes it from the input; removeCallbacksAndMessages(null) drops
     * every pending handler task, including a like request posted less than 100 ms before.
     */
    @Override
    public void onPause() {
        super.onPause();
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        rootView.requestFocus();
        handler.removeCallbacksAndMessages(null);

        // For type 0 posts the video cover is shown again once playback stops.
        if (headerView.videoPlayer != null) {
            headerView.videoPlayer.stop();
            if (dynamic != null && dynamic.getType() != null && dynamic.getType().intValue() == 0) {
                headerView.videoCover.setVisibility(View.VISIBLE);
            }
        }
        hideInput();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (headerView.videoPlayer != null) {
            headerView.videoPlayer.stop();
        }
    }


    /**
     * Marks the header's play task as cancelled when the fragment stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (null != headerView.playTask) {

            headerView.playTask.cancelled = true;
        }
    }

    /**
     * Newlines and every match of the pattern become single spaces.
     */
    protected String normalizeText(String content) {
        return content.replace('\n', ' ').replaceAll(StringDecryptor.decrypt(""), " ");
    }

    /**
     * Handles a network error for any request code like a failed detail load: the second back
     * button appears and the spinner hides.
     */
    @Override
    public void onNetworkError(int requestCode) {
        super.onNetworkError(requestCode);
        backLayoutAlt.setVisibility(View.VISIBLE);
        unclickProgress.setVisibility(View.GONE);
    }

    /**
     * 删除或举报动态的弹出框
     */
    private PopupWindow createMorePopup(final Long id) {
        // Builds the popup for the post's menu; its text and action depend on whether the given
        // author id is the current user's.
        View popupWindow_view = LayoutInflater.from(getActivity()).inflate(R.layout.yh_dynamic_pop, null, false);
        // Passing true makes the popup focusable; with the empty background set below, an outside
        // tap or back press closes it.
        final PopupWindow popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        LinearLayout dynamic_pop_ll = (LinearLayout) popupWindow_view.findViewById(R.id.dynamic_pop_ll);
        TextView dynamic_pop_text = (TextView) popupWindow_view.findViewById(R.id.dynamic_pop_tx);
        if (id.longValue() == MyApplication.getCurrentUserId().longValue()) {
            dynamic_pop_text.setText(StringDecryptor.decrypt(""));
        } else {
            dynamic_pop_text.setText(StringDecryptor.decrypt(""));
        }
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });

        // Closes the popup and sends 602 for the user's own post or 601 for anyone else's, with
        // the post as msg.obj.
        dynamic_pop_ll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                // 弹出提示
                if (id.longValue() == MyApplication.getCurrentUserId().longValue()) {
                    handler.obtainMessage(
                            602, dynamic)
                            .sendToTarget();
                } else {
                    handler.obtainMessage(
                            601, dynamic)
                            .sendToTarget();
                }
            }
        });
        return popupWindow;
    }

    /**
     * Stores a trimmed copy of the post in MyApplication.dynamicCache under its id, replacing any
     * earlier entry: the like state, counts and up to six comments starting at insertIndex.
     */
    private void cacheDynamic() {
        if (MyApplication.dynamicCache == null) {
            MyApplication.dynamicCache = new ConcurrentHashMap<Long, Dynamic>();
        }

        // cache up to six comments starting at insertIndex
        Dynamic dynamic_cache = new Dynamic();
        ArrayList<DynamicComment> comments = new ArrayList<DynamicComment>();
        int endIndex = dynamic.getComments().size();
        // Example: insertIndex 4 with 20 comments copies 4 to 9; with 7 comments it copies 4 to 6;
        // with no comments past insertIndex the list stays empty.
        if (endIndex > insertIndex + 6) {
            endIndex = insertIndex + 6;
        }
        for (int i = insertIndex; i < endIndex; i++) {
            comments.add((DynamicComment) dynamic.getComments().get(i));
        }
        dynamic_cache.setId(dynamic.getId());
        dynamic_cache.setPraiseCount(dynamic.getPraiseCount());
        dynamic_cache.setPraiseUsers(dynamic.getPraiseUsers());
        dynamic_cache.setPraised(dynamic.isPraised());
        dynamic_cache.setCommentCount(dynamic.getCommentCount());
        dynamic_cache.setComments(comments);

        MyApplication.dynamicCache.put(dynamic.getId(), dynamic_cache);
    }

    /**
     * Shows the greet button in its done state: icon hidden, new text and color, white background.
     */
    public void hideSayHello() {
        sayHelloImage.setVisibility(View.GONE);
        sayHelloText.setText(StringDecryptor.decrypt(""));
        sayHelloText.setTextColor(Color.parseColor(StringDecryptor.decrypt("")));
        sayHelloButtonLayout.setBackgroundResource(R.drawable.x_yh_home_find_white_bg);
    }
}
