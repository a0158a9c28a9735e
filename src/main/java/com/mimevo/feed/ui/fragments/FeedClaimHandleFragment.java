/*
 * Prefills the box from the shared Data feed data, keeps the reserve button enabled only while the
 * trimmed text is non-empty, and requests suggestions for whatever the box holds. fetchSuggestions
 * sends the current text, and showSuggestions fills three fixed text views, hiding the whole block
 * when none arrive or the request fails. onClick sends the handle together with the activity's
 * selected coordinates. On success it writes the handle and rank into Data before moving on, so
 * later screens see them. An error appears inline and is hidden again on the next edit.
 */
package com.mimevo.feed.ui.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mimevo.feed.models.HandleSuggestionsResponse;
import com.mimevo.feed.models.RegisterForFeedResponse;
import com.mimevo.feed.ui.api.APICommonCallback;
import com.mimevo.feed.ui.api.ApiCommon;
import com.mimevo.feed.ui.api.ApiName;
import com.mimevo.home.FreshActivity;

import java.util.ArrayList;
import java.util.HashMap;

import butterknife.Unbinder;

import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

/**
 * Claims the user's feed handle: the user types one (or taps one of up to three suggestions, which
 * can be refreshed), and reserve registers it. A refused handle shows the server's error under the
 * box; a registered one is stored with the user's rank, and the spot-reserved sharing screen
 * follows.
 */
public class FeedClaimHandleFragment extends Fragment {

	EditText edtClaimHandle;
	Button btnReserveSpot;
	TextView tvError;
	TextView tvClaimHandle;
	ScrollView sv;
	LinearLayout llMain;
	RelativeLayout layoutHandleSuggestions;
	TextView tvSuggestion1;
	TextView tvSuggestion2;
	TextView tvSuggestion3;
	TextView labelSuggestions;
	ImageView ivRefreshSuggestions;
	HorizontalScrollView scrollViewSuggestions;

