package product.clicklabs.mivevex.datastructure;

/**
 * The help topics a help screen can open on.
 */
public enum HelpSection {
	/**
	 * This is the only constant, so no other topic can be chosen.
	 */
	WALLET_PROMOTIONS
}
