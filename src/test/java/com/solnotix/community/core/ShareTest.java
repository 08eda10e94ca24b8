/*
 * Shares a question from AskDetailsActivity. The title-bar icon opens a popup, a cell in its grid
 * picks the platform, and the ShareSDK platform object records the params it received. Cell 0 goes
 * to Wechat and cell 1 to WechatMoments. With wechatUser set the share ends in "分享成功"; with it
 * null the toast starts with "分享错误". The After method clears the static fields between tests.
 */
package com.solnotix.community.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.solnotix.community.R;
import com.solnotix.community.activity.AskDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Sharing a question to WeChat: the detail page's share icon, the popup, ShareUtil and ShareSDK (stand-in). */
public class ShareTest extends CoreTest {

	@After
	public void noWechat() {
		// These ShareSDK fields are static, so a leftover value would carry into other tests.
		ShareSDK.wechatUser = null;
		ShareSDK.getPlatform(Wechat.NAME).shared = null;
		ShareSDK.getPlatform(WechatMoments.NAME).shared = null;
	}

	/**
	 * Opens the popup afresh and clicks the given cell, then waits for the toast the share ends
	 * with. It returns the params the named platform captured.
	 */
	private Platform.ShareParams share(AskDetailsActivity detail, int cell, String platform) throws Exception {
		detail.findViewById(R.id.title_bar_right_iv).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		GridView grid = (GridView) popup.getContentView().findViewById(R.id.share_gridview);
		grid.performItemClick(grid.getAdapter().getView(cell, null, grid), cell, 0);
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShareSDK.getPlatform(platform).shared;
	}

	@Test
	public void questionGoesToFriendsWithItsTextAndLink() throws Exception {
		AskDetailsActivity detail = Robolectric.buildActivity(AskDetailsActivity.class,
				new Intent(app, AskDetailsActivity.class).putExtra("solutionID", "101")).setup().get();
		// Waits for the question to load, since the shared text is taken from it.
		idleUntil(() -> ReflectionHelpers.getField(detail, "details") != null);

		ShareSDK.wechatUser = new java.util.HashMap<String, Object>();
		Platform.ShareParams sent = share(detail, 0, Wechat.NAME);
		assertEquals("阿森纳主场让一球能赢吗？", sent.getText());
		assertTrue(sent.getUrl().endsWith("/hw2askscheme/101"));
		assertTrue(sent.getTitle().startsWith("问盘："));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

		// No WeChat client: the share to moments fails and says so.
		ShareSDK.wechatUser = null;
		// Reset so that the wait in share sees only the new toast, not the earlier success.
		ShadowToast.reset();
		// The question text is still sent to moments even though the share then fails.
		assertEquals("阿森纳主场让一球能赢吗？", share(detail, 1, WechatMoments.NAME).getText());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("分享错误"));
	}
}
