package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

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

	static final int PAGE_SIZE = 20;

	static int num(JsonArray args, int i) {
		return i < args.size() && !args.get(i).isJsonNull() ? args.get(i).getAsInt() : 0;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/** One page (from 1, PAGE_SIZE rows) of rows as the JSON of TList. */
	static JsonObject tList(JsonArray rows, int page) {
		JsonObject list = result(0, "");
		JsonArray value = new JsonArray();
		for (int i = Math.max(0, (page - 1) * PAGE_SIZE); i < rows.size() && i < page * PAGE_SIZE; i++) {
			value.add(rows.get(i));
		}
		list.add("value", value);
		return list;
	}

	/** The rows in reverse: the store's lists grow at the end, the app's lists show the newest first. */
	static JsonArray newestFirst(JsonArray rows) {
		JsonArray reversed = new JsonArray();
		for (int i = rows.size() - 1; i >= 0; i--) {
			reversed.add(rows.get(i));
		}
		return reversed;
	}

	/** When a match of "matches" kicks off ("yyyy-MM-dd HH:mm"): its date, or its day offset from today. */
	static String kickoff(JsonObject match) {
		if (match.has("date")) {
			return str(match, "date") + " " + str(match, "time");
		}
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, match.get("day").getAsInt());
		return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " " + str(match, "time");
	}

	/**
	 * Adds amount (negative: takes it) to the user's "bean" or "cash" and writes the statement
	 * ("beanStatements" {userID, des, bean, time} or "cashStatements" {userID, des, money, time}).
	 */
	void addMoney(JsonObject user, String field, BigDecimal amount, String des) {
		boolean bean = "bean".equals(field);
		user.addProperty(field, new BigDecimal(str(user, field)).add(amount).toPlainString());
		JsonObject row = new JsonObject();
		row.addProperty("userID", str(user, "userID"));
		row.addProperty("des", des);
		row.addProperty(bean ? "bean" : "money", (amount.signum() > 0 ? "+" : "") + amount.toPlainString());
		row.addProperty("time", now());
		store.list(bean ? "beanStatements" : "cashStatements").add(row);
	}

	/** The comment of a thread at the given floor, or null. */
	static JsonObject floorOf(java.util.List<JsonObject> thread, int floor) {
		for (JsonObject c : thread) {
			if (c.get("floor").getAsInt() == floor) {
				return c;
			}
		}
		return null;
	}

	/**
	 * A stored comment of its thread as BBSComment: type "2" quotes the floor it answers (nick2,
	 * des2, floor), "1" is plain.
	 */
	JsonObject bbsComment(java.util.List<JsonObject> thread, JsonObject c) {
		JsonObject o = new JsonObject();
		JsonObject u = Store.find(store.users(), "userID", str(c, "userID"));
		o.addProperty("shuoshuoID", c.get("id").getAsInt());
		o.addProperty("commentUserID", str(c, "userID"));
		o.addProperty("commentUserImg", str(u, "imgUrl"));
		o.addProperty("nick", str(u, "nickName"));
		o.addProperty("rank", u.has("rank") ? str(u, "rank") : "0");
		o.addProperty("des", str(c, "des"));
		o.addProperty("curFloor", str(c, "floor"));
		o.addProperty("time", str(c, "time").substring(5));
		JsonObject to = floorOf(thread, c.get("toFloor").getAsInt());
		o.addProperty("type", to != null ? "2" : "1");
		o.addProperty("floor", str(to != null ? to : c, "floor"));
		if (to != null) {
			o.addProperty("nick2", str(Store.find(store.users(), "userID", str(to, "userID")), "nickName"));
			o.addProperty("des2", str(to, "des"));
		}
		return o;
	}
}
