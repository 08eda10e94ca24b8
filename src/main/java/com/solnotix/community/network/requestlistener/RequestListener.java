/*
 * Turns request lifecycle callbacks into Handler messages so that subclasses handle start, error,
 * success and end on the thread of this handler's looper. Each notify method wraps its data in a
 * Message with one of four codes and sends it to this handler. handleMessage switches on that code
 * and calls the matching handler method. Before a success reaches the subclass, the result is
 * checked for a forced re-login code and a new-message flag.
 */
package com.solnotix.community.network.requestlistener;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.requestproxy.MethodCallBack;
import com.solnotix.community.pollingtask.MsgPollingTask;
import com.solnotix.community.stack.ActivityStack;
import com.solnotix.community.util.LogUtil;

public abstract class RequestListener<T> extends Handler implements
        MethodCallBack<T> {
    /**
     * These message codes are sent by the notify methods and matched in handleMessage; any other
     * code only reaches the superclass.
     */
    public static final int ON_METHOD_START = 0;
    public static final int ON_METHOD_END = 3;
    public static final int ERROR = 1;
    public static final int DATA_BACK_SUCCESS = 2;

    @Override
    public void handleMessage(Message msg) {

        Object o = msg.obj;
        switch (msg.what) {
            case ON_METHOD_START:
                LogUtil.debug(getClass().getName(), "ON_METHOD_START");
                handlerStart();
                break;
            case ERROR:
                // 错误
                LogUtil.debug(getClass().getName(), "ERROR");
                // failType is 0 when the bundle lacks the key that notifyFaild writes.
                Bundle bundle = msg.getData();
                int failType = bundle.getInt("failType", 0);
                handlerError(failType);
                break;

            case DATA_BACK_SUCCESS:
                // 请求成功
                try {
                    // Reads getErrCode, getErrString and getHasNewMsg by reflection. If a getter
                    // is missing or throws, the empty catch skips the re-login and polling checks,
                    // but handlerSuccess still runs.
                    Class<? extends Object> cls = o.getClass();
                    Integer errCode = (Integer) cls.getMethod("getErrCode")
                            .invoke(o);
                    String errString = (String) cls.getMethod("getErrString")
                            .invoke(o);
                    Integer hasNewMsg = (Integer) cls.getMethod("getHasNewMsg")
                            .invoke(o);
                    LogUtil.verbose("LHF", "DATA_BACK_SUCCESS.errCode:" + errCode
                            + ",errString" + errString + ",hasNewMsg"
                            + hasNewMsg);
                    // An errCode of -9999 clears the gesture lock and opens login from the top
                    // activity of the stack; other codes are left to the subclass.
                    switch (errCode) {
                        case -9999:
                            // 重新登录
                            YPanApplication.getInstance().clearGestureLock();
                            YPanApplication.getInstance().startLoginActivity(
                                    ActivityStack.getInstance()
                                            .currentActivity());

                            break;

                        default:
                            break;

                    }
                    LogUtil.info("RequestListener", "--hasNewMsg:" + hasNewMsg.intValue());
                    // A count of 1 or more makes MsgPollingTask poll at once.
                    if (hasNewMsg != null && hasNewMsg.intValue() >= 1) {
                        MsgPollingTask.getInstance().pollNow();
                    }
                } catch (Exception e) {
                }
                // 交给子类的方法处理
                handlerSuccess((T) msg.obj);
                break;
            case ON_METHOD_END:
                LogUtil.debug(getClass().getName(), "ON_METHOD_END");
                handlerEnd();
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }

    @Override
    public void notifyStart() {
        Message msg = new Message();
        msg.what = ON_METHOD_START;
        sendMessage(msg);
    }

    /**
     * The error code travels in the message bundle under failType, which is the key the ERROR
     * branch reads back.
     */
    @Override
    public void notifyFaild(int errorCode) {
        // 请求失败
        Message msg = new Message();
        Bundle b = msg.getData();
        if (b == null) {
            b = new Bundle();
            msg.setData(b);
        }
        b.putInt("failType", errorCode);
        msg.what = ERROR;
        sendMessage(msg);
    }

    /**
     * Subclasses must implement handlerError and handlerSuccess; handlerStart and handlerEnd are
     * optional no-op hooks.
     */
    public abstract void handlerError(int error);

    public void handlerStart() {

    }

    public abstract void handlerSuccess(T t);

    public void handlerEnd() {

    }

    @Override
    public void notifySuccess(T t) {
        Message msg = new Message();
        msg.obj = t;
        msg.what = DATA_BACK_SUCCESS;
        sendMessage(msg);
    }

    @Override
    public void notifyEnd() {
        Message msg = new Message();
        msg.what = ON_METHOD_END;
        sendMessage(msg);
    }
}
