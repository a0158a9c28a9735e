/*
 * A full-screen dialog shows review images in a swipeable pager, with an optional line of like and
 * share counts. The factory methods pack the start position, flags and an optional serialized
 * image list into the arguments Bundle. onCreateView reads them back and, when no list was passed,
 * takes the images and counts from the hosting FreshActivity's current review. The inner adapter
 * inflates one page per image and loads it with Glide. Tapping a page, or swiping left or right on
 * a page or on the root layout, dismisses the dialog through the shared gesture detector.
 */
package com.mimevo.dialogs;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.mimevo.feed.utils.FeedUtils;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.menus.FetchFeedbackResponse;
import com.mimevo.utils.DirectionsGestureListener;

import java.util.ArrayList;
import java.util.List;

import product.clicklabs.mivevex.utils.Utils;
import production.tryprides.customer.R;

public class ReviewImagePagerDialog extends DialogFragment {
	private View rootView;
	private Activity activity;

	private ImageView closeButton;
	private ViewPager viewPager;
	private TextView likeShareCountView;
	private RelativeLayout rootLayout;

	/**
	 * Changed only when the arguments carry the key; newInstanceWithImages always sets it to true,
	 * and the other factory leaves it false.
	 */
	private boolean showDynamicImageHeight = false;

	public ReviewImagePagerDialog() {
	}

	/**
	 * No image list is stored, so onCreateView falls back to the FreshActivity review for both
	 * images and counts. A part of the count line shows only when its flag is exactly 1, and 1 is
	 * also the default when a flag is missing.
	 */
	public static ReviewImagePagerDialog newInstanceWithButtons(int position, int likeIsEnabled, int shareIsEnabled) {
		ReviewImagePagerDialog reviewImagePagerDialog = new ReviewImagePagerDialog();
		Bundle args = new Bundle();
		args.putInt("position", position);
		args.putInt("like_is_enabled", likeIsEnabled);
		args.putInt("share_is_enabled", shareIsEnabled);
		reviewImagePagerDialog.setArguments(args);
		return reviewImagePagerDialog;
	}

	/**
	 * Wraps one URL as a single-image list, passing the URL for both ReviewImage constructor
	 * arguments.
	 */
	public static ReviewImagePagerDialog newInstanceWithImageUrl(int position, String imageUrl) {
		ArrayList<FetchFeedbackResponse.ReviewImage> list = new ArrayList<>();
		list.add(new FetchFeedbackResponse.ReviewImage(imageUrl, imageUrl));
		return newInstanceWithImages(position, list);
	}

