/*
 * Static helpers that store chat-library UserInfo records (id, name, portrait URI) in one SQLite
 * table reached through DatabaseManager.getDatabase. saveUser first asks existsUser, then either
 * delegates to updateUser or inserts a new row. findUser rebuilds a UserInfo from the row matching
 * an id. Every query closes its cursor through closeCursor on each branch.
 */
package cn.pelderix.meetoftuhao.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.cache.Logger;
import frame.database.DatabaseManager;

import io.rong.imlib.model.UserInfo;

public class UserInfoDao extends DatabaseManager {


    public static final String TABLE_NAME = StringDecryptor.decrypt("");		//存放用户表
    public static final String COLUMN_ID = StringDecryptor.decrypt("");
    public static final String COLUMN_NAME= StringDecryptor.decrypt("");
    public static final String COLUMN_PORTRAIT = StringDecryptor.decrypt("");
    public static final String COLUMN_EXTRA = StringDecryptor.decrypt("");	//暂时未用




    /**
     * 保存用户，已存在时更新
     * @param userInfo
     * @return
     */
    public static long saveUser(UserInfo userInfo) {

        // The result is the new row id from insert (-1 if SQLite rejects the insert), or the
        // updated-row count when the user already exists.
        long result = -1;

        if (existsUser(userInfo)) {

            Logger.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            result = updateUser(userInfo);

        } else {

            Logger.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

            ContentValues values = new ContentValues();

            values.put(COLUMN_ID, userInfo.getUserId());
            values.put(COLUMN_NAME, userInfo.getName());
            // The portrait is stored percent-decoded through Uri.decode, and findUser turns it
            // back into a Uri with Uri.parse. A null portrait becomes SQL NULL.
            values.put(COLUMN_PORTRAIT, userInfo.getPortraitUri() == null ? null : Uri.decode(userInfo.getPortraitUri().toString()));

            result = getDatabase().insert(TABLE_NAME, null, values);

        }

        return result;
    }


    /**
     * 更新用户，根据用户id更新
     * @param userInfo
     * @return 更新记录的条数
     */
    public static long updateUser(UserInfo userInfo) {

        long result = -1;

        // Checked again here, so a direct call for an unknown id returns -1 without writing
        // anything. When reached through saveUser, existsUser runs twice.
        if (existsUser(userInfo)) {

            ContentValues values = new ContentValues();
            values.put(COLUMN_ID, userInfo.getUserId());
            values.put(COLUMN_NAME, userInfo.getName());
            values.put(COLUMN_PORTRAIT, userInfo.getPortraitUri() == null ? null : Uri.decode(userInfo.getPortraitUri().toString()));

            // The id is bound as a selection argument against COLUMN_ID rather than concatenated
            // into the SQL.
            result = getDatabase()
                    .update(TABLE_NAME, values, COLUMN_ID + " = ?",
                            new String[]{userInfo.getUserId()});
        }
        return result;
    }


    /**
     * 根据用户id查询用户
     * @param id
     * @return
     */
    public static UserInfo findUser(String id) {

        Cursor cursor = getDatabase().query(TABLE_NAME,
                new String[]{COLUMN_ID, COLUMN_NAME, COLUMN_PORTRAIT},
                StringDecryptor.decrypt(""), new String[]{id}, null, null, null);

        UserInfo userinfo = null;

        // Only the first matching row is read. With no rows, userinfo stays null and null is
        // returned.
        if ((cursor.getCount() != 0) && cursor.moveToFirst()) {

            cursor.moveToFirst();

            String name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
            String portrait = cursor.getString(cursor.getColumnIndex(COLUMN_PORTRAIT));

            // The id argument, not the value stored in the column, becomes the UserInfo id.
            userinfo = new UserInfo(id, name, portrait == null ? null : Uri.parse(portrait));


            closeCursor(cursor);
        }else{

            closeCursor(cursor);

        }

        return userinfo;
    }


    /**
     * 检查用户是否存在
     * @param userInfo
     * @return
     */
    public static boolean existsUser(UserInfo userInfo){

        // The query projects one value. The user counts as existing only when the first row's
        // integer is above zero, so zero rows or a first value of 0 both give false.
        Cursor cursor = getDatabase().query(TABLE_NAME,new String[]{StringDecryptor.decrypt("")},
                StringDecryptor.decrypt(""), new String[]{userInfo.getUserId()}, null, null, null);

        boolean result ;

        if((cursor.getCount() != 0) && cursor.moveToFirst()){

            if (cursor.moveToPosition(0) && cursor.getInt(0) > 0) {

                closeCursor(cursor);

                result = true;

            } else {

                closeCursor(cursor);

                result = false;
            }

        } else {

            closeCursor(cursor);
            result = false;
        }


        return result;
    }



}
