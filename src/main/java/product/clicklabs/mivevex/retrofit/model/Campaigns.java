package product.clicklabs.mivevex.retrofit.model;

/**
 * Gson model of the "campaigns" section of the login and find-a-driver replies (rides offers
 * running in the user's area), as AutoData keeps it. No code reads its fields, so none are
 * declared.
 */
public class Campaigns {
}
