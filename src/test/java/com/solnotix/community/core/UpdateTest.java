/*
 * Runs the tab host's update check twice. With the store's releases unchanged no dialog may
 * appear; with a 1.0.1 release added, a dialog must show that release's words. Clicking
 * bt_loan_cancle must start a package-installer VIEW intent whose file holds "SolnoTix 1.0.1".
 * needCheckUpdate is set before each tab host is built, and the added release is removed in
 * finally.
 */
package com.solnotix.community.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solnotix.community.AppTestRunner;
import com.solnotix.community.R;
import com.solnotix.community.TabMainActivity;
import com.solnotix.community.util.AppState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** The update check the main tabs run once per start (version.jsp), and the download it offers. */
public class UpdateTest extends CoreTest {

	@Test
	public void onlyAnOlderClientIsOfferedTheNewPackage() throws Exception {
		// The stand-in's release is the client's own version: nothing is offered.
		AppState.needCheckUpdate = true;
		Robolectric.buildActivity(TabMainActivity.class).setup();
		// A fixed wait is used here, because there is no dialog to wait for when nothing is
		// offered.
		idleFor(1500);
		assertNull(ShadowDialog.getLatestDialog());

		JsonArray releases = AppTestRunner.BACKEND.store().list("releases");
		JsonObject release = new JsonObject();
		release.addProperty("version", "1.0.1");
		release.addProperty("words", "新版本修复了比分刷新问题");
		releases.add(release);
		try {
			AppState.needCheckUpdate = true;
			TabMainActivity tabs = Robolectric.buildActivity(TabMainActivity.class).setup().get();
			idleUntil(() -> ShadowDialog.getLatestDialog() != null);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals("新版本修复了比分刷新问题", ((TextView) dialog.findViewById(R.id.tv_mine_title)).getText().toString());
			// Whatever its id suggests, this button starts the download, and the test waits for
			// the install intent it leads to.
			dialog.findViewById(R.id.bt_loan_cancle).performClick();
			idleUntil(() -> shadowOf(tabs).peekNextStartedActivity() != null);
			Intent install = nextStarted(tabs);
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			// The file is read from the intent's data path, and its bytes are what the store
			// served for the release.
			File apk = new File(install.getData().getPath());
			assertEquals("SolnoTix 1.0.1", new String(Files.readAllBytes(apk.toPath()), "utf-8"));
		} finally {
			releases.remove(release);
		}
	}
}
