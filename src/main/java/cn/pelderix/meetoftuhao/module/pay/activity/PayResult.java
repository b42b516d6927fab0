/*
 * Parses the raw result string from the Alipay SDK into its status, result and memo fields. The
 * constructor splits the string into segments, matches each by its prefix and cuts the value out
 * with parseField. toString joins the three fields back with fixed separators. Fields stay null
 * when the input is null or empty, or when no segment carries them.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;

public class PayResult {
	
	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		// Null or empty input leaves all three fields null.
		if (TextUtils.isEmpty(rawResult))
			return;
		String[] resultParams = rawResult.split(StringDecryptor.decrypt(""));
		// The checks are independent ifs, so a later segment with the same prefix overwrites an
		// earlier value.
		for (String resultParam : resultParams) {
			if (resultParam.startsWith(StringDecryptor.decrypt(""))) {
				resultStatus = parseField(resultParam, StringDecryptor.decrypt(""));
			}

			if (resultParam.startsWith(StringDecryptor.decrypt(""))) {
				memo = parseField(resultParam, StringDecryptor.decrypt(""));
			}

			if (resultParam.startsWith(StringDecryptor.decrypt(""))) {
				result = parseField(resultParam, StringDecryptor.decrypt(""));
			}
		}
	}

	@Override
	public String toString() {
		return StringDecryptor.decrypt("") + resultStatus + StringDecryptor.decrypt("")
		 + result + StringDecryptor.decrypt("") + memo + StringDecryptor.decrypt("");
	}

	/**
	 * Extracts the value that follows the given key in one result segment.
	 */
	private String parseField(String rawResult,String key){
		// The value starts just past the key and its appended separator, and it ends at the last
		// occurrence of the closing marker in the segment, so it may itself contain that marker.
		key+= StringDecryptor.decrypt("");
		int start = rawResult.indexOf(key);
		int end=rawResult.lastIndexOf(StringDecryptor.decrypt(""));
		return rawResult.substring(start+key.length(), end);
	}

	/**
	 * @return the resultStatus
	 */
	public String getResultStatus() {
		return resultStatus;
	}
	
	/**
	 * @return the result
	 */
	public String getResult() {
		return result;
	}

	/**
	 * @return the memo
	 */
	public String getMemo() {
		return memo;
	}
}
