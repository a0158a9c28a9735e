/*
 * Flattens menu data into one RecyclerView list of header rows and item rows, followed by optional
 * category rows and a single footer row. In category mode, buildItemList walks a Category's
 * subcategories, or its flat item list. In search mode, updateItems takes a plain item list plus
 * related categories. Both filter items by the stored veg preference. Plus, minus and row taps
 * change each Item's selected-quantity list and report to Callback, which can approve or defer an
 * add. holdersByItemId maps item ids to bound rows, so highlightItemById can press a row's plus
 * button or ask the ItemAdded listener to locate it.
 */
package com.mimevo.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.datastructure.VendorDirectSearch;
import com.mimevo.dialogs.ReviewImagePagerDialog;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.menus.Category;
import com.mimevo.retrofit.model.menus.Item;
import com.mimevo.retrofit.model.menus.ItemSelected;
import com.mimevo.retrofit.model.menus.MenusResponse;
import com.mimevo.retrofit.model.menus.Subcategory;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Prefs;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

/**
 * Adapter positions run from items.get(0) to items.get(size - 1), then one row per entry of
 * categories, then exactly one footer row at the last index.
 */
public class MenusCategoryItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType; onCreateViewHolder inflates a layout per type and
     * throws on any other value.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_SUB_CATEGORY = 2;
    private static final int TYPE_CATEGORY = 3;
    /**
     * -1 in search mode; addItem uses categoryId > -1 to choose between this id and the item's own
     * category position when opening vendor detail.
     */
    private int categoryId;
    private List<Item> items;
    private Activity activity;
    private Category category;

    private Callback callback;

    /**
     * Only the category-mode constructor sets this to true. Search mode keeps the default false,
     * which makes onBindViewHolder hide the separator on the last item row.
     */
    private boolean showSeparators;
    private String currencyCode;
    private String countryCode;

    // for direct search
    private VendorDirectSearch vendorDirectSearch;
    /**
     * Adapter index of the item matched by vendorDirectSearch, or the row found by
     * highlightItemById; addItem resets it to 0 after it reports a pending highlight.
     */
    private int searchedItemPosition;
    /**
     * Null in category mode, because buildItemList clears it; in search mode each entry becomes a
     * category row after the items.
     */
    private ArrayList<Category> categories;
    /**
     * Index in items of the subcategory header matching vendorDirectSearch, recorded at the moment
     * that header is appended.
     */
    private int searchedSubcategoryPosition;
    private ItemAdded itemAddedListener;

    /**
     * onItemLocated fires when a highlight target exists in items but has no bound row;
     * onItemAddedAt fires after addItem completes an add that a highlight triggered.
     */
    public interface ItemAdded {
        void onItemAddedAt(int position);

        void onItemLocated(int position, int itemId);
    }

    /**
     * -1 means no highlight is pending; addItem checks this after each quantity add.
     */
    private int pendingItemId = -1;
    /**
     * Filled in onBindViewHolder and cleared when position 0 binds, so it holds only rows bound
     * since the list last bound from its top.
     */
    private HashMap<Integer, MainViewHolder> holdersByItemId = new HashMap<>();

    /**
     * Category-mode constructor; activity must be a FreshActivity because of the casts here and in
     * addItem. The list is built without notifying, since no observer is attached yet.
     */
    public MenusCategoryItemsAdapter(Activity activity, int categoryId, Category category,
                                     Callback callback, String countryCode, String currencyCode, ItemAdded itemAdded) {
        this.activity = activity;
        this.callback = callback;
        this.categoryId = categoryId;
        this.category = category;
        this.itemAddedListener = itemAdded;
        showSeparators = true;
        this.countryCode = countryCode;
        this.currencyCode = currencyCode;

        // vendorDirectSearch must be set before buildItemList runs, because the build compares
        // against it to record searched positions.
        if (((FreshActivity) activity).getVendorDirectSearch() != null) {
            vendorDirectSearch = ((FreshActivity) activity).getVendorDirectSearch();
        }
        buildItemList(false);
    }

    /**
     * Search-mode constructor: no Category and no ItemAdded listener, categories start null, and
     * showSeparators stays false.
     */
    public MenusCategoryItemsAdapter(Activity activity, ArrayList<Item> items, Callback callback,
                                     String countryCode, String currencyCode) {
        this.activity = activity;
        this.callback = callback;
        this.categoryId = -1;
        this.countryCode = countryCode;
        this.currencyCode = currencyCode;
        updateItems(items, false, null);
    }

    /**
     * Counts item and category rows but not the footer, so it is always one less than a non-zero
     * getItemCount.
     */
    public int getListSize() {
        if (items == null) {
            return 0;
        } else {
            return items.size() + categoryCount();
        }
    }

    private int categoryCount() {
        return categories == null ? 0 : categories.size();
    }

    // with the veg toggle on, only veg items are shown
    private boolean isItemVisible(int isVegToggle, Item item) {
        // A toggle value of 1 keeps only items whose isVeg is 1; any other value keeps every item.
        return isVegToggle != 1 || item.getIsVeg().intValue() == 1;
    }

    public int getSearchedItemPosition() {
        return searchedItemPosition;
    }

    public int getSearchedSubcategoryPosition() {
        return searchedSubcategoryPosition;
    }

    /**
     * Rebuilds the search-mode list. Example: items A (veg), B (non-veg), C (veg) with the toggle
     * at 1 and two categories gives items = [searched header, A, C, relevant header]. getItemCount
     * is then 4 + 2 + 1 = 7: positions 4 and 5 are category rows and 6 is the footer.
     */
    public void updateItems(ArrayList<Item> items, boolean refresh, ArrayList<Category> categories) {
        this.categories = categories;
        // Read on every rebuild, so a changed preference takes effect the next time the list is
        // built.
        int isVegToggle = Prefs.getInstance(activity).getInt("is_veg_toggle", 0);
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        // The same list instance is reused and emptied, so later get calls see only the new
        // content.
        this.items.clear();
        for (Item item : items) {
            if (isItemVisible(isVegToggle, item)) {
                this.items.add(item);
            }
        }
        Item item;
        // The searched-items header goes in only when at least one item survived the filter, and
        // it is inserted at 0 so it sits above them.
        if (this.items.size() > 0) {
            item = new Item();
            item.setItemName(activity.getString(R.string.label_searched_items));
            item.setIsSubCategory(1);
            this.items.add(0, item);
        }
        // The relevant-categories header is added whenever categories is non-empty, even if no
        // items remain; the category rows themselves come from the categories field.
        if (categories != null) {
            if (categories.size() > 0) {
                item = new Item();
                item.setItemName(activity.getString(R.string.label_relevant_categories));
                item.setIsSubCategory(1);
                this.items.add(item);
            }
        }
        // Callers pass false when no observer exists yet, as the search-mode constructor does.
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    /**
     * Stores the id as pending. If no rows have been bound yet, nothing else happens until an add
     * consumes it. If a bound row holds the id, its plus click runs the normal add path, and
     * addItem then reports the pending add. Otherwise items is searched linearly: a match records
     * its index and asks the listener to locate it, and no match clears the pending id.
     */
    public void highlightItemById(int itemId) {
        pendingItemId = itemId;

        if (pendingItemId != -1 && !holdersByItemId.isEmpty()) {
            MainViewHolder holder = holdersByItemId.get(pendingItemId);
            if (holder == null) {
                int position = 0;
                boolean check = false;

                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getItemId() != null && items.get(i).getItemId() == itemId) {
                        check = true;
                        position = i;
                        break;
                    }
                }

                if (check) {
                    searchedItemPosition = position;
                    itemAddedListener.onItemLocated(position, itemId);
                } else {
                    pendingItemId = -1;
                }
            } else {
                // The holder's current adapter position is recorded before the click, so addItem
                // can pass it to onItemAddedAt.
                searchedItemPosition = holder.getAdapterPosition();
                holder.plusButton.performClick();
            }
        }
    }

    /**
     * Rebuilds the category-mode list. Example: subcategories S0 [a, b] and S1 [c], all visible,
     * give [S0, a, b, S1, c], and c gets subcategoryPosition 1, itemPosition 0. If c is the
     * searched item, searchedItemPosition becomes 4.
     */
    public void buildItemList(boolean refresh) {
        // Category mode has no category rows, so getItemCount becomes items plus the footer.
        categories = null;
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.clear();
        int isVegToggle = Prefs.getInstance(activity).getInt("is_veg_toggle", 0);

        if (category.getSubcategories() != null) {
            List<Subcategory> subcategoryList = category.getSubcategories();

            for (int i = 0; i < subcategoryList.size(); i++) {
                Subcategory subcategory = subcategoryList.get(i);
                Item item = new Item();
                item.setItemName(subcategory.getSubcategoryName());
                item.setIsSubCategory(1);
                // Each subcategory header is appended first and then removed if none of its items
                // pass the veg filter.
                items.add(item);
                if (vendorDirectSearch != null && (vendorDirectSearch.getSubCategoryId() != -1) &&
                        (vendorDirectSearch.getSubCategoryId() == subcategory.getSubcategoryId())) {
                    searchedSubcategoryPosition = items.size() - 1;
                }
                int itemsPresentInSubcategory = 0;
                for (int j = 0; j < subcategory.getItems().size(); j++) {
                    Item subItem = subcategory.getItems().get(j);
                    // Original indices are set even on filtered-out items; addItem passes them to
                    // openVendorDetail, so they must match the Category's own lists, not adapter
                    // positions.
                    subItem.setSubcategoryPosition(i);
                    subItem.setItemPosition(j);
                    if (isItemVisible(isVegToggle, subItem)) {
                        items.add(subItem);
                        itemsPresentInSubcategory++;
                        if (vendorDirectSearch != null &&
                                (vendorDirectSearch.getRestaurantItemId() != -1) &&
                                (vendorDirectSearch.getRestaurantItemId() == subItem.getItemId())) {
                            searchedItemPosition = items.size() - 1;
                        }
                    }
                }

                // An empty subcategory leaves its header as the last element, so removing the last
                // index drops exactly that header.
                if (itemsPresentInSubcategory == 0) {
                    items.remove(items.size() - 1);
                }
            }
        } else if (category.getItems() != null) {
            List<Item> itemList = category.getItems();
            for (int i = 0; i < itemList.size(); i++) {
                Item item = itemList.get(i);
                item.setSubcategoryPosition(-1);
                item.setItemPosition(i);
                if (isItemVisible(isVegToggle, item)) {
                    items.add(item);
                    if (vendorDirectSearch != null &&
                            (vendorDirectSearch.getRestaurantItemId() != -1) &&
                            (vendorDirectSearch.getRestaurantItemId() == item.getItemId())) {
                        searchedItemPosition = items.size() - 1;
                    }
                }
            }

        }
        if (refresh) {
            notifyDataSetChanged();
        }

    }

    /**
     * A non-null but empty items list still yields one row, the footer.
     */
    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        } else {
            // add categories also
            return items.size() + categoryCount() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With items of size 4 and two categories, positions 0 to 3 come from the items'
        // isSubCategory flag, 4 and 5 are categories, and 6 is the footer.
        if (position < items.size()) {
            if (items.get(position).getIsSubCategory() == 1) {
                return TYPE_SUB_CATEGORY;
            } else {
                return TYPE_ITEM;
            }
        } else if (categoryCount() > 0 && position < items.size() + categoryCount()) {
            return TYPE_CATEGORY;
        } else {
            return TYPE_FOOTER;
        }
    }


    /**
     * Items at a total quantity of 50 or more only show a limit toast. Customizable items open
     * vendor detail using the stored category, subcategory and item positions. Otherwise,
     * forcePopup opens item detail and returns before any quantity change; without it, a selection
     * is added or incremented and Callback is told.
     */
    private void addItem(int position, Item item, boolean forcePopup) {
        if (item.getTotalQuantity() < 50) {
            if (item.getCustomizeItems().size() > 0) {
                if (categoryId > -1) {
                    ((FreshActivity) activity).openVendorDetail(categoryId, item.getSubcategoryPosition(), item.getItemPosition());
                } else {
                    ((FreshActivity) activity).openVendorDetail(item.getCategoryPosition(), item.getSubcategoryPosition(), item.getItemPosition());
                }
            } else {
                if (forcePopup) {
                    ((FreshActivity) activity).openItemDetail(position, item);
                    return;
                }

                // This stays true unless an existing selection without notes is incremented, and
                // it is passed to onItemAdded as its third argument.
                boolean isNewSelection = true;
                if (item.getItemSelectedList().size() > 0) {
                    boolean itemProcessed = false;
                    for (ItemSelected itemSelected : item.getItemSelectedList()) {
                        // Only a selection with empty notes is merged. For example, a list holding
                        // one selection noted "less spicy" gets a new quantity-1 selection
                        // instead.
                        if (itemSelected.getNotes().equals("")) {
                            itemSelected.setQuantity(itemSelected.getQuantity() + 1);
                            itemProcessed = true;
                            break;
                        }
                    }
                    if (!itemProcessed) {
                        ItemSelected remainingItem = new ItemSelected();
                        remainingItem.setItemId(item.getItemId());
                        remainingItem.setQuantity(1);
                        remainingItem.setTotalPrice(item.getPrice());
                        remainingItem.setNotes("");
                        item.getItemSelectedList().add(remainingItem);
                    } else {
                        isNewSelection = false;
                    }
                } else {
                    ItemSelected itemSelected = new ItemSelected();
                    itemSelected.setItemId(item.getItemId());
                    itemSelected.setQuantity(1);
                    itemSelected.setNotes("");
                    itemSelected.setTotalPrice(item.getPrice());
                    item.getItemSelectedList().add(itemSelected);
                }

                // This notify happens before onItemAdded, so the Callback sees rows already
                // refreshed with the new quantity.
                notifyDataSetChanged();

                // An add that follows highlightItemById reports the recorded row and then clears
                // both the pending id and the position, so later adds do not report again.
                if (pendingItemId != -1) {
                    if (itemAddedListener != null) {
                        itemAddedListener.onItemAddedAt(searchedItemPosition);
                    }
                    pendingItemId = -1;
                    searchedItemPosition = 0;
                }
                callback.onItemAdded(position, item, isNewSelection);
            }
        } else {
            Utils.showToast(activity, activity.getString(R.string.order_quantity_limited));
        }
    }

    /**
     * Sub-category and item rows get full-width layout params and ASSL scaling; footer and
     * category rows are inflated as they are.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_SUB_CATEGORY) {
            // sub category
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_menus_subcategory, viewGroup, false);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            ASSL.scaleView(itemView);
            return new SubCategoryViewHolder(itemView, activity);
        }
        if (viewType == TYPE_ITEM) {
            // actual item
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_menus_item, viewGroup, false);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            ASSL.scaleView(itemView);
            return new MainViewHolder(itemView, activity);
        } else if (viewType == TYPE_FOOTER) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_footer, viewGroup, false);
            return new ViewHolderBlank(itemView);
        } else if (viewType == TYPE_CATEGORY) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_menus_search_category, viewGroup, false);
            return new CategoryViewHolder(itemView);
        } else {
            throw new RuntimeException("there is no type that matches the type "
                    + viewType
                    + " + make sure your using types correctly");
        }
    }

    /**
     * Builds a name (bold, 1.1 times size), a newline and the price, preferring displayPrice over
     * the formatted numeric price. Example: name Tea, price 10, old price 12 shows "Tea", then 10
     * followed by 12 struck through in the theme color. A non-empty pack size is appended last in
     * the theme color.
     */
    private void bindItemText(Item item, TextView textView) {
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.1f);
        SpannableStringBuilder name = new SpannableStringBuilder(item.getItemName());
        name.setSpan(boldSpan, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        name.setSpan(relativeSizeSpan, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(name);
        textView.append("\n");
        if (!TextUtils.isEmpty(item.getDisplayPrice())) {
            textView.append(item.getDisplayPrice());
        } else {
            textView.append(com.mimevo.utils.Utils.formatRupees(item.getPrice().doubleValue(), countryCode, currencyCode));
        }

        // The struck-out old price appears only when oldPrice is set and differs from price.
        if (item.getOldPrice() != null
                && !item.getOldPrice().equals(item.getPrice())) {
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.theme_color));
            String price = com.mimevo.utils.Utils.formatRupees(item.getOldPrice().doubleValue(), countryCode, currencyCode);
            SpannableStringBuilder cutPriceString = new SpannableStringBuilder(price);
            cutPriceString.setSpan(strikethroughSpan, 0, cutPriceString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            cutPriceString.setSpan(colorSpan, 0, cutPriceString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.append("  ");
            textView.append(cutPriceString);
        }

        if (!TextUtils.isEmpty(item.getPackSize())) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.theme_color));
            SpannableStringBuilder packSize = new SpannableStringBuilder(item.getPackSize());
            packSize.setSpan(colorSpan, 0, packSize.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.append("  ");
            textView.append(packSize);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder triHolder, int i) {
        // Binding position 0 starts a fresh map, dropping rows that may now show other items.
        if (i == 0) {
            // reset content
            holdersByItemId.clear();
        }

        if (triHolder instanceof MainViewHolder) {
            final MainViewHolder holder = (MainViewHolder) triHolder;
            // Only reached for TYPE_ITEM positions, which are always below items.size().
            Item item = items.get(i);

            holder.foodTypeImage.setVisibility(item.isFoodTypeShown() ? View.VISIBLE : View.GONE);
            holder.foodTypeImage.setImageResource((item.getIsVeg() == 1) ? R.drawable.veg : R.drawable.nonveg);

            bindItemText(item, holder.categoryNameView);

            int currentQuantity = item.getTotalQuantity();
            holder.quantityText.setText(String.valueOf(currentQuantity));
            holder.plusButton.setImageResource(R.drawable.ic_plus_dark_selector);
            holder.quantitySelector.setVisibility(View.VISIBLE);
            // At zero quantity only the themed plus button shows; any positive quantity also shows
            // minus and the count.
            if (currentQuantity == 0) {
                // neutral
                holder.plusButton.setImageResource(R.drawable.ic_plus_theme_selector);
                holder.minusButton.setVisibility(View.GONE);
                holder.quantityText.setVisibility(View.GONE);
            } else {
                // positive
                holder.minusButton.setVisibility(View.VISIBLE);
                holder.quantityText.setVisibility(View.VISIBLE);
            }

            int visibility;
            holder.descriptionView.setText(item.getDescription());
            // The tag carries the adapter position so the shared click handler can find the item
            // when this holder is rebound.
            holder.descriptionView.setTag(i);

            if (!TextUtils.isEmpty(item.getDescription())) {
                visibility = View.VISIBLE;
                // Descriptions longer than 80 characters show either the first 80 characters plus
                // the "more" label, or the full text plus the "less" label, depending on the
                // item's expanded flag.
                if (item.getDescription().length() > 80) {
                    SpannableStringBuilder builder;
                    int substringIndex;
                    if (item.isExpanded()) {
                        builder = new SpannableStringBuilder(activity.getString(R.string.less));
                        substringIndex = item.getDescription().length();
                    } else {
                        builder = new SpannableStringBuilder(activity.getString(R.string.more));
                        substringIndex = 80;
                    }
                    holder.descriptionView.setText(item.getDescription().substring(0, substringIndex));
                    // Only the appended label is colored, because the span covers just the builder
                    // and not the description text.
                    builder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.theme_color)), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.descriptionView.append(" ");
                    holder.descriptionView.append(builder);
                }
            } else {
                visibility = View.GONE;
            }

            holder.descriptionView.setVisibility(visibility);

            // In search mode the last item row hides its separator with INVISIBLE, which keeps its
            // space; other rows show it.
            if (!showSeparators) {
                holder.separatorImage.setVisibility((i == items.size() - 1) ? View.INVISIBLE : View.VISIBLE);
            }

            holder.descriptionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int position = (int) v.getTag();
                        Item item = items.get(position);
                        TextView textView = (TextView) v;
                        // The current state is read from the text shown: more than 85 characters
                        // counts as expanded and collapses, otherwise it expands. A full rebind
                        // then redraws every row.
                        if (item.getDescription().length() > 80) {
                            if (textView.getText().toString().length() > 85) {
                                item.setExpanded(false);
                            } else {
                                item.setExpanded(true);
                            }
                            notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // A closed vendor, or one with isAvailable 0, hides the quantity selector on every
            // item row.
            if (callback.getVendor() != null) {
                if ((1 == callback.getVendor().getIsClosed()) || (callback.getVendor().getIsAvailable() == 0)) {
                    holder.quantitySelector.setVisibility(View.GONE);
                }
            }

            // Recycled holders may carry the grey unavailable background, so it is reset on each
            // bind before the availability check.
            holder.itemLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
            if (!item.isAvailable()) {
                holder.quantitySelector.setVisibility(View.GONE);
                holder.itemLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.menu_item_selector_color_F7));
            }

            // The unavailability message appears only when a vendor is present; otherwise it is
            // hidden.
            if (!item.isAvailable() && callback.getVendor() != null) {
                holder.itemView.findViewById(R.id.textViewAboutItemDescriptionError).setVisibility(View.VISIBLE);
                ((TextView) holder.itemView.findViewById(R.id.textViewAboutItemDescriptionError)).setTypeface(Fonts.regular(activity));
            } else {
                holder.itemView.findViewById(R.id.textViewAboutItemDescriptionError).setVisibility(View.GONE);
                ((TextView) holder.itemView.findViewById(R.id.textViewAboutItemDescriptionError)).setTypeface(Fonts.regular(activity));
            }

            try {
                // The thumbnail is preferred over the full image, and the row image is hidden when
                // both are empty or when loading throws.
                if (TextUtils.isEmpty(item.getImageUrl()) && TextUtils.isEmpty(item.getThumbnailUrl())) {
                    holder.itemImage.setVisibility(View.GONE);
                } else {
                    holder.itemImage.setVisibility(View.VISIBLE);
                    Picasso.with(activity)
                            .load(!TextUtils.isEmpty(item.getThumbnailUrl()) ? item.getThumbnailUrl() : item.getImageUrl())
                            .placeholder(R.drawable.ic_fresh_item_placeholder)
                            .fit().centerCrop()
                            .error(R.drawable.ic_fresh_item_placeholder)
                            .into(holder.itemImage);
                }
            } catch (Exception e) {
                e.printStackTrace();
                holder.itemImage.setVisibility(View.GONE);
            }

            // The name block gets a minimum height of 70 units, scaled by ASSL's minimum ratio.
            holder.categoryNameView.setMinimumHeight((int) (70f * ASSL.getMinRatio()));

            // Each clickable view is tagged with its position because the listeners below read the
            // tag, not the bind-time index.
            holder.minusButton.setTag(i);
            holder.plusButton.setTag(i);
            holder.itemLayout.setTag(i);
            holder.itemImage.setTag(i);

            // Tapping the image opens a pager with the full image URL only; an item with just a
            // thumbnail opens nothing.
            holder.itemImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int position = (int) v.getTag();
                        Item item = items.get(position);
                        if (item != null && !TextUtils.isEmpty(item.getImageUrl())) {
                            ReviewImagePagerDialog reviewImagePagerDialog = ReviewImagePagerDialog.newInstanceWithImageUrl(0, item.getImageUrl());
                            reviewImagePagerDialog.show(activity.getFragmentManager(),
                                    ReviewImagePagerDialog.class.getSimpleName());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Callback.canAddItem returning true adds at once. Otherwise the Callback may call
            // onAddConfirmed later, for example after asking the user, which runs the same add.
            View.OnClickListener addClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int position = (int) v.getTag();
                        final Item item = items.get(position);
                        CallbackCheckForAdd callbackCheckForAdd = new CallbackCheckForAdd() {
                            @Override
                            public void onAddConfirmed(int position, Item item) {
                                addItem(position, item, true);
                            }
                        };

                        if (callback.canAddItem(position, item, callbackCheckForAdd)) {
                            addItem(position, item, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            holder.plusButton.setOnClickListener(addClickListener);

            // Customizable items with one selection, and plain items with exactly one selection,
            // are decremented in place. Their list is cleared at zero and onItemRemoved follows.
            // Customizable items with any other count, and plain items with more than one
            // selection, ask the Callback to pick a selection. Plain items with none do nothing.
            holder.minusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int position = (int) v.getTag();
                        Item item = items.get(position);

                        if (item.getCustomizeItems().size() > 0) {
                            if (item.getItemSelectedList().size() == 1) {
                                item.getItemSelectedList().get(0).setQuantity(item.getItemSelectedList().get(0).getQuantity() - 1);
                                if (item.getItemSelectedList().get(0).getQuantity() == 0) {
                                    item.getItemSelectedList().clear();
                                }
                                notifyDataSetChanged();
                                callback.onItemRemoved(position, item);
                            } else {
                                callback.onSelectionsRequested(position, item);
                            }
                        } else {
                            if (item.getItemSelectedList().size() > 1) {
                                callback.onSelectionsRequested(position, item);
                            } else if (item.getItemSelectedList().size() == 1) {
                                // single notes item, update quantity
                                item.getItemSelectedList().get(0).setQuantity(item.getItemSelectedList().get(0).getQuantity() - 1);
                                if (item.getItemSelectedList().get(0).getQuantity() == 0) {
                                    item.getItemSelectedList().clear();
                                }
                                notifyDataSetChanged();
                                callback.onItemRemoved(position, item);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });

            // Tapping an unavailable row, when a vendor is present, shows the message and the
            // vendor's not-available toast. Any other tap adds with forcePopup set, which opens
            // vendor or item detail rather than changing quantity directly.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int position = (int) v.getTag();
                        Item item = items.get(position);

                        if (!item.isAvailable() && callback.getVendor() != null) {
                            holder.itemView.findViewById(R.id.textViewAboutItemDescriptionError).setVisibility(View.VISIBLE);
                            ((TextView) holder.itemView.findViewById(R.id.textViewAboutItemDescriptionError)).setTypeface(Fonts.regular(activity));
                            Utils.showToast(activity, callback.getVendor().getItemNotAvailableText(activity), 1);
                        } else {
                            holder.itemView.findViewById(R.id.textViewAboutItemDescriptionError).setVisibility(View.GONE);
                            ((TextView) holder.itemView.findViewById(R.id.textViewAboutItemDescriptionError)).setTypeface(Fonts.regular(activity));
                            addItem(position, item, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            // Removing the holder from any earlier id first keeps each holder mapped under one id
            // only, so highlightItemById cannot click a row that now shows another item.
            holdersByItemId.values().remove(holder);
            holdersByItemId.put(item.getItemId(), holder);
        } else if (triHolder instanceof ViewHolderBlank) {
            ViewHolderBlank loadingViewHolder = (ViewHolderBlank) triHolder;
            // The footer is shown on every bind.
            loadingViewHolder.rootLayout.setVisibility(View.VISIBLE);
        } else if (triHolder instanceof SubCategoryViewHolder) {
            ((SubCategoryViewHolder) triHolder).subCategoryNameView.setText(items.get(i).getItemName().toUpperCase());
        } else if (triHolder instanceof CategoryViewHolder) {
            CategoryViewHolder categoryViewHolder = ((CategoryViewHolder) triHolder);
            // Category rows come after the items, so a row at i = 5 with four items shows
            // categories.get(1).
            int position = i - items.size();
            categoryViewHolder.nameView.setText(categories.get(position).getCategoryName().toUpperCase());
            categoryViewHolder.container.setTag(position);
            categoryViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int position = (int) v.getTag();
                        // The tag holds the category index, not the adapter position, so it reads
                        // categories directly.
                        callback.onCategoryClicked(categories.get(position));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * Host hooks: add and remove results, add approval, vendor status used to hide selectors,
     * choosing among several selections, and category taps from search mode.
     */
    public interface Callback {
        void onItemAdded(int position, Item item, boolean added);

        void onItemRemoved(int position, Item item);

        boolean canAddItem(int position, Item item, CallbackCheckForAdd checkForAdd);

        MenusResponse.Vendor getVendor();

        void onSelectionsRequested(int position, Item item);

        void onCategoryClicked(Category category);
    }

    /**
     * Passed to canAddItem so an add can be confirmed after the call returns; the adapter's
     * implementation calls addItem with forcePopup set.
     */
    public interface CallbackCheckForAdd {
        void onAddConfirmed(int position, Item item);
    }

    /**
     * Looks up each row view once and sets the regular font on the three text views, so
     * onBindViewHolder only fills content and listeners.
     */
    class MainViewHolder extends RecyclerView.ViewHolder {

        public TextView categoryNameView, descriptionView, quantityText;
        public RelativeLayout itemLayout;
        public LinearLayout quantitySelector;
        private ImageView itemImage, foodTypeImage, minusButton, plusButton, separatorImage;


        public MainViewHolder(View convertView, Context context) {
            super(convertView);
            itemLayout = convertView.findViewById(R.id.relativeLayoutItem);
            quantitySelector = convertView.findViewById(R.id.linearLayoutQuantitySelector);
            itemImage = convertView.findViewById(R.id.ivItemImage);
            foodTypeImage = convertView.findViewById(R.id.imageViewFoodType);
            minusButton = convertView.findViewById(R.id.imageViewMinus);
            plusButton = convertView.findViewById(R.id.imageViewPlus);
            separatorImage = convertView.findViewById(R.id.saperatorImage);

            quantityText = convertView.findViewById(R.id.textViewQuantity);
            quantityText.setTypeface(Fonts.regular(context));

            categoryNameView = convertView.findViewById(R.id.textViewItemCategoryName);
            categoryNameView.setTypeface(Fonts.regular(context));

            descriptionView = convertView.findViewById(R.id.textViewAboutItemDescription);
            descriptionView.setTypeface(Fonts.regular(context));
        }
    }


    /**
     * Footer row; onBindViewHolder only makes its root layout visible.
     */
    class ViewHolderBlank extends RecyclerView.ViewHolder {

        public RelativeLayout rootLayout;

        public ViewHolderBlank(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.relative);
        }
    }

    /**
     * Header row for subcategories and search-section labels; its text is set in upper case on
     * bind.
     */
    class SubCategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView subCategoryNameView;

        public SubCategoryViewHolder(View constraintLayout, Context context) {
            super(constraintLayout);

            subCategoryNameView = constraintLayout.findViewById(R.id.tvSubCategoryName);
            subCategoryNameView.setTypeface(Fonts.bold(context));
        }
    }

    /**
     * Search-mode category row; container carries the category index tag and the click listener.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public TextView nameView;

        public CategoryViewHolder(View constraintLayout) {
            super(constraintLayout);
            container = constraintLayout.findViewById(R.id.relative);
            nameView = constraintLayout.findViewById(R.id.tvCategoryName);
        }
    }

}
