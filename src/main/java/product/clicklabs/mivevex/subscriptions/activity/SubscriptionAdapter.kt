/*
 * Shows a RecyclerView list of subscription plans from one FetchSubscriptionResponse, reading
 * either its data list or its purchased list depending on the SubscriptionStatus given at
 * construction. getItemCount and onBindViewHolder both switch on that same status, so the row
 * count and the bound rows always come from one list. Each row is filled by bindNonPurchased or
 * bindPurchased with title, price and duration, an HTML description and a terms link, then
 * setCommonView adds the expand toggle. Only non-purchased rows also send a row tap to the
 * fragment's startWalletPurchase and open a shared information dialog.
 */
package product.clicklabs.mivevex.subscriptions.activity

import android.app.Activity
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.mimevo.utils.UtilsKl
import product.clicklabs.mivevex.Data
import production.tryprides.customer.R
import product.clicklabs.mivevex.subscriptions.activity.fragment.SubscriptionFragment
import product.clicklabs.mivevex.subscriptions.activity.fragment.SubscriptionInformationFragment
import product.clicklabs.mivevex.subscriptions.dao.response.FetchSubscriptionResponse
import product.clicklabs.mivevex.subscriptions.dao.response.DataItem
import product.clicklabs.mivevex.utils.DialogPopup
import product.clicklabs.mivevex.utils.Utils
import production.tryprides.customer.R.drawable
import production.tryprides.customer.R.layout
import production.tryprides.customer.R.string

