package product.clicklabs.mivevex.directions.room.model

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.ForeignKey.CASCADE
import androidx.room.PrimaryKey

/**
 * Deleting a Path deletes its points. A pathId with no matching Path row breaks the key.
 */
@Entity(tableName = "points", foreignKeys = [ForeignKey(entity = Path::class, parentColumns = ["rowId"], childColumns = ["pathId"], onDelete = CASCADE)])
data class Point(
        val pathId: Long,
        val lat: Double,
        val lng: Double
) {
    /**
     * rowId is outside the constructor, so equals ignores it.
     */
    @PrimaryKey(autoGenerate = true)
    var rowId: Long = 0

    override fun toString(): String {
        return "Point(pathId=$pathId, lat=$lat, lng=$lng)"
    }
}
