/*
 * Loads the more-info list and opens the last row's web page. It then adds an info row straight to
 * the backend Store, waits past the reload interval and pulls to refresh, expecting exactly one
 * more adapter item. The added row is removed in finally, under the Store's lock, so other tests
 * see the seeded list.
 */
package com.solnotix.community.info;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListAdapter;

import com.google.gson.JsonObject;
import com.solnotix.community.AppTestRunner;
import com.solnotix.community.R;
import com.solnotix.community.activity.MoreInfoActivity;
import com.solnotix.community.activity.webview.GeneralWebView;
import com.solnotix.community.view.YPanListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Store;

/** Job 5: 赢盘预报, its four sections, a row and a pull that reloads (5 s after the last load). */
public class MoreInfoTest extends InfoTestBase {

	@Test
	public void sectionsRowsAndPullReloads() throws Exception {
		Store store = AppTestRunner.BACKEND.store();
		// Built before the activity but added only after the first load, so the first count is
		// still 11.
		JsonObject news = new JsonObject();
		news.addProperty("infoID", 99);
		news.addProperty("type", "4");
		news.addProperty("des", "多特蒙德主帅赛前发布会");
		news.addProperty("timelyWebUrl", "http://news.example/1004/9.html");
		MoreInfoActivity more = Robolectric.buildActivity(MoreInfoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MoreInfoActivity.class)).setup().get();
		YPanListView list = (YPanListView) more.findViewById(R.id.lv_moreinfolist);
		ListAdapter adapter = list.getAdapter();
		// Four section heads and six rows, one header row above them.
		idleUntil(() -> adapter.getCount() == 11);
		// Position 10 is the last of the eleven items, whose web page is asserted below.
		list.performItemClick(null, 10, 10);
		Intent web = nextStarted(more);
		assertEquals(GeneralWebView.class.getName(), web.getComponent().getClassName());
		assertEquals("http://news.example/1003/3.html", web.getStringExtra("web_url"));
		try {
			synchronized (store) {
				// Appended under the Store's lock, the same lock used when it is removed again.
				store.list("infos").add(news);
			}
			// Waits just over 5000 ms from the last load, so the pull below is allowed to reload.
			idleFor(5100);
			list.beginRefresh();
			// 12 is the 11 items from before plus the added row.
			idleUntil(() -> adapter.getCount() == 12);
		} finally {
			synchronized (store) {
				store.list("infos").remove(news);
			}
		}
	}
}
