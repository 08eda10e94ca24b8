/*
 * Replaces Robolectric's TabHost shadow with an empty one, so the real TabHost code and its
 * LocalActivityManager run and tab activities actually start.
 */
package com.solnotix.community;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host gap: Robolectric's own TabHost shadow keeps the tabs in a list and never starts their
 * content, so TabMainActivity's tab activities would never run. This shadow replaces it with
 * nothing, so the real TabHost (and its LocalActivityManager) does the work; Spec does the same
 * for Robolectric's TabSpec shadow.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
