/*
 * Holds the rider's booking state for one ride flow: pickup and drop, the regions (vehicle types)
 * of the pickup, the selected and offered service types, fares, promos, bids, payment, feedback
 * and extra stops, read and written through getters and setters. Several methods work on the
 * global Data.autoData instance rather than on this one: hasSpecialRegion, parseMultiDestinations
 * and the service-type check in getFilteredRegions. getFilteredRegions is the main path. It
 * derives the visible regions from the full list and the current service type. When mode is 1 it
 * first checks that service type against the offered ones, may swap it, records autoAssign and
 * sets mode back to 0. The constructor installs a default service type through resetServiceType,
 * which reads a preference, so the application instance must exist before an AutoData is built.
 */
package product.clicklabs.mivevex.datastructure;


import product.clicklabs.jugnoo.datastructure.DriverInfo;
import product.clicklabs.jugnoo.datastructure.EndRideData;
import product.clicklabs.jugnoo.datastructure.FareStructure;
import product.clicklabs.jugnoo.datastructure.FeedBackInfo;
import product.clicklabs.jugnoo.datastructure.FeedbackReason;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.mimevo.retrofit.model.PlaceOrderResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import product.clicklabs.mivevex.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.mivevex.home.models.Region;
import product.clicklabs.jugnoo.home.models.SafetyInfoData;
import product.clicklabs.jugnoo.retrofit.model.MediaInfo;
import product.clicklabs.mivevex.retrofit.model.Campaigns;
import product.clicklabs.mivevex.retrofit.model.FindADriverResponse;
import product.clicklabs.mivevex.retrofit.model.NearbyPickupRegions;
import product.clicklabs.mivevex.retrofit.model.ServiceType;
import product.clicklabs.mivevex.retrofit.model.ServiceTypeValue;
import product.clicklabs.mivevex.utils.MapUtils;
import product.clicklabs.mivevex.utils.Prefs;

public class AutoData {
    public void onDistanceChanged(double distanceKm) {

    }
    /**
     * Inner (non-static) class, so each instance needs an enclosing AutoData; it holds one extra
     * stop's position, address, sequence value and stop status.
     */
    public class MultiDestData {
        private LatLng latLng;
        private String address;
        private int sequence;
        private int stopStatus;

        public MultiDestData(LatLng latLng, String address, int sequence, int stopStatus) {
            this.address = address;
            this.latLng = latLng;
            this.sequence = sequence;
            this.stopStatus = stopStatus;
        }

        public String getAddress() {
            return address;
        }

        public int getSequence() {
            return sequence;
        }

        public LatLng getLatLng() {
            return latLng;
        }

        public int getStopStatus() {
            return stopStatus;
        }

        /**
         * The saved-address id of this stop: the constructor's third argument, which callers
         * fill with the address id (the same value getSequence returns).
         */
        public int getAddressId() {
            return sequence;
        }

        public MultiDestData(LatLng latLng, String address, int sequence, int stopStatus, int stopId, int orderId) {
            this.address = address;
            this.latLng = latLng;
            this.sequence = sequence;
            this.stopStatus = stopStatus;
        }
    }

    private ArrayList<FeedBackInfo> feedbackInfos = new ArrayList<>();
    private ArrayList<DriverInfo> drivers = new ArrayList<>();
    /**
     * Of these strings only sourceAddress, notes, subLabel, statusText and searchQuery start as
     * ""; the rest stay null until a setter runs.
     */
    private String category, selectedAddress, regionName, sourceAddress = "", etaString, estimateString, notes = "", subLabel = "", statusText = "", searchQuery = "", pickupName, dropName;
    private LatLng destination, location;
    /**
     * These numbers are 0 until their setters run.
     */
    private double estimatedFare;
    private double estimatedDuration;
    private double surgeFactor;
    private double distanceKm;
    private int poolFlag;
    private EndRideData endRideData;
    /**
     * Null means no coupon value or fare cap has been set; the boxed type keeps that state apart
     * from 0.
     */
    private Double couponValue = null, maxFare = null;
    /**
     * Defaults to the PAYTM option's ordinal until setPaymentOption or setPickupPaymentOption
     * changes it.
     */
    private int paymentOption = PaymentOption.PAYTM.getOrdinal();
    private CancelOptionsList cancelOptions;
    private product.clicklabs.mivevex.retrofit.model.Package selectedPackage;
    private ArrayList<FeedbackReason> feedbackReasons = new ArrayList<>();
    /**
     * ratingPending is also written by setPendingFeedback; autoAssign is written only by
     * updateAutoAssign during a mode-1 getFilteredRegions pass.
     */
    private boolean ratingPending, promoApplied = false, autoAssign;
    private int vehicleType = 0;
    private SafetyInfoData safetyInfo;
    private DriverInfo driverInfo;
    private SearchResult searchResult;
    /**
     * fareText starts empty and is written only when getFilteredRegions swaps the service type, to
     * the old type's name.
     */
    private String fareText = "", pickupNote;
    private ArrayList<PromoCoupon> promoCoupons = new ArrayList<>();
    private long startTime, endTime;
    /**
     * Normally 0; setMode(1) makes the next getFilteredRegions check the service type, after which
     * updateAutoAssign sets it back to 0.
     */
    private int mode = 0;

