/*
 * Checks GeneralWebView through its Robolectric shadow: the URL and headers it loads, how its
 * WebViewClient routes links, and each method a page can call on the object registered as
 * "HWAndroid". Screens the bridge starts are checked through the next started intent. The question
 * test then builds AskDetailsActivity from that intent and waits for its two WebViews to load
 * their HTML. The peek purchase it adds is removed in a finally block, because the store is
 * shared.
 */
package com.solnotix.community.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.solnotix.community.R;
import com.solnotix.community.activity.AskDetailsActivity;
import com.solnotix.community.activity.RecommendMatchActivity;
import com.solnotix.community.activity.WenPanActivity;
import com.solnotix.community.activity.ZhiFuActivity;
import com.solnotix.community.activity.bbs.BBSTaDeActivity2;
import com.solnotix.community.activity.mine.UserLoginActivity;
import com.solnotix.community.activity.recharge.SelectRechargeWayActivity;
import com.solnotix.community.activity.usercenter.UserCenterCaiDouActivity;
import com.solnotix.community.activity.webview.GeneralWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

/** The web container (GeneralWebView): its URL, links and JS bridge; and the HTML of a question's detail. */
public class WebContainerTest extends WebAppTest {

	private static GeneralWebView web(Intent intent) {
		return Robolectric.buildActivity(GeneralWebView.class, intent).setup().get();
	}

	/**
	 * Works for any activity whose layout holds R.id.webview.
	 */
	private static ShadowWebView page(Activity a) {
		return shadowOf((WebView) a.findViewById(R.id.webview));
	}

	private static String opened(Activity a) {
		return nextStarted(a).getComponent().getClassName();
	}

	@Test
	public void helpPageCarriesTheCookieAndHandlesItsLinks() throws Exception {
		JsonObject user = login();
		Intent intent = new Intent().putExtra("expert_id", "1").putExtra("expert_name", "老张看球");
		WenPanActivity form = Robolectric.buildActivity(WenPanActivity.class, intent).setup().get();
		// The help icon in the form's title bar opens the container.
		form.findViewById(R.id.title_bar_right_iv).performClick();
		GeneralWebView web = web(nextStarted(form));
		String url = page(web).getLastLoadedUrl();
		// %7B is a URL-encoded "{", so the data parameter is a JSON object; the user's cookie is
		// appended last as yxbcookie.
		assertTrue(url.startsWith("http://www.help-center.example/wap/helpcenter/index.jsp?data=%7B"));
		assertTrue(url.endsWith("&yxbcookie=" + user.get("cookie").getAsString()));
		// The first load sends an empty referer header; after a link, the header holds the URL of
		// the page it left.
		assertEquals("", page(web).getLastAdditionalHttpHeaders().get("x-yxbaoreferer"));

		// A link stays inside with the app's data and the page as referer; tel: goes to the dialer.
		WebView view = (WebView) web.findViewById(R.id.webview);
		// Calls the client directly, as a click on a link in the page would.
		page(web).getWebViewClient().shouldOverrideUrlLoading(view, "http://www.help-center.example/wap/q.jsp");
		assertTrue(page(web).getLastLoadedUrl().startsWith("http://www.help-center.example/wap/q.jsp?data=%7B"));
		assertEquals(url, page(web).getLastAdditionalHttpHeaders().get("x-yxbaoreferer"));
		// A tel: link is not loaded; it starts the dialer with ACTION_DIAL on the same number.
		page(web).getWebViewClient().shouldOverrideUrlLoading(view, "tel:4008001234");
		Intent dial = nextStarted(web);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4008001234", dial.getDataString());
	}

