/*
 * Adapts a list of Comments into comment rows and turns taps on them into Handler messages or
 * screen launches. getView reuses a CommentViewHolder per row, fills author, floor, body and
 * avatar, then wires three click listeners that act on the same Comments object the row shows. A
 * reply tap sends message 125. A row tap flips the comment's like flag in place and sends message
 * 100, so the owning screen handles the request and the adapter only redraws. Both taps open the
 * login class instead when MyApplication.currentUser is null. The list is held by reference and
 * can be swapped with setComments.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.Logger;
import frame.cache.PrefsUtils;
import frame.image.ImageLoader;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Overwritten on every getView call with the author's getQq() value, and read only by the row
     * being bound.
     */
    private String avatarUrl;//用户头像Url
    /**
     * Shared by all rows and rebuilt only when a row takes the reply branch, so between rows it
     * holds whatever the last such row built.
     */
    private String replyPrefix = "";//回复前缀
    /**
     * Activity class handed to IntentUtils when a logged-out user taps reply or like.
     */
    public Class loginClass;
    public List<Comments> comments;

    /**
     * Compared with the logged-in account to decide whether the body text is shown; a null value
     * is compared as 0.
     */
    private Long currentUserId;//当前用户的userID
    /**
     * Receives message 125 for a reply tap and message 100 for a like toggle.
     */
    public Handler handler;

    /**
     * The list itself is kept, not a copy, so changes made by the caller or by the like toggle
     * appear on the next notifyDataSetChanged.
     */
    public CommentAdapter(Context context, Class loginClass, List<Comments> rooms, Handler handler, Long userId) {
        this.loginClass = loginClass;
        this.handler = handler;
        this.context = context;
        this.comments = rooms;
        this.currentUserId = userId;

        inflater = LayoutInflater.from(context);
    }

    /**
     * 获取条目总数
     */
    @Override
    public int getCount() {
        return comments.size();
    }

    /**
     * 获取条目object
     */
    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    /**
     * 获取条目id
     */
    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id follows the position, not the comment, when
        // the list changes.
        return position;
    }

    /**
     * 获取条目布局
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder = null;
        // A new row is inflated and its child views looked up once; a recycled row gets the holder
        // back from its tag.
        if (convertView == null) {
            //获取布局文件
            convertView = inflater.inflate(R.layout.yh_detail_comment_item, null);
            holder = new CommentViewHolder();

            holder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.detail_comment_left_rl);
            holder.allLayout = (RelativeLayout) convertView.findViewById(R.id.detail_comment_all_rl);
            holder.entityLayout = (LinearLayout) convertView.findViewById(R.id.detail_comment_entity_ll);

            holder.nameText = (TextView) convertView.findViewById(R.id.detail_comment_name_tx);
            holder.timeText = (TextView) convertView.findViewById(R.id.detail_comment_time_tx);
            holder.contentText = (TextView) convertView.findViewById(R.id.detail_comment_content_tx);

            holder.avatarImg = (ImageView) convertView.findViewById(R.id.detail_comment_head_img);
            holder.floorText = (TextView) convertView.findViewById(R.id.detail_comment_whichFloor_tx);

            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        final Comments comment = comments.get(position);
        holder.nameText.setText(comment.getAuthor().getEmail());//用户名字显示
        // Fills the comment_floor format with getStatus() as text, e.g. status 3 puts "3" into the
        // placeholder.
        String floor = String.format(context.getResources().getString(R.string.comment_floor), "" + comment.getStatus());
        holder.floorText.setText(floor);//楼层显示

        // timeText is filled from getContent(), while the body below is built from getTime().
        holder.timeText.setText(comment.getContent());

        String replyTime = comment.getTime();
        // The body stays as getTime() only for a logged-in user whose account id equals
        // currentUserId (0 when null), the author's account id, or the comment's getCreateTime()
        // value. Everyone else sees a StringDecryptor string instead.
        if (MyApplication.currentUser != null && (MyApplication.currentUser.getAccountId() == (currentUserId == null ? 0 : currentUserId) ||
                MyApplication.currentUser.getAccountId().longValue() == comment.getAuthor().getAccountId().longValue() ||
                comment.getCreateTime().longValue() == MyApplication.currentUser.getAccountId().longValue())) {
        } else {
            replyTime = StringDecryptor.decrypt("");
        }

        //评论是否有回复
        if (comment.getCreateTime() != -1) {
            // A getCreateTime() other than -1 sends the row down the reply path, where the body
            // becomes a colored prefix built around getAddress() followed by the body text.
            replyPrefix = StringDecryptor.decrypt("") +
                    comment.getAddress() + StringDecryptor.decrypt("");
            // Clearing first removes the text left from a recycled row before the styled text is
            // set.
            holder.contentText.setText("");
            String displayHtml = replyPrefix + replyTime;
            SpannableStringBuilder style = new SpannableStringBuilder(displayHtml);
            // The first span runs from 0 up to and including the first index of a StringDecryptor
            // string within the prefix. The second starts at that same index and runs to the end
            // of the text, so the two spans share one character.
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.meet_tag_font_narmal)), 0, replyPrefix.indexOf(StringDecryptor.decrypt("")) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.default_text)), replyPrefix.indexOf(StringDecryptor.decrypt("")), displayHtml.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.contentText.setText(style);
        } else {
            holder.contentText.setText(replyTime);
        }

        //显示用户图像
        avatarUrl = comment.getAuthor().getQq();
        // The second argument joins getContent() and the position, e.g. content "hi" in row 4
        // gives "hi4".
        ImageLoader drawable = new ImageLoader(avatarUrl, comment.getContent() + "" + position, 100);
        drawable.display(holder.avatarImg, R.drawable.login_avatar_default, 100);

        holder.leftLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                //执行回复动作
                if (MyApplication.currentUser != null) {
                    // The height of the tapped area travels as arg2 and the row position as arg1
                    // of message 125.
                    int viewH = v.getHeight();
                    handler.obtainMessage(125, position, viewH).sendToTarget();

                    // sendToTarget only queues the message, so this redraw runs before the handler
                    // sees it.
                    notifyDataSetChanged();
                } else {
                    IntentUtils.startActivityOrLoginWithExtra(context, loginClass);
                }
            }
        });
        holder.avatarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Long accountId = comment.getAuthor().getAccountId();
                // Tapping your own avatar opens MeHomeActivity. Any other author's account id is
                // written to PrefsUtils, and OthersHomeActivity is then started with no intent
                // extras.
                if (accountId.equals(MyApplication.getCurrentUserId())) {
                    Intent intent = new Intent(context, MeHomeActivity.class);
                    context.startActivity(intent);
                } else {
                    PrefsUtils.putLong(StringDecryptor.decrypt(""), accountId);
                    Intent intent = new Intent(context, OthersHomeActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        holder.allLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (MyApplication.currentUser != null) {

                    //切换点赞状态并更新点赞数目
                    if (comment.getLikes() == 0) {
                        // getLikes() works as a 0/1 flag and getDislikes() as the count it moves.
                        // With likes 0 and a count of 7, one tap gives likes 1 and count 8, and a
                        // second tap returns to 0 and 7. Any other likes value leaves both
                        // unchanged, but the message is still sent.
                        comment.setDislikes(comment.getDislikes() + 1);
                        comment.setLikes(1);
                    } else if (comment.getLikes() == 1) {
                        comment.setDislikes(comment.getDislikes() - 1);
                        comment.setLikes(0);
                    }

                    // Message 100 carries the position in arg1, the changed comment in obj, the
                    // new count in arg2 and the flag in the Bundle.
                    Message message = handler.obtainMessage(100);
                    message.arg1 = position;
                    message.obj = comment; //评论
                    message.arg2 = comment.getDislikes();
                    Bundle bundle = new Bundle();
                    bundle.putString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    bundle.putInt(StringDecryptor.decrypt(""), comment.getLikes());
                    message.setData(bundle);
                    handler.sendMessage(message);
                    notifyDataSetChanged();
                } else {
                    IntentUtils.startActivityOrLoginWithExtra(context, loginClass);
                }

            }
        });
        return convertView;
    }

    /**
     * Replaces the backing list and redraws at once; the list must be non-null because getCount
     * reads its size.
     */
    public void setComments(List<Comments> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    /**
     * Keeps a row's child views so findViewById runs only when the row is first inflated.
     */
    public class CommentViewHolder {
        private RelativeLayout leftLayout;
        private RelativeLayout allLayout;
        private LinearLayout entityLayout;
        public TextView nameText;
        public TextView timeText;
        public TextView contentText;
        public ImageView avatarImg;
        public TextView floorText;
    }


}
