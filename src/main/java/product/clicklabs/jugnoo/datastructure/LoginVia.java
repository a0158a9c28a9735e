package product.clicklabs.jugnoo.datastructure;

/**
 * How a login was made; ACCESS is the login with a stored access token.
 */
public enum LoginVia {
	/**
	 * The only constant, so a non-null LoginVia is always ACCESS.
	 */
	ACCESS
}
