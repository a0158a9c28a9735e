/*
 * Holds nullable string lists read from the "options" and "values" keys, kept Serializable.
 */
package product.clicklabs.jugnoo.retrofit

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class States(@SerializedName("options") val mOptions: ArrayList<String>?,
                  @SerializedName("values") val mValues: ArrayList<String>?) : Serializable {
}
