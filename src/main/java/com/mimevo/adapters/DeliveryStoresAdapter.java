/*
 * Lists the stores the cart is split across. Each row shows the store name, how many cart items
 * belong to that vendor, the minimum order, and whether delivery is charged. A tap on a row's
 * container goes through ItemListener to onItemAction, which passes the store to Callback and
 * redraws all rows. The radio icon and background then come from each store's isSelected flag.
 * Cart figures are read from the activity's cart on every bind, so they stay current after any
 * refresh.
 */
package com.mimevo.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.DeliveryStore;

import java.util.List;

import product.clicklabs.mivevex.utils.Log;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

public class DeliveryStoresAdapter extends RecyclerView.Adapter<DeliveryStoresAdapter.ViewHolderSlot>
		implements ItemListener {

	private FreshActivity activity;
	private List<DeliveryStore> stores;
	private RecyclerView recyclerView;
	private Callback callback;

	public DeliveryStoresAdapter(FreshActivity activity, List<DeliveryStore> stores, RecyclerView recyclerView, Callback callback) {
		this.activity = activity;
		this.stores = stores;
		this.recyclerView = recyclerView;
		this.callback = callback;
	}

	@Override
	public void onItemAction(View v, View sourceView) {
		// The position is taken from the row's layout position at tap time.
		int position = recyclerView.getChildLayoutPosition(sourceView);
		switch (v.getId()) {
			case R.id.llContainer:
				callback.onStoreClick(position, stores.get(position));
				// All rows are redrawn so the radio and background follow the stores' isSelected
				// values.
				notifyDataSetChanged();
				break;
		}
	}

	@Override
	public int getItemCount() {
		return stores == null ? 0 : stores.size();
	}

	@Override
	public void onBindViewHolder(ViewHolderSlot holder1, int position) {
		try {

			DeliveryStore store = stores.get(position);
			Log.i("position", "position = " + position);

			holder1.storeName.setText(store.getStoreName());
			// Counts only this vendor's items; 1 uses the singular text, and any other count,
			// including 0, uses the number format.
			int count = activity.getCart().getCartItems(store.getVendorId()).size();
			if(count == 1){
				holder1.cartItemCount.setText(activity.getString(R.string.one_item_in_cart));
			} else{
				holder1.cartItemCount.setText(activity.getString(R.string.number_items_in_cart, String
						.valueOf(count)));
			}
			double amount = activity.getCart().getSubTotal(store.getVendorId());

			holder1.minOrder.setText(activity.getString(R.string.minimum_order_with_value,
					Utils.getMoneyDecimalFormat().format(store.getMinAmount())));
			// Delivery charges show only when a minimum is set and the vendor subtotal is below
			// it. E.g. a minimum of 200 with a subtotal of 150 shows charges; a subtotal of 200,
			// or a minimum of 0, shows free delivery.
			if(store.getMinAmount() > 0
					&& amount < store.getMinAmount()) {
				holder1.deliveryCharges.setText(activity.getString(R.string.delivery_charges_with_value,
						Utils.getMoneyDecimalFormat().format(store.getDeliveryCharges())));
			} else{
				holder1.deliveryCharges.setText(activity.getString(R.string.free_delivery));
			}


			// Padding is saved before the background changes because setting a background resource
			// can replace the view's padding with the drawable's; it is put back afterwards.
			int paddingBottom = holder1.container.getPaddingBottom();
			int paddingTop = holder1.container.getPaddingTop();
			int paddingRight = holder1.container.getPaddingEnd();
			int paddingLeft = holder1.container.getPaddingStart();
			// A value of 1 gives the active radio and the solid shadow background; any other value
			// gives the inactive look.
			if(store.getIsSelected() == 1){
				holder1.radio.setImageResource(R.drawable.radio_active);
				holder1.radio.setImageResource(R.drawable.radio_active);
				holder1.container.setBackgroundResource(R.drawable.bg_white_layer_shadow);
				holder1.container.setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);

			} else{
				holder1.radio.setImageResource(R.drawable.radio_deactive);
				holder1.container.setBackgroundResource(R.drawable.bg_white_transparent_layer_shadow);
				holder1.container.setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public ViewHolderSlot onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.list_item_delivery_stores, parent, false);
		return new ViewHolderSlot(view, this);
	}


	static class ViewHolderSlot extends RecyclerView.ViewHolder {
		public LinearLayout container;
		public ImageView radio;
		public TextView storeName, deliveryCharges, cartItemCount, minOrder;


		public ViewHolderSlot(View itemView, ItemListener listener) {
			super(itemView);
			container = (LinearLayout) itemView.findViewById(R.id.llContainer);
			radio = (ImageView) itemView.findViewById(R.id.ivRadio);
			storeName = (TextView) itemView.findViewById(R.id.tvStoreName);
			// Bold is added to the text view's current typeface rather than swapping the font
			// family.
			storeName.setTypeface(storeName.getTypeface(), Typeface.BOLD);
			deliveryCharges = (TextView) itemView.findViewById(R.id.tvDeliveryCharges);
			TextView deliveryTime = (TextView) itemView.findViewById(R.id.tvDeliveryTime);
			cartItemCount = (TextView) itemView.findViewById(R.id.tvCartItem);
			minOrder = (TextView) itemView.findViewById(R.id.tvMinOrder);
			TextView rating = (TextView) itemView.findViewById(R.id.tvRating);

			// The container and item view are both passed so the adapter can tell the action and
			// find the row's position.
			container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					listener.onItemAction(container, itemView);
				}
			});

		}
	}


	public interface Callback {
		void onStoreClick(int position, DeliveryStore store);
	}

}
