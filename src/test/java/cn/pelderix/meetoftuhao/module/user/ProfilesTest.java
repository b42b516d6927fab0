package cn.pelderix.meetoftuhao.module.user;

import static cn.pelderix.meetoftuhao.Stops.APP_CONSTANTS;
import static cn.pelderix.meetoftuhao.Stops.assertNpeIn;
import static cn.pelderix.meetoftuhao.Stops.firstAppFrame;
import static cn.pelderix.meetoftuhao.Stops.stoppedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicVideoPicDetailActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MyFollowsActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PersonalDetailsEditorActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhotoDetailActivity;
import cn.pelderix.meetoftuhao.module.user.activity.SelectImgActivity;
import cn.pelderix.meetoftuhao.module.user.activity.VideoAndPhotoActivity;
import cn.pelderix.meetoftuhao.module.user.view.SexDialog;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.PrefsUtils;
import frame.callback.response.ApiResponse;

// Profiles: photo pager, image pick, editor, album, follows. The main-process setup of MyApplication never runs (hidden
// service name, MyApplication.java:276): requests stop at AppConstants, grids at the unset device info.
@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {

	private Application app;

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = RuntimeEnvironment.getApplication();
		User me = new User(); // the state a login leaves
		me.setAccountId(Long.valueOf(10001));
		me.setUserId(Long.valueOf(10001));
		me.setSex(Integer.valueOf(1));
		MyApplication.currentUser = me;
	}

	@After
	public void tearDown() {
		MyApplication.currentUser = null;
	}

	// The photo pager counts "n of size", shows the current photo's praise/comment numbers, follows page changes,
	// opens the photo as a picture dynamic and takes its new numbers back for the matching photo only.
	@Test
	public void photoPagerShowsCountsOpensThePhotoAndTakesBackItsNumbers() {
		ArrayList<Pic> pics = new ArrayList<Pic>();
		pics.add(pic(1, 4, 2));
		pics.add(pic(2, 7, 0));
		Intent intent = new Intent(app, PhotoDetailActivity.class).putExtra("", pics);
		// create() only: drawing a page sizes it by the unset device info (PhotoDetailActivity.java:319)
		PhotoDetailActivity screen = Robolectric.buildActivity(PhotoDetailActivity.class, intent).create().get();
		assertEquals("12", text(screen, R.id.yh_user_photo_detail_top_tx));
		assertEquals("4", text(screen, R.id.yh_user_photo_detail_praise_num));
		assertEquals("2", text(screen, R.id.yh_user_photo_detail_comment_num));
		assertEquals(View.GONE, screen.findViewById(R.id.yh_user_photo_detail_del).getVisibility());

		screen.onPageSelected(1);
		assertEquals("22", text(screen, R.id.yh_user_photo_detail_top_tx));
		assertEquals("7", text(screen, R.id.yh_user_photo_detail_praise_num));

		screen.findViewById(R.id.yh_user_photo_detail_praise_ly).performClick();
		Intent open = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(DynamicVideoPicDetailActivity.class.getName(), open.getComponent().getClassName());

		Dynamic changed = new Dynamic();
		changed.setPicId(Long.valueOf(2));
		changed.setPraiseNum(8);
		changed.setCommentNum(3);
		ArrayList<Dynamic> back = new ArrayList<Dynamic>();
		back.add(changed);
		shadowOf(screen).receiveResult(open, Activity.RESULT_OK, new Intent().putExtra("", back));
		assertEquals("8", text(screen, R.id.yh_user_photo_detail_praise_num));
		assertEquals("3", text(screen, R.id.yh_user_photo_detail_comment_num));
		assertEquals(4, pics.get(0).getPraiseNum()); // the other photo keeps its numbers

		screen.findViewById(R.id.yh_user_photo_detail_back_ly).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		List<?> returned = (List<?>) shadowOf(screen).getResultIntent().getSerializableExtra("");
		assertEquals(8, ((Pic) returned.get(1)).getPraiseNum());
	}

	// A picked picture under 200 KB is returned as it is; Back returns nothing.
	@Test
	public void selectImageReturnsASmallPictureUnchanged() throws Exception {
		File picked = new File(app.getCacheDir(), "picked.jpg");
		FileOutputStream out = new FileOutputStream(picked);
		out.write(new byte[2048]);
		out.close();
		Intent intent = new Intent(app, SelectImgActivity.class).putExtra("", picked.getAbsolutePath());
		SelectImgActivity screen = Robolectric.buildActivity(SelectImgActivity.class, intent).setup().get();
		awaitCompressed(screen);
		screen.findViewById(R.id.selectimg_btn2).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(picked.getAbsolutePath(), shadowOf(screen).getResultIntent().getStringExtra(""));

		SelectImgActivity back = Robolectric.buildActivity(SelectImgActivity.class, intent).setup().get();
		awaitCompressed(back);
		back.findViewById(R.id.user_selectimg_back_ly).performClick();
		assertTrue(back.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
	}

	// The editor asks for the server date at once (request layer stops at AppConstants); its choice dialogs get their
	// inflater by a hidden service name and stop in their constructors.
	@Test
	public void editorStopsAtItsRequestAndItsDialogsAtTheInflater() {
		ActivityController<PersonalDetailsEditorActivity> controller =
				Robolectric.buildActivity(PersonalDetailsEditorActivity.class);
		try {
			controller.setup();
			fail("the editor built its request");
		} catch (Throwable e) {
			assertTrue("stopped elsewhere: " + e, stoppedIn(e, APP_CONSTANTS));
		}
		try {
			new SexDialog(controller.get(), R.style.Dialog);
			fail("the sex dialog got an inflater");
		} catch (NullPointerException e) {
			assertEquals(SexDialog.class.getName(), firstAppFrame(e));
		}
		// the saved profile of a user who had no nickname yet is taken and the editor closes
		controller.get().onResponse(new ApiResponse("{\"\":{\"\":1}}"), 112); // hidden keys: ""
		assertTrue(controller.get().isFinishing());
	}

	// The album (opened for the user id its starter stores) sizes its grid by the unset device info; the follows
	// lists check the network through a hidden service name.
	@Test
	public void albumStopsAtTheDeviceInfoAndFollowsAtTheNetworkCheck() {
		PrefsUtils.putLong("", 10001L);
		assertNpeIn(VideoAndPhotoActivity.class, "cn.pelderix.meetoftuhao.module.user.adapter.PhotoGridAdapter");
		assertNpeIn(MyFollowsActivity.class, "cn.pelderix.meetoftuhao.network.NetworkUtils");
	}

	private static Pic pic(long id, int praise, int comments) {
		Pic pic = new Pic();
		pic.setId(Long.valueOf(id));
		pic.setUrl("file:///photo" + id + ".jpg");
		pic.setPraiseNum(praise);
		pic.setCommentNum(comments);
		return pic;
	}

	private static void awaitCompressed(Activity screen) {
		View progress = screen.findViewById(R.id.select_img_pb);
		for (int i = 0; i < 300 && progress.getVisibility() != View.GONE; i++) { // the compressing thread's message
			SystemClock.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(View.GONE, progress.getVisibility());
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
