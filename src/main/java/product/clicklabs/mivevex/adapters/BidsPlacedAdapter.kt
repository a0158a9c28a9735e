/*
 * Shows driver bids in a RecyclerView, each row with photo, rating, price, ETA, distance and a bar
 * that shrinks as the bid's time runs out. updateBids swaps in a new list, timeout and vehicle
 * name, and hides the list when it is empty. Bound holders are kept in a set so that
 * updateCountdowns, when called from outside, can resize each row's bar and report bids whose time
 * is up. Button taps go through onItemAction, which maps the row back to its current position and
 * forwards accept or cancel to the Callback, with userInitiated true for cancels and false for
 * timeouts.
 */
package product.clicklabs.mivevex.adapters

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.mimevo.adapters.ItemListener
import com.squareup.picasso.CircleTransform
import com.squareup.picasso.Picasso

import product.clicklabs.mivevex.datastructure.BidInfo
import product.clicklabs.mivevex.utils.DateOperations
import product.clicklabs.mivevex.utils.Utils

import production.tryprides.customer.R

class BidsPlacedAdapter(
        private val context: Context,
        private val recyclerView: RecyclerView,
        private val callback: Callback
) : RecyclerView.Adapter<BidsPlacedAdapter.MyViewHolder>(), ItemListener {

    /**
     * Null until updateBids supplies a list; getItemCount treats null as no rows.
     */
    private var bidInfos: ArrayList<BidInfo>? = null
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val marginPx: Int = context.resources.getDimensionPixelSize(R.dimen.dp_5)
    private var vehicleName: String = ""
    /**
     * Length of each bid's window, used both for bar width and expiry; updateBids replaces it.
     */
    private var bidTimeoutMillis = 60000L

    /**
     * Holders currently bound to a bid: added on bind, removed on recycle, cleared when a new list
     * arrives, so countdowns touch only live rows.
     */
    private val viewHolders = HashSet<MyViewHolder>()

    interface Callback {
        fun onBidAccepted(bid: BidInfo)
        fun onBidRemoved(bid: BidInfo, userInitiated: Boolean)
        fun isBidPending(position: Int): Boolean
    }

    override fun onItemAction(viewClicked: View, parentView: View) {
        // Position is looked up at click time rather than bind time so it stays right after items
        // shift; NO_POSITION means the row is detached or awaiting layout, and the click is
        // dropped.
        val position: Int = recyclerView.getChildAdapterPosition(parentView)
        if (position != RecyclerView.NO_POSITION) {
            when (viewClicked.id) {
                R.id.bAccept -> callback.onBidAccepted(bidInfos!![position])
                R.id.bCancel -> callback.onBidRemoved(bidInfos!![position], true)
            }
        }
    }

    override fun getItemCount(): Int {
        return bidInfos?.size ?: 0
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val bid: BidInfo = bidInfos!![position]

        val size: Int = Utils.dpToPx(context, 45f)
        if (!TextUtils.isEmpty(bid.driverImage)) {
            Picasso.with(context)
                    .load(bid.driverImage)
                    .placeholder(R.drawable.ic_driver_placeholder)
                    .transform(CircleTransform())
                    .resize(size, size)
                    .centerCrop()
                    .into(holder.driverImage)
        } else {
            holder.driverImage.setImageResource(R.drawable.ic_driver_placeholder)
        }
        holder.driverRating.text = Utils.getDecimalFormat().format(bid.driverRating)

        holder.bidValue.text = Utils.formatCurrencyAmount(bid.currency, bid.bidValue)
        holder.driverName.text = if (TextUtils.isEmpty(bid.driverName)) context.getString(R.string.driver) else bid.driverName
        holder.vehicleName.text = vehicleName
        holder.eta.visibility = if (TextUtils.isEmpty(bid.driverEta)) View.GONE else View.VISIBLE
        holder.eta.text = "${bid.driverEta} ${context.getString(R.string.min)}"
        holder.distance.text = bid.acceptDistanceText

        holder.bidInfo = bid
        viewHolders.add(holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): MyViewHolder {
        val rowView: View = inflater.inflate(R.layout.list_item_bid_request, parent, false)

        (rowView.layoutParams as RecyclerView.LayoutParams).setMargins(0, marginPx, 0, marginPx)
        // Reassigning the params makes the view request a new layout so the changed margins take
        // effect.
        rowView.layoutParams = rowView.layoutParams

        return MyViewHolder(rowView, this)
    }

    override fun onViewRecycled(holder: MyViewHolder) {
        super.onViewRecycled(holder)
        viewHolders.remove(holder)
    }

    fun updateBids(bids: ArrayList<BidInfo>?, timeoutMillis: Long, vehicleName: String) {
        this.bidInfos = bids
        // A zero or negative timeout would break the ratio in updateCountdowns, so it falls back
        // to one minute.
        bidTimeoutMillis = if (timeoutMillis > 0) timeoutMillis else 60000L
        this.vehicleName = vehicleName

        // Every row is rebound after notifyDataSetChanged, which re-adds its holder, so stale
        // holders must not linger with old bids.
        viewHolders.clear()
        notifyDataSetChanged()
        recyclerView.visibility = if (itemCount == 0) View.GONE else View.VISIBLE
    }

    // Shrinks each bid's progress bar with the time left and drops bids whose time is nearly up.
    fun updateCountdowns() {
        for (holder in viewHolders) {
            val bidInfo = holder.bidInfo
            if (bidInfo != null) {
                // createdAt is converted from UTC to local time and then to milliseconds, giving
                // how long the bid has existed.
                val elapsedTimeMillis = System.currentTimeMillis() - DateOperations.getMilliseconds(DateOperations.utcToLocal(bidInfo.createdAt))
                val layoutParams = holder.progressView.layoutParams
                // Width is the card's measured width scaled by the share of time left; with a
                // 60000 ms timeout, 15000 ms elapsed and a 400 px card, 400 × 45000 / 60000 gives
                // 300 px.
                layoutParams.width = (holder.cardRoot.measuredWidth * ((bidTimeoutMillis - elapsedTimeMillis).toDouble() / bidTimeoutMillis)).toInt()
                holder.progressView.layoutParams = layoutParams

                // A bid is dropped once at most one second remains, unless isBidPending, asked
                // with the bid's engagementId, says it is still pending; this removal is reported
                // as not user-initiated.
                if (!callback.isBidPending(bidInfo.engagementId) && (bidTimeoutMillis - elapsedTimeMillis) <= 1000) {
                    callback.onBidRemoved(bidInfo, false)
                }
            }
        }
    }

    /**
     * bidInfo is set in onBindViewHolder and read by updateCountdowns; both buttons pass the whole
     * row view so the adapter can find the position.
     */
    class MyViewHolder(itemView: View, itemListener: ItemListener) : RecyclerView.ViewHolder(itemView) {
        val cardRoot: CardView = itemView.findViewById(R.id.cvRoot)
        val progressView: View = itemView.findViewById(R.id.vProgressLeft)
        val driverImage: ImageView = itemView.findViewById(R.id.ivDriver)
        val driverRating: TextView = itemView.findViewById(R.id.textViewDriverRating)
        val bidValue: TextView = itemView.findViewById(R.id.tvBidValue)
        val driverName: TextView = itemView.findViewById(R.id.tvDriverName)
        val vehicleName: TextView = itemView.findViewById(R.id.tvVehicleName)
        val eta: TextView = itemView.findViewById(R.id.tvEta)
        val distance: TextView = itemView.findViewById(R.id.tvDistance)
        val cancelButton: Button = itemView.findViewById(R.id.bCancel)
        val acceptButton: Button = itemView.findViewById(R.id.bAccept)
        var bidInfo: BidInfo? = null

        init {
            cardRoot.measuredWidth
            bidValue.setTypeface(bidValue.typeface, Typeface.BOLD)
            acceptButton.setOnClickListener { itemListener.onItemAction(acceptButton, itemView) }
            cancelButton.setOnClickListener { itemListener.onItemAction(cancelButton, itemView) }
        }
    }

}
