package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The backend stand-in's MineManager: login, register, intro, identity check and password; also
 * the avatar upload and the third-party sign-in page.
 */
class MineApi extends Area {

	private final Random random = new Random();

	MineApi(Store store) {
		super(store);
	}

	@Override
	JsonElement call(String proxy, String method, JsonArray args, String cookie) {
		return "MineManager".equals(proxy) ? mine(method, args) : null;
	}

	// MineManager: the first argument is the user's token, except for login and register.
	private JsonElement mine(String method, JsonArray args) {
		if ("userLogin".equals(method)) {
			JsonObject user = store.userByName(str(args, 0));
			if (user == null || !user.get("password").getAsString().equals(str(args, 1))) {
				return result(1, "用户名或密码错误");
			}
			store.issueSession(user);
			return userReply(user);
		}
		if ("userReg".equals(method)) {
			if (store.userByName(str(args, 0)) != null) {
				return result(1, "该用户名已被注册");
			}
			return userReply(store.addUser(str(args, 0), str(args, 1)));
		}
		JsonObject user = store.userByToken(str(args, 0));
		if (user == null) {
			return relogin();
		}
		if ("getIntroduce".equals(method)) {
			return result(0, str(user, "introduce"));
		}
		if ("introduce".equals(method)) {
			user.addProperty("introduce", str(args, 1));
			return result(0, "修改成功");
		}
		if ("getIdentityDetail".equals(method)) {
			JsonObject identity = result(0, "");
			identity.addProperty("realname", str(user, "realname"));
			identity.addProperty("idcode", str(user, "idcode"));
			identity.addProperty("mobile", str(user, "mobile"));
			return identity;
		}
		if ("getIdentityCode".equals(method)) {
			// The SMS itself can't be sent here: the code waits in the store for the user.
			user.addProperty("identityCode", String.valueOf(100000 + random.nextInt(900000)));
			user.addProperty("identityPhone", str(args, 1));
			return result(0, "验证码已发送");
		}
		if ("changeIdentity".equals(method)) {
			// (token, realName, mobile, idCard, code), as UserCenterCardIdActivity passes them.
			if (!str(args, 4).equals(str(user, "identityCode")) || !str(args, 2).equals(str(user, "identityPhone"))) {
				return result(1, "验证码错误");
			}
			user.addProperty("realname", str(args, 1));
			user.addProperty("mobile", str(args, 2));
			user.addProperty("idcode", str(args, 3));
			user.addProperty("identityState", "1");
			user.addProperty("hasIdentity", "1");
			return result(0, "1");
		}
		if ("changePass".equals(method)) {
			if (!user.get("password").getAsString().equals(str(args, 1))) {
				return result(1, "原密码错误");
			}
			user.addProperty("password", str(args, 2));
			return result(0, "密码修改成功");
		}
		return result(-1, "未提供的接口：MineManager." + method);
	}

	private JsonObject userReply(JsonObject user) {
		JsonObject reply = user.deepCopy();
		reply.remove("password");
		reply.remove("identityCode");
		// The app's beans and balance pages show "money": the bean balance.
		reply.addProperty("money", str(user, "bean"));
		reply.addProperty("errCode", 0);
		reply.addProperty("errString", "");
		return reply;
	}

	/**
	 * POST /uploadPhoto.jsp (multipart: token, fileType, file): the picture becomes the user's
	 * avatar (imgUrl, a path under siteUrl); the reply is that path, null for an unknown token.
	 * The picture's bytes are not kept.
	 */
	static String photo(Store store, String form) {
		Matcher token = Pattern.compile("name=\"token\"\r\n\r\n([^\r]*)").matcher(form);
		synchronized (store) {
			JsonObject user = token.find() ? store.userByToken(token.group(1)) : null;
			if (user == null) {
				return null;
			}
			user.addProperty("imgUrl", "/upload/photo/" + store.newId() + ".jpg");
			return str(user, "imgUrl");
		}
	}

	/** GET /mobile/thirdApi.jsp (cpbao and WeChat sign-in): those services can't be had, so no one is signed in. */
	static String thirdApi() {
		JsonObject reply = new JsonObject();
		reply.addProperty("success", "false");
		reply.addProperty("msg", "未登录");
		return reply.toString();
	}
}
