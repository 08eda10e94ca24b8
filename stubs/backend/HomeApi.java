package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The backend stand-in's ExpertManager: the home page, experts ("大咖") and their recommendations
 * ("schemes"), the hot lists, the info rows, following experts, and a recommendation's detail
 * with its votes and comments.
 *
 * A scheme {matchSchemeKey, expertID, matchKey, recommendMode "1" jc / "2" yp, money, at, reason,
 * the picks} is on a match of "matches" or of "pastMatches" (older, settled ones). Each call first
 * brings the rows of "experts" and "schemes" up to date with the matches (scores, results, win
 * rates, streaks), so other areas that hand these rows out (the user centre) read current values.
 * A scheme's state follows the user centre's: "0" not started, "2" playing, "1" over.
 *
 * A paid scheme's picks read "0|0|0" ("0|0" on yp) while its match is not over, unless "purchases"
 * holds the user's {userID, kind "scheme", id matchSchemeKey}; once over they are public.
 */
class HomeApi extends Area {

	private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
	private static final String[] PICKS = {"fspfRecommend", "spfRecommend", "YPRecommend"};
	private static final int HOME_ROWS = 5;
	/** The red-packet tiers "amount_count" RedPacketActivity offers; the last one is the cap. */
	static final String RED_PACKET_LIMITS = "3_10|10_30|50_50|200_100";

	HomeApi(Store store) {
		super(store);
		synchronized (store) {
			update();
		}
	}

	/**
	 * Brings the rows of "experts" and "schemes" up to date with the matches, for an area that
	 * hands them out without an ExpertManager call before (a new HomeApi does it on creation).
	 */
	static void refresh(Store store) {
		new HomeApi(store);
	}

