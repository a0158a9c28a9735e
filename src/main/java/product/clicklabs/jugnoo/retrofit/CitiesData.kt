/*
 * Holds two optional state lists, read from the "states" and "ca_states" keys, each nullable.
 */
package product.clicklabs.jugnoo.retrofit

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CitiesData(@SerializedName("states") val usStates: States?,
                      @SerializedName("ca_states") val caStates: States?) : Serializable {

}