class SubscriptionAdapter(

    private val mFetchSubscriptionResponse: FetchSubscriptionResponse,

    private var mSubscriptionStatus: SubscriptionStatus = SubscriptionStatus.NON_PURCHASED,

    private var mSubscriptionFragment: SubscriptionFragment

) : RecyclerView.Adapter<SubscriptionViewHolder>() {

    /**
     * One dialog instance is shared by every row, so it always shows the item most recently passed
     * to showInformationFragment.
     */
    private var informationFragment: SubscriptionInformationFragment = SubscriptionInformationFragment()

    private fun showInformationFragment(
        manager: FragmentManager,
        item: DataItem
    ) {
        // The item is set before the isAdded check so that an already visible dialog still
        // receives the newly tapped item, while show is called only when the fragment is not yet
        // attached.
        informationFragment.selectedDataItem = item
        if (!informationFragment.isAdded) {
            informationFragment.show(
                manager,
                SubscriptionInformationFragment::class.java.canonicalName
            )
        }
    }


    /**
     * Adds a tap listener on tvViewMore that flips mExpandableView between GONE and VISIBLE and
     * swaps the label and leading icon to match; position is not used.
     */
    private fun setCommonView(holder: SubscriptionViewHolder, position: Int) {
        holder.mItemView.findViewById<TextView>(R.id.tvViewMore).setOnClickListener {
            val mExpandableView: LinearLayout = holder.mItemView.findViewById(R.id.mExpandableView)
            // The view's own visibility is the only toggle state, read again on each tap, so no
            // per-item flag is kept.
            if (mExpandableView.visibility == View.GONE) {
                holder.mItemView.findViewById<LinearLayout>(R.id.mExpandableView).visibility = View.VISIBLE
                holder.mItemView.findViewById<TextView>(R.id.tvViewMore).text = holder.mItemView.context.getString(string.view_less)
                holder.mItemView.findViewById<TextView>(R.id.tvViewMore).setCompoundDrawablesWithIntrinsicBounds(drawable.ic_baseline_expand_less_24,0,0,0)
            } else {
                holder.mItemView.findViewById<LinearLayout>(R.id.mExpandableView).visibility = View.GONE
                holder.mItemView.findViewById<TextView>(R.id.tvViewMore).text = holder.mItemView.context.getString(string.view_more)
                holder.mItemView.findViewById<TextView>(R.id.tvViewMore).setCompoundDrawablesWithIntrinsicBounds(drawable.ic_baseline_expand_more_24,0,0,0)
            }
        }

    }

    private fun bindNonPurchased(holder: SubscriptionViewHolder, position: Int) {
        // Position indexes data here; getItemCount returns data.size for this status, so position
        // stays in range.
        holder.mItemView.findViewById<TextView>(R.id.textViewPackageNameSubs).text =
            mFetchSubscriptionResponse.data[position].title
        // The text is the formatted currency amount, a space, then UtilsKl.daysToText of
        // numOfDays; a null amount makes the !! throw NullPointerException.
        holder.mItemView.findViewById<TextView>(R.id.textViewAmountSubs).text =
            "${Utils.formatCurrencyAmount(
                Data.autoData.currency,
                mFetchSubscriptionResponse.data[position].amount!!
            )} ${UtilsKl.daysToText(
                mFetchSubscriptionResponse.data[position].numOfDays
            )}"
        holder.mItemView.findViewById<TextView>(R.id.textViewValiditySubs).text =
            "Subscription :"

        holder.mItemView.findViewById<TextView>(R.id.tvDescrip).text =
            Html.fromHtml(mFetchSubscriptionResponse.data[position].subtitle)

        // A null subtitle makes the !! throw; an empty one hides the toggle with INVISIBLE, which
        // keeps its space, while a non-empty one shows it and resets its label to view_more.
        if (mFetchSubscriptionResponse.data[position].subtitle?.isEmpty()!!) {
            holder.mItemView.findViewById<TextView>(R.id.tvViewMore).visibility = View.INVISIBLE
        } else {
            holder.mItemView.findViewById<TextView>(R.id.tvViewMore).visibility = View.VISIBLE
            holder.mItemView.findViewById<TextView>(R.id.tvViewMore).text = holder.mItemView.context.getString(string.view_more)

        }

        // Null terms throw here too; empty terms use GONE, so the link takes no space, and
        // non-empty terms get a label and a tap that opens a popup with the terms text.
        if(mFetchSubscriptionResponse.data[position].termsNConditions?.isEmpty()!!){
            holder.mItemView.findViewById<TextView>(R.id.ivTcSubs).visibility = View.GONE

        }else{
            holder.mItemView.findViewById<TextView>(R.id.ivTcSubs).visibility = View.VISIBLE
            holder.mItemView.findViewById<TextView>(R.id.ivTcSubs).text = holder.mItemView.context.getString(string.t_and_c)

            holder.mItemView.findViewById<TextView>(R.id.ivTcSubs).setOnClickListener {
                // The cast to Activity holds only while rows are inflated from a parent whose
                // context is an Activity.
                DialogPopup.showPopupOnUi(
                    holder.mItemView.context as Activity,
                    holder.mItemView.context.getString(string.tnc),
                    mFetchSubscriptionResponse.data[position].termsNConditions)

            }


        }

        // Tapping lyInformation opens the shared dialog through the host's supportFragmentManager,
        // so the context must be an AppCompatActivity or the cast throws.
        holder.mItemView.findViewById<LinearLayout>(R.id.lyInformation).setOnClickListener {
            showInformationFragment(
                (holder.mItemView.context as AppCompatActivity).supportFragmentManager,mFetchSubscriptionResponse.data[position]
            )
        }

        setCommonView(holder, position)
        // The lambda captures position at bind time and passes that item to the fragment to begin
        // a wallet purchase.
        holder.mItemView.setOnClickListener {
            mSubscriptionFragment.startWalletPurchase(mFetchSubscriptionResponse.data[position])

        }
    }

    /**
     * Same steps as bindNonPurchased but reading purchased, and with no information or purchase
     * listeners, so purchased rows only expand and show terms.
     */
    private fun bindPurchased(holder: SubscriptionViewHolder, position: Int) {
        holder.mItemView.findViewById<TextView>(R.id.textViewPackageNameSubs).text =
            mFetchSubscriptionResponse.purchased[position].title

        holder.mItemView.findViewById<TextView>(R.id.textViewAmountSubs).text =
            "${Utils.formatCurrencyAmount(
                Data.autoData.currency,
                mFetchSubscriptionResponse.purchased[position].amount!!
            )} ${UtilsKl.daysToText(
                mFetchSubscriptionResponse.purchased[position].numOfDays
            )}"

        holder.mItemView.findViewById<TextView>(R.id.textViewValiditySubs).text =
            "Subscription :"

        holder.mItemView.findViewById<TextView>(R.id.tvDescrip).text =
            Html.fromHtml(mFetchSubscriptionResponse.purchased[position].subtitle)

        if (mFetchSubscriptionResponse.purchased[position].subtitle?.isEmpty()!!) {
            holder.mItemView.findViewById<TextView>(R.id.tvViewMore).visibility = View.INVISIBLE
        } else {
            holder.mItemView.findViewById<TextView>(R.id.tvViewMore).visibility = View.VISIBLE
            holder.mItemView.findViewById<TextView>(R.id.tvViewMore).text = holder.mItemView.context.getString(string.view_more)

        }

        if(mFetchSubscriptionResponse.purchased[position].termsNConditions?.isEmpty()!!){
            holder.mItemView.findViewById<TextView>(R.id.ivTcSubs).visibility = View.GONE
            
        }else{
            holder.mItemView.findViewById<TextView>(R.id.ivTcSubs).visibility = View.VISIBLE
            holder.mItemView.findViewById<TextView>(R.id.ivTcSubs).text = holder.mItemView.context.getString(string.t_and_c)

            holder.mItemView.findViewById<TextView>(R.id.ivTcSubs).setOnClickListener {
                DialogPopup.showPopupOnUi(
                    holder.mItemView.context as Activity,
                    holder.mItemView.context.getString(string.tnc),
                    mFetchSubscriptionResponse.purchased[position].termsNConditions)

            }
            
        }

        setCommonView(holder, position)
    }

    /**
     * Must switch on the same status as onBindViewHolder; otherwise bind would index a list of a
     * different size.
     */
    override fun getItemCount(): Int {
        return when (mSubscriptionStatus) {
            SubscriptionStatus.NON_PURCHASED -> mFetchSubscriptionResponse.data.size
            SubscriptionStatus.PURCHASED -> mFetchSubscriptionResponse.purchased.size
        }
    }

    override fun onBindViewHolder(holder: SubscriptionViewHolder, position: Int) {
        when (mSubscriptionStatus) {
            SubscriptionStatus.NON_PURCHASED -> bindNonPurchased(holder, position)

            SubscriptionStatus.PURCHASED -> bindPurchased(holder, position)
        }
    }

    /**
     * The int parameter here is RecyclerView's view type, not a position; every row uses the same
     * layout.
     */
    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        position: Int
    ): SubscriptionViewHolder {
        // attachToRoot is false because RecyclerView adds the view to the parent itself.
        val view = LayoutInflater.from(viewGroup.context).inflate(
            layout.item_view_subscriptions,
            viewGroup,
            false
        )

        return SubscriptionViewHolder(view)
    }
}
