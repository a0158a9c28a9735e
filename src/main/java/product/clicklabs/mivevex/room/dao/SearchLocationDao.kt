/*
 * Room queries for the search_location table: insert, delete one row by placeId or every row, and
 * read saved rows.
 */
package product.clicklabs.mivevex.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import product.clicklabs.mivevex.room.model.SearchLocation

@Dao
interface SearchLocationDao {
    /**
     * A row whose placeId already exists is replaced, not duplicated.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(searchLocation: SearchLocation)

    @Query("DELETE FROM search_location WHERE placeId = :id")
    fun deleteById(id: String)

    @Query("DELETE FROM search_location")
    fun deleteAll()

    @Query("SELECT * FROM search_location ORDER BY type DESC LIMIT 10")
    fun getAll(): List<SearchLocation>
}
