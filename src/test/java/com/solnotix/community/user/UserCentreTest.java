/*
 * Tests the user-centre tab, settings, profile, identity check, intro editor, customer-service
 * screen and about screen. Each test signs in a fresh user with chosen fields, so the values on
 * screen can be compared with known store contents. Tests then change the store or type into
 * fields, click, and idle until the screen shows the new value or finishes. Some steps reach
 * private fields or methods through ReflectionHelpers.
 */
package com.solnotix.community.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solnotix.community.R;
import com.solnotix.community.TabMainActivity;
import com.solnotix.community.activity.TabUserCenterActivity;
import com.solnotix.community.activity.usercenter.CashDetailsActivity;
import com.solnotix.community.activity.usercenter.SelectPicPopupWindow;
import com.solnotix.community.activity.usercenter.UserCenterAboutUsActivity;
import com.solnotix.community.activity.usercenter.UserCenterCallKeFuActivity;
import com.solnotix.community.activity.usercenter.UserCenterCardIdActivity;
import com.solnotix.community.activity.usercenter.UserCenterJianJieActivity;
import com.solnotix.community.activity.usercenter.UserCenterMoreMessageActivity;
import com.solnotix.community.activity.usercenter.UserCenterReLoginPsActivity;
import com.solnotix.community.activity.usercenter.UserCenterSettingActivity;
import com.solnotix.community.activity.usercenter.UserCenterYuEOrCaiDXqActivity;
import com.solnotix.community.activity.mine.UserLoginActivity;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.util.EncryptUtil;
import com.solnotix.community.util.SharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 4-8 and 12: the user-centre tab, settings, profile, identity check, intro, service. */
public class UserCentreTest extends UserAreaTest {

	/**
	 * Reads a TextView's current text by id.
	 */
	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void userCentreTabShowsTheUserAndOpensItsRows() throws Exception {
		// 1234 beans and 12.75 cash, which the tab must show with grouping.
		JsonObject user = signIn(newUser("nickName", "小王", "bean", "1234", "cash", "12.75"));
		TabMainActivity tabs = Robolectric.buildActivity(TabMainActivity.class).setup().get();
		((View) ReflectionHelpers.getField(tabs, "userCenterTab")).performClick();
		TabUserCenterActivity centre = (TabUserCenterActivity) tabs.getLocalActivityManager().getCurrentActivity();
		// A tap on the cash row before the login reply has come opens nothing.
		centre.findViewById(R.id.rl_user_cash).performClick();
		assertNull(nextStarted(centre));
		idleUntil(() -> "12.75".equals(text(centre, R.id.tv_user_cash)));
		// Beans are shown with a thousands separator: 1234 becomes "1,234".
		assertEquals("1,234", text(centre, R.id.tv_user_yu_e));
		assertEquals("小王", text(centre, R.id.tv_user_name));

		// A pull to refresh logs in again and shows what the store now holds.
		user.addProperty("cash", "1234.5");
		// Calls the private refreshUser(Context) as the pull-to-refresh would. Cash of 1234.5 then
		// shows as "1,234.5", grouped but not padded to two decimals.
		ReflectionHelpers.callInstanceMethod(centre, "refreshUser",
				ReflectionHelpers.ClassParameter.from(android.content.Context.class, centre));
		idleUntil(() -> "1,234.5".equals(text(centre, R.id.tv_user_cash)));

		// The red dot of the forum row follows the poller's broadcast.
		centre.sendBroadcast(new Intent("com.solnotix.community.MSGBROADCAST").putExtra("hasAll", "1"));
		idleFor(100);
		assertEquals(View.VISIBLE, centre.findViewById(R.id.iv_usercenter_redpoint).getVisibility());

		centre.findViewById(R.id.ll_user_cai_dou).performClick();
		Intent beans = nextStarted(centre);
		assertEquals(UserCenterYuEOrCaiDXqActivity.class.getName(), beans.getComponent().getClassName());
		// The extra carries the raw "1234", not the grouped text.
		assertEquals("1234", beans.getStringExtra("caidou"));
		centre.findViewById(R.id.rl_user_cash).performClick();
		assertEquals(CashDetailsActivity.class.getName(), started(centre));
		centre.findViewById(R.id.tv_cash).performClick();
		assertTrue(nextStarted(centre).getStringExtra("web_url").contains("/webView/withdraw/withdraw.jsp?data="));
		// The title-bar button opens the settings.
		centre.findViewById(R.id.ll_bar_other_btn).performClick();
		assertEquals(UserCenterSettingActivity.class.getName(), started(centre));
	}

