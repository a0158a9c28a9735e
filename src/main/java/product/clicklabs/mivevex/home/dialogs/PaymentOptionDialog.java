/*
 * Shows a dialog listing payment modes and records which one the user picks. show() inflates the
 * layout and looks up every row view. populatePaymentModes() then adds to walletContainer only the
 * rows that the wallet configuration enables and the current region does not restrict.
 * refreshWalletViews() fills in wallet balances and marks the current choice through
 * updateSelectedMode(). A click on a row goes to onClick(), which hands the chosen PaymentOption
 * to the wallet core and reports back through Callback, while card rows inside the RecyclerViews
 * report through their adapters. The CallbackPaymentOptionSelector passed in holds the selected
 * option that these paths read or write, and show() must run first because it is what assigns the
 * view fields.
 */
package product.clicklabs.mivevex.home.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.home.CallbackPaymentOptionSelector;

import java.util.ArrayList;
import java.util.List;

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
import product.clicklabs.mivevex.utils.Log;
import product.clicklabs.mivevex.utils.Prefs;
import product.clicklabs.jugnoo.wallet.WalletCore;
import product.clicklabs.mivevex.wallet.models.PaymentModeConfigData;
import production.tryprides.customer.R;

/**
 * Acts as the click listener for its own payment rows. The view fields below stay null until
 * show() has run, so calling refreshWalletViews() or populatePaymentModes() earlier stops at the
 * first view access with a caught exception.
 */
public class PaymentOptionDialog implements View.OnClickListener {

	private Activity activity;
	/**
	 * Told after most row or card selections, and on every dismissal of the dialog, including the
	 * close button, an outside tap or back.
	 */
	private Callback callback;
	/**
	 * Created anew on each show() and null before the first call, which is why dismissDialog()
	 * checks for null.
	 */
	private Dialog dialog;

	/**
	 * Images that updateSelectedMode() treats as single-choice radios: one gets the selected
	 * drawable and the others are reset. otherModesIcon, corporateIcon and posIcon are row icons
	 * handled as radios. stripeCardIcon, savvyIcon, nmiIcon, acceptCardIcon and payStackIcon only
	 * get the default card image.
	 */
	private ImageView paytmRadio, mobikwikRadio, stripeCardRadio, savvyRadio, nmiRadio, stripeCardIcon, savvyIcon, nmiIcon, cashRadio, acceptCardRadio,
			acceptCardIcon, payStackRadio, payStackIcon, otherModesIcon, corporateIcon, posIcon, freeChargeRadio, mpesaRadio;
	private TextView payForRidesText, paytmText, stripeCardText,
			acceptCardText, payStackText, paytmValueText, mobikwikText, mobikwikValueText, freeChargeText, freeChargeValueText, otherModesText, mpesaText, mpesaValueText, savvyText, nmiText;

	/**
	 * Lists of saved cards, or of corporates, that populatePaymentModes() inserts into
	 * walletContainer next to their rows when the config supplies the data.
	 */
	private RecyclerView stripeCardsList, payStackList, savvyList, nmiList, corporatesList;
	private LinearLayout walletContainer;
	/**
	 * Built once and then reused on later populatePaymentModes() calls, whereas the card adapters
	 * are rebuilt on every call that has cards.
	 */
	private CorporatesAdapter corporatesAdapter;
	/**
	 * Row views taken from the inflated layout. populatePaymentModes() clears walletContainer and
	 * adds back only the allowed rows, so the order of the rows on screen follows the order of the
	 * config list.
	 */
	private RelativeLayout paytmLayout, mobikwikLayout, freeChargeLayout;
	private RelativeLayout mpesaLayout;
	private LinearLayout cashLayout;
	private LinearLayout otherModesLayout, corporateLayout, posLayout, savvyLayout, nmiLayout, stripeCardLayout, acceptCardLayout, payStackLayout;
	private StripeCardAdapter stripeCardAdapter, payStackAdapter, savvyAdapter, nmiAdapter;

	/**
	 * Holds the selected payment option as an ordinal. refreshWalletViews() and
	 * updateSelectedMode() read and write it, and it is notified after clicks and card picks.
	 */
	private CallbackPaymentOptionSelector paymentOptionSelector;
	/**
	 * Only stores references; no views or dialog exist until show() is called.
	 */
	public PaymentOptionDialog(Activity activity, CallbackPaymentOptionSelector paymentOptionSelector, Callback callback){
		Bundle bundle = new Bundle();
		this.activity = activity;
		this.callback = callback;
		this.paymentOptionSelector = paymentOptionSelector;
	}

