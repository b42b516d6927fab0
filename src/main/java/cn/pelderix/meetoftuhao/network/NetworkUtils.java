/*
 * Reports whether the device has an active network that says it is available. The connectivity
 * service is looked up again on each call.
 */
package cn.pelderix.meetoftuhao.network;

import android.content.Context;
import android.net.ConnectivityManager;

import cn.pelderix.meetoftuhao.StringDecryptor;

public class NetworkUtils {


    private static ConnectivityManager connectivityManager;

    public static boolean isNetworkAvailable(Context context) {

        boolean flag = false;

        connectivityManager = (ConnectivityManager) context.getSystemService(StringDecryptor.decrypt("")); // 获取系统的连接服务

        // With no active network this returns false. getActiveNetworkInfo is called again on the
        // next line.
        if (connectivityManager.getActiveNetworkInfo() != null){

            flag = connectivityManager.getActiveNetworkInfo().isAvailable(); // 判断当前用户是否已经联网

        }

        return flag;

    }

}
