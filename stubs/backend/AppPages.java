package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * The backend stand-in's app-wide pages. version.jsp: the newest of "releases" ({version,
 * words}, the last row is the newest) and whether the client's v is older; the package it offers
 * is served here too. mobileNotice.jsp: the notice flags of the user the data's token names, each
 * "1" when the store holds something new for the user since the user's last poll (noticeTime):
 * messages (hasMsg) and answers to the user's own, peeked or followed questions (hasAskMine,
 * hasAskSteal, hasAskAttend; any of them: hasAskAll). The reply's cookie is the store's when it is
 * not the one the client sent (a login elsewhere issued a new one), else empty.
 */
class AppPages {

	private static final String[] FLAGS = {"hasAll", "hasAt", "hasHf", "hasGz", "hasFs", "hasMsg", "hasDaka",
			"hasAskAll", "hasAskMine", "hasAskSteal", "hasAskAttend"};

	private final Store store;

	AppPages(Store store) {
		this.store = store;
	}

	String version(Map<String, String> query, String host) {
		JsonObject release = newest();
		boolean older = compare(query.containsKey("v") ? query.get("v") : "", Area.str(release, "version")) < 0;
		JsonObject reply = new JsonObject();
		reply.addProperty("needupdate", older ? "1" : "0");
		reply.addProperty("words", older ? Area.str(release, "words") : "");
		reply.addProperty("url", older ? "http://" + host + "/mobile/SolnoTix.apk" : "");
		return reply.toString();
	}

	/** The package of the newest release; the stand-in has no real one, so a few bytes naming it. */
	String apk() {
		return "SolnoTix " + Area.str(newest(), "version");
	}

	private JsonObject newest() {
		return store.list("releases").get(store.list("releases").size() - 1).getAsJsonObject();
	}

	/** Compares dotted versions ("1.10" > "1.9"); a missing part counts as 0. */
	private static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = part(x, i) - part(y, i);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int part(String[] parts, int i) {
		return i < parts.length && parts[i].matches("\\d+") ? Integer.parseInt(parts[i]) : 0;
	}

	String notice(Map<String, String> query) {
		JsonObject data = new JsonParser().parse(query.containsKey("data") ? query.get("data") : "{}").getAsJsonObject();
		JsonObject reply = new JsonObject();
		reply.addProperty("cookie", "");
		for (String flag : FLAGS) {
			reply.addProperty(flag, "0");
		}
		synchronized (store) {
			JsonObject user = store.userByToken(Area.str(data, "token"));
			if (user == null) {
				return reply.toString();
			}
			String me = Area.str(user, "userID");
			String since = Area.str(user, "noticeTime");
			for (JsonElement e : store.list("msgInfos")) {
				if (Area.str(e.getAsJsonObject(), "time").compareTo(since) >= 0) {
					reply.addProperty("hasMsg", "1");
				}
			}
			for (JsonElement e : store.list("askSchemes")) {
				JsonObject s = e.getAsJsonObject();
				if (!"2".equals(Area.str(s, "state")) || Area.str(s, "answerTime").compareTo(since) < 0) {
					continue;
				}
				if (me.equals(Area.str(s, "userID"))) {
					flag(reply, "hasAskMine");
				}
				if (has("purchases", me, "askPeek", Area.str(s, "id"))) {
					flag(reply, "hasAskSteal");
				}
				if (has("askFollows", me, null, Area.str(s, "id"))) {
					flag(reply, "hasAskAttend");
				}
			}
			if (!Area.str(user, "cookie").equals(Area.str(data, "cookie"))) {
				reply.addProperty("cookie", Area.str(user, "cookie"));
			}
			user.addProperty("noticeTime", Area.now());
		}
		return reply.toString();
	}

	private static void flag(JsonObject reply, String name) {
		reply.addProperty(name, "1");
		reply.addProperty("hasAskAll", "1");
	}

	private boolean has(String list, String userID, String kind, String id) {
		for (JsonElement e : store.list(list)) {
			JsonObject row = e.getAsJsonObject();
			if (userID.equals(Area.str(row, "userID")) && id.equals(Area.str(row, "id"))
					&& (kind == null || kind.equals(Area.str(row, "kind")))) {
				return true;
			}
		}
		return false;
	}
}
