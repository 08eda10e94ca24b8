/*
 * Exercises the recommendation detail screen against the backend store: the lock on paid picks,
 * following, voting, the bet dialog, comments with replies and reports, and comment paging. open
 * builds the screen from a matchFlag and waits for its detail. detail and comments read the
 * screen's fields by reflection, mine finds the current user's row in a store list, and send types
 * into the comment box and taps send. The tests check both what the screen shows and which rows
 * the backend gained.
 */
package com.solnotix.community.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solnotix.community.AppTest;
import com.solnotix.community.AppTestRunner;
import com.solnotix.community.R;
import com.solnotix.community.activity.RecommendMatchActivity;
import com.solnotix.community.activity.info.RecommendBetDialog;
import com.solnotix.community.activity.mine.UserLoginActivity;
import com.solnotix.community.network.bean.BBSComment;
import com.solnotix.community.network.bean.RecommendMatchDetail;
import com.solnotix.community.view.pullableview.PullToRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** A recommendation's detail: the purchase lock, follow, vote, bet dialog, comments, replies, reports. */
public class RecommendMatchTest extends AppTest {

	/** A scheme on a match not yet started, with a price. */
	private static final String OPEN = "5014";
	/** A scheme on a settled match. */
	private static final String PAST = "5013";

	private static RecommendMatchActivity open(String matchFlag) throws Exception {
		Intent intent = new Intent().putExtra("matchFlag", matchFlag);
		// Not made visible: with window focus the comment box's cursor blinks, and on Robolectric's
		// paused clock each frame schedules the next, so the looper never idles.
		RecommendMatchActivity page = Robolectric.buildActivity(RecommendMatchActivity.class, intent)
				.create().start().resume().get();
		// Every test reads matchDetail, so open blocks until the detail request has filled it.
		idleUntil(() -> ReflectionHelpers.getField(page, "matchDetail") != null);
		return page;
	}

	private static RecommendMatchDetail detail(RecommendMatchActivity page) {
		return ReflectionHelpers.getField(page, "matchDetail");
	}

	private static List<BBSComment> comments(RecommendMatchActivity page) {
		return ReflectionHelpers.getField(page, "comments");
	}

