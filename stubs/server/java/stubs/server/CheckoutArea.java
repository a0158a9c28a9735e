package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import stubs.server.ApiStandInServer.Reply;
import stubs.server.ApiStandInServer.Request;
import stubs.server.ApiStandInServer.User;

/**
 * STAND-IN for the checkout endpoints of the grocery, meals and restaurant servers, under both
 * /fresh and /menus: the checkout of a cart (its items priced from the {@link FreshArea} catalogue
 * or the {@link MenusArea} menu, the delivery charges of the store below its minimum, the
 * restaurant's charges, today's and tomorrow's delivery slots from the clock, driver tips, the
 * coupons with the discount each gives on the cart, the payment modes), placing an order (kept
 * with its items, slot, address, payment mode, tip, coupon and amount in the user's orders of
 * FreshArea), the ICICI UPI payment status (pending until the request expires, paid only when a
 * test switched the gateway to paid), the Razorpay payment callback (paid when the gateway took
 * the money for the order's payment) and cancelling an order with the user's reason.
 */
public class CheckoutArea implements ApiStandInServer.Area {

	static final int ACTION_FAILED = 101;
	static final int INVALID_DELIVERY_SLOT = 131;
	static final int CASH = 1, RAZOR_PAY = 6, ICICI_UPI = 8;
	/** The ICICI status codes: of a grocery or meals order, and of a restaurant order. */
	static final int UPI_PENDING = 10, UPI_PAID = 1, UPI_CANCELLED = 3, UPI_EXPIRED = -1;
	static final int MENUS_UPI_PENDING = -8, MENUS_UPI_EXPIRED = -7;
	static final long UPI_TIMEOUT_MS = 5 * 60 * 1000, UPI_POLLING_MS = 30 * 1000;
	static final double[] TIPS = {10, 20, 50};

	/** A coupon every user holds: off a flat amount or a percent (up to a cap), from a minimum order. */
	static class Coupon {
		final int id;
		final String title;
		final double minimumOrder, amount, percent, cap;

		Coupon(int id, String title, double minimumOrder, double amount, double percent, double cap) {
			this.id = id;
			this.title = title;
			this.minimumOrder = minimumOrder;
			this.amount = amount;
			this.percent = percent;
			this.cap = cap;
		}

		double discount(double orderAmount) {
			return orderAmount < minimumOrder ? 0 : percent > 0 ? Math.min(cap, orderAmount * percent / 100) : amount;
		}
	}

	/** An order placed at checkout, kept in the user's orders of FreshArea (one list for both servers). */
	public static class Placed extends FreshArea.Order {
		public final String base, items, deliveryAddress;
		public final int paymentMode, slotId;
		/** The tip, and what the user's cash balance paid (given back when the order is cancelled). */
		public final double tip, fromBalance;
		public final Integer couponId;
		public final long requestTime = System.currentTimeMillis();
		/** Whether the money came (cash orders need none), and the reason given when cancelled. */
		public boolean paid;
		public String cancelReason;

		Placed(int orderId, String base, String clientId, String restaurantName, double amount, String items,
			   String deliveryAddress, int paymentMode, int slotId, double tip, Integer couponId, double fromBalance) {
			super(orderId, clientId, restaurantName, amount);
			this.base = base;
			this.items = items;
			this.deliveryAddress = deliveryAddress;
			this.paymentMode = paymentMode;
			this.slotId = slotId;
			this.tip = tip;
			this.couponId = couponId;
			this.fromBalance = fromBalance;
		}
	}

	private final List<Coupon> coupons = new ArrayList<>();
	private int firstSlotHour = 8, lastSlotHour = 20;
	private int nextOrderId = 5001;

	public CheckoutArea() {
		coupons.add(new Coupon(701, "Flat 50 off above 300", 300, 50, 0, 0));
		coupons.add(new Coupon(702, "10% off up to 40", 0, 0, 10, 40));
	}

	/** The stores deliver in 4-hour slots from firstHour to lastHour, today and tomorrow (none when equal). */
	public synchronized CheckoutArea slotHours(int firstHour, int lastHour) {
		firstSlotHour = firstHour;
		lastSlotHour = lastHour;
		return this;
	}

