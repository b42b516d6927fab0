/*
 * SQLiteOpenHelper that builds the schema from one SQL statement in onCreate. When the version
 * changes upward, it runs a second statement in onUpgrade and then rebuilds by calling onCreate.
 */
package cn.pelderix.meetoftuhao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.pelderix.meetoftuhao.StringDecryptor;

public class DatabaseHelper extends SQLiteOpenHelper {



    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {

        super(context, name, factory, version);

    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        sqLiteDatabase.execSQL(StringDecryptor.decrypt(""));

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

        sqLiteDatabase.execSQL(StringDecryptor.decrypt(""));

        onCreate(sqLiteDatabase);  //创建新表

    }

}
