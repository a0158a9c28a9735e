/*
 * Drives a RecyclerView list of meal items for a FreshActivity screen, preceded by rows for recent
 * orders and followed by an optional bulk-order banner and a footer. Each row's view type comes
 * from its position within these segments. Item rows bind quantity, like, price and vendor-header
 * state and hand add, remove and like decisions to a Callback. Plus and minus taps can narrow the
 * shared items list to one vendor and later refill it from the fullItems backup. Two main-thread
 * Handlers advance a discount clock once a minute and rebind rows so prices and countdown text
 * change as the discount runs out.
 */
package com.mimevo.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.analytics.GAUtils;
import com.mimevo.feed.ui.views.animateheartview.LikeButton;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.DiscountInfo;
import com.mimevo.retrofit.model.ProductsResponse;
import com.mimevo.retrofit.model.RecentOrder;
import com.mimevo.retrofit.model.SubItem;
import com.mimevo.utils.TextViewStrikeThrough;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.RideTransactionsActivity;
import product.clicklabs.mivevex.datastructure.ProductType;
import product.clicklabs.mivevex.driver.intercom.IntercomImpl;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.DateOperations;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

/**
 * The item list is kept by reference, so filterByVendor and restoreItems change the caller's list
 * in place. Adapter positions run from recent orders, to meal items, to the banner, to the footer.
 */
