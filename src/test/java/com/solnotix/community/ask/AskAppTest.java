/*
 * Gives the ask tests a common base: a fresh user created in the backend store and made the app's
 * current user, plus helpers to tap list rows and to find what a screen started. The store is one
 * instance shared by every test, so each test removes the rows it adds.
 */
package com.solnotix.community.ask;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solnotix.community.AppTest;
import com.solnotix.community.AppTestRunner;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.HWUser;

import backend.Store;

/** Base of the ask tests: a fresh user of their own, logged in, and the stand-in's store. */
abstract class AskAppTest extends AppTest {

	/**
	 * A single store taken from the runner's backend; rows added to it outlive a test unless that
	 * test removes them.
	 */
	static final Store STORE = AppTestRunner.BACKEND.store();

	/** A new user in the store, logged in in the app. */
	static JsonObject login() {
		// newId makes the name unique, so repeated logins never collide; the stored JSON is
		// converted to HWUser to become the current user.
		JsonObject user = STORE.addUser("ask" + STORE.newId(), "x");
		YPanApplication.getInstance().setUser(new Gson().fromJson(user, HWUser.class));
		return user;
	}

	/** Taps list position i (headers count) as the user would. */
	static void tap(ListView list, int i) {
		// The row view is built fresh from the adapter just to fill the click's view argument; the
		// id passed is always 0.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
	}

	/** The class name of the next activity the screen (or its tab host) started. */
	static String started(Activity activity) {
		Intent intent = nextStarted(activity);
		// A screen inside a tab host starts activities through its parent, so the parent is
		// checked when the screen itself recorded nothing.
		if (intent == null && activity.getParent() != null) {
			intent = nextStarted(activity.getParent());
		}
		return intent == null ? null : intent.getComponent().getClassName();
	}

	static View view(Activity activity, int id) {
		return activity.findViewById(id);
	}
}
