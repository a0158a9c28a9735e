/*
 * The form's state lives in fields: both addresses with their coordinates, the schedule, the
 * applied promo, the picked images and the chosen vehicle. placeOrder checks these fields and
 * sends them. Addresses go through the activity's address picker: a tap records the slot in
 * addressTarget and opens the picker, and onHiddenChanged copies the activity's selected address
 * and current LatLng into that slot when this fragment shows again. Vehicles and the charges text
 * are fetched for the delivery point on create and again after each new delivery address. The bus
 * registration in onCreateView is undone in onDestroyView.
 */
package com.mimevo.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.mimevo.adapters.FatafatImageAdapter;
import com.mimevo.adapters.VehicleTypeAdapterFeed;
import com.mimevo.bus.UpdateMainList;
import com.mimevo.dialogs.FatafatTutorialDialog;
import com.mimevo.feed.models.AnywhereDataResponse;
import com.mimevo.feed.models.AnywherePlaceOrderResponse;
import com.mimevo.feed.models.FeedCommonResponse;
import com.mimevo.feed.ui.api.APICommonCallback;
import com.mimevo.feed.ui.api.ApiCommon;
import com.mimevo.feed.ui.api.ApiName;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.feed.VehicleInfo;
import com.picker.image.model.ImageEntry;
import com.picker.image.util.Picker;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import butterknife.Unbinder;

import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.retrofit.model.LoginResponse;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Prefs;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

/**
 * The home of the Anywhere vertical: "get anything delivered from anywhere". The user describes
 * the task, may set where to pick up from (else anywhere) and sets where to deliver (the
 * vertical's delivery address by default), chooses as soon as possible or a scheduled time, may
 * apply a promo code (when the login's feed offers the promo box), attach photos, pick a vehicle
 * and add a tip, and places the task. The vehicles and the delivery-charges text come from the
 * server for the location; the offer line and the photos line from the login's feed.
 * The "how it works" tutorial shows on the first visit and from the top bar's tutorial button.
 */
public class AnywhereHomeFragment extends Fragment {

	/**
	 * Preference key; once it is true the tutorial no longer opens by itself on create.
	 */
	private static final String PREF_TUTORIAL_SHOWN = "anywhere_tutorial_shown";
	/**
	 * Request code that onActivityResult matches to the image picker's reply.
	 */
	private static final int REQUEST_PICK_IMAGES = 107;
	/**
	 * Which address slot the picker's result fills; ADDRESS_NONE means no pick is pending, so
	 * other re-shows leave the addresses alone.
	 */
	private static final int ADDRESS_NONE = 0, ADDRESS_PICKUP = 1, ADDRESS_DELIVERY = 2;

	LinearLayout llRoot;
	ImageView ivPickUpAddressType;
	ImageView ivDelAddressType;
	SwitchCompat switchDeliveryTime;
	TextView labelDeliveryInfo;
	TextView labelDeliveryValue;
	EditText edtTaskDescription;
	TextView tvPickupAddress;
	TextView tvDeliveryAddress;
	TextView rbAsap;
	TextView rbSt;
	CardView cvPickupAddress;
	CardView cvDeliveryAddress;
	RelativeLayout rlDeliveryCharge;
	TextView tvPromoLabel;
	EditText edtPromo;
	Button tvApplyPromo;
	TextView tvPromoError;
	RelativeLayout relativeLayout;
	ScrollView svAnywhere;
	CardView cvUploadImages;
	CardView cvImages;
	RecyclerView rvImages;
	ImageView ivUploadImage;
	HorizontalScrollView svImages;
	TextView tvOffer;
	RecyclerView rvVehicles;
	EditText etTipAmount;
	ImageButton ibClearTipAmount;

