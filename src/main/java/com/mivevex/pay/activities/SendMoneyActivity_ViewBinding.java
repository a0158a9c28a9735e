/*
 * Connects a SendMoneyActivity to its inflated layout and later disconnects it. The constructor
 * looks up each required view by id, stores it in the activity's fields and attaches debounced
 * click listeners that call the activity's backBtnClicked and sendBtnClicked. unbind nulls those
 * fields and removes both listeners, and works only once per instance.
 */
package com.mivevex.pay.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;


public class SendMoneyActivity_ViewBinding implements Unbinder {
  private SendMoneyActivity target;

  /**
   * Kept only so unbind can detach the back button's click listener.
   */
  private View backBtnView;

  private View sendMoneyView;

  public SendMoneyActivity_ViewBinding(final SendMoneyActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not of the requested type; the string names the
    // field in that error message.
    target.mToolBar = Utils.findRequiredViewAsType(source, production.tryprides.customer.R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.toolbarTitleTxt = Utils.findRequiredViewAsType(source, production.tryprides.customer.R.id.toolbar_title, "field 'toolbarTitleTxt'", TextView.class);
    view = Utils.findRequiredView(source, production.tryprides.customer.R.id.back_btn, "field 'backBtn' and method 'backBtnClicked'");
    target.backBtn = Utils.castView(view, production.tryprides.customer.R.id.back_btn, "field 'backBtn'", ImageButton.class);
    backBtnView = view;
    // The debouncing listener ignores rapid repeat taps, so backBtnClicked is not run twice for
    // one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backBtnClicked();
      }
    });
    target.contactNameTxt = Utils.findRequiredViewAsType(source, production.tryprides.customer.R.id.contact_name_txt, "field 'contactNameTxt'", TextView.class);
    target.contactMobileTxt = Utils.findRequiredViewAsType(source, production.tryprides.customer.R.id.mobile_txt, "field 'contactMobileTxt'", TextView.class);
    target.contactImage = Utils.findRequiredViewAsType(source, production.tryprides.customer.R.id.contact_image, "field 'contactImage'", ImageView.class);
    target.messageET = Utils.findRequiredViewAsType(source, production.tryprides.customer.R.id.message_et, "field 'messageET'", EditText.class);
    target.amountET = Utils.findRequiredViewAsType(source, production.tryprides.customer.R.id.amount_et, "field 'amountET'", EditText.class);
    // This layout has no matching field; only its click handler is bound, so the view is kept
    // solely for unbind.
    view = Utils.findRequiredView(source, production.tryprides.customer.R.id.relativeLayoutSendMoney, "method 'sendBtnClicked'");
    sendMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendBtnClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SendMoneyActivity target = this.target;
    // A second unbind throws here, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.toolbarTitleTxt = null;
    target.backBtn = null;
    target.contactNameTxt = null;
    target.contactMobileTxt = null;
    target.contactImage = null;
    target.messageET = null;
    target.amountET = null;

    // Detaching listeners stops these views from holding the anonymous classes that reference the
    // activity.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    sendMoneyView.setOnClickListener(null);
    sendMoneyView = null;
  }
}
