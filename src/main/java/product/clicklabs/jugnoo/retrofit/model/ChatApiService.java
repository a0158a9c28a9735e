package product.clicklabs.jugnoo.retrofit.model;

/**
 * Retrofit 1 endpoints of the in-ride chat server, built by RestClient against Config.b(). Nothing
 * in the app calls it yet.
 */
public interface ChatApiService {

}
