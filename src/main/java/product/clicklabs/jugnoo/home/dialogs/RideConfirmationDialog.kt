/*
 * Shows a full-screen confirmation dialog for a ride request that the user cannot dismiss with
 * back or an outside tap. The request is passed in as a RequestRideConfirm through create.
 * onCreateView inflates the layout, applies fonts, then setupContent fills in pickup, drop,
 * vehicle, notes, tip section and fare from that argument. An editable additional fare, seeded
 * from Data.autoData, is added to the shown fare or fare range as the user types, via
 * showEstimateFare. Ok saves the additional fare back; both buttons report isFareRange to the
 * hosting context and then dismiss.
 */
package product.clicklabs.jugnoo.home.dialogs

import android.app.Dialog
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import product.clicklabs.mivevex.Data
import product.clicklabs.jugnoo.retrofit.model.RequestRideConfirm
import product.clicklabs.mivevex.utils.Fonts
import product.clicklabs.mivevex.utils.Utils
import product.clicklabs.jugnoo.widgets.PrefixedEditText
import production.tryprides.customer.R

class RideConfirmationDialog : DialogFragment() {

    private lateinit var rootView: View
    private var fareRange: Boolean? = false


    /**
     * Needs rootView already set, so onCreateView calls it only after inflating. The locals
     * addtionalFare, isFareRange and schedulerRideRequest are captured by the listeners below, so
     * later edits and clicks see their current values.
     */
    private fun setupContent() {
        var schedulerRideRequest: RequestRideConfirm? = null
        var addtionalFare = Data.autoData.getAdditionalFare()
        var isFareRange = false

        arguments?.apply {
            // A missing argument throws here, so the dialog has to be built through create.
            val requestRide = getParcelable<RequestRideConfirm>("requestRide")
                    ?: throw NullPointerException()
            schedulerRideRequest = requestRide
            rootView.findViewById<AppCompatTextView>(R.id.tvPickup).text = requestRide.pickup
            rootView.findViewById<AppCompatTextView>(R.id.tvDrop).text = requestRide.drop
            rootView.findViewById<AppCompatTextView>(R.id.tvVehicleName).text = requestRide.vehicleName

            rootView.findViewById<AppCompatImageView>(R.id.ivEstimateFare).setVisibility(View.GONE)
            // There are three cases. A nonzero fare shows one amount. A zero fare with nonzero min
            // and max shows a range. Otherwise the fare text and icon are hidden. For example,
            // fare 0.0, minFare 80.0 and maxFare 120.0 picks the range.
            if (requestRide.fare != 0.0) {
                // Fare is present
                isFareRange = false;
                rootView.findViewById<AppCompatTextView>(R.id.tvEstimateFare).text = Utils.formatCurrencyAmount(requestRide.currency, requestRide.fare)

            } else if (requestRide.fare == 0.0 && requestRide.minFare != 0.0 && requestRide.maxFare != 0.0) {
                // Min and Max fare present
                isFareRange = true;
                rootView.findViewById<AppCompatTextView>(R.id.tvEstimateFare).text = "${Utils.formatCurrencyAmount(requestRide.currency, requestRide.minFare)} - ${Utils.formatCurrencyAmount(requestRide.currency, requestRide.maxFare)}"
            } else {
                isFareRange = false;
                //Fare points are not present.
                rootView.findViewById<AppCompatTextView>(R.id.tvEstimateFare).setVisibility(View.GONE);
                rootView.findViewById<AppCompatImageView>(R.id.ivEstimateFare).setVisibility(View.GONE);
            }
            // Rewrites the text just set so it already includes the stored additional fare: with
            // fare 100.0 and a stored 20.0, the field shows the formatted 120.0.
            showEstimateFare(requestRide, addtionalFare, isFareRange)

            // Swaps "http:" for "https:" in the URL before Glide loads it.
            requestRide.vehicleIcon?.let {
                if (!it.isNullOrEmpty())
                    Glide.with(rootView.context)
                            .load(it.replace("http:", "https:"))
                            .into(rootView.findViewById<AppCompatImageView>(R.id.ivVehicle))
            }
            if (!requestRide.note.isNullOrEmpty()) {
                rootView.findViewById<AppCompatTextView>(R.id.tvNotes).text = requestRide.note
            } else {
                rootView.findViewById<AppCompatTextView>(R.id.tvNotes).setVisibility(View.GONE)
            }
            if (requestRide.drop.isNullOrEmpty()) {
                rootView.findViewById<Group>(R.id.groupDrop).setVisibility(View.GONE)
            }
            if (requestRide.isShowTip) {
                rootView.findViewById<Group>(R.id.groupTip).setVisibility(View.VISIBLE)
            } else {
                rootView.findViewById<Group>(R.id.groupTip).setVisibility(View.GONE)
            }
        }
        // The host context is cast to RideRequestConfirmListener, so a host that does not
        // implement it fails with a ClassCastException on click.
        rootView.findViewById<AppCompatButton>(R.id.btnCancel).setOnClickListener {
            (context as RideRequestConfirmListener).apply {
                // Reports the local isFareRange worked out above.
                onCancelled(isFareRange)
            }
            dismiss();
        }
        rootView.findViewById<AppCompatButton>(R.id.btnOk).setOnClickListener {
            // Only confirming writes the typed amount back to Data.autoData; cancelling leaves the
            // stored value unchanged.
            Data.autoData.setAdditionalFare(addtionalFare);
            (context as RideRequestConfirmListener).apply {
                onConfirmed(isFareRange)
            }
            dismiss();
        }

        // Shared by beforeTextChanged, which records the old length, and onTextChanged, which runs
        // after it and reads that length to detect the first character typed into an empty field.
        var lastEditTextLength = 0
        rootView.findViewById<PrefixedEditText>(R.id.etAdditionalFare).addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                lastEditTextLength = s.toString().length;
            }

            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()

