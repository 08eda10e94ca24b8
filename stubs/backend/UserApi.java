/*
 * Answers only PersonalCenterManager calls and returns null for any other proxy. getMsgInfo needs
 * no user. Every other method finds the user first from the token argument (for publishRecommend,
 * from the bean's userToken), then from the cookie, and answers relogin() when neither matches.
 * List methods collect the user's rows from the Store lists by userID and page them through tList,
 * mostly newest first. Recharge methods add an order to rechargeOrders. exchangeCash2Beans checks
 * the cash balance with BigDecimal, then moves an amount of 1 to 999999999 yuan from cash to bean
 * through addMoney. Unknown methods answer code -1.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solnotix.community.util.AppConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The backend stand-in's PersonalCenterManager: the user centre's lists (followed matches, saved
 * bet slips, followed experts, purchases, follows and fans, mentions, messages), the bean and cash
 * statements, the recharge ways and orders, cash to beans, and publishing a recommendation.
 *
 * A recharge call only opens an order in "rechargeOrders" and answers the data the app hands to
 * the payment SDK; the payment can't happen here, so no beans are added. Cash buys beans one yuan
 * a bean.
 */
class UserApi extends Area {

	UserApi(Store store) {
		super(store);
	}

	@Override
	JsonElement call(String proxy, String method, JsonArray args, String cookie) {
		if (!"PersonalCenterManager".equals(proxy)) {
			return null;
		}
		if ("getMsgInfo".equals(method)) {
			// (token, page): the operators' messages, for everyone.
			return tList(newestFirst(store.list("msgInfos")), num(args, 1));
		}
		// The rest name the user by the first argument (the token; publishRecommend's bean
		// carries the cookie as userToken).
		boolean publish = "_yp_android_publishRecommend".equals(method);
		JsonObject user = store.userByToken(publish ? str(args.get(0).getAsJsonObject(), "userToken") : str(args, 0));
		if (user == null) {
			user = store.userByToken(cookie);
		}
		if (user == null) {
			return relogin();
		}
		String me = str(user, "userID");
		if (publish) {
			return publish(user, args.get(0).getAsJsonObject());
		}
		JsonArray rows = new JsonArray();
		if ("getMyAttentionMatch".equals(method)) {
			for (JsonObject f : mine("matchFollows", me)) {
				JsonObject m = Store.find(store.list("matches"), "matchKey", str(f, "matchKey"));
				if (m != null) {
					rows.add(followedMatch(m));
				}
			}
		} else if ("getMySaveMatch".equals(method)) {
			// MatchManager keeps the slips with the MySaveMatch fields filled in.
			for (JsonObject bet : mine("savedBets", me)) {
				rows.add(bet);
			}
		} else if ("getAttentionDakaExpertV2".equals(method)) {
			// (token, page, mode): mode "1" the lottery (jc) experts, "2" the Asian handicap (yp) ones;
			// ExpertManager keeps the rows' stats current.
			HomeApi.refresh(store);
			for (JsonObject f : mine("expertFollows", me)) {
				JsonObject expert = Store.find(store.list("experts"), "itemID", str(f, "expertId"));
				if (expert != null && str(args, 2).equals(str(expert, "filtrate"))) {
					JsonObject row = expert.deepCopy();
					if (str(row, "imgUrl").length() == 0) {
						// Picasso refuses an empty path.
						row.remove("imgUrl");
					}
					rows.add(row);
				}
			}
		} else if ("getPurchaseSchemeV2".equals(method)) {
			// (token, page, mode): the bought schemes ("1" jc, "2" yp), which ExpertManager keeps
			// filled with their match and results.
			HomeApi.refresh(store);
			for (JsonObject p : mine("purchases", me)) {
				JsonObject scheme = "scheme".equals(str(p, "kind"))
						? Store.find(store.list("schemes"), "matchSchemeKey", str(p, "id")) : null;
				if (scheme != null && str(args, 2).equals(str(scheme, "recommendMode"))) {
					rows.add(scheme);
				}
			}
		} else if ("getFinancialDetails".equals(method)) {
			for (JsonObject s : mine("cashStatements", me)) {
				rows.add(statement(s, str(s, "money")));
			}
		} else if ("getBalanceStatement".equals(method)) {
			for (JsonObject s : mine("beanStatements", me)) {
				rows.add(statement(s, str(s, "bean")));
			}
		} else if ("getAtMeList".equals(method)) {
			rows = atMe(user);
		} else if ("getBBSFuns".equals(method)) {
			// (token, type, page): 1 the users I follow, 2 my fans.
			boolean follows = num(args, 1) == 1;
			for (JsonElement e : store.list("userFollows")) {
				JsonObject f = e.getAsJsonObject();
				if (me.equals(str(f, follows ? "userID" : "targetUserID"))) {
					rows.add(fan(me, str(f, follows ? "targetUserID" : "userID")));
				}
			}
			return tList(newestFirst(rows), num(args, 2));
		} else if ("getRechargeControl".equals(method)) {
			// Cash last: the app shows the cash balance (par) on the fourth row.
			for (JsonElement e : store.list("rechargeWays")) {
				JsonObject way = e.getAsJsonObject().deepCopy();
				way.addProperty("par", "cash".equals(str(way, "mode")) ? str(user, "cash") : "");
				rows.add(way);
			}
			return tList(rows, 1);
		} else if ("otherPayClient".equals(method)) {
			// (token, mode, payType, payPar) from a web pay page; the app then opens the page of
			// the question payPar names.
			JsonObject order = order(user, str(args, 1), "", str(args, 3));
			if (order == null) {
				return result(1, "不支持的支付方式");
			}
			JsonObject pay = result(0, "");
			pay.addProperty("mode", str(args, 1));
			pay.addProperty("payCode", str(order, "payCode"));
			pay.addProperty("jumpMode", "AskDetail");
			pay.addProperty("jumpVal", str(args, 3));
			return pay;
		} else if ("wechat_recharge".equals(method) || "alipay_recharge".equals(method)
				|| "unionpay_recharge".equals(method)) {
			// (token, amount in yuan): errString is the order for the payment SDK.
			if (num(args, 1) < 1) {
				return result(1, "请输入正确的金额");
			}
			String mode = method.startsWith("wechat") ? "wxClient" : method.startsWith("alipay") ? "alipayClient" : "unClient";
			return result(0, str(order(user, mode, str(args, 1), "彩豆充值"), "payCode"));
		} else if ("exchangeCash2Beans".equals(method)) {
			String amount = str(args, 1);
			if (!amount.matches("[1-9]\\d{0,8}")) {
				return result(1, "请输入正确的金额");
			}
			if (new BigDecimal(str(user, "cash")).compareTo(new BigDecimal(amount)) < 0) {
				return result(1, "现金账户余额不足");
			}
			addMoney(user, "cash", new BigDecimal(amount).negate(), "兑换彩豆");
			addMoney(user, "bean", new BigDecimal(amount), "现金兑换彩豆");
			return result(0, "兑换成功");
		} else {
			return result(-1, "未提供的接口：PersonalCenterManager." + method);
		}
		// The page is the second argument; getBBSFuns has it third.
		return tList(newestFirst(rows), num(args, "getBBSFuns".equals(method) ? 2 : 1));
	}

