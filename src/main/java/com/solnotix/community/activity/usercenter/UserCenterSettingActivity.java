/*
 * Settings screen with two actions: opening the login-password change screen and logging out.
 * Logging out first asks for confirmation through a DialogUtil dialog. Its listener,
 * logoutCallback, logs out through the application object, clears the ShareSDK WeChat
 * authorization and closes this screen.
 */
package com.solnotix.community.activity.usercenter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.util.DialogUtil;

/**
 * 设置页
 */
public class UserCenterSettingActivity extends BaseActivity {

	/**
	 * Static reference that initViews sets on every creation, so it points to the most recently
	 * created settings screen.
	 */
	public static UserCenterSettingActivity instance;
	
	private TextView reloginPsView;

	private TextView exitView;

	private Intent intent = null;

	@Override
	protected void initViews() {
		this.instance = this;
		setContentView(R.layout.usercenter_setting);
		initTitleBarSimple(true, "设置", false);
	}

	@Override
	protected void initData() {
		reloginPsView = (TextView) findView(R.id.tv_user_center_reloginps);
		exitView = (TextView) findView(R.id.tv_exit);
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void initTitle() {
		reloginPsView.setOnClickListener(this);
		exitView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_user_center_reloginps:
			intent = new Intent(this, UserCenterReLoginPsActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_exit:
			DialogUtil.showDialog(mContext, "提示", "确定退出当前账户？", false, "", "确定", "取消", logoutCallback);
			break;
		}
	}
	
	/**
	 * This is built with the instance, but mContext is read only inside onClick, so it only has to
	 * be set by the time the dialog calls back.
	 */
	DialogUtil.DialogClickListener logoutCallback = new DialogUtil.DialogClickListener() {
		
		@Override
		public void onClick() {
			YPanApplication.getInstance().logout(mContext);
			Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
			// removeAccount(true) clears the WeChat authorization that ShareSDK keeps.
			wechat.removeAccount(true);
			finish();
		}
	};
	
}
