package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the rides servers' booking endpoints (see ApiStandInServer): one city's service
 * area (a circle around its centre) with its vehicle regions, fare cards, rental packages, ride
 * offers, toll info pages and drivers placed around the asked point; a point outside the circle is
 * served by nothing. Each user's requested rides are kept here, as the requests gave them; the
 * rides scheduled, and each ride once it ended or was cancelled, go to the user's history
 * ({@link HistoryArea}), which lists them (and cancels a scheduled one). A ride starts
 * "requested" with its session id and goes on by its own state,
 * one step each time the app asks for its status: a driver takes it (an e-rickshaw only with a
 * tip: the city's e-rickshaw drivers are all busy) or none does ("no_drivers"); "accepted", the
 * driver moving along the path computed from where the driver was to the pickup; "arrived";
 * "started", along the path from the pickup to the drop; "ended" with its fare, until rated.
 * Cancelling after a driver took the ride costs half the vehicle's base fare, which the user owes
 * (a request is refused until it is settled from the wallet). Each ride keeps its chat and the
 * driver calls logged. Google's directions are answered here too (without a session): a route of
 * straight legs through the asked points, each cut into ROUTE_STEPS.
 */
public class RidesArea implements ApiStandInServer.Area {

	/** The city served: centre and radius. */
	public static final double CITY_LATITUDE = 28.6139, CITY_LONGITUDE = 77.2090;
	static final double CITY_RADIUS_KM = 25;
	static final int CITY_ID = 1;
	static final String CURRENCY = "INR", DISTANCE_UNIT = "km";
	/** Ride types (ServiceTypeValue) and the service offering them. */
	static final int RIDE_NORMAL = 0, RIDE_RENTAL = 2;

	/** A ride the user asked for, as the request gave it, and how it went on. */
	public static class Ride {
		public final String sessionId;
		public final int engagementId;
		public final Map<String, String> request;
		public String status = "requested";
		/** The driver's path for the current leg (to the pickup, then to the drop) and where on it the driver is. */
		final List<double[]> path = new ArrayList<>();
		int onPath;
		public double charged, fare;
		public int rating;
		public String feedback;
		/** The chat's messages: {text, UTC time, "1" when the user sent it}. */
		public final List<String[]> chat = new ArrayList<>();
		public final List<String> driversCalled = new ArrayList<>();

		Ride(String sessionId, int engagementId, Map<String, String> request) {
			this.sessionId = sessionId;
			this.engagementId = engagementId;
			this.request = request;
		}

		double[] driverAt() {
			return path.isEmpty() ? null : path.get(onPath);
		}
	}

	/** Points a leg of the driver's path (and of a directions route) is cut into. */
	static final int ROUTE_STEPS = 3;
	/** Regions whose drivers are all busy: only a request with a tip is taken. */
	static final int BUSY_REGION = 2;

	/** A vehicle the city offers: its region, fare card and (rental) packages. */
	static class Vehicle {
		final int regionId, vehicleType, rideType;
		final String name, iconSet, eta;
		final double fareFixed, farePerKm, farePerMin, thresholdDistance;
		final double[][] packages;

		Vehicle(int regionId, String name, int vehicleType, int rideType, String iconSet, String eta,
				double fareFixed, double farePerKm, double farePerMin, double thresholdDistance, double[][] packages) {
			this.regionId = regionId;
			this.name = name;
			this.vehicleType = vehicleType;
			this.rideType = rideType;
			this.iconSet = iconSet;
			this.eta = eta;
			this.fareFixed = fareFixed;
			this.farePerKm = farePerKm;
			this.farePerMin = farePerMin;
			this.thresholdDistance = thresholdDistance;
			this.packages = packages;
		}
	}

	/** The city's vehicles; a rental package is {id, fixed fare, per min, per km after, hours, km}. */
	static final List<Vehicle> VEHICLES = List.of(
			new Vehicle(1, "Auto", 1, RIDE_NORMAL, "orange_auto", "4", 25, 9, 1, 1.5, null),
			new Vehicle(2, "E-rickshaw", 2, RIDE_NORMAL, "erickshaw", "6", 15, 5, 0.5, 1, null),
			new Vehicle(3, "Rental cab", 3, RIDE_RENTAL, "transport", "10", 450, 12, 2, 0,
					new double[][]{{11, 450, 2, 12, 2, 20}, {12, 800, 2, 11, 4, 40}}));

	/** Ride offers: {account id, title, 1 for a coupon (0 for a promotion)}. */
	static final Object[][] OFFERS = {{101, "20% off your ride", 1}, {202, "Flat 30 off on autos", 0}};

	private final Map<String, List<Ride>> rides = new HashMap<>();
	private final Map<String, Double> debts = new HashMap<>();
	private final HistoryArea history;
	private int nextSession = 1, nextPickup = 1;
	private int directionsAsked, driverLocationsAsked;

	/** The scheduled rides, and the rides that ended or were cancelled, are the history's. */
	public RidesArea(HistoryArea history) {
		this.history = history;
	}

	/** How many directions requests were answered. */
	public synchronized int directionsAsked() {
		return directionsAsked;
	}

	/** How many driver-location requests (the location stream) were answered. */
	public synchronized int driverLocationsAsked() {
		return driverLocationsAsked;
	}

	/** What the user owes for cancelled rides. */
	public synchronized double debt(String phone) {
		return debts.getOrDefault(phone, 0d);
	}

	/** The rides the user requested, oldest first. */
	public synchronized List<Ride> rides(String phone) {
		return new ArrayList<>(rides.getOrDefault(phone, new ArrayList<>()));
	}

	/** The rides the user scheduled and still has upcoming, as the requests gave them, oldest first. */
	public synchronized List<Map<String, String>> schedules(String phone) {
		return history.scheduleRequests(phone);
	}

	@Override
	public synchronized ApiStandInServer.Reply answer(ApiStandInServer.Request request, ApiStandInServer.User user) {
		switch (request.path) {
			case "/find_a_driver":
				// The reply carries the user's offering flags too (the app stores them from it).
				ApiStandInServer.Reply reply = findADriver(request);
				user.offerings.forEach(reply::put);
				return reply;
			case "/request_ride":
				return requestRide(request, user);
			case "/get_fare_details":
				return fareDetails(request);
			case "/insert_pickup_schedule":
				return schedule(request, user);
			case "/get_current_user_status":
				return status(request, user);
			case "/cancel_the_request":
			case "/cancel_ride_by_customer":
				return cancel(request, user);
			case "/rate_the_driver":
				return rate(request, user);
			case "/log_driver_call":
				return logDriverCall(request, user);
			case "/settle_user_debt":
				return settleDebt(user);
			case "/v2/get_driver_current_location":
				driverLocationsAsked++;
				return driverLocation(request, user);
			case "/chat/fetch_chat":
			case "/chat/send_message":
				return chat(request, user);
			default:
				return null;
		}
	}

	/** The toll info pages are the same for everyone at a place: the app asks without a session. */
	@Override
	public synchronized ApiStandInServer.Reply answerWithoutSession(ApiStandInServer.Request request) {
		if ("/maps/api/directions/json".equals(request.path)) {
			return directions(request);
		}
		return "/get_tutorial_data".equals(request.path) ? tutorialData(request) : null;
	}

	static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static boolean served(ApiStandInServer.Request request) {
		try {
			return distanceKm(Double.parseDouble(request.get("latitude")), Double.parseDouble(request.get("longitude")),
					CITY_LATITUDE, CITY_LONGITUDE) <= CITY_RADIUS_KM;
		} catch (RuntimeException e) {
			return false;
		}
	}

	private static Vehicle vehicle(String regionId) {
		for (Vehicle vehicle : VEHICLES) {
			if (String.valueOf(vehicle.regionId).equals(regionId)) {
				return vehicle;
			}
		}
		return null;
	}

	private static ApiStandInServer.Reply error(String message) {
		return new ApiStandInServer.Reply().put("flag", ApiStandInServer.SHOW_ERROR_MESSAGE).put("error", message);
	}

	/** What serves the point: inside the city every vehicle, a driver of each near the point. */
	private ApiStandInServer.Reply findADriver(ApiStandInServer.Request request) {
		JsonArray regions = new JsonArray(), fareCards = new JsonArray(), drivers = new JsonArray(), services = new JsonArray();
		JsonArray coupons = new JsonArray(), promotions = new JsonArray();
		if (served(request)) {
			double latitude = Double.parseDouble(request.get("latitude")), longitude = Double.parseDouble(request.get("longitude"));
			for (Vehicle vehicle : VEHICLES) {
				JsonArray packages = new JsonArray();
				if (vehicle.packages != null) {
					for (double[] p : vehicle.packages) {
						packages.add(new ApiStandInServer.Reply().put("package_id", (int) p[0]).put("fare_fixed", p[1])
								.put("fare_per_min", p[2]).put("fare_per_km_after_threshold", p[3])
								.put("fare_threshold_time", p[4]).put("fare_threshold_distance", p[5]).json);
					}
				}
				regions.add(new ApiStandInServer.Reply().put("region_id", vehicle.regionId).put("region_name", vehicle.name)
						.put("vehicle_type", vehicle.vehicleType).put("ride_type", vehicle.rideType).put("icon_set", vehicle.iconSet)
						.put("eta", vehicle.eta).put("max_people", 3).put("operator_id", 0).put("customer_fare_factor", 1.0)
						.put("multiple_destinations_enabled", vehicle.rideType == RIDE_NORMAL ? 1 : 0)
						.put("packages", packages)
						.put("region_fare", new ApiStandInServer.Reply().put("fare", vehicle.fareFixed)
								.put("fare_text", CURRENCY + " " + (int) vehicle.fareFixed).put("currency", CURRENCY).json).json);
				fareCards.add(new ApiStandInServer.Reply().put("vehicle_type", vehicle.vehicleType).put("ride_type", vehicle.rideType)
						.put("operator_id", 0).put("fare_fixed", vehicle.fareFixed).put("fare_per_km", vehicle.farePerKm)
						.put("fare_per_min", vehicle.farePerMin).put("fare_threshold_distance", vehicle.thresholdDistance).json);
				JsonArray regionIds = new JsonArray();
				regionIds.add(vehicle.regionId);
				drivers.add(new ApiStandInServer.Reply().put("driver_id", "d" + vehicle.regionId)
						.put("latitude", latitude + 0.002 * vehicle.regionId).put("longitude", longitude - 0.001 * vehicle.regionId)
						.put("vehicle_type", vehicle.vehicleType).put("driver_name", driverName(vehicle))
						.put("phone_no", "98765100" + (10 + vehicle.regionId)).put("operator_id", 0).put("region_ids", regionIds)
						.put("payment_method", 2).json);
			}
			JsonArray rideTypes = new JsonArray();
			rideTypes.add(RIDE_NORMAL);
			rideTypes.add(RIDE_RENTAL);
			services.add(new ApiStandInServer.Reply().put("id", 1).put("name", "On Demand").put("supported_ride_types", rideTypes)
					.put("schedule_available", 1).json);
			for (Object[] offer : OFFERS) {
				JsonObject json = new ApiStandInServer.Reply().put("title", offer[1]).put("autos", 1).put("priority", 1)
						.put("check_validity", 0).put("expiry_date", "2099-12-31 23:59:59").json;
				json.addProperty((int) offer[2] == 1 ? "account_id" : "promo_id", (int) offer[0]);
				(((int) offer[2] == 1) ? coupons : promotions).add(json);
			}
		}
		return new ApiStandInServer.Reply().put("flag", ApiStandInServer.ACTION_COMPLETE).put("city_id", CITY_ID)
				.put("currency", CURRENCY).put("distance_unit", DISTANCE_UNIT).put("fare_factor", 1.0)
				.put("regions", regions).put("fare_structure", fareCards).put("drivers", drivers).put("services", services)
				.put("autos_coupons", coupons).put("autos_promotions", promotions);
	}

	/** Records the ride as asked: the region must serve the pickup, an offer must be one of the city's. */
	private ApiStandInServer.Reply requestRide(ApiStandInServer.Request request, ApiStandInServer.User user) {
		double debt = debt(user.phone);
		if (debt > 0) {
			return new ApiStandInServer.Reply().put("flag", 120).put("debt", debt)
					.put("message", "Please settle " + CURRENCY + " " + money(debt) + " from your last cancelled ride first.");
		}
		if (!served(request) || vehicle(request.get("region_id")) == null) {
			return error("No vehicles are available at this pickup point right now.");
		}
		String offer = request.params.containsKey("coupon_to_apply") ? request.get("coupon_to_apply") : request.get("promo_to_apply");
		if (offer != null && !isOffer(offer)) {
			return error("This offer is not valid.");
		}
		Ride ride = new Ride("s" + nextSession, nextSession++, new LinkedHashMap<>(request.params));
		rides.computeIfAbsent(user.phone, phone -> new ArrayList<>()).add(ride);
		return new ApiStandInServer.Reply().put("flag", ApiStandInServer.ACTION_COMPLETE).put("session_id", ride.sessionId)
				.put("message", "Finding a driver");
	}

	private static boolean isOffer(String accountId) {
		for (Object[] offer : OFFERS) {
			if (String.valueOf(offer[0]).equals(accountId)) {
				return true;
			}
		}
		return false;
	}

	/** The fare card of each vehicle at the point; none outside the city. */
	private ApiStandInServer.Reply fareDetails(ApiStandInServer.Request request) {
		JsonArray data = new JsonArray();
		if (served(request)) {
			for (Vehicle vehicle : VEHICLES) {
				data.add(new ApiStandInServer.Reply().put("region_id", vehicle.regionId).put("region_name", vehicle.name)
						.put("vehicle_type", vehicle.vehicleType)
						.put("fare", new ApiStandInServer.Reply().put("fare_fixed", vehicle.fareFixed).put("fare_per_km", vehicle.farePerKm)
								.put("fare_per_min", vehicle.farePerMin).put("fare_per_waiting_min", vehicle.farePerMin).json).json);
			}
		}
		return new ApiStandInServer.Reply().put("flag", ApiStandInServer.ACTION_COMPLETE).put("data", data)
				.put("currency", CURRENCY).put("distance_unit", DISTANCE_UNIT)
				.put("rate_card_info", served(request) ? "Fares are per ride; waiting is charged per minute." : "");
	}

	/**
	 * Records a scheduled ride: a vehicle of the city at a pickup it serves; a rental vehicle
	 * needs one of its packages.
	 */
	private ApiStandInServer.Reply schedule(ApiStandInServer.Request request, ApiStandInServer.User user) {
		Vehicle vehicle = vehicle(request.get("region_id"));
		if (!served(request) || vehicle == null) {
			return error("Rides can't be scheduled at this pickup point.");
		}
		if (vehicle.packages != null) {
			boolean known = false;
			for (double[] p : vehicle.packages) {
				known |= String.valueOf((int) p[0]).equals(request.get("package_id"));
			}
			if (!known) {
				return error("Please choose a package.");
			}
		}
		HistoryArea.ScheduledRide scheduled = new HistoryArea.ScheduledRide(nextPickup++, request.get("pickup_location_address"),
				request.params.getOrDefault("drop_location_address", ""), vehicle.name, request.get("pickup_time"), true);
		scheduled.request = new LinkedHashMap<>(request.params);
		history.addScheduledRide(user.phone, scheduled);
		return new ApiStandInServer.Reply().put("flag", ApiStandInServer.ACTION_COMPLETE)
				.put("message", "Your " + vehicle.name + " is scheduled for " + request.get("pickup_time") + " (UTC).");
	}

	/** Section 10 is the toll info: inside the city, a page per toll plaza on its ring road. */
	private ApiStandInServer.Reply tutorialData(ApiStandInServer.Request request) {
		JsonArray pages = new JsonArray();
		if ("10".equals(request.get("section")) && served(request)) {
			pages.add(new ApiStandInServer.Reply().put("title", "Tolls on your way")
					.put("message", "Toll charges on the route are added to your fare.").put("image_url", "").json);
			pages.add(new ApiStandInServer.Reply().put("title", "Ring road toll: INR 40")
					.put("message", "Paid by the driver at the plaza and added to your bill.").put("image_url", "").json);
		}
		return new ApiStandInServer.Reply().put("flag", ApiStandInServer.ACTION_COMPLETE).put("data", pages);
	}

	private static String driverName(Vehicle vehicle) {
		return new String[]{"Ravi Kumar", "Sunil Yadav", "Imran Khan"}[(vehicle.regionId - 1) % 3];
	}

	private static String money(double amount) {
		return amount == Math.rint(amount) ? String.valueOf((long) amount) : String.valueOf(amount);
	}

	private static double number(String value, double otherwise) {
		try {
			return Double.parseDouble(value);
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	/** The user's ride of the request's session_id (or engagement_id), else the latest. */
	private Ride ride(ApiStandInServer.Request request, ApiStandInServer.User user) {
		List<Ride> list = rides.getOrDefault(user.phone, new ArrayList<>());
		for (Ride ride : list) {
			if (ride.sessionId.equals(request.get("session_id")) || String.valueOf(ride.engagementId).equals(request.get("engagement_id"))) {
				return ride;
			}
		}
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}

	/** Straight legs through the points, each cut into ROUTE_STEPS, the points themselves included. */
	static List<double[]> route(List<double[]> through) {
		List<double[]> route = new ArrayList<>();
		route.add(through.get(0));
		for (int i = 1; i < through.size(); i++) {
			double[] a = through.get(i - 1), b = through.get(i);
			if (a[0] == b[0] && a[1] == b[1]) {
				continue;
			}
			for (int step = 1; step <= ROUTE_STEPS; step++) {
				route.add(new double[]{a[0] + (b[0] - a[0]) * step / ROUTE_STEPS, a[1] + (b[1] - a[1]) * step / ROUTE_STEPS});
			}
		}
		return route;
	}

	private static double[] pickup(Ride ride) {
		return new double[]{number(ride.request.get("latitude"), CITY_LATITUDE), number(ride.request.get("longitude"), CITY_LONGITUDE)};
	}

	/** The drop asked for; a ride without one ends where it began. */
	private static double[] drop(Ride ride) {
		return ride.request.containsKey("op_drop_latitude") ? new double[]{number(ride.request.get("op_drop_latitude"), 0),
				number(ride.request.get("op_drop_longitude"), 0)} : pickup(ride);
	}

	/** The ride one step on from where the last status left it, and what it is now. */
	private ApiStandInServer.Reply status(ApiStandInServer.Request request, ApiStandInServer.User user) {
		Ride ride = ride(request, user);
		if (ride == null) {
			return new ApiStandInServer.Reply().put("flag", ApiStandInServer.ACTION_COMPLETE).put("status", "none");
		}
		Vehicle vehicle = vehicle(ride.request.get("region_id"));
		double[] pickup = pickup(ride);
		switch (ride.status) {
			case "requested":
				boolean tipped = number(ride.request.get("tip_amount"), 0) > 0 || number(ride.request.get("additional_fare"), 0) > 0;
				if (vehicle.regionId == BUSY_REGION && !tipped) {
					ride.status = "no_drivers";
				} else {
					ride.status = "accepted";
					ride.path.addAll(route(List.of(new double[]{pickup[0] + 0.002 * vehicle.regionId, pickup[1] - 0.001 * vehicle.regionId}, pickup)));
				}
				break;
			case "accepted":
				if (++ride.onPath == ride.path.size() - 1) {
					ride.status = "arrived";
				}
				break;
			case "arrived":
				ride.status = "started";
				ride.path.clear();
				ride.path.addAll(route(List.of(pickup, drop(ride))));
				ride.onPath = 0;
				break;
			case "started":
				if (ride.onPath < ride.path.size() - 1) {
					ride.onPath++;
				}
				if (ride.onPath == ride.path.size() - 1) {
					double[] drop = drop(ride);
					ride.status = "ended";
					ride.fare = Math.round(vehicle.fareFixed + vehicle.farePerKm * distanceKm(pickup[0], pickup[1], drop[0], drop[1])
							+ number(ride.request.get("tip_amount"), 0));
					toHistory(user, ride);
				}
				break;
			default:
				break;
		}
		ApiStandInServer.Reply reply = new ApiStandInServer.Reply().put("flag", ApiStandInServer.ACTION_COMPLETE)
				.put("status", ride.status).put("session_id", ride.sessionId).put("engagement_id", ride.engagementId);
		double[] driverAt = ride.driverAt();
		boolean assigned = driverAt != null && !"cancelled".equals(ride.status);
		if (assigned) {
			reply.put("driver", new ApiStandInServer.Reply().put("driver_id", "d" + vehicle.regionId).put("driver_name", driverName(vehicle))
					.put("phone_no", "98765100" + (10 + vehicle.regionId)).put("vehicle_name", vehicle.name)
					.put("vehicle_number", "DL 1R " + (4000 + ride.engagementId)).put("latitude", driverAt[0])
					.put("longitude", driverAt[1]).json).put("chat_enabled", 1);
		}
		if ("accepted".equals(ride.status) || "arrived".equals(ride.status)) {
			reply.put("cancellation_charges", new ApiStandInServer.Reply().put("amount", vehicle.fareFixed / 2).put("currency", CURRENCY)
					.put("before_pickup_text", "Your driver is on the way. Cancelling now costs {amount}.")
					.put("after_pickup_text", "The charge is added to what you owe.").json);
		}
		switch (ride.status) {
			case "no_drivers":
				reply.put("message", "All " + vehicle.name + " drivers near you are busy.");
				break;
			case "accepted":
				reply.put("message", driverName(vehicle) + " is on the way");
				break;
			case "arrived":
				reply.put("message", driverName(vehicle) + " has arrived");
				break;
			case "started":
				reply.put("message", "On your way to the drop");
				break;
			case "ended":
				reply.put("message", "Ride ended. Fare " + CURRENCY + " " + money(ride.fare)).put("fare", ride.fare)
						.put("ride_end_good_feedback_view_type", 2);
				break;
			default:
				break;
		}
		return reply;
	}

	/** Withdraws the request, or cancels the ride a driver took at its charge, which the user then owes. */
	private ApiStandInServer.Reply cancel(ApiStandInServer.Request request, ApiStandInServer.User user) {
		Ride ride = ride(request, user);
		if (ride == null) {
			return error("There is no ride to cancel.");
		}
		boolean taken = "accepted".equals(ride.status) || "arrived".equals(ride.status);
		if ("/cancel_the_request".equals(request.path) ? !"requested".equals(ride.status) : !taken) {
			return error("This ride can't be cancelled now.");
		}
		String message = "Your ride has been cancelled.";
		if (taken) {
			ride.charged = vehicle(ride.request.get("region_id")).fareFixed / 2;
			debts.merge(user.phone, ride.charged, Double::sum);
			message += " " + CURRENCY + " " + money(ride.charged) + " has been added to what you owe.";
		}
		ride.status = "cancelled";
		toHistory(user, ride);
		return new ApiStandInServer.Reply().put("flag", ApiStandInServer.ACTION_COMPLETE).put("message", message);
	}

	/**
	 * The ride that ended (its fare: the vehicle's base fare and the rest) or was cancelled (at its
	 * charge) goes to the user's history; its time is the ride's distance at 25 km/h.
	 */
	private void toHistory(ApiStandInServer.User user, Ride ride) {
		Vehicle vehicle = vehicle(ride.request.get("region_id"));
		boolean cancelled = "cancelled".equals(ride.status), driven = ride.driverAt() != null;
		double[] pickup = pickup(ride), drop = drop(ride);
		double km = cancelled ? 0 : distanceKm(pickup[0], pickup[1], drop[0], drop[1]);
		String from = ride.request.get("pickup_location_address");
		HistoryArea.Ride entry = new HistoryArea.Ride(ride.engagementId, from, ride.request.getOrDefault("drop_location_address", from),
				java.time.LocalDateTime.now(java.time.ZoneOffset.UTC).format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
				driven ? driverName(vehicle) : "", driven ? "DL 1R " + (4000 + ride.engagementId) : "",
				cancelled ? ride.charged : vehicle.fareFixed, cancelled ? 0 : ride.fare - vehicle.fareFixed, 0, km, (int) Math.round(km / 25 * 60));
		entry.cancelled = cancelled;
		history.addRide(user.phone, entry);
	}

	private ApiStandInServer.Reply rate(ApiStandInServer.Request request, ApiStandInServer.User user) {
		Ride ride = ride(request, user);
		int rating = (int) number(request.get("given_rating"), 0);
		if (ride == null || !"ended".equals(ride.status) || rating < 1 || rating > 5) {
			return error("This ride can't be rated.");
		}
		ride.rating = rating;
		ride.feedback = request.get("feedback");
		ride.status = "rated";
		return new ApiStandInServer.Reply().put("flag", ApiStandInServer.ACTION_COMPLETE).put("message", "Thanks for rating");
	}

	private ApiStandInServer.Reply logDriverCall(ApiStandInServer.Request request, ApiStandInServer.User user) {
		Ride ride = ride(request, user);
		if (ride == null || request.get("driver_id") == null) {
			return error("No such request.");
		}
		ride.driversCalled.add(request.get("driver_id"));
		return new ApiStandInServer.Reply().put("flag", ApiStandInServer.ACTION_COMPLETE);
	}

	/** Pays what the user owes from the wallet, when it holds enough. */
	private ApiStandInServer.Reply settleDebt(ApiStandInServer.User user) {
		double debt = debt(user.phone);
		if (debt <= 0 || user.walletBalance < debt) {
			return error(debt <= 0 ? "You owe nothing." : "Your wallet doesn't hold enough to settle " + CURRENCY + " " + money(debt) + ".");
		}
		user.walletBalance -= debt;
		debts.remove(user.phone);
		return new ApiStandInServer.Reply().put("flag", ApiStandInServer.ACTION_COMPLETE)
				.put("message", CURRENCY + " " + money(debt) + " settled from your wallet").put("mivevex_balance", user.walletBalance);
	}

	/** Where the ride's driver is now (one line of the location stream). */
	private ApiStandInServer.Reply driverLocation(ApiStandInServer.Request request, ApiStandInServer.User user) {
		Ride ride = ride(request, user);
		double[] at = ride == null ? null : ride.driverAt();
		if (at == null || "cancelled".equals(ride.status)) {
			return error("No driver on this ride.");
		}
		return new ApiStandInServer.Reply().put("flag", ApiStandInServer.ACTION_COMPLETE).put("latitude", at[0]).put("longitude", at[1]);
	}

	/** The ride's chat; send_message adds the user's message first. */
	private ApiStandInServer.Reply chat(ApiStandInServer.Request request, ApiStandInServer.User user) {
		Ride ride = ride(request, user);
		if (ride == null) {
			return error("No such ride.");
		}
		if ("/chat/send_message".equals(request.path)) {
			if (request.get("message") == null || request.get("message").trim().isEmpty()) {
				return error("Please type a message.");
			}
			ride.chat.add(new String[]{request.get("message"), java.time.LocalDateTime.now(java.time.ZoneOffset.UTC)
					.format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), "1"});
		}
		JsonArray history = new JsonArray();
		for (String[] message : ride.chat) {
			history.add(new ApiStandInServer.Reply().put("message", message[0]).put("created_at", message[1])
					.put("is_sender", Integer.parseInt(message[2])).json);
		}
		return new ApiStandInServer.Reply().put("flag", ApiStandInServer.ACTION_COMPLETE).put("chat_history", history)
				.put("suggestions", new JsonArray());
	}

	/** Google's directions: one route of straight legs through origin, the "via:" waypoints and destination. */
	private ApiStandInServer.Reply directions(ApiStandInServer.Request request) {
		// Each leg is a straight line here, where Google's routes follow roads. A "via:" waypoint
		// here also starts a leg of its own. In Google's API a "via:" waypoint is not a stopover
		// and adds no leg.
		List<double[]> through = new ArrayList<>();
		try {
			// Origin, destination and waypoints must be "lat,lng" here, or the reply is
			// INVALID_REQUEST. Google also accepts addresses and place IDs.
			through.add(latLng(request.get("origin")));
			String waypoints = request.get("waypoints");
			if (waypoints != null) {
				// An "optimize:true" entry fails to parse as "lat,lng" here, so the reply is
				// INVALID_REQUEST. Google accepts it and may reorder the waypoints.
				for (String waypoint : waypoints.split("\\|")) {
					if (!waypoint.isEmpty()) {
						through.add(latLng(waypoint.replace("via:", "")));
					}
				}
			}
			through.add(latLng(request.get("destination")));
		} catch (RuntimeException e) {
			return new ApiStandInServer.Reply().put("status", "INVALID_REQUEST").put("routes", new JsonArray());
		}
		directionsAsked++;
		List<double[]> route = route(through);
		JsonArray legs = new JsonArray();
		for (int i = 1; i < through.size(); i++) {
			double meters = 1000 * distanceKm(through.get(i - 1)[0], through.get(i - 1)[1], through.get(i)[0], through.get(i)[1]);
			// A leg here holds only the distance and duration values, the duration taken at a
			// fixed 25 km/h. Google's legs also carry text forms, start and end locations,
			// addresses and steps.
			legs.add(new ApiStandInServer.Reply().put("distance", new ApiStandInServer.Reply().put("value", Math.round(meters)).json)
					.put("duration", new ApiStandInServer.Reply().put("value", Math.round(meters / 25000 * 3600)).json).json);
		}
		JsonArray routes = new JsonArray();
		routes.add(new ApiStandInServer.Reply().put("overview_polyline", new ApiStandInServer.Reply().put("points", encode(route)).json)
				.put("legs", legs).json);
		// No API key is checked here. Google answers REQUEST_DENIED without a valid key.
		return new ApiStandInServer.Reply().put("status", "OK").put("routes", routes);
	}

	private static double[] latLng(String value) {
		String[] parts = value.split(",");
		return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
	}

	/** Google's encoded polyline of the points (five decimals). */
	static String encode(List<double[]> points) {
		StringBuilder out = new StringBuilder();
		long lastLat = 0, lastLng = 0;
		for (double[] point : points) {
			long lat = Math.round(point[0] * 1e5), lng = Math.round(point[1] * 1e5);
			encodeValue(lat - lastLat, out);
			encodeValue(lng - lastLng, out);
			lastLat = lat;
			lastLng = lng;
		}
		return out.toString();
	}

	private static void encodeValue(long value, StringBuilder out) {
		long rest = value < 0 ? ~(value << 1) : value << 1;
		while (rest >= 0x20) {
			out.append((char) ((0x20 | (rest & 0x1f)) + 63));
			rest >>= 5;
		}
		out.append((char) (rest + 63));
	}
}
