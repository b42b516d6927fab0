/*
 * Reads the partner's targetId and title from the launch URI, then keeps a message list in step
 * with Rong's private-conversation store. While the screen is resumed it clears the unread state
 * and listens for unread-count changes. Each change, and each finished send, reloads up to 100 of
 * the latest messages and rebuilds the list. The static instance points at the live screen, and
 * onResume writes the targetId into MyApplication.pendingAction.
 */
package cn.pelderix.meetoftuhao.module.message.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.message.adapter.FilteredMessageAdapter;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

/**
 * The private chat screen, opened by the conversation intent (rong://<package>/conversation/private?targetId=..&title=..):
 * the stored messages of the conversation and a field to send a text.
 */
public class ChatFragmentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static reference to the most recently created screen; onCreate sets it and onDestroy clears
     * it.
     */
    public static ChatFragmentActivity instance;

    /**
     * Upper bound passed to getLatestMessages, so at most this many stored messages are shown.
     */
    private static final int MESSAGE_COUNT = 100;

    private String targetId;
    private String title;

    private TextView titleText;
    private ListView messageList;
    private EditText inputEdit;
    private Button sendButton;

    // Reloads the messages when the unread count changes (a message comes in) while the screen is in front
    private final IUnReadMessageObserver storeObserver = new IUnReadMessageObserver() {
        @Override
        public void onCountChanged(int count) {
            loadMessages();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // Runs before the title is set below, since titleText.setText(title) uses the parsed
        // value; a missing URI leaves both targetId and title null.
        readConversation(getIntent().getData());

        setContentView(R.layout.yh_message_chat);
        titleText = (TextView) findViewById(R.id.yh_message_chat_title_tv);
        messageList = (ListView) findViewById(R.id.yh_message_chat_list);
        inputEdit = (EditText) findViewById(R.id.yh_message_chat_input_et);
        sendButton = (Button) findViewById(R.id.yh_message_chat_send_btn);

        titleText.setText(title);
        sendButton.setOnClickListener(this);
    }

    private void readConversation(Uri data) {
        if (data != null) {
            targetId = data.getQueryParameter("targetId");
            title = data.getQueryParameter("title");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.pendingAction = targetId;
        // Marks the conversation read each time the screen comes to the front, then registers the
        // observer. onPause removes the observer, so reloads from it only happen while the screen
        // is resumed.
        RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, targetId, null);
        RongIM.getInstance().addUnReadMessageCountChangedObserver(storeObserver, Conversation.ConversationType.PRIVATE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(storeObserver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer screen may already have replaced instance in its own onCreate; this check keeps
        // an older screen from clearing it.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * The list is only filled here, when the observer fires or a send finishes. An error from the
     * store leaves the current list as it is.
     */
    private void loadMessages() {
        RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, targetId, MESSAGE_COUNT,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        showMessages(messages);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
    }

    // The store answers newest first; the list shows oldest at the top
    private void showMessages(List<Message> messages) {
        // A fresh adapter is built on every load, so the whole list is replaced rather than
        // appended to.
        FilteredMessageAdapter adapter = new FilteredMessageAdapter(this);
        // Walks backwards to reverse the order: a store answer [m3, m2, m1] is added as m1, m2,
        // m3, and setSelection then scrolls to the last row, which holds the newest message.
        for (int i = messages.size() - 1; i >= 0; i--) {
            adapter.add(UIMessage.obtain(messages.get(i)));
        }
        messageList.setAdapter(adapter);
        messageList.setSelection(adapter.getCount() - 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yh_message_chat_send_btn:
                sendText();
                break;
            default:
                break;
        }
    }

    private void sendText() {
        final String text = inputEdit.getText().toString();
        // Input made only of whitespace is ignored, but the text that is sent keeps its
        // surrounding spaces.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        // The field is cleared before the send so the user can type again at once.
        inputEdit.setText("");
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId, TextMessage.obtain(text),
                null, null, new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onSuccess(Integer messageId) {
                        loadMessages();
                    }

                    @Override
                    public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {
                        // Puts the failed text back only if the field is still empty, so anything
                        // typed after the send is not overwritten.
                        if (TextUtils.isEmpty(inputEdit.getText())) {
                            inputEdit.setText(text);
                            inputEdit.setSelection(text.length());
                        }
                        Toast.makeText(ChatFragmentActivity.this, "Message could not be sent", Toast.LENGTH_SHORT).show();
                        // Reloads after a failure as well as after a success, so the list shows
                        // the store's state in both cases.
                        loadMessages();
                    }
                }, null);
    }
}
