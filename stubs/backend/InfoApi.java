package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's DataAnalystManager and MatchManager: matches by day and league, the
 * match analysis (votes, comments, news, experts), favourite matches, bet slips and live scores.
 *
 * A seed match carries its day as an offset from today ("day"); the store gets its date and
 * number ("周六003") when this area starts. state is "0" not started, "1" playing, "2" over.
 * Scores change only through score/end, which a test calls.
 */
public class InfoApi extends Area {

	private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

	InfoApi(Store store) {
		super(store);
		synchronized (store) {
			for (JsonElement e : store.list("matches")) {
				JsonObject m = e.getAsJsonObject();
				if (!m.has("date")) {
					Calendar c = dayFrom(m.get("day").getAsInt());
					m.addProperty("date", format("yyyy-MM-dd", c.getTime()));
					m.addProperty("matchNum", WEEK[c.get(Calendar.DAY_OF_WEEK) - 1] + str(m, "num"));
				}
			}
			for (JsonElement e : store.list("savedBets")) {
				fillBet(store, e.getAsJsonObject());
			}
		}
	}

	/** Test hook: the match is playing with this score (the instant-score page tips it). */
	public static void score(Store store, String matchKey, int hs, int gs) {
		synchronized (store) {
			JsonObject m = Store.find(store.list("matches"), "matchKey", matchKey);
			m.addProperty("hs", String.valueOf(hs));
			m.addProperty("gs", String.valueOf(gs));
			if ("0".equals(str(m, "state"))) {
				m.addProperty("state", "1");
			}
			betsOf(store, matchKey);
		}
	}

	/** Test hook: the match is over with its current score; bet slips on it get their results. */
	public static void end(Store store, String matchKey) {
		synchronized (store) {
			Store.find(store.list("matches"), "matchKey", matchKey).addProperty("state", "2");
			betsOf(store, matchKey);
		}
	}

	@Override
	JsonElement call(String proxy, String method, JsonArray args, String cookie) {
		if ("DataAnalystManager".equals(proxy)) {
			return analyst(method, args, cookie);
		}
		if ("MatchManager".equals(proxy)) {
			return match(method, args, cookie);
		}
		return null;
	}

	// DataAnalystManager: (token, matchKey, ...) except the index page (token, timeKey, type).
	private JsonElement analyst(String method, JsonArray args, String cookie) {
		String token = str(args, 0);
		JsonObject user = user(token, cookie);
		if ("getDataAnalysIndexPageV2".equals(method)) {
			return indexPage(str(args, 1), "2".equals(str(args, 2)) ? "jc" : "hot");
		}
		JsonObject m = Store.find(store.list("matches"), "matchKey", str(args, 1));
		if (m == null) {
			return result(1, "比赛不存在");
		}
		String key = str(m, "matchKey");
		if ("getDataAnalysMatchTop".equals(method)) {
			JsonObject top = result(0, "");
			copy(m, top, "matchKey", "matchHost", "matchGuest", "imgUrlHost", "imgUrlGuest", "rankingHost", "rankingGuest",
					"date", "time");
			top.addProperty("matchRecommendID", Integer.parseInt(key));
			top.addProperty("hasStored", stored(user, key));
			top.addProperty("reply", String.valueOf(comments(key).size()));
			return top;
		}
		if ("getDataAnalysMatch".equals(method)) {
			return analysMatch(m, user, Integer.parseInt(str(args, 2)));
		}
		if ("getDataAnalysNews".equals(method)) {
			return tlist(page(array(byMatch("matchNews", key)), Integer.parseInt(str(args, 2)), 10));
		}
		if ("getMatchrRcommendExpert".equals(method)) {
			// ExpertManager's experts, with their stats and followers brought up to date.
			HomeApi.refresh(store);
			JsonArray experts = new JsonArray();
			for (JsonObject link : byMatch("matchExperts", key)) {
				JsonObject expert = Store.find(store.list("experts"), "itemID", str(link, "itemID")).deepCopy();
				if (str(expert, "imgUrl").length() == 0) {
					// Picasso refuses an empty path.
					expert.remove("imgUrl");
				}
				experts.add(expert);
			}
			return tlist(experts);
		}
		// The rest act for the user.
		if (user == null) {
			return relogin();
		}
		String userID = str(user, "userID");
		if ("voteScheme".equals(method)) {
			if (mine(store.list("matchVotes"), userID, key) != null) {
				return result(1, "您已经支持过了");
			}
			JsonObject vote = mark(userID, key);
			vote.addProperty("vote", str(args, 2));
			store.list("matchVotes").add(vote);
			return result(0, "支持成功");
		}
		if ("storeLiveMatch".equals(method)) {
			if (mine(store.list("matchFollows"), userID, key) == null) {
				store.list("matchFollows").add(mark(userID, key));
			}
			return result(0, "收藏成功");
		}
		if ("cancelStoreLiveMatch".equals(method)) {
			store.list("matchFollows").remove(mine(store.list("matchFollows"), userID, key));
			return result(0, "取消收藏成功");
		}
		if ("publishSchemeComment".equals(method) || "publishFloorComment".equals(method)) {
			String text = str(args, 2);
			if (text.trim().length() == 0) {
				return result(1, "评论内容不能为空");
			}
			int to = 0;
			if ("publishFloorComment".equals(method)) {
				to = Integer.parseInt(str(args, 3));
				if (floor(key, to) == null) {
					return result(1, "该楼层不存在");
				}
			}
			JsonObject c = mark(userID, key);
			c.addProperty("id", store.newId());
			c.addProperty("floor", comments(key).size() + 1);
			c.addProperty("toFloor", to);
			c.addProperty("des", text);
			c.addProperty("time", now());
			store.list("matchComments").add(c);
			return result(0, "评论成功");
		}
		if ("impeachFloorComment".equals(method)) {
			if (floor(key, Integer.parseInt(str(args, 3))) == null) {
				return result(1, "该楼层不存在");
			}
			JsonObject report = mark(userID, key);
			report.addProperty("floor", str(args, 3));
			report.addProperty("reason", str(args, 2));
			report.addProperty("time", now());
			store.list("matchImpeachments").add(report);
			return result(0, "举报成功");
		}
		return null;
	}

