/*
 * Shows the meal add-on items from the activity's second product category, with a collapsible cart
 * panel and a proceed bar. Add-on taps and cart row taps both save the changed item through the
 * hosting FreshActivity. Each change then re-reads totals and the cart list from the activity to
 * update the item count text, the proceed label and both lists. The activity owns the cart and the
 * products response, while this fragment keeps a local add-on list and whatever list getCartItems
 * returns. The fragment registers on the activity's event bus between onStart and onStop.
 */
package com.mimevo.fragments;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mimevo.adapters.AddOnItemsAdapter;
import com.mimevo.adapters.FreshCartItemsAdapter;
import com.mimevo.adapters.MealAdapter;
import com.mimevo.analytics.GAUtils;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.SubItem;
import com.squareup.otto.Bus;

import java.util.ArrayList;

import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.jugnoo.utils.NonScrollListView;

import production.tryprides.customer.R;

/**
 * Acts as MealAdapter.Callback so AddOnItemsAdapter can report add and remove taps. The like,
 * add-request and refresh hooks return false, and decrement is always allowed.
 */
public class MealAddonItemsFragment extends Fragment implements MealAdapter.Callback {

    private View rootView;
    private FreshActivity activity;
    private RelativeLayout rootLayout;

    private NonScrollListView addOnsListView;

    /**
     * This list is the backing list for addOnsAdapter. recalculateCartCount clears and refills it
     * in place, so the adapter keeps seeing the same instance.
     */
    private ArrayList<SubItem> addOnItems = new ArrayList<>();
    private AddOnItemsAdapter addOnsAdapter;
    private RelativeLayout proceedLayout;
    private TextView proceedText;
    /**
     * This field is reassigned from activity.getCartItems() in refreshCartAdapter. The cart
     * adapter callbacks remove entries from it by index.
     */
    public ArrayList<SubItem> cartItems;
    /**
     * Holds the sum of selected quantities across the add-on items only, not the whole cart. Its
     * only use is choosing the proceed or skip-and-proceed label.
     */
    private int cartCount = 0;

    private RelativeLayout cartTopLayout;
    private TextView cartItemsText;
    private TextView cartTotalUndiscountText;
    private ImageView cartArrow;
    private ImageView deleteCartImage;
    private ImageView cartSeparator;
    private LinearLayout cartExpansionLayout;
    private NonScrollListView cartListView;
    private NonScrollListView chargesListView;
    private FreshCartItemsAdapter cartAdapter;
    private Bus eventBus;


    /**
     * Saves the item through the activity and shows the new count from the returned pair. It bumps
     * cartCount by one instead of recounting, then reloads the cart list so the expanded panel
     * shows the addition.
     */
    @Override
    public void onItemAdded(int position, SubItem data) {
        activity.saveSubItemToCart(data);
        showCartItemCount(activity.updateCartValuesGetTotalPrice());
        cartCount++;
        updateProceedLabel();
        refreshCartAdapter();
        GAUtils.event(activity.getGaCategory(), "Add ons ", "Item Added to Cart ");
    }

    /**
     * Mirrors onItemAdded with cartCount lowered by one. The same saveSubItemToCart call serves
     * both directions.
     */
    @Override
    public void onItemRemoved(int position, SubItem data) {
        activity.saveSubItemToCart(data);
        showCartItemCount(activity.updateCartValuesGetTotalPrice());
        cartCount--;
        updateProceedLabel();
        refreshCartAdapter();
    }

    @Override
    public boolean shouldDecrement(int position, SubItem data) {
        return true;
    }

    @Override
    public boolean onAddRequested(SubItem data, MealAdapter.CallbackCheckForAdd callbackCheckForAdd) {
        return false;
    }

    @Override
    public boolean onLikeClicked(SubItem data, int position) {
        return false;
    }

    @Override
    public boolean shouldRefreshList() {
        return false;
    }

