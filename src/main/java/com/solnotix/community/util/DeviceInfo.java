package com.solnotix.community.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * Device facts sent as request headers. The phone identifiers need READ_PHONE_STATE and are
 * refused to ordinary apps on newer systems; they then come back as "".
 */
public class DeviceInfo {

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getPhoneModel() {
		return Build.MODEL;
	}

	public static String getImsi(Context context) {
		try {
			return telephony(context).getSubscriberId();
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getImei(Context context) {
		try {
			return telephony(context).getDeviceId();
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getSimNumber(Context context) {
		try {
			return telephony(context).getSimSerialNumber();
		} catch (SecurityException e) {
			return "";
		}
	}

	/** A random id made on first use and kept in the app's preferences. */
	public static String getGuid(Context context) {
		String guid = SharedPrefs.getString(context, "device_guid");
		if (guid.length() == 0) {
			guid = UUID.randomUUID().toString();
			SharedPrefs.putString(context, "device_guid", guid);
		}
		return guid;
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
