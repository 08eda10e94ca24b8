/*
 * Screen for setting a payment password for the first time. It uses the same view ids as the
 * change form but relabels them. initData hides the third row and turns the first two fields into
 * an enter-password input and a confirm-password input, so the user sees only two inputs. The
 * confirm image only shows a submitting toast; no input is read or sent, and the toggle listener
 * does not use its state.
 */
package com.solnotix.community.activity.usercenter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.ClearEditText;
import com.solnotix.community.view.YPanToggleButton;

/**
 * 设置支付密码
 */
public class UserCenterSettingZFPsActivity extends BaseActivity {

	private TextView oldPsTextView;
	
	private TextView newPsTextView;
	
	private TextView newSurePsTextView;
	
	private LinearLayout sureLayout;
	
	private ClearEditText oldPsinput;

	private ClearEditText newPsinput;

	private ClearEditText newSurePsinput;

	private ImageView sureView;
	
	private YPanToggleButton passwordSwitch;
	
	private Intent intent = null;

	@Override
	protected void initViews() {
		setContentView(R.layout.usercenter_setting_zhifups);
		initTitleBarSimple(true, "支付密码", false);
	}

	@Override
	protected void initData() {
		oldPsTextView = (TextView) findView(R.id.tv_old_ps);
		newPsTextView = (TextView) findView(R.id.tv_new_ps);
		newSurePsTextView = (TextView) findView(R.id.tv_new_sure_ps);
		sureLayout = (LinearLayout) findView(R.id.ll_new_sure_ps);
		
		oldPsinput = (ClearEditText) findView(R.id.ct_old_ps);
		newPsinput = (ClearEditText) findView(R.id.ct_new_ps);
		newSurePsinput = (ClearEditText) findView(R.id.ct_new_sure_ps);
		passwordSwitch = (YPanToggleButton) findView(R.id.tb_zfps_isopen);
		sureView = (ImageView) findView(R.id.iv_loginps_sure);
		
        // Hiding ll_new_sure_ps hides the third input row; newSurePsinput is still looked up but
        // stays out of view. These relabels must come after the findView calls above, because they
        // use the fields those calls assign.
        sureLayout.setVisibility(View.GONE);
        oldPsTextView.setText("输入密码");
        newPsTextView.setText("确认密码");
        oldPsinput.setHint("请输入密码");
        newPsinput.setHint("请再次输入密码");
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void initTitle() {
		// sureView is the only view that reaches onClick, so the old, new and confirm labels and
		// inputs never receive clicks here.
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
		case R.id.iv_loginps_sure:
			ToastUtil.showToast(mContext, "确定提交中");
			break;
		}
	}

}
