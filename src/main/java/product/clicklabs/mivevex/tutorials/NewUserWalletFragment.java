/*
 * Shows the wallet step: one row for each enabled wallet among three options, each showing either
 * its balance or an add icon, plus a Finish button that closes the flow. onCreateView binds the
 * views, wires each add icon to WalletCore.openAddWallet with that option's ordinal, sets the host
 * title and asks the host to repaint its progress bar. onResume calls refreshWallets, so rows and
 * balances are rebuilt every time the fragment comes back, such as after an add-wallet screen.
 * Payment configs come from the application's WalletCore, while enablement and balances come from
 * Data.userData.
 */
package product.clicklabs.mivevex.tutorials;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import product.clicklabs.mivevex.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.mivevex.datastructure.PaymentOption;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.Utils;
import product.clicklabs.jugnoo.wallet.WalletCore;
import product.clicklabs.mivevex.wallet.models.PaymentModeConfigData;

import production.tryprides.customer.R;

public class NewUserWalletFragment extends Fragment {

    private RelativeLayout rootLayout, paytmRow, mobikwikRow, freechargeRow;
    private ImageView addPaytmIcon, addMobikwikIcon, addFreechargeIcon;
    private TextView paytmBalance, mobikwikBalance, freechargeBalance, paytmOffer, mobikwikOffer, freechargeOffer;
    private WalletCore walletCore;
    private Button finishButton;
    private NewUserFlow flow;
    private String paytmOfferText, mobikwikOfferText, freechargeOfferText;
    private LinearLayout walletContainer;
    private View rootView;

