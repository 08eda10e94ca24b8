/*
 * Tests LiveScoreActivity under Robolectric against the backend's Store. Each test opens a match
 * by key and, optionally, a start tab passed as fragment_tag, then waits with idleUntil for the
 * asynchronous loads. Tab fragments are read by reflection from the activity's private fragments
 * list, so a tab index here is also an index into that list. Comment rows are created and bound
 * directly from the adapter, so their buttons can be clicked without scrolling. Every test that
 * writes rows as the logged-in user removes them in finally through forget, and mine reads those
 * rows under the store's lock.
 */
package com.solnotix.community.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solnotix.community.AppTestRunner;
import com.solnotix.community.R;
import com.solnotix.community.activity.LiveScoreActivity;
import com.solnotix.community.activity.mine.UserLoginActivity;
import com.solnotix.community.c.BaseRecyclerAdapter;
import com.solnotix.community.fragment.BaseFragment;
import com.solnotix.community.fragment.LiveBBSFragment;
import com.solnotix.community.network.bean.BBSComment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import backend.InfoApi;
import backend.Store;

/** Job 2: the match detail (LiveScoreActivity), its tabs, the analysis tab and the favourite star. */
public class MatchDetailTest extends InfoTestBase {

	/**
	 * This is the same Store the backend serves from, so the rows a test writes are visible to the
	 * app and to mine.
	 */
	private final Store store = AppTestRunner.BACKEND.store();

