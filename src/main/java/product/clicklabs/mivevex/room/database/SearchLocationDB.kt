/*
 * Builds one shared Room database of SearchLocation rows in search_location.db and hands out its
 * DAO. getDatabase creates the instance lazily under a lock, and clearInstance drops the reference
 * so the next call builds a new one.
 */
package product.clicklabs.mivevex.room.database

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import product.clicklabs.mivevex.room.dao.SearchLocationDao
import product.clicklabs.mivevex.room.model.SearchLocation

@Database(
    entities = [(SearchLocation::class)],
    version = 2,
    exportSchema = true
)
abstract class SearchLocationDB : RoomDatabase() {

    abstract fun dao(): SearchLocationDao

    companion object {
        /**
         * Volatile, so the unlocked null check in getDatabase sees an instance written by another
         * thread.
         */
        @Volatile
        private var instance: SearchLocationDB? = null

        /**
         * This migration runs no SQL, so an upgrade from version 1 keeps the existing tables as
         * they are.
         */
        private val migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Nothing to migrate from version 1 to 2.
            }
        }

        private val callback = object : Callback() {
            override fun onCreate(db: SupportSQLiteDatabase) {
                super.onCreate(db)
            }
        }

        fun getDatabase(context: Context): SearchLocationDB? {

            if (instance == null) {
                synchronized(SearchLocationDB::class.java) {
                    // The second check inside the lock stops two threads that both saw null from
                    // building two databases.
                    if (instance == null) {
                        // An upgrade with no registered migration path drops and recreates the
                        // tables instead of failing.
                        instance = Room.databaseBuilder(
                            context.applicationContext,
                            SearchLocationDB::class.java, "search_location.db"
                        ).addMigrations(getMigration())
                            .fallbackToDestructiveMigration()
                            .addCallback(callback).build()
                    }
                }
            }
            return instance
        }

        fun clearInstance() {
            instance = null
        }

        fun getMigration(): Migration {
            return migration
        }
    }

}
