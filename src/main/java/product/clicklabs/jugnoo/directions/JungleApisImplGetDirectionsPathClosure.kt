/*
 * Fetches a route between two points and reports it through an optional callback on the main
 * thread. It calls the directions helper with withoutJungleApi set to true and optionally saves
 * the result. A non-null result delivers its points and path, while a null result or any exception
 * from the fetch delivers the failure callback.
 */
package product.clicklabs.jugnoo.directions


import product.clicklabs.mivevex.directions.JungleApisImpl
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class JungleApisImplGetDirectionsPathClosure(
    private val origin: LatLng,
    private val destination: LatLng,
    private val mode: String,
    private val region: String?,
    private val saveInDatabase: Boolean,
    private val callback: JungleApisImpl.Callback?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // The region may be null and is passed through unchanged.
            val result = JungleApisImpl.getDirectionsResult(origin = origin, destination = destination, mode = mode, reg = region, withoutJungleApi = true, isSaveInDb = saveInDatabase)
            if (result != null) {
                // Callbacks are launched on the main thread rather than the current one; a null
                // callback quietly drops the result.
                scope.launch(Dispatchers.Main) {
                    callback?.onDirectionsSuccess(result.latLngs, result.path)
                }
            } else {
                scope.launch(Dispatchers.Main) {
                    callback?.onDirectionsFailure()
                }
            }
        } catch (e: Exception) {
            // Exceptions thrown by the callbacks are not caught here, because they run in
            // separately launched coroutines. If the scope is already cancelled, no callback runs
            // at all.
            scope.launch(Dispatchers.Main) {
                callback?.onDirectionsFailure()
            }
        }
    }
}
