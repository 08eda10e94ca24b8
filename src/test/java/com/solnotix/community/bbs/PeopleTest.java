/*
 * Tests the follows/fans picker and the two user-page screens against rows the tests put in the
 * store's userFollows list. The first test follows user 1 and adds one fan, checks each picker tab
 * shows one row, opens the fan's page and confirms with nothing picked. The page tests load user
 * 1's posts, follow and then unfollow through the page's button, and the newer page also switches
 * to asks and opens the editor. Every follow a test adds is gone again when it ends.
 */
package com.solnotix.community.bbs;

import static com.solnotix.community.bbs.Forum.STORE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solnotix.community.AppTest;
import com.solnotix.community.R;
import com.solnotix.community.activity.bbs.BBSEditingActivity2;
import com.solnotix.community.activity.bbs.BBSFunsActivity;
import com.solnotix.community.activity.bbs.BBSTaDeActivity;
import com.solnotix.community.activity.bbs.BBSTaDeActivity2;
import com.solnotix.community.adapter.AskSolutionAdapter3;
import com.solnotix.community.view.YPanListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Other users: the @-picker's follows and fans, a user's page (posts, asks, follow and unfollow). */
public class PeopleTest extends AppTest {

	@Test
	public void pickerListsFollowsAndFans() throws Exception {
		JsonObject me = Forum.login("我");
		// The fan is added straight to the store and never logged in; only the login user is the
		// app's session.
		JsonObject fan = STORE.addUser("fan" + STORE.newId(), "x");
		follow(me.get("userID").getAsString(), "1");
		follow(fan.get("userID").getAsString(), me.get("userID").getAsString());
		BBSFunsActivity funs = Robolectric.buildActivity(BBSFunsActivity.class).setup().get();
		final YPanListView list = (YPanListView) funs.findViewById(R.id.funs_listview);
		// The default tab lists the user's follows, which is user 1 alone.
		idleUntil(() -> Forum.rows(list) == 1);
		assertEquals("张三", ((TextView) Forum.row(list, 0).findViewById(R.id.tv_funs_name)).getText().toString());

		// The second title switches to fans. The wait also checks the name, because both tabs show
		// one row.
		funs.findViewById(R.id.title_bar_middle_ll_title2).performClick();
		idleUntil(() -> Forum.rows(list) == 1
				&& fan.get("nickName").getAsString().equals(((TextView) Forum.row(list, 0).findViewById(R.id.tv_funs_name)).getText().toString()));
		// The adapter position of row 0 counts the header views.
		int at = list.getHeaderViewsCount();
		list.performItemClick(Forum.row(list, 0), at, at);
		Intent him = nextStarted(funs);
		assertEquals(BBSTaDeActivity2.class.getName(), him.getComponent().getClassName());
		assertEquals(fan.get("userID").getAsString(), him.getStringExtra("usertoken"));
		// Done without picks: no result.
		funs.findViewById(R.id.tv_confirm).performClick();
		// Confirming with no picks leaves RESULT_CANCELED, the default result code.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(funs).getResultCode());
		unfollow(me.get("userID").getAsString(), "1");
		unfollow(fan.get("userID").getAsString(), me.get("userID").getAsString());
	}

	@Test
	public void userPageShowsPostsAndAsksAndFollowFollowsTheResult() throws Exception {
		String me = Forum.login("访客").get("userID").getAsString();
		final BBSTaDeActivity2 page = Robolectric.buildActivity(BBSTaDeActivity2.class, him(BBSTaDeActivity2.class, "1")).setup().get();
		final YPanListView list = (YPanListView) page.findViewById(R.id.yplv_bbs);
		idleUntil(() -> Forum.rows(list) > 0);
		assertEquals("张三", ((TextView) page.findViewById(R.id.tv_ata_name)).getText().toString());
		// The page must show as many rows as the store holds posts for user 1.
		assertEquals(posts("1"), Forum.rows(list));
		toggleFollow(page, me);

		page.findViewById(R.id.ll_ta_wenpan).performClick();
		// Asks load into the same list. A HeaderViewListAdapter wraps the adapter, so the check
		// goes through getWrappedAdapter.
		idleUntil(() -> list.getAdapter() != null && Forum.rows(list) > 0);
		assertTrue(((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() instanceof AskSolutionAdapter3);

		// Write to them: the editor opens with the user to mention.
		page.findViewById(R.id.ll_bar_other_btn).performClick();
		Intent write = nextStarted(page);
		assertEquals(BBSEditingActivity2.class.getName(), write.getComponent().getClassName());
		// aTaName and aTaToken carry the page user's name and id to the editor.
		assertEquals("张三", write.getStringExtra("aTaName"));
		assertEquals("1", write.getStringExtra("aTaToken"));
	}

	@Test
	public void firstUserPageWorksWhenStarted() throws Exception {
		String me = Forum.login("老访客").get("userID").getAsString();
		final BBSTaDeActivity page = Robolectric.buildActivity(BBSTaDeActivity.class, him(BBSTaDeActivity.class, "1")).setup().get();
		final YPanListView list = (YPanListView) page.findViewById(R.id.yplv_bbs);
		// The older page is checked only once all of user 1's posts have arrived.
		idleUntil(() -> Forum.rows(list) == posts("1"));
		assertEquals("张三", ((TextView) page.findViewById(R.id.tv_ata_name)).getText().toString());
		toggleFollow(page, me);
	}

	/** Follow, then unfollow: each tap follows what the last one did. */
	private static void toggleFollow(Activity page, final String me) throws Exception {
		// No follow from this user to user 1 exists at the start, so the first tap must follow.
		// Each toast marks the backend's reply, after which the store is checked. The second tap
		// must unfollow, so the page has to keep the state from the first reply.
		page.findViewById(R.id.iv_bbs_td_guanzu).performClick();
		idleUntil(() -> "关注成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(find(me, "1") != null);
		page.findViewById(R.id.iv_bbs_td_guanzu).performClick();
		idleUntil(() -> "取消关注成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(find(me, "1"));
	}

	private static Intent him(Class<?> page, String userID) {
		return new Intent(RuntimeEnvironment.getApplication(), page).putExtra("usertoken", userID);
	}

	/**
	 * Counts the store's posts whose userID equals the given id as a string.
	 */
	private static int posts(String userID) {
		int n = 0;
		for (JsonElement e : STORE.list("bbsPosts")) {
			n += userID.equals(e.getAsJsonObject().get("userID").getAsString()) ? 1 : 0;
		}
		return n;
	}

	private static void follow(String userID, String target) {
		JsonObject f = new JsonObject();
		f.addProperty("userID", userID);
		f.addProperty("targetUserID", target);
		STORE.list("userFollows").add(f);
	}

	private static void unfollow(String userID, String target) {
		// Removes only the first matching row, so a duplicate follow would stay behind.
		STORE.list("userFollows").remove(find(userID, target));
	}

	/**
	 * Returns the first follow whose userID and targetUserID both match, or null when there is
	 * none.
	 */
	private static JsonObject find(String userID, String target) {
		for (JsonElement e : STORE.list("userFollows")) {
			JsonObject f = e.getAsJsonObject();
			if (f.get("userID").getAsString().equals(userID) && f.get("targetUserID").getAsString().equals(target)) {
				return f;
			}
		}
		return null;
	}
}
