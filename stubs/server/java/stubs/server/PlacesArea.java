/*
 * Serves place lookups from six fixed places and in-memory maps, and every method that reads or
 * changes them is synchronized. answerWithoutSession routes the Google-style autocomplete, details
 * and geocode paths, each of which counts toward lookups, as well as the cache's get and insert
 * paths. answer serves a logged-in user's saved addresses, which savedAddresses seeds on first use
 * with home and work taken from the first two places. Cache keys are normalized by key (trimmed,
 * lower-cased text) and by position (coordinates to four decimals), so a get finds an entry only
 * when its input normalizes to the same key the insert used.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * STAND-IN for the place lookups the app makes, which can't be had here: Google's place web APIs
 * (autocomplete, place details, reverse geocode; reached without a session) answered from a small
 * list of places; the maps-caching server (/maps-caching/maps/...), which keeps what the app
 * inserts and answers lookups from it (a miss carries no "data"); and each user's saved addresses
 * (fetch, add, edit, delete).
 */
public class PlacesArea implements ApiStandInServer.Area {

	/** A known place: Google's place id, name, locality, city and coordinates. */
	static class Place {
		final String placeId, name, locality, city;
		final double lat, lng;

		Place(String placeId, String name, String locality, String city, double lat, double lng) {
			this.placeId = placeId;
			this.name = name;
			this.locality = locality;
			this.city = city;
			this.lat = lat;
			this.lng = lng;
		}

		String description() {
			return name + ", " + locality + ", " + city;
		}
	}

	private final List<Place> places = new ArrayList<>();
	/** Google lookups answered (autocomplete, details, geocode). */
	private int lookups;
	/** The maps cache: autocomplete predictions by typed text, place details by place id, reverse geocodes by position. */
	private final Map<String, JsonElement> autocompleteCache = new HashMap<>();
	private final Map<String, JsonElement> placeCache = new HashMap<>();
	private final Map<String, JsonElement> reverseGeocodeCache = new HashMap<>();
	/** Saved addresses by the user's phone. */
	private final Map<String, List<JsonObject>> addresses = new HashMap<>();
	private int nextAddressId = 1;

	public PlacesArea() {
		places.add(new Place("pl_sector17", "Sector 17 Plaza", "Sector 17", "Chandigarh", 30.7412, 76.7788));
		places.add(new Place("pl_elante", "Elante Mall", "Industrial Area Phase I", "Chandigarh", 30.7056, 76.8013));
		places.add(new Place("pl_rockgarden", "Rock Garden", "Sector 1", "Chandigarh", 30.7525, 76.8101));
		places.add(new Place("pl_sukhna", "Sukhna Lake", "Sector 1", "Chandigarh", 30.7421, 76.8188));
		places.add(new Place("pl_pgi", "PGIMER", "Sector 12", "Chandigarh", 30.7649, 76.7751));
		places.add(new Place("pl_station", "Chandigarh Railway Station", "Daria", "Chandigarh", 30.7025, 76.8216));
	}

	/** How many Google lookups were answered so far. */
	public synchronized int lookups() {
		return lookups;
	}

	/** The user's saved addresses as "name: address", in order. */
	public synchronized List<String> addresses(String phone) {
		List<String> list = new ArrayList<>();
		for (JsonObject address : savedAddresses(phone)) {
			list.add(address.get("name").getAsString() + ": " + address.get("address").getAsString());
		}
		return list;
	}

	/** The place id kept with the user's saved address of that name; null when none has it. */
	public synchronized String placeId(String phone, String name) {
		for (JsonObject address : savedAddresses(phone)) {
			if (address.get("name").getAsString().equals(name)) {
				return address.get("place_id").getAsString();
			}
		}
		return null;
	}

	@Override
	public void login(ApiStandInServer.User user, ApiStandInServer.Reply userData, ApiStandInServer.Reply login) {
		userData.put("user_id", user.phone);
	}

	@Override
	public synchronized ApiStandInServer.Reply answerWithoutSession(ApiStandInServer.Request request) {
		switch (request.path) {
			case "/maps/api/place/autocomplete/json":
				return autocomplete(request.get("input"));
			case "/maps/api/place/details/json":
				return details(request.get("place_id"));
			case "/maps/api/geocode/json":
				return geocode(request.get("latlng"));
			case "/maps-caching/maps/get_autocomplete_data":
				return cached(autocompleteCache.get(key(request.get("address"))));
			case "/maps-caching/maps/get_geocoding_data":
				return cached(placeCache.get(String.valueOf(request.get("placeId"))));
			case "/maps-caching/maps/get_reverse_geocoding_data":
				return cached(reverseGeocodeCache.get(position(request.get("lat"), request.get("lng"))));
			case "/maps-caching/maps/insert":
				return insert(request);
			default:
				return null;
		}
	}

