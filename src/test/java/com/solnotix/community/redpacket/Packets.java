/*
 * Builds red-packet users, posts and packets directly in the store lists the app reads, and wraps
 * the login and dialog lookups the red-packet tests share. A post and its packet are linked both
 * ways: the post's redPacketID is the packet's hbId, and the packet keeps the post's shuoshuoID.
 * The class holds only static helpers and cannot be instantiated.
 */
package com.solnotix.community.redpacket;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solnotix.community.AppTestRunner;
import com.solnotix.community.R;
import com.solnotix.community.activity.bbs.SecurityCodePopup;
import com.solnotix.community.bbs.Forum;

import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/** The red-packet tests' users and packets in the stand-in's store. */
final class Packets {

	static final Store STORE = AppTestRunner.BACKEND.store();

	private Packets() {
	}

	/** A new user with their identity done and the given cash. */
	static JsonObject user(String name, String cash) {
		// The id suffix keeps login names unique, while nickName keeps the plain name that pages
		// show.
		JsonObject user = STORE.addUser(name + STORE.newId(), "x");
		user.addProperty("nickName", name);
		user.addProperty("hasIdentity", "1");
		user.addProperty("mobile", "13900001111");
		user.addProperty("cash", cash);
		return user;
	}

	static void login(JsonObject user) throws InterruptedException {
		Forum.login(user);
	}

	static String id(JsonObject user) {
		return user.get("userID").getAsString();
	}

	/** A post of the sender with a packet of total yuan in count shares for redtype's audience. */
	static JsonObject packet(JsonObject sender, String total, int count, String redtype) {
		// The post takes a second newId, so the post id and hbId always differ.
		String hbId = String.valueOf(STORE.newId());
		JsonObject post = new JsonObject();
		post.addProperty("shuoshuoID", STORE.newId());
		post.addProperty("userID", id(sender));
		post.addProperty("letter", "红包");
		post.addProperty("time", "06-03 12:00");
		post.addProperty("readPeople", "0");
		post.addProperty("source", "");
		post.addProperty("redPacketID", hbId);
		STORE.list("bbsPosts").add(post);
		JsonObject packet = new JsonObject();
		packet.addProperty("hbId", hbId);
		packet.addProperty("userID", id(sender));
		// Stored as an int, because tap reads it back with getAsInt.
		packet.addProperty("shuoshuoID", post.get("shuoshuoID").getAsInt());
		packet.addProperty("total", total);
		packet.addProperty("count", count);
		packet.addProperty("redtype", redtype);
		packet.addProperty("time", "2024-06-03 12:00");
		STORE.list("redPackets").add(packet);
		return packet;
	}

	static JsonObject grab(JsonObject packet, String userID) {
		for (JsonElement e : STORE.list("redGrabs")) {
			JsonObject g = e.getAsJsonObject();
			// hbId is compared as a JsonElement and userID as a string; the first match is
			// returned, or null when the user has no grab.
			if (g.get("hbId").equals(packet.get("hbId")) && g.get("userID").getAsString().equals(userID)) {
				return g;
			}
		}
		return null;
	}

	/** Types the code into the SMS-code popup and taps OK. */
	static void enterCode(SecurityCodePopup popup, String code) {
		((EditText) popup.getContentView().findViewById(R.id.et_code)).setText(code);
		popup.getContentView().findViewById(R.id.btn_rp_ok).performClick();
	}

	/** The text of the ConfirmDialog showing now. */
	static String confirmText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Throws if no dialog is showing or if the latest one has no tv_content.
		return ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
	}
}
