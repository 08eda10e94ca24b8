/*
 * Stand-in for ShareSDK's WechatHandlerActivity, the screen WeChat opens to hand a request to
 * the app. No WeChat client exists here, so only a test opens it, with EXTRA_REQ "get" (WeChat
 * asks for content) or "show" (WeChat shows an app message whose extInfo is EXTRA_EXT_INFO); the
 * screen hands that to its hook, as ShareSDK's does, and closes.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

	public static final String EXTRA_REQ = "wx_req";
	public static final String EXTRA_EXT_INFO = "wx_ext_info";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String req = getIntent().getStringExtra(EXTRA_REQ);
		WXMediaMessage msg = new WXMediaMessage();
		if ("get".equals(req)) {
			onGetMessageFromWXReq(msg);
		} else if ("show".equals(req)) {
			WXAppExtendObject obj = new WXAppExtendObject();
			obj.extInfo = getIntent().getStringExtra(EXTRA_EXT_INFO);
			msg.mediaObject = obj;
			onShowMessageFromWXReq(msg);
		}
		finish();
	}

	/** WeChat asks the app for content. */
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	/** WeChat asks the app to show a message. */
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}
