/*
 * Holds a latitude, longitude and address and converts them to a Maps LatLng. The @SerializedName
 * keys fix the Gson field names. Instances travel between activities as a Parcelable. The parcel
 * constructor reads the fields in the same order writeToParcel writes them: latitude, longitude,
 * then address.
 */
package product.clicklabs.mivevex.places

import android.os.Parcel
import android.os.Parcelable

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class UserLocations(
    @SerializedName("latitude")
    private var pLatitude: Double = 0.0,
    @SerializedName("longitude")
    private var pLongitude: Double = 0.0,
    @SerializedName("address")
    private var pAddress: String = ""
) :
        Serializable, Parcelable {

    fun toLatLng(): LatLng {
        return LatLng(pLatitude, pLongitude)
    }

    /**
     * The read order must match writeToParcel, and a null address string in the parcel throws at
     * !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readString()!!
    )


    fun getAddress() = pAddress

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeDouble(pLatitude)
            writeDouble(pLongitude)
            writeString(pAddress)
        }
    }

    override fun describeContents(): Int {
        // Zero means the parcel carries no file descriptors.
        return 0
    }

    /**
     * The companion is named CREATOR because Parcelable unmarshalling looks up a static field with
     * that exact name.
     */
    companion object CREATOR : Parcelable.Creator<UserLocations> {
        override fun createFromParcel(parcel: Parcel): UserLocations {
            return UserLocations(parcel)
        }

        override fun newArray(size: Int): Array<UserLocations?> {
            return arrayOfNulls(size)
        }
    }
}
