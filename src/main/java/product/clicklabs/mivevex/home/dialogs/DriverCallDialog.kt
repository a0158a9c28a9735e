/*
 * Shows a ride request's fare in a full-screen dialog, lets the rider add a tip that updates the
 * displayed total, and lists nearby drivers who can be called directly. newInstance stores a
 * RequestRideConfirm in the arguments. onCreateView inflates the layout, applies fonts, and then
 * runs setupContent, which reads those arguments, filters drivers from Data.autoData against the
 * selected region, and wires every listener. The call-driver and tip panels are toggled so that at
 * most one is open at a time, tracked by two flags. Cancel and OK report back through
 * CallDriverListener, and OK also stores the tip in Data.autoData.tipAmount.
 */
package product.clicklabs.mivevex.home.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.dialog_no_rides_found_drivers.view.*

import product.clicklabs.mivevex.Data
import product.clicklabs.jugnoo.datastructure.DriverInfo
import product.clicklabs.mivevex.datastructure.PaymentOption
import product.clicklabs.mivevex.home.HomeActivity
import product.clicklabs.jugnoo.home.HomeUtil
import product.clicklabs.mivevex.home.adapters.DriverListAdapter
import product.clicklabs.jugnoo.retrofit.RestClient
import product.clicklabs.jugnoo.retrofit.model.RequestRideConfirm
import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt
import product.clicklabs.mivevex.utils.Fonts
import product.clicklabs.mivevex.utils.Utils

import production.tryprides.customer.R

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

class DriverCallDialog : DialogFragment() {

    /**
     * Assigned in onCreateView before applyFonts and setupContent run; every helper reads it, so
     * none may be called before inflation.
     */
    private lateinit var rootView: View
    /**
     * These two flags mirror the visibility of groupCallDriver and groupTip, so each toggle knows
     * whether to open or close its panel.
     */
    private var callDriverVisible = false
    private var tipVisible = false


    companion object {

        /**
         * The "requestRide" key must match the key read in setupContent.
         */
        @JvmStatic
        fun newInstance(requestRide: RequestRideConfirm): DriverCallDialog {
            return DriverCallDialog().also {
                val args = Bundle()
                args.putParcelable("requestRide", requestRide)
                it.arguments = args
            }
        }
    }

    /**
     * The host context must implement this, because the buttons cast context directly; a host that
     * does not would throw ClassCastException on click.
     */
    interface CallDriverListener {
        fun onCancelClicked()
        fun onFareConfirmed()
    }


