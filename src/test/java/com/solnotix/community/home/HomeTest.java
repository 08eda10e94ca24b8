/*
 * Drives the home tab and the hot-recommendation screens under Robolectric against the store
 * behind AppTestRunner.BACKEND. It reads activity fields by reflection to check what each screen
 * loaded. The static helpers are shared with the other home tests: openSchemes counts the store
 * rows a screen should list, and login adds a fresh user and sets it on YPanApplication so later
 * requests go out as that user. Each test builds its screen, waits with idleUntil for the
 * asynchronous loads, then clicks views and checks the next started intent or the store.
 */
package com.solnotix.community.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solnotix.community.AppTest;
import com.solnotix.community.AppTestRunner;
import com.solnotix.community.R;
import com.solnotix.community.TabMainActivity;
import com.solnotix.community.activity.AllHotRecommendActivity;
import com.solnotix.community.activity.ExpertListActivity;
import com.solnotix.community.activity.ExpertRecommendActivity;
import com.solnotix.community.activity.HotRecommendActivity;
import com.solnotix.community.activity.RecommendMatchActivity;
import com.solnotix.community.activity.TabHomePageActivity;
import com.solnotix.community.activity.info.IdentityVerifyDialog;
import com.solnotix.community.adapter.HomePageAdapter;
import com.solnotix.community.adapter.HotRecommendAdapter2;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.HWUser;
import com.solnotix.community.network.bean.HotRecommend;
import com.solnotix.community.network.bean.HotRecommendV2;
import com.solnotix.community.util.HomePageCache;
import com.solnotix.community.util.SharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The home tab and the hot-recommendation lists. */
public class HomeTest extends AppTest {

	/**
	 * Robolectric's application, used both for SharedPrefs and for reading started intents through
	 * shadowOf(app).
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** The store's open (not over) schemes of a mode, "1" jc or "2" yp. */
	static int openSchemes(String mode) {
		int n = 0;
		for (JsonElement e : AppTestRunner.BACKEND.store().list("schemes")) {
			JsonObject s = e.getAsJsonObject();
			// A row counts only when recommendMode equals mode and hasEnd is "0"; for example,
			// three rows of mode "1", one of them with hasEnd "1", give 2. getAsString throws if a
			// row lacks either field.
			n += mode.equals(s.get("recommendMode").getAsString()) && "0".equals(s.get("hasEnd").getAsString()) ? 1 : 0;
		}
		return n;
	}

	/** A new user of the stand-in, logged in to the app. */
	static JsonObject login(String name) {
		// System.nanoTime makes the name unique, so repeated logins with the same prefix in one
		// run get separate store users.
		JsonObject user = AppTestRunner.BACKEND.store().addUser(name + System.nanoTime(), "pw");
		// The store's JSON row is mapped straight onto HWUser, so the app holds a user without
		// sending a login request.
		YPanApplication.getInstance().setUser(new Gson().fromJson(user, HWUser.class));
		return user;
	}

	private TabHomePageActivity home() throws Exception {
		TabMainActivity tabs = Robolectric.buildActivity(TabMainActivity.class).setup().get();
		// TabMainActivity hosts its tabs through a LocalActivityManager, and after setup the home
		// tab is the current activity.
		TabHomePageActivity home = (TabHomePageActivity) tabs.getLocalActivityManager().getCurrentActivity();
		// Both listAdapter and a non-empty dakaList must be present before the page counts as
		// loaded; waiting on the adapter alone could return before the data arrived.
		idleUntil(() -> ReflectionHelpers.getField(home, "listAdapter") != null
				&& ((List<?>) ReflectionHelpers.getField(home, "dakaList")).size() > 0);
		return home;
	}

