/*
 * Tests LiveActivity opened with the same extras the live list sends. open builds that intent and
 * returns the controller after setup, text reads a TextView, and chat flattens the chat list into
 * one nickname-plus-message line per row. A Member in the same channel both sends chat and records
 * what the room sends, and inRoom checks the room's row in liveAudience. The three tests cover a
 * logged-in viewer, a muted viewer and a guest with no login. Each test closes the room and makes
 * the Member leave before it ends.
 */
package com.solnotix.community.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solnotix.community.R;
import com.solnotix.community.app.YPanApplication;
import com.velroren.ycloudlive.LiveActivity;
import com.ycloud.live.YCMediaRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The live room (LiveActivity), opened with the extras the live list sends. */
public class LiveRoomTest extends LiveBase {

	static ActivityController<LiveActivity> open(int sid, int uid, String name) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class);
		// zbid is derived from sid, so room 7 opens with zbid 50007.
		intent.putExtra("uid", uid);
		intent.putExtra("zbid", sid + 50000);
		intent.putExtra("uname", name);
		intent.putExtra("sid", sid);
		intent.putExtra("loginModel", false);
		return Robolectric.buildActivity(LiveActivity.class, intent).setup();
	}

	static String text(android.app.Activity room, int id) {
		return ((TextView) room.findViewById(id)).getText().toString();
	}

	/** The chat rows' texts, nickname and message joined. */
	static String chat(android.app.Activity room) {
		ListView list = (ListView) room.findViewById(R.id.listview_chat);
		StringBuilder rows = new StringBuilder();
		// Each row is built again with a null convertView, so the text is what the adapter binds
		// now and does not depend on what is on screen.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.append(((TextView) row.findViewById(R.id.textview_nickname)).getText())
					.append(((TextView) row.findViewById(R.id.textview_msg)).getText()).append('\n');
		}
		return rows.toString();
	}

	private static boolean inRoom(JsonObject user, int sid) {
		for (JsonElement e : store().list("liveAudience")) {
			JsonObject o = e.getAsJsonObject();
			// The user's room entry must match on both userID and the channel id as a string.
			if (o.get("userID").equals(user.get("userID")) && o.get("channelId").getAsString().equals(String.valueOf(sid))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void roomJoinsChatsCountsAndLeaves() throws Exception {
		JsonObject user = login("0");
		String nick = user.get("nickName").getAsString();
		int sid = room(7);
		Member other = new Member(sid, 4242);
		ActivityController<LiveActivity> controller = open(sid, 0, nick);
		LiveActivity room = controller.get();

		// Token, signal and media login: the count, the video, one avatar strip, the enter marker.
		idleUntil(() -> room.findViewById(R.id.pre_load_layout).getVisibility() == View.GONE
				&& text(room, R.id.tv_onlineNum).length() > 0);
		// The number given to room() comes back as the count, 7人在看 here and 3人在看 for room(3).
		assertEquals("7人在看", text(room, R.id.tv_onlineNum));
		idleUntil(() -> inRoom(user, sid) && other.chat.contains("i_am_in_" + MARK + ".:" + nick + ":0"));
		LinearLayout avatars = (LinearLayout) room.findViewById(R.id.audience_layout_img);
		// Six avatar children after joining; the 300 ms wait after the second stream shows the
		// count staying at six.
		assertEquals(6, avatars.getChildCount());
		// A second stream arriving (the other person publishes) adds no second strip.
		other.media.requestMethod(new YCMediaRequest.YCStartPublishVideo());
		idleFor(300);
		assertEquals(6, avatars.getChildCount());

		// Chat both ways; the room's own line shows once.
		other.say("李四 说:你好");
		idleUntil(() -> chat(room).contains("李四 说:你好"));
		// The face panel: a face goes into the box; its delete key takes a face whole, else a character.
		TextView box = (TextView) room.findViewById(R.id.edittext_msg);
		box.setText("加油");
		room.findViewById(R.id.wx).performClick();
		idleFor(50);
		GridView faces = (GridView) ((ViewGroup) room.findViewById(R.id.fragment_container)).getChildAt(0);
		// Position 0 adds [微笑] to the box, and the last position is the delete key: the first
		// press removes [微笑] whole, the second removes only 油.
		faces.performItemClick(null, 0, 0);
		assertEquals("加油[微笑]", box.getText().toString());
		int delete = faces.getAdapter().getCount() - 1;
		faces.performItemClick(null, delete, delete);
		assertEquals("加油", box.getText().toString());
		faces.performItemClick(null, delete, delete);
		assertEquals("加", box.getText().toString());
		box.setText("加油");
		room.findViewById(R.id.btn_send).performClick();
		idleUntil(() -> other.chat.contains(nick + " 说:加油"));
		// The whole chat is exactly two lines, so the room's own line, marked (自己), is not shown
		// twice.
		assertEquals("李四 说:你好\n" + nick + "(自己) 说:加油\n", chat(room));

		// Someone entering counts one more.
		other.say("i_am_in_" + MARK + ".:路人:777");
		// One entry marker raises the count from 7 to 8 and adds an entry line.
		idleUntil(() -> text(room, R.id.tv_onlineNum).startsWith("8"));
		assertTrue(chat(room).contains("路人进入房间"));

		// Only the anchor may say who is live: another person's marker is no chat line and
		// leaves him a viewer. A stream stopping shows so.
		other.say("THE_CURRENT_LIVIER_IS_" + MARK + ":4242");
		other.say("李四 说:我是主播");
		idleUntil(() -> chat(room).contains("我是主播"));
		ListView lines = (ListView) room.findViewById(R.id.listview_chat);
		View line = lines.getAdapter().getView(lines.getAdapter().getCount() - 1, null, lines);
		// The last line's nickname is drawn in R.color.blue.
		assertEquals(room.getResources().getColor(R.color.blue),
				((TextView) line.findViewById(R.id.textview_nickname)).getCurrentTextColor());
		other.media.requestMethod(new YCMediaRequest.YCStopPublishVideo());
		idleUntil(() -> room.findViewById(R.id.pre_load_layout).getVisibility() == View.VISIBLE);
		assertEquals("直播已经停止了", text(room, R.id.load_tv));
		assertFalse(chat(room).contains("LIVIER"));

		controller.pause().stop().destroy();
		// Destroying the room both removes its liveAudience row and sends the leave marker.
		idleUntil(() -> !inRoom(user, sid) && other.chat.contains("i_am_leave_" + MARK + ".:" + nick + ":0"));
		other.leave();
	}

	@Test
	public void mutedViewerCannotChat() throws Exception {
		JsonObject user = login("0");
		int sid = room(0);
		JsonObject mute = new JsonObject();
		mute.add("userID", user.get("userID"));
		mute.addProperty("channelId", String.valueOf(sid));
		// The mute row is stored before the room opens, for this user and this channel only.
		store().list("liveMuted").add(mute);
		Member other = new Member(sid, 4242);
		String nick = user.get("nickName").getAsString();
		ActivityController<LiveActivity> controller = open(sid, 0, nick);
		LiveActivity room = controller.get();
		idleUntil(() -> text(room, R.id.tv_onlineNum).length() > 0 && other.chat.contains("i_am_in_" + MARK + ".:" + nick + ":0"));

		((TextView) room.findViewById(R.id.edittext_msg)).setText("加油");
		room.findViewById(R.id.btn_send).performClick();
		idleFor(300);
		assertEquals("你已被禁言！", ShadowToast.getTextOfLatestToast());
		assertFalse(other.chat.contains(nick + " 说:加油"));
		// An empty result means the refused message added no line to the room's own chat.
		assertEquals("", chat(room));
		controller.pause().stop().destroy();
		other.leave();
	}

	@Test
	public void guestWatchesAndChatsWithoutLogin() throws Exception {
		// The guest has no login; the uid and name passed to open come back in the enter and leave
		// markers.
		assertNull(YPanApplication.getInstance().getHWUser());
		int sid = room(3);
		Member other = new Member(sid, 4242);
		ActivityController<LiveActivity> controller = open(sid, 123456, "观众123456");
		LiveActivity room = controller.get();
		idleUntil(() -> room.findViewById(R.id.pre_load_layout).getVisibility() == View.GONE
				&& other.chat.contains("i_am_in_" + MARK + ".:观众123456:123456"));
		assertEquals("3人在看", text(room, R.id.tv_onlineNum));
		other.say("李四 说:欢迎");
		idleUntil(() -> chat(room).contains("李四 说:欢迎"));
		controller.pause().stop().destroy();
		idleUntil(() -> other.chat.contains("i_am_leave_" + MARK + ".:观众123456:123456"));
		other.leave();
	}
}
