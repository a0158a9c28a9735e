package product.clicklabs.mivevex.apis


import product.clicklabs.jugnoo.apis.InsertGeocode
import kotlinx.coroutines.CoroutineScope
import product.clicklabs.jugnoo.retrofit.RestClient

/**
 * Fire-and-forget write — silently swallows any exception so a cache write
 * failure never surfaces to the caller.
 */
internal class GoogleJungleCachingInsertGeocodeCacheClosure(
    private val insertGeocode: InsertGeocode
) : suspend (CoroutineScope) -> Unit {

    /**
     * Waits for the write to finish but returns nothing; the result and any error are discarded.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Any failure is dropped without retry, so an entry that fails to insert is simply
            // missing from the cache.
            RestClient.getMapsCachingApiService().insertGeocode(insertGeocode)
        } catch (e: Exception) {
        }
    }
}
