package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solnotix.community.util.AppConfig;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * The backend stand-in's AskSchemeManager: asking an expert about chosen matches ("问盘"), the
 * ask lists, a question's detail, following, complaints and withdrawing.
 *
 * Questions are kept in "askSchemes" ({id, userID, expertId, question, money, deadline,
 * serialSelect, matchSelectNum, matches [{matchKey, …}], askTime, state, answerTime, htmlAnswer,
 * voice, seeMoney}); voice, the Base64 of a spoken answer, is served at /voice/<id>.aac.
 * state follows the app's code: "3" waiting for the answer, "2" answered, "1" not answered
 * (money refunded). A saved question is paid on the pay page, which can't run here: it counts
 * only once "purchases" holds {userID, kind "askScheme", id} (seeded ones carry paid "1"). A peek at an answer is {userID, kind "askPeek", id, time} there. Follows
 * are in "askFollows" {userID, id}. The matches are those of "matches" not yet started that have
 * an "askOdds" row.
 */
class AskApi extends Area {

	// What an ask costs: baseMoney + moneyPerMatch per match; the answer is due timeBuckets hours
	// before the first match's answerDeadline.
	private static final int BASE_MONEY = 10;
	private static final int MONEY_PER_MATCH = 5;
	private static final int TIME_BUCKETS = 1;

	AskApi(Store store) {
		super(store);
	}

	@Override
	JsonElement call(String proxy, String method, JsonArray args, String cookie) {
		if (!"AskSchemeManager".equals(proxy)) {
			return null;
		}
		if ("getIndexPage".equals(method)) {
			// (token, page, mode): 1 answered, 2 waiting; errString is how many users have asked.
			JsonArray rows = new JsonArray();
			Set<String> askers = new HashSet<String>();
			for (JsonElement e : store.list("askSchemes")) {
				JsonObject s = e.getAsJsonObject();
				if (paid(s)) {
					askers.add(str(s, "userID"));
					if (str(s, "state").equals(num(args, 2) == 1 ? "2" : "3")) {
						rows.add(solution(s));
					}
				}
			}
			JsonObject reply = tList(newestFirst(rows), num(args, 1));
			reply.addProperty("errString", String.valueOf(askers.size()));
			return reply;
		}
		if ("getSolutionOfExpert".equals(method)) {
			// (expertId, token, page): the expert's answered questions.
			JsonArray rows = new JsonArray();
			for (JsonElement e : store.list("askSchemes")) {
				JsonObject s = e.getAsJsonObject();
				if (paid(s) && "2".equals(str(s, "state")) && str(s, "expertId").equals(str(args, 0))) {
					rows.add(solution(s));
				}
			}
			return tList(newestFirst(rows), num(args, 2));
		}
		if ("getMySolution".equals(method)) {
			// (mode, token, page): 1 my questions, 2 the ones I peeked at, 3 the ones I follow.
			JsonObject user = store.userByToken(str(args, 1));
			if (user == null) {
				return relogin();
			}
			String me = str(user, "userID");
			int mode = num(args, 0);
			JsonArray rows = new JsonArray();
			for (JsonElement e : store.list("askSchemes")) {
				JsonObject s = e.getAsJsonObject();
				if (paid(s) && (mode == 1 ? me.equals(str(s, "userID"))
						: mode == 2 ? peeked(me, s) : followed(me, s) != null)) {
					rows.add(solution(s));
				}
			}
			return tList(newestFirst(rows), num(args, 2));
		}
		if ("getAskMatchPageV2".equals(method)) {
			return matchPage(args);
		}
		if ("_yp_android_saveUploadAskScheme".equals(method)) {
			return save(args.get(0).getAsJsonObject());
		}
		// The rest are (solutionId, token[, reason]).
		JsonObject s = Store.find(store.list("askSchemes"), "id", str(args, 0));
		if (s == null) {
			return result(1, "该问盘不存在");
		}
		if (!paid(s)) {
			return result(1, "该问盘尚未支付");
		}
		JsonObject user = store.userByToken(str(args, 1));
		if ("getAskSchemeDetails".equals(method)) {
			return details(s, user);
		}
		if (user == null) {
			return relogin();
		}
		String me = str(user, "userID");
		if ("followAskScheme".equals(method)) {
			if (followed(me, s) == null) {
				JsonObject follow = new JsonObject();
				follow.addProperty("userID", me);
				follow.addProperty("id", str(s, "id"));
				store.list("askFollows").add(follow);
			}
			return result(0, "关注成功");
		}
		if ("cancelFollowAskScheme".equals(method)) {
			store.list("askFollows").remove(followed(me, s));
			return result(0, "取消关注成功");
		}
		if ("complaintAskScheme".equals(method)) {
			JsonObject complaint = new JsonObject();
			complaint.addProperty("userID", me);
			complaint.addProperty("id", str(s, "id"));
			complaint.addProperty("reason", str(args, 2));
			complaint.addProperty("time", now());
			store.list("askComplaints").add(complaint);
			return result(0, "投诉已提交");
		}
		if ("cancelAskScheme".equals(method)) {
			if (!me.equals(str(s, "userID")) || !"3".equals(str(s, "state"))) {
				return result(1, "该问盘不能撤销");
			}
			// Withdrawn: not answered, and the money goes back as beans.
			s.addProperty("state", "1");
			addMoney(user, "bean", new BigDecimal(str(s, "money")), "撤销问盘退款");
			return result(0, "撤销成功");
		}
		return result(-1, "未提供的接口：AskSchemeManager." + method);
	}

