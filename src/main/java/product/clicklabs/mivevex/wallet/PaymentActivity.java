/*
 * Hosts the wallet and card screens in one fragment container, choosing the first fragment in
 * onCreate from the "paymentActivityPath" and "wallet_type" extras. Some card flows add their
 * fragment at once, while others first call a server endpoint for an authorization URL and then
 * stack a fragment that opens it. Card fragments report back through onCardsUpdated, which updates
 * the shared wallet core, closes the flow and may refetch the balance. Every balance fetch goes
 * through one reused ApiFetchWalletBalance whose callbacks read the pending name and ordinal
 * fields, so the latest request decides what runs after success.
 */
package product.clicklabs.mivevex.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mimevo.feed.ui.api.APICommonCallback;
import com.mimevo.feed.ui.api.ApiCommon;
import com.mimevo.feed.ui.api.ApiName;

import java.util.ArrayList;
import java.util.HashMap;

import product.clicklabs.mivevex.BaseAppCompatActivity;
import product.clicklabs.mivevex.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.apis.ApiFetchWalletBalance;
import product.clicklabs.mivevex.datastructure.PaymentOption;
import product.clicklabs.mivevex.home.HomeActivity;
import product.clicklabs.mivevex.home.dialogs.PaymentOptionDialog;
import product.clicklabs.mivevex.retrofit.model.AddCardPayStackModel;
import product.clicklabs.mivevex.stripe.StripeAddCardFragment;
import product.clicklabs.mivevex.stripe.StripeCardsStateListener;
import product.clicklabs.mivevex.stripe.StripeViewCardFragment;
import product.clicklabs.mivevex.stripe.model.StripeCardData;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Prefs;
import product.clicklabs.mivevex.utils.Utils;
import product.clicklabs.mivevex.wallet.fragments.AddWalletFragment;
import product.clicklabs.mivevex.wallet.fragments.PayStackAddCardFragment;
import product.clicklabs.jugnoo.wallet.fragments.SavvyAddCardFragment;
import product.clicklabs.mivevex.wallet.fragments.WalletFragment;
import product.clicklabs.mivevex.wallet.fragments.WalletRechargeFragment;
import product.clicklabs.mivevex.wallet.fragments.WalletTransactionsFragment;
import product.clicklabs.jugnoo.wallet.models.PaymentActivityPath;
import product.clicklabs.mivevex.wallet.models.PaymentModeConfigData;
import product.clicklabs.mivevex.wallet.models.WalletAddMoneyState;

import production.tryprides.customer.R;

public class PaymentActivity extends BaseAppCompatActivity implements StripeCardsStateListener, WalletFragment.WalletFragmentListener {

    /**
     * Starts as the WALLET ordinal and is replaced in onCreate by the "paymentActivityPath" extra,
     * which picks the first fragment shown.
     */
    public int activityPath = PaymentActivityPath.WALLET.getOrdinal();
    /**
     * Filled only on the WALLET_ADD_MONEY path when the "payment_recharge_value" extra exists, so
     * on every other path it stays empty.
     */
    public String rechargeValue = "";
    /**
     * Set in onCardsUpdated to whether the returned list is non-empty, unless the update came from
     * a driver tip; while StripeViewCardFragment is visible, onBackPressed clears it instead of
     * leaving the screen.
     */
    private boolean cardsAvailable = false;
    public boolean fromPaymentOptionDialog = false;
    /**
     * Set by onNewIntent and by the wallet-transactions start, so the next onResume skips its
     * balance fetch; onResume then clears it.
     */
    boolean fromNewIntent = false;

    /**
     * Built on the first fetchWalletBalance call and reused afterwards, so its callbacks stay
     * bound to the pending fields below, not to any one call's arguments.
     */
    private ApiFetchWalletBalance walletBalanceApi = null;
    /**
     * Defaults match the "Refresh"/CASH call in onResume; onWalletBalanceFetched gives such a name
     * only the WalletFragment refresh, because it matches neither named branch.
     */
    private String pendingFragmentName = "Refresh";
    private int pendingPaymentOrdinal = PaymentOption.CASH.getOrdinal();

