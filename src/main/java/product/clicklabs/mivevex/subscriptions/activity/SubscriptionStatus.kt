/*
 * Selects which list of the subscription response the adapter shows.
 */
package product.clicklabs.mivevex.subscriptions.activity

enum class SubscriptionStatus {

    PURCHASED,
    NON_PURCHASED
}
