package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * One area of the backend stand-in: it answers the proxy calls of the interfaces it serves and
 * returns null for the others. A token the store does not know answers errCode -9999, the app's
 * re-login path.
 */
abstract class Area {

	static final int RELOGIN = -9999;

	final Store store;

	Area(Store store) {
		this.store = store;
	}

	abstract JsonElement call(String proxy, String method, JsonArray args, String cookie);

	static JsonObject relogin() {
		return result(RELOGIN, "登录已过期，请重新登录");
	}

	static JsonObject result(int errCode, String errString) {
		JsonObject o = new JsonObject();
		o.addProperty("errCode", errCode);
		o.addProperty("errString", errString);
		return o;
	}

	static String str(JsonArray args, int i) {
		return i < args.size() && !args.get(i).isJsonNull() ? args.get(i).getAsString() : "";
	}

	static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}
}
