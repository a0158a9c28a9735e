/*
 * Drives the ride-request options panel on the home screen: a horizontal list of regions (vehicle
 * choices), payment mode, fare, offers count, priority tip and surge marker. Most state lives in
 * the global Data.autoData and Data.userData, plus this fragment's selectedRegion and the static
 * appliedCoupon. onCreateView binds the views and refreshes payment mode, then posts an
 * offers-count refresh and, half a second later, restores a saved region through
 * homeActivity.applyRegionSelection. Choosing a region by index goes through selectRegionAt and
 * refreshSelectedRegion, which copies that region's fare structure into Data.autoData and redraws
 * fare, tip, pool-specific layout and heights. Coupon state is filled lazily by
 * ensureCouponSelected and changed by applyCouponAt, applySavedCouponIfAny and setAppliedCoupon.
 */
package product.clicklabs.jugnoo.home.fragments;


import product.clicklabs.mivevex.home.fragments.SlidingBottomCashFragment;
import product.clicklabs.mivevex.home.fragments.SlidingBottomFareFragment;
import product.clicklabs.mivevex.home.fragments.SlidingBottomOffersFragment;
import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.analytics.GAUtils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

import product.clicklabs.mivevex.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.CouponInfo;
import product.clicklabs.jugnoo.datastructure.MenuInfoTags;
import product.clicklabs.mivevex.datastructure.ProductType;
import product.clicklabs.mivevex.datastructure.PromoCoupon;
import product.clicklabs.mivevex.datastructure.PromotionInfo;
import product.clicklabs.mivevex.home.HomeActivity;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.mivevex.home.adapters.VehiclesTabAdapter;
import product.clicklabs.jugnoo.home.dialogs.FareDetailsDialog;
import product.clicklabs.mivevex.home.dialogs.PaymentOptionDialog;
import product.clicklabs.mivevex.home.dialogs.PromoCouponsDialog;
import product.clicklabs.mivevex.home.models.Region;
import product.clicklabs.jugnoo.home.models.RideTypeValue;
import product.clicklabs.jugnoo.promotion.ReferralActions;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Prefs;
import product.clicklabs.mivevex.utils.Utils;
import production.tryprides.customer.R;

/**
 * Requires a HomeActivity host, because onCreateView casts getActivity() to it; most methods use
 * homeActivity and the views it binds, so they only work after onCreateView has run.
 */
@SuppressLint("ValidFragment")
public class RequestRideOptionsFragment extends Fragment {

    /**
     * Set only in onCreateView; every refresh method dereferences it.
     */
    private HomeActivity homeActivity;
    private LinearLayout slidingBottomLayout, singleSupplyLayout;
    private LinearLayout paymentModeLayout, fareLayout, fareEstimateLayout;

    private LinearLayout paymentModeLayoutMs, minFareLayoutMs;
    private TextView paymentModeValue, minFareValue, minFareValueMs, fareEstimateButtonMs;
    private TextView offersModeText;
    private ImageView offerDividerOld;
    private TextView paymentModeValueMs;
    private TextView baseFareLabel;
    private TextView offersText;

    public PaymentOptionDialog paymentOptionDialog;

    private RecyclerView vehiclesRecycler;

    private RelativeLayout priorityTipLayout;
    private TextView priorityTipValue;

    /**
     * Null until getSelectedRegion, updateRegionList, selectRegionAt or setSelectedRegion fills
     * it; read through getSelectedRegion everywhere except onRegionCountChanged.
     */
    private Region selectedRegion = null;
    /**
     * Id -1 marks the explicit "no coupon" choice; onCreateView replaces it with a copy carrying
     * the localized title.
     */
    private PromoCoupon noCouponOption = new CouponInfo(-1, "");

    /**
     * Static, so one value is shared by every instance of this fragment and outlives a recreated
     * view; stays null until ensureCouponSelected or a coupon setter runs.
     */
    private static PromoCoupon appliedCoupon;


    private RelativeLayout multipleSupplyLayout;
    private ImageView paymentModeIcon, paymentModeIconMs, offerDivider;

    private LinearLayout rideDetailsLayout, starSavingsLayout;

    private View rootView;

    private VehiclesTabAdapter vehiclesAdapter;

    private TextView starSavingsText, maxPeopleText;
    private TextView priorityTipValueMs;

    public PromoCouponsDialog promoCouponsDialog;


    private FareDetailsDialog fareDetailsDialog;

