/*
 * Decodes a bitmap scaled to a requested size off the UI thread and shows it in an ImageView,
 * using a process-wide soft-reference cache keyed by URL. The constructor records a loading view
 * and starts its animation. load() either shows a cached bitmap at once or decodes one on a shared
 * thread pool, caches it and posts the target view and bitmap to a Handler. That Handler stops the
 * animation, hides the loading view and sets the bitmap; clearCache() recycles and drops every
 * cached bitmap.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.image.BitmapLoader;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * "图片下载类"
 */
public class ImageLoader {

	/**
	 * Soft references let the VM reclaim bitmaps under memory pressure; an entry whose bitmap was
	 * cleared counts as a miss in load().
	 */
	public static ConcurrentHashMap<String, SoftReference<Bitmap>> bitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
	public static ConcurrentHashMap<String, Vector<Handler>> pendingHandlers = new ConcurrentHashMap<String, Vector<Handler>>();

	private String cacheKey;
	private ImageView imageView;
	private int retryCount;
	private String url;
	private Object tag;
	/**
	 * Shared by all loaders; a cached pool creates threads on demand and reuses idle ones.
	 */
	private static ExecutorService executor = Executors.newCachedThreadPool();

	private AnimationDrawable animation;

	/**
	 * Created without a Looper argument, so it runs on the thread that constructed the loader, and
	 * that thread must have a Looper.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (imageView != null) {
				animation.stop();
				imageView.setVisibility(View.GONE);
			}
			@SuppressWarnings("unchecked")
			Map<String, Object> map = (Map<String, Object>) msg.obj;
			if (map != null) {
				ImageView i = (ImageView) map.get(StringDecryptor.decrypt(""));
				i.setImageBitmap((Bitmap) map.get(StringDecryptor.decrypt("")));
			}
		}
	};

	/**
	 * 开始加载动画
	 */
	private void startLoadingAnimation() {
		if (imageView != null) {
			// The view's drawable must be an AnimationDrawable or this cast throws; the animation
			// starts only while the view is visible.
			animation = (AnimationDrawable) imageView.getDrawable();
			if (imageView.getVisibility() == View.VISIBLE) {
				animation.start();
			}
		}
	}
	
	public ImageLoader(String url, Object tag, ImageView imageview) {
		this.tag = tag;
		this.url = url;
		this.cacheKey = BitmapLoader.toCacheKey(url);
		this.retryCount = 0;
		this.imageView = imageview;
		startLoadingAnimation();
	}
	
	public void load(final ImageView view, final int width, final int height) {
		SoftReference<Bitmap> reference = bitmapCache.get(url);
		if (reference != null && reference.get() != null) {
			view.setImageBitmap(reference.get());
		} else {
			// The Thread is used only as a Runnable here: its run() executes on a pool thread and
			// the Thread itself is never started.
			executor.execute(new Thread(new Runnable() {
				
				@Override
				public void run() {
					Bitmap bitmap = BitmapLoader.decodeScaled(url, width, height);
					// When decoding returns null nothing is posted, so the view keeps its current
					// image and the animation keeps running.
					if (bitmap != null) {
						SoftReference<Bitmap> reference = new SoftReference<Bitmap>(bitmap);
						bitmapCache.put(url, reference);
						Map<String, Object> map = new HashMap<String, Object>();
						map.put(StringDecryptor.decrypt(""), view);
						map.put(StringDecryptor.decrypt(""), bitmap);
						// The handler ignores the what code and reads only the map.
						handler.obtainMessage(111, map).sendToTarget();
					}
				}
			}));
		}
	}
	
	public static void clearCache() {
		// Each still-live bitmap is recycled before the map is cleared, so any view still showing
		// one must not draw it afterwards.
		for (String key : bitmapCache.keySet()) {
			Bitmap bp = bitmapCache.get(key).get();
			if (bp != null && !bp.isRecycled()) {
				bp.recycle();
			}
		}
		bitmapCache.clear();
	}
}
