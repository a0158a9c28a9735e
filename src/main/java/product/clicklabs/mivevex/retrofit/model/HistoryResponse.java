/*
 * Holds a Gson-parsed order history reply. It carries one page of orders under either the data or
 * the order_history key, the total history size, two lists of possible status strings and a flag.
 * Each order is a Datum: a wide, flat set of fields, any of which the server may leave out, with
 * nested types for tip settings, items, images and live tracking. Most Datum getters return the
 * parsed field as it is. A few replace null with a default, and a few derive display values: they
 * merge card payments into a discount list, pick a contact number, read custom fields into a name
 * and amount pair, and choose a status color.
 */
package product.clicklabs.mivevex.retrofit.model;


import product.clicklabs.jugnoo.retrofit.model.CardDetails;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevo.pros.models.ProsOrderStatus;
import com.mimevo.pros.models.ProsOrderStatusResponse;
import com.mimevo.retrofit.model.menus.Charges;
import com.mimevo.retrofit.model.menus.CustomParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.mivevex.datastructure.DiscountType;
import product.clicklabs.jugnoo.wallet.WalletCore;
import production.tryprides.customer.R;

public class HistoryResponse {

    /**
     * Gson fills this from either the data or the order_history key. It starts as an empty list,
     * so a reply without either key leaves it empty rather than null.
     */
    @Expose
    @SerializedName(value = "data", alternate = "order_history")
    private List<Datum> orders = new ArrayList<>();
    @Expose
    @SerializedName("history_size")
    private Integer historySize;
    /**
     * Both status lists start empty, so callers can iterate them without a null check when the
     * reply omits these keys.
     */
    @Expose
    @SerializedName("recent_orders_possible_status")
    private ArrayList<String> recentOrdersPossibleStatus = new ArrayList<>();
    @Expose
    @SerializedName("recent_orders_possible_fatafat_status")
    private ArrayList<String> recentOrdersPossibleFatafatStatus = new ArrayList<>();
    /**
     * Boxed, so it stays null when the reply has no flag key.
     */
    @Expose
    @SerializedName("flag")
    private Integer flag;

    public List<Datum> getOrders() {
        return orders;
    }

    /**
     * The number of entries the whole history holds, across pages; null when not sent.
     */
    public Integer getHistorySize() {
        return historySize;
    }

    public Integer getFlag() {
        return flag;
    }

    public ArrayList<String> getRecentOrdersPossibleFatafatStatus() {
        return recentOrdersPossibleFatafatStatus;
    }

    public ArrayList<String> getRecentOrdersPossibleStatus() {
        return recentOrdersPossibleStatus;
    }

    /**
     * One history entry. A primitive field reads 0 or 0.0 when its key is absent, while boxed and
     * object fields stay null; that is why several getters below supply defaults instead of
     * returning the raw field.
     */
    public class Datum {

        /**
         * isPendingFeedback reads this as a flag, and only the value 1 counts as pending.
         */
        @Expose
        @SerializedName("pending_feedback")
        private int pendingFeedback;
        @SerializedName("status")
        private int status;
        @Expose
        @SerializedName("is_cancelled_ride")
        private Integer isCancelledRide;
        @Expose
        @SerializedName("vehicle_type")
        private Integer vehicleType;
        /**
         * getDiscountList turns each entry into a DiscountType.
         */
        @SerializedName("card_details")
        private List<CardDetails> cardDetails;
        @Expose
        @SerializedName("payable_amount")
        private double payableAmount;
        @Expose
        @SerializedName("order_time")
        private String orderTime;
        @Expose
        @SerializedName("ride_type")
        private Integer rideType;
        @Expose
        @SerializedName("order_delivery_time")
        private String orderDeliveryTime;
        @Expose
        @SerializedName("order_created_at")
        private String orderCreatedAt;
        @Expose
        @SerializedName("created_at")
        private String createdAt;
        @Expose
        @SerializedName("autos_status")
        private Integer autosStatus;
        @Expose
        @SerializedName("amount")
        private double amount;
        @Expose
        @SerializedName("address_id")
        private Integer addressId;
        @Expose
        @SerializedName("order_id")
        private Integer orderId;
        @Expose
        @SerializedName("autos_status_text")
        private String autosStatusText;
        @Expose
        @SerializedName("autos_status_color")
        private String autosStatusColor;
        @SerializedName("category")
        private int category;
        @SerializedName("is_paid")
        private int isPaid;
        @Expose
        @SerializedName("charges")
        private List<Charges> charges;
        @Expose
        @SerializedName("engagement_id")
        private Integer engagementId;

