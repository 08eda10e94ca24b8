/*
 * Exercises the message polling task against the backend store. The first test adds an answered,
 * paid question for the logged-in user, opens the tab host and waits for both red dots. It then
 * has the store issue a new session cookie and forces a poll, expecting the app's user and the
 * cookie cache to take it up. The second test cancels the timer and polls once, waiting on a plain
 * thread until the store records the poll. It then logs out, and only after that lets the looper
 * deliver the reply, which must leave hasMsg false.
 */
package com.solnotix.community.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solnotix.community.AppTestRunner;
import com.solnotix.community.TabMainActivity;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.pollingtask.MsgPollingTask;
import com.solnotix.community.util.AppConfig;
import com.solnotix.community.util.CacheManager;
import com.solnotix.community.util.SharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.Timer;

/** Notice polling (mobileNotice.jsp): flags into prefs and red dots, and the cookie the reply hands over. */
public class NoticeTest extends CoreTest {

	/**
	 * Reads the store's current cookie on each call, so it picks up the value issueSession
	 * replaces.
	 */
	private static String cookie(JsonObject user) {
		return user.get("cookie").getAsString();
	}

	@Test
	public void pollLightsTheDotsAndHandsOverANewCookie() throws Exception {
		JsonObject user = logIn();
		// The user's question has just been answered; the store's messages are unseen too.
		JsonArray questions = AppTestRunner.BACKEND.store().list("askSchemes");
		JsonObject asked = new JsonObject();
		asked.addProperty("id", "n" + AppTestRunner.BACKEND.store().newId());
		asked.addProperty("userID", user.get("userID").getAsString());
		asked.addProperty("state", "2");
		asked.addProperty("paid", "1");
		asked.addProperty("answerTime", "2099-01-01 00:00");
		questions.add(asked);
		try {
			TabMainActivity tabs = Robolectric.buildActivity(TabMainActivity.class).setup().get();
			View redPoint = ReflectionHelpers.getField(tabs, "redPoint");
			// msgDot belongs to the first tab activity, not to the host, so it is read from the
			// local activity manager's current activity.
			View msgDot = ReflectionHelpers.getField(tabs.getLocalActivityManager().getCurrentActivity(), "msgDot");
			idleUntil(() -> redPoint.getVisibility() == View.VISIBLE && msgDot.getVisibility() == View.VISIBLE);
			assertTrue(SharedPrefs.getBoolean(app, "hasAskMine"));
			assertFalse(SharedPrefs.getBoolean(app, "hasAskSteal"));

			// A login elsewhere issues a new cookie: the next poll hands it to the app.
			AppTestRunner.BACKEND.store().issueSession(user);
			// pollNow runs a poll without waiting for the timer, so the new cookie arrives within
			// this test.
			MsgPollingTask.getInstance().pollNow();
			idleUntil(() -> cookie(user).equals(YPanApplication.getInstance().getHWUser().getCookie()));
			assertEquals(cookie(user), CacheManager.getInstance().get(AppConfig.cookieName, String.class));
		} finally {
			questions.remove(asked);
		}
	}

	@Test
	public void replyArrivingAfterLogoutIsDropped() throws Exception {
		JsonObject user = logIn();
		((Timer) ReflectionHelpers.getField(MsgPollingTask.getInstance(), "timer")).cancel();
		MsgPollingTask.getInstance().pollNow();
		// Wait for the stand-in to answer without running the main looper, where the reply lands.
		long end = System.currentTimeMillis() + 10000;
		// The store sets noticeTime on the user when it answers; this loop checks every 20 ms for
		// up to 10 seconds.
		while (!user.has("noticeTime") && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		// A further pause before logout, still without idling the main looper.
		Thread.sleep(300);
		YPanApplication.getInstance().logout(app);
		// Idling now delivers the queued reply after the session has ended.
		idleFor(500);
		// The new user's unseen messages came back as hasMsg "1", but for a session that has ended.
		assertTrue(user.has("noticeTime"));
		assertFalse(SharedPrefs.getBoolean(app, "hasMsg"));
	}
}
