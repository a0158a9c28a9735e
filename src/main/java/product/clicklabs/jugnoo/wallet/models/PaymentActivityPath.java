package product.clicklabs.jugnoo.wallet.models;

/**
 * Which screen PaymentActivity opens, passed as the "paymentActivityPath" intent extra: the
 * wallet, adding money to a linked wallet, or linking a new wallet or card.
 */
public enum PaymentActivityPath {
	WALLET(0),
	WALLET_ADD_MONEY(1),
	ADD_WALLET(2);

	/**
	 * This number is what the intent extra carries; it is set explicitly and not taken from
	 * Enum.ordinal().
	 */
	private int ordinal;

	PaymentActivityPath(int ordinal) {
		this.ordinal = ordinal;
	}

	public int getOrdinal() {
		return ordinal;
	}

}
