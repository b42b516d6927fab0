/*
 * Builds and fills the rows of Rong's conversation list. newView inflates a row once and caches
 * its child views in a ViewHolder tag. bindView reads that tag for each conversation and sets
 * every field, so no value from a recycled row is left behind.
 */
package cn.pelderix.meetoftuhao.module.message.text;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * The conversation list row: portrait, name, last message, time and unread count.
 */
public class CustomConversationProvider extends IContainerItemProvider.ConversationProvider {
    private static class ViewHolder {
        AsyncImageView portraitImage;
        TextView titleText, contentText, timeText, unreadText;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.yh_message_conversation_item, null);
        ViewHolder holder = new ViewHolder();
        holder.portraitImage = (AsyncImageView) view.findViewById(R.id.yh_message_conversation_portrait_iv);
        holder.titleText = (TextView) view.findViewById(R.id.yh_message_conversation_title_tv);
        holder.contentText = (TextView) view.findViewById(R.id.yh_message_conversation_content_tv);
        holder.timeText = (TextView) view.findViewById(R.id.yh_message_conversation_time_tv);
        holder.unreadText = (TextView) view.findViewById(R.id.yh_message_conversation_unread_tv);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int position, UIConversation data) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // A missing icon URL is passed on as null instead of calling toString on null.
        holder.portraitImage.setResource(data.getIconUrl() == null ? null : data.getIconUrl().toString(), 0);
        holder.titleText.setText(data.getUIConversationTitle());
        holder.contentText.setText(data.getConversationContent());
        // A time of 0 or less is treated as unknown and the text is cleared, which also wipes the
        // time a recycled row showed before.
        if (data.getUIConversationTime() > 0) {
            holder.timeText.setText(DateUtils.getRelativeTimeSpanString(data.getUIConversationTime()));
        } else {
            holder.timeText.setText(null);
        }
        int unread = data.getUnReadMessageCount();
        // Caps the badge at two digits: 7 shows "7", 150 shows "99+", and 0 hides the badge.
        if (unread > 0) {
            holder.unreadText.setVisibility(View.VISIBLE);
            holder.unreadText.setText(unread > 99 ? "99+" : String.valueOf(unread));
        } else {
            holder.unreadText.setVisibility(View.GONE);
        }
    }
}
