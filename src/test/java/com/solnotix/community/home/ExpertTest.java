/*
 * Tests the expert screens against the backend store. follows scans expertFollows for a user and
 * expert pair, and buy adds a scheme purchase. check and button walk a dialog's view tree
 * recursively, one to tick a single checkbox by label and the other to find a text view to click.
 * The tests cover the list sorted by win rate and filtered to followed experts, the yp tab, and
 * opening an expert's page. On that page they cover the follow toggle, locked unbought picks and
 * their pay button, history picks, unlocking after a purchase, and the solutions button. They also
 * check login prompts when logged out and opening a solution from an expert's list.
 */
package com.solnotix.community.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solnotix.community.AppTest;
import com.solnotix.community.AppTestRunner;
import com.solnotix.community.R;
import com.solnotix.community.activity.AskDetailsActivity;
import com.solnotix.community.activity.ExpertListActivity;
import com.solnotix.community.activity.ExpertRecommendActivity;
import com.solnotix.community.activity.RecommendMatchActivity;
import com.solnotix.community.activity.SolutionOfExpertActivity;
import com.solnotix.community.activity.mine.UserLoginActivity;
import com.solnotix.community.activity.webview.GeneralWebView;
import com.solnotix.community.network.bean.AskSolution;
import com.solnotix.community.network.bean.ExpertHisRecommend;
import com.solnotix.community.network.bean.ExpertListItem;
import com.solnotix.community.network.bean.ExpertTodayRecommend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The expert list, an expert's page and the expert's solutions. */
public class ExpertTest extends AppTest {

