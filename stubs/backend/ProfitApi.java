package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The backend stand-in's ProfitManager: the profit plans ("盈利计划", "profitPlans"). A plan runs
 * in issues ("profitIssues" {id, planId, issue, startDay, days}) of five days; each day is a
 * two-match parlay ({matchKey, fspf, spf} picks on "matches" / "pastMatches"). An issue succeeds on
 * its first day whose picks both hit and fails when all five days miss. A day reads "0" no scheme
 * yet, "1" on sale, "5" playing, "2" hit, "3" missed, "4" not needed (the issue already ended).
 *
 * A user who sets a target profit ("profitSettings" {userID, issueId, money, day}) bets from that
 * day on: each day's stake covers the target plus what the user has put in so far, at the day's
 * odds (the lowest odds picked on each match, multiplied), in whole tickets of 2 yuan.
 *
 * An issue is bought on the buy page, which can't run here: it counts as paid once "purchases"
 * holds {userID, kind "profit", id issueId, index (the 0-based day the buyer starts from)}. Until
 * then the picks of days not settled read empty. Follows are in "profitFollows" {userID, planId}.
 */
class ProfitApi extends Area {

	private static final int DAYS = 5;

	ProfitApi(Store store) {
		super(store);
	}

	@Override
	JsonElement call(String proxy, String method, JsonArray args, String cookie) {
		if (!"ProfitManager".equals(proxy)) {
			return null;
		}
		if ("getExpectReward".equals(method)) {
			// (issueId, target money), without a token; the reply rides in errString as JSON.
			JsonObject issue = Store.find(store.list("profitIssues"), "id", str(args, 0));
			int day = issue == null ? -1 : currentDay(issue);
			if (day < 0) {
				return result(1, "当前没有可投注的方案");
			}
			int cost = stake(new BigDecimal(str(args, 1)), odds(issue, day));
			JsonObject reward = new JsonObject();
			reward.addProperty("reward", odds(issue, day).multiply(new BigDecimal(cost)).setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString());
			reward.addProperty("cost", cost);
			reward.addProperty("profitMoney", str(args, 1));
			return result(0, reward.toString());
		}
		// getProfitCompletePage and getProfitPlanHistoryPage carry the token second.
		boolean second = "getProfitCompletePage".equals(method) || "getProfitPlanHistoryPage".equals(method);
		String token = str(args, second ? 1 : 0);
		JsonObject user = store.userByToken(token.length() > 0 ? token : cookie);
		if ("getProfitPlanItemOfMallLst".equals(method)) {
			JsonArray rows = new JsonArray();
			for (JsonElement p : store.list("profitPlans")) {
				rows.add(mallRow(p.getAsJsonObject(), user));
			}
			return InfoApi.tlist(rows);
		}
		if ("getProfitPlanHistoryPage".equals(method)) {
			// (issueId, token, page): the plan's ended issues, the latest first.
			JsonObject issue = Store.find(store.list("profitIssues"), "id", str(args, 0));
			if (issue == null) {
				return result(1, "该计划不存在");
			}
			JsonObject page = stats(str(issue, "planId"));
			JsonArray rows = new JsonArray();
			for (JsonObject i : issues(str(issue, "planId"))) {
				if (ended(i)) {
					rows.add(issueRow(i, user));
				}
			}
			page.add("profitPlanList", InfoApi.page(rows, num(args, 2), PAGE_SIZE));
			return page;
		}
		if ("getProfitPlanLotteryPage".equals(method)) {
			// (token, issueId)
			JsonObject issue = Store.find(store.list("profitIssues"), "id", str(args, 1));
			return issue == null ? result(1, "该计划不存在") : lotteryPage(issue, user);
		}
		// The rest are the user's.
		if (user == null) {
			return relogin();
		}
		String me = str(user, "userID");
		if ("myProceed".equals(method) || "getProfitCompletePage".equals(method)) {
			// myProceed (token, page): the bought issues still running; getProfitCompletePage
			// (planId or "" for all, token, page): the bought issues ended, with the plans they are of.
			boolean done = "getProfitCompletePage".equals(method);
			JsonArray rows = new JsonArray();
			JsonArray briefs = new JsonArray();
			for (JsonElement e : store.list("profitIssues")) {
				JsonObject i = e.getAsJsonObject();
				if (purchase(me, str(i, "id")) == null || ended(i) != done) {
					continue;
				}
				JsonObject plan = plan(i);
				if (Store.find(briefs, "profitPlanID", str(plan, "id")) == null) {
					JsonObject brief = new JsonObject();
					brief.addProperty("profitPlanID", str(plan, "id"));
					brief.addProperty("profitName", str(plan, "planName"));
					briefs.add(brief);
				}
				if (!done || str(args, 0).length() == 0 || str(args, 0).equals(str(plan, "id"))) {
					rows.add(issueRow(i, user));
				}
			}
			if (!done) {
				return tList(rows, num(args, 1));
			}
			JsonObject page = result(0, "");
			JsonObject plan = Store.find(store.list("profitPlans"), "id", str(args, 0));
			page.addProperty("profitPlanID", str(args, 0));
			page.addProperty("profitName", plan == null ? "" : str(plan, "planName"));
			page.add("profitBriefInfoList", briefs);
			page.add("profitPlanList", InfoApi.page(rows, num(args, 2), PAGE_SIZE));
			return page;
		}
		JsonObject issue = Store.find(store.list("profitIssues"), "id", str(args, 1));
		if (issue == null) {
			return result(1, "该计划不存在");
		}
		String id = str(issue, "id");
		if ("attProfit".equals(method) || "cancelAttProfit".equals(method)) {
			// (token, issueId): the follow is on the issue's plan.
			JsonObject follow = follow(me, str(issue, "planId"));
			if ("attProfit".equals(method)) {
				if (follow != null) {
					return result(1, "您已关注该计划");
				}
				follow = new JsonObject();
				follow.addProperty("userID", me);
				follow.addProperty("planId", str(issue, "planId"));
				store.list("profitFollows").add(follow);
				return result(0, "关注成功");
			}
			if (follow == null) {
				return result(1, "您未关注该计划");
			}
			store.list("profitFollows").remove(follow);
			return result(0, "取消关注成功");
		}
		if ("getUserPlanLotteryPage".equals(method)) {
			// (token, issueId)
			if (purchase(me, id) == null) {
				return result(1, "您没有购买该计划");
			}
			return lotteryPage(issue, user);
		}
		if ("saveUserSetting".equals(method)) {
			// (token, issueId, target profit, this stake, its bonus) as YourPlanDialog passes them.
			if (purchase(me, id) == null) {
				return result(1, "请先购买该计划");
			}
			int day = currentDay(issue);
			if (ended(issue) || day < 0) {
				return result(1, "当前没有可投注的方案");
			}
			if (!str(args, 2).matches("\\d+") || Integer.parseInt(str(args, 2)) < 6) {
				return result(1, "计划盈利不能少于6元");
			}
			store.list("profitSettings").remove(setting(me, id));
			JsonObject setting = new JsonObject();
			setting.addProperty("userID", me);
			setting.addProperty("issueId", id);
			setting.addProperty("money", str(args, 2));
			setting.addProperty("day", day);
			setting.addProperty("time", now());
			store.list("profitSettings").add(setting);
			return result(0, "设置成功");
		}
		return null;
	}

