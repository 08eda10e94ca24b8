/*
 * Drives MatchListActivity2 under Robolectric against the shared in-memory STORE, as a
 * question-asking expert with id 1. Tests that need matches call addMatches, which adds three
 * matches, each with its own copy of odds. They then open the picker and tick balls on rows that
 * the adapter builds again for each lookup. The result bundle the activity sets before finishing
 * is read back, with selections decoding its Base64 JSON. Everything the test put into the store
 * is recorded in added, and the @After method takes it out again so other tests see the seeded
 * store.
 */
package com.solnotix.community.ask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solnotix.community.R;
import com.solnotix.community.activity.info.AskMatchListAdapter;
import com.solnotix.community.activity.info.MatchListActivity2;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.HWUser;
import com.solnotix.community.network.bean.AskMatchItem;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Picking matches and plays for a question: one or two go back at once, three or more ask the pass mode. */
public class AskMatchPickTest extends AskAppTest {

	/**
	 * Holds match and odds objects alternately, in the order they were added. Removal tries each
	 * object against both store lists, and a list that does not hold the object is left unchanged.
	 */
	private final List<JsonObject> added = new ArrayList<JsonObject>();

	/** Three matches of the day after tomorrow that can be asked about. */
	private void addMatches() {
		// With i from 1 to 3, the nums are 101, 102 and 103 and the hosts are 主1 to 主3, all
		// kicking off at 20:00.
		for (int i = 1; i <= 3; i++) {
			JsonObject m = new JsonParser().parse("{leagueKey:'L1',num:'10" + i + "',day:2,time:'20:00',matchHost:'主" + i
					+ "',matchGuest:'客" + i + "',rq:'-1',state:'0',hasFSPF:'1',hasSPF:'1',fspfSp:'1.5|3.5|5.0',spfSp:'2.5|3.2|2.6'}").getAsJsonObject();
			// The key is "9" followed by a new store id, and the odds row is a deep copy of the
			// first seeded one with that key. Without the copy, setting matchKey would rewrite the
			// seeded row shared with other tests.
			m.addProperty("matchKey", "9" + STORE.newId());
			JsonObject odds = STORE.list("askOdds").get(0).getAsJsonObject().deepCopy();
			odds.addProperty("matchKey", m.get("matchKey").getAsString());
			STORE.list("matches").add(m);
			STORE.list("askOdds").add(odds);
			// Because each pass adds a match and then its odds, indexes 0, 2 and 4 are the matches
			// 主1, 主2 and 主3; the tests rely on this.
			added.add(m);
			added.add(odds);
		}
	}

	@After
	public void removeMatches() {
		for (JsonObject o : added) {
			STORE.list("matches").remove(o);
			STORE.list("askOdds").remove(o);
		}
	}

	private static MatchListActivity2 open() throws Exception {
		Intent intent = new Intent().putExtra("expert_id", "1");
		// setup() runs the activity through resume, but the match list loads later, so runUntil
		// waits until the adapter has at least one group.
		MatchListActivity2 picker = Robolectric.buildActivity(MatchListActivity2.class, intent).setup().get();
		ExpandableListView list = (ExpandableListView) view(picker, R.id.lvMacth);
		runUntil(() -> list.getExpandableListAdapter().getGroupCount() > 0);
		return picker;
	}

	/** The row of the match, as the adapter draws it. */
	private static View row(MatchListActivity2 picker, String matchKey) {
		ExpandableListView list = (ExpandableListView) view(picker, R.id.lvMacth);
		AskMatchListAdapter a = (AskMatchListAdapter) list.getExpandableListAdapter();
		for (int g = 0; g < a.getGroupCount(); g++) {
			for (int c = 0; c < a.getChildrenCount(g); c++) {
				if (matchKey.equals(((AskMatchItem) a.getChild(g, c)).getMatchKey())) {
					// isLastChild is true only for the group's final child, as the list itself
					// would pass. A null convertView makes the adapter inflate a new row bound to
					// the current selection state, so clicks reach its listeners even when the row
					// is off-screen.
					return a.getChildView(g, c, c == a.getChildrenCount(g) - 1, null, list);
				}
			}
		}
		// Reached when no child in any group carries the key.
		throw new AssertionError("no row for " + matchKey);
	}

	private static void ball(MatchListActivity2 picker, String matchKey, int i) {
		// i indexes the six ball ids, so it must be 0 to 5.
		CheckBox ball = (CheckBox) row(picker, matchKey).findViewById(new int[] {R.id.ball_0, R.id.ball_1,
				R.id.ball_2, R.id.ball_3, R.id.ball_4, R.id.ball_5}[i]);
		ball.performClick();
	}

	private static JsonArray selections(Bundle bundle) {
		// base64String holds a JSON array, one object per picked match, encoded with
		// Base64.DEFAULT.
		return new JsonParser().parse(new String(Base64.decode(bundle.getString("base64String"), Base64.DEFAULT)))
				.getAsJsonArray();
	}

