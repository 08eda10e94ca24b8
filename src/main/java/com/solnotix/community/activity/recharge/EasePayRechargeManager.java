/*
 * Every RechargeManager hook has an empty body, so choosing this manager sends no request, shows
 * no progress and starts no payment, and doResultBack ignores any result returned.
 */
package com.solnotix.community.activity.recharge;

import android.content.Intent;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.bean.RechargeManager;
import com.solnotix.community.network.bean.HWUser;

/**
 * 使用EasePay充值的充值管理类
 * 
 * @ClassName: EasePayRechargeManager
 */
public class EasePayRechargeManager extends RechargeManager {

	@Override
	public void getDataFromServer(BaseActivity activity, String price,
			boolean isRob, HWUser mUser) {
	}

	@Override
	protected void doPay(BaseActivity activity, Object... params) {
	}

	@Override
	public void doResultBack(BaseActivity activity, int requestCode,
			int resultCode, Intent data) {
	}

}