	// MatchManager: the bet slip comes as an UploadMatchBet; getMatchLiveRefresh gets the matchKey only.
	private JsonElement match(String method, JsonArray args, String cookie) {
		// The comment calls are DataAnalystManager's, with the same (token, matchKey, text[, floor]).
		if (method.endsWith("Comment")) {
			return analyst(method, args, cookie);
		}
		if ("_yp_android_saveUploadMatchBet".equals(method)) {
			JsonObject up = args.get(0).getAsJsonObject();
			JsonObject user = user(str(up, "userToken"), cookie);
			if (user == null) {
				return relogin();
			}
			// A recommendation's slip sends its scheme key (matchFlag): the slip is on that scheme's match.
			JsonObject s = Store.find(store.list("schemes"), "matchSchemeKey", str(up, "matchID"));
			if (s != null) {
				up.addProperty("matchID", str(s, "matchKey"));
			}
			if (Store.find(store.list("matches"), "matchKey", str(up, "matchID")) == null) {
				return result(1, "比赛不存在");
			}
			JsonObject bet = new JsonObject();
			bet.addProperty("userID", str(user, "userID"));
			copy(up, bet, "matchID", "fspfRecommend", "spfRecommend", "isExpertUpload");
			bet.addProperty("reason", str(up, "reason"));
			bet.addProperty("money", str(up, "money"));
			bet.addProperty("time", now());
			fillBet(store, bet);
			store.list("savedBets").add(bet);
			return result(0, "存单成功");
		}
		if ("getSelectMatchPage".equals(method)) {
			return selectPage();
		}
		if ("getLiveDataList".equals(method)) {
			return liveList(str(args, 0), "2".equals(str(args, 1)), str(args, 2), cookie);
		}
		if ("getMatchLiveRefresh".equals(method)) {
			return livePage(str(args, 0), null, false);
		}
		if ("getMatchLiveDetailsPageV2".equals(method)) {
			return livePage(str(args, 1), user(str(args, 0), cookie), true);
		}
		return null;
	}

