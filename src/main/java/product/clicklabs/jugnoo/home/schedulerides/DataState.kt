/*
 * Lists the three display states a screen can be in: loading, no internet, or no data.
 */
package product.clicklabs.jugnoo.home.schedulerides

enum class DataState {
    LOADING, NO_INTERNET, EMPTY_DATA
}
