/*
 * Shows paged history for the logged-in user and reloads it on demand. The rides list is shared
 * with the adapter and filled in place. Each page request sends the list's current size as its
 * offset. The loading flag allows one request at a time, and rootView becomes null once the view
 * is destroyed so late replies are dropped. The host activity decides three things: whether
 * product-type filters are sent, which container opens an entry, and how the title and filter
 * button are set while the screen is shown or hidden.
 */
package product.clicklabs.mivevex.fragments;

import android.app.Activity;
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

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import product.clicklabs.jugnoo.JSONParser;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.RideTransactionsActivity;
import product.clicklabs.mivevex.adapters.RideTransactionsAdapter;
import product.clicklabs.mivevex.datastructure.ProductType;
import product.clicklabs.mivevex.retrofit.model.HistoryResponse;
import product.clicklabs.mivevex.support.SupportActivity;
import product.clicklabs.mivevex.support.TransactionUtils;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.LinearLayoutManagerForResizableRecyclerView;

import production.tryprides.customer.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * The user's ride and order history, newest first, a page at a time ("show more" fetches the
 * next page). Inside RideTransactionsActivity only the product types chosen in its filter are
 * asked for. Tapping a ride opens its summary, tapping an order its status.
 */
public class RideTransactionsFragment extends Fragment {

	private View rootView;
	private FragmentActivity activity;
	private LinearLayout rootLayout;
	private RecyclerView recyclerViewHistory;
	private TextView textViewInfo;

