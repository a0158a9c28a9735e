/*
 * Hosts the pager of ImageSelectFragment pages and builds one request from whichever page is
 * showing. The pages hold all the input. This fragment only asks them whether Submit should look
 * active, whether they are ready, and for their data, and it tells them to open the image picker.
 * A FeedDetail argument switches to editing: the tabs are hidden, the edit call is used, and the
 * post id and the URLs of the photos being kept are sent. New photos go as multipart files, and
 * every error is left to ApiCommon's dialogs.
 */
package com.mimevo.feed.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mimevo.feed.models.FeedCommonResponse;
import com.mimevo.feed.ui.adapters.FeedAddPostPagerAdapter;
import com.mimevo.feed.ui.api.APICommonCallback;
import com.mimevo.feed.ui.api.ApiCommon;
import com.mimevo.feed.ui.api.ApiName;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.feed.generatefeed.FeedDetail;
import com.mimevo.retrofit.model.menus.FetchFeedbackResponse;
import com.picker.image.model.ImageEntry;

import org.json.JSONArray;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

/**
 * Writes a feed post: two tabs, "Ask" (an anonymous question) and "Review" (a restaurant, a
 * rating and a review), each with photos. Editing a post shows only the tab of its kind, filled
 * in. Submit looks bright while the text is there (setSubmitActivated), checks the tab's input and
 * sends the post with its new photos; the feed is then marked for reloading and the screen closes.
 */
public class FeedAddPostFragment extends Fragment {

	/**
	 * When this argument is missing or null the screen writes a new post.
	 */
	private static final String KEY_FEED_DETAIL = "feed_detail";

	private FreshActivity activity;
	private FeedDetail feedDetail;
	private ViewPager viewPager;
	private FeedAddPostPagerAdapter pagerAdapter;
	private Button bSubmit;

	/**
	 * What a post sends: the restaurant (reviews, else -1), the photos (new ones as picked
	 * entries or file paths, kept ones as ReviewImage), the text, the star rating (reviews, else -1) and whether it is
	 * anonymous.
	 */
	public static class PostReviewAPIData {
		private Integer restaurantId;
		private ArrayList<Object> images;
		private String postText;
		private Integer starCount;
		private boolean anonymous;

		public PostReviewAPIData(Integer restaurantId, ArrayList<Object> images, String postText, Integer starCount,
								 boolean anonymous) {
			this.restaurantId = restaurantId;
			this.images = images;
			this.postText = postText;
			this.starCount = starCount;
			this.anonymous = anonymous;
		}

		public Integer getRestaurantId() {
			return restaurantId;
		}

		public void setRestaurantId(Integer restaurantId) {
			this.restaurantId = restaurantId;
		}

		public ArrayList<Object> getImages() {
			return images;
		}

		public void setImages(ArrayList<Object> images) {
			this.images = images;
		}

		public String getPostText() {
			return postText;
		}

		public void setPostText(String postText) {
			this.postText = postText;
		}

		public Integer getStarCount() {
			return starCount;
		}

		public void setStarCount(Integer starCount) {
			this.starCount = starCount;
		}

		public boolean isAnonymous() {
			return anonymous;
		}

		public void setAnonymous(boolean anonymous) {
			this.anonymous = anonymous;
		}
	}

	/**
	 * Pass null for a new post, or the post to edit.
	 */
	public static FeedAddPostFragment newInstance(FeedDetail feedDetail) {
		FeedAddPostFragment fragment = new FeedAddPostFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(KEY_FEED_DETAIL, feedDetail);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_feed_add_post, container, false);
		// The fragment relies on FreshActivity for the top bar, the selected location, the refresh
		// flags and back navigation.
		activity = (FreshActivity) getActivity();
		if (getArguments() != null) {
			feedDetail = (FeedDetail) getArguments().getSerializable(KEY_FEED_DETAIL);
		}

		viewPager = rootView.findViewById(R.id.vpFeedAddPost);
		TabLayout tabLayout = rootView.findViewById(R.id.tabsFeedAddPost);
		bSubmit = rootView.findViewById(R.id.bFeedSubmitPost);

