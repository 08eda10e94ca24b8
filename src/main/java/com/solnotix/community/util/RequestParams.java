/*
 * Builds the JSON payload that requests carry as the data query parameter. commonParams gathers
 * session and client fields (cookie, token, encToken, v, pt, tmp). The encode helpers place
 * request-specific values under an other key and serialise the whole map with Gson. buildUrl
 * appends the URL-encoded common payload and any extra query string.
 */
package com.solnotix.community.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.HWUser;
import com.solnotix.community.network.bean.RecommendMatchDetail;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {

	public static String buildUrl(String requestUrl, String paramsString) {
		String result;
		
		// data is joined with ? when the URL has no query yet and with & otherwise. For example,
		// "a/b" becomes "a/b?data=..." and "a/b?x=1" becomes "a/b?x=1&data=...".
		if (!requestUrl.contains("?")) {
			result = requestUrl + "?data=" + Uri.encode(encodeCommonParams());
		} else {
			result = requestUrl + "&data=" + Uri.encode(encodeCommonParams());
		}
		
		// paramsString is appended as given, so it must already be in encoded key=value form.
		if (!TextUtils.isEmpty(paramsString)) {
			result += ("&" + paramsString);
		}
		return result;
	}

	public static String encodeCommonParams() {
		Map<String, Object> params = commonParams();
		return toJson(params);
	}

	public static String encodeMoneyParams(String money, String name,
			String nopaypwd) {
		Map<String, Object> other = new HashMap<String, Object>();
		other.put("money", money);
		// The caller chooses the key of the second entry through name.
		other.put(name, nopaypwd);
		return encodeOtherMap(other);
	}

	public static String encodePair(String key, String value) {
		Map<String, Object> other = new HashMap<String, Object>();
		other.put(key, value);
		return encodeOtherMap(other);
	}

	public static String encodeTwoPairs(String key1, String value1,
			String key2, String value2) {
		Map<String, Object> other = new HashMap<String, Object>();
		other.put(key1, value1);
		other.put(key2, value2);
		return encodeOtherMap(other);
	}

	public static String encodeRecommendDetail(Context context,
			RecommendMatchDetail detail) {
		Map<String, Object> other = new HashMap<String, Object>();
		other.put("fspfRecommend", detail.getFspfRecommend());
		other.put("spfRecommend", detail.getSpfRecommend());
		other.put("matchFlag", detail.getMatchFlag());
		other.put("expertId", detail.getExpertId());
		// hasInstallCPBao is sent as 1 or 0, depending on whether the named package is installed
		// on the device.
		boolean isInstalled = SignUtil.isPackageInstalled(context,
				"com.cpbao.lottery");
		if (isInstalled) {
			other.put("hasInstallCPBao", 1);
		} else {
			other.put("hasInstallCPBao", 0);
		}
		return encodeOtherMap(other);
	}

	
	/**
	 * Here other is a plain string, whereas encodeOtherMap nests a map, which Gson writes as a
	 * JSON object.
	 */
	public static String encodeOther(String other) {
		Map<String, Object> params = commonParams();
		params.put("other", other);
		return toJson(params);
	}

	public static String encodeOtherMap(Map<String, Object> other) {
		Map<String, Object> params = commonParams();
		params.put("other", other);
		return toJson(params);
	}

	
	public static Map<String, Object> commonParams() {
		HWUser user = YPanApplication.getInstance().getHWUser();
		// tmp is generated once per call and used both to encrypt the token and as the tmp field,
		// so the two values stay paired within one payload.
		String tmp = SignUtil2.generateTmp();

		Map<String, Object> params = new HashMap<String, Object>();
		// Without a logged-in user the three session fields are empty strings, so these keys are
		// always present.
		if (user != null) {

			params.put("cookie", user.getCookie());
			params.put("token", user.getUserToken());
			String encToken = SignUtil2.encrypt(tmp, user.getUserToken());
			params.put("encToken", encToken);

		} else {

			params.put("cookie", "");
			params.put("token", "");
			params.put("encToken", "");
		}

		String v = SignUtil2.getAppVersion(YPanApplication.getInstance()
						.getApplicationContext());
		params.put("v", v);

		params.put("pt", "android");
		params.put("tmp", tmp);
		
		return params;
	}

	public static String toJson(Map<String, Object> params) {
		return new Gson().toJson(params);
	}

}
