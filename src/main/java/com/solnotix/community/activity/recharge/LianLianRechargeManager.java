/*
 * Recharges through LianLianPayHelper. getDataFromServer hands off to getRequestStr, which shows
 * progress and builds a listener. On errCode 0, that listener passes the returned string to doPay
 * and then hides the progress. doPay gives that string to the helper together with a Handler and
 * RQF_PAY. The Handler parses the JSON result it receives and shows a dialog with the outcome and
 * the return code.
 */
package com.solnotix.community.activity.recharge;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.bean.RechargeManager;
import com.solnotix.community.network.bean.HWUser;
import com.solnotix.community.network.bean.TResultSet;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.util.LianLianPayHelper;
import com.solnotix.community.util.PayDialogUtil;
import com.solnotix.community.util.ToastUtil;

import org.json.JSONObject;

/**
 * 使用连连支付充值的充值管理类
 * 
 * @className LianLianRechargeManager.java
 */
public class LianLianRechargeManager extends RechargeManager {
	public static final String PAY_PACKAGE = "com.yintong.secure";
	/**
	 * 安卓快捷插件安装包名
	 */
	public static final String YT_PLUGIN_NAME = "SecurePay.apk";
	/**
	 * 服务器地址
	 */
	public static final String SERVER_URL = "http://yintong.com.cn/secure_server/x.htm";
	/**
	 * RQF_PAY is the message code given to the helper and matched in doPay's Handler.
	 */
	public static final int RQF_PAY = 1;
	public static final int RQF_INSTALL_CHECK = 2;
	/**
	 * 银行信息参数名
	 */
	public static String BANK_INFO = "bank_info";

	public static final int BASE_ID = 0;

	@Override
	public void getDataFromServer(BaseActivity activity, String price,
			boolean isRob, HWUser mUser) {
		getRequestStr(activity, price, isRob, mUser);
	}

	@Override
	protected void doPay(final BaseActivity activity, Object... params) {
		LianLianPayHelper mLYZTPay = new LianLianPayHelper();

		Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String strRet = (String) msg.obj;
				switch (msg.what) {
				case RQF_PAY: {
					// optString returns an empty string for a missing key, so an absent ret_code
					// falls through to the last branch.
					JSONObject objContent = PayDialogUtil.toJson(strRet);
					String retCode = objContent.optString("ret_code");
					String retMsg = objContent.optString("ret_msg");
					// 成功
					if ("0000".equals(retCode) || "2008".equals(retCode)) {
						// Success needs a ret_code of "0000" or "2008" and a result_pay of SUCCESS
						// or PROCESSING in any letter case. Example: "2008" with "processing"
						// shows the success dialog, while "0000" with any other result_pay shows
						// ret_msg.
						String result_pay = objContent.optString("result_pay");
						if ("SUCCESS".equalsIgnoreCase(result_pay)
								|| "PROCESSING".equalsIgnoreCase(result_pay)) {
							// 认为支付成功
							PayDialogUtil.showDialog(activity, "提示", "支付成功，交易状态码："
									+ retCode,
									android.R.drawable.ic_dialog_alert);
						} else {
							PayDialogUtil.showDialog(activity, "提示", retMsg
									+ "，交易状态码:" + retCode,
									android.R.drawable.ic_dialog_alert);
						}
					} else {
						PayDialogUtil.showDialog(activity, "提示", retMsg + "，交易状态码:"
								+ retCode, android.R.drawable.ic_dialog_alert);
					}
				}
					break;
				default:
					break;
				}

				super.handleMessage(msg);
			}
		};

		String rData = params[0].toString();// Data
		mLYZTPay.pay(rData, mHandler, RQF_PAY, activity, false);
	}

	@Override
	public void doResultBack(BaseActivity activity, int requestCode,
			int resultCode, Intent data) {
	}

	private void getRequestStr(final BaseActivity mContext, final String price,
			final boolean isRob, HWUser mUser) {
		RequestListener mReqListener = new RequestListener() {
			@Override
			public void handlerSuccess(Object value) {
				handleRechargeResult((TResultSet) value);
			}

			@Override
			public void handlerError(int value) {
				ToastUtil.showErrorCode(mContext, value);
				mContext.hideProgress();
			}

			public void handleRechargeResult(TResultSet set) {
				if (set != null) {
					if (set.getErrCode() == 0) {
						doPay(mContext, set.getErrString());
					} else {
						ToastUtil.show(mContext, set.getErrString());
					}
				} else {
					ToastUtil.showErrorCode(mContext, 1);
				}
				// Progress is hidden after every branch, including a null result reported as error
				// code 1.
				mContext.hideProgress();
			}
		};

		mContext.showProcessing();
	}
}
