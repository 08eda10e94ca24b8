/*
 * Holds the app's settings as public static, reassignable fields: platform identifiers, upload
 * page paths, cache directory names, a debug switch and the server addresses. The address fields
 * are built by string concatenation in declaration order when the class first loads. They start
 * from the solnotix.baseUrl system property, so every derived page address shares that one base.
 */
package com.solnotix.community.util;

/**
 * 应用程序配置
 */
public class AppConfig {

	public static String platform = "android";
	public static String deviceRegIdKey="android_device_regid";
	public static String defaultIdCode = "9999";
	public static String defaultIdCodeAlias = defaultIdCode;
	public static String uploadVideoPath="/uploadVideo.jsp";
	public static String uploadPhotoPath = "/uploadPhoto.jsp";
	public static String uploadBbsPhotoPath = "/uploadBBSPhoto.jsp";
	public static String packageName = "com.solnotix.community";
	/**
	 * Resolves to "com.solnotix.community/imgCache". Because it is computed once at load, it does
	 * not follow later changes to packageName.
	 */
	public static String imageCacheDir = packageName+"/imgCache";
	public static String cacheDirSuffix = "/cache";

	public static int defaultFlag = 0;
	
	public static boolean debugEnabled = true;
	
    public static String backupServerUrl = "http://203.0.113.10:8083";
    
	// The system property solnotix.baseUrl points the app at another server (a local stand-in).
	public static String baseUrl = System.getProperty("solnotix.baseUrl", "http://www.sportsapp.example");
	public static String siteUrl = baseUrl;
	/**
	 * The derived fields are evaluated once, at class load. Reassigning baseUrl or siteUrl
	 * afterwards leaves apiUrl and every page address below on the old base.
	 */
	public static String apiUrl = siteUrl + "/api.jsp";
	public static String cookieName = "yxbcookie";
	
	public static String userWebPageUrl = siteUrl + "/webView/user/";
	public static String userWebPageUrlAlt = siteUrl + "/webView/user/";
	
	//版本升级
	public static String versionUrl = siteUrl + "/mobile/version.jsp";
	public static String payListUrl = siteUrl + "/mobile/payList.jsp";
	public static String bankListUrl = siteUrl + "/webView/user/cz/bankList.jsp?a=1";
	public static String wechatRechargeUrl = siteUrl + "/mobile/wechatrecharge.jsp";
	public static String thirdApiUrl = siteUrl + "/mobile/thirdApi.jsp";
	public static String userAgentUrl = siteUrl + "/webView/partial/useragent.jsp";
	public static String rechargeUrl = siteUrl + "/webView/user/cz/cz.jsp?t=1";
	
    //微信APP_ID
    public static String wechatAppId = "YOUR_WECHAT_APP_ID";

	
	private static AppConfig instance = new AppConfig();

}
