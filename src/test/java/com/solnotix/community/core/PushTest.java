/*
 * Checks two push paths. First, the registration id cached at start must go out as deviceToken
 * with the next call that carries a session, here made by opening UserCenterJianJieActivity.
 * Second, DemoMessageReceiver must turn a clicked notification with mode AskDetail into an
 * AskDetailsActivity start carrying the solution id and NEW_TASK. An empty para must start
 * nothing.
 */
package com.solnotix.community.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.solnotix.community.activity.AskDetailsActivity;
import com.solnotix.community.activity.usercenter.UserCenterJianJieActivity;
import com.solnotix.community.push.DemoMessageReceiver;
import com.solnotix.community.util.AppConfig;
import com.solnotix.community.util.CacheManager;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

/** MiPush (stand-in): the register result at start, and a tapped notification. */
public class PushTest extends CoreTest {

	/**
	 * Wraps a JSON content string in a MiPushMessage for the receiver.
	 */
	private static MiPushMessage message(String content) {
		MiPushMessage message = new MiPushMessage();
		message.setContent(content);
		return message;
	}

	@Test
	public void regIdGoesOutWithCallsAndANotificationOpensItsScreen() throws Exception {
		// The register result of the app's start is the device token of the next call with a session.
		JsonObject user = logIn();
		String regId = CacheManager.getInstance().get(AppConfig.deviceRegIdKey, String.class);
		assertFalse(TextUtils.isEmpty(regId));
		// Opening this screen triggers a session call, and the test waits for the store to record
		// its deviceToken.
		Robolectric.buildActivity(UserCenterJianJieActivity.class).setup();
		idleUntil(() -> user.has("deviceToken"));
		assertEquals(regId, user.get("deviceToken").getAsString());

		DemoMessageReceiver receiver = new DemoMessageReceiver();
		receiver.onNotificationMessageClicked(app, message("{\"mode\":\"AskDetail\",\"para\":\"101\"}"));
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(AskDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("101", detail.getStringExtra("solutionID"));
		// The receiver starts the screen from the application context, and Android requires
		// NEW_TASK for an activity started outside an activity.
		assertTrue((detail.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// Without its parameter a notification opens nothing.
		receiver.onNotificationMessageClicked(app, message("{\"mode\":\"AskDetail\",\"para\":\"\"}"));
		// A null next activity shows that nothing was queued for the empty parameter.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
