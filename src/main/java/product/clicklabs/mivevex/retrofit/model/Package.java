package product.clicklabs.mivevex.retrofit.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.DecimalFormat;

/**
 * Gson model of one rental or outstation package of a region ("packages"): a fixed fare that
 * covers a time and a distance allowance, and the per-minute and per-km rates charged beyond
 * them. The flag marks the package picked in the rentals list; it is local, not read from JSON.
 */
public class Package {

    /**
     * All fields are boxed, so a key missing from the JSON leaves them null. Callers must check
     * before unboxing.
     */
    @Expose
    @SerializedName("package_id")
    private Integer packageId;

    @Expose
    @SerializedName("fare_fixed")
    private Double fareFixed;

    @Expose
    @SerializedName("fare_per_min")
    private Double farePerMin;

    @Expose
    @SerializedName("fare_per_km_after_threshold")
    private Double farePerKmAfterThreshold;

    /** Time allowance of the package. */
    @Expose
    @SerializedName("fare_threshold_time")
    private Double fareThresholdTime;

    /** Distance allowance of the package. */
    @Expose
    @SerializedName("fare_threshold_distance")
    private Double fareThresholdDistance;

    /**
     * Never set from JSON. It stays false until setFlagged marks the chosen package.
     */
    private boolean flagged;

    public Integer getPackageId() {
        return packageId;
    }

    public Double getFareFixed() {
        return fareFixed;
    }

    public Double getFarePerMin() {
        return farePerMin;
    }

    public Double getFarePerKmAfterThreshold() {
        return farePerKmAfterThreshold;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    /**
     * The package's label in the rentals list: its time and distance allowance. displayFormat,
     * when given, is a format taking the time and then the distance as two strings (for example
     * "%s hrs | %s km"); without one the two values are joined by " | ". A missing allowance
     * shows as an empty string; "#.#" prints 4.0 as "4" and 2.5 as "2.5".
     */
    public String getTimeDistanceText(String displayFormat) {
        // "#.#" keeps at most one decimal and rounds half-even, so 2.25 prints as "2.2". It also
        // uses the default locale's symbols, so 2.5 can print as "2,5".
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        String time = fareThresholdTime == null ? "" : decimalFormat.format(fareThresholdTime);
        String distance = fareThresholdDistance == null ? "" : decimalFormat.format(fareThresholdDistance);
        if (!TextUtils.isEmpty(displayFormat)) {
            // displayFormat needs exactly two %s, time first. A third specifier throws
            // MissingFormatArgumentException, and with fewer specifiers the distance is dropped.
            return String.format(displayFormat, time, distance);
        }
        return time + " | " + distance;
    }
}
