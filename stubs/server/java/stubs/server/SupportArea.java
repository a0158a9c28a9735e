package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.ApiStandInServer.Reply;
import stubs.server.ApiStandInServer.Request;
import stubs.server.ApiStandInServer.User;

/**
 * STAND-IN (part of the API stand-in) for the support endpoints: each user's support panels (the
 * topic trees by panel number, set with {@link #setPanel}), the summary of a ride or order, or of
 * the latest one, with those panels (/get_ride_summary, reading the rides and orders the
 * {@link HistoryArea} keeps), and the tickets a user leaves about a topic
 * (/generate_support_ticket). The login reply carries the support number.
 */
public class SupportArea implements ApiStandInServer.Area {

	static final int NOT_SURE = -1, AUTO = 0, MENUS = 4, DELIVERY_CUSTOMER = 8;

	/** A support topic: its id, text, what tapping it does (action type) and its sub-topics. */
	public static class Item {
		final int supportId, actionType;
		final String text;
		final List<Item> items = new ArrayList<>();

		public Item(int supportId, String text, int actionType, Item... items) {
			this.supportId = supportId;
			this.text = text;
			this.actionType = actionType;
			this.items.addAll(java.util.Arrays.asList(items));
		}

		JsonObject json() {
			JsonArray children = new JsonArray();
			for (Item item : items) {
				children.add(item.json());
			}
			return new Reply().put("support_id", supportId).put("text", text).put("action_type", actionType)
					.put("items", children).json;
		}

		boolean holds(int id) {
			if (supportId == id) {
				return true;
			}
			for (Item item : items) {
				if (item.holds(id)) {
					return true;
				}
			}
			return false;
		}
	}

	/** A message a user left for support about one topic (and the ride or order it concerns). */
	public static class Ticket {
		public final int supportId, engagementId, orderId;
		public final String message;

		Ticket(int supportId, String message, int engagementId, int orderId) {
			this.supportId = supportId;
			this.message = message;
			this.engagementId = engagementId;
			this.orderId = orderId;
		}
	}

	/** The support line the login reply names. */
	public static final String SUPPORT_NUMBER = "+911800123456";

	private final Map<String, Map<Integer, List<Item>>> panels = new HashMap<>();
	private final Map<String, List<Ticket>> tickets = new HashMap<>();

	public synchronized SupportArea setPanel(String phone, int category, Item... items) {
		panels.computeIfAbsent(phone, p -> new LinkedHashMap<>()).put(category, java.util.Arrays.asList(items));
		return this;
	}

	public synchronized List<Ticket> tickets(String phone) {
		return new ArrayList<>(tickets.getOrDefault(phone, new ArrayList<Ticket>()));
	}

	@Override
	public void login(User user, Reply userData, Reply login) {
		userData.put("support_number", SUPPORT_NUMBER);
	}

	@Override
	public synchronized Reply answer(Request request, User user) {
		switch (request.path) {
			case "/get_ride_summary":
				return rideSummary(request, user);
			case "/generate_support_ticket":
				int supportId = HistoryArea.parseId(request.get("support_id"));
				String message = request.params.getOrDefault("message", "").trim();
				if (message.isEmpty()) {
					return HistoryArea.error("Please write what went wrong");
				}
				if (!knownTopic(user.phone, supportId)) {
					return HistoryArea.error("No such support topic");
				}
				List<Ticket> userTickets = tickets.computeIfAbsent(user.phone, p -> new ArrayList<>());
				userTickets.add(new Ticket(supportId, message, HistoryArea.parseId(request.get("engagement_id")),
						HistoryArea.parseId(request.get("order_id"))));
				return new Reply().put("flag", ApiStandInServer.ACTION_COMPLETE)
						.put("message", "Ticket " + userTickets.size() + " raised. We will get back to you soon.");
			default:
				return null;
		}
	}

	/**
	 * The asked ride (engagement_id) or order (order_id), else the latest entry of the asked
	 * product type (any type when not sure), with every support panel of the user.
	 */
	private Reply rideSummary(Request request, User user) {
		HistoryArea history = request.server.area(HistoryArea.class);
		int productType = request.get("product_type") == null ? NOT_SURE : HistoryArea.parseId(request.get("product_type"));
		Object entry = null;
		if (request.get("engagement_id") != null) {
			entry = history.findRide(user.phone, HistoryArea.parseId(request.get("engagement_id")));
		} else if (request.get("order_id") != null) {
			entry = history.findOrder(user.phone, HistoryArea.parseId(request.get("order_id")));
		} else {
			for (Object latest : history.newestFirst(user.phone)) {
				if (productType == NOT_SURE || HistoryArea.productType(latest) == productType) {
					entry = latest;
					break;
				}
			}
		}
		if (entry == null && (request.get("engagement_id") != null || request.get("order_id") != null)) {
			return HistoryArea.error("No such ride or order");
		}
		JsonObject supportData = new JsonObject();
		for (Map.Entry<Integer, List<Item>> panel : panels.getOrDefault(user.phone, new HashMap<Integer, List<Item>>()).entrySet()) {
			JsonArray items = new JsonArray();
			for (Item item : panel.getValue()) {
				items.add(item.json());
			}
			supportData.add(String.valueOf(panel.getKey()), items);
		}
		Reply reply = new Reply().put("flag", ApiStandInServer.ACTION_COMPLETE).put("support_data", supportData);
		if (entry instanceof HistoryArea.Ride) {
			HistoryArea.Ride ride = (HistoryArea.Ride) entry;
			java.time.format.DateTimeFormatter format = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
			String dropTime = java.time.LocalDateTime.parse(ride.date, format).plusMinutes(ride.minutes).format(format);
			reply.put("engagement_id", String.valueOf(ride.engagementId)).put("pickup_address", ride.pickupAddress)
					.put("drop_address", ride.dropAddress).put("start_time", ride.date).put("pickup_time", ride.date)
					.put("drop_time", dropTime).put("driver_name", ride.driverName)
					.put("vehicle_number", ride.vehicleNumber).put("base_fare", ride.baseFare)
					.put("distance_fare", ride.distanceFare).put("tax_amount", ride.taxAmount)
					.put("cash_amount", ride.fare() + ride.taxAmount).put("currency", "INR")
					.put("distance_meters", (int) (ride.distanceKm * 1000)).put("ride_duration", ride.minutes);
		} else if (entry instanceof HistoryArea.Order) {
			HistoryArea.Order order = (HistoryArea.Order) entry;
			String key = order.productType == MENUS ? "menus_data"
					: order.productType == DELIVERY_CUSTOMER ? "delivery_customer_data" : "fresh_meals_data";
			reply.put(key, HistoryArea.orderJson(order));
		}
		return reply;
	}

	private boolean knownTopic(String phone, int supportId) {
		for (List<Item> panel : panels.getOrDefault(phone, new HashMap<Integer, List<Item>>()).values()) {
			for (Item item : panel) {
				if (item.holds(supportId)) {
					return true;
				}
			}
		}
		return false;
	}
}
