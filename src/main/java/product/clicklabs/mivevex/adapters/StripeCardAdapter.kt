/*
 * A RecyclerView adapter that lists saved payment cards as radio-style rows, with one card marked
 * primary. A tap on a row goes from the holder's click listener to onItemAction, which moves the
 * primary flag to that card, reports it through OnSelectedCallback and redraws the list. The
 * select methods set the flags from a card id stored in Prefs, using a separate key for each
 * provider. The card list is shared state: the isPrimary flags written here are what
 * onBindViewHolder reads to choose the checked or unchecked icon.
 */
package product.clicklabs.mivevex.adapters

import android.app.Activity
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mimevo.adapters.ItemListener
import production.tryprides.customer.R.id
import product.clicklabs.mivevex.stripe.model.StripeCardData
import product.clicklabs.mivevex.utils.Prefs
import product.clicklabs.jugnoo.wallet.WalletCore
import production.tryprides.customer.R

class StripeCardAdapter(
    private var stripeCards: ArrayList<StripeCardData>?,
    private val recyclerView: RecyclerView,
    private val typeface: Typeface?,
    private val onSelectedCallback: OnSelectedCallback,
    private val activity: Activity
) : RecyclerView.Adapter<StripeCardAdapter.ViewHolderStripeCards>(), ItemListener
{
    interface OnSelectedCallback
    {
        fun onCardSelected(stripeCardData: StripeCardData, position: Int)
    }

    override fun onItemAction(v: View?, view: View?)
    {
        // The holder passes its itemView, so the position is resolved against this RecyclerView; a
        // view that is not a laid-out child yields NO_POSITION and the tap is ignored.
        val position = recyclerView.getChildLayoutPosition(view!!)
        if (position != RecyclerView.NO_POSITION)
        {
            // Every flag is cleared before the tapped card is set, so a tap leaves exactly one
            // card primary.
            stripeCards!!.forEach { it.isPrimary = false }
            stripeCards!![position].isPrimary = true
            onSelectedCallback.onCardSelected(stripeCards!![position], position)
            // The whole list is refreshed because the previously checked row must also change its
            // icon, not just the tapped one.
            notifyDataSetChanged()
        }
    }

    // The holder itself keeps no position; clicks are handed to the listener along with the row
    // view so the position can be looked up at click time.
    inner class ViewHolderStripeCards(view: View, listener: ItemListener) : RecyclerView.ViewHolder(view)
    {
        init {
            typeface?.let {
                itemView.findViewById<TextView>(id.tvStripeCardName).typeface = it
            }
            itemView.findViewById<LinearLayout>(id.linearStripe).setOnClickListener(object : View.OnClickListener
            {
                override fun onClick(v: View?)
                {
                    listener.onItemAction(v, itemView)
                }
            })
        }

        /**
         * The brand icon is read from the list by position, while the last four digits and the
         * selection arrive as arguments, so all three must describe the same card.
         */
        fun bind(lastFour: String, isSelected: Boolean, position: Int)
        {
            itemView.findViewById<TextView>(id.tvStripeCardName)
                .setCompoundDrawablesRelativeWithIntrinsicBounds(
                    if (isSelected) R.drawable.ic_radio_button_checked else R.drawable.ic_radio_button_unchecked,
                    0, 0, 0
                )
            itemView.findViewById<TextView>(id.tvStripeCardNumber)
                .setCompoundDrawablesWithIntrinsicBounds(
                    WalletCore.getCardIconRes(stripeCards!![position].brand),
                    0, 0, 0
                )
            itemView.findViewById<TextView>(id.tvStripeCardNumber).text =
                WalletCore.maskCardNumber(activity, lastFour)
        }
    }

    override fun getItemCount(): Int
    {
        // A null list shows as zero rows instead of failing.
        return stripeCards?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolderStripeCards, position: Int)
    {
        val card = stripeCards!![position]
        val lastFour = card.last4
        // Comparing with true means any value other than true renders the unchecked icon.
        val isSelected = stripeCards!![position].isPrimary == true
        holder.bind(lastFour, isSelected, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderStripeCards
    {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_stripe_card, parent, false)
        // The adapter passes itself as the ItemListener, which routes row clicks to onItemAction.
        return ViewHolderStripeCards(view, this)
    }

    fun selectSavedStripeCard()
    {
        if (stripeCards != null)
        {
            val savedCardId = Prefs.getInstance(activity).getString("selected_stripe_card", "0")
            for (i in 0 until stripeCards!!.size)
            {
                // Each card is assigned, not just the match, so a stale flag is cleared; if no
                // card id equals the stored id, no card is selected.
                stripeCards!![i].isPrimary = (stripeCards!![i].cardId == savedCardId)
            }
            notifyDataSetChanged()
        }
    }

    fun selectNmiCard()
    {
        if (stripeCards != null)
        {
            val savedCardId = Prefs.getInstance(activity).getString("selected_nmi_card", "0")
            for (i in 0 until stripeCards!!.size)
            {
                // No saved card yet: preselect the card marked with preference 1
                if (savedCardId.equals("0", ignoreCase = true))
                {
                    // In this branch a flag is only ever set to true, so cards without preference
                    // 1 keep whatever flag they already had.
                    if (stripeCards!![i].preference == 1)
                    {
                        stripeCards!![i].isPrimary = true
                    }
                } else
                {
                    stripeCards!![i].isPrimary = (stripeCards!![i].cardId == savedCardId)
                }
            }
            notifyDataSetChanged()
        }
    }

    fun selectSavvyCard()
    {
        if (stripeCards != null)
        {
            val savedCardId = Prefs.getInstance(activity).getString("selected_savvy_card", "0")
            for (i in 0 until stripeCards!!.size)
            {
                stripeCards!![i].isPrimary = (stripeCards!![i].cardId == savedCardId)
            }
            notifyDataSetChanged()
        }
    }


    // Unlike the select methods, this has no null check, so the list must be non-null when it is
    // called.
    fun clearSelection()
    {
        for (card in stripeCards!!)
        {
            card.isPrimary = false
        }
        notifyDataSetChanged()
    }

}
