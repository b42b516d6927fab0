/*
 * Each load method starts a new thread that runs one MediaQuery look-up and posts the result to
 * the main looper, where the callback runs. Loads are neither queued nor cancelled, so two loads
 * in a row can finish in either order.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.pelderix.meetoftuhao.module.base.photoselector.data.MediaQuery;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.FolderModel;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;

import java.util.List;

/**
 * Runs the MediaQuery look-ups off the main thread and hands each result to its callback on the main thread.
 */
public class PhotoLoader {

	private MediaQuery mediaQuery;
	/**
	 * Bound to the main looper, so callbacks run on the UI thread whichever thread posts them.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public PhotoLoader(Context context) {
		mediaQuery = new MediaQuery(context);
	}

	public void loadAllPhotos(final PhotoSelectorActivity.PhotoCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				deliverPhotos(mediaQuery.queryPhotos(), callback);
			}
		}).start();
	}

	public void loadAlbumPhotos(final CharSequence folderName, final PhotoSelectorActivity.PhotoCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// folderName is turned into a String on the worker thread, so a null name fails
				// there and no callback runs.
				deliverPhotos(mediaQuery.queryPhotosInFolder(folderName.toString()), callback);
			}
		}).start();
	}

	public void loadAlbums(final PhotoSelectorActivity.FolderCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<FolderModel> albums = mediaQuery.queryAlbums();
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onFoldersLoaded(albums);
					}
				});
			}
		}).start();
	}

	/**
	 * The list is passed on unchanged; the callback gets whatever the query returned, including
	 * null.
	 */
	private void deliverPhotos(final List<PhotoModel> photos, final PhotoSelectorActivity.PhotoCallback callback) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onPhotosLoaded(photos);
			}
		});
	}
}