    /**
     * getPaymentOptionDialog() creates the dialog if it does not exist yet, so this never meets a
     * null dialog object; refreshCashFragment sits outside the try and runs even if dismissing
     * fails.
     */
    private void closePaymentDialogAndRefresh() {
        try {
            if(getPaymentOptionDialog().getDialog() != null) {
                if(getPaymentOptionDialog().getDialog().isShowing()) {
                    getPaymentOptionDialog().dismissDialog();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        refreshCashFragment();
    }

    private void refreshCashFragment() {
        try {
            // Pager tabs of the sliding bottom panel are found by their ViewPager tag
            Fragment fragment = homeActivity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + homeActivity.getSlidingBottomPanel().getViewPager().getId() + ":0");
            // Calling onResume directly re-runs that page's own refresh; any failure in the lookup
            // is ignored so the payment refresh that called this still completes.
            if (fragment instanceof SlidingBottomCashFragment) {
                ((SlidingBottomCashFragment) fragment).onResume();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Returns the index of the region whose id matches the "region_id" preference, or 0 when the
     * preference is -1 or no id matches; e.g. a saved 7 with region ids [3, 7, 9] gives 1.
     */
    private int findSavedRegionIndex(ArrayList<Region> regions) {
        int selectedRegionId = Prefs.with(homeActivity).getInt("region_id", -1);
        int regionIndex = 0;
        if (selectedRegionId != -1) {
            for (int i = 0; i < regions.size(); i++) {
                if (regions.get(i).getRegionId().intValue() == selectedRegionId) {
                    regionIndex = i;
                    break;
                }
            }
        }

        // Clears the preference every time, so a saved region is restored only once.
        Prefs.with(homeActivity).saveInt("region_id", -1);
        return regionIndex;
    }

    /**
     * Created on first use with a callback that does nothing on dismiss, then reused.
     */
    private FareDetailsDialog getFareDetailsDialog() {
        if (fareDetailsDialog == null) {
            fareDetailsDialog = new FareDetailsDialog(homeActivity, new FareDetailsDialog.Callback() {
                @Override
                public void onDismissed() {

                }
            });
        }
        return fareDetailsDialog;
    }


    /**
     * Writes the same fare text to this fragment, the fare page at pager position 1 and the
     * sliding panel, then re-evaluates the surge marker; an exception stops the remaining steps
     * silently.
     */
    public void refreshFareDisplay() {
        try {
            minFareValue.setText(Data.autoData.getFareStructure().getFareText(homeActivity));

            Fragment fragment = homeActivity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + homeActivity.getSlidingBottomPanel().getViewPager().getId() + ":1");
            if (fragment instanceof SlidingBottomFareFragment) {
                ((SlidingBottomFareFragment) fragment).updateFare();
            }

            homeActivity.getSlidingBottomPanel().getMinFareValue().setText(Data.autoData.getFareStructure().getFareText(homeActivity));
            updateFareEstimateVisibility();
        } catch (Exception e) {

        }
    }

    /**
     * Looks for the region matching the selected one on operator id, vehicle type and ride type,
     * and makes its fare structure the current one; if none matches, the previous fare structure
     * stays.
     */
    public void refreshSelectedRegion() {
        try {
            ArrayList<Region> regions = Data.autoData.getRegions();

            for (int i = 0; i < regions.size(); i++) {
                if (regions.get(i).getOperatorId() == getSelectedRegion().getOperatorId()
                        && regions.get(i).getVehicleType().equals(getSelectedRegion().getVehicleType())
                        && regions.get(i).getRideType().equals(getSelectedRegion().getRideType())) {
                    Data.autoData.setFareStructure(regions.get(i).getFareStructure());
                    break;
                }
            }

            minFareValue.setText(Data.autoData.getFareStructure().getFareText(homeActivity));
            minFareValueMs.setText(Data.autoData.getFareStructure().getFareText(homeActivity));
            // Max-people label is rebuilt from the string resource plus the selected region's
            // count, e.g. the label text, a space, then 4.
            maxPeopleText.setText(getResources().getString(R.string.max_people) + " " + getSelectedRegion().getMaxPeople());
            updatePriorityTip();
            // The region's ride type is what gets compared with the pool ordinal inside
            // onVehicleTypeChanged.
            onVehicleTypeChanged(getSelectedRegion().getRideType());
            refreshFareDisplay();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both offers labels show the title, a newline and the count of applicable ride coupons, e.g.
     * a title line then 3, or a dash when the count is 0.
     */
    public void refreshOffersCount() {
        try {
            if (Data.userData.getApplicablePromoCoupons(ProductType.AUTO, homeActivity, false).size() > 0) {
                offersText.setText(homeActivity.getResources().getString(R.string.nl_offers) + "\n" + Data.userData.getApplicablePromoCoupons(ProductType.AUTO, homeActivity, false).size());
                offersModeText.setText(homeActivity.getResources().getString(R.string.nl_offers) + "\n" + Data.userData.getApplicablePromoCoupons(ProductType.AUTO, homeActivity, false).size());
            } else {
                offersText.setText(homeActivity.getResources().getString(R.string.nl_offers) + "\n-");
                offersModeText.setText(homeActivity.getResources().getString(R.string.nl_offers) + "\n-");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try, so the offers page at pager position 2 is refreshed even when
        // counting fails.
        refreshOffersFragment();

    }

    public void refreshPaymentModeDisplay() {
        try {
            ArrayList<Region> regions = Data.autoData.getRegions();
            Region region = null;

            // The stored pickup option is first passed through the wallet core's resolver before
            // any region rule is applied.
            int paymentOption = MyApplication.getInstance().getWalletCore().resolveIciciUpi
                    (Data.autoData.getPickupPaymentOption());

            // With several regions the selection comes from the fragment held by the sliding
            // panel; with exactly one that region is used; with none there is no region and no
            // restriction applies.
            if (regions.size() > 1) {
                region = homeActivity.slidingBottomPanel.getRideOptionsFragment().getSelectedRegion();
            }
            else if (regions.size() > 0) {
                region = regions.get(0);
            }


            // A region's restricted modes replace the chosen option: if restrictions are [2] and
            // the option is 2, HomeUtil.getAllowedPaymentOption picks another; if the option is 3,
            // it is kept unchanged.
            if (region != null && region.getRestrictedPaymentModes().size() > 0) {
                if (region.getRestrictedPaymentModes().contains(paymentOption)) {
                    Data.autoData.setPickupPaymentOption(HomeUtil.getAllowedPaymentOption(paymentOption, homeActivity));
                }
                else {
                    Data.autoData.setPickupPaymentOption(paymentOption);
                }
            }
            else {
                Data.autoData.setPickupPaymentOption(paymentOption);
            }

            // Icon and subtitle are written to both the single and multiple layouts and to the
            // sliding panel, all from the option just stored.
            paymentModeIcon.setImageResource(MyApplication.getInstance().getWalletCore().getSmallIconRes
                    (Data.autoData.getPickupPaymentOption()));
            paymentModeIconMs.setImageResource(MyApplication.getInstance().getWalletCore().getSmallIconRes
                    (Data.autoData.getPickupPaymentOption()));
            paymentModeValue.setText(MyApplication.getInstance().getWalletCore().getPaymentOptionSubtitle
                    (Data.autoData.getPickupPaymentOption(), homeActivity));
            paymentModeValueMs.setText(MyApplication.getInstance().getWalletCore().getPaymentOptionSubtitle
                    (Data.autoData.getPickupPaymentOption(), homeActivity));

            homeActivity.getSlidingBottomPanel().getPaymentOptionImage().setImageResource(MyApplication.getInstance().getWalletCore().getSmallIconRes
                    (Data.autoData.getPickupPaymentOption()));
            homeActivity.getSlidingBottomPanel().getCashValue().setText(MyApplication.getInstance().getWalletCore().getPaymentOptionSubtitle
                    (Data.autoData.getPickupPaymentOption(), homeActivity));

            // Closes an open payment dialog and refreshes the cash page before the activity
            // updates its own payment UI; exceptions anywhere above skip the rest silently.
            closePaymentDialogAndRefresh();

            homeActivity.updatePaymentModeUi();

        } catch (Exception e) {

        }
    }

    /**
     * Re-applies the region selection after Data.autoData's region list has changed, keeping the
     * previous choice when its id is still present.
     */
    public void updateRegionList() {
        try {
            ArrayList<Region> regions = Data.autoData.getRegions();

            if (regions.size() > 1) {
                boolean selectedFound = false;
                int selectedIndex = 0;
                for (int i = 0; i < regions.size(); i++) {
                    // getSelectedRegion() may itself fall back to the first region before this
                    // comparison; e.g. previous id 5 with new ids [2, 5] keeps index 1.
                    if (regions.get(i).getRegionId().equals(getSelectedRegion().getRegionId())) {
                        selectedRegion = regions.get(i);
                        selectedFound = true;
                        selectedIndex = i;
                        break;
                    }
                }

                // A vanished selection falls back to index 0; both branches call
                // applyRegionSelection with the same flags, only the index differs.
                if (!selectedFound) {
                    selectedRegion = regions.get(0);
                    selectedIndex = 0;
                    homeActivity.applyRegionSelection(selectedIndex, false, true);
                }
                else {
                    homeActivity.applyRegionSelection(selectedIndex, false, true);
                }
                vehiclesAdapter.setList(regions);
                homeActivity.updateRegionUi();
                onRegionCountChanged(regions.size());
            } else if (regions.size() > 0) {
                homeActivity.applyRegionSelection(0, false, false);
                selectedRegion = regions.get(0);
                onRegionCountChanged(regions.size());
            } else {
                // An empty list is handed to the activity, and selectedRegion is left as it was.
                homeActivity.handleNoRegions();
            }

            // Runs for every branch, so with several regions updateRegionUi is called twice.
            homeActivity.updateRegionUi();

        } catch (Exception e) {

        }

    }

    /**
     * Heights are in reference units scaled by ASSL.yScale(). With a scale of 1.5, 90 becomes
     * 135 px with the star layout and 100 becomes 150 px without it.
     */
    public void updateRideDetailsHeight() {
        // A null Data.userData is treated as not subscribed, giving the taller layout.
        if (Data.userData != null && Data.userData.isStarSubscribed()) {
            //if star appears
            starSavingsLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) rideDetailsLayout.getLayoutParams();
            llp.height = (int) (90 * ASSL.yScale());
            rideDetailsLayout.setLayoutParams(llp);

            LinearLayout.LayoutParams llp2 = (LinearLayout.LayoutParams)fareEstimateButtonMs.getLayoutParams();
            llp2.height = (int)(90*ASSL.yScale());
            fareEstimateButtonMs.setLayoutParams(llp2);
        } else {
            //if star does not appear
            starSavingsLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) rideDetailsLayout.getLayoutParams();
            llp.height = (int) (100 * ASSL.yScale());
            rideDetailsLayout.setLayoutParams(llp);

            LinearLayout.LayoutParams llp2 = (LinearLayout.LayoutParams)fareEstimateButtonMs.getLayoutParams();
            llp2.height = (int)(100*ASSL.yScale());
            fareEstimateButtonMs.setLayoutParams(llp2);
        }
    }

    public void onRegionCountChanged(int regionCount) {
        // Both layouts are hidden first; only the multiple-region layout is ever shown here, and
        // only for a count above 1, so a count of 0 or 1 leaves both hidden.
        singleSupplyLayout.setVisibility(View.GONE);
        multipleSupplyLayout.setVisibility(View.GONE);

        if (regionCount > 1) {
            multipleSupplyLayout.setVisibility(View.VISIBLE);
        }
        homeActivity.getSlidingBottomPanel().updateRegionCount(regionCount);


        // Reads the field directly, so selectedRegion must already be set; updateRegionList
        // assigns it before each of its calls.
        homeActivity.updateRideType(selectedRegion.getRideType());

        // Any non-empty region list clears the info message and shows the cleared text.
        if (regionCount > 0) {
            Data.autoData.setInfoMessage("");
            homeActivity.showInfoMessage(Data.autoData.getInfoMessage());
        }
    }

    /**
     * Unlike closePaymentDialogAndRefresh, this never creates the dialog and does not refresh the
     * cash page.
     */
    public void dismissPaymentDialog() {
        if (paymentOptionDialog != null) {
            paymentOptionDialog.dismissDialog();
        }
    }

    /**
     * Ensures a default is chosen first, so callers get a non-null coupon unless
     * ensureCouponSelected itself failed.
     */
    public PromoCoupon getAppliedCoupon() {
            ensureCouponSelected();

        return appliedCoupon;
    }

    /**
     * Asks the wallet core whether the current coupon fits the current pickup payment option; it
     * reads the field directly without choosing a default.
     */
    public boolean isAppliedCouponValid() {
            return MyApplication.getInstance().getWalletCore().checkCouponOption
                    (homeActivity,
                            Data.autoData.getPickupPaymentOption(), appliedCoupon);


    }

    /**
     * Created once and reused; its callback updates the activity's payment UI and then logs the
     * chosen option's name, with analytics failures ignored.
     */
    public PaymentOptionDialog getPaymentOptionDialog() {
        if (paymentOptionDialog == null) {
            paymentOptionDialog = new PaymentOptionDialog(homeActivity, homeActivity.getPaymentOptionSelector(), new PaymentOptionDialog.Callback() {
                @Override
                public void onPaymentModeUpdated() {
                    homeActivity.updatePaymentModeUi();

                    try {
                        GAUtils.trackEvent("Rides ", "Home Wallet Selected ", MyApplication.getInstance().getWalletCore().getPaymentOptionName
                                (Data.autoData.getPickupPaymentOption(), homeActivity));
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onDialogDismissed() {

                }
            });
        }
        return paymentOptionDialog;
    }


    /**
     * Created once; continuing resumes the ride request, and inviting shares the invite message
     * through the com.whatsapp package when installed, otherwise through a generic share.
     */
    public PromoCouponsDialog getPromoCouponsDialog() {
        if (promoCouponsDialog == null) {
            promoCouponsDialog = new PromoCouponsDialog(homeActivity, new PromoCouponsDialog.Callback() {
                @Override
                public void onContinue() {
                    homeActivity.continueRequestRide();
                }
                @Override
                public void onInviteFriends() {
                    if(Utils.isAppInstalled(homeActivity, "com.whatsapp")){
                        ReferralActions.shareOnWhatsApp(homeActivity, null, ReferralActions.getInviteMessage(homeActivity));
                    }
                    else{
                        ReferralActions.shareGeneric(homeActivity, null, null, ReferralActions.getInviteMessage(homeActivity), null);
                    }

                    GAUtils.trackEvent("Rides ", "No Offer Referral Dialog ", "Invite Friends Clicked ");
                }
            });
        }
        return promoCouponsDialog;
    }

    /**
     * Null or default selections fall back to the first region, or to a new empty Region when the
     * list is empty, so the result is not null while Data.autoData is set.
     */
    public Region getSelectedRegion() {
        ArrayList<Region> regions = Data.autoData.getRegions();

        if (selectedRegion == null || selectedRegion.isDefault() ) {
            if (regions.size() > 0) {
                selectedRegion = regions.get(0);
            } else {
                selectedRegion = new Region();
            }
        }

        return selectedRegion;
    }

    /**
     * Runs only when no coupon is set: with applicable coupons it picks the "don't apply" option
     * (id -1), otherwise a CouponInfo with id 0 and an empty title.
     */
    public void ensureCouponSelected() {
        try {
            if (appliedCoupon == null) {
                if (Data.userData.getApplicablePromoCoupons
                        (ProductType.AUTO, homeActivity, false).size() > 0) {
                    appliedCoupon = noCouponOption;
                } else {
                    appliedCoupon = new CouponInfo(0, "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a coupon that was saved in preferences for the current environment key, so each
     * environment keeps its own pending coupon.
     */
    public boolean applySavedCouponIfAny() {
        boolean applied = false;
        String batch = Config.getEnvironmentKey();
        try {
            int useCouponId = Prefs.with(homeActivity).getInt("sp_use_coupon_"+batch, -1);
            boolean useCouponIsCoupon = Prefs.with(homeActivity).getBoolean("sp_use_coupon_is_coupon_"+batch, false);
            // Ids of 0 or below mean nothing was saved; the list is fetched with the saved flag
            // true, which also makes applyCouponAt skip the ride-type check.
            if (useCouponId > 0) {
                ArrayList<PromoCoupon> coupons = Data.userData.getApplicablePromoCoupons
                        (ProductType.AUTO, homeActivity, true);
                for (int i = 0; i < coupons.size(); i++) {
                    PromoCoupon coupon = coupons.get(i);
                    // The boolean preference chooses between CouponInfo and PromotionInfo entries,
                    // and only an entry of that kind with the same account id counts.
                    if ((useCouponIsCoupon && coupon instanceof CouponInfo)
                            || (!useCouponIsCoupon && coupon instanceof PromotionInfo)) {
                        if (coupon.getAccountId() == useCouponId) {
                            if(coupon.getIsActive() == 1 && applyCouponAt(i, true)) {
                                // If the coupon is limited to vehicles that exclude the current
                                // region, the first region whose vehicle type equals the first
                                // allowed vehicle is selected.
                                if(coupon.getAllowedVehicles() != null
                                        && coupon.getAllowedVehicles().size()>0
                                        && !coupon.isApplicableFor(getSelectedRegion().getVehicleType(), getSelectedRegion().getOperatorId())){
                                    ArrayList<Region> regions = Data.autoData.getRegions();
                                    for (int j = 0; j < regions.size(); j++) {
                                        if (regions.get(j).getVehicleType().equals(coupon.getAllowedVehicles().get(0))) {
                                            homeActivity.applyRegionSelection(j, false, false);
                                            break;
                                        }
                                    }
                                }
                                Utils.showToast(homeActivity, homeActivity.getString(R.string.offer_auto_applied_message_format, getString(R.string.ride)), 1);
                            }
                            // Set as soon as a matching id is found, whether or not the coupon was
                            // active and accepted by applyCouponAt.
                            applied = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both preferences are reset on every path, including after an exception, so a saved
        // coupon is tried only once.
        Prefs.with(homeActivity).saveInt("sp_use_coupon_"+batch, -1);
        Prefs.with(homeActivity).saveBoolean("sp_use_coupon_is_coupon_"+batch, false);

        return applied;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_request_ride_options, container, false);
        // Replaces the placeholder with the localized "don't apply coupon" title; id -1 is
        // unchanged.
        noCouponOption = new CouponInfo(-1, getString(R.string.dont_apply_coupon_on_this_ride));

        // The cast fails with a ClassCastException under any other host activity.
        homeActivity = ((HomeActivity) getActivity());

        slidingBottomLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutSlidingBottom);
        try {
            if (slidingBottomLayout != null) {
                // Scales the sliding layout through ASSL against fixed reference dimensions;
                // failures leave the layout unscaled.
                new ASSL(getActivity(), slidingBottomLayout, 1134, 720, false);
            }
        } catch (Exception e) {

        }


        // Single supply layout
        singleSupplyLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutOptionsSingleSupply);


        paymentModeLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutPaymentMode);
        paymentModeIcon = (ImageView) rootView.findViewById(R.id.imageViewPaymentMode);
        paymentModeValue = (TextView) rootView.findViewById(R.id.textViewPaymentModeValue);
        paymentModeValue.setTypeface(Fonts.regular(homeActivity));

        fareLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutFare);
        TextView textViewMinFare = (TextView) rootView.findViewById(R.id.textViewMinFare);
        textViewMinFare.setTypeface(Fonts.regular(homeActivity));
        minFareValue = (TextView) rootView.findViewById(R.id.textViewMinFareValue);
        minFareValue.setTypeface(Fonts.regular(homeActivity));

        fareEstimateLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutFareEstimate);
        TextView textViewFareEstimate = (TextView) rootView.findViewById(R.id.textViewFareEstimate);
        textViewFareEstimate.setTypeface(Fonts.regular(homeActivity));

        // Multiple supply layout
        multipleSupplyLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutMultipleSupplyMain);


        paymentModeLayoutMs = (LinearLayout) rootView.findViewById(R.id.linearLayoutPaymentModeMS);
        paymentModeIconMs = (ImageView) rootView.findViewById(R.id.imageViewPaymentModeMS);
        paymentModeValueMs = (TextView) rootView.findViewById(R.id.textViewPaymentModeValueMS);
        paymentModeValueMs.setTypeface(Fonts.medium(homeActivity), Typeface.BOLD);

        offersModeText = (TextView) rootView.findViewById(R.id.textViewOffersMode);
        offerDividerOld = (ImageView) rootView.findViewById(R.id.ivOfferDivOld);
        offersModeText.setTypeface(Fonts.regular(homeActivity));


        minFareLayoutMs = (LinearLayout) rootView.findViewById(R.id.linearLayoutMinFareMS);
        baseFareLabel = (TextView) rootView.findViewById(R.id.textViewMinFareMS);
        baseFareLabel.setTypeface(Fonts.medium(homeActivity), Typeface.BOLD);
        minFareValueMs = (TextView) rootView.findViewById(R.id.textViewMinFareMSValue);
        minFareValueMs.setTypeface(Fonts.medium(homeActivity), Typeface.BOLD);

        maxPeopleText = (TextView) rootView.findViewById(R.id.textViewMaxPeople);
        maxPeopleText.setTypeface(Fonts.medium(homeActivity), Typeface.BOLD);

        offersText = (TextView) rootView.findViewById(R.id.textViewOffers);
        offerDivider = (ImageView) rootView.findViewById(R.id.ivOfferDiv);
        offersText.setTypeface(Fonts.medium(homeActivity), Typeface.BOLD);

        // The offers menu flag shows or hides both offers labels and both dividers together.
        if(Data.isMenuEnabled(MenuInfoTags.OFFERS)){
            offersText.setVisibility(View.VISIBLE);
            offerDivider.setVisibility(View.VISIBLE);
            offersModeText.setVisibility(View.VISIBLE);
            offerDividerOld.setVisibility(View.VISIBLE);
        }
        else{
            offersText.setVisibility(View.GONE);
            offerDivider.setVisibility(View.GONE);
            offersModeText.setVisibility(View.GONE);
            offerDividerOld.setVisibility(View.GONE);
        }

        fareEstimateButtonMs = (TextView) rootView.findViewById(R.id.textVieGetFareEstimateMS);
        fareEstimateButtonMs.setTypeface(Fonts.medium(homeActivity), Typeface.BOLD);

        priorityTipValueMs = (TextView) rootView.findViewById(R.id.textViewPriorityTipValueMS);
        priorityTipValueMs.setTypeface(Fonts.light(homeActivity));


        priorityTipValue = (TextView) rootView.findViewById(R.id.textViewPriorityTipValue);
        priorityTipValue.setTypeface(Fonts.regular(homeActivity));
        priorityTipLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutPriorityTip);


        vehiclesRecycler = (RecyclerView) rootView.findViewById(R.id.recyclerViewVehicles);
        // Horizontal list of regions; the adapter receives the region list as it stands at
        // creation.
        vehiclesRecycler.setLayoutManager(new LinearLayoutManager(homeActivity, LinearLayoutManager.HORIZONTAL, false));
        vehiclesRecycler.setItemAnimator(new DefaultItemAnimator());
        vehiclesRecycler.setHasFixedSize(false);
        // Captured as final so the delayed task below can check its size.
        final ArrayList<Region> regions = Data.autoData.getRegions();

        try {
            vehiclesAdapter = new VehiclesTabAdapter(homeActivity, regions, false);
            vehiclesRecycler.setAdapter(vehiclesAdapter);
        }
        catch (Exception e){
            e.printStackTrace();
        }

        rideDetailsLayout = (LinearLayout) rootView.findViewById(R.id.llRideDetailsOptions);
        starSavingsLayout = (LinearLayout) rootView.findViewById(R.id.llStarSavings);
        starSavingsLayout.setVisibility(View.GONE);
        starSavingsText = (TextView) rootView.findViewById(R.id.tvStarSavings);
        starSavingsText.setTypeface(Fonts.regular(homeActivity));

        // Every option view shares one listener that dispatches on view id.
        paymentModeLayout.setOnClickListener(optionClickListener);
        fareLayout.setOnClickListener(optionClickListener);
        fareEstimateLayout.setOnClickListener(optionClickListener);

        paymentModeLayoutMs.setOnClickListener(optionClickListener);
        minFareLayoutMs.setOnClickListener(optionClickListener);

        fareEstimateButtonMs.setOnClickListener(optionClickListener);

        offersText.setOnClickListener(optionClickListener);
        offersModeText.setOnClickListener(optionClickListener);

        // Giving the layout a click listener makes it clickable, so taps on its empty areas are
        // consumed instead of reaching views beneath it.
        multipleSupplyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Posted to the view, so the offers count is filled in on a later main-loop pass after
        // onCreateView returns.
        multipleSupplyLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshOffersCount();
            }
        });


        // Payment mode is resolved and shown during creation, before any region restore runs.
        refreshPaymentModeDisplay();

        try {
            maxPeopleText.setText(getResources().getString(R.string.max_people) + " " + getSelectedRegion().getMaxPeople());

            // A Handler built without arguments uses the current thread's looper; after 500 ms a
            // saved region is restored, but only when the list captured at creation held more than
            // one region.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if(Data.autoData != null) {
                            if (regions.size() > 1) {
                                // The index is looked up in the current region list, not the
                                // captured one.
                                int savedRegionIndex = findSavedRegionIndex(Data.autoData.getRegions());
                                homeActivity.applyRegionSelection(savedRegionIndex, false, true);
                            }
                        }

                    } catch (Exception e) {

                    }
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }


    /**
     * An out-of-range index leaves selectedRegion unchanged, but the adapter is still reset, the
     * list still scrolls to that index and the region refresh still runs.
     */
    public void selectRegionAt(int regionIndex) {
        ArrayList<Region> regions = Data.autoData.getRegions();

        if (regionIndex > -1 && regionIndex < regions.size()) {
            selectedRegion = regions.get(regionIndex);
        }
        vehiclesAdapter.setList(regions);
        vehiclesRecycler.getLayoutManager().scrollToPosition(regionIndex);

        refreshSelectedRegion();
    }


    View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The single-region and multiple-region views come in pairs that trigger the same
            // action.
            if (v.getId() == R.id.linearLayoutPaymentMode
                    ||v.getId() == R.id.linearLayoutPaymentModeMS) {
                getPaymentOptionDialog().show(-1, null);
                GAUtils.trackEvent("Rides ", "Home ", "Wallet Clicked ");
            }
            else if(v.getId() == R.id.linearLayoutFare||v.getId() == R.id.linearLayoutMinFareMS) {
                getFareDetailsDialog().showFareDetails();
                GAUtils.trackEvent("Rides ", "Home ", "Fare Details Clicked ");
            }
            else if(v.getId() == R.id.linearLayoutFareEstimate||v.getId() == R.id.textVieGetFareEstimateMS) {
                homeActivity.openFareEstimate();
                GAUtils.trackEvent("Rides ", "Home ", "Fare Estimate Clicked ");
            }
            else if (v.getId() == R.id.textViewOffers||v.getId() == R.id.textViewOffersMode) {
                    // The coupons dialog opens when there are applicable ride coupons or the
                    // favorite count is exactly 1; the click is logged either way.
                    if(Data.userData.getApplicablePromoCoupons
                            (ProductType.AUTO, homeActivity, false).size() > 0 || Data.userData.getFavoriteCount() == 1){
                        getPromoCouponsDialog().showCoupons(Data.userData.getApplicablePromoCoupons
                                (ProductType.AUTO, homeActivity, false));
                    }
                GAUtils.trackEvent("Rides ", "Home ", "Offer Clicked ");
            }
        }
    };


    public void setSelectedRegion(Region selectedRegion) {
        this.selectedRegion = selectedRegion;
    }

    /**
     * Null or a coupon not applicable to the activity's ride type id and service id becomes the
     * "no coupon" option; no wallet check or activity notification happens here.
     */
    public void setAppliedCoupon(PromoCoupon coupon) {
        if (coupon != null && coupon.isApplicableFor(homeActivity.getRideTypeId(), homeActivity.getSelectedServiceId())) {
            appliedCoupon = coupon;
        } else {
            appliedCoupon = noCouponOption;
        }
    }

    /**
     * Saved coupons skip the applicability check; an index outside the list, or an inapplicable
     * coupon, becomes the "no coupon" option.
     */
    public boolean applyCouponAt(int couponIndex, boolean saved) {
        ArrayList<PromoCoupon> coupons = Data.userData.getApplicablePromoCoupons
                (ProductType.AUTO, homeActivity, saved);
        PromoCoupon promoCoupon;
        if (couponIndex > -1 && couponIndex < coupons.size() && (saved || coupons.get(couponIndex).isApplicableFor(homeActivity.getRideTypeId(), homeActivity.getSelectedServiceId()))) {
            promoCoupon = coupons.get(couponIndex);

            GAUtils.trackEvent("Rides ", "Home Offer Selected ", promoCoupon.getDisplayTitle());
        } else {
            promoCoupon = noCouponOption;
        }

        // The wallet core must accept the coupon for the current pickup payment option; when it
        // does not, appliedCoupon is unchanged and false is returned.
        if (MyApplication.getInstance().getWalletCore().checkCouponOption
                (homeActivity,
                        Data.autoData.getPickupPaymentOption(), promoCoupon)) {
            // The activity is notified only when the account id changes: applied id 12 with new id
            // 12 is silent, while 12 then -1 notifies.
            boolean refreshFareData = appliedCoupon == null || appliedCoupon.getAccountId() != promoCoupon.getAccountId();
            appliedCoupon = promoCoupon;
            if(refreshFareData) {
                homeActivity.onAppliedCouponChanged();
            }
            return true;
        }

        return false;
    }

    public void updateFareEstimateVisibility() {
        try {
            // The surge marker needs all of: initial state, collapsed panel, fare factor above 1
            // and exactly one region; e.g. factor 1.5 with one region shows it, with two regions
            // hides it.
            boolean fareEstimateApplicable = (homeActivity.isInitialState() &&
                    homeActivity.getSlidingBottomPanel().getSlidingPanel().getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) &&
                    Data.autoData.getFareFactor() > 1d && Data.autoData.getRegions().size() == 1;
            if (fareEstimateApplicable) {
                // Even when applicable, the marker stays hidden unless the info panel exists and
                // is not expanded.
                if(homeActivity.getInfoPanel()!=null && !homeActivity.getInfoPanel().isExpanded()){
                    homeActivity.getSlidingBottomPanel().getSurgeImage().setVisibility(View.VISIBLE);
                } else homeActivity.getSlidingBottomPanel().getSurgeImage().setVisibility(View.GONE);
            } else {
                homeActivity.getSlidingBottomPanel().getSurgeImage().setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure hides the marker.
            homeActivity.getSlidingBottomPanel().getSurgeImage().setVisibility(View.GONE);
        }
    }

    public void onVehicleTypeChanged(int vehicleType) {
        // Pool hides the fare-estimate button and the payment layout in the multiple-region view
        // and rewrites the fare value; the label text is the same in both branches.
        if (vehicleType == RideTypeValue.POOL.getOrdinal()) {
            fareEstimateButtonMs.setVisibility(View.GONE);
            paymentModeLayoutMs.setVisibility(View.GONE);
            baseFareLabel.setText(homeActivity.getResources().getString(R.string.base_fare));
            minFareValueMs.setText(Data.autoData.getFareStructure().getFareText(homeActivity));

        } else {
            fareEstimateButtonMs.setVisibility(View.VISIBLE);
            paymentModeLayoutMs.setVisibility(View.VISIBLE);
            baseFareLabel.setText(homeActivity.getResources().getString(R.string.base_fare));
        }

        // Tip and heights are recomputed for every type change.
        updatePriorityTip();

        updateRideDetailsHeight();
    }

    public void refreshOffersFragment(){
        try {
            // Position 2 of the sliding panel pager is the offers page; its adapter is set up
            // again before the offers reload.
            Fragment fragment = homeActivity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + homeActivity.getSlidingBottomPanel().getViewPager().getId() + ":2");

            if (fragment instanceof SlidingBottomOffersFragment) {
                ((SlidingBottomOffersFragment) fragment).setupAdapter();
                ((SlidingBottomOffersFragment) fragment).refreshOffers();
            }
        } catch (Exception ignored) {}
    }

    public void updatePriorityTip() {
        double priorityTip   = getSelectedRegion().getCustomerFareFactor();

        // A factor below 1 shows the tip in any state, a factor above 1 only in the initial state,
        // and exactly 1 hides it; e.g. 1.25 outside the initial state is hidden.
        if((homeActivity.isInitialState() && priorityTip > 1) || priorityTip<1d){
            priorityTipLayout.setVisibility(View.VISIBLE);
            // The factor is formatted with Utils.getDecimalFormat() and inserted into the
            // format_x_without_space resource.
            priorityTipValue.setText(String.format(homeActivity.getResources()
                            .getString(R.string.format_x_without_space),
                    Utils.getDecimalFormat().format(priorityTip)));

        } else{
            priorityTipLayout.setVisibility(View.GONE);
        }
    }

}
