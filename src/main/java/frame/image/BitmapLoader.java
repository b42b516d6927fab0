package frame.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import frame.base.FrameApplication;
import frame.cache.DigestUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Decoding, scaling and fetching of bitmaps. A path may be a local file or an http(s) address; an address is
 * downloaded once into the app's cache dir under toCacheKey(url).
 */
public class BitmapLoader {

	/** Cache file name of an image address. */
	public static String toCacheKey(String url) {
		return DigestUtil.digest(url);
	}

	/** Memory that decoded images may take, an eighth of what the VM may use. */
	public static int getMaxCacheSize() {
		return (int) (Runtime.getRuntime().maxMemory() / 8);
	}

	/** Width and height of an image file without decoding it; null if it can't be read. */
	public static BitmapFactory.Options decodeBounds(String path) {
		File file = localFile(path);
		if (file == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		return options;
	}

	public static BitmapFactory.Options getImageOptions(String path) {
		return decodeBounds(path);
	}

	public static BitmapFactory.Options getBitmapOptions(String path) {
		return decodeBounds(path);
	}

	/** Decodes the whole image. */
	public static Bitmap load(String path) {
		File file = localFile(path);
		if (file == null) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getPath());
	}

	/** Decodes an image file so that neither side is larger than maxSize (0: full size). */
	public static Bitmap decodeFile(File file, int maxSize) {
		if (file == null || !file.exists()) {
			return null;
		}
		if (maxSize <= 0) {
			return BitmapFactory.decodeFile(file.getPath());
		}
		return decodeScaled(file.getPath(), maxSize, maxSize);
	}

	public static Bitmap load(File file, int maxSize) {
		return decodeFile(file, maxSize);
	}

	/** Decodes an image so that it fits in width x height, keeping its proportions. */
	public static Bitmap decodeScaled(String path, int width, int height) {
		File file = localFile(path);
		if (file == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
		return scaleBitmap(bitmap, width, height);
	}

	public static Bitmap loadBitmap(String path, int width, int height) {
		return decodeScaled(path, width, height);
	}

	/** The drawable of the app that has the given name, decoded. */
	public static Bitmap loadBitmap(String name, Context context) {
		int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		if (id == 0) {
			return null;
		}
		return BitmapFactory.decodeResource(context.getResources(), id);
	}

	/** Scales a bitmap down so that it fits in width x height, keeping its proportions. */
	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap == null || width <= 0 || height <= 0) {
			return bitmap;
		}
		float ratio = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		if (ratio >= 1f) {
			return bitmap;
		}
		int w = Math.max(1, Math.round(bitmap.getWidth() * ratio));
		int h = Math.max(1, Math.round(bitmap.getHeight() * ratio));
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}

	public static Bitmap scale(Bitmap bitmap, int width, int height) {
		return scaleBitmap(bitmap, width, height);
	}

	public static Bitmap resize(Bitmap bitmap, int width, int height) {
		return scaleBitmap(bitmap, width, height);
	}

	/** The local file of a path or an address (downloaded first); null if there is none. */
	static File localFile(String path) {
		if (path == null || path.length() == 0) {
			return null;
		}
		if (path.startsWith("http://") || path.startsWith("https://")) {
			File file = new File(FrameApplication.getInstance().getCacheDir(), toCacheKey(path));
			if (!file.exists() && !download(path, file)) {
				return null;
			}
			return file;
		}
		if (path.startsWith("file://")) {
			path = path.substring(7);
		}
		File file = new File(path);
		return file.exists() ? file : null;
	}

	private static boolean download(String url, File target) {
		HttpURLConnection conn = null;
		File tmp = new File(target.getPath() + "." + Thread.currentThread().getId() + ".tmp");
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != 200) {
				return false;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			return tmp.renameTo(target);
		} catch (IOException e) {
			e.printStackTrace();
			tmp.delete();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
