package com.mimevo.apis;

/**
 * Retrofit 1 endpoints of the Fatafat server, built by RestClient against Config.q(). The only
 * call the app makes on it (order feedback) needs a reply type that is not written yet.
 */
public interface FatafatApiService {

}