	@Override
	public synchronized ApiStandInServer.Reply answer(ApiStandInServer.Request request, ApiStandInServer.User user) {
		switch (request.path) {
			case "/fetch_user_address":
				return addressReply(user, "Addresses");
			case "/add_home_and_work_address":
				return saveAddress(request, user);
			default:
				return null;
		}
	}

	/**
	 * Predictions come from a case-insensitive substring match against the six descriptions, in
	 * list order, and blank input gives ZERO_RESULTS; Google's autocomplete instead predicts from
	 * its own place data.
	 */
	private ApiStandInServer.Reply autocomplete(String input) {
		lookups++;
		String typed = input == null ? "" : input.trim().toLowerCase(Locale.ROOT);
		JsonArray predictions = new JsonArray();
		for (Place place : places) {
			if (!typed.isEmpty() && place.description().toLowerCase(Locale.ROOT).contains(typed)) {
				predictions.add(new ApiStandInServer.Reply().put("description", place.description())
						.put("place_id", place.placeId).json);
			}
		}
		return new ApiStandInServer.Reply().put("status", predictions.size() > 0 ? "OK" : "ZERO_RESULTS")
				.put("predictions", predictions);
	}

	/**
	 * Only geometry.location is filled in the result, whereas Google's details reply carries many
	 * more fields, such as the place's name and formatted address.
	 */
	private ApiStandInServer.Reply details(String placeId) {
		lookups++;
		for (Place place : places) {
			if (place.placeId.equals(placeId)) {
				JsonObject location = new ApiStandInServer.Reply().put("lat", place.lat).put("lng", place.lng).json;
				JsonObject geometry = new ApiStandInServer.Reply().put("location", location).json;
				return new ApiStandInServer.Reply().put("status", "OK")
						.put("result", new ApiStandInServer.Reply().put("geometry", geometry).json);
			}
		}
		return new ApiStandInServer.Reply().put("status", "NOT_FOUND");
	}

	/** The known place nearest to "lat,lng". */
	private ApiStandInServer.Reply geocode(String latLng) {
		lookups++;
		String[] parts = String.valueOf(latLng).split(",");
		double lat = Double.parseDouble(parts[0]), lng = Double.parseDouble(parts[1]);
		Place nearest = places.get(0);
		for (Place place : places) {
			if (distance(place, lat, lng) < distance(nearest, lat, lng)) {
				nearest = place;
			}
		}
		JsonArray components = new JsonArray();
		components.add(component(nearest.name, "point_of_interest"));
		components.add(component(nearest.locality, "sublocality_level_1"));
		components.add(component(nearest.city, "locality"));
		components.add(component("India", "country"));
		JsonArray results = new JsonArray();
		results.add(new ApiStandInServer.Reply().put("formatted_address", nearest.description())
				.put("place_id", nearest.placeId).put("address_components", components).json);
		return new ApiStandInServer.Reply().put("status", "OK").put("results", results);
	}

	private static JsonObject component(String name, String type) {
		JsonArray types = new JsonArray();
		types.add(type);
		return new ApiStandInServer.Reply().put("long_name", name).put("short_name", name).put("types", types).json;
	}

	private static double distance(Place place, double lat, double lng) {
		return Math.hypot(place.lat - lat, place.lng - lng);
	}

	/** Keeps what the app inserts: autocomplete by its text, details by place id, geocodes by position. */
	private ApiStandInServer.Reply insert(ApiStandInServer.Request request) {
		JsonElement jsonData = JsonParser.parseString(request.get("jsonData"));
		String type = String.valueOf(request.get("type"));
		if (type.equals("auto_complete")) {
			autocompleteCache.put(key(request.get("address")), jsonData.getAsJsonObject().get("predictions"));
		} else if (type.equals("geocoding")) {
			JsonArray data = new JsonArray();
			data.add(jsonData);
			placeCache.put(String.valueOf(request.get("placeId")), data);
		} else if (type.equals("reverse_geocoding")) {
			JsonArray data = new JsonArray();
			data.add(new ApiStandInServer.Reply().put("json_data", jsonData.toString()).json);
			reverseGeocodeCache.put(position(request.get("lat"), request.get("lng")), data);
		} else {
			return new ApiStandInServer.Reply().put("flag", ApiStandInServer.SHOW_ERROR_MESSAGE).put("error", "Unknown type " + type);
		}
		return new ApiStandInServer.Reply().put("flag", ApiStandInServer.ACTION_COMPLETE).put("message", "Inserted");
	}