	@Test
	public void homeTabShowsThePageAndTogglesTheHotList() throws Exception {
		// Pins jc mode before the page is built, since the hot list shown follows the stored
		// selection.
		SharedPrefs.putString(app, "RecommendSelected", "1");
		TabHomePageActivity home = home();
		HomePageAdapter adapter = ReflectionHelpers.getField(home, "listAdapter");
		ListView list = (ListView) home.findViewById(R.id.id_list_view);
		// Four info rows (one per type), both expert grids, and the jc hot list.
		assertEquals(4, ((List<?>) ReflectionHelpers.getField(home, "infoList")).size());
		assertEquals(2, ((List<?>) ReflectionHelpers.getField(home, "dakaYpList")).size());
		ArrayList<HotRecommendV2> hot = adapter.getHotRecommendList();
		// The hot list is capped at five rows, so the expected size is the smaller of 5 and the
		// open jc schemes.
		assertEquals(Math.min(5, openSchemes("1")), hot.size());
		// The count is 3, plus the 4 info rows, plus 1, plus one row per hot entry, plus 1; with
		// five hot rows that is 14.
		assertEquals(3 + 4 + 1 + hot.size() + 1, adapter.getCount());
		// Loading the page writes it to HomePageCache, which the offline test depends on.
		assertNotNull(HomePageCache.read(app));

		// The toggle: the recommend title (after 4 info rows, at 4+1+3) holds the JC/YP buttons.
		View title = adapter.getView(8, null, list);
		// The assertions below reuse the hot reference read earlier, so the switch must refill
		// that same list rather than replace it.
		title.findViewById(R.id.btn_yp).performClick();
		assertEquals("2", SharedPrefs.getString(app, "RecommendSelected"));
		assertEquals(Math.min(5, openSchemes("2")), hot.size());
		for (HotRecommendV2 row : hot) {
			assertEquals("2", row.getRecommendMode());
		}
		// A hot row (header + 9) opens its expert's page in yp mode.
		list.performItemClick(null, 10, 10);
		// getNextStartedActivity removes the intent it returns, so each later check reads the next
		// intent in order.
		Intent expert = shadowOf(app).getNextStartedActivity();
		assertEquals(ExpertRecommendActivity.class.getName(), expert.getComponent().getClassName());
		assertEquals(hot.get(0).getExpertID(), expert.getIntExtra("expertID", 0));
		assertEquals("2", expert.getStringExtra("mode"));

		// The buttons and "all" links.
		adapter.getView(0, null, list).findViewById(R.id.btn_expert).performClick();
		assertEquals(ExpertListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		title.findViewById(R.id.tv_title_all).performClick();
		assertEquals(AllHotRecommendActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// Restores the jc selection so later tests start from the default mode.
		SharedPrefs.putString(app, "RecommendSelected", "1");
	}

	@Test
	public void noAdsDoNotCrashAndTheIdentityPromptShowsOnce() throws Exception {
		// This is the live list inside the store, so removing from it empties the ads the backend
		// serves; the deep copy lets finally put them back for later tests.
		JsonArray ads = AppTestRunner.BACKEND.store().list("homeAds");
		JsonArray saved = ads.deepCopy();
		while (ads.size() > 0) {
			ads.remove(0);
		}
		// With isReg set to "1" the home page is expected to show the identity dialog and then
		// reset the flag to "0".
		SharedPrefs.putString(app, "isReg", "1");
		try {
			TabHomePageActivity home = home();
			assertTrue(((List<?>) ReflectionHelpers.getField(home, "adList")).isEmpty());
			// Advances the paused main looper by 3.1 s, the time allowed for the delayed dialog to
			// appear.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
			assertTrue(ShadowDialog.getLatestDialog() instanceof IdentityVerifyDialog);
			assertEquals("0", SharedPrefs.getString(app, "isReg"));
		} finally {
			ads.addAll(saved);
		}
	}

	@Test
	public void offlineTheHomeTabShowsTheCachedPage() throws Exception {
		// A first online load fills HomePageCache, which the offline build below reads.
		home();
		android.net.ConnectivityManager net = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// With no active network, the new screen must take its ads and experts from the cache.
		shadowOf(net).setActiveNetworkInfo(null);
		int ads = AppTestRunner.BACKEND.store().list("homeAds").size();
		TabMainActivity tabs = Robolectric.buildActivity(TabMainActivity.class).setup().get();
		TabHomePageActivity home = (TabHomePageActivity) tabs.getLocalActivityManager().getCurrentActivity();
		assertEquals(2, ((List<?>) ReflectionHelpers.getField(home, "dakaList")).size());
		assertEquals(ads, ((List<?>) ReflectionHelpers.getField(home, "adList")).size());
		// No request went out: the page was never saved by this screen.
		idleFor(500);
		// firstLoad is still true after idling, which shows that this screen completed no load of
		// its own.
		assertTrue(ReflectionHelpers.<Boolean>getField(home, "firstLoad"));
	}

	@Test
	public void allHotRecommendationsHaveJcAndYpTabs() throws Exception {
		AllHotRecommendActivity all = Robolectric.buildActivity(AllHotRecommendActivity.class).setup().get();
		List<HotRecommendV2> rows = ReflectionHelpers.getField(all, "hotRecommends");
		// rows is the activity's own list, filled in place, so polling it sees each load as it
		// lands.
		idleUntil(() -> rows.size() == openSchemes("1"));
		all.findViewById(R.id.tv_right_title_tab).performClick();
		// The mode check keeps the wait from passing on the old jc rows when both modes have the
		// same count.
		idleUntil(() -> rows.size() == openSchemes("2") && "2".equals(rows.get(0).getRecommendMode()));
		ListView list = (ListView) all.findViewById(R.id.lv_all_hotrecommend);
		// Position 1 skips the header and hits rows.get(0).
		list.performItemClick(null, 1, 1);
		Intent expert = nextStarted(all);
		assertEquals(rows.get(0).getExpertID(), expert.getIntExtra("expertID", 0));
		assertEquals("2", expert.getStringExtra("mode"));
	}

	@Test
	public void hotRecommendationsByDayOpenOnlyBoughtPicks() throws Exception {
		JsonObject user = login("hot");
		HotRecommendActivity hot = Robolectric.buildActivity(HotRecommendActivity.class).setup().get();
		HotRecommendAdapter2 adapter = ReflectionHelpers.getField(hot, "expandAdapter");
		// The adapter keys each day group's picks in its children map; three groups are expected
		// from the store's data.
		idleUntil(() -> adapter.getGroups().size() == 3);
		Map<String, List<HotRecommend>> children = adapter.getChildrenMap();
		HotRecommend first = children.get(adapter.getGroups().get(0)).get(0);
		assertEquals("0", first.getHasBuy());
		android.widget.ExpandableListView list = (android.widget.ExpandableListView) hot.findViewById(R.id.expand_list_view);
		list.performItemClick(null, list.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(0, 0)), 0);
		// The first pick is unbought (hasBuy "0"), so tapping it must start no activity.
		assertEquals(null, nextStarted(hot));

		// Once the store holds the purchase, the pick opens.
		JsonObject purchase = new JsonObject();
		purchase.addProperty("userID", user.get("userID").getAsString());
		purchase.addProperty("kind", "scheme");
		purchase.addProperty("id", first.getMatchFlag());
		// A purchase row for this user, keyed by the pick's matchFlag, marks the pick bought on
		// the next request.
		AppTestRunner.BACKEND.store().list("purchases").add(purchase);
		// requestHotRecommend is called directly to reload without rebuilding the screen; the wait
		// then watches the first child of the refreshed map.
		ReflectionHelpers.callInstanceMethod(hot, "requestHotRecommend");
		idleUntil(() -> "1".equals(adapter.getChildrenMap().get(adapter.getGroups().get(0)).get(0).getHasBuy()));
		list.performItemClick(null, list.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(0, 0)), 0);
		Intent match = nextStarted(hot);
		assertEquals(RecommendMatchActivity.class.getName(), match.getComponent().getClassName());
		assertEquals(first.getMatchFlag(), match.getStringExtra("matchFlag"));
		// Rules out a pass in which the extra and the matchFlag are both empty.
		assertFalse(first.getMatchFlag().isEmpty());
	}
}
