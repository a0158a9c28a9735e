/*
 * Holds the app's list of payment modes and answers payment-mode questions against it and against
 * the global user, ride and pay data in Data. parsePaymentModeConfigs builds the list from a
 * server JSON reply and may move cash and an NMI entry to the front. updatePaymentModeConfigs and
 * the two card setters later replace or change entries in place. Lookups such as
 * getDefaultPaymentOption, getCardLabel and the icon and name methods walk the list in order, so
 * list order decides their result. The list is null until a reply holding payment_mode_config_data
 * is parsed. Selection and validation methods show dialogs or start PaymentActivity or
 * MainActivity with path and wallet extras.
 */
package product.clicklabs.jugnoo.wallet;


import product.clicklabs.mivevex.wallet.PaymentActivity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivevex.pay.activities.MainActivity;
import com.mimevo.home.CallbackPaymentOptionSelector;
import com.mimevo.retrofit.model.PaymentGatewayModeConfig;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.stripe.android.model.Card;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import product.clicklabs.mivevex.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.mivevex.datastructure.PaymentOption;
import product.clicklabs.mivevex.datastructure.PromoCoupon;
import product.clicklabs.mivevex.home.HomeActivity;
import product.clicklabs.mivevex.home.dialogs.PaymentOptionDialog;
import product.clicklabs.jugnoo.home.dialogs.WalletSelectionErrorDialog;
import product.clicklabs.jugnoo.home.fragments.RequestRideOptionsFragment;
import product.clicklabs.jugnoo.home.models.RideTypeValue;
import product.clicklabs.mivevex.stripe.model.StripeCardData;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Log;
import product.clicklabs.mivevex.utils.Prefs;
import product.clicklabs.jugnoo.wallet.models.PaymentActivityPath;
import product.clicklabs.mivevex.wallet.models.PaymentModeConfigData;

import production.tryprides.customer.R;

/**
 * Several branches reach a shared instance through MyApplication.getInstance().getWalletCore()
 * rather than this, so the state read there belongs to that instance.
 */
public class WalletCore {

	/**
	 * Used for string, colour and Prefs lookups. Methods that also take a Context parameter use
	 * the parameter instead, except the SAVVY, NMI and fallback branches of
	 * getPaymentOptionSubtitle, which read this field.
	 */
	private Context context;
	/**
	 * Null until parsePaymentModeConfigs sees the payment_mode_config_data key. Each successful
	 * parse replaces it with a new list. getPaymentModeConfig, getRazorPayName, getMpesaName,
	 * getCardIconForMode and getCardLabel loop over it without a try block, so they throw
	 * NullPointerException while it is still null.
	 */
	private ArrayList<PaymentModeConfigData> paymentModeConfigs;
	/**
	 * Rebuilt as a new copy on every setGatewayConfigs call, so entries from an earlier call never
	 * remain.
	 */
	private ArrayList<PaymentGatewayModeConfig> gatewayModeConfigs;

	public WalletCore(Context context){
		this.context = context;
	}

	/**
	 * Builds twelve bullet strings, adding a space before indexes 4 and 8, which gives three
	 * groups of four. A final space and last4 follow. For last4 "4242" the result is three bullet
	 * groups followed by " 4242". A null last4 is appended as the text "null" by StringBuilder.
	 */
	public static String maskCardNumber(Context context, String last4) {
		StringBuilder maskedNumber = new StringBuilder();
		for (int i = 0; i < 12; i++) {
			if (i != 0 && i % 4 == 0) {
				maskedNumber.append(" ");
			}
			maskedNumber.append(context.getString(R.string.bullet));
		}
		maskedNumber.append(" ").append(last4);
		return maskedNumber.toString();
	}

	/**
	 * Both views must be non-null. The icon comes from the card brand through getCardIconRes, so
	 * an unknown or null brand shows the default card icon.
	 */
	public static void showCardInfo(Context context, StripeCardData stripeCardData, TextView tvCardNumber, ImageView ivCardIcon) {
		tvCardNumber.setText(maskCardNumber(context, stripeCardData.getLast4()));
		ivCardIcon.setImageResource(WalletCore.getCardIconRes(stripeCardData.getBrand()));
	}

	/**
	 * Looks the brand up in Stripe's Card.BRAND_RESOURCE_MAP after renaming two spellings. A null
	 * brand or a brand with no map entry gives ic_card_default. Stripe's own unknown icon is
	 * swapped for the local ic_unknown_local. For example, "Amex" becomes "American Express" and
	 * gets that entry's drawable if the map holds one.
	 */
	public static int getCardIconRes(String cardName) {
		if (cardName == null) return R.drawable.ic_card_default;
		// Normalise brand names to the keys of Stripe's brand icon map
		String cardIconLabel = cardName.equals("Amex") ? "American Express" : cardName;
		if (cardIconLabel.equals("Mastercard")) cardIconLabel = "MasterCard";
		int resId = R.drawable.ic_card_default;
		// The map value is an Integer, so each comparison with a resource id unboxes it. The null
		// check comes first so that unboxing never runs on a missing entry.
		if (Card.BRAND_RESOURCE_MAP.get(cardIconLabel) != null &&
				Card.BRAND_RESOURCE_MAP.get(cardIconLabel) != R.drawable.ic_unknown) {
			resId = Card.BRAND_RESOURCE_MAP.get(cardIconLabel);
		}
		if (Card.BRAND_RESOURCE_MAP.get(cardIconLabel) != null &&
				Card.BRAND_RESOURCE_MAP.get(cardIconLabel) == R.drawable.ic_unknown) {
			resId = R.drawable.ic_unknown_local;
		}
		return resId;
	}


