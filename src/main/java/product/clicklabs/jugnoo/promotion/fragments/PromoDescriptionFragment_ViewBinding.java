/*
 * Binds a PromoDescriptionFragment's four text views and its use-coupon button to a layout root,
 * and later undoes that binding. The constructor resolves each view by id, failing if any is
 * absent, and routes debounced button clicks to target.useCoupon(). unbind must run once;
 * afterwards the target's view fields are null and the button has no listener.
 */
package product.clicklabs.jugnoo.promotion.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import production.tryprides.customer.R;

public class PromoDescriptionFragment_ViewBinding implements Unbinder {
  private PromoDescriptionFragment target;

  /**
   * Kept so unbind can detach the click listener from the same button.
   */
  private View useCouponView;

  public PromoDescriptionFragment_ViewBinding(final PromoDescriptionFragment target, View source) {
    this.target = target;

    View view;
    target.tvOfferingName = Utils.findRequiredViewAsType(source, R.id.tvOfferingName, "field 'tvOfferingName'", TextView.class);
    target.tvOfferTitle = Utils.findRequiredViewAsType(source, R.id.tvOfferTitle, "field 'tvOfferTitle'", TextView.class);
    target.tvOfferExpireDate = Utils.findRequiredViewAsType(source, R.id.tvOfferExpireDate, "field 'tvOfferExpireDate'", TextView.class);
    target.tvOfferTerms = Utils.findRequiredViewAsType(source, R.id.tvOfferTerms, "field 'tvOfferTerms'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bUseCoupon, "method 'useCoupon'");
    useCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.useCoupon();
      }
    });
  }

  @Override
  public void unbind() {
    PromoDescriptionFragment target = this.target;
    // A second unbind call throws here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOfferingName = null;
    target.tvOfferTitle = null;
    target.tvOfferExpireDate = null;
    target.tvOfferTerms = null;

    useCouponView.setOnClickListener(null);
    useCouponView = null;
  }
}
