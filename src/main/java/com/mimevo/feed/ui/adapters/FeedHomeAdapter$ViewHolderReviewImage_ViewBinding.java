/*
 * Binds the views of a FeedHomeAdapter.ViewHolderReviewImage from its row view and releases them
 * again. The constructor looks up each id in the row and stores the view in the holder's field. It
 * fails at once if an id is missing or, for typed lookups, if the view is of another class. unbind
 * detaches the binding first and then nulls every field it set, so the holder keeps no references
 * to the row's views.
 */
package com.mimevo.feed.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.mimevo.feed.ui.views.NoScrollTextView;
import com.mimevo.feed.ui.views.animateheartview.LikeButton;

import production.tryprides.customer.R;

public class FeedHomeAdapter$ViewHolderReviewImage_ViewBinding implements Unbinder {
    /**
     * Holder being filled; set to null on unbind, which marks the binding as spent.
     */
    private FeedHomeAdapter.ViewHolderReviewImage target;

    public FeedHomeAdapter$ViewHolderReviewImage_ViewBinding(FeedHomeAdapter.ViewHolderReviewImage target,
                                                             View source) {
        this.target = target;

        // Each typed lookup fails with an exception naming the field if the id is absent or its
        // view cannot be cast to the given class.
        target.ivFeedOwnerPic = Utils.findRequiredViewAsType(source, R.id.iv_owner_profile_pic, "field 'ivFeedOwnerPic'", ImageView.class);
        target.tvFeedOwnerTitle = Utils.findRequiredViewAsType(source, R.id.tv_feed_owner_title, "field 'tvFeedOwnerTitle'", TextView.class);
        target.tvFeedDescription = Utils.findRequiredViewAsType(source, R.id.tv_feed_description, "field 'tvFeedDescription'", TextView.class);
        target.ivPlaceImage = Utils.findRequiredViewAsType(source, R.id.iv_place_image, "field 'ivPlaceImage'", ImageView.class);
        // Plain lookup: the field receives a View of any class, so only the id's presence is
        // checked.
        target.lineBelowImagesPager = Utils.findRequiredView(source, R.id.line_below_images_pager, "field 'lineBelowImagesPager'");
        // Requires the view at this id to be the app's NoScrollTextView or a subclass, not a plain
        // TextView.
        target.tvUserCommentedName = Utils.findRequiredViewAsType(source, R.id.tv_user_commented_name, "field 'tvUserCommentedName'", NoScrollTextView.class);
        target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_action_comment, "field 'tvComment'", TextView.class);
        target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_action_like, "field 'tvLike'", TextView.class);
        target.viewActionLike = Utils.findRequiredViewAsType(source, R.id.view_action_like, "field 'viewActionLike'", LinearLayout.class);
        target.viewActionComment = Utils.findRequiredViewAsType(source, R.id.view_action_comment, "field 'viewActionComment'", LinearLayout.class);
        target.tvFeedAddress = Utils.findRequiredViewAsType(source, R.id.tv_restaurant_feed_address, "field 'tvFeedAddress'", TextView.class);
        target.layoutUserActivity = Utils.findRequiredViewAsType(source, R.id.layout_user_activity_heading, "field 'layoutUserActivity'", RelativeLayout.class);
        target.ivUserProfilePic = Utils.findRequiredViewAsType(source, R.id.iv_user_profile_pic, "field 'ivUserProfilePic'", ImageView.class);
        target.tvUserActivityTime = Utils.findRequiredViewAsType(source, R.id.tv_user_activity_time, "field 'tvUserActivityTime'", TextView.class);
        target.tvUserActivityTitle = Utils.findRequiredViewAsType(source, R.id.tv_user_activity_title, "field 'tvUserActivityTitle'", TextView.class);
        target.tvOwnerTime = Utils.findRequiredViewAsType(source, R.id.tv_owner_feed_time, "field 'tvOwnerTime'", TextView.class);
        target.shadow = Utils.findRequiredView(source, R.id.vShadowDown, "field 'shadow'");
        target.layoutItem = Utils.findRequiredViewAsType(source, R.id.root_layout_item, "field 'layoutItem'", RelativeLayout.class);
        // Bound as a TextView from the ib_arrow_more id, so the layout must declare a TextView or
        // a subclass there.
        target.tvMore = Utils.findRequiredViewAsType(source, R.id.ib_arrow_more, "field 'tvMore'", TextView.class);
        // Requires an androidx ViewPager here and a Material TabLayout on the next line at these
        // ids.
        target.vpReviewImages = Utils.findRequiredViewAsType(source, R.id.vpReviewImages, "field 'vpReviewImages'", ViewPager.class);
        target.tabDots = Utils.findRequiredViewAsType(source, R.id.tabDots, "field 'tabDots'", TabLayout.class);
        target.layoutActualPost = Utils.findRequiredViewAsType(source, R.id.layout_actual_post, "field 'layoutActualPost'", RelativeLayout.class);
        target.layoutComment = Utils.findRequiredViewAsType(source, R.id.layout_comment, "field 'layoutComment'", RelativeLayout.class);
        // The view at like_button_animate must be the app's LikeButton class.
        target.likeButtonAnimate = Utils.findRequiredViewAsType(source, R.id.like_button_animate, "field 'likeButtonAnimate'", LikeButton.class);
        // Another plain View lookup, like the shadow views, with no type check.
        target.viewLike = Utils.findRequiredView(source, R.id.view_like, "field 'viewLike'");
        target.shadowTab = Utils.findRequiredView(source, R.id.shadow_tab, "field 'shadowTab'");
    }

    @Override
    public void unbind() {
        FeedHomeAdapter.ViewHolderReviewImage target = this.target;
        // Calling unbind twice throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so this binding can be unbound only once.
        this.target = null;

        // Every field set in the constructor is nulled here in the same order; a field added there
        // needs a matching line here.
        target.ivFeedOwnerPic = null;
        target.tvFeedOwnerTitle = null;
        target.tvFeedDescription = null;
        target.ivPlaceImage = null;
        target.lineBelowImagesPager = null;
        target.tvUserCommentedName = null;
        target.tvComment = null;
        target.tvLike = null;
        target.viewActionLike = null;
        target.viewActionComment = null;
        target.tvFeedAddress = null;
        target.layoutUserActivity = null;
        target.ivUserProfilePic = null;
        target.tvUserActivityTime = null;
        target.tvUserActivityTitle = null;
        target.tvOwnerTime = null;
        target.shadow = null;
        target.layoutItem = null;
        target.tvMore = null;
        target.vpReviewImages = null;
        target.tabDots = null;
        target.layoutActualPost = null;
        target.layoutComment = null;
        target.likeButtonAnimate = null;
        target.viewLike = null;
        target.shadowTab = null;
    }
}
