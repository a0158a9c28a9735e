/*
 * Shows a modal list of promo coupons and lets the user pick one to apply to the ride. showCoupons
 * first filters the given coupons by restriction, then builds the dialog. It seeds the selection
 * from the coupon already applied in the ride options fragment. The adapter callback records each
 * accepted pick in currentPosition and currentPromoCoupon. Continue pushes a changed pick back to
 * the ride options fragment and then notifies Callback, while Skip or a tap on the background just
 * dismisses. refreshAdapter and the click handlers rely on fields that only showCoupons sets, so
 * it must run first.
 */
package product.clicklabs.mivevex.home.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimevo.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import product.clicklabs.mivevex.Data;
import product.clicklabs.jugnoo.datastructure.MenuInfoTags;
import product.clicklabs.mivevex.datastructure.PromoCoupon;
import product.clicklabs.mivevex.home.HomeActivity;
import product.clicklabs.mivevex.home.adapters.PromoCouponsAdapter;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.Fonts;

import production.tryprides.customer.R;

public class PromoCouponsDialog {

	private Dialog dialog = null;

	private Activity activity;
	private Callback callback;

	private PromoCouponsAdapter adapter;
	/**
	 * Index reported by the adapter for the coupon picked in this dialog, within the filtered
	 * list; -1 means nothing has been picked since construction.
	 */
	private int currentPosition = -1;
	/**
	 * Starts as the coupon already applied when the dialog opens and is replaced by each accepted
	 * pick; the adapter reads it through getSelectedCoupon to mark the selected row.
	 */
	private PromoCoupon currentPromoCoupon;

	public PromoCouponsDialog(Activity activity, Callback callback){
		this.activity = activity;
		this.callback = callback;
	}

