/*
 * Fills a restaurant page from the vendor the hosting FreshActivity has selected, then fetches its
 * reviews and redraws the rating and review parts when they arrive. onCreateView binds views, sets
 * up both lists and the character counter, calls showMerchant for the details the app already
 * holds and fetchTopReviews for the network part. onHiddenChanged fetches again when the
 * activity's refresh flags ask for it. The vendor, the last response and the user's own review are
 * fields shared by the click handler, the reviews callback and the submit path. submitFeedback
 * creates or edits a review depending on whether the activity holds one, which showReviews sets on
 * every load.
 */
package com.mimevo.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.adapters.RestaurantReviewsAdapter;
import com.mimevo.analytics.GAUtils;
import com.mimevo.commoncalls.ApiRestaurantFetchFeedback;
import com.mimevo.dialogs.ReviewImagePagerDialog;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.menus.FetchFeedbackResponse;
import com.mimevo.retrofit.model.menus.MenusResponse;
import com.mimevo.retrofit.model.menus.VendorMenuResponse;
import com.mimevo.utils.RatingBarMenuFeedback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import butterknife.Unbinder;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.ProgressWheel;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedString;

/**
 * A restaurant's (merchant's) info page, for the activity's selected vendor: name, rating,
 * address (opens the map), phone (dials), timings and whether it is open now, cuisines, delivery
 * time, minimum order, offer (its terms on tap), photos, the top reviews with "see all", and the
 * buttons to order online, pay and chat. Below them the user rates and reviews the restaurant in
 * place, or sees and edits the review already given. Views come from MerchantInfoFragment_ViewBinding.
 */
public class MerchantInfoFragment extends Fragment {

	/**
	 * Number of other reviews listed; it is also passed to the feedback fetch. The user's own
	 * review is taken out and does not use one of these slots.
	 */
	private static final int TOP_REVIEWS = 3;
	/**
	 * Review text limit: the counter shows what is left of it, and the submit click refuses
	 * trimmed text longer than this.
	 */
	private static final int MAX_REVIEW_LENGTH = 500;

	/**
	 * Set in onCreateView by a cast, so the fragment only works inside a FreshActivity; every
	 * other method relies on it.
	 */
	FreshActivity activity;
	private Unbinder unbinder;
	/**
	 * Read once at view creation and may be null; showReviews writes the fetched rating and counts
	 * back into this object.
	 */
	private MenusResponse.Vendor vendor;
	/**
	 * Created on the first fetch and reused by later fetches, including retries.
	 */
	private ApiRestaurantFetchFeedback fetchFeedback;
	/**
	 * Backing list of topReviewsAdapter, refilled in place by showReviews so the adapter keeps the
	 * same list object.
	 */
	private final ArrayList<FetchFeedbackResponse.Review> topReviews = new ArrayList<>();
	private RestaurantReviewsAdapter topReviewsAdapter;
	/**
	 * Null until the first successful fetch; the TopReviewsCallback getters guard against that.
	 */
	private FetchFeedbackResponse feedbackResponse;
	/**
	 * The user's own review from the last response, or null; it is also stored on the activity so
	 * that submit and edit can find it.
	 */
	private FetchFeedbackResponse.Review myReview;

