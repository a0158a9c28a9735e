/*
 * Keeps in memory the cities, restaurants, posts, handles, waitlist, notifications and uploaded
 * photos behind the /feed endpoints, seeded with sample data, and shares one id counter across
 * posts, comments and notifications. Requests come in through answer, which dispatches by path;
 * the feed and new posts use the city nearest the request's point by plain distance in degrees,
 * and posts are listed newest first by walking the list backwards. A like or comment by someone
 * other than the owner adds a notification for the owner. Login fills the "feed" object, first
 * giving a user with feed_enabled a handle from their first name unless newToFeed marked them. The
 * synchronized public methods let tests add posts and likes and read back posts, handles, photos
 * and read states.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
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
 * STAND-IN for the Feed server (an area of ApiStandInServer, paths under /feed): the posts of
 * each city (asks and restaurant reviews, with their photos, likes and comments), the feed of
 * the city nearest a point (newest post first), the cities, the restaurants a review can name,
 * the users' handles (a taken one refused, free ones suggested), the waitlist with each user's
 * rank, and each user's notifications (someone liked or commented on their post) with their read
 * state. The login's "feed" object tells the app whether the feed is active for the user (the
 * feed_enabled offering), their handle and rank. A user with the offering gets a handle made from
 * their first name when first seen, unless a test marked them new to the feed: then they have to
 * claim one.
 */
public class FeedArea implements ApiStandInServer.Area {

	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
	/** People on the waitlist before any user of this server joined. */
	static final int JOINED_BEFORE = 240;
	static final int POLLING_INTERVAL_SECONDS = 15;

	static class City {
		final String name;
		final double latitude, longitude;
		final boolean trending;

		City(String name, double latitude, double longitude, boolean trending) {
			this.name = name;
			this.latitude = latitude;
			this.longitude = longitude;
			this.trending = trending;
		}
	}

	static class Restaurant {
		final int id;
		final String name;
		final City city;

		Restaurant(int id, String name, City city) {
			this.id = id;
			this.name = name;
			this.city = city;
		}
	}

	static class Comment {
		final int id;
		final String userName, text, time;

		Comment(int id, String userName, String text, String time) {
			this.id = id;
			this.userName = userName;
			this.text = text;
			this.time = time;
		}
	}

	/** A post: its owner (the name is empty for an anonymous ask), city, text, photos, likes by phone, comments. */
	static class Post {
		final int id;
		final String ownerPhone, ownerName;
		final City city;
		final Restaurant restaurant;
		final int rating;
		String content, time;
		final List<String> images = new ArrayList<>();
		final Set<String> likedBy = new LinkedHashSet<>();
		final List<Comment> comments = new ArrayList<>();

		Post(int id, String ownerPhone, String ownerName, City city, Restaurant restaurant, int rating, String content, String time) {
			this.id = id;
			this.ownerPhone = ownerPhone;
			this.ownerName = ownerName;
			this.city = city;
			this.restaurant = restaurant;
			this.rating = rating;
			this.content = content;
			this.time = time;
		}
	}

	static class Notification {
		final int id, postId, activityType;
		final String text, time;
		boolean read;

		Notification(int id, int postId, int activityType, String text, String time) {
			this.id = id;
			this.postId = postId;
			this.activityType = activityType;
			this.text = text;
			this.time = time;
		}
	}

	private final List<City> cities = new ArrayList<>();
	private final List<Restaurant> restaurants = new ArrayList<>();
	private final List<Post> posts = new ArrayList<>();
	/** Each handle taken, to the phone of its owner. */
	private final Map<String, String> handles = new LinkedHashMap<>();
	/** Phones in the order they joined the waitlist. */
	private final List<String> waitlist = new ArrayList<>();
	/** Users who have no handle yet, by phone: the server asks them to claim one. */
	private final Set<String> newToFeed = new LinkedHashSet<>();
	/** Each user's notifications, by phone, oldest first. */
	private final Map<String, List<Notification>> notifications = new HashMap<>();
	/** The photos uploaded, by their URL path. */
	private final Map<String, byte[]> photos = new HashMap<>();
	private int lastId = 0;

