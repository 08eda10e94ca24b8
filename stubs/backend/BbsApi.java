package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Random;

/**
 * The backend stand-in's BBSManager (the forum "赢圈": feed, post detail with its comments,
 * publishing with photos and a red packet, other users' pages, follows) and RedPacketManager
 * (grabbing, the sent and received lists, a packet's detail).
 *
 * Posts are kept in "bbsPosts" ({shuoshuoID, userID, letter, time, readPeople, images [{imgID,
 * thumbnailID}], jumps [{letter, type, jumpID}], redPacketID, source}), comments in "bbsComments"
 * ({shuoshuoID, commentUserID, des, type "1" comment / "2" reply, curFloor, floor, nick2, des2,
 * time, isRedPacketMoney}), reports in "bbsReports". A red packet is {hbId, userID, shuoshuoID,
 * total, count, redtype (0 all, 1 whom the sender follows, 2 the sender's fans), time} in
 * "redPackets"; each grab {hbId, userID, money, date} in "redGrabs" takes a random share of what
 * is left (the last grabber takes the rest). Sending takes the total from the sender's cash, a
 * grab adds the share to the grabber's. The SMS code a red packet needs can't be sent here: it
 * waits in the user's "redPacketCode".
 */
class BbsApi extends Area {

	private final Random random = new Random();

	BbsApi(Store store) {
		super(store);
	}

	@Override
	JsonElement call(String proxy, String method, JsonArray args, String cookie) {
		if ("BBSManager".equals(proxy)) {
			return bbs(method, args);
		}
		return "RedPacketManager".equals(proxy) ? red(method, args) : null;
	}

	private JsonElement bbs(String method, JsonArray args) {
		boolean publish = "_yp_android_bbsPublishWithRedPacket".equals(method);
		JsonObject note = publish ? args.get(0).getAsJsonObject() : null;
		JsonObject user = store.userByToken(publish ? str(note, "userToken") : str(args, 0));
		String me = user == null ? "" : str(user, "userID");
		if ("getBBSIndexPageList".equals(method)) {
			return tList(posts(null), num(args, 1));
		}
		if ("getBBSDetails".equals(method)) {
			return details(me, num(args, 1), num(args, 2));
		}
		if ("getBBSItemOfHimV2".equals(method) || "getBBSItemOfHim".equals(method)) {
			// (token, target userID, page[, mode 1 posts / 2 asks]).
			return him(me, str(args, 1), num(args, 2), args.size() > 3 ? num(args, 3) : 1);
		}
		if (user == null) {
			return relogin();
		}
		if ("getMyBBSList".equals(method)) {
			return tList(posts(me), num(args, 1));
		}
		if (publish) {
			return publish(user, note);
		}
		if ("redPacketVerifyCode".equals(method)) {
			user.addProperty("redPacketCode", String.valueOf(100000 + random.nextInt(900000)));
			String mobile = str(user, "mobile");
			return result(0, mobile.length() > 7 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile);
		}
		if ("attentionUser".equals(method) || "cancelAttentionUser".equals(method)) {
			JsonObject follow = follow(me, str(args, 1));
			if ("attentionUser".equals(method)) {
				if (me.equals(str(args, 1))) {
					return result(1, "不能关注自己");
				}
				if (follow == null) {
					follow = new JsonObject();
					follow.addProperty("userID", me);
					follow.addProperty("targetUserID", str(args, 1));
					store.list("userFollows").add(follow);
				}
			} else {
				store.list("userFollows").remove(follow);
			}
			return result(0, "");
		}
		JsonObject post = post(num(args, 1));
		if (post == null) {
			return result(1, "该帖子已被删除");
		}
		if ("deleteBBS".equals(method)) {
			if (!me.equals(str(post, "userID"))) {
				return result(1, "只能删除自己的帖子");
			}
			store.list("bbsPosts").remove(post);
			return result(0, "");
		}
		String text = str(args, 2);
		if (text.trim().length() == 0 || text.length() > 150) {
			return result(1, "请输入1-150个字符");
		}
		if ("impeachFloorComment".equals(method)) {
			// (token, post, reason, floor).
			JsonObject report = new JsonObject();
			report.addProperty("userID", me);
			report.addProperty("shuoshuoID", num(args, 1));
			report.addProperty("floor", str(args, 3));
			report.addProperty("reason", text);
			store.list("bbsReports").add(report);
			return result(0, "");
		}
		JsonObject target = null;
		if ("publishFloorComment".equals(method)) {
			// (token, post, text, the replied comment's floor).
			for (JsonElement e : comments(num(args, 1))) {
				target = str(e.getAsJsonObject(), "curFloor").equals(str(args, 3)) ? e.getAsJsonObject() : target;
			}
			if (target == null) {
				return result(1, "该评论不存在");
			}
		} else if (!"publishSchemeComment".equals(method)) {
			return result(-1, "未提供的接口：BBSManager." + method);
		}
		comment(me, post, text, target, "0");
		return result(0, "");
	}

