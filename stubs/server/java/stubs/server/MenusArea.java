package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

/**
 * STAND-IN for the restaurant (Menus) server under /menus: the restaurants that deliver to a
 * point (within {@link #RADIUS_KM}), narrowed by merchant category, the cuisines ticked in the
 * filter and its quick filter (offers), sorted by distance or rating and paged; one restaurant's
 * menu (categories, subcategories, items with their options) with its charges; restaurant and
 * item search by name; the cuisines of the restaurants near a point. It keeps the checkout
 * requests it sees per user (the checkout itself is answered elsewhere) and the search texts it
 * was sent.
 */
public class MenusArea implements ApiStandInServer.Area {

	static final double RADIUS_KM = 15;
	static final int PAGE_SIZE = 10;

	/** One restaurant: where it is, what it cooks, its merchant category and its menu. */
	static class Restaurant {
		final int id, categoryId;
		final String name;
		final double latitude, longitude, minimumOrder;
		final int deliveryTime;
		final List<String> cuisines;
		final List<MenuCategory> menu = new ArrayList<>();
		String offer, offerTerms, address;

		Restaurant(int id, String name, double latitude, double longitude, int categoryId, double minimumOrder,
				   int deliveryTime, String... cuisines) {
			this.id = id;
			this.name = name;
			this.latitude = latitude;
			this.longitude = longitude;
			this.categoryId = categoryId;
			this.minimumOrder = minimumOrder;
			this.deliveryTime = deliveryTime;
			this.cuisines = Arrays.asList(cuisines);
		}

		MenuCategory category(int id, String name) {
			MenuCategory category = new MenuCategory(id, name);
			menu.add(category);
			return category;
		}
	}

	/** A menu category: either subcategories of items or items directly. */
	static class MenuCategory {
		final int id;
		final String name;
		final List<MenuCategory> subcategories = new ArrayList<>();
		final List<MenuItem> items = new ArrayList<>();

		MenuCategory(int id, String name) {
			this.id = id;
			this.name = name;
		}

		MenuCategory subcategory(int id, String name) {
			MenuCategory subcategory = new MenuCategory(id, name);
			subcategories.add(subcategory);
			return subcategory;
		}

		MenuItem item(int id, String name, double price, int veg) {
			MenuItem item = new MenuItem(id, name, price, veg);
			items.add(item);
			return item;
		}
	}

	static class MenuItem {
		final int id, veg;
		final String name;
		final double price;
		final JsonArray customizeItems = new JsonArray();

		MenuItem(int id, String name, double price, int veg) {
			this.id = id;
			this.name = name;
			this.price = price;
			this.veg = veg;
		}

		/** A group of options; names and prices alternate in options ("Half", 0, "Full", 120). */
		MenuItem options(int groupId, String groupName, boolean checkBox, Object... options) {
			JsonArray list = new JsonArray();
			for (int i = 0; i < options.length; i += 2) {
				list.add(new ApiStandInServer.Reply().put("id", groupId * 10 + i / 2 + 1).put("name", options[i])
						.put("price", (Number) options[i + 1]).json);
			}
			customizeItems.add(new ApiStandInServer.Reply().put("customize_id", groupId).put("name", groupName)
					.put("is_check_box", checkBox ? 1 : 0).put("customize_options", list).json);
			return this;
		}
	}

	private final List<Restaurant> restaurants = new ArrayList<>();
	private final Map<Integer, String> merchantCategories = new HashMap<>();
	private final Map<String, List<Map<String, String>>> checkouts = new HashMap<>();
	private final Map<String, List<String>> searches = new HashMap<>();

