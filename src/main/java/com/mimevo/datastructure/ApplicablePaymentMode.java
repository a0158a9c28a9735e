package com.mimevo.datastructure;

/**
 * Which payments a vendor accepts: cash only, online only, or both. getOrdinal is the code the
 * server sends as "applicable_payment_mode"; it is an explicit code, not Enum.ordinal(), and no
 * mode uses 0, the value of an absent int.
 */
public enum ApplicablePaymentMode {
	/**
	 * These numbers are the codes the server sends, so renumbering breaks matching of replies.
	 */
	CASH(1),
	ONLINE(2),
	BOTH(3);

	private final int ordinal;

	ApplicablePaymentMode(int ordinal) {
		this.ordinal = ordinal;
	}

	public int getOrdinal() {
		return ordinal;
	}
}
