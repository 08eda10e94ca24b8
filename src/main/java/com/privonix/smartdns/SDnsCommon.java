/*
 * Holds the settings shared by the DNS code: the log tag, the ISP group keys, lists of HTTP DNS
 * server URLs for each group, result-code strings, the cache lifetime, and two blocking HTTP
 * helpers. The ISP strings also serve as keys in SmartDatabase's server map.
 * SmartDatabase.getIPInfo reads MaxDnsCacheExpireTimeMs on every lookup, so a change to it takes
 * effect there at once.
 */
package com.privonix.smartdns;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicLong;

public class SDnsCommon {

	public final static String sdkVersion = "1.0.8";

	public static String TAG = "smartdns";

	/**
	 * SmartDatabase compares these group keys with == and !=, so callers should pass these
	 * constants themselves rather than equal strings built elsewhere.
	 */
	public static final String ISP_CTL = "ISP_DianXin";// 中国电信
	public static final String ISP_CNC = "ISP_LianTong";// 中国联通
	public static final String ISP_EDU = "ISP_JiaoYuWang";// 教育网
	public static final String ISP_CMC = "ISP_YiDong";// 中国移动
	public static final String ISP_UNKNOWN = "ISP_UNKNWON";

	public static String[] CtlHttpDnsArray = { "http://203.0.113.1:15189/ip.php", //
			"http://203.0.113.2:15189/ip.php" , //
			"http://203.0.113.3:15189/ip.php" , //
			"http://203.0.113.4:15189/ip.php" , //
			"http://203.0.113.5:15189/ip.php"//
	};
	public static String[] CncHttpDnsArray = { "http://203.0.113.6:15189/ip.php", //
			"http://203.0.113.7:15189/ip.php" //
	};
	public static String[] EduHttpDnsArray = { "http://203.0.113.8:15189/ip.php" //
	};
	public static String[] CMcHttpDnsArray = {// 中国移动
	"http://203.0.113.9:15189/ip.php", "http://203.0.113.10:15189/ip.php" };

	public static final String UNRES_TIMEOUT = "unres_timeout";// dns 无法解析域名
	public static final String RES_SUCCESS = "res_success";
	public static final String RES_LOC_CACHE = "res_local_cache";
	public static final String RES_FAIL = "res_fail";
	public static final String RES_PATH_HTTP = "res_http";
	public static final String RES_PATH_GETAPI = "res_getApi";
	public static final String UNKNOWN_ERROR = "unknow_error";// 未知错误

	// 缓存超过这个时间后视为过期
	public static AtomicLong MaxDnsCacheExpireTimeMs = new AtomicLong(3 * 60 * 1000);

	/**
	 * Sends content as a UTF-8 request body and returns the reply with its lines joined without
	 * separators, so a reply of "ab\ncd" comes back as "abcd". It connects within 2000 ms and
	 * waits at most 1500 ms per read. Any IOException is logged and yields null, and the
	 * connection is always disconnected. content must not be null.
	 */
	public static String getHttpURLConnectionResult(String path, String content) {
		HttpURLConnection conn = null;
		try {
			URL url = new URL(path);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("GET");
			conn.setUseCaches(false);

			conn.setConnectTimeout(2000);
			conn.setReadTimeout(1500);
			conn.connect();
			// The body is written and closed before the input stream is requested, because the
			// reply can only be read once the request is complete.
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			dos.write(content.getBytes("UTF-8"));
			dos.flush();
			dos.close();

			InputStream is = conn.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));
			StringBuffer sb = new StringBuffer();
			String inputLine = "";
			while ((inputLine = br.readLine()) != null) {
				sb.append(inputLine);
			}
			br.close();
			return sb.toString();
		} catch (IOException e) {

			Log.i(TAG, "getHttpURLConnectionResult exception, time=" + System.currentTimeMillis());
			e.printStackTrace();

		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}

	/**
	 * Sends a request to httpUrl?strVals and discards the reply. strVals is appended as is, so it
	 * must already be a valid query string. Opening the input stream is what sends the request,
	 * with 5000 ms connect and read timeouts, and every exception is swallowed after its stack
	 * trace is printed.
	 */
	public static void getHttpURLConnectionXXX(String httpUrl, String strVals) {
		HttpURLConnection urlCon = null;

		try {
			String path = new String(httpUrl) + "?" + new String(strVals);
			URL url = new URL(path);
			urlCon = (HttpURLConnection) url.openConnection();
			if (null == urlCon) {
				Log.i(TAG, "fail to url.openConnection");
				return;
			}
			urlCon.setConnectTimeout(5000);
			urlCon.setReadTimeout(5000);
			urlCon.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (urlCon != null) {
				urlCon.disconnect();
			}
		}
	}

}
