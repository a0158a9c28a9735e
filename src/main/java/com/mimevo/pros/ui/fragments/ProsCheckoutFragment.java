/*
 * Takes the product from its arguments and gets the address, location and top bar from the hosting
 * FreshActivity. The date and time pickers write into one Calendar, bookingTime, which book()
 * checks and formats. book() checks, in order, the address, date, time, that the time is in the
 * future and connectivity, then posts the parameters to createTaskViaVendor. On ACTION_COMPLETE it
 * leaves this screen and opens the job's status with the returned job and vendor ids. Other flags
 * and network failures show an alert, and the fragment stays open so the user can try again.
 */
package com.mimevo.pros.ui.fragments;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import com.mimevo.home.FreshActivity;
import com.mimevo.pros.models.CreateTaskData;
import com.mimevo.pros.models.ProsProductData;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import butterknife.Unbinder;

import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.datastructure.PaymentOption;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Books one Pros service: the service's name and rate card, the address it is wanted at (the
 * vertical's delivery address; tap to change), a date and a time, instructions for the pro, and
 * cash as the way to pay. Book sends the task to the Pros server; the new job's status screen
 * follows.
 */
public class ProsCheckoutFragment extends Fragment {

	/**
	 * Bundle key under which newInstance stores the product and onCreateView reads it back.
	 */
	private static final String KEY_PRODUCT = "product";

	/**
	 * Assigned by ProsCheckoutFragment_ViewBinding in onCreateView, so these views are usable only
	 * between that call and the unbind in onDestroyView.
	 */
	EditText editTextDeliveryInstructions;
	TextView tvRateCard;
	ImageView imageViewAddressType;
	TextView textViewAddressName;
	TextView textViewAddressValue;
	RelativeLayout relativeLayoutDeliveryAddress;
	ImageView imageViewDeliveryAddressForward;
	TextView tvNoAddressAlert;
	TextView tvSelectDate;
	TextView tvSelectTimeSlot;
	ImageView imageViewCashRadio;
	RelativeLayout relativeLayoutCash;
	LinearLayout llPaymentOptions;
	ScrollView scrollView;
	RelativeLayout linearLayoutRoot;
	TextView tvProductName;
	TextView tvTerms;

	private FreshActivity activity;
	private Unbinder unbinder;
	private ProsProductData.ProsProductDatum product;
	/**
	 * Starts at the moment the view is created. The date picker changes only year, month and day,
	 * and the time picker changes only hour and minute and zeroes the seconds.
	 */
	private Calendar bookingTime;
	/**
	 * Needed because bookingTime always holds some time. book() refuses until both pickers have
	 * been confirmed.
	 */
	private boolean dateSelected, timeSelected;
	/**
	 * Cash is the only option offered and starts selected. book() sends CASH as the payment mode
	 * regardless.
	 */
	private boolean cashSelected = true;

	/**
	 * The product goes through the arguments Bundle, so it is still there when the framework
	 * recreates the fragment.
	 */
	public static ProsCheckoutFragment newInstance(ProsProductData.ProsProductDatum prosProductDatum) {
		ProsCheckoutFragment fragment = new ProsCheckoutFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(KEY_PRODUCT, prosProductDatum);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_pros_checkout, container, false);
		// Must run before any view field is touched; the setText calls below rely on it.
		unbinder = new ProsCheckoutFragment_ViewBinding(this, rootView);
		// The host must be a FreshActivity, or this cast throws.
		activity = (FreshActivity) getActivity();
		product = (ProsProductData.ProsProductDatum) getArguments().getSerializable(KEY_PRODUCT);

