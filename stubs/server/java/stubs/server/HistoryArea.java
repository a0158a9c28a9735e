package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.server.ApiStandInServer.Reply;
import stubs.server.ApiStandInServer.Request;
import stubs.server.ApiStandInServer.User;

/**
 * STAND-IN (part of the API stand-in) for the history endpoints: each user's rides and orders
 * with their status, product type and amounts, paged newest first (/get_recent_rides), one order
 * in full (/order_history, with its rating while pending and its live tracking while on its way), cancelling an order under the fresh, menus and fatafat bases
 * (/cancel_order), and the user's scheduled rides (/get_scheduled_rides, /remove_pickup_schedule).
 * Rides, orders and scheduled rides are added with {@link #addRide}, {@link #addOrder} and
 * {@link #addScheduledRide}: by a test, or by {@link RidesArea} for the rides the rides screen
 * schedules and the requested rides that end or are cancelled.
 */
public class HistoryArea implements ApiStandInServer.Area {

	static final int PAGE_SIZE = 5;
	static final int AUTO = 0, MENUS = 4, FEED = 6, DELIVERY_CUSTOMER = 8;
	/** The support panel of an order's issues (a ride's is the ended-engagement panel, 3). */
	static final int ORDER_ISSUES_PANEL = 5;

	/** A finished (or cancelled) ride. */
	public static class Ride {
		final int engagementId;
		final String pickupAddress, dropAddress, date, driverName, vehicleNumber;
		final double baseFare, distanceFare, taxAmount, distanceKm;
		final int minutes;
		boolean cancelled;

		public Ride(int engagementId, String pickupAddress, String dropAddress, String date, String driverName,
					String vehicleNumber, double baseFare, double distanceFare, double taxAmount, double distanceKm, int minutes) {
			this.engagementId = engagementId;
			this.pickupAddress = pickupAddress;
			this.dropAddress = dropAddress;
			this.date = date;
			this.driverName = driverName;
			this.vehicleNumber = vehicleNumber;
			this.baseFare = baseFare;
			this.distanceFare = distanceFare;
			this.taxAmount = taxAmount;
			this.distanceKm = distanceKm;
			this.minutes = minutes;
		}

		double fare() {
			return baseFare + distanceFare;
		}
	}

	/** An order of one product (fresh, meals, menus...) with its items. */
	public static class Order {
		final int orderId, productType;
		final String storeName, storeAddress, deliveryAddress, orderTime;
		final Map<String, Double> items = new java.util.LinkedHashMap<>();
		final double deliveryCharges;
		String status;
		boolean cancellable, pendingFeedback;
		/** Its delivery on the way (0: none), from the pickup to the delivery point (latitude, longitude each). */
		int deliveryId;
		double[] route;

		public Order(int orderId, int productType, String storeName, String storeAddress, String deliveryAddress,
					 String orderTime, double deliveryCharges, String status, boolean cancellable) {
			this.orderId = orderId;
			this.productType = productType;
			this.storeName = storeName;
			this.storeAddress = storeAddress;
			this.deliveryAddress = deliveryAddress;
			this.orderTime = orderTime;
			this.deliveryCharges = deliveryCharges;
			this.status = status;
			this.cancellable = cancellable;
		}

		public Order item(String name, double amount) {
			items.put(name, amount);
			return this;
		}

		/** The order is on its way: its delivery, tracked live (ReviewsArea moves the driver). */
		public Order tracked(int deliveryId, double pickupLatitude, double pickupLongitude, double deliveryLatitude,
							 double deliveryLongitude) {
			this.deliveryId = deliveryId;
			this.route = new double[]{pickupLatitude, pickupLongitude, deliveryLatitude, deliveryLongitude};
			return this;
		}

		/** The user has yet to rate this order (ReviewsArea records the rating). */
		public Order feedbackPending() {
			pendingFeedback = true;
			return this;
		}

		double amount() {
			double amount = deliveryCharges;
			for (double itemAmount : items.values()) {
				amount += itemAmount;
			}
			return amount;
		}
	}

	/** A ride booked for later. */
	public static class ScheduledRide {
		final int pickupId;
		final String pickupAddress, dropAddress, vehicleName, pickupTime;
		final boolean modifiable;
		/** The request it was booked with on the rides screen (null for one a test added). */
		Map<String, String> request;

		public ScheduledRide(int pickupId, String pickupAddress, String dropAddress, String vehicleName,
							 String pickupTime, boolean modifiable) {
			this.pickupId = pickupId;
			this.pickupAddress = pickupAddress;
			this.dropAddress = dropAddress;
			this.vehicleName = vehicleName;
			this.pickupTime = pickupTime;
			this.modifiable = modifiable;
		}
	}

