package com.solnotix.community.util;

import android.app.Activity;
import android.app.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers for the payment SDKs' answers: parse the JSON reply and show its outcome.
 */
public class PayDialogUtil {

	/** An unreadable reply gives an empty object, so every optString is "". */
	public static JSONObject toJson(String text) {
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	public static void showDialog(Activity activity, String title, String message, int iconId) {
		new AlertDialog.Builder(activity)
				.setIcon(iconId)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("确定", null)
				.show();
	}
}
