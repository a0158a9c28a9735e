/*
 * Binds six views of a feedback layout to fields of a NewFeedbackFragment and sends clicks on two
 * of them, tv_view_invoice and btn_submit, to its onClick method. The constructor looks the views
 * up and saves the two clickable ones. unbind nulls the fragment's fields, then clears those two
 * listeners, and throws if called twice.
 */
package com.mimevo.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimevo.utils.RatingBarMenuFeedback;

import production.tryprides.customer.R;

public class NewFeedbackFragment_ViewBinding implements Unbinder {
  private NewFeedbackFragment target;

  // Views with click listeners, kept so the listeners can be cleared on unbind.
  private View tvViewInvoiceView;

  private View btnSubmitView;

  /**
   * An id missing from source, or a view of another class, makes the lookup throw
   * IllegalStateException and the constructor does not complete.
   */
  public NewFeedbackFragment_ViewBinding(final NewFeedbackFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_view_invoice, "field 'tvViewInvoice' and method 'onClick'");
    target.tvViewInvoice = Utils.castView(view, R.id.tv_view_invoice, "field 'tvViewInvoice'", TextView.class);
    tvViewInvoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both clickable views share onClick, so the handler can tell them apart only by the id of
        // v: tv_view_invoice or btn_submit.
        target.onClick(v);
      }
    });
    target.tvRateExperience = Utils.findRequiredViewAsType(source, R.id.tv_rate_experience, "field 'tvRateExperience'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", RatingBarMenuFeedback.class);
    target.edtFeedbackTitle = Utils.findRequiredViewAsType(source, R.id.edt_feedback_title, "field 'edtFeedbackTitle'", EditText.class);
    target.edtFeedbackDescc = Utils.findRequiredViewAsType(source, R.id.edt_feedback_descc, "field 'edtFeedbackDescc'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    NewFeedbackFragment target = this.target;
    // Guards against a second unbind, which would otherwise fail on the saved views already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvViewInvoice = null;
    target.tvRateExperience = null;
    target.ratingBar = null;
    target.edtFeedbackTitle = null;
    target.edtFeedbackDescc = null;
    target.btnSubmit = null;

    // Removing the listeners drops their captured reference to the fragment, and no later tap
    // reaches onClick.
    tvViewInvoiceView.setOnClickListener(null);
    tvViewInvoiceView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
