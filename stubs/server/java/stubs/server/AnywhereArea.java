package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * STAND-IN for the Anywhere (pick-up and drop task) server and the store suggestions, which can't be
 * had: the login's Anywhere fields (in the login's "feed" object, added to the one
 * another area put or created: the promo box switch, the offer strip, the photo upload line and the
 * "how it works" pages), the vehicles that take tasks at a point (/feed/anywhere/fetch_data), the
 * promo codes it knows (/feed/anywhere/apply_promo), each user's tasks with their photos
 * (/feed/anywhere/place_order), and the stores users suggest with their photos (/fresh/suggest_store).
 */
public class AnywhereArea implements ApiStandInServer.Area {

	/** Where Anywhere takes tasks: within REACH_KM of the city's centre. */
	static final double CITY_LATITUDE = 30.7333, CITY_LONGITUDE = 76.7794, REACH_KM = 20;
	/** Bikes take tasks anywhere in the city, autos within AUTO_KM of its centre. */
	static final double AUTO_KM = 8;
	/** A code for any task, and one for a user's first task only. */
	static final String CODE_ANY = "ANYWHERE20", CODE_FIRST = "FIRSTTASK";

	/** A task placed: what to do, where, when, by what, and the photos sent with it. */
	public static class Task {
		public final int id;
		public final String details, deliveryAddress, pickupAddress, promoCode, vehicle, scheduledTime;
		public final List<byte[]> images = new ArrayList<>();

		Task(int id, ApiStandInServer.Request request) {
			this.id = id;
			this.details = request.get("details");
			this.deliveryAddress = request.get("delivery_address");
			this.pickupAddress = request.get("pickup_address");
			this.promoCode = request.get("promo_code");
			this.vehicle = request.get("vehicle_name");
			this.scheduledTime = "1".equals(request.get("is_scheduled")) ? request.get("scheduled_time") : null;
			request.files.values().forEach(images::addAll);
		}
	}

	/** A store a user suggested, with the photos sent. */
	public static class Suggestion {
		public final String storeName, address, category, phone, notes;
		public final List<byte[]> images = new ArrayList<>();

		Suggestion(ApiStandInServer.Request request) {
			storeName = request.get("store_name").trim();
			address = request.get("address");
			category = request.get("category");
			phone = request.get("phone_no");
			notes = request.get("notes");
			request.files.values().forEach(images::addAll);
		}
	}

	private final Map<String, List<Task>> tasks = new HashMap<>();
	private final Map<String, List<Suggestion>> suggestions = new HashMap<>();
	private int nextTaskId = 1;

	/** The user's tasks, in the order placed. */
	public synchronized List<Task> tasks(String phone) {
		return new ArrayList<>(tasks.getOrDefault(phone, new ArrayList<>()));
	}

	/** The stores the user suggested, in order. */
	public synchronized List<Suggestion> suggestions(String phone) {
		return new ArrayList<>(suggestions.getOrDefault(phone, new ArrayList<>()));
	}

	@Override
	public void login(ApiStandInServer.User user, ApiStandInServer.Reply userData, ApiStandInServer.Reply login) {
		JsonObject feed = login.json.has("feed") ? login.json.getAsJsonObject("feed") : new JsonObject();
		feed.addProperty("show_promo_box", 1);
		feed.add("bottom_strip", new ApiStandInServer.Reply()
				.put("message", "Use " + CODE_FIRST + " for 50% off the delivery of your first task").json);
		feed.add("upload_image_info", new ApiStandInServer.Reply()
				.put("text", "Add photos of what you need, such as a shopping list").json);
		JsonArray pages = new JsonArray();
		pages.add(page("Tell us what you need", "Describe the task: what to pick up, buy or drop."));
		pages.add(page("Set where", "Pick up from a shop or anywhere; we deliver to your address."));
		pages.add(page("Track and pay", "A delivery partner picks it up; pay on delivery."));
		feed.add("how_it_works", pages);
		login.json.add("feed", feed);
	}

	private static JsonObject page(String header, String content) {
		return new ApiStandInServer.Reply().put("header", header).put("content", content).json;
	}

