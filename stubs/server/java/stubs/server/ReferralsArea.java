package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.server.ApiStandInServer.Reply;
import stubs.server.ApiStandInServer.Request;
import stubs.server.ApiStandInServer.User;

/**
 * STAND-IN for the referral and offer endpoints of the app's API servers, and for Branch's link
 * API (an outside host). Each user has a referral code and invite link (in the login), the friends
 * they referred (User phone -> referrals, with what a friend's first ride earned them), from which
 * their stats, earnings and the daily/weekly leaderboards are computed, globally and among users
 * last seen within LOCAL_KM of the asking user. Coupons (a user's) and promotions hold in a circle
 * around a place and are listed to a user inside it. Branch's POST /url makes a link for the data
 * it is given and remembers that data under the link.
 */
public class ReferralsArea implements ApiStandInServer.Area {

	static final int TOP = 5;
	static final double LOCAL_KM = 50;
	private static final DateTimeFormatter SERVER_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

	/** A friend who signed up with a user's code; earned > 0 once the friend's first ride paid the user. */
	static class Referral {
		final int id;
		final String friend;
		final LocalDateTime joined;
		final double earned;

		Referral(int id, String friend, LocalDateTime joined, double earned) {
			this.id = id;
			this.friend = friend;
			this.joined = joined;
			this.earned = earned;
		}
	}

	/** A coupon (of one user) or a promotion (of everyone) that holds within radiusKm of a place. */
	static class Offer {
		final int id;
		final String owner, title, terms;
		final double latitude, longitude, radiusKm;
		final LocalDateTime expiry;

		Offer(int id, String owner, String title, String terms, double latitude, double longitude, double radiusKm, LocalDateTime expiry) {
			this.id = id;
			this.owner = owner;
			this.title = title;
			this.terms = terms;
			this.latitude = latitude;
			this.longitude = longitude;
			this.radiusKm = radiusKm;
			this.expiry = expiry;
		}
	}

	private final Map<String, List<Referral>> referrals = new HashMap<>();
	private final Map<String, double[]> lastSeen = new HashMap<>();
	private final List<Offer> offers = new ArrayList<>();
	private final JsonArray referralImages = new JsonArray();
	/** Links Branch made, with the data each carries. */
	private final Map<String, JsonObject> links = new LinkedHashMap<>();
	private int nextId = 1;

	/** The user's referral code: the first name's letters in capitals and the phone's last three digits. */
	public static String referralCode(User user) {
		return user.name.split(" ")[0].replaceAll("[^A-Za-z]", "").toUpperCase(Locale.ENGLISH)
				+ user.phone.substring(user.phone.length() - 3);
	}

	/** The link friends sign up through with the user's code. */
	public static String inviteLink(User user) {
		return ApiStandInServer.serverUrl() + "/invite/" + referralCode(user);
	}

	/** Records a friend who signed up with the user's code at joined (UTC); earned > 0: their first ride paid it. */
	public synchronized void addReferral(User user, String friend, LocalDateTime joined, double earned) {
		referrals.computeIfAbsent(user.phone, phone -> new ArrayList<>()).add(new Referral(nextId++, friend, joined, earned));
	}

	/** A picture (or a video) the invite page shows. */
	public synchronized void addReferralImage(String url, boolean video) {
		referralImages.add(new Reply().put("url", url).put("is_video", video ? 1 : 0).json);
	}

	/** A coupon of the user for rides within radiusKm of the place, valid for days. */
	public synchronized void addCoupon(User user, String title, String terms, double latitude, double longitude, double radiusKm, int days) {
		offers.add(new Offer(nextId++, user.phone, title, terms, latitude, longitude, radiusKm, now().plusDays(days)));
	}

	/** A promotion for everyone's rides within radiusKm of the place, valid for days. */
	public synchronized void addPromotion(String title, String terms, double latitude, double longitude, double radiusKm, int days) {
		offers.add(new Offer(nextId++, null, title, terms, latitude, longitude, radiusKm, now().plusDays(days)));
	}

	/** The data Branch's link carries (referral_code...), null for a link Branch didn't make. */
	public synchronized JsonObject linkData(String url) {
		return links.get(url);
	}

	private static LocalDateTime now() {
		return LocalDateTime.now(ZoneOffset.UTC);
	}

	private List<Referral> referrals(User user) {
		return referrals.getOrDefault(user.phone, new ArrayList<>());
	}

	@Override
	public synchronized void login(User user, Reply userData, Reply login) {
		userData.put("referral_code", referralCode(user)).put("referral_url", inviteLink(user));
		if (login.json.has("autos")) {
			login.json.getAsJsonObject("autos").add("referral_images", referralImages.deepCopy());
		}
	}

	@Override
	public synchronized Reply answerWithoutSession(Request request) {
		// This stub never checks a branch_key and makes a link for any request that carries data,
		// unlike Branch, which refuses to create a link without a valid key.
		if (!request.path.equals("/url") || !request.params.containsKey("data")) {
			return null;
		}
		JsonObject data = JsonParser.parseString(request.get("data")).getAsJsonObject();
		String url = ApiStandInServer.serverUrl() + "/link/" + (links.size() + 1);
		links.put(url, data);
		return new Reply().put("url", url);
	}

