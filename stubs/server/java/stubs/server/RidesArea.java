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
 * served by nothing. Each user's requested rides and scheduled rides are kept here, as the
 * requests gave them: a ride starts "requested" with its session id (the ride-progress endpoints
 * carry it on from there).
 */
public class RidesArea implements ApiStandInServer.Area {

	/** The city served: centre and radius. */
	public static final double CITY_LATITUDE = 28.6139, CITY_LONGITUDE = 77.2090;
	static final double CITY_RADIUS_KM = 25;
	static final int CITY_ID = 1;
	static final String CURRENCY = "INR", DISTANCE_UNIT = "km";
	/** Ride types (ServiceTypeValue) and the service offering them. */
	static final int RIDE_NORMAL = 0, RIDE_RENTAL = 2;

	/** A ride the user asked for, as the request gave it. */
	public static class Ride {
		public final String sessionId;
		public final Map<String, String> request;
		public String status = "requested";

		Ride(String sessionId, Map<String, String> request) {
			this.sessionId = sessionId;
			this.request = request;
		}
	}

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
	private final Map<String, List<Map<String, String>>> schedules = new HashMap<>();
	private int nextSession = 1;

	/** The rides the user requested, oldest first. */
	public synchronized List<Ride> rides(String phone) {
		return new ArrayList<>(rides.getOrDefault(phone, new ArrayList<>()));
	}

	/** The rides the user scheduled, as the requests gave them, oldest first. */
	public synchronized List<Map<String, String>> schedules(String phone) {
		return new ArrayList<>(schedules.getOrDefault(phone, new ArrayList<>()));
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
			default:
				return null;
		}
	}

	/** The toll info pages are the same for everyone at a place: the app asks without a session. */
	@Override
	public synchronized ApiStandInServer.Reply answerWithoutSession(ApiStandInServer.Request request) {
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
				drivers.add(new ApiStandInServer.Reply().put("driver_id", "d" + vehicle.regionId)
						.put("latitude", latitude + 0.002 * vehicle.regionId).put("longitude", longitude - 0.001 * vehicle.regionId)
						.put("vehicle_type", vehicle.vehicleType).json);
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
		if (!served(request) || vehicle(request.get("region_id")) == null) {
			return error("No vehicles are available at this pickup point right now.");
		}
		String offer = request.params.containsKey("coupon_to_apply") ? request.get("coupon_to_apply") : request.get("promo_to_apply");
		if (offer != null && !isOffer(offer)) {
			return error("This offer is not valid.");
		}
		Ride ride = new Ride("s" + nextSession++, new LinkedHashMap<>(request.params));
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
		schedules.computeIfAbsent(user.phone, phone -> new ArrayList<>()).add(new LinkedHashMap<>(request.params));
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
}
