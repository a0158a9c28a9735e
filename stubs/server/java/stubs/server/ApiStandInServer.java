package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * STAND-IN for the app's own API servers, which can't be had: a small HTTP server on 127.0.0.1
 * (port taken from the app's setting, the system property customer.server.url) that keeps its own
 * users and sessions and answers the endpoints the app calls, from the request and that state.
 * Sign-in is a plain stand-in too: POST /stand_in/sign_in (phone_no, password) issues an access
 * token, which the other endpoints check.
 */
public class ApiStandInServer {

	static final int ACTION_COMPLETE = 100;
	static final int SHOW_ERROR_MESSAGE = 103;
	static final int INVALID_ACCESS_TOKEN = 104;
	static final int AUTH_LOGIN_SUCCESSFUL = 110;
	static final int AUTH_LOGOUT_SUCCESSFUL = 111;

	/** A registered user: identity, balance, the offerings enabled for them and their side menu. */
	public static class User {
		final String phone, password, name, email;
		final Map<String, Integer> offerings = new LinkedHashMap<>();
		final Map<String, String> menu = new LinkedHashMap<>();
		double walletBalance;
		String lastClientId;

		public User(String phone, String password, String name, String email, double walletBalance) {
			this.phone = phone;
			this.password = password;
			this.name = name;
			this.email = email;
			this.walletBalance = walletBalance;
		}

		public User offering(String flag) {
			offerings.put(flag, 1);
			return this;
		}

		public User menuItem(String tag, String name) {
			menu.put(tag, name);
			return this;
		}
	}

	/** A JSON reply built in one expression. */
	static class Reply {
		final JsonObject json = new JsonObject();

		Reply put(String key, Object value) {
			if (value instanceof Number) {
				json.addProperty(key, (Number) value);
			} else if (value instanceof JsonObject || value instanceof JsonArray) {
				json.add(key, (com.google.gson.JsonElement) value);
			} else {
				json.addProperty(key, String.valueOf(value));
			}
			return this;
		}
	}

	private final Map<String, User> users = new HashMap<>();
	private final Map<String, String> sessions = new HashMap<>();
	private HttpServer server;

	/** The demo user every start signs in as. */
	public static User demoUser() {
		return new User("9876500001", "secret", "Asha Verma", "asha@example.com", 250)
				.offering("autos_enabled").offering("meals_enabled").offering("fresh_enabled").offering("menus_enabled")
				.menuItem("wallet", "Wallet").menuItem("offers", "Offers").menuItem("history", "History")
				.menuItem("support", "Support").menuItem("about", "About");
	}

	public ApiStandInServer addUser(User user) {
		users.put(user.phone, user);
		return this;
	}

	/** The URL the app is set to, as the app reads it. */
	public static String serverUrl() {
		return System.getProperty("customer.server.url", "http://127.0.0.1:8700");
	}

	public synchronized ApiStandInServer start() throws IOException {
		URI uri = URI.create(serverUrl());
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
		server.createContext("/", this::handle);
		server.start();
		return this;
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** Whether the token names a live session. */
	public synchronized boolean hasSession(String accessToken) {
		return sessions.containsKey(accessToken);
	}

	public synchronized String lastClientId(String phone) {
		return users.get(phone).lastClientId;
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = readForm(exchange.getRequestBody());
		Reply reply;
		try {
			reply = answer(exchange.getRequestURI().getPath(), params);
		} catch (Exception e) {
			reply = new Reply().put("flag", SHOW_ERROR_MESSAGE).put("error", e.toString());
		}
		byte[] body = reply.json.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	synchronized Reply answer(String path, Map<String, String> params) {
		if (path.equals("/stand_in/sign_in")) {
			User user = users.get(params.get("phone_no"));
			if (user == null || !user.password.equals(params.get("password"))) {
				return new Reply().put("flag", SHOW_ERROR_MESSAGE).put("error", "Wrong phone number or password");
			}
			String token = UUID.randomUUID().toString();
			sessions.put(token, user.phone);
			return new Reply().put("flag", ACTION_COMPLETE).put("access_token", token);
		}
		String phone = sessions.get(params.get("access_token"));
		if (phone == null) {
			return new Reply().put("flag", INVALID_ACCESS_TOKEN)
					.put("error", "Your session has expired. Please sign in again.");
		}
		User user = users.get(phone);
		switch (path) {
			case "/login_using_access_token":
				if (params.containsKey("last_opened_client_id")) {
					user.lastClientId = params.get("last_opened_client_id");
				}
				Reply login = new Reply().put("flag", AUTH_LOGIN_SUCCESSFUL).put("message", "Logged in")
						.put("user_data", userData(user, params.get("access_token")));
				if (user.offerings.containsKey("autos_enabled")) {
					login.put("autos", autos());
				}
				return login;
			case "/update_client_id":
				user.lastClientId = params.get("updated_client_id");
				return new Reply().put("flag", ACTION_COMPLETE).put("message", "Updated");
			case "/fetch_wallet_balance":
				return new Reply().put("flag", ACTION_COMPLETE).put("mivevex_balance", user.walletBalance);
			case "/logout":
				sessions.remove(params.get("access_token"));
				return new Reply().put("flag", AUTH_LOGOUT_SUCCESSFUL).put("message", "Logged out");
			default:
				return new Reply().put("flag", SHOW_ERROR_MESSAGE).put("error", "No such endpoint: " + path);
		}
	}

	private static JsonObject userData(User user, String accessToken) {
		Reply userData = new Reply().put("access_token", accessToken).put("user_name", user.name)
				.put("full_name", user.name).put("phone_number", user.phone).put("email", user.email)
				.put("mivevex_balance", user.walletBalance);
		for (Map.Entry<String, Integer> offering : user.offerings.entrySet()) {
			userData.put(offering.getKey(), offering.getValue());
		}
		JsonArray menu = new JsonArray();
		int priority = 1;
		for (Map.Entry<String, String> item : user.menu.entrySet()) {
			menu.add(new Reply().put("tag", item.getKey()).put("name", item.getValue()).put("priority", priority++).json);
		}
		JsonArray paymentModes = new JsonArray();
		paymentModes.add(new Reply().put("name", "mivevex_cash").put("enabled", 1).json);
		return userData.put("menu", menu).put("payment_mode_config_data", paymentModes).json;
	}

	/** The rides offering in the user's city: one auto region. */
	private static JsonObject autos() {
		JsonArray regions = new JsonArray();
		regions.add(new Reply().put("region_id", 1).put("region_name", "Auto").put("vehicle_type", 1)
				.put("icon_set", "orange_auto").put("ride_type", 0).put("eta", "4").put("max_people", 3).json);
		return new Reply().put("city_id", 1).put("currency", "INR").put("fare_factor", 1.0).put("regions", regions).json;
	}

	private static Map<String, String> readForm(InputStream in) throws IOException {
		String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> params = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}
}