	@Override
	public synchronized Reply answer(Request request, User user) {
		if (request.params.containsKey("latitude") && request.params.containsKey("longitude")) {
			lastSeen.put(user.phone, new double[]{Double.parseDouble(request.get("latitude")), Double.parseDouble(request.get("longitude"))});
		}
		switch (request.path) {
			case "/get_leaderboard_info": {
				List<User> local = new ArrayList<>();
				for (User other : request.server.users()) {
					double[] at = lastSeen.get(other.phone);
					if (other == user || (at != null && lastSeen.containsKey(user.phone)
							&& km(at[0], at[1], lastSeen.get(user.phone)[0], lastSeen.get(user.phone)[1]) <= LOCAL_KM)) {
						local.add(other);
					}
				}
				List<User> all = new ArrayList<>(request.server.users());
				return ok().put("date", now().toLocalDate().toString())
						.put("global", periods(all, user)).put("local", periods(local, user));
			}
			case "/get_leaderboard_activity_info": {
				int firstRides = 0;
				double earned = 0;
				for (Referral referral : referrals(user)) {
					firstRides += referral.earned > 0 ? 1 : 0;
					earned += referral.earned;
				}
				return ok().put("nDownloads", referrals(user).size()).put("nFirstRides", firstRides)
						.put("nMoneyEarned", earned).put("date", now().toLocalDate().toString());
			}
			case "/get_referral_transactions": {
				JsonArray txns = new JsonArray();
				JsonArray friends = new JsonArray();
				double total = 0, today = 0;
				for (Referral referral : referrals(user)) {
					friends.add(new Reply().put("name", referral.friend).put("date", referral.joined.format(SERVER_TIME))
							.put("amount", referral.earned).json);
					if (referral.earned > 0) {
						boolean isToday = referral.joined.toLocalDate().equals(now().toLocalDate());
						txns.add(new Reply().put("amount", referral.earned).put("credited_on", referral.joined.format(SERVER_TIME))
								.put("user_name", referral.friend).put("text", "First ride of " + referral.friend)
								.put("is_today", isToday ? 1 : 0).put("referral_id", referral.id).json);
						total += referral.earned;
						today += isToday ? referral.earned : 0;
					}
				}
				JsonObject data = new Reply().put("txns", txns).put("referrals", friends)
						.put("referral_count", referrals(user).size()).put("referral_earned_total", total)
						.put("referral_earned_today", today).json;
				return ok().put("data", data);
			}
			case "/get_coupons_and_promotions": {
				double latitude = Double.parseDouble(request.params.getOrDefault("latitude", "0"));
				double longitude = Double.parseDouble(request.params.getOrDefault("longitude", "0"));
				JsonArray coupons = new JsonArray();
				JsonArray promotions = new JsonArray();
				for (Offer offer : offers) {
					if ((offer.owner != null && !offer.owner.equals(user.phone)) || offer.expiry.isBefore(now())
							|| km(latitude, longitude, offer.latitude, offer.longitude) > offer.radiusKm) {
						continue;
					}
					Reply json = new Reply().put("title", offer.title).put("terms", offer.terms).put("autos", 1).put("is_hidden", 0);
					if (offer.owner != null) {
						coupons.add(json.put("coupon_id", offer.id).put("account_id", offer.id)
								.put("expiry_date", offer.expiry.format(SERVER_TIME)).json);
					} else {
						promotions.add(json.put("promo_id", offer.id).put("end_on", offer.expiry.format(SERVER_TIME)).json);
					}
				}
				return ok().put("coupons", coupons).put("promotions", promotions);
			}
			default:
				return null;
		}
	}

	/** The daily and the weekly board among users. */
	private JsonObject periods(List<User> users, User user) {
		return new Reply().put("daily", board(users, user, 1)).put("weekly", board(users, user, 7)).json;
	}

	/**
	 * The users ranked by friends who joined in the last days (most first, then by name): the top
	 * TOP in "ranklist", the asking user's rank and count in "userinfo".
	 */
	private JsonObject board(List<User> users, User user, int days) {
		LocalDateTime since = now().toLocalDate().minusDays(days - 1).atStartOfDay();
		Map<User, Integer> downloads = new HashMap<>();
		for (User other : users) {
			int count = 0;
			for (Referral referral : referrals(other)) {
				count += referral.joined.isBefore(since) ? 0 : 1;
			}
			downloads.put(other, count);
		}
		List<User> ranked = new ArrayList<>(users);
		ranked.sort(Comparator.comparing((User other) -> -downloads.get(other)).thenComparing(other -> other.name));
		JsonArray ranklist = new JsonArray();
		for (int i = 0; i < Math.min(TOP, ranked.size()); i++) {
			ranklist.add(new Reply().put("rank", i + 1).put("downloads", downloads.get(ranked.get(i)))
					.put("name", ranked.get(i).name).json);
		}
		JsonObject userinfo = new Reply().put("rank", ranked.indexOf(user) + 1).put("downloads", downloads.get(user)).json;
		return new Reply().put("ranklist", ranklist).put("userinfo", userinfo).json;
	}

	/** Great-circle distance in km. */
	private static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static Reply ok() {
		return new Reply().put("flag", ApiStandInServer.ACTION_COMPLETE);
	}
}
