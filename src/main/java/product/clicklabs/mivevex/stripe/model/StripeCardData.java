/*
 * Holds one saved card as Gson maps it from JSON keys such as last_4, exp_month and customer_id.
 * Every mapped field is a String except is_active and preference, which are ints. Only brand, id,
 * last four digits and preference have getters.
 */
package product.clicklabs.mivevex.stripe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StripeCardData implements Serializable {

    @Expose
    @SerializedName("id")
    private String cardId;
    @Expose
    @SerializedName("last_4")
    private String last4;
    @Expose
    @SerializedName("exp_month")
    private String expMonth;
    @Expose
    @SerializedName("exp_year")
    private String expYear;
    @Expose
    @SerializedName("_cvv")
    private String cvv;
    @Expose
    @SerializedName("brand")
    private String brand;
    @Expose
    @SerializedName("customer_id")
    private String customerId;
    @Expose
    @SerializedName("token")
    private String token;
    @Expose
    @SerializedName("is_active")
    private int isActive;

    @Expose
    @SerializedName("preference")
    private int preference;

    /**
     * Unlike the mapped fields, this one has no Gson annotations and is public, so code sets and
     * reads it directly, and as a Boolean it can be null.
     */
    public Boolean isPrimary;

    public String getBrand() {
        return brand;
    }

    public String getCardId() {
        return cardId;
    }

    public String getLast4() {
        return last4;
    }

    public int getPreference() {
        return preference;
    }
}
