/*
 * Stand-in for ShareSDK's WXMediaMessage: a message WeChat passes to the app, with its media
 * object. None arrives here, since no WeChat client exists.
 */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
	/**
	 * A plain Object here; in ShareSDK it is typed as the media-object interface.
	 */
	public Object mediaObject;
}