	/** The user's orders placed at checkout, oldest first. */
	public synchronized List<Placed> placed(ApiStandInServer server, String phone) {
		List<Placed> placed = new ArrayList<>();
		for (FreshArea.Order order : server.area(FreshArea.class).orders(phone)) {
			if (order instanceof Placed) {
				placed.add((Placed) order);
			}
		}
		return placed;
	}

	@Override
	public void login(User user, Reply userData, Reply login) {
		// the online modes, Razorpay and ICICI UPI (a VPA typed at checkout), listed next to cash
		JsonArray modes = userData.json.getAsJsonArray("payment_mode_config_data");
		JsonArray listed = new JsonArray();
		listed.add(modes.get(0));
		listed.add(new Reply().put("name", "razorpay").put("enabled", 1).put("display_name", "Cards, netbanking").json);
		listed.add(new Reply().put("name", "upi_icici").put("enabled", 1).put("display_name", "UPI")
				.put("upi_handle", "").put("mivevex_vpa_handle", "@icici").json);
		for (int i = 1; i < modes.size(); i++) {
			listed.add(modes.get(i));
		}
		userData.put("payment_mode_config_data", listed);
	}

	@Override
	public synchronized Reply answer(Request request, User user) {
		String base = request.path.startsWith("/menus/") ? "/menus" : request.path.startsWith("/fresh/") ? "/fresh" : null;
		if (base == null) {
			return null;
		}
		switch (request.path.substring(base.length())) {
			case "/user_checkout_data":
				return checkout(request, base);
			case "/place_order":
				return placeOrder(request, user, base);
			case "/get_icici_payment_status":
			case "/check_icici_payment_status":
				return upiStatus(request, user, base);
			case "/order_payment_callback":
				return paymentCallback(request, user);
			case "/cancel_order":
				return cancel(request, user);
			default:
				return null;
		}
	}

	/** A cart priced: its lines as the checkout shows them (price 0 for what is not sold), totals and seller. */
	private static class Cart {
		final JsonArray lines = new JsonArray();
		double subtotal, deliveryCharges, charges;
		String seller = "";
	}

	/** Prices the request's cart at its restaurant or in the city of its point; null when neither is served. */
	private Cart price(Request request, String base) {
		Cart cart = new Cart();
		JsonArray asked = JsonParser.parseString(String.valueOf(request.get("cart"))).getAsJsonArray();
		if (base.equals("/menus")) {
			MenusArea.Restaurant restaurant = request.server.area(MenusArea.class).restaurant(request.get("restaurant_id"));
			if (restaurant == null) {
				return null;
			}
			cart.seller = restaurant.name;
			for (JsonElement line : asked) {
				JsonObject item = line.getAsJsonObject();
				double price = menuPrice(restaurant, item);
				cart.subtotal += price * item.get("quantity").getAsInt();
			}
			for (JsonElement charge : MenusArea.charges()) {
				JsonObject json = charge.getAsJsonObject();
				double value = json.get("value").getAsDouble();
				cart.charges += json.get("is_percent").getAsInt() == 1 ? cart.subtotal * value / 100 : value;
			}
			cart.deliveryCharges = cart.subtotal < restaurant.minimumOrder ? 30 : 0;
			return cart;
		}
		FreshArea.City city = request.server.area(FreshArea.class).cityAt(request);
		if (city == null) {
			return null;
		}
		double minAmount = 0;
		for (JsonElement line : asked) {
			JsonObject item = line.getAsJsonObject();
			int id = item.get("sub_item_id").getAsInt(), quantity = item.get("quantity").getAsInt();
			FreshArea.Product product = product(city, id);
			Reply json = new Reply().put("sub_item_id", id).put("quantity", quantity);
			if (product == null) {
				json.put("price", 0).put("stock", -1).put("status", 0);
			} else {
				double price = FreshArea.listedPrice(city, product);
				json.put("price", price).put("old_price", String.valueOf(product.oldPrice))
						.put("sub_item_name", product.name).put("base_unit", product.unit).put("stock", product.stock)
						.put("status", 1);
				cart.subtotal += price * quantity;
				for (FreshArea.Store store : city.stores) {
					if (store.vendorId == product.vendorId && String.valueOf(store.vendorId).equals(request.get("vendor_id"))) {
						cart.seller = store.name;
						cart.deliveryCharges = store.deliveryCharges;
						minAmount = store.minAmount;
					}
				}
			}
			cart.lines.add(json.json);
		}
		// a store delivers free from its minimum amount
		cart.deliveryCharges = cart.subtotal < minAmount ? cart.deliveryCharges : 0;
		return cart;
	}

