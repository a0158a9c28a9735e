/*
 * Gson fills these nullable fields from the "title", "image_url", "image_url_strip" and "list"
 * keys, and any missing key leaves its field null.
 */
package product.clicklabs.jugnoo.home.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SafetyInfoData {
    @Expose
    @SerializedName("title")
    val title: String? = null

    @Expose
    @SerializedName("image_url")
    val imageUrl: String? = null

    @Expose
    @SerializedName("image_url_strip")
    val imageUrlStrip: String? = null

    /**
     * The JSON key is "list", but the field is named points and holds each SafetyPoint in order.
     */
    @Expose
    @SerializedName("list")
    val points: ArrayList<SafetyPoint>? = null

}
