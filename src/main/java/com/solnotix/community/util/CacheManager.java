package com.solnotix.community.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * In-memory key/value cache shared by the whole process (session cookie, push registration id,
 * image lists handed between screens). Nothing is kept across restarts. Null values are allowed.
 */
public class CacheManager {

	private static CacheManager instance = new CacheManager();

	private Map<String, Object> values = Collections.synchronizedMap(new HashMap<String, Object>());

	private CacheManager() {
	}

	public static CacheManager getInstance() {
		return instance;
	}

	public void put(String key, Object value) {
		values.put(key, value);
	}

	/**
	 * Returns the value stored under key, or null when there is none. A value of another type
	 * throws ClassCastException.
	 */
	public <T> T get(String key, Class<T> cls) {
		return cls.cast(values.get(key));
	}

	public <T> T getObject(String key, Class<T> cls) {
		return get(key, cls);
	}
}
