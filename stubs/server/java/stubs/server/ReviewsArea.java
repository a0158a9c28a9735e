package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import stubs.server.ApiStandInServer.Reply;
import stubs.server.ApiStandInServer.Request;
import stubs.server.ApiStandInServer.User;

/**
 * STAND-IN (part of the API stand-in) for restaurant reviews and order feedback, and for the
 * position of an order's delivery driver. Under /menus: a restaurant's reviews with their rating
 * summary and the asking user's own review (/fetch_restaurant_feedback), liking one
 * (/like_restaurant_feedback), writing one with photos (/submit_restaurant_review, multipart; the
 * photos are kept) and changing one's own (/edit_restaurant_review). /order_feedback (under
 * /menus, /fresh, /fatafat and the root) records the user's rating of an order whose feedback the
 * history holds pending ({@link HistoryArea}), and clears it; each offering's newest order still
 * to be rated goes out in the login. /get_delivery_driver_location
 * answers where the driver of an order on its way ({@link HistoryArea.Order#tracked}) is: each
 * call one step further from the pickup towards the delivery point, until the order is delivered.
 */
public class ReviewsArea implements ApiStandInServer.Area {

	static final int STATUS_STARTED = 2, STATUS_ENDED = 3;
	/** The calls a driver takes from the pickup to the delivery point. */
	static final int DRIVER_STEPS = 3;

	/** One user's review of a restaurant: its stars, text and photos, and who liked it. */
	static class Review {
		final int id, restaurantId;
		final String phone, userName;
		int rating;
		String text, date;
		final List<String> images = new ArrayList<>();
		final Set<String> likedBy = new LinkedHashSet<>();

		Review(int id, int restaurantId, String phone, String userName, int rating, String text, String date) {
			this.id = id;
			this.restaurantId = restaurantId;
			this.phone = phone;
			this.userName = userName;
			this.rating = rating;
			this.text = text;
			this.date = date;
		}
	}

	private final List<Review> reviews = new ArrayList<>();
	/** The photos uploaded, by their URL path. */
	private final Map<String, byte[]> photos = new LinkedHashMap<>();
	/** The order ratings each user gave (order id, status or stars, comment), by phone. */
	private final Map<String, List<Map<String, String>>> orderFeedback = new HashMap<>();
	/** How often each delivery's driver was asked for, by delivery id. */
	private final Map<Integer, Integer> driverCalls = new HashMap<>();
	/** Where each delivery's driver was reported, in order, by delivery id. */
	private final Map<Integer, List<double[]>> reported = new HashMap<>();
	private int lastId = 900;
	private final HistoryArea history;

	/** The orders and their pending ratings are the history's. */
	public ReviewsArea(HistoryArea history) {
		this.history = history;
		review(101, "9876500102", "Neha Singh", 5, "Soft butter naans and a rich dal. Delivered hot.", "2 May 2024");
		review(101, "9876500103", "Ravi Kumar", 4, "Smoky paneer tikka, a bit too spicy for me.", "28 Apr 2024")
				.likedBy.add("9876500102");
		review(101, "9876500104", "Arjun Mehta", 4, "", "20 Apr 2024");
		review(102, "9876500103", "Ravi Kumar", 4, "Thin crust done right.", "1 May 2024");
	}

	private Review review(int restaurantId, String phone, String name, int rating, String text, String date) {
		Review review = new Review(++lastId, restaurantId, phone, name, rating, text, date);
		reviews.add(review);
		return review;
	}

	/** The positions (latitude, longitude) reported for the delivery, oldest first. */
	public synchronized List<double[]> reportedPositions(int deliveryId) {
		return new ArrayList<>(reported.getOrDefault(deliveryId, new ArrayList<>()));
	}

	/** The restaurant's reviews as text ("name: stars: text"), newest first. */
	public synchronized List<String> reviews(int restaurantId) {
		List<String> list = new ArrayList<>();
		for (Review review : newestFirst(restaurantId)) {
			list.add(review.userName + ": " + review.rating + ": " + review.text);
		}
		return list;
	}

	/** The restaurant's rating over its reviews (to one decimal), 0 while it has none. */
	synchronized double rating(int restaurantId) {
		List<Review> all = newestFirst(restaurantId);
		int stars = 0;
		for (Review review : all) {
			stars += review.rating;
		}
		return all.isEmpty() ? 0 : Math.round(stars * 10.0 / all.size()) / 10.0;
	}

	/** The bytes of the photos of the user's review of the restaurant. */
	public synchronized List<byte[]> photos(String phone, int restaurantId) {
		List<byte[]> list = new ArrayList<>();
		Review review = reviewBy(phone, restaurantId);
		if (review != null) {
			for (String image : review.images) {
				list.add(photos.get(image));
			}
		}
		return list;
	}

