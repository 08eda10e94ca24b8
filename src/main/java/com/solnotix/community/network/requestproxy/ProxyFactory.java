/*
 * Creates dynamic proxies for API interfaces whose calls are sent as JSON requests, and holds the
 * state every request shares: target URL, timeout, result callback and a static pool of five
 * worker threads. getProxyFactory lazily returns one shared instance, so setCallback,
 * setReadTimeout and create(clazz, url) change behavior for all later calls made through it.
 */
package com.solnotix.community.network.requestproxy;

import com.solnotix.community.util.AppConfig;

import java.lang.reflect.Proxy;
import java.net.MalformedURLException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ProxyFactory {

	/**
	 * 请求url
	 */
	public String url = AppConfig.apiUrl;

	private MethodCallBack callback = null;

	private static ProxyFactory instance;
	/**
	 * Milliseconds; used as both the connect and the read timeout.
	 */
	public int _readTimeout = 10000;

	private static ExecutorService mExecutorService; // 全局线程池

	/**
	 * 线程池创建工厂
	 */
	private static final ThreadFactory sThreadFactory = new ThreadFactory() {
		private final AtomicInteger count = new AtomicInteger(1);

		@Override
		public Thread newThread(Runnable r) {
			// Threads are numbered from 1: proxy_method thread #1, #2, and so on.
			return new Thread(r, "proxy_method thread #"
					+ count.getAndIncrement());
		}
	};

	public ExecutorService getExecutor() {
		if (mExecutorService == null) {
			mExecutorService = Executors.newFixedThreadPool(5,
					sThreadFactory);
		}
		return mExecutorService;
	}

	public int getReadTimeout() {
		return _readTimeout;
	}

	/**
	 * 请求超时
	 * 
	 * @param readTimeout
	 *            超时毫秒数
	 */
	public void setReadTimeout(int readTimeout) {
		_readTimeout = readTimeout;
	}

	public <T> T create(Class<T> clazz, String url)
			throws MalformedURLException {
		// Overwrites the shared URL, so proxies created earlier also post to the new address.
		this.url = url;

		return create(clazz);
	}

	public <T> T create(Class<T> clazz) {
		T obj = null;
		try {
			obj = create(clazz, Thread.currentThread()
					.getContextClassLoader());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return obj;
	}

	public MethodCallBack getCallback() {
		return callback;
	}

	public void setCallback(MethodCallBack callback) {
		this.callback = callback;
	}

	@SuppressWarnings("unchecked")
	public <T> T create(Class<T> clazz, final ClassLoader classLoader)
			throws MalformedURLException {

		JsonInvokeHandle handler = new JsonInvokeHandle(this, clazz);
		// The proxy is defined in the interface's own class loader, and all its calls go through
		// one JsonInvokeHandle bound to this factory and interface.
		return (T) Proxy.newProxyInstance(clazz.getClassLoader(),
				new Class[] { clazz }, handler);
	}

	public static ProxyFactory getProxyFactory() {

		if (instance == null)
			instance = new ProxyFactory();
		return instance;
	}
}
