/*
 * Handles promoted app packages from download to launch: it enqueues an APK with the system
 * DownloadManager, finds the finished file by its id, checks and installs it, launches installed
 * apps and deletes the file afterwards. A comma-joined list of package names in preferences marks
 * which packages came through here; recordPackage and recordFileName add to it, isSupportedMime
 * reads it and clearRecord removes from it. The report methods send analytics events named by a
 * StringDecryptor string plus a file or package name. Several public methods only forward to
 * another one.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.analytics.EventTracker;
import frame.cache.PrefsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 推广应用的下载、安装、打开，以及记下经本应用下载的包名
 */
public class ApkFileUtils {

	private static final String APK_MIME = "application/vnd.android.package-archive";

	private static final String APK_EXTENSION = ".apk";

	// ---------- 已安装的应用 ----------

	public static boolean isAppInstalled(Context context, String packageName) {
		// Null or empty names return false without asking PackageManager; otherwise
		// NameNotFoundException means the package is not installed.
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void launchApp(Context context, String packageName) {
		// getLaunchIntentForPackage returns null for an uninstalled package or one with no
		// launcher activity, and then nothing happens; NEW_TASK allows starting from a
		// non-Activity context.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public static void openApp(Context context, String packageName) {
		launchApp(context, packageName);
	}

	// ---------- 安装包文件 ----------

	public static boolean fileExists(File file) {
		return file != null && file.isFile();
	}

	public static boolean isFileValid(File file) {
		return fileExists(file) && file.length() > 0;
	}

	/**
	 * 安装包的包名，不是有效的安装包时返回null
	 */
	public static String getApkPackageName(Context context, String path) {
		// getPackageArchiveInfo parses the file at path; a missing, truncated or non-APK file
		// gives null.
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
		return info == null ? null : info.packageName;
	}

	public static String getMimeType(Context context, String path) {
		// Returns the package name parsed from the archive, or null, exactly as getApkPackageName
		// does.
		return getApkPackageName(context, path);
	}

	public static boolean isValidApk(Context context, String path) {
		return getApkPackageName(context, path) != null;
	}

	public static boolean isApkValid(Context context, String path) {
		return isValidApk(context, path);
	}

	public static boolean canInstall(Context context, String path) {
		return isValidApk(context, path);
	}

	public static boolean isSupportedExtension(String fileName) {
		// Case-insensitive: both app.apk and App.APK match.
		return fileName != null && fileName.toLowerCase().endsWith(APK_EXTENSION);
	}

	public static void installApk(Context context, Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, APK_MIME);
		// The read grant lets the installer open a content uri passed here; NEW_TASK allows a
		// non-Activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}

	// ---------- 下载 ----------

	/**
	 * 用系统下载器下载到公共下载目录
	 */
	public static long download(Context context, String url, String fileName) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		// The file goes to the public Downloads folder under fileName; the id that enqueue returns
		// is what findFileById takes later.
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setMimeType(APK_MIME);
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		return dm.enqueue(request);
	}

	public static long downloadFile(Context context, String url, String fileName) {
		return download(context, url, fileName);
	}

	/**
	 * 下载完成后，按下载id找到文件
	 */
	public static File findFileById(Context context, long downloadId) {
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		// Only a row with STATUS_SUCCESSFUL and a local uri gives a File; pending, failed or
		// unknown ids give null, and the cursor is closed in finally on every path.
		Cursor cursor = dm.query(new DownloadManager.Query().setFilterById(downloadId));
		if (cursor == null) {
			return null;
		}
		try {
			if (cursor.moveToFirst()
					&& cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
				String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
				if (localUri != null) {
					// The uri's path part is taken as the file path.
					return new File(Uri.parse(localUri).getPath());
				}
			}
			return null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 应用装好后，删掉下载的安装包
	 */
	public static void removeFromCache(Context context, String packageName) {
		// Looks for Downloads/ plus the package name plus a StringDecryptor suffix, so it finds
		// the file only when the download was saved under that name.
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
				packageName + StringDecryptor.decrypt(""));
		if (file.isFile()) {
			file.delete();
		}
	}

	// ---------- 经本应用下载的包名记录 ----------

	private static List<String> loadRecords() {
		// Records are one comma-joined string; a missing or empty value means no records. Package
		// names cannot contain commas, so splitting gives the names back intact.
		String saved = PrefsUtils.getString(StringDecryptor.decrypt(""));
		List<String> records = new ArrayList<String>();
		if (!TextUtils.isEmpty(saved)) {
			records.addAll(Arrays.asList(saved.split(",")));
		}
		return records;
	}

	private static void saveRecords(List<String> records) {
		PrefsUtils.putString(StringDecryptor.decrypt(""), TextUtils.join(",", records));
	}

	public static void recordPackage(String packageName) {
		List<String> records = loadRecords();
		// Duplicates are skipped, so each name appears once and preferences are written only when
		// the list changes.
		if (!records.contains(packageName)) {
			records.add(packageName);
			saveRecords(records);
		}
	}

	public static void recordFileName(String fileName) {
		String name = fileName;
		// A trailing .apk in any case is cut off, so com.x.y.APK records com.x.y; other names are
		// recorded whole.
		if (isSupportedExtension(name)) {
			name = name.substring(0, name.length() - APK_EXTENSION.length());
		}
		recordPackage(name);
	}

	/**
	 * 是否是经本应用下载的包
	 */
	public static boolean isSupportedMime(String packageName) {
		return loadRecords().contains(packageName);
	}

	public static void clearRecord(String packageName) {
		List<String> records = loadRecords();
		// remove drops the first match only, which is the sole one because recordPackage keeps
		// entries unique; nothing is written when the name was absent.
		if (records.remove(packageName)) {
			saveRecords(records);
		}
	}

	// ---------- 统计 ----------

	public static void reportDownload(String fileName) {
		EventTracker.onEvent(StringDecryptor.decrypt("") + fileName);
	}

	public static void reportInstall(String packageName) {
		EventTracker.onEvent(StringDecryptor.decrypt("") + packageName);
	}

	public static void trackInstall(String packageName) {
		reportInstall(packageName);
	}

	public static void reportLaunch(String packageName) {
		EventTracker.onEvent(StringDecryptor.decrypt("") + packageName);
	}

	public static void recordLaunch(String packageName) {
		reportLaunch(packageName);
	}

	public static void onAppOpened(String packageName) {
		reportLaunch(packageName);
	}
}
