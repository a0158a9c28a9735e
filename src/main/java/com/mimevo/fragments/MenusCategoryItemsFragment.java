/*
 * Shows one menu category's items in a scrolling list inside FreshActivity, reading that category
 * from the activity's vendor menu response at the index passed in the fragment arguments. The list
 * adapter reports cart changes through its callbacks to the activity, which updates totals, logs
 * analytics events in restaurant mode and opens checkout. The adapter's item-added and
 * item-located callbacks come back here to scroll the list and highlight or flash a row.
 * Pull-to-refresh posts SwipeCheckout(0) on the activity's Otto bus, and a SwipeCheckout with
 * position 1 stops the spinner. onCreateView must run first, because it sets the bus, adapter and
 * layout manager that the other methods use.
 */
package com.mimevo.fragments;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mimevo.adapters.MenusCategoryItemsAdapter;
import com.mimevo.analytics.GAUtils;
import com.mimevo.bus.SwipeCheckout;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.menus.Category;
import com.mimevo.retrofit.model.menus.Item;
import com.mimevo.retrofit.model.menus.MenusResponse;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Prefs;

import production.tryprides.customer.R;

@SuppressLint("ValidFragment")
public class MenusCategoryItemsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private LinearLayout rootLayout;
    private RecyclerView itemsRecyclerView;
    LinearLayout disclaimerLayout;
    TextView categoryNameView, categoryDescriptionView;
    /**
     * Null until onCreateView builds it, so scrollAndHighlight and selectItem check it before use.
     */
    private MenusCategoryItemsAdapter adapter;
    private View rootView;
    private FreshActivity activity;
    private SwipeRefreshLayout swipeContainer;
    private ImageView noMealsView;
    /**
     * Kept as a field so scrollAndHighlight can scroll to a row and look up its view after layout.
     */
    private LinearLayoutManager layoutManager;

    /**
     * The category position is later used as an index into getCategories() in onCreateView, so it
     * must be in range for the activity's current vendor menu.
     */
    public static MenusCategoryItemsFragment newInstance(int position, int isVendorMenu) {
        MenusCategoryItemsFragment fragment = new MenusCategoryItemsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("category_position", position);
        bundle.putInt("is_vendor_menu", isVendorMenu);
        fragment.setArguments(bundle);
        return fragment;
    }

    // Scrolls to the updated item and briefly flashes its background
    public void scrollAndHighlight() {


        if (adapter == null)
            return;

        // Picks the scroll target from the adapter: the searched item position first, then the
        // searched subcategory position. Zero counts as "none", so with item 0 and subcategory 5
        // the target is 5, and with both 0 nothing happens.
        int updateItemId;
        if (adapter.getSearchedItemPosition() != 0) {
            updateItemId = adapter.getSearchedItemPosition();
        } else if (adapter.getSearchedSubcategoryPosition() != 0) {
            updateItemId = adapter.getSearchedSubcategoryPosition();
        } else {
            updateItemId = -1;
        }

        if (updateItemId == -1) {
            return;
        }

        // Offset 0 places the target row flush with the top of the list.
        layoutManager.scrollToPositionWithOffset(updateItemId, 0);
        final int pos = updateItemId;
        // Posted so the lookup runs after the scroll's layout pass; before that pass the row may
        // have no attached view.
        itemsRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                final View itemView = layoutManager.findViewByPosition(pos);
                // ArgbEvaluator blends the two colours channel by channel over 800 ms, from white
                // to light grey.
                ObjectAnimator anim = ObjectAnimator.ofObject(itemView, "backgroundColor",
                        new ArgbEvaluator(), Color.WHITE,
                        ContextCompat.getColor(activity, R.color.grey_light_more));
                anim.setDuration(800);
                anim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // When the first half ends, the colour runs back from grey to white for
                        // another 800 ms, giving a flash of about 1.6 s.
                        ObjectAnimator anim1 = ObjectAnimator.ofObject(itemView, "backgroundColor",
                                new ArgbEvaluator(), ContextCompat.getColor(activity, R.color.grey_light_more),
                                Color.WHITE);
                        anim1.setDuration(800);
                        anim1.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                anim.start();
            }
        });

    }

    /**
     * Does nothing before the adapter exists. The id is passed unchanged to the adapter's
     * highlight logic.
     */
    public void selectItem(int updateItemId) {
        if (adapter != null) {
            adapter.highlightItemById(updateItemId);
        }
    }

    /**
     * True rebuilds the adapter's item list through buildItemList(true), while false only rebinds
     * the existing rows. In both cases onCreateView must already have created the adapter.
     */
    public void refreshItems(boolean addRestaurant) {
        if (addRestaurant) {
            adapter.buildItemList(true);
        } else
            adapter.notifyDataSetChanged();
    }

    /**
     * Taken from the activity in onCreateView and shared with its other subscribers. onStart and
     * onStop depend on it being set.
     */
    protected Bus bus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fresh_category_items, container, false);

        try {

            Bundle b = this.getArguments();
            // All view setup, the bus and the adapter depend on this argument being present;
            // without it only the inflated layout is returned.
            if (b.containsKey("category_position")) {
                final int position = b.getInt("category_position");
                activity = (FreshActivity) getActivity();
                bus = activity.getBus();
                rootLayout = (LinearLayout) rootView.findViewById(R.id.llRoot);

                if (rootLayout != null) {
                    try {
                        // Scales the layout against a 1134 by 720 reference size. A failure is
                        // only logged, and setup continues unscaled.
                        new ASSL(activity, rootLayout, 1134, 720, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                noMealsView = (ImageView)rootView. findViewById(R.id.noMealsView);
                noMealsView.setVisibility(View.GONE);

                categoryNameView = (TextView) rootView.findViewById(R.id.textViewItemCategoryName);
                categoryDescriptionView = (TextView) rootView.findViewById(R.id.textViewItemCategoryDescription);
                disclaimerLayout = (LinearLayout) rootView.findViewById(R.id.llDiclaimer);
                itemsRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerViewCategoryItems);
                layoutManager = new LinearLayoutManager(activity);
                itemsRecyclerView.setLayoutManager(layoutManager);
                itemsRecyclerView.setItemAnimator(new DefaultItemAnimator());
                itemsRecyclerView.setHasFixedSize(false);
                swipeContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
                swipeContainer.setOnRefreshListener(this);
                swipeContainer.setColorSchemeResources(R.color.white);
                swipeContainer.setProgressBackgroundColorSchemeResource(R.color.grey_icon_color);
                swipeContainer.setSize(SwipeRefreshLayout.DEFAULT);
                // Stores the delivery app type in preferences each time the view is created.
                Prefs.with(activity).save("sp_apptype", Data.NEW_DELIVERY_APP_TYPE);
                // Pull-to-refresh is turned off while the activity is in restaurant mode.
                if (((FreshActivity) getActivity()).isRestaurantMode()) {
                    swipeContainer.setEnabled(false);
                } else {
                    swipeContainer.setEnabled(true);
                }

                // The disclaimer block stays hidden in both branches. The category name and
                // description text are filled in only when the description is non-empty.
                if (((FreshActivity) getActivity()).getVendorMenuResponse().getCategories().get(position).getDescription().isEmpty()) {
                    disclaimerLayout.setVisibility(View.GONE);

                } else {
                    disclaimerLayout.setVisibility(View.GONE);
                    categoryNameView.setText(((FreshActivity) getActivity()).getVendorMenuResponse().getCategories().get(position).getCategoryName());
                    categoryDescriptionView.setText(((FreshActivity) getActivity()).getVendorMenuResponse().getCategories().get(position).getDescription());
                }


                // The adapter receives the category at this position, the menu's currency code and
                // symbol, the cart callback and the scroll/highlight callback.
                adapter = new MenusCategoryItemsAdapter(activity, position, activity.getVendorMenuResponse().getCategories().get(position), new MenusCategoryItemsAdapter.Callback() {
                    @Override
                    public void onItemRemoved(int itemPosition, Item currentItem) {
                        activity.updateCartValues();
                        if (activity.isRestaurantMode()) {
                            GAUtils.trackEvent(activity.getGaCategory(), "Restaurant Home ", "Item Decreased ");
                        }
                    }

                    @Override
                    public void onItemAdded(int itemPosition, Item currentItem, boolean isItemAdded) {
                        // An empty or negative cart total triggers the activity's empty-cart
                        // handling before the totals are refreshed.
                        if (activity.getCartTotal() <= 0)
                            activity.handleEmptyCart();

                        activity.updateCartValues();

                        // In restaurant mode, isItemAdded true logs "Item Added" and false logs
                        // "Item Increased".
                        if (activity.isRestaurantMode()) {
                            if (isItemAdded)
                                GAUtils.trackEvent(activity.getGaCategory(), "Restaurant Home ", "Item Added ");
                            else
                                GAUtils.trackEvent(activity.getGaCategory(), "Restaurant Home ", "Item Increased ");
                        }
                    }

                    @Override
                    public void onCategoryClicked(Category category) {

                    }

                    @Override
                    public MenusResponse.Vendor getVendor() {
                        return activity.getSelectedVendor();
                    }

                    @Override
                    public void onSelectionsRequested(int itemPosition, Item newItem) {
                        // Tells the user to lower the quantity from checkout. "View cart" clicks
                        // the activity's checkout bar, and "Cancel" has an empty handler, so it
                        // only closes the dialog.
                        DialogPopup.showTwoButtonDialog(activity, "",
                                activity.getString(R.string.you_have_to_decrease_quantity_from_checkout),
                                activity.getString(R.string.view_cart), activity.getString(R.string.cancel),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        activity.getCheckoutBar().performClick();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }, true, false);
                    }

                    @Override
                    public boolean canAddItem(int itemPosition, Item currentItem, MenusCategoryItemsAdapter.CallbackCheckForAdd addCallback) {
                        // The activity decides whether the item may be added and gets addCallback
                        // so it can report back.
                        return activity.checkForAdd(itemPosition, currentItem, addCallback);
                    }
                }, activity.getVendorMenuResponse().getCurrencyCode(), activity.getVendorMenuResponse().getCurrency(), new MenusCategoryItemsAdapter.ItemAdded() {
                    @Override
                    public void onItemAddedAt(int itemPosition) {
                        // itemPosition is not used here; scrollAndHighlight reads the target from
                        // the adapter's searched positions instead.
                        scrollAndHighlight();
                    }

                    @Override
                    public void onItemLocated(int itemPosition, final int scrollPosition) {
                        // Scrolls to the row first and then waits 200 ms so the row is laid out
                        // before selectItem highlights it by scrollPosition.
                        itemsRecyclerView.scrollToPosition(itemPosition);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                selectItem(scrollPosition);
                            }
                        }, 200);

                    }
                });
                itemsRecyclerView.setAdapter(adapter);


            }

        } catch (Exception e) {
            // Any failure during setup, such as a bad index or a missing view, is only logged, and
            // the partly set-up view is still returned.
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the views that ASSL scaled in onCreateView.
        ASSL.releaseViews(rootLayout);
        System.gc();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means bus events reach the fragment
        // only while it is started.
        bus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        bus.unregister(this);
    }

    @Subscribe
    public void updateSwipe(SwipeCheckout swipeCheckout) {
        // Only position 1 ends the refresh spinner; every other position is ignored here.
        if (swipeCheckout.position == 1) {
            swipeContainer.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // The refresh itself is left to whichever subscriber handles SwipeCheckout(0). The spinner
        // keeps running until updateSwipe receives position 1.
        bus.post(new SwipeCheckout(0));
    }


}