	public FeedArea() {
		City chandigarh = new City("Chandigarh", 30.7333, 76.7794, true);
		City delhi = new City("New Delhi", 28.6139, 77.2090, true);
		cities.add(chandigarh);
		cities.add(delhi);
		cities.add(new City("Mumbai", 19.0760, 72.8777, false));
		cities.add(new City("Bengaluru", 12.9716, 77.5946, false));
		restaurants.add(new Restaurant(101, "Tandoori Nights", chandigarh));
		restaurants.add(new Restaurant(102, "Pizza Planet", chandigarh));
		restaurants.add(new Restaurant(201, "Kebab Corner", delhi));
		handles.put("ravi", "9876500101");
		handles.put("neha", "9876500102");
		handles.put("arjun", "9876500103");

		Post ask = addPost("9876500101", "Ravi Kumar", chandigarh, null, 0, "Where do I get the best chole bhature in Sector 17?", "2024-05-01 09:30:00");
		ask.likedBy.add("9876500102");
		addComment(ask, "Neha Singh", "Try the corner stall near the fountain.", "2024-05-01 10:05:00");
		Post review = addPost("9876500102", "Neha Singh", chandigarh, restaurants.get(0), 4, "Smoky paneer tikka and soft naans.", "2024-05-02 20:15:00");
		review.images.add("/feed/photos/seed_1.jpg");
		addPost("9876500103", "Arjun Mehta", delhi, null, 0, "Any quiet cafe near Connaught Place to work from?", "2024-05-03 11:00:00");
		addPost("9876500104", "", delhi, null, 0, "Which market has the best winter jackets?", "2024-05-04 16:45:00");
	}

	/** A test's own post for a user (as they would write it in the app); returns its id. */
	public synchronized int addPost(String phone, String name, String cityName, String text) {
		return addPost(phone, name, city(cityName), null, 0, text, now()).id;
	}

	/** Someone else (phone, name) likes the post, as the like endpoint would take it. */
	public synchronized void likeAs(String phone, String name, int postId) {
		like(phone, name, post(postId), true);
	}

	/** The user has no handle yet: their login asks them to claim one. */
	public synchronized FeedArea newToFeed(String phone) {
		newToFeed.add(phone);
		return this;
	}

	/** The user's handle, or null. */
	public synchronized String handleOf(String phone) {
		for (Map.Entry<String, String> handle : handles.entrySet()) {
			if (handle.getValue().equals(phone)) {
				return handle.getKey();
			}
		}
		return null;
	}

	/** The posts of the city, newest first: each as "owner: text". */
	public synchronized List<String> posts(String cityName) {
		List<String> list = new ArrayList<>();
		for (Post post : postsOf(city(cityName))) {
			list.add(post.ownerName + ": " + post.content);
		}
		return list;
	}

	/** The bytes of the photos of the newest post of the city. */
	public synchronized List<byte[]> newestPhotos(String cityName) {
		List<byte[]> list = new ArrayList<>();
		for (String image : postsOf(city(cityName)).get(0).images) {
			list.add(photos.get(image));
		}
		return list;
	}

	/** Whether each of the user's notifications is read, oldest first. */
	public synchronized List<Boolean> notificationsRead(String phone) {
		List<Boolean> read = new ArrayList<>();
		for (Notification notification : notifications.getOrDefault(phone, new ArrayList<>())) {
			read.add(notification.read);
		}
		return read;
	}

	@Override
	public synchronized void login(User user, Reply userData, Reply login) {
		boolean active = user.offerings.containsKey("feed_enabled");
		if (active && handleOf(user.phone) == null && !newToFeed.contains(user.phone)) {
			handles.put(freeHandle(user.name.split(" ")[0]), user.phone);
		}
		String handle = handleOf(user.phone);
		int rank = waitlist.indexOf(user.phone);
		Reply feed = new Reply().put("feed_active", active ? 1 : 0).put("feed_name", "Feed")
				.put("has_handle", handle == null ? 0 : 1).put("show_create_handle", handle == null ? 1 : 0)
				.put("user_count", JOINED_BEFORE + waitlist.size())
				.put("count_notification_polling_interval", POLLING_INTERVAL_SECONDS).put("max_upload_images", 5);
		if (handle != null) {
			feed.put("handle_name", handle);
		}
		if (rank >= 0) {
			feed.put("feed_rank", JOINED_BEFORE + rank + 1);
		}
		if (!login.json.has("feed")) {
			login.put("feed", new JsonObject());
		}
		for (Map.Entry<String, com.google.gson.JsonElement> field : feed.json.entrySet()) {
			login.json.getAsJsonObject("feed").add(field.getKey(), field.getValue());
		}
	}