	private JsonObject publish(JsonObject user, JsonObject up) {
		if (!"1".equals(str(user, "identityState"))) {
			return result(1, "实名认证后才能发布推介");
		}
		JsonObject m = Store.find(store.list("matches"), "matchKey", str(up, "matchID"));
		if (m == null || !"0".equals(str(m, "state"))) {
			return result(1, "该比赛已开赛，不能发布推介");
		}
		if (!(str(up, "fspfRecommend") + str(up, "spfRecommend")).contains("1")) {
			return result(1, "请选择推介结果");
		}
		JsonObject recommend = new JsonObject();
		recommend.addProperty("userID", str(user, "userID"));
		for (String key : new String[] {"matchID", "fspfRecommend", "spfRecommend", "reason", "money"}) {
			recommend.addProperty(key, str(up, key));
		}
		recommend.addProperty("time", now());
		store.list("userRecommends").add(recommend);
		return result(0, "发布成功");
	}

	/** A followed match as MyAttentionMatch: state "1" over (the score shows), "2" playing. */
	private JsonObject followedMatch(JsonObject m) {
		JsonObject row = new JsonObject();
		row.addProperty("matchFlag", str(m, "matchKey"));
		row.addProperty("league", str(Store.find(store.list("leagues"), "key", str(m, "leagueKey")), "displayNmae"));
		row.addProperty("matchNum", str(m, "matchNum"));
		row.addProperty("time", kickoff(m));
		row.addProperty("matchHost", str(m, "matchHost"));
		row.addProperty("matchGuest", str(m, "matchGuest"));
		row.addProperty("imgUrlHost", str(m, "imgUrlHost"));
		row.addProperty("imgUrlGuest", str(m, "imgUrlGuest"));
		String state = str(m, "state");
		row.addProperty("state", "2".equals(state) ? "1" : "1".equals(state) ? "2" : "0");
		row.addProperty("score", str(m, "hs") + ":" + str(m, "gs"));
		return row;
	}

