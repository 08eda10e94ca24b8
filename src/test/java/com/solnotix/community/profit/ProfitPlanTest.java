/*
 * Covers the profit-plan screens against the shared store. hall opens the plan hall and waits for
 * rows. The tests check the deep link to it, its one-time tips, following and unfollowing plan
 * "p1", and the links to history and to "my plans". Other tests check the history of ended issues,
 * my plans' ongoing and completed tabs, and the full pay path. That path runs through the buy
 * page's result, the ProfitSchemeDialog pager (reached through pager), the amount dialog, the
 * stored setting and the bet intent.
 */
package com.solnotix.community.profit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solnotix.community.R;
import com.solnotix.community.TabMainActivity;
import com.solnotix.community.activity.ProfitSchemeDialog;
import com.solnotix.community.activity.YingliJiHistoryActivity;
import com.solnotix.community.activity.YingliJiHuaActivity;
import com.solnotix.community.activity.YingliJiHuaWoDeActivity;
import com.solnotix.community.activity.webview.GeneralWebView;
import com.solnotix.community.dialog.BottomSelectPhotoDialog;
import com.solnotix.community.dialog.YourPlanDialog;
import com.solnotix.community.network.bean.ProfitPlanItemOfMall;
import com.solnotix.community.util.SharedPrefs;
import com.solnotix.community.view.AmountView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;