    private fun setupContent() {

        var requestRide: RequestRideConfirm? = null
        // Starts from the stored tip so that a reopened dialog restores it. The text watcher and
        // the OK listener capture and update this local variable.
        var tipAmount = Data.autoData.tipAmount
        var isFareRange = false

        if (arguments != null) {
            // The !! throws if arguments exist but hold no "requestRide" entry.
            requestRide = arguments?.getParcelable<RequestRideConfirm>("requestRide")!!
            rootView.tvVehicleName.text = requestRide.vehicleName
            // A non-zero fare shows one amount, for example 120. Fare 0 with min 100 and max 150
            // shows the range "100 - 150" and switches the total to range mode. Any other case
            // hides the fare text.
            if (requestRide.fare != 0.0) {
                isFareRange = false
                rootView.tvFare.text = Utils.formatCurrencyAmount(requestRide.currency, requestRide.fare)

            } else if (requestRide.fare == 0.0 && requestRide.minFare != 0.0 && requestRide.maxFare != 0.0) {
                rootView.tvFare.text = "${Utils.formatCurrencyAmount(requestRide.currency, requestRide.minFare)}" + " - " + "${Utils.formatCurrencyAmount(requestRide.currency, requestRide.maxFare)}"
                isFareRange = true

            } else {
                // In this branch the total is still computed from fare, which is 0, so it shows
                // just the tip.
                isFareRange = false
                rootView.tvFare.visibility = View.GONE
                rootView.tvFare.visibility = View.GONE
            }

            // Fills the total immediately with the initial tip, before the user types anything.
            updateTotalFare(requestRide, tipAmount, isFareRange)

            if (!requestRide.vehicleIcon.isNullOrEmpty()) {
                // The icon URL has "http:" replaced by "https:" before Glide loads it.
                Glide.with(rootView.context)
                        .load(requestRide.vehicleIcon?.replace("http:", "https:"))
                        .into(rootView.ivVehicle)

            }
        }

        rootView.rvNearbyDrivers.layoutManager = LinearLayoutManager(activity)

        val driverInfos: ArrayList<DriverInfo> = ArrayList()

        // Drivers are only listed when the host is HomeActivity. region!! throws if no region is
        // selected.
        if(activity is HomeActivity){
            val activity = activity as HomeActivity
            val region = activity.slidingBottomPanel.rideOptionsFragment.selectedRegion

            for (driverInfo in Data.autoData.drivers) {
                // A driver must belong to the region's operator and list the region's id among its
                // regionIds.
                if (driverInfo.operatorId == region!!.operatorId && driverInfo.regionIds.contains(region.regionId)) {
                    // Drivers accepting any payment method are always listed, others only when paying by cash
                    if (DriverInfo.PaymentMethod.BOTH.getOrdinal() == driverInfo.paymentMethod ||
                            0 == driverInfo.paymentMethod ||
                            PaymentOption.CASH.getOrdinal() == Data.autoData.paymentOption) {
                        // This writes into the same DriverInfo objects held in
                        // Data.autoData.drivers, because the list stores references to them.
                        driverInfo.vehicleName = region.vehicleIconSet.getName()
                        driverInfos.add(driverInfo)
                    }
                }
            }
        }

        // An empty result hides the list and shows the "no driver nearby" message instead.
        if (driverInfos.isNotEmpty()) {
            rootView.rvNearbyDrivers.visibility = View.VISIBLE
            rootView.tvNoDriverNearBy.visibility = View.GONE
            rootView.rvNearbyDrivers.adapter = DriverListAdapter(activity, driverInfos, object : DriverListAdapter.DriverContactListener {
                override fun onContact(driverInfo: DriverInfo) {
                    // A call is placed only for a non-empty phone number, and the call is then
                    // logged to the server.
                    if (driverInfo.phoneNumber != null && driverInfo.phoneNumber!!.isNotEmpty()) {
                        Utils.openCallIntent(activity, driverInfo.phoneNumber)
                        logDriverCall(driverInfo.driverId)
                    }

                }
            })
        } else {
            rootView.rvNearbyDrivers.visibility = View.GONE
            rootView.tvNoDriverNearBy.visibility = View.VISIBLE
        }

        rootView.btnCancel.setOnClickListener {
            (context as CallDriverListener).onCancelClicked()
            dismiss()
        }

        // OK acts only for a positive tip. With a tip of 0, a click neither stores anything nor
        // dismisses the dialog.
        rootView.btnOk.setOnClickListener {
            if (tipAmount > 0) {
                Data.autoData.tipAmount = tipAmount
                (context as CallDriverListener).onFareConfirmed()
                dismiss()
            }
        }

        // Runs one second later, once the root view has been laid out and has a height. It caps
        // the scroll view at 70% of that height, for example 1000 px gives 1000 - 300 = 700. Any
        // exception is printed and ignored.
        Handler().postDelayed(Runnable {
            try {
                val outMetrics = DisplayMetrics()
                activity?.windowManager?.defaultDisplay?.getMetrics(outMetrics)
                val scrollView = rootView.programmaticScrollView
                scrollView.setMaxHeight(rootView.height - (rootView.height * .3f).toInt())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, 1000)

        // The initial state has the call-driver panel open and the tip panel closed.
        rootView.groupCallDriver.visibility = View.VISIBLE
        rootView.groupTip.visibility = View.GONE
        callDriverVisible = true

        // The !! throws when there are no arguments. When showTip is false, the tip entry point
        // and OK are hidden, leaving only Cancel.
        if (!requestRide?.showTip!!) {
            rootView.groupTip.visibility = View.GONE
            rootView.tvTipMessage.visibility = View.GONE
            rootView.btnOk.visibility = View.GONE
        }

        rootView.tvCallDriver.setOnClickListener {
            if (callDriverVisible) {
                // Closing the driver panel leaves the tip panel as it is. Opening it closes the
                // tip panel and hides the keyboard.
                rootView.groupCallDriver.visibility = View.GONE
                callDriverVisible = false
            } else {
                rootView.groupCallDriver.visibility = View.VISIBLE
                rootView.groupTip.visibility = View.GONE
                rootView.etAdditionalFare.clearFocus()
                hideKeyboard()

                callDriverVisible = true
                tipVisible = false
            }
        }

        rootView.tvTipMessage.setOnClickListener {
            // Opening the tip panel closes the driver panel. Closing it clears focus and hides the
            // keyboard.
            if (tipVisible) {
                rootView.groupTip.visibility = View.GONE
                rootView.etAdditionalFare.clearFocus()
                hideKeyboard()
                tipVisible = false
            } else {
                rootView.groupTip.visibility = View.VISIBLE
                rootView.groupCallDriver.visibility = View.GONE
                callDriverVisible = false
                tipVisible = true
            }
        }

        rootView.etAdditionalFare.addTextChangedListener(object : TextWatcher {
            // Records the length before each edit, so onTextChanged can detect the first character
            // typed into an empty field.
            private var previousLength = 0
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                previousLength = s.toString().length
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Show the currency prefix instead of the hint once the first character is typed
                if (s.toString().length > 0) {
                    if (previousLength == 0) {
                        rootView.etAdditionalFare.hint = null
                        // Uses the currency symbol as a prefix when the field has no textDrawable;
                        // otherwise it shows that drawable on the left.
                        if(rootView.etAdditionalFare.textDrawable == null) rootView.etAdditionalFare.prefix =  Utils.getCurrencySymbol(requestRide?.currency)
                        else
                        rootView.etAdditionalFare.setCompoundDrawables(rootView.etAdditionalFare.textDrawable, null, null, null)
                        // Returning here skips the empty-text check below, which cannot apply once
                        // a character is present.
                        return
                    }
                }

                // Clearing the field restores the hint and removes any left drawable.
                if (s.toString().isEmpty()) {
                    rootView.etAdditionalFare.setHint(R.string.hint_tip_amount)
                    rootView.etAdditionalFare.setCompoundDrawables(null, null, null, null)
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // A lone "." counts as a zero tip. "12.5" sets tipAmount to 12.5 and recomputes
                // the total, for example 120 becomes 132.5.
                if (s.toString().isNotEmpty() && s.toString() != ".") {
                    tipAmount = s.toString().toDouble()
                    updateTotalFare(requestRide, tipAmount, isFareRange)
                } else {
                    tipAmount = 0.0
                    updateTotalFare(requestRide, tipAmount, isFareRange)
                }
            }
        })

        if (tipAmount > 0) {
            // The restored tip is shown as a whole number, so 12.5 displays "12". The setText call
            // fires the watcher, which then sets tipAmount to 12.0.
            rootView.etAdditionalFare.setText(tipAmount.toInt().toString())
            rootView.etAdditionalFare.prefix = Utils.getCurrencySymbol(requestRide?.currency) }
    }

    /**
     * Sends the access token, session id and driver id together with the default params. Both the
     * response and any failure are ignored, and nothing is sent when Data.autoData is null.
     */
    private fun logDriverCall(driverId: String) {
        if (Data.autoData != null) {
            val params = HashMap<String, String>()
            params["access_token"] = Data.userData.accessToken
            params["session_id"] = Data.autoData.getcSessionId()
            params["driver_id"] = driverId
            HomeUtil.putDefaultParams(params)
            RestClient.getApiService().logDriverCall(params, object : Callback<SettleUserDebt> {
                override fun success(settleUserDebt: SettleUserDebt?, response: Response?) {
                }

                override fun failure(error: RetrofitError?) {
                }
            })
        }
    }

    private fun hideKeyboard() {
        // Uses the tip field's context and window token, so it needs the field attached to a
        // window to have any effect.
        val inputMethodManager = rootView.etAdditionalFare.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (inputMethodManager.isActive) {
            inputMethodManager.hideSoftInputFromWindow(rootView.etAdditionalFare.windowToken, 0)
        }
    }

    /**
     * Adds the tip to both range ends or to the single fare, for example min 100, max 150 and tip
     * 20 give "120 - 170". The !! requires a non-null request.
     */
    private fun updateTotalFare(requestRideConfirm: RequestRideConfirm?, tipAmount: Double, isFareRange: Boolean) {
        if (isFareRange) {
            rootView.tvTotalFare.text = "${Utils.formatCurrencyAmount(requestRideConfirm?.currency,
                    requestRideConfirm?.minFare!!.plus(tipAmount))}" + " - " + "${Utils.formatCurrencyAmount(
                    requestRideConfirm.currency, requestRideConfirm.maxFare.plus(tipAmount))}"
        } else {
            rootView.tvTotalFare.text = Utils.formatCurrencyAmount(requestRideConfirm?.currency, requestRideConfirm?.fare!!.plus(tipAmount))

        }
    }


