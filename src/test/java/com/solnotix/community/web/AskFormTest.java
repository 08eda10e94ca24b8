/*
 * Drives the ask form end to end under Robolectric. form() opens it from the first expert row,
 * choosePlan() fills the plan from the match picker's result, and pickHour() sets the deadline
 * wheels. ask() then looks in the shared store for the record that the submit saved. The first
 * test checks the saved fields and the pay-page URL, then removes its record; the second checks
 * each refusal toast in the order the form validates. Each test logs in a new user of its own, so
 * ask() finds only that test's record.
 */
package com.solnotix.community.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solnotix.community.R;
import com.solnotix.community.activity.AskExpertActivity;
import com.solnotix.community.activity.WenPanActivity;
import com.solnotix.community.activity.info.MatchListActivity2;
import com.solnotix.community.activity.webview.GeneralWebView;
import com.solnotix.community.util.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** 问盘: the ask-a-pick form, from the expert list to the pay page. */
public class AskFormTest extends WebAppTest {

	/**
	 * Reads the text of the latest toast, so each check must come right after the click that
	 * should raise it.
	 */
	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The form for the first expert of the ask-expert list, as its row opens it. */
	private static WenPanActivity form() throws Exception {
		AskExpertActivity experts = Robolectric.buildActivity(AskExpertActivity.class).setup().get();
		ListView list = (ListView) experts.findViewById(R.id.lv_expertlist);
		// The rows come from the backend, so the click waits for an adapter and at least one row
		// before it touches the list.
		idleUntil(() -> list.getAdapter() != null && rows(list).getCount() > 0);
		list.performItemClick(null, 1, 0);
		// The form is built from the intent the expert list started, so it receives whatever
		// extras the row click put there.
		return Robolectric.buildActivity(WenPanActivity.class, nextStarted(experts)).setup().get();
	}

	/** The plan row: the match picker, one pick on the first match of its last day, back with the result. */
	private static void choosePlan(WenPanActivity form) throws Exception {
		form.findViewById(R.id.rl_select_plan).performClick();
		// The picker is started for a result; the request is kept so that receiveResult below can
		// pair the reply with it.
		ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(MatchListActivity2.class.getName(), request.intent.getComponent().getClassName());
		MatchListActivity2 picker = Robolectric.buildActivity(MatchListActivity2.class, request.intent).setup().get();
		ExpandableListView matches = (ExpandableListView) picker.findViewById(R.id.lvMacth);
		ExpandableListAdapter adapter = matches.getExpandableListAdapter();
		// The groups are days; with three groups, for example, day is 2, the last one.
		idleUntil(() -> adapter.getGroupCount() > 0);
		int day = adapter.getGroupCount() - 1;
		// Child 0 is drawn with no convert view, and its ball_0 is clicked to make a single pick.
		adapter.getChildView(day, 0, false, null, matches).findViewById(R.id.ball_0).performClick();
		picker.findViewById(R.id.tvSelectOKWP).performClick();
		// 100 is the code the picker sets on OK; the form gets that code and the picker's result
		// intent, just as it would on a real return.
		assertEquals(100, shadowOf(picker).getResultCode());
		shadowOf(form).receiveResult(request.intent, 100, shadowOf(picker).getResultIntent());
	}

	/** The deadline picker turned to hour:00 of the day it shows, then OK. */
	private static void pickHour(WenPanActivity form, int hour) {
		// Needs a plan first: the refusal test shows that this click without a plan only raises a
		// toast.
		form.findViewById(R.id.rl_lastest_solution).performClick();
		((WheelView) form.findViewById(R.id.hour)).setCurrentItem(hour);
		((WheelView) form.findViewById(R.id.min)).setCurrentItem(0);
		// OK applies the wheels; an hour past the plan's deadline is refused and leaves the shown
		// deadline as it was.
		form.findViewById(R.id.btnOK).performClick();
	}

	/**
	 * Returns the first askSchemes record whose userID equals the user's, or null if there is none
	 * yet. The waits rely on that null while polling.
	 */
	private static JsonObject ask(JsonObject user) {
		for (JsonElement e : STORE.list("askSchemes")) {
			if (e.getAsJsonObject().get("userID").equals(user.get("userID"))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	@Test
	public void formSavesTheAskAndOpensThePayPage() throws Exception {
		JsonObject user = login();
		WenPanActivity form = form();
		assertEquals("老张看球", text(form, R.id.tv_expert_name));
		form.findViewById(R.id.rl_ask_expert).performClick();
		Intent other = nextStarted(form);
		assertEquals(AskExpertActivity.class.getName(), other.getComponent().getClassName());
		// The ask-expert row reopens the expert list and marks itself as the starter through
		// start_from_me.
		assertEquals("WenPanActivity", other.getStringExtra("start_from_me"));

		choosePlan(form);
		String deadline = text(form, R.id.tv_date_time);
		// Choosing the plan fills in defaults: a deadline ending 18:30 and 15 as the amount.
		assertTrue(deadline.endsWith(" 18:30"));
		assertEquals("15", text(form, R.id.et_money));
		pickHour(form, 18);
		// Hour 18, minute 0 turns a deadline such as "... 18:30" into "... 18:00".
		assertEquals(deadline.replace("18:30", "18:00"), text(form, R.id.tv_date_time));
		((TextView) form.findViewById(R.id.et_question)).setText("主队能赢吗？");
		// Saving goes through the backend, so the record is polled for rather than read at once.
		form.findViewById(R.id.btn_ok).performClick();
		idleUntil(() -> ask(user) != null);
		JsonObject ask = ask(user);
		assertEquals("主队能赢吗？", ask.get("question").getAsString());
		assertEquals(deadline.replace("18:30", "18:00"), ask.get("deadline").getAsString());
		// "1" is the id of the expert whose row form() clicked.
		assertEquals("1", ask.get("expertId").getAsString());
		// The pay page starts only after the save, so the test waits for it too.
		idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
		Intent pay = nextStarted(form);
		assertEquals(GeneralWebView.class.getName(), pay.getComponent().getClassName());
		String url = pay.getStringExtra("web_url");
		assertTrue(url.startsWith(AppConfig.baseUrl + "/webView/user/payAskScheme.jsp?data="));
		// The pay URL carries the id of the record that was just saved.
		assertTrue(url.contains(ask.get("id").getAsString()));
		// The store is shared by every test, so the record is removed to leave it as it was.
		STORE.list("askSchemes").remove(ask);
	}

	@Test
	public void incompleteFormsAreRefused() throws Exception {
		JsonObject user = login();
		WenPanActivity form = form();
		// The toasts follow the validation order: no plan, no match for the deadline, deadline too
		// late, amount too low, and finally an empty question.
		form.findViewById(R.id.btn_ok).performClick();
		assertEquals("请选择要问的方案", toast());
		form.findViewById(R.id.rl_lastest_solution).performClick();
		assertEquals("请选择您要问的比赛", toast());

		choosePlan(form);
		String deadline = text(form, R.id.tv_date_time);
		// Past the plan's deadline.
		pickHour(form, 19);
		assertEquals("超出截止时间", toast());
		assertEquals(deadline, text(form, R.id.tv_date_time));
		((TextView) form.findViewById(R.id.et_money)).setText("9");
		form.findViewById(R.id.btn_ok).performClick();
		assertEquals("彩豆少于标准金额", toast());
		assertEquals("15", text(form, R.id.et_money));
		form.findViewById(R.id.btn_ok).performClick();
		assertEquals("请输入您的问题", toast());
		// Gives any stray save 300 ms to land before the store is checked for none.
		idleFor(300);
		assertNull(ask(user));
	}
}