	@Test
	public void changePasswordLogsOutAndExitEndsTheSession() throws Exception {
		JsonObject user = signIn(newUser());
		UserCenterSettingActivity setting = Robolectric.buildActivity(UserCenterSettingActivity.class).setup().get();
		setting.findViewById(R.id.tv_user_center_reloginps).performClick();
		UserCenterReLoginPsActivity change = Robolectric.buildActivity(UserCenterReLoginPsActivity.class, nextStarted(setting)).setup().get();
		((EditText) change.findViewById(R.id.ct_old_ps)).setText("wrong1");
		((EditText) change.findViewById(R.id.ct_new_ps)).setText("new123");
		((EditText) change.findViewById(R.id.ct_new_sure_ps)).setText("new124");
		change.findViewById(R.id.iv_loginps_sure).performClick();
		// The mismatch is caught on the device, with no waiting.
		assertEquals("两次输入密码不一直!", toast());
		((EditText) change.findViewById(R.id.ct_new_sure_ps)).setText("new123");
		change.findViewById(R.id.iv_loginps_sure).performClick();
		// The wrong old password is refused by the store.
		waitToast("原密码错误");
		((EditText) change.findViewById(R.id.ct_old_ps)).setText("abc123");
		change.findViewById(R.id.iv_loginps_sure).performClick();
		idleUntil(change::isFinishing);
		// Success stores the new encrypted password, clears the current user and opens the login
		// screen.
		assertEquals(EncryptUtil.encrypt("new123"), user.get("password").getAsString());
		assertNull(YPanApplication.getInstance().getHWUser());
		assertEquals(UserLoginActivity.class.getName(), started(change));

		// A second user signs in so that exit can be tested on the settings screen built earlier.
		signIn(newUser());
		setting.findViewById(R.id.tv_exit).performClick();
		confirmDialog();
		assertNull(YPanApplication.getInstance().getHWUser());
		// Exit clears the saved password to "", so the next start cannot log in from preferences.
		assertEquals("", SharedPrefs.getString(setting, "key_last_login_pswd"));
		assertTrue(setting.isFinishing());
	}

	@Test
	public void profileShowsTheIntroAndUploadsTheAvatar() throws Exception {
		JsonObject user = signIn(newUser("identityState", "1", "introduce", "爱看球"));
		UserCenterMoreMessageActivity profile = Robolectric.buildActivity(UserCenterMoreMessageActivity.class).setup().get();
		idleUntil(() -> "爱看球".equals(text(profile, R.id.tv_user_moremessage_jianjie)));
		// Picking an avatar opens SelectPicPopupWindow, and its result (code 200, bitmap in
		// "data") triggers the upload.
		profile.findViewById(R.id.iv_photo).performClick();
		Intent pick = nextStarted(profile);
		assertEquals(SelectPicPopupWindow.class.getName(), pick.getComponent().getClassName());
		Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		shadowOf(profile).receiveResult(pick, 200, new Intent().putExtra("data", photo));
		// The store first records an /upload/ path, and then the app's user must show the same
		// URL.
		idleUntil(() -> user.has("imgUrl") && user.get("imgUrl").getAsString().startsWith("/upload/"));
		idleUntil(() -> user.get("imgUrl").getAsString().equals(YPanApplication.getInstance().getHWUser().getImgUrl()));
	}

