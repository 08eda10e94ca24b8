/*
 * Shared helpers for the web-package tests, all working on the one store that
 * AppTestRunner.BACKEND holds. login() creates and logs in a new user on every call, so records
 * keyed by userID never collide between tests. buy() writes the purchase row that the backend
 * reads, and row() and text() read views as they are drawn now.
 */
package com.solnotix.community.web;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solnotix.community.AppTest;
import com.solnotix.community.AppTestRunner;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.HWUser;

import backend.Store;

/** Base of the live-show and web tests: a fresh user of their own, logged in, and list helpers. */
abstract class WebAppTest extends AppTest {

	/**
	 * One store for the whole run; each test must remove the rows it adds.
	 */
	static final Store STORE = AppTestRunner.BACKEND.store();

	/** A new user in the store, logged in in the app. */
	static JsonObject login() {
		// newId makes every name unique; the password is "x".
		JsonObject user = STORE.addUser("web" + STORE.newId(), "x");
		// Gson maps the store's JSON onto HWUser by field name.
		YPanApplication.getInstance().setUser(new Gson().fromJson(user, HWUser.class));
		return user;
	}

	/** The purchase a buy page would store. */
	static JsonObject buy(JsonObject user, String kind, String id) {
		JsonObject p = new JsonObject();
		p.addProperty("userID", user.get("userID").getAsString());
		p.addProperty("kind", kind);
		p.addProperty("id", id);
		STORE.list("purchases").add(p);
		return p;
	}

	/** Row i as the adapter draws it now. */
	static View row(ListView list, int i) {
		// Passes no convert view, so each call draws the row afresh from the current data.
		return rows(list).getView(i, null, list);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		// Searches the whole window through its decor view.
		return text(a.getWindow().getDecorView(), id);
	}
}
