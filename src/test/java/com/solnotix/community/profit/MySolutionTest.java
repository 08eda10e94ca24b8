/*
 * Checks the three tabs of the user's ask-solution screen and its two red dots. The test adds
 * three rows to the shared store: a copy of an ask scheme owned by the user, an "askPeek"
 * purchase, and an "askFollows" row. It sets the "hasAskSteal" pref and then visits each tab in
 * turn, waiting for that tab's single row. The finally block removes the added rows, because the
 * store is shared by the whole run.
 */
package com.solnotix.community.profit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.solnotix.community.R;
import com.solnotix.community.activity.MySolutionActivity;
import com.solnotix.community.network.bean.AskSolution;
import com.solnotix.community.util.SharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


/** My ask-solutions: the three tabs from the stand-in, the red dots from prefs. */
public class MySolutionTest extends ProfitAppTest {

	private static String firstId(ListView list) {
		// The id of the first row the adapter currently holds.
		return ((AskSolution) rows(list).getItem(0)).getSolutionID();
	}

	@Test
	public void threeTabsAndTheirRedDots() throws Exception {
		JsonObject user = login();
		String me = user.get("userID").getAsString();
		// My own question, a peek I bought and a question I follow.
		JsonObject mine = STORE.list("askSchemes").get(0).getAsJsonObject().deepCopy();
		mine.addProperty("id", String.valueOf(STORE.newId()));
		mine.addProperty("userID", me);
		JsonObject peek = new JsonObject();
		peek.addProperty("userID", me);
		peek.addProperty("kind", "askPeek");
		// The second and third tabs are expected to show the rows with ids "104" and "103".
		peek.addProperty("id", "104");
		JsonObject follow = new JsonObject();
		follow.addProperty("userID", me);
		follow.addProperty("id", "103");
		STORE.list("askSchemes").add(mine);
		STORE.list("purchases").add(peek);
		STORE.list("askFollows").add(follow);
		try {
			// With this pref true, the see tab's red dot shows; opening that tab must clear both
			// the dot and the pref.
			SharedPrefs.putBoolean(RuntimeEnvironment.getApplication(), "hasAskSteal", true);
			MySolutionActivity solutions = Robolectric.buildActivity(MySolutionActivity.class).setup().get();
			ListView list = (ListView) solutions.findViewById(R.id.lv_mywenpan);
			runUntil(() -> rows(list).getCount() == 1);
			// Start and resume each ask for the first tab: a late reply would replace the next tab's rows.
			settle();
			assertEquals(mine.get("id").getAsString(), firstId(list));
			assertEquals(View.GONE, solutions.findViewById(R.id.iv_red_myask).getVisibility());
			assertEquals(View.VISIBLE, solutions.findViewById(R.id.iv_red_see).getVisibility());

			solutions.findViewById(R.id.rl_tab_middle_title).performClick();
			// Count alone is not enough: the first tab also has one row, so the wait also requires
			// the expected id.
			runUntil(() -> rows(list).getCount() == 1 && "104".equals(firstId(list)));
			assertEquals(View.GONE, solutions.findViewById(R.id.iv_red_see).getVisibility());
			assertFalse(SharedPrefs.getBoolean(solutions, "hasAskSteal"));

			solutions.findViewById(R.id.rl_tab_right_title).performClick();
			runUntil(() -> rows(list).getCount() == 1 && "103".equals(firstId(list)));
		} finally {
			STORE.list("askSchemes").remove(mine);
			STORE.list("purchases").remove(peek);
			STORE.list("askFollows").remove(follow);
		}
	}
}
