/*
 * Shows the ride payment choices inside the home screen's bottom sliding panel and marks the one
 * currently picked. onCreateView binds every row and registers this fragment as their click
 * listener. Each onResume first rebuilds the visible rows from the wallet core's payment configs,
 * filtered by the region's restricted modes, then refreshes wallet balances and redraws the radio
 * marks from the pickup payment option held in Data.autoData. Row taps go through onClick to
 * WalletCore.selectPaymentOption and then activity.updatePaymentModeUi. Card and corporate lists
 * use adapters whose callbacks feed back into that same selection state.
 */
package product.clicklabs.mivevex.home.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.analytics.GAUtils;

import java.util.ArrayList;

import product.clicklabs.mivevex.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.mivevex.adapters.CorporatesAdapter;
import product.clicklabs.mivevex.adapters.StripeCardAdapter;
import product.clicklabs.mivevex.datastructure.PaymentOption;
import product.clicklabs.mivevex.home.HomeActivity;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.mivevex.home.models.Region;
import product.clicklabs.mivevex.retrofit.model.Corporate;
import product.clicklabs.mivevex.stripe.model.StripeCardData;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Prefs;
import product.clicklabs.jugnoo.wallet.WalletCore;
import product.clicklabs.mivevex.wallet.models.PaymentModeConfigData;
import production.tryprides.customer.R;

/**
 * Every clickable row is bound to this fragment, so onClick needs a case for each row's id. A row
 * added to the layout without a case still triggers updatePaymentModeUi but selects nothing.
 */
public class SlidingBottomCashFragment extends Fragment implements View.OnClickListener{

	ScrollView rootScrollView;
	private HomeActivity activity;

	LinearLayout walletContainer;

	/**
	 * Wallet rows, radio images and balance texts bound once in onCreateView.
	 * populatePaymentOptions moves them into walletContainer, and the two refresh methods update
	 * their text and images.
	 */
	RelativeLayout paytmLayout, mpesaLayout, mobikwikLayout, freeChargeLayout;
	ImageView paytmRadio, mpesaRadio, mobikwikRadio, cashRadio, freeChargeRadio;
	TextView paytmValue, mpesaValue, mobikwikValue, freeChargeValue, mpesaLabel, mobikwikLabel, paytmLabel, freeChargeLabel;
	ImageView payStackIcon, acceptCardIcon;

	private View rootView;
	private Bundle bundle = new Bundle();


	LinearLayout llOtherModesToPay;
	ImageView ivOtherModesToPay;
	TextView tvOtherModesToPay;

	RelativeLayout stripeCardLayout;
	ImageView stripeCardRadio;

	RelativeLayout acceptCardLayout;

	RelativeLayout payStackLayout;
	ImageView acceptCardRadio, payStackRadio;
	TextView stripeCardLabel, acceptCardLabel, payStackLabel;

	LinearLayout linearLayoutCash;


	RecyclerView rvStripeCardsSlidingBottom;

	RecyclerView rvCorporates;

	LinearLayout llCorporate;
	ImageView ivCorporate;

	LinearLayout llPos;
	ImageView ivPos;

	/**
	 * corporatesAdapter is built once and kept across repopulations, so later passes reattach it
	 * with the corporates list from the first config seen. stripeCardAdapter is replaced on every
	 * pass that has card data.
	 */
	CorporatesAdapter corporatesAdapter;
	StripeCardAdapter stripeCardAdapter;

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		// The cast below requires the host to be a HomeActivity. Its sliding panel and payment
		// option selector are used throughout the fragment.
		rootView = layoutInflater.inflate(R.layout.fragment_sliding_bottom_cash, viewGroup, false);
		activity = (HomeActivity) getActivity();

