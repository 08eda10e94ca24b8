package com.solnotix.community.util;

import android.content.Context;
import android.content.Intent;

import com.solnotix.community.activity.webview.GeneralWebView;

/**
 * Opens a page in the app's own web view: WebLoader.with(context).load(url).
 */
public class WebLoader {

	private Context context;

	private WebLoader(Context context) {
		this.context = context;
	}

	public static WebLoader with(Context context) {
		return new WebLoader(context);
	}

	public void load(String url) {
		Intent intent = new Intent(context, GeneralWebView.class);
		intent.putExtra("web_url", url);
		context.startActivity(intent);
	}
}
