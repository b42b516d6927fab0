/*
 * Builds a signature string from an app id, a key and SDK parameters. Each numeric field becomes
 * fixed-width text. The seed and the fields are MACed with HmacUtil under the caller's secretKey,
 * and the hex-formatted digest is combined with the fields in a final format. buildSignature is
 * the public entry and passes SECRET_KEY as the seed.
 */
package cn.pelderix.meetoftuhao.module.agoracall.signing;

import cn.pelderix.meetoftuhao.StringDecryptor;

import java.io.ByteArrayOutputStream;

public class SignatureBuilder {
	
	private static final String SEED = StringDecryptor.decrypt("");
    private static final String HMAC_KEY = StringDecryptor.decrypt("");
    private static final String SECRET_KEY = StringDecryptor.decrypt("");

    private static String buildSignaturePayload(String appId, String secretKey, String hashKey, int sdkLevel, int sdkApiVersion, long timestamp, int defaultLogLimit, String seed) throws Exception {
        String format = StringDecryptor.decrypt("");

        // each value is left-padded by the prefix and cut back to the prefix's width
        String levelText = (StringDecryptor.decrypt("") + Integer.toString(sdkLevel))
                .substring(Integer.toString(sdkLevel).length());

        // The API version is written as hexadecimal text before padding, unlike the other numeric
        // fields, which use decimal.
        String apiVersionText = (StringDecryptor.decrypt("") + Integer.toHexString(sdkApiVersion))
                .substring(Integer.toHexString(sdkApiVersion).length());

        // Masking keeps the low 32 bits, so the timestamp is treated as unsigned; for example, -1
        // becomes 4294967295.
        long timestampValue = timestamp & 0xffffffffL;
        String timestampText = (StringDecryptor.decrypt("") + Long.toString(timestampValue))
                .substring(Long.toString(timestampValue).length());

        String logLimitText = (StringDecryptor.decrypt("") + Integer.toString(defaultLogLimit))
                .substring(Integer.toString(defaultLogLimit).length());

        // The timestamp goes into the digest but is not among the values passed to the final
        // format.
        String digestText = computeDigest(appId, secretKey, hashKey, levelText, apiVersionText, timestampText, logLimitText, seed);
        String fdel = StringDecryptor.decrypt("");
        return String.format(fdel, format, digestText, appId, levelText, apiVersionText, logLimitText);
    }

    private static String computeDigest(String appId, String secretKey, String hashKey, String level, String apiVersion, String timestamp, String logLimit, String seed) throws Exception
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The bytes are written in a fixed order: seed, appId, level, apiVersion, hashKey,
        // timestamp, logLimit. Reordering them changes every signature.
        stream.write(seed.getBytes());
        stream.write(appId.getBytes());
        stream.write(level.getBytes());
        stream.write(apiVersion.getBytes());
        stream.write(hashKey.getBytes());
        stream.write(timestamp.getBytes());
        stream.write(logLimit.getBytes());

        // The MAC key is secretKey, while the seed is only part of the signed bytes.
        return HmacUtil.formatBytes(HmacUtil.hmac(secretKey, stream.toByteArray()));
    }

    public static String buildSignature(String appId, String secretKey, String hashKey, int sdkLevel, int sdkApiVersion, long timestamp, int defaultLogLimit) throws Exception
    {
        String str = buildSignaturePayload(appId, secretKey, hashKey, sdkLevel, sdkApiVersion, timestamp, defaultLogLimit, SECRET_KEY);
        return str;
    }
}
