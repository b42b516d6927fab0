package cn.pelderix.meetoftuhao.module.message;

import static cn.pelderix.meetoftuhao.Stops.stackHas;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.audio.AudioManager;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.module.message.activity.NewsActivity;
import cn.pelderix.meetoftuhao.module.message.activity.RecallActivity;
import cn.pelderix.meetoftuhao.module.message.activity.VideoCallActivity;
import cn.pelderix.meetoftuhao.module.message.adapter.FilteredMessageAdapter;
import cn.pelderix.meetoftuhao.module.message.chatutil.MessageLimiter;
import cn.pelderix.meetoftuhao.module.message.chatutil.MessageRecall;
import cn.pelderix.meetoftuhao.module.message.chatutil.RongCommandHandler;
import cn.pelderix.meetoftuhao.module.message.text.HighlightTextProvider;
import cn.pelderix.meetoftuhao.module.message.text.RichContentProvider;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.CommandMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

// Messages on the Rong stand-in: the conversation intent, the chat screen, the helper's send path.
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	@After
	public void tearDown() {
		MyApplication.currentUser = null;
	}

	// The conversation intent opens the chat screen, which sends the typed text; a text it fails to send (connection
	// down) comes back into the field, with a toast
	@Test
	public void privateChatOpensTheChatScreenWhichSendsTheTypedText() {
		Application app = RuntimeEnvironment.getApplication();
		// MyApplication.onCreate:242 does this only in the main process, which the hidden service name of :276 hides;
		// without it the message list cannot draw a row (RongContext null in the kit's list adapter).
		RongIM.init(app);
		login(10021, 0);
		MyApplication.connectRongIM();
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

		RongIM.getInstance().disconnect();
		ShadowLooper.idleMainLooper();
		input.setText("again");
		screen.findViewById(R.id.yh_message_chat_send_btn).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("again", input.getText().toString());
		assertEquals("Message could not be sent", ShadowToast.getTextOfLatestToast());
	}

	// Alerts queued while the connection is down: draining them while it is still down ends
	@Test
	public void queuedAlertsDrainOnlyOnceWhileTheConnectionIsDown() throws InterruptedException {
		RongIM.init(RuntimeEnvironment.getApplication());
		RongIM.getInstance().disconnect();
		ShadowLooper.idleMainLooper();
		AudioManager.getInstance().play("alert");
		Thread drain = new Thread(new Runnable() {
			@Override
			public void run() {
				AudioManager.getInstance().onConnected();
			}
		});
		drain.setDaemon(true);
		drain.start();
		drain.join(5000);
		assertFalse("onConnected never ends", drain.isAlive());
		AudioManager.getInstance().clearKey("alert");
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

	// Messages tab: an unread incoming message lights the tab badge and lists its conversation; "ignore unread" in the
	// title menu clears it; a row opens the chat screen; leaving the tab stops at a hidden pref key
	@Test
	public void newsTabShowsUnreadAndIgnoreUnreadClearsIt() {
		Application app = RuntimeEnvironment.getApplication();
		RongIM.init(app);
		login(10011, 0); // a user of its own: connecting empties the stand-in's store
		MyApplication.connectRongIM();
		RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "20005", "20005",
				new Message.ReceivedStatus(0), TextMessage.obtain("hey"), System.currentTimeMillis(), null);
		ShadowLooper.idleMainLooper();

		ActivityController<NewsActivity> controller = Robolectric.buildActivity(NewsActivity.class).setup();
		NewsActivity news = controller.get();
		ShadowLooper.idleMainLooper();
		TextView badge = ((BaseWithRedActivity) news).tabBar.messageNewsText;
		assertEquals(View.VISIBLE, badge.getVisibility());
		ListView rows = findList(news.findViewById(R.id.yh_news_viewpager));
		assertEquals(1, rows.getAdapter().getCount());

		news.findViewById(R.id.news_title_more).performClick();
		PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		menu.getContentView().findViewById(R.id.yh_user_news_lgnore_unread_ll).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(menu.isShowing());
		assertEquals(View.GONE, badge.getVisibility());

		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Intent chat = shadowOf(app).getNextStartedActivity();
		assertEquals(ChatFragmentActivity.class.getName(),
				app.getPackageManager().resolveActivity(chat, 0).activityInfo.name);
		assertEquals("20005", chat.getData().getQueryParameter("targetId"));
		// Leaving the tab: the list leaves the store's observers, then the page report stops reading a long under the
		// hidden pref key "" where the unread observer of MyApplication.connectRongIM has put an int
		try {
			controller.pause();
			fail("the page report read its pref");
		} catch (ClassCastException e) {
			assertTrue(stackHas(e, "PageTracker.report"));
		}
		ShadowLooper.idleMainLooper(); // the store drops the list's observer
	}

	// The incoming path after MyApplication's receive listener (the stand-in never receives, so the listener is not
	// called): a command stops where MyApplication's instance is unset; recall only takes messages with a JSON extra
	@Test
	public void incomingCommandStopsAtTheUnsetInstanceAndRecallIgnoresPlainMessages() {
		RongIM.init(RuntimeEnvironment.getApplication());
		login(10001, 0);
		Message command = Message.obtain("20007", Conversation.ConversationType.PRIVATE, CommandMessage.obtain("", "{}"));
		try {
			RongCommandHandler.handleCommand(command, (CommandMessage) command.getContent());
			fail("the call invite went through");
		} catch (NullPointerException e) {
			assertTrue(stackHas(e, "getTopActivityName")); // CommonUtils.getTopActivityName(MyApplication.getInstance2())
		}

		String[] extras = { null, "not json", "{}", "{\"gift\":1}" };
		for (String extra : extras) {
			TextMessage text = TextMessage.obtain("hi");
			text.setExtra(extra);
			assertFalse(extra, MessageRecall.handleCommand(
					Message.obtain("20007", Conversation.ConversationType.PRIVATE, text), 1));
		}
	}

	// Send path: every message passes MyApplication's send listener (MessageLimiter); the quota only counts free users'
	// messages to real accounts (ids over 10000), and with no quota configured it leaves messages as they are
	@Test
	public void sendListenerPassesMessagesTheQuotaDoesNotCover() {
		RongIM.init(RuntimeEnvironment.getApplication());
		login(10013, 0);
		MyApplication.setupRongListeners();
		ShadowLooper.idleMainLooper();
		RongMessageHelper.sendPrivateTextMessage("hello", "20008", null, null, 0);
		ShadowLooper.idleMainLooper();
		List<Message> stored = latest("20008");
		assertEquals(1, stored.size());
		assertNull(RongMessageHelper.extractMessageExtra(stored.get(0)));
		assertFalse(MessageLimiter.isLimitActive("20008"));

		assertTrue(MessageLimiter.isUnderLimit("")); // no receiver
		assertTrue(MessageLimiter.isUnderLimit("abc")); // not an id
		assertTrue(MessageLimiter.isUnderLimit("10000")); // a system account
		assertFalse(MessageLimiter.isUnderLimit("10001"));
	}

	// Templates: the chat list hides messages whose extra carries the blocked type; the text summary is cut at 100
	// characters and falls back on the extra; a rich message without a known type or an extra shows the plain layout
	@Test
	public void templatesFilterSummariseAndBindRichContent() {
		Application app = RuntimeEnvironment.getApplication();
		RongIM.init(app);
		FilteredMessageAdapter adapter = new FilteredMessageAdapter(app);
		String[] extras = { null, "{\"gift\":1}", "{\"\":\"\"}", "{\"\":\"other\"}" };
		for (String extra : extras) {
			TextMessage text = TextMessage.obtain("hi");
			text.setExtra(extra);
			adapter.add(UIMessage.obtain(Message.obtain("20009", Conversation.ConversationType.PRIVATE, text)));
		}
		assertEquals(3, adapter.getCount());

		HighlightTextProvider highlight = new HighlightTextProvider();
		StringBuilder longText = new StringBuilder();
		for (int i = 0; i < 120; i++) {
			longText.append('a');
		}
		assertEquals(100, highlight.getContentSummary(TextMessage.obtain(longText.toString())).length());
		TextMessage empty = TextMessage.obtain("");
		assertNull(highlight.getContentSummary(empty));
		empty.setExtra("{\"\":1}");
		assertEquals("", highlight.getContentSummary(empty).toString());

		RichContentProvider rich = new RichContentProvider();
		View row = rich.newView(app, null);
		RichContentMessage content = RichContentMessage.obtain("Title", "Body", null);
		content.setExtra("{}");
		Message message = Message.obtain("20009", Conversation.ConversationType.PRIVATE, content);
		message.setMessageDirection(Message.MessageDirection.RECEIVE);
		rich.bindView(row, 0, content, UIMessage.obtain(message));
		assertEquals(View.VISIBLE, row.findViewById(R.id.rc_layout).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.rc_item_rich_content_date_layout).getVisibility());
		assertEquals("Title", ((TextView) row.findViewById(R.id.rc_title)).getText().toString());
		content.setExtra(null); // a rich message without an extra shows the plain layout too
		rich.bindView(row, 0, content, UIMessage.obtain(message));
		assertEquals(View.VISIBLE, row.findViewById(R.id.rc_layout).getVisibility());
	}

	// The pseudo video call as RongCommandHandler.launchVideoCall builds it (every extra under the hidden key ""):
	// a free user who answers is sent to VIP; a paying one ends the call and a call record joins the conversation
	@Test
	public void videoCallAnswerNeedsAPaidUserAndRecordsTheCall() {
		RongIM.init(RuntimeEnvironment.getApplication());
		login(10001, 0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCallActivity.class).putExtra("", "20010");
		VideoCallActivity call = Robolectric.buildActivity(VideoCallActivity.class, intent).setup().get();
		call.findViewById(R.id.yh_conversation_video_call_receive_tv).performClick();
		assertEquals(VipActivity.class.getName(),
				shadowOf(call).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, ShadowToast.shownToastCount());

		MyApplication.currentUser.setPhotoCount(1);
		call.findViewById(R.id.yh_conversation_video_call_receive_tv).performClick();
		ShadowLooper.idleMainLooper();
		List<Message> stored = latest("20010");
		assertEquals(1, stored.size());
		assertEquals("20010", stored.get(0).getSenderUserId());
		assertTrue(stored.get(0).getContent() instanceof TextMessage);
	}

	// The ringing screen, as RongCommandHandler.showRecallActivity starts it (every extra under the hidden key ""),
	// asks for the vibrator by a hidden service name, gets none and stops before its layout
	@Test
	public void recallScreenStopsAtItsVibrator() {
		login(10001, 0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecallActivity.class).putExtra("", false);
		try {
			Robolectric.buildActivity(RecallActivity.class, intent).setup();
			fail("the recall screen got its vibrator");
		} catch (NullPointerException e) {
			assertTrue(String.valueOf(e), stackHas(e, "RecallActivity.vibrate"));
		}
	}

	private static User login(long id, int photos) {
		User me = new User();
		me.setAccountId(Long.valueOf(id));
		me.setProvince("" + id); // the Rong token the app connects with
		me.setPhotoCount(Integer.valueOf(photos));
		MyApplication.currentUser = me;
		return me;
	}

	private static ListView findList(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = findList(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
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
