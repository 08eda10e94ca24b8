/*
 * Follows or unfollows a match score for a user by calling DataAnalystManager through a Requester
 * proxy. The server's answer goes to an optional LiveMatchListener. An empty user token calls the
 * application's checkLoginForResult instead of sending a request. A TResultSet with errCode 0 goes
 * to onSuccess and any other errCode to onFailure; a null result or a transport error shows a
 * toast instead.
 */
package com.solnotix.community.util;

import android.content.Context;

import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.TResultSet;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.DataAnalystManager;

/**
 * 记录关注比分的工具类
 *
 */
public class LiveMatchRecorder {

    /**
     * The field is read when a response arrives, not when the request starts, so setting a new
     * listener also affects requests still pending.
     */
    private LiveMatchListener listener;

    /**
     * 存储用户关注的比分
     *
     * @param userToken user token
     * @param matchKey match key
     */
    public void storeLiveMatch2(Context context, String userToken, String matchKey, Integer handicapIndexNo) {
        // handicapIndexNo is not used, so this call behaves exactly like storeLiveMatch3.
        storeLiveMatch3(context, userToken, matchKey);
    }

    /**
     * 存储用户关注的比分信息
     *
     * @param userToken user token
     * @param matchKey match key
     */
    public void storeLiveMatch3(Context context, String userToken, String matchKey) {
        // Only the empty string triggers the login check; a null token fails this test and is sent
        // as is.
        if ("".equals(userToken)) {
            YPanApplication.getInstance().checkLoginForResult(context);
        } else {
            DataAnalystManager dam = Requester.createProxyRequester(DataAnalystManager.class, new RequestListener() {
                @Override
                public void handlerSuccess(Object data) {
                    TResultSet r = (TResultSet) data;
                    handleResult(r);
                }

                @Override
                public void handlerError(int errorCode) {
                    // The error toast shows only the numeric code and uses the application's base
                    // context rather than the caller's.
                    ToastUtil.showToast(YPanApplication.getInstance().getBaseContext(), "" + errorCode);
                }

                public void handleResult(TResultSet rs) {
                    // A null TResultSet never reaches the listener; the user sees a toast instead.
                    if (rs != null) {
                        if (rs.getErrCode() == 0) {
                            if (null != listener) {
                                listener.onSuccess(rs);
                            }
                        } else {
                            if (null != listener) {
                                listener.onFailure(rs);
                            }
                        }
                    } else {
                        ToastUtil.showToast(YPanApplication.getInstance().getBaseContext(), "网络返回数据错误");
                    }
                }
            });
            // The request is made only after its listener is built, which ties this call's
            // response to handleResult above.
            dam.storeLiveMatch(userToken, matchKey);
        }
    }

    /**
     * 取消存储用户关注的比分信息
     *
     * @param userToken user token
     * @param matchKey  match key
     */
    public void cancelStoreLiveMatch2(Context context, String userToken, String matchKey, Integer handicapIndexNo) {
        // handicapIndexNo is not used here either.
        cancelStoreLiveMatch3(context, userToken, matchKey);
    }

    /**
     * 取消存储用户关注的比分信息
     *
     * @param userToken user token
     * @param matchKey  match key
     */
    public void cancelStoreLiveMatch3(Context context, String userToken, String matchKey) {
        if ("".equals(userToken)) {
            YPanApplication.getInstance().checkLoginForResult(context);
        } else {
            DataAnalystManager dam = Requester.createProxyRequester(DataAnalystManager.class, new RequestListener() {
                @Override
                public void handlerSuccess(Object data) {
                    TResultSet r = (TResultSet) data;
                    handleResult(r);
                }

                @Override
                public void handlerError(int errorCode) {
                    ToastUtil.showToast(YPanApplication.getInstance().getBaseContext(), "" + errorCode);
                }

                // The handling is the same as for storeLiveMatch3, so both operations report
                // through the one listener field.
                public void handleResult(TResultSet rs) {
                    if (rs != null) {
                        if (rs.getErrCode() == 0) {
                            if (null != listener) {
                                listener.onSuccess(rs);
                            }
                        } else {
                            if (null != listener) {
                                listener.onFailure(rs);
                            }
                        }
                    } else {
                        ToastUtil.showToast(YPanApplication.getInstance().getBaseContext(), "网络返回数据错误");
                    }
                }
            });
            dam.cancelStoreLiveMatch(userToken, matchKey);
        }
    }

    /**
     * 请求结果的监听器
     */
    public interface LiveMatchListener {
        /**
         * onSuccess receives answers with errCode 0, and onFailure receives non-null answers with
         * any other code.
         */
        void onSuccess(TResultSet rs);

        void onFailure(TResultSet rs);
    }

    /**
     * 设置监听器
     * @param listener 　监听器
     */
    public void setListener(LiveMatchListener listener) {
        this.listener = listener;
    }

}
