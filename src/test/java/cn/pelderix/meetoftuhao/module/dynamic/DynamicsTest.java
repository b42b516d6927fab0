package cn.pelderix.meetoftuhao.module.dynamic;

import static cn.pelderix.meetoftuhao.Stops.APP_CONSTANTS;
import static cn.pelderix.meetoftuhao.Stops.assertNpeIn;
import static cn.pelderix.meetoftuhao.Stops.stoppedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.Stops;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicMyselfActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicListActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicUploadStateActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicVideoPicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.TopicsActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.module.dynamic.detail.TopicListFragment;
import cn.pelderix.meetoftuhao.module.dynamic.publish.ImageLoader;
import cn.pelderix.meetoftuhao.module.dynamic.publish.PublishQueue;
import cn.pelderix.meetoftuhao.module.user.activity.BindInvitationCodeActivity;
import cn.pelderix.meetoftuhao.network.NetworkUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.callback.response.ApiResponse;
import frame.view.RefreshListView;

// Dynamics: feed, topics, detail pagers, publishing and its upload queue. The main-process setup of MyApplication
// never runs (hidden service name, MyApplication.java:276), so MyApplication.deviceInfo stays null: the feed adapter
// and the publish screen stop there; list fragments stop at NetworkUtils' hidden service name.
@RunWith(RobolectricTestRunner.class)
public class DynamicsTest {

