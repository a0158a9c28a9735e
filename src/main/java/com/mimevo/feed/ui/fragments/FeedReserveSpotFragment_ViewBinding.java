/*
 * Binds a reserve-spot fragment's views and its reserve button, then releases them. The
 * constructor looks up each view by ID in the inflated layout and stores it on the fragment. It
 * also wires the button's click through to onReserveSpotClick. unbind must be called once,
 * afterwards, to clear those fields and detach the listener.
 */
package com.mimevo.feed.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import production.tryprides.customer.R;

public class FeedReserveSpotFragment_ViewBinding implements Unbinder {
  private FeedReserveSpotFragment target;

  /**
   * Held so that unbind can remove the click listener it set, since the button field on the
   * fragment is nulled first.
   */
  private View reserveSpotView;

  /**
   * Each required lookup throws IllegalStateException if the ID is missing from source or has the
   * wrong view type, and the quoted field description names the culprit in that message.
   */
  public FeedReserveSpotFragment_ViewBinding(final FeedReserveSpotFragment target, View source) {
    this.target = target;

    target.layoutMeterFeedUsers = Utils.findRequiredViewAsType(source, R.id.layout_meter_feed_users, "field 'layoutMeterFeedUsers'", LinearLayout.class);
    target.tvPlaceholderFeedIntroudction = Utils.findRequiredViewAsType(source, R.id.tv_placeholder_feed_introudction, "field 'tvPlaceholderFeedIntroudction'", TextView.class);
    // One lookup serves both the field cast and the listener, so the button and the click target
    // are the same view.
    View view = Utils.findRequiredView(source, R.id.btn_reserve_spot, "field 'btnReserveSpot' and method 'onReserveSpotClick'");
    target.btnReserveSpot = Utils.castView(view, R.id.btn_reserve_spot, "field 'btnReserveSpot'", Button.class);
    reserveSpotView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so onReserveSpotClick does not run twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReserveSpotClick();
      }
    });
    target.tvRankDescription = Utils.findRequiredViewAsType(source, R.id.tv_rank_description, "field 'tvRankDescription'", TextView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.ivBg, "field 'ivBg'", ImageView.class);
    target.vSpacing = Utils.findRequiredView(source, R.id.vSpacing, "field 'vSpacing'");
    target.rlCreateHandle = Utils.findRequiredViewAsType(source, R.id.rlCreateHandle, "field 'rlCreateHandle'", RelativeLayout.class);
    target.etCreateHandle = Utils.findRequiredViewAsType(source, R.id.etCreateHandle, "field 'etCreateHandle'", EditText.class);
    target.bSubmit = Utils.findRequiredViewAsType(source, R.id.bSubmit, "field 'bSubmit'", Button.class);
  }

  @Override
  public void unbind() {
    FeedReserveSpotFragment target = this.target;
    // A second unbind reaches here with target already null and fails, rather than silently
    // clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutMeterFeedUsers = null;
    target.tvPlaceholderFeedIntroudction = null;
    target.btnReserveSpot = null;
    target.tvRankDescription = null;
    target.ivBg = null;
    target.vSpacing = null;
    target.rlCreateHandle = null;
    target.etCreateHandle = null;
    target.bSubmit = null;

    // Clearing the listener breaks the anonymous class's reference to the fragment, which would
    // otherwise outlive the unbind.
    reserveSpotView.setOnClickListener(null);
    reserveSpotView = null;
  }
}
