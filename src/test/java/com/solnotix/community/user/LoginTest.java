/*
 * Tests login, registration and third-party sign-in through the real screens. Users come from
 * newUser with password abc123. The type helper fills fields by id, and each test clicks and then
 * idles until the activity finishes or the expected toast appears. A successful login is read from
 * YPanApplication's current user and from the name and encrypted password saved in SharedPrefs.
 * All registration cases run in order on one activity, and each waits for its own toast.
 */
package com.solnotix.community.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.solnotix.community.AppTestRunner;
import com.solnotix.community.R;
import com.solnotix.community.TabMainActivity;
import com.solnotix.community.activity.mine.UserLoginActivity;
import com.solnotix.community.activity.mine.UserRegister;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.util.EncryptUtil;
import com.solnotix.community.util.SharedPrefs;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1-3: login, register, third-party sign-in. */
public class LoginTest extends UserAreaTest {

	/**
	 * Replaces the field's text and fires its text watchers like typing would.
	 */
	private static void type(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void loginSavesTheSessionAndReturns() throws Exception {
		JsonObject user = newUser();
		String name = user.get("userName").getAsString();
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		type(login, R.id.cet_login_name, name);
		type(login, R.id.cet_login_password, "abc123");
		login.findViewById(R.id.btn_login).performClick();
		idleUntil(login::isFinishing);
		// The session cookie the app holds must be the one the store assigned this user.
		assertEquals(user.get("cookie").getAsString(), YPanApplication.getInstance().getHWUser().getCookie());
		assertEquals(name, SharedPrefs.getString(login, "key_last_login_usrnm"));
		// The password is saved encrypted, as EncryptUtil.encrypt("abc123"), never as typed.
		assertEquals(EncryptUtil.encrypt("abc123"), SharedPrefs.getString(login, "key_last_login_pswd"));
	}

	@Test
	public void loginRefusesEmptyAndWrongInputAndUsesANewlyTypedPassword() throws Exception {
		JsonObject user = newUser();
		String name = user.get("userName").getAsString();
		// A stored, now stale, password: the screen shows ****** and sends the stored one.
		SharedPrefs.putString(RuntimeEnvironment.getApplication(), "key_last_login_usrnm", name);
		// Both preferences are written before the screen is built, because the screen reads them
		// when it starts.
		SharedPrefs.putString(RuntimeEnvironment.getApplication(), "key_last_login_pswd", EncryptUtil.encrypt("old123"));
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		assertEquals("******", ((EditText) login.findViewById(R.id.cet_login_password)).getText().toString());
		// The click sends the stored old123, and the store rejects it because the user's password
		// is abc123.
		login.findViewById(R.id.btn_login).performClick();
		waitToast("用户名或密码错误");

		type(login, R.id.cet_login_password, "");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("密码不能为空，请重新输入", toast());
		// Both fields are now empty and the name message appears, so the name is checked before
		// the password.
		type(login, R.id.cet_login_name, "");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("用户名不能为空，请重新输入", toast());

		// A newly typed password replaces the stored one.
		type(login, R.id.cet_login_name, name);
		// Typing over the mask makes the screen send abc123 in place of the stored password.
		type(login, R.id.cet_login_password, "abc123");
		login.findViewById(R.id.btn_login).performClick();
		idleUntil(login::isFinishing);
		assertNotNull(YPanApplication.getInstance().getHWUser());
	}

	@Test
	public void registerLogsInAndOpensTheTabs() throws Exception {
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		login.findViewById(R.id.title_bar_other_btn).performClick();
		Intent next = nextStarted(login);
		assertEquals(UserRegister.class.getName(), next.getComponent().getClassName());
		UserRegister register = Robolectric.buildActivity(UserRegister.class, next).setup().get();
		// "r" plus nanoTime % 100000 gives at most 6 characters, inside the 2-8 name rule.
		String name = "r" + (System.nanoTime() % 100000);
		type(register, R.id.et_user_name, name);
		type(register, R.id.et_user_password, "abc123");
		type(register, R.id.et_user_password_again, "abc123");
		register.findViewById(R.id.btn_register_submit).performClick();
		idleUntil(() -> YPanApplication.getInstance().getHWUser() != null);
		assertEquals(TabMainActivity.class.getName(), started(register));
		// The store keeps the same encrypted form the client computes.
		JsonObject stored = AppTestRunner.BACKEND.store().userByName(name);
		assertEquals(EncryptUtil.encrypt("abc123"), stored.get("password").getAsString());
		assertEquals(stored.get("userToken").getAsString(), YPanApplication.getInstance().getHWUser().getUserToken());
	}

	@Test
	public void registerChecksItsRules() throws Exception {
		UserRegister register = Robolectric.buildActivity(UserRegister.class).setup().get();
		// Each row gives name, password, confirmation and expected toast. The first six test the
		// edges: names of 1 and 9 characters, passwords of 5 and 16, an underscore, and a
		// mismatch. The last row passes the local checks with an 8-character name and a
		// 15-character password, so the store's duplicate check for zhangsan answers.
		String[][] cases = {
				{"a", "abc123", "abc123", "请设置一个2-8位的用户名"},
				{"abcdefghi", "abc123", "abc123", "请设置一个2-8位的用户名"},
				{"ab", "abc12", "abc12", "请设置一个6-15位的密码保障安全"},
				{"ab", "abc1234567890123", "abc1234567890123", "请设置一个6-15位的密码保障安全"},
				{"ab", "abc_12", "abc_12", "密码只能是数字和字母组合"},
				{"ab", "abc123", "abc124", "两次密码输入不一致，请重新输入"},
				{"zhangsan", "abc1234567890AB", "abc1234567890AB", "该用户名已被注册"}};
		for (String[] c : cases) {
			type(register, R.id.et_user_name, c[0]);
			type(register, R.id.et_user_password, c[1]);
			type(register, R.id.et_user_password_again, c[2]);
			register.findViewById(R.id.btn_register_submit).performClick();
			waitToast(c[3]);
		}
		// No case may end up logged in.
		assertNull(YPanApplication.getInstance().getHWUser());
	}

	@Test
	public void thirdPartySignInSaysNotSignedIn() throws Exception {
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		login.findViewById(R.id.rl_wx).performClick();
		// The rl_wx entry only shows the not-installed toast on the test device.
		waitToast("尚未安装微信，请安装后再登录。。。");
		// cpbao hands its sign-in back in the authcookie extra; its service has nobody signed in.
		Intent cpbao = new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class).putExtra("authcookie", "u1");
		UserLoginActivity back = Robolectric.buildActivity(UserLoginActivity.class, cpbao).setup().get();
		// The service answers with nobody signed in, so the screen shows "未登录", stays open and
		// sets no user.
		waitToast("未登录");
		assertTrue(!back.isFinishing() && YPanApplication.getInstance().getHWUser() == null);
	}
}