/** The profit plans: hall, history, my plans, the lottery pager and the plan amount dialog. */
public class ProfitPlanTest extends ProfitAppTest {

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.lv);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the user's "profitFollows" row for plan "p1", or null when none exists.
	 */
	private static JsonObject follow(JsonObject user) {
		for (JsonElement e : STORE.list("profitFollows")) {
			JsonObject f = e.getAsJsonObject();
			if (f.get("userID").equals(user.get("userID")) && "p1".equals(f.get("planId").getAsString())) {
				return f;
			}
		}
		return null;
	}

	private static YingliJiHuaActivity hall() throws Exception {
		// Each call builds a new hall activity; the second call in the first test checks that the
		// tips do not show again.
		YingliJiHuaActivity hall = Robolectric.buildActivity(YingliJiHuaActivity.class).setup().get();
		runUntil(() -> rows(list(hall)).getCount() > 0);
		return hall;
	}

	@Test
	public void hallFollowsAndLeadsToHistoryAndMyPlans() throws Exception {
		JsonObject user = login();
		Activity tabs = Robolectric.buildActivity(TabMainActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("m://app.example/profitindex"))).setup().get();
		assertEquals(YingliJiHuaActivity.class.getName(), nextStarted(tabs).getComponent().getClassName());
		YingliJiHuaActivity hall = hall();
		// The tips show on the first visit only.
		Dialog tips = ShadowDialog.getLatestDialog();
		// The first visit shows the tips dialog and sets the "hasInner" pref.
		assertTrue(tips instanceof BottomSelectPhotoDialog && tips.isShowing());
		assertTrue(SharedPrefs.getBoolean(hall, "hasInner"));
		hall();
		// The latest dialog is still the first one, so the second hall opened no new tips.
		assertSame(tips, ShadowDialog.getLatestDialog());

		View row = row(list(hall), 0);
		assertEquals("稳健二串一", text(row, R.id.tvPlanName));
		// "需支付" marks the plan as not yet paid.
		assertEquals("需支付", text(row, R.id.tvYizhifu));
		row.findViewById(R.id.iv_add_reduce_attention).performClick();
		// The test waits first for the store's follow row, then for the adapter's item to report
		// attention "1".
		runUntil(() -> follow(user) != null);
		runUntil(() -> "1".equals(((ProfitPlanItemOfMall) rows(list(hall)).getItem(0)).getHasAttention()));
		// The row is drawn again here, because the view drawn before the reload no longer shows
		// the list's current data.
		row(list(hall), 0).findViewById(R.id.iv_add_reduce_attention).performClick();
		runUntil(() -> follow(user) == null);

		// The history link still works from the first drawn view and passes plan id "303".
		row.findViewById(R.id.llHistory).performClick();
		Intent history = nextStarted(hall);
		assertEquals(YingliJiHistoryActivity.class.getName(), history.getComponent().getClassName());
		assertEquals("303", history.getStringExtra("profitPlanID"));
		hall.findViewById(R.id.title_bar_other_btn).performClick();
		assertEquals(YingliJiHuaWoDeActivity.class.getName(), nextStarted(hall).getComponent().getClassName());
	}

	@Test
	public void historyListsTheEndedIssues() throws Exception {
		login();
		Intent intent = new Intent().putExtra("profitPlanID", "303").putExtra("profitPlanName", "稳健二串一");
		YingliJiHistoryActivity history = Robolectric.buildActivity(YingliJiHistoryActivity.class, intent).setup().get();
		runUntil(() -> rows(list(history)).getCount() == 2);
		assertEquals("2/2", ((TextView) history.findViewById(R.id.tvQi1)).getText().toString());
		assertEquals("14", text(row(list(history), 0), R.id.tvIssue));
	}

	@Test
	public void myPlansShowOngoingAndCompleted() throws Exception {
		JsonObject user = login();
		// Two purchases, of issue 303 at day 2 and of issue 301 at day 0, must give one ongoing
		// row showing "15".
		buy(user, "303", 2);
		buy(user, "301", 0);
		YingliJiHuaWoDeActivity mine = Robolectric.buildActivity(YingliJiHuaWoDeActivity.class).setup().get();
		runUntil(() -> rows(list(mine)).getCount() == 1);
		assertEquals("15", text(row(list(mine), 0), R.id.tvQi));
		// A cell of one's own plan opens its pager from the user's plan page.
		ViewGroup cells = (ViewGroup) row(list(mine), 0).findViewById(R.id.ll_item);
		// The third cell of one's own plan opens the dialog pager with 5 pages.
		cells.getChildAt(2).performClick();
		ViewPager pager = pager(mine);
		assertEquals(5, pager.getAdapter().getCount());

		mine.findViewById(R.id.tv_right_title_tab).performClick();
		TabLayout tabs = (TabLayout) mine.findViewById(R.id.tab_layout);
		runUntil(() -> tabs.getTabCount() == 1);
		assertEquals("稳健二串一", tabs.getTabAt(0).getText().toString());
		// The completed tab's list lives in a pager fragment, so the wait covers the fragment
		// being added, its list existing and the list holding one row.
		runUntil(() -> mine.getSupportFragmentManager().getFragments().size() > 1
				&& mine.findViewById(R.id.view_pager).findViewById(R.id.lv) != null
				&& rows((ListView) mine.findViewById(R.id.view_pager).findViewById(R.id.lv)).getCount() == 1);
		ListView done = (ListView) mine.findViewById(R.id.view_pager).findViewById(R.id.lv);
		assertEquals("13", text(row(done, 0), R.id.tvQi));
	}

	/** The pager of the ProfitSchemeDialog the activity shows, once its page has loaded. */
	private static ViewPager pager(FragmentActivity host) throws Exception {
		// The dialog is a fragment found by tag; its pager is read only after its view exists and
		// its adapter is set.
		runUntil(() -> host.getSupportFragmentManager().findFragmentByTag("ProfitSchemeDialogTag") != null);
		ProfitSchemeDialog dialog = (ProfitSchemeDialog) host.getSupportFragmentManager().findFragmentByTag("ProfitSchemeDialogTag");
		runUntil(() -> dialog.getView() != null && ((ViewPager) dialog.getView().findViewById(R.id.viewpager)).getAdapter() != null);
		return (ViewPager) dialog.getView().findViewById(R.id.viewpager);
	}

	@Test
	public void payingAPlanOpensItsSchemesAndSetsTheAmount() throws Exception {
		JsonObject user = login();
		YingliJiHuaActivity hall = hall();
		ViewGroup cells = (ViewGroup) row(list(hall), 0).findViewById(R.id.ll_item);
		// Unpaid, the day on sale opens the buy page for a result.
		cells.getChildAt(2).performClick();
		ShadowActivity.IntentForResult buy = shadowOf(hall).getNextStartedActivityForResult();
		// The unpaid cell starts the buy page for a result with request code 10010.
		assertEquals(10010, buy.requestCode);
		nextStarted(hall);
		assertTrue(buy.intent.getStringExtra("web_url").contains("buyYingliProject.jsp?data="));
		// The page takes the payment (here: the test's own purchase) and reports the plan back.
		buy(user, "303", 2);
		GeneralWebView page = Robolectric.buildActivity(GeneralWebView.class, buy.intent).setup().get();
		((GeneralWebView.WebAppInterface) shadowOf((WebView) page.findViewById(R.id.webview))
				.getJavascriptInterface("HWAndroid")).ypsj2profitpage("{\"profitid\":\"303\",\"index\":\"2\"}");
		assertTrue(page.isFinishing());
		// The page's result is handed back to the hall, which must then show "已支付" on the row.
		shadowOf(hall).receiveResult(buy.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		assertEquals("已支付", text(row(list(hall), 0), R.id.tvYizhifu));

		ViewPager pager = pager(hall);
		assertEquals(5, pager.getAdapter().getCount());
		// The pager opens on page 2, the index the page reported.
		assertEquals(2, pager.getCurrentItem());
		pager.getRootView().findViewById(R.id.btn_plan_ok).performClick();
		YourPlanDialog amount = (YourPlanDialog) ShadowDialog.getLatestDialog();
		AmountView money = (AmountView) amount.findViewById(R.id.amount_view);
		money.setText("300");
		// The wait ends once the amount for this time reads as a positive whole number followed by
		// " 元".
		runUntil(() -> text(amount.findViewById(R.id.rl_plan_popup), R.id.tv_thisTime_money).matches("[1-9]\\d* 元"));
		amount.findViewById(R.id.iv_save_betting).performClick();
		runUntil(() -> STORE.list("profitSettings").toString().contains(user.get("userID").getAsString()));
		JsonObject setting = null;
		for (JsonElement e : STORE.list("profitSettings")) {
			// The loop keeps the last matching setting; the stored money must equal the "300"
			// typed in.
			setting = e.getAsJsonObject().get("userID").equals(user.get("userID")) ? e.getAsJsonObject() : setting;
		}
		assertEquals("300", setting.get("money").getAsString());
		runUntil(() -> shadowOf(hall).peekNextStartedActivity() != null);
		Intent bet = nextStarted(hall);
		assertEquals(Intent.ACTION_VIEW, bet.getAction());
		// After saving, the hall starts a view intent whose data contains the proxy page with its
		// data parameter.
		assertTrue(bet.getDataString().contains("proxyYingliProject.jsp?data="));

		// The amount never steps below the 8 minimum: from 9 it stays at 9.
		money.setText("9");
		money.findViewById(R.id.btnDecrease).performClick();
		// After setting 9 and pressing decrease, the amount still reads 9.
		assertEquals(9, money.getMoney());
		// Lets the screen's pending work finish before the test ends.
		settle();
	}
}
