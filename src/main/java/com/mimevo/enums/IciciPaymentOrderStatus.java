/*
 * Seven named states a payment order can take: pending, then success, failure, cancellation,
 * expiry, processing and completion.
 */
package com.mimevo.enums;

public enum IciciPaymentOrderStatus {
	PENDING,
	FAILURE,
	SUCCESSFUL,
	CANCELLED,
	EXPIRED,
	PROCESSED,
	COMPLETED;
}
