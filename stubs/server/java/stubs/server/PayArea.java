package stubs.server;

import com.google.gson.JsonArray;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * STAND-IN for the pay (peer payments) server, which the app reaches under /pay: each user's saved
 * payment addresses, the money they sent (taken only when the payment gateway is set paid) and the
 * money they requested (pending), and those transfers as the wallet's pay transactions list. The
 * login's "pay" section tells a user with pay_enabled that their pay account is set up.
 */
public class PayArea implements ApiStandInServer.Area {

	/** A saved payment address: the name it was saved under and the address (VPA). */
	public static class Address {
		public final String name, vpa;

		Address(String name, String vpa) {
			this.name = name;
			this.vpa = vpa;
		}
	}

	/** Money sent to, or requested from, a phone number or payment address. */
	public static class Transfer {
		public final int id;
		public final String to, message;
		public final double amount;
		public final boolean request;
		final Date time = new Date();

		Transfer(int id, String to, double amount, String message, boolean request) {
			this.id = id;
			this.to = to;
			this.amount = amount;
			this.message = message;
			this.request = request;
		}
	}

	private static final int PAGE = 10;
	private static final int CREDIT = 1, DEBIT = 2, STATUS_SUCCESS = 1, STATUS_PENDING = 2;

	private final Map<String, List<Address>> addresses = new HashMap<>();
	private final Map<String, List<Transfer>> transfers = new HashMap<>();
	private int lastTransferId;

	/** The user's saved payment addresses, oldest first. */
	public synchronized List<Address> addresses(String phone) {
		return addresses.computeIfAbsent(phone, p -> new ArrayList<>());
	}

	/** The user's transfers, oldest first. */
	public synchronized List<Transfer> transfers(String phone) {
		return transfers.computeIfAbsent(phone, p -> new ArrayList<>());
	}

	/** Saves a payment address for the user, or renames the one saved with that address. */
	public synchronized void saveAddress(String phone, String name, String vpa) {
		addresses(phone).removeIf(address -> address.vpa.equalsIgnoreCase(vpa));
		addresses(phone).add(new Address(name, vpa));
	}

	@Override
	public void login(ApiStandInServer.User user, ApiStandInServer.Reply userData, ApiStandInServer.Reply login) {
		if (user.offerings.containsKey("pay_enabled")) {
			login.put("pay", new ApiStandInServer.Reply().put("enabled", 1).json);
		}
	}

	@Override
	public synchronized ApiStandInServer.Reply answer(ApiStandInServer.Request request, ApiStandInServer.User user) {
		switch (request.path) {
			case "/pay/fetch_payment_address":
				JsonArray list = new JsonArray();
				for (Address address : addresses(user.phone)) {
					list.add(new ApiStandInServer.Reply().put("name", address.name).put("vpa", address.vpa).json);
				}
				return done("Payment addresses").put("vpa_list", list);
			case "/pay/add_payment_address":
				String name = trim(request.get("user_name")), vpa = trim(request.get("vpa"));
				if (name.isEmpty() || !vpa.matches("[\\w.\\-]+@[\\w.\\-]+")) {
					return error("Please give a name and a valid payment address");
				}
				saveAddress(user.phone, name, vpa);
				return done("Payment address added");
			case "/pay/delete_payment_address":
				if (!addresses(user.phone).removeIf(address -> address.vpa.equalsIgnoreCase(trim(request.get("vpa"))))) {
					return error("No such payment address");
				}
				return done("Payment address removed");
			case "/pay/send_money":
			case "/pay/request_money":
				return transfer(request, user, request.path.endsWith("request_money"));
			case "/get_transaction_history":
				return "1".equals(request.get("pay_transactions")) ? history(request, user) : null;
			default:
				return null;
		}
	}

	/** Money is sent only through the gateway (refused unless set paid); a request waits for the other party. */
	private ApiStandInServer.Reply transfer(ApiStandInServer.Request request, ApiStandInServer.User user, boolean ask) {
		String to = trim(request.get("phone_no")).isEmpty() ? trim(request.get("vpa")) : trim(request.get("phone_no"));
		double amount;
		try {
			amount = Double.parseDouble(trim(request.get("amount")));
		} catch (NumberFormatException e) {
			amount = 0;
		}
		if (to.isEmpty() || amount <= 0) {
			return error("Please give whom and how much");
		}
		if (!ask && !request.server.isPaid()) {
			return error("Your bank declined the payment");
		}
		record(user.phone, to, amount, trim(request.get("message")), ask);
		return done(ask ? "Money requested" : "Money sent");
	}

	/** Records money the user sent, or requested, to a phone number or payment address. */
	public synchronized void record(String phone, String to, double amount, String message, boolean request) {
		transfers(phone).add(new Transfer(++lastTransferId, to, amount, message, request));
	}

	/** The pay transactions, newest first, a page at a time from start_from. */
	private ApiStandInServer.Reply history(ApiStandInServer.Request request, ApiStandInServer.User user) {
		List<Transfer> all = new ArrayList<>(transfers(user.phone));
		java.util.Collections.reverse(all);
		int from = request.get("start_from") == null ? 0 : Integer.parseInt(request.get("start_from"));
		JsonArray page = new JsonArray();
		for (Transfer transfer : all.subList(Math.min(from, all.size()), Math.min(from + PAGE, all.size()))) {
			page.add(new ApiStandInServer.Reply().put("transactionId", transfer.id)
					.put("transactionType", transfer.request ? CREDIT : DEBIT)
					.put("date", new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(transfer.time))
					.put("time", new SimpleDateFormat("h:mm a", Locale.ENGLISH).format(transfer.time))
					.put("transactionText", transfer.message).put("amount", transfer.amount).put("pay", 1)
					.put("status", transfer.request ? STATUS_PENDING : STATUS_SUCCESS)
					.put("name", nameOf(request.server, user, transfer.to)).put("currency", "INR").json);
		}
		return done("Transactions").put("transactions", page).put("num_txns", all.size());
	}

	/** A registered user's name for their number, the saved name for a payment address, else as given. */
	private String nameOf(ApiStandInServer server, ApiStandInServer.User user, String to) {
		for (Address address : addresses(user.phone)) {
			if (address.vpa.equalsIgnoreCase(to)) {
				return address.name;
			}
		}
		for (ApiStandInServer.User other : server.users()) {
			if (to.endsWith(other.phone)) {
				return other.name;
			}
		}
		return to;
	}

	private static String trim(String value) {
		return value == null ? "" : value.trim();
	}

	private static ApiStandInServer.Reply done(String message) {
		return new ApiStandInServer.Reply().put("flag", ApiStandInServer.ACTION_COMPLETE).put("message", message);
	}

	private static ApiStandInServer.Reply error(String message) {
		return new ApiStandInServer.Reply().put("flag", ApiStandInServer.SHOW_ERROR_MESSAGE).put("error", message);
	}
}