	/** The posts as BBSListItem rows, newest first: all, or those of one user. */
	private JsonArray posts(String userID) {
		JsonArray rows = new JsonArray();
		for (JsonElement e : store.list("bbsPosts")) {
			JsonObject p = e.getAsJsonObject();
			if (userID == null || userID.equals(str(p, "userID"))) {
				rows.add(item(p));
			}
		}
		return newestFirst(rows);
	}

	private JsonObject item(JsonObject p) {
		JsonObject poster = user(str(p, "userID"));
		JsonObject row = new JsonObject();
		row.addProperty("shuoshuoID", p.get("shuoshuoID").getAsInt());
		row.addProperty("userID", str(p, "userID"));
		row.addProperty("imgUrl", str(poster, "imgUrl"));
		row.addProperty("name", str(poster, "nickName"));
		row.addProperty("rank", str(poster, "rank").length() > 0 ? str(poster, "rank") : "0");
		row.addProperty("readPeople", str(p, "readPeople"));
		row.addProperty("time", str(p, "time"));
		row.addProperty("hasRedPacket", p.has("redPacketID") ? "1" : "0");
		row.addProperty("letter", str(p, "letter"));
		row.addProperty("type", images(p).size() > 0 ? "2" : "1");
		row.add("iBBSImage", images(p));
		row.add("iBBSSpecialJump", p.has("jumps") ? p.get("jumps") : new JsonArray());
		return row;
	}

	private static JsonArray images(JsonObject p) {
		return p.has("images") ? p.getAsJsonArray("images") : new JsonArray();
	}

	/** BBSDetails: the post (read once more on its first page) and one page of its comments. */
	private JsonObject details(String me, int id, int page) {
		JsonObject p = post(id);
		if (p == null) {
			return result(1, "该帖子已被删除");
		}
		if (page == 1) {
			p.addProperty("readPeople", String.valueOf(Integer.parseInt(str(p, "readPeople")) + 1));
		}
		JsonObject d = item(p);
		d.addProperty("errCode", 0);
		d.addProperty("errString", "");
		d.addProperty("type", images(p).size() > 0 ? "2" : p.has("redPacketID") ? "3" : "1");
		d.addProperty("redPacketID", str(p, "redPacketID"));
		d.addProperty("source", str(p, "source"));
		// The text as HTML: a mention calls the page's bridge to open the user, a match tag the match.
		String html = str(p, "letter").replace("&", "&amp;").replace("<", "&lt;");
		for (JsonElement e : d.getAsJsonArray("iBBSSpecialJump")) {
			JsonObject j = e.getAsJsonObject();
			String call = "1".equals(str(j, "type")) ? "ypsj2hisbbs('{&quot;userToken&quot;:&quot;" : "ypsj2matchdata('{&quot;matchFlag&quot;:&quot;";
			html = html.replace(str(j, "letter"), "<a href=\"javascript:HWAndroid." + call + str(j, "jumpID")
					+ "&quot;}')\">" + str(j, "letter") + "</a>");
		}
		d.addProperty("detailHtml", "<html><body>" + html + "</body></html>");
		JsonArray rows = new JsonArray();
		for (JsonElement e : comments(id)) {
			JsonObject c = e.getAsJsonObject().deepCopy();
			JsonObject author = user(str(c, "commentUserID"));
			c.addProperty("nick", str(author, "nickName"));
			c.addProperty("commentUserImg", str(author, "imgUrl"));
			c.addProperty("rank", str(author, "rank").length() > 0 ? str(author, "rank") : "0");
			rows.add(c);
		}
		d.add("iBBSComment", tList(newestFirst(rows), page).get("value"));
		return d;
	}

