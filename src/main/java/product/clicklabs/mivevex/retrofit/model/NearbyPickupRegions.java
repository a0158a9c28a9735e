/*
 * Holds the "nearbyPickupRegions" block that Gson parses inside "autos": a list of labelled points
 * plus one default point of the same shape.
 */
package product.clicklabs.mivevex.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class NearbyPickupRegions {

    @Expose
    @SerializedName("city_id")
    private Integer cityId;

    /**
     * Starts empty through the implicit constructor, so getHoverInfo gives an empty list rather
     * than null when the key is absent.
     */
    @Expose
    @SerializedName("hover_info")
    private List<HoverInfo> hoverInfo = new ArrayList<>();


    @Expose
    @SerializedName("default_location")
    private HoverInfo defaultLocation;

    public HoverInfo getDefaultLocation() {
        return defaultLocation;
    }

    public List<HoverInfo> getHoverInfo() {
        return hoverInfo;
    }

    public class HoverInfo {
        @Expose
        @SerializedName("text")
        private String text;

        /**
         * Coordinates are kept as strings exactly as parsed, so any numeric conversion happens in
         * the caller.
         */
        @Expose
        @SerializedName("latitude")
        private String latitude;

        @Expose
        @SerializedName("longitude")
        private String longitude;

        public String getLatitude() {
            return latitude;
        }


        public String getLongitude() {
            return longitude;
        }

        public String getText() {
            return text;
        }

    }
}
