/*
 * Opens recommendation details (matchFlag selects the scheme) as a logged-in user and drives the
 * slip dialog behind the go-betting button: one button starts the web bet, the other saves the
 * slip to the backend store, after which the saved-slips list shows it. A support vote must write
 * a row with vote "2" and change the shown count. Saved and vote rows are removed after use.
 */
package com.solnotix.community.ask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solnotix.community.R;
import com.solnotix.community.activity.MySaveMatchActivity;
import com.solnotix.community.activity.RecommendMatchActivity;
import com.solnotix.community.view.YPanListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Saving or betting a recommendation's slip (RecommendBetDialog) and voting on it (VoteRequester type 1). */
public class BetVoteTest extends AskAppTest {

	/** The user's row of the list (userID), or null. */
	private static JsonObject mine(String list, JsonObject user) {
		// Returns the first row whose userID matches the user's.
		for (JsonElement e : STORE.list(list)) {
			if (e.getAsJsonObject().get("userID").getAsString().equals(user.get("userID").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** Picks home win without handicap and away win with it in the slip dialog, then taps button. */
	private static void slip(int button) {
		// The slip dialog is the latest dialog, opened by the go-betting button just before.
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.ball_0).performClick();
		d.findViewById(R.id.ball_5).performClick();
		d.findViewById(button).performClick();
	}

	@Test
	public void recommendationSlipIsBet() throws Exception {
		login();
		RecommendMatchActivity detail = Robolectric.buildActivity(RecommendMatchActivity.class,
				new Intent().putExtra("matchFlag", "5001")).create().start().resume().get();
		// Waits until the screen's private matchDetail field is set, i.e. the detail has loaded.
		runUntil(() -> ReflectionHelpers.getField(detail, "matchDetail") != null);
		detail.findViewById(R.id.go_betting).performClick();
		slip(R.id.btnTouZhu);
		// The bet button starts a web page whose URL carries proxyScheme.jsp.
		assertTrue(nextStarted(detail).getStringExtra("web_url").contains("proxyScheme.jsp"));
	}

	@Test
	public void recommendationSlipIsSavedAndListed() throws Exception {
		JsonObject me = login();
		RecommendMatchActivity detail = Robolectric.buildActivity(RecommendMatchActivity.class,
				new Intent().putExtra("matchFlag", "5005")).create().start().resume().get();
		runUntil(() -> ReflectionHelpers.getField(detail, "matchDetail") != null);
		detail.findViewById(R.id.go_betting).performClick();
		slip(R.id.btnCunDan);
		// The finally block removes the saved slip even when an assertion fails.
		try {
			runUntil(() -> "已存单！".equals(ShadowToast.getTextOfLatestToast()));
			// The scheme 5005 is on match 1001.
			assertEquals("1001", mine("savedBets", me).get("matchID").getAsString());
			// start is called with the detail as context, so its intent is read back from the
			// detail to build the list screen.
			MySaveMatchActivity.start(detail);
			MySaveMatchActivity slips = Robolectric.buildActivity(MySaveMatchActivity.class, nextStarted(detail)).setup().get();
			YPanListView list = (YPanListView) slips.findViewById(R.id.list_view);
			runUntil(() -> list.getAdapter() != null && rows(list).getCount() == 1);
		} finally {
			STORE.list("savedBets").remove(mine("savedBets", me));
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void voteIsCountedAndShown() throws Exception {
		JsonObject me = login();
		RecommendMatchActivity detail = Robolectric.buildActivity(RecommendMatchActivity.class,
				new Intent().putExtra("matchFlag", "5002")).create().start().resume().get();
		runUntil(() -> ReflectionHelpers.getField(detail, "matchDetail") != null);
		// The text before the click is kept so the wait can tell when the screen redraws the
		// count.
		String before = text(detail, R.id.tv_supportFlat);
		detail.findViewById(R.id.tv_supportFlat).performClick();
		runUntil(() -> mine("schemeVotes", me) != null && !text(detail, R.id.tv_supportFlat).equals(before));
		// The flat-support button stores vote "2".
		assertEquals("2", mine("schemeVotes", me).get("vote").getAsString());
		STORE.list("schemeVotes").remove(mine("schemeVotes", me));
	}
}
