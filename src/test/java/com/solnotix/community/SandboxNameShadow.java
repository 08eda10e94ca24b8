/*
 * Shadows ApplicationPackageManager so getSdkSandboxPackageName returns a fixed name, which
 * LocalActivityManager needs under Robolectric on SDK 35.
 */
package com.solnotix.community;

import android.app.ApplicationPackageManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/** Host gap on SDK 35: LocalActivityManager (TabMainActivity's tabs) asks for this name. */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class SandboxNameShadow extends ShadowApplicationPackageManager {
	@Implementation
	protected String getSdkSandboxPackageName() {
		// The name is a constant and nothing shown here checks it; what matters is that the call
		// returns a name.
		return "com.android.sdksandbox";
	}
}
