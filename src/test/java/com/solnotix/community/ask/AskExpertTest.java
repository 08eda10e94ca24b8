/*
 * Drives the expert picker: the full list loads two experts; the followed tab starts login while
 * logged out; after a follow row for expert 2 is added to the store, the same tab shows just that
 * expert; tapping the row starts the ask page for expert 2.
 */
package com.solnotix.community.ask;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.solnotix.community.R;
import com.solnotix.community.activity.AskExpertActivity;
import com.solnotix.community.activity.WenPanActivity;
import com.solnotix.community.activity.mine.UserLoginActivity;
import com.solnotix.community.network.bean.ExpertListItem;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Choosing an expert to ask: all experts who take questions, the followed ones after a login. */
public class AskExpertTest extends AskAppTest {

	@Test
	public void allAndFollowedExpertsOpenTheAskPage() throws Exception {
		AskExpertActivity experts = Robolectric.buildActivity(AskExpertActivity.class).setup().get();
		ListView list = (ListView) view(experts, R.id.lv_expertlist);
		// Waits for the full list to load its two experts from the store.
		runUntil(() -> rows(list).getCount() == 2);
		view(experts, R.id.tv_right_title_tab).performClick();
		// Logged out, the followed tab starts login instead of switching lists.
		assertEquals(UserLoginActivity.class.getName(), started(experts));

		JsonObject user = login();
		JsonObject follow = new JsonObject();
		follow.addProperty("userID", user.get("userID").getAsString());
		follow.addProperty("expertId", "2");
		STORE.list("expertFollows").add(follow);
		// After login, with the follow row present, the same tab reloads the list to that single
		// expert.
		view(experts, R.id.tv_right_title_tab).performClick();
		runUntil(() -> rows(list).getCount() == 1);
		assertEquals(Integer.valueOf(2), ((ExpertListItem) rows(list).getItem(0)).getItemID());

		// Position 1 counts the list's header, so it is the one followed expert.
		tap(list, 1);
		Intent ask = nextStarted(experts);
		assertEquals(WenPanActivity.class.getName(), ask.getComponent().getClassName());
		assertEquals("2", ask.getStringExtra("expert_id"));
		// Removing the follow row leaves the shared store as it was.
		STORE.list("expertFollows").remove(follow);
	}
}
