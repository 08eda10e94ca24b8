/*
 * Stores and reads strings, booleans and a comma-joined string list in one private
 * SharedPreferences file named "com.solnotix.f.preferences". Every write uses commit(), which
 * writes synchronously on the calling thread. A missing key reads as "" for strings and false for
 * booleans.
 */
package com.solnotix.community.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class SharedPrefs {

	public static void putString(Context context, String k, String v) {
		SharedPreferences cpInfo = context.getSharedPreferences(
				"com.solnotix.f.preferences", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = cpInfo.edit();
		// A null value removes the key, so getString then returns "".
		if (v == null) {
			editor.remove(k);
		} else {
			editor.putString(k, v);
		}
		editor.commit();
	}

	public static String getString(Context context, String k) {
		SharedPreferences cpInfo = context.getSharedPreferences(
				"com.solnotix.f.preferences", context.MODE_PRIVATE);
		// A key that was never written, or was removed with a null value, returns the default "".
		return cpInfo.getString(k, "");
	}

	public static void putBoolean(Context context, String k, boolean v) {
		SharedPreferences cpInfo = context.getSharedPreferences(
				"com.solnotix.f.preferences", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = cpInfo.edit();
		editor.putBoolean(k, v);
		editor.commit();
	}

	public static boolean getBoolean(Context context, String k) {
		SharedPreferences cpInfo = context.getSharedPreferences(
				"com.solnotix.f.preferences", context.MODE_PRIVATE);
		// A missing key reads as false, so the caller cannot tell it apart from a stored false.
		return cpInfo.getBoolean(k, false);
	}
	public static void putStringList(Context context, String k, ArrayList<String> values) {
		SharedPreferences share = context.getSharedPreferences(
				"com.solnotix.f.preferences", context.MODE_PRIVATE);
		StringBuilder sb = new StringBuilder();
		// Elements are joined with "," and no escaping; for example, [a, b] is stored as "a,b".
		for (int i = 0; i < values.size(); ++i) {
			if (i != 0)
				sb.append(",");
			sb.append(values.get(i));
		}

		SharedPreferences.Editor editor = share.edit();
		editor.putString(k, sb.toString());
		editor.commit();
	}
}
