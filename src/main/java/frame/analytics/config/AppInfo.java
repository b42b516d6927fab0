/*
 * Captures three values once, when the class is first loaded: a decrypted channel string, the app
 * version code as text, and the value of MyApplication.getChannelId().
 */
package frame.analytics.config;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.utils.MyApplication;

public class AppInfo {
    public static final String channel = StringDecryptor.decrypt("");
    public static final String versionCode = String.valueOf(MyApplication.getInstance2().getVersionCode());
    public static final String deviceId = MyApplication.getChannelId();
}
