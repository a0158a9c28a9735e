/*
 * Shows a dialog that the user cannot cancel, offering to refer a restaurant merchant. The close
 * icon only dismisses it. The refer button builds a message from the global merchant referral link
 * and the user's referral code, passes it to the mail helper and then dismisses.
 * buildReferralMessage can also return the text alone when showIntent is false.
 */
package product.clicklabs.mivevex.referesturant

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView

import androidx.fragment.app.DialogFragment

import product.clicklabs.mivevex.Data
import product.clicklabs.mivevex.utils.Utils

import production.tryprides.customer.R

class ReferrerResturants : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFragmentStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.dialog_refer_resturants, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Back press and outside touches do not close the dialog, so the user leaves it through
        // one of the two buttons.
        val dialog = dialog
        if (dialog != null) {
            dialog.setCancelable(false)
        }
        super.onViewCreated(view, savedInstanceState)
        // dismissAllowingStateLoss avoids the IllegalStateException that dismiss throws once the
        // host activity has saved its state.
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener { view1: View? -> dismissAllowingStateLoss() }
        requireView().findViewById<Button>(R.id.buttonReferToRes).setOnClickListener(View.OnClickListener { view1: View? ->
            val t = requireActivity()
            buildReferralMessage(t)
            dismissAllowingStateLoss()
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun buildReferralMessage(pContext: Activity, showIntent: Boolean = true): String {
        var message = ""
        // A message is produced only when the link is non-empty and contains the {{referral_code}}
        // placeholder; otherwise the empty string is returned and no mail is opened.
        if (Data.autoData.merchanrReferrarLink.length > 0 && Data.autoData.merchanrReferrarLink.contains("{{referral_code}}")) {
            message = "Dear Merchant, As requested use this link with referral code: " + Data.autoData.merchanrReferrarLink.replace("{{referral_code}}",
                    Data.userData.referralCode) + " to signup for Example Merchant panel. Content for merchant mail."
            // Both the mail body and the returned value are the bare link with the code
            // substituted.
            message = Data.autoData.merchanrReferrarLink.replace("{{referral_code}}", Data.userData.referralCode)
            if (showIntent) {
                Utils.openMailIntent(pContext, arrayOf(""), pContext.getString(R.string.reinvite_resturants), message)
            }
        }
        return message
    }
}
