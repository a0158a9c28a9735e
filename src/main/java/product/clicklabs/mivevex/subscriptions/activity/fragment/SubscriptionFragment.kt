/*
 * Lists subscription plans fetched through SubscriptionViewModel and handles buying one.
 * onViewCreated starts a fetch behind a shimmer placeholder and observes two LiveData streams.
 * Fetch results show either the list or an empty message. A successful purchase ends the activity
 * behind an OK dialog, and any flag other than ACTION_COMPLETE goes to showError. Buying starts in
 * startWalletPurchase, which refreshes the wallet balance, remembers the plan in selectedDataItem
 * and opens a payment option dialog. Choosing a saved NMI card then asks for confirmation, while
 * purchaseWithCard submits a card id. selectedDataItem links these steps and is kept across
 * recreation as JSON.
 */
package product.clicklabs.mivevex.subscriptions.activity.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.gson.Gson
import com.mimevo.home.CallbackPaymentOptionSelector
import dagger.android.support.DaggerFragment
import javax.inject.Inject
import product.clicklabs.mivevex.Data
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.apis.ApiFetchWalletBalance
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags
import product.clicklabs.mivevex.datastructure.PaymentOption
import product.clicklabs.jugnoo.home.HomeUtil
import product.clicklabs.mivevex.home.dialogs.PaymentOptionDialog
import product.clicklabs.mivevex.stripe.model.StripeCardData
import product.clicklabs.mivevex.subscriptions.activity.SubscriptionAdapter
import product.clicklabs.mivevex.subscriptions.activity.viewmodel.SubscriptionViewModel
import product.clicklabs.mivevex.subscriptions.dao.request.PurchaseSubscriptionRequest
import product.clicklabs.mivevex.subscriptions.dao.response.DataItem
import product.clicklabs.mivevex.subscriptions.dao.response.FetchSubscriptionResponse
import product.clicklabs.mivevex.subscriptions.dao.response.PurchaseSubscriptionsResponse
import product.clicklabs.mivevex.utils.DialogPopup
import product.clicklabs.mivevex.utils.Log
import product.clicklabs.mivevex.utils.Prefs
import production.tryprides.customer.R

class SubscriptionFragment @Inject constructor() : DaggerFragment() {

    /**
     * Filled in by dagger when the DaggerFragment attaches, so it is ready by the time
     * onViewCreated builds the view model.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Assigned only in onViewCreated, so purchaseWithCard and the payment confirmation need the
     * view to have been created first, or the lateinit access throws.
     */
    private lateinit var viewModel: SubscriptionViewModel


    private var subscriptionAdapter: SubscriptionAdapter? = null

