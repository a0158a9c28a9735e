/*
 * Models one scheduled ride read from JSON and derives display values from it. formattedPickUpTime
 * passes the raw pickup time through DateOperations parse and format. isModifiable and statusText
 * read the private integer fields. equals and hashCode compare all seven stored fields, so
 * UpcomingRideDiffCallback treats a change in any of them, status and modifiable included, as
 * changed content.
 */
package product.clicklabs.jugnoo.home.schedulerides

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.mivevex.utils.DateOperations

import production.tryprides.customer.R

class UpcomingRide {
    @Expose
    @SerializedName("pickup_id")
    val pickupId: String? = null

    @Expose
    @SerializedName("pickup_location_address")
    val pickUpAddress: String? = null

    @Expose
    @SerializedName("drop_location_address")
    val destinationAddress: String? = null

    @Expose
    @SerializedName("vehicle_name")
    val vehicleName: String? = null

    @Expose
    @SerializedName("pickup_time")
    val pickUpTime: String? = null

    /**
     * A null pickUpTime gives an empty string, not null, so bindings can show it directly.
     */
    val formattedPickUpTime: String
        get() {
            val date = pickUpTime?.let { DateOperations.formatDate(DateOperations.parseDate(it)) }
            return date ?: ""
        }

    @Expose
    @SerializedName("modifiable")
    private val modifiable: Int = 0

    @Expose
    @SerializedName("status")
    private val status: Int = 0

    /**
     * Only the value 1 counts as modifiable, and 0, 2 or any other value is false.
     */
    val isModifiable: Boolean
        get() = modifiable == 1

    /**
     * Looks up the string on every read through the activity that MyApplication reports as
     * current. 0 is scheduled, 1 is in progress, 2 is processed, and any other code, such as 3 or
     * -1, is shown as cancelled.
     */
    val statusText: String
        get() = when (status) {
            0 -> MyApplication.getInstance().getCurrentActivity().resources.getString(R.string.ride_scheduled_status)
            1 -> MyApplication.getInstance().getCurrentActivity().resources.getString(R.string.in_progress_status)
            2 -> MyApplication.getInstance().getCurrentActivity().resources.getString(R.string.processed_status)
            else -> MyApplication.getInstance().getCurrentActivity().resources.getString(R.string.cancelled_status)
        }

    /**
     * Checks every stored field in turn, including the private modifiable and status. The derived
     * properties are left out because they come from these fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UpcomingRide) return false

        if (pickupId != other.pickupId) return false
        if (pickUpAddress != other.pickUpAddress) return false
        if (destinationAddress != other.destinationAddress) return false
        if (vehicleName != other.vehicleName) return false
        if (pickUpTime != other.pickUpTime) return false
        if (modifiable != other.modifiable) return false
        if (status != other.status) return false

        return true
    }

    /**
     * Hashes the same fields equals compares, multiplying by 31 between them and counting a null
     * string as 0, so equal rides always hash alike.
     */
    override fun hashCode(): Int {
        var result = pickupId?.hashCode() ?: 0
        result = 31 * result + (pickUpAddress?.hashCode() ?: 0)
        result = 31 * result + (destinationAddress?.hashCode() ?: 0)
        result = 31 * result + (vehicleName?.hashCode() ?: 0)
        result = 31 * result + (pickUpTime?.hashCode() ?: 0)
        result = 31 * result + modifiable
        result = 31 * result + status
        return result
    }

    override fun toString(): String {
        return "UpcomingRide(engagementId=$pickupId, pickUpAddress=$pickUpAddress, destinationAddress=$destinationAddress, vehicleName=$vehicleName, pickUpTime=$pickUpTime, isModifiable=$modifiable, status=$status)"
    }
}
