/*
 * Push-notification settings screen with four toggles and a time entry. initTitle gives each
 * toggle its own ToggleChangedListener. Only the listener for match results reacts: it shows the
 * same toast whenever the toggle flips in either direction, because it never reads isToggleOn.
 * Tapping the time view shows an under-construction toast, and no setting is stored or sent.
 */
package com.solnotix.community.activity.usercenter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.YPanToggleButton;

/**
 * 推送设置
 */
public class UserCenterSettingTuiSongActivity extends BaseActivity {

	private YPanToggleButton pushSwitch1;
	
	private YPanToggleButton matchResultSwitch;

	private YPanToggleButton pushSwitch3;
	
	private YPanToggleButton pushSwitch4;
	
	private TextView pushTimeView;
	
	private Intent intent = null;

	@Override
	protected void initViews() {
		setContentView(R.layout.usercenter_setting_tuisong);
		initTitleBarSimple(true, "推送设置", false);
	}

	@Override
	protected void initData() {
		pushSwitch1 = (YPanToggleButton) findView(R.id.tb_tuisong1);
		matchResultSwitch = (YPanToggleButton) findView(R.id.tb_tuisong2);
		pushSwitch3 = (YPanToggleButton) findView(R.id.tb_tuisong3);
		pushSwitch4 = (YPanToggleButton) findView(R.id.tb_tuisong4);
		pushTimeView = (TextView) findView(R.id.tv_tuisong_time);
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void initTitle() {
		// The time view is the only view routed to onClick, and it needs initData to have assigned
		// it first.
		pushTimeView.setOnClickListener(this);
		
		pushSwitch1.setOnToggleChanged(new YPanToggleButton.ToggleChangedListener() {
			@Override
			public void onToggleChanged(boolean isToggleOn) {
			}
		});
		
		// Bound to tb_tuisong2. The toast fires on both on and off, because isToggleOn is ignored.
		matchResultSwitch.setOnToggleChanged(new YPanToggleButton.ToggleChangedListener() {
			@Override
			public void onToggleChanged(boolean isToggleOn) {
				ToastUtil.showToast(mContext, "打开关闭比赛出结果");
			}
		});
		
		pushSwitch3.setOnToggleChanged(new YPanToggleButton.ToggleChangedListener() {
			@Override
			public void onToggleChanged(boolean isToggleOn) {
			}
		});
		
		pushSwitch4.setOnToggleChanged(new YPanToggleButton.ToggleChangedListener() {
			@Override
			public void onToggleChanged(boolean isToggleOn) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_tuisong_time:
			ToastUtil.showToast(mContext, "建设中");
			break;
		}
	}

}
