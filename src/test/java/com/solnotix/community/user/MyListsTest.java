/*
 * Covers the user-centre list screens: my circle, the bean and cash statements, and publishing a
 * recommendation. Each test writes rows straight into the store's named JsonArrays, opens the
 * screen, and waits until its ListView shows them. row builds flat string objects from name/value
 * pairs. firstRow and data read what the adapter holds, skipping the header and footer. The store
 * is shared across tests, so the mention post is removed again in finally.
 */
package com.solnotix.community.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solnotix.community.AppTestRunner;
import com.solnotix.community.R;
import com.solnotix.community.activity.bbs.BBSTaDeActivity2;
import com.solnotix.community.activity.info.MatchListActivity;
import com.solnotix.community.activity.usercenter.CashDetailsActivity;
import com.solnotix.community.activity.usercenter.UserCenterMyBBSActivity;
import com.solnotix.community.activity.usercenter.UserCenterMyTuiJianActivity;
import com.solnotix.community.activity.usercenter.UserCenterYuEOrCaiDXqActivity;
import com.solnotix.community.network.bean.BBSComment;
import com.solnotix.community.network.bean.BBSFuns;
import com.solnotix.community.network.bean.MatchItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** Jobs 9-11: my circle, the bean and cash statements, publishing a recommendation. */
public class MyListsTest extends UserAreaTest {

	private static JsonArray list(String name) {
		return AppTestRunner.BACKEND.store().list(name);
	}

	private static String id(JsonObject user) {
		return user.get("userID").getAsString();
	}

