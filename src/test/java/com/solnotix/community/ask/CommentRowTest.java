/*
 * Opens a recommendation's detail as a logged-in user, waits for its comment list, and builds the
 * first comment's row from the adapter. The copy button must put the comment text on the
 * clipboard, the follow button must show 关注成功！ and write a userFollows row for the commenter, and
 * the avatar must start a page whose usertoken extra is the commenter's user id.
 */
package com.solnotix.community.ask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solnotix.community.R;
import com.solnotix.community.activity.RecommendMatchActivity;
import com.solnotix.community.network.bean.BBSComment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A recommendation's comment rows: copy the text, follow the commenter, the avatar opens the commenter's page by user id. */
public class CommentRowTest extends AskAppTest {

	@Test
	public void rowCopiesFollowsAndOpensTheCommenter() throws Exception {
		JsonObject me = login();
		RecommendMatchActivity detail = Robolectric.buildActivity(RecommendMatchActivity.class,
				new Intent().putExtra("matchFlag", "5005")).create().start().resume().get();
		ListView list = (ListView) view(detail, R.id.yplv_bbs_pl);
		// At least two comments must load before the first row is used.
		runUntil(() -> list.getAdapter() != null && rows(list).getCount() >= 2);
		Object first = rows(list).getItem(0);
		// A fresh row view for item 0, built by the adapter with no recycled view.
		View row = rows(list).getView(0, null, list);
		row.findViewById(R.id.btn_bbs_copy).performClick();
		ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(((BBSComment) first).getDes(), clip.getText().toString());
		row.findViewById(R.id.btn_bbs_guanz).performClick();
		String who = ((BBSComment) first).getCommentUserID();
		// The toast comes first; the store row is checked after it.
		runUntil(() -> "关注成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(follow(me, who));
		// The follow row is removed at once, before the avatar check, so the shared store is
		// restored even if that check fails.
		STORE.list("userFollows").remove(follow(me, who));
		row.findViewById(R.id.civ_bbs_item_icon).performClick();
		assertEquals(((BBSComment) first).getCommentUserID(), nextStarted(detail).getStringExtra("usertoken"));
	}

	private static JsonObject follow(JsonObject me, String target) {
		// A row counts only when both its userID and targetUserID match; the first match is
		// returned, null when there is none.
		for (JsonElement e : STORE.list("userFollows")) {
			JsonObject f = e.getAsJsonObject();
			if (f.get("userID").getAsString().equals(me.get("userID").getAsString())
					&& f.get("targetUserID").getAsString().equals(target)) {
				return f;
			}
		}
		return null;
	}
}
