/*
 * Hosts a WebView that loads the URL passed in the launching Intent and, unless the "no_cookie"
 * extra is set, appends the cached login cookie to it as a query parameter. loadWebPage does all
 * the work: it reads the extras, sets the title bar, loads the page, and configures the settings,
 * clients and JavaScript bridge. It relies on initData having already found webView. Links clicked
 * inside the page are rebuilt through RequestParams.buildUrl and loaded with a referer header, and
 * tel: links go to the dialer. The page reaches the app through the "HWAndroid" object, which can
 * close this screen, open native screens or return a result. File inputs open a system chooser,
 * and the picked file comes back through onActivityResult.
 */
package com.solnotix.community.activity.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.activity.AskDetailsActivity;
import com.solnotix.community.activity.RecommendMatchActivity;
import com.solnotix.community.activity.WenPanActivity;
import com.solnotix.community.activity.YingliJiHuaActivity;
import com.solnotix.community.activity.ZhiFuActivity;
import com.solnotix.community.activity.bbs.BBSTaDeActivity2;
import com.solnotix.community.activity.mine.UserLoginActivity;
import com.solnotix.community.activity.recharge.SelectRechargeWayActivity;
import com.solnotix.community.activity.usercenter.UserCenterCaiDouActivity;
import com.solnotix.community.stack.ActivityStack;
import com.solnotix.community.util.AppConfig;
import com.solnotix.community.util.CacheManager;
import com.solnotix.community.util.LogUtil;
import com.solnotix.community.util.PhoneDialUtil;
import com.solnotix.community.util.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneralWebView extends BaseActivity {

	/** 通用web容器 */
	private WebView webView;
	/**
	 * Holds the pending upload callback that onActivityResult reads back; it stays null until
	 * loadWebPage has run.
	 */
	public MyWebChromeClient chromeClient;
	private String cookie = "";
	/**
	 * Separator and key appended to the URL. It starts with "&", which assumes the URL already has
	 * a query string, and loadWebPage switches it to "?" for .jsp URLs. The switch is kept on the
	 * field, so later reloads also use "?".
	 */
	public String cookieParam = "&yxbcookie=";

	/** web地址 */
	private String currentUrl = "";
	private String referer = "";

	/**
	 * Headers for the next load. loadWebPage and every intercepted navigation replace the map
	 * rather than reuse it.
	 */
	private Map<String, String> extraHeaders;

	/**
	 * Opens the page with the title bar shown.
	 */
	public static void startWebView(Context context, String web_url, String title_name) {
		Intent intent = new Intent(context, GeneralWebView.class);
		intent.putExtra("web_url", web_url);
		intent.putExtra("title_name", title_name);
		intent.putExtra("show_title", true);
		context.startActivity(intent);
	}

	/**
	 * Passing false for isShowTittle hides the title bar entirely.
	 */
	public static void startWebView(Context context, String web_url, String title_name, boolean isShowTittle) {
		Intent intent = new Intent(context, GeneralWebView.class);
		intent.putExtra("web_url", web_url);
		intent.putExtra("title_name", title_name);
		intent.putExtra("show_title", isShowTittle);
		context.startActivity(intent);
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.web_view);
	}

	@Override
	protected void initData() {
		webView = (WebView) findViewById(R.id.webview);

	}

	@Override
	protected void initListeners() {
		loadWebPage();

	}

	@Override
	protected void initTitle() {
	}

	// 读取传入参数，设置标题并加载网页
	@SuppressLint("SetJavaScriptEnabled")
	protected void loadWebPage() {
		// Re-read from the Intent on every call, so a reload from onActivityResult starts again
		// from the bare URL instead of one that already has the cookie appended. Unless
		// "no_cookie" is set, the extra must be present, because endsWith is called on it.
		currentUrl = getIntent().getStringExtra("web_url");
		String title_name = getIntent().getStringExtra("title_name");
		if (!TextUtils.isEmpty(title_name)) {
			initTitleBarSimple(true, title_name + "", false);
		} else {
			initTitleBarSimple(true, "赢盘时机", false);
		}
		if (getIntent().getBooleanExtra("show_title", true)) {
			titleBar.setVisibility(View.VISIBLE);
		} else {
			titleBar.setVisibility(View.GONE);
		}
		String cookie = CacheManager.getInstance().get(AppConfig.cookieName, String.class);
		// Any non-empty value of "no_cookie" skips the cookie step; the value itself is never
		// read.
		boolean noCookie = !TextUtils.isEmpty(getIntent().getStringExtra("no_cookie"));
		if (!noCookie) {
			if (currentUrl.endsWith(".jsp")) {
				cookieParam = "?yxbcookie=";
			}
			if (cookie != null && !cookie.equals("null")) {
				currentUrl = currentUrl + cookieParam + cookie;
			} else {
				currentUrl = currentUrl + cookieParam;
			}
		}
		extraHeaders = new HashMap<String, String>();
		// The first load sends the referer header empty; intercepted navigations send currentUrl
		// instead.
		extraHeaders.put("x-yxbaoreferer", "");
		webView.loadUrl(currentUrl, extraHeaders);
		// 日志中不输出cookie
		LogUtil.info("WebView", TextUtils.isEmpty(cookie) ? currentUrl : currentUrl.replace(cookie, "***"));
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		// 是否支持缩放
		webSettings.setSupportZoom(false);

		// 设置滚动条
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(true);

		chromeClient = new MyWebChromeClient();

		webView.setWebChromeClient(chromeClient);

		// Only shouldOverrideUrlLoading changes behaviour; the other two overrides just defer to
		// the base class.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 处理application内跳转
				extraHeaders = new HashMap<String, String>();
				extraHeaders.put("x-yxbaoreferer", currentUrl);
				// Any URL that contains "tel:" counts as a phone link, and the number is
				// everything after its first occurrence, so "tel:12345" dials "12345". Other URLs
				// are rebuilt with an empty second argument and sent with currentUrl, cookie
				// included, as the referer header.
				if (url.indexOf("tel:") < 0) {
					url = RequestParams.buildUrl(url, "");
					view.loadUrl(url, extraHeaders);
				} else {
					String telNum = url.substring(url.indexOf("tel:") + "tel:".length());
					PhoneDialUtil.dial(mContext, telNum);
				}
				LogUtil.info("WebView", url);
				return true;// url已在此处理，返回true
			}
		});
		// Page scripts call these methods as HWAndroid.name(...). Android runs them on a WebView
		// thread, not the UI thread.
		webView.addJavascriptInterface(new WebAppInterface(this), "HWAndroid");// 设置本地调用对象及其接口

		// webView DataBase Cache相关
		webSettings.setDomStorageEnabled(true);// 设置适应Html5 本地DOM存储
		webSettings.setDatabaseEnabled(true);
		// Web databases go into the app-private "databases" directory.
		String dbPath = webView.getContext().getDir("databases", Context.MODE_PRIVATE).getPath();
		LogUtil.info("WebView", "YXBGENWebView.databasePath:" + dbPath);
		webSettings.setDatabasePath(dbPath);// 设置数据库路径

		// webView Cache相关
		webSettings.setAppCacheEnabled(true);
		// 1024 * 1024 * 8 = 8,388,608 bytes, that is 8 MB of app cache.
		webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
		String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
		LogUtil.info("WebView", "YXBGENWebView.AppCache:" + appCachePath);
		webSettings.setAppCachePath(appCachePath);

		webSettings.setAllowFileAccess(true);
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 123 is the request code used by openFileChooser. A cancelled pick, a non-OK result or a
        // missing Intent hands null to the pending callback.
        if(requestCode == 123) {
            ValueCallback<Uri> mUploadMessage = chromeClient.getmUploadMessage();
            // Without a pending upload there is nothing to complete.
            if (null == mUploadMessage) return;
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
        }else{
        	// Any other request code reloads the page through loadWebPage, which reads the extras
        	// again, reapplies the settings and installs new clients.
        	referer = RequestParams.buildUrl(referer, "");
        	loadWebPage();
        }
    }
	

	/**
	 * Methods that page JavaScript can call. The String arguments are JSON text; a missing key
	 * throws JSONException, which is only printed, so nothing is launched.
	 */
	public class WebAppInterface {

		/**
		 * The activity passed in when the bridge is registered; it is used as the source of every
		 * Intent built here.
		 */
		Context mContext;

		/**
		 * Instantiate the interface and set the context
		 */
		public WebAppInterface(Context c) {
			mContext = c;
		}

		/**
		 * js调用native功能关闭界面
		 */
		@JavascriptInterface
		public void cpbaoback() {
			// cpbaoback, yxbaoback and ypsjback all simply close this screen.
			finish();
		}

		/**
		 * js调用native功能关闭界面
		 */
		@JavascriptInterface
		public void yxbaoback() {
			finish();
		}

		/**
		 * 赢盘时机js调用native功能关闭界面
		 */
		@JavascriptInterface
		public void ypsjback() {
			finish();
		}

		/**
		 * 赢盘时机js调用native功能:跳转到该场比赛详情的推荐界面
		 */
		@JavascriptInterface
		public void ypsj2match(String url) {
			try {
				// finish is called before the JSON is parsed, so the screen closes even when
				// parsing fails. finish does not stop the startActivity that follows.
				ypsjback();
				JSONObject object = new JSONObject(url);
				// For example, {"matchFlag":"m1"} opens RecommendMatchActivity with the extra
				// matchFlag = "m1".
				String matchId = object.getString("matchFlag");
				Intent intent = new Intent(mContext, RecommendMatchActivity.class);
				intent.putExtra("matchFlag", matchId);
				startActivity(intent);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		/**
		 * 赢盘时机js调用native功能：跳转到我的兑换页面
		 */
		@JavascriptInterface
		public void ypsj2exchange() {
			ypsjback();
			Intent intent = new Intent(mContext, UserCenterCaiDouActivity.class);
			startActivity(intent);
		}

		/**
		 * 赢盘时机js调用native功能：跳转到充值页面
		 */
		@JavascriptInterface
		public void ypsj2recharge() {
			ypsjback();
			Intent intent = new Intent(mContext, SelectRechargeWayActivity.class);
			startActivity(intent);
		}

		/**
		 * 赢盘时机js调用native功能：从赢盘时机跳转到登陆界面
		 */
		@JavascriptInterface
		public void ypsj2login() {
			ypsjback();
			Intent intent = new Intent(mContext, UserLoginActivity.class);
			startActivity(intent);
		}

		/**
		 * 赢盘时机js调用native功能：跳转到他的论坛界面
		 */
		@JavascriptInterface
		public void ypsj2hisbbs(String url) {
			try {
				ypsjback();
				JSONObject object = new JSONObject(url);
				// The JSON key "userToken" is passed on under the lowercase extra name
				// "usertoken".
				String usertoken = object.getString("userToken");
				Intent intent = new Intent(mContext, BBSTaDeActivity2.class);
				intent.putExtra("usertoken", usertoken);
				startActivity(intent);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		/**
		 * 赢盘时机js调用native功能：跳转到某个方案的详情
		 */
		@JavascriptInterface
		public void ypsj2askscheme(String url) {
			try {
				ypsjback();
				final String fromWebView = "GeneralWebView";
				// Closes any AskDetailsActivity and WenPanActivity instances tracked by
				// ActivityStack before a new AskDetailsActivity opens.
				ActivityStack.getInstance().finishAllOfClass(AskDetailsActivity.class);
				ActivityStack.getInstance().finishAllOfClass(WenPanActivity.class);
				JSONObject object = new JSONObject(url);
				String schemeID = object.getString("schemeID");
				Intent intent = new Intent(mContext, AskDetailsActivity.class);
				// schemeID is sent under the extra name "solutionID", together with "from" set to
				// "GeneralWebView".
				intent.putExtra("solutionID", schemeID);
				intent.putExtra("from", fromWebView);
				startActivity(intent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * 赢盘时机js调用android功能：跳转到sdk 个人充值
		 */
		@JavascriptInterface
		public void ypsj2sdkrecharge(String url) {
			// Unlike the other ypsj2 calls, this one leaves the screen open. All four keys are
			// required, and if any is missing nothing starts.
			try {
				JSONObject object = new JSONObject(url);
				String rechargemode = object.getString("mode");
				String rechargemoney = object.getString("money");
				String creditcardrecharge = object.getString("payType");
				String payPar = object.getString("payPar");
				Intent intent = new Intent(mContext, ZhiFuActivity.class);
				intent.putExtra("mode", rechargemode);
				intent.putExtra("money", rechargemoney);
				intent.putExtra("payType", creditcardrecharge);
				intent.putExtra("payPar", payPar);
				startActivity(intent);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * 赢盘时机js调用android功能：将赢利计划参数返回上一界面并关闭
		 */
		@JavascriptInterface
		public void ypsj2profitpage(String url) {
			LogUtil.debug("TAG", "GeneralWebView-ypsj2profitpage:"+url);
			try {
				JSONObject object = new JSONObject(url);
				String profitid = object.getString("profitid");
				String index = object.getString("index");
				// The Intent only carries result data for setResult; YingliJiHuaActivity is not
				// started here. The caller receives RESULT_OK with profitid and index.
				Intent intent = new Intent(mContext, YingliJiHuaActivity.class);
				intent.putExtra("profitid", profitid);
				intent.putExtra("index", index);
				setResult(RESULT_OK, intent);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Keeps a single pending upload callback, so a new chooser replaces the previous one. The
	 * shorter openFileChooser forms forward with empty strings, and acceptType and capture are not
	 * used.
	 */
	class MyWebChromeClient extends WebChromeClient{
		ValueCallback<Uri> mUploadMessage;
    	
    	public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            openFileChooser(uploadMsg, acceptType, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            // The chooser accepts any type; its result comes back in onActivityResult under
            // request code 123.
            startActivityForResult(Intent.createChooser(i, "File Chooser"), 123);
        }
        
        public ValueCallback<Uri> getmUploadMessage() {
			return mUploadMessage;
		}
	}
}