	public MenusArea() {
		merchantCategories.put(1, "Family Dining");
		merchantCategories.put(2, "Quick Bites");

		Restaurant tandoori = new Restaurant(101, "Tandoori Nights", 30.7420, 76.7800, 1, 150, 35,
				"North Indian", "Mughlai");
		MenuCategory starters = tandoori.category(11, "Starters");
		starters.subcategory(111, "Veg").item(1101, "Paneer Tikka", 180, 1)
				.options(1, "Portion", false, "Half", 0, "Full", 120);
		starters.subcategories.get(0).item(1102, "Hara Bhara Kabab", 150, 1);
		starters.subcategory(112, "Non-Veg").item(1103, "Chicken Tikka", 240, 0);
		MenuCategory breads = tandoori.category(12, "Breads");
		breads.item(1201, "Butter Naan", 40, 1);
		breads.item(1202, "Tandoori Roti", 20, 1);
		tandoori.offer = "20% off on orders above 400";
		tandoori.offerTerms = "Valid on orders above 400 till the end of the month. Discount up to 100.";
		tandoori.address = "SCO 24, Sector 17-C, Chandigarh";
		restaurants.add(tandoori);

		Restaurant pizza = new Restaurant(102, "Pizza Planet", 30.7250, 76.7680, 2, 200, 30,
				"Italian", "Fast Food");
		pizza.category(21, "Pizzas").item(2101, "Margherita", 199, 1)
				.options(2, "Size", false, "Regular", 0, "Large", 150)
				.options(3, "Extra toppings", true, "Olives", 40, "Jalapeno", 40);
		pizza.category(22, "Sides").item(2201, "Garlic Bread", 99, 1);
		restaurants.add(pizza);

		Restaurant wok = new Restaurant(103, "Dragon Wok", 30.7100, 76.8000, 2, 100, 40, "Chinese");
		wok.category(31, "Noodles").item(3101, "Hakka Noodles", 160, 1);
		wok.category(32, "Soups").item(3201, "Hot and Sour Soup", 110, 1);
		restaurants.add(wok);

		Restaurant dhaba = new Restaurant(104, "Hilltop Dhaba", 31.1048, 77.1734, 1, 100, 45, "North Indian");
		dhaba.category(41, "Mains").item(4101, "Dal Makhani", 170, 1);
		restaurants.add(dhaba);
	}

	/** The checkout requests (their fields) the user's app sent, oldest first. */
	public synchronized List<Map<String, String>> checkouts(String phone) {
		return new ArrayList<>(checkouts.getOrDefault(phone, new ArrayList<>()));
	}

	/** The search texts the user's app sent, oldest first. */
	public synchronized List<String> searches(String phone) {
		return new ArrayList<>(searches.getOrDefault(phone, new ArrayList<>()));
	}

	@Override
	public synchronized ApiStandInServer.Reply answer(ApiStandInServer.Request request, ApiStandInServer.User user) {
		switch (request.path) {
			case "/menus/fetch_restaurants":
				return fetchRestaurants(request);
			case "/menus/fetch_vendor_menu":
				return fetchVendorMenu(request);
			case "/menus/search":
				searches.computeIfAbsent(user.phone, k -> new ArrayList<>()).add(request.get("search_text"));
				return search(request);
			case "/menus/fetch_cuisines":
				return fetchCuisines(request);
			case "/menus/user_checkout_data":
				// kept for the tests; the checkout's answer is the checkout's own
				checkouts.computeIfAbsent(user.phone, k -> new ArrayList<>()).add(new HashMap<>(request.params));
				return null;
			default:
				return null;
		}
	}

	/** The restaurants within the radius of the request's point, in the merchant category asked for. */
	private List<Restaurant> near(ApiStandInServer.Request request) {
		double latitude = Double.parseDouble(request.get("latitude"));
		double longitude = Double.parseDouble(request.get("longitude"));
		int categoryId = request.get("merchant_category_id") == null ? -1 : Integer.parseInt(request.get("merchant_category_id"));
		List<Restaurant> near = new ArrayList<>();
		for (Restaurant restaurant : restaurants) {
			if (distanceKm(latitude, longitude, restaurant) <= RADIUS_KM
					&& (categoryId <= 0 || restaurant.categoryId == categoryId)) {
				near.add(restaurant);
			}
		}
		return near;
	}

