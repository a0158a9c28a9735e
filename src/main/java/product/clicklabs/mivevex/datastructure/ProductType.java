package product.clicklabs.mivevex.datastructure;

/**
 * The app's offerings. getOrdinal is the "product_type" code of orders and history entries. The
 * delivery offerings share their codes with the app types used elsewhere (MEALS 2, GROCERY 3,
 * MENUS 4, FEED 6, PROS 7, DELIVERY_CUSTOMER 8). NOT_SURE (-1) stands for an order of unknown
 * type.
 */
public enum ProductType {
	/**
	 * With NOT_SURE, ApiGetRideSummary takes the first order entry present in the reply.
	 */
	NOT_SURE(-1),
	AUTO(0),
	FRESH(1),
	MEALS(2),
	GROCERY(3),
	MENUS(4),
	PAY(5),
	FEED(6),
	PROS(7),
	DELIVERY_CUSTOMER(8);

	private int ordinal;

	ProductType(int ordinal) {
		this.ordinal = ordinal;
	}

	public int getOrdinal() {
		return ordinal;
	}

}