	/** A plan in the hall as ProfitPlanItemOfMall: its running issue (else its latest one). */
	private JsonObject mallRow(JsonObject plan, JsonObject user) {
		List<JsonObject> all = issues(str(plan, "id"));
		JsonObject current = all.get(0);
		for (JsonObject i : all) {
			current = ended(current) && !ended(i) ? i : current;
		}
		JsonObject row = issueRow(current, user);
		JsonObject stats = stats(str(plan, "id"));
		InfoApi.copy(stats, row, "success", "successContinuous", "successIntwo", "lose");
		int follows = 0;
		for (JsonElement f : store.list("profitFollows")) {
			follows += str(plan, "id").equals(str(f.getAsJsonObject(), "planId")) ? 1 : 0;
		}
		row.addProperty("see", String.valueOf(Integer.parseInt(str(plan, "see")) + follows));
		row.addProperty("rank", str(plan, "rank"));
		row.addProperty("hasAttention", user != null && follow(str(user, "userID"), str(plan, "id")) != null ? "1" : "0");
		if (row.get("everySchemeID").getAsString().replace("|", "").length() == 0) {
			// No day has a scheme yet: the plan is being prepared.
			row.addProperty("everySchemeID", "");
		}
		return row;
	}

	/** An issue as ProfitPlanItem: planState "1" succeeded, "2" failed, "0" running. */
	private JsonObject issueRow(JsonObject issue, JsonObject user) {
		JsonObject plan = plan(issue);
		String[] states = states(issue);
		StringBuilder times = new StringBuilder();
		StringBuilder ids = new StringBuilder();
		String deadline = "已截止";
		String deadlineName = "本期方案";
		int startIndex = 0;
		for (int k = 0; k < DAYS; k++) {
			times.append(k > 0 ? "|" : "").append(dayTime(issue, k));
			ids.append(k > 0 ? "|" : "").append(picks(issue, k).size() > 0 ? str(issue, "id") + "-" + (k + 1) : "");
			if (startIndex == 0 && "1".equals(states[k])) {
				// The first day on sale: buying is open until its first kick-off.
				startIndex = k + 1;
				deadlineName = "第" + (k + 1) + "天方案";
				deadline = HomeApi.shortTime(HomeApi.match(store, str(picks(issue, k).get(0), "matchKey")));
			}
		}
		JsonObject row = new JsonObject();
		row.addProperty("profitPlanID", str(issue, "id"));
		row.addProperty("issue", str(issue, "issue"));
		row.addProperty("planName", str(plan, "planName"));
		row.addProperty("money", str(plan, "money"));
		row.addProperty("planState", String.valueOf(planState(states)));
		row.addProperty("everyPlanState", join(states));
		row.addProperty("everyPlanTime", times.toString());
		row.addProperty("everySchemeID", ids.toString());
		row.addProperty("deadline", deadline);
		row.addProperty("deadlineOfSchemeName", deadlineName);
		row.addProperty("needDisplayDeadline", startIndex > 0 ? "1" : "0");
		JsonObject bought = user == null ? null : purchase(str(user, "userID"), str(issue, "id"));
		row.addProperty("paid", bought != null ? "1" : "0");
		// A buyer's own start day; otherwise the day one would start from now.
		row.addProperty("buyStartIndex", String.valueOf(bought != null ? num(bought, "index") + 1 : startIndex));
		return row;
	}