	private JsonObject save(JsonObject upload) {
		JsonObject user = store.userByToken(str(upload, "askUserToken"));
		if (user == null) {
			return relogin();
		}
		if (!"1".equals(str(expert(str(upload, "expertID")), "ask"))) {
			return result(1, "该专家暂不接受问盘");
		}
		if (str(upload, "question").trim().length() == 0) {
			return result(1, "请输入您的问题");
		}
		// matchSelectDetail is Base64 of [{matchKey, fspf, spf, bf, zjq, bqc}].
		JsonArray matches = new JsonParser().parse(new String(java.util.Base64.getMimeDecoder()
				.decode(str(upload, "matchSelectDetail")), Charset.forName("utf-8"))).getAsJsonArray();
		if (matches.size() == 0) {
			return result(1, "请选择您要问的比赛");
		}
		for (JsonElement e : matches) {
			if (askMatch(str(e.getAsJsonObject(), "matchKey")) == null) {
				return result(1, "所选比赛已截止");
			}
		}
		String money = str(upload, "money");
		if (!money.matches("\\d{1,7}") || Integer.parseInt(money) < BASE_MONEY + MONEY_PER_MATCH * matches.size()) {
			return result(1, "彩豆少于标准金额");
		}
		JsonObject s = new JsonObject();
		s.addProperty("id", String.valueOf(store.newId()));
		s.addProperty("userID", str(user, "userID"));
		s.addProperty("expertId", str(upload, "expertID"));
		s.addProperty("question", str(upload, "question"));
		s.addProperty("money", money);
		s.addProperty("deadline", str(upload, "deadline"));
		s.addProperty("serialSelect", str(upload, "serialSelect"));
		s.addProperty("matchSelectNum", matches.size());
		s.add("matches", matches);
		s.addProperty("askTime", now());
		s.addProperty("state", "3");
		s.addProperty("seeMoney", String.valueOf(Math.max(1, Integer.parseInt(money) / 4)));
		store.list("askSchemes").add(s);
		// The new id, which the app takes to the pay page.
		return result(0, str(s, "id"));
	}