	@Override
	public synchronized ApiStandInServer.Reply answer(ApiStandInServer.Request request, ApiStandInServer.User user) {
		switch (request.path) {
			case "/feed/anywhere/fetch_data":
				return new ApiStandInServer.Reply().put("flag", ApiStandInServer.ACTION_COMPLETE)
						.put("vehicles", vehicles(request.get("latitude"), request.get("longitude")))
						.put("delivery_charges_info", "Rs 30 for the first 3 km, then Rs 8 a km.");
			case "/feed/anywhere/apply_promo": {
				String refusal = promoRefusal(request.get("promo_code"), user);
				return refusal != null ? error(refusal) : new ApiStandInServer.Reply()
						.put("flag", ApiStandInServer.ACTION_COMPLETE).put("message", "Promo code applied");
			}
			case "/feed/anywhere/place_order":
				return placeOrder(request, user);
			case "/fresh/suggest_store":
				return suggestStore(request, user);
			default:
				return null;
		}
	}

	/** The vehicles that take tasks at the point: none outside the city. */
	private static JsonArray vehicles(String latitude, String longitude) {
		JsonArray vehicles = new JsonArray();
		double km = km(Double.parseDouble(latitude), Double.parseDouble(longitude));
		if (km <= REACH_KM) {
			vehicles.add(vehicle("Bike"));
		}
		if (km <= AUTO_KM) {
			vehicles.add(vehicle("Auto"));
		}
		return vehicles;
	}

	private static JsonObject vehicle(String name) {
		return new ApiStandInServer.Reply().put("name", name).put("images", new JsonObject()).json;
	}

	/** Why the code is refused for the user, null when it applies. */
	private String promoRefusal(String code, ApiStandInServer.User user) {
		String typed = String.valueOf(code).trim().toUpperCase(Locale.ROOT);
		if (typed.equals(CODE_ANY)) {
			return null;
		}
		if (typed.equals(CODE_FIRST)) {
			return tasks.containsKey(user.phone) ? "This code is only for your first task" : null;
		}
		return "Invalid promo code";
	}

	private ApiStandInServer.Reply placeOrder(ApiStandInServer.Request request, ApiStandInServer.User user) {
		if (request.get("details") == null || request.get("details").trim().isEmpty()) {
			return error("Please describe the task");
		}
		if (request.get("delivery_latitude") == null || request.get("delivery_address") == null
				|| km(Double.parseDouble(request.get("delivery_latitude")), Double.parseDouble(request.get("delivery_longitude"))) > REACH_KM) {
			return error("We do not deliver to this address yet");
		}
		if (request.get("promo_code") != null && promoRefusal(request.get("promo_code"), user) != null) {
			return error(promoRefusal(request.get("promo_code"), user));
		}
		if (request.get("vehicle_name") != null && !vehicles(request.get("delivery_latitude"), request.get("delivery_longitude"))
				.contains(vehicle(request.get("vehicle_name")))) {
			return error("No " + request.get("vehicle_name") + " takes tasks there");
		}
		Task task = new Task(nextTaskId++, request);
		tasks.computeIfAbsent(user.phone, k -> new ArrayList<>()).add(task);
		return new ApiStandInServer.Reply().put("flag", ApiStandInServer.ACTION_COMPLETE).put("order_id", task.id)
				.put("message", "Task #" + task.id + " placed");
	}

	private ApiStandInServer.Reply suggestStore(ApiStandInServer.Request request, ApiStandInServer.User user) {
		if (request.get("store_name") == null || request.get("store_name").trim().isEmpty()) {
			return new ApiStandInServer.Reply().put("flag", ApiStandInServer.SHOW_ERROR_MESSAGE)
					.put("message", "Please give the store's name");
		}
		Suggestion suggestion = new Suggestion(request);
		suggestions.computeIfAbsent(user.phone, k -> new ArrayList<>()).add(suggestion);
		return new ApiStandInServer.Reply().put("flag", ApiStandInServer.ACTION_COMPLETE)
				.put("message", "Thank you! We will talk to " + suggestion.storeName);
	}

	private static ApiStandInServer.Reply error(String message) {
		return new ApiStandInServer.Reply().put("flag", ApiStandInServer.SHOW_ERROR_MESSAGE).put("error", message);
	}

	/** Kilometres from the city's centre. */
	private static double km(double latitude, double longitude) {
		double dLat = Math.toRadians(latitude - CITY_LATITUDE), dLng = Math.toRadians(longitude - CITY_LONGITUDE);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(CITY_LATITUDE))
				* Math.cos(Math.toRadians(latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