                // An empty field or a lone "." counts as 0.0, so the fare falls back to its base.
                // For example, typing "15" against a range of 80.0 to 120.0 shows 95.0 - 135.0.
                if (text.isNotEmpty() && text != ".") {
                    addtionalFare = text.toDouble()
                    showEstimateFare(schedulerRideRequest, addtionalFare, isFareRange)
                } else {
                    addtionalFare = 0.0
                    showEstimateFare(schedulerRideRequest, 0.0, isFareRange)
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString().length > 0) {
                    // When the field goes from empty to non-empty, the hint is cleared and the
                    // currency symbol is shown as a prefix, reusing the existing drawable if one
                    // has already been built. The return skips the empty-field branch below.
                    if (lastEditTextLength == 0) {
                        rootView.findViewById<EditText>(R.id.etAdditionalFare).hint = null
                        if (rootView.findViewById<PrefixedEditText>(R.id.etAdditionalFare).textDrawable == null) {
                            rootView.findViewById<PrefixedEditText>(R.id.etAdditionalFare).setPrefix(Utils.getCurrencySymbol(schedulerRideRequest?.currency))
                        } else {
                            rootView.findViewById<EditText>(R.id.etAdditionalFare).setCompoundDrawables(rootView.findViewById<PrefixedEditText>(R.id.etAdditionalFare).textDrawable, null, null, null)
                        }
                        return
                    }
                }
                // When the field is cleared, the hint comes back and the prefix drawable is
                // removed.
                if (s.toString().length == 0) {
                    rootView.findViewById<PrefixedEditText>(R.id.etAdditionalFare).setHint(R.string.hint_tip_amount)
                    rootView.findViewById<PrefixedEditText>(R.id.etAdditionalFare).setCompoundDrawables(null, null, null, null);
                }
            }
        })
    }

    /**
     * To apply the fonts to the views
     */
    private fun applyFonts() {
        rootView.findViewById<AppCompatTextView>(R.id.tvEstimateFare).setTypeface(Fonts.primaryTypeface(rootView.context), Typeface.BOLD)
        rootView.findViewById<AppCompatTextView>(R.id.tvLabel).setTypeface(Fonts.secondaryTypeface(rootView.context))
        rootView.findViewById<AppCompatTextView>(R.id.tvVehicleName).setTypeface(Fonts.primaryTypeface(rootView.context), Typeface.BOLD)
        rootView.findViewById<AppCompatTextView>(R.id.tvPickup).setTypeface(Fonts.primaryTypeface(rootView.context))
        rootView.findViewById<AppCompatTextView>(R.id.tvDrop).setTypeface(Fonts.primaryTypeface(rootView.context))
        rootView.findViewById<AppCompatTextView>(R.id.tvNotes).setTypeface(Fonts.secondaryTypeface(rootView.context))
        rootView.findViewById<PrefixedEditText>(R.id.etAdditionalFare).setTypeface(Fonts.primaryTypeface(rootView.context))
        rootView.findViewById<AppCompatTextView>(R.id.tvTipMsg).setTypeface(Fonts.primaryTypeface(rootView.context), Typeface.BOLD)
    }

    /**
     * Adds additionalFare to the single fare, or to both ends of the range when fareRange is true,
     * and formats the result with the request's currency. requestRideConfirm must be non-null,
     * because the !! after the safe call throws otherwise.
     */
    private fun showEstimateFare(requestRideConfirm: RequestRideConfirm?, additionalFare: Double, fareRange: Boolean) {
        val estimateFare = rootView.findViewById<AppCompatTextView>(R.id.tvEstimateFare)
        if (fareRange) {
            estimateFare.text = "${Utils.formatCurrencyAmount(requestRideConfirm?.currency, requestRideConfirm?.minFare!! + additionalFare)} - ${Utils.formatCurrencyAmount(requestRideConfirm.currency, requestRideConfirm.maxFare + additionalFare)}"
        } else {
            estimateFare.text = Utils.formatCurrencyAmount(requestRideConfirm?.currency, requestRideConfirm?.fare!! + additionalFare)
        }
    }

    /**
     * Implemented by the hosting context; both callbacks receive whether a min-to-max range was
     * shown.
     */
    interface RideRequestConfirmListener {
        fun onConfirmed(isFareRange: Boolean)
        fun onCancelled(isFareRange: Boolean)
    }

    companion object {

        /**
         * Stores the request under the "requestRide" key that setupContent reads, so the two key
         * strings must match.
         */
        @JvmStatic
        fun create(requestRide: RequestRideConfirm): RideConfirmationDialog {
            return RideConfirmationDialog().apply {
                val bundle = Bundle()
                bundle.putParcelable("requestRide", requestRide)
                this.arguments = bundle
            }
        }
    }

    /**
     * Removes the title bar from the default dialog window.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // rootView is lateinit, so it must be assigned before applyFonts and setupContent, which
        // both look up views through it.
        this.rootView = inflater.inflate(R.layout.dialog_ride_confirmation, container, false);

        applyFonts()
        setupContent()
        return rootView;
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            dialog.window?.run {
                // Stretches the window to fill the screen so the translucent background covers
                // everything behind the content.
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            // Not cancelable, so back presses and outside taps do nothing; only the two buttons
            // dismiss the dialog.
            dialog.setCancelable(false)
            dialog.window?.setBackgroundDrawableResource(R.color.black_translucent)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