		// The adapter is given the post too, and decides which pages there are.
		pagerAdapter = new FeedAddPostPagerAdapter(getChildFragmentManager(), feedDetail);
		viewPager.setAdapter(pagerAdapter);
		// Titles are set after setupWithViewPager because that call rebuilds the tabs from the
		// adapter. This needs at least two pages in add mode.
		if (feedDetail == null) {
			tabLayout.setupWithViewPager(viewPager);
			tabLayout.getTabAt(0).setText(R.string.feed_tab_ask);
			tabLayout.getTabAt(1).setText(R.string.feed_tab_review);
			tabLayout.setVisibility(View.VISIBLE);
		} else {
			tabLayout.setVisibility(View.GONE);
		}
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Submit takes its look from the page now showing, and the keyboard is closed so
				// it does not stay open from the previous page.
				setSubmitActivated(getCurrentPage().isSubmitEnabled());
				Utils.hideSoftKeyboard(activity);
			}
		});

		rootView.findViewById(R.id.ivFeedAddImage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getCurrentPage().openImagePicker();
			}
		});
		bSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitPost();
			}
		});
		// Submit starts dim until a page reports that it has text.
		setSubmitActivated(false);

		setupTopBar();
		return rootView;
	}

	private void setupTopBar() {
		activity.setupFragmentUI(this);
		activity.getTopBar().titleText.setText(feedDetail == null ? R.string.feed_new_post : R.string.feed_edit_post);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The shared top bar is set up again whenever this fragment is shown after being hidden.
		if (!hidden) {
			setupTopBar();
		}
	}

	/**
	 * Submit shows as active (bright) or not; it stays tappable so the page can say what is
	 * missing.
	 */
	public void setSubmitActivated(boolean activated) {
		// Calls made before onCreateView has found the button do nothing.
		if (bSubmit != null) {
			bSubmit.setActivated(activated);
			bSubmit.setAlpha(activated ? 1f : 0.5f);
		}
	}

	private ImageSelectFragment getCurrentPage() {
		// The result is cast, so every page the adapter supplies must be an ImageSelectFragment.
		return (ImageSelectFragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
	}

	private void submitPost() {
		ImageSelectFragment page = getCurrentPage();
		// The page checks its own input. If it is not ready, nothing is sent.
		if (!page.isReadyToPost()) {
			return;
		}
		Utils.hideSoftKeyboard(activity);
		PostReviewAPIData data = page.getReviewData();

		HashMap<String, String> params = new HashMap<>();
		// Text that is null is sent as an empty string.
		params.put("post_text", data.getPostText() == null ? "" : data.getPostText());
		params.put("is_anonymous", data.isAnonymous() ? "1" : "0");
		// An ask has a restaurant of -1, so it sends neither restaurant_id nor star_count. A
		// review of restaurant 12 with 4 stars sends "12" and "4".
		if (data.getRestaurantId() != null && data.getRestaurantId() > 0) {
			params.put("restaurant_id", String.valueOf(data.getRestaurantId()));
			params.put("star_count", String.valueOf(data.getStarCount()));
		}
		// The post is tagged with the location currently selected in the activity.
		params.put("latitude", String.valueOf(activity.getSelectedLatLng().latitude));
		params.put("longitude", String.valueOf(activity.getSelectedLatLng().longitude));

		ArrayList<File> newImages = new ArrayList<>();
		JSONArray keptImages = new JSONArray();
		if (data.getImages() != null) {
			for (Object image : data.getImages()) {
				// String paths and picked entries are new local photos, so they are uploaded. A
				// ReviewImage is already on the server, so only its URL is kept. Objects of any
				// other type are ignored.
				if (image instanceof String) {
					newImages.add(new File((String) image));
				} else if (image instanceof ImageEntry) {
					newImages.add(new File(((ImageEntry) image).path));
				} else if (image instanceof FetchFeedbackResponse.ReviewImage) {
					keptImages.put(((FetchFeedbackResponse.ReviewImage) image).getUrl());
				}
			}
		}

		ApiName apiName = ApiName.FEED_ADD_POST;
		// Only edits send the kept URLs, as a JSON array. Two kept photos give an array of their
		// two URLs, and none gives "[]".
		if (feedDetail != null) {
			apiName = ApiName.FEED_EDIT_POST;
			params.put("post_id", String.valueOf(feedDetail.getPostId()));
			params.put("kept_image_urls", keptImages.toString());
		}

		ApiCommon<FeedCommonResponse> apiCommon = new ApiCommon<>(activity);
		apiCommon.showLoader(true);
		// With no new photos ApiCommon sends a plain form instead of multipart.
		apiCommon.putFiles("images", newImages);
		// Only success is handled here. Errors and failures fall back to ApiCommon's dialogs, and
		// the screen stays open so the customer can try again.
		apiCommon.execute(params, apiName, new APICommonCallback<FeedCommonResponse>() {
			@Override
			public void onSuccess(FeedCommonResponse response, String message, int flag) {
				if (!TextUtils.isEmpty(message)) {
					Utils.showToast(activity, message);
				}
				// The feed is marked for reloading before the screen closes, so the new or edited
				// post shows when the feed is next displayed.
				activity.getRefreshFlags().setRefreshFeed(true);
				activity.performBackPressed(false);
			}
		});
	}
}
