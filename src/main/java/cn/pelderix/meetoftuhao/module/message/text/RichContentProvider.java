/*
 * Renders rich-content chat messages, with their list summary and their tap action. newView
 * inflates one layout that holds five alternative sections: date, voice call, chess, bookstore and
 * plain. It caches their views in a ViewHolder stored as the view's tag. bindContent parses the
 * message's extra JSON, and parseContentType maps its type field to 1–4, or 0 for plain. One
 * section is then shown and filled while the other four are hidden. Tapping any item starts an
 * in-app activity that receives the message URL.
 */
package cn.pelderix.meetoftuhao.module.message.text;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.audio.AudioManager;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.RichContentMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers this provider for RichContentMessage, with read state shown.
 */
@ProviderTag(messageContent = RichContentMessage.class, showReadState = true)
public class RichContentProvider extends IContainerItemProvider.MessageProvider<RichContentMessage> {
    /**
     * Holds the views of all five sections at once, because a recycled view may be rebound to any
     * content type.
     */
    private static class ViewHolder {
        TextView dateTitle, dateEnd, dateCondition, dateTips;
        AsyncImageView dateImage;
        RatingBar dateRating;
        ImageView dateLogo;
        RelativeLayout dateLayout;
        TextView voiceCallBackText;
        RelativeLayout voiceCallLayout;
        AsyncImageView chessHead, chessImage;
        TextView chessTitle, chessContent;
        RelativeLayout chessLayout;
        TextView bookTitle, bookContent;
        LinearLayout bookButton;
        RelativeLayout bookLayout;
        AsyncImageView plainImage;
        TextView plainTitle, plainContent;
        RelativeLayout plainLayout;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflated with a null parent, so the root's layout_ attributes are not applied against
        // the list.
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_rich_content_message_copy, null);
        RichContentProvider.ViewHolder holder = new RichContentProvider.ViewHolder();
        //初始化约会控件
        holder.dateTitle = (TextView) view.findViewById(R.id.rc_item_rich_content_date_title_tv);
        holder.dateImage = (AsyncImageView) view.findViewById(R.id.rc_item_rich_date_content_image_iv);
        holder.dateRating = (RatingBar) view.findViewById(R.id.rc_item_rich_content_date_rating_bar);
        holder.dateEnd = (TextView) view.findViewById(R.id.rc_item_rich_content_date_end_tv);
        holder.dateCondition = (TextView) view.findViewById(R.id.rc_item_rich_content_date_condition_tv);
        holder.dateLogo = (ImageView) view.findViewById(R.id.rc_item_rich_content_date_logo_iv);
        holder.dateTips = (TextView) view.findViewById(R.id.rc_item_rich_content_date_tips_tv);
        holder.dateLayout = (RelativeLayout) view.findViewById(R.id.rc_item_rich_content_date_layout);

        //初始化心动电话
        holder.voiceCallLayout = (RelativeLayout) view.findViewById(R.id.rc_item_rich_content_voice_call_layout);
        holder.voiceCallBackText = (TextView) view.findViewById(R.id.rc_item_rich_content_voice_call_dial_back_tv);

        //初始化棋局消息
        holder.chessLayout = (RelativeLayout) view.findViewById(R.id.rc_item_rich_content_chess_layout);
        holder.chessHead = (AsyncImageView) view.findViewById(R.id.rc_item_rich_content_chess_head_iv);
        holder.chessImage = (AsyncImageView) view.findViewById(R.id.rc_item_rich_chess_content_image_iv);
        holder.chessTitle = (TextView) view.findViewById(R.id.rc_item_rich_content_chess_title_tv);
        holder.chessContent = (TextView) view.findViewById(R.id.rc_item_rich_content_chess_content_tv);

        //初始化书城
        holder.bookLayout = (RelativeLayout) view.findViewById(R.id.rc_item_rich_content_bookstore_layout);
        holder.bookButton = (LinearLayout) view.findViewById(R.id.rc_item_rich_content_bookstore_btn);
        holder.bookTitle = (TextView) view.findViewById(R.id.rc_item_rich_content_bookstore_title_tv);
        holder.bookContent = (TextView) view.findViewById(R.id.rc_item_rich_content_bookstore_content_tv);

