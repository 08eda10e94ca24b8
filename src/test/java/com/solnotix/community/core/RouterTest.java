/*
 * Calls IntentRouter.navigateWithTitle from a live MsgInfoActivity for each mode and inspects the
 * intent it starts. The web modes go to GeneralWebView or to a browser, with a data query appended
 * to the url. The id modes carry their parameter as an extra of the matching type, and an unknown
 * mode starts nothing. Three modes send a logged-out user to UserLoginActivity before logIn, and
 * to their own screens after it.
 */
package com.solnotix.community.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.solnotix.community.activity.AllHotRecommendActivity;
import com.solnotix.community.activity.AskDetailsActivity;
import com.solnotix.community.activity.AskExpertActivity;
import com.solnotix.community.activity.ExpertRecommendActivity;
import com.solnotix.community.activity.InstantScoreActivity;
import com.solnotix.community.activity.LiveScoreActivity;
import com.solnotix.community.activity.MsgInfoActivity;
import com.solnotix.community.activity.WatchLiveActivity;
import com.solnotix.community.activity.YingliJiHuaActivity;
import com.solnotix.community.activity.YingliJiHuaWoDeActivity;
import com.solnotix.community.activity.bbs.BBSXqActivity;
import com.solnotix.community.activity.mine.UserLoginActivity;
import com.solnotix.community.activity.recharge.SelectRechargeWayActivity;
import com.solnotix.community.activity.webview.GeneralWebView;
import com.solnotix.community.util.IntentRouter;

import org.junit.Test;
import org.robolectric.Robolectric;

/** IntentRouter's modes (banners, messages, help pages), from a screen as its callers are, and its login gates. */
public class RouterTest extends CoreTest {

	/**
	 * The screen the router starts from; it is set at the top of the test before any go call.
	 */
	private Activity host;

	/**
	 * Routes once with a fixed title and returns what was started, or null if nothing was.
	 */
	private Intent go(String mode, String par) {
		IntentRouter.navigateWithTitle(host, mode, par, "帮助");
		return nextStarted(host);
	}

	private void opens(Class<?> screen, String mode, String par) {
		// The mode is used as the assertion message, so a failure names the route that went wrong.
		assertEquals(mode, screen.getName(), go(mode, par).getComponent().getClassName());
	}

	@Test
	public void everyModeOpensItsScreenBehindItsGates() throws Exception {
		host = Robolectric.buildActivity(MsgInfoActivity.class).setup().get();
		// Drains anything MsgInfoActivity started during setup, so the first go sees only the
		// router's intent.
		nextStarted(host);
		Intent web = go("Neiqian1", "http://help.example/a.jsp");
		assertEquals(GeneralWebView.class.getName(), web.getComponent().getClassName());
		// The url gains a data parameter holding URL-encoded JSON, so it continues with "%7B", the
		// encoding of "{".
		assertTrue(web.getStringExtra("web_url").startsWith("http://help.example/a.jsp?data=%7B"));
		assertEquals("帮助", web.getStringExtra("title_name"));
		// Neiqian2 hides the title; the default of true makes the check fail if the extra is
		// missing.
		assertFalse(go("Neiqian2", "http://help.example/a.jsp").getBooleanExtra("show_title", true));
		Intent browser = go("Web", "http://video.example/1.mp4");
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertTrue(browser.getDataString().startsWith("http://video.example/1.mp4?data="));
		// The parameter "1" arrives as an int extra, and the default of 0 would show it missing.
		assertEquals(1, go("Daka", "1").getIntExtra("expertID", 0));
		assertEquals(ExpertRecommendActivity.class.getName(), go("Daka", "1").getComponent().getClassName());
		opens(AllHotRecommendActivity.class, "HotList", "");
		assertEquals(7, go("BbsDetail", "7").getIntExtra("shuoshuoId", 0));
		assertEquals(BBSXqActivity.class.getName(), go("BbsDetail", "7").getComponent().getClassName());
		opens(InstantScoreActivity.class, "Live", "");
		assertEquals("1001", go("MatchAnalys", "1001").getStringExtra("matchKey"));
		opens(LiveScoreActivity.class, "MatchAnalys", "1001");
		assertEquals("101", go("AskDetail", "101").getStringExtra("solutionID"));
		opens(AskDetailsActivity.class, "AskDetail", "101");
		opens(AskExpertActivity.class, "AskExpert", "");
		opens(YingliJiHuaWoDeActivity.class, "MyProfitPage", "");
		// An unrecognised mode starts no activity.
		assertNull(go("none", ""));

		// Logged out, recharge, the live show and the profit plans ask for a login first.
		opens(UserLoginActivity.class, "Recharge", "");
		opens(UserLoginActivity.class, "LiveShow", "");
		opens(UserLoginActivity.class, "ProfitPage", "");
		// Once logIn stores a session, the same three modes reach their own screens.
		logIn();
		opens(SelectRechargeWayActivity.class, "Recharge", "");
		opens(WatchLiveActivity.class, "LiveShow", "");
		opens(YingliJiHuaActivity.class, "ProfitPage", "");
	}
}
