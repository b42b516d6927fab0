/*
 * Reads image rows from the external MediaStore images table and turns them into photo and album
 * models. Each query uses the shared projection and a sort order, and keeps only rows whose
 * numeric column exceeds about 10 KB. Each query closes its cursor through closeCursor before it
 * returns. queryAlbums groups the kept rows by a text column into FolderModels, headed by one
 * aggregate entry, while the two photo queries return PhotoModels holding only a path.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.FolderModel;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaQuery {
	private ContentResolver resolver;
	private static final String reservedText = StringDecryptor.decrypt("");
	private static final String[] projection = new String[] {
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt("")
			};

	public MediaQuery(Context context) {
		resolver = context.getContentResolver();
	}



	public List<PhotoModel> queryPhotos() {
		List<PhotoModel> photos;
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projection, null, null, StringDecryptor.decrypt(""));
		// moveToNext succeeds only when at least one row exists; moveToFirst then rewinds so the
		// do-while starts on that row. A null or empty cursor yields a fresh empty list.
		if (cursor != null && cursor.moveToNext()) {
			photos = new ArrayList<>();
			cursor.moveToFirst();
			do {
			
					long length = cursor.getLong(cursor.getColumnIndex(StringDecryptor.decrypt("")));
					// Strict threshold of 1024 * 10 = 10240, so a row whose value is exactly 10240
					// is skipped here, while queryAlbums keeps it.
					if(length > 1024 * 10){

					PhotoModel p = new PhotoModel();
					p.setPath(cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt(""))));
					photos.add(p);
				}
			} while (cursor.moveToNext());
			closeCursor(cursor);
		} else {
			closeCursor(cursor);
			return new ArrayList<>();
		}
		return photos;
	}

	public List<FolderModel> queryAlbums() {
		List<FolderModel> albums = new ArrayList<>();
		Map<String, FolderModel> albumMap = new HashMap<>();
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projection, null, null, StringDecryptor.decrypt(""));
		if (cursor != null && cursor.moveToNext()) {
			cursor.moveToFirst();
			// Aggregate entry, first in the returned list; it starts at count 0, takes its cover
			// from the first row and is incremented once per kept row.
			FolderModel dollar = new FolderModel(
					StringDecryptor.decrypt(""),0,
					cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt(""))),
					true);
			albums.add(dollar);
			do {
				int photoSize = cursor.getInt(cursor.getColumnIndex(StringDecryptor.decrypt("")));
				// Example: rows A (20000), B (5000), A (30000) give the aggregate count 2, one
				// entry A with count 2, and no entry for B.
				if ( photoSize >= 1024 * 10) {				
					dollar.increaseCount();
					String albumName = cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt("")));
					// The first kept row of each name creates its entry with count 1 and that
					// row's cover; later rows only increment it, so entries follow first-seen
					// cursor order.
					if (albumMap.keySet().contains(albumName)) {
						albumMap.get(albumName).increaseCount();
					} else {
						FolderModel album = new FolderModel(albumName, 1, cursor.getString(cursor
								.getColumnIndex(StringDecryptor.decrypt(""))));
						albumMap.put(albumName, album);
						albums.add(album);
					}
				}
			} while (cursor.moveToNext());
			closeCursor(cursor);
		} else {
			closeCursor(cursor);
			return new ArrayList<>();
		}
		return albums;
	}

	public List<PhotoModel> queryPhotosInFolder(String folderName) {
		List<PhotoModel> photos;
		String selection = StringDecryptor.decrypt("");
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projection, selection, new String[] { folderName }, StringDecryptor.decrypt(""));
		if (cursor != null && cursor.moveToNext()) {
			photos = new ArrayList<>();
			cursor.moveToFirst();
			do {

					long length = cursor.getLong(cursor.getColumnIndex(StringDecryptor.decrypt("")));
					if(length > 1024 * 10){

					PhotoModel p = new PhotoModel();
					p.setPath(cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt(""))));
					photos.add(p);
				}
			} while (cursor.moveToNext());
			closeCursor(cursor);
		} else {
			closeCursor(cursor);
			return new ArrayList<>();
		}
		return photos;
	}

	/**
	 * Accepts a null cursor from a failed query and skips one already closed, so both branches
	 * above can call it unconditionally.
	 */
	private void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

}