        //初始化普通消息
        holder.plainLayout = (RelativeLayout) view.findViewById(R.id.rc_layout);
        holder.plainImage = (AsyncImageView) view.findViewById(R.id.rc_img);
        holder.plainTitle = (TextView) view.findViewById(R.id.rc_title);
        holder.plainContent = (TextView) view.findViewById(R.id.rc_content);
        // bindContent casts this tag back, so any view passed to it must come from newView.
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int position, RichContentMessage content, UIMessage message) {
        this.bindContent(view, position, content, message);
    }

    @Override
    public Spannable getContentSummary(RichContentMessage content) {
        return this.buildSummary(content);
    }

    @Override
    public void onItemClick(View view, int position, RichContentMessage content, UIMessage message) {
        this.launchUrl(view, position, content, message);
    }

    /**
     * setPackage limits resolution to this app's own components; NEW_TASK is added to the intent,
     * and the message URL travels as a string extra.
     */
    public void launchUrl(View view, int position, RichContentMessage content, UIMessage message) {
        String action = StringDecryptor.decrypt("");
        Intent intent = new Intent(action);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(StringDecryptor.decrypt(""), content.getUrl());
        intent.setPackage(view.getContext().getPackageName());
        view.getContext().startActivity(intent);
    }

    public void bindContent(View view, int position, RichContentMessage content, UIMessage message) {
        // A null extra makes the JSONObject constructor throw NullPointerException and bad JSON
        // throws JSONException; both leave jsonObject null, which parseContentType turns into 0,
        // the plain layout.
        RichContentProvider.ViewHolder holder = (RichContentProvider.ViewHolder) view.getTag();
        //解析扩展内容
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content.getExtra());
        } catch (JSONException | NullPointerException e) { // 没有扩展内容时按普通内容显示
            e.printStackTrace();
        }
        int contentType = parseContentType(jsonObject);
        // Every case sets all five visibilities, because a recycled view last bound as, say, a
        // date card must have that section hidden when rebound as plain. Cases 1–4 read jsonObject
        // without a null check; they are reached only when parseContentType found a type in a
        // non-null object.
        switch (contentType) {
            case 1:
                holder.dateLayout.setVisibility(View.VISIBLE);
                holder.voiceCallLayout.setVisibility(View.GONE);
                holder.chessLayout.setVisibility(View.GONE);
                holder.bookLayout.setVisibility(View.GONE);
                holder.plainLayout.setVisibility(View.GONE);
                holder.dateTitle.setText(content.getTitle());
                // With an image URL the image is sized from toPx(55); without one it shows a
                // category icon sized from toPx(35). Width and height get the same value, so the
                // image is square either way.
                if (!TextUtils.isEmpty(content.getImgUrl())) {
                    holder.dateImage.setResource(content.getImgUrl(), 0);
                    holder.dateImage.getLayoutParams().width = holder.dateImage.getLayoutParams().height = MyApplication.deviceInfo.toPx(55);
                } else {
                    // optInt yields 0 when the key is missing, so the icon is looked up under 0.
                    int categoryId = jsonObject.optInt(StringDecryptor.decrypt(""));
                    holder.dateImage.setResource("", MyApplication.categoryIcons.get(categoryId));
                    holder.dateImage.getLayoutParams().width = holder.dateImage.getLayoutParams().height = MyApplication.deviceInfo.toPx(35);
                }
                int customerNum = jsonObject.optInt(StringDecryptor.decrypt(""));
                // At least one star is shown: a missing, zero or negative count shows 1, and a
                // count of 3 shows 3.
                holder.dateRating.setRating(customerNum > 0 ? customerNum : 1);
                holder.dateEnd.setText(jsonObject.optString(StringDecryptor.decrypt("")));
                holder.dateCondition.setText(jsonObject.optString(StringDecryptor.decrypt("")));
                holder.dateLogo.setImageResource(view.getContext().getApplicationInfo().icon);
                // Sent messages get the right-hand bubble and received ones the left; the date
                // card also changes its tips text. Cases 3, 4 and the default follow the same
                // rule.
                if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                    holder.dateTips.setText(StringDecryptor.decrypt(""));
                    holder.dateLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right_rich_content);
                } else {
                    holder.dateTips.setText(StringDecryptor.decrypt(""));
                    holder.dateLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
                }
                break;

            case 2:
                holder.dateLayout.setVisibility(View.GONE);
                holder.voiceCallLayout.setVisibility(View.VISIBLE);
                holder.chessLayout.setVisibility(View.GONE);
                holder.bookLayout.setVisibility(View.GONE);
                holder.plainLayout.setVisibility(View.GONE);
                // The user is parsed from the same extra and captured for the listener, which is
                // replaced on every bind so a recycled view never calls back an earlier user.
                final User user = BeanParser.parseUser(jsonObject);
                holder.voiceCallBackText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Plays only for a non-null account id above 10000: 10000 does nothing,
                        // 10001 plays.
                        if (user.getAccountId() != null && user.getAccountId() > 10000) {
                            AudioManager.getInstance().play(user);
                        }
                    }
                });
                break;

            case 3:
                holder.dateLayout.setVisibility(View.GONE);
                holder.voiceCallLayout.setVisibility(View.GONE);
                holder.chessLayout.setVisibility(View.VISIBLE);
                holder.bookLayout.setVisibility(View.GONE);
                holder.plainLayout.setVisibility(View.GONE);
                // optString gives an empty string when the key is absent, and the head image is
                // then left unset.
                String headUri = jsonObject.optString(StringDecryptor.decrypt(""));
                if (!TextUtils.isEmpty(headUri)) {
                    holder.chessHead.setResource(headUri, 0);
                }
                holder.chessTitle.setText(content.getTitle());
                holder.chessContent.setText(content.getContent());
                if (!TextUtils.isEmpty(content.getImgUrl())) {
                    holder.chessImage.setResource(content.getImgUrl(), 0);
                }

                if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                    holder.chessLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right_rich_content);
                } else {
                    holder.chessLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
                }
                break;

            case 4:
                holder.dateLayout.setVisibility(View.GONE);
                holder.voiceCallLayout.setVisibility(View.GONE);
                holder.chessLayout.setVisibility(View.GONE);
                holder.bookLayout.setVisibility(View.VISIBLE);
                holder.plainLayout.setVisibility(View.GONE);
                holder.bookTitle.setText(content.getTitle());
                holder.bookContent.setText(content.getContent());
                if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                    holder.bookLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right_rich_content);
                } else {
                    holder.bookLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
                }
                break;
            //普通消息
            default:
                holder.dateLayout.setVisibility(View.GONE);
                holder.voiceCallLayout.setVisibility(View.GONE);
                holder.chessLayout.setVisibility(View.GONE);
                holder.bookLayout.setVisibility(View.GONE);
                holder.plainLayout.setVisibility(View.VISIBLE);
                holder.plainTitle.setText(content.getTitle());
                holder.plainContent.setText(content.getContent());
                // Unlike the other cases, this checks only for null, so an empty URL is still
                // passed to setResource.
                if (content.getImgUrl() != null) {
                    holder.plainImage.setResource(content.getImgUrl(), 0);
                }
                if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                    holder.plainLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right_rich_content);
                } else {
                    holder.plainLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
                }
        }
    }

    /**
     * The summary ignores the message and always returns the same string resource.
     */
    public Spannable buildSummary(RichContentMessage data) {
        return new SpannableString(RongContext.getInstance().getResources().getString(R.string.rc_message_content_rich_text));
    }

    /**
     * Returns 0 when the object is null, or when the type key is absent or JSON null, or when its
     * value matches none of the four strings. Otherwise it returns 1–4 by the first match in this
     * order. Example: an extra without the type key gives 0, so the message is drawn as plain.
     */
    private int parseContentType(JSONObject jsonObject) {
        if (jsonObject != null && !jsonObject.isNull(StringDecryptor.decrypt(""))) {
            String type = jsonObject.optString(StringDecryptor.decrypt(""));
            if (TextUtils.equals(type, StringDecryptor.decrypt(""))) {
                return 1;
            } else if (TextUtils.equals(type, StringDecryptor.decrypt(""))) {
                return 2;
            } else if (TextUtils.equals(type, StringDecryptor.decrypt(""))) {
                return 3;
            } else if (TextUtils.equals(type, StringDecryptor.decrypt(""))) {
                return 4;
            }
        }
        return 0;
    }
}
