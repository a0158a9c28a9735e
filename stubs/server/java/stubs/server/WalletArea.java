package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.server.ApiStandInServer.Reply;
import stubs.server.ApiStandInServer.Request;
import stubs.server.ApiStandInServer.User;

/**
 * STAND-IN for the wallet endpoints of the app's API servers: the payment modes offered (in the
 * login and the balance refresh), the cash balance (User.walletBalance) and its transactions,
 * top-up codes, linked wallets (Paytm, Mobikwik, FreeCharge) and saved cards (Stripe, PayStack,
 * Savvy, NMI). Adding money and adding a card go through the payment gateway, which refuses
 * (error flag and message, nothing changed) unless a test's own call set the server paid.
 */
public class WalletArea implements ApiStandInServer.Area {

	static final int PAGE_SIZE = 10;
	static final int CREDIT = 1, DEBIT = 2;
	static final String UNPAID = "Payment not made";

	/** Wallet type ordinals the app sends (PaymentOption) and their names. */
	private static final Map<Integer, String> LINKABLE = Map.of(2, "Paytm", 3, "Mobikwik", 4, "FreeCharge");
	private static final Map<Integer, String> BALANCE_KEYS = Map.of(2, "paytm_balance", 3, "mobikwik_balance", 4, "freecharge_balance");
	/** Card payment options (PaymentOption ordinal) and the payment mode names they are offered under. */
	private static final Map<Integer, String> CARD_MODES = Map.of(10, "stripe_cards", 12, "paystack_cards", 15, "charge_savvy_cards", 16, "nmi");
	private static final String[] MODES = {"mivevex_cash", "paytm", "stripe_cards", "paystack_cards", "charge_savvy_cards", "nmi"};

	/** One user's wallet: transactions (newest first), linked wallets, OTPs sent and saved cards. */
	static class Wallet {
		final List<JsonObject> transactions = new ArrayList<>();
		final Map<Integer, Double> linked = new LinkedHashMap<>();
		final Map<Integer, String> otps = new HashMap<>();
		final Map<String, JsonArray> cards = new HashMap<>();
	}

	private final Map<String, Wallet> wallets = new HashMap<>();
	private final Map<String, Double> topupCodes = new HashMap<>();
	/** Hosted card pages opened (PayStack reference -> user phone), waiting for the callback. */
	private final Map<String, String> cardPages = new HashMap<>();
	private int nextId = 1;

	private Wallet wallet(User user) {
		return wallets.computeIfAbsent(user.phone, phone -> new Wallet());
	}

	/** A top-up card the server issued: its code adds amount to the cash balance, once. */
	public synchronized WalletArea addTopupCode(String code, double amount) {
		topupCodes.put(code, amount);
		return this;
	}

	/** Records a past cash transaction of the user and changes their balance by it. */
	public synchronized void addTransaction(User user, boolean credit, double amount, String text) {
		user.walletBalance += credit ? amount : -amount;
		record(user, credit ? CREDIT : DEBIT, amount, text, 0);
	}

	/** Links the user's wallet (PaymentOption ordinal) holding balance, as a linking done earlier. */
	public synchronized void link(User user, int walletType, double balance) {
		wallet(user).linked.put(walletType, balance);
	}

	/** Saves the user's card (PaymentOption ordinal, its id and last four digits), as a card added earlier. */
	public synchronized void addCard(User user, int paymentOption, String cardId, String last4) {
		JsonArray cards = cards(user, CARD_MODES.get(paymentOption));
		cards.add(new Reply().put("id", cardId).put("last_4", last4).put("brand", "Visa").put("is_active", 1)
				.put("preference", cards.size() == 0 ? 1 : 0).json);
	}

	/** The OTP last sent to the user for linking that wallet (what their SMS says). */
	public synchronized String otpSent(User user, int walletType) {
		return wallet(user).otps.get(walletType);
	}

	public synchronized int cardCount(User user, int paymentOption) {
		JsonArray cards = wallet(user).cards.get(CARD_MODES.get(paymentOption));
		return cards == null ? 0 : cards.size();
	}

