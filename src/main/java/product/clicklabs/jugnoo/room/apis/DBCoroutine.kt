package product.clicklabs.jugnoo.room.apis

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import product.clicklabs.mivevex.room.database.SearchLocationDB
import product.clicklabs.mivevex.room.model.SearchLocation

/**
 * Reads and writes the recent searches off the main thread; answers come back on the main thread.
 */
class DBCoroutine {

    fun interface SearchLocationsCallback {
        fun onSearchLocations(locations: List<SearchLocation>)
    }

    companion object {
        fun getAllSearchLocations(db: SearchLocationDB, callback: SearchLocationsCallback) {
            // Started on Main so the callback runs there; only the query moves to IO. GlobalScope
            // ties it to no screen, so the callback still runs after the caller is gone.
            GlobalScope.launch(Dispatchers.Main) {
                val locations = withContext(Dispatchers.IO) { db.dao().getAll() }
                callback.onSearchLocations(locations)
            }
        }

        /** A place searched for again replaces its earlier row (same place id). */
        fun insertSearchLocation(db: SearchLocationDB, searchLocation: SearchLocation) {
            // The caller is not told when the row is written or whether it failed.
            GlobalScope.launch(Dispatchers.IO) {
                db.dao().insert(searchLocation)
            }
        }
    }
}