	/**
	 * A linear scan that compares both ids as strings and returns true on the first match.
	 */
	private static boolean follows(JsonObject user, String expertId) {
		for (JsonElement e : AppTestRunner.BACKEND.store().list("expertFollows")) {
			JsonObject f = e.getAsJsonObject();
			if (f.get("userID").getAsString().equals(user.get("userID").getAsString())
					&& f.get("expertId").getAsString().equals(expertId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Appends a scheme purchase keyed by matchFlag; the page sees it only after it reloads.
	 */
	static void buy(JsonObject user, String matchFlag) {
		JsonObject purchase = new JsonObject();
		purchase.addProperty("userID", user.get("userID").getAsString());
		purchase.addProperty("kind", "scheme");
		purchase.addProperty("id", matchFlag);
		AppTestRunner.BACKEND.store().list("purchases").add(purchase);
	}

	/**
	 * Checks the box whose text equals label and unchecks every other, descending into nested
	 * groups, so exactly one filter is left on.
	 */
	private static void check(ViewGroup group, String label) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			if (v instanceof CheckBox) {
				((CheckBox) v).setChecked(label.equals(((CheckBox) v).getText().toString()));
			} else if (v instanceof ViewGroup) {
				check((ViewGroup) v, label);
			}
		}
	}

	/**
	 * A depth-first search that returns the first TextView whose text equals label, or null.
	 * Buttons extend TextView, so they match too.
	 */
	private static View button(ViewGroup group, String label) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
				return v;
			}
			View found = v instanceof ViewGroup ? button((ViewGroup) v, label) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void expertListFiltersByTheDialogsBits() throws Exception {
		JsonObject user = HomeTest.login("list");
		ExpertListActivity list = Robolectric.buildActivity(ExpertListActivity.class).setup().get();
		List<ExpertListItem> items = ReflectionHelpers.getField(list, "items");
		// items is the activity's own list, so waiting on its size waits for the load to finish.
		idleUntil(() -> items.size() == 2);
		// Rows arrive with the higher win rate first.
		assertTrue(Integer.parseInt(items.get(0).getWinRate()) >= Integer.parseInt(items.get(1).getWinRate()));

		// "我关注的" (8): only the expert the user follows.
		JsonObject follow = new JsonObject();
		follow.addProperty("userID", user.get("userID").getAsString());
		follow.addProperty("expertId", "2");
		// The follow of expert 2 is written straight into the store, so the filter has exactly one
		// expert to keep.
		AppTestRunner.BACKEND.store().list("expertFollows").add(follow);
		list.findViewById(R.id.title_bar_right_iv).performClick();
		ViewGroup dialog = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
		check(dialog, "我关注的");
		button(dialog, "确定").performClick();
		// With only "我关注的" checked, the list shrinks to the followed expert.
		idleUntil(() -> items.size() == 1);
		assertEquals(2, (int) items.get(0).getItemID());

		// The yp tab starts again from all its experts; a row opens the expert's page.
		list.findViewById(R.id.tv_right_title_tab).performClick();
		// The yp tab reloads with other experts, whose ids are all above 2.
		idleUntil(() -> items.size() == 2 && items.get(0).getItemID() > 2);
		((ListView) list.findViewById(R.id.lv_expertlist)).performItemClick(null, 1, 1);
		Intent page = nextStarted(list);
		assertEquals(ExpertRecommendActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(items.get(0).getItemID(), (Integer) page.getIntExtra("expertID", 0));
		// Opened from the yp tab, the page gets mode "2"; the other tests open it with mode "1".
		assertEquals("2", page.getStringExtra("mode"));
	}

	@Test
	public void expertPageFollowsAndLocksUnboughtPicks() throws Exception {
		JsonObject user = HomeTest.login("page");
		Intent intent = new Intent().putExtra("expertID", 1).putExtra("mode", "1");
		ExpertRecommendActivity page = Robolectric.buildActivity(ExpertRecommendActivity.class, intent).setup().get();
		TextView name = (TextView) page.findViewById(R.id.tv_expert_name);
		// The name appears once the page has loaded, so both lists are filled after this wait.
		idleUntil(() -> "老张看球".equals(name.getText().toString()));
		List<ExpertTodayRecommend> today = ReflectionHelpers.getField(page, "todayList");
		List<ExpertHisRecommend> history = ReflectionHelpers.getField(page, "hisList");
		assertFalse(today.isEmpty());
		assertFalse(history.isEmpty());

		// Follow, then unfollow.
		page.findViewById(R.id.iv_add_reduce_attention).performClick();
		// Each click toggles the follow, and the store is polled until the follow appears and then
		// until it is gone.
		idleUntil(() -> follows(user, "1"));
		page.findViewById(R.id.iv_add_reduce_attention).performClick();
		idleUntil(() -> !follows(user, "1"));

		// An unbought pick of today: the row stays, its pay button opens the buy page.
		ListView list = (ListView) page.findViewById(R.id.lv_his_today);
		ExpertTodayRecommend pick = today.get(0);
		assertEquals("0", pick.getHasBuy());
		// Today's first pick sits at position 2, and clicking it while unbought starts nothing.
		list.performItemClick(null, 2, 2);
		assertNull(nextStarted(page));
		// The pay button lives inside the row view, so the row is built from the adapter and its
		// button clicked.
		list.getAdapter().getView(2, null, list).findViewById(R.id.iv_pay_check).performClick();
		Intent buy = nextStarted(page);
		assertEquals(GeneralWebView.class.getName(), buy.getComponent().getClassName());
		assertTrue(buy.getStringExtra("web_url").contains("buyScheme.jsp"));
		// A past pick opens the recommendation.
		list.performItemClick(null, 2 + today.size(), 0);
		assertEquals(history.get(0).getMatchFlag(), nextStarted(page).getStringExtra("matchFlag"));

		// Bought, today's pick opens too.
		buy(user, pick.getMatchFlag());
		// onRefresh reloads the page, so the purchase added to the store shows up as hasBuy "1".
		page.onRefresh();
		idleUntil(() -> "1".equals(today.get(0).getHasBuy()));
		list.performItemClick(null, 2, 2);
		Intent match = nextStarted(page);
		assertEquals(RecommendMatchActivity.class.getName(), match.getComponent().getClassName());
		assertEquals(pick.getMatchFlag(), match.getStringExtra("matchFlag"));

		// The 解盘 button opens the expert's solutions.
		page.findViewById(R.id.iv_jiepan).performClick();
		Intent solutions = nextStarted(page);
		assertEquals(SolutionOfExpertActivity.class.getName(), solutions.getComponent().getClassName());
		assertEquals(1, solutions.getIntExtra("expertID", 0));
	}

	@Test
	public void loggedOutFollowAndPicksAskForLogin() throws Exception {
		// Counted first and compared at the end, so a logged-out follow must add nothing.
		int follows = AppTestRunner.BACKEND.store().list("expertFollows").size();
		Intent intent = new Intent().putExtra("expertID", 1).putExtra("mode", "1");
		ExpertRecommendActivity page = Robolectric.buildActivity(ExpertRecommendActivity.class, intent).setup().get();
		List<ExpertHisRecommend> history = ReflectionHelpers.getField(page, "hisList");
		idleUntil(() -> !history.isEmpty());
		page.findViewById(R.id.iv_add_reduce_attention).performClick();
		assertEquals(UserLoginActivity.class.getName(), nextStarted(page).getComponent().getClassName());
		List<ExpertTodayRecommend> today = ReflectionHelpers.getField(page, "todayList");
		((ListView) page.findViewById(R.id.lv_his_today)).performItemClick(null, 2 + today.size(), 0);
		assertEquals(UserLoginActivity.class.getName(), nextStarted(page).getComponent().getClassName());
		// A short wait lets any request the clicks started reach the store before counting.
		idleFor(300);
		assertEquals(follows, AppTestRunner.BACKEND.store().list("expertFollows").size());
	}

	@Test
	public void expertsSolutionsOpenTheirDetails() throws Exception {
		Intent intent = new Intent().putExtra("expertID", 1).putExtra("expertName", "老张看球");
		SolutionOfExpertActivity page = Robolectric.buildActivity(SolutionOfExpertActivity.class, intent).setup().get();
		List<AskSolution> solutions = ReflectionHelpers.getField(page, "solutions");
		idleUntil(() -> !solutions.isEmpty());
		((ListView) page.findViewById(R.id.lv_jiepanlist)).performItemClick(null, 1, 1);
		Intent detail = nextStarted(page);
		assertEquals(AskDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(solutions.get(0).getSolutionID(), detail.getStringExtra("solutionID"));
	}
}
