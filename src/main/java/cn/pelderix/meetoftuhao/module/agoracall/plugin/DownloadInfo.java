package cn.pelderix.meetoftuhao.module.agoracall.plugin;

/**
 * One download task of DownloadQueue: what to fetch and where to, and its state as DownloadManager reports it.
 */
public class DownloadInfo {

    public long id;                      // DownloadManager task id
    public String url;
    public String localPath;
    public boolean forceDownload;        // enqueue again even while the same url is downloading
    public int notificationVisibility;   // DownloadManager.Request visibility (0: visible while running)
    public int totalBytes;
    public int bytesSoFar;
    public int status;                   // DownloadManager.STATUS_*
    public String reason;                // why it failed or paused
}
