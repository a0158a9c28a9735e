/*
 * Pairs each gender option with an integer code from 0 to 4, where ALL is 0.
 */
package product.clicklabs.jugnoo.retrofit.model

enum class GenderValues(private val type: Int) {
    ALL(0),
    MALE(1),
    FEMALE(2),
    OTHER(3),
    NON_BINARY(4);


    fun getType(): Int {
        return type
    }

}
