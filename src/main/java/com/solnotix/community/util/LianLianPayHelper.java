package com.solnotix.community.util;

import android.app.Activity;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands a LianLian order to the payment SDK and reports the SDK's JSON answer
 * ({ret_code, ret_msg, result_pay}) to the handler. The LianLian SDK is not part of this build,
 * so pay() answers at once with a failure in that shape.
 */
public class LianLianPayHelper {

	public void pay(String orderData, Handler handler, int what, Activity activity, boolean isMobileAuth) {
		JSONObject reply = new JSONObject();
		try {
			reply.put("ret_code", "-1");
			reply.put("ret_msg", "连连支付暂不可用");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		handler.obtainMessage(what, reply.toString()).sendToTarget();
	}
}
