/*
 * Callback contract for reporting an updated card list, along with a chosen card id, default flag
 * and payment option.
 */
package product.clicklabs.mivevex.stripe;

import java.util.ArrayList;

import product.clicklabs.mivevex.datastructure.PaymentOption;
import product.clicklabs.mivevex.stripe.model.StripeCardData;

public interface StripeCardsStateListener {
    void onCardsUpdated(ArrayList<StripeCardData> cards, String cardId, boolean setDefault, PaymentOption paymentOption);
}
