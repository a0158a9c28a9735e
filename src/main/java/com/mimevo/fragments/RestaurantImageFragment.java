/*
 * Fills a restaurant header from the activity's selected vendor and wires three taps: the picture,
 * the reviews link and the details block. The vendor is read once in onCreateView, and every
 * listener keeps that instance. Without a selected vendor the layout is returned as inflated, with
 * no listeners set. The picture viewer also pulls photos from the activity's loaded menu, but only
 * when that menu belongs to the same restaurant.
 */
package com.mimevo.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.mimevo.dialogs.ReviewImagePagerDialog;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.menus.FetchFeedbackResponse;
import com.mimevo.retrofit.model.menus.MenusResponse;
import com.mimevo.retrofit.model.menus.VendorMenuResponse;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import butterknife.Unbinder;

import production.tryprides.customer.R;

/**
 * The picture of the restaurant open in the activity, large, under its name, rating (stars and
 * value) and delivery time, with a link to its reviews. A tap on the picture opens it (and the
 * restaurant's other photos) in the photo viewer; a tap on the details opens the merchant info.
 * Views come from RestaurantImageFragment_ViewBinding.
 */
public class RestaurantImageFragment extends Fragment {

	ImageView backgroundImageView;
	TextView tvRestTitle;
	TextView tvCollapRestaurantRating;
	LinearLayout llCollapRatingStars;
	TextView tvCollapRestaurantDeliveryTime;
	RelativeLayout layoutRestDetails;
	ImageView ivRestOriginalImage;
	LinearLayout llCollapseRating;
	TextView tvFeedHyperLink;
	View shadowView;

	private FreshActivity activity;
	private Unbinder unbinder;

	/**
	 * Takes no arguments; all its data comes from the activity.
	 */
	public static RestaurantImageFragment newInstance() {
		return new RestaurantImageFragment();
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_restaurant_image, container, false);
		unbinder = new RestaurantImageFragment_ViewBinding(this, rootView);
		activity = (FreshActivity) getActivity();
		activity.setupFragmentUI(this);

		final MenusResponse.Vendor vendor = activity.getSelectedVendor();
		if (vendor == null) {
			return rootView;
		}
		tvRestTitle.setText(vendor.getName());
		int ratingColor = activity.getParsedColor(vendor.getRatingColor(), R.color.theme_color);
		// The same text view is passed both as the rating label and as the text argument.
		activity.populatePriceRow(llCollapRatingStars, tvCollapRestaurantRating, vendor.getRating(),
				R.drawable.ic_half_star_green_grey, R.drawable.ic_star_grey, tvCollapRestaurantRating, 0, ratingColor);
		// The rating row hides only when the rating is null.
		llCollapseRating.setVisibility(vendor.getRating() == null ? View.GONE : View.VISIBLE);
		// Server text first, else the minutes format, else empty, in which case the view hides.
		String deliveryTime = !TextUtils.isEmpty(vendor.getDeliveryTimeText()) ? vendor.getDeliveryTimeText()
				: (vendor.getDeliveryTime() == null ? "" : getString(R.string.delivery_home_minutes_format, vendor.getDeliveryTime()));
		tvCollapRestaurantDeliveryTime.setText(deliveryTime);
		tvCollapRestaurantDeliveryTime.setVisibility(TextUtils.isEmpty(deliveryTime) ? View.GONE : View.VISIBLE);
		tvFeedHyperLink.setText(getResources().getQuantityString(R.plurals.menus_reviews_count, (int) vendor.getReviewCount(), vendor.getReviewCount()));

		// Without an image both views get the placeholder and no request is made.
		if (TextUtils.isEmpty(vendor.getImage())) {
			ivRestOriginalImage.setImageResource(R.drawable.ic_fresh_item_placeholder);
			backgroundImageView.setImageResource(R.drawable.ic_fresh_item_placeholder);
		} else {
			Picasso.with(activity).load(vendor.getImage()).placeholder(R.drawable.ic_fresh_item_placeholder)
					.error(R.drawable.ic_fresh_item_placeholder).into(ivRestOriginalImage);
			// The background is cropped to fill its view; the foreground load above is not fitted.
			Picasso.with(activity).load(vendor.getImage()).fit().centerCrop().into(backgroundImageView);
		}
		// The shadow over the background is set to a fixed 60% opacity.
		shadowView.setAlpha(0.6f);

		ivRestOriginalImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The vendor image comes first, then the menu's photos when the menu is this
				// restaurant's. An image plus four menu photos gives five pages, opening on the
				// vendor image.
				ArrayList<FetchFeedbackResponse.ReviewImage> images = new ArrayList<>();
				if (!TextUtils.isEmpty(vendor.getImage())) {
					images.add(new FetchFeedbackResponse.ReviewImage(vendor.getImage(), vendor.getImage()));
				}
				VendorMenuResponse menu = activity.getVendorMenuResponse();
				// The vendor's id is compared with equals, so a null restaurant id on the menu
				// side never matches.
				if (menu != null && menu.getImagesList() != null && menu.getRestaurantInfo() != null
						&& vendor.getRestaurantId() != null && vendor.getRestaurantId().equals(menu.getRestaurantInfo().getRestaurantId())) {
					images.addAll(menu.getImagesList());
				}
				// With no images at all, no dialog opens.
				if (!images.isEmpty()) {
					ReviewImagePagerDialog.newInstanceWithImages(0, images)
							.show(activity.getFragmentManager(), ReviewImagePagerDialog.class.getSimpleName());
				}
			}
		});
		tvFeedHyperLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.getTransactionUtils().showRestaurantReviews(activity, activity.getRelativeLayoutContainer(), vendor);
			}
		});
		layoutRestDetails.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the merchant info screen through the activity's transaction helper.
				activity.getTransactionUtils().showMerchantInfo(activity, activity.getRelativeLayoutContainer());
			}
		});
		return rootView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Repeats the activity's setup for this fragment each time it is shown again.
			activity.setupFragmentUI(this);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (unbinder != null) {
			unbinder.unbind();
			unbinder = null;
		}
	}
}
