/*
 * onCreateView reads the engagement id and any serialized EndRideData from the arguments and
 * builds the views. It then either binds the ride at once or fetches it with ApiGetRideSummary and
 * binds on success. bindRide fills every view from endRideData and rebuilds the fare and payment
 * rows each time, so it runs again whenever the fragment is shown after being hidden. The title,
 * the container for the issues screen and the invoice icon depend on the host: SupportActivity,
 * RideTransactionsActivity or another activity. onDestroyView clears rootView, and the fetch
 * callbacks check it, so a reply arriving after that leaves the views alone.
 */
package product.clicklabs.mivevex.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import java.util.ArrayList;

import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.datastructure.EndRideData;
import product.clicklabs.jugnoo.support.models.ShowPanelResponse;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.RideTransactionsActivity;
import product.clicklabs.mivevex.apis.ApiGetRideSummary;
import product.clicklabs.mivevex.datastructure.EngagementStatus;
import product.clicklabs.mivevex.datastructure.ProductType;
import product.clicklabs.mivevex.retrofit.model.HistoryResponse;
import product.clicklabs.mivevex.support.SupportActivity;
import product.clicklabs.mivevex.support.TransactionUtils;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

/**
 * The summary of one finished ride: where and when it went, the vehicle, every part of the fare
 * and how it was paid. Given no ride data it fetches the ride by its engagement id. "Need help"
 * opens the ride's support issues; inside SupportActivity the invoice icon opens the ride's
 * invoice.
 */
public class RideSummaryFragment extends Fragment {

	private View rootView;
	private FragmentActivity activity;
	private LinearLayout rootLayout;

	private TextView textViewDate, textViewPickupAddress, textViewPickupTime, textViewDropAddress, textViewDropTime,
			textViewVehicle, textViewTotalValue, textViewLoading;
	private LinearLayout linearLayoutDetails, linearLayoutFare, linearLayoutPayment;
	private Button buttonNeedHelp;

	/**
	 * -1 when the arguments hold no engagement id.
	 */
	private int engagementId;
	/**
	 * Set from the arguments or by the fetch. While it is null, openIssues does nothing.
	 */
	private EndRideData endRideData;
	/**
	 * Support issues returned with a fetched ride. They stay null when the ride was passed in, and
	 * openIssues then reads the stored panel items instead.
	 */
	private ArrayList<ShowPanelResponse.Item> issueItems;

