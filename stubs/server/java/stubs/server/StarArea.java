package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import stubs.server.ApiStandInServer.Reply;

/**
 * STAND-IN (part of the API stand-in) for the Star membership endpoints. The plans and benefits on
 * offer reach the app in the login's subscription_data, with the memberships the user holds.
 * POST /purchase_subscription (the Star checkout): from the wallet the plan is bought only when
 * the payment gateway takes the money (a test's own paid switch), otherwise it answers unpaid; by
 * Razorpay it answers the payment object for the gateway, and the plan counts once the gateway
 * took that order (asked again with razorpay_order_id, it answers with the user's memberships, or
 * unpaid). The subscription screen's POST get_customer_subscriptions lists the same plans
 * and the user's memberships; its POST purchase_customer_subscription (a card payment) is taken
 * on the same terms. Every purchase asked for is recorded.
 */
public class StarArea implements ApiStandInServer.Area {

	/** The app's PaymentOption ordinals: the wallet and Razorpay. */
	static final int WALLET = 1, RAZORPAY = 6;

	/** A plan on offer: its id, the membership it belongs to, its length and price. */
	static class Plan {
		final int id, subId, days, amount;
		final String name, description;

		Plan(int id, int subId, int days, int amount, String name, String description) {
			this.id = id;
			this.subId = subId;
			this.days = days;
			this.amount = amount;
			this.name = name;
			this.description = description;
		}

		String amountText() {
			return "INR " + amount;
		}
	}

	/** A plan bought, valid from its purchase for the plan's days. */
	static class Membership {
		final int id;
		final Plan plan;
		final Date from, till;

		Membership(int id, Plan plan, Date from) {
			this.id = id;
			this.plan = plan;
			this.from = from;
			this.till = new Date(from.getTime() + plan.days * 86400000L);
		}
	}

	private final List<Plan> plans = new ArrayList<>();
	private final Map<String, String> benefits = new LinkedHashMap<>();
	private final Map<String, List<Map<String, String>>> purchases = new HashMap<>();
	private final Map<String, List<Membership>> memberships = new HashMap<>();
	/** Razorpay orders the gateway has not been seen to take: order id to phone and plan. */
	private final Map<String, Object[]> openOrders = new LinkedHashMap<>();
	private ApiStandInServer server;
	private int nextId = 1;

	public StarArea() {
		plans.add(new Plan(11, 1, 30, 99, "1 month", "Star benefits for 30 days"));
		plans.add(new Plan(12, 1, 365, 899, "1 year", "Star benefits for a whole year"));
		benefits.put("Priority pickup", "Drivers near you see your ride requests first");
		benefits.put("No surge fares", "Pay the normal fare at busy hours");
		benefits.put("Free delivery", "On every meals and grocery order");
	}

	/** The purchases the user asked for (their request fields), first to last. */
	public synchronized List<Map<String, String>> purchases(String phone) {
		return purchases.getOrDefault(phone, new ArrayList<>());
	}

	@Override
	public Reply answer(ApiStandInServer.Request request, ApiStandInServer.User user) {
		server = request.server;
		switch (request.path) {
			case "/purchase_subscription":
				return purchaseSubscription(request, user);
			case "/get_customer_subscriptions":
				return customerSubscriptions(user);
			case "/purchase_customer_subscription":
				return purchaseCustomerSubscription(request, user);
			default:
				return null;
		}
	}

	@Override
	public void login(ApiStandInServer.User user, Reply userData, Reply login) {
		takeGatewayOrders();
		JsonArray offered = new JsonArray();
		for (Plan plan : plans) {
			offered.add(new Reply().put("id", plan.id).put("sub_id", plan.subId).put("plan_duration", plan.days)
					.put("plan_string", "Star for " + plan.name).put("plan_string_new", plan.name)
					.put("description", plan.description).put("amount", plan.amount)
					.put("amount_text", plan.amountText()).put("final_amount_text", plan.amountText())
					.put("duration_text", plan.days + " days").put("is_default", plans.indexOf(plan) == 0 ? 1 : 0).json);
		}
		JsonArray benefitList = new JsonArray();
		for (Map.Entry<String, String> benefit : benefits.entrySet()) {
			benefitList.add(new Reply().put("title", benefit.getKey()).put("description", benefit.getValue()).json);
		}
		JsonArray held = userSubscriptions(user);
		userData.put("subscription_data", new Reply().put("subscriptions", offered)
				.put("subscription_benefits", benefitList).put("user_subscriptions", held)
				.put("subscribed_user", held.size() > 0 ? 1 : 0)
				.put("subscription_title", "Save on every ride and order with Star")
				.put("subscription_screen_title", "Star membership")
				.put("subscription_screen_subtitle", "Thanks for being a Star member").json);
	}

