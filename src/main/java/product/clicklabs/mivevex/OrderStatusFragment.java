/*
 * Loads one order by id from the order history API and binds it into a single layout, with a
 * tappable retry text in its place while loading or after any failure. onCreateView reads the
 * arguments, binds the views and calls loadOrder; a successful reply stores the first order in
 * datum, and bindOrder fills each row from it, hiding rows that have no data. Cancelling reloads
 * the order at once. Rating opens the feedback screen over this one, and being shown again reloads
 * the order. rootView is null once the view is destroyed, and the load and its callbacks check it
 * before touching views.
 */
package product.clicklabs.mivevex;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.commoncalls.ApiCancelOrder;
import com.mimevo.fragments.FeedbackFragment;
import com.mimevo.fragments.TrackOrderFragment;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import butterknife.Unbinder;

import product.clicklabs.jugnoo.JSONParser;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.support.models.ShowPanelResponse;
import product.clicklabs.jugnoo.datastructure.EndRideData;
import product.clicklabs.mivevex.apis.ApiGetRideSummary;
import product.clicklabs.mivevex.datastructure.PaymentOption;
import product.clicklabs.mivevex.datastructure.ProductType;
import product.clicklabs.mivevex.retrofit.model.BillSummaryModel;
import product.clicklabs.mivevex.retrofit.model.HistoryResponse;
import product.clicklabs.mivevex.support.SupportActivity;
import product.clicklabs.mivevex.support.TransactionUtils;
import product.clicklabs.mivevex.support.models.SupportCategory;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.DateOperations;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * The status and details of one order (fresh, meals, grocery, menus, delivery, anywhere or pros):
 * its id, time and status, where it comes from and goes to, what it held and cost, how it was
 * paid and the photos taken at pickup and delivery. From here the order can be cancelled (when
 * still cancellable), rated, repeated, or taken to support; opened with "open_live_tracking" 1, an
 * order on its way shows its driver on a map above. Arguments: "order_id",
 * "product_type", "open_live_tracking", "key_show_rate_order_button" and
 * "key_show_repeat_order_button".
 */
public class OrderStatusFragment extends Fragment {

	/**
	 * Package-private so OrderStatusFragment_ViewBinding can assign them; they are null until that
	 * binding runs in onCreateView and are cleared again by unbind in onDestroyView.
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
	LinearLayout rlOrderStatusFeed;
	View dividerBelowRlOrderStatusFeed;
	View feedFragmentShadowTop;
	CardView cardFeedBillSummary;
	LinearLayout llFeedExtraCharges;
	Button btRepeatOrderFeed;
	Button btRateOrderFeed;
	RecyclerView rvFeedPickupImages;
	RecyclerView rvFeedDeliveriesImages;
	CardView cardDeliveriesFeedPhotos;
	CardView cardPickupFeedPhotos;

	/**
	 * Set in onCreateView and nulled in onDestroyView; loadOrder and its reply check it to tell
	 * whether the view still exists.
	 */
	private View rootView;
	private LinearLayout rootLayout;
	private TextView textViewLoading;
	private LinearLayout linearLayoutOrder;
	private Unbinder unbinder;
	/**
	 * The host activity, captured once in onCreateView and used for dialogs, fonts, inflation and
	 * API calls.
	 */
	private FragmentActivity activity;

