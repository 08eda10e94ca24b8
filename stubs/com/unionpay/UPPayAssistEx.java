/*
 * Stand-in for UnionPay's UPPayAssistEx. The UnionPay payment plugin is not installed here, so
 * startPay answers -1 ("not installed") and nothing is paid; installUPPayPlugin has nothing to
 * install. Only a test may set pluginInstalled: startPay then opens the plugin for a result
 * (request code 10) and the test answers it with a "pay_result" extra.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UPPayAssistEx {

	public static final String ACTION_PAY = "com.unionpay.uppay.PAY";
	public static final int REQUEST_CODE = 10;

	/** Only a test sets it. */
	public static boolean pluginInstalled = false;

	public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
		if (!pluginInstalled) {
			return -1;
		}
		Intent intent = new Intent(ACTION_PAY);
		intent.putExtra("tn", orderInfo);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
		return 0;
	}

	public static void installUPPayPlugin(Context context) {
	}
}
