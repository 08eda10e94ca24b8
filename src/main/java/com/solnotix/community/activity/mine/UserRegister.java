/*
 * Registers a new account and then logs straight into it. initData binds the three inputs and
 * opens the keyboard, and initListeners adds TextWatchers that keep a length per field so
 * updateSubmitButton can recolour the submit button. A submit click hides the keyboard and runs
 * validateInput. Only if that passes does it send the user name and the EncryptUtil-encrypted
 * password to registerUser. On errCode 0, registerUser's callback sets the isReg flag and calls
 * loginAfterRegister with the same values, which saves the login through YPanApplication and opens
 * TabMainActivity.
 */
package com.solnotix.community.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.TabMainActivity;
import com.solnotix.community.activity.webview.GeneralWebView;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.HWUser;
import com.solnotix.community.network.bean.TResultSet;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.MineManager;
import com.solnotix.community.util.AppConfig;
import com.solnotix.community.util.EncryptUtil;
import com.solnotix.community.util.SharedPrefs;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.ClearEditText;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用户注册
 */
public class UserRegister extends BaseActivity {
	private ClearEditText userNameInput;// 用户名
	private ClearEditText passwordInput;// 密码
	private ClearEditText passwordAgainInput;// 第二次输入密码
	private Button submitButton;
	private TextView agreementText;// 用户协议

	// 判断是否重新设置状态的值
	private int userNameLength;
	/**
	 * These counters hold the raw, untrimmed lengths of the three inputs. The TextWatchers in
	 * initListeners write them and only updateSubmitButton reads them, so spaces count too.
	 */
	protected int passwordLength;
	protected int confirmPasswordLength;

	@Override
	protected void initViews() {
		setContentView(R.layout.user_register);
		initTitleBarSimple(true, "注册", false);
	}

