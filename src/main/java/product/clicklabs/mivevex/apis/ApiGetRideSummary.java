package product.clicklabs.mivevex.apis;

import android.app.Activity;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import product.clicklabs.jugnoo.JSONParser;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.datastructure.EndRideData;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.support.models.ShowPanelResponse;
import product.clicklabs.mivevex.datastructure.DiscountType;
import product.clicklabs.mivevex.datastructure.EngagementStatus;
import product.clicklabs.mivevex.datastructure.ProductType;
import product.clicklabs.mivevex.retrofit.model.HistoryResponse;
import product.clicklabs.mivevex.support.ParseUtils;
import product.clicklabs.mivevex.support.models.SupportCategory;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Fetches the summary of one ride (engagement) or order for the support and history screens: the
 * finished ride's fare details, or the order's history entry, together with the support panels.
 * All panels are saved to the local database and the items of the wanted panel are handed to the
 * callback. With no engagement and no order id the server answers with the latest ride or order.
 */
public class ApiGetRideSummary {

	public interface Callback {
		/**
		 * endRideData is set for a ride, datum for an order; panelItems are the support items of
		 * the asked panel (or of the ride's or order's own panel), null when there are none.
		 */
		void onSuccess(EndRideData endRideData, HistoryResponse.Datum datum, ArrayList<ShowPanelResponse.Item> panelItems);

		/** The server refused; return true when the message was handled, else it is shown. */
		boolean onError(String errorMessage);

		/** No answer (offline, connection lost or an unreadable reply); a retry dialog is shown. */
		void onFailure();

		/**
		 * Called from the positive button of the retry dialog, which is shown when offline, on a
		 * lost connection or on an unreadable reply.
		 */
		void onRetry(View view);

		/**
		 * Called from the negative button of that same retry dialog.
		 */
		void onNoRetry(View view);
	}

	private final Activity activity;
	private final String accessToken;
	private final int engagementId;
	private final int orderId;
	private final String currency;
	private final Callback callback;

	/**
	 * engagementId and orderId are -1 when unknown; currency is the one a ride's fares are in when
	 * the reply names none.
	 */
	public ApiGetRideSummary(Activity activity, String accessToken, int engagementId, int orderId, String currency, Callback callback) {
		this.activity = activity;
		this.accessToken = accessToken;
		this.engagementId = engagementId;
		this.orderId = orderId;
		this.currency = currency;
		this.callback = callback;
	}

