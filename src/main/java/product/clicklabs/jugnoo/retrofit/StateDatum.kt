/*
 * Holds one row of state data: a name and a value, plus indicator and country-heading flags read
 * through getters.
 */
package product.clicklabs.jugnoo.retrofit

data class StateDatum(val name: String, val value: String, private val isIndicator: Boolean, private val isCountryHeading: Boolean) {
    fun isCountryHeading(): Boolean {
        return isCountryHeading
    }

    fun isIndicator(): Boolean {
        return isIndicator
    }
}
