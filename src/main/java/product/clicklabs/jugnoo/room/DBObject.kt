package product.clicklabs.jugnoo.room

import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.mivevex.room.database.SearchLocationDB

/**
 * The app's Room databases, opened on first use with the application context.
 */
class DBObject {
    companion object {
        /** The recent-searches database; null when it can't be opened. */
        fun getSearchLocationDB(): SearchLocationDB? {
            // The application context is passed, so the database holds no activity alive.
            return SearchLocationDB.getDatabase(MyApplication.getInstance())
        }
    }
}
