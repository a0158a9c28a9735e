/*
 * Shows one support topic and, depending on its action type, lets the user send support a message
 * or place a call. newInstance packs the ride, the order and the topic into the arguments, with
 * the topic turned into JSON by Gson. onCreateView reads them back, lays out the text, and shows
 * the ticket area or the call button. sendTicket posts the message and, on success, closes the
 * screen through onBackPressed. updateTitle sets the host's title from the parent topic, and it
 * runs again whenever the fragment is shown after being hidden.
 */
package product.clicklabs.mivevex.support.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import java.util.HashMap;

import product.clicklabs.jugnoo.JSONParser;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt;
import product.clicklabs.jugnoo.support.models.ShowPanelResponse;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.RideTransactionsActivity;
import product.clicklabs.mivevex.support.SupportActivity;
import product.clicklabs.mivevex.support.models.ActionType;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Prefs;
import product.clicklabs.mivevex.utils.Utils;

import org.json.JSONObject;

import production.tryprides.customer.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * One support topic: its text, and what the topic offers by its action type. A ticket topic
 * (GENERATE_FRESHDESK_TICKET) takes a message that is sent to support with the ride or order it is
 * about; a call topic (INAPP_CALL) calls support; any other topic is text only.
 */
public class SupportFAQItemFragment extends Fragment {

	/**
	 * rootView and activity are set in onCreateView, and the listeners and server callbacks use
	 * them afterwards.
	 */
	private View rootView;
	private FragmentActivity activity;
	private LinearLayout rootLayout;
	private EditText editTextMessage;

	/**
	 * An id at or below 0 means there is no ride or order.
	 */
	private int engagementId, orderId, productType;
	private String rideDate, parentName, phoneNo, orderDate, supportNumber;
	private ShowPanelResponse.Item item;

	/**
	 * parentName is the title of the topic list this one was picked from; the ride and order
	 * fields (-1 or empty when none) go with a message to support.
	 */
	public static SupportFAQItemFragment newInstance(int engagementId, String rideDate, String parentName,
													 ShowPanelResponse.Item item, String phoneNo, int orderId,
													 String orderDate, String supportNumber, int productType) {
		SupportFAQItemFragment fragment = new SupportFAQItemFragment();
		Bundle args = new Bundle();
		args.putInt("engagement_id", engagementId);
		args.putString("ride_date", rideDate);
		args.putString("parent_name", parentName);
		// The item travels as a JSON string, so it does not need to be Parcelable or Serializable.
		// readArguments rebuilds it with Gson.
		args.putString("item", new Gson().toJson(item, ShowPanelResponse.Item.class));
		args.putString("phone_no", phoneNo);
		args.putInt("order_id", orderId);
		args.putString("order_date", orderDate);
		args.putString("support_number", supportNumber);
		args.putInt("product_type", productType);
		fragment.setArguments(args);
		return fragment;
	}

