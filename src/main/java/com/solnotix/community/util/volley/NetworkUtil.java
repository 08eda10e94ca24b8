/*
 * Sends text requests through one request queue that every instance shares. The constructor
 * creates the queue once from the application context. The request method then adds a GET or a
 * POST to that queue, with a response parser that turns the body bytes into a string. At least one
 * NetworkUtil has to be constructed before request is called, because the queue is set only in the
 * constructor.
 */
package com.solnotix.community.util.volley;

import android.content.Context;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Plain-text requests through one volley queue for the app: a GET, or a POST of the form
 * params when they are given. Replies come back on the main thread; a reply that names no
 * charset is read as UTF-8. The app puts raw JSON after data=: the characters a URL may not
 * carry are percent-encoded, as a device's HTTP stack does (the host's sends them as they are).
 */
public class NetworkUtil {

	private static RequestQueue queue;

	public NetworkUtil(Context context) {
		// Locking on the class means that two threads constructing at the same moment still create
		// only one queue.
		synchronized (NetworkUtil.class) {
			if (queue == null) {
				// The application context is used so the queue does not hold the Activity that
				// constructed the first instance.
				queue = Volley.newRequestQueue(context.getApplicationContext());
			}
		}
	}

	public void request(String url, final HashMap<String, String> params, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		// A null map gives a GET, and any map, even an empty one, gives a POST. For a POST,
		// getParams below returns the same map as the form body.
		int method = params == null ? Request.Method.GET : Request.Method.POST;
		// Uri.encode keeps the listed reserved characters and '%' as they are, so the URL's
		// structure and any existing escapes survive. Every other unsafe character is escaped. For
		// example, in data={"a":1} the braces and quotes are percent-encoded, while '=' and ':'
		// stay as they are.
		queue.add(new StringRequest(method, Uri.encode(url, ":/?#[]@!$&'()*+,;=%"), listener, errorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				try {
					// The charset is read from the Content-Type header, and UTF-8 is used when the
					// header names none.
					String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
					return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
				} catch (UnsupportedEncodingException e) {
					// If the named charset is not supported, parsing falls back to StringRequest's
					// own handling of the response.
					return super.parseNetworkResponse(response);
				}
			}
		});
	}
}