        @Expose
        @SerializedName("details")
        private String details;
        @Expose
        @SerializedName("product_type")
        private Integer productType;
        @Expose
        @SerializedName("date")
        private String date;
        @Expose
        @SerializedName("order_status")
        private String orderStatus;
        @Expose
        @SerializedName("order_status_color")
        private String orderStatusColor;
        @Expose
        @SerializedName("store_id")
        private Integer storeId;
        @Expose
        @SerializedName("order_status_int")
        private Integer orderStatusInt;
        @Expose
        @SerializedName("payment_mode")
        private Integer paymentMode;
        @SerializedName("distance_unit")
        private String distanceUnit;
        @Expose
        @SerializedName("other_payment_mode_text")
        private String otherPaymentModeText;
        @Expose
        @SerializedName("delivery_time")
        private String deliveryTime;
        @Expose
        @SerializedName("job_description")
        private String jobDescription;
        @Expose
        @SerializedName("driver_name")
        private String driverName;
        @Expose
        @SerializedName("driver_id")
        private String driverId;
        @Expose
        @SerializedName("deliveries")
        private ArrayList<Deliveries> deliveries;
        @Expose
        @SerializedName("phone_no")
        private String phoneNo;
        @Expose
        @SerializedName("pickup_address")
        private String pickupAddress;
        @Expose
        @SerializedName("delivery_address")
        private String deliveryAddress;
        @Expose
        @SerializedName("drop_address")
        private String dropAddress;
        @Expose
        @SerializedName("restaurant_phone_no")
        private String restaurantPhoneNo;
        @Expose
        @SerializedName("vehicle_info")
        private VehicleInfo vehicleInfo;
        @Expose
        @SerializedName("job_id")
        private int jobId;
        @Expose
        @SerializedName("job_time")
        private String jobTime;
        @Expose
        @SerializedName("job_address")
        private String jobAddress;
        @Expose
        @SerializedName("job_pickup_datetime")
        private String jobPickupDatetime;
        @Expose
        @SerializedName("job_delivery_datetime")
        private String jobDeliveryDatetime;
        @SerializedName("charges_break_down")
        ArrayList<HashMap<String, Double>> chargesBreakDown;
        /**
         * Accepts either additional_info or custom_params as its key, so both reply shapes fill
         * the same object.
         */
        @SerializedName(value = "additional_info", alternate = {"custom_params"})
        private CustomParams customParams;

        @Expose
        @SerializedName("expected_delivery_date")
        private String expectedDeliveryDate;


        /**
         * distance and rideTime are boxed Doubles and stay null when absent, unlike the primitive
         * money fields below.
         */
        @Expose
        @SerializedName("distance")
        private Double distance;
        @Expose
        @SerializedName("ride_time")
        private Double rideTime;
        /**
         * A plain int flag that setCancellable can overwrite after parsing.
         */
        @Expose
        @SerializedName("cancellable")
        private int cancellable;
        @Expose
        @SerializedName("can_reorder")
        private int canReorder;
        @Expose
        @SerializedName("driver_tip_allowed")
        private int driverTipAllowed;

        @SerializedName("currency")
        private String currency;
        @SerializedName("currency_code")
        private String currencyCode;
        @SerializedName("fugu_channel_name")
        private String fuguChannelName;
        @SerializedName("fugu_tags")
        private ArrayList<String> fuguTags;
        @SerializedName("fugu_channel_id")
        private String fuguChannelId;
        /**
         * Every money field from here through deliveryCharges is a primitive, so a missing key
         * reads as 0.0 and cannot be told apart from a real zero.
         */
        @Expose
        @SerializedName("order_amount")
        private double orderAmount;
        @Expose
        @SerializedName("wallet_deducted")
        private double walletDeducted;
        @Expose
        @SerializedName("mivevex_deducted")
        private double mivevexDeducted;
        @Expose
        @SerializedName("sub_total")
        private double subTotal;
        @Expose
        @SerializedName("order_adjustment")
        private double orderAdjustment;
        /**
         * getDiscount boxes this primitive, so that getter never returns null even though its
         * return type is Double.
         */
        @Expose
        @SerializedName("discount")
        private double discount;

        @Expose
        @SerializedName("discounted_amount")
        private double discountedAmount;