	private static FreshArea.Product product(FreshArea.City city, int id) {
		for (List<FreshArea.Product> products : List.of(city.products, city.meals, city.addOns)) {
			for (FreshArea.Product product : products) {
				if (product.id == id) {
					return product;
				}
			}
		}
		return null;
	}

	/** An item's price on the restaurant's menu with the options chosen (by option id). */
	private static double menuPrice(MenusArea.Restaurant restaurant, JsonObject line) {
		for (MenusArea.MenuCategory category : restaurant.menu) {
			List<MenusArea.MenuCategory> groups = new ArrayList<>(category.subcategories);
			groups.add(category);
			for (MenusArea.MenuCategory group : groups) {
				for (MenusArea.MenuItem item : group.items) {
					if (item.id != line.get("item_id").getAsInt()) {
						continue;
					}
					double price = item.price;
					if (line.has("customisations")) {
						for (JsonElement chosen : line.getAsJsonArray("customisations")) {
							for (JsonElement option : chosen.getAsJsonObject().getAsJsonArray("options")) {
								price += optionPrice(item, option.getAsJsonObject().get("id").getAsInt());
							}
						}
					}
					return price;
				}
			}
		}
		return 0;
	}

	private static double optionPrice(MenusArea.MenuItem item, int optionId) {
		for (JsonElement group : item.customizeItems) {
			for (JsonElement option : group.getAsJsonObject().getAsJsonArray("customize_options")) {
				if (option.getAsJsonObject().get("id").getAsInt() == optionId) {
					return option.getAsJsonObject().get("price").getAsDouble();
				}
			}
		}
		return 0;
	}