	private void readArguments() {
		Bundle args = getArguments();
		// Missing keys give -1 for the ids and the product type and an empty string for text.
		// sendTicket treats -1 as no ride or order.
		engagementId = args.getInt("engagement_id", -1);
		rideDate = args.getString("ride_date", "");
		parentName = args.getString("parent_name", "");
		item = new Gson().fromJson(args.getString("item"), ShowPanelResponse.Item.class);
		phoneNo = args.getString("phone_no", "");
		orderId = args.getInt("order_id", -1);
		orderDate = args.getString("order_date", "");
		supportNumber = args.getString("support_number", "");
		productType = args.getInt("product_type", -1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_support_faq_item, container, false);
		activity = getActivity();
		// The arguments are read on each view creation, before any line below uses them.
		readArguments();

		rootLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutRoot);
		try {
			// Any exception from ASSL is only logged, so the screen is still built.
			new ASSL(activity, rootLayout, 1134, 720, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		TextView textViewItem = (TextView) rootView.findViewById(R.id.textViewItem);
		textViewItem.setTypeface(Fonts.regular(activity));
		textViewItem.setText(item.getText());

		LinearLayout linearLayoutTicket = (LinearLayout) rootView.findViewById(R.id.linearLayoutTicket);
		editTextMessage = (EditText) rootView.findViewById(R.id.editTextMessage);
		editTextMessage.setTypeface(Fonts.regular(activity));
		Button buttonSubmit = (Button) rootView.findViewById(R.id.buttonSubmit);
		buttonSubmit.setTypeface(Fonts.regular(activity));
		Button buttonCall = (Button) rootView.findViewById(R.id.buttonCall);
		buttonCall.setTypeface(Fonts.regular(activity));

		// A topic without an action type counts as TEXT_ONLY, which hides both the ticket area and
		// the call button. Example: an INAPP_CALL topic shows only the call button, and a
		// GENERATE_FRESHDESK_TICKET topic shows only the message area.
		int actionType = item.getActionType() != null ? item.getActionType() : ActionType.TEXT_ONLY.getOrdinal();
		linearLayoutTicket.setVisibility(actionType == ActionType.GENERATE_FRESHDESK_TICKET.getOrdinal() ? View.VISIBLE : View.GONE);
		buttonCall.setVisibility(actionType == ActionType.INAPP_CALL.getOrdinal() ? View.VISIBLE : View.GONE);

		buttonSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String message = editTextMessage.getText().toString().trim();
				// The message is trimmed, so one made only of spaces is refused with a toast and
				// nothing is sent.
				if (message.length() == 0) {
					Utils.showToast(activity, getString(R.string.please_enter_something));
				} else {
					Utils.hideSoftKeyboard(activity, editTextMessage);
					sendTicket(message);
				}
			}
		});
		buttonCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number passed to newInstance wins. Otherwise the one saved under
				// "customer_support_number" is used, or an empty string if none is saved.
				String number = !TextUtils.isEmpty(supportNumber) ? supportNumber
						: Prefs.with(activity).getString("customer_support_number", "");
				Utils.openCallIntent(activity, number);
			}
		});

		// Runs last, once parentName has been read by readArguments.
		updateTitle();
		return rootView;
	}

	/**
	 * Sends the message about this topic, and the ride or order it concerns, to support; on
	 * success the server's reply is shown and the screen closes.
	 */
	private void sendTicket(final String message) {
		if (!MyApplication.getInstance().isOnline()) {
			showRetry(DialogErrorType.NO_NET, message);
			return;
		}
		DialogPopup.showLoadingDialog(activity, getString(R.string.loading));
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", Data.userData.accessToken);
		params.put("support_id", String.valueOf(item.getSupportId()));
		params.put("message", message);
		// A null phone number or date is sent as an empty string rather than left out.
		params.put("phone_no", phoneNo == null ? "" : phoneNo);
		params.put("product_type", String.valueOf(productType));
		// Ride fields go only with a real engagement id, and order fields only with a real order
		// id. Example: engagementId -1 and orderId 57 send order_id 57 and order_date but no ride
		// fields. product_type is always sent, including -1.
		if (engagementId > 0) {
			params.put("engagement_id", String.valueOf(engagementId));
			params.put("ride_date", rideDate == null ? "" : rideDate);
		}
		if (orderId > 0) {
			params.put("order_id", String.valueOf(orderId));
			params.put("order_date", orderDate == null ? "" : orderDate);
		}
		HomeUtil.putDefaultParams(params);
		RestClient.getApiService().generateSupportTicket(params, new Callback<SettleUserDebt>() {
			@Override
			public void success(SettleUserDebt settleUserDebt, Response response) {
				DialogPopup.dismissProgressDialog();
				try {
					// The raw body is parsed as JSON instead of using the typed SettleUserDebt. A
					// body that is not a TypedByteArray, or is not valid JSON, lands in the catch
					// and shows the server-error dialog with a retry.
					JSONObject jObj = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
					// When this returns true, that call has dealt with the error, so nothing more
					// is shown here.
					if (SplashNewActivity.checkIfTrivialAPIErrors(activity, jObj)) {
						return;
					}
					// A missing flag reads as -1.
					if (jObj.optInt("flag", -1) == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
						String reply = JSONParser.getServerMessage(jObj);
						// Falls back to the built-in sent text when the server gives no message.
						// The box is cleared before the screen closes.
						Utils.showToast(activity, TextUtils.isEmpty(reply) ? getString(R.string.support_ticket_sent) : reply);
						editTextMessage.setText("");
						activity.onBackPressed();
					} else {
						DialogPopup.alertPopup(activity, "", JSONParser.getServerMessage(jObj));
					}
				} catch (Exception e) {
					e.printStackTrace();
					showRetry(DialogErrorType.SERVER_ERROR, message);
				}
			}

			@Override
			public void failure(RetrofitError error) {
				DialogPopup.dismissProgressDialog();
				showRetry(DialogErrorType.CONNECTION_LOST, message);
			}
		});
	}

	/**
	 * Each retry resends the message as it was when first submitted, not the box's current text.
	 */
	private void showRetry(DialogErrorType dialogErrorType, final String message) {
		DialogPopup.showErrorDialog(activity, dialogErrorType, new Utils.AlertCallBackWithButtonsInterface() {
			@Override
			public void positiveClick(View view) {
				sendTicket(message);
			}

			@Override
			public void negativeClick(View view) {
			}
		});
	}

	private void updateTitle() {
		// An empty parent name falls back to the ride-issues title.
		String title = TextUtils.isEmpty(parentName) ? getString(R.string.support_ride_issues_title) : parentName;
		// The two support hosts are called through their own types. Any other host gets
		// Activity.setTitle.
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
		// Puts the title back when this fragment is shown again, since another screen may have
		// changed it while this one was hidden.
		if (!hidden) {
			updateTitle();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the views ASSL was set up on in onCreateView.
		ASSL.releaseViews(rootLayout);
	}
}
