/*
 * Fetches a URL with one blocking GET and returns the whole body decoded as UTF-8.
 */
package com.velroren.ycloudlive.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET for the live pages (hwapi.jsp, hwgift.jsp, hwpay.jsp). It blocks, so callers run
 * it on their own thread.
 */
public class HttpClietHelper {

	/**
	 * Returns the body as UTF-8 text; a failed request throws.
	 */
	public static String getServer(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// HttpURLConnection throws IOException here for a status of 400 or above, so error
			// pages never reach the caller as text.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Copies the body in 4 KB chunks until read returns -1 at end of stream.
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("utf-8");
		} finally {
			// Runs after both the return and any exception, releasing the connection either way.
			conn.disconnect();
		}
	}
}
