/*
 * Shared setup for the match-data tests. logIn creates a uniquely named user in the backend store,
 * stores its credentials and lets NetworkHelper.autoLogin sign in, waiting until the app holds the
 * user; forget deletes that user's rows from the named store lists.
 */
package com.solnotix.community.info;

import android.app.Application;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solnotix.community.AppTest;
import com.solnotix.community.AppTestRunner;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.util.EncryptUtil;
import com.solnotix.community.util.NetworkHelper;
import com.solnotix.community.util.SharedPrefs;

import org.robolectric.RuntimeEnvironment;

import java.util.Iterator;

import backend.Store;

/** Base of the match-data tests: a new user of the stand-in, logged in through the app's auto-login. */
abstract class InfoTestBase extends AppTest {

	private static int count;

	static JsonObject logIn() throws Exception {
		// The counter plus nanoTime keeps names unique across calls in one run.
		String name = "info" + (++count) + "_" + System.nanoTime();
		JsonObject user = AppTestRunner.BACKEND.store().addUser(name, EncryptUtil.encrypt("pw123456"));
		Application app = RuntimeEnvironment.getApplication();
		// These prefs hold the name and encrypted password that autoLogin reads; the same encrypt
		// result is stored on the user, so the two match.
		SharedPrefs.putString(app, "key_last_login_usrnm", name);
		SharedPrefs.putString(app, "key_last_login_pswd", EncryptUtil.encrypt("pw123456"));
		NetworkHelper.autoLogin(app);
		// autoLogin completes asynchronously, so this waits until the app holds a user.
		idleUntil(() -> YPanApplication.getInstance().getHWUser() != null);
		return user;
	}

	/** Drops the user's rows from the stand-in's lists (votes, comments, follows, ...). */
	static void forget(JsonObject user, String... lists) {
		Store store = AppTestRunner.BACKEND.store();
		// Holds the store's lock while removing, so others synchronizing on the store can't
		// interleave mid-iteration.
		synchronized (store) {
			for (String list : lists) {
				Iterator<JsonElement> rows = store.list(list).iterator();
				while (rows.hasNext()) {
					// JsonElement equals compares JSON values, so a row matches only when its
					// userID has the same value and type as the user's.
					if (user.get("userID").equals(rows.next().getAsJsonObject().get("userID"))) {
						// Removing through the iterator avoids a ConcurrentModificationException.
						rows.remove();
					}
				}
			}
		}
	}
}
