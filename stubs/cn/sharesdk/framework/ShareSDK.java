/*
 * Stand-in for ShareSDK (MobTech's sign-in and share SDK), which can't be had from a registry.
 * It hands out one Platform per name. No WeChat client exists here, so every sign-in and share
 * fails, unless a test sets wechatUser.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {

	/**
	 * The account a signed-in WeChat client would give (keys such as "unionid", "openid",
	 * "nickname", "headimgurl"). Null means no WeChat client. Only a test sets it.
	 */
	public static HashMap<String, Object> wechatUser = null;

	private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

	/** Nothing to set up: there is no client to connect to. */
	public static void initSDK(Context context) {
	}

	/** The same Platform for the same name, so its sign-in record outlives one screen. */
	public static synchronized Platform getPlatform(String name) {
		// Any name yields a Platform here, even one ShareSDK has no platform for.
		Platform platform = platforms.get(name);
		if (platform == null) {
			platform = new Platform(name);
			platforms.put(name, platform);
		}
		return platform;
	}
}
