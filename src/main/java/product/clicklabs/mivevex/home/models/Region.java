/*
 * Holds one ride region sent by the server: vehicle and ride type, icon names, fare data, seat and
 * payment rules, stations, packages and display texts. Gson fills it through the @SerializedName
 * fields, with nested classes for pool info, instructions, stations, images, offer texts and the
 * fare quote. Client-side state sits next to the parsed fields: the FareStructure, the
 * VehicleIconSet, the ready flag and an attachment. Several getters replace null with a fixed
 * default, and the icon getters pick a pool drawable before falling back to the icon set.
 */
package product.clicklabs.mivevex.home.models;


import product.clicklabs.jugnoo.home.models.RideTypeValue;
import product.clicklabs.jugnoo.home.models.VehicleIconSet;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import product.clicklabs.jugnoo.JSONParser;
import product.clicklabs.mivevex.Data;
import product.clicklabs.jugnoo.datastructure.FareStructure;
import product.clicklabs.mivevex.datastructure.UserData;
import product.clicklabs.jugnoo.retrofit.model.GenderValues;
import product.clicklabs.mivevex.utils.Prefs;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

public class Region {

    @SerializedName("region_id")
    @Expose
    private Integer regionId;

    @SerializedName("region_name")
    @Expose
    private String regionName;

    /**
     * Starts at 1; the constructor assigns the same value again and copies it into regionId.
     */
    @SerializedName("vehicle_type")
    @Expose
    private Integer vehicleType = 1;


    @SerializedName("icon_set")
    @Expose
    private String iconSet;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("ride_type")
    @Expose
    private Integer rideType;

    @SerializedName("disclaimer_text")
    @Expose
    private String disclaimerText;

    /**
     * Has no JSON annotation; it is set by the constructor or setVehicleIconSet. getTabIcon,
     * getTabIconSelected and getRequestSelector2 fall back to it, so it must be non-null whenever
     * they do.
     */
    private VehicleIconSet vehicleIconSet;


    @SerializedName("show_fare_estimate")
    @Expose
    private int showFareEstimate;

    @SerializedName("reverse_bidding_enabled")
    @Expose
    private int reverseBiddingEnabled;

    @SerializedName("deepindex")
    @Expose
    private Integer deepIndex;

    @SerializedName("customer_notes_enabled")
    @Expose
    private int customerNotesEnabled;


    @SerializedName("destination_mandatory")
    @Expose
    private Integer destinationMandatory = 0;

    @SerializedName("instructions")
    @Expose
    private List<Region.Instructions> instructions;

    @SerializedName("multiple_destinations_enabled")
    @Expose
    private Integer multipleDestinationsEnabled;


    @SerializedName("images")
    @Expose
    private Region.Images images;


    @SerializedName("eta")
    @Expose
    private String eta;

    @SerializedName("packages")
    @Expose
    private ArrayList<product.clicklabs.mivevex.retrofit.model.Package> packages;

    @SerializedName("offer_texts")
    @Expose
    private Region.OfferTexts offerTexts;

    @SerializedName("region_fare")
    @Expose
    private Region.RegionFare regionFare;

    @SerializedName("max_people")
    @Expose
    private Integer maxPeople;

    @SerializedName("stations")
    @Expose
    private List<Region.Stations> stations;

    @SerializedName("fare_mandatory")
    @Expose
    private int fareMandatory;

    @SerializedName("operator_id")
    @Expose
    private int operatorId;

    @SerializedName("customer_fare_factor")
    @Expose
    private Double customerFareFactor;

    @SerializedName("driver_fare_factor")
    @Expose
    private Double driverFareFactor;

    @SerializedName("priority_tip_category")
    @Expose
    private Integer priorityTipCategory;

    /**
     * Has no annotation; the constructor fills it with JSONParser's default structure, and
     * setFareStructure replaces it.
     */
    private FareStructure fareStructure;

    /**
     * Set to true by the constructor; setReady is its only other writer.
     */
    private boolean ready;

    @SerializedName("applicable_gender")
    @Expose
    private int applicableGender;

    @SerializedName("restricted_payment_modes")
    @Expose
    private ArrayList<Integer> restrictedPaymentModes;

    /**
     * 1 marks a special (shared) region; AutoData counts a ride as shared when a filtered region
     * has it.
     */
    @SerializedName("special_flag")
    @Expose
    private int specialFlag;

