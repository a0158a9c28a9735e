/*
 * Binds MainActivity's toolbar and drawer fields to views in a source layout and routes clicks on
 * three views to backBtnClicked, sendMoneyImgClicked and requestMoneyImgClicked. The binding keeps
 * the target and the three clickable views, so unbind can clear the fields and detach the
 * listeners exactly once.
 */
package com.mivevex.pay.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View viewBackBtn;

  private View viewSendMoney;

  private View viewRequestMoney;

  /**
   * findRequiredView and findRequiredViewAsType throw if an ID is absent or has the wrong type,
   * and the quoted field or method name appears in the error message.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mToolBar = Utils.findRequiredViewAsType(source, production.tryprides.customer.R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.drawer = Utils.findRequiredViewAsType(source, production.tryprides.customer.R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    view = Utils.findRequiredView(source, production.tryprides.customer.R.id.back_btn, "method 'backBtnClicked'");
    viewBackBtn = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a quick double tap produces a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.backBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, production.tryprides.customer.R.id.linearLayoutSendMoney, "method 'sendMoneyImgClicked'");
    viewSendMoney = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.sendMoneyImgClicked();
      }
    });
    view = Utils.findRequiredView(source, production.tryprides.customer.R.id.linearLayoutRequestMoney, "method 'requestMoneyImgClicked'");
    viewRequestMoney = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.requestMoneyImgClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.drawer = null;

      viewBackBtn.setOnClickListener(null);
      viewBackBtn = null;
    viewSendMoney.setOnClickListener(null);
    viewSendMoney = null;
    viewRequestMoney.setOnClickListener(null);
    viewRequestMoney = null;
  }
}