    /**
     * Cached dialog, reset to null in onDialogDismissed, so null means no payment dialog is open.
     * startWalletPurchase relies on this to avoid opening a second one.
     */
    private var paymentOptionDialog: PaymentOptionDialog? = null
    /**
     * The plan being bought: set just before the payment dialog opens and read again when each
     * purchase request is built.
     */
    var selectedDataItem: DataItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The plan being bought outlives a recreated activity, for the card screen's result.
        savedInstanceState?.getString("selected_data_item")?.let {
            // Reads back the key written by onSaveInstanceState, so a recreated fragment can still
            // finish the purchase in purchaseWithCard.
            selectedDataItem = Gson().fromJson(it, DataItem::class.java)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is stored when no plan is selected, so onCreate then leaves selectedDataItem
        // null.
        selectedDataItem?.let { outState.putString("selected_data_item", Gson().toJson(it)) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.subscription_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the same view model and its LiveData survive a configuration
        // change.
        viewModel =
            ViewModelProvider(this, viewModelFactory).get(SubscriptionViewModel::class.java)
        // Starting the fetch before observing loses nothing, because LiveData hands its latest
        // value to an observer once it becomes active.
        fetchSubscriptions()
        viewModel.getFetchResult.observe(this, object : Observer<FetchSubscriptionResponse> {
            override fun onChanged(fetchResult: FetchSubscriptionResponse) {
                // The shimmer is hidden on both branches, so it never stays up after a reply. Only
                // a flag equal to ACTION_COMPLETE's kOrdinal renders the data.
                if (fetchResult?.flag == null || fetchResult.flag != ApiResponseFlags.ACTION_COMPLETE.getKOrdinal()) {
                    hideShimmer()
                    showError(fetchResult.message!!, fetchResult.flag!!)

                } else {
                    hideShimmer()
                    renderSubscriptions(fetchResult)
                }
            }

        })
        viewModel.getPurchaseResult.observe(this,
            object : Observer<PurchaseSubscriptionsResponse> {
                override fun onChanged(purchaseResult: PurchaseSubscriptionsResponse) {
                    // A failed purchase goes through the same flag handling as a failed fetch.
                    if (purchaseResult?.flag == null || purchaseResult.flag != ApiResponseFlags.ACTION_COMPLETE.getKOrdinal()) {
                        showError(purchaseResult.message!!, purchaseResult.flag!!)
                    } else {
                        val activity = activity
                        // The dialog is shown only while the activity is alive and this fragment
                        // is still attached.
                        if (activity != null && !activity.isFinishing && isAdded) {
                            DialogPopup.showOkDialog(activity, "", purchaseResult.message, View.OnClickListener {
                                // The activity is read again at click time, so nothing happens if
                                // the fragment has been detached by then.
                                getActivity()?.finish()
                            })
                        }
                    }
                }

            })
        requireView().findViewById<SwipeRefreshLayout>(R.id.slRefreshSubscriptions)
            .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // The shimmer serves as the progress indicator here, so the swipe spinner is
                    // cleared at once instead of waiting for the reply.
                    fetchSubscriptions()
                    requireView().findViewById<SwipeRefreshLayout>(R.id.slRefreshSubscriptions)
                        .setRefreshing(false)
                }
            })
        setupBackButton()
    }


    private fun renderSubscriptions(response: FetchSubscriptionResponse) {
        // A null data list counts as empty and shows the empty-state text.
        if (response.data.isNullOrEmpty()) {
            showEmptyState()
        } else {
            showSubscriptionList(response)
        }
    }

    private fun showShimmer() {
        // The list and the empty text are hidden so that only the placeholder shows. The render
        // step later decides which of the two comes back.
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerFrameLayout).let {
            it.startShimmer()
            it.showShimmer(true)
            it.setVisibility(VISIBLE)
        }
        requireView().findViewById<RecyclerView>(R.id.rvSubscriptions).setVisibility(GONE)
        requireView().findViewById<TextView>(R.id.tvEmptySubs).setVisibility(GONE)
    }

    private fun showEmptyState() {
        requireView().findViewById<RecyclerView>(R.id.rvSubscriptions).setVisibility(GONE)
        requireView().findViewById<TextView>(R.id.tvEmptySubs).setVisibility(VISIBLE)
    }

    private fun showSubscriptionList(response: FetchSubscriptionResponse) {
        requireView().findViewById<RecyclerView>(R.id.rvSubscriptions).setVisibility(VISIBLE)
        requireView().findViewById<TextView>(R.id.tvEmptySubs).setVisibility(GONE)
        requireView().findViewById<RecyclerView>(R.id.rvSubscriptions).setLayoutManager(
            LinearLayoutManager(activity!!.applicationContext)
        )
        // A new adapter replaces the old one on every successful fetch. It receives this fragment
        // so that rows can call back into it.
        subscriptionAdapter = SubscriptionAdapter(response, mSubscriptionFragment = this)
        requireView().findViewById<RecyclerView>(R.id.rvSubscriptions)
            .setAdapter(subscriptionAdapter)
    }

    private fun fetchSubscriptions() {
        showShimmer()
        val accessToken = Data.userData.accessToken
        // The token comes from the global Data.userData, so the user must already be signed in.
        viewModel.fetchSubscriptions(accessToken, false)
    }

    /**
     * Creates the dialog lazily and otherwise returns the cached one. Dismissal clears the cache,
     * so the next call builds a fresh dialog.
     */
    private fun getOrCreatePaymentOptionDialog(): PaymentOptionDialog? {
        if (paymentOptionDialog == null) {
            paymentOptionDialog =
                PaymentOptionDialog(activity, paymentOptionSelector, object : PaymentOptionDialog.Callback {
                    override fun onPaymentModeUpdated() {
                    }

                    override fun onDialogDismissed() {
                        paymentOptionDialog = null
                    }
                })
        }
        return paymentOptionDialog
    }

    /**
     * Passed to the payment dialog. It reads and writes the payment option stored on the global
     * Data.autoData.
     */
    private val paymentOptionSelector = object : CallbackPaymentOptionSelector {
        override fun getRechargeAmount(): String {
            return ""
        }

        override fun getSelectedPaymentOption(): Int {
            return Data.autoData.getPaymentOption()
        }

        override fun isRazorpayEnabled(): Boolean {
            // Reports false when Data.autoData is null, without calling into it.
            return Data.autoData != null && Data.autoData.isPaymentSelectionEnabled()
        }

        override fun onWalletAdd(paymentOption: PaymentOption) {

        }

        override fun setSelectedPaymentOption(i: Int) {
            Data.autoData.setPaymentOption(i)
        }

        override fun onPaymentOptionSelected(paymentOption: PaymentOption) {
            // The choice is stored first, so the getPaymentOption check below sees the new value.
            Data.autoData.setPaymentOption(paymentOption.getOrdinal())
            // A stored value of "0" means no saved card. For example, choosing NMI while the
            // preference holds "0" does nothing here.
            val mCardId = Prefs.with(activity).getString("selected_nmi_card", "0")
            val selectedCardId = mCardId
            // A saved NMI card is selected: ask the user to confirm paying with it
            if (Data.autoData.getPaymentOption() == PaymentOption.NMI.getOrdinal() && !selectedCardId.equals("0", ignoreCase = true)) {
                val subscriptionId: String? = selectedDataItem?.subscriptionId
                // Without a plan id no confirmation is shown, so selecting an option alone never
                // buys anything.
                if (!subscriptionId.isNullOrEmpty()) {
                    val activity = activity
                    val paymentName = MyApplication.getInstance().getWalletCore()
                        .getPaymentOptionName(Data.autoData.getPaymentOption(), activity)
                    DialogPopup.showDialogWithListener(
                        activity, getString(R.string.confirm_payment_via_card_ending_format, paymentName),
                        object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // On confirm, the request carries the token, the plan id, the
                                // payment option ordinal as a string and the saved card id.
                                // selectedDataItem is read again at click time.
                                viewModel.purchaseSubscription(
                                    PurchaseSubscriptionRequest(
                                        Data.userData.accessToken,
                                        selectedDataItem?.subscriptionId!!,
                                        Data.autoData.getPaymentOption().toString(),
                                        selectedCardId,
                                        ""
                                    ), true
                                )
                            }

                        })
                }

            }
        }

        override fun onPaymentOptionClicked() {

        }

    }

    private fun hideShimmer() {
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerFrameLayout).let {
            it.stopShimmer()
            it.showShimmer(false)
            it.hideShimmer()
            it.setVisibility(GONE)
        }
    }

    /**
     * An invalid token logs the user out. The three message flags show the server's text. Any
     * other flag shows the generic connection-lost text instead of the server message, and every
     * case logs the message.
     */
    private fun showError(message: String, flag: Int) {
        if (flag == ApiResponseFlags.INVALID_ACCESS_TOKEN.getKOrdinal()) {
            // Uses the application's current activity rather than this fragment's, so it works
            // even if the fragment is no longer attached.
            val activity: Activity? = MyApplication.getInstance().getCurrentActivity()
            HomeUtil().logoutFunc(activity!!, null)
        } else if (flag == ApiResponseFlags.ACTION_FAILED.getKOrdinal()
            || flag == ApiResponseFlags.SHOW_MESSAGE.getKOrdinal()
            || flag == ApiResponseFlags.SHOW_ERROR_MESSAGE.getKOrdinal()
        ) {
            DialogPopup.alertPopup(
                MyApplication.getInstance()
                    .getCurrentActivity(), "", message
            )
        } else {
            DialogPopup.alertPopup(
                MyApplication.getInstance()
                    .getCurrentActivity(), "", MyApplication.getInstance().getString(R.string.connection_lost_desc)
            )
        }
        Log.e(
            SubscriptionFragment::class.java.getSimpleName(),
            message
        )
    }
    /**
     * Created on the first startWalletPurchase and reused for every later one.
     */
    private var walletBalanceRequest: ApiFetchWalletBalance? = null

    private fun setupBackButton() {
        requireView().findViewById<ImageView>(R.id.ivBack)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    activity!!.onBackPressed()
                }

            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
