/*
 * Binds the sharing screen's text views onto a fragment after a spot has been reserved, and clears
 * them again. The constructor resolves each view by ID in the inflated layout and assigns it to a
 * matching field on the fragment. unbind, called once after that, nulls each of those fields. No
 * click listeners are set here, so nothing else needs detaching.
 */
package com.mimevo.feed.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import production.tryprides.customer.R;

public class FeedSpotReservedSharingFragment_ViewBinding implements Unbinder {
  private FeedSpotReservedSharingFragment target;

  /**
   * Each lookup throws IllegalStateException when the ID is absent or its view is not a TextView,
   * naming the field in the message, so a layout change fails at bind time rather than later.
   */
  public FeedSpotReservedSharingFragment_ViewBinding(FeedSpotReservedSharingFragment target,
      View source) {
    this.target = target;

    target.tvRankDescription = Utils.findRequiredViewAsType(source, R.id.tvRankDescription, "field 'tvRankDescription'", TextView.class);
    target.tvWantEarlyAccessMessage = Utils.findRequiredViewAsType(source, R.id.tvWantEarlyAccessMessage, "field 'tvWantEarlyAccessMessage'", TextView.class);
    target.tvShareFB = Utils.findRequiredViewAsType(source, R.id.tvShareFB, "field 'tvShareFB'", TextView.class);
    target.tvShareTweet = Utils.findRequiredViewAsType(source, R.id.tvShareTweet, "field 'tvShareTweet'", TextView.class);
    target.tvShareEmail = Utils.findRequiredViewAsType(source, R.id.tvShareEmail, "field 'tvShareEmail'", TextView.class);
    target.tvShareWhatsapp = Utils.findRequiredViewAsType(source, R.id.tvShareWhatsapp, "field 'tvShareWhatsapp'", TextView.class);
    target.tvMoreSharingOptions = Utils.findRequiredViewAsType(source, R.id.tvMoreSharingOptions, "field 'tvMoreSharingOptions'", TextView.class);
    target.tvWantEarlyAccess = Utils.findRequiredViewAsType(source, R.id.tvWantEarlyAccess, "field 'tvWantEarlyAccess'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field cleared before the views are nulled, so a
    // repeat call hits the guard below.
    FeedSpotReservedSharingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRankDescription = null;
    target.tvWantEarlyAccessMessage = null;
    target.tvShareFB = null;
    target.tvShareTweet = null;
    target.tvShareEmail = null;
    target.tvShareWhatsapp = null;
    target.tvMoreSharingOptions = null;
    target.tvWantEarlyAccess = null;
  }
}
