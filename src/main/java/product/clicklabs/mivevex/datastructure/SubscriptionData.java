/*
 * Holds a subscription response decoded by Gson, which fills each annotated field from the JSON
 * key named in its @SerializedName. Three top-level lists carry the user's current subscriptions,
 * the plans on offer and the plan benefits, and the nested Subscription, SubscriptionBenefits and
 * UserSubscription classes are their element types. The string fields hold screen texts. Some
 * getters turn a missing value into "" or 0, some of them storing that default back into the
 * field, while the rest return null as received. After parsing, callers can replace the user
 * subscriptions and the new title, and attach a purchase type to each plan.
 */
package product.clicklabs.mivevex.datastructure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubscriptionData {

    /**
     * The three lists start as null and stay null when their key is absent, and their getters hand
     * them back unchanged, so callers must check for null before iterating.
     */
    @SerializedName("user_subscriptions")
    @Expose
    private List<UserSubscription> userSubscriptions = null;
    @SerializedName("subscriptions")
    @Expose
    private List<Subscription> subscriptions = null;
    @SerializedName("subscription_benefits")
    @Expose
    private List<SubscriptionBenefits> subscriptionBenefits = null;
    @SerializedName("sub_text_autos")
    @Expose
    private String subTextAutos;
    @SerializedName("sub_text_meals")
    @Expose
    private String subTextMeals;

    @SerializedName("sub_text_menus")
    @Expose
    private String subTextMenus;
    @SerializedName("sub_text_grocery")
    @Expose
    private String subTextGrocery;
    @SerializedName("sub_text_fresh")
    @Expose
    private String subTextFresh;
    @SerializedName("subscribed_user")
    @Expose
    private Integer subscribedUser;
    @SerializedName("subscription_title")
    @Expose
    private String subscriptionTitle;
    @SerializedName("subscription_title_new")
    @Expose
    private String subscriptionTitleNew;
    @SerializedName("subscription_screen_title")
    @Expose
    private String subscriptionScreenTitle;

    @SerializedName("subscription_screen_subtitle")
    @Expose
    private String subscriptionScreenSubtitle;

    @SerializedName("sub_plan_amount_text")
    @Expose
    private String subPlanAmountText;

    @SerializedName("sub_plan_description")
    @Expose
    private String subPlanDescription;

    /**
     * Unlike getSubscriptionTitleNew, this returns null when the key was not sent.
     */
    public String getSubscriptionTitle() {
        return subscriptionTitle;
    }

    /** Text of the plans' price line on the Star screen; null when not sent. */
    public String getSubPlanAmountText() {
        return subPlanAmountText;
    }

    /** Text under the plans on the Star screen; null when not sent. */
    public String getSubPlanDescription() {
        return subPlanDescription;
    }

    /**
     * A missing flag becomes 0 and is kept in the field, so an absent key reads the same as an
     * explicit 0 on this call and every later one.
     */
    public Integer getSubscribedUser() {
        if(subscribedUser==null){
            subscribedUser = 0;
        }
        return subscribedUser;
    }

    public List<SubscriptionBenefits> getSubscriptionBenefits() {
        return subscriptionBenefits;
    }

    public String getSubscriptionScreenSubtitle() {
        // Returns "" for a missing value without storing it, so the field itself stays null.
        return subscriptionScreenSubtitle != null ? subscriptionScreenSubtitle : "";
    }

    public String getSubscriptionScreenTitle() {
        return subscriptionScreenTitle != null ? subscriptionScreenTitle : "";
    }

    /**
     * Stores "" on first read, so after setSubscriptionTitleNew(null) the next call again returns
     * "" rather than null.
     */
    public String getSubscriptionTitleNew() {
        if(subscriptionTitleNew==null){
            subscriptionTitleNew = "";
        }
        return subscriptionTitleNew;
    }


    public List<Subscription> getSubscriptions() {
        return subscriptions;
    }


    public List<UserSubscription> getUserSubscriptions() {
        return userSubscriptions;
    }

    public void setSubscriptionTitleNew(String subscriptionTitleNew) {
        this.subscriptionTitleNew = subscriptionTitleNew;
    }

    /**
     * Replaces the list reference outright, and getUserSubscriptions then returns this same list
     * object.
     */
    public void setUserSubscriptions(List<UserSubscription> userSubscriptions) {
        this.userSubscriptions = userSubscriptions;
    }

    /**
     * Element type of the subscriptions list, and a non-static inner class, so each instance
     * belongs to an enclosing SubscriptionData.
     */
    public class Subscription {

        @SerializedName("sub_id")
        @Expose
        private Integer subId;

        /**
         * The JSON key "id" lands in planId, which is separate from sub_id in subId.
         */
        @SerializedName("id")
        @Expose
        private Integer planId;

        @SerializedName("plan_duration")
        @Expose
        private Integer planDuration;
        @SerializedName("plan_string")
        @Expose
        private String planString;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("amount")
        @Expose
        private Integer amount;
        @SerializedName("amount_text")
        @Expose
        private String amountText;
        @SerializedName("duration_text")
        @Expose
        private String durationText;
        @SerializedName("initial_amount")
        @Expose
        private Integer initialAmount;

        @SerializedName("initial_amount_text")
        @Expose
        private String initialAmountText;
        @SerializedName("cross_text")
        @Expose
        private String crossText;

        @SerializedName("final_amount_text")
        @Expose
        private String finalAmountText;

        @SerializedName("plan_string_new")
        @Expose
        private String planStringNew;

        /**
         * Kept as an Integer, so getIsDefault returns null rather than 0 when the key is absent.
         */
        @SerializedName("is_default")
        @Expose
        private Integer isDefault;

        /**
         * Carries no annotation and is not matched to a JSON key by one, so it stays null until
         * setStarPurchaseType is called after decoding.
         */
        private StarPurchaseType starPurchaseType;

        public void setStarPurchaseType(StarPurchaseType starPurchaseType) {
            this.starPurchaseType = starPurchaseType;
        }

        public Integer getAmount() {
            return amount;
        }

        public String getAmountText() {
            return amountText;
        }

        public String getCrossText() {
            return crossText;
        }

        public String getDescription() {
            return description;
        }

        public String getDurationText() {
            return durationText;
        }

        /**
         * Same lazy default as getSubscriptionTitleNew: the first read of a missing value stores
         * "" and returns it.
         */
        public String getFinalAmountText() {
            if(finalAmountText==null){
                finalAmountText = "";
            }
            return finalAmountText;
        }

        public Integer getPlanId() {
            return planId;
        }

        public String getInitialAmountText() {
            if(initialAmountText==null){
                initialAmountText = "";
            }
            return initialAmountText;
        }

        public Integer getIsDefault() {
            return isDefault;
        }

        public String getPlanString() {
            return planString;
        }

        public String getPlanStringNew() {
            if(planStringNew==null){
                planStringNew = "";
            }
            return planStringNew;
        }

        public StarPurchaseType getStarPurchaseType() {
            return starPurchaseType;
        }

        public Integer getSubId() {
            return subId;
        }
    }


    /**
     * Element type of the subscription_benefits list, and every getter passes a missing value
     * through as null.
     */
    public class SubscriptionBenefits {

        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("product_type")
        @Expose
        private Integer productType;

        public String getDescription() {
            return description;
        }

        public Integer getProductType() {
            return productType;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Element type of the user_subscriptions list, where the JSON key "id" is read into
     * subscriptionId.
     */
    public class UserSubscription {
        @SerializedName("id")
        @Expose
        private Integer subscriptionId;
        @SerializedName("amount")
        @Expose
        private Integer amount;
        @SerializedName("plan_string")
        @Expose
        private String planString;
        @SerializedName("valid_till")
        @Expose
        private String validTill;
        @SerializedName("benefit_id_autos")
        @Expose
        private Integer benefitIdAutos;

        @SerializedName("benefit_id_meals")
        @Expose
        private Integer benefitIdMeals;

        @SerializedName("benefit_id_grocery")
        @Expose
        private Integer benefitIdGrocery;

        @SerializedName("benefit_id_delivery")
        @Expose private Integer benefitIdDelivery;

        @SerializedName("benefit_id_fresh")
        @Expose
        private Integer benefitIdFresh;

        /**
         * A missing autos benefit id becomes 0 and is stored, so for example an absent key returns
         * 0 on every later call.
         */
        public Integer getBenefitIdAutos() {
            if(benefitIdAutos==null){
                benefitIdAutos = 0;
            }
            return benefitIdAutos;
        }

        public String getPlanString() {
            return planString;
        }

        /**
         * Returns the expiry exactly as the JSON string was sent, without parsing it into a date.
         */
        public String getValidTill() {
            return validTill;
        }

    }
}
