package product.clicklabs.jugnoo.apis;

import android.app.Activity;
import android.view.View;

import org.json.JSONObject;

import java.util.HashMap;

import product.clicklabs.jugnoo.JSONParser;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.datastructure.SearchResult;
import product.clicklabs.mivevex.retrofit.model.FetchUserAddressResponse;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Saves a place among the signed-in user's saved addresses at the server: adds it, edits it (a
 * place with a server id) or deletes it. The saved places in Data.userData become the server's
 * list after the change.
 */
public class ApiAddHomeWorkAddress {

	public interface Callback {
		/**
		 * The server took the change; message is its reply, refreshSavedPlaces whether the saved
		 * places changed, errorMessage null.
		 */
		void onSuccess(SearchResult searchResult, String message, boolean refreshSavedPlaces, String errorMessage);

		/** Nothing changed: offline, refused, connection lost or an unreadable reply. */
		void onFailure();

		/** The retry dialog's buttons: positive sends the change again. */
		void onPositiveClick(View v);

		void onNegativeClick(View v);
	}

	private final Activity activity;
	private final Callback callback;

	public ApiAddHomeWorkAddress(Activity activity, Callback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	/**
	 * searchResult's name is the address type ("home", "work" or the user's label). position,
	 * isFromPlaceSearch and requestCode tell where the caller is, and come back only through a
	 * retry.
	 */
	public void saveAddress(final SearchResult searchResult, final boolean isDelete, final int position,
							final boolean isFromPlaceSearch, final int requestCode) {
		// Offline, no request goes out. The retry dialog shows and onFailure is called at once.
		if (!MyApplication.getInstance().isOnline()) {
			showRetryDialog(DialogErrorType.NO_NET, searchResult, isDelete, position, isFromPlaceSearch, requestCode);
			callback.onFailure();
			return;
		}
		DialogPopup.showLoadingDialog(activity, activity.getString(R.string.loading));
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", Data.userData.accessToken);
		// A missing name, address or place id is sent as an empty string, so the key is always
		// present.
		params.put("name", searchResult.getName() == null ? "" : searchResult.getName());
		params.put("address", searchResult.getAddress() == null ? "" : searchResult.getAddress());
		params.put("place_id", searchResult.getPlaceId() == null ? "" : searchResult.getPlaceId());
		params.put("latitude", String.valueOf(searchResult.getLatitude()));
		params.put("longitude", String.valueOf(searchResult.getLongitude()));
		// Only a place with a positive server id sends address_id. Without it the server gets no
		// address to edit or delete.
		if (searchResult.getId() > 0) {
			params.put("address_id", String.valueOf(searchResult.getId()));
		}
		params.put("is_delete", isDelete ? "1" : "0");
		HomeUtil.putDefaultParams(params);

		RestClient.getApiService().addHomeAndWorkAddress(params, new retrofit.Callback<FetchUserAddressResponse>() {
			@Override
			public void success(FetchUserAddressResponse fetchUserAddressResponse, Response response) {
				DialogPopup.dismissProgressDialog();
				try {
					// The raw body is parsed again for the server message and the trivial-error
					// check. A body that is not a TypedByteArray or not JSON goes to the catch and
					// the server-error retry dialog.
					JSONObject jObj = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
					String message = JSONParser.getServerMessage(jObj);
					if (SplashNewActivity.checkIfTrivialAPIErrors(activity, jObj)) {
						callback.onFailure();
					} else if (fetchUserAddressResponse.getFlag() == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
						// The saved places are replaced with the server's list before onSuccess,
						// so the callback already reads the new list.
						ApiFetchUserAddress.setSavedAddresses(fetchUserAddressResponse.getAddresses());
						callback.onSuccess(searchResult, message, true, null);
					} else {
						DialogPopup.alertPopup(activity, "", message);
						callback.onFailure();
					}
				} catch (Exception e) {
					e.printStackTrace();
					showRetryDialog(DialogErrorType.SERVER_ERROR, searchResult, isDelete, position, isFromPlaceSearch, requestCode);
					callback.onFailure();
				}
			}

			@Override
			public void failure(RetrofitError error) {
				DialogPopup.dismissProgressDialog();
				showRetryDialog(DialogErrorType.CONNECTION_LOST, searchResult, isDelete, position, isFromPlaceSearch, requestCode);
				callback.onFailure();
			}
		});
	}

	private void showRetryDialog(DialogErrorType dialogErrorType, final SearchResult searchResult, final boolean isDelete,
								 final int position, final boolean isFromPlaceSearch, final int requestCode) {
		DialogPopup.showErrorDialog(activity, dialogErrorType, new Utils.AlertCallBackWithButtonsInterface() {
			@Override
			public void positiveClick(View view) {
				// A retry resends with the same arguments before the caller hears of the click. If
				// the resend fails, onFailure is called again.
				saveAddress(searchResult, isDelete, position, isFromPlaceSearch, requestCode);
				callback.onPositiveClick(view);
			}

			@Override
			public void negativeClick(View view) {
				callback.onNegativeClick(view);
			}
		});
	}
}
