/*
 * Binds a list of regions for scheduling a ride, one row each. The row whose regionId matches
 * activity.scheduleRegionId is highlighted, and only that row shows its fare lines. On each bind,
 * fares come from a package for rental or outstation rides, or from the region's fareStructure
 * otherwise. A row click writes the chosen region into the activity's schedule fields and notifies
 * OnSelectedCallback. It then rebinds every row so the highlight moves. The callback is also asked
 * during binding for the package to show.
 */
package product.clicklabs.mivevex.home.adapters

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import product.clicklabs.mivevex.Data
import production.tryprides.customer.R.id
import product.clicklabs.mivevex.home.HomeActivity
import product.clicklabs.mivevex.home.models.Region
import product.clicklabs.mivevex.retrofit.model.Package
import product.clicklabs.mivevex.retrofit.model.ServiceTypeValue
import product.clicklabs.mivevex.utils.Fonts
import product.clicklabs.mivevex.utils.Utils

import production.tryprides.customer.R

/**
 * Lists regions for a scheduled ride. The row whose regionId equals activity.scheduleRegionId is
 * shown as selected, with its fare lines.
 */
class ScheduleRideVehicleListAdapter constructor(val activity: HomeActivity, val vehicleList: ArrayList<Region>,
                                                 val selectedCallback: OnSelectedCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Only the inner ViewHolderVehicle is created by this adapter, so every holder reaches
     * bindVehicle.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        when (holder) {
            is ViewHolderVehicle -> {
                holder.bindVehicle(i)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the layout params from the row XML apply.
        return ViewHolderVehicle(LayoutInflater.from(activity).inflate(R.layout.list_item_schedule_ride_vehicles, parent, false));
    }

    override fun getItemCount(): Int {
        return vehicleList.size
    }

    inner class ViewHolderVehicle(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Fonts are applied once when the holder is created, not on each bind, since recycled rows
         * keep them.
         */
        init {
            itemView.findViewById<TextView>(R.id.tvVehicleName).setTypeface(Fonts.headingFont(activity), Typeface.BOLD)
            itemView.findViewById<TextView>(R.id.tvBaseFare).setTypeface(Fonts.bodyFont(activity))
            itemView.findViewById<TextView>(R.id.tvFarePerMinute).setTypeface(Fonts.bodyFont(activity))
            itemView.findViewById<TextView>(R.id.tvFarePerMile).setTypeface(Fonts.bodyFont(activity))
        }

        /**
         * Fills row i: the visibility of the selection mark and fare lines, the name, the fare
         * texts, the image and the click handler. All of it is set again on each call because
         * holders are reused for other positions.
         */
        fun bindVehicle(i: Int) {


            // The outcome depends only on row i. If its regionId equals activity.scheduleRegionId,
            // the check and three fare lines are shown. Otherwise they are GONE, so unselected
            // rows collapse to name and image.
            for (index in 0 until vehicleList.size) {
                if (activity.scheduleRegionId == vehicleList[i].regionId) {
                    itemView.findViewById<ImageView?>(id.ivSelected)?.visibility = View.VISIBLE
                    itemView.findViewById<TextView?>(id.tvBaseFare)?.visibility = View.VISIBLE
                    itemView.findViewById<TextView?>(id.tvFarePerMinute)?.visibility = View.VISIBLE
                    itemView.findViewById<TextView?>(id.tvFarePerMile)?.visibility = View.VISIBLE
                } else {
                    itemView.findViewById<ImageView?>(id.ivSelected)?.visibility = View.GONE
                    itemView.findViewById<TextView?>(id.tvBaseFare)?.visibility = View.GONE
                    itemView.findViewById<TextView?>(id.tvFarePerMinute)?.visibility = View.GONE
                    itemView.findViewById<TextView?>(id.tvFarePerMile)?.visibility = View.GONE
                }
            }

            itemView.findViewById<TextView>(id.tvVehicleName)?.text = vehicleList[i].regionName

            // Rental and outstation rides are priced from a package. Any other ride type, or a
            // region whose packages are null or empty, goes to the fareStructure branch.
            val rentalPackageSelected = vehicleList[i].rideType == ServiceTypeValue.RENTAL.type
                    || vehicleList[i].rideType == ServiceTypeValue.OUTSTATION.type
            var selectedPackage: Package? = null
            var isSelected = false
            val packages = vehicleList[i].packages
            if (rentalPackageSelected && packages?.isNotEmpty() == true) {
                // The callback's package is preferred, and the region's first package is the
                // default when the callback returns null.
                selectedPackage = if (selectedCallback.getSelectedPackage() != null) selectedCallback.getSelectedPackage()
                        else packages?.get(0)

                // The chosen package must belong to this region. For example, if the callback
                // returns packageId 7 but the region's packages have ids 3 and 5, no match is
                // found and package 3 is used.
                for (pkg: Package in packages) {
                    if (selectedPackage!!.packageId == pkg.packageId) {
                        isSelected = true
                        break
                    }
                }

                if (!isSelected) {
                    selectedPackage = packages?.get(0)
                }

                // fareFixed, farePerMin and farePerKmAfterThreshold are force-unwrapped, so a
                // package missing any of them throws while binding.
                itemView.findViewById<TextView>(id.tvBaseFare)?.run {
                    text = activity.getString(R.string.package_rate_format, " ${Utils.formatCurrencyAmount(Data.autoData.category, selectedPackage!!.fareFixed!!)}")
                }
                itemView.findViewById<TextView>(id.tvFarePerMinute)?.run {
                    text = "${activity.getString(R.string.additional_per_min)}: ${Utils.formatCurrencyAmount(Data.autoData.category, selectedPackage!!.farePerMin!!, false)}"
                }
                itemView.findViewById<TextView>(id.tvFarePerMile)?.run {
                    text = "${activity.getString(R.string.additional_per_km_fare, Utils.resolveDistanceUnit(Data.autoData.selectedAddress))}: ${Utils.formatCurrencyAmount(Data.autoData.category, selectedPackage!!.farePerKmAfterThreshold!!, false)}"
                }
            } else {
                // Non-package rides take their currency and distance unit from the region's own
                // fareStructure. The package branch instead uses Data.autoData's category and
                // selected address.
                itemView.findViewById<TextView>(id.tvBaseFare)?.run {
                    text = activity.getString(R.string.base_fare_format, " ${Utils.formatCurrencyText(vehicleList[i].fareStructure.currency, vehicleList[i].fareStructure.getFareText(activity))}")
                }
                itemView.findViewById<TextView>(id.tvFarePerMinute)?.run {
                    text = "${activity.getString(R.string.nl_per_min)}: ${Utils.formatCurrencyAmount(vehicleList[i].fareStructure.currency, vehicleList[i].fareStructure.perMinuteRate, false)}"
                }
                itemView.findViewById<TextView>(id.tvFarePerMile)?.run {
                    text = "${activity.getString(R.string.per_format, Utils.resolveDistanceUnit(vehicleList[i].fareStructure.distanceUnit))}: ${Utils.formatCurrencyAmount(vehicleList[i].fareStructure.currency, vehicleList[i].fareStructure.perKmRate, false)}"
                }
            }
            // The tabHighlighted image is loaded for every row, selected or not.
            Picasso.with(activity).load(vehicleList[i].images.tabHighlighted).into(itemView.findViewById<ImageView>(id.ivVehicleImage))
            // The position is stored on the root view so the click listener can read which row was
            // tapped. It is rewritten on each bind, so a recycled row reports its current
            // position.
            itemView.findViewById<ConstraintLayout>(id.clRoot).tag = i
            itemView.findViewById<ConstraintLayout>(id.clRoot)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            val index = view?.tag as Int
                            //Select vehicle and change view
                            activity.scheduleRegionId = vehicleList.get(index).regionId!!
                            activity.scheduleRideType = vehicleList.get(index).rideType!!
                            activity.selectedRegion = vehicleList.get(index)

                            selectedCallback.onVehicleSelected(vehicleList.get(index))
                            // Rebinds all rows so the old selection hides its fare lines and the
                            // new one shows them.
                            notifyDataSetChanged()
                        }
                    })
        }

    }


    /**
     * Implemented by the host: onVehicleSelected hears row taps, and getSelectedPackage is queried
     * on every bind of a rental or outstation row.
     */
    interface OnSelectedCallback {
        fun onVehicleSelected(region: Region)
        fun getSelectedPackage(): Package?
    }

}