    /**
     * serviceType is the selected one and is non-null after construction unless set to null;
     * serviceTypes are the offered ones, created lazily by getServiceTypes.
     */
    private ServiceType serviceType;
    private ArrayList<ServiceType> serviceTypes;
    private Campaigns campaigns;

    private Integer promoLimit;
    private String pickupAddress, dropAddress;
    /**
     * flag, rideMode and bookingMode count as on only when equal to 1 (isFlagOn, isRideModeOn,
     * isSharedRide).
     */
    private int seats, flag, rideMode, bookingMode, zoneId, rideType;
    private int selectedIndex;
    private List<String> options;
    private ArrayList<BidInfo> bids;

    /**
     * Extra stops of the ride; setLocation(null) empties this list.
     */
    private ArrayList<MultiDestData> multiDestinations = new ArrayList<>();

    private int rideId;
    private String cityName;
    /**
     * regions is the full list for the pickup and several methods create it lazily.
     * filteredRegions is a single list that getFilteredRegions clears and refills on every call,
     * so a list returned earlier changes as well.
     */
    private ArrayList<Region> regions, filteredRegions;
    private ArrayList<String> regionNames;
    private int regionFilterMode;
    /**
     * Null until setRequestLevels; getRequestLevels then creates and keeps an empty list.
     */
    private ArrayList<FindADriverResponse.RequestLevels> requestLevels;
    private PlaceOrderResponse.ReferralPopupContent referralPopupContent;
    /** Pictures and videos of the invite page (login "referral_images"); null when none came. */
    private ArrayList<MediaInfo> referralImages;
    /**
     * Package-private, unlike the other fields, so classes in this package can read it directly.
     */
    NearbyPickupRegions nearbyPickupRegions;

    private String rideCategory;

    private FareStructure fareStructure;

    /**
     * Stores the ride, place and mode values, then calls resetServiceType so the default On Demand
     * service type is in place from the start.
     */
    public AutoData(String searchQuery, String pickupNote, String pickupName, String dropName, String selectedAddress, String rideAddress,
                    String rideCategory, String category, String etaString, String estimateString,
                    int rideId, String cityName, String regionName, int rideType, String subLabel, String notes, int selectedIndex,
                    String sourceAddress, String statusText, NearbyPickupRegions nearbyPickupRegions, String pickupAddress,
                    String dropAddress, int seats, int flag, int rideMode, int bookingMode, int zoneId, int vehicleType, int poolFlag) {
        this.vehicleType = vehicleType;
        this.pickupName = pickupName;
        this.dropName = dropName;
        this.rideCategory = rideCategory;
        this.rideId = rideId;
        this.cityName = cityName;
        this.regionName = regionName;
        this.nearbyPickupRegions = nearbyPickupRegions;
        this.pickupAddress = pickupAddress;
        this.dropAddress = dropAddress;
        this.seats = seats;
        this.flag = flag;
        this.rideMode = rideMode;
        this.bookingMode = bookingMode;
        this.zoneId = zoneId;
        this.rideType = rideType;
        this.selectedIndex = selectedIndex;
        resetServiceType();
        this.poolFlag = poolFlag;
    }

    /**
     * Acts only in mode 1: it stores whether the service-type check passed and returns mode to 0,
     * so the check runs once per setMode(1).
     */
    private void updateAutoAssign(boolean autoAssign) {
        if (getMode() == 1) {
            this.autoAssign = autoAssign;
            setMode(0);
        }
    }

