/*
 * Small file helpers called before a download writes to its target path. Each helper returns
 * quietly when given a null path.
 */
package cn.pelderix.meetoftuhao.module.agoracall.plugin;

import android.util.Log;

import cn.pelderix.meetoftuhao.StringDecryptor;

import java.io.File;

public class FileUtils {
	private static final String TAG =StringDecryptor.decrypt("");

    // Function that tries to create parent directories
	// of given file (including grand-parents).
	public static void ensureParentDir(String fileName) {
		if (fileName == null) {
			return;
		}

		File file = new File(fileName);
		File parentDir = file.getParentFile();

		// mkdirs can return false when the directory appeared in the meantime. The isDirectory
		// check keeps that case from being logged as a failure.
		if (parentDir.exists() == false) {
			if (parentDir.mkdirs() == false
					|| parentDir.isDirectory() == false) {
				Log.e(TAG, StringDecryptor.decrypt("")
						+ fileName);
			}
		}
	}

	public static final boolean fileExists(String fileName) {
		return (fileName == null) ? false : new File(fileName).exists();
	}

	/**
	 * Returns true when there is nothing to delete, either because the path is null or the file is
	 * missing. Otherwise it returns the result of File.delete.
	 */
	public static boolean deleteFile(String fullFileName) {
		boolean result = true;

		if (fullFileName != null) {
			File file = new File(fullFileName);

			if (file.exists()) {
				result = file.delete();
			}
		}

		return result;
	}
}
