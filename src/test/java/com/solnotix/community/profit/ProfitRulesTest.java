/*
 * Exercises the profit-plan screens: load-more paging in the history and "mine" lists, the title
 * bar's back button after the buy page returns OK, which cell taps start the buy page, and a pager
 * page built after another was destroyed. Tests seed the shared STORE with plan and issue rows and
 * build activities through setup(). They then poll with runUntil until a list reaches the expected
 * row count. Rows that bigPlan adds are removed in a finally block, so later tests see the store
 * as it was.
 */
package com.solnotix.community.profit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solnotix.community.R;
import com.solnotix.community.TabMainActivity;
import com.solnotix.community.activity.YingliJiHistoryActivity;
import com.solnotix.community.activity.YingliJiHuaActivity;
import com.solnotix.community.activity.YingliJiHuaWoDeActivity;
import com.solnotix.community.adapter.ProfitSchemePagerAdapter;
import com.solnotix.community.network.bean.ProfitPlanLottery;
import com.solnotix.community.view.YPanListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The branches the profit jobs rest on: paging, the back button after a result, cells, pages. */
public class ProfitRulesTest extends ProfitAppTest {

	/**
	 * Every activity in this class keeps its list under the id lv; the cast throws
	 * ClassCastException if that view is not a YPanListView.
	 */
	private static YPanListView list(Activity a) {
		return (YPanListView) a.findViewById(R.id.lv);
	}

	/** A plan of 21 ended and 21 running issues, all bought by the user; taken out again after. */
	private static JsonArray bigPlan(JsonObject user, String id) {
		// The JSON is lenient, with unquoted keys and values, which JsonParser accepts; id is
		// spliced in raw, so with id "big12" the plan's id is read as the unquoted string big12.
		JsonObject plan = new JsonParser().parse("{id:" + id + ",planName:长期,money:10,rank:4,see:0,target:50}").getAsJsonObject();
		JsonArray added = new JsonArray();
		added.add(plan);
		// Issues 0–20 get matches 9001/9002 and issues 21–41 get 1007/1008. startDay is i − 60,
		// from −60 to −19, so every issue starts in the past and only the match keys tell the two
		// halves apart.
		for (int i = 0; i < 42; i++) {
			String day = i < 21 ? "[{matchKey:'9001',fspf:'1|0|0',spf:''},{matchKey:'9002',fspf:'1|0|0',spf:''}]"
					: "[{matchKey:'1007',fspf:'1|0|0',spf:''},{matchKey:'1008',fspf:'1|0|0',spf:''}]";
			// Each issue has five days: the first holds two matches and the other four are empty.
			JsonObject issue = new JsonParser().parse("{planId:" + id + ",issue:" + i + ",startDay:" + (i - 60)
					+ ",days:[" + day + ",[],[],[],[]]}").getAsJsonObject();
			// The id must be set before buy, which is handed that id.
			issue.addProperty("id", String.valueOf(STORE.newId()));
			added.add(issue);
			// The purchase is recorded while the issue is still only in added; the issue reaches
			// the store list in the loop below.
			buy(user, issue.get("id").getAsString(), 0);
		}
		// Index 0 of added is the plan, so the issue loops here and in the cleanup start at 1.
		STORE.list("profitPlans").add(plan);
		for (int i = 1; i < added.size(); i++) {
			STORE.list("profitIssues").add(added.get(i));
		}
		return added;
	}

	@Test
	public void loadMoreFetchesTheNextPage() throws Exception {
		JsonObject user = login();
		String id = "big" + STORE.newId();
		JsonArray added = bigPlan(user, id);
		try {
			// The history page is opened with the first issue's id (added index 1) as
			// profitPlanID, not with the plan's id.
			Intent intent = new Intent().putExtra("profitPlanID", added.get(1).getAsJsonObject().get("id").getAsString()).putExtra("profitPlanName", "长期");
			YingliJiHistoryActivity history = Robolectric.buildActivity(YingliJiHistoryActivity.class, intent).setup().get();
			// The first page stops at 20 rows; the 21st arrives only after loadMore.
			runUntil(() -> rows(list(history)).getCount() == 20);
			list(history).loadMore();
			runUntil(() -> rows(list(history)).getCount() == 21);

			YingliJiHuaWoDeActivity mine = Robolectric.buildActivity(YingliJiHuaWoDeActivity.class).setup().get();
			runUntil(() -> rows(list(mine)).getCount() == 20);
			list(mine).loadMore();
			runUntil(() -> rows(list(mine)).getCount() == 21);

			// The right title tab switches to a tabbed view; its single tab appears before the
			// pager has built a page.
			mine.findViewById(R.id.tv_right_title_tab).performClick();
			TabLayout tabs = (TabLayout) mine.findViewById(R.id.tab_layout);
			runUntil(() -> tabs.getTabCount() == 1);
			// Both conditions are polled together: findViewById returns null until the page
			// exists, and rows is only reached once it does.
			runUntil(() -> mine.findViewById(R.id.view_pager).findViewById(R.id.lv) != null
					&& rows((ListView) mine.findViewById(R.id.view_pager).findViewById(R.id.lv)).getCount() == 20);
			YPanListView done = (YPanListView) mine.findViewById(R.id.view_pager).findViewById(R.id.lv);
			done.loadMore();
			runUntil(() -> rows(done).getCount() == 21);
		} finally {
			STORE.list("profitPlans").remove(added.get(0));
			for (int i = 1; i < added.size(); i++) {
				STORE.list("profitIssues").remove(added.get(i));
			}
		}
	}

