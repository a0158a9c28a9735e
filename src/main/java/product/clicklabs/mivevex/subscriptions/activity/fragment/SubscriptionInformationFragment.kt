/*
 * Shows the details of one subscription plan in a title-less dialog: its title, its amount in the
 * user's currency followed by the duration text, and an HTML description. The caller must assign
 * selectedDataItem before the view is created, because populateDetails runs only in onViewCreated.
 */
package product.clicklabs.mivevex.subscriptions.activity.fragment

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.mimevo.utils.UtilsKl
import javax.inject.Inject
import product.clicklabs.mivevex.Data
import product.clicklabs.mivevex.subscriptions.dao.response.DataItem
import product.clicklabs.mivevex.utils.Utils
import production.tryprides.customer.R

class SubscriptionInformationFragment @Inject constructor() : DialogFragment() {
    /**
     * Set by the caller. If it is never set, the layout's default texts stay in place.
     */
    lateinit var selectedDataItem: DataItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is applied in onCreate, because it has to be set before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFragmentStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return  inflater.inflate(R.layout.layout_sub_info_detailsubs, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populateDetails()

    }

    private fun populateDetails() {
        if (::selectedDataItem.isInitialized) {
            val dataItem = selectedDataItem
            requireView().findViewById<TextView>(R.id.textViewPackageNameSubs).setText(dataItem.title)
            // The amount is formatted with the currency held in Data.autoData, then numOfDays is
            // appended as text, and the result fills the market_info_amount_pattern string.
            requireView().findViewById<TextView>(R.id.textViewAmountSubs).setText(
                getString(
                    R.string.market_info_amount_pattern,
                    Utils.formatCurrencyAmount(
                        Data.autoData.getCurrency(),
                     dataItem.amount!!)+" "+
                            UtilsKl.daysToText(
                                (dataItem.numOfDays)
                            )
                )
            )
            requireView().findViewById<TextView>(R.id.tvDescrip).setText(
                Html.fromHtml(dataItem.subtitle)
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
