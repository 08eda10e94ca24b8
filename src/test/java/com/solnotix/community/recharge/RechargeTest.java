/*
 * Drives the recharge flows against the store behind AppTestRunner.BACKEND: the list of four ways,
 * cash exchanged for beans, bean purchases through WeChat, Alipay and UnionPay, and the web page's
 * Alipay bridge. The payment SDK classes expose static fields (WXAPIFactory.payAnswer,
 * PayTask.resultStatus, UPPayAssistEx.pluginInstalled). Tests set these fields, and the @After
 * method puts them back so each test starts unpaid. Each test logs in a fresh user, taps through
 * pages with performClick, then checks toasts, started intents, the user's store row and that
 * user's recharge orders.
 */
package com.solnotix.community.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.alipay.sdk.app.PayTask;
import com.solnotix.community.AppTest;
import com.solnotix.community.AppTestRunner;
import com.solnotix.community.R;
import com.solnotix.community.activity.AskDetailsActivity;
import com.solnotix.community.activity.ZhiFuActivity;
import com.solnotix.community.activity.recharge.CashExchangeActivity;
import com.solnotix.community.activity.recharge.SelectRechargeWayActivity;
import com.solnotix.community.activity.usercenter.BuyCaiDouActivity;
import com.solnotix.community.activity.usercenter.CaiDouRechargeActivity;
import com.solnotix.community.activity.usercenter.UserCenterCaiDouActivity;
import com.solnotix.community.activity.webview.GeneralWebView;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.HWUser;
import com.solnotix.community.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import backend.Store;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Recharge: the ways, cash to beans, buying beans and the web pay page, against unpaid payment stand-ins. */
public class RechargeTest extends AppTest {

	/**
	 * Assertions read the user objects the store handed out and see the store's later writes to
	 * them, such as cash falling after an exchange.
	 */
	private static final Store STORE = AppTestRunner.BACKEND.store();

	/**
	 * Runs after every test, so a paid answer or an installed plugin set by one test never reaches
	 * the next; resultStatus goes back to 6001, under which an Alipay payment ends in the failure
	 * toast.
	 */
	@After
	public void unpaidStandIns() {
		WXAPIFactory.payAnswer = null;
		PayTask.resultStatus = "6001";
		UPPayAssistEx.pluginInstalled = false;
	}

	/** A new user in the store with this cash, logged in in the app. */
	private static JsonObject login(String cash) {
		// The id suffix makes every call a distinct account; cash is kept as the given string, so
		// "12.80" is shown exactly that way in the way list.
		JsonObject user = STORE.addUser("recharge" + STORE.newId(), "x");
		user.addProperty("cash", cash);
		YPanApplication.getInstance().setUser(new Gson().fromJson(user, HWUser.class));
		return user;
	}

	/** The recharge-way list (opened as the user centre's tv_chongdou or the exchange page do), loaded. */
	private static ListView ways(Intent intent) throws Exception {
		SelectRechargeWayActivity select = Robolectric.buildActivity(SelectRechargeWayActivity.class, intent).setup().get();
		ListView list = (ListView) select.findViewById(R.id.listview);
		// The adapter is a HeaderViewListAdapter, so the ways are counted on the wrapped adapter;
		// the wait ends only once all four have loaded.
		idleUntil(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 4);
		return list;
	}

	/** Taps the way on list row position (1: the first way) and answers what it starts. */
	private static Intent choose(ListView list, int position) {
		// With one header row at position 0, positions 1–4 map to wrapped rows 0–3; position 4 is
		// the cash row that getView(3) shows.
		list.performItemClick(null, position, 0);
		return nextStarted((Activity) list.getContext());
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void confirm() {
		// The looper is idled after the press so the work the button posts has run before the test
		// goes on.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<JsonObject> orders(JsonObject user) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : STORE.list("rechargeOrders")) {
			// userID is compared as JsonElement with equals, so an order matches only if it holds
			// the same JSON value as the user row.
			if (e.getAsJsonObject().get("userID").equals(user.get("userID"))) {
				rows.add(e.getAsJsonObject());
			}
		}
		return rows;
	}

	@Test
	public void waysOpenTheirPages() throws Exception {
		login("12.80");
		ListView list = ways(new Intent());
		// getView(3) builds the fourth way's row, the cash row, which shows the balance.
		TextView cashRow = (TextView) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()
				.getView(3, null, list).findViewById(R.id.tv_money_go);
		assertEquals("余额:12.80元", cashRow.getText().toString());
		// Ways 1 and 2 start pages with payType 0 and 2; way 3 starts BuyCaiDouActivity with
		// payType 1; way 4 starts CashExchangeActivity and passes the balance string as the extra
		// cash.
		assertEquals(0, choose(list, 1).getIntExtra("payType", -1));
		assertEquals(2, choose(list, 2).getIntExtra("payType", -1));
		Intent union = choose(list, 3);
		assertEquals(BuyCaiDouActivity.class.getName(), union.getComponent().getClassName());
		assertEquals(1, union.getIntExtra("payType", -1));
		Intent cash = choose(list, 4);
		assertEquals(CashExchangeActivity.class.getName(), cash.getComponent().getClassName());
		assertEquals("12.80", cash.getStringExtra("cash"));
	}

