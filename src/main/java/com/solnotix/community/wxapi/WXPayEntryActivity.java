/*
 * Receives the result of a WeChat payment. The WeChat API object made in onCreate, and reused in
 * onNewIntent, passes each incoming intent to onReq or onResp. For payment responses, a jump mode
 * and value stored in shared preferences decide what happens next. An "AskDetail" mode reopens the
 * details screen for the stored ID after success and is then cleared. Any other mode only shows a
 * message for the error code and closes.
 */
package com.solnotix.community.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.activity.AskDetailsActivity;
import com.solnotix.community.activity.WenPanActivity;
import com.solnotix.community.activity.webview.GeneralWebView;
import com.solnotix.community.stack.ActivityStack;
import com.solnotix.community.util.AppConfig;
import com.solnotix.community.util.LogUtil;
import com.solnotix.community.util.SharedPrefs;
import com.solnotix.community.util.ToastUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 类名称：WXPayEntryActivity
 * 类路径：com.solnotix.community.wxapi.WXPayEntryActivity
 * 类描述：微信支付回调 <br>
 */
public class WXPayEntryActivity extends BaseActivity implements
        IWXAPIEventHandler {

    private IWXAPI wxApi;
    private String pendingText = "";

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler has to be created with the app's WeChat ID before handleIntent can pass the
        // launch intent on to onReq or onResp.
        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.wechatAppId);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent matched to the newest intent when this activity is reused
        // rather than recreated; that intent then goes through the same handler.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        LogUtil.debug("WXPayEntryActivity",
                "onPayFinish, errCode = " + req.openId + "   "
                        + req.transaction);
        ToastUtil.show(WXPayEntryActivity.this, "微信支付返回结果：onReq");
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.debug("WXPayEntryActivity",
                "onPayFinish, errCode = " + resp.errCode + "  " + resp.errStr);
        // 5: WeChat pay response
        if (resp.getType() == 5) {

            // The mode picks the branch below; jumpVal is used only as the solution ID on the
            // AskDetail success path.
            String jumpMode = SharedPrefs.getString(WXPayEntryActivity.this, "jumpMode");
            String jumpVal = SharedPrefs.getString(WXPayEntryActivity.this, "jumpVal");
            if (jumpMode.equals("AskDetail")) {
                if (resp.errCode == 0) {
                    ToastUtil.show(WXPayEntryActivity.this, "微信支付结果：支付成功！");
                    try {
                        // Both keys are cleared before navigating, so a later payment result does
                        // not reuse this jump target.
                        SharedPrefs.putString(WXPayEntryActivity.this, "jumpMode", "");
                        SharedPrefs.putString(WXPayEntryActivity.this, "jumpVal", "");
                        // 微信支付成功以后，activitystack移除所需要移除的类
                        ActivityStack.getInstance().finishAllOfClass(GeneralWebView.class);
                        ActivityStack.getInstance().finishAllOfClass(AskDetailsActivity.class);
                        ActivityStack.getInstance().finishAllOfClass(WenPanActivity.class);
                        // Once the old web view, details and WenPan screens are closed, a fresh
                        // details screen opens for the stored ID and is marked as coming from
                        // GeneralWebView.
                        Intent intent = new Intent(mContext, AskDetailsActivity.class);
                        intent.putExtra("solutionID", jumpVal);
                        intent.putExtra("from", "GeneralWebView");
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.show(WXPayEntryActivity.this, "微信支付结果：支付失败！");
                    // On any non-zero code the stack is trimmed at the GeneralWebView entry rather
                    // than opening details, and this branch makes no finish call.
                    ActivityStack.getInstance().finishActivitiesAbove(GeneralWebView.class);
                }
            } else {
                // For example, errCode -2 adds the user-cancel text, while an unlisted code such
                // as -6 leaves only the prefix.
                ToastUtil.show(WXPayEntryActivity.this, "微信支付结果：" + getPayResultMessage(resp.errCode));
                finish();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        setResult(0);
    }

    /**
     * 取得微信支付返回结果
     */
    private String getPayResultMessage(int errCode) {
        // Codes 0 to -5 map to user-facing text; any other code keeps this empty default.
        String msg = "";
        switch (errCode) {
            case 0:
                msg = "支付成功！";
                break;
            case -1:
                msg = "一般错误！";
                break;
            case -2:
                msg = "用户取消支付！";
                break;
            case -3:
                msg = "支付信息发送失败，请重新支付！";
                break;
            case -4:
                msg = "支付信息认证失败，请确认您的微信支付账户！";
                break;
            case -5:
                msg = "支付发生不支持错误，请重新支付！";
                break;
        }
        return msg;
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideProgress();
    }

}
