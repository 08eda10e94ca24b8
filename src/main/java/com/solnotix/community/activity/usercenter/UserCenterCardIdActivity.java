/*
 * Shows the signed-in user's identity details (real name, ID card number, mobile) and lets them
 * fill in whichever are still blank. initListeners takes the user from the application and calls
 * requestIdentityDetail. showIdentity then shows each stored value as read-only text and each
 * blank one as an edit field, and shows the phone and code rows only when no mobile is stored and
 * the user is not yet marked "1". The code button validates the phone, requests a code and starts
 * a 60-second countdown thread that posts ticks to CountdownHandler. The check image either closes
 * the screen or runs checkForm and then submitIdentity.
 */
package com.solnotix.community.activity.usercenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.HWUser;
import com.solnotix.community.network.bean.HWUserIdentity;
import com.solnotix.community.network.bean.TResultSet;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.MineManager;
import com.solnotix.community.util.LogUtil;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.ClearEditText;

import java.lang.ref.WeakReference;

/**
 * 用于实现用户个人信息中更多信息——身份认证界面
 *
 */

public class UserCenterCardIdActivity extends BaseActivity {
	private TextView realNameText;
	private TextView cardIdText;
	private TextView phoneText;
	private ClearEditText realNameEdit;
	private ClearEditText cardIdEdit;
	private ClearEditText phoneEdit;
	private ClearEditText codeEdit;
	private LinearLayout codeLayout,phoneLayout;
	private ImageView okImage;
	private Button codeButton;
	/**
	 * Set only by showIdentity, and only when the stored name, ID number and mobile are all
	 * non-empty. When true, the check image just closes the screen.
	 */
	private boolean identityVerified = false;
	private HWUser user;
	/**
	 * checkForm refreshes this from the code field only when no mobile is stored, so otherwise it
	 * is sent as "".
	 */
	private String verifyCode = "";
	/**
	 * These three hold the server's stored values from showIdentity. They are null until that
	 * response arrives, and checkForm treats null as empty.
	 */
	private String mobile;
	private String realName;
	private String idCardNumber;
	/**
	 * Set in onDestroy so the countdown thread stops posting ticks. startCountdown resets it
	 * each time a code is requested.
	 */
	private boolean countdownStopped = false;
	/**
	 * Built with the no-argument Handler constructor during activity construction, so it is bound
	 * to that thread's looper. handleMessage can therefore update the button while the countdown
	 * thread only sends messages.
	 */
	private CountdownHandler countdownHandler = new CountdownHandler(this);

	@Override
	protected void initViews() {
		setContentView(R.layout.usercenter_cardid);
		initTitleBarSimple(true, "身份认证", false);
		// The loading state stays until requestIdentityDetail's callback calls hideLoadingAnim.
		setLoadingPending();
	}

	@Override
	protected void initData() {
		realNameEdit = (ClearEditText) findView(R.id.ce_usercenter_real_name);
		cardIdEdit = (ClearEditText) findView(R.id.ce_usercenter_cardid);
		phoneEdit = (ClearEditText) findView(R.id.ce_user_center_phonenumber);
		codeEdit = (ClearEditText) findView(R.id.ce_usercenter_code);
		codeButton = (Button) findView(R.id.btn_enter_code);
		codeLayout = (LinearLayout) findView(R.id.ll_user_center_code);
		phoneLayout = (LinearLayout) findView(R.id.ll_ce_phonenumber);

		realNameText = (TextView) findView(R.id.tv_usercenter_real_name);
		cardIdText = (TextView) findView(R.id.tv_usercenter_cardid);
		phoneText = (TextView) findView(R.id.tv_usercenter_phonenumber);
		okImage = (ImageView) findView(R.id.iv_cardid_ok);
	}

	@Override
	protected void initTitle() {
		okImage.setOnClickListener(this);
		codeButton.setOnClickListener(this);
	}

