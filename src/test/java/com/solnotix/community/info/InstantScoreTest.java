/*
 * Walks the instant-score screen through polling, goal tips, the alert sound, following a match
 * and the date picker, then checks that logged-out users are sent to login. The first test changes
 * match 1005's score in the backend store through InfoApi and adds a follow; its finally block
 * resets the score, sets the match's state back to "0" and removes the follow so other tests see
 * the original data. MediaPlayer gets a media info provider so the alert can prepare and play
 * under Robolectric.
 */
package com.solnotix.community.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.solnotix.community.AppTestRunner;
import com.solnotix.community.R;
import com.solnotix.community.activity.InstantScoreActivity;
import com.solnotix.community.activity.mine.UserLoginActivity;
import com.solnotix.community.network.bean.MatchLiveItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import backend.InfoApi;
import backend.Store;

/** Job 4: instant scores, all matches and favourites, the date filter, polling, tips and the star. */
public class InstantScoreTest extends InfoTestBase {

	@Test
	public void pollsTipsNewScoresFollowsAndFilters() throws Exception {
		// Robolectric's MediaPlayer needs media info for its source before it can prepare; here
		// every source lasts 500 ms with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		JsonObject me = logIn();
		Store store = AppTestRunner.BACKEND.store();
		JsonObject match = null;
		for (com.google.gson.JsonElement m : store.list("matches")) {
			// Keeps the row for 1005 so finally can reset its state field.
			match = "1005".equals(m.getAsJsonObject().get("matchKey").getAsString()) ? m.getAsJsonObject() : match;
		}
		try {
			// As the home page's 即时比分 button starts it: today's four matches.
			InstantScoreActivity scores = Robolectric.buildActivity(InstantScoreActivity.class,
					new android.content.Intent(RuntimeEnvironment.getApplication(), InstantScoreActivity.class)
							.putExtra("key_mode", 1).putExtra("key_time", "-1")).setup().get();
			BaseAdapter adapter = ReflectionHelpers.getField(scores, "adapter");
			// The list is ready once all four of today's matches are shown.
			idleUntil(() -> adapter.getCount() == 4);

			// A goal in 1005 (row 2) shows a tip and plays the sound at full volume on the next poll.
			InfoApi.score(store, "1005", 1, 0);
			LinearLayout tips = (LinearLayout) scores.findViewById(R.id.ll_tips);
			idleUntil(() -> tips.getChildCount() == 1);
			assertTrue(((MediaPlayer) ReflectionHelpers.getField(scores, "player")).isPlaying());
			AudioManager audio = (AudioManager) scores.getSystemService(Context.AUDIO_SERVICE);
			// The alert raises the music stream to its maximum volume.
			assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
			// The tip goes after 3 s, and the same score on the next poll is not new.
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
			assertEquals(0, tips.getChildCount());
			// A further 5.5 s lets the next poll run with the score unchanged, which must add no
			// tip.
			idleFor(5500);
			assertEquals(0, tips.getChildCount());

			// The star follows 1005; the favourites tab then lists it alone, emptied at once on the switch.
			assertEquals("1005", ((MatchLiveItem) adapter.getItem(2)).getK());
			// The star on row 2 follows 1005; the row's s field turns "1" once the follow is
			// confirmed.
			adapter.getView(2, null, new FrameLayout(scores)).findViewById(R.id.iv_star).performClick();
			idleUntil(() -> "1".equals(((MatchLiveItem) adapter.getItem(2)).getS()));
			scores.findViewById(R.id.tv_right_title_tab).performClick();
			// The adapter is emptied synchronously on the switch, before the favourites load.
			assertEquals(0, adapter.getCount());
			idleUntil(() -> adapter.getCount() == 1);
			assertEquals("1005", ((MatchLiveItem) adapter.getItem(0)).getK());

			// Back on all matches, the calendar picks tomorrow: 1007 and 1008.
			scores.findViewById(R.id.tv_left_title_tab).performClick();
			idleUntil(() -> adapter.getCount() == 4);
			// title_bar_right_iv_2 opens the day popup on this screen.
			scores.findViewById(R.id.title_bar_right_iv_2).performClick();
			GridView days = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			days.getAdapter().getView(3, null, days).findViewById(R.id.cbItem).performClick();
			idleUntil(() -> adapter.getCount() == 2 && "1007".equals(((MatchLiveItem) adapter.getItem(0)).getK()));
		} finally {
			// Puts 1005 back at 0-0 so other tests see the original score.
			InfoApi.score(store, "1005", 0, 0);
			match.addProperty("state", "0");
			forget(me, "matchFollows");
		}
	}
	@Test
	public void favouritesAndStarNeedLogin() throws Exception {
		// No user is logged in; the all-matches list still loads its four matches.
		InstantScoreActivity scores = Robolectric.buildActivity(InstantScoreActivity.class).setup().get();
		BaseAdapter adapter = ReflectionHelpers.getField(scores, "adapter");
		idleUntil(() -> adapter.getCount() == 4);
		// Logged out, the favourites tab opens the login and keeps all matches listed.
		scores.findViewById(R.id.tv_right_title_tab).performClick();
		assertEquals(UserLoginActivity.class.getName(), nextStarted(scores).getComponent().getClassName());
		// The adapter still lists all four matches, so the tab did not switch.
		assertEquals(4, adapter.getCount());
		// So does the star.
		adapter.getView(0, null, new FrameLayout(scores)).findViewById(R.id.iv_star).performClick();
		assertEquals(UserLoginActivity.class.getName(), nextStarted(scores).getComponent().getClassName());
	}
}
