/*
 * Starts InfomationDetailActivity with a match_key extra, a different key from the matchKey extra
 * LiveScoreActivity takes. It waits for the host name, then the analysis comments, then, after
 * selecting tab 1, the two experts. It then taps the star menu item and waits for a follow row
 * with the user's id in the Store. The follow is forgotten in finally.
 */
package com.solnotix.community.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solnotix.community.AppTestRunner;
import com.solnotix.community.R;
import com.solnotix.community.activity.InfomationDetailActivity;
import com.solnotix.community.view.CustomTabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Store;

/** Job 3: the old match detail, which nothing in the app starts; it works from its intent. */
public class OldMatchDetailTest extends InfoTestBase {

	@Test
	public void startedByIntentShowsMatchTabsAndStar() throws Exception {
		JsonObject me = logIn();
		try {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfomationDetailActivity.class);
			intent.putExtra("match_key", "1003");
			InfomationDetailActivity detail = Robolectric.buildActivity(InfomationDetailActivity.class, intent).setup().get();
			idleUntil(() -> "利物浦".equals(((TextView) detail.findViewById(R.id.tv_matchHost)).getText().toString()));
			// Tab 0 is the analysis with its comments; tab 1 the match's two experts.
			idleUntil(() -> ((RecyclerView) detail.findViewById(R.id.recycler_view)).getAdapter().getItemCount() > 1);
			((CustomTabLayout) detail.findViewById(R.id.tab_layout)).getTabAt(1).select();
			idleUntil(() -> ((RecyclerView) detail.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 2);

			// The star is a menu item, so it is tapped through the shadow activity rather than
			// found as a view.
			shadowOf(detail).clickMenuItem(R.id.collection);
			Store store = AppTestRunner.BACKEND.store();
			// Searches the JSON text of the whole list, so any follow by this user passes,
			// whatever its match.
			idleUntil(() -> store.list("matchFollows").toString().contains("\"userID\":\"" + me.get("userID").getAsString() + "\""));
		} finally {
			forget(me, "matchFollows");
		}
	}
}
