/*
 * Logs in, opens the main tab host and switches to the user centre tab, then taps exit in settings
 * and confirms the dialog. Afterwards the application has no user, the cached cookie and the
 * stored password are empty, and the last user name is kept. Settings must be finishing and must
 * have started TabMainActivity with NEW_TASK and CLEAR_TASK. Building that new tab host must leave
 * it on top of the activity stack with no TabUserCenterActivity remaining.
 */
package com.solnotix.community.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.solnotix.community.R;
import com.solnotix.community.TabMainActivity;
import com.solnotix.community.activity.TabUserCenterActivity;
import com.solnotix.community.activity.usercenter.UserCenterSettingActivity;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.stack.ActivityStack;
import com.solnotix.community.util.AppConfig;
import com.solnotix.community.util.CacheManager;
import com.solnotix.community.util.SharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Logout from the settings screen: the session goes, the name stays, and the main tabs start afresh. */
public class LogoutTest extends CoreTest {

	@Test
	public void logoutClearsTheSessionAndStartsTheTabsAfresh() throws Exception {
		JsonObject user = logIn();
		TabMainActivity tabs = Robolectric.buildActivity(TabMainActivity.class).setup().get();
		((View) ReflectionHelpers.getField(tabs, "userCenterTab")).performClick();
		assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof TabUserCenterActivity);
		// A fixed wait so the user centre's own login reply arrives before logout is tested.
		idleFor(1500); // the user centre refreshes the user with a login of its own

		UserCenterSettingActivity settings = Robolectric.buildActivity(UserCenterSettingActivity.class).setup().get();
		settings.findViewById(R.id.tv_exit).performClick();
		// The latest alert dialog is the confirmation opened by tv_exit, and its positive button
		// confirms the logout.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(100);
		assertNull(YPanApplication.getInstance().getHWUser());
		// Logout leaves an empty string rather than removing the key, so the check compares
		// against "".
		assertEquals("", CacheManager.getInstance().get(AppConfig.cookieName, String.class));
		assertEquals("", SharedPrefs.getString(app, "key_last_login_pswd"));
		assertEquals(user.get("userName").getAsString(), SharedPrefs.getString(app, "key_last_login_usrnm"));
		assertTrue(settings.isFinishing());

		Intent back = nextStarted(settings);
		assertEquals(TabMainActivity.class.getName(), back.getComponent().getClassName());
		// Masking keeps only the two flags, so any other flags on the intent do not affect the
		// check.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
				back.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
		// The new tab host drops every tab screen from the stack, so it is the top a re-login opens over.
		TabMainActivity again = Robolectric.buildActivity(TabMainActivity.class, back).setup().get();
		assertSame(again, ActivityStack.getInstance().currentActivity());
		for (Activity open : ActivityStack.getInstance().getActivities()) {
			assertFalse(open instanceof TabUserCenterActivity);
		}
	}
}
