/*
 * Covers what WeChat hands back. payAnswered opens the web pay page and ZhiFuActivity in wxClient
 * mode for question 101, with WXAPIFactory.payAnswer set to the code WeChat will return, then
 * builds WXPayEntryActivity from the intent that follows. Code 0 shows success, opens the
 * question, empties jumpMode and finishes the entry and the pay page. Code -2 shows failure and
 * opens nothing; it finishes the entry and ZhiFuActivity but keeps the pay page and jumpMode.
 * WXEntryActivity shows a "show" request's extInfo as a toast and answers a "get" request by
 * starting SplashActivity.
 */
package com.solnotix.community.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.solnotix.community.SplashActivity;
import com.solnotix.community.activity.AskDetailsActivity;
import com.solnotix.community.activity.ZhiFuActivity;
import com.solnotix.community.activity.webview.GeneralWebView;
import com.solnotix.community.util.SharedPrefs;
import com.solnotix.community.wxapi.WXEntryActivity;
import com.solnotix.community.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** What WeChat (stand-in) hands back: the pay result (WXPayEntryActivity) and its requests (WXEntryActivity). */
public class WeChatTest extends CoreTest {

	/**
	 * payAnswer is static, so it is cleared after each test.
	 */
	@After
	public void noWechat() {
		WXAPIFactory.payAnswer = null;
	}

	/**
	 * Kept in fields so the test can check which of the two activities each answer finished.
	 */
	private GeneralWebView payPage;
	private ZhiFuActivity pay;

	/** The web pay page's WeChat payment of question 101; WeChat answers with the given code. */
	private WXPayEntryActivity payAnswered(int errCode) throws Exception {
		// Set before ZhiFuActivity is built, because the payment is made during its setup.
		WXAPIFactory.payAnswer = errCode;
		payPage = Robolectric.buildActivity(GeneralWebView.class, new Intent(app, GeneralWebView.class)
				.putExtra("web_url", "http://pay.example/payAskScheme.jsp")).setup().get();
		pay = Robolectric.buildActivity(ZhiFuActivity.class, new Intent(app, ZhiFuActivity.class)
				.putExtra("mode", "wxClient").putExtra("payType", "askScheme").putExtra("payPar", "101")).setup().get();
		// The entry intent is started on the application, so it is read from the application's
		// shadow.
		idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent fromWechat = shadowOf(app).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), fromWechat.getComponent().getClassName());
		return Robolectric.buildActivity(WXPayEntryActivity.class, fromWechat).setup().get();
	}

	@Test
	public void paidAnswerOpensTheQuestionAndRequestsReachTheEntry() throws Exception {
		logIn();
		WXPayEntryActivity paid = payAnswered(0);
		assertEquals("微信支付结果：支付成功！", ShadowToast.getTextOfLatestToast());
		Intent question = nextStarted(paid);
		assertEquals(AskDetailsActivity.class.getName(), question.getComponent().getClassName());
		assertEquals("101", question.getStringExtra("solutionID"));
		// An empty jumpMode shows the pending jump was consumed by the successful payment.
		assertEquals("", SharedPrefs.getString(app, "jumpMode"));
		assertTrue(paid.isFinishing() && payPage.isFinishing());

		// Cancelled in WeChat: back to the pay page, and the jump stays for a retry.
		WXPayEntryActivity cancelled = payAnswered(-2);
		assertEquals("微信支付结果：支付失败！", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(cancelled));
		assertTrue(cancelled.isFinishing() && pay.isFinishing() && !payPage.isFinishing());
		// After the failure the saved jump mode is still present.
		assertEquals("AskDetail", SharedPrefs.getString(app, "jumpMode"));

		// WeChat shows an app message: its extInfo; WeChat asks for content: the app comes forward.
		Robolectric.buildActivity(WXEntryActivity.class, new Intent(app, WXEntryActivity.class)
				.putExtra(WechatHandlerActivity.EXTRA_REQ, "show")
				.putExtra(WechatHandlerActivity.EXTRA_EXT_INFO, "hw2askscheme/101")).setup();
		assertEquals("hw2askscheme/101", ShadowToast.getTextOfLatestToast());
		Activity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent(app, WXEntryActivity.class)
				.putExtra(WechatHandlerActivity.EXTRA_REQ, "get")).setup().get();
		assertEquals(SplashActivity.class.getName(), nextStarted(entry).getComponent().getClassName());
	}
}
