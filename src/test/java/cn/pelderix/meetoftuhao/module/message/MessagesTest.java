package cn.pelderix.meetoftuhao.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

// Messages on the Rong stand-in: the conversation intent, the chat screen, the helper's send path.
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	@After
	public void tearDown() {
		MyApplication.currentUser = null;
	}

	@Test
	public void privateChatOpensTheChatScreenWhichSendsTheTypedText() {
		Application app = RuntimeEnvironment.getApplication();
		// MyApplication.onCreate:242 does this only in the main process, which the hidden service name of :276 hides;
		// without it the message list cannot draw a row (RongContext null in the kit's list adapter).
		RongIM.init(app);
		RongIM.getInstance().startPrivateChat(app, "20001", "Anna");
		ShadowLooper.idleMainLooper();
		Intent conversation = shadowOf(app).getNextStartedActivity();
		ResolveInfo chat = app.getPackageManager().resolveActivity(conversation, 0);
		assertEquals(ChatFragmentActivity.class.getName(), chat.activityInfo.name);

		ChatFragmentActivity screen = Robolectric.buildActivity(ChatFragmentActivity.class, conversation).setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals("Anna", ((TextView) screen.findViewById(R.id.yh_message_chat_title_tv)).getText().toString());

		EditText input = (EditText) screen.findViewById(R.id.yh_message_chat_input_et);
		input.setText("   "); // blank: nothing is sent, the field stays
		screen.findViewById(R.id.yh_message_chat_send_btn).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, latest("20001").size());
		assertEquals("   ", input.getText().toString());

		input.setText("hello");
		screen.findViewById(R.id.yh_message_chat_send_btn).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("", input.getText().toString());
		List<Message> stored = latest("20001");
		assertEquals(1, stored.size());
		assertEquals("hello", ((TextMessage) stored.get(0).getContent()).getContent());
		assertEquals(1, ((ListView) screen.findViewById(R.id.yh_message_chat_list)).getAdapter().getCount());
	}

	// The helper's text carries its extra, and the caller's handler hears of the success once connected
	@Test
	public void helperSendsTextWithItsExtraAndTellsTheHandler() {
		User me = new User();
		me.setAccountId(Long.valueOf(10001));
		me.setProvince("10001"); // the Rong token the app connects with
		MyApplication.currentUser = me;
		MyApplication.connectRongIM();
		ShadowLooper.idleMainLooper();

		final List<Integer> heard = new ArrayList<Integer>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				heard.add(msg.what);
			}
		};
		RongMessageHelper.sendPrivateTextMessage("hi", "20002", "{\"gift\":1}", handler, 7);
		ShadowLooper.idleMainLooper();

		List<Message> stored = latest("20002");
		assertEquals(1, stored.size());
		assertEquals("{\"gift\":1}", RongMessageHelper.extractMessageExtra(stored.get(0)));
		assertEquals("[7]", heard.toString());
	}

	private static List<Message> latest(String targetId) {
		final List<Message> found = new ArrayList<Message>();
		RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, targetId, 100,
				new RongIMClient.ResultCallback<List<Message>>() {
					@Override
					public void onSuccess(List<Message> messages) {
						found.addAll(messages);
					}

					@Override
					public void onError(RongIMClient.ErrorCode errorCode) {
					}
				});
		ShadowLooper.idleMainLooper();
		return found;
	}
}
