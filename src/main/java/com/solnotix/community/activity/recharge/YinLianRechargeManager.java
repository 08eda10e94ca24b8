/*
 * Gets a UnionPay transaction number from the server for an amount and launches the UnionPay
 * plugin with it, offering to install the plugin when it is missing. getDataFromServer calls
 * getTn, which shows progress and sends unionpay_recharge. On errCode 0 with a non-empty
 * errString, getTn passes that string as the transaction number through doPay to doYinLianPay.
 * doFDYinLianPay starts the plugin from a given number and also stores a Handler, which
 * doResultBack later notifies with 0 or -1. That handler field is the only state that links a
 * launch to its result.
 */
package com.solnotix.community.activity.recharge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.bean.RechargeManager;
import com.solnotix.community.network.bean.HWUser;
import com.solnotix.community.network.bean.TResultSet;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.PersonalCenterManager;
import com.solnotix.community.util.ToastUtil;
import com.unionpay.UPPayAssistEx;

/**
 * @ClassName: YinLianRechargeManager
 * @Description: 参数管理
 */
public class YinLianRechargeManager extends RechargeManager {
    /**
     * Set only by doFDYinLianPay. It stays null for payments started through getDataFromServer on
     * a fresh instance, so doResultBack then only shows the toast.
     */
    private Handler handler;
    private BaseActivity activity;

    public YinLianRechargeManager(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getDataFromServer(BaseActivity activity, String amount, boolean isBack, HWUser user) {
        // Unlike the WeChat manager, this uses the activity passed in, not the constructor's.
        // amount must parse as an int, or Integer.parseInt throws.
        getTn(activity, Integer.parseInt(amount), isBack, user);
    }

    @Override
    public void doResultBack(BaseActivity activity, int requestCode, int resultCode, Intent data) {
        // A null Intent is ignored. pay_result is compared case-insensitively. success sends 0 to
        // the handler, fail and cancel send -1, and any other or no value shows an empty message.
        if (data != null) {
            String msg = "";
            // Example: a pay_result of "SUCCESS" matches success, so it shows the success toast
            // and sends 0.
            String str = data.getStringExtra("pay_result");
            if ("success".equalsIgnoreCase(str)) {
                msg = "支付成功！";
                if (handler != null) {
                    handler.sendEmptyMessage(0);
                }
            } else if ("fail".equalsIgnoreCase(str)) {
                msg = "支付失败！";
                if (handler != null) {
                    handler.sendEmptyMessage(-1);
                }
            } else if ("cancel".equalsIgnoreCase(str)) {
                msg = "支付取消";
                if (handler != null) {
                    handler.sendEmptyMessage(-1);
                }
            }

            ToastUtil.showMessage(activity, msg);
        }
    }

    private void getTn(BaseActivity activity, int amount, boolean isBack, HWUser user) {
        RequestListener listener = new RequestListener() {
            @Override
            public void handlerSuccess(Object object) {
                TResultSet rs = (TResultSet) object;
                handleResult(rs);
            }

            @Override
            public void handlerError(int errCode) {
                ToastUtil.showError(activity, errCode);
                activity.hideProgress();
            }

            public void handleResult(TResultSet rs) {
                // An empty errString is treated as a bad response even when errCode is 0. With a
                // nonzero errCode, the server's errString itself is shown as the message.
                if (rs != null && !TextUtils.isEmpty(rs.getErrString())) {
                    if (rs.getErrCode() == 0) {
                        doPay(activity, rs.getErrString());
                    } else {
                        ToastUtil.showToast(activity, rs.getErrString());
                    }
                } else {
                    ToastUtil.showToast(activity, "返回数据错误");
                }
                // Progress is hidden on every branch, after doPay has already asked the plugin to
                // start.
                activity.hideProgress();
            }
        };
        // Progress is shown before the request is sent, and each listener path hides it again.
        activity.showProcessing();
        Requester.createProxyRequester(PersonalCenterManager.class, listener).unionpay_recharge(user.getUserToken(), amount);
    }

    @Override
    protected void doPay(BaseActivity activity, Object... params) {
        // params[0] is the transaction number string from getTn; toString accepts any other object
        // as well.
        doYinLianPay(activity, params[0].toString());
    }

    public void doYinLianPay(final BaseActivity activity, String tn) {
        // A return of -1 from startPay is handled as the plugin not being installed; any other
        // return value gets no further action here.
        if (UPPayAssistEx.startPay(activity, null, null, tn, "00") == -1) {

            // 没有安装的情况
            AlertDialog.Builder builder = null;
            // API level 13 and above use the constructor that takes a theme argument; older levels
            // use the default constructor.
            if (Build.VERSION.SDK_INT >= 13) {
                builder = new AlertDialog.Builder(activity, 3);
            } else {
                builder = new AlertDialog.Builder(activity);
            }
            builder.setTitle("提示");
            builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
            // The negative button carries the confirm label and installs the plugin; the positive
            // button carries the cancel label and only dismisses the dialog.
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    UPPayAssistEx.installUPPayPlugin(activity);

                }
            });

            builder.setPositiveButton("取消",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }
    }

    public void doFDYinLianPay(final BaseActivity activity, String tn, Handler handler) {
        // Stored before launching, so doResultBack can later report the result to this handler. It
        // stays set for later results handled by this instance.
        this.handler = handler;
        // Shows the same missing-plugin dialog as doYinLianPay.
        if (UPPayAssistEx.startPay(activity, null, null, tn, "00") == -1) {

            // 没有安装的情况
            AlertDialog.Builder builder = null;
            if (Build.VERSION.SDK_INT >= 13) {
                builder = new AlertDialog.Builder(activity, 3);
            } else {
                builder = new AlertDialog.Builder(activity);
            }

            builder.setTitle("提示");
            builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    UPPayAssistEx.installUPPayPlugin(activity);
                }
            });

            builder.setPositiveButton("取消",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();

        }

    }
}
