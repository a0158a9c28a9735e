/*
 * Gson model of one driver's bid: the amount and currency, when it was made, and the driver's
 * name, image, rating, vehicle, ETA and accept distance. Fields map to the JSON keys given. It is
 * built either by Gson or through the constructor, and read through its getters.
 */
package product.clicklabs.mivevex.datastructure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BidInfo {

    @Expose @SerializedName("engagement_id") private int engagementId;
    @Expose @SerializedName("bid_value") private double bidValue;
    @Expose @SerializedName("created_at") private String createdAt;
    @Expose @SerializedName("currency") private String currency;
    @Expose @SerializedName("driver_image") private String driverImage;
    @Expose @SerializedName("driver_name") private String driverName;
    @Expose @SerializedName("accept_distance") private double acceptDistance;
    @Expose @SerializedName("accept_distance_text") private String acceptDistanceText;
    @Expose @SerializedName("driver_rating") private double driverRating;
    @Expose @SerializedName("vehicle_name") private String vehicleName;
    @Expose @SerializedName("driver_eta") private String driverEta;


    /**
     * Parameter order differs from field order, since currency and the distance values come before
     * createdAt, so match arguments by name when calling.
     */
    public BidInfo(int engagementId, double bidValue, String currency,
                   double acceptDistance, String acceptDistanceText, double driverRating,
                   String createdAt, String driverImage, String driverName,
                   String vehicleName, String driverEta) {
        this.engagementId = engagementId;
        this.bidValue = bidValue;
        this.currency = currency;
        this.acceptDistance = acceptDistance;
        this.driverRating = driverRating;
        this.acceptDistanceText = acceptDistanceText;
        this.createdAt = createdAt;
        this.driverImage = driverImage;
        this.driverName = driverName;
        this.vehicleName = vehicleName;
        this.driverEta = driverEta;
    }

    public String getAcceptDistanceText() {
        return acceptDistanceText;
    }

    public double getBidValue() {
        return bidValue;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDriverImage() {
        return driverImage;
    }

    /**
     * Bids are equal when their engagement ids match, whatever their amounts, so list contains,
     * indexOf and remove treat a re-sent bid for the same engagement as the one already held.
     */
    @Override
    public boolean equals(Object o) {
        return (o instanceof BidInfo) && ((BidInfo)o).getEngagementId() == this.getEngagementId();
    }

    public String getDriverName() {
        return driverName;
    }

    public int getEngagementId() {
        return engagementId;
    }

    public String getDriverEta() {
        return driverEta;
    }

    public double getDriverRating() { return driverRating; }
}
