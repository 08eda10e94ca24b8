/*
 * Fetches WeChat payment parameters from the server for an amount and hands them to the WeChat SDK
 * to open the payment screen. getDataFromServer shows progress and calls getRequestStr, which
 * sends wechat_recharge with the user token. On errCode 0 the response's errString is parsed as a
 * WXRechargeEntit and passed to doPay, which builds a PayReq and sends it only if WeChat is
 * installed and supports the API. The activity argument of getDataFromServer and doPay is ignored;
 * the one given to the constructor is used. FDWeixin runs the same SDK steps starting from a JSON
 * string.
 */
package com.solnotix.community.activity.recharge;

import android.content.Intent;

import com.google.gson.Gson;
import com.solnotix.community.BaseActivity;
import com.solnotix.community.activity.recharge.wxapi.WXRechargeEntit;
import com.solnotix.community.bean.RechargeManager;
import com.solnotix.community.network.bean.HWUser;
import com.solnotix.community.network.bean.TResultSet;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.PersonalCenterManager;
import com.solnotix.community.util.AppConfig;
import com.solnotix.community.util.JsonUtil;
import com.solnotix.community.util.ToastUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * @ClassName: WXEntryRechargeManager
 * @Description: 获取微信 支付相关参数管理
 */
public class WXEntryRechargeManager extends RechargeManager {
    private static final long serialVersionUID = 1L;

    BaseActivity activity;

    public WXEntryRechargeManager(BaseActivity activity) {
        this.activity = activity;
    }


    @Override
    public void getDataFromServer(BaseActivity activity, String amount, boolean isBack, HWUser user) {
        this.activity.showProcessing();
        getRequestStr(this.activity, Integer.parseInt(amount), isBack, user);
    }

    @Override
    protected void doPay(BaseActivity activity, Object... params) {

        // params[0] must be a WXRechargeEntit; getRequestStr passes the object parsed from the
        // response.
        WXRechargeEntit wxRechargeEntit = (WXRechargeEntit) params[0];
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(this.activity, null);
        // Registers the configured app id on this API instance before the request is sent.
        msgApi.registerApp(AppConfig.wechatAppId);

        PayReq req = new PayReq();
        req.appId = wxRechargeEntit.getAppId();
        req.partnerId = wxRechargeEntit.getPartnerId();
        req.prepayId = wxRechargeEntit.getPrepayId();
        req.packageValue = wxRechargeEntit.getPackageValue();
        req.nonceStr = wxRechargeEntit.getNonceStr();
        req.timeStamp = wxRechargeEntit.getTimeStamp();
        req.sign = wxRechargeEntit.getSign();
        req.extData = "app data";
        // 判断是否安装微信
        if (msgApi.isWXAppInstalled()) {
            // 判断当前微信版本是否支持微信支付
            if (msgApi.isWXAppSupportAPI()) {
                // A true result only means the request was handed over. This class receives no
                // payment outcome, since doResultBack is empty.
                boolean result = msgApi.sendReq(req);
                if (result == false) {
                    ToastUtil.showMessage(this.activity, "微信支付调用失败！");
                }

            } else {
                ToastUtil.showMessage(this.activity, "当前微信版本不支持微信支付！");
            }
        } else {
            ToastUtil.showMessage(this.activity, "手机未安装微信客户端");
        }
    }


    @Override
    public void doResultBack(final BaseActivity activity, int requestCode, int resultCode, Intent data) {

    }

    private void getRequestStr(final BaseActivity activity, Integer amount, boolean isBack, HWUser user) {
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
                // The server returns the payment parameters as a JSON string in errString. A
                // missing response or a nonzero errCode shows a generic error toast. Progress is
                // hidden on every path, after doPay has run.
                if (rs != null && rs.getErrCode() == 0) {
                    WXRechargeEntit wxRechargeEntit = JsonUtil.fromJson(rs.getErrString(), WXRechargeEntit.class);
                    doPay(activity, wxRechargeEntit);
                } else {
                    ToastUtil.showToast(activity, "返回数据错误");
                }
                activity.hideProgress();
            }
        };
        // user must be non-null; its token goes with the integer amount in the wechat_recharge
        // request.
        Requester.createProxyRequester(PersonalCenterManager.class, listener).wechat_recharge(user.getUserToken(), amount);
    }

    public void FDWeixin(String result) {
        // Same steps as doPay, but parses the JSON itself with Gson instead of JsonUtil and needs
        // no prior server call from this class.
        Gson gson = new Gson();
        WXRechargeEntit wxEntit = gson.fromJson(result, WXRechargeEntit.class);
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, null);
        msgApi.registerApp(AppConfig.wechatAppId);

        PayReq req = new PayReq();
        req.appId = wxEntit.getAppId();
        req.partnerId = wxEntit.getPartnerId();
        req.prepayId = wxEntit.getPrepayId();
        req.packageValue = wxEntit.getPackageValue();
        req.nonceStr = wxEntit.getNonceStr();
        req.timeStamp = wxEntit.getTimeStamp();
        req.sign = wxEntit.getSign();
        req.extData = "app data";
        // 判断是否安装微信
        if (msgApi.isWXAppInstalled()) {
            // 判断当前微信版本是否支持微信支付
            if (msgApi.isWXAppSupportAPI()) {
                boolean res = msgApi.sendReq(req);
                if (res == false) {
                    ToastUtil.showMessage(activity, "微信支付调用失败！");
                }

            } else {
                ToastUtil.showMessage(activity, "当前微信版本不支持微信支付！");
            }
        } else {
            ToastUtil.showMessage(activity, "手机未安装微信客户端");
        }

    }

}
