/*
 * Gson model for a response that extends FeedCommonResponse with a data object of integer flags,
 * one per offering. The flags are primitive ints, so a key missing from the JSON leaves its flag
 * at 0. The getters box these values, which means they never return null.
 */
package product.clicklabs.jugnoo.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevo.feed.models.FeedCommonResponse;

public class OfferingsVisibilityResponse extends FeedCommonResponse {

    @SerializedName("data")
    private OfferingsVisibilityData data;

    /**
     * Returns null when the payload had no data key.
     */
    public OfferingsVisibilityData getData() {
        return data;
    }

    /**
     * Each field holds the number sent for its JSON key, as an int.
     */
    public static class OfferingsVisibilityData{

        @Expose @SerializedName("fresh_enabled")
        private int freshEnabled;

        @Expose @SerializedName("meals_enabled")
        private int mealsEnabled;

        @Expose @SerializedName("delivery_enabled")
        private int deliveryEnabled;

        @Expose @SerializedName("grocery_enabled")
        private int groceryEnabled;

        @Expose @SerializedName("menus_enabled")
        private int menusEnabled;

        @Expose @SerializedName("delivery_customer_enabled")
        private int deliveryCustomerEnabled;

        @Expose @SerializedName("pay_enabled")
        private int payEnabled;

        @Expose @SerializedName("feed_enabled")
        private int feedEnabled;

        @Expose @SerializedName("autos_enabled")
        private int autosEnabled;

        @Expose @SerializedName("pros_enabled")
        private int prosEnabled;

        @Expose @SerializedName("integrated_mivevex_enabled")
        private int integratedMivevexEnabled;

        /**
         * Autoboxes the stored int, so a flag absent from the payload reads as 0 rather than null.
         */
        public Integer getAutosEnabled() {
            return autosEnabled;
        }

        public Integer getDeliveryCustomerEnabled() {
            return deliveryCustomerEnabled;
        }

        public Integer getDeliveryEnabled() {
            return deliveryEnabled;
        }

        public Integer getFeedEnabled() {
            return feedEnabled;
        }

        public Integer getFreshEnabled() {
            return freshEnabled;
        }

        public Integer getGroceryEnabled() {
            return groceryEnabled;
        }

        public Integer getIntegratedMivevexEnabled() {
            return integratedMivevexEnabled;
        }

        public Integer getMealsEnabled() {
            return mealsEnabled;
        }

        public Integer getMenusEnabled() {
            return menusEnabled;
        }

        public Integer getPayEnabled() {
            return payEnabled;
        }

        public Integer getProsEnabled() {
            return prosEnabled;
        }
    }

}
