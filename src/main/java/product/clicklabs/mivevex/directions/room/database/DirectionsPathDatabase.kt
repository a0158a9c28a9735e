/*
 * Lazily builds one Room database named db_directions_path over the Point and Path tables, and
 * exposes its DirectionsPathDao.
 */
package product.clicklabs.mivevex.directions.room.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import product.clicklabs.mivevex.directions.room.dao.DirectionsPathDao
import product.clicklabs.mivevex.directions.room.model.Path
import product.clicklabs.mivevex.directions.room.model.Point

@Database(entities = [Point::class, Path::class], version = 3, exportSchema = false)
abstract class DirectionsPathDatabase : RoomDatabase() {

    companion object {

        private val onOpenCallback = object : RoomDatabase.Callback() {
            override fun onOpen(db: SupportSQLiteDatabase) {
                super.onOpen(db)
            }
        }

        @Volatile
        private var INSTANCE: DirectionsPathDatabase? = null

        fun getDatabase(context: Context): DirectionsPathDatabase? {
            // Double-checked locking: the outer check skips the lock once the database is built,
            // and the inner check stops a thread that waited on the lock from building a second
            // instance. Volatile makes the stored reference visible to other threads.
            if(INSTANCE == null) {
                synchronized(DirectionsPathDatabase::class.java) {
                    if (INSTANCE == null) {
                        // applicationContext keeps the instance from holding on to an Activity.
                        // After a schema version change with no migration, the tables are dropped
                        // and recreated, so cached paths and points are lost.
                        INSTANCE = Room.databaseBuilder(
                                context.applicationContext,
                                DirectionsPathDatabase::class.java,
                                "db_directions_path"
                        )
                                .fallbackToDestructiveMigration()
                                .addCallback(onOpenCallback)
                                .build()
                    }
                }
            }
            return INSTANCE
        }
    }

    abstract fun directionsPathDao(): DirectionsPathDao

}
