package product.clicklabs.mivevex.wallet.models;

/**
 * Where adding money to a wallet stands on the payment screen: INIT until money was added,
 * SUCCESS right after.
 */
public enum WalletAddMoneyState {
	INIT,
	/**
	 * There are only two states, and nothing here marks a failed attempt.
	 */
	SUCCESS
}
