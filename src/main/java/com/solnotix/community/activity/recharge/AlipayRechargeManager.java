/*
 * Recharges through the Alipay SDK in two stages. getDataFromServer parses the price as an int,
 * and getRequestStr sends it with the user token to alipay_recharge. On errCode 0, the returned
 * errString is passed to doPay as the order string. doPay runs PayTask.pay on a new thread and
 * posts the raw result to a Handler, which reads resultStatus and shows a success, pending or
 * failure toast. FDaliPay takes the same path for an order string the caller supplies, and it also
 * reports the outcome to the caller's Handler.
 */
package com.solnotix.community.activity.recharge;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.solnotix.community.BaseActivity;
import com.solnotix.community.bean.RechargeManager;
import com.solnotix.community.network.bean.HWUser;
import com.solnotix.community.network.bean.TResultSet;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.PersonalCenterManager;
import com.solnotix.community.util.LogUtil;
import com.solnotix.community.util.ToastUtil;

/**
 * 使用支付宝充值的充值管理类
 * 
 * @ClassName: AlipayRechargeManager
 */
public class AlipayRechargeManager extends RechargeManager {
	private static final int RQF_PAY = 1;
	private BaseActivity activity;

	/**
	 * @param activity
	 *            充值界面
	 */
	public AlipayRechargeManager(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void getDataFromServer(BaseActivity activity, String price,
			boolean isRob, HWUser mUser) {
		// Integer.parseInt throws NumberFormatException for a price such as "9.5" or "", before
		// any progress is shown.
		getRequestStr(activity, Integer.parseInt(price), isRob, mUser);
	}

	@Override
	protected void doPay(final BaseActivity activity, Object... params) {
		// Built with the no-argument constructor, this Handler binds to the Looper of the thread
		// calling doPay, and the toasts run there. The pay thread only posts to it.
		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case RQF_PAY:
					PayResult payResult = new PayResult((String) msg.obj);

					payResult.getResult();

					// TextUtils.equals treats a null status as unequal to both codes, so a missing
					// status ends in the failure toast.
					String resultStatus = payResult.getResultStatus();

					// 判断resultStatus 为“9000”则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT)
								.show();
					} else if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(activity, "支付结果确认中",
								Toast.LENGTH_SHORT).show();
					} else {
						// 判断resultStatus 为非“9000”则代表可能支付失败
						Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();

					}
					break;
				default:
					break;
				}
			}

		};
		final String payInfo = params[0].toString();
		// 在子线程中调用支付
		Thread payThread = new Thread() {
			@Override
			public void run() {
				// 实例化一个PayTask对象,调用payTask里面的pay方法传入activity和我们的支付请求参数信息
				PayTask alipay = new PayTask(activity);
				// 调用pay方法获取支付宝支付结果
				String result = alipay.pay(payInfo, true);

				Message msg = new Message();
				msg.what = RQF_PAY;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};

		payThread.start();
	}

	/**
	 * 支付宝支付，添加了请求回调
	 * 
	 * @param rData
	 *            支付请求参数
	 * @param handler
	 *            支付成功时收到0，支付失败时收到-1
	 */
	public void FDaliPay(String rData, final Handler handler) {
		// Unlike doPay, this tells the caller's handler the outcome. It sends 0 after "9000", -1
		// for any status except "8000", and nothing while the result is being confirmed.
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case RQF_PAY:
					PayResult payResult = new PayResult((String) msg.obj);

					payResult.getResult();

					String resultStatus = payResult.getResultStatus();

					// 判断resultStatus 为“9000”则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT)
								.show();

						handler.sendEmptyMessage(0);
					} else if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(activity, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						// 判断resultStatus 为非“9000”则代表可能支付失败
						Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT)
								.show();
						handler.sendEmptyMessage(-1);
					}
					break;
				default:
					break;
				}
			}

		};
		// 在子线程中调用支付
		Thread payThread = new Thread() {
			@Override
			public void run() {
				// 实例化一个PayTask对象,调用payTask里面的pay方法传入activity和我们的支付请求参数信息
				PayTask alipay = new PayTask(activity);
				// 调用pay方法获取支付宝支付结果
				String result = alipay.pay(rData, true);
				Message msg = new Message();
				msg.what = RQF_PAY;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		payThread.start();
	}

	@Override
	public void doResultBack(BaseActivity activity, int requestCode,
			int resultCode, Intent data) {
		// Nothing happens without data. Otherwise the activity is finished and the resultStatus
		// extra is toasted, and the toast reads "null" when that extra is absent.
		if (data != null) {
			String msg = data.getStringExtra("resultStatus");
			activity.finish();
			ToastUtil.show(activity.getApplicationContext(), msg + "");
			LogUtil.log("xm", "activity.getApplicationContext():" + msg);
		}
	}

	/**
	 * 向服务器请求获取支付请求字符串参数，用于调起支付
	 * 
	 * @param activity
	 * @param money
	 * @param isRob
	 * @param mUser
	 */
	private void getRequestStr(final BaseActivity activity, final int money,
			final boolean isRob, HWUser mUser) {
		RequestListener mReqListener = new RequestListener() {
			@Override
			public void handlerSuccess(Object value) {
				handleRechargeResult((TResultSet) value);
			}

			@Override
			public void handlerError(int value) {
				ToastUtil.showErrorCode(activity, value);
				activity.hideProgress();
			}

			public void handleRechargeResult(TResultSet set) {
				if (set != null) {
					// On errCode 0, errString carries the payment string for doPay. Otherwise
					// errString is the message shown.
					if (set.getErrCode() == 0) {
						// 请求成功，调起支付
						doPay(activity, set.getErrString());
					} else {
						ToastUtil.show(activity, set.getErrString());
					}
				} else {
					ToastUtil.showErrorCode(activity, 1);
				}
				// hideProgress runs after every branch, including a null result reported as error
				// code 1. When doPay is called, it runs only after the pay thread has started.
				activity.hideProgress();
			}
		};

		activity.showProcessing();
		Requester.createProxyRequester(PersonalCenterManager.class,
				mReqListener).alipay_recharge(mUser.getUserToken(), money);
	}
}
