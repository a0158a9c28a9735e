package stubs.server;

import com.google.gson.JsonArray;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * STAND-IN for the grocery (Fresh) and Meals servers, part of {@link ApiStandInServer}: the
 * /fresh endpoints of the store and meal lists. It keeps a catalogue per city (a centre and a
 * delivery radius; stores, each selling its vendor's products; super categories with their
 * categories; the kitchens' meals and the add-ons) and answers for the request's point: flag 130
 * outside every city. A store list names the stores selling in the super category, the one of
 * the requested vendor selected (else the first); the products are that store's. Meals are
 * orderable inside their order window, and an early-bird discount takes its share off the meals
 * taking part while its window runs. Per user it keeps the requests it read (a test checks what
 * the app sent) and the orders placed (the checkout fills them; Meals lists the open ones).
 */
public class FreshArea implements ApiStandInServer.Area {

	static final int FRESH_NOT_AVAILABLE = 130;
	static final String MEALS_CLIENT_ID = "MbxtwTaDolAD7cow";
	static final String[] ORDER_STATUSES = {"Order placed", "Order confirmed", "Out for delivery", "Delivered"};

	/** A product of a store (vendorId, categoryId), a meal of a kitchen or an add-on (vendorId 0). */
	public static class Product {
		final int id, vendorId, categoryId, priority;
		final String name, unit;
		final double price, oldPrice;
		final int stock;
		String vendorName = "", orderStart = "00:00", orderEnd = "23:59";
		boolean discounted;

		public Product(int id, String name, String unit, double price, double oldPrice, int stock, int priority,
					   int vendorId, int categoryId) {
			this.id = id;
			this.name = name;
			this.unit = unit;
			this.price = price;
			this.oldPrice = oldPrice;
			this.stock = stock;
			this.priority = priority;
			this.vendorId = vendorId;
			this.categoryId = categoryId;
		}

		/** A meal of a kitchen, orderable from orderStart to orderEnd (HH:mm, local). */
		public Product kitchen(String vendorName, String orderStart, String orderEnd, boolean discounted) {
			this.vendorName = vendorName;
			this.orderStart = orderStart;
			this.orderEnd = orderEnd;
			this.discounted = discounted;
			return this;
		}
	}

	/** A store delivering in a city: the vendor whose products it sells, and its delivery terms. */
	public static class Store {
		final int storeId, vendorId;
		final String name, vendorName;
		final double minAmount, deliveryCharges;

		public Store(int storeId, String name, int vendorId, String vendorName, double minAmount, double deliveryCharges) {
			this.storeId = storeId;
			this.name = name;
			this.vendorId = vendorId;
			this.vendorName = vendorName;
			this.minAmount = minAmount;
			this.deliveryCharges = deliveryCharges;
		}
	}

	/** A city served: where, its stores, super categories (id to name and categories), meals and add-ons. */
	public static class City {
		final int id;
		final double latitude, longitude, radiusKm;
		final List<Store> stores = new ArrayList<>();
		final Map<Integer, String> superCategories = new LinkedHashMap<>();
		final Map<Integer, List<Integer>> categoriesOf = new HashMap<>();
		final Map<Integer, String> categories = new LinkedHashMap<>();
		final List<Product> products = new ArrayList<>(), meals = new ArrayList<>(), addOns = new ArrayList<>();
		/** The early-bird discount on the meals taking part: percent, from and to (HH:mm); 0 for none. */
		double discountPercent;
		String discountStart, discountEnd;

		public City(int id, double latitude, double longitude, double radiusKm) {
			this.id = id;
			this.latitude = latitude;
			this.longitude = longitude;
			this.radiusKm = radiusKm;
		}

		public City store(Store store) {
			stores.add(store);
			return this;
		}

		public City superCategory(int id, String name) {
			superCategories.put(id, name);
			categoriesOf.put(id, new ArrayList<>());
			return this;
		}

		public City category(int superCategoryId, int id, String name) {
			categoriesOf.get(superCategoryId).add(id);
			categories.put(id, name);
			return this;
		}

		public City product(Product product) {
			products.add(product);
			return this;
		}

		public City meal(Product meal) {
			meals.add(meal);
			return this;
		}

		public City addOn(Product addOn) {
			addOns.add(addOn);
			return this;
		}

		public City discount(double percent, String start, String end) {
			discountPercent = percent;
			discountStart = start;
			discountEnd = end;
			return this;
		}

		boolean covers(double lat, double lng) {
			double dLat = Math.toRadians(lat - latitude), dLng = Math.toRadians(lng - longitude);
			double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(latitude))
					* Math.cos(Math.toRadians(lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
			return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) <= radiusKm;
		}

		List<Store> storesSelling(int superCategoryId) {
			List<Store> selling = new ArrayList<>();
			for (Store store : stores) {
				for (Product product : products) {
					if (product.vendorId == store.vendorId && categoriesOf.get(superCategoryId).contains(product.categoryId)) {
						selling.add(store);
						break;
					}
				}
			}
			return selling;
		}
	}

	/** An order placed at /fresh/place_order: the checkout (its own area's endpoint) adds it. */
	public static class Order {
		public final int orderId;
		public final String clientId, restaurantName;
		public final double amount;
		/** An index into ORDER_STATUSES. */
		public int status;
		public boolean cancelled;

		public Order(int orderId, String clientId, String restaurantName, double amount) {
			this.orderId = orderId;
			this.clientId = clientId;
			this.restaurantName = restaurantName;
			this.amount = amount;
		}
	}

	private final List<City> cities = new ArrayList<>();
	private final Map<String, List<Order>> orders = new HashMap<>();
	private final Map<String, List<ApiStandInServer.Request>> requests = new HashMap<>();

	/** The demo catalogue: one city, two stores, three super categories (one nobody sells), two kitchens. */
	public FreshArea() {
		this(new City(1, 30.7333, 76.7794, 25)
				.store(new Store(11, "Sector 17 Market", 101, "Green Basket", 199, 30))
				.store(new Store(12, "Sector 35 Store", 102, "Daily Needs", 299, 20))
				.superCategory(1, "Fruits & Vegetables").category(1, 11, "Fruits").category(1, 12, "Vegetables")
				.superCategory(2, "Dairy").category(2, 21, "Milk").category(2, 22, "Butter & Cheese")
				.superCategory(3, "Bakery").category(3, 31, "Breads")
				.product(new Product(1001, "Banana", "1 dozen", 60, 60, 20, 1, 101, 11))
				.product(new Product(1002, "Apple", "1 kg", 180, 200, 10, 2, 101, 11))
				.product(new Product(1003, "Mango", "1 kg", 150, 150, 8, 3, 101, 11))
				.product(new Product(1004, "Tomato", "1 kg", 40, 40, 30, 1, 101, 12))
				.product(new Product(1005, "Onion", "1 kg", 35, 35, 30, 2, 101, 12))
				.product(new Product(1006, "Toned Milk", "1 litre", 56, 56, 25, 1, 101, 21))
				.product(new Product(1007, "Salted Butter", "100 g", 52, 55, 12, 1, 101, 22))
				.product(new Product(2001, "Papaya", "1 pc", 70, 70, 6, 1, 102, 11))
				.product(new Product(2002, "Orange", "1 kg", 90, 100, 9, 2, 102, 11))
				.meal(new Product(3001, "Rajma Chawal", "1 plate", 120, 120, 5, 1, 201, 1)
						.kitchen("Home Kitchen", "00:00", "23:59", false))
				.meal(new Product(3002, "Paneer Thali", "1 thali", 180, 180, 2, 2, 201, 1)
						.kitchen("Home Kitchen", "00:00", "23:59", true))
				.meal(new Product(3003, "Chole Bhature", "1 plate", 100, 100, 10, 1, 202, 1)
						.kitchen("Punjab Dhaba", "00:00", "23:59", false))
				.addOn(new Product(4001, "Gulab Jamun", "2 pcs", 40, 40, 20, 1, 0, 2))
				.addOn(new Product(4002, "Sweet Lassi", "1 glass", 50, 50, 20, 2, 0, 2))
				.discount(10, "00:00", "23:59"));
	}

	public FreshArea(City... cities) {
		for (City city : cities) {
			this.cities.add(city);
		}
	}

	/** The user's placed orders, for the checkout to add to and Meals to list. */
	public synchronized List<Order> orders(String phone) {
		return orders.computeIfAbsent(phone, k -> new ArrayList<>());
	}

	/** The params of each request the user's app made to that path, oldest first. */
	public synchronized List<Map<String, String>> requests(String phone, String path) {
		List<Map<String, String>> found = new ArrayList<>();
		for (ApiStandInServer.Request request : requests.getOrDefault(phone, new ArrayList<>())) {
			if (request.path.equals(path)) {
				found.add(request.params);
			}
		}
		return found;
	}

	@Override
	public synchronized ApiStandInServer.Reply answer(ApiStandInServer.Request request, ApiStandInServer.User user) {
		if (!request.path.startsWith("/fresh/")) {
			return null;
		}
		requests.computeIfAbsent(user.phone, k -> new ArrayList<>()).add(request);
		switch (request.path) {
			case "/fresh/get_super_categories":
				return superCategories(request);
			case "/fresh/get_all_products":
				return MEALS_CLIENT_ID.equals(request.get("client_id")) ? meals(request, user) : products(request);
			default:
				return null;
		}
	}

	/** Each offering the user has gets its object (the user's promotions and coupons: none here). */
	@Override
	public void login(ApiStandInServer.User user, ApiStandInServer.Reply userData, ApiStandInServer.Reply login) {
		String[][] offerings = {{"fresh_enabled", "fresh"}, {"grocery_enabled", "grocery"}, {"meals_enabled", "meals"},
				{"menus_enabled", "menus"}, {"delivery_customer_enabled", "delivery_customer"}};
		for (String[] offering : offerings) {
			if (user.offerings.containsKey(offering[0])) {
				login.put(offering[1], new ApiStandInServer.Reply().put("promotions", new JsonArray())
						.put("coupons", new JsonArray()).put("popup_flag", 0).json);
			}
		}
		// no offers to tell of, so the offers popup counts as shown
		userData.put("offers_popup_shown", 1);
	}

	/** The city serving the request's point (latitude, longitude), null when none does. */
	City cityAt(ApiStandInServer.Request request) {
		double lat = Double.parseDouble(request.params.getOrDefault("latitude", "0"));
		double lng = Double.parseDouble(request.params.getOrDefault("longitude", "0"));
		for (City city : cities) {
			if (city.covers(lat, lng)) {
				return city;
			}
		}
		return null;
	}

	private static ApiStandInServer.Reply notAvailable() {
		return new ApiStandInServer.Reply().put("flag", FRESH_NOT_AVAILABLE)
				.put("message", "We do not deliver to this location yet");
	}

	private ApiStandInServer.Reply superCategories(ApiStandInServer.Request request) {
		City city = cityAt(request);
		if (city == null) {
			return notAvailable();
		}
		JsonArray superCategories = new JsonArray();
		int priority = 1;
		for (Map.Entry<Integer, String> superCategory : city.superCategories.entrySet()) {
			superCategories.add(new ApiStandInServer.Reply().put("super_category_id", superCategory.getKey())
					.put("super_category_name", superCategory.getValue()).put("priority_id", priority++)
					.put("super_category_image", "")
					.put("is_enabled", city.storesSelling(superCategory.getKey()).isEmpty() ? 0 : 1).json);
		}
		return new ApiStandInServer.Reply().put("flag", ApiStandInServer.ACTION_COMPLETE)
				.put("super_categories", superCategories)
				.put("delivery_info", new ApiStandInServer.Reply().put("city_id", city.id).json);
	}

	/** A super category's products from the store of the requested vendor (else the first selling it). */
	private ApiStandInServer.Reply products(ApiStandInServer.Request request) {
		City city = cityAt(request);
		if (city == null) {
			return notAvailable();
		}
		int superCategoryId = Integer.parseInt(request.params.getOrDefault("super_category_id", "0"));
		if (!city.superCategories.containsKey(superCategoryId)) {
			return new ApiStandInServer.Reply().put("flag", ApiStandInServer.SHOW_ERROR_MESSAGE)
					.put("message", "No such category");
		}
		List<Store> stores = city.storesSelling(superCategoryId);
		Store selected = stores.isEmpty() ? null : stores.get(0);
		for (Store store : stores) {
			if (String.valueOf(store.vendorId).equals(request.get("vendor_id"))) {
				selected = store;
			}
		}
		JsonArray deliveryStores = new JsonArray();
		for (Store store : stores) {
			deliveryStores.add(new ApiStandInServer.Reply().put("store_id", store.storeId).put("store_name", store.name)
					.put("vendor_id", store.vendorId).put("vendor_name", store.vendorName)
					.put("is_selected", store == selected ? 1 : 0).put("min_amount", store.minAmount)
					.put("delivery_charges", store.deliveryCharges).json);
		}
		JsonArray categories = new JsonArray();
		for (int categoryId : city.categoriesOf.get(superCategoryId)) {
			JsonArray subItems = new JsonArray();
			for (Product product : city.products) {
				if (selected != null && product.vendorId == selected.vendorId && product.categoryId == categoryId) {
					subItems.add(subItem(product, product.price).json);
				}
			}
			if (subItems.size() > 0) {
				categories.add(new ApiStandInServer.Reply().put("category_id", categoryId)
						.put("category_name", city.categories.get(categoryId)).put("sub_items", subItems).json);
			}
		}
		ApiStandInServer.Reply deliveryInfo = new ApiStandInServer.Reply().put("city_id", city.id);
		if (selected != null) {
			deliveryInfo.put("min_amount", selected.minAmount).put("delivery_charges", selected.deliveryCharges);
		}
		return new ApiStandInServer.Reply().put("flag", ApiStandInServer.ACTION_COMPLETE).put("categories", categories)
				.put("delivery_stores", deliveryStores).put("delivery_info", deliveryInfo.json);
	}

	/** The meals (grouped by kitchen) and add-ons of the city, and the user's open orders. */
	private ApiStandInServer.Reply meals(ApiStandInServer.Request request, ApiStandInServer.User user) {
		City city = cityAt(request);
		if (city == null) {
			return notAvailable();
		}
		String now = new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(new Date());
		boolean discountOn = discountOn(city);
		List<Product> meals = new ArrayList<>(city.meals);
		meals.sort((a, b) -> a.vendorId != b.vendorId ? a.vendorId - b.vendorId : a.priority - b.priority);
		JsonArray mealItems = new JsonArray();
		for (Product meal : meals) {
			mealItems.add(subItem(meal, listedPrice(city, meal)).put("vendor_name", meal.vendorName).put("group_id", city.id)
					.put("can_order", within(now, meal.orderStart, meal.orderEnd) ? 1 : 0)
					.put("order_start", meal.orderStart).put("order_end", meal.orderEnd)
					.put("like_count", 0).put("is_liked_by_user", 0).json);
		}
		JsonArray addOns = new JsonArray();
		for (Product addOn : city.addOns) {
			addOns.add(subItem(addOn, addOn.price).json);
		}
		JsonArray categories = new JsonArray();
		categories.add(new ApiStandInServer.Reply().put("category_id", 1).put("category_name", "Meals").put("sub_items", mealItems).json);
		categories.add(new ApiStandInServer.Reply().put("category_id", 2).put("category_name", "Add ons").put("sub_items", addOns).json);
		JsonArray recentOrders = new JsonArray();
		for (Order order : orders(user.phone)) {
			if (MEALS_CLIENT_ID.equals(order.clientId) && order.status < ORDER_STATUSES.length - 1 && !order.cancelled) {
				recentOrders.add(new ApiStandInServer.Reply().put("order_id", order.orderId).put("status", order.status)
						.put("order_status_text", ORDER_STATUSES[order.status]).put("restaurant_name", order.restaurantName)
						.put("order_amount", order.amount).put("product_type", 2)
						.put("show_live_tracking", order.status == 2 /* out for delivery */ ? 1 : 0).json);
			}
		}
		JsonArray possibleStatus = new JsonArray();
		for (String status : ORDER_STATUSES) {
			possibleStatus.add(status);
		}
		ApiStandInServer.Reply reply = new ApiStandInServer.Reply().put("flag", ApiStandInServer.ACTION_COMPLETE)
				.put("categories", categories).put("recent_orders", recentOrders)
				.put("recent_orders_possible_status", possibleStatus)
				.put("delivery_info", new ApiStandInServer.Reply().put("city_id", city.id).json);
		if (discountOn) {
			String today = new SimpleDateFormat("yyyy-MM-dd ", Locale.ENGLISH).format(new Date());
			reply.put("discount_info", new ApiStandInServer.Reply().put("is_active", 1)
					.put("start_time", today + city.discountStart + ":00").put("end_time", today + city.discountEnd + ":00")
					.put("countdown_minutes", 30).put("discount", city.discountPercent).put("discount_is_percent", 1).json);
		}
		return reply;
	}

	/** Whether the city's early-bird discount runs now. */
	private static boolean discountOn(City city) {
		String now = new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(new Date());
		return city.discountPercent > 0 && within(now, city.discountStart, city.discountEnd);
	}

	/** What a product costs as listed now: a meal taking part in the early-bird discount costs less while it runs. */
	static double listedPrice(City city, Product product) {
		return discountOn(city) && product.discounted ? product.price * (100 - city.discountPercent) / 100 : product.price;
	}

	private static ApiStandInServer.Reply subItem(Product product, double price) {
		ApiStandInServer.Reply item = new ApiStandInServer.Reply().put("sub_item_id", product.id)
				.put("sub_item_name", product.name).put("base_unit", product.unit).put("price", price)
				.put("actual_price", product.price).put("old_price", String.valueOf(product.oldPrice))
				.put("stock", product.stock).put("priority_id", product.priority);
		if (product.vendorId != 0) {
			item.put("vendor_id", product.vendorId);
		}
		return item;
	}

	/** Whether the time of day (HH:mm) lies in from..to. */
	private static boolean within(String time, String from, String to) {
		return time.compareTo(from) >= 0 && time.compareTo(to) <= 0;
	}
}