	private JsonArray comments(int id) {
		JsonArray rows = new JsonArray();
		for (JsonElement e : store.list("bbsComments")) {
			if (e.getAsJsonObject().get("shuoshuoID").getAsInt() == id) {
				rows.add(e);
			}
		}
		return rows;
	}

	private void comment(String userID, JsonObject post, String text, JsonObject target, String redPacketMoney) {
		JsonObject c = new JsonObject();
		c.addProperty("shuoshuoID", post.get("shuoshuoID").getAsInt());
		c.addProperty("commentUserID", userID);
		c.addProperty("des", text);
		c.addProperty("type", target == null ? "1" : "2");
		c.addProperty("curFloor", String.valueOf(comments(post.get("shuoshuoID").getAsInt()).size() + 1));
		c.addProperty("floor", target == null ? "" : str(target, "curFloor"));
		c.addProperty("nick2", target == null ? "" : str(user(str(target, "commentUserID")), "nickName"));
		c.addProperty("des2", target == null ? "" : str(target, "des"));
		c.addProperty("time", now().substring(5));
		c.addProperty("isRedPacketMoney", redPacketMoney);
		store.list("bbsComments").add(c);
	}

	/** BBSItemOfHim: the user's header and a page of their posts (mode 1) or asks (mode 2). */
	private JsonObject him(String me, String target, int page, int mode) {
		JsonObject u = user(target);
		if (u.size() == 0) {
			return result(1, "该用户不存在");
		}
		JsonObject reply = result(0, "");
		reply.addProperty("imgUrl", str(u, "imgUrl"));
		reply.addProperty("name", str(u, "nickName"));
		reply.addProperty("userID", target);
		reply.addProperty("hasAttention", follow(me, target) != null ? "1" : "0");
		if (mode == 2) {
			AskApi asks = new AskApi(store);
			JsonArray rows = new JsonArray();
			for (JsonElement e : store.list("askSchemes")) {
				if (target.equals(str(e.getAsJsonObject(), "userID")) && asks.paid(e.getAsJsonObject())) {
					rows.add(asks.solution(e.getAsJsonObject()));
				}
			}
			reply.add("askList", tList(newestFirst(rows), page).get("value"));
		} else {
			reply.add("bbsList", tList(posts(target), page).get("value"));
		}
		return reply;
	}