	/** The matches an expert can be asked about, grouped by day, with their leagues. */
	private JsonObject matchPage(JsonArray args) {
		if (store.userByToken(str(args, 0)) == null) {
			return relogin();
		}
		JsonObject page = result(0, "");
		page.addProperty("timeBuckets", TIME_BUCKETS);
		page.addProperty("baseMoney", String.valueOf(BASE_MONEY));
		page.addProperty("moneyPerMatch", String.valueOf(MONEY_PER_MATCH));
		JsonArray leagues = new JsonArray();
		JsonArray days = new JsonArray();
		for (JsonElement e : store.list("matches")) {
			JsonObject item = askMatch(str(e.getAsJsonObject(), "matchKey"));
			if (item == null) {
				continue;
			}
			if (Store.find(leagues, "key", str(item, "leagueKey")) == null) {
				leagues.add(Store.find(store.list("leagues"), "key", str(item, "leagueKey")));
			}
			String day = str(item, "answerDeadline").substring(0, 10);
			JsonObject group = Store.find(days, "day", day);
			if (group == null) {
				group = new JsonObject();
				group.addProperty("day", day);
				group.add("item", new JsonArray());
				days.add(group);
			}
			group.getAsJsonArray("item").add(item);
		}
		for (JsonElement e : days) {
			JsonObject group = e.getAsJsonObject();
			group.addProperty("des", group.remove("day").getAsString() + " 共" + group.getAsJsonArray("item").size() + "场比赛");
		}
		page.add("league", leagues);
		page.add("list", days);
		return page;
	}

	private JsonObject details(JsonObject s, JsonObject user) {
		String me = user == null ? "" : str(user, "userID");
		String state = str(s, "state");
		boolean asker = me.equals(str(s, "userID"));
		boolean peeked = peeked(me, s);
		JsonObject d = result(0, "");
		d.addProperty("solutionID", str(s, "id"));
		d.addProperty("solutionState", state);
		// The code's meanings: askPeopleState 1 the asker, 2 may read the answer, 3 may peek at it;
		// askFollowState 0 no follow icon, 1 not followed, 2 followed.
		d.addProperty("askPeopleState", asker ? "1" : "2".equals(state) && !peeked ? "3" : "2");
		d.addProperty("askFollowState", asker ? "0" : followed(me, s) != null ? "2" : "1");
		d.addProperty("hasCancelAskScheme", asker && "3".equals(state) ? "1" : "0");
		d.addProperty("hasEnd", firstKickoff(s).compareTo(now()) <= 0 ? "1" : "0");
		JsonObject asking = user(str(s, "userID"));
		d.addProperty("askUserNick", str(asking, "nickName"));
		d.addProperty("askUserImg", str(asking, "imgUrl"));
		d.addProperty("askUserToken", str(s, "userID"));
		d.addProperty("askTime", str(s, "askTime"));
		JsonObject expert = expert(str(s, "expertId"));
		d.addProperty("expertID", Integer.parseInt(str(s, "expertId")));
		d.addProperty("expertType", "0");
		d.addProperty("expertDesUrl", "");
		d.addProperty("answerNick", str(expert, "name"));
		d.addProperty("answerImg", str(expert, "imgUrl"));
		d.addProperty("answerTime", "2".equals(state) ? str(s, "answerTime") : deadline(s));
		StringBuilder ask = new StringBuilder("<p>").append(html(str(s, "question"))).append("</p>");
		for (JsonElement e : s.getAsJsonArray("matches")) {
			JsonObject match = Store.find(store.list("matches"), "matchKey", str(e.getAsJsonObject(), "matchKey"));
			ask.append("<p>").append(html(str(match, "matchHost") + " VS " + str(match, "matchGuest"))).append("</p>");
		}
		d.addProperty("htmlAsk", ask.toString());
		// The answer only for the asker and those who paid to peek.
		boolean open = "2".equals(state) && (asker || peeked);
		d.addProperty("htmlAnswer", open ? str(s, "htmlAnswer") : "");
		d.addProperty("yuyinResult", open && s.has("voice") ? AppConfig.siteUrl + "/voice/" + str(s, "id") + ".aac" : "");
		d.addProperty("seeMoney", str(s, "seeMoney"));
		JsonArray peeps = new JsonArray();
		for (JsonElement e : store.list("purchases")) {
			JsonObject p = e.getAsJsonObject();
			if ("askPeek".equals(str(p, "kind")) && str(p, "id").equals(str(s, "id"))) {
				JsonObject peeper = user(str(p, "userID"));
				JsonObject peep = new JsonObject();
				peep.addProperty("peepNick", str(peeper, "nickName"));
				peep.addProperty("peepImg", str(peeper, "imgUrl"));
				peep.addProperty("peepToken", str(p, "userID"));
				peep.addProperty("peepTime", str(p, "time"));
				peep.addProperty("peepMoney", str(s, "seeMoney"));
				peep.addProperty("peepGot", p.has("got") ? str(p, "got") : "0");
				peeps.add(peep);
			}
		}
		d.addProperty("seePeople", String.valueOf(peeps.size()));
		d.add("list", asker ? peeps : new JsonArray());
		d.addProperty("shareWxUrl", AppConfig.siteUrl + "/hw2askscheme/" + str(s, "id"));
		d.addProperty("shareWxTitle", "问盘：" + str(asking, "nickName") + "的提问");
		d.addProperty("shareWxContent", str(s, "question"));
		d.addProperty("shareWxImage", "0");
		return d;
	}