	@Override
	public synchronized Reply answer(Request request, User user) {
		switch (request.path) {
			case "/feed/generate_feed":
				return feed(user, nearest(request));
			case "/feed/fetch_cities":
				return cities();
			case "/feed/suggest_restaurant":
				return suggestRestaurants(nearest(request), request.get("input"));
			case "/feed/suggest_handles":
				return suggestHandles(user, request.get("handle_name"));
			case "/feed/register_user":
				return register(user, request.get("handle_name"));
			case "/feed/add_post":
				return addPost(user, request);
			case "/feed/edit_post":
				return editPost(user, request);
			case "/feed/fetch_post_detail":
				return postDetail(user.phone, post(parseInt(request.get("post_id"))));
			case "/feed/like_post":
				return like(user.phone, user.name, post(parseInt(request.get("post_id"))), "1".equals(request.get("is_liked")));
			case "/feed/comment_post":
				return comment(user, post(parseInt(request.get("post_id"))), request.get("comment_text"));
			case "/feed/get_feed_notifications":
				return notificationsOf(user);
			case "/feed/count_notification":
				return countUnread(user);
			case "/feed/mark_notification_read":
				return markRead(user, parseInt(request.get("notification_id")));
			default:
				return null;
		}
	}

	private Post addPost(String phone, String name, City city, Restaurant restaurant, int rating, String content, String time) {
		Post post = new Post(++lastId, phone, name, city, restaurant, rating, content, time);
		posts.add(post);
		return post;
	}

	private void addComment(Post post, String name, String text, String time) {
		post.comments.add(new Comment(++lastId, name, text, time));
	}

	private static String now() {
		return LocalDateTime.now(ZoneOffset.UTC).format(TIME);
	}

	private City city(String name) {
		for (City city : cities) {
			if (city.name.equals(name)) {
				return city;
			}
		}
		throw new IllegalArgumentException("No city " + name);
	}

	/** The city nearest the request's point. */
	private City nearest(Request request) {
		double latitude = parseDouble(request.get("latitude")), longitude = parseDouble(request.get("longitude"));
		City nearest = cities.get(0);
		for (City city : cities) {
			if (Math.hypot(city.latitude - latitude, city.longitude - longitude)
					< Math.hypot(nearest.latitude - latitude, nearest.longitude - longitude)) {
				nearest = city;
			}
		}
		return nearest;
	}

	private Post post(int id) {
		for (Post post : posts) {
			if (post.id == id) {
				return post;
			}
		}
		return null;
	}

	private List<Post> postsOf(City city) {
		List<Post> list = new ArrayList<>();
		for (int i = posts.size() - 1; i >= 0; i--) {
			if (posts.get(i).city == city) {
				list.add(posts.get(i));
			}
		}
		return list;
	}

	private static Reply done() {
		return new Reply().put("flag", ApiStandInServer.ACTION_COMPLETE);
	}

	private static Reply refused(String message) {
		return new Reply().put("flag", ApiStandInServer.SHOW_ERROR_MESSAGE).put("message", message);
	}

	private JsonObject postJson(String phone, Post post) {
		JsonArray images = new JsonArray();
		for (String image : post.images) {
			images.add(new Reply().put("url", ApiStandInServer.serverUrl() + image).put("thumbnail", ApiStandInServer.serverUrl() + image).json);
		}
		Reply json = new Reply().put("post_id", post.id).put("feed_type", post.restaurant == null ? "POST" : "REVIEW")
				.put("content", post.content).put("review_images", images).put("owner_name", post.ownerName)
				.put("owner_image", "").put("updated_at", post.time)
				.put("is_liked", post.likedBy.contains(phone) ? 1 : 0).put("like_count", post.likedBy.size())
				.put("comment_count", post.comments.size());
		if (post.restaurant != null) {
			json.put("restaurant_id", post.restaurant.id).put("restaurant_name", post.restaurant.name).put("rating", post.rating);
		}
		return json.json;
	}