	private FreshActivity activity;
	private Unbinder unbinder;
	private Picker picker;
	/**
	 * The same list the image adapter shows: its delete callback removes entries from it, and
	 * placeOrder turns each entry's path into an upload file.
	 */
	private final ArrayList<ImageEntry> images = new ArrayList<>();
	private FatafatImageAdapter imageAdapter;
	private VehicleTypeAdapterFeed vehicleAdapter;
	/**
	 * Filled from each fetch reply; the vehicle adapter is built on this same list.
	 */
	private final ArrayList<VehicleInfo> vehicles = new ArrayList<>();
	/**
	 * Sent as vehicle_name; it is null only when the server listed no vehicles.
	 */
	private VehicleInfo selectedVehicle;
	/**
	 * Server text for the delivery-charges popup; until a fetch returns it is null and a string
	 * resource is shown instead.
	 */
	private String deliveryChargesInfo;

	/**
	 * An empty pickup address means pick up from anywhere; the pickup fields are sent only when
	 * both the text and the coordinates are set.
	 */
	private String pickupAddress = "", deliveryAddress = "";
	private LatLng pickupLatLng, deliveryLatLng;
	private int addressTarget = ADDRESS_NONE;
	/**
	 * scheduled follows the switch, while scheduledTime is stored only after a date and a future
	 * time have both been chosen.
	 */
	private boolean scheduled;
	private Calendar scheduledTime;
	/**
	 * Set only on a successful apply and cleared whenever the code text changes, so placeOrder
	 * sends only a code the server accepted.
	 */
	private String appliedPromoCode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_anywhere_home, container, false);
		unbinder = new AnywhereHomeFragment_ViewBinding(this, rootView);
		activity = (FreshActivity) getActivity();

		// Delivery defaults to the vertical's selected address, with coordinates from
		// getCurrentLatLng, the same source takePickedAddress uses.
		if (!TextUtils.isEmpty(activity.getSelectedAddress())) {
			deliveryAddress = activity.getSelectedAddress();
			deliveryLatLng = activity.getCurrentLatLng();
		}
		showAddresses();

		switchDeliveryTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Turning the switch on only opens the pickers; the schedule takes effect after a
				// valid time is chosen, and a cancel sets the switch back.
				if (isChecked) {
					pickScheduledTime();
				} else {
					setScheduled(false);
				}
			}
		});
		// The form starts on as soon as possible.
		setScheduled(false);

		rvImages.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
		imageAdapter = new FatafatImageAdapter(activity, images, new FatafatImageAdapter.Callback() {
			@Override
			public void onDelete(Object object) {
				// the adapter shows this list and animates the removal itself
				images.remove(object);
				cvImages.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
			}

			@Override
			public void onImageClick(Object object) {
			}
		}, rvImages);
		rvImages.setAdapter(imageAdapter);
		showImages();

		rvVehicles.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
		// Hidden until a fetch returns more than one vehicle.
		rvVehicles.setVisibility(View.GONE);

		relativeLayout.setVisibility(View.GONE);
		tvPromoError.setVisibility(View.GONE);
		LoginResponse.Feed feed = Data.getFeedData();
		// The promo card shows only when the feed offers the promo box; with no feed data it is
		// hidden.
		rootView.findViewById(R.id.cv_promo).setVisibility(feed != null && feed.isShowPromoBox() ? View.VISIBLE : View.GONE);
		String offer = feed == null || feed.getBottomStrip() == null ? null : feed.getBottomStrip().getMessage();
		tvOffer.setText(offer);
		tvOffer.setVisibility(TextUtils.isEmpty(offer) ? View.GONE : View.VISIBLE);
		// The layout's own upload text stays unless the feed supplies a non-empty one.
		if (feed != null && feed.getUploadImageInfo() != null && !TextUtils.isEmpty(feed.getUploadImageInfo().getText())) {
			((TextView) rootView.findViewById(R.id.tvUploadImages)).setText(feed.getUploadImageInfo().getText());
		}
		ibClearTipAmount.setVisibility(View.GONE);
		etTipAmount.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				ibClearTipAmount.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
			}
		});
		ibClearTipAmount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Emptying the field fires afterTextChanged, which hides this clear button again.
				etTipAmount.setText("");
			}
		});
		edtPromo.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// a changed code is not the applied one any more
				appliedPromoCode = null;
				tvPromoError.setVisibility(View.GONE);
			}
		});
		rootView.findViewById(R.id.bAnywherePlaceOrder).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				placeOrder();
			}
		});

		// Registered here so onUpdateMainList can hear the tutorial request; onDestroyView
		// unregisters.
		activity.getBus().register(this);
		activity.setupFragmentUI(this);
		// The first fetch uses the default delivery point, or the activity's selected LatLng when
		// there is none.
		fetchAnywhereData();
		// The && means the flag is saved only when the tutorial actually opened. A visit with no
		// how-it-works content therefore leaves it to show on a later visit.
		if (!Prefs.with(activity).getBoolean(PREF_TUTORIAL_SHOWN, false) && showTutorial()) {
			Prefs.with(activity).save(PREF_TUTORIAL_SHOWN, true);
		}
		return rootView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			activity.setupFragmentUI(this);
			// Back from the address picker, the pending slot takes the address the picker left.
			takePickedAddress();
		}
	}

	/**
	 * The top bar's tutorial button reloads the Anywhere home: the tutorial shows again.
	 */
	@Subscribe
	public void onUpdateMainList(UpdateMainList event) {
		// isVisible keeps a hidden instance from opening the dialog when the event arrives.
		if (event.refresh && isVisible()) {
			showTutorial();
		}
	}

	private boolean showTutorial() {
		if (Data.getFeedData() == null || Data.getFeedData().getHowItWorks() == null
				|| Data.getFeedData().getHowItWorks().isEmpty()) {
			return false;
		}
		new FatafatTutorialDialog(activity, Data.getFeedData().getHowItWorks()).show();
		return true;
	}

	void onViewClicked(View view) {
		int id = view.getId();
		// Unchecking runs the switch listener, which calls setScheduled(false); scheduledTime is
		// kept, so a later pick starts from it.
		if (id == R.id.rb_asap) {
			switchDeliveryTime.setChecked(false);
		} else if (id == R.id.rb_st) {
			// When the switch is already on, checking it again would not fire the listener, so the
			// pickers are opened directly to change the time.
			if (switchDeliveryTime.isChecked()) {
				pickScheduledTime();
			} else {
				switchDeliveryTime.setChecked(true);
			}
		} else if (id == R.id.cv_pickup_address) {
			// The slot is recorded before the picker opens, because takePickedAddress reads it
			// when this fragment shows again.
			addressTarget = ADDRESS_PICKUP;
			activity.openDeliveryAddress();
		} else if (id == R.id.cv_delivery_address) {
			addressTarget = ADDRESS_DELIVERY;
			activity.openDeliveryAddress();
		} else if (id == R.id.rlDeliveryCharge) {
			DialogPopup.alertPopup(activity, getString(R.string.anywhere_delivery_charges),
					TextUtils.isEmpty(deliveryChargesInfo) ? getString(R.string.anywhere_delivery_charges_info) : deliveryChargesInfo);
		} else if (id == R.id.tv_apply) {
			applyPromo();
		} else if (id == R.id.cvUploadImages || id == R.id.ivUploadImage) {
			pickImages();
		} else if (id == R.id.cv_promo) {
			// The promo card toggles its input row open and shut.
			relativeLayout.setVisibility(relativeLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		}
	}

	// ---- addresses ----

	/**
	 * Back from the address picker: the address it left as the vertical's address fills the slot
	 * that was tapped; a new delivery point reloads the vehicles.
	 */
	private void takePickedAddress() {
		if (addressTarget == ADDRESS_NONE) {
			return;
		}
		String address = activity.getSelectedAddress();
		// An empty address leaves the slot unchanged, but the pending target is still cleared
		// below.
		if (!TextUtils.isEmpty(address)) {
			if (addressTarget == ADDRESS_PICKUP) {
				pickupAddress = address;
				pickupLatLng = activity.getCurrentLatLng();
			} else {
				deliveryAddress = address;
				deliveryLatLng = activity.getCurrentLatLng();
				// the vehicles are those that take tasks at the new delivery point
				fetchAnywhereData();
			}
		}
		// Cleared so a later re-show, after some unrelated screen, cannot overwrite an address.
		addressTarget = ADDRESS_NONE;
		showAddresses();
	}

	private void showAddresses() {
		if (TextUtils.isEmpty(pickupAddress)) {
			tvPickupAddress.setText(R.string.anywhere_pickup_anywhere);
		} else {
			tvPickupAddress.setText(pickupAddress);
		}
		if (TextUtils.isEmpty(deliveryAddress)) {
			tvDeliveryAddress.setText(R.string.anywhere_add_delivery_address);
		} else {
			tvDeliveryAddress.setText(deliveryAddress);
		}
	}

	// ---- delivery time ----

	private void setScheduled(boolean scheduled) {
		this.scheduled = scheduled;
		rbAsap.setSelected(!scheduled);
		rbSt.setSelected(scheduled);
		labelDeliveryInfo.setText(R.string.anywhere_delivery_time);
		if (scheduled && scheduledTime != null) {
			// Shows the chosen moment in the device locale as the short weekday, the day, the
			// short month and a 12-hour time.
			labelDeliveryValue.setText(new SimpleDateFormat("EEE, d MMM, h:mm a", Locale.getDefault()).format(scheduledTime.getTime()));
		} else {
			labelDeliveryValue.setText(R.string.anywhere_asap);
		}
	}

	/**
	 * A date, then a time; cancelling either goes back to as soon as possible.
	 */
	private void pickScheduledTime() {
		// The pickers open on the last chosen time, or on now when none has been chosen.
		final Calendar time = Calendar.getInstance();
		if (scheduledTime != null) {
			time.setTime(scheduledTime.getTime());
		}
		DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				// Only the date changes here; the hour and minute stay until the time picker sets
				// them. Both DatePicker and Calendar count months from zero.
				time.set(year, month, dayOfMonth);
				TimePickerDialog timePickerDialog = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						time.set(Calendar.HOUR_OF_DAY, hourOfDay);
						time.set(Calendar.MINUTE, minute);
						time.set(Calendar.SECOND, 0);
						// The date picker blocks past days but not past hours today, so an earlier
						// time today is caught here; unchecking the switch then runs
						// setScheduled(false).
						if (time.getTimeInMillis() <= System.currentTimeMillis()) {
							Utils.showToast(activity, getString(R.string.anywhere_time_passed));
							switchDeliveryTime.setChecked(false);
							return;
						}
						// Stored only after the future check passes, so scheduledTime is always a
						// time that was in the future when chosen.
						scheduledTime = time;
						setScheduled(true);
					}
				}, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), false);
				timePickerDialog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(android.content.DialogInterface dialog) {
						// A cancel keeps the switch on only if a schedule was already in effect;
						// otherwise it goes off and the listener returns to as soon as possible.
						switchDeliveryTime.setChecked(scheduledTime != null && scheduled);
					}
				});
				timePickerDialog.show();
			}
		}, time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
		// One second before now, so today itself stays selectable.
		datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
		datePickerDialog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(android.content.DialogInterface dialog) {
				switchDeliveryTime.setChecked(scheduledTime != null && scheduled);
			}
		});
		datePickerDialog.show();
	}

	// ---- photos ----

	private int maxImages() {
		// The feed's limit is used only when it is present and positive; otherwise the limit is 5.
		if (Data.getFeedData() != null && Data.getFeedData().getMaxUploadImages() != null
				&& Data.getFeedData().getMaxUploadImages() > 0) {
			return Data.getFeedData().getMaxUploadImages();
		}
		return 5;
	}

	private void pickImages() {
		// A full set gets a toast instead of opening the picker.
		if (images.size() >= maxImages()) {
			Utils.showToast(activity, getString(R.string.cannot_upload_more_images));
			return;
		}
		if (picker == null) {
			picker = new Picker.Builder(activity, R.style.AppThemePicker_NoActionBar)
					.setPickMode(Picker.PickMode.MULTIPLE_IMAGES)
					.build();
		}
		// The limit is the room left: with a maximum of 5 and 2 photos already picked, the picker
		// allows 3 more.
		picker.setLimit(maxImages() - images.size());
		picker.startActivity(this, activity, REQUEST_PICK_IMAGES);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PICK_IMAGES && resultCode == Activity.RESULT_OK && data != null
				&& data.getSerializableExtra("imagesList") != null) {
			// Appended, so photos from earlier picks are kept.
			ArrayList<ImageEntry> picked = (ArrayList<ImageEntry>) data.getSerializableExtra("imagesList");
			images.addAll(picked);
			showImages();
			// Scrolls to the right end, where the newly added photos are.
			svImages.fullScroll(View.FOCUS_RIGHT);
		}
	}

	private void showImages() {
		imageAdapter.setList(images);
		cvImages.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
	}

	// ---- server ----

	private HashMap<String, String> locationParams() {
		HashMap<String, String> params = new HashMap<>();
		// The delivery point when one is set, else the activity's selected point.
		LatLng latLng = deliveryLatLng != null ? deliveryLatLng : activity.getSelectedLatLng();
		params.put("latitude", String.valueOf(latLng.latitude));
		params.put("longitude", String.valueOf(latLng.longitude));
		return params;
	}

	private void fetchAnywhereData() {
		new ApiCommon<AnywhereDataResponse>(activity).execute(locationParams(), ApiName.ANYWHERE_FETCH_DATA,
				new APICommonCallback<AnywhereDataResponse>() {
					@Override
					public void onSuccess(AnywhereDataResponse response, String message, int flag) {
						// The reply can arrive after the view is gone; returning then keeps the
						// unbound views untouched.
						if (getView() == null) {
							return;
						}
						deliveryChargesInfo = response.getDeliveryChargesInfo();
						// Replaced in place, not merged, so the list holds only the vehicles for
						// the latest delivery point.
						vehicles.clear();
						if (response.getVehicles() != null) {
							vehicles.addAll(response.getVehicles());
						}
						// the adapter sizes its selection to the list it is made with
						vehicleAdapter = new VehicleTypeAdapterFeed(activity, vehicles, 0,
								new VehicleTypeAdapterFeed.OnItemSelectedListener() {
									@Override
									public void onItemSelected(VehicleInfo selectedValue, int position) {
										selectedVehicle = selectedValue;
									}
								});
						rvVehicles.setAdapter(vehicleAdapter);
						// The first vehicle is the default choice until the user taps another; an
						// empty reply leaves none.
						selectedVehicle = vehicles.isEmpty() ? null : vehicles.get(0);
						// The row shows only when there is a choice to make; a single vehicle is
						// still sent with the order.
						rvVehicles.setVisibility(vehicles.size() > 1 ? View.VISIBLE : View.GONE);
					}
				});
	}

	private void applyPromo() {
		// final so the callback stores exactly the code that was checked, even if the field
		// changes meanwhile.
		final String code = edtPromo.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			return;
		}
		Utils.hideSoftKeyboard(activity, edtPromo);
		// The promo is checked at the same point the vehicles are fetched for.
		HashMap<String, String> params = locationParams();
		params.put("promo_code", code);
		ApiCommon<FeedCommonResponse> apiCommon = new ApiCommon<>(activity);
		apiCommon.showLoader(true);
		apiCommon.execute(params, ApiName.ANYWHERE_APPLY_PROMO, new APICommonCallback<FeedCommonResponse>() {
			@Override
			public void onSuccess(FeedCommonResponse response, String message, int flag) {
				appliedPromoCode = code;
				tvPromoError.setText(TextUtils.isEmpty(message) ? activity.getString(R.string.anywhere_promo_applied) : message);
				tvPromoError.setTextColor(activity.getResources().getColor(R.color.green_status));
				tvPromoError.setVisibility(View.VISIBLE);
			}

			@Override
			public boolean onError(FeedCommonResponse response, String message, int flag) {
				// A failure clears any earlier applied code, so an order never carries a rejected
				// one; the server's message shows in red.
				appliedPromoCode = null;
				tvPromoError.setText(message);
				tvPromoError.setTextColor(activity.getResources().getColor(R.color.red_status));
				tvPromoError.setVisibility(View.VISIBLE);
				return true;
			}
		});
	}

	private void placeOrder() {
		String details = edtTaskDescription.getText().toString().trim();
		if (TextUtils.isEmpty(details)) {
			Utils.showToast(activity, getString(R.string.anywhere_enter_task));
			edtTaskDescription.requestFocus();
			return;
		}
		// Both the text and the coordinates are needed, because both are sent below.
		if (TextUtils.isEmpty(deliveryAddress) || deliveryLatLng == null) {
			Utils.showToast(activity, getString(R.string.anywhere_add_delivery_address));
			return;
		}
		// Covers the switch being on with no valid time stored.
		if (scheduled && scheduledTime == null) {
			Utils.showToast(activity, getString(R.string.anywhere_select_time));
			return;
		}
		Utils.hideSoftKeyboard(activity, edtTaskDescription);
		HashMap<String, String> params = new HashMap<>();
		params.put("details", details);
		params.put("delivery_address", deliveryAddress);
		params.put("delivery_latitude", String.valueOf(deliveryLatLng.latitude));
		params.put("delivery_longitude", String.valueOf(deliveryLatLng.longitude));
		if (!TextUtils.isEmpty(pickupAddress) && pickupLatLng != null) {
			params.put("pickup_address", pickupAddress);
			params.put("pickup_latitude", String.valueOf(pickupLatLng.latitude));
			params.put("pickup_longitude", String.valueOf(pickupLatLng.longitude));
		}
		// Sent as "1" or "0"; scheduled_time follows only for "1".
		params.put("is_scheduled", scheduled ? "1" : "0");
		if (scheduled) {
			// Locale.ENGLISH and a 24-hour pattern fix the sent format on every device; for
			// example, 3:30 PM is sent as 15:30:00.
			params.put("scheduled_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(scheduledTime.getTime()));
		}
		if (!TextUtils.isEmpty(appliedPromoCode)) {
			params.put("promo_code", appliedPromoCode);
		}
		String tip = etTipAmount.getText().toString().trim();
		if (!TextUtils.isEmpty(tip)) {
			params.put("tip_amount", tip);
		}
		if (selectedVehicle != null) {
			params.put("vehicle_name", selectedVehicle.getName());
		}
		// Each picked image's path becomes a file sent under the "images" field.
		ArrayList<File> files = new ArrayList<>();
		for (ImageEntry image : images) {
			files.add(new File(image.path));
		}

		ApiCommon<AnywherePlaceOrderResponse> apiCommon = new ApiCommon<>(activity);
		apiCommon.showLoader(true);
		apiCommon.putFiles("images", files);
		apiCommon.execute(params, ApiName.ANYWHERE_PLACE_ORDER, new APICommonCallback<AnywherePlaceOrderResponse>() {
			@Override
			public void onSuccess(AnywherePlaceOrderResponse response, String message, int flag) {
				DialogPopup.alertPopup(activity, "", TextUtils.isEmpty(message) ? activity.getString(R.string.anywhere_order_placed) : message);
				// After success the task is reset, but the delivery address and the vehicles stay
				// for the next task.
				clearForm();
			}
		});
	}

	private void clearForm() {
		// The reply can come after the view is gone; the bound views are then left alone.
		if (getView() == null) {
			return;
		}
		edtTaskDescription.setText("");
		pickupAddress = "";
		pickupLatLng = null;
		showAddresses();
		scheduledTime = null;
		// setChecked(false) fires the listener only if the switch was on, so setScheduled(false)
		// follows to reset the labels either way.
		switchDeliveryTime.setChecked(false);
		setScheduled(false);
		edtPromo.setText("");
		appliedPromoCode = null;
		etTipAmount.setText("");
		// Cleared in place because the image adapter shows this same list.
		images.clear();
		showImages();
		svAnywhere.fullScroll(View.FOCUS_UP);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Undoes the bus registration from onCreateView before the views are released.
		activity.getBus().unregister(this);
		unbinder.unbind();
	}
}