	@Test
	public void anExpiredLoginStillEndsTheLoading() throws Exception {
		// The stored login is deep-copied so that only the user handed to the application carries
		// the replaced token.
		JsonObject expired = login().deepCopy();
		expired.addProperty("userToken", "expired");
		YPanApplication.getInstance().setUser(new Gson().fromJson(expired, HWUser.class));
		MatchListActivity2 picker = Robolectric.buildActivity(MatchListActivity2.class, new Intent().putExtra("expert_id", "1")).setup().get();
		settle();
		// The loading image is gone even though every request went out with the expired token.
		assertNull(picker.findViewById(R.id.iv_refresh_anim));
	}

	@Test
	public void oneMatchGoesBackAtOnce() throws Exception {
		login();
		addMatches();
		String key = added.get(0).get("matchKey").getAsString();
		MatchListActivity2 picker = open();
		ball(picker, key, 0);
		ball(picker, key, 4);
		// The picks cover just one match, so this confirm returns straight away instead of opening
		// a dialog first.
		view(picker, R.id.tvSelectOKWP).performClick();
		assertTrue(picker.isFinishing());
		assertEquals(100, shadowOf(picker).getResultCode());
		Bundle bundle = shadowOf(picker).getResultIntent().getBundleExtra("bundle");
		assertEquals("15", bundle.getString("dou"));
		assertEquals("1", bundle.getString("guoguan"));
		assertEquals(1, bundle.getInt("matchSelectNum"));
		assertTrue(bundle.getString("content").contains("主1"));
		// Both balls were ticked on the same match, so they come back as a single object holding
		// both its fspf and spf values.
		assertEquals("[{\"matchKey\":\"" + key + "\",\"fspf\":\"100\",\"spf\":\"201\"}]", selections(bundle).toString());
		// The answer is due timeBuckets (1) hours before the kick-off at 20:00.
		assertTrue(bundle.getString("deadline"), bundle.getString("deadline").contains("19:00"));
	}

	@Test
	public void threeMatchesWithAScoreAskThePassMode() throws Exception {
		login();
		addMatches();
		MatchListActivity2 picker = open();
		// Balls go on the first match (added index 0) and the second match (index 2); the third
		// match gets its pick from the dialog below.
		ball(picker, added.get(0).get("matchKey").getAsString(), 0);
		ball(picker, added.get(2).get("matchKey").getAsString(), 3);
		// The third match's score play, from the dialog of all plays.
		String key = added.get(4).get("matchKey").getAsString();
		// llMatchMore opens a DialogFragment tagged AskMatchDialogTag, and runUntil waits until
		// its dialog has built rl_bf.
		row(picker, key).findViewById(R.id.llMatchMore).performClick();
		runUntil(() -> {
			DialogFragment d = (DialogFragment) picker.getFragmentManager().findFragmentByTag("AskMatchDialogTag");
			return d != null && d.getDialog() != null && d.getDialog().findViewById(R.id.rl_bf) != null;
		});
		DialogFragment plays = (DialogFragment) picker.getFragmentManager().findFragmentByTag("AskMatchDialogTag");
		ViewGroup bf = (ViewGroup) plays.getDialog().findViewById(R.id.rl_bf);
		List<View> cells = new ArrayList<View>();
		// rl_bf's children that are ViewGroups are flattened in row order, and the loop condition
		// skips any child that is not. cells.get(1) is the second cell of the first such row,
		// which comes back as "bf":"301".
		for (int i = 0; i < bf.getChildCount(); i++) {
			for (int j = 0; bf.getChildAt(i) instanceof ViewGroup && j < ((ViewGroup) bf.getChildAt(i)).getChildCount(); j++) {
				cells.add(((ViewGroup) bf.getChildAt(i)).getChildAt(j));
			}
		}
		cells.get(1).performClick();
		plays.getDialog().findViewById(R.id.btn_ok).performClick();

		view(picker, R.id.tvSelectOKWP).performClick();
		// With three matches picked, the confirm opens this dialog instead of finishing.
		android.app.Dialog guoguan = ShadowDialog.getLatestDialog();
		ViewGroup boxes = (ViewGroup) guoguan.findViewById(R.id.itemContainer);
		// Three matches, none sold as a single: 2串1 and 3串1.
		assertEquals(2, boxes.getChildCount());
		// Of the two boxes, the second one is ticked, so guoguan starts with "3".
		boxes.getChildAt(1).performClick();
		guoguan.findViewById(R.id.bt_confirm).performClick();
		assertEquals(100, shadowOf(picker).getResultCode());
		Bundle bundle = shadowOf(picker).getResultIntent().getBundleExtra("bundle");
		assertEquals("25", bundle.getString("dou"));
		assertEquals(3, bundle.getInt("matchSelectNum"));
		assertTrue(bundle.getString("guoguan").startsWith("3"));
		assertTrue(selections(bundle).toString().contains("\"bf\":\"301\""));
	}
}
