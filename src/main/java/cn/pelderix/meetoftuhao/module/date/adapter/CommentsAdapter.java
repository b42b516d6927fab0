/*
 * Binds a caller-owned list of Comments into ListView rows and reuses row views through
 * CommentViewHolder. Each bind fills the author name, a floor label, a body and the avatar. When
 * the comment is a reply, the body is coloured in two parts. Each bind also reattaches click
 * listeners that capture that row's comment and position. Tapping the avatar opens either the
 * signed-in user's page or another user's page. Tapping the row toggles a like flag on the
 * comment, reports the change to the supplied Handler as message 100 and redraws the list;
 * signed-out users go to login instead.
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

public class CommentsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private String avatarUrl;
    /**
     * Every getView call shares this field and each reply row overwrites it, so it only holds the
     * prefix of the row bound most recently.
     */
    private String replyPrefix = "";
    public Handler handler;
    /**
     * Held by reference: the like toggle changes these Comments in place, and getCount reads the
     * list's size on every layout pass.
     */
    public List<Comments> comments;
    public Class loginTargetClass;

    public CommentsAdapter(Context context, Class loginTargetClass, List<Comments> comments, Handler handler) {
        this.context = context;
        this.loginTargetClass = loginTargetClass;
        this.handler = handler;
        this.comments = comments;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot rather than the comment if the
        // list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        CommentViewHolder holder;
        // A new row is inflated and its children are looked up once. A recycled row gets the same
        // holder back from its tag.
        if (view == null) {
            view = inflater.inflate(R.layout.yh_detail_hotcomment_item, null);
            holder = new CommentViewHolder();
            holder.leftLayout = (RelativeLayout) view.findViewById(R.id.detail_hot_comment_left_rl);
            holder.allLayout = (RelativeLayout) view.findViewById(R.id.detail_hot_comment_all_rl);
            holder.nameTx = (TextView) view.findViewById(R.id.detail_hot_comment_item_name_tx);
            holder.timeTx = (TextView) view.findViewById(R.id.detail_hot_comment_item_time_tx);
            holder.contentTx = (TextView) view.findViewById(R.id.detail_hot_comment_item_content_tx);
            holder.headImg = (ImageView) view.findViewById(R.id.detail_hot_comment_item_head_img);
            holder.floorTx = (TextView) view.findViewById(R.id.detail_hot_comment_item_floorNum_tx);
            view.setTag(holder);
        } else {
            holder = (CommentViewHolder) view.getTag();
        }

        // getAuthor() must be non-null, because the name, the avatar and the avatar tap all read
        // from it.
        final Comments comment = comments.get(position);
            holder.nameTx.setText(comment.getAuthor().getNickName());

        // The status value is turned into text and placed into the comment_floor pattern; a status
        // of 3 fills the pattern with "3".
        String floorText = String.format(context.getResources().getString(R.string.comment_floor), comment.getStatus() + "");
        holder.floorTx.setText(floorText);

            // The view named timeTx is filled from getContent(), while the body shown in contentTx
            // is read from getTime().
            holder.timeTx.setText(comment.getContent());
        String content = comment.getTime();

        // A create time other than -1 marks the comment as a reply. The body is then prefixed with
        // text built around getAddress() and coloured with two spans.
        if(comment.getCreateTime()!=-1){//回复文字
            replyPrefix = StringDecryptor.decrypt("")+comment.getAddress()+StringDecryptor.decrypt("");
            holder.contentTx.setText("");
            String text= replyPrefix + content;
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            ForegroundColorSpan replySpan = new ForegroundColorSpan(context.getResources().getColor(R.color.meet_tag_font_narmal));
            // The first span runs from the start through one character past the marker's first
            // index. The second span starts at that same index and runs to the end of the text, so
            // the marker character carries both colours.
            builder.setSpan(replySpan, 0, replyPrefix.indexOf(StringDecryptor.decrypt(""))+1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan contentSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.default_text));
            builder.setSpan(contentSpan, replyPrefix.indexOf(StringDecryptor.decrypt("")), text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.contentTx.setText(builder);

        }else{//普通文字
            holder.contentTx.setText(content);
        }


            avatarUrl = comment.getAuthor().getAvatarUrl();
            // The second argument joins the comment's content with its row position, so equal
            // content in two rows gives different values.
            ImageLoader loader = new ImageLoader(avatarUrl, comment.getContent() + position, 100);
            loader.display(holder.headImg, R.drawable.login_avatar_default, 100);
        // Listeners are set again on every bind, because a recycled row would otherwise act on the
        // comment it showed before.
        holder.headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long userID = comment.getAuthor().getUserId();
                // The signed-in user's id is unboxed with longValue(), so getCurrentUserId() must
                // be non-null when the avatar is tapped.
                if(userID==MyApplication.getCurrentUserId().longValue()){
                    Intent intent = new Intent(context,MeHomeActivity.class);
                    context.startActivity(intent);
                }else{
                    // The other user's id is written to preferences before OthersHomeActivity
                    // starts; it is not put into the Intent.
                    PrefsUtils.putLong(StringDecryptor.decrypt(""), userID);
                    Intent intent = new Intent(context,OthersHomeActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        holder.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.log(StringDecryptor.decrypt(""),StringDecryptor.decrypt(""));

            }
        });
        holder.allLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.log(StringDecryptor.decrypt(""),StringDecryptor.decrypt(""));
                // getLikes() works as a 0/1 flag and getDislikes() as the running count. With
                // likes 0 and dislikes 7, a tap gives likes 1 and dislikes 8, and a second tap
                // returns to 0 and 7. Any other likes value leaves both unchanged, but the message
                // is still sent.
                if (MyApplication.currentUser != null) {
                    //判断点击的是喜欢还是不喜欢
                    if (comment.getLikes() == 0) {//点击喜欢
                        comment.setDislikes(comment.getDislikes() + 1);
                        comment.setLikes(1);

                    } else if (comment.getLikes() == 1) {//取消喜欢
                        comment.setDislikes(comment.getDislikes() - 1);
                        comment.setLikes(0);
                    }

                    // Message 100 carries the row position in arg1, the comment in obj and the new
                    // count in arg2, plus a Bundle holding the new like flag. handler must be
                    // non-null on this path.
                    Message msg = handler.obtainMessage(100);
                    msg.arg1 = position;
                    msg.obj = comment;
                    msg.arg2 = comment.getDislikes();
                    Bundle bundle = new Bundle();
                    bundle.putString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    bundle.putInt(StringDecryptor.decrypt(""), comment.getLikes());
                    msg.setData(bundle);
                    handler.sendMessage(msg);

                    // Redraws the rows from the changed list at once, without waiting for the
                    // handler's receiver.
                    notifyDataSetChanged();

                } else {
                    // Signed-out users go through IntentUtils, with loginTargetClass as the class
                    // to open.
                    IntentUtils.startActivityOrLoginWithExtra(context, loginTargetClass);
                }

            }
        });
        return view;
    }

    /**
     * Holds one row's child views so that recycled rows can skip findViewById. It is stored as the
     * row's tag.
     */
    public class CommentViewHolder {

        public RelativeLayout leftLayout;

        public RelativeLayout allLayout;

        public TextView nameTx;

        public TextView timeTx;

        public TextView contentTx;

        public ImageView headImg;
        public TextView floorTx;
    }
}