	private static LiveScoreActivity open(String matchKey, int tab) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveScoreActivity.class);
		intent.putExtra("matchKey", matchKey);
		intent.putExtra("fragment_tag", tab);
		// setup() runs the activity through resume; the tab fragments fill in later.
		return Robolectric.buildActivity(LiveScoreActivity.class, intent).setup().get();
	}

	private static BaseFragment fragment(LiveScoreActivity live, int tab) {
		// getField reads the activity's private fragments list by name, so renaming that field
		// breaks every test that calls this.
		return ReflectionHelpers.<List<BaseFragment>>getField(live, "fragments").get(tab);
	}

	private static String text(LiveScoreActivity live, int id) {
		return ((TextView) live.findViewById(id)).getText().toString();
	}

	@Test
	public void headerTabsAndFiveSecondScore() throws Exception {
		// From an expert mark of the information list: tab 5, which may be pulled to refresh.
		LiveScoreActivity live = open("1003", 5);
		// 利物浦 and a 1 : 0 score come from the backend's seeded match 1003.
		idleUntil(() -> "利物浦".equals(text(live, R.id.tv_matchHost)));
		assertEquals("1 : 0", text(live, R.id.tv_host_guest_score));
		// When the detail is opened on tab 5, its pull-to-refresh is turned on.
		assertTrue(((SwipeRefreshLayout) live.findViewById(R.id.swipe_refresh_layout)).isEnabled());
		RecyclerView experts = (RecyclerView) fragment(live, 5).getView().findViewById(R.id.recycler_view);
		idleUntil(() -> experts.getAdapter().getItemCount() == 2);

		// The web tabs load the live pages of the match; news lists its two articles.
		TabLayout tabs = (TabLayout) live.findViewById(R.id.tab_layout);
		tabs.getTabAt(0).select();
		idleUntil(() -> fragment(live, 0).getView() != null);
		// Tab 0's view is itself a WebView, so its last loaded URL shows which page it opened and
		// that the URL ends with the match key.
		String url = shadowOf((WebView) fragment(live, 0).getView()).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://live.example/wap/live/tv.jsp?data=") && url.endsWith("&matchKey=1003"));
		// Selecting tab 8 also moves the ViewPager to item 8, since the tab and page indexes are
		// the same.
		tabs.getTabAt(8).select();
		assertEquals(8, ((ViewPager) live.findViewById(R.id.view_pager)).getCurrentItem());
		idleUntil(() -> fragment(live, 8).getView() != null);
		RecyclerView news = (RecyclerView) fragment(live, 8).getView().findViewById(R.id.recycler_view);
		idleUntil(() -> news.getAdapter().getItemCount() == 2);

		// A goal shows within the 5 s poll.
		try {
			// The score change is made only in the store, so the activity must poll to see 2 : 0.
			InfoApi.score(store, "1003", 2, 0);
			idleUntil(() -> "2 : 0".equals(text(live, R.id.tv_host_guest_score)));
		} finally {
			// Puts back the seeded 1 : 0 even when the wait fails, so later tests see the original
			// score.
			InfoApi.score(store, "1003", 1, 0);
		}
	}

	@Test
	public void analysisTabNeedsLogin() throws Exception {
		// Opened beside the analysis tab, whose comments load while logged out.
		LiveScoreActivity live = open("1003", 5);
		TabLayout tabs = (TabLayout) live.findViewById(R.id.tab_layout);
		ViewPager pager = (ViewPager) live.findViewById(R.id.view_pager);
		tabs.getTabAt(4).select();
		// While logged out, selecting tab 4 starts the login screen and the pager stays on item 5.
		assertEquals(UserLoginActivity.class.getName(), nextStarted(live).getComponent().getClassName());
		assertEquals(5, pager.getCurrentItem());

		// Logged in now, 关注 on a comment follows its writer.
		JsonObject me = logIn();
		try {
			tabs.getTabAt(4).select();
			// More than one item means at least one comment under the header row.
			BaseRecyclerAdapter<?> comments = ReflectionHelpers.getField(fragment(live, 4), "commentAdapter");
			idleUntil(() -> comments.getItemCount() > 1);
			row(fragment(live, 4), R.id.btn_bbs_guanz);
			idleUntil(() -> "关注成功！".equals(ShadowToast.getTextOfLatestToast()));
			// The follow is stored as one userFollows row with my userID; finally removes it.
			assertEquals(1, mine("userFollows", me.get("userID").getAsString()).size());
		} finally {
			forget(me, "userFollows");
		}
	}
	@Test
	public void analysisVotesCommentsRepliesReportsSlipsAndStar() throws Exception {
		JsonObject me = logIn();
		String id = me.get("userID").getAsString();
		try {
			// Without a tab extra the detail opens on the analysis tab.
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveScoreActivity.class);
			intent.putExtra("matchKey", "1005");
			// This intent carries no fragment_tag, so the detail opens on the analysis tab, which
			// is fragments index 4.
			LiveScoreActivity live = Robolectric.buildActivity(LiveScoreActivity.class, intent).setup().get();
			BaseFragment analysis = fragment(live, 4);
			// The wait needs both the analysis data (analysMatch) and the header, so that the
			// later clicks act on a page that has loaded.
			idleUntil(() -> ReflectionHelpers.getField(analysis, "analysMatch") != null && "皇家马德里".equals(text(live, R.id.tv_matchHost)));
			// The star follows the match, and a second tap unfollows it (after the page's other
			// loads, whose replies also set the star).
			settle();
			shadowOf(live).clickMenuItem(R.id.collection);
			// hasStored becomes "1" once the follow has been saved.
			idleUntil(() -> "1".equals(ReflectionHelpers.getField(live, "hasStored")));
			assertEquals(1, mine("matchFollows", id).size());
			shadowOf(live).clickMenuItem(R.id.collection);
			idleUntil(() -> mine("matchFollows", id).isEmpty());

			TextView win = ReflectionHelpers.getField(analysis, "supportWinText");
			win.performClick();
			// After the vote the count reads 45人, and the stored vote is "1".
			idleUntil(() -> win.getText().toString().contains("45人"));
			assertEquals("1", mine("matchVotes", id).get(0).get("vote").getAsString());

			// A comment, a reply to it, a reply to that reply (it answers floor 2, not the floor it
			// quotes) and a report of the last.
			comment(live, "马竞主场有优势");
			BaseRecyclerAdapter<?> comments = ReflectionHelpers.getField(analysis, "commentAdapter");
			// Item counts include the header row, so one comment gives 2, and each reply adds one
			// more, giving 3 and then 4.
			idleUntil(() -> comments.getItemCount() == 2);
			row(analysis, R.id.btn_bbs_pinglun);
			comment(live, "同意");
			idleUntil(() -> comments.getItemCount() == 3);
			row(analysis, R.id.btn_bbs_pinglun);
			comment(live, "再顶");
			idleUntil(() -> comments.getItemCount() == 4);
			// mine keeps store order, so index 2 is the third comment, 再顶.
			assertEquals(2, mine("matchComments", id).get(2).get("toFloor").getAsInt());
			row(analysis, R.id.btn_bbs_jubao);
			comment(live, "广告");
			idleUntil(() -> mine("matchImpeachments", id).size() == 1);
			// The report is tied to floor "3", the floor of the newest comment.
			assertEquals("3", mine("matchImpeachments", id).get(0).get("floor").getAsString());

			// The slip dialog saves the ticked picks, or bets them through the web page.
			View header = ReflectionHelpers.getField(analysis, "headerView");
			// certificate_of_deposit and go_betting each open the slip dialog; ball_0 then
			// btnCunDan saves one savedBets row.
			header.findViewById(R.id.certificate_of_deposit).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.ball_0).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.btnCunDan).performClick();
			idleUntil(() -> mine("savedBets", id).size() == 1);
			assertEquals("1|0|0", mine("savedBets", id).get(0).get("fspfRecommend").getAsString());
			header.findViewById(R.id.go_betting).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.ball_4).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.btnTouZhu).performClick();
			// Betting saves nothing; it starts a web screen whose web_url holds a proxyScheme.jsp
			// data link.
			assertTrue(nextStarted(live).getStringExtra("web_url").contains("proxyScheme.jsp?data="));

		} finally {
			// Lists every store list this test may have written to, so a failure partway through
			// still leaves nothing behind.
			forget(me, "matchVotes", "matchComments", "matchImpeachments", "savedBets", "matchFollows");
		}
	}

	@Test
	public void liveCommentListPostsAndReplies() throws Exception {
		JsonObject me = logIn();
		String id = me.get("userID").getAsString();
		try {
			// The live comment list shares the detail's comment bar.
			LiveScoreActivity live = open("1003", 0);
			// The fragment is added with commitNow onto android.R.id.content, so its view and
			// adapter exist before the first comment is sent.
			LiveBBSFragment bbs = new LiveBBSFragment();
			Bundle args = new Bundle();
			args.putString("match_key", "1003");
			bbs.setArguments(args);
			live.getSupportFragmentManager().beginTransaction().add(android.R.id.content, bbs).commitNow();
			comment(live, "直播好看");
			idleUntil(() -> "评论成功！".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(1, mine("matchComments", id).size());

			// 评论 on its row turns the bar to a reply to that floor.
			BBSComment posted = new BBSComment();
			// A comment built by hand with type "1" and the posted floor replaces the adapter
			// data, so row 0 is a row for that floor.
			posted.setType("1");
			posted.setFloor(mine("matchComments", id).get(0).get("floor").getAsString());
			BaseRecyclerAdapter<BBSComment> rows = ReflectionHelpers.getField(bbs, "commentAdapter");
			rows.replaceData(Arrays.asList(posted));
			RecyclerView list = (RecyclerView) bbs.getView().findViewById(R.id.recycler_view);
			// The holder is created for row 0's view type and bound at once, so the 评论 button
			// carries that row's floor.
			RecyclerView.ViewHolder holder = rows.createViewHolder(list, rows.getItemViewType(0));
			rows.bindViewHolder(holder, 0);
			holder.itemView.findViewById(R.id.btn_bbs_pinglun).performClick();
			comment(live, "同意");
			idleUntil(() -> mine("matchComments", id).size() == 2);
			// The reply's toFloor equals the floor of the comment it answers.
			assertEquals(posted.getFloor(), mine("matchComments", id).get(1).get("toFloor").getAsString());
		} finally {
			forget(me, "matchComments");
		}
	}

	/**
	 * Whether the send is a new comment, a reply or a report depends on which row button was
	 * tapped last.
	 */
	private static void comment(LiveScoreActivity live, String text) {
		((EditText) live.findViewById(R.id.et_content)).setText(text);
		live.findViewById(R.id.bt_comment).performClick();
	}

	/** Taps a button of the newest comment's row (row 1, under the header). */
	private static void row(BaseFragment analysis, int button) {
		RecyclerView list = (RecyclerView) analysis.getView().findViewById(R.id.recycler_view);
		RecyclerView.Adapter comments = list.getAdapter();
		// The holder is created with the view type of position 1, then bound to position 1.
		RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) comments.createViewHolder(list, comments.getItemViewType(1));
		comments.bindViewHolder(holder, 1);
		holder.itemView.findViewById(button).performClick();
	}

	/**
	 * The matching rows are copied into a new list while the store's lock is held, keeping store
	 * order. Every row in the list must have a userID.
	 */
	private List<JsonObject> mine(String list, String userID) {
		List<JsonObject> rows = new java.util.ArrayList<JsonObject>();
		synchronized (store) {
			for (JsonElement e : store.list(list)) {
				if (userID.equals(e.getAsJsonObject().get("userID").getAsString())) {
					rows.add(e.getAsJsonObject());
				}
			}
		}
		return rows;
	}
}
