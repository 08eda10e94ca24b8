/*
 * Checks the user's red envelope list and detail pages against packets and grabs written straight
 * into the store through Packets and addGrab. The list is reached from TabMainActivity's user
 * centre. It pages at 20 rows, reaches 21 on loadMore, and shows received envelopes when that tab
 * is tapped. The detail shows the sender, the user's own share, the totals, and the best-luck flag
 * once all shares are taken.
 */
package com.solnotix.community.redpacket;

import static com.solnotix.community.redpacket.Packets.STORE;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solnotix.community.AppTest;
import com.solnotix.community.R;
import com.solnotix.community.TabMainActivity;
import com.solnotix.community.activity.RedEnvelopeDetailActivity;
import com.solnotix.community.activity.RedEnvelopeListActivity;
import com.solnotix.community.bbs.Forum;
import com.solnotix.community.view.YPanListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The user's envelopes: sent and received tabs with paging, and an envelope's detail. */
public class EnvelopesTest extends AppTest {

	@Test
	public void sentAndReceivedTabsPage() throws Exception {
		JsonObject me = Packets.user("红包达人", "0");
		// 21 sent packets, so the list needs a second page.
		for (int i = 0; i < 21; i++) {
			Packets.packet(me, "2.00", 2, "0");
		}
		// A single 0.40 grab from a friend's packet gives the received tab exactly one row.
		JsonObject theirs = Packets.packet(Packets.user("好友", "0"), "1.00", 2, "0");
		addGrab(theirs, me, "0.40");
		Packets.login(me);

		// From the user centre.
		TabMainActivity tabs = Robolectric.buildActivity(TabMainActivity.class).setup().get();
		((View) ReflectionHelpers.getField(tabs, "userCenterTab")).performClick();
		// userCenterTab is private and is read by reflection; the tab hosts activities, so the row
		// is looked up in the LocalActivityManager's current activity and the started intent is
		// read from it.
		tabs.getLocalActivityManager().getCurrentActivity().findViewById(R.id.rl_my_red_envelope).performClick();
		Intent open = nextStarted(tabs.getLocalActivityManager().getCurrentActivity());
		RedEnvelopeListActivity list = Robolectric.buildActivity(RedEnvelopeListActivity.class, open).setup().get();
		final YPanListView rows = (YPanListView) list.findViewById(R.id.list_view);
		idleUntil(() -> Forum.rows(rows) == 20);
		// loadMore is reached through the listener the list holds, the same path a scroll to the
		// end takes.
		rows.getOnUpLoadDataListener().loadMore();
		idleUntil(() -> Forum.rows(rows) == 21);
		// Row 0 is a sent packet of 2.00 with both shares still unclaimed, which shows the status
		// for a packet still being claimed.
		View sent = Forum.row(rows, 0);
		assertEquals("￥2.00", ((TextView) sent.findViewById(R.id.tv_sent_money)).getText().toString());
		assertEquals("领取中", ((TextView) sent.findViewById(R.id.tv_sent_status)).getText().toString());
		sent.performClick();
		assertEquals(RedEnvelopeDetailActivity.class.getName(), nextStarted(list).getComponent().getClassName());

		// The received tab reloads the same list view, so rows still points at it.
		list.findViewById(R.id.ll_received_by_me).performClick();
		idleUntil(() -> Forum.rows(rows) == 1);
		View received = Forum.row(rows, 0);
		assertEquals("好友", ((TextView) received.findViewById(R.id.tv_from)).getText().toString());
		assertEquals("￥0.40", ((TextView) received.findViewById(R.id.tv_received_money)).getText().toString());
	}

	@Test
	public void detailShowsTotalsAndFlagsTheBestLuck() throws Exception {
		JsonObject packet = Packets.packet(Packets.user("派包人", "0"), "1.00", 2, "0");
		JsonObject me = Packets.user("我", "0");
		JsonObject lucky = Packets.user("运气王", "0");
		addGrab(packet, me, "0.30");
		Packets.login(me);
		RedEnvelopeDetailActivity detail = open(packet);
		final YPanListView rows = (YPanListView) detail.findViewById(R.id.list_view);
		idleUntil(() -> Forum.rows(rows) == 1);
		assertEquals("派包人的红包", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("￥0.30", ((TextView) detail.findViewById(R.id.tv_received)).getText().toString());
		// 1 of 2 shares taken out of 1.00; 1.00 − 0.30 leaves 0.70.
		assertEquals("领取1/2个，总额1.00元，剩余0.70元", ((TextView) detail.findViewById(R.id.tv_overall_info)).getText().toString());
		// The best luck shows once every share is taken.
		assertEquals(View.GONE, Forum.row(rows, 0).findViewById(R.id.tv_best).getVisibility());

		// The 0.70 grab takes the last share; the detail is opened again because the first one
		// loaded its rows before this grab.
		addGrab(packet, lucky, "0.70");
		detail = open(packet);
		final YPanListView all = (YPanListView) detail.findViewById(R.id.list_view);
		idleUntil(() -> Forum.rows(all) == 2);
		// addGrab gives later grabs later times, so the new grab is row 1 and carries the flag as
		// the larger share.
		assertEquals("运气王", ((TextView) Forum.row(all, 1).findViewById(R.id.tv_from)).getText().toString());
		assertEquals(View.GONE, Forum.row(all, 0).findViewById(R.id.tv_best).getVisibility());
		assertEquals(View.VISIBLE, Forum.row(all, 1).findViewById(R.id.tv_best).getVisibility());
	}

	private static RedEnvelopeDetailActivity open(JsonObject packet) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedEnvelopeDetailActivity.class)
				.putExtra("hbId", packet.get("hbId").getAsString());
		return Robolectric.buildActivity(RedEnvelopeDetailActivity.class, intent).setup().get();
	}

	private static void addGrab(JsonObject packet, JsonObject user, String money) {
		JsonObject grab = new JsonObject();
		grab.addProperty("hbId", packet.get("hbId").getAsString());
		grab.addProperty("userID", Packets.id(user));
		grab.addProperty("money", money);
		// The minute digit is the current grab count mod 10, so each grab is later than the one
		// before. Once ten grabs exist it wraps: a list of size 10 gives minute 0 again.
		grab.addProperty("date", "2024-06-03 12:0" + STORE.list("redGrabs").size() % 10);
		STORE.list("redGrabs").add(grab);
	}
}