	// The score head of the match detail; the full page adds names, logos, favourite and comment count.
	private JsonObject livePage(String matchKey, JsonObject user, boolean full) {
		JsonObject m = Store.find(store.list("matches"), "matchKey", matchKey);
		if (m == null) {
			return result(1, "比赛不存在");
		}
		JsonObject page = result(0, "");
		copy(m, page, "matchKey", "des1", "des2");
		page.addProperty("matchHostScore", str(m, "hs"));
		page.addProperty("matchGuestScore", str(m, "gs"));
		// "1" playing and "2" over show the score, "0" shows VS (LiveScoreActivity.bindDetail).
		page.addProperty("hasStart", str(m, "state"));
		if (full) {
			copy(m, page, "matchHost", "matchGuest", "imgUrlHost", "imgUrlGuest", "rankingHost", "rankingGuest");
			page.addProperty("hasStored", stored(user, matchKey));
			// Shown as the badge of the comments tab.
			page.addProperty("reply", String.valueOf(comments(matchKey).size()));
		}
		return page;
	}

	// 竞彩赛事 (jc) or 热点赛事 (hot) of one day; the app filters by league itself.
	private JsonObject indexPage(String timeKey, String kind) {
		String date = timeKey.length() == 0 || "-1".equals(timeKey) ? dayKey(0) : timeKey;
		JsonArray items = new JsonArray();
		Map<String, JsonObject> leagues = new LinkedHashMap<String, JsonObject>();
		for (JsonObject m : matches()) {
			if (!date.equals(str(m, "date")) || !"1".equals(str(m, kind))) {
				continue;
			}
			JsonObject item = new JsonObject();
			copy(m, item, "matchKey", "leagueKey", "matchHost", "matchGuest", "imgUrlHost", "imgUrlGuest",
					"turnover", "profit", "cold", "price", "html");
			item.addProperty("dataAnalysID", Integer.parseInt(str(m, "matchKey")));
			item.addProperty("des", str(m, "matchNum") + " " + league(m) + " " + str(m, "time"));
			// Without the plain odds the row shows the handicap ones.
			boolean plain = "1".equals(str(m, "hasFSPF"));
			item.addProperty("isRangQiu", plain ? "0" : "1");
			item.addProperty("sp", str(m, plain ? "fspfSp" : "spfSp"));
			item.addProperty("hasScheme", byMatch("matchExperts", str(m, "matchKey")).isEmpty() ? "0" : "1");
			item.addProperty("matchState", str(m, "state"));
			item.addProperty("score", str(m, "hs") + ":" + str(m, "gs"));
			items.add(item);
			leagues.put(str(m, "leagueKey"), Store.find(store.list("leagues"), "key", str(m, "leagueKey")));
		}
		JsonObject page = result(0, "");
		page.addProperty("curTime", date);
		page.add("time", times());
		JsonArray league = new JsonArray();
		for (JsonObject l : leagues.values()) {
			league.add(l);
		}
		page.add("league", league);
		page.add("item", items);
		return page;
	}

	private JsonObject analysMatch(JsonObject m, JsonObject user, int page) {
		String key = str(m, "matchKey");
		JsonObject a = result(0, "");
		copy(m, a, "matchKey", "matchHost", "matchGuest", "imgUrlHost", "imgUrlGuest", "rq", "spfSp", "fspfSp");
		a.addProperty("recommendTime", str(m, "date") + " " + str(m, "time"));
		a.addProperty("hasSPF", "1".equals(str(m, "hasSPF")) ? "Y" : "N");
		a.addProperty("hasFSPF", "1".equals(str(m, "hasFSPF")) ? "Y" : "N");
		String[] names = {"supportWin", "supportFlat", "supportLose"};
		int[] counts = new int[3];
		JsonObject myVote = null;
		for (JsonObject v : byMatch("matchVotes", key)) {
			counts[Integer.parseInt(str(v, "vote")) - 1]++;
			if (user != null && str(user, "userID").equals(str(v, "userID"))) {
				myVote = v;
			}
		}
		for (int i = 0; i < 3; i++) {
			a.addProperty(names[i], String.valueOf(Integer.parseInt(str(m, names[i])) + counts[i]));
		}
		a.addProperty("hasVoteAuth", myVote != null ? "1" : "0");
		a.addProperty("myVoteAuth", myVote != null ? str(myVote, "vote") : "0");
		List<JsonObject> all = comments(key);
		a.addProperty("commentSun", String.valueOf(all.size()));
		a.addProperty("hasEnd", "2".equals(str(m, "state")) ? "1" : "0");
		// Newest floor first.
		JsonArray shown = new JsonArray();
		for (int i = all.size() - 1; i >= 0; i--) {
			shown.add(bbsComment(all, all.get(i)));
		}
		a.add("iBBSComment", page(shown, page, 20));
		return a;
	}

