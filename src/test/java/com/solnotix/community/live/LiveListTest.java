/*
 * Covers what the application hands the signalling SDK at start, and the live list screen. The
 * list test opens the list as a guest first, then as a logged-in user. It reads the seed's first
 * row and clicks an offline row, which must show a notice and start nothing. It then clicks an
 * online row and checks the extras of the room intent. Last, it follows the title popup to the
 * anchor screen. Each wait requires more than one adapter row, because position 0 is the pull-down
 * header.
 */
package com.solnotix.community.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solnotix.community.R;
import com.velroren.ycloudlive.AnchorLiveActivity;
import com.velroren.ycloudlive.LiveActivity;
import com.velroren.ycloudlive.LiveMainActivity2;
import com.ycsignal.outlet.IProtoMgr;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The live SDK set up at app start, and the live list (LiveMainActivity2, started by intent). */
public class LiveListTest extends LiveBase {

	@Test
	public void appStartSetsUpTheLiveSdk() {
		// LiveApplication.onCreate (YPanApplication's parent) hands the signalling SDK its settings.
		assertEquals(131073L, IProtoMgr.instance().appInfo().terminalType);
		assertTrue(new String(IProtoMgr.instance().appInfo().logPath).endsWith("/ycmedia/Live"));
		assertEquals("4", new String(IProtoMgr.instance().appInfo().appVer));
	}

	@Test
	public void listShowsRoomsRefusesOfflineAndOpensARoom() throws Exception {
		// A guest sees the rooms too.
		final ListView guest = (ListView) Robolectric.buildActivity(LiveMainActivity2.class).setup().get().findViewById(R.id.playlist);
		idleUntil(() -> guest.getAdapter().getCount() > 1);
		JsonObject user = login("0");
		final LiveMainActivity2 list = Robolectric.buildActivity(LiveMainActivity2.class).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.playlist);
		idleUntil(() -> rows.getAdapter().getCount() > 1);
		ListAdapter adapter = rows.getAdapter();
		// Position 0 is the pull-down header; the seed's rooms follow in order.
		View first = adapter.getView(1, null, rows);
		assertEquals("小雅", text(first, R.id.zbname));
		assertEquals("利物浦", text(first, R.id.htname));
		// "120" is the seed room's viewer count drawn in the count view.
		assertEquals("120", text(first, R.id.rs));

		// 莉莉 is offline: a notice, no room.
		rows.performItemClick(adapter.getView(3, null, rows), 3, 3);
		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(notice.isShowing());
		// A null here means the offline click started no activity.
		assertEquals(null, nextStarted(list));

		rows.performItemClick(first, 1, 1);
		Intent room = nextStarted(list);
		assertEquals(LiveActivity.class.getName(), room.getComponent().getClassName());
		// The seed room's channel 10003 and anchor 20001 pass into the room intent as "sid" and
		// "zbid".
		assertEquals(10003, room.getIntExtra("sid", 0));
		assertEquals(20001, room.getIntExtra("zbid", 0));
		// The current user's nickname is passed as "uname".
		assertEquals(user.get("nickName").getAsString(), room.getStringExtra("uname"));

		// The title popup's only entry opens the anchor side.
		list.findViewById(R.id.menu_btn).performClick();
		// The popup is held in a private field, so it is reached by reflection; its content view
		// is the menu's ListView.
		ListView menu = (ListView) ((android.widget.PopupWindow) ReflectionHelpers.getField(list, "titlePopup")).getContentView();
		menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
		Intent anchor = nextStarted(list);
		assertEquals(AnchorLiveActivity.class.getName(), anchor.getComponent().getClassName());
		// The anchor intent must carry a "uname" extra.
		assertNotNull(anchor.getStringExtra("uname"));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
