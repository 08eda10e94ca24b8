/*
 * Builds a typed request proxy. The listener is set as callback on the shared ProxyFactory before
 * create runs, so results of calls through the proxy reach that listener.
 */
package com.solnotix.community.network.requestmanagerimpl;

import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestproxy.ProxyFactory;

public class Requester {

    /**
     * 通过动态代理为每个接口分配返回值，并且返回一个代理对象
     * [1] 请将网络请求接口定义在/requestmanagerinterface中
     */
    @SuppressWarnings("unchecked")
    public static <T> T createProxyRequester(Class<T> t, RequestListener requestListener) {
        ProxyFactory proxyFactory = ProxyFactory.getProxyFactory();
        proxyFactory.setCallback(requestListener);
        return (T) proxyFactory.create(t);
    }

}
