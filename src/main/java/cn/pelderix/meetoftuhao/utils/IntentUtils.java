/*
 * Launches activities from a Context, and most methods first check whether
 * MyApplication.currentUser is set. When no user is present, the checking methods start
 * LoginEnterActivity instead and pass the requested class along as an extra, so the login screen
 * receives the intended destination; some variants add further extras or the new-task flag.
 * startActivityWithSerializable skips the user check and passes a single caller-keyed payload.
 */
package cn.pelderix.meetoftuhao.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;

import java.io.Serializable;

public class IntentUtils {
    public static void start(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
    }

    /**
     * With no user, a short toast is shown and LoginEnterActivity is started with cls stored as a
     * Serializable extra, which works because Class implements Serializable.
     */
    public static void startActivityOrLogin(Context context, Class<?> cls) {
        if (null != MyApplication.currentUser) {
            Intent intent = new Intent(context, cls);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(context, LoginEnterActivity.class);
            intent.putExtra(StringDecryptor.decrypt(""), cls);
            context.startActivity(intent);
        }
    }

    /**
     * mark is an extra key chosen by the caller and needFinish is its boolean value; both are
     * attached only on the login path, never when cls is started directly.
     */
    public static void startActivityOrLoginWithFlag(Context context, Class<?> cls, String mark, boolean needFinish) {
        if (null != MyApplication.currentUser) {
            Intent intent = new Intent(context, cls);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(context, LoginEnterActivity.class);
            intent.putExtra(mark, needFinish);
            intent.putExtra(StringDecryptor.decrypt(""), cls);
            context.startActivity(intent);
        }
    }

    /**
     * Same as startActivityOrLogin, except that the login intent also carries an extra set to true
     * before the class extra.
     */
    public static void startActivityOrLoginWithExtra(Context context, Class<?> cls) {
        if (null != MyApplication.currentUser) {
            Intent intent = new Intent(context, cls);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(context, LoginEnterActivity.class);
            intent.putExtra(StringDecryptor.decrypt(""), true);
            intent.putExtra(StringDecryptor.decrypt(""), cls);
            context.startActivity(intent);
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is added on both paths, which lets a non-activity Context start
     * activities; unlike the other checking methods, no toast is shown before redirecting to
     * login.
     */
    public static void startActivityOrLoginNewTask(Context context, Class<?> cls) {
        if (null != MyApplication.currentUser) {
            Intent intent = new Intent(context, cls);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, LoginEnterActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringDecryptor.decrypt(""), true);
            intent.putExtra(StringDecryptor.decrypt(""), true);
            intent.putExtra(StringDecryptor.decrypt(""), cls);
            context.startActivity(intent);
        }
    }

    public static void startActivityWithSerializable(Context context, Class<?> cls, String mark, Serializable data){
        Intent intent = new Intent(context, cls);
        // setFlags replaces any earlier flags with reorder-to-front, so an instance of cls already
        // in the task is brought forward instead of a new one being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(mark, data);
        context.startActivity(intent);
    }
}