	/** ProfitPlanLotteryPage: the five days with the user's stakes, and what the current day asks. */
	private JsonObject lotteryPage(JsonObject issue, JsonObject user) {
		String me = user == null ? "" : str(user, "userID");
		JsonObject setting = setting(me, str(issue, "id"));
		boolean paid = purchase(me, str(issue, "id")) != null;
		BigDecimal target = new BigDecimal(setting != null ? str(setting, "money") : str(plan(issue), "target"));
		int from = setting != null ? num(setting, "day") : 0;
		int current = currentDay(issue);
		String[] states = states(issue);
		JsonObject page = result(0, "彩票有风险，投注需谨慎；计划中奖后本期停止投注");
		page.addProperty("profitPlanID", str(issue, "id"));
		page.addProperty("issue", str(issue, "issue"));
		page.addProperty("money", target.toPlainString());
		page.addProperty("userMoney", target.toPlainString());
		page.addProperty("setted", setting != null ? "1" : "0");
		page.addProperty("saved", setting != null && num(setting, "day") == current ? "1" : "0");
		page.addProperty("ended", ended(issue) ? "1" : "0");
		page.addProperty("hasParticipate", ended(issue) ? "1" : setting != null ? "3" : "2");
		page.addProperty("last", "0");
		page.addProperty("devotion", "0");
		page.addProperty("reward", "0");
		JsonArray days = new JsonArray();
		BigDecimal put = BigDecimal.ZERO;
		for (int k = 0; k < DAYS; k++) {
			JsonObject day = new JsonObject();
			day.addProperty("profitPlanID", str(issue, "id"));
			day.addProperty("issue", str(issue, "issue"));
			day.addProperty("name", "第" + (k + 1) + "天");
			boolean settled = "2".equals(states[k]) || "3".equals(states[k]);
			day.addProperty("hasScheme", picks(issue, k).size() > 0 ? "1" : "0");
			day.addProperty("hasResult", "2".equals(states[k]) ? "1" : "3".equals(states[k]) ? "2" : "0");
			day.addProperty("message", "4".equals(states[k]) ? "本期计划已结束，无需投注" : "第" + (k + 1) + "天方案将于" + dayTime(issue, k) + "发布");
			int cost = 0;
			BigDecimal bonus = BigDecimal.ZERO;
			if (k >= from && picks(issue, k).size() > 0 && !"4".equals(states[k])) {
				cost = stake(target.add(put), odds(issue, k));
				bonus = odds(issue, k).multiply(new BigDecimal(cost)).setScale(2, BigDecimal.ROUND_HALF_UP);
				if (k == current) {
					page.addProperty("last", put.toPlainString());
					page.addProperty("devotion", String.valueOf(cost));
					page.addProperty("reward", bonus.toPlainString());
				}
				put = put.add(new BigDecimal(cost));
			}
			day.addProperty("cumulativeName", "累计投入");
			day.addProperty("cumulative", cost > 0 ? put.toPlainString() : "0");
			day.addProperty("thisTimeInputName", "本次投入");
			day.addProperty("thisTimeInput", String.valueOf(cost));
			day.addProperty("bonuName", settled ? "奖金" : "预计奖金");
			day.addProperty("bonu", "3".equals(states[k]) ? "0" : bonus.toPlainString());
			List<JsonObject> picks = picks(issue, k);
			for (int n = 0; n < picks.size(); n++) {
				pick(day, n + 1, picks.get(n), paid || settled);
			}
			days.add(day);
		}
		page.add("profitPlanLotteryList", days);
		return page;
	}

