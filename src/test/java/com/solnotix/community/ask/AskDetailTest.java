/*
 * Exercises the question detail screen against the backend store. Each question is a JSON row in
 * askSchemes, opened by its id; results are checked through UI text and by polling store lists for
 * the rows the screen's requests write. The tests cover the asker's actions (bet, ask again, voice
 * answer, complaint), a second user following a waiting question and the asker withdrawing it, and
 * a locked answer that opens after a peek purchase and a pull to refresh. Each test removes its
 * question, since the store is shared.
 */
package com.solnotix.community.ask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solnotix.community.R;
import com.solnotix.community.activity.AskDetailsActivity;
import com.solnotix.community.activity.MySolutionActivity;
import com.solnotix.community.activity.WenPanActivity;
import com.solnotix.community.activity.mine.UserLoginActivity;
import com.solnotix.community.util.xlistview.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/** A question's detail: the asker's and others' actions against the stand-in. */
public class AskDetailTest extends AskAppTest {

	/** A paid question of the user's about tomorrow's match 1007, in the given state. */
	static JsonObject question(String userID, String state) {
		// Lenient JSON with single quotes; apart from id, userID and state every question is the
		// same, including money 15, which the withdraw test expects refunded.
		JsonObject s = new JsonParser().parse("{expertId:'1',question:'能赢吗？',money:'15',serialSelect:'1',"
				+ "matchSelectNum:1,matches:[{matchKey:'1007',fspf:'100'}],askTime:'2024-06-01 10:00',"
				+ "answerTime:'2024-06-01 12:00',htmlAnswer:'<p>主胜</p>',seeMoney:'4',paid:'1'}").getAsJsonObject();
		// newId keeps question ids distinct across tests sharing the store.
		s.addProperty("id", String.valueOf(STORE.newId()));
		s.addProperty("userID", userID);
		s.addProperty("state", state);
		STORE.list("askSchemes").add(s);
		return s;
	}

	static AskDetailsActivity open(JsonObject s) throws Exception {
		Intent intent = new Intent().putExtra("solutionID", s.get("id").getAsString());
		AskDetailsActivity detail = Robolectric.buildActivity(AskDetailsActivity.class, intent).setup().get();
		// Returns only once the asker's name is shown, i.e. after the detail load has filled the
		// screen.
		runUntil(() -> ((TextView) view(detail, R.id.tv_ask_name)).getText().length() > 0);
		return detail;
	}