	private ApiStandInServer.Reply fetchRestaurants(ApiStandInServer.Request request) {
		List<Restaurant> found = new ArrayList<>();
		List<String> cuisines = new ArrayList<>();
		if (request.get("cuisines") != null) {
			for (com.google.gson.JsonElement cuisine : JsonParser.parseString(request.get("cuisines")).getAsJsonArray()) {
				cuisines.add(cuisine.getAsString());
			}
		}
		boolean offersOnly = String.valueOf(request.get("filters")).contains("\"offers\"");
		for (Restaurant restaurant : near(request)) {
			if ((cuisines.isEmpty() || restaurant.cuisines.stream().anyMatch(cuisines::contains))
					&& (!offersOnly || restaurant.offer != null)) {
				found.add(restaurant);
			}
		}
		double latitude = Double.parseDouble(request.get("latitude")), longitude = Double.parseDouble(request.get("longitude"));
		ReviewsArea reviews = request.server.area(ReviewsArea.class);
		found.sort("rating".equals(request.get("sorting")) ? (a, b) -> Double.compare(reviews.rating(b.id), reviews.rating(a.id))
				: (a, b) -> Double.compare(distanceKm(latitude, longitude, a), distanceKm(latitude, longitude, b)));
		int page = request.get("page_no") == null ? 0 : Integer.parseInt(request.get("page_no"));
		JsonArray vendors = new JsonArray();
		for (int i = page * PAGE_SIZE; i < Math.min(found.size(), (page + 1) * PAGE_SIZE); i++) {
			vendors.add(vendor(found.get(i), request));
		}
		JsonArray categoryMap = new JsonArray();
		for (Map.Entry<Integer, String> category : merchantCategories.entrySet()) {
			categoryMap.add(new ApiStandInServer.Reply().put("id", category.getKey()).put("category", category.getValue()).json);
		}
		JsonArray filters = new JsonArray();
		filters.add(new ApiStandInServer.Reply().put("key", "offers").put("value", "Offers").json);
		JsonArray sorts = new JsonArray();
		sorts.add(new ApiStandInServer.Reply().put("key", "distance").put("value", "Distance").json);
		sorts.add(new ApiStandInServer.Reply().put("key", "rating").put("value", "Rating").json);
		return new ApiStandInServer.Reply().put("flag", ApiStandInServer.ACTION_COMPLETE).put("vendors", vendors)
				.put("category_map", categoryMap).put("filters_generic", filters).put("sort_generic", sorts)
				.put("is_complete", (page + 1) * PAGE_SIZE >= found.size() ? 1 : 0);
	}

	private ApiStandInServer.Reply fetchVendorMenu(ApiStandInServer.Request request) {
		Restaurant restaurant = restaurant(request.get("restaurant_id"));
		if (restaurant == null) {
			return new ApiStandInServer.Reply().put("flag", ApiStandInServer.SHOW_ERROR_MESSAGE)
					.put("message", "This restaurant is not on the menu");
		}
		JsonArray categories = new JsonArray();
		for (MenuCategory category : restaurant.menu) {
			ApiStandInServer.Reply json = new ApiStandInServer.Reply().put("category_id", category.id)
					.put("category_name", category.name).put("description", "");
			if (category.subcategories.isEmpty()) {
				json.put("items", items(category));
			} else {
				JsonArray subcategories = new JsonArray();
				for (MenuCategory subcategory : category.subcategories) {
					subcategories.add(new ApiStandInServer.Reply().put("subcategory_id", subcategory.id)
							.put("subcategory_name", subcategory.name).put("items", items(subcategory)).json);
				}
				json.put("subcategories", subcategories);
			}
			categories.add(json.json);
		}
		ApiStandInServer.Reply reply = new ApiStandInServer.Reply().put("flag", ApiStandInServer.ACTION_COMPLETE)
				.put("currency", "INR").put("currency_code", "INR").put("categories", categories)
				.put("restaurant_info", vendor(restaurant, request)).put("charges", charges())
				.put("delivery_info", new ApiStandInServer.Reply().put("minimum_order_amount", restaurant.minimumOrder)
						.put("delivery_charges_before_threshold", 30).put("delivery_charges_after_threshold", 0).json);
		if (restaurant.offer != null) {
			reply.put("promotion_info", new ApiStandInServer.Reply().put("promotion_text", restaurant.offer)
					.put("promotion_tnc", restaurant.offerTerms).json);
		}
		return reply;
	}

	/** The restaurant of that id (as the request names it), null when there is none. */
	Restaurant restaurant(String id) {
		for (Restaurant candidate : restaurants) {
			if (String.valueOf(candidate.id).equals(id)) {
				return candidate;
			}
		}
		return null;
	}

	/** The charges every restaurant adds to an order: packing, and GST in percent of the items. */
	static JsonArray charges() {
		JsonArray charges = new JsonArray();
		charges.add(new ApiStandInServer.Reply().put("id", 1).put("name", "Packing charges").put("type", 0)
				.put("value", "20").put("is_percent", 0).json);
		charges.add(new ApiStandInServer.Reply().put("id", 2).put("name", "GST").put("type", 0)
				.put("value", "5").put("is_percent", 1).json);
		return charges;
	}

	private static JsonArray items(MenuCategory category) {
		JsonArray items = new JsonArray();
		for (MenuItem item : category.items) {
			items.add(new ApiStandInServer.Reply().put("restaurant_item_id", item.id).put("item_name", item.name)
					.put("price", item.price).put("is_veg", item.veg).put("customize_items", item.customizeItems).json);
		}
		return items;
	}