	private JsonObject publish(JsonObject user, JsonObject note) {
		String letter = str(note, "letter").trim();
		boolean red = "1".equals(str(note, "isRedPackageNote"));
		if (letter.length() > 500) {
			return result(1, "内容不能多于500个字符");
		}
		if (letter.length() < 2 && !red) {
			return result(1, "发表内容不能少于2个字符！");
		}
		JsonObject post = new JsonObject();
		int id = store.newId();
		post.addProperty("shuoshuoID", id);
		post.addProperty("userID", str(user, "userID"));
		post.addProperty("letter", letter);
		post.addProperty("time", now().substring(5));
		post.addProperty("readPeople", "0");
		post.addProperty("source", "来自：" + str(note, "plat"));
		JsonArray images = new JsonArray();
		for (String url : str(note, "imgPostUrl").split("\\|")) {
			if (url.length() > 0) {
				JsonObject image = new JsonObject();
				image.addProperty("imgID", url);
				image.addProperty("thumbnailID", url);
				images.add(image);
			}
		}
		post.add("images", images);
		// "userID|@name$…" and "matchKey|#tag#$…".
		JsonArray jumps = new JsonArray();
		for (String kind : new String[] {"atSpecialJump", "matchSpecialJump"}) {
			for (String jump : str(note, kind).split("\\$")) {
				String[] part = jump.split("\\|", 2);
				if (part.length == 2) {
					JsonObject j = new JsonObject();
					j.addProperty("letter", part[1]);
					j.addProperty("type", kind.startsWith("at") ? "1" : "2");
					j.addProperty("jumpID", part[0]);
					jumps.add(j);
				}
			}
		}
		post.add("jumps", jumps);
		if (red) {
			String refused = redPacket(user, note, post);
			if (refused != null) {
				return result(1, refused);
			}
		}
		store.list("bbsPosts").add(post);
		return result(0, "发布成功");
	}

	/** Sends the note's red packet with the post, or says why not. */
	private String redPacket(JsonObject user, JsonObject note, JsonObject post) {
		if ("0".equals(str(user, "hasIdentity"))) {
			return "为了您的账户安全，发红包请先完善身份信息";
		}
		if (str(user, "redPacketCode").length() == 0 || !str(user, "redPacketCode").equals(str(note, "verifycode"))) {
			return "验证码错误";
		}
		BigDecimal total;
		int count;
		try {
			total = new BigDecimal(str(note, "totalMoney")).setScale(2, RoundingMode.DOWN);
			count = Integer.parseInt(str(note, "peopleSize"));
		} catch (NumberFormatException e) {
			return "请输入红包金额和个数";
		}
		if (count < 1 || total.compareTo(new BigDecimal("0.01").multiply(new BigDecimal(count))) < 0) {
			return "每个红包至少0.01元";
		}
		if (new BigDecimal(str(user, "cash")).compareTo(total) < 0) {
			return "现金账户余额不足";
		}
		user.remove("redPacketCode");
		addMoney(user, "cash", total.negate(), "发红包");
		JsonObject packet = new JsonObject();
		String hbId = String.valueOf(store.newId());
		packet.addProperty("hbId", hbId);
		packet.addProperty("userID", str(user, "userID"));
		packet.addProperty("shuoshuoID", post.get("shuoshuoID").getAsInt());
		packet.addProperty("total", total.toPlainString());
		packet.addProperty("count", count);
		packet.addProperty("redtype", str(note, "redtype").length() > 0 ? str(note, "redtype") : "0");
		packet.addProperty("time", now());
		store.list("redPackets").add(packet);
		post.addProperty("redPacketID", hbId);
		return null;
	}