	@Override
	public void login(User user, Reply userData, Reply login) {
		balances(user, userData);
		userData.put("topup_card_enabled", 1)
				.put("topup_card_message", "Top-up cards can't be used now")
				.put("topup_card_terms", "A top-up code adds its value to your cash balance and can be used once.");
	}

	/** The cash balance, the linked wallets' balances and the payment modes with their cards. */
	private void balances(User user, Reply reply) {
		reply.put("mivevex_balance", user.walletBalance);
		for (Map.Entry<Integer, Double> linked : wallet(user).linked.entrySet()) {
			reply.put(BALANCE_KEYS.get(linked.getKey()), linked.getValue());
		}
		JsonArray modes = new JsonArray();
		for (String mode : MODES) {
			Reply config = new Reply().put("name", mode).put("enabled", 1);
			if (CARD_MODES.containsValue(mode)) {
				config.put("cards_data", cards(user, mode));
			}
			modes.add(config.json);
		}
		reply.put("payment_mode_config_data", modes);
	}

	private JsonArray cards(User user, String mode) {
		return wallet(user).cards.computeIfAbsent(mode, m -> new JsonArray());
	}

	private JsonObject record(User user, int type, double amount, String text, int paytm) {
		LocalDateTime now = LocalDateTime.now();
		JsonObject transaction = new Reply().put("transactionId", nextId++).put("transactionType", type)
				.put("date", now.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)))
				.put("time", now.format(DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH)))
				.put("transactionText", text).put("amount", amount).put("paytm", paytm).put("pay", 0)
				.put("currency", "INR").json;
		wallet(user).transactions.add(0, transaction);
		return transaction;
	}

	private static Reply ok(String message) {
		return new Reply().put("flag", ApiStandInServer.ACTION_COMPLETE).put("message", message);
	}

	private static Reply error(String message) {
		return new Reply().put("flag", ApiStandInServer.SHOW_ERROR_MESSAGE).put("message", message);
	}

	private static String money(double amount) {
		return String.format(Locale.ENGLISH, "\u20b9%.2f", amount);
	}

	@Override
	public synchronized Reply answer(Request request, User user) {
		Wallet wallet = wallet(user);
		switch (request.path) {
			case "/fetch_wallet_balance": {
				Reply reply = ok("");
				balances(user, reply);
				return reply;
			}
			case "/get_transaction_history": {
				int payFlag = Integer.parseInt(request.params.getOrDefault("pay_transactions", "0"));
				int from = Integer.parseInt(request.params.getOrDefault("start_from", "0"));
				List<JsonObject> listed = new ArrayList<>();
				for (JsonObject transaction : wallet.transactions) {
					if (transaction.get("pay").getAsInt() == payFlag) {
						listed.add(transaction);
					}
				}
				JsonArray page = new JsonArray();
				for (int i = from; i < Math.min(from + PAGE_SIZE, listed.size()); i++) {
					page.add(listed.get(i));
				}
				return ok("").put("transactions", page).put("num_txns", listed.size());
			}
			case "/topup_card_recharge": {
				Double amount = topupCodes.remove(String.valueOf(request.get("topup_card_code")));
				if (amount == null) {
					return error("This top-up code is not valid or has been used");
				}
				user.walletBalance += amount;
				record(user, CREDIT, amount, "Top-up card", 0);
				return ok(money(amount) + " added to your wallet");
			}
			case "/request_wallet_otp": {
				int type = Integer.parseInt(request.get("wallet_type"));
				if (!LINKABLE.containsKey(type)) {
					return error("This wallet can't be linked");
				}
				String otp = String.valueOf(1000 + (Math.abs((user.phone + nextId++).hashCode()) % 9000));
				wallet.otps.put(type, otp);
				return ok("OTP sent to " + user.phone);
			}
			case "/link_wallet": {
				int type = Integer.parseInt(request.get("wallet_type"));
				String otp = wallet.otps.get(type);
				if (otp == null || !otp.equals(request.get("otp"))) {
					return error("Wrong OTP");
				}
				wallet.otps.remove(type);
				wallet.linked.put(type, 0d);
				return ok(LINKABLE.get(type) + " wallet linked");
			}
			case "/paytm/add_money": {
				int type = Integer.parseInt(request.params.getOrDefault("wallet_type", "2"));
				double amount = Double.parseDouble(request.get("amount"));
				if (!wallet.linked.containsKey(type)) {
					return error("Link your " + LINKABLE.getOrDefault(type, "Paytm") + " wallet first");
				}
				if (amount <= 0) {
					return error("Enter a valid amount");
				}
				if (!request.server.isPaid()) {
					return error(UNPAID);
				}
				wallet.linked.put(type, wallet.linked.get(type) + amount);
				record(user, CREDIT, amount, "Added to " + LINKABLE.get(type), type == 2 ? 1 : 0);
				return ok(money(amount) + " added to your " + LINKABLE.get(type) + " wallet");
			}
			case "/add_card": {
				String mode = CARD_MODES.get(Integer.parseInt(request.get("payment_option")));
				String number = String.valueOf(request.get("card_number"));
				if (mode == null || number.length() < 12) {
					return error("Card not valid");
				}
				if (!request.server.isPaid()) {
					return error(UNPAID);
				}
				JsonArray cards = cards(user, mode);
				cards.add(new Reply().put("id", "card_" + nextId++).put("last_4", number.substring(number.length() - 4))
						.put("exp_month", request.get("exp_month")).put("exp_year", request.get("exp_year"))
						.put("brand", request.get("brand")).put("is_active", 1).put("preference", cards.size() == 0 ? 1 : 0).json);
				return ok("Card added").put("card_data", cards);
			}
			case "/delete_card": {
				String mode = CARD_MODES.get(Integer.parseInt(request.get("payment_option")));
				JsonArray cards = mode == null ? new JsonArray() : cards(user, mode);
				for (int i = 0; i < cards.size(); i++) {
					if (cards.get(i).getAsJsonObject().get("id").getAsString().equals(request.get("card_id"))) {
						cards.remove(i);
						return ok("Card deleted").put("card_data", cards);
					}
				}
				return error("No such card");
			}
			case "/paystack/add_card": {
				if (!request.server.isPaid()) {
					return error(UNPAID);
				}
				String reference = "ps_" + nextId++;
				cardPages.put(reference, user.phone);
				// The paid gateway authorises at once and sends the page on to the server's callback.
				return ok("").put("authorization_url", ApiStandInServer.serverUrl()
						+ "/paystack/add_card_callback?reference=" + reference);
			}
			case "/savvy/add_card":
				if (!request.server.isPaid()) {
					return error(UNPAID);
				}
				// The card page: its form hands the card to the app's "device" bridge.
				return ok("").put("authorization_url", "<html><body><form onsubmit=\"device.onTokenReceived("
						+ "JSON.stringify({response:{data:[{id:'sv_'+Date.now(),last_4:n.value.slice(-4),brand:'Visa'}]}}));"
						+ "return false\"><input id=\"n\" placeholder=\"Card number\"><button>Add card</button></form></body></html>");
			case "/savvy/add_card_callback": {
				String card = request.get("card_data");
				if (card == null) {
					return error("Card not valid");
				}
				cards(user, "charge_savvy_cards").add(com.google.gson.JsonParser.parseString(card));
				return ok("Card added");
			}
			case "/get_information":
				// The server holds no help texts or promotions: an empty page.
				return ok("").put("data", "");
			default:
				return null;
		}
	}

	@Override
	public synchronized Reply answerWithoutSession(Request request) {
		if (!request.path.equals("/paystack/add_card_callback")) {
			return null;
		}
		String phone = cardPages.remove(String.valueOf(request.get("reference")));
		for (User user : request.server.users()) {
			if (user.phone.equals(phone)) {
				cards(user, "paystack_cards").add(new Reply().put("id", "card_" + nextId++).put("last_4", "0000")
						.put("brand", "Visa").put("is_active", 1).json);
				return ok("Card added");
			}
		}
		return error("No such card page");
	}
}
