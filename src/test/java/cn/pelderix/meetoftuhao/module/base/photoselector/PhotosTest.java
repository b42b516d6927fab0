package cn.pelderix.meetoftuhao.module.base.photoselector;

import static cn.pelderix.meetoftuhao.Stops.stoppedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.base.activity.ChoiceVideoActivity;
import cn.pelderix.meetoftuhao.module.base.activity.ImageDetailActivity;
import cn.pelderix.meetoftuhao.module.base.photoselector.data.MediaQuery;
import cn.pelderix.meetoftuhao.module.base.photoselector.loader.PhotoLoader;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.FolderModel;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoAdapter;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;
import cn.pelderix.meetoftuhao.module.base.view.DeleteVideoDialog;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;

// The photo picker, the zoomable image viewer and the video chooser. The screen sizes the picker and the viewer
// read (MyApplication.deviceInfo) come from the main-process setup, which a hidden service name stops.
@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void photoPickerStopsAtTheUnsetScreenSizes() {
		Intent intent = new Intent(app, PhotoSelectorActivity.class).putExtra("", false); // as CreateDateActivity
		try {
			Robolectric.buildActivity(PhotoSelectorActivity.class, intent).create();
			fail("the picker was built: it no longer stops at MyApplication.deviceInfo");
		} catch (NullPointerException e) {
			assertEquals(PhotoSelectorActivity.class.getName(), e.getStackTrace()[0].getClassName());
		}
	}

	/** The media store: one column, named as the query asks for every column (a hidden name: ""). */
	public static class Media extends ContentProvider {
		static Object[] rows = {};

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "" });
			for (Object row : rows) {
				cursor.addRow(new Object[] { row });
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void loaderKeepsPhotosOver10KbAndCountsThemPerAlbum() throws Exception {
		try { // the media store turns down the hidden column names (MediaQuery.java:20)
			new MediaQuery(app).queryPhotos();
			fail("the media store took the hidden column names");
		} catch (RuntimeException e) {
			assertTrue(e.toString(), stoppedIn(e, MediaQuery.class.getName()));
		}

		// a media store that answers them: each value serves as path, size and album name alike
		Media.rows = new Object[] { "20480", "30720", "100", "20480" };
		Robolectric.buildContentProvider(Media.class).create("media");
		List<List<?>> got = load(new PhotoLoader(app));
		List<String> paths = new ArrayList<String>();
		for (Object photo : got.get(0)) {
			paths.add(((PhotoModel) photo).getPath());
		}
		assertEquals(List.of("20480", "30720", "20480"), paths);
		List<String> albums = new ArrayList<String>();
		for (Object album : got.get(1)) {
			FolderModel folder = (FolderModel) album;
			albums.add(folder.getName() + ":" + folder.getCount() + ":" + folder.getCoverPath() + ":" + folder.isSelected());
		}
		assertEquals(List.of(":3:20480:true", "20480:2:20480:false", "30720:1:30720:false"), albums);
	}

	private static List<List<?>> load(PhotoLoader loader) throws InterruptedException {
		final List<List<?>> got = new ArrayList<List<?>>(List.of(List.of(), List.of()));
		final int[] answers = { 0 };
		loader.loadAllPhotos(photos -> { got.set(0, photos); answers[0]++; });
		loader.loadAlbums(folders -> { got.set(1, folders); answers[0]++; });
		long until = System.currentTimeMillis() + 20000;
		while (answers[0] < 2 && System.currentTimeMillis() < until) {
			Thread.sleep(5);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(2, answers[0]);
		return got;
	}

	// A grid cell picks its photo (333 with the photo) and its shadow unpicks it again (444 with the path).
	@Test
	public void photoCellsReportPickAndUnpick() {
		final List<String> heard = new ArrayList<String>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				Object item = msg.what == 333 ? ((PhotoModel) msg.getData().getSerializable("")).getPath() : msg.obj;
				heard.add(msg.what + " " + item);
			}
		};
		PhotoModel first = new PhotoModel();
		first.setPath("/none/a.jpg");
		PhotoModel second = new PhotoModel();
		second.setPath("/none/b.jpg");
		second.setSelected(true);
		PhotoAdapter adapter = new PhotoAdapter(app, new ArrayList<PhotoModel>(), handler, 100);
		adapter.update(List.of(first, second));
		assertEquals(2, adapter.getCount());

		GridView grid = new GridView(app);
		View cell = adapter.getView(0, null, grid);
		assertEquals(View.GONE, cell.findViewById(R.id.item_photo_shadow_ly).getVisibility());
		cell.findViewById(R.id.item_photo_sdview).performClick();
		View selected = adapter.getView(1, cell, grid); // the cell is reused for the picked photo
		assertTrue(selected == cell);
		assertEquals(View.VISIBLE, cell.findViewById(R.id.item_photo_shadow_ly).getVisibility());
		cell.findViewById(R.id.item_photo_shadow_ly).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(List.of("333 /none/a.jpg", "444 /none/b.jpg"), heard);
		assertEquals(View.GONE, cell.findViewById(R.id.item_photo_shadow_ly).getVisibility());
		assertTrue(!second.isSelected());
	}

	// MeHomeActivity puts its three extras under one hidden key, so the last (a text or null) is all that arrives.
	@Test
	public void imageViewerWithoutAnImageSaysSoAndCloses() {
		Intent intent = new Intent(app, ImageDetailActivity.class);
		intent.putExtra("", Uri.parse("http://127.0.0.1/thumb.jpg"));
		intent.putExtra("", Uri.parse("http://127.0.0.1/head.jpg"));
		intent.putExtra("", (String) null);
		Activity viewer = Robolectric.buildActivity(ImageDetailActivity.class, intent).create().get();
		assertEquals(1, ShadowToast.shownToastCount());
		assertTrue(viewer.isFinishing());
	}

	// Double taps step the zoom 2x, 3x, back to 1x; a single tap reports where on the photo it fell.
	@Test
	public void photoViewZoomsOnDoubleTapsAndReportsSingleTaps() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		PhotoView photo = new PhotoView(host);
		FrameLayout frame = new FrameLayout(host);
		frame.addView(photo, new FrameLayout.LayoutParams(200, 200));
		host.setContentView(frame);
		photo.setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		photo.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		photo.layout(0, 0, 200, 200);
		assertEquals(2f, scale(photo), 0.01f); // fitted into the view

		final List<String> taps = new ArrayList<String>();
		photo.setOnPhotoTapListener((view, x, y) -> taps.add(x + "," + y));
		float[] expected = { 4f, 6f, 2f };
		long base = SystemClock.uptimeMillis();
		for (int i = 0; i < expected.length; i++) {
			long t = base + i * 1000;
			tap(photo, t, 100, 100);
			tap(photo, t + 100, 100, 100);
			assertEquals(expected[i], scale(photo), 0.01f);
		}
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(0, taps.size()); // double taps are no single taps

		tap(photo, SystemClock.uptimeMillis(), 50, 100);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(List.of("0.25,0.5"), taps);
	}


	private static void tap(View view, long time, float x, float y) {
		MotionEvent down = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent up = MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, y, 0);
		view.dispatchTouchEvent(down);
		view.dispatchTouchEvent(up);
		down.recycle();
		up.recycle();
	}

	private static float scale(PhotoView photo) {
		float[] values = new float[9];
		photo.getImageMatrix().getValues(values);
		return values[Matrix.MSCALE_X];
	}

	// Nothing in the app starts the chooser; opened on a device without videos it shows its empty text. (With the
	// device's media store, its hidden column names fail the loading thread, ChoiceVideoActivity.java:106-109.)
	@Test
	public void videoChooserWithoutVideosShowsItsEmptyText() throws Exception {
		Media.rows = new Object[0]; // a media store that takes the hidden column names, without videos
		Robolectric.buildContentProvider(Media.class).create("media");
		ChoiceVideoActivity chooser = Robolectric.buildActivity(ChoiceVideoActivity.class,
				new Intent(app, ChoiceVideoActivity.class)).setup().get();
		View empty = chooser.findViewById(R.id.nullTx);
		long until = System.currentTimeMillis() + 20000;
		while (chooser.progressDialog.isShowing() && System.currentTimeMillis() < until) {
			Thread.sleep(5);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertTrue(!chooser.progressDialog.isShowing());
		assertNull(((GridView) chooser.findViewById(R.id.base_video_girdview)).getAdapter());
		chooser.findViewById(R.id.top_segment_back_img).performClick();
		assertTrue(chooser.isFinishing());

		// the delete dialog of a video looks its inflater up by a hidden service name
		try {
			new DeleteVideoDialog(chooser, R.style.Dialog);
			fail("the dialog was built: it no longer stops at its inflater");
		} catch (NullPointerException e) {
			assertEquals(DeleteVideoDialog.class.getName(), e.getStackTrace()[0].getClassName());
		}
	}
}
