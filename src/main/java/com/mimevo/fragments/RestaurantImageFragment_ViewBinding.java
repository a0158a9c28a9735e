/*
 * Copies the views of a RestaurantImageFragment into its fields: the constructor looks each one up
 * by id under the given root view, and unbind() sets them back to null. The same binding object
 * can be unbound only once.
 */
package com.mimevo.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import production.tryprides.customer.R;

public class RestaurantImageFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment whose fields are filled in. It is null after unbind(), which is how a
     * second unbind() is detected.
     */
    private RestaurantImageFragment target;

    /**
     * Each required lookup fails at once if the id is missing from source or has a different view
     * type, so a layout change shows up here and not later as a null field.
     */
    public RestaurantImageFragment_ViewBinding(RestaurantImageFragment target, View source) {
        this.target = target;

        target.backgroundImageView = Utils.findRequiredViewAsType(source, R.id.iv_rest_collapse_image, "field 'backgroundImageView'", ImageView.class);
        target.tvRestTitle = Utils.findRequiredViewAsType(source, R.id.tv_rest_title, "field 'tvRestTitle'", TextView.class);
        target.tvCollapRestaurantRating = Utils.findRequiredViewAsType(source, R.id.tvCollapRestaurantRating, "field 'tvCollapRestaurantRating'", TextView.class);
        target.llCollapRatingStars = Utils.findRequiredViewAsType(source, R.id.llCollapRatingStars, "field 'llCollapRatingStars'", LinearLayout.class);
        target.tvCollapRestaurantDeliveryTime = Utils.findRequiredViewAsType(source, R.id.tvCollapRestaurantDeliveryTime, "field 'tvCollapRestaurantDeliveryTime'", TextView.class);
        target.layoutRestDetails = Utils.findRequiredViewAsType(source, R.id.layout_rest_details, "field 'layoutRestDetails'", RelativeLayout.class);
        target.ivRestOriginalImage = Utils.findRequiredViewAsType(source, R.id.iv_rest_original_image, "field 'ivRestOriginalImage'", ImageView.class);
        target.llCollapseRating = Utils.findRequiredViewAsType(source, R.id.llCollapseRating, "field 'llCollapseRating'", LinearLayout.class);
        target.tvFeedHyperLink = Utils.findRequiredViewAsType(source, R.id.tvFeedHyperLink, "field 'tvFeedHyperLink'", TextView.class);
        // The shadow view is bound as a plain View, with no type check, because only View members
        // are needed on it.
        target.shadowView = Utils.findRequiredView(source, R.id.shadow_view, "field 'shadowView'");
    }

    @Override
    public void unbind() {
        RestaurantImageFragment target = this.target;
        // A second call throws instead of silently doing nothing, so a double unbind in the
        // fragment lifecycle is caught.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backgroundImageView = null;
        target.tvRestTitle = null;
        target.tvCollapRestaurantRating = null;
        target.llCollapRatingStars = null;
        target.tvCollapRestaurantDeliveryTime = null;
        target.layoutRestDetails = null;
        target.ivRestOriginalImage = null;
        target.llCollapseRating = null;
        target.tvFeedHyperLink = null;
        target.shadowView = null;
    }
}
