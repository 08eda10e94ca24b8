/*
 * Shared setup for the live-room tests. Every user and room is built from fresh store ids, because
 * the runner's backend store outlives each test. login writes a user to the store and hands it to
 * the application as the current user. room adds an online row to the "liveList" list and returns
 * its channel id. Member opens its own YCMedia session in that channel and records the chat and
 * stream messages it receives, and tests assert on those records. The cached login cookie is
 * overwritten after every test, so one test's login cannot leak into the next.
 */
package com.solnotix.community.live;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solnotix.community.AppTest;
import com.solnotix.community.AppTestRunner;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.HWUser;
import com.solnotix.community.util.AppConfig;
import com.solnotix.community.util.CacheManager;
import com.ycloud.live.YCMedia;
import com.ycloud.live.YCMediaRequest;
import com.ycloud.live.YCMessage;
import com.ycsignal.outlet.IProtoMgr;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.Store;

/**
 * Base of the live tests: a user of their own, a room of their own, and another person in it.
 * The login's cookie is a static of the app: cleared after each test.
 */
public abstract class LiveBase extends AppTest {

	@After
	public void clearCookie() {
		// Runs after every subclass test, whatever it logged in as.
		CacheManager.getInstance().put(AppConfig.cookieName, "");
	}


	/**
	 * Fixed marker embedded in the protocol chat lines the tests build and wait for, such as
	 * "i_am_in_" + MARK + ".:name:uid" and "THE_CURRENT_LIVIER_IS_" + MARK + ":uid"; the
	 * activities must send the same text for those waits to end.
	 */
	static final String MARK = "09e8a47f-f00e-4b30-a984-f74dfb6c7c6f";

	static Store store() {
		// One store shared by every test in the run, so rows added here persist unless a test
		// removes them.
		return AppTestRunner.BACKEND.store();
	}

	/** A new user with these beans, logged in to the app as the login reply would. */
	static JsonObject login(String bean) {
		// Each call to newId yields a new value, so the login name and the nickname carry
		// different ids and never clash with earlier tests.
		JsonObject user = store().addUser("live" + store().newId(), "x");
		user.addProperty("nickName", "球迷" + store().newId());
		user.addProperty("bean", bean);
		// The Gson conversion turns the stored row into the app's user bean, the way the login
		// reply would; "bean" is kept as a string, as the gift tests read it back.
		YPanApplication.getInstance().setUser(new Gson().fromJson(user, HWUser.class));
		return user;
	}

	/** A new online room of the list; its channel id. */
	static int room(int see) {
		int sid = store().newId();
		JsonObject row = new JsonObject();
		// Every text field of the row is set to an empty string, so only the fields set below
		// carry values.
		for (String key : new String[] {"nick", "team1", "team2", "topic", "bigImg", "thumbnail", "showYY"}) {
			row.addProperty(key, "");
		}
		row.addProperty("see", String.valueOf(see));
		row.addProperty("channelId", String.valueOf(sid));
		// The anchor id is always the channel id plus 50000: channel 123 gets anchor 50123,
		// matching the "zbid" extra that LiveRoomTest.open sends.
		row.addProperty("anchorId", String.valueOf(sid + 50000));
		// "1" marks the room online; the list refuses rooms that are not.
		row.addProperty("isOnline", "1");
		store().list("liveList").add(row);
		return sid;
	}

	/** Another person in room sid (through the SDK stand-in); what it receives is kept. */
	static class Member {
		final YCMedia media = new YCMedia();
		/**
		 * Written on the main looper by the handler and read by the tests' wait conditions, hence
		 * copy-on-write lists.
		 */
		final List<String> chat = new CopyOnWriteArrayList<String>();
		final List<YCMessage.VideoStreamInfo> streams = new CopyOnWriteArrayList<YCMessage.VideoStreamInfo>();

		Member(int sid, int uid) {
			media.init(RuntimeEnvironment.getApplication(), IProtoMgr.instance(), "");
			// Messages reach this handler only when the main looper runs, so a test must idle the
			// looper before these lists change.
			media.addMsgHandler(new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == YCMessage.CHAT_TEXT) {
						chat.add(((YCMessage.ChatText) msg.obj).text);
					} else if (msg.what == YCMessage.VIDEO_STREAM_INFO) {
						streams.add((YCMessage.VideoStreamInfo) msg.obj);
					}
				}
			});
			// The login is sent after the handler is registered, so no message that follows the
			// login is missed; the byte array is empty.
			media.requestMethod(new YCMediaRequest.YCLogin(0, sid, uid, new byte[0]));
		}

		void say(String text) {
			media.requestMethod(new YCMediaRequest.YCSendChatText(text, 0, 0));
		}

		void leave() {
			media.requestMethod(new YCMediaRequest.YCLogout());
		}
	}
}
