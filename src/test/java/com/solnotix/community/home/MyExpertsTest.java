/*
 * Checks the user centre's followed-experts and purchased-schemes screens, each showing one
 * fragment per play, tagged "1" for jc and "2" for yp. fromUserCentre taps a user-centre entry and
 * returns the intent it starts, and the test then builds the target screen from that intent. tab
 * waits for a fragment by tag, and opened taps a purchase row. Users come from HomeTest.login and
 * purchases from ExpertTest.buy, so both tests write to the same store as those helpers.
 */
package com.solnotix.community.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.solnotix.community.AppTest;
import com.solnotix.community.AppTestRunner;
import com.solnotix.community.R;
import com.solnotix.community.activity.MyAttentionExpertActivity;
import com.solnotix.community.activity.PurchaseSchemeActivity;
import com.solnotix.community.activity.TabUserCenterActivity;
import com.solnotix.community.network.bean.ExpertListItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The user centre's followed experts and purchased schemes, one tab per play. */
public class MyExpertsTest extends AppTest {

	private static Intent fromUserCentre(int id) {
		// The intent is captured instead of followed, so the target screen is built from exactly
		// the extras the user centre supplies.
		TabUserCenterActivity centre = Robolectric.buildActivity(TabUserCenterActivity.class).setup().get();
		centre.findViewById(id).performClick();
		return nextStarted(centre);
	}

	private static Fragment tab(FragmentActivity screen, String tag) throws Exception {
		// Fragments are attached asynchronously, so the lookup waits until the tag is registered.
		idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null);
		return screen.getSupportFragmentManager().findFragmentByTag(tag);
	}

	@Test
	public void followedExpertsPerPlay() throws Exception {
		JsonObject user = HomeTest.login("follows");
		// Expert 1 is expected on the jc tab and expert 3 on the yp tab, one row each.
		for (String expert : new String[] {"1", "3"}) {
			JsonObject follow = new JsonObject();
			follow.addProperty("userID", user.get("userID").getAsString());
			follow.addProperty("expertId", expert);
			AppTestRunner.BACKEND.store().list("expertFollows").add(follow);
		}
		Intent intent = fromUserCentre(R.id.rl_user_center_myzhuanjia);
		MyAttentionExpertActivity screen = Robolectric.buildActivity(MyAttentionExpertActivity.class, intent).setup().get();
		List<ExpertListItem> jc = ReflectionHelpers.getField(tab(screen, "1"), "expertItems");
		idleUntil(() -> jc.size() == 1);
		assertEquals(1, (int) jc.get(0).getItemID());

		// The title bar's right button switches to the yp fragment, tag "2".
		screen.findViewById(R.id.tv_title_bar_right).performClick();
		Fragment ypTab = tab(screen, "2");
		List<ExpertListItem> yp = ReflectionHelpers.getField(ypTab, "expertItems");
		idleUntil(() -> yp.size() == 1);
		((ListView) ypTab.getView().findViewById(R.id.lv_myattention_expert)).performItemClick(null, 1, 1);
		Intent page = nextStarted(screen);
		assertEquals(3, page.getIntExtra("expertID", 0));
		assertEquals("2", page.getStringExtra("mode"));
	}

	@Test
	public void purchasedSchemesOpenTheirRecommendation() throws Exception {
		JsonObject user = HomeTest.login("bought");
		// Scheme 5004 is expected on the jc tab and 5021 on the yp tab.
		ExpertTest.buy(user, "5004");
		ExpertTest.buy(user, "5021");
		Intent intent = fromUserCentre(R.id.tv_user_center_mybuying_ways);
		PurchaseSchemeActivity screen = Robolectric.buildActivity(PurchaseSchemeActivity.class, intent).setup().get();
		assertEquals("5004", opened(screen, tab(screen, "1")));
		screen.findViewById(R.id.tv_title_bar_right).performClick();
		assertEquals("5021", opened(screen, tab(screen, "2")));
	}

	/** Waits for the tab's one row, taps it and returns the matchFlag the detail is opened with. */
	private static String opened(PurchaseSchemeActivity screen, Fragment tab) throws Exception {
		ListView list = (ListView) tab.getView().findViewById(R.id.lv_purchase_scheme);
		// Waits until the adapter holds exactly one data row besides headers and footers; for
		// example, with one header and no footers the count must be 2.
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount() + 1);
		ListAdapter adapter = list.getAdapter();
		// The row view handles its own click, so the inflated view is clicked rather than the list
		// item.
		adapter.getView(list.getHeaderViewsCount(), null, list).performClick();
		return nextStarted(screen).getStringExtra("matchFlag");
	}
}
