/*
 * Lists the promo coupons that apply to auto rides in the sliding bottom panel and lets the user
 * pick one for the ride request. setupAdapter builds an OffersAdapter over Data.userData's
 * applicable coupons. refreshOffers redraws the rows and switches between the list and the
 * no-offers view, and onCreateView runs both in that order. The selected coupon is not stored
 * here: each row reads it from the ride-options fragment of the activity's sliding panel. A row
 * tap writes the choice back there and to activity.couponSelected, then every row is redrawn.
 */
package product.clicklabs.mivevex.home.fragments;


import product.clicklabs.jugnoo.home.fragments.RequestRideOptionsFragment;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.analytics.GAUtils;

import java.util.ArrayList;

import product.clicklabs.mivevex.Data;
import product.clicklabs.jugnoo.datastructure.CouponInfo;
import product.clicklabs.mivevex.datastructure.ProductType;
import product.clicklabs.mivevex.datastructure.PromoCoupon;
import product.clicklabs.mivevex.datastructure.PromotionInfo;
import product.clicklabs.mivevex.home.HomeActivity;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.LinearLayoutManagerForResizableRecyclerView;

import production.tryprides.customer.R;

public class SlidingBottomOffersFragment extends Fragment {

	private View rootView;
	private LinearLayout rootLayout;
	private HomeActivity activity;
	private LinearLayout noOffersLayout;


