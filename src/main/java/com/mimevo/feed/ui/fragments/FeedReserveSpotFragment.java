/*
 * Every read of the shared feed data in Data is guarded because it may be null. onCreateView uses
 * it once to fill the meter, the introduction, the rank line and the top-bar title. Both reserve
 * paths end in one FEED_REGISTER_USER request. A successful reply writes the new rank, and any
 * handle sent, back into that same shared feed data before the spot-reserved sharing screen opens,
 * so that screen reads the fresh rank from there. The binder made in onCreateView holds the views
 * until onDestroyView releases it.
 */
package com.mimevo.feed.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mimevo.feed.models.RegisterForFeedResponse;
import com.mimevo.feed.ui.api.APICommonCallback;
import com.mimevo.feed.ui.api.ApiCommon;
import com.mimevo.feed.ui.api.ApiName;
import com.mimevo.home.FreshActivity;

import java.util.HashMap;

import butterknife.Unbinder;

import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

/**
 * The feed's waitlist: how many users have joined (a digit meter), what the feed is, and a button
 * to reserve a spot. When the server asks for a handle first, reserve opens a box to create one
 * and submit registers with it; otherwise reserve registers at once. The rank the server gives is
 * stored and the spot-reserved sharing screen follows.
 */
public class FeedReserveSpotFragment extends Fragment {

	/**
	 * Views filled by the binding object made in onCreateView; they must not be touched after
	 * onDestroyView unbinds them.
	 */
	LinearLayout layoutMeterFeedUsers;
	TextView tvPlaceholderFeedIntroudction;
	Button btnReserveSpot;
	TextView tvRankDescription;
	ImageView ivBg;
	View vSpacing;
	RelativeLayout rlCreateHandle;
	EditText etCreateHandle;
	Button bSubmit;

	private FreshActivity activity;
	private Unbinder unbinder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_feed_reserve_spot, container, false);
		unbinder = new FeedReserveSpotFragment_ViewBinding(this, rootView);
		activity = (FreshActivity) getActivity();

		// With no feed data the count is 0, so the meter shows a single 0 box.
		long userCount = Data.getFeedData() != null ? Data.getFeedData().getUserCount() : 0;
		showUserCount(inflater, userCount);
		if (Data.getFeedData() != null && !TextUtils.isEmpty(Data.getFeedData().getFeedRegString())) {
			tvPlaceholderFeedIntroudction.setText(Data.getFeedData().getFeedRegString());
		} else {
			tvPlaceholderFeedIntroudction.setText(R.string.feed_reserve_spot_introduction);
		}
		// The rank is a boxed Long, so a missing rank stays null; both null and a rank of 0 or
		// less hide the line.
		Long rank = Data.getFeedData() != null ? Data.getFeedData().getFeedRank() : null;
		if (rank != null && rank > 0) {
			tvRankDescription.setText(getString(R.string.feed_rank_description, rank));
			tvRankDescription.setVisibility(View.VISIBLE);
		} else {
			tvRankDescription.setVisibility(View.GONE);
		}
		// The handle box starts hidden; only onReserveSpotClick reveals it, and only when the feed
		// asks for a handle.
		rlCreateHandle.setVisibility(View.GONE);
		bSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed first, so input of only spaces counts as empty and gets the toast
				// instead of a request.
				String handle = etCreateHandle.getText().toString().trim();
				if (TextUtils.isEmpty(handle)) {
					Utils.showToast(activity, getString(R.string.feed_enter_handle));
					return;
				}
				register(handle);
			}
		});

		activity.setupFragmentUI(this);
		activity.getTopBar().titleText.setText(Data.getFeedData() != null ? Data.getFeedData().getFeedName()
				: getString(R.string.feed_reserve_spot));
		return rootView;
	}

	/**
	 * The joined-users count, one box per digit.
	 */
	private void showUserCount(LayoutInflater inflater, long userCount) {
		// Clears any earlier boxes so a repeat call does not append to them. Example: a count of
		// 1204 becomes "1204", giving four boxes showing 1, 2, 0 and 4.
		layoutMeterFeedUsers.removeAllViews();
		String digits = String.valueOf(userCount);
		for (int i = 0; i < digits.length(); i++) {
			// Inflated against the meter for its layout params but not attached; addView below
			// attaches each box once.
			TextView digit = (TextView) inflater.inflate(R.layout.item_feed_meter_digit, layoutMeterFeedUsers, false);
			digit.setGravity(Gravity.CENTER);
			digit.setText(String.valueOf(digits.charAt(i)));
			layoutMeterFeedUsers.addView(digit);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The activity's shared chrome is set up again for this fragment whenever it is shown
		// after being hidden.
		if (!hidden) {
			activity.setupFragmentUI(this);
		}
	}

	void onReserveSpotClick() {
		// Hiding the button and spacing lets the handle box take their place; the request then
		// waits for bSubmit.
		if (Data.getFeedData() != null && Data.getFeedData().isShowCreateHandle()) {
			btnReserveSpot.setVisibility(View.GONE);
			vSpacing.setVisibility(View.GONE);
			rlCreateHandle.setVisibility(View.VISIBLE);
			etCreateHandle.requestFocus();
		} else {
			// A null handle means no handle_name is sent and none is stored on success.
			register(null);
		}
	}

	private void register(final String handle) {
		Utils.hideSoftKeyboard(activity, etCreateHandle);
		HashMap<String, String> params = new HashMap<>();
		if (handle != null) {
			params.put("handle_name", handle);
		}
		// The coordinates are the activity's selected location.
		params.put("latitude", String.valueOf(activity.getSelectedLatLng().latitude));
		params.put("longitude", String.valueOf(activity.getSelectedLatLng().longitude));
		ApiCommon<RegisterForFeedResponse> apiCommon = new ApiCommon<>(activity);
		apiCommon.showLoader(true);
		apiCommon.execute(params, ApiName.FEED_REGISTER_USER, new APICommonCallback<RegisterForFeedResponse>() {
			@Override
			public void onSuccess(RegisterForFeedResponse response, String message, int flag) {
				// If the feed data has gone null, the rank and handle are not stored, but the
				// sharing screen still opens.
				if (Data.getFeedData() != null) {
					Data.getFeedData().setFeedRank(response.getFeedRank());
					if (handle != null) {
						Data.getFeedData().setHandleName(handle);
						// Set only when this request carried a handle, so a registration without
						// one leaves the earlier handle state alone.
						Data.getFeedData().setHasHandle(1);
					}
				}
				activity.getTransactionUtils().showFeedSpotReservedSharing(activity, activity.getRelativeLayoutContainer());
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the bound views; the view fields must not be used after this.
		unbinder.unbind();
	}
}
