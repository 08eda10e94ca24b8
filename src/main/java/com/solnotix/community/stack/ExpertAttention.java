/*
 * Sends requests to follow or unfollow an expert and shows the outcome as a toast. Each call
 * builds an ExpertManager proxy through Requester, bound to a new RequestListener, then invokes
 * the matching method with the user and expert ids. The listener treats errCode 0 as success; any
 * other code shows the server's errString, or a generic error text when that is null, and a null
 * result also shows the generic text. Request errors go to ToastUtil.showError with their code.
 */
package com.solnotix.community.stack;

import android.content.Context;

import com.solnotix.community.network.bean.TResultSet;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.ExpertManager;
import com.solnotix.community.util.ToastUtil;

public class ExpertAttention
{
    public static void attendExpert(final Context context,final String userId,final String expertId)
    {
        // A new listener is made per call and keeps the given context until a response or error
        // arrives.
        ExpertManager expertManager = Requester.createProxyRequester(ExpertManager.class, new RequestListener() {
            @Override
            public void handlerSuccess(Object data) {
                // The cast expects a TResultSet; any other type of data throws ClassCastException
                // here.
                TResultSet resultSet = (TResultSet) data;
                handleResult(resultSet);
            }

            @Override
            public void handlerError(int errorCode) {
                ToastUtil.showError(context, errorCode);
            }

            // A member of the anonymous listener, reachable only from its own handlerSuccess.
            public void handleResult(TResultSet resultSet)
            {
                if(resultSet != null)
                {
                    if(resultSet.getErrCode()==0)
                    {
                        ToastUtil.show(context, "关注成功");
                    }
                    else
                    {
                        if(resultSet.getErrString()!=null)
                        {
                            ToastUtil.show(context, resultSet.getErrString());
                        }
                        else
                        {
                            ToastUtil.show(context, "网络返回数据错误");
                        }
                    }
                }
                else
                {
                    ToastUtil.show(context, "网络返回数据错误");
                }
            }
        });
        // The ids are passed as given; the outcome is reported only through the listener above.
        expertManager.attentionExpert(userId,expertId);
    }
    /**
     * Follows the same flow as attendExpert; only the ExpertManager method called and the success
     * message differ.
     */
    public static void cancelAttendExpert(final Context context,final String userId,final String expertId)
    {
        ExpertManager expertManager = Requester.createProxyRequester(ExpertManager.class, new RequestListener() {
            @Override
            public void handlerSuccess(Object data) {
                TResultSet resultSet = (TResultSet) data;
                handleResult(resultSet);
            }

            @Override
            public void handlerError(int errorCode) {
                ToastUtil.showError(context, errorCode);
            }

            public void handleResult(TResultSet resultSet)
            {
                if(resultSet != null)
                {
                    if(resultSet.getErrCode()==0)
                    {
                        ToastUtil.show(context, "取消关注成功");
                    }
                    else
                    {
                        if(resultSet.getErrString()!=null)
                        {
                            ToastUtil.show(context, resultSet.getErrString());
                        }
                        else
                        {
                            ToastUtil.show(context, "网络返回数据错误");
                        }
                    }
                }
                else
                {
                    ToastUtil.show(context, "网络返回数据错误");
                }
            }
        });
        expertManager.cancelAttentionExpert(userId,expertId);
    }
}
