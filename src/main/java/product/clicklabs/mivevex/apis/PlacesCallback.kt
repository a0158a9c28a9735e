package product.clicklabs.mivevex.apis

import product.clicklabs.mivevex.retrofit.model.Prediction

/**
 * Hears the outcome of [GoogleJungleCaching.getAutoCompletePredictions], on the main thread.
 */
interface PlacesCallback {
    /** predictions is null when neither the cache nor the live lookup answered. */
    fun onPredictionsReceived(predictions: List<Prediction>?)

    /**
     * A failed lookup, reported apart from predictions arriving as null.
     */
    fun onError()
}