	@Test
	public void bridgeOpensTheAppsScreens() throws Exception {
		login();
		GeneralWebView web = web(new Intent().putExtra("web_url", "http://pay.example/p.jsp"));
		// A page ending in .jsp starts the query with the cookie.
		assertTrue(page(web).getLastLoadedUrl().startsWith("http://pay.example/p.jsp?yxbcookie="));
		GeneralWebView.WebAppInterface js = (GeneralWebView.WebAppInterface) page(web).getJavascriptInterface("HWAndroid");
		// Opens the match with matchFlag m7, and this call alone also finishes the container.
		js.ypsj2match("{\"matchFlag\":\"m7\"}");
		Intent match = nextStarted(web);
		assertEquals(RecommendMatchActivity.class.getName(), match.getComponent().getClassName());
		assertEquals("m7", match.getStringExtra("matchFlag"));
		assertTrue(web.isFinishing());
		js.ypsj2exchange();
		assertEquals(UserCenterCaiDouActivity.class.getName(), opened(web));
		js.ypsj2recharge();
		assertEquals(SelectRechargeWayActivity.class.getName(), opened(web));
		js.ypsj2login();
		assertEquals(UserLoginActivity.class.getName(), opened(web));
		// The page's userToken arrives as the extra named usertoken.
		js.ypsj2hisbbs("{\"userToken\":\"u9\"}");
		Intent bbs = nextStarted(web);
		assertEquals(BBSTaDeActivity2.class.getName(), bbs.getComponent().getClassName());
		assertEquals("u9", bbs.getStringExtra("usertoken"));
		// Of the four fields, only money is checked, passed on to ZhiFuActivity.
		js.ypsj2sdkrecharge("{\"mode\":\"1\",\"money\":\"50\",\"payType\":\"2\",\"payPar\":\"x\"}");
		Intent pay = nextStarted(web);
		assertEquals(ZhiFuActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("50", pay.getStringExtra("money"));
		// This call starts nothing; it sets RESULT_OK with the profitid for whichever screen
		// opened the container.
		js.ypsj2profitpage("{\"profitid\":\"303\",\"index\":\"2\"}");
		assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
		assertEquals("303", shadowOf(web).getResultIntent().getStringExtra("profitid"));

		// A fresh container is used, since the first one is already finishing.
		GeneralWebView other = web(new Intent().putExtra("web_url", "http://pay.example/p.jsp"));
		((GeneralWebView.WebAppInterface) page(other).getJavascriptInterface("HWAndroid")).cpbaoback();
		assertTrue(other.isFinishing());
	}

	@Test
	public void bridgeOpensAQuestionWhoseHtmlLoads() throws Exception {
		JsonObject user = login();
		GeneralWebView web = web(new Intent().putExtra("web_url", "http://pay.example/p.jsp"));
		((GeneralWebView.WebAppInterface) page(web).getJavascriptInterface("HWAndroid")).ypsj2askscheme("{\"schemeID\":\"101\"}");
		// The details screen is marked as started from GeneralWebView.
		Intent intent = nextStarted(web);
		assertEquals("GeneralWebView", intent.getStringExtra("from"));
		AskDetailsActivity details = Robolectric.buildActivity(AskDetailsActivity.class, intent).setup().get();
		ShadowWebView ask = shadowOf((WebView) details.findViewById(R.id.wb_ask));
		ShadowWebView answer = shadowOf((WebView) details.findViewById(R.id.wb_ans));
		// The question's HTML arrives through loadDataWithBaseURL once the backend replies, so the
		// test polls for it.
		idleUntil(() -> ask.getLastLoadDataWithBaseURL() != null);
		assertTrue(ask.getLastLoadDataWithBaseURL().data.contains("阿森纳主场让一球能赢吗？"));
		assertEquals("text/html", ask.getLastLoadDataWithBaseURL().mimeType);
		// The answer is someone else's: it loads only after a peek.
		assertNull(answer.getLastLoadDataWithBaseURL());
		// A peek purchase on scheme 101; a new details screen from the same intent then loads the
		// answer as well.
		JsonObject peek = buy(user, "askPeek", "101");
		try {
			AskDetailsActivity again = Robolectric.buildActivity(AskDetailsActivity.class, intent).setup().get();
			ShadowWebView opened = shadowOf((WebView) again.findViewById(R.id.wb_ans));
			idleUntil(() -> opened.getLastLoadDataWithBaseURL() != null);
			assertTrue(opened.getLastLoadDataWithBaseURL().data.contains("让一球可以博胜"));
		} finally {
			STORE.list("purchases").remove(peek);
		}
	}
}
