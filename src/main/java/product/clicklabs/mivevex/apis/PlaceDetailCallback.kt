package product.clicklabs.mivevex.apis

import product.clicklabs.jugnoo.retrofit.model.PlaceDetailsResponse

/**
 * Hears the outcome of [GoogleJungleCaching.getPlaceById], on the main thread.
 */
interface PlaceDetailCallback {
    fun onPlaceDetailReceived(placeDetail: PlaceDetailsResponse)

    /**
     * Called instead of onPlaceDetailReceived when no details could be had.
     */
    fun onPlaceDetailFailed()
}
