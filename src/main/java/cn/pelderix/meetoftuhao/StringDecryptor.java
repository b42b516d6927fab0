package cn.pelderix.meetoftuhao;

// Stands where the app reads its hidden strings. The hidden texts are not part of this code base,
// so nothing is decoded: decrypt hands back the argument it is given, unchanged.
public class StringDecryptor {

	public static String decrypt(String value) {
		return value;
	}
}
