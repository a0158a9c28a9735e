/*
 * Shows geofence toll charges, one row per item, giving the item's text and its total amount.
 * Every amount is formatted in the single currency passed to the constructor. onCreateViewHolder
 * inflates the row layout, scales it with ASSL.scaleView and wraps it in the shared
 * ViewHolderVehicle. onBindViewHolder then fills the two text views by position.
 */
package product.clicklabs.mivevex.home.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import production.tryprides.customer.R.id
import product.clicklabs.jugnoo.home.models.tollcharges.GeofenceChargesItem
import product.clicklabs.mivevex.utils.ASSL
import product.clicklabs.mivevex.utils.Utils

import production.tryprides.customer.R

class TollGeofenceRecylerViewAdapter(private val activity: Activity?, private val mCurrency:String,
                                     private val pTollChargesList: ArrayList<GeofenceChargesItem>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return pTollChargesList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        when (holder) {
            is ViewHolderVehicle -> {
                holder.mItemView.findViewById<TextView>(id.tvTitle).text = pTollChargesList[i].text
                // Every row uses mCurrency; items carry no currency of their own here.
                holder.mItemView.findViewById<TextView>(id.tvAmount).text = Utils.formatCurrencyAmount(mCurrency, pTollChargesList[i].totalAmount)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.layout_geofence_item, parent, false)
        val holder = ViewHolderVehicle(view)
        // Scaling happens once per created view. Binding only changes text, so recycled rows are
        // not scaled again.
        ASSL.scaleView(holder.mItemView)
        return holder
    }
}
