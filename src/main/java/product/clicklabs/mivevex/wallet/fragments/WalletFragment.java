/*
 * Builds the wallet screen for a PaymentActivity host. It rebuilds one row per enabled payment
 * mode from the wallet core's configs, and it fills balances and card labels from Data.userData.
 * updateWalletViews runs from onCreateView and again from onResume, while onHiddenChanged rebuilds
 * only the rows when the fragment is shown again. Each tap that opens another screen adds a
 * fragment to R.id.fragLayout, puts it on the back stack and hides the fragment tagged with the
 * top back-stack entry's name. The five card rows share one click listener. It reads the config
 * cached by setCardConfigData and then either opens a card fragment or calls the host through
 * WalletFragmentListener.
 */
package product.clicklabs.mivevex.wallet.fragments;


import product.clicklabs.jugnoo.wallet.fragments.WalletTopupFragment;
import android.content.Context;
import android.content.Intent;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mimevo.analytics.GAUtils;

import java.util.ArrayList;

import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.HelpParticularActivity;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.mivevex.datastructure.HelpSection;
import product.clicklabs.mivevex.datastructure.PaymentOption;
import product.clicklabs.mivevex.home.HomeActivity;
import product.clicklabs.mivevex.stripe.StripeAddCardFragment;
import product.clicklabs.mivevex.stripe.StripeViewCardFragment;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Prefs;
import product.clicklabs.mivevex.utils.Utils;
import product.clicklabs.mivevex.wallet.PaymentActivity;
import product.clicklabs.mivevex.wallet.models.PaymentModeConfigData;
import production.tryprides.customer.R;

/**
 * The host activity must be both a PaymentActivity, which onCreateView casts it to, and a
 * WalletFragmentListener, which onAttach checks. Its fragment manager and R.id.fragLayout
 * container receive every screen this fragment opens.
 */
public class WalletFragment extends Fragment {

    /**
     * Host activity, assigned from getActivity() in onCreateView. Every method that uses it runs
     * only after that assignment.
     */
    private PaymentActivity paymentActivity;
    View rootView;
    RelativeLayout relativeRootLayout;
    ImageView backButton;
    TextView titleView;
    TextView promotionView;
    /**
     * Parent that addPaymentModeViews re-adds the payment-mode rows to. After a rebuild, its child
     * order follows the order of the configs.
     */
    LinearLayout walletContainer;
    RelativeLayout mivevexCashLayout;
    RelativeLayout savvyLayout;
    RelativeLayout nmiLayout;
    TextView mivevexCashBalanceValue;
    TextView savvyCardsLabel;
    TextView nmiCardsLabel;
    RelativeLayout paytmLayout;
    TextView paytmBalanceLabel;
    TextView paytmBalanceValue;

    RelativeLayout mobikwikLayout;
    TextView mobikwikBalanceLabel;
    TextView mobikwikBalanceValue;

    RelativeLayout freeChargeLayout;
    TextView freeChargeBalanceLabel;
    TextView freeChargeBalanceValue;

    RelativeLayout payTransactionsLayout;
    RelativeLayout walletTransactionsLayout;

    /**
     * The stripe, accept card, pay stack, savvy and nmi rows all share
     * onStripeLayoutClickListener, which tells them apart by view id.
     */
    private RelativeLayout stripeLayout;
    TextView stripeCardsLabel;

    private RelativeLayout acceptCardLayout;
    TextView acceptCardLabel;

    private RelativeLayout payStackLayout;
    TextView payStackCardsLabel;

    /**
     * Bound to the looper of the thread that constructs the fragment. It is used only to post the
     * enabler runnables 300 ms after a card-row tap.
     */
    private Handler handler = new Handler();
    /**
     * Each enabler re-enables exactly one card row. The shared click listener disables the tapped
     * row and posts the matching enabler, so taps on that row during the delay reach a disabled
     * view.
     */
    private Runnable stripeEnabler = new Runnable() {
        @Override
        public void run() {
            stripeLayout.setEnabled(true);
        }
    };

