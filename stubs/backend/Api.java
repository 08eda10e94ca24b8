package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.List;

/**
 * Serves the app's proxy calls for the backend stand-in: dispatch on (proxy, methodName) to the
 * area that serves that interface, with the arguments meaning what the app's callers pass, in
 * their order. errCode 0 is success; otherwise errString is shown to the user as it is.
 */
class Api {

	private final Store store;
	private final List<Area> areas;

	Api(Store store) {
		this.store = store;
		this.areas = Arrays.<Area>asList(new MineApi(store), new InfoApi(store), new LiveApi(store),
				new AskApi(store), new UserApi(store), new HomeApi(store), new ProfitApi(store),
				new BbsApi(store));
	}

	String call(String json, String cookie) {
		JsonObject invoke = new JsonParser().parse(json).getAsJsonObject();
		String proxy = invoke.get("proxy").getAsString();
		String method = invoke.get("methodName").getAsString();
		JsonArray args = invoke.has("args") ? invoke.getAsJsonArray("args") : new JsonArray();
		synchronized (store) {
			for (Area area : areas) {
				JsonElement reply = area.call(proxy, method, args, cookie);
				if (reply != null) {
					return reply.toString();
				}
			}
		}
		return Area.result(-1, "未提供的接口：" + proxy + "." + method).toString();
	}
}
