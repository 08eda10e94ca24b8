/*
 * Seeds 21 posts for a new user, opens the forum tab inside the main screen and checks paging: a
 * first page of 20, load-more up to all posts capped at 40, and a reload on resume back to 20. It
 * then taps the links, image grid and red-packet cell of seeded posts 1 to 3, opens a post and the
 * editor, and removes its own posts from the shared store. position() maps a post id to its row
 * and is also used by ComposeTest.
 */
package com.solnotix.community.bbs;

import static com.solnotix.community.bbs.Forum.STORE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solnotix.community.AppTest;
import com.solnotix.community.R;
import com.solnotix.community.TabMainActivity;
import com.solnotix.community.activity.LiveScoreActivity;
import com.solnotix.community.activity.TabBBSActivity;
import com.solnotix.community.activity.bbs.BBSEditingActivity2;
import com.solnotix.community.activity.bbs.BBSTaDeActivity2;
import com.solnotix.community.activity.bbs.BBSXqActivity;
import com.solnotix.community.network.bean.BBSListItem;
import com.solnotix.community.view.YPanListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The forum tab: pages of 20, rows with their links, images and red packets, and where taps lead. */
public class FeedTest extends AppTest {

	@Test
	public void feedPagesShowsRowsAndLinks() throws Exception {
		JsonObject user = Forum.login("看球人");
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (int i = 0; i < 21; i++) {
			mine.add(Forum.post(user, "第" + i + "帖"));
		}
		// Two pages of 20 show at most 40 posts. With 24 stored posts the expected total is 24;
		// with 50 it is 40.
		final int all = Math.min(40, STORE.list("bbsPosts").size());
		ActivityController<TabMainActivity> main = Robolectric.buildActivity(TabMainActivity.class).setup();
		((View) ReflectionHelpers.getField(main.get(), "friendTab")).performClick();
		// The tab's screen is a child activity of the main screen, taken from its
		// LocalActivityManager after the tab click.
		TabBBSActivity feed = (TabBBSActivity) main.get().getLocalActivityManager().getCurrentActivity();
		final YPanListView list = (YPanListView) feed.findViewById(R.id.yplv_bbs);
		idleUntil(() -> Forum.rows(list) == 20);
		// The list is newest first, so the last of the 21 posts heads page 1.
		assertEquals("第20帖", ((TextView) Forum.row(list, 0).findViewById(R.id.tv_bbs_item_letter)).getText().toString());

		// Load more appends page 2; coming back to the tab reloads page 1 without doubling rows.
		list.getOnUpLoadDataListener().loadMore();
		idleUntil(() -> Forum.rows(list) == all);
		// Pausing and resuming reloads page 1. Waiting for exactly 20 rows proves the list was
		// replaced rather than appended to.
		main.pause().resume();
		idleUntil(() -> Forum.rows(list) == 20);
		list.getOnUpLoadDataListener().loadMore();
		idleUntil(() -> Forum.rows(list) == all);

		// The seeded rows: links in the text, a grid of images, a red-packet cell.
		View linked = Forum.row(list, position(list, 1));
		Forum.tapLink((TextView) linked.findViewById(R.id.tv_bbs_item_letter), "@张三");
		Intent him = nextStarted(feed);
		assertEquals(BBSTaDeActivity2.class.getName(), him.getComponent().getClassName());
		assertEquals("1", him.getStringExtra("usertoken"));
		Forum.tapLink((TextView) linked.findViewById(R.id.tv_bbs_item_letter), "#托特纳姆vs埃弗顿 2:1#");
		assertEquals(LiveScoreActivity.class.getName(), nextStarted(feed).getComponent().getClassName());
		GridView images = (GridView) Forum.row(list, position(list, 2)).findViewById(R.id.gv_bbs_item_images);
		assertEquals(View.VISIBLE, images.getVisibility());
		assertEquals(2, images.getAdapter().getCount());
		assertEquals(View.VISIBLE, Forum.row(list, position(list, 3)).findViewById(R.id.ll_bbs_item_hongbao).getVisibility());

		// A row opens its post; the title bar's icon opens the editor.
		int at = list.getHeaderViewsCount() + position(list, 3);
		list.performItemClick(Forum.row(list, position(list, 3)), at, at);
		Intent detail = nextStarted(feed);
		assertEquals(BBSXqActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(3, detail.getIntExtra("shuoshuoId", 0));
		feed.findViewById(R.id.ll_bar_other_btn).performClick();
		assertEquals(BBSEditingActivity2.class.getName(), nextStarted(feed).getComponent().getClassName());
		// The store is shared across tests, so the 21 posts are removed to keep other tests'
		// counts right.
		for (JsonObject p : mine) {
			STORE.list("bbsPosts").remove(p);
		}
	}

	/** Where the post with that id is among the list's rows. */
	static int position(YPanListView list, int id) {
		// Scans the rows past the headers. A missing id throws AssertionError instead of returning
		// -1, so a caller's check fails naming the post.
		for (int i = 0; i < Forum.rows(list); i++) {
			if (((BBSListItem) list.getItemAtPosition(list.getHeaderViewsCount() + i)).getShuoshuoID() == id) {
				return i;
			}
		}
		throw new AssertionError("no post " + id);
	}
}
