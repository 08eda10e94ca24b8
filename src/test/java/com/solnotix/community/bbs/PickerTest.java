/*
 * Drives the image picker's camera tile from start to finish. First it sets up an empty media
 * provider, mounts external storage and registers a camera that can answer ACTION_IMAGE_CAPTURE,
 * so that the grid can build and the capture intent can resolve. The test clicks the last tile,
 * writes a real JPEG into the file the picker's fragment holds, and feeds the camera result back.
 * It then opens the preview from the intent the picker started. Last, it checks that the preview's
 * finish button selects the photo and that passing its result code back finishes the picker with
 * RESULT_OK.
 */
package com.solnotix.community.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;

import com.garlatia.data.ImageSelection;
import com.garlatia.ui.ImageGridActivity;
import com.garlatia.ui.ShowPhotoActivity;
import com.solnotix.community.AppTest;
import com.solnotix.community.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** The picker's camera tile: the camera writes the photo, the preview's done adds it and ends the picker. */
public class PickerTest extends AppTest {

	@Test
	public void cameraPhotoIsPicked() throws Exception {
		// An empty path array makes the media query yield no stored photos.
		ComposeTest.Photos.paths = new String[0];
		Robolectric.setupContentProvider(ComposeTest.Photos.class, "media");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "camera.example";
		camera.activityInfo.name = "Camera";
		// A resolver for ACTION_IMAGE_CAPTURE is needed here; without one the package manager
		// finds no camera app for the picker to start.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

		ActivityController<ImageGridActivity> grids = Robolectric.buildActivity(ImageGridActivity.class).setup();
		final ImageGridActivity picker = grids.get();
		// The grid view is looked up only after the looper has run far enough for it to exist.
		idleUntil(() -> picker.findViewById(R.id.gridView) != null);
		GridView grid = (GridView) picker.findViewById(R.id.gridView);
		// The camera tile is taken as the adapter's last position, so with a count of n the tile
		// index is n - 1.
		int tile = grid.getAdapter().getCount() - 1;
		grid.performItemClick(grid.getAdapter().getView(tile, null, grid), tile, tile);
		Intent shot = shadowOf(picker).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
		// The target file is a private field of the fragment tagged "ImageGridActivity". Reading
		// it by reflection makes the test write to the same path the capture intent was built for.
		File photo = ReflectionHelpers.getField(picker.getSupportFragmentManager().findFragmentByTag("ImageGridActivity"), "cameraImageFile");
		// An 8x8 RGB JPEG gives the picker a decodable file where a camera would have written one.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);

		shadowOf(picker).receiveResult(shot, Activity.RESULT_OK, null);
		Intent preview = shadowOf(picker).getNextStartedActivity();
		// The preview is handed the captured file's absolute path, which is the same File read
		// from the fragment.
		assertEquals(photo.getAbsolutePath(), preview.getStringExtra("photo_path"));
		ShowPhotoActivity show = Robolectric.buildActivity(ShowPhotoActivity.class, preview).setup().get();
		show.findViewById(R.id.finish_button).performClick();
		assertTrue(ImageSelection.selectedImages.contains("file://" + photo.getAbsolutePath()));
		// The preview's own result code is passed back, so the picker reacts to whatever the
		// finish button set.
		shadowOf(picker).receiveResult(preview, shadowOf(show).getResultCode(), null);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertTrue(picker.isFinishing());
		// Runs the picker through the rest of its lifecycle once the checks are done.
		grids.pause().stop().destroy();
	}
}