	/** Each user's rides and orders, oldest first, by phone. */
	private final Map<String, List<Object>> history = new HashMap<>();
	private final Map<String, List<ScheduledRide>> scheduled = new HashMap<>();
	/** The start_from of every history page asked for, by phone. */
	private final Map<String, List<Integer>> pagesAsked = new HashMap<>();

	public synchronized HistoryArea addRide(String phone, Ride ride) {
		entries(phone).add(ride);
		return this;
	}

	public synchronized HistoryArea addOrder(String phone, Order order) {
		entries(phone).add(order);
		return this;
	}

	public synchronized HistoryArea addScheduledRide(String phone, ScheduledRide ride) {
		scheduledRides(phone).add(ride);
		return this;
	}

	public synchronized List<Integer> pagesAsked(String phone) {
		return new ArrayList<>(pagesAsked.getOrDefault(phone, new ArrayList<Integer>()));
	}

	public synchronized String orderStatus(String phone, int orderId) {
		Order order = findOrder(phone, orderId);
		return order == null ? null : order.status;
	}

	public synchronized List<Integer> scheduledRideIds(String phone) {
		List<Integer> ids = new ArrayList<>();
		for (ScheduledRide ride : scheduledRides(phone)) {
			ids.add(ride.pickupId);
		}
		return ids;
	}

	/** The requests the user's scheduled rides were booked with on the rides screen, oldest first. */
	synchronized List<Map<String, String>> scheduleRequests(String phone) {
		List<Map<String, String>> requests = new ArrayList<>();
		for (ScheduledRide ride : scheduledRides(phone)) {
			if (ride.request != null) {
				requests.add(ride.request);
			}
		}
		return requests;
	}

	/** The user's rides and orders, newest first. */
	synchronized List<Object> newestFirst(String phone) {
		List<Object> entries = new ArrayList<>(entries(phone));
		java.util.Collections.reverse(entries);
		return entries;
	}

	synchronized Ride findRide(String phone, int engagementId) {
		for (Object entry : entries(phone)) {
			if (entry instanceof Ride && ((Ride) entry).engagementId == engagementId) {
				return (Ride) entry;
			}
		}
		return null;
	}

	synchronized Order findOrder(String phone, int orderId) {
		for (Object entry : entries(phone)) {
			if (entry instanceof Order && ((Order) entry).orderId == orderId) {
				return (Order) entry;
			}
		}
		return null;
	}

	private List<Object> entries(String phone) {
		return history.computeIfAbsent(phone, p -> new ArrayList<>());
	}

	private List<ScheduledRide> scheduledRides(String phone) {
		return scheduled.computeIfAbsent(phone, p -> new ArrayList<>());
	}

	@Override
	public synchronized Reply answer(Request request, User user) {
		switch (request.path) {
			case "/get_recent_rides":
				return recentRides(request, user);
			case "/order_history":
				return orderHistory(request, user);
			case "/fresh/cancel_order":
			case "/menus/cancel_order":
			case "/fatafat/cancel_order":
				return cancelOrder(request, user);
			case "/get_scheduled_rides":
				JsonArray rides = new JsonArray();
				for (ScheduledRide ride : scheduledRides(user.phone)) {
					rides.add(new Reply().put("pickup_id", String.valueOf(ride.pickupId))
							.put("pickup_location_address", ride.pickupAddress)
							.put("drop_location_address", ride.dropAddress).put("vehicle_name", ride.vehicleName)
							.put("pickup_time", ride.pickupTime).put("modifiable", ride.modifiable ? 1 : 0)
							.put("status", 0).json);
				}
				return new Reply().put("flag", ApiStandInServer.ACTION_COMPLETE).put("data", rides);
			case "/remove_pickup_schedule":
				for (ScheduledRide ride : scheduledRides(user.phone)) {
					if (String.valueOf(ride.pickupId).equals(request.get("pickup_id"))) {
						if (!ride.modifiable) {
							return error("This ride can no longer be cancelled");
						}
						scheduledRides(user.phone).remove(ride);
						return new Reply().put("flag", ApiStandInServer.ACTION_COMPLETE)
								.put("message", "Your scheduled ride has been cancelled");
					}
				}
				return error("No such scheduled ride");
			default:
				return null;
		}
	}

	/** One page from start_from of the entries of the asked product types (all when none). */
	private Reply recentRides(Request request, User user) {
		int startFrom = Integer.parseInt(request.params.getOrDefault("start_from", "0"));
		pagesAsked.computeIfAbsent(user.phone, p -> new ArrayList<>()).add(startFrom);
		List<String> productTypes = request.get("product_types") == null || request.get("product_types").isEmpty()
				? null : Arrays.asList(request.get("product_types").split(","));
		List<Object> matching = new ArrayList<>();
		for (Object entry : newestFirst(user.phone)) {
			if (productTypes == null || productTypes.contains(String.valueOf(productType(entry)))) {
				matching.add(entry);
			}
		}
		JsonArray page = new JsonArray();
		for (int i = startFrom; i < Math.min(startFrom + PAGE_SIZE, matching.size()); i++) {
			page.add(matching.get(i) instanceof Ride ? rideJson((Ride) matching.get(i)) : orderJson((Order) matching.get(i)));
		}
		return new Reply().put("flag", ApiStandInServer.ACTION_COMPLETE).put("data", page)
				.put("history_size", matching.size());
	}