	private Reply purchaseSubscription(ApiStandInServer.Request request, ApiStandInServer.User user) {
		Plan plan = plan(request.get("plan_id"));
		if (plan == null) {
			return new Reply().put("flag", ApiStandInServer.SHOW_ERROR_MESSAGE).put("message", "This plan is not offered");
		}
		purchases.computeIfAbsent(user.phone, phone -> new ArrayList<>()).add(new HashMap<>(request.params));
		String paidOrder = request.get("razorpay_order_id");
		if (paidOrder != null) {
			takeGatewayOrders();
			if (server.gatewayTook(paidOrder)) {
				return new Reply().put("flag", ApiStandInServer.ACTION_COMPLETE)
						.put("message", "Welcome to Star! Your membership is active.")
						.put("user_subscriptions", userSubscriptions(user));
			}
			return new Reply().put("flag", ApiStandInServer.SHOW_ERROR_MESSAGE)
					.put("message", "We did not receive the payment for your membership");
		}
		if (String.valueOf(RAZORPAY).equals(request.get("payment_preference"))) {
			String orderId = "order_star_" + nextId++;
			openOrders.put(orderId, new Object[]{user.phone, plan});
			JsonObject prefill = new Reply().put("email", user.email).put("contact", user.phone).json;
			return new Reply().put("flag", ApiStandInServer.ACTION_COMPLETE).put("message", "Pay to become a Star member")
					.put("razorpay_payment_object", new Reply().put("order_id", orderId).put("amount", plan.amount * 100)
							.put("currency", "INR").put("name", "Star for " + plan.name).put("description", plan.description)
							.put("prefill", prefill).json);
		}
		if (!request.server.isPaid()) {
			return new Reply().put("flag", ApiStandInServer.SHOW_ERROR_MESSAGE)
					.put("message", "The payment from your wallet did not go through");
		}
		user.walletBalance -= plan.amount;
		subscribe(user.phone, plan);
		return new Reply().put("flag", ApiStandInServer.ACTION_COMPLETE)
				.put("message", "Welcome to Star! Your membership is active.")
				.put("user_subscriptions", userSubscriptions(user));
	}

	private Reply customerSubscriptions(ApiStandInServer.User user) {
		JsonArray offered = new JsonArray();
		for (Plan plan : plans) {
			offered.add(new Reply().put("subscription_id", String.valueOf(plan.id)).put("title", "Star for " + plan.name)
					.put("amount", plan.amount).put("num_of_days", String.valueOf(plan.days))
					.put("subtitle", plan.description).put("terms_n_conditions", "Valid for " + plan.days + " days from purchase")
					.put("is_active", 1).put("city_id", 1).json);
		}
		JsonArray purchased = new JsonArray();
		for (Membership membership : memberships.getOrDefault(user.phone, new ArrayList<>())) {
			purchased.add(new Reply().put("id", membership.id).put("subscription_id", String.valueOf(membership.plan.id))
					.put("title", "Star for " + membership.plan.name).put("amount", membership.plan.amount)
					.put("num_of_days", String.valueOf(membership.plan.days)).put("subtitle", membership.plan.description)
					.put("terms_n_conditions", "").put("start_from", date(membership.from)).put("end_on", date(membership.till)).json);
		}
		return new Reply().put("flag", ApiStandInServer.ACTION_COMPLETE).put("data", offered).put("purchased", purchased)
				.put("subscription_config", new Reply().put("customer_subscription_enabled", 1).json);
	}

	private Reply purchaseCustomerSubscription(ApiStandInServer.Request request, ApiStandInServer.User user) {
		Plan plan = plan(request.get("subscription_id"));
		if (plan == null) {
			return new Reply().put("flag", ApiStandInServer.SHOW_ERROR_MESSAGE).put("message", "This plan is not offered");
		}
		purchases.computeIfAbsent(user.phone, phone -> new ArrayList<>()).add(new HashMap<>(request.params));
		if (!request.server.isPaid()) {
			return new Reply().put("flag", ApiStandInServer.SHOW_ERROR_MESSAGE)
					.put("message", "Your card was not charged. Please try again.");
		}
		subscribe(user.phone, plan);
		return new Reply().put("flag", ApiStandInServer.ACTION_COMPLETE).put("message", "Welcome to Star! Your membership is active.");
	}

	/** Razorpay orders the gateway took become memberships. */
	private void takeGatewayOrders() {
		if (server == null) {
			return;
		}
		for (Map<String, String> payment : server.gatewayPayments.values()) {
			Object[] order = openOrders.remove(payment.get("order_id"));
			if (order != null) {
				subscribe((String) order[0], (Plan) order[1]);
			}
		}
	}

	private void subscribe(String phone, Plan plan) {
		memberships.computeIfAbsent(phone, p -> new ArrayList<>()).add(new Membership(nextId++, plan, new Date()));
	}

	private JsonArray userSubscriptions(ApiStandInServer.User user) {
		JsonArray held = new JsonArray();
		for (Membership membership : memberships.getOrDefault(user.phone, new ArrayList<>())) {
			held.add(new Reply().put("id", membership.id).put("amount", membership.plan.amount)
					.put("plan_string", "Star for " + membership.plan.name).put("valid_till", date(membership.till)).json);
		}
		return held;
	}

	private Plan plan(String id) {
		for (Plan plan : plans) {
			if (String.valueOf(plan.id).equals(id)) {
				return plan;
			}
		}
		return null;
	}

	/** A server date-time, UTC. */
	private static String date(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(date);
	}
}
