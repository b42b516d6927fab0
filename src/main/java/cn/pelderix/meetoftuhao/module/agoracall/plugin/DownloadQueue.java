/*
 * Drives Android's DownloadManager to enqueue file downloads, track them by url and task id, and
 * report status to per-task DownloadListener callbacks. registerObserver must run first, because
 * it obtains the DownloadManager and registers a ContentObserver. Until then, enqueueDownload
 * returns -1 and queryDownloadInfo returns null. Three concurrent maps share the bookkeeping: url
 * to task id, task id to listeners, and task id to the caller's DownloadInfo. When the observer
 * sees a change for a task, it queries the task's row, fans the status out to that task's
 * listeners, and drops all three map entries once the task has succeeded or failed.
 */
package cn.pelderix.meetoftuhao.module.agoracall.plugin;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.cache.Logger;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadQueue {

    private static final String TAG = StringDecryptor.decrypt("");
    /**
     * Root URI the observer watches. Change URIs longer than it carry the task id as their last
     * path segment.
     */
    private final static Uri CONTENT_URI = Uri.parse(StringDecryptor.decrypt(""));

    /**
     * Null until registerObserver runs. enqueueDownload and queryDownloadInfo both test for this
     * and return early.
     */
    private DownloadManager downloadManager;
    // taskId => listeners
    private Map<Long, List<DownloadListener>> listenersByTaskId;
    // url => taskId
    private Map<String, Long> taskIdsByUrl;
    /**
     * Keeps the caller's DownloadInfo so that queries fill in and return the same object the
     * caller passed to enqueueDownload.
     */
    private Map<Long, DownloadInfo> infoByTaskId;
    private DownloadObserver observer;

    // cursor column indexes, resolved on the first query
    private int totalSizeColumnIndex = -1;
    private int bytesSoFarColumnIndex;
    private int statusColumnIndex;
    private int localUriColumnIndex;
    private int uriColumnIndex;
    private int reasonColumnIndex;

    /**
     * Concurrent maps let the observer's callbacks and callers on other threads update the
     * bookkeeping together. The listener lists stored inside them are plain LinkedLists.
     */
    public DownloadQueue()

    {
        listenersByTaskId = new ConcurrentHashMap<Long, List<DownloadListener>>();
        taskIdsByUrl = new ConcurrentHashMap<String, Long>();
        infoByTaskId = new ConcurrentHashMap<Long, DownloadInfo>();
    }

    /**
     * Returns one of three things: the DownloadManager id of a new task; the id already recorded
     * for the url when that url is running; or -1 when the queue is unregistered, the url or local
     * path is missing, or enqueue throws.
     */
    public long enqueueDownload(DownloadInfo downloadInfo, DownloadListener listener) {
        long taskId = -1;
        if (downloadManager == null) {
            Logger.log(TAG, StringDecryptor.decrypt(""));
            return taskId;
        }
        if (downloadInfo == null || TextUtils.isEmpty(downloadInfo.url) || TextUtils.isEmpty(downloadInfo.localPath)) {
            Logger.log(TAG, StringDecryptor.decrypt(""));
            return taskId;
        }
        // A new request is made when the url is not currently running, or when forceDownload is
        // set. The target's directories are created and any old file at localPath is deleted
        // first, so the file found there afterwards comes from this download.
        if (!isDownloading(downloadInfo.url) || downloadInfo.forceDownload) {
            FileUtils.ensureParentDir(downloadInfo.localPath);
            if (FileUtils.fileExists(downloadInfo.localPath))
                FileUtils.deleteFile(downloadInfo.localPath);

            // Exceptions of any type in this block are logged and swallowed. If enqueue itself
            // threw, taskId stays -1.
            try {
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadInfo.url));

                request.setDestinationUri(Uri.fromFile(new File(downloadInfo.localPath)));
                // Before Honeycomb only the older notification switch exists, so the notification
                // is simply hidden there. Later versions use the caller's visibility setting.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
                    request.setShowRunningNotification(false);
                else
                    request.setNotificationVisibility(downloadInfo.notificationVisibility);


                taskId = downloadManager.enqueue(request);
                // The url, the info and the listener are all keyed by this same task id, which
                // dispatchTaskEvent later looks up.
                putTaskId(downloadInfo.url, taskId);
                putInfo(taskId, downloadInfo);

                addListener(taskId, listener);
            } catch (IllegalArgumentException e) {
                Logger.log(TAG, e.getMessage());
            } catch (SecurityException e) {
                Logger.log(TAG, e.getMessage());
            } catch (Exception e) {
                Logger.log(TAG, e.getMessage());
            }
        } else {
            Logger.log(TAG, StringDecryptor.decrypt(""));
            // The url is in taskIdsByUrl here, because isDownloading returned true only after
            // finding it there.
            taskId = taskIdsByUrl.get(downloadInfo.url);
        }

        return taskId;
    }

    /**
     * Must be called before enqueueDownload. notifyForDescendants is true so that per-task child
     * URIs reach onChange.
     */
    public void registerObserver(Context context) {
        downloadManager = (DownloadManager) context.getSystemService(StringDecryptor.decrypt(""));
        observer = new DownloadObserver(null);
        context.getContentResolver().registerContentObserver(CONTENT_URI, true, observer);
    }

    public void unregisterObserver(Context context) {
        // Removes the observer created by registerObserver. The DownloadManager reference stays
        // set.
        context.getContentResolver().unregisterContentObserver(observer);
    }

    /**
     * Fills the DownloadInfo stored at enqueue, or a new one for an unknown id. If there is no row
     * for the id, the object comes back with only id updated.
     */
    public DownloadInfo queryDownloadInfo(long taskId) {
        if (downloadManager == null) {
            Logger.logError(TAG, StringDecryptor.decrypt(""));
            return null;
        }

        DownloadInfo downloadInfo = infoByTaskId.containsKey(taskId) ?
                infoByTaskId.get(taskId) :new  DownloadInfo();
        downloadInfo.id = taskId;

        Cursor cursor = null;
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(taskId);

        try {
            cursor = downloadManager.query(query);

            // Column indexes are looked up on the first query and then reused for every later
            // cursor.
            resolveColumnIndexes(cursor);

            if (cursor != null && cursor.moveToFirst()) {
                downloadInfo.totalBytes = cursor.getInt(totalSizeColumnIndex);
                downloadInfo.bytesSoFar = cursor.getInt(bytesSoFarColumnIndex);
                downloadInfo.status = cursor.getInt(statusColumnIndex);
                downloadInfo.localPath = cursor.getString(localUriColumnIndex);
                downloadInfo.url = cursor.getString(uriColumnIndex);
                // The reason column is read only for FAILED or PAUSED tasks. For any other status,
                // reason becomes the empty string.
                downloadInfo.reason = (downloadInfo.status == DownloadManager.STATUS_FAILED
                        || downloadInfo.status == DownloadManager.STATUS_PAUSED)
                        ? cursor.getString(reasonColumnIndex) : "";
            }
        } finally {
            // Closing happens in finally, so the cursor is released even when reading a column
            // throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return downloadInfo;
    }

    /**
     * Creates the task's list on first use. Adding the same listener twice means it is called
     * twice, and a null listener is stored but skipped at dispatch.
     */
    public void addListener(Long taskId, DownloadListener listener) {
        if (!listenersByTaskId.containsKey(taskId)) {
            listenersByTaskId.put(taskId, new LinkedList<DownloadListener>());
        }
        listenersByTaskId.get(taskId).add(listener);
    }

    public void removeListeners(Long taskId) {
        if (listenersByTaskId.containsKey(taskId)) {
            listenersByTaskId.remove(taskId);
        }
    }

    public void putTaskId(String url, Long taskId) {
        taskIdsByUrl.put(url, taskId);
    }

    public void removeTaskId(String url) {
        if (taskIdsByUrl.containsKey(url)) {
            taskIdsByUrl.remove(url);
        }
    }

    public void putInfo(Long taskId, DownloadInfo info) {
        infoByTaskId.put(taskId, info);
    }

    public void removeInfo(long taskId) {
        if (infoByTaskId.containsKey(taskId)) {
            infoByTaskId.remove(taskId);
        }
    }


    /**
     * Returns true only when the url's recorded task is in the RUNNING state. A PENDING or PAUSED
     * task gives false, so enqueueDownload treats that url as not downloading.
     */
    public boolean isDownloading(String downloadUrl) {
        boolean isDownloading = false;
        if (!taskIdsByUrl.containsKey(downloadUrl))
            return false;

        Long taskId = taskIdsByUrl.get(downloadUrl);
        if (taskId == null)
            return false;

        DownloadInfo info = queryDownloadInfo(taskId);
        if (info == null)
            return isDownloading;

        // finished tasks are forgotten so the url can be enqueued again
        if (info.status == DownloadManager.STATUS_FAILED
                || info.status == DownloadManager.STATUS_SUCCESSFUL) {
            removeListeners(taskId);
            removeTaskId(downloadUrl);
            removeInfo(taskId);
        } else
            isDownloading = info.status == DownloadManager.STATUS_RUNNING;

        return isDownloading;
    }

    /**
     * Turns content-change notifications into per-task dispatches, using the task id parsed from
     * the changed URI.
     */
    class DownloadObserver extends ContentObserver {

        public DownloadObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            String uriString = uri.toString();
            if (uriString == null || uriString.length() <= CONTENT_URI.toString().length())
                return;

            // File.separator is '/' on Android, so this finds the URI's last path segment. For a
            // change URI ending in /42, the task id is 42.
            int taskIdIndex = uriString.lastIndexOf(File.separator);
            String taskIdValue = uriString.substring(taskIdIndex + 1);

            if (TextUtils.isEmpty(taskIdValue))
                return;

            try {
                // A non-numeric last segment makes parseLong throw; the error is logged and the
                // change is ignored.
                long taskId = Long.parseLong(taskIdValue);
                dispatchTaskEvent(taskId);
            } catch (NumberFormatException e) {
                Logger.log(StringDecryptor.decrypt(""), e.getMessage());
                return;
            }
        }
    }

    /**
     * Only totalSizeColumnIndex is tested, because all six indexes are set together.
     */
    private void resolveColumnIndexes(Cursor cursor) {
        if (totalSizeColumnIndex == -1) {
            totalSizeColumnIndex = cursor.getColumnIndex(StringDecryptor.decrypt(""));
            bytesSoFarColumnIndex = cursor.getColumnIndex(StringDecryptor.decrypt(""));
            statusColumnIndex = cursor.getColumnIndex(StringDecryptor.decrypt(""));
            localUriColumnIndex = cursor.getColumnIndex(StringDecryptor.decrypt(""));
            uriColumnIndex = cursor.getColumnIndex(StringDecryptor.decrypt(""));
            reasonColumnIndex = cursor.getColumnIndex(StringDecryptor.decrypt(""));
        }
    }

    /**
     * Rows with no bytes received yet are skipped unless the task failed. For example, a PENDING
     * row with bytesSoFar 0 is dropped, while a FAILED row with 0 bytes is still delivered.
     */
    private void dispatchTaskEvent(long taskId) {
        DownloadInfo downloadInfo = queryDownloadInfo(taskId);
        if (downloadInfo == null)
            return;

        if (downloadInfo.bytesSoFar <= 0 && downloadInfo.status != DownloadManager.STATUS_FAILED)
            return;

        boolean isTaskFinished = false;

        if (listenersByTaskId.containsKey(downloadInfo.id)) {
            List<DownloadListener> listeners = listenersByTaskId.get(downloadInfo.id);
            if (listeners != null) {
                for (DownloadListener listener : listeners) {
                    if (listener == null)
                        continue;
                    // Each status maps to one callback. SUCCESSFUL and FAILED also mark the task
                    // finished.
                    switch (downloadInfo.status) {
                        case DownloadManager.STATUS_SUCCESSFUL:
                            isTaskFinished = true;
                            listener.onSuccess(downloadInfo);
                            break;
                        case DownloadManager.STATUS_PAUSED:
                            listener.onPaused(downloadInfo);
                            break;
                        case DownloadManager.STATUS_PENDING:
                            listener.onPending(downloadInfo);
                            break;
                        case DownloadManager.STATUS_RUNNING:
                            listener.onRunning(downloadInfo);
                            break;
                        case DownloadManager.STATUS_FAILED:
                            isTaskFinished = true;
                            listener.onFailed(downloadInfo);
                    }
                }
                // Cleanup runs after the loop, so every listener gets the final event before the
                // task's entries are removed.
                if (isTaskFinished) {
                    removeListeners(downloadInfo.id);
                    removeTaskId(downloadInfo.url);
                    removeInfo(taskId);
                }
            }
        }
    }
}
