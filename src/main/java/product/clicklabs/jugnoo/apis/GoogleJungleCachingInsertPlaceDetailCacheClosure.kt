/*
 * Posts one place-detail record to the maps caching service when invoked as a suspend function on
 * a coroutine scope.
 */
package product.clicklabs.jugnoo.apis

import kotlinx.coroutines.CoroutineScope
import product.clicklabs.jugnoo.retrofit.RestClient

internal class GoogleJungleCachingInsertPlaceDetailCacheClosure(private val insertPlaceDetail: InsertPlaceDetail) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope argument is never used, and the request runs inside the caller's coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            RestClient.getMapsCachingApiService().insertPlaceDetail(insertPlaceDetail)
        } catch (e: Exception) {
            // caching is best effort, failures are ignored
        }
    }
}
