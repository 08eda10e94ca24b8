/*
 * Shared helpers for the profit tests, all working on the runner's backend store. login adds a
 * user with a fresh id and makes it the app's current user. buy writes the purchase row the buy
 * page would store. row draws one list row from the adapter.
 */
package com.solnotix.community.profit;

import android.widget.ListView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solnotix.community.AppTest;
import com.solnotix.community.AppTestRunner;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.HWUser;

import backend.Store;

/** Base of the profit tests: a fresh user of their own, logged in, and the stand-in's store. */
abstract class ProfitAppTest extends AppTest {

	/**
	 * The same store object for every profit test, so rows a test adds stay unless it removes
	 * them.
	 */
	static final Store STORE = AppTestRunner.BACKEND.store();

	/** A new user in the store, logged in in the app. */
	static JsonObject login() {
		// Each user name carries a fresh store id, so tests never share a user.
		JsonObject user = STORE.addUser("profit" + STORE.newId(), "x");
		YPanApplication.getInstance().setUser(new Gson().fromJson(user, HWUser.class));
		return user;
	}

	/** The purchase the buy page would store: the user's issue, paid from the 0-based day index. */
	static void buy(JsonObject user, String issueId, int index) {
		// The purchase row has kind "profit", with the issue id as a string and the 0-based day
		// index as a number.
		JsonObject p = new JsonObject();
		p.addProperty("userID", user.get("userID").getAsString());
		p.addProperty("kind", "profit");
		p.addProperty("id", issueId);
		p.addProperty("index", index);
		STORE.list("purchases").add(p);
	}

	/** Row i as the adapter draws it now. */
	static View row(ListView list, int i) {
		// Draws a fresh view on every call, so a row must be drawn again after the adapter's data
		// changes.
		return rows(list).getView(i, null, list);
	}
}