	@Override
	JsonElement call(String proxy, String method, JsonArray args, String cookie) {
		if (!"ExpertManager".equals(proxy)) {
			return null;
		}
		update();
		// The first argument is the token everywhere; the public pages serve a guest as well.
		String token = str(args, 0);
		JsonObject user = store.userByToken(token.length() > 0 ? token : cookie);
		if ("getHomePage".equals(method)) {
			return homePage(user);
		}
		if ("getMoreInfo".equals(method)) {
			JsonObject more = result(0, "");
			String[] keys = {"darkHorse", "expert", "recommend", "timely"};
			for (int type = 1; type <= 4; type++) {
				more.add(keys[type - 1], infos(type, Integer.MAX_VALUE));
			}
			return more;
		}
		if ("getAllHotRecommendV3".equals(method)) {
			// (token, page, tabType "1" jc / "2" yp)
			return tList(hot(str(args, 2), user), num(args, 1));
		}
		if ("getHotRecommendList".equals(method)) {
			return hotByDay(user);
		}
		if ("getExpertListV2".equals(method)) {
			// (token, page, filter bits of FilterDialog, type "1" jc / "2" yp)
			return tList(expertList(str(args, 3), num(args, 2), user), num(args, 1));
		}
		if ("getAskExpertList".equals(method)) {
			// (token, page, tab 1 all, 2 the ones the user follows)
			if (num(args, 2) == 2 && user == null) {
				return relogin();
			}
			JsonArray rows = new JsonArray();
			for (JsonObject e : objects("experts")) {
				if ("1".equals(str(e, "ask")) && (num(args, 2) != 2 || follows(user, str(e, "itemID")))) {
					rows.add(expertRow(e));
				}
			}
			return tList(rows, num(args, 1));
		}
		if ("getExpertRecommendV2".equals(method)) {
			// (token, expertId, page, mode)
			JsonObject e = Store.find(store.list("experts"), "itemID", str(args, 1));
			return e == null ? result(1, "专家不存在") : expertPage(e, str(args, 3), num(args, 2), user);
		}
		if ("getRecommendMatchDetailV2".equals(method)) {
			// (token, matchFlag, page of comments)
			JsonObject s = Store.find(store.list("schemes"), "matchSchemeKey", str(args, 1));
			return s == null ? result(1, "该推荐不存在") : detail(s, num(args, 2), user);
		}
		// The rest act for the user.
		if (user == null) {
			return relogin();
		}
		String me = str(user, "userID");
		if ("attentionExpert".equals(method) || "cancelAttentionExpert".equals(method)) {
			// (token, expertId)
			if (Store.find(store.list("experts"), "itemID", str(args, 1)) == null) {
				return result(1, "专家不存在");
			}
			JsonObject follow = follow(me, str(args, 1));
			if ("attentionExpert".equals(method)) {
				if (follow != null) {
					return result(1, "您已关注该专家");
				}
				follow = new JsonObject();
				follow.addProperty("userID", me);
				follow.addProperty("expertId", str(args, 1));
				store.list("expertFollows").add(follow);
				return result(0, "关注成功");
			}
			if (follow == null) {
				return result(1, "您未关注该专家");
			}
			store.list("expertFollows").remove(follow);
			return result(0, "取消关注成功");
		}
		JsonObject s = Store.find(store.list("schemes"), "matchSchemeKey", str(args, 1));
		if (s == null) {
			return result(1, "该推荐不存在");
		}
		String id = str(s, "matchSchemeKey");
		if ("voteScheme".equals(method)) {
			// (token, matchFlag, "1" win / "2" draw / "3" lose)
			if (!str(args, 2).matches("[123]")) {
				return result(1, "请选择胜平负");
			}
			if (mark(store.list("schemeVotes"), me, id) != null) {
				return result(1, "您已经支持过了");
			}
			JsonObject vote = mark(me, id);
			vote.addProperty("vote", str(args, 2));
			store.list("schemeVotes").add(vote);
			return result(0, "支持成功");
		}
		if ("publishSchemeComment".equals(method) || "publishFloorComment".equals(method)) {
			// (token, matchFlag, text[, floor replied to])
			if (str(args, 2).trim().length() == 0) {
				return result(1, "评论内容不能为空");
			}
			int to = "publishFloorComment".equals(method) ? num(args, 3) : 0;
			if (to > 0 && floor(id, to) == null) {
				return result(1, "该楼层不存在");
			}
			JsonObject c = mark(me, id);
			c.addProperty("id", store.newId());
			c.addProperty("floor", comments(id).size() + 1);
			c.addProperty("toFloor", to);
			c.addProperty("des", str(args, 2));
			c.addProperty("time", now());
			store.list("schemeComments").add(c);
			return result(0, "评论成功");
		}
		if ("impeachFloorComment".equals(method)) {
			// (token, matchFlag, reason, floor)
			if (floor(id, num(args, 3)) == null) {
				return result(1, "该楼层不存在");
			}
			JsonObject report = mark(me, id);
			report.addProperty("floor", num(args, 3));
			report.addProperty("reason", str(args, 2));
			report.addProperty("time", now());
			store.list("schemeImpeachments").add(report);
			return result(0, "举报成功");
		}
		return null;
	}

	private JsonObject homePage(JsonObject user) {
		JsonObject page = result(0, "");
		page.add("ad", store.list("homeAds"));
		page.add("information", infos(0, 1));
		page.add("daka", daka("1"));
		page.add("dakaYP", daka("2"));
		page.add("matchV2", InfoApi.page(hot("1", user), 1, HOME_ROWS));
		page.add("matchV2YP", InfoApi.page(hot("2", user), 1, HOME_ROWS));
		page.addProperty("redPacketControll", RED_PACKET_LIMITS);
		return page;
	}

	/** The home grid of one kind: the experts with a scheme on sale first. */
	private JsonArray daka(String filtrate) {
		JsonArray rows = new JsonArray();
		for (String bill : new String[] {"1", "0"}) {
			for (JsonObject e : objects("experts")) {
				if (filtrate.equals(str(e, "filtrate")) && bill.equals(str(e, "hasBill"))) {
					JsonObject d = new JsonObject();
					d.addProperty("expertId", e.get("itemID").getAsInt());
					putImg(d, "imgUrl", e);
					InfoApi.copy(e, d, "name", "des", "hasBill");
					rows.add(d);
				}
			}
		}
		return rows;
	}

	/** The info rows of a type (0 for the first of each type, as the home page shows them). */
	private JsonArray infos(int type, int max) {
		JsonArray rows = new JsonArray();
		for (int t = type == 0 ? 1 : type; t <= (type == 0 ? 4 : type); t++) {
			int n = 0;
			for (JsonObject info : objects("infos")) {
				if (String.valueOf(t).equals(str(info, "type")) && n++ < max) {
					rows.add(info(info));
				}
			}
		}
		return rows;
	}

