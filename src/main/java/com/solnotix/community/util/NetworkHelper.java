/*
 * Provides a silent re-login from saved credentials, which first restores the chosen server
 * environment, and a check for an active connection.
 */
package com.solnotix.community.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.HWUser;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.MineManager;

public class NetworkHelper {
	public static void autoLogin(Context context) {
		// The stored NetModel selects the test or the official network; any other value leaves
		// NetEnvConfig as it is.
		String netModel = SharedPrefs.getString(context,
				"NetModel");
		if ("isTestNet".equals(netModel)) {
			NetEnvConfig.setOfficialNet(false);
		} else if ("isOfficialNet".equals(netModel)) {
			NetEnvConfig.setOfficialNet(true);
		}

		String username = SharedPrefs.getString(context,
				"key_last_login_usrnm");
		String password = SharedPrefs.getString(context,
				"key_last_login_pswd");
		// Login is attempted only when both the saved username and password are non-empty. The
		// returned user is stored on the application singleton only when its errCode is 0, and
		// request errors are ignored.
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
			MineManager requester = Requester.createProxyRequester(
					MineManager.class, new RequestListener() {

						@Override
						public void handlerSuccess(Object result) {
							saveUser((HWUser) result);
						}

						@Override
						public void handlerError(int errorCode) {

                        }

						public void saveUser(HWUser luser) {
							if (luser != null && luser.getErrCode() == 0) {
								// 成功则把LuserModel保存起来
								YPanApplication.getInstance().setUser(luser);
							}
						}

					});
			requester.userLogin(username, password);
		}
	}

	/**
	 * Returns false for a null context or when there is no active network; otherwise the active
	 * network must be both available and connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		if (context != null) {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null) {
				return info.isAvailable() && info.isConnected();
			}
		}
		return false;
	}
}
