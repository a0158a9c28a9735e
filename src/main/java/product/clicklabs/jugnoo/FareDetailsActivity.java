/*
 * Reads a location from the intent and posts it with the access token to the fare API. The reply
 * is judged in order: the raw JSON body for the generic errors SplashNewActivity checks, then the
 * parsed flag, then anything else. Each outcome ends in either showFares, which rebuilds one row
 * per region, or showMessage, which clears the rows and shows text instead.
 */
package product.clicklabs.jugnoo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.FareDetailsResponse;
import product.clicklabs.jugnoo.retrofit.model.Region;
import product.clicklabs.mivevex.BaseAppCompatActivity;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Fares of the vehicles offered at a place (side menu FARE_DETAILS, extras "latitude" and
 * "longitude" of the user's current location): for each vehicle the base fare, the rate per
 * distance unit and the rate per minute, fetched from the server (FareDetailsResponse).
 */
public class FareDetailsActivity extends BaseAppCompatActivity {

	/**
	 * Holds the inflated fare rows plus the optional rate card note; emptied before each redraw so
	 * rows never pile up across retries.
	 */
	private LinearLayout faresLayout;
	private TextView messageText;
	private double latitude, longitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fare_details);

		TextView titleView = (TextView) findViewById(R.id.textViewTitle);
		titleView.setTypeface(Fonts.titleFont(this));
		titleView.setText(R.string.fare_details);
		((ImageView) findViewById(R.id.imageViewBack)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		faresLayout = (LinearLayout) findViewById(R.id.llFares);
		messageText = (TextView) findViewById(R.id.tvFareMessage);
		messageText.setTypeface(Fonts.regular(this));
		// Whatever message is shown can be tapped to fetch again, which covers offline and failed
		// replies alike.
		messageText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fetchFareDetails();
			}
		});

		// Falls back to Data.latitude and Data.longitude when the caller passed no location
		// extras.
		latitude = getIntent().getDoubleExtra("latitude", Data.latitude);
		longitude = getIntent().getDoubleExtra("longitude", Data.longitude);

		fetchFareDetails();
	}

	private void fetchFareDetails() {
		// Without a logged-in user there is no access token to send, so the screen closes instead
		// of fetching.
		if (Data.userData == null) {
			finish();
			return;
		}
		// Offline, no dialog opens; the message replaces any fares shown before.
		if (!MyApplication.getInstance().isOnline()) {
			showMessage(getString(R.string.connection_lost_desc));
			return;
		}
		DialogPopup.showLoadingDialog(this, getString(R.string.loading));
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", Data.userData.accessToken);
		params.put("latitude", String.valueOf(latitude));
		params.put("longitude", String.valueOf(longitude));
		HomeUtil.putDefaultParams(params);
		RestClient.getApiService().getFareDetails(params, new Callback<FareDetailsResponse>() {
			@Override
			public void success(FareDetailsResponse fareDetailsResponse, Response response) {
				DialogPopup.dismissProgressDialog();
				try {
					// The body is read again as raw bytes because checkIfTrivialAPIErrors takes a
					// JSONObject, not the parsed model; a body that is not a TypedByteArray or not
					// JSON throws and ends in the catch below.
					String responseStr = new String(((TypedByteArray) response.getBody()).getBytes());
					JSONObject jObj = new JSONObject(responseStr);
					// When the check reports a trivial error, the no-fare-details text is shown
					// rather than anything from the reply.
					if (SplashNewActivity.checkIfTrivialAPIErrors(FareDetailsActivity.this, jObj)) {
						showMessage(getString(R.string.no_fare_details));
					} else if (fareDetailsResponse.getFlag() == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
						showFares(fareDetailsResponse);
					} else {
						// For any other flag the reply's "error" text is shown, or the generic
						// retry text when that key is absent.
						showMessage(jObj.optString("error", getString(R.string.connection_lost_please_try_again)));
					}
				} catch (Exception e) {
					e.printStackTrace();
					showMessage(getString(R.string.connection_lost_please_try_again));
				}
			}

			@Override
			public void failure(RetrofitError error) {
				// The dialog is dismissed on both the success and failure paths, so a failed call
				// never leaves it showing.
				DialogPopup.dismissProgressDialog();
				showMessage(getString(R.string.connection_lost_please_try_again));
			}
		});
	}

	private void showMessage(String message) {
		// Clearing the rows first means a failed retry never leaves old fares beside the error.
		faresLayout.removeAllViews();
		messageText.setVisibility(View.VISIBLE);
		messageText.setText(message);
	}

	/**
	 * One row per vehicle: base fare, rate per distance unit and per minute, in the reply's
	 * currency and unit; the rate card note, when sent, below them.
	 */
	private void showFares(FareDetailsResponse fareDetails) {
		List<Region> regions = fareDetails.getRegions();
		// A null or empty region list is treated as no fares rather than drawing an empty screen.
		if (regions == null || regions.isEmpty()) {
			showMessage(getString(R.string.no_fare_details));
			return;
		}
		messageText.setVisibility(View.GONE);
		faresLayout.removeAllViews();
		String currency = fareDetails.getCurrency();
		// Currency and unit are read once from the reply and applied to every row.
		String distanceUnit = Utils.resolveDistanceUnit(fareDetails.getDistanceUnit());
		LayoutInflater inflater = LayoutInflater.from(this);
		for (Region region : regions) {
			// Regions without a fare object are skipped; if every one is, the layout stays empty
			// with the message hidden.
			if (region.getFare() == null) {
				continue;
			}
			View row = inflater.inflate(R.layout.list_item_fare_detail, faresLayout, false);

			TextView vehicleName = (TextView) row.findViewById(R.id.tvVehicleName);
			vehicleName.setTypeface(Fonts.headingFont(this));
			vehicleName.setText(region.getRegionName());

			TextView baseFare = (TextView) row.findViewById(R.id.tvBaseFare);
			baseFare.setTypeface(Fonts.bodyFont(this));
			baseFare.setText(getString(R.string.base_fare_value_format,
					Utils.formatCurrencyAmount(currency, region.getFare().getFareFixed())));

			TextView perDistance = (TextView) row.findViewById(R.id.tvFarePerDistance);
			perDistance.setTypeface(Fonts.bodyFont(this));
			// Both rate lines reuse fare_per_unit_format, filled once with the distance unit and
			// once with the minute label, so the two lines share one shape.
			perDistance.setText(getString(R.string.fare_per_unit_format, distanceUnit,
					Utils.formatCurrencyAmount(currency, region.getFare().getFarePerKm(), false)));

			TextView perMinute = (TextView) row.findViewById(R.id.tvFarePerMinute);
			perMinute.setTypeface(Fonts.bodyFont(this));
			perMinute.setText(getString(R.string.fare_per_unit_format, getString(R.string.min),
					Utils.formatCurrencyAmount(currency, region.getFare().getFarePerMin(), false)));

			faresLayout.addView(row);
		}
		// The note is a plain TextView added after the loop, so it always sits below every fare
		// row.
		if (!TextUtils.isEmpty(fareDetails.getRateCardInfo())) {
			TextView rateCardInfo = new TextView(this);
			rateCardInfo.setTypeface(Fonts.regular(this));
			rateCardInfo.setText(fareDetails.getRateCardInfo());
			faresLayout.addView(rateCardInfo);
		}
	}
}