	/** One match of a day into the fields of ProfitPlanLottery ending in n. */
	private void pick(JsonObject day, int n, JsonObject pick, boolean open) {
		JsonObject m = HomeApi.match(store, str(pick, "matchKey"));
		boolean over = "2".equals(str(m, "state"));
		int rq = Integer.parseInt(str(m, "rq"));
		day.addProperty("host" + n, str(m, "matchHost"));
		day.addProperty("guest" + n, str(m, "matchGuest"));
		day.addProperty("score" + n, "0".equals(str(m, "state")) ? "VS" : str(m, "hs") + ":" + str(m, "gs"));
		day.addProperty("matchInfo" + n, HomeApi.matchNum(m) + "|" + HomeApi.league(store, m) + "|" + str(m, "time"));
		day.addProperty("rq" + n, (rq > 0 ? "+" : "") + rq);
		day.addProperty("hasFSPF" + n, str(m, "hasFSPF"));
		day.addProperty("hasSPF" + n, str(m, "hasSPF"));
		day.addProperty("spFSPF" + n, str(m, "fspfSp"));
		day.addProperty("spSPF" + n, str(m, "spfSp"));
		day.addProperty("selectFSPF" + n, open ? str(pick, "fspf") : "");
		day.addProperty("selectSPF" + n, open ? str(pick, "spf") : "");
		int hs = Integer.parseInt(str(m, "hs"));
		int gs = Integer.parseInt(str(m, "gs"));
		day.addProperty("resultFSPF" + n, over ? HomeApi.outcome(hs, gs) : "");
		day.addProperty("resultSPF" + n, over ? HomeApi.outcome(hs + rq, gs) : "");
	}

	/** The day states of an issue (see the class comment). */
	private String[] states(JsonObject issue) {
		String[] states = new String[DAYS];
		boolean done = false;
		for (int k = 0; k < DAYS; k++) {
			List<JsonObject> picks = picks(issue, k);
			if (done) {
				states[k] = "4";
				continue;
			}
			boolean over = picks.size() > 0;
			boolean started = false;
			boolean hit = true;
			for (JsonObject p : picks) {
				JsonObject m = HomeApi.match(store, str(p, "matchKey"));
				over &= "2".equals(str(m, "state"));
				started |= !"0".equals(str(m, "state"));
				if ("2".equals(str(m, "state"))) {
					int hs = Integer.parseInt(str(m, "hs"));
					int gs = Integer.parseInt(str(m, "gs"));
					hit &= HomeApi.hits(str(p, "fspf"), HomeApi.outcome(hs, gs))
							|| HomeApi.hits(str(p, "spf"), HomeApi.outcome(hs + Integer.parseInt(str(m, "rq")), gs));
				}
			}
			states[k] = picks.isEmpty() ? "0" : over ? (hit ? "2" : "3") : started ? "5" : "1";
			done = "2".equals(states[k]);
		}
		return states;
	}

	private static int planState(String[] states) {
		return join(states).contains("2") ? 1 : join(states).equals("3|3|3|3|3") ? 2 : 0;
	}

	private boolean ended(JsonObject issue) {
		return planState(states(issue)) != 0;
	}

	/** The first day with a scheme not settled, or -1. */
	private int currentDay(JsonObject issue) {
		String[] states = states(issue);
		for (int k = 0; k < DAYS; k++) {
			if ("1".equals(states[k]) || "5".equals(states[k])) {
				return k;
			}
		}
		return -1;
	}

