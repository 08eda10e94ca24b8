/*
 * Builds GuoguanDialog directly from generated match items and counts the pass boxes it shows,
 * checking that a score play caps passes at 4 matches, a goals play at 6, and otherwise 8. Only
 * the first item carries the score or goals play; the rest carry a plain fspf pick.
 */
package com.solnotix.community.ask;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.solnotix.community.R;
import com.solnotix.community.activity.info.GuoguanDialog;
import com.solnotix.community.activity.info.MatchListActivity2;
import com.solnotix.community.network.bean.AskMatchItem;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The pass options a question offers: a score play caps them at 4 matches, a goals play at 6, else 8. */
public class AskRulesTest extends AskAppTest {

	/**
	 * Makes n items; the first holds the given bf and zjq and no fspf, the others fspf "100". The
	 * dialog is shown so its boxes exist, counted, then dismissed before the next call.
	 */
	private static int boxes(MatchListActivity2 host, int n, String bf, String zjq) {
		List<AskMatchItem> items = new ArrayList<AskMatchItem>();
		for (int i = 0; i < n; i++) {
			AskMatchItem item = new AskMatchItem();
			item.setSellMode("1|1|1|1|1");
			item.setPlayingFspf(i == 0 ? "" : "100");
			item.setPlayingSpf("");
			item.setPlayingBF(i == 0 ? bf : "");
			item.setPlayingZjq(i == 0 ? zjq : "");
			item.setPlayingBqc("");
			items.add(item);
		}
		GuoguanDialog dialog = new GuoguanDialog(host, R.style.DialogStyleUpToDown, items, null);
		dialog.show();
		int count = ((ViewGroup) dialog.findViewById(R.id.itemContainer)).getChildCount();
		dialog.dismiss();
		return count;
	}

	@Test
	public void passOptionsAreCappedByThePlays() {
		login();
		// Created but not resumed; it serves only as the dialog's host.
		MatchListActivity2 host = Robolectric.buildActivity(MatchListActivity2.class).create().get();
		// Not sold as singles: one box fewer than the cap, from 2串1.
		assertEquals(3, boxes(host, 6, "301", ""));
		assertEquals(2, boxes(host, 3, "301", ""));
		assertEquals(5, boxes(host, 8, "", "403"));
		assertEquals(7, boxes(host, 8, "", ""));
	}
}