	private FreshActivity activity;
	private Unbinder unbinder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_feed_claim_handle, container, false);
		unbinder = new FeedClaimHandleFragment_ViewBinding(this, rootView);
		activity = (FreshActivity) getActivity();

		// A handle already stored is shown for editing, with the cursor placed after its last
		// character.
		if (Data.getFeedData() != null && !TextUtils.isEmpty(Data.getFeedData().getHandleName())) {
			edtClaimHandle.setText(Data.getFeedData().getHandleName());
			edtClaimHandle.setSelection(edtClaimHandle.getText().length());
		}
		// The error label starts hidden; it appears only after the reserve request fails.
		tvError.setVisibility(View.GONE);
		edtClaimHandle.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any edit hides a stale error. The button tracks the trimmed length, so text made
				// only of spaces keeps it disabled.
				tvError.setVisibility(View.GONE);
				btnReserveSpot.setEnabled(s.toString().trim().length() > 0);
			}
		});
		// The watcher was added after the prefill, so it never ran for that text; the button's
		// first state is set here instead.
		btnReserveSpot.setEnabled(edtClaimHandle.getText().toString().trim().length() > 0);

		View.OnClickListener suggestionClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setText fires the watcher, which hides the error and enables the button for the
				// chosen suggestion.
				edtClaimHandle.setText(((TextView) v).getText());
				edtClaimHandle.setSelection(edtClaimHandle.getText().length());
			}
		};
		tvSuggestion1.setOnClickListener(suggestionClick);
		tvSuggestion2.setOnClickListener(suggestionClick);
		tvSuggestion3.setOnClickListener(suggestionClick);
		ivRefreshSuggestions.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Refreshing asks again using whatever text is now in the box, so new suggestions
				// follow the user's edits.
				fetchSuggestions();
			}
		});

		activity.setupFragmentUI(this);
		activity.getTopBar().titleText.setText(R.string.feed_claim_handle);
		fetchSuggestions();
		return rootView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			activity.setupFragmentUI(this);
			activity.getTopBar().titleText.setText(R.string.feed_claim_handle);
		}
	}

	private void fetchSuggestions() {
		HashMap<String, String> params = new HashMap<>();
		// The trimmed box text is sent; on a first visit with no stored handle it is the empty
		// string.
		params.put("handle_name", edtClaimHandle.getText().toString().trim());
		new ApiCommon<HandleSuggestionsResponse>(activity).execute(params, ApiName.FEED_SUGGEST_HANDLES,
				new APICommonCallback<HandleSuggestionsResponse>() {
					@Override
					public void onSuccess(HandleSuggestionsResponse response, String message, int flag) {
						showSuggestions(response.getHandleSuggestions());
					}

					@Override
					public boolean onError(HandleSuggestionsResponse response, String message, int flag) {
						// On error the suggestion block is hidden rather than left showing older
						// suggestions.
						showSuggestions(null);
						return true;
					}
				});
	}

	private void showSuggestions(ArrayList<String> suggestions) {
		// Called from request callbacks that may finish after the view is gone.
		if (getView() == null) {
			return;
		}
		TextView[] views = {tvSuggestion1, tvSuggestion2, tvSuggestion3};
		int shown = 0;
		for (int i = 0; i < views.length; i++) {
			// View i is filled only when the list has a non-empty entry at index i, and entries
			// past the third are ignored. For ["a", "", "b"], views 1 and 3 show, view 2 hides,
			// and shown becomes 2.
			if (suggestions != null && i < suggestions.size() && !TextUtils.isEmpty(suggestions.get(i))) {
				views[i].setText(suggestions.get(i));
				views[i].setVisibility(View.VISIBLE);
				shown++;
			} else {
				views[i].setVisibility(View.GONE);
			}
		}
		// The label and refresh area hide together when nothing is shown. Scrolling back to the
		// start keeps the first new suggestion in view.
		layoutHandleSuggestions.setVisibility(shown > 0 ? View.VISIBLE : View.GONE);
		scrollViewSuggestions.scrollTo(0, 0);
	}

	/**
	 * Reserve: registers the typed handle.
	 */
	void onClick() {
		final String handle = edtClaimHandle.getText().toString().trim();
		// Checked again here even though the button is disabled for empty text.
		if (TextUtils.isEmpty(handle)) {
			return;
		}
		Utils.hideSoftKeyboard(activity, edtClaimHandle);
		HashMap<String, String> params = new HashMap<>();
		params.put("handle_name", handle);
		params.put("latitude", String.valueOf(activity.getSelectedLatLng().latitude));
		params.put("longitude", String.valueOf(activity.getSelectedLatLng().longitude));
		ApiCommon<RegisterForFeedResponse> apiCommon = new ApiCommon<>(activity);
		apiCommon.showLoader(true);
		apiCommon.execute(params, ApiName.FEED_REGISTER_USER, new APICommonCallback<RegisterForFeedResponse>() {
			@Override
			public void onSuccess(RegisterForFeedResponse response, String message, int flag) {
				// Without feed data nothing is stored, but the spot-reserved screen still opens.
				if (Data.getFeedData() != null) {
					Data.getFeedData().setHandleName(handle);
					Data.getFeedData().setHasHandle(1);
					Data.getFeedData().setFeedRank(response.getFeedRank());
				}
				activity.getTransactionUtils().showFeedSpotReservedSharing(activity, activity.getRelativeLayoutContainer());
			}

			@Override
			public boolean onError(RegisterForFeedResponse response, String message, int flag) {
				// Once the view is destroyed there is nowhere to show the message.
				if (getView() == null) {
					return false;
				}
				tvError.setText(message);
				tvError.setVisibility(View.VISIBLE);
				// Scrolls so the error below the box is in view, even with the keyboard open.
				sv.smoothScrollTo(0, tvError.getTop());
				return true;
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}
}
