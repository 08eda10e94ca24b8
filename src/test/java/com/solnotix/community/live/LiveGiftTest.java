/*
 * Tests the gift panel of LiveActivity against the shared store. A user logs in with a given bean
 * balance, and a Member joins the same channel to read the room's chat signals. send opens the
 * panel, clicks an item on its first page and presses send. The first test checks the bean debit,
 * the stored gift row, the chat line, the flying picture and the recent list kept after destroy.
 * The second checks that a balance too low brings up a recharge dialog and leaves beans and gift
 * rows as they were.
 */
package com.solnotix.community.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solnotix.community.R;
import com.solnotix.community.activity.recharge.SelectRechargeWayActivity;
import com.velroren.ycloudlive.LiveActivity;
import com.velroren.ycloudlive.gift.Gift;
import com.velroren.ycloudlive.gift.RecentGiftManager;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Sending a gift in the live room (GiftFaceFragment): paid in beans through hwgift.jsp and hwpay.jsp. */
public class LiveGiftTest extends LiveBase {

	/** Opens the gift panel and sends the gift at this index of the first page (4 is 奖杯, 30 beans). */
	private static void send(LiveActivity room, int index) {
		// lw opens the panel, and idleLooper runs its posted work so the pager's first page exists
		// before it is read.
		room.findViewById(R.id.lw).performClick();
		idleLooper();
		GridView page = (GridView) ((ViewPager) room.findViewById(R.id.gift_viewPager)).getChildAt(0);
		// A new view from the adapter is clicked, with the index passed as both position and id.
		page.performItemClick(page.getAdapter().getView(index, null, page), index, index);
		room.findViewById(R.id.gift_send_tv).performClick();
	}

	private static void idleLooper() {
		// Runs only the main-looper tasks that are due now; delayed ones stay queued.
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static int gifts(JsonObject user) {
		int n = 0;
		for (JsonElement e : store().list("liveGifts")) {
			// JsonElement equals compares values, so any row with the same userID counts.
			n += e.getAsJsonObject().get("userID").equals(user.get("userID")) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void giftIsPaidInBeansShownAndKeptAsRecent() throws Exception {
		// The user starts with 100 beans, so after a 30-bean 奖杯 the balance is 70.
		JsonObject user = login("100");
		String nick = user.get("nickName").getAsString();
		int sid = room(0);
		Member other = new Member(sid, 4242);
		ActivityController<LiveActivity> controller = LiveRoomTest.open(sid, 0, nick);
		LiveActivity room = controller.get();
		// The Member seeing the enter marker with the nick and uid 0 shows the room has joined the
		// channel.
		idleUntil(() -> other.chat.contains("i_am_in_" + MARK + ".:" + nick + ":0"));

		send(room, 4);
		idleUntil(() -> other.chat.contains("did-send-flower-" + MARK + ":" + nick + ":奖杯"));
		assertEquals("70", user.get("bean").getAsString());
		assertEquals(1, gifts(user));
		assertTrue(LiveRoomTest.chat(room).contains(nick + "送出一个奖杯"));
		// 30 beans and up: the gift's picture flies (the animation has run by now).
		ImageView flown = (ImageView) room.findViewById(R.id.iv_gift);
		assertEquals(R.drawable.gift_cup, Shadows.shadowOf(flown.getDrawable()).getCreatedFromResId());

		// A flower from the next opening; the panel opened after it lists both, newest first, and
		// the list is kept when the room closes.
		send(room, 0);
		idleUntil(() -> other.chat.contains("did-send-flower-" + MARK + ":" + nick + ":鲜花"));
		room.findViewById(R.id.lw).performClick();
		idleLooper();
		room.findViewById(R.id.gift_recent).performClick();
		// getCurrentView is called by reflection with page 0, because the recent list is the pager
		// adapter's current page and not a child view the test can find.
		GridView recent = (GridView) ReflectionHelpers.callInstanceMethod(((ViewPager) room.findViewById(R.id.gift_viewPager)).getAdapter(),
				"getCurrentView", ReflectionHelpers.ClassParameter.from(int.class, 0));
		assertEquals(2, recent.getAdapter().getCount());
		assertEquals("鲜花", ((Gift) recent.getAdapter().getItem(0)).getContent());
		assertEquals("奖杯", ((Gift) recent.getAdapter().getItem(1)).getContent());
		// The activity is destroyed before the check, so the first recentFace entry read back has
		// been kept beyond the room's life.
		controller.pause().stop().destroy();
		assertEquals(recent.getAdapter().getItem(0), RecentGiftManager.make(room).getCollection("recentFace").get(0));
		other.leave();
	}

	@Test
	public void tooFewBeansOffersRecharge() throws Exception {
		// 5 beans is below the 奖杯's 30, so sending it must fail.
		JsonObject user = login("5");
		int sid = room(0);
		ActivityController<LiveActivity> controller = LiveRoomTest.open(sid, 0, user.get("nickName").getAsString());
		LiveActivity room = controller.get();
		idleUntil(() -> room.findViewById(R.id.pre_load_layout).getVisibility() == View.GONE);

		send(room, 4);
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("你的彩豆不够支付该礼物，请先进行充值", Shadows.shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleLooper();
		assertEquals(SelectRechargeWayActivity.class.getName(), nextStarted(room).getComponent().getClassName());
		// A refused gift leaves the balance at 5 and writes no liveGifts row.
		assertEquals("5", user.get("bean").getAsString());
		assertEquals(0, gifts(user));
		// Turning the phone with the panel open rebuilds the room, panel closed.
		LiveActivity turned = controller.recreate().get();
		assertEquals(View.GONE, turned.findViewById(R.id.fragment_container_gift).getVisibility());
		controller.pause().stop().destroy();
	}
}
