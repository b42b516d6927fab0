// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask), the billing service: there is no cashier,
// so nothing is ever paid. pay() answers at once with Alipay's "cancelled by the user" result, and
// payInterceptorWithUrl() takes no URL as a payment (the page loads it itself).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public static final String RESULT_NOT_PAID = "resultStatus={6001};memo={};result={}";

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean showLoading) {
		return RESULT_NOT_PAID;
	}

	public boolean payInterceptorWithUrl(String url, boolean showLoading, H5PayCallback callback) {
		return false;
	}
}
