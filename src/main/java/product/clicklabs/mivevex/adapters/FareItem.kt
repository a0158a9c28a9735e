/*
 * Pairs a fare name with its value, both as text.
 */
package product.clicklabs.mivevex.adapters

class FareItem(val name: String, val value: String)
