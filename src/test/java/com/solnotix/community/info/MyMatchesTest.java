/*
 * Seeds a followed match and a saved slip for a logged-in user straight into the Store, then ends
 * match 1001 through InfoApi so the slip has a result. It checks that the followed-matches screen
 * opens the match detail on tab 6. It also checks that the saved-slip screen marks the pick as
 * won. MySaveMatchActivity is opened with its static start, and the intent that start recorded is
 * built with Robolectric, because started activities are not created on their own. finally forgets
 * both rows.
 */
package com.solnotix.community.info;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.google.gson.JsonObject;
import com.solnotix.community.AppTestRunner;
import com.solnotix.community.R;
import com.solnotix.community.activity.MyAttentionMatchActivity;
import com.solnotix.community.activity.MySaveMatchActivity;
import com.solnotix.community.view.YPanListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.InfoApi;
import backend.Store;

/** Job 7: the user's followed matches and saved bet slips. */
public class MyMatchesTest extends InfoTestBase {

	@Test
	public void followedMatchesAndSavedSlips() throws Exception {
		JsonObject me = logIn();
		String id = me.get("userID").getAsString();
		Store store = AppTestRunner.BACKEND.store();
		JsonObject follow = new JsonObject();
		follow.addProperty("userID", id);
		follow.addProperty("matchKey", "1003");
		JsonObject bet = new JsonObject();
		bet.addProperty("userID", id);
		bet.addProperty("matchID", "1001");
		bet.addProperty("fspfRecommend", "1|0|0");
		bet.addProperty("spfRecommend", "0|0|0");
		try {
			// Both rows are added under the Store's lock, as every direct edit in these tests is.
			synchronized (store) {
				store.list("matchFollows").add(follow);
				store.list("savedBets").add(bet);
			}
			// The over match fills the slip with its result (2:1, a host win).
			InfoApi.end(store, "1001");

			MyAttentionMatchActivity followed = Robolectric.buildActivity(MyAttentionMatchActivity.class,
					new Intent(RuntimeEnvironment.getApplication(), MyAttentionMatchActivity.class)).setup().get();
			YPanListView list = (YPanListView) followed.findViewById(R.id.lv_myattention_match);
			idleUntil(() -> items(list).getCount() == 1);
			// Position 1 is the first followed match, because the list's header takes position 0.
			list.performItemClick(null, 1, 1);
			Intent match = nextStarted(followed);
			assertEquals("1003", match.getStringExtra("matchKey"));
			// A missing extra would read as the default 0 and fail, so this proves the detail is
			// asked to open on tab 6.
			assertEquals(6, match.getIntExtra("fragment_tag", 0));

			MySaveMatchActivity.start(followed);
			MySaveMatchActivity slips = Robolectric.buildActivity(MySaveMatchActivity.class, nextStarted(followed)).setup().get();
			YPanListView slipList = (YPanListView) slips.findViewById(R.id.list_view);
			idleUntil(() -> items(slipList).getCount() == 1);
			// Position 0 of the wrapped adapter is the first slip, not the header.
			View row = items(slipList).getView(0, null, slipList);
			// For the pick 1|0|0 on a host win, one mark shows and the other is hidden.
			assertEquals(View.VISIBLE, row.findViewById(R.id.iv_CF_fspfSp_s).getVisibility());
			assertEquals(View.GONE, row.findViewById(R.id.iv_CF_fspfSp_f).getVisibility());
		} finally {
			forget(me, "matchFollows", "savedBets");
		}
	}

	/**
	 * A ListView wraps its adapter in a HeaderViewListAdapter once it has header or footer views.
	 * Unwrapping gives counts and positions without the header, and MessagesTest uses this too. It
	 * throws ClassCastException if the list's adapter is not wrapped.
	 */
	static ListAdapter items(YPanListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}
}