	private static ApiStandInServer.Reply cached(JsonElement data) {
		ApiStandInServer.Reply reply = new ApiStandInServer.Reply().put("flag", ApiStandInServer.ACTION_COMPLETE);
		return data == null ? reply.put("message", "Not cached") : reply.put("data", data);
	}

	private static String key(String address) {
		return String.valueOf(address).trim().toLowerCase(Locale.ROOT);
	}

	private static String position(String lat, String lng) {
		return String.format(Locale.ROOT, "%.4f,%.4f", Double.parseDouble(lat), Double.parseDouble(lng));
	}

	/** A user starts with home and work saved. */
	private List<JsonObject> savedAddresses(String phone) {
		List<JsonObject> list = addresses.get(phone);
		if (list == null) {
			list = new ArrayList<>();
			list.add(address("home", places.get(0).description(), places.get(0).placeId, places.get(0).lat, places.get(0).lng));
			list.add(address("work", places.get(1).description(), places.get(1).placeId, places.get(1).lat, places.get(1).lng));
			addresses.put(phone, list);
		}
		return list;
	}

	private JsonObject address(String name, String address, String placeId, double lat, double lng) {
		return new ApiStandInServer.Reply().put("id", nextAddressId++).put("name", name).put("address", address)
				.put("place_id", placeId).put("latitude", lat).put("longitude", lng).put("use_count", 0).json;
	}

	/**
	 * Deletes the address "address_id" names ("is_delete" 1), edits it, or adds a new one; a new
	 * home or work replaces the one saved before.
	 */
	private ApiStandInServer.Reply saveAddress(ApiStandInServer.Request request, ApiStandInServer.User user) {
		List<JsonObject> list = savedAddresses(user.phone);
		JsonObject existing = null;
		if (request.get("address_id") != null) {
			for (JsonObject address : list) {
				if (address.get("id").getAsString().equals(request.get("address_id"))) {
					existing = address;
				}
			}
			if (existing == null) {
				return new ApiStandInServer.Reply().put("flag", ApiStandInServer.SHOW_ERROR_MESSAGE).put("error", "No such address");
			}
		}
		if ("1".equals(request.get("is_delete"))) {
			if (existing == null) {
				return new ApiStandInServer.Reply().put("flag", ApiStandInServer.SHOW_ERROR_MESSAGE).put("error", "No such address");
			}
			list.remove(existing);
			return addressReply(user, "Address deleted");
		}
		String name = String.valueOf(request.get("name")).trim();
		String text = String.valueOf(request.get("address")).trim();
		if (name.isEmpty() || text.isEmpty() || request.get("name") == null || request.get("address") == null) {
			return new ApiStandInServer.Reply().put("flag", ApiStandInServer.SHOW_ERROR_MESSAGE).put("error", "Name and address are required");
		}
		JsonObject saved = address(name, text, String.valueOf(request.get("place_id")),
				Double.parseDouble(request.get("latitude")), Double.parseDouble(request.get("longitude")));
		if (existing != null) {
			saved.addProperty("id", existing.get("id").getAsInt());
			list.set(list.indexOf(existing), saved);
		} else {
			if (name.equalsIgnoreCase("home") || name.equalsIgnoreCase("work")) {
				list.removeIf(address -> address.get("name").getAsString().equalsIgnoreCase(name));
			}
			list.add(saved);
		}
		return addressReply(user, "Address saved");
	}

	private ApiStandInServer.Reply addressReply(ApiStandInServer.User user, String message) {
		JsonArray array = new JsonArray();
		for (JsonObject address : savedAddresses(user.phone)) {
			array.add(address);
		}
		return new ApiStandInServer.Reply().put("flag", ApiStandInServer.ACTION_COMPLETE).put("message", message)
				.put("addresses", array);
	}
}