	// The matches still to play, grouped by day, for the recommendation pickers.
	private JsonObject selectPage() {
		Map<String, JsonArray> groups = new LinkedHashMap<String, JsonArray>();
		Map<String, JsonObject> leagues = new LinkedHashMap<String, JsonObject>();
		for (JsonObject m : matches()) {
			if (!"0".equals(str(m, "state")) || !"1".equals(str(m, "jc"))) {
				continue;
			}
			JsonObject item = new JsonObject();
			copy(m, item, "matchKey", "leagueKey", "matchHost", "matchGuest", "rq", "hasSPF", "hasFSPF");
			item.addProperty("displayWeek", str(m, "matchNum") + "\n" + league(m));
			item.addProperty("time", str(m, "date").substring(5) + " " + str(m, "time"));
			item.addProperty("fspq", str(m, "fspfSp"));
			item.addProperty("spq", str(m, "spfSp"));
			if (!groups.containsKey(str(m, "date"))) {
				groups.put(str(m, "date"), new JsonArray());
			}
			groups.get(str(m, "date")).add(item);
			leagues.put(str(m, "leagueKey"), Store.find(store.list("leagues"), "key", str(m, "leagueKey")));
		}
		JsonArray list = new JsonArray();
		for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
			JsonObject group = new JsonObject();
			group.addProperty("des", g.getKey() + " " + str(g.getValue().get(0).getAsJsonObject(), "displayWeek").substring(0, 2)
					+ " 共" + g.getValue().size() + "场比赛");
			group.add("item", g.getValue());
			list.add(group);
		}
		JsonObject page = result(0, "");
		JsonArray league = new JsonArray();
		for (JsonObject l : leagues.values()) {
			league.add(l);
		}
		page.add("league", league);
		page.add("list", list);
		return page;
	}

	// Mode 1: every match of the day; mode 2: the user's favourites of any day (no date filter there).
	private JsonObject liveList(String token, boolean favourites, String timeKey, String cookie) {
		JsonObject user = user(token, cookie);
		if (favourites && user == null) {
			return relogin();
		}
		String date = timeKey.length() == 0 || "-1".equals(timeKey) ? dayKey(0) : timeKey;
		JsonArray items = new JsonArray();
		for (JsonObject m : matches()) {
			String stored = stored(user, str(m, "matchKey"));
			if (favourites ? !"1".equals(stored) : !date.equals(str(m, "date"))) {
				continue;
			}
			JsonObject item = new JsonObject();
			item.addProperty("k", str(m, "matchKey"));
			item.addProperty("m", str(m, "state"));
			item.addProperty("s", stored);
			item.addProperty("h", str(m, "matchHost"));
			item.addProperty("g", str(m, "matchGuest"));
			item.addProperty("hs", str(m, "hs"));
			item.addProperty("gs", str(m, "gs"));
			String state = str(m, "state");
			item.addProperty("d", "0".equals(state) ? str(m, "time") : "1".equals(state) ? str(m, "minute") : "完场");
			item.addProperty("n", str(m, "matchNum"));
			item.addProperty("l", league(m));
			item.addProperty("t", str(m, "date").substring(5) + " " + str(m, "time"));
			items.add(item);
		}
		JsonObject page = result(0, "");
		page.add("time", times());
		page.addProperty("curTime", date);
		page.add("item", items);
		return page;
	}

	/** The user a token names; with no token, the cookie's. Null for nobody. */
	private JsonObject user(String token, String cookie) {
		return store.userByToken(token.length() > 0 ? token : cookie);
	}

	private String stored(JsonObject user, String matchKey) {
		return user != null && mine(store.list("matchFollows"), str(user, "userID"), matchKey) != null ? "1" : "0";
	}

	private static JsonObject mine(JsonArray list, String userID, String matchKey) {
		for (JsonElement e : list) {
			JsonObject o = e.getAsJsonObject();
			if (userID.equals(str(o, "userID")) && matchKey.equals(str(o, "matchKey"))) {
				return o;
			}
		}
		return null;
	}

	private static JsonObject mark(String userID, String matchKey) {
		JsonObject o = new JsonObject();
		o.addProperty("userID", userID);
		o.addProperty("matchKey", matchKey);
		return o;
	}

	private List<JsonObject> byMatch(String list, String matchKey) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : store.list(list)) {
			if (matchKey.equals(str(e.getAsJsonObject(), "matchKey"))) {
				found.add(e.getAsJsonObject());
			}
		}
		return found;
	}

	private List<JsonObject> comments(String matchKey) {
		return byMatch("matchComments", matchKey);
	}

	private JsonObject floor(String matchKey, int floor) {
		return floorOf(comments(matchKey), floor);
	}

	// All matches by date and kick-off.
	private List<JsonObject> matches() {
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonElement e : store.list("matches")) {
			all.add(e.getAsJsonObject());
		}
		Collections.sort(all, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return (str(a, "date") + str(a, "time")).compareTo(str(b, "date") + str(b, "time"));
			}
		});
		return all;
	}

	private String league(JsonObject m) {
		return str(Store.find(store.list("leagues"), "key", str(m, "leagueKey")), "displayNmae");
	}

	// The days the date pickers offer: two before today to two after.
	private static JsonArray times() {
		JsonArray times = new JsonArray();
		for (int i = -2; i <= 2; i++) {
			Calendar c = dayFrom(i);
			JsonObject t = new JsonObject();
			t.addProperty("displayNmae", format("MM月dd日 ", c.getTime()) + WEEK[c.get(Calendar.DAY_OF_WEEK) - 1]);
			t.addProperty("key", format("yyyy-MM-dd", c.getTime()));
			times.add(t);
		}
		return times;
	}

	/** The fields of the user's saved slips page (MySaveMatch) taken from the match. */
	private static void fillBet(Store store, JsonObject bet) {
		JsonObject m = Store.find(store.list("matches"), "matchKey", str(bet, "matchID"));
		copy(m, bet, "matchKey", "matchHost", "matchGuest", "imgUrlHost", "imgUrlGuest", "rq", "hasSPF", "hasFSPF",
				"spfSp", "fspfSp");
		bet.addProperty("leagueMatches", str(Store.find(store.list("leagues"), "key", str(m, "leagueKey")), "displayNmae"));
		bet.addProperty("recommendSession", str(m, "matchNum"));
		bet.addProperty("recommendTime", str(m, "date") + " " + str(m, "time"));
		boolean over = "2".equals(str(m, "state"));
		int hs = Integer.parseInt(str(m, "hs"));
		int gs = Integer.parseInt(str(m, "gs"));
		bet.addProperty("state", str(m, "state"));
		bet.addProperty("hasEnd", over ? "1" : "0");
		bet.addProperty("score", hs + ":" + gs);
		bet.addProperty("fspfResult", over ? outcome(hs, gs) : "0|0|0");
		bet.addProperty("spfResult", over ? outcome(hs + Integer.parseInt(str(m, "rq")), gs) : "0|0|0");
	}

	private static void betsOf(Store store, String matchKey) {
		for (JsonElement e : store.list("savedBets")) {
			if (matchKey.equals(str(e.getAsJsonObject(), "matchID"))) {
				fillBet(store, e.getAsJsonObject());
			}
		}
	}

	// Win, draw, lose flags of the host: "1|0|0" for a host win.
	private static String outcome(int hs, int gs) {
		return hs > gs ? "1|0|0" : hs == gs ? "0|1|0" : "0|0|1";
	}

	static JsonObject tlist(JsonArray value) {
		JsonObject list = result(0, "");
		list.add("value", value);
		return list;
	}

	static JsonArray array(List<JsonObject> value) {
		JsonArray array = new JsonArray();
		for (JsonObject o : value) {
			array.add(o);
		}
		return array;
	}

	/** Page (from 1) of a list. */
	static JsonArray page(JsonArray all, int page, int size) {
		JsonArray part = new JsonArray();
		for (int i = Math.max(0, (page - 1) * size); i < all.size() && i < page * size; i++) {
			part.add(all.get(i));
		}
		return part;
	}

	static void copy(JsonObject from, JsonObject to, String... keys) {
		for (String key : keys) {
			to.addProperty(key, str(from, key));
		}
	}

	private static Calendar dayFrom(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return c;
	}

	private static String dayKey(int offset) {
		return format("yyyy-MM-dd", dayFrom(offset).getTime());
	}

	private static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
