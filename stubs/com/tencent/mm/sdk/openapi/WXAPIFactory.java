/*
 * Stand-in for the WeChat SDK's WXAPIFactory. No WeChat client exists here, so the IWXAPI it
 * makes answers unpaid: isWXAppInstalled is false and sendReq returns false. Only when a test
 * sets payAnswer does a client "exist": sendReq then opens the app's <package>.wxapi.
 * WXPayEntryActivity as WeChat would, and handleIntent there hands that errCode to onResp.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

	/** The errCode a WeChat client would answer (0 paid, -2 cancelled); null: no client. Only a test sets it. */
	public static Integer payAnswer = null;

	private static final String EXTRA_TYPE = "wxapi_resp_type";
	private static final String EXTRA_ERR_CODE = "wxapi_resp_err_code";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new Api(context.getApplicationContext());
	}

	private static class Api implements IWXAPI {
		private final Context context;

		Api(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			return payAnswer != null;
		}

		@Override
		public boolean isWXAppSupportAPI() {
			return payAnswer != null;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			Integer answer = payAnswer;
			if (answer == null) {
				return false;
			}
			Intent intent = new Intent();
			intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
			// Nothing checks what kind of request req is or what it carries: whenever payAnswer is
			// set, every request comes back to the pay entry activity with that answer.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(EXTRA_TYPE, req.getType());
			intent.putExtra(EXTRA_ERR_CODE, answer.intValue());
			context.startActivity(intent);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (!intent.hasExtra(EXTRA_TYPE)) {
				return false;
			}
			Resp resp = new Resp(intent.getIntExtra(EXTRA_TYPE, 0));
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -2);
			// Only onResp is ever called, because the intent is always taken as an answer; onReq,
			// which the real SDK calls for requests that come from WeChat, never runs here.
			handler.onResp(resp);
			return true;
		}
	}

	private static class Resp extends BaseResp {
		private final int type;

		Resp(int type) {
			this.type = type;
		}

		@Override
		public int getType() {
			return type;
		}
	}
}
