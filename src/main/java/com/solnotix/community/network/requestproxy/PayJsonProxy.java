/*
 * Builds the same call descriptor as the networked proxy but never sends it: each call on the
 * generated proxy is serialized to JSON with Gson and handed synchronously to the PayJsonListener,
 * and the call returns null. createAopProxyObj must run before any call, since it records the
 * interface whose simple name goes into the descriptor.
 */
package com.solnotix.community.network.requestproxy;

import com.google.gson.Gson;
import com.solnotix.community.network.requestlistener.PayJsonListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class PayJsonProxy implements InvocationHandler {

	private PayJsonListener payJsonListener = null;

	private Class api = null;

	public PayJsonProxy(PayJsonListener payJsonListener) {
		this.payJsonListener = payJsonListener;
	}

	public<T> T createAopProxyObj(Class<T> clazz) {
		this.api = clazz;
		return (T) Proxy.newProxyInstance(clazz.getClassLoader(),
				new Class[] { clazz }, this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object invoke(Object obj, Method method, Object[] args)
			throws Throwable {
		InvokeClass invokeClass = new InvokeClass();
		invokeClass.proxy = api.getSimpleName();
		invokeClass.methodName = method.getName();
		// A no-argument call arrives with null args; an empty array keeps argsclass and args the
		// same length.
		if (args == null) {
			args = new Object[0];
		}
		invokeClass.argsclass = new String[args.length];
		for (int i = 0; i < invokeClass.argsclass.length; i++) {
			invokeClass.argsclass[i] = args[i] == null
					? method.getParameterTypes()[i].getName()
					: args[i].getClass().getName();
		}
		invokeClass.args = args;

		String json = new Gson().toJson(invokeClass);
		payJsonListener.payJsonSuccess(json);
		return null;
	}

}
