package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solnotix.community.util.EncryptUtil;

import java.io.InputStreamReader;
import java.util.UUID;

/**
 * The backend stand-in's in-memory store. It starts from seed.json (users and the data the
 * areas serve); each user is kept as the JSON of the app's HWUser plus the stored password,
 * which is kept in the form the app sends it (EncryptUtil.encrypt of the typed one).
 */
public class Store {

	private final JsonObject data;
	private int nextId = 1000;

	private Store(JsonObject data) {
		this.data = data;
		for (JsonElement e : users()) {
			JsonObject user = e.getAsJsonObject();
			user.addProperty("password", EncryptUtil.encrypt(user.get("password").getAsString()));
			issueSession(user);
		}
	}

	/** seed.json, with the top-level lists of each file its "include" names merged in (a list
	 * that several files hold gets all their rows). */
	static Store seeded() {
		JsonObject data = read("seed.json");
		for (JsonElement name : data.getAsJsonArray("include")) {
			JsonObject part = read(name.getAsString());
			if (part != null) {
				for (java.util.Map.Entry<String, JsonElement> e : part.entrySet()) {
					if (data.has(e.getKey())) {
						data.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
					} else {
						data.add(e.getKey(), e.getValue());
					}
				}
			}
		}
		return new Store(data);
	}

	private static JsonObject read(String name) {
		java.io.InputStream in = Store.class.getResourceAsStream("/backend/" + name);
		if (in == null) {
			return null;
		}
		return new JsonParser().parse(new InputStreamReader(in, java.nio.charset.Charset.forName("utf-8"))).getAsJsonObject();
	}

	/** A named list of the seed data (created empty when the seed has none). */
	public synchronized JsonArray list(String name) {
		if (!data.has(name)) {
			data.add(name, new JsonArray());
		}
		return data.getAsJsonArray(name);
	}

	public synchronized int newId() {
		return nextId++;
	}

	JsonArray users() {
		return list("users");
	}

	public synchronized JsonObject userByName(String name) {
		return find(users(), "userName", name);
	}

	/** The user a call's token argument or x-YpCookie header names, or null. */
	public synchronized JsonObject userByToken(String token) {
		if (token == null || token.length() == 0) {
			return null;
		}
		JsonObject user = find(users(), "userToken", token);
		return user != null ? user : find(users(), "cookie", token);
	}

	public synchronized JsonObject addUser(String name, String password) {
		JsonObject user = new JsonObject();
		user.addProperty("userName", name);
		user.addProperty("nickName", name);
		user.addProperty("imgUrl", "");
		user.addProperty("password", password);
		user.addProperty("userID", String.valueOf(newId()));
		user.addProperty("bean", "0");
		user.addProperty("cash", "0");
		user.addProperty("identityState", "0");
		user.addProperty("hasIdentity", "0");
		users().add(user);
		issueSession(user);
		return user;
	}

	/** A login keeps the user's token and gives a new cookie. */
	public synchronized void issueSession(JsonObject user) {
		if (!user.has("userToken")) {
			user.addProperty("userToken", UUID.randomUUID().toString().replace("-", ""));
		}
		user.addProperty("cookie", UUID.randomUUID().toString().replace("-", ""));
	}

	static JsonObject find(JsonArray list, String key, String value) {
		for (JsonElement e : list) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(value)) {
				return o;
			}
		}
		return null;
	}
}
