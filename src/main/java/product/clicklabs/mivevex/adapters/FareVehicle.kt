/*
 * Holds a single read-only string named vehicle, set at construction.
 */
package product.clicklabs.mivevex.adapters

class FareVehicle(val vehicle: String)
