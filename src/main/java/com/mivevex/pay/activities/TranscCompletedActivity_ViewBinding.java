/*
 * Binds the views of a TranscCompletedActivity to its fields and sends clicks on the back and OK
 * buttons to its backBtnClicked and okBtnClicked methods. unbind undoes all of it. The constructor
 * needs the inflated layout as source, and it must run before any bound field is read. unbind
 * clears the fields and listeners, and it works only once: a second call finds target null and
 * throws.
 */
package com.mivevex.pay.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;


public class TranscCompletedActivity_ViewBinding implements Unbinder {
  private TranscCompletedActivity target;

  /**
   * The back button view is kept here so that unbind can remove its click listener after the
   * target's own backBtn field has been nulled.
   */
  private View backBtnView;

  private View okBtnView;

  public TranscCompletedActivity_ViewBinding(final TranscCompletedActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // and the quoted text names the field in that error.
    target.mToolBar = Utils.findRequiredViewAsType(source, production.tryprides.customer.R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.toolbarTitleTxt = Utils.findRequiredViewAsType(source, production.tryprides.customer.R.id.toolbar_title, "field 'toolbarTitleTxt'", TextView.class);
    view = Utils.findRequiredView(source, production.tryprides.customer.R.id.back_btn, "field 'backBtn' and method 'backBtnClicked'");
    target.backBtn = Utils.castView(view, production.tryprides.customer.R.id.back_btn, "field 'backBtn'", ImageButton.class);
    backBtnView = view;
    // DebouncingOnClickListener ignores a repeated click that comes in quick succession, so a fast
    // double tap runs backBtnClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backBtnClicked();
      }
    });
    target.textViewPaid = Utils.findRequiredViewAsType(source, production.tryprides.customer.R.id.paid_txt, "field 'textViewPaid'", TextView.class);
    target.msgTxt = Utils.findRequiredViewAsType(source, production.tryprides.customer.R.id.message_txt, "field 'msgTxt'", TextView.class);
    target.textViewMessage = Utils.findRequiredViewAsType(source, production.tryprides.customer.R.id.message, "field 'textViewMessage'", TextView.class);
    target.contactNameTxt = Utils.findRequiredViewAsType(source, production.tryprides.customer.R.id.contact_name_txt, "field 'contactNameTxt'", TextView.class);
    target.mobileTxt = Utils.findRequiredViewAsType(source, production.tryprides.customer.R.id.mobile_txt, "field 'mobileTxt'", TextView.class);
    target.contactImg = Utils.findRequiredViewAsType(source, production.tryprides.customer.R.id.contact_image, "field 'contactImg'", ImageView.class);
    view = Utils.findRequiredView(source, production.tryprides.customer.R.id.ok_btn, "field 'buttonOk' and method 'okBtnClicked'");
    target.buttonOk = Utils.castView(view, production.tryprides.customer.R.id.ok_btn, "field 'buttonOk'", Button.class);
    okBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.okBtnClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TranscCompletedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.toolbarTitleTxt = null;
    target.backBtn = null;
    target.textViewPaid = null;
    target.msgTxt = null;
    target.textViewMessage = null;
    target.contactNameTxt = null;
    target.mobileTxt = null;
    target.contactImg = null;
    target.buttonOk = null;

    // Listeners are removed through the saved views because the matching target fields were set to
    // null just above.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    okBtnView.setOnClickListener(null);
    okBtnView = null;
  }
}
