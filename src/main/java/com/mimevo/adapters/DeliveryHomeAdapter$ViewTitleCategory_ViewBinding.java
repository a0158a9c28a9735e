/*
 * Binds the icon, title, arrow views and container of a ViewTitleCategory holder by id, and clears
 * them on unbind. Each lookup checks that the view exists and has the declared type, so a layout
 * that lacks one of these ids fails when the holder is bound. unbind nulls the target before
 * clearing the fields, so it may run only once.
 */
package com.mimevo.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import production.tryprides.customer.R;

public class DeliveryHomeAdapter$ViewTitleCategory_ViewBinding implements Unbinder {
  private DeliveryHomeAdapter.ViewTitleCategory target;

  public DeliveryHomeAdapter$ViewTitleCategory_ViewBinding(DeliveryHomeAdapter.ViewTitleCategory target,
      View source) {
    this.target = target;

    // The field name is spelled tvCateogoryTitle to match the holder field and the view id as they
    // stand.
    target.iconTitle = Utils.findRequiredViewAsType(source, R.id.icon_title, "field 'iconTitle'", ImageView.class);
    target.tvCateogoryTitle = Utils.findRequiredViewAsType(source, R.id.tv_cateogory_title, "field 'tvCateogoryTitle'", TextView.class);
    target.tvCategoryArrow = Utils.findRequiredViewAsType(source, R.id.tv_category_arrow, "field 'tvCategoryArrow'", TextView.class);
    target.ivCategoryArrow = Utils.findRequiredViewAsType(source, R.id.iv_category_arrow, "field 'ivCategoryArrow'", ImageView.class);
    target.rLCategory = Utils.findRequiredViewAsType(source, R.id.rLCategory, "field 'rLCategory'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DeliveryHomeAdapter.ViewTitleCategory target = this.target;
    // A second unbind finds a null target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconTitle = null;
    target.tvCateogoryTitle = null;
    target.tvCategoryArrow = null;
    target.ivCategoryArrow = null;
    target.rLCategory = null;
  }
}
