/*
 * Stand-in for Alipay's PayTask. No Alipay client exists here, so pay() answers as if the user
 * had cancelled: "resultStatus={6001}", unpaid. Only a test may set resultStatus to another code
 * (e.g. "9000", paid).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** The status pay() answers; only a test changes it. */
	public static String resultStatus = "6001";

	public PayTask(Activity activity) {
	}

	/** Alipay's result string: key={value} pairs joined by ';'. */
	public String pay(String orderInfo, boolean showLoading) {
		// orderInfo and showLoading are ignored; Alipay's PayTask sends orderInfo to Alipay.
		String status = resultStatus;
		String memo = "6001".equals(status) ? "用户取消" : "";
		return "resultStatus={" + status + "};memo={" + memo + "};result={}";
	}
}
