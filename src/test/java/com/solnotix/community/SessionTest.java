/*
 * Checks the app's session against BackendServer. Stored credentials log in at start, and a wrong
 * stored password stays logged out. A token the server does not know clears the user and cookie
 * and opens UserLoginActivity. Each test prepares state, triggers the app, and then waits on the
 * main looper through AppTest's helpers.
 */
package com.solnotix.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.google.gson.Gson;
import com.solnotix.community.activity.mine.UserLoginActivity;
import com.solnotix.community.activity.usercenter.UserCenterJianJieActivity;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.HWUser;
import com.solnotix.community.util.AppConfig;
import com.solnotix.community.util.CacheManager;
import com.solnotix.community.util.EncryptUtil;
import com.solnotix.community.util.NetworkHelper;
import com.solnotix.community.util.SharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The session against the backend stand-in: auto-login at start, and the -9999 re-login path. */
public class SessionTest extends AppTest {

	/**
	 * JUnit makes a new instance for each test method, so this is always the current test's
	 * application.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private void storeLogin(String name, String password) {
		SharedPrefs.putString(app, "key_last_login_usrnm", name);
		// The password is stored encrypted with EncryptUtil, in the same form the app reads back
		// during autoLogin.
		SharedPrefs.putString(app, "key_last_login_pswd", EncryptUtil.encrypt(password));
	}

	@Test
	public void storedCredentialsLogInAtStart() throws Exception {
		storeLogin("zhangsan", "abc123");
		NetworkHelper.autoLogin(app);
		// The login reply arrives on a worker thread, so the test waits until the app has set
		// HWUser.
		idleUntil(() -> YPanApplication.getInstance().getHWUser() != null);
		HWUser user = YPanApplication.getInstance().getHWUser();
		assertEquals("张三", user.getNickName());
		// The saved cookie must equal the one BackendServer's store holds for the user who logged
		// in.
		assertEquals(AppTestRunner.BACKEND.store().userByName("zhangsan").get("cookie").getAsString(),
				CacheManager.getInstance().get(AppConfig.cookieName, String.class));
	}

	@Test
	public void wrongStoredPasswordStaysLoggedOut() throws Exception {
		storeLogin("zhangsan", "not-the-password");
		NetworkHelper.autoLogin(app);
		// A fixed 1.5-second window, because the check is that no user ever appears.
		idleFor(1500);
		assertNull(YPanApplication.getInstance().getHWUser());
	}

	@Test
	public void unknownTokenOpensLogin() throws Exception {
		// Puts in a session whose token the server does not know.
		YPanApplication.getInstance().setUser(new Gson().fromJson(
				"{\"errCode\":0,\"userToken\":\"expired\",\"cookie\":\"old\"}", HWUser.class));
		UserCenterJianJieActivity intro = Robolectric.buildActivity(UserCenterJianJieActivity.class).setup().get();
		// Opening the intro screen sends a request with that token. The test then waits until the
		// app has dropped the user, and checks that the cookie is empty and the login screen was
		// started.
		idleUntil(() -> YPanApplication.getInstance().getHWUser() == null);
		assertEquals("", CacheManager.getInstance().get(AppConfig.cookieName, String.class));
		assertEquals(UserLoginActivity.class.getName(), nextStarted(intro).getComponent().getClassName());
	}
}
