package com.mimevo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevo.enums.IciciPaymentOrderStatus;

import java.util.ArrayList;

import product.clicklabs.jugnoo.datastructure.CouponInfo;

/**
 * Gson model of the place-order reply of the grocery and restaurant checkout: the order's id,
 * number, amount, slot and payment mode, the ICICI UPI request when the order is paid by UPI,
 * the user's refreshed coupons and the referral popup to show once the order is placed. The
 * checkout also sets the slot, vendor name, delivery address and store id on it, so a pending
 * UPI payment kept in Data still has them when the payment completes later. Its nested types
 * also stand for the referral popup of the rides login and the Razorpay object of a Star
 * subscription purchase.
 */
public class PlaceOrderResponse {

	@Expose
	@SerializedName("order_id")
	private Integer orderId;

	@Expose
	@SerializedName("amount")
	private Double amount;

	@Expose
	@SerializedName("order_number")
	private String orderNumber;

	/**
	 * Null when the reply has no slot and setDeliverySlot has not been called.
	 */
	@Expose
	@SerializedName("slot")
	private Slot slot;

	/**
	 * A string, so it must be parsed to an int before it can be matched to a PaymentOption
	 * ordinal. It is null when absent.
	 */
	@Expose
	@SerializedName("payment_mode")
	private String paymentMode;

	/**
	 * Null when the reply has no icici_upi object.
	 */
	@Expose
	@SerializedName("icici_upi")
	private IciciUpi iciciUpi;

	@Expose
	@SerializedName("promo_coupons_data")
	private PromoCouponsData promoCouponsData;

	/**
	 * ReferralPopupContent declares no fields, so Gson builds an empty instance for any object
	 * sent. Only null versus non-null carries meaning.
	 */
	@Expose
	@SerializedName("referral_popup_content")
	private ReferralPopupContent referralPopupContent;

	@Expose
	@SerializedName("payment_info")
	private PaymentInfo paymentInfo;

	/**
	 * The same holds for RazorPaymentObject: only whether the reply had a payment_object can be
	 * read from it.
	 */
	@Expose
	@SerializedName("payment_object")
	private RazorPaymentObject paymentObject;

	/** Set by the checkout, not read from JSON. */
	private String vendorName, deliveryAddress, storeId;

	public Integer getOrderId() {
		return orderId;
	}

	public Double getAmount() {
		return amount;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	/**
	 * The delivery slot of the order: the one the reply sent, or the one the checkout set through
	 * setDeliverySlot.
	 */
	public Slot getSlot() {
		return slot;
	}

	/**
	 * This overwrites any slot the reply sent, so getSlot returns the checkout's choice
	 * afterwards.
	 */
	public void setDeliverySlot(Slot slot) {
		this.slot = slot;
	}

	/**
	 * The payment mode the order is paid with, a PaymentOption ordinal as a string.
	 */
	public String getPaymentMode() {
		return paymentMode;
	}

	public IciciUpi getIciciUpi() {
		return iciciUpi;
	}

	public PromoCouponsData getPromoCouponsData() {
		return promoCouponsData;
	}

	/**
	 * Null when no referral popup is to be shown after the order.
	 */
	public ReferralPopupContent getReferralPopupContent() {
		return referralPopupContent;
	}

	/**
	 * The payment object of an order to be paid through the payment SDK.
	 */
	public RazorPaymentObject getPaymentObject() {
		return paymentObject;
	}

	public PaymentInfo getPaymentInfo() {
		return paymentInfo;
	}

	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

	public void setDeliveryAddress(String deliveryAddress) {
		this.deliveryAddress = deliveryAddress;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	/**
	 * The UPI collect request of an order paid by ICICI UPI: how long the user has to pay, how
	 * often the app asks for the payment status, when the request was made (millis; null when the
	 * server sent none) and the messages shown while waiting. The status is the last one the app
	 * got from the status check.
	 */
	public static class IciciUpi {

		/**
		 * Primitive, so a missing timeout or polling interval reads as 0 ms.
		 */
		@Expose
		@SerializedName("payment_timeout_ms")
		private long paymentTimeoutMs;

		@Expose
		@SerializedName("polling_interval_ms")
		private long pollingIntervalMs;

		/**
		 * Boxed so a missing time can be told apart from 0. setRequestTime takes a long, so once
		 * it is set it is never null again.
		 */
		@Expose
		@SerializedName("request_time")
		private Long requestTime;

		/**
		 * Null when the reply has no messages.
		 */
		@Expose
		@SerializedName("messages")
		private ArrayList<String> messages;

		private IciciPaymentOrderStatus status;

		public long getPaymentTimeoutMs() {
			return paymentTimeoutMs;
		}

		public long getPollingIntervalMs() {
			return pollingIntervalMs;
		}

		public Long getRequestTime() {
			return requestTime;
		}

		public void setRequestTime(long requestTime) {
			this.requestTime = requestTime;
		}

		public ArrayList<String> getMessages() {
			return messages;
		}

		public void setStatus(IciciPaymentOrderStatus status) {
			this.status = status;
		}
	}

	/**
	 * The user's coupons as they stand after the order, with the offer and promotion counts.
	 */
	public static class PromoCouponsData {

		/**
		 * Null when the reply has no promo_coupons.
		 */
		@Expose
		@SerializedName("promo_coupons")
		private ArrayList<CouponInfo> promoCoupons;

		/**
		 * Primitive counts, which read as 0 when the reply leaves them out.
		 */
		@Expose
		@SerializedName("offer_count")
		private int offerCount;

		@Expose
		@SerializedName("promotion_count")
		private int promotionCount;

		public ArrayList<CouponInfo> getPromoCoupons() {
			return promoCoupons;
		}

		public int getOfferCount() {
			return offerCount;
		}

		public int getPromotionCount() {
			return promotionCount;
		}
	}

	/**
	 * The payment record of the order on the pay side.
	 */
	public static class PaymentInfo {

		@Expose
		@SerializedName("order_id")
		private Integer orderId;

		public Integer getOrderId() {
			return orderId;
		}
	}

	/**
	 * Content of the referral popup shown after an order or a ride. No code reads its texts, so
	 * none are declared.
	 */
	public static class ReferralPopupContent {
	}

	/**
	 * The Razorpay payment object of an order or purchase to be paid through Razorpay. No code
	 * reads its fields from this model, so none are declared.
	 */
	public static class RazorPaymentObject {
	}
}
