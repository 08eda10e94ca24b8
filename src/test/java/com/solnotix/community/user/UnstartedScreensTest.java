/*
 * Starts user-area screens directly with the extras they read and checks what each does. The
 * recharge screen fills the amount from preset buttons or a typed value and writes an order to the
 * store's rechargeOrders list. The balance and beans pages show the user's beans and pass them on.
 * The task, push-setting and pay-password screens are checked for their toasts and the screens
 * they open.
 */
package com.solnotix.community.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solnotix.community.AppTestRunner;
import com.solnotix.community.R;
import com.solnotix.community.activity.recharge.RechargeActivity;
import com.solnotix.community.activity.usercenter.UserCenterCaiDouActivity;
import com.solnotix.community.activity.usercenter.UserCenterMyTaskActivity;
import com.solnotix.community.activity.usercenter.UserCenterReZFPsActivity;
import com.solnotix.community.activity.usercenter.UserCenterSettingTuiSongActivity;
import com.solnotix.community.activity.usercenter.UserCenterSettingZFPsActivity;
import com.solnotix.community.activity.usercenter.UserCenterYuEActivity;
import com.solnotix.community.activity.usercenter.UserCenterYuEOrCaiDXqActivity;
import com.solnotix.community.activity.usercenter.UserCenterZFPsActivity;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 13: the screens nothing in the app starts, started by intent with the extras they read. */
public class UnstartedScreensTest extends UserAreaTest {

	@Test
	public void rechargeTakesAPresetOrATypedAmountAndOpensAnOrder() throws Exception {
		JsonObject me = signIn(newUser());
		// payType 1 is the only extra given.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class).putExtra("payType", 1);
		RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
		EditText amount = recharge.findViewById(R.id.recharge_value);
		// The buttons' ids are their indexes: 0 is "10元", 6 the free entry.
		recharge.findViewById(0).performClick();
		assertEquals("10", amount.getText().toString());
		// The chosen preset button is marked selected.
		assertTrue(recharge.findViewById(0).isSelected());
		// Button 6 frees the field, and 25 is then typed.
		recharge.findViewById(6).performClick();
		amount.setText("25");
		recharge.findViewById(R.id.iv_chongzhi).performClick();
		JsonArray orders = AppTestRunner.BACKEND.store().list("rechargeOrders");
		// Waits until the last order belongs to this user, because earlier tests may have added
		// orders of their own.
		idleUntil(() -> {
			JsonObject last = orders.size() == 0 ? null : orders.get(orders.size() - 1).getAsJsonObject();
			return last != null && me.get("userID").getAsString().equals(last.get("userID").getAsString());
		});
		JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
		// The order records mode "unClient" and the amount as typed.
		assertEquals("unClient", order.get("mode").getAsString());
		assertEquals("25", order.get("amount").getAsString());
		// The user's beans stay "0": recharging only opens an order.
		assertEquals("0", me.get("bean").getAsString());
	}

	@Test
	public void balancePushAndPayPasswordScreensRun() throws Exception {
		// A user holding 12 beans.
		signIn(newUser("bean", "12"));
		// The balance and beans pages show the user's beans, and their statement gets the count.
		UserCenterYuEActivity balance = Robolectric.buildActivity(UserCenterYuEActivity.class).setup().get();
		assertEquals("12", ((TextView) balance.findViewById(R.id.tv_usercenter_yuemoney)).getText().toString());
		balance.findViewById(R.id.rl_user_center_yue).performClick();
		Intent statement = nextStarted(balance);
		assertEquals(UserCenterYuEOrCaiDXqActivity.class.getName(), statement.getComponent().getClassName());
		// The statement gets the bean count as its caidou extra, as a string.
		assertEquals("12", statement.getStringExtra("caidou"));
		UserCenterCaiDouActivity beans = Robolectric.buildActivity(UserCenterCaiDouActivity.class).setup().get();
		assertEquals("12", ((TextView) beans.findViewById(R.id.tv_usercenter_caidou_yuemoney)).getText().toString());
		beans.findViewById(R.id.rl_user_center_caidou_yue).performClick();
		assertEquals("12", nextStarted(beans).getStringExtra("caidou"));
		balance.findViewById(R.id.tv_user_center_tx_icon).performClick();
		assertEquals("未开发", toast());

		// The task screen is only checked to start with its title bar.
		Activity task = Robolectric.buildActivity(UserCenterMyTaskActivity.class).setup().get();
		assertTrue(task.findViewById(R.id.title_bar) != null);

		UserCenterSettingTuiSongActivity push = Robolectric.buildActivity(UserCenterSettingTuiSongActivity.class).setup().get();
		push.findViewById(R.id.tb_tuisong2).performClick();
		assertEquals("打开关闭比赛出结果", toast());

		UserCenterZFPsActivity pay = Robolectric.buildActivity(UserCenterZFPsActivity.class).setup().get();
		pay.findViewById(R.id.tv_rezf_ps).performClick();
		Intent reset = nextStarted(pay);
		assertEquals(UserCenterReZFPsActivity.class.getName(), reset.getComponent().getClassName());
		// Turning the pay password on asks for confirmation first and then opens the setup screen.
		pay.findViewById(R.id.tb_zfps_isopen).performClick();
		confirmDialog();
		Intent setup = nextStarted(pay);
		assertEquals(UserCenterSettingZFPsActivity.class.getName(), setup.getComponent().getClassName());
		// Both screens share the iv_loginps_sure button and show the same toast on submit.
		for (Class<? extends Activity> screen : java.util.Arrays.asList(UserCenterReZFPsActivity.class, UserCenterSettingZFPsActivity.class)) {
			Activity a = Robolectric.buildActivity(screen).setup().get();
			a.findViewById(R.id.iv_loginps_sure).performClick();
			assertEquals("确定提交中", toast());
		}
	}
}
