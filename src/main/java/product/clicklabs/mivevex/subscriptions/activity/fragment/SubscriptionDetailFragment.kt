/*
 * Shows one purchased subscription item in a dialog without a title bar. The caller must assign
 * mSelectedDataItem before the view is created. onViewCreated then calls bindDetails, which fills
 * the inflated layout's text views from that item and sets up two click handlers. If the item was
 * never assigned, the layout stays as inflated, with no text or handlers set. One handler switches
 * an expandable section between shown and gone, and the other opens a popup with the item's terms
 * text.
 */
package product.clicklabs.mivevex.subscriptions.activity.fragment

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.mimevo.utils.UtilsKl
import javax.inject.Inject
import product.clicklabs.mivevex.Data
import production.tryprides.customer.R.id
import product.clicklabs.mivevex.subscriptions.dao.response.PurchasedItem
import product.clicklabs.mivevex.utils.DateOperations
import product.clicklabs.mivevex.utils.DialogPopup
import product.clicklabs.mivevex.utils.Utils
import production.tryprides.customer.R

class SubscriptionDetailFragment @Inject constructor() : DialogFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * This must be set before the dialog's view is created. bindDetails reads it once and is not
     * called again, so a later assignment does not refresh the screen.
     */
    lateinit var mSelectedDataItem : PurchasedItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect when called before the dialog is created, which is why it
        // runs in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.DialogFragmentStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =
            inflater.inflate(R.layout.layout_purchased_detailsubs, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindDetails()
    }

    private fun bindDetails() {

        // Reading a lateinit property that was never assigned would throw, so every binding step
        // sits behind this check.
        if (::mSelectedDataItem.isInitialized) {
            requireView().findViewById<TextView>(R.id.textViewPackageNameSubs).text = mSelectedDataItem.title

           // amount is force-unwrapped, so a null amount throws here. The text is the formatted
           // currency amount, a space, then the day-count text from daysToText.
           requireView().findViewById<TextView>(R.id.textViewAmountSubs).text = Utils.formatCurrencyAmount(Data.autoData.currency, mSelectedDataItem.amount!!)+" "+ UtilsKl.daysToText(mSelectedDataItem.numOfDays)

            // Both dates pass through utcToLocal before formatDate, which gives two lines labelled
            // Valid From and Valid Till.
            requireView().findViewById<TextView>(R.id.textViewValiditySubs).text = "Valid From : "+ DateOperations.formatDate(DateOperations.utcToLocal(mSelectedDataItem.startFrom))+"\n"+
                    "Valid Till : "+DateOperations.formatDate(DateOperations.utcToLocal(mSelectedDataItem.endOn))

            requireView().findViewById<TextView>(R.id.tvDescrip).text = Html.fromHtml(mSelectedDataItem.subtitle)
            // INVISIBLE rather than GONE keeps the control's space in the layout when there is no
            // subtitle.
            if(mSelectedDataItem.subtitle.isNullOrEmpty()){
                requireView().findViewById<TextView>(R.id.tvViewMore).visibility = View.INVISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.tvViewMore).visibility = View.VISIBLE
            }

            // Toggles the expandable section and swaps the label and arrow icon
            requireView().findViewById<TextView>(R.id.tvViewMore).setOnClickListener {
                if (requireView().findViewById<LinearLayout>(R.id.mExpandableView).visibility == View.GONE) {
                    requireView().findViewById<LinearLayout>(R.id.mExpandableView).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvViewMore).text = context?.getString(R.string.view_more)
                    requireView().findViewById<TextView>(R.id.tvViewMore).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_expand_less_24, 0, 0, 0);

                } else {
                    requireView().findViewById<LinearLayout>(R.id.mExpandableView).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tvViewMore).text = context?.getString(R.string.view_less)
                    requireView().findViewById<TextView>(R.id.tvViewMore).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_expand_more_24, 0, 0, 0);
                }
            }

            // With no terms text the link is removed from the layout, so its click handler is only
            // attached when there is something to show.
            if(mSelectedDataItem.termsNConditions.isNullOrEmpty()){
                requireView().findViewById<TextView>(R.id.ivTcSubs).visibility = View.GONE

            } else {
                requireView().findViewById<TextView>(R.id.ivTcSubs).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.ivTcSubs).text = getString(R.string.t_and_c)
                requireView().findViewById<TextView>(R.id.ivTcSubs).setOnClickListener {
                    // The lambda reads mSelectedDataItem when clicked and passes the fragment's
                    // current activity, which is nullable.
                    DialogPopup.showPopupOnUi(activity, getString(R.string.tnc), mSelectedDataItem.termsNConditions)
                }
            }

        }

    }

    /**
     * This only defers to the superclass. No view references are kept in fields, since every view
     * is looked up through requireView, so nothing needs clearing here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
