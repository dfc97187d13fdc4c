/*
 * Stand-in for the Alipay SDK's PayTask (billing, not to be had here): no payment is made; every pay()
 * answers unpaid, as a cancelled payment (resultStatus 6001), in the SDK's answer form.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
