package com.mimevo.home;

import product.clicklabs.mivevex.datastructure.PaymentOption;

/**
 * The screen a payment option is being chosen for (a ride, an order, a purchase), as the payment
 * option dialog and WalletCore see it: it holds the chosen option and hears about choices and
 * about the customer leaving to add a wallet or card.
 */
public interface CallbackPaymentOptionSelector {

	/**
	 * The chosen option, as a PaymentOption ordinal.
	 */
	int getSelectedPaymentOption();

	/**
	 * Takes a PaymentOption ordinal, the same encoding getSelectedPaymentOption returns.
	 */
	void setSelectedPaymentOption(int paymentOption);

	/**
	 * Receives the chosen option as the enum, unlike the ordinal-based getter and setter above.
	 */
	void onPaymentOptionSelected(PaymentOption paymentOption);

	/**
	 * The customer was sent to link paymentOption or add money or a card to it.
	 */
	void onWalletAdd(PaymentOption paymentOption);

	/**
	 * The amount to pre-fill when the customer adds money to a wallet for this payment.
	 */
	String getRechargeAmount();

	/**
	 * Asked by the dialog and WalletCore; the answer comes from the implementing screen.
	 */
	boolean isRazorpayEnabled();

	/**
	 * Any row of the payment option dialog was tapped.
	 */
	void onPaymentOptionClicked();
}
