/*
 * Wraps one inflated feed-item layout. The constructor inflates it, looks up each child view into
 * a public field and, on API 14 and above, adds a TextureVideoView to the video container. Callers
 * then set the position, Handler and Dynamic and call the bind and listener methods to fill in the
 * user header, the like button and the comment rows. Most user actions become a Message sent to
 * the Handler, carrying the item position and measured heights as arguments, or a login redirect
 * when nobody is signed in. Listeners read handler, position and dynamic only when they fire, so
 * those setters must be called before the user can tap.
 */
package cn.pelderix.meetoftuhao.module.dynamic.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserHomeSpan;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.TextureVideoView;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.cache.Logger;

import java.util.ArrayList;

/**
 * A holder rather than a View subclass: rootView is what gets shown, and the public fields let the
 * owning list code reach the child views directly.
 */
public class DynamicItemView {
    public TextView nameText;
    public TextView locCityText;
    public TextView timeText;
    public ImageView sexImage;
    public RelativeLayout sexLayout;
    public ImageView vipImage;
    public Button zanButton;
    public Button commentButton;
    public ImageView charmImage;
    public TextView contentText;
    public TextView contentEllipsisText;
    public LinearLayout zanLayout;
    public LinearLayout commentButtonLayout;
    public TextView zanNoText;
    public TextView commentNoText;
    public TextView commentText;
    public TextView auditText;
    public TextView ageText;
    public TextView temperamentText;
    public EditText commentEditText;

    public RelativeLayout videoSurfaceLayout;
    public RelativeLayout imageLayout;
    public RelativeLayout contentLayout;
    public RelativeLayout contentPicLayout;
    public RelativeLayout topLayout;
    public ImageView contentVideoImage;
    public LinearLayout commentLayout;
    public RelativeLayout topicPushLayout;
    public LinearLayout topicPushTipLayout;
    public SimpleDraweeView topicPushImage;
    public TextView topicPushContent;
    public TextView topicPushDescription;
    public TextView topicPushCoin;
    public Button topicPushButton;
    public LinearLayout commentAllLayout;
    public HVListView imageList;
    public SimpleDraweeView image;
    public SimpleDraweeView contentPicImage;
    public Button videoPlayButton;
    /**
     * Stays null below API 14, and also when constructing TextureVideoView throws
     * NoClassDefFoundError, so any caller must null-check it.
     */
    public TextureVideoView videoView = null;
    public ProgressBar videoProgressBar;
    public TextView videoText;
    public RelativeLayout longTextLayout;
    public SimpleDraweeView longTextImage;
    public TextView longTextTitle;

    public LinearLayout allLayout;
    public SimpleDraweeView headImage;

    /**
     * These three are read when a listener fires, not when it is attached, so a reused holder
     * reports whatever values were set last.
     */
    private Dynamic dynamic;
    private Handler handler;
    private int position;

    public View rootView;


    public Context context;