	/**
	 * Fields come in name, value pairs. An odd count makes the last name read past the array's end
	 * and throw.
	 */
	private static JsonObject row(String... fields) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < fields.length; i += 2) {
			o.addProperty(fields[i], fields[i + 1]);
		}
		return o;
	}

	/** The first row of the list (after its header) as the adapter holds it, or null. */
	private static Object firstRow(ListView list) {
		// Header positions report null items, so the first non-null item is the first data row.
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item != null) {
				return item;
			}
		}
		return null;
	}

	/** The rows the list's own adapter holds (without its header and footer). */
	private static int data(ListView list) {
		// The cast assumes the list wraps its adapter for a header or footer. A list with no
		// adapter counts as 0.
		return list.getAdapter() == null ? 0 : ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void myCircleShowsPostsFansAndFollows() throws Exception {
		JsonObject me = signIn(newUser());
		JsonObject fan = newUser("nickName", "粉丝甲");
		JsonObject star = newUser("nickName", "关注乙");
		// A userFollows row means userID follows targetUserID: here the fan follows me, and the
		// next row has me following star.
		list("userFollows").add(row("userID", id(fan), "targetUserID", id(me)));
		list("userFollows").add(row("userID", id(me), "targetUserID", id(star)));
		UserCenterMyBBSActivity circle = Robolectric.buildActivity(UserCenterMyBBSActivity.class).setup().get();
		ListView rows = circle.findViewById(R.id.yplv_bbs);
		// No posts of one's own yet: the empty page.
		idleUntil(() -> circle.findViewById(R.id.usercenter_my_bbs_normal).getVisibility() == View.VISIBLE);
		// onResume's refresh asks for the posts a second time: let that answer come too.
		settle();

		circle.findViewById(R.id.ll_fen_si).performClick();
		idleUntil(() -> firstRow(rows) instanceof BBSFuns);
		assertEquals("粉丝甲", ((BBSFuns) firstRow(rows)).getName());
		circle.findViewById(R.id.ll_guan_zude).performClick();
		// The follows tab also shows BBSFuns rows, so the wait also checks the name to know the
		// fans rows are gone.
		idleUntil(() -> firstRow(rows) instanceof BBSFuns && "关注乙".equals(((BBSFuns) firstRow(rows)).getName()));
		// Clicks the first real row, skipping the header.
		for (int i = 0; i < rows.getCount(); i++) {
			if (rows.getItemAtPosition(i) instanceof BBSFuns) {
				rows.performItemClick(null, i, 0);
				break;
			}
		}
		Intent page = nextStarted(circle);
		assertEquals(BBSTaDeActivity2.class.getName(), page.getComponent().getClassName());
		// The opened page gets the followed user's userID in its usertoken extra.
		assertEquals(id(star), page.getStringExtra("usertoken"));

		// A post of the fan's mentions me: the @ tab lists it, quoting me.
		JsonObject post = row("userID", id(fan), "letter", "@" + me.get("nickName").getAsString() + " 看球", "time", "06-01 10:00");
		post.addProperty("shuoshuoID", AppTestRunner.BACKEND.store().newId());
		post.add("jumps", new JsonArray());
		post.getAsJsonArray("jumps").add(row("letter", "@" + me.get("nickName").getAsString(), "type", "1", "jumpID", id(me)));
		list("bbsPosts").add(post);
		try {
			circle.findViewById(R.id.ll_at_my).performClick();
			idleUntil(() -> firstRow(rows) instanceof BBSComment);
			// Renders row 0 through the adapter to read its text views.
			View mention = rows(rows).getView(0, null, rows);
			assertEquals("@" + me.get("nickName").getAsString(), ((TextView) mention.findViewById(R.id.tv_pl_nick2)).getText().toString());
			assertEquals("---", ((TextView) mention.findViewById(R.id.tv_pl_des2)).getText().toString());
		} finally {
			// Removed even on failure, so that later tests do not see the mention.
			list("bbsPosts").remove(post);
		}
	}

	@Test
	public void statementsArePaged() throws Exception {
		JsonObject me = signIn(newUser());
		// 25 bean rows with descriptions 问盘支付1 to 问盘支付25 and bean values -1 to -25.
		for (int i = 1; i <= 25; i++) {
			list("beanStatements").add(row("userID", id(me), "des", "问盘支付" + i, "bean", "-" + i, "time", "2024-06-01 10:00"));
		}
		list("cashStatements").add(row("userID", id(me), "des", "中奖派奖", "money", "+8.5", "time", "2024-06-01 10:00"));
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), UserCenterYuEOrCaiDXqActivity.class).putExtra("caidou", "7");
		UserCenterYuEOrCaiDXqActivity beans = Robolectric.buildActivity(UserCenterYuEOrCaiDXqActivity.class, intent).setup().get();
		ListView rows = beans.findViewById(R.id.lv_listview);
		// The first page holds 20 rows.
		idleUntil(() -> data(rows) == 20);
		// Newest first; a row shows its description in a dialog.
		rows.performItemClick(null, 1, 0);
		assertEquals("问盘支付25", dialogMessage());
		((com.solnotix.community.view.YPanListView.UpLoadDataListener) ReflectionHelpers.getField(beans, "upLoadListener")).loadMore();
		idleUntil(() -> data(rows) == 25);

		intent = new Intent(beans, CashDetailsActivity.class).putExtra("caidou", "8.5");
		CashDetailsActivity cash = Robolectric.buildActivity(CashDetailsActivity.class, intent).setup().get();
		ListView cashRows = cash.findViewById(R.id.lv_listview);
		// Only the one cash row belongs to this user.
		idleUntil(() -> data(cashRows) == 1);
		cashRows.performItemClick(null, 1, 0);
		assertEquals("中奖派奖", dialogMessage());
	}

	@Test
	public void aRecommendationIsPublishedForTheChosenMatch() throws Exception {
		JsonObject me = signIn(newUser("identityState", "1"));
		JsonObject match = null;
		// Takes the last match whose state is "0".
		for (JsonElement e : list("matches")) {
			if ("0".equals(e.getAsJsonObject().get("state").getAsString())) {
				match = e.getAsJsonObject();
			}
		}
		assertNotNull(match);
		UserCenterMyTuiJianActivity publish = Robolectric.buildActivity(UserCenterMyTuiJianActivity.class).setup().get();
		publish.findViewById(R.id.ll_user_center_tj_ss).performClick();
		Intent pick = nextStarted(publish);
		assertEquals(MatchListActivity.class.getName(), pick.getComponent().getClassName());
		assertEquals("tuijian", pick.getStringExtra("fromName"));
		// What the match list hands back (result code 1).
		MatchItem item = new MatchItem();
		item.setMatchKey(match.get("matchKey").getAsString());
		item.setListKeys(Arrays.asList(1, 0, 0, 0, 0, 0));
		shadowOf(publish).receiveResult(pick, 1, new Intent().putExtra("matchItem", item).putExtra("result", "胜  "));
		((android.widget.EditText) publish.findViewById(R.id.et_my_tj_result_content)).setText("主队状态好");
		int before = list("userRecommends").size();
		publish.findViewById(R.id.iv_usercenter_tj_fb).performClick();
		// Publishing first asks for confirmation.
		confirmDialog();
		idleUntil(() -> list("userRecommends").size() > before);
		// After saving, the screen asks whether to stay on the page.
		idleUntil(() -> dialogMessage().contains("是否继续留在此界面"));
		// The new recommendation is the last row of the list.
		JsonObject stored = list("userRecommends").get(list("userRecommends").size() - 1).getAsJsonObject();
		assertEquals(id(me), stored.get("userID").getAsString());
		assertEquals("1|0|0", stored.get("fspfRecommend").getAsString());
		assertEquals("主队状态好", stored.get("reason").getAsString());
	}
}
