/*
 * Gson model of a media item; the derived properties below are recomputed from url on each read.
 */
package product.clicklabs.jugnoo.retrofit.model

import android.net.Uri
import android.text.TextUtils

import com.google.gson.annotations.SerializedName

class MediaInfo {

    @SerializedName("is_video")
    val isVideo: Int? = null

    @SerializedName("url")
    val url: String? = null

    val isYoutube: Boolean
        get() {
            if (url != null) {
                // Matches only two fixed URL prefixes; a null url gives false.
                if (url.startsWith("https://www.youtube.com/watch?v=") || url.startsWith("https://youtu.be/")) {
                    return true
                }
            }
            return false
        }

    val fileName: String
        get() {
            if (url != null) {
                // A url ending in clip.v2.mp4 yields clip; a null url yields an empty string.
                val split = url.split("/")
                return  split[split.size - 1].split(".")[0]
            }
            return ""
        }

    val videoId: String?
        get() {
            // Requires a non-null url. It falls back to the last path segment when the v parameter
            // is missing or empty.
            var videoId = Uri.parse(url!!).getQueryParameter("v")
            if (TextUtils.isEmpty(videoId)) {
                val split = url!!.split("/")
                videoId = split[split.size - 1]
            }
            return videoId
        }
}