        @SerializedName("delivery_charges")
        private double deliveryCharges;
        @Expose
        @SerializedName("note")
        private String note;
        @Expose
        @SerializedName("order_items")
        private List<OrderItem> orderItems;
        @SerializedName("bill_summary")
        private ArrayList<BillSummaryModel> billSummary;
        /**
         * Holds the pickup and delivery image lists, grouped by OrderImageTypes.
         */
        @SerializedName(value = "user_images")
        @Expose
        private OrderImageTypes userImages;
        @Expose
        @SerializedName(value = "feedback_info")
        private LoginResponse.FeedbackData feedbackInfo;
        @Expose
        @SerializedName("driver_tip_info")
        private DriverTipInfo driverTipInfo;
        @Expose
        @SerializedName(value = "live_tracking")
        private LiveTracking liveTracking;
        @Expose
        @SerializedName("start_time")
        private String startTime;
        @Expose
        @SerializedName("end_time")
        private String endTime;

        @Expose
        @SerializedName(value = "client_id")
        private String clientId;

        @Expose
        @SerializedName(value = "order_tracking_index")
        private Integer orderTrackingIndex;

        /*
        * Restaurant Fields
        *
        * */

        @Expose
        @SerializedName("restaurant_name")
        private String restaurantName;
        @Expose
        @SerializedName("restaurant_address")
        private String restaurantAddress;
        @Expose
        @SerializedName("history_icon")
        private String historyIcon;

        /**
         * Boxed so that an absent key can be seen as null; getShowCancellationReasons replaces
         * that null with 0 in place.
         */
        @Expose
        @SerializedName("show_cancellation_reasons")
        private Integer showCancellationReasons;


        /**
         * getContactNumber falls back to this when phoneNo is missing or empty.
         */
        @Expose
        @SerializedName("support_number")
        private String supportNumber;


        @Expose
        @SerializedName("refund_amount")
        private double refundAmount;


        @Expose
        @SerializedName("icon_set")
        private String iconSet;

        @Expose
        @SerializedName("delivery_address_type")
        private String deliveryAddressType;

        @Expose
        @SerializedName("support_category")
        private Integer supportCategory;

        /**
         * getStatusColor compares this against ProsOrderStatus ordinals.
         */
        @Expose
        @SerializedName("job_status")
        private int jobStatus;


        @Expose
        @SerializedName("is_corporate")
        private String isCorporate;


        @Expose(serialize = true, deserialize = true)
        @SerializedName("fields")
        private ProsOrderStatusResponse.Fields fields;

        public DriverTipInfo getDriverTipInfo() {
            return driverTipInfo;
        }

        /**
         * Maps a missing support_category to 0, so the boxed result is never null.
         */
        public Integer getSupportCategory() {
            return supportCategory != null ? supportCategory : 0;
        }

        public String getDropAddress() {
            return dropAddress;
        }