/**
 * Does nothing unless isTokenize is true and card data is given. It sends the current payment
 * option with the card's cardId and relies on selectedDataItem, which onCreate restores after
 * recreation.
 */
fun purchaseWithCard(stripeCardData: StripeCardData?,isTokenize: Boolean=true){
    if (isTokenize){
        if (stripeCardData!=null){
            viewModel.purchaseSubscription(
                PurchaseSubscriptionRequest(
                    Data.userData.accessToken,
                    selectedDataItem?.subscriptionId!!,
                    Data.autoData.getPaymentOption().toString(),
                    stripeCardData.cardId,
                    ""
                ), true
            )
        }
    }

}
    /**
     * The plan is recorded only in the success callback and only when no payment dialog is open,
     * so a second tap while the dialog is showing keeps the first plan.
     */
    fun startWalletPurchase(dataItem: DataItem) {
        try {
            if ( walletBalanceRequest== null) {
                walletBalanceRequest = ApiFetchWalletBalance(activity, object : ApiFetchWalletBalance.Callback {
                    override fun onSuccess() {
                        run {
                            // The pickup payment option is cleared before the dialog opens.
                            MyApplication.getInstance().getWalletCore().setPickupPaymentOption(null)
                            if (   paymentOptionDialog == null) {
                                selectedDataItem = dataItem
                                 getOrCreatePaymentOptionDialog()?.show(
                                    -1, getString(
                                        R.string.purchase_subs))
                            }
                        }
                    }

                    override fun onFinish() { }
                    override fun onFailure() {

                    }

                    override fun onPositiveClick(view: View) {

                    }

                    override fun onNegativeClick(view: View) {

                    }

                })
            }
            // The balance is fetched again on every call, even when the request object is reused.
            // Any exception is printed and swallowed.
            walletBalanceRequest!!.fetchWalletBalance(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
