package com.solnotix.community.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts. The int forms take the failure code a RequestListener gets in handlerError
 * (1: no reply, 2: HTTP error, 3: unreadable reply) and show its message.
 */
public class ToastUtil {

	public static void show(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, int errorCode) {
		show(context, errorText(errorCode));
	}

	public static void showToast(Context context, String msg) {
		show(context, msg);
	}

	public static void showToast(Context context, int errorCode) {
		show(context, errorCode);
	}

	public static void showMessage(Context context, String msg) {
		show(context, msg);
	}

	public static void showMessage(Context context, int errorCode) {
		show(context, errorCode);
	}

	public static void showError(Context context, String msg) {
		show(context, msg);
	}

	public static void showError(Context context, int errorCode) {
		show(context, errorCode);
	}

	public static void showErrorCode(Context context, int errorCode) {
		show(context, errorCode);
	}

	public static void showErrorToast(Context context, String msg) {
		show(context, msg);
	}

	public static void showErrorToast(Context context, int errorCode) {
		show(context, errorCode);
	}

	public static void showToastMsg(Context context, String msg) {
		show(context, msg);
	}

	public static void showToastMsg(Context context, int errorCode) {
		show(context, errorCode);
	}

	public static void showTip(Context context, String msg) {
		show(context, msg);
	}

	public static void showText(Context context, String msg) {
		show(context, msg);
	}

	public static void showSuccess(Context context, String msg) {
		show(context, msg);
	}

	// The codes are the ones MethodProxy passes to notifyFaild.
	private static String errorText(int errorCode) {
		switch (errorCode) {
		case 1:
			return "获取网络数据错误";
		case 2:
			return "服务器异常！";
		case 3:
			return "网络返回数据错误";
		default:
			return "请求失败(" + errorCode + ")";
		}
	}
}