	TextView tvMerchantName;
	TextView tvReviewCount;
	TextView tvOpensAt;
	Button bOrderOnline;
	TextView tvMerchantAddress;
	RecyclerView rvTopReviews;
	LinearLayout llSeeAll;
	TextView tvSeeAllReviews;
	ProgressWheel progressWheel;
	TextView tvReviewsHeader;
	TextView tvNoReviews;
	NestedScrollView scrollView;
	TextView tvCuisines;
	TextView tvDeliversIn;
	TextView tvMinOrderAmt;
	TextView tvOffer;
	LinearLayout llOffer;
	TextView tvOpenStatus;
	RelativeLayout layoutOrderDetails;
	TextView tvlabelBullet;
	RatingBarMenuFeedback ratingBarReview;
	EditText etReview;
	TextView tvSubmitReview;
	TextView tvReviewTextCount;
	TextView tvRateRestaurant;
	View vAddReviewSep;
	TextView photosCount;
	RecyclerView recyclerViewPhotos;
	LinearLayout layoutPhotos;
	TextView tvMerchantPhone;
	TextView tvOutOfRadiusFatafatBanner;
	LinearLayout llMyReview;
	LinearLayout llRatingStars;
	TextView tvRating;
	View dividerBelowDetails;
	LinearLayout llLocate;
	LinearLayout llPay;
	LinearLayout llChatNow;
	ImageView ivPay;
	ImageView ivChatNow;
	TextView labelDeliversIn;
	View viewCenterOrder;
	TextView labelMinOrderAmt;
	TextView tvMerchantMinOrder;
	LinearLayout llMerchantMinOrderStrip;
	ImageView ivStarRestaurantRating;
	TextView tvRestaurantRating;
	TextView tvRatingReview;
	LinearLayout llRatingParent;

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_merchant_info, container, false);
		// Binding must come before any view field is used; the Unbinder is released in
		// onDestroyView.
		unbinder = new MerchantInfoFragment_ViewBinding(this, rootView);
		activity = (FreshActivity) getActivity();
		// Hands this fragment to the activity for its screen setup; this is repeated in
		// onHiddenChanged when the fragment is shown again.
		activity.setupFragmentUI(this);
		// May be null; showMerchant and fetchTopReviews then return at once and leave the layout
		// as inflated.
		vendor = activity.getSelectedVendor();
		GAUtils.trackScreenView(activity.getGaCategory() + "Merchant Info ");

		rvTopReviews.setLayoutManager(new LinearLayoutManager(activity));
		// The list sits inside the NestedScrollView, so the outer view does all the scrolling.
		rvTopReviews.setNestedScrollingEnabled(false);
		// The adapter shares topReviews, so showReviews only has to call notifyDataSetChanged
		// after refilling it.
		topReviewsAdapter = new RestaurantReviewsAdapter(activity, new TopReviewsCallback(), topReviews, true);
		rvTopReviews.setAdapter(topReviewsAdapter);
		// Photos scroll sideways; their adapter is set in showMerchant.
		recyclerViewPhotos.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));

		etReview.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit refreshes the remaining count; for example, 120 typed characters leave
				// 380.
				updateReviewTextCount();
			}
		});
		// Starting count for the text already in the field, which is 500 when it is empty.
		updateReviewTextCount();

		// Static details come first, so the page is filled while the reviews request is still in
		// flight.
		showMerchant();
		fetchTopReviews();
		return rootView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Runs only when the fragment becomes visible, and refetches only if the activity flags an
		// edited review or a feed refresh, such as the one resetReviewForm sets.
		if (!hidden) {
			activity.setupFragmentUI(this);
			if (activity.getRefreshFlags().isRefreshEditedReview() || activity.getRefreshFlags().isRefreshFeed()) {
				fetchTopReviews();
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The null check makes a second call do nothing. After unbinding, the view fields must not
		// be touched, which is why the fetch callback checks getView.
		if (unbinder != null) {
			unbinder.unbind();
			unbinder = null;
		}
	}

	/**
	 * Fills every detail taken from the vendor itself or from the activity's loaded menu. The
	 * rating and review counts drawn here are redrawn by showReviews once reviews load.
	 */
	private void showMerchant() {
		if (vendor == null) {
			return;
		}
		tvMerchantName.setText(vendor.getName());
		// The display address is preferred and the raw address is the fallback.
		String address = !TextUtils.isEmpty(vendor.getDisplayAddress()) ? vendor.getDisplayAddress() : vendor.getAddress();
		tvMerchantAddress.setText(address);
		// Coordinates of exactly 0,0 count as no location and hide the locate button; any other
		// pair shows it.
		llLocate.setVisibility(vendor.getLatLng().latitude == 0 && vendor.getLatLng().longitude == 0 ? View.GONE : View.VISIBLE);
		// Only the first comma-separated contact is shown, and the same one is dialled.
		String phone = phoneNumber();
		tvMerchantPhone.setText(phone);
		tvMerchantPhone.setVisibility(TextUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);

		String timings = vendor.getRestaurantTimingsText();
		// Server text wins. Otherwise opening and closing times are joined: "10:00" and "22:00"
		// give "10:00 - 22:00", opening alone gives "10:00", and no opening time gives an empty
		// string even when a closing time exists.
		tvOpensAt.setText(!TextUtils.isEmpty(timings) ? timings
				: (vendor.getOpensAt() == null ? "" : vendor.getOpensAt() + (vendor.getCloseAt() == null ? "" : " - " + vendor.getCloseAt())));
		// Closed when getIsClosed is 1 or getIsAvailable is 0; a null in either one is not taken
		// as closed.
		boolean closed = (vendor.getIsClosed() != null && vendor.getIsClosed() == 1)
				|| (vendor.getIsAvailable() != null && vendor.getIsAvailable() == 0);
		tvOpenStatus.setText(closed ? R.string.merchant_info_closed_now : R.string.merchant_info_open_now);
		tvOpenStatus.setTextColor(closed ? Color.RED : ContextCompat.getColor(activity, R.color.theme_color));
		// The bullet is hidden whenever the timings text set above ended up empty.
		tvlabelBullet.setVisibility(TextUtils.isEmpty(tvOpensAt.getText()) ? View.GONE : View.VISIBLE);

		tvCuisines.setText(vendor.getCuisinesText());
		tvCuisines.setVisibility(TextUtils.isEmpty(vendor.getCuisinesText()) ? View.GONE : View.VISIBLE);

		// Same fallback chain as the timings: the server's text, else the minute count in the
		// minutes format, else empty.
		String deliversIn = !TextUtils.isEmpty(vendor.getDeliveryTimeText()) ? vendor.getDeliveryTimeText()
				: (vendor.getDeliveryTime() == null ? "" : getString(R.string.delivery_home_minutes_format, vendor.getDeliveryTime()));
		tvDeliversIn.setText(deliversIn);
		labelDeliversIn.setVisibility(TextUtils.isEmpty(deliversIn) ? View.GONE : View.VISIBLE);
		// The value copies the label's visibility, so the two always hide together.
		tvDeliversIn.setVisibility(labelDeliversIn.getVisibility());
		// A minimum of zero or less means none. For example, 150 goes through the money format and
		// 0 gives an empty string.
		String minOrder = vendor.getMinimumOrderAmount() > 0
				? Utils.getMoneyDecimalFormat().format(vendor.getMinimumOrderAmount()) : "";
		tvMinOrderAmt.setText(minOrder);
		labelMinOrderAmt.setVisibility(TextUtils.isEmpty(minOrder) ? View.GONE : View.VISIBLE);
		tvMinOrderAmt.setVisibility(labelMinOrderAmt.getVisibility());
		// The centre divider needs both values, while the whole row hides only when both are
		// empty.
		viewCenterOrder.setVisibility(TextUtils.isEmpty(deliversIn) || TextUtils.isEmpty(minOrder) ? View.GONE : View.VISIBLE);
		layoutOrderDetails.setVisibility(TextUtils.isEmpty(deliversIn) && TextUtils.isEmpty(minOrder) ? View.GONE : View.VISIBLE);
		// A separate strip driven by the vendor's own minimum order text, independent of the
		// amount above.
		tvMerchantMinOrder.setText(vendor.getMinOrderText());
		llMerchantMinOrderStrip.setVisibility(TextUtils.isEmpty(vendor.getMinOrderText()) ? View.GONE : View.VISIBLE);

		String offer = offerText();
		tvOffer.setText(offer);
		llOffer.setVisibility(TextUtils.isEmpty(offer) ? View.GONE : View.VISIBLE);
		// The banner shows only when the out-of-radius value is exactly 1.
		tvOutOfRadiusFatafatBanner.setVisibility(vendor.getOutOfRadiusValue() == 1 ? View.VISIBLE : View.GONE);

		// The vendor's colour as parsed by the activity, with the theme colour as the fallback.
		int ratingColor = activity.getParsedColor(vendor.getRatingColor(), R.color.theme_color);
		tvRestaurantRating.setText(Utils.getDecimalFormat().format(vendor.getRating()));
		ivStarRestaurantRating.setColorFilter(ratingColor);
		tvRatingReview.setText(getString(R.string.merchant_info_ratings_reviews_format, vendor.getRatingCount(), vendor.getReviewCount()));
		// The count is cast to int only to choose the plural form; the value itself is passed as
		// the format argument.
		tvReviewCount.setText(getResources().getQuantityString(R.plurals.menus_reviews_count, (int) vendor.getReviewCount(), vendor.getReviewCount()));

		llPay.setVisibility(vendor.isPayModeActive() ? View.VISIBLE : View.GONE);
		llChatNow.setVisibility(vendor.isChatModeEnabled() ? View.VISIBLE : View.GONE);
		dividerBelowDetails.setVisibility(View.VISIBLE);

		// The list is empty when the loaded menu belongs to another restaurant, so the photo
		// section then hides.
		final ArrayList<FetchFeedbackResponse.ReviewImage> photos = photos();
		layoutPhotos.setVisibility(photos.isEmpty() ? View.GONE : View.VISIBLE);
		photosCount.setText(getString(R.string.merchant_info_photos_format, photos.size()));
		// A new adapter is built on each call and holds this list.
		recyclerViewPhotos.setAdapter(new PhotosAdapter(photos));
	}

	/**
	 * First entry of the comma-separated contact list, trimmed; for example, " 111, 222" gives
	 * "111". Returns empty when there is no vendor or no list.
	 */
	private String phoneNumber() {
		if (vendor == null) {
			return "";
		}
		if (!TextUtils.isEmpty(vendor.getContactList())) {
			return vendor.getContactList().split(",")[0].trim();
		}
		return "";
	}

	/**
	 * The vendor's offer text comes first, then the promotion text of the loaded menu when that
	 * menu is this restaurant's, else empty. It also serves as the title of the terms popup.
	 */
	private String offerText() {
		if (!TextUtils.isEmpty(vendor.getOfferText())) {
			return vendor.getOfferText();
		}
		VendorMenuResponse.MenusPromotionInfo promotionInfo = promotionInfo();
		return promotionInfo == null ? "" : promotionInfo.getPromotionText();
	}

	/**
	 * Null unless the activity's loaded menu belongs to this restaurant.
	 */
	private VendorMenuResponse.MenusPromotionInfo promotionInfo() {
		VendorMenuResponse menu = openedMenu();
		return menu == null ? null : menu.getPromotionInfo();
	}

	/**
	 * The loaded menu, when it is this restaurant's.
	 */
	private VendorMenuResponse openedMenu() {
		// The activity keeps one loaded menu, which can belong to another restaurant. The ids are
		// compared with equals, so a null id on the menu side never matches.
		VendorMenuResponse menu = activity.getVendorMenuResponse();
		if (menu != null && menu.getRestaurantInfo() != null && menu.getRestaurantInfo().getRestaurantId() != null
				&& menu.getRestaurantInfo().getRestaurantId().equals(vendor.getRestaurantId())) {
			return menu;
		}
		return null;
	}

	/**
	 * Never returns null: a missing menu or a missing image list gives a fresh empty list.
	 */
	private ArrayList<FetchFeedbackResponse.ReviewImage> photos() {
		VendorMenuResponse menu = openedMenu();
		return menu == null || menu.getImagesList() == null ? new ArrayList<FetchFeedbackResponse.ReviewImage>() : menu.getImagesList();
	}

	/**
	 * Without a vendor or restaurant id nothing is requested and the reviews section stays as
	 * inflated.
	 */
	private void fetchTopReviews() {
		if (vendor == null || vendor.getRestaurantId() == null) {
			return;
		}
		// The client and its callback are built once and reused for every later fetch.
		if (fetchFeedback == null) {
			fetchFeedback = new ApiRestaurantFetchFeedback(activity, new ApiRestaurantFetchFeedback.Callback() {
				@Override
				public void onSuccess(FetchFeedbackResponse fetchFeedbackResponse, boolean scrollToZeroPosition) {
					// The answer can arrive after the view was destroyed; drawing is skipped then,
					// because the bound views are released.
					if (getView() != null) {
						showReviews(fetchFeedbackResponse);
					}
				}

				@Override
				public void onFailure() {
				}

				@Override
				public void onRetry(View view) {
					// A retry from the error dialog runs the whole fetch again.
					fetchTopReviews();
				}

				@Override
				public void onNoRetry(View view) {
				}
			});
		}
		fetchFeedback.fetchFeedback(vendor.getRestaurantId(), false, progressWheel, TOP_REVIEWS);
	}

	/**
	 * Splits the response into the user's own review and up to TOP_REVIEWS others, then refreshes
	 * the counts, the rating and the review form.
	 */
	private void showReviews(FetchFeedbackResponse response) {
		feedbackResponse = response;
		topReviews.clear();
		// Reset on every load, so an own review missing from the new response is not kept.
		myReview = null;
		for (FetchFeedbackResponse.Review review : response.getReviews()) {
			// A review is the user's when its id equals the response's positive feedback id. With
			// id 42 and reviews 40, 42, 43, 44, 45, myReview is 42 and the list gets 40, 43 and
			// 44. An id of 0 or less means the user has no review, and every review competes for
			// the three slots.
			if (response.getFeedbackId() > 0 && review.getFeedbackId() == response.getFeedbackId()) {
				myReview = review;
			} else if (topReviews.size() < TOP_REVIEWS) {
				topReviews.add(review);
			}
		}
		topReviewsAdapter.notifyDataSetChanged();
		tvNoReviews.setVisibility(topReviews.isEmpty() ? View.VISIBLE : View.GONE);
		// Shows when the server total exceeds the listed count. Because the user's own review is
		// not listed, a total of 4 with 3 listed still shows it.
		llSeeAll.setVisibility(response.getReviewCount() > topReviews.size() ? View.VISIBLE : View.GONE);
		tvSeeAllReviews.setText(getString(R.string.merchant_info_see_all_format, response.getReviewCount()));

		// Rating and rating count change only when the response carries rating data; the review
		// count always changes.
		if (response.getRatingData() != null) {
			vendor.setRating(response.getRatingData().getRating());
			vendor.setRatingCount(response.getRatingData().getRatingCount());
		}
		vendor.setReviewCount(response.getReviewCount());
		// Draws the stars for the new rating, then rewrites with fresh numbers the same text views
		// that showMerchant set.
		activity.populatePriceRow(llRatingStars, tvRating, vendor.getRating(), R.drawable.ic_half_star_green_grey,
				R.drawable.ic_star_grey, tvRatingReview, 0, activity.getParsedColor(vendor.getRatingColor(), R.color.theme_color));
		tvRestaurantRating.setText(Utils.getDecimalFormat().format(vendor.getRating()));
		tvRatingReview.setText(getString(R.string.merchant_info_ratings_reviews_format, vendor.getRatingCount(), vendor.getReviewCount()));
		tvReviewCount.setText(getResources().getQuantityString(R.plurals.menus_reviews_count, (int) vendor.getReviewCount(), vendor.getReviewCount()));
		llRatingParent.setVisibility(View.VISIBLE);

		// The form hides when the server says the user has reviewed, even if that review is not
		// among the ones returned.
		boolean reviewed = response.getHasReviewed() == 1 || myReview != null;
		// Passing null clears the activity's review, so submitFeedback then sends a new review
		// instead of an edit.
		activity.setReview(myReview);
		llMyReview.setVisibility(myReview != null ? View.VISIBLE : View.GONE);
		if (myReview != null) {
			TextView tvMyReview = llMyReview.findViewById(R.id.tvMyReviewText);
			// Without review text, the rating is shown through the review format; a null rating
			// shows as 0.
			tvMyReview.setText(TextUtils.isEmpty(myReview.getReviewDesc())
					? getString(R.string.restaurant_review_rating_format, Utils.getDecimalFormat().format(myReview.getRating() == null ? 0 : myReview.getRating()))
					: myReview.getReviewDesc());
		}
		// All six parts of the quick review form show or hide together.
		int formVisibility = reviewed ? View.GONE : View.VISIBLE;
		tvRateRestaurant.setVisibility(formVisibility);
		ratingBarReview.setVisibility(formVisibility);
		etReview.setVisibility(formVisibility);
		tvSubmitReview.setVisibility(formVisibility);
		tvReviewTextCount.setVisibility(formVisibility);
		vAddReviewSep.setVisibility(formVisibility);
	}

	/**
	 * The count goes negative past the limit; for example, 520 characters show -20.
	 */
	private void updateReviewTextCount() {
		tvReviewTextCount.setText(String.valueOf(MAX_REVIEW_LENGTH - etReview.getText().length()));
	}

	/**
	 * Empties the quick review after it was sent and loads the reviews again, which now show the
	 * user's review in its place.
	 */
	void resetReviewForm() {
		// Clears a too-long error left by an earlier rejected submit.
		etReview.setError(null);
		updateReviewTextCount();
		Utils.hideSoftKeyboard(activity, etReview);
		// Sets the flag that also makes onHiddenChanged refetch the next time this fragment is
		// shown.
		activity.getRefreshFlags().setRefreshFeed(true);
		fetchTopReviews();
	}

	/**
	 * Sends the quick review (the bar's rating and text) as a new review of the restaurant, or as
	 * the edit of the user's review when the activity holds one.
	 */
	void submitFeedback(String text) {
		// When offline nothing is sent; the no-network dialog gets callbacks that carry this
		// fragment and the same text.
		if (!MyApplication.getInstance().isOnline()) {
			DialogPopup.showErrorDialog(activity, DialogErrorType.NO_NET, new FeedbackRetryCallback(new FeedbackSubmitCallback(this, text)));
			return;
		}
		// Multipart form fields; the rating and text parts are added only when they have values.
		MultipartTypedOutput output = new MultipartTypedOutput();
		output.addPart("access_token", new TypedString(Data.userData.accessToken));
		output.addPart("rating_type", new TypedString("1"));
		output.addPart("integrated", new TypedString("1"));
		// The score is rounded to a whole star: 3.5 becomes 4 and 0.4 becomes 0, and 0 leaves the
		// rating part out.
		int score = Math.round(ratingBarReview.getScore());
		if (score >= 1) {
			output.addPart("rating", new TypedString(String.valueOf(score)));
		}
		if (!TextUtils.isEmpty(text)) {
			output.addPart("review_desc", new TypedString(text));
		}
		output.addPart("restaurant_id", new TypedString(String.valueOf(vendor.getRestaurantId())));
		output.addPart("client_id", new TypedString(Config.getClientId(activity)));
		// The quick form sends an empty image list.
		output.addPart("images", new TypedString("[]"));
		HomeUtil.putDefaultParams(output);

		// The loading dialog opens before the request; FeedbackSubmitCallback receives the result.
		DialogPopup.showLoadingDialog(activity, getString(R.string.loading));
		FeedbackSubmitCallback callback = new FeedbackSubmitCallback(this, text);
		// activity.getReview decides between create and edit; an edit also carries that review's
		// feedback id.
		if (activity.getReview() == null) {
			RestClient.getMenusApiService().submitRestaurantReview(output, callback);
		} else {
			output.addPart("feedback_id", new TypedString(String.valueOf(activity.getReview().getFeedbackId())));
			RestClient.getMenusApiService().editRestaurantReview(output, callback);
		}
	}

	/**
	 * Click handler for the bound views, dispatched by view id; ids not listed do nothing.
	 */
	void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tvReviewCount:
			case R.id.llSeeAll:
				activity.getTransactionUtils().showRestaurantReviews(activity, activity.getRelativeLayoutContainer(), vendor);
				break;
			case R.id.bOrderOnline:
				GAUtils.trackEvent(activity.getGaCategory(), "Merchant Info ", "Order Online Clicked ");
				activity.openVendorMenu(false);
				break;
			case R.id.tvMerchantAddress:
			case R.id.llLocate:
				openMap();
				break;
			case R.id.tvMerchantPhone:
			case R.id.llCall:
				// Dials the same first contact that the phone row shows.
				Utils.openCallIntent(activity, phoneNumber());
				break;
			case R.id.llOffer:
				VendorMenuResponse.MenusPromotionInfo promotionInfo = promotionInfo();
				// The popup title is the offer text; the terms are empty when this restaurant has
				// no loaded promotion.
				String terms = promotionInfo == null ? null : promotionInfo.getPromotionTnc();
				DialogPopup.alertPopup(activity, offerText(), TextUtils.isEmpty(terms) ? "" : terms);
				break;
			case R.id.tvSubmitReview:
				String text = etReview.getText().toString().trim();
				// The rating is checked before the length, and the length is measured after
				// trimming, so surrounding spaces do not count.
				if (ratingBarReview.getScore() < 1) {
					Utils.showToast(activity, getString(R.string.error_no_rating));
				} else if (text.length() > MAX_REVIEW_LENGTH) {
					etReview.setError(getString(R.string.feedback_must_be_in_500));
				} else {
					submitFeedback(text);
				}
				break;
			case R.id.llEditReview:
				if (myReview != null) {
					// Stores the review on the activity before opening the add review screen with
					// the restaurant id and the rating as a float, or null when the review has no
					// rating.
					activity.setReview(myReview);
					activity.getTransactionUtils().showRestaurantAddReview(activity, activity.getRelativeLayoutContainer(),
							vendor.getRestaurantId(), myReview.getRating() == null ? null : myReview.getRating().floatValue());
				}
				break;
			case R.id.llPay:
				activity.openClient(Config.getPayClientId());
				break;
			case R.id.llChatNow:
				activity.openClient(Config.getChatClientId());
				break;
			default:
				break;
		}
	}

	/**
	 * Builds a geo URI that centres on and marks the vendor's position, labelled with its encoded
	 * name. For example, 12.5, 77.6 and "Cafe A" give geo:12.5,77.6?q=12.5,77.6(Cafe%20A).
	 */
	private void openMap() {
		double latitude = vendor.getLatLng().latitude;
		double longitude = vendor.getLatLng().longitude;
		Uri uri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude
				+ "(" + Uri.encode(vendor.getName() == null ? "" : vendor.getName()) + ")");
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (Exception e) {
			Utils.showToast(activity, getString(R.string.merchant_info_no_map_app));
		}
	}

	/**
	 * The top reviews list hands taps on to the full reviews screen.
	 */
	private class TopReviewsCallback implements RestaurantReviewsAdapter.Callback {
		@Override
		public RecyclerView getRecyclerView() {
			return rvTopReviews;
		}

		@Override
		public String getTitle() {
			// Before the first response these getters return an empty string, 0 or -1.
			return feedbackResponse == null ? "" : feedbackResponse.getTitle();
		}

		@Override
		public String getSubtitle() {
			return feedbackResponse == null ? "" : feedbackResponse.getSubtitle();
		}

		@Override
		public int getFeedbackCount() {
			return feedbackResponse == null ? 0 : feedbackResponse.getFeedbackCount();
		}

		@Override
		public void onReviewRemoved(FetchFeedbackResponse.Review review) {
		}

		@Override
		public void onScrollStateChanged(int newState) {
		}

		@Override
		public void onLikeClicked(FetchFeedbackResponse.Review review) {
			// Only logs an analytics event.
			GAUtils.trackEvent(activity.getGaCategory(), "Merchant Info ", "Review Liked ");
		}

		@Override
		public void onReviewClicked(FetchFeedbackResponse.Review review) {
			activity.getTransactionUtils().showRestaurantReviews(activity, activity.getRelativeLayoutContainer(), vendor);
		}

		@Override
		public int getRestaurantId() {
			return vendor.getRestaurantId();
		}

		@Override
		public MenusResponse.Vendor getVendor() {
			return vendor;
		}

		@Override
		public int getFeedbackId() {
			return feedbackResponse == null ? -1 : feedbackResponse.getFeedbackId();
		}
	}

	/**
	 * The restaurant's photos; a tap opens them in the photo viewer.
	 */
	private class PhotosAdapter extends RecyclerView.Adapter<PhotosAdapter.ViewHolderPhoto> {
		private final ArrayList<FetchFeedbackResponse.ReviewImage> photos;

		PhotosAdapter(ArrayList<FetchFeedbackResponse.ReviewImage> photos) {
			this.photos = photos;
		}

		@Override
		public int getItemCount() {
			return photos.size();
		}

		@NonNull
		@Override
		public ViewHolderPhoto onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new ViewHolderPhoto(LayoutInflater.from(parent.getContext())
					.inflate(R.layout.list_item_restaurant_review_image, parent, false));
		}

		@Override
		public void onBindViewHolder(@NonNull ViewHolderPhoto holder, final int position) {
			FetchFeedbackResponse.ReviewImage photo = photos.get(position);
			// The thumbnail is preferred and the full URL is the fallback; the placeholder covers
			// both loading and failure.
			Picasso.with(activity).load(TextUtils.isEmpty(photo.getThumbnail()) ? photo.getUrl() : photo.getThumbnail())
					.fit().centerCrop().placeholder(R.drawable.ic_fresh_item_placeholder)
					.error(R.drawable.ic_fresh_item_placeholder).into(holder.image);
			holder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the viewer at the tapped position over the whole photo list; the
					// position is captured when the row is bound.
					ReviewImagePagerDialog.newInstanceWithImages(position, photos)
							.show(activity.getFragmentManager(), ReviewImagePagerDialog.class.getSimpleName());
				}
			});
		}

		class ViewHolderPhoto extends RecyclerView.ViewHolder {
			final ImageView image;

			ViewHolderPhoto(View itemView) {
				super(itemView);
				image = itemView.findViewById(R.id.ivReviewImage);
			}
		}
	}
}
