/*
 * Binds the checkout payment dialog's layout views to its fields and sends clicks on the dismiss
 * area, the back button and the submit button to one shared onViewClicked handler. The constructor
 * finds each view by id inside the given source view and assigns it to the dialog. unbind reverses
 * this by nulling every bound field and detaching the three click listeners. unbind may run only
 * once, and a second call throws.
 */
package com.mimevo.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import production.tryprides.customer.R;

public class CheckoutRequestPaymentDialog_ViewBinding implements Unbinder {
  /**
   * Holds the dialog until unbind runs and is null afterwards, which is how a repeated unbind is
   * detected.
   */
  private CheckoutRequestPaymentDialog target;

  /**
   * Kept here so that unbind can still remove this listener after it has nulled
   * target.dismissView.
   */
  private View viewDismiss;

  private View viewBtnBack;

  private View viewBtnSubmit;

  /**
   * source must contain every id looked up below. A missing id makes the required-view lookup fail
   * with a message that names the field.
   */
  public CheckoutRequestPaymentDialog_ViewBinding(CheckoutRequestPaymentDialog target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dismiss_view, "field 'dismissView' and method 'onViewClicked'");
    target.dismissView = view;
    viewDismiss = view;
    // The listener is debounced. Each of the three clickable views passes itself in, so
    // onViewClicked has to tell them apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvLabelRequest = Utils.findRequiredViewAsType(source, R.id.tv_label_request, "field 'tvLabelRequest'", TextView.class);
    target.tvLabelExpiryTime = Utils.findRequiredViewAsType(source, R.id.tv_label_expiry_time, "field 'tvLabelExpiryTime'", TextView.class);
    target.layoutPaymentStatus = Utils.findRequiredViewAsType(source, R.id.layout_payment_status, "field 'layoutPaymentStatus'", LinearLayout.class);
    target.layoutCancelPayment = Utils.findRequiredViewAsType(source, R.id.layout_cancel_payment, "field 'layoutCancelPayment'", LinearLayout.class);
    target.tvValueExpiry = Utils.findRequiredViewAsType(source, R.id.tv_value_expiry, "field 'tvValueExpiry'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.recyclerCancellationReasons = Utils.findRequiredViewAsType(source, R.id.recycler_cancellation_reasons, "field 'recyclerCancellationReasons'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    // The view is found once and then cast to Button, so the same reference serves both the field
    // and the click listener.
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", Button.class);
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    viewBtnSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // btnTryAgain is bound as a field only, and no click listener is attached to it here.
    target.btnTryAgain = Utils.findRequiredViewAsType(source, R.id.btn_try_again, "field 'btnTryAgain'", Button.class);
  }

  @Override
  public void unbind() {
    CheckoutRequestPaymentDialog target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any field, so any later call trips the guard above even if this
    // call fails part way.
    this.target = null;

    target.dismissView = null;
    target.tvLabelRequest = null;
    target.tvLabelExpiryTime = null;
    target.layoutPaymentStatus = null;
    target.layoutCancelPayment = null;
    target.tvValueExpiry = null;
    target.progressBar = null;
    target.recyclerCancellationReasons = null;
    target.btnBack = null;
    target.btnSubmit = null;
    target.btnTryAgain = null;

    // The listeners are detached through this object's own references, because the dialog's fields
    // were nulled just above.
    viewDismiss.setOnClickListener(null);
    viewDismiss = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;
  }
}
