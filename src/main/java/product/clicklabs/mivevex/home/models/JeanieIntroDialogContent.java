/*
 * Gson model holding four texts, keyed autos_text, meals_text, fresh_text and delivery_text. Each
 * getter returns the parsed string unchanged, and returns null when the JSON lacks that key.
 */
package product.clicklabs.mivevex.home.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JeanieIntroDialogContent {

    @SerializedName("autos_text")
    @Expose
    private String autosText;

    @SerializedName("meals_text")
    @Expose
    private String mealsText;

    @SerializedName("fresh_text")
    @Expose
    private String freshText;

    @SerializedName("delivery_text")
    @Expose
    private String deliveryText;

    public String getAutosText() {
        return autosText;
    }

    public String getDeliveryText() {
        return deliveryText;
    }

    public String getFreshText() {
        return freshText;
    }

    public String getMealsText() {
        return mealsText;
    }
}
