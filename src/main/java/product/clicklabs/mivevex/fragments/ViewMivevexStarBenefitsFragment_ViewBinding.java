/*
 * Binds a ViewMivevexStarBenefitsFragment to views under a root view using ButterKnife. The
 * constructor finds the list, the upgrade button and the root layout by id, sets them into the
 * fragment's fields, and gives the button a debounced listener that calls the fragment's onClick.
 * unbind undoes this exactly once.
 */
package product.clicklabs.mivevex.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import product.clicklabs.jugnoo.utils.NonScrollListView;

import production.tryprides.customer.R;

public class ViewMivevexStarBenefitsFragment_ViewBinding implements Unbinder {
  private ViewMivevexStarBenefitsFragment target;

  /**
   * Kept so unbind can detach the click listener even after the fragment's own field is cleared.
   */
  private View btnUpgradeNowView;

  public ViewMivevexStarBenefitsFragment_ViewBinding(final ViewMivevexStarBenefitsFragment target,
      View source) {
    this.target = target;

    View view;
    target.rvBenefits = Utils.findRequiredViewAsType(source, R.id.rvBenefits, "field 'rvBenefits'", NonScrollListView.class);
    // A missing id throws here at bind time rather than failing later.
    view = Utils.findRequiredView(source, R.id.btnUpgradeNow, "field 'btnUpgradeNow' and method 'onClick'");
    target.btnUpgradeNow = Utils.castView(view, R.id.btnUpgradeNow, "field 'btnUpgradeNow'", Button.class);
    btnUpgradeNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ViewMivevexStarBenefitsFragment target = this.target;
    // Because target is nulled below, a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBenefits = null;
    target.btnUpgradeNow = null;
    target.rootLayout = null;

    btnUpgradeNowView.setOnClickListener(null);
    btnUpgradeNowView = null;
  }
}
