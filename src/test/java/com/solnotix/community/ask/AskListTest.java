/*
 * Opens the ask tab through a deep link into the tab host and checks its two lists against the
 * backend store: the default list holds only answered questions (state "2"), the right title tab
 * switches to waiting ones (state "3"). The digit row must equal the number of distinct askers in
 * the store. The head view starts the expert picker and a row starts the detail for its question
 * id, both through the host.
 */
package com.solnotix.community.ask;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.solnotix.community.R;
import com.solnotix.community.TabMainActivity;
import com.solnotix.community.activity.AskDetailsActivity;
import com.solnotix.community.activity.AskExpertActivity;
import com.solnotix.community.activity.InquiryHandicapActivity;
import com.solnotix.community.network.bean.AskSolution;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The ask tab: answered and waiting questions from the stand-in, the asker count, header and rows. */
public class AskListTest extends AskAppTest {

	@Test
	public void answeredAndWaitingListsOpenExpertsAndDetail() throws Exception {
		TabMainActivity tabs = Robolectric.buildActivity(TabMainActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("m://app.example/hw2askindex"))).setup().get();
		// The ask screen lives inside the tab host, so it is read from the host's local activity
		// manager.
		InquiryHandicapActivity ask = (InquiryHandicapActivity) tabs.getLocalActivityManager().getCurrentActivity();
		ListView list = (ListView) view(ask, R.id.lv_tab_wenpan);
		runUntil(() -> rows(list).getCount() > 0);
		// Every row of the default list must be an answered question.
		for (int i = 0; i < rows(list).getCount(); i++) {
			assertEquals("2", ((AskSolution) rows(list).getItem(i)).getSolutionState());
		}
		// The digits show how many users have asked, right-aligned with leading zeros.
		LinearLayout digits = (LinearLayout) view(ask, R.id.ll_wenpan_num);
		StringBuilder shown = new StringBuilder();
		// The digits are separate TextViews; joining them and parsing drops the leading zeros, so
		// "0003" compares equal to 3.
		for (int i = 0; i < digits.getChildCount(); i++) {
			shown.append(((TextView) digits.getChildAt(i)).getText());
		}
		// A set of userIDs counts a user with several questions once.
		java.util.Set<String> askers = new java.util.HashSet<String>();
		for (JsonElement e : STORE.list("askSchemes")) {
			askers.add(e.getAsJsonObject().get("userID").getAsString());
		}
		assertEquals(askers.size(), Integer.parseInt(shown.toString()));

		view(ask, R.id.tv_right_title_tab).performClick();
		// The switch is done once the first row is a waiting question (state "3").
		runUntil(() -> rows(list).getCount() > 0 && "3".equals(((AskSolution) rows(list).getItem(0)).getSolutionState()));

		view(ask, R.id.ask_head_view).performClick();
		assertEquals(AskExpertActivity.class.getName(), started(ask));
		// Position 2 lands on item 0, as the assertion below expects, because the list carries
		// header rows ahead of the questions.
		tap(list, 2);
		// The ask screen starts activities through the tab host, so the intent is read there.
		Intent detail = nextStarted(tabs);
		assertEquals(AskDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(((AskSolution) rows(list).getItem(0)).getSolutionID(), detail.getStringExtra("solutionID"));
	}
}