	/**
	 * supportCategory is the panel whose items are wanted, or SupportCategory.NOT_SURE to take the
	 * ride's (EngagementStatus.ENDED) or the order's own support category.
	 */
	public void getRideSummary(final int supportCategory, final ProductType productType, final boolean showLoader) {
		// Offline: no request is sent and no loader is shown; the retry dialog and onFailure are
		// all that happen.
		if (!MyApplication.getInstance().isOnline()) {
			showRetryDialog(DialogErrorType.NO_NET);
			callback.onFailure();
			return;
		}
		if (showLoader) {
			DialogPopup.showLoadingDialog(activity, activity.getString(R.string.loading));
		}
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", accessToken);
		// Only positive ids are sent, so -1 or 0 leaves the key out and the server picks the
		// latest ride or order.
		if (engagementId > 0) {
			params.put("engagement_id", String.valueOf(engagementId));
		}
		if (orderId > 0) {
			params.put("order_id", String.valueOf(orderId));
		}
		// The explicit ProductType code, not Enum.ordinal(); NOT_SURE goes out as -1.
		params.put("product_type", String.valueOf(productType.getOrdinal()));
		params.put("support_category", String.valueOf(supportCategory));
		HomeUtil.putDefaultParams(params);

		RestClient.getApiService().getRideSummary(params, new retrofit.Callback<ShowPanelResponse>() {
			@Override
			public void success(ShowPanelResponse showPanelResponse, Response response) {
				// The loader is dismissed before any callback on every path of this reply,
				// including the error ones.
				if (showLoader) {
					DialogPopup.dismissProgressDialog();
				}
				try {
					// The raw body is parsed again for the flag and message; a body that is not a
					// TypedByteArray throws and ends in the catch below as an unreadable reply.
					JSONObject jObj = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
					// The return value of onError is ignored here, so no popup is shown for these
					// errors.
					if (SplashNewActivity.checkIfTrivialAPIErrors(activity, jObj)) {
						callback.onError(JSONParser.getServerMessage(jObj));
						return;
					}
					// A reply without a flag reads as -1 and takes the error branch.
					if (jObj.optInt("flag", -1) == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
						// A reply carrying engagement_id is a ride; an order entry is looked for
						// only when it is not.
						EndRideData endRideData = jObj.has("engagement_id") ? parseEndRideData(jObj) : null;
						HistoryResponse.Datum datum = endRideData == null ? pickOrder(showPanelResponse, productType) : null;
						int category = supportCategory;
						// NOT_SURE becomes the order's own category first, else ENDED for a ride;
						// with neither it is passed on unchanged.
						if (category == SupportCategory.NOT_SURE.getOrdinal()) {
							if (datum != null) {
								category = datum.getSupportCategory();
							} else if (endRideData != null) {
								category = EngagementStatus.ENDED.getOrdinal();
							}
						}
						ArrayList<ShowPanelResponse.Item> panelItems = null;
						// Without support data panelItems stay null, as the callback contract
						// allows.
						if (showPanelResponse.getSupportData() != null) {
							panelItems = new ParseUtils().getPanelItems(activity, showPanelResponse, category);
						}
						callback.onSuccess(endRideData, datum, panelItems);
					} else {
						String message = JSONParser.getServerMessage(jObj);
						// The popup is shown only when the callback did not take the message.
						if (!callback.onError(message)) {
							DialogPopup.alertPopup(activity, "", message);
						}
					}
				} catch (Exception e) {
					// Parse errors and exceptions thrown by onSuccess both end here, as a
					// server-error retry dialog plus onFailure.
					e.printStackTrace();
					showRetryDialog(DialogErrorType.SERVER_ERROR);
					callback.onFailure();
				}
			}

			// Transport or HTTP failure; the loader is dismissed the same way as in success.
			@Override
			public void failure(RetrofitError error) {
				if (showLoader) {
					DialogPopup.dismissProgressDialog();
				}
				showRetryDialog(DialogErrorType.CONNECTION_LOST);
				callback.onFailure();
			}
		});
	}

	/**
	 * Wires the error dialog's two buttons to onRetry and onNoRetry.
	 */
	private void showRetryDialog(DialogErrorType dialogErrorType) {
		DialogPopup.showErrorDialog(activity, dialogErrorType, new Utils.AlertCallBackWithButtonsInterface() {
			@Override
			public void positiveClick(View view) {
				callback.onRetry(view);
			}

			@Override
			public void negativeClick(View view) {
				callback.onNoRetry(view);
			}
		});
	}

	/**
	 * The order entry of the reply: menus and delivery orders come in their own keys, the other
	 * orders in "fresh_meals_data". Without a known product type the first entry present is taken.
	 */
	private static HistoryResponse.Datum pickOrder(ShowPanelResponse showPanelResponse, ProductType productType) {
		if (productType == ProductType.MENUS) {
			return showPanelResponse.getMenusData();
		} else if (productType == ProductType.DELIVERY_CUSTOMER) {
			return showPanelResponse.getDeliveryCustomerData();
		} else if (productType == ProductType.NOT_SURE) {
			// Preference order is fresh_meals_data, then menus, then delivery customer, which may
			// itself be null.
			if (showPanelResponse.getFreshMealsData() != null) {
				return showPanelResponse.getFreshMealsData();
			} else if (showPanelResponse.getMenusData() != null) {
				return showPanelResponse.getMenusData();
			}
			return showPanelResponse.getDeliveryCustomerData();
		} else if (productType == ProductType.AUTO) {
			// AUTO never yields an order entry; this is reached only when the reply had no
			// engagement_id.
			return null;
		}
		// FRESH, MEALS, GROCERY, PAY, FEED and PROS all read fresh_meals_data.
		return showPanelResponse.getFreshMealsData();
	}

