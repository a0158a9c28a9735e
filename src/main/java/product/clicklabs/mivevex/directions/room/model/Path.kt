/*
 * Room row for a cached route from a pickup (pLat, pLng) to a drop (dLat, dLng), with helpers that
 * turn its distance and time into display text.
 */
package product.clicklabs.mivevex.directions.room.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.text.DecimalFormat

@Entity(tableName = "tb_path")
data class Path(
        val pLat: Double,
        val pLng: Double,
        val dLat: Double,
        val dLng: Double,
        val distance: Double,
        val time: Double,
        val timeStamp: Long
) {
    /**
     * id is outside the constructor, so equals, hashCode and copy ignore it.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0


    /**
     * Distance is divided by 1000, and the pattern drops trailing zeros: 1500.0 gives "1.5 km".
     */
    fun getDistanceText(): String {
        return DecimalFormat("#.##").format(distance / 1000.0) + " km"
    }

    /**
     * Time is divided by 60 and then truncated: 150.0 gives "2 min".
     */
    fun getTimeText(): String {
        return (time / 60.0).toInt().toString() + " min"
    }

    override fun toString(): String {
        return "Path(plat=$pLat, pLng=$pLng, dLat=$dLat, dLng=$dLng, distance=$distance, time=$time, timeStamp=$timeStamp)"
    }

}
