// Stand-in for the Alipay SDK, obfuscated name com.alipay.sdk.util.a: the result of an H5 payment;
// a() is the URL to return to. The stand-in never makes one, as it intercepts no payment.
package com.alipay.sdk.util;

public class a {

	private String returnUrl;

	public String a() {
		return returnUrl;
	}
}
