/*
 * setData stores the response and collects its restaurants; buildRows flattens everything into one
 * list of Row records and refills the three shared store lists. getItemCount, getItemViewType and
 * onBindViewHolder all read that row list, so it has to be rebuilt before any notify. A vendor
 * row's index is its position in the collected restaurants and also in the store lists, so
 * bindVendor and the info tap can look up the matching name, label and cuisines. The "see all" row
 * widens the search list in place by rebuilding the rows.
 */
package com.mimevo.adapters;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.datastructure.SearchSuggestion;
import com.mimevo.datastructure.VendorDirectSearch;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.RecentOrder;
import com.mimevo.retrofit.model.menus.Item;
import com.mimevo.retrofit.model.menus.MenusResponse;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

/**
 * The list of the Menus/Delivery home and of the restaurant search: built from a MenusResponse
 * by {@link #setData}. Outside search it shows the offer strip, the banners, the safety note, the
 * orders on their way, the category tiles and the restaurants; in search it shows whichever of
 * the response's suggestions, direct item hits and restaurants are present, or the "no results"
 * text when a result list is empty. Taps go to the {@link Callback}.
 * <p>
 * The three string lists given at construction are filled with each listed restaurant's name,
 * its info line (delivery time and minimum order) and its cuisines, by position; a tap on a
 * restaurant's info icon hands those to {@link Callback#onStoreInfoClick}.
 */