	/** The delivery days (today, tomorrow) with their slots; a slot of today is active until an hour before it starts. */
	private JsonArray slots() {
		JsonArray days = new JsonArray();
		Calendar now = Calendar.getInstance();
		for (int day = 0; day < 2; day++) {
			Calendar date = Calendar.getInstance();
			date.add(Calendar.DAY_OF_MONTH, day);
			JsonArray slots = new JsonArray();
			for (int hour = firstSlotHour; hour + 4 <= lastSlotHour; hour += 4) {
				boolean active = day > 0 || hour > now.get(Calendar.HOUR_OF_DAY) + 1;
				slots.add(new Reply().put("delivery_slot_id", slotId(day, hour)).put("day_id", day)
						.put("start_time", String.format(Locale.ROOT, "%02d:00:00", hour))
						.put("end_time", String.format(Locale.ROOT, "%02d:00:00", hour + 4))
						.put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date.getTime()))
						.put("is_active_slot", active ? 1 : 0).json);
			}
			if (slots.size() > 0) {
				days.add(new Reply().put("day", day == 0 ? "Today" : "Tomorrow").put("slots", slots).json);
			}
		}
		return days;
	}

	private static int slotId(int day, int hour) {
		return (day + 1) * 100 + hour;
	}

	private JsonObject slot(int slotId) {
		for (JsonElement day : slots()) {
			for (JsonElement slot : day.getAsJsonObject().getAsJsonArray("slots")) {
				if (slot.getAsJsonObject().get("delivery_slot_id").getAsInt() == slotId) {
					return slot.getAsJsonObject();
				}
			}
		}
		return null;
	}

	private JsonArray coupons(double orderAmount) {
		JsonArray list = new JsonArray();
		for (Coupon coupon : coupons) {
			double discount = coupon.discount(orderAmount);
			list.add(new Reply().put("account_id", coupon.id).put("coupon_id", coupon.id).put("title", coupon.title)
					.put("subtitle", "").put("description", coupon.title).put("expiry_date", "2099-12-31")
					.put("is_valid", discount > 0 ? 1 : 0).put("discount", discount)
					.put("invalid_message", "Add items worth " + Math.round(coupon.minimumOrder) + " to use this coupon")
					.put("fresh", 1).put("meals", 1).put("grocery", 1).put("menus", 1).put("delivery_customer", 1)
					.put("master_coupon", 0).put("priority", 1).put("auto_apply", 0).put("is_selected", 0).json);
		}
		return list;
	}

	private Reply checkout(Request request, String base) {
		Cart cart = price(request, base);
		if (cart == null) {
			return new Reply().put("flag", ApiStandInServer.SHOW_ERROR_MESSAGE).put("message", "We do not deliver to this location yet");
		}
		JsonArray tips = new JsonArray();
		for (double tip : TIPS) {
			tips.add(tip);
		}
		Reply deliveryInfo = new Reply().put("delivery_charges", cart.deliveryCharges);
		if (request.get("user_selected_slot") != null) {
			deliveryInfo.put("selected_slot", Integer.parseInt(request.get("user_selected_slot")));
		}
		Reply reply = new Reply().put("flag", ApiStandInServer.ACTION_COMPLETE).put("currency", "₹").put("currency_code", "INR")
				.put("checkout_data", new Reply().put("status", 1).put("delivery_slots", slots()).json)
				.put("delivery_info", deliveryInfo.json)
				.put("payment_info", new Reply().put("applicable_payment_mode", 3).json)
				.put("cart", cart.lines).put("promotions", new JsonArray()).put("coupons", coupons(cart.subtotal))
				.put("driver_tip_allowed", 1)
				.put("driver_tip_info", new Reply().put("tip_type", 1).put("tip_values", tips).json)
				.put("min_order_flag", 0);
		FreshArea.City city = request.server.area(FreshArea.class).cityAt(request);
		if (city != null && base.equals("/fresh")) {
			reply.put("cityId", city.id);
		}
		return reply;
	}

	private Reply placeOrder(Request request, User user, String base) {
		Cart cart = price(request, base);
		if (cart == null || cart.subtotal <= 0) {
			return new Reply().put("flag", ApiStandInServer.SHOW_ERROR_MESSAGE).put("message", "Your cart is empty").put("empty_cart", 1);
		}
		int slotId = -1;
		JsonObject slot = null;
		if (base.equals("/fresh")) {
			slotId = request.get("delivery_slot_id") == null ? -1 : Integer.parseInt(request.get("delivery_slot_id"));
			slot = slot(slotId);
			if (slot == null || slot.get("is_active_slot").getAsInt() != 1) {
				return new Reply().put("flag", INVALID_DELIVERY_SLOT).put("message", "This delivery slot is no longer available");
			}
		}
		int paymentMode = Integer.parseInt(request.params.getOrDefault("payment_mode", "0"));
		if (paymentMode != CASH && paymentMode != RAZOR_PAY && paymentMode != ICICI_UPI) {
			return new Reply().put("flag", ApiStandInServer.SHOW_ERROR_MESSAGE).put("message", "This payment mode is not available");
		}
		if (paymentMode == ICICI_UPI && String.valueOf(request.get("vpa")).trim().isEmpty()) {
			return new Reply().put("flag", ApiStandInServer.SHOW_ERROR_MESSAGE).put("message", "Enter your UPI address");
		}
		double tip = Double.parseDouble(request.params.getOrDefault("tip_amount", "0"));
		Integer couponId = request.get("account_id") == null ? null : Integer.parseInt(request.get("account_id"));
		double discount = 0;
		for (Coupon coupon : coupons) {
			if (couponId != null && coupon.id == couponId) {
				discount = coupon.discount(cart.subtotal);
			}
		}
		// the user's cash balance pays what it can (not a restaurant's cash order), the rest and the tip are to pay
		double payable = Math.max(0, cart.subtotal + cart.deliveryCharges + cart.charges - discount);
		double fromBalance = base.equals("/menus") && paymentMode == CASH ? 0 : Math.min(payable, user.walletBalance);
		double amount = payable - fromBalance + tip;
		user.walletBalance -= fromBalance;
		Placed order = new Placed(nextOrderId++, base, request.get("client_id"), cart.seller, amount, request.get("cart"),
				request.get("delivery_address"), paymentMode, slotId, tip, couponId, fromBalance);
		order.paid = paymentMode == CASH;
		request.server.area(FreshArea.class).orders(user.phone).add(order);

		Reply reply = new Reply().put("flag", ApiStandInServer.ACTION_COMPLETE).put("message", "Your order has been placed")
				.put("order_id", order.orderId).put("order_number", "ORD" + order.orderId).put("amount", amount)
				.put("payment_mode", String.valueOf(paymentMode));
		if (slot != null) {
			reply.put("slot", slot);
		}
		if (paymentMode == RAZOR_PAY) {
			reply.put("payment_info", new Reply().put("order_id", payOrderId(order)).json)
					.put("razorpay_payment_object", new Reply().put("key", "rzp_stand_in").put("order_id", String.valueOf(payOrderId(order)))
							.put("amount", Math.round(amount * 100)).put("currency", "INR").put("name", cart.seller).json);
		} else if (paymentMode == ICICI_UPI) {
			JsonArray reasons = new JsonArray();
			reasons.add("I do not have a UPI app");
			reasons.add("I want to pay another way");
			reasons.add("I changed my mind");
			reply.put("icici_upi", new Reply().put("payment_timeout_ms", UPI_TIMEOUT_MS)
					.put("polling_interval_ms", UPI_POLLING_MS).put("request_time", order.requestTime)
					.put("messages", reasons).json);
		}
		return reply;
	}

	/** The id of the order's payment at the gateway. */
	private static int payOrderId(Placed order) {
		return 900000 + order.orderId;
	}

	private Placed find(Request request, User user) {
		for (Placed order : placed(request.server, user.phone)) {
			if (String.valueOf(order.orderId).equals(request.get("order_id"))) {
				return order;
			}
		}
		return null;
	}

	/** A UPI collect request is paid when the gateway takes money (a test's switch), else pending until it expires. */
	private Reply upiStatus(Request request, User user, String base) {
		Placed order = find(request, user);
		if (order == null || order.paymentMode != ICICI_UPI) {
			return new Reply().put("flag", ApiStandInServer.SHOW_ERROR_MESSAGE).put("message", "No such UPI payment");
		}
		boolean menus = base.equals("/menus");
		if (!order.paid && !order.cancelled && request.server.isPaid()) {
			order.paid = true;
		}
		int status;
		String message;
		if (order.cancelled) {
			status = UPI_CANCELLED;
			message = "Your order has been cancelled";
		} else if (order.paid) {
			status = UPI_PAID;
			message = "Payment received";
		} else if (System.currentTimeMillis() > order.requestTime + UPI_TIMEOUT_MS) {
			status = menus ? MENUS_UPI_EXPIRED : UPI_EXPIRED;
			message = "The payment request expired";
		} else {
			status = menus ? MENUS_UPI_PENDING : UPI_PENDING;
			message = "Waiting for your payment";
		}
		return new Reply().put("flag", ApiStandInServer.ACTION_COMPLETE).put("status", status)
				.put("is_menus", menus ? 1 : 0).put("message", message).put("toast_message", message);
	}

	/** After the Razorpay checkout: the order is settled when the gateway took the money for its payment. */
	private Reply paymentCallback(Request request, User user) {
		Placed order = find(request, user);
		if (order == null || order.paymentMode != RAZOR_PAY) {
			return null;
		}
		if (request.server.gatewayTook(String.valueOf(payOrderId(order)))) {
			order.paid = true;
		}
		if (!order.paid) {
			return new Reply().put("flag", ACTION_FAILED).put("message", "We did not receive the payment for your order");
		}
		return new Reply().put("flag", ApiStandInServer.ACTION_COMPLETE).put("message", "Payment received");
	}

	/** Cancels an order placed here (others are HistoryArea's) and keeps the reason. */
	private Reply cancel(Request request, User user) {
		Placed order = find(request, user);
		if (order == null) {
			return null;
		}
		if (order.cancelled || order.status > 1) {
			return new Reply().put("flag", ApiStandInServer.SHOW_ERROR_MESSAGE).put("message", "This order can no longer be cancelled");
		}
		order.cancelled = true;
		order.cancelReason = request.get("reasons");
		user.walletBalance += order.fromBalance;
		return new Reply().put("flag", ApiStandInServer.ACTION_COMPLETE).put("message", "Your order has been cancelled");
	}
}
