/*
 * Opens a post that has pictures through DetailTest.open, taps its second image, and checks that
 * the started intent targets BBSImageShowActivity. The viewer built from that intent must start
 * its pager on index 1, with the indicator reading "2/2". Invoking the photo-tap listener, which
 * is pulled by reflection from the first page's attacher, must then finish the viewer.
 */
package com.solnotix.community.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.solnotix.community.AppTest;
import com.solnotix.community.R;
import com.solnotix.community.activity.bbs.BBSImageShowActivity;
import com.solnotix.community.activity.bbs.BBSXqActivity;
import com.uk.co.senab.photoview.PhotoViewAttacher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** A post's pictures open the viewer at the tapped one; a tap on the photo closes it. */
public class ViewerTest extends AppTest {

	@Test
	public void postImagesOpenTheViewer() throws Exception {
		Forum.login("看图人");
		BBSXqActivity detail = DetailTest.open(2);
		GridView grid = (GridView) detail.findViewById(R.id.gv_bbs_item_images);
		// Position 1 is the second picture, which is where the viewer is expected to open.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		Intent intent = nextStarted(detail);
		assertEquals(BBSImageShowActivity.class.getName(), intent.getComponent().getClassName());

		BBSImageShowActivity viewer = Robolectric.buildActivity(BBSImageShowActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
		assertEquals(1, pager.getCurrentItem());
		// The indicator counts from one: pager item 1 of 2 pictures shows "2/2".
		assertEquals("2/2", ((TextView) viewer.findViewById(R.id.indicator)).getText().toString());
		Fragment page = viewer.getSupportFragmentManager().getFragments().get(0);
		// The attacher and its tap listener are private, so ReflectionHelpers reads them; this
		// lets the test simulate a tap without touch events.
		PhotoViewAttacher attacher = ReflectionHelpers.getField(page, "photoAttacher");
		PhotoViewAttacher.OnPhotoTapListener tap = ReflectionHelpers.getField(attacher, "photoTapListener");
		// A null view and zero coordinates are enough here, since only the finishing is checked.
		tap.onPhotoTap(null, 0, 0);
		assertTrue(viewer.isFinishing());
	}
}