	/**
	 * An info row as MoreInfoDetail: 1 a dark horse of a match (rate, des), 2 an expert, 3 what the
	 * site's users support on a match, 4 a news link. matchFlag carries the match for 1 and 3.
	 */
	private JsonObject info(JsonObject info) {
		JsonObject row = info.deepCopy();
		JsonObject m = match(store, str(info, "matchKey"));
		if (m != null) {
			row.addProperty("matchFlag", str(m, "matchKey"));
			InfoApi.copy(m, row, "matchHost", "matchGuest", "imgUrlHost", "imgUrlGuest");
			row.addProperty("recommendSession", matchNum(m));
			row.addProperty("recommendTime", shortTime(m));
		}
		if ("2".equals(str(info, "type"))) {
			JsonObject e = Store.find(store.list("experts"), "itemID", str(info, "expertId"));
			row.addProperty("infoID", e.get("itemID").getAsInt());
			putImg(row, "leftImgUrl", e);
			row.addProperty("rate", str(e, "winRate"));
			boolean right = !"0".equals(str(e, "continuousRight"));
			row.addProperty("continuous", right ? "1" : "0");
			row.addProperty("continuousNum", str(e, right ? "continuousRight" : "continuousWrong"));
			row.addProperty("des", str(e, "name") + "：" + str(e, "des"));
		}
		if ("3".equals(str(info, "type"))) {
			// The option most users support, with its share.
			String[] names = {"主胜", "平局", "主负"};
			String[] keys = {"supportWin", "supportFlat", "supportLose"};
			int best = 0;
			int total = 0;
			for (int i = 0; i < 3; i++) {
				int n = Integer.parseInt(str(m, keys[i]));
				total += n;
				best = n > Integer.parseInt(str(m, keys[best])) ? i : best;
			}
			int percent = total == 0 ? 0 : Integer.parseInt(str(m, keys[best])) * 100 / total;
			row.addProperty("expertRecommend", names[best]);
			row.addProperty("recommendPercent", percent + "%");
			row.addProperty("rate", String.valueOf(percent));
		}
		return row;
	}