	/**
	 * A finished ride from the reply's top-level keys; a missing key reads as empty or zero, and
	 * the fares are in the reply's "currency" or else the currency given to this call.
	 */
	private EndRideData parseEndRideData(JSONObject jObj) {
		// Missing tags give an empty list, never null.
		ArrayList<String> tagList = new ArrayList<>();
		JSONArray tags = jObj.optJSONArray("tags");
		if (tags != null) {
			for (int i = 0; i < tags.length(); i++) {
				tagList.add(tags.optString(i));
			}
		}
		// Argument order must match the EndRideData constructor; both DiscountType lists start
		// empty, and engagement_id is passed as text.
		EndRideData endRideData = new EndRideData(jObj.optString("customer_name"), jObj.optString("vehicle_number"),
				jObj.optString("vehicle_type"), jObj.optString("pickup_time"), jObj.optString("drop_time"),
				jObj.optString("end_time"), jObj.optString("payment_note"), jObj.optString("receipt_id"),
				jObj.optDouble("base_fare", 0), jObj.optDouble("time_fare", 0), jObj.optDouble("surge_fare", 0),
				jObj.optDouble("coupon_discount", 0), jObj.optDouble("wallet_amount", 0), jObj.optDouble("cash_amount", 0),
				jObj.optDouble("toll_amount", 0), jObj.optDouble("parking_fee", 0), jObj.optDouble("airport_fee", 0),
				jObj.optDouble("night_charge", 0), jObj.optDouble("tax_amount", 0), new ArrayList<DiscountType>(),
				jObj.optInt("discount_mode", 0), jObj.optDouble("tip_amount", 0), jObj.optString("fare_label"),
				jObj.optString("start_time"), jObj.optString("payment_id"), jObj.optInt("rating", 0),
				jObj.optString("icon_set"), jObj.optInt("payment_mode", 0), jObj.optDouble("extra_fare", 0),
				jObj.optString("city_name"), jObj.optDouble("estimated_fare", 0), jObj.optDouble("min_fare", 0),
				jObj.optDouble("max_fare", 0), jObj.optDouble("fare_adjustment", 0), jObj.optDouble("service_charge", 0),
				jObj.optString("pickup_address"), jObj.optInt("services_sum", 0), jObj.optInt("ride_duration", 0),
				jObj.optString("promo_code"), jObj.optString("drop_address"), jObj.optString("engagement_id"),
				jObj.optString("driver_id"), tagList, jObj.optInt("passenger_count", 0), jObj.optInt("distance_meters", 0),
				jObj.optInt("ride_type", 0), jObj.optString("coupon_code"), jObj.optString("invoice_url"),
				jObj.optString("currency", currency), jObj.optDouble("distance_fare", 0), jObj.optDouble("extra_charge", 0),
				jObj.optDouble("discount_value", 0), jObj.optDouble("surcharge", 0), jObj.optDouble("service_tax", 0),
				jObj.optInt("promo_type", 0), jObj.optInt("wait_time_min", 0), jObj.optString("notes"),
				jObj.optInt("service_type", 0), jObj.optDouble("normal_discount", 0), new ArrayList<DiscountType>(),
				jObj.optInt("status", 0), jObj.optInt("payment_status", 0), jObj.optString("receipt_note"));
		// Driver name and image are not constructor arguments, so they are set after construction;
		// missing keys give "".
		endRideData.driverName = jObj.optString("driver_name");
		endRideData.driverImage = jObj.optString("driver_image");
		return endRideData;
	}
}
