/*
 * Shows a list of history entries (rides, orders, service jobs and feed items) in a RecyclerView,
 * one row per entry, with an optional "show more" footer after the last row. getItemCount adds the
 * footer only when limit is larger than the list size. getItemViewType marks the position equal to
 * the list size as the footer (type 2), and onCreateViewHolder inflates either the footer layout
 * or the caller's row layout. onBindViewHolder fills each row's label/value pairs by product type
 * and loads remote icons through a Picasso callback. Row and footer taps go to the Callback, and
 * setLimit re-evaluates the footer and redraws every row.
 */
package product.clicklabs.mivevex.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.pros.ui.adapters.ProsCatalogueAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;

import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.datastructure.ProductType;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.home.models.RideTypeValue;
import product.clicklabs.jugnoo.home.models.VehicleIconSet;
import product.clicklabs.mivevex.home.models.VehicleTypeValue;
import product.clicklabs.mivevex.retrofit.model.HistoryResponse;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.DateOperations;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Prefs;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

public class RideTransactionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Kept by reference, not copied, so changes made by the owner show up on the next notify; a
	 * null or empty list gives zero rows and no footer.
	 */
	private ArrayList<HistoryResponse.Datum> rides;
	private Activity activity;
	/**
	 * Layout inflated for every non-footer row; it must contain every view id that ViewHolder
	 * looks up, or the typeface calls in its constructor fail.
	 */
	private int itemLayoutRes;

	private Callback callback;

	/**
	 * Decides whether the footer exists: with 10 rides and limit 20 there are 11 rows and position
	 * 10 is the footer, while limit 10 gives 10 rows and no footer.
	 */
	private int limit;

	/**
	 * "#.#" keeps at most one decimal and drops a trailing zero: 3.46 becomes "3.5" and 4.0
	 * becomes "4". "#" rounds to a whole number, so 12.6 becomes "13".
	 */
	private DecimalFormat oneDecimalFormat = new DecimalFormat("#.#");
	private DecimalFormat wholeNumberFormat = new DecimalFormat("#");

	public RideTransactionsAdapter(ArrayList<HistoryResponse.Datum> rides,
                                   Activity activity, int itemLayoutRes, Callback callback, int limit) {
		this.rides = rides;
		this.activity = activity;
		this.itemLayoutRes = itemLayoutRes;
		this.callback = callback;
		this.limit = limit;
	}

	/**
	 * Returns null for the footer position, so every caller must check for null before reading
	 * fields.
	 */
	private HistoryResponse.Datum getItem(int position) {

		if(isFooterPosition(position)) {
			return null;
		} else {
			return rides.get(position);
		}

	}

	/**
	 * Picks the fallback drawable handed to HomeUtil.loadIcon. A non-empty iconSet wins outright;
	 * otherwise the vehicle type decides, and for autos, bikes and taxis a pool ride type
	 * overrides the vehicle icon. Unknown vehicle types get the autos icon.
	 */
	private int getIconResId(int vehicleType, int rideType, String iconSet) {
		if (!TextUtils.isEmpty(iconSet)) {
			VehicleIconSet vSet = HomeUtil.getVehicleIconSet(iconSet);
			return vSet.getIconInvoice();
		} else if (vehicleType == VehicleTypeValue.AUTOS.getOrdinal()) {
			if (rideType == RideTypeValue.POOL.getOrdinal()) {
				return R.drawable.ic_pool_white;
			} else {
				return R.drawable.autos_ride_txn_icon;
			}
		} else if (vehicleType == VehicleTypeValue.BIKES.getOrdinal()) {
			if (rideType == RideTypeValue.POOL.getOrdinal()) {
				return R.drawable.ic_pool_white;
			} else {
				return R.drawable.ic_bike_white;
			}
		} else if (vehicleType == VehicleTypeValue.TAXI.getOrdinal()) {
			if (rideType == RideTypeValue.POOL.getOrdinal()) {
				return R.drawable.ic_pool_white;
			} else {
				return R.drawable.ic_car_white;
			}


		} else if (vehicleType == VehicleTypeValue.HELICOPTER.getOrdinal()) {
			return R.drawable.ic_copter_white;
		} else if (vehicleType == VehicleTypeValue.ERICKSHAW.getOrdinal()) {
			return R.drawable.ic_erickshaw_white;
		} else if (vehicleType == VehicleTypeValue.TRANSPORT.getOrdinal()
				|| iconSet.equalsIgnoreCase(VehicleIconSet.TRANSPORT.getName())) {
			return R.drawable.ic_transport_white;
		} else {
			return R.drawable.autos_ride_txn_icon;
		}
	}

	/**
	 * The footer sits one past the last ride, so this check is only meaningful when getItemCount
	 * has added the extra row.
	 */
	private boolean isFooterPosition(int position){
		return position == rides.size();
	}

	@Override
	public int getItemCount() {
		// Returning early keeps an empty history from showing a lone footer.
		if(this.rides == null || this.rides.size() == 0){
			return 0;
		}
		if(limit > rides.size()){
			// Plus one for footer
			return rides.size()+1;
		}
		return rides.size();
	}

	@Override
	public int getItemViewType(int position) {
		// 2 marks the footer and 1 a ride row; onCreateViewHolder tests for exactly 2, so both
		// methods must change together.
		if(isFooterPosition(position)){
			// footer
			return 2;
		}
		return 1;
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		HistoryResponse.Datum data = getItem(position);
		// Requiring both a ViewHolder and non-null data sends the footer position to the
		// ViewFooterHolder branch below.
		if(holder instanceof ViewHolder && data != null){
			ViewHolder viewHolder = (ViewHolder)holder;
			// The position is stored on the view so the click listener reads the position from the
			// latest bind rather than capturing a local variable.
			viewHolder.container.setTag(position);

			// Padding is set again on every bind because CustomCallback.onSuccess clears it when a
			// remote icon loads, and a recycled holder may carry that cleared state.
			int padding = (int) (12f * ASSL.getMinRatio());
			viewHolder.productTypeIcon.setPaddingRelative(padding, padding, padding, padding);

			// Reset to visible because the AUTO branch can hide the amount from a preference, and
			// a recycled holder may then be bound to another product type.
			viewHolder.amountView.setVisibility(View.VISIBLE);

			if(data.getProductType() == ProductType.AUTO.getOrdinal()){
				viewHolder.statusLabel.setText(R.string.status_colon);
				viewHolder.idLabel.setText(R.string.id_colon);
				viewHolder.idValue.setText(String.valueOf(data.getEngagementId()));

				viewHolder.fromLabel.setText(R.string.from_colon);
				viewHolder.fromValue.setText(data.getPickupAddress());

				viewHolder.toLabel.setText(R.string.to_colon);
				viewHolder.toValue.setText(data.getDropAddress());

				viewHolder.detailsLabel.setText(R.string.details_colon);
				viewHolder.amountView.setText(Utils.formatCurrencyAmount(data.getCurrency(), data.getAmount()));
				// The preference defaults to 1, so the fare is shown unless the stored value is
				// something other than 1.
				viewHolder.amountView.setVisibility(Prefs.with(activity).getInt("show_fare_in_ride_history", 1)
						== 1 ? View.VISIBLE : View.GONE);

				// The default icon and circle background go in first, so the row has an image if
				// the remote load below fails or throws.
				viewHolder.productTypeIcon.setImageResource(R.drawable.autos_ride_txn_icon);
				viewHolder.productTypeIcon.setBackgroundResource(R.drawable.circle_theme);




				// Any exception from choosing or loading the icon is swallowed so the rest of the
				// row still binds.
				try {
					int resId = getIconResId(data.getVehicleType(), data.getRideType(), data.getIconSet());
					HomeUtil.loadIcon(activity, viewHolder.productTypeIcon,
							data.getHistoryIcon(), resId, false, viewHolder.imageCallback);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// A value of 0 means the ride was not cancelled. The server's status text is used
				// when present, and otherwise a completed or cancelled string resource.
				if(data.getIsCancelledRide() == 0){
					if (data.getAutosStatusText() == null) {
						viewHolder.statusValue.setText(R.string.ride_compeleted);
					} else {
						viewHolder.statusValue.setText(data.getAutosStatusText());
					}

					// Color.parseColor throws on a null or malformed color string; the fallback is
					// blue for completed rides and red for cancelled ones.
					try {
						viewHolder.statusValue.setTextColor(Color.parseColor(data.getAutosStatusColor()));
					} catch (Exception exception) {
						viewHolder.statusValue.setTextColor(ContextCompat.getColor(activity, R.color.text_color_blue));
					}

					// Joins date, distance, unit and ride time: a distance of 3.46 with ride time
					// 12.6 reads "<date>, 3.5 <unit>, 13 min" after the two formats.
					viewHolder.detailsValue.setText(data.getDate()
							+", "+ oneDecimalFormat.format(data.getDistance())
							+" "+Utils.resolveDistanceUnit(data.getDistanceUnit())+", "+ wholeNumberFormat.format(data.getRideTime()) + " " + activity.getString(R.string.min));
					// Completed rides show the drop address row; cancelled rides hide it and show
					// only the date in details.
					viewHolder.toLayout.setVisibility(View.VISIBLE);
				} else{
					if (data.getAutosStatusText() == null) {
						viewHolder.statusValue.setText(R.string.ride_cancelled);
					} else {
						viewHolder.statusValue.setText(data.getAutosStatusText());
					}

					try {
						viewHolder.statusValue.setTextColor(Color.parseColor(data.getAutosStatusColor()));
					} catch (Exception exception) {
						viewHolder.statusValue.setTextColor(ContextCompat.getColor(activity, R.color.text_color_red));
					}
					viewHolder.detailsValue.setText(data.getDate());
					viewHolder.toLayout.setVisibility(View.GONE);
				}


			} else if(data.getProductType() == ProductType.FRESH.getOrdinal()
					|| data.getProductType() == ProductType.MEALS.getOrdinal()
					|| data.getProductType() == ProductType.GROCERY.getOrdinal()
					|| data.getProductType() == ProductType.MENUS.getOrdinal()
					|| data.getProductType() == ProductType.DELIVERY_CUSTOMER.getOrdinal()
					|| data.getProductType() == ProductType.PAY.getOrdinal()
			){
				// Order-style products share one layout: order status and id, a delivery address
				// or self-pickup label, a time slot, and a discounted amount.
				viewHolder.statusLabel.setText(R.string.status_colon);
				viewHolder.statusValue.setText(data.getOrderStatus());
				// The server color is used when it parses; otherwise the status falls back to
				// blue.
				try {
					viewHolder.statusValue.setTextColor(Color.parseColor(data.getOrderStatusColor()));
				} catch (Exception exception) {
					viewHolder.statusValue.setTextColor(activity.getResources().getColor(R.color.text_color_blue));
				}
				viewHolder.idLabel.setText(R.string.id_colon);
				viewHolder.idValue.setText(String.valueOf(data.getOrderId()));

				// Self-pickup orders have no delivery address, so the row shows the order type
				// instead.
				if(!data.getCustomParams().isSelfPickup()) {
					viewHolder.fromLabel.setText(R.string.address_colon);
					viewHolder.fromValue.setText(data.getDeliveryAddress());
				} else{
					viewHolder.fromLabel.setText(R.string.order_type);
					viewHolder.fromValue.setText(activity.getResources().getString(R.string.self_pickup));
				}

				viewHolder.detailsLabel.setText(R.string.details_colon);
                // MENUS and DELIVERY_CUSTOMER show the order time converted from UTC to local
                // time; the other order types show the expected delivery date with a start–end
                // time slot.
                if(data.getProductType() ==  ProductType.MENUS.getOrdinal() ||
						data.getProductType() == ProductType.DELIVERY_CUSTOMER.getOrdinal()) {
                    viewHolder.detailsValue.setText(DateOperations.formatDateTime(DateOperations.utcToLocal(data.getOrderTime())));
                }else{
                    viewHolder.detailsValue.setText(data.getExpectedDeliveryDate()+", "+DateOperations.formatTime(data.getStartTime(), false)
                            +" - "+DateOperations.formatTime(data.getEndTime(), false));
                }
				// Shows the discounted amount, not the raw amount that the AUTO and FEED branches
				// use.
				viewHolder.amountView.setText(com.mimevo.utils.Utils.formatAmountWithCurrency(data.getDiscountedAmount(),
						data.getCurrencyCode(), data.getCurrency()));
				// Each order type sets its own icon and background pair; a product type not listed
				// here keeps whatever the recycled view last showed.
				if (data.getProductType() == ProductType.FRESH.getOrdinal()) {
					viewHolder.productTypeIcon.setImageResource(R.drawable.ic_groceries_new_vector);
                    viewHolder.productTypeIcon.setBackgroundResource(R.drawable.circle_grocery_new);
                } else if (data.getProductType() == ProductType.MEALS.getOrdinal()) {
					viewHolder.productTypeIcon.setImageResource(R.drawable.ic_meals);
                    viewHolder.productTypeIcon.setBackgroundResource(R.drawable.circle_pink_meals_fab);
                } else if (data.getProductType() == ProductType.GROCERY.getOrdinal()) {
                    viewHolder.productTypeIcon.setImageResource(R.drawable.ic_groceries_new_vector);
					viewHolder.productTypeIcon.setBackgroundResource(R.drawable.circle_green);
				} else if (data.getProductType() == ProductType.MENUS.getOrdinal()) {
					viewHolder.productTypeIcon.setImageResource(R.drawable.ic_menus);
                    viewHolder.productTypeIcon.setBackgroundResource(R.drawable.circle_purple_menu_fab);
                } else if (data.getProductType() == ProductType.DELIVERY_CUSTOMER.getOrdinal()) {
                    viewHolder.productTypeIcon.setImageResource(R.drawable.delivery_order_txn_icon);
                    viewHolder.productTypeIcon.setBackgroundResource(R.drawable.circle_green_delivery_customer_fab);
				} else if (data.getProductType() == ProductType.PAY.getOrdinal()) {
					viewHolder.productTypeIcon.setImageResource(R.drawable.ic_pay_grey);
					viewHolder.productTypeIcon.setBackgroundResource(R.drawable.circle_yellow);
				}
				// Orders have a single address, so the "to" row is hidden.
				viewHolder.toLayout.setVisibility(View.GONE);

			} else if(data.getProductType() == ProductType.PROS.getOrdinal()){
				viewHolder.statusLabel.setText(R.string.status_colon);
				// The status text comes from the job status mapping in ProsCatalogueAdapter, not
				// from the server string.
				viewHolder.statusValue.setText(ProsCatalogueAdapter.getJobStatusInfo(activity, data.getJobStatus()).text);
				try {
					viewHolder.statusValue.setTextColor(Color.parseColor(data.getOrderStatusColor()));
				} catch (Exception exception) {
					// When the server color does not parse, the fallback is a color resource id
					// taken from the datum itself.
					viewHolder.statusValue.setTextColor(ContextCompat.getColor(activity, data.getStatusColor()));
				}
				viewHolder.idLabel.setText(R.string.id_colon);
				viewHolder.idValue.setText(String.valueOf(data.getJobId()));

				viewHolder.fromLabel.setText(R.string.address_colon);
				viewHolder.fromValue.setText(data.getJobAddress());

				viewHolder.detailsLabel.setText(R.string.details_colon);
				// The pair's first value is the product name appended to the job time, and its
				// second is the amount; an empty amount is shown as "-".
				Pair<String, String> pair = data.getProductNameAndAmount();
				viewHolder.detailsValue.setText(DateOperations.formatJobTime(data.getJobTime()) + ", " + pair.first);
				viewHolder.amountView.setText(!TextUtils.isEmpty(pair.second) ? Utils.formatCurrencyText(data.getCurrency(), pair.second): "-");
				viewHolder.productTypeIcon.setImageResource(R.drawable.ic_pros_grey);
				viewHolder.productTypeIcon.setImageResource(R.drawable.ic_pros);
				viewHolder.productTypeIcon.setBackgroundResource(R.drawable.circle_pink_pros_fab);
				viewHolder.toLayout.setVisibility(View.GONE);


			} else if(data.getProductType() == ProductType.FEED.getOrdinal()){
				// Feed items show from/to addresses and a creation time converted from UTC to
				// local time.
				viewHolder.statusLabel.setText(R.string.status_colon);
				viewHolder.statusValue.setText(data.getOrderStatus());
				try {
					viewHolder.statusValue.setTextColor(Color.parseColor(data.getOrderStatusColor()));
				} catch (Exception exception) {
					viewHolder.statusValue.setTextColor(ContextCompat.getColor(activity, R.color.green_status));
				}
				viewHolder.idLabel.setText(R.string.id_colon);
				viewHolder.idValue.setText(String.valueOf(data.getOrderId()));

				viewHolder.fromLabel.setText(R.string.from_colon);
				viewHolder.fromValue.setText(data.getFromAddress());

				viewHolder.toLabel.setText(R.string.to_colon);
				viewHolder.toValue.setText(data.getToAddress());


				viewHolder.detailsLabel.setText(R.string.created_at_colon);
				viewHolder.detailsValue.setText(DateOperations.formatDateTime(DateOperations.utcToLocal(data.getCreatedAt())));

				// A zero amount leaves the amount text blank instead of showing a formatted zero.
				if(data.getAmount() != 0) {
					viewHolder.amountView.setText(com.mimevo.utils.Utils.formatAmountWithCurrency(data.getAmount(),
							data.getCurrencyCode(), data.getCurrency()));
				} else{
					viewHolder.amountView.setText("");
				}
				// Icon and background depend on the global user flag for delivery customers, so
				// Data.userData must be set before this row binds.
				viewHolder.productTypeIcon.setImageResource(Data.userData.isDeliveryCustomerEnabled() ?
						R.drawable.delivery_order_txn_icon : R.drawable.ic_anywhere_fab);
				viewHolder.productTypeIcon.setBackgroundResource(Data.userData.isDeliveryCustomerEnabled() ?
						R.drawable.circle_green_delivery_customer_fab : R.drawable.circle_feed_grey_fab);
				viewHolder.toLayout.setVisibility(View.VISIBLE);

			}

			// A new listener is attached on every bind. It reads the position from the tag and
			// passes both the position and the current item to the callback; any failure in the
			// cast, lookup or callback is caught and logged.
			viewHolder.container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						int pos = (int) v.getTag();
						callback.onItemClick(pos, getItem(pos));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});


		} else if (holder instanceof ViewFooterHolder){
			((ViewFooterHolder) holder).showMoreLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The footer only forwards the tap; this adapter changes neither the list nor
					// the limit in response.
					callback.onShowMoreClick();
				}
			});
		}

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Both row kinds get a fixed width of 720 with wrapped height before ASSL.scaleView is
		// applied, and each is paired with the holder that matches its layout.
		if(viewType == 2){
			View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_show_more, parent, false);
			convertView.setLayoutParams(new RecyclerView.LayoutParams(720, RecyclerView.LayoutParams.WRAP_CONTENT));
			ASSL.scaleView(convertView);
			return new ViewFooterHolder(convertView, activity);
		} else{
			View convertView = LayoutInflater.from(parent.getContext()).inflate(itemLayoutRes, parent, false);
			convertView.setLayoutParams(new RecyclerView.LayoutParams(720, RecyclerView.LayoutParams.WRAP_CONTENT));
			ASSL.scaleView(convertView);
			return new ViewHolder(convertView, activity);

		}

	}

	/**
	 * Looks up the footer views once and sets their typeface and "show more" text at creation, so
	 * binding only attaches the click listener.
	 */
	public class ViewFooterHolder extends RecyclerView.ViewHolder{
		public RelativeLayout showMoreLayout;
		public TextView showMoreText;

		public ViewFooterHolder(View v, Activity activity){
			super(v);
			showMoreLayout = (RelativeLayout) v.findViewById(R.id.relativeLayoutShowMore);
			showMoreText = (TextView) v.findViewById(R.id.textViewShowMore);
			showMoreText.setTypeface(Fonts.showMoreTypeface(activity));
			showMoreText.setText(activity.getResources().getString(R.string.show_more));
		}
	}

	/**
	 * Looks up every row view once at creation and applies label, value or amount typefaces, so
	 * binding only sets text, colors, icons and visibility.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		public TextView statusLabel, statusValue, idLabel, idValue,
				fromLabel, fromValue, toLabel, toValue,
				detailsLabel, detailsValue, amountView;
		public ImageView productTypeIcon;
		public RelativeLayout container, toLayout;

		/**
		 * Tied to this holder's productTypeIcon and passed to HomeUtil.loadIcon on each AUTO bind.
		 */
		public CustomCallback imageCallback;

		public ViewHolder(View v, Activity activity) {
			super(v);

			statusLabel = (TextView) v.findViewById(R.id.textViewStatus);
			statusLabel.setTypeface(Fonts.labelFont(activity));

			statusValue = (TextView) v.findViewById(R.id.textViewStatusValue);
			statusValue.setTypeface(Fonts.labelFont(activity));

			idLabel = (TextView) v.findViewById(R.id.textViewId);
			idLabel.setTypeface(Fonts.labelFont(activity));

			idValue = (TextView) v.findViewById(R.id.textViewIdValue);
			idValue.setTypeface(Fonts.valueTypeface(activity));

			fromLabel = (TextView) v.findViewById(R.id.textViewFrom);
			fromLabel.setTypeface(Fonts.labelFont(activity));

			fromValue = (TextView) v.findViewById(R.id.textViewFromValue);
			fromValue.setTypeface(Fonts.valueTypeface(activity));

			toLabel = (TextView) v.findViewById(R.id.textViewTo);
			toLabel.setTypeface(Fonts.labelFont(activity));

			toValue = (TextView) v.findViewById(R.id.textViewToValue);
			toValue.setTypeface(Fonts.valueTypeface(activity));

			detailsLabel = (TextView) v.findViewById(R.id.textViewDetails);
			detailsLabel.setTypeface(Fonts.labelFont(activity));

			detailsValue = (TextView) v.findViewById(R.id.textViewDetailsValue);
			detailsValue.setTypeface(Fonts.valueTypeface(activity));

			amountView = (TextView) v.findViewById(R.id.textViewAmount);
			amountView.setTypeface(Fonts.amountTypeface(activity));

			productTypeIcon = (ImageView) v.findViewById(R.id.imageViewProductType);
			container =  (RelativeLayout) v.findViewById(R.id.relative);
			toLayout = (RelativeLayout) v.findViewById(R.id.relativeLayoutTo);
			ImageView ivAnywhereOrderStatus = (ImageView) v.findViewById(R.id.iv_order_status_icon);
			imageCallback = new CustomCallback(productTypeIcon);
		}

	}

	/**
	 * Receives footer taps and row taps; a row tap carries the bound position and the datum at
	 * that position.
	 */
	public interface Callback{
		void onShowMoreClick();
		void onItemClick(int position, HistoryResponse.Datum datum);
	}


	/**
	 * Changing the limit can add or remove the footer row, so the whole data set is refreshed.
	 */
	public void setLimit(int limit){
		this.limit = limit;
		notifyDataSetChanged();
	}

	// Clears the placeholder padding and background once the remote icon has loaded
	private class CustomCallback implements com.squareup.picasso.Callback {

		/**
		 * The icon view whose padding and background are cleared once the image loads.
		 */
		private ImageView imageView;

		private CustomCallback(ImageView image) {
			imageView = image;
		}

		/**
		 * Removing padding and the circle background lets the loaded image fill the view;
		 * onBindViewHolder puts the padding back on the next bind.
		 */
		@Override
		public void onSuccess() {
			if (imageView != null) {
				imageView.setPaddingRelative(0, 0, 0, 0);
				imageView.setBackground(null);
			}
		}

        /**
         * On error nothing changes, so the default icon keeps its padding and circle background.
         */
        @Override
        public void onError() {

        }
    }
}
