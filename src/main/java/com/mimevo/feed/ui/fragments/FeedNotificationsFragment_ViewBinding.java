/*
 * Looks up three required views in a fragment's layout and stores them in its fields, then nulls
 * those fields on unbind so the fragment stops holding the views.
 */
package com.mimevo.feed.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import production.tryprides.customer.R;

public class FeedNotificationsFragment_ViewBinding implements Unbinder {
  private FeedNotificationsFragment target;

  public FeedNotificationsFragment_ViewBinding(FeedNotificationsFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.rvNotifications = Utils.findRequiredViewAsType(source, R.id.rvNotifications, "field 'rvNotifications'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.llNoNotifications = Utils.findRequiredViewAsType(source, R.id.llNoNotifications, "field 'llNoNotifications'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FeedNotificationsFragment target = this.target;
    // A second unbind call fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvNotifications = null;
    target.swipeRefreshLayout = null;
    target.llNoNotifications = null;
  }
}
