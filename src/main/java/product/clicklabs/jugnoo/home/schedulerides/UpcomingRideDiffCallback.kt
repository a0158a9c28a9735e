/*
 * Tells ListAdapter how to diff two lists of rides.
 */
package product.clicklabs.jugnoo.home.schedulerides

import androidx.recyclerview.widget.DiffUtil

object UpcomingRideDiffCallback : DiffUtil.ItemCallback<UpcomingRide>() {
    /**
     * pickupId is the row identity, so a ride keeps its row when other fields change. Two rides
     * that both have a null pickupId are also treated as the same item.
     */
    override fun areItemsTheSame(oldItem: UpcomingRide, newItem: UpcomingRide): Boolean {
        return oldItem.pickupId == newItem.pickupId
    }

    /**
     * Full field equality from UpcomingRide.equals decides whether the row must be rebound.
     */
    override fun areContentsTheSame(oldItem: UpcomingRide, newItem: UpcomingRide): Boolean {
        return oldItem == newItem
    }
}