	@Test
	public void cashBuysBeansWhileTheBalanceLasts() throws Exception {
		JsonObject user = login("30");
		Intent cash = choose(ways(new Intent()), 4);
		CashExchangeActivity exchange = start(CashExchangeActivity.class, cash);
		((EditText) exchange.findViewById(R.id.et_exchange_money)).setText("20");
		exchange.findViewById(R.id.bt_exchange).performClick();
		confirm();
		idleUntil(exchange::isFinishing);
		assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
		// 30 − 20 leaves 10 in cash, and the 20 exchanged becomes 20 beans.
		assertEquals("10", user.get("cash").getAsString());
		assertEquals("20", user.get("bean").getAsString());

		// The page still says 30: the stand-in refuses what the cash no longer covers.
		CashExchangeActivity stale = start(CashExchangeActivity.class, cash);
		((EditText) stale.findViewById(R.id.et_exchange_money)).setText("20");
		// This page's extra still says 30, so it lets 20 through; the refusal has to come back
		// from the store, and cash stays at 10.
		stale.findViewById(R.id.bt_exchange).performClick();
		confirm();
		// The refusal toast arrives after the request, so it is waited for rather than read at
		// once.
		idleUntil(() -> "现金账户余额不足".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(stale.isFinishing());
		assertEquals("10", user.get("cash").getAsString());
	}

	@Test
	public void buyingBeansIsNotPaid() throws Exception {
		JsonObject user = login("0");
		ListView list = ways(new Intent());
		// Ways 1–3 each fail differently: WeChat has no client, Alipay returns the unpaid status,
		// and UnionPay finds no plugin and offers to install it.
		buy(choose(list, 1));
		idleUntil(() -> "手机未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
		buy(choose(list, 2));
		idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		buy(choose(list, 3));
		// UnionPay: the plugin isn't installed, and the page offers to install it.
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "完成购买需要安装银联支付控件，是否安装？"
				.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		// Each attempt still creates its order before paying: three orders of 50, all left in
		// state "0", and beans unchanged at 0.
		List<JsonObject> orders = orders(user);
		assertEquals(3, orders.size());
		for (JsonObject order : orders) {
			assertEquals("50", order.get("amount").getAsString());
			assertEquals("0", order.get("state").getAsString());
		}
		// The bean count is read through the token lookup, so it reflects the store's row rather
		// than the app's user.
		assertEquals("0", STORE.userByToken(user.get("userToken").getAsString()).get("bean").getAsString());
	}

	/** The buy page as the way list opens it: 50 beans, buy. */
	private static BuyCaiDouActivity buy(Intent intent) {
		BuyCaiDouActivity buy = start(BuyCaiDouActivity.class, intent);
		// The preset is looked up by the literal id 0, not by an R id; tapping it fills the amount
		// before iv_buy is pressed.
		buy.findViewById(0).performClick();
		buy.findViewById(R.id.iv_buy).performClick();
		return buy;
	}

	@Test
	public void exchangePageAmountReachesTheChosenWay() throws Exception {
		JsonObject user = login("300");
		// The beans page (the web page's ypsj2exchange) → exchange beans → 100 → confirm.
		UserCenterCaiDouActivity beans = start(UserCenterCaiDouActivity.class, new Intent());
		beans.findViewById(R.id.tv_user_center_hcd_icon).performClick();
		// The beans page starts the recharge page, and that intent is used to build it.
		CaiDouRechargeActivity page = start(CaiDouRechargeActivity.class, nextStarted(beans));
		// Preset id 3 is the 100 choice; filling the input with its number must not clear its
		// selected state.
		page.findViewById(3).performClick();
		// The preset stays chosen once its number fills the input.
		assertTrue(page.findViewById(3).isSelected());
		page.findViewById(R.id.iv_chongzhi).performClick();
		confirm();
		Intent select = nextStarted(page);
		// The confirmed amount travels to the way list as the string extra money.
		assertEquals("100", select.getStringExtra("money"));

		// Passing that intent makes the list carry 100 to each way: the buy page asks for 100 and
		// the exchange page is prefilled with 100.
		ListView list = ways(select);
		BuyCaiDouActivity buy = start(BuyCaiDouActivity.class, choose(list, 2));
		assertEquals("需支付100元", ((TextView) buy.findViewById(R.id.tv_pay)).getText().toString());
		CashExchangeActivity exchange = start(CashExchangeActivity.class, choose(list, 4));
		assertEquals("100", ((EditText) exchange.findViewById(R.id.et_exchange_money)).getText().toString());
		exchange.findViewById(R.id.bt_exchange).performClick();
		confirm();
		idleUntil(exchange::isFinishing);
		// 300 − 100 = 200 in cash and 100 beans.
		assertEquals("200", user.get("cash").getAsString());
		assertEquals("100", user.get("bean").getAsString());
	}

	@Test
	public void webPayPageOpensTheQuestionOnlyWhenPaid() throws Exception {
		JsonObject user = login("0");
		ZhiFuActivity unpaid = payFromWebPage();
		idleUntil(unpaid::isFinishing);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		// On failure the pay page finishes with the toast and starts nothing.
		assertNull(nextStarted(unpaid));
		JsonObject order = orders(user).get(0);
		// The order keeps the mode sent through the bridge and stays in state "0".
		assertEquals("alipayClient", order.get("mode").getAsString());
		assertEquals("0", order.get("state").getAsString());

		// With this status the same path succeeds, and the pay page opens the question whose id is
		// the payPar sent, 101.
		PayTask.resultStatus = "9000";
		ZhiFuActivity paid = payFromWebPage();
		idleUntil(paid::isFinishing);
		Intent question = nextStarted(paid);
		assertEquals(AskDetailsActivity.class.getName(), question.getComponent().getClassName());
		assertEquals("101", question.getStringExtra("solutionID"));
	}

	/** The web pay page's Alipay payment of question 101 (ypsj2sdkrecharge). */
	private static ZhiFuActivity payFromWebPage() {
		// The page's JavaScript interface is registered as HWAndroid; the test fetches it from the
		// WebView shadow and calls the method directly, as page script would.
		GeneralWebView web = start(GeneralWebView.class, new Intent(RuntimeEnvironment.getApplication(), GeneralWebView.class)
				.putExtra("web_url", "http://pay.example/payAskScheme.jsp"));
		((GeneralWebView.WebAppInterface) shadowOf((WebView) web.findViewById(R.id.webview))
				.getJavascriptInterface("HWAndroid")).ypsj2sdkrecharge(
				"{\"mode\":\"alipayClient\",\"money\":\"10\",\"payType\":\"askScheme\",\"payPar\":\"101\"}");
		// The bridge call starts ZhiFuActivity, which is built from that started intent.
		return start(ZhiFuActivity.class, nextStarted(web));
	}

	@Test
	public void amountsAreCheckedBeforeAnyOrder() throws Exception {
		JsonObject user = login("30");
		ListView list = ways(new Intent());
		BuyCaiDouActivity buy = start(BuyCaiDouActivity.class, choose(list, 2));
		buy.findViewById(R.id.iv_buy).performClick();
		// With the field empty, iv_buy is refused with a toast before any request is made.
		assertEquals("请输入兑换个数", ShadowToast.getTextOfLatestToast());
		((EditText) buy.findViewById(R.id.recharge_value)).setText("0");
		buy.findViewById(R.id.iv_buy).performClick();
		assertEquals("最少充值一元", ShadowToast.getTextOfLatestToast());

		CashExchangeActivity exchange = start(CashExchangeActivity.class, choose(list, 4));
		// An empty value, "05" with a leading zero, and "31", above the balance of 30, all get the
		// same local toast.
		for (String amount : new String[] {"", "05", "31"}) {
			((EditText) exchange.findViewById(R.id.et_exchange_money)).setText(amount);
			exchange.findViewById(R.id.bt_exchange).performClick();
			assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
		}
		// Pending work is given time to run, so the empty order list shows that no request went
		// out.
		idleFor(300);
		assertTrue(orders(user).isEmpty());
		assertEquals("30", user.get("cash").getAsString());
	}

	@Test
	public void wechatAnswerIsReported() throws Exception {
		login("0");
		// payAnswer −2 is the answer the WeChat API gives back; it is expected to end in the
		// cancel toast.
		WXAPIFactory.payAnswer = -2;
		buy(choose(ways(new Intent()), 1));
		Application app = RuntimeEnvironment.getApplication();
		// The entry activity is started through the application, so the application's started
		// activities are watched, not the buy page's.
		idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		// Building the entry with that intent shows the result toast and finishes it.
		WXPayEntryActivity entry = start(WXPayEntryActivity.class, shadowOf(app).getNextStartedActivity());
		assertEquals("微信支付结果：用户取消支付！", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
	}

	@Test
	public void unionPayAnswersCloseTheBuyPage() throws Exception {
		login("0");
		// With the plugin present, way 3 starts the plugin for result instead of offering to
		// install it.
		UPPayAssistEx.pluginInstalled = true;
		ListView list = ways(new Intent());
		// The plugin comes back without a pay_result (YinLianRechargeManager once threw here).
		BuyCaiDouActivity noResult = buy(choose(list, 3));
		idleUntil(() -> shadowOf(noResult).peekNextStartedActivityForResult() != null);
		// RESULT_OK with no pay_result extra must still close the buy page.
		shadowOf(noResult).receiveResult(shadowOf(noResult).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, new Intent());
		assertTrue(noResult.isFinishing());

		BuyCaiDouActivity cancelled = buy(choose(list, 3));
		idleUntil(() -> shadowOf(cancelled).peekNextStartedActivityForResult() != null);
		shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
		assertTrue(cancelled.isFinishing());
	}
}
