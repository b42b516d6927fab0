/*
 * Fetches and installs a RePlugin plugin on demand, tracking progress in loadState and capping
 * attempts with a persisted counter. loadPluginIfMissing bumps the counter, then either installs a
 * plugin file already on disk or downloads it first through a DownloadQueue. The queue's success
 * callback then calls installAndPreload. Installation runs on the caller's thread, and the preload
 * runs on a new background thread. updateLoadState recomputes loadState from the counter after an
 * install or a failed download, so once ten attempts are counted the state stays at 3.
 */
package cn.pelderix.meetoftuhao.module.agoracall.plugin;

import android.content.Context;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;

import frame.analytics.AnalyticsEvents;
import frame.analytics.EventTracker;
import frame.cache.Logger;
import frame.cache.PrefsUtils;

import java.io.File;

public class PluginLoader {
	
	public  static final String LOG_TAG = StringDecryptor.decrypt("");
    public static final String SECONDARY_TAG=StringDecryptor.decrypt("");
    public static final String TERTIARY_TAG=StringDecryptor.decrypt("");

    public static final String FALLBACK_URL = StringDecryptor.decrypt("");
    public static final String LAUNCH_COUNT_KEY = StringDecryptor.decrypt("");
    private static PluginLoader instance = null;
    /**
     * Guards only the creation of the shared loader inside getInstance.
     */
    private static Object lock = new Object();
    public int loadState;  // 0 idle, 1 installing, 2 downloading, 3 too many attempts

    /**
     * Public, so separate loaders can be built. Each one starts its state from the persisted
     * counter.
     */
    public PluginLoader() {
        super();
        loadState = 0;
        updateLoadState();
    }

    /**
     * Every call takes the lock, then returns the shared loader.
     */
    public static PluginLoader getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new PluginLoader();
            }
        }
        return instance;
    }

    /**
     * For example, a stored count of 9 gives state 0, while 10 or more gives state 3.
     */
    private void updateLoadState() {
        int currentCount = PrefsUtils.getInt(LAUNCH_COUNT_KEY);
        if (currentCount < 10) {
            loadState = 0;
        } else {
          loadState = 3;
        }
    }

    /**
     * Does nothing when RePlugin already reports the plugin installed. Otherwise the counter is
     * incremented before any work, so each attempt counts toward the cap whether it later succeeds
     * or fails.
     */
    public void loadPluginIfMissing(String pluginName, String pluginUrl){
        if (!RePlugin.isPluginInstalled(pluginName)) {
            int currentCount = PrefsUtils.getInt(LAUNCH_COUNT_KEY);
            PrefsUtils.putInt(LAUNCH_COUNT_KEY, currentCount + 1);

            // The plugin file sits in the app's files directory under the plugin name plus a fixed
            // suffix. An existing file is installed directly without downloading.
            final File newFile = new File(MyApplication.filesDirPath2, pluginName + StringDecryptor.decrypt(""));

            if (!newFile.exists()) {
               // The url is chosen by the parity of the current millisecond time: an even value
               // picks FALLBACK_URL and an odd value picks pluginUrl.
               String url =System.currentTimeMillis() % 2 == 0 ? FALLBACK_URL : pluginUrl;
                downloadPlugin(MyApplication.getInstance2(),newFile.getPath(), url);
            }else{
                installAndPreload(newFile.getPath());
            }
        }
    }

    /**
     * State is 1 during install. RePlugin.install returns null on failure, and then no preload
     * thread starts.
     */
    public void installAndPreload(String filePath){
        // Installs the plugin file and preloads it in the background
        loadState = 1;

        AnalyticsEvents.logEvent58();
        final  PluginInfo info = RePlugin.install(filePath);
        if (info != null) {
            Logger.log(LOG_TAG, StringDecryptor.decrypt(""));

            AnalyticsEvents.logEvent59();
            // The upload service is started after the preload attempt, whether the preload
            // succeeded or not.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (RePlugin.preload(info)) {
                        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        AnalyticsEvents.logEvent60();
                    } else {
                        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    }
                    EventTracker.startUploadService(MyApplication.currentUser,MyApplication.analyticsEnabled);
                }
            }).start();
        } else
            Logger.log(LOG_TAG, StringDecryptor.decrypt(""));
        // Runs right after install rather than after the preload, so the state can read 0 or 3
        // while the preload thread is still working.
        updateLoadState();
    }

    /**
     * Each call builds its own DownloadQueue and registers its observer. Only onSuccess and
     * onFailed unregister that observer.
     */
    public void downloadPlugin(final Context context, final String downloadFilePath, final String downloadURL) {
        loadState = 2;

        AnalyticsEvents.logEvent56();
        final DownloadQueue downloadQueue = new DownloadQueue();
        downloadQueue.registerObserver(context);
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.localPath = downloadFilePath;
        downloadInfo.url = downloadURL;

        // The returned task id is not kept, so progress reaches this loader only through the
        // listener.
        downloadQueue.enqueueDownload(downloadInfo, new DownloadListener() {
            @Override
            public void onRunning(DownloadInfo downloadInfo) {
                String currentStatus = String.format(StringDecryptor.decrypt(""), downloadInfo.totalBytes,
                        downloadInfo.bytesSoFar,downloadInfo.status);
                Logger.log(StringDecryptor.decrypt(""), currentStatus);
            }

            @Override
            public void onSuccess(DownloadInfo downloadInfo) {
                downloadQueue.unregisterObserver(context);
                String finalStatus = String.format(StringDecryptor.decrypt(""),
                        downloadInfo.totalBytes, downloadInfo.bytesSoFar,
                        downloadInfo.status, downloadInfo.localPath, downloadInfo.url);
                Logger.log(StringDecryptor.decrypt(""), finalStatus);
                AnalyticsEvents.logEvent57();
                // Installs from downloadFilePath, the path this call requested, not from the
                // localPath read back by the query.
                installAndPreload(downloadFilePath);
            }

            @Override
            public void onFailed(DownloadInfo downloadInfo) {
                downloadQueue.unregisterObserver(context);
                String errorStatus = String.format(StringDecryptor.decrypt(""),
                downloadInfo.totalBytes, downloadInfo.bytesSoFar,
                        downloadInfo.status, downloadInfo.reason);
                Logger.log(StringDecryptor.decrypt(""), errorStatus);
                // A failed download resets the state to 0 or 3 from the counter, so another
                // attempt can start only while the count is below ten.
                updateLoadState();
            }

            @Override
            public void onPaused(DownloadInfo downloadInfo) {
                String pausedStatus = StringDecryptor.decrypt("")
                        + String.format(StringDecryptor.decrypt(""),
                        downloadInfo.totalBytes, downloadInfo.bytesSoFar,
                        downloadInfo.status, downloadInfo.reason);
                Logger.log(StringDecryptor.decrypt(""), pausedStatus);
            }

            @Override
            public void onPending(DownloadInfo downloadInfo) {
                String pendingStatus = StringDecryptor.decrypt("")
                        + String.format(StringDecryptor.decrypt(""),
                        downloadInfo.totalBytes, downloadInfo.bytesSoFar,
                        downloadInfo.status);
                Logger.log(StringDecryptor.decrypt(""), pendingStatus);
            }
        });
    }
}