	/**
	 * Always hides the count line and turns on dynamic height. The list goes in as a Serializable
	 * so it is kept with the fragment's arguments.
	 */
	public static ReviewImagePagerDialog newInstanceWithImages(int position, ArrayList<FetchFeedbackResponse.ReviewImage> list) {
		ReviewImagePagerDialog reviewImagePagerDialog = new ReviewImagePagerDialog();
		Bundle args = new Bundle();
		args.putInt("position", position);
		args.putBoolean("hide_like_share", true);
		args.putSerializable("list_images", list);
		args.putBoolean("show_dynamic_image_height", true);
		reviewImagePagerDialog.setArguments(args);
		return reviewImagePagerDialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, R.style.DialogFragmentTrans);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
									 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.dialog_fragment_review_images, container, false);
		// Defaults when a key is missing: page 0, like and share enabled, count line shown.
		int position = getArguments().getInt("position", 0);
		int likeIsEnabled = getArguments().getInt("like_is_enabled", 1);
		int shareIsEnabled = getArguments().getInt("share_is_enabled", 1);
		boolean hideLikeAndShare = getArguments().getBoolean("hide_like_share", false);
		if(getArguments().containsKey("show_dynamic_image_height")){
			showDynamicImageHeight = getArguments().getBoolean("show_dynamic_image_height", false);
		}
		List<FetchFeedbackResponse.ReviewImage> images = null;
		ArrayList<FetchFeedbackResponse.ReviewImage> bundleList = null;
		// images stays null unless a list was passed, and that null is what triggers the
		// FreshActivity fallback further down.
		if(getArguments().containsKey("list_images")){
			images = bundleList = (ArrayList<FetchFeedbackResponse.ReviewImage>) getArguments().getSerializable("list_images");
		}
		activity = getActivity();
		closeButton = (ImageView) rootView.findViewById(R.id.ivClose);
		closeButton.setVisibility(View.GONE);
		viewPager = (ViewPager) rootView.findViewById(R.id.vpImages);
		likeShareCountView = (TextView) rootView.findViewById(R.id.tvLikeShareCount);
		// Everything up to setCurrentItem shares one try block. If any step throws, the trace is
		// printed, the remaining steps are skipped, and the view is still returned with its root
		// touch listener attached.
		try {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
			params.height = FeedUtils.dpToPx(270);
			// Sizing applies only to a single image with a known positive width. At 1dp = 3px on a
			// 1080px screen the cap is 1080 - 120 = 960: a width of 1200 gives 960, a width of 240
			// (80dp, under 110dp) gives 330, and a width of 600 keeps 600.
			if(showDynamicImageHeight && images != null && bundleList.size() == 1
					&& bundleList.get(0).getWidth() != null && bundleList.get(0).getWidth() > 0){
				int padding = FeedUtils.dpToPx(40);
				if(bundleList.get(0).getWidth() >= (FeedUtils.getScreenWidth(activity) - padding)){
					params.height = FeedUtils.getScreenWidth(activity) - padding;
				} else {
					float density = Utils.pxToDp(activity, bundleList.get(0).getWidth());
					if(density < 110){
						params.height = FeedUtils.dpToPx(110);
					}else {
						params.height = bundleList.get(0).getWidth();
					}
				}
			}
			params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
			viewPager.setLayoutParams(params);
			// Any host other than FreshActivity leaves images null here, and the adapter then
			// reports zero pages.
			if(images == null && activity instanceof FreshActivity){
				images = ((FreshActivity) activity).getReview().getReviewImages();
			}
			viewPager.setAdapter(new ImagePagerAdapter(activity, images));

			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getDialog().dismiss();
				}
			});

			if(hideLikeAndShare){
				likeShareCountView.setVisibility(View.GONE);
			} else if(activity instanceof FreshActivity){
				StringBuilder likeString = new StringBuilder();
				StringBuilder shareString = new StringBuilder();

				// Counts of 0 or 1 take the singular string resource and counts above 1 the
				// plural, so likes 1 and shares 5 build the like text for 1 and the shares text
				// for 5.
				if (((FreshActivity) activity).getReview().getLikeCount() > 1) {
					likeString.append(((FreshActivity) activity).getReview().getLikeCount() + " " + activity.getString(R.string.likes));
				} else {
					likeString.append(((FreshActivity) activity).getReview().getLikeCount() + " " + activity.getString(R.string.like));
				}
				if (((FreshActivity) activity).getReview().getShareCount() > 1) {
					shareString.append(((FreshActivity) activity).getReview().getShareCount() + " " + activity.getString(R.string.shares));
				} else {
					shareString.append(((FreshActivity) activity).getReview().getShareCount() + " " + activity.getString(R.string.share));
				}

				// A disabled part is built and then emptied, so the separator check below sees it
				// as length 0.
				if(likeIsEnabled != 1){
					likeString.delete(0, likeString.length());
				}

				if(shareIsEnabled != 1){
					shareString.delete(0, shareString.length());
				}

				// The separator appears only when both parts remain. With one part disabled, only
				// the other shows; with both disabled, the view is still made visible with empty
				// text.
				String separator = "";
				if (likeString.length() > 0 && shareString.length() > 0) {
					separator = " | ";
				}

				likeShareCountView.setText(likeString.toString() + separator + shareString.toString());

				likeShareCountView.setVisibility(View.VISIBLE);
			}
			// The background is dimmed to 0.6, and cancelling by back press or by an outside touch
			// is turned off, so only the listeners in this class dismiss the dialog.
			getDialog().getWindow().getAttributes().dimAmount = 0.6f;
			getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			getDialog().setCancelable(false);
			getDialog().setCanceledOnTouchOutside(false);

			// Runs after the adapter is set; ViewPager clamps a position outside 0..count-1 into
			// range.
			viewPager.setCurrentItem(position);

		} catch (Exception e) {
			e.printStackTrace();
		}
		rootLayout = (RelativeLayout) rootView.findViewById(R.id.rlRoot);
		// Routes root-layout touches to the shared detector, so a horizontal swipe outside the
		// image also dismisses.
		rootLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
		return rootView;
	}

	/**
	 * Each page's view is also the key object returned by instantiateItem, which is why
	 * isViewFromObject compares by identity and destroyItem removes that same view.
	 */
	public class ImagePagerAdapter extends PagerAdapter {

		private List<FetchFeedbackResponse.ReviewImage> images;
		private LayoutInflater inflater;

		public ImagePagerAdapter(Context context, List<FetchFeedbackResponse.ReviewImage> images) {
			this.images = images;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			try {
				(container).removeView((View) object);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public int getCount() {
			// A null list gives zero pages, so no page is ever instantiated.
			return images == null ? 0 : images.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, final int position) {
			// Inflated with attachToRoot false and then added to the container explicitly before
			// being returned.
			RelativeLayout imageLayout = (RelativeLayout) inflater.inflate(R.layout.dialog_item_review_image_pager, view, false);
			final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.ivReviewImage);
			final View progressBar = imageLayout.findViewById(R.id.pbar);
			// A tap anywhere on the page dismisses the dialog. Touches on the image also go to the
			// gesture detector, so a horizontal swipe on the picture dismisses it too.
			imageLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getDialog().dismiss();
				}
			});
			imageView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return gestureDetector.onTouchEvent(event);
				}
			});

			// Loads at the image's full original size and uses the placeholder drawable when
			// loading fails.
			RequestOptions requestOptions = new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
					.error(R.drawable.ic_fresh_item_placeholder);

			if(images != null && images.size() == 1 && images.get(0).getWidth() != null && images.get(0).getWidth() > 0){
				Glide.with(activity)
						.load(images.get(position).getUrl())
						.listener(new RequestListener<Drawable>() {
							@Override
							public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
								progressBar.setVisibility(View.GONE);
								return false;
							}
							@Override
							public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
								progressBar.setVisibility(View.GONE);
								imageView.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
								return false;
							}
						})
						.apply(requestOptions)
						.into(imageView);
			} else{
				Glide.with(activity)
						.load(images.get(position).getUrl())
						.listener(new RequestListener<Drawable>() {
							@Override
							public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
								progressBar.setVisibility(View.GONE);
								return false;
							}
							@Override
							public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
								progressBar.setVisibility(View.GONE);
								imageView.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
								return false;
							}
						})
						.apply(requestOptions)
						.into(imageView);
			}

			view.addView(imageLayout);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * Shared by the root layout and every page image. Left and right swipes dismiss the dialog,
	 * while up and down swipes do nothing.
	 */
	final GestureDetector gestureDetector = new GestureDetector(getActivity(), new DirectionsGestureListener(new DirectionsGestureListener.Callback() {
		@Override
		public void onSwipeRight() {
			getDialog().dismiss();
		}

		@Override
		public void onSwipeLeft() {
			getDialog().dismiss();
		}

		@Override
		public void onSwipeUp() {

		}

		@Override
		public void onSwipeDown() {

		}
	}));
}
