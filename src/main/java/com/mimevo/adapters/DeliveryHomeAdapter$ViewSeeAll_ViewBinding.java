/*
 * Binds the one "see all" LinearLayout of a ViewSeeAll holder by id and clears it on unbind. The
 * lookup fails if the view is missing or is not a LinearLayout. unbind may run once, and a second
 * call throws.
 */
package com.mimevo.adapters;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import production.tryprides.customer.R;

public class DeliveryHomeAdapter$ViewSeeAll_ViewBinding implements Unbinder {
  private DeliveryHomeAdapter.ViewSeeAll target;

  public DeliveryHomeAdapter$ViewSeeAll_ViewBinding(DeliveryHomeAdapter.ViewSeeAll target, View source) {
    this.target = target;

    target.llSeeAll = Utils.findRequiredViewAsType(source, R.id.ll_see_all, "field 'llSeeAll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DeliveryHomeAdapter.ViewSeeAll target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSeeAll = null;
  }
}
