/*
 * Loads a local video's thumbnail into an ImageView. A cache hit is shown at once. Otherwise an
 * optional placeholder is shown while an AsyncTask builds the thumbnail off the main thread. The
 * result is cached under the key and shown only if the view's tag still holds that key.
 */
package cn.pelderix.meetoftuhao.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * 本地视频的缩略图：后台取出，按key缓存在内存里，显示到ImageView上
 */
public class ThumbnailLoader {

	/**
	 * Shared by all loaders and keyed by the caller's key, not the path. With no sizeOf override,
	 * the limit of 20 counts entries, not bytes.
	 */
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

	private final String path;

	private final String key;

	public ThumbnailLoader(String path, String key) {
		this.path = path;
		this.key = key;
	}

	/**
	 * @param defaultRes 取出之前显示的图片，-1为不显示
	 */
	public void load(ImageView imageView, int defaultRes) {
		load(imageView, defaultRes, 0, 0);
	}

	public void loadInto(ImageView imageView, int defaultRes) {
		load(imageView, defaultRes, 0, 0);
	}

	/**
	 * @param width 缩放后的宽，0为不缩放
	 * @param height 缩放后的高，0为不缩放
	 */
	public void load(final ImageView imageView, int defaultRes, final int width, final int height) {
		Bitmap cached = cache.get(key);
		// The tag is set before the early return, so a task still running for an earlier key on
		// this view finds a different tag and leaves the view alone.
		imageView.setTag(key);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		if (defaultRes != -1) {
			imageView.setImageResource(defaultRes);
		}
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
				// Scaling happens only when both sizes are positive; with 0 for either, the
				// MINI_KIND frame is kept. OPTIONS_RECYCLE_INPUT recycles the unscaled bitmap.
				if (bitmap != null && width > 0 && height > 0) {
					bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
				}
				return bitmap;
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap == null) {
					return;
				}
				// The bitmap is cached even if the view has moved on, so the next load of this key
				// is a hit.
				cache.put(key, bitmap);
				// 列表里的ImageView可能已经复用给了别的视频
				if (key.equals(imageView.getTag())) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}.execute();
	}
}
