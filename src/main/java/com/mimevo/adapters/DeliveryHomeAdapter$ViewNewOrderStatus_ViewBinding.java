/*
 * Binds the views of a ViewNewOrderStatus holder to its fields by id and clears them again. The
 * constructor looks each id up under the given source view. findRequiredViewAsType fails at bind
 * time if a view is missing or has another type. unbind clears this binding's target and every
 * bound field; a second call throws because the target is already null.
 */
package com.mimevo.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import production.tryprides.customer.R;

public class DeliveryHomeAdapter$ViewNewOrderStatus_ViewBinding implements Unbinder {
  private DeliveryHomeAdapter.ViewNewOrderStatus target;

  public DeliveryHomeAdapter$ViewNewOrderStatus_ViewBinding(DeliveryHomeAdapter.ViewNewOrderStatus target,
      View source) {
    this.target = target;

    target.tvOrderRestaurant = Utils.findRequiredViewAsType(source, R.id.tv_order_restaurant, "field 'tvOrderRestaurant'", TextView.class);
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tvOrderId'", TextView.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    target.tvOrderDescription = Utils.findRequiredViewAsType(source, R.id.tv_order_description, "field 'tvOrderDescription'", TextView.class);
    // This root view is only required to exist; its type is not checked.
    target.rlRootNewOrder = Utils.findRequiredView(source, R.id.rlRootNewOrder, "field 'rlRootNewOrder'");
  }

  @Override
  public void unbind() {
    DeliveryHomeAdapter.ViewNewOrderStatus target = this.target;
    // The target is nulled first, so unbinding twice throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOrderRestaurant = null;
    target.tvOrderId = null;
    target.tvOrderStatus = null;
    target.tvOrderTime = null;
    target.tvOrderDescription = null;
    target.rlRootNewOrder = null;
  }
}