	/** The day's parlay odds: the lowest odds picked on each match, multiplied. */
	private BigDecimal odds(JsonObject issue, int k) {
		BigDecimal odds = BigDecimal.ONE;
		for (JsonObject p : picks(issue, k)) {
			JsonObject m = HomeApi.match(store, str(p, "matchKey"));
			BigDecimal low = null;
			String[][] markets = {{str(p, "fspf"), str(m, "fspfSp")}, {str(p, "spf"), str(m, "spfSp")}};
			for (String[] market : markets) {
				String[] picked = market[0].split("\\|");
				String[] sp = market[1].split("\\|");
				for (int i = 0; i < picked.length; i++) {
					if ("1".equals(picked[i]) && (low == null || new BigDecimal(sp[i]).compareTo(low) < 0)) {
						low = new BigDecimal(sp[i]);
					}
				}
			}
			odds = odds.multiply(low);
		}
		return odds;
	}

	/** The stake, in whole 2-yuan tickets, whose win brings back the amount at these odds. */
	private static int stake(BigDecimal amount, BigDecimal odds) {
		BigDecimal tickets = amount.divide(odds.subtract(BigDecimal.ONE).multiply(new BigDecimal(2)), 0, BigDecimal.ROUND_UP);
		return tickets.intValue() * 2;
	}

	/** A plan's record over its ended issues, as the head of ProfitPlanHistoryPage. */
	private JsonObject stats(String planId) {
		int success = 0;
		int lose = 0;
		int inTwo = 0;
		int row = 0;
		for (JsonObject i : issues(planId)) {
			String states = join(states(i));
			int state = planState(states(i));
			success += state == 1 ? 1 : 0;
			lose += state == 2 ? 1 : 0;
			inTwo += state == 1 && states.indexOf('2') <= 2 ? 1 : 0;
			row = state == 1 ? row + 1 : state == 2 ? 0 : row;
		}
		JsonObject stats = result(0, "");
		stats.addProperty("success", String.valueOf(success));
		stats.addProperty("lose", String.valueOf(lose));
		stats.addProperty("successIntwo", String.valueOf(inTwo));
		stats.addProperty("successContinuous", String.valueOf(row));
		return stats;
	}

	/** The plan's issues, the latest first. */
	private List<JsonObject> issues(String planId) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : store.list("profitIssues")) {
			if (planId.equals(str(e.getAsJsonObject(), "planId"))) {
				list.add(e.getAsJsonObject());
			}
		}
		Collections.sort(list, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return num(b, "startDay") - num(a, "startDay");
			}
		});
		return list;
	}

	private List<JsonObject> picks(JsonObject issue, int k) {
		List<JsonObject> picks = new ArrayList<JsonObject>();
		for (JsonElement e : issue.getAsJsonArray("days").get(k).getAsJsonArray()) {
			picks.add(e.getAsJsonObject());
		}
		return picks;
	}

	/** The day's date "MM-dd": of its first match, else the issue's start day plus k. */
	private String dayTime(JsonObject issue, int k) {
		List<JsonObject> picks = picks(issue, k);
		if (picks.size() > 0) {
			return HomeApi.shortTime(HomeApi.match(store, str(picks.get(0), "matchKey"))).substring(0, 5);
		}
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, num(issue, "startDay") + k);
		return String.format("%02d-%02d", day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
	}

	private JsonObject plan(JsonObject issue) {
		return Store.find(store.list("profitPlans"), "id", str(issue, "planId"));
	}

	private JsonObject purchase(String userID, String issueId) {
		for (JsonElement e : store.list("purchases")) {
			JsonObject p = e.getAsJsonObject();
			if (userID.equals(str(p, "userID")) && "profit".equals(str(p, "kind")) && issueId.equals(str(p, "id"))) {
				return p;
			}
		}
		return null;
	}

	private JsonObject setting(String userID, String issueId) {
		for (JsonElement e : store.list("profitSettings")) {
			JsonObject s = e.getAsJsonObject();
			if (userID.equals(str(s, "userID")) && issueId.equals(str(s, "issueId"))) {
				return s;
			}
		}
		return null;
	}

	private JsonObject follow(String userID, String planId) {
		for (JsonElement e : store.list("profitFollows")) {
			JsonObject f = e.getAsJsonObject();
			if (userID.equals(str(f, "userID")) && planId.equals(str(f, "planId"))) {
				return f;
			}
		}
		return null;
	}

	private static int num(JsonObject o, String key) {
		return o.has(key) ? o.get(key).getAsInt() : 0;
	}

	private static String join(String[] parts) {
		StringBuilder s = new StringBuilder();
		for (String part : parts) {
			s.append(s.length() > 0 ? "|" : "").append(part);
		}
		return s.toString();
	}
}
