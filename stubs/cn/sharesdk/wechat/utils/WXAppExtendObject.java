/*
 * Stand-in for ShareSDK's WXAppExtendObject: the app-defined media of a WeChat message, carrying
 * extInfo.
 */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
	public String extInfo;
}