	/** Another user as a row of follows or fans (BBSFuns); userToken is the user's id. */
	private JsonObject fan(String me, String userID) {
		JsonObject user = Store.find(store.users(), "userID", userID);
		user = user != null ? user : new JsonObject();
		int fans = 0;
		boolean followed = false;
		for (JsonElement e : store.list("userFollows")) {
			JsonObject f = e.getAsJsonObject();
			if (userID.equals(str(f, "targetUserID"))) {
				fans++;
				followed |= me.equals(str(f, "userID"));
			}
		}
		JsonObject row = new JsonObject();
		row.addProperty("userToken", userID);
		row.addProperty("name", str(user, "nickName"));
		row.addProperty("imgUrl", str(user, "imgUrl"));
		row.addProperty("identityState", str(user, "identityState"));
		row.addProperty("funsNum", String.valueOf(fans));
		row.addProperty("hasAttention", followed ? "1" : "0");
		row.addProperty("needDisplayNewFlag", "0");
		return row;
	}

	private static JsonObject statement(JsonObject s, String amount) {
		JsonObject row = new JsonObject();
		row.addProperty("des", str(s, "des"));
		row.addProperty("bean", amount);
		row.addProperty("time", str(s, "time"));
		return row;
	}

	/**
	 * Opens an order for a payment client (wxClient, alipayClient, unClient) and keeps it with the
	 * data its SDK is handed (payCode); null for another mode.
	 */
	private JsonObject order(JsonObject user, String mode, String amount, String subject) {
		String id = String.valueOf(store.newId());
		String payCode;
		if ("wxClient".equals(mode)) {
			JsonObject req = new JsonObject();
			req.addProperty("appId", AppConfig.wechatAppId);
			req.addProperty("partnerId", "");
			req.addProperty("prepayId", id);
			req.addProperty("packageValue", "Sign=WXPay");
			req.addProperty("nonceStr", UUID.randomUUID().toString().replace("-", ""));
			req.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
			req.addProperty("sign", "");
			payCode = req.toString();
		} else if ("alipayClient".equals(mode)) {
			payCode = "out_trade_no=\"" + id + "\"&subject=\"" + subject + "\"&total_fee=\"" + amount + "\"";
		} else if ("unClient".equals(mode)) {
			payCode = id;
		} else {
			return null;
		}
		JsonObject order = new JsonObject();
		order.addProperty("orderId", id);
		order.addProperty("userID", str(user, "userID"));
		order.addProperty("mode", mode);
		order.addProperty("amount", amount);
		order.addProperty("subject", subject);
		order.addProperty("payCode", payCode);
		order.addProperty("state", "0");
		order.addProperty("time", now());
		store.list("rechargeOrders").add(order);
		return order;
	}

	private List<JsonObject> mine(String list, String userID) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : store.list(list)) {
			if (userID.equals(str(e.getAsJsonObject(), "userID"))) {
				rows.add(e.getAsJsonObject());
			}
		}
		return rows;
	}

	private JsonArray atMe(JsonObject user) {
		return BbsApi.atMe(store, str(user, "userID"));
	}
}
