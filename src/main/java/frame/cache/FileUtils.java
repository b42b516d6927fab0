/*
 * File helpers: resolving a content or file Uri to a filesystem path, reading a stream into one
 * string, deleting a flat directory, and copying a file. getPathFromUri picks its lookup by the
 * uri scheme and by API level. The other methods stand alone. externalPath is the external storage
 * root with a decrypted suffix appended.
 */
package frame.cache;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import cn.pelderix.meetoftuhao.StringDecryptor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class FileUtils {

	public static String externalPath = Environment.getExternalStorageDirectory() + StringDecryptor.decrypt("");

	/** 获取资源路劲 */
	public static String getPathFromUri(Context context, Uri uri) throws IllegalArgumentException {
		// Returns null when uri is null, when the scheme matches neither compared value, or when
		// no row is found. For the first scheme, below API 19 it queries the uri directly. From 19
		// on, a document uri's id is looked up in the external images store, and any other uri is
		// queried directly.
		String uri2filePath = null;
		File sdDir = new File("" + Environment.getExternalStorageDirectory());
		if (uri != null) {
			if (uri.getScheme().toString().compareTo(StringDecryptor.decrypt("")) == 0) {
				if (Build.VERSION.SDK_INT < 19) {
					ContentResolver cr = context.getContentResolver();
					Cursor cursor = cr.query(uri, null, null, null, null);
					if (cursor != null && cursor.moveToFirst()) {
						uri2filePath = cursor.getString(cursor.getColumnIndexOrThrow(StringDecryptor.decrypt("")));
						// When the storage root starts with a decrypted prefix that the returned
						// path lacks, that prefix is prepended; the same rule appears in the other
						// branches.
						if (sdDir.getAbsolutePath().startsWith(StringDecryptor.decrypt("")) && !uri2filePath.startsWith(StringDecryptor.decrypt(""))) {
							uri2filePath = StringDecryptor.decrypt("") + uri2filePath;
						}
						cursor.close();
					}
				} else {
					if (DocumentsContract.isDocumentUri(context, uri)) {
						String wholeID = DocumentsContract.getDocumentId(uri);
						// The document id is split on a separator, and the second piece is the row
						// id. An id without that separator throws ArrayIndexOutOfBoundsException.
						String id = wholeID.split(StringDecryptor.decrypt(""))[1];
						String[] column = { StringDecryptor.decrypt("") };
						String sel = StringDecryptor.decrypt("");
						Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel, new String[] { id }, null);
						int columnIndex = cursor.getColumnIndex(column[0]);
						if (cursor.moveToFirst()) {
							uri2filePath = cursor.getString(columnIndex);
						}
						cursor.close();
					} else {
						ContentResolver cr = context.getContentResolver();
						Cursor cursor = cr.query(uri, null, null, null, null);
						if (cursor != null && cursor.moveToFirst()) {
							uri2filePath = cursor.getString(cursor.getColumnIndexOrThrow(StringDecryptor.decrypt("")));
							if (sdDir.getAbsolutePath().startsWith(StringDecryptor.decrypt("")) && !uri2filePath.startsWith(StringDecryptor.decrypt(""))) {
								uri2filePath = StringDecryptor.decrypt("") + uri2filePath;
							}
							cursor.close();
						}
					}
				}
			} else {
				if (uri.getScheme().compareTo(StringDecryptor.decrypt("")) == 0) {
					// For the second scheme the path comes from text alone, by removing a
					// decrypted string from the uri, with no query.
					uri2filePath = uri.toString().replace(StringDecryptor.decrypt(""), "");
					if (sdDir.getAbsolutePath().startsWith(StringDecryptor.decrypt("")) && !uri2filePath.startsWith(StringDecryptor.decrypt(""))) {
						uri2filePath = StringDecryptor.decrypt("") + uri2filePath;
					}
				}
			}
		}
		return uri2filePath;
	}

	/** 读取流内容 */
	public static String readStream(InputStream stream) {
		// Scanner drops line terminators, so lines are joined with nothing between them. Example:
		// "a\nb" becomes "ab".
		StringBuffer oaStr = new StringBuffer();
		Scanner scanner = new Scanner(stream);
		while (scanner.hasNextLine()) {
			oaStr.append(scanner.nextLine() + "");
		}
		return oaStr.toString();
	}

	/** 删除文件 */
	public static void deleteDir(String path) {
		// Only direct children are deleted. A non-empty subdirectory stays, and then the final
		// delete of dir fails silently. A missing path or a plain file does nothing.
		File dir = new File(path);
		if (!dir.exists() || !dir.isDirectory())
			return;

		for (File file : dir.listFiles()) {
			file.delete(); // 删除所有文件
		}
		// 删除此目录
		dir.delete();

	}

	/**
	 * Copies in 5120-byte chunks, and an existing destFile is overwritten. IOExceptions reach the
	 * caller after the finally block closes the streams.
	 */
	public static void copyFile(File srcFile, File destFile) throws IOException {
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		try {
			bis = new BufferedInputStream(new FileInputStream(srcFile));
			bos = new BufferedOutputStream(new FileOutputStream(destFile));
			byte[] buf = new byte[5120];
			int len = 0;
			while ((len = bis.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			bos.flush();
		} finally {
			if (bis != null) {
				bis.close();
			}
			if (bos != null) {
				bos.close();
			}
		}
	}

}