	/** Opens the buy page from the first row's first cell, and returns from it OK with this data. */
	private static void returnFromBuyPage(Activity host, Intent data) {
		((ViewGroup) row(list(host), 0).findViewById(R.id.ll_item)).getChildAt(0).performClick();
		nextStarted(host);
		// Delivers RESULT_OK with data to the host for the intent it just started for result, as
		// if the buy page had returned.
		shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
	}

	@Test
	public void backLeavesAfterAnyResult() throws Exception {
		login();
		// A result without a plan: back just closes.
		YingliJiHuaActivity hall = Robolectric.buildActivity(YingliJiHuaActivity.class).setup().get();
		runUntil(() -> rows(list(hall)).getCount() > 0);
		// An empty Intent is a result that carries no plan, so back only finishes the page.
		returnFromBuyPage(hall, new Intent());
		hall.findViewById(R.id.title_bar_back_btn).performClick();
		assertTrue(hall.isFinishing());
		// Plan 303 is not made here; it must already be in the store.
		Intent intent = new Intent().putExtra("profitPlanID", "303").putExtra("profitPlanName", "稳健二串一");
		YingliJiHistoryActivity history = Robolectric.buildActivity(YingliJiHistoryActivity.class, intent).setup().get();
		runUntil(() -> rows(list(history)).getCount() > 0);
		returnFromBuyPage(history, new Intent());
		history.findViewById(R.id.title_bar_back_btn).performClick();
		assertTrue(history.isFinishing());
		// A paid plan: back goes to the tabs.
		YingliJiHistoryActivity paid = Robolectric.buildActivity(YingliJiHistoryActivity.class, intent).setup().get();
		runUntil(() -> rows(list(paid)).getCount() > 0);
		// With profitid and index extras the result counts as a paid plan: back finishes the page
		// and also starts TabMainActivity.
		returnFromBuyPage(paid, new Intent().putExtra("profitid", "302").putExtra("index", "0"));
		paid.findViewById(R.id.title_bar_back_btn).performClick();
		assertTrue(paid.isFinishing());
		assertEquals(TabMainActivity.class.getName(), nextStarted(paid).getComponent().getClassName());
	}

	@Test
	public void cellsOpenByPaidState() throws Exception {
		login();
		// Unpaid, a day not started does nothing; a settled day of a past issue goes to the buy page.
		YingliJiHuaActivity hall = Robolectric.buildActivity(YingliJiHuaActivity.class).setup().get();
		runUntil(() -> rows(list(hall)).getCount() > 0);
		((ViewGroup) row(list(hall), 0).findViewById(R.id.ll_item)).getChildAt(3).performClick();
		// Cell 3 of the first row is a day not yet started, and tapping it starts nothing for
		// result.
		assertNull(shadowOf(hall).getNextStartedActivityForResult());
		Intent intent = new Intent().putExtra("profitPlanID", "303").putExtra("profitPlanName", "稳健二串一");
		YingliJiHistoryActivity history = Robolectric.buildActivity(YingliJiHistoryActivity.class, intent).setup().get();
		// Plan 303's history holds exactly two rows.
		runUntil(() -> rows(list(history)).getCount() == 2);
		((ViewGroup) row(list(history), 0).findViewById(R.id.ll_item)).getChildAt(0).performClick();
		// Only the request code is compared: the settled day must start the buy page for result
		// with 10010.
		assertEquals(10010, shadowOf(history).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void aRecycledPageShowsItsSchemes() {
		Gson gson = new Gson();
		// hasScheme and hasResult are string flags, which Gson fills from the lenient JSON.
		ProfitPlanLottery later = gson.fromJson("{hasScheme:'0',message:'稍后发布'}", ProfitPlanLottery.class);
		ProfitPlanLottery out = gson.fromJson("{hasScheme:'1',hasResult:'0'}", ProfitPlanLottery.class);
		ProfitSchemePagerAdapter adapter = new ProfitSchemePagerAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(later, out));
		FrameLayout pager = new FrameLayout(RuntimeEnvironment.getApplication());
		// Page 0 has no scheme and shows tv_later. After destroyItem, page 1 is built in the same
		// container and must show lv_scheme and hide tv_later, so nothing from page 0 may carry
		// over.
		View page = (View) adapter.instantiateItem(pager, 0);
		assertEquals(View.VISIBLE, page.findViewById(R.id.tv_later).getVisibility());
		adapter.destroyItem(pager, 0, page);
		page = (View) adapter.instantiateItem(pager, 1);
		assertEquals(View.VISIBLE, page.findViewById(R.id.lv_scheme).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.tv_later).getVisibility());
	}
}
