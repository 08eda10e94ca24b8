/*
 * Shows a three-field form for changing the payment password, along with an on/off toggle. Only
 * the confirm image is routed to onClick, and there it shows a submitting toast; none of the three
 * inputs is read or sent, and the toggle listener reacts to no state.
 */
package com.solnotix.community.activity.usercenter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.ClearEditText;
import com.solnotix.community.view.YPanToggleButton;

/**
 * 重置支付密码
 */
public class UserCenterReZFPsActivity extends BaseActivity {

	private ClearEditText oldPsinput;

	private ClearEditText newPsinput;

	private ClearEditText newSurePsinput;

	private ImageView sureView;
	
	private YPanToggleButton passwordSwitch;
	
	private Intent intent = null;

	@Override
	protected void initViews() {
		setContentView(R.layout.usercenter_rezhifups);
		initTitleBarSimple(true, "支付密码", false);
	}

	@Override
	protected void initData() {
		oldPsinput = (ClearEditText) findView(R.id.ct_old_ps);
		newPsinput = (ClearEditText) findView(R.id.ct_new_ps);
		newSurePsinput = (ClearEditText) findView(R.id.ct_new_sure_ps);
		passwordSwitch = (YPanToggleButton) findView(R.id.tb_zfps_isopen);
		sureView = (ImageView) findView(R.id.iv_loginps_sure);
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void initTitle() {
		// initData must have run first, since these calls use the views it looked up.
		sureView.setOnClickListener(this);
		
		passwordSwitch.setOnToggleChanged(new YPanToggleButton.ToggleChangedListener() {
			@Override
			public void onToggleChanged(boolean isToggleOn) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// This path shows the toast without reading oldPsinput, newPsinput or newSurePsinput.
		case R.id.iv_loginps_sure:
			ToastUtil.showToast(mContext, "确定提交中");
			break;
		}
	}

}
