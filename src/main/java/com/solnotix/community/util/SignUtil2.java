package com.solnotix.community.util;

import android.content.Context;

/**
 * Signature of the data= parameter (RequestParams.commonParams, MsgTimerTask): tmp is the
 * current time in milliseconds, used once, and encToken is EncryptUtil.encrypt(token + tmp), so
 * the server can check the token against the same tmp. The two pairs of names are the same work.
 */
public class SignUtil2 {

	public static String generateTmp() {
		return String.valueOf(System.currentTimeMillis());
	}

	public static String generateNonce() {
		return generateTmp();
	}

	public static String encrypt(String tmp, String token) {
		return EncryptUtil.encrypt(token + tmp);
	}

	public static String encryptToken(String tmp, String token) {
		return encrypt(tmp, token);
	}

	/** The version name sent as "v". */
	public static String getAppVersion(Context context) {
		return AppInfo2.getVersionName(context);
	}
}
