/*
 * Maps a string action code plus one parameter to a screen: the in-app web view, the external
 * browser or one of the app's activities. navigate and navigateWithTitle start screens from the
 * given Context as it is. navigateWithFlags and navigateWithTitleAndFlags build the same
 * destinations with FLAG_ACTIVITY_NEW_TASK, so they can also be called from a non-Activity
 * Context. The remaining methods encode their arguments through RequestParams, URL-encode the
 * result into a data query parameter and open that page.
 */
package com.solnotix.community.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.activity.AllHotRecommendActivity;
import com.solnotix.community.activity.AskDetailsActivity;
import com.solnotix.community.activity.AskExpertActivity;
import com.solnotix.community.activity.ExpertRecommendActivity;
import com.solnotix.community.activity.InstantScoreActivity;
import com.solnotix.community.activity.LiveScoreActivity;
import com.solnotix.community.activity.WatchLiveActivity;
import com.solnotix.community.activity.YingliJiHuaActivity;
import com.solnotix.community.activity.YingliJiHuaWoDeActivity;
import com.solnotix.community.activity.bbs.BBSXqActivity;
import com.solnotix.community.activity.mine.UserLoginActivity;
import com.solnotix.community.activity.recharge.SelectRechargeWayActivity;
import com.solnotix.community.activity.webview.GeneralWebView;
import com.solnotix.community.app.YPanApplication;

import java.util.HashMap;
import java.util.Map;

public class IntentRouter {

	//按模式跳转页面
	public static void navigate(Context ctx, String action, String par){
		// A null title makes navigateWithTitle fall back to its default title.
		navigateWithTitle(ctx, action, par, null);
	}

	/**
	 * 按模式跳转页面
	 * @param title     使用默认标题时传 null
	 */
	public static void navigateWithTitle(Context ctx, String action, String par, String title){

		Log.d("TAG", "mode:" + action + ",par:" + par );
		String n_title = "比分助手";  //默认标题
		// A null or empty title keeps the default; any other string replaces it.
		if (title != null && !"".equals(title))
			n_title = title;

        // Switching on a String throws NullPointerException when action is null. Unlisted codes,
        // and "none", start nothing.
        switch (action) {
            case "none":		//没有处理
                break;
			case "Neiqian1":	//打开内嵌网页
				// par goes through RequestParams.buildUrl with no extra parameters. Neiqian2 below
				// differs only in passing false, which hides the title.
				GeneralWebView.startWebView(ctx, RequestParams.buildUrl(par, null), n_title);
				break;
			case "Neiqian2":	//打开内嵌网页，标题不可见
				GeneralWebView.startWebView(ctx, RequestParams.buildUrl(par, null), n_title, false);
				break;
            case "Web":			//打开外嵌网页
                // Whatever app handles ACTION_VIEW for the URI opens the page. startActivity
                // throws ActivityNotFoundException if no app does.
                Uri uri = Uri.parse(RequestParams.buildUrl(par, null));
                ctx.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
			case "Daka":		//达人推荐
				Intent intent = new Intent(ctx, ExpertRecommendActivity.class);
				// par must be a decimal integer. Integer.valueOf throws NumberFormatException for
				// anything else, including null or an empty string.
				intent.putExtra("expertID", Integer.valueOf(par));
				ctx.startActivity(intent);
				break;
			case "HotList":		//热门推荐列表
				ctx.startActivity( new Intent(ctx, AllHotRecommendActivity.class) );
				break;
            case "BbsDetail":	//打开帖子详情
				Intent i = new Intent(ctx, BBSXqActivity.class);
				// Same integer rule as Daka, sent here as the "shuoshuoId" extra.
				i.putExtra("shuoshuoId", Integer.valueOf(par));
				ctx.startActivity(i);
                break;
			case "Live":		//即时比分
				// par is ignored; the screen always opens with mode 1 and time "-1".
				InstantScoreActivity.start(ctx, 1, "-1");
				break;
			case "MatchAnalys":	//打开比赛数据
				// The flags variant sets par and 6 directly as the "matchKey" and "fragment_tag"
				// extras.
				LiveScoreActivity.start(ctx, par, 6);
				break;
			case "Recharge":	//充值
				// When the application has no current user, the login screen opens instead.
				// LiveShow below uses the same gate.
				if (YPanApplication.getInstance().getHWUser() == null){
					ctx.startActivity( new Intent(ctx, UserLoginActivity.class) );
				} else {
					ctx.startActivity( new Intent(ctx, SelectRechargeWayActivity.class) );
				}
				break;
			case "LiveShow":	//打开视频直播
				if (YPanApplication.getInstance().getHWUser() == null){
					ctx.startActivity( new Intent(ctx, UserLoginActivity.class) );
				} else {
					ctx.startActivity( new Intent(ctx, WatchLiveActivity.class) );
				}
				break;
			case "AskDetail":	//打开问专家在线详情
				Intent intent1 = new Intent(ctx, AskDetailsActivity.class);
				// par is sent as a String here, not parsed like the ids above.
				intent1.putExtra("solutionID", par);
				ctx.startActivity(intent1);
				break;
			case "AskExpert":	//打开问专家在线首页
				ctx.startActivity(new Intent(ctx, AskExpertActivity.class));
				break;
			case "ProfitPage":	//打开盈利计划首页
				// 检查登录
				BaseActivity activity = (BaseActivity)ctx;
				if (activity.checkLogin(ctx, true))
					ctx.startActivity(new Intent(ctx, YingliJiHuaActivity.class));
				break;
			case "MyProfitPage":	//打开我的赢利计划
				// Opens directly, with no login check.
				ctx.startActivity(new Intent(ctx, YingliJiHuaWoDeActivity.class));
				break;
        }
	}

