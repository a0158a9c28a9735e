/*
 * Lists the support issues for one ride or order, with a short card for that ride or order above
 * them. newInstance packs every input into the arguments bundle, writing the ride data, the
 * history entry and the issue list as Gson JSON. onCreateView unpacks them through readArguments
 * before building any view. Tapping an issue sends the ids, dates, support number and product type
 * to TransactionUtils.showSupportAction; tapping the card opens the ride summary or the order
 * status. The host can be SupportActivity, RideTransactionsActivity or another activity, and
 * getContainer and updateTitle choose the container view and the title call for each.
 */
package product.clicklabs.mivevex.support.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import product.clicklabs.jugnoo.datastructure.EndRideData;
import product.clicklabs.jugnoo.support.models.ShowPanelResponse;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.RideTransactionsActivity;
import product.clicklabs.mivevex.datastructure.ProductType;
import product.clicklabs.mivevex.retrofit.model.HistoryResponse;
import product.clicklabs.mivevex.support.RideOrderShortView;
import product.clicklabs.mivevex.support.SupportActivity;
import product.clicklabs.mivevex.support.TransactionUtils;
import product.clicklabs.mivevex.support.adapters.SupportFAQItemsAdapter;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.LinearLayoutManagerForResizableRecyclerView;
import product.clicklabs.mivevex.utils.Prefs;

import production.tryprides.customer.R;

/**
 * The support topics about one ride or order: the ride or order on top (tapping it opens its
 * summary or status) and the issues of its support panel below; tapping an issue opens it.
 */
public class SupportRideIssuesFragment extends Fragment {

	/**
	 * Argument keys shared by newInstance and readArguments; a value written under one key is read
	 * back only under the same one.
	 */
	private static final String KEY_ENGAGEMENT_ID = "engagement_id";
	private static final String KEY_ORDER_ID = "order_id";
	private static final String KEY_END_RIDE_DATA = "end_ride_data";
	private static final String KEY_ITEMS = "items";
	private static final String KEY_SHOW_CANCEL_RIDE = "show_cancel_ride_button";
	private static final String KEY_CATEGORY = "category";
	private static final String KEY_DATUM = "datum";
	private static final String KEY_ACTION = "action";
	private static final String KEY_B_ID = "b_id";
	private static final String KEY_ORDER_STATUS = "order_status";

	private View rootView;
	/**
	 * Kept as a plain FragmentActivity because the host type varies; the methods below check the
	 * type before any cast.
	 */
	private FragmentActivity activity;
	private LinearLayout rootLayout;

	/**
	 * -1 stands for no ride or no order.
	 */
	private int engagementId, orderId;
	private EndRideData endRideData;
	private HistoryResponse.Datum datum;
	private ArrayList<ShowPanelResponse.Item> items;
	private String orderStatus;

	/**
	 * The ride or order travels in the arguments as Gson JSON. showCancelRideButton, action and
	 * bId are kept with the arguments for the host; this screen itself does not act on them.
	 */
	public static SupportRideIssuesFragment newInstance(int engagementId, int orderId, EndRideData endRideData,
														ArrayList<ShowPanelResponse.Item> items, boolean showCancelRideButton,
														int category, HistoryResponse.Datum datum, int action, int bId,
														String orderStatus) {
		SupportRideIssuesFragment fragment = new SupportRideIssuesFragment();
		Bundle args = new Bundle();
		Gson gson = new Gson();
		args.putInt(KEY_ENGAGEMENT_ID, engagementId);
		args.putInt(KEY_ORDER_ID, orderId);
		// Written only when present; readArguments checks containsKey, so a missing key reads back
		// as null.
		if (endRideData != null) {
			args.putString(KEY_END_RIDE_DATA, gson.toJson(endRideData, EndRideData.class));
		}
		// Always written: Gson writes a null list as the text "null", which readArguments parses
		// back to null and then replaces with an empty list.
		args.putString(KEY_ITEMS, gson.toJson(items));
		args.putBoolean(KEY_SHOW_CANCEL_RIDE, showCancelRideButton);
		args.putInt(KEY_CATEGORY, category);
		if (datum != null) {
			args.putString(KEY_DATUM, gson.toJson(datum, HistoryResponse.Datum.class));
		}
		args.putInt(KEY_ACTION, action);
		args.putInt(KEY_B_ID, bId);
		args.putString(KEY_ORDER_STATUS, orderStatus);
		fragment.setArguments(args);
		return fragment;
	}

	private void readArguments() {
		Gson gson = new Gson();
		Bundle args = getArguments();
		// The -1 defaults apply only when a key is missing, since newInstance always writes both
		// ids.
		engagementId = args.getInt(KEY_ENGAGEMENT_ID, -1);
		orderId = args.getInt(KEY_ORDER_ID, -1);
		endRideData = args.containsKey(KEY_END_RIDE_DATA)
				? gson.fromJson(args.getString(KEY_END_RIDE_DATA), EndRideData.class) : null;
		datum = args.containsKey(KEY_DATUM)
				? gson.fromJson(args.getString(KEY_DATUM), HistoryResponse.Datum.class) : null;
		// The TypeToken gives Gson the full generic type, so it builds a list of
		// ShowPanelResponse.Item objects rather than generic maps.
		items = gson.fromJson(args.getString(KEY_ITEMS), new TypeToken<ArrayList<ShowPanelResponse.Item>>(){}.getType());
		if (items == null) {
			items = new ArrayList<>();
		}
		// Bundle.getString with a default also returns "" when null was stored, so a null order
		// status reads back as "".
		orderStatus = args.getString(KEY_ORDER_STATUS, "");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_support_ride_issues, container, false);
		activity = getActivity();
		// Must run before the view setup, since everything below reads the fields it fills.
		readArguments();

		rootLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutRoot);
		try {
			new ASSL(activity, rootLayout, 1134, 720, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		LinearLayout rideOrderLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutRideOrder);
		RideOrderShortView rideOrderShortView = new RideOrderShortView(activity, rideOrderLayout, false);
		if (endRideData != null || datum != null) {
			rideOrderShortView.bindData(endRideData, datum);
			// For an order without ride data, a non-empty order status replaces the status text
			// that bindData set.
			if (endRideData == null && !TextUtils.isEmpty(orderStatus)) {
				((TextView) rideOrderLayout.findViewById(R.id.textViewStatus)).setText(orderStatus);
			}
			rideOrderLayout.setVisibility(View.VISIBLE);
		} else {
			rideOrderLayout.setVisibility(View.GONE);
		}
		// The listener is set even while the card is hidden; openDetails does nothing when neither
		// a ride nor an order is held.
		rideOrderLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openDetails();
			}
		});

		TextView textViewNoIssues = (TextView) rootView.findViewById(R.id.textViewNoIssues);
		textViewNoIssues.setTypeface(Fonts.regular(activity));
		// For example, an issue list stored as "null" becomes an empty list, and this message is
		// shown in place of the list.
		textViewNoIssues.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);

		RecyclerView recyclerViewIssues = (RecyclerView) rootView.findViewById(R.id.recyclerViewIssues);
		recyclerViewIssues.setLayoutManager(new LinearLayoutManagerForResizableRecyclerView(activity));
		recyclerViewIssues.setItemAnimator(new DefaultItemAnimator());
		recyclerViewIssues.setHasFixedSize(false);
		recyclerViewIssues.setAdapter(new SupportFAQItemsAdapter(items, activity, R.layout.list_item_support_faq,
				new SupportFAQItemsAdapter.Callback() {
					@Override
					public void onItemClick(int position, ShowPanelResponse.Item item) {
						openIssue(item);
					}
				}));

		updateTitle();
		return rootView;
	}

	private void openIssue(ShowPanelResponse.Item item) {
		// Each date falls back to "" when its source is absent.
		String rideDate = endRideData != null ? endRideData.getStartTime() : "";
		String orderDate = datum != null ? datum.getOrderTime() : "";
		// The order's own support number wins when it is non-empty; otherwise the stored pref is
		// used, and "" if none was saved.
		String supportNumber = datum != null && !TextUtils.isEmpty(datum.getSupportNumber()) ? datum.getSupportNumber()
				: Prefs.with(activity).getString("customer_support_number", "");
		// The order's product type comes first; otherwise a ride counts as AUTO and anything else
		// as NOT_SURE. For example, an order with a null type plus ride data gives AUTO.
		int productType = datum != null && datum.getProductType() != null ? datum.getProductType()
				: (endRideData != null ? ProductType.AUTO.getOrdinal() : ProductType.NOT_SURE.getOrdinal());
		String phoneNo = Data.userData != null ? Data.userData.phoneNumber : "";
		new TransactionUtils().showSupportAction(activity, getContainer(), engagementId,
				rideDate, getString(R.string.support_ride_issues_title), item, phoneNo, orderId, orderDate, supportNumber, productType);
	}

	/** The ride's summary, or the order's status screen. */
	private void openDetails() {
		// Ride data wins over an order when both are present.
		if (endRideData != null) {
			// Inside SupportActivity the summary opens from the ride data itself; any other host
			// opens it through TransactionUtils by engagement id.
			if (activity instanceof SupportActivity) {
				((SupportActivity) activity).showRideSummary(endRideData, false, -1);
			} else {
				new TransactionUtils().showRideSummary(activity, getContainer(),
						engagementId, false, -1);
			}
		} else if (datum != null && orderId > 0) {
			// Only a positive order id opens a status screen, so the -1 default opens nothing.
			new TransactionUtils().showOrderStatus(activity, getContainer(), orderId,
					datum.getProductType() != null ? datum.getProductType() : ProductType.NOT_SURE.getOrdinal(), 0, false, false);
		}
	}

	private View getContainer() {
		if (activity instanceof SupportActivity) {
			return ((SupportActivity) activity).getContainerLayout();
		} else if (activity instanceof RideTransactionsActivity) {
			return ((RideTransactionsActivity) activity).getContainerLayout();
		}
		// For any other host, the view this fragment was added to serves as the container.
		return (View) rootView.getParent();
	}

	private void updateTitle() {
		String title = getString(R.string.support_ride_issues_title);
		if (activity instanceof SupportActivity) {
			((SupportActivity) activity).setTitle(title);
		} else if (activity instanceof RideTransactionsActivity) {
			((RideTransactionsActivity) activity).setTitle(title);
		} else {
			activity.setTitle(title);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Sets the title again when the fragment is shown after being hidden, since a screen
			// shown on top may have changed it.
			updateTitle();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ASSL.releaseViews(rootLayout);
	}
}
