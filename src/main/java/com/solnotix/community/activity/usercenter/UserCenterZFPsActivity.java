/*
 * Payment-password hub screen. Switching the toggle on opens a DialogUtil dialog titled with the
 * login-password text, and its listener switchCallback opens UserCenterSettingZFPsActivity.
 * Switching it off hides the forget-password row. The reset entry opens UserCenterReZFPsActivity,
 * and the forget entry only shows a toast.
 */
package com.solnotix.community.activity.usercenter;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.util.DialogUtil;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.YPanToggleButton;

/**
 * 支付密码
 */
public class UserCenterZFPsActivity extends BaseActivity {

	private YPanToggleButton passwordSwitch;
	
	private TextView resetPasswordView;
	
	private RelativeLayout forgetLayout;
	
	private TextView forgetView;
	
	private Intent intent = null;

	@Override
	protected void initViews() {
		setContentView(R.layout.usercenter_zhifups);
		initTitleBarSimple(true, "支付密码", false);
	}

	@Override
	protected void initData() {
		forgetLayout = (RelativeLayout) findView(R.id.rl_zfps_reforget);
		resetPasswordView = (TextView) findView(R.id.tv_rezf_ps);
		forgetView = (TextView) findView(R.id.tv_forget_ps);
		passwordSwitch = (YPanToggleButton) findView(R.id.tb_zfps_isopen);
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void initTitle() {
		resetPasswordView.setOnClickListener(this);
		forgetView.setOnClickListener(this);
		
		passwordSwitch.setOnToggleChanged(new YPanToggleButton.ToggleChangedListener() {
			@Override
			public void onToggleChanged(boolean isToggleOn) {
				if(isToggleOn){
					DialogUtil.showDialog(mContext, "登录密码", switchCallback);
				}else{
					// Only the off branch changes forgetLayout's visibility; the on branch leaves
					// it as it is.
					forgetLayout.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_rezf_ps:
			intent = new Intent(this, UserCenterReZFPsActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_forget_ps:
			ToastUtil.showToast(mContext, "建设中");
			break;
		}
	}
	
	/**
	 * 登录密码对话框确认后进入设置支付密码
	 */
	DialogUtil.DialogClickListener switchCallback = new DialogUtil.DialogClickListener() {
		
		@Override
		public void onClick() {
			// This runs from the dialog listener, so the setting screen opens only after the
			// dialog calls back, not directly when the toggle flips.
			Intent intent = new Intent(mContext, UserCenterSettingZFPsActivity.class);
			startActivity(intent);
		}
	};

}