    /**
     * Not serialized: an object the screens attach to the region; AutoData.detachRegions clears it.
     */
    private Object attachment;

    /**
     * What a pool ride of this region offers, shown with the pool option; null when the server
     * sends none.
     */
    @SerializedName("pool_info")
    @Expose
    private Region.PoolInfo poolInfo;

    /**
     * Builds the default auto region: vehicle type and region id 1, name Auto, the ORANGE_AUTO
     * icon set with its name as iconSet, and eta "-". It also sets JSONParser's default fare
     * structure, ride type 0 copied from destinationMandatory, and priority tip category 0 copied
     * from rideType. The rest are three seats, both fare factors 1, ready true and an empty
     * restricted-payment list. Each copy reads the field assigned just above it, so reordering
     * these lines changes the values. Gson uses this no-argument constructor too, so any key
     * missing from the JSON keeps the value set here.
     */
    public Region() {
        vehicleType = 1;
        regionId = vehicleType;
        regionName = "Auto";
        vehicleIconSet = VehicleIconSet.ORANGE_AUTO;
        iconSet = vehicleIconSet.getName();
        eta = "-";
        fareStructure = JSONParser.getDefaultFareStructure();
        destinationMandatory = 0;
        rideType = destinationMandatory;
        maxPeople = 3;
        customerFareFactor = 1d;
        driverFareFactor = customerFareFactor;
        priorityTipCategory = rideType;
        ready = true;

        restrictedPaymentModes = new ArrayList<>();
    }

    public Integer getRideType() {
        return rideType;
    }

    public int getShowFareEstimate() {
        return showFareEstimate;
    }

    public List<Region.Stations> getStations() {
        return stations;
    }

    /**
     * Only an AUTOS vehicle with POOL ride type gets the pool tab drawable; any other pair takes
     * the icon set's tab icon.
     */
    public int getTabIcon() {
        if ((vehicleType == VehicleTypeValue.AUTOS.getOrdinal()) && (rideType == RideTypeValue.POOL.getOrdinal())) {
            return R.drawable.ic_auto_pool_tab_normal;
        }
        return getVehicleIconSet().getIconTab();
    }

    /**
     * The selected-state counterpart of getTabIcon, using the same AUTOS-and-POOL test.
     */
    public int getTabIconSelected() {
        if ((vehicleType == VehicleTypeValue.AUTOS.getOrdinal()) && (rideType == RideTypeValue.POOL.getOrdinal())) {
            return R.drawable.ic_auto_pool_tab_selected;
        }
        return getVehicleIconSet().getIconTabSelected();
    }

    public VehicleIconSet getVehicleIconSet() {
        return vehicleIconSet;
    }

    public Integer getVehicleType() {
        return vehicleType;
    }

    public boolean isReady() {
        return ready;
    }

    // a region restricted to one gender only matches users of that gender when the gender filter is on
    public boolean matchesGender(Context context, UserData userData) {
        // A false result needs a non-null userData, and a subscription status and an applicable
        // gender that both differ from ALL. It then also needs either the customer_gender_filter
        // preference (whose default comes from the R.integer value) to differ from 1, or the two
        // values to differ. Example: equal values that are not ALL with filter 1 give true, the
        // same values with filter 0 give false, and either value being ALL gives true.
        if(userData != null) {
            if(userData.getSubscriptionStatus() != GenderValues.ALL.getType()
                    && getApplicableGender() != GenderValues.ALL.getType()
                    && (Prefs.with(context).getInt("customer_gender_filter", context.getResources().getInteger(R.integer.customer_gender_filter)) != 1
                    || userData.getSubscriptionStatus() != getApplicableGender())) {
                return false;
            }
        }
        return true;
    }


