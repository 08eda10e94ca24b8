/*
 * Drives the whole send flow on Robolectric and checks the result in the Packets store. Each test
 * logs a user in through Packets and opens RedPacketActivity, either from the envelope list (mode
 * 3) or from the post editor (mode 1). It then types the amount and count, and watches toasts,
 * started intents and the store's JSON lists. A real send always passes through a
 * SecurityCodePopup taken from a private field. The tests wait until the user object carries
 * redPacketCode and then type that value. The size of the redPackets list, taken before the send,
 * is the index where the new packet must appear. The fill helper supplies the pages used by the
 * gate checks.
 */
package com.solnotix.community.redpacket;

import static com.solnotix.community.redpacket.Packets.STORE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solnotix.community.AppTest;
import com.solnotix.community.R;
import com.solnotix.community.TabMainActivity;
import com.solnotix.community.activity.RedEnvelopeListActivity;
import com.solnotix.community.activity.RedPacketActivity;
import com.solnotix.community.activity.bbs.BBSEditingActivity2;
import com.solnotix.community.activity.bbs.SecurityCodePopup;
import com.solnotix.community.activity.bbs.SelectPresonPopup;
import com.solnotix.community.activity.recharge.SelectRechargeWayActivity;
import com.solnotix.community.activity.usercenter.UserCenterCardIdActivity;
import com.solnotix.community.util.SharedPrefs;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Sending a red packet: from the envelope list (mode 3) and with a post (mode 1), and its gates. */
public class SendTest extends AppTest {

