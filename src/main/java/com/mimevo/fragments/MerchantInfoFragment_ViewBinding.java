/*
 * Binds the views of a merchant details layout to fields of a MerchantInfoFragment and sends
 * clicks on twelve of them to its single onViewClicked method, using the Butter Knife Utils
 * lookups and DebouncingOnClickListener. The constructor runs once, given the fragment and the
 * root of its inflated layout, and fills the fragment's view fields in a fixed order. For each
 * clickable view it also saves the view in a private field of this class. unbind reverses both
 * steps: it nulls the fragment's fields, then removes each saved listener. The target field is set
 * by the constructor and cleared by the first unbind, so a second unbind throws.
 */
package com.mimevo.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimevo.utils.RatingBarMenuFeedback;

import product.clicklabs.mivevex.utils.ProgressWheel;

import production.tryprides.customer.R;

public class MerchantInfoFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; non-null from construction until the first unbind, and its null
   * value is what makes a repeated unbind fail.
   */
  private MerchantInfoFragment target;

  // Views with click listeners, kept so the listeners can be cleared on unbind.
  private View tvReviewCountView;

  private View bOrderOnlineView;

  private View tvMerchantAddressView;

  private View llSeeAllView;

  private View llOfferView;

  private View tvSubmitReviewView;

  private View tvMerchantPhoneView;

  private View llLocateView;

  private View llPayView;

  private View llChatNowView;

  /**
   * This view and llCallView are bound only for their click listeners: no fragment field receives
   * them, so these private fields are the only references kept for clearing the listeners.
   */
  private View llEditReviewView;

  private View llCallView;

  /**
   * source must be the root of a hierarchy that contains every id used below. A missing id makes
   * findRequiredView throw IllegalStateException with the quoted description in its message, and a
   * view of the wrong class makes castView throw. Lookups run in order, so if one fails the
   * constructor throws and the fragment fields assigned before it stay set.
   */
  public MerchantInfoFragment_ViewBinding(final MerchantInfoFragment target, View source) {
    this.target = target;

    // Reused holder for each clickable view, from its lookup through its cast to storing it in the
    // matching private field.
    View view;
    // findRequiredViewAsType does the lookup and the cast in one call. It is used for views that
    // only need a field, while clickable views take the two-step form so the uncast view can be
    // kept.
    target.tvMerchantName = Utils.findRequiredViewAsType(source, R.id.tvMerchantName, "field 'tvMerchantName'", TextView.class);
    // The description names both the field and the handler method, so an error for this id points
    // at both bindings.
    view = Utils.findRequiredView(source, R.id.tvReviewCount, "field 'tvReviewCount' and method 'onViewClicked'");
    target.tvReviewCount = Utils.castView(view, R.id.tvReviewCount, "field 'tvReviewCount'", TextView.class);
    // Saved as a plain View because unbind only needs setOnClickListener, which every View has.
    tvReviewCountView = view;
    // Each listener captures the final parameter target and forwards the clicked view. One handler
    // serves all twelve clickable views, so the view's id is what tells them apart; a tap on the
    // phone text, for example, arrives as onViewClicked with the view whose id is tvMerchantPhone.
    // DebouncingOnClickListener drops a click that arrives before the reset posted by the previous
    // accepted click has run, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvOpensAt = Utils.findRequiredViewAsType(source, R.id.tvOpensAt, "field 'tvOpensAt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bOrderOnline, "field 'bOrderOnline' and method 'onViewClicked'");
    target.bOrderOnline = Utils.castView(view, R.id.bOrderOnline, "field 'bOrderOnline'", Button.class);
    bOrderOnlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMerchantAddress, "field 'tvMerchantAddress' and method 'onViewClicked'");
    target.tvMerchantAddress = Utils.castView(view, R.id.tvMerchantAddress, "field 'tvMerchantAddress'", TextView.class);
    tvMerchantAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvTopReviews = Utils.findRequiredViewAsType(source, R.id.rvTopReviews, "field 'rvTopReviews'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.llSeeAll, "field 'llSeeAll' and method 'onViewClicked'");
    target.llSeeAll = Utils.castView(view, R.id.llSeeAll, "field 'llSeeAll'", LinearLayout.class);
    llSeeAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSeeAllReviews = Utils.findRequiredViewAsType(source, R.id.tvSeeAllReviews, "field 'tvSeeAllReviews'", TextView.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progressWheel, "field 'progressWheel'", ProgressWheel.class);
    target.tvReviewsHeader = Utils.findRequiredViewAsType(source, R.id.tvReviewsHeader, "field 'tvReviewsHeader'", TextView.class);
    target.tvNoReviews = Utils.findRequiredViewAsType(source, R.id.tvNoReviews, "field 'tvNoReviews'", TextView.class);
    // The fully qualified R here names the same class as the imported R.
    target.scrollView = Utils.findRequiredViewAsType(source, production.tryprides.customer.R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.tvCuisines = Utils.findRequiredViewAsType(source, R.id.tvCuisines, "field 'tvCuisines'", TextView.class);
    target.tvDeliversIn = Utils.findRequiredViewAsType(source, R.id.tv_delivers_in, "field 'tvDeliversIn'", TextView.class);
    target.tvMinOrderAmt = Utils.findRequiredViewAsType(source, R.id.tv_min_order_amt, "field 'tvMinOrderAmt'", TextView.class);
    target.tvOffer = Utils.findRequiredViewAsType(source, R.id.tvOffer, "field 'tvOffer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llOffer, "field 'llOffer' and method 'onViewClicked'");
    target.llOffer = Utils.castView(view, R.id.llOffer, "field 'llOffer'", LinearLayout.class);
    llOfferView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvOpenStatus = Utils.findRequiredViewAsType(source, R.id.tvOpenStatus, "field 'tvOpenStatus'", TextView.class);
    target.layoutOrderDetails = Utils.findRequiredViewAsType(source, R.id.layout_order_details, "field 'layoutOrderDetails'", RelativeLayout.class);
    target.tvlabelBullet = Utils.findRequiredViewAsType(source, R.id.tvlabelBullet, "field 'tvlabelBullet'", TextView.class);
    target.ratingBarReview = Utils.findRequiredViewAsType(source, R.id.ratingBarReview, "field 'ratingBarReview'", RatingBarMenuFeedback.class);
    target.etReview = Utils.findRequiredViewAsType(source, R.id.etReview, "field 'etReview'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvSubmitReview, "field 'tvSubmitReview' and method 'onViewClicked'");
    target.tvSubmitReview = Utils.castView(view, R.id.tvSubmitReview, "field 'tvSubmitReview'", TextView.class);
    tvSubmitReviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvReviewTextCount = Utils.findRequiredViewAsType(source, R.id.tvReviewTextCount, "field 'tvReviewTextCount'", TextView.class);
    target.tvRateRestaurant = Utils.findRequiredViewAsType(source, R.id.tvRateRestaurant, "field 'tvRateRestaurant'", TextView.class);
    // Plain View fields such as this one, dividerBelowDetails and viewCenterOrder use
    // findRequiredView alone, since no cast is needed.
    target.vAddReviewSep = Utils.findRequiredView(source, R.id.vAddReviewSep, "field 'vAddReviewSep'");
    target.photosCount = Utils.findRequiredViewAsType(source, R.id.photos_count, "field 'photosCount'", TextView.class);
    target.recyclerViewPhotos = Utils.findRequiredViewAsType(source, R.id.recycler_view_photos, "field 'recyclerViewPhotos'", RecyclerView.class);
    target.layoutPhotos = Utils.findRequiredViewAsType(source, R.id.layout_photos, "field 'layoutPhotos'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvMerchantPhone, "field 'tvMerchantPhone' and method 'onViewClicked'");
    target.tvMerchantPhone = Utils.castView(view, R.id.tvMerchantPhone, "field 'tvMerchantPhone'", TextView.class);
    tvMerchantPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvOutOfRadiusFatafatBanner = Utils.findRequiredViewAsType(source, R.id.tvOutOfRadiusFatafatBanner, "field 'tvOutOfRadiusFatafatBanner'", TextView.class);
    target.llMyReview = Utils.findRequiredViewAsType(source, R.id.llMyReview, "field 'llMyReview'", LinearLayout.class);
    target.llRatingStars = Utils.findRequiredViewAsType(source, R.id.llRatingStars, "field 'llRatingStars'", LinearLayout.class);
    target.tvRating = Utils.findRequiredViewAsType(source, R.id.tvRating, "field 'tvRating'", TextView.class);
    target.dividerBelowDetails = Utils.findRequiredView(source, R.id.divider_below_details, "field 'dividerBelowDetails'");
    view = Utils.findRequiredView(source, R.id.llLocate, "field 'llLocate' and method 'onViewClicked'");
    target.llLocate = Utils.castView(view, R.id.llLocate, "field 'llLocate'", LinearLayout.class);
    llLocateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llPay, "field 'llPay' and method 'onViewClicked'");
    target.llPay = Utils.castView(view, R.id.llPay, "field 'llPay'", LinearLayout.class);
    llPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llChatNow, "field 'llChatNow' and method 'onViewClicked'");
    target.llChatNow = Utils.castView(view, R.id.llChatNow, "field 'llChatNow'", LinearLayout.class);
    llChatNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivPay = Utils.findRequiredViewAsType(source, R.id.ivPay, "field 'ivPay'", ImageView.class);
    target.ivChatNow = Utils.findRequiredViewAsType(source, R.id.ivChatNow, "field 'ivChatNow'", ImageView.class);
    target.labelDeliversIn = Utils.findRequiredViewAsType(source, R.id.label_delivers_in, "field 'labelDeliversIn'", TextView.class);
    target.viewCenterOrder = Utils.findRequiredView(source, R.id.view_center_order, "field 'viewCenterOrder'");
    target.labelMinOrderAmt = Utils.findRequiredViewAsType(source, R.id.label_min_order_amt, "field 'labelMinOrderAmt'", TextView.class);
    target.tvMerchantMinOrder = Utils.findRequiredViewAsType(source, R.id.tvMerchantMinOrder, "field 'tvMerchantMinOrder'", TextView.class);
    target.llMerchantMinOrderStrip = Utils.findRequiredViewAsType(source, R.id.llMerchantMinOrderStrip, "field 'llMerchantMinOrderStrip'", LinearLayout.class);
    target.ivStarRestaurantRating = Utils.findRequiredViewAsType(source, R.id.ivStarRestaurantRating, "field 'ivStarRestaurantRating'", ImageView.class);
    target.tvRestaurantRating = Utils.findRequiredViewAsType(source, R.id.tvRestaurantRating, "field 'tvRestaurantRating'", TextView.class);
    target.tvRatingReview = Utils.findRequiredViewAsType(source, R.id.tvRatingReview, "field 'tvRatingReview'", TextView.class);
    target.llRatingParent = Utils.findRequiredViewAsType(source, R.id.llRatingParent, "field 'llRatingParent'", LinearLayout.class);
    // The description names only the method because no fragment field receives this view; only
    // llEditReviewView keeps it.
    view = Utils.findRequiredView(source, R.id.llEditReview, "method 'onViewClicked'");
    llEditReviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Same click-only binding as llEditReview, with llCallView as its only kept reference.
    view = Utils.findRequiredView(source, R.id.llCall, "method 'onViewClicked'");
    llCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Detaches the fragment from every view and listener set up by the constructor, and can succeed
   * only once per binding.
   */
  @Override
  public void unbind() {
    // Copied to a local so the field can be nulled first while the rest of the method still
    // reaches the fragment.
    MerchantInfoFragment target = this.target;
    // A second call fails here instead of failing later on the saved views, which the first call
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the field before any other work means a repeated call is rejected even if this one
    // stops partway.
    this.target = null;

    // Nulling each field lets the fragment outlive its view hierarchy without keeping those views
    // reachable through it.
    target.tvMerchantName = null;
    target.tvReviewCount = null;
    target.tvOpensAt = null;
    target.bOrderOnline = null;
    target.tvMerchantAddress = null;
    target.rvTopReviews = null;
    target.llSeeAll = null;
    target.tvSeeAllReviews = null;
    target.progressWheel = null;
    target.tvReviewsHeader = null;
    target.tvNoReviews = null;
    target.scrollView = null;
    target.tvCuisines = null;
    target.tvDeliversIn = null;
    target.tvMinOrderAmt = null;
    target.tvOffer = null;
    target.llOffer = null;
    target.tvOpenStatus = null;
    target.layoutOrderDetails = null;
    target.tvlabelBullet = null;
    target.ratingBarReview = null;
    target.etReview = null;
    target.tvSubmitReview = null;
    target.tvReviewTextCount = null;
    target.tvRateRestaurant = null;
    target.vAddReviewSep = null;
    target.photosCount = null;
    target.recyclerViewPhotos = null;
    target.layoutPhotos = null;
    target.tvMerchantPhone = null;
    target.tvOutOfRadiusFatafatBanner = null;
    target.llMyReview = null;
    target.llRatingStars = null;
    target.tvRating = null;
    target.dividerBelowDetails = null;
    target.llLocate = null;
    target.llPay = null;
    target.llChatNow = null;
    target.ivPay = null;
    target.ivChatNow = null;
    target.labelDeliversIn = null;
    target.viewCenterOrder = null;
    target.labelMinOrderAmt = null;
    target.tvMerchantMinOrder = null;
    target.llMerchantMinOrderStrip = null;
    target.ivStarRestaurantRating = null;
    target.tvRestaurantRating = null;
    target.tvRatingReview = null;
    target.llRatingParent = null;

    // Clearing each listener removes the anonymous listener, and with it the captured reference to
    // the fragment, so the views no longer reach it and no later tap calls onViewClicked. These
    // calls have no null checks and rely on the constructor having completed, which sets every
    // saved view.
    tvReviewCountView.setOnClickListener(null);
    tvReviewCountView = null;
    bOrderOnlineView.setOnClickListener(null);
    bOrderOnlineView = null;
    tvMerchantAddressView.setOnClickListener(null);
    tvMerchantAddressView = null;
    llSeeAllView.setOnClickListener(null);
    llSeeAllView = null;
    llOfferView.setOnClickListener(null);
    llOfferView = null;
    tvSubmitReviewView.setOnClickListener(null);
    tvSubmitReviewView = null;
    tvMerchantPhoneView.setOnClickListener(null);
    tvMerchantPhoneView = null;
    llLocateView.setOnClickListener(null);
    llLocateView = null;
    llPayView.setOnClickListener(null);
    llPayView = null;
    llChatNowView.setOnClickListener(null);
    llChatNowView = null;
    llEditReviewView.setOnClickListener(null);
    llEditReviewView = null;
    llCallView.setOnClickListener(null);
    llCallView = null;
  }
}
