/*
 * Adds the "data" key, parsed as CitiesData, to FeedCommonResponse; it stays null when the key is
 * absent.
 */
package product.clicklabs.jugnoo.retrofit

import com.google.gson.annotations.SerializedName
import com.mimevo.feed.models.FeedCommonResponse

import java.io.Serializable

data class FetchOperatorCitiesResponse(@SerializedName("data") val mData: CitiesData?) : FeedCommonResponse(), Serializable {
}