	@Test
	public void sendFromTheListToFansTakesTheCash() throws Exception {
		// The second argument is the cash balance: 20 here, so the 12 sent below must leave
		// "8.00".
		JsonObject me = Packets.user("发包人", "20");
		Packets.login(me);
		// The home page writes the tier limits.
		Robolectric.buildActivity(TabMainActivity.class).setup();
		// Polls until the tab activity has stored a non-empty tier setting, so the hint and share
		// limit checked below are in place before the send page reads them.
		idleUntil(() -> SharedPrefs.getString(RuntimeEnvironment.getApplication(), "redPacketControll").length() > 0);

		RedEnvelopeListActivity list = Robolectric.buildActivity(RedEnvelopeListActivity.class).setup().get();
		list.findViewById(R.id.title_bar_other_btn).performClick();
		// nextStarted(list) returns the intent the title-bar button fired, so the page is built
		// with the extras the list chose.
		RedPacketActivity page = Robolectric.buildActivity(RedPacketActivity.class, nextStarted(list)).setup().get();
		EditText money = (EditText) page.findViewById(R.id.et_money_amount);
		EditText count = (EditText) page.findViewById(R.id.et_amount);
		Button send = (Button) page.findViewById(R.id.btn_send);
		// This hint text comes from the stored tier limits.
		assertEquals("总金额2-200元之间", money.getHint().toString());
		// 3 yuan may go in at most 10 shares.
		money.setText("3");
		count.setText("11");
		// isSelected is how the page marks send as ready: 11 shares exceed the limit for 3 yuan,
		// and 10 shares meet it.
		assertFalse(send.isSelected());
		count.setText("10");
		assertTrue(send.isSelected());
		// These are the final values: 12 yuan in 3 shares, which the store must record as total
		// "12.00" and count 3.
		money.setText("12");
		count.setText("3");
		((EditText) page.findViewById(R.id.et_content)).setText("周末红包");

		// The person picker is built from the intent it was started with and the fans entry is
		// clicked by its tag. Its result is then fed back by hand, because separately built
		// activities do not hand results to each other.
		page.findViewById(R.id.rl_selsect_per).performClick();
		Intent who = nextStarted(page);
		SelectPresonPopup persons = Robolectric.buildActivity(SelectPresonPopup.class, who).setup().get();
		persons.getWindow().getDecorView().findViewWithTag("我的粉丝").performClick();
		shadowOf(page).receiveResult(who, Activity.RESULT_OK, shadowOf(persons).getResultIntent());

		// The packet count before sending; the new packet is expected at exactly this index.
		int packets = STORE.list("redPackets").size();
		send.performClick();
		// The popup is read from the private verifyPopup field, and every code attempt below goes
		// to this same object.
		SecurityCodePopup code = ReflectionHelpers.getField(page, "verifyPopup");
		idleUntil(() -> me.has("redPacketCode"));
		// A five-digit code is refused with the error toast.
		Packets.enterCode(code, "12345");
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// A six-digit but wrong code gets the same toast while the page stays open, and the count
		// check shows that no packet was stored.
		Packets.enterCode(code, "000000");
		idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()) && !page.isFinishing());
		assertEquals(packets, STORE.list("redPackets").size());
		// The code the store issued completes the send and closes the page.
		Packets.enterCode(code, me.get("redPacketCode").getAsString());
		idleUntil(page::isFinishing);
		JsonObject packet = STORE.list("redPackets").get(packets).getAsJsonObject();
		// Amounts are stored with two decimals, and choosing fans gives redtype "2". The cash
		// falls by the total: 20 - 12 = 8.00.
		assertEquals("12.00", packet.get("total").getAsString());
		assertEquals(3, packet.get("count").getAsInt());
		assertEquals("2", packet.get("redtype").getAsString());
		assertEquals("8.00", me.get("cash").getAsString());
		// Looks for the forum post whose redPacketID equals the packet's hbId. Posts without that
		// field are compared as "" and so never match, and a later match replaces an earlier one.
		JsonObject post = null;
		for (JsonElement e : STORE.list("bbsPosts")) {
			post = packet.get("hbId").getAsString().equals(e.getAsJsonObject().has("redPacketID")
					? e.getAsJsonObject().get("redPacketID").getAsString() : "") ? e.getAsJsonObject() : post;
		}
		assertEquals("周末红包", post.get("letter").getAsString());
	}

	@Test
	public void packetFromTheEditorGoesWithThePost() throws Exception {
		// Starts with 10 cash, so the 5 sent with the post must leave "5.00".
		JsonObject me = Packets.user("带包人", "10");
		Packets.login(me);
		BBSEditingActivity2 editor = Robolectric.buildActivity(BBSEditingActivity2.class).setup().get();
		editor.findViewById(R.id.iv_hongbao).performClick();
		Intent open = nextStarted(editor);
		// The editor opens the send page in mode 1.
		assertEquals(1, open.getIntExtra("mode", 0));
		RedPacketActivity page = Robolectric.buildActivity(RedPacketActivity.class, open).setup().get();
		((EditText) page.findViewById(R.id.et_money_amount)).setText("5");
		((EditText) page.findViewById(R.id.et_amount)).setText("2");
		// In mode 1, send only returns result code 200 with its data, and the editor receives that
		// result. Nothing is stored yet at this point.
		page.findViewById(R.id.btn_send).performClick();
		assertEquals(200, shadowOf(page).getResultCode());
		shadowOf(editor).receiveResult(open, 200, shadowOf(page).getResultIntent());
		// Gives the editor 200 ms to handle the returned packet.
		idleFor(200);

		int packets = STORE.list("redPackets").size();
		// Publishing the post is what asks for the code and stores the packet, this time with
		// redtype "0".
		editor.findViewById(R.id.ll_bar_other_btn).performClick();
		SecurityCodePopup code = ReflectionHelpers.getField(editor, "verifyDialog");
		idleUntil(() -> me.has("redPacketCode"));
		Packets.enterCode(code, me.get("redPacketCode").getAsString());
		idleUntil(editor::isFinishing);
		JsonObject packet = STORE.list("redPackets").get(packets).getAsJsonObject();
		assertEquals("5.00", packet.get("total").getAsString());
		assertEquals("0", packet.get("redtype").getAsString());
		assertEquals("5.00", me.get("cash").getAsString());
	}

	@Test
	public void identityAndBalanceGateSending() throws Exception {
		// No identity: the editor and the send page offer to complete it, and send nothing.
		JsonObject none = Packets.user("无身份", "50");
		// hasIdentity "0" marks the user as not yet verified.
		none.addProperty("hasIdentity", "0");
		Packets.login(none);
		BBSEditingActivity2 editor = Robolectric.buildActivity(BBSEditingActivity2.class).setup().get();
		editor.findViewById(R.id.iv_hongbao).performClick();
		// Null means the editor started nothing and showed only the confirm dialog.
		assertNull(nextStarted(editor));
		assertEquals("为了您的账户安全，发红包请先完善身份信息", Packets.confirmText());
		RedPacketActivity page = fill(3, "5", "2");
		assertEquals("为了您的账户安全，发红包请先完善身份信息", Packets.confirmText());
		// Accepting the dialog leads to the identity screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertEquals(UserCenterCardIdActivity.class.getName(), nextStarted(page).getComponent().getClassName());

		// Too little cash, in either mode: recharge is offered.
		Packets.login(Packets.user("没钱", "4.99"));
		for (int mode : new int[] {1, 3}) {
			page = fill(mode, "5", "2");
			assertEquals("您的现金账户余额为4.99元,不足支付本次发红包,请充值再继续操作", Packets.confirmText());
			// The page stays open behind the recharge offer.
			assertFalse(page.isFinishing());
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
			assertEquals(SelectRechargeWayActivity.class.getName(), nextStarted(page).getComponent().getClassName());
		}

		// A locale with a decimal comma reads the balance the same way.
		Locale locale = Locale.getDefault();
		// GERMANY formats decimals with a comma, yet the message must still read 4.99 and not
		// 4,99.
		Locale.setDefault(Locale.GERMANY);
		try {
			fill(1, "5", "2");
			assertEquals("您的现金账户余额为4.99元,不足支付本次发红包,请充值再继续操作", Packets.confirmText());
		} finally {
			// Restored in finally so that later tests keep the default locale.
			Locale.setDefault(locale);
		}
	}

	/**
	 * Builds a fresh page with only the mode extra, types the amount and count, and taps send. It
	 * does not idle, so the caller sees only what the click did directly.
	 */
	private static RedPacketActivity fill(int mode, String money, String count) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedPacketActivity.class).putExtra("mode", mode);
		RedPacketActivity page = Robolectric.buildActivity(RedPacketActivity.class, intent).setup().get();
		((EditText) page.findViewById(R.id.et_money_amount)).setText(money);
		((EditText) page.findViewById(R.id.et_amount)).setText(count);
		page.findViewById(R.id.btn_send).performClick();
		return page;
	}
}
