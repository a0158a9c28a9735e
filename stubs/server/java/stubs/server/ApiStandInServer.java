package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * STAND-IN for the app's own API servers, which can't be had: a small HTTP server on 127.0.0.1
 * (port taken from the app's setting, the system property customer.server.url) that keeps its own
 * users and sessions and answers the endpoints the app calls, from the request and that state.
 * Sign-in is a plain stand-in too: POST /stand_in/sign_in (phone_no, password) issues an access
 * token, which the other endpoints check. The payment gateway is one too: POST
 * /stand_in/gateway/pay (from the checkout stand-in) is refused unless a test's own call set it
 * paid. Each area's endpoints are an {@link Area} registered in the constructor.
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

	/**
	 * One area's endpoints (wallet, history, grocery...): answers the paths it serves, null for the
	 * others, and adds what its screens read to the login reply. Its state per user is its own.
	 */
	public interface Area {
		Reply answer(Request request, User user);

		default void login(User user, Reply userData, Reply login) {
		}

		/** Paths served without a session (outside hosts such as Google's web APIs). */
		default Reply answerWithoutSession(Request request) {
			return null;
		}
	}

	/** A request as the server read it: path, method, form / query / JSON fields, and uploaded files (every file of a field). */
	public static class Request {
		public final String path, method;
		public final Map<String, String> params;
		public final Map<String, List<byte[]>> files;
		public final byte[] body;
		/** The server that read it: its users and its payment switch. */
		public ApiStandInServer server;

		Request(String path, String method, Map<String, String> params, Map<String, List<byte[]>> files, byte[] body) {
			this.path = path;
			this.method = method;
			this.params = params;
			this.files = files;
			this.body = body;
		}

		public String get(String key) {
			return params.get(key);
		}
	}

	private final Map<String, User> users = new HashMap<>();
	private final Map<String, String> sessions = new HashMap<>();
	private final List<Area> areas = new ArrayList<>();
	private HttpServer server;
	/** Whether a payment gateway takes the money; only a test's own call sets it. */
	boolean paid;
	/** What the gateway took, by payment id: the checkout's options (order_id, amount...). */
	final Map<String, Map<String, String>> gatewayPayments = new LinkedHashMap<>();

	/** A server with every area's endpoints. */
	public ApiStandInServer() {
		area(new HistoryArea());
		area(new SupportArea());
		area(new StarArea());
		area(new PayArea());
		area(new WalletArea());
		area(new PlacesArea());
		area(new ReferralsArea());
		area(new BroadcastArea());
		area(new FreshArea());
		area(new OnboardingArea());
		area(new MenusArea());
		area(new InboxArea());
		area(new RidesArea(area(HistoryArea.class)));
		area(new WebPagesArea());
		area(new TrackingLogArea());
		area(new ProsArea());
		area(new FeedArea());
		area(new EmergencyArea());
		area(new ChatPayArea());
		area(new CheckoutArea());
		area(new AnywhereArea());
		area(new ReviewsArea(area(HistoryArea.class)));
	}

	/** The demo user every start signs in as. */
	public static User demoUser() {
		return new User("9876500001", "secret", "Asha Verma", "asha@example.com", 250)
				.offering("autos_enabled").offering("meals_enabled").offering("fresh_enabled").offering("menus_enabled")
				.offering("pros_enabled").offering("feed_enabled").offering("anywhere_enabled")
				.menuItem("wallet", "Wallet").menuItem("offers", "Offers").menuItem("free_rides", "Free rides")
				.menuItem("refer_a_driver", "Refer a driver").menuItem("history", "History")
				.menuItem("scheduled_rides", "Upcoming rides").menuItem("support", "Support")
				.menuItem("email_support", "Email support").menuItem("call_support", "Call support")
				.menuItem("about", "About").menuItem("mivevex_star", "Star")
				.menuItem("signup_tutorial", "Complete profile").menuItem("inbox", "Inbox")
				.menuItem("game", "Game").menuItem("pros", "Pros")
				.menuItem("feed", "Feed");
	}

	public ApiStandInServer area(Area area) {
		areas.add(area);
		return this;
	}

	/** The area of that class that this server serves, for a test to look at its state. */
	public synchronized <T extends Area> T area(Class<T> type) {
		for (Area area : areas) {
			if (type.isInstance(area)) {
				return type.cast(area);
			}
		}
		throw new IllegalArgumentException(type.getName());
	}

	/** Switches the payment gateways to take the money (a test's own call; unpaid otherwise). */
	public synchronized void setPaid(boolean paid) {
		this.paid = paid;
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

	/** The registered users, for areas that answer about other users. */
	public synchronized Collection<User> users() {
		return users.values();
	}

	/** Whether a payment gateway takes the money. */
	public synchronized boolean isPaid() {
		return paid;
	}

	/** Whether the gateway took a payment for that order. */
	boolean gatewayTook(String orderId) {
		for (Map<String, String> payment : gatewayPayments.values()) {
			if (orderId.equals(payment.get("order_id"))) {
				return true;
			}
		}
		return false;
	}

	public synchronized String lastClientId(String phone) {
		return users.get(phone).lastClientId;
	}

	private void handle(HttpExchange exchange) throws IOException {
		Reply reply;
		try {
			reply = answer(read(exchange));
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

	synchronized Reply answer(Request request) {
		String path = request.path;
		Map<String, String> params = request.params;
		if (path.equals("/stand_in/sign_in")) {
			User user = users.get(params.get("phone_no"));
			if (user == null || !user.password.equals(params.get("password"))) {
				return new Reply().put("flag", SHOW_ERROR_MESSAGE).put("error", "Wrong phone number or password");
			}
			String token = UUID.randomUUID().toString();
			sessions.put(token, user.phone);
			return new Reply().put("flag", ACTION_COMPLETE).put("access_token", token);
		}
		request.server = this;
		if (path.equals("/stand_in/gateway/pay")) {
			if (!paid) {
				return new Reply().put("flag", SHOW_ERROR_MESSAGE).put("error", "Payment not made");
			}
			String paymentId = "pay_" + (gatewayPayments.size() + 1);
			gatewayPayments.put(paymentId, params);
			return new Reply().put("flag", ACTION_COMPLETE).put("razorpay_payment_id", paymentId);
		}
		String phone = sessions.get(params.get("access_token"));
		if (phone == null) {
			for (Area area : areas) {
				Reply answer = area.answerWithoutSession(request);
				if (answer != null) {
					return answer;
				}
			}
			return new Reply().put("flag", INVALID_ACCESS_TOKEN)
					.put("error", "Your session has expired. Please sign in again.");
		}
		User user = users.get(phone);
		switch (path) {
			case "/login_using_access_token":
				if (params.containsKey("last_opened_client_id")) {
					user.lastClientId = params.get("last_opened_client_id");
				}
				Reply login = new Reply().put("flag", AUTH_LOGIN_SUCCESSFUL).put("message", "Logged in");
				if (user.offerings.containsKey("autos_enabled")) {
					login.put("autos", autos());
				}
				Reply userData = new Reply();
				userData(user, params.get("access_token"), userData);
				for (Area area : areas) {
					area.login(user, userData, login);
				}
				return login.put("user_data", userData.json);
			case "/update_client_id":
				user.lastClientId = params.get("updated_client_id");
				return new Reply().put("flag", ACTION_COMPLETE).put("message", "Updated");
			case "/logout":
				sessions.remove(params.get("access_token"));
				return new Reply().put("flag", AUTH_LOGOUT_SUCCESSFUL).put("message", "Logged out");
			default:
				for (Area area : areas) {
					Reply answer = area.answer(request, user);
					if (answer != null) {
						return answer;
					}
				}
				return new Reply().put("flag", SHOW_ERROR_MESSAGE).put("error", "No such endpoint: " + path);
		}
	}

	private static void userData(User user, String accessToken, Reply userData) {
		userData.put("access_token", accessToken).put("user_name", user.name)
				.put("full_name", user.name).put("phone_number", user.phone).put("country_code", "+91").put("email", user.email)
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
		userData.put("menu", menu).put("payment_mode_config_data", paymentModes);
	}

	/** The rides offering in the user's city: one auto region. */
	private static JsonObject autos() {
		JsonArray regions = new JsonArray();
		regions.add(new Reply().put("region_id", 1).put("region_name", "Auto").put("vehicle_type", 1)
				.put("icon_set", "orange_auto").put("ride_type", 0).put("eta", "4").put("max_people", 3).json);
		return new Reply().put("city_id", 1).put("currency", "INR").put("fare_factor", 1.0).put("regions", regions).json;
	}

	/** Reads the query string and the body: a form, a JSON object or multipart parts (fields and files). */
	private static Request read(HttpExchange exchange) throws IOException {
		byte[] body = exchange.getRequestBody().readAllBytes();
		Map<String, String> params = new HashMap<>();
		Map<String, List<byte[]>> files = new HashMap<>();
		readForm(exchange.getRequestURI().getRawQuery(), params);
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/")) {
			readMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), params, files);
		} else if (type.startsWith("application/json")) {
			JsonObject json = com.google.gson.JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
			for (Map.Entry<String, com.google.gson.JsonElement> field : json.entrySet()) {
				params.put(field.getKey(), field.getValue().isJsonPrimitive()
						? field.getValue().getAsString() : field.getValue().toString());
			}
		} else {
			readForm(new String(body, StandardCharsets.UTF_8), params);
		}
		return new Request(exchange.getRequestURI().getPath(), exchange.getRequestMethod(), params, files, body);
	}

	private static void readForm(String form, Map<String, String> params) {
		if (form == null) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	/** Splits a multipart body at its boundary: parts with a filename are files (kept in order per field), the others fields. */
	private static void readMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, List<byte[]>> files) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int headerEnd = part.indexOf("\r\n\r\n");
			if (headerEnd < 0) {
				continue;
			}
			String headers = part.substring(0, headerEnd);
			java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			if (!name.find()) {
				continue;
			}
			String content = part.substring(headerEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			if (headers.contains("filename=")) {
				files.computeIfAbsent(name.group(1), n -> new ArrayList<>()).add(content.getBytes(StandardCharsets.ISO_8859_1));
			} else {
				params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}
}