	/**
	 * Resets each given image to the unselected radio drawable. A null entry throws, and the catch
	 * then ends the loop, so later entries keep their old drawable.
	 */
	private void setRadiosUnselected(ImageView ...imageViews) {
		try {
			for (ImageView imageView : imageViews) {
				imageView.setImageResource(R.drawable.ic_radio_button_normal);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Marks the first image selected, then clears all the rest. If the first image is null, the
	 * exception skips the clearing as well.
	 */
	private void selectRadio(ImageView imageView, ImageView ...imageViews) {
		try {
			imageView.setImageResource(R.drawable.ic_radio_button_selected);
			setRadiosUnselected(imageViews);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reconciles the stored option with the current region, redraws the radio and card selections
	 * to match, and finally dismisses the dialog. Any caller of refreshWalletViews() therefore
	 * closes the dialog too.
	 */
	private void updateSelectedMode()
	{
		try {
			int selectedMode = paymentOptionSelector.getSelectedPaymentOption();
			if (activity instanceof HomeActivity) {
				ArrayList<Region> regions = Data.autoData.getRegions();
				Region region = null;
				// With several regions, the region picked in the ride options fragment decides.
				// With exactly one region, that region is used. With none, region stays null and
				// no restriction applies.
				if (regions.size() > 1) {
					region = ((HomeActivity) activity).slidingBottomPanel.getRideOptionsFragment().getSelectedRegion();
				} else if (regions.size() > 0) {
					region = regions.get(0);
				}

				// a mode restricted in the region is swapped for an allowed one
				if (region != null && region.getRestrictedPaymentModes().size() > 0) {
					// Example: if selectedMode is CASH's ordinal and the region restricts CASH,
					// the selector receives whatever HomeUtil.getAllowedPaymentOption returns. In
					// every other branch the selector just gets selectedMode back unchanged.
					if (region.getRestrictedPaymentModes().contains(selectedMode)) {
						paymentOptionSelector.setSelectedPaymentOption(HomeUtil.getAllowedPaymentOption(paymentOptionSelector.getSelectedPaymentOption(),(HomeActivity) activity));
					} else {
						paymentOptionSelector.setSelectedPaymentOption(selectedMode);
					}
				} else {
					paymentOptionSelector.setSelectedPaymentOption(selectedMode);
				}
			} else {
				paymentOptionSelector.setSelectedPaymentOption(selectedMode);
			}
			// Clears the highlight in every adapter that exists, so that only the branch below
			// matching the stored option restores one.
			if (corporatesAdapter != null)
				corporatesAdapter.clearSelection();
			if (stripeCardAdapter != null) {
				stripeCardAdapter.clearSelection();
			}
			if (savvyAdapter != null) {
				savvyAdapter.clearSelection();
			}
			if (nmiAdapter != null) {
				nmiAdapter.clearSelection();
			}
			// Each branch compares against the stored option as it stands after the region check,
			// not the local selectedMode, so a swapped option is the one that gets drawn.
			if (PaymentOption.PAYTM.getOrdinal() == paymentOptionSelector.getSelectedPaymentOption()) {
				selectRadio(paytmRadio, mobikwikRadio, cashRadio, freeChargeRadio, otherModesIcon, mpesaRadio, stripeCardRadio, savvyRadio, acceptCardRadio, payStackRadio, corporateIcon, posIcon, nmiRadio);
			} else if (PaymentOption.MOBIKWIK.getOrdinal() == paymentOptionSelector.getSelectedPaymentOption()) {
				selectRadio(mobikwikRadio, paytmRadio, cashRadio, freeChargeRadio, otherModesIcon, mpesaRadio, stripeCardRadio, savvyRadio, acceptCardRadio, payStackRadio, corporateIcon, posIcon, nmiRadio);
			} else if (PaymentOption.FREECHARGE.getOrdinal() == paymentOptionSelector.getSelectedPaymentOption()) {
				selectRadio(freeChargeRadio, mobikwikRadio, paytmRadio, cashRadio, otherModesIcon, mpesaRadio, stripeCardRadio, savvyRadio, acceptCardRadio, payStackRadio, corporateIcon, posIcon, nmiRadio);
			} else if (PaymentOption.MPESA.getOrdinal() == paymentOptionSelector.getSelectedPaymentOption()) {
				selectRadio(mpesaRadio, otherModesIcon, freeChargeRadio, mobikwikRadio, paytmRadio, cashRadio, stripeCardRadio, savvyRadio, acceptCardRadio, payStackRadio, corporateIcon, posIcon, nmiRadio);
			} else if (PaymentOption.RAZOR_PAY.getOrdinal() == paymentOptionSelector.getSelectedPaymentOption()) {
				selectRadio(otherModesIcon, freeChargeRadio,  mobikwikRadio, paytmRadio, cashRadio, mpesaRadio, stripeCardRadio, savvyRadio, acceptCardRadio, payStackRadio, corporateIcon, posIcon, nmiRadio);
			} else if (PaymentOption.STRIPE_CARDS.getOrdinal() == paymentOptionSelector.getSelectedPaymentOption()) {
				// Every radio is cleared here because saved Stripe cards are marked inside their
				// list; selectSavedStripeCard() then highlights the card row.
				setRadiosUnselected(stripeCardRadio, savvyRadio, freeChargeRadio, mobikwikRadio, paytmRadio, cashRadio, mpesaRadio, otherModesIcon, acceptCardRadio, payStackRadio, corporateIcon, posIcon, nmiRadio);
				if (stripeCardAdapter != null) {
					stripeCardAdapter.selectSavedStripeCard();
				}
			} else if (PaymentOption.ACCEPT_CARD.getOrdinal() == paymentOptionSelector.getSelectedPaymentOption()) {
				selectRadio(acceptCardRadio, savvyRadio, freeChargeRadio, mobikwikRadio, paytmRadio, cashRadio, mpesaRadio, otherModesIcon, stripeCardRadio, payStackRadio, corporateIcon, posIcon, nmiRadio);
			} else if (PaymentOption.PAY_STACK_CARD.getOrdinal() == paymentOptionSelector.getSelectedPaymentOption()) {
				selectRadio(payStackRadio, savvyRadio, freeChargeRadio, mobikwikRadio, paytmRadio, cashRadio, mpesaRadio, otherModesIcon, stripeCardRadio, acceptCardRadio, corporateIcon, posIcon, nmiRadio);
			}else if (PaymentOption.SAVVY.getOrdinal() == paymentOptionSelector.getSelectedPaymentOption()) {
				selectRadio(payStackRadio, freeChargeRadio, mobikwikRadio, paytmRadio, cashRadio, mpesaRadio, otherModesIcon, stripeCardRadio, savvyRadio, acceptCardRadio, corporateIcon, posIcon, nmiRadio);
				// The savvy list highlights its card row through selectSavvyCard(), provided
				// populatePaymentModes() built the adapter.
				if (savvyAdapter != null) {
					savvyAdapter.selectSavvyCard();
				}
			} else if (PaymentOption.NMI.getOrdinal() == paymentOptionSelector.getSelectedPaymentOption()) {
				selectRadio(payStackRadio, freeChargeRadio, mobikwikRadio, paytmRadio, cashRadio, mpesaRadio, otherModesIcon, stripeCardRadio, savvyRadio, acceptCardRadio, corporateIcon, posIcon);
				// The NMI list highlights its card row through selectNmiCard() when the adapter
				// exists.
				if (nmiAdapter != null) {
					nmiAdapter.selectNmiCard();
				}
			} else if (PaymentOption.POS.getOrdinal() == paymentOptionSelector.getSelectedPaymentOption()) {
				selectRadio(posIcon, payStackRadio, savvyRadio, freeChargeRadio, mobikwikRadio, paytmRadio, cashRadio, mpesaRadio, otherModesIcon, stripeCardRadio, acceptCardRadio, corporateIcon, nmiRadio);
			} else if (PaymentOption.CORPORATE.getOrdinal() == paymentOptionSelector.getSelectedPaymentOption()) {
				selectRadio(corporateIcon, payStackRadio, savvyRadio, freeChargeRadio, mobikwikRadio, paytmRadio, cashRadio, mpesaRadio, otherModesIcon, stripeCardRadio, acceptCardRadio, posIcon, nmiRadio);
				// Restores the corporate highlight that clearSelection() removed a few lines
				// above.
				if (corporatesAdapter != null) {
					corporatesAdapter.restoreSelection();
				}
			} else {
				selectRadio(cashRadio, paytmRadio, savvyRadio, mobikwikRadio, freeChargeRadio, otherModesIcon, mpesaRadio, stripeCardRadio, acceptCardRadio, payStackRadio, corporateIcon, posIcon, nmiRadio);
			}

			// Closes the dialog once the selection has been redrawn; the dismiss listener set in
			// show() then reports onDialogDismissed().
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The null check lets this be called before show() has created a dialog.
	 */
	public void dismissDialog() {
		if (this.dialog != null) {
			this.dialog.dismiss();
		}
	}

	/**
	 * Returns null until show() runs, and the most recently created dialog after that.
	 */
	public Dialog getDialog(){
		return this.dialog;
	}

	/**
	 * Rebuilds walletContainer from the wallet core's config list, in config order. A modeIdToAdd
	 * of -1 adds every eligible mode, while any other ordinal adds only that mode and returns as
	 * soon as it is added. A null or empty config list leaves the container untouched.
	 */
	public void populatePaymentModes(int modeIdToAdd){
		try {
			ArrayList<PaymentModeConfigData> paymentModeConfigDatas = MyApplication.getInstance().getWalletCore().getPaymentModeConfigs();
			if (paymentModeConfigDatas != null && paymentModeConfigDatas.size() > 0) {
				walletContainer.removeAllViews();
				// Starts empty, so a host that is not a HomeActivity, or an app with no regions,
				// imposes no restriction.
				List<Integer> restrictedPaymentModes = new ArrayList<>();
				if(activity instanceof HomeActivity) {
					ArrayList<Region> regions = Data.autoData.getRegions();
					if (regions.size() > 1) {
						// With several regions, the selected region's restricted list applies;
						// with a single region, that region's list applies.
						restrictedPaymentModes = ((HomeActivity)activity).getSlidingBottomPanel().getRideOptionsFragment().getSelectedRegion().getRestrictedPaymentModes();
					} else if (regions.size() > 0) {
						restrictedPaymentModes = regions.get(0).getRestrictedPaymentModes();
					}
				}
				// only enabled, unrestricted modes; with modeIdToAdd != -1 only that mode
				for (PaymentModeConfigData paymentModeConfigData : paymentModeConfigDatas) {
					// Worked example: with restricted list [CASH ordinal] and modeIdToAdd -1, an
					// enabled CASH config fails the second test while an enabled POS config passes
					// all three. With modeIdToAdd set to POS's ordinal, only POS can pass. A
					// getEnabled() value other than 1 always skips the mode.
					if(paymentModeConfigData.getEnabled() == 1
							&& ((restrictedPaymentModes.size()>0 && !restrictedPaymentModes.contains(paymentModeConfigData.getPaymentOptionOrdinal())) || restrictedPaymentModes.size()==0)
							&& (modeIdToAdd==-1 || modeIdToAdd==paymentModeConfigData.getPaymentOptionOrdinal())) {
						if (paymentModeConfigData.getPaymentOptionOrdinal() == (PaymentOption.PAYTM.getOrdinal())) {
							walletContainer.addView(paytmLayout);
						} else if (paymentModeConfigData.getPaymentOptionOrdinal() == (PaymentOption.MOBIKWIK.getOrdinal())) {
							walletContainer.addView(mobikwikLayout);
						} else if (paymentModeConfigData.getPaymentOptionOrdinal() == (PaymentOption.FREECHARGE.getOrdinal())) {
							walletContainer.addView(freeChargeLayout);
						} else if (paymentModeConfigData.getPaymentOptionOrdinal() == (PaymentOption.MPESA.getOrdinal())) {
							walletContainer.addView(mpesaLayout);
							// The MPESA and RAZOR_PAY rows show the config's iconUrl value as
							// their text.
							mpesaText.setText(paymentModeConfigData.getIconUrl());
						} else if (paymentModeConfigData.getPaymentOptionOrdinal() == (PaymentOption.CASH.getOrdinal())) {
							walletContainer.addView(cashLayout);
						} else if (paymentModeConfigData.getPaymentOptionOrdinal() == (PaymentOption.POS.getOrdinal())) {
							walletContainer.addView(posLayout);
						} else if (paymentModeConfigData.getPaymentOptionOrdinal() == (PaymentOption.CORPORATE.getOrdinal())) {
							// Both the corporate row and its list are added. The adapter is
							// created only on the first pass that has corporates, so later passes
							// reattach that same adapter rather than rebuilding it from the newer
							// config.
							walletContainer.addView(corporateLayout);
							walletContainer.addView(corporatesList);
							if (corporatesAdapter == null && paymentModeConfigData.getCorporates() != null) {
								corporatesAdapter = new CorporatesAdapter(paymentModeConfigData.getCorporates(), corporatesList, Fonts.regular(activity),
										new CorporatesAdapter.OnSelectedCallback() {
											@Override
											public void onCorporateSelected(Corporate corporate) {
												// Picking a corporate while CORPORATE is not yet the
												// pickup option runs the corporate row's click,
												// which selects CORPORATE through the wallet core.
												// If it already is the pickup option, the dialog
												// just closes.
												if (Data.autoData.getPickupPaymentOption() != PaymentOption.CORPORATE.getOrdinal())
													onClick(corporateLayout);
												else
													dismissDialog();
											}
										});
							}
							corporatesList.setAdapter(corporatesAdapter);
						} else if (paymentModeConfigData.getPaymentOptionOrdinal() == (PaymentOption.RAZOR_PAY.getOrdinal()) && paymentOptionSelector.isRazorpayEnabled()) {
							walletContainer.addView(otherModesLayout);
							otherModesText.setText(paymentModeConfigData.getIconUrl());
						} else if (paymentModeConfigData.getPaymentOptionOrdinal() == (PaymentOption.SAVVY.getOrdinal())) {
							// The card list is added whenever the config carries a card list, even
							// an empty one, and the add-card row always follows it.
							if (paymentModeConfigData.getStripeCards() != null) {
								walletContainer.addView(savvyList);
								savvyAdapter = new StripeCardAdapter(paymentModeConfigData.getStripeCards(), savvyList, Fonts.regular(activity),
										new StripeCardAdapter.OnSelectedCallback() {
											@Override
											public void onCardSelected(StripeCardData stripeCardData, int position) {
												// The isShowing() check means a pick that arrives
												// after dismissal changes nothing. Otherwise the
												// card id is saved under this list's preference key
												// before the selector and the callback are told, so
												// they can read it.
												if (dialog != null && dialog.isShowing()) {
													dialog.dismiss();
													Prefs.with(activity).save("selected_savvy_card", stripeCardData.getCardId());
													paymentOptionSelector.onPaymentOptionSelected(PaymentOption.SAVVY);
													callback.onPaymentModeUpdated();
												}
											Log.i("check",stripeCardData.getCardId());
											}
										},
										activity);
								savvyList.setAdapter(savvyAdapter);
								// Highlights the saved card as soon as the new adapter is
								// attached.
								savvyAdapter.selectSavvyCard();
							}
							walletContainer.addView(savvyLayout);
							savvyIcon.setImageResource(R.drawable.ic_card_default);
							savvyText.setText(activity.getString(R.string.action_add_card_stripe));
						} else if (paymentModeConfigData.getPaymentOptionOrdinal() == (PaymentOption.NMI.getOrdinal())) {
							if (paymentModeConfigData.getStripeCards() != null) {
								walletContainer.addView(nmiList);
								// Built the same way as the savvy list, but saving under its own
								// key and reporting NMI.
								nmiAdapter = new StripeCardAdapter(paymentModeConfigData.getStripeCards(), nmiList, Fonts.regular(activity),
										new StripeCardAdapter.OnSelectedCallback() {
											@Override
											public void onCardSelected(StripeCardData stripeCardData, int position) {
												if (dialog != null && dialog.isShowing()) {
													dialog.dismiss();
													Prefs.with(activity).save("selected_nmi_card", stripeCardData.getCardId());
													paymentOptionSelector.onPaymentOptionSelected(PaymentOption.NMI);
													callback.onPaymentModeUpdated();
												}
												Log.i("check",stripeCardData.getCardId());
											}
										},
										activity);
								nmiList.setAdapter(nmiAdapter);
								nmiAdapter.selectNmiCard();
							}
							walletContainer.addView(nmiLayout);
							nmiIcon.setImageResource(R.drawable.ic_card_default);
							nmiText.setText(activity.getString(R.string.action_add_card_stripe));
						} else if (paymentModeConfigData.getPaymentOptionOrdinal() == (PaymentOption.STRIPE_CARDS.getOrdinal())) {
							if (paymentModeConfigData.getStripeCards() != null) {
								walletContainer.addView(stripeCardsList);
								// Rebuilt on each call when cards exist. A pick saves the card id,
								// then reports STRIPE_CARDS to the selector and the callback.
								stripeCardAdapter = new StripeCardAdapter(paymentModeConfigData.getStripeCards(), stripeCardsList, Fonts.regular(activity),
										new StripeCardAdapter.OnSelectedCallback() {
											@Override
											public void onCardSelected(StripeCardData stripeCardData, int position) {
												if (dialog != null && dialog.isShowing()) {
													dialog.dismiss();
													Prefs.with(activity).save("selected_stripe_card", stripeCardData.getCardId());
													paymentOptionSelector.onPaymentOptionSelected(PaymentOption.STRIPE_CARDS);
													callback.onPaymentModeUpdated();
												}
											Log.i("check",stripeCardData.getCardId());
											}
										},
										activity);
								stripeCardsList.setAdapter(stripeCardAdapter);
								// Re-highlights the saved card in the fresh adapter.
								stripeCardAdapter.selectSavedStripeCard();
							}
							walletContainer.addView(stripeCardLayout);
							stripeCardIcon.setImageResource(R.drawable.ic_card_default);
							stripeCardText.setText(activity.getString(R.string.action_add_card_stripe));
						} else if (paymentModeConfigData.getPaymentOptionOrdinal() == (PaymentOption.ACCEPT_CARD.getOrdinal())) {
							walletContainer.addView(acceptCardLayout);
							if (paymentModeConfigData.getStripeCards() != null && paymentModeConfigData.getStripeCards().size() > 0) {
								// Only the first card in the config is shown, through
								// WalletCore.showCardInfo. Without a card, the row offers to add
								// one instead.
								WalletCore.showCardInfo(activity, paymentModeConfigData.getStripeCards().get(0), acceptCardText, acceptCardIcon);
							} else {
								acceptCardIcon.setImageResource(R.drawable.ic_card_default);
								acceptCardText.setText(activity.getString(R.string.action_add_card_accept_card));
							}
						} else if (paymentModeConfigData.getPaymentOptionOrdinal() == (PaymentOption.PAY_STACK_CARD.getOrdinal())) {
							if (paymentModeConfigData.getStripeCards() != null) {
								walletContainer.addView(payStackList);
								// Same pattern as the Stripe list, reporting PAY_STACK_CARD on a
								// pick.
								payStackAdapter = new StripeCardAdapter(paymentModeConfigData.getStripeCards(), payStackList, Fonts.regular(activity),
										new StripeCardAdapter.OnSelectedCallback() {
											@Override
											public void onCardSelected(StripeCardData stripeCardData, int position) {
												if (dialog != null && dialog.isShowing()) {
													dialog.dismiss();
													Prefs.with(activity).save("selected_stripe_card", stripeCardData.getCardId());
													paymentOptionSelector.onPaymentOptionSelected(PaymentOption.PAY_STACK_CARD);
													callback.onPaymentModeUpdated();
												}
												Log.i("check",stripeCardData.getCardId());
											}
										},
										activity);
								payStackList.setAdapter(payStackAdapter);
								payStackAdapter.selectSavedStripeCard();
							}
							walletContainer.addView(payStackLayout);
							payStackIcon.setImageResource(R.drawable.ic_card_default);
							payStackText.setText(activity.getString(R.string.action_add_card_stripe));
						}
						// In single-mode use, stops right after the requested mode is added, so a
						// later config entry with the same ordinal is never added again.
						if (modeIdToAdd == paymentModeConfigData.getPaymentOptionOrdinal()) {
							return;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Builds a fresh dialog on each call, wires its views, fills the rows, marks the selection and
	 * then shows it. idToBeAddedOnly is passed to populatePaymentModes(), where -1 means all
	 * modes. A null or empty title keeps the layout's default heading. Returns this even when
	 * setup throws, in which case the dialog may never be shown.
	 */
	public PaymentOptionDialog show(int idToBeAddedOnly, String title){
		try {
			dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
			dialog.setContentView(R.layout.dialog_payment_option);

            RelativeLayout relative = (RelativeLayout) dialog.findViewById(R.id.relative);
            new ASSL(activity, relative, 1134, 720, false);

			// FLAG_DIM_BEHIND is what makes dimAmount take effect, darkening the screen behind the
			// translucent dialog to 0.6.
			dialog.getWindow().getAttributes().dimAmount = 0.6f;
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			// Back presses and outside taps both cancel the dialog, which also passes through the
			// dismiss listener below.
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);


			LinearLayout linearLayoutInner = (LinearLayout) dialog.findViewById(R.id.linearLayoutInner);

			payForRidesText = (TextView) dialog.findViewById(R.id.textViewPayForRides);
			payForRidesText.setTypeface(Fonts.headingFont(activity), Typeface.BOLD);

			if(!TextUtils.isEmpty(title)){
				payForRidesText.setText(title);
			}

			// These lookups must come before populatePaymentModes(), which re-adds these fields
			// into walletContainer.
			walletContainer = (LinearLayout) dialog.findViewById(R.id.linearLayoutWalletContainer);
			paytmLayout = (RelativeLayout) dialog.findViewById(R.id.relativeLayoutPaytm);
			stripeCardLayout = (LinearLayout) dialog.findViewById(R.id.relativeLayoutStripeCard);
			savvyLayout = (LinearLayout) dialog.findViewById(R.id.relativeLayoutSAVVY);
			nmiLayout = (LinearLayout) dialog.findViewById(R.id.relativeLayoutNMI);
			acceptCardLayout = (LinearLayout) dialog.findViewById(R.id.relativeLayoutAcceptCard);
			payStackLayout = (LinearLayout) dialog.findViewById(R.id.relativeLayoutPayStack);
			mobikwikLayout = (RelativeLayout) dialog.findViewById(R.id.relativeLayoutMobikwik);
			freeChargeLayout = (RelativeLayout) dialog.findViewById(R.id.relativeLayoutFreeCharge);
			cashLayout = (LinearLayout) dialog.findViewById(R.id.linearLayoutCash);
			mpesaLayout = (RelativeLayout) dialog.findViewById(R.id.relativeLayoutMpesa);
			otherModesLayout = (LinearLayout) dialog.findViewById(R.id.llOtherModesToPay);
			corporateLayout = (LinearLayout) dialog.findViewById(R.id.llCorporate);
			posLayout = (LinearLayout) dialog.findViewById(R.id.llPos);

			paytmRadio = (ImageView) dialog.findViewById(R.id.radio_paytm);
			mobikwikRadio = (ImageView) dialog.findViewById(R.id.imageViewRadioMobikwik);
			freeChargeRadio = (ImageView) dialog.findViewById(R.id.imageViewRadioFreeCharge);
			cashRadio = (ImageView) dialog.findViewById(R.id.radio_cash);
			mpesaRadio = (ImageView) dialog.findViewById(R.id.imageViewRadioMpesa);
			stripeCardRadio = (ImageView) dialog.findViewById(R.id.imageViewRadioStripeCard);
			savvyRadio = (ImageView) dialog.findViewById(R.id.imageViewRadioSavvy);
			nmiRadio = (ImageView) dialog.findViewById(R.id.imageViewRadioNMI);
			acceptCardRadio = (ImageView) dialog.findViewById(R.id.imageViewRadioAcceptCard);
			payStackRadio = (ImageView) dialog.findViewById(R.id.imageViewRadioPayStack);
			stripeCardIcon = (ImageView) dialog.findViewById(R.id.ivStripeCardIcon);
			savvyIcon = (ImageView) dialog.findViewById(R.id.ivSavvyIcon);
			nmiIcon = (ImageView) dialog.findViewById(R.id.ivNMIIcon);
			acceptCardIcon = (ImageView) dialog.findViewById(R.id.ivAcceptCardIcon);
			payStackIcon = (ImageView) dialog.findViewById(R.id.ivPayStackIcon);
			otherModesIcon = (ImageView) dialog.findViewById(R.id.ivOtherModesToPay);
			corporateIcon = (ImageView) dialog.findViewById(R.id.ivCorporate);
			posIcon = (ImageView) dialog.findViewById(R.id.ivPos);
			corporatesList = (RecyclerView) dialog.findViewById(R.id.rvCorporates);
			// Each RecyclerView needs a layout manager before it can lay out adapter rows.
			// setHasFixedSize(false) lets a list's size follow its contents.
			corporatesList.setLayoutManager(new LinearLayoutManager(activity));
			corporatesList.setHasFixedSize(false);
			stripeCardsList = (RecyclerView) dialog.findViewById(R.id.rvStripeCards);
			savvyList = (RecyclerView) dialog.findViewById(R.id.rvSayyy);
			nmiList = (RecyclerView) dialog.findViewById(R.id.rvNMI);
			payStackList = (RecyclerView) dialog.findViewById(R.id.rvPayStack);
			stripeCardsList.setLayoutManager(new LinearLayoutManager(activity));
			stripeCardsList.setHasFixedSize(false);
			payStackList.setLayoutManager(new LinearLayoutManager(activity));
			payStackList.setHasFixedSize(false);
			savvyList.setLayoutManager(new LinearLayoutManager(activity));
			savvyList.setHasFixedSize(false);
			nmiList.setLayoutManager(new LinearLayoutManager(activity));
			nmiList.setHasFixedSize(false);

			paytmValueText = (TextView) dialog.findViewById(R.id.textViewPaytmValue);
			paytmValueText.setTypeface(Fonts.regular(activity));
            paytmText = (TextView) dialog.findViewById(R.id.textViewPaytm);
			paytmText.setTypeface(Fonts.regular(activity));
            stripeCardText = (TextView) dialog.findViewById(R.id.textViewStripeCard);
			savvyText = (TextView) dialog.findViewById(R.id.textViewSavvy);
			nmiText = (TextView) dialog.findViewById(R.id.textViewNMI);
			acceptCardText = (TextView) dialog.findViewById(R.id.textViewAcceptCard);
			payStackText = (TextView) dialog.findViewById(R.id.textViewPayStack);
			stripeCardText.setTypeface(Fonts.regular(activity));
			savvyText.setTypeface(Fonts.regular(activity));
			nmiText.setTypeface(Fonts.regular(activity));
			acceptCardText.setTypeface(Fonts.regular(activity));
			payStackText.setTypeface(Fonts.regular(activity));

			mobikwikValueText = (TextView) dialog.findViewById(R.id.textViewMobikwikValue);
			mobikwikValueText.setTypeface(Fonts.regular(activity));
			mobikwikText = (TextView) dialog.findViewById(R.id.textViewMobikwik);
			mobikwikText.setTypeface(Fonts.regular(activity));
			((TextView) dialog.findViewById(R.id.textViewCash)).setTypeface(Fonts.regular(activity));

			freeChargeText = (TextView) dialog.findViewById(R.id.textViewFreeCharge);
			freeChargeText.setTypeface(Fonts.regular(activity));
			freeChargeValueText = (TextView) dialog.findViewById(R.id.textViewFreeChargeValue);
			freeChargeValueText.setTypeface(Fonts.regular(activity));

			mpesaText = (TextView) dialog.findViewById(R.id.textViewMpesa);
			mpesaText.setTypeface(Fonts.regular(activity));
			mpesaValueText = (TextView) dialog.findViewById(R.id.textViewMpesaValue);
			mpesaValueText.setTypeface(Fonts.regular(activity));
			otherModesText = (TextView) dialog.findViewById(R.id.tvOtherModesToPay);

			// All rows share this class's onClick(), which tells them apart by view id.
			paytmLayout.setOnClickListener(this);
			stripeCardLayout.setOnClickListener(this);
			acceptCardLayout.setOnClickListener(this);
			payStackLayout.setOnClickListener(this);
			mobikwikLayout.setOnClickListener(this);
			freeChargeLayout.setOnClickListener(this);
			savvyLayout.setOnClickListener(this);
			nmiLayout.setOnClickListener(this);
			cashLayout.setOnClickListener(this);
			mpesaLayout.setOnClickListener(this);
			otherModesLayout.setOnClickListener(this);
			corporateLayout.setOnClickListener(this);
			posLayout.setOnClickListener(this);

			// Order matters: the rows and adapters must exist before refreshWalletViews() marks
			// the selection through them.
			populatePaymentModes(idToBeAddedOnly);

			refreshWalletViews();


			((ImageView)dialog.findViewById(R.id.imageViewClose)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			// swallows clicks so they don't reach the dismissing background
			linearLayoutInner.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});

			// A tap on the full-screen root outside the inner panel closes the dialog.
			relative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			// Every dismissal goes through this listener, whether it comes from the close button,
			// a cancel, a card pick or updateSelectedMode().
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					callback.onDialogDismissed();
				}
			});

			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}


	/**
	 * First lets the wallet core's resolveIciciUpi() remap the stored option. It then writes
	 * wallet balances, colors and labels from Data.userData, and ends with updateSelectedMode(),
	 * which also dismisses the dialog.
	 */
	public void refreshWalletViews() {
		try {

			paymentOptionSelector.setSelectedPaymentOption(MyApplication.getInstance().getWalletCore().resolveIciciUpi(paymentOptionSelector.getSelectedPaymentOption()));

			// Each balance is formatted with the rupees_value_format string, and its color comes
			// from the matching userData getter.
			paytmValueText.setText(String.format(activity.getResources().getString(R.string.rupees_value_format),  Data.userData.getPaytmBalance()));
			paytmValueText.setTextColor(Data.userData.getPaytmBalanceColor(activity));

			mobikwikValueText.setText(String.format(activity.getResources().getString(R.string.rupees_value_format), Data.userData.getMobikwikBalance()));
			mobikwikValueText.setTextColor(Data.userData.getMobikwikBalanceColor(activity));

			freeChargeValueText.setText(String.format(activity.getResources().getString(R.string.rupees_value_format),  Data.userData.getFreeChargeBalance()));
			freeChargeValueText.setTextColor(Data.userData.getFreeChargeBalanceColor(activity));

            // An enabled flag of 1 shows the balance and the wallet name. Any other value hides
            // the balance and relabels the row as an offer to add that wallet.
            if(Data.userData.getPaytmEnabled() == 1){
                paytmValueText.setVisibility(View.VISIBLE);
                paytmText.setText(activity.getResources().getString(R.string.paytm_wallet));
            } else{
                paytmValueText.setVisibility(View.GONE);
                paytmText.setText(activity.getResources().getString(R.string.nl_add_paytm_wallet));
            }

            if(Data.userData.getMobikwikEnabled() == 1){
                mobikwikValueText.setVisibility(View.VISIBLE);
                mobikwikText.setText(activity.getResources().getString(R.string.mobikwik_wallet));
            } else{
                mobikwikValueText.setVisibility(View.GONE);
                mobikwikText.setText(activity.getResources().getString(R.string.add_mobikwik_wallet));
            }

			if(Data.userData.getFreeChargeEnabled() == 1){
				freeChargeValueText.setVisibility(View.VISIBLE);
				freeChargeText.setText(activity.getResources().getString(R.string.freecharge_wallet));
			} else{
				freeChargeValueText.setVisibility(View.GONE);
				freeChargeText.setText(activity.getResources().getString(R.string.add_freecharge_wallet));
			}

			updateSelectedMode();
		} catch (Exception e) {
			e.printStackTrace();
		}



	}


	/**
	 * Maps the clicked row's id to a PaymentOption and passes it, with the selector, to the wallet
	 * core's selectPaymentOption(). Most rows then call onPaymentModeUpdated(). The corporate
	 * adapter also reaches this method by calling onClick(corporateLayout) directly.
	 */
	@Override
	public void onClick(View view) {
		try {
			switch (view.getId()) {
				case R.id.relativeLayoutPaytm:
					MyApplication.getInstance().getWalletCore().selectPaymentOption(activity, PaymentOption.PAYTM, paymentOptionSelector);
					callback.onPaymentModeUpdated();
					break;

				case R.id.relativeLayoutMobikwik:
					MyApplication.getInstance().getWalletCore().selectPaymentOption(activity, PaymentOption.MOBIKWIK, paymentOptionSelector);
					callback.onPaymentModeUpdated();
					break;

				case R.id.relativeLayoutFreeCharge:
					MyApplication.getInstance().getWalletCore().selectPaymentOption(activity, PaymentOption.FREECHARGE, paymentOptionSelector);
					callback.onPaymentModeUpdated();
					break;
				case R.id.relativeLayoutStripeCard:
					MyApplication.getInstance().getWalletCore().selectPaymentOption(activity, PaymentOption.STRIPE_CARDS, paymentOptionSelector);
					break;

				case R.id.relativeLayoutAcceptCard:
					MyApplication.getInstance().getWalletCore().selectPaymentOption(activity, PaymentOption.ACCEPT_CARD, paymentOptionSelector);
					callback.onPaymentModeUpdated();
					break;

				case R.id.relativeLayoutPayStack:
					MyApplication.getInstance().getWalletCore().selectPaymentOption(activity, PaymentOption.PAY_STACK_CARD, paymentOptionSelector);
					callback.onPaymentModeUpdated();
					break;

				case R.id.linearLayoutCash:
					MyApplication.getInstance().getWalletCore().selectPaymentOption(activity, PaymentOption.CASH, paymentOptionSelector);
					callback.onPaymentModeUpdated();
					break;
				case R.id.relativeLayoutMpesa:
					MyApplication.getInstance().getWalletCore().selectPaymentOption(activity, PaymentOption.MPESA, paymentOptionSelector);
					callback.onPaymentModeUpdated();
					break;
				case R.id.relativeLayoutSAVVY:
					MyApplication.getInstance().getWalletCore().selectPaymentOption(activity, PaymentOption.SAVVY, paymentOptionSelector);
					callback.onPaymentModeUpdated();
					break;
				case R.id.relativeLayoutNMI:
					MyApplication.getInstance().getWalletCore().selectPaymentOption(activity, PaymentOption.NMI, paymentOptionSelector);
					// Unlike the other rows, this one also closes the dialog itself after
					// reporting the change.
					callback.onPaymentModeUpdated();
					dismissDialog();
					break;
				case R.id.llOtherModesToPay:
					MyApplication.getInstance().getWalletCore().selectPaymentOption(activity, PaymentOption.RAZOR_PAY, paymentOptionSelector);
					callback.onPaymentModeUpdated();
					break;
				case R.id.llCorporate:
					MyApplication.getInstance().getWalletCore().selectPaymentOption(activity, PaymentOption.CORPORATE, paymentOptionSelector);
					callback.onPaymentModeUpdated();
					break;
				case R.id.llPos:
					MyApplication.getInstance().getWalletCore().selectPaymentOption(activity, PaymentOption.POS, paymentOptionSelector);
					callback.onPaymentModeUpdated();
					break;
			}
			// Runs after every click, including one whose id matches no case above.
			paymentOptionSelector.onPaymentOptionClicked();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}




	/**
	 * Implemented by the host. onPaymentModeUpdated() follows a row or card pick, and
	 * onDialogDismissed() comes from the dismiss listener set in show().
	 */
	public interface Callback{
		void onPaymentModeUpdated();
		void onDialogDismissed();
	}



}
