/*
 * Gson model of one set of fare rates: a fixed part and per-km, per-minute and per-waiting-minute
 * rates. Each rate stays 0.0 when its key is absent.
 */
package product.clicklabs.jugnoo.retrofit.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Fare {

    @SerializedName("fare_fixed")
    @Expose
    val fareFixed: Double = 0.toDouble()
    @SerializedName("fare_per_km")
    @Expose
    val farePerKm: Double = 0.toDouble()
    @SerializedName("fare_per_min")
    @Expose
    val farePerMin: Double = 0.toDouble()
    @SerializedName("fare_per_waiting_min")
    @Expose
    val farePerWaitingMin: Double = 0.toDouble()

}