	/** Schemes of one mode whose match is not over, as HotRecommendV2, the best experts first. */
	private JsonArray hot(String mode, JsonObject user) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject s : objects("schemes")) {
			if (mode.equals(str(s, "recommendMode")) && "0".equals(str(s, "hasEnd"))) {
				list.add(s);
			}
		}
		Collections.sort(list, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Integer.parseInt(str(expertOf(b), "winRate")) - Integer.parseInt(str(expertOf(a), "winRate"));
			}
		});
		JsonArray rows = new JsonArray();
		for (JsonObject s : list) {
			JsonObject row = view(s, user);
			JsonObject e = expertOf(s);
			row.addProperty("hasBuy", unlocked(s, user) ? "2" : "0");
			row.addProperty("expertName", str(e, "name"));
			row.addProperty("rate", str(e, "winRate"));
			row.addProperty("recentlyResult", str(e, "recentlyResult"));
			row.addProperty("recentlyWinImgFlag", "flag" + count(str(e, "recentlyResult"), "1"));
			row.addProperty("commentPeople", String.valueOf(comments(str(s, "matchSchemeKey")).size()));
			rows.add(row);
		}
		return rows;
	}

	/** The jc schemes of today, tomorrow and the day after, as HotRecommendList. */
	private JsonObject hotByDay(JsonObject user) {
		JsonObject list = result(0, "");
		String[] keys = {"today", "tomorrow", "theDayAfterTomorrow"};
		String[] names = {"今日推荐", "明日推荐", "后日推荐"};
		for (int day = 0; day < 3; day++) {
			JsonArray rows = new JsonArray();
			for (JsonObject s : objects("schemes")) {
				JsonObject m = match(store, str(s, "matchKey"));
				if ("1".equals(str(s, "recommendMode")) && m.get("day").getAsInt() == day) {
					JsonObject row = view(s, user);
					row.addProperty("hasBuy", unlocked(s, user) ? "1" : "0");
					rows.add(row);
				}
			}
			list.addProperty(keys[day] + "Des", names[day] + "（" + rows.size() + "场）");
			list.add(keys[day], rows);
		}
		return list;
	}

	/**
	 * Experts of one kind as ExpertListItem, best win rate first. The filter bits (FilterDialog)
	 * must all hold: 1 a scheme on sale, 2 on a winning streak, 4 win rate 60 or more, 8 followed
	 * by the user, 16 joined in the last 30 days; 32 (all) and 0 filter nothing.
	 */
	private JsonArray expertList(String type, int bits, JsonObject user) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject e : objects("experts")) {
			boolean ok = type.equals(str(e, "filtrate"));
			ok &= (bits & 1) == 0 || "1".equals(str(e, "hasBill"));
			ok &= (bits & 2) == 0 || Integer.parseInt(str(e, "continuousRight")) >= 2;
			ok &= (bits & 4) == 0 || Integer.parseInt(str(e, "winRate")) >= 60;
			ok &= (bits & 8) == 0 || follows(user, str(e, "itemID"));
			ok &= (bits & 16) == 0 || e.get("joinDay").getAsInt() >= -30;
			if (ok) {
				list.add(e);
			}
		}
		Collections.sort(list, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Integer.parseInt(str(b, "winRate")) - Integer.parseInt(str(a, "winRate"));
			}
		});
		JsonArray rows = new JsonArray();
		for (JsonObject e : list) {
			rows.add(expertRow(e));
		}
		return rows;
	}

	private JsonObject expertRow(JsonObject e) {
		JsonObject row = e.deepCopy();
		if (str(e, "imgUrl").length() == 0) {
			// Picasso refuses an empty path.
			row.remove("imgUrl");
		}
		return row;
	}

	/** ExpertRecommend: the expert's stats, the schemes of the mode not over, then the settled ones. */
	private JsonObject expertPage(JsonObject e, String mode, int page, JsonObject user) {
		JsonObject p = result(0, "");
		p.addProperty("expertID", e.get("itemID").getAsInt());
		putImg(p, "imgUrl", e);
		InfoApi.copy(e, p, "name", "attention", "des", "last7Days", "last30Days", "continuousRight", "continuousWrong",
				"recentlyResult", "winRate");
		p.addProperty("needDisplayWP", str(e, "ask"));
		p.addProperty("hasAttention", follows(user, str(e, "itemID")) ? "1" : "0");
		List<JsonObject> today = new ArrayList<JsonObject>();
		JsonArray history = new JsonArray();
		for (JsonObject s : byKickoff(str(e, "itemID"))) {
			if (!mode.equals(str(s, "recommendMode"))) {
				continue;
			}
			JsonObject row = view(s, user);
			row.addProperty("hasBuy", unlocked(s, user) ? "1" : "0");
			row.addProperty("people", String.valueOf(comments(str(s, "matchSchemeKey")).size()));
			if ("1".equals(str(s, "hasEnd"))) {
				history.add(row);
			} else {
				// Today's rows run the soonest match first.
				today.add(0, row);
			}
		}
		p.add("iExpertTodayRecommend", InfoApi.array(today));
		p.add("iExpertHisRecommend", InfoApi.page(history, page, PAGE_SIZE));
		return p;
	}

	/** RecommendMatchDetail with a page of its comments, newest first. */
	private JsonObject detail(JsonObject s, int page, JsonObject user) {
		String id = str(s, "matchSchemeKey");
		JsonObject d = view(s, user);
		d.addProperty("errCode", 0);
		d.addProperty("errString", "");
		JsonObject e = expertOf(s);
		d.addProperty("recommendMatchID", Integer.parseInt(id));
		d.addProperty("expertId", e.get("itemID").getAsInt());
		putImg(d, "expertImgUrl", e);
		d.addProperty("expertName", str(e, "name"));
		d.addProperty("attentionPeople", str(e, "attention"));
		d.addProperty("hasAttention", follows(user, str(e, "itemID")) ? "1" : "0");
		d.addProperty("hasBuy", unlocked(s, user) ? "1" : "0");
		d.addProperty("isExpertRecommend", "1");
		d.addProperty("showPrompt", "预测有风险，投注需谨慎");
		int[] votes = new int[4];
		for (JsonObject v : objects("schemeVotes")) {
			if (id.equals(str(v, "schemeId"))) {
				votes[Integer.parseInt(str(v, "vote"))]++;
			}
		}
		d.addProperty("supportWin", String.valueOf(votes[1]));
		d.addProperty("supportFlat", String.valueOf(votes[2]));
		d.addProperty("supportLose", String.valueOf(votes[3]));
		JsonObject mine = user == null ? null : mark(store.list("schemeVotes"), str(user, "userID"), id);
		d.addProperty("hasVoteAuth", mine != null ? "1" : "0");
		d.addProperty("myVoteAuth", mine != null ? str(mine, "vote") : "0");
		List<JsonObject> all = comments(id);
		d.addProperty("commentSun", String.valueOf(all.size()));
		JsonArray rows = new JsonArray();
		for (int i = all.size() - 1; i >= 0; i--) {
			rows.add(bbsComment(all, all.get(i)));
		}
		d.add("iBBSComment", InfoApi.page(rows, page, PAGE_SIZE));
		if (!d.has("iBBSImage")) {
			d.add("iBBSImage", new JsonArray());
		}
		return d;
	}

	/** A copy of the scheme row for the user: the picks read "0" while it is locked. */
	private JsonObject view(JsonObject s, JsonObject user) {
		JsonObject row = s.deepCopy();
		if (!unlocked(s, user)) {
			for (String key : PICKS) {
				row.addProperty(key, str(s, key).replace('1', '0'));
			}
		}
		return row;
	}

	private boolean unlocked(JsonObject s, JsonObject user) {
		return "0".equals(str(s, "money")) || "1".equals(str(s, "hasEnd"))
				|| user != null && purchased(str(user, "userID"), str(s, "matchSchemeKey"));
	}

	private boolean purchased(String userID, String id) {
		for (JsonElement e : store.list("purchases")) {
			JsonObject p = e.getAsJsonObject();
			if (str(p, "userID").equals(userID) && "scheme".equals(str(p, "kind")) && str(p, "id").equals(id)) {
				return true;
			}
		}
		return false;
	}

	private boolean follows(JsonObject user, String expertId) {
		return user != null && follow(str(user, "userID"), expertId) != null;
	}

	private JsonObject follow(String userID, String expertId) {
		for (JsonObject f : objects("expertFollows")) {
			if (userID.equals(str(f, "userID")) && expertId.equals(str(f, "expertId"))) {
				return f;
			}
		}
		return null;
	}

	private List<JsonObject> comments(String id) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject c : objects("schemeComments")) {
			if (id.equals(str(c, "schemeId"))) {
				list.add(c);
			}
		}
		return list;
	}

	private JsonObject floor(String id, int floor) {
		return floorOf(comments(id), floor);
	}

	private static JsonObject mark(String userID, String schemeId) {
		JsonObject o = new JsonObject();
		o.addProperty("userID", userID);
		o.addProperty("schemeId", schemeId);
		return o;
	}

	private static JsonObject mark(JsonArray list, String userID, String schemeId) {
		for (JsonElement e : list) {
			JsonObject o = e.getAsJsonObject();
			if (userID.equals(str(o, "userID")) && schemeId.equals(str(o, "schemeId"))) {
				return o;
			}
		}
		return null;
	}

	private JsonObject expertOf(JsonObject s) {
		return Store.find(store.list("experts"), "itemID", str(s, "expertID"));
	}

	private List<JsonObject> objects(String list) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : store.list(list)) {
			rows.add(e.getAsJsonObject());
		}
		return rows;
	}

	/** The expert's schemes, the latest match first. */
	private List<JsonObject> byKickoff(String expertId) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject s : objects("schemes")) {
			if (expertId.equals(str(s, "expertID"))) {
				list.add(s);
			}
		}
		Collections.sort(list, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return kickoff(match(store, str(b, "matchKey"))).compareTo(kickoff(match(store, str(a, "matchKey"))));
			}
		});
		return list;
	}

	private static void putImg(JsonObject to, String key, JsonObject from) {
		// An empty image address is left out: Picasso refuses an empty path.
		if (str(from, "imgUrl").length() > 0) {
			to.addProperty(key, str(from, "imgUrl"));
		}
	}

	private static int count(String codes, String code) {
		int n = 0;
		for (String c : codes.split("\\|")) {
			n += c.equals(code) ? 1 : 0;
		}
		return n;
	}

	/** Brings the scheme rows, then the expert rows, up to date with the matches. */
	private void update() {
		for (JsonObject s : objects("schemes")) {
			settle(s);
		}
		for (JsonObject e : objects("experts")) {
			// Settled results, the latest first: "1" hit, "0" missed, "9" yp push.
			StringBuilder recent = new StringBuilder();
			int settled = 0;
			int[] in7 = new int[2];
			int[] in30 = new int[3];
			// The streak runs from the latest result (pushes skipped) while the results agree.
			String streakOf = null;
			int streak = 0;
			boolean open = true;
			boolean onSale = false;
			for (JsonObject s : byKickoff(str(e, "itemID"))) {
				JsonObject m = match(store, str(s, "matchKey"));
				onSale |= "0".equals(str(m, "state"));
				if (!"1".equals(str(s, "hasEnd"))) {
					continue;
				}
				String code = "7".equals(str(s, "hasWin")) ? "9" : str(s, "hasWin");
				if (settled++ < 10) {
					recent.append(recent.length() > 0 ? "|" : "").append(code);
				}
				if (open && !"9".equals(code)) {
					streakOf = streakOf == null ? code : streakOf;
					open = code.equals(streakOf);
					streak += open ? 1 : 0;
				}
				int day = m.get("day").getAsInt();
				if (day >= -7) {
					in7[0]++;
					in7[1] += "1".equals(code) ? 1 : 0;
				}
				if (day >= -30) {
					in30[0]++;
					in30[1] += "1".equals(code) ? 1 : 0;
					in30[2] += "0".equals(code) ? 1 : 0;
				}
			}
			int follows = 0;
			for (JsonObject f : objects("expertFollows")) {
				follows += str(e, "itemID").equals(str(f, "expertId")) ? 1 : 0;
			}
			e.addProperty("attention", String.valueOf(Integer.parseInt(str(e, "fans")) + follows));
			e.addProperty("recentlyResult", recent.toString());
			e.addProperty("continuousRight", String.valueOf("1".equals(streakOf) ? streak : 0));
			e.addProperty("continuousWrong", String.valueOf("0".equals(streakOf) ? streak : 0));
			e.addProperty("last7Days", in7[0] + "|" + in7[1]);
			e.addProperty("last30Days", in30[0] + "|" + in30[1]);
			e.addProperty("day", "30");
			e.addProperty("bill", String.valueOf(in30[0]));
			e.addProperty("right", String.valueOf(in30[1]));
			e.addProperty("wrong", String.valueOf(in30[2]));
			e.addProperty("winRate", String.valueOf(in30[1] + in30[2] == 0 ? 0 : in30[1] * 100 / (in30[1] + in30[2])));
			e.addProperty("hasBill", onSale ? "1" : "0");
		}
	}

	/**
	 * Fills a scheme row with its expert and match (the fields of ExpertTodayRecommend,
	 * ExpertHisRecommend, HotRecommend(V2), PurchaseScheme and RecommendMatchDetail) and, once the
	 * match is over, its results: hasWin "1" hit, "0" missed, "7" a yp push, "" not over.
	 */
	private void settle(JsonObject s) {
		JsonObject m = match(store, str(s, "matchKey"));
		JsonObject e = expertOf(s);
		s.addProperty("matchFlag", str(s, "matchSchemeKey"));
		s.addProperty("name", str(e, "name"));
		putImg(s, "imgUrl", e);
		InfoApi.copy(m, s, "matchHost", "matchGuest", "imgUrlHost", "imgUrlGuest", "rq", "hasSPF", "hasFSPF", "spfSp",
				"fspfSp");
		String league = league(store, m);
		s.addProperty("league", league);
		s.addProperty("leagueMatches", league);
		s.addProperty("matchID", matchNum(m));
		s.addProperty("recommendSession", matchNum(m));
		s.addProperty("time", shortTime(m));
		s.addProperty("recommendTime", shortTime(m).substring(0, 6) + str(s, "at"));
		s.addProperty("leftTime", matchNum(m) + " " + league);
		s.addProperty("rightTime", shortTime(m).substring(0, 6) + str(s, "at"));
		s.addProperty("pay", str(s, "money"));
		// The other play's picks read empty; a yp scheme's current handicap defaults to the first.
		boolean yp = "2".equals(str(s, "recommendMode"));
		if (yp) {
			s.addProperty("fspfRecommend", "0|0|0");
			s.addProperty("spfRecommend", "0|0|0");
		} else {
			s.addProperty("YPRecommend", "0|0");
		}
		if (yp && !s.has("curYPSp")) {
			s.addProperty("curYPSp", str(s, "YPSp"));
			s.addProperty("curYPDes", str(s, "YPDes"));
			s.addProperty("curlift", "0");
		}
		String state = str(m, "state");
		s.addProperty("state", "0".equals(state) ? "0" : "1".equals(state) ? "2" : "1");
		s.addProperty("hasEnd", "2".equals(state) ? "1" : "0");
		s.addProperty("scoreHost", str(m, "hs"));
		s.addProperty("scoreGuest", str(m, "gs"));
		s.addProperty("score", "0".equals(state) ? "VS" : str(m, "hs") + ":" + str(m, "gs"));
		if (!"2".equals(state)) {
			s.addProperty("fspfResult", "0|0|0");
			s.addProperty("spfResult", "0|0|0");
			s.addProperty("YPResult", "0|0");
			s.addProperty("hasWin", "");
			s.addProperty("hasRefund", "0");
			return;
		}
		int hs = Integer.parseInt(str(m, "hs"));
		int gs = Integer.parseInt(str(m, "gs"));
		s.addProperty("fspfResult", outcome(hs, gs));
		s.addProperty("spfResult", outcome(hs + Integer.parseInt(str(m, "rq")), gs));
		double diff = hs + (s.has("ypLine") ? s.get("ypLine").getAsDouble() : 0) - gs;
		s.addProperty("YPResult", diff > 0 ? "1|0" : diff < 0 ? "0|1" : "0|0");
		String win;
		if (yp) {
			win = diff == 0 ? "7" : hits(str(s, "YPRecommend"), str(s, "YPResult")) ? "1" : "0";
		} else {
			win = hits(str(s, "fspfRecommend"), str(s, "fspfResult")) || hits(str(s, "spfRecommend"), str(s, "spfResult"))
					? "1" : "0";
		}
		s.addProperty("hasWin", win);
		// Not hit, the price is refunded ("不中退").
		s.addProperty("hasRefund", "0".equals(win) && !"0".equals(str(s, "money")) ? "1" : "0");
	}

	// Helpers on matches, shared with ProfitApi.

	/** A match of "matches", or of "pastMatches" (the older, settled ones). */
	static JsonObject match(Store store, String matchKey) {
		JsonObject m = Store.find(store.list("matches"), "matchKey", matchKey);
		return m != null ? m : Store.find(store.list("pastMatches"), "matchKey", matchKey);
	}

	/** The lottery number of a match, e.g. "周六003". */
	static String matchNum(JsonObject m) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, m.get("day").getAsInt());
		return WEEK[day.get(Calendar.DAY_OF_WEEK) - 1] + str(m, "num");
	}

	static String league(Store store, JsonObject m) {
		return str(Store.find(store.list("leagues"), "key", str(m, "leagueKey")), "displayNmae");
	}

	/** Kick-off as "MM-dd HH:mm". */
	static String shortTime(JsonObject m) {
		return kickoff(m).substring(5);
	}

	/** Win, draw, lose flags of the host: "1|0|0" for a host win. */
	static String outcome(int hs, int gs) {
		return hs > gs ? "1|0|0" : hs == gs ? "0|1|0" : "0|0|1";
	}

	/** Whether a pick ("1|1|0") holds the result ("0|1|0"). */
	static boolean hits(String picks, String result) {
		String[] p = picks.split("\\|");
		String[] r = result.split("\\|");
		for (int i = 0; i < p.length && i < r.length; i++) {
			if ("1".equals(p[i]) && "1".equals(r[i])) {
				return true;
			}
		}
		return false;
	}
}