	/**
	 * Steers the user back to choosing a payment mode. It only acts on a HomeActivity. Pool rides
	 * open the payment dialog directly. Other rides expand the bottom panel unless the layout is
	 * compact, then show the dialog when more than one region exists, or move the pager to page 0.
	 * Any exception, such as a missing fragment or region, is printed and ignored.
	 */
	private void showRideOptions(Activity activity) {
		try {
			if(activity instanceof HomeActivity) {
				HomeActivity homeActivity = (HomeActivity) activity;
				RequestRideOptionsFragment rideOptionsFragment = homeActivity.slidingBottomPanel.getRideOptionsFragment();
				if (rideOptionsFragment.getSelectedRegion().getRideType().intValue() == RideTypeValue.POOL.getOrdinal()) {
					rideOptionsFragment.getPaymentOptionDialog().show(-1, null);
				} else {
					if (!homeActivity.isCompactLayout()) {
						homeActivity.slidingBottomPanel.getSlidingPanel().setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
					}
					if (Data.autoData.getRegions().size() > 1) {
						rideOptionsFragment.getPaymentOptionDialog().show(-1, null);
					} else {
						homeActivity.slidingBottomPanel.getViewPager().setCurrentItem(0);
					}
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Returns the icon URL field of the first RAZOR_PAY entry as the display name. It falls back
	 * to the generic card string only when no such entry exists. A matching entry with a null icon
	 * URL therefore returns null.
	 */
	public String getRazorPayName(Context c) {
		String name = c.getString(R.string.card);

		for (PaymentModeConfigData configData : getPaymentModeConfigs()) {
			if (configData.getPaymentOptionOrdinal() == PaymentOption.RAZOR_PAY.getOrdinal()) {
				name = configData.getIconUrl();
				break;
			}
		}
		return name;
	}

	/**
	 * Only the three wallets have their own balance colour, read from Data.userData. Any other
	 * ordinal, or an exception such as null user data, gives the plain text colour.
	 */
	public int getWalletBalanceColor(int paymentOptionOrdinal) {
		try {
			if (paymentOptionOrdinal == PaymentOption.PAYTM.getOrdinal()) {
				return Data.userData.getPaytmBalanceColor(context);
			} else if (paymentOptionOrdinal == PaymentOption.MOBIKWIK.getOrdinal()) {
				return Data.userData.getMobikwikBalanceColor(context);
			} else if (paymentOptionOrdinal == PaymentOption.FREECHARGE.getOrdinal()) {
				return Data.userData.getFreeChargeBalanceColor(context);
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		return context.getResources().getColor(R.color.text_color);
	}

	/**
	 * Returns the preformatted wallet balance from user data. For other ordinals, or when user
	 * data throws, it returns "--" as a placeholder.
	 */
	public String getWalletBalance(int paymentOptionOrdinal) {
		try {
			if (paymentOptionOrdinal == PaymentOption.PAYTM.getOrdinal()) {
				return Data.userData.getFormattedPaytmBalance();
			} else if (paymentOptionOrdinal == PaymentOption.MOBIKWIK.getOrdinal()) {
				return Data.userData.getFormattedMobikwikBalance();
			} else if (paymentOptionOrdinal == PaymentOption.FREECHARGE.getOrdinal()) {
				return Data.userData.getFormattedFreechargeBalance();
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		return "--";
	}

	public void openAddWallet(Activity activity, int paymentOptionOrdinal){
		try {
			// Mivevex Pay opens MainActivity only when pay data exists and is disabled. The wallets
			// open the add-wallet path of PaymentActivity when the enablement check passes. Any
			// other ordinal launches nothing.
			if(paymentOptionOrdinal == PaymentOption.MIVEVEX_PAY.getOrdinal()
					&& (Data.getPayData() != null)
					&& (Data.getPayData().getPay().getEnabled() == 0)) {
				// The go_back extra is set to 1 for MainActivity, and this launch is not for a
				// result.
				Intent intent = new Intent(activity, MainActivity.class);
				intent.putExtra("go_back", 1);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
			} else if((paymentOptionOrdinal == PaymentOption.PAYTM.getOrdinal()
					|| paymentOptionOrdinal == PaymentOption.MOBIKWIK.getOrdinal()
					|| paymentOptionOrdinal == PaymentOption.FREECHARGE.getOrdinal()
			) && (
					(Data.userData.getPaytmEnabled() != 1)
							|| (Data.userData.getMobikwikEnabled() != 1)
							|| (Data.userData.getFreeChargeEnabled() != 1))
			) {
				// The enablement check passes when at least one of the three wallets is not
				// enabled, whatever ordinal was passed. A Paytm request therefore still opens this
				// screen while Paytm is enabled, as long as Mobikwik or Freecharge is not.
				Intent intent = new Intent(activity, PaymentActivity.class);
				intent.putExtra("paymentActivityPath", PaymentActivityPath.ADD_WALLET.getOrdinal());
				intent.putExtra("wallet_type", paymentOptionOrdinal);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * The field is reset to an empty list before the null check, so a null argument clears any
	 * earlier configs instead of keeping them. The gateway name is copied to user data from the
	 * first non-null config with a non-empty name, and only that one. If user data is null, no
	 * name is copied.
	 */
	public void setGatewayConfigs(List<PaymentGatewayModeConfig> gatewayModeConfigs) {
		this.gatewayModeConfigs = new ArrayList<>();
		if(gatewayModeConfigs == null){
			return;
		}

		this.gatewayModeConfigs.addAll(gatewayModeConfigs);

		for(PaymentGatewayModeConfig paymentGatewayModeConfig : gatewayModeConfigs){
			if(paymentGatewayModeConfig != null){
				if((Data.userData != null) && !TextUtils.isEmpty(paymentGatewayModeConfig.getName())){
					Data.userData.setPaymentGatewayName(paymentGatewayModeConfig.getName());
					break;
				}
			}
		}
	}

	// Payment modes related methods
	public void parsePaymentModeConfigs(JSONObject jObj) {
		// Parses a server reply into a new payment-mode list. A missing key returns early and
		// keeps the previous list, even a null one. A JSON error part way through is caught after
		// the new list has been assigned, so the field keeps only the entries parsed before the
		// failing element.
		try {
			if (!jObj.has("payment_mode_config_data")) return;
			JSONArray jArr = jObj.getJSONArray("payment_mode_config_data");
			int cashIndex = -1;
			boolean nmiForcePushed = false;
			// The list is replaced before the loop, so entries set in place earlier, such as cards
			// set through setStripeCardsData, are gone after a reparse.
			paymentModeConfigs = new ArrayList<>();
			for (int i = 0; i < jArr.length(); i++) {
				JSONObject jObject = jArr.getJSONObject(i);
				// name and enabled are required, and a missing one throws JSONException into the
				// catch below. The optional text fields default to null, except
				// upi_cashback_value, which defaults to an empty string.
				PaymentModeConfigData configData = new PaymentModeConfigData(
						jObject.getString("name"),
						jObject.getInt("enabled"),
						jObject.optString("offer_text", null),
						jObject.optString("display_name", null),
						jObject.optString("upi_handle", null),
						jObject.optString("mivevex_vpa_handle", null),
						jObject.optString("upi_cashback_value", ""),
						jObject.optJSONArray("cards_data"),
						jObject.optJSONArray("corporates")
				);

				// Array index and list index match here because each element is added exactly
				// once. If several cash entries arrive, the last one's index is kept.
				if(configData.getPaymentOptionOrdinal() == PaymentOption.CASH.getOrdinal()) {
					cashIndex = i;
				}
				// The force_nmi_pg_enabled preference is read for every element, so all elements
				// see the same value unless Prefs changes during the loop.
				boolean forceNMI = Prefs.getInstance(context).getInt("force_nmi_pg_enabled", 0) == 1;
				if(forceNMI && (configData.getPaymentOptionOrdinal() == PaymentOption.NMI.getOrdinal())) {
					// A forced NMI entry gets enabled 1, which is the value
					// getDefaultPaymentOption looks for.
					configData.setEnabled(1);
					nmiForcePushed = true;
				}
				paymentModeConfigs.add(configData);
			}

			//Set Cash in paymentModeConfig on 0th position
			if(cashIndex > -1) {
				boolean cashAboveAllWallets = Prefs.getInstance(context).getInt("cash_above_all_wallets", 0) == 1;
				if (cashAboveAllWallets) {
					// remove returns the element it took out, which is then put back at index 0.
					// For example, [paytm, stripe, cash] becomes [cash, paytm, stripe]. Without
					// the preference, cash keeps its server position.
					paymentModeConfigs.add(0, paymentModeConfigs.remove(cashIndex));
				}
			}
			//Add NMI in paymentModeConfig on 0th position
			boolean forceNMI = Prefs.getInstance(context).getInt("force_nmi_pg_enabled", 0) == 1;
			// This runs after the cash move, so a synthesised NMI entry ends up ahead of cash. For
			// example, [cash, paytm] becomes [nmi, cash, paytm]. When the server already sent NMI,
			// that entry was enabled in place and keeps its position.
			if(forceNMI && !nmiForcePushed) {
				// The synthetic entry has enabled 1 and display name "NMI", but no offer text, UPI
				// handles, cards or corporates.
				PaymentModeConfigData configData = new PaymentModeConfigData(
						"nmi",
						1,
						null,
						"nmi".toUpperCase(),
						null,
						null,
						"",
						null,
						null
				);
				paymentModeConfigs.add(0, configData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void onPaymentModeChanged(int paymentOption){

	}

	public void onPaymentModeUpdate(int paymentMode, String cardId) {

	}

	public void onPaymentModeSelected(int paymentOption){

	}

	public void onPaymentFailure(int paymentOption, String errorMessage) {

	}

	/**
	 * Routes a tapped payment option. A wallet that is enabled with a positive balance is passed
	 * to onPaymentOptionSelected. A negative balance shows an error dialog whose buttons do
	 * nothing. A zero balance offers to add money. A wallet that is not enabled goes to
	 * openAddWallet, then onWalletAdd. Card gateways open the add-card screen only when their
	 * config entry exists. Any other option, cash included, is passed straight through. Every
	 * exception is printed and swallowed.
	 */
	public void selectPaymentOption(final Activity activity, PaymentOption paymentOption, final CallbackPaymentOptionSelector callbackPaymentOptionSelector){
		try {
			if(paymentOption == PaymentOption.PAYTM){
				if((Data.userData.getPaytmEnabled() == 1) && (Data.userData.getPaytmBalance() > 0)) {
					callbackPaymentOptionSelector.onPaymentOptionSelected(PaymentOption.PAYTM);
				} else if((Data.userData.getPaytmEnabled() == 1) && (Data.userData.getPaytmBalance() < 0)){
					new WalletSelectionErrorDialog(activity, new WalletSelectionErrorDialog.Callback() {
						@Override
						public void onPositiveClicked() {

						}

						@Override
						public void onNegativeClicked() {

						}
					}).show(activity.getResources().getString(R.string.paytm_error_case_select_cash), true, null);
				} else if(Data.userData.getPaytmEnabled() == 1){
					new WalletSelectionErrorDialog(activity, new WalletSelectionErrorDialog.Callback() {
						@Override
						public void onPositiveClicked() {
							try {
								Intent intent = new Intent(activity, PaymentActivity.class);
								intent.putExtra("paymentActivityPath", PaymentActivityPath.WALLET_ADD_MONEY.getOrdinal());
								intent.putExtra("payment_recharge_value", callbackPaymentOptionSelector.getRechargeAmount());
								intent.putExtra("wallet_type", PaymentOption.PAYTM.getOrdinal());
								activity.startActivity(intent);
								activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
								callbackPaymentOptionSelector.onWalletAdd(PaymentOption.PAYTM);
							} catch (Exception e){
								e.printStackTrace();
							}
						}

						@Override
						public void onNegativeClicked() {
							try {
								if (Data.userData.getMobikwikEnabled() != 1
										&& Data.userData.getFreeChargeEnabled() != 1
										&& !(Data.getPayData() != null
										&& Data.getPayData().getPay().getEnabled() == 1)
								) {
									callbackPaymentOptionSelector.onPaymentOptionSelected(PaymentOption.CASH);
								}
							} catch (Exception e){
								e.printStackTrace();
							}
						}
					}).show(activity.getResources().getString(R.string.paytm_no_cash), false, null);
				} else {
					// The wallet is not enabled here. openAddWallet may launch nothing, because of
					// its own enablement check, yet onWalletAdd is still reported.
					MyApplication.getInstance().getWalletCore().openAddWallet(activity, PaymentOption.PAYTM.getOrdinal());
					callbackPaymentOptionSelector.onWalletAdd(PaymentOption.PAYTM);
				}
			} else if(paymentOption == PaymentOption.MOBIKWIK){
				if((Data.userData.getMobikwikEnabled() == 1) && (Data.userData.getMobikwikBalance() > 0)){
					callbackPaymentOptionSelector.onPaymentOptionSelected(PaymentOption.MOBIKWIK);
				} else if((Data.userData.getMobikwikEnabled() == 1) && (Data.userData.getMobikwikBalance() < 0)){
					new WalletSelectionErrorDialog(activity, new WalletSelectionErrorDialog.Callback() {
						@Override
						public void onPositiveClicked() {

						}

						@Override
						public void onNegativeClicked() {

						}
					}).show(activity.getResources().getString(R.string.mobikwik_error_select_cash), true, null);
				} else if(Data.userData.getMobikwikEnabled() == 1){
					// This is the zero-balance case for Mobikwik, and it mirrors Paytm. Its
					// negative button picks CASH only when Paytm, Freecharge and Pay are all not
					// enabled.
					new WalletSelectionErrorDialog(activity, new WalletSelectionErrorDialog.Callback() {
						@Override
						public void onPositiveClicked() {
							try {
								Intent intent = new Intent(activity, PaymentActivity.class);
								intent.putExtra("paymentActivityPath", PaymentActivityPath.WALLET_ADD_MONEY.getOrdinal());
								intent.putExtra("payment_recharge_value", callbackPaymentOptionSelector.getRechargeAmount());
								intent.putExtra("wallet_type", PaymentOption.MOBIKWIK.getOrdinal());
								activity.startActivity(intent);
								activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
								callbackPaymentOptionSelector.onWalletAdd(PaymentOption.MOBIKWIK);
							} catch (Exception e){
								e.printStackTrace();
							}
						}

						@Override
						public void onNegativeClicked() {
							try {
								if (Data.userData.getPaytmEnabled() != 1
										&& Data.userData.getFreeChargeEnabled() != 1
										&& !(Data.getPayData() != null
										&& Data.getPayData().getPay().getEnabled() == 1)
								) {
									callbackPaymentOptionSelector.onPaymentOptionSelected(PaymentOption.CASH);
								}
							} catch (Exception e){
								e.printStackTrace();
							}
						}
					}).show(activity.getResources().getString(R.string.mobikwik_no_cash), false, null);
				} else {
					MyApplication.getInstance().getWalletCore().openAddWallet(activity, PaymentOption.MOBIKWIK.getOrdinal());
					callbackPaymentOptionSelector.onWalletAdd(PaymentOption.MOBIKWIK);
				}
			} else if(paymentOption == PaymentOption.FREECHARGE){
				if((Data.userData.getFreeChargeEnabled() == 1) && (Data.userData.getFreeChargeBalance() > 0)){
					callbackPaymentOptionSelector.onPaymentOptionSelected(PaymentOption.FREECHARGE);
				}
				else if((Data.userData.getFreeChargeEnabled() == 1) && (Data.userData.getFreeChargeBalance() < 0)){
					new WalletSelectionErrorDialog(activity, new WalletSelectionErrorDialog.Callback() {
						@Override
						public void onPositiveClicked() {

						}

						@Override
						public void onNegativeClicked() {

						}
					}).show(activity.getResources().getString(R.string.freecharge_error_case_select_cash), true, null);
				} else if(Data.userData.getFreeChargeEnabled() == 1){
					// This is the zero-balance case for Freecharge. Unlike the Paytm and Mobikwik
					// dialogs, its negative button checks only Paytm and Mobikwik before picking
					// CASH, and does not look at Pay data.
					new WalletSelectionErrorDialog(activity, new WalletSelectionErrorDialog.Callback() {
						@Override
						public void onPositiveClicked() {
							try {
								Intent intent = new Intent(activity, PaymentActivity.class);
								intent.putExtra("paymentActivityPath", PaymentActivityPath.WALLET_ADD_MONEY.getOrdinal());
								intent.putExtra("payment_recharge_value", callbackPaymentOptionSelector.getRechargeAmount());
								intent.putExtra("wallet_type", PaymentOption.FREECHARGE.getOrdinal());
								activity.startActivity(intent);
								activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
								callbackPaymentOptionSelector.onWalletAdd(PaymentOption.FREECHARGE);
							} catch (Exception e){
								e.printStackTrace();
							}
						}

						@Override
						public void onNegativeClicked() {
							try {
								if (Data.userData.getPaytmEnabled() != 1
										&& Data.userData.getMobikwikEnabled() != 1) {
									callbackPaymentOptionSelector.onPaymentOptionSelected(PaymentOption.CASH);
								}
							} catch (Exception e){
								e.printStackTrace();
							}
						}
					}).show(activity.getResources().getString(R.string.freecharge_no_cash), false, null);
				} else {
					MyApplication.getInstance().getWalletCore().openAddWallet(activity, PaymentOption.FREECHARGE.getOrdinal());
					callbackPaymentOptionSelector.onWalletAdd(PaymentOption.FREECHARGE);
				}
			} else if(paymentOption == PaymentOption.MIVEVEX_PAY){
				// Pay counts as usable only when pay data exists and its enabled flag is 1.
				// Otherwise openAddWallet opens MainActivity only if pay data exists with enabled
				// 0.
				if((Data.getPayData() != null) && (Data.getPayData().getPay().getEnabled() == 1)){
					callbackPaymentOptionSelector.onPaymentOptionSelected(PaymentOption.MIVEVEX_PAY);
				} else{
					MyApplication.getInstance().getWalletCore().openAddWallet(activity, PaymentOption.MIVEVEX_PAY.getOrdinal());
					callbackPaymentOptionSelector.onWalletAdd(PaymentOption.MIVEVEX_PAY);
				}
			} else if(paymentOption == PaymentOption.STRIPE_CARDS || paymentOption == PaymentOption.ACCEPT_CARD){
				// getPaymentModeConfig throws while the list is null. That exception reaches the
				// outer catch, so nothing is selected and no callback runs.
				PaymentModeConfigData config = getPaymentModeConfig(paymentOption.getOrdinal());
				if(config == null){
					return;
				}
				try {
					// The result comes back through the activity's onActivityResult with request
					// code 229, set in startAddWalletForResult.
					startAddWalletForResult(activity, paymentOption.getOrdinal());
					callbackPaymentOptionSelector.onWalletAdd(paymentOption);
				} catch (Exception e){
					e.printStackTrace();
				}
			} else if(paymentOption == PaymentOption.PAY_STACK_CARD){
				PaymentModeConfigData config = getPaymentModeConfig(paymentOption.getOrdinal());
				if(config == null){
					return;
				}
				try {
					startAddWalletForResult(activity, paymentOption.getOrdinal());
					callbackPaymentOptionSelector.onWalletAdd(paymentOption);
				} catch (Exception e){
					e.printStackTrace();
				}
			} else if(paymentOption == PaymentOption.SAVVY){
				PaymentModeConfigData config = getPaymentModeConfig(paymentOption.getOrdinal());
				if(config == null){
					return;
				}
				try {
					// SAVVY uses startAddWallet, which is not for a result and adds the
					// PaymentOptionDialog extra, unlike the other card gateways.
					startAddWallet(activity, paymentOption.getOrdinal());
					callbackPaymentOptionSelector.onWalletAdd(paymentOption);
				} catch (Exception e){
					e.printStackTrace();
				}
			} else if(paymentOption == PaymentOption.NMI){
				PaymentModeConfigData config = getPaymentModeConfig(paymentOption.getOrdinal());
				if(config == null){
					return;
				}
				try {
					startAddWalletForResult(activity, paymentOption.getOrdinal());
					callbackPaymentOptionSelector.onWalletAdd(paymentOption);
				} catch (Exception e){
					e.printStackTrace();
				}
			} else {
				// Cash, POS, corporate, MPESA, the Razorpay modes and ICICI UPI are accepted as
				// they are, with no balance or card check.
				callbackPaymentOptionSelector.onPaymentOptionSelected(paymentOption);
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Returns true when the ride may go ahead with this mode. A wallet with a positive balance
	 * passes, and a banner warns when that balance is below the base fare. A zero or negative
	 * balance shows a dialog and returns false. Stripe, Accept and Paystack need at least one
	 * stored card, and Stripe also needs a selected card. Other modes pass. An exception anywhere
	 * outside the inner dialog blocks returns true.
	 */
	public boolean validateWalletSelection(final Activity activity, final int paymentModeConfigId){
		try {

			if(paymentModeConfigId == PaymentOption.PAYTM.getOrdinal()){
				if(Data.userData.getPaytmBalance() > 0) {
					// Example: a Paytm balance of 30 with a base fare of 50 shows the low-cash
					// banner but still returns true. When there is no fare structure, no banner is
					// shown.
					if((Data.autoData.getFareStructure() != null) && (Data.userData.getPaytmBalance() < Data.autoData.getFareStructure().getBaseFare())){
						DialogPopup.showBanner(activity, context.getResources().getString(R.string.paytm_low_cash));
					}
					return true;
				}
				try {
					if(Data.userData.getPaytmBalance() < 0){
						// A negative balance gets the error-style dialog. Only its negative button
						// acts, by reopening payment choice through showRideOptions.
						new WalletSelectionErrorDialog(activity, new WalletSelectionErrorDialog.Callback() {
							@Override
							public void onPositiveClicked() {

							}

							@Override
							public void onNegativeClicked() {
								showRideOptions(activity);
							}
						}).show(activity.getResources().getString(R.string.paytm_error_case_select_cash), true, null);
					} else {
						new WalletSelectionErrorDialog(activity, new WalletSelectionErrorDialog.Callback() {
							@Override
							public void onPositiveClicked() {
								// The zero-balance dialog's positive button uses startAddMoney,
								// which opens add money when the wallet is enabled and add wallet
								// otherwise.
								MyApplication.getInstance().getWalletCore().startAddMoney(activity, paymentModeConfigId);
							}

							@Override
							public void onNegativeClicked() {
								showRideOptions(activity);
							}
						}).show(activity.getResources().getString(R.string.paytm_no_cash), false, null);

					}
				} catch (Exception e){
					e.printStackTrace();
				}
				return false;
			}

			else if(paymentModeConfigId == PaymentOption.MOBIKWIK.getOrdinal()){
				if(Data.userData.getMobikwikBalance() > 0) {
					if((Data.autoData.getFareStructure() != null) && (Data.userData.getMobikwikBalance() < Data.autoData.getFareStructure().getBaseFare())){
						DialogPopup.showBanner(activity, context.getResources().getString(R.string.mobikwik_low_cash));
					}
					return true;
				}
				try {
					if(Data.userData.getMobikwikBalance() < 0){
						new WalletSelectionErrorDialog(activity, new WalletSelectionErrorDialog.Callback() {
							@Override
							public void onPositiveClicked() {

							}

							@Override
							public void onNegativeClicked() {
								showRideOptions(activity);
							}
						}).show(activity.getResources().getString(R.string.mobikwik_error_select_cash), true, null);
					}
					else {
						new WalletSelectionErrorDialog(activity, new WalletSelectionErrorDialog.Callback() {
							@Override
							public void onPositiveClicked() {
								MyApplication.getInstance().getWalletCore().startAddMoney(activity, paymentModeConfigId);
							}

							@Override
							public void onNegativeClicked() {
								showRideOptions(activity);
							}
						}).show(activity.getResources().getString(R.string.mobikwik_no_cash), false, null);

					}
				} catch (Exception e){
					e.printStackTrace();
				}
				return false;
			}

			else if(paymentModeConfigId == PaymentOption.FREECHARGE.getOrdinal()){
				if(Data.userData.getFreeChargeBalance() > 0) {
					if((Data.autoData.getFareStructure() != null) && (Data.userData.getFreeChargeBalance() < Data.autoData.getFareStructure().getBaseFare())){
						DialogPopup.showBanner(activity, context.getResources().getString(R.string.freecharge_low_cash));
					}
					return true;
				}
				try {
					if(Data.userData.getFreeChargeBalance() < 0){
						new WalletSelectionErrorDialog(activity, new WalletSelectionErrorDialog.Callback() {
							@Override
							public void onPositiveClicked() {

							}

							@Override
							public void onNegativeClicked() {
								showRideOptions(activity);
							}
						}).show(activity.getResources().getString(R.string.freecharge_error_case_select_cash), true, null);
					}
					else {
						new WalletSelectionErrorDialog(activity, new WalletSelectionErrorDialog.Callback() {
							@Override
							public void onPositiveClicked() {
								MyApplication.getInstance().getWalletCore().startAddMoney(activity, paymentModeConfigId);
							}

							@Override
							public void onNegativeClicked() {
								showRideOptions(activity);
							}
						}).show(activity.getResources().getString(R.string.freecharge_no_cash), false, null);

					}
				} catch (Exception e){
					e.printStackTrace();
				}
				return false;
			}
			else if(paymentModeConfigId == PaymentOption.STRIPE_CARDS.getOrdinal()
					|| paymentModeConfigId == PaymentOption.ACCEPT_CARD.getOrdinal()
					|| paymentModeConfigId == PaymentOption.PAY_STACK_CARD.getOrdinal()){

				// A missing entry blocks the ride with no message. A null list throws into the
				// outer catch instead, and the method returns true.
				PaymentModeConfigData config = getPaymentModeConfig(paymentModeConfigId);
				if(config == null){
					return false;
				}


				// The stored card list is read from the same entry that setStripeCardsData or
				// setAcceptCardData fills.
				boolean cardAvailable = (config.getStripeCards() != null) && (config.getStripeCards().size() != 0);
				if(!cardAvailable){

					new WalletSelectionErrorDialog(activity, new WalletSelectionErrorDialog.Callback() {
						@Override
						public void onPositiveClicked() {
							// The dialog's positive button opens the add-card screen for a result,
							// and its negative button reopens payment choice.
							startAddWalletForResult(activity, paymentModeConfigId);
						}

						@Override
						public void onNegativeClicked() {
							showRideOptions(activity);
						}
					}).show(activity.getString(R.string.please_add_card_to_proceed), false, activity.getString(R.string.ok));

					return false;
				}

				// Only Stripe checks the selected_stripe_card preference, where "0" means no card
				// is chosen. Accept and Paystack pass with any stored card.
				if(paymentModeConfigId == PaymentOption.STRIPE_CARDS.getOrdinal()
						&& Prefs.getInstance(activity).getString("selected_stripe_card", "0")
						.equalsIgnoreCase("0")){

					DialogPopup.showPopupOnUi(activity, "", activity.getString(R.string.please_select_a_card));

					return false;
				}

				return true;
			}
			else {
				return true;
			}
		} catch (Exception e){
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * A null id is replaced by the current default option's ordinal before it is stored on
	 * Data.autoData. If autoData is null, the exception is printed and nothing is stored.
	 */
	public void setPickupPaymentOption(Integer paymentModeConfigId){
		try {
				// getDefaultPaymentOption may write selected_stripe_card to Prefs, so a null
				// argument can also change the stored card selection.
				if(paymentModeConfigId == null){
					paymentModeConfigId = getDefaultPaymentOption().getOrdinal();
				}
				Data.autoData.setPickupPaymentOption(paymentModeConfigId);

			Log.error("pickupPaymentOption", ">"+Data.autoData.getPickupPaymentOption());
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the card list of the STRIPE_CARDS entry in place and returns that entry. It returns
	 * null when the list is unset or has no Stripe entry. A later parsePaymentModeConfigs or
	 * updatePaymentModeConfigs replaces the entry, and these cards with it.
	 */
	public PaymentModeConfigData setStripeCardsData(ArrayList<StripeCardData> stripeCardsData){
		if(paymentModeConfigs == null){
			return null;
		}
		PaymentModeConfigData stripeData = getPaymentModeConfig(PaymentOption.STRIPE_CARDS.getOrdinal());
		if(stripeData == null){
			return null;
		} else {
			stripeData.setStripeCards(stripeCardsData);
		}
		return stripeData;
	}

	/**
	 * This is the same as setStripeCardsData, but for the ACCEPT_CARD entry. Both store cards
	 * through setStripeCards on their own entry.
	 */
	public PaymentModeConfigData setAcceptCardData(ArrayList<StripeCardData> acceptCardsData){
		if(paymentModeConfigs == null){
			return null;
		}
		PaymentModeConfigData acceptCardData = getPaymentModeConfig(PaymentOption.ACCEPT_CARD.getOrdinal());
		if(acceptCardData == null){
			return null;
		} else {
			acceptCardData.setStripeCards(acceptCardsData);
		}
		return acceptCardData;
	}

	/**
	 * Refreshes entries already in the list without changing its order or length. Each parsed
	 * element replaces the existing entry that PaymentModeConfigData.equals matches. Elements with
	 * no match are dropped, so new modes cannot be added this way. Replaced entries lose in-place
	 * changes such as set cards or a forced NMI enable. A null list makes indexOf throw, and the
	 * catch keeps the replacements already made.
	 */
	public void updatePaymentModeConfigs(JSONObject jObj){
		try {
			if (!jObj.has("payment_mode_config_data")) return;
			JSONArray jArr = jObj.getJSONArray("payment_mode_config_data");
			if (jArr.length() == 0) return;
			for (int i = 0; i < jArr.length(); i++) {
				JSONObject jObject = jArr.getJSONObject(i);
				PaymentModeConfigData modeConfigData = new PaymentModeConfigData(
						jObject.getString("name"),
						jObject.getInt("enabled"),
						jObject.optString("offer_text", null),
						jObject.optString("display_name", null),
						jObject.optString("upi_handle", null),
						jObject.optString("mivevex_vpa_handle", null),
						jObject.optString("upi_cashback_value", ""),
						jObject.optJSONArray("cards_data"),
						jObject.optJSONArray("corporates")
				);

				int index = paymentModeConfigs.indexOf(modeConfigData);
				if(index > -1) {
					paymentModeConfigs.set(paymentModeConfigs.indexOf(modeConfigData), modeConfigData);
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	public ArrayList<PaymentModeConfigData> getPaymentModeConfigs() {
		return paymentModeConfigs;
	}

	/**
	 * Scans the whole list and keeps the last match, so with duplicate ordinals the last entry
	 * wins. getRazorPayName and getMpesaName take the first match instead. Returns null when
	 * nothing matches, and throws NullPointerException while the list is null.
	 */
	public PaymentModeConfigData getPaymentModeConfig(int paymentOptionOrdinal) {
		PaymentModeConfigData paymentModeConfig = null;
		for (PaymentModeConfigData paymentModeConfigData : paymentModeConfigs) {
			if (paymentModeConfigData.getPaymentOptionOrdinal() == paymentOptionOrdinal) {
				paymentModeConfig = paymentModeConfigData;
			}
		}
		return paymentModeConfig;
	}

	/**
	 * Only the first entry with this ordinal is checked. With stored cards and no selection ("0"),
	 * it shows the first card's brand icon. With a selection, it shows the icon of the card with
	 * that id. A selected id not found in the list, or no cards at all, gives the default icon.
	 * The selected_stripe_card key is read whatever mode is passed.
	 */
	public int getCardIconForMode(Context context, int paymentModeConfigId) {

		for (PaymentModeConfigData config : getPaymentModeConfigs()) {
			if(config.getPaymentOptionOrdinal() == paymentModeConfigId){
				if((config.getStripeCards() != null) && (config.getStripeCards().size() > 0)){
					String selectedCard = Prefs.getInstance(context).getString("selected_stripe_card", "0");
					if(selectedCard.equalsIgnoreCase("0")){
						return WalletCore.getCardIconRes(config.getStripeCards().get(0).getBrand());
					} else {
						for(StripeCardData stripeCardData : config.getStripeCards()){
							if(stripeCardData.getCardId().equalsIgnoreCase(selectedCard)){
								return WalletCore.getCardIconRes(stripeCardData.getBrand());
							}
						}
					}
				}
				break;
			}
		}
		return R.drawable.ic_card_default;
	}

	/**
	 * Card modes show the last four digits of the chosen card, and other modes show the entry's
	 * icon URL when it is non-empty. Savvy and NMI keep their choice under their own preference
	 * keys. ACCEPT_CARD, and NMI without cards, take the icon-URL branch. The generic card string
	 * is kept when no entry matches, when there are no cards, or when the selected id is not
	 * found.
	 */
	public String getCardLabel(Context context, int paymentModeConfigId) {
		String label = context.getString(R.string.card);
		for (PaymentModeConfigData config : getPaymentModeConfigs()) {
			if (config.getPaymentOptionOrdinal() == paymentModeConfigId) {

				if((paymentModeConfigId == PaymentOption.STRIPE_CARDS.getOrdinal())
						|| paymentModeConfigId == PaymentOption.PAY_STACK_CARD.getOrdinal()
						|| paymentModeConfigId == PaymentOption.SAVVY.getOrdinal()
						|| ((paymentModeConfigId == PaymentOption.NMI.getOrdinal()) &&
									(config.getStripeCards() != null) && (config.getStripeCards().size() > 0))){

					String key = "selected_stripe_card";
					if(paymentModeConfigId == PaymentOption.SAVVY.getOrdinal()){
						key = "selected_savvy_card";
					}
					if(paymentModeConfigId == PaymentOption.NMI.getOrdinal()){
						key = "selected_nmi_card";
					}

					String selectedCard = Prefs.getInstance(context).getString(key, "0");

					if ((config.getStripeCards() == null) || (config.getStripeCards().size() == 0)) {
						// With no stored cards the generic card label stays.
					} else if (selectedCard.equalsIgnoreCase("0")) {
						// Example: Paystack with cards and a selection of "0" shows the first
						// card's last4, even though the selection itself is read from
						// selected_stripe_card.
						label = config.getStripeCards().get(0).getLast4();
					} else {
						for (StripeCardData stripeCardData : config.getStripeCards()) {
							if (stripeCardData.getCardId().equalsIgnoreCase(selectedCard)) {
								return stripeCardData.getLast4();
							}
						}
					}
				}else{
					if(!TextUtils.isEmpty(config.getIconUrl())) {
						label = config.getIconUrl();
					}
				}
				break;
			}
		}
		return label;
	}

	public int getEnabledModeCount(){
		int count = 0;
		try {
			// This sums getEnabled() over all entries. A null list gives 0 through the catch.
			for(int i=0; i<paymentModeConfigs.size(); i++){
				// Example: enabled values 1, 0 and 1 give 2. Values other than 0 and 1 are added
				// as they are.
				count += paymentModeConfigs.get(i).getEnabled();
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		return count;
	}

	public String getMpesaName(Context c) {
		// Uses the same first-match rule as getRazorPayName, returning the icon URL field of the
		// first MPESA entry, or the MPESA string when none exists.
		String name = c.getString(R.string.mpesa);

		for (PaymentModeConfigData configData : getPaymentModeConfigs()) {
			if (configData.getPaymentOptionOrdinal() == PaymentOption.MPESA.getOrdinal()) {
				name = configData.getIconUrl();
				break;
			}
		}
		return name;
	}


	/**
	 * Returns the first entry in list order with enabled 1 that passes the checks below.
	 * Because parsePaymentModeConfigs moves cash and NMI to the front, their position can decide
	 * the result. Any exception leaves the result at CASH.
	 */
	public PaymentOption getDefaultPaymentOption(){
		// CASH is the result when the list is empty, when no enabled entry qualifies, when the
		// chosen entry is excluded below, or when anything throws.
		PaymentOption defaultPaymentOptionOrdinal = PaymentOption.CASH;
		PaymentModeConfigData selectedPaymentModeConfig = null;
		try {
			// Example: [nmi enabled 1, cash enabled 1] gives NMI. [paytm enabled 1 with a user
			// balance of -5, cash enabled 1] skips Paytm and gives CASH. CORPORATE and UPI modes
			// other than those listed are skipped even when enabled.
			for (PaymentModeConfigData modeConfigData : getPaymentModeConfigs()) {
				if(modeConfigData.getEnabled() == 1){
					// The loop continues past every enabled entry that is not usable. Wallets
					// need to be enabled with a balance of zero or more, and Mivevex Pay needs pay
					// data that is enabled. The listed gateway, card, cash and POS modes always
					// pass, and any other mode is skipped.
					if(!((modeConfigData.getPaymentOptionOrdinal() == PaymentOption.PAYTM.getOrdinal()) && (Data.userData.getPaytmEnabled() == 1) && (Data.userData.getPaytmBalance() >= 0))
							&& !((modeConfigData.getPaymentOptionOrdinal() == PaymentOption.MOBIKWIK.getOrdinal()) && (Data.userData.getMobikwikEnabled() == 1) && (Data.userData.getMobikwikBalance() >= 0))
							&& !((modeConfigData.getPaymentOptionOrdinal() == PaymentOption.FREECHARGE.getOrdinal()) && (Data.userData.getFreeChargeEnabled() == 1) && (Data.userData.getFreeChargeBalance() >= 0))
							&& !((modeConfigData.getPaymentOptionOrdinal() == PaymentOption.MIVEVEX_PAY.getOrdinal()) && (Data.getPayData() != null) && (Data.getPayData().getPay().getEnabled() == 1))
							&& !(modeConfigData.getPaymentOptionOrdinal() == PaymentOption.RAZOR_PAY.getOrdinal())
							&& !(modeConfigData.getPaymentOptionOrdinal() == PaymentOption.UPI_RAZOR_PAY.getOrdinal())
							&& !(modeConfigData.getPaymentOptionOrdinal() == PaymentOption.ICICI_UPI.getOrdinal())
							&& !(modeConfigData.getPaymentOptionOrdinal() == PaymentOption.MPESA.getOrdinal())
							&& !(modeConfigData.getPaymentOptionOrdinal() == PaymentOption.CASH.getOrdinal())
							&& !(modeConfigData.getPaymentOptionOrdinal() == PaymentOption.POS.getOrdinal())
							&& !(modeConfigData.getPaymentOptionOrdinal() == PaymentOption.STRIPE_CARDS.getOrdinal())
							&& !(modeConfigData.getPaymentOptionOrdinal() == PaymentOption.ACCEPT_CARD.getOrdinal())
							&& !(modeConfigData.getPaymentOptionOrdinal() == PaymentOption.PAY_STACK_CARD.getOrdinal())
							&& !(modeConfigData.getPaymentOptionOrdinal() == PaymentOption.SAVVY.getOrdinal())
							&& !(modeConfigData.getPaymentOptionOrdinal() == PaymentOption.NMI.getOrdinal())
							) {
						continue;
					}

					// All five card gateways are accepted without checking that any card is
					// stored. Only Stripe gets the extra step below.
					if((modeConfigData.getPaymentOptionOrdinal() == PaymentOption.STRIPE_CARDS.getOrdinal()) || modeConfigData.getPaymentOptionOrdinal() == PaymentOption.ACCEPT_CARD.getOrdinal() || modeConfigData.getPaymentOptionOrdinal() == PaymentOption.PAY_STACK_CARD.getOrdinal() || modeConfigData.getPaymentOptionOrdinal() == PaymentOption.SAVVY.getOrdinal() || modeConfigData.getPaymentOptionOrdinal() == PaymentOption.NMI.getOrdinal()) {

						// Select the first stripe card when no card has been selected yet
						if ((modeConfigData.getPaymentOptionOrdinal() == PaymentOption.STRIPE_CARDS.getOrdinal()) && (modeConfigData.getStripeCards() != null)
								&& !modeConfigData.getStripeCards().isEmpty() && Prefs.getInstance(context).getString("selected_stripe_card", "0").equalsIgnoreCase("0")) {
							// This is a side effect of reading the default: the first Stripe
							// card's id is saved as the selection, so later calls to
							// validateWalletSelection and getCardIconForMode see a chosen card.
							Prefs.getInstance(context).putString("selected_stripe_card", modeConfigData.getStripeCards().get(0).getCardId());
						}


					}
					selectedPaymentModeConfig = modeConfigData;
					break;
				}
			}

			if (selectedPaymentModeConfig != null) {
				// Under the default client id, Mivevex Pay and ICICI UPI are never returned as the
				// default, and CASH is returned instead.
				if (Config.getClientId(context).equalsIgnoreCase(Config.getDefaultClientId())
						&& ((selectedPaymentModeConfig.getPaymentOptionOrdinal() == PaymentOption.MIVEVEX_PAY.getOrdinal())
						|| (selectedPaymentModeConfig.getPaymentOptionOrdinal() == PaymentOption.ICICI_UPI.getOrdinal()))
						) {
					defaultPaymentOptionOrdinal = PaymentOption.CASH;
				} else {
					// toPaymentOption maps any ordinal it does not know to CASH. If no
					// enabled entry qualifies, the result also stays CASH.
					defaultPaymentOptionOrdinal = toPaymentOption(selectedPaymentModeConfig.getPaymentOptionOrdinal());
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		return defaultPaymentOptionOrdinal;
	}


	/**
	 * Only an ICICI UPI ordinal is changed. It becomes the first enabled wallet that is
	 * enabled with a balance of zero or more, or CASH when none qualifies or anything throws.
	 * Every other ordinal is returned as given.
	 */
	public int resolveIciciUpi(int defaultPaymentOptionOrdinal){
		// Unlike getDefaultPaymentOption, this also returns CASH when an exception is thrown.
		try {
			if(defaultPaymentOptionOrdinal == PaymentOption.ICICI_UPI.getOrdinal()){

				PaymentModeConfigData selectedMode = null;

				for (PaymentModeConfigData modeConfigData : getPaymentModeConfigs()) {
					if (modeConfigData.getEnabled() == 1) {
						// && binds tighter than ||, so each line is one self-contained wallet
						// test, and any one passing selects the entry.
						if ((modeConfigData.getPaymentOptionOrdinal() == PaymentOption.PAYTM.getOrdinal()) && (Data.userData.getPaytmEnabled() == 1) && (Data.userData.getPaytmBalance() >= 0)
								|| (modeConfigData.getPaymentOptionOrdinal() == PaymentOption.MOBIKWIK.getOrdinal()) && (Data.userData.getMobikwikEnabled() == 1) && (Data.userData.getMobikwikBalance() >= 0)
								|| (modeConfigData.getPaymentOptionOrdinal() == PaymentOption.FREECHARGE.getOrdinal()) && (Data.userData.getFreeChargeEnabled() == 1) && (Data.userData.getFreeChargeBalance() >= 0)) {
							selectedMode = modeConfigData;
							break;
						}
					}
				}

				if(selectedMode != null){
					defaultPaymentOptionOrdinal = selectedMode.getPaymentOptionOrdinal();
				} else {
					defaultPaymentOptionOrdinal = PaymentOption.CASH.getOrdinal();
				}
			}

		} catch (Exception e){
			e.printStackTrace();
			defaultPaymentOptionOrdinal = PaymentOption.CASH.getOrdinal();
		}
		return defaultPaymentOptionOrdinal;
	}


	/**
	 * Each wallet branch needs its enabled flag at 1 and a balance above -1, and Pay needs pay
	 * data with enabled 1. Any path that does not return early falls through to return the ordinal
	 * that was passed in.
	 */
	public int resolveWalletOption(int defaultPaymentOptionOrdinal){
		try {

			if(PaymentOption.PAYTM.getOrdinal() == defaultPaymentOptionOrdinal){
				if(Data.userData.getPaytmEnabled() == 1 && Data.userData.getPaytmBalance() > -1) {
					return PaymentOption.PAYTM.getOrdinal();
				}
			}
			if(PaymentOption.MOBIKWIK.getOrdinal() == defaultPaymentOptionOrdinal){
				if(Data.userData.getMobikwikEnabled() == 1 && Data.userData.getMobikwikBalance() > -1) {
					return PaymentOption.MOBIKWIK.getOrdinal();
				}
			}
			if(PaymentOption.FREECHARGE.getOrdinal() == defaultPaymentOptionOrdinal){
				if(Data.userData.getFreeChargeEnabled() == 1 && Data.userData.getFreeChargeBalance() > -1) {
					return PaymentOption.FREECHARGE.getOrdinal();
				}
			}
			if(PaymentOption.MIVEVEX_PAY.getOrdinal() == defaultPaymentOptionOrdinal){
				if(Data.getPayData() != null && Data.getPayData().getPay().getEnabled() == 1) {
					return PaymentOption.MIVEVEX_PAY.getOrdinal();
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		return defaultPaymentOptionOrdinal;
	}

	/**
	 * Maps an ordinal to its PaymentOption by comparing each option's ordinal in turn. CASH
	 * itself, and any ordinal not listed, come out as CASH, which getDefaultPaymentOption relies
	 * on for its fallback.
	 */
	public PaymentOption toPaymentOption(int paymentModeConfigId) {
		if (PaymentOption.PAYTM.getOrdinal() == paymentModeConfigId) {
			return PaymentOption.PAYTM;
		} else if (PaymentOption.MOBIKWIK.getOrdinal() == paymentModeConfigId) {
			return PaymentOption.MOBIKWIK;
		} else if (PaymentOption.FREECHARGE.getOrdinal() == paymentModeConfigId) {
			return PaymentOption.FREECHARGE;
		} else if (PaymentOption.MIVEVEX_PAY.getOrdinal() == paymentModeConfigId) {
			return PaymentOption.MIVEVEX_PAY;
		} else if(PaymentOption.RAZOR_PAY.getOrdinal() == paymentModeConfigId) {
			return PaymentOption.RAZOR_PAY;
		} else if(PaymentOption.UPI_RAZOR_PAY.getOrdinal() == paymentModeConfigId) {
			return PaymentOption.UPI_RAZOR_PAY;
		} else if(PaymentOption.SAVVY.getOrdinal() == paymentModeConfigId) {
			return PaymentOption.SAVVY;
		} else if(PaymentOption.NMI.getOrdinal() == paymentModeConfigId) {
			return PaymentOption.NMI;
		}
		else if(PaymentOption.ICICI_UPI.getOrdinal() == paymentModeConfigId) {
			return PaymentOption.ICICI_UPI;
		} else if(PaymentOption.MPESA.getOrdinal() == paymentModeConfigId) {
			return PaymentOption.MPESA;
		} else if(PaymentOption.STRIPE_CARDS.getOrdinal() == paymentModeConfigId) {
			return PaymentOption.STRIPE_CARDS;
		} else if(PaymentOption.ACCEPT_CARD.getOrdinal() == paymentModeConfigId) {
			return PaymentOption.ACCEPT_CARD;
		} else if(PaymentOption.PAY_STACK_CARD.getOrdinal() == paymentModeConfigId) {
			return PaymentOption.PAY_STACK_CARD;
		} else if(PaymentOption.CORPORATE.getOrdinal() == paymentModeConfigId) {
			return PaymentOption.CORPORATE;
		} else if(PaymentOption.POS.getOrdinal() == paymentModeConfigId) {
			return PaymentOption.POS;
		}
		return PaymentOption.CASH;
	}

	/**
	 * An enabled wallet gets the add-cash text and a wallet that is not enabled gets the
	 * add-wallet text. Other ordinals, and any exception, which is dropped without printing, get
	 * the generic add-wallet string.
	 */
	public String getAddWalletText(int paymentModeConfigId) {
		try {
			if (PaymentOption.PAYTM.getOrdinal() == paymentModeConfigId) {
				if (Data.userData.getPaytmEnabled() == 1) {
					return context.getResources().getString(R.string.add_paytm_cash);
				} else {
					return context.getResources().getString(R.string.nl_add_paytm_wallet);
				}
			} else if (PaymentOption.MOBIKWIK.getOrdinal() == paymentModeConfigId) {
				if (Data.userData.getMobikwikEnabled() == 1) {
					return context.getResources().getString(R.string.add_mobikwik_cash);
				} else {
					return context.getResources().getString(R.string.add_mobikwik_wallet);
				}
			} else if (paymentModeConfigId == PaymentOption.FREECHARGE.getOrdinal()) {
				if (Data.userData.getFreeChargeEnabled() == 1) {
					return context.getResources().getString(R.string.add_freecharge_cash);
				} else {
					return context.getResources().getString(R.string.add_freecharge_wallet);
				}
			}
		} catch (Exception e){
		}
		return context.getResources().getString(R.string.add_wallet);
	}

	/**
	 * Wallet balances are put into the rupee format string. Razorpay and MPESA show their config
	 * names, and Stripe, Accept and Paystack show the card label. SAVVY, NMI and the exception
	 * fallback read this.context instead of the parameter. Unlisted ordinals show the cash string.
	 */
	public String getPaymentOptionSubtitle(int paymentModeConfigId, Context context) {
		try {
			if (paymentModeConfigId == PaymentOption.PAYTM.getOrdinal()) {
				return String.format((context.getResources().getString(R.string.rupees_value_format)), Data.userData.getFormattedPaytmBalance());
			} else if (paymentModeConfigId == PaymentOption.MOBIKWIK.getOrdinal()) {
				return String.format((context.getResources().getString(R.string.rupees_value_format)), Data.userData.getFormattedMobikwikBalance());
			} else if (paymentModeConfigId == PaymentOption.FREECHARGE.getOrdinal()) {
				return String.format((context.getResources().getString(R.string.rupees_value_format)), Data.userData.getFormattedFreechargeBalance());
			} else if (paymentModeConfigId == PaymentOption.RAZOR_PAY.getOrdinal()) {
				return getRazorPayName(context);
			}
			else if(paymentModeConfigId == PaymentOption.STRIPE_CARDS.getOrdinal()
					|| paymentModeConfigId == PaymentOption.ACCEPT_CARD.getOrdinal()
					|| paymentModeConfigId == PaymentOption.PAY_STACK_CARD.getOrdinal()){
				return getCardLabel(context, paymentModeConfigId);
			}
			else if (paymentModeConfigId == PaymentOption.MPESA.getOrdinal()) {
				return getMpesaName(context);
			} else if (paymentModeConfigId == PaymentOption.CORPORATE.getOrdinal()) {
				return context.getString(R.string.corporate);
			} else if (paymentModeConfigId == PaymentOption.POS.getOrdinal()) {
				return context.getString(R.string.pos);
			}
			else if (paymentModeConfigId == PaymentOption.SAVVY.getOrdinal()) {
				return this.context.getString(R.string.savvy);
			}
			else if (paymentModeConfigId == PaymentOption.NMI.getOrdinal()) {
				return this.context.getString(R.string.nmi);
			}
			else {
				return context.getResources().getString(R.string.cash);
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		return this.context.getResources().getString(R.string.cash);
	}

	/**
	 * Only Stripe looks at the stored cards, through getCardIconForMode with this.context. The
	 * other card modes use the default card icon, and unlisted ordinals use the small cash icon.
	 */
	public int getSmallIconRes(int paymentModeConfigId) {
		if (paymentModeConfigId == PaymentOption.PAYTM.getOrdinal()) {
			return R.drawable.ic_paytm_small;
		} else if (paymentModeConfigId == PaymentOption.MOBIKWIK.getOrdinal()) {
			return R.drawable.ic_mobikwik_small;
		} else if (paymentModeConfigId == PaymentOption.FREECHARGE.getOrdinal()) {
			return R.drawable.ic_freecharge_small;
		} else if (paymentModeConfigId == PaymentOption.RAZOR_PAY.getOrdinal()) {
			return R.drawable.ic_cards_grey;
		} else if (paymentModeConfigId == PaymentOption.MPESA.getOrdinal()) {
			return R.drawable.ic_mpesa_small;
		} else if (paymentModeConfigId == PaymentOption.CORPORATE.getOrdinal()) {
			return R.drawable.ic_corporate;
		} else if (paymentModeConfigId == PaymentOption.POS.getOrdinal()) {
			return R.drawable.ic_pos;
		}
		else if(paymentModeConfigId == PaymentOption.STRIPE_CARDS.getOrdinal()){
			return getCardIconForMode(context, paymentModeConfigId);
		}
		else if (paymentModeConfigId == PaymentOption.SAVVY.getOrdinal()) {
			return R.drawable.ic_card_default;
		}
		else if (paymentModeConfigId == PaymentOption.NMI.getOrdinal()) {
			return R.drawable.ic_card_default;
		}
		else if(paymentModeConfigId == PaymentOption.ACCEPT_CARD.getOrdinal()
				|| paymentModeConfigId == PaymentOption.PAY_STACK_CARD.getOrdinal()){
			return R.drawable.ic_card_default;
		} else {
			return R.drawable.ic_cash_small;
		}
	}

	/**
	 * Only the three wallets have large icons. Every other ordinal reuses the small cash drawable.
	 */
	public int getBigIconRes(int paymentModeConfigId) {
		if (paymentModeConfigId == PaymentOption.PAYTM.getOrdinal()) {
			return R.drawable.ic_paytm_big;
		} else if (paymentModeConfigId == PaymentOption.MOBIKWIK.getOrdinal()) {
			return R.drawable.ic_mobikwik_big;
		} else if (paymentModeConfigId == PaymentOption.FREECHARGE.getOrdinal()) {
			return R.drawable.ic_freecharge_big;
		} else {
			return R.drawable.ic_cash_small;
		}
	}

	/**
	 * Unlisted ordinals, and exceptions from resource lookup, both give the cash string.
	 */
	public String getWalletName(int paymentModeConfigId) {
		try {
			if (paymentModeConfigId == PaymentOption.PAYTM.getOrdinal()) {
				return context.getResources().getString(R.string.paytm_wallet);
			} else if (paymentModeConfigId == PaymentOption.MOBIKWIK.getOrdinal()) {
				return context.getResources().getString(R.string.mobikwik_wallet);
			} else if (paymentModeConfigId == PaymentOption.FREECHARGE.getOrdinal()) {
				return context.getResources().getString(R.string.freecharge_wallet);
			} else {
				return context.getResources().getString(R.string.cash);
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		return context.getResources().getString(R.string.cash);
	}

	public void startAddWalletForResult(Activity activity, int paymentModeConfigId){
		Intent intent = new Intent(activity, PaymentActivity.class);
		intent.putExtra("paymentActivityPath", PaymentActivityPath.ADD_WALLET.getOrdinal());
		intent.putExtra("wallet_type", paymentModeConfigId);
		// The activity that receives the result has to check request code 229 in onActivityResult
		// to handle it.
		activity.startActivityForResult(intent, 229);
		activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	public void startAddWallet(Activity activity, int paymentModeConfigId){
		Intent intent = new Intent(activity, PaymentActivity.class);
		intent.putExtra("paymentActivityPath", PaymentActivityPath.ADD_WALLET.getOrdinal());
		intent.putExtra("wallet_type", paymentModeConfigId);
		// The boolean extra is keyed by PaymentOptionDialog's simple class name. This launch is
		// not for a result, so no onActivityResult follows.
		intent.putExtra(PaymentOptionDialog.class.getSimpleName(), true);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	/**
	 * Each wallet opens add money when it is enabled and add wallet when it is not, and its own
	 * ordinal is put in wallet_type. Any other ordinal still starts PaymentActivity, but with
	 * neither extra.
	 */
	public void startAddMoney(Activity activity, int paymentModeConfigId) {
		try {
			Intent intent = new Intent(activity, PaymentActivity.class);
			if (PaymentOption.PAYTM.getOrdinal() == paymentModeConfigId) {
				if (Data.userData.getPaytmEnabled() == 1) {
					intent.putExtra("paymentActivityPath", PaymentActivityPath.WALLET_ADD_MONEY.getOrdinal());
				} else {
					intent.putExtra("paymentActivityPath", PaymentActivityPath.ADD_WALLET.getOrdinal());
				}
				intent.putExtra("wallet_type", PaymentOption.PAYTM.getOrdinal());
			} else if (PaymentOption.MOBIKWIK.getOrdinal() == paymentModeConfigId) {
				if (Data.userData.getMobikwikEnabled() == 1) {
					intent.putExtra("paymentActivityPath", PaymentActivityPath.WALLET_ADD_MONEY.getOrdinal());
				} else {
					intent.putExtra("paymentActivityPath", PaymentActivityPath.ADD_WALLET.getOrdinal());
				}
				intent.putExtra("wallet_type", PaymentOption.MOBIKWIK.getOrdinal());
			} else if (PaymentOption.FREECHARGE.getOrdinal() == paymentModeConfigId) {
				if (Data.userData.getFreeChargeEnabled() == 1) {
					intent.putExtra("paymentActivityPath", PaymentActivityPath.WALLET_ADD_MONEY.getOrdinal());
				} else {
					intent.putExtra("paymentActivityPath", PaymentActivityPath.ADD_WALLET.getOrdinal());
				}
				intent.putExtra("wallet_type", PaymentOption.FREECHARGE.getOrdinal());
			}
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Delegates to user data for the three wallets and does nothing for other ordinals. Exceptions
	 * such as null user data are printed and ignored.
	 */
	public void refreshWalletBalance(int paymentOptionOrdinal) {
		try {
			if (paymentOptionOrdinal == PaymentOption.PAYTM.getOrdinal()) {
				Data.userData.refreshPaytmBalance();
			} else if (paymentOptionOrdinal == PaymentOption.MOBIKWIK.getOrdinal()) {
				Data.userData.refreshMobikwikBalance();
			} else if (paymentOptionOrdinal == PaymentOption.FREECHARGE.getOrdinal()) {
				Data.userData.refreshFreeChargeBalance();
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	public void logWalletOption(int option) {
		if (option != PaymentOption.PAYTM.getOrdinal() && option != PaymentOption.MOBIKWIK.getOrdinal()) {
			PaymentOption.FREECHARGE.getOrdinal();
		}
	}

	/**
	 * Returns true when the coupon is not tied to a wallet, or its wallet is the selected mode.
	 * Otherwise it explains the mismatch and returns false. If the coupon's wallet is enabled, it
	 * only shows a popup. If not, a two-button dialog's OK opens openAddWallet for that wallet. An
	 * exception, including a null coupon title, returns true.
	 */
	public boolean checkCouponOption(final Activity activity, final int selectedPaymentModeConfigId, final PromoCoupon promoCoupon){

		try {
			final int couponOption = getCouponPaymentOption(promoCoupon);

			// Example: a coupon whose title names Paytm, while Mobikwik is selected, fails the
			// first test, so the mismatch dialogs below run. A coupon mapped to CASH always
			// returns true here.
			if(!(couponOption == PaymentOption.PAYTM.getOrdinal() && PaymentOption.PAYTM.getOrdinal() != selectedPaymentModeConfigId)
					&& !(couponOption == PaymentOption.MOBIKWIK.getOrdinal() && PaymentOption.MOBIKWIK.getOrdinal() != selectedPaymentModeConfigId)
					&& !(couponOption == PaymentOption.FREECHARGE.getOrdinal() && PaymentOption.FREECHARGE.getOrdinal() != selectedPaymentModeConfigId)
					) {
				return true;
			}

			final View.OnClickListener onPayClick = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openAddWallet(activity, couponOption);
				}
			};

			// The cancel listener has an empty body, so that button only closes the dialog.
			final View.OnClickListener onCancelClick = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			};

			if (couponOption == PaymentOption.PAYTM.getOrdinal()) {
				if (Data.userData.getPaytmEnabled() == 1) {
					DialogPopup.showPopupOnUi(activity, "", activity.getResources().getString(R.string.paytm_coupon_selected_but_paytm_option_not_selected));
				} else {
					DialogPopup.showTwoButtonDialog(activity, "", activity.getResources().getString(R.string.paytm_coupon_selected_but_paytm_not_added),
							activity.getResources().getString(R.string.ok),
							activity.getResources().getString(R.string.cancel),
							onPayClick, onCancelClick, true, false);
				}
			} else if(couponOption == PaymentOption.MOBIKWIK.getOrdinal()){
				if(Data.userData.getMobikwikEnabled() == 1){
					DialogPopup.showPopupOnUi(activity, "", activity.getResources().getString(R.string.mobikwik_coupon_selected_but_mobikwik_option_not_selected));
				} else {
					DialogPopup.showTwoButtonDialog(activity, "", activity.getResources().getString(R.string.mobikwik_coupon_selected_but_mobikwik_not_added),
							activity.getResources().getString(R.string.ok),
							activity.getResources().getString(R.string.cancel),
							onPayClick, onCancelClick, true, false);
				}
			} else if(couponOption == PaymentOption.FREECHARGE.getOrdinal()){
				if(Data.userData.getFreeChargeEnabled() == 1){
					DialogPopup.showPopupOnUi(activity, "", activity.getResources().getString(R.string.freecharge_coupon_selected_but_freecharge_option_not_selected));
				} else {
					DialogPopup.showTwoButtonDialog(activity, "", activity.getResources().getString(R.string.freecharge_coupon_selected_but_freecharge_not_added),
							activity.getResources().getString(R.string.ok),
							activity.getResources().getString(R.string.cancel),
							onPayClick, onCancelClick, true, false);
				}
			}
			return false;
		} catch (Exception e){
			e.printStackTrace();
		}
		return true;
	}


	/**
	 * Matches the coupon title case-insensitively, using English lower-casing, against the
	 * localised wallet names, checked in the order Paytm, Mobikwik, Freecharge. The first name
	 * found in the title wins. No match gives the CASH ordinal. A null title throws, because this
	 * method has no catch.
	 */
	public int getCouponPaymentOption(PromoCoupon promoCoupon){
		if (promoCoupon.getTitle().toLowerCase(Locale.ENGLISH).contains(context.getString(R.string.paytm).toLowerCase(Locale.ENGLISH))) {
			return PaymentOption.PAYTM.getOrdinal();
		} else if(promoCoupon.getTitle().toLowerCase(Locale.ENGLISH).contains(context.getString(R.string.mobikwik).toLowerCase(Locale.ENGLISH))){
			return PaymentOption.MOBIKWIK.getOrdinal();
		} else if(promoCoupon.getTitle().toLowerCase(Locale.ENGLISH).contains(context.getString(R.string.freecharge).toLowerCase(Locale.ENGLISH))){
			return PaymentOption.FREECHARGE.getOrdinal();
		}
		return PaymentOption.CASH.getOrdinal();
	}

	/**
	 * Wallets, MPESA and POS get fixed strings. Razorpay, SAVVY and NMI reuse
	 * getPaymentOptionSubtitle, so Razorpay shows its config name. The card modes show
	 * getCardLabel. Unlisted ordinals, and exceptions, give the cash string.
	 */
	public String getPaymentOptionName(int paymentModeConfigId, Context context) {
		try {
			if (paymentModeConfigId == PaymentOption.PAYTM.getOrdinal()) {
				return context.getResources().getString(R.string.paytm);
			} else if (paymentModeConfigId == PaymentOption.MOBIKWIK.getOrdinal()) {
				return context.getResources().getString(R.string.mobikwik);
			} else if (paymentModeConfigId == PaymentOption.FREECHARGE.getOrdinal()) {
				return context.getResources().getString(R.string.freecharge);
			} else if (paymentModeConfigId == PaymentOption.RAZOR_PAY.getOrdinal()) {
				return getPaymentOptionSubtitle(paymentModeConfigId, context);
			} else if (paymentModeConfigId == PaymentOption.SAVVY.getOrdinal()) {
				return getPaymentOptionSubtitle(paymentModeConfigId, context);
			}else if (paymentModeConfigId == PaymentOption.NMI.getOrdinal()) {
				return getPaymentOptionSubtitle(paymentModeConfigId, context);
			}
			else if(paymentModeConfigId == PaymentOption.STRIPE_CARDS.getOrdinal()
					|| paymentModeConfigId == PaymentOption.ACCEPT_CARD.getOrdinal()
					|| paymentModeConfigId == PaymentOption.PAY_STACK_CARD.getOrdinal()){
				return getCardLabel(context, paymentModeConfigId);
			} else if (paymentModeConfigId == PaymentOption.MPESA.getOrdinal()) {
				return context.getString(R.string.mpesa);
			} else if (paymentModeConfigId == PaymentOption.POS.getOrdinal()) {
				return context.getString(R.string.pos);
			} else {
				return context.getResources().getString(R.string.cash);
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		return context.getResources().getString(R.string.cash);
	}
}
