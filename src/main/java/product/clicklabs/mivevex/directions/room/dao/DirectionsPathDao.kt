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
     * sharing a matched timestamp goes, not only the routeId row.
     */
    @Transaction
    fun clearRouteWithPoints(routeId: Long) {
        val routePaths = findRoutePaths(routeId)
        // A null or empty result deletes no paths.
        routePaths?.forEach { deletePathByTimestamp(it.timeStamp) }

        deleteRoutePoints(routeId)
    }

    @Transaction
    fun clearRouteWithRecord(routeId: Long) {
        val routePaths = findPathsByRoute(routeId)
        routePaths?.forEach { deletePathByTimestamp(it.timeStamp) }

        deleteRouteRecord(routeId)
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPath(path: Path)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPoints(points: List<Point>)

    /**
     * The comparison is strict, so a path stamped exactly at timestamp is kept.
     */
    @Query("DELETE FROM paths WHERE timeStamp < :timestamp")
    fun deletePathsOlderThan(timestamp: Long)

    @Query("DELETE FROM paths WHERE timeStamp = :timeStamp")
    fun deletePathByTimestamp(timeStamp: Long)

    @Query("DELETE FROM points WHERE pathId = :pathId")
    fun deletePointsByPathId(pathId: Long)

    @Query("DELETE FROM points WHERE pathId IN (SELECT rowId FROM paths WHERE rowId = :routeId)")
    fun deleteRoutePoints(routeId: Long)

    @Query("DELETE FROM paths WHERE rowId = :routeId")
    fun deleteRouteRecord(routeId: Long)

    @Query("SELECT * FROM paths WHERE rowId = :routeId")
    fun findRoutePaths(routeId: Long): List<Path>?

    @Query("SELECT * FROM points WHERE pathId = :pathId")
    fun findPointsByPathId(pathId: Long): List<Point>?

    @Query("""
        SELECT * FROM paths WHERE rowId = :routeId
    """)
    fun findPathsByRoute(routeId: Long): List<Path>?

    @Query(
        """
        SELECT DISTINCT paths.* FROM paths
        WHERE
        ((pLat BETWEEN :minLat AND :maxLat AND pLng BETWEEN :minLng AND :maxLng)
        OR
        (dLat BETWEEN :minLat AND :maxLat AND dLng BETWEEN :minLng AND :maxLng))
        AND timeStamp != :timestamp
        ORDER BY timeStamp DESC, rowId DESC
    """
    )
    /**
     * A path matches when its pickup or its drop lies in the box. BETWEEN includes both ends, and
     * a box with min above max matches nothing. The path with the given timestamp is left out.
     * Results come newest first, with rowId breaking ties.
     */
    fun findPathsInBounds(
        minLat: Double,
        minLng: Double,
        maxLat: Double,
        maxLng: Double,
        timestamp: Long
    ): List<Path>?
}