    @Override
    public void onRemovalRequested(int position, SubItem data) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_addon_items, container, false);
        GAUtils.trackScreenView("Meals Add ons ");
        // The host must be a FreshActivity, or this cast throws.
        activity = (FreshActivity) getActivity();
        activity.setupFragmentUI(this);
        eventBus = activity.getBus();

        rootLayout = (RelativeLayout) rootView.findViewById(R.id.linearLayoutRoot);
        // A scaling failure is only logged, so the rest of the view still gets built.
        if(rootLayout != null) {
            try {
                new ASSL(activity, rootLayout, 1134, 720, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        addOnsListView = (NonScrollListView) rootView.findViewById(R.id.listViewAddonItems);

        proceedLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutProceed);
        proceedText = (TextView) rootView.findViewById(R.id.textViewProceed);
        proceedText.setTypeface(Fonts.regular(activity));

        // The proceed bar height is forced to the dp_54 dimension after inflation, overriding the
        // layout value.
        ViewGroup.LayoutParams proceedParams = proceedLayout.getLayoutParams();
        proceedParams.height = getResources().getDimensionPixelSize(R.dimen.dp_54);
        proceedLayout.setLayoutParams(proceedParams);
        // addOnsAdapter is still null at this point, so this call only fills addOnItems and sets
        // the label. The adapter created below picks up the filled list.
        recalculateCartCount();
        ViewGroup addOnsHeader = (ViewGroup)activity.getLayoutInflater().
                inflate(R.layout.list_item_addon_header, addOnsListView, false);

        // The header row gets a fixed height of 124 before ASSL.scaleView adjusts it.
        ViewGroup.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                124);
        addOnsHeader.setLayoutParams(params);
        ASSL.scaleView(addOnsHeader);
        // Passing isSelectable false makes the list ignore taps on the header row.
        addOnsListView.addHeaderView(addOnsHeader, null, false);

        TextView textViewCompleteMeal = (TextView) addOnsHeader.findViewById(R.id.textViewCompleteMeal);
        textViewCompleteMeal.setTypeface(Fonts.regular(activity));
        addOnsAdapter = new AddOnItemsAdapter(activity, addOnItems, this,
                activity.getResources().getString(R.string.default_currency),
                activity.getResources().getString(R.string.default_currency));
        addOnsListView.setAdapter(addOnsAdapter);

        proceedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Proceed always opens the merged checkout, whichever label is showing.
                activity.getTransactionUtils().showFreshCheckoutMerged(activity, activity.getRelativeLayoutContainer());
                GAUtils.event(activity.getGaCategory(), "Add ons ", "Skip and Proceed ");
            }
        });

        // cartAdapter is null here, so this only loads cartItems for the adapter constructed
        // below.
        refreshCartAdapter();

        cartTopLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutCartTop);
        cartItemsText = (TextView) rootView.findViewById(R.id.textViewCartItems);
        cartItemsText.setTypeface(Fonts.regular(activity));
        cartTotalUndiscountText = (TextView) rootView.findViewById(R.id.textViewCartTotalUndiscount);
        cartTotalUndiscountText.setVisibility(View.GONE);
        cartArrow = (ImageView) rootView.findViewById(R.id.imageViewCartArrow);
        deleteCartImage = (ImageView) rootView.findViewById(R.id.imageViewDeleteCart);
        cartSeparator = (ImageView) rootView.findViewById(R.id.imageViewCartSep);
        cartSeparator.setVisibility(View.GONE);
        cartExpansionLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutCartExpansion);
        chargesListView = (NonScrollListView) rootView.findViewById(R.id.listViewCharges);
        chargesListView.setVisibility(View.GONE);

        cartListView = (NonScrollListView) rootView.findViewById(R.id.listViewCart);
        // Each cart row change re-saves the item and recomputes activity totals. It then refreshes
        // the count text and recounts add-on quantities, so both panels stay in step.
        cartAdapter = new FreshCartItemsAdapter(activity, cartItems, false, new FreshCartItemsAdapter.Callback() {
            @Override
            public void onItemIncremented(int index, SubItem cartItem) {
                activity.saveSubItemToCart(cartItem);
                activity.updateCartValues();
                refreshCartCount();
                recalculateCartCount();
                GAUtils.event(activity.getGaCategory(), "Add ons ", "Cart Existing Item Increased ");
            }

            @Override
            public void onItemDecremented(int index, SubItem cartItem) {
                activity.saveSubItemToCart(cartItem);
                // An item that reaches zero is removed by index before totals are recomputed, so
                // the index must match the list the adapter is showing.
                if (cartItem.getSubItemQuantitySelected() == 0) {
                    cartItems.remove(index);
                }
                activity.updateCartValues();
                refreshCartCount();
                recalculateCartCount();
                handleEmptyCart();
                GAUtils.event(activity.getGaCategory(), "Add ons ", "Cart Existing Item Decreased ");
            }

            @Override
            public boolean canDecrement(int position, SubItem cartItem) {
                // The activity decides whether a decrement is permitted. On rejection, only the
                // add-on quantities are recounted.
                return activity.checkForMinus(position, cartItem);
            }

            @Override
            public void onDecrementRejected(int position, SubItem cartItem) {
                activity.handleMinusRejected();
                recalculateCartCount();
            }

            @Override
            public void onSubscriptionRowClicked() {
                // Reloads the adapter with the current cartItems and a null second argument, as
                // refreshCartAdapter does.
                cartAdapter.updateData(cartItems, null,
                        activity.getResources().getString(R.string.default_currency),
                        activity.getResources().getString(R.string.default_currency));
            }
        }, this, activity.getResources().getString(R.string.default_currency),
                activity.getResources().getString(R.string.default_currency));
        cartListView.setAdapter(cartAdapter);

        // The cart panel starts collapsed, with the arrow at 180 degrees. The click listener below
        // toggles between this state and expanded with rotation 0.
        cartExpansionLayout.setVisibility(View.GONE);
        deleteCartImage.setVisibility(View.GONE);
        cartArrow.setRotation(180);

        cartTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cartExpansionLayout.getVisibility() == View.VISIBLE) {
                    cartExpansionLayout.setVisibility(View.GONE);
                    deleteCartImage.setVisibility(View.GONE);
                    cartArrow.setRotation(180);
                } else {
                    cartExpansionLayout.setVisibility(View.VISIBLE);
                    deleteCartImage.setVisibility(View.VISIBLE);
                    cartArrow.setRotation(0);
                    GAUtils.event(activity.getGaCategory(), "Add ons ", "Cart View Expanded ");
                }
            }
        });

        deleteCartImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting the cart is delegated wholly to the activity.
                activity.deleteCart();
                GAUtils.event(activity.getGaCategory(), "Add ons ", "Cart Emptied ");
            }
        });

        // Refresh the cart count shortly after the view is created
        activity.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // refreshCartCount catches exceptions, so a failure in this delayed call is only
                // logged.
                refreshCartCount();
            }
        }, 100);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the views scaled by ASSL under rootLayout, then requests garbage collection.
        ASSL.releaseViews(rootLayout);
        System.gc();
    }

    /**
     * Zeroes and saves every cart item before clearing the local list, because clearing first
     * would skip the saves. It then raises the activity's refresh flag, which onHiddenChanged
     * consumes.
     */
    public void clearCart() {
        for (SubItem subItem : cartItems) {
            subItem.setSubItemQuantitySelected(0);
            activity.saveSubItemToCart(subItem);
        }
        activity.updateCartValues();
        refreshCartCount();
        cartItems.clear();
        activity.setRefreshCart(true);
        cartAdapter.notifyDataSetChanged();
        handleEmptyCart();
    }

    private void handleEmptyCart() {
        // An empty cart gets one more updateCartValues call after an item is removed or the cart
        // is cleared.
        if (cartItems.size() == 0) {
            activity.updateCartValues();
        }
    }

    /**
     * Refills addOnItems from category index 1 and sums their selected quantities; for example,
     * two add-ons at quantities 2 and 1 give cartCount 3. An exception at the get(1) lookup or
     * earlier leaves addOnItems empty and cartCount 0. The label is still updated and the adapter
     * notified afterwards.
     */
    private void recalculateCartCount() {
        try {
            cartCount = 0;
            addOnItems.clear();
            addOnItems.addAll(activity.getProductsResponse().getCategories().get(1).getSubItems());
            for (SubItem subItem : addOnItems) {
                cartCount += subItem.getSubItemQuantitySelected();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        updateProceedLabel();

        if (addOnsAdapter != null) {
            addOnsAdapter.notifyDataSetChanged();
        }
    }

    private void updateProceedLabel() {
        // Any positive count shows proceed, and zero or less shows skip and proceed.
        proceedText.setText(cartCount > 0 ? R.string.proceed : R.string.skip_and_proceed);
    }

    private void refreshCartCount() {
        try {
            showCartItemCount(activity.updateCartValuesGetTotalPrice());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshCartAdapter() {
        // cartItems is assigned even while cartAdapter is still null, so the adapter built later
        // gets the current list.
        cartItems = activity.getCartItems();
        if(cartAdapter != null) {
            cartAdapter.updateData(cartItems, null,
                    activity.getResources().getString(R.string.default_currency),
                    activity.getResources().getString(R.string.default_currency));
        }
    }

    private void showCartItemCount(Pair<Double, Integer> data) {
        // Only the Integer second value of the pair is shown, and the Double first value is
        // ignored here.
        cartItemsText.setText(activity.getString(R.string.cart_items_format, String.valueOf(data.second)));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            activity.setupFragmentUI(this);
            if (activity.isRefreshCart()) {
                activity.updateCartValues();
                cartAdapter.notifyDataSetChanged();
                addOnsAdapter.notifyDataSetChanged();
                activity.updateCartValuesGetTotalPrice();
            }
            activity.setRefreshCart(false);
            refreshCartCount();
            refreshCartAdapter();
            recalculateCartCount();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, and onStop unregisters, so registrations on the bus stay
        // paired.
        eventBus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        eventBus.unregister(this);
    }

}