	private RecyclerView offersRecycler;
	private OffersAdapter adapter;
	
	
	/**
	 * Tags the title with the coupon id, whereas the other row views are tagged with the list
	 * position.
	 */
	private void bindCouponText(TextView textView, PromoCoupon coupon) {
		textView.setTag(coupon.getId());
		textView.setText(coupon.getTitle());
	}
	
	
	/**
	 * Replaces the adapter with a new one over the coupon list fetched now, and registers the
	 * recycler as the sliding panel's scrollable view. refreshOffers only redraws the list this
	 * adapter already holds.
	 */
	public void setupAdapter(){
		try {
			adapter = new OffersAdapter(Data.userData.getApplicablePromoCoupons(ProductType.AUTO, activity, false));
			offersRecycler.setAdapter(adapter);
			activity.getSlidingBottomPanel().getSlidingPanel().setScrollableView(offersRecycler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Needs setupAdapter to have run first: with a null adapter the call throws, the exception is
	 * caught and printed, and visibility is left unchanged. A count of zero, which includes a null
	 * coupon list, hides the recycler and shows the no-offers layout.
	 */
	public void refreshOffers(){
		try {

			adapter.notifyDataSetChanged();

			if(adapter.getItemCount() > 0){
				offersRecycler.setVisibility(View.VISIBLE);
				noOffersLayout.setVisibility(View.GONE);
			}
			else{
				offersRecycler.setVisibility(View.GONE);
				noOffersLayout.setVisibility(View.VISIBLE);

			}

			

		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_sliding_bottom_offers, container, false);

		activity = (HomeActivity) getActivity();

		rootLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutRoot);
		if (rootLayout != null) {
			try {
				new ASSL(getActivity(), rootLayout, 1134, 720, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		noOffersLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutNoOffers);
		((TextView)rootView.findViewById(R.id.textViewNoOffers)).setTypeface(Fonts.light(activity));

		offersRecycler = (RecyclerView) rootView.findViewById(R.id.offers_recycler);
		offersRecycler.setLayoutManager(new LinearLayoutManagerForResizableRecyclerView(activity));
		offersRecycler.setItemAnimator(new DefaultItemAnimator());
		offersRecycler.setHasFixedSize(false);
		// setupAdapter must come first so that refreshOffers has an adapter to count.
		setupAdapter();
		refreshOffers();

		return rootView;
	}
	
	
	public class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.ViewHolder> {

        /**
         * The empty list set here is replaced by the constructor argument, which may be null;
         * getItemCount counts null as zero rows.
         */
        private ArrayList<PromoCoupon> coupons = new ArrayList<PromoCoupon>();

        public OffersAdapter(ArrayList<PromoCoupon> coupons) {
            this.coupons = coupons;
        }

        class ViewHolder extends RecyclerView.ViewHolder {


            public RelativeLayout promotionLayout;
            public ImageView radioButton;
            public TextView titleText, tncText;

            public ViewHolder(View view, Activity activity) {
                super(view);

                promotionLayout = (RelativeLayout) view.findViewById(R.id.linearLayoutPromotion1);
                radioButton = (ImageView) view.findViewById(R.id.radioPromotion1);
                titleText = (TextView) view.findViewById(R.id.textViewPromotion1);
                titleText.setTypeface(Fonts.medium(activity));
                tncText = (TextView) view.findViewById(R.id.textViewTNC);
                tncText.setTypeface(Fonts.regular(activity));


            }
        }


        @Override
        public int getItemCount() {
            return coupons == null ? 0 : coupons.size();
        }


        @Override
        public OffersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.offers_list_item, parent, false);
            // Each row gets a fixed width of 720 before ASSL.scaleView rescales the view.
            v.setLayoutParams(new RecyclerView.LayoutParams(720, RecyclerView.LayoutParams.WRAP_CONTENT));
            ASSL.scaleView(v);
            return new ViewHolder(v, activity);
        }

        @Override
        public void onBindViewHolder(OffersAdapter.ViewHolder holder, final int position) {
            PromoCoupon coupon = coupons.get(position);

            bindCouponText(holder.titleText, coupon);


            // The radio is marked selected only when the ride-options fragment has an applied
            // coupon whose id equals this row's coupon id. With no applied coupon, no row is
            // marked.
            if(activity.getSlidingBottomPanel().getRideOptionsFragment().getAppliedCoupon() != null
                    && activity.getSlidingBottomPanel().getRideOptionsFragment().getAppliedCoupon().getId() == coupon.getId()){
                holder.radioButton.setImageResource(R.drawable.ic_radio_button_selected);
            }
            else{
                holder.radioButton.setImageResource(R.drawable.ic_radio_button_normal);
            }


            // Positions are stored in the view tags so each click listener finds its coupon from
            // the tag at click time. A recycled row gets new tags when it is rebound.
            holder.promotionLayout.setTag(position);
            holder.radioButton.setTag(position);
            holder.tncText.setTag(position);

            holder.tncText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int position = (int) v.getTag();
                        PromoCoupon coupon = coupons.get(position);
                        // Terms come from whichever subclass the coupon is, and CouponInfo and
                        // PromotionInfo use different dialog flags. Any other PromoCoupon opens no
                        // dialog but is still tracked.
                        if(coupon instanceof CouponInfo) {
                            DialogPopup.showAlertDialog(activity, "", ((CouponInfo) coupon).terms, true, true, false);
                        } else if(coupon instanceof PromotionInfo){
                            DialogPopup.showAlertDialog(activity, "", ((PromotionInfo) coupon).terms, false, true, true);
                        }
						GAUtils.trackEvent("Rides ", "TnC Clicked ", coupon.getTitle());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.promotionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int position = (int) v.getTag();
                        PromoCoupon coupon = coupons.get(position);
						RequestRideOptionsFragment requestRideOptionsFragment = activity.getSlidingBottomPanel().getRideOptionsFragment();
						// tapping the already selected offer clears the selection
						if(requestRideOptionsFragment.getAppliedCoupon() != null
								&& requestRideOptionsFragment.getAppliedCoupon().getId() == coupon.getId()){
							// Deselecting passes index -1; the other branch passes the tapped
							// position. activity.couponSelected is set to match the fragment's
							// choice in both branches.
							requestRideOptionsFragment.applyCouponAt(-1, false);
                            activity.couponSelected = false;
						} else{
							requestRideOptionsFragment.applyCouponAt(position, false);
                            activity.couponSelected = true;
						}
						// Redraws every row, not just the tapped one, because the previously
						// selected row must lose its mark too.
						notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        }

    }

	
	
}
