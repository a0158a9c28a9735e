package product.clicklabs.mivevex.retrofit.model;

/**
 * Gson model of the saved-address reply. Its Address type also stands for a saved place or point
 * of interest inside the login and find-a-driver replies. No first-commit code reads an
 * address's fields, so none are declared yet.
 */
public class FetchUserAddressResponse {

    /**
     * One saved address or point of interest.
     */
    public static class Address {
    }
}
