package product.clicklabs.mivevex.apis


import product.clicklabs.jugnoo.apis.InsertAutocomplete
import kotlinx.coroutines.CoroutineScope
import product.clicklabs.jugnoo.retrofit.RestClient

/**
 * Fire-and-forget write — silently swallows any exception so a cache write
 * failure never surfaces to the caller.
 */
internal class GoogleJungleCachingInsertPlaceAutocompleteCacheClosure(
    private val insertAutocomplete: InsertAutocomplete
) : suspend (CoroutineScope) -> Unit {

    /**
     * Waits for the request but returns no outcome, so callers cannot tell whether the entry was
     * stored.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Errors are swallowed without retry; a failed insert just leaves the autocomplete
            // entry uncached.
            RestClient.getMapsCachingApiService().insertAutocomplete(insertAutocomplete)
        } catch (e: Exception) {
        }
    }
}