	private Reply feed(User user, City city) {
		JsonArray feeds = new JsonArray();
		for (Post post : postsOf(city)) {
			feeds.add(postJson(user.phone, post));
		}
		return done().put("city_name", city.name).put("feeds", feeds);
	}

	private Reply cities() {
		JsonArray all = new JsonArray(), trending = new JsonArray();
		for (City city : cities) {
			JsonObject json = new Reply().put("city_name", city.name).put("latitude", city.latitude).put("longitude", city.longitude).json;
			all.add(json);
			if (city.trending) {
				trending.add(json);
			}
		}
		return done().put("cities", all).put("trending_cities", trending);
	}

	private Reply suggestRestaurants(City city, String input) {
		JsonArray suggestions = new JsonArray();
		String query = input == null ? "" : input.trim().toLowerCase(Locale.ENGLISH);
		for (Restaurant restaurant : restaurants) {
			if (restaurant.city == city && restaurant.name.toLowerCase(Locale.ENGLISH).contains(query)) {
				suggestions.add(new Reply().put("id", restaurant.id).put("name", restaurant.name).json);
			}
		}
		return done().put("suggestions", suggestions);
	}

	private static String cleanHandle(String handle) {
		return handle == null ? "" : handle.trim().toLowerCase(Locale.ENGLISH).replaceAll("[^a-z0-9._]", "");
	}

	/** base itself when free, else base followed by the first number that makes it free. */
	private String freeHandle(String base) {
		String clean = cleanHandle(base);
		String handle = clean;
		for (int n = 1; handle.isEmpty() || handles.containsKey(handle); n++) {
			handle = clean + n;
		}
		return handle;
	}

	/** Three free handles from the one typed (or the user's first name). */
	private Reply suggestHandles(User user, String typed) {
		String base = cleanHandle(typed).isEmpty() ? cleanHandle(user.name.split(" ")[0]) : cleanHandle(typed);
		JsonArray suggestions = new JsonArray();
		String[] candidates = {base, base + "_" + user.phone.substring(user.phone.length() - 2), base + ".feed"};
		for (int n = 0; suggestions.size() < 3; n++) {
			String candidate = n < candidates.length ? candidates[n] : base + n;
			if (!handles.containsKey(candidate)) {
				suggestions.add(candidate);
			}
		}
		return done().put("handleSuggestions", suggestions);
	}

	/** Joins the waitlist, with the handle when one is given; a handle someone else has is refused. */
	private Reply register(User user, String handleName) {
		if (handleName != null) {
			String handle = cleanHandle(handleName);
			if (handle.isEmpty()) {
				return refused("Please enter a handle");
			}
			String owner = handles.get(handle);
			if (owner != null && !owner.equals(user.phone)) {
				return refused("@" + handle + " is already taken. Please try another handle.");
			}
			handles.values().remove(user.phone);
			handles.put(handle, user.phone);
		}
		if (!waitlist.contains(user.phone)) {
			waitlist.add(user.phone);
		}
		return done().put("message", "Your spot is reserved").put("feed_rank", JOINED_BEFORE + waitlist.indexOf(user.phone) + 1);
	}

	/** Keeps the request's uploaded photos under new paths of the post. */
	private void keepPhotos(Post post, Request request) {
		for (List<byte[]> field : request.files.values()) {
			for (byte[] file : field) {
				String path = "/feed/photos/" + post.id + "_" + (post.images.size() + 1) + ".jpg";
				photos.put(path, file);
				post.images.add(path);
			}
		}
	}

