/*
 * Deletes old stored directions paths, with their points, from the local database.
 */
package product.clicklabs.jugnoo.directions


import product.clicklabs.mivevex.directions.JungleApisImpl
import kotlinx.coroutines.CoroutineScope

internal class JungleApisImplDeleteDirectionsPathOldClosure : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The `!!` throws if the database is unset. The cutoff span is 2,592,000,000 ms, which is
        // above Int range, so the 1000L keeps it Long.
        with(JungleApisImpl.database!!) {
            // removes paths stored more than 30 days ago
            directionsPathDao().deleteOldPathsWithPoints(System.currentTimeMillis() - (30 * 24 * 60 * 60 * 1000L))
        }
    }
}