	/**
	 * Restaurants near the point whose name holds the text, and as suggestions the names of their
	 * items that hold it; with search_items_only, the matching items themselves (where they stand
	 * on which menu).
	 */
	private ApiStandInServer.Reply search(ApiStandInServer.Request request) {
		String text = String.valueOf(request.get("search_text")).trim().toLowerCase(Locale.ROOT);
		JsonArray vendors = new JsonArray();
		JsonArray suggestions = new JsonArray();
		JsonArray items = new JsonArray();
		TreeSet<String> suggested = new TreeSet<>();
		for (Restaurant restaurant : near(request)) {
			if (restaurant.name.toLowerCase(Locale.ROOT).contains(text)) {
				vendors.add(vendor(restaurant, request));
			}
			for (MenuCategory category : restaurant.menu) {
				List<MenuCategory> groups = category.subcategories.isEmpty() ? Arrays.asList(category) : category.subcategories;
				for (MenuCategory group : groups) {
					for (MenuItem item : group.items) {
						if (!item.name.toLowerCase(Locale.ROOT).contains(text)) {
							continue;
						}
						if (suggested.add(item.name)) {
							suggestions.add(new ApiStandInServer.Reply().put("line_1", item.name).put("restaurant_item_id", item.id).json);
						}
						items.add(new ApiStandInServer.Reply().put("restaurant_id", restaurant.id).put("category_id", category.id)
								.put("sub_category_id", group == category ? -1 : group.id).put("restaurant_item_id", item.id)
								.put("line_1", item.name).put("line_2_start", restaurant.name)
								.put("line_2_end", "INR " + Math.round(item.price)).json);
					}
				}
			}
		}
		ApiStandInServer.Reply reply = new ApiStandInServer.Reply().put("flag", ApiStandInServer.ACTION_COMPLETE)
				.put("is_complete", 1);
		if ("1".equals(request.get("search_items_only"))) {
			return reply.put("items", items);
		}
		return reply.put("vendors", vendors).put("suggestions", suggestions);
	}

	private ApiStandInServer.Reply fetchCuisines(ApiStandInServer.Request request) {
		TreeSet<String> names = new TreeSet<>();
		for (Restaurant restaurant : near(request)) {
			names.addAll(restaurant.cuisines);
		}
		JsonArray cuisines = new JsonArray();
		for (String name : names) {
			cuisines.add(new ApiStandInServer.Reply().put("name", name).json);
		}
		return new ApiStandInServer.Reply().put("flag", ApiStandInServer.ACTION_COMPLETE).put("cuisines", cuisines);
	}

	/**
	 * A restaurant as the listing and the menu show it, with its distance from the request's point and
	 * the count and rating of its reviews at {@link ReviewsArea}.
	 */
	private static JsonObject vendor(Restaurant restaurant, ApiStandInServer.Request request) {
		double distance = distanceKm(Double.parseDouble(request.get("latitude")), Double.parseDouble(request.get("longitude")), restaurant);
		ReviewsArea reviews = request.server.area(ReviewsArea.class);
		int reviewCount = reviews.reviews(restaurant.id).size();
		JsonArray cuisines = new JsonArray();
		restaurant.cuisines.forEach(cuisines::add);
		ApiStandInServer.Reply vendor = new ApiStandInServer.Reply().put("restaurant_id", restaurant.id)
				.put("name", restaurant.name).put("latitude", restaurant.latitude).put("longitude", restaurant.longitude)
				.put("cuisines", cuisines).put("rating", reviews.rating(restaurant.id)).put("rating_color", "#8BC34A")
				.put("review_count", reviewCount).put("rating_count", reviewCount)
				.put("minimum_order_amount", restaurant.minimumOrder)
				.put("min_order_text", "Min order INR " + Math.round(restaurant.minimumOrder))
				.put("delivery_time", restaurant.deliveryTime).put("delivery_time_text", restaurant.deliveryTime + " mins")
				.put("distance", Math.round(distance * 10) / 10.0)
				.put("distance_text", String.format(Locale.ROOT, "%.1f km", distance))
				.put("restaurant_type", 0).put("is_closed", 0).put("is_available", 1)
				.put("applicable_payment_mode", 3).put("delivery_info", new ApiStandInServer.Reply().put("delivery_type", 0).json);
		if (restaurant.offer != null) {
			vendor.put("offer_text", restaurant.offer);
		}
		if (restaurant.address != null) {
			vendor.put("address", restaurant.address);
		}
		return vendor.json;
	}

	/** Great-circle distance in kilometres from the point to the restaurant. */
	static double distanceKm(double latitude, double longitude, Restaurant restaurant) {
		double dLat = Math.toRadians(restaurant.latitude - latitude);
		double dLng = Math.toRadians(restaurant.longitude - longitude);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(latitude))
				* Math.cos(Math.toRadians(restaurant.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