	@Override
	protected void initListeners() {
		user = YPanApplication.getInstance().getHWUser();
		// Finishing here prevents the requests from running, since each request method reads
		// user.getUserToken().
		if (user == null) {
			finish();
			return;
		}
		requestIdentityDetail();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_cardid_ok:
			if (identityVerified) {
				finish();
			} else {
				// checkForm must run first. It fills realNameInput, idCardInput,
				// mobileInput and verifyCode, which submitIdentity then sends.
				if (checkForm()) {
					submitIdentity();
				}
			}

			break;
		case R.id.btn_enter_code: {
			String phone = phoneEdit.getText().toString().trim();
			if (isValidPhone(phone)) {
				requestIdentityCode(phone, YPanApplication.getInstance()
						.getHWUser().getUserToken());
				// The countdown starts as soon as the request is sent, without waiting for the
				// reply.
				startCountdown();
			}
			break;
		}
		}
	}

	private void startCountdown() {
		countdownStopped = false;
		setCodeButtonEnabled(false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Counts 60 down to 0 with one message per second. The "60秒" tick goes out at
				// once, and the 0 tick arrives about 60 seconds later to re-enable the button.
				for (int i = 60; i >= 0; i--) {
					try {
						Message msg = countdownHandler.obtainMessage();
						if (!countdownStopped) {
							msg.arg1 = i;
							countdownHandler.sendMessage(msg);
							Thread.sleep(1000);
						} else {
							break;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
				}
			}
		}).start();
	}

	public void setCodeButtonEnabled(boolean enabled) {
		codeButton.setEnabled(enabled);
	}

	public void setCodeButtonText(String text) {
		codeButton.setText(text);
	}

	/**
	 * Static, and holds the activity only weakly, so queued ticks do not keep a destroyed activity
	 * alive. If the activity has been collected, ticks are dropped.
	 */
	private static class CountdownHandler extends Handler {
		private WeakReference<UserCenterCardIdActivity> activityRef;

		public CountdownHandler(UserCenterCardIdActivity userCenterCardIdActivity) {
			activityRef = new WeakReference<UserCenterCardIdActivity>(userCenterCardIdActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			UserCenterCardIdActivity activity = activityRef.get();
			if (activity != null) {
				int i = msg.arg1;
				// For example, arg1 = 45 shows "45秒". Only the final 0 tick restores the label and
				// enables the button.
				if (i == 0) {
					activity.setCodeButtonText("获取验证码");
					activity.setCodeButtonEnabled(true);
				} else {
					activity.setCodeButtonText(i + "秒");
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The countdown thread sees this at its next check, at most about one second later, and
		// stops posting.
		countdownStopped = true;
	}

	/**
	 * Shows a toast and returns false when the phone is empty or fails the pattern. The pattern
	 * allows an optional "+86-" or "86-" prefix, then 13x, 14x, 15x, 18x, 170, 176, 177 or 178,
	 * then 8 digits. So "13912345678" passes, but "17112345678" fails because 171 is not listed.
	 */
	private boolean isValidPhone(String phone) {
		boolean isValid = false;// 验证的结果
		if (TextUtils.isEmpty(phone) || phone.equals("") || phone == null) {
			ToastUtil.showToast(mContext, "请输入手机号！");
		} else if (!phone.matches("^((\\+86-)|(86-))?(13[0-9]|14[0-9]|15[0-9]|18[0-9]|170|176|177|178)\\d{8}$")) {
			ToastUtil.showToast(mContext, "请输入一个有效的手机号码！");
		} else {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * The success result is cast to HWUserIdentity. A null result skips showIdentity but still
	 * ends the loading state.
	 */
	private void requestIdentityDetail() {
		RequestListener listener = new RequestListener() {

			@Override
			public void handlerSuccess(Object result) {
				onIdentity((HWUserIdentity) result);
			}

			@Override
			public void handlerError(int errorCode) {
				ToastUtil.showError(mContext, errorCode);
				hideLoadingAnim();
			}

			public void onIdentity(HWUserIdentity res) {
				if (res != null) {
					showIdentity(res);
				}
				hideLoadingAnim();
			}

		};
		MineManager proxy = Requester.createProxyRequester(MineManager.class,
				listener);
		proxy.getIdentityDetail(user.getUserToken());
	}

	private void requestIdentityCode(String phone, String userToken) {
		RequestListener listener = new RequestListener() {

			@Override
			public void handlerSuccess(Object result) {
				onResult((TResultSet) result);
			}

			@Override
			public void handlerError(int errorCode) {
				ToastUtil.showError(mContext, errorCode);
				hideLoadingAnim();
			}

			// An errCode of 0 means the code was sent; otherwise the server's errString is shown.
			// The countdown keeps running either way.
			public void onResult(TResultSet res) {
				if (res != null) {
					if (res.getErrCode() == 0) {
						ToastUtil.showToast(mContext, "获取验证码成功");
					} else {
						ToastUtil.showToast(mContext, res.getErrString());
					}
				}
			}

		};
		MineManager proxy = Requester.createProxyRequester(MineManager.class,
				listener);
		proxy.getIdentityCode(user.getUserToken(), phone);
	}

	/**
	 * Sends the name, mobile, ID and code fields that checkForm filled.
	 */
	private void submitIdentity() {
		RequestListener listener = new RequestListener() {

			@Override
			public void handlerSuccess(Object result) {
				onResult((TResultSet) result);
			}

			@Override
			public void handlerError(int errorCode) {
				ToastUtil.showError(mContext, errorCode);
				hideLoadingAnim();
			}

			public void onResult(TResultSet res) {
				if (res != null) {
					if (res.getErrCode() == 0) {
						// On success, the returned errString becomes this user's hasIdentity
						// value. Later checks in showIdentity compare that value to "1".
						user.setHasIdentity(res.getErrString());
						finish();
					} else {
						ToastUtil.showToast(mContext, res.getErrString());
					}
				}
			}
		};
		MineManager proxy = Requester.createProxyRequester(MineManager.class,
				listener);
		proxy.changeIdentity(user.getUserToken(), realNameInput, mobileInput,
				idCardInput, verifyCode);

	}

	/**
	 * The stored identity decides, per field, whether the user sees fixed text or an editable box.
	 */
	protected void showIdentity(HWUserIdentity userIdentity) {
		realName = userIdentity.getRealname();
		LogUtil.log("realname", realName);
		idCardNumber = userIdentity.getIdcode();
		mobile = userIdentity.getMobile();
		if (!realName.equals("") && !idCardNumber.equals("")
				&& !mobile.equals("")) {
			identityVerified = true;
		} 
		if (!realName.equals("")) {
			showTextHideEdit(realNameText, realNameEdit, realName);
		} else {
			showEditHideText(realNameText, realNameEdit);
		}
		if (!idCardNumber.equals("")) {
			showTextHideEdit(cardIdText, cardIdEdit, idCardNumber);
		} else {
			showEditHideText(cardIdText, cardIdEdit);
		}
		// Once hasIdentity is "1", the check image is hidden, so this screen can no longer submit.
		if ("1".equals(user.getHasIdentity())) {
			okImage.setVisibility(View.GONE);
		}

		// The phone and code rows are editable only while hasIdentity is not "1" and no mobile is
		// stored. Otherwise the stored mobile, possibly empty, is shown as text.
		if (!"1".equals(user.getHasIdentity()) && mobile.equals("")) {
			showEditHideText(phoneText, phoneEdit);
			phoneLayout.setVisibility(View.VISIBLE);
			codeLayout.setVisibility(View.VISIBLE);
			codeButton.setVisibility(View.VISIBLE);
		} else {
			phoneLayout.setVisibility(View.GONE);
			showTextHideEdit(phoneText, phoneEdit, mobile);
			codeLayout.setVisibility(View.GONE);
			codeButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Switches a field to read-only display with the given value.
	 */
	private void showTextHideEdit(TextView text, ClearEditText edit,
			String string) {
		text.setVisibility(View.VISIBLE);
		edit.setVisibility(View.GONE);
		text.setText(string);
	}

	/**
	 * Filled by checkForm and read by submitIdentity.
	 */
	String realNameInput = "";
	String idCardInput = "";
	String mobileInput = "";

	/**
	 * realName, idCardNumber and mobile come from showIdentity, and unset ones count as empty.
	 * Stored values always win over the edit fields. Checks run in order: name, ID, mobile, mobile format, then code.
	 * Returns true only when the change request may be sent.
	 */
	private boolean checkForm() {
		// 根据获取到的个人信息详情判断是否有值，有值则不可编辑
		boolean isPass = false;
		if (TextUtils.isEmpty(realName)) {
			realNameInput = realNameEdit.getText().toString().trim();

		} else {
			realNameInput = realName;
		}
		if (TextUtils.isEmpty(idCardNumber)) {
			idCardInput = cardIdEdit.getText().toString().trim();

		} else {
			idCardInput = idCardNumber;
		}
		// The code is read only when the mobile is typed, because a stored mobile needs no new
		// code.
		if (TextUtils.isEmpty(mobile)) {
			mobileInput = phoneEdit.getText().toString().trim();
			verifyCode = codeEdit.getText().toString().trim();
		} else {
			mobileInput = mobile;
		}
		if (TextUtils.isEmpty(realNameInput)) {
			ToastUtil.showToast(mContext, "真实姓名不能为空，请输入真实姓名!");
		} else if (TextUtils.isEmpty(idCardInput)) {
			ToastUtil.showToast(mContext, "身份证号不能为空，请重新输入");
		} else if (TextUtils.isEmpty(mobileInput)) {
			ToastUtil.showToast(mContext, "手机号不能为空，请重新输入");
		} else if (!mobileInput.matches("^((\\+86-)|(86-))?(13[0-9]|14[0-9]|15[0-9]|18[0-9]|170|176|177|178)\\d{8}$")) {
			ToastUtil.showToast(mContext, "请输入一个有效的手机号码！");
		} else if (!TextUtils.isEmpty(mobile)) {
			isPass = true;
		} else if (!TextUtils.isEmpty(mobileInput)
				&& TextUtils.isEmpty(verifyCode)) {
			ToastUtil.showToast(mContext, "验证码不能为空，请重新输入");
		} else {
			isPass = true;
		}
		return isPass;
	}

	/**
	 * Shows the edit box without clearing what it already holds.
	 */
	private void showEditHideText(TextView text, ClearEditText edit) {
		edit.setVisibility(View.VISIBLE);
		text.setVisibility(View.GONE);
	}

}
