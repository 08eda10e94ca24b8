/*
 * Registers a Photos provider that lists two real files from the cache's DCIM folder, then drives
 * the editor through typing, a match tag, the face panel and picking both photos. After
 * publishing, it checks the stored post's letter, jumps and images, with each image fetched back
 * by its URL, and that the feed shows the post first. Results between the editor and the screens
 * it starts are handed back by hand through receiveResult.
 */
package com.solnotix.community.bbs;

import static com.solnotix.community.bbs.Forum.STORE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;

import com.garlatia.ui.ImageGridActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solnotix.community.AppTest;
import com.solnotix.community.R;
import com.solnotix.community.activity.TabBBSActivity;
import com.solnotix.community.activity.bbs.BBSEditingActivity2;
import com.solnotix.community.activity.info.MatchListActivity;
import com.solnotix.community.network.bean.MatchItem;
import com.solnotix.community.view.FaceRelativeLayout;
import com.solnotix.community.view.YPanListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

/** Writing a post: text, a match tag, faces and two photos, uploaded and published. */
public class ComposeTest extends AppTest {

	/** The device's pictures, as MediaStore lists them to the picker. */
	public static class Photos extends ContentProvider {
		/**
		 * These are the rows every query returns. The field is static because Robolectric creates
		 * the provider instance itself, so the test sets the paths before registering it.
		 */
		static String[] paths = new String[0];

