/*
 * Shows one Pros job, looked up by the job id and vendor id that newInstance stores in the
 * arguments and onCreateView reads back. fetchOrder requests the job. Its callback either fills
 * the content section through showOrder, or hides that section behind an info text that retries
 * when tapped. Cancelling asks for confirmation, calls the cancel endpoint with the same
 * parameters, then refetches so the new status and button state appear. The order is also
 * refetched each time the fragment is shown again after being hidden.
 */
package com.mimevo.pros.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.mimevo.home.FreshActivity;
import com.mimevo.pros.models.ProsOrderStatus;
import com.mimevo.pros.models.ProsOrderStatusResponse;
import com.mimevo.pros.ui.adapters.ProsCatalogueAdapter;

import java.util.HashMap;

import butterknife.Unbinder;

import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.datastructure.PaymentOption;
import product.clicklabs.mivevex.datastructure.ProductType;
import product.clicklabs.mivevex.support.SupportActivity;
import product.clicklabs.mivevex.utils.DateOperations;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The status of one Pros job, fetched from the Pros server: its id, booked time and status, the
 * address, the task details (the service and the job's custom fields), the amount and how it is
 * paid. An upcoming job can be cancelled; need help opens support for it.
 */
public class ProsOrderStatusFragment extends Fragment {

	private static final String KEY_JOB_ID = "job_id";
	private static final String KEY_VENDOR_ID = "vendor_id";

	/**
	 * Not assigned by any method of this class; showOrder relies on them being set for the
	 * inflated view before it runs.
	 */
	TextView tv1l, tv1r, tv2l, tv2r, tv3l, tv3r, tv4l, tv5l;
	ImageView ivDeliveryPlaceFeed;
	TextView tvDeliveryPlace;
	LinearLayout llDeliveryPlaceFeed;
	TextView tvDeliveryToValFeed;
	TextView tvAmountValue;
	ImageView ivPaidVia;
	TextView tvPaidViaValue;
	Button bNeedHelpFeed;
	Button bCancelOrder;
	ImageView ivFromPlace;
	TextView tvFromPlace;
	LinearLayout llFromPlace;
	TextView tvFromToVal;
	LinearLayout llFromAddress;
	TextView tvTaskDetails;
	LinearLayout llAmount;
	LinearLayout llPaidVia;

	private FreshActivity activity;
	private Unbinder unbinder;
	/**
	 * Read from the arguments in onCreateView and sent with every request made here.
	 */
	private int jobId, vendorId;
	private TextView tvInfo;
	private View llContent;

	/**
	 * The ids go into the arguments Bundle, so they are still there when the framework recreates
	 * the fragment.
	 */
	public static ProsOrderStatusFragment newInstance(int jobId, int vendorId) {
		ProsOrderStatusFragment fragment = new ProsOrderStatusFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_JOB_ID, jobId);
		bundle.putInt(KEY_VENDOR_ID, vendorId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_pros_order_status, container, false);
		// Created right after inflation, before anything reads the bound fields, and released in
		// onDestroyView.
		unbinder = new ProsOrderStatusFragment_ViewBinding(this, rootView);
		activity = (FreshActivity) getActivity();
		jobId = getArguments().getInt(KEY_JOB_ID);
		vendorId = getArguments().getInt(KEY_VENDOR_ID);

		tvInfo = rootView.findViewById(R.id.tvProsOrderStatusInfo);
		llContent = rootView.findViewById(R.id.llProsOrderStatusContent);
		tvInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fetchOrder();
			}
		});

		setupTopBar();
		fetchOrder();
		return rootView;
	}

	private void setupTopBar() {
		activity.setupFragmentUI(this);
		// Set after setupFragmentUI, so any title that call sets is replaced by the order-status
		// title.
		activity.getTopBar().titleText.setText(R.string.order_status);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Unlike the catalogue list, this screen refetches on every reshow, so a status that
		// changed while it was hidden is picked up.
		if (!hidden) {
			setupTopBar();
			fetchOrder();
		}
	}

	/**
	 * Dispatches on the clicked view's id. Cancel opens a two-button confirmation in which only
	 * the confirm button has an action. Need help opens support with this job id as the order id
	 * and the Pros product type.
	 */
	void onViewClicked(View view) {
		int id = view.getId();
		if (id == R.id.bCancelOrder) {
			DialogPopup.alertPopupTwoButtonsWithListeners(activity, "", getString(R.string.pros_cancel_booking_confirm),
					getString(R.string.pros_cancel_booking), getString(R.string.pros_keep_booking),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							cancelBooking();
						}
					}, null, true, false);
		} else if (id == R.id.bNeedHelp) {
			Intent intent = new Intent(activity, SupportActivity.class);
			intent.putExtra("FromBad", 1);
			intent.putExtra("order_id", jobId);
			intent.putExtra("product_type", ProductType.PROS.getOrdinal());
			startActivity(intent);
		}
	}

	/**
	 * Hides the whole content section, so loading, offline and error states never sit next to
	 * stale job details.
	 */
	private void showInfo(String text) {
		llContent.setVisibility(View.GONE);
		tvInfo.setText(text);
		tvInfo.setVisibility(View.VISIBLE);
	}

	/**
	 * Shared by the fetch and the cancel call, so both address the same job and vendor.
	 */
	private HashMap<String, String> jobParams() {
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", Data.userData.accessToken);
		params.put("job_id", String.valueOf(jobId));
		params.put("vendor_id", String.valueOf(vendorId));
		HomeUtil.putDefaultParams(params);
		return params;
	}

	private void fetchOrder() {
		if (!MyApplication.getInstance().isOnline()) {
			showInfo(getString(R.string.pros_no_internet_tap_to_retry));
			return;
		}
		showInfo(getString(R.string.loading));
		RestClient.getProsApi().getOrderHistory(jobParams(), new Callback<ProsOrderStatusResponse>() {
			@Override
			public void success(ProsOrderStatusResponse response, Response r) {
				if (getView() == null) {
					return;
				}
				// A missing flag is read as -1 rather than unboxing null.
				int flag = response.getFlag() == null ? -1 : response.getFlag();
				if (SplashNewActivity.checkIfTrivialApiErrors(activity, flag, null, response.getMessage())) {
					showInfo(getString(R.string.pros_load_failed_tap_to_retry));
				} else if (flag == ApiResponseFlags.ACTION_COMPLETE.getOrdinal() && response.getData() != null
						&& !response.getData().isEmpty()) {
					// Only the first entry of the returned list is shown; an empty or missing list
					// falls through to the error branch.
					showOrder(response.getData().get(0));
				} else {
					// Unlike the list screens, the server message replaces the retry text in the
					// info view instead of opening an alert, and the view still retries when
					// tapped.
					showInfo(TextUtils.isEmpty(response.getMessage())
							? getString(R.string.pros_load_failed_tap_to_retry) : response.getMessage());
				}
			}

			@Override
			public void failure(RetrofitError error) {
				if (getView() != null) {
					showInfo(getString(R.string.pros_load_failed_tap_to_retry));
				}
			}
		});
	}

	private void showOrder(ProsOrderStatusResponse.Datum datum) {
		tvInfo.setVisibility(View.GONE);
		llContent.setVisibility(View.VISIBLE);

		tv1l.setText(R.string.order_id_colon);
		tv1r.setText(String.valueOf(datum.getJobId()));
		tv2l.setText(R.string.pros_booked_for_colon);
		// A null or empty pickup time leaves the field blank instead of being formatted.
		tv2r.setText(TextUtils.isEmpty(datum.getJobPickupDatetime()) ? ""
				: DateOperations.formatDateTime(datum.getJobPickupDatetime()));
		tv3l.setText(R.string.status_colon);
		// The status text and color come from the adapter's shared mapping; the color is a
		// resource id resolved against the activity.
		ProsCatalogueAdapter.JobStatusInfo statusInfo = ProsCatalogueAdapter.getJobStatusInfo(activity, datum.getJobStatus());
		tv3r.setText(statusInfo.text);
		tv3r.setTextColor(ContextCompat.getColor(activity, statusInfo.color));

		if (!TextUtils.isEmpty(datum.getJobPickupAddress())) {
			llFromAddress.setVisibility(View.VISIBLE);
			tvFromPlace.setText(R.string.pros_service_at);
			tvFromToVal.setText(datum.getJobPickupAddress());
		} else {
			llFromAddress.setVisibility(View.GONE);
		}
		// The second address shows only when it is set and differs from the pickup address; if
		// both are "12 Main St", only the service-at row appears.
		if (!TextUtils.isEmpty(datum.getJobAddress()) && !datum.getJobAddress().equals(datum.getJobPickupAddress())) {
			tv4l.setVisibility(View.VISIBLE);
			llDeliveryPlaceFeed.setVisibility(View.VISIBLE);
			tvDeliveryToValFeed.setVisibility(View.VISIBLE);
			tv4l.setText(R.string.deliver_to_colon);
			tvDeliveryPlace.setText(R.string.delivery_address);
			tvDeliveryToValFeed.setText(datum.getJobAddress());
		} else {
			tv4l.setVisibility(View.GONE);
			llDeliveryPlaceFeed.setVisibility(View.GONE);
			tvDeliveryToValFeed.setVisibility(View.GONE);
		}

		// Builds the task details line by line: each custom field with both a label and a value
		// becomes "label: value", the fleet value taking precedence over the plain one, and the
		// description comes last. Fields (Rooms, fleet "", data "3") and (no label, "x") with
		// description "Bring ladder" give "Rooms: 3\nBring ladder".
		StringBuilder details = new StringBuilder();
		if (datum.getFields() != null && datum.getFields().getCustomFields() != null) {
			for (ProsOrderStatusResponse.CustomField field : datum.getFields().getCustomFields()) {
				String value = !TextUtils.isEmpty(field.getFleetData()) ? field.getFleetData() : field.getData();
				if (!TextUtils.isEmpty(field.getLabel()) && !TextUtils.isEmpty(value)) {
					if (details.length() > 0) {
						details.append('\n');
					}
					details.append(field.getLabel()).append(": ").append(value);
				}
			}
		}
		if (!TextUtils.isEmpty(datum.getJobDescription())) {
			if (details.length() > 0) {
				details.append('\n');
			}
			details.append(datum.getJobDescription());
		}
		tv5l.setText(R.string.task_details_colon);
		// The label and the text are hidden together when no line was built.
		tv5l.setVisibility(details.length() == 0 ? View.GONE : View.VISIBLE);
		tvTaskDetails.setVisibility(details.length() == 0 ? View.GONE : View.VISIBLE);
		tvTaskDetails.setText(details.toString());

		// The amount row is hidden for a total of zero or less, although its text is still set.
		llAmount.setVisibility(datum.getTotalAmount() > 0 ? View.VISIBLE : View.GONE);
		tvAmountValue.setText(Utils.getMoneyDecimalFormat().format(datum.getTotalAmount()));
		// Payment mode 0 counts as cash, as does the cash option's ordinal; any other mode shows
		// paid online with the wallet icon.
		boolean cash = datum.getPaymentMode() == 0 || datum.getPaymentMode() == PaymentOption.CASH.getOrdinal();
		tvPaidViaValue.setText(cash ? R.string.cash : R.string.paid_online);
		ivPaidVia.setImageResource(cash ? R.drawable.ic_cash_small : R.drawable.ic_wallet_normal);
		llPaidVia.setVisibility(View.VISIBLE);

		// Only an upcoming job offers cancel; after a successful cancel, the refetch hides the
		// button once the status changes.
		bCancelOrder.setVisibility(datum.getJobStatus() == ProsOrderStatus.UPCOMING.getOrdinal() ? View.VISIBLE : View.GONE);
	}

	private void cancelBooking() {
		// A loading dialog covers the call, and both callbacks dismiss it first.
		DialogPopup.showLoadingDialog(activity, getString(R.string.loading));
		RestClient.getProsApi().cancelBooking(jobParams(), new Callback<SettleUserDebt>() {
			@Override
			public void success(SettleUserDebt settleUserDebt, Response response) {
				DialogPopup.dismissProgressDialog();
				int flag = settleUserDebt.getFlag() == null ? -1 : settleUserDebt.getFlag();
				// When the trivial-error check handles the response, no toast or refetch follows.
				if (SplashNewActivity.checkIfTrivialApiErrors(activity, flag, null, settleUserDebt.getMessage())) {
					return;
				}
				if (!TextUtils.isEmpty(settleUserDebt.getMessage())) {
					Utils.showToast(activity, settleUserDebt.getMessage());
				}
				// The toast shows even if the view is gone, but the refetch runs only while the
				// view exists.
				if (getView() != null) {
					fetchOrder();
				}
			}

			@Override
			public void failure(RetrofitError error) {
				DialogPopup.dismissProgressDialog();
				if (getView() != null) {
					// On a transport failure only an alert is shown and nothing is refetched.
					DialogPopup.alertPopup(activity, "", getString(R.string.pros_cancel_failed));
				}
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the bound views along with the view.
		unbinder.unbind();
	}
}