	/**
	 * The adapter holds this same list, so it is cleared and appended in place and never replaced.
	 */
	private final ArrayList<HistoryResponse.Datum> rides = new ArrayList<>();
	private RideTransactionsAdapter adapter;
	/**
	 * True from sending a request until its success or failure, so taps on retry or show more
	 * meanwhile do nothing.
	 */
	private boolean loading;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_ride_transactions, container, false);
		activity = getActivity();

		rootLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutRoot);
		// An exception here is only printed, and the view is still built.
		try {
			new ASSL(activity, rootLayout, 1134, 720, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		textViewInfo = (TextView) rootView.findViewById(R.id.textViewInfo);
		textViewInfo.setTypeface(Fonts.regular(activity));
		textViewInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps reach here only while showInfo has left the message clickable, that is, for
				// the offline and failure messages.
				refreshTransactions(activity, true);
			}
		});

		recyclerViewHistory = (RecyclerView) rootView.findViewById(R.id.recyclerViewHistory);
		recyclerViewHistory.setLayoutManager(new LinearLayoutManagerForResizableRecyclerView(activity));
		recyclerViewHistory.setItemAnimator(new DefaultItemAnimator());
		recyclerViewHistory.setHasFixedSize(false);
		adapter = new RideTransactionsAdapter(rides, activity, R.layout.list_item_ride_transaction,
				new RideTransactionsAdapter.Callback() {
					@Override
					public void onShowMoreClick() {
						refreshTransactions(activity, false);
					}

					@Override
					public void onItemClick(int position, HistoryResponse.Datum datum) {
						openEntry(position, datum);
					}
				}, 0);
		recyclerViewHistory.setAdapter(adapter);

		// The host is set up before the first load, so the filter button is visible when the first
		// page arrives.
		setupHost(true);
		refreshTransactions(activity, true);
		return rootView;
	}

	/**
	 * Loads the history again from its first page when refresh is set, else fetches the page after
	 * the entries already shown. A request already under way is not repeated.
	 */
	public void refreshTransactions(final Activity activity, final boolean refresh) {
		// Nothing happens when the view is gone, a request is in flight or no user is logged in.
		if (rootView == null || loading || Data.userData == null) {
			return;
		}
		if (!MyApplication.getInstance().isOnline()) {
			// Offline, loading stays false and the message becomes a tap-to-retry.
			showInfo(getString(R.string.history_no_internet_tap_to_retry), true);
			return;
		}
		loading = true;
		// Only a full refresh covers the screen with the loading message; show more leaves the
		// list in place.
		if (refresh) {
			showInfo(getString(R.string.loading), false);
		}
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", Data.userData.accessToken);
		// The offset is the number of entries already held. With 20 shown, show more sends 20,
		// while a refresh sends 0.
		params.put("start_from", String.valueOf(refresh ? 0 : rides.size()));
		if (activity instanceof RideTransactionsActivity) {
			ArrayList<Integer> productTypes = ((RideTransactionsActivity) activity).getSelectedProductTypes();
			// Selected types [1, 3] are sent as "1,3"; with none selected the parameter is left
			// out.
			if (productTypes != null && productTypes.size() > 0) {
				params.put("product_types", TextUtils.join(",", productTypes));
			}
		}
		HomeUtil.putDefaultParams(params);
		RestClient.getApiService().getRecentRides(params, new Callback<HistoryResponse>() {
			@Override
			public void success(HistoryResponse historyResponse, Response response) {
				// Cleared before any check, so every outcome, errors included, allows the next
				// request.
				loading = false;
				// The view was destroyed while waiting, so the reply is ignored.
				if (rootView == null) {
					return;
				}
				try {
					// The raw body is parsed again to read the flag and message; the entries come
					// from the typed response.
					JSONObject jObj = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
					if (SplashNewActivity.checkIfTrivialAPIErrors(activity, jObj)) {
						showInfo(getString(R.string.history_load_failed_tap_to_retry), true);
						return;
					}
					if (jObj.optInt("flag", -1) != ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
						String message = JSONParser.getServerMessage(jObj);
						showInfo(TextUtils.isEmpty(message) ? getString(R.string.history_load_failed_tap_to_retry) : message, true);
						return;
					}
					// The old entries are dropped only once a refresh succeeds, so a failed
					// refresh still shows them.
					if (refresh) {
						rides.clear();
					}
					if (historyResponse.getOrders() != null) {
						rides.addAll(historyResponse.getOrders());
					}
					// The adapter gets the server's history size, or the loaded count when that is
					// absent. For example, 20 loaded of 45 sets a limit of 45.
					int total = historyResponse.getHistorySize() != null ? historyResponse.getHistorySize() : rides.size();
					adapter.setLimit(total);
					if (rides.isEmpty()) {
						showInfo(getString(R.string.history_empty), false);
					} else {
						textViewInfo.setVisibility(View.GONE);
						recyclerViewHistory.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					showInfo(getString(R.string.history_load_failed_tap_to_retry), true);
				}
			}

			@Override
			public void failure(RetrofitError error) {
				loading = false;
				if (rootView != null) {
					showInfo(getString(R.string.history_load_failed_tap_to_retry), true);
				}
			}
		});
	}

	/** A message in place of the list; a clickable one reloads the history when tapped. */
	private void showInfo(String message, boolean clickable) {
		textViewInfo.setText(message);
		textViewInfo.setClickable(clickable);
		textViewInfo.setVisibility(View.VISIBLE);
		// With entries present, the message shows but the list stays visible.
		if (rides.isEmpty()) {
			recyclerViewHistory.setVisibility(View.GONE);
		}
	}

	private void openEntry(int position, HistoryResponse.Datum datum) {
		// Entries with no product type cannot be routed and are ignored.
		if (datum == null || datum.getProductType() == null) {
			return;
		}
		View container = getContainer();
		if (datum.getProductType() == ProductType.AUTO.getOrdinal()) {
			if (datum.getEngagementId() != null) {
				new TransactionUtils().showRideSummary(activity, container, datum.getEngagementId(),
						datum.isPendingFeedback(), position);
			}
		} else {
			// Pros entries use the job id; other orders use the order id, or 0 when it is missing,
			// and 0 opens nothing.
			int orderId = datum.getProductType() == ProductType.PROS.getOrdinal() ? datum.getJobId()
					: (datum.getOrderId() != null ? datum.getOrderId() : 0);
			if (orderId > 0) {
				new TransactionUtils().showOrderStatus(activity, container, orderId, datum.getProductType(), 0,
						datum.isPendingFeedback(), datum.getCanReorder() == 1);
			}
		}
	}

	private View getContainer() {
		if (activity instanceof RideTransactionsActivity) {
			return ((RideTransactionsActivity) activity).getContainerLayout();
		} else if (activity instanceof SupportActivity) {
			return ((SupportActivity) activity).getContainerLayout();
		}
		// Outside the two known hosts, the fragment's own parent view serves as the container.
		return (View) rootView.getParent();
	}

	/**
	 * The host's title, and in RideTransactionsActivity its filter button, belong to this screen
	 * while it is on top.
	 */
	private void setupHost(boolean shown) {
		String title = MyApplication.getInstance().transactionsTitle;
		if (activity instanceof RideTransactionsActivity) {
			RideTransactionsActivity host = (RideTransactionsActivity) activity;
			// The filter button follows the shown state; hiding only hides it and leaves the title
			// as it is.
			host.filterLayout.setVisibility(shown ? View.VISIBLE : View.GONE);
			if (shown) {
				host.setTitle(title);
			}
		} else if (activity instanceof SupportActivity) {
			if (shown) {
				((SupportActivity) activity).setTitle(title);
			}
		} else if (shown) {
			activity.setTitle(title);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Show and hide calls hand the host's title and filter back and forth.
		setupHost(!hidden);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (activity instanceof RideTransactionsActivity) {
			((RideTransactionsActivity) activity).filterLayout.setVisibility(View.GONE);
		}
		ASSL.releaseViews(rootLayout);
		// Marks the view as gone for refreshTransactions and for replies still in flight.
		rootView = null;
	}
}