	private JsonElement red(String method, JsonArray args) {
		// getRedEnvelopeDetail gets (hbId, token), the others (token, …).
		boolean detail = "getRedEnvelopeDetail".equals(method);
		JsonObject user = store.userByToken(str(args, detail ? 1 : 0));
		if (user == null) {
			return relogin();
		}
		String me = str(user, "userID");
		JsonArray rows = new JsonArray();
		if ("getSentRedEnvelopes".equals(method)) {
			for (JsonElement e : store.list("redPackets")) {
				JsonObject p = e.getAsJsonObject();
				if (me.equals(str(p, "userID"))) {
					JsonObject row = new JsonObject();
					row.addProperty("hbId", str(p, "hbId"));
					row.addProperty("date", str(p, "time"));
					row.addProperty("money", str(p, "total"));
					row.addProperty("status", grabs(p).size() < p.get("count").getAsInt() ? "领取中" : "已领完");
					rows.add(row);
				}
			}
			return tList(newestFirst(rows), num(args, 1));
		}
		if ("getReceivedRedEnvelopes".equals(method)) {
			for (JsonElement e : store.list("redGrabs")) {
				JsonObject g = e.getAsJsonObject();
				JsonObject p = Store.find(store.list("redPackets"), "hbId", str(g, "hbId"));
				if (me.equals(str(g, "userID")) && p != null) {
					JsonObject row = new JsonObject();
					row.addProperty("hbId", str(p, "hbId"));
					row.addProperty("money", str(g, "money"));
					row.addProperty("date", str(g, "date"));
					row.addProperty("from", str(user(str(p, "userID")), "nickName"));
					// Picasso refuses an empty path.
					row.addProperty("headurl", str(user(str(p, "userID")), "imgUrl").length() > 0 ? str(user(str(p, "userID")), "imgUrl") : null);
					row.addProperty("fromUserToken", str(p, "userID"));
					rows.add(row);
				}
			}
			return tList(newestFirst(rows), num(args, 1));
		}
		JsonObject p = Store.find(store.list("redPackets"), "hbId", str(args, detail ? 0 : 1));
		if (p == null) {
			return result(1, "红包不存在");
		}
		JsonArray grabs = grabs(p);
		JsonObject mine = null;
		BigDecimal left = new BigDecimal(str(p, "total"));
		for (JsonElement e : grabs) {
			mine = me.equals(str(e.getAsJsonObject(), "userID")) ? e.getAsJsonObject() : mine;
			left = left.subtract(new BigDecimal(str(e.getAsJsonObject(), "money")));
		}
		int count = p.get("count").getAsInt();
		if (detail) {
			return detail(p, grabs, mine, left);
		}
		if (mine != null) {
			return result(100, "您已经抢过这个红包了");
		}
		if ("0".equals(str(user, "hasIdentity"))) {
			return result(-100, "为了您的账户安全，抢红包请先完善身份信息");
		}
		String type = str(p, "redtype");
		if ("1".equals(type) && follow(str(p, "userID"), me) == null || "2".equals(type) && follow(me, str(p, "userID")) == null) {
			return result(-400, "1".equals(type) ? "该红包仅限发红包者关注的人领取" : "该红包仅限发红包者的粉丝领取");
		}
		if (grabs.size() >= count) {
			return result(-200, "手慢了，红包派完了");
		}
		if ("canGrabRed".equals(method)) {
			return result(0, "");
		}
		if (!"grabRed".equals(method)) {
			return result(-1, "未提供的接口：RedPacketManager." + method);
		}
		// A random share of what is left, keeping 0.01 for each grabber after this one.
		int rest = count - grabs.size();
		BigDecimal money = left;
		if (rest > 1) {
			long spare = left.movePointRight(2).longValue() - rest;
			long cents = 1 + (long) (random.nextDouble() * Math.min(spare + 1, 2 * (spare + rest) / rest));
			money = new BigDecimal(cents).movePointLeft(2);
		}
		JsonObject grab = new JsonObject();
		grab.addProperty("hbId", str(p, "hbId"));
		grab.addProperty("userID", me);
		grab.addProperty("money", money.toPlainString());
		grab.addProperty("date", now());
		store.list("redGrabs").add(grab);
		addMoney(user, "cash", money, "抢红包");
		JsonObject post = post(p.get("shuoshuoID").getAsInt());
		if (post != null) {
			comment(me, post, money.toPlainString(), null, "1");
		}
		return result(200, "抢到" + money.toPlainString() + "元");
	}