	//按模式跳转页面，以新任务方式启动
	public static void navigateWithFlags(Context ctx, String action, String par){
		// A null title selects the default title.
		navigateWithTitleAndFlags(ctx, action, par, null);
	}
	/**
	 * 按模式跳转页面，以新任务方式启动
	 * @param title     使用默认标题时传 null
	 */
	public static void navigateWithTitleAndFlags(Context ctx, String action, String par, String title){

		Log.d("TAG", "mode:" + action + ",par:" + par );
		String n_title = "比分助手";  //默认标题
		if (title != null && !"".equals(title))
			n_title = title;

		// Follows navigateWithTitle case by case, but has no "none" case. Every Intent gets
		// FLAG_ACTIVITY_NEW_TASK, which Android requires when the starting Context is not an
		// Activity. A null action still throws NullPointerException.
		switch (action) {
			case "Neiqian1": {	//打开内嵌网页
				// The web-view Intent is built by hand with the "web_url", "title_name" and
				// "show_title" extras, so the flag can be added before starting.
				Intent i = new Intent(ctx, GeneralWebView.class);
				i.putExtra("web_url", RequestParams.buildUrl(par, null));
				i.putExtra("title_name", n_title);
				i.putExtra("show_title", true);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(i);
				break;
			}
			case "Neiqian2": {	//打开内嵌网页，标题不可见
				Intent i = new Intent(ctx, GeneralWebView.class);
				i.putExtra("web_url", RequestParams.buildUrl(par, null));
				i.putExtra("title_name", n_title);
				i.putExtra("show_title", false);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(i);
				break;
			}
			case "Web": {		//打开外嵌网页
				Uri uri = Uri.parse(RequestParams.buildUrl(par, null));
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(i);
				break;
			}
			case "Daka": {		//达人推荐
				Intent i = new Intent(ctx, ExpertRecommendActivity.class);
				i.putExtra("expertID", Integer.valueOf(par));
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(i);
				break;
			}
			case "HotList": {	//热门推荐列表
				Intent intent = new Intent(ctx, AllHotRecommendActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(intent);
				break;
			}
			case "BbsDetail": {	//打开帖子详情
				Intent i = new Intent(ctx, BBSXqActivity.class);
				i.putExtra("shuoshuoId", Integer.valueOf(par));
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(i);
				break;
			}
			case "Live": {		//即时比分
				Intent intent = new Intent(ctx, InstantScoreActivity.class);
				// Same mode 1 and time "-1" that navigateWithTitle passes to
				// InstantScoreActivity.start, set here as the "key_mode" and "key_time" extras.
				intent.putExtra("key_mode", 1);
				intent.putExtra("key_time", "-1");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(intent);
				break;
			}
			case "MatchAnalys": {	//打开比赛数据
				Intent intent = new Intent(ctx, LiveScoreActivity.class);
				intent.putExtra("matchKey", par);
				intent.putExtra("fragment_tag", 6);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(intent);
				break;
			}
			case "Recharge": {	//充值
				// The same null-user gate as navigateWithTitle, with the flag added to whichever
				// screen opens.
				if (YPanApplication.getInstance().getHWUser() == null) {
					Intent intent = new Intent(ctx, UserLoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ctx.startActivity(intent);
				} else {
					Intent intent = new Intent(ctx, SelectRechargeWayActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ctx.startActivity(intent);
				}
				break;
			}
			case "LiveShow": {	//打开视频直播
				if (YPanApplication.getInstance().getHWUser() == null) {
					Intent intent = new Intent(ctx, UserLoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ctx.startActivity(intent);
				} else {
					Intent intent = new Intent(ctx, WatchLiveActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ctx.startActivity(intent);
				}
				break;
			}
			case "AskDetail": {	//打开问专家在线详情
				Intent intent = new Intent(ctx, AskDetailsActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("solutionID", par);
				ctx.startActivity(intent);
				break;
			}
			case "AskExpert": {	//打开问专家在线首页
				Intent intent = new Intent(ctx, AskExpertActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(intent);
				break;
			}
			case "ProfitPage": {	//打开盈利计划首页
				// There is no BaseActivity cast or checkLogin here, so any Context works and the
				// page opens whatever the login state.
				Intent intent = new Intent(ctx, YingliJiHuaActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(intent);
				break;
			}
			case "MyProfitPage": {	//打开我的赢利计划
				Intent intent = new Intent(ctx, YingliJiHuaWoDeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(intent);
				break;
			}
		}
	}

	//打开购彩方案
	public static void openBuyScheme(Context ctx, String mode, String matchFlag) {
		// Only the page and parameter name are fixed here; mode and matchFlag are passed on
		// unchanged.
		final String pageName = "buyScheme.jsp";
		final String paramName = "matchFlag";
		openUrlWithParams(ctx, mode, paramName, matchFlag, pageName);
	}

	/**
	 * 打开内嵌浏览器传递参数
	 * @param ctx       上下文
	 * @param mode      browse的模式
	 * @param key       参数名
	 * @param value     参数值
	 */
	public static void openUrlWithParams(Context ctx, String mode, String key, String value, String pageName){

		// The encoded string is passed through Uri.encode before it becomes the data query value,
		// so characters such as & or = in it cannot split the query. With pageName "buyScheme.jsp"
		// the result is userWebPageUrl + "buyScheme.jsp?data=" + the escaped params.
		String params = RequestParams.encodeMoneyParams(mode, key, value);
		String url = AppConfig.userWebPageUrl + pageName + "?data=" + Uri.encode(params);
		LogUtil.log("TAG", "URL:" + url);
		Intent intent = new Intent(ctx, GeneralWebView.class);
		intent.putExtra("web_url", url);
		// No FLAG_ACTIVITY_NEW_TASK is added, unlike the flags variants.
		ctx.startActivity(intent);
	}
	public static void openUrlForResult(Context ctx, String key, String value, String pageName){

		// A single key/value pair is encoded through RequestParams.encodePair.
		String params = RequestParams.encodePair(key, value);
		String url = AppConfig.userWebPageUrl + pageName + "?data=" + Uri.encode(params);
		LogUtil.log("TAG", "URL:" + url);
		Intent intent = new Intent(ctx, GeneralWebView.class);
		// ctx must be an Activity. The page starts with request code 10010, and the caller's
		// onActivityResult receives its result under that code.
		intent.putExtra("web_url", url);
		((Activity)ctx).startActivityForResult(intent, 10010);
	}
	public static void openUrlInBrowser(Context ctx, String moneyType, String commission, String tranType, String gameCode, String pageName){

		// The four arguments go to RequestParams.encodeTwoPairs in this order. The page opens in
		// an external browser through ACTION_VIEW, not in the in-app web view.
		String params = RequestParams.encodeTwoPairs(moneyType, commission, tranType, gameCode);
		String url = AppConfig.userWebPageUrl + pageName + "?data=" + Uri.encode(params);
		LogUtil.log("TAG", "URL:" + url);
		Uri uri = Uri.parse(url);
		ctx.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
	//打开提款页面
	public static void openWithdrawPage(Context ctx) {
		String params = RequestParams.encodeOther("");
		// Uses siteUrl and a fixed withdraw page instead of userWebPageUrl. The page opens in the
		// web view with an empty title, and false hides the title.
		String url = AppConfig.siteUrl + "/webView/withdraw/withdraw.jsp?" + "data=" + Uri.encode(params);
		LogUtil.log("TAG", "URL:" + url);
		GeneralWebView.startWebView(ctx, url, "", false);
	}
	public static void openUrlInBrowserWithKey(Context ctx, String key, String value, String pageName){

		Map<String, Object> params = new HashMap<String, Object>();
		// The single pair is wrapped in a map for encodeOtherMap, and the page opens in an
		// external browser.
		params.put(key, value);
		String url_par = RequestParams.encodeOtherMap(params);
		String url = AppConfig.userWebPageUrl + pageName + "?data=" + Uri.encode(url_par);
		ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
