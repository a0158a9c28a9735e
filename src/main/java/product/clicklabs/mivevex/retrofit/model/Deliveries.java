package product.clicklabs.mivevex.retrofit.model;

/**
 * One drop of a multi-drop order, an entry of a history entry's "deliveries" list. The app keeps
 * the list but reads nothing from its entries, so no field is mapped.
 */
public class Deliveries {
}