        public String getSupportNumber() {
            return supportNumber;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getToAddress() {
            return toAddress;
        }

        public Integer getEngagementId() {
            return engagementId;
        }

        public double getToLatitude() {
            return toLatitude;
        }

        public String getExpectedDeliveryDate() {
            return expectedDeliveryDate;
        }

        public double getToLongitude() {
            return toLongitude;
        }

        @Expose
        @SerializedName("from_address")
        private String fromAddress;
        @Expose
        @SerializedName("to_address")
        private String toAddress;
        /**
         * The destination coordinates are primitives, so a missing key reads as 0.0, the same as a
         * real zero latitude or longitude.
         */
        @Expose
        @SerializedName("to_latitude")
        private double toLatitude;
        @Expose
        @SerializedName("to_longitude")
        private double toLongitude;

        public LoginResponse.FeedbackData getFeedbackInfo() {
            return feedbackInfo;
        }

        public Integer getVehicleType() {
            return vehicleType;
        }

        public ProsOrderStatusResponse.Fields getFields() {
            return fields;
        }

        public double getWalletDeducted() {
            return walletDeducted;
        }

        public String getFromAddress() {
            return fromAddress;
        }

        /**
         * True only for exactly 1; 0, 2 or any other value gives false.
         */
        public boolean isPendingFeedback() {
            if (pendingFeedback == 1) return true;
            return false;
        }

        public double getFromLatitude() {
            return fromLatitude;
        }

        /**
         * The only setter on Datum. It replaces the parsed value that getCancellable returns.
         */
        public void setCancellable(int cancellable) {
            this.cancellable = cancellable;
        }

        public double getFromLongitude() {
            return fromLongitude;
        }

        public String getHistoryIcon() {
            return historyIcon;
        }

        public String getIconSet() {
            return iconSet;
        }

        public OrderImageTypes getUserImages() {
            return userImages;
        }

        /**
         * Like the destination, the origin coordinates read 0.0 when their keys are absent.
         */
        @Expose
        @SerializedName("from_latitude")
        private double fromLatitude;
        @Expose
        @SerializedName("from_longitude")
        private double fromLongitude;


        public LiveTracking getLiveTracking() {
            return liveTracking;
        }

        public String getNote() {
            return note;
        }

        public double getOrderAdjustment() {
            return orderAdjustment;
        }

        /**
         * Returns 0 instead of null when address_id was absent, so the boxed result is never null.
         */
        public Integer getAddressId() {
            return addressId != null ? addressId : 0;
        }

        public Integer getOrderId() {
            return orderId;
        }

        public double getAmount() {
            return amount;
        }

        public List<CardDetails> getCardDetails() {
            return cardDetails;
        }

        public List<OrderItem> getOrderItems() {
            return orderItems;
        }

        public Integer getAutosStatus() {
            return autosStatus;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getAutosStatusColor() {
            return autosStatusColor;
        }

        public String getOrderStatusColor() {
            return orderStatusColor;
        }

        public String getAutosStatusText() {
            return autosStatusText;
        }

        public int getStatus() {
            return status;
        }

        public ArrayList<BillSummaryModel> getBillSummary() {
            return billSummary;
        }

        public Integer getOrderStatusInt() {
            return orderStatusInt;
        }

        public double getMivevexDeducted() {
            return mivevexDeducted;
        }

        public double getOrderAmount() {
            return orderAmount;
        }


        public int getCanReorder() {
            return canReorder;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public int getCancellable() {
            return cancellable;
        }

        public Integer getOrderTrackingIndex() {
            return orderTrackingIndex;
        }

        public String getOtherPaymentModeText() {
            return otherPaymentModeText;
        }

        public int getCategory() {
            return category;
        }

        public double getPayableAmount() {
            return payableAmount;
        }

        public List<Charges> getCharges() {
            return charges;
        }

        public Integer getPaymentMode() {
            return paymentMode;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        /**
         * Prefers phoneNo and falls back to supportNumber when phoneNo is null or empty.
         * supportNumber may itself be null. For example, phoneNo "" with supportNumber "100" gives
         * "100".
         */
        public String getContactNumber() {
            if (phoneNo != null && !phoneNo.equalsIgnoreCase("")) {
                return phoneNo;
            } else {
                return getSupportNumber();
            }
        }

        public String getCurrency() {
            return currency;
        }

        public String getPickupAddress() {
            return pickupAddress;
        }

        public String getCurrencyCode() {
            return currencyCode;
        }

        /**
         * Builds a (name, amount) pair for display. The name starts from the job description title
         * and the amount starts as an empty string; matching custom fields in fields can then
         * replace either one.
         */
        public Pair<String, String> getProductNameAndAmount() {
            // This is computed first and is null when jobDescription is null, unless a
            // product_name field replaces it.
            String serviceName = getJobDescriptionTitle();
            String jobAmount = "";
            // With no fields object, the pair is just the title and an empty amount.
            if (getFields() != null) {
                // The loop never stops early, so a later product_name or job_amount entry
                // overwrites an earlier one. A job_amount entry with null or empty fleet data is
                // skipped and keeps any earlier amount. For example, entries product_name A,
                // job_amount with fleet data 250, product_name B, then job_amount with empty fleet
                // data give the pair (B, 250).
                for (ProsOrderStatusResponse.CustomField cField : getFields().getCustomFields()) {
                    if (cField.getLabel().equalsIgnoreCase("product_name")) {
                        // The name comes from the entry's data, whereas the amount below comes
                        // from its fleet data.
                        serviceName = cField.getData();
                    } else if (cField.getLabel().equalsIgnoreCase("job_amount") && !TextUtils.isEmpty(cField.getFleetData())) {
                        jobAmount = cField.getFleetData();
                    }
                }
            }
            return new Pair<>(serviceName, jobAmount);
        }

        public CustomParams getCustomParams() {
            return customParams;
        }

        public Integer getProductType() {
            return productType;
        }

        public String getDate() {
            return date;
        }

        public double getRefundAmount() {
            return refundAmount;
        }

        public String getDeliveryAddress() {
            return deliveryAddress;
        }

        public String getRestaurantAddress() {
            return restaurantAddress;
        }

        /**
         * Null becomes an empty string, so callers can compare or display the value without a null
         * check.
         */
        public String getDeliveryAddressType() {
            return deliveryAddressType == null ? "" : deliveryAddressType;
        }

        public String getRestaurantName() {
            return restaurantName;
        }

        public String getDeliveryTime() {
            return deliveryTime;
        }

        public String getRestaurantPhoneNo() {
            return restaurantPhoneNo;
        }


        public String getDetails() {
            return details;
        }

        /**
         * Boxed and null when ride_time is absent; getDistance behaves the same way.
         */
        public Double getRideTime() {
            return rideTime;
        }

        public Double getDiscount() {
            return discount;
        }

        public Integer getRideType() {
            return rideType;
        }

        public double getDiscountedAmount() {
            return discountedAmount;
        }

        public int getJobId() {
            return jobId;
        }

        /**
         * Writes 0 into the field the first time it finds null, so later calls return 0 without
         * checking again.
         */
        public Integer getShowCancellationReasons() {
            if (showCancellationReasons == null) {
                showCancellationReasons = 0;
            }
            return showCancellationReasons;
        }

        /**
         * Returns the text before the first ": ". For example, "Cleaning: 2 rooms" gives
         * "Cleaning", and text without ": " comes back whole. Null if jobDescription is null.
         */
        public String getJobDescriptionTitle() {
            return jobDescription == null ? null : jobDescription.split("\\:\\ ")[0];
        }

        public Double getDistance() {
            return distance;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getDistanceUnit() {
            return distanceUnit;
        }

        public Integer getStoreId() {
            return storeId;
        }

        public String getDriverName() {
            return driverName;
        }

        public int getJobStatus() {
            return jobStatus;
        }

        /**
         * Gives R.color.red_status when jobStatus equals the ordinal of FAILED, CANCEL, DELETED or
         * IGNORED. Every other value, including any status not named here, gives
         * R.color.green_status.
         */
        public int getStatusColor() {
            int statusColor = R.color.green_status;
            if(jobStatus == ProsOrderStatus.FAILED.getOrdinal()
                    || jobStatus == ProsOrderStatus.CANCEL.getOrdinal()
                    || jobStatus == ProsOrderStatus.DELETED.getOrdinal()
                    || jobStatus == ProsOrderStatus.IGNORED.getOrdinal()){
                statusColor = R.color.red_status;
            }
            return statusColor;
        }

        public String getJobTime() {
            return jobTime;
        }
        public String getJobAddress() {
            return jobAddress;
        }

        /**
         * Turns each card entry into a DiscountType labelled with the masked last four digits,
         * keeps only those whose discount is above 0.0, and merges entries that DiscountType's
         * equals treats as the same by summing their discounts. A null cardDetails gives an empty
         * list, never null.
         */
        public ArrayList<DiscountType> getDiscountList() {
            ArrayList<DiscountType> list = new ArrayList<>();
            if (getCardDetails() != null) {
                for (int i = 0; i < getCardDetails().size(); i++) {
                    // MyApplication.getInstance() supplies the first argument of maskCardNumber,
                    // and getLast4 is passed in as it comes from the card entry.
                    DiscountType discountType = new DiscountType(WalletCore.maskCardNumber(MyApplication.getInstance(), getCardDetails().get(i).getLast4()), getCardDetails().get(i).getAmountPaid(), getCardDetails().get(i).getId());
                    // A zero or negative discount is dropped before the merge, so it never creates
                    // or changes an entry.
                    if (discountType.discount > 0.0) {
                        // indexOf uses DiscountType's equals. For example, two matching entries of
                        // 30.0 and 20.0 end as one entry of 50.0, kept at the position of the
                        // first.
                        int index = list.indexOf(discountType);
                        if (index > -1) {
                            list.get(index).setDiscount(list.get(index).getDiscount() + discountType.discount);
                        } else {
                            list.add(discountType);
                        }
                    }
                }
            }
            return list;
        }

        public int getDriverTipAllowed() {
            return driverTipAllowed;
        }

        public double getSubTotal() {
            return subTotal;
        }

        public int getIsPaid() {
            return isPaid;
        }

        public Integer getIsCancelledRide() {
            return isCancelledRide;
        }
    }

    /**
     * Tip settings for an order: a boxed type code and a list of Double values, both null when
     * their keys are absent.
     */
    public class DriverTipInfo {

        @Expose
        @SerializedName("tip_type")
        private Integer tipType;
        @Expose
        @SerializedName("tip_values")
        private List<Double> tipValues;

        public Integer getTipType() {
            return tipType;
        }

        public List<Double> getTipValues() {
            return tipValues;
        }
    }

    public class VehicleInfo {
        @Expose
        @SerializedName("image")
        private String image;

    }

    /**
     * One line of an order. Boxed fields stay null when absent, except that getItemCancelled turns
     * a null itemCancelled into 0.
     */
    public class OrderItem {

        @Expose
        @SerializedName("item_amount")
        private Double itemAmount;


        @Expose
        @SerializedName("item_name")
        private String itemName;
        @Expose
        @SerializedName("item_quantity")
        private Integer itemQuantity;
        @Expose
        @SerializedName("item_cancelled")
        private Integer itemCancelled;
        /**
         * A primitive, so a missing unit price reads as 0.0, while itemAmount above can be null.
         */
        @Expose
        @SerializedName("item_unit_price")
        private double itemUnitPrice;

        public String getCustomisations() {
            return customisations;
        }

        public Double getItemAmount() {
            return itemAmount;
        }

        @Expose
        @SerializedName("customisations")
        private String customisations;
        @Expose
        @SerializedName("sub_item_id")
        private Integer subItemId;

        public Integer getItemCancelled() {
            return itemCancelled == null ? 0 : itemCancelled;
        }

        public String getItemName() {
            return itemName;
        }

        public Integer getItemQuantity() {
            return itemQuantity;
        }

        public double getItemUnitPrice() {
            return itemUnitPrice;
        }


    }

    /**
     * Two image lists keyed pickup and delivery; either one is null when the server omits it.
     */
    public class OrderImageTypes {
        @Expose
        @SerializedName("pickup")
        private ArrayList<OrderImages> pickup;
        @Expose
        @SerializedName("delivery")
        private ArrayList<OrderImages> delivery;

        public ArrayList<OrderImages> getDelivery() {
            return delivery;
        }

        public ArrayList<OrderImages> getPickup() {
            return pickup;
        }
    }

    /**
     * One image entry. The serialized fields come from the reply, and position is set on the
     * client side.
     */
    public class OrderImages {
        @Expose
        @SerializedName("order_id")
        private int orderId;
        @Expose
        @SerializedName("type")
        private int type;
        @Expose
        @SerializedName("source")
        private int source;
        @Expose
        @SerializedName("image")
        private String image;
        @Expose
        @SerializedName("delivery_id")
        private int deliveryId;

        public int getPosition() {
            return position;
        }

        private int position;

        public int getDeliveryId() {
            return deliveryId;
        }

        public String getImage() {
            return image;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * Coordinates and int flags for tracking one delivery. The coordinates are primitives, so any
     * missing key reads as 0.0.
     */
    public class LiveTracking {

        @Expose
        @SerializedName("pickup_latitude")
        private double pickupLatitude;
        @Expose
        @SerializedName("pickup_longitude")
        private double pickupLongitude;
        @Expose
        @SerializedName("delivery_latitude")
        private double deliveryLatitude;
        @Expose
        @SerializedName("delivery_longitude")
        private double deliveryLongitude;
        /**
         * showLiveTracking and showDeliveryRoute are int flags rather than booleans, so callers
         * compare the numbers that getShowLiveTracking and getShowDeliveryRoute return.
         */
        @Expose
        @SerializedName("show_live_tracking")
        private int showLiveTracking;
        @Expose
        @SerializedName("delivery_id")
        private int deliveryId;
        @Expose
        @SerializedName("show_delivery_route")
        private int showDeliveryRoute;
        @Expose
        @SerializedName("track_delivery_message")
        private String trackDeliveryMessage;
        @Expose
        @SerializedName("driver_phone_no")
        private String driverPhoneNo;

        public int getDeliveryId() {
            return deliveryId;
        }

        public double getDeliveryLatitude() {
            return deliveryLatitude;
        }

        public double getDeliveryLongitude() {
            return deliveryLongitude;
        }

        public String getDriverPhoneNo() {
            return driverPhoneNo;
        }

        public double getPickupLatitude() {
            return pickupLatitude;
        }

        public double getPickupLongitude() {
            return pickupLongitude;
        }

        public int getShowDeliveryRoute() {
            return showDeliveryRoute;
        }

        public int getShowLiveTracking() {
            return showLiveTracking;
        }
    }


}
