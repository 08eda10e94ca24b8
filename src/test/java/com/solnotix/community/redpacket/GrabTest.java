/*
 * Tests grabbing a post's red packet. Packets builds the senders, users and packets in STORE. A
 * user is logged in first, and the post is then opened with DetailTest.open and its red-packet
 * icon tapped. The RedBagDialog is then looked up by fragment tag. Outcomes are read from the
 * intent started next, from Robolectric's dialog shadows, and from the grab records Packets.grab
 * finds for a user.
 */
package com.solnotix.community.redpacket;

import static com.solnotix.community.redpacket.Packets.STORE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solnotix.community.AppTest;
import com.solnotix.community.R;
import com.solnotix.community.activity.RedEnvelopeDetailActivity;
import com.solnotix.community.activity.bbs.BBSXqActivity;
import com.solnotix.community.activity.usercenter.UserCenterCardIdActivity;
import com.solnotix.community.bbs.DetailTest;
import com.solnotix.community.dialog.RedBagDialog;
import com.solnotix.community.util.ClickUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;

/** Grabbing a post's red packet: the precheck, the envelope, the share, and each refusal. */
public class GrabTest extends AppTest {

	@Test
	public void grabTakesAShareAndOpensTheDetail() throws Exception {
		// The packet holds 1.00 in two shares; the last argument is "0" for an open packet and "1"
		// for one limited to the sender's followers.
		JsonObject packet = Packets.packet(Packets.user("派包人", "0"), "1.00", 2, "0");
		JsonObject first = Packets.user("抢包人", "0");
		BigDecimal one = grab(first, packet);
		// BigDecimal.equals also compares scale, so the cash must equal the share digit for digit:
		// "0.50" does not equal "0.5".
		assertEquals(one, new BigDecimal(first.get("cash").getAsString()));

		// Already grabbed: straight to the detail.
		BBSXqActivity again = tap(packet);
		idleUntil(() -> detailOpened(again, packet));

		// The last share is what is left.
		JsonObject last = Packets.user("后来人", "0");
		// The two shares must add to 1.00 with scale 2, so the second grab gets everything the
		// first left.
		assertEquals(new BigDecimal("1.00"), one.add(grab(last, packet)));

		// The envelope closed before the reply: the share is taken and nothing opens.
		JsonObject closed = Packets.packet(Packets.user("派包人", "0"), "1.00", 1, "0");
		JsonObject quick = Packets.user("关得快", "0");
		Packets.login(quick);
		BBSXqActivity detail = tap(closed);
		RedBagDialog bag = envelope(detail);
		// While STORE's monitor is held, any store access that takes the same lock waits, so the
		// envelope is cancelled before the grab can finish.
		synchronized (STORE) {
			bag.getView().findViewById(R.id.ivTurnOn).performClick();
			bag.getView().findViewById(R.id.ivCancel).performClick();
		}
		// The grab record still appears, which shows the request ran after the dialog closed.
		idleUntil(() -> Packets.grab(closed, Packets.id(quick)) != null);
		settle();
		// Nothing started from the closed envelope, not even the detail.
		assertNull(nextStarted(detail));
	}

	@Test
	public void refusalsShowWhatTheirCodeShows() throws Exception {
		JsonObject sender = Packets.user("派包人", "0");
		// All shares gone (-200): the envelope says so and offers the detail.
		JsonObject gone = Packets.packet(sender, "0.01", 1, "0");
		Packets.login(Packets.user("抢完了", "0"));
		// A record by another user takes the packet's single 0.01 share, so it is gone before this
		// user taps.
		JsonObject grab = new JsonObject();
		grab.addProperty("hbId", gone.get("hbId").getAsString());
		grab.addProperty("userID", "2");
		grab.addProperty("money", "0.01");
		grab.addProperty("date", "2024-06-03 12:01");
		STORE.list("redGrabs").add(grab);
		BBSXqActivity detail = tap(gone);
		RedBagDialog bag = envelope(detail);
		assertEquals("手慢了，红包派完了", ((TextView) bag.getView().findViewById(R.id.tvContent)).getText().toString());
		// Only the link to the detail is left to press.
		assertEquals(View.GONE, bag.getView().findViewById(R.id.ivTurnOn).getVisibility());
		bag.getView().findViewById(R.id.tvChaKan).performClick();
		assertTrue(detailOpened(detail, gone));

		// Only for whom the sender follows (-400): an alert.
		detail = tap(Packets.packet(sender, "1.00", 1, "1"));
		// getMessage gives a CharSequence, hence String.valueOf before comparing.
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "该红包仅限发红包者关注的人领取".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

		// No identity (-100): completing it is offered.
		JsonObject none = Packets.user("无身份", "0");
		// Set before login so the logged-in user lacks an identity.
		none.addProperty("hasIdentity", "0");
		Packets.login(none);
		final BBSXqActivity third = tap(Packets.packet(sender, "1.00", 1, "0"));
		// Waits for the dialog whose view has tv_content, which the confirm text and btn_ok come
		// from.
		idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
		assertEquals("为了您的账户安全，抢红包请先完善身份信息", Packets.confirmText());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertEquals(UserCenterCardIdActivity.class.getName(), nextStarted(third).getComponent().getClassName());
	}

	/** The user grabs from the post's envelope; returns the share. */
	private static BigDecimal grab(JsonObject user, JsonObject packet) throws Exception {
		// Login must come first, because the tap and the grab act for whoever is logged in.
		Packets.login(user);
		BBSXqActivity detail = tap(packet);
		envelope(detail).getView().findViewById(R.id.ivTurnOn).performClick();
		idleUntil(() -> detailOpened(detail, packet));
		// The share is read back from the grab record of this user for this packet.
		return new BigDecimal(Packets.grab(packet, Packets.id(user)).get("money").getAsString());
	}

	/** Opens the packet's post and taps its red-packet icon. */
	private static BBSXqActivity tap(JsonObject packet) throws Exception {
		BBSXqActivity detail = DetailTest.open(packet.get("shuoshuoID").getAsInt());
		// If ClickUtil measures now − lastClickTime, halving Long.MIN_VALUE keeps that difference
		// from wrapping. With now about 1.7e12 ms, the result is about 4.6e18, below
		// Long.MAX_VALUE (about 9.2e18). Long.MIN_VALUE itself would overflow to a negative value.
		ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", Long.MIN_VALUE / 2);
		detail.findViewById(R.id.ivHongbao).performClick();
		return detail;
	}

	private static RedBagDialog envelope(final BBSXqActivity detail) throws Exception {
		// The envelope lives in the activity's framework FragmentManager, not a support one, under
		// the tag "redBagFragment".
		idleUntil(() -> detail.getFragmentManager().findFragmentByTag("redBagFragment") != null);
		return (RedBagDialog) detail.getFragmentManager().findFragmentByTag("redBagFragment");
	}

	private static boolean detailOpened(BBSXqActivity detail, JsonObject packet) {
		Intent next = nextStarted(detail);
		// Both the target class and the packet's hbId extra must match, so a detail for some other
		// packet does not count.
		return next != null && RedEnvelopeDetailActivity.class.getName().equals(next.getComponent().getClassName())
				&& packet.get("hbId").getAsString().equals(next.getStringExtra("hbId"));
	}
}
