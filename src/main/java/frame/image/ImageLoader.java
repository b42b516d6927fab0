package frame.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows the image of an address (or a local path) in an ImageView: fetched and decoded in the background, kept in
 * memory under the given key, optionally drawn with round corners.
 */
public class ImageLoader {

	private static Map<String, SoftReference<Bitmap>> bitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
	private static Map<ImageView, ImageLoader> pending = Collections.synchronizedMap(new WeakHashMap<ImageView, ImageLoader>());
	private static ExecutorService executor = Executors.newFixedThreadPool(3);
	private static Handler mainHandler = new Handler(Looper.getMainLooper());

	private String url;
	private String cacheKey;
	private int cornerRadius;

	public ImageLoader(String url, Object key) {
		this(url, key, 0);
	}

	/**
	 * @param key memory-cache key of the image (the address when null)
	 * @param cornerRadius radius of the corners in pixels, 0 for square ones
	 */
	public ImageLoader(String url, Object key, int cornerRadius) {
		this.url = url;
		this.cacheKey = key == null ? url : String.valueOf(key);
		this.cornerRadius = cornerRadius;
	}

	/** Shows the image scaled to fit size x size. */
	public void display(final ImageView imageView, final int size) {
		if (imageView == null || url == null || url.length() == 0) {
			return;
		}
		final String key = cacheKey + "#" + size;
		SoftReference<Bitmap> ref = bitmapCache.get(key);
		if (ref != null && ref.get() != null && !ref.get().isRecycled()) {
			pending.remove(imageView);
			show(imageView, ref.get());
			return;
		}
		pending.put(imageView, this);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = size > 0 ? BitmapLoader.decodeScaled(url, size, size) : BitmapLoader.load(url);
				if (bitmap == null) {
					return;
				}
				bitmapCache.put(key, new SoftReference<Bitmap>(bitmap));
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (pending.get(imageView) == ImageLoader.this) {
							pending.remove(imageView);
							show(imageView, bitmap);
						}
					}
				});
			}
		});
	}

	/** Shows the default image until the image has been fetched. */
	public void display(ImageView imageView, int defaultRes, int size) {
		if (imageView == null) {
			return;
		}
		imageView.setImageResource(defaultRes);
		display(imageView, size);
	}

	public void load(ImageView imageView, int size) {
		display(imageView, size);
	}

	public void loadWithPlaceholder(ImageView imageView, int defaultRes, int size) {
		display(imageView, defaultRes, size);
	}

	private void show(ImageView imageView, Bitmap bitmap) {
		if (cornerRadius > 0) {
			RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(imageView.getResources(), bitmap);
			drawable.setCornerRadius(Math.min(cornerRadius, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2f));
			imageView.setImageDrawable(drawable);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}
}