	/**
	 * Read from the arguments. productType is the one sent with requests and used to pick the
	 * client id, while bindOrder chooses the feed layout from the loaded order's own product type.
	 */
	private int orderId, productType, openLiveTracking;
	private boolean showRateOrderButton, showRepeatOrderButton;
	/**
	 * The loaded order, null until the first successful load, so rating, support and the reload on
	 * being shown check it first.
	 */
	private HistoryResponse.Datum datum;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_order_status, container, false);
		// The binding has to run before the RecyclerView and button setup below, which use the
		// bound fields.
		unbinder = new OrderStatusFragment_ViewBinding(this, rootView);
		activity = getActivity();

		// Arguments are required: without them getArguments() returns null and this throws.
		// Missing keys default to order 0, the meals product type, no live tracking and both
		// buttons hidden.
		Bundle args = getArguments();
		orderId = args.getInt("order_id", 0);
		productType = args.getInt("product_type", ProductType.MEALS.getOrdinal());
		openLiveTracking = args.getInt("open_live_tracking", 0);
		showRateOrderButton = args.getBoolean("key_show_rate_order_button", false);
		showRepeatOrderButton = args.getBoolean("key_show_repeat_order_button", false);

		rootLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutRoot);
		// A failure of the scaling helper is only logged, so the screen still opens.
		try {
			new ASSL(activity, rootLayout, 1134, 720, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		textViewLoading = (TextView) rootView.findViewById(R.id.textViewLoading);
		textViewLoading.setTypeface(Fonts.regular(activity));
		// The same text shows progress and errors; showInfo makes it clickable only for errors, so
		// a tap retries the load.
		textViewLoading.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadOrder();
			}
		});
		linearLayoutOrder = (LinearLayout) rootView.findViewById(R.id.linearLayoutOrder);

		rvFeedPickupImages.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
		rvFeedDeliveriesImages.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
		feedFragmentShadowTop.setVisibility(View.GONE);

		bNeedHelpFeed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openSupport();
			}
		});
		bCancelOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmCancel();
			}
		});
		btRateOrderFeed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openRateOrder();
			}
		});
		btRepeatOrderFeed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Repeating an order switches to the offering whose client id matches this order's
				// product type, at the last known location kept in Data.
				MyApplication.getInstance().getAppSwitcher().switchApp(activity, clientIdOf(productType),
						Data.getCurrentLatLng(), false);
			}
		});

		// The title is set before the load, so it shows while the order is still on its way.
		updateTitle();
		loadOrder();
		return rootView;
	}

	/**
	 * Nothing on this screen takes the back press itself, so the host's back handling goes on.
	 */
	public boolean handleBackPressed() {
		return false;
	}

	private void loadOrder() {
		// Returns without a request when the view is gone or no user is logged in, leaving
		// whatever text is already showing.
		if (rootView == null || Data.userData == null) {
			return;
		}
		// The order is hidden on every load, including reloads after a cancel or on being shown
		// again, so old details never sit under the loading text.
		linearLayoutOrder.setVisibility(View.GONE);
		if (!MyApplication.getInstance().isOnline()) {
			showInfo(getString(R.string.order_status_no_internet_tap_to_retry), true);
			return;
		}
		// Not clickable while loading, so a tap can't start a second request.
		showInfo(getString(R.string.loading), false);
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", Data.userData.accessToken);
		params.put("order_id", String.valueOf(orderId));
		params.put("product_type", String.valueOf(productType));
		// client_id follows the argument product type through clientIdOf.
		params.put("client_id", clientIdOf(productType));
		HomeUtil.putDefaultParams(params);
		RestClient.getApiService().getOrderHistory(params, new Callback<HistoryResponse>() {
			@Override
			public void success(HistoryResponse historyResponse, Response response) {
				// The reply may come after the view is destroyed; nothing is touched then.
				if (rootView == null) {
					return;
				}
				try {
					// The flag and message come from the raw body parsed as JSON, while the order
					// list comes from the typed HistoryResponse.
					JSONObject jObj = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
					// Even after the shared check has handled the error, the text turns into a
					// retry prompt so the screen is not left on loading.
					if (SplashNewActivity.checkIfTrivialAPIErrors(activity, jObj)) {
						showInfo(getString(R.string.order_status_load_failed_tap_to_retry), true);
						return;
					}
					// A missing flag reads as -1 and fails. Only a complete flag with at least one
					// order binds, and only the first order of the list is shown.
					if (jObj.optInt("flag", -1) == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()
							&& historyResponse.getOrders() != null && historyResponse.getOrders().size() > 0) {
						datum = historyResponse.getOrders().get(0);
						bindOrder();
					} else {
						// The server's message is shown when there is one, else the generic
						// failure text; either way a tap retries.
						String message = JSONParser.getServerMessage(jObj);
						showInfo(TextUtils.isEmpty(message) ? getString(R.string.order_status_load_failed_tap_to_retry) : message, true);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Exceptions from bindOrder land here too, since it runs inside this try.
					showInfo(getString(R.string.order_status_load_failed_tap_to_retry), true);
				}
			}

			@Override
			public void failure(RetrofitError error) {
				// A network failure gives the same retry prompt, unless the view is gone.
				if (rootView != null) {
					showInfo(getString(R.string.order_status_load_failed_tap_to_retry), true);
				}
			}
		});
	}

	private void showInfo(String message, boolean clickable) {
		// Sets text, clickability and visibility together, so each call fully decides the prompt's
		// state.
		textViewLoading.setText(message);
		textViewLoading.setClickable(clickable);
		textViewLoading.setVisibility(View.VISIBLE);
	}

	private void bindOrder() {
		textViewLoading.setVisibility(View.GONE);
		linearLayoutOrder.setVisibility(View.VISIBLE);
		String currency = datum.getCurrency();
		// The feed layout is chosen from the loaded order's product type, not the argument; a null
		// type counts as not feed.
		boolean feed = datum.getProductType() != null && datum.getProductType() == ProductType.FEED.getOrdinal();

		tv1l.setText(R.string.order_id_colon);
		tv1r.setText(String.valueOf(orderId));
		tv2l.setText(R.string.order_time_colon);
		// The order time is preferred, then the creation time, either one converted from UTC to
		// local and formatted; with neither, the server's preformatted date is shown as is.
		String orderTime = !TextUtils.isEmpty(datum.getOrderTime()) ? datum.getOrderTime() : datum.getCreatedAt();
		tv2r.setText(TextUtils.isEmpty(orderTime) ? datum.getDate()
				: DateOperations.formatDateTime(DateOperations.utcToLocal(orderTime)));
		tv3l.setText(R.string.status_colon);
		tv3r.setText(datum.getOrderStatus());
		try {
			tv3r.setTextColor(Color.parseColor(datum.getOrderStatusColor()));
		} catch (Exception e) {
			// no colour sent: the layout's colour stays
		}
		rlOrderStatusFeed.setVisibility(View.VISIBLE);
		dividerBelowRlOrderStatusFeed.setVisibility(View.VISIBLE);

		// where the order comes from: the store, or the pickup point of an anywhere task
		String fromName = feed ? getString(R.string.pickup_from) : datum.getRestaurantName();
		String fromAddress = feed ? datum.getFromAddress() : datum.getRestaurantAddress();
		// An empty store or from address falls back to the pickup address. With no address at all
		// the whole from row is hidden, and an empty name shows the pickup-from label.
		if (TextUtils.isEmpty(fromAddress)) {
			fromAddress = datum.getPickupAddress();
		}
		if (!TextUtils.isEmpty(fromAddress)) {
			llFromAddress.setVisibility(View.VISIBLE);
			tvFromPlace.setText(TextUtils.isEmpty(fromName) ? getString(R.string.pickup_from) : fromName);
			tvFromToVal.setText(fromAddress);
		} else {
			llFromAddress.setVisibility(View.GONE);
		}

		// where it goes
		String toAddress = feed ? datum.getToAddress() : datum.getDeliveryAddress();
		tv4l.setText(R.string.deliver_to_colon);
		// The label, place and address rows show or hide together; an empty address type shows the
		// generic delivery address label.
		if (!TextUtils.isEmpty(toAddress)) {
			tv4l.setVisibility(View.VISIBLE);
			llDeliveryPlaceFeed.setVisibility(View.VISIBLE);
			tvDeliveryToValFeed.setVisibility(View.VISIBLE);
			tvDeliveryPlace.setText(TextUtils.isEmpty(datum.getDeliveryAddressType())
					? getString(R.string.delivery_address) : datum.getDeliveryAddressType());
			tvDeliveryToValFeed.setText(toAddress);
		} else {
			tv4l.setVisibility(View.GONE);
			llDeliveryPlaceFeed.setVisibility(View.GONE);
			tvDeliveryToValFeed.setVisibility(View.GONE);
		}

		// what was asked for (anywhere tasks; pros jobs by their description, which only they have)
		String details = !TextUtils.isEmpty(datum.getDetails()) ? datum.getDetails()
				: productType == ProductType.PROS.getOrdinal() ? datum.getJobDescriptionTitle() : null;
		tv5l.setText(R.string.task_details_colon);
		// The label and the text are hidden together when there are no details.
		tv5l.setVisibility(TextUtils.isEmpty(details) ? View.GONE : View.VISIBLE);
		tvTaskDetails.setVisibility(TextUtils.isEmpty(details) ? View.GONE : View.VISIBLE);
		tvTaskDetails.setText(details);

		// the bill: items, then the summary lines
		llFeedExtraCharges.removeAllViews();
		// The bill lines were cleared just above, so every reload rebuilds them instead of
		// appending. An item reads like "Rice x 2"; a null quantity drops the " x " part, and a
		// null amount prints as zero.
		if (datum.getOrderItems() != null) {
			for (HistoryResponse.OrderItem orderItem : datum.getOrderItems()) {
				String name = orderItem.getItemName() + (orderItem.getItemQuantity() != null
						? " x " + orderItem.getItemQuantity() : "");
				double amount = orderItem.getItemAmount() != null ? orderItem.getItemAmount() : 0;
				addBillLine(name, Utils.formatCurrencyAmount(currency, amount));
			}
		}
		// Summary lines follow the items in the order the server sent them, each formatted in the
		// order's currency.
		if (datum.getBillSummary() != null) {
			for (BillSummaryModel line : datum.getBillSummary()) {
				addBillLine(line.getKey(), Utils.formatCurrencyAmount(currency, line.getValue()));
			}
		}
		// The bill card is hidden when neither items nor summary lines were added.
		cardFeedBillSummary.setVisibility(llFeedExtraCharges.getChildCount() > 0 ? View.VISIBLE : View.GONE);

		// Feed orders show the amount, others the discounted amount. A zero there falls back to
		// the payable amount, so a discounted amount of 0 with a payable amount of 120 shows 120.
		double amount = feed ? datum.getAmount() : datum.getDiscountedAmount();
		if (amount == 0) {
			amount = datum.getPayableAmount();
		}
		llAmount.setVisibility(View.VISIBLE);
		tvAmountValue.setText(Utils.formatCurrencyAmount(currency, amount));

		// how it was paid
		if (!TextUtils.isEmpty(datum.getOtherPaymentModeText())) {
			// The server's payment text wins; otherwise the cash mode says cash, and any other
			// mode, or none, says paid online.
			tvPaidViaValue.setText(datum.getOtherPaymentModeText());
		} else if (datum.getPaymentMode() != null && datum.getPaymentMode() == PaymentOption.CASH.getOrdinal()) {
			tvPaidViaValue.setText(R.string.cash);
		} else {
			tvPaidViaValue.setText(R.string.paid_online);
		}
		// The icon follows the mode alone: the cash icon appears only for the cash mode, even when
		// custom text is shown.
		ivPaidVia.setImageResource(datum.getPaymentMode() != null && datum.getPaymentMode() == PaymentOption.CASH.getOrdinal()
				? R.drawable.ic_cash_small : R.drawable.ic_wallet_normal);
		// The paid-via row is hidden only when there is neither a payment mode nor payment text.
		llPaidVia.setVisibility(datum.getPaymentMode() != null || !TextUtils.isEmpty(datum.getOtherPaymentModeText())
				? View.VISIBLE : View.GONE);

		// photos taken at pickup and at delivery
		HistoryResponse.OrderImageTypes images = datum.getUserImages();
		// Missing image data hides both photo cards.
		bindImages(cardPickupFeedPhotos, rvFeedPickupImages, images != null ? images.getPickup() : null);
		bindImages(cardDeliveriesFeedPhotos, rvFeedDeliveriesImages, images != null ? images.getDelivery() : null);

		// Cancel needs the server's cancellable flag of 1. Rate needs both the argument and
		// feedback info, and repeat needs both the argument and a can-reorder flag of 1.
		bCancelOrder.setVisibility(datum.getCancellable() == 1 ? View.VISIBLE : View.GONE);
		btRateOrderFeed.setVisibility(showRateOrderButton && datum.getFeedbackInfo() != null ? View.VISIBLE : View.GONE);
		btRepeatOrderFeed.setVisibility(showRepeatOrderButton && datum.getCanReorder() == 1 ? View.VISIBLE : View.GONE);
		showLiveTracking(datum.getLiveTracking());
	}

	/** The map tracking the order's driver, once, when the screen was opened for it and the order has it. */
	private void showLiveTracking(HistoryResponse.LiveTracking tracking) {
		// Needs the open_live_tracking argument of 1 and the order's own show flag of 1. Reloads
		// bind the order again, so the tag lookup stops a second map from being added once one is
		// there.
		if (openLiveTracking != 1 || tracking == null || tracking.getShowLiveTracking() != 1
				|| getChildFragmentManager().findFragmentByTag(TrackOrderFragment.class.getName()) != null) {
			return;
		}
		View container = rootView.findViewById(R.id.flTrackOrder);
		container.setVisibility(View.VISIBLE);
		// commitAllowingStateLoss lets the map be added from a reply that arrives after the host
		// has saved its state, where a plain commit would throw.
		getChildFragmentManager().beginTransaction().add(R.id.flTrackOrder,
				TrackOrderFragment.newInstance(Data.userData.accessToken, orderId, tracking.getDeliveryId(),
						tracking.getPickupLatitude(), tracking.getPickupLongitude(), tracking.getDeliveryLatitude(),
						tracking.getDeliveryLongitude(), tracking.getShowDeliveryRoute(), tracking.getDriverPhoneNo(),
						getResources().getDimensionPixelSize(R.dimen.track_order_map_height), false),
				TrackOrderFragment.class.getName()).commitAllowingStateLoss();
	}

	private void addBillLine(String label, String value) {
		// Inflated against the container for its layout params but not attached, then scaled like
		// the rest of the screen before it is added.
		View line = LayoutInflater.from(activity).inflate(R.layout.list_item_fare_line, llFeedExtraCharges, false);
		TextView labelView = (TextView) line.findViewById(R.id.textViewLabel);
		labelView.setTypeface(Fonts.regular(activity));
		labelView.setText(label);
		TextView valueView = (TextView) line.findViewById(R.id.textViewValue);
		valueView.setTypeface(Fonts.regular(activity));
		valueView.setText(value);
		ASSL.scaleView(line);
		llFeedExtraCharges.addView(line);
	}

	private void bindImages(CardView card, RecyclerView recyclerView, ArrayList<HistoryResponse.OrderImages> images) {
		// A null or empty list hides the card; otherwise a new adapter replaces any set by an
		// earlier bind.
		if (images == null || images.isEmpty()) {
			card.setVisibility(View.GONE);
			return;
		}
		card.setVisibility(View.VISIBLE);
		recyclerView.setAdapter(new ImagesAdapter(images));
	}

	private void confirmCancel() {
		// The keep-order listener is empty, so choosing it cancels nothing.
		DialogPopup.alertPopupTwoButtonsWithListeners(activity, "", getString(R.string.cancel_order_confirm),
				getString(R.string.cancel_order), getString(R.string.keep_order),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cancelOrder();
					}
				},
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}, true, false);
	}

	private void cancelOrder() {
		// Needs a loaded order for its store id, which is sent as 0 when null. On success any
		// message is toasted and the order is reloaded, so the status and buttons show the
		// cancellation. Retry sends the cancel again, and failure or declining leaves the screen
		// as it was.
		new ApiCancelOrder(activity, new ApiCancelOrder.Callback() {
			@Override
			public void onFailure() {
			}

			@Override
			public void onNoRetry(View v) {
			}

			@Override
			public void onRetry(View v) {
				cancelOrder();
			}

			@Override
			public void onSuccess(String message) {
				if (!TextUtils.isEmpty(message)) {
					Utils.showToast(activity, message);
				}
				loadOrder();
			}
		}).cancelOrder(orderId, clientIdOf(productType), datum.getStoreId() != null ? datum.getStoreId() : 0, productType);
	}

	/** The rating screen for this order, over this one in the same container. */
	private void openRateOrder() {
		// Nothing opens before the order has loaded, when it has no feedback info, or when this
		// fragment is not added.
		if (datum == null || datum.getFeedbackInfo() == null || !isAdded()) {
			return;
		}
		// The feedback screen goes into this fragment's own container through the activity's
		// manager, and this fragment is hidden, not removed. Popping the back stack shows it
		// again, which runs onHiddenChanged and reloads the order. The four animations cover
		// enter, exit and their reverses on back.
		View container = (View) rootView.getParent();
		FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
		transaction.add(container.getId(), FeedbackFragment.newInstance(clientIdOf(productType), datum.getFeedbackInfo(), false),
				FeedbackFragment.class.getName());
		transaction.addToBackStack(FeedbackFragment.class.getName());
		transaction.hide(this);
		transaction.commitAllowingStateLoss();
	}

	/** The support issues of this order, fetched with its support panel. */
	private void openSupport() {
		if (datum == null) {
			return;
		}
		// Final so the summary callback can pass the same container on to the issue list.
		final View container = (View) rootView.getParent();
		new ApiGetRideSummary(activity, Data.userData.accessToken, -1, orderId, datum.getCurrency(), new ApiGetRideSummary.Callback() {
			@Override
			public void onSuccess(EndRideData endRideData, HistoryResponse.Datum orderDatum, ArrayList<ShowPanelResponse.Item> panelItems) {
				// The order from the summary reply is preferred, with the loaded one as fallback;
				// a null panel list becomes an empty one.
				HistoryResponse.Datum shown = orderDatum != null ? orderDatum : datum;
				new TransactionUtils().showRideIssues(activity, container, -1, orderId, null,
						panelItems != null ? panelItems : new ArrayList<ShowPanelResponse.Item>(), 0, false,
						shown.getSupportCategory(), shown, -1, -1, shown.getOrderStatus());
			}

			@Override
			public boolean onError(String errorMessage) {
				return false;
			}

			@Override
			public void onFailure() {
			}

			@Override
			public void onRetry(View view) {
				openSupport();
			}

			@Override
			public void onNoRetry(View view) {
			}
		}).getRideSummary(SupportCategory.NOT_SURE.getOrdinal(), productTypeOf(productType), true);
	}

	public static ProductType productTypeOf(int ordinal) {
		// Searches by each type's getOrdinal value, not its enum position; a value that no type
		// has gives NOT_SURE.
		for (ProductType type : ProductType.values()) {
			if (type.getOrdinal() == ordinal) {
				return type;
			}
		}
		return ProductType.NOT_SURE;
	}

	private static String clientIdOf(int productType) {
		// Each listed product type maps to its offering's client id; fresh, and any type not
		// listed, falls through to the fresh client id.
		if (productType == ProductType.MEALS.getOrdinal()) {
			return Config.getMealsClientId();
		} else if (productType == ProductType.GROCERY.getOrdinal()) {
			return Config.getGroceryClientId();
		} else if (productType == ProductType.MENUS.getOrdinal()) {
			return Config.getMenusClientId();
		} else if (productType == ProductType.DELIVERY_CUSTOMER.getOrdinal()) {
			return Config.getDeliveryCustomerClientId();
		} else if (productType == ProductType.FEED.getOrdinal()) {
			return Config.getFeedClientId();
		} else if (productType == ProductType.PROS.getOrdinal()) {
			return Config.getProsClientId();
		} else if (productType == ProductType.PAY.getOrdinal()) {
			return Config.getPayClientId();
		}
		return Config.getFreshClientId();
	}

	private void updateTitle() {
		String title = getString(R.string.order_status);
		// The casts let a setTitle declared by those screens be chosen; any other host gets the
		// platform Activity.setTitle.
		if (activity instanceof RideTransactionsActivity) {
			((RideTransactionsActivity) activity).setTitle(title);
		} else if (activity instanceof SupportActivity) {
			((SupportActivity) activity).setTitle(title);
		} else {
			activity.setTitle(title);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Being shown again restores the title, which a covering screen may have changed; the
		// reload runs only when an order was loaded before.
		if (!hidden) {
			updateTitle();
			// back from rating or support: the order may have changed
			if (datum != null) {
				loadOrder();
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing rootView last makes pending load replies and any later loadOrder call stop at
		// their checks.
		ASSL.releaseViews(rootLayout);
		if (unbinder != null) {
			unbinder.unbind();
		}
		rootView = null;
	}

	/** The photos of one stage of the order, side by side. */
	private class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.ViewHolder> {
		/**
		 * Holds the list as given; the order's photo list is not copied.
		 */
		private final ArrayList<HistoryResponse.OrderImages> images;

		ImagesAdapter(ArrayList<HistoryResponse.OrderImages> images) {
			this.images = images;
		}

		@Override
		public int getItemCount() {
			return images.size();
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_order_image, parent, false);
			ASSL.scaleView(view);
			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			// An empty URL shows the placeholder directly; otherwise Picasso shows the placeholder
			// while loading, then fits and center-crops the photo into the view.
			String url = images.get(position).getImage();
			if (!TextUtils.isEmpty(url)) {
				Picasso.with(activity).load(url).placeholder(R.drawable.ic_fresh_item_placeholder)
						.fit().centerCrop().into(holder.imageView);
			} else {
				holder.imageView.setImageResource(R.drawable.ic_fresh_item_placeholder);
			}
		}

		class ViewHolder extends RecyclerView.ViewHolder {
			final ImageView imageView;

			ViewHolder(View itemView) {
				super(itemView);
				imageView = (ImageView) itemView.findViewById(R.id.imageViewOrderImage);
			}
		}
	}
}
