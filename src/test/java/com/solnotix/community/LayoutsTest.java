/*
 * Inflates every XML file under the layout resource directory inside a themed Activity, collecting
 * each failure and its exception. It asserts once at the end, so a single run names every broken
 * layout.
 */
package com.solnotix.community;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Every layout of the app inflates, with the classes it names, under the app's theme. */
public class LayoutsTest extends AppTest {

	@Test
	public void everyLayoutInflates() {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		activity.setTheme(R.style.AppTheme);
		LayoutInflater inflater = LayoutInflater.from(activity);
		List<String> failed = new ArrayList<>();
		// The path is relative to the working directory, so the test must run from the module
		// directory.
		for (File file : new File("src/main/res/layout").listFiles()) {
			String name = file.getName().replace(".xml", "");
			// An unknown name gives id 0, which makes inflate throw. That failure is recorded like
			// any other.
			int id = activity.getResources().getIdentifier(name, "layout", activity.getPackageName());
			try {
				// Attaching to a throwaway FrameLayout makes the root's layout_ attributes get
				// parsed, as they are in a real parent.
				inflater.inflate(id, new FrameLayout(activity), true);
			} catch (RuntimeException e) {
				failed.add(name + ": " + e);
			}
		}
		// The message lists every failure, each as its layout name and exception.
		assertTrue(failed.toString(), failed.isEmpty());
	}
}