    private Runnable savvyEnabler = new Runnable() {
        @Override
        public void run() {
            savvyLayout.setEnabled(true);
        }
    };

    private Runnable nmiEnabler = new Runnable() {
        @Override
        public void run() {
            nmiLayout.setEnabled(true);
        }
    };

    private Runnable acceptCardEnabler = new Runnable() {
        @Override
        public void run() {
            acceptCardLayout.setEnabled(true);
        }
    };

    private Runnable payStackEnabler = new Runnable() {
        @Override
        public void run() {
            payStackLayout.setEnabled(true);
        }
    };

    /**
     * Last config cached for each card option by setCardConfigData during addPaymentModeViews.
     * Each stays null until an enabled config for that option has been seen, and the card-row
     * listener returns early when it finds null.
     */
    private PaymentModeConfigData stripeConfigData, acceptCardConfigData, savvyConfigData, nmiConfigData, payStackConfigData;
    /**
     * Host callback for card options that this fragment hands off. It is set in onAttach and
     * cleared in onDetach.
     */
    private WalletFragmentListener walletListener;

    /**
     * Releases, through ASSL, the views under the same root layout that onCreateView passed to
     * ASSL.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ASSL.releaseViews(relativeRootLayout);
        System.gc();
    }


    /**
     * Refreshes row order, card labels, balances, the pay-transactions row and the visibility of
     * the wallet-transactions and cash rows. The work sits in two try blocks so an exception while
     * writing balances does not stop the pay-transactions check. The two preference-driven
     * visibility lines at the end run outside both blocks.
     */
    private void updateWalletViews() {

        try {
            // Also refreshes the cached card configs and their labels through setCardConfigData.
            addPaymentModeViews();

            // With no user data, the balance texts and wallet labels keep whatever they showed
            // before.
            if (Data.userData != null) {

                // When the bool resource wallet_amount_sidemenu is true, the decimal-formatted
                // balance is substituted into rupees_value_format. When it is false, the text is
                // the formatted number alone.
                mivevexCashBalanceValue.setText(getResources().getBoolean(R.bool.wallet_amount_sidemenu) ? String.format(getResources().getString(R.string.rupees_value_format), Utils.getMoneyDecimalFormat().format(Data.userData.getMivevexBalance())) :
                        Utils.getMoneyDecimalFormat().format(Data.userData.getMivevexBalance()));
                mivevexCashBalanceValue.setTextColor(Data.userData.getMivevexBalanceColor(paymentActivity));

                // Any value other than 1, including 0, switches the row to its add-wallet label
                // and hides the value, so a later tap opens AddWalletFragment. The mobikwik and
                // freecharge rows below follow the same pattern.
                if (Data.userData.getPaytmEnabled() == 1) {
                    paytmBalanceLabel.setText(getResources().getString(R.string.paytm_wallet));
                    paytmBalanceValue.setVisibility(View.VISIBLE);
                    // Unlike the cash balance, this balance goes straight into rupees_value_format
                    // without passing through the money decimal formatter.
                    paytmBalanceValue.setText(String.format(paymentActivity.getResources().getString(R.string.rupees_value_format), Data.userData.getPaytmBalance()));
                    paytmBalanceValue.setTextColor(Data.userData.getPaytmBalanceColor(paymentActivity));

                } else {
                    paytmBalanceLabel.setText(getResources().getString(R.string.nl_add_paytm_wallet));
                    paytmBalanceValue.setVisibility(View.GONE);
                }

                if (Data.userData.getMobikwikEnabled() == 1) {
                    mobikwikBalanceLabel.setText(getResources().getString(R.string.mobikwik_wallet));
                    mobikwikBalanceValue.setVisibility(View.VISIBLE);
                    mobikwikBalanceValue.setText(String.format(paymentActivity.getResources().getString(R.string.rupees_value_format), Data.userData.getMobikwikBalance()));
                    mobikwikBalanceValue.setTextColor(Data.userData.getMobikwikBalanceColor(paymentActivity));

                } else {
                    mobikwikBalanceLabel.setText(getResources().getString(R.string.add_mobikwik_wallet));
                    mobikwikBalanceValue.setVisibility(View.GONE);
                }

                if (Data.userData.getFreeChargeEnabled() == 1) {
                    freeChargeBalanceLabel.setText(getResources().getString(R.string.freecharge_wallet));
                    freeChargeBalanceValue.setVisibility(View.VISIBLE);
                    freeChargeBalanceValue.setText(String.format(paymentActivity.getResources().getString(R.string.rupees_value_format), Data.userData.getFreeChargeBalance()));
                    freeChargeBalanceValue.setTextColor(Data.userData.getFreeChargeBalanceColor(paymentActivity));

                } else {
                    freeChargeBalanceLabel.setText(getResources().getString(R.string.add_freecharge_wallet));
                    freeChargeBalanceValue.setVisibility(View.GONE);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The && chain is evaluated left to right. getPayAccount() is called only once
            // getPayData() is non-null, and getStatus() only once the account is non-null. If
            // Data.userData is null, the exception is caught and the row keeps its previous
            // visibility, which is GONE on the first pass.
            if (Data.userData.getPayEnabled() == 1 && Data.getPayData() != null && Data.getPayData().getPayAccount() != null && Data.getPayData().getPayAccount().getStatus() == 1) {
                payTransactionsLayout.setVisibility(View.VISIBLE);
            } else {
                payTransactionsLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both preference flags default to 1, so these rows show unless the stored value is
        // something else, for example 0.
        walletTransactionsLayout.setVisibility(Prefs.with(paymentActivity).getInt("customer_show_wallet_transactions", 1) == 1 ? View.VISIBLE : View.GONE);

        // This runs after addPaymentModeViews. So even when a CASH config has re-added
        // mivevexCashLayout, a stored value other than 1 hides it again.
        mivevexCashLayout.setVisibility(Prefs.with(paymentActivity).getInt("customer_show_wallet_cash", 1) == 1 ? View.VISIBLE : View.GONE);

    }


    /**
     * Opens the recharge screen when the chosen wallet is already enabled for the user, and the
     * add-wallet screen otherwise. For example, PAYTM with getPaytmEnabled() == 1 opens
     * WalletRechargeFragment, while PAYTM with 0 opens AddWalletFragment. Nothing happens when
     * checkUserDataMissing returns true, and any exception is only printed.
     */
    private void openAddOrRechargeFragment(int paymentOption) {
        try {
            if (!HomeActivity.checkUserDataMissing(paymentActivity)) {

                // Each clause pairs one ordinal with that wallet's own enabled flag. An ordinal
                // outside the three wallets therefore yields false and falls through to
                // AddWalletFragment.
                boolean isRecharge = (paymentOption == PaymentOption.PAYTM.getOrdinal() && Data.userData.getPaytmEnabled() == 1)
                        || (paymentOption == PaymentOption.MOBIKWIK.getOrdinal() && Data.userData.getMobikwikEnabled() == 1)
                        || (paymentOption == PaymentOption.FREECHARGE.getOrdinal() && Data.userData.getFreeChargeEnabled() == 1);

                if (isRecharge) {
                    FragmentManager fragmentManager = paymentActivity.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
                    fragmentTransaction.add(R.id.fragLayout, WalletRechargeFragment.newInstance(paymentOption), WalletRechargeFragment.class.getName());
                    fragmentTransaction.addToBackStack(WalletRechargeFragment.class.getName());
                    // Hides the fragment whose tag equals the name of the current top back-stack
                    // entry. The name is read before commit, so it still refers to the screen
                    // being covered. This works because each transaction in this file uses the
                    // class name as both tag and back-stack name, and it requires at least one
                    // entry to be on the stack already.
                    fragmentTransaction.hide(fragmentManager.findFragmentByTag(paymentActivity.getSupportFragmentManager().getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName()));
                    fragmentTransaction.commit();
                } else {
                    // Mirrors the recharge branch; only the fragment class differs, and it doubles
                    // as tag and back-stack name.
                    FragmentManager fragmentManager = paymentActivity.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
                    fragmentTransaction.add(R.id.fragLayout, AddWalletFragment.newInstance(paymentOption),
                            AddWalletFragment.class.getName());
                    fragmentTransaction.addToBackStack(AddWalletFragment.class.getName());
                    fragmentTransaction.hide(fragmentManager.findFragmentByTag(paymentActivity.getSupportFragmentManager().getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName()));
                    fragmentTransaction.commit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Creates the fragment with an empty argument bundle; nothing in this class reads arguments.
     */
    public static WalletFragment newInstance() {
        WalletFragment fragment = new WalletFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Rebuilds walletContainer so it holds only the rows of enabled payment modes, in the order
     * the configs are listed. A null or empty config list leaves the container untouched. Ordinals
     * that match no branch are ignored.
     */
    private void addPaymentModeViews() {
        try {
            ArrayList<PaymentModeConfigData> paymentModeConfigDatas = MyApplication.getInstance().getWalletCore().getPaymentModeConfigs();
            if (paymentModeConfigDatas != null && paymentModeConfigDatas.size() > 0) {
                // Clearing first detaches the rows currently in the container so each can be added
                // again; the row views are the same objects kept in fields. If one option appears
                // enabled twice, the second addView targets a view that already has a parent and
                // throws. The catch then ends the loop, so later rows are not added.
                walletContainer.removeAllViews();
                for (PaymentModeConfigData configData : paymentModeConfigDatas) {
                    // A config whose enabled value is not 1 is skipped. Its row is absent from the
                    // container, and any card config cached for it earlier is not replaced.
                    if (configData.getEnabled() == 1) {
                        if (configData.getPaymentOptionOrdinal() == PaymentOption.PAYTM.getOrdinal()) {
                            walletContainer.addView(paytmLayout);
                        } else if (configData.getPaymentOptionOrdinal() == PaymentOption.MOBIKWIK.getOrdinal()) {
                            walletContainer.addView(mobikwikLayout);
                        } else if (configData.getPaymentOptionOrdinal() == PaymentOption.FREECHARGE.getOrdinal()) {
                            walletContainer.addView(freeChargeLayout);
                        } else if (configData.getPaymentOptionOrdinal() == PaymentOption.STRIPE_CARDS.getOrdinal()) {
                            walletContainer.addView(stripeLayout);
                            setCardConfigData(configData);
                        } else if (configData.getPaymentOptionOrdinal() == PaymentOption.SAVVY.getOrdinal()) {
                            walletContainer.addView(savvyLayout);
                            setCardConfigData(configData);
                        } else if (configData.getPaymentOptionOrdinal() == PaymentOption.NMI.getOrdinal()) {
                            walletContainer.addView(nmiLayout);
                            setCardConfigData(configData);
                        } else if (configData.getPaymentOptionOrdinal() == PaymentOption.ACCEPT_CARD.getOrdinal()) {
                            walletContainer.addView(acceptCardLayout);
                            setCardConfigData(configData);
                        } else if (configData.getPaymentOptionOrdinal() == PaymentOption.PAY_STACK_CARD.getOrdinal()) {
                            walletContainer.addView(payStackLayout);
                            setCardConfigData(configData);
                        } else if (configData.getPaymentOptionOrdinal() == PaymentOption.CASH.getOrdinal() &&
                                Prefs.with(paymentActivity).getInt("show_mivevex_cash_in_wallet", 1) == 1) {
                            walletContainer.addView(mivevexCashLayout);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fails fast with IllegalArgumentException when the host context does not implement
     * WalletFragmentListener. The card-row listener calls walletListener directly whenever it
     * reaches one of its methods.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof WalletFragmentListener) {
            walletListener = (WalletFragmentListener) context;
        } else {
            throw new IllegalArgumentException("Fragment Listener not implemented");
        }
    }

    /**
     * Looks up and styles every row and wires all click listeners. It calls updateWalletViews
     * last, because that method and addPaymentModeViews use the fields assigned here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_wallet, container, false);

        // The host must be a PaymentActivity; any other activity fails this cast.
        paymentActivity = (PaymentActivity) getActivity();

        GAUtils.trackScreenView("Wallet ");

        relativeRootLayout = (RelativeLayout) rootView.findViewById(R.id.relative);
        new ASSL(paymentActivity, relativeRootLayout, 1134, 720, false);
        stripeCardsLabel = (TextView) rootView.findViewById(R.id.textViewCardsStripe);
        acceptCardLabel = (TextView) rootView.findViewById(R.id.textViewCardsAcceptCard);
        payStackCardsLabel = (TextView) rootView.findViewById(R.id.textViewCardsPayStack);
        backButton = (ImageView) rootView.findViewById(R.id.imageViewBack);
        titleView = (TextView) rootView.findViewById(R.id.textViewTitle);
        titleView.setTypeface(Fonts.titleFont(paymentActivity));

        promotionView = (TextView) rootView.findViewById(R.id.textViewPromotion);
        promotionView.setTypeface(Fonts.linkFont(paymentActivity));

        walletContainer = (LinearLayout) rootView.findViewById(R.id.linearLayoutWalletContainer);

        mivevexCashLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutWallet);
        savvyLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutSAVVY);
        nmiLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutNMI);
        ((TextView) rootView.findViewById(R.id.textViewMivevexCashBalance)).setTypeface(Fonts.labelFont(paymentActivity));
        ((TextView) rootView.findViewById(R.id.textViewMivevexCashBalance)).setText(getString(R.string.mivevex_cash, getString(R.string.app_name)));
        ((TextView) rootView.findViewById(R.id.textViewMivevexCashTNC)).setTypeface(Fonts.detailFont(paymentActivity));
        ((TextView) rootView.findViewById(R.id.textViewCardsSavvy)).setTypeface(Fonts.detailFont(paymentActivity));
        mivevexCashBalanceValue = (TextView) rootView.findViewById(R.id.textViewMivevexCashBalanceValue);

        savvyCardsLabel = (TextView) rootView.findViewById(R.id.textViewCardsSavvy);
        nmiCardsLabel = (TextView) rootView.findViewById(R.id.textViewCardsNMI);
        mivevexCashBalanceValue.setTypeface(Fonts.labelFont(paymentActivity));

        paytmLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutPaytm);
        paytmBalanceLabel = (TextView) rootView.findViewById(R.id.textViewPaytmBalance);
        paytmBalanceLabel.setTypeface(Fonts.labelFont(paymentActivity));
        paytmBalanceValue = (TextView) rootView.findViewById(R.id.textViewPaytmBalanceValue);
        paytmBalanceValue.setTypeface(Fonts.labelFont(paymentActivity));

        mobikwikLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutMobikwik);
        mobikwikBalanceLabel = (TextView) rootView.findViewById(R.id.textViewMobikwik);
        mobikwikBalanceLabel.setTypeface(Fonts.labelFont(paymentActivity));
        mobikwikBalanceValue = (TextView) rootView.findViewById(R.id.textViewMobikwikBalanceValue);
        mobikwikBalanceValue.setTypeface(Fonts.labelFont(paymentActivity));

        freeChargeLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutFreeCharge);
        freeChargeBalanceLabel = (TextView) rootView.findViewById(R.id.textViewFreeCharge);
        freeChargeBalanceLabel.setTypeface(Fonts.labelFont(paymentActivity));
        freeChargeBalanceValue = (TextView) rootView.findViewById(R.id.textViewFreeChargeBalanceValue);
        freeChargeBalanceValue.setTypeface(Fonts.labelFont(paymentActivity));

        payTransactionsLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutPayTransactions);
        stripeLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutStripe);
        acceptCardLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutAcceptCard);
        payStackLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutPayStack);
        ((TextView) rootView.findViewById(R.id.textViewPayTransactions)).setTypeface(Fonts.labelFont(paymentActivity));

        stripeCardsLabel.setTypeface(Fonts.labelFont(paymentActivity));
        acceptCardLabel.setTypeface(Fonts.labelFont(paymentActivity));
        payStackCardsLabel.setTypeface(Fonts.labelFont(paymentActivity));

        walletTransactionsLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutWalletTransactions);
        ((TextView) rootView.findViewById(R.id.textViewWalletTransactions)).setTypeface(Fonts.labelFont(paymentActivity));

        // The pay-transactions row starts hidden, and updateWalletViews shows it only when all of
        // its pay-account checks pass.
        payTransactionsLayout.setVisibility(View.GONE);

        promotionView.setVisibility(View.GONE);

        // The title text comes from MyApplication's walletTitle field rather than from a string
        // resource.
        titleView.setText(MyApplication.getInstance().walletTitle);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole PaymentActivity instead of popping a back-stack entry, then
                // applies the left_in/left_out transition.
                paymentActivity.finish();
                paymentActivity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });

        mivevexCashLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The tap proceeds, and the tracking event is logged, only when
                    // checkUserDataMissing returns false.
                    if (!HomeActivity.checkUserDataMissing(paymentActivity)) {
                        // With top-up disabled, the user gets an alert showing
                        // getMivevexCashTopupMessage() instead of a new screen; the event is
                        // tracked in both cases.
                        if (Data.userData.getMivevexCashTopupEnabled() == 1) {
                            FragmentManager fragmentManager = paymentActivity.getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
                            // Unlike the other screens opened here, WalletTopupFragment is created
                            // with its constructor rather than a newInstance factory.
                            fragmentTransaction.add(R.id.fragLayout, new WalletTopupFragment(), WalletTopupFragment.class.getName());
                            fragmentTransaction.addToBackStack(WalletTopupFragment.class.getName());
                            fragmentTransaction.hide(fragmentManager.findFragmentByTag(paymentActivity.getSupportFragmentManager().getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName()));
                            fragmentTransaction.commit();
                        } else {
                            DialogPopup.showAlertDialog(paymentActivity, "", Data.userData.getMivevexCashTopupMessage(), true, false, false);

                        }
                        GAUtils.trackEvent("Side Menu ", "Wallet ", "Mivevex Cash Topup ");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        paytmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each wallet row passes its own ordinal, and openAddOrRechargeFragment chooses
                // between the recharge and add screens from it.
                openAddOrRechargeFragment(PaymentOption.PAYTM.getOrdinal());
                GAUtils.trackEvent("Side Menu ", "Wallet Wallet Selected ", "Paytm ");
            }
        });

        mobikwikLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddOrRechargeFragment(PaymentOption.MOBIKWIK.getOrdinal());
                GAUtils.trackEvent("Side Menu ", "Wallet Wallet Selected ", "Mobikwik ");
            }
        });

        freeChargeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddOrRechargeFragment(PaymentOption.FREECHARGE.getOrdinal());
                GAUtils.trackEvent("Side Menu ", "Wallet Wallet Selected ", "FreeCharge ");
            }
        });

        promotionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // helpSection is a static field on HelpParticularActivity, set just before
                // startActivity. The intent itself carries no extras.
                HelpParticularActivity.helpSection = HelpSection.WALLET_PROMOTIONS;
                startActivity(new Intent(paymentActivity, HelpParticularActivity.class));
                paymentActivity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });

        walletTransactionsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = paymentActivity.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
                // Argument 0 is used here, and payTransactionsLayout passes 1 to the same fragment
                // class under the same tag and back-stack name.
                fragmentTransaction.add(R.id.fragLayout, WalletTransactionsFragment.newInstance(0),
                        WalletTransactionsFragment.class.getName());
                fragmentTransaction.addToBackStack(WalletTransactionsFragment.class.getName());
                fragmentTransaction.hide(fragmentManager.findFragmentByTag(paymentActivity.getSupportFragmentManager().getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName()));
                fragmentTransaction.commit();

                GAUtils.trackEvent("Side Menu ", "Wallet ", "Wallet Transactions Clicked ");
            }
        });

        payTransactionsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = paymentActivity.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
                fragmentTransaction.add(R.id.fragLayout, WalletTransactionsFragment.newInstance(1),
                        WalletTransactionsFragment.class.getName());
                fragmentTransaction.addToBackStack(WalletTransactionsFragment.class.getName());
                fragmentTransaction.hide(fragmentManager.findFragmentByTag(paymentActivity.getSupportFragmentManager().getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName()));
                fragmentTransaction.commit();
            }
        });

        // Shared by all five card rows. It picks the enabler, cached config and PaymentOption from
        // the tapped view's id. Any id not matched falls to the pay stack branch, and
        // payStackLayout is the only remaining row this listener is attached to.
        View.OnClickListener onStripeLayoutClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // the clicked layout is disabled briefly to ignore repeated taps
                view.setEnabled(false);
                Runnable runnable;
                PaymentModeConfigData data;
                PaymentOption option;

                if (view.getId() == R.id.relativeLayoutStripe) {
                    runnable = stripeEnabler;
                    data = stripeConfigData;
                    option = PaymentOption.STRIPE_CARDS;
                } else if (view.getId() == R.id.relativeLayoutAcceptCard) {
                    runnable = acceptCardEnabler;
                    data = acceptCardConfigData;
                    option = PaymentOption.ACCEPT_CARD;
                } else if (view.getId() == R.id.relativeLayoutSAVVY) {
                    runnable = savvyEnabler;
                    data = savvyConfigData;
                    option = PaymentOption.SAVVY;
                } else if (view.getId() == R.id.relativeLayoutNMI) {
                    runnable = nmiEnabler;
                    data = nmiConfigData;
                    option = PaymentOption.NMI;
                } else {
                    runnable = payStackEnabler;
                    data = payStackConfigData;
                    option = PaymentOption.PAY_STACK_CARD;
                }
                // The enabler is posted before the null check. So the row is re-enabled after 300
                // ms even when no config has been cached and the tap does nothing.
                handler.postDelayed(runnable, 300);

                if (data == null) {
                    return;
                }

                boolean cardExists = false;

                // All five options keep their saved cards in getStripeCards(); a null or empty
                // list counts as no card.
                if (data.getStripeCards() != null && data.getStripeCards().size() > 0) {
                    cardExists = true;
                }

                if (!cardExists) {
                    // Without a saved card, pay stack, savvy and nmi go to the host through
                    // walletListener. Stripe and accept card open StripeAddCardFragment with their
                    // option. For example, tapping acceptCardLayout with an empty list adds
                    // StripeAddCardFragment.newInstance(ACCEPT_CARD).
                    if (option == PaymentOption.PAY_STACK_CARD) {
                        walletListener.onPayStackCardSelected();
                    } else if (option == PaymentOption.SAVVY) {
                        walletListener.onSavvySelected();
                    } else if (option == PaymentOption.NMI) {
                        walletListener.onNmiSelected();
                    } else {
                        FragmentManager fragmentManager = paymentActivity.getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
                        fragmentTransaction.add(R.id.fragLayout, StripeAddCardFragment.newInstance(option),
                                StripeAddCardFragment.class.getName());
                        fragmentTransaction.addToBackStack(StripeAddCardFragment.class.getName());
                        fragmentTransaction.hide(fragmentManager.findFragmentByTag(paymentActivity.getSupportFragmentManager().getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName()));
                        fragmentTransaction.commit();
                    }
                } else {
                    // With at least one saved card, every option opens StripeViewCardFragment with
                    // that card list and its own option.
                    FragmentManager fragmentManager = paymentActivity.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
                    fragmentTransaction.add(R.id.fragLayout, StripeViewCardFragment.newInstance(data.getStripeCards(), option),
                            StripeViewCardFragment.class.getName());
                    fragmentTransaction.addToBackStack(StripeViewCardFragment.class.getName());
                    fragmentTransaction.hide(fragmentManager.findFragmentByTag(paymentActivity.getSupportFragmentManager().getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName()));
                    fragmentTransaction.commit();
                }
            }
        };
        stripeLayout.setOnClickListener(onStripeLayoutClickListener);
        acceptCardLayout.setOnClickListener(onStripeLayoutClickListener);
        payStackLayout.setOnClickListener(onStripeLayoutClickListener);
        savvyLayout.setOnClickListener(onStripeLayoutClickListener);
        nmiLayout.setOnClickListener(onStripeLayoutClickListener);


        // Runs after all views and listeners exist. onResume calls it again, so the first display
        // refreshes twice.
        updateWalletViews();

        return rootView;
    }

    /**
     * Clears the host reference taken in onAttach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        walletListener = null;
    }

    /**
     * Other screens are opened with add and hide, so this fragment stays beneath them and is shown
     * again, not recreated, when they are popped. On that reshow only the rows, cached card
     * configs and card labels are rebuilt; balances and the transaction-row visibility are not
     * refreshed here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            addPaymentModeViews();
        }
    }

    /**
     * Runs both HomeActivity checks without using their return values, then refreshes everything
     * through updateWalletViews.
     */
    @Override
    public void onResume() {
        super.onResume();
        HomeActivity.checkUserDataMissing(paymentActivity);
        HomeActivity.checkAccessToken(paymentActivity);
        updateWalletViews();
    }

    /**
     * Caches the config for its card option and sets that row's label according to whether
     * getStripeCards() has entries. Any ordinal not matched by the first four branches is stored
     * as the pay stack config. addPaymentModeViews calls this only for the five card options, so
     * that branch receives PAY_STACK_CARD.
     */
    public void setCardConfigData(PaymentModeConfigData configData) {
        if (configData.getPaymentOptionOrdinal() == PaymentOption.STRIPE_CARDS.getOrdinal()) {
            stripeConfigData = configData;
            // For example, a stripe config with two cards sets view_cards, and one with a null or
            // empty list sets action_add_card_stripe. The shared click listener then opens the
            // add-card screen for that row.
            if (configData.getStripeCards() != null && configData.getStripeCards().size() > 0) {
                stripeCardsLabel.setText(getString(R.string.view_cards));
            } else {
                stripeCardsLabel.setText(getString(R.string.action_add_card_stripe));
            }
        } else if (configData.getPaymentOptionOrdinal() == PaymentOption.SAVVY.getOrdinal()) {
            savvyConfigData = configData;
            if (configData.getStripeCards() != null && configData.getStripeCards().size() > 0) {
                savvyCardsLabel.setText(getString(R.string.view_cards));
            } else {
                // Savvy and nmi reuse the stripe add-card string and the shared view_cards label.
                savvyCardsLabel.setText(getString(R.string.action_add_card_stripe));
            }

        } else if (configData.getPaymentOptionOrdinal() == PaymentOption.NMI.getOrdinal()) {
            nmiConfigData = configData;
            if (configData.getStripeCards() != null && configData.getStripeCards().size() > 0) {
                nmiCardsLabel.setText(getString(R.string.view_cards));
            } else {
                nmiCardsLabel.setText(getString(R.string.action_add_card_stripe));
            }

        } else if (configData.getPaymentOptionOrdinal() == PaymentOption.ACCEPT_CARD.getOrdinal()) {
            acceptCardConfigData = configData;
            if (configData.getStripeCards() != null && configData.getStripeCards().size() > 0) {
                // Accept card and pay stack use view_card_wallet for the saved-card case, plus
                // their own add-card strings.
                acceptCardLabel.setText(getString(R.string.view_card_wallet));
            } else {
                acceptCardLabel.setText(getString(R.string.action_add_card_accept_card));
            }
        } else {
            payStackConfigData = configData;
            if (configData.getStripeCards() != null && configData.getStripeCards().size() > 0) {
                payStackCardsLabel.setText(getString(R.string.view_card_wallet));
            } else {
                payStackCardsLabel.setText(getString(R.string.action_add_card_pay_stack));

            }
        }
    }

    /**
     * Callbacks the host implements for the card options this fragment does not open itself when
     * no card is saved. The card-row listener calls exactly one of them per tap in that case.
     */
    public interface WalletFragmentListener {
        void onPayStackCardSelected();

        void onNmiSelected();

        void onSavvySelected();
    }
}
