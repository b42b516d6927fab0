/*
 * Downloads a file from a URL once and keeps it on disk under a name derived from a digest of the
 * URL, so later calls for the same URL return the stored copy. getCachePath builds that name and
 * isCached tests whether it exists. fetchFile returns the cached path directly when present.
 * Otherwise it streams the HTTP body into a time-stamped file in the external directory and copies
 * that file into the cache. It returns null when the download does not succeed.
 */
package cn.pelderix.meetoftuhao.module.message.chatutil;

import android.os.Environment;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.DigestUtil;
import frame.cache.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

public class FileCache {

    public static final String cacheDir = MyApplication.downloadDirPath + StringDecryptor.decrypt("");// 缓存文件夹
    public static final String externalDir = Environment.getExternalStorageDirectory() + StringDecryptor.decrypt("");// 外部存储文件夹

    /**
     * 获取缓存路径
     *
     * @return String
     */
    public String getCachePath(String url) {
        // The digest is appended straight onto cacheDir with no separator added, so any path
        // separator has to come from cacheDir itself; the same URL always maps to the same name.
        return cacheDir + DigestUtil.digest(url);
    }

    /**
     * Only checks existence, so any file at the digest path counts as cached, whatever its size or
     * content.
     */
    public boolean isCached(String url) {
        File f = new File(getCachePath(url));
        return f.exists();
    }

    /**
     * 获取文件
     *
     * @return String
     */
    public String fetchFile(String url) {
        File f = new File(getCachePath(url));
        // from SD cache
        if (f.exists()) {
            return f.getPath();
        }
        // from web
        File fileDir = new File(cacheDir);
        // Both directories are created on demand before any download, because FileOutputStream and
        // the copy fail if their parent folders are missing.
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        File externalDirFile = new File(externalDir);
        if (!externalDirFile.exists()) {
            externalDirFile.mkdirs();
        }

        // The millisecond suffix gives each download attempt its own temporary name. For example,
        // two fetches of the same URL at different times write to digest+t1 and digest+t2 instead
        // of sharing one file.
        String externalPath = externalDir + DigestUtil.digest(url) + System.currentTimeMillis();

        InputStream is = null;
        FileOutputStream fos = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each time out after 20 seconds (20 * 1000 ms); a timeout lands in
            // the generic catch and the method returns null.
            conn.setConnectTimeout(20 * 1000);
            conn.setReadTimeout(20 * 1000);
            // Only a 200 response is saved; any other code, such as 404 or a redirect status,
            // skips the block and falls through to return null.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                fos = new FileOutputStream(externalPath);
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                // FileOutputStream has no buffer of its own, so every byte written is already in
                // the temporary file when it is copied here, even though the stream is only closed
                // later in finally.
                FileUtils.copyFile(new File(externalPath), f);
                return f.getPath();
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing happens in finally so the streams are released on the success return, on a
            // non-200 status and after an exception alike.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return null;
    }
}