		rootScrollView = (ScrollView) rootView.findViewById(R.id.linearLayoutRoot);
		if (rootScrollView != null) {
			// A failure while scaling the layout is only logged, so the view is still returned
			// unscaled.
			try {
				new ASSL(getActivity(), rootScrollView, 1134, 720, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		walletContainer = (LinearLayout) rootView.findViewById(R.id.linearLayoutWalletContainer);

		paytmRadio = (ImageView) rootView.findViewById(R.id.imageViewRadioPaytm);
		stripeCardRadio = (ImageView) rootView.findViewById(R.id.imageViewRadioStripeCard);
		acceptCardRadio = (ImageView) rootView.findViewById(R.id.imageViewRadioAcceptCard);
		payStackRadio = (ImageView) rootView.findViewById(R.id.imageViewRadioPayStack);
		mpesaRadio = (ImageView) rootView.findViewById(R.id.imageViewRadioMpesa);
		mobikwikRadio = (ImageView) rootView.findViewById(R.id.imageViewRadioMobikwik);
		cashRadio = (ImageView) rootView.findViewById(R.id.imageViewRadioCash);
		freeChargeRadio = (ImageView) rootView.findViewById(R.id.imageViewRadioFreeCharge);
		ivOtherModesToPay = (ImageView) rootView.findViewById(R.id.ivOtherModesToPay);
		ivCorporate = (ImageView) rootView.findViewById(R.id.ivCorporate);
		ivPos = (ImageView) rootView.findViewById(R.id.ivPos);

		// Both lists use vertical linear layouts that are not fixed size, because their item
		// counts come from the payment config and change between passes.
		rvCorporates = rootView.findViewById(R.id.rvCorporates);
		rvCorporates.setLayoutManager(new LinearLayoutManager(activity));
		rvCorporates.setHasFixedSize(false);

		rvStripeCardsSlidingBottom = rootView.findViewById(R.id.rvStripeCardsSlidingBottom);
		rvStripeCardsSlidingBottom.setLayoutManager(new LinearLayoutManager(activity));
		rvStripeCardsSlidingBottom.setHasFixedSize(false);

		paytmValue = (TextView) rootView.findViewById(R.id.textViewPaytmValue);
		paytmValue.setTypeface(Fonts.labelFont(getActivity()));
		paytmLabel = (TextView) rootView.findViewById(R.id.textViewPaytm);
		paytmLabel.setTypeface(Fonts.labelFont(getActivity()));

		stripeCardLabel = (TextView) rootView.findViewById(R.id.textViewStripeCard);
		acceptCardLabel = (TextView) rootView.findViewById(R.id.textViewAcceptCard);
		payStackLabel = (TextView) rootView.findViewById(R.id.textViewPayStack);

		ImageView ivStripeCardIcon = rootView.findViewById(R.id.ivStripeCardIcon);
		acceptCardIcon = rootView.findViewById(R.id.ivAcceptCardIcon);
		payStackIcon = rootView.findViewById(R.id.ivPayStackIcon);
		stripeCardLabel.setTypeface(Fonts.labelFont(getActivity()));
		acceptCardLabel.setTypeface(Fonts.labelFont(getActivity()));
		payStackLabel.setTypeface(Fonts.labelFont(getActivity()));


		mpesaValue = (TextView) rootView.findViewById(R.id.textViewMpesaValue);
		mpesaValue.setTypeface(Fonts.labelFont(getActivity()));
		mpesaLabel = (TextView) rootView.findViewById(R.id.textViewMpesa);
		mpesaLabel.setTypeface(Fonts.labelFont(getActivity()));
		mobikwikLabel = (TextView) rootView.findViewById(R.id.textViewMobikwik);
		mobikwikLabel.setTypeface(Fonts.labelFont(getActivity()));
		mobikwikValue = (TextView) rootView.findViewById(R.id.textViewMobikwikValue);
		mobikwikValue.setTypeface(Fonts.labelFont(getActivity()));
		freeChargeLabel = (TextView) rootView.findViewById(R.id.textViewFreeCharge);
		freeChargeLabel.setTypeface(Fonts.labelFont(getActivity()));
		freeChargeValue = (TextView) rootView.findViewById(R.id.textViewFreeChargeValue);
		freeChargeValue.setTypeface(Fonts.labelFont(getActivity()));

		tvOtherModesToPay = (TextView) rootView.findViewById(R.id.tvOtherModesToPay);


		paytmLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutPaytm);

		stripeCardLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutStripeCard);


		acceptCardLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutAcceptCard);

		payStackLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutPayStack);

		mpesaLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutMpesa);
		mobikwikLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutMobikwik);
		linearLayoutCash = (LinearLayout) rootView.findViewById(R.id.linearLayoutCash);
		llOtherModesToPay = (LinearLayout) rootView.findViewById(R.id.llOtherModesToPay);
		llCorporate = (LinearLayout) rootView.findViewById(R.id.llCorporate);
		llPos = (LinearLayout) rootView.findViewById(R.id.llPos);
		TextView textViewCash = (TextView) rootView.findViewById(R.id.textViewCash);
		textViewCash.setTypeface(Fonts.labelFont(getActivity()));
		freeChargeLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutFreeCharge);
		// Eleven rows share this listener. These eleven views are also the rows that
		// populatePaymentOptions moves into walletContainer.
		paytmLayout.setOnClickListener(this);
		stripeCardLayout.setOnClickListener(this);
		acceptCardLayout.setOnClickListener(this);
		payStackLayout.setOnClickListener(this);
		mpesaLayout.setOnClickListener(this);
		mobikwikLayout.setOnClickListener(this);
		linearLayoutCash.setOnClickListener(this);
		freeChargeLayout.setOnClickListener(this);
		llOtherModesToPay.setOnClickListener(this);
		llCorporate.setOnClickListener(this);
		llPos.setOnClickListener(this);


		// Registers the root scroll view with the activity's sliding panel as its scrollable
		// content.
		activity.getSlidingBottomPanel().getSlidingPanel().setScrollableView(rootScrollView);

		return rootView;
	}

	/**
	 * Gets the restricted payment modes in three cases. With more than one region it uses the
	 * region picked in the ride options fragment, with exactly one region it uses that region, and
	 * with none the restricted list stays empty. It then adds a row for each enabled config that
	 * is not restricted. The rows keep the order of the config list.
	 */
	private void populatePaymentOptions() {
		try {
			ArrayList<Integer> restrictedPaymentModeList = new ArrayList<>();
			ArrayList<Region> regionList;
			Region region;

			regionList =  Data.autoData.getRegions();
			if (regionList.size() > 1){
				region = activity.slidingBottomPanel.getRideOptionsFragment().getSelectedRegion();
				if (region != null) {
					restrictedPaymentModeList = region.getRestrictedPaymentModes();
				}
			} else if (regionList.size() > 0){
				restrictedPaymentModeList = regionList.get(0).getRestrictedPaymentModes();
			}

			ArrayList<PaymentModeConfigData> paymentModeConfigDataArrayList = MyApplication.getInstance().getWalletCore().getPaymentModeConfigs();
			if (paymentModeConfigDataArrayList != null && paymentModeConfigDataArrayList.size() > 0) {
				// Clearing first lets each resume rebuild the list from scratch. Without it,
				// adding a view that is still a child of this container would throw. If the config
				// list is null or empty, this step is skipped and the container keeps its current
				// children.
				walletContainer.removeAllViews();

				for (PaymentModeConfigData paymentModeConfigData : paymentModeConfigDataArrayList) {
					if (paymentModeConfigData.getEnabled() == 1) {
						// Check Restricted Payment Modes of nested region
						if ((restrictedPaymentModeList.size() > 0 && ! restrictedPaymentModeList.contains(paymentModeConfigData.getPaymentOptionOrdinal())) || (restrictedPaymentModeList.size() == 0)) {
							if (paymentModeConfigData.getPaymentOptionOrdinal() == PaymentOption.PAYTM.getOrdinal()) {
								walletContainer.addView(paytmLayout);
							} else if (paymentModeConfigData.getPaymentOptionOrdinal() == PaymentOption.MPESA.getOrdinal()) {
								walletContainer.addView(mpesaLayout);
								mpesaLabel.setText(paymentModeConfigData.getIconUrl());
							} else if (paymentModeConfigData.getPaymentOptionOrdinal() == PaymentOption.MOBIKWIK.getOrdinal()) {
								walletContainer.addView(mobikwikLayout);
							} else if (paymentModeConfigData.getPaymentOptionOrdinal() == PaymentOption.FREECHARGE.getOrdinal()) {
								walletContainer.addView(freeChargeLayout);
							} else if (paymentModeConfigData.getPaymentOptionOrdinal() == PaymentOption.CASH.getOrdinal()) {
								walletContainer.addView(linearLayoutCash);
							} else if (paymentModeConfigData.getPaymentOptionOrdinal() == PaymentOption.RAZOR_PAY.getOrdinal() && Data.autoData != null && Data.autoData.isRazorpayEnabled()) {
								walletContainer.addView(llOtherModesToPay);
								tvOtherModesToPay.setText(paymentModeConfigData.getIconUrl());
							} else if (paymentModeConfigData.getPaymentOptionOrdinal() == PaymentOption.POS.getOrdinal()) {
								walletContainer.addView(llPos);
							} else if (paymentModeConfigData.getPaymentOptionOrdinal() == PaymentOption.CORPORATE.getOrdinal()) {
								// The corporate header and its list are added together, so the
								// list always sits directly below the header.
								walletContainer.addView(llCorporate);
								walletContainer.addView(rvCorporates);

								if (corporatesAdapter == null) {
									corporatesAdapter = new CorporatesAdapter(paymentModeConfigData.getCorporates(), rvCorporates, null, new CorporatesAdapter.OnSelectedCallback() {
										@Override
										public void onCorporateSelected(Corporate corporate) {
											if (Data.autoData.getPickupPaymentOption() != PaymentOption.CORPORATE.getOrdinal()) {
												onClick(llCorporate);
											}
										}
									});
								}
								rvCorporates.setAdapter(corporatesAdapter);
							} else if (paymentModeConfigData.getPaymentOptionOrdinal() == PaymentOption.STRIPE_CARDS.getOrdinal()) {
								// The saved-cards list is shown only when card data exists. The
								// add-card row below is added in either case, and its label is set
								// to the add-card text.
								if(paymentModeConfigData.getStripeCards() != null) {
									walletContainer.addView(rvStripeCardsSlidingBottom);
									stripeCardAdapter = new StripeCardAdapter(paymentModeConfigData.getStripeCards(), rvStripeCardsSlidingBottom, Fonts.cardTypeface(activity), new StripeCardAdapter.OnSelectedCallback() {
										@Override
										public void onCardSelected(StripeCardData stripeCardData, int position) {
											Prefs.with(activity).save("selected_stripe_card", stripeCardData.getCardId());
											activity.getPaymentOptionSelector().onPaymentOptionSelected(PaymentOption.STRIPE_CARDS);
										}
									}, activity);
									rvStripeCardsSlidingBottom.setAdapter(stripeCardAdapter);
									// Highlights the card saved in preferences, so the selection
									// survives the list being rebuilt on every resume.
									stripeCardAdapter.selectSavedStripeCard();
								}
								walletContainer.addView(stripeCardLayout);
								stripeCardLabel.setText(R.string.add_card_payments);

							} else if (paymentModeConfigData.getPaymentOptionOrdinal() == PaymentOption.ACCEPT_CARD.getOrdinal()) {
								walletContainer.addView(acceptCardLayout);
								// Only the first card in the config is shown on this row. With no
								// cards, the row falls back to the add-card text and the default
								// card icon. The PAY_STACK_CARD branch below uses the same rule.
								if(paymentModeConfigData.getStripeCards() != null && paymentModeConfigData.getStripeCards().size() > 0){
									WalletCore.showCardInfo(getActivity(), paymentModeConfigData.getStripeCards().get(0), acceptCardLabel, acceptCardIcon);
								} else{
									acceptCardLabel.setText(getString(R.string.add_card_payments));
									acceptCardIcon.setImageResource(R.drawable.ic_card_default);
								}
							} else if (paymentModeConfigData.getPaymentOptionOrdinal() == PaymentOption.PAY_STACK_CARD.getOrdinal()) {
								walletContainer.addView(payStackLayout);
								if(paymentModeConfigData.getStripeCards() != null && paymentModeConfigData.getStripeCards().size() > 0){
									WalletCore.showCardInfo(getActivity(), paymentModeConfigData.getStripeCards().get(0), payStackLabel, payStackIcon);
								} else{
									payStackLabel.setText(getString(R.string.add_card_payments));
									payStackIcon.setImageResource(R.drawable.ic_card_default);
								}
							}
						}
					}
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * Puts every given image in the unselected state. If a null image is in the list, the
	 * exception is logged and the images after it are left as they were.
	 */
	private void deselectRadios(ImageView... ivList)
	{
		try {
			for (ImageView imageView: ivList) {
				imageView.setImageResource(R.drawable.ic_radio_button_normal);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Marks one image as selected and resets the others. The selected image is set first, so it
	 * changes even if a later image in the list fails.
	 */
	private void selectRadio(ImageView selected, ImageView... notSelectedList){
		try {
			selected.setImageResource(R.drawable.ic_radio_button_selected);
			for (ImageView imageView: notSelectedList) {
				imageView.setImageResource(R.drawable.ic_radio_button_normal);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * Works out the effective pickup option and writes it back to Data.autoData on every branch.
	 * It then redraws the radios and the adapter selections to match. It relies on
	 * populatePaymentOptions having already built the adapters, otherwise the card and corporate
	 * branches find them null.
	 */
	private void updateSelectedPaymentOption() {
		try {
			int selectedOption = MyApplication.getInstance().getWalletCore().resolveIciciUpi(Data.autoData.getPickupPaymentOption());
			Region region;

			// Use the selected region when there are several, otherwise the only one
			ArrayList<Region> regionList = Data.autoData.getRegions();
			if (regionList.size() > 1){
				region = activity.slidingBottomPanel.getRideOptionsFragment().getSelectedRegion();
			} else if (regionList.size() > 0){
				region = regionList.get(0);
			} else {
				region = null;
			}

			// Fall back to the default payment option if the selected one is restricted in the region
			if (region != null && region.getRestrictedPaymentModes().size() > 0){
				if (region.getRestrictedPaymentModes().contains(selectedOption)) {
					selectedOption = HomeUtil.getAllowedPaymentOption(selectedOption, activity);
					Data.autoData.setPickupPaymentOption(selectedOption);
				} else {
					Data.autoData.setPickupPaymentOption(selectedOption);
				}
			} else {
				Data.autoData.setPickupPaymentOption(selectedOption);
			}

			// Both adapters are cleared before the radios are drawn. Only the STRIPE_CARDS and
			// CORPORATE branches restore a highlight inside a list, so any other option leaves
			// both lists with nothing selected.
			if(corporatesAdapter != null){
				corporatesAdapter.clearSelection();
			}
			if (stripeCardAdapter != null) {
				stripeCardAdapter.clearSelection();
			}


			// Every branch touches all eleven radio images: one selected and ten reset. A new
			// payment row therefore needs its radio added to every one of these lists.
			if(PaymentOption.PAYTM.getOrdinal() == Data.autoData.getPickupPaymentOption()){
				selectRadio(paytmRadio, mpesaRadio, mobikwikRadio, cashRadio, freeChargeRadio, ivOtherModesToPay, stripeCardRadio, acceptCardRadio, payStackRadio, ivCorporate, ivPos);
			}
			else if(PaymentOption.MOBIKWIK.getOrdinal() == Data.autoData.getPickupPaymentOption()){
				selectRadio(mobikwikRadio, mpesaRadio, paytmRadio, cashRadio, freeChargeRadio, ivOtherModesToPay, stripeCardRadio, acceptCardRadio, payStackRadio, ivCorporate, ivPos);
			}
			else if(PaymentOption.MPESA.getOrdinal() == Data.autoData.getPickupPaymentOption()){
				selectRadio(mpesaRadio, mobikwikRadio, paytmRadio, cashRadio, freeChargeRadio, ivOtherModesToPay, stripeCardRadio, acceptCardRadio, payStackRadio, ivCorporate, ivPos);
			}
			else if(PaymentOption.FREECHARGE.getOrdinal() == Data.autoData.getPickupPaymentOption()){
				selectRadio(freeChargeRadio, mpesaRadio, mobikwikRadio, paytmRadio, cashRadio, ivOtherModesToPay, stripeCardRadio, acceptCardRadio, payStackRadio, ivCorporate, ivPos);
			}
			else if(PaymentOption.RAZOR_PAY.getOrdinal() == Data.autoData.getPickupPaymentOption()){
				selectRadio(ivOtherModesToPay, mpesaRadio, freeChargeRadio, mobikwikRadio, paytmRadio, cashRadio, stripeCardRadio, acceptCardRadio, payStackRadio, ivCorporate, ivPos);
			}
			else if(PaymentOption.STRIPE_CARDS.getOrdinal() == Data.autoData.getPickupPaymentOption()){
				// For cards, all eleven radios are cleared, including the add-card one. The saved
				// card in the list then carries the selection.
				deselectRadios(stripeCardRadio, acceptCardRadio, mpesaRadio, freeChargeRadio, mobikwikRadio, paytmRadio, cashRadio, ivOtherModesToPay, payStackRadio, ivCorporate, ivPos);
				if (stripeCardAdapter != null) {
					stripeCardAdapter.selectSavedStripeCard();
				}
			}  else if(PaymentOption.ACCEPT_CARD.getOrdinal() == Data.autoData.getPickupPaymentOption()){
				selectRadio(acceptCardRadio, stripeCardRadio, mpesaRadio, freeChargeRadio, mobikwikRadio, paytmRadio, cashRadio, ivOtherModesToPay, payStackRadio, ivCorporate, ivPos);
			}
			else if(PaymentOption.PAY_STACK_CARD.getOrdinal() == Data.autoData.getPickupPaymentOption()){
				selectRadio(payStackRadio, stripeCardRadio, mpesaRadio, freeChargeRadio, mobikwikRadio, paytmRadio, cashRadio, ivOtherModesToPay, acceptCardRadio, ivCorporate, ivPos);
			}
			else if(PaymentOption.CORPORATE.getOrdinal() == Data.autoData.getPickupPaymentOption()){
				selectRadio(ivCorporate, payStackRadio, stripeCardRadio, mpesaRadio, freeChargeRadio, mobikwikRadio, paytmRadio, cashRadio, ivOtherModesToPay, acceptCardRadio, ivPos);
				if(corporatesAdapter != null) {
					corporatesAdapter.restoreSelection();
				}
			}
			else if(PaymentOption.POS.getOrdinal() == Data.autoData.getPickupPaymentOption()){
				selectRadio(ivPos, ivCorporate, payStackRadio, stripeCardRadio, mpesaRadio, freeChargeRadio, mobikwikRadio, paytmRadio, cashRadio, ivOtherModesToPay, acceptCardRadio);
			}
			else{
				selectRadio(cashRadio, mpesaRadio, paytmRadio, mobikwikRadio, freeChargeRadio, ivOtherModesToPay, stripeCardRadio, acceptCardRadio, payStackRadio, ivCorporate, ivPos);
			}

		} catch(Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * Refreshes the balance text, balance colour and label of the Paytm, Mobikwik and FreeCharge
	 * rows from Data.userData. It then redraws the selection. If any step throws, the remaining
	 * steps, including the radio update, are skipped.
	 */
	public void refreshWalletBalances(){
		try {

			// The stored option is normalised through resolveIciciUpi before anything reads it.
			// updateSelectedPaymentOption then applies the same call to the value written here.
			Data.autoData.setPickupPaymentOption(MyApplication.getInstance().getWalletCore().resolveIciciUpi(Data.autoData.getPickupPaymentOption()));


			// Update displayed wallet values
			paytmValue.setText(String.format(activity.getResources().getString(R.string.rupees_value_format), Data.userData.getPaytmBalance()));
			paytmValue.setTextColor(Data.userData.getPaytmBalanceColor(activity));

			mobikwikValue.setText(String.format(activity.getResources().getString(R.string.rupees_value_format), Data.userData.getMobikwikBalance()));
			mobikwikValue.setTextColor(Data.userData.getMobikwikBalanceColor(activity));

			freeChargeValue.setText(String.format(activity.getResources().getString(R.string.rupees_value_format), Data.userData.getFreeChargeBalance()));
			freeChargeValue.setTextColor(Data.userData.getFreeChargeBalanceColor(activity));

			// Update wallet options visibility as per wallet status

			if(Data.userData.getPaytmEnabled()==1){
				paytmValue.setVisibility(View.VISIBLE);
				paytmLabel.setText(activity.getResources().getString(R.string.paytm_wallet));
			} else{
				paytmValue.setVisibility(View.GONE);
				paytmLabel.setText(activity.getResources().getString(R.string.nl_add_paytm_wallet));
			}

			if(Data.userData.getMobikwikEnabled()==1){
				mobikwikValue.setVisibility(View.VISIBLE);
				mobikwikLabel.setText(activity.getResources().getString(R.string.mobikwik_wallet));
			} else{
				mobikwikValue.setVisibility(View.GONE);
				mobikwikLabel.setText(activity.getResources().getString(R.string.add_mobikwik_wallet));
			}

			if(Data.userData.getFreeChargeEnabled()==1){
				freeChargeValue.setVisibility(View.VISIBLE);
				freeChargeLabel.setText(activity.getResources().getString(R.string.freecharge_wallet));
			} else{
				freeChargeValue.setVisibility(View.GONE);
				freeChargeLabel.setText(activity.getResources().getString(R.string.add_freecharge_wallet));
			}

			updateSelectedPaymentOption();
		} catch(Exception e){
			e.printStackTrace();
		}
	}


	@Override
	public void onClick(View view) {
		try {
			switch (view.getId()){
				case R.id.relativeLayoutPaytm:
					MyApplication.getInstance().getWalletCore().selectPaymentOption(activity, PaymentOption.PAYTM, activity.getPaymentOptionSelector() );
					break;
				case R.id.relativeLayoutMpesa:
					MyApplication.getInstance().getWalletCore().selectPaymentOption(activity, PaymentOption.MPESA, activity.getPaymentOptionSelector() );
					break;
				case R.id.relativeLayoutStripeCard:
					MyApplication.getInstance().getWalletCore().selectPaymentOption(activity, PaymentOption.STRIPE_CARDS, activity.getPaymentOptionSelector() );
					break;
				case R.id.relativeLayoutAcceptCard:
					MyApplication.getInstance().getWalletCore().selectPaymentOption(activity, PaymentOption.ACCEPT_CARD, activity.getPaymentOptionSelector() );
					break;
				case R.id.relativeLayoutPayStack:
					MyApplication.getInstance().getWalletCore().selectPaymentOption(activity, PaymentOption.PAY_STACK_CARD, activity.getPaymentOptionSelector() );
					break;
				case R.id.relativeLayoutMobikwik:
					MyApplication.getInstance().getWalletCore().selectPaymentOption(activity, PaymentOption.MOBIKWIK, activity.getPaymentOptionSelector() );
					break;
				case R.id.linearLayoutCash:
					MyApplication.getInstance().getWalletCore().selectPaymentOption(activity, PaymentOption.CASH, activity.getPaymentOptionSelector() );
					break;
				case R.id.relativeLayoutFreeCharge:
					MyApplication.getInstance().getWalletCore().selectPaymentOption(activity, PaymentOption.FREECHARGE, activity.getPaymentOptionSelector());
					break;
				case R.id.llOtherModesToPay:
					MyApplication.getInstance().getWalletCore().selectPaymentOption(activity, PaymentOption.RAZOR_PAY, activity.getPaymentOptionSelector() );
					break;
				case R.id.llCorporate:
					MyApplication.getInstance().getWalletCore().selectPaymentOption(activity, PaymentOption.CORPORATE, activity.getPaymentOptionSelector() );
					break;
				case R.id.llPos:
					MyApplication.getInstance().getWalletCore().selectPaymentOption(activity, PaymentOption.POS, activity.getPaymentOptionSelector() );
					break;
			}

			// Runs even when the id matched no case, so the activity's payment UI is refreshed on
			// any call.
			activity.updatePaymentModeUi();
		} catch(Exception e){
			e.printStackTrace();
			// Returning here means a failed selection logs no analytics event.
			return;
		}


		try {
			// The event carries the name of the pickup option as it stands after the selection.
			// Any failure in this step is silently ignored.
			GAUtils.event("Rides ", "Home Wallet Selected ", MyApplication.getInstance().getWalletCore().getPaymentOptionName(Data.autoData.getPickupPaymentOption(), activity));
		} catch (Exception e) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		populatePaymentOptions();
		refreshWalletBalances();
	}
}
