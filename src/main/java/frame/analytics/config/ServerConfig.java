/*
 * Works out the report server host from AppConstants.prefix, or a decrypted default, and builds
 * the base URLs from it. The static fields initialize in textual order: serverHost is set before
 * instance is constructed, and the instance's URL fields read it.
 */
package frame.analytics.config;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.constants.AppConstants;

public class ServerConfig {

    @Deprecated
    public static final String SUFFIX = StringDecryptor.decrypt("");

    /**
     * Must stay above instance. Otherwise the instance's URL initializers would read serverHost
     * while it is still null.
     */
    public static String serverHost = readServerHost();

    public static ServerConfig instance = new ServerConfig();

    @Deprecated
    public String legacyBaseUrl = serverHost + StringDecryptor.decrypt("");

    public String baseUrl = serverHost + StringDecryptor.decrypt("");

    public static String readServerHost() {
        String serverHost = parseServerHost(AppConstants.prefix);
        // parseServerHost returns null only when the prefix is null or empty, which selects the
        // decrypted default.
        if (serverHost == null) {
            serverHost = StringDecryptor.decrypt("");
        }
        return serverHost;
    }

    // Cuts the section between two markers out of the prefix, splits the rest and joins its first two pieces.
    public static String parseServerHost(String prefix) {
        String host = null;
        if (!TextUtils.isEmpty(prefix)) {
            // If the start marker is absent, indexOf gives -1, so scanning begins at the marker
            // length minus one. If the end marker is then missing, substring throws.
            int prefixIndex = prefix.indexOf(StringDecryptor.decrypt("")) + StringDecryptor.decrypt("").length();
            int suffixIndex = prefix.indexOf(StringDecryptor.decrypt(""), prefixIndex);
            String removedPart = prefix.substring(prefixIndex, suffixIndex);
            prefix = prefix.replace(removedPart, StringDecryptor.decrypt(""));
            String[] array = prefix.split(StringDecryptor.decrypt(""));
            // Needs at least two pieces after splitting. Otherwise indexing array[1] throws.
            host = array[0] + StringDecryptor.decrypt("") + array[1];
        }
        return host;
    }

}
