package stubs.server;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import stubs.server.ApiStandInServer.Reply;
import stubs.server.ApiStandInServer.Request;
import stubs.server.ApiStandInServer.User;

/**
 * STAND-IN for the onboarding endpoints of the app's API servers (an area of ApiStandInServer):
 * each user's user code (the code friends refer them with), the live check of a code the user
 * types (/suggest_user_code: flag 1 when free, else a free code made from the name), the profile
 * a user completes (/update_user_profile: name, email and code kept; a taken code refused), a
 * friend's referral code applied by a new user (/apply_referral_code: codes of other registered
 * users only, once), and the login's signup_tutorial: the steps a user who just signed up has
 * still to go through (referral until a code is applied, profile until saved, wallets until one
 * is linked). A user's code is the one they saved, else the first word of their name in capitals
 * followed by the last four digits of their phone number.
 */
public class OnboardingArea implements ApiStandInServer.Area {

	private static final String[] LINKED_WALLET_BALANCES = {"paytm_balance", "mobikwik_balance", "freecharge_balance"};

	/** Users who just signed up, by phone. */
	private final Set<String> signedUp = new HashSet<>();
	/** The profile each user saved: name, email, user_code. */
	private final Map<String, Map<String, String>> profiles = new HashMap<>();
	/** The phone of the friend whose referral code each user applied. */
	private final Map<String, String> referredBy = new HashMap<>();

	/** The user has just signed up (the sign-up itself isn't in this code): their login carries the pending steps. */
	public synchronized OnboardingArea signedUp(String phone) {
		signedUp.add(phone);
		return this;
	}

	/** The user's profile as saved here: name, email, user_code; null before a save. */
	public synchronized Map<String, String> profile(String phone) {
		return profiles.get(phone);
	}

	/** The phone of the friend whose code the user applied, or null. */
	public synchronized String referredBy(String phone) {
		return referredBy.get(phone);
	}

	/** The user's code: the one they saved, else the referral code made from their name and phone. */
	synchronized String codeOf(User user) {
		Map<String, String> profile = profiles.get(user.phone);
		if (profile != null && !profile.get("user_code").isEmpty()) {
			return profile.get("user_code");
		}
		return ReferralsArea.referralCode(user);
	}

	@Override
	public synchronized void login(User user, Reply userData, Reply login) {
		Map<String, String> profile = profiles.get(user.phone);
		if (profile != null) {
			userData.put("user_name", profile.get("name")).put("full_name", profile.get("name")).put("email", profile.get("email"))
					.put("referral_code", codeOf(user));
		}
		if (signedUp.contains(user.phone)) {
			boolean walletLinked = false;
			for (String balance : LINKED_WALLET_BALANCES) {
				walletLinked |= userData.json.has(balance);
			}
			JsonObject steps = new Reply().put("referral_step", referredBy.containsKey(user.phone) ? 0 : 1)
					.put("profile_step", profile == null ? 1 : 0).put("wallet_step", walletLinked ? 0 : 1).json;
			userData.put("signup_tutorial", steps);
		}
	}

	@Override
	public synchronized Reply answer(Request request, User user) {
		switch (request.path) {
			case "/suggest_user_code":
				return suggestUserCode(request, user);
			case "/update_user_profile":
				return updateProfile(request, user);
			case "/apply_referral_code":
				return applyReferralCode(request, user);
			default:
				return null;
		}
	}

	private Reply suggestUserCode(Request request, User user) {
		String code = String.valueOf(request.get("user_code")).trim();
		User owner = owner(code, request);
		if (!code.isEmpty() && (owner == null || owner == user)) {
			return new Reply().put("flag", 1).put("is_valid", 1).put("message", "Code available");
		}
		String base = firstName(String.valueOf(request.get("name")));
		String suggested = base;
		for (int n = 1; suggested.isEmpty() || owner(suggested, request) != null; n++) {
			suggested = base + n;
		}
		return new Reply().put("flag", 0).put("is_valid", 0).put("message", "This code is taken")
				.put("suggested_code", suggested);
	}

	private Reply updateProfile(Request request, User user) {
		String name = String.valueOf(request.get("updated_user_name")).trim();
		String email = request.get("updated_user_email") == null ? "" : request.get("updated_user_email").trim();
		String code = request.get("user_code") == null ? "" : request.get("user_code").trim();
		if (request.get("updated_user_name") == null || name.isEmpty()) {
			return error("Please enter your name");
		}
		User owner = owner(code, request);
		if (!code.isEmpty() && owner != null && owner != user) {
			return error("The code " + code + " is taken");
		}
		Map<String, String> profile = new HashMap<>();
		profile.put("name", name);
		profile.put("email", email);
		profile.put("user_code", code.isEmpty() ? codeOf(user) : code);
		profiles.put(user.phone, profile);
		return new Reply().put("flag", ApiStandInServer.ACTION_COMPLETE).put("message", "Profile updated");
	}

	private Reply applyReferralCode(Request request, User user) {
		String code = String.valueOf(request.get("referral_code")).trim();
		User friend = owner(code, request);
		if (referredBy.containsKey(user.phone)) {
			return error("You have already applied a referral code");
		}
		if (friend == null) {
			return error("Invalid referral code");
		}
		if (friend == user) {
			return error("You can't apply your own referral code");
		}
		referredBy.put(user.phone, friend.phone);
		return new Reply().put("flag", ApiStandInServer.ACTION_COMPLETE).put("message", "Referral code applied");
	}

	/** The registered user whose code that is (case ignored), or null. */
	private User owner(String code, Request request) {
		for (User other : request.server.users()) {
			if (codeOf(other).equalsIgnoreCase(code)) {
				return other;
			}
		}
		return null;
	}

	private static String firstName(String name) {
		String first = name.trim().split("\\s+")[0];
		return first.replaceAll("[^A-Za-z]", "").toUpperCase(Locale.ROOT);
	}

	private static Reply error(String message) {
		return new Reply().put("flag", ApiStandInServer.SHOW_ERROR_MESSAGE).put("error", message);
	}
}
