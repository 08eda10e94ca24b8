/*
 * Base class for the core tests. logIn creates a uniquely named user in the backend store and
 * writes the same name and encrypted password into the prefs the app reads. It then runs
 * NetworkHelper.autoLogin and returns once the application holds a user. Subclasses compare the
 * returned JSON user with what the app later sends or stores.
 */
package com.solnotix.community.core;

import android.app.Application;

import com.google.gson.JsonObject;
import com.solnotix.community.AppTest;
import com.solnotix.community.AppTestRunner;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.util.EncryptUtil;
import com.solnotix.community.util.NetworkHelper;
import com.solnotix.community.util.SharedPrefs;

import org.robolectric.RuntimeEnvironment;

/** Base of the app-wide service tests: a fresh user of the stand-in, logged in as the app does at start. */
abstract class CoreTest extends AppTest {

	final Application app = RuntimeEnvironment.getApplication();

	/** Adds a user to the store and logs in through the stored credentials (NetworkHelper.autoLogin). */
	JsonObject logIn() throws Exception {
		// A fixed prefix plus a fresh store id keeps user names unique across tests.
		String name = "core" + AppTestRunner.BACKEND.store().newId();
		JsonObject user = AppTestRunner.BACKEND.store().addUser(name, EncryptUtil.encrypt("abc123"));
		SharedPrefs.putString(app, "key_last_login_usrnm", name);
		SharedPrefs.putString(app, "key_last_login_pswd", EncryptUtil.encrypt("abc123"));
		NetworkHelper.autoLogin(app);
		// autoLogin completes asynchronously, so the looper is idled until the application reports
		// a user.
		idleUntil(() -> YPanApplication.getInstance().getHWUser() != null);
		return user;
	}
}