	@Override
	protected void initData() {
		userNameInput = (ClearEditText) findViewById(R.id.et_user_name);
		passwordInput = (ClearEditText) findViewById(R.id.et_user_password);
		passwordAgainInput = (ClearEditText) findViewById(R.id.et_user_password_again);
		submitButton = (Button) findViewById(R.id.btn_register_submit);
		agreementText = findView(R.id.tv_register_xieyi);

		// 软键盘延时弹出
		userNameInput.setFocusable(true);
		userNameInput.setFocusableInTouchMode(true);
		userNameInput.requestFocus(); // 请求获得焦点
		// The keyboard is requested 500 ms later on the Timer's own thread, after focus has been
		// requested above.
		new Timer().schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) userNameInput
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(userNameInput, 0);
			}
		}, 500);
	}

	@Override
	protected void initTitle() {
	}

	@Override
	protected void initListeners() {
		agreementText.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		// 设置提交按钮状态
		userNameInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only afterTextChanged does work. It stores the new length before calling
				// updateSubmitButton so the current value is read, and the other two watchers
				// follow the same pattern.
				userNameLength = s.length();
				updateSubmitButton();
			}
		});

		// 设置提交按钮状态
		passwordInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				passwordLength = s.length();
				updateSubmitButton();
			}
		});

		// 设置提交按钮状态
		passwordAgainInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				confirmPasswordLength = s.length();
				updateSubmitButton();
			}
		});

	}

	/**
	 * 设置提交按钮状态
	 */
	protected void updateSubmitButton() {
		// Only the look changes and nothing here disables the button, so a click with an empty
		// field still reaches validateInput and gets its toast. Example: name "ab" with an empty
		// password gives counts 2, 0 and the gray style.
		if (userNameLength != 0 && passwordLength != 0
				&& confirmPasswordLength != 0) {
			submitButton.setBackgroundResource(R.drawable.shape_rectangle_red_e71b1b);
			submitButton.setTextColor(0xffffffff);
		} else {
			submitButton.setBackgroundResource(R.drawable.shape_rectangle_gray_c2c4cb);
			submitButton.setTextColor(0xff000000);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.btn_register_submit:
			hideSoftKeyboard();
			// 注册
			String userName = userNameInput.getText().toString();
			// The user name is used as typed, but both passwords are trimmed. So " abc123 " is
			// checked and encrypted as "abc123", while "ab " keeps its space.
			String password = passwordInput.getText().toString().trim();
			String confirmPassword = passwordAgainInput.getText().toString()
					.trim();

			boolean isInputValid = validateInput(userName, password,
					confirmPassword);
			if (isInputValid) {
				registerUser(userName, EncryptUtil.encrypt(password));
			}
			break;

		case R.id.tv_register_xieyi:
			GeneralWebView.startWebView(mContext, AppConfig.userAgentUrl,
					"用户协议", true);
			break;

		default:
			break;
		}
	}

	/**
	 * 注册用户
	 * 
	 * @param userName
	 *            需要注册的用户名
	 * @param password
	 *            需要注册的密码
	 */
	private void registerUser(final String userName, final String password) {
		RequestListener mReqListener = new RequestListener() {
			@Override
			public void handlerSuccess(Object value) {
				TResultSet set = (TResultSet) value;
				handleRegisterResult(set);
			}

			@Override
			public void handlerError(int value) {
				hideProgress();
				ToastUtil.showErrorCode(UserRegister.this, value);
			}

			private void handleRegisterResult(TResultSet set) {
				// errCode 0 means success. A null result or any other code hides the progress and
				// shows the server's error text, or a generic message when that text is null.
				if (set != null && set.getErrCode() == 0) {
					ToastUtil.show(UserRegister.this, "注册成功");
					// The isReg flag is written before the login, so it stays set even if the
					// login fails. Progress is left showing until loginAfterRegister's callback
					// hides it.
					SharedPrefs.putString(mContext, "isReg", "1");

					loginAfterRegister(userName, password);
				} else {
					if (set != null && set.getErrString() != null) {
						hideProgress();
						ToastUtil.showError(UserRegister.this, set.getErrString());
					} else {
						hideProgress();
						ToastUtil.showError(UserRegister.this, "获取网络数据错误");
					}
				}
			}
		};

		// 发送注册请求
		showProcessing();
		Requester.createProxyRequester(MineManager.class, mReqListener)
				.userReg(userName, password);

	}

	/**
	 * 注册成功后，同时登录
	 * 
	 * @param userName
	 * @param password
	 */
	private void loginAfterRegister(final String userName,
			final String password) {
		RequestListener mReqListener = new RequestListener() {
			@Override
			public void handlerSuccess(Object value) {
				HWUser user = (HWUser) value;
				handleLoginResult(user);
			}

			@Override
			public void handlerError(int value) {
				hideProgress();
				ToastUtil.showErrorCode(mContext, value);
			}

			public void handleLoginResult(HWUser user) {

				hideProgress();
				if (user != null && user.getErrCode() == 0) {
					// The regBean is stored first, and then the user, name and encrypted password
					// are handed to YPanApplication before navigating.
					SharedPrefs.putString(mContext, "regBean",
							user.getRegBean());

					// save the logined user
					YPanApplication.getInstance().saveLogin(user, userName,
							password);

					Intent intent = new Intent(mContext, TabMainActivity.class);
					// If TabMainActivity is already in the task, CLEAR_TOP removes the activities
					// above it, this screen included. Nothing here calls finish.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else {
					if (user != null && user.getErrString() != null) {
						ToastUtil.showError(mContext, user.getErrString());
					} else {
						ToastUtil.showError(mContext, "获取网络数据错误");
					}
				}
			}
		};

		// request login
		Requester.createProxyRequester(MineManager.class, mReqListener)
				.userLogin(userName, password);
	}

	/**
	 * 验证输入
	 * 
	 * @param userName
	 *            用户输入的用户名
	 * @param password
	 *            用户输入的密码
	 * @param confirmPassword
	 *            用户输入的确认密码
	 * @return 符合条件返回true，否则返回false
	 */
	private boolean validateInput(String userName, String password,
			String confirmPassword) {
		// Checks run in a fixed order, and only the first failing one shows a toast. Example: the
		// 9-character name "abcdefghi" with password "abc" gets the 2-8 user name message, because
		// the name length is checked before the password.
		boolean onClick = false;
		if (TextUtils.isEmpty(userName)) {// 用户名为空
			ToastUtil.showError(mContext, "用户名不能为空，请重新输入");
		} else if (TextUtils.isEmpty(password)) {// 密码为空
			ToastUtil.showError(mContext, "密码不能为空，请重新输入");
		} else if (TextUtils.isEmpty(confirmPassword)) {// 确认密码为空
			ToastUtil.showError(mContext, "确认密码不能为空，请重新输入");
		} else if (userName.length() < 2 || userName.length() > 8) {// 用户名长度不符合要求
			ToastUtil.showError(mContext, "请设置一个2-8位的用户名");
		} else if (password.length() < 6 || password.length() > 15) {// 密码长度不符合要求
			ToastUtil.showError(mContext, "请设置一个6-15位的密码保障安全");
		} else if (confirmPassword.length() < 6
				|| confirmPassword.length() > 15) {// 确认密码长度不符合要求
			ToastUtil.showError(mContext, "请设置一个6-15位的密码保障安全");
		} else if (!isAlphanumeric(password)
				|| !isAlphanumeric(confirmPassword)) {// 含有非数字和字母组合
			ToastUtil.showError(mContext, "密码只能是数字和字母组合");
		} else if (!password.equals(confirmPassword)) {// 两次密码不一致
			ToastUtil.showError(mContext, "两次密码输入不一致，请重新输入");
		} else {// 输入符合要求
			onClick = true;
		}
		return onClick;
	}

	/**
	 * 根据我们设定的规则进行密码格式的验证，如果我们设定的规则改变正则表达式也要改变以达到我们的要求
	 * <p>
	 * 满足我们要求检验为true，否则为false
	 */
	private boolean isAlphanumeric(String str) {
		// matches() needs the whole string to fit, so "ab12" passes and "ab 12" fails.
		String regex = "[0-9A-Za-z]*";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(str);
		return m.matches();
	}

	private void hideSoftKeyboard() {
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// getCurrentFocus is null when no view has focus, and its window token is needed to hide
		// the keyboard.
		if (imm.isActive() && null != getCurrentFocus()) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
