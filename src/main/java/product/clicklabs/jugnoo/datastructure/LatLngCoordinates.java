package product.clicklabs.jugnoo.datastructure;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one point of a coupon's "drop_location_coordinates": a drop-based coupon applies
 * when the ride's drop lies within the coupon's drop radius of one of these points. Serializable
 * because CouponInfo, which holds a list of them, is.
 */
public class LatLngCoordinates implements Serializable {

    /**
     * A point that lacks latitude or longitude keeps 0.0, the Java default.
     */
    @Expose
    @SerializedName("latitude")
    private double latitude;

    @Expose
    @SerializedName("longitude")
    private double longitude;

    /**
     * The point as a map LatLng.
     */
    public LatLng getLatLng() {
        // A new object on every call. The Maps LatLng clamps latitude to -90..90 and wraps
        // longitude into -180..180.
        return new LatLng(latitude, longitude);
    }
}
