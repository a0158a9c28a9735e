/*
 * Holds one extra fare text as a read-only string.
 */
package product.clicklabs.mivevex.adapters

class FareExtra(val extra: String)
