/*
 * Opens post detail screens for a logged-in store user and drives the shared comment box. The
 * first test comments, replies to a row, reports the reply, is refused an over-long text, and
 * deletes its own post through the confirm dialog. The second test calls the page's JavaScript
 * bridge directly and checks which screens it starts. comments() reads the store to see what the
 * backend received.
 */
package com.solnotix.community.bbs;

import static com.solnotix.community.bbs.Forum.STORE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solnotix.community.AppTest;
import com.solnotix.community.R;
import com.solnotix.community.activity.LiveScoreActivity;
import com.solnotix.community.activity.bbs.BBSTaDeActivity2;
import com.solnotix.community.activity.bbs.BBSXqActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** A post's detail: comments, replies, reports, deleting one's own post, and its HTML's bridge. */
public class DetailTest extends AppTest {

	/**
	 * Builds the detail screen for a post id and returns only once the post has loaded.
	 */
	public static BBSXqActivity open(int id) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BBSXqActivity.class).putExtra("shuoshuoId", id);
		final BBSXqActivity detail = Robolectric.buildActivity(BBSXqActivity.class, intent).setup().get();
		// details is private, so it is read by reflection; it stays null until the post's data has
		// come back.
		idleUntil(() -> ReflectionHelpers.getField(detail, "details") != null);
		return detail;
	}

	@Test
	public void commentReplyReportAndDeleteOwnPost() throws Exception {
		JsonObject me = Forum.login("路人");
		JsonObject post = Forum.post(me, "今晚谁赢？");
		final BBSXqActivity detail = open(Forum.id(post));
		final ListView list = (ListView) detail.findViewById(R.id.yplv_bbs_pl);
		// The delete button shows only on the logged-in user's own post; the second test checks
		// the opposite case.
		assertTrue(detail.findViewById(R.id.ll_bar_other_btn).isShown());

		send(detail, "我看好客队");
		// The row comes back from the stand-in (the one added at once has no floor or time yet).
		idleUntil(() -> comments(post).size() == 1 && Forum.rows(list) == 1 && !text(list, 0, R.id.tv_bbs_item_time).isEmpty());
		assertEquals("我看好客队", text(list, 0, R.id.tv_bbs_item_pl_des));

		// Reply to the comment: the reply names the comment's author and floor.
		Forum.row(list, 0).findViewById(R.id.btn_bbs_pinglun).performClick();
		send(detail, "同意");
		idleUntil(() -> comments(post).size() == 2 && Forum.rows(list) == 2 && !text(list, 0, R.id.tv_bbs_item_time).isEmpty());
		JsonObject reply = comments(post).get(1);
		// A type of "2" marks a reply, and floor "1" is the floor of the comment it answers. The
		// list shows newest first, so the reply is row 0 and names the author.
		assertEquals("2", reply.get("type").getAsString());
		assertEquals("1", reply.get("floor").getAsString());
		assertEquals("@路人:", text(list, 0, R.id.tv_pl_nick2));

		// Report the reply; a comment over 150 characters is refused before it is sent.
		Forum.row(list, 0).findViewById(R.id.btn_bbs_jubao).performClick();
		// After the report button, the same send files a report with the text as its reason, and
		// the report records the reply's floor, 2.
		send(detail, "广告");
		idleUntil(() -> "举报成功！".equals(ShadowToast.getTextOfLatestToast()));
		JsonObject report = (JsonObject) STORE.list("bbsReports").get(STORE.list("bbsReports").size() - 1);
		assertEquals("2", report.get("floor").getAsString());
		assertEquals("广告", report.get("reason").getAsString());
		// The text is 151 characters, one past the limit. The comment count staying at 2 shows it
		// was never sent.
		send(detail, new String(new char[151]).replace('\0', '好'));
		// A fixed wait is used because, when nothing is sent, the store offers no change to wait
		// for.
		idleFor(300);
		assertEquals("最多150个字符", ShadowToast.getTextOfLatestToast());
		assertEquals(2, comments(post).size());

		detail.findViewById(R.id.ll_bar_other_btn).performClick();
		// The positive button confirms the delete; the screen finishes and the post must be gone
		// from the store.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(detail::isFinishing);
		assertTrue(!STORE.list("bbsPosts").contains(post));
	}

	@Test
	public void detailHtmlLinksThroughTheBridge() throws Exception {
		Forum.login("看帖人");
		BBSXqActivity detail = open(1);
		WebView web = (WebView) detail.findViewById(R.id.webview);
		// The loaded HTML must call ypsj2hisbbs on HWAndroid, the name under which the bridge is
		// registered.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("HWAndroid.ypsj2hisbbs("));
		// Someone else's post: no delete.
		assertTrue(!detail.findViewById(R.id.ll_bar_other_btn).isShown());
		BBSXqActivity.JsBridge bridge = (BBSXqActivity.JsBridge) shadowOf(web).getJavascriptInterface("HWAndroid");
		// The bridge is called with JSON as the page would pass it. The userToken becomes the
		// usertoken extra of the user page, and matchFlag opens the live score screen.
		bridge.ypsj2hisbbs("{\"userToken\":\"1\"}");
		Intent him = nextStarted(detail);
		assertEquals(BBSTaDeActivity2.class.getName(), him.getComponent().getClassName());
		assertEquals("1", him.getStringExtra("usertoken"));
		bridge.ypsj2matchdata("{\"matchFlag\":\"9001\"}");
		assertEquals(LiveScoreActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
	}

	/**
	 * Fills the shared box and taps send; what the send does depends on which row button was
	 * tapped last.
	 */
	private static void send(BBSXqActivity detail, String text) {
		((EditText) detail.findViewById(R.id.et_content)).setText(text);
		detail.findViewById(R.id.bt_comment).performClick();
	}

	/**
	 * Keeps the store's comments for this post's id in store order, so index 1 is the second
	 * comment the backend received.
	 */
	private static List<JsonObject> comments(JsonObject post) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : STORE.list("bbsComments")) {
			if (e.getAsJsonObject().get("shuoshuoID").getAsInt() == Forum.id(post)) {
				rows.add(e.getAsJsonObject());
			}
		}
		return rows;
	}

	/**
	 * Reads the text from a freshly built row view, not from the list's on-screen children.
	 */
	private static String text(ListView list, int row, int id) {
		return ((TextView) Forum.row(list, row).findViewById(id)).getText().toString();
	}
}
