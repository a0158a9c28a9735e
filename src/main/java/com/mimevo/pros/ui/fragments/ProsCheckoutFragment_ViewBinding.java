/*
 * Connects a checkout fragment to its layout: the constructor looks up each required child of the
 * given root view by resource id and stores it in the matching field of the fragment. On five
 * clickable views it also installs a listener that forwards the click to the fragment's single
 * onViewClicked method, which tells the views apart by the View it receives. Those five views are
 * kept here so that unbind can detach their listeners later. unbind then clears the fragment's
 * view fields and the listeners, and may run only once per binding.
 */
package com.mimevo.pros.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import production.tryprides.customer.R;

public class ProsCheckoutFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, so a null value marks the binding as already
   * cleared.
   */
  private ProsCheckoutFragment target;

  /**
   * Kept only so that unbind can remove this view's click listener; the same holds for the four
   * view fields below.
   */
  private View tvRateCardView;

  private View relativeLayoutDeliveryAddressView;

  private View tvSelectTimeSlotView;

  private View tvSelectDateView;

  private View relativeLayoutCashView;

  /**
   * Every lookup is required: if source lacks one of the ids, Butter Knife throws at once, and the
   * quoted string names the field or method in that error, so a layout change fails here rather
   * than later with a null field.
   */
  public ProsCheckoutFragment_ViewBinding(final ProsCheckoutFragment target, View source) {
    this.target = target;

    View view;
    target.editTextDeliveryInstructions = Utils.findRequiredViewAsType(source, R.id.editTextDeliveryInstructions, "field 'editTextDeliveryInstructions'", EditText.class);
    // Looked up as a plain View first so that the same reference can both be cast into the
    // fragment field and be kept locally for unbind.
    view = Utils.findRequiredView(source, R.id.tvRateCard, "field 'tvRateCard' and method 'onViewClicked'");
    target.tvRateCard = Utils.castView(view, R.id.tvRateCard, "field 'tvRateCard'", TextView.class);
    tvRateCardView = view;
    // The debouncing listener drops further clicks on any bound view until a re-enable task posted
    // to the main thread runs, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.imageViewAddressType = Utils.findRequiredViewAsType(source, R.id.imageViewAddressType, "field 'imageViewAddressType'", ImageView.class);
    target.textViewAddressName = Utils.findRequiredViewAsType(source, R.id.textViewAddressName, "field 'textViewAddressName'", TextView.class);
    target.textViewAddressValue = Utils.findRequiredViewAsType(source, R.id.textViewAddressValue, "field 'textViewAddressValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relativeLayoutDeliveryAddress, "field 'relativeLayoutDeliveryAddress' and method 'onViewClicked'");
    target.relativeLayoutDeliveryAddress = Utils.castView(view, R.id.relativeLayoutDeliveryAddress, "field 'relativeLayoutDeliveryAddress'", RelativeLayout.class);
    relativeLayoutDeliveryAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.imageViewDeliveryAddressForward = Utils.findRequiredViewAsType(source, R.id.imageViewDeliveryAddressForward, "field 'imageViewDeliveryAddressForward'", ImageView.class);
    target.tvNoAddressAlert = Utils.findRequiredViewAsType(source, R.id.tvNoAddressAlert, "field 'tvNoAddressAlert'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvSelectDate, "field 'tvSelectDate' and method 'onViewClicked'");
    target.tvSelectDate = Utils.castView(view, R.id.tvSelectDate, "field 'tvSelectDate'", TextView.class);
    tvSelectDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSelectTimeSlot, "field 'tvSelectTimeSlot' and method 'onViewClicked'");
    target.tvSelectTimeSlot = Utils.castView(view, R.id.tvSelectTimeSlot, "field 'tvSelectTimeSlot'", TextView.class);
    tvSelectTimeSlotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.imageViewCashRadio = Utils.findRequiredViewAsType(source, R.id.imageViewCashRadio, "field 'imageViewCashRadio'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.relativeLayoutCash, "field 'relativeLayoutCash' and method 'onViewClicked'");
    target.relativeLayoutCash = Utils.castView(view, R.id.relativeLayoutCash, "field 'relativeLayoutCash'", RelativeLayout.class);
    relativeLayoutCashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llPaymentOptions = Utils.findRequiredViewAsType(source, R.id.llPaymentOptions, "field 'llPaymentOptions'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, production.tryprides.customer.R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.linearLayoutRoot = Utils.findRequiredViewAsType(source, R.id.linearLayoutRoot, "field 'linearLayoutRoot'", RelativeLayout.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tvProductName, "field 'tvProductName'", TextView.class);
    target.tvTerms = Utils.findRequiredViewAsType(source, R.id.tvTerms, "field 'tvTerms'", TextView.class);
  }

  @Override
  public void unbind() {
    // Read into a local first so that the fields can still be cleared through it after this.target
    // is nulled.
    ProsCheckoutFragment target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextDeliveryInstructions = null;
    target.tvRateCard = null;
    target.imageViewAddressType = null;
    target.textViewAddressName = null;
    target.textViewAddressValue = null;
    target.relativeLayoutDeliveryAddress = null;
    target.imageViewDeliveryAddressForward = null;
    target.tvNoAddressAlert = null;
    target.tvSelectDate = null;
    target.tvSelectTimeSlot = null;
    target.imageViewCashRadio = null;
    target.relativeLayoutCash = null;
    target.llPaymentOptions = null;
    target.scrollView = null;
    target.linearLayoutRoot = null;
    target.tvProductName = null;
    target.tvTerms = null;

    // Listeners are removed as well as the fields nulled, since each anonymous listener holds the
    // fragment and would otherwise keep it reachable from any view that is still referenced.
    tvRateCardView.setOnClickListener(null);
    tvRateCardView = null;
    relativeLayoutDeliveryAddressView.setOnClickListener(null);
    relativeLayoutDeliveryAddressView = null;
    tvSelectDateView.setOnClickListener(null);
    tvSelectDateView = null;
    tvSelectTimeSlotView.setOnClickListener(null);
    tvSelectTimeSlotView = null;
    relativeLayoutCashView.setOnClickListener(null);
    relativeLayoutCashView = null;
  }
}