    /**
     * Sent as arg1 in Handler messages; some messages send it as is and others send position + 1.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setDynamic(Dynamic dynamic){
        this.dynamic = dynamic;

    }
    /**
     * Inflated with a null parent, so rootView has no parent until the caller adds it somewhere.
     */
    public DynamicItemView(Context context){
        this.rootView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_item,null);
        // Must be assigned before findViews, which passes context to the TextureVideoView
        // constructor.
        this.context = context;
        findViews();
    }
    private void findViews(){
        ageText = (TextView) rootView.findViewById(R.id.dynamic_item_age_tx);
        temperamentText = (TextView) rootView.findViewById(R.id.dynamic_item_temperament_tx);
        sexLayout = (RelativeLayout) rootView.findViewById(R.id.dynamic_item_sex_rl);
        sexImage = (ImageView) rootView.findViewById(R.id.dynamic_item_sex_img);
        contentText = (TextView) rootView.findViewById(R.id.dynamic_item_content_tx);
        contentEllipsisText = (TextView) rootView.findViewById(R.id.dynamic_item_content_ellipsis_tx);
        // Without a movement method, ClickableSpans inside the text would not receive taps.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        zanNoText = (TextView) rootView.findViewById(R.id.dynamic_item_zan_no_tx);
        commentNoText = (TextView) rootView.findViewById(R.id.dynamic_item_comment_no_tx);
        commentText = (TextView) rootView.findViewById(R.id.dynamic_item_comment_tx);
        headImage = (SimpleDraweeView) rootView.findViewById(R.id.dynamic_item_head_img);
        auditText = (TextView) rootView.findViewById(R.id.dynamic_item_audit_tv);
        zanButton = (Button) rootView.findViewById(R.id.dynamic_item_zan_btn);
        commentButton = (Button) rootView.findViewById(R.id.dynamic_item_comment_btn);
        zanLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_item_zan_ly);
        commentButtonLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_item_comment_btn_ly);

        longTextLayout = (RelativeLayout) rootView.findViewById(R.id.dynamic_item_longtext_rl);
        longTextImage = (SimpleDraweeView) rootView.findViewById(R.id.dynamic_item_longtext_pic);
        longTextTitle = (TextView) rootView.findViewById(R.id.dynamic_item_longtext_title);
        allLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_item_all_ll);

        topicPushLayout = (RelativeLayout) rootView.findViewById(R.id.dynamic_item_topicpush_rl);
        topicPushTipLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_item_topicpush_tip_ll);
        topicPushImage = (SimpleDraweeView) rootView.findViewById(R.id.dynamic_item_topicpush_pic);
        topicPushContent = (TextView) rootView.findViewById(R.id.dynamic_item_topicpush_content);
        topicPushDescription = (TextView) rootView.findViewById(R.id.dynamic_item_topicpush_description);
        topicPushCoin = (TextView) rootView.findViewById(R.id.dynamic_item_topicpush_coin);
        topicPushButton = (Button) rootView.findViewById(R.id.dynamic_item_topicpush_btn);

        contentPicLayout = (RelativeLayout) rootView.findViewById(R.id.dynamic_item_content_pic_rl);
        image = (SimpleDraweeView) rootView.findViewById(R.id.dynamic_item_img);
        imageLayout = (RelativeLayout) rootView.findViewById(R.id.dynamic_item_img_rl);
        imageList = (HVListView) rootView.findViewById(R.id.dynamic_item_img_hlistview);
        charmImage = (ImageView) rootView.findViewById(R.id.dynamic_item_charm_img);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.dynamic_item_content_rl);
        topLayout = (RelativeLayout) rootView.findViewById(R.id.dynamic_item_top_rl);
        commentLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_item_comment_ly);
        commentAllLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_item_comment_qubu_ly);
        vipImage = (ImageView) rootView.findViewById(R.id.dynamic_item_vip_img);
        contentPicImage = (SimpleDraweeView) rootView.findViewById(R.id.dynamic_item_content_pic_img);
        contentVideoImage = (ImageView) rootView.findViewById(R.id.dynamic_item_content_video_img);

        commentText.setMovementMethod(LinkMovementMethod.getInstance());
        locCityText = (TextView) rootView.findViewById(R.id.dynamic_item_locCity_tx);
        timeText = (TextView) rootView.findViewById(R.id.dynamic_item_time_tx);
        nameText = (TextView) rootView.findViewById(R.id.dynamic_item_name_tx);

        videoPlayButton = (Button) rootView.findViewById(R.id.dynamic_detail_videoplay_btn);
        videoText = (TextView) rootView.findViewById(R.id.dynamic_detail_video_tx);
        videoProgressBar = (ProgressBar) rootView.findViewById(R.id.dynamic_detail_video_pb);
        videoSurfaceLayout = (RelativeLayout) rootView.findViewById(R.id.dynamic_detail_video_sv_rl);
        // Hidden by default so the container stays gone when the API check fails; it is made
        // visible again only inside the try below.
        videoSurfaceLayout.setVisibility(View.GONE);

        commentEditText = (EditText) rootView.findViewById(R.id.editText);
        // Moves the cursor to the end of whatever text the layout preloaded.
        commentEditText.setSelection(commentEditText.getText().length());

        // TextureView needs API 14
        if (Build.VERSION.SDK_INT >= 14) {
            try {
                videoSurfaceLayout.setVisibility(View.VISIBLE);
                videoView = new TextureVideoView(context);
                videoSurfaceLayout.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                videoView.setListener(new TextureVideoView.VideoListener() {

                    @Override
                    public void onVideoEnd() {
                        videoPlayButton.setVisibility(View.VISIBLE);
                        videoView.seekTo(0);
                    }

                    @Override
                    public void onVideoPrepared() {
                    }
                });
                videoView.setScaleType(TextureVideoView.ScaleType.CENTER_CROP);
            } catch (NoClassDefFoundError e) {

            }
        }
    }

    /**
     * Handles a tap on the comment button. With no signed-in user it goes to login through
     * IntentUtils. With a null handler nothing happens. Commenting on another user's dynamic when
     * MyApplication.hasPositiveBalance() is false sends message 513 and stops. Otherwise it sends
     * 510 with arg1 = position + 1 and arg2 = rootView's measured height.
     */
    public void setCommentClickListener() {
        commentButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(MyApplication.currentUser == null){
                    IntentUtils.startActivityOrLoginWithFlag(context, DynamicTopicActivity.class, StringDecryptor.decrypt(""), true);
                    return;
                }

                if (handler != null) {

                    // Account ids are boxed Longs, so longValue() is needed to compare values; ==
                    // on two Long objects holding 1000 compares references and can report them as
                    // different.
                    if (dynamic.getUser().getAccountId().longValue() != MyApplication.currentUser.getAccountId().longValue() && !MyApplication.hasPositiveBalance()) {

                        handler.obtainMessage(513).sendToTarget();

                        return;
                    }

                    handler.obtainMessage(510, position + 1, rootView.getMeasuredHeight()).sendToTarget();
                }
            }
        });
    }

    /**
     * The EditText tag acts as a gate: Enter is handled only while the tag equals the expected
     * value, and the tag is reset after each handled Enter.
     */
    public void setInputKeyListener() {
        commentEditText.setTag(StringDecryptor.decrypt(""));
        commentEditText.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Fires for any key event with KEYCODE_ENTER, so a single press can arrive as both
                // a down and an up event; the tag check is what limits handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && handler != null && commentEditText.getTag().equals(StringDecryptor.decrypt(""))) {

                    // The same balance rule as the comment button: a reply on someone else's
                    // dynamic without a positive balance sends 513 instead of posting.
                    if (dynamic.getUser().getAccountId().longValue() != MyApplication.currentUser.getAccountId().longValue() && !MyApplication.hasPositiveBalance()) {

                        handler.obtainMessage(513).sendToTarget();
                    } else if (normalizeText(commentEditText.getText().toString().trim()).equals("")) {

                        Toast.makeText(context, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
                    } else {
                        // The untrimmed original text is stored on the Dynamic. The field is then
                        // cleared, and 603 is sent with arg1 = position (not +1) and the Dynamic
                        // as obj.
                        dynamic.setCommentContent(commentEditText.getText().toString());
                        commentEditText.setText("");

                        handler.obtainMessage(603, position, 0, dynamic).sendToTarget();
                    }

                    commentEditText.setTag(StringDecryptor.decrypt(""));
                }
                // Returning false leaves the key event unconsumed, so the EditText's default Enter
                // handling still runs.
                return false;
            }
        });
    }
    /**
     * Turns newlines into spaces, then replaces every match of the regex from StringDecryptor with
     * a space. It is protected so a subclass can change what counts as blank.
     */
    protected String normalizeText(String text) {
        return text.replace('\n', ' ').replaceAll(StringDecryptor.decrypt(""), " ");
    }

    public void bindUser(User user) {
        // Sex 0 selects the woman resources and any other value selects the man resources.
        if (user.getSex() == 0) {
            vipImage.setVisibility(View.GONE);
            sexLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
            sexImage.setImageResource(R.drawable.icon_sex_woman);
        } else {
            vipImage.setVisibility(View.GONE);
            sexLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
            sexImage.setImageResource(R.drawable.icon_sex_man);
        }

        // The null check comes first because getVipLevel() returns a boxed value, and unboxing
        // null in the > 0 test would throw.
        if (user.getVipLevel() != null && user.getVipLevel() > 0) {
            vipImage.setVisibility(View.VISIBLE);
            vipImage.setBackgroundResource(R.drawable.vip_label_vip);
        } else {
            vipImage.setVisibility(View.GONE);
        }

        String province = user.getProvince();
        String city = user.getCity();

        // fall back to the location saved in the application
        if (TextUtils.equals(province, StringDecryptor.decrypt("")) && TextUtils.equals(city, StringDecryptor.decrypt(""))) {
            province = MyApplication.getSavedAvatar();
            city = MyApplication.getSavedPhone();
        }

        // If either part is missing the location text is cleared. Otherwise the text shown is the
        // result of CommonUtils.normalizeNumber(city, province).
        if (province == null || city == null) {
            locCityText.setText("");
        } else {
            province = CommonUtils.normalizeNumber(city, province);
            locCityText.setText(province);
        }

        // Concatenating with "" makes the age a String; passing an int to setText would be treated
        // as a string resource id.
        ageText.setText("" + user.getAge());

        // Null or 0 shows nothing. Any other value indexes tagNamesG directly, so it must be below
        // that array's length.
        if (user.getTemperament() == null || user.getTemperament() == 0)
            temperamentText.setText("");
        else
            temperamentText.setText(MyApplication.tagNamesG[user.getTemperament()]);
    }

    /**
     * hasLoved is unboxed, so it must not be null. The click listener is replaced on every bind. A
     * signed-in tap sends 600 with arg1 = position when a handler is set.
     */
    public void bindZan(final Boolean hasLoved) {
        if (hasLoved) {
            zanButton.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan2);
        } else {
            zanButton.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan1);
        }

        zanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MyApplication.currentUser == null){
                    IntentUtils.startActivityOrLoginWithFlag(context, DynamicTopicActivity.class, StringDecryptor.decrypt(""), true);
                }else {
                    if (handler != null)
                        handler.obtainMessage(600, position).sendToTarget();
                }
            }
        });
    }

    /**
     * Builds a clickable prefix span that is drawn in a parsed colour without underline. Tapping
     * it sends 411 with the position, or goes to login when nobody is signed in. The method then
     * renders the comment rows.
     */
    public void bindComments(final ArrayList<DynamicComment> comments, int totalNum, Long selfId) {

        String prefix = StringDecryptor.decrypt("");
        int prefixLength = prefix.length();
        // A null selfId becomes 0, and renderComments compares it against the current user's
        // account id.
        long totalCount = selfId == null ? 0 : selfId;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(prefix);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor(StringDecryptor.decrypt("")));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                if(MyApplication.currentUser == null){
                    IntentUtils.startActivityOrLoginWithFlag(context, DynamicTopicActivity.class, StringDecryptor.decrypt(""), true);
                }else {
                    handler.obtainMessage(411, position).sendToTarget();
                }
            }
        },0,prefixLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        renderComments(comments, totalCount);

    }

    /**
     * Rebuilds the comment rows from scratch. Old rows are removed first so that rebinding a
     * reused holder does not stack duplicates. A null or empty list hides the whole comment area.
     */
    private void renderComments(final ArrayList<DynamicComment> comments, final long selfId) {
        commentLayout.removeAllViewsInLayout();
        if (comments != null && comments.size() > 0) {
            commentLayout.setVisibility(View.VISIBLE);

            for (int i = 0; i < comments.size(); i++) {
                final DynamicComment comment = comments.get(i);
                // Each row is inflated with a null parent and added to commentLayout once its text
                // is set.
                View v = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_item_commently, null);


                TextView content = (TextView) v.findViewById(R.id.circle_item_commentContentTx);
                content.setMovementMethod(LinkMovementMethod.getInstance());
                String everyChatMsg   = comment.getContent() == null ? "" : comment.getContent();
                // selfId is a primitive long, so the Long account id is unboxed and compared by
                // value. The real content is kept when the current user matches selfId, the id
                // held in getAvatarUrl(), or the id held in getSuffix(). In every other case,
                // including no signed-in user, the content is replaced by a fixed string.
                if(MyApplication.currentUser != null && (MyApplication.currentUser.getAccountId() == selfId ||
                        TextUtils.equals(""+ MyApplication.currentUser.getAccountId(), comment.getAvatarUrl()) ||
                        TextUtils.equals(""+ MyApplication.currentUser.getAccountId(), comment.getSuffix()))) {
                }else {
                    everyChatMsg = StringDecryptor.decrypt("");
                }
                {
                    // When getSuffix() equals the constant, the row is the nickname, a separator
                    // and the message, with one clickable span over the nickname. Any other suffix
                    // produces the two-name form below.
                    if(StringDecryptor.decrypt("").equals(comment.getSuffix())) {
                        int startPosition = 0; //开始位置
                        int endPosition   = startPosition + comment.getNickname().length();
                        String name       = comment.getNickname();

                        SpannableString spannableString = new SpannableString(name + StringDecryptor.decrypt("") + everyChatMsg);

                        //可点击
                        spannableString.setSpan(new UserHomeSpan(context , comment.getAvatarUrl(),comment.getNickname()), startPosition,
                                endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        content.setText(spannableString);
                        commentLayout.addView(v);
                    } else {
                        int startPosition1 = 0; //开始位置
                        int endPosition1   = startPosition1 + comment.getNickname().length();
                        String name1        = comment.getNickname();

                        // The second span starts two characters after the first name. It lines up
                        // with the second name only when the text between them is two characters
                        // long. For example, "Amy" gives endPosition1 = 3 and startPosition2 = 5,
                        // and a 3-character second name gives endPosition2 = 8.
                        int startPosition2 = endPosition1+2; //开始位置
                        int endPosition2   = startPosition2 + comment.getImageUrl().length();
                        String name2        = comment.getImageUrl();


                        SpannableString spannableString = new SpannableString(name1+ StringDecryptor.decrypt("")+name2+ StringDecryptor.decrypt("") + everyChatMsg);

                        //可点击
                        spannableString.setSpan(new UserHomeSpan(context , comment.getAvatarUrl(),comment.getNickname()), startPosition1,
                                endPosition1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        //可点击
                        spannableString.setSpan(new UserHomeSpan(context , comment.getSuffix(),comment.getImageUrl()), startPosition2,
                                endPosition2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        content.setText(spannableString);
                        commentLayout.addView(v);
                    }
                }
                // A tap on the row text outside a name span. It is ignored when nobody is signed
                // in.
                content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(MyApplication.currentUser == null){
                            return;
                        }
                        long time = System.currentTimeMillis();
                        // A tap on a UserHomeSpan also reaches this row listener. Clicks within
                        // 500 ms of UserHomeSpan.lastClickTime are dropped, either side thanks to
                        // abs. For example, a span tap at t = 1000 followed by this at t = 1200
                        // gives 200 < 500, so the tap is ignored.
                        long timeD = UserHomeSpan.lastClickTime - time;
                        if (Math.abs(timeD) < 500) {
                            return;
                        }

                        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        // Screen positions of the item and of the tapped row are used to compute
                        // where the row sits inside the item.
                        int popLocation[] = new int[2];
                        rootView.getLocationOnScreen(popLocation);
                        int location[] = new int[2];
                        view.getLocationOnScreen(location);
                        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + popLocation[0] + "  " + popLocation[1] + " ");
                        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + location[0] + "  " + location[1] + "  " + view.getMeasuredHeight());

                        if (handler != null) {
                            // If the comment's getAvatarUrl() equals the current user id, the
                            // comment is treated as the user's own. Message 512 is sent only when
                            // it has a commentId, with arg1 = position and arg2 = the item height.
                            if(comment.getAvatarUrl().equals(""+MyApplication.getCurrentUserId())){
                                //是自己的评论
                                if (comment.getCommentId() != null) {
                                    handler.obtainMessage(512, position, rootView.getMeasuredHeight(), comment).sendToTarget();
                                }
                            }else {
                                // arg2 is the row's bottom edge measured from the item's top, plus
                                // 10. For example, an item at y = 300 and a row at y = 520 with
                                // height 40 give 520 − 300 + 40 + 10 = 270.
                                handler.obtainMessage(511, position + 1, location[1] - popLocation[1] + view.getMeasuredHeight() + 10, comment).sendToTarget();
                            }
                        }
                    }
                });
            }
        } else {
            commentLayout.setVisibility(View.GONE);
        }
    }
}
