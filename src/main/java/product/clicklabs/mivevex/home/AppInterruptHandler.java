package product.clicklabs.mivevex.home;

import org.json.JSONObject;

import com.mimevo.retrofit.model.PlaceOrderResponse;

import product.clicklabs.mivevex.datastructure.SearchResult;
import product.clicklabs.mivevex.promotion.models.Promo;

/**
 * What a screen open over a ride hears while the ride goes on: data, status and screen refreshes,
 * errors, session and network events, an applied promo, ride and payment replies, a referral
 * popup. The screen in front registers itself (MultiStopsActivity.activeInstance).
 */
public interface AppInterruptHandler {

	void onDataReady();

	void onAmountUpdated(double fare, String s);

	void onFileNameReceived(String fname);

	void onCodeReceived(int code);

	void onStatusRefreshed();

	void onScreenUpdated();

	void onRequestCancelled();

	void onViewsReset();

	void onSessionExpired();

	void onRefresh();

	void onNetworkLost();

	void onError(String errMsg);

	void onDataCleared();

	void onStateSynced();

	void onTimeout();

	void onMessage(String msg);

	void showErrorCode(int code);

	void onRetry();

	void onMessageWithCode(String message, int code);

	void onDismiss();

	void onSearchResultReceived(SearchResult searchResult);

	/**
	 * The JSON callbacks hand over the server's reply object as received; reading its fields is
	 * left to the screen.
	 */
	void onSuccessJson(JSONObject jsonObject);

	void onPromoApplied(String message, Promo promoCoupon);

	void onRideJson(JSONObject jsonObject);

	void onPaymentJson(JSONObject jsonObject);

	/**
	 * The popup's code, text and content come with a place-order reply.
	 */
	void showReferralPopup(int referralMessageCode, String message, PlaceOrderResponse.ReferralPopupContent referralPopupContent);
}