	@Test
	public void identityCheckSendsACodeAndSubmits() throws Exception {
		// A name on record shows read-only; the rest is still to fill in.
		JsonObject user = signIn(newUser("realname", "王五"));
		UserCenterCardIdActivity card = Robolectric.buildActivity(UserCenterCardIdActivity.class).setup().get();
		idleUntil(() -> "王五".equals(text(card, R.id.tv_usercenter_real_name)));
		assertEquals(View.GONE, card.findViewById(R.id.ce_usercenter_real_name).getVisibility());
		((EditText) card.findViewById(R.id.ce_usercenter_cardid)).setText("110101199001011234");
		((EditText) card.findViewById(R.id.ce_user_center_phonenumber)).setText("13900000000");
		card.findViewById(R.id.iv_cardid_ok).performClick();
		assertEquals("验证码不能为空，请重新输入", toast());
		// The send-code button is disabled while the code is pending.
		card.findViewById(R.id.btn_enter_code).performClick();
		assertFalse(card.findViewById(R.id.btn_enter_code).isEnabled());
		idleUntil(() -> user.has("identityCode"));
		((EditText) card.findViewById(R.id.ce_usercenter_code)).setText(user.get("identityCode").getAsString());
		card.findViewById(R.id.iv_cardid_ok).performClick();
		idleUntil(card::isFinishing);
		// The store now holds the verified state and the phone, keeps the name, and the app's user
		// reports hasIdentity "1".
		assertEquals("1", user.get("identityState").getAsString());
		assertEquals("13900000000", user.get("mobile").getAsString());
		assertEquals("王五", user.get("realname").getAsString());
		assertEquals("1", YPanApplication.getInstance().getHWUser().getHasIdentity());
	}

	@Test
	public void introIsReadEditedAndSaved() throws Exception {
		JsonObject user = signIn(newUser("introduce", "老球迷"));
		UserCenterJianJieActivity intro = Robolectric.buildActivity(UserCenterJianJieActivity.class).setup().get();
		EditText notes = intro.findViewById(R.id.et_jianjie_notes);
		idleUntil(() -> "老球迷".equals(notes.getText().toString()));
		// 30 characters is the limit: appending a 31st gives the toast, and the text stays at 30.
		notes.setText("123456789012345678901234567890");
		notes.setSelection(30);
		notes.getText().append("1");
		assertEquals("你输入的字数已经超过了限制！", toast());
		assertEquals(30, notes.getText().length());
		notes.setText("周末看曼城");
		// The title-bar button saves the intro and closes the screen.
		intro.findViewById(R.id.title_bar_other_btn).performClick();
		idleUntil(intro::isFinishing);
		assertEquals("周末看曼城", user.get("introduce").getAsString());

		// '+', '&' and '%' reach the server as typed.
		UserCenterJianJieActivity again = Robolectric.buildActivity(UserCenterJianJieActivity.class).setup().get();
		((EditText) again.findViewById(R.id.et_jianjie_notes)).setText("曼城+利物浦 & 100%");
		// In a form-encoded body '+' reads as a space, '&' ends a field and '%' starts an escape,
		// so an exact match shows the value was encoded.
		again.findViewById(R.id.title_bar_other_btn).performClick();
		idleUntil(again::isFinishing);
		assertEquals("曼城+利物浦 & 100%", user.get("introduce").getAsString());
	}

	@Test
	public void customerServiceDialsOrOpensTheOnlinePageAndAboutShowsTheVersion() throws Exception {
		// No user is signed in for these screens.
		UserCenterCallKeFuActivity service = Robolectric.buildActivity(UserCenterCallKeFuActivity.class).setup().get();
		service.findViewById(R.id.ll_call_phone).performClick();
		Intent dial = nextStarted(service);
		// The phone row opens the dialer with a tel: URI.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-000-0000", dial.getDataString());
		service.findViewById(R.id.ll_onlining_zx).performClick();
		// The online row opens a web page under AppConfig.siteUrl.
		assertTrue(nextStarted(service).getStringExtra("web_url").startsWith(com.solnotix.community.util.AppConfig.siteUrl + "/wap/tq.jsp?data="));
		UserCenterAboutUsActivity about = Robolectric.buildActivity(UserCenterAboutUsActivity.class).setup().get();
		// The about screen shows the installed package's versionName.
		assertEquals(RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo(about.getPackageName(), 0).versionName, text(about, R.id.tvVersion));
	}
}
