package product.clicklabs.mivevex.directions.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import product.clicklabs.mivevex.directions.room.model.Path
import product.clicklabs.mivevex.directions.room.model.Point

@Dao
interface DirectionsPathDao {
    /**
     * Runs the lookup and all deletes as one unit. Rows are deleted by timeStamp, so every path
     * sharing the timestamp goes, with the points of each.
     */
    @Transaction
    fun deletePathWithPoints(timeStamp: Long) {
        val paths = findPathsByTimeStamp(timeStamp)
        // A null or empty result deletes no points.
        paths?.forEach { deletePointsByPathId(it.id) }

        deletePathByTimeStamp(timeStamp)
    }

    /**
     * The paths stored before timeStamp go with their points, in one unit.
     */
    @Transaction
    fun deleteOldPathsWithPoints(timeStamp: Long) {
        val paths = findPathsBefore(timeStamp)
        paths?.forEach { deletePointsByPathId(it.id) }

        deletePathsOlderThan(timeStamp)
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPath(path: Path)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPoints(points: List<Point>)

    @Query("DELETE FROM tb_point WHERE pathId = :pathId")
    fun deletePointsByPathId(pathId: Long)

    @Query("DELETE FROM tb_path WHERE timeStamp = :timeStamp")
    fun deletePathByTimeStamp(timeStamp: Long)

    /**
     * The comparison is strict, so a path stamped exactly at timeStamp is kept.
     */
    @Query("DELETE FROM tb_path WHERE timeStamp < :timeStamp")
    fun deletePathsOlderThan(timeStamp: Long)

    @Query("SELECT * FROM tb_point WHERE pathId = :pathId")
    fun findPointsByPathId(pathId: Long): List<Point>?

    @Query("SELECT * FROM tb_path WHERE timeStamp = :timeStamp")
    fun findPathsByTimeStamp(timeStamp: Long): List<Path>?

    @Query("SELECT * FROM tb_path WHERE timeStamp < :timeStamp")
    fun findPathsBefore(timeStamp: Long): List<Path>?

    /**
     * The paths stored at or after timeStamp from exactly that pickup to exactly that drop.
     */
    @Query("SELECT * FROM tb_path WHERE pLat = :pLat AND pLng = :pLng AND dLat = :dLat AND dLng = :dLng AND timeStamp >= :timeStamp")
    fun findPathsInRange(pLat: Double, pLng: Double, dLat: Double, dLng: Double, timeStamp: Long): List<Path>?
}
