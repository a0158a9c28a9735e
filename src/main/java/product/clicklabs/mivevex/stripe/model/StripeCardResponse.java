/*
 * Extends the common feed response with a card list that Gson fills from either the card_data or
 * the card_details key.
 */
package product.clicklabs.mivevex.stripe.model;

import com.google.gson.annotations.SerializedName;
import com.mimevo.feed.models.FeedCommonResponse;

import java.util.ArrayList;

public class StripeCardResponse extends FeedCommonResponse {

    @SerializedName(value = "card_data", alternate = {"card_details"})
    private ArrayList<StripeCardData> cardDataList;

    public ArrayList<StripeCardData> getCardDataList() {
        return cardDataList;
    }
}
