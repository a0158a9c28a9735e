/*
 * Maps a payment-status reply and turns its numeric status into an IciciPaymentOrderStatus.
 * getOrderStatus reads the is_menus and is_feed flags, each true only when it is 1. It passes them
 * with the raw status to resolveOrderStatus, which applies one of three code tables.
 */
package com.mimevo.retrofit.model.common;

import com.google.gson.annotations.SerializedName;
import com.mimevo.enums.IciciPaymentOrderStatus;

public class IciciPaymentRequestStatus {

	@SerializedName("status")
	public int status;

	@SerializedName("flag")
	public int flag;

	@SerializedName("message")
	public String message;

	@SerializedName("error")
	private String error;

	@SerializedName("is_menus")
	private int isMenus;

	@SerializedName("is_feed")
	private int isFeed;

	@SerializedName("toast_message")
	private String toastMessage;

	/**
	 * isMenus is tested first, so a reply with both flags set uses the menus table. In the menus
	 * table an unlisted code such as 5 gives PROCESSED, and in the feed table any unlisted code
	 * gives PENDING. The last table checks 10 and 3 before the sign so they escape the catch-alls:
	 * any negative code is FAILURE and another non-negative code such as 5 is SUCCESSFUL.
	 */
	public static IciciPaymentOrderStatus resolveOrderStatus(boolean isMenus, int orderStatus, boolean isFeed) {
		if(isMenus) {
			if (orderStatus == -8) {
				return IciciPaymentOrderStatus.PENDING;
			} else if (orderStatus == -7) {
				return IciciPaymentOrderStatus.FAILURE;
			} else if (orderStatus == 3) {
				return IciciPaymentOrderStatus.CANCELLED;
			} else if (orderStatus == 1) {
				return IciciPaymentOrderStatus.SUCCESSFUL;
			} else if (orderStatus == 0) {
				return IciciPaymentOrderStatus.SUCCESSFUL;
			} else if (orderStatus == 2) {
				return IciciPaymentOrderStatus.COMPLETED;
			} else {
				return IciciPaymentOrderStatus.PROCESSED;
			}
		} else if (isFeed) {
			if (orderStatus == 0) {
				return IciciPaymentOrderStatus.PENDING;
			} else if (orderStatus == 4) {
				return IciciPaymentOrderStatus.CANCELLED;
			} else if (orderStatus == 2) {
				return IciciPaymentOrderStatus.FAILURE;
			} else if (orderStatus == 1) {
				return IciciPaymentOrderStatus.COMPLETED;
			} else {
				return IciciPaymentOrderStatus.PENDING;
			}
		} else {
			if (orderStatus == 10) {
				return IciciPaymentOrderStatus.PENDING;
			} else if (orderStatus == 3) {
				return IciciPaymentOrderStatus.CANCELLED;
			} else if (orderStatus < 0) {
				return IciciPaymentOrderStatus.FAILURE;
			} else if (orderStatus == 2) {
				return IciciPaymentOrderStatus.COMPLETED;
			} else if (orderStatus >= 0) {
				return IciciPaymentOrderStatus.SUCCESSFUL;
			} else {
				return IciciPaymentOrderStatus.PENDING;
			}
		}
	}


	public String getError() {
		return error;
	}

	public int getFlag() {
		return flag;
	}

	public boolean isFeed() {
		return isFeed == 1;
	}

	public boolean isMenus() {
		return isMenus == 1;
	}

	public String getMessage() {
		return message;
	}

	public IciciPaymentOrderStatus getOrderStatus() {
		return resolveOrderStatus(isMenus(), status, isFeed());
	}

	public String getToastMessage() {
		return toastMessage;
	}
}
