package product.clicklabs.jugnoo.datastructure;


import product.clicklabs.mivevex.datastructure.PromoCoupon;
import java.util.ArrayList;

/**
 * Its coupons are typed as PromoCoupon, the base class of CouponInfo.
 */
public class DeliveryData {
    public ArrayList<PromoCoupon> getPromoCoupons() {
        throw null;
    }
}
