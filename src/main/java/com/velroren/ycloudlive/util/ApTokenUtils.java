/*
 * Asks the live server for a room token over a blocking GET and turns the JSON reply into a User.
 * It builds the query from the app's common parameters and the caller's arguments, fetches it
 * through HttpClietHelper, and reads errCode, token, onlineNum and jy. Any failure becomes null.
 */
package com.velroren.ycloudlive.util;

import com.solnotix.community.util.AppConfig;
import com.solnotix.community.util.RequestParams;
import com.velroren.ycloudlive.User;
import com.velroren.ycloudlive.http.HttpClietHelper;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * Gets the room token for a live session from the live server (hwapi.jsp, action "token"), with
 * how many are watching and whether the user is muted.
 */
public class ApTokenUtils {

	/**
	 * Blocks on the network. The reply is {errCode, token, onlineNum, jy}; the token text is used
	 * as bytes. Returns null when the request fails or errCode is not 0.
	 */
	public static User GenToken(String appKey, String business, int tokenType, int uid, int sid, int expire,
			String extend) {
		try {
			// String arguments and the common parameters are URL-encoded, and the ints are
			// appended as digits. The query then reads
			// data=...&action=token&appkey=...&business=...&type=...&uid=...&sid=...&expire=...&extend=....
			String url = AppConfig.siteUrl + "/webView/videoLive/hwapi.jsp?data="
					+ URLEncoder.encode(RequestParams.encodeCommonParams(), "utf-8")
					+ "&action=token"
					+ "&appkey=" + URLEncoder.encode(appKey, "utf-8")
					+ "&business=" + URLEncoder.encode(business, "utf-8")
					+ "&type=" + tokenType
					+ "&uid=" + uid
					+ "&sid=" + sid
					+ "&expire=" + expire
					+ "&extend=" + URLEncoder.encode(extend, "utf-8");
			JSONObject json = new JSONObject(HttpClietHelper.getServer(url));
			// A non-zero errCode returns null before any other field is read.
			if (json.getInt("errCode") != 0) {
				return null;
			}
			User user = new User();
			user.setUid(uid);
			user.setToken(json.getString("token").getBytes("utf-8"));
			user.setOnlineNum(json.getInt("onlineNum"));
			// JSONObject.getString and getInt throw when a key is missing, so a reply without jy
			// ends in the catch block and returns null too.
			user.setJy(json.getString("jy"));
			return user;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
