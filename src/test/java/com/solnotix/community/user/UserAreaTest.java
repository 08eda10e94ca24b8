/*
 * Shared setup for the user-area tests. newUser adds a user with password abc123 to the store, and
 * signIn logs that user in through NetworkHelper.autoLogin from saved preferences. The small
 * readers return the latest toast, the latest AlertDialog's message and the next started activity,
 * or null when there is none. count is static, so it keeps growing across every test in the run.
 */
package com.solnotix.community.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.solnotix.community.AppTest;
import com.solnotix.community.AppTestRunner;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.util.EncryptUtil;
import com.solnotix.community.util.NetworkHelper;
import com.solnotix.community.util.SharedPrefs;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;

/** The user area's tests: each makes its own user (password abc123) in the backend stand-in. */
abstract class UserAreaTest extends AppTest {

	/**
	 * Rises by one for each newUser call and makes the generated user names unique.
	 */
	private static int count;

	/** A new user in the store, with the given fields set. */
	static JsonObject newUser(String... fields) {
		// The name is "u", the counter, "x" and nanoTime % 1000; the third call gives something
		// like "u3x417". The password is stored encrypted, matching what the app sends.
		JsonObject user = AppTestRunner.BACKEND.store().addUser("u" + (++count) + "x" + (System.nanoTime() % 1000),
				EncryptUtil.encrypt("abc123"));
		// Name/value pairs are added to the user, replacing any field with the same name.
		for (int i = 0; i < fields.length; i += 2) {
			user.addProperty(fields[i], fields[i + 1]);
		}
		return user;
	}

	/** Logs the user in the way the app does at start (stored name and password). */
	static JsonObject signIn(JsonObject user) throws Exception {
		SharedPrefs.putString(RuntimeEnvironment.getApplication(), "key_last_login_usrnm", user.get("userName").getAsString());
		SharedPrefs.putString(RuntimeEnvironment.getApplication(), "key_last_login_pswd", EncryptUtil.encrypt("abc123"));
		NetworkHelper.autoLogin(RuntimeEnvironment.getApplication());
		// Waits until the token matches this user, not merely until a user exists, because an
		// earlier user may still be current.
		idleUntil(() -> YPanApplication.getInstance().getHWUser() != null
				&& user.get("userToken").getAsString().equals(YPanApplication.getInstance().getHWUser().getUserToken()));
		return user;
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void waitToast(String text) throws Exception {
		idleUntil(() -> text.equals(toast()));
	}

	static void confirmDialog() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so that work posted by the click runs before the caller checks the
		// result.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null when no dialog has been shown.
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	static String started(Activity activity) {
		Intent next = nextStarted(activity);
		// Returns null when nothing was started.
		return next == null ? null : next.getComponent().getClassName();
	}
}
