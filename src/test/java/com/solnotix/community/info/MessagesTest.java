/*
 * Opens the message centre and waits for at least three messages. It then clicks list position 1
 * and checks three results: the read flag m3 is saved in SharedPrefs, the match screen is started
 * for match 1007, and a newly built row now has grey description text. The colour is read from a
 * view built fresh by the adapter, so it reflects the stored read state rather than anything done
 * to the clicked view.
 */
package com.solnotix.community.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.solnotix.community.R;
import com.solnotix.community.activity.LiveScoreActivity;
import com.solnotix.community.activity.MsgInfoActivity;
import com.solnotix.community.util.SharedPrefs;
import com.solnotix.community.view.YPanListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 6: the message centre; a read message stays grey, and a row routes through IntentRouter. */
public class MessagesTest extends InfoTestBase {

	@Test
	public void rowIsMarkedReadAndRoutes() throws Exception {
		MsgInfoActivity msgs = Robolectric.buildActivity(MsgInfoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MsgInfoActivity.class)).setup().get();
		YPanListView list = (YPanListView) msgs.findViewById(R.id.ylv_msginfo);
		// items unwraps the header adapter, so this count leaves out the list's header row.
		idleUntil(() -> MyMatchesTest.items(list).getCount() >= 3);
		// Newest first: the match preview, which opens the analysis of match 1007.
		View row = list.getAdapter().getView(1, null, list);
		// Position and id 1 select the first message under the header, the same row built just
		// above.
		list.performItemClick(row, 1, 1);
		assertTrue(SharedPrefs.getBoolean(msgs, "m3"));
		Intent match = nextStarted(msgs);
		assertEquals(LiveScoreActivity.class.getName(), match.getComponent().getClassName());
		assertEquals("1007", match.getStringExtra("matchKey"));
		// Building the row again after the click makes the adapter read the saved read flag.
		TextView des = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_msg_des);
		assertEquals(Color.parseColor("#bebebe"), des.getCurrentTextColor());
	}
}