public class MealAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Used for resources, Picasso, analytics and starting activities; it also gets the
	 * discount-active flag.
	 */
	private FreshActivity activity;
	/**
	 * The list currently shown; it may be narrowed to one vendor by filterByVendor.
	 */
	private ArrayList<SubItem> items;
	private ArrayList<RecentOrder> recentOrders;
	/**
	 * Step labels for the order progress bar; only sizes 1 to 4 are drawn.
	 */
	private ArrayList<String> statusLabels;
	/**
	 * Makes the add, remove and like decisions for item rows; the two-argument constructor leaves
	 * it null.
	 */
	private Callback callback;
	private DiscountInfo discountInfo;
	/**
	 * Used by scrollToItem and updateLikeState to reach the layout manager and visible holders;
	 * the two-argument constructor leaves it null.
	 */
	private RecyclerView recyclerView;

	/**
	 * Unfiltered copy of items taken by backupItems, so restoreItems can undo a vendor filter.
	 */
	private ArrayList<SubItem> fullItems = new ArrayList<>();

	/**
	 * Sets up item rows only, with empty order lists, and starts no discount timer because
	 * discountInfo stays null.
	 */
	public MealAdapter(FreshActivity activity, ArrayList<SubItem> items){
		this.activity = activity;
		this.items = items;
		this.recentOrders = new ArrayList<>();
		this.statusLabels = new ArrayList<>();
		backupItems();
	}

	/**
	 * Full setup that also seeds the discount clock from the discount start time and arms both the
	 * refresh and the expiry timers.
	 */
	public MealAdapter(FreshActivity activity, ArrayList<SubItem> items, ArrayList<RecentOrder> recentOrders,
					   ArrayList<String> statusLabels, Callback callback, DiscountInfo discountInfo, RecyclerView recyclerView){
		this.activity = activity;
		this.recyclerView = recyclerView;
		this.items = items;
		this.recentOrders = recentOrders;
		this.statusLabels = statusLabels;
		this.callback = callback;
		this.discountInfo = discountInfo;
		backupItems();
		refreshDiscountTimer(true, true);
	}


	/**
	 * Number of banner rows added to getItemCount; 0 when no banner is supplied.
	 */
	private int bulkBannerCount;
	private ProductsResponse.MealsBulkBanner bulkBanner;
	/**
	 * Replaces every data source, re-takes the backup so restoreItems returns to this new list,
	 * and restarts both discount timers before redrawing.
	 */
	public void updateData(ArrayList<SubItem> items, ArrayList<RecentOrder> recentOrders, ArrayList<String> statusLabels,
						   ProductsResponse.MealsBulkBanner bulkBanner, DiscountInfo discountInfo){
		this.items = items;
		this.recentOrders = recentOrders;
		this.statusLabels = statusLabels;
		this.bulkBannerCount = bulkBanner == null ? 0 : bulkBanner.getCount();
		this.bulkBanner = bulkBanner;
		this.discountInfo = discountInfo;
		backupItems();
		refreshDiscountTimer(true, true);
		notifyDataSetChanged();
	}

	/**
	 * Refills the shared items list from the backup, undoing any vendor filter; fullItems must
	 * have been filled by backupItems first.
	 */
	public void restoreItems() {
		items.clear();
		items.addAll(fullItems);
		notifyDataSetChanged();
	}

	/**
	 * Counts orders plus items, one footer only when there is at least one of those, plus the
	 * banner count; for example 2 orders, 5 items and a banner give 2 + 5 + 1 + 1 = 9.
	 */
	@Override
	public int getItemCount() {
		int count = (recentOrders == null ? 0 : recentOrders.size());
		count += (items == null ? 0 : items.size());
		return count + (count > 0 ? 1 : 0) + bulkBannerCount;
	}

	/**
	 * Returns 2 for order rows, 0 for meal rows, 3 for the banner and 1 for the footer, and
	 * onCreateViewHolder uses the same numbers.
	 */
	@Override
	public int getItemViewType(int position) {

		int statusRow = (recentOrders == null ? 0 : recentOrders.size());
		int itemsRow = (items == null ? 0 : items.size());
		// With 2 orders, 5 items and a banner there are 9 rows: 0 to 1 are orders, 2 to 6 are
		// items, 7 (9 - 2) is the banner and 8 is the footer. With no orders or items but a
		// banner, the count is 1 and position 0 (1 - 1) is the banner. The banner type is used
		// only when bulkBannerCount is exactly 1.
		if (position < statusRow) {
			// order status row
			return 2;
		} else if (position >= statusRow && position < statusRow + itemsRow) {
			// meal item row
			return 0;
		}else if(bulkBannerCount == 1 && position == getItemCount() - ((statusRow + itemsRow) > 0 ? 2 : 1)){
			// bulk order banner
			return 3;
		}
		else {
			// footer
			return 1;
		}
	}

	/**
	 * Binds by holder class rather than by view type. Exceptions are printed and swallowed, so a
	 * failed bind leaves the row partly filled instead of crashing the list.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		try {

			if (holder instanceof ViewTitleStatus) {
				ViewTitleStatus statusHolder = (ViewTitleStatus) holder;
				try {
					// Order rows come first, so the adapter position is also the index into
					// recentOrders.
					RecentOrder order = recentOrders.get(position);

					// Holders are recycled, so every step view in the status bar, one level into
					// nested groups, is hidden first. bindOrderStatus then shows only the steps
					// that have labels.
					for (int i = 0; i < statusHolder.statusBar.getChildCount(); i++) {
						if (statusHolder.statusBar.getChildAt(i) instanceof ViewGroup) {
							ViewGroup parent = (ViewGroup) statusHolder.statusBar.getChildAt(i);
							for (int j = 0; j < parent.getChildCount(); j++) {
								parent.getChildAt(j).setVisibility(View.GONE);
							}
						}
						else{
							statusHolder.statusBar.getChildAt(i).setVisibility(View.GONE);
						}
					}
					bindOrderStatus(statusLabels, order.getStatus(), statusHolder);

					// deliveryTime is set here and then overwritten just below: it shows the
					// status text when one is given, otherwise a "delivery before" prefix plus the
					// end time.
					statusHolder.orderIdValue.setText(order.getOrderId().toString());
					statusHolder.deliveryTime.setText(order.getEndTime());
					if(order.getOrderStatusText() != null && !order.getOrderStatusText().equalsIgnoreCase("")){
						statusHolder.deliveryTime.setText(order.getOrderStatusText());
					} else {
						statusHolder.deliveryTime.setText(activity.getResources().getString(R.string.delivery_before_colon) + " " + order.getEndTime());
					}

					// The tag holds the bound order index, and the click reads it back to pick the
					// order whose details screen is opened.
					statusHolder.container.setTag(position);
					statusHolder.container.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								int pos = (int) v.getTag();
								Intent intent = new Intent(activity, RideTransactionsActivity.class);
								intent.putExtra("order_id", recentOrders.get(pos).getOrderId());
								intent.putExtra("product_type", ProductType.MEALS.getOrdinal());
								intent.putExtra("open_live_tracking", recentOrders.get(pos).getShowLiveTracking());
								activity.startActivity(intent);
								activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
							}
							catch(Exception e){
								e.printStackTrace();
							}
						}
					});


				}
				catch(Exception e){
					e.printStackTrace();
				}

			} else if (holder instanceof ViewHolderSlot) {
				// Converts the adapter position to an index into items by removing the leading
				// order rows; from here on, position and the view tags mean item indexes.
				position = position-recentOrders.size();

				ViewHolderSlot holder1 = (ViewHolderSlot) holder;
				SubItem item = items.get(position);
				holder1.titleView.setText(item.getSubItemName());

				// A vendor header is shown for the first item and wherever the vendor id differs
				// from the previous item's, so items must arrive grouped by vendor. For example,
				// vendors A, A, B give headers at indexes 0 and 2.
				boolean vendorChange = !(position != 0 && items.get(position - 1).getVendorId().equals(item.getVendorId()));

				if (vendorChange) {
					holder1.vendorNameLayout.setVisibility(View.VISIBLE);
					holder1.vendorNameView.setVisibility(View.VISIBLE);
					if (item.getVendorName() != null) {
						holder1.vendorNameView.setText(item.getVendorName());
					} else {
						holder1.vendorNameView.setText("");
					}
					// The divider above a vendor header is hidden only for the very first item, so
					// nothing sits above the list's top header.
					if (position == 0) {
						holder1.vendorDivider.setVisibility(View.GONE);
					} else {
						holder1.vendorDivider.setVisibility(View.VISIBLE);
					}
				} else {
					holder1.vendorNameLayout.setVisibility(View.GONE);
					holder1.vendorNameView.setVisibility(View.GONE);
				}

				holder1.detailsView.setText(item.getItemLargeDesc());

				// Like controls appear only for logged-in users; likeCountView shows a plural
				// count when the count is above 0, otherwise the plain like label.
				if (Data.getInstance().isUserLoggedIn()) {
					holder1.likeLayout.setVisibility(View.VISIBLE);
					final String likeString = (item.getLikeCount() > 0) ?
							activity.getResources().getQuantityString(R.plurals.like_suffix, item.getLikeCount(), item.getLikeCount()) :
							" " + activity.getString(R.string.like);
					holder1.likeCountView.setText(likeString);

					holder1.likeLayout.setVisibility(View.VISIBLE);
					holder1.likeButton.setLiked(item.isLikedByUser());
					holder1.likeLayout.setTag(position);
					// The selected flag works as an in-flight guard: a tap sets it and asks the
					// callback, and further taps do nothing until updateLikeState clears it.
					holder1.likeLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							int position = (int) v.getTag();
							final SubItem subItem = items.get(position);
							if (!subItem.isSelected()) {
								subItem.setSelected(true);
								callback.onLikeClicked(subItem, position);
							}
						}
					});
				} else {
					holder1.likeLayout.setVisibility(View.GONE);
				}

				holder1.rootLayout.setTag(position);

				// Tapping the row body only redraws the list; the position read from the tag is
				// not used.
				holder1.rootLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							int position = (int) v.getTag();
							notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});


				// getIsVeg and getCanOrder are unboxed with intValue, so a null value here throws
				// and the outer catch leaves the row partly bound.
				if (item.getIsVeg().intValue() == 1) {
					holder1.foodTypeIcon.setImageResource(R.drawable.veg);
				} else {
					holder1.foodTypeIcon.setImageResource(R.drawable.nonveg);
				}

				holder1.quantityView.setText(String.valueOf(item.getSubItemQuantitySelected()));

				holder1.plusButton.setImageResource(R.drawable.ic_plus_dark_selector);
				holder1.quantitySelector.setVisibility(View.VISIBLE);
				// Quantity 0 with stock shows only the themed plus button; quantity 0 and no stock
				// hides the whole selector; any quantity above 0 shows minus, count and plus.
				if (item.getSubItemQuantitySelected() == 0) {
					if (item.getStock() > 0) {
						holder1.plusButton.setImageResource(R.drawable.ic_plus_theme_selector);
						holder1.minusButton.setVisibility(View.GONE);
						holder1.quantityView.setVisibility(View.GONE);
					} else {
						holder1.quantitySelector.setVisibility(View.GONE);
					}
				} else {
					holder1.minusButton.setVisibility(View.VISIBLE);
					holder1.quantityView.setVisibility(View.VISIBLE);
				}
				// canOrder 0 overrides the quantity state: the selector is hidden and the delivery
				// text shows only the order start time. Otherwise a stock of 0 shows the closed
				// image and hides the cart area.
				if (item.getCanOrder().intValue() == 0) {
					holder1.closedImage.setVisibility(View.GONE);
					holder1.quantitySelector.setVisibility(View.GONE);
					holder1.cartLayout.setVisibility(View.VISIBLE);
					holder1.deliveryTimeView.setVisibility(View.VISIBLE);
					holder1.deliveryTimeView.setText(item.getDeliveryTimeText() + "\n"
							+ DateOperations.formatTime(item.getOrderStart(), false));
				} else {
					if (item.getStock() == 0) {
						holder1.closedImage.setVisibility(View.VISIBLE);
						holder1.cartLayout.setVisibility(View.GONE);
					} else {
						holder1.closedImage.setVisibility(View.GONE);
						holder1.cartLayout.setVisibility(View.VISIBLE);
					}
					// The start-to-end window text is built but then hidden, so for orderable
					// items deliveryTimeView stays gone.
					holder1.deliveryTimeView.setText(item.getDeliveryTimeText() + "\n"
							+ DateOperations.formatTime(item.getOrderStart(), false) + " - "
							+ DateOperations.formatTime(item.getOrderEnd(), false));
					holder1.deliveryTimeView.setVisibility(View.GONE);
				}

				// The earliest-delivery strip is shown only for a non-empty message.
				if (item.getEarliestDeliveryMessage() != null && !item.getEarliestDeliveryMessage().equalsIgnoreCase("")) {
					holder1.earliestDeliveryLayout.setVisibility(View.VISIBLE);
					holder1.earliestDeliveryView.setText(item.getEarliestDeliveryMessage());
				} else {
					holder1.earliestDeliveryLayout.setVisibility(View.GONE);
				}

				holder1.minusButton.setTag(position);
				holder1.plusButton.setTag(position);
				// An empty listener still makes belowLayout clickable, so taps there do not reach
				// views behind it.
				holder1.belowLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});
				// Asks the callback whether to decrement. If yes, the quantity drops by one (never
				// below 0), the callback is told and the list is redrawn; if not, the callback
				// handles the request. In both cases, if the callback asks for a refresh, the
				// vendor filter is undone and the list scrolls back to the same item by id.
				holder1.minusButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							int position = (int) v.getTag();
							// The id is saved before restoreItems because the item's index changes
							// once the full list returns.
							int saveId = items.get(position).getSubItemId();

							if (callback.shouldDecrement(position, items.get(position))) {
								items.get(position).setSubItemQuantitySelected(items.get(position).getSubItemQuantitySelected() > 0 ? items.get(position).getSubItemQuantitySelected() - 1 : 0);
								callback.onItemRemoved(position, items.get(position));
								notifyDataSetChanged();
								GAUtils.trackEvent(activity.getGaCategory(), "Home ", "Item Decreased ");
							} else {
								callback.onRemovalRequested(position, items.get(position));
							}

							if (callback.shouldRefreshList()) {
								restoreItems();
								scrollToItem(saveId);

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

				// onAddRequested either returns true, in which case the item is added at once and
				// the list narrows to that item's vendor, or it returns false and may later call
				// onConfirmed, which only adds the item. For example, a first add of an item from
				// vendor 7 leaves only vendor 7's items and scrolls back to the tapped item.
				holder1.plusButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							final int position = (int) v.getTag();
							MealAdapter.CallbackCheckForAdd callbackCheckForAdd = new MealAdapter.CallbackCheckForAdd() {
								@Override
								public void onConfirmed() {
									incrementItem(position);
								}
							};

							boolean firstItem = callback.onAddRequested(items.get(position), callbackCheckForAdd);

							if (firstItem) {
								incrementItem(position);
								// The sub item id is read before filterByVendor, because filtering
								// removes items and shifts indexes; scrollToItem then finds the
								// item again in the shorter list.
								int saveId = items.get(position).getSubItemId();
								filterByVendor(items.get(position).getVendorId());
								scrollToItem(saveId);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

				try {
					// An empty or null image URL is thrown into the catch so both that case and a
					// load failure end with the placeholder.
					if (item.getSubItemImage() != null && !"".equalsIgnoreCase(item.getSubItemImage())) {
						Picasso.with(activity).load(item.getSubItemImage()).placeholder(R.drawable.ic_fresh_new_placeholder)
								.fit().centerCrop()
								.error(R.drawable.ic_fresh_new_placeholder)
								.into(holder1.foodImage);
					} else {
						throw new Exception();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Picasso.with(activity).load(R.drawable.ic_fresh_new_placeholder)
							.placeholder(R.drawable.ic_fresh_new_placeholder)
							.fit().centerCrop()
							.error(R.drawable.ic_fresh_new_placeholder)
							.into(holder1.foodImage);
				}

				// A discounted price is shown only when the discount is active, there is validity
				// text and the actual price differs from the current price; then the actual price
				// is struck through beside the current one.
				String discountText = getDiscountValidityText();

				if (discountInfo != null && discountActive && (discountText != null) && !item.getActualPrice().equals(item.getPrice())) {
					holder1.strikedPriceView.setText(String.format(activity.getResources().getString(R.string.rupees_value_format),
							Utils.getMoneyDecimalFormat().format(item.getActualPrice())));
					holder1.priceView.setText(String.format(activity.getResources().getString(R.string.rupees_value_format),
							Utils.getMoneyDecimalFormat().format(item.getPrice())));
					holder1.discountedOfferView.setText(discountText);

					holder1.strikedPriceView.setVisibility(View.VISIBLE);
					holder1.discountedOfferView.setVisibility(View.VISIBLE);
				} else {
					// Without an active discount the item's price is reset to its actual price in
					// the model, so cart totals read from it afterwards use the full price.
					if(item.getActualPrice() != null) {
						item.setPrice(item.getActualPrice());
					}
					holder1.priceView.setText(String.format(activity.getResources().getString(R.string.rupees_value_format),
							Utils.getMoneyDecimalFormat().format(item.getPrice())));
					holder1.strikedPriceView.setVisibility(View.GONE);
					holder1.discountedOfferView.setVisibility(View.GONE);
				}
			} else if (holder instanceof ViewTitleHolder) {
				ViewTitleHolder viewTitleHolder = (ViewTitleHolder) holder;
				viewTitleHolder.footerLayout.setVisibility(View.VISIBLE);
				viewTitleHolder.footerLayout.setBackgroundColor(activity.getResources().getColor(R.color.white));
			}else if(holder instanceof ViewHolderBulkOrder){
				ViewHolderBulkOrder viewHolderBulkOrder = (ViewHolderBulkOrder)holder;
				// With no banner or image URL, the placeholder is loaded and the method returns
				// early.
				if(bulkBanner == null || TextUtils.isEmpty(bulkBanner.getImageUrl())) {
					Picasso.with(activity)
							.load(R.drawable.ic_fresh_new_placeholder)
							.into(viewHolderBulkOrder.bulkOrderImage);

					return;
				}
				Picasso.with(activity)
						.load(bulkBanner.getImageUrl())
						.placeholder(R.drawable.ic_fresh_new_placeholder)
						.error(R.drawable.ic_fresh_new_placeholder)
						.into(viewHolderBulkOrder.bulkOrderImage);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}



	/**
	 * Inflates one layout per view type; order and meal rows are also scaled by ASSL. Banner rows
	 * get a fixed margin on every side.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == 2) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_order_status, parent, false);
			v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
			ASSL.scaleView(v);
			ViewTitleStatus tsh = new ViewTitleStatus(v, activity);
			return tsh;
		} else if (viewType == 0) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_meal, parent, false);
			v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
			ASSL.scaleView(v);
			ViewHolderSlot vh = new ViewHolderSlot(v, activity);
			return vh;
		}else if (viewType == 1) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer, parent, false);
			return new ViewTitleHolder(v);
		} else if(viewType == 3) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bulk_order, parent, false);
			RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
			int margin = activity.getResources().getDimensionPixelSize(R.dimen.dp_12);
			layoutParams.setMargins(margin, margin, margin, margin);
			layoutParams.setMarginStart(margin);
			layoutParams.setMarginEnd(margin);
			v.setLayoutParams(layoutParams);
			ViewHolderBulkOrder vh = new ViewHolderBulkOrder(v);
			return vh;
		}
		// Any type other than 0 to 3 throws, so getItemViewType and this method must agree on
		// their numbers.
		throw new RuntimeException("there is no type that matches the type "
				+ viewType + " + make sure your using types correctly");
	}

	/**
	 * Holds the views of one order row: four status steps (text and icon) and three connecting
	 * lines, the lines used for steps 1 to 3.
	 */
	static class ViewTitleStatus extends RecyclerView.ViewHolder {
		public RelativeLayout statusBar;
		public TextView orderIdValue, deliveryTime, statusText0, statusText1, statusText2, statusText3;
		public RelativeLayout container;
		public ImageView statusIcon3, statusIcon2, statusIcon1, statusIcon0;
		public View statusLine1, statusLine2, statusLine3;

		public ViewTitleStatus(View v, Context context) {
			super(v);
			LinearLayout linearLayout = (LinearLayout)v.findViewById(R.id.linear);
			container = (RelativeLayout)v.findViewById(R.id.container);
			statusBar = (RelativeLayout)v.findViewById(R.id.relativeStatusBar);
			orderIdValue = (TextView)v.findViewById(R.id.tvOrderIdValue);
			orderIdValue.setTypeface(Fonts.secondaryTypeface(context));
			deliveryTime = (TextView)v.findViewById(R.id.tvDeliveryTime);
			deliveryTime.setTypeface(Fonts.secondaryTypeface(context));
			statusText0 = (TextView)v.findViewById(R.id.tvStatus0);
			statusText0.setTypeface(Fonts.primaryTypeface(context));
			statusText1 = (TextView)v.findViewById(R.id.tvStatus1);
			statusText1.setTypeface(Fonts.primaryTypeface(context));
			statusText2 = (TextView)v.findViewById(R.id.tvStatus2);
			statusText2.setTypeface(Fonts.primaryTypeface(context));
			statusText3 = (TextView)v.findViewById(R.id.tvStatus3);
			statusText3.setTypeface(Fonts.primaryTypeface(context));
			statusIcon0 = (ImageView)v.findViewById(R.id.ivStatus0);
			statusIcon1 = (ImageView)v.findViewById(R.id.ivStatus1);
			statusIcon2 = (ImageView)v.findViewById(R.id.ivStatus2);
			statusIcon3 = (ImageView)v.findViewById(R.id.ivStatus3);
			statusLine1 = (View)v.findViewById(R.id.lineStatus1);
			statusLine2 = (View)v.findViewById(R.id.lineStatus2);
			statusLine3 = (View)v.findViewById(R.id.lineStatus3);
		}
	}

	/**
	 * Holds the views of one meal row; fonts are set here once so bind only changes text and
	 * visibility.
	 */
	static class ViewHolderSlot extends RecyclerView.ViewHolder {
		public TextView titleView, priceView, detailsView, likeCountView, deliveryTimeView, quantityView,
				earliestDeliveryView;
		public TextViewStrikeThrough strikedPriceView;
		public TextView discountedOfferView;
		private ImageView foodImage, foodTypeIcon, closedImage;
		private ImageView minusButton;
		private ImageView plusButton;
		private TextView vendorNameView;
		private LinearLayout vendorNameLayout;
		private View vendorDivider;
		private LikeButton likeButton;
		private RelativeLayout likeLayout;

		public LinearLayout rootLayout, quantitySelector, cartLayout;
		public RelativeLayout belowLayout, earliestDeliveryLayout;

		public ViewHolderSlot(View v, Context context) {
			super(v);
			rootLayout = (LinearLayout) v.findViewById(R.id.linearRoot);
			quantitySelector = (LinearLayout) v.findViewById(R.id.linearLayoutQuantitySelector);
			cartLayout = (LinearLayout) v.findViewById(R.id.cart_layout);
			belowLayout = (RelativeLayout) v.findViewById(R.id.below_layout);
			earliestDeliveryLayout = (RelativeLayout) v.findViewById(R.id.rlEarliestDelivery);
			foodImage = (ImageView) v.findViewById(R.id.imageViewMmeals);
			foodTypeIcon = (ImageView) v.findViewById(R.id.food_type);
			closedImage = (ImageView) v.findViewById(R.id.image_view_closed);
			minusButton = (ImageView) v.findViewById(R.id.imageViewMinus);
			plusButton = (ImageView) v.findViewById(R.id.imageViewPlus);
			likeButton = (LikeButton) v.findViewById(R.id.like_button_animate);
			titleView = (TextView) v.findViewById(R.id.textViewTitle);
			titleView.setTypeface(Fonts.primaryTypeface(context), Typeface.BOLD);
			priceView = (TextView) v.findViewById(R.id.text_price);
			priceView.setTypeface(Fonts.primaryTypeface(context), Typeface.BOLD);
			detailsView = (TextView) v.findViewById(R.id.textViewdetails);
			likeCountView = (TextView)v.findViewById(R.id.tv_like_count);
			detailsView.setTypeface(Fonts.secondaryTypeface(context));
			deliveryTimeView = (TextView) v.findViewById(R.id.delivery_time);
			deliveryTimeView.setTypeface(Fonts.secondaryTypeface(context));
			quantityView = (TextView) v.findViewById(R.id.textViewQuantity);
			quantityView.setTypeface(Fonts.primaryTypeface(context));
			earliestDeliveryView = (TextView) v.findViewById(R.id.tvEarliestDelivery);
			earliestDeliveryView.setTypeface(Fonts.secondaryTypeface(context));
			strikedPriceView = (TextViewStrikeThrough) v.findViewById(R.id.text_price_striked);
			discountedOfferView = (TextView) v.findViewById(R.id.tv_discounted_offer);
			likeLayout = (RelativeLayout) v.findViewById(R.id.rl_like_layout);
			vendorNameView = (TextView)v.findViewById(R.id.tvVendorName);
			vendorNameView.setTypeface(Fonts.secondaryTypeface(context), Typeface.NORMAL);
			vendorNameLayout = (LinearLayout)v.findViewById(R.id.llVendorName);
			vendorDivider = (View)v.findViewById(R.id.vwVendorDivider);
		}
	}

	/**
	 * The footer row; bind only makes it visible and white.
	 */
	static class ViewTitleHolder extends RecyclerView.ViewHolder {
		public RelativeLayout footerLayout;

		public ViewTitleHolder(View v) {
			super(v);
			footerLayout = (RelativeLayout)v.findViewById(R.id.relative);
		}
	}

	/**
	 * Adds one only while the quantity is below stock, otherwise shows a toast with the stock
	 * limit. The callback is told in both cases, for example quantity 3 with stock 3 stays 3 and
	 * still calls onItemAdded. The analytics event is "Item Added" when the quantity is now 1,
	 * otherwise "Item Increased".
	 */
	private void incrementItem(int position) {
		if (items.get(position).getSubItemQuantitySelected() < items.get(position).getStock()) {
			items.get(position).setSubItemQuantitySelected(items.get(position).getSubItemQuantitySelected() + 1);
		}
		else{
			Utils.showToast(activity, activity.getResources().getString(R.string.no_more_than, items.get(position).getStock()));
		}
		callback.onItemAdded(position, items.get(position));
		notifyDataSetChanged();
		if(items.get(position).getSubItemQuantitySelected() == 1){
			GAUtils.trackEvent(activity.getGaCategory(), "Home ", "Item Added ");
		} else{
			GAUtils.trackEvent(activity.getGaCategory(), "Home ", "Item Increased ");
		}
	}


	/**
	 * Narrows the list to the vendor of the first item found with a quantity above 0; items from
	 * other vendors already in the cart are removed as well. Nothing changes when no item is
	 * selected.
	 */
	public void keepCartVendorItems(){
		for(SubItem item : items){
			if(item.getSubItemQuantitySelected() != null && item.getSubItemQuantitySelected() > 0){
				filterByVendor(item.getVendorId());
				break;
			}
		}
	}

	/**
	 * Scrolls to the item with the given sub item id
	 * @param subItemId
	 */
	private void scrollToItem(int subItemId){
		// The index starts after the order rows and counts items until the id matches. For
		// example, 2 orders and a match at item index 3 scroll to adapter position 5. It needs a
		// recyclerView with a LinearLayoutManager.
		int index = (recentOrders != null && recentOrders.size() > 0)
				? recentOrders.size() + 0
				: 0;
		for(SubItem item : items){
			if(item.getSubItemId() == subItemId){
				break;
			}
			index++;
		}
		((LinearLayoutManager)recyclerView.getLayoutManager())
				.scrollToPositionWithOffset(index, 0);
	}

	/**
	 * Overwrites the backup with whatever items holds now; called by the constructors and
	 * updateData, not by the filters.
	 */
	private void backupItems(){
		fullItems.clear();
		fullItems.addAll(items);
	}


	/*
	 Discount handling
	 */

	private long discountClock;
	/**
	 * discountClock is a time in milliseconds seeded from the discount start time and moved
	 * forward one minute per refresh tick, not read from the device clock. discountActive is true
	 * while that clock is before the end time.
	 */
	private boolean discountActive;

	/**
	 * Handler() binds to the creating thread's Looper, so the adapter must be built on a thread
	 * with a Looper, in practice the main thread. This runnable advances the clock by a minute and
	 * redraws, and refreshDiscountTimer reposts it while the discount stays active.
	 */
	private Handler refreshHandler = new Handler();
	private Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			refreshDiscountTimer(false, false);
			notifyDataSetChanged();
		}
	};

	/**
	 * Removes every pending tick and the expiry post; without it the refresh cycle keeps reposting
	 * itself while the discount stays active.
	 */
	public void cancelTimers(){
		refreshHandler.removeCallbacksAndMessages(null);
		expiryHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Posted once, for the time remaining until the discount end. It re-evaluates the discount and
	 * redraws, so rows lose the discounted price.
	 */
	private Handler expiryHandler = new Handler();
	private Runnable expiryRunnable = new Runnable() {
		@Override
		public void run() {
			refreshDiscountTimer(false, false);
			notifyDataSetChanged();
		}
	};

	/**
	 * restart true seeds the clock from the start time; false moves it forward one minute.
	 * activateExpiryTimer true also schedules the one-shot expiry post. Any pending refresh tick
	 * is always cancelled first, so at most one is queued.
	 */
	private void refreshDiscountTimer(boolean restart, boolean activateExpiryTimer){
		// Needs discount info, an active flag and both times; otherwise no tick is scheduled and
		// the activity gets false.
		discountActive = (discountInfo != null) && discountInfo.isActive()
				&& (discountInfo.getEndTime() !=null)
				&& (discountInfo.getStartTime() != null);
		long delay = 1000 * 60;
		if(discountActive) {
			if (restart) {
				Date fd = DateOperations.parseDate(discountInfo.getStartTime());
				if (fd != null) {
					discountClock = fd.getTime();
				} else {
					discountActive = false;
				}
			} else {
				// Each repeat tick adds exactly one minute to the clock, matching the default
				// delay.
				discountClock = discountClock + (1000 * 60);
			}
			// An unparseable end time turns the discount off here.
			Date ld = DateOperations.parseDate(discountInfo.getEndTime());
			discountActive = ld != null && discountClock < ld.getTime();

			if (discountActive && restart && ld != null && activateExpiryTimer) {
				expiryHandler.removeCallbacksAndMessages(null);
				expiryHandler.postDelayed(expiryRunnable, ld.getTime() - discountClock);
			}

			// On restart, the first tick is delayed by the leftover seconds so later ticks fall on
			// whole minutes before the end. For example, 185 000 ms left gives 185 s, 185 % 60 =
			// 5, so the first tick comes after 5000 ms. A remainder of 0 keeps the 60 s delay.
			if (discountActive && restart && ld != null) {
				long diff = ld.getTime() - discountClock;
				int countdown = (int) ((diff / 1000) % 60);
				if (countdown > 0) {
					delay = countdown * 1000;
				}
			}
		}
		refreshHandler.removeCallbacksAndMessages(null);
		if(discountActive) {
			refreshHandler.postDelayed(refreshRunnable, delay);
		}
		// The activity gets the current discount state after every evaluation, including when the
		// discount has ended.
		activity.setAddressPending(discountActive);
	}

	/**
	 * Returns the text shown under discounted prices, or null when there is nothing to show.
	 */
	public String getDiscountValidityText(){
		if(discountInfo == null){
			return null;
		}
		// A non-blank display text from the server always wins over the computed countdown.
		if(discountInfo.getDisplayText() != null &&
				discountInfo.getDisplayText().trim().length() > 0){
			return discountInfo.getDisplayText();
		}

		if(discountInfo.getEndTime() == null){
			return null;
		}

		Date ld = DateOperations.parseDate(discountInfo.getEndTime());
		if(ld != null && discountClock <= ld.getTime()) {
			long diff = ld.getTime() - discountClock;
			// getCountdownMinutes sets the threshold: more time left than that shows the formatted
			// end date and time, and less shows a countdown.
			double timeUntilDiscountEnded = discountInfo.getCountdownMinutes() * 60.0 * 1000.0;
			if (diff > timeUntilDiscountEnded) {
				return activity.getString(R.string.discount_valid_till_format, DateOperations.formatDateTime(discountInfo.getEndTime()));
			} else{
				// The countdown rounds partial minutes up. For example, 150 000 ms is 150 s,
				// giving 2 minutes and 30 seconds, shown as 3 mins. 45 000 ms gives 0 minutes and
				// 45 seconds, shown as "less than 1 min". Exactly 60 000 ms gives 1 minute and 0
				// seconds, which matches neither branch and returns null.
				long seconds = diff/1000;
				int hours = (int)(seconds / 3600);
				int minutes = (int)((seconds/60) - (hours*60));
				int secs = (int)(seconds % 60);
				if(minutes > 1 || (minutes == 1 && secs > 0)){
					if(secs > 0){
						minutes = minutes + 1;
					}
					return activity.getString(R.string.discount_valid_for_next_format, minutes + " " +
							(minutes > 1 ? activity.getString(R.string.mins) : activity.getString(R.string.min)));
				} else if(secs > 0){
					return activity.getString(R.string.discount_valid_for_less_than_1_min);
				}
			}
		}
		return null;
	}


	/**
	 * To set like state explicitly
	 * @param position
	 * @param isLiked
	 */
	public void updateLikeState(int position, boolean isLiked){
		try {
			// Takes an item index, not an adapter position; out-of-range indexes are ignored.
			if (items == null || position >= items.size()) {
				return;
			}
			final SubItem subItem = items.get(position);
			// Acts only while the like tap's in-flight flag is set, and clears it, so a result
			// arriving without a tap changes nothing.
			if (subItem.isSelected()) {
				subItem.setSelected(false);
				if (isLiked) {
					if (recyclerView != null) {
						// The adapter position is the item index plus the order rows. When the row
						// is on screen, its LikeButton's own click is triggered to play the like
						// animation.
						ViewHolderSlot holder = (ViewHolderSlot) recyclerView.findViewHolderForAdapterPosition(
								recentOrders != null ? recentOrders.size() + position : position);
						if(holder != null){
							holder.likeButton.onClick(holder.likeButton);
						}
					}
					// Liking adds one to the count; unliking subtracts one but never goes below 0.
					subItem.setLikeCount(subItem.getLikeCount() + 1);
				} else if(subItem.getLikeCount() > 0){
					subItem.setLikeCount(subItem.getLikeCount() - 1);
				}
				subItem.setIsLikedByUser(isLiked);
				notifyItemChanged(recentOrders != null ? recentOrders.size() + position : position);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Removes, in place, every item whose vendor id differs from the given one; fullItems is
	 * untouched, so restoreItems can bring them back. A null vendor id on an item throws here.
	 */
	public void filterByVendor(Integer vendorId){
		Iterator<SubItem> it = items.iterator();
		while (it.hasNext()) {
			SubItem item = it.next();
			if(!item.getVendorId().equals(vendorId)){
				it.remove();
			}
		}
		notifyDataSetChanged();
	}



	/**
	 * Implemented by the host screen. onAddRequested returns true to add at once and filter to the
	 * vendor, or false to defer through CallbackCheckForAdd. shouldDecrement returning false
	 * routes to onRemovalRequested, and shouldRefreshList asks for the vendor filter to be undone
	 * after a minus tap.
	 */
	public interface Callback {
		void onItemAdded(int position, SubItem item);
		boolean onAddRequested(SubItem item, MealAdapter.CallbackCheckForAdd callback);
		boolean shouldDecrement(int position, SubItem item);
		void onRemovalRequested(int position, SubItem item);
		void onItemRemoved(int position, SubItem item);
		boolean shouldRefreshList();
		boolean onLikeClicked(SubItem item, int position);
	}

	/**
	 * Given to onAddRequested so the host can confirm a deferred add; confirming adds one to that
	 * item without filtering by vendor.
	 */
	public interface CallbackCheckForAdd {
		void onConfirmed();
	}

	/**
	 * Returns every step to a grey circle of the scaled 25 size and greys the lines, so a recycled
	 * row does not keep a tick or green state from another order.
	 */
	private void resetStatusCircles(ViewTitleStatus viewTitleStatus){
		int circleWidth = (int)(25f * ASSL.getMinRatio());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(circleWidth, circleWidth);
		viewTitleStatus.statusIcon3.setBackgroundResource(R.drawable.circle_order_status);
		viewTitleStatus.statusIcon3.setLayoutParams(params);
		viewTitleStatus.statusLine3.setBackgroundColor(activity.getResources().getColor(R.color.rank_5));

		viewTitleStatus.statusIcon2.setBackgroundResource(R.drawable.circle_order_status);
		viewTitleStatus.statusIcon2.setLayoutParams(params);
		viewTitleStatus.statusLine2.setBackgroundColor(activity.getResources().getColor(R.color.rank_5));

		viewTitleStatus.statusIcon1.setBackgroundResource(R.drawable.circle_order_status);
		viewTitleStatus.statusIcon1.setLayoutParams(params);
		viewTitleStatus.statusLine1.setBackgroundColor(activity.getResources().getColor(R.color.rank_5));

		viewTitleStatus.statusIcon0.setBackgroundResource(R.drawable.circle_order_status);
		viewTitleStatus.statusIcon0.setLayoutParams(params);
	}

	/**
	 * The switch has no breaks between cases, so it draws the steps from the highest label index
	 * down to 0. A step equal to status becomes a green circle, a lower step becomes a larger
	 * green tick, and a higher step stays grey. For example, 4 labels and status 2: step 3 grey,
	 * step 2 green, steps 1 and 0 ticks. Any other size matches no case and leaves every step
	 * hidden.
	 */
	private void bindOrderStatus(ArrayList<String> statusLabels, int status, MealAdapter.ViewTitleStatus statusHolder) {
		resetStatusCircles(statusHolder);

		int tickWidth = (int)(35f * ASSL.getMinRatio());

		switch (statusLabels.size()) {
			case 4:
				// size 4 as case 1 -> 3 executes
				statusHolder.statusText3.setVisibility(View.VISIBLE);
				statusHolder.statusIcon3.setVisibility(View.VISIBLE);
				statusHolder.statusLine3.setVisibility(View.VISIBLE);
				statusHolder.statusText3.setText(statusLabels.get(3));
				if (status == 3) {
					statusHolder.statusIcon3.setBackgroundResource(R.drawable.circle_order_status_green);
					statusHolder.statusLine3.setBackgroundColor(activity.getResources().getColor(R.color.order_status_green));
				} else if (status > 3) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tickWidth, tickWidth);
					statusHolder.statusIcon3.setLayoutParams(params);
					statusHolder.statusIcon3.setBackgroundResource(R.drawable.ic_order_status_green);
					statusHolder.statusLine3.setBackgroundColor(activity.getResources().getColor(R.color.order_status_green));
				}
			case 3:
				statusHolder.statusText2.setVisibility(View.VISIBLE);
				statusHolder.statusIcon2.setVisibility(View.VISIBLE);
				statusHolder.statusLine2.setVisibility(View.VISIBLE);
				statusHolder.statusText2.setText(statusLabels.get(2));
				if (status == 2) {
					statusHolder.statusIcon2.setBackgroundResource(R.drawable.circle_order_status_green);
					statusHolder.statusLine2.setBackgroundColor(activity.getResources().getColor(R.color.order_status_green));
				} else if (status > 2) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tickWidth, tickWidth);
					statusHolder.statusIcon2.setLayoutParams(params);
					statusHolder.statusIcon2.setBackgroundResource(R.drawable.ic_order_status_green);
					statusHolder.statusLine2.setBackgroundColor(activity.getResources().getColor(R.color.order_status_green));
				}
			case 2:
				statusHolder.statusText1.setVisibility(View.VISIBLE);
				statusHolder.statusIcon1.setVisibility(View.VISIBLE);
				statusHolder.statusLine1.setVisibility(View.VISIBLE);
				statusHolder.statusText1.setText(statusLabels.get(1));
				if (status == 1) {
					statusHolder.statusIcon1.setBackgroundResource(R.drawable.circle_order_status_green);
					statusHolder.statusLine1.setBackgroundColor(activity.getResources().getColor(R.color.order_status_green));
				} else if (status > 1) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tickWidth, tickWidth);
					statusHolder.statusIcon1.setLayoutParams(params);
					statusHolder.statusIcon1.setBackgroundResource(R.drawable.ic_order_status_green);
					statusHolder.statusLine1.setBackgroundColor(activity.getResources().getColor(R.color.order_status_green));
				}
			// Step 0 has no connecting line, so only its text and icon change; break ends the
			// fall-through here.
			case 1:
				statusHolder.statusText0.setVisibility(View.VISIBLE);
				statusHolder.statusIcon0.setVisibility(View.VISIBLE);

				statusHolder.statusText0.setText(statusLabels.get(0));
				if (status == 0) {
					statusHolder.statusIcon0.setBackgroundResource(R.drawable.circle_order_status_green);
				} else if (status > 0) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tickWidth, tickWidth);
					statusHolder.statusIcon0.setLayoutParams(params);
					statusHolder.statusIcon0.setBackgroundResource(R.drawable.ic_order_status_green);
				}
				break;
		}
	}

	/**
	 * Not static, so its click listener can read the adapter's current bulkBanner and activity
	 * when tapped.
	 */
	class ViewHolderBulkOrder extends RecyclerView.ViewHolder {

		public ImageView bulkOrderImage;
		public ViewHolderBulkOrder(View itemView) {
			super(itemView);

			bulkOrderImage = (ImageView) itemView.findViewById(R.id.ivBulkOrder);
			bulkOrderImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Banner type 1 opens the banner's category screen; any other type warms
						// up Intercom. A failure, such as a null banner, shows a generic error
						// toast.
						if(bulkBanner.getType() == 1){
							activity.getTransactionUtils().openCategory(activity, activity.getRelativeLayoutContainer(), bulkBanner.getCategoryId());
							GAUtils.trackEvent(activity.getGaCategory(), "Home ", "Bulk Order Next Page ");
						} else {
							IntercomImpl.warmUp();
							GAUtils.trackEvent(activity.getGaCategory(), "Home ", "Bulk Order 1");
						}
					} catch (Exception e) {
						e.printStackTrace();
						Utils.showToast(activity, activity.getString(R.string.something_went_wrong));
					}
				}
			});
		}
	}
}