	private static JsonObject mine(String list, JsonObject user) {
		for (JsonElement e : AppTestRunner.BACKEND.store().list(list)) {
			// Returns the first row whose userID matches the user's, or null, which lets idleUntil
			// wait for a row to appear.
			if (e.getAsJsonObject().get("userID").getAsString().equals(user.get("userID").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static void send(RecommendMatchActivity page, String text) {
		((EditText) page.findViewById(R.id.et_content)).setText(text);
		// After a row's reply or report button, the same box and button carry the next text, so
		// send serves all three actions.
		page.findViewById(R.id.bt_comment).performClick();
	}

	@Test
	public void paidPickStaysLockedUntilBought() throws Exception {
		JsonObject user = HomeTest.login("lock");
		RecommendMatchActivity page = open(OPEN);
		// Unbought, neither recommend string contains "1"; after the purchase one of them must.
		assertFalse(detail(page).getFspfRecommend().contains("1") || detail(page).getSpfRecommend().contains("1"));
		ExpertTest.buy(user, OPEN);
		// The page is opened again so the detail is requested after the purchase exists.
		page = open(OPEN);
		assertTrue(detail(page).getFspfRecommend().contains("1") || detail(page).getSpfRecommend().contains("1"));
	}

	@Test
	public void detailFollowsVotesBetsAndComments() throws Exception {
		JsonObject user = HomeTest.login("detail");
		RecommendMatchActivity page = open(OPEN);
		// Converted to a string to compare with the store's expertId field.
		String expert = detail(page).getExpertId() + "";

		page.findViewById(R.id.iv_add_reduce_attention).performClick();
		idleUntil(() -> mine("expertFollows", user) != null);
		assertEquals(expert, mine("expertFollows", user).get("expertId").getAsString());

		// Reads the count before voting, so the wait can detect the increase by one.
		int wins = Integer.parseInt(detail(page).getSupportWin());
		page.findViewById(R.id.tv_supportWin).performClick();
		idleUntil(() -> Integer.parseInt(detail(page).getSupportWin()) == wins + 1);
		assertEquals("1", mine("schemeVotes", user).get("vote").getAsString());

		page.findViewById(R.id.go_betting).performClick();
		// Only checks that the bet dialog opens; nothing is placed through it.
		assertTrue(ShadowDialog.getLatestDialog() instanceof RecommendBetDialog);

		// An empty comment is not sent.
		int comments = AppTestRunner.BACKEND.store().list("schemeComments").size();
		send(page, "");
		assertEquals("评论内容不能为空！", ShadowToast.getTextOfLatestToast());
		// The idle gives any stray request time to reach the store before the sizes are compared.
		idleFor(300);
		assertEquals(comments, AppTestRunner.BACKEND.store().list("schemeComments").size());

		// A comment, then a reply to it and a report of it through the row's menu.
		send(page, "主队必胜");
		// The new comment must be first and carry a curFloor, so the wait passes only once the row
		// has come back from the backend.
		idleUntil(() -> !comments(page).isEmpty() && "主队必胜".equals(comments(page).get(0).getDes()) && comments(page).get(0).getCurFloor() != null);
		String floor = comments(page).get(0).getCurFloor();
		ListView list = (ListView) page.findViewById(R.id.yplv_bbs_pl);
		// The first data row sits right after the headers; its reply button aims the next send at
		// that comment.
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.btn_bbs_pinglun).performClick();
		send(page, "同意");
		idleUntil(() -> "同意".equals(comments(page).get(0).getDes()) && comments(page).get(0).getCurFloor() != null);
		// Type "2" marks the new top row as a reply.
		assertEquals("2", comments(page).get(0).getType());
		// The original comment is now second, below the reply, and its report button turns the
		// next send into a report.
		list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list).findViewById(R.id.btn_bbs_jubao).performClick();
		send(page, "广告");
		idleUntil(() -> mine("schemeImpeachments", user) != null);
		assertEquals(floor, mine("schemeImpeachments", user).get("floor").getAsString());
	}

	@Test
	public void loggedOutVoteAsksForLogin() throws Exception {
		RecommendMatchActivity page = open(OPEN);
		int votes = AppTestRunner.BACKEND.store().list("schemeVotes").size();
		page.findViewById(R.id.tv_supportWin).performClick();
		// Logged out, the vote starts the login screen instead of sending anything.
		assertEquals(UserLoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		idleFor(300);
		assertEquals(votes, AppTestRunner.BACKEND.store().list("schemeVotes").size());
	}

	@Test
	public void refreshAfterLoadMoreShowsTheFirstPage() throws Exception {
		HomeTest.login("pages");
		JsonArray all = AppTestRunner.BACKEND.store().list("schemeComments");
		// The live list is changed below, so a deep copy is kept for finally to restore.
		JsonArray saved = all.deepCopy();
		int floors = 0;
		for (JsonElement e : saved) {
			// floors starts at the number of existing comments on PAST, so the added ones continue
			// the numbering; with 3 existing they get floors 4 to 28.
			floors += PAST.equals(e.getAsJsonObject().get("schemeId").getAsString()) ? 1 : 0;
		}
		try {
			for (int i = 0; i < 25; i++) {
				JsonObject c = new JsonObject();
				c.addProperty("userID", "1");
				c.addProperty("schemeId", PAST);
				c.addProperty("id", AppTestRunner.BACKEND.store().newId());
				c.addProperty("floor", ++floors);
				c.addProperty("toFloor", 0);
				c.addProperty("des", "c" + i);
				c.addProperty("time", "2026-01-01 10:00:00");
				all.add(c);
			}
			int total = floors;
			RecommendMatchActivity page = open(PAST);
			// A page holds 20 comments, so the first load shows 20 of total.
			assertEquals(20, comments(page).size());
			PullToRefreshLayout layout = (PullToRefreshLayout) page.findViewById(R.id.ptrl_setting);
			// The layout's listener is taken by reflection to fire load-more and refresh without
			// gestures.
			PullToRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(layout, "listener");
			pull.onLoadMore(layout);
			// After load-more, the list must hold every comment on PAST.
			idleUntil(() -> comments(page).size() == total);
			pull.onRefresh(layout);
			idleFor(500);
			idleUntil(() -> comments(page).size() == 20);
			// The refresh replaces the list rather than appending to it: 20 rows, newest first, so
			// the top row has the highest floor, total.
			assertEquals(String.valueOf(total), comments(page).get(0).getCurFloor());
		} finally {
			// Empties the live list and refills it from the copy, so the 25 added comments don't
			// reach other tests.
			while (all.size() > 0) {
				all.remove(0);
			}
			all.addAll(saved);
		}
	}
}
