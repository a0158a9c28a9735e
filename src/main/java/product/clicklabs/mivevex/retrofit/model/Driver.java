package product.clicklabs.mivevex.retrofit.model;

/**
 * Gson model of one nearby driver in the "drivers" list of the login and find-a-driver replies.
 * No first-commit code reads a driver's fields from this model (the map uses DriverInfo), so none
 * are declared yet.
 */
public class Driver {
}
