/*
 * Sends subscription fetch and purchase requests through Retrofit and RxJava, and publishes each
 * response to the matching LiveData. Both public methods first check connectivity. When online,
 * they can show a loading wheel, then run the call on the io scheduler and deliver the outcome on
 * the main thread. A success goes to routeResponse, which closes the wheel and picks the LiveData
 * by the response's runtime type. A failure goes to handleError, which closes the wheel and
 * usually shows a popup through handleResponseFlag; that is also what the offline branch calls
 * directly.
 */
package product.clicklabs.mivevex.subscriptions.activity.viewmodel

import android.app.Activity
import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.google.gson.GsonBuilder
import com.mivevex.pay.utils.CallProgressWheel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.net.SocketTimeoutException

import javax.inject.Inject

import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags
import product.clicklabs.jugnoo.home.HomeUtil
import product.clicklabs.mivevex.subscriptions.dao.request.FetchSubscriptionRequest
import product.clicklabs.mivevex.subscriptions.dao.request.PurchaseSubscriptionRequest
import product.clicklabs.mivevex.subscriptions.dao.response.FetchSubscriptionResponse
import product.clicklabs.mivevex.subscriptions.dao.response.PurchaseSubscriptionsResponse
import product.clicklabs.mivevex.subscriptions.networkapi.SubscriptionNetworkApi
import product.clicklabs.mivevex.utils.DialogPopup
import product.clicklabs.mivevex.utils.Log

import production.tryprides.customer.R

import retrofit2.HttpException
import retrofit2.Retrofit

/**
 * The Application comes in through the constructor, but mRetrofit is field-injected, so injection
 * must finish before either request method runs or the lateinit access throws.
 */
class SubscriptionViewModel @Inject constructor(application: Application) :
    AndroidViewModel(application) {

    @Inject
    lateinit var mRetrofit: Retrofit

    /**
     * Set only from routeResponse, which runs on the main thread because of observeOn, as setValue
     * requires.
     */
    private val fetchResult: MutableLiveData<FetchSubscriptionResponse> = MutableLiveData()
    private val purchaseResult: MutableLiveData<PurchaseSubscriptionsResponse> = MutableLiveData()

    /**
     * Returns the same mutable instance, so observers see every later fetch response and callers
     * can also write to it.
     */
    val getFetchResult: MutableLiveData<FetchSubscriptionResponse>
        get() = fetchResult

    val getPurchaseResult: MutableLiveData<PurchaseSubscriptionsResponse>
        get() = purchaseResult


    /**
     * One handler for both requests: taking Any lets a single method reference serve both call
     * types. A response of any other type is logged but published nowhere.
     */
    private fun routeResponse(response: Any) {
        CallProgressWheel.dismissLoadingDialog()
        Log.i(
            SubscriptionViewModel::class.java.simpleName,
            GsonBuilder().setPrettyPrinting().create().toJson(response)
        )
        if (response is FetchSubscriptionResponse) {
            fetchResult.setValue(response)
        } else if (response is PurchaseSubscriptionsResponse) {
            purchaseResult.setValue(response)
        }
    }

    /**
     * Never writes to either LiveData, so observers get no value for a failed call.
     */
    private fun handleError(error: Throwable) {
        CallProgressWheel.dismissLoadingDialog()
        // While online, only network-related errors are logged
        if (!(getApplication<Application>() as MyApplication).isOnline() || (error is IOException || error is HttpException || error is SocketTimeoutException)) {
            Log.i(SubscriptionViewModel::class.java.canonicalName, error.localizedMessage)
        }
        // The popup needs a screen; an error arriving after the app closed is only logged.
        if ((getApplication<Application>() as MyApplication).getCurrentActivity() != null) {
            // Takes the same path as the offline case: an empty message with REQUEST_TIMEOUT, so
            // the popup text comes from whichever branch that flag reaches.
            handleResponseFlag("", ApiResponseFlags.REQUEST_TIMEOUT.getKOrdinal())
        }
    }

    /**
     * INVALID_ACCESS_TOKEN logs the user out. The three message flags show message as given. Any
     * other flag shows connection_lost_desc and ignores message.
     */
    private fun handleResponseFlag(message: String, responseFlag: Int) {
        if (responseFlag == ApiResponseFlags.INVALID_ACCESS_TOKEN.getKOrdinal()) {
            HomeUtil().logoutFunc((getApplication<Application>() as MyApplication).getCurrentActivity()!!, null)
        } else if (responseFlag == ApiResponseFlags.ACTION_FAILED.getKOrdinal() || responseFlag == ApiResponseFlags.SHOW_MESSAGE.getKOrdinal() || responseFlag == ApiResponseFlags.SHOW_ERROR_MESSAGE.getKOrdinal()) {
            DialogPopup.showPopupOnUi(
                (getApplication<Application>() as MyApplication).getCurrentActivity(),
                "",
                message
            )
        } else {
            val currentActivity: Activity? = (getApplication<Application>() as MyApplication).getCurrentActivity()
            DialogPopup.showPopupOnUi(
                currentActivity, "", (getApplication<Application>() as MyApplication).getString(
                    R.string.connection_lost_desc
                )
            )
        }
        // Runs for every flag, including the empty messages passed by the offline and error paths.
        Log.i(SubscriptionViewModel::class.java.simpleName, message)
    }

    /**
     * When offline, no request is made and the user gets the same popup as a failed call, while
     * fetchResult keeps its old value.
     */
    fun fetchSubscriptions(pAccessToken: String, showProgressDialog: Boolean) {
        if ((getApplication<Application>() as MyApplication).isOnline()) {
            if (showProgressDialog) CallProgressWheel.showLoadingDialog(
                (getApplication<Application>() as MyApplication).getCurrentActivity(),
                (getApplication<Application>() as MyApplication).getCurrentActivity().getString(R.string.loading)
            )
            // A new service proxy is built for each call. The io scheduler keeps the request off
            // the main thread, and observeOn lets the handlers touch dialogs and LiveData.
            mRetrofit.create(SubscriptionNetworkApi::class.java)
                .fetchSubscriptions(FetchSubscriptionRequest(pAccessToken)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                    this::routeResponse,
                    this::handleError
                )
        } else {
            handleResponseFlag("", ApiResponseFlags.REQUEST_TIMEOUT.getKOrdinal())
        }
    }

    /**
     * Works like fetchSubscriptions but sends the caller-built request as is; a success lands in
     * purchaseResult.
     */
    fun purchaseSubscription(
        pPurchaseSubscriptionRequest: PurchaseSubscriptionRequest,
        showProgressDialog: Boolean
    ) {
        if ((getApplication<Application>() as MyApplication).isOnline()) {
            if (showProgressDialog) CallProgressWheel.showLoadingDialog(
                (getApplication<Application>() as MyApplication).getCurrentActivity(),
                (getApplication<Application>() as MyApplication).getCurrentActivity().getString(R.string.loading)
            )
            mRetrofit.create(SubscriptionNetworkApi::class.java)
                .purchaseSubscription(pPurchaseSubscriptionRequest).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                    this::routeResponse,
                    this::handleError
                )
        } else {
            // An offline purchase never reaches the network, so purchaseResult gets no new value.
            handleResponseFlag("", ApiResponseFlags.REQUEST_TIMEOUT.getKOrdinal())
        }
    }
}
