/*
 * Shared helpers for the forum tests. STORE is the backend's data that tests add to and then
 * expect the app's screens to reflect. login puts a store user into the app's session, post adds a
 * plain post straight to the store, and rows, row and tapLink read lists and text links as the app
 * renders them. Anything added here stays in the store for later tests unless a test removes it.
 */
package com.solnotix.community.bbs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solnotix.community.AppTestRunner;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.HWUser;

import backend.Store;

/** The forum tests' own data in the stand-in's store, and the app's session for a store user. */
public final class Forum {

	/**
	 * There is one store for every test class, taken from the runner's backend.
	 */
	public static final Store STORE = AppTestRunner.BACKEND.store();

	private Forum() {
	}

	/** A new user of the stand-in, logged in to the app. */
	public static JsonObject login(String name) throws InterruptedException {
		// newId is appended so that repeated names across tests still give distinct user names,
		// while the nickname keeps the plain name for display checks.
		JsonObject user = STORE.addUser(name + STORE.newId(), "x");
		user.addProperty("nickName", name);
		login(user);
		return user;
	}

	/**
	 * Logs the store's user in to the app, once the replies still under way for earlier tests'
	 * screens have come in: one answering "log in again" (-9999) would log this user out.
	 */
	public static void login(JsonObject user) throws InterruptedException {
		// Ten rounds of idling the main looper with 30 ms sleeps, about 300 ms in all, let pending
		// replies arrive and be handled before the session changes.
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(30);
		}
		// Gson maps the store's JSON onto HWUser by field name.
		YPanApplication.getInstance().setUser(new Gson().fromJson(user, HWUser.class));
	}

	/** A text post of the user, put straight into the store. */
	public static JsonObject post(JsonObject user, String letter) {
		JsonObject post = new JsonObject();
		// A fresh id from the store, together with the fixed time, zero reads, empty source and
		// empty jumps, makes a plain text post with no links.
		post.addProperty("shuoshuoID", STORE.newId());
		post.addProperty("userID", user.get("userID").getAsString());
		post.addProperty("letter", letter);
		post.addProperty("time", "06-03 12:00");
		post.addProperty("readPeople", "0");
		post.addProperty("source", "");
		post.add("jumps", new JsonArray());
		STORE.list("bbsPosts").add(post);
		return post;
	}

	public static int id(JsonObject o) {
		return o.get("shuoshuoID").getAsInt();
	}

	/** How many rows of its own items a list shows (without its header and footer views). */
	public static int rows(ListView list) {
		// For example, 20 items with one header and one footer give getCount 22 and 20 rows.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Row i of a list's own items (after its header views), as the list would draw it. */
	public static View row(ListView list, int i) {
		// Each call builds a new view with no convertView, so callers reading after a click call
		// row again.
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	/** Taps the link span of the text that reads the given text. */
	public static void tapLink(TextView view, String text) {
		Spanned spanned = (Spanned) view.getText();
		for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
			// Only a span whose text matches exactly is clicked, and the first one found ends the
			// search.
			if (spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString().equals(text)) {
				span.onClick(view);
				return;
			}
		}
		throw new AssertionError("no link " + text + " in " + spanned);
	}
}
