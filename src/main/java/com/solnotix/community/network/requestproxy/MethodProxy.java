/*
 * Runs one proxied call on a pool thread: run() serializes the InvokeClass descriptor, posts it to
 * the factory URL through getDataFromSiteByUrl, and maps the reply onto the callback.
 * getDataFromSiteByUrl signals failure in-band with sentinel strings, which run() turns into
 * numeric failure codes. The URL is read from the shared ProxyFactory when the request runs, while
 * the callback is read once in the constructor.
 */
package com.solnotix.community.network.requestproxy;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.util.AppConfig;
import com.solnotix.community.util.AppInfo;
import com.solnotix.community.util.DeviceInfo;
import com.solnotix.community.util.CacheManager;
import com.solnotix.community.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 运行方法intent的线程
 * 
 */
@SuppressWarnings({ "unchecked", "rawtypes", "unused" })
public class MethodProxy implements Runnable {
	private static final String TAG = "MethodProxy";

	private InvokeClass invokeClass = null;
	private Method method = null;
	private MethodCallBack callback = null;
	private ProxyFactory factory = null;
	public static  final String  CVER="150602";
	public static int VERSIONCODE = 20140902;
	public static String VERSIONNAME = "20140902";
	public static String SID = "19001020000";

	public MethodProxy(InvokeClass invokeClass, Method method, ProxyFactory factory) {
		super();
		this.invokeClass = invokeClass;
		this.method = method;
		// Captured now, so a later setCallback on the shared factory does not redirect this
		// request.
		this.callback = factory.getCallback();
		this.factory = factory;
	}

