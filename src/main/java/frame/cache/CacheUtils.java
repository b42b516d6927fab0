/*
 * Measures and clears the app's cache storage across five locations: three directory paths held on
 * the application class, a directory under the external storage root named by a decrypted string,
 * and the image loader's cache directory. getCacheSize sums sizeOf over each location and passes
 * the byte total to formatSize for display. clearCache deletes the same five locations in the same
 * order.
 */
package frame.cache;

import android.content.Context;
import android.os.Environment;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtils {
	public static String getCacheSize(Context context) throws Exception {
		return formatSize(sizeOf(new File(MyApplication.filesDirPath2)) + sizeOf(new File(MyApplication.downloadDirPath)) + sizeOf(new File(MyApplication.cacheDirPath)) + sizeOf(new File(Environment.getExternalStorageDirectory() + File.separator + StringDecryptor.decrypt(""))) + sizeOf(StorageUtils.getCacheDirectory(context, true)));
	}

	/**
	 * The boolean from deleteRecursive is ignored, so a location that fails to delete does not
	 * stop the next one. An exception, however, skips every location after it.
	 */
	public static void clearCache(Context context) {
		try {
			deleteRecursive(new File(MyApplication.filesDirPath2));
			deleteRecursive(new File(MyApplication.downloadDirPath));
			deleteRecursive(new File(MyApplication.cacheDirPath));
			deleteRecursive(new File(Environment.getExternalStorageDirectory() + File.separator + StringDecryptor.decrypt("")));
			deleteRecursive(StorageUtils.getCacheDirectory(context, true));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Children are deleted depth-first before their directory, because File.delete only removes
	 * empty directories. It returns false at the first child that fails, and leaves the remaining
	 * children in place.
	 */
	private static boolean deleteRecursive(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteRecursive(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}

	/**
	 * Only file lengths are counted; directories themselves add nothing. A plain file or a missing
	 * path yields 0, because listFiles returns null for both.
	 */
	public static long sizeOf(final File fileOrDir) {
		long size = 0;
		try {
			File[] flist = fileOrDir.listFiles();
			if (flist != null) {
				for (int i = 0; i < flist.length; i++) {
					if (flist[i].isDirectory()) {
						size = size + sizeOf(flist[i]);
					} else {
						size = size + flist[i].length();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	/**
	 * Each branch divides by 1024 once more and multiplies back by 1024 before rounding half-up to
	 * two places. Example: 1536 bytes gives 1.5, then about 0.0015, which is below 1, so 0.0015 ×
	 * 1024 is shown as 1.50 with that unit's suffix. Below 1024 bytes a fixed string is returned.
	 */
	public static String formatSize(double size) {
		String sizeStr = "";
		size = size / 1024;
		if (size < 1) {
			sizeStr = StringDecryptor.decrypt("");
		} else {
			size = size / 1024;
			if (size < 1) {
				sizeStr = new BigDecimal(Double.toString(size * 1024)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + StringDecryptor.decrypt("");
			} else {
				size = size / 1024;
				if (size < 1) {
					sizeStr = new BigDecimal(Double.toString(size * 1024)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + StringDecryptor.decrypt("");
				} else {
					size = size / 1024;
					if (size < 1) {
						sizeStr = new BigDecimal(Double.toString(size * 1024)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + StringDecryptor.decrypt("");
					} else {
						// This is reached only at 1024^4 bytes or more, and the value is shown in
						// that unit.
						sizeStr = new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + StringDecryptor.decrypt("");
					}
				}
			}
		}
		return sizeStr;

	}

}
