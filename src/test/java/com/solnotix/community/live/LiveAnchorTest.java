/*
 * Checks the anchor screen from start to teardown, against a second member already in the same
 * channel. The test builds the launch intent with the extras the activity reads and starts it
 * through Robolectric. It then waits on what the member's handler collects: the anchor marker, the
 * published stream, and a second marker after an entry message. It also checks the anchor's own
 * count and chat views. Tearing the activity down must leave the member's last stream event at
 * state 3.
 */
package com.solnotix.community.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solnotix.community.R;
import com.velroren.ycloudlive.AnchorLiveActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The anchor side (AnchorLiveActivity), opened as the lists' title popup opens it. */
public class LiveAnchorTest extends LiveBase {

	@Test
	public void anchorBroadcastsToTheRoomAndGreetsViewers() throws Exception {
		// The member joins channel 10011 before the anchor starts, and the anchor's "sid" extra
		// names the same channel, so both share one room and the member sees everything the anchor
		// sends from its login on.
		Member viewer = new Member(10011, 777);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnchorLiveActivity.class);
		intent.putExtra("uid", 12345);
		intent.putExtra("zbid", 12345);
		intent.putExtra("uname", "DemoAnchor");
		intent.putExtra("sid", 10011);
		intent.putExtra("loginModel", false);
		ActivityController<AnchorLiveActivity> controller = Robolectric.buildActivity(AnchorLiveActivity.class, intent).setup();
		AnchorLiveActivity anchor = controller.get();

		// Logged in, the camera's preview shows and its stream (uid in the high 32 bits) reaches
		// the viewer, named as the room's anchor.
		String current = "THE_CURRENT_LIVIER_IS_" + MARK + ":12345";
		// The marker and the stream event arrive through the member's main-looper handler, so the
		// test waits on them instead of asserting straight after setup.
		idleUntil(() -> viewer.chat.contains(current));
		assertEquals(1, ((FrameLayout) anchor.findViewById(R.id.camera_preview)).getChildCount());
		assertEquals(View.GONE, anchor.findViewById(R.id.pre_load_layout).getVisibility());
		assertEquals(2, viewer.streams.get(viewer.streams.size() - 1).state);
		// The long shift matters: 12345L << 32 is 53021371269120, and OR-ing 10011 into the low
		// bits gives 53021371279131; shifting an int by 32 would shift by 0.
		assertEquals((12345L << 32) | 10011, viewer.streams.get(viewer.streams.size() - 1).streamId);

		// A viewer entering is shown and counted, and told again who the anchor is; chat shows.
		viewer.say("i_am_in_" + MARK + ".:路人:777");
		// The last occurrence lies after the first only once the marker has arrived a second time,
		// which is the resend triggered by the entry message.
		idleUntil(() -> viewer.chat.lastIndexOf(current) > viewer.chat.indexOf(current));
		assertTrue(((TextView) anchor.findViewById(R.id.tv_onlineNum)).getText().toString().endsWith("人在看"));
		viewer.say("路人 说:主播好");
		idleUntil(() -> LiveRoomTest.chat(anchor).contains("路人 说:主播好"));
		assertTrue(LiveRoomTest.chat(anchor).startsWith("路人进入房间\n"));

		// Ending the broadcast stops the stream for the viewer.
		controller.pause().stop().destroy();
		// The same list that showed state 2 after login must end with an event in state 3 once the
		// activity is destroyed.
		idleUntil(() -> viewer.streams.get(viewer.streams.size() - 1).state == 3);
		// Logs the member out of the channel when the test ends.
		viewer.leave();
	}
}
