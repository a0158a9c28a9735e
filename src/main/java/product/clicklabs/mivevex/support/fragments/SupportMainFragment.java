/*
 * Shows the support home: a card for the user's latest ride or order above a list of main-menu
 * topics read from the local database. onCreateView builds the views, fills the list from the
 * stored MAIN_MENU panel and calls loadSummary. loadSummary either asks SupportActivity to load
 * the ride summary or, when user or fare data is absent, goes straight to onRideSummaryFailed.
 * SupportActivity answers through onRideSummaryLoaded or onRideSummaryFailed, and both re-read the
 * stored topics. The rootView field also tells whether the views exist: onDestroyView clears it,
 * so a callback that arrives after the view is gone is ignored.
 */
package product.clicklabs.mivevex.support.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.datastructure.EndRideData;
import product.clicklabs.jugnoo.support.models.ShowPanelResponse;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.datastructure.EngagementStatus;
import product.clicklabs.mivevex.datastructure.ProductType;
import product.clicklabs.mivevex.retrofit.model.HistoryResponse;
import product.clicklabs.mivevex.support.RideOrderShortView;
import product.clicklabs.mivevex.support.SupportActivity;
import product.clicklabs.mivevex.support.TransactionUtils;
import product.clicklabs.mivevex.support.adapters.SupportFAQItemsAdapter;
import product.clicklabs.mivevex.support.models.SupportCategory;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.LinearLayoutManagerForResizableRecyclerView;
import product.clicklabs.mivevex.utils.Prefs;

import production.tryprides.customer.R;

/**
 * The support home inside SupportActivity: the user's latest ride or order (tapping it opens its
 * issues) above the main support topics. The topics saved from the last visit show at once; the
 * latest ride or order and fresh topics come from the ride summary that SupportActivity loads.
 */
public class SupportMainFragment extends Fragment {

	private View rootView;
	/**
	 * Cast once in onCreateView, so this fragment works only inside SupportActivity; any other
	 * host makes the cast throw.
	 */
	private SupportActivity activity;