	/** RedEnvelopeDetail: the sender, my share, the totals and the grabbers, the biggest flagged. */
	private JsonObject detail(JsonObject p, JsonArray grabs, JsonObject mine, BigDecimal left) {
		JsonObject from = user(str(p, "userID"));
		JsonObject d = result(0, "");
		d.addProperty("hbId", str(p, "hbId"));
		d.addProperty("total", str(p, "total"));
		d.addProperty("amount", left.toPlainString());
		d.addProperty("from", str(from, "nickName"));
		d.addProperty("fromHead", str(from, "imgUrl").length() > 0 ? str(from, "imgUrl") : null);
		d.addProperty("fromUserToken", str(p, "userID"));
		d.addProperty("maxSize", p.get("count").getAsInt());
		d.addProperty("size", grabs.size());
		d.addProperty("receive", mine == null ? "0.00" : str(mine, "money"));
		JsonObject best = null;
		for (JsonElement e : grabs) {
			JsonObject g = e.getAsJsonObject();
			best = best == null || new BigDecimal(str(g, "money")).compareTo(new BigDecimal(str(best, "money"))) > 0 ? g : best;
		}
		JsonArray rows = new JsonArray();
		for (JsonElement e : grabs) {
			JsonObject g = e.getAsJsonObject();
			JsonObject u = user(str(g, "userID"));
			JsonObject row = new JsonObject();
			row.addProperty("name", str(u, "nickName"));
			row.addProperty("headurl", str(u, "imgUrl").length() > 0 ? str(u, "imgUrl") : null);
			row.addProperty("receiveUserToken", str(g, "userID"));
			row.addProperty("date", str(g, "date"));
			row.addProperty("money", str(g, "money"));
			row.addProperty("max", g == best && grabs.size() == p.get("count").getAsInt() ? "1" : "0");
			rows.add(row);
		}
		d.add("iRedEnvelopeListItem", rows);
		return d;
	}

	private JsonArray grabs(JsonObject packet) {
		JsonArray rows = new JsonArray();
		for (JsonElement e : store.list("redGrabs")) {
			if (str(packet, "hbId").equals(str(e.getAsJsonObject(), "hbId"))) {
				rows.add(e);
			}
		}
		return rows;
	}

	private JsonObject post(int id) {
		for (JsonElement e : store.list("bbsPosts")) {
			if (e.getAsJsonObject().get("shuoshuoID").getAsInt() == id) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonObject user(String userID) {
		JsonObject u = Store.find(store.users(), "userID", userID);
		return u != null ? u : new JsonObject();
	}

	private JsonObject follow(String userID, String target) {
		for (JsonElement e : store.list("userFollows")) {
			JsonObject f = e.getAsJsonObject();
			if (userID.equals(str(f, "userID")) && target.equals(str(f, "targetUserID"))) {
				return f;
			}
		}
		return null;
	}

	/** The posts that mention the user, as BBSComment rows (PersonalCenterManager.getAtMeList). */
	static JsonArray atMe(Store store, String userID) {
		BbsApi bbs = new BbsApi(store);
		JsonArray rows = new JsonArray();
		for (JsonElement e : store.list("bbsPosts")) {
			JsonObject p = e.getAsJsonObject();
			for (JsonElement j : p.has("jumps") ? p.getAsJsonArray("jumps") : new JsonArray()) {
				if ("1".equals(str(j.getAsJsonObject(), "type")) && userID.equals(str(j.getAsJsonObject(), "jumpID"))) {
					JsonObject author = bbs.user(str(p, "userID"));
					JsonObject row = new JsonObject();
					row.addProperty("shuoshuoID", p.get("shuoshuoID").getAsInt());
					row.addProperty("commentUserID", str(p, "userID"));
					row.addProperty("commentUserImg", str(author, "imgUrl"));
					row.addProperty("nick", str(author, "nickName"));
					row.addProperty("des", str(p, "letter"));
					// The row quotes the one mentioned (CommentAdapter3 shows "@" + nick2, then des2).
					row.addProperty("nick2", str(bbs.user(userID), "nickName"));
					row.addProperty("des2", "");
					row.addProperty("type", "1");
					row.addProperty("time", str(p, "time"));
					rows.add(row);
					break;
				}
			}
		}
		return rows;
	}
}
