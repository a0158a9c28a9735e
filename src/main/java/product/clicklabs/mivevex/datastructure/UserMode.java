/*
 * Enumerates the user modes; passenger is the only mode defined.
 */
package product.clicklabs.mivevex.datastructure;

public enum UserMode {

	PASSENGER

}