	/**
	 * Does nothing until showCoupons has created the adapter; any exception is printed and not
	 * rethrown.
	 */
	public void refreshAdapter() {
		try {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns this whether or not the dialog could be built; an exception anywhere in the setup is
	 * printed and leaves the dialog unshown.
	 */
	public PromoCouponsDialog showCoupons(ArrayList<PromoCoupon> promoCoupons) {
		try {
			ArrayList<PromoCoupon> couponList = new ArrayList<>();
			if(promoCoupons != null) {
				couponList.clear();
				for (int i = 0; i < promoCoupons.size(); i++) {
					// Because && binds tighter than ||, a coupon is kept when its restriction type
					// is 0, or when the type is 1 and matchesRestriction() is true; any other
					// type, for example 2, is dropped.
					if (promoCoupons.get(i).getRestrictionType() == 1 && promoCoupons.get(i).matchesRestriction()
							|| promoCoupons.get(i).getRestrictionType() == 0) {
						couponList.add(promoCoupons.get(i));
					}
				}
			}
			// Cast assumes the host is a HomeActivity.
			currentPromoCoupon = ((HomeActivity)activity).getSlidingBottomPanel().getRideOptionsFragment().getAppliedCoupon();

			dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
			dialog.setContentView(R.layout.dialog_promo_coupons);

			RelativeLayout relative = (RelativeLayout) dialog.findViewById(R.id.relative);
			// Scales the layout from a 720x1134 design size to the screen.
			new ASSL(activity, relative, 1134, 720, false);

			if(dialog.getWindow() != null){
				dialog.getWindow().getAttributes().dimAmount = 0.6f;
				dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			}
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);

			LinearLayout linearLayoutInner = (LinearLayout) dialog.findViewById(R.id.linearLayoutInner);

			final ListView listViewPromoCoupons = (ListView) dialog.findViewById(R.id.listViewPromoCoupons);
			adapter = new PromoCouponsAdapter(activity, R.layout.list_item_promo_coupon, couponList, new PromoCouponsAdapter.Callback() {
				@Override
				public boolean onCouponSelected(int position, PromoCoupon promoCoupon) {
					if(activity instanceof HomeActivity) {
						if(promoCoupon != null && !HomeActivity.isCouponApplicable(promoCoupon)){
							Utils.showToast(activity, activity.getString(R.string.offer_not_valid_for_selected_drop_location));
							return false;
						} else{
							currentPosition = position;
							currentPromoCoupon = promoCoupon;
							return true;
						}
					} else{
						return false;
					}
				}

				@Override
				public PromoCoupon getSelectedCoupon() {
					if(activity instanceof HomeActivity) {
						return currentPromoCoupon;
					} else{
						return null;
					}
				}
			});
			LinearLayout.LayoutParams layoutParamsList = (LinearLayout.LayoutParams) listViewPromoCoupons.getLayoutParams();
			// With three or more coupons the list is capped at 520 design pixels scaled by ASSL's
			// minimum ratio; with two or fewer it keeps the height set in the layout.
			if(couponList.size() > 2){
				layoutParamsList.height = (int)(ASSL.getMinRatio() * 520);
			}
			listViewPromoCoupons.setLayoutParams(layoutParamsList);
			listViewPromoCoupons.setAdapter(adapter);

			Button buttonSkip = (Button) dialog.findViewById(R.id.buttonSkip);
			buttonSkip.setTypeface(Fonts.primaryTypeface(activity));

			Button buttonContinue = (Button) dialog.findViewById(R.id.buttonContinue);
			buttonContinue.setTypeface(Fonts.primaryTypeface(activity));

			RelativeLayout relativeLayoutBottomButtons = (RelativeLayout) dialog.findViewById(R.id.relativeLayoutBottomButtons);

			LinearLayout linearLayoutNoCurrentOffers = (LinearLayout) dialog.findViewById(R.id.linearLayoutNoCurrentOffers);
			TextView textViewNoCurrentOffers = (TextView) dialog.findViewById(R.id.textViewNoCurrentOffers);
			textViewNoCurrentOffers.setTypeface(Fonts.secondaryTypeface(activity));
			textViewNoCurrentOffers.setText(activity.getString(R.string.no_current_offer_popup_text, activity.getString(R.string.app_name)));

			TextView tvAvailableOffers = (TextView) dialog.findViewById(R.id.tvAvailableOffers);
			tvAvailableOffers.setTypeface(Fonts.primaryTypeface(activity), Typeface.BOLD);
			Button buttonInviteFriends = (Button) dialog.findViewById(R.id.buttonInviteFriends);
			buttonInviteFriends.setTypeface(Fonts.secondaryTypeface(activity));
			ImageView imageViewOffers = (ImageView) dialog.findViewById(R.id.imageViewOffers);
			ImageView ivNoOffer = (ImageView) dialog.findViewById(R.id.ivNoOffer);
			try {
				if (couponList.size() > 0) {
					listViewPromoCoupons.setVisibility(View.VISIBLE);
					linearLayoutNoCurrentOffers.setVisibility(View.GONE);
					imageViewOffers.setImageResource(R.drawable.ic_offer_popup);
					if(activity instanceof  HomeActivity) {
						relativeLayoutBottomButtons.setVisibility(View.VISIBLE);
					}
				} else {
					listViewPromoCoupons.setVisibility(View.GONE);
					relativeLayoutBottomButtons.setVisibility(View.GONE);

					// The empty-state block is visible only when the FREE_RIDES menu tag is
					// enabled.
					linearLayoutNoCurrentOffers.setVisibility(Data.isMenuTagEnabled(MenuInfoTags.FREE_RIDES)?View.VISIBLE:View.GONE);
					imageViewOffers.setImageResource(R.drawable.ic_offer_popup);
					tvAvailableOffers.setText(activity.getResources().getString(R.string.no_available_offers));
					// The no-offers image is loaded only when a non-empty URL is configured.
					if(!"".equalsIgnoreCase(Data.userData.getNoOffersImageUrl())){
						Picasso.with(activity).load(Data.userData.getNoOffersImageUrl()).into(ivNoOffer);
					}
					textViewNoCurrentOffers.setText(Data.userData.getPromoMessages().noOffersText);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			buttonSkip.setOnClickListener(view -> onSkipClick(view));

			buttonContinue.setOnClickListener(view -> onContinueClick(view));

			buttonInviteFriends.setOnClickListener(view -> onInviteClick(view));

			relative.setOnClickListener(view -> onOutsideClick(view));

			dialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

	private void onSkipClick(View view){
		dialog.dismiss();
	}

	private void onContinueClick(View view){
		// Compares by reference: if the pick is the same object that is already applied, nothing
		// is re-applied. A null pick or a negative position clears the coupon with index -1;
		// otherwise the coupon at currentPosition is applied, with mapReady set to match.
		if(activity instanceof  HomeActivity && currentPromoCoupon != ((HomeActivity)activity).getSlidingBottomPanel().getRideOptionsFragment().getAppliedCoupon()) {
			if (currentPromoCoupon == null || currentPosition < 0) {
				((HomeActivity) activity).mapReady = false;
				((HomeActivity) activity).getSlidingBottomPanel().getRideOptionsFragment().applyCouponAt(-1, false);
			} else{
				((HomeActivity) activity).mapReady = true;
				((HomeActivity) activity).getSlidingBottomPanel().getRideOptionsFragment().applyCouponAt(currentPosition, false);
			}
		}
		// Dismissal and onContinue run in every case, including when nothing changed.
		dialog.dismiss();
		callback.onContinue();
	}

	private void onInviteClick(View view){
		dialog.dismiss();
		callback.onInviteFriends();
	}

	private void onOutsideClick(View view){
		dialog.dismiss();
	}

	/**
	 * Implemented by the host to react after Continue or Invite Friends closes the dialog.
	 */
	public interface Callback{
		void onContinue();
		void onInviteFriends();
	}
}
