/*
 * Turns JSON text into Java structures. jsonToMap walks an org.json object recursively into nested
 * HashMaps and Lists, and fromJson binds the text to a class through Gson.
 */
package com.solnotix.community.util;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	public static HashMap<String, Object> jsonToMap(String jsonStr)
	{
		HashMap<String, Object> data = new HashMap<String, Object>();
		// A JSONException is only printed. Text that is not a JSON object returns an empty map.
		try {
			JSONObject ob = new JSONObject(jsonStr);

			Iterator<String> it = ob.keys();
			while (it.hasNext()) {
				String key = (String) it.next();
				Object obj = ob.get(key);
				if (obj instanceof JSONArray) {
					List<Object> list = new ArrayList<Object>();
					JSONArray oo = (JSONArray) obj;
					for (int i = 0; i < oo.length(); i++) {
						Object a = oo.get(i);
						if (a instanceof JSONObject) {
							// A nested object is serialized again and parsed by this same method.
							// An array directly inside an array stays a JSONArray, and a JSON null
							// is stored as JSONObject.NULL.
							list.add(jsonToMap(a.toString()));
						} else {
							list.add(a);
						}
					}
					data.put(key.toString(), list);
				} else if (obj instanceof JSONObject) {
					data.put(key, jsonToMap(obj.toString()));
				} else {
					data.put(key, obj);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	public static <T> T fromJson(String json, Class<T> type) {

		// A new Gson is built on every call.
		return new Gson().fromJson(json, type);

	}

}
