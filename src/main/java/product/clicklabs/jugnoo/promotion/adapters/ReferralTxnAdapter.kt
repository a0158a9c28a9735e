/*
 * Lists referral records in a RecyclerView, where each entry is either a ReferralTxn or a
 * ReferralUser drawn into the same earnings row layout, with a separate "show more" footer type
 * that forwards taps to Callback. setItems swaps the whole list and redraws everything.
 * getItemViewType picks a type from the position alone, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder sends item holders to bind and footer holders to bindShowMore.
 * Because items are typed as Any, an entry of any other class is given a row but no text is set on
 * it.
 */
package product.clicklabs.jugnoo.promotion.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.NonNull
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.list_item_show_more.view.*

import production.tryprides.customer.R
import product.clicklabs.mivevex.promotion.models.ReferralTxn
import product.clicklabs.mivevex.promotion.models.ReferralUser
import product.clicklabs.mivevex.utils.DateOperations
import product.clicklabs.mivevex.utils.Fonts
import product.clicklabs.mivevex.utils.Utils

class ReferralTxnAdapter(private val context: Context, private val currency: String, private val callback: Callback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Typed as Any so both record classes can share one list; null is treated as empty by
     * getItemCount.
     */
    private var items: List<Any>? = null



    /**
     * Implemented by the host so it can load further records when the footer row is tapped.
     */
    interface Callback {
        fun onShowMore()
    }

    // The footer sits right after the last item
    private fun isFooterPosition(position: Int): Boolean = position == items!!.size

    override fun getItemCount(): Int = items?.size ?: 0


    /**
     * The type depends only on the position, not on the class of the item stored there.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isFooterPosition(position)) {
            VIEW_TYPE_FOOTER
        } else {
            VIEW_TYPE_ITEM
        }
    }

    /**
     * Keeps the given list reference rather than a copy and calls notifyDataSetChanged, so every
     * visible row is rebound from the new list.
     */
    fun setItems(logs: List<Any>?, endOfData: Int) {
        this.items = logs

        notifyDataSetChanged()
    }


    inner class ViewHolder(convertView: View, context: Context) : RecyclerView.ViewHolder(convertView) {

        /**
         * Fonts are applied once when the holder is created, so bind only has to change the text
         * of these four views.
         */
        init {
            (itemView.findViewById<View>(R.id.tvTime) as AppCompatTextView).typeface = Fonts.textFont(context)
            (itemView.findViewById<View>(R.id.tvAmount) as AppCompatTextView).setTypeface(Fonts.textFont(context), Typeface.BOLD)
            (itemView.findViewById<View>(R.id.tvDate) as AppCompatTextView).typeface = Fonts.textFont(context)
            (itemView.findViewById<View>(R.id.tvInfo) as AppCompatTextView).typeface = Fonts.textFont(context)

        }

        @SuppressLint("SetTextI18n")
        fun bind(referralTxn: Any) {
            // A ReferralTxn puts its text in tvTime and splits creditedOn, converted from UTC to
            // local, into a time in tvInfo and a date in tvDate; amount must be non-null or the !!
            // throws.
            if (referralTxn is ReferralTxn) {
                (itemView.findViewById<View>(R.id.tvTime) as AppCompatTextView).text = referralTxn.text
                (itemView.findViewById<View>(R.id.tvInfo) as AppCompatTextView).text = DateOperations.formatTime(DateOperations.utcToLocal(referralTxn.creditedOn))
                (itemView.findViewById<View>(R.id.tvDate) as AppCompatTextView).text = DateOperations.formatDate(DateOperations.utcToLocal(referralTxn.creditedOn))
                (itemView.findViewById<View>(R.id.tvAmount) as AppCompatTextView).text = Utils.formatCurrencyAmount(currency, referralTxn.amount!!)
            } else if (referralTxn is ReferralUser) {
                (itemView.findViewById<View>(R.id.tvTime) as AppCompatTextView).text = referralTxn.name
                // A ReferralUser without a date leaves tvDate and tvInfo unset in this call, while
                // the name and amount are always written.
                if (referralTxn.date != null) {
                    (itemView.findViewById<View>(R.id.tvDate) as AppCompatTextView).text = DateOperations.formatDate(DateOperations.utcToLocal(referralTxn.date))
                    (itemView.findViewById<View>(R.id.tvInfo) as AppCompatTextView).text = DateOperations.formatTime(DateOperations.utcToLocal(referralTxn.date))
                }
                (itemView.findViewById<View>(R.id.tvAmount) as AppCompatTextView).text = Utils.formatCurrencyAmount(currency, referralTxn.amount!!)

            }
        }
    }

    /**
     * Holder for the "show more" row; its font and label are set once in init, and only its click
     * handler is attached on bind.
     */
    inner class ViewFooterHolder(convertView: View, context: Context) : RecyclerView.ViewHolder(convertView) {

        init {
            itemView.textViewShowMore.typeface = Fonts.linkFont(context)
            itemView.textViewShowMore.text = context.resources.getString(production.tryprides.customer.R.string.show_more)

        }

        fun bindShowMore() {
            // Setting the listener again on each bind replaces the previous one, so one tap makes
            // one onShowMore call.
            itemView.relativeLayoutShowMore.setOnClickListener { callback.onShowMore() }

        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder's class decides how to bind: item rows read the entry at this position, and
        // footer rows only need the callback.
        if (holder is ViewHolder) {
            val data = items!![position]
            holder.bind(data)
        } else if (holder is ViewFooterHolder) {
            holder.bindShowMore()
        }
    }

    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // VIEW_TYPE_FOOTER inflates the show-more layout; any other view type falls through to the
        // earnings row layout.
        return if (viewType == VIEW_TYPE_FOOTER) {
            val v = LayoutInflater.from(parent.context)
                .inflate(production.tryprides.customer.R.layout.list_item_show_more, parent, false)
            ViewFooterHolder(v, context)
        } else {
            val v = LayoutInflater.from(parent.context)
                    .inflate(production.tryprides.customer.R.layout.item_view_referral_earnings, parent, false)
            ViewHolder(v, context)
        }
    }

    companion object {
        private const val VIEW_TYPE_ITEM = 1
        private const val VIEW_TYPE_FOOTER = 2
    }
}