	private Reply addPost(User user, Request request) {
		String text = request.get("post_text") == null ? "" : request.get("post_text").trim();
		Restaurant restaurant = null;
		if (request.get("restaurant_id") != null) {
			for (Restaurant candidate : restaurants) {
				if (candidate.id == parseInt(request.get("restaurant_id"))) {
					restaurant = candidate;
				}
			}
			if (restaurant == null) {
				return refused("Please select a restaurant first");
			}
		}
		if (text.isEmpty() && request.files.isEmpty()) {
			return refused("Please write something or add a photo");
		}
		boolean anonymous = "1".equals(request.get("is_anonymous"));
		Post post = addPost(user.phone, anonymous ? "" : user.name, restaurant == null ? nearest(request) : restaurant.city,
				restaurant, parseInt(request.get("star_count")), text, now());
		keepPhotos(post, request);
		return done().put("message", "Your post is live");
	}

	private Reply editPost(User user, Request request) {
		Post post = post(parseInt(request.get("post_id")));
		if (post == null || !post.ownerPhone.equals(user.phone)) {
			return refused("You can only edit your own posts");
		}
		List<String> kept = new ArrayList<>();
		if (request.get("kept_image_urls") != null) {
			for (com.google.gson.JsonElement url : com.google.gson.JsonParser.parseString(request.get("kept_image_urls")).getAsJsonArray()) {
				kept.add(url.getAsString().replace(ApiStandInServer.serverUrl(), ""));
			}
		}
		post.images.retainAll(kept);
		post.content = request.get("post_text") == null ? post.content : request.get("post_text").trim();
		post.time = now();
		keepPhotos(post, request);
		return done().put("message", "Your post is updated");
	}

	private Reply postDetail(String phone, Post post) {
		if (post == null) {
			return refused("This post is no longer there");
		}
		JsonArray comments = new JsonArray();
		for (Comment comment : post.comments) {
			comments.add(new Reply().put("comment_id", comment.id).put("user_name", comment.userName).put("user_image", "")
					.put("comment_text", comment.text).put("updated_at", comment.time).json);
		}
		return done().put("post_details", postJson(phone, post)).put("comments", comments);
	}

	private void notifyOwner(Post post, String actorPhone, int activityType, String text) {
		if (!post.ownerPhone.equals(actorPhone)) {
			notifications.computeIfAbsent(post.ownerPhone, p -> new ArrayList<>())
					.add(new Notification(++lastId, post.id, activityType, text, now()));
		}
	}

	private Reply like(String phone, String name, Post post, boolean liked) {
		if (post == null) {
			return refused("This post is no longer there");
		}
		if (liked && post.likedBy.add(phone)) {
			notifyOwner(post, phone, 1, name + " liked your post");
		} else if (!liked) {
			post.likedBy.remove(phone);
		}
		return postDetail(phone, post);
	}

	private Reply comment(User user, Post post, String text) {
		if (post == null) {
			return refused("This post is no longer there");
		}
		if (text == null || text.trim().isEmpty()) {
			return refused("Please write a comment");
		}
		addComment(post, user.name, text.trim(), now());
		notifyOwner(post, user.phone, 2, user.name + " commented on your post");
		return postDetail(user.phone, post);
	}

	private Reply notificationsOf(User user) {
		List<Notification> list = notifications.getOrDefault(user.phone, new ArrayList<>());
		JsonArray json = new JsonArray();
		for (int i = list.size() - 1; i >= 0; i--) {
			Notification notification = list.get(i);
			json.add(new Reply().put("notification_id", notification.id).put("post_id", notification.postId)
					.put("user_image", "").put("notification_text", notification.text).put("updated_at", notification.time)
					.put("activity_type", notification.activityType).put("is_read", notification.read ? 1 : 0).json);
		}
		return done().put("notification", json);
	}

	private Reply countUnread(User user) {
		int unread = 0;
		for (Notification notification : notifications.getOrDefault(user.phone, new ArrayList<>())) {
			unread += notification.read ? 0 : 1;
		}
		return done().put("count_notification", unread);
	}

	private Reply markRead(User user, int notificationId) {
		for (Notification notification : notifications.getOrDefault(user.phone, new ArrayList<>())) {
			if (notification.id == notificationId) {
				notification.read = true;
				return done();
			}
		}
		return refused("No such notification");
	}

	private static int parseInt(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException | NullPointerException e) {
			return 0;
		}
	}

	private static double parseDouble(String value) {
		try {
			return Double.parseDouble(value);
		} catch (NumberFormatException | NullPointerException e) {
			return 0;
		}
	}
}
