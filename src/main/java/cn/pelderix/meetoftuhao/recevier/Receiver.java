/*
 * Routes incoming broadcasts by action, testing one branch at a time so only the first matching
 * action runs. Most branches build an explicit intent to NewsService with its own action and start
 * it. One branch stops it, and another starts or stops it depending on MyApplication.isReady. One
 * branch finds a file from a long id extra, checks its MIME type or file name and hands it to
 * ApkFileUtils for install. The last branch takes a segment of the intent's data string and clears
 * the cached entry and the record for it.
 */
package cn.pelderix.meetoftuhao.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.service.NewsService;
import cn.pelderix.meetoftuhao.utils.ApkFileUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.AnalyticsEvents;
import frame.cache.Logger;

import java.io.File;

public class Receiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The first three branches call equals on getAction() directly, so a broadcast without an
        // action throws here; the later branches use TextUtils.equals, which accepts null.
        if (intent.getAction().equals(StringDecryptor.decrypt(""))) {
            Intent serv = new Intent(context, NewsService.class);
            serv.setAction(StringDecryptor.decrypt(""));
            context.startService(serv);
        } else if (intent.getAction().equals(StringDecryptor.decrypt(""))) {
            Intent serv = new Intent(context, NewsService.class);
            serv.setAction(StringDecryptor.decrypt(""));
            context.stopService(serv);
        } else if (intent.getAction().equals(StringDecryptor.decrypt(""))) {
            Intent serv = new Intent(context, NewsService.class);
            serv.setAction(StringDecryptor.decrypt(""));
            // The service is started while isReady is false and stopped once it is true.
            if (!MyApplication.isReady) {
                context.startService(serv);
            } else {
                context.stopService(serv);
            }

        } else if (TextUtils.equals(intent.getAction(), StringDecryptor.decrypt(""))) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            Intent serv = new Intent(context, NewsService.class);
            serv.setAction(StringDecryptor.decrypt(""));
            context.startService(serv);
        } else if (TextUtils.equals(intent.getAction(), StringDecryptor.decrypt(""))) {
            Intent serv = new Intent(context, NewsService.class);
            serv.setAction(StringDecryptor.decrypt(""));
            context.startService(serv);
        } else if (TextUtils.equals(intent.getAction(), StringDecryptor.decrypt(""))) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            Intent serv = new Intent(context, NewsService.class);
            serv.setAction(StringDecryptor.decrypt(""));
            context.startService(serv);
        } else if (TextUtils.equals(intent.getAction(), StringDecryptor.decrypt(""))) {
            // The id extra defaults to -1 when absent, and the null check below skips the branch
            // when no file is returned.
            File targetApkFile = ApkFileUtils.findFileById(context, intent.getLongExtra(StringDecryptor.decrypt(""), -1));
            if (targetApkFile != null) {
                String mime = ApkFileUtils.getMimeType(context, targetApkFile.getPath());
                // The MIME check is tried first and the file-extension check is the fallback; both
                // require a non-empty MIME type, so an empty one installs nothing.
                if (!TextUtils.isEmpty(mime) && ApkFileUtils.isSupportedMime(mime)) {
                    ApkFileUtils.installApk(context, Uri.fromFile(targetApkFile));
                    AnalyticsEvents.logInstall(mime);
                }
                else if (!TextUtils.isEmpty(mime) && ApkFileUtils.isSupportedExtension(targetApkFile.getName())) {
                    // This fallback path also records the file name and logs through ApkFileUtils
                    // instead of AnalyticsEvents.
                    ApkFileUtils.installApk(context, Uri.fromFile(targetApkFile));
                    ApkFileUtils.trackInstall(mime);
                    ApkFileUtils.recordFileName(targetApkFile.getName());
                }
            }
        } else if (TextUtils.equals(intent.getAction(), StringDecryptor.decrypt(""))) {
            String dataString = intent.getDataString();
            if (dataString != null) {
                // split takes a regular expression, and index 1 is the text after the first
                // separator; a data string without the separator yields one element, and this
                // index throws.
                String mime = dataString.split(StringDecryptor.decrypt(""))[1];
                if (ApkFileUtils.isSupportedMime(mime)) {
                    ApkFileUtils.removeFromCache(context, mime);
                    ApkFileUtils.clearRecord(mime);
                }
            }
        }
    }

}