    /**
     * Turns a stops array into MultiDestData items, reading chosen_drop_latitude,
     * chosen_drop_longitude, chosen_address and stop_status of each object with the opt defaults.
     * An empty array gives null rather than an empty list, and a null array throws. Each stop gets
     * 0 as its sequence.
     */
    public static ArrayList<MultiDestData> parseMultiDestinations(JSONArray multiDestinationsJsonArray){
        ArrayList<MultiDestData> multiDestData = new ArrayList<>();
        if(multiDestinationsJsonArray.length() > 0){
            for(int i=0; i < multiDestinationsJsonArray.length(); i++){
                LatLng latLng = new LatLng(multiDestinationsJsonArray.optJSONObject(i).optDouble("chosen_drop_latitude"), multiDestinationsJsonArray.optJSONObject(i).optDouble("chosen_drop_longitude"));
                String address = multiDestinationsJsonArray.optJSONObject(i).optString("chosen_address");
                int stopStatus = multiDestinationsJsonArray.optJSONObject(i).optInt("stop_status");
                int stop_id = multiDestinationsJsonArray.optJSONObject(i).optInt("stop_id");
                int order_id = multiDestinationsJsonArray.optJSONObject(i).optInt("order_id");

                // A static method has no enclosing instance, so the inner class is created on
                // Data.autoData, which must already be set.
                MultiDestData data = Data.autoData.new MultiDestData(latLng, address, 0, stopStatus, stop_id, order_id);
                multiDestData.add(data);
            }
            return multiDestData;
        }else
            return null;
    }

    public FareStructure getFareStructure() {
        return fareStructure;
    }

    public void setVehicleType(int vehicleType) {
        this.vehicleType = vehicleType;
    }

    /**
     * True for a special region or bookingMode 1. The region check rebuilds the global filtered
     * region list, so this call does that as well.
     */
    public boolean isSharedRide() {
        return hasSpecialRegion() || bookingMode == 1;
    }

    public List<String> getOptions() {
        return options;
    }

    public void setCampaigns(Campaigns campaigns) {
        this.campaigns = campaigns;
    }

    public ArrayList<FeedBackInfo> getFeedbackInfos() {
        return feedbackInfos;
    }

    public void setCancelOptions(CancelOptionsList cancelOptions) {
        this.cancelOptions = cancelOptions;
    }

    public ArrayList<FeedbackReason> getFeedbackReasons() {
        return feedbackReasons;
    }

    public void setPickupName(String pickupName) {
        this.pickupName = pickupName;
    }

    public String getEta() {
        return etaString;
    }

    public void setDropName(String dropName) {
        this.dropName = dropName;
    }

    public String getEstimate() {
        return estimateString;
    }

    public void setEstimatedDuration(double estimatedDuration) {
        this.estimatedDuration = estimatedDuration;
    }