    public void setFareStructure(FareStructure fareStructure) {
        this.fareStructure = fareStructure;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setRegionFare(Region.RegionFare regionFare) {
        this.regionFare = regionFare;
    }

    public void setVehicleIconSet(VehicleIconSet vehicleIconSet) {
        this.vehicleIconSet = vehicleIconSet;
    }

    public int getApplicableGender() {
        return applicableGender;
    }

    public Double getCustomerFareFactor() {
        return customerFareFactor;
    }

    public int getCustomerNotesEnabled() {
        return customerNotesEnabled;
    }

    /**
     * A missing deepindex reads as -1.
     */
    public Integer getDeepIndex() {
        if (deepIndex == null) {
            return -1;
        }
        return deepIndex;
    }

    /**
     * A null description is replaced with "" in the field itself, so later calls find the empty
     * string already stored.
     */
    public String getDescription() {
        if (description == null) {
            description = "";
        }
        return description;
    }

    @Override
    public boolean equals(Object o) {
        // Regions match on regionId alone, so two parsed copies of region 4 are equal even if
        // their names differ. The other region's regionId must be non-null or this throws; an
        // argument that is not a Region falls back to identity.
        if (o instanceof Region) {
            return ((Region) o).regionId.equals(this.regionId);
        }
        return super.equals(o);
    }

    public Integer getDestinationMandatory() {
        return destinationMandatory;
    }

    public String getDisclaimerText() {
        return disclaimerText;
    }

    public Double getDriverFareFactor() {
        return driverFareFactor;
    }

    /**
     * A missing eta shows as "-", the same text the constructor sets.
     */
    public String getEta() {
        return eta == null ? "-" : eta;
    }

    public int getFareMandatory() {
        return fareMandatory;
    }

    public FareStructure getFareStructure() {
        return fareStructure;
    }

    public String getIconSet() {
        return iconSet;
    }

    /**
     * On first use with no images in the JSON, creates and stores an empty Images, so callers
     * never get null but every image string inside reads null.
     */
    public Region.Images getImages() {
        if (images == null) {
            images = new Region.Images();
        }
        return images;
    }

    public List<Region.Instructions> getInstructions() {
        return instructions;
    }

    public Integer getMaxPeople() {
        return maxPeople;
    }

    /**
     * A missing flag reads as 0.
     */
    public int getMultipleDestinationsEnabled() {
        if (multipleDestinationsEnabled == null) {
            return 0;
        }
        return multipleDestinationsEnabled;
    }

    public Region.OfferTexts getOfferTexts() {
        return offerTexts;
    }

    public int getOperatorId() {
        return operatorId;
    }

    public ArrayList<product.clicklabs.mivevex.retrofit.model.Package> getPackages() {
        return packages;
    }

    public Integer getPriorityTipCategory() {
        return priorityTipCategory;
    }

    public Region.RegionFare getRegionFare() {
        return regionFare;
    }

    public Integer getRegionId() {
        return regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    /**
     * Chooses a press-state selector: auto pool and bike pool each get their own drawable pair
     * through Utils.getSelector, and every other combination uses the icon set's selector.
     */
    public StateListDrawable getRequestSelector2(Context context){
        if ((vehicleType == VehicleTypeValue.AUTOS.getOrdinal()) && (rideType == RideTypeValue.POOL.getOrdinal())) {
            return Utils.getSelector(context, R.drawable.ic_auto_pool_request_normal, R.drawable.ic_auto_pool_request_selected);
        } else if((vehicleType == VehicleTypeValue.BIKES.getOrdinal()) && (rideType == RideTypeValue.POOL.getOrdinal())){
            return Utils.getSelector(context, R.drawable.ic_bike_request_normal, R.drawable.ic_bike_request_pressed);
        }
        return getVehicleIconSet().getRequestSelector(context);
    }

    /**
     * Creates an empty list the first time if the JSON had none. The stored list itself is
     * returned, so a caller that adds to it changes this region.
     */
    public ArrayList<Integer> getRestrictedPaymentModes() {
        if(restrictedPaymentModes == null){
            restrictedPaymentModes = new ArrayList<>();
        }
        return restrictedPaymentModes;
    }

    public int getReverseBiddingEnabled() {
        return reverseBiddingEnabled;
    }

    public int getSpecialFlag() {
        return specialFlag;
    }

    public void setAttachment(Object attachment) {
        this.attachment = attachment;
    }

    public Region.PoolInfo getPoolInfo() {
        return poolInfo;
    }

    /**
     * True for the stand-in region the ride options use while the pickup has none (built by the
     * no-argument constructor): a region that is not one of the current pickup's regions in
     * Data.autoData. A region the server sent for the pickup is never default.
     */
    public boolean isDefault() {
        // Compares by reference, not equals, so a separate Region object with the same regionId as
        // one in the list still counts as default. When autoData is null, every region is default.
        if (Data.autoData == null) {
            return true;
        }
        for (Region region : Data.autoData.getRegions()) {
            if (region == this) {
                return false;
            }
        }
        return true;
    }

    public class PoolInfo {

        @SerializedName("text")
        @Expose
        private String text;

        /**
         * The pool offer text; empty when the server sent none.
         */
        public String getText() {
            return text == null ? "" : text;
        }
    }

    public class Instructions {

        @SerializedName("title")
        @Expose
        private String title;

        @SerializedName("description")
        @Expose
        private String description;

        @SerializedName("image")
        private String image;

        public String getDescription() {
            return description;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Gson model of one station: an id, a name, an address, coordinates and a distance, with
     * getters only.
     */
    public class Stations {

        @SerializedName("id")
        @Expose
        private int stationId;

        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("address")
        @Expose
        private String address;

        @SerializedName("latitude")
        @Expose
        private double latitude;

        @SerializedName("longitude")
        @Expose
        private double longitude;

        @SerializedName("distance")
        @Expose
        private double distance;


        public String getAddress() {
            return address;
        }

        public double getDistance() {
            return distance;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Image strings for the tab, the ride-now button and the map marker, each null when the JSON
     * lacks it.
     */
    public class Images {

        @SerializedName("tab_normal")
        @Expose
        private String tabNormal;

        @SerializedName("tab_highlighted")
        @Expose
        private String tabHighlighted;

        @SerializedName("ride_now_normal")
        @Expose
        private String rideNowNormal;

        @SerializedName("ride_now_highlighted")
        @Expose
        private String rideNowHighlighted;

        @SerializedName("marker_icon")
        @Expose
        private String markerIcon;


        public String getMarkerIcon() {
            return markerIcon;
        }

        public String getRideNowHighlighted() {
            return rideNowHighlighted;
        }

        public String getRideNowNormal() {
            return rideNowNormal;
        }

        public String getTabHighlighted() {
            return tabHighlighted;
        }

        public String getTabNormal() {
            return tabNormal;
        }
    }

    public class OfferTexts {

        @SerializedName("text1")
        @Expose
        private String primaryText;

        @SerializedName("text2")
        @Expose
        private String secondaryText;

        public String getPrimaryText() {
            return primaryText;
        }

        /**
         * Only the secondary line is made non-null; getPrimaryText can still return null.
         */
        public String getSecondaryText() {
            return secondaryText == null ? "" : secondaryText;
        }
    }

    /**
     * The fare quote for this region: display texts, the fare with its min, max and undiscounted
     * values, the currency, a pool fare id and an offer tag.
     */
    public class RegionFare {

        @SerializedName("fare_text")
        @Expose
        private String fareText;

        @SerializedName("fare")
        @Expose
        private double fare;

        @SerializedName("min_fare")
        @Expose
        private double minFare;

        @SerializedName("max_fare")
        @Expose
        private double maxFare;

        @SerializedName("striked_fare_text")
        @Expose
        private String strikedFareText;

        @SerializedName("currency")
        @Expose
        private String currency;

        @SerializedName("fare_without_discount")
        @Expose
        private double fareWithoutDiscount;

        @SerializedName("pool_fare_id")
        @Expose
        private int poolFareId;

        /**
         * Offer tag shown on the selected vehicle tab (e.g. a discount on this fare); null or
         * empty when there is no offer.
         */
        @SerializedName("offer_text")
        @Expose
        private String offerText;


        public double getFare() {
            return fare;
        }

        /**
         * Returns the server text unchanged whatever fare is passed.
         */
        public CharSequence getFareText(int fare) {
            return fareText;
        }

        public double getMaxFare() {
            return maxFare;
        }

        public double getMinFare() {
            return minFare;
        }

        public int getPoolFareId() {
            return poolFareId;
        }

        /**
         * The argument is ignored, as in getFareText; the server text is returned as is.
         */
        public String getOfferText(int fare) {
            return offerText;
        }

        /**
         * The same holds for the struck-out text: the argument does not affect the result.
         */
        public CharSequence getStrikedFareText(int fare) {
            return strikedFareText;
        }


        public String getCurrency(int discount) {
            return "";
        }
    }

}