	/** A row of the ask lists (AskSolution). */
	JsonObject solution(JsonObject s) {
		JsonObject asking = user(str(s, "userID"));
		JsonObject expert = expert(str(s, "expertId"));
		JsonObject row = new JsonObject();
		row.addProperty("solutionID", str(s, "id"));
		row.addProperty("askUserNick", str(asking, "nickName"));
		row.addProperty("askUserImg", str(asking, "imgUrl"));
		row.addProperty("askUserToken", str(s, "userID"));
		row.addProperty("askTime", str(s, "askTime"));
		row.addProperty("solutionState", str(s, "state"));
		row.addProperty("deadline", deadline(s));
		row.addProperty("seeMoney", str(s, "seeMoney"));
		row.addProperty("seePeople", String.valueOf(count("askPeek", str(s, "id"))));
		row.addProperty("askMoney", str(s, "money"));
		JsonArray title = new JsonArray();
		title.add(titlePart("@" + str(expert, "name") + " ", "e64044"));
		title.add(titlePart(str(s, "question"), "333333"));
		row.add("titleArray", title);
		return row;
	}

	private static JsonObject titlePart(String text, String color) {
		JsonObject part = new JsonObject();
		part.addProperty("str", html(text));
		part.addProperty("color", color);
		return part;
	}

