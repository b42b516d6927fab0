/*
 * Binds each Dynamic feed item to a recycled DynamicItemView row in a paged list, picks which
 * parts of the row to show from the item's type, and turns row clicks into Handler messages or
 * activity launches. getView first lets bindTopicPush draw type 400 rows as a topic promotion
 * card. Every other row is reset to a hidden baseline, and the switch on getType then shows
 * pictures, a video, a linked picture or a long-text card. Video playback takes two passes: the
 * play button marks one item playPending and refreshes the list, and the next getView for that row
 * starts a PlaybackController. bindListView tracks the visible range so that an idle scroll can
 * stop a video whose row has left the screen.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicTopicPush;
import cn.pelderix.meetoftuhao.bean.DynamicTopicSpan;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.view.DynamicItemView;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.PlaybackController;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.cache.PrefsUtils;
import frame.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 动态
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class DynamicAdapter extends PageListAdapter<Dynamic> {

    /**
     * Receives the message code 411 with a row position whenever a logged-in user taps a clickable
     * part of a row; the Handler's owner decides what to open.
     */
    private Handler handler;

    /**
     * Set only by bindListView; getView never reads it, so scroll-driven stopping of a video works
     * only after bindListView has been called.
     */
    public RefreshListView listView;

    private ScreenInfo screenInfo;

    /**
     * Row currently being bound. getView sets it and bindTopicPush reads it, so bindTopicPush is
     * only valid while getView is running.
     */
    private DynamicItemView holder;

    /**
     * Side length in pixels of one thumbnail in the horizontal picture strip, fixed in the
     * constructor from the screen width.
     */
    private int itemSize;

    /**
     * Set only when the adapter lives inside DynamicTopicActivity; otherwise null, so the
     * comparison in the topic loop never matches.
     */
    private String topicName;

    /**
     * Last first-visible index and visible row count reported by the scroll listener; the
     * idle-state check uses them to decide whether the playing row is still on screen.
     */
    private int firstVisiblePos;

    private int visibleCount;

    public DynamicAdapter(Context context, Handler handler,
                          PageList<Dynamic> dynamicList, String cacheKey) {
        super(context, dynamicList, cacheKey);

        this.handler = handler;

        screenInfo = MyApplication.deviceInfo;

        // Fits four thumbnails across the screen after a 78dp side allowance and adds 2dp.
        // Example: width 1080, dpToPx(78)=234 and dpToPx(2)=6 give (1080-234)/4 = 211 by integer
        // division, plus 6 = 217.
        itemSize = (screenInfo.screenWidth - screenInfo.dpToPx(78)) / 4
                + screenInfo.dpToPx(2);

        if (context instanceof DynamicTopicActivity) {

            // Stored topic name read from preferences, used later to compare against each topic
            // found in the item text.
            topicName = PrefsUtils.getString(StringDecryptor.decrypt(""));
        }
    }

    /**
     * Must be called once after the list view exists. It installs two listeners: one records the
     * visible window on every scroll, and the other acts on that window when scrolling stops.
     */
    public void bindListView(RefreshListView listView) {
        this.listView = listView;

        listView.setOnMyScroll(new RefreshListView.OnMyScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                          int visibleItemCount, int totalItemCount) {

                // Only cached here; nothing happens during the scroll itself, so a video keeps
                // playing until the list comes to rest.
                firstVisiblePos = firstVisibleItem;
                visibleCount = visibleItemCount;
            }
        });

        listView.setOnMyScrollStateChanged(new RefreshListView.OnMyScrollStateChangedListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // The check runs only when the list settles, and only if the shared static video
                // view is playing at that moment.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (PlaybackController.currentVideoView != null && PlaybackController.currentVideoView.isPlaying()) {
                        // The tag is the row position plus one, written when playback starts in
                        // getView. Example: firstVisiblePos 3 and visibleCount 4 give the window
                        // 3..6, so a tag of 8 stops the video and a tag of 5 leaves it playing.
                        int tag = (int) PlaybackController.currentVideoView.getTag();

                        // stop playback once the playing row has scrolled out of view
                        if (tag < firstVisiblePos
                                || tag > firstVisiblePos + visibleCount - 1) {

                            PlaybackController.currentVideoView.stop();
                            // Redraws the rows so that the stopped row shows its play button and
                            // cover image again.
                            notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * Binds one row. Each branch below first hides or clears what a recycled row may still show
     * from an earlier item, then shows only what the current item needs.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        holder = null;
        if (convertView == null) {

            // A new row view is built only when nothing is recycled; the holder is stored as the
            // view's tag so later calls can get it back with getTag.
            holder = new DynamicItemView(context);

            convertView = holder.rootView;
            convertView.setTag(holder);

            // Makes the media area square, as tall as the screen is wide; this is set once per
            // created view, not on every bind.
            holder.imageLayout
                    .getLayoutParams().height = screenInfo.screenWidth;

        } else {
            holder = (DynamicItemView) convertView.getTag();
        }

        final Dynamic item = getPageItem(position);

        // The holder receives the Handler, position and item first, so its own bind methods below
        // can use them.
        holder.setHandler(handler);
        holder.setPosition(position);
        holder.setDynamic(item);

        // ////////////////////////////////////////////////////////////////
        // 话题置顶消息
        final boolean topicPush = bindTopicPush(item);

        if (!topicPush) {

            // ////////////////////////////////////////////////////////////////
            // 动态评论
            holder.bindComments(item.getComments(),
                    item.getCommentCount(), item.getUser().getUserId());
            holder.setCommentClickListener();

            // ////////////////////////////////////////////////////////////////
            // 点赞列表
            holder.bindZan(item.getZanList());

            // ////////////////////////////////////////////////////////////////
            // 打开键盘
            holder.setInputKeyListener();

            holder.bindUser(item.getUser());
            // The count is made into a String because TextView.setText(int) would treat a bare int
            // as a string resource id.
            holder.zanNoText.setText(item.getZanCount() + "");

            // The "view all comments" area appears only when there is at least one comment; its
            // label is the count followed by a decrypted suffix.
            if (item.getCommentCount() > 0) {
                
                holder.commentText.setText(item.getCommentCount()
                        + StringDecryptor.decrypt(""));
                holder.commentAllLayout.setVisibility(View.VISIBLE);
                
            } else {
                holder.commentAllLayout.setVisibility(View.GONE);
            }

            holder.commentNoText.setText(item.getCommentCount() + "");

            holder.timeText.setText(item.getTime());
            holder.nameText.setText(item.getUser().getNickName());
            holder.contentLayout.setVisibility(View.VISIBLE);
            // Recycled rows may still show another item's media, so every optional area is hidden
            // here and the switch on type shows only the parts it needs.
            holder.longTextLayout.setVisibility(View.GONE);
            holder.imageLayout.setVisibility(View.GONE);
            holder.imageList.setVisibility(View.GONE);
            holder.contentPicLayout.setVisibility(View.GONE);
            holder.contentVideoImage.setVisibility(View.GONE);
            holder.videoPlayButton.setVisibility(View.GONE);
            holder.videoText.setVisibility(View.GONE);
            holder.videoProgressBar.setVisibility(View.GONE);
            
            if (holder.videoView != null) {
                holder.videoView.setVisibility(View.GONE);
            }
            
            holder.videoText.setText(StringDecryptor.decrypt(""));

            if (holder.videoView != null) {
                // Stops any video still running in this recycled view before it shows a different
                // item.
                holder.videoView.stop();
            }

            if (item.getContent() == null
                    || item.getContent().equals("")) {
                holder.contentText.setVisibility(View.GONE);
            } else {
                holder.contentText.setVisibility(View.VISIBLE);

                // Plain text is used only when there is no replacement text and no topic list;
                // otherwise a SpannableString is built from the processed text.
                if ((item.getReplaceText() == null || item
                        .getReplaceText().equals(""))
                        && item.getTopics() == null) {
                    holder.contentText.setText(item.getContent());
                } else {

                    String realContent = item.getContent();
                    String text = realContent;

                    List<Integer> urlIndex = new ArrayList<Integer>();
                    Pattern pattern = Pattern
                            .compile(StringDecryptor.decrypt(
                                    ""));
                    // Records where the regex matches in the original content. These offsets come
                    // from the text before the placeholder replacement below, so they can drift if
                    // that replacement changes the text length.
                    Matcher matcher = pattern.matcher(text);

                    while (matcher.find()) {
                        urlIndex.add(matcher.start());
                    }

                    if (item.getReplaceText() != null) {

                        if (item.getReplaceText().length() > 0) {
                            // Replaces every occurrence of a fixed placeholder with the item's
                            // replacement text, but only when that text is non-empty.
                            text = text.replace(StringDecryptor.decrypt(
                                    ""), item.getReplaceText());
                        }
                    }

                    SpannableString spanable = new SpannableString(text);

                    if (urlIndex.size() > 0) {
                        for (int i = 0; i < urlIndex.size(); i++) {
                        }
                    }

                    List<Topics> topicList = item.getTopics();

                    if (topicList != null) {
                        for (Topics itemTopics : topicList) {

                            List<Integer> topicIndex = new ArrayList<Integer>();

                            String topicKey = itemTopics.getTopicName();

                            int lastindex = 0;
                            // Finds every non-overlapping occurrence of the topic name, searching
                            // from just past the previous hit. Example: "ab#ab" with key "ab"
                            // records 0 and 3, then indexOf from 5 returns -1 and the break ends
                            // the loop.
                            while (text.contains(topicKey)) {

                                int positon = text.indexOf(topicKey, lastindex);
                                if (positon < 0) {
                                    break;
                                }

                                topicIndex.add(positon);
                                lastindex = positon + topicKey.length();

                            }

                            if (topicIndex.size() > 0) {
                                for (int i = 0; i < topicIndex.size(); i++) {
                                    if (topicKey.equals(topicName)) {
                                    }
                                }
                            }

                        }
                    }

                    holder.contentText.setText(spanable);
                }

                // The row is captured in a final local because the holder field will already point
                // at a different row when the delayed task runs.
                final DynamicItemView itemHolder = holder;
                // The line count is read 200 ms later because a TextView reports its lines only
                // after layout; the ellipsis marker appears when the content runs past six lines.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        if (itemHolder.contentText.getLineCount() > 6) {
                            itemHolder.contentEllipsisText.setVisibility(View.VISIBLE);
                            
                        } else {
                            itemHolder.contentEllipsisText.setVisibility(View.GONE);
                        }
                    }
                }, 200);
            }

            holder.headImage.setImageURI(Uri
                    .parse(CommonUtils.normalizePrefix(item
                            .getUser().getHeadPic())));

            // Tapping the avatar does nothing when no user is logged in. Otherwise it opens the
            // user's own home page or another user's page.
            holder.headImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (MyApplication.currentUser != null) {

                        Intent intent = new Intent();

                        // Both ids are turned into strings before comparing, so the check is plain
                        // text equality of the two values.
                        if ((getPageItem(position).getUser().getUserId() + "")
                                .equals(MyApplication.currentUser.getUserId() + "")) {
                            intent.setClass(context, MeHomeActivity.class);
                            context.startActivity(intent);
                        } else {

                            // The other user's id is stored in preferences before
                            // OthersHomeActivity starts; the intent itself carries no extras.
                            PrefsUtils
                                    .putLong(StringDecryptor.decrypt(
                                                    ""),
                                            (Long.valueOf(getPageItem(position).getUser().getUserId()).longValue()));
                            intent.setClass(context,
                                    OthersHomeActivity.class);
                            context.startActivity(intent);

                        }

                    }
                }
            });

            // The audit label appears only when the audit status is exactly 1.
            holder.auditText
                    .setVisibility(item.getAuditStatus() == 1 ? View.VISIBLE
                            : View.GONE);

            // Clears click handlers left from an earlier bind, so a row whose type doesn't set
            // them again stops reacting with stale behavior.
            holder.image.setOnClickListener(null);
            holder.videoPlayButton.setOnClickListener(null);

            holder.videoText.setTag(StringDecryptor.decrypt(""));

            switch (item.getType()) {
                // Type 1 is a picture set: a large image with a horizontal thumbnail strip that
                // appears only when there are two or more pictures.
                case 1: {
                    List<MultiPictureBean> pictureList = item.getPictureList();
                    if (pictureList != null) {
                        if (!pictureList.isEmpty()) {

                            holder.imageLayout.setVisibility(View.VISIBLE);
                            holder.imageList.setVisibility(View.VISIBLE);

                            if (pictureList.size() == 1) {

                                // With a single picture the strip gets zero height and no margins,
                                // leaving only the large image.
                                holder.imageList
                                        .getLayoutParams().height = 0;
                                CommonUtils.setViewMargins(
                                        holder.imageList, 0,
                                        0, 0, 0);

                            } else {

                                // Each thumbnail takes itemSize plus 8dp. Example: with 241 per
                                // thumbnail, five pictures need 1205 px, which is clamped to a
                                // 1080 px screen and turns scrolling on; four need 964 px and stay
                                // fixed.
                                int listWidth = (itemSize + screenInfo
                                        .dpToPx(8))
                                        * pictureList.size();

                                if (listWidth > screenInfo.screenWidth) {

                                    listWidth = screenInfo.screenWidth;

                                    holder.imageList
                                            .setIsNeedScroll(true);
                                } else {

                                    holder.imageList
                                            .setIsNeedScroll(false);
                                }

                                holder.imageList
                                        .getLayoutParams().width = listWidth;

                                holder.imageList
                                        .getLayoutParams().height = itemSize;

                                CommonUtils.setViewMargins(
                                        holder.imageList, 0,
                                        screenInfo.dpToPx(9),
                                        0, screenInfo.dpToPx(9));
                            }

                            int selectedPos = 0;

                            // Keeps the first picture already marked selected, for example from an
                            // earlier tap in this strip; if none is marked, the first picture
                            // becomes selected.
                            for (int i = 0; i < pictureList.size(); i++) {
                                if (pictureList.get(i).isSelected()) {

                                    selectedPos = i;
                                    break;
                                }
                            }

                            pictureList.get(selectedPos).setSelected(true);

                            DynamicPictureAdapter pictureAdapter = new DynamicPictureAdapter(
                                    context, holder.image, pictureList,
                                    itemSize);

                            holder.imageList.setAdapter(pictureAdapter);

                            // When the selected thumbnail sits past the fourth, the strip scrolls
                            // so that two thumbnails stay before it. Example: selectedPos 5 with
                            // 241 per thumbnail gives an offset of 241 * 3 = 723.
                            if (selectedPos > 3) {
                                holder.imageList
                                        .scrollToOffset((itemSize + screenInfo
                                                .dpToPx(8))
                                                * (selectedPos - 2));
                            }

                            holder.image.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (MyApplication.currentUser != null) {
                                        handler.obtainMessage(411,
                                                        position).sendToTarget();
                                    }
                                }
                            });

                        }
                    }
                    break;
                }
                // Type 0 is a video: the cover image and play button show, and playback starts
                // only on a later bind after the play button has set playPending.
                case 0: {
                    holder.imageLayout.setVisibility(View.VISIBLE);
                    holder.videoPlayButton.setVisibility(View.VISIBLE);

                    if (holder.videoView != null) {
                        holder.videoView
                                .setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                        // Tapping the video view only refreshes the list, which
                                        // re-binds rows against the current playPending flags.
                                        notifyDataSetChanged();
                                    }
                                });
                    }

                    holder.image.setImageURI(Uri.parse(CommonUtils
                            .normalizePrefix(item.getImage())));

                    holder.image.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (MyApplication.currentUser != null) {
                                handler.obtainMessage(411, position).sendToTarget();
                            }
                        }
                    });

                    holder.videoPlayButton
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    // Playback needs API level 14 or higher, matching the class's
                                    // TargetApi; older devices get a dialog that includes the OS
                                    // release string.
                                    if (Build.VERSION.SDK_INT >= 14) {
                                        if (MyApplication.currentUser == null) {
                                            // A user who is not logged in is sent through the
                                            // login path toward HomeActivity instead of playing.
                                            IntentUtils.startActivityOrLoginWithFlag(context, HomeActivity.class,
                                                    StringDecryptor.decrypt(""), true);
                                        } else {

                                            // only the tapped item may start playing
                                            for (int i = 0; i < pageList.size(); i++) {
                                                getPageItem(i).playPending = false;
                                            }

                                            getPageItem(position).playPending = true;
                                            // The refresh calls getView again, and that pass for
                                            // the flagged row starts playback.
                                            notifyDataSetChanged();
                                        }
                                    } else {
                                        new AlertDialog.Builder(
                                                context).setTitle(null)
                                                .setMessage(StringDecryptor.decrypt(
                                                        "") + Build.VERSION.RELEASE + StringDecryptor
                                                        .decrypt(""))
                                                .setPositiveButton(StringDecryptor.decrypt(
                                                        ""), null).show();
                                    }

                                }
                            });

                    // The flag is cleared before playing, so later refreshes do not restart the
                    // video. The tag position + 1 is what the scroll-idle check compares against
                    // the visible window.
                    if (getPageItem(position).playPending) {

                        if (Build.VERSION.SDK_INT >= 14) {

                            getPageItem(position).playPending = false;
                            holder.videoView.setTag(position + 1);
                            holder.videoPlayButton.setVisibility(View.GONE);

                            // The controller gets the video URL plus a key built from that URL,
                            // the row position and a fixed suffix, so the same video gets a
                            // different key in different rows.
                            new PlaybackController(item.getVideo(),
                                    item.getVideo() + position
                                    + StringDecryptor.decrypt(
                                            ""))

                                    .play(holder.videoText, holder.videoView,
                                            holder.videoProgressBar);

                        }

                    }

                    break;
                }
                // Type 3 shows a linked picture only when an image URL is present; a tap sends
                // message 411 when a user is logged in.
                case 3:
                    if (item.getImage() != null
                            && !item.getImage().equals("")) {

                        holder.contentPicLayout.setVisibility(View.VISIBLE);
                        holder.contentPicImage.setImageURI(Uri
                                .parse(CommonUtils.normalizePrefix(item
                                        .getImage())));

                        holder.contentPicImage.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (MyApplication.currentUser != null) {
                                    handler.obtainMessage(411,
                                                    position).sendToTarget();
                                }

                            }
                        });
                    }
                    break;
                case 4:
                    holder.contentPicLayout.setVisibility(View.VISIBLE);
                    holder.contentPicImage.setImageURI(Uri
                            .parse(CommonUtils.normalizePrefix(item.getImage())));

                    holder.contentPicImage.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                        }
                    });
                    break;
                // Type 5 shows a picture, plus a video marker when a video URL exists. The cover
                // image is the same in both cases.
                case 5: {

                    if (item.getImage() != null
                            && !item.getImage().equals("")) {
                        holder.contentPicLayout.setVisibility(View.VISIBLE);
                        holder.contentPicImage
                                .setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // The item's info id and a fixed string are written to
                                        // preferences before DetailTestActivitiy starts, because
                                        // the intent carries no extras.
                                        PrefsUtils
                                                .putLong(StringDecryptor.decrypt(
                                                                ""),
                                                        Long.valueOf(
                                                                (getPageItem(position)
                                                                        .getInfoId()))
                                                                .longValue());
                                        PrefsUtils
                                                .putString(StringDecryptor.decrypt(
                                                                ""),
                                                        StringDecryptor.decrypt(""));

                                        Intent intent = new Intent();
                                        intent.setClass(context,
                                                DetailTestActivitiy.class);
                                        context.startActivity(intent);
                                    }
                                });

                        if (item.getVideo() != null
                                && !item.getVideo().equals("")) {
                            holder.contentVideoImage.setVisibility(View.VISIBLE);

                            holder.contentPicImage.setImageURI(Uri
                                    .parse(CommonUtils
                                            .normalizePrefix(item
                                                    .getImage())));

                        } else {

                            holder.contentPicImage.setImageURI(Uri
                                    .parse(CommonUtils
                                            .normalizePrefix(item
                                                    .getImage())));

                        }
                    }

                    break;
                }
                case 6:
                    if (item.getImage() != null
                            && !item.getImage().equals("")) {
                        holder.contentPicLayout.setVisibility(View.VISIBLE);
                        holder.contentPicImage.setImageURI(Uri
                                .parse(CommonUtils.normalizePrefix(item.getImage())));

                        holder.contentPicImage.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                    break;

                // Type -2 replaces the normal content area with a long-text card that shows the
                // image and the content used as its title.
                case -2:

                    holder.contentLayout.setVisibility(View.GONE);
                    holder.longTextLayout.setVisibility(View.VISIBLE);

                    holder.longTextImage.setImageURI(Uri
                            .parse(CommonUtils.normalizePrefix(item.getImage())));

                    if (item.getContent() != null) {
                        holder.longTextTitle.setText(item.getContent());
                    }
                    break;

                default:
                    break;
            }

            // These whole-row click targets are set for every non-push type and all send 411 with
            // the row position when a user is logged in.
            holder.longTextLayout
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (MyApplication.currentUser != null) {
                                handler.obtainMessage(411,
                                                position).sendToTarget();
                            }

                        }
                    });

            holder.contentLayout
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (MyApplication.currentUser != null) {
                                handler.obtainMessage(411,
                                                position).sendToTarget();
                            }

                        }
                    });

            holder.topLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (MyApplication.currentUser != null) {
                        handler.obtainMessage(411,
                                        position).sendToTarget();
                    }

                }
            });

            holder.contentText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    long currentTime = System.currentTimeMillis();

                    // ignore the click right after a topic span was clicked
                    if (Math.abs(DynamicTopicSpan.lastClickTime
                            - currentTime) < 500) {
                        return;
                    }

                    if (MyApplication.currentUser != null) {
                        handler.obtainMessage(411,
                                        position).sendToTarget();
                    }

                }
            });
        }

        return convertView;
    }

    /**
     * Returns true only for type 400 rows, after swapping the normal layout for the topic
     * promotion card. Any other type gets the normal layout back and returns false.
     */
    private boolean bindTopicPush(final Dynamic item) {

        boolean showFlag = false;

        // Both visibilities are reset first because a recycled view may have shown a push card for
        // an earlier item.
        holder.allLayout.setVisibility(View.VISIBLE);
        holder.topicPushLayout.setVisibility(View.GONE);

        if (item.getType() == 400) {

            holder.allLayout.setVisibility(View.GONE);
            holder.topicPushLayout.setVisibility(View.VISIBLE);

            final DynamicTopicPush topicPush = item.getTopicPush();

            holder.topicPushImage.setImageURI(Uri
                    .parse(CommonUtils.normalizePrefix(topicPush.getImage())));

            if (topicPush.getTopicName() != null) {

                holder.topicPushContent.setText(topicPush.getTopicName());
            }

            if (topicPush.getDescription() != null) {

                holder.topicPushDescription.setText(topicPush.getDescription());
            }
            
            // 判断tip显隐
            holder.topicPushTipLayout.setVisibility(View.GONE);

            // The button style and text are chosen by a label being present and the push type
            // equaling a fixed decrypted value; any other case gets the release style.
            if (topicPush.getLabel() != null && topicPush.getType().equals(StringDecryptor.decrypt(""))) {
                holder.topicPushButton.setBackgroundResource(R.drawable.topic_btn_ask);
                holder.topicPushButton.setText(StringDecryptor.decrypt(""));
            } else{
                holder.topicPushButton.setBackgroundResource(R.drawable.topic_btn_release);
                holder.topicPushButton.setText(StringDecryptor.decrypt(""));
            }

            holder.topicPushButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A tap by a user who is not logged in starts the login path and returns
                    // before anything is published.
                    if (MyApplication.currentUser == null) {

                        IntentUtils.startActivityOrLoginWithFlag(context, HomeActivity.class,
                                StringDecryptor.decrypt(""), true);
                        return;
                    }

                    Intent intent = new Intent(context,
                            PublishDynamicActivity.class);

                    // Opens the publish screen with a fixed mode extra and the push's topic name,
                    // so the new post starts under that topic.
                    intent.putExtra(
                            StringDecryptor.decrypt(
                                    ""),
                            StringDecryptor.decrypt(""));
                    intent.putExtra(StringDecryptor.decrypt(
                            ""), topicPush.getTopicName());

                    context.startActivity(intent);
                }
            });

            holder.topicPushLayout
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // The topic id and name go into preferences before
                            // DynamicTopicActivity starts; in that activity this adapter's
                            // constructor reads a topic name from preferences.
                            PrefsUtils
                                    .putLong(StringDecryptor.decrypt(
                                                    ""),
                                            topicPush.getTopicId().longValue());
                            PrefsUtils
                                    .putString(StringDecryptor.decrypt(
                                                    ""),
                                            topicPush.getTopicName());

                            Intent intent = new Intent(context,
                                    DynamicTopicActivity.class);

                            context.startActivity(intent);
                        }
                    });

            showFlag = true;
        }

        return showFlag;
    }

    /**
     * Cache identity of an item is its id as a string, so two items with the same id count as one
     * entry.
     */
    @Override
    public String getItemKey(Dynamic item) {

        return item.getId() + "";
    }

    @Override
    public String getCacheKeyPrefix() {

        // The cache prefix follows the current page list's key, so different lists keep separate
        // cache entries.
        return getPageList().key;
    }

    @Override
    public String getCacheName() {

        // Fixed cache name, the same for every instance of this adapter.
        return StringDecryptor.decrypt(
                "");
    }
}
