package com.solnotix.community.util;

import android.content.Context;

import com.google.gson.Gson;
import com.solnotix.community.network.bean.HomePage;

/**
 * The last home page the server sent, kept as JSON in the app's preferences so the home tab can
 * show it before the network answers.
 */
public class HomePageCache {

	private static final String KEY = "home_page_cache";

	/** Returns null when nothing is cached. */
	public static HomePage read(Context context) {
		String json = SharedPrefs.getString(context, KEY);
		if (json.length() == 0) {
			return null;
		}
		return new Gson().fromJson(json, HomePage.class);
	}

	public static void save(Context context, String json) {
		SharedPrefs.putString(context, KEY, json);
	}

	public static void clear(Context context) {
		SharedPrefs.putString(context, KEY, null);
	}
}
