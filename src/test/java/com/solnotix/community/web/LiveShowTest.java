/*
 * Exercises the live-show screens against backend data: the home button with its login gate, the
 * show's two host rows, play and buy links, the past-shows strip, the history list and the host
 * record tabs. show() is the shared entry point and waits until both host rows have loaded. The
 * last test edits the store's current index entry and adds a purchase. It restores both in a
 * finally block, because STORE is shared by every test.
 */
package com.solnotix.community.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solnotix.community.R;
import com.solnotix.community.TabMainActivity;
import com.solnotix.community.activity.LiveGirlRecordActivity;
import com.solnotix.community.activity.LiveHistoryActivity;
import com.solnotix.community.activity.WatchLiveActivity;
import com.solnotix.community.network.bean.FYWRHistoryShow;
import com.solnotix.community.activity.mine.UserLoginActivity;
import com.solnotix.community.activity.webview.GeneralWebView;
import com.solnotix.community.util.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** 非赢勿扰: the live show from the home page, its past shows and a host's record. */
public class LiveShowTest extends WebAppTest {

	/**
	 * Gives the message of the latest dialog only while it is showing. A dismissed dialog gives
	 * null, so a stale one from an earlier step never matches.
	 */
	private static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d.isShowing() ? ((TextView) d.findViewById(android.R.id.message)).getText().toString() : null;
	}

	/**
	 * Built without an intent; it waits for exactly two rows, one for each host in the store.
	 */
	private static WatchLiveActivity show() throws Exception {
		WatchLiveActivity show = Robolectric.buildActivity(WatchLiveActivity.class).setup().get();
		ListView list = (ListView) show.findViewById(R.id.lv_watch_live);
		idleUntil(() -> rows(list).getCount() == 2);
		return show;
	}

	@Test
	public void liveShowFromTheHomeButton() throws Exception {
		TabMainActivity tabs = Robolectric.buildActivity(TabMainActivity.class).setup().get();
		// The home tab runs inside the LocalActivityManager, so its list is looked up in the
		// current child activity, not in tabs itself.
		ListView home = (ListView) tabs.getLocalActivityManager().getCurrentActivity().findViewById(R.id.id_list_view);
		idleUntil(() -> home.getAdapter() != null);
		// Logged out, the button asks for a login first.
		row(home, 0).findViewById(R.id.btn_try).performClick();
		assertEquals(UserLoginActivity.class.getName(), nextStarted(tabs).getComponent().getClassName());
		// The same button, clicked again after login, opens the show instead of the login screen.
		login();
		row(home, 0).findViewById(R.id.btn_try).performClick();
		Intent started = nextStarted(tabs);
		assertEquals(WatchLiveActivity.class.getName(), started.getComponent().getClassName());

		WatchLiveActivity show = show();
		ListView list = (ListView) show.findViewById(R.id.lv_watch_live);
		assertEquals("第13期 正在直播", text(show, R.id.tv_live_num));
		View host = row(list, 0);
		assertEquals("小雅", text(host, R.id.tv_girl_name));
		assertEquals("皇家马德里", text(host, R.id.tv_schemeHost1));
		// The open scheme is for sale: its picks stay hidden until bought.
		assertFalse(host.findViewById(R.id.tv_scheme1SP1).isSelected());
		// Buying opens the browser with ACTION_VIEW on the proxyFywr page; its data carries the
		// scheme id s13a.
		host.findViewById(R.id.iv_canbuy).performClick();
		Intent buy = nextStarted(show);
		assertEquals(Intent.ACTION_VIEW, buy.getAction());
		assertTrue(buy.getDataString().startsWith(AppConfig.userWebPageUrl + "proxyFywr.jsp?data="));
		assertTrue(buy.getDataString().contains("s13a"));
		host.findViewById(R.id.rl_live_head).performClick();
		// The host's head opens her record, keyed by belleID b1.
		assertEquals("b1", nextStarted(show).getStringExtra("belleID"));
		// The second host has no scheme yet, so her row shows a waiting note.
		assertEquals("主播正在分析，方案稍后公布", text(row(list, 1), R.id.tv_noScheme_des));

		show.findViewById(R.id.iv_live_play).performClick();
		Intent play = nextStarted(show);
		assertEquals(GeneralWebView.class.getName(), play.getComponent().getClassName());
		// The play link is built from the index entry's videoDes with data appended. The last test
		// restores videoDes to this same page.
		assertTrue(play.getStringExtra("web_url").startsWith("http://video.example/fywr/live.jsp?data="));
		assertEquals("非赢勿扰", play.getStringExtra("title_name"));

		// The strip: newest past show first; one without a video says so.
		AdapterView<?> strip = (AdapterView<?>) show.findViewById(R.id.HorizontalListView);
		// Two past shows: position 0 has no video and raises a dialog, and position 1 plays 11.mp4
		// in the browser.
		assertEquals(2, strip.getAdapter().getCount());
		strip.performItemClick(null, 0, 0);
		assertEquals("暂无视频", dialogText());
		// Dismissed so that later dialogText() calls cannot read this dialog again.
		ShadowDialog.getLatestDialog().dismiss();
		strip.performItemClick(null, 1, 1);
		assertTrue(nextStarted(show).getDataString().startsWith("http://video.example/fywr/11.mp4?data="));
		show.findViewById(R.id.tv_live_more).performClick();
		assertEquals(LiveHistoryActivity.class.getName(), nextStarted(show).getComponent().getClassName());
	}

	@Test
	public void pastShowsOpenTheirVideo() throws Exception {
		login();
		LiveHistoryActivity history = Robolectric.buildActivity(LiveHistoryActivity.class).setup().get();
		ListView list = (ListView) history.findViewById(R.id.ylv_live_history);
		idleUntil(() -> rows(list).getCount() == 2);
		View row = row(list, 1);
		assertEquals("第11期", text(row, R.id.tv_qici));
		assertEquals("小雅", text(row, R.id.tv_girl_name1));
		// Rows sit under the list's pull header.
		list.performItemClick(null, 2, 0);
		Intent video = nextStarted(history);
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertTrue(video.getDataString().startsWith("http://video.example/fywr/11.mp4?data="));
		list.performItemClick(null, 1, 0);
		assertEquals("暂无视频", dialogText());

		// A row reused after an unsettled show ("9", no icon) shows the next one's result again.
		FYWRHistoryShow unsettled = (FYWRHistoryShow) rows(list).getItem(0);
		// getItem returns the adapter's own object, so the change shows in the next getView.
		// Drawing row 1 into the same view checks that the adapter resets the visibility it hid.
		unsettled.setBelle1HasWin("9");
		View reused = rows(list).getView(0, null, list);
		assertEquals(View.GONE, reused.findViewById(R.id.iv_result1).getVisibility());
		rows(list).getView(1, reused, list);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.iv_result1).getVisibility());
	}

	@Test
	public void hostRecordSwitchesBetweenTheHosts() throws Exception {
		login();
		WatchLiveActivity show = show();
		// The second host's head opens the record with her tab on the right.
		row((ListView) show.findViewById(R.id.lv_watch_live), 1).findViewById(R.id.rl_live_head).performClick();
		LiveGirlRecordActivity record = Robolectric.buildActivity(LiveGirlRecordActivity.class, nextStarted(show)).setup().get();
		ListView list = (ListView) record.findViewById(R.id.ylv_live_history);
		idleUntil(() -> rows(list).getCount() == 3);
		assertEquals("小雅", text(record, R.id.tv_left_title_tab));
		assertEquals("莉莉", text(record, R.id.tv_right_title_tab));
		assertEquals("塞维利亚", text(row(list, 2), R.id.tv_schemeHost2));
		record.findViewById(R.id.tv_left_title_tab).performClick();
		// The row count alone can't show that the switch has finished, since both hosts have three
		// rows; the first row's home team must change too.
		idleUntil(() -> rows(list).getCount() == 3 && "皇家马德里".equals(text(row(list, 0), R.id.tv_schemeHost1)));
		// A past scheme's video plays in the browser.
		row(list, 2).findViewById(R.id.iv_right_play).performClick();
		// The video name carries the show number and b1, the belleID of the host on the left tab.
		assertTrue(nextStarted(record).getDataString().startsWith("http://video.example/fywr/11-b1.mp4?data="));
	}

	@Test
	public void boughtSchemeShowsItsPicksAndNoVideoSaysWhy() throws Exception {
		JsonObject user = login();
		// The index entry is edited in place, so the backend serves it changed until the finally
		// block puts it back.
		JsonObject purchase = buy(user, "fywrScheme", "s13a");
		JsonObject now = STORE.list("fywrIndex").get(0).getAsJsonObject();
		now.addProperty("hasVideoNow", "0");
		now.addProperty("videoDes", "今晚20:00开播");
		try {
			WatchLiveActivity show = show();
			View host = row((ListView) show.findViewById(R.id.lv_watch_live), 0);
			assertTrue(host.findViewById(R.id.tv_scheme1SP1).isSelected());
			ImageView canBuy = (ImageView) host.findViewById(R.id.iv_canbuy);
			// A bought scheme shows the cannot-buy drawable, and its picks are marked selected.
			assertEquals(R.drawable.live_btn_cannot_buy, shadowOf(canBuy.getDrawable()).getCreatedFromResId());
			show.findViewById(R.id.iv_live_play).performClick();
			// With hasVideoNow at "0", play shows videoDes as a message instead of starting a
			// page.
			assertEquals("今晚20:00开播", dialogText());
		} finally {
			now.addProperty("hasVideoNow", "1");
			now.addProperty("videoDes", "http://video.example/fywr/live.jsp");
			STORE.list("purchases").remove(purchase);
		}
	}
}
