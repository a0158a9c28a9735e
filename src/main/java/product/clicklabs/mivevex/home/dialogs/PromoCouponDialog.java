package product.clicklabs.mivevex.home.dialogs;

import product.clicklabs.mivevex.datastructure.PromoCoupon;

/**
 * The offers list of a checkout (PromoCouponsRecyclerAdapter rows) and the screen that hosts it
 * talk through {@link Callback}: the host keeps which coupon is applied, the list asks and tells
 * it as the user picks, removes or types in a code.
 */
public class PromoCouponDialog {

	/**
	 * Positions given to setSelectedCoupon index the offers list as the list shows it, so the host
	 * and the list must agree on its order.
	 */
	public interface Callback {

		/**
		 * The coupon applied now, or null when none is.
		 */
		PromoCoupon getSelectedCoupon();

		/**
		 * Applies the coupon at position of the offers list; -1 removes the applied one. Returns
		 * true when the coupon was applied.
		 */
		boolean setSelectedCoupon(int position);

		/**
		 * The applied coupon changed: the host redraws what depends on it.
		 */
		void onCouponApplied();

		/**
		 * The user typed code into the promo-code row and asked to apply it.
		 */
		void applyPromoCode(String code);
	}
}
