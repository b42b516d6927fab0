/*
 * Hashes the UTF-8 bytes of a text with MD5 and returns the 16-byte result as 32 hex digits, lower
 * case unless asked otherwise.
 */
package frame.cache;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest as hex text.
 */
public class DigestUtil {

	public static String digest(String text) {
		return digest(text, false);
	}

	public static String digest(String text, boolean upperCase) {
		if (text == null) {
			return null;
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff reads the byte as unsigned, so -1 prints as "ff" rather than a
				// negative value; %02x keeps 0x0a as "0a", giving exactly two digits per byte.
				sb.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (java.io.UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Null also comes back when MD5 or UTF-8 is not available; the stack trace is the only
		// sign of it.
		return null;
	}
}
