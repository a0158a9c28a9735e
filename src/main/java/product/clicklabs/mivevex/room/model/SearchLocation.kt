/*
 * Room entity for one saved place, keyed by placeId, with value-style equality over its
 * constructor fields.
 */
package product.clicklabs.mivevex.room.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "search_location")
class SearchLocation(val lat: Double, val lng: Double, val name: String, val address: String, @PrimaryKey
  val placeId: String, val date: Long, val type: Int) {


    /**
     * Stored as its own column but left out of equals, hashCode and toString, so rows that differ
     * only in state compare equal.
     */
    @ColumnInfo(name = "state")
    var state: Int = 0


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchLocation) return false

        // compareTo is used instead of != so that NaN equals NaN and 0.0 differs from -0.0, which
        // matches Double.hashCode.
        if (lat.compareTo(other.lat) != 0) return false
        if (lng.compareTo(other.lng) != 0) return false
        if (name != other.name) return false
        if (address != other.address) return false
        if (placeId != other.placeId) return false
        if (date != other.date) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = lat.hashCode()
        result = 31 * result + lng.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + address.hashCode()
        result = 31 * result + placeId.hashCode()
        result = 31 * result + date.hashCode()
        // type is already an Int, so it is added directly without calling hashCode.
        result = 31 * result + type
        return result
    }

    override fun toString(): String {
        return "SearchLocation(slat=$lat, sLng=$lng, name=$name, address=$address, placeId=$placeId, date=$date, type=$type)"
    }
}