		bookingTime = Calendar.getInstance();
		tvProductName.setText(product.getName());
		tvTerms.setText(R.string.pros_terms);
		showPaymentOption();
		rootView.findViewById(R.id.bProsBookNow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				book();
			}
		});

		// Both need activity, which is set above.
		setupTopBar();
		showAddress();
		return rootView;
	}

	private void setupTopBar() {
		activity.setupFragmentUI(this);
		activity.getTopBar().titleText.setText(R.string.pros_book_service);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Runs only when a hide/show transaction toggles this fragment, not on first display. The
		// address may have changed while hidden, so the card is redrawn.
		if (!hidden) {
			// back from the address picker
			setupTopBar();
			showAddress();
		}
	}

	private void showAddress() {
		String address = activity.getSelectedAddress();
		// With no address, the card asks for one, shows the home icon and shows the alert that
		// book() also raises.
		if (TextUtils.isEmpty(address)) {
			textViewAddressName.setText(R.string.pros_add_address);
			textViewAddressValue.setVisibility(View.GONE);
			imageViewAddressType.setImageResource(R.drawable.ic_home);
			tvNoAddressAlert.setVisibility(View.VISIBLE);
			return;
		}
		String type = activity.getSelectedAddressType();
		textViewAddressName.setText(TextUtils.isEmpty(type) ? getString(R.string.pros_address) : type);
		textViewAddressValue.setText(address);
		textViewAddressValue.setVisibility(View.VISIBLE);
		// Called on the resource string, so a null type gives false and the home icon rather than
		// an exception. "Work" and "work" both match.
		imageViewAddressType.setImageResource(getString(R.string.pros_work).equalsIgnoreCase(type)
				? R.drawable.ic_work : R.drawable.ic_home);
		tvNoAddressAlert.setVisibility(View.GONE);
	}

	private void showPaymentOption() {
		imageViewCashRadio.setImageResource(cashSelected ? R.drawable.ic_radio_button_checked : R.drawable.ic_radio_button_normal);
	}

	/**
	 * Dispatches taps by view id; an id with no branch does nothing.
	 */
	void onViewClicked(View view) {
		int id = view.getId();
		if (id == R.id.tvRateCard) {
			// The formatted price comes last. When a description exists it goes first, separated
			// by a blank line.
			String rateCard = getString(R.string.pros_price, Utils.getMoneyDecimalFormat().format(product.getPrice()));
			if (!TextUtils.isEmpty(product.getDescription())) {
				rateCard = product.getDescription() + "\n\n" + rateCard;
			}
			DialogPopup.alertPopup(activity, product.getName(), rateCard);
		} else if (id == R.id.relativeLayoutDeliveryAddress) {
			activity.openDeliveryAddress();
		} else if (id == R.id.tvSelectDate) {
			selectDate();
		} else if (id == R.id.tvSelectTimeSlot) {
			selectTime();
		} else if (id == R.id.relativeLayoutCash) {
			cashSelected = true;
			showPaymentOption();
		}
	}

	private void selectDate() {
		DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				// The picker's month is zero-based, like Calendar's, so it is passed through
				// unchanged. Hour and minute stay as they were.
				bookingTime.set(year, month, dayOfMonth);
				dateSelected = true;
				tvSelectDate.setText(new SimpleDateFormat("EEE, d MMM yyyy", Locale.getDefault()).format(bookingTime.getTime()));
			}
		}, bookingTime.get(Calendar.YEAR), bookingTime.get(Calendar.MONTH), bookingTime.get(Calendar.DAY_OF_MONTH));
		// Past days cannot be picked, but today can. A past hour today is caught later by book().
		dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
		dialog.show();
	}

	private void selectTime() {
		// false selects the 12-hour clock face. No minimum time is enforced here.
		new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				bookingTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
				bookingTime.set(Calendar.MINUTE, minute);
				// Seconds are zeroed so a pick of 2:30 PM is sent as 14:30:00.
				bookingTime.set(Calendar.SECOND, 0);
				timeSelected = true;
				tvSelectTimeSlot.setText(new SimpleDateFormat("h:mm a", Locale.getDefault()).format(bookingTime.getTime()));
			}
		}, bookingTime.get(Calendar.HOUR_OF_DAY), bookingTime.get(Calendar.MINUTE), false).show();
	}

	/**
	 * Each failed check shows its own hint and returns without calling the server.
	 */
	private void book() {
		if (TextUtils.isEmpty(activity.getSelectedAddress())) {
			tvNoAddressAlert.setVisibility(View.VISIBLE);
			// Scrolls the address card into view so the user sees the alert.
			scrollView.smoothScrollTo(0, relativeLayoutDeliveryAddress.getTop());
			return;
		}
		if (!dateSelected) {
			Utils.showToast(activity, getString(R.string.pros_select_date));
			return;
		}
		if (!timeSelected) {
			Utils.showToast(activity, getString(R.string.pros_select_time));
			return;
		}
		// For example, if today is picked with 10:00 and it is now 10:05, the booking is refused.
		if (bookingTime.getTimeInMillis() <= System.currentTimeMillis()) {
			Utils.showToast(activity, getString(R.string.pros_time_passed));
			return;
		}
		// Stops before the loading dialog opens, so no dialog is left waiting.
		if (!MyApplication.getInstance().isOnline()) {
			DialogPopup.showErrorDialog(activity, DialogErrorType.NO_NET, null);
			return;
		}
		HashMap<String, String> params = new HashMap<>();
		// Requires a logged-in user, since Data.userData is read directly.
		params.put("access_token", Data.userData.accessToken);
		params.put("product_id", String.valueOf(product.getProductId()));
		params.put("parent_category_id", String.valueOf(product.getParentCategoryId()));
		params.put("job_description", editTextDeliveryInstructions.getText().toString().trim());
		params.put("job_pickup_address", activity.getSelectedAddress());
		params.put("job_pickup_latitude", String.valueOf(activity.getCurrentLatLng().latitude));
		params.put("job_pickup_longitude", String.valueOf(activity.getCurrentLatLng().longitude));
		// Locale.ENGLISH keeps the digits and format the same whatever the device language;
		// milliseconds are not sent.
		params.put("job_pickup_datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(bookingTime.getTime()));
		params.put("payment_mode", String.valueOf(PaymentOption.CASH.getOrdinal()));
		// Called after the booking fields are in place, adding the app's shared request fields.
		HomeUtil.putDefaultParams(params);
		// Both callbacks below close this dialog before doing anything else.
		DialogPopup.showLoadingDialog(activity, getString(R.string.loading));
		RestClient.getProsApi().createTaskViaVendor(params, new Callback<CreateTaskData>() {
			@Override
			public void success(CreateTaskData createTaskData, Response response) {
				DialogPopup.dismissProgressDialog();
				// A missing flag becomes -1, which matches no success flag, so it ends at the
				// failure alert unless the helper below handles it.
				int flag = createTaskData.getFlag() == null ? -1 : createTaskData.getFlag();
				// When this returns true the helper has dealt with the reply, and nothing more is
				// shown.
				if (SplashNewActivity.checkIfTrivialApiErrors(activity, flag, null, createTaskData.getMessage())) {
					return;
				}
				if (flag == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
					if (!TextUtils.isEmpty(createTaskData.getMessage())) {
						Utils.showToast(activity, createTaskData.getMessage());
					}
					// Leaves the checkout first, then opens the status screen for the new job with
					// its job and vendor ids.
					activity.performBackPressed(false);
					activity.getTransactionUtils().showProsOrderStatus(activity, activity.getRelativeLayoutContainer(),
							createTaskData.getJobId(), createTaskData.getVendorId());
				} else {
					// Falls back to the generic failure text when the server gives no message.
					DialogPopup.alertPopup(activity, "", TextUtils.isEmpty(createTaskData.getMessage())
							? activity.getString(R.string.pros_booking_failed) : createTaskData.getMessage());
				}
			}

			@Override
			public void failure(RetrofitError error) {
				DialogPopup.dismissProgressDialog();
				// Network and parse errors get the generic text, since there is no server message.
				DialogPopup.alertPopup(activity, "", activity.getString(R.string.pros_booking_failed));
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the view bindings set up in onCreateView.
		unbinder.unbind();
	}
}
