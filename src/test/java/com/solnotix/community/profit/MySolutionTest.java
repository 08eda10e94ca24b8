/*
 * Checks the user's ask-solutions screen against rows the test adds to the shared STORE lists for
 * the logged-in user. MySolutionActivity is built with Robolectric, and one ListView, lv_mywenpan,
 * shows whichever tab is selected. The first test checks each tab's rows and how the red-dot views
 * and the "hasAskSteal" preference change. The second test checks that a pull released during a
 * page load does not block the next pull from refreshing. Each test removes what it added in a
 * finally block, so a failed assertion does not leave rows behind for later tests.
 */
package com.solnotix.community.profit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.solnotix.community.R;
import com.solnotix.community.activity.MySolutionActivity;
import com.solnotix.community.network.bean.AskSolution;
import com.solnotix.community.util.SharedPrefs;
import com.solnotix.community.view.YPanListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;


/** My ask-solutions: the three tabs from the stand-in, the red dots from prefs. */
public class MySolutionTest extends ProfitAppTest {

	private static String firstId(ListView list) {
		// Reads row 0 of the list's adapter, so the list must already have a row; callers check
		// the count first.
		return ((AskSolution) rows(list).getItem(0)).getSolutionID();
	}

	@Test
	public void threeTabsAndTheirRedDots() throws Exception {
		// Rows are owned through this logged-in user's userID, so each tab sees only rows added
		// here.
		JsonObject user = login();
		String me = user.get("userID").getAsString();
		// My own question, a peek I bought and a question I follow.
		JsonObject mine = STORE.list("askSchemes").get(0).getAsJsonObject().deepCopy();
		mine.addProperty("id", String.valueOf(STORE.newId()));
		mine.addProperty("userID", me);
		JsonObject peek = new JsonObject();
		peek.addProperty("userID", me);
		peek.addProperty("kind", "askPeek");
		peek.addProperty("id", "104");
		JsonObject follow = new JsonObject();
		follow.addProperty("userID", me);
		follow.addProperty("id", "103");
		STORE.list("askSchemes").add(mine);
		STORE.list("purchases").add(peek);
		STORE.list("askFollows").add(follow);
		try {
			// Set before the activity is built so the middle tab's red dot starts visible; opening
			// that tab must clear it again.
			SharedPrefs.putBoolean(RuntimeEnvironment.getApplication(), "hasAskSteal", true);
			MySolutionActivity solutions = Robolectric.buildActivity(MySolutionActivity.class).setup().get();
			ListView list = (ListView) solutions.findViewById(R.id.lv_mywenpan);
			// Only the copied ask belongs to this user, so the first tab's count becomes exactly
			// 1.
			runUntil(() -> rows(list).getCount() == 1);
			// Start and resume each ask for the first tab: a late reply would replace the next tab's rows.
			settle();
			assertEquals(mine.get("id").getAsString(), firstId(list));
			assertEquals(View.GONE, solutions.findViewById(R.id.iv_red_myask).getVisibility());
			assertEquals(View.VISIBLE, solutions.findViewById(R.id.iv_red_see).getVisibility());

			solutions.findViewById(R.id.rl_tab_middle_title).performClick();
			// The && short-circuits, so firstId is only reached once a row exists; "104" is the
			// peek added above.
			runUntil(() -> rows(list).getCount() == 1 && "104".equals(firstId(list)));
			assertEquals(View.GONE, solutions.findViewById(R.id.iv_red_see).getVisibility());
			assertFalse(SharedPrefs.getBoolean(solutions, "hasAskSteal"));

			solutions.findViewById(R.id.rl_tab_right_title).performClick();
			// "103" is the followed question added above.
			runUntil(() -> rows(list).getCount() == 1 && "103".equals(firstId(list)));
		} finally {
			// These run even when an assertion fails, so the shared lists are restored for the
			// next test.
			STORE.list("askSchemes").remove(mine);
			STORE.list("purchases").remove(peek);
			STORE.list("askFollows").remove(follow);
		}
	}

	@Test
	public void aPullLetGoWhileAPageLoadsIsDroppedAndTheNextOneRefreshes() throws Exception {
		String me = login().get("userID").getAsString();
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (int i = 0; i < 20; i++) {
			JsonObject ask = STORE.list("askSchemes").get(0).getAsJsonObject().deepCopy();
			ask.addProperty("id", String.valueOf(STORE.newId()));
			ask.addProperty("userID", me);
			STORE.list("askSchemes").add(ask);
			mine.add(ask);
		}
		try {
			MySolutionActivity solutions = Robolectric.buildActivity(MySolutionActivity.class).setup().get();
			YPanListView list = (YPanListView) solutions.findViewById(R.id.lv_mywenpan);
			// All 20 asks are this user's, so the first load must show every one of them.
			runUntil(() -> rows(list).getCount() == 20);
			settle();
			// Holding STORE's monitor means any store access that takes the same lock waits until
			// both loadMore and the released pull have run.
			synchronized (STORE) {
				list.loadMore();
				pull(list);
			}
			settle();
			// The row is dropped from both the store and the local list, so the finally block does
			// not remove it twice. A count of 19 can only come from a reload triggered by the
			// second pull.
			STORE.list("askSchemes").remove(mine.remove(0));
			pull(list);
			runUntil(() -> rows(list).getCount() == 19);
		} finally {
			for (JsonObject ask : mine) {
				STORE.list("askSchemes").remove(ask);
			}
		}
	}

	/** A finger that scrolls the list to its top, pulls the header down past its height and lets go. */
	private static void pull(YPanListView list) {
		// The first point, y 10, is the ACTION_DOWN; the rest are moves 190, 10, 690 and 0 pixels
		// further down, 890 in all.
		for (int y : new int[] {10, 200, 210, 900, 900}) {
			list.onTouchEvent(MotionEvent.obtain(0, 0, y == 10 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 900, 0));
	}
}