	private Application app;

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = RuntimeEnvironment.getApplication();
		User me = new User(); // the state a login leaves
		me.setAccountId(Long.valueOf(10001));
		me.setUserId(Long.valueOf(10001));
		me.setSex(Integer.valueOf(1));
		me.setInvitationCode("K7");
		MyApplication.currentUser = me;
	}

	@After
	public void tearDown() {
		MyApplication.currentUser = null;
		PublishQueue.pendingPublishes.clear();
	}

	// A failed publish in the queue: its row opens a dialog; "confirm" reopens the publish screen, "cancel" drops it.
	// A publish still waiting opens nothing.
	@Test
	public void uploadStateListRetriesOrDropsAFailedPublish() {
		PublishStateBean waiting = publish("waiting", 0);
		PublishStateBean failed = publish("failed", 2);
		PublishQueue.pendingPublishes.add(waiting);
		PublishQueue.pendingPublishes.add(failed);

		Activity screen = Robolectric.buildActivity(DynamicUploadStateActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.dynamic_upload_state_listview);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(android.view.View.GONE, screen.findViewById(R.id.nullTx).getVisibility());

		list.performItemClick(null, 0, 0);
		assertEquals(null, ShadowDialog.getLatestDialog());

		list.performItemClick(null, 1, 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.confirm_dialog_confirm_btn).performClick();
		Intent retry = shadowOf(app).getNextStartedActivity();
		assertEquals(PublishDynamicActivity.class.getName(), retry.getComponent().getClassName());
		assertEquals(2, PublishQueue.pendingPublishes.size());

		list.performItemClick(null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_cancel_btn).performClick();
		assertEquals(1, PublishQueue.pendingPublishes.size());
		assertSame(waiting, PublishQueue.pendingPublishes.get(0));
		assertEquals(1, list.getAdapter().getCount());
	}

	// A picture publish sent again after its pictures were all uploaded goes on to its submit, which the request layer
	// stops at AppConstants.
	@Test
	public void picturePublishWithItsPicturesUploadedIsSubmitted() throws Exception {
		PublishStateBean again = publish("again", 0);
		again.setType(1);
		again.setTopicNames(new ArrayList<String>()); // as the publish screen hands them on
		PublishImgFileBean picture = new PublishImgFileBean();
		picture.setRemoteUrl("pictures/1.jpg");
		again.setImages(new ArrayList<PublishImgFileBean>(java.util.Collections.singletonList(picture)));
		PublishQueue.enqueue(again);
		try {
			for (int i = 0; i < 100; i++) { // the pictures are looked at on a thread of their own
				Thread.sleep(20);
				ShadowLooper.idleMainLooper();
			}
		} catch (Throwable e) {
			assertTrue("stopped elsewhere: " + e, stoppedIn(e, APP_CONSTANTS));
			return;
		}
		fail("the publish was never submitted");
	}

	// A user with neither binding nor invitation code is sent to bind one first; a bound user's publish screen stops
	// at the unset device info (PublishDynamicActivity.java:120).
	@Test
	public void publishNeedsABindingThenStopsAtTheDeviceInfo() {
		MyApplication.currentUser.setInvitationCode("");
		Activity unbound = Robolectric.buildActivity(PublishDynamicActivity.class).create().get();
		assertTrue(unbound.isFinishing());
		assertEquals(BindInvitationCodeActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		MyApplication.currentUser.setInvitationCode("K7");
		assertNpeIn(PublishDynamicActivity.class, PublishDynamicActivity.class.getName());
	}

	// The feed (DynamicListFragment + DynamicAdapter) stops where the adapter sizes its cells by the device info.
	@Test
	public void feedStopsAtTheDeviceInfo() {
		assertNpeIn(DynamicMyselfActivity.class, "cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicAdapter");
	}

	// The topic list asks for its topics at once: the request layer stops at AppConstants. A pulled refresh (stopped
	// at the network check, a hidden service name) that the server refuses ends.
	@Test
	public void topicListStopsAtItsRequestAndEndsARefusedRefresh() {
		ActivityController<DynamicTopicListActivity> controller = Robolectric.buildActivity(DynamicTopicListActivity.class);
		try {
			controller.setup();
			fail("the topic list built its request");
		} catch (Throwable e) {
			assertTrue("stopped elsewhere: " + e, stoppedIn(e, APP_CONSTANTS));
		}
		RefreshListView list = (RefreshListView) controller.get().findViewById(R.id.yh_dynamic_topics_list_lv);
		try {
			list.refresh();
		} catch (NullPointerException e) {
			assertTrue(stoppedIn(e, NetworkUtils.class.getName()));
		}
		assertEquals(View.VISIBLE, list.findViewById(R.id.refresh_header_progress).getVisibility());
		controller.get().onResponse(new ApiResponse("{\"\":5}"), 10); // hidden keys: ""
		assertEquals(View.GONE, list.findViewById(R.id.refresh_header_progress).getVisibility());
	}

	// The topics and praise lists (PageListFragment) check the network through a hidden service name first. A pulled
	// refresh that the server refuses ends; a loading dialog goes when the screen does.
	@Test
	public void topicsListStopsAtTheNetworkCheckAndEndsARefusedRefresh() {
		ActivityController<TopicsActivity> controller = Robolectric.buildActivity(TopicsActivity.class);
		try {
			controller.setup();
			ShadowLooper.idleMainLooper();
			fail("the topics list got past its network check");
		} catch (NullPointerException e) {
			assertEquals(NetworkUtils.class.getName(), Stops.firstAppFrame(e));
		}
		TopicListFragment topics = (TopicListFragment) controller.get().getSupportFragmentManager()
				.findFragmentById(R.id.topics_rl);
		try {
			topics.listView.refresh();
		} catch (NullPointerException e) {
			assertTrue(stoppedIn(e, NetworkUtils.class.getName()));
		}
		assertEquals(View.VISIBLE, topics.listView.findViewById(R.id.refresh_header_progress).getVisibility());
		topics.onResponse(new ApiResponse("{\"\":5}"), 2);
		assertEquals(View.GONE, topics.listView.findViewById(R.id.refresh_header_progress).getVisibility());
		topics.showProgressDialog(null); // the list's loading dialog goes with the screen
		controller.pause().stop().destroy();
		assertFalse(topics.dialog.isShowing());
	}

	// A picture of the photo viewer (PhotoDetailDialog.java:188) whose cached bitmap the collector took is decoded
	// again and cached anew. (Its message to the view puts view and bitmap under the same hidden key, so the test
	// watches the cache.)
	@Test
	public void photoWhoseCachedBitmapWasCollectedIsLoadedAgain() throws Exception {
		File file = new File(app.getCacheDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		ImageLoader.bitmapCache.put(file.getPath(), new SoftReference<Bitmap>(null));
		new ImageLoader(file.getPath(), "", null).load(new ImageView(app), 8, 8);
		for (int i = 0; i < 300 && ImageLoader.bitmapCache.get(file.getPath()).get() == null; i++) {
			Thread.sleep(10); // the loading thread
		}
		assertNotNull(ImageLoader.bitmapCache.get(file.getPath()).get());
	}

	// The picture/video pager has a page per dynamic and, on Back, hands the (possibly changed) dynamics back.
	@Test
	public void videoPicPagerShowsEachDynamicAndHandsThemBack() {
		ArrayList<Dynamic> dynamics = new ArrayList<Dynamic>();
		dynamics.add(pictureDynamic(1));
		dynamics.add(pictureDynamic(2));
		Intent intent = new Intent(app, DynamicVideoPicDetailActivity.class).putExtra("", dynamics);
		ActivityController<DynamicVideoPicDetailActivity> controller =
				Robolectric.buildActivity(DynamicVideoPicDetailActivity.class, intent).create();
		DynamicVideoPicDetailActivity screen = controller.get();
		assertEquals(2, ((ViewPager) screen.findViewById(R.id.dynamic_detail_viewpage)).getAdapter().getCount());

		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		ArrayList<?> back = (ArrayList<?>) shadowOf(screen).getResultIntent().getSerializableExtra("");
		assertEquals(2, back.size());
	}

	// The detail pager has a page per dynamic; it reports RESULT_OK on finish only after a child screen said it changed
	// something.
	@Test
	public void detailPagerReportsChangesOnlyWhenTold() {
		ArrayList<Dynamic> three = new ArrayList<Dynamic>();
		for (int i = 1; i <= 3; i++) {
			three.add(pictureDynamic(i));
		}
		DynamicDetailActivity pager = Robolectric.buildActivity(DynamicDetailActivity.class,
				new Intent(app, DynamicDetailActivity.class).putExtra("", three)).create().get();
		assertEquals(3, ((ViewPager) pager.findViewById(R.id.dynamic_detail_viewpage)).getAdapter().getCount());
		pager.finish();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(pager).getResultCode());

		DynamicDetailActivity changed = Robolectric.buildActivity(DynamicDetailActivity.class,
				new Intent(app, DynamicDetailActivity.class).putExtra("", new ArrayList<Dynamic>())).create().get();
		changed.onActivityResult(200, Activity.RESULT_OK, new Intent().putExtra("", false)); // "nothing changed"
		changed.onActivityResult(201, Activity.RESULT_OK, new Intent().putExtra("", true)); // another request
		changed.finish();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(changed).getResultCode());
		DynamicDetailActivity told = Robolectric.buildActivity(DynamicDetailActivity.class,
				new Intent(app, DynamicDetailActivity.class).putExtra("", new ArrayList<Dynamic>())).create().get();
		told.onActivityResult(200, Activity.RESULT_OK, new Intent().putExtra("", true));
		told.finish();
		assertEquals(Activity.RESULT_OK, shadowOf(told).getResultCode());
	}

	private static PublishStateBean publish(String text, int priority) {
		PublishStateBean bean = new PublishStateBean();
		bean.setType(0);
		bean.setContent(text);
		bean.setPriority(priority);
		return bean;
	}

	private static Dynamic pictureDynamic(long id) {
		Dynamic dynamic = new Dynamic();
		dynamic.setId(Long.valueOf(id));
		dynamic.setType(Integer.valueOf(1));
		ArrayList<MultiPictureBean> pictures = new ArrayList<MultiPictureBean>();
		MultiPictureBean picture = new MultiPictureBean();
		picture.setUrl("file:///p" + id + ".jpg");
		pictures.add(picture);
		dynamic.setPictures(pictures);
		return dynamic;
	}
}
