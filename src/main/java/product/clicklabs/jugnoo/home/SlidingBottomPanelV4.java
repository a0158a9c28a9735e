/*
 * Wires the home screen's bottom sliding panel. It picks a collapsed height, finds the panel, its
 * summary rows and the ride options fragment in the given root view, and keeps them in step as the
 * panel moves. The constructor fixes panelHeight and then calls bindViews, which binds the views,
 * applies the height, installs the slide listener, optionally sets up the tabbed pager and posts a
 * first refresh. Taps on the cash, fare and offers rows go through onOptionClick, which expands or
 * collapses the panel and switches the pager's page. The public refresh, updateRegionCount and
 * resumeCashFragment methods let callers redraw offers, fare, payment and region state from the
 * shared Data object.
 */
package product.clicklabs.jugnoo.home;


import product.clicklabs.mivevex.home.HomeActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.mimevo.analytics.GAUtils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import product.clicklabs.mivevex.Data;
import product.clicklabs.jugnoo.datastructure.MenuInfoTags;
import product.clicklabs.mivevex.datastructure.PaymentOption;
import product.clicklabs.mivevex.datastructure.ProductType;
import product.clicklabs.jugnoo.home.adapters.SlidingBottomFragmentAdapter;
import product.clicklabs.jugnoo.home.fragments.RequestRideOptionsFragment;
import product.clicklabs.mivevex.home.fragments.SlidingBottomCashFragment;
import product.clicklabs.mivevex.home.models.Region;
import product.clicklabs.jugnoo.home.models.RideTypeValue;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.Fonts;
import com.mimevo.widgets.PagerSlidingTabStrip;

import production.tryprides.customer.R;

public class SlidingBottomPanelV4 {
    private SlidingUpPanelLayout slidingPanel;
    private RequestRideOptionsFragment rideOptionsFragment;
    private ImageView extraImage, surgeImage;
    private TextView minFareValue;
    private TextView cashValue;
    private HomeActivity homeActivity;
    /**
     * Collapsed panel height in pixels. It is set once in the constructor and reapplied by
     * updatePanelHeight; 0 gives the panel no collapsed height.
     */
    private int panelHeight;
    private TextView offersValue;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private SlidingBottomFragmentAdapter pagerAdapter;
    private LinearLayout linearLayoutSlidingBottomSingle, linearLayoutSlidingBottom;
    private ImageView paymentOptionImage;
    
