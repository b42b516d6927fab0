/*
 * Computes a keyed MAC over a byte array and turns bytes into text, one formatted piece per byte.
 * SignatureBuilder combines the two to build its digest.
 */
package cn.pelderix.meetoftuhao.module.agoracall.signing;

import cn.pelderix.meetoftuhao.StringDecryptor;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacUtil {
	
	static byte[] hmac(String key, byte[] body) throws NoSuchAlgorithmException, InvalidKeyException {
        // The key string becomes bytes through the platform default charset, so the same key text
        // gives the same MAC only under the same charset.
        return hmacRaw(key.getBytes(), body);
    }

    static byte[] hmacRaw(byte[] key, byte[] body) throws NoSuchAlgorithmException, InvalidKeyException {
        SecretKeySpec signingKey = new SecretKeySpec(key, StringDecryptor.decrypt(""));
        Mac mac = Mac.getInstance(StringDecryptor.decrypt(""));
        mac.init(signingKey);

        return mac.doFinal(body);
    }

    static String formatBytes(byte[] bytes) {

        StringBuilder sb = new StringBuilder();

        for (byte b : bytes) {
            sb.append(String.format(StringDecryptor.decrypt(""), b));
        }

        return sb.toString();
    }
}
