/*
 * Runs one fetch of the saved addresses per call; on every path it gives one onSuccess or
 * onFailure and then one onFinish. The static setSavedAddresses is the single place that turns the
 * server list into Data.userData's two lists. The address save also calls it, so both flows store
 * a list the same way. The retry dialog's positive button calls fetchAddresses again with the same
 * showLoader before telling the callback. A retry is therefore a full new cycle with its own
 * onFailure or onSuccess and onFinish, after the first cycle's callbacks have already run.
 */
package product.clicklabs.jugnoo.apis;

import android.app.Activity;
import android.view.View;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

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
 * Fetches the signed-in user's saved addresses from the server into Data.userData, where the saved
 * places (HomeUtil.getSavedPlaces) are read from.
 */
public class ApiFetchUserAddress {

	/** The request code the add-place screen is opened with for a saved place. */
	public static final int PLACE_REQUEST_CODE = 400;

	/**
	 * Each fetchAddresses call, including one started from the retry dialog, ends with one outcome
	 * callback followed by onFinish.
	 */
	public interface Callback {
		void onSuccess();

		/** No addresses came: offline, refused, connection lost or an unreadable reply. */
		void onFailure();

		/** Called after onSuccess or onFailure, whichever happened. */
		void onFinish();

		/** The retry dialog's buttons: positive fetches again. */
		void onPositiveClick(View v);

		void onNegativeClick(View v);
	}

	private final Activity activity;
	private final Callback callback;

	public ApiFetchUserAddress(Activity activity, Callback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	/**
	 * showLoader decides both whether the loading dialog is shown and whether it is dismissed, and
	 * it is carried into the retry so the retried fetch behaves the same.
	 */
	public void fetchAddresses(final boolean showLoader) {
		if (!MyApplication.getInstance().isOnline()) {
			showRetryDialog(DialogErrorType.NO_NET, showLoader);
			// onFailure and onFinish run right away while the retry dialog is still open; the
			// user's choice comes later through the button callbacks.
			callback.onFailure();
			callback.onFinish();
			return;
		}
		if (showLoader) {
			DialogPopup.showLoadingDialog(activity, activity.getString(R.string.loading));
		}
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", Data.userData.accessToken);
		HomeUtil.putDefaultParams(params);

		RestClient.getApiService().fetchUserAddress(params, new retrofit.Callback<FetchUserAddressResponse>() {
			@Override
			public void success(FetchUserAddressResponse fetchUserAddressResponse, Response response) {
				if (showLoader) {
					DialogPopup.dismissProgressDialog();
				}
				try {
					JSONObject jObj = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
					if (SplashNewActivity.checkIfTrivialAPIErrors(activity, jObj)) {
						callback.onFailure();
					} else if (fetchUserAddressResponse.getFlag() == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
						// The lists are replaced before onSuccess, so the callback already reads
						// the new saved places.
						setSavedAddresses(fetchUserAddressResponse.getAddresses());
						callback.onSuccess();
					} else {
						DialogPopup.alertPopup(activity, "", JSONParser.getServerMessage(jObj));
						callback.onFailure();
					}
				} catch (Exception e) {
					e.printStackTrace();
					showRetryDialog(DialogErrorType.SERVER_ERROR, showLoader);
					callback.onFailure();
				}
				// Runs after every branch, the catch included, so onFinish always follows the
				// outcome callback.
				callback.onFinish();
			}

			@Override
			public void failure(RetrofitError error) {
				if (showLoader) {
					DialogPopup.dismissProgressDialog();
				}
				showRetryDialog(DialogErrorType.CONNECTION_LOST, showLoader);
				callback.onFailure();
				callback.onFinish();
			}
		});
	}

	/**
	 * Replaces the user's saved addresses and saved places with the server's list (none when
	 * addresses is null).
	 */
	public static void setSavedAddresses(List<FetchUserAddressResponse.Address> addresses) {
		// With no signed-in user both lists stay as they are.
		if (Data.userData == null) {
			return;
		}
		// Both lists are cleared together and refilled in the same loop, so index i of
		// getSavedAddresses and of getSearchResults always describes the same address.
		Data.userData.getSavedAddresses().clear();
		Data.userData.getSearchResults().clear();
		// A null list leaves both lists empty, the same as a reply with no addresses.
		if (addresses == null) {
			return;
		}
		for (FetchUserAddressResponse.Address address : addresses) {
			Data.userData.getSavedAddresses().add(address);
			SearchResult searchResult = new SearchResult(address.getName(), address.getAddress(), address.getPlaceId(),
					address.getLatitude(), address.getLongitude());
			// The server id is kept so a later save of this place sends address_id, which the
			// address save adds only when the id is above 0.
			searchResult.setId(address.getId());
			searchResult.setUseCount(address.getUseCount());
			searchResult.setPlaceRequestCode(PLACE_REQUEST_CODE);
			Data.userData.getSearchResults().add(searchResult);
		}
	}

	private void showRetryDialog(DialogErrorType dialogErrorType, final boolean showLoader) {
		DialogPopup.showErrorDialog(activity, dialogErrorType, new Utils.AlertCallBackWithButtonsInterface() {
			@Override
			public void positiveClick(View view) {
				// The fetch starts again before onPositiveClick, so the loader (when showLoader is
				// set) may already be up when the callback runs.
				fetchAddresses(showLoader);
				callback.onPositiveClick(view);
			}

			@Override
			public void negativeClick(View view) {
				callback.onNegativeClick(view);
			}
		});
	}
}
