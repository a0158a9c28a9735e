/*
 * Looks up the views of an order status screen inside a given root view and stores each one in a
 * field of an OrderStatusFragment, then clears those fields again on request. The constructor does
 * all lookups at once, so it must run after the layout holding every listed id has been inflated
 * into source. Between construction and unbind, the fragment's fields point into the source
 * hierarchy. unbind reverses the work exactly once, and a second call fails.
 */
package product.clicklabs.mivevex;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import production.tryprides.customer.R;

public class OrderStatusFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled here; it becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  private OrderStatusFragment target;

  /**
   * Each lookup searches source for an id. If the view is missing or of another class, Butter
   * Knife's Utils throws IllegalStateException naming the quoted field, so one absent or mistyped
   * view stops the binding with earlier fields already assigned.
   */
  public OrderStatusFragment_ViewBinding(OrderStatusFragment target, View source) {
    this.target = target;

    target.tv2r = Utils.findRequiredViewAsType(source, R.id.tv2r, "field 'tv2r'", TextView.class);
    target.tv3r = Utils.findRequiredViewAsType(source, R.id.tv3r, "field 'tv3r'", TextView.class);
    target.ivDeliveryPlaceFeed = Utils.findRequiredViewAsType(source, R.id.ivDeliveryPlaceFeed, "field 'ivDeliveryPlaceFeed'", ImageView.class);
    target.tvDeliveryPlace = Utils.findRequiredViewAsType(source, R.id.tvDeliveryPlace, "field 'tvDeliveryPlace'", TextView.class);
    target.llDeliveryPlaceFeed = Utils.findRequiredViewAsType(source, R.id.llDeliveryPlaceFeed, "field 'llDeliveryPlaceFeed'", LinearLayout.class);
    target.tvDeliveryToValFeed = Utils.findRequiredViewAsType(source, R.id.tvDeliveryToValFeed, "field 'tvDeliveryToValFeed'", TextView.class);
    target.tvAmountValue = Utils.findRequiredViewAsType(source, R.id.tvAmountValue, "field 'tvAmountValue'", TextView.class);
    target.ivPaidVia = Utils.findRequiredViewAsType(source, R.id.ivPaidVia, "field 'ivPaidVia'", ImageView.class);
    target.tvPaidViaValue = Utils.findRequiredViewAsType(source, R.id.tvPaidViaValue, "field 'tvPaidViaValue'", TextView.class);
    target.bNeedHelpFeed = Utils.findRequiredViewAsType(source, R.id.bNeedHelpFeed, "field 'bNeedHelpFeed'", Button.class);
    target.bCancelOrder = Utils.findRequiredViewAsType(source, R.id.bCancelOrder, "field 'bCancelOrder'", Button.class);
    target.tv1r = Utils.findRequiredViewAsType(source, R.id.tv1r, "field 'tv1r'", TextView.class);
    target.tv1l = Utils.findRequiredViewAsType(source, R.id.tv1l, "field 'tv1l'", TextView.class);
    target.tv2l = Utils.findRequiredViewAsType(source, R.id.tv2l, "field 'tv2l'", TextView.class);
    target.tv3l = Utils.findRequiredViewAsType(source, R.id.tv3l, "field 'tv3l'", TextView.class);
    target.tv4l = Utils.findRequiredViewAsType(source, R.id.tv4l, "field 'tv4l'", TextView.class);
    target.ivFromPlace = Utils.findRequiredViewAsType(source, R.id.ivFromPlace, "field 'ivFromPlace'", ImageView.class);
    target.tvFromPlace = Utils.findRequiredViewAsType(source, R.id.tvFromPlace, "field 'tvFromPlace'", TextView.class);
    target.llFromPlace = Utils.findRequiredViewAsType(source, R.id.llFromPlace, "field 'llFromPlace'", LinearLayout.class);
    target.tvFromToVal = Utils.findRequiredViewAsType(source, R.id.tvFromToVal, "field 'tvFromToVal'", TextView.class);
    target.llFromAddress = Utils.findRequiredViewAsType(source, R.id.llFromAddress, "field 'llFromAddress'", LinearLayout.class);
    target.tv5l = Utils.findRequiredViewAsType(source, R.id.tv5l, "field 'tv5l'", TextView.class);
    target.tvTaskDetails = Utils.findRequiredViewAsType(source, R.id.tvTaskDetails, "field 'tvTaskDetails'", TextView.class);
    target.llAmount = Utils.findRequiredViewAsType(source, R.id.llAmount, "field 'llAmount'", LinearLayout.class);
    target.llPaidVia = Utils.findRequiredViewAsType(source, R.id.llPaidVia, "field 'llPaidVia'", LinearLayout.class);
    // The view with this id must be a LinearLayout or a subclass of it, or the type check throws.
    target.rlOrderStatusFeed = Utils.findRequiredViewAsType(source, R.id.rlOrderStatusFeed, "field 'rlOrderStatusFeed'", LinearLayout.class);
    // These two are fetched as plain View with no type check, so any widget class works at these
    // ids.
    target.dividerBelowRlOrderStatusFeed = Utils.findRequiredView(source, R.id.divider_below_rlOrderStatusFeed, "field 'dividerBelowRlOrderStatusFeed'");
    target.feedFragmentShadowTop = Utils.findRequiredView(source, R.id.feed_fragment_shadow_top, "field 'feedFragmentShadowTop'");
    target.cardFeedBillSummary = Utils.findRequiredViewAsType(source, R.id.cardFeedBillSummary, "field 'cardFeedBillSummary'", CardView.class);
    target.llFeedExtraCharges = Utils.findRequiredViewAsType(source, R.id.llFeedExtraCharges, "field 'llFeedExtraCharges'", LinearLayout.class);
    target.btRepeatOrderFeed = Utils.findRequiredViewAsType(source, R.id.btRepeatOrderFeed, "field 'btRepeatOrderFeed'", Button.class);
    // Field and id differ here: btRateOrderFeed is filled from R.id.btRateOrder, so renaming
    // either side means keeping the other in step.
    target.btRateOrderFeed = Utils.findRequiredViewAsType(source, R.id.btRateOrder, "field 'btRateOrderFeed'", Button.class);
    // Both recycler lists and both photo cards must exist in the layout even when no photos are
    // shown, since every lookup here is required.
    target.rvFeedPickupImages = Utils.findRequiredViewAsType(source, R.id.rvFeedPickupImages, "field 'rvFeedPickupImages'", RecyclerView.class);
    target.rvFeedDeliveriesImages = Utils.findRequiredViewAsType(source, R.id.rvFeedDeliveriesImages, "field 'rvFeedDeliveriesImages'", RecyclerView.class);
    target.cardDeliveriesFeedPhotos = Utils.findRequiredViewAsType(source, R.id.cardDeliveriesFeedPhotos, "field 'cardDeliveriesFeedPhotos'", CardView.class);
    target.cardPickupFeedPhotos = Utils.findRequiredViewAsType(source, R.id.cardPickupFeedPhotos, "field 'cardPickupFeedPhotos'", CardView.class);
  }

  @Override
  public void unbind() {
    // The field is copied to a local and cleared before the per-field nulling, so the check below
    // sees null on any later call.
    OrderStatusFragment target = this.target;
    // A second unbind fails loudly with this exception instead of repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set by the constructor is reset here, dropping the fragment's references to the
    // views so the old hierarchy is not kept reachable through it. This list must stay matched
    // with the constructor whenever fields are added or removed.
    target.tv2r = null;
    target.tv3r = null;
    target.ivDeliveryPlaceFeed = null;
    target.tvDeliveryPlace = null;
    target.llDeliveryPlaceFeed = null;
    target.tvDeliveryToValFeed = null;
    target.tvAmountValue = null;
    target.ivPaidVia = null;
    target.tvPaidViaValue = null;
    target.bNeedHelpFeed = null;
    target.bCancelOrder = null;
    target.tv1r = null;
    target.tv1l = null;
    target.tv2l = null;
    target.tv3l = null;
    target.tv4l = null;
    target.ivFromPlace = null;
    target.tvFromPlace = null;
    target.llFromPlace = null;
    target.tvFromToVal = null;
    target.llFromAddress = null;
    target.tv5l = null;
    target.tvTaskDetails = null;
    target.llAmount = null;
    target.llPaidVia = null;
    target.rlOrderStatusFeed = null;
    target.dividerBelowRlOrderStatusFeed = null;
    target.feedFragmentShadowTop = null;
    target.cardFeedBillSummary = null;
    target.llFeedExtraCharges = null;
    target.btRepeatOrderFeed = null;
    target.btRateOrderFeed = null;
    target.rvFeedPickupImages = null;
    target.rvFeedDeliveriesImages = null;
    target.cardDeliveriesFeedPhotos = null;
    target.cardPickupFeedPhotos = null;
  }
}
