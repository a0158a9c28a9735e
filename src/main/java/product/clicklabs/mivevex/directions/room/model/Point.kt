package product.clicklabs.mivevex.directions.room.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A point of a stored Path, tied to it only by pathId (the path's id): deleting a path leaves its
 * points until they are deleted too.
 */
@Entity(tableName = "tb_point")
data class Point(
        val pathId: Long,
        val lat: Double,
        val lng: Double
) {
    /**
     * id is outside the constructor, so equals ignores it.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    override fun toString(): String {
        return "Point(pathId=$pathId, lat=$lat, lng=$lng)"
    }
}
