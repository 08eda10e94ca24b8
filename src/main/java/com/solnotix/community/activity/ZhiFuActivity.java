/*
 * Payment screen: it reads the mode, payType and payPar extras, asks otherPayClient for payment
 * data, and hands the returned pay code to the WeChat, Alipay or UnionPay manager chosen by the
 * returned mode. Before paying, the jump mode and value from the response are stored in static
 * fields. Alipay and UnionPay report back through payHandler, which either opens
 * AskDetailsActivity for the stored jump value or closes this screen. UnionPay also needs its
 * manager kept so onActivityResult can pass results to it.
 */
package com.solnotix.community.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.activity.recharge.AlipayRechargeManager;
import com.solnotix.community.activity.recharge.WXEntryRechargeManager;
import com.solnotix.community.activity.recharge.YinLianRechargeManager;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.stack.ActivityStack;
import com.solnotix.community.network.bean.OtherPayUtils;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.PersonalCenterManager;
import com.solnotix.community.util.SharedPrefs;
import com.solnotix.community.util.ToastUtil;

/**
 * 支付页面
 */
public class ZhiFuActivity extends BaseActivity{

    private String payMoney;
    private String payMode;
    private String payType;
    private String payParam;
    /**
     * Static, so they outlive this instance; payHandler reads lastJumpValue after payment, and
     * both are set before startPay runs.
     */
    public static String lastJumpMode = "";
    public static String lastJumpValue = "";

    /**
     * Filled from the solutionID extra when the views are built.
     */
    public String  solutionId = "";


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_zhifu);

        initTitleBarSimple(true, "支付", false);

        ImageView ivAnim = (ImageView) findViewById(R.id.ivZhifuAnim);
        ((AnimationDrawable) ivAnim.getBackground()).start();

        Intent i = getIntent();
        solutionId = i.getStringExtra("solutionID");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        Intent intent = getIntent();
        // The extras are read before requestPayInfo, which sends payMode, payType and payParam to
        // the server.
        payMode = intent.getStringExtra("mode");
        payMoney = intent.getStringExtra("money");
        payType = intent.getStringExtra("payType");
        payParam = intent.getStringExtra("payPar");

        requestPayInfo();

    }

    @Override
    protected void initTitle() {

    }

    /**
     * 请求支付信息并发起支付
     */
    public void requestPayInfo() {
        Requester.createProxyRequester(PersonalCenterManager.class,
                new RequestListener() {
                    @Override
                    public void handlerSuccess(Object request) {
                        OtherPayUtils otherPayUtils = (OtherPayUtils) request;

                        handlePayInfo(otherPayUtils);

                    }

                    public void handlePayInfo(OtherPayUtils otherPayUtils) {
                        // A null result is ignored silently; a non-zero errCode shows the server's
                        // message and does not start a payment.
                        if (otherPayUtils != null) {
                            if (otherPayUtils.getErrCode() == 0) {
                                //处理逻辑
                                lastJumpMode = otherPayUtils.getJumpMode();
                                lastJumpValue = otherPayUtils.getJumpVal();
                                startPay(otherPayUtils.getMode(), otherPayUtils.getPayCode());
                            } else {
                                ToastUtil.showMessage(ZhiFuActivity.this, otherPayUtils.getErrString());
                            }
                        }
                    }

                    @Override
                    public void handlerError(int errorType) {
                    }
                }).otherPayClient(YPanApplication.getInstance().getHWUser().getUserToken(), payMode, payType, payParam);
    }

    public void startPay(String strMode, final String html) {
        // A switch on a String throws NullPointerException if strMode is null; a mode other than
        // these three starts no payment.
        switch (strMode) {
            case "wxClient":
                WXEntryRechargeManager wxEntryRechargeManager = new WXEntryRechargeManager(this);
                wxEntryRechargeManager.FDWeixin(html);
                // Unlike the other two paths, WeChat gets no payHandler; the jump mode and value
                // are saved to SharedPrefs under jumpMode and jumpVal.
                SharedPrefs.putString(mContext,"jumpMode", lastJumpMode);
                SharedPrefs.putString(mContext,"jumpVal", lastJumpValue);
                break;
            case "alipayClient":
                AlipayRechargeManager alipayernRechargeManager = new AlipayRechargeManager(this);
                alipayernRechargeManager.FDaliPay(html, payHandler);
                break;
            case "unClient":
                // Kept in a field because onActivityResult hands the UnionPay result back to this
                // manager.
                yinLianManager = new YinLianRechargeManager(ZhiFuActivity.this);
                yinLianManager.doFDYinLianPay(ZhiFuActivity.this, html, payHandler);
                break;
        }
    }

    private YinLianRechargeManager yinLianManager;
    private Handler payHandler = new Handler( ) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Closes every open WenPanActivity and AskDetailsActivity, then opens a fresh
                // AskDetailsActivity for the stored jump value and closes this screen; any
                // exception is only printed.
                case 0:
                    try {
                        ActivityStack.getInstance().finishAllOfClass(WenPanActivity.class);
                        ActivityStack.getInstance().finishAllOfClass(AskDetailsActivity.class);
                        Intent intent = new Intent(mContext, AskDetailsActivity.class);
                        intent.putExtra("solutionID", ZhiFuActivity.lastJumpValue);
                        intent.putExtra("from", "GeneralWebView");
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Closes the payment screen; other message codes are ignored.
                case -1:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent arg2) {
        // Only the UnionPay path sets this manager, so results arriving after the other payment
        // modes are not forwarded.
        if (yinLianManager != null){
            yinLianManager.doResultBack(ZhiFuActivity.this, requestCode, resultCode, arg2);
        }
    }

}
