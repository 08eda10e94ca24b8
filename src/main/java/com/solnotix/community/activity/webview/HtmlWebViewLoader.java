/*
 * Renders an HTML string straight into a WebView passed in by the caller, with UTF-8 text,
 * JavaScript on, network images allowed and zoom off. loadHtml is the only entry point, and
 * HtmlChromeClient just stores the context it is given.
 */
package com.solnotix.community.activity.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class HtmlWebViewLoader {

	@SuppressLint("SetJavaScriptEnabled")
	public static void loadHtml(String htmlcontent, WebView webView, Context context) {
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBlockNetworkImage(false);// 显示网络图片
		webView.getSettings().setSupportZoom(false);
		// 设置滚动条
		webView.setHorizontalScrollBarEnabled(true);
		webView.setVerticalScrollBarEnabled(true);
		// The base URL and history URL are both empty; the clients below are attached only after
		// this load has been issued.
		webView.loadDataWithBaseURL("", htmlcontent, "text/html", "UTF-8", "");

		webView.setWebChromeClient(new HtmlChromeClient(context));

		webView.setWebViewClient(new WebViewClient() {

			// Left empty and without a call to super, so resource loads get no extra handling
			// here.
			@Override
			public void onLoadResource(WebView view, String url) {
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		});
	}

	public static class HtmlChromeClient extends WebChromeClient {
		private Context context;

		public HtmlChromeClient(Context context) {
			this.context = context;
		}
	}
}