    public SlidingBottomPanelV4(HomeActivity homeActivity, View rootView) {
        Bundle args = new Bundle();
        this.homeActivity = homeActivity;
  
        // The height is 125 scaled by ASSL.getMinRatio() when the resource flag is on or more than
        // one region exists, otherwise 0. For example, a ratio of 0.8 gives (int) 100.0 = 100.
        // When the flag is off, Data.autoData must be non-null here.
        if (homeActivity.getResources().getBoolean(R.bool.show_sliding_bottom_fragment)) {
            ASSL.getMinRatio();
            panelHeight = (int) (ASSL.getMinRatio() * 125);
        } else if (Data.autoData.getRegions().size() > 1) {
            panelHeight = (int) (ASSL.getMinRatio() * 125);
        } else {
            panelHeight = 0;
        }
        
        // panelHeight has to be set before this call, because bindViews applies it through
        // updatePanelHeight.
        bindViews(rootView);
        
        
    }
    
    
    private void bindViews(View rootView) {
        linearLayoutSlidingBottomSingle = (LinearLayout) rootView.findViewById(R.id.linearLayoutSlidingBottomSingle);
        linearLayoutSlidingBottom = (LinearLayout) rootView.findViewById(R.id.linearLayoutSlidingBottom);
        
        TextView textViewMinFare = (TextView) rootView.findViewById(R.id.textViewMinFare);
        textViewMinFare.setTypeface(Fonts.bodyFont(homeActivity));
        minFareValue = (TextView) rootView.findViewById(R.id.textViewMinFareValue);
        minFareValue.setTypeface(Fonts.bodyFont(homeActivity));
        
        TextView textViewOffers = (TextView) rootView.findViewById(R.id.textViewOffers);
        textViewOffers.setTypeface(Fonts.bodyFont(homeActivity));
        offersValue = (TextView) rootView.findViewById(R.id.textViewOffersValue);
        offersValue.setTypeface(Fonts.bodyFont(homeActivity));
        
        cashValue = (TextView) rootView.findViewById(R.id.textViewCashValue);
        cashValue.setTypeface(Fonts.bodyFont(homeActivity));
        paymentOptionImage = (ImageView) rootView.findViewById(R.id.imageViewPaymentOp);
        
        
        extraImage = (ImageView) rootView.findViewById(R.id.imageViewExtraForSliding);
        surgeImage = (ImageView) rootView.findViewById(R.id.imageViewSurgeOverSlidingBottom);
        
        
        // Looked up by id in the activity's fragment manager, so the fragment must already be
        // attached when this panel is built. Most later calls on it sit inside try blocks that
        // print any failure.
        rideOptionsFragment = ((RequestRideOptionsFragment) homeActivity.getSupportFragmentManager()
                .findFragmentById(R.id.frag));
        extraImage = (ImageView) rootView.findViewById(R.id.imageViewExtraForSliding);
        ImageView priorityTipIcon = (ImageView) rootView.findViewById(R.id.imageViewPriorityTip);
        slidingPanel = (SlidingUpPanelLayout) rootView.findViewById(R.id.slidingLayout);
        
        if (homeActivity.getResources().getBoolean(R.bool.show_sliding_bottom_fragment)) {
            // The parallax offset is 295 scaled the same way as the height; a ratio of 0.8 gives
            // 236.
            slidingPanel.setParallaxOffset((int) (ASSL.getMinRatio() * 295));
        }
        
        
        // Applies panelHeight now that slidingPanel is bound.
        updatePanelHeight();
        
        slidingPanel.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                try {
                    extraImage.setVisibility(View.VISIBLE);
                    // Shows the overlay as soon as the panel moves away from fully expanded
                    // (offset below 1.0), because onPanelExpanded hides it.
                    if (homeActivity.panelOverlayView.getVisibility() == View.GONE &&
                            slideOffset < 1.0f) {
                        homeActivity.panelOverlayView.setVisibility(View.VISIBLE);
                    }
                    rideOptionsFragment.updateFareEstimateVisibility();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
            @Override
            public void onPanelCollapsed(View panel) {
                // On collapse, the image that collapses the panel on tap is hidden, the overlay
                // returns, and the activity is notified.
                try {
                    extraImage.setVisibility(View.GONE);
                    homeActivity.panelOverlayView.setVisibility(View.VISIBLE);
                    rideOptionsFragment.updateFareEstimateVisibility();
                    homeActivity.onBottomPanelCollapsed(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
            @Override
            public void onPanelExpanded(View panel) {
                try {
                    extraImage.setVisibility(View.VISIBLE);
                    homeActivity.panelOverlayView.setVisibility(View.GONE);
                    rideOptionsFragment.updateFareEstimateVisibility();
                    homeActivity.getPanelAnchorView().setVisibility(View.VISIBLE);
                    homeActivity.updatePanelButtons(true, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
            @Override
            public void onPanelAnchored(View panel) {
                // Unlike the slide, collapse and expand callbacks, this call and the hidden one
                // are not wrapped in try, so an exception from the fragment reaches the panel.
                rideOptionsFragment.updateFareEstimateVisibility();
            }
            
            @Override
            public void onPanelHidden(View panel) {
                rideOptionsFragment.updateFareEstimateVisibility();
            }
        });
        
        
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        tabStrip.setTextColorResources(R.color.theme_color, R.color.grey_dark);
        
        // Without the flag, the pager is left without an adapter.
        if (homeActivity.getResources().getBoolean(R.bool.show_sliding_bottom_fragment)) {
            setupViewPager();
        }
        
        
        extraImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                extraImage.setVisibility(View.GONE);
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });
        
        rootView.findViewById(R.id.linearLayoutCash).setOnClickListener(optionClickListener);
        rootView.findViewById(R.id.linearLayoutFare).setOnClickListener(optionClickListener);
        rootView.findViewById(R.id.linearLayoutOffers).setOnClickListener(optionClickListener);
        // The offers row and its divider are shown only when the OFFERS menu tag is enabled.
        if (Data.isMenuTagEnabled(MenuInfoTags.OFFERS)) {
            rootView.findViewById(R.id.linearLayoutOffers).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.ivOffersSingleDiv).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.linearLayoutOffers).setVisibility(View.GONE);
            rootView.findViewById(R.id.ivOffersSingleDiv).setVisibility(View.GONE);
        }
        
        
        // Any failure here, such as Data.autoData being null, is ignored, and both row layouts
        // keep their current visibility.
        try {
            updateRegionCount(Data.autoData.getRegions().size());
        } catch (Exception e) {
        }
        
        // Posting defers the first refresh to the UI thread's queue, so it runs after bindViews
        // and the constructor have returned.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }
    
    /**
     * The adapter uses the activity's fragment manager, and the tab strip is bound only after the
     * adapter is set so it can read the pages.
     */
    private void setupViewPager() {
        pagerAdapter = new SlidingBottomFragmentAdapter(homeActivity,
                homeActivity.getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
    }
    
    public ImageView getExtraImage() {
        return extraImage;
    }
    
    public ImageView getPaymentOptionImage() {
        return paymentOptionImage;
    }
    
    public ImageView getSurgeImage() {
        return surgeImage;
    }
    
    public RequestRideOptionsFragment getRideOptionsFragment() {
        return rideOptionsFragment;
    }
    
    public SlidingUpPanelLayout getSlidingPanel() {
        return slidingPanel;
    }
    
    public TextView getCashValue() {
        return cashValue;
    }
    
    public TextView getMinFareValue() {
        return minFareValue;
    }
    
    
    /**
     * Shared by the cash, fare and offers rows, so every tap on them goes through onOptionClick.
     */
    private View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onOptionClick(v);
        }
    };
    
    /**
     * Tapping a summary item expands a collapsed panel and moves to its tab: cash is 0, fare is 1,
     * offers is 2. Tapping the item whose tab is already showing on an expanded panel collapses the
     * panel again, so the same item toggles it.
     */
    public void onOptionClick(View v) {
        // The state is read before expanding, so a panel this call has just expanded is not then
        // collapsed again by the checks below.
        boolean wasCollapsed = slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED;
        if (wasCollapsed) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
        switch (v.getId()) {
            case R.id.linearLayoutCash:
                if (!wasCollapsed && viewPager.getCurrentItem() == 0) {
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                } else {
                    viewPager.setCurrentItem(0, true);
                }
                // The analytics event is logged on every tap, whether the tap expanded, switched
                // or collapsed the panel.
                GAUtils.trackEvent("Rides ", "Home ", "Wallet Clicked ");
                break;
            
            case R.id.linearLayoutFare:
                if (!wasCollapsed && viewPager.getCurrentItem() == 1) {
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                } else {
                    viewPager.setCurrentItem(1, true);
                }
                GAUtils.trackEvent("Rides ", "Home ", "Fare Details Clicked ");
                break;
            
            case R.id.linearLayoutOffers:
                if (!wasCollapsed && viewPager.getCurrentItem() == 2) {
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                } else {
                    viewPager.setCurrentItem(2, true);
                }
                GAUtils.trackEvent("Rides ", "Home ", "Offer Clicked ");
                break;
        }
    }
    
    public ViewPager getViewPager() {
        return viewPager;
    }
    
    /**
     * Redraws the collapsed summary and the ride options fragment from Data. The offers text shows
     * the number of applicable ride coupons, and "-" when there are none or the list is null. In
     * the null case, the fragment's offers count is not refreshed.
     */
    public void refresh() {
        try {
            updatePanelHeight();
            if (Data.userData.getApplicablePromoCoupons(ProductType.AUTO, homeActivity, false) != null) {
                
                if (Data.userData.getApplicablePromoCoupons(ProductType.AUTO, homeActivity, false).size() > 0) {
                    // For example, three applicable coupons show "3", and an empty list shows "-".
                    offersValue.setText(String.valueOf(Data.userData.getApplicablePromoCoupons(ProductType.AUTO, homeActivity, false).size()));
                } else {
                    offersValue.setText("-");
                }
                rideOptionsFragment.refreshOffersCount();
            } else {
                offersValue.setText("-");
            }
            // These fragment refreshes run in this order after the offers text. An exception in
            // any step skips the rest and is only printed.
            rideOptionsFragment.updateRegionList();
            rideOptionsFragment.refreshFareDisplay();
            rideOptionsFragment.applySavedCouponIfAny();
            rideOptionsFragment.refreshPaymentModeDisplay();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * More than one region shows the multi-row layout. A count of 0 or 1 shows the single-row
     * layout and also makes the activity's anchor view visible and updates its panel buttons.
     */
    public void updateRegionCount(int count) {
        if (count > 1) {
            linearLayoutSlidingBottomSingle.setVisibility(View.GONE);
            linearLayoutSlidingBottom.setVisibility(View.VISIBLE);
        } else {
            linearLayoutSlidingBottomSingle.setVisibility(View.VISIBLE);
            linearLayoutSlidingBottom.setVisibility(View.GONE);
            homeActivity.getPanelAnchorView().setVisibility(View.VISIBLE);
            homeActivity.updatePanelButtons(true, false);
        }
    }
    
    /**
     * Applies the panelHeight fixed in the constructor; the region loop can end early on the first
     * pool region with non-empty pool text. Any exception, for example from missing region data,
     * is printed and leaves the height unchanged.
     */
    public void updatePanelHeight() {
        try {
            for (Region region : Data.autoData.getRegions()) {
                if (region.getRideType() == RideTypeValue.POOL.getOrdinal()
                        && region.getPoolInfo() != null
                        && !region.getPoolInfo().getText().equalsIgnoreCase("")) {
                    slidingPanel.setPanelHeight(panelHeight);
                    return;
                }
            }
            slidingPanel.setPanelHeight(panelHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Brings the cash page and the payment display back in line with the stored payment option. It
     * is tolerant of a missing Data.autoData, fragment or pager, and any other failure is printed.
     */
    public void resumeCashFragment() {
        try {
            if (Data.autoData != null) {
                // A stored RAZOR_PAY pickup option falls back to CASH while that option is
                // disabled, so the display below never shows a payment method that cannot be used.
                if (Data.autoData.getPickupPaymentOption() == PaymentOption.RAZOR_PAY.getOrdinal() && !Data.autoData.isRazorpayEnabled()) {
                    Data.autoData.setPickupPaymentOption(PaymentOption.CASH.getOrdinal());
                }
            }
            if (rideOptionsFragment != null) {
                rideOptionsFragment.refreshPaymentModeDisplay();
            }
            if (viewPager != null) {
                // tag the ViewPager gives to the fragment of its first page
                String name = "android:switcher:" + viewPager.getId() + ":0";
                Fragment fragmentHome = homeActivity.getSupportFragmentManager().findFragmentByTag(name);
                // The first page must be a SlidingBottomCashFragment. Its onResume is called
                // directly to redraw it, and a page of another type would throw a
                // ClassCastException that the catch below prints.
                if (fragmentHome != null) {
                    ((SlidingBottomCashFragment) fragmentHome).onResume();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
