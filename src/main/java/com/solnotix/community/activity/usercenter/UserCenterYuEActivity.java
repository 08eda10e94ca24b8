/*
 * Balance screen that shows the logged-in user's money and four entry points. initListeners reads
 * the user through checkLogin and passes getMoney to TextViewUtil.setText for moneyView, with "0"
 * as the third argument. The bean icon opens the bean recharge screen, the recharge icon opens the
 * recharge-way chooser, and the balance row opens the detail list. The withdraw icon only shows a
 * not-developed toast.
 */
package com.solnotix.community.activity.usercenter;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.activity.recharge.SelectRechargeWayActivity;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.HWUser;
import com.solnotix.community.util.TextViewUtil;
import com.solnotix.community.util.ToastUtil;

/**
 * 余额
 */
public class UserCenterYuEActivity extends BaseActivity {
	
	private TextView moneyView;
	
	/** 跳转到余额详细和彩豆详细 */
	private RelativeLayout balanceLayout;
	
	/** 充值图标 */
	private TextView rechargeIcon;
	
	/** 提现图标 */
	private TextView withdrawIcon;
	
	/** 彩豆图标 */
	private TextView caiDouIcon;

	private HWUser user;

	private Intent intent = null;

	@Override
	protected void initViews() {
		setContentView(R.layout.usercenter_yue);
		initTitleBarSimple(true, "余额", false);
	}

	@Override
	protected void initData() {
		balanceLayout = (RelativeLayout) findView(R.id.rl_user_center_yue);
		moneyView = (TextView) findView(R.id.tv_usercenter_yuemoney);
		rechargeIcon = (TextView) findView(R.id.tv_user_center_cz_icon);
		withdrawIcon = (TextView) findView(R.id.tv_user_center_tx_icon);
		caiDouIcon = (TextView) findView(R.id.tv_user_center_hcd_icon);
	}

	@Override
	protected void initTitle() {
		balanceLayout.setOnClickListener(this);
		rechargeIcon.setOnClickListener(this);
		withdrawIcon.setOnClickListener(this);
		caiDouIcon.setOnClickListener(this);
	}

	@Override
	protected void initListeners() {
		// This writes into moneyView, so initData must already have assigned it.
		user = YPanApplication.getInstance().checkLogin(mContext);
		TextViewUtil.setText(moneyView, user.getMoney(), "0");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_user_center_hcd_icon:
			intent = new Intent(this,CaiDouRechargeActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_user_center_yue:
			intent = new Intent(this, UserCenterYuEOrCaiDXqActivity.class);
			// The detail screen reads this back under the same key "caidou" and puts it in its
			// header, so the key must match on both sides. The value is whatever moneyView shows
			// at the moment of the click.
			intent.putExtra("caidou", moneyView.getText().toString());
			startActivity(intent);
			break;
		case R.id.tv_user_center_cz_icon:
			intent = new Intent(this, SelectRechargeWayActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_user_center_tx_icon:
			ToastUtil.showToast(mContext, "未开发");
			break;
		}
	}

}
