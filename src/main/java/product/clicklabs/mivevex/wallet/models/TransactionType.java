/*
 * Gives CREDIT the number 1 and DEBIT the number 2 through getOrdinal, separate from
 * Enum.ordinal().
 */
package product.clicklabs.mivevex.wallet.models;

public enum TransactionType {
	CREDIT(1), DEBIT(2);

	private int ordinal;

	private TransactionType(int ordinal) {
		this.ordinal = ordinal;
	}

	public int getOrdinal() {
	return ordinal;
}

}
