/*
 * Binds views from the fragment's layout into its fields and attaches debounced click handlers to
 * the cancel-order and need-help buttons, using ButterKnife's Unbinder contract. The constructor
 * looks up every view under the given root, casts it, and stores it on the fragment; both buttons
 * forward clicks to the fragment's onViewClicked. unbind reverses this by clearing the fields and
 * detaching the listeners, and it may run only once after construction.
 */
package com.mimevo.pros.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import production.tryprides.customer.R;

public class ProsOrderStatusFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; unbind nulls it and uses that null as its "already
   * cleared" marker.
   */
  private ProsOrderStatusFragment target;

  /**
   * Kept only so unbind can remove the click listener from the cancel button.
   */
  private View cancelOrderView;

  private View needHelpView;

  /**
   * Each required lookup throws if the id is absent under source or the view has a different type,
   * and the description string names the field in that error.
   */
  public ProsOrderStatusFragment_ViewBinding(final ProsOrderStatusFragment target, View source) {
    this.target = target;

    target.tv2r = Utils.findRequiredViewAsType(source, R.id.tv2r, "field 'tv2r'", TextView.class);
    target.tv3r = Utils.findRequiredViewAsType(source, R.id.tv3r, "field 'tv3r'", TextView.class);
    target.ivDeliveryPlaceFeed = Utils.findRequiredViewAsType(source, R.id.ivDeliveryPlaceFeed, "field 'ivDeliveryPlaceFeed'", ImageView.class);
    target.tvDeliveryPlace = Utils.findRequiredViewAsType(source, R.id.tvDeliveryPlace, "field 'tvDeliveryPlace'", TextView.class);
    target.llDeliveryPlaceFeed = Utils.findRequiredViewAsType(source, R.id.llDeliveryPlaceFeed, "field 'llDeliveryPlaceFeed'", LinearLayout.class);
    target.tvDeliveryToValFeed = Utils.findRequiredViewAsType(source, R.id.tvDeliveryToValFeed, "field 'tvDeliveryToValFeed'", TextView.class);
    target.tvAmountValue = Utils.findRequiredViewAsType(source, R.id.tvAmountValue, "field 'tvAmountValue'", TextView.class);
    target.ivPaidVia = Utils.findRequiredViewAsType(source, R.id.ivPaidVia, "field 'ivPaidVia'", ImageView.class);
    target.tvPaidViaValue = Utils.findRequiredViewAsType(source, R.id.tvPaidViaValue, "field 'tvPaidViaValue'", TextView.class);
    target.bNeedHelpFeed = Utils.findRequiredViewAsType(source, R.id.bNeedHelpFeed, "field 'bNeedHelpFeed'", Button.class);
    View view;
    // Fetched once as a plain View so that the same instance is both cast into the bCancelOrder
    // field and given the click listener.
    view = Utils.findRequiredView(source, R.id.bCancelOrder, "field 'bCancelOrder' and method 'onViewClicked'");
    target.bCancelOrder = Utils.castView(view, R.id.bCancelOrder, "field 'bCancelOrder'", Button.class);
    cancelOrderView = view;
    // The debounced listener drops a click that arrives while an earlier one is still being
    // handled, then passes the clicked view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tv1r = Utils.findRequiredViewAsType(source, R.id.tv1r, "field 'tv1r'", TextView.class);
    target.tv1l = Utils.findRequiredViewAsType(source, R.id.tv1l, "field 'tv1l'", TextView.class);
    target.tv2l = Utils.findRequiredViewAsType(source, R.id.tv2l, "field 'tv2l'", TextView.class);
    target.tv3l = Utils.findRequiredViewAsType(source, R.id.tv3l, "field 'tv3l'", TextView.class);
    target.tv4l = Utils.findRequiredViewAsType(source, R.id.tv4l, "field 'tv4l'", TextView.class);
    target.ivFromPlace = Utils.findRequiredViewAsType(source, R.id.ivFromPlace, "field 'ivFromPlace'", ImageView.class);
    target.tvFromPlace = Utils.findRequiredViewAsType(source, R.id.tvFromPlace, "field 'tvFromPlace'", TextView.class);
    target.llFromPlace = Utils.findRequiredViewAsType(source, R.id.llFromPlace, "field 'llFromPlace'", LinearLayout.class);
    target.tvFromToVal = Utils.findRequiredViewAsType(source, R.id.tvFromToVal, "field 'tvFromToVal'", TextView.class);
    target.llFromAddress = Utils.findRequiredViewAsType(source, R.id.llFromAddress, "field 'llFromAddress'", LinearLayout.class);
    target.tv5l = Utils.findRequiredViewAsType(source, R.id.tv5l, "field 'tv5l'", TextView.class);
    target.tvTaskDetails = Utils.findRequiredViewAsType(source, R.id.tvTaskDetails, "field 'tvTaskDetails'", TextView.class);
    target.llAmount = Utils.findRequiredViewAsType(source, R.id.llAmount, "field 'llAmount'", LinearLayout.class);
    target.llPaidVia = Utils.findRequiredViewAsType(source, R.id.llPaidVia, "field 'llPaidVia'", LinearLayout.class);
    // This button gets a listener but no field, while bNeedHelpFeed above gets a field but no
    // listener; onViewClicked receives this view when it is clicked.
    view = Utils.findRequiredView(source, R.id.bNeedHelp, "method 'onViewClicked'");
    needHelpView = view;
    // This listener shares onViewClicked with the cancel button, so that method receives the
    // clicked view for either button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled first, so a second unbind call
    // throws instead of clearing twice.
    ProsOrderStatusFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the view hierarchy, so the fragment no
    // longer holds views that are being discarded.
    target.tv2r = null;
    target.tv3r = null;
    target.ivDeliveryPlaceFeed = null;
    target.tvDeliveryPlace = null;
    target.llDeliveryPlaceFeed = null;
    target.tvDeliveryToValFeed = null;
    target.tvAmountValue = null;
    target.ivPaidVia = null;
    target.tvPaidViaValue = null;
    target.bNeedHelpFeed = null;
    target.bCancelOrder = null;
    target.tv1r = null;
    target.tv1l = null;
    target.tv2l = null;
    target.tv3l = null;
    target.tv4l = null;
    target.ivFromPlace = null;
    target.tvFromPlace = null;
    target.llFromPlace = null;
    target.tvFromToVal = null;
    target.llFromAddress = null;
    target.tv5l = null;
    target.tvTaskDetails = null;
    target.llAmount = null;
    target.llPaidVia = null;

    // The listeners capture target, so they are removed here before the saved views are released.
    cancelOrderView.setOnClickListener(null);
    cancelOrderView = null;
    needHelpView.setOnClickListener(null);
    needHelpView = null;
  }
}