	private LinearLayout rootLayout;
	private LinearLayout rideOrderLayout;
	private RideOrderShortView rideOrderShortView;
	private TextView textViewStatus;
	private RecyclerView recyclerViewTopics;
	private SupportFAQItemsAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_support_main, container, false);
		activity = (SupportActivity) getActivity();

		rootLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutRoot);
		try {
			// Any exception from the ASSL setup is logged and swallowed, so the rest of the screen
			// is still built.
			new ASSL(activity, rootLayout, 1134, 720, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		rideOrderLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutRideOrder);
		// The card starts hidden and is shown only by onRideSummaryLoaded once a ride or order is
		// known.
		rideOrderShortView = new RideOrderShortView(activity, rideOrderLayout, true);
		rideOrderLayout.setVisibility(View.GONE);
		rideOrderLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openRideOrderIssues();
			}
		});

		textViewStatus = (TextView) rootView.findViewById(R.id.textViewSupportStatus);
		textViewStatus.setTypeface(Fonts.regular(activity));
		// The status line acts as a retry button, but loadSummary makes it unclickable and only
		// onRideSummaryFailed makes it clickable again, so a tap while loading does nothing.
		textViewStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadSummary();
			}
		});

		recyclerViewTopics = (RecyclerView) rootView.findViewById(R.id.recyclerViewTopics);
		recyclerViewTopics.setLayoutManager(new LinearLayoutManagerForResizableRecyclerView(activity));
		recyclerViewTopics.setItemAnimator(new DefaultItemAnimator());
		recyclerViewTopics.setHasFixedSize(false);
		// Seeded with the topics stored from the last visit, so the list is filled before any
		// network answer.
		adapter = new SupportFAQItemsAdapter(savedTopics(), activity, R.layout.list_item_support_faq,
				new SupportFAQItemsAdapter.Callback() {
					@Override
					public void onItemClick(int position, ShowPanelResponse.Item item) {
						// With no user data the phone number passed on is the empty string.
						String phoneNo = Data.userData != null ? Data.userData.phoneNumber : "";
						// Ids of -1, empty dates and ProductType.NOT_SURE mark a main-menu topic
						// that is tied to no ride or order; the support number comes from the
						// stored pref and is empty if none was saved.
						new TransactionUtils().showSupportAction(activity, activity.getContainerLayout(), -1, "",
								MyApplication.getInstance().supportTitle, item, phoneNo, -1, "",
								Prefs.with(activity).getString("customer_support_number", ""), ProductType.NOT_SURE.getOrdinal());
					}
				});
		recyclerViewTopics.setAdapter(adapter);

		loadSummary();
		return rootView;
	}

	private void loadSummary() {
		// Resets the status line to loading and disables retry, so a second tap cannot start
		// another load while one is pending.
		textViewStatus.setText(R.string.loading);
		textViewStatus.setClickable(false);
		textViewStatus.setVisibility(View.VISIBLE);
		// SupportActivity builds the request from the user's and the ride fare data; without them
		// no request goes out, so the saved topics are all there is to show.
		if (Data.userData == null || Data.autoData == null || Data.autoData.getFareStructure() == null) {
			onRideSummaryFailed();
			return;
		}
		// The result comes back later through onRideSummaryLoaded or onRideSummaryFailed, not as a
		// return value.
		activity.loadRideSummary(activity, ProductType.NOT_SURE, SupportCategory.MAIN_MENU.getOrdinal());
	}

	private ArrayList<ShowPanelResponse.Item> savedTopics() {
		// The list only ever shows what is stored under MAIN_MENU in the app database; it never
		// takes topics straight from a response.
		return MyApplication.getInstance().getDatabase().getPanelItems(SupportCategory.MAIN_MENU.getOrdinal());
	}

	/**
	 * Called by SupportActivity once the latest ride or order and the support panels are in.
	 */
	public void onRideSummaryLoaded() {
		if (rootView == null) {
			return;
		}
		textViewStatus.setVisibility(View.GONE);
		EndRideData endRideData = activity.getEndRideData();
		HistoryResponse.Datum datum = activity.getRideDatum();
		// Either source is enough to show the card; bindData gets both, and one of them may be
		// null.
		if (endRideData != null || datum != null) {
			rideOrderShortView.bindData(endRideData, datum);
			rideOrderLayout.setVisibility(View.VISIBLE);
		} else {
			rideOrderLayout.setVisibility(View.GONE);
		}
		adapter.setItems(savedTopics());
	}

	/**
	 * Called by SupportActivity when the summary could not be had: the saved topics stay, and
	 * tapping the status line tries again.
	 */
	public void onRideSummaryFailed() {
		if (rootView == null) {
			return;
		}
		// A tap on this line now calls loadSummary again.
		textViewStatus.setText(R.string.support_load_failed_tap_to_retry);
		textViewStatus.setClickable(true);
		textViewStatus.setVisibility(View.VISIBLE);
		adapter.setItems(savedTopics());
	}

	/**
	 * The issues of the shown ride (the ended-ride panel) or order (its own support category).
	 */
	private void openRideOrderIssues() {
		EndRideData endRideData = activity.getEndRideData();
		HistoryResponse.Datum datum = activity.getRideDatum();
		// -1 means no id for both; category is set in each branch that goes on to open the issues.
		int engagementId = -1, orderId = -1, category;
		if (endRideData != null) {
			try {
				// The ride id is held as a string; if it does not parse, for example "abc", the
				// error is logged and engagementId stays -1.
				engagementId = Integer.parseInt(endRideData.getRideId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A finished ride uses the ENDED engagement status as its panel number.
			category = EngagementStatus.ENDED.getOrdinal();
		} else if (datum != null) {
			// A null order id becomes -1.
			orderId = datum.getOrderId() != null ? datum.getOrderId() : -1;
			category = datum.getSupportCategory();
		} else {
			return;
		}
		// The issues are read from the database for the chosen panel; the order status is passed
		// only for an order, and a ride gets "".
		new TransactionUtils().showRideIssues(activity, activity.getContainerLayout(), engagementId, orderId, endRideData,
				MyApplication.getInstance().getDatabase().getPanelItems(category), 0, false, category, datum, -1, -1,
				datum != null ? datum.getOrderStatus() : "");
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Puts the support title back when this fragment is shown again after another one
			// covered it.
			activity.setTitle(MyApplication.getInstance().supportTitle);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ASSL.releaseViews(rootLayout);
		// Clearing rootView makes the late summary callbacks return early.
		rootView = null;
	}
}
