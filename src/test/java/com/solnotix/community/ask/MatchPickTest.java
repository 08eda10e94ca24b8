/*
 * Logs in, opens the match list with fromName "tuijian", waits for its first page, ticks two
 * outcome balls on the first match of the first group and confirms. It then checks that the picker
 * finishes with result code 1 and that the result intent carries the outcome text and the same
 * match.
 */
package com.solnotix.community.ask;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.solnotix.community.R;
import com.solnotix.community.activity.info.MatchListActivity;
import com.solnotix.community.network.bean.MatchItem;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Picking one match for a recommendation: the outcomes come back as text with the match. */
public class MatchPickTest extends AskAppTest {

	@Test
	public void oneMatchComesBackWithItsOutcomes() throws Exception {
		login();
		MatchListActivity picker = Robolectric.buildActivity(MatchListActivity.class,
				new Intent().putExtra("fromName", "tuijian")).setup().get();
		// The league filter before the page has come: nothing happens.
		view(picker, R.id.title_bar_right_iv).performClick();
		ExpandableListView list = (ExpandableListView) view(picker, R.id.lvMacth);
		// The adapter fills asynchronously, so the test waits for at least one group before
		// reading child (0, 0).
		runUntil(() -> list.getExpandableListAdapter().getGroupCount() > 0);
		ExpandableListAdapter a = list.getExpandableListAdapter();
		MatchItem first = (MatchItem) a.getChild(0, 0);
		// Each click asks the adapter for a fresh child view of the same match. The expected text
		// pairs ball_0 with the non-handicap win and ball_5 with the handicap loss, and takes the
		// handicap value from first.getRq().
		a.getChildView(0, 0, false, null, list).findViewById(R.id.ball_0).performClick();
		a.getChildView(0, 0, false, null, list).findViewById(R.id.ball_5).performClick();
		view(picker, R.id.tvSelectOK).performClick();
		assertEquals(1, shadowOf(picker).getResultCode());
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals("(非让)胜  (让" + first.getRq() + ")负", result.getStringExtra("result"));
		assertEquals(first.getMatchKey(), ((MatchItem) result.getSerializableExtra("matchItem")).getMatchKey());
	}
}
