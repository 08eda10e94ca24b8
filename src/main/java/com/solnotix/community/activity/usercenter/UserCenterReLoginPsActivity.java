/*
 * Lets a logged-in user change the login password. A click on the confirm image runs checkForm,
 * which trims the three inputs, stores the old and new values in fields and toasts the first
 * problem it finds. Only when checkForm passes does changePassword send both values, each passed
 * through EncryptUtil.encrypt, together with the current user token. An error code of 0 logs the
 * user out, opens the login screen and closes this one; any other reply only shows the server's
 * error text.
 */
package com.solnotix.community.activity.usercenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.activity.mine.UserLoginActivity;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.TResultSet;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.MineManager;
import com.solnotix.community.util.EncryptUtil;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.ClearEditText;

/**
 * 重置登录密码
 */
public class UserCenterReLoginPsActivity extends BaseActivity {

	private ClearEditText oldPsinput;

	private ClearEditText newPsinput;

	private ClearEditText newSurePsinput;
	
	private TextView positionView;
	
	private ImageView sureView;
	
	/**
	 * checkForm fills this and newPassword with the trimmed input on every confirm click, and
	 * changePassword reads them right after.
	 */
	private String oldPassword;
	
	private String newPassword;
	
	private Intent intent = null;

	@Override
	protected void initViews() {
		setContentView(R.layout.usercenter_reloginps);
		initTitleBarSimple(true, "修改密码", false);
	}

	@Override
	protected void initData() {
		oldPsinput = (ClearEditText) findView(R.id.ct_old_ps);
		newPsinput = (ClearEditText) findView(R.id.ct_new_ps);
		newSurePsinput = (ClearEditText) findView(R.id.ct_new_sure_ps);
		positionView = (TextView) findView(R.id.tv_reloginps_position);
		sureView = (ImageView) findView(R.id.iv_loginps_sure);
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void initTitle() {
		// initData must already have assigned these views, because both calls use the fields it
		// fills.
		positionView.setOnClickListener(this);
		sureView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_loginps_sure:
			// checkForm has to run first, because it is what copies the current input into
			// oldPassword and newPassword.
			if (checkForm()) {
				this.changePassword(oldPassword, newPassword);
			}
			break;
		}
	}

	/**
	 * 校验输入，不通过时提示原因
	 */
	private boolean checkForm() {
		// The checks run in the order old, new, confirm, then match, and stop at the first
		// failure, so only one toast appears. For example, new "b" with confirm " b " passes,
		// because trimming turns the confirm entry into "b".
		boolean flag = false;
		oldPassword = oldPsinput.getText().toString().trim();
		newPassword = newPsinput.getText().toString().trim();
		String surePassword = newSurePsinput.getText().toString().trim();
		if (TextUtils.isEmpty(oldPassword) || oldPassword.equals("")
				|| oldPassword == null) {
			ToastUtil.showToast(mContext, "请输入旧密码！");
		} else {
			if (TextUtils.isEmpty(newPassword) || newPassword.equals("")
					|| newPassword == null) {
				ToastUtil.showToast(mContext, "请输入新密码！");
			} else {
				if (TextUtils.isEmpty(surePassword) || surePassword.equals("")
						|| surePassword == null) {
					ToastUtil.showToast(mContext, "请确认输入新密码！");
				} else {
					// String.equals on the trimmed values, so the match is exact and
					// case-sensitive.
					if (!surePassword.equals(newPassword)) {
						ToastUtil.showToast(mContext, "两次输入密码不一直!");
					} else {
						flag = true;
					}
				}
			}
		}
		return flag;
	}
	
	private void changePassword(String oldPassword, String newPassword) {
		// The listener is given to the proxy before changePass is called below, so the reply to
		// that call goes to handlerSuccess or handlerError.
		MineManager cfg = Requester.createProxyRequester(MineManager.class,
				new RequestListener() {

					@Override
					public void handlerSuccess(Object result) {
						onResult((TResultSet) result);
					}

					@Override
					public void handlerError(int code) {
						ToastUtil.showToastMsg(mContext, code);
					}

					public void onResult(TResultSet resultSet) {
						// Logout runs before the login screen is started, and finish then removes
						// this screen so that Back does not return to the form.
						if (resultSet.getErrCode() == 0) {
							ToastUtil.showToast(mContext,"修改密码成功！");
							YPanApplication.getInstance().logout(mContext);
							Intent intent = new Intent(mContext, UserLoginActivity.class);
							startActivityForResult(intent, 1001);
							finish();
						} else {
							ToastUtil.showToast(mContext,resultSet.getErrString());
						}
					}
				});
		// The token is read through checkLogin at send time, not when the screen opens.
		String user_token = YPanApplication.getInstance().checkLogin(mContext).getUserToken();
		cfg.changePass(user_token, EncryptUtil.encrypt(oldPassword), EncryptUtil.encrypt(newPassword));
	}
}