	// Returns the response body decoded with charset, the sentinel "true" when url is null or any
	// step throws, or "Exception" for HTTP 400 and above; a non-empty poststr makes the request a
	// POST.
	public String getDataFromSiteByUrl(String url, String poststr, String charset) {
		String result = null;
		LogUtil.debug(TAG, "url:" + url);
		if (url != null) {

			InputStream in = null;
			ByteArrayOutputStream out = null;
			HttpURLConnection conn = null;
			try {
				URL serverUrl = new URL(url.trim());
				conn = (HttpURLConnection) serverUrl.openConnection();
				conn.setRequestProperty("User-Agent",
						"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; .NET CLR 1.1.4322)");
				conn.setRequestProperty("Connection", "Keep-Alive");
				// The same timeout value bounds both connecting and reading.
				conn.setConnectTimeout(factory.getReadTimeout());
				conn.setReadTimeout(factory.getReadTimeout());
				conn.setRequestProperty("x-phoneType", "android");
				String channelId = AppInfo.getChannelId();
				System.out.println("SOP:ChannelId=" + channelId);
				conn.setRequestProperty("x-channelId", channelId);
				String cookie = CacheManager.getInstance().get(AppConfig.cookieName, String.class);
				// The stored cookie is sent as an empty header value rather than null when absent.
				conn.setRequestProperty("x-YpCookie", "" + (TextUtils.isEmpty(cookie) ? "" : cookie));
				String versionName = AppInfo.getVersionName();
				System.out.println("SOP:VersionName=" + versionName);
				conn.setRequestProperty("x-version", versionName);
				conn.setRequestProperty("x-osVersion", ""+DeviceInfo.getOsVersion());
				conn.setRequestProperty("x-phoneModel", ""+DeviceInfo.getPhoneModel());
				String imsi = "" + DeviceInfo.getImsi(YPanApplication.getInstance().getApplicationContext());
				conn.setRequestProperty("x-imsi", TextUtils.isEmpty(imsi) ? "" : imsi);
				String imei = DeviceInfo.getImei(YPanApplication.getInstance().getApplicationContext());
				conn.setRequestProperty("x-imei", TextUtils.isEmpty(imei) ? "" : imei);
				conn.setRequestProperty("x-simNumber", ""+DeviceInfo.getSimNumber(YPanApplication.getInstance().getApplicationContext()));
				String token = CacheManager.getInstance().get(AppConfig.deviceRegIdKey, String.class);
				token = TextUtils.isEmpty(token) ? "" : token;
				conn.setRequestProperty("x-deviceToken", token);
				LogUtil.debug("ZRQ", "x-androidDeviceToken=" + token);
				conn.setRequestProperty("x-guid", ""+DeviceInfo.getGuid(YPanApplication.getInstance().getApplicationContext()));
				// A null or empty poststr leaves the request as a GET with no body.
				if (poststr != null && poststr.length() > 0) {

					conn.setDoOutput(true);

					try {

						conn.setDoOutput(true);

						conn.setRequestMethod("POST");

						OutputStream reqStream = conn.getOutputStream();

						reqStream.write(poststr.getBytes(charset));

						reqStream.flush();

						if (reqStream != null)
							reqStream.close();

					} catch (Exception ex) {

						ex.printStackTrace();
						// A failed write returns the failure sentinel directly; the finally block
						// still disconnects.
						return "true";

					}

				}
				int resCode = conn.getResponseCode();

				if (resCode >= 400) {
					result = "Exception";
				}

				else if (resCode < 400 && resCode > 300) {
					String location = conn.getHeaderField("Location");
					int start = url.indexOf("/", 7);
					String baseurl = start != -1 ? url.substring(0, start) : url;
					if (location != null && !location.startsWith("http://") && !location.startsWith("https://")) {

						location = baseurl + location;
					}
					// The redirect is fetched with no post data, so it goes out as a GET without a
					// body.
					result = getDataFromSiteByUrl(location, null, charset);
				} else {
					in = conn.getInputStream();
					if (in != null) {
						int size = 1024;
						byte[] buf = new byte[size];

						int bytesRead = 0;

						out = new ByteArrayOutputStream(size);

						// Reads in 1024-byte chunks until end of stream, buffering the whole body
						// before decoding it.
						while ((bytesRead = in.read(buf)) > 0) {

							out.write(buf, 0, bytesRead);
						}

						result = out.toString(charset);

					} else {
						result = null;
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				// Any failure, such as a malformed URL or unknown charset, yields the same "true"
				// sentinel as a failed write.
				result = "true";
			} finally {
				if (out != null) {
					try {
						out.flush();
						out.close();
					} catch (Exception ex) {
					}
				}
				if (in != null) {
					try {
						in.close();
					} catch (Exception ex) {
					}
				}
				if (conn != null) {
					try {
						conn.disconnect();
					} catch (Exception ex) {
					}
				}
			}

		} else {
			result = "true";
		}
		return result;
	}

	@Override
	public void run() {
		callback.notifyStart();
		//返回结果
		Object result = null;
		Gson gson = new Gson();
		// The descriptor is URL-encoded and sent as a single form field named json.
		String json = "json=" + Uri.encode(gson.toJson(invokeClass));
		LogUtil.debug("请求json", json);
		String strResult = getDataFromSiteByUrl(factory.url, json, "utf-8").trim();
		LogUtil.debug("return", strResult);
		// "true" maps to failure code 1 and "Exception" to code 2; both are followed by notifyEnd.
		if (strResult.equals("true") || strResult.equals("Exception")) {
			int code = -1;
			if (strResult.equals("true")) {
				code = 1;
			} else {
				code = 2;
			}
			callback.notifyFaild(code);
			callback.notifyEnd();
		} else {
			// A literal null body is treated like a transport failure, code 1.
			if (strResult.equals("null")) {
				callback.notifyFaild(1);
				callback.notifyEnd();
			} else {
				try {
					// Parsing uses the generic return type so parameterized types keep their
					// element types; a parse error reports code 3.
					result = gson.fromJson(strResult.trim(), method.getGenericReturnType());
				} catch (Exception ex) {
					ex.printStackTrace();
					// 解析json失败
					callback.notifyFaild(3);
					callback.notifyEnd();
					return;
				}
				callback.notifySuccess(result);
				callback.notifyEnd();
			}
		}

	}
}