    private WalletAddMoneyState addMoneyState;

    /**
     * Setting SUCCESS makes the next onResume skip the refetch and reset the state to INIT.
     */
    public void setAddMoneyState(WalletAddMoneyState addMoneyState) {
        this.addMoneyState = addMoneyState;
    }

    /**
     * Pulls an OTP out of the "message" extra and passes it to AddWalletFragment only when it is
     * non-empty and all digits; with no extra, the message stays empty and is rejected. Any
     * exception is printed and ignored.
     */
    private void showMessageFromIntent(Intent intent) {
        try {
            String message = "";
            if (intent.hasExtra("message")) {
                message = Utils.retrieveOtpFromMessage(intent.getStringExtra("message"));
            }
            if (Utils.checkIfOnlyDigits(message) && !"".equalsIgnoreCase(message)) {
                final AddWalletFragment addWalletFragment = (AddWalletFragment) getSupportFragmentManager().findFragmentByTag(AddWalletFragment.class.getName());
                if (addWalletFragment != null) {
                    addWalletFragment.setOtpText(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }


    @Override
    public void onPayStackCardSelected() {
        HashMap<String, String> params = new HashMap<>();
        ApiCommon<AddCardPayStackModel> apiCommon = new ApiCommon<>(PaymentActivity.this);
        apiCommon.showLoader(true);
        apiCommon.execute(params, ApiName.ADD_CARD_PAYSTACK, new APICommonCallback<AddCardPayStackModel>() {
            @Override
            public boolean onError(AddCardPayStackModel addCardPayStackModel, String message, int flag) {
                // Each isFinishing check keeps the dialog and the back navigation from acting on
                // an activity that is already closing; pressing OK on the error goes back one
                // step.
                if (!isFinishing()) {
                    DialogPopup.showOkDialog(PaymentActivity.this, "", message, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isFinishing())
                                onBackPressed();
                        }
                    });
                }
                return true;
            }

            @Override
            public void onSuccess(AddCardPayStackModel addCardPayStackModel, String message, int flag) {
                if (!isFinishing()) {

                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    PayStackAddCardFragment addWalletFragment = PayStackAddCardFragment.newInstance(addCardPayStackModel.getAuthorizationUrl());
                    // Tag and back stack name are both the class name, which lets the hide step
                    // find a stacked fragment by tag using its back stack entry name.
                    fragmentTransaction.add(R.id.fragLayout, addWalletFragment,
                            PayStackAddCardFragment.class.getName());
                    fragmentTransaction.addToBackStack(PayStackAddCardFragment.class.getName());
                    // Runs only when fm.getBackStackEntryCount() is positive, so the index
                    // fm.getBackStackEntryCount() - 1 is never negative.
                    if (fm.getBackStackEntryCount() > 0) {
                        // The count is read before this commit, so the top entry is still the
                        // previous screen. With WalletFragment as the only entry, the count is 1
                        // and entry 0 is hidden. On an empty stack, as when launched straight from
                        // onCreate, nothing is hidden.
                        fragmentTransaction.hide(fm.findFragmentByTag(fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName()));
                    }
                    // commitAllowingStateLoss does not throw if the network response arrives after
                    // the activity state has been saved.
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
        });
    }

    @Override
    public void onNmiSelected() {
        // Acts only when "wallet_type" is NMI or absent, since the default is NMI; a PAYTM launch,
        // for example, makes this do nothing.
        if (getIntent().getIntExtra("wallet_type", PaymentOption.NMI.getOrdinal())
                == PaymentOption.NMI.getOrdinal()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // NMI reuses the Stripe add-card fragment with the NMI option, under the same
            // StripeAddCardFragment tag.
            StripeAddCardFragment addWalletFragment = StripeAddCardFragment.newInstance(PaymentOption.NMI);
            fragmentTransaction.add(R.id.fragLayout, addWalletFragment,
                    StripeAddCardFragment.class.getName());
            fragmentTransaction.addToBackStack(StripeAddCardFragment.class.getName());
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentTransaction.hide(fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName()));
            }
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onSavvySelected() {
        HashMap<String, String> params = new HashMap<>();
        ApiCommon<AddCardPayStackModel> apiCommon = new ApiCommon<>(PaymentActivity.this);
        apiCommon.showLoader(true);
        apiCommon.execute(params, ApiName.ADD_CARD_SAVVY, new APICommonCallback<AddCardPayStackModel>() {
            @Override
            public boolean onError(AddCardPayStackModel addCardPayStackModel, String message, int flag) {
                if (!isFinishing()) {
                    DialogPopup.showOkDialog(PaymentActivity.this, "", message, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isFinishing())
                                onBackPressed();
                        }
                    });
                }
                return true;
            }

            @Override
            public void onSuccess(AddCardPayStackModel addCardPayStackModel, String message, int flag) {
                if (!isFinishing()) {

                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    SavvyAddCardFragment addWalletFragment = SavvyAddCardFragment.newInstance(addCardPayStackModel.getAuthorizationUrl());
                    fragmentTransaction.add(R.id.fragLayout, addWalletFragment,
                            SavvyAddCardFragment.class.getName());
                    fragmentTransaction.addToBackStack(SavvyAddCardFragment.class.getName());
                    if (fm.getBackStackEntryCount() > 0) {
                        fragmentTransaction.hide(fm.findFragmentByTag(fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName()));
                    }
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
        });
    }

    @Override
    public void onCardsUpdated(ArrayList<StripeCardData> stripeCardDataArrayList, String message,
                               boolean fromDriverTip, PaymentOption paymentOption) {
        PaymentModeConfigData paymentModeConfigData;
        if (paymentOption.getOrdinal() == PaymentOption.PAY_STACK_CARD.getOrdinal()) {
            onBackPressed();
            fetchWalletBalance(WalletFragment.class.getName(), PaymentOption.PAY_STACK_CARD.getOrdinal());
            return;
        } else if (paymentOption.getOrdinal() == PaymentOption.SAVVY.getOrdinal()) {
            onBackPressed();
            fetchWalletBalance(WalletFragment.class.getName(), PaymentOption.SAVVY.getOrdinal());
            return;
        } else if (paymentOption.getOrdinal() == PaymentOption.NMI.getOrdinal()) {
            // The first card, if any, is added to the launching intent's extras as "nmi_card" and
            // returned as RESULT_OK; an empty list still returns RESULT_OK, only without a card.
            Intent intent = getIntent();
            Bundle bundle = new Bundle();
            if (!stripeCardDataArrayList.isEmpty()) {
                bundle.putSerializable("nmi_card", stripeCardDataArrayList.get(0));
            }
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            onBackPressed();
            fetchWalletBalance(WalletFragment.class.getName(), PaymentOption.NMI.getOrdinal());
            return;
        } else if (paymentOption.getOrdinal() == PaymentOption.STRIPE_CARDS.getOrdinal()) {
            // The wallet core stores the new Stripe list and returns the config later passed to
            // WalletFragment and compared with the ride's payment option.
            PaymentModeConfigData stripeNewCard = MyApplication.getInstance().getWalletCore().setStripeCardsData(stripeCardDataArrayList);
            paymentModeConfigData = stripeNewCard;
            if (stripeCardDataArrayList.size() > 0) {
                // An open card list is refreshed in place, but only when the new list has at least
                // one card.
                StripeViewCardFragment stripeViewCardFragment = (StripeViewCardFragment) getSupportFragmentManager().findFragmentByTag(StripeViewCardFragment.class.getName());
                if (stripeViewCardFragment != null && stripeViewCardFragment.isAdded()) {
                    stripeViewCardFragment.updateCards(stripeCardDataArrayList);
                }
                MyApplication.getInstance().getWalletCore().getPaymentModeConfig(PaymentOption.STRIPE_CARDS.getOrdinal()).setStripeCards(stripeCardDataArrayList);
            }
        } else {
            // Every option not matched above is stored as accept-card data.
            paymentModeConfigData = MyApplication.getInstance().getWalletCore().setAcceptCardData(stripeCardDataArrayList);
        }

        if (getSupportFragmentManager().findFragmentByTag(WalletFragment.class.getName()) != null)
            ((WalletFragment) getSupportFragmentManager().findFragmentByTag(WalletFragment.class.getName())).setCardConfigData(paymentModeConfigData);
        if (!fromDriverTip) {
            if (Data.autoData != null) {
                // When the current ride's payment option is this card option, the pickup payment
                // option is cleared; this is skipped when Data.autoData is null.
                if (Data.autoData.getPaymentOption() == paymentModeConfigData.getPaymentOptionOrdinal()) {
                    MyApplication.getInstance().getWalletCore().setPickupPaymentOption(null);
                }
            }
            cardsAvailable = stripeCardDataArrayList.size() > 0;
        }
        // OK finishes with RESULT_OK only for a driver-tip update whose launch set
        // "add_card_driver_tip"; otherwise it goes back, and while StripeViewCardFragment is
        // visible with cards present, that back press only clears cardsAvailable and the list
        // stays on screen.
        DialogPopup.showOkDialog(PaymentActivity.this, "", message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromDriverTip && PaymentActivity.this.getIntent().getBooleanExtra("add_card_driver_tip", false)) {
                    PaymentActivity.this.setResult(Activity.RESULT_OK);
                    finish();
                } else
                    onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        try {
            Fragment walletRechargeFragment = getSupportFragmentManager().findFragmentByTag(WalletRechargeFragment.class.getName());
            Fragment stripeViewFragment = getSupportFragmentManager().findFragmentByTag(StripeViewCardFragment.class.getName());
            // The instanceof checks guard the casts; a recharge fragment in any state other than 0
            // falls through to the later branches.
            if (walletRechargeFragment != null && walletRechargeFragment.isVisible() && walletRechargeFragment instanceof WalletRechargeFragment
                    && ((WalletRechargeFragment) walletRechargeFragment).getRechargeState() == 0) {
                ((WalletRechargeFragment) walletRechargeFragment).performBackPressed();
            } else if (stripeViewFragment != null && stripeViewFragment.isVisible() && stripeViewFragment instanceof StripeViewCardFragment && cardsAvailable) {
                // consume one back press after cards were updated
                cardsAvailable = false;
            } else {
                popFragmentOrFinish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            super.onBackPressed();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        new ASSL(this, (ViewGroup) findViewById(R.id.fragLayout), 1134, 720, false);

        activityPath = getIntent().getIntExtra("paymentActivityPath",
                PaymentActivityPath.WALLET.getOrdinal());
        fromPaymentOptionDialog = getIntent().getBooleanExtra(PaymentOptionDialog.class.getSimpleName(), false);
        if (PaymentActivityPath.WALLET.getOrdinal() == activityPath) {

            int select_wallet_transaction_from_dialog = getIntent().getIntExtra("wallet_transactions", 0);

            // A "wallet_transactions" value of 1 opens the transactions list instead of the wallet
            // and marks fromNewIntent, so the first onResume skips the balance fetch.
            if (select_wallet_transaction_from_dialog == 1) {
                fromNewIntent = true;
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                WalletTransactionsFragment walletTransactionsFragment = WalletTransactionsFragment.newInstance(0);
                fragmentTransaction.add(R.id.fragLayout, walletTransactionsFragment,
                        WalletTransactionsFragment.class.getName());
                fragmentTransaction.addToBackStack(WalletTransactionsFragment.class.getName());
                fragmentTransaction.commit();

            } else {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                WalletFragment walletFragment = WalletFragment.newInstance();
                fragmentTransaction.add(R.id.fragLayout, walletFragment,
                        WalletFragment.class.getName());
                fragmentTransaction.addToBackStack(WalletFragment.class.getName());
                fragmentTransaction.commitAllowingStateLoss();
            }

        } else if (PaymentActivityPath.WALLET_ADD_MONEY.getOrdinal() == activityPath) {
            if (getIntent().hasExtra("payment_recharge_value")) {
                rechargeValue = getIntent().getStringExtra("payment_recharge_value");
            }
            // A missing "wallet_type" defaults to PAYTM on both add-money and add-wallet paths.
            int walletType = getIntent().getIntExtra("wallet_type", PaymentOption.PAYTM.getOrdinal());

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            WalletRechargeFragment walletFragment = WalletRechargeFragment.newInstance(walletType);
            fragmentTransaction.add(R.id.fragLayout, walletFragment,
                    WalletRechargeFragment.class.getName());
            fragmentTransaction.addToBackStack(WalletRechargeFragment.class.getName());
            fragmentTransaction.commitAllowingStateLoss();
        } else if (PaymentActivityPath.ADD_WALLET.getOrdinal() == activityPath) {
            int walletType = getIntent().getIntExtra("wallet_type", PaymentOption.PAYTM.getOrdinal());
            // Both STRIPE_CARDS and ACCEPT_CARD open StripeAddCardFragment, told apart only by the
            // PaymentOption passed in.
            if (walletType == PaymentOption.STRIPE_CARDS.getOrdinal() || walletType == PaymentOption.ACCEPT_CARD.getOrdinal()) {
                PaymentOption paymentOption = walletType == PaymentOption.STRIPE_CARDS.getOrdinal() ?
                        PaymentOption.STRIPE_CARDS : PaymentOption.ACCEPT_CARD;
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                StripeAddCardFragment addWalletFragment = StripeAddCardFragment.newInstance(paymentOption);
                fragmentTransaction.add(R.id.fragLayout, addWalletFragment,
                        StripeAddCardFragment.class.getName());
                fragmentTransaction.addToBackStack(StripeAddCardFragment.class.getName());
                fragmentTransaction.commitAllowingStateLoss();
            } else if (walletType == PaymentOption.PAY_STACK_CARD.getOrdinal()) {
                onPayStackCardSelected();
            } else if (walletType == PaymentOption.SAVVY.getOrdinal()) {
                onSavvySelected();
            } else if (walletType == PaymentOption.NMI.getOrdinal()) {
                // onNmiSelected rechecks "wallet_type", which is NMI on this branch, so its check
                // passes here.
                onNmiSelected();
            } else {
                // Any other wallet type gets the generic AddWalletFragment, tagged so
                // showMessageFromIntent can fill in its OTP.
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                AddWalletFragment addWalletFragment = AddWalletFragment.newInstance(walletType);
                fragmentTransaction.add(R.id.fragLayout, addWalletFragment,
                        AddWalletFragment.class.getName());
                fragmentTransaction.addToBackStack(AddWalletFragment.class.getName());
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
        // Starting at INIT rather than SUCCESS means the first onResume fetches the balance,
        // unless fromNewIntent was set above.
        setAddMoneyState(WalletAddMoneyState.INIT);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        fromNewIntent = true;
        showMessageFromIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the marker that onResume sets to this class name, so it is set only while this
        // activity is resumed.
        Prefs.getInstance(PaymentActivity.this).putString("sp_otp_screen_open", "");

    }

    @Override
    protected void onResume() {
        super.onResume();

        HomeActivity.checkAccessToken(this);

        // The balance is fetched only when neither flag applies; otherwise the state is reset to
        // INIT. After onNewIntent, for example, this resume skips the fetch and clears the flag,
        // so the following resume fetches again.
        if (!fromNewIntent && getAddMoneyState() != WalletAddMoneyState.SUCCESS)
            fetchWalletBalance("Refresh", PaymentOption.CASH.getOrdinal());
        else
            setAddMoneyState(WalletAddMoneyState.INIT);

        Prefs.getInstance(PaymentActivity.this).putString("sp_otp_screen_open", PaymentActivity.class.getName());
        fromNewIntent = false;


    }

    /**
     * Records the request in the pending fields before fetching, so a retry from the positive
     * button or a success repeats or reports the latest request; a newer call overwrites what an
     * earlier one in flight will report. Exceptions are printed and ignored.
     */
    public void fetchWalletBalance(String fragmentName, int ordinal) {
        try {
            pendingFragmentName = fragmentName;
            pendingPaymentOrdinal = ordinal;
            if (walletBalanceApi == null) {
                walletBalanceApi = new ApiFetchWalletBalance(this, new ApiFetchWalletBalance.Callback() {
                    @Override
                    public void onPositiveClick(View view) {
                        fetchWalletBalance(pendingFragmentName, pendingPaymentOrdinal);
                    }

                    @Override
                    public void onNegativeClick(View view) {
                    }

                    @Override
                    public void onSuccess() {
                        onWalletBalanceFetched(pendingFragmentName, pendingPaymentOrdinal);
                    }

                    @Override
                    public void onFailure() {
                    }

                    @Override
                    public void onFinish() {

                    }
                });
            }
            walletBalanceApi.fetchWalletBalance(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public WalletAddMoneyState getAddMoneyState() {
        return addMoneyState;
    }

    public void popFragmentOrFinish() {
        // With exactly one entry left, the activity finishes with the left animations instead of
        // popping to an empty container; with more entries, the default back press pops the top
        // one.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        } else {
            super.onBackPressed();
        }
    }

    public void onWalletBalanceFetched(String fragmentName, int ordinal) {
        // Broadcasts the local wallet-update action before anything else, so listeners are told
        // even if the fragment steps below throw. The recharge and add-wallet names set the pickup
        // payment option to the ordinal and close their screen; the recharge fragment's onResume
        // is called first so it reloads. Every name then ends by calling WalletFragment's onResume
        // to redraw the balance.
        Intent walletUpdate = new Intent("INTENT_ACTION_WALLET_UPDATE");
        LocalBroadcastManager.getInstance(PaymentActivity.this).sendBroadcast(walletUpdate);
        try {
            if (fragmentName.equalsIgnoreCase(WalletRechargeFragment.class.getName())) {
                MyApplication.getInstance().getWalletCore().setPickupPaymentOption(ordinal);
                Fragment walletRechargeFragment = getSupportFragmentManager().findFragmentByTag(WalletRechargeFragment.class.getName());
                if (walletRechargeFragment != null) {
                    ((WalletRechargeFragment) walletRechargeFragment).onResume();
                    ((WalletRechargeFragment) walletRechargeFragment).performBackPressed();
                }
            } else if (fragmentName.equalsIgnoreCase(AddWalletFragment.class.getName())) {
                MyApplication.getInstance().getWalletCore().setPickupPaymentOption(ordinal);
                popFragmentOrFinish();
            }

            Fragment walletFragment = getSupportFragmentManager().findFragmentByTag(WalletFragment.class.getName());
            if (walletFragment != null) {
                walletFragment.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshWalletFragment() {
        // Makes an open WalletFragment reload by calling its onResume directly; does nothing when
        // it is absent.
        try {
            Fragment walletFragment = getSupportFragmentManager().findFragmentByTag(WalletFragment.class.getName());
            if (walletFragment != null) {
                walletFragment.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