	/** The order ratings the user gave, oldest first. */
	public synchronized List<Map<String, String>> orderFeedback(String phone) {
		return new ArrayList<>(orderFeedback.getOrDefault(phone, new ArrayList<>()));
	}

	/**
	 * Each offering's newest order still to be rated goes out in the offering's login object
	 * (added into the one another area put, created if absent).
	 */
	@Override
	public synchronized void login(User user, Reply userData, Reply login) {
		Map<Integer, String> offerings = Map.of(1, "fresh", 2, "meals", 3, "grocery", 4, "menus", 8, "delivery_customer");
		for (Object entry : history.newestFirst(user.phone)) {
			if (entry instanceof HistoryArea.Order && ((HistoryArea.Order) entry).pendingFeedback
					&& offerings.containsKey(((HistoryArea.Order) entry).productType)) {
				HistoryArea.Order order = (HistoryArea.Order) entry;
				String key = offerings.get(order.productType);
				if (!login.json.has(key)) {
					login.put(key, new com.google.gson.JsonObject());
				}
				if (!login.json.getAsJsonObject(key).has("pending_feedback")) {
					for (Map.Entry<String, JsonElement> field : HistoryArea.orderJson(order).getAsJsonObject("feedback_info").entrySet()) {
						login.json.getAsJsonObject(key).add(field.getKey(), field.getValue());
					}
				}
			}
		}
	}

	@Override
	public synchronized Reply answer(Request request, User user) {
		switch (request.path) {
			case "/menus/fetch_restaurant_feedback":
				return fetch(request, user);
			case "/menus/like_restaurant_feedback":
				return like(request, user);
			case "/menus/submit_restaurant_review":
				return submit(request, user);
			case "/menus/edit_restaurant_review":
				return edit(request, user);
			case "/order_feedback":
			case "/menus/order_feedback":
			case "/fresh/order_feedback":
			case "/fatafat/order_feedback":
				return rateOrder(request, user);
			case "/get_delivery_driver_location":
				return driverLocation(request, user);
			default:
				return null;
		}
	}

	private List<Review> newestFirst(int restaurantId) {
		List<Review> list = new ArrayList<>();
		for (Review review : reviews) {
			if (review.restaurantId == restaurantId) {
				list.add(0, review);
			}
		}
		return list;
	}

	private Review reviewBy(String phone, int restaurantId) {
		for (Review review : reviews) {
			if (review.restaurantId == restaurantId && review.phone.equals(phone)) {
				return review;
			}
		}
		return null;
	}

	private Review reviewWithId(int id) {
		for (Review review : reviews) {
			if (review.id == id) {
				return review;
			}
		}
		return null;
	}

	/** The restaurant's reviews (limit newest when asked), its rating over all of them and the user's own. */
	private Reply fetch(Request request, User user) {
		int restaurantId = HistoryArea.parseId(request.get("restaurant_id"));
		List<Review> all = newestFirst(restaurantId);
		int limit = request.get("limit") == null ? all.size() : HistoryArea.parseId(request.get("limit"));
		JsonArray list = new JsonArray();
		for (Review review : all) {
			if (list.size() < limit || review.phone.equals(user.phone)) {
				list.add(json(review, user));
			}
		}
		Review own = reviewBy(user.phone, restaurantId);
		double rating = rating(restaurantId);
		return done().put("feedback_count", all.size()).put("review_count", all.size())
				.put("feedback_id", own == null ? 0 : own.id).put("has_reviewed", own == null ? 0 : 1)
				.put("reviews", list)
				.put("rating_data", new Reply().put("rating", rating).put("rating_count", all.size()).json);
	}

	private static com.google.gson.JsonObject json(Review review, User user) {
		JsonArray images = new JsonArray();
		for (String image : review.images) {
			images.add(new Reply().put("url", image).put("thumbnail", image).json);
		}
		return new Reply().put("feedback_id", review.id).put("rating", review.rating).put("review_desc", review.text)
				.put("review_images", images).put("like_count", review.likedBy.size()).put("share_count", 0)
				.put("user_name", review.userName).put("user_image", "").put("date", review.date)
				.put("is_liked", review.likedBy.contains(user.phone) ? 1 : 0).json;
	}

	private Reply like(Request request, User user) {
		Review review = reviewWithId(HistoryArea.parseId(request.get("feedback_id")));
		if (review == null) {
			return HistoryArea.error("No such review");
		}
		if ("1".equals(request.get("is_liked"))) {
			review.likedBy.add(user.phone);
		} else {
			review.likedBy.remove(user.phone);
		}
		return done();
	}