public class DeliveryHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Each constant is both a Row.type and the RecyclerView view type, so the values must stay
	 * distinct. TYPE_NO_RESULTS has no case of its own in onCreateViewHolder and is built by its
	 * default branch.
	 */
	private static final int TYPE_STRIP = 0;
	private static final int TYPE_BANNER = 1;
	private static final int TYPE_SAFETY = 2;
	private static final int TYPE_TITLE = 3;
	private static final int TYPE_ORDER = 4;
	private static final int TYPE_CATEGORIES = 5;
	private static final int TYPE_VENDOR = 6;
	private static final int TYPE_SUGGESTION = 7;
	private static final int TYPE_DIRECT_SEARCH = 8;
	private static final int TYPE_SEE_ALL = 9;
	private static final int TYPE_NO_RESULTS = 10;

	/**
	 * Restaurants shown before a "see all" row in search.
	 */
	private static final int SEARCH_VENDORS_SHOWN = 10;

	/**
	 * buildRows asks isSearchMode and isSearchResultList on every rebuild, so a change in the
	 * host's answers shows only after the next setData or "see all" tap.
	 */
	public interface Callback {
		/**
		 * Read when the empty-state row is bound, not when rows are built.
		 */
		String getNoResultsText();

		/**
		 * This list shows search results (the empty state applies to it).
		 */
		boolean isSearchResultList();

		/**
		 * The list belongs to the search screen: the home-only rows are left out.
		 */
		boolean isSearchMode();

		/**
		 * position is the banner's index within the response's banner list, not its adapter
		 * position.
		 */
		void onBannerClick(int position);

		/**
		 * The first argument is the restaurant id. The three strings are the entries of the store
		 * lists at that restaurant's index.
		 */
		void onStoreInfoClick(int position, String storeName, String label, String tags);

		void onSafetyInfoClick();

		/**
		 * Reached only from the strip, and only when the strip carries no restaurant id above 0.
		 */
		void onDeepIndexClick(int position);

		void onCategoryClick(MenusResponse.Category category);

		/**
		 * position is the restaurant id of the restaurant tapped.
		 */
		void onVendorClick(int position, boolean isFav);

		void onSuggestionClick(SearchSuggestion suggestion);

		void onVendorDirectSearchClick(VendorDirectSearch vendorDirectSearch);

		void onItemClick(Item item, int position, boolean flag);
	}

	/**
	 * One row: its type and what it shows.
	 */
	private static class Row {
		/**
		 * The value is one of the TYPE_ constants; onBindViewHolder casts data according to it.
		 */
		final int type;
		/**
		 * The payload for the type: a StripInfo, BannerInfo, title String, RecentOrder, copied
		 * category list, Vendor, SearchSuggestion or VendorDirectSearch. It is null for the
		 * safety, "see all" and empty-state rows.
		 */
		final Object data;
		/**
		 * For banners this is the banner's index; for vendor rows it is the position in vendors
		 * and in the store lists. It is 0 for every other row.
		 */
		final int index;

		Row(int type, Object data, int index) {
			this.type = type;
			this.data = data;
			this.index = index;
		}
	}

	private final FreshActivity activity;
	private final Callback callback;
	private final RecyclerView recyclerView;
	/**
	 * The three store lists are owned by the host, cleared and refilled on each buildRows. They
	 * cover every collected restaurant, including those a truncated search list does not show.
	 */
	private final ArrayList<String> storeNames;
	private final ArrayList<String> storeLabels;
	private final ArrayList<String> storeTags;
	private final List<Row> rows = new ArrayList<>();
	/**
	 * The latest response; buildRows reads its strip, banners, orders, categories, suggestions and
	 * direct hits from here only.
	 */
	private MenusResponse menusResponse;
	/**
	 * Restaurants of all pages loaded so far; appended pages add to it, and any other setData
	 * empties it first.
	 */
	private final List<MenusResponse.Vendor> vendors = new ArrayList<>();
	/**
	 * Set by the "see all" row and cleared only by a setData that does not append.
	 */
	private boolean showAllVendors;

	public DeliveryHomeAdapter(FreshActivity activity, Callback callback, RecyclerView recyclerView,
							   ArrayList<String> storeNames, ArrayList<String> storeLabels, ArrayList<String> storeTags) {
		this.activity = activity;
		this.callback = callback;
		this.recyclerView = recyclerView;
		this.storeNames = storeNames;
		this.storeLabels = storeLabels;
		this.storeTags = storeTags;
	}

	/**
	 * Shows the response. With append the restaurants are added after those already listed (a
	 * next page); with refresh the list is redrawn at once.
	 */
	public void setData(MenusResponse menusResponse, boolean append, boolean refresh) {
		this.menusResponse = menusResponse;
		// A fresh first page drops earlier pages and collapses the search list back to its first
		// SEARCH_VENDORS_SHOWN restaurants.
		if (!append) {
			vendors.clear();
			showAllVendors = false;
		}
		if (menusResponse != null && menusResponse.getSortedTypeZeroVendors() != null) {
			// With append, a page of 10 after 20 listed restaurants gives 30, in that order.
			vendors.addAll(menusResponse.getSortedTypeZeroVendors());
		}
		// Rows are rebuilt even without refresh, so the row list always matches the data. In that
		// case the caller must notify the adapter itself.
		buildRows();
		if (refresh) {
			notifyDataSetChanged();
			// Only a new first page jumps to the top; an appended page keeps the user's scroll
			// position.
			if (!append && recyclerView != null) {
				recyclerView.scrollToPosition(0);
			}
		}
	}

	/**
	 * Row order: the home-only rows (strip, banners, safety note, orders, categories), then
	 * suggestions, direct hits, restaurants, "see all" and finally the empty state.
	 */
	private void buildRows() {
		// All four lists are cleared together so the store lists stay index-for-index with
		// vendors.
		rows.clear();
		storeNames.clear();
		storeLabels.clear();
		storeTags.clear();
		MenusResponse response = menusResponse;
		boolean searchMode = callback.isSearchMode();

		if (response != null && !searchMode) {
			// The strip row is added only when the strip has non-empty text.
			if (response.getStripInfo() != null && !TextUtils.isEmpty(response.getStripInfo().getText())) {
				rows.add(new Row(TYPE_STRIP, response.getStripInfo(), 0));
			}
			if (response.isBannerShown() && response.getBannerInfos() != null) {
				// Each banner gets its own row, with its list index kept so a tap can report which
				// banner it was.
				for (int i = 0; i < response.getBannerInfos().size(); i++) {
					rows.add(new Row(TYPE_BANNER, response.getBannerInfos().get(i), i));
				}
			}
			// The safety row depends on the global Data.autoData, not on this response.
			if (Data.autoData != null && Data.autoData.getSafetyInfo() != null) {
				rows.add(new Row(TYPE_SAFETY, null, 0));
			}
			List<RecentOrder> orders = response.getRecentOrders();
			if (!orders.isEmpty()) {
				// A title row goes in front of the orders only when there is at least one order.
				rows.add(new Row(TYPE_TITLE, activity.getString(R.string.delivery_home_your_orders), 0));
				for (RecentOrder order : orders) {
					rows.add(new Row(TYPE_ORDER, order, 0));
				}
			}
			if (response.getCategories() != null && !response.getCategories().isEmpty()) {
				rows.add(new Row(TYPE_TITLE, activity.getString(R.string.delivery_home_categories), 0));
				// All categories go into a single row as a copy, shown by the nested grid adapter.
				rows.add(new Row(TYPE_CATEGORIES, new ArrayList<>(response.getCategories()), 0));
			}
		}

		// Suggestions and direct hits are added in both modes whenever the response has them.
		if (response != null && response.getSuggestions() != null) {
			for (SearchSuggestion suggestion : response.getSuggestions()) {
				rows.add(new Row(TYPE_SUGGESTION, suggestion, 0));
			}
		}
		if (response != null && response.getItems() != null) {
			for (VendorDirectSearch item : response.getItems()) {
				rows.add(new Row(TYPE_DIRECT_SEARCH, item, 0));
			}
		}

		if (!vendors.isEmpty()) {
			if (!searchMode) {
				rows.add(new Row(TYPE_TITLE, activity.getString(R.string.delivery_home_restaurants), 0));
			}
			// In search with 25 restaurants and showAllVendors false, shown is 10: rows get
			// restaurants 0 to 9 plus a "see all" row, while the store lists still get all 25.
			// Outside search, or after "see all", shown equals the full count.
			int shown = searchMode && !showAllVendors ? Math.min(SEARCH_VENDORS_SHOWN, vendors.size()) : vendors.size();
			for (int i = 0; i < vendors.size(); i++) {
				MenusResponse.Vendor vendor = vendors.get(i);
				storeNames.add(vendor.getName());
				storeLabels.add(vendorInfoLine(vendor));
				storeTags.add(vendor.getCuisinesText());
				if (i < shown) {
					rows.add(new Row(TYPE_VENDOR, vendor, i));
				}
			}
			if (shown < vendors.size()) {
				rows.add(new Row(TYPE_SEE_ALL, null, 0));
			}
		}

		// Outside search the list counts as empty only with no rows at all. In search it counts as
		// empty when no restaurant, suggestion or direct-hit row was added.
		boolean resultsEmpty = rows.isEmpty() || (searchMode && !hasResultRows());
		// Requiring a response keeps the empty state hidden before the first response arrives.
		// Lists the host does not mark as search results never get it.
		if (callback.isSearchResultList() && resultsEmpty && response != null) {
			rows.add(new Row(TYPE_NO_RESULTS, null, 0));
		}
	}

	private boolean hasResultRows() {
		for (Row row : rows) {
			if (row.type == TYPE_VENDOR || row.type == TYPE_SUGGESTION || row.type == TYPE_DIRECT_SEARCH) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Server text for the delivery time wins over the formatted minutes. "30-40 min" and "Min
	 * order 100" give "30-40 min | Min order 100"; with only a minimum order, no separator is
	 * added.
	 */
	private String vendorInfoLine(MenusResponse.Vendor vendor) {
		StringBuilder info = new StringBuilder();
		if (!TextUtils.isEmpty(vendor.getDeliveryTimeText())) {
			info.append(vendor.getDeliveryTimeText());
		} else if (vendor.getDeliveryTime() != null) {
			info.append(activity.getString(R.string.delivery_home_minutes_format, vendor.getDeliveryTime()));
		}
		if (!TextUtils.isEmpty(vendor.getMinOrderText())) {
			if (info.length() > 0) {
				info.append(" | ");
			}
			info.append(vendor.getMinOrderText());
		}
		return info.toString();
	}

	@Override
	public int getItemCount() {
		return rows.size();
	}

	@Override
	public int getItemViewType(int position) {
		return rows.get(position).type;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// Strip, safety, suggestion and empty-state rows share ViewText with different layouts, so
		// each of those layouts needs a tvRowText view.
		switch (viewType) {
			case TYPE_STRIP:
				return new ViewText(inflater.inflate(R.layout.list_item_delivery_strip, parent, false));
			case TYPE_BANNER:
				return new ViewBanner(inflater.inflate(R.layout.list_item_delivery_banner, parent, false));
			case TYPE_SAFETY:
				return new ViewText(inflater.inflate(R.layout.list_item_delivery_safety, parent, false));
			case TYPE_TITLE:
				return new ViewTitleCategory(inflater.inflate(R.layout.list_item_delivery_title_category, parent, false));
			case TYPE_ORDER:
				return new ViewNewOrderStatus(inflater.inflate(R.layout.list_item_delivery_new_order_status, parent, false));
			case TYPE_CATEGORIES:
				return new ViewCategories(inflater.inflate(R.layout.list_item_delivery_categories, parent, false));
			case TYPE_VENDOR:
				return new ViewVendor(inflater.inflate(R.layout.list_item_delivery_vendor, parent, false));
			case TYPE_SUGGESTION:
				return new ViewText(inflater.inflate(R.layout.list_item_delivery_suggestion, parent, false));
			case TYPE_DIRECT_SEARCH:
				return new ViewDirectSearch(inflater.inflate(R.layout.list_item_delivery_direct_search, parent, false));
			case TYPE_SEE_ALL:
				return new ViewSeeAll(inflater.inflate(R.layout.list_item_delivery_see_all, parent, false));
			default:
				return new ViewText(inflater.inflate(R.layout.list_item_delivery_no_results, parent, false));
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Holders are reused across rows of the same type, so every click listener is set again on
		// each bind to capture this row's data.
		final Row row = rows.get(position);
		switch (row.type) {
			case TYPE_STRIP: {
				final MenusResponse.StripInfo stripInfo = (MenusResponse.StripInfo) row.data;
				ViewText view = (ViewText) holder;
				view.text.setText(stripInfo.getText());
				view.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A restaurant id above 0 wins. Otherwise a deep index of 0 or more is
						// used; with neither, the tap does nothing.
						if (stripInfo.getRestaurantId() > 0) {
							callback.onVendorClick(stripInfo.getRestaurantId(), false);
						} else if (stripInfo.getDeepIndex() >= 0) {
							callback.onDeepIndexClick(stripInfo.getDeepIndex());
						}
					}
				});
				break;
			}
			case TYPE_BANNER: {
				MenusResponse.BannerInfo bannerInfo = (MenusResponse.BannerInfo) row.data;
				ViewBanner view = (ViewBanner) holder;
				if (TextUtils.isEmpty(bannerInfo.getImageLink())) {
					view.image.setImageResource(R.drawable.ic_fresh_item_placeholder);
				} else {
					Picasso.with(activity).load(bannerInfo.getImageLink()).fit().centerCrop()
							.placeholder(R.drawable.ic_fresh_item_placeholder).error(R.drawable.ic_fresh_item_placeholder)
							.into(view.image);
				}
				view.image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						callback.onBannerClick(row.index);
					}
				});
				break;
			}
			case TYPE_SAFETY: {
				ViewText view = (ViewText) holder;
				view.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						callback.onSafetyInfoClick();
					}
				});
				break;
			}
			case TYPE_TITLE: {
				ViewTitleCategory view = (ViewTitleCategory) holder;
				view.tvCateogoryTitle.setText((String) row.data);
				// Title rows in this list are not tappable, so both arrow views are hidden on
				// every bind.
				view.tvCategoryArrow.setVisibility(View.GONE);
				view.ivCategoryArrow.setVisibility(View.GONE);
				break;
			}
			case TYPE_ORDER: {
				RecentOrder order = (RecentOrder) row.data;
				ViewNewOrderStatus view = (ViewNewOrderStatus) holder;
				view.tvOrderRestaurant.setText(order.getLine1Start() == null ? "" : order.getLine1Start());
				view.tvOrderId.setText(order.getOrderId() == null ? "" : activity.getString(R.string.delivery_home_order_id_format, order.getOrderId()));
				view.tvOrderStatus.setText(order.getOrderStatusText());
				view.tvOrderStatus.setTextColor(activity.getParsedColor(order.getOrderStatusColor(), R.color.theme_color));
				// The time comes from the delivery-time text, then the expected delivery date, and
				// is empty when neither is set.
				view.tvOrderTime.setText(!TextUtils.isEmpty(order.getDeliveryTimeText()) ? order.getDeliveryTimeText()
						: (order.getExpectedDeliveryDate() == null ? "" : order.getExpectedDeliveryDate()));
				view.tvOrderDescription.setText(order.getLine2());
				view.tvOrderDescription.setVisibility(TextUtils.isEmpty(order.getLine2()) ? View.GONE : View.VISIBLE);
				break;
			}
			case TYPE_CATEGORIES: {
				@SuppressWarnings("unchecked")
				List<MenusResponse.Category> categories = (List<MenusResponse.Category>) row.data;
				ViewCategories view = (ViewCategories) holder;
				// The nested adapter gets its own copy, separate from the list kept in the row.
				view.adapter.setCategories(new ArrayList<>(categories));
				break;
			}
			case TYPE_VENDOR: {
				final MenusResponse.Vendor vendor = (MenusResponse.Vendor) row.data;
				ViewVendor view = (ViewVendor) holder;
				bindVendor(view, vendor, row.index);
				break;
			}
			case TYPE_SUGGESTION: {
				final SearchSuggestion suggestion = (SearchSuggestion) row.data;
				ViewText view = (ViewText) holder;
				view.text.setText(suggestion.getLine1());
				view.text.setTextColor(activity.getParsedColor(suggestion.getLine1Color(), R.color.text_color));
				view.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						callback.onSuggestionClick(suggestion);
					}
				});
				break;
			}
			case TYPE_DIRECT_SEARCH: {
				final VendorDirectSearch item = (VendorDirectSearch) row.data;
				ViewDirectSearch view = (ViewDirectSearch) holder;
				view.tvLine1.setText(item.getLine1());
				view.tvLine1.setTextColor(activity.getParsedColor(item.getLine1Color(), R.color.text_color));
				view.tvLine2Start.setText(item.getLine2Start());
				view.tvLine2Start.setTextColor(activity.getParsedColor(item.getLine2StartColor(), R.color.text_color_light));
				view.tvLine2End.setText(item.getLine2End());
				view.tvLine2End.setTextColor(activity.getParsedColor(item.getLine2EndColor(), R.color.text_color_light));
				view.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						callback.onVendorDirectSearchClick(item);
					}
				});
				break;
			}
			case TYPE_SEE_ALL: {
				ViewSeeAll view = (ViewSeeAll) holder;
				view.llSeeAll.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The flag stays set until a setData without append. Rebuilding removes
						// the "see all" row and adds the hidden restaurants, so the whole list is
						// redrawn.
						showAllVendors = true;
						buildRows();
						notifyDataSetChanged();
					}
				});
				break;
			}
			case TYPE_NO_RESULTS: {
				((ViewText) holder).text.setText(callback.getNoResultsText());
				break;
			}
		}
	}

	/**
	 * The info line is taken from storeLabels at the vendor's index, so the row and the info tap
	 * show the same text. This relies on buildRows having filled that index.
	 */
	private void bindVendor(ViewVendor view, final MenusResponse.Vendor vendor, final int index) {
		view.tvVendorName.setText(vendor.getName());
		view.tvVendorCuisines.setText(vendor.getCuisinesText());
		view.tvVendorCuisines.setVisibility(TextUtils.isEmpty(vendor.getCuisinesText()) ? View.GONE : View.VISIBLE);
		view.tvVendorInfo.setText(storeLabels.get(index));
		view.tvVendorRating.setText(Utils.getDecimalFormat().format(vendor.getRating()));
		view.tvVendorRating.setBackgroundColor(activity.getParsedColor(vendor.getRatingColor(), R.color.theme_color));
		view.tvVendorOffer.setText(vendor.getOfferText());
		view.tvVendorOffer.setVisibility(TextUtils.isEmpty(vendor.getOfferText()) ? View.GONE : View.VISIBLE);

		// A restaurant counts as closed when isClosed is 1 or isAvailable is 0; null in either
		// field counts as open.
		boolean closed = (vendor.getIsClosed() != null && vendor.getIsClosed() == 1)
				|| (vendor.getIsAvailable() != null && vendor.getIsAvailable() == 0);
		if (closed) {
			view.tvVendorClosed.setVisibility(View.VISIBLE);
			view.tvVendorClosed.setText(!TextUtils.isEmpty(vendor.getNextOpenText()) ? vendor.getNextOpenText()
					: activity.getString(R.string.delivery_home_closed));
		} else {
			view.tvVendorClosed.setVisibility(View.GONE);
		}
		// Closed restaurants keep their picture but at half opacity.
		view.ivVendorImage.setAlpha(closed ? 0.5f : 1f);
		if (TextUtils.isEmpty(vendor.getImage())) {
			view.ivVendorImage.setImageResource(R.drawable.ic_fresh_item_placeholder);
		} else {
			Picasso.with(activity).load(vendor.getImage()).fit().centerCrop()
					.placeholder(R.drawable.ic_fresh_item_placeholder).error(R.drawable.ic_fresh_item_placeholder)
					.into(view.ivVendorImage);
		}
		view.rlVendor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The restaurant id is passed in the position argument, together with the flagged
				// state.
				callback.onVendorClick(vendor.getRestaurantId(), vendor.isFlagged());
			}
		});
		view.ivVendorInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onStoreInfoClick(vendor.getRestaurantId(), storeNames.get(index), storeLabels.get(index), storeTags.get(index));
			}
		});
	}

	/**
	 * A row of one text: strip, safety note, suggestion or the empty state.
	 */
	static class ViewText extends RecyclerView.ViewHolder {
		final TextView text;

		ViewText(View itemView) {
			super(itemView);
			text = itemView.findViewById(R.id.tvRowText);
		}
	}

	static class ViewBanner extends RecyclerView.ViewHolder {
		final ImageView image;

		ViewBanner(View itemView) {
			super(itemView);
			image = itemView.findViewById(R.id.ivBanner);
		}
	}

	public static class ViewTitleCategory extends RecyclerView.ViewHolder {
		ImageView iconTitle;
		TextView tvCateogoryTitle;
		TextView tvCategoryArrow;
		ImageView ivCategoryArrow;
		RelativeLayout rLCategory;

		ViewTitleCategory(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			// Title text is set in bold once here, when the holder is created.
			tvCateogoryTitle.setTypeface(Fonts.bold(itemView.getContext()));
		}
	}

	public static class ViewNewOrderStatus extends RecyclerView.ViewHolder {
		TextView tvOrderRestaurant;
		TextView tvOrderId;
		TextView tvOrderStatus;
		TextView tvOrderTime;
		TextView tvOrderDescription;
		View rlRootNewOrder;

		ViewNewOrderStatus(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	public static class ViewSeeAll extends RecyclerView.ViewHolder {
		LinearLayout llSeeAll;

		ViewSeeAll(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	/**
	 * This holder is an inner class, not static, so its nested adapter can forward category taps
	 * to this adapter's callback.
	 */
	class ViewCategories extends RecyclerView.ViewHolder {
		final DeliveryDisplayCategoriesAdpater adapter;

		ViewCategories(View itemView) {
			super(itemView);
			RecyclerView rvCategories = itemView.findViewById(R.id.rvCategories);
			// Categories are laid out four per row.
			rvCategories.setLayoutManager(new GridLayoutManager(itemView.getContext(), 4));
			// Nested scrolling is turned off so only the outer list scrolls.
			rvCategories.setNestedScrollingEnabled(false);
			adapter = new DeliveryDisplayCategoriesAdpater(itemView.getContext(), new DeliveryDisplayCategoriesAdpater.Callback() {
				@Override
				public void onCategoryClick(MenusResponse.Category category) {
					callback.onCategoryClick(category);
				}
			}, rvCategories);
			rvCategories.setAdapter(adapter);
		}
	}

	static class ViewVendor extends RecyclerView.ViewHolder {
		final RelativeLayout rlVendor;
		final ImageView ivVendorImage, ivVendorInfo;
		final TextView tvVendorName, tvVendorCuisines, tvVendorInfo, tvVendorRating, tvVendorOffer, tvVendorClosed;

		ViewVendor(View itemView) {
			super(itemView);
			rlVendor = itemView.findViewById(R.id.rlVendor);
			ivVendorImage = itemView.findViewById(R.id.ivVendorImage);
			ivVendorInfo = itemView.findViewById(R.id.ivVendorInfo);
			tvVendorName = itemView.findViewById(R.id.tvVendorName);
			tvVendorCuisines = itemView.findViewById(R.id.tvVendorCuisines);
			tvVendorInfo = itemView.findViewById(R.id.tvVendorInfo);
			tvVendorRating = itemView.findViewById(R.id.tvVendorRating);
			tvVendorOffer = itemView.findViewById(R.id.tvVendorOffer);
			tvVendorClosed = itemView.findViewById(R.id.tvVendorClosed);
			tvVendorName.setTypeface(Fonts.bold(itemView.getContext()));
			// White rating text is set once here; bindVendor sets the coloured background behind
			// it on each bind.
			tvVendorRating.setTextColor(Color.WHITE);
		}
	}

	static class ViewDirectSearch extends RecyclerView.ViewHolder {
		final TextView tvLine1, tvLine2Start, tvLine2End;

		ViewDirectSearch(View itemView) {
			super(itemView);
			tvLine1 = itemView.findViewById(R.id.tvLine1);
			tvLine2Start = itemView.findViewById(R.id.tvLine2Start);
			tvLine2End = itemView.findViewById(R.id.tvLine2End);
		}
	}
}