	/**
	 * endRideData may be null, then the ride is fetched. unratedRide and position (whether the ride
	 * still awaits a rating, and its place in the history list) are kept in the arguments.
	 */
	public static RideSummaryFragment newInstance(int engagementId, EndRideData endRideData, boolean unratedRide, int position) {
		RideSummaryFragment fragment = new RideSummaryFragment();
		Bundle args = new Bundle();
		args.putInt("engagement_id", engagementId);
		if (endRideData != null) {
			// The ride goes into the bundle as a Gson JSON string, and onCreateView parses it
			// back. The key is absent when no ride was given, which is what triggers the fetch.
			args.putString("end_ride_data", new Gson().toJson(endRideData, EndRideData.class));
		}
		args.putBoolean("unrated_ride", unratedRide);
		args.putInt("position", position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_ride_summary, container, false);
		activity = getActivity();
		Bundle args = getArguments();
		engagementId = args.getInt("engagement_id", -1);
		if (args.containsKey("end_ride_data")) {
			endRideData = new Gson().fromJson(args.getString("end_ride_data"), EndRideData.class);
		}

		rootLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutRoot);
		// A failure of the layout scaling is only logged, so the screen is still built.
		try {
			new ASSL(activity, rootLayout, 1134, 720, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		textViewLoading = (TextView) rootView.findViewById(R.id.textViewLoading);
		linearLayoutDetails = (LinearLayout) rootView.findViewById(R.id.linearLayoutDetails);
		textViewDate = (TextView) rootView.findViewById(R.id.textViewDate);
		textViewDate.setTypeface(Fonts.bold(activity));
		textViewPickupAddress = (TextView) rootView.findViewById(R.id.textViewPickupAddress);
		textViewPickupAddress.setTypeface(Fonts.regular(activity));
		textViewPickupTime = (TextView) rootView.findViewById(R.id.textViewPickupTime);
		textViewPickupTime.setTypeface(Fonts.light(activity));
		textViewDropAddress = (TextView) rootView.findViewById(R.id.textViewDropAddress);
		textViewDropAddress.setTypeface(Fonts.regular(activity));
		textViewDropTime = (TextView) rootView.findViewById(R.id.textViewDropTime);
		textViewDropTime.setTypeface(Fonts.light(activity));
		textViewVehicle = (TextView) rootView.findViewById(R.id.textViewVehicle);
		textViewVehicle.setTypeface(Fonts.regular(activity));
		linearLayoutFare = (LinearLayout) rootView.findViewById(R.id.linearLayoutFare);
		linearLayoutPayment = (LinearLayout) rootView.findViewById(R.id.linearLayoutPayment);
		textViewTotalValue = (TextView) rootView.findViewById(R.id.textViewTotalValue);
		textViewTotalValue.setTypeface(Fonts.bold(activity));
		buttonNeedHelp = (Button) rootView.findViewById(R.id.buttonNeedHelp);
		buttonNeedHelp.setTypeface(Fonts.regular(activity));
		buttonNeedHelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openIssues();
			}
		});

		// The title is set before binding or fetching, so it shows during loading too.
		updateTitle();
		if (endRideData != null) {
			bindRide();
		} else {
			fetchRide();
		}
		return rootView;
	}

	private void fetchRide() {
		linearLayoutDetails.setVisibility(View.GONE);
		textViewLoading.setText(R.string.loading);
		textViewLoading.setVisibility(View.VISIBLE);
		// The fetch's currency comes from Data.autoData's fare structure when both exist.
		String currency = Data.autoData != null && Data.autoData.getFareStructure() != null
				? Data.autoData.getFareStructure().getCurrency() : "";
		new ApiGetRideSummary(activity, Data.userData.accessToken, engagementId, -1, currency, new ApiGetRideSummary.Callback() {
			@Override
			public void onSuccess(EndRideData rideData, HistoryResponse.Datum datum, ArrayList<ShowPanelResponse.Item> panelItems) {
				// A null rootView means the view was destroyed while the fetch ran. A null ride is
				// treated as a failure.
				if (rootView == null || rideData == null) {
					onFailure();
					return;
				}
				endRideData = rideData;
				issueItems = panelItems;
				bindRide();
			}

			@Override
			public boolean onError(String errorMessage) {
				onFailure();
				return false;
			}

			@Override
			public void onFailure() {
				// The failure text is written only while the view still exists.
				if (rootView != null) {
					textViewLoading.setText(R.string.ride_summary_load_failed);
				}
			}

			@Override
			public void onRetry(View view) {
				// A retry runs the whole fetch again, so the loading text comes back first.
				fetchRide();
			}

			@Override
			public void onNoRetry(View view) {
			}
		}).getRideSummary(EngagementStatus.ENDED.getOrdinal(), ProductType.AUTO, true);
	}

	private void bindRide() {
		textViewLoading.setVisibility(View.GONE);
		linearLayoutDetails.setVisibility(View.VISIBLE);
		String currency = endRideData.getCurrency();

		textViewDate.setText(endRideData.getStartTime());
		textViewPickupAddress.setText(endRideData.getPickupAddress());
		textViewPickupTime.setText(endRideData.pickupTime);
		textViewDropAddress.setText(endRideData.getDropAddress());
		textViewDropTime.setText(endRideData.dropTime);
		// Type and number are joined. For example, "Sedan" and "AB 12" give "Sedan, AB 12", a
		// number alone gives "AB 12", and with neither the row is hidden.
		String vehicle = endRideData.vehicleType;
		if (!TextUtils.isEmpty(endRideData.vehicleNumber)) {
			vehicle = TextUtils.isEmpty(vehicle) ? endRideData.vehicleNumber : vehicle + ", " + endRideData.vehicleNumber;
		}
		textViewVehicle.setText(vehicle);
		textViewVehicle.setVisibility(TextUtils.isEmpty(vehicle) ? View.GONE : View.VISIBLE);

		// The rows are cleared first because bindRide runs again from onHiddenChanged; without
		// this each showing would add a second set of rows.
		linearLayoutFare.removeAllViews();
		addLine(linearLayoutFare, R.string.base_fare, endRideData.baseFare, currency, false);
		addLine(linearLayoutFare, R.string.distance_fare, endRideData.distanceFare, currency, false);
		addLine(linearLayoutFare, R.string.time_fare, endRideData.timeFare, currency, false);
		addLine(linearLayoutFare, R.string.waiting_charge, endRideData.getWaitingCharge(), currency, false);
		addLine(linearLayoutFare, R.string.surge_fare, endRideData.surgeFare, currency, false);
		addLine(linearLayoutFare, R.string.night_charge, endRideData.nightCharge, currency, false);
		addLine(linearLayoutFare, R.string.toll_charge, endRideData.tollAmount, currency, false);
		addLine(linearLayoutFare, R.string.parking_fee, endRideData.parkingFee, currency, false);
		addLine(linearLayoutFare, R.string.extra_charge, endRideData.getExtraCharge(), currency, false);
		addLine(linearLayoutFare, R.string.tax, endRideData.taxAmount, currency, false);
		addLine(linearLayoutFare, R.string.tip, endRideData.tipAmount, currency, false);
		// Only the coupon discount is flagged, so it is the one row shown with a minus sign.
		addLine(linearLayoutFare, R.string.coupon_discount, endRideData.couponDiscount, currency, true);
		// The total is payableAmount as the ride data gives it, not a sum of the rows above.
		textViewTotalValue.setText(Utils.formatCurrencyAmount(currency, endRideData.payableAmount));

		linearLayoutPayment.removeAllViews();
		addLine(linearLayoutPayment, R.string.paid_using_wallet, endRideData.walletAmount, currency, false);
		addLine(linearLayoutPayment, R.string.paid_in_cash, endRideData.cashAmount, currency, false);

		// The invoice icon exists only on SupportActivity and is shown when the ride has an
		// invoice URL. onDestroyView hides it again.
		if (activity instanceof SupportActivity) {
			final String invoiceUrl = endRideData.getInvoiceUrl();
			if (!TextUtils.isEmpty(invoiceUrl)) {
				((SupportActivity) activity).setInvoiceVisibility(View.VISIBLE);
				((SupportActivity) activity).setInvoiceClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Utils.openUrl(activity, invoiceUrl);
					}
				});
			}
		}
	}

	/** One "label ... amount" row; zero amounts are left out and discounts shown negative. */
	private void addLine(LinearLayout parent, int labelRes, double amount, String currency, boolean discount) {
		// Zero and negative amounts add no row. For example, a coupon discount of 0 is left out,
		// while 25 shows as "- " followed by the formatted 25.
		if (amount <= 0) {
			return;
		}
		View line = LayoutInflater.from(activity).inflate(R.layout.list_item_fare_line, parent, false);
		TextView label = (TextView) line.findViewById(R.id.textViewLabel);
		label.setTypeface(Fonts.regular(activity));
		label.setText(labelRes);
		TextView value = (TextView) line.findViewById(R.id.textViewValue);
		value.setTypeface(Fonts.regular(activity));
		value.setText((discount ? "- " : "") + Utils.formatCurrencyAmount(currency, amount));
		// Rows inflated after the layout was scaled are scaled here one by one, so they match the
		// rest of the screen.
		ASSL.scaleView(line);
		parent.addView(line);
	}

	private void openIssues() {
		if (endRideData == null) {
			return;
		}
		// Issues from the fetch are preferred; otherwise the panel items stored in the app
		// database for ended rides are used.
		ArrayList<ShowPanelResponse.Item> items = issueItems != null ? issueItems
				: MyApplication.getInstance().getDatabase().getPanelItems(EngagementStatus.ENDED.getOrdinal());
		new TransactionUtils().showRideIssues(activity, getContainer(), engagementId, -1, endRideData, items, 0, false,
				EngagementStatus.ENDED.getOrdinal(), null, -1, -1, "");
	}

	/**
	 * The issues screen goes into the host's own container layout when the host is one of the two
	 * known activities, and into this fragment's parent view otherwise.
	 */
	private View getContainer() {
		if (activity instanceof SupportActivity) {
			return ((SupportActivity) activity).getContainerLayout();
		} else if (activity instanceof RideTransactionsActivity) {
			return ((RideTransactionsActivity) activity).getContainerLayout();
		}
		return (View) rootView.getParent();
	}

	private void updateTitle() {
		String title = getString(R.string.ride_summary);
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
		// Showing the fragment again resets the title to this screen's and rebuilds the rows from
		// endRideData.
		if (!hidden) {
			updateTitle();
			if (endRideData != null) {
				bindRide();
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Hides the invoice icon so it does not stay on SupportActivity after this screen's view
		// is gone.
		if (activity instanceof SupportActivity) {
			((SupportActivity) activity).setInvoiceVisibility(View.GONE);
		}
		ASSL.releaseViews(rootLayout);
		// A null rootView tells fetch callbacks that arrive later that there are no views to
		// update.
		rootView = null;
	}
}
