/*
 * Pairs each coupon kind with its integer code, 1 to 4, through getType.
 */
package product.clicklabs.jugnoo.retrofit.model

enum class CouponType(private val type: Int) {
    LOCATION_INSENSITIVE(1),
    PICKUP_BASED(2),
    DROP_BASED(3),
    PICKUP_DROP_BASED(4);


    fun getType(): Int {
        return type
    }

}