		@Override public boolean onCreate() { return true; }
		/**
		 * The projection, selection and sort are ignored: every query gets one DATA column with
		 * one row per path, in the order of paths.
		 */
		@Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			MatrixCursor rows = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			for (String path : paths) {
				rows.addRow(new Object[] {path});
			}
			return rows;
		}
		/** A scan of a new file (the camera's photo) gives it a row. */
		@Override public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
			// Every call gets the same content URI with id 1 under EXTRA_STREAM, whatever the
			// method or its arguments.
			android.os.Bundle out = new android.os.Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("1").build());
			return out;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues v) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void composeWithTagFacesAndPhotosPublishes() throws Exception {
		Forum.login("发帖人");
		// Files go under the app's cache directory so the paths handed to the picker point at
		// real, readable files.
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
		dir.mkdirs();
		Photos.paths = new String[] {photo(dir, "a.jpg", "first photo"), photo(dir, "b.jpg", "second photo")};
		// The provider is registered under the "media" authority that MediaStore's URIs use, so
		// the picker's queries reach it.
		Robolectric.setupContentProvider(Photos.class, "media");
		// External storage is reported as mounted so that code checking it goes on to use the
		// photos.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		BBSEditingActivity2 editor = Robolectric.buildActivity(BBSEditingActivity2.class).setup().get();
		EditText text = (EditText) editor.findViewById(R.id.et_content);
		text.setText("周末一起看球 ");
		// With the cursor at the end, the tag lands after the typed text, and the trailing space
		// is kept.
		text.setSelection(text.length());

		// A match tag, as the match list hands it back.
		editor.findViewById(R.id.tv_bbs_edit_kanqiu).performClick();
		// The tag button starts the match list with fromName "kanqiu"; the test takes that intent
		// instead of running the screen.
		Intent tag = nextStarted(editor);
		assertEquals(MatchListActivity.class.getName(), tag.getComponent().getClassName());
		assertEquals("kanqiu", tag.getStringExtra("fromName"));
		MatchItem match = new MatchItem();
		match.setMatchKey("9001");
		match.setMatchHost("托特纳姆");
		match.setMatchGuest("埃弗顿");
		// Result code 1 is used, as the match picker itself returns. From the hand-built match and
		// the result "胜", the editor builds "#" + host + "vs" + guest + " " + result + "#".
		shadowOf(editor).receiveResult(tag, 1, new Intent().putExtra("matchItem", match).putExtra("result", "胜"));

		// The face panel opens and closes.
		FaceRelativeLayout faces = (FaceRelativeLayout) editor.findViewById(R.id.ll_facechoose_panel);
		editor.findViewById(R.id.iv_face).performClick();
		assertTrue(faces.isPanelShowing());
		editor.findViewById(R.id.iv_face).performClick();
		assertFalse(faces.isPanelShowing());

		// Photos: both picked in the picker's grid (after its camera tile), then done.
		editor.findViewById(R.id.iv_photo).performClick();
		Intent pick = nextStarted(editor);
		ActivityController<ImageGridActivity> grids = Robolectric.buildActivity(ImageGridActivity.class, pick).setup();
		final ImageGridActivity picker = grids.get();
		// The grid loads asynchronously; it needs more than three cells before any position can be
		// indexed.
		idleUntil(() -> picker.findViewById(R.id.gridView) != null
				&& ((GridView) picker.findViewById(R.id.gridView)).getAdapter().getCount() > 3);
		GridView grid = (GridView) picker.findViewById(R.id.gridView);
		// The camera tile and the two photos are the last three cells, so count - 3 is the camera
		// tile's position. For example, a count of 7 puts the tile at 4 and the photos at 5 and 6.
		int columns = grid.getAdapter().getCount() - 3;
		for (int i = 1; i <= 2; i++) {
			grid.getAdapter().getView(columns + i, null, grid).findViewById(R.id.checkImg).performClick();
		}
		picker.findViewById(R.id.finish_button).performClick();
		// Robolectric does not pass results between separately built activities, so the picker's
		// result intent goes to the editor by hand.
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		// The picker is torn down, then 200 ms let the editor take in the returned photos before
		// publishing.
		grids.pause().stop().destroy();
		idleFor(200);

		// The count taken before publishing is the index the new post should take when the store
		// appends it.
		int posts = STORE.list("bbsPosts").size();
		editor.findViewById(R.id.ll_bar_other_btn).performClick();
		// Publishing is asynchronous, so the test waits for both the stored post and the editor
		// finishing.
		idleUntil(() -> STORE.list("bbsPosts").size() > posts && editor.isFinishing());
		JsonObject post = STORE.list("bbsPosts").get(posts).getAsJsonObject();
		assertEquals("周末一起看球 #托特纳姆vs埃弗顿 胜#", post.get("letter").getAsString());
		JsonArray jumps = post.getAsJsonArray("jumps");
		assertEquals("#托特纳姆vs埃弗顿 胜#", jumps.get(0).getAsJsonObject().get("letter").getAsString());
		assertEquals("9001", jumps.get(0).getAsJsonObject().get("jumpID").getAsString());
		JsonArray images = post.getAsJsonArray("images");
		assertEquals(2, images.size());
		// The stand-in serves both photos back (in the order their uploads finished).
		java.util.Set<String> served = new java.util.HashSet<String>();
		for (int i = 0; i < 2; i++) {
			served.add(new String(fetch(images.get(i).getAsJsonObject().get("imgID").getAsString()), "utf-8"));
		}
		assertEquals(new java.util.HashSet<String>(Arrays.asList("first photo", "second photo")), served);

		// The feed shows it first.
		TabBBSActivity feed = Robolectric.buildActivity(TabBBSActivity.class).setup().get();
		final YPanListView list = (YPanListView) feed.findViewById(R.id.yplv_bbs);
		idleUntil(() -> Forum.rows(list) > 0);
		assertEquals(0, FeedTest.position(list, post.get("shuoshuoID").getAsInt()));
	}

	/**
	 * Writes the given text as the file's whole UTF-8 content and returns the absolute path that
	 * Photos lists. That content is what fetch later reads back to tell the two uploads apart.
	 */
	private static String photo(File dir, String name, String content) throws Exception {
		File file = new File(dir, name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(content.getBytes("utf-8"));
		out.close();
		return file.getAbsolutePath();
	}

	/**
	 * Reads the whole body behind the URL. The loop ends when read returns -1 at end of stream,
	 * and also on a 0-byte read.
	 */
	private static byte[] fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
