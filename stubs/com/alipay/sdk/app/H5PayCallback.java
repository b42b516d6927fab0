// Stand-in for the Alipay SDK (com.alipay.sdk.app.H5PayCallback): how an intercepted H5 payment answers.
package com.alipay.sdk.app;

public interface H5PayCallback {

	void onPayResult(com.alipay.sdk.util.a result);
}