	/** A finger pulls the list down far enough to refresh. */
	static void pull(XListView list) {
		// The loop runs five times over four heights 300 px apart: DOWN at 0, MOVE at 300, 600 and
		// 900, then UP, which reuses 900 through Math.min.
		int[] ys = {0, 300, 600, 900};
		for (int i = 0; i <= ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, ys[Math.min(i, ys.length - 1)], 0));
		}
	}

	@Test
	public void askerReadsAnswerBetsComplains() throws Exception {
		JsonObject me = login();
		// Opened by its own asker in state "2", the screen shows the complaint row and the button
		// reads 继续问盘.
		JsonObject s = question(me.get("userID").getAsString(), "2");
		// A voice value gives the answer's play button something to fetch.
		s.addProperty("voice", "AAAA");
		AskDetailsActivity detail = open(s);
		assertEquals(View.VISIBLE, view(detail, R.id.rl_complain).getVisibility());
		assertEquals("继续问盘", ((TextView) view(detail, R.id.tv_ask_ta)).getText().toString());

		view(detail, R.id.tv_buy).performClick();
		Intent bet = nextStarted(detail);
		assertEquals(Intent.ACTION_VIEW, bet.getAction());
		assertTrue(bet.getDataString().contains("proxyAskScheme.jsp"));
		view(detail, R.id.tv_ask_ta).performClick();
		assertEquals(WenPanActivity.class.getName(), started(detail));
		view(detail, R.id.rl_ask_head).performClick();
		assertEquals(MySolutionActivity.class.getName(), started(detail));

		// The voice answer is fetched from the stand-in and played.
		File voice = new File(detail.getCacheDir(), "voice.aac");
		// Registers the cache file as a media source with a 1000 ms duration and no preparation
		// delay, so the shadow player accepts it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		view(detail, R.id.iv_xq_ans).performClick();
		// Waits until the fetched file holds the expected three bytes and the screen's voiceIdle
		// field, read by reflection, has turned false.
		runUntil(() -> voice.length() == 3 && !(Boolean) org.robolectric.util.ReflectionHelpers.getField(detail, "voiceIdle"));

		view(detail, R.id.iv_complain).performClick();
		runUntil(() -> detail.getFragmentManager().findFragmentByTag("complaindialog") != null);
		DialogFragment complain = (DialogFragment) detail.getFragmentManager().findFragmentByTag("complaindialog");
		ListView reasons = (ListView) complain.getDialog().findViewById(R.id.lv_complain_list);
		// Picks the second reason (position 1) before confirming.
		tap(reasons, 1);
		complain.getDialog().findViewById(R.id.complain_ok).performClick();
		// Matches on the list's JSON text, so any complaint row carrying this id string satisfies
		// the wait.
		runUntil(() -> STORE.list("askComplaints").toString().contains("\"id\":\"" + s.get("id").getAsString() + "\""));

		STORE.list("askSchemes").remove(s);
	}

	@Test
	public void waitingQuestionIsFollowedAndWithdrawn() throws Exception {
		JsonObject asker = login();
		JsonObject s = question(asker.get("userID").getAsString(), "3");
		// A second login makes someone else the current user, so the question, in state "3", shows
		// the follow button and the countdown.
		login();
		AskDetailsActivity other = open(s);
		assertTrue(((TextView) view(other, R.id.tv_ans_time)).getText().toString().startsWith("距解盘结束"));
		view(other, R.id.iv_xq_attention).performClick();
		runUntil(() -> STORE.list("askFollows").toString().contains("\"id\":\"" + s.get("id").getAsString() + "\""));
		view(other, R.id.iv_xq_attention).performClick();
		// The same button toggles the follow off, and the wait checks that the row is gone.
		runUntil(() -> !STORE.list("askFollows").toString().contains("\"id\":\"" + s.get("id").getAsString() + "\""));

		// Restores the asker as current user the same way login does, so the withdraw button is
		// offered.
		com.solnotix.community.app.YPanApplication.getInstance().setUser(new com.google.gson.Gson().fromJson(asker, com.solnotix.community.network.bean.HWUser.class));
		AskDetailsActivity mine = open(s);
		view(mine, R.id.tv_cancel_askscheme).performClick();
		// Confirms the withdraw prompt on the latest alert dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		runUntil(() -> mine.isFinishing());
		// After the screen finishes, the wait checks the question row's state; the bean then
		// equals the question's money of 15.
		runUntil(() -> "1".equals(s.get("state").getAsString()));
		assertEquals("15", asker.get("bean").getAsString());
		STORE.list("askSchemes").remove(s);
	}

	@Test
	public void peekStaysLockedUntilBought() throws Exception {
		// Owned by user "1" and opened before this test logs anyone in, so the ask button starts
		// the login screen.
		JsonObject s = question("1", "2");
		AskDetailsActivity out = open(s);
		view(out, R.id.tv_btn_ask).performClick();
		assertEquals(UserLoginActivity.class.getName(), started(out));

		JsonObject me = login();
		AskDetailsActivity detail = open(s);
		TextView button = (TextView) view(detail, R.id.tv_btn_ask);
		assertEquals("我要偷看", button.getText().toString());
		// No one has peeked yet, so the watch count reads 0 and the button offers 我要偷看.
		assertEquals("0", ((TextView) view(detail, R.id.xq_num_watch)).getText().toString());
		button.performClick();
		Intent pay = nextStarted(detail);
		assertTrue(pay.getStringExtra("web_url").contains("peekAskScheme.jsp"));

		// The pay page would store the purchase; a pull to refresh then shows the answer.
		JsonObject peek = new JsonObject();
		peek.addProperty("userID", me.get("userID").getAsString());
		peek.addProperty("kind", "askPeek");
		peek.addProperty("id", s.get("id").getAsString());
		STORE.list("purchases").add(peek);
		// The pull refreshes the screen; the button text changing to 我也要问盘 shows the answer is
		// unlocked, and the web answer becomes visible.
		pull((XListView) view(detail, R.id.lv_ask_details));
		runUntil(() -> "我也要问盘".equals(((TextView) view(detail, R.id.tv_ask_ta)).getText().toString()));
		assertEquals(View.VISIBLE, view(detail, R.id.ll_web).getVisibility());
		STORE.list("purchases").remove(peek);
		STORE.list("askSchemes").remove(s);
	}
}
