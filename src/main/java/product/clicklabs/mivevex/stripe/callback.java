package product.clicklabs.mivevex.stripe;

/**
 * Row callback of StripeCardsAdapter: the position of the card whose delete icon was tapped.
 */
interface callback {
    /**
     * position is passed exactly as received; nothing here checks it against the card list.
     */
    void onResult(int position);
}
