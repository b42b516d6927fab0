package cn.pelderix.meetoftuhao.module.agoracall.control;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.agoracall.plugin.PluginLoader;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.qihoo360.replugin.RePlugin;

import frame.cache.Logger;

public class CallHelper {
	
	  /**
     * Checks if SDK version is supported
     *
     * @return true if SDK version >= Android 4.1, false otherwise
     */
    public static boolean isSdkSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
    
    /**
     * Determines whether the call service is ready
     *
     * @return true only when the call flag is cached and true
     */
    public static boolean isCallReady() {
        boolean callAllowed = isSdkSupported()
                && MyApplication.userConfig != null
                && MyApplication.userConfig.getCallEnabled() != null
                && MyApplication.userConfig.getCallEnabled();
        return callAllowed;
    }

    /**
     * Makes sure the plugin is loaded before calling its features
     *
     * @return true once the plugin is confirmed available
     */
    public static boolean ensurePluginLoaded() {
        boolean ready = isSdkSupported()
                && MyApplication.userConfig != null
                && MyApplication.userConfig.getCallEnabled() != null
                && MyApplication.userConfig.getCallEnabled();

        if (ready) {
            if (RePlugin.isPluginInstalled(StringDecryptor.decrypt(""))) {
                return true;
            } else {
                // If plugin is missing and no load is in progress, trigger loading
                if (PluginLoader.getInstance().loadState == 0) {
                    PluginLoader.getInstance().loadPluginIfMissing(
                            StringDecryptor.decrypt(""),
                            StringDecryptor.decrypt(""));
                }
            }
        }
        return false;
    }


    public static boolean isCallConnected() {
        // Verify plugin and call state before checking the client status
        boolean connected = ensurePluginLoaded()
                && SignalingService.agoraSignal != null
                && SignalingService.agoraSignal.getStatus() == 2;
        return connected;
    }

    /**
     * Starts the signaling service if not already running
     *
     * @param context Context used to start the service
     * @param userId  Id passed to the service with the start command
     */
    public static void startSignaling(Context context, String userId) {
        if (SignalingService.agoraSignal == null) {
            Logger.log(StringDecryptor.decrypt(""),
                    StringDecryptor.decrypt(""));
            Intent serviceIntent = new Intent(context, SignalingService.class);
            serviceIntent.putExtra(
                    StringDecryptor.decrypt(""),
                    1000);
            serviceIntent.putExtra(
                    StringDecryptor.decrypt(""), userId);
            context.startService(serviceIntent);
        }
    }

    /**
     * Checks whether the plugin is available and the signaling client reports status 0
     */
    public static boolean isSignalingConnecting() {
        boolean connecting = ensurePluginLoaded()
                && SignalingService.agoraSignal != null
                && SignalingService.agoraSignal.getStatus() == 0;
        return connecting;
    }

    /**
     * Passes a payload to the signaling service while the client reports status 0
     */
    public static void sendSignalingCommand(Context context, String payload) {
        if (isSignalingConnecting()) {
            Intent serviceIntent = new Intent(context, SignalingService.class);
            serviceIntent.putExtra(
                    StringDecryptor.decrypt(""),
                    1001);
            serviceIntent.putExtra(
                    StringDecryptor.decrypt(""), payload);
            context.startService(serviceIntent);
        }
    }

    /**
     * Logs out of the signaling client if connected and clears the reference
     */
    public static void logout() {
        if (isCallConnected()) {
            Logger.log(StringDecryptor.decrypt(""),
                    StringDecryptor.decrypt(""));
            SignalingService.agoraSignal.logout();
            SignalingService.agoraSignal = null;
        }
    }
}
