/*
 * Filters and rewrites chat messages for the Rong message list. Each call to add goes through
 * addIfVisible, which drops a message whose extra JSON marks it as a blocked type. bindView may
 * replace the text of one sender's messages before the base adapter displays them.
 */
package cn.pelderix.meetoftuhao.module.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class FilteredMessageAdapter extends MessageListAdapter {
    public FilteredMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public void add(Object item) {
        // Every item is cast to UIMessage, so any other object type throws ClassCastException.
        addIfVisible((UIMessage) item);
    }

    public void addIfVisible(UIMessage message) {
        String extra = RongMessageHelper.extractMessageExtra(message.getMessage());
        if (!isBlockedMessage(extra)) {
            super.add(message);
        }
    }

    /**
     * Returns true only when the extra is non-empty JSON whose field under a decrypted key is
     * present and equals one of two decrypted values; empty extras, missing fields and malformed
     * JSON, which is logged, all count as not blocked.
     */
    private boolean isBlockedMessage(String extraJson) {
        if (!TextUtils.isEmpty(extraJson)) {
            try {
                JSONObject json = new JSONObject(extraJson);
                if (!json.isNull(StringDecryptor.decrypt(""))) {
                    String type = json.optString(StringDecryptor.decrypt(""));
                    return TextUtils.equals(type, StringDecryptor.decrypt("")) || TextUtils.equals(type, StringDecryptor.decrypt(""));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    protected void bindView(View v, int position, UIMessage data) {
        String senderId = data.getSenderUserId();
        // Applies only to messages from one decrypted sender id while MyApplication reports no
        // positive balance; text containing a decrypted fragment is replaced as a whole.
        if (TextUtils.equals(senderId, StringDecryptor.decrypt("")) && !MyApplication.hasPositiveBalance()) {
            // The text is replaced before super.bindView() displays it
            MessageContent content = data.getContent();
            if (content instanceof TextMessage) {
                TextMessage textMsg = (TextMessage) content;
                String text = textMsg.getContent();
                if (!TextUtils.isEmpty(text) && text.contains(StringDecryptor.decrypt(""))) {
                    textMsg.setContent(StringDecryptor.decrypt(""));
                }
            }
        }
        super.bindView(v, position, data);
    }

}