    public static NewUserWalletFragment newInstance() {
        Bundle args = new Bundle();
        // The argument bundle is empty and nothing in this fragment reads it.
        NewUserWalletFragment fragment = new NewUserWalletFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rebuilds the wallet list and then each row's contents. The container is cleared and refilled
     * only when the application WalletCore returns a non-empty config list. Rows are then added in
     * the list's order, skipping entries whose enabled value is not 1 or whose ordinal matches
     * none of the three options. A null or empty list, or an exception, leaves the previous rows
     * in place.
     */
    private void refreshWallets() {
        try {
            ArrayList<PaymentModeConfigData> paymentModeConfigDatas = MyApplication.getInstance().getWalletCore().getPaymentModeConfigs();
            if (paymentModeConfigDatas != null && paymentModeConfigDatas.size() > 0) {
                walletContainer.removeAllViews();
                for (PaymentModeConfigData paymentModeConfigData : paymentModeConfigDatas) {
                    if (paymentModeConfigData.getEnabled() == 1) {
                        if (paymentModeConfigData.getPaymentOptionOrdinal() == PaymentOption.PAYTM.getOrdinal()) {
                            // The config's name becomes this wallet's offer label; the field is
                            // kept across refreshes and is only overwritten, never cleared.
                            paytmOfferText = paymentModeConfigData.getName();
                            walletContainer.addView(paytmRow);
                        } else if (paymentModeConfigData.getPaymentOptionOrdinal() == PaymentOption.MOBIKWIK.getOrdinal()) {
                            mobikwikOfferText = paymentModeConfigData.getName();
                            walletContainer.addView(mobikwikRow);
                        } else if (paymentModeConfigData.getPaymentOptionOrdinal() == PaymentOption.FREECHARGE.getOrdinal()) {
                            freechargeOfferText = paymentModeConfigData.getName();
                            walletContainer.addView(freechargeRow);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Row contents follow Data.userData, not the configs. An enabled value of 1 hides the add
        // icon, shows the balance formatted by Utils.getMoneyFormat inside rupees_value_format,
        // and sets the host's wallet tick to ic_bar_check, so any one linked wallet marks the step
        // done on the bar. Any other value shows the add icon.
        if (Data.userData.getPaytmEnabled() == 1) {
            flow.getWalletTick().setImageResource(R.drawable.ic_bar_check);
            addPaytmIcon.setVisibility(View.GONE);
            paytmBalance.setVisibility(View.VISIBLE);
            paytmBalance.setText(getString(R.string.rupees_value_format, Utils.getMoneyFormat().format(Data.userData.getPaytmBalance())));
        } else {
            addPaytmIcon.setVisibility(View.VISIBLE);
            paytmBalance.setVisibility(View.GONE);
        }

        // The offer label is shown only for non-null, non-empty text and hidden otherwise.
        if (paytmOfferText != null && !paytmOfferText.equalsIgnoreCase("")) {
            paytmOffer.setVisibility(View.VISIBLE);
            paytmOffer.setText(paytmOfferText);
        } else {
            paytmOffer.setVisibility(View.GONE);
        }

        // Same rule as the first wallet row, applied to the second wallet's flag and balance.
        if (Data.userData.getMobikwikEnabled() == 1) {
            flow.getWalletTick().setImageResource(R.drawable.ic_bar_check);
            addMobikwikIcon.setVisibility(View.GONE);
            mobikwikBalance.setVisibility(View.VISIBLE);
            mobikwikBalance.setText(getString(R.string.rupees_value_format, Utils.getMoneyFormat().format(Data.userData.getMobikwikBalance())));
        } else {
            addMobikwikIcon.setVisibility(View.VISIBLE);
            mobikwikBalance.setVisibility(View.GONE);
        }
        if (mobikwikOfferText != null && !mobikwikOfferText.equalsIgnoreCase("")) {
            mobikwikOffer.setVisibility(View.VISIBLE);
            mobikwikOffer.setText(mobikwikOfferText);
        } else {
            mobikwikOffer.setVisibility(View.GONE);
        }


        // Same rule again for the third wallet; because each enabled wallet sets the same tick,
        // the order of these blocks does not change the result.
        if (Data.userData.getFreeChargeEnabled() == 1) {
            flow.getWalletTick().setImageResource(R.drawable.ic_bar_check);
            addFreechargeIcon.setVisibility(View.GONE);
            freechargeBalance.setVisibility(View.VISIBLE);
            freechargeBalance.setText(getString(R.string.rupees_value_format, Utils.getMoneyFormat().format(Data.userData.getFreeChargeBalance())));
        } else {
            addFreechargeIcon.setVisibility(View.VISIBLE);
            freechargeBalance.setVisibility(View.GONE);
        }
        if (freechargeOfferText != null && !freechargeOfferText.equalsIgnoreCase("")) {
            freechargeOffer.setVisibility(View.VISIBLE);
            freechargeOffer.setText(freechargeOfferText);
        } else {
            freechargeOffer.setVisibility(View.GONE);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // to the container itself.
        rootView = inflater.inflate(R.layout.fragment_new_user_wallet, container, false);

        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rlRoot);
        // The cast is unchecked, so hosting this fragment in any activity other than NewUserFlow
        // throws ClassCastException here.
        flow = (NewUserFlow) getActivity();
        try {
            if (rootLayout != null) {
                new ASSL(getActivity(), rootLayout, 1134, 720, Boolean.FALSE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finishButton = (Button) rootView.findViewById(R.id.bFinish);
        walletContainer = (LinearLayout) rootView.findViewById(R.id.llWalletContainer);
        paytmRow = (RelativeLayout) rootView.findViewById(R.id.rlPaytm);
        mobikwikRow = (RelativeLayout) rootView.findViewById(R.id.rlMobikwik);
        freechargeRow = (RelativeLayout) rootView.findViewById(R.id.rlFreeCharge);

        addPaytmIcon = (ImageView) rootView.findViewById(R.id.ivAddPaytm);
        addMobikwikIcon = (ImageView) rootView.findViewById(R.id.ivAddMobikwik);
        addFreechargeIcon = (ImageView) rootView.findViewById(R.id.ivAddFreecharge);
        paytmBalance = (TextView) rootView.findViewById(R.id.tvPaytmBalanceValue);
        mobikwikBalance = (TextView) rootView.findViewById(R.id.tvMobikwikBalanceValue);
        freechargeBalance = (TextView) rootView.findViewById(R.id.tvFreeChargeBalanceValue);
        paytmOffer = (TextView) rootView.findViewById(R.id.tvPaytmOffer);
        mobikwikOffer = (TextView) rootView.findViewById(R.id.tvMobikwikOffer);
        freechargeOffer = (TextView) rootView.findViewById(R.id.tvFreeChargeOffer);
        // This WalletCore is bound to the host and used only to open add-wallet screens;
        // refreshWallets reads configs from the application's instance instead.
        walletCore = new WalletCore(flow);

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Finish ends the whole tutorial, the same as Skip on this step.
                    flow.closeFlow();

            }
        });
        addPaytmIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this wallet's ordinal so the add screen knows which wallet to link; the
                // row is refreshed by onResume when the user returns.
                walletCore.openAddWallet(flow, PaymentOption.PAYTM.getOrdinal());
            }
        });
        addMobikwikIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                walletCore.openAddWallet(flow, PaymentOption.MOBIKWIK.getOrdinal());
            }
        });
        addFreechargeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                walletCore.openAddWallet(flow, PaymentOption.FREECHARGE.getOrdinal());
            }
        });

        // Title and progress bar are set on each view creation; refreshWallets may later turn the
        // wallet tick into a check.
        flow.getTitleView().setText(flow.getResources().getString(R.string.connect_wallets));
        flow.updateProgressBar();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshWallets();
    }
}