	private Reply submit(Request request, User user) {
		int restaurantId = HistoryArea.parseId(request.get("restaurant_id"));
		int rating = HistoryArea.parseId(request.get("rating"));
		if (restaurantId <= 0) {
			return HistoryArea.error("No such restaurant");
		}
		if (reviewBy(user.phone, restaurantId) != null) {
			return HistoryArea.error("You have already reviewed this restaurant");
		}
		if (rating < 1 || rating > 5) {
			return HistoryArea.error("Please give a rating");
		}
		Review review = review(restaurantId, user.phone, user.name, rating, text(request), today());
		keepPhotos(review, request);
		return done().put("message", "Thanks for your review");
	}

	/** Changes the user's own review: its stars (when sent), text, the photos kept and new ones. */
	private Reply edit(Request request, User user) {
		Review review = reviewWithId(HistoryArea.parseId(request.get("feedback_id")));
		if (review == null || !review.phone.equals(user.phone)) {
			return HistoryArea.error("This review is not yours to edit");
		}
		int rating = HistoryArea.parseId(request.get("rating"));
		if (rating >= 1 && rating <= 5) {
			review.rating = rating;
		}
		review.text = text(request);
		List<String> kept = new ArrayList<>();
		if (request.get("images") != null && !request.get("images").isEmpty()) {
			for (JsonElement image : JsonParser.parseString(request.get("images")).getAsJsonArray()) {
				String url = image.getAsJsonObject().get("url").getAsString();
				if (review.images.contains(url)) {
					kept.add(url);
				}
			}
		}
		review.images.retainAll(kept);
		keepPhotos(review, request);
		return done().put("message", "Your review has been updated");
	}

	private static String text(Request request) {
		return request.get("review_desc") == null ? "" : request.get("review_desc").trim();
	}

	private void keepPhotos(Review review, Request request) {
		for (List<byte[]> field : request.files.values()) {
			for (byte[] file : field) {
				String path = "/menus/review_photos/" + review.id + "_" + (photos.size() + 1) + ".jpg";
				photos.put(path, file);
				review.images.add(path);
			}
		}
	}

	/** Records the user's rating of an order with pending feedback, which is then no longer pending. */
	private Reply rateOrder(Request request, User user) {
		HistoryArea.Order order = history.findOrder(user.phone, HistoryArea.parseId(request.get("feedback_order_id")));
		if (order == null) {
			return HistoryArea.error("No such order");
		}
		if (!order.pendingFeedback) {
			return HistoryArea.error("This order has already been rated");
		}
		if (request.get("feedback_status") == null && request.get("rating") == null) {
			return HistoryArea.error("Please give a rating");
		}
		order.pendingFeedback = false;
		Map<String, String> feedback = new LinkedHashMap<>();
		feedback.put("order_id", String.valueOf(order.orderId));
		for (String key : new String[]{"feedback_status", "rating", "comment", "review_desc", "client_id"}) {
			if (request.get(key) != null) {
				feedback.put(key, request.get(key));
			}
		}
		orderFeedback.computeIfAbsent(user.phone, p -> new ArrayList<>()).add(feedback);
		return done().put("message", "Thanks for your feedback");
	}

	/** Where the driver of the user's order with that delivery is now: one step further on each call, until delivered. */
	private Reply driverLocation(Request request, User user) {
		int deliveryId = HistoryArea.parseId(request.get("delivery_id"));
		for (Object entry : history.newestFirst(user.phone)) {
			if (entry instanceof HistoryArea.Order && ((HistoryArea.Order) entry).deliveryId == deliveryId && deliveryId > 0) {
				double[] route = ((HistoryArea.Order) entry).route;
				int calls = driverCalls.merge(deliveryId, 1, Integer::sum) - 1;
				double part = Math.min(calls, DRIVER_STEPS) / (double) DRIVER_STEPS;
				double latitude = route[0] + (route[2] - route[0]) * part;
				double longitude = route[1] + (route[3] - route[1]) * part;
				reported.computeIfAbsent(deliveryId, d -> new ArrayList<>()).add(new double[]{latitude, longitude});
				double bearing = Math.toDegrees(Math.atan2(route[3] - route[1], route[2] - route[0]));
				Reply reply = done().put("latitude", latitude).put("longitude", longitude).put("bearing", (bearing + 360) % 360)
						.put("eta", String.valueOf(5 * (DRIVER_STEPS - Math.min(calls, DRIVER_STEPS))));
				if (calls > DRIVER_STEPS) {
					return reply.put("status", STATUS_ENDED).put("message", "Your order has been delivered");
				}
				return reply.put("status", STATUS_STARTED)
						.put("tracking_info", calls == 0 ? "Your order has been picked up" : "Your order is on the way");
			}
		}
		return HistoryArea.error("No such delivery");
	}

	private static String today() {
		return LocalDate.now().format(DateTimeFormatter.ofPattern("d MMM yyyy", Locale.ENGLISH));
	}

	private static Reply done() {
		return new Reply().put("flag", ApiStandInServer.ACTION_COMPLETE);
	}
}