    public ArrayList<String> getRegionNames() {
        return regionNames;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public void setSelectedAddress(String selectedAddress) {
        this.selectedAddress = selectedAddress;
    }

    public String getDropAddress() {
        return dropAddress;
    }

    public double getEstimatedFare() {
        return estimatedFare;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    public int getFlag() {
        return flag;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getRideType() {
        return rideType;
    }

    /**
     * A null pickup also empties multiDestinations; a non-null one leaves them as they are.
     */
    public void setLocation(LatLng location) {
        this.location = location;
        if (this.location == null) {
            this.multiDestinations.clear();
        }
    }

    public boolean isAutoAssign() {
        return autoAssign;
    }

    public void setEndRideData(EndRideData endRideData) {
        this.endRideData = endRideData;
    }

    public boolean isRideModeOn() {
        return rideMode == 1;
    }

    public void setSourceAddress(String sourceAddress) {
        this.sourceAddress = sourceAddress;
    }

    public LatLng getDestination() {
        return destination;
    }

    public void setSurgeFactor(double surgeFactor) {
        this.surgeFactor = surgeFactor;
    }

    public String getPickupNote() {
        return pickupNote;
    }

    public void setFareStructure(FareStructure fareStructure) {
        this.fareStructure = fareStructure;
    }

    public boolean isRatingPending() {
        return ratingPending;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public ArrayList<MultiDestData> getMultiDestinations() {
        return multiDestinations;
    }

    public void setFeedbackReasons(ArrayList<FeedbackReason> feedbackReasons) {
        this.feedbackReasons = feedbackReasons;
    }

    public NearbyPickupRegions getNearbyPickupRegions() {
        return nearbyPickupRegions;
    }

    public void setEta(String eta) {
        this.etaString = eta;
    }

    public int getRegionFilterMode() {
        return regionFilterMode;
    }

    public void setEstimate(String estimate) {
        this.estimateString = estimate;
    }

    /**
     * regionFilterMode 1 makes it true on its own; otherwise any filtered region with special flag
     * 1 does. The loop goes through Data.autoData.getFilteredRegions(), which recomputes that
     * list, and in mode 1 may change the service type, on each call.
     */
    public boolean hasSpecialRegion() {
        boolean hasSpecialRegion = getRegionFilterMode() == 1;
        ArrayList<Region> filteredRegions = Data.autoData.getFilteredRegions();
        for (Region region : filteredRegions) {
            if (region.getSpecialFlag() == 1)
                hasSpecialRegion = true;
        }
        return hasSpecialRegion;
    }

    public void setRegionNames(ArrayList<String> regionNames) {
        this.regionNames = regionNames;
    }

    public double getDistanceKm() {
        return distanceKm;
    }

    public void setEstimatedFare(double estimatedFare) {
        this.estimatedFare = estimatedFare;
    }

    /**
     * Returns the search result's name only when a result exists, its name is not "Unnamed" in any
     * letter case, and pin is null or within 100 m of the result; otherwise "". For example, a pin
     * 80 m away gives the name and one 150 m away gives "".
     */
    public String getNearbyAddress(LatLng pin) {
        String address = "";
        if (searchResult != null && !searchResult.getName().equalsIgnoreCase("Unnamed")) {
            if (pin != null) {
                double distanceMeters = MapUtils.distanceMeters(searchResult.getLatLng(), pin);
                if (distanceMeters > 100) {
                    address =  "";
                }else {
                    address = searchResult != null ? searchResult.getName() : "";
                }
            }
            else {
                address = searchResult != null ? searchResult.getName() : "";
            }
        }
        return address;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public LatLng getSearchLatLng() {
        // Null when no search result is set.
        return searchResult != null ? searchResult.getLatLng() : null;
    }

    public void setRideType(int rideType) {
        this.rideType = rideType;
    }

    public int getPaymentOption() {
        return paymentOption;
    }

    public SearchResult getSearchResult() {
        return searchResult;
    }

    public void setDestination(LatLng destination) {
        this.destination = destination;
    }

    /**
     * Creates the list on first use, so regions can be added before setRegions; a later setRegions
     * replaces the whole list.
     */
    public void addRegion(Region region) {
        if (regions == null) {
            regions = new ArrayList<Region>();
        }
        regions.add(region);
    }

    public String getFareText() {
        return fareText;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Clears each region's attachment but keeps the regions; does nothing while no list exists.
     */
    public void detachRegions() {
        if (regions != null) {
            for (Region region : regions) {
                region.setAttachment(null);
            }
        }
    }

    public ArrayList<PromoCoupon> getPromoCoupons() {
        return promoCoupons;
    }

    public void setPickupNote(String pickupNote) {
        this.pickupNote = pickupNote;
    }

    /**
     * Empties the list in place, creating it first if needed; filteredRegions keeps its old
     * contents until the next getFilteredRegions.
     */
    public void clearRegions() {
        if (regions == null) {
            regions = new ArrayList<Region>();
        }
        regions.clear();
    }

    public PlaceOrderResponse.ReferralPopupContent getReferralPopupContent() {
        return referralPopupContent;
    }

    public void setRatingPending(boolean ratingPending) {
        this.ratingPending = ratingPending;
    }

    /**
     * Builds the default On Demand service type, which supports the NORMAL, POOL and BIKE_RENTAL
     * ride types with no vehicle subtypes. Its schedule value is 1 when the schedule_ride_enabled
     * preference is true and 0 otherwise. It is called from the constructor and from
     * getFilteredRegions when no service types are offered.
     */
    public void resetServiceType() {
        ArrayList<Integer> types = new ArrayList<>();
        ArrayList<Integer> vehicleSubTypes = new ArrayList<>();
        types.add(ServiceTypeValue.NORMAL.getType());
        types.add(ServiceTypeValue.POOL.getType());
        types.add(ServiceTypeValue.BIKE_RENTAL.getType());
        int schedule_ride_enabled = 0;
        schedule_ride_enabled = Prefs.getInstance(MyApplication.getInstance()).getBoolean("schedule_ride_enabled", false) ? 1 : 0;
        serviceType = new ServiceType("On Demand", "", "", 1, types, vehicleSubTypes, null, "", schedule_ride_enabled, true);
    }

    /**
     * Rebuilds the regions to show for the current service type. If the type lists ride types,
     * only regions of those ride types are kept; otherwise all regions are. When the
     * hide_regions_with_no_drivers preference is 1, regions whose ETA is "-" are dropped, unless
     * that leaves none. Example: with supported [0,1], regions A(0,"3"), B(0,"-"), C(2,"5") and
     * hiding on, the result is [A]. If A's ETA were also "-", the result falls back to [A,B].
     */
    public ArrayList<Region> getFilteredRegions() {
        if (filteredRegions == null) {
            filteredRegions = new ArrayList<Region>();
        }
        if (regions == null) {
            regions = new ArrayList<Region>();
        }
        filteredRegions.clear();
        // Mode 1 only: before filtering by the selected service type, confirm it still matches one
        // that is offered.
        if (getMode() == 1) {
            // check whether the selected service type is still offered by any available service type
            boolean validServiceType = false;
            if (Data.autoData != null && Data.autoData.getServiceTypes() != null && Data.autoData.getServiceTypes().size() > 0 &&
                    getServiceType().getSupportedRideTypes() != null && getServiceType().getSupportedRideTypes().size() > 0) {
                // The type is valid as soon as any offered type shares one ride type with it; both
                // loops stop at the first match.
                for (int i = 0; i < Data.autoData.getServiceTypes().size(); i++) {
                    List<Integer> supportedRideTypeList = Data.autoData.getServiceTypes().get(i).getSupportedRideTypes();
                    if (supportedRideTypeList != null && supportedRideTypeList.size() > 0) {
                        List<Integer> selectedRideTypeList = getServiceType().getSupportedRideTypes();
                        for (int j = 0; j < selectedRideTypeList.size(); j++) {
                            if (supportedRideTypeList.contains(selectedRideTypeList.get(j))) {
                                validServiceType = true;
                                break;
                            }
                        }
                        if (validServiceType)
                            break;
                    }
                }
            }

            // When nothing is offered at all, the check passes and the default On Demand type is
            // restored.
            if (!validServiceType) {
                if (Data.autoData != null && (Data.autoData.getServiceTypes() == null || Data.autoData.getServiceTypes().isEmpty())) {
                    validServiceType = true;
                    resetServiceType();
                }
            }

            // Otherwise the old type's name goes into fareText and the first offered type becomes
            // the selected one.
            if (!validServiceType) {
                if (getServiceTypes() != null && getServiceTypes().size() > 0) {
                    fareText = "" + getServiceType().getName();
                    setServiceType(getServiceTypes().get(0));
                }
            }
            // The check's result becomes autoAssign, and mode goes back to 0.
            updateAutoAssign(validServiceType);
        }

        // Read on each call, so a change to the preference applies at the next rebuild.
        boolean hideRegionsWithNoDrivers = Prefs.getInstance(MyApplication.getInstance()).getInt("hide_regions_with_no_drivers", 0) == 1;
        // A null or empty ride-type list means no ride-type filter; the else branch handles that
        // case.
        if (getServiceType().getSupportedRideTypes() != null && getServiceType().getSupportedRideTypes().size() > 0) {
            for (Region region : regions) {
                if (getServiceType().getSupportedRideTypes().contains(region.getRideType())) {
                    if (!hideRegionsWithNoDrivers || !region.getEta().equalsIgnoreCase("-")) {
                        filteredRegions.add(region);
                    }
                }
            }
            // If hiding driverless regions left none, every region of a supported ride type is
            // listed regardless of ETA.
            if (filteredRegions.size() == 0) {
                for (Region region : regions) {
                    if (getServiceType().getSupportedRideTypes().contains(region.getRideType())) {
                        filteredRegions.add(region);
                    }
                }
            }
        } else {
            for (Region region : regions) {
                if (!hideRegionsWithNoDrivers || !region.getEta().equalsIgnoreCase("-")) {
                    filteredRegions.add(region);
                }
            }
            // The same fallback without a ride-type filter lists all regions.
            if (filteredRegions.size() == 0) {
                filteredRegions.addAll(regions);
            }
        }

        return filteredRegions;
    }

    public void setNearbyPickupRegions(NearbyPickupRegions nearbyPickupRegions) {
        this.nearbyPickupRegions = nearbyPickupRegions;
    }

    public DriverInfo getDriverInfo() {
        return driverInfo;
    }

    /**
     * Never returns null: when no levels were set, an empty list is created, kept and returned.
     */
    public ArrayList<FindADriverResponse.RequestLevels> getRequestLevels() {
        if (requestLevels == null) {
            FindADriverResponse.RequestLevels level = new FindADriverResponse().new RequestLevels();
            level.setLevel(0);
            level.setTipEnabled(0);
            level.setEnabled(1);
            requestLevels = new ArrayList<>();
        }
        return requestLevels;
    }

    public void setRegionFilterMode(int regionFilterMode) {
        this.regionFilterMode = regionFilterMode;
    }

    public String getRegionName() {
        return regionName;
    }

    public int getZoneId() {
        return zoneId;
    }

    public void setDistanceKm(double distanceKm) {
        this.distanceKm = distanceKm;
    }

    public ArrayList<BidInfo> getBids() {
        return bids;
    }

    public String getCityName() {
        return cityName;
    }


    /**
     * Stores the option the wallet helper resolves the request to, so the stored value can differ
     * from the argument.
     */
    public void setPaymentOption(int paymentOption) {
        this.paymentOption = MyApplication.getInstance().getWalletCore().resolveWalletOption(paymentOption);
    }

    public long getStartTime() {
        return startTime;
    }

    public int getRideId() {
        return rideId;
    }

    /**
     * Replaces the search result with one whose name and address are both the given text, at the
     * given centre; the centre must not be null.
     */
    public void setSearchLocation(String currentSelectedAddress, LatLng latLngOfCentre) {
        searchResult = new SearchResult(currentSelectedAddress, currentSelectedAddress, "", latLngOfCentre.latitude, latLngOfCentre.longitude);
    }

    public long getEndTime() {
        return endTime;
    }

    public int getSeats() {
        return seats;
    }

    /**
     * An empty address is filled with the name before storing; null clears the result.
     */
    public void setSearchResult(SearchResult searchResult) {

        if (searchResult != null && TextUtils.isEmpty(searchResult.getAddress()))
            searchResult.setAddress(searchResult.getName());
        this.searchResult = searchResult;
    }

    public int getVehicleType() {
        return vehicleType;
    }

    public SafetyInfoData getSafetyInfo() {
        return safetyInfo;
    }

    public void setPromoCoupons(ArrayList<PromoCoupon> promoCoupons) {
        this.promoCoupons = promoCoupons;
    }

    public Campaigns getCampaigns() {
        return campaigns;
    }

    public product.clicklabs.mivevex.retrofit.model.Package getSelectedPackage() {
        return selectedPackage;
    }

    public void setReferralPopupContent(PlaceOrderResponse.ReferralPopupContent referralPopupContent) {
        this.referralPopupContent = referralPopupContent;
    }

    public ArrayList<MediaInfo> getReferralImages() {
        return referralImages;
    }

    public void setReferralImages(ArrayList<MediaInfo> referralImages) {
        this.referralImages = referralImages;
    }

    public CancelOptionsList getCancelOptions() {
        return cancelOptions;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public void setRegions(ArrayList<Region> regions) {
        this.regions = regions;
    }

    public String getPickupName() {
        return pickupName;
    }

    /**
     * Creates and keeps an empty list when none is set, so it never returns null;
     * setServiceTypes(null) only brings back that lazy creation.
     */
    public ArrayList<ServiceType> getServiceTypes() {
        if (serviceTypes == null) {
            serviceTypes = new ArrayList<>();
        }
        return serviceTypes;
    }

    public void setRequestLevels(ArrayList<FindADriverResponse.RequestLevels> requestLevels) {
        this.requestLevels = requestLevels;
    }

    public Integer getPromoLimit() {
        return promoLimit;
    }

    public void setRideId(int rideId) {
        this.rideId = rideId;
    }

    public double getEstimatedDuration() {
        return estimatedDuration;
    }

    public Double getCouponValue() {
        return couponValue;
    }

    public void setSafetyInfo(SafetyInfoData safetyInfo) {
        this.safetyInfo = safetyInfo;
    }

    public String getRideCategory() {
        return rideCategory;
    }

    public Double getMaxFare() {
        return maxFare;
    }

    public void setSelectedPackage(product.clicklabs.mivevex.retrofit.model.Package packaage) {
        selectedPackage = packaage;
    }

    public String getCategory() {
        return category;
    }

    public String getSubLabel() {
        return subLabel;
    }

    public void setServiceType(ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public int getPoolFlag() {
        return poolFlag;
    }

    public String getNotes() {
        return notes;
    }

    public void setServiceTypes(ArrayList<ServiceType> serviceTypes) {
        this.serviceTypes = serviceTypes;
    }

    public String getSelectedAddress() {
        return selectedAddress;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setBookingMode(int bookingMode) {
        this.bookingMode = bookingMode;
    }

    public ArrayList<DriverInfo> getDrivers() {
        return drivers;
    }

    public boolean isFlagOn() {
        return flag == 1;
    }

    public void setPromoApplied(boolean promoApplied) {
        this.promoApplied = promoApplied;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public boolean isPromoApplied() {
        return promoApplied;
    }

    public void setPromoLimit(Integer promoLimit) {
        this.promoLimit = promoLimit;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setCouponValue(Double couponValue) {
        this.couponValue = couponValue;
    }

    public LatLng getLocation() {
        return location;
    }

    public void setDriverInfo(DriverInfo driverInfo) {
        this.driverInfo = driverInfo;
    }

    public void setMaxFare(Double maxFare) {
        this.maxFare = maxFare;
    }

    public EndRideData getEndRideData() {
        return endRideData;
    }

    public void setBids(ArrayList<BidInfo> bids) {
        this.bids = bids;
    }

    public void setSubLabel(String subLabel) {
        this.subLabel = subLabel;
    }

    public String getSourceAddress() {
        return sourceAddress;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public double getSurgeFactor() {
        return surgeFactor;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public int getMode() {
        return mode;
    }

    public String getDropName() {
        return dropName;
    }

    /*
     * Below: ride booking state the screens read that the constructor above does not carry. The
     * login parse (JSONParser) and the booking screens fill it through the setters.
     */

    /** Currency of the user's city (login autos "currency"). */
    private String currency;
    /** Amount the user adds on top of the fare when confirming a scheduled ride. */
    private double additionalFare;
    /** Tip the user adds when calling a driver. */
    private double tipAmount;
    private double priorityTipMultiplier;
    /** Saved-address id of the drop, 0 when the drop is not a saved address. */
    private int dropAddressId;
    /** Message shown in the home info strip. */
    private String infoMessage;
    /**
     * Server flags stored as ints; the is...Enabled getters treat 1 as on and any other value as
     * off.
     */
    private int razorpayEnabled;
    private int paymentSelectionEnabled;
    /** Session id of the current ride request. */
    private String cSessionId;
    /** Merchant referral link; "{{referral_code}}" in it stands for the user's code. */
    private String merchanrReferrarLink = "";

    /**
     * The regions (vehicle types) of the current pickup. Never returns null: an empty list is
     * created and kept when none is set.
     */
    public ArrayList<Region> getRegions() {
        if (regions == null) {
            regions = new ArrayList<Region>();
        }
        return regions;
    }

    /**
     * The ride's payment option (the same value getPaymentOption returns).
     */
    public int getPickupPaymentOption() {
        return paymentOption;
    }

    /**
     * Stores the option as given; callers pass an option they have already checked (unlike
     * setPaymentOption, which asks the wallet helper for an available one).
     */
    public void setPickupPaymentOption(int pickupPaymentOption) {
        this.paymentOption = pickupPaymentOption;
    }

    public boolean isRazorpayEnabled() {
        return razorpayEnabled == 1;
    }

    public void setRazorpayEnabled(int razorpayEnabled) {
        this.razorpayEnabled = razorpayEnabled;
    }

    public double getAdditionalFare() {
        return additionalFare;
    }

    public void setAdditionalFare(double additionalFare) {
        this.additionalFare = additionalFare;
    }

    public double getTipAmount() {
        return tipAmount;
    }

    public void setTipAmount(double tipAmount) {
        this.tipAmount = tipAmount;
    }

    /**
     * Multiplier on the fare in the user's area (the surge factor); above 1 means surge.
     */
    public double getFareFactor() {
        return surgeFactor;
    }

    public String getInfoMessage() {
        return infoMessage;
    }

    public void setInfoMessage(String infoMessage) {
        this.infoMessage = infoMessage;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDropAddress(String dropAddress) {
        this.dropAddress = dropAddress;
    }

    public int getDropAddressId() {
        return dropAddressId;
    }

    public void setDropAddressId(int dropAddressId) {
        this.dropAddressId = dropAddressId;
    }

    /**
     * The pickup location (the location field; destination is the drop).
     */
    public LatLng getPickupLatLng() {
        return location;
    }

    /**
     * True when the user picks how to pay for a Star subscription.
     */
    public boolean isPaymentSelectionEnabled() {
        return paymentSelectionEnabled == 1;
    }

    public void setPaymentSelectionEnabled(int paymentSelectionEnabled) {
        this.paymentSelectionEnabled = paymentSelectionEnabled;
    }

    public double getPriorityTipMultiplier() {
        return priorityTipMultiplier;
    }

    public void setPriorityTipMultiplier(double priorityTipMultiplier) {
        this.priorityTipMultiplier = priorityTipMultiplier;
    }

    public String getcSessionId() {
        return cSessionId;
    }

    public void setcSessionId(String cSessionId) {
        this.cSessionId = cSessionId;
    }

    public String getMerchanrReferrarLink() {
        return merchanrReferrarLink;
    }

    public void setMerchanrReferrarLink(String merchanrReferrarLink) {
        // Null is stored as "", so the getter never returns null.
        this.merchanrReferrarLink = merchanrReferrarLink == null ? "" : merchanrReferrarLink;
    }

    /**
     * Pending feedback of the rides offering: a count above 0 marks the last ride's rating as
     * pending, 0 clears it.
     */
    public void setPendingFeedback(int pendingFeedback) {
        this.ratingPending = pendingFeedback > 0;
    }

    /** Id of the city the pickup lies in (login autos / find_a_driver "city_id"); 0 when unknown. */
    private int cityId;

    public int getCityId() {
        return cityId;
    }

    /**
     * A null id (the server sent none) is kept as 0, unknown.
     */
    public void setCityId(Integer cityId) {
        this.cityId = cityId == null ? 0 : cityId;
    }

    /**
     * True when a ride from this pickup can take several drops: at least one of its regions
     * allows multiple destinations.
     */
    public boolean isMultipleDestinationsEnabled() {
        // Goes through getRegions, so an unset list counts as no regions and gives false.
        for (Region region : getRegions()) {
            if (region.getMultipleDestinationsEnabled() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * A banner of the ride side (its image) that the Menus/Delivery home shows first among its
     * banners; null when there is none.
     */
    public static class LocalBanner {
        /**
         * Set once in the constructor and never changed.
         */
        private final String imageUrl;

        public LocalBanner(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    private LocalBanner localBanner;

    public LocalBanner getLocalBanner() {
        return localBanner;
    }

    /**
     * Chat facts of the current ride (is chat with the driver enabled), set from the ride-status
     * replies; null while no reply has given them.
     */
    private ChatInfo chatInfo;

    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    /**
     * What cancelling the current ride costs, from the last status reply; null before a driver
     * took it.
     */
    private CancellationCharges cancellationCharges;

    /**
     * What the rating screen shows once a good rating is taken (a RideEndGoodFeedbackViewType
     * ordinal), from the ride's end.
     */
    private int rideEndGoodFeedbackViewType;

    public CancellationCharges getCancellationCharges() {
        return cancellationCharges;
    }

    public void setCancellationCharges(CancellationCharges cancellationCharges) {
        this.cancellationCharges = cancellationCharges;
    }

    public int getRideEndGoodFeedbackViewType() {
        return rideEndGoodFeedbackViewType;
    }

    public void setRideEndGoodFeedbackViewType(int rideEndGoodFeedbackViewType) {
        this.rideEndGoodFeedbackViewType = rideEndGoodFeedbackViewType;
    }
}
