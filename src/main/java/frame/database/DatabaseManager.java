/*
 * Keeps one static SQLiteDatabase, opened through DatabaseHelper at version 1 on first use and
 * reopened whenever it has been closed. closeCursor closes a cursor only when it is non-null and
 * still open.
 */
package frame.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.db.DatabaseHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/**
 * 管理数据库
 *
 */
public class DatabaseManager {

	private static SQLiteDatabase database;
	private static final String dbName = StringDecryptor.decrypt(""); // 数据库名称

	/**
	 * 创建一个数据库帮助类对象。
	 */
	public static SQLiteOpenHelper getHelper() {
		// Each call builds a new helper from the MyApplication instance, the fixed database name,
		// a null cursor factory and version 1.
		DatabaseHelper rHelper = new DatabaseHelper(
				MyApplication.getInstance2(), dbName, null, 1);
		return rHelper;
	}

	public static SQLiteDatabase getDatabase() {
		if (database == null || !database.isOpen()) {
			try {
				database = getHelper().getWritableDatabase();
			} catch (SQLiteException ex) {
				database = getHelper().getReadableDatabase();
			}
		}
		return database;
	}

	public static void closeCursor(Cursor c) {
		if (c != null && !c.isClosed())
			c.close();
	}
}
