package cn.pelderix.meetoftuhao.module.agoracall.plugin;

/**
 * Receives the state changes of a DownloadQueue task, one method per DownloadManager status.
 */
public interface DownloadListener {

    void onRunning(DownloadInfo downloadInfo);

    void onSuccess(DownloadInfo downloadInfo);

    void onFailed(DownloadInfo downloadInfo);

    void onPaused(DownloadInfo downloadInfo);

    void onPending(DownloadInfo downloadInfo);
}
