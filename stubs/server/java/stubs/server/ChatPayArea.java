package stubs.server;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.ApiStandInServer.Reply;

/**
 * STAND-IN (part of the API stand-in) for chat pay: the orders agreed in the support chat and
 * their payment, and new chats between users. Each user's chat orders (a test adds them, as the
 * chat would) answer POST /feed/fetch_order_status (is_paid). POST /pay_for_order pays one: from
 * the wallet (payment_preference 1) when the balance covers it, or by Razorpay (6) with a payment
 * object for the gateway, the order counting as paid once the gateway took it. POST
 * /fetch_contacts lists the other registered users; POST /create_chat opens a chat between the
 * payer (by the user_identifier sent at login) and a registered payee number, and records it.
 */
public class ChatPayArea implements ApiStandInServer.Area {

	/** A chat order: its id, amount and how it was paid (null while unpaid). */
	public static class Order {
		public final int id;
		public final double amount;
		public String paidBy;

		Order(int id, double amount) {
			this.id = id;
			this.amount = amount;
		}
	}

	/** A chat opened from payer to payee (phones), with its channel. */
	public static class Chat {
		public final String payer, payee, channelId;

		Chat(String payer, String payee, String channelId) {
			this.payer = payer;
			this.payee = payee;
			this.channelId = channelId;
		}
	}

	private static final int WALLET = 1, RAZORPAY = 6;

	private final Map<String, Map<Integer, Order>> orders = new HashMap<>();
	private final List<Chat> chats = new ArrayList<>();
	/** Razorpay orders the gateway has not been seen to take: gateway order id to the chat order. */
	private final Map<String, Order> openPayments = new LinkedHashMap<>();
	private ApiStandInServer server;

	/** Adds an unpaid order of the user, as the chat agrees one. */
	public synchronized Order addOrder(String phone, int orderId, double amount) {
		Order order = new Order(orderId, amount);
		orders.computeIfAbsent(phone, p -> new LinkedHashMap<>()).put(orderId, order);
		return order;
	}

	/** The user's order, its payment brought up to date with the gateway. */
	public synchronized Order order(String phone, int orderId) {
		takeGatewayPayments();
		return orders.getOrDefault(phone, new HashMap<>()).get(orderId);
	}

	public synchronized List<Chat> chats() {
		return new ArrayList<>(chats);
	}

	static String identifier(ApiStandInServer.User user) {
		return "user_" + user.phone;
	}

	@Override
	public synchronized Reply answer(ApiStandInServer.Request request, ApiStandInServer.User user) {
		server = request.server;
		switch (request.path) {
			case "/feed/fetch_order_status": {
				Order order = order(user.phone, parse(request.get("order_id")));
				if (order == null) {
					return error("There is no such order");
				}
				return new Reply().put("flag", ApiStandInServer.ACTION_COMPLETE).put("is_paid", order.paidBy != null ? 1 : 0)
						.put("message", order.paidBy != null ? "Order #" + order.id + " is already paid" : "Order #" + order.id + " awaits payment");
			}
			case "/pay_for_order":
				return payForOrder(request, user);
			case "/fetch_contacts": {
				JsonArray list = new JsonArray();
				for (ApiStandInServer.User other : server.users()) {
					if (!other.phone.equals(user.phone)) {
						list.add(new Reply().put("user_name", other.name).put("phone_no", other.phone).put("user_image", "").json);
					}
				}
				return new Reply().put("flag", ApiStandInServer.ACTION_COMPLETE).put("contacts_list", list);
			}
			case "/create_chat":
				return createChat(request, user);
			default:
				return null;
		}
	}

	private Reply payForOrder(ApiStandInServer.Request request, ApiStandInServer.User user) {
		Order order = order(user.phone, parse(request.get("order_id")));
		if (order == null) {
			return error("There is no such order");
		} else if (order.paidBy != null) {
			return error("Order #" + order.id + " is already paid");
		} else if (request.get("amount") == null || Math.abs(Double.parseDouble(request.get("amount")) - order.amount) > 0.001) {
			return error("The amount does not match order #" + order.id);
		}
		int preference = parse(request.get("payment_preference"));
		if (preference == WALLET) {
			if (user.walletBalance < order.amount) {
				return error("Your wallet balance is too low for this order");
			}
			user.walletBalance -= order.amount;
			order.paidBy = "wallet";
			return new Reply().put("flag", ApiStandInServer.ACTION_COMPLETE).put("message", "Order #" + order.id + " paid from your wallet");
		} else if (preference == RAZORPAY) {
			String paymentOrderId = "order_chat_" + order.id;
			openPayments.put(paymentOrderId, order);
			return new Reply().put("flag", ApiStandInServer.ACTION_COMPLETE).put("message", "Pay for order #" + order.id)
					.put("razorpay_payment_object", new Reply().put("order_id", paymentOrderId).put("amount", Math.round(order.amount * 100))
							.put("currency", "INR").put("name", "Order #" + order.id)
							.put("prefill", new Reply().put("email", user.email).put("contact", user.phone).json).json);
		}
		return error("This payment mode is not offered");
	}

	private Reply createChat(ApiStandInServer.Request request, ApiStandInServer.User user) {
		if (!identifier(user).equals(request.get("payer_user_identifier"))) {
			return error("Please sign in again to start a chat");
		}
		for (ApiStandInServer.User payee : server.users()) {
			if (!payee.phone.equals(user.phone) && payee.phone.equals(request.get("payee_phone_no"))) {
				Chat chat = new Chat(user.phone, payee.phone, "channel_" + (chats.size() + 1));
				chats.add(chat);
				return new Reply().put("flag", ApiStandInServer.ACTION_COMPLETE).put("channel_id", chat.channelId)
						.put("fugu_data", new Reply().put("channel_id", chat.channelId).put("label", payee.name).json);
			}
		}
		return error("This number is not on the app");
	}

	/** Razorpay payments the gateway took pay their orders. */
	private void takeGatewayPayments() {
		if (server == null) {
			return;
		}
		for (Map<String, String> payment : server.gatewayPayments.values()) {
			Order order = openPayments.remove(payment.get("order_id"));
			if (order != null) {
				order.paidBy = "razorpay";
			}
		}
	}

	@Override
	public void login(ApiStandInServer.User user, Reply userData, Reply login) {
		userData.put("user_identifier", identifier(user));
	}

	private static Reply error(String message) {
		return new Reply().put("flag", ApiStandInServer.SHOW_ERROR_MESSAGE).put("message", message);
	}

	private static int parse(String number) {
		try {
			return Integer.parseInt(number);
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
