package com.solnotix.community.util;

import com.solnotix.community.network.requestproxy.ProxyFactory;

/**
 * Points the app at the official server (AppConfig.baseUrl as first configured) or at the test
 * server (AppConfig.backupServerUrl), and rebuilds every AppConfig address made from it.
 */
public class NetEnvConfig {

	private static final String officialUrl = AppConfig.baseUrl;

	public static void setOfficialNet(boolean official) {
		AppConfig.baseUrl = official ? officialUrl : AppConfig.backupServerUrl;
		AppConfig.siteUrl = AppConfig.baseUrl;
		AppConfig.apiUrl = AppConfig.siteUrl + "/api.jsp";
		AppConfig.userWebPageUrl = AppConfig.siteUrl + "/webView/user/";
		AppConfig.userWebPageUrlAlt = AppConfig.siteUrl + "/webView/user/";
		AppConfig.versionUrl = AppConfig.siteUrl + "/mobile/version.jsp";
		AppConfig.payListUrl = AppConfig.siteUrl + "/mobile/payList.jsp";
		AppConfig.bankListUrl = AppConfig.siteUrl + "/webView/user/cz/bankList.jsp?a=1";
		AppConfig.wechatRechargeUrl = AppConfig.siteUrl + "/mobile/wechatrecharge.jsp";
		AppConfig.thirdApiUrl = AppConfig.siteUrl + "/mobile/thirdApi.jsp";
		AppConfig.userAgentUrl = AppConfig.siteUrl + "/webView/partial/useragent.jsp";
		AppConfig.rechargeUrl = AppConfig.siteUrl + "/webView/user/cz/cz.jsp?t=1";
		// the proxy factory copied apiUrl when it was made
		ProxyFactory.getProxyFactory().url = AppConfig.apiUrl;
	}
}