	private Reply orderHistory(Request request, User user) {
		Order order = findOrder(user.phone, parseId(request.get("order_id")));
		if (order == null) {
			return error("No such order");
		}
		JsonArray data = new JsonArray();
		data.add(orderJson(order));
		return new Reply().put("flag", ApiStandInServer.ACTION_COMPLETE).put("data", data);
	}

	/** Cancels an order held here, under the base its product type is served from. */
	private Reply cancelOrder(Request request, User user) {
		Order order = findOrder(user.phone, parseId(request.get("order_id")));
		if (order == null || !request.path.startsWith(base(order.productType))) {
			return null;
		}
		if (!order.cancellable) {
			return error("This order can no longer be cancelled");
		}
		order.status = "Cancelled";
		order.cancellable = false;
		return new Reply().put("flag", ApiStandInServer.ACTION_COMPLETE).put("message", "Your order has been cancelled");
	}

	private static String base(int productType) {
		if (productType == MENUS || productType == DELIVERY_CUSTOMER) {
			return "/menus/";
		}
		return productType == FEED ? "/fatafat/" : "/fresh/";
	}

	static int productType(Object entry) {
		return entry instanceof Ride ? AUTO : ((Order) entry).productType;
	}

	static JsonObject rideJson(Ride ride) {
		return new Reply().put("product_type", AUTO).put("engagement_id", ride.engagementId)
				.put("pickup_address", ride.pickupAddress).put("drop_address", ride.dropAddress)
				.put("date", ride.date).put("amount", ride.fare() + ride.taxAmount).put("currency", "INR")
				.put("distance", ride.distanceKm).put("distance_unit", "km").put("ride_time", ride.minutes)
				.put("is_cancelled_ride", ride.cancelled ? 1 : 0).put("vehicle_type", 1).put("ride_type", 0).json;
	}

	static JsonObject orderJson(Order order) {
		JsonArray items = new JsonArray();
		for (Map.Entry<String, Double> item : order.items.entrySet()) {
			items.add(new Reply().put("item_name", item.getKey()).put("item_quantity", 1)
					.put("item_amount", item.getValue()).json);
		}
		JsonArray bill = new JsonArray();
		bill.add(new Reply().put("key", "Delivery charges").put("value", order.deliveryCharges).json);
		Reply json = new Reply().put("product_type", order.productType).put("order_id", order.orderId)
				.put("order_status", order.status).put("cancellable", order.cancellable ? 1 : 0)
				.put("restaurant_name", order.storeName).put("restaurant_address", order.storeAddress)
				.put("delivery_address", order.deliveryAddress).put("order_time", order.orderTime)
				.put("date", order.orderTime).put("expected_delivery_date", order.orderTime.substring(0, 10))
				.put("start_time", order.orderTime.substring(11)).put("end_time", order.orderTime.substring(11))
				.put("discounted_amount", order.amount()).put("payable_amount", order.amount())
				.put("currency", "INR").put("currency_code", "INR").put("payment_mode", 1 /* cash */)
				.put("custom_params", new Reply().put("self_pickup", 0).json).put("order_items", items)
				.put("bill_summary", bill).put("support_category", ORDER_ISSUES_PANEL).put("can_reorder", 0)
				.put("pending_feedback", order.pendingFeedback ? 1 : 0);
		if (order.deliveryId > 0) {
			json.put("live_tracking", new Reply().put("show_live_tracking", 1).put("delivery_id", order.deliveryId)
					.put("pickup_latitude", order.route[0]).put("pickup_longitude", order.route[1])
					.put("delivery_latitude", order.route[2]).put("delivery_longitude", order.route[3])
					.put("show_delivery_route", 1).put("driver_phone_no", "9876500300").json);
		}
		if (order.pendingFeedback) {
			json.put("feedback_info", new Reply().put("feedback_order_id", String.valueOf(order.orderId))
					.put("restaurant_name", order.storeName).put("pending_feedback", 1).put("feedback_view_type", 2 /* none */)
					.put("feedback_order_amount", order.amount()).put("feedback_order_currency", "INR")
					.put("feedback_delivery_date", order.orderTime.substring(0, 10)).json);
		}
		return json.json;
	}

	static int parseId(String id) {
		try {
			return Integer.parseInt(id);
		} catch (Exception e) {
			return -1;
		}
	}

	static Reply error(String message) {
		return new Reply().put("flag", ApiStandInServer.SHOW_ERROR_MESSAGE).put("error", message);
	}
}
