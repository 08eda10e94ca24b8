/*
 * Runs the information tab through its two lists, day picker, league filter and row tap in one
 * sequence, where each step starts from the state the previous one left. The tab is reached by
 * clicking TabMainActivity's informationTab field, the DataAnalysisAdapter is read by reflection,
 * and the day and league popups are found as the application's latest PopupWindow.
 */
package com.solnotix.community.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.solnotix.community.R;
import com.solnotix.community.TabMainActivity;
import com.solnotix.community.activity.LiveScoreActivity;
import com.solnotix.community.activity.TabInformationActivity;
import com.solnotix.community.adapter.DataAnalysisAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Job 1: the information tab's two lists, its date picker, league filter and rows. */
public class InformationTabTest extends InfoTestBase {

	@Test
	public void listsPickDayFilterLeaguesAndOpenMatch() throws Exception {
		TabMainActivity tabs = Robolectric.buildActivity(TabMainActivity.class).setup().get();
		((View) ReflectionHelpers.getField(tabs, "informationTab")).performClick();
		TabInformationActivity info = (TabInformationActivity) tabs.getLocalActivityManager().getCurrentActivity();
		DataAnalysisAdapter adapter = ReflectionHelpers.getField(info, "adapter");
		// 竞彩赛事 of today: 1003, 1005 and 1006; 热点赛事 swaps 1006 for 1004.
		idleUntil(() -> adapter.getCount() == 3);
		assertEquals("1006", adapter.getItem(2).getMatchKey());
		info.findViewById(R.id.tv_right_title_tab).performClick();
		// Both lists hold three matches, so the swap is detected by the key at row 1 rather than
		// by the count.
		idleUntil(() -> "1004".equals(adapter.getItem(1).getMatchKey()));

		// The calendar button lists five days; tomorrow's hot matches are 1007 only.
		info.findViewById(R.id.title_bar_back_btn).performClick();
		GridView days = (GridView) popup().getContentView();
		assertEquals(5, days.getAdapter().getCount());
		// Index 3 of the five days is tomorrow.
		days.getAdapter().getView(3, null, days).findViewById(R.id.cbItem).performClick();
		idleUntil(() -> adapter.getCount() == 1);
		assertEquals("1007", adapter.getItem(0).getMatchKey());

		// Tomorrow's 竞彩 matches 1007 (英超) and 1008 (德甲); unticking 德甲 leaves 1007.
		info.findViewById(R.id.tv_left_title_tab).performClick();
		idleUntil(() -> adapter.getCount() == 2);
		info.findViewById(R.id.title_bar_right_iv).performClick();
		View filter = popup().getContentView();
		GridView leagues = (GridView) filter.findViewById(R.id.gvShaixuan);
		// Index 1 is the league to untick; the filter takes effect only when btnOK is pressed.
		leagues.getAdapter().getView(1, null, leagues).findViewById(R.id.cbItem).performClick();
		filter.findViewById(R.id.btnOK).performClick();
		idleUntil(() -> adapter.getCount() == 1);

		// A row opens the match detail on its odds tab.
		adapter.getView(0, null, new android.widget.FrameLayout(info)).performClick();
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LiveScoreActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1007", detail.getStringExtra("matchKey"));
		assertEquals(6, detail.getIntExtra("fragment_tag", 0));
	}

	private static PopupWindow popup() {
		// Returns the most recently shown popup, so it must be called right after the click that
		// opens one.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}
}
