/*
 * Turns each call on a generated API proxy into an InvokeClass descriptor (interface simple name,
 * method name, argument class names, arguments) and queues a MethodProxy on the factory's thread
 * pool to send it. The call itself always returns null at once; its outcome reaches the factory's
 * callback.
 */
package com.solnotix.community.network.requestproxy;

import com.solnotix.community.util.LogUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class JsonInvokeHandle implements InvocationHandler {

	ProxyFactory factory = null;
	Class api = null;

	public JsonInvokeHandle(ProxyFactory factory,Class api) {
		this.factory = factory;
		this.api = api;
	}
	@SuppressWarnings("unchecked")
	@Override
	public Object invoke(Object arg0, Method method, Object[] args)
			throws Throwable {
		
		InvokeClass invokeClass = new InvokeClass();
		invokeClass.proxy = api.getSimpleName();
		invokeClass.methodName = method.getName();
		invokeClass.argsclass = new String[args == null ? 0 : args.length];
		for(int i=0;i<invokeClass.argsclass.length;i++) {
			// A null argument has no runtime class, so the declared parameter type is named
			// instead.
			invokeClass.argsclass[i] = args[i] == null ? method.getParameterTypes()[i].getName() : args[i].getClass().getName();
		}
		invokeClass.args = args;
		
		MethodProxy proxy = new MethodProxy(invokeClass, method, factory);
		LogUtil.info(this.getClass().getName(), "---invoke");
		factory.getExecutor().execute(proxy);
		return null;
	}

}