	/**
	 * A match of "matches" as an AskMatchItem, or null when it can't be asked about: it has no
	 * "askOdds" row (the odds of the score, goals and half/full plays) or has started.
	 */
	private JsonObject askMatch(String matchKey) {
		JsonObject match = Store.find(store.list("matches"), "matchKey", matchKey);
		JsonObject odds = Store.find(store.list("askOdds"), "matchKey", matchKey);
		if (match == null || odds == null || !"0".equals(str(match, "state")) || kickoff(match).compareTo(now()) <= 0) {
			return null;
		}
		JsonObject league = Store.find(store.list("leagues"), "key", str(match, "leagueKey"));
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, match.get("day").getAsInt());
		JsonObject item = new JsonObject();
		item.addProperty("leagueKey", str(match, "leagueKey"));
		item.addProperty("displayWeek", "周" + "日一二三四五六".charAt(day.get(Calendar.DAY_OF_WEEK) - 1)
				+ str(match, "num") + "\n" + str(league, "displayNmae"));
		item.addProperty("time", str(match, "time"));
		item.addProperty("matchKey", matchKey);
		item.addProperty("host", str(match, "matchHost"));
		item.addProperty("guest", str(match, "matchGuest"));
		item.addProperty("rq", str(match, "rq"));
		// One code a play (1 on sale, 0 not): non-handicap, handicap, score, goals, half/full.
		item.addProperty("sellMode", ("1".equals(str(match, "hasFSPF")) ? "1|" : "0|")
				+ ("1".equals(str(match, "hasSPF")) ? "1|" : "0|") + "1|1|1");
		item.addProperty("spFspf", str(match, "fspfSp"));
		item.addProperty("spSpf", str(match, "spfSp"));
		item.addProperty("spBf", str(odds, "spBf"));
		item.addProperty("spZjq", str(odds, "spZjq"));
		item.addProperty("spBqc", str(odds, "spBqc"));
		item.addProperty("answerDeadline", kickoff(match));
		// The app keeps the user's picks in the playing* fields (codes joined by "|"): none yet.
		for (String play : new String[] {"Fspf", "Spf", "BF", "Zjq", "Bqc"}) {
			item.addProperty("playing" + play, "");
		}
		return item;
	}

	/** When the first of a question's matches kicks off: betting on it ends then. */
	private String firstKickoff(JsonObject s) {
		String first = null;
		for (JsonElement e : s.getAsJsonArray("matches")) {
			String time = kickoff(Store.find(store.list("matches"), "matchKey", str(e.getAsJsonObject(), "matchKey")));
			first = first == null || time.compareTo(first) < 0 ? time : first;
		}
		return first;
	}

	/** The answer is due by the asker's deadline; seeded questions: timeBuckets hours before the first match. */
	private String deadline(JsonObject s) {
		if (s.has("deadline")) {
			return str(s, "deadline");
		}
		Calendar due = Calendar.getInstance();
		due.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(firstKickoff(s), new ParsePosition(0)));
		due.add(Calendar.HOUR_OF_DAY, -TIME_BUCKETS);
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(due.getTime());
	}

	/** The recording of /voice/<id>.aac, or null. */
	static byte[] voice(Store store, String path) {
		JsonObject s = Store.find(store.list("askSchemes"), "id", path.replaceAll(".*/|\\.aac$", ""));
		return s == null || !s.has("voice") ? null : java.util.Base64.getDecoder().decode(str(s, "voice"));
	}

	boolean paid(JsonObject s) {
		return "1".equals(str(s, "paid")) || purchase(str(s, "userID"), "askScheme", str(s, "id")) != null;
	}

	private boolean peeked(String userID, JsonObject s) {
		return purchase(userID, "askPeek", str(s, "id")) != null;
	}

	private JsonObject followed(String userID, JsonObject s) {
		for (JsonElement e : store.list("askFollows")) {
			JsonObject f = e.getAsJsonObject();
			if (str(f, "userID").equals(userID) && str(f, "id").equals(str(s, "id"))) {
				return f;
			}
		}
		return null;
	}

	private JsonObject purchase(String userID, String kind, String id) {
		for (JsonElement e : store.list("purchases")) {
			JsonObject p = e.getAsJsonObject();
			if (str(p, "userID").equals(userID) && str(p, "kind").equals(kind) && str(p, "id").equals(id)) {
				return p;
			}
		}
		return null;
	}

	private int count(String kind, String id) {
		int n = 0;
		for (JsonElement e : store.list("purchases")) {
			JsonObject p = e.getAsJsonObject();
			n += str(p, "kind").equals(kind) && str(p, "id").equals(id) ? 1 : 0;
		}
		return n;
	}

	private JsonObject user(String userID) {
		JsonObject user = Store.find(store.users(), "userID", userID);
		return user != null ? user : new JsonObject();
	}

	private JsonObject expert(String id) {
		JsonObject expert = Store.find(store.list("experts"), "itemID", id);
		return expert != null ? expert : new JsonObject();
	}

	private static String html(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
