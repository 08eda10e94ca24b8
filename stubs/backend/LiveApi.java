package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The backend stand-in's LiveShowManager (the 7*24 room list and who is in a room) and
 * LiveShowManagerV2 (非赢勿扰: the current show, the two hosts' schemes and past shows).
 *
 * A host's picks on a scheme not yet settled are what the buy page sells: they read "0|0|0"
 * until the store holds the user's purchase {userID, kind "fywrScheme", id schemeID}.
 *
 * Also the live room's plain pages under /webView/videoLive/ (page()): the room list, the room
 * token, and gifts paid in beans.
 */
class LiveApi extends Area {

	private static final int PAGE = 11;
	private static final String[] PICKS = {"scheme1Select", "scheme1SelectR", "scheme2Select", "scheme2SelectR"};

	LiveApi(Store store) {
		super(store);
	}

	@Override
	JsonElement call(String proxy, String method, JsonArray args, String cookie) {
		if ("LiveShowManager".equals(proxy)) {
			return rooms(method, args);
		}
		if ("LiveShowManagerV2".equals(proxy)) {
			return show(method, args, cookie);
		}
		return null;
	}

	// LiveShowManager: getUserListShowInfo gets (token, type, uid, channelId, anchorId), exitLive (token, channelId, anchorId).
	private JsonElement rooms(String method, JsonArray args) {
		JsonObject user = store.userByToken(str(args, 0));
		if ("exitLive".equals(method)) {
			// Leaving works without a user too.
			if (user != null) {
				store.list("liveAudience").remove(inRoom(str(user, "userID"), str(args, 1)));
			}
			return result(0, "");
		}
		if ("getLiveList".equals(method)) {
			// A guest gets the list too (the app sends "" for no user).
			return InfoApi.tlist(rooms());
		}
		if (user == null) {
			return relogin();
		}
		if ("getUserListShowInfo".equals(method)) {
			String channel = str(args, 3);
			// Type 0 is the caller entering; type 1 asks again when someone else came in.
			if ("0".equals(str(args, 1)) && inRoom(str(user, "userID"), channel) == null) {
				JsonObject in = new JsonObject();
				in.addProperty("userID", str(user, "userID"));
				in.addProperty("channelId", channel);
				store.list("liveAudience").add(in);
			}
			// The newest six, newest first.
			List<JsonObject> all = audience(channel);
			JsonArray imgs = new JsonArray();
			for (int i = all.size() - 1; i >= 0 && imgs.size() < 6; i--) {
				imgs.add(str(Store.find(store.users(), "userID", str(all.get(i), "userID")), "imgUrl"));
			}
			JsonObject info = result(0, "");
			info.add("imgs", imgs);
			return info;
		}
		return null;
	}

	// The room list, each room's "see" counting who is in it now.
	private JsonArray rooms() {
		JsonArray rows = new JsonArray();
		for (JsonElement e : store.list("liveList")) {
			JsonObject row = e.getAsJsonObject().deepCopy();
			row.addProperty("see", String.valueOf(Integer.parseInt(str(row, "see")) + audience(str(row, "channelId")).size()));
			rows.add(row);
		}
		return rows;
	}

	/**
	 * GET /webView/videoLive/<page> with its query (values decoded): hwapi.jsp action "home" (the
	 * room list) or "token" (a room token for uid in channel sid, with the viewer count and jy "1"
	 * when the store's "liveMuted" holds {userID, channelId} for the user of data's token);
	 * hwgift.jsp (usertoken, money, giftid, channelid) checks the beans, errCode -1 when too few,
	 * and opens an order whose EncryptedStr hwpay.jsp (the same plus EncryptedStr, anchoruid)
	 * pays: the beans are taken and the gift kept in "liveGifts".
	 */
	String page(String path, Map<String, String> q) {
		synchronized (store) {
			String name = path.substring(path.lastIndexOf('/') + 1);
			if ("hwapi.jsp".equals(name) && "home".equals(q.get("action"))) {
				JsonObject home = new JsonObject();
				home.add("list", rooms());
				return home.toString();
			}
			if ("hwapi.jsp".equals(name) && "token".equals(q.get("action"))) {
				JsonObject data = new JsonParser().parse(q.get("data")).getAsJsonObject();
				JsonObject user = store.userByToken(str(data, "token"));
				JsonObject token = result(0, "");
				token.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
				JsonObject room = Store.find(store.list("liveList"), "channelId", q.get("sid"));
				token.addProperty("onlineNum", (room == null ? 0 : Integer.parseInt(str(room, "see"))) + audience(q.get("sid")).size());
				boolean muted = user != null && muted(str(user, "userID"), q.get("sid"));
				token.addProperty("jy", muted ? "1" : "0");
				return token.toString();
			}
			JsonObject user = store.userByToken(q.get("usertoken"));
			if (user == null) {
				return relogin().toString();
			}
			BigDecimal money = new BigDecimal(q.get("money")).stripTrailingZeros();
			if ("hwgift.jsp".equals(name)) {
				if (new BigDecimal(str(user, "bean")).compareTo(money) < 0) {
					return result(-1, "彩豆不足").toString();
				}
				JsonObject order = new JsonObject();
				order.addProperty("EncryptedStr", UUID.randomUUID().toString().replace("-", ""));
				order.addProperty("userID", str(user, "userID"));
				order.addProperty("money", money.toPlainString());
				order.addProperty("giftid", q.get("giftid"));
				order.addProperty("channelId", q.get("channelid"));
				store.list("liveGiftOrders").add(order);
				JsonObject reply = result(0, "");
				reply.addProperty("EncryptedStr", str(order, "EncryptedStr"));
				return reply.toString();
			}
			if ("hwpay.jsp".equals(name)) {
				JsonObject order = Store.find(store.list("liveGiftOrders"), "EncryptedStr", q.get("EncryptedStr"));
				if (order == null || !str(order, "userID").equals(str(user, "userID")) || !str(order, "giftid").equals(q.get("giftid"))
						|| !str(order, "channelId").equals(q.get("channelid")) || new BigDecimal(str(order, "money")).compareTo(money) != 0) {
					return result(1, "订单无效").toString();
				}
				if (new BigDecimal(str(user, "bean")).compareTo(money) < 0) {
					return result(-1, "彩豆不足").toString();
				}
				store.list("liveGiftOrders").remove(order);
				addMoney(user, "bean", money.negate(), "直播送礼");
				JsonObject gift = new JsonObject();
				gift.addProperty("userID", str(user, "userID"));
				gift.addProperty("anchorId", q.get("anchoruid"));
				gift.addProperty("channelId", q.get("channelid"));
				gift.addProperty("giftid", q.get("giftid"));
				gift.addProperty("money", money.toPlainString());
				gift.addProperty("time", now());
				store.list("liveGifts").add(gift);
				return result(0, "").toString();
			}
			return result(-1, "未提供的页面：" + path).toString();
		}
	}

	private boolean muted(String userID, String channelId) {
		for (JsonObject o : all("liveMuted", "channelId", channelId)) {
			if (userID.equals(str(o, "userID"))) {
				return true;
			}
		}
		return false;
	}

	// LiveShowManagerV2: (token), (token, page), (token, belleId, page).
	private JsonElement show(String method, JsonArray args, String cookie) {
		String token = str(args, 0);
		JsonObject user = store.userByToken(token.length() > 0 ? token : cookie);
		if ("getFYWRIndexPage".equals(method)) {
			if (user == null) {
				return relogin();
			}
			JsonObject now = store.list("fywrIndex").get(0).getAsJsonObject();
			JsonObject page = result(0, "");
			InfoApi.copy(now, page, "hasVideoNow", "videoType", "videoDes", "indexImageUrl", "title1", "title2");
			JsonArray schemes = new JsonArray();
			for (JsonElement e : store.list("belleSchemes")) {
				if (str(now, "issue").equals(str(e.getAsJsonObject(), "issue"))) {
					schemes.add(scheme(e.getAsJsonObject(), user));
				}
			}
			page.add("fywrBelleScheme", schemes);
			page.add("fywrHistoryShow", history());
			return page;
		}
		if ("getHistoryShow".equals(method)) {
			return InfoApi.tlist(InfoApi.page(history(), Integer.parseInt(str(args, 1)), PAGE));
		}
		if ("getFYWRRecordPage".equals(method)) {
			JsonObject belle = Store.find(store.list("belles"), "belleID", str(args, 1));
			if (belle == null) {
				return result(1, "主播不存在");
			}
			JsonObject page = result(0, "");
			for (int i = 0; i < 2; i++) {
				JsonObject b = store.list("belles").get(i).getAsJsonObject();
				page.addProperty("belle" + (i + 1) + "ID", str(b, "belleID"));
				page.addProperty("belle" + (i + 1) + "Name", str(b, "belleName"));
			}
			page.add("fywrBelleScheme", InfoApi.page(schemesOf(str(belle, "belleID"), user), Integer.parseInt(str(args, 2)), PAGE));
			return page;
		}
		return null;
	}

	// A scheme row with its host's name, picture, balance and record (newest first).
	private JsonObject scheme(JsonObject s, JsonObject user) {
		JsonObject row = s.deepCopy();
		JsonObject belle = Store.find(store.list("belles"), "belleID", str(s, "belleID"));
		InfoApi.copy(belle, row, "belleName", "belleImgUrl", "belleBalance");
		StringBuilder record = new StringBuilder();
		List<JsonObject> all = all("belleSchemes", "belleID", str(s, "belleID"));
		for (int i = all.size() - 1; i >= 0; i--) {
			String win = won(all.get(i));
			if (!"9".equals(win)) {
				record.append(record.length() > 0 ? "|" : "").append(win);
			}
		}
		row.addProperty("belleRecord", record.toString());
		boolean open = "9".equals(won(s)) && "1".equals(str(s, "hasSchemeNow"));
		boolean bought = user != null && bought(str(user, "userID"), str(s, "schemeID"));
		row.addProperty("canBuy", open && !bought ? "1" : "0");
		if (open && !bought) {
			for (String pick : PICKS) {
				row.addProperty(pick, "0|0|0");
			}
		}
		return row;
	}

	private JsonArray schemesOf(String belleID, JsonObject user) {
		JsonArray rows = new JsonArray();
		List<JsonObject> all = all("belleSchemes", "belleID", belleID);
		for (int i = all.size() - 1; i >= 0; i--) {
			rows.add(scheme(all.get(i), user));
		}
		return rows;
	}

	// Past shows, newest first, with each host's result of that issue.
	private JsonArray history() {
		String current = str(store.list("fywrIndex").get(0).getAsJsonObject(), "issue");
		JsonArray rows = new JsonArray();
		JsonArray shows = store.list("liveShows");
		for (int i = shows.size() - 1; i >= 0; i--) {
			JsonObject row = shows.get(i).getAsJsonObject().deepCopy();
			if (current.equals(str(row, "issue"))) {
				continue;
			}
			for (int n = 1; n <= 2; n++) {
				JsonObject belle = Store.find(store.list("belles"), "belleID", str(row, "belle" + n + "ID"));
				row.addProperty("belle" + n + "Name", str(belle, "belleName"));
				row.addProperty("belleImgUrl" + n, str(belle, "belleImgUrl"));
				String win = "9";
				for (JsonObject s : all("belleSchemes", "belleID", str(belle, "belleID"))) {
					win = str(row, "issue").equals(str(s, "issue")) ? won(s) : win;
				}
				row.addProperty("belle" + n + "HasWin", win);
			}
			rows.add(row);
		}
		return rows;
	}

	// "1" both matches right, "0" not, "9" not settled.
	private static String won(JsonObject s) {
		String a = str(s, "scheme1HasWin");
		String b = str(s, "scheme2HasWin");
		return "9".equals(a) || "9".equals(b) ? "9" : "1".equals(a) && "1".equals(b) ? "1" : "0";
	}

	private boolean bought(String userID, String schemeID) {
		for (JsonElement e : store.list("purchases")) {
			JsonObject p = e.getAsJsonObject();
			if (userID.equals(str(p, "userID")) && "fywrScheme".equals(str(p, "kind")) && schemeID.equals(str(p, "id"))) {
				return true;
			}
		}
		return false;
	}

	private List<JsonObject> audience(String channelId) {
		return all("liveAudience", "channelId", channelId);
	}

	private JsonObject inRoom(String userID, String channelId) {
		for (JsonObject o : audience(channelId)) {
			if (userID.equals(str(o, "userID"))) {
				return o;
			}
		}
		return null;
	}

	private List<JsonObject> all(String list, String key, String value) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : store.list(list)) {
			if (value.equals(str(e.getAsJsonObject(), key))) {
				found.add(e.getAsJsonObject());
			}
		}
		return found;
	}
}
