/*
 * Signs a user in by one of four routes: a typed name and password, a saved name and password
 * restored from SharedPrefs, an authcookie intent extra that a third-party endpoint turns into
 * credentials, or WeChat authorization through ShareSDK. Every route ends in login(), which sends
 * the name and password through a MineManager proxy and, on errCode 0, saves the user through
 * YPanApplication and finishes. ShareSDK callbacks only post messages to handler, and
 * handleMessage does the dialog and toast work. A connectivity receiver is registered in initViews
 * and unregistered in onDestroy.
 */
package com.solnotix.community.activity.mine;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.TabMainActivity;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.HWUser;
import com.solnotix.community.network.bean.SanLoginUser;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.MineManager;
import com.solnotix.community.util.SharedPrefs;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.util.IntentRouter;
import com.solnotix.community.util.SignUtil;
import com.solnotix.community.util.AppConfig;
import com.solnotix.community.util.DialogUtil;
import com.solnotix.community.util.HomePageCache;
import com.solnotix.community.util.volley.NetworkUtil;
import com.solnotix.community.util.LogUtil;
import com.solnotix.community.util.EncryptUtil;
import com.solnotix.community.util.NetEnvConfig;
import com.solnotix.community.view.ClearEditText;
import com.solnotix.community.view.TextChangedCallBack;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginActivity extends BaseActivity implements Handler.Callback, PlatformActionListener, TextChangedCallBack {
	private RelativeLayout qczsLayout;
	private RelativeLayout cpbaoLayout;
	private RelativeLayout wechatLayout;
	private ClearEditText nameEdit;
	private ClearEditText passwordEdit;
	private Button loginButton;
	/**
	 * Set only when both a saved name and a saved password exist. Together with the six-asterisk
	 * text in the password field, it tells onClick to send the saved password as stored instead of
	 * encrypting the field.
	 */
	boolean autoLogin;

	/**
	 * These are public static and not final, so other code can change which component
	 * launchCpbaoAuth starts.
	 */
	public static String cpbaoPackageName = "com.cpbao.lottery";
	public static String cpbaoAuthActivityName = "com.cpbao.lottery.auth.AuthGameActivity";
	/**
	 * This is static, so it outlives any one instance. Only onError sets it, for the user-info
	 * action, and nothing here clears it, so once it is set every later error shows the first
	 * toast text.
	 */
	private static Platform lastPlatform;
	private Handler handler;
	// 联合登录成功后是否跳转到主页
	private boolean redirectToMain;

	/**
	 * These are the what codes passed from the ShareSDK callbacks to handleMessage, so the three
	 * must stay distinct.
	 */
	private final int msgCancel = 1;
	private final int msgComplete = 2;
	private final int msgError = 3;

	@Override
	protected void initViews() {
		setContentView(R.layout.user_login);
		initTitleBarRight(true, "登录", true, true);
		otherBtnText.setText("注册");
		backBtn.setOnClickListener(this);
		registerNetworkReceiver();

		// handler is created here, before any WeChat callback can use it. A Handler built without
		// a Looper binds to the thread that runs initViews.
		handler = new Handler(this);
	}

	@Override
	protected void initData() {
		nameEdit = (ClearEditText) findViewById(R.id.cet_login_name);
		passwordEdit = (ClearEditText) findViewById(R.id.cet_login_password);
		loginButton = (Button) findViewById(R.id.btn_login);
		qczsLayout = (RelativeLayout) findViewById(R.id.rl_qczs);
		cpbaoLayout = (RelativeLayout) findViewById(R.id.rl_cpbao);
		wechatLayout = (RelativeLayout) findViewById(R.id.rl_wx);
	}

	@Override
	protected void initTitle() {
		loginButton.setOnClickListener(this);
		// Both fields report to onTextChanged, so the selected state of the button follows the
		// inputs.
		nameEdit.setTextChangedCallBack(this);
		passwordEdit.setTextChangedCallBack(this);
		qczsLayout.setOnClickListener(this);
		cpbaoLayout.setOnClickListener(this);
		wechatLayout.setOnClickListener(this);
	}

	@Override
	protected void initListeners() {
		final String lastNameKey = "key_last_login_usrnm";
		final String lastPasswordKey = "key_last_login_pswd";
		// The saved password is never shown in the field. Six asterisks appear instead, and
		// autoLogin records that they did.
		String lastName = SharedPrefs.getString(mContext, lastNameKey);
		String lastPassword = SharedPrefs.getString(mContext, lastPasswordKey);
		if (!TextUtils.isEmpty(lastName)) {
			nameEdit.setText(lastName);
			updateLoginButton(false);
		}

		// Example: a saved name "a" with a saved password gives a field showing "******",
		// autoLogin true and a selected button. With no saved password the button stays
		// unselected.
		if (!TextUtils.isEmpty(lastName) && !TextUtils.isEmpty(lastPassword)) {
			autoLogin = true;
			nameEdit.setText(lastName);
			passwordEdit.setText("******");
			updateLoginButton(true);
		} else {
			updateLoginButton(false);
		}
		// An authcookie extra starts the third-party route right away, whatever the saved fields
		// hold.
		String authcookie =this.getIntent().getStringExtra("authcookie");
		if(!TextUtils.isEmpty(authcookie)){
			loginByUnionId(authcookie);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_bar_back_btn:
			this.finish();
			break;
		case R.id.title_bar_other_btn:
			registerIntent = new Intent(mContext, UserRegister.class);
			startActivity(registerIntent);
			break;
		case R.id.btn_login:
			String name = nameEdit.getText().toString().trim();
			String password = passwordEdit.getText().toString().trim();
			
			// When the trimmed name and password both equal two string resources, no login is
			// sent. A dialog instead stores "isOfficialNet" or "isTestNet" under NetModel and
			// clears HomePageCache, and the password field is emptied.
			final boolean isAdminLogin = getResources().getString(R.string.login_admin1_phone).equals(name)  &&  getResources().getString(R.string.login_admin1_password).equals(password);
			if(isAdminLogin ){
				DialogUtil.showChoiceDialog(mContext, R.drawable.ic_launcher, "提示", "切换到正式还是测试", "正式", "测试", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SharedPrefs.putString(mContext, "NetModel", "isOfficialNet");
						HomePageCache.clear(mContext);
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SharedPrefs.putString(mContext, "NetModel", "isTestNet");
						HomePageCache.clear(mContext);
					}
				});
				
				passwordEdit.setText(null);
				return;
			}else{
			     final String netEnvKey = "NetModel";
                 // Otherwise the stored NetModel is applied to NetEnvConfig before logging in. A
                 // missing or unknown value leaves NetEnvConfig unchanged.
                 final String oldTestNet = SharedPrefs.getString(mContext, netEnvKey);
                 if("isTestNet".equals(oldTestNet)) {
                	 NetEnvConfig.setOfficialNet(false);
                 }else if("isOfficialNet".equals(oldTestNet)) {
                	 NetEnvConfig.setOfficialNet(true);
                 }
			}
			
			if (!checkInput(name, password))
				return;
			// Example: when autoLogin is true and the field still reads "******", the value under
			// key_last_login_pswd is sent as stored, without EncryptUtil. Any other text,
			// including an edited mask, is encrypted first.
			if (autoLogin && "******".equals(password)) {
				password = SharedPrefs.getString(mContext, "key_last_login_pswd");
				login(name, password);
			} else {
				password = passwordEdit.getText().toString().trim();
				login(name, EncryptUtil.encrypt(password));
			}
			break;
		// Both layouts lead to the same cpbao app-auth route.
		case R.id.rl_qczs:
		case R.id.rl_cpbao:
			launchCpbaoAuth();
			break;
		case R.id.rl_wx:
			startWechatLogin();
			break;
		default:
			break;
		}
	}

	public void launchCpbaoAuth() {
			// Installation is checked by the literal package name, not by cpbaoPackageName, so the
			// two must match. This activity finishes right after the launch, so no result is
			// awaited here.
			if (SignUtil.isPackageInstalled(mContext, "com.cpbao.lottery")) {
				try {
					ComponentName componetName = new ComponentName(cpbaoPackageName, cpbaoAuthActivityName);
					Intent intent = new Intent();
					Bundle b = new Bundle();
					b.putBoolean("SolnoTix", true);
					intent.putExtras(b);
					intent.setComponent(componetName);
					startActivity(intent);
					finish();

				} catch (ActivityNotFoundException e) {// 未安装
					Toast.makeText(UserLoginActivity.this, "目标手机没有安装对应的apk软件,去下载", Toast.LENGTH_LONG).show();
					String url = AppConfig.siteUrl + "/webView/jumpCpbaoApp.jsp";
					IntentRouter.navigate(mContext, "Web", url);
				} catch (Exception e) {
					// Any other failure is only printed, and the user sees no message.
					e.printStackTrace();
				}
			} else {
				ToastUtil.showMessage(mContext, "你的手机上没有安装全彩助手，请下载安装后在尝试");
				String url = AppConfig.siteUrl + "/webView/jumpCpbaoApp.jsp";
				IntentRouter.navigate(mContext, "Web", url);
			}
	}

	private boolean checkInput(String name, String password) {
		// The name is checked first, so when both fields are empty only the name message shows.
		boolean flag = false;
		if (TextUtils.isEmpty(name)) {
			ToastUtil.showMessage(mContext, "用户名不能为空，请重新输入");
		} else if (TextUtils.isEmpty(password)) {
			ToastUtil.showMessage(mContext, "密码不能为空，请重新输入");
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * Callers pass the password already in the form the server gets: encrypted from the field,
	 * saved from preferences, or as returned by a third-party endpoint. No encryption happens
	 * here.
	 */
	private void login(final String name, final String password) {
		RequestListener mRequestListener = new RequestListener() {

			@Override
			public void handlerSuccess(Object obj) {
				HWUser mHWUser = (HWUser) obj;
				handleLoginUser(mHWUser);
			}

			@Override
			public void handlerError(int i) {
				ToastUtil.showError(mContext, i);
				hideProgress();
			}

			@SuppressWarnings("deprecation")
			public void handleLoginUser(HWUser mHWUser) {
				if (mHWUser != null) {
					// errCode 0 means success, and regBean and the login are saved before
					// finishing. With redirectToMain set, TabMainActivity is opened 500 ms later
					// by a delayed post on a new Handler, after finish() has already been called.
					if (mHWUser.getErrCode() == 0) {
					    SharedPrefs.putString(mContext, "regBean", mHWUser.getRegBean());
						ToastUtil.showSuccess(UserLoginActivity.this, "登录成功");
						YPanApplication.getInstance().saveLogin(mHWUser, name, password);
						if (redirectToMain) {
							new Handler().postDelayed(new Runnable() {
								public void run() {
									jumpToActivity(TabMainActivity.class);
								}
							}, 500);
						}
						finish();
					} else {
						if (mHWUser.getErrString() != null) {
							ToastUtil.showMessage(UserLoginActivity.this, mHWUser.getErrString());
						} else {
							ToastUtil.showMessage(UserLoginActivity.this, "获取网络数据错误");
						}
					}
				} else {
					ToastUtil.showMessage(UserLoginActivity.this, "获取网络数据错误");
				}
				// hideProgress runs for every parsed response, and handlerError calls it itself,
				// so the progress shown just below is always closed.
				hideProgress();
			}
		};
		showProcessing();
		MineManager mineManager = Requester.createProxyRequester(MineManager.class, mRequestListener);
		mineManager.userLogin(name, password);

	}

	private void loginByUnionId(String unionid) {
		showProcessing();
		// The response is parsed with Gson into SanLoginUser. isReg and regBean are stored before
		// the success check, so a failed response also overwrites them.
		String url = AppConfig.siteUrl + "/mobile/thirdApi.jsp?action=cpbaoUser&pt=android&unionid=" + unionid;
		NetworkUtil networkHelper = new NetworkUtil(mContext);
		networkHelper.request(url, null, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				handleUnionLogin(response);
			}

			public void handleUnionLogin(String response) {
				hideProgress();
				Type loginType = new TypeToken<SanLoginUser>() {
				}.getType();
				SanLoginUser user = new Gson().fromJson(response, loginType);
				if (user == null) {
					ToastUtil.showMessage(mContext, "获取网络数据错误");
					return;
				}
				String isReg = user.getIsReg();
				String regBean = user.getRegBean();
				SharedPrefs.putString(mContext, "isReg", isReg);
				SharedPrefs.putString(mContext, "regBean", regBean);
				// Only the exact string "true" counts as success. The returned user name and
				// password then go straight to login, which shows progress again.
				redirectToMain = "true".equals(user.getSuccess());
				if (redirectToMain) {
					login(user.getUserName(), user.getPassWord());
				} else {
					ToastUtil.showMessage(mContext, user.getMsg());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyerror) {
				// A network failure only hides the progress, and no message is shown.
				hideProgress();
			}
		});
	}

	@Override
	public void onTextChanged(Editable s, EditText editText) {
		// The button is selected only when the changed text and both fields are non-empty.
		// Example: name "x" with an empty password leaves it unselected.
		if (s.length() != 0 && nameEdit.getText().toString().length() != 0 && passwordEdit.getText().toString().length() != 0) {
			updateLoginButton(true);
		} else {
			updateLoginButton(false);
		}
	}

	/**
	 * This toggles the selected state, not the enabled state, so the button stays clickable and
	 * onClick still relies on checkInput.
	 */
	protected void updateLoginButton(boolean enabled) {
		if (enabled) {
			loginButton.setSelected(true);
		} else {
			loginButton.setSelected(false);
		}
	}

	BroadcastReceiver networkReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			// The dialog shows only when both NetworkInfo objects exist and neither is connected.
			// A device that returns null for either type never sees it.
			if (mobileInfo != null && wifiInfo != null && !mobileInfo.isConnected() && !wifiInfo.isConnected()) {
				showNetworkSettingsDialog();
			}
		}
	};

	Intent registerIntent;

	private void registerNetworkReceiver() {
		IntentFilter connectionFilter = new IntentFilter();
		// registerNetworkReceiver is called once, from initViews, which matches the single
		// unregisterReceiver in onDestroy.
		connectionFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(networkReceiver, connectionFilter);
	}

	private void showNetworkSettingsDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("设置网络");
		builder.setMessage("网络错误，请设置网络");
		builder.setPositiveButton("设置网络", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog1, int which) {
				Intent intent = null;
				// Below API 11 the wireless settings class is opened by name. Later versions open
				// the general settings screen.
				if (Build.VERSION.SDK_INT < 11) {
					intent = new Intent();
					intent.setClassName("com.android.settings", "com.android.settings.WirelessSettings");
				} else {
					intent = new Intent(Settings.ACTION_SETTINGS);
				}
				mContext.startActivity(intent);
			}

		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				return;
			}
		});
		builder.create().show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (networkReceiver != null) {
			unregisterReceiver(networkReceiver);
		}
	}

	/*** ************************微信登录实现***************************************** **/
	private Platform wechatPlatform;

	/**
	 * 微信授权登录
	 */
	public void startWechatLogin() {
		// The progress shown here is hidden in handleMessage for cancel, complete and error alike.
		showProcessing();
		wechatPlatform = ShareSDK.getPlatform(Wechat.NAME);
		authorizeWechat(wechatPlatform);
	}

	/**
	 * 授权
	 * 
	 * @param currPlatform
	 */
	private void authorizeWechat(Platform currPlatform) {
		if (currPlatform != null) {
			currPlatform.setPlatformActionListener(this);
			currPlatform.SSOSetting(true);
			currPlatform.showUser(null); // 执行登录，登录后在回调里面获取用户资料
		}
	}

	/**
	 * 解除授权
	 */
	public void removeWechatAccount() {
			// This relies on startWechatLogin having set wechatPlatform. It is called after a
			// cancel or an error to drop the stored WeChat account.
			wechatPlatform.removeAccount(true); 
	}

	@Override
	public void onCancel(Platform platform, int arg1) {
		// Only the user-info action is relayed to handler. Other action codes are ignored here.
		if (arg1 == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(msgCancel);
			System.out.println("abcLoginActivity:onCancel:Platform:" + platform + ",arg1:" + arg1);
		}
	}

	@Override
	public void onError(Platform platform, int arg1, Throwable throwable) {
		if (arg1 == Platform.ACTION_USER_INFOR) {
			lastPlatform = platform;
			handler.sendEmptyMessage(msgError);
		}
		throwable.printStackTrace();
	}

	@Override
	public void onComplete(Platform platform, int arg1, HashMap<String, Object> hashMap) {
		System.out.println("abcLoginActivity:onComplete:Platform:" + platform + ",arg1:" + arg1 + ",HashMap:" + hashMap + ",unionid:" + platform.getDb().get("unionid"));
		if (arg1 == Platform.ACTION_USER_INFOR) {
			// Index 0 holds the platform name and index 1 holds the user map, and handleMessage
			// unpacks them in that order.
			Object[] obj = new Object[2];
			obj[0] = platform.getName();
			obj[1] = hashMap;
			Message msg = new Message();
			msg.what = msgComplete;
			msg.obj = obj;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 微信登录网络请求
	 * 
	 * @param unionid
	 * @param openid
	 * @param userName
	 * @param headimgurl
	 */
	private void loginWithWeixin(String unionid, String openid, String userName, String headimgurl) {
		// The response JSON must carry success as the string "true". Then isReg is stored and the
		// returned userName and passWord go to login.
		String url = AppConfig.thirdApiUrl + "?action=weixinUser&pt=android&unionid=" + unionid + "&openid=" + openid + 
				"&userName=" + userName + "&headimgurl=" + headimgurl;
		System.out.println("abc" + url);
		NetworkUtil networkHelper = new NetworkUtil(this);
		networkHelper.request(url.trim(), null, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				handleWeixinLogin(response);
			}

			public void handleWeixinLogin(String response) {
				hideProgress();
				JSONObject json;
				try {
					json = new JSONObject(response);
					String success = (String) json.get("success");
					if (success.equals("true")) {
						SharedPrefs.putString(mContext, "isReg", json.getString("isReg"));
						String userName = (String) json.get("userName");
						String passWord = (String) json.get("passWord");
						login(userName, passWord);
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyerror) {
				hideProgress();
				LogUtil.log("LoginLog", "NetworkUtil.onErrorResponse:" + volleyerror);
			}
		});
	}

	/**
	 * Returning false lets Handler fall through to its own handleMessage after this callback.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case msgCancel:
			hideProgress();
			removeWechatAccount();
			Toast.makeText(UserLoginActivity.this, "授权已取消", Toast.LENGTH_SHORT).show();
			break;
		case msgComplete:
			hideProgress();
			Object[] obj = (Object[]) msg.obj;
			String platName = (String) obj[0];
			HashMap<String, Object> hashMap = (HashMap<String, Object>) obj[1];
			// unionid, openid, nickname and headimgurl must all be present in the map, since
			// toString is called on each of them.
			String unionid = hashMap.get("unionid").toString();
			String openid = hashMap.get("openid").toString();
			String nickname = hashMap.get("nickname").toString();
			String headimgurl = hashMap.get("headimgurl").toString();
			String nickName = null;
			try {
				// Only the nickname is URL-encoded as UTF-8 before it goes into the query string.
				// The other three values pass as they are, and nickName stays null if encoding
				// throws.
				nickName = URLEncoder.encode(new String(nickname.toString().getBytes("UTF-8")), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			loginWithWeixin(unionid, openid, nickName, headimgurl);
			
			break;
		case msgError:
			hideProgress();
			removeWechatAccount();
			// lastPlatform chooses the toast. Because it is static and never cleared, the first
			// message keeps showing once any error has set it.
			if (lastPlatform != null) {
				Toast.makeText(UserLoginActivity.this, "尚未安装微信，请安装后再登录。。。", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(UserLoginActivity.this, "授权失败，请检查是否安装相应应用", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		return false;
	}
}
