package product.clicklabs.mivevex.datastructure;

/**
 * Ways a customer can pay. getOrdinal is the payment mode code the app stores and sends to the
 * server ("payment_mode", restricted_payment_modes, wallet_type extras); it is an explicit code,
 * not Enum.ordinal(). No mode uses 0, the value a PaymentModeConfigData keeps for a
 * configuration name it does not know.
 */
public enum PaymentOption {
	/**
	 * These codes are stored and sent to the server, so changing or reusing one would misread
	 * saved and received modes.
	 */
	CASH(1),
	PAYTM(2),
	MOBIKWIK(3),
	FREECHARGE(4),
	MIVEVEX_PAY(5),
	RAZOR_PAY(6),
	UPI_RAZOR_PAY(7),
	ICICI_UPI(8),
	MPESA(9),
	STRIPE_CARDS(10),
	ACCEPT_CARD(11),
	PAY_STACK_CARD(12),
	CORPORATE(13),
	POS(14),
	SAVVY(15),
	NMI(16);

	private int ordinal;

	PaymentOption(int ordinal) {
		this.ordinal = ordinal;
	}

	public int getOrdinal() {
		return ordinal;
	}

}