    /**
     * Applies bold regular, plain regular and medium faces to the labels, amounts and tip field.
     */
    private fun applyFonts() {
        rootView.tvLabel.setTypeface(Fonts.regular(rootView.context), Typeface.BOLD)
        rootView.tvCallDriver.setTypeface(Fonts.regular(rootView.context), Typeface.BOLD)
        rootView.tvTipMessage.setTypeface(Fonts.regular(rootView.context), Typeface.BOLD)
        rootView.tvListOfSomeDriversNearby.typeface = Fonts.regular(rootView.context)
        rootView.tvFare.typeface = Fonts.regular(rootView.context)
        rootView.tvLabel.typeface = Fonts.regular(rootView.context)
        rootView.tvVehicleName.typeface = Fonts.regular(rootView.context)
        rootView.tvTotalFareLabel.typeface = Fonts.regular(rootView.context)
        rootView.tvTotalFare.typeface = Fonts.regular(rootView.context)
        rootView.tvTipLabel.typeface = Fonts.medium(rootView.context)
        rootView.etAdditionalFare.typeface = Fonts.medium(rootView.context)
    }


    /**
     * Removes the title bar so that only the inflated layout is shown.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    /**
     * The order matters: rootView must exist before applyFonts and setupContent touch its
     * children.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        rootView = inflater.inflate(R.layout.dialog_no_rides_found_drivers, container, false)
        applyFonts()
        setupContent()
        return rootView
    }

    /**
     * Stretches the window to full screen over a translucent background. Making it non-cancelable
     * means back presses and outside taps do not dismiss it, so only the buttons close it.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            dialog.setCancelable(false)
            dialog.window?.setBackgroundDrawableResource(R.color.black_translucent)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
