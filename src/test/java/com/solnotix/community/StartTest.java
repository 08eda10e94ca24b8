/*
 * Walks the app's launch under Robolectric: the guide pager on a first run, the delayed splash on
 * later runs, then the tab host, its login gate on the user-centre tab and its routing of view
 * intents. Shared state links the steps: the first-run flag in private preferences, which the
 * guide's last button clears, and the tab host's private view fields, read by reflection. The
 * first test relies on its own order, because the second splash takes the delayed path only after
 * the guide has cleared the flag.
 */
package com.solnotix.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.solnotix.community.activity.AskExpertActivity;
import com.solnotix.community.activity.InquiryHandicapActivity;
import com.solnotix.community.activity.TabBBSActivity;
import com.solnotix.community.activity.TabHomePageActivity;
import com.solnotix.community.activity.mine.UserLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

public class StartTest extends AppTest {

	/**
	 * Defaults to true, so a missing key counts as a first run; reading false after the guide's
	 * click proves the key was written.
	 */
	private static boolean firstRunFlag() {
		return RuntimeEnvironment.getApplication()
				.getSharedPreferences("com.solnotix.f.preferences", Context.MODE_PRIVATE)
				.getBoolean("isFirstRun", true);
	}

	@Test
	public void splashLeadsToTheMainTabs() {
		// First run: four guide pages, the last one's button opens the tabs and ends the first run.
		SplashActivity guide = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The pager is taken as the first child of the content frame, so the guide must keep the
		// pager as its root view.
		ViewPager pager = (ViewPager) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(4, pager.getAdapter().getCount());
		// Jumps to index 3, the fourth and last page, without animation; idling the looper lets
		// the pager lay out that page so its button can be found.
		pager.setCurrentItem(3, false);
		shadowOf(Looper.getMainLooper()).idle();
		pager.findViewById(R.id.iv_splash_item_btn).performClick();
		assertEquals(TabMainActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
		assertTrue(guide.isFinishing());
		assertFalse(firstRunFlag());

		// Later runs: the splash, then the tabs after one second.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Nothing is started at once; 1100 ms of main-looper time passes the one-second delay with
		// 100 ms to spare.
		assertNull(nextStarted(splash));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		Intent main = nextStarted(splash);
		assertEquals(TabMainActivity.class.getName(), main.getComponent().getClassName());

		// The tabs: home first; tapping a tab shows its screen and marks its indicator.
		TabMainActivity tabs = Robolectric.buildActivity(TabMainActivity.class, main).setup().get();
		assertEquals(5, tabs.getTabHost().getTabWidget().getTabCount());
		assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof TabHomePageActivity);
		// friendTab is tab index 3 and shows the BBS screen; its indicator becomes selected while
		// home's is cleared.
		tab(tabs, "friendTab").performClick();
		assertEquals(3, tabs.getTabHost().getCurrentTab());
		assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof TabBBSActivity);
		assertTrue(tab(tabs, "friendTab").isSelected());
		assertFalse(tab(tabs, "homeTab").isSelected());
	}

	@Test
	public void userCentreNeedsLoginAndDeepLinksRoute() {
		// This test logs no user in, so the tabs open on index 0 and the user-centre tab is gated.
		TabMainActivity tabs = Robolectric.buildActivity(TabMainActivity.class).setup().get();
		// Logged out, the user-centre tab opens the login screen and stays where it was.
		tab(tabs, "userCenterTab").performClick();
		// The click leaves the current tab at 0 and starts the login screen instead.
		assertEquals(0, tabs.getTabHost().getCurrentTab());
		assertEquals(UserLoginActivity.class.getName(), nextStarted(tabs).getComponent().getClassName());

		// Each link builds a fresh tab host: the index path selects the ask screen inside the
		// host, while the expert and scheme paths start a separate activity, and the scheme's last
		// segment, 12, arrives as the solutionID extra.
		Activity inquiry = Robolectric.buildActivity(TabMainActivity.class, link("/hw2askindex")).setup().get();
		assertTrue(((TabMainActivity) inquiry).getLocalActivityManager().getCurrentActivity() instanceof InquiryHandicapActivity);
		Activity expert = Robolectric.buildActivity(TabMainActivity.class, link("/hw2askexpert")).setup().get();
		assertEquals(AskExpertActivity.class.getName(), nextStarted(expert).getComponent().getClassName());
		Activity ask = Robolectric.buildActivity(TabMainActivity.class, link("/hw2askscheme/12")).setup().get();
		Intent detail = nextStarted(ask);
		assertEquals("12", detail.getStringExtra("solutionID"));
	}

	/** The bottom bar's tab views: TabMainActivity renumbers their ids to 0..4. */
	private static View tab(TabMainActivity tabs, String name) {
		// The field is looked up by name at run time, so renaming it in TabMainActivity breaks
		// these tests only when they run.
		return ReflectionHelpers.getField(tabs, name);
	}

	private static Intent link(String path) {
		// Only the path varies between links, so the routing checks rest on the path alone.
		return new Intent(Intent.ACTION_VIEW, Uri.parse("m://app.example" + path));
	}
}
