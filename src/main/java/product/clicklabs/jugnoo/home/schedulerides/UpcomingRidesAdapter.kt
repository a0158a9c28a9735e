/*
 * Shows UpcomingRide items in a RecyclerView, each row inflated from the list_item_upcoming_ride
 * data-binding layout. As a ListAdapter it takes new lists through submitList and uses
 * UpcomingRideDiffCallback to find which rows changed. The presenter is given to every row
 * binding, and the context is used only to load fonts.
 */
package product.clicklabs.jugnoo.home.schedulerides

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import product.clicklabs.jugnoo.databinding.ListItemUpcomingRideBinding
import product.clicklabs.mivevex.utils.Fonts

import production.tryprides.customer.R

class UpcomingRidesAdapter(private val context: Context, private val presenter: UpcomingRidesPresenter) : ListAdapter<UpcomingRide, UpcomingRidesAdapter.ViewHolder>(UpcomingRideDiffCallback) {



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ListItemUpcomingRideBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.list_item_upcoming_ride,
                parent,
                false)
        // The presenter and typefaces are set once per inflated row rather than on each bind,
        // because they stay the same when a holder is reused for another ride.
        binding.presenter = presenter
        binding.tvVehicleType.typeface = Fonts.regular(context)
        binding.tvDate.typeface = Fonts.regular(context)
        binding.tvDropAddress.typeface = Fonts.regular(context)
        binding.tvPickupAddress.typeface = Fonts.regular(context)
        binding.tvRideStatus.typeface = Fonts.regular(context)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val upcomingRide = getItem(position)
        // The tag is replaced with the ride at this position on every rebind, so it always matches
        // the data shown.
        holder.itemView.tag = upcomingRide
        holder.bind(upcomingRide)
    }

    class ViewHolder(private val binding: ListItemUpcomingRideBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: UpcomingRide) {
            binding.upcomingRide = item
            // Applies the new ride at once rather than on the next frame, so a recycled row does
            // not briefly show the previous ride.
            binding.executePendingBindings()
        }
    }

}
